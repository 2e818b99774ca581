/*
 * An installer action that merges a previous local.properties from the install directory's update
 * folder into the newly installed one, letting the old values win. It then forces two feature
 * flags on, rewrites the new file and deletes the old one. When no readable old file exists the
 * step is skipped. Any failure is logged, and the files are left as they were at that point.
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

public class CustomMergeAction extends CustomCodeAction {

    public void install(InstallerProxy ip) {
        Object userInstallDir = null;
        userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

        try {
            String separatorString = System.getProperties().getProperty("file.separator");
            // Paths are joined with the platform separator read from system properties, so the
            // same code serves Windows and Unix layouts.
            String newPath = userInstallDir + separatorString + "local.properties";
            String oldPath = userInstallDir + separatorString + "update" + separatorString + "local.properties";
            
            System.out.println("The file separator is:  " + separatorString + ".");
            System.out.println("The new path is:  " + newPath + ".");
            System.out.println("The old path is:  " + oldPath + ".");

            File oldLocalPropertiesFile = new File(oldPath);
            if ((oldLocalPropertiesFile.exists()) && (!oldLocalPropertiesFile.isDirectory()) && (oldLocalPropertiesFile.canRead())) {
                System.out.println("Merging local.properties file with prior installed SANsurfer,\n" +
                        "  Old properties take precendence.");
                ThruProperties properties = new ThruProperties();
                // The new file is loaded first and the old one second, so keys present in both end
                // up with the old value.
                try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(newPath))) {
                    properties.load(in);
                }
                try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(oldPath))) {
                    properties.load(in);
                }

                //Ensure these properties carry forward and are enabled
                properties.setProperty("node.option.new.topology.enable","true");
                properties.setProperty("node.option.web.updates.enabled","true");

                // Storing rewrites the new file in full, with a header comment. The old file is
                // deleted only after this succeeds, because an exception here jumps straight to
                // the catch.
                try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(newPath))) {
                    properties.store(out,"Merged file");
                }

                //Blow away the old properties file
                oldLocalPropertiesFile.delete();
            } else {
                System.out.println("Skipping Merge of local.properties file no prior local.properties - filter.");
            }
        } catch (Exception ex) {
            System.out.println("Unable to Merge local.properties file, " + "Exception:  " + ex.toString() + ".");
        }
    }

    public String getInstallStatusMessage() {
        return "Merging Properties files.";
    }

    public String getUninstallStatusMessage() {
        return null;
    }

    public void uninstall(UninstallerProxy up) {
    }
}
