/*
 * Reacts only to key releases, handing each KeyEvent to the panel's portjTextField_keyReleased
 * method; other key callbacks do nothing.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PortTextFieldKeyListener extends KeyAdapter
{

	public void keyReleased(KeyEvent e)
	{
		panel.portjTextField_keyReleased(e);
	}

	PortTextFieldKeyListener(MultiFibreNVRAMTabPanel panel)
	{
		super();
		this.panel = panel;
	}

	final MultiFibreNVRAMTabPanel panel;
}
