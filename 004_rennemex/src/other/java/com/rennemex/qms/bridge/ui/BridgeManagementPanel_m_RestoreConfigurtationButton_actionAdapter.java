/*
 * Forwards each action event it receives to m_RestoreConfigurationButton_actionPerformed on the
 * BridgeManagementPanel given to its constructor, so that handler can be registered as an
 * ActionListener.
 */
package com.rennemex.qms.bridge.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BridgeManagementPanel_m_RestoreConfigurtationButton_actionAdapter implements ActionListener
{
  BridgeManagementPanel adaptee;

  BridgeManagementPanel_m_RestoreConfigurtationButton_actionAdapter(BridgeManagementPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.m_RestoreConfigurationButton_actionPerformed(e);
  }
}
