/*
 * Installer custom action that, at install time, resolves the install directory and installer
 * locale from installer variables, loads local.properties from that directory, sets
 * node.option.default.locale to the locale and writes the file back; uninstall does nothing.
 */
package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class chgLocal extends CustomCodeAction {
    
    public void install (InstallerProxy ip) {
     
        String reportDir = ip.substitute("$USER_INSTALL_DIR$");
        String locale = ip.substitute("$INSTALLER_LOCALE$");
        if (reportDir != null && locale != null) {

            try {

                File locFile = new File(reportDir + "/local.properties");
                Properties props = new Properties();
                // local.properties must already exist; if it is missing, the exception is caught
                // below and nothing is written.
                FileInputStream in = new FileInputStream(locFile);
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
                props.setProperty("node.option.default.locale", locale);
                // Opening for output truncates the file, so it is opened only after the old
                // contents are loaded; store rewrites every key and drops the original comments
                // and ordering.
                FileOutputStream out = new FileOutputStream(locFile);
                try {
                    props.store(out, "Properties File");
                } finally {
                    out.close();
                }
                System.out.println("Updated local.properties key 'node.option.default.locale' to " + locale);

            } catch (Exception e) {
                // Failures are only printed, so the install continues.
                System.out.println("Can't set locale in local.properties:  " +
                         e.getMessage() + ".");
            }

        } else {

            System.out.println("Can't set locale in local.properties.");
        }
        
    }
    
    public void uninstall(UninstallerProxy up) {
        
    }

    public String getInstallStatusMessage() {

        return "Setting Up SanSurfer2 properties file.";

    }
    
    public String getUninstallStatusMessage() {

        return null;
    
    }
}
