/*
 * Holds the registry location and the installer variable names shared by the other actions in this
 * package, and provides an install action that depends on the run mode. REG_KEY is the key under
 * which other classes read and write the MGMT value. The SHOW_ and stage constants are only
 * declared here; this class reads none of them.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.CustomMode3OptionsPanel;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Clears the jump to the SMBW init sequence when the install is not
 * running in SMBW mode.
 */
public class CustomSetSMBWWizardMode extends CustomCodeAction{
	
    public static final String JUMP_TO_SMBW_INIT_SEQUENCE =
        "$JUMP_TO_SMBW_INIT_SEQUENCE$";

    public static final String REG_BASE = "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation";
    public static final String REG_SUBKEY = "SMBW";
    /**
     * Built from the base and subkey joined by a single backslash, so changing either constant
     * moves the key that every MGMT read and write uses.
     */
    public static final String REG_KEY = REG_BASE + "\\" + REG_SUBKEY;
    public static final String REG_SMBW_WIZARD_STAGE = "WizardStage";
    public static final String Uninitialized = "Uninitialized";
    public static final String DriverInstallDone = "DriverInstallDone";
    public static final String VerifyDone = "VerifyDone";

    public static final String SHOW_SMBW_DRIVER_INSTALL = "$SHOW_SMBW_DRIVER_INSTALL$";    
    public static final String SHOW_SMBW_VERIFY = "$SHOW_SMBW_VERIFY$";    
    public static final String SHOW_SMBW_GUI_MODE_SELECT = "$SHOW_SMBW_GUI_MODE_SELECT$";
	
    public void uninstall(UninstallerProxy ip) throws InstallException
    {
       
    }
    
    /**
     * In SMBW mode the method changes nothing, so the jump variable keeps whatever value the
     * installer already holds.
     */
    public void install(InstallerProxy ip) throws InstallException
    {
    	if (!CustomMode3OptionsPanel.isSMBWMode(ip)){
    		ip.setVariable(JUMP_TO_SMBW_INIT_SEQUENCE, "0");	
    		return;
    	}
    }

    public String getUninstallStatusMessage()
    {
        return "";
    }

    public String getInstallStatusMessage()
    {
        return "";
    }

}
