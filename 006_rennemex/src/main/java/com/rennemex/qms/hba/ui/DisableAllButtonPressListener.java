package com.rennemex.qms.hba.ui;

/**
 	*
 	* This class is the mouse listener on the disable all button of the LUN
 	* masking wizard panel.
 	**/
class DisableAllButtonPressListener extends java.awt.event.MouseAdapter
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
	DisableAllButtonPressListener(LUNMaskingWizardDialog.ConfigWizardLUNMaskingPanel panel)
	{
		this.panel = panel;
	}

	/**
	 	*
	 	* mousePressed
	 	**/
	public void mousePressed(java.awt.event.MouseEvent e)
	{
		// Reacts to the press itself, not to the button's action event, so it fires even if the
		// release happens elsewhere.
		panel.disableAlljButton_mousePressed(e);
	}

}
