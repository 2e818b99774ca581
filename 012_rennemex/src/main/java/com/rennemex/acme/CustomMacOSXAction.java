package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Properties;

/**
 *  This class runs a few command line scripts for the Mac OS X installation.
 */
public class CustomMacOSXAction extends CustomCodeAction {

  /**
   *  Write the value of the install location to the log file.
   */
  public void install(InstallerProxy ip) {
    Object userInstallDir = null;
    Object userSelectedInstallSet = null;
    String userSelectedInstallSetString;
    boolean bCustom = false;
    boolean bSANbox = false;
    boolean biX = false;
    boolean bAgent = false;
    boolean bGUI = false;
    boolean bIBM = false;
    userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
    userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
    DataOutput myDataOutput = ip.getLogOutput();
    // save the user install var to the log.
    try {
      // A null install directory throws here and is caught below. writeUTF writes a two-byte
      // length before the modified UTF-8 bytes.
      System.out.println("Writing out:  " + userInstallDir.toString() + ".");
      myDataOutput.writeUTF(userInstallDir.toString());
    }
    catch (Exception ex) {
      System.out.println("Error:  Unable to write out install directory.");
      System.out.println("Exception:  " + ex.toString() + ".");
    }
    // The rest of the method runs only when os.name begins with "Mac OS X". On other systems
    // install() only logs the directory.
    if (System.getProperty("os.name").startsWith("Mac OS X")) {
      userSelectedInstallSetString = userSelectedInstallSet.toString();
      // This is a case-sensitive substring test on the chosen set's name.
      if (userSelectedInstallSetString.indexOf("Custom") != -1) {
        /* Custom Install Set was selected.  Find the bundles selected. */
        Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
        // A missing count throws NullPointerException and a non-numeric one throws
        // NumberFormatException. Neither is caught in install().
        int iNumBundles = Integer.parseInt(numBundles.toString());
        System.out.println(iNumBundles + " selected bundles exist!");
        // Slots 1 through iNumBundles mirror the $CHOSEN_INSTALL_BUNDLE_n$ numbering, and slot 0
        // stays null. A bundle variable that is absent leaves its slot null, and the search below
        // skips it.
        String[] selectedBundles = new String[iNumBundles + 1];
        Object tempObject = null;
        for (int i=1; i <= iNumBundles; i++) {
          tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
          if (tempObject != null) {
            selectedBundles[i] = tempObject.toString();
            System.out.println("Found custom bundle:  " + selectedBundles[i] + ".");
          }
        }
        // Search the selected bundles found.
        for (int i=1; i <= iNumBundles; i++) {
          if (selectedBundles[i] != null) {
            // QMSJ_G or QMSJ_G_M:
            if ((selectedBundles[i].indexOf("QMSJ_G") != -1) || (selectedBundles[i].indexOf("QMSJ_G_M") != -1)) {
              bCustom = true;
              bGUI = true;
              System.out.println("Found desired custom bundle:  " + selectedBundles[i] + ".");
            }
            // QMSJ_MA or QMSJ_G_M:
            if ((selectedBundles[i].indexOf("QMSJ_MA") != -1) || (selectedBundles[i].indexOf("QMSJ_G_M") != -1)) {
              bAgent = true;
            }
            // SANbox Manager:
            if (selectedBundles[i].indexOf("SBM") != -1) {
              bSANbox = true;
              bGUI = true;
            }
            // iX:
            if (selectedBundles[i].indexOf("SB_iX") != -1) {
              biX = true;
              bGUI = true;
            }
          }
        }
      }
      System.out.println("QMSJ_G ?:  " + (userSelectedInstallSetString.indexOf("QMSJ_G") != -1) + ".");
      System.out.println("SB_IX ?:  " + (userSelectedInstallSetString.indexOf("SB_iX") != -1) + ".");
      System.out.println("SBM ?:  " + (userSelectedInstallSetString.indexOf("SBM") != -1) + ".");
      System.out.println("bCustom ?:  " + bCustom + ".");
      System.out.println("biX ?:  " + biX + ".");
      System.out.println("bSANbox ?:  " + bSANbox + ".");
      // SANbox Manager and/or iX Agent only install.
      if ((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) && (bCustom == false) && (userSelectedInstallSetString.indexOf("SB_iX") == -1) && (biX == false)) {
        if ((userSelectedInstallSetString.indexOf("SBM") != -1) || (bSANbox)) {
          System.out.println("Setting SANBOX ONLY INSTALL.\n");
          ip.setVariable("$SANBOX_ONLY_INSTALL_SELECTED$", new String("TRUE"));
        }
      }

      // iX Agent only.
      if ((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) && (bCustom == false) && ((userSelectedInstallSetString.indexOf("SB_iX") != -1) || (biX))) {
        if ((userSelectedInstallSetString.indexOf("SBM") == -1) && (bSANbox == false)) {
          System.out.println("Setting IX ONLY INSTALL.\n");
          ip.setVariable("$IX_ONLY_INSTALL_SELECTED$", new String("TRUE"));
        }
      }

      // SANbox Manager and iX Agent Only two pieces.
      if ((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) && (bCustom == false) && ((userSelectedInstallSetString.indexOf("SB_iX") != -1) || (biX))) {
        if ((userSelectedInstallSetString.indexOf("SBM") != -1) || (bSANbox)) {
          System.out.println("Setting SANbox and IX ONLY INSTALL.\n");
          ip.setVariable("$SANBOX_IX_ONLY_INSTALL_SELECTED$", new String("TRUE"));
        }
      }

      // bCustom is true only when a QMSJ_G bundle was chosen. Unless the set name itself matches,
      // a custom set with just that GUI bundle reaches this block but not the next one, and so
      // keeps the short perfmon.executable value.
      if (userSelectedInstallSetString.indexOf("QMSJ_G") != -1 || userSelectedInstallSetString.indexOf("QMSJ_G_M") != -1 || userSelectedInstallSetString.indexOf("SBM") != -1 || bCustom == true || bSANbox || biX) {
        try {
          // Update local.properties keys node.browser.location and perfmon.executable.
          System.out.println("Updating local.properties.");
          // The system properties are only defaults here. getProperty falls back to them, but
          // store writes only the keys loaded from the file or set below, so system properties are
          // never copied into local.properties.
          Properties properties = new Properties(System.getProperties());
          BufferedInputStream in = new BufferedInputStream(new FileInputStream(new StringBuffer().append(userInstallDir).append("/").append("local.properties").toString()));
          try { properties.load(in); } finally { in.close(); }
          File browserFile = new File("/Applications/Safari.app/Contents/MacOS/Safari");
          if (browserFile.exists() && !browserFile.isDirectory()) {
            properties.setProperty("node.browser.location", "/Applications/Safari.app/Contents/MacOS/Safari");
          }
          else {
            properties.setProperty("node.browser.location", "/Applications/Safari.app/Contents/MacOS/Safari");
          }
          properties.setProperty("perfmon.executable", "SANsurfer_Performance_Viewer");
          FileOutputStream out = new FileOutputStream(new StringBuffer().append(userInstallDir).append("/").append("local.properties").toString());
          try { properties.store(out, "Properties File"); } finally { out.close(); }
          System.out.println("Updated local.properties key 'node.browser.location' for linux machines.");
        }
        catch (Exception ex) {
          System.out.println("Unable to modfy Netscape location in local.properties, Exception:  " + ex.toString() + ".");
        }
      }

      System.out.println("Got Value for user selected install set:  " + userSelectedInstallSetString + ".");
      System.out.println("Got Value for custom:  " + bCustom + ".");
      System.out.println("Got Value for SANbox:  " + bSANbox + ".");
      System.out.println("Got Value for iX:  " + biX + ".");
      if (userSelectedInstallSetString.indexOf("QMSJ_G") != -1 || userSelectedInstallSetString.indexOf("QMSJ_G_M") != -1 || userSelectedInstallSetString.indexOf("SBM") != -1
          || userSelectedInstallSetString.indexOf("QMSJ_G_N") != -1 || userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1 || userSelectedInstallSetString.indexOf("QMSJ_G_S") != -1 || bSANbox || biX) {
        // Setup SANbox Manager Fabric View.
        try {
          // Modify local.properties, for perfmon directory, change for mac use.
          System.out.println("Updating local.properties setting the path for SANbox Manager Fabric View.");
          // The file is reloaded here rather than reusing the earlier instance, so the values
          // stored by the previous block are kept. Only perfmon.executable is replaced, this time
          // with the path inside the application bundle.
          Properties properties = new Properties(System.getProperties());
          BufferedInputStream in = new BufferedInputStream(new FileInputStream(new StringBuffer().append(userInstallDir).append("/").append("local.properties").toString()));
          try { properties.load(in); } finally { in.close(); }
          // Set perfmon executable.
          properties.setProperty("perfmon.executable", "SANsurfer_Performance_Viewer.app/Contents/MacOS/SANsurfer_Performance_Viewer");

          properties.setProperty("perfmon.installDir", userInstallDir.toString());
          FileOutputStream out = new FileOutputStream(new StringBuffer().append(userInstallDir).append("/").append("local.properties").toString());
          try { properties.store(out, "Properties File"); } finally { out.close(); }
          System.out.println("Updated local.properties key 'perfmon.installDir' to value '" + userInstallDir + "'");
          // Modify SANsurfer_Performance_Viewer.lax,
          // change lax.class.path key -> lax.class.path=ComQDevice.jar:qmsCommon.jar:sansurfer2.jar:jdom.jar:lax.jar:vendor.jar:.
          System.out.println("Updating SANbox Manager Fabric View classpath");
          ThruProperties thruProperties = new ThruProperties(System.getProperties());
          in = new BufferedInputStream(new FileInputStream(new StringBuffer().append(userInstallDir).append("/").append("SANsurfer_Performance_Viewer.lax").toString()));
          try { thruProperties.load(in); } finally { in.close(); }
          thruProperties.setProperty("lax.class.path", "ComQDevice.jar:qmsCommon.jar:sansurfer2.jar:jdom.jar:lax.jar:vendor.jar:.");
          out = new FileOutputStream(new StringBuffer().append(userInstallDir).append("/").append("SANsurfer_Performance_Viewer.lax").toString());
          try { thruProperties.store(out, "Properties File"); } finally { out.close(); }
          System.out.println("Updated SANsurfer_Performance_Viewer.lax key 'lax.class.path' to value 'ComQDevice.jar:qmsCommon.jar:sansurfer2.jar:jdom.jar:lax.jar:vendor.jar:.'");
        }
        catch (Exception ex) {
          System.out.println("Unable to modfy SANbox Manager Fabric View, Exception:  " + ex.toString() + ".");
        }
      }

      // Check if Agent is installed:
      if ((userSelectedInstallSetString.indexOf("QMSJ_MA") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_G_M") != -1)) {
        bAgent = true;
      }

      // Check if GUI is installed:
      if ((userSelectedInstallSetString.indexOf("QMSJ_G") != -1) || (userSelectedInstallSetString.indexOf("SBM") != -1) || (userSelectedInstallSetString.indexOf("SB_iX") != -1)) {
        bGUI = true;
      }
      // On Mac OS X this variable is always written, as either TRUE or FALSE.
      if (bGUI == true) {
        ip.setVariable("$CUSTOM_SANSURFER_GUI_VALUE$", new String("TRUE"));
      }
      else {
        ip.setVariable("$CUSTOM_SANSURFER_GUI_VALUE$", new String("FALSE"));
      }

      try {
        Properties properties = new Properties(System.getProperties());
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new StringBuffer().append(userInstallDir).append("/").append("local.properties").toString()));
        try { properties.load(in); } finally { in.close(); }
        // Because system properties are the defaults, a system property with this name is also
        // seen when the file lacks the key. bIBM is only logged below.
        String value = properties.getProperty("node.install.enable.linux.autostart");
        if ((value != null) && (value.equalsIgnoreCase("false") == true)) {
          bIBM = true;
        }
      }
      catch (Exception ex) {
        // The local.properties file may not exist, and that is ok.
      }

      System.out.println("The value for Agent is:  " + bAgent + ".");
      System.out.println("The value for GUI is:  " + bGUI + ".");
      System.out.println("The value for IBM is:  " + bIBM + ".");
      System.out.println("The user selected install set is:  " + userSelectedInstallSetString + ".");

      // Setup the agent if the Agent is installed:
      if (bAgent) {
        // qlremoteVar ends with "\n" because it replaces a whole line in the rewritten script.
        String qlremoteLoc = new String(new StringBuffer().append(userInstallDir).append("/qlremote").toString());
        String qlremoteVar = new String(new StringBuffer().append("QLREMOTE_FILE=\"").append(qlremoteLoc).append("\"\n").toString());
        String startup = new String("/System/Library/StartupItems/qlremote/qlremote");
        File startupFile = new File(startup);
        String pam = new String("/etc/pam.d/qlremote");
        File pamFile = new File(pam);
        String passwd = new String("/etc/pam.d/passwd");
        File passwdFile = new File(passwd);
        RandomAccessFile startupRandomTempFile = null;
        RandomAccessFile raf = null;
        try {
          // Write the startup file to a temp file with the new QLREMOTE_FILE line, then copy it back over the original.
          File startupTempFile = File.createTempFile("mac", "startup", new File(userInstallDir.toString()));
          startupTempFile.deleteOnExit();
          startupRandomTempFile = new RandomAccessFile(startupTempFile, "rw");
          System.out.println("Trying to update file " + startupTempFile + ".");
          raf = new RandomAccessFile(startupFile, "r");
          String line;
          // Read each line.
          for (line = raf.readLine(); line != null; line = raf.readLine()) {
            System.out.println("Read line '" + line + "'.");
            // Every line starting with QLREMOTE_FILE= is replaced. If the file has no such line,
            // none is added.
            if (line.startsWith("QLREMOTE_FILE=") != true) {
              // Just write out the line as is.
              startupRandomTempFile.write(new String(line + "\n").getBytes());
            }
            else {
              // Write out the new line.
              startupRandomTempFile.write(qlremoteVar.getBytes());
            }
          }
          raf.close();
          startupRandomTempFile.close();
          // Copy the temp file to the startup file.
          if (!copyFile(startupTempFile, startupFile)) {
            System.out.println("Unable to copy file:  " + startupRandomTempFile + " to file:  " + startupFile + ".");
          }
          // An existing PAM file is left untouched. This copy is skipped if the startup rewrite
          // throws, since it shares the same try block.
          if (!pamFile.exists()) {
            if (!copyFile(passwdFile, pamFile)) {
              System.out.println("Unable to copy file:  " + passwdFile + " to file:  " + pamFile + ".");
            }
          }
        }
        catch (Exception ex) {
          System.out.println("Unable to modify " + startup + ", Exception:  " + ex.toString() + ".");
        }
        finally {
          closeQuietly(raf);
          closeQuietly(startupRandomTempFile);
        }
        // Stop/start the agent.
        File agentFile = new File("/System/Library/StartupItems/qlremote/qlremote");
        if (agentFile.exists()) {
          // run reads the script's output to the end before returning, so the stop command has at
          // least closed its output by the time the wait starts.
          CustomMacOSXAction.run("/System/Library/StartupItems/qlremote/qlremote stop");
        }
        // Give the agent 10 seconds to stop.
        try {
          System.out.println("Sleeping 10 seconds, waiting for qlremote to stop");
          // 10 * 1000 ms is 10 seconds. This wait happens even when the startup script does not
          // exist.
          Thread.sleep(10 * 1000);
        }
        catch (Exception ex) {
          System.out.println("Sleep Interrupted (waiting for qlremote to stop)");
        }
        if (agentFile.exists()) {
          // runNoOutput does not wait, so install() can finish while the agent is still starting.
          CustomMacOSXAction.runNoOutput("/System/Library/StartupItems/qlremote/qlremote start");
        }
      }
      // Agent is not installed, but GUI is.  Write a startup file that tells the user we are not running qlremote.
      else if (bGUI && !bAgent) {
        String realQlremoteLoc = new String(new StringBuffer().append(userInstallDir).append("/qlremote").toString());
        File qlremoteFile = new File(realQlremoteLoc);
        // check that qlremote was not installed.
        if (!qlremoteFile.exists()) {
          String qlremoteLoc = new String("echo \"Not running qlremote, GUI only install.\"");
          String qlremoteVar = new String(new StringBuffer().append("QLREMOTE_FILE=").append(qlremoteLoc).append("\n").toString());
          String startup = new String("echo \"Not running qlremote, GUI only install.\"");
          File startupFile = new File(startup);
          RandomAccessFile startupRandomTempFile = null;
          RandomAccessFile raf = null;
          try {
            // Write the startup file to a temp file with the new QLREMOTE_FILE line, then copy it back over the original.
            File startupTempFile = File.createTempFile("mac", "startup", new File(userInstallDir.toString()));
            startupTempFile.deleteOnExit();
            startupRandomTempFile = new RandomAccessFile(startupTempFile, "rw");
            System.out.println("Trying to update file " + startupTempFile + ".");
            raf = new RandomAccessFile(startupFile, "r");
            String line;
            // Read each line.
            for (line = raf.readLine(); line != null; line = raf.readLine()) {
              System.out.println("Read line '" + line + "'.");
              if (line.startsWith("QLREMOTE_FILE=") != true) {
                // Just write out the line as is.
                startupRandomTempFile.write(new String(line + "\n").getBytes());
              }
              else {
                // Write out the new line.
                startupRandomTempFile.write(qlremoteVar.getBytes());
              }
            }
            raf.close();
            startupRandomTempFile.close();
            // Copy the temp file to the startup file.
            if (!copyFile(startupTempFile, startupFile)) {
              System.out.println("Unable to copy file:  " + startupRandomTempFile + " to file:  " + startupFile + ".");
            }
          }
          catch (Exception ex) {
            System.out.println("Unable to modify " + startup + ", Exception:  " + ex.toString() + ".");
          }
          finally {
            closeQuietly(raf);
            closeQuietly(startupRandomTempFile);
          }
          // Stop/start the agent.
          File agentFile = new File("/System/Library/StartupItems/qlremote/qlremote");
          if (agentFile.exists()) {
            CustomMacOSXAction.run("/System/Library/StartupItems/qlremote/qlremote stop");
          }
          // Give the agent 10 seconds to stop.
          try {
            System.out.println("Sleeping 10 seconds, waiting for qlremote to stop");
            Thread.sleep(10 * 1000);
          }
          catch (Exception ex) {
            System.out.println("Sleep Interrupted (waiting for qlremote to stop)");
          }
          if (agentFile.exists()) {
            CustomMacOSXAction.runNoOutput("/System/Library/StartupItems/qlremote/qlremote start");
          }
          // end GUI only install code section.
        }
      }
    }
  }

  /**
   * Copy one file to another.
   */
  public boolean copyFile(File source, File dest) {
    // False on an exception, an unwritable destination, or a missing, unreadable or directory source.
    boolean bStatus = true;
    System.out.println("Trying to copy src file:  " + source.toString() + ", to dest file:  " + dest.toString() + ".");
    if ((source.exists()) && (source.canRead()) && (!source.isDirectory())) {
      FileInputStream fis = null;
      FileOutputStream fos = null;
      try {
            System.out.println("Copying new file no matter what.");
            // This makes the destination exist, so canWrite reports its permissions. An existing
            // file is left as it is.
            dest.createNewFile();
            // See if we can write the destination file still.
            if (dest.canWrite()) {
              fis = new FileInputStream(source);
              fos = new FileOutputStream(dest);
              BufferedInputStream bis = new BufferedInputStream(fis);
              BufferedOutputStream bos = new BufferedOutputStream(fos);
              byte buffer[] = new byte[512];
              int iSize = 0;
              int iLocation = 0;
              // Each pass copies at most 512 bytes. With 1300 bytes available, the passes copy
              // 512, 512 and 276.
              while (bis.available() > 0) {
                iSize = bis.available();
                if (iSize > 512) {
                  // Make sure the buffer isn't too large.
                  iSize = 512;
                }
                System.out.println("The read and write buffer size is:  " + iSize + ".");
                System.out.println("The file location is:  " + iLocation + ".");
                bis.read(buffer, 0, iSize);
                bos.write(buffer, 0, iSize);
                iLocation += iSize;
              }
              bis.close();
              bos.close();
              fos.close();
              fis.close();
              if (dest.setLastModified(source.lastModified()) != true) { // mod date should match now.
                System.out.println("Unable to modify last modified date on file:  " + dest + "." );
              }
            }
            else {
              // Overwrite the dest file.
              System.out.println("trying to make file:  " + dest + " writable.");
              CustomMacOSXAction.run("chmod u+w " + dest.getAbsoluteFile());
              if (dest.canWrite() == false) {
                System.out.println("The destination file:  " + dest + " is not writable.");
                return false;
              }
              fis = new FileInputStream(source);
              fos = new FileOutputStream(dest);
              BufferedInputStream bis = new BufferedInputStream(fis);
              BufferedOutputStream bos = new BufferedOutputStream(fos);
              byte buffer[] = new byte[512];
              int iSize = 0;
              int iLocation = 0;
              while (bis.available() > 0) {
                iSize = bis.available();
                if (iSize > 512) {
                  // Make sure the buffer isn't too large.
                  iSize = 512;
                }
                System.out.println("The read and write buffer size is:  " + iSize + ".");
                System.out.println("The file location is:  " + iLocation + ".");
                bis.read(buffer, 0, iSize);
                bos.write(buffer, 0, iSize);
                iLocation += iSize;
              }

              bis.close();
              bos.close();
              fos.close();
              fis.close();
              dest.setLastModified(source.lastModified()); // mod date should match now.
            }
      }
      catch (Exception ex) {
        System.out.println("Unable to copy file:  " + dest + ", Exception:  " + ex.toString() + ".");
        try { if (fis != null) fis.close(); } catch (IOException e) { }
        try { if (fos != null) fos.close(); } catch (IOException e) { }
        return false;
      }
    }
    else {
      System.out.println("The source des not exist, or we can't read the source, or the source is a directory.");
      bStatus = false;
    }
    // Done, return status.
    System.out.println("Returning status:  " + bStatus + " from CopyFile.");
    return bStatus;
  }

  public void uninstall(UninstallerProxy up) {
  }

  private static void closeQuietly(RandomAccessFile file) {
    if (file != null) {
      try {
        file.close();
      }
      catch (IOException ex) {
      }
    }
  }

  public String getInstallStatusMessage() {
    return "Setting Up Mac OS X Agent.";
  }

  public String getUninstallStatusMessage() {
    // No status message is given for uninstall, which does nothing.
    return null;
  }

  /****
   *
   *   The following functions are custom process handling functions.
   *
   */

  /**
  * Run a command. Pass a string to be executed on the command line;
  * its output is printed.
  *
  * @param  commandLineString String.
  * @return Return the exit code of the process, or -1 on error.
  */
  public static int run(String commandLineString) {
    Runtime  rt = Runtime.getRuntime();
    Process  process = null;
    int iExitCode = 0;
    String  s = null;
    System.out.println("Executing command line:  " + commandLineString + ".");
    try {
      // Execute the command line passed in.
      process = rt.exec(commandLineString);
      // Create a reader to read the output.
      BufferedReader  pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
      // Standard output is read to end of stream before the exit code is waited for; standard
      // error is not read.
      try {
        s = pOut.readLine();
        String line;
        while (s != null) {
          line = s;
          System.out.println(line);
          s = pOut.readLine();
        }
      }
      catch (IOException e) {
        System.out.println("Got Exception:  " + e + ".");
      }
      // Set the variable with the exit status.
      iExitCode = process.waitFor();
    }
    catch(Exception e) {
      System.out.println(e.toString());
      iExitCode = -1;
    }
    // Return the exit status.
    return iExitCode;
  }

  /**
  * Run a command. Pass a string to be executed on the command line,
  * without reading its output or waiting for it to finish.
  *
  * @param  commandLineString String.
  * @return 0 if the command was started, -1 on error.
  */
  public static int runNoOutput(String  commandLineString) {
    Runtime  rt = Runtime.getRuntime();
    Process  process = null;
    int iExitCode = 0;
    System.out.println("Executing command line:  " + commandLineString + ".");
    try {
      // Execute the command line passed in.
      process = rt.exec(commandLineString);
      // 0 means only that the process was started; its exit status is never checked.
      iExitCode = 0;
    }
    catch(Exception e) {
      System.out.println(e.toString());
      iExitCode = -1;
    }
    // Return the exit status.
    return iExitCode;
  }

  /**
   * Run the passed in command line and collect its output lines.
   * @param  commandLineString  The command line to execute.
   *
   * @return the output lines, or null if there was no output or an error occurred.
   */
  public static String[] runOutput(String  commandLineString) {
    Runtime  rt = Runtime.getRuntime();
    Process  process = null;
    int iExitCode = 0;
    String  s = null;
    // Output beyond 512 lines raises ArrayIndexOutOfBoundsException, which the outer catch turns
    // into a null result. Unused slots stay null, so callers must stop at the first null.
    String[] output = new String[512]; // 512 lines max for output
    System.out.println("Executing command line:  " + commandLineString + ".");
    try {
      // Execute the command line passed in.
      process = rt.exec(commandLineString);
      // Create a reader to read the output.
      BufferedReader  pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
      try {
        s = pOut.readLine();
        String line;
        int i = 0;
        while (s != null) {
          line = s;
          output[i] = line;
          i++;
          System.out.println(line);
          s = pOut.readLine();
        }
        // Empty output gives null rather than an array of nulls.
        if (output[0] == null) {
          // Just in case no output was written.
          output = null;
        }
      }
      catch (IOException e) {
        System.out.println("Got Exception:  " + e + ".");
        output = null;
      }
      iExitCode = 0;
    }
    catch(Exception e) {
      System.out.println(e.toString());
      iExitCode = -1;
      output = null;
    }
    // Return the output for later use.
    return output;
  }
}
