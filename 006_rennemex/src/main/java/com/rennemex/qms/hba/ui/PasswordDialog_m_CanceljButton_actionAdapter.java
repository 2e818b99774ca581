/*
 * Forwards Cancel-button clicks to PasswordDialog, whose handler runs processPassword without
 * setting m_Process and then disposes the dialog.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordDialog_m_CanceljButton_actionAdapter implements ActionListener {
  PasswordDialog adaptee;

  PasswordDialog_m_CanceljButton_actionAdapter(PasswordDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.m_CanceljButton_actionPerformed(e);
  }
}
