/*
 * Forwards each action event to m_RefreshjButton_actionPerformed on the DCBXTLVTabPanel passed to
 * the constructor.
 */
package com.rennemex.qms.hba.ui.schultz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DCBXTLVTabPanel_m_RefreshjButton_actionAdapter implements ActionListener {
	DCBXTLVTabPanel adaptee;

	DCBXTLVTabPanel_m_RefreshjButton_actionAdapter(DCBXTLVTabPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.m_RefreshjButton_actionPerformed(e);
	}
}
