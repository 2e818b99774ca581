/*
 * A press records the press point, a release after a drag with nothing selected zooms in 1.5 times
 * around it, and a click installs a zoom popup menu; the drag flag is shared through topology.
 */
package com.rennemex.qms.launch;

import java.awt.Label;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JViewport;

class TopologyZoomAdapter extends MouseAdapter {
  private final Topology topology;

  int subMousePressedPosX;

  int subMousePressedPosY;

  /**
   * Creates the adapter.
   * 
   * @param topology
   *            Topology object
   */
  TopologyZoomAdapter(Topology topology) {
    super();
    this.topology = topology;
    subMousePressedPosX = 0;
    subMousePressedPosY = 0;
  }

  /**
   * Stored both locally for the scroll after zooming and on topology, where the drag motion
   * adapters compare against it.
   */
  public void mousePressed(MouseEvent e) {
    subMousePressedPosX = e.getX();
    subMousePressedPosY = e.getY();
    topology.dragPressedPosX = e.getX();
    topology.dragPressedPosY = e.getY();
  }

  /**
   * Zooms in around the press point after a drag over an empty selection.
   * 
   * @param e
   *            MouseEvent
   */
  public void mouseReleased(MouseEvent e) {
    double previousZoomFactor = topology._view.getZoomFactor();
    // Zoom by a factor of 1.5
    double zoomFactor = previousZoomFactor * 1.5;
    if (topology.mouseDragged == true && topology._graph.getSelectedObjectCount() == 0) {
      JViewport viewport = topology.scroller.getViewport();
      Point viewPt = viewport.getViewPosition();
      topology._view.setZoomFactor(zoomFactor);

      viewport = topology.scroller.getViewport();
      viewPt = viewport.getViewPosition();
      Point newPt = new Point(subMousePressedPosX, subMousePressedPosY);

      // The press point is scaled by the same 1.5 as the zoom, so zoom 2.0 becomes 3.0 and a press
      // at (200, 80) scrolls the viewport to (300, 120).
      newPt.x = (int) (newPt.x * 1.5);
      newPt.y = (int) (newPt.y * 1.5);
      viewport.setViewPosition(newPt);
    }
    // Cleared on every release, dragged or not, so the next press starts undragged.
    topology.mouseDragged = false;
  }

  /**
   * Each click builds a fresh popup with a Zoom label and the view's zoom-in and zoom-out actions.
   */
  public void mouseClicked(MouseEvent e) {
    JPopupMenu viewPopUp = new JPopupMenu();
    viewPopUp.add(new Label(" Zoom "));
    viewPopUp.addSeparator();
    viewPopUp.add(topology._view.getAction("zoom-in-graph"));
    viewPopUp.add(topology._view.getAction("zoom-out-graph"));

    topology._view.setPopupMenu(viewPopUp);
  }
}
