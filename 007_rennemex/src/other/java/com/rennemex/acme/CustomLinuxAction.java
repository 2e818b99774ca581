package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * CustomLinuxAction is a class which extends the CustomCodeAction class which allows
 * it to be inserted as an action in the Custom Code Action class of the 
 * Installation Wizard. This class loads the GUI agent .lax files for linux
 * and updates the current Java VM location to the VM in the install directory.
 */

public class CustomLinuxAction extends CustomCodeAction  {
 /**
  * Acts only on Linux, and only when the set name or a customized bundle names QMSJ_G. It then
  * rewrites two .lax files and local.properties in the install directory.
  */
 public void install(InstallerProxy ip) {
    final String GUI_AGENT_LINUX_LAX = "QMSJ.lax";

    Object userInstallDir = null;
    Object userSelectedInstallSet = null;
    boolean bCustom = false;

    // The installer must supply $CHOSEN_INSTALL_SET$; on Linux a null value would make its
    // toString call throw.
    userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
    userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

    // Check if we are running on Linux, then modify the lax file for the correct Java VM.
    if (System.getProperty("os.name").startsWith("Linux")) {
      // Change the GUI agent lax files to use the installed Java VM.
      String userSelectedInstallSetString = userSelectedInstallSet.toString();

      // Unwind all the selected bundles if the user customized the install.
      if (userSelectedInstallSetString.indexOf("CUSTOMIZED_SET") != -1) {
        Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
        // get the number of bundles.
        int iNumBundles = Integer.parseInt(numBundles.toString());
        System.out.println(String.valueOf(iNumBundles).concat(" selected bundles exist!"));
        // Slot 0 is unused because bundle variables start at 1. A count of 0 leaves both loops
        // empty.
        String[] selectedBundles = new String[iNumBundles + 1];
        Object tempObject = null;
      
        for (int i = 1; i <= iNumBundles; i++) {
          tempObject = ip.getVariable(String.valueOf(new StringBuffer("$CHOSEN_INSTALL_BUNDLE_").append(i).append("$")));
          if (tempObject != null) {
            selectedBundles[i] = tempObject.toString();
            System.out.println(String.valueOf(new StringBuffer("Found custom bundle:  ").append(selectedBundles[i]).append(".")));
          }
      
        }

        // Search custom bundles for bundle with string 'QMSJ_G'
        for (int i = 1; i <= iNumBundles; i++) {
          if (selectedBundles[i] != null) {
            if (selectedBundles[i].indexOf("QMSJ_G") != -1) {
              bCustom = true;
              System.out.println(String.valueOf(new StringBuffer("Found desired custom bundle:  ").append(selectedBundles[i]).append(".")));
            }
          }
        }

      }

      // Check if the GUI agent was installed
      if ((userSelectedInstallSetString.indexOf("QMSJ_G") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_G_LA") != -1) || (bCustom == true)) {
        // Each file is updated in its own try. A failure in one, for example a missing file, is
        // logged, and the next file is still attempted.
        try {
          System.out.println("Updating QMSJ.lax.");
          // read the GUI Agent Linux lax file so it can be modified for this installation.
          ThruProperties laxFile = new ThruProperties(System.getProperties());
          // The load completes before the output stream is opened. Opening a FileOutputStream
          // truncates the file, so swapping these steps would load an empty file.
          BufferedInputStream in = new BufferedInputStream(new FileInputStream(new StringBuffer(String.valueOf(userInstallDir)).append("/").append(GUI_AGENT_LINUX_LAX).toString()));
          try { laxFile.load(in); } finally { in.close(); }
          // Points the launcher at the VM inside the install directory. Example: /opt/qmsj gives
          // /opt/qmsj/jre/bin/java.
          laxFile.setProperty("lax.nl.current.vm", String.valueOf(userInstallDir).concat("/jre/bin/java"));
          laxFile.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
          FileOutputStream out = new FileOutputStream(new StringBuffer(String.valueOf(userInstallDir)).append("/").append(GUI_AGENT_LINUX_LAX).toString());
          try { laxFile.store(out, "Properties File"); } finally { out.close(); }
        } 
        catch (Exception ex) {
          System.out.println(String.valueOf(new StringBuffer("Unable to modfy QMSJ.lax, Exception:  ").append(ex.toString()).append(".")));
        }

        // The uninstaller launcher gets the same two VM settings, so it also runs on the installed
        // VM.
        try {
          System.out.println("Updating QMSJUninstaller.lax.");
          // read the GUI Agent Linux uninstaller lax file so it can be modified for this installation.
          ThruProperties laxFile = new ThruProperties(System.getProperties());
          BufferedInputStream in = new BufferedInputStream(new FileInputStream(new StringBuffer(String.valueOf(userInstallDir)).append("/").append("QMSJUninstaller.lax").toString()));
          try { laxFile.load(in); } finally { in.close(); }
          laxFile.setProperty("lax.nl.current.vm", String.valueOf(userInstallDir).concat("/jre/bin/java"));
          laxFile.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
          FileOutputStream out = new FileOutputStream(new StringBuffer(String.valueOf(userInstallDir)).append("/").append("QMSJUninstaller.lax").toString());
          try { laxFile.store(out, "Properties File"); } finally { out.close(); }
        } 
        catch (Exception ex) {
          System.out.println(String.valueOf(new StringBuffer("Unable to modfy QMSJUninstaller.lax, Exception:  ").append(ex.toString()).append(".")));
        }

        try {
          System.out.println("Updating local.properties.");
          // Update local.properties to point to a Netscape browser.
          ThruProperties localFile = new ThruProperties(System.getProperties());
          BufferedInputStream in = new BufferedInputStream(new FileInputStream(new StringBuffer(String.valueOf(userInstallDir)).append("/").append("local.properties").toString()));
          try { localFile.load(in); } finally { in.close(); }
          // This fixed path is written whether or not a browser exists there.
          localFile.setProperty("node.browser.location", "/usr/bin/netscape");
          FileOutputStream out = new FileOutputStream(new StringBuffer(String.valueOf(userInstallDir)).append("/").append("local.properties").toString());
          try { localFile.store(out, "Properties File"); } finally { out.close(); }
          System.out.println("Updated local.properties key 'node.browser.location' to value '/usr/bin/netscape' for linux machines.");
        } 
        catch (Exception ex) {
          System.out.println(String.valueOf(new StringBuffer("Unable to modfy Netscape location in local.properties, Exception:  ").append(ex.toString()).append(".")));
        }

      }

    }

  }

  public String getInstallStatusMessage() {
    return "Setting Up QMSJ Linux Agent.";
  }

  public String getUninstallStatusMessage() {
    // No uninstall status message is supplied, and uninstall does nothing.
    return null;
  }

  public void uninstall(UninstallerProxy up) {
  }

  /**
   * Spawn the commandLineString from Java using the Runtime.getRuntime().exec method.
   *
   * @param commandLineString the command line string to spawn in another process.
   * @return the process exit code, or -1 on failure.
   */
  public static int run(String commandLineString) {
    Runtime rt = Runtime.getRuntime();
    Process process = null;
    int iExitCode = 0;

    try {
      process = rt.exec(commandLineString);
      BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
  
      try {
        String s = pOut.readLine();
        while (s != null) {
          System.out.println(s);
          s = pOut.readLine();
        }
      } 
      catch (IOException e) {
        System.out.println(String.valueOf(new StringBuffer("Got Exception:  ").append(e).append(".")));
      }
      iExitCode = process.waitFor();
    } 
    catch (Exception e) {
      System.out.println(e.toString());
      iExitCode = -1;
    }

    return iExitCode;

  }

}
