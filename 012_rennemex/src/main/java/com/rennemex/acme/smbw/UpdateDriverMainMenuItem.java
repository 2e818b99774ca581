/*
 * A main-menu entry that is always enabled and maps to the driver update panels. Its label is
 * chosen from the adapters currently reported by OSServer.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.smbw.SMBWConstants;

public class UpdateDriverMainMenuItem implements MainMenuItem
{
	public UpdateDriverMainMenuItem()
	{
	}

	public String getItemDescription()
	{
		String key = null;
		AdapterEntry [] aea = OSServer.getInstance().getAdapters();
				
		// A null or empty adapter list selects "install_driver", and one or more adapters select
		// "update_driver". The query runs on every call, so the label follows the current
		// hardware.
		if(aea != null && aea.length > 0)
		{
			key = "update_driver";
		}
		else
		{
			key = "install_driver";
		}
		return SMBWConstants.getString(key);
	}

	public String getItemIAString()
	{
		return "$IA_SHOW_UPDATE_DRIVER_PANELS$";
	}

	public void handleItemSelected(boolean simulateOnly)
	{
	}

	public boolean enableItem()
	{
		return true;
	}
}
