package com.rennemex.qms.hba.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * The <code>ComponentUpdatedDialog_this_componentAdapter</code> class handles the component
 * adapter for interfacing with the ComponentUpdatedDialog class.
 */
class ComponentUpdatedDialog_this_componentAdapter extends ComponentAdapter {
  ComponentUpdatedDialog adaptee;

  ComponentUpdatedDialog_this_componentAdapter(ComponentUpdatedDialog adaptee) {
    this.adaptee = adaptee;
  }
  /**
   * Forwards resize events so the dialog can enforce its minimum size of 400 by 200.
   */
  public void componentResized(ComponentEvent e) {
    adaptee.this_componentResized(e);
  }
}
