/*
 * Forwards each action event from the button it is registered on to the dialog's
 * m_UpdatejButton_actionPerformed.
 */
package com.rennemex.qms.hba.vsan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class vPortSetWWNDialog_m_UpdatejButton_actionAdapter
	implements ActionListener
{
	vPortSetWWNDialog adaptee;
	
	vPortSetWWNDialog_m_UpdatejButton_actionAdapter( vPortSetWWNDialog adaptee )
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed( ActionEvent event )
	{
		adaptee.m_UpdatejButton_actionPerformed( event );
	}
}
