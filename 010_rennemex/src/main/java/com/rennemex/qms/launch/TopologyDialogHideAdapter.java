/*
 * On mouse release, hides the dialog, turns selection display in the inner view back on after the
 * show adapter turned it off, and makes panelSubInner2 visible.
 */
package com.rennemex.qms.launch;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

class TopologyDialogHideAdapter extends MouseAdapter {
  private final JDialog dialog;

  private final Topology topology;

  TopologyDialogHideAdapter(final Topology topology, final JDialog dialog) {
    super();
    this.topology = topology;
    this.dialog = dialog;
  }

  public void mouseReleased(MouseEvent e) {
    dialog.hide();

    GraphicComponentsSingleton.instance().getViewInner().setSelectionDisplayed(true);
    LaunchTreeControl.instance().panelSubInner2.setVisible(true);
  }
}
