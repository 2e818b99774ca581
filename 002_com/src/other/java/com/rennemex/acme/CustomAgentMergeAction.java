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
 * This class updates a newly installed agent.properties file with an old install one if it
 * exists.  It alows the old values of the file to take precedence over the new values
 */
public class CustomAgentMergeAction extends CustomCodeAction {
	public CustomAgentMergeAction() {
		super();
	}

	/**
	 * Merge the agent.properties files
	 * @param proxy InstallerProxy Stores the contextual information associated with the custom code action as well as the immediate operating environment of the installer.
	 */
	public void install(InstallerProxy proxy) {
		// folder where the product was installed
		Object userInstallDir = null;
		userInstallDir = proxy.getVariable("$USER_INSTALL_DIR$");

		Object topoSupported = null;
		topoSupported = proxy.getVariable("$TOPOLOGY_SUPPORTED$");
		
		if (topoSupported != null) {
			System.out.println("Got Topology Supported :  " + topoSupported.toString() + ".");
		}
		
		// First merge the agent.properties, old takes precedence.
		try {
			// Build the agent.properties filenames for merge.
			String separatorString = System.getProperties().getProperty("file.separator");
			// On non-Windows systems the target is the absolute path /etc/agent.properties,
			// independent of $USER_INSTALL_DIR$; only Windows reads the file from the install dir.
			String newPath = separatorString + "etc" + separatorString + "agent.properties";
			
			// The new path is different on for Windows.
			if(System.getProperty("os.name").startsWith("Windows")){
				// A null $USER_INSTALL_DIR$ is concatenated as the text "null", so neither path
				// then points into the install dir.
				newPath = userInstallDir + separatorString + "agent.properties";
			}
			String oldPath = userInstallDir + separatorString + "update" + separatorString + "agent.properties";
			
			System.out.println("The file separator is:  " + separatorString + ".");
			System.out.println("The new path is:  " + newPath + ".");
			System.out.println("The old path is:  " + oldPath + ".");
			
			// Check to see if the old agent.properties file exists.
			File oldAgentPropertiesFile = new File(oldPath);
			
			// Only a readable regular file triggers the merge; a missing file or a directory
			// leaves the new file untouched.
			if (oldAgentPropertiesFile.exists() && (oldAgentPropertiesFile.isDirectory() == false) && 
				oldAgentPropertiesFile.canRead()) {
				// Found old agent.properties file, merge the new and old with the old values taking precedence.
				System.out.println("Merging agent.properties file with prior installed SANsurfer,\n  Old properties take precendence.");
				
				// Create Properties
				Properties properties = new Properties();
				
				// Load new properties into properties.
				System.out.println("Loading New properties into Properties.\n");
				// Load order sets precedence: a later load overwrites keys that already exist. For
				// example, new a=1,b=2 then old a=9 gives a=9,b=2, and keys only in the new file
				// survive.
				FileInputStream nfis = new FileInputStream(newPath);
				try {
					properties.load(new BufferedInputStream(nfis));
				} finally {
					nfis.close();
				}
				
				// Load the old properties to override any from the new.
				System.out.println("Loading Old properties into Properties.\n");
				FileInputStream fis = new FileInputStream(oldPath);
				try {
					properties.load(new BufferedInputStream(fis));
				} finally {
					fis.close();
				}
				
				// Check if Topology is supported and if found that this is upgraeding override the properties file.
				System.out.println("Checking Topo Value.\n");
				// Set after both loads, so it overrides any old value, but only when the variable
				// is "true" in any case.
				if (topoSupported != null && topoSupported.toString().equalsIgnoreCase("true")) {
					properties.setProperty("node.agent.fabric.scanning.enable", "1");
				}

				// Store the resulting properties.
				System.out.println("Storing new values into the combined file.\n");
				FileOutputStream fos = new FileOutputStream(newPath);
				try {
					properties.store(new BufferedOutputStream(fos), "Merged file");
				} finally {
					fos.close();
				}
				
				// Delete the old agent.properties file.
				oldAgentPropertiesFile.delete();
			} else {
				System.out.println("Skipping Merge of agent.properties file no prior agent.properties - filter.");
			}
		} catch(Exception ex) {
			// Any failure is logged and swallowed so the installer carries on; the old file is
			// deleted only after a successful store.
			System.out.println("Unable to Merge agent.properties file, Exception:  " + ex.toString() + ".");
		}
	}

	/**
     * Uninstall does nothing, merging is not done at uninstall.
     */
	public void uninstall(UninstallerProxy proxy) {
	}

	public String getInstallStatusMessage() {
		return "Merging Properties files.";
	}

    public String getUninstallStatusMessage() {
    	return null;
    }
}
