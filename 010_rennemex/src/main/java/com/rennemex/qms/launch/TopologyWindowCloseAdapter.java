/*
 * When the window is closing, turns selection display in the inner view back on and makes
 * panelSubInner2 visible again, as the dialog hide adapter does.
 */
package com.rennemex.qms.launch;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TopologyWindowCloseAdapter extends WindowAdapter {
  private final Topology topology;

  TopologyWindowCloseAdapter(Topology topology) {
    this.topology = topology;
  }

  public void windowClosing(WindowEvent e)
  {
    GraphicComponentsSingleton.instance().getViewInner().setSelectionDisplayed(true);
    LaunchTreeControl.instance().panelSubInner2.setVisible(true);
  }
}
