/*
 * Marks this machine as not a management server in both the registry and OSServer's in-memory
 * flag. The key is created first so that the MGMT value, a type 1 string "false", has a key to go
 * under. With both set, isSmbwFirstRun returns false and CustomShowInstallSWPanelRule.isMgmtServer
 * returns false, both in simulated mode and with real hardware.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.util.WindowsRegistryElement;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class CustomSetNonMgmtServerAction extends CustomCodeAction
{	
    public CustomSetNonMgmtServerAction()
    {
    }
    
    public void uninstall(UninstallerProxy up) throws InstallException
    {
    }
    
    public void install(InstallerProxy ip) throws InstallException{
    	OSServer.getInstance().createWindowsRegistryKey(CustomSetSMBWWizardMode.REG_KEY);
        WindowsRegistryElement wre = new WindowsRegistryElement();
        wre.setValue(1, "false");
    	OSServer.getInstance().setWindowsRegistryValue ( CustomSetSMBWWizardMode.REG_KEY, "MGMT", wre);
    	OSServer.getInstance().setMgmtServer(false);
    	OSServer.getInstance().traceMessage(425, "setting reg entry");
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
