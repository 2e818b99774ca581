/*
 * A main-menu entry for software uninstall, labelled from "uninstall_software" and mapped to
 * "$IA_SHOW_SW_UNINSTALL_PANELS$". enableItem returns false, so the entry is reported as disabled.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.smbw.SMBWConstants;

public class UninstallSoftwareMainMenuItem implements MainMenuItem
{
	public UninstallSoftwareMainMenuItem()
	{
	}

	public String getItemDescription()
	{
		return SMBWConstants.getString("uninstall_software");
	}

	public String getItemIAString()
	{
		return "$IA_SHOW_SW_UNINSTALL_PANELS$";
	}
	public void handleItemSelected(boolean simulateOnly)
	{
	}

	public boolean enableItem()
	{
		return false;
	}
}
