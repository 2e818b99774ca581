/*
 * Forwards each Refresh button action event unchanged to the network stats panel's
 * m_RefreshjButton_actionPerformed, passing the event on as given.
 */
package com.rennemex.qms.hba.ui.menlo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenloNSLMonitoringTabPanel_m_RefreshjButton_actionAdapter implements ActionListener {
	MenloNSLMonitoringTabPanel adaptee;
	MenloNSLMonitoringTabPanel_m_RefreshjButton_actionAdapter( MenloNSLMonitoringTabPanel adaptee ) {
		this.adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e ) {
		adaptee.m_RefreshjButton_actionPerformed( e );
	}

}
