/*
 * Draws one switch chassis as a faceplate panel: a background image, each port rendered by a
 * shared label in the view chosen from the View menu, and painted power-supply regions. Left
 * clicks keep a port selection in a ListSelectionModel whose indices are port numbers, and each
 * change goes to the registered FaceplateListeners and decides which port commands are enabled.
 * Right clicks open a popup; the popup and the Switch, Port, Zoning and View menus from
 * getMenuBarExtension all route to actionPerformed, which opens dialogs and wizards or sends
 * requests to the chassis. Results of those requests come back as chassis events in receiveEvent,
 * which reports them in message boxes on the event thread and repaints. The view mode, the view
 * menu items and the icon images are static and shared by all faceplates.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Sanbox8000;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.UtilError;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.Sanbox8000Sml;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.propertyDialogs.DateTimeDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.DialogCreateException;
import com.rennemex.qms.fabric.propertyDialogs.ExtCreditDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.FirmwareFallbackDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.InternalPortPropertiesDialogSwitchblade;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.PortNameDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.PortPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.PortPropertiesDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.PortTestDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.PortTestDialogSanbox2_1_03;
import com.rennemex.qms.fabric.propertyDialogs.PortTestDialogSanbox2_1_04;
import com.rennemex.qms.fabric.propertyDialogs.RestoreDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.TempMonitoringDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.UserAccountDialogSanbox2;
import com.rennemex.qms.fabric.wizards.ExtCreditWizardSanbox2;
import com.rennemex.qms.fabric.wizards.ExtCreditWizardSanbox8000;
import com.rennemex.qms.fabric.wizards.HotSwapWizard;
import com.rennemex.qms.fabric.wizards.zoning.ZoningWizard;
import com.rennemex.qms.fabric.zoning.ActivateZoneSetDialog;
import com.rennemex.qms.fabric.zoning.ZoningConfigDialog;
import com.rennemex.qms.fabric.zoning.ZoningDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.StringFileFilter;
import com.rennemex.util.JDocument;
import com.rennemex.util.QHelpUtilities;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.CellRendererPane;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.jdom.output.XMLOutputter;

/**
 * Subclasses supply the geometry and artwork: getPort(int) gives each port's drawing rectangle
 * (null hides that port), getPowerSupplyCount says how many supply regions to paint, and
 * getGbicIcon(port, index) picks the media icon; setFaceplateIcon sets the background image that
 * also fixes the panel size. The panel is its own mouse, chassis-event and action listener, so one
 * instance receives all three kinds of input.
 */
abstract public class AbstractFaceplate
	extends JPanel
	implements MouseListener, ChassisEventListener, ActionListener
{

	/* selection support */
	protected ListSelectionModel m_SelectionModel = new DefaultListSelectionModel();
	
	// listeners for fabric tree
	Vector listeners = new Vector();

	// the actual icon for the faceplate
	ImageIcon faceplateIcon = null;

	// switch this faceplate correlates to
	com.rennemex.device.fcfabric.Chassis fcSwitch;

	/**
	 * Current view, matched against VIEW_MODES to VIEW_MEDIA in prepareRenderer and
	 * getToolTipText. It is static, so every faceplate draws in the same view; setMode writes it
	 * through an instance but changes it for all. Its default of 0 means the modes view until a
	 * saved preference or a menu click sets another.
	 */
	static int mode;

	// name server panel used for export
	NameServerPanel nameServerPanel;

	// image store
	public final static ImageIcon[] copperIcon = new ImageIcon[2];
	/**
	 * Each pair is indexed 0 for a port that is logged in and 1 otherwise, the same numbering as
	 * INDEX_ONLINE and INDEX_OFFLINE; the first faceplate constructed fills them and they stay
	 * shared by all instances.
	 */
	public final static ImageIcon[] opticalIcon = new ImageIcon[2];
	public final static ImageIcon[] unknownIcon = new ImageIcon[2];
	public final static ImageIcon[] copperIconV = new ImageIcon[2];
	public final static ImageIcon[] opticalIconV = new ImageIcon[2];
	public final static ImageIcon[] unknownIconV = new ImageIcon[2];
	public final static ImageIcon[] opticalSmallIcon = new ImageIcon[2];
	public final static ImageIcon[] unknownSmallIcon = new ImageIcon[2];
	public final static ImageIcon[] copperSmallIcon = new ImageIcon[2];
	/**
	 * Shared by every faceplate: created on the first load-firmware request and aimed at the
	 * current switch with setSwitch each time, so only one such dialog exists.
	 */
	static private LoadFirmwareDialog fwLoadDialog;
	/**
	 * Guards the one-time load of the icon arrays and the speed strings in the constructor. Until
	 * a faceplate has been built those static strings are null, so the static speed-string helpers
	 * return null for any port that maps to them.
	 */
	public static boolean imagesNotRead = true;

	// ************************************************************************
	// * Menu items
	// ************************************************************************
	// Export menu and submenu items
	protected JMenu exportMenu = new JMenu(FabricTreeControl.getResource("AbstractFaceplate.exportMenu"));
	private JMenuItem exportNameServerItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.exportNameServer"));
	private JMenuItem exportTrapLogItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.exportTrapLog"));

	// Popup menu and submenu items
	protected JPopupMenu popupMenu = new JPopupMenu();

	/**
	 * Popup entries are separate objects from the menu-bar entries further down even where the
	 * labels match, because a Swing menu item can sit in only one menu at a time; actionPerformed
	 * therefore tests both objects for each such command.
	 */
	private JMenuItem refreshSwitchItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.refreshSwitch"));
	private JMenuItem selectAllPortsItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.selectAllPorts"));
 	protected JMenuItem switchPropertiesItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.switchProperties"));
 	protected JMenuItem networkPropertiesItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.networkProperties"));
 	protected JMenuItem extCreditWizardItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.extCreditWizard"));
 	protected JMenuItem extCreditsItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.extendedCredits"));
	private JMenuItem portNameItem = new JMenuItem(FabricTreeControl.getResource("PortNameDialog.portSymbolicNameMenu"));
	private JMenuItem portPropertiesItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portProperties"));
	private JMenuItem portDiagnosticItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portDiagnostics"));

	// Menu within menu bar: Switch submenu
	private JMenuItem loadFirmwareMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.loadFirmware"));
	private JMenuItem activateFirmwareMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.activateFirmware"));
	private JMenuItem firmwareFallbackMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.firmwareFallback"));
	private JMenuItem extCreditWizardMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.extCreditWizard"));
	private JMenuItem extCreditsMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.extendedCredits"));
	private JMenuItem userAccountsMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.userAccounts"));
	private JMenuItem setDateTimeMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.setDateTime"));
	private JMenuItem tempThresholdMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.tempThreshold"));
	/**
	 * Its check mark follows the switch: receiveEvent sets it from the chassis beacon status, and
	 * actionPerformed asks the switch to flip the beacon based on that status rather than on the
	 * box's own toggled state.
	 */
	private JCheckBoxMenuItem toggleBeaconMenuItem = new JCheckBoxMenuItem(FabricTreeControl.getResource("AbstractFaceplate.toggleBeacon"));
	private JMenuItem resetSwitchMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.resetSwitch"));
	private JMenuItem hotResetMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.hotReset"));
	private JMenuItem warmResetMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.warmReset"));
	private JMenuItem hardResetMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.hardReset"));
	private JMenuItem resetToFactoryDefaultsMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.resetToFactoryDefaults"));
	private JMenuItem switchPropertiesMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.switchProperties"));
	private JMenuItem switchArchiveMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.archive"));
	private JMenuItem switchRestoreMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.restore"));
	private JMenuItem networkPropertiesMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.networkProperties"));

	// Zoning submenu
	private JMenuItem editZoningMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.editZoning"));
	private JMenuItem editZoningConfigMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.editZoningConfig"));
	private JMenuItem activateZoneSetMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.activateZoneSet"));
	private JMenuItem deactivateZoneSetMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.deactivateZoneSet"));
	private JMenuItem zoningWizardMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.zoningWizard"));

	// Trap Menu
	private JMenuItem clearTrapLogMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.clearTrapLog"));
	private JMenuItem configureTrapsMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.configureTraps"));
	private JMenuItem configureAlarmThresholdMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.configureAlarmThresholds"));

	// Port Menu
	private JMenuItem resetPortMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.resetPort"));
	private JMenuItem portNameMenuItem = new JMenuItem(FabricTreeControl.getResource("PortNameDialog.portSymbolicNameMenu"));
	private JMenuItem portPropertiesMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portProperties"));
	private JMenuItem portDiagnosticMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portDiagnostics"));

	// Zoning Menu
	private JMenuItem resetDefaultZoningMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.resetDefaultZoning"));

	// View Menu
	private static JCheckBoxMenuItem viewModesItem = new JCheckBoxMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewModes"));
	/**
	 * The four view entries are static, so the View menu of any faceplate shows the same check
	 * boxes; currentView remembers which one is checked so toggleViewItem can clear it.
	 */
	private static JCheckBoxMenuItem viewStatesItem = new JCheckBoxMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewStates"));
	private static JCheckBoxMenuItem viewSpeedsItem = new JCheckBoxMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewSpeeds"));
	private static JCheckBoxMenuItem viewMediaItem = new JCheckBoxMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewMedia"));

	// Hot Swap Menu
	private JMenuItem hotSwapWizardMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.hotSwapWizard"));

	// Viewing options
	private static JCheckBoxMenuItem currentView = null;
	/**
	 * View codes stored in mode; each case in prepareRenderer and getToolTipText uses one of
	 * these.
	 */
	private static final int VIEW_MODES = 0;
	private static final int VIEW_STATES = 1;
	private static final int VIEW_SPEEDS = 2;
	private static final int VIEW_MEDIA = 3;

	// colors for tool tips and status
	private Color normalColor = new Color(0,204,0);
	/**
	 * normalColor fills a port that is logged in and inactiveColor any other port whose state is
	 * known; getPortStateColor picks between them.
	 */
	private Color inactiveColor = new Color(153, 153, 153);

	// last pop up selected
	private boolean popupEvent = false;

	// states of the different port LEDs
	private static final int INDEX_ONLINE = 0;
	/**
	 * Indices into the two-element icon arrays; getGbicIcon(FCPort) computes the same 0 or 1 from
	 * the logged-in flag.
	 */
	private static final int INDEX_OFFLINE = 1;

	/* renderer for ports */
	protected CellRendererPane m_RendererPane = new CellRendererPane();
	/**
	 * One renderer serves every port: paint prepares it for a port and stamps it into that port's
	 * rectangle through the CellRendererPane, so no per-port component exists. Because it is
	 * reused, each prepare method must set every property it relies on, or a value left from the
	 * previous port would show.
	 */
	protected FcPortRenderer m_PortRenderer = new FcPortRenderer();
	
	/* dig whether we kick off a reset or whether somebody else does */
	protected boolean kickedOffSwitchReset = false;

	/* was a zoning reset kicked off by us */
	protected boolean resettingDefZoning;
	
	
	// constants for this faceplate
	private static String ONE_GIG_PORT;
	/**
	 * Labels for speed codes, read from resources once by the first constructor; static so the
	 * static speed helpers can use them.
	 */
	private static String TWO_GIG_PORT;
	private static String AUTO_SPEED_PORT;
	private static String AUTO_SPEED_PORT_LONG;
	private static String NOT_INSTALLED_STR;

	/**
	 * Dialogs and wizards are built on first use and kept per faceplate; later requests call
	 * resetDialog or resetWizard on the kept object to aim it at the current switch and selection
	 * before showing it again.
	 */
	protected PortNameDialogSanbox2 portNameDialogSB2 = null;
	protected PortPropertiesDialogSanbox2 portPropertiesDialogSB2 = null;
	protected PortPropertiesDialogSanbox portPropertiesDialogSB = null;
	protected InternalPortPropertiesDialogSwitchblade internalPortPropertiesDialogSwitchblade = null;
	protected SwitchPropertiesDialogSanbox2 switchPropertiesDialogSB2 = null;
	protected SwitchPropertiesDialogSanbox switchPropertiesDialogSB = null;
	protected NetworkPropertiesDialogSanbox2 networkPropertiesDialogSB2 = null;
	protected NetworkPropertiesDialogSanbox networkPropertiesDialogSB = null;
	protected FirmwareFallbackDialogSanbox2 firmwareFallbackDialogSB2 = null;
	protected DateTimeDialogSanbox2 dateTimeDialogSB2 = null;
	protected ExtCreditWizardSanbox2 extCreditWizardSB2 = null;
	protected ExtCreditWizardSanbox8000 extCreditWizardSB8000 = null;
	protected UserAccountDialogSanbox2 userAccountDialogSB2 = null;
	protected TempMonitoringDialogSanbox2 tempMonitoringDialogSB2 = null;
	protected HotSwapWizard hotSwapWizard = null;


	/**
	 * Builds the right-click menu from scratch. Refresh is always present; every other entry needs
	 * a SanboxChassis and a login level of 0, 2 or 3. The constructor calls it once and
	 * receiveEvent calls it again on event 306, so the menu follows the switch's current login. It
	 * reads fcSwitch, which must already be set.
	 */
	protected void setupPopmenu(){

		// A new popup means a rebuild does not pile entries onto the old one; the reused items
		// move to the new menu.
		popupMenu = new JPopupMenu();

		// get and save user level
		boolean readOnly = true;

		// get user level
		if (fcSwitch.getComAgent().getLoginInfo().getLevel() == 2 || 
		    fcSwitch.getComAgent().getLoginInfo().getLevel() == 0 ||
		    fcSwitch.getComAgent().getLoginInfo().getLevel() == 3)
		    	readOnly = false;

		// readOnly is set above with the same level test as isReadOnly: levels 0, 2 and 3 allow
		// changes, any other level does not.
		popupMenu.add(refreshSwitchItem);

		// handle sanbox version
		if (fcSwitch instanceof SanboxChassis && !readOnly) {
			popupMenu.add(selectAllPortsItem);
			popupMenu.add(switchPropertiesItem);
			popupMenu.add(networkPropertiesItem);

			// Sanbox2 chassis other than SwitchBlade get the credit wizard, otherwise a Sanbox
			// gets the credit dialog, and any other chassis gets neither; getMenuBarExtension
			// makes the same choice for its Port menu.
			if (fcSwitch instanceof Sanbox2 && !(fcSwitch instanceof SwitchBlade))
				popupMenu.add(extCreditWizardItem);
			else if (fcSwitch instanceof Sanbox)
				popupMenu.add(extCreditsItem);
			popupMenu.add(portPropertiesItem);
			// The symbolic-name entry appears only for Sanbox2, the only type for which
			// actionPerformed opens the name dialog.
			if (fcSwitch instanceof Sanbox2)
				popupMenu.add(portNameItem);
			
			

			popupMenu.add(portDiagnosticItem);
		}

	}

	/**
	 * True unless the login level is 0, 2 or 3; the same rule that setupPopmenu and zoningAllowed
	 * apply inline.
	 */
	protected boolean isReadOnly(){
		// user level stuff
		if (fcSwitch.getComAgent().getLoginInfo().getLevel() != 2 &&
			fcSwitch.getComAgent().getLoginInfo().getLevel() != 0
                        && fcSwitch.getComAgent().getLoginInfo().getLevel() != 3){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns new Switch, Port, Zoning and View menus, in that order, for the host window's menu
	 * bar. Only the JMenu containers are new on each call; the items are the long-lived fields
	 * wired in the constructor, so their listeners and mnemonics carry over. A chassis that is not
	 * a SanboxChassis gets an empty Vector, and a read-only login gets only Switch and View.
	 * Example: a writable Sanbox2 with firmware 6 gets all four menus and a Reset submenu.
	 */
	public java.util.Vector getMenuBarExtension() {

		JMenu subMenu;
		Vector v = new Vector();

		subMenu = new JMenu(FabricTreeControl.getResource("AbstractFaceplate.switch"));

		boolean readOnly = isReadOnly();
			
		if (fcSwitch instanceof com.rennemex.device.fcfabric.SanboxChassis) {

			// Archive and restore are left out when the vendor resource has one particular value;
			// restore also requires write access.
			if (!VendorProperties.getResource("vendor").equals("EMC")) {
				subMenu.add(switchArchiveMenuItem);
			}
			if (!readOnly) {
				if (!VendorProperties.getResource("vendor").equals("EMC")) {
					subMenu.add(switchRestoreMenuItem);
				}
				if (fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox2) {
					subMenu.add(userAccountsMenuItem);
					subMenu.add(setDateTimeMenuItem);
					// Sanbox8000 takes the hot swap wizard in place of the temperature threshold
					// entry, and only on the switch its fabric reports as the connection switch.
					// FabricList.getFabric must find a fabric for this chassis here.
					if (!(fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox8000))
						subMenu.add(tempThresholdMenuItem);
					else {
						// only add hot swap wizard if connection switch
						Fabric fabric = FabricList.getFabric(fcSwitch);
						if (((Sanbox8000)fcSwitch).equals(fabric.getConnectionSwitch()))
							subMenu.add(hotSwapWizardMenuItem);
					}
				}

				subMenu.add(switchPropertiesMenuItem);
				subMenu.add(networkPropertiesMenuItem);
				subMenu.add(toggleBeaconMenuItem);
			}

			// Trap handling depends on type: a Sanbox gets clear, export and configure, with
			// export offered even to read-only users; a writable Sanbox2 gets alarm thresholds
			// unless its firmware version is 2.
			if (fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox) {
				subMenu.addSeparator();
				if (!readOnly)
					subMenu.add(clearTrapLogMenuItem);
				subMenu.add(exportTrapLogItem);
				if (!readOnly)
					subMenu.add(configureTrapsMenuItem);
			}
			else if (fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox2 && !readOnly) {
				// threshold and trap configuration is not offered for firmware version 2
				if (((Sanbox2)fcSwitch).getFirmwareVersion() != 2) {
					subMenu.addSeparator();
					subMenu.add(configureAlarmThresholdMenuItem);
				}
			}

			if (!readOnly) {
				subMenu.addSeparator();
				if (fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox2) {
					// Loading firmware needs Sanbox2 firmware version 3 or higher; activate and
					// fallback are offered for any Sanbox2 version.
					if( ((Sanbox2)fcSwitch).getFirmwareVersion() >= 3)
						subMenu.add(loadFirmwareMenuItem);
					subMenu.add(activateFirmwareMenuItem);
					subMenu.add(firmwareFallbackMenuItem);
					subMenu.addSeparator();
					//
					// firmware version 6 and above offers hot, warm and hard reset.
					//
					if (((Sanbox2)fcSwitch).getFirmwareVersion() >= 6) {
						// Version 6 and above get a submenu of hot, warm and hard reset; earlier
						// Sanbox2 versions and all other chassis get the single reset item.
						// Example: version 5 shows resetSwitchMenuItem.
						JMenu resetSubMenu = new JMenu(FabricTreeControl.getResource("AbstractFaceplate.resetSwitch"));
						resetSubMenu.add(hotResetMenuItem);
						resetSubMenu.add(warmResetMenuItem);
						resetSubMenu.add(hardResetMenuItem);
						// Same mnemonic as resetSwitchMenuItem, so the reset key is the same
						// whichever form is shown.
						resetSubMenu.setMnemonic('e');
						subMenu.add(resetSubMenu);
					}
					else {
						subMenu.add(resetSwitchMenuItem);
					}
				}
				else {
					subMenu.add(resetSwitchMenuItem);
				}
				subMenu.add(resetToFactoryDefaultsMenuItem);
			}

			v.add(subMenu);
			subMenu.setMnemonic('S');

		}
		
		// The Port menu needs write access; its entries mirror the popup's port commands, with
		// port reset added for Sanbox2.
		if (!readOnly && (fcSwitch instanceof com.rennemex.device.fcfabric.SanboxChassis)) {

			subMenu = new JMenu(FabricTreeControl.getResource("AbstractFaceplate.port"));
			
			if (fcSwitch instanceof com.rennemex.device.fcfabric.SanboxChassis) {
				subMenu.add(portPropertiesMenuItem);
				if (fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox2 && !(fcSwitch instanceof SwitchBlade))
					subMenu.add(extCreditWizardMenuItem);
				else if (fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox)
					subMenu.add(extCreditsMenuItem);
				if (fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox2){
					subMenu.add(portNameMenuItem);
					subMenu.add(resetPortMenuItem);
				}				
				subMenu.add(portDiagnosticMenuItem);
				v.add(subMenu);
				subMenu.setMnemonic('P');
	
			}
		}


		if (!readOnly && (fcSwitch instanceof com.rennemex.device.fcfabric.SanboxChassis)) {

			subMenu = new JMenu(FabricTreeControl.getResource("AbstractFaceplate.zoning"));
			subMenu.add(editZoningMenuItem);
			subMenu.add(editZoningConfigMenuItem);
			subMenu.add(activateZoneSetMenuItem);
			subMenu.add(deactivateZoneSetMenuItem);

			subMenu.add(resetDefaultZoningMenuItem);
			
			v.add(subMenu);
			subMenu.setMnemonic('Z');

		}

		// The View menu is offered at every login level, since changing the view sends nothing to
		// the switch.
		if( fcSwitch instanceof com.rennemex.device.fcfabric.SanboxChassis){
			
			subMenu = new JMenu(FabricTreeControl.getResource("AbstractFaceplate.view"));
			subMenu.add(viewModesItem);
			subMenu.add(viewStatesItem);
			subMenu.add(viewSpeedsItem);
			subMenu.add(viewMediaItem);
			v.add(subMenu);
			subMenu.setMnemonic('V');		

			
		}

		return v;

	}



	/**
	 * Order matters: the shared images load once, fcSwitch is stored before registerToListen and
	 * setupPopmenu since both read it, and only then are the items wired. Every item gets this
	 * faceplate as its ActionListener, so actionPerformed tells commands apart by comparing the
	 * event source with the fields.
	 */
	protected AbstractFaceplate(com.rennemex.device.fcfabric.Chassis fcSwitch){
		super();


		// load icons if needed
		if( imagesNotRead ){
			copperIcon[0] = new ImageIcon(SbmUtilities.getImage("copperGbicOnline.gif"));
			copperIcon[1] = new ImageIcon(SbmUtilities.getImage("copperGbicOffline.gif"));
			opticalIcon[0] = new ImageIcon(SbmUtilities.getImage("opticalGbicOnline.gif"));
			opticalIcon[1] = new ImageIcon(SbmUtilities.getImage("opticalGbicOffline.gif"));
			copperIconV[0] = new ImageIcon(SbmUtilities.getImage("gbicSanbox2CuOnlineV.gif"));
			copperIconV[1] = new ImageIcon(SbmUtilities.getImage("gbicSanbox2CuOfflineV.gif"));
			unknownIconV[0] = new ImageIcon(SbmUtilities.getImage("gbicSanbox2UnknownOnlineV.gif"));
			unknownIconV[1] = new ImageIcon(SbmUtilities.getImage("gbicSanbox2UnknownOfflineV.gif"));
			opticalIconV[0] = new ImageIcon(SbmUtilities.getImage("gbicSanbox2OptOnlineV.gif"));
			opticalIconV[1] = new ImageIcon(SbmUtilities.getImage("gbicSanbox2OptOfflineV.gif"));
			opticalSmallIcon[0] = new ImageIcon(SbmUtilities.getImage("gbicSanbox2OptOnline.gif"));
			opticalSmallIcon[1] = new ImageIcon(SbmUtilities.getImage("gbicSanbox2OptOffline.gif"));
			copperSmallIcon[0] = new ImageIcon(SbmUtilities.getImage("gbicSanbox2CuOnline.gif"));
			copperSmallIcon[1] = new ImageIcon(SbmUtilities.getImage("gbicSanbox2CuOffline.gif"));
			unknownSmallIcon[0] = new ImageIcon(SbmUtilities.getImage("gbicSanbox2UnknownOnline.gif"));
			unknownSmallIcon[1] = new ImageIcon(SbmUtilities.getImage("gbicSanbox2UnknownOffline.gif"));

			ONE_GIG_PORT = FabricTreeControl.getResource("S16Port.oneGig");
			TWO_GIG_PORT = FabricTreeControl.getResource("S16Port.twoGig");
			AUTO_SPEED_PORT = FabricTreeControl.getResource("S16Port.autoGig.short");
			AUTO_SPEED_PORT_LONG = FabricTreeControl.getResource("S16Port.autoGig");
			NOT_INSTALLED_STR = FabricTreeControl.getResource("FCPort.portNotInstalled");
			
			imagesNotRead = false;
		}

		this.fcSwitch = fcSwitch;

		registerToListen();
		setupPopmenu();

		// set up action handlers

		switchPropertiesItem.addActionListener(this);
		networkPropertiesItem.addActionListener(this);
		extCreditsItem.addActionListener(this);

		extCreditWizardItem.addActionListener(this);

		portPropertiesItem.addActionListener(this);
		portNameItem.addActionListener(this);

		portDiagnosticItem.addActionListener(this);

		refreshSwitchItem.addActionListener(this);
		selectAllPortsItem.addActionListener(this);

		exportNameServerItem.addActionListener(this);
		exportNameServerItem.setMnemonic('t');
		exportTrapLogItem.addActionListener(this);
		exportTrapLogItem.setMnemonic('x');

		loadFirmwareMenuItem.addActionListener(this);
		loadFirmwareMenuItem.setMnemonic('L');
		activateFirmwareMenuItem.addActionListener(this);
		activateFirmwareMenuItem.setMnemonic('v');
		firmwareFallbackMenuItem.addActionListener(this);
		firmwareFallbackMenuItem.setMnemonic('f');
		extCreditWizardMenuItem.addActionListener(this);
		extCreditWizardMenuItem.setMnemonic('c');
		userAccountsMenuItem.addActionListener(this);
		userAccountsMenuItem.setMnemonic('U');
		hotSwapWizardMenuItem.addActionListener(this);
		hotSwapWizardMenuItem.setMnemonic('h');
		setDateTimeMenuItem.addActionListener(this);
		setDateTimeMenuItem.setMnemonic('d');
		tempThresholdMenuItem.addActionListener(this);
		tempThresholdMenuItem.setMnemonic('h');

		// toggleBeaconMenuItem initialized to unchecked
		toggleBeaconMenuItem.setSelected(false);
		toggleBeaconMenuItem.addActionListener(this);
		toggleBeaconMenuItem.setMnemonic('g');

		resetSwitchMenuItem.addActionListener(this);
		resetSwitchMenuItem.setMnemonic('e');
		hotResetMenuItem.addActionListener(this);
		hotResetMenuItem.setMnemonic('H');
		warmResetMenuItem.addActionListener(this);
		warmResetMenuItem.setMnemonic('R');
		hardResetMenuItem.addActionListener(this);
		hardResetMenuItem.setMnemonic('a');
		switchPropertiesMenuItem.addActionListener(this);
		switchPropertiesMenuItem.setMnemonic('w');
		switchArchiveMenuItem.addActionListener(this);
		switchArchiveMenuItem.setMnemonic('A');
		switchRestoreMenuItem.addActionListener(this);
		// A switch not discovered by its IP address cannot be restored, so the entry is greyed
		// out; restoreSwitch checks the same flag again before doing anything.
		if (!this.fcSwitch.getDiscoveredByIpAddress())
			switchRestoreMenuItem.setEnabled(false);

		switchRestoreMenuItem.setMnemonic('R');
		networkPropertiesMenuItem.addActionListener(this);
		networkPropertiesMenuItem.setMnemonic('N');

		extCreditsMenuItem.addActionListener(this);
		extCreditsMenuItem.setMnemonic('E');

		editZoningMenuItem.addActionListener(this);
		editZoningMenuItem.setMnemonic('E');
		editZoningConfigMenuItem.addActionListener(this);
		editZoningConfigMenuItem.setMnemonic('C');
		activateZoneSetMenuItem.addActionListener(this);
		activateZoneSetMenuItem.setMnemonic('A');
		deactivateZoneSetMenuItem.addActionListener(this);
		deactivateZoneSetMenuItem.setMnemonic('D');

		zoningWizardMenuItem.addActionListener(this);
		zoningWizardMenuItem.setMnemonic('Z');

		resetDefaultZoningMenuItem.addActionListener(this);
		resetDefaultZoningMenuItem.setMnemonic('R');

		resetToFactoryDefaultsMenuItem.addActionListener(this);
		resetToFactoryDefaultsMenuItem.setMnemonic('s');

		clearTrapLogMenuItem.addActionListener(this);
		clearTrapLogMenuItem.setMnemonic('C');

		configureTrapsMenuItem.addActionListener(this);
		configureTrapsMenuItem.setMnemonic('T');

		configureAlarmThresholdMenuItem.addActionListener(this);
		configureAlarmThresholdMenuItem.setMnemonic('C');

		resetPortMenuItem.addActionListener(this);
		resetPortMenuItem.setMnemonic('t');

		portPropertiesMenuItem.addActionListener(this);
		portPropertiesMenuItem.setMnemonic('r');

		portNameMenuItem.addActionListener(this);
		portNameMenuItem.setMnemonic('n');

		portDiagnosticMenuItem.addActionListener(this);
		portDiagnosticMenuItem.setMnemonic('L');

		// set default as modes view, remember last view selected
		if (currentView == null) {
			// Only the first faceplate in the run sees currentView null and reads the saved port
			// view. Example: a stored value of "speeds" checks viewSpeedsItem and sets mode 2. An
			// unrecognised value leaves currentView on the modes item without checking any box,
			// and mode keeps its default 0, the modes view.
			currentView = viewModesItem;
			String s = UserPreferences.getInstance().getPortView();
			if (s.equals("modes")) {
				currentView = viewModesItem;
				viewModesItem.setSelected(true);
				setMode(AbstractFaceplate.VIEW_MODES);
			}
			else if (s.equals("states")) {
				currentView = viewStatesItem;
				viewStatesItem.setSelected(true);
				setMode(AbstractFaceplate.VIEW_STATES);
			}
			else if (s.equals("speeds")) {
				currentView = viewSpeedsItem;
				viewSpeedsItem.setSelected(true);
				setMode(AbstractFaceplate.VIEW_SPEEDS);
			}
			else if (s.equals("media")) {
				currentView = viewMediaItem;
				viewMediaItem.setSelected(true);
				setMode(AbstractFaceplate.VIEW_MEDIA);
			}
		}

		// The view items are static and hold one listener for each faceplate on display. Each
		// such faceplate handles every view click, and all of them set the same static mode.
		viewModesItem.addActionListener(this);
		viewStatesItem.addActionListener(this);
		viewSpeedsItem.addActionListener(this);
		viewMediaItem.addActionListener(this);


		/* add ourselves as a mouse listener for selection and popups */
		addMouseListener(this);
		// The renderer pane is added as a child so the renderer it stamps has a parent inside this
		// panel; the mouse listener above drives selection and the popup.
		add(m_RendererPane);
	}

	/**
	 * Registration on the shared view items is removed and then added so a faceplate that is shown
	 * holds exactly one listener on each. Example: after construction it has one; addNotify still
	 * leaves one; removeNotify drops it to none; showing it again brings it back to one, never
	 * two.
	 */
	public void addNotify() {
		super.addNotify();
		viewModesItem.removeActionListener(this);
		viewStatesItem.removeActionListener(this);
		viewSpeedsItem.removeActionListener(this);
		viewMediaItem.removeActionListener(this);
		viewModesItem.addActionListener(this);
		viewStatesItem.addActionListener(this);
		viewSpeedsItem.addActionListener(this);
		viewMediaItem.addActionListener(this);
	}

	/**
	 * Removing the view listeners stops a faceplate that is no longer displayed from reacting to
	 * view clicks, and the static items no longer reference it.
	 */
	public void removeNotify() {
		viewModesItem.removeActionListener(this);
		viewStatesItem.removeActionListener(this);
		viewSpeedsItem.removeActionListener(this);
		viewMediaItem.removeActionListener(this);
		super.removeNotify();
	}

	/**
	 * indicate if faceplate should be placed on left side of panel
	 * @return <code>true</code> if on left side
	 */

	public boolean placeFaceplateOnLeft() { return false; }

	/**
	 * Sets the background image; getMinimumSize and getPreferredSize derive the panel size from
	 * it, and paintFaceplate draws it at the origin.
	 */
	protected void setFaceplateIcon(ImageIcon faceplateIcon) {
		this.faceplateIcon= faceplateIcon;
	}

	/**
	 * Writes the shared static mode and schedules a repaint on the event thread, so the new view
	 * appears even when called from the constructor.
	 */
	protected void setMode(int mode){
		this.mode = mode;
		SwingUtilities.invokeLater( new RepaintFaceplateClass());
	}

	/**
	 * Preferred size equals the image size plus margin, so layouts give the faceplate exactly what
	 * the image needs.
	 */
	public Dimension getPreferredSize(){
		return getMinimumSize();
	}

	/**
	 * @return a Dimension object specifying the minimum size required
	 */

	public Dimension getMinimumSize(){
		// Without an image the size is 0 by 0. With one, a 7-pixel margin is added to the width
		// when placeFaceplateOnLeft is true, otherwise to the height. Example: a 400 by 100 image
		// with the default false gives 400 by 107.
		Dimension d = new Dimension();
		if( faceplateIcon!=null){
			int xOffset = 0, yOffset = 0;
				if(placeFaceplateOnLeft())
					xOffset = 7;
				else
					yOffset = 7;
			d.setSize(faceplateIcon.getIconWidth()+xOffset, faceplateIcon.getIconHeight()+yOffset);
		}
		return d;
	}

	/**
	 * Stops chassis events reaching this faceplate; a null switch is ignored.
	 */
	void unregisterToListen() {
		if (fcSwitch != null)
			fcSwitch.getEventHandler().removeChassisEventListener(this);
	}

	void registerToListen() {
		if (fcSwitch != null)
			fcSwitch.getEventHandler().addChassisEventListener(this);
	}

	/**
	 * Handles events from the chassis event handler, which may call on a thread other than the
	 * event thread, so most branches post their dialog through DisplayMessageRunnable or a small
	 * Runnable. Event types are plain numbers matched case by case, and any event not returned
	 * early ends with a repaint while the panel is visible.
	 */
	public void receiveEvent(ChassisEvent e) {
		VendorProperties.getFrameTitle();

		// ignore events if not for this switch
		if (e.getChassis() != fcSwitch) {
			// An event from another chassis also unregisters this faceplate from that chassis, so
			// it is not called again for it.
			e.getChassis().getEventHandler().removeChassisEventListener(this);
			return;
		}

		switch (e.getEventType()) {
		// These three codes only tell the FaceplateListeners that status changed;
		// fireStatusChanged also repaints at once.
		case 208:
		case 241:
		case 378:
				fireStatusChanged();
			break;
		// Only a failure is reported for this code; the error type is translated and appended to
		// the message.
		case 259:
			if (!e.isSuccessful()) {
				String series = new StringBuffer(64).append(FabricTreeControl.getResource("AbstractFaceplate.portResetFailed")).append(FabricTreeControl.translateErrorType(e.getErrorType())).toString();
				SwingUtilities.invokeLater(new DisplayMessageRunnable(series));
			}
			break;
		case 260:
			{
				String series = null;
				if (e.isSuccessful())
					series = FabricTreeControl.getResource("AbstractFaceplate.deactivateOk");
				else
					series = new StringBuffer(64).append(FabricTreeControl.getResource("AbstractFaceplate.deactivateFailed")).append(" ").append(FabricTreeControl.translateErrorType(e.getErrorType())).toString();
				SwingUtilities.invokeLater(
							new DisplayMessageRunnable(series));
			}
			break;
		// Answered only while resettingDefZoning is set, which resetDefaultZoning does just before
		// sending its request; the flag is cleared once the message is queued, so a later event of
		// this type started elsewhere shows nothing.
		case 276:
			{
				if (!resettingDefZoning)
					return;
				String series = FabricTreeControl.getResource("AbstractFaceplate.resetDefaultZoning");
				String msg = null;
				int msgtype = JOptionPane.INFORMATION_MESSAGE;
				if (e.isSuccessful()) {
					msg = FabricTreeControl.getResource("AbstractFaceplate.resetDefZonesWorked");
					msgtype = JOptionPane.INFORMATION_MESSAGE;
				}
				else {
					msg = new StringBuffer(64).append(FabricTreeControl.getResource("AbstractFaceplate.resetDefZonesFailed")).append(FabricTreeControl.translateErrorType(e.getErrorType())).toString();
					msgtype = JOptionPane.ERROR_MESSAGE;
				}
					SwingUtilities.invokeLater(
							new DisplayMessageRunnable(series,msg,msgtype));
					resettingDefZoning = false;
			}
			break;
		case 246:
			{
				String series = null;
				if (!e.isSuccessful())
					series = new StringBuffer(64).append(FabricTreeControl.getResource("AbstractFaceplate.resetToFactoryDefaultsFailed")).append(" ").append(FabricTreeControl.translateErrorType(e.getErrorType())).toString();
				else
					series = FabricTreeControl.getResource("AbstractFaceplate.resetToFactoryDefaultsOK");
					SwingUtilities.invokeLater(
							new DisplayMessageRunnable(series));
			}
			break;
		case 289:
			{
				String series = null;
				if (e.isSuccessful())
					series = FabricTreeControl.getResource("AbstractFaceplate.traceClearOk");
				else
					series = new StringBuffer(64).append(FabricTreeControl.getResource("AbstractFaceplate.traceClearFailed")).append(FabricTreeControl.translateErrorType(e.getErrorType())).toString();
				SwingUtilities.invokeLater(
							new DisplayMessageRunnable(series));
			}
			break;
		// Only the faceplate that started the reset reports it: the flag is cleared here, before
		// the message, so one request yields one message. The event value, when a Boolean, says
		// whether a hot reset was done. A UtilError with code 107 is reported as success, like a
		// successful event. Example: a failed hot reset with another error shows hotResetFailed
		// plus the translated error.
		case 252:
			{
				// only respond if we initiated the reset of the switch
				if (!kickedOffSwitchReset) {
					return;
				}
				kickedOffSwitchReset = false;
				boolean hotReset = false;
				if (e.getValue() instanceof Boolean) {
					hotReset = ((Boolean)e.getValue()).booleanValue();
				}
				int msgType = JOptionPane.ERROR_MESSAGE;
				String msg = null;
				ErrorType errType = e.getErrorType();
				if (e.isSuccessful() || (errType instanceof UtilError && errType.getError() == 107) ) {
					msgType = JOptionPane.INFORMATION_MESSAGE;
					if (hotReset)
						msg = FabricTreeControl.getResource("AbstractFaceplate.hotResetOK");
					else
						msg = FabricTreeControl.getResource("AbstractFaceplate.resetOK");
				}
				else {
					if (hotReset)
						msg = new StringBuffer(64).append(FabricTreeControl.getResource("AbstractFaceplate.hotResetFailed")).append(" ").append(FabricTreeControl.translateErrorType(e.getErrorType())).toString();
					else
						msg = new StringBuffer(64).append(FabricTreeControl.getResource("AbstractFaceplate.resetFailed")).append(" ").append(FabricTreeControl.translateErrorType(e.getErrorType())).toString();
				}

				// This branch shows a modal dialog directly from the calling thread instead of
				// posting it, so receiveEvent does not return until the user closes it.
				JFrame parent = SbmUtilities.getFrame(this);
				JLabel label = new QMultiLineLabel(parent, msg);
				JOptionPane.showMessageDialog(parent, label,
					FabricTreeControl.getResource("AbstractFaceplate.resetSwitch"), msgType);

			}
			break;
		case 309:
			{
				// Updates the check box only when it disagrees with the beacon status: status 1
				// checks it, 0 clears it, and any other value leaves it alone. The change is
				// posted to the event thread.
				int status = ((SanboxChassis)fcSwitch).getSwitchBeaconStatus();
				if (status == 1 && !toggleBeaconMenuItem.isSelected()) {
					SwingUtilities.invokeLater(new Runnable() { public void run() {
						toggleBeaconMenuItem.setSelected(true); }});
				}
				else if (status == 0 && toggleBeaconMenuItem.isSelected()) {
					SwingUtilities.invokeLater(new Runnable() { public void run() {
						toggleBeaconMenuItem.setSelected(false); }});
				}
			}
						
			break;
		// Unlike the previous code, this one always sets the box: checked for status 1, cleared
		// for any other value.
		case 310:
			if (((SanboxChassis)fcSwitch).getSwitchBeaconStatus() == 1) {
				SwingUtilities.invokeLater(new Runnable() { public void run() {
					toggleBeaconMenuItem.setSelected(true); }});
			}
			else {
				SwingUtilities.invokeLater(new Runnable() { public void run() {
					toggleBeaconMenuItem.setSelected(false); }});
			}
			
			break;
		case 353:
			{
				String title1 = null;
				if (e.isSuccessful())
					title1 = FabricTreeControl.getResource("AbstractFaceplate.shutdownSwitchOk");
				else
					title1 = FabricTreeControl.getResource("AbstractFaceplate.shutdownSwitchFailed");
				SwingUtilities.invokeLater(
							new DisplayMessageRunnable(title1));
			}
			break;
		// Rebuilds the popup for the current login, then falls through to default.
		case 306:
			setupPopmenu();
		default:
			break;
		}

		// Branches that returned early above skip this repaint.
		if (isVisible())
			SwingUtilities.invokeLater(new com.rennemex.qms.fabric.AbstractFaceplate.RepaintFaceplateClass());

	}

	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	/**
	 * Only a left press marks the selection as adjusting; mouseReleased clears the flag again
	 * after the left-button selection is applied.
	 */
	public void mousePressed(MouseEvent e) {
		if (! SwingUtilities.isLeftMouseButton(e))
		        return;

		m_SelectionModel.setValueIsAdjusting(true);
	}

	/**
	 * Selection index is the number of the port under the pointer, or -1 when the pointer is over
	 * no port. A release of any other button selects with popup set, which keeps a multi-selection
	 * when the clicked port is already in it, then opens the popup. Left releases honour Control
	 * and Shift.
	 */
	public void mouseReleased(MouseEvent e) {
		int mx = e.getX();
		int my = e.getY();
		int i = -1;

		FCPort port = getPort(mx, my);
		if (port != null)
			i = port.getPortNumber();

		if (! SwingUtilities.isLeftMouseButton(e)) {
			changeSelection(false, false, i, true);
			doPopupMenu(e);
			return;
		}

		changeSelection(e.isControlDown(), e.isShiftDown(), i, false);

		m_SelectionModel.setValueIsAdjusting(false);

	}

	/**
	 * Hit test for a point: each port index is tested against its rectangle from getPort(int), and
	 * because the loop does not stop at a match, the highest index whose rectangle holds the point
	 * wins where rectangles overlap. Returns null for no hit or for a chassis that is not a
	 * SanboxChassis.
	 */
	protected FCPort getPort(int xParam, int yParam) {
		FCPort port = null;

		int c = 0;
		int i;

		// handle Sanbox version
		if( fcSwitch instanceof com.rennemex.device.fcfabric.SanboxChassis) {
			com.rennemex.device.fcfabric.SanboxChassis sbSwitch = (com.rennemex.device.fcfabric.SanboxChassis) fcSwitch;
			for (i=0;i<sbSwitch.getPortCount();i++) {
				Rectangle rect = getPort(c++);
				if (rect != null && rect.contains(xParam,yParam)) {
					port = sbSwitch.getPort(i); 
				}
			}

			return port;
		}			
		return port;

	}

	/**
	 * changes the selection state based on keyboard and mouse modifiers
	 *
	 * @param ctrl <code>true</code> if control key pressed
	 * @param shift <code>true</code> if shift key pressed
	 * @param index index of the port clicked, -1 if none
	 * @param popup <code>true</code> if popup, reselection of selected
	 *		ports is ignored.
	 */

	private void changeSelection(boolean ctrl, boolean shift, int index, boolean popup) {


		// Control toggles the clicked index, Shift extends from the anchor, and a plain click
		// selects only the clicked port; Shift with no anchor acts as a plain click, and a plain
		// click on empty space clears. Example: anchor 3 and a Shift click on port 7 select 3
		// through 7. After any change the subclass check runs and listeners are told.
		int anchor = m_SelectionModel.getAnchorSelectionIndex();

		if (ctrl) {
			if (m_SelectionModel.isSelectedIndex(index))
				m_SelectionModel.removeSelectionInterval(index, index);
			else
				m_SelectionModel.addSelectionInterval(index, index);
		}
		else if (shift && anchor != -1)
			m_SelectionModel.setSelectionInterval(anchor, index);
		else if (index != -1) {
			// Right-clicking a port already selected leaves the selection as it is, so a popup
			// command acts on every selected port; a left click narrows it to this port.
			if (!m_SelectionModel.isSelectedIndex(index) )
				m_SelectionModel.setSelectionInterval(index, index);
			else if (!popup)
				m_SelectionModel.setSelectionInterval(index, index);

		}
		else
			m_SelectionModel.clearSelection();

		verifyPortTypeConsisent(index);
		fireSelectionChanged();
	}

	/**
	 * verifies that the ports selected are of the same type,
	 * this function performs no action if it is not.
	 *
	 * @param index last index
	 */

	protected void verifyPortTypeConsisent(int index) {
	}

	protected void doPopupMenu(MouseEvent e) {

		boolean portSelected = !m_SelectionModel.isSelectionEmpty();

		int x = e.getX();
		int y = e.getY();

		// The popup opens at the pointer; fireSelectionChanged, run just before for this click,
		// has already enabled or disabled its port items.
		popupMenu.show(this, x, y);

	}

	/**
	 * Selects indices 0 to portCount minus 1 in one step; the previous anchor is passed to the
	 * subclass check as the last index.
	 */
	public void selectAllPorts() {
		int anchor = m_SelectionModel.getAnchorSelectionIndex();
		m_SelectionModel.setSelectionInterval(0, fcSwitch.getPortCount()-1);
		verifyPortTypeConsisent(anchor);
		fireSelectionChanged();
	}

	/**
	 * return true if any selected port has a number from 1 to 14
	 */
	protected boolean internalPortsSelected() {
		// Tests ports numbered 1 to 14 inclusive; port 0 and 15 upward do not count. Example: a
		// selection of ports 0 and 14 gives true, ports 0 and 15 gives false. The cast requires
		// every selected port to be an S16Port.
		Vector v = getSelectedPorts();
		int size = v.size();
		int i = 0;
		while ((i < size)) {
			S16Port port = (S16Port)v.elementAt(i);
			if (port.getPortNumber() > 0 && 
			    port.getPortNumber() < 15) return true;
			i++;
		}
		return false;
	}

	/**
	 * Selection indices are treated as port indices on the chassis, so the Vector holds ports in
	 * ascending index order; it is empty when nothing is selected or the chassis is not a
	 * SanboxChassis. Each call builds a new Vector.
	 */
	private Vector getSelectedPorts() {

		Vector v = new Vector();
		// handle Sanbox version
		if( fcSwitch instanceof com.rennemex.device.fcfabric.SanboxChassis) {
			com.rennemex.device.fcfabric.SanboxChassis sbSwitch = (com.rennemex.device.fcfabric.SanboxChassis) fcSwitch;
			for (int i=0,size=sbSwitch.getPortCount(); i<size; i++) {
				if (m_SelectionModel.isSelectedIndex(i))
					v.addElement(sbSwitch.getPort(i));
			}

			return v;
		}
		return v;

	}

	/**
	 * Returns true when the source was one of the four view items, after moving the check mark and
	 * switching the shared mode; actionPerformed then stops, so view clicks work without a
	 * reachable switch.
	 */
	public boolean handlePortViewCheckbox(Object o) {
		if (o == viewModesItem) {
			toggleViewItem(viewModesItem); 
			setMode(AbstractFaceplate.VIEW_MODES);
		}
		else if (o == viewStatesItem) {
			toggleViewItem(viewStatesItem);
			setMode(AbstractFaceplate.VIEW_STATES);
		}
		else if (o == viewSpeedsItem) {
			toggleViewItem(viewSpeedsItem);
			setMode(AbstractFaceplate.VIEW_SPEEDS);
		}
		else if (o == viewMediaItem) {
			toggleViewItem(viewMediaItem);
			setMode(AbstractFaceplate.VIEW_MEDIA);
		}
		else
			return false;
	
		return true;
	}

	/**
	 * Dispatches every menu command by comparing the event source with the item fields. Steps run
	 * in a fixed order: a faceplate with no parent frame does nothing; view changes and the two
	 * exports come next; then the reachability check; then the matching branch below.
	 */
	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();
		String title1 = null;
		
		JFrame parent = SbmUtilities.getFrame(this);
		if (parent == null)
			return;

		if (handlePortViewCheckbox(source))
			return;

		
		if (source == exportNameServerItem) {
			exportNameServer();
			return;
		} else  if (source == exportTrapLogItem) {
			exportTrapLog();
			return;
		}

		// Commands handled above this check run even when the switch cannot be reached; everything
		// below needs it.
		if (! fcSwitch.isReachable()) {
			PopupDialog.showDialog(parent, 3, FabricTreeControl.getResource("AbstractFaceplate.unableToPerform"));
			return;
		}

		// Tested on its own rather than in the else-if chain below; since the source matches only
		// one item, at most one command still runs.
		if (source ==  editZoningConfigMenuItem)
			doEditZoningConfig();
		if (source == editZoningMenuItem)
			doZoning();
		else if (source == activateZoneSetMenuItem) {
				// The zoning database goes to the activation dialog without the clone used by the
				// wizard and doZoning, and only after zoningAllowed passes.
				SanboxChassis sb = (SanboxChassis)fcSwitch;
				Zones originalZoningDb = sb.getEportZoningDb();
				if  (! zoningAllowed())  {
					SwingUtilities.invokeLater(new DisplayMessageRunnable(FabricTreeControl.getResource("AbstractFaceplate.missingInformation")));
					return;
				}
				else {
					ActivateZoneSetDialog zsd = new ActivateZoneSetDialog(parent, sb, originalZoningDb);
					zsd.setVisible(true);
				}
		}
		else if (source == zoningWizardMenuItem) {
			if (fcSwitch instanceof SanboxChassis) {
				Fabric fabric = FabricList.getFabric(fcSwitch);
				SanboxChassis sbSwitch = (SanboxChassis)fcSwitch;
				Zones originalZoningDb = sbSwitch.getEportZoningDb();
				// The wizard edits a clone, so cancelling leaves the chassis's zoning database as
				// it was; only a finished wizard opens the zoning dialog with the wizard's result.
				// The help page follows the chassis type, testing Sanbox before Sanbox8000 and
				// Sanbox2.
				ZoningWizard zw = new ZoningWizard(parent, fabric, (SanboxChassis)fcSwitch, (Zones)originalZoningDb.clone());
				zw.start();
				if (zw.isFinishedOk ()) {
					ZoningDialog dlg = ZoningDialog.zoningDialogFactory(parent, fabric, sbSwitch, zw.getZones(), false);
					if (sbSwitch instanceof com.rennemex.device.fcfabric.Sanbox)
						dlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.zoningDialogSanboxHelp"));
					else if (sbSwitch instanceof com.rennemex.device.fcfabric.Sanbox8000)
						dlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.zoningDialogSanbox8000Help"));
					else if (sbSwitch instanceof com.rennemex.device.fcfabric.Sanbox2)
						dlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.zoningDialogSanbox2Help"));
					dlg.setVisible(true);
				}
			}
		}
		else if (source == deactivateZoneSetMenuItem) {
			// Deactivation is requested only after a Yes answer; the result comes back later
			// through receiveEvent.
			if (JOptionPane.showConfirmDialog(parent,
						FabricTreeControl.getResource("AbstractFaceplate.deactivateWarning"),
						FabricTreeControl.getResource("AbstractFaceplate.deactivate"),
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				if (fcSwitch instanceof SanboxChassis)
					((SanboxChassis)fcSwitch).applyDeactivateZoneSet();
			}
		}
		else if (source == resetToFactoryDefaultsMenuItem) {
			// Stays false for any chassis that is not a SanboxChassis, so the cast below is
			// reached only for one that is and only after the user agrees.
			boolean okyRestoreDefaults = false;
			if (fcSwitch instanceof SanboxChassis)
				okyRestoreDefaults = PopupDialog.showDialog(parent, 1,
						FabricTreeControl.getResource("AbstractFaceplate.resetToFactoryDefaults"),
						FabricTreeControl.getResource("AbstractFaceplate.resetToFactoryDefaultsWarning"));
			if (okyRestoreDefaults) {
				((SanboxChassis)fcSwitch).resetToFactoryDefaults();
			}
		}
		else if (source ==  switchPropertiesItem || source == switchPropertiesMenuItem) {

			 Fabric fabric = FabricList.getFabric(fcSwitch);

  
			// Chassis type picks the dialog family: 0 and 2 use the Sanbox dialog, the nine listed
			// codes use the Sanbox2 dialog, and any other code opens nothing. A dialog that fails
			// to build throws DialogCreateException, and the message then says whether unsupported
			// firmware is the reason.
			if( fcSwitch instanceof com.rennemex.device.fcfabric.SanboxChassis){
				try {
					switch( fcSwitch.getChassisType() ){
						case 0:
						case 2:
							if (switchPropertiesDialogSB == null)
								switchPropertiesDialogSB = new SwitchPropertiesDialogSanbox(parent, true, (SanboxChassis)fcSwitch, fabric);
							else 
								switchPropertiesDialogSB.resetDialog((SanboxChassis)fcSwitch, fabric);

							switchPropertiesDialogSB.setVisible(true);
							break;

						case 8:
						case 16:
						case 25:
						case 26:
						case 30:
						case 33:
						case 38:
						case 41:
						case 42:
							if (switchPropertiesDialogSB2 == null)
								switchPropertiesDialogSB2 = new SwitchPropertiesDialogSanbox2(parent, true,
									(SanboxChassis)fcSwitch, fabric);
							else 
								switchPropertiesDialogSB2.resetDialog((SanboxChassis)fcSwitch, fabric);

							switchPropertiesDialogSB2.setVisible(true);
							break;
					}

				} catch (DialogCreateException ex) {
					if (fcSwitch instanceof Sanbox &&
					((Sanbox)fcSwitch).hasUnsupportedFw())
						JOptionPane.showMessageDialog(parent,FabricTreeControl.getResource("AbstractFaceplate.dialogError.oldFirmware"));
					else if (fcSwitch instanceof Sanbox2 &&
						((Sanbox2)fcSwitch).hasUnsupportedFw())
						JOptionPane.showMessageDialog(parent,FabricTreeControl.getResource("AbstractFaceplate.dialogError.oldFirmware"));
					else
						JOptionPane.showMessageDialog(parent,FabricTreeControl.getResource("AbstractFaceplate.dialogError"));
				}
			}
		}
		else if (source ==  extCreditsItem || source == extCreditsMenuItem) {

			// Only chassis types 0 and 2 open the credit dialog; this one is built anew each time
			// instead of kept in a field.
			switch( fcSwitch.getChassisType() ){
				case 0:
				case 2:
					new ExtCreditDialogSanbox(parent, true, (SanboxChassis)fcSwitch).show();
					break;

			}
		}
		else if (source ==  networkPropertiesItem || source == networkPropertiesMenuItem) {

			Fabric fabric = FabricList.getFabric(fcSwitch);

  

			if( fcSwitch instanceof com.rennemex.device.fcfabric.SanboxChassis){
				try{

					// Same type split and error handling as switch properties, with the network
					// dialogs kept in their own fields.
					switch( fcSwitch.getChassisType() ){
						case 0:
						case 2:
							if (networkPropertiesDialogSB == null)
								networkPropertiesDialogSB = new NetworkPropertiesDialogSanbox(parent, true,
									(SanboxChassis)fcSwitch, fabric);
							else
								networkPropertiesDialogSB.resetDialog((SanboxChassis)fcSwitch, fabric);

							networkPropertiesDialogSB.setVisible(true);
							break;

						case 8:
						case 16:
						case 25:
						case 26:
						case 30:
						case 33:
						case 38:
						case 41:
						case 42:
							if (networkPropertiesDialogSB2 == null)
								networkPropertiesDialogSB2 = new NetworkPropertiesDialogSanbox2(parent, true,
									(SanboxChassis)fcSwitch, fabric);
							else 
								networkPropertiesDialogSB2.resetDialog((SanboxChassis)fcSwitch, fabric);

							networkPropertiesDialogSB2.setVisible(true);

							break;
					}

				} catch (DialogCreateException ex) {
					if (fcSwitch instanceof Sanbox &&
					((Sanbox)fcSwitch).hasUnsupportedFw())
						JOptionPane.showMessageDialog(parent,FabricTreeControl.getResource("AbstractFaceplate.dialogError.oldFirmware"));
					else if (fcSwitch instanceof Sanbox2 &&
						((Sanbox2)fcSwitch).hasUnsupportedFw())
						JOptionPane.showMessageDialog(parent,FabricTreeControl.getResource("AbstractFaceplate.dialogError.oldFirmware"));
					else
						JOptionPane.showMessageDialog(parent,FabricTreeControl.getResource("AbstractFaceplate.dialogError"));

				}
			}
		}
		else if ((source == loadFirmwareMenuItem) && fcSwitch instanceof Sanbox2) {
			// The static dialog is aimed at this switch each time. Nothing more happens unless the
			// load succeeded; after that the user may reset at once.
			if (fwLoadDialog == null) {
				fwLoadDialog = new LoadFirmwareDialog(parent);
			}
			Sanbox2 sb2 = (Sanbox2)fcSwitch;
			fwLoadDialog.setSwitch(sb2);
			fwLoadDialog.setVisible(true);
			// do nothing further if the firmware was never loaded successfully to the switch.
			if (!fwLoadDialog.wasSuccessful())
				return;
			// Switches that can do a hot reset get the longer Ndcla message, so the label is given
			// 19 lines instead of 6, and the confirmed reset is a hot one.
			String key = "FlashLoad.uploadComplete";
			int lines = 6;
			boolean ndcla = sb2.canNdcla();
			if (ndcla) {
				key += "Ndcla";
				lines = 19;
			}
			title1 = FabricTreeControl.getResource(key);
			JLabel label = new QMultiLineLabel(parent, title1, 28, lines);
			int doit = JOptionPane.showConfirmDialog(parent, label,
				FabricTreeControl.getResource("FlashLoad.title"),
				JOptionPane.YES_NO_OPTION);
			if (doit == JOptionPane.YES_OPTION) {
				// Set before the request so the resulting reset event is reported by this
				// faceplate.
				kickedOffSwitchReset = true;
				if (ndcla)
					sb2.hotReset();
				else
					sb2.reset();
			}
		}
		else if (source == activateFirmwareMenuItem) {
			// The cast assumes a Sanbox2; the menu offers this item only for Sanbox2. The
			// confirmation text is built from the pending version, the reset kind, and whether a
			// pending image differs from flash.
			Sanbox2 sb2 = (Sanbox2)fcSwitch;
			String pendingVersion = sb2.getPendingVersionString();
			String flashVersion = sb2.getFlashVersionString();
			Date pendingTimeStamp = sb2.getPendingTimestamp();
			Date flashTimeStamp = sb2.getFlashTimestamp();

			String formatString = FabricTreeControl.getResource("ActivateFw.pendingVerFmt");
			MessageFormat mf = new MessageFormat(formatString);
			pendingVersion = sb2.getPendingVersionString();
			// With no pending version the text starts directly with the reset note; otherwise the
			// formatted version line and a blank line come first.
			StringBuffer sb = new StringBuffer((pendingVersion == null) ? "" : mf.format(new Object [] {pendingVersion}) + "\n\n");
			int lines = 5;
			boolean ndcla = sb2.canNdcla();
			if (ndcla) {
				sb.append(FabricTreeControl.getResource("ActivateFw.hotReset"));
				lines = 19;
			}
			else {
				sb.append(FabricTreeControl.getResource("ActivateFw.reset"));
			}
			sb.append("\n\n");
			// A pending image counts as different when the version or timestamp is missing or
			// differs from flash. Example: equal versions and equal timestamps choose noPendingVer
			// and add 2 lines, giving 7 for a plain reset or 21 for a hot reset.
			if (pendingVersion == null ||
						 !pendingVersion.equals(flashVersion) ||
						 pendingTimeStamp == null || !pendingTimeStamp.equals(flashTimeStamp)) {
				sb.append(FabricTreeControl.getResource("ActivateFw.continue"));
			}
			else {
				sb.append(FabricTreeControl.getResource("ActivateFw.noPendingVer"));
				lines += 2;
			}
			JLabel label = new QMultiLineLabel(parent, sb.toString(), 28, lines);
			int doit = JOptionPane.showConfirmDialog(parent, label,
				FabricTreeControl.getResource("ActivateFw.title"),
				JOptionPane.YES_NO_OPTION);
			if (doit == JOptionPane.YES_OPTION) {
				kickedOffSwitchReset = true;
				if (ndcla)
					sb2.hotReset();
				else
					sb2.reset();
			}
		}
		else if (source == firmwareFallbackMenuItem && fcSwitch instanceof Sanbox2) {
			Sanbox2 sb2 = (Sanbox2)fcSwitch;
			// After the fallback dialog closes, a reset is offered only if fallbackCompleted
			// reports true, using a hot reset when the switch supports it.
			if (firmwareFallbackDialogSB2 == null) {
				firmwareFallbackDialogSB2 = new FirmwareFallbackDialogSanbox2(parent, true, sb2);
			}
			else
				firmwareFallbackDialogSB2.resetDialog(sb2);

			firmwareFallbackDialogSB2.setVisible(true);
			if (firmwareFallbackDialogSB2.fallbackCompleted()) {
				// ask whether switch should be reset or not.
				title1 = FabricTreeControl.getResource("FirmwareFallback.title");
				String msg;
				boolean ndcla = sb2.canNdcla();
				int lines = 6;
				if (ndcla) {
					msg = FabricTreeControl.getResource("FirmwareFallback.hotResetRequired");
					lines = 19;
				}
				else {
					msg = FabricTreeControl.getResource("FirmwareFallback.resetRequired");
				}
				JLabel label = new QMultiLineLabel(parent, msg, 28, lines);
				int doit = JOptionPane.showConfirmDialog(parent, label,
					title1, JOptionPane.YES_NO_OPTION);
				if (doit == JOptionPane.YES_OPTION) {
					kickedOffSwitchReset = true;
					if (ndcla)
						sb2.hotReset();
					else
						sb2.reset();
				}
			}

		}
		else if  ((source == extCreditWizardMenuItem || source == extCreditWizardItem) 
				   && fcSwitch instanceof Sanbox2) {
			// A SwitchBlade gets no wizard; returning here also skips fireCleanup at the end.
			if (fcSwitch instanceof SwitchBlade)
				return;
			// Sanbox8000 has its own wizard class, checked before the general Sanbox2 one.
			if (fcSwitch instanceof Sanbox8000) {
				if (extCreditWizardSB8000 == null)
					extCreditWizardSB8000 = new ExtCreditWizardSanbox8000(parent, (Sanbox8000)fcSwitch);
				else
					extCreditWizardSB8000.resetWizard((Sanbox8000)fcSwitch);
				extCreditWizardSB8000.start();
			}
			else  {

				if (extCreditWizardSB2 == null)
					extCreditWizardSB2 = new ExtCreditWizardSanbox2(parent, (Sanbox2)fcSwitch);
				else
					extCreditWizardSB2.resetWizard((Sanbox2)fcSwitch);
				extCreditWizardSB2.start();
			}
		}
		else if (source == userAccountsMenuItem && fcSwitch instanceof Sanbox2) {
			if (userAccountDialogSB2 == null)
				userAccountDialogSB2 = new UserAccountDialogSanbox2(parent, true, (Sanbox2)fcSwitch);
			else
				userAccountDialogSB2.resetDialog((Sanbox2)fcSwitch);

			userAccountDialogSB2.setVisible(true);

		}
		else if (source == hotSwapWizardMenuItem && fcSwitch instanceof Sanbox8000Sml) {
			if (hotSwapWizard == null) 
				hotSwapWizard= new HotSwapWizard(parent, (Sanbox8000Sml)fcSwitch);
			else
				hotSwapWizard.resetWizard((Sanbox8000Sml)fcSwitch);
			hotSwapWizard.start();
		}
		else if (source == setDateTimeMenuItem && fcSwitch instanceof Sanbox2) {
			if (dateTimeDialogSB2 == null)
				dateTimeDialogSB2 = new DateTimeDialogSanbox2(parent, true, (Sanbox2)fcSwitch);
			else
				dateTimeDialogSB2.resetDialog((Sanbox2)fcSwitch);

			dateTimeDialogSB2.setVisible(true);
		}
		else if (source == tempThresholdMenuItem && (fcSwitch instanceof Sanbox2)
				&& !(fcSwitch instanceof Sanbox8000)) {
			if (tempMonitoringDialogSB2 == null)
				tempMonitoringDialogSB2 = new TempMonitoringDialogSanbox2(parent, true, (Sanbox2)fcSwitch);
			else
				tempMonitoringDialogSB2.resetDialog((Sanbox2)fcSwitch);

			tempMonitoringDialogSB2.setVisible(true);

		}
		else if (source == toggleBeaconMenuItem && (fcSwitch instanceof SanboxChassis)) {
			// 0 = beacon off, 1 = beacon on
			switch (((SanboxChassis)fcSwitch).getSwitchBeaconStatus()) {
				// Off turns the beacon on; on and any other status turn it off. The check mark is
				// then set by receiveEvent from the status the switch reports.
				case 0:
						((SanboxChassis)fcSwitch).applyBeaconToggle(true);
						break;
				case 1:
						((SanboxChassis)fcSwitch).applyBeaconToggle(false);
						break;
			    default:
				((SanboxChassis)fcSwitch).applyBeaconToggle(false);
				break;
			}
		}
		else if (source == switchArchiveMenuItem) {
			archiveSwitch();
		}
		else if (source == switchRestoreMenuItem) {
			restoreSwitch();
		}
		else if (source == hotResetMenuItem) {
			// Hot reset uses a taller 18-line warning and needs the chassis to be a Sanbox2Sml for
			// the cast.
			title1 = FabricTreeControl.getResource("AbstractFaceplate.hotResetWarning");
			JLabel label = new QMultiLineLabel(parent, title1, 28, 18);
			int doReset = JOptionPane.showConfirmDialog(parent, label, resetSwitchMenuItem.getText(), JOptionPane.YES_NO_OPTION);
			boolean okyReset = (doReset == JOptionPane.YES_OPTION);
			if (okyReset) {
				if( fcSwitch instanceof SanboxChassis){
					// set reset flag to true
					kickedOffSwitchReset = true;
					((Sanbox2Sml)fcSwitch).hotReset();
				}
			}
		}
		else if (source == resetSwitchMenuItem || source == warmResetMenuItem
							|| source	== hardResetMenuItem) {

			title1 = FabricTreeControl.getResource("AbstractFaceplate.resetWarning");
			JLabel label = new QMultiLineLabel(parent, title1);
			int doReset = JOptionPane.showConfirmDialog(parent, label, resetSwitchMenuItem.getText(), JOptionPane.YES_NO_OPTION);
			boolean okyReset = (doReset == JOptionPane.YES_OPTION);
			if (okyReset) {
				if( fcSwitch instanceof SanboxChassis){
					// set reset flag to true
					kickedOffSwitchReset = true;
					// Hard reset calls hardReset on Sanbox2Sml; warm reset and the single reset
					// item both call reset on the chassis.
					if (source == hardResetMenuItem) 
						((Sanbox2Sml)fcSwitch).hardReset();
					else
						((SanboxChassis)fcSwitch).reset();
				}
			}


		}
		else if (source == configureTrapsMenuItem) {

			if( fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox){
				TrapConfigDialogSanbox dlg = new TrapConfigDialogSanbox(parent, (Sanbox)fcSwitch);
				dlg.setVisible(true);
			}
		}
		else if (source == configureAlarmThresholdMenuItem) {
			if( fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox2){
				TrapConfigDialogSanbox2 dlg = new TrapConfigDialogSanbox2(parent, (Sanbox2)fcSwitch);
				dlg.setVisible(true);
			}
		}
		else if (source == clearTrapLogMenuItem) {
			if( fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox){
				int doClear = JOptionPane.showConfirmDialog(parent,
						FabricTreeControl.getResource("AbstractFaceplate.clearTrapLogMessage"),
						clearTrapLogMenuItem.getText(),
						JOptionPane.YES_NO_OPTION);
				boolean okyClear = (doClear == JOptionPane.YES_OPTION);

				if (okyClear)
					((Sanbox)fcSwitch).clearTrapLog();
			}
		}


		else if (source ==  portPropertiesItem || source ==  portPropertiesMenuItem) {
			// Port properties acts on every selected port. For Sanbox2, a selection containing any
			// port numbered 1 to 14 on chassis types 33, 38, 41 or 42 opens the internal-port
			// dialog; any other Sanbox2 selection opens the Sanbox2 port dialog.
			Vector selectedPorts = getSelectedPorts();
			if (fcSwitch instanceof com.rennemex.device.fcfabric.SanboxChassis){
				if( fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox2){
					// internal ports of switch blade chassis types have their own dialog
                         if (internalPortsSelected() &&
                                  ((fcSwitch.getChassisType() == 33) ||
                                  (fcSwitch.getChassisType() == 38) ||
                                  (fcSwitch.getChassisType() == 41) ||
                                  (fcSwitch.getChassisType() == 42)))  {
							if (internalPortPropertiesDialogSwitchblade == null)
								internalPortPropertiesDialogSwitchblade = new InternalPortPropertiesDialogSwitchblade(parent, true, 
							    (SanboxChassis)fcSwitch, selectedPorts);
							else
								internalPortPropertiesDialogSwitchblade.resetDialog((SanboxChassis)fcSwitch, selectedPorts);
							internalPortPropertiesDialogSwitchblade.show();	
                        } else {
							if (portPropertiesDialogSB2 == null)
								portPropertiesDialogSB2 = new PortPropertiesDialogSanbox2(parent, true, 
			    				(SanboxChassis)fcSwitch, selectedPorts);
							else 
								portPropertiesDialogSB2.resetDialog((SanboxChassis)fcSwitch, selectedPorts);

							portPropertiesDialogSB2.show();
						}
				}
				else if( fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox){
					// check for Donor
					Iterator it = selectedPorts.iterator();
					while (it.hasNext()) {
					    // For a Sanbox, a selected port whose current type is 6, labelled donor by
					    // getPortTypeString, stops the command with an error before any dialog
					    // opens. The cast requires S43Port ports.
					    S43Port port = (S43Port) it.next();
					    if (port.getPortStates() != null && port.getPortStates().getPortType() == 6) {
							PopupDialog.showDialog(parent, 3,
					    FabricTreeControl.getResource("AbstractFaceplate.donorPortSelectedError"));
					    	return;
						}
					}
					
					if (portPropertiesDialogSB == null)
						portPropertiesDialogSB = new PortPropertiesDialogSanbox(parent, true, 
			    			(SanboxChassis)fcSwitch, selectedPorts);
					else 
						portPropertiesDialogSB.resetDialog((SanboxChassis)fcSwitch, selectedPorts);

					portPropertiesDialogSB.show();

				}
			}
		}

		else if (source ==  portNameItem || source == portNameMenuItem) {
			if( fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox2){
				// Uses the first selected port; fireSelectionChanged enables the name items only
				// when exactly one port is selected.
				S16Port port= (S16Port)getSelectedPorts().elementAt(0);
				if (portNameDialogSB2 == null) 
					portNameDialogSB2 = new PortNameDialogSanbox2(parent, true, (SanboxChassis)fcSwitch, port);
				else  {
					portNameDialogSB2.resetDialog((SanboxChassis)fcSwitch, port);
				}
				portNameDialogSB2.show();
			}
		}



		else if (source == portDiagnosticItem || source == portDiagnosticMenuItem) {
			doPortTestDialog(parent, fcSwitch, getSelectedPorts(), false);
		}

		else if (source == resetPortMenuItem) {

			boolean reset = true;
			// Port reset is refused for anything but a Sanbox2, and an empty selection does
			// nothing. One confirmation covers all selected ports, which are then reset one by
			// one.
			if (!(fcSwitch instanceof Sanbox2)) {
				PopupDialog.showDialog(parent, 3,FabricTreeControl.getResource("AbstractFaceplate.portResetUnavailable"));
				return;
			}

			Vector selectedPorts = getSelectedPorts();

			if (selectedPorts != null && selectedPorts.size() > 0) {
				reset = PopupDialog.showDialog(parent, 1, FabricTreeControl.getResource("AbstractFaceplate.portResetDisrupt"));
				if (reset) {
					int size = selectedPorts.size();
					for (int i = 0; i < size; i++) {
						FCPort port = (FCPort)selectedPorts.elementAt(i);
						((Sanbox2) fcSwitch).resetPort(port.getPortNumber());
					}
				}
			}

		}

		else if (source == refreshSwitchItem)
			fireDoRefresh();
		else if (source == selectAllPortsItem)
			selectAllPorts();
		else if (source == resetDefaultZoningMenuItem)
			resetDefaultZoning();
		
		// Listeners clear popup state and the panel repaints; branches that returned early skip
		// this.
		fireCleanup();

	}


	/**
	 * the port test dialog pane.
	 *
	 * @param parent the parent frame
	 * @param ports the ports to be tested
	 */

	public static void doPortTestDialog(JFrame parent, Chassis chassis,
					Vector ports /* 0 or 1 ports */,
					boolean isMultiport) {
		// Tests the first port in the Vector, or the chassis's first port when the Vector is
		// empty. Sanbox2 firmware version 2 uses the 1_03 dialog and any other version the 1_04
		// dialog; a Sanbox uses its own dialog without the multiport flag; any other chassis shows
		// nothing.
		FCPort port;

		if (ports.size() >= 1) {
			port = (FCPort)ports.elementAt(0);

		} else {
			port = chassis.getFirstPort();
		}

		if ( chassis instanceof com.rennemex.device.fcfabric.Sanbox2) {
			if ( ((com.rennemex.device.fcfabric.Sanbox2)chassis).getFirmwareVersion() == 2)
				(new PortTestDialogSanbox2_1_03(parent, true, (SanboxChassis)chassis, port, isMultiport)).show();
			else
				(new PortTestDialogSanbox2_1_04(parent, true, (SanboxChassis)chassis, port, isMultiport)).show();
		} else if ( chassis instanceof com.rennemex.device.fcfabric.Sanbox) {
			(new PortTestDialogSanbox(parent, true, (SanboxChassis)chassis, port)).show();
		}
	}
	
	/**
	 * properties for selected ports
	 *
	 * @param frame main frame for popup dialog
	 * @param ports ports to be considered
	 */

	public static void doPortProperties(JFrame frame, Chassis chassis, Vector ports) {

	}

	/**
	 * The clicked JCheckBoxMenuItem has already flipped itself, so this only repairs the group.
	 * Example: Modes is current and States is clicked; Modes is cleared and States becomes
	 * current. Clicking the current item unchecks it in Swing, and item equal to currentView
	 * checks it again, so one view stays checked.
	 */
	private void toggleViewItem(JCheckBoxMenuItem item) {
		currentView.setSelected(item == currentView);
		currentView = item;
		
	}

	/**
	 * Exports the text that nameServerPanel builds, under the frame title.
	 */
	private void exportNameServer() {
		SbmUtilities.export(SbmUtilities.getFrame(this),
				VendorProperties.getFrameTitle(),
				nameServerPanel.exportData(null));
	}

	/**
	 * The document is built before the file is chosen, so missing switch data stops the archive
	 * with a message and no file dialog. The chosen name gets .xml appended when missing, an
	 * existing file needs confirmation, and the XML is written with newlines and a four-space
	 * indent.
	 */
	private void archiveSwitch() {
		JFrame parent = SbmUtilities.getFrame(this);
		SanboxChassis chassis = (SanboxChassis)fcSwitch;

		String wd = UserPreferences.getInstance().getWorkingDirectory();

		QFileChooser fc = new QFileChooser(wd);
		StringFileFilter ff = new StringFileFilter(".xml");
		fc.setFileFilter(ff); 
		fc.addChoosableFileFilter(ff); 

		SanboxChassisArchiver archiver = chassis.getArchiver();
		JDocument document = new JDocument();
		try {
			archiver.archiveSwitch(chassis, document);
		} catch( IllegalArgumentException e ){
			JOptionPane.showMessageDialog(parent,FabricTreeControl.getResource("AbstractFaceplate.missingInformation"));
			return;
		}

		if (fc.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {

			String filename = fc.getSelectedFile().toString();

			if (filename != null) {
				if (!filename.endsWith(".xml"))
					filename += ".xml";
				File file = new File(filename);
				if (file.exists()) {
					int response;
					response = JOptionPane.showConfirmDialog(parent,
							FabricTreeControl.getResource("AbstractFaceplate.theFile") + " " + filename + " " +
								FabricTreeControl.getResource("AbstractFaceplate.overwriteIt"),
							FabricTreeControl.getResource("AbstractFaceplate.archiveTitle"),
							JOptionPane.YES_NO_OPTION);
					// Only an explicit No cancels; any other answer writes over the file.
					if (JOptionPane.NO_OPTION == response)
						return;
				}
				// Wait cursor during the write; the outer finally restores it and the inner
				// finally closes the stream, on success or IOException alike.
				Cursor oldCursor = parent.getCursor();
				parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				try {
					XMLOutputter writer = new XMLOutputter();
					writer.setNewlines(true);
					writer.setIndent("    ");
					FileOutputStream out = new FileOutputStream(filename);
					try {
						writer.output(document, out);
					} finally {
						out.close();
					}
				} catch (IOException ioe) {
					JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("AbstractFaceplate.errorWriting") + " "
						+ ioe.getMessage(), FabricTreeControl.getResource("AbstractFaceplate.archiveTitle"),
						JOptionPane.ERROR_MESSAGE);
				} finally {
					parent.setCursor(oldCursor);
				}
			}
		}
	}

	/**
	 * Restore needs a switch discovered by IP address; beyond that only Sanbox2 opens the restore
	 * dialog, and other types return without a message.
	 */
	private void restoreSwitch() {
		// only a switch discovered by its IP address can be restored
		com.rennemex.device.fcfabric.SanboxChassis schass = (SanboxChassis)fcSwitch;
		if (!schass.getDiscoveredByIpAddress()) {
			JOptionPane.showMessageDialog(SbmUtilities.getFrame(this), FabricTreeControl.getResource("AbstractFaceplate.nonConnectionSwitch"));
			return;
		}
		
		JFrame parent = SbmUtilities.getFrame(this);
		if (fcSwitch instanceof Sanbox2) {
			RestoreDialogSanbox2 dlg = new RestoreDialogSanbox2(parent, true, (com.rennemex.device.fcfabric.Sanbox2)fcSwitch);
			dlg.setVisible(true);
			
		}
	}

	/**
	 * Casts to Sanbox; the export item is added to the menu only for Sanbox switches. The text
	 * from decodeLog is exported the same way as the name server data.
	 */
	private void exportTrapLog() {
		Sanbox sbox = (Sanbox)fcSwitch;
		String log = sbox.decodeLog();
		SbmUtilities.export(SbmUtilities.getFrame(this), VendorProperties.getFrameTitle(), log);
	}


	/**
	 * Asks OK or Cancel. A dialog closed without a choice leaves a null value and returns without
	 * a reset; Cancel returns too. The flag is set before the request so receiveEvent reports this
	 * reset's result.
	 */
	private void resetDefaultZoning() {

		String s1 = FabricTreeControl.getResource("AbstractFaceplate.resetDefZonesOk");
		String s2 = new StringBuffer(64).append(VendorProperties.getFrameTitle()).append(" - ").append(FabricTreeControl.getResource("AbstractFaceplate.resetDefaultZoning")).toString();
		JOptionPane optionPane = new JOptionPane(s1,JOptionPane.INFORMATION_MESSAGE,JOptionPane.OK_CANCEL_OPTION);
		JDialog dialog = optionPane.createDialog(this,s2);
		dialog.setResizable(false);
		dialog.show();
		Object selectedValue = optionPane.getValue();
		if (selectedValue == null || !(selectedValue instanceof Integer))
			return;
		if (((Integer)selectedValue).intValue() == JOptionPane.CANCEL_OPTION) {
			return;
		}
		resettingDefZoning = true;
		if (fcSwitch instanceof SanboxChassis) {
			((SanboxChassis)fcSwitch).resetDefaultZoning();
		}

	}

	/**
	 * All three must hold: a SanboxChassis whose overall status is not 3, a zoning database
	 * current with the switch, and a login level of 0, 2 or 3. Example: a level-1 login gets false
	 * even with current zoning data.
	 */
	public boolean zoningAllowed() {
		if (fcSwitch instanceof com.rennemex.device.fcfabric.SanboxChassis) {
			if ((fcSwitch.getOverallStatus() != 3) &&
    			(( com.rennemex.device.fcfabric.SanboxChassis)fcSwitch).getEportZoningDb().getCurrentWithSwitch()) {
    			if ((fcSwitch.getComAgent().getLoginInfo().getLevel() == 2) ||
				(fcSwitch.getComAgent().getLoginInfo().getLevel() == 0) ||
    			(fcSwitch.getComAgent().getLoginInfo().getLevel() == 3))
					return true;
			}
		}
		return false;
	}

	/**
	 * An IllegalArgumentException while building the dialog is reported as missing information
	 * through the event thread.
	 */
	public void doEditZoningConfig() {
		if (fcSwitch instanceof com.rennemex.device.fcfabric.SanboxChassis) {
			JFrame parent = SbmUtilities.getFrame(this);
			SanboxChassis sbox = (com.rennemex.device.fcfabric.SanboxChassis)fcSwitch;
			try {
				ZoningConfigDialog dlg = new ZoningConfigDialog(parent, sbox);
				dlg.setVisible(true);
			} catch( IllegalArgumentException e ){
				SwingUtilities.invokeLater(new DisplayMessageRunnable(FabricTreeControl.getResource("AbstractFaceplate.missingInformation")));
			}
		}
	}

	/**
	 * Zoning is edited on a clone of the database. When the stored database had read errors the
	 * user must confirm before editing. Building the dialog may throw IllegalArgumentException,
	 * which is printed and reported as not all data read.
	 */
	public void doZoning() {
		if (fcSwitch instanceof com.rennemex.device.fcfabric.SanboxChassis) {
			JFrame parent = SbmUtilities.getFrame(this);
			SanboxChassis sbox = (com.rennemex.device.fcfabric.SanboxChassis)fcSwitch;
			Zones originalZoningDb = sbox.getEportZoningDb();
			if  (zoningAllowed() == false)
				SwingUtilities.invokeLater(new DisplayMessageRunnable(FabricTreeControl.getResource("AbstractFaceplate.missingInformation")));
			else {
				if (originalZoningDb.getErrorReading()) {
				    int result = JOptionPane.showConfirmDialog(parent,
							FabricTreeControl.getResource("AbstractFaceplate.editWithErrorInZoning"),
							FabricTreeControl.getResource("AbstractFaceplate.editZoning"),
							JOptionPane.YES_NO_OPTION);
					if (result != JOptionPane.YES_OPTION)
						return;
				}
				
				try {
					Fabric fabric = FabricList.getFabric(sbox);
					ZoningDialog dlg = ZoningDialog.zoningDialogFactory(parent, fabric, sbox, (Zones)originalZoningDb.clone(), true);
					if (sbox instanceof com.rennemex.device.fcfabric.Sanbox)
						dlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.zoningDialogSanboxHelp"));
					else if (fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox8000)
						dlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.zoningDialogSanbox8000Help"));
					else if (fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox2)
						dlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.zoningDialogSanbox2Help"));
					dlg.setVisible(true);
				} catch( IllegalArgumentException e ){
					e.printStackTrace();
					SwingUtilities.invokeLater(new DisplayMessageRunnable(FabricTreeControl.getResource("AbstractFaceplate.notAllDataRead")));
				}
			}
		}
	}

	///////////////////////////////////////////////////////////////////
	// Listeners stuff
	///////////////////////////////////////////////////////////////////


	/**
	 * Get the status of the power supplies in this chassis.
	 *
	 * @return a description of the power supply status
	 */

	protected String getPowerSupplyStatus() {
		String s = null;

		// Status starts at 4 when there are no supplies. Otherwise the loop keeps the highest
		// status seen, but once it holds 3 the next supply replaces it. Example: 0, 2, 1 gives 2,
		// critical; 1, 3 gives 3, shown as unknown; 3, 1 gives 1, warning; no supplies gives 4, no
		// sensors.
		int status = 4;
		int numPS = fcSwitch.getPowerSupplyCount();
		if (numPS == 0)
			status = 4;
		else {
			status = -1;
			for (int i = 0; i < numPS; i++) {
				int curPsStatus = fcSwitch.getPowerSupplyStatus(i);
				if (status != 3)
					status = Math.max(curPsStatus, status);
				else
					status = curPsStatus;
			}
		}

		switch (status) {
		default:
			s = FabricTreeControl.getResource("AbstractFaceplate.powerStatusUnknown");
			break;
		case 0:
			s = FabricTreeControl.getResource("AbstractFaceplate.powerStatusOk");
			break;
		case 1:
			s = FabricTreeControl.getResource("AbstractFaceplate.powerStatusWarning");
			break;
		case 2:
			s = FabricTreeControl.getResource("AbstractFaceplate.powerStatusCritical");
			break;
		case 4:
			s = FabricTreeControl.getResource("AbstractFaceplate.powerStatusNoSensors");
			break;
		}
		return s;
	}

	Vector getListeners() { return listeners; }

	/**
	 * The given Vector is used as is, so this faceplate and the caller share it; null installs a
	 * new empty Vector so the fire methods never meet null.
	 */
	void setListeners(Vector listeners) {
		if (listeners != null) {
			this.listeners = listeners;
		} else {
			this.listeners = new Vector();
		}
	}

	public void removeListener(FaceplateListener listener) {
		// Removing a listener that is not registered does nothing.
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public void addListener(FaceplateListener listener) {
		// A listener is added once; repeating the call does not make it notified twice.
		if (! listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	/**
	 * Every listener receives the same Vector of selected ports. Then the port items are enabled
	 * from its size: reset, properties and diagnostics need at least one port, the symbolic name
	 * exactly one. Example: two selected ports enable properties but disable the name items.
	 */
	public void fireSelectionChanged() {

		int i;
		Vector v =getSelectedPorts();
		for (i = 0; i < listeners.size(); i++) {
			((FaceplateListener)listeners.elementAt(i)).portSelectionChanged(v);
		}
		
		// clean up menu items
		resetPortMenuItem.setEnabled(v.size() > 0);
		portPropertiesMenuItem.setEnabled(v.size() > 0);
		portPropertiesItem.setEnabled(v.size() > 0);
		portNameMenuItem.setEnabled(v.size() == 1);
		portNameItem.setEnabled(v.size() == 1);
		portDiagnosticMenuItem.setEnabled(v.size() > 0);
		portDiagnosticItem.setEnabled(v.size() > 0);
		repaint();
	}

	/**
	 * Each fire method calls one FaceplateListener method on every listener in registration order,
	 * then repaints.
	 */
	public void fireCleanup() {

		int i;
		for (i = 0; i < listeners.size(); i++) {
			((FaceplateListener)listeners.elementAt(i)).cleanupPopup();
		}
		repaint();
	}

	public void fireStatusChanged() {
		int i;
		for (i = 0; i < listeners.size(); i++) {
			((FaceplateListener)listeners.elementAt(i)).statusChanged();
		}
		repaint();
	}

	public void fireDoRefresh() {
		int i;
		for (i = 0; i < listeners.size(); i++) {
			((FaceplateListener)listeners.elementAt(i)).doRefresh();
		}
		repaint();
	}
	
	/**
	 * Shows one message box when run. The parent frame and title are taken when the runnable is
	 * built, so it can be built on any thread and run later on the event thread. The short form
	 * uses the frame title and an information icon; the long form titles the box as frame title,
	 * dash, specifier, and takes the given message type.
	 */
	class DisplayMessageRunnable implements Runnable {
		JFrame parent;
		String msg;
		int msgType = JOptionPane.INFORMATION_MESSAGE;
		JOptionPane optionPane = new JOptionPane();
		String series;
		public DisplayMessageRunnable(String msg) {
			this.parent = SbmUtilities.getFrame(AbstractFaceplate.this);
			this.msg = msg;
			series = VendorProperties.getFrameTitle();
		}
		public DisplayMessageRunnable(String dialogSpecifier, String msg, int msgType) {
			this.parent = SbmUtilities.getFrame(AbstractFaceplate.this);
			this.msg = msg;
			series = new StringBuffer(64).append(VendorProperties.getFrameTitle()).append(" - ").append(dialogSpecifier).toString();
			this.msgType = msgType;
		}
		public void run() {
			JDialog dialog = optionPane.createDialog(parent,series);
			dialog.setResizable(false);
			// Message and type are set after createDialog, so pack resizes the dialog to fit them
			// before it shows.
			optionPane.setMessage(msg);
			optionPane.setMessageType(msgType);
			dialog.pack();
			dialog.show();
		}
	}

	/**
	 * Wraps repaint for invokeLater; setMode and receiveEvent post it to redraw after a change.
	 */
	class RepaintFaceplateClass implements Runnable{
		public void run(){
			repaint();
		}
	}

	protected void paintFaceplate(Graphics g) {
		if( faceplateIcon!=null ) {
			faceplateIcon.paintIcon(this, g, 0, 0);
		}
	}

	/**
	 * paint the faceplate and all ports
	 */

	public void paint(Graphics g) {

		// Draw order is background, image, ports, then power supplies, so ports and supply regions
		// lie over the image. Ports with a null rectangle are skipped. The supply loop uses this
		// panel's getPowerSupplyCount, not the chassis count.
		super.paint(g);
		paintFaceplate(g);
		if ((fcSwitch != null) && (fcSwitch instanceof com.rennemex.device.fcfabric.SanboxChassis)) {

			com.rennemex.device.fcfabric.SanboxChassis sb = (com.rennemex.device.fcfabric.SanboxChassis)fcSwitch;
			for ( int i = 0; i< sb.getPortCount(); i++ ) {
				Rectangle r = getPort(i);
				if( r != null ) {
					com.rennemex.device.fcfabric.FCPort prt = sb.getPort(i);
					prepareRenderer(m_PortRenderer, prt);
					m_RendererPane.paintComponent(g, m_PortRenderer, this, r.x, r.y, r.width, r.height, true);
				}
			}
			for( int i = 0; i<getPowerSupplyCount(); i++ ) {
				paintPowerSupply(i, g);
			}
		}
	}

	abstract public Rectangle getPort(int portNumber);
	abstract protected int getPowerSupplyCount();

	/**
	 * Default draws nothing; the region form below is available to overrides.
	 */
	protected void paintPowerSupply(int index, Graphics g) {
	}

	/**
	 * Paints one supply region from its status: an index past the chassis supply count is treated
	 * as 4 and filled black, 2 and 3 get a red box hatched with crossing diagonals 5 pixels apart,
	 * and other statuses leave the region untouched. The colour is restored at the end.
	 */
	protected void paintPowerSupply(int index, Graphics g, int region_x, int region_y, int region_width, int region_height) {
		com.rennemex.device.fcfabric.SanboxChassis sb = (com.rennemex.device.fcfabric.SanboxChassis)fcSwitch;
		Color oldColor = g.getColor();
		int sensorStatus = 4;
		if(index < sb.getPowerSupplyCount()) {
			sensorStatus = sb.getPowerSupplyStatus(index);
		}

		switch (sensorStatus) {
			case 4 :
				g.setColor(Color.black);
				g.fillRect(region_x, region_y, region_width, region_height);
				break;
			case 2 :
			case 3 :
			{
				g.setColor(Color.red);
				Shape temp = g.getClip();
				// Clip is widened by 1 because drawRect covers width plus 1 pixels; the hatch
				// lines are cut to the region by it.
				g.setClip(region_x, region_y, region_width+1, region_height+1);
				g.drawRect(region_x, region_y, region_width, region_height);
				// Starting one width left of the region lets the diagonals reach every corner.
				// Example: x 10, width 20, height 8 gives i from -10 up to 35 in steps of 5.
				for( int i = region_x - region_width ; i< region_x+region_width+region_height; i+=5) {
					g.drawLine(i, region_y, i+region_height, region_y+region_height);
					g.drawLine(i, region_y, i-region_height, region_y+region_height);
				}
				// Only the bounds of the old clip are restored, as a rectangle.
				g.setClip(temp.getBounds());
			} break;
		}

		g.setColor(oldColor);
		g.setPaintMode();
	}

	protected void paintLeds(Graphics g){
	}

	/**
	 * Codes 1 to 9 name a port type, 0 is unknown, and any other code, including negatives, reads
	 * as inactive.
	 */
	protected String getPortTypeString(int portType) {
		String portTypeString = new String();
		switch (portType) {
		case 1 :
			portTypeString = FabricTreeControl.getResource("AbstractFaceplate.fPort");
			break;
		case 2 :
			portTypeString = FabricTreeControl.getResource("AbstractFaceplate.flPort");
			break;
		case 3 :
			portTypeString = FabricTreeControl.getResource("AbstractFaceplate.tPort");
			break;
		case 4 :
			portTypeString = FabricTreeControl.getResource("AbstractFaceplate.slPort");
			break;
		case 5 :
			portTypeString = FabricTreeControl.getResource("AbstractFaceplate.tlPort");
			break;
		case 6 :
			portTypeString = FabricTreeControl.getResource("AbstractFaceplate.donorPort");
			break;
		case 7 :
			portTypeString = FabricTreeControl.getResource("AbstractFaceplate.ePort");
			break;
		case 8 :
			portTypeString = FabricTreeControl.getResource("AbstractFaceplate.gPort");
			break;
		case 9 :
			portTypeString = FabricTreeControl.getResource("AbstractFaceplate.glPort");
			break;
		case 0 :
			portTypeString = FabricTreeControl.getResource("AbstractFaceplate.unknown");
			break;
		default :
			portTypeString = FabricTreeControl.getResource("AbstractFaceplate.inactivePort");
			break;
		};

		return portTypeString;
	}

	protected String getPortModeString(com.rennemex.device.fcfabric.FCPort port) {
		String portModeString = "";

		PortStates portStates = port.getPortStates();
		if (portStates != null) {
			// The current type is shown when it is 1 to 9; otherwise the configured type is used.
			// Example: current 0 and configured 7 show the ePort text. Without states the result
			// is unknown.
			switch (portStates.getPortType()) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				portModeString = getPortTypeString(portStates.getPortType());
				break;
			default:
				portModeString = getPortTypeString(portStates.getConfigPortType());
			}
		} else {
			portModeString = getPortTypeString(0);
		}

		return portModeString;
	}

	/**
	 * Only an S16Port set to admin speed 3 uses the long auto text; everything else uses the short
	 * mapping.
	 */
	public static String getLongAdminPortSpeedString(FCPort fcPort) {
		String s;
		if (fcPort instanceof S16Port && ((S16Port)fcPort).getAdminPortSpeed() == 3)
			s = AUTO_SPEED_PORT_LONG;
		else
			s = getAdminPortSpeedString(fcPort);
		return s;
	}

	/**
	 * Ports that are not S16Port always read as one gig. An S16Port maps 1, 2 and 3 to the one
	 * gig, two gig and auto labels; 0 and other codes keep unknown.
	 */
	public static String getAdminPortSpeedString(FCPort fcPort) {
		String s = FabricTreeControl.getResource("AbstractFaceplate.unknown");
		if (fcPort instanceof S16Port) {
			int speed = ((S16Port)fcPort).getAdminPortSpeed();
			switch (speed) {
			case 1:
				s = ONE_GIG_PORT;
				break;
			case 2:
				s = TWO_GIG_PORT;
				break;
			case 3:
				s = AUTO_SPEED_PORT;
				break;
			case 0:
			default:
				;
			}
		}
		else
			s = ONE_GIG_PORT;
		return s;
	}

	public static String getLongOperPortSpeedString(FCPort fcPort) {
		String s;
		if (fcPort instanceof S16Port && ((S16Port)fcPort).getOperationalPortSpeed() == 3)
			s = AUTO_SPEED_PORT_LONG;
		else
			s = getOperPortSpeedString(fcPort);
		return s;
	}

	/**
	 * Same mapping on the operational speed, with 4 shown as not installed.
	 */
	public static String getOperPortSpeedString(FCPort fcPort) {
		String s = FabricTreeControl.getResource("AbstractFaceplate.unknown");
		if (fcPort instanceof S16Port) {
			int speed = ((S16Port)fcPort).getOperationalPortSpeed();
			switch (speed) {
			case 1:
				s = ONE_GIG_PORT;
				break;
			case 2:
				s = TWO_GIG_PORT;
				break;
			case 3:
				s = AUTO_SPEED_PORT;
				break;
			case 4:
				s = NOT_INSTALLED_STR;
				break;
			case 0:
			default:
				;
			}
		}
		else
			s = ONE_GIG_PORT;
		return s;
	}

	/**
	 * Unknown unless the port has states and the chassis is a Sanbox2 or Sanbox. Both use the same
	 * table, except that Sanbox2 treats operational state 5 like 2; for those it reads the active
	 * admin state: 1 inactive, 2 off, anything else unknown.
	 */
	protected String getPortStateString(com.rennemex.device.fcfabric.FCPort port) {
		String portStateString = FabricTreeControl.getResource("AbstractFaceplate.unknown");

		PortStates portStates = port.getPortStates();
		if (portStates == null) {
			return (portStateString);
		}

		if (fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox2) {

			switch (portStates.getOperationalAdminState()) {
			case 1:
				portStateString = FabricTreeControl.getResource("AbstractFaceplate.portOn");
				break;
			case 2:
			case 5:
				switch (portStates.getActiveAdminState()) {
				case 1:
					portStateString = FabricTreeControl.getResource("AbstractFaceplate.inactivePort");
					break;
				case 2:
					portStateString = FabricTreeControl.getResource("AbstractFaceplate.portOff");
					break;
				}
				break;
			case 3:
				portStateString = FabricTreeControl.getResource("AbstractFaceplate.portTest");
				break;
			case 4:
				portStateString = FabricTreeControl.getResource("AbstractFaceplate.portDown");
				break;
			case 6:
				portStateString = FabricTreeControl.getResource("AbstractFaceplate.portIsolated");
				break;
			default:
				break;
			}
		}
		else if (fcSwitch instanceof com.rennemex.device.fcfabric.Sanbox) {

			switch (portStates.getOperationalAdminState()) {
			case 1:
				portStateString = FabricTreeControl.getResource("AbstractFaceplate.portOn");
				break;
			case 2:
				switch (portStates.getActiveAdminState()) {
				case 1:
					portStateString = FabricTreeControl.getResource("AbstractFaceplate.inactivePort");
					break;
				case 2:
					portStateString = FabricTreeControl.getResource("AbstractFaceplate.portOff");
					break;
				}
				break;
			case 3:
				portStateString = FabricTreeControl.getResource("AbstractFaceplate.portTest");
				break;
			case 4:
				portStateString = FabricTreeControl.getResource("AbstractFaceplate.portDown");
				break;
			case 6:
				portStateString = FabricTreeControl.getResource("AbstractFaceplate.portIsolated");
				break;
			default:
				break;
			}
		}
		return (portStateString);
	}

	/**
	 * Gray when no states exist; otherwise normalColor for logged-in value 1 and inactiveColor for
	 * 0 or any other value.
	 */
	protected Color getPortStateColor(com.rennemex.device.fcfabric.FCPort port) {
		Color portStateColor = Color.gray;

		PortStates portStates = port.getPortStates();
                if (portStates != null) {
                        int chassisType = fcSwitch.getChassisType();
                        // 0 = logged off, 1 = logged on
                        switch (portStates.getLoggedIn()) {
                        case 0:
                                portStateColor = inactiveColor;
                                break;
                        case 1:
				portStateColor = normalColor;
                                break;
                        default:
                                portStateColor = inactiveColor;
                        }
		}
		return (portStateColor);
	}

	/**
	 * media view uses the same color as the port state
	 */

	protected Color getGbicModeColor(com.rennemex.device.fcfabric.FCPort port) {
		return getPortStateColor(port);
	}

	/**
	 * icon for the port's media, online or offline
	 */

	protected Icon getGbicIcon(com.rennemex.device.fcfabric.FCPort port) {
		// No states means no icon. Logged-in value 1 picks index 0, the online image; anything
		// else picks index 1.
		Icon icon = null;
		PortStates portStates = port.getPortStates();
		if (portStates != null) {
			int state;
			if (portStates.getLoggedIn() == 1)
				state = 0;
			else
				state = 1;
			icon = getGbicIcon(port, state);
		}
		return icon;
	}

	/**
	 * Subclasses may choose among getGBICIcon, getSFPIcon and getSFPIconV, passing the 0 or 1
	 * index through.
	 */
	protected abstract Icon getGbicIcon(com.rennemex.device.fcfabric.FCPort port, int index);

	/**
	 * calculates the large GBIC icon of a port
	 */

	protected Icon getGBICIcon(com.rennemex.device.fcfabric.FCPort port, int index) {
		// Large icon: media codes 0, 1, 2 and 4 are optical, 3 and 5 copper, all others get no
		// icon.
		Icon icon = null;

		switch (port.getGbicType()) {
		case 0:
		case 1:
		case 2:
		case 4:
			icon = opticalIcon[index];
			break;
		case 3:
		case 5:
			icon = copperIcon[index];
			break;
		default:
			break;
	
		}
		return icon;
	}

	/**
	 * Small icon: 6 joins the optical codes, 7 and 99 get no icon, and any unlisted code gets the
	 * unknown image.
	 */
	protected Icon getSFPIcon(com.rennemex.device.fcfabric.FCPort port, int index) {
		Icon icon = null;

		switch (port.getGbicType()) {
		case 0:
		case 1:
		case 2:
		case 4:
		case 6:
			icon = opticalSmallIcon[index];
			break;
		case 3:
		case 5:
			icon = copperSmallIcon[index];
			break;
		case 7:
		case 99:
			icon = null;
			break;
		default:
			icon = unknownSmallIcon[index];
			break;
	
		}
		return icon;
	}

	/**
	 * Vertical icon: like the small one, but 8 also gets no icon.
	 */
	protected Icon getSFPIconV(com.rennemex.device.fcfabric.FCPort port, int index) {
		Icon icon = null;

		switch (port.getGbicType()) {
		case 0:
		case 1:
		case 2:
		case 4:
		case 6:
			icon = opticalIconV[index];
			break;
		case 3:
		case 5:
			icon = copperIconV[index];
			break;
		case 7:
		case 8:
		case 99:
			icon = null;
			break;
		default:
			icon = unknownIconV[index];
			break;
	
		}
		return icon;
	}

	/**
	 * Each text view clears the icon first because the shared renderer may still hold one from the
	 * media view; the background always comes from the port's login state.
	 */
	protected void preparePortModeRenderer(javax.swing.JLabel p, com.rennemex.device.fcfabric.FCPort fcport) {
		p.setIcon(null);
		p.setText(getPortModeString(fcport));
		p.setBackground(getPortStateColor(fcport));
	}

	protected void preparePortStateRenderer(javax.swing.JLabel p, com.rennemex.device.fcfabric.FCPort fcport) {
		p.setIcon(null);
		p.setText(getPortStateString(fcport));
		p.setBackground(getPortStateColor(fcport));
	}

	protected void preparePortSpeedRenderer(javax.swing.JLabel p, com.rennemex.device.fcfabric.FCPort fcport) {
		p.setIcon(null);
		p.setText(getOperPortSpeedString(fcport));
		p.setBackground(getPortStateColor(fcport));
	}

	protected void prepareGbicModeRenderer(javax.swing.JLabel p, com.rennemex.device.fcfabric.FCPort fcport) {
		Icon icon = getGbicIcon(fcport);
		// With no icon the text is set to empty so no label from a text view is left over.
		if (icon == null) {
			p.setIcon(null);
			p.setText("");
		} else {
			p.setIcon(icon);
			p.setText(null);
		}
		p.setBackground(getGbicModeColor(fcport));
	}

	/**
	 * Prepares the specified renderer.
	 *
	 * @param p The renderer to prepare.
	 */
	protected void prepareRenderer(javax.swing.JLabel p, com.rennemex.device.fcfabric.FCPort fcport) {

		// Chooses the content by the shared mode; a mode outside the four codes leaves the
		// renderer as the previous port set it. The selection highlight uses the port's number as
		// the selection index, the same mapping as mouseReleased.
		switch (mode) {
		case VIEW_MODES:
			preparePortModeRenderer(p, fcport);
			break;
		case VIEW_STATES:
			preparePortStateRenderer(p, fcport);
			break;
		case VIEW_SPEEDS:
			preparePortSpeedRenderer(p, fcport);
			break;
		case VIEW_MEDIA:
			prepareGbicModeRenderer(p, fcport);
			break;
		}

		m_PortRenderer.setSelected(m_SelectionModel.isSelectedIndex(fcport.getPortNumber()));


		return;
	}

	/**
	 * Tooltip begins with the port's own text and a space, then adds detail for the view; the
	 * speeds view reuses the state tooltip, which already ends with the speed for an S16Port. Off
	 * any port, getLedTooltip decides, and its default null means no tooltip.
	 */
	public String getToolTipText(java.awt.event.MouseEvent e) {
		String tip = null;

		FCPort port = getPort(e.getX(),e.getY());
		if (port != null) {
			tip = new StringBuffer(64).append(port.toString()).append(" ").toString();
			switch (mode) {
			case VIEW_MODES:
				tip = new StringBuffer(64).append(tip).append(getPortModeTooltip(port)).toString();
				break;
			case VIEW_STATES:
				tip = new StringBuffer(64).append(tip).append(getPortStateTooltip(port)).toString();
				break;
			case VIEW_SPEEDS:
				tip = new StringBuffer(64).append(tip).append(getPortStateTooltip(port)).toString();
				break;
			case VIEW_MEDIA:
				tip = new StringBuffer(64).append(tip).append(getGbicModeTooltip(port)).toString();
				break;
			}
		} else {
			tip = getLedTooltip(e.getX(),e.getY());
		}
		return tip;
	}

	protected String getPortModeTooltip(com.rennemex.device.fcfabric.FCPort port) {
		String portModeString = "";

		PortStates portStates = port.getPortStates();
		if (portStates != null) {
			switch (portStates.getPortType()) {
			// Type 0 reads as inactive, 1 to 9 use the port dialog button labels, and any other
			// type leaves an empty string. An S16Port gets its operational speed appended.
			case 0:
				portModeString = FabricTreeControl.getResource("AbstractFaceplate.inactivePort");
				break;
			case 1:
				portModeString = FabricTreeControl.getResource("PortPropertiesDialog.fPortButton");
				break;
			case 2:
				portModeString = FabricTreeControl.getResource("PortPropertiesDialog.flPortButton");
				break;
			case 3:
				portModeString = FabricTreeControl.getResource("PortPropertiesDialog.tPortButton");
				break;
			case 4:
				portModeString = FabricTreeControl.getResource("PortPropertiesDialog.slPortButton");
				break;
			case 5:
				portModeString = FabricTreeControl.getResource("PortPropertiesDialog.tlPortButton");
				break;
			case 6:
				portModeString = FabricTreeControl.getResource("PortPropertiesDialog.donorPortButton");
				break;
			case 7:
				portModeString = FabricTreeControl.getResource("PortPropertiesDialog.ePortButton");
				break;
			case 8:
				portModeString = FabricTreeControl.getResource("PortPropertiesDialog.gPortButton");
				break;
			case 9:
				portModeString = FabricTreeControl.getResource("PortPropertiesDialog.glPortButton");
				break;
			}
		} else {
			portModeString = FabricTreeControl.getResource("AbstractFaceplate.unknown");
		}

		if (port instanceof com.rennemex.device.fcfabric.S16Port) {
			portModeString = new StringBuffer(64).append(portModeString).append(" ").append(getOperPortSpeedString(port)).toString();
		}

		return portModeString;
	}

	protected String getPortStateTooltip(com.rennemex.device.fcfabric.FCPort port) {
		// Defaults to off for states whose operational code is not listed; without states it is
		// unknown. Unlike getPortStateString, this table ignores chassis type and treats any
		// unlisted active admin state as off.
		String portStateString = FabricTreeControl.getResource("AbstractFaceplate.portOff");

		PortStates portStates = port.getPortStates();
		if ( portStates != null ) {
			switch (portStates.getOperationalAdminState()) {
			case 1:
				portStateString = FabricTreeControl.getResource("AbstractFaceplate.portOn");
				break;
			case 2:
				switch (portStates.getActiveAdminState()) {
				case 1:
					portStateString = FabricTreeControl.getResource("AbstractFaceplate.inactivePort");
					break;
				case 2:
					portStateString = FabricTreeControl.getResource("AbstractFaceplate.portOff");
					break;
				default:
					portStateString = FabricTreeControl.getResource("AbstractFaceplate.portOff");
				}
				break;
			case 3:
				portStateString = FabricTreeControl.getResource("AbstractFaceplate.portTest");
				break;
			case 4:
				portStateString = FabricTreeControl.getResource("AbstractFaceplate.portDown");
				break;
			case 6:
				portStateString = FabricTreeControl.getResource("AbstractFaceplate.portIsolated");
				break;
			}
		} else {
			portStateString = FabricTreeControl.getResource("AbstractFaceplate.unknown");
		}

		if (port instanceof com.rennemex.device.fcfabric.S16Port) {
			portStateString = new StringBuffer(64).append(portStateString).append(" ").append(getOperPortSpeedString(port)).toString();
		}

		return portStateString;
	}

	protected String getGbicModeTooltip(com.rennemex.device.fcfabric.FCPort port) {
		// Media description from SbmUtilities, with the operational speed appended for an S16Port.
		String gbicMode = SbmUtilities.getGbicModeString(port);
		if (port instanceof com.rennemex.device.fcfabric.S16Port) {
			gbicMode = new StringBuffer(64).append(gbicMode).append(" ").append(getOperPortSpeedString(port)).toString();
		}
		return gbicMode;
	}

	/**
	 * Default gives no tooltip away from the ports; subclasses may override it to describe what
	 * lies at a point.
	 */
	protected String getLedTooltip(int xParam, int yParam) {
		return null;
	}

}
