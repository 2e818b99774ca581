/*
 * Holds only string constants. These are full registry key paths under HKEY_LOCAL_MACHINE, the
 * value names used beneath them, and tokens that name run modes and platform cases. Every field is
 * public static final, so callers read them as compile-time constants.
 */
package com.rennemex.qms.hba.flw;

public class MiniCommons 
{
	/**
	 * Key paths include the hive name. Each doubled backslash is a single backslash in the string
	 * at run time.
	 */
	public static final String MINI_REG_BASE = "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW";
	public static final String MINI_QLvolume_REG_BASE = "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\QLPartition\\Agent";
	public static final String MINI_SANsurfer_Express_REG_BASE = "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SANsurfer Express";
	public static final String MiniMgmtValueName =  "MGMT";
	/**
	 * Unlike the other bases, which sit under SOFTWARE, this one points into a driver service's
	 * Parameters\Device key under CurrentControlSet.
	 */
	public static final String MINI_REG_DRIVER_BASE = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\ql2300\\Parameters\\Device";
    /**
     * These tokens are plain strings. Compare them with equals, because a value read back from
     * storage is not the same object as the constant.
     */
    public static final String NoHbaFoundExitRunMode = "NO_HBA_FOUND_EXIT";
    public static final String MiniDriverUpdateRunMode = "MINI_DRIVER_UPDATE_MODE";
    public static final String MiniInitialRunMode = "MINI_INITIAL_MODE";
    public static final String MiniContinueInit = "MINI_CONTINUE_INIT";
    public static final String MiniPhase2 = "MINI_PHASE_2";
    public static final String MINI_NOT_W2k3 = "MINI_NOT_W2k3";
    public static final String MINI_AMD64 = "MINI_AMD64";
    public static final String MINI_IA64 = "MINI_IA64";
    public static final String MINI_2000 = "MINI_2000";
    public static final String MINI_2000AMD64 = "MINI_2000AMD64";
	public static final String MINI_XP = "MINI_XP";
	public static final String MiniLicenseDisplay = "DISPLAY";
	public static final String MiniLicenseDisplayedOnce = "DISPLAYED_ONCE";
	public static final String MiniSANsurferExpressVersion = "Version";
	public static final String MiniLicense = "License";
	public static final String MiniPreInstallDriver = "MINI_PRE_INSTALL_DRIVER";
	public static final String MINI_IBM_PROVIDER_REG_BASE = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Storage\\SMprovider\\IBM";
	public static final String MINI_IBM_PROVIDER_Value_Name = "Allow_Unreg_Hbas";
    
}
