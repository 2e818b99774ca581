/*
 * Works like the zoom adapter, but a release after a drag with nothing selected sets the zoom to
 * exactly 1.5 rather than multiplying it, then scrolls to the scaled press point.
 */
package com.rennemex.qms.launch;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JViewport;

class TopologyZoomFitAdapterA extends MouseAdapter {
  private final Topology topology;

  int subMousePressedPosX;

  int subMousePressedPosY;

  TopologyZoomFitAdapterA(Topology topology) {
    this.topology = topology;
    subMousePressedPosX = 0;
    subMousePressedPosY = 0;
  }

  /**
   * Prints the press point, then stores it locally and on topology for the drag motion adapters.
   */
  public void mousePressed(MouseEvent e) {

    System.out.println("************ e.getX() is: " + e.getX());
    System.out.println("************ e.getY() is: " + e.getY());
    subMousePressedPosX = e.getX();
    subMousePressedPosY = e.getY();
    topology.dragPressedPosX = e.getX();
    topology.dragPressedPosY = e.getY();
  }

  public void mouseReleased(MouseEvent e) {

    if (topology.mouseDragged == true && topology._graph.getSelectedObjectCount() == 0) {
      JViewport viewport = topology.scroller.getViewport();
      Point viewPt = viewport.getViewPosition();
      topology._view.setZoomFactor(1.5);

      viewport = topology.scroller.getViewport();
      viewPt = viewport.getViewPosition();
      Point newPt = new Point(subMousePressedPosX, subMousePressedPosY);

      // Scaled by 3.33 then 1.5, truncating each time: (100, 40) becomes (333, 133), then (499,
      // 199).
      newPt.x = (int) (newPt.x * 3.33);
      newPt.y = (int) (newPt.y * 3.33);
      newPt.x = (int) (newPt.x * 1.5); // zoomFactor is 1.5
      newPt.y = (int) (newPt.y * 1.5); // zoomFactor is 1.5
      viewport.setViewPosition(newPt);
    }
    // Reset on every release, dragged or not.
    topology.mouseDragged = false;
  }

}
