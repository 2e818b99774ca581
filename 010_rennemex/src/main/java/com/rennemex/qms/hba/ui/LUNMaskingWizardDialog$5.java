/*
 * Forwards mouse presses to the LUN masking panel's enableAlljButton_mousePressed handler, so it
 * acts on press rather than on a full click.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LUNMaskingWizardDialog$5 extends MouseAdapter {
		private final LUNMaskingWizardDialog.ConfigWizardLUNMaskingPanel panel;

		LUNMaskingWizardDialog$5(LUNMaskingWizardDialog.ConfigWizardLUNMaskingPanel panel) {
			this.panel = panel;
		}

		public void mousePressed(MouseEvent e) {
			panel.enableAlljButton_mousePressed(e);
		}
	}
