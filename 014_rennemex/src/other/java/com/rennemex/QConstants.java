package com.rennemex;

import com.rennemex.util.Trace;

import java.text.DateFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class is used to hold constants and resources needed throughout the
 * system.
 *
 */
public class QConstants {
  	// Set-up the resource bundle for use with all internal (system) constants
    private static ResourceBundle BUNDLE = ResourceBundle.getBundle("com.rennemex.QResource", Locale.getDefault());

    // Constants/Keys for obtaining string values from the QResource file
    
    // All of the Vendors resource keys
    public static final String VENDOR_RESOURCE_KEY = "vendor";
    public static final String DEFAULT_VENDOR = "com.rennemex.qms.hba.vendor.rennemex.VendorResource";

    /**
     * Static fields initialize in textual order, so BUNDLE has to stay declared above this first
     * lookup and every later one. Declared below, it would still be null here and class loading
     * would fail.
     */
    public static final String BROWSER_LOCATION_KEY = BUNDLE.getString("node_browser_location");
    public static final String SPLASH_DELAY_KEY     = "splash.delay";
    public static final String SPLASH_INFO_KEY      = "splash.info";
    public static final String PAINT_VERSION_KEY    = "paint.ver";

    /* The name of the executable that should run to launch the browser, can be from the resource */
    public static final String DEFAULT_BROWSER_LOCATION = BUNDLE.getString("iexplore_exe");
    
	/**
	 * Constants filled from BUNDLE hold the text stored in the resource file, not the literal key
	 * shown. A missing resource key makes getString throw MissingResourceException during static
	 * initialization, so the whole class fails to load.
	 */
	public static final String WARNING_DISPLAY_KEY = BUNDLE.getString("warn_display_key"); // A warning display confirmation

	public static final String WARNING_PERSIST_KEY = BUNDLE.getString("node_option_warning_persist_enable"); // warning persist
	
	public static final String CONFIG_CHANGE_PERSIST_KEY = BUNDLE.getString("node_option_config_change_persist_enable"); // config change persist	
    /**
     * This one is a literal key and does not depend on the resource file.
     */
    public static final String CONFIG_ALARM_KEY = "node.option.config.change"; // config change option

    // The KEYS that store these values
    public static final String ALARM_LOG_FILENAME_PATH = BUNDLE.getString("alarms_txt"); // The path to the alarms.txt file
    public static final String ALARM_ARCHIVE_LOG_FILENAME_PATH = BUNDLE.getString("alarms_archive_txt"); // The path to the alarms_archive.txt file
    
    public static final String EVENT_HBA_LOG_FILENAME_PATH = BUNDLE.getString("event_hba_txt"); // The path to the event_hba.txt file
    public static final String EVENT_HBA_ARCHIVE_LOG_FILENAME_PATH = BUNDLE.getString("event_hba_archive_txt"); // The path to the event_hba_archive.txt file
    
    public static final String EVENT_LOG_FILENAME_PATH = BUNDLE.getString("events_txt"); // The path to the events.txt file
    
    public static final String HOST_LOG_FILENAME_PATH = BUNDLE.getString("hosts_txt"); // The path to the hosts.txt file
    public static final String BRIDGE_LOG_FILENAME_PATH = BUNDLE.getString("bridges_txt"); // The path to the bridges.txt file
    

    public static final String ALARM_LOG_SIZE_KEY = BUNDLE.getString("node_alarm_log_size"); // The number of alarms that can be logged 

	public static final String ALARM_AUTO_ARCHIVE_KEY = BUNDLE.getString("node_alarm_auto_archive"); // Auto archive save pop-up
	
	public static final String ALARM_AUTO_ARCHIVE_PERSIST_KEY = BUNDLE.getString("node_option_alarm_persist_enable"); // alarm persist	

    public static final String EVENT_HBA_LOG_SIZE_KEY = BUNDLE.getString("node_event_hba_log_size"); // The number of HBA events that can be logged 

	public static final String EVENT_HBA_AUTO_ARCHIVE_KEY = BUNDLE.getString("node_event_hba_auto_archive"); // Auto archive save pop-up
	
	public static final String EVENT_HBA_AUTO_ARCHIVE_PERSIST_KEY = BUNDLE.getString("node_option_event_hba_persist_enable"); // event_hba persist	

    public static final String EVENT_LOG_SIZE_KEY = BUNDLE.getString("node_log_size");
    
    public static final String LOG_INFORMATIONAL_KEY = BUNDLE.getString("node_log"); // Informational log messages turned on/off
    
    public static final String LOG_WARNING_KEY = BUNDLE.getString("node_log_warning"); // Warning log messages turned on/off
    
    public static final String PORT_NUMBER_KEY = "node.instance.portnumber"; // Current port number
    
    /**
     * The WIN_* keys below begin with a dot so they can be appended directly after another key
     * part without adding a separator.
     */
    public static final String PRE_KEY_STRING = "node.option."; // The Key Values for the Preference Properties start with this string
          
    public static final String WIN_LASTPOS_X_KEY = ".window.lastpositionX"; // The Key Values for the windows last position
    
    public static final String WIN_LASTPOS_Y_KEY = ".window.lastpositionY"; // The Key Values for the windows last position
    
    public static final String WIN_WIDTH_KEY = ".window.width"; // The Key Values for the windows width
    
    public static final String WIN_HEIGHT_KEY = ".window.height"; // The Key Values for the windows height
    
    // The Internal defaults that should be a common size across supported platforms
    public static final String WIN_DEFAULT_WIDTH = "820"; // The Default Window width
    /**
     * Kept as strings like other property values, so a reader has to parse them, for example "820"
     * to 820, before using them as pixel sizes.
     */
    public static final String WIN_DEFAULT_HEIGHT = "600"; // The Default Window height
    
    // The Current Date Format
    public static DateFormat DATE_FORMAT = (DateFormat) getObject("date_formatter");
    
    // The Constants for Log Entry Data
    public static final String LOG_DATA_DELIMETER = ", ";
    
    /**
     * Method for obtaining String resources from a ResourceBundle
     *
     * @param s
     *      Resource Key for which to obtain String to use the output value
     *
     * @return
     *      String value from the ResourceBundle
     */
      public static String getString(String s){

        // ResourceBundle.getString throws MissingResourceException for an unknown key and
        // NullPointerException for a null key. Neither is caught here.
        String mystring = BUNDLE.getString(s);
        Trace.traceAt(900, "returning Bundle String:  " + mystring + " from key:  " + s + ".");
        return mystring;
      }


    /**
     * Method for obtaining Object resources from a ResourceBundle
     *
     * @param s
     *      Resource Key for which to obtain Object to use as the output value
     *
     * @return
     *      Object value from the ResourceBundle
     */
      public static Object getObject(String s){

        // The caller casts the result. A bundle entry of another type, for example
        // "date_formatter" holding something other than a DateFormat, fails with
        // ClassCastException at that cast.
        Object obj = BUNDLE.getObject(s);
        Trace.traceAt(900, "returning Bundle Object:  " + obj + " from key:  " + s + ".");
        return obj;
      }

}
