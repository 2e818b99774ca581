/*
 * Forwards key typed and key released events from the decimal domain ID field to the dialog, where
 * each release re-validates the value and syncs the hex field.
 */
package com.rennemex.qms.launch;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SwitchSettingsDialog_m_NewDomainIDjTextField_keyAdapter extends KeyAdapter 
{
	SwitchSettingsDialog adaptee;

	SwitchSettingsDialog_m_NewDomainIDjTextField_keyAdapter(
			SwitchSettingsDialog adaptee) 
	{
		this.adaptee = adaptee;
	}

	public void keyTyped(KeyEvent e) 
	{
		adaptee.m_NewDomainIDjTextField_keyTyped(e);
	}
	
	public void keyReleased(KeyEvent e) 
	{
		adaptee.m_NewDomainIDjTextField_keyReleased(e);
	}
}
