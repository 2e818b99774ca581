/*
 * Stops the remote management agent and portmapper services. install simply marks the two named
 * services as not running. checkAndStopInstalledServices takes an installation directory and
 * builds the paths of qlremote.exe and portmap.exe. It runs each program's unregister command only
 * when that program is registered as a service. The same localized status text is reported for
 * install and uninstall.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.smbw.QLRemoteInstallationTools;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.Utilities;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public abstract class CustomStopAgentServicesAction extends CustomCodeAction {
	
	/**
	 * A null directory means there is nothing to check, so the method returns without running
	 * anything.
	 */
	void checkAndStopInstalledServices(UninstallerProxy up, String instPath) {
		if (instPath == null)
			return;
		
		// up.substitute resolves the $/$ token in the joined path before the path is used for the
		// registration check and the command line.
		String agtPath = up.substitute(
				new StringBuffer().append(instPath).append("$/$").append("qlremote.exe").toString());
		
		OSServer.getInstance().logMessage(450, 
				"CustomStopAgentServicesAction.checkAndStopInstalledServices(): " +
				"got agent path:" + agtPath + "\n");

		boolean isAgentRegistered;
		String cmdLine = null;
		
		isAgentRegistered = QLRemoteInstallationTools.isRegisteredAgentService(agtPath);
        // The agent is removed with its -u option before the portmapper is checked. Each check is
        // independent, so one can run without the other.
        if (isAgentRegistered){        	
        	cmdLine = new StringBuffer().append(agtPath).append(" -u").toString();
        	Utilities.run(cmdLine, true);
        }        

		String pmPath = up.substitute(
				new StringBuffer().append(instPath).append("$/$").append("portmap.exe").toString());		

		if (QLRemoteInstallationTools.isRegisteredPortmapperService(pmPath)){
	        	cmdLine = new StringBuffer().append(pmPath).append(" /unregisterservice").toString();
	        	Utilities.run(cmdLine, true);
	    }         
	}	

	public void install(InstallerProxy ip) throws InstallException
	{
		// Only the running state changes here, and no unregister command is run during install.
		OSServer.getInstance().setServiceRunning("QLManagementAgentJava", false);
		OSServer.getInstance().setServiceRunning("portmap", false);
	}	

    public String getUninstallStatusMessage()
    {
        return SMBWConstants.getString("attempting_to_stop_services");
    }
    
    public String getInstallStatusMessage()
    {
        return SMBWConstants.getString("attempting_to_stop_services");
    }	
}
