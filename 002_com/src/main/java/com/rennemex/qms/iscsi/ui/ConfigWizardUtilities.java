package com.rennemex.qms.iscsi.ui;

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
 * Utilities contains the methods for accessing the Property File used in
 * the Config Wizard.
 */
public class ConfigWizardUtilities
{

   public static final int INVALID_EXIT_CODE = -1;

   /**
    * Constants.
    */
   public static final String LOCAL_PROPERTIES = new String("config.properties");

   /**
    * Holds the last modified time of the file.
    */
   private static long lLocalModified = -1;

   /**
    * Contains the key value pairs from the file.
    */
   private static Properties localProperties = null;

   /**
    * Contains the previously loaded key value pairs from the file.
    */
   private static Properties oldLocalProperties = null;

   /**
    * Holds the local properties file.
    */
   private static File localFile = new File(LOCAL_PROPERTIES);


   /**
    * Gets the property associated with the supplied property name,
    * or the supplied default value if the named property can't be found.
    * The searches includes the Local config file, and system properties.
    */
   public static synchronized String getProperty(String keyString, String defaultValue)
   {
      // System properties are checked first, and the file is reread only when the key is missing
      // there. Reading installs the file's values as the System properties, so once a key is
      // loaded, later edits to it in the file are not seen here.
      String valueString = null;


      Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.getProperty (key, default).");

      // Read the System properties.
      valueString = System.getProperty(keyString);

      // If no value is found, then read the Local Properties file and reset
      if (valueString == null)
      {
         readPropertiesFile();
         // The default is applied only after the file read, so it is returned only when the key is
         // in neither place.
         valueString = System.getProperty(keyString, defaultValue);
      }


      Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.getProperty (key, default).  Return:  " + valueString + ".");
      return valueString;
   }

   /**
    * Gets the property associated with the supplied key.
    * The searches includes the Local config file, and system properties.
    */
   public static synchronized String getProperty(String keyString)
   {
      String   valueString;

      Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.getProperty.");

      // Read the System properties.
      valueString = System.getProperty(keyString);

      if (valueString == null)
      {
         // Read the Local Properties file
         readPropertiesFile();

         // This can still be null, and callers must handle that.
         valueString = System.getProperty(keyString);
         if (valueString == null)
         {
            Trace.traceAt(Trace.LEVEL_LOW, "Unable to Read Properties File for Key: " + keyString);
         }
      }

      Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.getProperty.  Return:  " + valueString + ".");

      return valueString;
   }


   /**
    * Sets the property associated with the key/value in the supplied pair.
    * This will write to the local property file.
    */
   public static synchronized void setProperty(String keyString, String valueString)
   {
      Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.setLocalProperty.");
      try
      {
         // The first set loads the file, so existing keys are kept when the whole file is
         // rewritten. If that read leaves localProperties null, the put throws, and the exception
         // is only logged.
         if (localProperties != null)
         {
            localProperties.put(keyString, valueString);
            writePropertiesFile();
         }
         else
         {
            readPropertiesFile();
            localProperties.put(keyString, valueString);
            writePropertiesFile();
         }
      }
      catch (Exception exception)
      {
         Trace.warn("Unable to update Local Properties File ");
         Trace.warn("Exception:  " + exception.toString());
      }
      Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.setLocalProperty.");
   }




   /**
    * Update the local properties file.
    */
   private static void readPropertiesFile()
   {

      // Locks on the LOCAL_PROPERTIES string, the same lock writePropertiesFile uses. Callers also
      // hold the class lock, because they are synchronized static methods.
      synchronized (LOCAL_PROPERTIES)
      {
         Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.readLocalPropertiesFile.");

         try
         {
            // The stored timestamp is updated inside the check, before loading. A load that fails
            // below is therefore not retried until the file's timestamp changes again.
            if (hasPropertiesFileChanged())
            {
               // Keep the previously loaded properties.
               oldLocalProperties = localProperties;

               // A missing file is created empty so the load does not throw. Creating it changes
               // its timestamp, so the next check reports a change and reloads.
               if (!localFile.exists())
               {
                  localFile.createNewFile();
               }

               // The file's entries are layered over a flat copy of the current System properties
               // as defaults, then installed as the System properties. File values win, and
               // System.getProperty sees both sets.
               Properties currentProperties = System.getProperties();
               Properties defaultProperties = new Properties();
               for (String name : currentProperties.stringPropertyNames())
                  defaultProperties.setProperty(name, currentProperties.getProperty(name));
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
            Trace.warn("Failed to Read Local Properties File.");
            Trace.warn("Exception:  " + exception.toString());
         }

         Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.readLocalPropertiesFile.");
      }
   }


   /**
    * Write the properties object to file.
    */
   private static void writePropertiesFile()
   {
      // Make sure all actions on this file are synchronized.
      synchronized (LOCAL_PROPERTIES)
      {
         Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.writeLocalPropertiesFile.");
         try
         {
            // store writes only localProperties' own entries, not the System property defaults
            // beneath them, and replaces the whole file each time.
            FileOutputStream fout = new FileOutputStream(LOCAL_PROPERTIES);
            localProperties.store(fout, "Properties File");
            fout.flush();
            fout.close();
            // Sorting rewrites the file, which changes its timestamp. The next read will therefore
            // reload it.
            sortPropertyFile(LOCAL_PROPERTIES);
         }
         catch (Exception exception)
         {
            Trace.warn("Failed to write Local Properties File.");
            Trace.warn("Exception:  " + exception.toString());
         }

         Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.writeLocalPropertiesFile.");
      }
   }



   /**
    * Sorts the lines of the properties file associated with the specified path
    * and filename, rewriting the file in place.
    *
    * @param   propFileName the path and file name of the properties file to sort.
    */
   public static synchronized void sortPropertyFile(String propFileName)
   {
      // Whole lines are sorted as plain case-sensitive strings, so "Zeta=1" comes before
      // "alpha=1". '#' comment lines sort ahead of keys starting with a letter or digit. Entries
      // stay intact because Properties.store puts each entry on a single line.
      File       file = null;

      try
      {
         file = new File(propFileName);

         if (file.exists() == true)
         {
            BufferedReader tmpIn = new BufferedReader(new FileReader(file));

            ArrayList propArray = new ArrayList();
            int index = 0;
            String inputLine = "";

            while ((inputLine = tmpIn.readLine()) != null)
            {
               propArray.add(index++, inputLine);
            }
            tmpIn.close();

            // An empty file is left untouched.
            if (propArray.size() > 0)
            {
               List      list = Arrays.asList(propArray.toArray());
               Collections.sort(list);
               Object    sortedPropList[] = list.toArray();

               PrintWriter out = new PrintWriter(
                  new BufferedWriter(new FileWriter(file)));
               for (int ii = 0; ii < sortedPropList.length; ++ii)
               {
                  out.println(sortedPropList[ii]);
               }

               out.flush();
               out.close();
            }
         }
      }
      catch (Exception e)
      {
         Trace.warn("Failed to sort file " + file + "\n  Error:  " + e.getMessage());
         e.printStackTrace();
      }
   }





   /**
    * Check to see if the local properties file has changed.
    */
   private static boolean hasPropertiesFileChanged()
   {
      // lLocalModified starts at -1, which lastModified never returns (a missing file gives 0), so
      // the first call always reports a change. Because the stored time is updated on every call,
      // each change is reported only once.
      boolean           bHasLocalPropertiesFileChanged = false;

      Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.hasLocalPropertiesFileChanged.");

      // Check that the local property file has been updated.
      long lLocalCheckModified = localFile.lastModified();

      // If the time stamps are different, then load.
      bHasLocalPropertiesFileChanged = (lLocalModified != lLocalCheckModified);

      // Set the last modified time based upon the update time of the file.
      lLocalModified = lLocalCheckModified;

      Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.hasLocalPropertiesFileChanged.  Return:  " + bHasLocalPropertiesFileChanged + ".");
      return bHasLocalPropertiesFileChanged;
   }

   /**
    * Check to see if a particular section of the local property file has changed.
    */
   private static boolean hasSectionChanged(String sectionNameString)
   {
      String oldSectionValueString = null;
      String sectionValueString = null;
      boolean bLocalSectionChanged = false;

      Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.hasLocalSectionChanged.");

      // Compare the current value with the previously loaded one.
      sectionValueString = System.getProperty(sectionNameString);
      if (oldLocalProperties != null)
      {
         oldSectionValueString = oldLocalProperties.getProperty(sectionNameString);
      }

      if ((oldLocalProperties != null) && (!(sectionValueString.equalsIgnoreCase(oldSectionValueString))))
      {
        bLocalSectionChanged = false;
        Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.hasLocalSectionChanged.  Return:  " + bLocalSectionChanged + ".");
        return bLocalSectionChanged;
      }

      bLocalSectionChanged = true;
      Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.hasLocalSectionChanged.  Return:  " + bLocalSectionChanged + ".");
      return bLocalSectionChanged;
   }

}
