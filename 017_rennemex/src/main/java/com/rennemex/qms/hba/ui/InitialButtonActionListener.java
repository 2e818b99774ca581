/*
 * Passes each ActionEvent it receives to the panel's initialjButton_actionPerformed method, with
 * the final panel reference as its only state.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InitialButtonActionListener implements ActionListener
{

	public void actionPerformed(ActionEvent e)
	{
		panel.initialjButton_actionPerformed(e);
	}

	InitialButtonActionListener(MultiFibreNVRAMTabPanel panel)
	{
		super();
		this.panel = panel;
	}

	final MultiFibreNVRAMTabPanel panel;
}
