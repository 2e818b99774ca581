/*
 * Handles mouse input on the topology view and shares state with the Topology object. A press
 * records the point here and in the topology's drag fields. A release either zooms in by 1.5 after
 * a drag or recentres the view on a plain click, and in every case clears the topology's
 * mouseDragged flag. Both release branches act only when no graph object is selected. A click
 * installs a zoom popup menu on the view.
 */
package com.rennemex.qms.launch;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JViewport;

class TopologyMouseHandler extends MouseAdapter 
{
    int subMousePressedPosX;
    int subMousePressedPosY;

    private final Topology topology;
    
    TopologyMouseHandler (Topology topology) 
    {
	this.topology = topology;
	this.subMousePressedPosX = 0;
	this.subMousePressedPosY = 0;
    }

    public void mousePressed(MouseEvent e) 
    {
	subMousePressedPosX = e.getX();
	subMousePressedPosY = e.getY();
	topology.dragPressedPosX = e.getX();
	topology.dragPressedPosY = e.getY();
    }
    
    public void mouseReleased(MouseEvent e) 
    {

        // Each drag-zoom multiplies the current factor by 1.5, so two in a row take 1.0 to 2.25.
        double previousZoomFactor = topology._view.getZoomFactor();
        double zoomFactor = previousZoomFactor * 1.5d;

        if ( topology.mouseDragged && topology._graph.getSelectedObjectCount() == 0 ) 
        {
					JViewport viewport = topology.scroller.getViewport();
					Point viewPt = viewport.getViewPosition();
						
					topology._view.setZoomFactor(zoomFactor);
						
					viewport = topology.scroller.getViewport();
					viewPt = viewport.getViewPosition();

					// The press point is scaled by the same 1.5 and becomes the new top-left
					// corner, so a press at (200,100) scrolls to (300,150).
					Point newPt = new Point(subMousePressedPosX, subMousePressedPosY);
					newPt.x = (int) (newPt.x*1.5);
					newPt.y = (int) (newPt.y*1.5);
										
					viewport.setViewPosition(newPt);
     	
        } else if ( topology.clickCenterEnabled && ( !topology.mouseDragged ) && ( !e.isPopupTrigger() )&& 
        		( topology._graph.getSelectedObjectCount() == 0 ) ) 
        {
							JViewport viewport = topology.scroller.getViewport();
							
							Dimension viewDim = topology.scroller.getSize();
							
						    // Puts the click point at the centre of the scroller, clamped at 0: in
						    // an 800x600 scroller a click at (1000,700) gives (600,400), and one
						    // at (300,200) gives (0,0).
						    int newViewPortPointX = ((e.getX() - (viewDim.width/2)) > 0 ? (e.getX() - (viewDim.width/2)) : 0);
						    int newViewPortPointY = ((e.getY() - (viewDim.height/2)) > 0 ? (e.getY() - (viewDim.height/2)) : 0);
							
							Point point = viewport.getViewPosition();

							// A target equal to the current position on an axis is moved by one,
							// so the position set always differs from the current one on that
							// axis.
							if (point.x == newViewPortPointX)
							{
								newViewPortPointX++;
							}
							
							if (point.y == newViewPortPointY)
							{
								newViewPortPointY++;
							}
								
							viewport.setViewPosition(new Point(newViewPortPointX, newViewPortPointY));
         	
        }
        
        // Cleared after every release, so the next release counts as a drag only if the flag is
        // set again.
        topology.mouseDragged = false;
    }

   	/**
   	 * Builds a new menu on every click and replaces the view's popup with it.
   	 */
   	public void mouseClicked( MouseEvent e )
	{
		JPopupMenu viewPopUp;
		
		viewPopUp = new JPopupMenu();
		viewPopUp.add(new Label(" Zoom "));
	    viewPopUp.addSeparator();
	    viewPopUp.add(topology.m_ZoomInAction.createMenuItem());
		viewPopUp.add(topology.m_ZoomOutAction.createMenuItem());		  
	    topology._view.setPopupMenu(viewPopUp);

	}
}
