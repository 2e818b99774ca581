package com.rennemex.acme.flw;

import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SubsystemId;
import com.rennemex.qms.hba.rpc.AdapterEntry;

/**
 * Class to calculate the run mode for the show SAN FLW
 */
public class ShowSANRunModeCalculator
	implements RunModeCalculator
{
	/**
	 * Returns the continue mode and sets the jump variable only when the driver reports at least
	 * one adapter. A null or empty array both give the initial mode.
	 */
	public String calculateRunMode(Object ip)
    {
		// We'll talk to the driver and determine whether it reports any adapters.
		boolean driverPresent = false;
		AdapterEntry[] adapters = OSServer.getInstance().getAdapters();

		if ( adapters != null && adapters.length > 0) {
			driverPresent = true;
		}

        getPresentAdapters();

		if (driverPresent) {
			FLWUtilities.setIAVar(ip,"$JUMP_TO_SEQUENCE$","SHOW_SAN_CONTINUE_INIT");
			return "SHOW_SAN_CONTINUE_INIT";
		} else {
			return "SHOW_SAN_INITIAL_MODE";
		}
    }


	/**
	 * Returns the list of supported adapters present on the machine
	 */
	String getPresentAdapters()
	{
		// Only subsystem ids that are found by device and vendor, and whose display name is
		// supported, add a description line. When none qualify, the method returns null rather
		// than "".
		SubsystemId[] ssids = OSServer.getInstance().getMachinePresentSubsystemIds();
		if (ssids == null)
			return null;
		String retVal = "";
		for (int i = 0; i < ssids.length; i++)
		{
			AdapterSubSystemID assid = AdapterSubSystemIDs.instance().findAdapterSubSystemID(ssids[i].m_device,
                ssids[i].m_vendor);
			if ((assid != null) && (OSServer.isSupportedAdapter(assid.getDisplayName())))
			{
				retVal = retVal + assid.getDescription() + "\n";
			}
        }

        if (retVal.equals(""))
            return null;
        else
            return retVal;
	}
}
