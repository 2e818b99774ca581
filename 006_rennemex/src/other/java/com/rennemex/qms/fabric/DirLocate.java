/*
 * An installer custom action that, at install time, records the chosen install directory under
 * perfmon.installDir in that directory's existing local.properties file. Uninstall does nothing.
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
 * A custom code action for the SANbox install. Writes full installer path to local.properties file.
 */
public class DirLocate extends CustomCodeAction {
	private static final String SANbox_Manager = "SANbox_Manager";

	public DirLocate() {
	}

	/**
	 * @see com.zerog.ia.api.pub.CustomCodeAction#install
	 */
	public void install(final InstallerProxy ip) {
		// Installer variable for the directory the user chose; a null result skips the edit with a
		// message.
		final String dirName = ip.substitute("$USER_INSTALL_DIR$");
		if (dirName == null) {
			System.out.println("Can't set perfmon InstallDir location in local.properties.");
			return;
		}

		try {
			final File fileName = new File(dirName + "/local.properties");

			final Properties oldProps = new Properties();
			// The file must already exist; a FileNotFoundException goes to the catch below and
			// nothing is written.
			final FileInputStream in = new FileInputStream(fileName);
			try {
				oldProps.load(in);
			} finally {
				in.close();
			}
			oldProps.setProperty("perfmon.installDir" , dirName);
			// store rewrites the whole file with the loaded entries plus the new key, and
			// Properties does not keep their order.
			final FileOutputStream out = new FileOutputStream(fileName);
			try {
				oldProps.store(out, "Properties File");
			} finally {
				out.close();
			}

			System.out.println("Updated local.properties key 'perfmon.installDir' to ");
		}
		catch (final Exception e) {
			System.out.println("Can't set Dir location in local.properties:  "+e.getMessage()+".");
		}
	}

	/**
	 * @see com.zerog.ia.api.pub.CustomCodeAction#uninstall
	 */
	public void uninstall(final UninstallerProxy up) {
		return;
	}

	public String getInstallStatusMessage() {
		return "Setting Up SANboxManager properties file.";
	}

	public String getUninstallStatusMessage() {
		return null;
	}
}
