/*
 * Adds FabricTreeControl to the numbered control list in local.properties in the install
 * directory, and reports "OK" or "FAILED" to the installer through $LOCAL_PROPERTIES_ADDED$.
 * editProperties reads control.count and scans the names control0.name through
 * control(count-1).name. It appends a new entry with method "instance" only when no existing name
 * contains the class name. main runs the same edit on a directory given on the command line.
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
 * A custom code action for the SANbox install to register FabricTreeControl in the local.properties file.
 */
public class EditLocalProperties extends CustomCodeAction {

	/**
	 * @see com.zerog.ia.api.pub.CustomCodeAction#install
	 */
	public void install(final InstallerProxy ip) {

		// Got the directory path holding local.properties
		final String dirName = ip.substitute("$USER_INSTALL_DIR$");
		final String status = editProperties(dirName);
		ip.setVariable("$LOCAL_PROPERTIES_ADDED$", status);
	}
	
	private String editProperties(final String dirNameIn) {

		if (dirNameIn == null) {
			System.out.println("Unable to open local.properties directory is NULL");
			return("FAILED");
		}
		
		try {
			final File fileName = new File(dirNameIn + "/local.properties");

			final Properties oldProps = new Properties();
			final FileInputStream in = new FileInputStream(fileName);
			try {
				oldProps.load(in);
			} finally {
				in.close();
			}
			final String sValueCount = oldProps.getProperty("control.count");
			// A missing or non-numeric control.count throws here; the catch returns "FAILED" and
			// leaves the file untouched.
			int iCount = Integer.parseInt(sValueCount);
			boolean nameExists = false;
			for (int i=0; i<iCount; i++) {
				final String sName = "control" + i + ".name";
				final String sPropName = oldProps.getProperty(sName);
				System.out.println(sName + "=" + sPropName);
				// This is a substring match, so any longer name that contains the class name also
				// counts as already registered.
				if (sPropName.indexOf("com.rennemex.qms.fabric.FabricTreeControl") >= 0) {
					nameExists = true;
					break;
				}
				System.out.println("Doesn't count");
			}
			
			if (!nameExists) {
				// For example, a count of 3 checks entries 0 to 2, writes control3.name and
				// control3.method, and stores count 4.
				iCount++;
				oldProps.setProperty("control.count", Integer.toString(iCount));
				oldProps.setProperty("control" + (iCount-1) + ".name","com.rennemex.qms.fabric.FabricTreeControl");
				oldProps.setProperty("control" +(iCount-1) +  ".method","instance");
				// The file is rewritten only when an entry is added; an existing registration
				// returns "OK" without writing.
				final FileOutputStream out = new FileOutputStream(fileName);
				try {
					oldProps.store(out, "Properties File");
				} finally {
					out.close();
				}
				System.out.println("Updated local.properties key 'control.count' to ");
				return "OK";
			}
			else {
				System.out.println("No need to update local.properties FabricTreeControl is already there.");
				return "OK";
			}
		}
		catch (final Exception e) {
			System.out.println("Can't set control count in local.properties:  "+e.getMessage()+".");
			return "FAILED";
		}
	}
	
	public static void main(final String[] args) {
		// Requires the directory as the first argument, with local.properties directly inside it.
		final String status = new EditLocalProperties().editProperties(args[0]);
		System.out.println("Editing local.properties in dir " + args[0] + " result=" + status);
		
	}

	/**
	 * @see com.zerog.ia.api.pub.CustomCodeAction#uninstall
	 */
	public void uninstall(final UninstallerProxy up) {
		return;
	}

	public String getInstallStatusMessage() {
		return "Setting Up SanSurfer2 properties file.";
	}

	public String getUninstallStatusMessage() {
		return null;
	}
}
