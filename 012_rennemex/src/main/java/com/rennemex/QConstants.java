package com.rennemex;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Constants and utility methods for those constants for this management
* application.  <br><br>
* <code>setLocale</code> may be used to set an alternate default locale for the application.
* <i>en</i> is for English and is the default.<br><br>
* See the various constants definitions for resource keys, log file paths, window sizes, etc.<br>
*/
public class QConstants {

	/**
	 * Loaded with the locale in effect at class initialization. setLocale later replaces it, but
	 * the final keys below keep the values read from this first bundle.
	 */
	private static ResourceBundle BUNDLE = ResourceBundle.getBundle("com.rennemex.QResource", Locale.getDefault());
	/**
	 * VENDOR_RESOURCE_KEY and DEFAULT_VENDOR are compile-time constants inlined by the compiler,
	 * so getVendorResource can use them although they are declared below. Making either a computed
	 * value would leave it null at this point.
	 */
	private static ResourceBundle[] VENDOR_BUNDLES = getVendorResource();
	public static final String VENDOR_RESOURCE_KEY      = "vendor";
	public static final String DEFAULT_VENDOR           = "com.rennemex.qms.hba.vendor.rennemex.VendorResource";

	/**
	 * A missing key throws MissingResourceException during class initialization, which leaves
	 * QConstants unusable.
	 */
	public static final String BROWSER_LOCATION_KEY        = BUNDLE.getString("node_browser_location");
	public static final String SPLASH_DELAY_KEY            = "splash.delay";
	public static final String SPLASH_INFO_KEY             = "splash.info";
	public static final String PAINT_VERSION_KEY           = "paint.ver";
	public static final String DEFAULT_BROWSER_LOCATION    = BUNDLE.getString("iexplore_exe");

	public static final String WARNING_DISPLAY_KEY       = BUNDLE.getString("warn_display_key");
	public static final String WARNING_PERSIST_KEY       = BUNDLE.getString("node_option_warning_persist_enable");
	public static final String CONFIG_CHANGE_PERSIST_KEY = BUNDLE.getString("node_option_config_change_persist_enable");
	public static final String CONFIG_ALARM_KEY          = "node.option.config.change";
	public static final String ALARM_LOG_FILENAME_PATH   = BUNDLE.getString("alarms_txt");
	public static final String ALARM_ARCHIVE_LOG_FILENAME_PATH   = BUNDLE.getString("alarms_archive_txt");

	public static final String EVENT_HBA_LOG_FILENAME_PATH   = BUNDLE.getString("event_hba_txt");
	public static final String EVENT_HBA_ARCHIVE_LOG_FILENAME_PATH   = BUNDLE.getString("event_hba_archive_txt");

	public static final String EVENT_LOG_FILENAME_PATH   = BUNDLE.getString("events_txt");
	public static final String HOST_LOG_FILENAME_PATH    = BUNDLE.getString("hosts_txt");
	public static final String BRIDGE_LOG_FILENAME_PATH    = BUNDLE.getString("bridges_txt");
	public static final String ALARM_LOG_SIZE_KEY        = BUNDLE.getString("node_alarm_log_size");
	public static final String ALARM_AUTO_ARCHIVE_KEY    = BUNDLE.getString("node_alarm_auto_archive");
	public static final String ALARM_AUTO_ARCHIVE_PERSIST_KEY    = BUNDLE.getString("node_option_alarm_persist_enable");
	public static final String EVENT_HBA_LOG_SIZE_KEY        = BUNDLE.getString("node_event_hba_log_size");
	public static final String EVENT_HBA_AUTO_ARCHIVE_KEY    = BUNDLE.getString("node_event_hba_auto_archive");
	public static final String EVENT_HBA_AUTO_ARCHIVE_PERSIST_KEY    = BUNDLE.getString("node_option_event_hba_persist_enable");
	public static final String EVENT_LOG_SIZE_KEY        = BUNDLE.getString("node_log_size");
	public static final String LOG_INFORMATIONAL_KEY     = BUNDLE.getString("node_log");
	public static final String LOG_WARNING_KEY           = BUNDLE.getString("node_log_warning");
	public static final String PORT_NUMBER_KEY           = "node.instance.portnumber";
	public static final String PRE_KEY_STRING            = "node.option.";
	public static final String WIN_LASTPOS_X_KEY         = ".window.lastpositionX";
	public static final String WIN_LASTPOS_Y_KEY         = ".window.lastpositionY";
	public static final String WIN_WIDTH_KEY             = ".window.width";
	public static final String WIN_HEIGHT_KEY            = ".window.height";
	public static final String WIN_DEFAULT_WIDTH         = "820";
	public static final String WIN_DEFAULT_HEIGHT        = "600";
	/**
	 * Built from the pattern held under date_formatter. The instance is shared and mutable, and
	 * main sets its time zone.
	 */
	public static DateFormat DATE_FORMAT                 = new SimpleDateFormat(getString("date_formatter"));
	public static final String LOG_DATA_DELIMITER        = ", ";



	/**
	 * Sets the locale.
	 *
	 * @param localeString
	 *            the new locale
	 */
	public static void setLocale(String localeString) {
		try {
			// A null or "en" string reloads with the current default locale rather than forcing
			// English. Vendor bundles always use the default locale, so callers set the default
			// first.
			if (localeString != null && !localeString.equals("en")) {
				Locale newLocale = Application.calculateLocale(localeString);

				System.out.println("Attempting to use Locale: " + localeString + "Local display String is: " + newLocale.getDisplayName() + ".\n");
				BUNDLE = ResourceBundle.getBundle("com.rennemex.QResource",
				newLocale);
				VENDOR_BUNDLES = getVendorResource();
			}
			else {

				BUNDLE = ResourceBundle.getBundle("com.rennemex.QResource",
				Locale.getDefault());
				VENDOR_BUNDLES = getVendorResource();
			}

		}
		catch (Exception e) {
			// If getBundle throws, BUNDLE keeps its previous value.
			e.printStackTrace();
			System.out.print("Failed to get localized bundle, sticking to the default");
		}
	}

	/** The method used to return a String from the <code>QResource</code> Resource Bundle.
	* @param key The name of the resource string to lookup.
	* @return The message associated with the <code>key</code>.
	*/
	public static String getString(String key) {

		// Unlike getVendorString, a missing key throws MissingResourceException.
		String value = BUNDLE.getString(key);
		String messageString = "returning Bundle String:  " + value + " from key:  " + key + ".";
		Trace.traceAt(Trace.LEVEL_LOW, messageString);
		return value;
	}

	public static Object getObject(String key) {

		// The bundle holds text: long_date is a date written in the DATE_FORMAT pattern.
		Object value = key.equals("long_date") ? DATE_FORMAT.parse(BUNDLE.getString(key), new ParsePosition(0)) : BUNDLE.getObject(key);
		String messageString = "returning Bundle Object:  " + value + " from key:  " + key + ".";
		Trace.traceAt(Trace.LEVEL_LOW, messageString);
		return value;
	}

	/** Convenience method used to return a String from the Vendor Resource Bundles
	* @param key The name of the resource string to lookup
	* @return The message associated with the <code>key</code>.
	*/
	public static String getVendorString(String key) {

		// The first bundle holding the key wins, searched in the order vendor, vendor0, vendor1
		// and so on. A key found in no bundle yields null instead of throwing.
		String value = null;
		// search through all the resource bundle(s)
		for (int i = 0; i < VENDOR_BUNDLES.length; i++) {
			try {
				value = VENDOR_BUNDLES[i].getString(key);
				if (value != null)
					break;
			}
			catch (Exception ex) {
			}
		}

		String messageString = "returning Vendor String:  " + value + " from key:  " + key + ".";
		Trace.traceAt(Trace.LEVEL_LOW, messageString);
		return value;
	}

	/** Convenience method used to return an Object from the Vendor Resource Bundles
	* @param key The name of the resource object to lookup
	* @return The Object associated with the <code>key</code>, null if not found.
	*/
	public static Object getVendorObject(String key) {

		Object value = null;
		// search through all the resource bundle(s)
		for (int i = 0; i < VENDOR_BUNDLES.length; i++) {
			try {
				value = VENDOR_BUNDLES[i].getObject(key);
				if (value != null)
					break;
			}
			catch (Exception ex) {
			}
		}
		String messageString = "returning Vendor Object:  " + value + " from key:  " + key + ".";
		Trace.traceAt(Trace.LEVEL_LOW, messageString);
		return value;
	}

	/**
	 * Returns an array of all vendor resource bundles, because we allow there to
	 * be multiple ones specified.
	 *
	 * @return ResourceBundle[]
	 */
	private static final ResourceBundle[] getVendorResource() {
		// First counts the configured bundles, then loads them. The unindexed key is optional, and
		// indexed keys are read from 0 up to the first gap. For example, vendor, vendor0 and
		// vendor1 set with vendor2 absent give three bundles, and vendor3 is ignored. With none
		// configured the array is empty.
		ResourceBundle[] bundles = null;
		String vendorResource = null;
		int i = 0;
		int j = 0;
		vendorResource = Utilities.getProperty(VENDOR_RESOURCE_KEY);
		if (vendorResource != null)
			i++;

		// this will be used for adding subsequent vendors
		do {
			vendorResource = Utilities.getProperty(VENDOR_RESOURCE_KEY + j);
			j++;
			if (vendorResource != null)
				i++;
		} while (vendorResource != null);
		Trace.traceAt(Trace.LEVEL_LOW, "We found " + i + " resource bundles.");

		bundles = new ResourceBundle[i];
		i = 0;
		j = 0;
		try {
			vendorResource = Utilities.getProperty(VENDOR_RESOURCE_KEY);
			if (vendorResource != null) {
				bundles[i] = ResourceBundle.getBundle(vendorResource, Locale.getDefault());
				i++;
			}
			do {
				vendorResource = Utilities.getProperty(VENDOR_RESOURCE_KEY + j);
				j++;
				if (vendorResource != null) {
					Trace.traceAt(Trace.LEVEL_LOW, "Trying to load resource with key '" + vendorResource + "'.");
					bundles[i] = ResourceBundle.getBundle(vendorResource, Locale.getDefault());
					Trace.traceAt(Trace.LEVEL_LOW, "Loaded resource with key '" + vendorResource + "'.");
					i++;
				}
			} while (vendorResource != null);
		}
		catch (MissingResourceException e1) {
			// Any bundle that cannot be found replaces the whole list with the default vendor
			// bundle alone. If that one is missing too, the process exits with status 1.
			Trace.warn("Failed to load vendor resource: " + vendorResource);
			bundles = new ResourceBundle[1];
			try {
				bundles[0] = ResourceBundle.getBundle(DEFAULT_VENDOR, Locale.getDefault());
			}
			catch (MissingResourceException e2) {
				System.out.println("Fatal Error: No vendor resource!");
				System.exit(1);
			}
		}
		return bundles;
	}
}
