/*
 * Forwards the Generate button's action events to the dialog's handler, which places a new random
 * WWN in the field.
 */
package com.rennemex.qms.hba.vsan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class vPortSetWWNDialog_m_GeneratejButton_actionAdapter implements ActionListener {
  vPortSetWWNDialog adaptee;

  vPortSetWWNDialog_m_GeneratejButton_actionAdapter(vPortSetWWNDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.m_GeneratejButton_actionPerformed(e);
  }
}
