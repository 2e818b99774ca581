package com.rennemex.qms.fabric;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.propertyDialogs.FeaturesDialog;
import com.rennemex.qms.fabric.propertyDialogs.PortBindingDialog;
import com.rennemex.qms.fabric.security.SwitchBindingStateChangeDialog;
import com.rennemex.ui.QCheckBoxMenuItem;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.QRadioButtonMenuItem;
import com.rennemex.util.ImageLoader;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.font.TextLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;

// Base panel for a switch faceplate: menu actions, status icons, menu items
// and the view and dialog state.
public abstract class AbstractFaceplate extends JPanel implements MouseListener, ChassisEventListener, ActionListener {

	/**
	 * The status icons are loaded once when the class loads and are shared by every faceplate.
	 */
	static final ImageIcon UNKNOWN_ICON = new ImageIcon(ImageLoader.getImage("Status/Unknown.png"));
	static final ImageIcon WARNING_ICON = new ImageIcon(ImageLoader.getImage("Status/Warning.png"));
	static final ImageIcon CRITICAL_ICON = new ImageIcon(ImageLoader.getImage("Status/Critical.png"));
	static final ImageIcon FAULT_ICON = new ImageIcon(ImageLoader.getImage("Status/Fault.png"));
	static final ImageIcon NORMAL_ICON = new ImageIcon(ImageLoader.getImage("Status/Normal.png"));
	
	public static final Color SELECTION_COLOR = Color.cyan;
	/**
	 * HORIZ/VERT and NORTH..WEST are separate sets that share values, since HORIZ and NORTH are
	 * both 0. Do not compare a value from one set against the other.
	 */
	public static final int HORIZ = 0;
	public static final int VERT = 1;
	/**
	 * The directions run clockwise from 0 to 3. So (d + 1) % 4 turns right and (d + 2) % 4 gives
	 * the opposite side, for example EAST 1 + 2 = 3, which is WEST.
	 */
	public static final int NORTH = 0;
	public static final int EAST = 1;
	public static final int SOUTH = 2;
	public static final int WEST = 3;
	
	class FcTraceRouteAction extends AbstractAction {
		public FcTraceRouteAction() {
			// The label is read from resources once, when the action is built.
			super(FabricTreeControl.getResource("menu.fabric.fcTraceRoute"));
		}
		public void actionPerformed(ActionEvent e) {
			// The fabric is looked up again on every action, so the dialog always gets the fabric
			// fcSwitch belongs to now.
			Fabric fabric = FabricList.getFabric(fcSwitch);
			// The trace-route dialog is built on first use and then kept for the life of this
			// faceplate. Later calls reuse it and pass the fabric that is current at that moment.
			if (fcTraceRouteDialog == null) {
				Frame frame = SbmUtilities.getFrame(AbstractFaceplate.this);
				fcTraceRouteDialog = new FcTraceRouteDialog(frame);
			}
			fcTraceRouteDialog.show(fabric);
		}
	}

	class FeaturesAction extends AbstractAction {
		FeaturesAction() { 
			super(FabricTreeControl.getResource("AbstractFaceplate.featuresMenu")); 
		}
	
		public void actionPerformed(ActionEvent e) {
			// An unreachable switch gets only a popup message. The return skips building the
			// features dialog.
			if (!fcSwitch.isReachable()) {
				PopupDialog.showDialog(SbmUtilities.getFrame(AbstractFaceplate.this),
						3, FabricTreeControl.getResource("AbstractFaceplate.unableToPerform"));
				return;
			}
			Frame frame = SbmUtilities.getFrame(AbstractFaceplate.this);
			// This cast needs fcSwitch to be a Sanbox2. Any other Chassis type throws
			// ClassCastException here.
			FeaturesDialog dialog = new FeaturesDialog(frame, (Sanbox2) fcSwitch);
			// A new dialog is built on each action and never reused. clearReferences runs once
			// setVisible returns.
			dialog.setVisible(true);
			dialog.clearReferences();
		}
	}

	
	
	class ShowEventsAction extends AbstractAction {
		public ShowEventsAction() {
			super(FabricTreeControl.getResource("menu.view.showEvents"));
		}
	
		/**
		 * This variant takes the name directly and adds an icon loaded from the given path.
		 */
		public ShowEventsAction(String name, String iconPath) {
			super(name, new ImageIcon(ImageLoader.getImage(iconPath)));
		}
	
		public void actionPerformed(ActionEvent e) {
			// This is a static call. The event browser is shared, so every faceplate opens the
			// same one.
			SANsurferEventListener.setEventBrowserVisible(true);
		}
	}
	
	class ResetSecondaryCpuWarmAction extends AbstractAction {
		public ResetSecondaryCpuWarmAction() {
			super(FabricTreeControl.getResource("AbstractFaceplate.warmResetSecondary"));
		}
		
		public void actionPerformed(ActionEvent e) {
			String message = FabricTreeControl.getResource("AbstractFaceplate.resetSecondaryWarmTtl");
			// Nothing is reset unless shouldResetSecondaryCPU returns true for this message.
			if (shouldResetSecondaryCPU(message)) {
				// This cast needs fcSwitch to be a Thunder, or it throws ClassCastException. The
				// same holds for the hard reset action.
				Thunder sw = (Thunder) fcSwitch;
				// A warm reset uses resetBlade and the hard action uses hardResetBlade. Both
				// target the slot the switch reports as its secondary CPU.
				sw.resetBlade(sw.getSecondaryCPUSlot());
			}
		}
	}

	class ResetSecondaryCpuHardAction extends AbstractAction {
		public ResetSecondaryCpuHardAction() {
			super(FabricTreeControl.getResource("AbstractFaceplate.hardResetSecondary"));
		}
		
		public void actionPerformed(ActionEvent e) {
			String message = FabricTreeControl.getResource("AbstractFaceplate.resetSecondaryHardTtl");
			if (shouldResetSecondaryCPU(message)) {
				Thunder sw = (Thunder) fcSwitch;
				sw.hardResetBlade(sw.getSecondaryCPUSlot());
			}
		}
	}

	StackTopPanel stackTopPanel = null;

	/**
	 * Ports selected on this faceplate are tracked through this model.
	 */
	protected ListSelectionModel m_SelectionModel = new DefaultListSelectionModel();

	FaceplateListener faceplateListener;

	private Icon faceplateIcon = null;

	/**
	 * Every action reads this at the moment it fires. A null value makes those handlers throw
	 * NullPointerException.
	 */
	Chassis fcSwitch;

	protected QMenu exportMenu = new QMenu(FabricTreeControl.getResource("AbstractFaceplate.exportMenu"));
	private QMenuItem getSupportItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.getSupport"));

	// Popup menu.
	protected JPopupMenu popupMenu = new JPopupMenu();
	/**
	 * A Swing component can sit in only one container. So the popup items here and the menu items
	 * below are separate objects that share resource keys.
	 */
	protected QMenuItem	refreshSwitchItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.refreshSwitch"));
	protected QMenuItem selectAllPortsItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.selectAllPorts"));
	protected QMenuItem radiusItem =  new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.radiusServers"));
	protected QMenuItem	switchPropertiesItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.switchProperties"));
	protected QMenuItem servicesItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.services"));
	protected QMenuItem callHomeQueueMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.callHomeQueue"));
	protected QMenuItem callHomeProfilesMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.callHomeProfiles"));
	protected QMenuItem callHomeSetupMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.callHomeSetup"));
	protected QMenuItem callHomeTestMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.callHomeTest"));
	protected QMenuItem callHomeChangeOverMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.callHomeChangeOver"));
	protected QMenuItem securityChecklistItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.securityChecklist"));
	protected QMenuItem networkPropertiesItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.networkProperties"));
	protected QMenuItem snmpPropertiesItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.snmpProperties"));
	protected QMenuItem snmpv3PropertiesItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.snmpv3"));
	protected QMenuItem extCreditWizardItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.extCreditWizard"));
	protected QMenuItem portPropertiesItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portProperties"));
	protected QMenuItem portDiagnosticItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portDiagnostics"));
	protected QMenuItem portTapItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portTap"));
	protected QMenu enhancedPortTestPopupMenu = new QMenu(FabricTreeControl.getResource("AbstractFaceplate.enhancedPortTest"));
	private QMenuItem enhancedOnlinePortTestItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.nondisruptivePortTest"));
	private QMenuItem enhancedOfflinePortTestItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.disruptivePortTest"));

	// Menu items.
	private QMenuItem loadFirmwareMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.loadFirmware"));
	private QMenuItem activateFirmwareMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.activateFirmware"));
	private QMenuItem firmwareFallbackMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.firmwareFallback"));
	private QMenuItem extCreditWizardMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.extCreditWizard"));
	private QMenuItem userAccountsMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.userAccounts"));
	private QMenuItem setDateTimeMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.setDateTime"));
	private QCheckBoxMenuItem toggleBeaconMenuItem = new QCheckBoxMenuItem(FabricTreeControl.getResource("AbstractFaceplate.toggleBeacon"));
	private QMenuItem beaconDialogMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.beacons"));
	private QMenuItem resetSwitchMenuItem  = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.resetSwitch"));
	private QMenuItem hotResetMenuItem  = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.hotReset"));
	private QMenuItem warmResetMenuItem  = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.warmReset"));
	private QMenuItem hardResetMenuItem  = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.hardReset"));
	/**
	 * Field initializers run in order while the object is constructed, so this inner action is
	 * created before fcSwitch is set. That is fine because fcSwitch is read only in
	 * actionPerformed.
	 */
	QMenuItem featuresMenuItem  = new QMenuItem(new FeaturesAction());
	QMenu secondaryCPUMenu = new QMenu(FabricTreeControl.getResource("AbstractFaceplate.secondaryCPUMenu"));
	private QMenuItem ftFailoverMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.ftFailover"));
	private QMenuItem resetSecondaryCpuWarmItem = new QMenuItem(new ResetSecondaryCpuWarmAction());
	private QMenuItem resetSecondaryCpuHardItem = new QMenuItem(new ResetSecondaryCpuHardAction());
	
	private QMenu zoningSubMenu = new QMenu(FabricTreeControl.getResource("AbstractFaceplate.resolveZoning"));
	private QMenuItem switchTestMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.switchTest"));
	private QMenuItem onlineTestMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.nondisruptiveSwitchTest"));
	private QMenuItem otherTestMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.disruptiveSwitchTest"));
	private QMenuItem offlineTestMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.offlineSwitchTest"));
	private QMenuItem resetToFactoryDefaultsMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.resetToFactoryDefaults"));
	private QMenuItem radiusMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.radiusServers"));
	private QMenuItem switchPropertiesMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.switchProperties"));
	private QMenuItem servicesMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.services"));
	private QMenuItem advSwitchPropertiesMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.advancedSwitchProperties"));
	private QMenuItem securityChecklistMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.securityChecklist"));
	private QMenuItem switchArchiveMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.archive"));
	private QMenuItem switchRestoreMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.restore"));
	private QMenuItem networkPropertiesMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.networkProperties"));
	private QMenuItem networkPropertiesIpsecMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.networkPropertiesIpsec"));
	private QMenuItem snmpPropertiesMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.snmpProperties"));
	private QMenuItem snmpv3PropertiesMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.snmpv3"));
	private QMenuItem mapPortsMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.mapPorts"));
	
	
	private QMenuItem editZoningMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.editZoning"));
	private QMenuItem zoningViewMergedDiff = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.zoningViewMergedDiff"));
	private QMenuItem zoningCaptureMerged = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.zoningCaptureMerged"));
	private QMenuItem zoningRestoreSaved = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.zoningRestoreSaved"));
	private QMenuItem zoningCaptureActive = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.zoningCaptureActive"));
	private QMenuItem editZoningConfigMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.editZoningConfig"));
	private QMenuItem activateZoneSetMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.activateZoneSet"));
	private QMenuItem deactivateZoneSetMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.deactivateZoneSet"));
	private QMenuItem activateSecuritySetMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.activateSecuritySet"));
	private QMenuItem deactivateSecuritySetMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.deactivateSecuritySet"));
	private QMenuItem zoningWizardMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.zoningWizard"));
	private QMenuItem stateChangeMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.switchBindingStateChange"));
	private QMenuItem editMembershipListMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.switchBindingEditList"));
	private QMenuItem editSecurityMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.editSecurity"));
	private QMenuItem editSecurityConfigMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.editSecurityConfig"));
	private QMenuItem configureAlarmThresholdMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.configureAlarmThresholds"));

	private QMenuItem resetPortMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.resetPort"));
	private QMenuItem advPortPropertiesMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.advPortProperties"));
	private QMenuItem portPropertiesMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portProperties"));
	private QMenuItem portDiagnosticMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portDiagnostics"));
	private QMenuItem portTapMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portTap"));
	private QMenu enhancedPortTestMenu = new QMenu(FabricTreeControl.getResource("AbstractFaceplate.enhancedPortTest"));
	private QMenuItem enhancedOnlinePortTestMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.nondisruptivePortTest"));
	private QMenuItem enhancedOfflinePortTestMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.disruptivePortTest"));
	private QMenuItem portBindingMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portBinding"));
	private QMenuItem movePortLicenseMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.movePortLicense"));
	/**
	 * This is a second item with the same label as movePortLicenseMenuItem, for the same
	 * one-parent reason.
	 */
	private QMenuItem movePortLicenseItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.movePortLicense"));
	
	private QMenuItem resetDefaultZoningMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.resetDefaultZoning"));

	private QMenuItem showEventsItem = new QMenuItem(new ShowEventsAction());
	private QCheckBoxMenuItem hideTHMapDisplayItem = new QCheckBoxMenuItem(FabricTreeControl.getResource("AbstractFaceplate.hideTHMap"));
	
	/**
	 * This is static, so the port view mode is shared by all faceplates. Changing it in one
	 * changes what the others read. It holds one of the VIEW_ constants.
	 */
	protected static int portViewMode;
	/**
	 * These are the values portViewMode takes, 0 to 3.
	 */
	protected static final int VIEW_MODES = 0, VIEW_STATES = 1, VIEW_SPEEDS = 2, VIEW_MEDIA = 3;
	
	protected QRadioButtonMenuItem viewModesItem = new QRadioButtonMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewModes"));
	protected QRadioButtonMenuItem viewStatesItem = new QRadioButtonMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewStates"));
	protected QRadioButtonMenuItem viewSpeedsItem = new QRadioButtonMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewSpeeds"));
	protected QRadioButtonMenuItem viewMediaItem = new QRadioButtonMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewMedia"));
	/**
	 * A ButtonGroup keeps at most one of its buttons selected at a time.
	 */
	private ButtonGroup portViewButtonGroup = new ButtonGroup();
	

	private QMenuItem hotSwapWizardMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.hotSwapWizard"));
	protected QMenuItem fcPingMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.fcPing"));
	protected QMenu portMenu;

	private QMenuItem fcTraceRouteItem = new QMenuItem(new FcTraceRouteAction());

	// Watermark drawing state.
	private static final Color DEF_WATERMARK_COLOR;
	private TextLayout watermarkTl;
	private Object wmLock = new Object();
	//
	// UI variables.
	//

	// Port rendering.
	protected FcPortRenderer defaultPortRenderer = new FcPortRenderer();
	/**
	 * These are raw collections, so the compiler does not check element types. Code reading them
	 * must cast.
	 */
	protected Set portAreaSet = new HashSet();
	protected PowerSupplyRenderer powerRenderer = new PowerSupplyRenderer();
	protected Set powerSupplySet = new HashSet();
	protected Set enetPortSet = new HashSet();
	/**
	 * The final keyword fixes only the reference. Entries can still be added and removed.
	 */
	protected final List ledRendererList = new ArrayList();
	protected List tooltipList = new ArrayList();

	// Dialogs.
	protected ResetDialog resetDialog;
	protected boolean resettingDefZoning;
	/**
	 * This flag is static, so once set it is seen as set by every faceplate for the rest of the
	 * run.
	 */
	protected static boolean poppedUpWarningAboutNonTransparentSwitch;
	/**
	 * The ping dialog is static and shared by all faceplates, unlike fcTraceRouteDialog, which
	 * each faceplate holds for itself.
	 */
	protected static FcPingDialog fcPingDialog;
	protected FcTraceRouteDialog fcTraceRouteDialog;

	private HelpAboutDialog helpAboutDialog;
	/**
	 * These label strings are static and not final. Any assignment changes them for every
	 * faceplate.
	 */
	private static String ONE_GIG_PORT;
	private static String TWO_GIG_PORT;
	private static String FOUR_GIG_PORT;
	private static String EIGHT_GIG_PORT;
	private static String TEN_GIG_PORT;
	private static String TWENTY_GIG_PORT;
	private static String AUTO_SPEED_PORT;
	private static String NOT_INSTALLED_STR;

	private static String AUTO_SPEED_PORT_LONG;
	private static String UNKNOWN_STR;

	// For bind port to switch
	protected PortBindingDialog portBindingDialog = null;

	// For switch binding state change
	protected SwitchBindingStateChangeDialog stateChangeDialog = null;

}
