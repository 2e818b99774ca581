/*
 * Forwards each ItemEvent it receives to the panel's rioOperationjComboBox_itemStateChanged
 * method, keeping only the panel it was constructed with.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RioOperationComboBoxItemListener implements ItemListener
{

	public void itemStateChanged(ItemEvent e)
	{
		panel.rioOperationjComboBox_itemStateChanged(e);
	}

	RioOperationComboBoxItemListener(MultiFibreNVRAMTabPanel panel)
	{
		super();
		this.panel = panel;
	}

	final MultiFibreNVRAMTabPanel panel;
}
