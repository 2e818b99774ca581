/*
 * Lists fully qualified feature class names in two groups, driver stack and management software,
 * and each call returns a new array.
 */
package com.rennemex.acme.smbw;

public class SmbwFeatureDB
{
	public static String[] getDriverStackQLFeatures()
	{
		String[] arr = {"com.rennemex.acme.smbw.HpMpioDsmQLFeature", 
						 "com.rennemex.qms.hba.flw.HbaDriverQLFeature",
						 "com.rennemex.acme.smbw.QLRemoteFeature", 
						 "com.rennemex.acme.smbw.QLVolumeFeature"};
		return arr;
	}

	public static String[] getManagementSoftwareQLFeatures()
	{
		String[] arr = {"com.rennemex.acme.smbw.MsiVdsGuiFeature", 
						 "com.rennemex.acme.smbw.MsiHpVdsHwProviderFeature",
						 "com.rennemex.acme.smbw.SANboxQLFeature", 
						 "com.rennemex.acme.smbw.AcuQLFeature"};
		return arr;
	}
}
