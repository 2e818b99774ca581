package com.rennemex.acme.flw;

import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SubsystemId;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;

/**
 * Chooses the installer run mode from properties, registry values, OS flags and adapters, and sets
 * installer variables along the way.
 */
public class MiniRunModeCalculator implements RunModeCalculator {

	/**
	 * Always returns MINI_INITIAL_MODE and sets no variables.
	 */
	public String calculateRunMode_demo(Object ip) {
		return "MINI_INITIAL_MODE";
	}

	@Override
	public String calculateRunMode(Object ip) {
		// Each display.*.hardware.provider flag is set to YES only when its property is exactly
		// "true". Otherwise the variable is left unset.
		String display_one_hardware_provider = "false";
		
		display_one_hardware_provider = Utilities.getProperty("display.one.hardware.provider");
		
		if(display_one_hardware_provider!=null && 
				display_one_hardware_provider.equals("true"))
		{
			FLWUtilities.setIAVar(ip, "$MINI_DISPLAY_ONE_HWPROVIDER$", "YES");
		}
		
		String display_hitachi_hardware_provider = "false";
		
		display_hitachi_hardware_provider = Utilities.getProperty("display.hitachi.hardware.provider");
		
		if(display_hitachi_hardware_provider!=null && 
				display_hitachi_hardware_provider.equals("true"))
		{
			FLWUtilities.setIAVar(ip, "$MINI_DISPLAY_HITACHI_HWPROVIDER$", "YES");
		}
		
		String display_emc_hardware_provider = "false";
		
		display_emc_hardware_provider = Utilities.getProperty("display.emc.hardware.provider");
		
		if(display_emc_hardware_provider!=null && 
				display_emc_hardware_provider.equals("true"))
		{
			FLWUtilities.setIAVar(ip, "$MINI_DISPLAY_EMC_HWPROVIDER$", "YES");
		}
		
		String display_ibm_hardware_provider = "false";
		
		display_ibm_hardware_provider = Utilities.getProperty("display.ibm.hardware.provider");
		
		if(display_ibm_hardware_provider!=null && 
				display_ibm_hardware_provider.equals("true"))
		{
			FLWUtilities.setIAVar(ip, "$MINI_DISPLAY_IBM_HWPROVIDER$", "YES");
		}
		
		String display_netapp_hardware_provider = "false";
		
		display_netapp_hardware_provider = Utilities.getProperty("display.netapp.hardware.provider");
		
		if(display_netapp_hardware_provider!=null && 
				display_netapp_hardware_provider.equals("true"))
		{
			FLWUtilities.setIAVar(ip, "$MINI_DISPLAY_NETAPP_HWPROVIDER$", "YES");
		}		
		/** 
		 Read the variable from the panel flow to determine 
		 whether the license file has been displayed yet or not 
		 */
		Object readLicenseVariable = FLWUtilities.readIAVar(ip,"$MINI_LICENSE$");

		/* If the variable is not set, i.e. this is the first time
		 * through, then set $MINI_LICENSE$ to "DISPLAY".  This
		 * an value which an InputPanel can pick up on to display the
		 * license before doing anything else.
		 */

		if(readLicenseVariable==null)
		{
			System.out.println("ReadLicenseVariable = null");
			System.out.println("Setting $MINI_LICENSE$ to DISPLAY");
			FLWUtilities.setIAVar(ip,"$MINI_LICENSE$","DISPLAY");

		}
		else if(readLicenseVariable.toString().equals("DISPLAYED_ONCE"))
		{
			/* In this case, we've already displayed the license to the user.
			 * So set $MINI_LICENSE$ to that you do NOT want to display
			 * the license again - set that value to "DONOT_DISPLAY"
			 */
			System.out.println("ReadLicenseVariable = DISPLAYED_ONCE");
			FLWUtilities.setIAVar(ip,"$MINI_LICENSE$","DONOT_DISPLAY");
		}
		else
		{
			/* shouldn't get in here ever */
			System.out.println(	"ReadLicenseVariable =" + 
								readLicenseVariable.toString() );
		}
		
		System.out.println("Trying to read License registry key for display");
		
		// if the license has already been displayed, do not display it again
		// and reset the registry value
		WindowsRegistryElement wreLicense =
			OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
			"License");
		// A registry value of "true" overrides the license state chosen above. Writing "false"
		// back means this applies only to the first run after the reboot.
		if(wreLicense != null && wreLicense.getValue().equals("true"))
		{
			System.out.println("License has been displayed once...don't display it after autoreboot");
			System.out.println("ReadLicenseVariable = DISPLAYED_ONCE");
			FLWUtilities.setIAVar(ip,"$MINI_LICENSE$","DONOT_DISPLAY");
			System.out.println("***********Writing Registry value************");
			System.out.println("MiniCommons.MiniLicense = License");
			OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
			WindowsRegistryElement wre = new WindowsRegistryElement();
			wre.setValue(1, "false");
			OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "License", wre);
		}

		/* If in demo mode, ignore the MGMT value.  Treat it
		 * as not installed.
		 */
		if(OSServer.isDemoMode())
		{
			System.out.println("Demo Mode = true");
			System.out.println("Setting $MINI_LICENSE$ to DISPLAYED_ONCE");
			FLWUtilities.setIAVar(ip,"$MINI_LICENSE$","DISPLAYED_ONCE");
			return "MINI_INITIAL_MODE";
		}

		// The order matters here. XP wins first, then AMD64 on 2000, then IA64. These modes do not
		// set $JUMP_TO_SEQUENCE$.
		if (OSServer.bWXP )
		{
			return "MINI_XP";
		}
		
		if (OSServer.bAMD64 && OSServer.bW2k)
		{
			return "MINI_2000AMD64";
		}
		
		// Mini installer not supported for IA64
		if (OSServer.bIA64)
		{
			System.out.println("We don't support IA64");
			return "MINI_IA64";
		}
		
		// The driver counts as present when it reports at least one adapter. Physical hardware is
		// checked separately through subsystem ids.
		boolean driverPresent = false;
		AdapterEntry ae[] = OSServer.getInstance().getAdapters();
		if (ae != null && ae.length > 0)
		{
			driverPresent = true;
		}
		String physicalAdapters = getPresentAdapters();
		
		// Without a supported adapter the run exits, even when a driver is present.
		if(physicalAdapters == null)
		{
			System.out.println("No HBA Found....Exiting");
			return "NO_HBA_FOUND_EXIT";
		}
		if(driverPresent)
		{
			String driverString = OSServer.getInstance().getminiDriverPath();
		    // A null driver path means no update is needed.
		    if(driverString == null)
		    {
		    	System.out.println("No need to update the driver");

				if(OSServer.bW2k)
				{
					System.out.println("System is 2000");
					FLWUtilities.setIAVar(ip, "$JUMP_TO_SEQUENCE$", "MINI_2000");
					return "MINI_2000";
				}
				else if(OSServer.bAMD64)
				{
					System.out.println("System is either AMD64");
					FLWUtilities.setIAVar(ip, "$JUMP_TO_SEQUENCE$", "MINI_AMD64");
					return "MINI_AMD64";
				}
				if(OSServer.bW2k)
				{
					System.out.println("System is 2000");
			    	FLWUtilities.setIAVar(ip, "$JUMP_TO_SEQUENCE$", "MINI_2000");
			    	return "MINI_2000";
				}
				else if(OSServer.bAMD64)
				{
					System.out.println("System is either AMD64");
			    	FLWUtilities.setIAVar(ip, "$JUMP_TO_SEQUENCE$", "MINI_AMD64");
					return "MINI_AMD64";
				}
				// Get the jump value from registry if it exists 
				WindowsRegistryElement wreMgt =
					OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
					"MGMT");
				if(wreMgt != null)
				{

					if(wreMgt.getType() == WindowsRegistryElement.REG_SZ)
					{
						FLWUtilities.setIAVar(ip, "$JUMP_TO_SEQUENCE$", "MINI_PHASE_2");
						return "MINI_PHASE_2";
					}
				}	
				// Whether or not this value exists, the result is MINI_CONTINUE_INIT. Its presence
				// only adds a trace of its type.
				WindowsRegistryElement wre = 
					OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW","MINI_INITIAL_MODE");
				if(wre != null)
				{
					System.out.println("Windows Reg value (wre) = "+wre.getType());
					FLWUtilities.setIAVar(ip, "$JUMP_TO_SEQUENCE$", "MINI_CONTINUE_INIT");
					return "MINI_CONTINUE_INIT";
				}
				FLWUtilities.setIAVar(ip, "$JUMP_TO_SEQUENCE$", "MINI_CONTINUE_INIT");
				return "MINI_CONTINUE_INIT";
		    }
		    else
		    {
		    	System.out.println("Need to update the driver.");
		    	System.out.println("Setting $MINI_LICENSE$ to DISPLAYED_ONCE");
		    	// Marking the license DISPLAYED_ONCE makes the next pass through this method set
		    	// DONOT_DISPLAY.
		    	FLWUtilities.setIAVar(ip, "$MINI_LICENSE$", "DISPLAYED_ONCE");
		    	return "MINI_DRIVER_UPDATE_MODE";
		    }
		}
		else{
			//No need to uninstall the driver. Just continue with the Mini flow.
			System.out.println("MiniRunModeCalculator.java : Driver not present");
			System.out.println("Setting $MINI_LICENSE$ to DISPLAYED_ONCE");
			FLWUtilities.setIAVar(ip, "$MINI_LICENSE$", "DISPLAYED_ONCE");
			// AMD64 is checked after 2000, so if both flags hold, the jump becomes MINI_AMD64.
			if(OSServer.bW2k)
			{
			System.out.println("System is 2000");
			FLWUtilities.setIAVar(ip, "$JUMP_TO_SEQUENCE$", "MINI_2000");
			}
			if(OSServer.bAMD64)
			{
				System.out.println("System is either AMD64");
				System.out.println("Jump Sequence set to AMD64");
				FLWUtilities.setIAVar(ip, "$JUMP_TO_SEQUENCE$", "MINI_AMD64");
			}
		}
		
		return "MINI_INITIAL_MODE";
	}	
    
    // This method is used to get the details of all the present supported adapters.
    String getPresentAdapters()
    {
    	SubsystemId ssids[] = OSServer.getInstance().getMachinePresentSubsystemIds();
    	if(ssids == null)
    		return null;
    	
    	String retVal = "";
    	
    	for(int i = 0; i < ssids.length; i++)
    	{
    		AdapterSubSystemID assid = 
    			AdapterSubSystemIDs.instance().findAdapterSubSystemID(	ssids[i].m_device , 
    																	ssids[i].m_vendor);
    		if(assid != null)
    			if(OSServer.isSupportedAdapter(assid.getDisplayName()))
    				retVal+=assid.getDescription()+"\n";
    	}
    	if(retVal.equals(""))
    	{
    		return null;
    	}
    	return retVal;    	
    }


}
