/*
 * Installer action that reads the install directory and the user's input from installer variables,
 * sets node.browser.location in that directory's existing local.properties, and writes the file
 * back. Failures are printed, not rethrown; uninstall does nothing.
 */
package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class findBrowser extends CustomCodeAction
{
  private static final String netscape = "netscape";

  public findBrowser() {
  }

  public void install(InstallerProxy ip)
  {
     String installDir = ip.substitute("$USER_INSTALL_DIR$");
     String browserLocation = ip.substitute("$USER_INPUT_RESULT$");

     // If either variable comes back null, no file is touched.
     if ((installDir == null) || (browserLocation == null)) {
          System.out.println("Can't set browser location in local.properties.");
          return;
     }

     try {
         File localProperties = new File(installDir+"/local.properties");
         Properties ppts = new Properties();
         // local.properties must already exist; if it is missing, FileNotFoundException goes to
         // the catch below and nothing is written.
         FileInputStream in = new FileInputStream(localProperties);
         try { ppts.load(in); } finally { in.close(); }
         ppts.setProperty("node.browser.location", browserLocation);
         // Opening the output truncates the file, so loading has to finish first; store then
         // rewrites every loaded key, not only the new one.
         FileOutputStream out = new FileOutputStream(localProperties);
         try { ppts.store(out, "Properties File"); } finally { out.close(); }
         System.out.println("Updated local.properties key 'node.browser.location' to ");
     } catch (Exception e) {
          System.out.println("Can't set browser location in local.properties:  " + e.getMessage() + ".");
     }
  }

  public void uninstall(UninstallerProxy uip)
  {
  }

  public String getInstallStatusMessage()
  {
    return "Setting Up SanSurfer2 properties file.";
  }

  public String getUninstallStatusMessage()
  {
    return null;
  }
}
