/*
 * Reacts only to key releases, handing each KeyEvent to the panel's linkDownjTextField_keyReleased
 * method; other key callbacks do nothing.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LinkDownTextFieldKeyListener extends KeyAdapter
{

	public void keyReleased(KeyEvent e)
	{
		panel.linkDownjTextField_keyReleased(e);
	}

	LinkDownTextFieldKeyListener(MultiFibreNVRAMTabPanel panel)
	{
		super();
		this.panel = panel;
	}

	final MultiFibreNVRAMTabPanel panel;
}
