/*
 * Groups the fixed Windows registry paths, value names and run-mode strings the wizard shares
 * across classes, all as compile-time constants with no behaviour of their own.
 */
package com.rennemex.qms.hba.smbw;

public class SmbwCommons
{

    public static final String SMBW_REG_BASE = "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW";
    public static final String SmbwMgmtValueName = "MGMT";
    public static final String SmbwInitialRunMode = "SMBW_INITIAL_MODE";
    public static final String SmbwContinueInit = "SMBW_CONTINUE_INIT";
    public static final String NoHbaFoundExitRunMode = "NO_HBA_FOUND_EXIT";
    /**
     * Equals SMBW_REG_BASE followed by a backslash and SmbwConfigureLunModeValue. Changing the
     * base path means editing this literal as well.
     */
    public static final String SmbwConfigureLunMode = "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW\\SMBW_CONFIGURE_LUN";
    public static final String SmbwConfigureLunModeValue = "SMBW_CONFIGURE_LUN";
    public static final String SMBW_NonMgmt = "SMBW_NONMANAGEMENT";
    public static final String SMBW_NoSupport = "SMBW_NO_SUPPORT";
    public static final String SMBW_UpdateDriver = "SMBW_UPDATE_DRIVER";
    public static final String SMBW_DRIVER_REG_BASE = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\ql2300\\Parameters\\Device";
    public static final String PreInstallInfNameValueName = "PRE_INSTALL_INF_NAME";

    public SmbwCommons()
    {
    }

}
