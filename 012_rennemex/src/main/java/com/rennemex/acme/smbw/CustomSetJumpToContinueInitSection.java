/*
 * Decides, at install time, whether the wizard should jump ahead to continue initialization after
 * a driver update, and stores the answer in an installer variable as "1" or "0". The jump is
 * needed only in SMBW mode on a first run. A first run means no management-server choice is stored
 * yet. That choice is the MGMT string value under the wizard's registry key, and setMgmtServer
 * writes it as "true" or "false". With simulated hardware the registry is skipped and the server
 * object answers instead.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.CustomMode3OptionsPanel;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.util.WindowsRegistryElement;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class CustomSetJumpToContinueInitSection extends CustomCodeAction
{	
    public static final String CONTINUE_INIT_AFTER_DRIVER_UPDATE = "$CONTINUE_INIT_AFTER_DRIVER_UPDATE$";
    public void uninstall(UninstallerProxy up) throws InstallException
    {
    }
    
    public void install(InstallerProxy ip) throws InstallException
    {
    	// The variable is written in both branches, so after each run it holds a definite value,
    	// replacing any "1" left by an earlier pass.
    	if (jumpToContinueInitRequired(ip)){
    		ip.setVariable(CONTINUE_INIT_AFTER_DRIVER_UPDATE, "1");
    	} else {
    		ip.setVariable(CONTINUE_INIT_AFTER_DRIVER_UPDATE, "0");    		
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
    
    /**
     * Only a REG_SZ MGMT value equal to "true" or "false", in any case, counts as a recorded
     * choice. A missing value, another type, or text such as "yes" all return true.
     */
    public static boolean isSmbwFirstRun(){    	
    	// In simulation, a missing server instance or a non-management server both count as a
    	// first run.
    	if (OSServer.simulateHw()){
	    	if (OSServer.getInstance() != null && OSServer.getInstance().isMgmtServer())
	    		return false;
	    	else 
	    		return true;
    	}
        // HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW
    	WindowsRegistryElement wre = OSServer.getInstance().getWindowsRegistryValue (
    			CustomSetSMBWWizardMode.REG_KEY, "MGMT");
	    if (wre != null) {
	    	if (wre.getType() == WindowsRegistryElement.REG_SZ) {
	    		String mgmt = wre.getValue().toString();
	    		
		    	if (mgmt.equalsIgnoreCase("true") || 
		    			mgmt.equalsIgnoreCase("false")) {
		    		return false;
		    	}
	    	}
	    }
    	return true;
    }
    
    public static void setMgmtServer(boolean mgmt){
    	String set = "false";
    	if (mgmt) 
    		set = "true";
    	// The key is created before the value is written, so the write also works on a machine
    	// where the key does not exist yet.
    	OSServer.getInstance().createWindowsRegistryKey(CustomSetSMBWWizardMode.REG_KEY);
        WindowsRegistryElement wre = new WindowsRegistryElement();
        wre.setValue(1, set);
    	OSServer.getInstance().setWindowsRegistryValue ( CustomSetSMBWWizardMode.REG_KEY, "MGMT", wre);
    }
    
    public static  boolean jumpToContinueInitRequired(Object proxy){
    	boolean jumpOver = false;
    	// The && short-circuits, so the registry is read only when SMBW mode is active. Both
    	// conditions must hold for the jump.
    	if ( CustomMode3OptionsPanel.isSMBWMode(proxy) && isSmbwFirstRun()){
    		jumpOver = true;
    	}
    	return jumpOver;
    }

}
