/*
 * Caches the pairs in config.properties, resolved against the working directory, in a static
 * Properties object whose defaults are the JVM system properties. Lookups read the cache first and
 * reload from disk only when a key is missing and the file's modification time differs from the
 * last one seen. Writes update the cache, store the whole table to the file, then rewrite the file
 * with its lines sorted. Public methods lock on the class, and the private read and write also
 * lock on the LOCAL_PROPERTIES object.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.util.Trace;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Reads and writes the settings kept in
 * the config.properties file.
 */
public class ConfigWizardUtilities {

	public static final int INVALID_EXIT_CODE = -1;
	/**
	 * Built with new String, so it is a distinct object from the interned literal and locking on
	 * it does not contend with code locking on that literal.
	 */
	public static final String LOCAL_PROPERTIES = new String("config.properties");

	/**
	 * Last modification time seen; -1 matches no real timestamp, so the first read always loads,
	 * and a failed read resets it to force another attempt.
	 */
	private static long lLocalModified = -1;
	private static Properties localProperties = null;
	private static Properties oldLocalProperties  = null;
	private static File localFile = new File(LOCAL_PROPERTIES);

	/**
	 * Returns value of the requested property from
	 * the config.properties file for a specified key and default value
	 * incase the key is not found.
	 * @param keyString
	 * @param defaultValue
	 * @return String requested value of property.
	 */
	public static synchronized String getProperty(String keyString, String defaultValue){
		Trace.traceAt(900, "In Utilities.getProperty (key, default).");

		String valueString = null;

		// Because the cache has system properties as defaults, a key set as a JVM property is
		// found here without touching the file.
		if(localProperties != null){
			valueString = localProperties.getProperty(keyString);
		}
		// A missing key triggers a reload, which does nothing when the file's timestamp is
		// unchanged; the default applies only after that second lookup.
		if(valueString == null){
			readPropertiesFile();
			valueString=localProperties.getProperty(keyString, defaultValue);
		}
		Trace.traceAt(900, "Out Utilities.getProperty (key, default).  Return:  " + valueString + ".");
		return valueString;
	}

	/**
	 * Returns value of the requested property from
	 * the config.properties file for a specified key.
	 * @param keyString
	 * @return String requested value of property.
	 */
	public static synchronized String getProperty(String keyString){
		Trace.traceAt(900, "In Utilities.getProperty.");

		String valueString = null;

		if(localProperties != null){
			valueString = localProperties.getProperty(keyString);
		}
		if(valueString == null){
			readPropertiesFile();
			valueString = localProperties.getProperty(keyString);
			// Unlike the two-argument form, a key absent from both the file and the system
			// properties yields null.
			if(valueString == null){
				Trace.traceAt(900, "Unable to Read Properties File for Key: " + keyString);
			}
		}
		Trace.traceAt(900, "Out Utilities.getProperty.  Return:  " + valueString + ".");
		return valueString;
	}

	/**
	 * Writes to the config.properties file setting
	 * the property specified by the key with the specified property.
	 * @param keyString
	 * @param valueString
	 */
	public static synchronized void setProperty(String keyString, String valueString){
		Trace.traceAt(900, "In Utilities.setLocalProperty.");

		try{
			// Loading first when nothing is cached makes the write below keep the file's existing
			// entries instead of saving only the new key.
			if(localProperties != null){
				localProperties.put(keyString, valueString);
				writePropertiesFile();
			}else {
				readPropertiesFile();
				localProperties.put(keyString, valueString);
				writePropertiesFile();
			}
		}catch (Exception  e) {
			Trace.warn("Unable to update Local Properties File ");
			Trace.warn("Exception:  " + e.toString());
		}
		Trace.traceAt(900, "Out Utilities.setLocalProperty.");
	}

	/**
	 * Will read the config.properties file and store them
	 * in the localProperties for later retrieval.
	 */
	private static void readPropertiesFile() {
		synchronized (LOCAL_PROPERTIES) {
			Trace.traceAt(900, "In Utilities.readLocalPropertiesFile.");
			try{
				if (hasPropertiesFileChanged()){
					oldLocalProperties = localProperties;
					if(!localFile.exists()){
						localFile.createNewFile();
					}
					// A new table replaces the old one rather than merging into it, so keys
					// removed from the file drop out of the cache.
					localProperties = new Properties(System.getProperties());
					FileInputStream fin = new FileInputStream(LOCAL_PROPERTIES);
					try{
						localProperties.load(new BufferedInputStream(fin));
					}finally{
						fin.close();
					}
				}
			}catch(Exception e){
				Trace.warn("Failed to Read Local Properties File.");
				Trace.warn("Exception:  " + e.toString());
				lLocalModified = -1;
				// After a failure the earlier table stays in use; only when none exists is an
				// empty one created, so getProperty can call it without a null check.
				if(localProperties == null){
					localProperties = new Properties(System.getProperties());
				}
			}
			Trace.traceAt(900, "Out Utilities.readLocalPropertiesFile.");
		}
	}

	/**
	 * Writes the properties hashtable to the config.properties file.
	 */
	private static void writePropertiesFile() {
		synchronized (LOCAL_PROPERTIES) {
			Trace.traceAt(900, "In Utilities.writeLocalPropertiesFile.");
			try{
				FileOutputStream fout = new FileOutputStream(LOCAL_PROPERTIES);
				try {
					// store writes only this table's own entries, not the system-property
					// defaults, after a header comment and a date comment line. Sorting afterwards
					// rewrites the file and moves its timestamp, so the next reload that runs
					// reads it again.
					localProperties.store(fout, "Properties File");
					fout.flush();
				} finally {
					fout.close();
				}
				sortPropertyFile(LOCAL_PROPERTIES);
			}catch(Exception e){
				Trace.warn("Failed to write Local Properties File.");
				Trace.warn("Exception:  " + e.toString());
			}
			Trace.traceAt(900, "Out Utilities.writeLocalPropertiesFile.");
		}
	}

	/**
	 * Reads every line into memory and writes them back in natural String order, which is
	 * case-sensitive and sorts comment lines like any other; for example "b=2", "#Properties
	 * File", "a=1" become "#Properties File", "a=1", "b=2". A missing or empty file is left as it
	 * is, and any I/O error is logged with its stack trace.
	 */
	public static synchronized void sortPropertyFile(String propFileName) {
		File file = null;
        try {
        	file = new File(propFileName);
        	if (file.exists()) {
        		BufferedReader tmpIn = new BufferedReader(new FileReader(file));
        		ArrayList propArray = new ArrayList();
        		int index = 0;
        		String inputLine = "";
        		while ((inputLine = tmpIn.readLine()) != null) {
        			propArray.add(index++, inputLine);
        		}

        		tmpIn.close();

        		if (propArray.size() > 0) {
        			List list = Arrays.asList(propArray.toArray());
        			Collections.sort(list);
        			Object[] sortedPropList = (Object []) list.toArray();

        			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
        			for (int ii = 0; ii < sortedPropList.length; ii++) {
        				out.println(sortedPropList[ii]);
        			}
        			out.flush();
        			out.close();
        		}
        	}
        } catch (Exception e) {
        	Trace.warn("Failed to sort file " + file + "\n  Error:  " + e.getMessage());
        	e.printStackTrace();
        }
    }
	/**
	 * Checks to see if the config.properties file has changed.
	 * @return
	 */
	private static boolean hasPropertiesFileChanged(){
		boolean bHasLocalPropertiesFileChanged = false;
		Trace.traceAt(900, "In Utilities.hasLocalPropertiesFileChanged.");
		// File.lastModified returns 0 for a missing file. Storing the new time here means each
		// change is reported once.
		long lLocalCheckModified = localFile.lastModified();
		bHasLocalPropertiesFileChanged  = ((lLocalModified != lLocalCheckModified) ? true : false );
		lLocalModified = lLocalCheckModified;
		Trace.traceAt(900, "Out Utilities.hasLocalPropertiesFileChanged.  Return:  " + bHasLocalPropertiesFileChanged + ".");
		return bHasLocalPropertiesFileChanged;

	}

	/**
	 * Checks to see if a particular section of the config.properties file has changed.
	 * @param sectionNameString
	 * @return
	 */

	private static boolean hasSectionChanged(String sectionNameString){
		// oldLocalProperties holds the table replaced by the most recent reload, so the lookups
		// below read the same key from the current and the previous load.
		String oldSectionValueString = null;
		String sectionValueString = null;
		boolean bLocalSectionChanged = false;
		Trace.traceAt(900, "In Utilities.hasLocalSectionChanged.");
		sectionValueString = localProperties.getProperty(sectionNameString);
		if(oldLocalProperties != null){
			oldSectionValueString = oldLocalProperties.getProperty(sectionNameString);
		}
		if(oldLocalProperties == null || sectionValueString.equalsIgnoreCase(oldSectionValueString)){

			bLocalSectionChanged = true;
		}
		Trace.traceAt(900, "Out Utilities.hasLocalSectionChanged.  Return:  " + bLocalSectionChanged + ".");

		return bLocalSectionChanged ;

	}

}
