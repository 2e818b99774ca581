/*
 * Routes OK button action events to okjButton_actionPerformed on the iLocalPasswordDialog given at
 * construction.
 */
package com.rennemex.qms.iscsi.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordLocalDialog_okjButton_actionAdapter implements ActionListener {
	iLocalPasswordDialog adaptee;

	PasswordLocalDialog_okjButton_actionAdapter(iLocalPasswordDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.okjButton_actionPerformed(e);
	}
}
