/*
 * Forwards the OK button's action events to m_OKjButton_actionPerformed on the SwitchInfoDialog
 * given at construction.
 */
package com.rennemex.qms.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwitchInfoDialog_m_OKjButton_actionAdapter implements ActionListener
{
  SwitchInfoDialog adaptee;

  SwitchInfoDialog_m_OKjButton_actionAdapter(SwitchInfoDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.m_OKjButton_actionPerformed(e);
  }
}
