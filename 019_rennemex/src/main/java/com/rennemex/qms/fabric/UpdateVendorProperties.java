package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

/**
  *  Custom Action for setting the vendor properties in
  *  the vendor.properties entry of sansurfer2.jar based on
  *  installer property values.
  * <p>
  * Assumes the existence of the following installer properties:<br> <i>
  *   SWITCH_MANAGER_TITLE<br>
  *   PERFORMANCE_VIEWER_TITLE<br>
  *   SWITCH_MANAGER_DESCRIPTION<br>
  *   PERFORMANCE_VIEWER_DESCRIPTION<br>
  * </i>
  * @see com.zerog.ia.api.pub.InstallerProxy
  * @see com.zerog.ia.api.pub.UninstallerProxy
  */
public class UpdateVendorProperties extends com.zerog.ia.api.pub.CustomCodeAction {

	//** Static Class Data
	
	// Map containing the installer property names for each vendor property name
	private static Map propNameMappings = new HashMap();
	
	/**
	 * Every exit path of install writes exactly one of these two strings into RESULT_VARIABLE.
	 */
	private static final String OK_STRING = "OK";
	private static final String FAILED_STRING = "FAILED";
	private static final String SSM_JAR_FILENAME = "sansurfer2.jar";
	private static final String SSM_JAR_TEMP_FILENAME = "sansurfer2-temp.jar";
	private static final String VENDOR_PROPS_FILENAME = "vendor.properties";
	private static final String RESULT_VARIABLE = "$VENDOR_PROPERTIES_UPDATED$";
	    
	// Initialize map
	static {
		// Keys are entries in vendor.properties, and values are installer variables. Both the
		// title and name keys of each application take the same TITLE variable, and iteration
		// order does not matter because each key is set on its own.
		propNameMappings.put("Engenio>SBMapplication.title", "$SWITCH_MANAGER_TITLE$");	
		propNameMappings.put("Engenio>SBMapplication.name", "$SWITCH_MANAGER_TITLE$");	
		propNameMappings.put("Engenio>SFVapplication.title", "$PERFORMANCE_VIEWER_TITLE$");	
		propNameMappings.put("Engenio>SFVapplication.name", "$PERFORMANCE_VIEWER_TITLE$");	
		propNameMappings.put("Engenio>SBMapplication.description", "$SWITCH_MANAGER_DESCRIPTION$");
		propNameMappings.put("Engenio>SFVapplication.description", "$PERFORMANCE_VIEWER_DESCRIPTION$");
	}

	//** Instance Methods

	public void install(InstallerProxy ip) {
		String overallResult = FAILED_STRING;
		String installDir = ip.substitute("$USER_INSTALL_DIR$");		
		if (installDir == null) {
			System.out.println("UpdateVendorProperties: Failed: Install directory is NULL!!");
			ip.setVariable(RESULT_VARIABLE, overallResult);
			return;
		}
		
		// A null drive root ends the action with FAILED before the JAR is opened.
		String driveRoot = ip.substitute("$INSTALL_DRIVE_ROOT$");		
		if (driveRoot == null) {
			System.out.println("UpdateVendorProperties: Failed: Install drive root is NULL!!");
			ip.setVariable(RESULT_VARIABLE, overallResult);
			return;
		}

		// The updated properties are staged as vendor.properties in this directory, replacing any
		// file of that name.
		String tempDirRoot = System.getProperty("java.io.tmpdir");
		
		String jarFilename = installDir + File.separatorChar + SSM_JAR_FILENAME;
		String tempJarFilename = null;
		JarFile zipIn = null;
		File tempJar = null; 
		ZipEntry jarEntry;
		// Names the current phase so the catch block can report where the update stopped.
		String step = "";

		FileInputStream vendorStream = null;
		JarOutputStream zipOut = null;
		int bytes_read;
		// Set once the JAR update has run to completion (whatever the rename result)
		boolean finished = false;
		
		try {			
	  	    // Process vendor.properties in source JAR
			step = "Opening " + SSM_JAR_FILENAME;
			System.out.println("UpdateVendorProperties: " + step);
			zipIn = new JarFile(jarFilename);
			jarEntry = zipIn.getEntry(VENDOR_PROPS_FILENAME);
			// This return still runs the finally block, which closes zipIn. tempJar is still null,
			// so nothing is deleted.
			if (jarEntry == null) {
			    System.out.println("UpdateVendorProperties: Update failed: " + VENDOR_PROPS_FILENAME + 
			    		             " not found in " + SSM_JAR_FILENAME);
			    ip.setVariable(RESULT_VARIABLE, overallResult);
			    return;
			} 
			Properties oldProps = new Properties();
		    oldProps.load(zipIn.getInputStream(jarEntry));
		    System.out.println(VENDOR_PROPS_FILENAME + ": " + oldProps.toString());
		    
		    // Now get new vendor properties out of installer properties
		    if (!this.updateVendorProperties(ip, oldProps)) {
		    	System.out.println("UpdateVendorProperties: Update failed: Could not update properties");
		    	ip.setVariable(RESULT_VARIABLE, overallResult);
			    return;
		    }
		    		    	
		    // Dump updated properties into a temporary file
		    step = "Creating temp properties file";
			System.out.println("UpdateVendorProperties: " + step);
		    FileOutputStream propsOut = new FileOutputStream(tempDirRoot + File.separatorChar + VENDOR_PROPS_FILENAME);
		    try {
		    	oldProps.store(propsOut, "Temp Vendor Properties File");
		    } finally {
		    	propsOut.close();
		    }
		    
		    // Open this temporary file, so we can stuff it into a new temp vendor.properties JAR entry
		    step = "Opening temp properties file";
			System.out.println("UpdateVendorProperties: " + step);
		    vendorStream = new FileInputStream(tempDirRoot + File.separatorChar + VENDOR_PROPS_FILENAME);
			    
	        // Create a new temporary JAR file (Will ultimately be renamed to replace original JAR)
	        tempJarFilename = installDir + File.separatorChar + SSM_JAR_TEMP_FILENAME;
	        step = "Creating temp JAR file " + tempJarFilename;
			System.out.println("UpdateVendorProperties: " + step);
	        tempJar = new File(tempJarFilename); 
            // The temp JAR is created next to the original so the final rename stays within one
            // directory.
            zipOut = new JarOutputStream(new FileOutputStream(tempJar)); 
            		     
            // Now copy all JAR entries from original JAR into new JAR
            step = "Copying " + SSM_JAR_FILENAME + " entries to temp JAR";
			System.out.println("UpdateVendorProperties: " + step);
            byte[] buf = new byte[1024];
            Enumeration entries = zipIn.entries();
            while(entries.hasMoreElements()) { 
            	JarEntry entry = (JarEntry)entries.nextElement(); 
            	// The replaced entry gets a new JarEntry, so its size and CRC are computed from
            	// the new content. All other entries are copied with their original entry data,
            	// except the compressed size, which is recomputed on output.
            	if (entry.getName().equals(VENDOR_PROPS_FILENAME)) {
            		// Substitute the vendor.properties file from this JAR w/ our updated temp file
            		zipOut.putNextEntry(new JarEntry(VENDOR_PROPS_FILENAME));
             	    while((bytes_read = vendorStream.read(buf)) != -1) 
    	                zipOut.write(buf, 0, bytes_read);            	           	
            	} else {
            		InputStream inputStream = zipIn.getInputStream(entry); 
        	        JarEntry outEntry = new JarEntry(entry);
        	        outEntry.setCompressedSize(-1);
        	        zipOut.putNextEntry(outEntry); 
        	        while((bytes_read = inputStream.read(buf)) != -1) { 
        	            zipOut.write(buf, 0, bytes_read); 
        	        }
            	}
            }	    

            // Close all the JAR File handles
            vendorStream.close();
            // The source JAR must be closed before the renames, because an open handle can block
            // renaming on Windows.
            zipOut.close();
            zipIn.close();
		    step = "Update done - Renaming JAR files";
			System.out.println("UpdateVendorProperties: " + step);
            
            // Now rename original > *.BAK and temp to original
		    File origJar = new File(jarFilename);
		    File backupJar = new File(jarFilename + ".BAK");
		    
		    // First check if there's really a backup file already there; delete it if so
		    if (backupJar.exists()) {
				System.out.println(jarFilename + ".BAK already exists: Will delete...");
				if (backupJar.delete() == false) {
					System.out.println("Delete of already-existing " + jarFilename + ".BAK failed!");
				} else {
					System.out.println(jarFilename + ".BAK file deleted.");
				}
			}
			// The original goes to .BAK first, and only then does the temp JAR take its name. If
			// the second rename fails, the original content exists only as the .BAK file.
			if (!origJar.renameTo(backupJar)) {
			    System.out.println("Renaming " + jarFilename + " to " + jarFilename + ".BAK FAILED!!");
			    overallResult = FAILED_STRING;
			} else if (!tempJar.renameTo(origJar)) {
		    	System.out.println("Renaming temp JAR file FAILED!!");
			    overallResult = FAILED_STRING;
		    } else {
		    	// All gone well!!
		        overallResult = OK_STRING;
		        System.out.println("UpdateVendorProperties: DONE!!");
			}
			// Set even when a rename failed, so the finally block leaves the temp JAR in place.
			finished = true;
			
		} catch (Exception e) {
			System.out.println("UpdateVendorProperties: Update failed (" + step + "): " + e.getMessage());
		    overallResult = FAILED_STRING;
		} finally {
			// Closes whatever an exception left open. Closing an already closed stream is harmless
			// here.
			try {
				if (vendorStream != null) { vendorStream.close(); }
			} catch (IOException ie1) { /* ignore */ }
			try {
				if (zipOut != null) { zipOut.close(); }
			} catch (IOException ie2) { /* ignore */ }
			
			try {
				if (zipIn != null) { zipIn.close(); }
			} catch (IOException ie3) { /* ignore */ }
			
			// Make sure temp file is deleted if the update did not finish
			try {
				// Removes a partial temp JAR after any failure before the rename stage.
				if ((tempJar != null) && (!finished)) {
					tempJar.delete();
				}
			} catch (SecurityException se) { /* ignore */ }
		}				
		ip.setVariable(RESULT_VARIABLE, overallResult);
	}


	/**
	  * Method: updateVendorProperties   
	  * Function: replaces the various vendor.properties properties for
	  *            Switch Manager and Performance Viewer with updated values
	  *            from installer properties
	  * Returns: TRUE if successful, else FALSE.
	  */
	private boolean updateVendorProperties(InstallerProxy ip, Properties props) {
		// A null installer value leaves the existing vendor property unchanged. This method always
		// returns true.
		String propName = null;
		String propValue = null;
		String ipName = null;
		boolean result = true;

		Set s = propNameMappings.keySet();
		Iterator iter = s.iterator();
		while (iter.hasNext()) {
			propName = (String)iter.next();
			ipName = (String)propNameMappings.get(propName);
			// For example, "Engenio>SBMapplication.name" receives the value of
			// $SWITCH_MANAGER_TITLE$.
			propValue = ip.substitute(ipName);
			if (propValue != null) {
				System.out.println("  Setting property: " + propName + "=" + propValue);
			    props.setProperty(propName, propValue);   
			}
		}

		return result;
	}

	public String getInstallStatusMessage() {
		return "Updating vendor.properties file.";
	}

	public String getUninstallStatusMessage() {
		// No uninstall support
		return null;
	}

	public void uninstall(UninstallerProxy proxy) {
		// No uninstall support
	}
}
