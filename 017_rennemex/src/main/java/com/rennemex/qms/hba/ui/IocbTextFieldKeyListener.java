/*
 * Reacts only to key releases, handing each KeyEvent to the panel's iocbjTextField_keyReleased
 * method; other key callbacks do nothing.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IocbTextFieldKeyListener extends KeyAdapter
{

	public void keyReleased(KeyEvent e)
	{
		panel.iocbjTextField_keyReleased(e);
	}

	IocbTextFieldKeyListener(MultiFibreNVRAMTabPanel panel)
	{
		super();
		this.panel = panel;
	}

	final MultiFibreNVRAMTabPanel panel;
}
