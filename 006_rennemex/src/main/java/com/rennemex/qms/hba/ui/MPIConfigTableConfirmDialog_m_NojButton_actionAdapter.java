/*
 * Forwards the No button's action events to the dialog's handler, which records false, removes the
 * host listener and hides the dialog.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPIConfigTableConfirmDialog_m_NojButton_actionAdapter implements ActionListener
{
	MPIConfigTableConfirmDialog adaptee;

	MPIConfigTableConfirmDialog_m_NojButton_actionAdapter(MPIConfigTableConfirmDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.m_NojButton_actionPerformed(e);
	}
}
