/*
 * Keeps a process-wide cache of settings backed by a properties file in the working directory, and
 * reloads it only when the file's modification time moves. Lookups try the cache first, then a
 * reload, and then return null or a default. Updates put the value into the cache, rewrite the
 * whole file and then sort its lines. The public methods lock on the class, while the read and
 * write helpers lock on the file-name constant, so the cache, its previous copy and the last seen
 * timestamp are static state shared under both locks.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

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

public class ConfigWizardUtilities {
    /**
     * Relative path, so the file lives in the process working directory; the same string object is
     * also the monitor for the read and write helpers.
     */
    public final static String LOCAL_PROPERTIES = new String("config.properties");

    public final static int INVALID_EXIT_CODE = -1;

    /**
     * Starts at -1, which differs from any time lastModified returns (0 for a missing file), so
     * the first check always reports a change and forces the first load.
     */
    private static long lLocalModified = -1;

    private static Properties localProperties = null;

    /**
     * The cache as it stood before the most recent reload, kept so a key's old and new values can
     * be compared.
     */
    private static Properties oldLocalProperties = null;

    private static File localFile = new File(LOCAL_PROPERTIES);

    /**
     * A cache hit returns at once; a miss triggers a reload, which does nothing unless the file's
     * timestamp moved. For example, a key absent everywhere with an unchanged file still reaches
     * the last lookup and yields defaultValue.
     */
    public synchronized static String getProperty(String keyString, String defaultValue) {
        Trace.traceAt(900, "In Utilities.getProperty (key, default).");

        String valueString = null;

        // Lets just check local properties to get this..
        if (localProperties != null) {
            valueString = localProperties.getProperty(keyString);
        }

        // Lets try to load the properties if these are not already loaded
        // and try to get previous property
        if (valueString == null) {
            // read the properties file
            readPropertiesFile();
            // If the cache is still null because loading failed, the caller's default is returned.
            valueString = (localProperties != null) ? localProperties.getProperty(keyString, defaultValue) : defaultValue;
        }
        Trace.traceAt(900, "Out Utilities.getProperty (key, default).  Return:  " + valueString + ".");
        return valueString;
    }

    /**
     * Same lookup path as the two-argument form, but a miss yields null so the caller picks the
     * fallback.
     */
    public synchronized static String getProperty(String keyString) {
        Trace.traceAt(900, "In Utilities.getProperty.");

        String valueString = null;

        // Lets just check local properties to get this..
        if (localProperties != null) {
            valueString = localProperties.getProperty(keyString);
        }

        // Lets try to load the properties if these are not already loaded
        // and try to get previous property
        if (valueString == null) {
            // read the properties file
            readPropertiesFile();
            // we leave it at null and the caller can set
            // 	preference to the default
            valueString = (localProperties != null) ? localProperties.getProperty(keyString) : null;
            // The trace is written for any key that is simply absent, not only when reading fails.
            if (valueString == null) {
                Trace.traceAt(900, "Unable to Read Properties File for Key: " + keyString);
            }
        }

        Trace.traceAt(900, "Out Utilities.getProperty.  Return:  " + valueString + ".");
        return valueString;
    }

    /**
     * Write-through: every call rewrites and re-sorts the entire file, and any exception is logged
     * and swallowed, so callers get no sign that the update failed.
     */
    public synchronized static void setProperty(String keyString, String valueString) {
        Trace.traceAt(900, "In Utilities.setLocalProperty.");

        try {
            if (localProperties != null) {
                localProperties.put(keyString, valueString);
                writePropertiesFile();
                // On Mac OS X the file is set to 664 after writing, giving owner and group
                // read-write and others read-only.
                if ((System.getProperty(HBAConstants.getString("os_name"))).equalsIgnoreCase(HBAConstants.getString("MAC_OS_X_Name"))) {
                    Utilities.run("/bin/chmod 664 config.properties");
                }
            } else {
                // When nothing has been loaded yet, the file is read first so its existing entries
                // survive the rewrite that follows.
                readPropertiesFile();
                localProperties.put(keyString, valueString);
                writePropertiesFile();
            }
        } catch (Exception e) {
            Trace.warn("Unable to update Local Properties File ");
            Trace.warn("Exception:  " + e.toString());
        }
        Trace.traceAt(900, "Out Utilities.setLocalProperty.");
    }

    private static void readPropertiesFile() {
        synchronized (LOCAL_PROPERTIES) {
            Trace.traceAt(900, "In Utilities.readLocalPropertiesFile.");
            try {
                // An unchanged timestamp leaves the current cache as it is, without touching the
                // disk.
                if (hasPropertiesFileChanged()) {
                    oldLocalProperties = localProperties;
                    // Creating an empty file on the first run lets the load below succeed with no
                    // entries.
                    if (!localFile.exists()) {
                        // first time you are trying to read the properties file,
                        // so lets create an empty file.
                        localFile.createNewFile();
                        if ((System.getProperty(HBAConstants.getString("os_name"))).equalsIgnoreCase(HBAConstants.getString("MAC_OS_X_Name"))) {
                            Utilities.run("/bin/chmod 664 config.properties");
                        }
                    }
                    // System properties act as defaults for lookups, but store writes only the
                    // file's own entries, so they are never copied into the file.
                    localProperties = new Properties(System.getProperties());
                    BufferedInputStream in = new BufferedInputStream(new FileInputStream(LOCAL_PROPERTIES));
                    try {
                        localProperties.load(in);
                    } finally {
                        in.close();
                    }
                }
            } catch (Exception e) {
                Trace.warn("Failed to Read Local Properties File.");
                Trace.warn("Exception:  " + e.toString());
            }
            Trace.traceAt(900, "Out Utilities.readLocalPropertiesFile.");
        }
    }

    private static void writePropertiesFile() {
        synchronized (LOCAL_PROPERTIES) {
            Trace.traceAt(900, "In Utilities.writeLocalPropertiesFile.");
            try {
                // Opening the stream truncates the file before store writes its comment header and
                // then every entry.
                FileOutputStream fout = new FileOutputStream(LOCAL_PROPERTIES);
                try {
                    localProperties.store(fout, "Properties File");
                    fout.flush();
                } finally {
                    fout.close();
                }
                // Sorting rewrites the file again, which changes its modification time, so a later
                // cache miss will normally reload it.
                sortPropertyFile(LOCAL_PROPERTIES);
            } catch (Exception e) {
                Trace.warn("Failed to write Local Properties File.");
                Trace.warn("Exception:  " + e.toString());
            }
            Trace.traceAt(900, "Out Utilities.writeLocalPropertiesFile.");
        }
    }
  /** sorts the property file
    */
    public synchronized static void sortPropertyFile(String propFileName) {
        File file = null;
        try {
            file = new File(propFileName);
            if (file.exists()) {
                // records the contents of the file into an array
                BufferedReader tmpIn = new BufferedReader(new FileReader(file));
                ArrayList propArray = new ArrayList();
                int index = 0;
                String inputLine = "";
                while ((inputLine = tmpIn.readLine()) != null) {
                    propArray.add(index++, inputLine);
                }
                tmpIn.close();
                // An empty file is not reopened for writing, so it is left exactly as it was.
                if (propArray.size() > 0) {
                    // gets the lines of the ArrayList, sorts them and converts them to an array
                    List list = Arrays.asList(propArray.toArray());
                    Collections.sort(list);
                    Object[] sortedPropList = list.toArray();
                    PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
                    for (int ii = 0; ii < sortedPropList.length; ii++) {
                        out.println(sortedPropList[ii]);
                    }
                    out.flush();
                    out.close();
                }
            }
        } catch (Exception e) {
            // Failures are only logged and printed, never rethrown to the caller.
            Trace.warn("Failed to sort file " + file + "\n" + "  Error:  " + e.getMessage());
            e.printStackTrace();
        }
    }

    // true when the properties file's modification time differs from the last check
    private static boolean hasPropertiesFileChanged() {
        boolean bHasLocalPropertiesFileChanged = false;

        Trace.traceAt(900, "In Utilities.hasLocalPropertiesFileChanged.");

        // lastModified yields 0 when the file does not exist, so a deleted file also counts as a
        // change.
        long lLocalCheckModified = localFile.lastModified();

        bHasLocalPropertiesFileChanged = (lLocalModified != lLocalCheckModified);

        // The stored time is updated on every call, so each check consumes the change: a second
        // call with no edit in between returns false.
        lLocalModified = lLocalCheckModified;

        Trace.traceAt(900, "Out Utilities.hasLocalPropertiesFileChanged.  Return:  " + bHasLocalPropertiesFileChanged + ".");
        return bHasLocalPropertiesFileChanged;
    }

    /**
     * Looks up one key in the current cache and in the copy saved before the last reload, and
     * compares the two values ignoring case.
     */
    private static boolean hasSectionChanged(String sectionNameString) {
        String oldSectionValueString = null;

        String sectionValueString = null;

        boolean bLocalSectionChanged = false;

        Trace.traceAt(900, "In Utilities.hasLocalSectionChanged.");

        sectionValueString = localProperties.getProperty(sectionNameString);

        oldSectionValueString = oldLocalProperties.getProperty(sectionNameString);

        if ((oldLocalProperties != null) && !(sectionValueString.equalsIgnoreCase(oldSectionValueString))) {
            bLocalSectionChanged = false;
        } else {
            bLocalSectionChanged = true;
        }

        Trace.traceAt(900, "Out Utilities.hasLocalSectionChanged.  Return:  " + bLocalSectionChanged + ".");
        return bLocalSectionChanged;
    }
}
