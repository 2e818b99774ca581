package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Defines an implementation of ActionListener interface.
 *
 * The event handler that saves the dialog settings.
 *
 * @see ActionListener
 */
class FibreConfigurationDialog$17 implements ActionListener
{
	/**
	 * The dialog that every press is forwarded to. It is set once in the constructor.
	 */
	final FibreConfigurationDialog dialog;
	
	public void actionPerformed(ActionEvent e)
	{
		// All of the save work happens in the dialog; this listener keeps no state of its own.
		dialog.savePressed();
	}

	FibreConfigurationDialog$17(FibreConfigurationDialog dialog)
	{
		this.dialog = dialog;
	}
}
