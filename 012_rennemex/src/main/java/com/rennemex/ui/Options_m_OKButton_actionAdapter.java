/*
 * Keeps the dialog given at construction and calls its okPressed on every action event, without
 * passing the event on; adaptee must be non-null.
 */
package com.rennemex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Wires the OK button to OptionsDialog.okPressed.
 */
class Options_m_OKButton_actionAdapter implements ActionListener {
  OptionsDialog adaptee;

  Options_m_OKButton_actionAdapter(OptionsDialog adaptee) {
	this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
	adaptee.okPressed();
  }

}
