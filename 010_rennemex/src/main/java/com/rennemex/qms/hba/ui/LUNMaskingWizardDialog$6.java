/*
 * Forwards mouse presses to the LUN masking panel's disableAlljButton_mousePressed handler, so it
 * acts on press rather than on a full click.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LUNMaskingWizardDialog$6 extends MouseAdapter {
		private final LUNMaskingWizardDialog.ConfigWizardLUNMaskingPanel panel;

		LUNMaskingWizardDialog$6(LUNMaskingWizardDialog.ConfigWizardLUNMaskingPanel panel) {
			this.panel = panel;
		}

		public void mousePressed(MouseEvent e) {
			panel.disableAlljButton_mousePressed(e);
		}
	}
