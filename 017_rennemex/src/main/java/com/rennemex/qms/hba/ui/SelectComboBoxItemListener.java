/*
 * Forwards each ItemEvent it receives to the panel's selectjComboBox_itemStateChanged method,
 * keeping only the panel it was constructed with.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectComboBoxItemListener implements ItemListener
{

	public void itemStateChanged(ItemEvent e)
	{
		panel.selectjComboBox_itemStateChanged(e);
	}

	SelectComboBoxItemListener(MultiFibreNVRAMTabPanel panel)
	{
		super();
		this.panel = panel;
	}

	final MultiFibreNVRAMTabPanel panel;
}
