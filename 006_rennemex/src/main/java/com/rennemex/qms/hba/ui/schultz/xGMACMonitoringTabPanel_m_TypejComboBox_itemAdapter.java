/*
 * Forwards each item state change to m_TypejComboBox_itemStateChanged on the
 * xGMACMonitoringTabPanel passed to the constructor.
 */
package com.rennemex.qms.hba.ui.schultz;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class xGMACMonitoringTabPanel_m_TypejComboBox_itemAdapter implements ItemListener {
	xGMACMonitoringTabPanel adaptee;

	xGMACMonitoringTabPanel_m_TypejComboBox_itemAdapter(xGMACMonitoringTabPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.m_TypejComboBox_itemStateChanged(e);
	}
}
