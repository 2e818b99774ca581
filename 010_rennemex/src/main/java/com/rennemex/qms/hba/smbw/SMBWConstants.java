/*
 * Wraps one shared ResourceBundle for the wizard's texts: it starts as the English variant of the
 * Res bundle, setLocale may swap it, and the static getters read keys from whichever bundle is
 * current.
 */
package com.rennemex.qms.hba.smbw;

import com.rennemex.Application;
import com.rennemex.qms.hba.flw.FLWConstants;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

public class SMBWConstants {

    private static ResourceBundle BUNDLE = ResourceBundle.getBundle(
                                               "com.rennemex.qms.hba.smbw.Res", Locale.ENGLISH);

    public SMBWConstants() {
    }

    public static void setLocale(String lang) {
        try {
            System.out.print("We are in setLocale");
            // A null lang throws here and is caught below. "en" leaves the current bundle
            // untouched, even one that an earlier call switched to another locale.
            if (lang.equals("en")) {
                System.out.print("Passed Locale is english, sticking to default.");
            } else {
                Locale loc = FLWConstants.calculateLocale(lang);

                System.out.print("Attempting to use Locale: " + lang + "Local display String is: " + loc.getDisplayName() + ".\n");

                // If the lookup throws, both this assignment and the override call are skipped, so
                // BUNDLE keeps its previous value.
                BUNDLE = ResourceBundle.getBundle("com.rennemex.qms.hba.smbw.Res", loc);
                Application.handlePortugueseBROverride();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.print("Failed to get localized bundle, sticking to the default");
        }
    }


    public static Enumeration getKeys() {
        return BUNDLE.getKeys();
    }

    public static String getString(String key) {
        return BUNDLE.getString(key);
    }

    public static Object getObject(String key) {
        return BUNDLE.getObject(key);
    }

}
