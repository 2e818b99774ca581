/* Stand-in for the installer API (com.zerog.ia.api.pub): an action the installer host stand-in runs at install or uninstall time. */
package com.zerog.ia.api.pub;

public abstract class CustomCodeAction
{
    public abstract void install(InstallerProxy ip) throws InstallException;
    public abstract void uninstall(UninstallerProxy up) throws InstallException;
    public abstract String getInstallStatusMessage();
    public abstract String getUninstallStatusMessage();
}
