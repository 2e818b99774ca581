/*
 * Turns mouse gestures on the topology view into zooming, recentering and a zoom popup menu. A
 * press records its point both here and in the Topology object. A release then does one of two
 * things, and only when no graph object is selected: after a drag it zooms in by 1.5 and scrolls
 * to the scaled press point; after a plain click it centers the view on the click. Each release
 * clears the drag flag held by Topology.
 */
package com.rennemex.qms.launch;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JViewport;

class TopologyMouseListener extends MouseAdapter
{
    /**
     * Press position in component coordinates. It is used as the scroll target when a drag ends in
     * a zoom-in.
     */
    int subMousePressedPosX;
    int subMousePressedPosY;
    private final Topology topology;

    TopologyMouseListener(Topology topology)
    {
        this.topology = topology;

        subMousePressedPosX = 0;
        subMousePressedPosY = 0;

    }
    
    public void mousePressed(MouseEvent e)
    {
        subMousePressedPosX = e.getX();
        subMousePressedPosY = e.getY();

        // The same point is copied into Topology's shared drag fields.
        topology.dragPressedPosX = e.getX();
        topology.dragPressedPosY = e.getY();
    }

    public void mouseReleased(MouseEvent e)
    {
    	double previousZoomFactor = topology._view.getZoomFactor();
    	
        // Zooming in by a factor of 1.5 whenever mouse drag occurs
        double zoomFactor = 1.5 * previousZoomFactor;

        if (topology.mouseDragged && topology._graph.getSelectedObjectCount() == 0) 
        {
            JViewport viewport = topology.scroller.getViewport();
            Point viewPt = viewport.getViewPosition();
            topology._view.setZoomFactor(zoomFactor);
            viewport = topology.scroller.getViewport();
            viewPt = viewport.getViewPosition();            
            Point p = new Point(subMousePressedPosX, subMousePressedPosY);
            // The press point is scaled by the same 1.5 as the zoom, so the pressed spot becomes
            // the viewport's top-left corner. For example, a press at (200,100) scrolls the view
            // to (300,150).
            p.x = (int)(p.x * 1.5);
            p.y = (int)(p.y * 1.5);
            viewport.setViewPosition(p);

        }
        // Mouse released without a drag and with nothing selected: center the
        // view on the click point
        else if (topology.clickCenterEnabled && !topology.mouseDragged && !e.isPopupTrigger()
                && topology._graph.getSelectedObjectCount() == 0) 
        {       	
            JViewport viewport = topology.scroller.getViewport();
            Dimension viewDim = viewport.getExtentSize();      
            // The offset is half the visible extent, clamped at 0. For example, a click at x=700
            // in an 800-wide viewport gives 300, while a click at x=300 gives 0.
            int newViewPortPointX = (e.getX() - viewDim.width / 2 > 0) ? e.getX() - viewDim.width / 2 : 0;
            int newViewPortPointY = (e.getY() - viewDim.height / 2 > 0) ? e.getY() - viewDim.height / 2 : 0;
            viewport.setViewPosition(new Point(newViewPortPointX, newViewPortPointY));
            topology._view.validate();
        }

        // Reset on every release, so the next release without a drag is not treated as one.
        topology.mouseDragged = false;      
        
    }


    /**
     * Every click builds a new menu and replaces whatever popup the view held before.
     */
    public void mouseClicked(MouseEvent e) 
    {
    	// Enabling the popup
        JPopupMenu viewPopUp = new JPopupMenu();
        viewPopUp.add(new Label(" Zoom "));
        viewPopUp.addSeparator();
        viewPopUp.add(topology._view.getAction("zoom-in-graph"));
        viewPopUp.add(topology._view.getAction("zoom-out-graph"));
        topology._view.setPopupMenu(viewPopUp);               
    }  
}
