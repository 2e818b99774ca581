/*
 * An installer custom action that, on install, loads local.properties from the install directory,
 * sets its log.file.path key and writes the file back, while uninstall does nothing. Any failure
 * is printed to standard output instead of being thrown, so the installer carries on.
 */
package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class LogLocate extends CustomCodeAction
{
	private final static String SANbox_Manager = "SANbox_Manager";

	public void install(InstallerProxy ip) {
		String installLocation = ip.substitute("$USER_INSTALL_DIR$");
		// Both values come from the same installer variable, so log.file.path ends up set to the
		// install directory itself.
		String logLocation = ip.substitute("$USER_INSTALL_DIR$");
		if (installLocation == null || logLocation == null) {
			System.out.println("Can't set Log location in local.properties.");
			return;
		}
		
		try {
			File f = new File(installLocation + "/local.properties");
			Properties p = new Properties();
			FileInputStream in = new FileInputStream(f);
			try {
				p.load(in);
			} finally {
				in.close();
			}
			p.setProperty("log.file.path", logLocation);
			FileOutputStream out = new FileOutputStream(f);
			try {
				// store rewrites the whole file from the loaded keys, so the file's original
				// comments and key order are not kept.
				p.store(out, "Properties File");
			} finally {
				out.close();
			}
			System.out.println("Updated local.properties key 'log.file.path' to ");
		} 
		catch (Exception e) {
			System.out.println("Can't set Log location in local.properties:  "
					+ e.getMessage() + ".");
		}
	}

	public void uninstall(UninstallerProxy up) {}

	public String getInstallStatusMessage() {
		return "Setting Up SANboxManager properties file.";
	}

	public String getUninstallStatusMessage() {
		return null;
	}
}
