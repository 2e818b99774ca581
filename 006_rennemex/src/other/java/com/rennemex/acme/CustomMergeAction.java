/*
 * Merges a previously installed local.properties, kept under update/ in the install directory,
 * into the newly installed one, with the old values winning. It then forces a fixed set of feature
 * keys on, writes the result over the new file and deletes the old copy. Afterwards, if an
 * installer variable is TRUE, it sets node.auto.connect to false in the same file. One catch
 * covers both steps and only prints, so an exception in the merge also skips the second step.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class CustomMergeAction extends CustomCodeAction {

	public CustomMergeAction() {
		super();
		return;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#getInstallStatusMessage()
	 */
	public String getInstallStatusMessage() {
		return "Merging Properties files.";
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#getUninstallStatusMessage()
	 */
	public String getUninstallStatusMessage() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#install(com.zerog.ia.api.pub.InstallerProxy)
	 */
	public void install(InstallerProxy ip) {
		Object userInstallDir = null;

		userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

		try {
			// The platform separator is used to build both paths; on Mac OS X or Linux the old
			// file is <install dir>/update/local.properties.
			String separatorString = System.getProperties().getProperty("file.separator");

			//merge old properties file and new properties file over writing the new local.properties file.
			String newPath = userInstallDir + separatorString + "local.properties";
			String oldPath = userInstallDir + separatorString + "update" + separatorString + "local.properties";

			System.out.println("The file separator is:  " + separatorString + ".");
			System.out.println("The new path is:  " + newPath + ".");
			System.out.println("The old path is:  " + oldPath + ".");

			File oldLocalPropertiesFile = new File(oldPath);

			// The merge is skipped when the old file is missing, a directory or unreadable, and
			// the new file is then left as installed.
			if (oldLocalPropertiesFile.exists() && !oldLocalPropertiesFile.isDirectory() && oldLocalPropertiesFile.canRead()) {
				System.out.println("Merging local.properties file with prior installed SANsurfer,\n  Old properties take precendence.");
				Properties props = new Properties();
				// Loading the new file first and the old one second into one Properties lets every
				// old key replace the new value, while keys only in the new file survive. For
				// example, new a=1,b=2 with old a=9 gives a=9,b=2; the forced keys below are set
				// after both loads, so they override the old file too.
				try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(newPath))) {
					props.load(in);
				}
				try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(oldPath))) {
					props.load(in);
				}

				//Always enable the new topology and the other features below.
                props.setProperty("node.option.new.topology.enable", "true");
                props.setProperty("node.option.new.topology.switch.enable", "true");
                props.setProperty("node.option.web.updates.enabled", "true");
                props.setProperty("node.config.sfp.dmi.enabled", "true");
                props.setProperty("node.config.san.optionrom.wizard.enabled", "true");
                props.setProperty("node.config.san.driverupdate.wizard.enabled", "true");
                props.setProperty("node.config.settings.restore.defaults.enabled", "true");
                props.setProperty("node.config.san.nvram.wizard.enabled", "true");
                props.setProperty("node.config.unsupported.lun.config.target", "nvs,ncpn");
                props.setProperty("node.config.san.iidma.wizard.enabled", "true");
                props.setProperty("node.config.iidma.enabled", "true");

				// store writes only the merged keys, under the "Merged file" header, so comments
				// and key order from either source file are not kept.
				try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(newPath))) {
					props.store(out, "Merged file");
				}

				// delete the old properties file
				oldLocalPropertiesFile.delete();
			}
			else {
				System.out.println("Skipping Merge of local.properties file no prior local.properties - filter.");
			}

			// This step runs whether or not a merge happened. The value is compared to TRUE
			// ignoring case, so null or any other value leaves the file alone.
			Object suseThreadsValue = ip.getVariable("$CUSTOM_SUSE_PROCESS_THREADS_VALUE$");
			if (suseThreadsValue != null && suseThreadsValue.toString().equalsIgnoreCase("TRUE"))
			{
					Properties props = new Properties();
					try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(newPath))) {
						props.load(in);
					}
					props.setProperty("node.auto.connect", "false");
					try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(newPath))) {
						props.store(out, "Merged file");
					}
			}
		}
		catch (Exception e) {
			System.out.println("Unable to Merge local.properties file, Exception:  " + e.toString() + ".");
		}

		return;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#uninstall(com.zerog.ia.api.pub.UninstallerProxy)
	 */
	public void uninstall(UninstallerProxy uninstallerProxy) {
		return;
	}
}
