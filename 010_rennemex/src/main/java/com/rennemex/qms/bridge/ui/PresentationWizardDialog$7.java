/*
 * Forwards mouse presses on the component it is attached to to the initiator selection panel's
 * disableAlljButton_mousePressed; the press alone triggers it, not a completed click.
 */
package com.rennemex.qms.bridge.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	class PresentationWizardDialog$7 extends MouseAdapter
	{
		private final PresentationWizardDialog.ConfigWizardInitSelectionPanel panel;

		PresentationWizardDialog$7(PresentationWizardDialog.ConfigWizardInitSelectionPanel panel)
		{
			this.panel = panel;
		}

		public void mousePressed(MouseEvent e) 
		{
			panel.disableAlljButton_mousePressed(e);
		}
	}
