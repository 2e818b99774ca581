package com.rennemex.qms.launch;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class TopologyDragMotionAdapterC extends MouseMotionAdapter {
  private final Topology topology;

  /**
   * Creates the adapter.
   * 
   * @param topology
   *            Topology object
   */
  TopologyDragMotionAdapterC(Topology topology) {
    super();
    this.topology = topology;
  }

  /**
   * Checked on every drag event, so moving back within 10 pixels clears the flag again; moving
   * left or up never counts.
   */
  public void mouseDragged(MouseEvent e) {
    // Movement of more than 10 pixels right or down from the press point counts as a drag
    if (e.getX() <= topology.dragPressedPosX + 10 && e.getY() <= topology.dragPressedPosY + 10) {
      topology.mouseDragged = false;
    } else {
      topology.mouseDragged = true;
    }
  }
};
