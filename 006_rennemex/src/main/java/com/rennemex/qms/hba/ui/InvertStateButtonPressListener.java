package com.rennemex.qms.hba.ui;

/**
 	*
 	* This class is the mouse listener on the invert state button of the LUN
 	* masking wizard panel.
 	**/
class InvertStateButtonPressListener extends java.awt.event.MouseAdapter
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
	InvertStateButtonPressListener(LUNMaskingWizardDialog.ConfigWizardLUNMaskingPanel panel)
	{
		this.panel = panel;
	}

	/**
	 	*
	 	* mousePressed
	 	**/
	public void mousePressed(java.awt.event.MouseEvent e)
	{
		// Triggered on mouse press; a release outside the button does not cancel it.
		panel.invertStatejButton_mousePressed(e);
	}
}
