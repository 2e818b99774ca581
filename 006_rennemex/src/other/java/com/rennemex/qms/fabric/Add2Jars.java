/*
 * Installer custom action that appends vendor.jar to the lax.class.path entry of
 * SANsurfer_Switch_Manager.lax in the install directory and puts the outcome, OK or FAILED, in
 * $LOCAL_JAR_ADDED$. install resolves the directory, and editProperties loads the file as Java
 * properties, adds the entry if it is missing and writes the file back. main runs the same edit on
 * a directory given as its first argument, and uninstall does nothing.
 */
package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class Add2Jars extends CustomCodeAction {
  
  public Add2Jars() {
  }
  
  public void install(InstallerProxy ip) {
    String installDirectory = ip.substitute("$USER_INSTALL_DIR$");
    String imsISCSI = editProperties (installDirectory);
    // The variable only ever receives "OK" or "FAILED", because every path through editProperties
    // sets one of them.
    ip.setVariable("$LOCAL_JAR_ADDED$", imsISCSI);
	
  }
  
  
    
  /**
   * Returns "FAILED" for a null directory, a missing SANsurfer.lax or any exception while reading
   * or writing, and reports each failure on standard output only.
   */
  private String editProperties (String lax_dir) {
    String retval = "";
    
    if (lax_dir == null) {
      System.out.println("Unable to open SANsurfer_Switch_Manager.lax directory is NULL");
      return "FAILED";
    }
    
    File sansurferLaxFile = new File (lax_dir + "/" + "SANsurfer.lax");
    
    
    if (!sansurferLaxFile.exists()) {
      System.out.println("Unable to find SANsurfer.lax in install directory");
      return "FAILED";
    }
    
    try {
      File laxFile = new File (lax_dir + "/" + "SANsurfer_Switch_Manager.lax");
      Properties props = new Properties();
      FileInputStream in = new FileInputStream (laxFile);
      // Closing in finally releases the stream even when load throws, and the exception still
      // reaches the catch below.
      try {
        props.load(in);
      } finally {
        in.close();
      }
      
      String separator = System.getProperty ("path.separator");
      // vendor.jar is appended only when not yet on the path. For example, "a.jar" on a ':'
      // platform becomes "a.jar:vendor.jar"; an absent or empty key gives "vendor.jar" alone.
      String value = props.getProperty ("lax.class.path", "");
      // Padding with separators matches whole entries only, so ":a/myvendor.jar:" does not contain
      // ":vendor.jar:" and the jar is still appended.
      if (value.length() == 0)
        value = "vendor.jar";
      else if ((separator + value + separator).indexOf (separator + "vendor.jar" + separator) < 0)
        value = value + separator + "vendor.jar";
      props.setProperty ("lax.class.path", value);
      FileOutputStream out = new FileOutputStream (laxFile);
      try {
        // store rewrites the whole file, writing the given header comment and a timestamp line
        // before the entries.
        props.store(out, "Properties File");
      } finally {
        out.close();
      }
      System.out.println("Updated SANsurfer_Switch_Manager.lax key \"lax.class.path\" to " + value);
      retval = "OK";
    } catch (Exception e) {
      System.out.println("Can't add vendor.jar SANsurfer_Switch_Manager.lax:  " + e.getMessage() + ".");
      retval = "FAILED";
    }
    
    return retval;
  }
  
  public static void main (String [] args) {
    Add2Jars id = new Add2Jars();
    // Needs at least one argument, because an empty args throws ArrayIndexOutOfBoundsException
    // here.
    String result = id.editProperties (args[0]);
    System.out.println("Editing SANsurfer_Switch_Manager.lax in dir " + args[0] + " result=" + result);
  }
  
  public void uninstall(UninstallerProxy up) {
  }
  
  public String getInstallStatusMessage() {
    return "Setting Up SanSurfer Switch Manager lax file.";
  }
  
  public String getUninstallStatusMessage() {
    return null;
  }
  
  
}
