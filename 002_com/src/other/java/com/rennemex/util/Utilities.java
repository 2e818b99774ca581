package com.rennemex.util;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;


/**
 * This class is where miscellaneous utilities are kept.
 *
 */
public class Utilities {
    public static final int    INVALID_EXIT_CODE            =-1;

    /**
     * The lock at 128 and 168 is this object. It is built with new String, so it is a distinct
     * instance rather than the interned literal.
     */
    public static final String LOCAL_PROPERTIES = new String("local.properties");

    private static long lLocalModified = -1;

    private static Properties localProperties = null;
    private static Properties oldLocalProperties = null;
    private static Properties baseProperties = null;

    private static File localFile = new File(LOCAL_PROPERTIES);

    // Place reference to applet context upon init.
    private static Applet applet;

    /**
     * Gets the specified key from the local property file.  If the local
     * property file cannot be accessed or if the key is not found, the
     * default is returned.
     *
     * @param keyString The name of the parameter to find the value for.
     * @param defaultValue The default value.
     * @return The value for the specified key.
     */
    public static synchronized String getProperty(String keyString, String defaultValue) {
        Trace.traceAt(900, "In Utilities.getProperty (key, default).");

        // System properties are checked first. The file is only consulted when the key is missing
        // there, so a key set on the command line wins over the file.
        String valueString = System.getProperty(keyString);
        if (valueString == null){
            readPropertiesFile();
            // The default is only applied after the file has been consulted.
            valueString = System.getProperty(keyString, defaultValue);
        }


        Trace.traceAt(900, "Out Utilities.getProperty (key, default).  Return:  " + valueString + ".");
        return valueString;
    }

    /**
     * Retrieves the property for the specified key from the local property
     * file or null if the key does not exist.
     *
     * @param keyString The name of the parameter to find the value for.
     * @return The value for the specified key; null if the key does not exist.
     */
    public static synchronized String getProperty(String keyString) {
        Trace.traceAt(900, "In Utilities.getProperty.");

        String valueString = System.getProperty(keyString);
        if (valueString == null){
            readPropertiesFile();
            valueString = System.getProperty(keyString);
            if(valueString == null){
                Trace.traceAt(900, "Unable to Read Properties File for Key: " + keyString);
            }
        }


        Trace.traceAt(900, "Out Utilities.getProperty.  Return:  " + valueString + ".");
        return valueString;
    }

    /**
     * Sets a property and its new value in the local property file.  This is
     * done by loading the local property file, updating the property, and
     * re-writing the file.
     *
     * @param keyString The key of the parameter to update.
     * @param valueString The new value for the specified key.
     */
    public static synchronized void setProperty(String keyString, String valueString) {
        Trace.traceAt(900, "In Utilities.setLocalProperty.");
        try {
            if(localProperties != null){
                localProperties.put(keyString, valueString);
                System.getProperties().put(keyString, valueString);

                writePropertiesFile();
            }
            else
            {
                // After readPropertiesFile has installed localProperties as the system properties,
                // the put at 109 updates both, so no separate System put is needed here. This only
                // holds when the file was seen as changed. Otherwise localProperties stays as it
                // was.
                readPropertiesFile ();
                localProperties.put(keyString, valueString);
                writePropertiesFile();
            }
        }
        catch ( Exception exception )
        {
            Trace.warn ("Unable to update Local Properties File ");
            Trace.warn("Exception:  " + exception.toString());
        }
        Trace.traceAt(900, "Out Utilities.setLocalProperty.");
    }

    /**
     * Reads the local properties file, if it has changed, and installs its
     * settings as the system properties.
     */
    private static void readPropertiesFile(){
        // reason to sync is to prevent multiple readers/writers of the file.  Note that
        // LOCAL_PROPERTIES is final, and is always the same String ("local.properties"), so
        // it should be a safe object to use for such locking.
        synchronized (LOCAL_PROPERTIES) {
            Trace.traceAt(900, "In Utilities.readLocalPropertiesFile.");
            BufferedInputStream bis = null;
            if (baseProperties == null)
                baseProperties = System.getProperties();

            try{
                if(hasPropertiesFileChanged())
                {
                    // The previous set is kept so hasSectionChanged can compare old and new
                    // values.
                    oldLocalProperties = localProperties;
                    // The new set uses the original system properties as its defaults and takes
                    // over the previous set's entries, so loading the file only overlays its keys
                    // and a removed key does not live on in an older set. Installing it keeps every
                    // key the file does not mention reachable through System.getProperty.
                    localProperties = new Properties(baseProperties);
                    if (oldLocalProperties != null)
                        localProperties.putAll(oldLocalProperties);
                    
                    // First check for properties file on the file system.
                    //
                    bis = null;
                    // An applet with no local file falls back to a resource of the same name on
                    // the applet's class path.
                    if (isApplet() && !localFile.exists()) {
                        InputStream in = applet.getClass().getClassLoader().getResourceAsStream(LOCAL_PROPERTIES);
                        bis = new BufferedInputStream(in);
                    }
                    else {
                        bis = new BufferedInputStream(new FileInputStream(LOCAL_PROPERTIES));
                    }
                    
                    localProperties.load(bis);
                    
                    System.setProperties(localProperties);
                }
            }
            catch(Exception exception){
                // Do not fail if properties file is not found.
                Trace.warn("Failed to Read Local Properties File.");
                Trace.warn("Exception:  " + exception.toString());
            }
            finally {
                if (bis != null) {
                    try { bis.close(); } catch (Exception e) { }
                }
            }
            Trace.traceAt(900, "Out Utilities.readLocalPropertiesFile.");
        }
    }

    /**
     * Writes the current local properties to the local properties file.
     */
    private static void writePropertiesFile(){
        synchronized (LOCAL_PROPERTIES) {
            Trace.traceAt(900, "In Utilities.writeLocalPropertiesFile.");

            FileOutputStream fout = null;
            try{
                fout = new FileOutputStream(LOCAL_PROPERTIES);
                localProperties.store(fout, "Properties File");
                fout.flush();
                fout.close();
                
                // Sorting rewrites the file after store. This also changes its modification time,
                // so the next lookup miss reloads it.
                sortPropertyFile(LOCAL_PROPERTIES);
            }
            catch(Exception exception){
                Trace.warn("Failed to write Local Properties File.");
                Trace.warn("Exception:  " + exception.toString());
            }
            finally {
                if (fout != null) {
                    try { fout.close(); } catch (Exception e) { }
                }
            }

            Trace.traceAt(900, "Out Utilities.writeLocalPropertiesFile.");
        }
    }

    /**
     * This uses the same lock as the local file but writes any file and set given. It neither
     * sorts the file nor touches the cached local properties.
     */
    public static void writePropertiesFile(String filename, Properties propertySet){
        synchronized (LOCAL_PROPERTIES) {
            Trace.traceAt(900, "In Utilities.writeLocalPropertiesFile. (specify filename)");

            try{
                FileOutputStream fout = new FileOutputStream(filename);
                propertySet.store(fout, "Agent Properties File");
                fout.flush();
                fout.close();
            }
            catch(Exception exception){
                Trace.warn("Failed to write Properties File.");
                Trace.warn("Exception:  " + exception.toString());
            }

            Trace.traceAt(900, "Out Utilities.writeLocalPropertiesFile (specify filename).");
        }
    }
    
    /**
     * Sorts alphabetically all lines in a given property file.
     * Used by writePropertiesFile to sort the list after writing changes in file. 
     * @param propFileName sort the property file given by file name.
     */
    public static synchronized void sortPropertyFile(String propFileName) {
        File file = null;
        try {
            file = new File(propFileName);
            if(file.exists()){
                BufferedReader tmpIn = new BufferedReader(new FileReader(file));
                ArrayList propArray = new ArrayList();
                int index = 0;
                String inputLine = "";
                while((inputLine = tmpIn.readLine()) != null){
                    propArray.add(index++,inputLine);
                }
                tmpIn.close();
                
                // An empty file is left as it is.
                if(propArray.size() > 0){
                    // Arrays.asList gives a fixed-size list over the array, which Collections.sort
                    // can reorder in place. Lines sort by case-sensitive String order, so the "#"
                    // header lines that store writes come before key lines.
                    List list = Arrays.asList(propArray.toArray());
                    Collections.sort(list);
                    Object[] sortedPropList = list.toArray();
                    
                    PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
                    for (int ii=0; ii<sortedPropList.length; ii++) {
                        out.println(sortedPropList[ii]);
                    }
                    out.flush();
                    out.close();
                }
            }
        }catch(Exception e){
            Trace.warn("Failed to sort file " + file + "\n" +
                      "  Error:  "+e.getMessage());
            e.printStackTrace();
        }
    }    
        
    /**
     * Determines if the local properties file has been modified since
     * the last check.
     *
     * @return True if the local properties file has changed; False otherwise.
     */
    private static boolean hasPropertiesFileChanged(){
        // If we are running as an applet, we cannot use the file to check
        // the last modified time.  So, we will use System current time millis
        // as a substitute.
        //
        boolean bHasLocalPropertiesFileChanged = false;
        Trace.traceAt(900, "In Utilities.hasLocalPropertiesFileChanged.");

        long lLocalCheckModified = 0;

        if (isApplet()) {
            lLocalCheckModified = System.currentTimeMillis();
        }
        else {
            lLocalCheckModified = localFile.lastModified();
        }

        // The first check compares against -1, so it always counts as changed. As an applet, the
        // current time almost always differs from the stored value, so the file is reread on
        // nearly every lookup miss. When the file is missing, lastModified gives 0, and later
        // checks see no change until the file appears.
        bHasLocalPropertiesFileChanged = (lLocalModified!= lLocalCheckModified);
        lLocalModified = lLocalCheckModified;

        Trace.traceAt(900, "Out Utilities.hasLocalPropertiesFileChanged.  Return:  " + bHasLocalPropertiesFileChanged + ".");
        return bHasLocalPropertiesFileChanged;
    }

    /**
     * Compares the given property in the current local properties instance and the old local properties instance.
     *
     * @param sectionNameString The String identifying the section to be checked.
     * @return True if the section has changed, false otherwise.
     */
    private static boolean hasSectionChanged(String sectionNameString){
        String oldSectionValueString = null;
        String sectionValueString = null;
        boolean bLocalSectionChanged = false;

        Trace.traceAt(900, "In Utilities.hasLocalSectionChanged.");

        sectionValueString = System.getProperty(sectionNameString);
        if (oldLocalProperties != null) {
            oldSectionValueString = oldLocalProperties.getProperty(sectionNameString);
        }

        // The comparison ignores case, so an edit that only changes case is not reported as a
        // change. With no earlier load there is nothing to compare, and the result is false.
        if((oldLocalProperties == null) || (sectionValueString.equalsIgnoreCase(oldSectionValueString))){
            bLocalSectionChanged = false;
            Trace.traceAt(900, "Out Utilities.hasLocalSectionChanged.  Return:  " + bLocalSectionChanged + ".");
            return bLocalSectionChanged;
        }

        bLocalSectionChanged = true;
        Trace.traceAt(900, "Out Utilities.hasLocalSectionChanged.  Return:  " + bLocalSectionChanged + ".");
        return bLocalSectionChanged;
    }

    /**
     * Executes the specified command line.
     *
     * @param commandLineString The String to execute as a command line.
     * @return The exit code of the command line.
     */
    public static int run(String commandLineString){
        Runtime rt = Runtime.getRuntime();
        Process process = null;
        // This starting value equals INVALID_EXIT_CODE and is what is returned when exec fails.
        int iExit = -1;
        Trace.traceAt(900, "In Utilities.run.");

        try{
            Trace.traceAt(900, "Starting Command Line:  " + commandLineString + ".");
            process = rt.exec(commandLineString);
            drain(process.getInputStream());
            drain(process.getErrorStream());

            try{
                // exitValue does not wait for the process. If the process is still running it
                // throws, and 0 is returned. So 0 can mean "still running" as well as success,
                // while -1 means the command could not be started.
                iExit = process.exitValue();
            }
            catch(Exception exc){
                Trace.warn("Unable to get exit code from running process" + " Exception:  " + exc.toString() + ".");
                iExit = 0;
            }
        }
        catch(Exception e){
            Trace.warn("Unable to execute command line:  " + commandLineString + " Exeception:  " + e.toString() + ".");
        }

        Trace.traceAt(900, "Out Utilities.run.");
        return iExit;
    }

    private static void drain(final InputStream in) {
        Thread t = new Thread() {
            public void run() {
                try {
                    byte[] buf = new byte[1024];
                    while (in.read(buf) != -1) { }
                } catch (Exception e) {
                } finally {
                    try { in.close(); } catch (Exception e) { }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /**
     * Replaces the path separators in the specified String with markers.
     *
     * @param pathString The String with possible path separators.
     * @return The String with the path separators replaced with markers.
     */
    public static String removePathSeperator(String pathString){
        Trace.traceAt(900, "In Utilities.removePathSeperator.");
        StringBuffer buffer = new StringBuffer("");
        // This Java literal holds two backslash characters. StringTokenizer treats each one as a
        // delimiter, so the effective delimiter is a single backslash.
        String delims = new String("\\\\");

        // Runs of separators collapse, and leading and trailing separators are dropped. For
        // example, a\b\\c\ becomes a?b?c.
        StringTokenizer tokenizer = new StringTokenizer(pathString, delims);

        while(tokenizer.hasMoreTokens()){
            buffer.append(tokenizer.nextToken());
            // A marker is only appended while more tokens remain, so none trails the result.
            if(tokenizer.countTokens() >= 1){
                buffer.append("?"); // marker in place of the separator
            }
        }

        Trace.traceAt(900, "Out Utilities.removePathSeperator.  Returns:  " + buffer.toString() + ".");
        return buffer.toString();
    }

    /**
     * Adds path separators in the specified String in place of the markers.
     *
     * @param pathString The String with markers.
     * @return The String with the markers replaced with path separators.
     */
    public static String addPathSeperator(String pathString){
        Trace.traceAt(900, "In Utilities.addPathSeperator.");
        StringBuffer buffer = new StringBuffer("");
        String delims = new String("?");

        StringTokenizer tokenizer = new StringTokenizer(pathString, delims);

        while(tokenizer.hasMoreTokens()){
            buffer.append(tokenizer.nextToken());
            // This reverses removePathSeperator, with the same collapsing. For example, a?b??c
            // becomes a\b\c. A path that started with a separator does not get it back.
            if(tokenizer.countTokens() >= 1){
                buffer.append("\\"); // separator in place of the marker
            }
        }

        Trace.traceAt(900, "Out Utilities.addPathSeperator.  Returns:  " + buffer.toString() + ".");

        return buffer.toString();
    }

    public static void setApplet(Applet applet) {
        Utilities.applet = applet;
        // Clearing the cache and the timestamp makes the next setProperty reload through
        // readPropertiesFile, which picks the applet-aware source.
        localProperties = null;
        lLocalModified = -1;
    }

    public static boolean isApplet() {
        return (applet != null);
    }

    public static Applet getApplet() {
        return applet;
    }
}
