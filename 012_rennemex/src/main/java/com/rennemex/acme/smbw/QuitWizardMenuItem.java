/*
 * A main-menu entry that is always enabled. It takes its label from the "quit" string and maps to
 * the installer variable "$IA_SHOW_QUIT_WIZARD_PANELS$"; selecting it does nothing here.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.smbw.SMBWConstants;

public class QuitWizardMenuItem implements MainMenuItem {
	public QuitWizardMenuItem() {
	}

	public String getItemDescription() {
		return SMBWConstants.getString("quit");
	}

	public String getItemIAString() {
		return "$IA_SHOW_QUIT_WIZARD_PANELS$";
	}
	public void handleItemSelected(boolean simulateOnly) {
	}

	public boolean enableItem() {
		return true;
	}
}
