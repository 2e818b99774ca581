/*
 * Forwards the Cancel button's action events to the dialog's cancel handler, which marks the
 * dialog cancelled.
 */
package com.rennemex.qms.hba.vsan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class vPortSetWWNDialog_m_CanceljButton_actionAdapter implements ActionListener
{
  vPortSetWWNDialog adaptee;

  vPortSetWWNDialog_m_CanceljButton_actionAdapter(vPortSetWWNDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
      adaptee.m_CanceljButton_actionPerformed(e);
    return;
  }
}
