/*
 * Forwards each action event it receives to m_SavejButton_actionPerformed of the
 * IscsiPortInfoPanel passed to its constructor.
 */
package com.rennemex.qms.bridge.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IscsiPortInfoPanel_m_SavejButton_actionAdapter implements ActionListener{
	IscsiPortInfoPanel adaptee;

	IscsiPortInfoPanel_m_SavejButton_actionAdapter(IscsiPortInfoPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.m_SavejButton_actionPerformed(e);
	}
}
