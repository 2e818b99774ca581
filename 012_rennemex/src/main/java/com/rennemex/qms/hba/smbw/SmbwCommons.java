package com.rennemex.qms.hba.smbw;

/**
 * These are the registry paths and value names shared by the wizard. Each backslash is doubled in
 * the Java literal, so at run time the paths contain single backslashes between keys.
 */
public class SmbwCommons {

	/**
	 * The base registry path used by the wizard.
	 */
	public static final String SMBW_REG_BASE="HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW";

	/**
	 * The value name that will store the mgmt key value 
	 */
	public static final String SmbwMgmtValueName="MGMT";

	/**
	 * Indicates if to continue with the first step of the wizard 
	 */
	public static final String SmbwInitialRunMode="SMBW_INITIAL_MODE";

	/**
	 * Indicates if to continue with the wizard
	 */
	public static final String SmbwContinueInit="SMBW_CONTINUE_INIT";

	/**
	 * Indicates if no hba was found on the system
	 */
	public static final String NoHbaFoundExitRunMode="NO_HBA_FOUND_EXIT";
	
    // registry key holding the HBA driver's device parameters
	public static final String SMBW_DRIVER_REG_BASE="HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\ql2300\\Parameters\\Device";

	/**
	 * The value name that will be used to indicate 
	 * which Inf file is the right one for the driver
	 */
	public static final String PreInstallInfNameValueName="PRE_INSTALL_INF_NAME";

}
