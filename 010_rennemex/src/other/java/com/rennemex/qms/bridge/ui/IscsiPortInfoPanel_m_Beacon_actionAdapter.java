/*
 * Forwards each action event it receives to m_Beacon_actionPerformed of the IscsiPortInfoPanel
 * given at construction.
 */
package com.rennemex.qms.bridge.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IscsiPortInfoPanel_m_Beacon_actionAdapter implements ActionListener {
	IscsiPortInfoPanel adaptee;

	IscsiPortInfoPanel_m_Beacon_actionAdapter(IscsiPortInfoPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.m_Beacon_actionPerformed(e);
	}
}
