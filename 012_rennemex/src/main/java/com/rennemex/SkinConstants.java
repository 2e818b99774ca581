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

/**
 * Contains various constants (i.e image paths) for the skins.
 *
 */
public class SkinConstants {



        /********************************************************************************
         *
         * CONSTANTS
         *
         *********************************************************************************/
	/** Default images folder
         */
	private final static String DEFAULT_PATH = "skins/rennemex/";

	/** Property key for skins path
         */
	private final static String SKINS_PATH_KEY = "skins.path";

	/** Text key
         */
	private final static String TEXT_KEY = "skin";

	/** skins folder, read from the properties with a default
         */
	public final static String SKINS_PATH = Utilities.getProperty(SKINS_PATH_KEY, DEFAULT_PATH);

	/** text resource bundle
         */
	private final static ResourceBundle TEXT_BUNDLE = getTextBundle();

	/** default color to return if not set
         */
	public static final Color DEFAULT_COLOR = Color.white;

	/** The default location images in dialogs
         */
	public static final String DEFAULT_LOCATION = "Center";

     /**
      * Static fields are initialized in textual order, so SKINS_PATH must stay above this line and
      * above every getIcon call below. If it were moved lower, it would still be null here, and
      * each path would start with the text "null". This field holds only the path string; no image
      * is loaded for it.
      */
     public static final String TREE_IMAGE_PATH = SKINS_PATH + "tree_simplify.gif";

	/** about image
         */
	public static final Icon ABOUT_IMAGE = getIcon("about.gif");

	/** about device image
         */
	public static final Icon ABOUT_DEVICE_IMAGE = getIcon("about_device.gif");

	/** about dialog image
         */
	public static final Icon ABOUT_DIALOG_IMAGE = getIcon("about_dialog.gif");

	/** about LUN image
         */
	public static final Icon ABOUT_LUN_IMAGE = getIcon("about_lun.gif");

	/** Bad adapter image
         */
	public static final Icon ADAPTER_BAD_IMAGE = getIcon("adapter_bad.gif");

	/** Good adapter image
         */
	public static final Icon ADAPTER_GOOD_IMAGE = getIcon("adapter_good.gif");

	/** Info adapter image
         */
	public static final Icon ADAPTER_INFO_IMAGE = getIcon("adapter_info.gif");

	/** Adapters image when loop is down
         */
	public static final Icon ADAPTER_LOOP_DOWN_IMAGE = getIcon("adapter_loop_down.gif");

	/** Adapters image
         */
	public static final Icon ADAPTER_TOGGLE_IMAGE = getIcon("adapter_toggle.gif");

	/** Image for unknown adapter.
         */
	public static final Icon ADAPTER_UNKNOWN_IMAGE = getIcon("adapter_unknown.gif");

	/** Warn adapter image
         */
	public static final Icon ADAPTER_WARN_IMAGE = getIcon("adapter_warn.gif");

	/**	Adapter beacon enabled w/bad status image
         */
	public static final Icon ADAPTER_BEACON_BAD_IMAGE = getIcon("adapter_beacon_bad.gif");

	/**	Adapter beacon enabled w/good status image
         */
	public static final Icon ADAPTER_BEACON_GOOD_IMAGE = getIcon("adapter_beacon_good.gif");

	/** Adapter beacon enabled w/loop down status image
         */
	public static final Icon ADAPTER_BEACON_LOOP_DOWN_IMAGE = getIcon("adapter_beacon_loop_down.gif");

	/** Image for unknown adapter.
         */
	public static final Icon ADAPTER_BEACON_UNKNOWN_IMAGE = getIcon("adapter_beacon_unknown.gif");

	/**	Adapter beacon enabled w/warn status image
         */
	public static final Icon ADAPTER_BEACON_WARN_IMAGE = getIcon("adapter_beacon_warn.gif");

	/**	Adapter beacon enabled image
         */
	public static final Icon ADAPTER_BEACON_TOGGLE_IMAGE = getIcon("adapter_beacon_toggle.gif");

	/** Bad port image
         */
	public static final Icon PORT_BAD_IMAGE = getIcon("port_bad.gif");

	/** Good port image
         */
	public static final Icon PORT_GOOD_IMAGE = getIcon("port_good.gif");

	/** port info image
         */
	public static final Icon PORT_INFO_IMAGE = getIcon("port_info.gif");

	/** Ports image when loop is down
         */
	public static final Icon PORT_LOOP_DOWN_IMAGE = getIcon("port_loop_down.gif");

	/** Port image when the SFP (transceiver) reports a fault
         */
	public static final Icon PORT_SFP_IMAGE = getIcon("port_sfp.gif");

	/** Lock and unlock images of the QoS slider lock buttons
         */
	public static final Icon LOCK_ICON = getIcon("lock.gif");
	public static final Icon UNLOCK_ICON = getIcon("unlock.gif");

	/** Port image
         */
	public static final Icon PORT_TOGGLE_IMAGE = getIcon("port_toggle.gif");

	/** Image for unknown port.
         */
	public static final Icon PORT_UNKNOWN_IMAGE = getIcon("port_unknown.gif");

	/** Warn port image
         */
	public static final Icon PORT_WARN_IMAGE = getIcon("port_warn.gif");

	/**	Port beacon enabled w/bad status image
         */
	public static final Icon PORT_BEACON_BAD_IMAGE = getIcon("port_beacon_bad.gif");

	/**	Port beacon enabled w/good status image
         */
	public static final Icon PORT_BEACON_GOOD_IMAGE = getIcon("port_beacon_good.gif");

	/** Port beacon enabled w/loop down status image
         */
	public static final Icon PORT_BEACON_LOOP_DOWN_IMAGE = getIcon("port_beacon_loop_down.gif");

	/** Port beacon enabled w/SFP fault status image
         */
	public static final Icon PORT_BEACON_SFP_IMAGE = getIcon("port_beacon_sfp.gif");

	/** Image for unknown port.
         */
	public static final Icon PORT_BEACON_UNKNOWN_IMAGE = getIcon("port_beacon_unknown.gif");

	/**	Port beacon enabled w/warn status image
         */
	public static final Icon PORT_BEACON_WARN_IMAGE = getIcon("port_beacon_warn.gif");

	/**	Port beacon enabled image
         */
	public static final Icon PORT_BEACON_TOGGLE_IMAGE = getIcon("port_beacon_toggle.gif");

	/** Alarm image
         */
	public static final Icon ALARM_IMAGE = getIcon("alarm.gif");

	/** Alarm small image
         */
	public static final Icon ALARM_SMALL_IMAGE = getIcon("alarm_small.gif");

	/** Alarm disable image
         */
	public static final Icon ALARM_DISABLE_IMAGE = getIcon("alarm_disable.gif");

	/** Statistics image
         */
	public static final Icon STATS_IMAGE = getIcon("stats.gif");

	/**
	 * Disabled counterpart of STATS_IMAGE. The file name ends in "_disabled", while the alarm and
	 * config variants end in "_disable".
	 */
	public static final Icon STATS_DISABLE_IMAGE = getIcon("stats_disabled.gif");

	/** Diagnostics image
         */
	public static final Icon DIAG_IMAGE = getIcon("diag.gif");

	/**
	 * Disabled counterpart of DIAG_IMAGE, loaded from "diag_disabled.gif".
	 */
	public static final Icon DIAG_DISABLE_IMAGE = getIcon("diag_disabled.gif");

	/** Alternate virtual image image
         */
	public static final Icon ALTERNATE_IMAGE = getIcon("alternate.gif");

	/** Application image
         */
	public static final Icon APPLICATION_IMAGE = getIcon("Application.gif");

	/** Arrow image
         */
	public static final Icon ARROW_IMAGE = getIcon("arrow.gif");

	/** Array image
         */
	public static final Icon ARRAY_IMAGE = getIcon("array.gif");

	/** CD image
         */
	public static final Icon CD_IMAGE = getIcon("cd.gif");

	/** CD Rom image
         */
	public static final Icon CDROM_DEVICE_IMAGE = getIcon("cdrom_device.gif");

	/** Image for unknown cdrom device.
         */
	public static final Icon CDROM_DEVICE_UNKNOWN_IMAGE = getIcon("cdrom_device_unknown.gif");

	/** CD Rom image
         */
	public static final Icon CDROM_IMAGE = getIcon("cd_rom.gif");

	/** CHIP image
         */
	public static final Icon CHIP_IMAGE = getIcon("chip.gif");

	/** Clock image
         */
	public static final Icon CLOCK_IMAGE = getIcon("clock.gif");

	/** Config image
         */
	public static final Icon CONFIG_IMAGE = getIcon("config.gif");

	/** Config image
         */
	public static final Icon CONFIG_SMALL_IMAGE = getIcon("config_small.gif");

	/** Config_disable image
         */
	public static final Icon CONFIG_DISABLE_IMAGE = getIcon("config_disable.gif");

	/** Refresh image
         */
	public static final Icon REFRESH_IMAGE = getIcon("refresh.gif");

	/** Refresh small image
         */
	public static final Icon REFRESH_SMALL_IMAGE = getIcon("refresh_small.gif");

	/** Refresh disabled image
         */
	public static final Icon REFRESH_DISABLE_IMAGE = getIcon("refresh_disabled.gif");

	/** Connect image
         */
	public static final Icon CONNECT_IMAGE = getIcon("connect.GIF");

	/** Connect image
         */
	public static final Icon CONNECT_SMALL_IMAGE = getIcon("connected_small.gif");

	/** Connected image
         */
	public static final Icon CONNECTED_IMAGE = getIcon("connected.gif");

	/** Connect_disable image
         */
	public static final Icon CONNECTED_DISABLE_IMAGE = getIcon("connected_disable.gif");

	/** corner display image
         */
	public static final Icon CORNER_IMAGE = getIcon("corner.gif");

	//** return the failover current/alternate image
	public static final Icon CURRENT_ALTERNATE_IMAGE = getIcon("current_alternate.gif");

	//** return the failover current/preferred  image
	public static final Icon CURRENT_PREFERRED_IMAGE = getIcon("current_preferred.gif");

	/** Device image
         */
	public static final Icon DEVICE_IMAGE = getIcon("device.gif");

	/** Device Info image
         */
	public static final Icon DEVICE_INFO_IMAGE = getIcon("deviceinfo.gif");

	/** Device list image
         */
	public static final Icon DEVICE_LIST_IMAGE = getIcon("device_list.gif");

	/** Device Report Wizard image
         */
	public static final Icon DEV_REP_WIZARD_IMAGE = getIcon("DevRepWizard.gif");

	/** Config Wizard image
         */
	public static final Icon Config_WIZARD_IMAGE = getIcon("ConfigWizard.gif");

	/** Config Wizard image Configured HBA
         */
	public static final Icon Config_WIZARD_CONFIGURED_IMAGE = getIcon("hbaconfigured.gif");

	/** Config Wizard image Unconfigured HBA
         */
	public static final Icon Config_WIZARD_UNCONFIGURED_IMAGE = getIcon("hbanotconfigured.gif");

	/** Diag Suite Error
         */
	public static final Icon DIAG_ERR_IMAGE = getIcon("diag_error.gif");

	/** Diag Suite Info
         */
	public static final Icon DIAG_INFO_IMAGE = getIcon("diag_info.gif");

	/** Diag Suite Success
         */
	public static final Icon DIAG_SUCCESS_IMAGE = getIcon("diag_success.gif");

	/** Diag Suite Warn
         */
	public static final Icon DIAG_WARN_IMAGE = getIcon("diag_warn.gif");

	/** Diag Suite Warn Large
         */
	public static final Icon DIAG_WARN_LG_IMAGE = getIcon("diag_warn_large.gif");

	/** Disk Device Image
         */
	public static final Icon DISK_DEVICE_IMAGE = getIcon("disk_device.gif");

	/** Disk Device Image (with beacon enabled)
         */
	public static final Icon DISK_BEACON_DEVICE_IMAGE = getIcon("disk_beacon_device.gif");

	/** Disk Device inactive image
         */
	public static final Icon DISK_DEVICE_INACTIVE_IMAGE = getIcon("disk_device_inactive.gif");

	/** Disk Device inactive image (with beacon enabled)
         */
	public static final Icon DISK_BEACON_DEVICE_INACTIVE_IMAGE = getIcon("disk_beacon_device_inactive.gif");

	/** Disk Device Disable image
         */
	public static final Icon DISK_DEVICE_DISABLE_IMAGE = getIcon("disk_device_disable.gif");

	/** Disk Device Disable image (with beacon enabled)
         */
	public static final Icon DISK_BEACON_DEVICE_DISABLE_IMAGE = getIcon("disk_beacon_device_disable.gif");

	/** Disk Device Disable inactive image
         */
	public static final Icon DISK_DEVICE_INACTIVE_DISABLE_IMAGE = getIcon("disk_device_inactive_disable.gif");

	/** Disk Device Disable inactive image (with beacon enabled)
         */
	public static final Icon DISK_BEACON_DEVICE_INACTIVE_DISABLE_IMAGE = getIcon("disk_beacon_device_inactive_disable.gif");

	/** Image for unknown disk device.
         */
	public static final Icon DISK_DEVICE_UNK_IMAGE = getIcon("disk_device_unknown.gif");

	/** Depicts device info and corresponding alarms as present
         * in a read enclosure status.
         */
	public static final Icon DRIVE_INFO_IMAGE = getIcon("driveinfo.gif");

	/** topology full image
         */
	public static final Icon EARTH_IMAGE = getIcon("earth.gif");

	/** topology warning image
         */
	public static final Icon EARTH_WARNING_IMAGE = getIcon("earth_warning.gif");

	/** topology error image
         */
	public static final Icon EARTH_ERROR_IMAGE = getIcon("earth_error.gif");

	/** east arrow for special fabric loops
         */
	public static final Icon EAST_ARROW_IMAGE = getIcon("EastArrow.gif");

	/** EMPG image
         */
	public static final Icon EMPG_IMAGE = getIcon("empg.gif");

	/** EMPG chip image
         */
	public static final Icon EMPG_CHIPS_IMAGE = getIcon("empgchips.gif");

	/** ERROR image
         */
	public static final Icon ERROR_IMAGE = getIcon("error.gif");

	/** EVENT image
         */
	public static final Icon EVENT_IMAGE = getIcon("event.gif");

	/** Event log image
         */
	public static final Icon EVENT_LOG_IMAGE = getIcon("event_log_button.gif");

	/** Event log small image
         */
	public static final Icon EVENT_LOG_SMALL_IMAGE = getIcon("event_log_button_small.gif");

	/** Event log disable image
         */
	public static final Icon EVENT_LOG_DISABLE_IMAGE = getIcon("event_log_button_disable.gif");

	/** Collect Log image
         */
	public static final Icon COLLECT_LOG_IMAGE = getIcon("collect.gif");

	/** Collect Log small image
         */
	public static final Icon COLLECT_LOG_SMALL_IMAGE = getIcon("collect_small.gif");

	/** Collect Log disable image
         */
	public static final Icon COLLECT_LOG_DISABLE_IMAGE = getIcon("collect_disable.gif");

	/** Eye image */
	public static final Icon EYE_IMAGE = getIcon("eye.gif");

	/** FAILOVER image
         */
	public static final Icon FAILOVER_IMAGE = getIcon("failover.gif");

	/** FIBRE ADAPTER image
         */
	public static final Icon FIBRE_ADAPTER_IMAGE = getIcon("fibreadapter.gif");

	/** Fibre Configuration Dialog
         */
	public static final Icon FIBRE_CONFIG_IMAGE = getIcon("fibreconfig.gif");

	/** Fibre LUN Configuration Dialog
         */
	public static final Icon FIBRE_LUN_CONFIG_IMAGE = getIcon("fibrelunconfig.gif");

	/** HIDDEN_BUTTON image
         */
	public static final Icon HIDDEN_IMAGE = getIcon("hidden.gif");

	/** traffic lights
         */
	public static final Icon TRAFFIC_LIGHT_GOOD_IMAGE = getIcon("traffic_light_good.gif");
	/**
	 * Remaining traffic light states, one image per status alongside TRAFFIC_LIGHT_GOOD_IMAGE.
	 */
	public static final Icon TRAFFIC_LIGHT_BAD_IMAGE = getIcon("traffic_light_bad.gif");
	public static final Icon TRAFFIC_LIGHT_WARN_IMAGE = getIcon("traffic_light_warn.gif");
	public static final Icon TRAFFIC_LIGHT_UNKNOWN_IMAGE = getIcon("traffic_light_unknown.gif");

	/** host node image
         */
	public static final Icon HOST_IMAGE = getIcon("host.gif");

	/** Host with No contacts, and Ping enabled Node */
	public static final Icon HOST_PING_IMAGE = getIcon("host_ping.gif");

	/** host with warning node image
         */
	public static final Icon HOST_WARNING_IMAGE = getIcon("host_warning.gif");

	/** Host with warning node image and Ping enabled */
	public static final Icon HOST_WARNING_PING_IMAGE = getIcon("host_warning_ping.gif");

	/** host with error node image
         */
	public static final Icon HOST_ERROR_IMAGE = getIcon("host_error.gif");

	/** host with error node image and Ping enabled */
	public static final Icon HOST_ERROR_PING_IMAGE = getIcon("host_error_ping.gif");

	/** host local image
         */
	public static final Icon HOST_LOCALHOST_IMAGE = getIcon("host_local.gif");

	/** Local host with no management contacts and Ping enabled */
	public static final Icon HOST_LOCALHOST_PING_IMAGE = getIcon("host_local_ping.gif");

	/** Local host with warning status */
	public static final Icon HOST_LOCALHOST_WARNING_IMAGE = getIcon("host_local_warning.gif");

	/** Local host with warning status and Ping enabled */
	public static final Icon HOST_LOCALHOST_WARNING_PING_IMAGE = getIcon("host_local_warning_ping.gif");

	/** Local host with error status */
	public static final Icon HOST_LOCALHOST_ERROR_IMAGE = getIcon("host_local_error.gif");

	/** Local host with error status and Ping enabled */
	public static final Icon HOST_LOCALHOST_ERROR_PING_IMAGE = getIcon("host_local_error_ping.gif");

	/**  host root node image
         */
	public static final Icon HOSTS_IMAGE = getIcon("hosts.gif");

	/** Image for unknown host.
         */
	public static final Icon HOST_UNK_IMAGE = getIcon("host_unknown.gif");

	/** I symbol image
         */
	public static final Icon INFO_IMAGE = getIcon("info.gif");

	/** JWIZARD image
         */
	public static final Icon JWIZARD_IMAGE = getIcon("JWizard.GIF");

	/** Link Status image */
	public static final Icon LINK_STATUS_IMAGE = getIcon("link_status.gif");

	/** Logo Small image
         */
	public static final Icon LOGO_SMALL_IMAGE = getIcon("logo_small.gif");

	/** LUN image
         */
	public static final Icon LUN_IMAGE = getIcon("lun.gif");

	/** Image for unknown LUN.
         */
	public static final Icon LUN_UNK_IMAGE = getIcon("lun_unknown.gif");

	/** Manage image
         */
	public static final Icon MANAGED_IMAGE = getIcon("managed.gif");

	/** OPEN_FILE image
         */
	public static final Icon OPEN_FILE_IMAGE = getIcon("openFile.gif");

	/** Path Info image
         */
	public static final Icon PATH_INFO_IMAGE = getIcon("pathinfo.gif");

	/** Portmap image
         */
	public static final Icon PORTMAP_IMAGE = getIcon("portmap.gif");

	/** PPG image
         */
	public static final Icon PPG_IMAGE = getIcon("ppg.gif");

	/** PPG chip image
         */
	public static final Icon PPG_CHIPS_IMAGE = getIcon("ppgchips.gif");

	/** preferred virtual image image
         */
	public static final Icon PREFERRED_IMAGE = getIcon("preferred.gif");

	/** Product logo
         */
	public static final Icon BIG_LOGO_IMAGE = getIcon("bigLogo.gif");

	/** SAFTE Device Image
         */
	public static final Icon SAFTE_DEVICE_IMAGE = getIcon("safte_device.gif");

	/** SAFTE Device Image (with beacon enabled)
         */
	public static final Icon SAFTE_BEACON_DEVICE_IMAGE = getIcon("safte_beacon_device.gif");

	/** Image for unknown safte device.
         */
	public static final Icon SAFTE_DEVICE_UNK_IMAGE = getIcon("safte_device_unknown.gif");

	/**sort down arrow */
	public static final Icon SORT_DOWN_IMAGE = getIcon("sortdown.gif");

	/**sort up arrow */
	public static final Icon SORT_UP_IMAGE = getIcon("sortup.gif");

	/** SPLASH image
         */
	public static final Icon SPLASH_IMAGE = getIcon("splash.gif");

	/** Stop image
         */
	public static final Icon STOP_IMAGE = getIcon("stop.gif");

	/** Tape Info image
         */
	public static final Icon TAPE_INFO_IMAGE = getIcon("tapeinfo.gif");

	/** tape device image
         */
	public static final Icon TAPE_DEVICE_IMAGE = getIcon("tape_device.gif");

	/** Tape Device Image (with beacon enabled)
         */
	public static final Icon TAPE_BEACON_DEVICE_IMAGE = getIcon("tape_beacon_device.gif");

	/** tape device inactive image
         */
	public static final Icon TAPE_DEVICE_INACTIVE_IMAGE = getIcon("tape_device_inactive.gif");

	/** tape device inactive image (with beacon enabled)
         */
	public static final Icon TAPE_BEACON_DEVICE_INACTIVE_IMAGE = getIcon("tape_beacon_device_inactive.gif");

	/** tape device disable image
         */
	public static final Icon TAPE_DEVICE_DISABLE_IMAGE = getIcon("tape_device_disable.gif");

	/** Tape Device disable Image (with beacon enabled)
         */
	public static final Icon TAPE_BEACON_DEVICE_DISABLE_IMAGE = getIcon("tape_beacon_device_disable.gif");

	/** tape device inactive disable image
         */
	public static final Icon TAPE_DEVICE_INACTIVE_DISABLE_IMAGE = getIcon("tape_device_inactive_disable.gif");

	/** tape device inactive disable image (with beacon enabled)
         */
	public static final Icon TAPE_BEACON_DEVICE_INACTIVE_DISABLE_IMAGE = getIcon("tape_beacon_device_inactive_disable.gif");

	/** Image for unknown tape device. */
	public final static Icon TAPE_DEVICE_UNK_IMAGE = getIcon("tape_device_unknown.gif");

	/** TOPO adapter image
         */
	public static final Icon TOPO_ADAPTER_IMAGE = getIcon("topo_adapter.gif");

	/** TOPO 2 port adapter image
         */
	public static final Icon TOPO_TWO_PORT_ADAPTER_IMAGE = getIcon("topo_adapter_two_ports.gif");

	/** TOPO 4 port adapter image
         */
	public static final Icon TOPO_FOUR_PORT_ADAPTER_IMAGE = getIcon("topo_adapter_four_ports.gif");

	/** TOPO device image
         */
	public static final Icon TOPO_DEVICE_IMAGE = getIcon("topo_device.gif");

	/** TOPO tape device image
         */
	public static final Icon TOPO_TAPE_DEVICE_IMAGE = getIcon("topo_tape_device.gif");

	/** Uninstall image
         */
	public static final Icon UNINSTALL_IMAGE = getIcon("Uninstall.gif");

	/** Utilities image
         */
	public static final Icon UTILITIES_IMAGE = getIcon("utilities.gif");

	/** Virtual image image
         */
	public static final Icon VIRTUAL_IMAGE = getIcon("virtual.gif");

	/** Warn image
         */
	public static final Icon WARN_IMAGE = getIcon("warn.gif");

	/** warning image
         */
	public static final Icon WARNING_IMAGE = getIcon("warning.gif");

	/** west arrow for special fabric loops
         */
	public static final Icon WEST_ARROW_IMAGE = getIcon("WestArrow.gif");

	/** Savant Images **/
	/** DualComparePanel
         */
	public static final Icon COMPARE_LEFT_IMAGE = getIcon("compare_left.gif");
	/**
	 * Further DualComparePanel images, loaded the same way as COMPARE_LEFT_IMAGE.
	 */
	public static final Icon COMPARE_RIGHT_IMAGE = getIcon("compare_right.gif");
    public static final Icon COMPARE_SEARCH_IMAGE = getIcon("compare_search.gif");
    public static final Icon COMPARE_VIEW_IMAGE = getIcon("compare_view.gif");

    /** Topology Images **/
    public static final Icon DSM_ICON = getIcon("host.gif");
    /**
     * DSM_ICON above reads host.gif, the same file as HOST_IMAGE, but getIcon builds a new
     * ImageIcon per call, so the two fields are distinct objects.
     */
    public static final Icon FOM_ICON = getIcon("fom.gif");
    public static final Icon FC_ICON = getIcon("fc.gif");
    public static final Icon ISCSI_ICON = getIcon("scsi.gif");
    public static final Icon DPG_ICON = getIcon("dpg.gif");
    public static final Icon PATH_ICON = getIcon("path.gif");
    public static final Icon TOPO_HOST_ICON = getIcon("topo_l_host.gif");
    public static final Icon TOPO_ADAPTER_ICON = getIcon("topo_l_adapter.gif");
    public static final Icon TOPO_PORT_ICON = getIcon("topo_l_port.gif");
    public static final Icon TOPO_DEVICE_ICON = getIcon("topo_l_device.gif");
    public static final Icon TOPO_SWITCH_ICON = getIcon("topo_l_switch.gif");
    public static final Icon TOPO_RAIDARRAY_ICON = getIcon("topo_l_raidarray.gif");
    public static final Icon TOPO_TAPE_ICON = getIcon("topo_l_tape.gif");

    /** Topology Images **/
    public static final Icon TOPO_SWITCH_1400_ICON = getIcon("switch_1400.gif");
    /**
     * Switch images, one file per switch model name.
     */
    public static final Icon TOPO_SWITCH_3200_ICON = getIcon("switch_3200.gif");
    public static final Icon TOPO_SWITCH_5200_ICON = getIcon("switch_5200.gif");
    public static final Icon TOPO_SWITCH_5600_ICON = getIcon("switch_5600.gif");
    public static final Icon TOPO_SWITCH_SANBOX2_ICON = getIcon("switch_sanbox2.gif");
    public static final Icon TOPO_SWITCH_SANBOX2_64_ICON = getIcon("switch_sanbox2_64.gif");

    /** VPORT Images **/
    public static final Icon VPORT_ICON = getIcon("vsan_l_vadapter.gif");
    /**
     * Paired with VPORT_ICON above; both come from files sharing the "vsan_l_" prefix.
     */
    public static final Icon VSAN_ICON = getIcon("vsan_l_vsan.gif");

    // value-add wizard logo
    public static final Icon HP_WIZARD_IMAGE = getIcon("HP-Wizard.gif");

    // Ethernet cable icon
    public static final Icon ETHERNET_CABLE_ICON = getIcon("ipCable.gif");

    // Icon for switch info dialog
    public static final Icon SWITCH_INFO_ICON = getIcon("qlogicsw.gif");

    //Icon for the set switch password dialog
    public static final Icon SWITCH_SET_PASSWORD_ICON = getIcon("switchpassword.gif");

    // Icon for Switch Settings in Savant
    public static final Icon SWITCH_SETTINGS_ICON = getIcon("switch5000.gif");

	/********************************************************************************
         *
         * STATIC METHODS
         *
         *********************************************************************************/

	/** Load the text resource bundle
         * @return the text resource bundle
         */
	private final static ResourceBundle getTextBundle() {

            ResourceBundle bundle = null;
            try {
                // The base name is SKINS_PATH plus "skin"; with the default path that is
                // "skins/rennemex/skin", so skins/rennemex/skin.properties and its locale variants are
                // searched. This runs during class initialization, after SKINS_PATH is set and
                // before any icon field is loaded.
                bundle = ResourceBundle.getBundle(SKINS_PATH + TEXT_KEY);
            }
            catch(MissingResourceException mre) {
                bundle = null;
                // A missing bundle does not stop class initialization. The field stays null, and
                // every getter below falls back to its default, or to an empty string for
                // getString. The message names only TEXT_KEY, not the full base name.
                Trace.warn("Failed to load text resource bundle: " + TEXT_KEY);
            }
            // Null signals a failed load; the getters test for it before every lookup.
            return bundle;
	}

	/** Load an icon using the default image specific location.
         * @param fileName name of the icon file
         * @return an icon, or null if fileName is null
         */
	public static Icon getIcon(String fileName) {
            Icon icon = null;
            URL url = null;
            // A null fileName returns null without any warning, unlike a name that is not found.
            if(fileName != null) {
                //look up the icon through the class loader, then the system class loader
                ClassLoader loader = ClassLoaderUtilities.instance().getLoader();
                // A null loader switches to plain file loading rather than resource lookup.
                if(loader != null) {
                    // The name is passed as given and resolves against the loader's roots.
                    // ClassLoader resource names carry no leading slash, so SKINS_PATH should not
                    // start with one.
                    url = loader.getResource(SKINS_PATH + fileName);
                    if ( url == null) {
                        // Fallback for images visible to the system class loader but not to the
                        // loader above.
                        url = ClassLoader.getSystemResource(SKINS_PATH + fileName);
                    }
                    if ( url != null ) {
                        icon = new ImageIcon(url);
                    }
                } else {
                    // Without a class loader the name is treated as a file path, relative to the
                    // working directory unless SKINS_PATH is absolute. This branch always yields a
                    // non-null icon, so a missing file here produces no warning.
                    icon = new ImageIcon(SKINS_PATH + fileName);
                }
                if ( icon == null ) {
                    // Reached only when a loader exists and neither it nor the system class loader
                    // finds the resource. An ImageIcon over empty image data is returned instead
                    // of null, so the static icon fields are not left null by a missing file. The
                    // warning records the full path tried.
                    icon = new ImageIcon(new byte[0]);
                    Trace.warn("Failed to load image: " + SKINS_PATH + fileName);
                }
            }
            // Null only when fileName is null; every other path ends with either a loaded icon or
            // a placeholder.
            return icon;
	}




	/** Load a string value using the qualified key
         * @param key the key value uniquely identifying the value for a string
         *			in the 'text' resource bundle
         * @return a string value
         */
	public static String getString( String key ) {

            String result = null;

            if(TEXT_BUNDLE != null) {
                try {
                    // A null key makes ResourceBundle.getString throw NullPointerException, which
                    // is not caught here. Only a missing key is turned into an empty string with a
                    // warning.
                    result = TEXT_BUNDLE.getString(key);
                }
                catch(MissingResourceException mre) {
                    result = "";
                    Trace.warn("Failed to read text value: " + key);
                }
            }
            else {
                // With no bundle, every key yields an empty string and nothing is logged, so
                // callers never receive null from this method.
                result = "";
            }
            return result;
	}

	/** Load a color
         * @param key the key value uniquely identifying the color
         *			in the 'text' resource bundle
         * @param defaultColor a value to be used if the corresponding string
         *			value cannot be converted to a Color value.
         * @return a color value
         */
	public static Color getColor( String key, Color defaultColor ) {

            // defaultColor is returned unchanged, even if null, when the bundle is absent, the key
            // is missing or the value does not decode.
            Color color = defaultColor;
            Integer value = null;

            if(TEXT_BUNDLE != null) {
                try {
                    // Integer.decode accepts decimal, hex with "0x" or "#", and octal with a
                    // leading 0. So "#FF8000" gives 16744448, while "010" is read as octal 8, not
                    // ten.
                    value = Integer.decode(TEXT_BUNDLE.getString(key));
                    // Color(int) takes red from bits 16-23, green from 8-15 and blue from 0-7,
                    // ignores the top byte and sets alpha to 255. 16744448 becomes (255, 128, 0),
                    // and -1 becomes white.
                    color = new Color(value.intValue());
                }
                catch(MissingResourceException mre) {
                    Trace.warn("Failed to load color for key: " + key);
                }
                catch(NumberFormatException nfe) {
                    Trace.warn("Bad format for color key: " + key);
                }
            }
            return color;
	}

	/** Load a Point value from the x and y keys, falling back to the defaults
         */
	public static Point getPoint(String xKey, String yKey, int defaultX, int defaultY) {

            int x = defaultX;
            int y = defaultY;

            if(TEXT_BUNDLE != null) {
                try {
                    // parseInt accepts only an optional sign and decimal digits. Hex forms that
                    // getColor allows, or spaces kept at the end of a properties value, fall into
                    // the NumberFormatException branch and keep the defaults.
                    x = Integer.parseInt(TEXT_BUNDLE.getString(xKey));
                    // x is parsed before y, so if y is missing or malformed the result mixes the
                    // parsed x with defaultY. For example, x=10 with a missing y and defaults (0,
                    // 0) gives Point(10, 0).
                    y = Integer.parseInt(TEXT_BUNDLE.getString(yKey));
                }
                catch(MissingResourceException mre) {
                    Trace.warn("Missing values for keys: " + xKey + " " + yKey);
                }
                catch(NumberFormatException nfe) {
                    Trace.warn("Bad format for values of keys: " + xKey + " " + yKey);
                }
            }
            return new Point(x, y);
	}

	/** Load an integer value
         * @param key the key value uniquely identifying the value in the
         *			'text' resource bundle
         * @param defaultValue an integer value to be used if the corresponding
         *			string value cannot be converted to an int
         * @return pulls the integer out of the properties matching the provided key
         */
	public static int getInt( String key, int defaultValue ) {

            int value = defaultValue;

            if(TEXT_BUNDLE != null) {
                try {
                    // Same parsing rule as getPoint: decimal only, with no "0x" or "#". Trailing
                    // spaces in the value make the default stay, with a warning.
                    value = Integer.parseInt(TEXT_BUNDLE.getString(key));
                }
                catch(MissingResourceException mre) {
                    Trace.warn("Missing value for key: " + key);
                }
                catch(NumberFormatException nfe) {
                    Trace.warn("Bad format for value of key: " + key);
                }
            }
            return value;
	}

	/** Load a boolean value
         * @param key the key value uniquely identifying the value in the
         *			'text' resource bundle
         * @param defaultValue a boolean value to be used if the corresponding
         *			string value cannot be read
         * @return pulls the boolean out of the properties matching the provided key
         */
	public static boolean getBoolean( String key, boolean defaultValue ) {

            boolean value = defaultValue;

            if(TEXT_BUNDLE != null) {
                try {
                    // Boolean.valueOf gives true only for "true" in any letter case. Any other
                    // present value, such as "yes" or "1", yields false rather than defaultValue,
                    // so only a missing key keeps the default.
                    value = Boolean.valueOf(TEXT_BUNDLE.getString(key)).booleanValue();
                }
                catch(MissingResourceException mre) {
                    Trace.warn("Missing value for key: " + key);
                }
                catch(NumberFormatException nfe) {
                    Trace.warn("Bad format for value of key: " + key);
                }
            }
            return value;
	}

}
