/*
 * Writes the installer's chosen locale into local.properties in the user install directory during
 * install, and does nothing on uninstall. The file is read into a ThruProperties object, the
 * node.option.default.locale key is set, and the properties are stored back over the same file.
 * Exceptions from the file update are caught and printed instead of being thrown.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CustomSetCommonLocaleAction extends CustomCodeAction 
{
	public void uninstall(UninstallerProxy up) throws InstallException 
	{
	}

	public void install(InstallerProxy ip) throws InstallException 
	{
		Object userInstallDir = null;
		userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
		
		String iaLocaleString = ip.getVariable("$INSTALLER_LOCALE$").toString();
		
		System.out.print("IA locale is: " + iaLocaleString + "\n");
		
		try
		{
		    // Need to read current local.properties
	        System.out.println("Updating local.properties setting the selected locale.");
			ThruProperties properties = new ThruProperties(System.getProperties());
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties"));
			// The input stream is closed in finally, so the file is released before the same path
			// is reopened for writing.
			try { properties.load(in); } finally { in.close(); }
			
			// Update local.properties default locale variable.
			properties.setProperty("node.option.default.locale", iaLocaleString);
			// Opening a FileOutputStream truncates the file, so the load above must come first or
			// every other key would be lost.
			FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "local.properties");
			try { properties.store(out, "Properties File"); } finally { out.close(); }
 			System.out.println("Updated local.properties key 'node.option.default.locale' to value '" + iaLocaleString + "'");
		}
		catch(Exception ex)
		{
	        System.out.println("Unable to modfy SANbox Manager Fabric View, Exception:  " + ex.toString() + ".");
		}

	}
	
	//override getUninstallStatusMessage()
  public String getUninstallStatusMessage() 
  {
     return "Attempting to load localized resource";
  }

  //override getInstallStatusMessage()
  public String getInstallStatusMessage() 
  {
     return "Attempting to load localized resource";
  }

}
