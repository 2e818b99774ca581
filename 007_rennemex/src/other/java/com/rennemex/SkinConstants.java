/*
 * Loads the application's skin resources once, when the class is initialized: a base path, a
 * resource bundle of text and settings, and a fixed set of icons. The path is read first, with a
 * built-in fallback, and both the bundle name and every icon file name are formed by appending to
 * it. The public getters then read typed values from that bundle, each falling back to a default
 * and calling Trace.warn when a key is missing or malformed, so callers do not see
 * MissingResourceException from these lookups. Static field order matters because each initializer
 * depends on the ones above it.
 */
package com.rennemex;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Point;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/********************************************************************************************************************************************
*
*   Provide access to general resources available to the application main program entry point and all displays when setting the skin (for
*   example unique icons for panels in the display).
*
********************************************************************************************************************************************/

public class SkinConstants
{
    // Standard path where icons/images for the skin are located
    private static final String DEFAULT_PATH    = "skins/rennemex/";
    /**
     * Property name passed with DEFAULT_PATH to Utilities.getProperty. Whatever path results must
     * end with a separator, since file names are appended with none added: "skins/other" plus
     * "about.gif" would give "skins/otherabout.gif".
     */
    private static final String SKINS_PATH_KEY  = "skins.path";
    /**
     * The bundle base name is SKINS_PATH followed by this key, for example "skins/rennemex/skin"
     * with the default path.
     */
    private static final String TEXT_KEY        = "skin";

    // Skin data
    private static final String SKINS_PATH      =   Utilities.getProperty(SKINS_PATH_KEY, DEFAULT_PATH);
    /**
     * Must stay below SKINS_PATH because static fields initialize in textual order. If this ran
     * first, getTextBundle would see SKINS_PATH as null and String.valueOf would build the base
     * name "nullskin". It stays null when no bundle is found, and every getter tests for that
     * before reading.
     */
    private static final ResourceBundle TEXT_BUNDLE = getTextBundle();

    // Some globally used components
    public static final Color DEFAULT_COLOR                       = Color.white;
    /**
     * Every icon below loads during class initialization, so the first use of any member of this
     * class loads all of these files. Each one relies on SKINS_PATH already being set above. A
     * missing file yields a placeholder icon and a warning rather than an exception, as getIcon
     * shows.
     */
    public static final Icon ABOUT_IMAGE                          = getIcon("about.gif");
    public static final Icon ABOUT_DEVICE_IMAGE                   = getIcon("about_device.gif");
    public static final Icon ABOUT_DIALOG_IMAGE                   = getIcon("about_dialog.gif");
    public static final Icon ABOUT_LUN_IMAGE                      = getIcon("about_lun.gif");
    public static final Icon ADAOTER_BAD_IMAGE                    = getIcon("adapter_bad.gif");
    public static final Icon ADAPTER_GOOD_IMAGE                   = getIcon("adapter_good.gif");
    public static final Icon ADAPTER_INFO_IMAGE                   = getIcon("adapter_info.gif");
    public static final Icon ADAPTER_LOOP_DOWN_IMAGE              = getIcon("adapter_loop_down.gif");
    public static final Icon ADAPTER_TOGGLE_IMAGE                 = getIcon("adapter_toggle.gif");
    public static final Icon ADAPTER_UNKNOWN_IMAGE                = getIcon("adapter_unknown.gif");
    public static final Icon ADAPTER_WARN_IMAGE                   = getIcon("adapter_warn.gif");
    public static final Icon ALARM_IMAGE                          = getIcon("alarm.gif");
    public static final Icon ALARM_DISABLE_IMAGE                  = getIcon("alarm_disable.gif");
    public static final Icon ALTERNATE_IMAGE                      = getIcon("alternate.gif");
    public static final Icon APPLICATION_IMAGE                    = getIcon("Application.gif");
    public static final Icon ARROW_IMAGE                          = getIcon("arrow.gif");
    public static final Icon CD_IMAGE                             = getIcon("cd.gif");
    public static final Icon CDROM_DEVICE_IMAGE                   = getIcon("cdrom_device.gif");
    public static final Icon CDROM_DEVICE_UNKNOWN_IMAGE           = getIcon("cdrom_device_unknown.gif");
    public static final Icon CDROM_IMAGE                          = getIcon("cd_rom.gif");
    public static final Icon CHIP_IMAGE                           = getIcon("chip.gif");
    public static final Icon CLOCK_IMAGE                          = getIcon("clock.gif");
    public static final Icon CONFIG_IMAGE                         = getIcon("config.gif");
    public static final Icon CONFIG_DISABLE_IMAGE                 = getIcon("config_disable.gif");
    public static final Icon REFRESH_IMAGE                        = getIcon("refresh.gif");
    public static final Icon REFRESH_DISABLE_IMAGE                = getIcon("refresh_disabled.gif");
    /**
     * File names are used exactly as written, so on a case-sensitive file system this file must
     * exist with the upper-case extension.
     */
    public static final Icon CONNECT_IMAGE                        = getIcon("connect.GIF");
    public static final Icon CONNECTED_IMAGE                      = getIcon("connected.gif");
    public static final Icon CONNECTED_DISABLE_IMAGE              = getIcon("connected_disable.gif");
    public static final Icon CORNER_IMAGE                         = getIcon("corner.gif");
    public static final Icon CURRENT_ALTERNATE_IMAGE              = getIcon("current_alternate.gif");
    public static final Icon CURRENT_PREFERRED_IMAGE              = getIcon("current_preferred.gif");
    public static final Icon DEVICE_IMAGE                         = getIcon("device.gif");
    public static final Icon DEVICE_INFO_IMAGE                    = getIcon("deviceinfo.gif");
    public static final Icon DEVICE_LIST_IMAGE                    = getIcon("device_list.gif");
    public static final Icon DEV_REP_WIZARD_IMAGE                 = getIcon("DevRepWizard.gif");
    public static final Icon DIAG_ERR_IMAGE                       = getIcon("diag_error.gif");
    public static final Icon DIAG_INFO_IMAGE                      = getIcon("diag_info.gif");
    public static final Icon DIAG_SUCCESS_IMAGE                   = getIcon("diag_success.gif");
    public static final Icon DIAG_WARN_IMAGE                      = getIcon("diag_warn.gif");
    public static final Icon DIAG_WARN_LG_IMAGE                   = getIcon("diag_warn_large.gif");
    public static final Icon DISK_DEVICE_IMAGE                    = getIcon("disk_device.gif");
    public static final Icon DISK_DEVICE_INACTIVE_IMAGE           = getIcon("disk_device_inactive.gif");
    public static final Icon DISK_DEVICE_UNK_IMAGE                = getIcon("disk_device_unknown.gif");
    public static final Icon DRIVE_INFO_IMAGE                     = getIcon("driveinfo.gif");
    public static final Icon EARTH_IMAGE                          = getIcon("earth.gif");
    public static final Icon EAST_ARROW_IMAGE                     = getIcon("EastArrow.gif");
    public static final Icon EMPG_IMAGE                           = getIcon("empg.gif");
    public static final Icon EMPG_CHIPS_IMAGE                     = getIcon("empgchips.gif");
    public static final Icon ERROR_IMAGE                          = getIcon("error.gif");
    public static final Icon EVENT_IMAGE                          = getIcon("event.gif");
    public static final Icon EVENT_LOG_IMAGE                      = getIcon("event_log_button.gif");
    public static final Icon EVENT_LOG_DISABLE_IMAGE              = getIcon("event_log_button_disable.gif");
    public static final Icon EYE_IMAGE                            = getIcon("eye.gif");
    public static final Icon FAILOVER_IMAGE                       = getIcon("failover.gif");
    public static final Icon FIBRE_ADAPTER_IMAGE                  = getIcon("fibreadapter.gif");
    public static final Icon FIBRE_CONFIG_IMAGE                   = getIcon("fibreconfig.gif");
    public static final Icon FIBRE_LUN_CONFIG_IMAGE               = getIcon("fibrelunconfig.gif");
    public static final Icon HIDDEN_IMAGE                         = getIcon("hidden.gif");
    public static final Icon HOST_IMAGE                           = getIcon("host.gif");
    public static final Icon HOST_PING_IMAGE                      = getIcon("host_ping.gif");
    public static final Icon HOSTS_IMAGE                          = getIcon("hosts.gif");
    public static final Icon HOST_UNK_IMAGE                       = getIcon("host_unknown.gif");
    public static final Icon INFO_IMAGE                           = getIcon("info.gif");
    public static final Icon JWIZARD_IMAGE                        = getIcon("JWizard.GIF");
    public static final Icon LINK_STATUS_IMAGE                    = getIcon("link_status.gif");
    public static final Icon LOGO_SMALL_IMAGE                     = getIcon("logo_small.gif");
    public static final Icon LUN_IMAGE                            = getIcon("lun.gif");
    public static final Icon LUN_UNK_IMAGE                        = getIcon("lun_unknown.gif");
    public static final Icon MANAGED_IMAGE                        = getIcon("managed.gif");
    public static final Icon OPEN_FILE_IMAGE                      = getIcon("openFile.gif");
    public static final Icon PATH_INFO_IMAGE                      = getIcon("pathinfo.gif");
    public static final Icon PORTMAP_IMAGE                        = getIcon("portmap.gif");
    public static final Icon PPG_IMAGE                            = getIcon("ppg.gif");
    public static final Icon PPG_CHIPS_IMAGE                      = getIcon("ppgchips.gif");
    public static final Icon PREFERRED_IMAGE                      = getIcon("preferred.gif");
    public static final Icon BIG_LOGO_IMAGE                       = getIcon("bigLogo.gif");
    public static final Icon SAFTE_DEVICE_IMAGE                   = getIcon("safte_device.gif");
    public static final Icon SAFTE_DEVICE_UNK_IMAGE               = getIcon("safte_device_unknown.gif");
    public static final Icon SORT_DOWN_IMAGE                      = getIcon("sortdown.gif");
    public static final Icon SORT_UP_IMAGE                        = getIcon("sortup.gif");
    public static final Icon SPLASH_IMAGE                         = getIcon("splash.gif");
    public static final Icon STOP_IMAGE                           = getIcon("stop.gif");
    public static final Icon TAPE_INFO_IMAGE                      = getIcon("tapeinfo.gif");
    public static final Icon TAPE_DEVICE_IMAGE                    = getIcon("tape_device.gif");
    public static final Icon TAPE_DEVICE_UNK_IMAGE                = getIcon("tape_device_unknown.gif");
    public static final Icon TOPO_ADAPTER_IMAGE                   = getIcon("topo_adapter.gif");
    public static final Icon TOPO_DEVICE_IMAGE                    = getIcon("topo_device.gif");
    public static final Icon UNINSTALL_IMAGE                      = getIcon("Uninstall.gif");
    public static final Icon UTILITIES_IMAGE                      = getIcon("utilities.gif");
    public static final Icon VIRTUAL_IMAGE                        = getIcon("virtual.gif");
    public static final Icon WARN_IMAGE                           = getIcon("warn.gif");
    public static final Icon WARNING_IMAGE                        = getIcon("warning.gif");
    public static final Icon WEST_ARROW_IMAGE                     = getIcon("WestArrow.gif");

    /********************************************************************************************************************************************
    *
    *   Method to retrieve bundle containing strings for access by text key.
    *
    ********************************************************************************************************************************************/
    private static final ResourceBundle getTextBundle()
    {
        ResourceBundle bundle = null;

        try
        {
            // With the default path the base name is "skins/rennemex/skin"; getBundle looks for it
            // and its variants for the default locale.
            bundle = ResourceBundle.getBundle(String.valueOf(SKINS_PATH) + TEXT_KEY);
        }
        catch (MissingResourceException mre)
        {
            // Failure is not fatal: the null result leaves TEXT_BUNDLE null, and every getter then
            // returns its default. The warning names only TEXT_KEY, not the full base name that
            // was searched.
            bundle = null;
            Trace.warn("Failed to load text resource bundle: " + TEXT_KEY);
        }
        return bundle;
    }


    /********************************************************************************************************************************************
    *
    *   Method to load a skin icon from the skins path.
    *
    ********************************************************************************************************************************************/
    public static Icon getIcon(String fileName)
    {
        Icon icon = null;
        URL url = null;

        // A null file name skips loading entirely and returns null, unlike a missing file, which
        // still yields a non-null icon.
        if (fileName != null)
        {
            // ImageIcon(String) treats its argument as a file name, so the path is resolved on the
            // file system, relative to the working directory for the default relative path, not on
            // the classpath.
            icon = new ImageIcon(String.valueOf(SKINS_PATH) + fileName);
            // ImageIcon waits for loading to finish, and an image that failed to load reports a
            // width of -1, which this test catches.
            if (icon.getIconWidth() < 0)
            {
                // Substitutes an icon built from an empty byte array, so the static field is still
                // non-null and callers can use it without a null check.
                icon = new ImageIcon(new byte[0]);
                Trace.warn(String.valueOf(new StringBuffer("Failed to load image: ").append(SKINS_PATH).append(fileName)));
            }
        }
        
        return icon;
    }

    /********************************************************************************************************************************************
    *
    *   Returns the string associated with the passed skin property key.  If not found, the empty string is returned.
    *
    ********************************************************************************************************************************************/
    public static String getString(String key)
    {
        // The empty string is returned both when the bundle failed to load, with no warning, and
        // when the key is absent, with the warning below.
        String result = "";

        if (TEXT_BUNDLE != null)
        {
            try
            {
                // A null key is not handled here: ResourceBundle.getString throws
                // NullPointerException for it, and that propagates to the caller.
                result = TEXT_BUNDLE.getString(key);
            }
            catch (MissingResourceException mre)
            {
                result = "";
                Trace.warn("Failed to read text value: " + key);
            }
        }
        return result;
    }

    /********************************************************************************************************************************************
    *
    *   Returns the color associated with the skin property key.  If not found, the passed default color is returned (white if none is
    *   passed).
    *
    ********************************************************************************************************************************************/
    public static Color getColor(String key, Color defaultColor)
    {
        // The fallback is chosen before any lookup so that every failure path returns it. A null
        // default gives DEFAULT_COLOR, which is white.
        Color color = (defaultColor != null) ? defaultColor : DEFAULT_COLOR;
        Integer value = null;

        if (TEXT_BUNDLE != null)
        {
            try
            {
                // Integer.decode accepts decimal, hex with "0x" or "#", and octal with a leading
                // zero. For example, "#FF8000" decodes to 16744448, which gives red 255, green 128
                // and blue 0, while "010" decodes as octal 8, not ten.
                value = Integer.decode(TEXT_BUNDLE.getString(key));
                // Color(int) uses only the low 24 bits and makes the color opaque, so any alpha
                // bits in the value are ignored.
                color = new Color(value.intValue());
            }
            catch (MissingResourceException mre)
            {
                // Both catch blocks leave color at the fallback chosen above.
                Trace.warn("Failed to load color for key: " + key);
            }
            catch (NumberFormatException nfe)
            {
                Trace.warn("Bad format for color key: " + key);
            }
        }
        return color;
    }

    /********************************************************************************************************************************************
    *
    *   Returns the point associated with the skin property key.  The keys are separate so that the use can be more easily assessed
    *   programatically or through the resource editor (it's all one file anyway, so if you see it, why not use it).  If not found the
    *   default value(s) are specified.
    *
    ********************************************************************************************************************************************/
    public static Point getPoint(String xKey, String yKey, int defaultX, int defaultY)
    {
        // Defaults are set first, so a missing bundle or a failed parse returns them unchanged.
        int x = defaultX;
        int y = defaultY;

        if (TEXT_BUNDLE != null)
        {
            try
            {
                // x is assigned before y is read, so a failure on yKey keeps the parsed x. For
                // example, x "15" with yKey missing returns (15, defaultY). Both keys share the
                // catch blocks, so each warning names both keys.
                x = Integer.parseInt(TEXT_BUNDLE.getString(xKey));
                y = Integer.parseInt(TEXT_BUNDLE.getString(yKey));
            }
            catch (MissingResourceException mre)
            {
                Trace.warn("Missing values for keys: " + xKey + " " + yKey);
            }
            catch (NumberFormatException nfe)
            {
                Trace.warn("Bad format for values of keys: " + xKey + " " + yKey);
            }
        }
        // A new Point is built on each call, so callers may change it without affecting later
        // results.
        return new Point(x, y);
    }


    /********************************************************************************************************************************************
    *
    *   Returns integer parsed from string associated with the passed key.  If the key is not found, the default value is returned.
    *
    ********************************************************************************************************************************************/
    public static int getInt(String key, int defaultValue)
    {
        // The default is kept whenever the bundle is absent or the lookup or parse fails.
        int value = defaultValue;

        if (TEXT_BUNDLE != null)
        {
            try
            {
                // parseInt accepts only a signed decimal, so "0x10" or a value with surrounding
                // spaces takes the NumberFormatException branch and returns the default.
                value = Integer.parseInt(TEXT_BUNDLE.getString(key));
            }
            catch (MissingResourceException mre)
            {
                Trace.warn("Missing value for key: " + key);
            }
            catch (NumberFormatException nfe)
            {
                Trace.warn("Bad format for value of key: " + key);
            }
        }
        return value;
    }

    /********************************************************************************************************************************************
    *
    *   Returns boolean parsed from string associated with the passed key.  If the key is not found, the default value is returned.
    *
    ********************************************************************************************************************************************/
    public static boolean getBoolean(String key, boolean defaultValue)
    {
        // The default is returned only when the bundle is absent or the key is missing.
        boolean value = defaultValue;

        if (TEXT_BUNDLE != null)
        {
            try
            {
                // Boolean.valueOf yields true only for "true" in any letter case. Any other
                // present value, such as "yes" or "1", gives false rather than the default.
                value = Boolean.valueOf(TEXT_BUNDLE.getString(key)).booleanValue();
            }
            catch (MissingResourceException mre)
            {
                Trace.warn("Missing value for key: " + key);
            }
            catch (NumberFormatException nfe)
            {
                Trace.warn("Bad format for value of key: " + key);
            }
        }
        return value;
    }
}
