/*
 * Forwards the Cancel button's action events to the dialog's cancel handler, which disposes the
 * dialog.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VPortDeleteConfigurationEditorDialog_canceljButton_actionAdapter implements ActionListener {
	VPortDeleteConfigurationEditorDialog adaptee;

	VPortDeleteConfigurationEditorDialog_canceljButton_actionAdapter( VPortDeleteConfigurationEditorDialog adaptee )
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e )
	{
		adaptee.m_CanceljButton_actionPerformed( e );
	}
}
