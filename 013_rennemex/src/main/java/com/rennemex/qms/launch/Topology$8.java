/*
 * Hides the given dialog on mouse release and makes the launch tree control's inner panel visible
 * again.
 */
package com.rennemex.qms.launch;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

class Topology$8 extends MouseAdapter
{
  private final Topology topology;

  private final JDialog dialog;

  Topology$8(Topology topology, JDialog jdialog)
  {
    super();
    this.topology = topology;
    dialog = jdialog;
    }

  public void mouseReleased(MouseEvent e)
  {
    dialog.hide();
    LaunchTreeControl.instance().panelSubInner2.setVisible(true);
  }
} // end of class Topology$8
