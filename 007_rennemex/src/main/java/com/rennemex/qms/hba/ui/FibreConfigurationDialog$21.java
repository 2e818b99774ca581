package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Defines an implementation of ActionListener interface.
 *
 * The event handler for Unmask All button.
 *
 * @see ActionListener
 */
// Inner class to respond to Unmask All button.
class FibreConfigurationDialog$21 implements ActionListener
{
	/**
	 * The dialog that every press is forwarded to. It is set once in the constructor and never
	 * changes.
	 */
	final FibreConfigurationDialog dialog;
	
	public void actionPerformed(ActionEvent e)
	{
		// The unmask logic lives in the dialog; the event is not used.
		dialog.unmaskAllPressed();
	}

	FibreConfigurationDialog$21(FibreConfigurationDialog dialog)
	{
		this.dialog = dialog;
	}
}
