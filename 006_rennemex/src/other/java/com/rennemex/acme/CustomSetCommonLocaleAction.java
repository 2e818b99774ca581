package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class CustomSetCommonLocaleAction extends CustomCodeAction {

	/**
	 * Copies $INSTALLER_LOCALE$ into node.option.default.locale in local.properties. Unlike the
	 * other actions, this runs on every platform. The locale variable is turned into a string
	 * outside the try, so if it is null the action ends.
	 */
	public void install(InstallerProxy ip) throws InstallException {
                        Object userInstallDir = null;

        // Get install directory
        userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

        // Determine locale
        String iaLocaleString  = ip.getVariable("$INSTALLER_LOCALE$").toString();    
        System.out.print("IA locale is: "+ iaLocaleString +"\n");

		// Any failure to read or write local.properties is logged and the install goes on.
		try {

			System.out.println("Updating local.properties setting the selected locale.");
			// Create a properties list with the system properties as defaults.
                        Properties p = new Properties(System.getProperties());
                        // Load the current perperties file from the node.
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties"));
			try {
				p.load(in);
			} finally {
				in.close();
			}
			// Set the default locale key value.
			p.setProperty("node.option.default.locale", iaLocaleString);
			// Save the node properties file contents back to the file system.
			FileOutputStream out = new FileOutputStream( userInstallDir + "/" + "local.properties");
			try {
				p.store(out, "Properties File");
			} finally {
				out.close();
			}
			System.out.println(new StringBuffer().append("Updated local.properties key 'node.option.default.locale' to value '").append(iaLocaleString).append("'").toString());

		} catch (Exception ex)
		{
			System.out.println("Unable to modfy SANbox Manager Fabric View, Exception:  " + ex.toString() + ".");
		}

	}

	public String getInstallStatusMessage() {
		// This is the message that will be displayed in the
		// installer to describe the action.
		return "Attempting to load localized resource";
	}

	public String getUninstallStatusMessage() {
		return "Attempting to load localized resource";
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
	}
}
