/*
 * Passes each key release from the license text field to LicenseDialog, where only Enter has an
 * effect.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LicenseDialog$3 extends KeyAdapter {
		private final LicenseDialog dialog;

		LicenseDialog$3(LicenseDialog dialog) { this.dialog = dialog; }

		public void keyReleased(KeyEvent e) {
			dialog.m_LicensejTextField_keyReleased(e);
		}
	}
