/*
 * Forwards window-closing events to this_windowClosing on the iLocalPasswordDialog given at
 * construction, so closing runs that dialog's own handler.
 */
package com.rennemex.qms.iscsi.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PasswordLocalDialog_this_windowAdapter extends WindowAdapter {
	iLocalPasswordDialog adaptee;

	PasswordLocalDialog_this_windowAdapter(iLocalPasswordDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e) {
		adaptee.this_windowClosing(e);
	}
}
