/*
 * Installer action whose install step asks the shared OSServer instance to update its driver
 * database; the uninstall step does nothing.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.OSServer;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

//com.rennemex.acme.flw.CustomValidateDriverAction
public class CustomValidateDriverAction extends CustomCodeAction {


	
  ////////////////////////////////////////////////////////////////////////
  // install/uninstall methods
  ////////////////////////////////////////////////////////////////////////

  public String getInstallStatusMessage() {
    throw new UnsupportedOperationException("Method getInstallStatusMessage() not yet implemented.");
  }

  public String getUninstallStatusMessage() {
    throw new UnsupportedOperationException("Method getUninstallStatusMessage() not yet implemented.");
  }

  public void install(InstallerProxy ip)
          throws InstallException {
	  // Whatever getUpdateDriverDB returns is discarded, so the action reports no result of its
	  // own.
	  OSServer.getInstance().getUpdateDriverDB();
  }

  /**
   * Uninstall performs no work, so removing the product does not reverse the driver database
   * update.
   */
  public void uninstall(UninstallerProxy up)
          throws InstallException {
  }

  ////////////////////////////////////////////////////////////////////////
}
