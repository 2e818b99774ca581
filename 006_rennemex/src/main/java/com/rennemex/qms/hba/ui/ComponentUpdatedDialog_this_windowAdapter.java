package com.rennemex.qms.hba.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The <code>ComponentUpdatedDialog_this_windowAdapter</code> class handles the window
 * adapter for interfacing with the ComponentUpdatedDialog class.
 */
class ComponentUpdatedDialog_this_windowAdapter extends WindowAdapter {
  ComponentUpdatedDialog adaptee;

  ComponentUpdatedDialog_this_windowAdapter(ComponentUpdatedDialog adaptee) {
    this.adaptee = adaptee;
  }
  /**
   * Forwards the close request, so closing the window still fills the password buffer before
   * disposal.
   */
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
