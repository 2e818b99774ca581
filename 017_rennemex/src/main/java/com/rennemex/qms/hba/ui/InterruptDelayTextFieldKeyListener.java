/*
 * Reacts only to key releases, handing each KeyEvent to the panel's
 * interruptDelayjTextField_keyReleased method; other key callbacks stay empty.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class InterruptDelayTextFieldKeyListener extends KeyAdapter
{

	public void keyReleased(KeyEvent e)
	{
		panel.interruptDelayjTextField_keyReleased(e);
	}

	InterruptDelayTextFieldKeyListener(MultiFibreNVRAMTabPanel panel)
	{
		super();
		this.panel = panel;
	}

	final MultiFibreNVRAMTabPanel panel;
}
