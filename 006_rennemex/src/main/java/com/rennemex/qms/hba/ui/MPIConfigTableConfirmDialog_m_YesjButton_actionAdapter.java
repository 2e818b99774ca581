/*
 * Forwards the Yes button's action events to the dialog's handler, which records true, removes the
 * host listener and hides the dialog.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPIConfigTableConfirmDialog_m_YesjButton_actionAdapter implements ActionListener
{
	MPIConfigTableConfirmDialog adaptee;

	MPIConfigTableConfirmDialog_m_YesjButton_actionAdapter(MPIConfigTableConfirmDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.m_YesjButton_actionPerformed(e);
	}
}
