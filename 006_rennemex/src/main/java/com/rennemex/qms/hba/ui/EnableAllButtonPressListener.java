package com.rennemex.qms.hba.ui;

/**
 	*
 	* This class is the mouse listener on the enable all button of the LUN
 	* masking wizard panel.
 	**/
class EnableAllButtonPressListener extends java.awt.event.MouseAdapter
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
	EnableAllButtonPressListener(LUNMaskingWizardDialog.ConfigWizardLUNMaskingPanel panel)
	{
		this.panel = panel;
	}

	/**
	 	*
	 	* mousePressed
	 	**/
	public void mousePressed(java.awt.event.MouseEvent e)
	{
		// Acts on mouse press, so it runs even when the pointer leaves the button before release
		// and no action event fires.
		panel.enableAlljButton_mousePressed(e);
	}
}
