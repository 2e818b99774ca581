/*
 * Forwards each ItemEvent it receives to the panel's m_AdapterSectionComboBox_itemStateChanged
 * method, keeping only the panel it was constructed with.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AdapterSectionComboBoxItemListener implements ItemListener
{

	public void itemStateChanged(ItemEvent e)
	{
		panel.m_AdapterSectionComboBox_itemStateChanged(e);
	}

	AdapterSectionComboBoxItemListener(MultiFibreNVRAMTabPanel panel)
	{
		super();
		this.panel = panel;
	}

	final MultiFibreNVRAMTabPanel panel;
}
