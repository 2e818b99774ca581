package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Context:
 *
 * User interface per spec:  NONE.
 *
 * Install Actions:
 *
 * 1) Examine System info.
 * 2) Set InstallAnywhere install variables that drive what agent gets installed.
 *
 * Uninstall:
 *
 * 1) No action as no connection to corresponding install action.
 *
 */
 
public class CustomSolarisAgentAction extends CustomCodeAction {
   public static final String ALL_USERS_PROFILE = "\"All Users Profile\"";
   public static final String CURRENT_USERS_PROFILE = "\"Current Users Profile\"";

   /**
    * Always overwrites $INSTALL_SOLARIS_5_8_AGENT$, so the value read first only reaches the log.
    * The SPARC variable is set only for an os.arch of exactly "x86" or "sparc". Any other value,
    * such as "amd64", leaves it as it was.
    */
   public void install(InstallerProxy ip)
   {
      Object solaris2_8Agent = null;
      boolean bCustom = false;
      
      // Retrieve the current value of the variable.
      solaris2_8Agent = ip.getVariable("$INSTALL_SOLARIS_5_8_AGENT$");

      // Debug Info (remove for release).
      System.out.println("Got variable value of: " + solaris2_8Agent + " true to install 2.8 agent of false for 2.x agent.");
      
      // Get the OS type.
      String osName = System.getProperty("os.name");

      String osArch = System.getProperty("os.arch");
      String osVersion = System.getProperty("os.version");
      
      System.out.println("Got OS Version:  " + osVersion + ".");
      System.out.println("Got OS Name:  " + osName + ".");
      System.out.println("Got OS Arch:  " + osArch + ".");
      
      // Solaris 5.6 and 5.7 get the 2.x agent, everything else the 2.8 agent.
      if ((osName.equalsIgnoreCase("sunos") || (osName.equalsIgnoreCase("solaris"))) &&
          (osVersion.equalsIgnoreCase("5.6") || (osVersion.equalsIgnoreCase("5.7")))) {
         // Set to install the 2.x Agent.
         System.out.println("Installing Solaris 2.x Agent.");
         // Only an exact version of "5.6" or "5.7" on SunOS or Solaris selects the 2.x agent.
         // Linux and every other version fall through to the 2.8 branch.
         ip.setVariable("$INSTALL_SOLARIS_5_8_AGENT$", "false");
      }
      else {
         // Set to install the 2.8 Agent (also Linux).
         System.out.println("Installing Solaris 2.8 Agent.");
         ip.setVariable("$INSTALL_SOLARIS_5_8_AGENT$", "true");
      }

      // Get the CPU type (SPARC or x86).
      if (osArch.equalsIgnoreCase("x86")) {
         ip.setVariable("$INSTALL_SOLARIS_SPARC_AGENT$", "false");
      }
      else if (osArch.equalsIgnoreCase("sparc")) {
         ip.setVariable("$INSTALL_SOLARIS_SPARC_AGENT$", "true");
      }
   }

   // [Optional] Return a status message that will appear to the user during uninstall.
   public String getUninstallStatusMessage()
   {
      // Null gives no message, matching the empty uninstall handler.
      return null;
   }

  // [Optional] Return a status message that will appear to the user during installation.
  public String getInstallStatusMessage()
  {
      return "Setting Up Solaris with Agent Install based on OS version.";
  }


  // [Optional] Implement this method to add a custom uninstall handler.
  public void uninstall(UninstallerProxy up)
  {
  }


}
