/*
 * Forwards each action event to m_StopjButton_actionPerformed on the xGMACMonitoringTabPanel
 * passed to the constructor.
 */
package com.rennemex.qms.hba.ui.schultz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class xGMACMonitoringTabPanel_m_StopjButton_actionAdapter implements ActionListener {
	xGMACMonitoringTabPanel adaptee;

	xGMACMonitoringTabPanel_m_StopjButton_actionAdapter(xGMACMonitoringTabPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.m_StopjButton_actionPerformed(e);
	}
}
