package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

/**
 * Checks behind the NVRAM settings warnings of the SAN NVRAM wizard.
 */
public class NVRAMWarning
{
	/**
	 * On a hypervisor host the adapter BIOS setting may be changed only when the port runs the
	 * hypervisor's own driver build, whose version carries the vmware_driver_substring marker
	 * (for example 7.08-vm33).
	 */
	public static boolean vmwareUpgradeOpRomVersionMatch(String driverVersion)
	{
		return driverVersion.indexOf(HBAConstants.getString("vmware_driver_substring")) != -1;
	}
}
