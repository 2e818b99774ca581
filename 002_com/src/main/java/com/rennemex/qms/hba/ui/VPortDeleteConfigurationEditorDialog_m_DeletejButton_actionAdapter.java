/*
 * Forwards Delete button clicks to the dialog's delete handler, which posts one removal request
 * per selected list entry.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VPortDeleteConfigurationEditorDialog_m_DeletejButton_actionAdapter implements ActionListener {
	VPortDeleteConfigurationEditorDialog adaptee;

	VPortDeleteConfigurationEditorDialog_m_DeletejButton_actionAdapter( VPortDeleteConfigurationEditorDialog adaptee )
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e )
	{
		adaptee.m_DeletejButton_actionPerformed( e );
	}
}
