/*
 * Forwards OK button clicks to the dialog's OK handler, which detects changes and posts the switch
 * update requests.
 */
package com.rennemex.qms.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwitchSettingsDialog_m_OKjButton_actionAdapter implements ActionListener 
{
	SwitchSettingsDialog adaptee;

	SwitchSettingsDialog_m_OKjButton_actionAdapter(SwitchSettingsDialog adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.m_OKjButton_actionPerformed(e);
	}
}
