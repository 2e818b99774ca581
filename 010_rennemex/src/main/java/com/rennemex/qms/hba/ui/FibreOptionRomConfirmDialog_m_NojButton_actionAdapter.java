/*
 * Forwards No button action events to the dialog's package-private handler, leaving the dialog's
 * own actionPerformed for timer ticks.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FibreOptionRomConfirmDialog_m_NojButton_actionAdapter implements ActionListener {
 FibreOptionRomConfirmDialog adaptee;

 FibreOptionRomConfirmDialog_m_NojButton_actionAdapter(FibreOptionRomConfirmDialog adaptee) {
  this.adaptee = adaptee;
 }
 public void actionPerformed(ActionEvent e) {
  adaptee.m_NojButton_actionPerformed(e);
 }
}
