/*
 * Forwards action events to the panel's m_SavejButton_actionPerformed handler, which must be
 * visible within the package.
 */
package com.rennemex.qms.bridge.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToeConfigPanel_m_SavejButton_actionAdapter implements ActionListener {
  ToeConfigPanel adaptee;
  ToeConfigPanel_m_SavejButton_actionAdapter(ToeConfigPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.m_SavejButton_actionPerformed(e);
  }
}
