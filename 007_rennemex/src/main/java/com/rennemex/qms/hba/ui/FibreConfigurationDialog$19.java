package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Defines an implementation of ActionListener interface.
 *
 * The event handler for Configure button.
 *
 * @see ActionListener
 */
// Inner class to respond to Configure Mask button.
class FibreConfigurationDialog$19 implements ActionListener
{
	/**
	 * The dialog that every press is forwarded to. It is set once in the constructor and never
	 * changes.
	 */
	final FibreConfigurationDialog dialog;
	
	public void actionPerformed(ActionEvent e)
	{
		// The mask configuration logic lives in the dialog; the event object is not used.
		dialog.configureMaskPressed();
	}

	FibreConfigurationDialog$19(FibreConfigurationDialog dialog)
	{
		this.dialog = dialog;
	}
}
