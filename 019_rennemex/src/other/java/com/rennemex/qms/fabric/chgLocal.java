/*
 * Sets node.option.default.locale in the install directory's local.properties to the installer
 * locale by loading the file, changing that one key and storing it back. If either installer
 * variable is null, nothing is written and only a message is printed.
 */
package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
  * Custom Action to set the default locale in local.properties
  * from the installer locale.
  */
public class chgLocal extends com.zerog.ia.api.pub.CustomCodeAction {

	public void install(com.zerog.ia.api.pub.InstallerProxy ip) {
		String installDir = ip.substitute("$USER_INSTALL_DIR$");
		String instLocale = ip.substitute("$INSTALLER_LOCALE$");
		// Both values must be non-null; otherwise the file is left untouched.
		if (installDir != null && instLocale != null)
			try {
				File propsFile = new File(installDir+"/local.properties");
				Properties props = new Properties();
				FileInputStream in = new FileInputStream(propsFile);
				try {
					// Loading must finish and the input stream must close before the same file is
					// reopened for writing below.
					props.load(in);
				} finally {
					in.close();
				}
				props.setProperty("node.option.default.locale", instLocale);
				// Opening this stream truncates the file, so the file is rewritten only from the
				// loaded properties.
				FileOutputStream out = new FileOutputStream(propsFile);
				try {
					props.store(out, "Properties File");
				} finally {
					out.close();
				}
				System.out.println("Updated local.properties key 'node.option.default.locale' to " + instLocale);
				}
			catch (Exception e) {
				// Failures, such as a missing file, are only logged; no result variable is set.
				System.out.println("Can't set locale in local.properties:  "+ e.getMessage() + ".");
				}
		else
			System.out.println("Can't set locale in local.properties.");
	}


	public String getInstallStatusMessage() {
		return "Setting Up SanSurfer2 properties file.";
	}


	public String getUninstallStatusMessage() {
		return null;
	}


	public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up) {
	}

}
