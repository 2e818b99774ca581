/*
 * Sets the locale used for localized strings, then copies every resource string whose key starts
 * with a fixed prefix into an installer variable of the same name. install first applies the
 * installer's locale variable as the JVM and Swing default. It then sets the string locale from
 * the user's language choice, and only after that copies the variables, so they are read in the
 * chosen language. uninstall only sets the string locale again.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JComponent;

public class CustomSetLocaleAction extends CustomCodeAction {
    /**
     * Keys that start with this prefix are exported as installer variables by setIAVariables.
     */
    public static String IA_VAR_PREFIX = "$QLIA_";

    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
        FLWConstants.setLocale(uninstallerProxy.getValue("Installer.user.selected.language"));
    }


    public void install(InstallerProxy ip) throws InstallException {

        Object iaLocaleValue = ip.getVariable("$INSTALLER_LOCALE$");
        // A missing variable yields null, which skips the change to the default locale.
        String iaLocaleString = (iaLocaleValue != null) ? iaLocaleValue.toString() : null;
        System.out.print("IA locale is: " + iaLocaleString + "\n");

        if (iaLocaleString != null) {
            Locale locale = FLWConstants.calculateLocale(iaLocaleString);
            // calculateLocale can return null; in that case the JVM and Swing defaults are left
            // unchanged.
            if (locale != null) {
                Locale.setDefault(locale);
                JComponent.setDefaultLocale(locale);
            }
        }

        // Now set the locale from the language selected in the installer
       FLWConstants.setLocale(ip.getValue("Installer.user.selected.language"));

        // Must run after setLocale so that the values come from the selected language's resources.
        setIAVariables(ip);
    }


    public String getUninstallStatusMessage() {
        return "Attempting to load localized resource";
    }


    public String getInstallStatusMessage() {
        return "Attempting to load localized resource";
    }


    /* this routine will take all the strings whose keys start with IA_VAR_PREFIX
     * and set them as InstallAnywhere variables.
     */
    void setIAVariables(InstallerProxy ip) {
        // Each matching key becomes a variable with exactly the same name, prefix included, and
        // takes the string's value in the current locale.
        Enumeration enumer = FLWConstants.getKeys();

        while (enumer.hasMoreElements()) {
            String key = enumer.nextElement().toString();

            if (key.startsWith(IA_VAR_PREFIX)) {
                System.out.print("Setting: " + key + "=" + FLWConstants.getString(key) + "\n");
                ip.setVariable(key, FLWConstants.getString(key));
            }
        }
    }
}
