/* Stand-in for the installer API (com.zerog.ia.api.pub): the install-set choice of the installer host stand-in. */
package com.zerog.ia.api.pub;

public class InstallerResources
{
    private final ProxyBase proxy;

    InstallerResources(ProxyBase proxy) { this.proxy = proxy; }

    public void setChosenInstallSet(String installSet)
    {
        proxy.setVariable("$CHOSEN_INSTALL_SET$", installSet);
    }
}
