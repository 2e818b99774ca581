/*
 * Installer action that prefills the serial number and license key variables from
 * serialNumber.properties inside fmsn.jar, the same entry SaveSerialNum writes.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.QPropertiesUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.util.Properties;
import java.util.jar.JarFile;

public class ReadLicenseInfo extends CustomCodeAction
{
	public void install(InstallerProxy ip) {
		String installLocation = ip.substitute("$USER_INSTALL_DIR$");

		try {
			File f = new File(installLocation + File.separator + "fmsn.jar");
			Properties p = QPropertiesUtils.loadFromJar(new JarFile(f), "serialNumber.properties");

			String serialNumber = p.getProperty("serialNumber");
			String key = p.getProperty("key");

			// A missing property becomes an empty string; for the key, LicenseChecker reads an
			// empty string as registration only.
			ip.setVariable("$USER_SN_INFO_1$", (serialNumber != null) ? serialNumber  : "");
			ip.setVariable("$USER_SN_INFO_2$", (key           != null) ? key : "");
		} catch (Exception e) {
			ip.setVariable("$USER_SN_INFO_1$", "");
			ip.setVariable("$USER_SN_INFO_2$", "");
		}
	}

	public void uninstall(UninstallerProxy up) {}

	public String getInstallStatusMessage() {
		return "Reading software license information.";
	}

	public String getUninstallStatusMessage() {
		return null;
	}
}
