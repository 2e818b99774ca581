/*
 * Routes the dialog's window-closing event to its this_windowClosing handler, which disposes the
 * dialog.
 */
package com.rennemex.qms.bridge.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PortChangeConfirmDialog_this_windowAdapter extends WindowAdapter
{
  PortChangeConfirmDialog adaptee;

  PortChangeConfirmDialog_this_windowAdapter(PortChangeConfirmDialog adaptee)
  {
       this.adaptee = adaptee;
  }

  /**
   * Only closing is overridden; other window events keep WindowAdapter's empty methods.
   */
  public void windowClosing(WindowEvent e)
  {
     adaptee.this_windowClosing(e);
  }

}   // End of PortChangeConfirmDialog_this_windowAdapter class
