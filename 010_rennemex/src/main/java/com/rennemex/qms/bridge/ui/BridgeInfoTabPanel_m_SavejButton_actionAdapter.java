/*
 * Forwards the Save button's action events to the panel's save handler, so the panel itself need
 * not implement ActionListener.
 */
package com.rennemex.qms.bridge.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BridgeInfoTabPanel_m_SavejButton_actionAdapter implements ActionListener {
  BridgeInfoTabPanel adaptee;

  BridgeInfoTabPanel_m_SavejButton_actionAdapter(BridgeInfoTabPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.m_SavejButton_actionPerformed(e);
  }
}
