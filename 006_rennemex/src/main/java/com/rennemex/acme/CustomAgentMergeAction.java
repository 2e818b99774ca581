/*
 * Merges a previously installed agent.properties into the newly installed one, with values from
 * the prior file winning on any key both files share. install reads the install directory and
 * topology flag from installer variables. It loads the new file and then the prior file into one
 * Properties object, and forces fabric scanning on when topology is supported. It then writes the
 * result over the new file and deletes the prior file. Uninstall does nothing.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class CustomAgentMergeAction extends CustomCodeAction
{
   public void install(InstallerProxy ip)
   {
      Object userInstallDir = null;
      Object topoSupported = null;
      Properties properties = null;
      
      userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
      topoSupported = ip.getVariable("$TOPOLOGY_SUPPORTED$");
      
      if (topoSupported != null)
         System.out.println("Got Topology Supported :  " + topoSupported.toString() + ".");
         
      try
      {
         String separatorString = System.getProperties().getProperty("file.separator");

         // Outside Windows the fresh file is expected under /etc, not under the install directory;
         // on Windows it sits directly in the install directory.
         String newPath = separatorString + "etc" + separatorString + "agent.properties";
         if (System.getProperty("os.name").startsWith("Windows"))
            newPath = userInstallDir + separatorString + "agent.properties";
         // The prior copy is looked for in an update subdirectory of the install directory.
         String oldPath = userInstallDir + separatorString + "update" + separatorString + "agent.properties";
         System.out.println("The file separator is:  " + separatorString + ".");
         System.out.println("The new path is:  " + newPath + ".");
         System.out.println("The old path is:  " + oldPath + ".");
         
         File oldAgentPropertiesFile = new File(oldPath);
         
         //First check if we have a prior installed agent properties file to merge.
         if (oldAgentPropertiesFile.exists() && (!oldAgentPropertiesFile.isDirectory()) && (oldAgentPropertiesFile.canRead()))
         {
             System.out.println("Merging agent.properties file with prior installed SANsurfer,\n  Old properties take precendence.");
            properties = new Properties();
            System.out.println("Loading New properties into Properties.\n");
            // Load order sets precedence: keys read later replace earlier ones, so with new
            // a=1,b=2 and old a=5 the merged set is a=5,b=2, and keys only in the new file
            // survive.
            try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(newPath)))
            {
               properties.load(in);
            }
            System.out.println("Loading Old properties into Properties.\n");
            try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(oldPath)))
            {
               properties.load(in);
            }

            //Enable fabric scanning when topology is supported.
            System.out.println("Checking Topo Value.\n");
            // Applied after both loads so it overrides whatever either file held for this key;
            // only a case-insensitive "true" triggers it.
            if((topoSupported != null) && (topoSupported.toString().equalsIgnoreCase("true")))
               properties.setProperty("node.agent.fabric.scanning.enable", "1");
            
            System.out.println("Storing new values into the combined file.\n");
            // Properties.store rewrites the whole file under a "Merged file" header, so the new
            // file's original comments and key order are not kept.
            try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(newPath)))
            {
               properties.store(out, "Merged file");
            }
         	// Deleting only after a successful store means any earlier exception leaves the prior
         	// file in place; once it is deleted, a rerun takes the skip branch.
         	oldAgentPropertiesFile.delete();         
         }
         else        
            System.out.println("Skipping Merge of agent.properties file no prior agent.properties - filter.");
      }
      catch (Exception ex)
      {
         // A missing new file or any I/O error ends up here and is only logged, so install returns
         // normally.
         System.out.println("Unable to Merge agent.properties file, Exception:  " + ex.toString() + ".");
      }      
   }

    public String getInstallStatusMessage() {return "Merging Properties files.";}

   public String getUninstallStatusMessage() {return null;}

    public void uninstall(UninstallerProxy up) {}

}
