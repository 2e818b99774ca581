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

/**
 * This class updates a newly installed local.properties file with an old install one if it
 * exists.  It alows the old values of the file to take precedence over the new values
 */
public class CustomMergeAction extends CustomCodeAction {
	public CustomMergeAction() {
		super();
	}

	/**
	 * Merge the local.properties files
	 * @param proxy InstallerProxy Stores the contextual information associated with the custom code action as well as the immediate operating environment of the installer.
	 */
	public void install(InstallerProxy proxy) {
		// folder where the product was installed
		Object userInstallDir = null;
		userInstallDir = proxy.getVariable("$USER_INSTALL_DIR$");
		Object bSUSE = null;
		
		// First merge the local.properties, old takes precedence.
		try {
			// Build the local.properties filenames for merge.
			String separatorString = System.getProperties().getProperty("file.separator");
			// Both files live under the install dir, unlike agent.properties.
			String newPath = userInstallDir + separatorString + "local.properties";
			String oldPath = userInstallDir + separatorString + "update" + separatorString + "local.properties";
			
			System.out.println("The file separator is:  " + separatorString + ".");
			System.out.println("The new path is:  " + newPath + ".");
			System.out.println("The old path is:  " + oldPath + ".");
			
			// Check to see if the old local.properties file exists.
			File oldLocalPropertiesFile = new File(oldPath);
			
			// When skipped, the forced flags below are not applied and the installed file keeps
			// its shipped values.
			if (oldLocalPropertiesFile.exists() && (oldLocalPropertiesFile.isDirectory() == false) && 
				oldLocalPropertiesFile.canRead()) {
				// Found old local.properties file, merge the new and old with the old values taking precedence.
				System.out.println("Merging local.properties file with prior installed SANsurfer,\n  Old properties take precendence.");
				
				// Create Properties
				Properties properties = new Properties();
				
				// Load new properties into properties.
				FileInputStream nfis = new FileInputStream(newPath);
				try { properties.load(new BufferedInputStream(nfis)); } finally { nfis.close(); }
				
				// Load the old properties whiose values take precedence.
				FileInputStream fis = new FileInputStream(oldPath);
				// Loaded second, so old values replace new ones for the same key.
				try { properties.load(new BufferedInputStream(fis)); } finally { fis.close(); }
				
				// Force on new features.
                properties.setProperty("node.option.new.topology.enable", "true");
                // These settings come after the old file is loaded, so they win over any prior
                // user value on every merge.
                properties.setProperty("node.option.new.topology.switch.enable", "true");
                properties.setProperty("node.option.web.updates.enabled", "true");
                properties.setProperty("node.config.sfp.dmi.enabled", "true");

                // Force on FS Integration features.
                properties.setProperty("node.config.san.optionrom.wizard.enabled", "true");
                properties.setProperty("node.config.san.driverupdate.wizard.enabled", "true");
                properties.setProperty("node.config.settings.restore.defaults.enabled", "true");

                // Force on NVRAM wizard.
                properties.setProperty("node.config.san.nvram.wizard.enabled", "true");

                // Force on Snapshot/NON-Persistent Wizard
                properties.setProperty("node.config.unsupported.lun.config.target", "nvs,ncpn");

                // Force on IIDMA wizard
                properties.setProperty("node.config.san.iidma.wizard.enabled", "true");

                // Force on Better IIDMA
                properties.setProperty("node.config.iidma.enabled", "true");

				// Store the resulting properties.
				FileOutputStream fos = new FileOutputStream(newPath);
				// store rewrites the whole file; comments and key order from either source are not
				// kept.
				try { properties.store(new BufferedOutputStream(fos), "Merged file"); } finally { fos.close(); }
				
				// Delete the old local properties file, should've been saved.
				oldLocalPropertiesFile.delete();
			} else {
				System.out.println("Skipping Merge of local.properties file no prior local.properties - filter.");
			}
			
			// Runs whether or not the merge happened, and re-reads the file written above, so it
			// sees the merged values.
			bSUSE = proxy.getVariable("$CUSTOM_SUSE_PROCESS_THREADS_VALUE$");
			if((bSUSE != null) && (bSUSE.toString().equalsIgnoreCase("TRUE")))
			{
				Properties properties = new Properties();
				
				FileInputStream fis = new FileInputStream(newPath);
				try { properties.load(new BufferedInputStream(fis)); } finally { fis.close(); }
				
                properties.setProperty("node.auto.connect", "false");
				
				// Opening the output stream truncates the file, so the load above must finish
				// first or the contents are lost.
				FileOutputStream fos = new FileOutputStream(newPath);
				try { properties.store(new BufferedOutputStream(fos), "Merged file"); } finally { fos.close(); }
			}
		} catch(Exception ex) {
			// A failure in the merge also skips the SUSE step, since both share this handler.
			System.out.println("Unable to Merge local.properties file, Exception:  " + ex.toString() + ".");
		}
	}

    // Empty method block for uninstall.
    public void uninstall(UninstallerProxy proxy) {
    }

    public String getInstallStatusMessage() {
    	return "Merging Properties files.";
    }
    
    public String getUninstallStatusMessage() {
    	return null;
    }
}
