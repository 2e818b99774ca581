/*
 * Forwards mouse releases from the initiator selection panel's table header to the panel's
 * header_mouseReleased method; presses and clicks are ignored here.
 */
package com.rennemex.qms.bridge.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	class PresentationWizardDialog$4 extends MouseAdapter
	{
		private final PresentationWizardDialog.ConfigWizardInitSelectionPanel panel;

		PresentationWizardDialog$4(PresentationWizardDialog.ConfigWizardInitSelectionPanel panel)
		{
			this.panel = panel;
		}

		public void mouseReleased(MouseEvent e) 
		{
			panel.header_mouseReleased(e);
		}
	}
