package com.rennemex;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.text.DateFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/***************************************************************************************************
*
*   Provides application wide access to resources.
*
*   Strings and objects are looked up by key for general use throughout the life of the program, and
*   indicate a value that is not 'hard coded' in the application, but should always be present.  If
*   a value is not present, an exception must be thrown.  This constitutes the difference between a
*   key for general use and for property, since the expectation is that a property key may not
*   yield a value, and if one is not found an internal value is looked up.
*
**************************************************************************************************/

public class QConstants
{
    /**
     * Must stay declared before every field that reads it. Static fields initialize in text order,
     * and a later position would leave it null. Any key missing from this bundle aborts class
     * initialization.
     */
    private final static ResourceBundle BUNDLE = ResourceBundle.getBundle("com.rennemex.QResource");
    /**
     * Runs during class initialization. It can read VENDOR_RESOURCE_KEY and DEFAULT_VENDOR,
     * declared below, only because they are compile-time constant strings. Making them
     * non-constant would leave them null here.
     */
    private final static ResourceBundle VENDOR_BUNDLE = getVendorResource();

    public final static String VENDOR_RESOURCE_KEY = "vendor";
    public final static String DEFAULT_VENDOR = "com.rennemex.qms.hba.vendor.rennemex.VendorResource";

    /**
     * These values are property key names read from the bundle, not the settings themselves.
     * CONFIG_ALARM_KEY and PORT_NUMBER_KEY are fixed literals instead.
     */
    public static final String BROWSER_LOCATION_KEY     = QConstants.BUNDLE.getString("node_browser_location");
    public static final String DEFAULT_BROWSER_LOCATION = QConstants.BUNDLE.getString("iexplore_exe");
    public static final String WARNING_DISPLAY_KEY      = QConstants.BUNDLE.getString("warn_display_key");
    public static final String WARNING_PERSIST_KEY      = QConstants.BUNDLE.getString("node_option_warning_persist_enable");
    public static final String CONFIG_CHANGE_PERSIST_KEY= QConstants.BUNDLE.getString("node_option_config_change_persist_enable");
    public static final String CONFIG_ALARM_KEY         = "node.option.config.change";
    public static final String ALARM_LOG_FILENAME_PATH  = QConstants.BUNDLE.getString("alarms_txt");
    public static final String EVENT_LOG_FILENAME_PATH  = QConstants.BUNDLE.getString("events_txt");
    public static final String HOST_LOG_FILENAME_PATH   = QConstants.BUNDLE.getString("hosts_txt");
    public static final String ALARM_LOG_SIZE_KEY       = QConstants.BUNDLE.getString("node_alarm_log_size");
    public static final String EVENT_LOG_SIZE_KEY       = QConstants.BUNDLE.getString("node_log_size");
    public static final String LOG_INFORMATIONAL_KEY    = QConstants.BUNDLE.getString("node_log");
    public static final String LOG_WARNING_KEY          = QConstants.BUNDLE.getString("node_log_warning");
    public static final String PORT_NUMBER_KEY         = "node.instance.portnumber";
    /**
     * The bundle entry must be a DateFormat, or class initialization fails with
     * ClassCastException. A single instance is shared by every caller.
     */
    public static final DateFormat DATE_FORMAT          = (DateFormat)getObject("date_formatter");
    public static final String LOG_DATA_DELIMETER       = ", ";
    public static final String SPLASH_DELAY_KEY = "splash.delay";
    public static final String SPLASH_INFO_KEY  = "splash.info";
    public static final String PAINT_VERSION_KEY        = "paint.ver";

    /***********************************************************************************************
    *
    *   Utility method that retrieves the key from the resource bundle.  If not found an exception
    *   is thrown.
    **********************************************************************************************/
    public static String getString(String key)
    {
        // Throws MissingResourceException for an absent key, and ClassCastException if the value
        // is not a String.
        return BUNDLE.getString(key);
    }


    /***********************************************************************************************
    *
    *   Utility method that retrieves the key from the resource bundle.  If not found an exception
    *   is thrown.  The method is a direct pass through to the bundle.
    **********************************************************************************************/
    public static Object getObject(String key)
    {
        return BUNDLE.getObject(key);
    }

    /***********************************************************************************************
    *
    *   Utility method that retrieves the key from the resource bundle.  If not found an exception
    *   is thrown.
    **********************************************************************************************/
    public static String getVendorString(String key)
    {
        // Same contract as getString, but against the vendor bundle chosen at class
        // initialization.
        return VENDOR_BUNDLE.getString(key);
    }


    /***********************************************************************************************
    *
    *   Utility method that retrieves the key from the resource bundle.  If not found an exception
    *   is thrown.  The method is a direct pass through to the bundle.
    **********************************************************************************************/
    public static Object getVendorObject(String key)
    {
        return VENDOR_BUNDLE.getObject(key);
    }

    /***********************************************************************************************
     *
     *  Returns the resource bundle to vendor specific extensions.
     **********************************************************************************************/
    private final static ResourceBundle getVendorResource()
    {
        ResourceBundle bundle       = null;
        String vendorResource       = null;

        try
        {
            // The vendor property holds a bundle base name.
            vendorResource = Utilities.getProperty(VENDOR_RESOURCE_KEY);
            bundle = ResourceBundle.getBundle(vendorResource);
        }
        catch (MissingResourceException missingVendor)
        {
            // Fallback order is the named vendor bundle, then DEFAULT_VENDOR. If both are missing,
            // the process exits with status 1 while this class is still initializing.
            Trace.warn("Failed to load vendor resource: " + vendorResource);
            try
            {
                bundle = ResourceBundle.getBundle(DEFAULT_VENDOR);
            }
            catch (MissingResourceException missingDefault)
            {
                System.out.println("Fatal Error: No vendor resource!");
                System.exit(1);
            }
        }
        return bundle;
    }

}
