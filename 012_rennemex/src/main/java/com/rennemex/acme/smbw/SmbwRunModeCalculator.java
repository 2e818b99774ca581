/*
 * Chooses the installer run mode for the SMBW path from two checks: whether any adapters are
 * found, and whether management setup is recorded in the registry or implied by simulated hardware
 * on a management server.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.CustomMode3OptionsPanel;
import com.rennemex.acme.flw.FLWUtilities;
import com.rennemex.acme.flw.RunModeCalculator;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.util.WindowsRegistryElement;

public class SmbwRunModeCalculator implements RunModeCalculator
{
	public SmbwRunModeCalculator()
	{
	}
	
	public String calculateRunMode(Object ip)
    {
		boolean driverPresent = false;
		OSServer os = OSServer.getInstance();
		// Adapters are read before the mode check, so this query runs even when null is returned
		// below.
		AdapterEntry[] adapters = os.getAdapters();
		if(adapters != null && adapters.length > 0)
		{
			driverPresent = true;
		}
		
		if(!CustomMode3OptionsPanel.isSMBWMode(ip))
		{
			// Outside SMBW mode no run mode is chosen here.
			return null;
		}

		//check whether the management setup has been done
		boolean bMgmtDone = false;
		WindowsRegistryElement wre = OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT");
		if(wre != null)
		{
			// Only a string-typed MGMT value counts; its contents are not examined.
			if(wre.getType() == WindowsRegistryElement.REG_SZ)
			{
				bMgmtDone = true;
			}
		}

		if(!driverPresent)
		{
			return "SMBW_INITIAL_MODE";
		}

		// With simulated hardware on a management server, setup counts as done regardless of the
		// registry.
		if(OSServer.simulateHw() && (os != null) && (os.isMgmtServer()))
		{
			bMgmtDone = true;
		}

		if(!bMgmtDone)
		{
			// The IA variable is set as well as returned, so the installer jumps to the sequence
			// with the same name.
			FLWUtilities.setIAVar(ip, "$JUMP_TO_SEQUENCE$", "SMBW_CONTINUE_INIT");
			return "SMBW_CONTINUE_INIT";
		}
		
		return "3";
    }
   

}
