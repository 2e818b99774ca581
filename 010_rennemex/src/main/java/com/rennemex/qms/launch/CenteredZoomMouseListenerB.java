/*
 * Translates a press and release on this component into a scroll of the Topology's main view.
 * mousePressed stores the point twice: in local fields for this listener and in
 * topology.dragPressedPosX/Y for the motion listeners, which decide topology.mouseDragged. If that
 * flag is set and no graph object is selected, release forces zoom 1.5 and jumps to the press
 * point scaled by 3.33 and then 1.5. Otherwise, a plain click with clickCenterEnabled recenters on
 * the click point, scaled the same way.
 */
package com.rennemex.qms.launch;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JViewport;

class CenteredZoomMouseListenerB extends MouseAdapter {
	
	int subMousePressedPosX;
	int subMousePressedPosY;
	private final Topology topology;

	CenteredZoomMouseListenerB(Topology topology) {
		this.topology = topology;
		subMousePressedPosX = 0;
		subMousePressedPosY = 0;
	}
	

	 
    public void mousePressed(MouseEvent e) 
    { 
      subMousePressedPosX = e.getX();
      subMousePressedPosY = e.getY();
      
      // The motion listeners compare the pointer against these fields, so a press must come before
      // any drag test.
      topology.dragPressedPosX  = e.getX();
      topology.dragPressedPosY  = e.getY();  
    }
    
 
    public void mouseReleased(MouseEvent e) 
    { 
       if((topology.mouseDragged) && (topology._graph.getSelectedObjectCount() == 0)){
          
          //Code added to set fixed zoom factor also set viewpoint based on where we click
          JViewport viewport = topology.scroller.getViewport();
          Point viewPt = viewport.getViewPosition();
          
          topology._view.setZoomFactor(1.5);
          
          viewport = topology.scroller.getViewport();
          viewPt = viewport.getViewPosition();
          
          Point newPt = new Point (subMousePressedPosX, subMousePressedPosY);
          
          // take into account the minimap zoom also
          newPt.x = (int) (newPt.x * 3.33); 
          newPt.y = (int) (newPt.y *3.33);
          
        // now take into account the main view zoom 
          newPt.x = (int) (newPt.x * 1.5); 
          newPt.y = (int) (newPt.y * 1.5); 

          viewport.setViewPosition(newPt);
       }
     else if ((topology.clickCenterEnabled) && (!topology.mouseDragged) && (!e.isPopupTrigger()) && (topology._graph.getSelectedObjectCount() == 0)) {
         // center the main view on the clicked minimap point
         {
             JViewport viewport = topology.scroller.getViewport();
             double centerX = (e.getX() );
             double centerY = (e.getY() );

             Dimension viewDim = viewport.getExtentSize();

             double mainViewZoomFactor = topology._view.getZoomFactor();

             int newViewPortPointX = 0;
             // The left edge is set so the scaled click lands mid-extent, with 0 as the floor.
             // With zoom 2.0 and a 1000-wide extent, a click at x = 100 gives 666 - 500 = 166, and
             // a click at x = 50 gives -167, which clamps to 0.
             if (centerX * 3.33 * mainViewZoomFactor - viewDim.width / 2 > 0.0) {
                newViewPortPointX = (int) (centerX * 3.33 * mainViewZoomFactor - viewDim.width / 2);
             }
             else
             {
                newViewPortPointX = 0;
             }

             int newViewPortPointY = 0;
             if (centerY * 3.33 * mainViewZoomFactor - viewDim.height / 2 > 0.0 ) {
                newViewPortPointY = (int) (centerY * 3.33 * mainViewZoomFactor- viewDim.height / 2);
             }
             else
             {
                newViewPortPointY = 0;
             }

             viewport.setViewPosition(new Point(newViewPortPointX, newViewPortPointY));
         }
     }

      // Reset unconditionally so a stale drag flag cannot make the next click zoom.
      topology.mouseDragged = false;
    } 
  
}
