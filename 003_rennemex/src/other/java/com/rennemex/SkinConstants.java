/*
 * Supplies the look of the application from a skin directory, which the skins.path property sets
 * and which defaults to skins/rennemex/. Icons are loaded into public static fields when the class
 * is first initialized. The typed getters read values from a resource bundle based in the same
 * directory, and each falls back to a default when the bundle or key is missing or the value is
 * malformed. Static initializers run in the order they appear in the source, so SKINS_PATH and
 * TEXT_BUNDLE must stay above the icon fields and TREE_IMAGE_PATH, which all read SKINS_PATH while
 * the class initializes.
 */
package com.rennemex;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.MediaTracker;
import java.awt.Point;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SkinConstants
{
   /**
    * Must end with a slash, because file names are appended directly, as in "skins/rennemex/" +
    * "about.gif".
    */
   private static final String DEFAULT_PATH = "skins/rennemex/";

   private static final String SKINS_PATH_KEY = "skins.path";
   private static final String TEXT_KEY = "skin";

   /**
    * Read once, when the class initializes; changing the property afterwards has no effect here.
    */
   private static final String SKINS_PATH =
                                      Utilities.getProperty(SKINS_PATH_KEY, DEFAULT_PATH);

   /**
    * Null when the bundle could not be found; every getter checks for null before reading from it.
    */
   private static final ResourceBundle TEXT_BUNDLE = getTextBundle();


   /**
    * Used by getColor when the caller passes a null default.
    */
   public static final Color DEFAULT_COLOR = Color.white;
   public static final String DEFAULT_LOCATION = BorderLayout.CENTER;

   private static final ResourceBundle getTextBundle()
   {
      ResourceBundle bundle = null;

      try
      {
         // The base name is the path plus "skin", which is "skins/rennemex/skin" by default. When
         // the bundle cannot be found, every getter below returns its caller's default.
         bundle = ResourceBundle.getBundle(SKINS_PATH + TEXT_KEY);
      }
      catch (MissingResourceException exp)
      {
         // A null bundle makes every getter skip the lookup and return its fallback.
         bundle = null;
         Trace.warn("Failed to load text resource bundle: " + TEXT_KEY);
      }

      return bundle;

   }

   /**
    * Only a path string, unlike the fields below, which are loaded Icons.
    */
   public static final String TREE_IMAGE_PATH = SKINS_PATH +"tree_simplify.gif";

   /**
    * Each field is loaded once, when the class initializes. A missing file gives a placeholder
    * icon and a warning rather than null. File names are used exactly as written, so their case
    * matters wherever the file system is case-sensitive.
    */
   public static final Icon ABOUT_IMAGE = getIcon("about.gif");
   public static final Icon ABOUT_DEVICE_IMAGE = getIcon("about_device.gif");
   public static final Icon ABOUT_DIALOG_IMAGE = getIcon("about_dialog.gif");
   public static final Icon ABOUT_LUN_IMAGE = getIcon("about_lun.gif");
   public static final Icon ADAOTER_BAD_IMAGE = getIcon("adapter_bad.gif");
   public static final Icon ADAPTER_GOOD_IMAGE = getIcon("adapter_good.gif");
   public static final Icon ADAPTER_INFO_IMAGE = getIcon("adapter_info.gif");
   public static final Icon ADAPTER_LOOP_DOWN_IMAGE = getIcon("adapter_loop_down.gif");
   public static final Icon ADAPTER_TOGGLE_IMAGE = getIcon("adapter_toggle.gif");
   public static final Icon ADAPTER_UNKNOWN_IMAGE = getIcon("adapter_unknown.gif");
   public static final Icon ADAPTER_WARN_IMAGE = getIcon("adapter_warn.gif");
   public static final Icon ALARM_IMAGE = getIcon("alarm.gif");
   public static final Icon ALARM_DISABLE_IMAGE = getIcon("alarm_disable.gif");
   public static final Icon ALTERNATE_IMAGE = getIcon("alternate.gif");
   public static final Icon APPLICATION_IMAGE = getIcon("Application.gif");
   public static final Icon ARROW_IMAGE = getIcon("arrow.gif");
   public static final Icon CD_IMAGE = getIcon("cd.gif");
   public static final Icon CDROM_DEVICE_IMAGE = getIcon("cdrom_device.gif");
   public static final Icon CDROM_DEVICE_UNKNOWN_IMAGE = getIcon("cdrom_device_unknown.gif");
   public static final Icon CDROM_IMAGE = getIcon("cd_rom.gif");
   public static final Icon CHIP_IMAGE = getIcon("chip.gif");
   public static final Icon CLOCK_IMAGE = getIcon("clock.gif");
   public static final Icon CONFIG_IMAGE = getIcon("config.gif");
   public static final Icon CONFIG_DISABLE_IMAGE = getIcon("config_disable.gif");
   public static final Icon REFRESH_IMAGE = getIcon("refresh.gif");
   public static final Icon REFRESH_DISABLE_IMAGE = getIcon("refresh_disabled.gif");
   public static final Icon CONNECT_IMAGE = getIcon("connect.GIF");
   public static final Icon CONNECTED_IMAGE = getIcon("connected.gif");
   public static final Icon CONNECTED_DISABLE_IMAGE = getIcon("connected_disable.gif");
   public static final Icon CORNER_IMAGE = getIcon("corner.gif");
   public static final Icon CURRENT_ALTERNATE_IMAGE = getIcon("current_alternate.gif");
   public static final Icon CURRENT_PREFERRED_IMAGE = getIcon("current_preferred.gif");
   public static final Icon DEVICE_IMAGE = getIcon("device.gif");
   public static final Icon DEVICE_INFO_IMAGE = getIcon("deviceinfo.gif");
   public static final Icon DEVICE_LIST_IMAGE = getIcon("device_list.gif");
   public static final Icon DEV_REP_WIZARD_IMAGE = getIcon("DevRepWizard.gif");
   public static final Icon DIAG_ERR_IMAGE = getIcon("diag_error.gif");
   public static final Icon DIAG_INFO_IMAGE = getIcon("diag_info.gif");
   public static final Icon DIAG_SUCCESS_IMAGE = getIcon("diag_success.gif");
   public static final Icon DIAG_WARN_IMAGE = getIcon("diag_warn.gif");
   public static final Icon DIAG_WARN_LG_IMAGE = getIcon("diag_warn_large.gif");
   public static final Icon DISK_DEVICE_IMAGE = getIcon("disk_device.gif");
   public static final Icon DISK_DEVICE_INACTIVE_IMAGE = getIcon("disk_device_inactive.gif");
   public static final Icon DISK_DEVICE_UNK_IMAGE = getIcon("disk_device_unknown.gif");
   public static final Icon DRIVE_INFO_IMAGE = getIcon("driveinfo.gif");
   public static final Icon EARTH_IMAGE = getIcon("earth.gif");
   public static final Icon EAST_ARROW_IMAGE = getIcon("EastArrow.gif");
   public static final Icon EMPG_IMAGE = getIcon("empg.gif");
   public static final Icon EMPG_CHIPS_IMAGE = getIcon("empgchips.gif");
   public static final Icon ERROR_IMAGE = getIcon("error.gif");
   public static final Icon EVENT_IMAGE = getIcon("event.gif");
   public static final Icon EVENT_LOG_IMAGE = getIcon("event_log_button.gif");
   public static final Icon EVENT_LOG_DISABLE_IMAGE = getIcon("event_log_button_disable.gif");
   public static final Icon EYE_IMAGE = getIcon("eye.gif");
   public static final Icon FAILOVER_IMAGE = getIcon("failover.gif");
   public static final Icon FIBRE_ADAPTER_IMAGE = getIcon("fibreadapter.gif");
   public static final Icon FIBRE_CONFIG_IMAGE = getIcon("fibreconfig.gif");
   public static final Icon FIBRE_LUN_CONFIG_IMAGE = getIcon("fibrelunconfig.gif");
   public static final Icon HIDDEN_IMAGE = getIcon("hidden.gif");
   public static final Icon HOST_IMAGE = getIcon("host.gif");
   public static final Icon HOST_PING_IMAGE = getIcon("host_ping.gif");
   public static final Icon HOSTS_IMAGE = getIcon("hosts.gif");
   public static final Icon HOST_UNK_IMAGE = getIcon("host_unknown.gif");
   public static final Icon INFO_IMAGE = getIcon("info.gif");
   public static final Icon JWIZARD_IMAGE = getIcon("JWizard.GIF");
   public static final Icon LINK_STATUS_IMAGE = getIcon("link_status.gif");
   public static final Icon LOGO_SMALL_IMAGE = getIcon("logo_small.gif");
   public static final Icon LUN_IMAGE = getIcon("lun.gif");
   public static final Icon LUN_UNK_IMAGE = getIcon("lun_unknown.gif");
   public static final Icon MANAGED_IMAGE = getIcon("managed.gif");
   public static final Icon OPEN_FILE_IMAGE = getIcon("openFile.gif");
   public static final Icon PATH_INFO_IMAGE = getIcon("pathinfo.gif");
   public static final Icon PORTMAP_IMAGE = getIcon("portmap.gif");
   public static final Icon PPG_IMAGE = getIcon("ppg.gif");
   public static final Icon PPG_CHIPS_IMAGE = getIcon("ppgchips.gif");
   public static final Icon PREFERRED_IMAGE = getIcon("preferred.gif");
   public static final Icon BIG_LOGO_IMAGE = getIcon("bigLogo.gif");
   public static final Icon SAFTE_DEVICE_IMAGE = getIcon("safte_device.gif");
   public static final Icon SAFTE_DEVICE_UNK_IMAGE = getIcon("safte_device_unknown.gif");
   public static final Icon SORT_DOWN_IMAGE = getIcon("sortdown.gif");
   public static final Icon SORT_UP_IMAGE = getIcon("sortup.gif");
   public static final Icon SPLASH_IMAGE = getIcon("splash.gif");
   public static final Icon STOP_IMAGE = getIcon("stop.gif");
   public static final Icon TAPE_INFO_IMAGE = getIcon("tapeinfo.gif");
   public static final Icon TAPE_DEVICE_IMAGE = getIcon("tape_device.gif");
   public static final Icon TAPE_DEVICE_UNK_IMAGE = getIcon("tape_device_unknown.gif");
   public static final Icon TOPO_ADAPTER_IMAGE = getIcon("topo_adapter.gif");
   public static final Icon TOPO_DEVICE_IMAGE = getIcon("topo_device.gif");
   public static final Icon UNINSTALL_IMAGE = getIcon("Uninstall.gif");
   public static final Icon UTILITIES_IMAGE = getIcon("utilities.gif");
   public static final Icon VIRTUAL_IMAGE = getIcon("virtual.gif");
   public static final Icon WARN_IMAGE = getIcon("warn.gif");
   public static final Icon WARNING_IMAGE = getIcon("warning.gif");
   public static final Icon WEST_ARROW_IMAGE = getIcon("WestArrow.gif");

   /**
    * new ImageIcon(String) treats the argument as a file path, relative to the working directory
    * unless absolute, and waits for loading through a MediaTracker. Any status other than COMPLETE
    * replaces the icon with one built from an empty byte array, so callers get a non-null Icon
    * unless sFile is null, in which case null is returned.
    */
   public static Icon getIcon(final String sFile)
   {
      ImageIcon icon = null;
      if (sFile != null)
      {
         icon = new ImageIcon(SKINS_PATH + sFile);
         if (icon.getImageLoadStatus() != MediaTracker.COMPLETE)
         {
            icon = new ImageIcon(new byte[]{});
            Trace.warn("Failed to load image: " + SKINS_PATH + sFile);
         }
      }
      return icon;
   }

   /**
    * Returns "" both when the bundle is missing and when the key is missing, and warns only in the
    * second case. Callers cannot tell a missing value from a value that is actually empty.
    */
   public static String getString(String sName)
   {
      String result = "";

      if (TEXT_BUNDLE != null)
      {
         try
         {
            result = TEXT_BUNDLE.getString(sName);
         }
         catch (MissingResourceException exp)
         {
            result = "";
            Trace.warn("Failed to read text value: " + sName);
         }
      }

      return result;
   }

   /**
    * Integer.decode accepts decimal, "0x" or "#" hex, and leading-zero octal. Color(int) takes the
    * low 24 bits as opaque RGB, so "#00FF00" decodes to 65280 and gives green. A missing key or
    * bad format keeps the default.
    */
   public static Color getColor(String sName, final Color defaultColor)
   {
      Color color = (defaultColor != null) ? defaultColor : DEFAULT_COLOR;

      if (TEXT_BUNDLE != null)
      {
         try
         {
            Integer intValue = Integer.decode(TEXT_BUNDLE.getString(sName));
            color = new Color(intValue.intValue());
         }
         catch (MissingResourceException exp)
         {
            Trace.warn("Failed to load color for key: " + sName);
         }
         catch (NumberFormatException exp)
         {
            Trace.warn("Bad format for color key: " + sName);
         }
      }

      return color;
   }

   /**
    * x is stored before y is read, so a valid x with a missing or bad y gives a mixed result: x
    * "10", y missing and defaults (5, 7) return (10, 7).
    */
   public static Point getPoint(String sSpotX, String sSpotY,
                                final int defX, final int defY)
   {
      int x = defX;
      int y = defY;

      if (TEXT_BUNDLE != null)
      {
         try
         {
            x = Integer.parseInt(TEXT_BUNDLE.getString(sSpotX));
            y = Integer.parseInt(TEXT_BUNDLE.getString(sSpotY));
         }
         catch (MissingResourceException exp)
         {
            Trace.warn("Missing values for keys: "  + sSpotX + " " + sSpotY);
         }
         catch (NumberFormatException exp)
         {
            Trace.warn("Bad format for values of keys: "  + sSpotX + " " + sSpotY);
         }
      }

      return new Point(x, y);
   }

   /**
    * parseInt accepts only optionally signed decimal text, so "0x10" falls back to the default
    * with a warning, unlike in getColor.
    */
   public static int getInt(String sName, final int defaultInt)
   {
      int result = defaultInt;

      if (TEXT_BUNDLE != null)
      {
         try
         {
            result = Integer.parseInt(TEXT_BUNDLE.getString(sName));
         }
         catch (MissingResourceException exp)
         {
            Trace.warn("Missing value for key: " + sName);
         }
         catch (NumberFormatException exp)
         {
            Trace.warn("Bad format for value of key: " + sName);
         }
      }

      return result;
   }

   /**
    * Boolean.valueOf returns true only for "true" in any case. Any other text present under the
    * key, such as "yes", gives false rather than the default, which is used only when the bundle
    * or key is missing.
    */
   public static boolean getBoolean(String sName, boolean defaultBoolean)
   {
      boolean result = defaultBoolean;

      if (TEXT_BUNDLE != null)
      {
         try
         {
            result = Boolean.valueOf(TEXT_BUNDLE.getString(sName)).booleanValue();
         }
         catch (MissingResourceException exp)
         {
            Trace.warn("Missing value for key: " + sName);
         }
         catch (NumberFormatException exp)
         {
            Trace.warn("Bad format for value of key: " + sName);
         }
      }

      return result;
   }
}
