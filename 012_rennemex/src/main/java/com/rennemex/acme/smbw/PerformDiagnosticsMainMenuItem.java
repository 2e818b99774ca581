/*
 * Main menu entry for running diagnostics. enableItem makes it available only when OSServer
 * reports at least one adapter, so a null or empty list disables it, and selecting it triggers no
 * action here.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.smbw.SMBWConstants;

public class PerformDiagnosticsMainMenuItem implements MainMenuItem {
	public String getItemDescription() {
		return SMBWConstants.getString("perform_diagnostics");
	}

	public String getItemIAString() {
		return "$IA_SHOW_PERFORM_DIAGNOSTICS_PANELS$";
	}

	public void handleItemSelected(boolean disable) {
	}

	public boolean enableItem() {
		AdapterEntry[] aea = OSServer.getInstance().getAdapters();

		if ((aea != null) && (aea.length > 0)) {
			return true;
		}

		return false;
	}
}
