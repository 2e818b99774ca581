package com.rennemex.qms.iscsi;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Point;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Constants used by the application.
 */

public class SkinConstants {
    
    /**
     * The trailing slash is required: file and bundle names are appended to this path directly.
     */
    private static final String DEFAULT_PATH =  "skins/simplify/";
    private static final String SKINS_PATH_KEY = "iscsi.skins.path";
    private static final String TEXT_KEY = "iscsi_skin";

    /**
     * Static fields initialise in textual order. SKINS_PATH must stay above TEXT_BUNDLE and every
     * getIcon call, since both read it during class initialisation. It is read once, so changing
     * the property after this class loads has no effect.
     */
    private static final String SKINS_PATH = Utilities.getProperty(SKINS_PATH_KEY, DEFAULT_PATH);

    /** text_bundle that maps key to text strings for buttons, etc. in GUI */
    private static final ResourceBundle TEXT_BUNDLE = getTextBundle();

    /** default color */
    public static final Color DEFAULT_COLOR = Color.white;

    /** Default location of main frame */
    public static final String DEFAULT_LOCATION = "Center";

    /** The tree image path. */
    public static final String TREE_IMAGE_PATH = SKINS_PATH + "iscsi_tree_simplify.gif";

    // Dialog image constants.
    public static final Icon ABOUT_IMAGE = getIcon("iscsi_about.gif");
    /**
     * Every icon is loaded when the class initialises, so the first use of any constant in this
     * class triggers all of these file reads.
     */
    public static final Icon ABOUT_DEVICE_IMAGE = getIcon("iscsi_about_device.gif");
    public static final Icon ABOUT_DIALOG_IMAGE = getIcon("iscsi_about_dialog.gif");
    public static final Icon ABOUT_LUN_IMAGE = getIcon("iscsi_about_lun.gif");

    // Tree image constants.
    public static final Icon ADAPTER_BAD_IMAGE = getIcon("iscsi_adapter_bad.gif");
    public static final Icon ADAPTER_GOOD_IMAGE = getIcon("iscsi_adapter_good.gif");
    public static final Icon ADAPTER_INFO_IMAGE = getIcon("iscsi_adapter_info.gif");
    public static final Icon ADAPTER_LOOP_DOWN_IMAGE = getIcon("iscsi_adapter_loop_down.gif");
    public static final Icon ADAPTER_TOGGLE_IMAGE = getIcon("iscsi_adapter_toggle.gif");
    public static final Icon ADAPTER_UNKNOWN_IMAGE = getIcon("iscsi_adapter_unknown.gif");
    public static final Icon ADAPTER_WARN_IMAGE = getIcon("iscsi_adapter_warn.gif");
    public static final Icon PORT_BAD_IMAGE = getIcon("iscsi_port_bad.gif");
    public static final Icon PORT_GOOD_IMAGE = getIcon("iscsi_port_good.gif");
    public static final Icon PORT_INFO_IMAGE = getIcon("iscsi_port_info.gif");
    public static final Icon PORT_LOOP_DOWN_IMAGE = getIcon("iscsi_port_loop_down.gif");
    public static final Icon PORT_TOGGLE_IMAGE = getIcon("iscsi_port_toggle.gif");
    public static final Icon PORT_UNKNOWN_IMAGE = getIcon("iscsi_port_unknown.gif");
    public static final Icon PORT_WARN_IMAGE = getIcon("iscsi_port_warn.gif");

    // Other constants.
    public static final Icon ARROW_IMAGE = getIcon("iscsi_arrow.gif");
    public static final Icon CDROM_DEVICE_IMAGE = getIcon("iscsi_cdrom_device.gif");
    public static final Icon CDROM_DEVICE_UNKNOWN_IMAGE = getIcon("iscsi_cdrom_device_unknown.gif");
    public static final Icon REFRESH_IMAGE = getIcon("iscsi_refresh.gif");
    public static final Icon REFRESH_DISABLE_IMAGE = getIcon("iscsi_refresh_disabled.gif");
    /**
     * The upper-case extension must match the file name exactly on case-sensitive file systems.
     */
    public static final Icon CONNECT_IMAGE = getIcon("iscsi_connect.GIF");
    public static final Icon CONNECTED_IMAGE = getIcon("iscsi_connected.gif");
    public static final Icon CONNECTED_DISABLE_IMAGE = getIcon("iscsi_connected_disable.gif");
    public static final Icon Config_WIZARD_IMAGE = getIcon("iscsi_ConfigWizard.gif");
    public static final Icon Config_WIZARD_CONFIGURED_IMAGE = getIcon("iscsi_hbaconfigured.gif");
    public static final Icon Config_WIZARD_UNCONFIGURED_IMAGE = getIcon("iscsi_hbanotconfigured.gif");
    public static final Icon DISK_DEVICE_GOOD = getIcon("iscsi_disk_device_good.gif");
    public static final Icon DISK_DEVICE_BAD = getIcon("iscsi_disk_device_bad.gif");
    public static final Icon DISK_DEVICE_WARN = getIcon("iscsi_disk_device_warn.gif");
    public static final Icon DISK_DEVICE_UNKNOWN = getIcon("iscsi_disk_device_unknown.gif");
    public static final Icon DISK_DEVICE_IMAGE = getIcon("iscsi_disk_device.gif");
    public static final Icon DISK_DEVICE_INACTIVE_IMAGE = getIcon("iscsi_disk_device_inactive.gif");
    public static final Icon DISK_DEVICE_DISABLE_IMAGE = getIcon("iscsi_disk_device_disable.gif");
    public static final Icon DISK_DEVICE_INACTIVE_DISABLE_IMAGE = getIcon("iscsi_disk_device_inactive_disable.gif");
    /**
     * This loads the same file as DISK_DEVICE_UNKNOWN into a separate icon instance.
     */
    public static final Icon DISK_DEVICE_UNK_IMAGE = getIcon("iscsi_disk_device_unknown.gif");
    public static final Icon EARTH_IMAGE = getIcon("iscsi_earth.gif");
    public static final Icon HOST_IMAGE = getIcon("iscsi_host.gif");
    public static final Icon HOST_PING_IMAGE = getIcon("iscsi_host_ping.gif");
    public static final Icon HOSTS_IMAGE = getIcon("iscsi_hosts.gif");
    public static final Icon HOST_UNK_IMAGE = getIcon("iscsi_host_unknown.gif");
    public static final Icon JWIZARD_IMAGE = getIcon("iscsi_JWizard.GIF");
    public static final Icon LOGO_SMALL_IMAGE = getIcon("iscsi_logo_small.gif");
    public static final Icon LUN_IMAGE = getIcon("iscsi_lun.gif");
    public static final Icon LUN_UNK_IMAGE = getIcon("iscsi_lun_unknown.gif");
    public static final Icon SAFTE_DEVICE_IMAGE = getIcon("iscsi_safte_device.gif");
    public static final Icon SAFTE_DEVICE_UNK_IMAGE = getIcon("iscsi_safte_device_unknown.gif");
    public static final Icon SPLASH_IMAGE = getIcon("iscsi_splash.gif");
    public static final Icon TAPE_DEVICE_IMAGE = getIcon("iscsi_tape_device.gif");
    public static final Icon TAPE_DEVICE_UNK_IMAGE = getIcon("iscsi_tape_device_unknown.gif");
    
    public static final Icon COMPARE_LEFT_IMAGE = getIcon("iscsi_compare_left.gif");
    public static final Icon COMPARE_RIGHT_IMAGE = getIcon("iscsi_compare_right.gif");
    public static final Icon COMPARE_SEARCH_IMAGE = getIcon("iscsi_compare_search.gif");
    public static final Icon COMPARE_VIEW_IMAGE = getIcon("iscsi_compare_view.gif");
    

    /** create the bundle from the skin's text properties */
    private static final ResourceBundle getTextBundle() {
    
        // The bundle base name is the skin path plus "iscsi_skin". If no bundle is found, this
        // returns null, and every getter below then returns its caller's default.
        ResourceBundle bundle = null;
        try {
            bundle = ResourceBundle.getBundle(SKINS_PATH + TEXT_KEY);
        }
        catch (MissingResourceException mre) {
            bundle = null;
            Trace.warn("Failed to load text resource bundle: " + TEXT_KEY);
        }
        return bundle;
    }

    /** Load little images **/
    public static Icon getIcon(final String fileName) {
    
        // Returns null only when fileName is null. Otherwise the file name is resolved under
        // SKINS_PATH.
        Icon icon = null;
        URL url = null;
        
        if (fileName != null) {
            icon = new ImageIcon(SKINS_PATH + fileName);
            if (icon.getIconWidth() < 0) {
                icon = new ImageIcon(new byte[0]);
                Trace.warn("Failed to load image: " + SKINS_PATH + fileName);
            }
        }
        return icon;
    }

    /**
     * Get the text for a given key.
     * By default this doesn't supply a default value.
     * If no text is found for the given key, then return an empty string.
     * @param key the key to retrieve text
     * @return the text associated with the given key or an empty string if none is found.
     */
    public static String getString(final String key) {
        // A missing key or a missing bundle yields "" rather than null.
        return getString(key, "");
    }

    /**
     * Get the text for a given key.
     * If no text is found for the given key, then return the given default value.
     * @param key the key to retrieve text
     * @param defaultValue the default value if no text is found
     * @return the text associated with the given key or the default value if none is found.
     */
    public static String getString(final String key, final String defaultValue) {
        // The default is returned both when the bundle is absent and when the key is missing. Each
        // such lookup logs a warning, so repeated lookups repeat the warning.
        String result = defaultValue;
        if (TEXT_BUNDLE != null) {
            try {
                result = TEXT_BUNDLE.getString(key);
            }
            catch (MissingResourceException mre) {
                result = defaultValue;
                Trace.warn("Failed to read iSCSI Skins Property text value: " + key);
            }
        }else{
                result = defaultValue;
                Trace.warn("Skins Bundle = null, Failed to read iSCSI Skins Property text value: " + key);
        }
        return result;
    }
    /**
     * Get the color from the bundle.
     *
     * @param key the key to check for in the bundle.
     * @param defaultColor the default color.
     * @return the color with the given key or the default color.
     */
    public static Color getColor(String key, Color defaultColor) {
        Color color = defaultColor;
        if (TEXT_BUNDLE != null) {
            try {
                // Integer.decode accepts decimal, "0x"/"#" hex and leading-zero octal. For
                // example, "#FF0000" gives 0xFF0000, and new Color(int) turns that into opaque red
                // from the low 24 bits. Any parse failure keeps defaultColor.
                Integer value = Integer.decode(TEXT_BUNDLE.getString(key));
                color = new Color(value.intValue());
            }
            catch (MissingResourceException mre) {
                Trace.warn("Failed to load color for key: " + key);
            }
            catch (NumberFormatException nfe) {
                Trace.warn("Bad format for color key: " + key);
            }
        }
        return color;
    }

    /**
     * Get the point for the x and y keys.
     *
     * @param xKey the x key.
     * @param yKey the y key.
     * @param defaultX the default x.
     * @param defaultY the default y.
     * @return Point the point value for the x and y keys.
     */
    public static Point getPoint(String xKey, String yKey, int defaultX, int defaultY) {
        int x = defaultX;
        int y = defaultY;
        if (TEXT_BUNDLE != null) {
            try {
                // The two parses run in order. If x parses but yKey is missing or malformed, the
                // point keeps the parsed x with defaultY. If x fails, both stay at their defaults.
                x = Integer.parseInt(TEXT_BUNDLE.getString(xKey));
                y = Integer.parseInt(TEXT_BUNDLE.getString(yKey));
            }
            catch (MissingResourceException mre) {
                Trace.warn("Missing values for keys: " + xKey + " " + yKey);
            }
            catch (NumberFormatException nfe) {
                Trace.warn("Bad format for values of keys: " + xKey + " " + yKey);
            }
        }
        return new Point(x, y);
    }

    /**
     * Get the int constant from the bundle.
     *
     * @param key the key to check for in the bundle.
     * @param defaultValue the default value if the key is not found.
     * @return the int value for the given key or the default value.
     */
    public static int getInt(String key, int defaultValue) {
        int value = defaultValue;
        if (TEXT_BUNDLE != null) {
            try {
                // parseInt accepts decimal only, so a value like "0x10" falls back to
                // defaultValue.
                value = Integer.parseInt(TEXT_BUNDLE.getString(key));
            }
            catch (MissingResourceException mre) {
                Trace.warn("Missing value for key: " + key);
            }
            catch (NumberFormatException nfe) {
                Trace.warn("Bad format for value of key: " + key);
            }
        }
        return value;
    }

    /**
     * Get the boolean constant from the bundle.
     *
     * @param key the key to check for in the bundle.
     * @param defaultValue the default value if the key is not found.
     * @return the boolean value for the given key or the default value.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        boolean value = defaultValue;
        if (TEXT_BUNDLE != null) {
            try {
                // Boolean.valueOf yields true only for "true" in any letter case. A present but
                // misspelled value gives false, not defaultValue.
                value = Boolean.valueOf(TEXT_BUNDLE.getString(key)).booleanValue();
            }
            catch (MissingResourceException mre) {
                Trace.warn("Missing value for key: " + key);
            }
            catch (NumberFormatException nfe) {
                Trace.warn("Bad format for value of key: " + key);
            }
        }
        return value;
    }

}
