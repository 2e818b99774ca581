/*
 * Installer action whose install and uninstall steps both do nothing and whose status messages are
 * empty.
 */
package com.rennemex.acme.smbw;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Install location check action; install and uninstall do nothing.
 */

public class CustomCheckInstallLocationAction extends CustomCodeAction 
{
    /**
     * Has an empty body, so it never throws despite its declaration.
     */
    public void uninstall(UninstallerProxy ip)throws InstallException {}

    public void install( InstallerProxy ip )
    throws InstallException 
    {
    }

    public String getUninstallStatusMessage() { return "";}
    public String getInstallStatusMessage() 
    {
        return "";
    }
}
