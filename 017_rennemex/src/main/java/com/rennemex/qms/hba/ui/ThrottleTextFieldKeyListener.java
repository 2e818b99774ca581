/*
 * Reacts only to key releases, handing each KeyEvent to the panel's throttlejTextField_keyReleased
 * method; other key callbacks do nothing.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ThrottleTextFieldKeyListener extends KeyAdapter
{

	public void keyReleased(KeyEvent e)
	{
		panel.throttlejTextField_keyReleased(e);
	}

	ThrottleTextFieldKeyListener(MultiFibreNVRAMTabPanel panel)
	{
		super();
		this.panel = panel;
	}

	final MultiFibreNVRAMTabPanel panel;
}
