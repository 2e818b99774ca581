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
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 *
 *<p>
 * This class contains utilities that are used such if writing and reading to a
 * properties file.
 *</p>
 */
public class Utilities {

  //--------------------------------------------------------------------------
  // Internal data members
  //--------------------------------------------------------------------------
  public static final int INVALID_EXIT_CODE = -1;

  /**
   * Also serves as the lock for reading and writing the file, and as the resource name looked up
   * through the applet's class loader.
   */
  public static final String LOCAL_PROPERTIES = "local.properties";

  //
  // Local data members
  //
  private static long lLocalModified = -1;
  /**
   * Once loaded, this object is installed as the JVM's system property set, so a change to one
   * shows in the other.
   */
  private static Properties localProperties = null;
  /**
   * Holds the set from before the last reload; only hasSectionChanged reads it.
   */
  private static Properties oldLocalProperties = null;
  private static Properties baseProperties = null;
  /**
   * Resolved once, against the working directory at class load; changing user.dir later does not
   * move it.
   */
  private static File localFile = new File(System.getProperty("user.dir") + System.getProperty("file.separator")
          + LOCAL_PROPERTIES); // Describes the file "local.properties" I'm reading.
  private static Applet applet = null;


  //--------------------------------------------------------------------------
  // External interface
  //--------------------------------------------------------------------------
  // Utilities::getProperty
  /**
   * This function accepts a keyString and a defaultValue.  It will check to see if the key is listed
   * in the local properties file.  If the key is not found, it will return the defaultValue.
   * If it is found it will return the valueString from the properties file
   *
   * @param   keyString The key string that the function will use to look for in the properties
   * file
   * @param   defaultValue The default value for the key
   * @return returns the valueString from the properties file
   */
  public static synchronized String getProperty(String keyString, String defaultValue) {
    Trace.traceAt(900, "In Utilities.getProperty (key, default).");
    // A key already in the system properties is returned without checking the file, so later edits
    // to the file never replace a value that is already set.
    String valueStr = System.getProperty(keyString);
    if (valueStr == null) {
      // Retrieve properties files.
      readPropertiesFile();
      // After a reload, the file's entries sit on top of the previous system properties, so the
      // default is used only when neither has the key.
      valueStr = System.getProperty(keyString, defaultValue);
    } // if
    Trace.traceAt(900, "Out Utilities.getProperty (key, default).  Return:  " + valueStr + ".");
    return (valueStr);
  } // Utilities::getProperty(String, String)
  // Utilities::getProperty

  /**
   * This function accepts a String keyString, looks for that string in the local properties
   * file, and then returns the valueString string of the key found in the properties file.
   *
   * @param   keyString The key string that the function will use to look for in the properties
   * file
   * @return returns the valueString string from the properties file
   */
  public static synchronized String getProperty(String keyString) {
    Trace.traceAt(900, "In Utilities.getProperty.");
    String valueStr = System.getProperty(keyString);
    if (valueStr == null) {
      // Retrieve properties files.
      readPropertiesFile();
      // Returns null when neither the system properties nor the file has the key.
      valueStr = System.getProperty(keyString);
      if (valueStr == null) {
        Trace.traceAt(900, "Unable to Read Properties File for Key: " + keyString);
      } // if
    } // if
    Trace.traceAt(900, "Out Utilities.getProperty.  Return:  " + valueStr + ".");
    return (valueStr);
  } // Utilities::getProperty(String)
  // Utilities::getProperty



  // Utilities::setLocalProperty
  /**
   * This function takes a key string and a valueString string and writes it to the properties file.
   *
   * @param   keyString The key string that the function will use to write to the properties file
   * @param   valueString The valueString of the key that the function will write to the properties file
   */
  public static synchronized void setProperty(String keyString, String valueString) {
    Trace.traceAt(900, "In Utilities.setLocalProperty.");
    try {
      // Both puts make the new value visible at once to getProperty, which checks the system
      // properties first.
      if (localProperties != null) {
        localProperties.put(keyString, valueString);
        System.getProperties().put(keyString, valueString);
        writePropertiesFile();
      } else {
        // Read properties file.  Then update it with the new key.  Write the new
        // file.
        readPropertiesFile();
        // When the reload ran, localProperties is the system property set, so this put also
        // reaches System.getProperty.
        localProperties.put(keyString, valueString);
        writePropertiesFile();
      } // if..else
    } catch (Exception exception) {
      Trace.warn("Unable to update Local Properties File ");
      Trace.warn("Exception:  " + exception.toString());
    } // try..catch

    Trace.traceAt(900, "Out Utilities.setLocalProperty.");
  } // Utilities::setLocalProperty


  // Utilities::readLocalPropertiesFile
  /**
   * This function reads in the values in the properties files.
   */
  private static void readPropertiesFile() {
    // Read and write share this lock, so a reload and a rewrite of the file never interleave.
    synchronized (LOCAL_PROPERTIES) {
      Trace.traceAt(900, "In Utilities.readLocalPropertiesFile.");
      if (baseProperties == null)
        baseProperties = System.getProperties();
      try {
        // When the timestamp is unchanged, nothing is read and the current set stays in place.
        if (hasPropertiesFileChanged() == true) {
          // Save off the old properties from the last read.
          oldLocalProperties = localProperties;
          // Stitch in the System (and Application) Properties as they were before the first
          // read, and the entries of the last read, so a removed key does not live on in it.
          localProperties = new Properties(baseProperties);
          if (oldLocalProperties != null)
            localProperties.putAll(oldLocalProperties);
          // Read in the properties from the "properties" file.
          BufferedInputStream bis = null;
          // In an applet with no local file, the bundled local.properties comes from the applet's
          // class loader.
          if (isApplet() && !localFile.exists()) {
            InputStream in = applet.getClass().getClassLoader().getResourceAsStream(LOCAL_PROPERTIES);
            bis = new BufferedInputStream(in);
          } else {
            bis = new BufferedInputStream(new FileInputStream(localFile));
          }

          // Keys from the file shadow those in the defaults. The defaults are the current system
          // set, so each reload stacks on the one before.
          try {
            localProperties.load(bis);
          } finally {
            bis.close();
          } // try..finally
          // Stitch my properties into and override the system (and application)
          // properties.
          System.setProperties(localProperties);
        } // if
      } catch (Exception exception) {
        // By this point localProperties may already be a fresh set holding only the defaults
        // chain, while the system set stays as it was.
        Trace.warn("Failed to Read Local Properties File.");
        Trace.warn("Exception:  " + exception.toString());
      } // try..catch

      Trace.traceAt(900, "Out Utilities.readLocalPropertiesFile.");
    } // synchronized
  } // Utilities::readLocalPropertiesFile


  // Utilities::writeLocalPropertiesFile
  /**
   * This function writes the properties back into the properties files.
   */
  private static void writePropertiesFile() {
    synchronized (LOCAL_PROPERTIES) {
      Trace.traceAt(900, "In Utilities.writeLocalPropertiesFile.");
      try {
        FileOutputStream fout = new FileOutputStream(localFile);
        // store writes only this set's own entries, not the system properties behind it as
        // defaults, so the file keeps just the local keys.
        localProperties.store(fout, "Properties File");
        fout.flush();
        fout.close();
        // store puts one entry per line, so sorting whole lines keeps each key with its value. The
        // '#' header lines sort ahead of keys that start with a letter or digit.
        sortPropertyFile(LOCAL_PROPERTIES);
      } catch (Exception exception) {
        Trace.warn("Failed to write Local Properties File.");
        Trace.warn("Exception:  " + exception.toString());
      } // try..catch

      Trace.traceAt(900, "Out Utilities.writeLocalPropertiesFile.");
    } // synchronized
  } // Utilities::writeLocalPropertiesFile

  /**
   * This function sorts the properties file so that the properties appear in alphabetical order.
   *
   * @param   propFileName The property filename
   */
  public synchronized static void sortPropertyFile(String propFileName) {
    File file = null;
    try {
      // A missing file is left alone, and an empty file is not rewritten.
      if (localFile.exists()) {
        BufferedReader tmpIn = new BufferedReader(new FileReader(localFile));
        ArrayList propArray = new ArrayList();
        int index = 0;
        String inputLine = "";
        while ((inputLine = tmpIn.readLine()) != null) {
          propArray.add(index++, inputLine);
        } // while
        tmpIn.close();
        if (propArray.size() > 0) {
          List list = Arrays.asList(propArray.toArray());
          // Plain string order on whole lines: digits sort before uppercase, and uppercase before
          // lowercase, so "B=1" comes before "a=2".
          Collections.sort(list);
          Object[] sortedPropList = list.toArray();
          PrintWriter out = null;
          out = new PrintWriter(new BufferedWriter(new FileWriter(localFile)));
          for (int ii = 0; ii < sortedPropList.length; ii++) {
            out.println(sortedPropList[ii]);
          } // for
          out.flush();
          out.close();
        } // if
      } // if
    } catch (Exception e) {
      Trace.warn("Failed to sort file " + localFile + "\n  Error:  " + e.getMessage());
      e.printStackTrace();
    } // catch
  } // Utilities::sortPropertyFile

  /**
   * This function is used to determine if the properties file has been changed or modified since
   * the last time it got read in.
   *
   * @return   A boolean result; true if the properties file has been changed; false otheriwse
   */
  private static boolean hasPropertiesFileChanged() {
    boolean bHasLocalPropertiesFileChanged = false;
    Trace.traceAt(900, "In Utilities.hasLocalPropertiesFileChanged.");
    // Set the check to it's lowest value (likely everything *has* been changed).
    long lLocalCheckModified = 0;
    // If I'm either running in an Applet and the properties file doesn't exist.
    if (isApplet() == true && localFile.exists() == false) {
      // With no file to stamp, the clock is used instead, so nearly every call reports a change
      // and the resource is read again.
      lLocalCheckModified = System.currentTimeMillis();
    } // if
    // If I'm either running in an Application of the properties file for the
    // Applet exists.
    else {
      // lastModified gives 0 for a missing file. Against the starting value of -1, the first call
      // always reports a change; later calls do so only when the stamp moves.
      lLocalCheckModified = localFile.lastModified();
    } // else
    bHasLocalPropertiesFileChanged = lLocalModified != lLocalCheckModified;
    // Recording the stamp here means a change is reported only once, so the caller must reload on
    // that same call.
    lLocalModified = lLocalCheckModified;
    Trace.traceAt(900, "Out Utilities.hasLocalPropertiesFileChanged.  Return:  " + bHasLocalPropertiesFileChanged
            + ".");
    return (bHasLocalPropertiesFileChanged);
  } // Utilities::hasLocalPropertiesFileChanged


  // Utilities::haSectionChanged
  /**
   * Checks the section of the properties file against the value from the previous read.
   *
   * @param   sectionNameString The property key
   * @return   boolean false if the value differs from the previous read, true otherwise
   */
  private static boolean hasSectionChanged(String sectionNameString) {
    String sectionValueString = null;
    String oldSectionValueString = null;
    boolean bLocalSectionChanged = false;

    Trace.traceAt(900, "In Utilities.hasLocalSectionChanged.");

    // Get the old section and the new section.
    sectionValueString = System.getProperty(sectionNameString);
    oldSectionValueString = oldLocalProperties.getProperty(sectionNameString);

    if ((oldLocalProperties != null) && (sectionValueString.equalsIgnoreCase(oldSectionValueString) == false)) {
      bLocalSectionChanged = false;
      Trace.traceAt(900, "Out Utilities.hasLocalSectionChanged.  Return:  " + bLocalSectionChanged + ".");
      return (bLocalSectionChanged);
    } // if

    bLocalSectionChanged = true;
    Trace.traceAt(900, "Out Utilities.hasLocalSectionChanged.  Return:  " + bLocalSectionChanged + ".");
    return (bLocalSectionChanged);
  } // Utilities::hasLocalSectionChanged


  // Utilities::run
  /**
   * Runs a thread or process with the specified command
   *
   *
   * @param   commandLineString The command that will be executed
   * @return  exit value
   */
  public static int run(String commandLineString) {
    // Does not wait, so the result is a real exit code only if the process has already ended.
    return(run(commandLineString, false));
  }


  public static int run(String commandLineString, boolean bWaitForProcessExit) {
    return(run(commandLineString, null, bWaitForProcessExit));
  }

  public static int run(String commandLineString, String workingDirectory, boolean bWaitForProcessExit) {
    Runtime rt = Runtime.getRuntime();
    Process process = null;
    // Stays -1 only when the process could not be started.
    int iExit = INVALID_EXIT_CODE;

    Trace.traceAt(900, "In Utilities.run.");
    try {
      File folder = null;
      if (workingDirectory != null) {
        folder = new File(workingDirectory);
      } // if
      Trace.traceAt(900, "Starting Command Line:  " + commandLineString + ".");
      // Runtime.exec splits the command line on whitespace, so an argument cannot contain spaces.
      // A null folder runs the command in the current working directory.
      process = rt.exec(commandLineString, null, folder);
      try {
        if (bWaitForProcessExit == true) {
          drainStream(process.getInputStream());
          drainStream(process.getErrorStream());
          iExit = process.waitFor();
        } // if
        else {
          // exitValue throws while the process is still running, and the catch below then reports
          // 0. A 0 here does not mean the command succeeded.
          iExit = process.exitValue();
        } // else
      } // try
      catch (Exception exc) {
        Trace.warn("Unable to get exit code from running process Exception:  " + exc.toString() + ".");
        exc.printStackTrace();
        iExit = 0;
      } // catch
    } catch (Exception e) {
      Trace.warn("Unable to execute command line:  " + commandLineString +
              " Exeception:  " + e.toString() + ".");
      e.printStackTrace();
    } // catch
    Trace.traceAt(900, "Out Utilities.run.");
    return (iExit);
  } // Utilities::run

  private static void drainStream(final InputStream stream) {
    Thread drainer = new Thread() {
      public void run() {
        try {
          byte[] buf = new byte[4096];
          while (stream.read(buf) != -1) {
          } // while
          stream.close();
        } catch (IOException e) {
          // Nothing more to read.
        } // catch
      }
    };
    drainer.setDaemon(true);
    drainer.start();
  } // Utilities::drainStream


  // Utilities::runOutput
  /**
   * Executes specified command and saves any standard output
   *
   * @param commandLineString is the command to be executed
   * @return  array of strings, containing the standard output from running the commandLineString
   */

  public static String[] runOutput(String commandLineString) {
    Runtime rt = Runtime.getRuntime();
    BufferedReader pOut;
    Process process = null;
    int iExitCode = 0;
    // Starts at 512 entries and grows as needed, and unused slots stay null, so callers must stop at the first null. With
    // three lines of output, entries 0 to 2 are set and the other 509 are null.
    String output[] = new String[512];
    Trace.warn("Executing command line:  " + commandLineString + "." );

    try {
      process = rt.exec(commandLineString);
      // Only standard output is read; standard error is drained and dropped.
      drainStream(process.getErrorStream());
      pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
      try {
        String s = pOut.readLine();
        int i = 0;
        while (s != null) {
          if (i == output.length) {
            output = Arrays.copyOf(output, output.length * 2);
          } // if
          output[i] = s;
          i++;
          // Each line is echoed to standard output as well as stored.
          System.out.println(s);
          s = pOut.readLine();
        } // while
        
        // If output is empty we need to just set it to null
        if (i == 0) output = null;
        
        
      } catch (IOException e) {
        Trace.warn("Got Exception:  " + e + "." );
        output = null;
      } // end catch

    } catch (Exception e) {
      Trace.warn(e.toString());
      iExitCode = INVALID_EXIT_CODE;
      output = null;
    } // end catch

    // null means either no output or a failure; the two cannot be told apart.
    return output;
  } // Utilities::runOutput

  // Utilities::removePathSeperator
  /**
   * This function replaces each path separator (i.e., "\\") in the given string with the
   * string "?" by tokenizing the pathString and creating a new StringBuffer with the separators
   * replaced. If there aren't any path separators there is no change to given string.
   *
   * @param pathString The string value that could contain the path separator (in Windows this is
   * "\\"). This is what needs to be changed.
   * @return returns a new path string value that has had the pathSeperator replaced with the string
   * "?"
   */
  public static String removePathSeperator(String pathString) {
    Trace.traceAt(900, "In Utilities.removePathSeperator.");

    StringBuffer buffer = new StringBuffer("");
    // The Java literal is two backslash characters, but as a delimiter set that is just the
    // backslash.
    String delims = new String("\\\\");

    // Runs of separators, and any at the start or end, produce no empty tokens: the text a\\b\
    // becomes a?b.
    StringTokenizer tokenizer = new StringTokenizer(pathString, delims);

    while (tokenizer.hasMoreTokens()) {
      buffer.append(tokenizer.nextToken());
      // countTokens counts only what is left, so no "?" follows the last token.
      if (tokenizer.countTokens() >= 1) {
        buffer.append("?");
      } // if
    } // while

    Trace.traceAt(900, "Out Utilities.removePathSeperator.  Returns:  " + buffer.toString() + ".");
    return (buffer.toString());
  } // Utilities::removePathSeperator


  // Utilities::addPathSeperator
  /**
   * This function is the reverse function of removePathSeperator that will replace the "?" string
   * with the path separator (in this case "\\"). If there is no "?" in the string it is left
   * unchanged.
   *
   * @param pathString The string value that could contain the string literal "?";
   * This is what needs to be changed/reformatted.
   * @return returns the reformatted string value
   */
  public static String addPathSeperator(String pathString) {
    Trace.traceAt(900, "In Utilities.addPathSeperator.");

    StringBuffer buffer = new StringBuffer("");
    String delims = new String("?");

    // Empty tokens are dropped here too, so a round trip loses leading and doubled separators:
    // \\x\y becomes x?y and then x\y.
    StringTokenizer tokenizer = new StringTokenizer(pathString, delims);

    while (tokenizer.hasMoreTokens()) {
      buffer.append(tokenizer.nextToken());
      if (tokenizer.countTokens() >= 1) {
        buffer.append("\\");
      } // if
    } // while

    Trace.traceAt(900, "Out Utilities.addPathSeperator.  Returns:  " + buffer.toString() + ".");
    return (buffer.toString());
  } // Utilities::addPathSeperator

  /**
   * This function accepts a {@link Applet} allowing the applet properties to be read
   *
   * @param   applet The applet, in which the properties are read
   */
  public static void setApplet(Applet applet) {
    Utilities.applet = applet;
    // Cleared so the next setProperty or removeProperty goes through readPropertiesFile.
    Utilities.localProperties = null;
    Utilities.lLocalModified = -1;
  }

  /**
   * This function checks to see if the applet has been initialized or not
   *
   * @return   a boolean value: true if the applet has been initialized; false otherwise
   */
  public static boolean isApplet() {
    return (applet != null);
  }

  /**
   * This function returns the applet
   *
   * @return   the {@link Applet}
   */
  public static Applet getApplet() {
    return applet;
  }

  /**
   * Find a byte string in another byte string.
   *
   * This method finds the first occurrence of a pattern in a byte
   * string searching from the specified starting offset
   * in the source byte string.
   *
   * @param data any byte string
   * @param subset a subset of the byte string
   * @param startHere where in data you want to start indexing
   * @return index of the subset
   */
  public static int indexof(byte[] data, byte[] subset, int startHere) {
    int retVal = startHere;

    // Returns -1 when either array is null or when no position from startHere onward matches.
    if ((data != null) && (subset != null)) {
      while (retVal < data.length) {
        boolean bFound = true;
        for (int tmpIdx = 0; tmpIdx < subset.length; tmpIdx++) {
          if ((retVal + tmpIdx) < data.length) {
            if (data[retVal + tmpIdx] != subset[tmpIdx]) {
              // Didn't find it at this position.
              bFound = false;
              break;
            } // if
          } // if
          else {
            bFound = false;
            break; // jump out of for loop
          } // else
        } // for
        if (bFound) {
          return retVal;
        }

        retVal++;
      }
    } // if
    // didn't find it ever
    return -1;
  }


  /**
   * Utility to return Enumeration of keys in the system properties.
   * @return an Enumeration of type String containing the keys in the system properties.
   */

  public static Enumeration getKeys() {
    // propertyNames walks the defaults chain too, so keys from earlier property layers are
    // included.
    return System.getProperties().propertyNames();
  } // getKeys()

  
  /**
   * Compressed the infiles to a zip file specified by outfile
   *
   * @param outfile where you want to put the zip file
   * @param infiles what you want to put in the zip file
   * @param recurseSubfolders if you want to recurse
   * @return true if succesful, false if not
   */
   public static boolean compress_files(String outfile, String infiles, boolean recurseSubfolders) {
    try {
      File out = new File(outfile);
      File in = new File(infiles);
      if(!in.exists()) return false;
      // Created up front because the File overload rejects any outfile that is not an existing
      // regular file.
      if(!out.exists()) out.createNewFile();
      return compress_files(out, in, recurseSubfolders);
      
    } catch (Exception e) {
      e.printStackTrace();
    } // end catch
    
    return false;
  } // End compress_files()
  
  
  
  
  /**
   * This function will create a zipfile to output containing the input files
   * and optionally in its subdirectories if recursesubfolders is true
   *
   * @param outfile   a file object that specifies where to put the compressed zipfile
   * @param infiles   a file object that speicifys what you want included the compressed zipfile
   * @param recurseSubfolders  whether or not to recurse infiles's subfloders when creating the compressed zipfile
   * @return  true for sucess, false for failure
   */
  public static boolean compress_files(final File outfile, final File infiles, final boolean recurseSubfolders) {
      try {
          // Also refuses to write the archive over its own input.
          if ((outfile.isFile() == false) || outfile.equals(infiles) ||
                  (infiles.exists() == false)) {
              return false;
          }
          boolean b;
          // Closing finishes the zip and also closes the underlying file stream.
          try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(outfile))) {
              // Starts with an empty prefix. A folder's entries are named relative to its inside, so
              // the folder's own name is not stored; a single file is stored under its bare name.
              b = recurseCompression(outfile, zos, infiles, "", recurseSubfolders);
          }
          if (!b) {
              // A partial archive is removed as soon as any entry fails.
              outfile.delete();
          }
          return b;

      } catch (Exception e) {
          e.printStackTrace();

      }
      return false;

  }
   
  /**
   * Private recursive helper function that gets called by compress_files
   *
   * @param zipFile  the zip file you are creating
   * @param zos   the zip output stream
   * @param folderToRecurse a file object folder that you are looking for files in
   * @param pathPrefix  the path prefix of folderToRecurse to append to the filename
   * @param recurse  true for recursing subfolders of folderToRecurse, false otherwise
   * @return true for success false for failure
   */
  private static boolean recurseCompression(File zipFile, ZipOutputStream zos,
          File folderToRecurse, String pathPrefix, final boolean recurse) {
      boolean b = true;
      try {
          // Entry names are joined with '/', as the zip format requires, on every platform.
          if (!pathPrefix.equals("") && !pathPrefix.endsWith("/")) {
              pathPrefix += "/";

          }
          if (folderToRecurse.isDirectory()) {
              File[] files = folderToRecurse.listFiles();
              // Empty folders add no entry, so they do not appear in the archive.
              if ((files == null) || (files.length == 0)) {
                  // Empty directory: nothing to add
                  return true;

              }
              for (int i = 0; i < files.length; i++) {
                  if (files[i].isDirectory()) {
                      // Without recursion, subfolders are skipped entirely rather than stored
                      // empty.
                      if (recurse) {
                          b = recurseCompression(zipFile, zos, files[i], (pathPrefix +
                                  files[i].getName()), true);

                          if (b == false) {
                              return false;

                          }

                      }

                  } else {
                      b = addFileToZipArchive(zipFile, zos, files[i], (pathPrefix +
                              files[i].getName()));

                      if (b == false) {
                          return false;

                      }

                  }

              }
              return true;

          } else {
              b = addFileToZipArchive(zipFile, zos, folderToRecurse, (pathPrefix +
                      folderToRecurse.getName()));

              if (b) {
                  return true;

              }
          }

      } catch (Exception e) {
          e.printStackTrace();

      }

      return false;

  }
  
  /**
   * Private helper function for compress_files.  Adds an individual file to the zipArchive.
   *
   * @param addFile  an individual file to add to the zipArchive.
   * @param fileName  its path prefix, the path of the file relative to the file that was
   * passed into compress_files initially
   * @param zipFile specifies the name of the zip file name your creating
   * @param zos   the zip output stream to write the file to.
   * @return True if the file was succesfully added, false otherwise.
   */
  private static boolean addFileToZipArchive(File zipFile, ZipOutputStream zos,
          File addFile, String fileName) {
      try {
          // Skipping the archive itself keeps it out of its own contents when it lies inside the
          // folder being compressed.
          if (zipFile.equals(addFile)) {
              return true;

          }
          ZipEntry ze = new ZipEntry(fileName);
          
          // Keeps the file's modification time on the entry.
          ze.setTime(addFile.lastModified());
          
          zos.putNextEntry(ze);
          
          byte[] buf = new byte[4096];
          try (FileInputStream is = new FileInputStream(addFile)) {
              int readBytes = 0;
              while ((readBytes = is.read(buf, 0, buf.length)) > 0) {
                  zos.write(buf, 0, readBytes);

              }
          }
          zos.closeEntry();
          return true;

      } catch (Exception e) {
          e.printStackTrace();

      }

      return false;

  }

  /**
   * Copies a file from src to dst
   * @param src the file to be copied
   * @param dst the name of the new file
   * @return ture for success, false otherwise
   */
  public static boolean copyFile(File src, final File dst) {
      try {
          // Copying a file onto itself would truncate it when the output stream opens, before
          // anything is read.
          if ((src.exists() == false) || (src.canRead() == false) || src.equals(dst)) {
              return false;

          }
          FileInputStream fis = new FileInputStream(src);
          FileOutputStream fos = null;
          try {
              // An existing dst is overwritten.
              fos = new FileOutputStream(dst);

              byte[] buf = new byte[4096];
              int readbytes = 0;
              while ((readbytes = fis.read(buf)) > 0) {
                  fos.write(buf, 0, readbytes);

              }
          } finally {
              try {
                  if (fos != null) {
                      fos.close();
                  }
              } finally {
                  fis.close();
              }
          }
          return true;

      } catch (Exception e) {
          e.printStackTrace();

      }
      return false;

  }
  
  /**
   * Removes a specified key from the properties file.
   *
   * @param   keyString Property string to delete.
   */

  public static void removeProperty(String keyString) {
    Trace.traceAt(900, "In Utilities.removeProperty.");
    try {
      // Loads only when nothing is in memory yet; otherwise the in-memory set is edited and
      // written over the file.
      if (localProperties == null) readPropertiesFile();
      // Read properties file.  Then remove the key.  Write the new
      // file.
      localProperties.remove(keyString);
      writePropertiesFile();
    } catch (Exception exception) {
      Trace.warn("Unable to update Local Properties File ");
      Trace.warn("Exception:  " + exception.toString());
    } // catch
  } // removeProperty()
  
} // class Utilites
