/*
 * Installer custom action that adds rennemex.jar to the lax.class.path entry of
 * SANsurfer_Switch_Manager.lax in the install directory. install reads the directory from the
 * installer's $USER_INSTALL_DIR$ variable, runs editProperties and stores its "OK" or "FAILED"
 * result in $LOCAL_JAR_ADDED$. main runs the same edit from the command line.
 */
package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Properties;

public class YaJ extends CustomCodeAction {

	public void install(InstallerProxy ip) {
		String result = "";
		// Load up variables from the installer screens
		String installDir = ip.substitute("$USER_INSTALL_DIR$");
		result = editProperties(installDir);
		ip.setVariable("$LOCAL_JAR_ADDED$", result);

	}

	public void uninstall(UninstallerProxy up) {
	}

	/**
	 * Loads the .lax file as Properties, updates the class path and writes every key back. Any
	 * read, parse or write failure is printed and returned as "FAILED" instead of thrown. A null
	 * directory fails before the disk is touched.
	 */
	private String editProperties(String directory) {
		if (directory == null) {
			System.out
					.println("Unable to open SANsurfer_Switch_Manager.lax directory is NULL");
			return "FAILED";
		}
		try {
			File f = new File(directory + "/SANsurfer_Switch_Manager.lax");
			Properties props = new Properties();
			FileInputStream in = new FileInputStream(f);
			try {
				props.load(in);
			} finally {
				in.close();
			}
			String path = System.getProperty("path.separator");
			// Joined with the platform path separator, ";" on Windows and ":" elsewhere, only when
			// rennemex.jar is not yet listed; an absent or empty key gives rennemex.jar alone.
			String jarLine = props.getProperty("lax.class.path", "");
			if (jarLine.length() == 0)
				jarLine = "rennemex.jar";
			else if (!Arrays.asList(jarLine.split(path)).contains("rennemex.jar"))
				jarLine = jarLine + path + "rennemex.jar";
			props.setProperty("lax.class.path", jarLine);
			// store rewrites the whole file in Properties format with a header comment and a
			// timestamp, so the file's earlier comments and layout are not kept.
			FileOutputStream out = new FileOutputStream(f);
			try {
				props.store(out, "Properties File");
			} finally {
				out.close();
			}
			System.out
					.println("Updated SANsurfer_Switch_Manager.lax key \"lax.class.path\" to "
							+ jarLine);
			return "OK";
		} catch (Exception ex) {
			System.out
					.println("Can't add rennemex.jar in SANsurfer_Switch_Manager.lax:  "
							+ ex.getMessage() + ".");
			return "FAILED";
		}
	}

	public String getInstallStatusMessage() {
		return "Setting Up SANsurfer_Switch_Manager.lax file.";
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	public static void main(String argvs[]) {
		YaJ yaj = new YaJ();

		// The directory comes from the first argument, so running with no arguments throws
		// ArrayIndexOutOfBoundsException.
		String result = yaj.editProperties(argvs[0]);
		System.out.println("Editing local.properties in dir " + argvs[0]
				+ " result=" + result);
	}

}
