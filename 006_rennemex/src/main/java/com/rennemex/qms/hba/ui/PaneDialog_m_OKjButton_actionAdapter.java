/*
 * Forwards OK-button clicks to PaneDialog, which stops listening for host connections and hides
 * the dialog.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PaneDialog_m_OKjButton_actionAdapter implements ActionListener {
  PaneDialog adaptee;

  PaneDialog_m_OKjButton_actionAdapter(PaneDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.m_OKjButton_actionPerformed(e);
  }
}
