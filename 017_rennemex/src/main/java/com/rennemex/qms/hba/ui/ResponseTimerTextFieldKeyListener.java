/*
 * Reacts only to key releases, handing each KeyEvent to the panel's
 * responseTimerjTextField_keyReleased method; the other key callbacks stay empty.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ResponseTimerTextFieldKeyListener extends KeyAdapter
{

	public void keyReleased(KeyEvent e)
	{
		panel.responseTimerjTextField_keyReleased(e);
	}

	ResponseTimerTextFieldKeyListener(MultiFibreNVRAMTabPanel panel)
	{
		super();
		this.panel = panel;
	}

	final MultiFibreNVRAMTabPanel panel;
}
