/*
 * Handles mouse input on the topology view: a press records its position, a release after a drag
 * with nothing selected zooms the view by 1.5 and scrolls the press point to the top-left corner,
 * and a click installs a zoom popup menu. The press position is stored both here and in the
 * topology's drag fields, and the drag flag is read and then cleared on release.
 */
package com.rennemex.qms.launch;

import java.awt.Label;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JViewport;

class Topology$2 extends MouseAdapter
{
  /**
   * Last press position in view coordinates, set by mousePressed and read by mouseReleased; a
   * release before any press uses (0,0).
   */
  int subMousePressedPosX, subMousePressedPosY;

  private final Topology topology;

  {
    subMousePressedPosX = 0;
    subMousePressedPosY = 0;
  }

  Topology$2(Topology topology)
  {
    super();
    this.topology = topology;
    }
  
    public void mousePressed(MouseEvent e)
    {
      subMousePressedPosX = e.getX();
      subMousePressedPosY = e.getY();
      // The same coordinates are also written to the topology so its own drag handling can read
      // them.
      topology.dragPressedPosX = e.getX(); 
      topology.dragPressedPosY = e.getY();
    } 
    public void mouseReleased(MouseEvent e)
    {
      double previousZoomFactor = topology._view.getZoomFactor();

      // Each qualifying release multiplies the current zoom by 1.5, so repeated drags give 1.0,
      // 1.5, 2.25 and so on.
      double zoomFactor = previousZoomFactor*1.5;

    
    //scroll graphics component
      if(topology.mouseDragged && topology._graph.getSelectedObjectCount() == 0)
      {
        JViewport viewport = topology.scroller.getViewport();
        Point viewPt = viewport.getViewPosition();

        System.out.println("************ previousZoomFactor is: "+ previousZoomFactor);
        System.out.println("B4********** viewPt.x is: "+ viewPt.x);
        System.out.println("B4********** viewPt.y is: "+ viewPt.y);

        topology._view.setZoomFactor(zoomFactor);
        // The viewport is read again after the zoom change so the printed position reflects the
        // rescaled view.
        viewport = topology.scroller.getViewport();
        viewPt = viewport.getViewPosition();

        System.out.println("************ viewPt.x is: "+ viewPt.x);
        System.out.println("************ viewPt.y is: "+ viewPt.y);


        Point newPt = new Point(subMousePressedPosX, subMousePressedPosY);

        
        System.out.println("click********** newPt.x is: "+ newPt.x);
        System.out.println("click********** newPt.y is: "+ newPt.y);

        // The int fields are multiplied and truncated, so a press at (201, 100) becomes (301,
        // 150), which matches the press point under the new 1.5 scale.
        newPt.x *=1.5; newPt.y *= 1.5;
        System.out.println("B4 ************ viewRect.x: "+ viewport.getViewRect().x);
        System.out.println("B4 ************ viewRect.y: "+ viewport.getViewRect().y);
        viewport.setViewPosition(newPt);

        System.out.println("************ viewRect.x: "+ viewport.getViewRect().x);
        System.out.println("************ viewRect.y: "+ viewport.getViewRect().y);
        System.out.println("final********* newPt.x is: "+ newPt.x);
        System.out.println("final********* newPt.y is: "+ newPt.y);
      }
      // Cleared on every release, whether or not a zoom happened.
      topology.mouseDragged = false;
    }

  /**
   * Builds a new popup each click and replaces the view's popup menu with it.
   */
  public void mouseClicked(MouseEvent e)
  {
    // Create popup menu
    JPopupMenu viewPopUp = new JPopupMenu();
    viewPopUp.add(new Label(" Zoom "));
    viewPopUp.addSeparator();
    // Zoom in action
    viewPopUp.add( topology._view.getAction("zoom-in-graph") );      ;
    // Zoom out action
    viewPopUp.add( topology._view.getAction("zoom-out-graph") );      ;
    topology._view.setPopupMenu(viewPopUp);
  }
} // end of class Topology$2
