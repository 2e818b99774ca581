/*
 * Listener that forwards Refresh button clicks to the Ethernet monitoring panel's
 * m_RefreshjButton_actionPerformed method, passing the event through unchanged.
 */
package com.rennemex.qms.hba.ui.menlo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenloEthernetMonitoringTabPanel_m_RefreshjButton_actionAdapter implements ActionListener
{
	MenloEthernetMonitoringTabPanel adaptee;

	MenloEthernetMonitoringTabPanel_m_RefreshjButton_actionAdapter(MenloEthernetMonitoringTabPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.m_RefreshjButton_actionPerformed(e);
	}
}
