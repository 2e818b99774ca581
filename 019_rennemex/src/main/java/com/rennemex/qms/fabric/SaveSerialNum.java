/*
 * Installer action that stores the trimmed serial number and license key as the serialNumber and
 * key properties of serialNumber.properties inside fmsn.jar, and records "OK" or "FAILED" in
 * $SN_SAVED$. saveSn first checks the directory and the jar. updateInJar then builds a new jar in
 * a temporary file and passes it to QPropertiesUtils.moveFile, with the jar as target, only after
 * the new entry has been written.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.QPropertiesUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

public class SaveSerialNum extends CustomCodeAction
{
	public void install(InstallerProxy ip) {
		String installLocation = ip.substitute("$USER_INSTALL_DIR$");
		String isn1 = ip.substitute("$USER_SN_INFO_1$").trim();
		String isn2 = ip.substitute("$USER_SN_INFO_2$").trim();
		String result = saveSn(installLocation, isn1, isn2);
		ip.setVariable("$SN_SAVED$", result);
	}

	public static void main(String[] args) {
		SaveSerialNum action = new SaveSerialNum();
		// Missing arguments default to the current directory and empty strings, so a bare run
		// writes empty values.
		String result = action.saveSn(args.length > 0 ? args[0] : ".",
				args.length > 1 ? args[1] : "", args.length > 2 ? args[2] : "");
		System.out.println("Updting fmsn.jar result=" + result);
	}
	
	public void uninstall(UninstallerProxy up) {}

	private String saveSn(String installLocation, String isn1, String isn2)
	{
		if (installLocation == null) {
			System.out.println("Unable to open, SANsurfer_Switch_Manager.lax directory is NULL");
			return "FAILED";
		}

		File userSnFile = new File(installLocation + File.separator + "fmsn.jar");
		if (!userSnFile.exists()) {
			System.out.println("Unable to find fmsn.jar in install directory");
			return "FAILED";
		}

		// Only these two keys change; putAll in updateInJar keeps any other properties already in
		// the entry.
		Map<String, String> properties = new HashMap<String, String>(1);
		properties.put("key", isn2);
		properties.put("serialNumber", isn1);
		try {
			updateInJar(userSnFile.getPath(), "serialNumber.properties",
				properties);
		} catch (IOException x) {
			return "FAILED";
		}

		System.out.println("Updated fmsn.jar");
		return "OK";
	}

	/**
	 * Updates the given properties entry inside a jar file with new values.
	 * @param jarFileName the source and destination jar file
	 * @param entry the properties entry in the jar file
	 * @param updated the properties to set in the entry
	 * @throws IOException
	 */
    private void updateInJar(final String jarFileName,
            final String entry, final Map<String, String> updated) throws IOException
    {
		// Create temp file to use as output
        int idx = jarFileName.lastIndexOf(File.separator);
        // Example: "/opt/app/fmsn.jar" gives the base "fmsn_jar", so the temp file gets a name
        // like fmsn_jar…serialNumber.properties in the default temp directory.
        String baseJarFileName =
        	(idx != -1) ? jarFileName.substring(idx+1) : jarFileName;
        baseJarFileName = baseJarFileName.replaceAll("\\.", "_");
        File tmpFile = File.createTempFile(baseJarFileName, entry);

        boolean success = false;

        File aJarFile = new File(jarFileName);
        File parentDir = aJarFile.getParentFile();
        // A missing or read-only parent directory raises IOException before the jar is opened, and
        // saveSn returns FAILED.
        if (parentDir == null || !parentDir.canWrite()) {
            throw new IOException("Can't write to jar file directory " + parentDir + " " + aJarFile);
        }

        JarFile jf = new JarFile(aJarFile);
        try {
        	// If loading throws, the output jar is never opened, success stays false, and the
        	// finally block deletes the temp file before the exception propagates.
        	Properties properties = QPropertiesUtils.loadFromJar(jf, entry);
        	properties.putAll(updated);

			JarOutputStream jos = new JarOutputStream(new FileOutputStream(tmpFile));
			try {
				// Copy all but entry from input jar file
	    		QPropertiesUtils.copyJarEntries(entry, jf, jos);
	    		// Copy modified zip file entry
				JarEntry jarEntry = new JarEntry(entry);
				// The rewritten entry comes after the copied ones; store writes into this open
				// entry, and closing jos in finally completes the jar.
				jos.putNextEntry(jarEntry);
				properties.store(jos, null);
	    		success = true;
			} catch (Exception x) {
				// No output, empty entry
				jos.putNextEntry(new JarEntry(""));
			} finally {
				jos.close();
			}
		} finally {
			jf.close();
			// The source jar is closed before the move, and on failure the temp file is deleted,
			// leaving the original jar as it was.
			if (success) {
				QPropertiesUtils.moveFile(tmpFile, aJarFile);
			} else {
				tmpFile.delete();
			}
		}
    }

	public String getInstallStatusMessage() {
		return "Saving software license information.";
	}

	public String getUninstallStatusMessage() {
		return null;
	}
}
