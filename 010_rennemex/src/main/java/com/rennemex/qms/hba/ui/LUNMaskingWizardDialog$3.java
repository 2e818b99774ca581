/*
 * Forwards mouse releases on the component it is attached to straight to the LUN masking panel's
 * header_mouseReleased handler, keeping no state of its own.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LUNMaskingWizardDialog$3 extends MouseAdapter {
		private final LUNMaskingWizardDialog.ConfigWizardLUNMaskingPanel panel;

		LUNMaskingWizardDialog$3(LUNMaskingWizardDialog.ConfigWizardLUNMaskingPanel panel) {
			this.panel = panel;
		}

		public void mouseReleased(MouseEvent e) {
			panel.header_mouseReleased(e);
		}
	}
