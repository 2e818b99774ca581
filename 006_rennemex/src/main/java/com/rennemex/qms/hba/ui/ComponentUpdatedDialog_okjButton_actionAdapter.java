package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The <code>ComponentUpdatedDialog_okjButton_actionAdapter</code> class handles the button
 * action performed from the OK button.
 */
class ComponentUpdatedDialog_okjButton_actionAdapter implements ActionListener {
  ComponentUpdatedDialog adaptee;

  ComponentUpdatedDialog_okjButton_actionAdapter(ComponentUpdatedDialog adaptee) {
    this.adaptee = adaptee;
  }
  /**
   * Forwards OK clicks to the dialog's handler, which encrypts the typed password and closes.
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.okjButton_actionPerformed(e);
  }
}
