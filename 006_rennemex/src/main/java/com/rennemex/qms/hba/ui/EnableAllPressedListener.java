package com.rennemex.qms.hba.ui;

/**
 	*
 	* This class is the action listener that triggers enable all on the
 	* LUN masking wizard panel
 	**/
class EnableAllPressedListener implements java.awt.event.ActionListener
{
	/**
	 	*
	 	* panel
	 	**/
	private final LUNMaskingWizardDialog.ConfigWizardLUNMaskingPanel panel;

	/**
	 	*
	 	* constructor
	 	**/
	EnableAllPressedListener(LUNMaskingWizardDialog.ConfigWizardLUNMaskingPanel panel)
	{
		this.panel = panel;
	}

	/**
	 	*
	 	* actionPerformed
	 	**/
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		// Forwards every action event to the panel; the event itself is not passed on.
		panel.enableAllPressed();
	}
}
