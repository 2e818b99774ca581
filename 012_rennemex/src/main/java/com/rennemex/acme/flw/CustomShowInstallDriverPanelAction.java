/*
 * Sets $SHOW_CustomInstallDriverPanel$ to "1" when $APP_RUN_MODE$ or $SHOW_DRIVERUPDATE_MODE3$ is
 * "1", unless $PHASE_2$ is "1", and to "0" otherwise; uninstalling does nothing.
 */
package com.rennemex.acme.flw;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class CustomShowInstallDriverPanelAction extends CustomCodeAction {

    public void uninstall(UninstallerProxy uninstallerProxy)
        throws InstallException
    {
    }

    public void install(InstallerProxy ip)
        throws InstallException
    {
		boolean bShow=false;

		// If any variable is unset, getVariable may return null and equals then throws; the catch
		// keeps bShow as computed so far and the variable is still written.
		try
		{
			if (ip.getVariable("$APP_RUN_MODE$").equals("1") ||
						ip.getVariable("$SHOW_DRIVERUPDATE_MODE3$").equals("1"))
	    			bShow = true;

			if (ip.getVariable("$PHASE_2$").equals("1")) 
		        bShow = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		System.out.print("CustomShowInstallDriverPanelAction: "+bShow+"\n");
		}

		String setString = "0";
		if (bShow)
				setString="1";

		ip.setVariable("$SHOW_CustomInstallDriverPanel$",setString);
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
