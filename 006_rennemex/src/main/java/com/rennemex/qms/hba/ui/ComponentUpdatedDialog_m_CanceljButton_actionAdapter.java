package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The <code>ComponentUpdatedDialog_m_CanceljButton_actionAdapter</code> class handles the button
 * action performed from the Cancel button.
 */
class ComponentUpdatedDialog_m_CanceljButton_actionAdapter implements ActionListener {
  ComponentUpdatedDialog adaptee;

  ComponentUpdatedDialog_m_CanceljButton_actionAdapter(ComponentUpdatedDialog adaptee) {
    this.adaptee = adaptee;
  }
  /**
   * Forwards every Cancel click to the dialog, which encrypts the default password and closes.
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.m_CanceljButton_actionPerformed(e);
  }
}
