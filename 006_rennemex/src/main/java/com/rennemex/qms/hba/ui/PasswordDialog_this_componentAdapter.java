/*
 * Forwards resize events to PasswordDialog, which raises any width below 400 or height below 200
 * to that minimum.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PasswordDialog_this_componentAdapter extends ComponentAdapter {
  PasswordDialog adaptee;

  PasswordDialog_this_componentAdapter(PasswordDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void componentResized(ComponentEvent e) {
    adaptee.this_componentResized(e);
  }
}
