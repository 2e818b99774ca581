package com.rennemex.qms.hba.ui;

/**
 	*
 	* This class is the mouse listener on the table header of the LUN masking
 	* wizard panel
 	**/
class HeaderReleaseListener extends java.awt.event.MouseAdapter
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
	HeaderReleaseListener(LUNMaskingWizardDialog.ConfigWizardLUNMaskingPanel panel)
	{
		this.panel = panel;
	}

	/**
	 	*
	 	* mouseReleased
	 	**/
	public void mouseReleased(java.awt.event.MouseEvent e)
	{
		// Only a release on the header is handled; other mouse events keep the MouseAdapter no-op
		// defaults.
		panel.header_mouseReleased(e);
	}
}
