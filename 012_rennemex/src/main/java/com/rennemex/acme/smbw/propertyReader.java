/*
 * Defines an installer custom code action whose install and uninstall hooks do nothing. Both
 * status-message getters throw UnsupportedOperationException, so any caller asking for a message
 * gets an exception instead of text.
 */
package com.rennemex.acme.smbw;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class propertyReader extends CustomCodeAction
{
    
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
    {
    }

 public void install(InstallerProxy installerProxy) throws InstallException
    {
    }
    
    public String getUninstallStatusMessage()
    {
        throw new UnsupportedOperationException("Method getUninstallStatusMessage() not yet implemented.");
    }
    
    public String getInstallStatusMessage()
    {
        throw new UnsupportedOperationException("Method getInstallStatusMessage() not yet implemented.");
    }
    
}
