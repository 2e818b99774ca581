/*
 * Calls savePressed on the confirmation panel whenever the component it is registered with fires
 * an action event; the event itself is not inspected.
 */
package com.rennemex.qms.bridge.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class PresentationWizardDialog$9 implements ActionListener
	{
		private final PresentationWizardDialog.ConfigWizardConfirmationPanel panel;

		PresentationWizardDialog$9(PresentationWizardDialog.ConfigWizardConfirmationPanel panel)
		{
			this.panel = panel;
		}

		public void actionPerformed(ActionEvent e) 
		{
			panel.savePressed();
		}
	}
