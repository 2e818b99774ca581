/*
 * Gathers a registry location, a registry value name and the run-mode command strings shared by
 * the wizard code.
 */
package com.rennemex.qms.hba.smbw;

public class SmbwCommons {

    public static final String SMBW_REG_BASE = "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW";

    public static final String SmbwMgmtValueName = "MGMT";

    // Commands that indicates a run mode.
    public static final String SmbwInitialRunMode = "SMBW_INITIAL_MODE";
    public static final String SmbwContinueInit = "SMBW_CONTINUE_INIT";
    public static final String NoHbaFoundExitRunMode = "NO_HBA_FOUND_EXIT";
}
