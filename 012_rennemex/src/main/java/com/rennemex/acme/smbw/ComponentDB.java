package com.rennemex.acme.smbw;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Installer action for driver components; install and uninstall do nothing.
 */
public class ComponentDB extends CustomCodeAction {

/**
 * Both hooks are empty, so this action changes nothing; its status messages are empty.
 */
public void install(InstallerProxy ip) {}
public void uninstall(UninstallerProxy ip) {}

public String getInstallStatusMessage() { return ""; }
public String getUninstallStatusMessage() { return "";}
}
