package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Installer action that rewrites lax.class.path in SANsurfer.lax and stores "OK" or "FAILED" in
 * $SANSURFER_CLASSPATH_UPDATED$.
 */
public class EditSANsurferLax extends CustomCodeAction
{
	public void install(InstallerProxy ip) {
		ip.setVariable("$SANSURFER_CLASSPATH_UPDATED$", editClassPath(ip.substitute("$USER_INSTALL_DIR$")));
	}

	public void uninstall(UninstallerProxy up) {}

	private String editClassPath(String installLocation)
	{
		if (installLocation == null) {
			System.out.println("Unable to open SANsurfer.lax: directory is NULL");
			return "FAILED";
		}

		try {
			File f = new File(installLocation, "SANsurfer.lax");
			Properties properties = new Properties();
			String s;
			// The whole file is read into memory before the output stream is opened, because
			// opening a FileOutputStream on the same file truncates it.
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
			// Read and store the property lines
			List<String> lines = new ArrayList<String>();
			while ((s = br.readLine()) != null) {
				lines.add(s);
			}
			br.close();
			// Write the (unchanged) properties lines, editing lax.class.path along the way
			PrintStream out = new PrintStream(new FileOutputStream(f));
			for (String line : lines) {
				// Only the line starting exactly with this key is rewritten, and every other line
				// is written back unchanged.
				if (line.startsWith("lax.class.path=")) {
					// Convert (add/remove from) classPath
					String replacementLine = modifyClassPath(line);
					out.println(replacementLine);
				} else {
					out.println(line);
				}
			}
			out.close();
			return "OK";
		} catch (Exception e) {
			System.out.println("Can't edit lax.class.path in SANsurfer.lax:  "
					+ e.getMessage() + ".");
			return "FAILED";
		}
	}
	
	private String modifyClassPath(String line) {
		String keyPhrase= "lax.class.path=";

		// split line on delimiters semi-colon, or colon (except a drive letter colon such as C:\)
		String[] parts = line.substring(keyPhrase.length()).split(";|:(?![\\\\/])|(?<!^[A-Za-z])(?<![;:][A-Za-z]):");

		StringBuffer result = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			// Replace rennemex.jar with rennemex.jar and sansurfer2.jar
			if ("rennemex.jar".equals(parts[i])) {
				result.append("rennemex.jar;");
				result.append("sansurfer2.jar;");
			}
			// Replace vendor.jar with ComQDevice.jar, vendor.jar and jdom.jar
			else if ("vendor.jar".equals(parts[i])) {
				result.append("ComQDevice.jar;");
				result.append("vendor.jar;");
				result.append("jdom.jar;");
			}
			// Remove (preexisting) entries that are added above in their own order
			else if ("sansurfer2.jar".equals(parts[i])
					|| "ComQDevice.jar".equals(parts[i])
					|| "jdom.jar".equals(parts[i])) {
			}
			// Add other entries
			else {
				result.append(parts[i]);
				result.append(';');
			}
		}
		// The result ends with ';' whenever there is at least one entry.
		return keyPhrase + result.toString();
	}

	public static void main(String[] args) {
		EditSANsurferLax action = new EditSANsurferLax();
		String result = action.editClassPath(args[0]);
		System.out.println("Editing lax.class.path in dir sansurfer.lax, result="
				+ result);
	}

	public String getInstallStatusMessage() {
		return "Setting Up EditSANsurferLax.";
	}

	public String getUninstallStatusMessage() {
		return null;
	}
}
