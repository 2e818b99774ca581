/*
 * Forwards each action event to m_RefreshjButton_actionPerformed on the xGMACMonitoringTabPanel
 * passed to the constructor.
 */
package com.rennemex.qms.hba.ui.schultz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenloEthernetMonitoringTabPanel_m_RefreshjButton_actionAdapter implements ActionListener {
	xGMACMonitoringTabPanel adaptee;

	MenloEthernetMonitoringTabPanel_m_RefreshjButton_actionAdapter(xGMACMonitoringTabPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.m_RefreshjButton_actionPerformed(e);
	}
}
