/*
 * Passes each ActionEvent it receives straight to the panel's savejButton_actionPerformed method;
 * the only state is the final panel reference.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonActionListener implements ActionListener
{

	public void actionPerformed(ActionEvent e)
	{
		panel.savejButton_actionPerformed(e);
	}

	SaveButtonActionListener(MultiFibreNVRAMTabPanel panel)
	{
		super();
		this.panel = panel;
	}

	final MultiFibreNVRAMTabPanel panel;
}
