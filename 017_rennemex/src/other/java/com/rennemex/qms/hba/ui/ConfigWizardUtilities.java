/*
 * Keeps a local key/value file, config.properties in the working directory, merged into the JVM's
 * system properties. Reads try System.getProperty first. On a miss, the file is reloaded if its
 * modification time differs from the recorded one, and the loaded set, backed by a copy of the
 * earlier system properties as defaults, replaces the system properties. setProperty loads the
 * file if needed, adds the entry, rewrites the whole file and then sorts it line by line. Public
 * methods lock the class, file I/O also locks the shared name string, and failures are logged
 * through Trace and not rethrown.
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

public class ConfigWizardUtilities
{
  public static final int INVALID_EXIT_CODE = -1;
  /**
   * A relative name, resolved against the working directory. The distinct String instance also
   * serves as the lock object for the file read and write.
   */
  public static final String LOCAL_PROPERTIES = new String("config.properties");
  /**
   * Compared with the file's lastModified. Minus one differs from any value lastModified returns,
   * including 0 for a missing file, so the first check reports a change.
   */
  private static long lLocalModified = -1L;
  /**
   * Null until the first successful load. After that it is the very object installed as the system
   * properties, so entries put here show up in System.getProperty.
   */
  private static Properties localProperties = null;
  /**
   * The set replaced by the most recent reload; it is null before the second load.
   */
  private static Properties oldLocalProperties = null;
  private static File localFile = new File(LOCAL_PROPERTIES);
  
  
  /**
   * Example: for a key that is in neither the system properties nor the file, each call repeats
   * the change check and returns defaultValue. A key already in the system properties never
   * touches the file.
   */
  public static synchronized String getProperty(String keyString, String defaultValue)
  {
    Trace.traceAt(900,"In Utilities.getProperty (key, default).");
    
    /* First check if already loaded */
    String valueString = System.getProperty(keyString);
    
    if (valueString == null)
    {
      /* Property not loaded yet, go get it from file */
      readPropertiesFile();
      
      /* Get property value or default value */
      valueString = System.getProperty(keyString, defaultValue);
    }
    
    Trace.traceAt(900,"Out Utilities.getProperty (key, default).  Return:  "+valueString+".");
    
    return valueString;
  }
  
  /**
   * Same lookup as the two-argument form, but a key missing everywhere yields null and a warning.
   */
  public static synchronized String getProperty(String keyString)
  {
    Trace.traceAt(900,"In Utilities.getProperty.");
    
    /* First check if already loaded */
    String valueString = System.getProperty(keyString);
    
    if (valueString == null)
    {
      /* Property not loaded yet, go get it from file */
      readPropertiesFile();
      
      /* Get property value */
      valueString = System.getProperty(keyString);
      
      if (valueString == null)
        Trace.warn("Unable to Read Properties File for Key: "+keyString);
    }
    
    Trace.traceAt(900,"Out Utilities.getProperty.  Return:  "+valueString+".");
    
    return valueString;
  }
  
  /**
   * A failed load leaves localProperties null, so the put throws. The catch below turns that into
   * a warning, and no file is written.
   */
  public static synchronized void setProperty(String keyString, String valueString)
  {
    Trace.traceAt(900,"In Utilities.setLocalProperty.");
    
    try
    {
      if (localProperties != null)
      {
        localProperties.put(keyString, valueString);
        /* always save the property file */
        writePropertiesFile();
      }
      else
      {
        /* Local properties not loaded yet, go get it from file */
        readPropertiesFile();
        localProperties.put(keyString, valueString);
        /* always save the property file */
        writePropertiesFile();
      }
    }
    
    catch (Exception exception)
    {
      Trace.warn("Unable to update Local Properties File ");
      Trace.warn("Exception:  " + exception.toString());
    }
    
    Trace.traceAt(900,"Out Utilities.setLocalProperty.");
  }
  
  private static void readPropertiesFile()
  {
    // Locks the name string in addition to the class lock taken by the public callers.
    synchronized (LOCAL_PROPERTIES)
    {
      Trace.traceAt(900,"In Utilities.readLocalPropertiesFile.");
      
      try
      {
        if (hasPropertiesFileChanged())
        {
          oldLocalProperties = localProperties;
          
          // An empty file is created so the FileInputStream below does not fail on first use.
          if (!localFile.exists())
            localFile.createNewFile();
          
          // A flat copy of the current system properties becomes the defaults, so keys missing from
          // the file still resolve. Installing the result as the system properties makes file entries
          // visible to every System.getProperty call.
          Properties currentProperties = System.getProperties();
          Properties defaultProperties = new Properties();
          for (String name : currentProperties.stringPropertyNames())
            defaultProperties.setProperty(name, currentProperties.getProperty(name));
          // Defaults are only consulted on lookup, so a file key with the same name as a system
          // property wins.
          localProperties = new Properties(defaultProperties);
          BufferedInputStream in = new BufferedInputStream(new FileInputStream(LOCAL_PROPERTIES));
          try
          {
            localProperties.load(in);
          }
          finally
          {
            in.close();
          }
          System.setProperties(localProperties);
        }
      }
      
      catch (Exception exception)
      {
        // FIXME - should return status if
        // unable to read properties file
        Trace.warn("Failed to Read Local Properties File.");
        Trace.warn("Exception:  " + exception.toString());
      }
      
      Trace.traceAt(900,"Out Utilities.readLocalPropertiesFile.");
    }
  }
  
  private static void writePropertiesFile()
  {
    synchronized (LOCAL_PROPERTIES)
    {
      Trace.traceAt(900,"In Utilities.writeLocalPropertiesFile.");
      
      try
      {
        // Opening the stream truncates the file; every entry, including the inherited defaults
        // only if they were put explicitly, comes from localProperties.store.
        FileOutputStream fout = new FileOutputStream(LOCAL_PROPERTIES);
        try
        {
          localProperties.store(fout,"Properties File");
          fout.flush();
        }
        finally
        {
          fout.close();
        }
        // Sorting reorders the comment lines that store writes as well. Since '#' sorts before
        // digits and letters, those lines end up at the top, for example "b=2", "#Properties
        // File", "a=1" becomes "#Properties File", "a=1", "b=2".
        sortPropertyFile(LOCAL_PROPERTIES);
      }
      
      catch (Exception exception)
      {
        // FIXME - should return status if
        //         writing properties file fails
        Trace.warn("Failed to write Local Properties File.");
        Trace.warn("Exception:  " + exception.toString());
      }
      
      Trace.traceAt(900,"Out Utilities.writeLocalPropertiesFile.");
    }
  }
  
  /**
   * Reads every line, sorts them in String natural order (case-sensitive, so uppercase keys come
   * before lowercase ones) and rewrites the file. A missing file is skipped, an empty file is left
   * untouched, and errors are logged with a stack trace.
   */
  public static synchronized void sortPropertyFile(String propFileName)
  {
    File file= null;
    try
    {
      file = new File(propFileName);
      if (file.exists())
      {
        BufferedReader tmpIn = new BufferedReader(new FileReader(file) );
        ArrayList propArray = new ArrayList();
        int index = 0;
        
        String inputLine = "";
        while ((inputLine = tmpIn.readLine()) != null)
        {
          propArray.add(index++,inputLine);
        }
        tmpIn.close();
        
        if( propArray.size() > 0 ) {
          // The list is backed by a copy of the lines, so sorting it does not change propArray.
          List list = Arrays.asList(propArray.toArray());
          Collections.sort(list);
          Object[] sortedPropList = list.toArray();
          // write the sorted output back to the configuration file.
          PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
          
          // Write text to the file
          for( int ii=0; ii<sortedPropList.length; ii++ )
            out.println( sortedPropList[ii]);
          
          out.flush();
          out.close();
        }
      }
    }
    catch( Exception e ) {
      Trace.warn("Failed to sort file "+file+"\n  Error:  "+e.getMessage());
      e.printStackTrace();
    }
  }
  
  /**
   * Only the modification time is compared, so an edit that leaves that time unchanged is not
   * detected.
   */
  private static boolean hasPropertiesFileChanged()
  {
    boolean bHasLocalPropertiesFileChanged = false;
    
    Trace.traceAt(900,"In Utilities.hasLocalPropertiesFileChanged.");
    // determine if the file has changed since last load
    long lLocalCheckModified = localFile.lastModified();
    bHasLocalPropertiesFileChanged = (lLocalModified != lLocalCheckModified);
    
    Trace.traceAt(900,"Out Utilities.hasLocalPropertiesFileChanged.  Return:  "+bHasLocalPropertiesFileChanged+".");
    return bHasLocalPropertiesFileChanged;
  }
  
  private static boolean hasSectionChanged(String sectionNameString)
  {
    String oldSectionValueString = null;
    String sectionValueString = null;
    boolean bLocalSectionChanged = false;
    
    Trace.traceAt(900,"In Utilities.hasLocalSectionChanged.");
    // compare the current section value with the previously loaded one
    
    sectionValueString = System.getProperty(sectionNameString);
    // The earlier value is looked up only when a previous set was kept by a reload.
    oldSectionValueString = (oldLocalProperties != null) ? oldLocalProperties.getProperty(sectionNameString) : null;
    
    if ((oldLocalProperties != null) && !(sectionValueString.equalsIgnoreCase(oldSectionValueString)))
    {
      bLocalSectionChanged = false;
      Trace.traceAt(900,"Out Utilities.hasLocalSectionChanged.  Return:  "+bLocalSectionChanged+".");
      return bLocalSectionChanged;
    }
    
    bLocalSectionChanged = true;
    Trace.traceAt(900,"Out Utilities.hasLocalSectionChanged.  Return:  "+bLocalSectionChanged+".");
    return bLocalSectionChanged;
  }
}
