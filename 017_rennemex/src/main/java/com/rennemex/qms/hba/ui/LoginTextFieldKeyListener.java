/*
 * Reacts only to key releases, handing each KeyEvent to the panel's loginjTextField_keyReleased
 * method; other key callbacks do nothing.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LoginTextFieldKeyListener extends KeyAdapter
{

	public void keyReleased(KeyEvent e)
	{
		panel.loginjTextField_keyReleased(e);
	}

	LoginTextFieldKeyListener(MultiFibreNVRAMTabPanel panel)
	{
		super();
		this.panel = panel;
	}

	final MultiFibreNVRAMTabPanel panel;
}
