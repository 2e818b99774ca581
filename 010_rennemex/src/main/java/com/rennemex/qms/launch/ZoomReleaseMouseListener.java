/*
 * Mouse listener for a topology graph view that either zooms in or recentres the scroll viewport
 * when the button is released. A press records its position both in this listener and in the
 * shared drag fields of the Topology. A release after a drag, with nothing selected in the graph,
 * multiplies the zoom by 1.5 and scrolls to the scaled press point. A plain click, when
 * click-centring is on, centres the view on the click instead. Every release then clears the
 * Topology's drag flag, and every click installs a fresh zoom popup menu on the view.
 */
package com.rennemex.qms.launch;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JViewport;

class ZoomReleaseMouseListener extends MouseAdapter {
	
	int subMousePressedPosX;
	int subMousePressedPosY;
	private final Topology topology;

	ZoomReleaseMouseListener(Topology topology) {
		this.topology = topology;
		subMousePressedPosX = 0;
		subMousePressedPosY = 0;
	}

	 
    public void mousePressed(MouseEvent e) 
    { 
      // These hold the press point for the zoom branch; the copies written to Topology share it
      // with other code that reads those fields.
      subMousePressedPosX = e.getX();
      subMousePressedPosY = e.getY();
      
      topology.dragPressedPosX = e.getX();
      topology.dragPressedPosY = e.getY();
    }
    
  
    public void mouseReleased(MouseEvent e) {

        double previousZoomFactor =  topology._view.getZoomFactor();
      
        // The factor is computed on every release but applied only in the drag branch; for
        // example, 2.0 becomes 3.0.
        double zoomFactor = 1.5 * previousZoomFactor ; 
        
        if((topology.mouseDragged) && (topology._graph.getSelectedObjectCount() == 0)){
        	
            //Code added to set fixed zoom factor also set viewpoint based on where we click
            JViewport viewport = topology.scroller.getViewport();
            Point viewPt = viewport.getViewPosition();
            
            topology._view.setZoomFactor(zoomFactor);
            
            viewport = topology.scroller.getViewport();
            viewPt = viewport.getViewPosition();
                            
            Point newPt = new Point (subMousePressedPosX, subMousePressedPosY);
            // The press point is scaled by the same 1.5 as the zoom, so a press at (100, 40)
            // becomes view position (150, 60).
            newPt.x = (int) (newPt.x * 1.5);
            newPt.y = (int) (newPt.y * 1.5); 
            viewport.setViewPosition(newPt);
            
       }
       else if ((topology.clickCenterEnabled) && (!topology.mouseDragged) && (!e.isPopupTrigger()) && (topology._graph.getSelectedObjectCount() == 0)) {
           // center the view on the clicked point
           {
               JViewport viewport = topology.scroller.getViewport();
               
               Dimension viewDim = topology.scroller.getSize();

               int newViewPortPointX = 0;
               // With an 800-pixel-wide scroller, a click at x=500 gives 100 and a click at x=300
               // gives -100, which is clamped to 0 so the view position never goes negative.
               if ((e.getX() - viewDim.width / 2) > 0) {
                  newViewPortPointX = (e.getX() - viewDim.width / 2);
               }
               else
               {
                  newViewPortPointX = 0;
               }
               
               int newViewPortPointY = 0;
               if ((e.getY() - viewDim.height / 2) > 0) {
                  newViewPortPointY = (e.getY() - viewDim.height / 2);
               }
               else
               {
                  newViewPortPointY = 0;
               }

               viewport.setViewPosition(new Point(newViewPortPointX, newViewPortPointY));
           }
       }

        // Clearing the flag makes the next release count as a click unless a drag is flagged
        // again.
        topology.mouseDragged = false;
        
    }

    public void mouseClicked(MouseEvent e) 
    {
        // A new menu is built and installed on each click, replacing the view's previous popup.
        JPopupMenu viewPopUp = new JPopupMenu();
        viewPopUp.add(new Label(" Zoom "));
        viewPopUp.addSeparator();

        viewPopUp.add(topology._view.getAction("zoom-in-graph"));
        viewPopUp.add(topology._view.getAction("zoom-out-graph"));
        topology._view.setPopupMenu(viewPopUp);
    }    
}
