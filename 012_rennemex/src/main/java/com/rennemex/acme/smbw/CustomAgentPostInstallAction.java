/*
 * Runs after files are installed. Install reads the user install directory variable, appends the
 * installer's path-separator token and the executable name, and passes the result to the proxy's
 * substitute. Uninstall does nothing, and only the install step has a localized status message.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Custom code action for QMS Agent installer.
 */

public class CustomAgentPostInstallAction extends CustomCodeAction 
{

    public CustomAgentPostInstallAction() 
    {
        super();
    }
	
    public void uninstall(UninstallerProxy ip)throws InstallException {}

    public void  install( InstallerProxy ip )
    throws InstallException 
    {
        // toString is called directly on the variable value, so an unset variable raises an
        // exception here.
        String insPath = ip.getVariable("$USER_INSTALL_DIR$").toString();
        ip.substitute(insPath + "$/$" + "portmap.exe");   
    }
    
    public String getUninstallStatusMessage() { return "";}
    public String getInstallStatusMessage() 
    {
    	return SMBWConstants.getString("configuring_agent_services");
    }
}
