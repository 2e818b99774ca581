/*
 * Stops the installation as soon as it runs by calling abortInstallation with -1; its status
 * message is a localized FLWConstants string, and uninstall does nothing.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class AbortInstallAction extends CustomCodeAction
{
 	public void install(InstallerProxy ip) throws InstallException
    {
    	ip.abortInstallation(-1);
    }

    public void uninstall(UninstallerProxy up) throws InstallException
    {
    }

    public String getInstallStatusMessage()
    {
    	return FLWConstants.getString("configuration_complete,_exiting_wizard");
    }

    public String getUninstallStatusMessage()
    {
        return "";
    }
}
