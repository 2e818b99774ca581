/*
 * Forwards Yes button action events to the dialog's package-private handler, apart from the timer
 * ticks the dialog's actionPerformed receives.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FibreOptionRomConfirmDialog_m_YesjButton_actionAdapter implements ActionListener {
 FibreOptionRomConfirmDialog adaptee;

 FibreOptionRomConfirmDialog_m_YesjButton_actionAdapter(FibreOptionRomConfirmDialog adaptee) {
  this.adaptee = adaptee;
 }
 public void actionPerformed(ActionEvent e) {
  adaptee.m_YesjButton_actionPerformed(e);
 }
}
