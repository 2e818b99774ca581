/*
 * Forwards the OK button's action events to the dialog's OK handler, which validates the WWN
 * before hiding the dialog.
 */
package com.rennemex.qms.hba.vsan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class vPortSetWWNDialog_m_OKjButton_actionAdapter implements ActionListener
{
  vPortSetWWNDialog adaptee;

  vPortSetWWNDialog_m_OKjButton_actionAdapter(vPortSetWWNDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.m_OKjButton_actionPerformed(e);
    return;
  }
}
