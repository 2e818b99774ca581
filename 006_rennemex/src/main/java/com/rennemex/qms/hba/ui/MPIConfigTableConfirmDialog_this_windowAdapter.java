/*
 * Passes window-closing events to the confirmation dialog, which disposes itself without changing
 * its recorded answer.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MPIConfigTableConfirmDialog_this_windowAdapter extends WindowAdapter
{
	MPIConfigTableConfirmDialog adaptee;

	MPIConfigTableConfirmDialog_this_windowAdapter(MPIConfigTableConfirmDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e)
	{
		adaptee.this_windowClosing(e);
	}
}
