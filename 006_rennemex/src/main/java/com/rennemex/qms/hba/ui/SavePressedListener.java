package com.rennemex.qms.hba.ui;

/**
 	*
 	* This class is the action listener that triggers save on the confirmation
 	* panel of the LUN masking wizard
 	**/
class SavePressedListener implements java.awt.event.ActionListener
{
	/**
	 	*
	 	* panel
	 	**/
	private final LUNMaskingWizardDialog.ConfigWizardConfirmationPanel panel;

	/**
	 	*
	 	* constructor
	 	**/
	SavePressedListener(LUNMaskingWizardDialog.ConfigWizardConfirmationPanel panel)
	{
		this.panel = panel;
	}

	/**
	 	*
	 	* actionPerformed
	 	**/
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		// The event is dropped, since the panel's save takes no arguments.
		panel.savePressed();
	}
}
