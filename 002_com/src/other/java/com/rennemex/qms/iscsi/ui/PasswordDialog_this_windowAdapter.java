/*
 * Forwards the window-closing event to the this_windowClosing handler of the iPasswordDialog given
 * at construction.
 */
package com.rennemex.qms.iscsi.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PasswordDialog_this_windowAdapter extends WindowAdapter {
	iPasswordDialog adaptee;

	PasswordDialog_this_windowAdapter(iPasswordDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e) {
		adaptee.this_windowClosing(e);
	}
}
