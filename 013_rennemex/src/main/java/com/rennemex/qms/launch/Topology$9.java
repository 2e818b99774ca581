/*
 * Hides the given panel and shows the given dialog when the mouse is released on the component
 * this listener is attached to.
 */
package com.rennemex.qms.launch;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

class Topology$9 extends MouseAdapter
{
  private final Topology topology;

  private final JPanel panel;

  private final JDialog dialog;

  Topology$9(Topology topology, JPanel jpanel, JDialog jdialog)
  {
    super();
    this.topology = topology;
    panel = jpanel;
    dialog = jdialog;
    }

  public void mouseReleased(MouseEvent e)
  {
    panel.setVisible(false);
    dialog.show();
  }
} // end of class Topology$9
