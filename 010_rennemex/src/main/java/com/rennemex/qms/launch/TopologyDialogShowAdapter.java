/*
 * On mouse release, hides the given panel, turns off selection display in the inner view, then
 * shows the dialog; the hide and window-close adapters turn selection display back on.
 */
package com.rennemex.qms.launch;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

class TopologyDialogShowAdapter extends MouseAdapter {
  private final Topology topology;

  private final JPanel panel;

  private final JDialog dialog;

  TopologyDialogShowAdapter(Topology topology, JPanel panel, JDialog dialog) {
    super();
    this.topology = topology;
    this.panel = panel;
    this.dialog = dialog;
  }

  public void mouseReleased(MouseEvent e) {
    panel.setVisible(false);
    GraphicComponentsSingleton.instance().getViewInner().setSelectionDisplayed(false);
    dialog.show();
  }
}
