/*
 * Looks up vendor-specific strings through `QConstants.getVendorString`, turning a missing key
 * into null instead of an exception. The four named getters each read one fixed `application.*`
 * key.
 */
package com.rennemex.perfmon;

import com.rennemex.QConstants;

import java.util.MissingResourceException;

public class VendorProperties {
    /**
     * Callers get null for an absent key and must handle it.
     */
    public static String getResource(String key) {
        String resourceString = null;

        try {
            resourceString = QConstants.getVendorString(key);
        }
        catch (MissingResourceException mre) {
            resourceString = null;
        }

        return resourceString;
    }

    public static String getApplicationName() {
        return getResource("application.name");
    }

    public static String getFrameTitle() {
        return getResource("application.title");
    }

    public static String getVersion() {
        return getResource("application.version");
    }

    public static String getCopyright() {
        return getResource("application.copyright");
    }
}
