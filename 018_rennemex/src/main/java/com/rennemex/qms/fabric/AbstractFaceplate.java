/*
 * Draws a switch chassis as a panel and turns clicks, menu picks and chassis events into dialogs,
 * requests to the switch and repaints. The constructor stores the chassis, wires the menu items
 * with this panel as their ActionListener and registers for chassis events. The popup is rebuilt
 * on each context click, and the menu bar extension on each call to getMenuBarExtension, from the
 * switch's feature set and ChassisUI capabilities. actionPerformed defers work to
 * ActionPerformedRunnable on the event thread, which dispatches on the source item and mostly
 * reuses cached dialogs by resetting them. Port selection lives in a ListSelectionModel keyed by
 * port number unless a stack top panel owns it, and painting walks the port, power supply,
 * Ethernet and LED collections that subclasses fill through setPortArea, setPowerSupplyArea,
 * setEnetPortArea and addLedRenderer.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.BladedSwitch;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.ICCPort;
import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.SwitchPort;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.archiver.Sanbox2Archiver;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.propertyDialogs.AdvPortDialog;
import com.rennemex.qms.fabric.propertyDialogs.AdvSwitchDialogWithInterop1;
import com.rennemex.qms.fabric.propertyDialogs.AdvSwitchDialogWithInterop2;
import com.rennemex.qms.fabric.propertyDialogs.BeaconDialogThunder;
import com.rennemex.qms.fabric.propertyDialogs.CallHomeProfileDialog;
import com.rennemex.qms.fabric.propertyDialogs.CallHomeQueueDialog;
import com.rennemex.qms.fabric.propertyDialogs.CallHomeSetupDialog;
import com.rennemex.qms.fabric.propertyDialogs.CallHomeTestDialog;
import com.rennemex.qms.fabric.propertyDialogs.DateTimeDialog;
import com.rennemex.qms.fabric.propertyDialogs.DialogCreateException;
import com.rennemex.qms.fabric.propertyDialogs.EnhancedPortTestDialog;
import com.rennemex.qms.fabric.propertyDialogs.EnhancedSwitchTestDialog;
import com.rennemex.qms.fabric.propertyDialogs.FTFailoverDialog;
import com.rennemex.qms.fabric.propertyDialogs.FeaturesDialog;
import com.rennemex.qms.fabric.propertyDialogs.FirmwareFallbackDialog;
import com.rennemex.qms.fabric.propertyDialogs.GetSupportDialog;
import com.rennemex.qms.fabric.propertyDialogs.IPv6NetworkDialog;
import com.rennemex.qms.fabric.propertyDialogs.IpsecDialog;
import com.rennemex.qms.fabric.propertyDialogs.MapPortsDialog;
import com.rennemex.qms.fabric.propertyDialogs.MovePortLicenseDialog;
import com.rennemex.qms.fabric.propertyDialogs.PortBindingDialog;
import com.rennemex.qms.fabric.propertyDialogs.PortDialog;
import com.rennemex.qms.fabric.propertyDialogs.PortTapDialog;
import com.rennemex.qms.fabric.propertyDialogs.PortTestDialog;
import com.rennemex.qms.fabric.propertyDialogs.RadiusServersDialog;
import com.rennemex.qms.fabric.propertyDialogs.RestoreDialog;
import com.rennemex.qms.fabric.propertyDialogs.SecurityConsistencyChecklistDialog;
import com.rennemex.qms.fabric.propertyDialogs.ServicesDialog;
import com.rennemex.qms.fabric.propertyDialogs.SnmpDialog;
import com.rennemex.qms.fabric.propertyDialogs.Snmpv3Dialog;
import com.rennemex.qms.fabric.propertyDialogs.SwitchDialog;
import com.rennemex.qms.fabric.propertyDialogs.TrapConfigDialog;
import com.rennemex.qms.fabric.propertyDialogs.UserAccountDialog;
import com.rennemex.qms.fabric.propertyDialogs.UserPreferencesDialog;
import com.rennemex.qms.fabric.propertyDialogs.WaitForUpdateDialog;
import com.rennemex.qms.fabric.security.ActivateSecuritySetDialog;
import com.rennemex.qms.fabric.security.SecurityConfigDialog;
import com.rennemex.qms.fabric.security.SecurityDialog;
import com.rennemex.qms.fabric.security.SwitchBindingEditListDialog;
import com.rennemex.qms.fabric.security.SwitchBindingStateChangeDialog;
import com.rennemex.qms.fabric.ui.ChassisUI;
import com.rennemex.qms.fabric.wizards.HotSwapWizard;
import com.rennemex.qms.fabric.wizards.extCredits.ExtCreditWizard;
import com.rennemex.qms.fabric.wizards.zoning.ZoningWizard;
import com.rennemex.qms.fabric.zoning.ActivateZoneSetDialog;
import com.rennemex.qms.fabric.zoning.ZoningConfigDialog;
import com.rennemex.qms.fabric.zoning.ZoningDialog;
import com.rennemex.qms.fabric.zoning.ZoningMergeDiffDialog;
import com.rennemex.ui.FilePasswordDialog;
import com.rennemex.ui.QCheckBoxMenuItem;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QRadioButtonMenuItem;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.TooltipArea;
import com.rennemex.ui.WorkaroundCheckBoxMenuItemUI;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.JDocument;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;
import com.rennemex.util.Utilities;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import org.jdom.output.XMLOutputter;

// Base panel for a switch faceplate: menu actions, status icons, menu items
// and the view and dialog state.
public abstract class AbstractFaceplate extends JPanel implements MouseListener, ChassisEventListener, ActionListener {

	/**
	 * Status images are loaded once, when the class is initialised, and are shared by every
	 * faceplate instance rather than loaded per panel.
	 */
	static final ImageIcon UNKNOWN_ICON = new ImageIcon(ImageLoader.getImage("Status/Unknown.png"));
	static final ImageIcon WARNING_ICON = new ImageIcon(ImageLoader.getImage("Status/Warning.png"));
	static final ImageIcon CRITICAL_ICON = new ImageIcon(ImageLoader.getImage("Status/Critical.png"));
	static final ImageIcon FAULT_ICON = new ImageIcon(ImageLoader.getImage("Status/Fault.png"));
	static final ImageIcon NORMAL_ICON = new ImageIcon(ImageLoader.getImage("Status/Normal.png"));
	
	/**
	 * Layout constants for subclasses. HORIZ and VERT reuse the values 0 and 1, as do NORTH and
	 * EAST, so which set a value belongs to is known only from the context where it is passed.
	 */
	public static final Color SELECTION_COLOR = Color.cyan;
	public static final int HORIZ = 0;
	public static final int VERT = 1;
	public static final int NORTH = 0;
	public static final int EAST = 1;
	public static final int SOUTH = 2;
	public static final int WEST = 3;
	
	/**
	 * Opens the FC trace route dialog for the fabric that holds this switch. The dialog is created
	 * on first use, owned by this panel's frame, and then kept in fcTraceRouteDialog so later
	 * picks reuse the same window.
	 */
	class FcTraceRouteAction extends AbstractAction {
		public FcTraceRouteAction() {
			super(FabricTreeControl.getResource("menu.fabric.fcTraceRoute"));
		}
		public void actionPerformed(ActionEvent e) {
			// The fabric is looked up on every pick rather than cached, so a switch that has moved
			// between fabrics is traced in its current one.
			Fabric fabric = FabricList.getFabric(fcSwitch);
			if (fcTraceRouteDialog == null) {
				Frame frame = SbmUtilities.getFrame(AbstractFaceplate.this);
				fcTraceRouteDialog = new FcTraceRouteDialog(frame);
			}
			fcTraceRouteDialog.show(fabric);
		}
	}

	/**
	 * Opens the features dialog. Because this item carries its own Action it is never registered
	 * with the panel's actionPerformed, so it bypasses the reachability check in
	 * ActionPerformedRunnable and performs its own below.
	 */
	class FeaturesAction extends AbstractAction {
		FeaturesAction() { 
			super(FabricTreeControl.getResource("AbstractFaceplate.featuresMenu")); 
		}
	
		public void actionPerformed(ActionEvent e) {
			// An unreachable switch gets a popup of type 3 and no dialog, matching the check that
			// ActionPerformedRunnable makes for the other menu items.
			if (!fcSwitch.isReachable()) {
				PopupDialog.showDialog(SbmUtilities.getFrame(AbstractFaceplate.this),
						3, FabricTreeControl.getResource("AbstractFaceplate.unableToPerform"));
				return;
			}
			Frame frame = SbmUtilities.getFrame(AbstractFaceplate.this);
			// The cast requires the chassis to be a Sanbox2; getMenuBarExtension only adds this
			// item inside the Sanbox2 branch.
			FeaturesDialog dialog = new FeaturesDialog(frame, (Sanbox2) fcSwitch);
			dialog.setVisible(true);
			// A fresh dialog is built on each pick, and clearReferences is called right after
			// setVisible returns so the dialog lets go of the switch it was given.
			dialog.clearReferences();
		}
	}

	
	
	/**
	 * Makes the event browser visible. The visibility flag lives in a static on
	 * SANsurferEventListener, so it is shared by every faceplate rather than held per panel.
	 */
	class ShowEventsAction extends AbstractAction {
		public ShowEventsAction() {
			super(FabricTreeControl.getResource("menu.view.showEvents"));
		}
	
		/**
		 * Variant that shows the given name with an icon loaded through ImageLoader from the given
		 * image path.
		 */
		public ShowEventsAction(String name, String iconPath) {
			super(name, new ImageIcon(ImageLoader.getImage(iconPath)));
		}
	
		public void actionPerformed(ActionEvent e) {
			SANsurferEventListener.setEventBrowserVisible(true);
		}
	}
	
	/**
	 * Warm reset of the secondary CPU blade. The user must confirm first through
	 * shouldResetSecondaryCPU, and the chassis is cast to Thunder to find the secondary CPU slot.
	 */
	class ResetSecondaryCpuWarmAction extends AbstractAction {
		public ResetSecondaryCpuWarmAction() {
			super(FabricTreeControl.getResource("AbstractFaceplate.warmResetSecondary"));
		}
		
		public void actionPerformed(ActionEvent e) {
			String message = FabricTreeControl.getResource("AbstractFaceplate.resetSecondaryWarmTtl");
			// shouldResetSecondaryCPU returns true only for a Yes answer; closing the dialog or
			// answering No leaves the blade untouched.
			if (shouldResetSecondaryCPU(message)) {
				Thunder sw = (Thunder) fcSwitch;
				sw.resetBlade(sw.getSecondaryCPUSlot());
			}
		}
	}

	/**
	 * Hard reset counterpart of ResetSecondaryCpuWarmAction. It differs only in the confirmation
	 * title it passes and in calling hardResetBlade instead of resetBlade on the same slot.
	 */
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

	/**
	 * Non-null while this faceplate sits in a stack. While set, mouse selection, isSelected and
	 * repaint are all delegated to the stack top panel instead of being handled locally.
	 */
	StackTopPanel stackTopPanel = null;

	/**
	 * Local port selection, indexed by port number. It is used only when stackTopPanel is null;
	 * the stacked case keeps its selection in the stack top panel's own model.
	 */
	protected ListSelectionModel m_SelectionModel = new DefaultListSelectionModel();

	/**
	 * Receives selection, status, refresh and popup cleanup notices from the fire methods. It may
	 * be null, and every notifier checks for that before calling it.
	 */
	FaceplateListener faceplateListener;

	/**
	 * Background image of the faceplate. getMinimumSize, and so the preferred size, is derived
	 * from its dimensions and is zero while it is null.
	 */
	private Icon faceplateIcon = null;

	/**
	 * The chassis shown by this panel. Many handlers cast it to Sanbox2, Thunder or Jupiter,
	 * relying on the menus having been built to offer those items only for matching chassis types.
	 */
	Chassis fcSwitch;

	protected QMenu exportMenu = new QMenu(FabricTreeControl.getResource("AbstractFaceplate.exportMenu"));
	private QMenuItem getSupportItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.getSupport"));

	// Popup menu.
	protected JPopupMenu popupMenu = new JPopupMenu();
	/**
	 * Popup copies of items that also exist in the menu bar, such as switchPropertiesItem and
	 * switchPropertiesMenuItem. A Swing component can sit in only one parent container, so each
	 * menu needs its own instance; the dispatcher treats both instances of a pair alike.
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
	 * Items built from an Action, here and for the secondary CPU reset, Show Events and trace
	 * route items, handle themselves and are not added as listeners in initMenus.
	 */
	QMenuItem featuresMenuItem  = new QMenuItem(new FeaturesAction());
	/**
	 * Replaced by a fresh menu each time getMenuBarExtension adds the secondary CPU section.
	 * setMenuEnables then enables whichever instance is current.
	 */
	QMenu secondaryCPUMenu = new QMenu(FabricTreeControl.getResource("AbstractFaceplate.secondaryCPUMenu"));
	private QMenuItem ftFailoverMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.ftFailover"));
	private QMenuItem resetSecondaryCpuWarmItem = new QMenuItem(new ResetSecondaryCpuWarmAction());
	private QMenuItem resetSecondaryCpuHardItem = new QMenuItem(new ResetSecondaryCpuHardAction());
	
	/**
	 * Also rebuilt by getMenuBarExtension when the zoning menu is created, while setMenuEnables
	 * toggles its visibility and its four items.
	 */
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
	 * Popup twin of movePortLicenseMenuItem. Both run the same handler, and setMenuEnables keeps
	 * both visible or both hidden together.
	 */
	private QMenuItem movePortLicenseItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.movePortLicense"));
	
	private QMenuItem resetDefaultZoningMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.resetDefaultZoning"));

	private QMenuItem showEventsItem = new QMenuItem(new ShowEventsAction());
	/**
	 * When checked, the map display is reported hidden by isTHMapHidden. Picking it only causes a
	 * repaint in ActionPerformedRunnable, which re-reads this state.
	 */
	private QCheckBoxMenuItem hideTHMapDisplayItem = new QCheckBoxMenuItem(FabricTreeControl.getResource("AbstractFaceplate.hideTHMap"));
        
    /**
     * Shared by all faceplates, so a view change made in one panel also changes how every other
     * panel renders on its next repaint. It stays -1 if the stored preference matches none of the
     * four names.
     */
    protected static int portViewMode = -1;
	/**
	 * These values are the cases in setMenuItems, setViewMode and prepareRenderer; they must stay
	 * in step with those switch statements.
	 */
	protected static final int VIEW_MODES = 0, VIEW_STATES = 1, VIEW_SPEEDS = 2, VIEW_MEDIA = 3;
	
	/**
	 * The four view items form one ButtonGroup in initMenus, so at most one of them is selected at
	 * a time.
	 */
	protected QRadioButtonMenuItem viewModesItem = new QRadioButtonMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewModes"));
	protected QRadioButtonMenuItem viewStatesItem = new QRadioButtonMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewStates"));
	protected QRadioButtonMenuItem viewSpeedsItem = new QRadioButtonMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewSpeeds"));
	protected QRadioButtonMenuItem viewMediaItem = new QRadioButtonMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewMedia"));
	private ButtonGroup portViewButtonGroup = new ButtonGroup();
	

	private QMenuItem hotSwapWizardMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.hotSwapWizard"));
	protected QMenuItem fcPingMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.fcPing"));
	protected QMenu portMenu;

	private QMenuItem fcTraceRouteItem = new QMenuItem(new FcTraceRouteAction());
    /**
     * Colour used by paintWatermark to draw the tiled watermark text.
     */
    private static final Color DEF_WATERMARK_COLOR = new Color(0x9999FF);
	/**
	 * Laid-out watermark text, or null for no watermark. It is read and written only while holding
	 * wmLock, so setWatermark can swap it from another thread while painting is in progress.
	 */
	private TextLayout watermarkTl;
	private Object wmLock = new Object();
	//
	// UI variables.
	//

	// Port rendering.
	protected FcPortRenderer defaultPortRenderer = new FcPortRenderer();
	/**
	 * Holds PortTooltipArea entries added by setPortArea. getPortArea searches it linearly, and
	 * getPortCount reports its size.
	 */
	protected Set portAreaSet = new HashSet();
	protected PowerSupplyRenderer powerRenderer = new PowerSupplyRenderer();
	/**
	 * Holds PowerTooltipArea entries from setPowerSupplyArea, each carrying the power supply index
	 * used for painting and lookup.
	 */
	protected Set powerSupplySet = new HashSet();
	/**
	 * Holds EnetRenderer instances, each of which carries its own x and y position for
	 * paintEthernetPorts.
	 */
	protected Set enetPortSet = new HashSet();
	/**
	 * LED renderers in paint order. paintLeds iterates while holding this list's monitor, and each
	 * entry is also placed in tooltipList by addLedRenderer.
	 */
	protected final List ledRendererList = new ArrayList();
	/**
	 * Every hover area: port areas, power areas, LEDs and any area subclasses add. getToolTipText
	 * checks them in insertion order, and the first match that returns a non-null tip wins.
	 */
	protected List tooltipList = new ArrayList();

	// Dialogs.
	protected ResetDialog resetDialog;
	/**
	 * Set just before a default zoning reset is requested from this panel. receiveEvent reports
	 * event 276 only while it is true and clears it afterwards, so resets started elsewhere stay
	 * silent here.
	 */
	protected boolean resettingDefZoning;

    /**
     * Static, so the unsupported transparent mode warning for event 208 is shown at most once per
     * run across all faceplates, not once per panel.
     */
    protected static boolean poppedUpWarningAboutNonTransparentSwitch = false;
	/**
	 * Static and shared, created with the frame of whichever faceplate first runs fcPing; later
	 * faceplates reuse that same dialog.
	 */
	protected static FcPingDialog fcPingDialog;
	protected FcTraceRouteDialog fcTraceRouteDialog;

	private HelpAboutDialog helpAboutDialog;
    
    /**
     * Display strings looked up once at class initialisation and shared by the speed and type
     * formatting methods below.
     */
    private static String ONE_GIG_PORT = FabricTreeControl.getResource("FCPort.oneGig");
    private static String TWO_GIG_PORT = FabricTreeControl.getResource("FCPort.twoGig");
    private static String FOUR_GIG_PORT = FabricTreeControl.getResource("FCPort.fourGig");
    private static String EIGHT_GIG_PORT = FabricTreeControl.getResource("FCPort.eightGig");
    private static String TEN_GIG_PORT = FabricTreeControl.getResource("FCPort.tenGig");
    private static String TWENTY_GIG_PORT = FabricTreeControl.getResource("FCPort.twentyGig");
    private static String AUTO_SPEED_PORT = FabricTreeControl.getResource("FCPort.autoGig.short");
    private static String NOT_INSTALLED_STR = FabricTreeControl.getResource("FCPort.portNotInstalled");
    private static String AUTO_SPEED_PORT_LONG = FabricTreeControl.getResource("FCPort.autoGig");
    private static String UNKNOWN_STR = FabricTreeControl.getResource("AbstractFaceplate.unknown");

	// For bind port to switch
	protected PortBindingDialog portBindingDialog = null;

	// For switch binding state change
	protected SwitchBindingStateChangeDialog stateChangeDialog = null;
 
    protected SwitchBindingEditListDialog editMembershipListDialog = null;
    protected AdvPortDialog advPortDialog = null;
    protected PortDialog portDialog = null;
    protected PortTapDialog portTapDialog = null;
    protected RadiusServersDialog radiusDialog = null;
    protected SwitchDialog switchDialog = null;
    protected ServicesDialog servicesDialog = null;
    protected BeaconDialogThunder beaconDialog = null;
    protected AdvSwitchDialogWithInterop2 advSwitchDialogWithInterop2 = null;
    protected AdvSwitchDialogWithInterop1 advSwitchDialogWithInterop1 = null;
    protected SecurityConsistencyChecklistDialog securityChecklistDialog = null;
    protected CallHomeProfileDialog callHomeDialog = null;
    protected CallHomeQueueDialog callHomeQueueDialog = null;
    protected SnmpDialog snmpDialog = null;
    protected Snmpv3Dialog snmpv3Dialog = null;
    protected MapPortsDialog mapPortsDialog = null;
    protected IPv6NetworkDialog networkDialog = null;
    protected EnhancedSwitchTestDialog onlineSwitchTestDialog = null;
    protected EnhancedSwitchTestDialog offlineSwitchTestDialog = null;
    protected FTFailoverDialog ftFailoverDialog = null;
    protected FirmwareFallbackDialog firmwareFallbackDialog = null;
    protected DateTimeDialog dateTimeDialog = null;
    protected ExtCreditWizard extCreditWizard = null;
    protected UserAccountDialog userAccountDialog = null;
    protected HotSwapWizard hotSwapWizard = null;
    /**
     * Keeps a run of failed port reset events from raising one message per port. It is cleared
     * each time the user confirms a new port reset.
     */
    protected boolean portResetErrorMsgDisplayed = false;
    /**
     * Starts in the user's stored working directory and is used by archiveSwitch to pick the save
     * file.
     */
    protected QFileChooser fileChooser;

    /**
     * While false, receiveEvent skips all result messages and status notifications, although menu
     * enabling and repaints still happen.
     */
    protected boolean currentlyDisplayed = false;
    /**
     * Set by event 219. Until it is true, validPortBindingSelection returns false and the port
     * binding item stays disabled.
     */
    private boolean nameServerFirstReadComplete = false;
    /**
     * Backplate views offer Select All Ports only with the ICC feature and never add the port test
     * entries to the popup.
     */
    protected boolean isBackplate = false;    
    /**
     * Stored only for the caller through the get and set methods below; nothing else in this class
     * reads it.
     */
    protected int dividerLocation = -1;
    
    static {
        // Port view modes: 0 = modes, 1 = states, 2 = speeds, 3 = media
        String portView = UserPreferences.getInstance().getPortView();
        // Maps the stored preference name to a view mode. A name that matches none of the four
        // leaves portViewMode at -1, so no radio item is selected and prepareRenderer falls to its
        // default branch.
        if (portView.equals("modes"))
            portViewMode = 0;
        else if (portView.equals("states"))
            portViewMode = 1;
        else if (portView.equals("speeds"))
            portViewMode = 2;
        else if (portView.equals("media"))
            portViewMode = 3;
    }

    /**
     * Constructor for the class.
     */
    protected AbstractFaceplate(Chassis fcSwitch) {
        // Removes any default border so the panel's size matches getMinimumSize, which is derived
        // from the faceplate icon alone.
        setBorder(BorderFactory.createEmptyBorder());

        // Must be set before the two init calls, because setupPopmenu and initMenus read the
        // chassis. Both init methods are overridable and run from this constructor, before any
        // subclass field initialisers have run.
        this.fcSwitch = fcSwitch;

        initComponents();
        initMenus();
        
        // From this point receiveEvent can be called for this chassis, so the menus must already
        // exist by the time registration happens.
        registerToListen();

        addMouseListener(this);
        // Read in the user's working directory
        String workingDirectory = UserPreferences.getInstance().getWorkingDirectory();
        // Archive dialogs open in the user's working directory as read here, once, when the panel
        // is constructed.
        fileChooser = new QFileChooser(workingDirectory);
        
        // If running TransparentApplet determine if the Show Events menu is enabled
        if (DeviceUtilities.isTransparentApplet()) {
            //Get the userPrefs for whether to enable or not.
            String prefTab = UserPreferences.getInstance().getUserProperties().getProperty("eventBrowser");
            // Only the exact string "true" enables the browser; any other value disables it, and a
            // missing property leaves the current global setting unchanged.
            if (prefTab != null) {
                if (prefTab.equals("true")) {
                    setEventBrowserEnabled(true);
                } else {
                    setEventBrowserEnabled(false);
                }
            }
        
        }
    }
    
    /**
     * Writes a global flag, then enables Show Events from the value read back, so the item
     * reflects the shared state rather than the argument passed in.
     */
    public void setEventBrowserEnabled(boolean eventBrowserEnabled) {
        SANsurferEventListener.setEventBrowserEnabled(eventBrowserEnabled);
        
        showEventsItem.setEnabled(SANsurferEventListener.getEventBrowserEnabled());
        
    }
   
    /**
     * Builds the popup first, then registers this panel as listener for every plain menu item and
     * syncs the beacon and view radio state. Registering an item here obliges
     * ActionPerformedRunnable to handle it, since unknown sources throw.
     */
    protected void initMenus() {
        
        // Setup popup menu
        setupPopmenu();
        
        switchPropertiesItem.addActionListener(this);
        servicesItem.addActionListener(this);
        
        callHomeQueueMenuItem.addActionListener(this);
        callHomeProfilesMenuItem.addActionListener(this);
        callHomeSetupMenuItem.addActionListener(this);
        callHomeTestMenuItem.addActionListener(this);
        callHomeChangeOverMenuItem.addActionListener(this);
        securityChecklistItem.addActionListener(this);
        radiusItem.addActionListener(this);
        networkPropertiesItem.addActionListener(this);
        snmpPropertiesItem.addActionListener(this);
        snmpv3PropertiesItem.addActionListener(this);
        extCreditWizardItem.addActionListener(this);
        portPropertiesItem.addActionListener(this);
        portTapItem.addActionListener(this);
        portDiagnosticItem.addActionListener(this);
        refreshSwitchItem.addActionListener(this);
        selectAllPortsItem.addActionListener(this);
        enhancedOnlinePortTestItem.addActionListener(this);
        enhancedOfflinePortTestItem.addActionListener(this);
        getSupportItem.addActionListener(this);
        loadFirmwareMenuItem.addActionListener(this);
        activateFirmwareMenuItem.addActionListener(this);
        firmwareFallbackMenuItem.addActionListener(this);
        extCreditWizardMenuItem.addActionListener(this);
        userAccountsMenuItem.addActionListener(this);
        hotSwapWizardMenuItem.addActionListener(this);
        setDateTimeMenuItem.addActionListener(this);
        // Both beacon items start unselected, then setBeaconStatus may schedule a later selection
        // change on the event thread to match the switch.
        toggleBeaconMenuItem.setSelected(false);
        beaconDialogMenuItem.setSelected(false);
        if (fcSwitch instanceof Sanbox2)
            setBeaconStatus((Sanbox2) fcSwitch);
        toggleBeaconMenuItem.addActionListener(this);
        beaconDialogMenuItem.addActionListener(this);

        // Handle the ugly flashing that occurs with checkbox menu items
        WorkaroundCheckBoxMenuItemUI ui = new WorkaroundCheckBoxMenuItemUI();
        toggleBeaconMenuItem.setUI(ui);

        resetSwitchMenuItem.addActionListener(this);
        hotResetMenuItem.addActionListener(this);
        warmResetMenuItem.addActionListener(this);
        hardResetMenuItem.addActionListener(this);

        switchPropertiesMenuItem.addActionListener(this);
        servicesMenuItem.addActionListener(this);
        advSwitchPropertiesMenuItem.addActionListener(this);
        securityChecklistMenuItem.addActionListener(this);
        switchTestMenuItem.addActionListener(this);
        onlineTestMenuItem.addActionListener(this);
        otherTestMenuItem.addActionListener(this);
        offlineTestMenuItem.addActionListener(this);
        ftFailoverMenuItem.addActionListener(this);
        radiusMenuItem.addActionListener(this);
        switchArchiveMenuItem.addActionListener(this);
        switchRestoreMenuItem.addActionListener(this);

        // Restore is only available for a switch discovered by IP address
        if (!fcSwitch.getDiscoveredByIpAddress()) {
            // restoreSwitch repeats this test and also requires the switch to be in operational
            // state 2 before it opens the restore dialog.
            switchRestoreMenuItem.setEnabled(false);
        }

        networkPropertiesMenuItem.addActionListener(this);
        networkPropertiesIpsecMenuItem.addActionListener(this);
        snmpPropertiesMenuItem.addActionListener(this);
        snmpv3PropertiesMenuItem.addActionListener(this);

        mapPortsMenuItem.addActionListener(this);

        editZoningMenuItem.addActionListener(this);
        zoningViewMergedDiff.addActionListener(this);
        zoningCaptureMerged.addActionListener(this);
        zoningRestoreSaved.addActionListener(this);
        zoningCaptureActive.addActionListener(this);
        editZoningConfigMenuItem.addActionListener(this);
        activateZoneSetMenuItem.addActionListener(this);
        deactivateZoneSetMenuItem.addActionListener(this);
        activateSecuritySetMenuItem.addActionListener(this);
        deactivateSecuritySetMenuItem.addActionListener(this);
        zoningWizardMenuItem.addActionListener(this);
        resetDefaultZoningMenuItem.addActionListener(this);
        editSecurityMenuItem.addActionListener(this);
        editSecurityConfigMenuItem.addActionListener(this);
        stateChangeMenuItem.addActionListener(this);
        editMembershipListMenuItem.addActionListener(this);
        resetToFactoryDefaultsMenuItem.addActionListener(this);
        configureAlarmThresholdMenuItem.addActionListener(this);
        resetPortMenuItem.addActionListener(this);
        portPropertiesMenuItem.addActionListener(this);
        portTapMenuItem.addActionListener(this);
        advPortPropertiesMenuItem.addActionListener(this);
        portDiagnosticMenuItem.addActionListener(this);
        enhancedOnlinePortTestMenuItem.addActionListener(this);
        enhancedOfflinePortTestMenuItem.addActionListener(this);
        portBindingMenuItem.addActionListener(this);
        movePortLicenseMenuItem.addActionListener(this);
        movePortLicenseItem.addActionListener(this);
        fcPingMenuItem.addActionListener(this);

        // Set the radiobuttongroup for the port view menu items
        portViewButtonGroup.add(viewModesItem);
        portViewButtonGroup.add(viewStatesItem);
        portViewButtonGroup.add(viewSpeedsItem);
        portViewButtonGroup.add(viewMediaItem);
        viewModesItem.addActionListener(this);
        viewStatesItem.addActionListener(this);
        viewSpeedsItem.addActionListener(this);
        viewMediaItem.addActionListener(this);
        // isTHMapHidden reads this same item, still unselected at this point, plus transparent
        // mode 2, so the item starts checked only for a switch in mode 2.
        hideTHMapDisplayItem.setSelected(isTHMapHidden());
        hideTHMapDisplayItem.addActionListener(this);
        
        // Selects the radio item that matches the shared portViewMode, so a newly built faceplate
        // shows the view already chosen in other panels.
        setMenuItems();
    }
    
    /**
     * Hook for subclasses, called from the constructor before initMenus; this class adds nothing
     * here.
     */
    protected void initComponents(){
    }
    
    /**
     * Plain accessors: the divider location is stored only for the caller, and the stack methods
     * set or clear the panel that takes over selection and repaint.
     */
    public void setDividerLocation(int loc)   {dividerLocation = loc;}
    public int getDividerLocation()           {return dividerLocation;}
    public void setInStack(StackTopPanel stacktop) {stackTopPanel = stacktop;}
    public void setOutOfStack() {stackTopPanel = null;}

    /**
     * Selects the radio item for the shared view mode; for -1 or any other value, nothing is
     * selected.
     */
    public void setMenuItems() {
        switch (portViewMode) {
        case 0:
            viewModesItem.setSelected(true);
            break;
        case 1:
            viewStatesItem.setSelected(true);
            break;
        case 2:
            viewSpeedsItem.setSelected(true);
            break;
        case 3:
            viewMediaItem.setSelected(true);
            break;
        }
    }

    /**
     * Reverse of setMenuItems: reads the selected radio item and writes the static mode. With
     * nothing selected, the mode is left as it was.
     */
    public void setViewMode() {
        if (viewModesItem.isSelected())
            portViewMode = 0;
        else if (viewStatesItem.isSelected())
            portViewMode = 1;
        else if (viewSpeedsItem.isSelected())
            portViewMode = 2;
        else if (viewMediaItem.isSelected())
            portViewMode = 3;
    }

    /**
     * Obsolete; always throws UnsupportedOperationException.
     */
    protected void loadFaceplate() {
        // Obsolete hook; any call throws immediately.
        throw new UnsupportedOperationException(getClass().getName() + ": loadFaceplate() is obsoleted");
    }

    /**
     * A front faceplate always offers Select All Ports, while a backplate offers it only when the
     * switch has the ICC feature.
     */
    protected boolean hasSelectAllPorts() {
        if (isBackplate)
            return fcSwitch.getFeatureSet().getICCFeature();
        else
            return true;
    }
    protected void setupPopmenu() {
        // Built from the switch on every call, so the capabilities it reports reflect the current
        // state of the switch each time the popup is rebuilt.
        ChassisUI ui = ChassisUI.factoryChassisUI(fcSwitch);

        // Setup popup menu
        popupMenu = new JPopupMenu();

        // A read-only switch gets only the refresh item, since every other entry is added inside
        // the not-read-only branch.
        boolean readOnly = fcSwitch.isReadOnly();

        popupMenu.add(refreshSwitchItem);

        // Chassis that are not Sanbox2 also get only the refresh item.
        if (fcSwitch instanceof Sanbox2) {
            if (hasSelectAllPorts())
                popupMenu.add(selectAllPortsItem);
            if (!readOnly) {
                Sanbox2 sbox2 = (Sanbox2) fcSwitch;
                popupMenu.add(switchPropertiesItem);
                if (fcSwitch.getFeatureSet().getServicesFeature()) {
                    popupMenu.add(servicesItem);
                }
                
                // Don't add Security Checklist to popup menu if in Quicktools
                if (!DeviceUtilities.isQuickTools()) {
                    popupMenu.add(securityChecklistItem);
                }
             
                // Network properties appear in the popup only when the switch reports that it
                // shows the network dialog.
                if (sbox2.showNetworkDialog())
                  popupMenu.add(networkPropertiesItem);
              
                popupMenu.add(portPropertiesItem);

                // The SNMP submenu is added only if it would hold at least one of its two items.
                if (ui.has(ChassisUI.SnmpPropertiesMenuItem) || fcSwitch.getFeatureSet().getSNMPv3Feature()) {              
                  QMenu snmpMenu = new QMenu(FabricTreeControl.getResource("AbstractFaceplate.snmp"));
                  if (ui.has(ChassisUI.SnmpPropertiesMenuItem)) {
                    snmpMenu.add(snmpPropertiesItem);      
                  }

                  if (fcSwitch.getFeatureSet().getSNMPv3Feature()) {
                    snmpMenu.add(snmpv3PropertiesItem);
                  }
                  popupMenu.add(snmpMenu);
                }

                // Not added when running as an applet
                if (ui.has(ChassisUI.ExtCreditWizardMenuItem) && !(Utilities.isApplet())) {
                  if (fcSwitch.getFeatureSet().getExtCreditFeature())
                    popupMenu.add(extCreditWizardItem);
                }
                // Added on every rebuild, but setMenuEnables decides whether it is visible through
                // canHaveMovePortLicenseMenu.
                popupMenu.add(movePortLicenseItem);

                if (!isBackplate) {
                    // Thunder chassis, or switches with enhanced diagnostics outside the
                    // transparent applet, get the nondisruptive and disruptive test submenu; all
                    // others get the plain diagnostics item.
                    if (((fcSwitch instanceof Thunder) || 
                            fcSwitch.getFeatureSet().getEnhancedDiagsFeature())
                            && !DeviceUtilities.isTransparentApplet()) {
                        enhancedPortTestPopupMenu.add(enhancedOnlinePortTestItem);
                        enhancedPortTestPopupMenu.add(enhancedOfflinePortTestItem);
                        popupMenu.add(enhancedPortTestPopupMenu);
                    } else {
                        popupMenu.add(portDiagnosticItem);
                    }
                }
                // The radius item is added when the switch shows radius support but stays disabled
                // unless enableRadius also allows it.
                if (fcSwitch.showRadius()) {
                    popupMenu.add(radiusItem);
                    radiusItem.setEnabled(fcSwitch.enableRadius());
                }
                
            }
        }
    }

    /**
     * Builds the top-level menus this faceplate contributes to the menu bar, in order: file in the
     * transparent applet, switch, port, zoning, security, view, wizard, and help in the
     * transparent applet. Each call rebuilds them from the current switch, and setMenuEnables runs
     * at the end to sync enabled states.
     */
    public Vector getMenuBarExtension()
    {
        Vector menuExts = new Vector();

        Fabric fab = FabricList.getFabric(fcSwitch);
        // The switch must already be listed in a fabric; otherwise the message of the
        // IllegalStateException is the switch's toString.
        if (fab == null)
            throw new IllegalStateException(fcSwitch.toString());

        // file menu
        if (DeviceUtilities.isTransparentApplet())
        {
            QMenu fileMenu = new QMenu(FabricTreeControl.getResource("menu.file"));
            fileMenu.add(new QMenuItem(new UserPreferencesAction()));
            fileMenu.add(showEventsItem);
            menuExts.add(fileMenu);
        }

        QMenu switchMenu = new QMenu(FabricTreeControl.getResource("AbstractFaceplate.switch"));
        // False for a read-only switch, which removes most of the switch menu and all of the port,
        // zoning, security and wizard menus.
        boolean enableItem = (!fcSwitch.isReadOnly());
        ChassisUI chassisUI = ChassisUI.factoryChassisUI(fcSwitch);

        if (fcSwitch instanceof Sanbox2)
        {

            switchMenu.add(switchArchiveMenuItem);

            // Restore is offered only on the fabric's connection switch. A null connection switch
            // is logged as a warning but does not stop the menu build.
            if (enableItem && fcSwitch.equals(fab.getConnectionSwitch()))
                switchMenu.add(switchRestoreMenuItem);
            else if (null == fab.getConnectionSwitch())
            {
                FabricUtilities.logMessage(
                    "fab.getConnectionSwitch() returned a null ptr", 
                    Level.WARNING, "AbstractFaceplate", "getMenuBarExtension");
            }

            if (chassisUI.has(ChassisUI.UserAccountsMenuItem))
                switchMenu.add(userAccountsMenuItem);

            if (enableItem)
            {
                if (chassisUI.has(ChassisUI.DateTimeMenuItem))
                    switchMenu.add(setDateTimeMenuItem);

                switchMenu.add(switchPropertiesMenuItem);

                // 'Advanced Switch Properties' is displayed only for the connection switch.
                if (fcSwitch instanceof Sanbox2) {
                    Sanbox2 sb2 = (Sanbox2)fcSwitch;
                    if (enableItem && fab.getConnectionSwitch() != null
                            && fab.getConnectionSwitch().equals(fcSwitch)
                            && (sb2.getTransparentMode() == 2 ||
                                sb2.getFeatureSet().getTMLicensedFeature()))
                        switchMenu.add(advSwitchPropertiesMenuItem);
                }
                
                if (fcSwitch.getFeatureSet().getServicesFeature())
                    switchMenu.add(servicesMenuItem);

                if (fcSwitch.getFeatureSet().getCallHomeFeature())
                {
                    QMenu callHomeMenu =
                        new QMenu(FabricTreeControl.getResource("AbstractFaceplate.callHome"));
                    callHomeMenu.add(callHomeSetupMenuItem);
                    callHomeMenu.add(callHomeProfilesMenuItem);
                    callHomeMenu.add(callHomeQueueMenuItem);
                    callHomeMenu.add(callHomeTestMenuItem);
                    callHomeMenu.add(callHomeChangeOverMenuItem);

                    switchMenu.add(callHomeMenu);
                }

                // Switch binding appears only in the element manager, for an IP-discovered switch
                // that has the binding feature.
                if (enableItem && fcSwitch.getFeatureSet().getSwitchBindingFeature()
                        && fcSwitch.getDiscoveredByIpAddress()
                        && DeviceUtilities.isElementManager())
                {
                    QMenu membershipListsMenu =
                        new QMenu(FabricTreeControl.getResource("AbstractFaceplate.switchBinding"));
                    membershipListsMenu.add(stateChangeMenuItem);
                    membershipListsMenu.add(editMembershipListMenuItem);
                    switchMenu.add(membershipListsMenu);
                }

                if (! DeviceUtilities.isQuickTools())
                    switchMenu.add(securityChecklistMenuItem);

                Sanbox2 panelSwitch = (Sanbox2) fcSwitch;

                // With both IPsec and the network dialog, the two items share a Network submenu;
                // with only one of them, that single item goes straight into the switch menu.
                if (panelSwitch.showIpSec() && panelSwitch.showNetworkDialog())
                {
                    QMenu networkMenu =
                        new QMenu(FabricTreeControl.getResource("AbstractFaceplate.network"));
                    networkMenu.add(networkPropertiesMenuItem);
                    networkMenu.add(networkPropertiesIpsecMenuItem); 
                    switchMenu.add(networkMenu);
                }
                else if (panelSwitch.showIpSec())
                {
                    switchMenu.add(networkPropertiesIpsecMenuItem);
                }
                else if (panelSwitch.showNetworkDialog())
                {
                    switchMenu.add(networkPropertiesMenuItem);
                }

                if ((fcSwitch instanceof Sanbox2) && (chassisUI.has(ChassisUI.SnmpPropertiesMenuItem)
                            || ((Sanbox2)fcSwitch).showSnmpv3Menu()))
                {
                    QMenu snmpMenu =
                        new QMenu(FabricTreeControl.getResource("AbstractFaceplate.snmp"));
                    if (chassisUI.has(ChassisUI.SnmpPropertiesMenuItem))
                        snmpMenu.add(snmpPropertiesMenuItem);
                    if (((Sanbox2)fcSwitch).showSnmpv3Menu())
                        snmpMenu.add(snmpv3PropertiesMenuItem);
                    switchMenu.add(snmpMenu);
                }

                // The nondisruptive test is always in this submenu. A disruptive test is added
                // only for the connection switch: otherTestMenuItem for a BladedSwitch and
                // offlineTestMenuItem otherwise, and both run the same handler.
                if (fcSwitch instanceof Sanbox2
                        && ((Sanbox2) fcSwitch).getFeatureSet().getEnhancedDiagsFeature())
                {
                    QMenu switchTestMenu =
                        new QMenu(FabricTreeControl.getResource("AbstractFaceplate.switchTest"));
                    switchTestMenu.add(onlineTestMenuItem);
                    if (null != fab && fcSwitch.equals(fab.getConnectionSwitch()))
                    {
                        if (fcSwitch instanceof BladedSwitch)
                            switchTestMenu.add(otherTestMenuItem);
                        else // Sanbox2 switch
                            switchTestMenu.add(offlineTestMenuItem);
                    }
                    switchMenu.add(switchTestMenu);
                }

                // Thunder chassis get the beacon dialog, while other switches get a check item
                // that toggles the beacon directly.
                if (fcSwitch instanceof Thunder)
                    switchMenu.add(beaconDialogMenuItem);
                else
                    switchMenu.add(toggleBeaconMenuItem);

                if  (chassisUI.has(ChassisUI.SecondaryCpuItem))
                {
                    // A fresh submenu replaces the field, so setMenuEnables enables the copy that
                    // is actually in the menu bar. Failover is enabled only when the switch has
                    // the FT feature.
                    secondaryCPUMenu =
                        new QMenu(FabricTreeControl.getResource("AbstractFaceplate.secondaryCPUMenu"));
                    QMenu resetSecondaryMenu = 
                        new QMenu(FabricTreeControl.getResource("AbstractFaceplate.resetSecondaryMenu"));
                    resetSecondaryMenu.add(resetSecondaryCpuWarmItem);
                    resetSecondaryMenu.add(resetSecondaryCpuHardItem);
                    secondaryCPUMenu.add(ftFailoverMenuItem);
                    ftFailoverMenuItem.setEnabled(fcSwitch.getFeatureSet().getFTFeature());
                    secondaryCPUMenu.add(resetSecondaryMenu);
                    switchMenu.add(secondaryCPUMenu);
                }
            }

            if (chassisUI.has(ChassisUI.AlarmThresholdMenuItem)
                    && !DeviceUtilities.isQuickTools()
                    && enableItem)
            {
                switchMenu.addSeparator();
                switchMenu.add(configureAlarmThresholdMenuItem);
            }

            if (enableItem)
            {
                switchMenu.addSeparator();

                // Load firmware depends on its own UI flag; activate and fallback need the
                // two-image feature and are added together.
                if  (chassisUI.has(ChassisUI.FirmwareMenuItems))
                {
                    if (chassisUI.has(ChassisUI.LoadFirmwareMenuItem))
                        switchMenu.add(loadFirmwareMenuItem);
                    if (fcSwitch.getFeatureSet().getTwoImageFeature())
                    {
                        switchMenu.add(activateFirmwareMenuItem);
                        switchMenu.add(firmwareFallbackMenuItem);
                    }
                    switchMenu.addSeparator();
                }
                    
                if  (chassisUI.has(ChassisUI.ResetMenuItems))
                {
                    // Soft reset capability gives a Reset submenu with warm and hard items, plus
                    // hot when NDCLA is present; otherwise a single reset item runs the same warm
                    // reset handler.
                    if  (chassisUI.has(ChassisUI.SoftResetMenuItems))
                    {
                        QMenu resetMenu =
                            new QMenu(FabricTreeControl.getResource("AbstractFaceplate.resetSwitch"));

                        // Hot Reset is offered only when the switch has the NDCLA feature.
                        if (fcSwitch.getFeatureSet().getNDCLAFeature()) {
                            resetMenu.add(hotResetMenuItem);
                        }
                        resetMenu.add(warmResetMenuItem);
                        resetMenu.add(hardResetMenuItem);
                            
                        switchMenu.add(resetMenu);
                    }
                    else
                    {
                        switchMenu.add(resetSwitchMenuItem);
                    }
                }
            
                switchMenu.add(resetToFactoryDefaultsMenuItem);


                if (fcSwitch.getFeatureSet().getFeatureFeature())
                               switchMenu.add(featuresMenuItem);

                if (fcSwitch.showRadius()) {
                    switchMenu.add(radiusMenuItem);
                    radiusMenuItem.setEnabled(fcSwitch.enableRadius());
                }

                if (fcSwitch.getFeatureSet().getSupportFeature())
                    switchMenu.add(getSupportItem);

                // FC ping is offered only outside Quick Tools, the element manager and the
                // transparent applet, and is enabled per the ping feature.
                if (! DeviceUtilities.isQuickTools())
                    if (! DeviceUtilities.isElementManager())
                        if (! DeviceUtilities.isTransparentApplet()) {
                        fcPingMenuItem.setEnabled(fcSwitch.getFeatureSet().getFcPingFeature());
                        switchMenu.add(fcPingMenuItem);
                }
            }

            menuExts.add(switchMenu);
        }

        // add port menu

        if (enableItem)
        {
            // The field is replaced on each call; subclasses that add to portMenu see only the
            // newest instance.
            portMenu = new QMenu(FabricTreeControl.getResource("AbstractFaceplate.port"));

            if (fcSwitch instanceof Sanbox2)
            {
                // ICC port faceplates omit port properties, binding, tap, tests, license moves and
                // port mapping; they can keep only the reset port item.
                if (! isICCPortFaceplate()) {
                    portMenu.add(portPropertiesMenuItem);
                    if (!DeviceUtilities.isTransparentApplet() &&
                        ((Sanbox2)fcSwitch).getTransparentMode() != 1) {
                        portMenu.add(advPortPropertiesMenuItem);
                    }
                }

                if  (chassisUI.has(ChassisUI.PortNameMenuItem))
                    portMenu.add(resetPortMenuItem);

                if (! isICCPortFaceplate())
                {
                    if (fcSwitch.getFeatureSet().getPortBindingFeature() &&
                            ! DeviceUtilities.isQuickTools())
                        portMenu.add(portBindingMenuItem);
                    if (fcSwitch.getFeatureSet().getPortTapFeature())
                        portMenu.add(portTapMenuItem);

                    if ((fcSwitch instanceof Thunder || fcSwitch.getFeatureSet().getEnhancedDiagsFeature())
                            && ! DeviceUtilities.isTransparentApplet())
                    {
                        enhancedPortTestMenu.add(enhancedOnlinePortTestMenuItem);
                        enhancedPortTestMenu.add(enhancedOfflinePortTestMenuItem);
                        portMenu.add(enhancedPortTestMenu);
                    }
                    else
                    {
                        portMenu.add(portDiagnosticMenuItem);
                    }
                    portMenu.add(movePortLicenseMenuItem);
                    // Map Ports requires both the UI flag and transparent mode 1.
                    if (chassisUI.has(ChassisUI.MapPortsMenuItem)
                            && ((Sanbox2)fcSwitch).getTransparentMode() == 1)
                        portMenu.add(mapPortsMenuItem);

                }

                menuExts.add(portMenu);
            }
        }

        // add zoning menu
        if (enableItem && fcSwitch.getFeatureSet().getZoningFeature())
        {
            // In the element manager, the zoning menu holds only the zoning config item.
            QMenu parentMenu = new QMenu(FabricTreeControl.getResource("AbstractFaceplate.zoning"));
            if (!DeviceUtilities.isElementManager())
            {
                parentMenu.add(editZoningMenuItem);

                zoningSubMenu =
                    new QMenu(FabricTreeControl.getResource("AbstractFaceplate.resolveZoning"));
                zoningSubMenu.add(zoningCaptureActive);
                zoningSubMenu.add(zoningRestoreSaved);
                zoningSubMenu.add(zoningCaptureMerged);
                zoningSubMenu.add(zoningViewMergedDiff);
                parentMenu.add(zoningSubMenu);
            }

            parentMenu.add(editZoningConfigMenuItem);

            if (!DeviceUtilities.isElementManager())
            {
                parentMenu.add(activateZoneSetMenuItem);

                parentMenu.add(deactivateZoneSetMenuItem);

                parentMenu.add(resetDefaultZoningMenuItem);
            }

            menuExts.add(parentMenu);
        }

        // add security menu
        if (enableItem && fcSwitch.showSecurity())
        {
            QMenu parentMenu =
                new QMenu(FabricTreeControl.getResource("AbstractFaceplate.security"));
            parentMenu.add(editSecurityMenuItem);
            parentMenu.add(editSecurityConfigMenuItem);
            parentMenu.add(activateSecuritySetMenuItem);
            parentMenu.add(deactivateSecuritySetMenuItem);
            menuExts.add(parentMenu);
            // These enabled states are overwritten moments later by setMenuEnables, which uses
            // securityAllowed and so also demands a current, reachable, writable security
            // database.
            editSecurityMenuItem.setEnabled(fcSwitch.enableSecurity());
            editSecurityConfigMenuItem.setEnabled(fcSwitch.enableSecurity());
            activateSecuritySetMenuItem.setEnabled(fcSwitch.enableSecurity());
            deactivateSecuritySetMenuItem.setEnabled(fcSwitch.enableSecurity());
        }

        // add view menu
        if (chassisUI.has(ChassisUI.ViewMenu))
        {
            QMenu parentMenu =
                new QMenu(FabricTreeControl.getResource("AbstractFaceplate.view"));
            if (chassisUI.has(ChassisUI.PortViewItem))
            {
                parentMenu.add(viewModesItem);
                parentMenu.add(viewStatesItem);
                parentMenu.add(viewSpeedsItem);
                parentMenu.add(viewMediaItem);
            }
            // The cast assumes a Sanbox2 whenever the UI offers the map item; the item is shown
            // only in transparent mode 1.
            if (chassisUI.has(ChassisUI.ShowTHMapMenuItem)
                    && ((Sanbox2)fcSwitch).getTransparentMode() == 1)
            {
                parentMenu.addSeparator();
                parentMenu.add(hideTHMapDisplayItem);
            }
            menuExts.add(parentMenu);
        }

        // add wizard menu

        if (!enableItem || Utilities.isApplet())
        {
            // do nothing
        }
        else
        {
            QMenu wizardMenu = new QMenu(FabricTreeControl.getResource("menu.wizard"));


            if (chassisUI.has(ChassisUI.ExtCreditWizardMenuItem) &&
                    (! DeviceUtilities.isElementManager())
                    && (! DeviceUtilities.isTransparentApplet())
                    && fcSwitch.getFeatureSet().getExtCreditFeature())
                wizardMenu.add(extCreditWizardMenuItem);

            if (chassisUI.has(ChassisUI.HotswapWizardMenuItem))
                wizardMenu.add(hotSwapWizardMenuItem);

            if ((chassisUI.has(ChassisUI.ZoningWizardMenuItem)) &&
                    (! DeviceUtilities.isElementManager())
                    && (! DeviceUtilities.isTransparentApplet())
                    && fcSwitch.getFeatureSet().getZoningFeature())
                wizardMenu.add(zoningWizardMenuItem);
            
            menuExts.add(wizardMenu);
        }

        // add help menu
        if (DeviceUtilities.isTransparentApplet())
        {
            // Help Topics is bound to F1 with no modifiers.
            QMenu helpMenu = new QMenu(FabricTreeControl.getResource("menu.help"));
            QMenuItem item;
            
            item = new QMenuItem(new HelpAction());
            item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
            helpMenu.add(item);
            
            helpMenu.add(new QMenuItem(new HelpAboutAction()));
            
            menuExts.add(helpMenu);
        }

        // Syncs enabled and visible states with the current selection and switch, since the items
        // may have just been placed into new menus.
        setMenuEnables();

        return menuExts;
    }

    /**
     * Overridden by faceplates that show ICC ports; a true result trims the port menu in
     * getMenuBarExtension.
     */
    public boolean isICCPortFaceplate()
    {
        return false;
    }

    /**
     * Override this method if a faceplate should be placed on the left.
     *
     * @return true if the faceplate should be placed on the left,
     * false if it should be placed on the right.
     */
    public boolean placeFaceplateOnLeft()
    {
        // Drives the 7 pixel width allowance in getMinimumSize.
        return false;
    }

    protected Icon getFaceplateIcon()
    {
        return faceplateIcon;
    }

    protected void setFaceplateIcon(Icon icon)
    {
        faceplateIcon = icon;
    }

    protected void setCurrentlyDisplayed(boolean set)
    {
        currentlyDisplayed = set;
    }

    protected boolean isCurrentlyDisplayed()
    {
        return currentlyDisplayed;
    }


    /**
     * Is the specified port (0 based) a left stack port. This method should
     * only be called for ports contained on a stack port. 
     * 
     * @param port
     *            0-based port index on the chassis.
     * @return true if the specified port is on a left stacking port, false if
     *         it is part of the right stacking port.
     * @throws UnsupportedOperationException
     *             if the faceplate does not specify which stacking ports are
     *             left or right.
     */
    public boolean isPortALeftStackingPort(int port)
    {
        // Faceplates with stacking ports must override this; the base class cannot say which side
        // a port is on.
        throw new UnsupportedOperationException(
            "This faceplate does not specify which stacking ports are right/left.");
    }

    /**
     * By default the size of a faceplate is its minimum size.
     * This works because the faceplate icons are not resized, so the 
     * faceplate is always the size of its icon.
     */
    @Override
    public Dimension getPreferredSize()
    {
        // Returns the same icon-derived size as getMinimumSize.
        return getMinimumSize();
    }

    /**
     * Size is the icon size, plus 7 pixels of width for faceplates placed on the left. For
     * example, a 400 by 100 icon gives 407 by 100 on the left and 400 by 100 otherwise; with no
     * icon the result is 0 by 0.
     */
    @Override
    public Dimension getMinimumSize()
    {
        Dimension minSize = new Dimension();
        Icon faceplateIcon = getFaceplateIcon();
        if (faceplateIcon != null) 
        {
            int height = 0;
            
            int width = 0;
            if (placeFaceplateOnLeft())
            {
                width = 7; // Constant may need to be adjusted if faceplates change.
            }

            minSize.setSize(faceplateIcon.getIconWidth() + width, 
                faceplateIcon.getIconHeight() + height);
        }
        
        return minSize;
    }

    void unregisterToListen()
    {
        // Both methods do nothing while no chassis is set; registration happens once from the
        // constructor.
        if (fcSwitch != null) fcSwitch.getEventHandler().removeChassisEventListener(this);
    }

    void registerToListen()
    {
        if (fcSwitch != null) fcSwitch.getEventHandler().addChassisEventListener(this);
    }

  /**
   * Shows one message box on the event thread. The owning frame is captured when the runnable is
   * built, which may be off the event thread, while the dialog itself is created in run.
   */
  class DisplayMessageRunnable implements Runnable {
    Frame frame;
    int msgType = JOptionPane.INFORMATION_MESSAGE;
    JOptionPane pane;
    String title = VendorProperties.getFrameTitle();

    String msg;
    public DisplayMessageRunnable(String msg) {
      this.frame = SbmUtilities.getFrame(AbstractFaceplate.this);
      this.msg = msg;
    }

    /**
     * Variant with a caller-chosen title and JOptionPane message type; the one-argument form uses
     * the frame title and INFORMATION_MESSAGE.
     */
    public DisplayMessageRunnable(String title, String message, int type) {
      this(message);
      this.title = title;
      this.msgType = type;
    }

    public void run()
    {
      pane = new JOptionPane(msg, msgType) {
        // Caps each line at 64 characters so that long server error texts wrap instead of widening
        // the dialog.
        public int getMaxCharactersPerLineCount(){
          return 64;
        }
      };
      // JOptionPane.createDialog returns a modal dialog, so setVisible below blocks until the user
      // closes it.
      JDialog dialog = pane.createDialog(frame, title);
      dialog.setResizable(false);
      dialog.pack();
      QUIUtils.center(dialog);
      dialog.setVisible(true);
    }
  }

  /**
   * Queued through invokeLater so that repaints requested from event callbacks run on the event
   * thread.
   */
  class RepaintFaceplateClass implements Runnable {
    public void run() {
      repaint();
    }
  }

  /**
   * Dispatches chassis events in three steps: menu and beacon updates for any event, result
   * messages only while the panel is displayed, then a repaint if visible. Swing updates are
   * queued through invokeLater, except fireStatusChanged, which runs on the calling thread.
   */
  public void receiveEvent(ChassisEvent event) {
    VendorProperties.getFrameTitle();


    // An event from another chassis means this panel is still registered there; it removes itself
    // from that chassis's handler and ignores the event, skipping the repaint.
    if (event.getChassis() != fcSwitch) {
      event.getChassis().getEventHandler().removeChassisEventListener(this);
      return;
    }

    switch (event.getEventType()) {

    // Event 219 records the first name server read, then falls through into the 269 and 449 cases
    // so the menu enables are refreshed as well.
    case 219:
      nameServerFirstReadComplete = true;
    case 269:
      // enable/disable menu items
    case 449:
      SwingUtilities.invokeLater( new Runnable() {
        public void run() {
          setMenuEnables();
        }
      });
      break;

    // beacon status change events
    case 309:
    // Both beacon events resync the toggle item; event 309 is also the response that the toggle
    // handler waits for.
    case 310:
      setBeaconStatus( (Sanbox2)fcSwitch );
      break;

    case 425:
      // The next extended credit wizard request then builds a new wizard instead of resetting the
      // old one.
      extCreditWizard = null; // drop the wizard
      break;
    default:
      break;
    }



    if (isCurrentlyDisplayed()) {
      switch (event.getEventType()) {
      // show the warning about an unsupported transparent mode at most once
      case 208:
        // Fires only in the transparent applet, and only when the status reason contains the
        // unsupported transparent mode text. After this check, event 208 falls through to
        // fireStatusChanged like 378 and 386.
        if (DeviceUtilities.isTransparentApplet() &&
            !poppedUpWarningAboutNonTransparentSwitch &&  // I haven't popped up the warning
            ((Sanbox2)fcSwitch).getReasonForStatus().
            indexOf(Status.toString("unsupportedTransparentMode")) != -1) {
          
          poppedUpWarningAboutNonTransparentSwitch = true; // don't pop it up again
          SwingUtilities.invokeLater( new Runnable(){
            public void run(){
              warnForNonTransparentSwitch();
            }
          });
        }
        // notify status listeners
      case 378:
      case 386:
        fireStatusChanged();
        break;
      // result of a reset to factory defaults
      case 246:
        String msg;
        if (!event.isSuccessful()) {
          Object[] fmtArgs = new Object[]{ FabricTreeControl.translateErrorType(event.getErrorType()) };
          String key;
          // Error 107 selects the timed-out text, and any other failure uses the generic failed
          // text; in both cases the translated error becomes argument 0 of the format.
          if (event.getErrorType().getError() == 107) // timed out
            key = "AbstractFaceplate.resetToFactoryDefaultsTimedOut";
          else
            key = "AbstractFaceplate.resetToFactoryDefaultsFailed";
          MessageFormat mf = new MessageFormat(FabricTreeControl.getResource(key));
          msg = mf.format(fmtArgs);
        }
        else
          msg = FabricTreeControl.getResource("AbstractFaceplate.resetToFactoryDefaultsOK");
        SwingUtilities.invokeLater(new DisplayMessageRunnable(msg));
        break;


      // show the port reset error message only once
      case 259:
        if (!event.isSuccessful() && !portResetErrorMsgDisplayed) {
          Object[] fmtArgs = new Object[]{ FabricTreeControl.translateErrorType(event.getErrorType()) };

          String key;
          if (event.getErrorType().getError() == 107) // timed out
            key = "AbstractFaceplate.portResetTimedOutFmt";
          else
            key = "AbstractFaceplate.portResetFailedFmt";
          MessageFormat mf = new MessageFormat(FabricTreeControl.getResource(key));
          String errMsg = mf.format(fmtArgs);
          SwingUtilities.invokeLater(new DisplayMessageRunnable(errMsg));
          portResetErrorMsgDisplayed = true;
        }
        break;

        // show status of deactivate
      case 260:
        String msgText;
        if (event.isSuccessful())
          msgText = FabricTreeControl.getResource("AbstractFaceplate.deactivateOk");
        else {
          msgText = FabricTreeControl.translateErrorType(event.getErrorType());
          msgText = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.deactivateFailed"),
                                                 new Object[]{msgText});
        }
        SwingUtilities.invokeLater(new DisplayMessageRunnable(msgText));
        break;

        // show status of a default zoning reset started from this faceplate
      case 276:
        // Reports only resets requested from this panel. Returning here also skips the repaint at
        // the end of the method.
        if (!resettingDefZoning)
          return;
        String zoningTitle = FabricTreeControl.getResource("AbstractFaceplate.resetDefaultZoningTitle");
        String zoningMsg;
        int zoningMsgType;
        if (event.isSuccessful()) {
          zoningMsg = FabricTreeControl.getResource("AbstractFaceplate.resetDefZonesWorked");
          zoningMsgType = JOptionPane.INFORMATION_MESSAGE;
        }
        else {
          zoningMsg = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.resetDefZonesFailed"),
                                                   new Object[]{FabricTreeControl.translateErrorType(event.getErrorType())});
          zoningMsgType = JOptionPane.ERROR_MESSAGE;
        }
        SwingUtilities.invokeLater(new DisplayMessageRunnable(zoningTitle, zoningMsg, zoningMsgType));
        resettingDefZoning = false;
        break;

        // show status of trace clear
      case 289:
        if (event.isSuccessful())
          msgText = FabricTreeControl.getResource("AbstractFaceplate.traceClearOk");
        else
          msgText = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.traceClearFailed"),
                                                 new Object[] {FabricTreeControl.translateErrorType(event.getErrorType())});
        SwingUtilities.invokeLater(new DisplayMessageRunnable(msgText));
        break;

        // show status of port blade reset.
      case 338:
      // Events 338 and 477 share one blade reset message for both success and failure.
      case 477:
        String pbMsg = null;
        if (!event.isSuccessful()) {
          pbMsg = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.bladeResetFailed"),
                                               new Object[]{FabricTreeControl.translateErrorType(event.getErrorType())});
          SwingUtilities.invokeLater(new DisplayMessageRunnable(pbMsg));
        }
        else
          SwingUtilities.invokeLater(new DisplayMessageRunnable(FabricTreeControl.getResource("AbstractFaceplate.bladeResetOk")));
        break;

        // show status of switch shutdown
      case 353:
        if (event.isSuccessful())
          msgText = FabricTreeControl.getResource("AbstractFaceplate.shutdownSwitchOk");
        else 
          msgText = FabricTreeControl.getResource("AbstractFaceplate.shutdownSwitchFailed");
        SwingUtilities.invokeLater(new DisplayMessageRunnable(msgText));
        break;

        // show status of security deactivation
      case 396:
        if (!DeviceUtilities.isElementManager()) {
          String deactivateMsg;
          if (event.isSuccessful()) {
            // A successful deactivation may carry a GuiError as its value; when present, the
            // message reports success together with that alarm.
            GuiError err = (GuiError)event.getValue();
            if (err != null) {
              deactivateMsg = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.deactivateSecurityOkWithAlarm"),
                                                           new Object[]{FabricTreeControl.translateErrorType(err)});
            }
            else {
              deactivateMsg = FabricTreeControl.getResource("AbstractFaceplate.deactivateSecurityOk");
            }
          }
          else {
            msgText = FabricTreeControl.translateErrorType(event.getErrorType());
            deactivateMsg = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.deactivateSecurityFailed"),
                                                         new Object[]{msgText});
          }
          SwingUtilities.invokeLater(new DisplayMessageRunnable(deactivateMsg));
        }
        break;

        // show status of capture
      case 521:
        if (event.isSuccessful())
          msgText = FabricTreeControl.getResource("AbstractFaceplate.captureOk");
        else
          msgText = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.captureFailed"),
                                                 new Object[] {FabricTreeControl.translateErrorType(event.getErrorType())});
        SwingUtilities.invokeLater(new DisplayMessageRunnable(msgText));
        break;

        // show status of call home change over
      case 527:
        String resultMsg;
        if (!event.isSuccessful()) {
          resultMsg = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.callHomeChangeOverFailed"),
                                                   new Object[]{FabricTreeControl.translateErrorType(event.getErrorType())});
          SwingUtilities.invokeLater(new DisplayMessageRunnable(resultMsg));
        }
        else 
          SwingUtilities.invokeLater(new DisplayMessageRunnable(FabricTreeControl.getResource("AbstractFaceplate.callHomeChangeOverOk")));
        break;

        // show status of restore
      case 528:
        if (event.isSuccessful())
          msgText = FabricTreeControl.getResource("AbstractFaceplate.restoreOk");
        else 
          msgText = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.restoreFailed"),
                                                 new Object[] {FabricTreeControl.translateErrorType(event.getErrorType())});
        SwingUtilities.invokeLater(new DisplayMessageRunnable(msgText));
        break;
      }

    }

    // Repaints for any event from this chassis whenever the panel is visible, whether or not the
    // event was matched by a case above.
    if (isVisible() ) {
      SwingUtilities.invokeLater( new RepaintFaceplateClass() );
    }

  }

  private void warnForNonTransparentSwitch() {
    // Called once per run, through the static flag set in receiveEvent.
    JOptionPane.showMessageDialog(SbmUtilities.getFrame(this),
        FabricTreeControl.getResource("AbstractFaceplate.warningAboutNonTransparentSwitch"),
        FabricTreeControl.getResource("AbstractFaceplate.warningAboutNonTransparentSwitchTitle"),
        JOptionPane.ERROR_MESSAGE);
  }

  // keep the beacon menu item's selection in line with the beacon state of the switch;
  // the menu item is updated later on the event thread
  private void setBeaconStatus(Sanbox2 sb)
  {
    // Only statuses 0 and 1 change the item, and only when it disagrees with the switch; any other
    // status leaves the checkbox as it is.
    int beaconStatus = sb.getSwitchBeaconStatus();
    if (beaconStatus == 1 && !toggleBeaconMenuItem.isSelected()) // beacon on
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          toggleBeaconMenuItem.setSelected(true);
        }
      });
    else if (beaconStatus == 0 && toggleBeaconMenuItem.isSelected()) // beacon off
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          toggleBeaconMenuItem.setSelected(false);
        }
      });
  }

  // MouseListener methods
  public void mouseClicked(MouseEvent e)  {}
  /**
   * Clicks are handled in mousePressed and mouseReleased only; the other mouse callbacks are
   * required by MouseListener and do nothing.
   */
  public void mouseEntered(MouseEvent e)  {}
  public void mouseExited(MouseEvent e)   {}
  public void mousePressed(MouseEvent e){
    // context menu clicks are handled on release
    if (QUIUtils.isContextMenuClick(e))
      return;

    // mark the selection as adjusting until the mouse is released
    if (stackTopPanel != null)
      stackTopPanel.portSelectionModel.setValueIsAdjusting(true);
    else
      m_SelectionModel.setValueIsAdjusting(true);
  }

  public void mouseReleased(MouseEvent e) {
    // Hit-tests the release point to a port number, or -1 for a miss or a port that is not
    // viewable, then updates selection. Selection therefore happens on release, after mousePressed
    // has marked the model as adjusting.
    try {
      int ndx = -1;
      int x = e.getX();
      int y = e.getY();
      SwitchPort sp = getPort(x,y);
      if (isPortSelectable(sp))
        ndx = sp.getPortNumber();

      // in a stack the top panel handles the selection
      if (stackTopPanel != null) {
        // In a stack, an activation click focuses this switch in the fabric tree unless running as
        // the element manager; any other click is passed to the stack top panel.
        if (QUIUtils.isActivationClick(e)) {
          Fabric fabric = FabricList.getFabric(fcSwitch);
          if (fabric != null) {
            if (!DeviceUtilities.isElementManager())
              FabricTreeControl.instance().focusSwitch(fabric,fcSwitch);
          }
        }
        else
          stackTopPanel.portSelection(this,e,sp); // let the stack top panel select the ports
        return;
      }

      // context menu?
      if (QUIUtils.isContextMenuClick(e)) {
        if (isVisible()) {
          // The right-click flag keeps an existing multi-selection when the click lands inside it,
          // so the popup acts on all selected ports.
          changeSelection(false, false, ndx, true);
          doPopupMenu(e);
        }
      }
      else {
        boolean ctrl = QUIUtils.isSelectMultipleClick(e);
        boolean shift = QUIUtils.isSelectRangeClick(e);

        changeSelection(ctrl, shift, ndx, false);
        // Ends the adjusting period begun in mousePressed, so model listeners see the final
        // selection.
        m_SelectionModel.setValueIsAdjusting(false);
      }
    } catch (IllegalComponentStateException ise) {
    }
  }

  protected SwitchPort getPort(int x, int y) {
    // Returns the first port whose drawn area contains the point, by linear scan; non-Sanbox2
    // chassis and points outside all areas return null.
    SwitchPort sp = null;
    if (fcSwitch instanceof Sanbox2) {
      for (FCPort fcp = fcSwitch.getFirstPort(); fcp != null; fcp = fcSwitch.getNextPort(fcp)) {
        Rectangle r = getPortArea(fcp);
        if (r != null && r.contains(x,y)) {
          sp = fcp;
          break;
        }
      }
    }
    return sp;
  }

  protected boolean isPortSelectable(SwitchPort sport) {
    // A port must exist and be viewable to be selected; otherwise clicks on it behave like clicks
    // on empty space.
    return sport != null && sport.isViewable();
  }

  /**
   * Change the selected pel.
   *
   * @param ctrl control key is pressed
   * @param shift shift key is pressed
   * @param ndx new pel to select
   * @param isRightClick the click opens the context menu
   */
  void changeSelection(boolean ctrl, boolean shift, int ndx, boolean isRightClick) {
    // Applies a click to the local model, then notifies listeners. Ctrl toggles one port; shift
    // selects from the anchor, so anchor 3 and a shift click on 7 select 3 to 7; a miss clears
    // everything even when modifier keys are held.
    int currentAnchor = m_SelectionModel.getAnchorSelectionIndex();
    if (ndx != -1) {
      if (ctrl)
        ctrlClickPort(ndx);
      else if (shift && currentAnchor != -1)
        shiftClickPort(currentAnchor, ndx);
      else
        clickPort(ndx, isRightClick);
    }
    else
      clickPort(ndx, isRightClick);

    fireSelectionChanged();
  }

  protected void ctrlClickPort(int ndx) {
    // Toggles only the clicked port and leaves the rest of the selection alone.
    if (m_SelectionModel.isSelectedIndex(ndx))
      m_SelectionModel.removeSelectionInterval(ndx,ndx);
    else m_SelectionModel.addSelectionInterval(ndx,ndx);
  }

  // not into the subtleties of shift-key selection
  protected void shiftClickPort(int firstPel, int pel) {
    // Replaces any previous selection with the inclusive range between the two indices, in either
    // order.
    m_SelectionModel.setSelectionInterval(firstPel,pel);
  }

  protected void clickPort(int pel, boolean isRightClick) {
    // A right click on a port that is already selected leaves the whole selection unchanged; any
    // other hit selects just that port.
    if (pel != -1) {

      // left or right click in unselected pel just changes selection
      if (!m_SelectionModel.isSelectedIndex(pel))
        m_SelectionModel.setSelectionInterval(pel,pel);
      // a plain click on a selected pel makes it the only selection
      else if (!isRightClick) 
        m_SelectionModel.setSelectionInterval(pel,pel);
    }
    else
      // clear selection when no port was hit
      m_SelectionModel.clearSelection();
  }

  protected void doPopupMenu(MouseEvent e) {
    // The popup is rebuilt right before it is shown, so its entries reflect the switch state at
    // the moment of the click.
    int x = e.getX();
    int y = e.getY();
    setupPopmenu();
    popupMenu.show(this, x, y);
  }

  /*** selection methods ***/
  public void selectAllPorts() {
    // Adds every selectable port to the current selection without clearing first, then notifies
    // listeners once at the end.
    for (FCPort fcp = fcSwitch.getFirstPort(); fcp != null; fcp = fcSwitch.getNextPort(fcp)) {
      if (isPortSelectable(fcp))
        m_SelectionModel.addSelectionInterval(fcp.getPortNumber(), fcp.getPortNumber());
    }
    fireSelectionChanged();
  }

  protected boolean isInternalPortNumber(int ndx) {
    // Casts to Sanbox2 and looks the port up by number; this method does no null check on the
    // result.
    return ((Sanbox2)fcSwitch).getPort(ndx).isInternalPort();
  }

  protected Vector getSelectedPorts()
  {
    // Returns selected FCPorts in the switch's port order, not in selection order. Non-Sanbox2
    // chassis yield an empty vector, and selected indices with no matching port are ignored.
    Vector selectedPorts = new Vector ();
    if (fcSwitch instanceof Sanbox2) {
      Sanbox2 sbx2 = (Sanbox2)fcSwitch;
      for (FCPort fcp = sbx2.getFirstPort(); fcp != null; fcp = sbx2.getNextPort(fcp)) {
        if (m_SelectionModel.isSelectedIndex(fcp.getPortNumber()))
          selectedPorts.addElement(fcp);
      }
    }
    return selectedPorts;
  }

  private Vector getSelectedPortsOnInstalledThunderBlades()
  {
    // Like getSelectedPorts, but only for Thunder chassis, and it drops ports whose blade is
    // missing or not installed.
    Vector selectedPorts = new Vector ();
    if (fcSwitch instanceof Thunder) {
      Thunder thunder = (Thunder)fcSwitch;
      for (FCPort fcp = thunder.getFirstPort(); fcp != null; fcp = thunder.getNextPort(fcp)) {
        if (m_SelectionModel.isSelectedIndex(fcp.getPortNumber())) {
          ThunderBlade thunderBlade = (ThunderBlade)thunder.getBlade(fcp);
          if (thunderBlade != null && thunderBlade.isInstalled())
            selectedPorts.addElement(fcp);
        }
      }
    }
    return selectedPorts;
  }

  private Vector getSelectedConfigurablePorts()
  {
    // Walks only the switch's configurable ports, so selected read-only ports are silently left
    // out.
    Vector selectedPorts = new Vector ();
    if (fcSwitch instanceof Sanbox2) {
      Sanbox2 sbx2 = (Sanbox2)fcSwitch;
      for (FCPort fcp = sbx2.getFirstConfigurablePort(); fcp != null; fcp = sbx2.getNextConfigurablePort(fcp)) {
        if (m_SelectionModel.isSelectedIndex(fcp.getPortNumber()))
          selectedPorts.addElement(fcp);
      }
    }
    return selectedPorts;
  }

  // any selected port not configurable?
  private boolean areViewableOnlyPortsSelected() {
    // Returns true at the first selected port that is not configurable; an empty selection returns
    // false.
    Vector selectedPorts = getSelectedPorts();
    for (int i = 0, icnt = selectedPorts.size(); i < icnt; i++)
      if (!((FCPort)selectedPorts.elementAt(i)).isConfigurable())
        return true;
    return false;
  }

  /**
   * Carries one menu event to the event thread. Checks run in order: view modes and Select All
   * work even when the switch is unreachable, every other item requires reachability, and an
   * unknown source throws IllegalArgumentException. Handled items end with fireCleanup, but early
   * returns skip it.
   */
  public class ActionPerformedRunnable implements Runnable {
    ActionEvent evt;
    public ActionPerformedRunnable(ActionEvent evt) {
      this.evt = evt;
    }
  

        public void run() {

            ChassisUI bUI = ChassisUI.factoryChassisUI(fcSwitch);

            Object source = evt.getSource();
            Frame resourceOwner = SbmUtilities.getFrame(AbstractFaceplate.this);

            // Without an owning frame, for example while the panel is not in a window, the action
            // is dropped with no message.
            if (resourceOwner == null) {
                return;
            }

            // Writes the shared view mode and queues a repaint; the return skips the reachability
            // check and fireCleanup.
            if ( (source == viewModesItem) || (source == viewStatesItem) ||
                 (source == viewSpeedsItem) || (source == viewMediaItem)) {
                setViewMode();

                // Do a paint only to reset the color, font, string, etc,
                SwingUtilities.invokeLater(new RepaintFaceplateClass());
                return;

            } else if (source == selectAllPortsItem) {
                selectAllPorts();
                return;

              // Something like a switch properties menu selection.
            } else if (fcSwitch.isReachable() == false) {
                PopupDialog.showDialog(resourceOwner,
                                       3,
                                       FabricTreeControl
                                           .getResource("AbstractFaceplate.unableToPerform"));
                return;
            } else if (source == editZoningConfigMenuItem) {
                doEditZoningConfig();
            } else if (source == editZoningMenuItem) {
                doZoning();
            } else if (source == zoningViewMergedDiff) {
                viewZoningDifference();
            } else if (source == zoningCaptureMerged) {
                // The merged, saved and active capture items pass 0, 1 and 2 in turn to
                // applyZoningCapture, and the switch reports the result later as event 521.
                captureZoning(0);
            } else if (source == zoningRestoreSaved) {
                captureZoning(1);
            } else if (source == zoningCaptureActive) {
                captureZoning(2);
            } else if (source == activateZoneSetMenuItem) {
                activateZoning();
            } else if (source == activateSecuritySetMenuItem) {
                Sanbox2 switch2 = (Sanbox2)fcSwitch;
                SecurityModel addedSecurityDb = switch2.getSecurityDb();
                ActivateSecuritySetDialog activateSecurityDialog
                    = new ActivateSecuritySetDialog(resourceOwner, switch2,
                                                    addedSecurityDb);
                // The dialog is shown only when its getOption() result is not 2; otherwise it is
                // dropped without being displayed.
                if (activateSecurityDialog.getOption() != 2) {
                    activateSecurityDialog.setVisible(true);
                }
            } else if (source == zoningWizardMenuItem) {
                Fabric fabric = FabricList.getFabric(fcSwitch);
                Sanbox2 sSwitch = (Sanbox2) fcSwitch;
                Zones localEports = sSwitch.getEportZoningDb();

                // okToRun may refuse on its own terms; the wizard then works on a clone of the
                // e-port zoning database, so the switch's copy is untouched unless the follow-up
                // zoning dialog applies changes.
                if (!ZoningWizard.okToRun(resourceOwner, fabric, sSwitch, localEports)) {
                    return;
                }

                ZoningWizard wizard = new ZoningWizard(resourceOwner, fabric, sSwitch,
                                                       (Zones) localEports.clone());
                wizard.start();
                // Only a wizard that finished successfully opens the zoning dialog with the zones
                // it produced; clearReferences runs in both cases.
                if (wizard.isFinishedOk()) {
                    ZoningDialog zoningDialog = ZoningDialog.zoningDialogFactory(resourceOwner, fabric, sSwitch, wizard.getZones(), false, false);
                    zoningDialog.setContextHelpFile(QHelpUtilities.getResource(bUI.getZoningDialogHelpContext()));
                    zoningDialog.setVisible(true);
                }
                wizard.clearReferences();
            } else if (source == deactivateZoneSetMenuItem) {
                deactivateZoning();
            } else if (source == deactivateSecuritySetMenuItem) {
                deactivateSecurity();
            } else if (source == editSecurityConfigMenuItem) {
                doEditSecurityConfig();
            } else if (source == editSecurityMenuItem) {
                doSecurity();
            } else if (source == stateChangeMenuItem) {
                // Cached dialog: the first use builds it for this switch, and later uses reset it
                // with the switch before showing it again.
                if (stateChangeDialog == null) {
                    stateChangeDialog = new SwitchBindingStateChangeDialog(resourceOwner, true,
                                                                           (Sanbox2) fcSwitch);
                }
                else {
                    stateChangeDialog.resetDialog((Sanbox2) fcSwitch);
                }
                stateChangeDialog.setVisible(true);
            } else if (source == editMembershipListMenuItem) {
                if (editMembershipListDialog == null) {
                    editMembershipListDialog = new SwitchBindingEditListDialog(resourceOwner, true,
                                                                               (Sanbox2) fcSwitch);
                }
                else {
                    editMembershipListDialog.resetDialog((Sanbox2) fcSwitch);
                }
                editMembershipListDialog.setVisible(true);
            } else if (source == resetToFactoryDefaultsMenuItem) {
                // The warning is wrapped at 28 columns in a confirm dialog. Only an explicit OK
                // starts the reset; its result arrives later as event 246 and is reported by
                // receiveEvent.
                String msgText =
                    FabricTreeControl.getResource("AbstractFaceplate.resetToFactoryDefaultsWarning");
                QMultiLineLabel message =
                    new QMultiLineLabel(resourceOwner,
                                        msgText, 28);
                String confirmMessage = FabricTreeControl.getResource("AbstractFaceplate.resetToFactoryDefaultsTitle");
                JOptionPane confirmPane =
                    new JOptionPane(message,
                                    JOptionPane.QUESTION_MESSAGE,
                                    JOptionPane.OK_CANCEL_OPTION);

                JDialog confirmDialog = confirmPane.createDialog(resourceOwner,
                                                                 confirmMessage);
                QUIUtils.setSizeOfComponents(confirmDialog.getRootPane().getLayeredPane());
                confirmDialog.pack();
                confirmDialog.setVisible(true);
                Object selectedValue = confirmPane.getValue();
                // A closed dialog leaves the value null or not an Integer, and both cases are
                // treated as a cancel.
                if ( (selectedValue != null) && (selectedValue instanceof Integer)) {
                    int selection = ( (Integer) selectedValue).intValue();

                    if (selection == JOptionPane.OK_OPTION) {
                        ( (Sanbox2) fcSwitch).resetToFactoryDefaults();
                    }
                }
            } else if (source == radiusItem || source == radiusMenuItem) {
                // The popup and menu bar radius items share this one cached dialog.
                if (radiusDialog == null) {
                    radiusDialog = new RadiusServersDialog(resourceOwner, (Sanbox2) fcSwitch);
                }
                else {
                    radiusDialog.resetDialog((Sanbox2) fcSwitch);
                }
                radiusDialog.setVisible(true);
                radiusDialog.clearReferences();
            } else if (source == getSupportItem) {
                getSupportFile();
            } else if (source == callHomeQueueMenuItem) {
                Sanbox2 callHomeSwitch = (Sanbox2)fcSwitch;
                if (callHomeQueueDialog == null) {
                    callHomeQueueDialog = new CallHomeQueueDialog(resourceOwner, true, callHomeSwitch);
                }
                else {
                    callHomeQueueDialog.resetDialog((Sanbox2) fcSwitch);
                }
                callHomeQueueDialog.setVisible(true);
                callHomeQueueDialog.clearReferences();
            } else if (source == callHomeProfilesMenuItem) {
                Sanbox2 callHomeSwitch = (Sanbox2)fcSwitch;
                // first make sure the call home profile info has been gathered
                if (!callHomeSwitch.getCallHomeProfileInit()) {
                    String profileMsgStr = FabricTreeControl.getResource("AbstractFaceplate.delayCallHomeProfileDialog");
                    QMultiLineLabel profileMsg = new QMultiLineLabel(resourceOwner, profileMsgStr, 35);
                    PopupDialog.showDialog(resourceOwner, 3, profileMsg, true);
                    return;
                }
                if (callHomeDialog == null) {
                    callHomeDialog = new CallHomeProfileDialog(resourceOwner, true, callHomeSwitch);
                }
                else {
                    callHomeDialog.resetDialog((Sanbox2) fcSwitch);
                }
                callHomeDialog.setVisible(true);
                callHomeDialog.clearReferences();
            } else if (source == callHomeTestMenuItem) {
                CallHomeTestDialog callHomeTestDialog = new CallHomeTestDialog(resourceOwner, (Sanbox2)fcSwitch);
                callHomeTestDialog.setVisible(true);
            } else if (source == callHomeSetupMenuItem) {
                CallHomeSetupDialog callHomeSetupDialog = new CallHomeSetupDialog(resourceOwner, (Sanbox2)fcSwitch);
                callHomeSetupDialog.setVisible(true);
            } else if (source == callHomeChangeOverMenuItem) {
                int confirm =
                    JOptionPane.showConfirmDialog(
                        resourceOwner,
                        FabricTreeControl
                            .getResource("AbstractFaceplate.performCallHomeChangeOver"),
                        FabricTreeControl
                            .getResource("AbstractFaceplate.callHomeChangeOverTitle"),
                        JOptionPane.OK_CANCEL_OPTION);
                // Only OK starts the change over; the outcome arrives as event 527 and is reported
                // by receiveEvent.
                if (confirm == JOptionPane.OK_OPTION) {
                    ((Sanbox2) fcSwitch).callHomeChangeOver();
                }
            } else if (source == servicesItem || source == servicesMenuItem) {
                // The items are added only for switches with the services feature, but the check
                // is repeated here before the cast to Sanbox2.
                if ( (fcSwitch instanceof Sanbox2) &&
                    fcSwitch.getFeatureSet().getServicesFeature()) {

                    // The dialog needs the SNMP info and the management server
                    // state from the switch; tell the user if they are not there yet.
                    if ( ( (Sanbox2) fcSwitch).getSnmpInfo() == null ||
                        ( (Sanbox2) fcSwitch).getMgmtServerEnabled() == -1) {
                        QMultiLineLabel message =
                            new QMultiLineLabel(resourceOwner,
                                                FabricTreeControl
                                                    .getResource(
                                "AbstractFaceplate.delayServicesDialog"), 28);
                        String title = FabricTreeControl.getResource("ServicesDialog.title");
                        String closeButtonText = FabricTreeControl.getResource("AbstractFaceplate.ok");
                        String options[] = {closeButtonText};

                        JOptionPane optPane =
                            new JOptionPane(message, JOptionPane.ERROR_MESSAGE,
                                            JOptionPane.DEFAULT_OPTION, null, options,
                                            options[0]);

                        JDialog msgDialog = optPane.createDialog(resourceOwner, title);
                        QUIUtils.setSizeOfComponents(msgDialog.getRootPane().getLayeredPane());
                        msgDialog.pack();
                        msgDialog.setVisible(true);
                        return;
                    }
                    if (servicesDialog == null) {
                        servicesDialog = new ServicesDialog(resourceOwner, true, (Sanbox2) fcSwitch);
                    }
                    else {
                        servicesDialog.resetDialog((Sanbox2) fcSwitch);
                    }
                    servicesDialog.setVisible(true);
                    servicesDialog.clearReferences();
                }

            } else if (source == ftFailoverMenuItem) {

                // The cast happens before the checks, so this item relies on the secondary CPU
                // menu being built only for Thunder chassis.
                Thunder sw = (Thunder)fcSwitch;

                // Don't proceed if the switch is not reachable:
                if (!sw.isReachable()) {
                    PopupDialog.showDialog(resourceOwner,
                                           3,
                                           FabricTreeControl.getResource(
                                               "SwitchTest.switchUnreachable"));
                    return;
                }

                // Refuse to initiate the failover if the secondary CPU is not ready:
                if (sw.getSecondaryCPUStatus() != 2) {
                    PopupDialog.showDialog(resourceOwner,
                                           3,
                                           new QMultiLineLabel(resourceOwner,
                                               FabricTreeControl.getResource(
                                                   "AbstractFaceplate.ftFailoverNotAllowed"), 40),
                                           true);
                    return;
                }

                // Show a dialog to initiate the failover
                if ((fcSwitch instanceof Thunder) == true &&
                    fcSwitch.getFeatureSet().getFTFeature() == true) {

                    // Display the failover dialog
                    if (ftFailoverDialog == null) {
                        ftFailoverDialog =
                            new FTFailoverDialog(resourceOwner, sw);
                    }
                    else {
                        ftFailoverDialog.resetDialog(sw);
                    }

                    ftFailoverDialog.setVisible(true);
                    ftFailoverDialog.clearReferences();
                }

            } else if (source == onlineTestMenuItem) {
                Sanbox2 sf = (Sanbox2) fcSwitch;

                // Don't proceed if the switch was recently added or
                // is otherwise not reachable:
                if (!fcSwitch.isReachable()) {
                    PopupDialog.showDialog(resourceOwner,
                                           3,
                                           FabricTreeControl
                                               .getResource(
                        "SwitchTest.switchUnreachable"));
                    return;
                }

                // The nondisruptive test requires registration for
                // notifications from the switch.  So, warn the user if
                // that requirement has not been met:
                if (sf.areRegisteredForNotifications() == false) {

                    // Register now and ask the user to try again:
                    sf.registerForNotifications();
                    PopupDialog.showDialog(resourceOwner,
                                           3,
                                           FabricTreeControl
                                               .getResource(
                        "AbstractFaceplate.notRegisteredForNotifications"));
                    return;
                }

                if (onlineSwitchTestDialog == null) {
                    try {
                        // Online and offline tests keep separate cached dialogs; the fourth
                        // constructor argument is true here and false for the offline one.
                        onlineSwitchTestDialog =
                            new EnhancedSwitchTestDialog(resourceOwner, sf, true, true);
                    } catch (DialogCreateException dce) {
                        String errStr = dce.getMessage();
                        QMultiLineLabel errLab =
                            new QMultiLineLabel(resourceOwner,
                                                errStr, 35);
                        PopupDialog.showDialog(resourceOwner, 2, errLab, true);
                        return;
                    }
                }
                else {
                    try {
                        onlineSwitchTestDialog.resetDialog(sf);
                    } catch (DialogCreateException dce) {
                        String errStr = dce.getMessage();
                        QMultiLineLabel errLab =
                            new QMultiLineLabel(resourceOwner,
                                                errStr, 35);
                        PopupDialog.showDialog(resourceOwner, 2, errLab, true);
                        return;
                    }
                }

                onlineSwitchTestDialog.setVisible(true);
                onlineSwitchTestDialog.clearReferences();

            } else if (source == offlineTestMenuItem ||
                       source == otherTestMenuItem) {

                Sanbox2 sf = (Sanbox2) fcSwitch;

                // Don't proceed if the switch was recently added or
                // is otherwise not reachable:
                if (!fcSwitch.isReachable()) {
                    PopupDialog.showDialog(resourceOwner,
                                           3,
                                           FabricTreeControl
                                               .getResource(
                        "SwitchTest.switchUnreachable"));
                    return;
                }

                // The disruptive test requires registration for
                // notifications from the switch.  So, warn the user if
                // that requirement has not been met:
                if (sf.areRegisteredForNotifications() == false) {

                    // Register now and ask the user to try again:
                    sf.registerForNotifications();
                    PopupDialog.showDialog(resourceOwner,
                                           3,
                                           FabricTreeControl
                                               .getResource(
                        "AbstractFaceplate.notRegisteredForNotifications"));
                    return;
                }

                if (offlineSwitchTestDialog == null) {
                    try {
                        offlineSwitchTestDialog =
                            new EnhancedSwitchTestDialog(resourceOwner,
                                                         sf, true, false);
                    } catch (DialogCreateException dce) {
                        String errStr = dce.getMessage();
                        QMultiLineLabel errLab =
                            new QMultiLineLabel(resourceOwner,
                                                errStr, 35);
                        PopupDialog.showDialog(resourceOwner, 2, errLab, true);
                        return;
                    }
                }
                else {
                    try {
                        offlineSwitchTestDialog.resetDialog(sf);
                    } catch (DialogCreateException dce) {
                        String errStr = dce.getMessage();
                        QMultiLineLabel errLab =
                            new QMultiLineLabel(resourceOwner,
                                                errStr, 35);
                        PopupDialog.showDialog(resourceOwner, 2, errLab, true);
                        return;
                    }
                }

                offlineSwitchTestDialog.setVisible(true);
                offlineSwitchTestDialog.clearReferences();

            } else if (source == advSwitchPropertiesMenuItem) {
                try {
                    if (fcSwitch instanceof Sanbox2) {
                        Fabric fabric = FabricList.getFabric(fcSwitch);
                        // Switches with the Interop 2 feature get their own dialog
                        if (fcSwitch.getFeatureSet().getInterop_2Feature()) {
                            if (advSwitchDialogWithInterop2 == null) {
                                advSwitchDialogWithInterop2 = new AdvSwitchDialogWithInterop2(resourceOwner, true,
                                                                                              (Sanbox2) fcSwitch,
                                                                                              fabric);
                            }
                            else {
                                advSwitchDialogWithInterop2.resetDialog((Sanbox2) fcSwitch, fabric);
                            }
                            advSwitchDialogWithInterop2.setVisible(true);
                            advSwitchDialogWithInterop2.clearReferences();
                        }
                        else {
                            if (advSwitchDialogWithInterop1 == null) {
                                advSwitchDialogWithInterop1 = new AdvSwitchDialogWithInterop1(resourceOwner, true,
                                                                                              (Sanbox2) fcSwitch,
                                                                                              fabric);
                            }
                            else {
                                advSwitchDialogWithInterop1.resetDialog((Sanbox2) fcSwitch, fabric);
                            }
                            advSwitchDialogWithInterop1.setVisible(true);
                            advSwitchDialogWithInterop1.clearReferences();
                        }
                    }
                } catch (DialogCreateException dce) {
                    // When a dialog cannot be built, the error text depends on whether the switch
                    // reports firmware too old to support it.
                    if ( (fcSwitch instanceof Sanbox2) && ( ( (Sanbox2) fcSwitch).hasUnsupportedFw())) {
                        JOptionPane.showMessageDialog(
                            resourceOwner, FabricTreeControl.
                            getResource("AbstractFaceplate.dialogError.oldFirmware"));
                    } else {
                        JOptionPane.showMessageDialog(
                            resourceOwner, FabricTreeControl.
                            getResource("AbstractFaceplate.dialogError"));
                    }
                }
            } else if (source == securityChecklistItem || source == securityChecklistMenuItem) {
                if (fcSwitch instanceof Sanbox2) {
                    if (securityChecklistDialog == null) {
                        securityChecklistDialog = new SecurityConsistencyChecklistDialog(resourceOwner, true,
                                                                                         (Sanbox2) fcSwitch);
                    }
                    else {
                        securityChecklistDialog.resetDialog((Sanbox2) fcSwitch);
                    }
                    securityChecklistDialog.setVisible(true);
                    securityChecklistDialog.clearReferences();
                }
            } else if (source == switchPropertiesItem || source == switchPropertiesMenuItem) {

                Fabric fabric = FabricList.getFabric(fcSwitch);
                try {
                    if (fcSwitch instanceof Sanbox2) {
                        if (switchDialog == null) {
                            switchDialog = new SwitchDialog(resourceOwner, true,
                                                            (Sanbox2) fcSwitch,
                                                            fabric);
                        }
                        else {
                            switchDialog.resetDialog((Sanbox2) fcSwitch, fabric);
                        }
                        switchDialog.setVisible(true);
                        switchDialog.clearReferences();
                    }
                } catch (DialogCreateException dce) {
                    if ( (fcSwitch instanceof Sanbox2) && ( ( (Sanbox2) fcSwitch).hasUnsupportedFw())) {
                        JOptionPane.showMessageDialog(
                            resourceOwner, FabricTreeControl.
                            getResource("AbstractFaceplate.dialogError.oldFirmware"));
                    } else {
                        JOptionPane.showMessageDialog(
                            resourceOwner, FabricTreeControl.
                            getResource("AbstractFaceplate.dialogError"));
                    }
                }
            } else if ((source == networkPropertiesItem) || (source == networkPropertiesMenuItem)) {

                Fabric fabric = FabricList.getFabric(fcSwitch);
                try {
                    if (fcSwitch instanceof Sanbox2) {
                        if (networkDialog == null) {
                            networkDialog = new IPv6NetworkDialog(resourceOwner, true, (Sanbox2) fcSwitch, fabric);
                        }
                        else {
                            networkDialog.resetDialog((Sanbox2) fcSwitch, fabric);
                        }
                        networkDialog.setVisible(true);
                        networkDialog.clearReferences();
                    }
                } catch (DialogCreateException dce) {
                    if ( (fcSwitch instanceof Sanbox2) && ( ( (Sanbox2) fcSwitch).hasUnsupportedFw())) {
                        JOptionPane.showMessageDialog(
                            resourceOwner, FabricTreeControl.
                            getResource("AbstractFaceplate.dialogError.oldFirmware"));
                    } else {
                        JOptionPane.showMessageDialog(
                            resourceOwner, FabricTreeControl.
                            getResource("AbstractFaceplate.dialogError"));
                    }
                }
            } else if (source == networkPropertiesIpsecMenuItem) {
                IpsecDialog ipsecd = new IpsecDialog(resourceOwner, (Sanbox2)fcSwitch);
                ipsecd.setVisible(true);
            } else if (source == snmpPropertiesItem || source == snmpPropertiesMenuItem) {
                Fabric fab = FabricList.getFabric(fcSwitch);
                try {
                    if (snmpDialog == null) {
                        snmpDialog = new SnmpDialog(resourceOwner, true, (Sanbox2) fcSwitch, fab);
                    }
                    else {
                        Sanbox2 ssw = (Sanbox2) fcSwitch;
                        // A cached dialog built for a switch whose per-destination trap community
                        // support differs from this one is replaced rather than reset, since its
                        // layout depends on that feature.
                        if (snmpDialog.dialogImplementsTrapCommPerTrap() !=
                            ssw.getFeatureSet().getSNMPCommPerTrapDestFeature()) {
                            // Dialog implements different switch firmware -- recreate
                            snmpDialog = new SnmpDialog(resourceOwner, true, ssw, fab);
                        }
                        else {
                            snmpDialog.resetDialog(ssw, fab);
                        }
                    }
                    snmpDialog.setVisible(true);
                    snmpDialog.clearReferences();
                } catch (DialogCreateException dce) {
                    if ( ( (Sanbox2) fcSwitch).hasUnsupportedFw()) {
                        JOptionPane.showMessageDialog(
                            resourceOwner, FabricTreeControl.
                            getResource("AbstractFaceplate.dialogError.oldFirmware"));
                    } else {
                        JOptionPane.showMessageDialog(
                            resourceOwner, FabricTreeControl.
                            getResource("AbstractFaceplate.dialogError"));
                    }
                }
            } else if (source == snmpv3PropertiesItem || source == snmpv3PropertiesMenuItem) {
                FabricList.getFabric(fcSwitch);
                    try {
                        Sanbox2 ssw = (Sanbox2) fcSwitch;
                        if (snmpv3Dialog == null) {
                            snmpv3Dialog = new Snmpv3Dialog(resourceOwner, true, (Sanbox2) fcSwitch);
                        }
                        else {
                            snmpv3Dialog.resetDialog(ssw);
                        }
                        snmpv3Dialog.setVisible(true);
                        snmpv3Dialog.clearReferences();
                    } catch (DialogCreateException dce) {
                        if ( ( (Sanbox2) fcSwitch).hasUnsupportedFw()) {
                            JOptionPane.showMessageDialog(
                                resourceOwner, FabricTreeControl.
                                getResource("AbstractFaceplate.dialogError.oldFirmware"));
                        } else {
                            JOptionPane.showMessageDialog(
                                resourceOwner, FabricTreeControl.
                                getResource("AbstractFaceplate.dialogError"));
                        }
                    }
            } else if (source == mapPortsMenuItem) {
                Fabric fab = FabricList.getFabric(fcSwitch);
                try {
                    // Built fresh on every pick even though it is stored in the field, so the
                    // field holds only the most recent instance.
                    mapPortsDialog = new MapPortsDialog(resourceOwner, true, (Sanbox2) fcSwitch, fab);
                    mapPortsDialog.setVisible(true);
                    mapPortsDialog.clearReferences();
                } catch (DialogCreateException dce) {
                    if ( ( (Sanbox2) fcSwitch).hasUnsupportedFw()) {
                        JOptionPane.showMessageDialog(
                            resourceOwner, FabricTreeControl.
                            getResource("AbstractFaceplate.dialogError.oldFirmware"));
                    } else {
                        JOptionPane.showMessageDialog(
                            resourceOwner, FabricTreeControl.
                            getResource("AbstractFaceplate.dialogError"));
                    }
                }
            } else if (source == loadFirmwareMenuItem) {
                // The shared load dialog takes a list of targets; here it is a one-element list
                // holding this switch.
                List target = Collections.singletonList((Sanbox2) fcSwitch);
                LoadFwDialog.instance(SbmUtilities.getFrame(AbstractFaceplate.this)).show(target);
            } else if (source == activateFirmwareMenuItem) {
                Sanbox2 activateSwitch = (Sanbox2) fcSwitch;
                String pendingFwVersion = null;
                String switchFwVersion = null;
                String staticMessage = null;
                Date pendingFwTimestamp = null;
                Date firmwareTimestamp = null;
                String pendingMsgFmt = null;
                StringBuffer sb = new StringBuffer();

                pendingFwVersion = activateSwitch.getPendingFwVersionString();
                switchFwVersion = activateSwitch.getFwVersionString();
                pendingFwTimestamp = activateSwitch.getPendingFwTimestamp();
                firmwareTimestamp = activateSwitch.getFirmwareTimestamp();

                pendingMsgFmt = FabricTreeControl.getResource("ActivateFw.pendingVerFmt");

                MessageFormat mf = new MessageFormat(pendingMsgFmt);
                String pendingVersion = activateSwitch.getPendingFwVersionString();

                // The message is the pending version line (if any), the reset text, then either
                // the no-pending or the continue text, joined by blank lines.
                sb.append( (pendingVersion == null) ? "" : mf.format(new Object[] {pendingVersion}) + "\n\n");

                boolean hotResetCapable = activateSwitch.canNdcla();
                // Builds the resource key "ActivateFw.hotReset" for NDCLA-capable switches and
                // "ActivateFw.Reset" otherwise.
                String resetMsgKey = "ActivateFw." + (hotResetCapable ? "hot" : "") + "Reset";
                sb.append(FabricTreeControl.getResource(resetMsgKey)+"\n\n");

                // A pending image whose version and timestamp both match the running one counts as
                // nothing new to activate.
                if (pendingFwVersion != null && pendingFwVersion.equals(switchFwVersion) &&
                    pendingFwTimestamp != null && pendingFwTimestamp.equals(firmwareTimestamp)) {
                    sb.append(FabricTreeControl.getResource("ActivateFw.noPendingVer"));
                }
                else {
                    sb.append(FabricTreeControl.getResource("ActivateFw.continue"));
                }

                staticMessage = sb.toString();
                final String dialogTitle = FabricTreeControl.getResource("ActivateFw.title");
                // 1: hot reset, 0: warm reset
                final int shutdownType = hotResetCapable ? 1 : 0;
                if (resetDialog == null) {
                    resetDialog  = new ResetDialog(resourceOwner);
                }
                // One ResetDialog is shared by firmware activation, fallback and the switch reset
                // items, and it is reset with each request's message, title and type.
                resetDialog.reset(activateSwitch, staticMessage, dialogTitle, shutdownType);
            } else if (source == firmwareFallbackMenuItem) {
                Sanbox2 fallbackSwitch = (Sanbox2) fcSwitch;
                String dialogTitle = null;
                String resetMessage = null;
                if (firmwareFallbackDialog == null) {
                    firmwareFallbackDialog = new FirmwareFallbackDialog(resourceOwner, true, fallbackSwitch);
                }
                else {
                    firmwareFallbackDialog.resetDialog(fallbackSwitch);
                }
                firmwareFallbackDialog.setVisible(true);
                // The reset dialog follows only a completed fallback; its message and reset type
                // depend on NDCLA support just as activation does.
                if (firmwareFallbackDialog.fallbackCompleted()) {
                    dialogTitle = FabricTreeControl.getResource("FirmwareFallback.title");
                    final boolean hotReset = fallbackSwitch.canNdcla();
                    final String msgKey = hotReset ? "FirmwareFallback.hotResetRequired" : "FirmwareFallback.resetRequired";
                    resetMessage = FabricTreeControl.getResource(msgKey);
                    final int shutdownType = (hotReset ? 1 : 0);
                    if (resetDialog == null) {
                        resetDialog = new ResetDialog(resourceOwner);
                    }
                    resetDialog.reset(fallbackSwitch, resetMessage, dialogTitle, shutdownType);
                }

            } else if (source == extCreditWizardMenuItem || source == extCreditWizardItem) {
                // The wizard requires, in order: the feature, loaded port states, a known firmware
                // version of at least V4_0, a non-zero donor group count, a known donor group on
                // the first licensed port and, for Thunder, a usable blade.
                if (fcSwitch.getFeatureSet().getExtCreditFeature() == false) {
                    PopupDialog.showDialog(resourceOwner,
                                           3,
                                           FabricTreeControl.getResource(
                        "AbstractFaceplate.extCreditsNotAvailable"));
                    return;
                }

                if (fcSwitch.getFirstPort() == null ||
                    fcSwitch.getFirstPort().getPortStates() == null) {
                    PopupDialog.showDialog(resourceOwner,
                                           3,
                                           FabricTreeControl.
                                           getResource("AbstractFaceplate.delayExtCreditsWizard"));
                    return;
                }

                FwVersion switchVersion = ((Sanbox2)fcSwitch).getFirmwareVersion();
                if (switchVersion.equals(FwVersion.UNKNOWN)) {
                    PopupDialog.showDialog(resourceOwner,
                                           3,
                                           FabricTreeControl.
                                           getResource("AbstractFaceplate.unknownFirmware"));
                    return;
                }
                // Older firmware gets a notice; without a return the method still reaches
                // fireCleanup, but the wizard is not started.
                if (switchVersion.lt(FwVersion.V4_0)) {
                    PopupDialog.showDialog(resourceOwner,
                                           3,
                                           FabricTreeControl.
                                           getResource("AbstractFaceplate.extCreditsNotSupported"));
                }
                else {
                    if (((Sanbox2) fcSwitch).getDonorGroupCount() == 0) {
                        PopupDialog.showDialog(resourceOwner,
                                               3,
                                               FabricTreeControl.
                                               getResource("AbstractFaceplate.unknownDonorGroups"));
                        return;
                    }
                    if ((fcSwitch instanceof Sanbox2) == true) {
                        // The donor group of the first licensed port may not be known yet.
                        FCPort firstLicensedPort =
                            ((Sanbox2) fcSwitch).getFirstLicensedPort();
                        // A donor group of -1 on the first licensed port is treated as not yet
                        // read, and the same unknown donor groups notice is shown.
                        if ((firstLicensedPort != null) &&
                            (firstLicensedPort.getDonorGroup() == -1)) {
                            PopupDialog.showDialog(resourceOwner,
                                                   3,
                                                   FabricTreeControl.
                                                   getResource("AbstractFaceplate.unknownDonorGroups"));
                            return;
                        }
                    }

                    // A Thunder chassis needs at least one installed blade of a usable type.
                    if (fcSwitch instanceof Thunder)
                    {
                        Thunder sw = (Thunder)fcSwitch;

                        int countBlades = sw.getNumberOfIOBlades();
                        int countValidBlades = 0;
                        // Counts I/O blades that are installed and whose configured FRU type is
                        // not 10; a count of zero shows a 35-column error popup of type 2.
                        for (int i = 0; i < countBlades; ++i)
                        {
                            ThunderBlade blade = (ThunderBlade)sw.getBlade(i);
                            if (blade.isInstalled())
                            {
                                if(blade.getConfigFruType()!=10)
                                {
                                    ++countValidBlades;
                                }
                            }
                        }
                        if (countValidBlades == 0)
                        {
                            String txt = FabricTreeControl.getResource("AbstractFaceplate.noValidBlades");
                            QMultiLineLabel noValidBlades = new QMultiLineLabel(resourceOwner, txt, 35);
                            PopupDialog.showDialog(resourceOwner,
                                    2,
                                    noValidBlades,
                                    true);
                            return;
                        }

                    }

                    // Cached until event 425 clears the field in receiveEvent.
                    if (extCreditWizard == null) {
                        extCreditWizard =
                            new ExtCreditWizard(resourceOwner,
                                                (Sanbox2) fcSwitch);
                    }
                    else {
                        extCreditWizard.resetWizard((Sanbox2) fcSwitch);
                    }
                    extCreditWizard.start();
                    extCreditWizard.clearReferences();
                }
            } else if (source == userAccountsMenuItem) {
                // This dialog is reset and shown without clearReferences afterwards, unlike most
                // cached dialogs here.
                if (userAccountDialog == null) {
                    userAccountDialog = new UserAccountDialog(resourceOwner, true,
                                                              (Sanbox2) fcSwitch);
                }
                else {
                    userAccountDialog.resetDialog((Sanbox2) fcSwitch);
                }
                userAccountDialog.setVisible(true);
            } else if (source == hotSwapWizardMenuItem) {
                if (hotSwapWizard == null) {
                    // The cast requires a Jupiter chassis; the item is added only when ChassisUI
                    // reports the hot swap wizard.
                    hotSwapWizard = new HotSwapWizard(resourceOwner, (Jupiter)fcSwitch);
                }
                else {
                    hotSwapWizard.resetWizard((Jupiter)fcSwitch);
                }
                hotSwapWizard.start();

            } else if (source == setDateTimeMenuItem) {
                try {
                    if (dateTimeDialog == null) {
                        dateTimeDialog = new DateTimeDialog(resourceOwner, true, (Sanbox2) fcSwitch);
                    }
                    else {
                        dateTimeDialog.resetDialog((Sanbox2) fcSwitch);
                    }
                    dateTimeDialog.setVisible(true);
                    dateTimeDialog.clearReferences();
                } catch (DialogCreateException dce) {
                    JOptionPane.showMessageDialog( resourceOwner,
                            FabricTreeControl.getResource("AbstractFaceplate.dialogError") );
                }
            } else if (source == beaconDialogMenuItem) {
                if (beaconDialog == null) {
                    beaconDialog  = new BeaconDialogThunder(resourceOwner, true, (Thunder) fcSwitch);
                }
                else {
                    beaconDialog.resetDialog((Thunder) fcSwitch);
                }
                beaconDialog.setVisible(true);
                beaconDialog.clearReferences();
            } else if (source == toggleBeaconMenuItem) {
                Vector responseTypes = null;
                // Status 0 turns the beacon on, and 1 or any unexpected value turns it off.
                switch (((Sanbox2)fcSwitch).getSwitchBeaconStatus()) {
                    case 0:
                        // Turn it on
                        ((Sanbox2)fcSwitch).applyBeaconToggle(true);
                        break;
                    case 1:
                        // Turn it off:
                        ((Sanbox2)fcSwitch).applyBeaconToggle(false);
                        break;
                    default:
                        // Turn it off:
                        ((Sanbox2)fcSwitch).applyBeaconToggle(false);
                        break;
                }

                responseTypes = new Vector();
                // The wait dialog listens for event 309, the same event that makes receiveEvent
                // resync the beacon item.
                responseTypes.add(new Integer(309));
                WaitForUpdateDialog waitDialog = WaitForUpdateDialog.getInstance(resourceOwner, (Sanbox2)fcSwitch, responseTypes,
                    FabricTreeControl.getResource("ToggleBeacon.waitingForUpdate"));
                waitDialog.setVisible(true);
            } else if (source ==  switchArchiveMenuItem) {
                archiveSwitch();
            }  else if (source ==  switchRestoreMenuItem) {
                restoreSwitch();
            } else if (source == hotResetMenuItem) {
              String msgText =
                  FabricTreeControl
                  .getResource("AbstractFaceplate.hotResetWarning");
              String confirmTitle = FabricTreeControl.
                  getResource("AbstractFaceplate.hotResetTitle");
              Sanbox2 rebootSwitch = (Sanbox2)fcSwitch;
              if (resetDialog == null) {
                  resetDialog = new ResetDialog(resourceOwner);
              }
              // The three reset items pass types 1, 0 and 2 to the shared ResetDialog, with
              // resetSwitchMenuItem sharing the warm reset path.
              resetDialog.reset(rebootSwitch, msgText, confirmTitle, 1);
            }else if (source == resetSwitchMenuItem || source == warmResetMenuItem) {
              String msgText =
                  FabricTreeControl
                  .getResource("AbstractFaceplate.resetWarning");
              String confirmTitle = FabricTreeControl.
                  getResource("AbstractFaceplate.warmResetTitle");
              Sanbox2 rebootSwitch = (Sanbox2)fcSwitch;
              if (resetDialog == null) {
                  resetDialog = new ResetDialog(resourceOwner);
              }
              resetDialog.reset(rebootSwitch, msgText, confirmTitle, 0);
             } else if (source == hardResetMenuItem) {
              String msgText =
                  FabricTreeControl
                  .getResource("AbstractFaceplate.resetWarning");
              String confirmTitle = FabricTreeControl.
                  getResource("AbstractFaceplate.hardResetTitle");
              Sanbox2 rebootSwitch = (Sanbox2)fcSwitch;
              if (resetDialog == null) {
                  resetDialog = new ResetDialog(resourceOwner);
              }
              resetDialog.reset(rebootSwitch, msgText, confirmTitle, 2);
            } else if (source == configureAlarmThresholdMenuItem) {
                TrapConfigDialog trapConfigDialog = new TrapConfigDialog(
                    resourceOwner, (Sanbox2)fcSwitch);
                trapConfigDialog.setVisible(true);
                trapConfigDialog.clearReferences();

            } else if (source == advPortPropertiesMenuItem) {
                Vector configurablePorts = null;

                getSelectedPorts();
                // Warns when any selected port is read-only, then proceeds with the configurable
                // subset. For example, ports 0, 1 and 2 with port 1 read-only show the warning,
                // then open the dialog for 0 and 2; if none are configurable, it returns silently.
                if (areViewableOnlyPortsSelected()) {
                    String notConfigurablePortsStr = FabricTreeControl.getResource("AbstractFaceplate.readOnlyPorts");
                    QMultiLineLabel notConfigurablePortsMsg = new QMultiLineLabel(resourceOwner, notConfigurablePortsStr, 35);
                    PopupDialog.showDialog(resourceOwner, 2, notConfigurablePortsMsg, true);
                }

                configurablePorts = getSelectedConfigurablePorts();

                if (configurablePorts.size() == 0) {
                    // Returning here also skips fireCleanup for this pick.
                    return;
                }

                if (advPortDialog == null) {
                    advPortDialog = new AdvPortDialog(resourceOwner, true,
                           (Sanbox2)fcSwitch, configurablePorts);
                }
                else {
                    advPortDialog.resetDialog((Sanbox2)fcSwitch, configurablePorts);
                }
                advPortDialog.setVisible(true);
                advPortDialog.clearReferences();
            } else if (source == portPropertiesMenuItem || source == portPropertiesItem) {
                Vector configurablePorts = null;

                getSelectedPorts();
                if (areViewableOnlyPortsSelected()) {
                    String notConfigurablePortsStr = FabricTreeControl.getResource("AbstractFaceplate.readOnlyPorts");
                    QMultiLineLabel notConfigurablePortsMsg = new QMultiLineLabel(resourceOwner, notConfigurablePortsStr, 35);
                    PopupDialog.showDialog(resourceOwner, 2, notConfigurablePortsMsg, true);
                }

                configurablePorts = getSelectedConfigurablePorts();

                if (configurablePorts.size() == 0) {
                    return;
                }

                try {
                    if (portDialog == null) {
                        portDialog = new PortDialog(resourceOwner, true,
                               (Sanbox2)fcSwitch, configurablePorts);
                    }
                    else {
                        portDialog.resetDialog((Sanbox2)fcSwitch, configurablePorts);
                    }
                    portDialog.setVisible(true);
                    portDialog.clearReferences();
                } catch (DialogCreateException dce) {
                    String errStr = dce.getMessage();
                    QMultiLineLabel errLab =
                        new QMultiLineLabel(resourceOwner,
                                            errStr, 35);
                    PopupDialog.showDialog(resourceOwner, 2, errLab, true);
                    return;
                }
            } else if (source == portTapMenuItem || source == portTapItem) {
                Vector configurablePorts = null;

                getSelectedPorts();
                if (areViewableOnlyPortsSelected()) {
                    String notConfigurablePortsStr = FabricTreeControl.
                        getResource("AbstractFaceplate.readOnlyPorts");
                    QMultiLineLabel notConfigurablePortsMsg =
                        new QMultiLineLabel(resourceOwner,
                                            notConfigurablePortsStr, 35);
                    PopupDialog.showDialog(resourceOwner, 2,
                                           notConfigurablePortsMsg, true);
                }

                configurablePorts = getSelectedConfigurablePorts();

                if (configurablePorts.size() == 0) {
                    return;
                }

                try {
                    if (portTapDialog == null) {
                        portTapDialog = new PortTapDialog(resourceOwner, true,
                             (Sanbox2)fcSwitch, configurablePorts);
                    }
                    else {
                        portTapDialog.resetDialog((Sanbox2)fcSwitch, configurablePorts);
                    }
                    portTapDialog.setVisible(true);
                    portTapDialog.clearReferences();
                } catch (DialogCreateException dce) {
                    String errStr = dce.getMessage();
                    QMultiLineLabel errLab =
                        new QMultiLineLabel(resourceOwner,
                                            errStr, 35);
                    PopupDialog.showDialog(resourceOwner, 2, errLab, true);
                    return;
                }
            } else if (source == portDiagnosticMenuItem || source == portDiagnosticItem) {
                // Note that the target ports are not necessarily
                // configurable, they just need to be viewable.
                doPortTestDialog(resourceOwner, fcSwitch, getSelectedPorts(), false);

            } else if ((source == enhancedOnlinePortTestMenuItem) || (source == enhancedOnlinePortTestItem)) {

                Vector ports = null;

                // For Thunder chassis, take the selected ports on installed blades:
                if ((fcSwitch instanceof Thunder) == true) {
                    ports =
                        getSelectedPortsOnInstalledThunderBlades();
                }

                // Otherwise, take the selected configurable ports.
                else {
                    ports = getSelectedConfigurablePorts();
                }

                if (ports.size() == 0) {
                    return;
                }
                // Thunder tests take selected ports on installed blades, while other switches take
                // the configurable ones; an empty set does nothing.
                doEnhancedOnlinePortTestDialog(resourceOwner, fcSwitch, ports, false);

            } else if ((source == enhancedOfflinePortTestMenuItem) || (source == enhancedOfflinePortTestItem)) {

                Vector ports = null;
                // Always passed as false from this handler.
                boolean isExternalSwitch = false;

                if ((fcSwitch instanceof Thunder) == true) {

                    // Without port test support on auto blades,
                    // only configurable ports are tested:
                    if (((Thunder)fcSwitch).supportsPortTestOnAutoBlades() == false) {

                        if (areViewableOnlyPortsSelected()) {
                            String notConfigurablePortsStr = FabricTreeControl.
                                getResource("AbstractFaceplate.noTestOnAutoBlade");
                            QMultiLineLabel notConfigurablePortsMsg =
                                new QMultiLineLabel(resourceOwner,
                                                    notConfigurablePortsStr, 35);
                            PopupDialog.showDialog(resourceOwner, 2,
                                                   notConfigurablePortsMsg, true);
                        }
                        ports = getSelectedConfigurablePorts();
                        if (ports.size() == 0) {
                            return;
                        }
                    }

                    // Otherwise, take the selected ports on installed blades.
                    else {
                        ports = getSelectedPortsOnInstalledThunderBlades();
                        if (ports.size() == 0) {
                            return;
                        }
                    }
                }

              // Otherwise, take the selected configurable ports.
                else {
                    ports = getSelectedConfigurablePorts();
                    if (ports.size() == 0) {
                        return;
                    }
                }

                doEnhancedOfflinePortTestDialog(resourceOwner, fcSwitch, ports, isExternalSwitch);

            } else if (source == portBindingMenuItem) {
                doPortBinding();
            } else if (source == movePortLicenseMenuItem  || source == movePortLicenseItem) {
                MovePortLicenseDialog md = new MovePortLicenseDialog(resourceOwner, (Sanbox2)fcSwitch);
                md.setVisible(true);
            } else if (source == resetPortMenuItem) {
                final String REQUEST_FAILED_KEY = "AbstractFaceplate.portResetDisrupt";

                // Skips ports whose configured type is 6, the type getPortTypeString labels as
                // donor, and on Thunder skips ports that are not installed. Three selected ports
                // with one of type 6 give one skip notice, then a confirm to reset the other two.
                Vector selectedPorts = getSelectedPorts();
                Vector<SwitchPort> portsToReset = new Vector<SwitchPort>();
                int skippedPortCount = 0;
                for (SwitchPort port : (Vector<SwitchPort>) selectedPorts) {

                    if (port instanceof FCPort) {
                        PortStates ps = ((FCPort) port).getPortStates();
                        if (ps != null && ps.getConfigPortType() == 6) {
                            ++skippedPortCount;
                            continue;
                        }
                    }

                    if (fcSwitch instanceof Thunder) {
                        if (((Thunder) fcSwitch).isPortInstalled(port)) {
                            portsToReset.add(port);
                        }
                        continue;
                    }
                    portsToReset.add(port);
                }

                if (skippedPortCount > 0) {
                    String resetDonorMsg = null;
                    int numColumns = 20;
                    // The skip notice is wider, 25 columns, when other ports are still reset, and
                    // 20 columns when every selected port was skipped.
                    if (portsToReset.size() >= 1) {
                        resetDonorMsg = FabricTreeControl.getResource("AbstractFaceplate.skipDonors");
                        numColumns = 25;
                    }
                    else {
                        resetDonorMsg = FabricTreeControl.getResource("AbstractFaceplate.noResetDonor");
                        numColumns = 20;
                    }
                    PopupDialog.showDialog(resourceOwner, 2, new QMultiLineLabel(resourceOwner, resetDonorMsg, numColumns),
                        true);
                }


                if (portsToReset != null && portsToReset.size() > 0) {
                    String msgText = FabricTreeControl.getResource(REQUEST_FAILED_KEY);

                    String confirmTitle = FabricTreeControl.getResource("AbstractFaceplate.portResetTitle");

                    int choice =
                        JOptionPane.showConfirmDialog(resourceOwner,
                                                      msgText, confirmTitle,
                                                      JOptionPane.YES_NO_OPTION);
                    // Only Yes sends a reset request for each chosen port, and it reopens the
                    // error message gate so a failure in this batch is shown once.
                    if (choice == JOptionPane.YES_OPTION) {
                        // Allow the port reset error message to be shown again.
                        portResetErrorMsgDisplayed = false;
                        int numPortsToReset = portsToReset.size();
                        for (int pi = 0; pi < numPortsToReset; ++pi) {
                            SwitchPort port = portsToReset.elementAt(pi);
                            ((Sanbox2) fcSwitch).resetPort(port.getPortNumber());
                        }
                    }
                }
            } else if (source == refreshSwitchItem) {
                  fireDoRefresh();

            } else if (source == resetDefaultZoningMenuItem) {
                resetDefaultZoning();

            } else if (source == fcPingMenuItem) {
                fcPing();
            } else if (source == hideTHMapDisplayItem) {
                // no actual change -- this is just a "repaint"
                repaint();
            } else {
                // Every item registered with this panel must have a branch above; a missed one
                // throws here on the event thread.
                throw new IllegalArgumentException(evt.toString());
            }
            // Closes popups and repaints after each handled pick; branches that return early skip
            // this call.
            fireCleanup();
        }
    }
  public void actionPerformed(ActionEvent evt) {
    // Deferring lets the triggering event, such as a menu closing, finish before any dialog opens.
    SwingUtilities.invokeLater( new ActionPerformedRunnable(evt) );
  }

    private boolean validPortBindingSelection()
    {
        // Binding needs a Sanbox2 with a positive member limit, no name server read in progress,
        // and the first name server read already completed.
        Sanbox2 fcSwitch = (Sanbox2) this.fcSwitch;
        if (fcSwitch == null
            || (fcSwitch.getPortBindingMemberLimit() <= 0)
            || fcSwitch.getAcquiringNameServerInfo() || !nameServerFirstReadComplete) return false;

        return true;
    }

    public void doPortBinding()
    {
        Frame frame = SbmUtilities.getFrame(this);
        Vector vec = getSelectedPorts();
        // Uses the first selected port; the binding item is enabled only with exactly one licensed
        // port selected, and elementAt throws on an empty selection.
        FCPort fcPort = (FCPort) vec.elementAt(0);
        if (portBindingDialog == null)
            portBindingDialog = new PortBindingDialog(frame, true, (Sanbox2) fcSwitch, fcPort);
        else
            portBindingDialog.resetDialog((Sanbox2) fcSwitch, fcPort);
        portBindingDialog.setVisible(true);
    }

    protected boolean isTHMapHidden()
    {
        // transparent mode 2 always hides the map
        return (hideTHMapDisplayItem.isSelected()
            || (fcSwitch instanceof Sanbox2
                && ((Sanbox2) fcSwitch).getTransparentMode() == 2));
    }

    protected void fcPing()
    {
        // The static dialog is created once and shown again for whichever switch asks.
        if (fcPingDialog == null)
        {
            Frame frame = SbmUtilities.getFrame(this);
            fcPingDialog = new FcPingDialog(frame);
        }
        fcPingDialog.show((Sanbox2)fcSwitch);
    }

    /**
     * Display a dialog to allow the user to choose the zone set to activate.
     */
    public void activateZoning()
    {
        // Both the connection switch test and the mapping list are read through a fresh fabric
        // lookup; the zone set dialog gets the e-port zoning database.
        Frame frame = SbmUtilities.getFrame(this);

        // If the connection switch has any TR mappings, the user must confirm first. Only Yes
        // goes on to the zone set dialog; No or closing the confirm box cancels.
        if (FabricList.getFabric(fcSwitch).getConnectionSwitch() != null
            && FabricList.getFabric(fcSwitch).getConnectionSwitch().getTrMapList().size() > 0)
        {
            int confirmActivateZoning = JOptionPane.showConfirmDialog(
                    frame,
                    FabricTreeControl.getResource("ZoningDialog.activateWithTRMappings"),
                    FabricTreeControl.getResource("ZoningDialog.activateWithTRMappingsTitle"),
                    JOptionPane.YES_NO_OPTION);

            if (confirmActivateZoning != JOptionPane.YES_OPTION)
                return;
        }

        ActivateZoneSetDialog dlg;

        Sanbox2 switche = (Sanbox2) fcSwitch;
        Zones zoneDb = switche.getEportZoningDb();

        dlg = new ActivateZoneSetDialog(frame, switche, zoneDb);
        dlg.setVisible(true);
        dlg.clearReferences();
    }

    /**
     * Deactivate zoning on a Switch.
     */
    public void deactivateZoning()
    {
        Frame frame = SbmUtilities.getFrame(this);

        // Uses the same TR mapping confirmation as activation, and again only Yes goes on.
        if (FabricList.getFabric(fcSwitch).getConnectionSwitch() != null
            && FabricList.getFabric(fcSwitch).getConnectionSwitch().getTrMapList().size() > 0)
        {
            int confirmActivateZoning = JOptionPane.showConfirmDialog(
                    frame,
                    FabricTreeControl.getResource("ZoningDialog.activateWithTRMappings"),
                    FabricTreeControl.getResource("ZoningDialog.activateWithTRMappingsTitle"),
                    JOptionPane.YES_NO_OPTION);

            if (confirmActivateZoning != JOptionPane.YES_OPTION)
                return;
        }

        // The request code 260 is the event type whose result receiveEvent reports with the
        // deactivate messages.
        new QuestionDialog(frame, (Sanbox2) fcSwitch, 260,
                FabricTreeControl.getResource("AbstractFaceplate.deactivate"),
                FabricTreeControl.getResource("AbstractFaceplate.deactivateWarning")).setVisible(true);
    }

    /**
     * Deactivate security on a Switch.
     */
    public void deactivateSecurity()
    {
        Frame frame = SbmUtilities.getFrame(this);
        // Request code 396 matches the security deactivation event handled in receiveEvent.
        new QuestionDialog(frame, (Sanbox2) fcSwitch, 396,
                FabricTreeControl.getResource("AbstractFaceplate.deactivate"),
                FabricTreeControl.getResource("AbstractFaceplate.deactivateSecurityWarning"))
                .setVisible(true);
    }

    public static void doPortTestDialog(Frame frame, Chassis fcSwitch, Vector vec,
                                        boolean quietOnFailure)
    {
        // Tests the first port of the list, or the switch's first port when the list is empty. The
        // dialog is built before the type check and is released afterwards even when it is never
        // shown.
        FCPort fcPort;
        if (vec.size() >= 1)
            fcPort = (FCPort) vec.elementAt(0);
        else
            fcPort = fcSwitch.getFirstPort();

        if (fcSwitch instanceof Sanbox2)
        {
            PortTestDialog dlg = new PortTestDialog(frame, true,
                    (Sanbox2) fcSwitch, fcPort, quietOnFailure);
            PortStates portStates = fcPort.getPortStates();
            // A port configured as type 6 cannot be tested; the donor port notice is shown
            // instead.
            if (portStates != null
                    && portStates.getConfigPortType() == 6)
                PopupDialog.showDialog(frame, 3,
                        FabricTreeControl.getResource("LoopbackDialog.badDonorPorts"));
            else
                dlg.setVisible(true);
            dlg.clearReferences();
        }
    }

    public static void doEnhancedOnlinePortTestDialog(Frame frame,
                                                      Chassis theSwitch, Vector ports, boolean quietOnFailure)
    {
        // Checks reachability and notification registration before building the dialog, as the
        // switch tests do, and blocks config types 6 and 13 with their own notices.
        FCPort fcPort;
        if (ports.size() >= 1)
            fcPort = (FCPort) ports.elementAt(0);
        else
            fcPort = theSwitch.getFirstPort();

        Sanbox2 fcSwitch = (Sanbox2) theSwitch;

        if (!theSwitch.isReachable())
        {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("PortTest.switchUnreachable"));
            return;
        }

        if (!fcSwitch.areRegisteredForNotifications())
        {
            fcSwitch.registerForNotifications();
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("AbstractFaceplate.notRegisteredForNotifications"));
            return;
        }

        try
        {
            EnhancedPortTestDialog dlg =
                    new EnhancedPortTestDialog(frame, fcSwitch,
                            fcPort, true, true);
            PortStates portStates = fcPort.getPortStates();
            if (portStates != null
                    && portStates.getConfigPortType() == 6)
            {
                PopupDialog.showDialog(frame, 3,
                        FabricTreeControl.getResource("LoopbackDialog.badDonorPorts"));
            }
            else if (portStates != null
                        && portStates.getConfigPortType() == 13)
            {
                PopupDialog.showDialog(frame, 3,
                        FabricTreeControl.getResource("AbstractFaceplate.TRPortDenied"));
            }
            else
            {
                dlg.setVisible(true);
            }
            dlg.clearReferences();
        }
        catch (DialogCreateException e)
        {
            String str = e.getMessage();
            PopupDialog.showDialog(frame, 2,
                    new QMultiLineLabel(frame, str, 35), true);
        }
    }

    public static void doEnhancedOfflinePortTestDialog(Frame frame,
                                                       Chassis theSwitch, Vector ports, boolean quietOnFailure)
    {
        // Same flow as the online test, but with false as the last constructor flag, and it blocks
        // only config type 6.
        FCPort fcPort;
        if (ports.size() >= 1)
            fcPort = (FCPort) ports.elementAt(0);
        else
            fcPort = theSwitch.getFirstPort();

        Sanbox2 fcSwitch = (Sanbox2) theSwitch;

        if (!fcSwitch.isReachable())
        {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("PortTest.switchUnreachable"));
            return;
        }

        if (!fcSwitch.areRegisteredForNotifications())
        {
            fcSwitch.registerForNotifications();
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("AbstractFaceplate.notRegisteredForNotifications"));
            return;
        }

        try
        {
            EnhancedPortTestDialog dlg =
                    new EnhancedPortTestDialog(frame, fcSwitch,
                            fcPort, true, false);
            PortStates portStates = fcPort.getPortStates();
            if (portStates != null
                    && portStates.getConfigPortType() == 6)
            {
                PopupDialog.showDialog(frame, 3,
                        FabricTreeControl.getResource("LoopbackDialog.badDonorPorts"));
            }
            else
            {
                dlg.setVisible(true);
            }
            dlg.clearReferences();
        }
        catch (DialogCreateException e)
        {
            String str = e.getMessage();
            PopupDialog.showDialog(frame, 2,
                    new QMultiLineLabel(frame, str, 35), true);
        }
    }

    public static void doPortProperties(Frame frame, Chassis fcSwitch, Vector vec)
    {
    }

    /**
     * Launch the archiver gui.
     */
    private void archiveSwitch()
    {
        // Asks for confirmation in several cases, with any No cancelling: firmware that is
        // unsupported, a development build or unknown; and, for radius, security or SNMPv3
        // switches, a non-SSL IP connection or an in-band one. It then picks a file, gets a
        // password if needed and writes the XML.
        JDocument doc;

        Frame frame = SbmUtilities.getFrame(this);

        Sanbox2 switche = (Sanbox2) fcSwitch;

        if (switche instanceof Sanbox2)
        {
            if (!switche.getFirmwareVersion().isSupported())
            {
                if (!PopupDialog.showDialog(frame, 1,
                        FabricTreeControl.getResource("AbstractFaceplate.archivingUnsupportedFirmware")))
                    return;
            }
        }

        if (switche.getFeatureSet().getRadiusFeature()
            || switche.getFeatureSet().getSecurityFeature()
            || switche.getFeatureSet().getSNMPv3Feature())
        {
            if (switche.getDiscoveredByIpAddress())
            {
                if (!switche.getComAgent().isSslConnection())
                {
                    if (!PopupDialog.showDialog(frame, 1,
                            FabricTreeControl.getResource("AbstractFaceplate.archivingOverNonSSL")))
                        return;
                }
            }
            else
            {
                if (!PopupDialog.showDialog(frame, 1,
                        FabricTreeControl.getResource("AbstractFaceplate.archivingInband")))
                    return;
            }
        }

        if (switche instanceof Sanbox2) {
            if (switche.getFirmwareVersion().equals(FwVersion.V_DEV)
                || switche.getFirmwareVersion().equals(FwVersion.UNKNOWN)) {
                if (!PopupDialog.showDialog(frame, 1,
                                            FabricTreeControl.getResource("AbstractFaceplate.archivingUnsupportedFirmware"))) {
                    return;
                }
            }
        }
        String title = FabricTreeControl.getResource("AbstractFaceplate.archiveTitle");

        // A cancelled save dialog returns null and ends the archive with nothing written.
        File f = QFileUtils.getSaveFile(frame, title, fileChooser, ".xml");
        if (f == null) return;

        Sanbox2Archiver archiver = switche.getArchiver();

        doc = new JDocument();

        String password = new String("");

        // A password is requested only when a protected feature is enabled and one of the three
        // databases needs encryption; otherwise the archive uses the empty password.
        if ( (switche.enableSecurity() || switche.enableRadius()
            || switche.enableSnmpv3Menu())
            && (switche.getSecurityDb().needsEncryption()
                || switche.getRadiusServerInfo().needsEncryption()
                || switche.getSnmpv3Info().needsEncryption()))
        {
            FilePasswordDialog d = new FilePasswordDialog(frame);
            d.setContextHelpFile(QHelpUtilities.getResource("QDialog.archiveFilePasswordDialogHelp"));
            d.setVisible(true);
            password = d.getPassword();
        }
        Component comp = frame;
        Cursor origCursor = comp.getCursor();
        // The wait cursor is set on the frame and restored in the finally block, whatever the
        // outcome.
        Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
        comp.setCursor(waitCursor);
        try
        {
            archiver.archiveSwitch(switche, doc, password);
            // The document is written with newlines and four-space indents; the stream is closed
            // in its own finally block even if output fails.
            XMLOutputter xmlout = new XMLOutputter();
            xmlout.setNewlines(true);
            xmlout.setIndent("    ");
            FileOutputStream out = new FileOutputStream(f);
            try
            {
                xmlout.output(doc, out);
            }
            finally
            {
                out.close();
            }
        }
        catch (IllegalArgumentException ex)
        {
            JOptionPane.showMessageDialog(frame,
                    FabricTreeControl.getResource("AbstractFaceplate.missingInformation"));
        }
        catch (IOException ex)
        {
            String msg = FabricTreeControl.getResource("AbstractFaceplate.errorWriting");
            msg = StringUtilities.formatString1(msg, ex.getMessage());
            JOptionPane.showMessageDialog(frame,
                                          new QMultiLineLabel(this, msg, 50),
                                          title, JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            comp.setCursor(origCursor);
        }
    }

    /**
     * Launch the restore dialog for restoring a switch.
     */
    private void restoreSwitch()
    {
        Sanbox2 switche = (Sanbox2) fcSwitch;

        // Restore requires an IP-discovered switch and operational state 2; each failure has its
        // own message and no dialog opens.
        if (!switche.getDiscoveredByIpAddress())
        {
            JOptionPane.showMessageDialog(SbmUtilities.getFrame(this),
                    FabricTreeControl.getResource("AbstractFaceplate.nonConnectionSwitch"),
                    FabricTreeControl.getResource("AbstractFaceplate.noRestoreAllowed"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // operational state 2 means the switch is offline
        if (switche.getOperationalState() != 2)
        {
            JOptionPane.showMessageDialog(SbmUtilities.getFrame(this),
                    FabricTreeControl.getResource("AbstractFaceplate.mustBeOfflineToRestore"),
                    FabricTreeControl.getResource("AbstractFaceplate.noRestoreAllowed"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        Frame frame = SbmUtilities.getFrame(this);

        RestoreDialog dlg = new RestoreDialog(frame, true, (Sanbox2) fcSwitch);
        dlg.setVisible(true);
        dlg.clearReferences();
    }

    /**
     * Perform the Default Zoning Reset action.
     */
    private void resetDefaultZoning()
    {
        String msg;
        String title = FabricTreeControl.getResource("AbstractFaceplate.resetDefaultZoningTitle");

        msg = FabricTreeControl.getResource("AbstractFaceplate.resetDefZonesOk");
        // Only OK proceeds; a closed dialog gives a null value and returns at once.
        JOptionPane pane = new JOptionPane(msg, JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);
        JDialog dlg = pane.createDialog(SbmUtilities.getFrame(this), title);
        dlg.setResizable(false);
        dlg.setVisible(true);
        Object val = pane.getValue();
        if (val == null) return;
        if (val instanceof Integer
            && ((Integer) val).intValue() == JOptionPane.OK_OPTION)
        {
            // The flag must be set before the request, so that the resulting event 276 is reported
            // by receiveEvent.
            resettingDefZoning = true;
            ((Sanbox2) fcSwitch).resetDefaultZoning();
        }
    }

    /**
     * Determine whether there is a difference between the current zone set on the switch and the saved zone set
     */
    public boolean zoningMergeDiff()
    {
        Sanbox2 fcSwitch = (Sanbox2) this.fcSwitch;
        Zones zones = fcSwitch.getEportZoningDb();

        // Reports a merge difference only when the zoning database is current with the switch;
        // otherwise it returns false.
        if (zones.getCurrentWithSwitch())
            return zones.getZoningMergeDiff();
        return false;
    }

    public boolean zoningAllowed()
    {
        // Zoning edits need a Sanbox2 whose overall status is not 4, whose zoning database is
        // current, and which is not read-only.
        if (fcSwitch instanceof Sanbox2
            && fcSwitch.getOverallStatus() != 4
            && ((Sanbox2) fcSwitch).getEportZoningDb().getCurrentWithSwitch()
            && !fcSwitch.isReadOnly())
            return true;
        return false;
    }

    public boolean securityAllowed()
    {
        // Same gates as zoningAllowed, applied to the security database, with enableSecurity
        // giving the final answer.
        if (fcSwitch instanceof Sanbox2
            && fcSwitch.getOverallStatus() != 4
            && ((Sanbox2) fcSwitch).getSecurityDb().getCurrentWithSwitch()
            && !fcSwitch.isReadOnly())
            return fcSwitch.enableSecurity();
        return false;
    }

    /**
     * Launch the Zoning Configuration Dialog.
     */
    public void doEditZoningConfig()
    {
        Frame frame = SbmUtilities.getFrame(this);

        Sanbox2 switche = (Sanbox2) fcSwitch;

        try
        {
            Vector vec = new Vector();
            vec.add(switche);
            // The config dialog takes a list of switches; here it holds just this one.
            ZoningConfigDialog dlg = new ZoningConfigDialog(frame, vec);
            dlg.setVisible(true);
            dlg.clearReferences();
        }
        catch (IllegalArgumentException ex)
        {
            // The dialog signals incomplete data with IllegalArgumentException; the notice is
            // queued for the event thread.
            SwingUtilities.invokeLater(
                    new DisplayMessageRunnable(FabricTreeControl.getResource("AbstractFaceplate.missingInformation")));
        }
    }

    /**
     * Launch the Zoning Merge Difference Dialog.
     */
    public void viewZoningDifference()
    {
        Frame frame = SbmUtilities.getFrame(this);
        Sanbox2 switche = (Sanbox2) fcSwitch;
        ZoningMergeDiffDialog dlg = new ZoningMergeDiffDialog(frame, switche);
        dlg.setVisible(true);
    }

    /**
     * Apply a zoning capture on the switch.
     */
    public void captureZoning(int captureFrom)
    {
        Sanbox2 switche = (Sanbox2) fcSwitch;
        // The argument is passed straight through; ActionPerformedRunnable uses 0, 1 and 2 for the
        // three capture items.
        switche.applyZoningCapture(captureFrom);
    }

    /**
     * Launch the Zoning Dialog.
     */
    public void doZoning()
    {
        Frame frame = SbmUtilities.getFrame(this);
        Sanbox2 switche = (Sanbox2) fcSwitch;
        Zones zones2use = switche.getEportZoningDb();
        boolean savedZoneSetUsed = false;

        // If the zoning database had read errors, editing goes ahead only on a Yes answer.
        if(zones2use.getErrorReading()) {
          if (JOptionPane.showConfirmDialog(frame,
                  FabricTreeControl.getResource("AbstractFaceplate.editWithErrorInZoning"),
                  FabricTreeControl.getResource("AbstractFaceplate.editZoningTitle"),
                  JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
          {
              return;
          }
        }

        /* If the switch supports zoning contexts, allow the user to
           select the context to edit. */
        try
        {
            ZoningDialog dlg = null;

            // With a merge difference and zoning context support, Yes edits the saved zone set and
            // No keeps the merged one.
            if (zones2use.getZoningMergeDiff() && switche.getFeatureSet().getZoningContextFeature())
            {
                String msg = FabricTreeControl.getResource("AbstractFaceplate.chooseMergedOrSaved");
                String title = FabricTreeControl.getResource("AbstractFaceplate.zoningDifferenceTitle");
                if (JOptionPane.showConfirmDialog(frame, msg, title, JOptionPane.YES_NO_OPTION)
                    == JOptionPane.YES_OPTION) {
                    zones2use = switche.getEportZoningDbSaved();
                    savedZoneSetUsed = true;
                }
            }

            Fabric fabric = FabricList.getFabric(switche);
            // The dialog edits a clone, so the switch's database changes only through what the
            // dialog applies.
            dlg = ZoningDialog.zoningDialogFactory(frame, fabric, switche, (Zones)zones2use.clone(), true, savedZoneSetUsed);
            // Jupiter is tested before Sanbox2 so it gets its own help file.
            if (switche instanceof Jupiter) {
                dlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.zoningDialogSanbox8000Help"));
            } else if (switche instanceof Sanbox2) {
                dlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.zoningDialogSanbox2Help"));
            }


            dlg.setVisible(true);
            // Clears the dialog's switch after it closes, before its references are released.
            dlg.setSwitch(null);

            dlg.clearReferences();
        }
        catch (IllegalArgumentException ex)
        {
            ex.printStackTrace();
            SwingUtilities.invokeLater(
                    new DisplayMessageRunnable(FabricTreeControl.getResource("AbstractFaceplate.notAllDataRead")));
        }
    }

    /**
     * Launch the Security Configuration Dialog.
     */
    public void doEditSecurityConfig()
    {
        Frame frame = SbmUtilities.getFrame(this);

        Sanbox2 switche = (Sanbox2) fcSwitch;

        try
        {
            // Built fresh each time; an IllegalArgumentException from the constructor becomes a
            // queued missing information notice.
            SecurityConfigDialog dlg = new SecurityConfigDialog(frame, switche);
            dlg.setVisible(true);
        }
        catch (IllegalArgumentException ex)
        {
            SwingUtilities.invokeLater(
                    new DisplayMessageRunnable(FabricTreeControl.getResource("AbstractFaceplate.missingInformation")));
        }
    }

    public void doSecurity() {
        Frame frame = SbmUtilities.getFrame(this);
        Sanbox2 sw = ((Sanbox2) fcSwitch);
        SecurityModel dataModel = sw.getSecurityDb();
        if (dataModel == null) {
            System.out.println("security model is null");
        }
        try {
            // The editor works on a clone of the security model, and incomplete data is reported
            // through the not-all-data-read notice.
            SecurityDialog sd =
                SecurityDialog.securityDialogFactory(frame,
                                                     FabricList.getFabric(sw),
                                                     sw,
                                                     (SecurityModel)
                                                     dataModel.clone(), true);
            sd.setContextHelpFile(QHelpUtilities.getResource("QDialog.securityEditorDialogHelp"));
            sd.setVisible(true);
            sd.clearReferences();
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
            SwingUtilities.invokeLater(new DisplayMessageRunnable(FabricTreeControl.getResource("AbstractFaceplate.notAllDataRead")));
        }
    }

    protected String getPowerSupplyStatus() {
        // get the current power supply count
        int count = fcSwitch.getPowerSupplyCount();

        // no power supplies: no status
        if (count == 0)
            return null;

        // Combines supply statuses: while the running value is not 4 it takes the larger value,
        // and after a 4 the next supply's value replaces it. For example, 0, 4, 1 gives 1; 2, 1
        // gives 2; a lone 4 gives 4.
        int stat = -1;
        int newStat;

        // iterate through the power supply indexes and get status for them
        for (int i = 0; i < count; ++i) {
            newStat = fcSwitch.getPowerSupplyStatus(i);
            if (stat != 4) {
                stat = Math.max(newStat, stat);
            } else {
                stat = newStat;
            }
        }

        //return string representation...
        return getPowerSupplyStatusString(stat);
    }

    protected String getPowerSupplyStatus(int index) {
        // Uses the generic Status text, whereas getStatusStringForPowerSupply uses the
        // power-specific texts.
        return Status.toString(fcSwitch.getPowerSupplyStatus(index));
    }

    protected String getStatusStringForPowerSupply(int index) {
        return getPowerSupplyStatusString(fcSwitch.getPowerSupplyStatus(index));
    }

    /**
     * Statuses 2 and 4 share the failed text; any value outside 0, 1, 2 and 4 throws
     * IllegalArgumentException.
     */
    protected String getPowerSupplyStatusString(int status) {
        switch(status) {
        case 0:
            return FabricTreeControl.getResource("Sanbox2Faceplate.power.ok");

        case 1:
            return FabricTreeControl.getResource("Sanbox2Faceplate.power.warning");

        case 2:
            return FabricTreeControl.getResource("Sanbox2Faceplate.power.failed");

        case 4:
            return FabricTreeControl.getResource("Sanbox2Faceplate.power.failed");

        default:
            throw new IllegalArgumentException("status = " + status);
        }
    }

    protected String getFanDirection(int index) {
        // An index at or past the fan count, or a chassis with no fans, is reported as direction
        // 5, which is shown as not present.
        int count = fcSwitch.getFanCount();
        int dir;
        // 5 means the fan is not present
        if (count == 0) {
            dir = 5;
        } else if (index >= count) {
            dir = 5;
        } else {
            dir = fcSwitch.getFanDirection(index);
        }
        return getFanDirectionString(dir);
    }

    /**
     * Directions 0 and 1 have their own texts and 5 means not present; any other value is shown as
     * unknown rather than rejected.
     */
    protected String getFanDirectionString(int dir) {
        String dirStr = null;

        switch(dir) {
        case 0:
            dirStr = DeviceUtilities.getResource("Status.fanFrontToBack");
            break;

        case 1:
            dirStr = DeviceUtilities.getResource("Status.fanBackToFront");
            break;

        case 5:
            dirStr = DeviceUtilities.getResource("Status.notPresent");
            break;

        default:
            dirStr = DeviceUtilities.getResource("Status.unknown");
        }

        return dirStr;
    }

    protected String getFanStatus(int index) {
        // Out-of-range indexes map to status 5, shown as not present, just as getFanDirection
        // does.
        int count = fcSwitch.getFanCount();
        int status;

        // 5 means the fan is not present
        if (count == 0) {
            status = 5;
        } else if (index >= count) {
            status = 5;
        } else {
            status = fcSwitch.getFanStatus(index);
        }

        return getFanStatusString(status);
    }

    /**
     * Accepts 0, 1, 2, 4 and 5; any other status throws IllegalArgumentException.
     */
    protected String getFanStatusString(int status) {
        String statStr = null;

        switch(status) {
        case 0:
            statStr = DeviceUtilities.getResource("Status.normal");
            break;

        case 1:
            statStr = DeviceUtilities.getResource("Status.warning");
            break;

        case 2:
            statStr = DeviceUtilities.getResource("Status.critical");
            break;

        case 4:
            statStr = DeviceUtilities.getResource("Status.unknown");
            break;

        case 5:
            statStr = DeviceUtilities.getResource("Status.notPresent");
            break;

        default:
            throw new IllegalArgumentException("status = " + status);
        }

        return statStr;
    }

    void setFaceplateListener(FaceplateListener listener) {
        this.faceplateListener = listener;
    }

    public void fireSelectionChanged() {
        // Only Sanbox2 chassis notify the listener and refresh the menu enables; every chassis
        // repaints.
        if(fcSwitch instanceof Sanbox2) {
            Vector v = this.getSelectedPorts();
            if (faceplateListener != null)
                faceplateListener.portSelectionChanged(v, fcSwitch);
            setMenuEnables();
        }
        repaint();
    }

    private void setMenuEnables() {
        // Recomputes the enabled and visible states that depend on selection and switch state. It
        // runs after menu builds, selection changes, status changes and chassis events, so new
        // conditions belong here.
        callHomeTestMenuItem.setEnabled(fcSwitch instanceof Sanbox2 &&
            ((Sanbox2)fcSwitch).isCallHomeEnabled());
        networkPropertiesIpsecMenuItem.setEnabled(fcSwitch instanceof Sanbox2 &&
            ((Sanbox2)fcSwitch).enableIpsec());
        snmpv3PropertiesMenuItem.setEnabled(fcSwitch instanceof Sanbox2 &&
            ((Sanbox2)fcSwitch).enableSnmpv3Menu());
        snmpv3PropertiesItem.setEnabled(fcSwitch instanceof Sanbox2 &&
            ((Sanbox2)fcSwitch).enableSnmpv3Menu());
        Vector v = this.getSelectedPorts();
        resetPortMenuItem.setEnabled(areInstalledPortsSelected());
        portPropertiesMenuItem.setEnabled(v.size() > 0);
        portPropertiesItem.setEnabled(v.size() > 0);
        portTapMenuItem.setEnabled(v.size() > 0);
        portTapItem.setEnabled(v.size() > 0);
        advPortPropertiesMenuItem.setEnabled(v.size() > 0);
        portDiagnosticMenuItem.setEnabled(areLicensedPortsSelected());
        portDiagnosticItem.setEnabled(areLicensedPortsSelected());
        if (fcSwitch instanceof Thunder) {
            // Thunder enables port tests from selected ports on installed blades; others need at
            // least one licensed port selected.
            enhancedPortTestMenu.setEnabled(getSelectedPortsOnInstalledThunderBlades().size() > 0);
            enhancedPortTestPopupMenu.setEnabled(getSelectedPortsOnInstalledThunderBlades().size() > 0);
        } else {
            enhancedPortTestMenu.setEnabled(areLicensedPortsSelected());
            enhancedPortTestPopupMenu.setEnabled(areLicensedPortsSelected());
        }
        // Binding needs exactly one selected port, which must be licensed, plus a valid binding
        // state from validPortBindingSelection.
        portBindingMenuItem.setEnabled(areLicensedPortsSelected() &&
        v.size() == 1 && validPortBindingSelection());
        movePortLicenseMenuItem.setVisible(canHaveMovePortLicenseMenu());
        movePortLicenseItem.setVisible(canHaveMovePortLicenseMenu());

        showEventsItem.setEnabled(SANsurferEventListener.getEventBrowserEnabled());
        secondaryCPUMenu.setEnabled(shouldEnableSecondaryCPUMenu());

        // enable/disable Zoning menu
        editZoningMenuItem.setEnabled(zoningAllowed());
        // The merged, restore and view difference items depend on the switch reporting a zoning
        // merge difference.
        boolean enableMergedZoning = (fcSwitch instanceof Sanbox2 &&
        ((Sanbox2)fcSwitch).getEportZoningDb().getZoningMergeDiff());
        zoningCaptureMerged.setEnabled(!fcSwitch.isReadOnly() && enableMergedZoning);
        zoningCaptureActive.setEnabled(!fcSwitch.isReadOnly());
        zoningRestoreSaved.setEnabled(!fcSwitch.isReadOnly() && enableMergedZoning);
        zoningViewMergedDiff.setEnabled(enableMergedZoning);

        // enable/disable these options based on feature set
        zoningCaptureMerged.setVisible(fcSwitch.getFeatureSet().getZoningContextFeature());
        zoningCaptureActive.setVisible(fcSwitch.getFeatureSet().getZoningContextFeature());
        zoningRestoreSaved.setVisible(true);
        zoningViewMergedDiff.setVisible(fcSwitch.getFeatureSet().getZoningContextFeature());
        zoningSubMenu.setVisible(true);
        activateZoneSetMenuItem.setEnabled(zoningAllowed());

        // enable/disable Security menu
        editSecurityMenuItem.setEnabled(securityAllowed());
        editSecurityConfigMenuItem.setEnabled(securityAllowed());
        activateSecuritySetMenuItem.setEnabled(securityAllowed());
        deactivateSecuritySetMenuItem.setEnabled(securityAllowed());
    }

    protected boolean shouldEnableSecondaryCPUMenu() {
        // Enabled only for Thunder chassis whose secondary CPU slot holds an installed blade.
        if(fcSwitch instanceof Thunder) {
            final Thunder c = (Thunder)fcSwitch;
            final int secondarySlot = c.getSecondaryCPUSlot();
            return ((ThunderBlade)c.getBlade(secondarySlot)).isInstalled();
        } else {
            return false;
        }
    }

    /**
     * Figure out if any ports are licensed or not
     */
    protected boolean areLicensedPortsSelected() {
        // True as soon as one selected port is licensed; an empty selection gives false.
        Vector v = this.getSelectedPorts();

        Iterator it = v.iterator();
        while(it.hasNext()) {
            FCPort port = (FCPort)it.next();

            if(port.isLicensed()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Figure out if any installed ports are selected
     */
    protected boolean areInstalledPortsSelected() {
        // Non-Thunder chassis count any selection; Thunder needs at least one selected port on an
        // installed slot.
        Vector v = this.getSelectedPorts();

        // if it's not a Thunder chassis, anything selected will do
        if(!(fcSwitch instanceof Thunder)) {
            return v.size() > 0;
        }
        Iterator it = v.iterator();
        while(it.hasNext()) {
            FCPort port = (FCPort)it.next();
            Thunder c = (Thunder)fcSwitch;
            if(c.isPortInstalled(port)) {
                return true;
            }
        }
        return false;
    }

    private boolean canHaveMovePortLicenseMenu() {
        // The menu is visible when ChassisUI offers it, the license scheme is 1, and fewer ports
        // are licensed than exist. For example, 16 licensed of 24 shows it; 24 of 24 hides it.
        return (ChassisUI.factoryChassisUI(fcSwitch).has(ChassisUI.MovePortMenuItem) &&
                fcSwitch.getFeatureSet().getPortLicenseScheme() ==
                 1 &&
                (((Sanbox2)fcSwitch).getLicensedPortCount() <
                         fcSwitch.getPortCount()));
    }

    /** clean up the popups */
    public void fireCleanup() {
        // Run after each handled menu pick so the listener can close popups.
        if (faceplateListener != null)
            faceplateListener.cleanupPopup();
        repaint();
    }

    public void fireStatusChanged() {
        // Refreshes the menu enables before the listener is told, so the listener sees updated
        // menu state.
        setMenuEnables();
        if (faceplateListener != null)
            faceplateListener.statusChanged();
        repaint();
    }

    public void fireDoRefresh() {
        if (faceplateListener != null)
            faceplateListener.doRefresh();
        repaint();
    }

    public void repaint() {
        // In a stack the whole stack repaints, since it draws this faceplate.
        if(stackTopPanel != null)
            stackTopPanel.repaint();
        else
            super.repaint();
    }

    /** ****************
     * Painting stuff
     ******************* */

    /** paints the faceplate, ports and power supplies - render loop*/
    public void paintComponent(Graphics g) {
        // Paints in layers, each drawn over the previous one: background icon, power supplies, FC
        // ports, Ethernet ports, LEDs and finally the watermark on top.
        super.paintComponent(g);
        paintFaceplate(g);  //faceplate
        paintPowerSupplies(g);
        paintFcPorts(g);
        paintEthernetPorts(g);
        paintLeds(g);
        paintWatermark(g);
    }

    /** paint the faceplate background */
    protected void paintFaceplate(Graphics g) {
        // Assumes a faceplate icon is set; this line calls paintIcon on it with no null check.
        getFaceplateIcon().paintIcon(this, g, 0, 0);
    }

    /** paints a set of ports - called from the UI thread */
    protected void paintFcPorts(Graphics g) {
        // Walks every port of the switch in order, sending internal and external ports to their
        // own paint methods.
        Sanbox2 s2 = (Sanbox2)fcSwitch;
        FCPort port = s2.getFirstPort();
        while(port != null) {
            if (port.isInternalPort())
                paintInternalFcPort(g, port);
            else
                paintExternalFcPort(g, port);
            port = s2.getNextPort(port);
        }
    }

    protected void paintExternalFcPort(Graphics g, FCPort port) {
        // Ports with no registered area are not drawn.
        Point p = getPortLocation(port);
        if(p == null)
            return;
        prepareRenderer(defaultPortRenderer, port);
        defaultPortRenderer.paintIcon(this, g, p.x, p.y);
    }

    protected void paintInternalFcPort(Graphics g, FCPort port) {
        // For an unmanageable internal port the renderer is prepared but nothing is painted;
        // managed internal ports are drawn like external ones.
        if ( !port.isManageable() ) {
            defaultPortRenderer.prepareUnmanageableRenderer(port, 0);
        } else {
            paintExternalFcPort(g, port);
        }

    }

    /** power supplies are rendered a different size than ports */
    protected void paintPowerSupplies(Graphics g) {
        // Each area's status and direction are read at paint time, so a status change shows on the
        // next repaint.
        PowerTooltipArea p;
        Iterator it = powerSupplySet.iterator();
        while(it.hasNext()) {
            p = (PowerTooltipArea)it.next();
            Point loc = p.getLocation();
            int ps = p.powerIndex;  //which power supply this is
            int status = ((Sanbox2)fcSwitch).getPowerSupplyStatus(ps);
            int dir = getPowerSupplyDirection(ps);
            powerRenderer.prepareRenderer(status, dir);
            powerRenderer.paintIcon(this, g, loc.x, loc.y);
        }
    }

    /** ethernet ports */
    protected void paintEthernetPorts(Graphics g) {
        EnetRenderer er;
        Iterator it = enetPortSet.iterator();
        while(it.hasNext()) {
            er = (EnetRenderer)it.next();
            er.paintIcon(this, g, er.x, er.y);
        }
    }

    /** LEDs - overall status, power */
    protected void paintLeds(Graphics g) {
        // Holds the list's monitor while iterating; each renderer refreshes its image from the
        // switch just before it is drawn.
        synchronized(ledRendererList) {
            Iterator it = ledRendererList.iterator();
            LedRenderer lr;
            while(it.hasNext()) {
                lr = (LedRenderer)it.next();
                /** get whatever is updated and recompute the color */
                lr.prepareRenderer();
                lr.paintIcon(this, g);
            }
        }
    }

    private void paintWatermark(Graphics g) {
        TextLayout tl;
        // Copies the layout under the lock and draws outside it, so setWatermark can replace it
        // during a paint.
        synchronized(wmLock) {
            if((tl = watermarkTl) == null)
                return;
        }

        if(tl != null) {
            Graphics2D g2 = (Graphics2D)g;
            Dimension faceplateSize = this.getSize();
            int xStep = 50;
            int yStep = 50;

            // Despite their names, ascent holds the text width and lead holds its height.
            float ascent = (float)tl.getBounds().getWidth();
            float lead = (float)tl.getBounds().getHeight();
            Paint oldPaint = g2.getPaint();
            g2.setPaint(DEF_WATERMARK_COLOR);
            g2.rotate(Math.toRadians(45.0f),
                faceplateSize.width/2, faceplateSize.height/2);
            // tile the text diagonally, shifting each row left by half a text width
            int x = 1;
            // Rows run from minus the width to plus the width, stepping by the text height plus
            // 50, with columns stepping by the text width plus 50. For text 100 wide and 12 high,
            // rows sit 62 apart and start x at 1, then -49, then -99.
            for(int y = -faceplateSize.width; y < faceplateSize.width; y = (int)(y + (lead + (float)yStep))) {
                for(int xPos = x; xPos < faceplateSize.width; xPos = (int)(xPos + (ascent + (float)xStep)))
                    tl.draw(g2, xPos, y);
                x = (int)((float)x - ascent / 2.0f);
            }
            // Undoes the rotation and restores the paint so later drawing is unaffected.
            g2.rotate(Math.toRadians(-45.0f),
                faceplateSize.width/2, faceplateSize.height/2);
            g2.setPaint(oldPaint);
        }
    }

    public void setWatermark(String watermark) {
        synchronized(wmLock) {
            // Null clears the watermark; otherwise the text is laid out in bold 12 point SansSerif
            // with an identity, non-antialiased render context.
            if(watermark == null) {
                watermarkTl = null;
                return;
            }
            watermarkTl = new TextLayout(watermark, new Font("SansSerif", Font.BOLD, 12),
                                        new FontRenderContext(null, false, false));
        }
    }

    /**
     * Subclasses must override this before any port is rendered or registered with fixed-size
     * areas.
     */
    protected int getPortDirection(int port) {
        throw new UnsupportedOperationException(getClass().getName() +
                                      ": need to override getPortDirection()");
    }

    /**
     * No-op hook; the port count comes from the registered areas.
     */
    protected void setPortCount(int portCount) {
        //nothing
    }

    public int getPortCount() {
        // Counts registered port areas, which can differ from the number of ports on the switch.
        if (portAreaSet == null)
            return 0;
        else
            return portAreaSet.size();
    }

    protected void setPortArea(SwitchPort port, int x, int y, int width, int height) {
        // The area is also added to the tooltip list, so a registered port both paints and answers
        // hovers.
        PortTooltipArea area =
            new PortTooltipArea(x, y, width, height, port);
        portAreaSet.add(area);
        addTooltip(area);
    }

    /**
     * Defines the location of the port to be displayed.
     * Default is fixed size ports.
     */
    protected void setPortArea(SwitchPort port, int x, int y) {

        // Picks the icon size from the port's physical type and the subclass's direction for that
        // port number, then registers the area.
        int pt = port.getPortNumber();
        int widthPixels;
        int heightPixels;

        // physical type 2: XPAK media
        if (port.getPhysicalType() == 2)
        {
        	// long ports
	        widthPixels = FcPortRenderer.getXpakIconWidth(0, getPortDirection(pt));
	        heightPixels = FcPortRenderer.getXpakIconHeight(0, getPortDirection(pt));
        }
        else
        {
	        widthPixels = FcPortRenderer.getSfpIconWidth(0, getPortDirection(pt));
	        heightPixels = FcPortRenderer.getSfpIconHeight(0, getPortDirection(pt));
        }
        setPortArea(port, x, y, widthPixels, heightPixels);
    }

    /**
     * Returns the area where the given port is drawn, or null if there is none.
     */
    protected Rectangle getPortArea(SwitchPort port) {
    	// Linear search matched by port equality. A concurrent change to the set yields null,
    	// which only skips drawing or hit-testing that port this time.
    	if(portAreaSet == null) {
    		// called before set initialized
    		return null;
    	}
    	try {
    		for(Iterator it = portAreaSet.iterator(); it.hasNext();) {
    			PortTooltipArea portTooltipArea = (PortTooltipArea) it.next();
    			if(port.equals(portTooltipArea.port)) {
    				return portTooltipArea;
    			}
    		}
    	}
    	catch(ConcurrentModificationException e) {
    		// Set changed while iterating; just return null
    	}
    	return null;
    }

    public Point getPortLocation(SwitchPort port) {
    	// Returns the top-left corner of the port's area, or null when none is registered.
    	Rectangle r = getPortArea(port);
    	if(r == null) {
    		return null;
    	} else {
    		return r.getLocation();
    	}
    }

    protected int getPowerSupplyCount() {
    	return powerSupplySet.size();
    }

    protected void setPowerSupplyArea(int index, int x, int y) {
        // All supplies are sized using the direction of supply 0, whatever index is being
        // registered.
        int widthPixels = PowerSupplyRenderer.getPowerIconWidth(0, getPowerSupplyDirection(0));
        int heightPixels = PowerSupplyRenderer.getPowerIconHeight(0, getPowerSupplyDirection(0));
    	PowerTooltipArea pta = new PowerTooltipArea(x, y, widthPixels, heightPixels, index);
    	powerSupplySet.add(pta);
   		addTooltip(pta);
    }

    protected Point getPowerSupplyLocation(int index) {
    	// Returns the first area with a matching index, or null when there is none.
    	for(Iterator it = powerSupplySet.iterator(); it.hasNext(); ) {
			PowerTooltipArea pta = (PowerTooltipArea) it.next();
    		if(pta.powerIndex == index) {
    			return pta.getLocation();
    		}
    	}
    	return null;
    }

    protected int getPowerSupplyDirection(int index) {
    	throw new UnsupportedOperationException(getClass().getName() +
    			": need to override getPowerSupplyDirection()");
    }

    protected int getEnetPortCount() {
    	if(enetPortSet == null) {
    		// called before set initialized
    		return 0;
    	}
    	return enetPortSet.size();
    }

    protected void setEnetPortCount(int count) {
    }

    /**
     * The renderer carries its own position, so this only adds it for painting; it is not added as
     * a tooltip.
     */
    protected void setEnetPortArea(EnetRenderer enetRenderer) {
    	enetPortSet.add(enetRenderer);
    }

    protected void setEnetPortArea(int portNumber, int x, int y) {
    	// Casts the chassis to Sanbox2 and asks the subclass for the port's direction;
    	// getEnetPortDirection throws unless overridden.
    	Sanbox2 sanbox2 = (Sanbox2) getSwitch();
    	EnetRenderer enetRenderer = new EnetRenderer(sanbox2, portNumber, x, y, getEnetPortDirection(portNumber));
    	setEnetPortArea(enetRenderer);
    }

    protected int getEnetPortDirection(int index) {
    	throw new UnsupportedOperationException(getClass().getName() +
    			": need to override getEthernetDirection()");
    }

    /**
     * Type 0 is unknown, 1 to 9 have their own labels (6 is the donor label), and any other value
     * is shown as inactive.
     */
    protected String getPortTypeString(int portType) {
    	switch(portType) {
    		case 0:
    			return UNKNOWN_STR;
    		case 1:
    			return FabricTreeControl.getResource("AbstractFaceplate.fPort");
    		case 2:
    			return FabricTreeControl.getResource("AbstractFaceplate.flPort");
    		case 3:
    			return FabricTreeControl.getResource("AbstractFaceplate.tPort");
    		case 4:
    			return FabricTreeControl.getResource("AbstractFaceplate.slPort");
    		case 5:
    			return FabricTreeControl.getResource("AbstractFaceplate.tlPort");
    		case 6:
    			return FabricTreeControl.getResource("AbstractFaceplate.donorPort");
    		case 7:
    			return FabricTreeControl.getResource("AbstractFaceplate.ePort");
    		case 8:
    			return FabricTreeControl.getResource("AbstractFaceplate.gPort");
    		case 9:
    			return FabricTreeControl.getResource("AbstractFaceplate.glPort");
    		default:
    			return FabricTreeControl.getResource("AbstractFaceplate.inactivePort");
    	}
    }

    protected String getPortModeString(FCPort port) {
    	// An operational type of 1 to 9 is shown; otherwise the configured type is used. A port
    	// without states is shown as unknown.
    	PortStates portStates = port.getPortStates();
    	if(portStates != null) {
    		switch(portStates.getPortType()) {
    			case 1:
    			case 2:
    			case 3:
    			case 4:
    			case 5:
    			case 6:
    			case 7:
    			case 8:
    			case 9:
    				return getPortTypeString(portStates.getPortType());
    			default:
    				// no known operational type; show the configured one
    				return getPortTypeString(portStates.getConfigPortType());
    		}
    	}
    	return getPortTypeString(0);
    }

    public static String getAdminPortSpeedString(FCPort port) {
    	// Unlike getPortSpeedString(int), admin speed 4 has no case here and is shown as unknown
    	// rather than not installed.
    	switch(port.getAdminPortSpeed()) {
    		case 0:
    			return UNKNOWN_STR;
    		case 1:
    			return ONE_GIG_PORT;
    		case 2:
    			return TWO_GIG_PORT;
    		case 3:
    			return AUTO_SPEED_PORT;
    		case 5:
    			return TEN_GIG_PORT;
    		case 6:
    			return FOUR_GIG_PORT;
    		case 7:
    			return EIGHT_GIG_PORT;
    		case 8:
    			return TWENTY_GIG_PORT;
    		default:
    			return UNKNOWN_STR;
    	}
    }

    public static String getPortSpeedString(FCPort port) {
    	// Operational speeds 4 and 0 fall back to the admin speed. For example, operational 4 with
    	// admin 3 gives the short auto text.
    	int speed = port.getOperationalPortSpeed();
    	if(speed == 4 || speed == 0) {
    		// not installed or unknown: fall back to the admin speed
    		speed = port.getAdminPortSpeed();
    	}
    	return getPortSpeedString(speed);
    }

    public static String getOperPortSpeedString(FCPort port) {
    	return getPortSpeedString(port.getOperationalPortSpeed());
    }

    public static String getPortSpeedString(int speed) {
    	switch(speed) {
    		case 0:
    			return UNKNOWN_STR;
    		case 1:
    			return ONE_GIG_PORT;
    		case 2:
    			return TWO_GIG_PORT;
    		case 3:
    			return AUTO_SPEED_PORT;
    		case 4:
    			return NOT_INSTALLED_STR;
    		case 5:
    			return TEN_GIG_PORT;
    		case 6:
    			return FOUR_GIG_PORT;
    		case 7:
    			return EIGHT_GIG_PORT;
    		case 8:
    			return TWENTY_GIG_PORT;
    		default:
    			return UNKNOWN_STR;
    	}
    }

    public static String getLongOperPortSpeedString(FCPort port) {
    	// Only the auto speed, 3, uses the long text; every other speed reuses the short
    	// formatter.
    	if(port instanceof FCPort && port.getOperationalPortSpeed() == 3) {
    		return AUTO_SPEED_PORT_LONG;
    	}
    	return getOperPortSpeedString(port);
    }

    public static String getLongAdminPortSpeedString(FCPort port) {
    	if(port instanceof FCPort && port.getAdminPortSpeed() == 3) {
    		return AUTO_SPEED_PORT_LONG;
    	}
    	return getAdminPortSpeedString(port);
    }

    public static int getPortLoginState(FCPort port) {
    	// A null port or missing states report 0 for both the login and fault LED states.
    	if(port == null) {
    		return 0;
    	}
    	PortStates portStates = port.getPortStates();
    	if(portStates != null) {
    		return portStates.getLoggedIn();
    	}
    	return 0;
    }

    public static int getPortFaultLEDState(FCPort port) {
    	if(port == null) {
    		return 0;
    	}
    	PortStates portStates = port.getPortStates();
    	if(portStates != null) {
    		return portStates.getPortFaultLED();
    	}
    	return 0;
    }

    // This class using getTooltip to describe the port itself. The return value
    // determines the "display tooltip" string.
    protected class PortTooltipArea extends TooltipArea {
    	/**
    	 * Hover text for one port: a null result for unmanageable ports or uninstalled ICC blades
    	 * lets getToolTipText look further. Otherwise it shows the port string, the text for the
    	 * current view, and any status string.
    	 */
    	SwitchPort port;

    	public PortTooltipArea(int x, int y, int width, int height, SwitchPort port) {
    		super(x, y, width, height);
			this.port = port;
    	}

    	public String getTooltip() {
			if(!port.isManageable()) {
				return null;
			}

			StringBuffer sb = new StringBuffer();

			// Get the port string (port number and type)
			sb.append(port.toString());

            sb.append(' ');

			if(port instanceof FCPort) {
			    // Get the mode, state, speed, or gbic, if an FCPort.
				if(viewModesItem.isSelected()) {
					getPortModeTooltip(sb);
				} else if(viewStatesItem.isSelected()) {
					getPortStateTooltip(sb);
				} else if(viewSpeedsItem.isSelected()) {
					getPortSpeedTooltip(sb);
				} else if (viewMediaItem.isSelected()){
					getGbicModeTooltip(sb);
				}
			} else if (port instanceof ICCPort && !((ICCPort)port).getBlade().isInstalled()) {
    			// uninstalled
			    return null;
			}

			if(port.getPortStatusString() != null) {
				sb.append(' ');
				sb.append(port.getPortStatusString());
			}

			return sb.toString();
    	}

		protected void getPortModeTooltip(StringBuffer sb) {
			// Shows the operational type when it is non-zero, else the configured type, followed
			// by the speed.
			PortStates portStates = ((FCPort)port).getPortStates();
			if(portStates != null) {
				if(portStates.getPortType() != 0) {
					sb.append(SbmUtilities.getPortTypeLongNameString(portStates.getPortType()));
				}
				else {
					sb.append(SbmUtilities.getPortTypeLongNameString(portStates.getConfigPortType()));
				}
				sb.append(' ');
			}

			sb.append(getPortSpeedString((FCPort)port));
		}

		protected void getPortStateTooltip(StringBuffer sb) {
			PortStates portStates = ((FCPort)port).getPortStates();
			if(portStates != null) {
				// Operational states 2 and 5 are replaced by the admin state before choosing the
				// text; unlisted values show the unknown text.
				byte portState = portStates.getOperationalState();
				if(portState == 2 || portState == 5) {
					// for operational states 2 and 5 show the admin state instead
					portState = portStates.getOperAdminState();
				}
				switch(portState) {
					case 1:
						sb.append(FabricTreeControl.getResource("AbstractFaceplate.portOn"));
						break;
					case 2:
						sb.append(FabricTreeControl.getResource("AbstractFaceplate.portOff"));
						break;
					case 3:
						sb.append(FabricTreeControl.getResource("AbstractFaceplate.portTest"));
						break;
					case 4:
						sb.append(FabricTreeControl.getResource("AbstractFaceplate.portDown"));
						break;
					case 6:
						sb.append(FabricTreeControl.getResource("AbstractFaceplate.portIsolated"));
						break;
					case 7:
						sb.append(FabricTreeControl.getResource("AbstractFaceplate.portPoweredOff"));
						break;
					default:
						sb.append(DeviceUtilities.getResource("Status.unknown"));
						break;
				}
			} else {
				sb.append(UNKNOWN_STR);
			}

			sb.append(' ');
			sb.append(getPortSpeedString((FCPort)port));
		}

		protected void getPortSpeedTooltip(StringBuffer sb) {
			// The speeds view shows the same text as the states view.
			getPortStateTooltip(sb);
		}

		protected void getGbicModeTooltip(StringBuffer sb) {
			sb.append(SbmUtilities.getGbicModeString((FCPort)port));
			sb.append(' ');
			sb.append(getPortSpeedString((FCPort)port));
		}

		/**
		 * Equality uses only the port, while the hash also mixes in the area's own hash.
		 */
		public boolean equals(Object o) {
			if(o instanceof PortTooltipArea) {
				return port.equals(((PortTooltipArea)o).port);
			}
			return false;
		}

		public int hashCode() {
			return super.hashCode() + port.hashCode()*3;
		}
    }

    protected class PowerTooltipArea extends TooltipArea {
    	int powerIndex;

    	public PowerTooltipArea(int x, int y, int width, int height, int powerIndex) {
    		super(x, y, width, height);
			this.powerIndex = powerIndex;
    	}

    	/**
    	 * Statuses 2 and 4 share the failed text; any other unlisted value throws out of
    	 * getTooltip.
    	 */
    	public String getTooltip() {
			String powerTooltip;
			int powerStatus = fcSwitch.getPowerSupplyStatus(powerIndex);
			switch (powerStatus) {
				case 0:
					powerTooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.ok");
					break;
				case 1:
					powerTooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.warning");
					break;
				case 2:
					powerTooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.failed");
					break;
				case 4:
					powerTooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.failed");
					break;
				default:
					throw new IllegalArgumentException("index = " + powerIndex +
							", status = " + powerStatus);
			}

			return powerTooltip;
    	}

    	public boolean equals(Object o) {
    		// Equal only with the same supply index and equal base areas; the hash combines index
    		// and base hash.
    		return (o instanceof PowerTooltipArea &&
    				((PowerTooltipArea)o).powerIndex == powerIndex &&
					super.equals(o));
    	}

    	public int hashCode() {
    		return 1 + powerIndex*3 + super.hashCode() * 5;
    	}
    }

    protected class CommAgentTooltipArea extends TooltipArea {
    	int powerIndex;

    	public CommAgentTooltipArea(int x, int y, int width, int height, int powerIndex) {
    		super(x, y, width, height);
			this.powerIndex = powerIndex;
    	}

    	public String getTooltip() {
			String powerTooltip;
			// Reads a power supply status by index like PowerTooltipArea, but status 4 shows the
			// unknown text here instead of failed.
			int powerStatus = fcSwitch.getPowerSupplyStatus(powerIndex);
			switch (powerStatus) {
				case 0:
					powerTooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.ok");
					break;
				case 1:
					powerTooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.warning");
					break;
				case 2:
					powerTooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.failed");
					break;
				case 4:
					powerTooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.unknown");
					break;
				default:
					throw new IllegalArgumentException("index = " + powerIndex +
							", status = " + powerStatus);
			}

			return powerTooltip;
    	}
    }
	
    protected class HeartbeatTooltipArea extends TooltipArea {
		public HeartbeatTooltipArea(int x, int y, int width, int height) {
    		super(x, y, width, height);
    	}

    	public String getTooltip() {
    		String temperatureStr = "";
    		String fanStatus = "";
    		String powerStatus = "";
    		String blinkReason = "";
            String blinkBeaconStatus = "";
            String reason = "";

    		// The template depends on whether the vendor name contains a fixed substring and on
    		// whether a positive temperature is known; only a positive reading fills in the
    		// temperature argument.
    		String tlMsg;
            // put out a different message for this vendor's switches
            if ((fcSwitch instanceof Sanbox2) && (((Sanbox2)fcSwitch).getMfgVendorName().toLowerCase().indexOf("sun") != -1)) {
                tlMsg = DeviceUtilities.getResource("HardwareLED.sanbox2NoTempTooltip.sun");
            } else {
                tlMsg = DeviceUtilities.getResource("HardwareLED.sanbox2NoTempTooltip");
            }

    		if (fcSwitch.getTemperature() > 0) {
                // put out a different message for this vendor's switches
                if ((fcSwitch instanceof Sanbox2) && (((Sanbox2)fcSwitch).getMfgVendorName().toLowerCase().indexOf("sun") != -1)) {
                    tlMsg = DeviceUtilities.getResource("HardwareLED.sanbox2Tooltip.sun");
                } else {
    			    tlMsg = DeviceUtilities.getResource("HardwareLED.sanbox2Tooltip");
                }
    			temperatureStr = Integer.toString(fcSwitch.getTemperature());
    		}

    		// first fan status other than 0 (ok), if any
    		int fanStat = 0;
    		int fanCount = fcSwitch.getFanCount();
    		for (int i=0; i < fanCount && fanStat == 0; i++) {
    			fanStat = fcSwitch.getFanStatus(i);
    		}
    		fanStatus = getFanStatusString(fanStat);

            int ledState = ((Sanbox2)fcSwitch).getBlinkCode();
            String reasonId = "";
            // put out a different message for this vendor's switches
            if ( (fcSwitch instanceof Sanbox2) && (((Sanbox2)fcSwitch).getMfgVendorName().toLowerCase().indexOf("sun") != -1) ) {
                // For the matching vendor, a blink code above 1 picks the LED off reason; other
                // switches ask Status for the reason.
                reasonId =  (ledState > 1 ) ? "statusLedOff" : "statusLedOn";
            } else {
                reasonId = Status.getBlinkCodeReason(ledState);
            }
	    blinkReason = Status.toString(reasonId);
    		powerStatus = getPowerSupplyStatus();

            if (((Sanbox2)fcSwitch).getSwitchBeaconStatus() == 1) {
    			blinkBeaconStatus = DeviceUtilities.getResource("Status.beaconOn");
            }

            // The five values fill template arguments 0 to 4, and the result is trimmed of
            // surrounding spaces.
            tlMsg = StringUtilities.formatString(tlMsg, new Object[] { temperatureStr, fanStatus, blinkReason, powerStatus, blinkBeaconStatus }).trim();

            // A non-empty alert list appends the status reason after a semicolon, but only when
            // that reason is non-empty.
            if (!fcSwitch.getAlertList().isEmpty()) {
                reason = fcSwitch.getReasonForStatus();
                if (reason != null && reason.length() > 0) {
                    tlMsg += "; ";
                    tlMsg += reason;
                }
            }

    		return tlMsg;
    	}
    }

    protected String getLedTooltip(int x, int y) {
		// Obsolete; tooltips now come from tooltipList.
		throw new UnsupportedOperationException(getClass().getName() +
			": getLedTooltip() is obsoleted");
	}

	protected class ImageLedRenderer extends LedRenderer {
		/**
		 * Shows a fixed image and never changes it.
		 */
		public ImageLedRenderer(Point p, Image image) {
			super(p);
			setImage(image);
		}
	}

	protected class InactiveLedRenderer extends ImageLedRenderer {
		public InactiveLedRenderer(Point p) {
			// A permanently gray LED.
			super(p, grayLedImage);
		}		
	}

	protected void addLedRenderer(LedRenderer r) {
		// Every LED renderer is also a hover area; clearLedRenderers removes exactly these entries
		// from both lists.
		ledRendererList.add(r);
		tooltipList.add(r);
	}

	protected void clearLedRenderers() {
		tooltipList.removeAll(ledRendererList);
		ledRendererList.clear();
	}

	protected void prepareRenderer(FcPortRenderer renderer, FCPort port) {
		// Prepares the shared renderer for one port: unmanageable ports get their own look,
		// otherwise the look comes from the current view mode. The selection flag is set last in
		// both cases.
		int dir = getPortDirection(port.getPortNumber());
		if(!port.isManageable()) {
			renderer.prepareUnmanageableRenderer(port, dir);
		} else {
			switch(portViewMode) {
				case 0: // modes
					renderer.prepareModeRenderer(port, dir);
					break;
				case 1: // states
					renderer.prepareStateRenderer(port, dir);
					break;
				case 2: // speeds
					renderer.prepareSpeedRenderer(port, dir);
					break;
				case 3: // media
					renderer.prepareMediaRenderer(port, dir);
					break;
				default:
					// Reached for the -1 mode left by an unmatched preference; with assertions
					// off, the renderer keeps whatever state it had.
					assert false : "Unknown port view mode " + portViewMode;
			}
		}

		renderer.setSelected(isSelected(port));
	}

	public boolean isSelected(SwitchPort port) {
		if (stackTopPanel != null) {
			// the stack panel container keeps the selection
			return stackTopPanel.isPortSelected(port);
		} else {
			// no stack container; keep selection in this component
			return m_SelectionModel.isSelectedIndex(port.getPortNumber());
		}
	}

	protected void addTooltip(TooltipArea t) {
		// Also holds port, power and LED areas, so clearTooltips removes hover text for all of
		// them.
		tooltipList.add(t);
	}

	protected void clearTooltips() {
		tooltipList.clear();
	}

	/*
	 * Find the tooltip associated with the faceplate point under the mouse.
	 */
	public String getToolTipText(MouseEvent e) {
		// Returns the first area containing the mouse whose tip is not null. A list changed during
		// the search ends it with no tooltip.
		try {
			for(Iterator it = tooltipList.iterator(); it.hasNext(); ) {
				TooltipArea t = (TooltipArea) it.next();
				if(t.contains(e.getX(), e.getY())) {
					String tip = (t.getTooltip());
					if(tip != null) {
						return tip;
					}
				}
			}
		}
		catch(ConcurrentModificationException cme) {
			// The list changed while iterating. Ignore.
		}
		return null;
	}

	/**
	 * An LED Renderer that changes images but has no function beyond that.
	 */
	protected class StatusLedRenderer
			extends ImageLedRenderer
	{
		/**
		 * The status value indexes the shared statusLedImages array directly.
		 */
		public StatusLedRenderer(Point offset, int status)
		{
			super(offset, LedRenderer.statusLedImages[status]);
		}
	}

	/** The renderer for the LEDs beside each FRU */
	class FruLedRenderer
			extends    LedRenderer
	{
		/**
		 * The slot picks the blade and the index picks one LED on it.
		 */
		int slot, index;
		Image litImage;

		public FruLedRenderer(int slot, int index, Point offset)
		{
			super(offset);
			this.slot = slot;
			this.index = index;
			return;
		}

		public void prepareRenderer()
		{
			final ThunderBlade blade = (ThunderBlade)((Thunder)fcSwitch).getBlade(slot);
			// The LED type picks the lit colour: -1 blue, 0 white, 7 amber, 13 cyan, anything else
			// green.
			switch (blade.getLedType(index))
                        {
                        case -1 : litImage = LedRenderer.blueLedImage; break;
                        case 0  : litImage = LedRenderer.whiteLedImage; break;
                        case 7  : litImage = LedRenderer.amberLedImage; break;
                        case 13 : litImage = LedRenderer.cyanLedImage; break;
                        default : litImage = LedRenderer.greenLedImage; break;
                        }

			// An uninstalled blade draws no LED; an unlisted LED state throws
			// IllegalStateException.
			if (blade.isInstalled() == false)
			{
				setImage(null);
			}
			else
			{
				switch (blade.getLedState(index))
                                {
                                case 0 : setImage(LedRenderer.grayLedImage); break;
                                case 1 : setImage(litImage); break;
                                case 2 :
                                {
                                    // Blinking with count 0 shows the lit colour, count 1 shows
                                    // status image 1, and higher counts show status image 2.
                                    switch(blade.getLedBlinkCount(index))
                                    {
                                    case 0 : setImage(litImage); break;
                                    case 1 : setStatusImage(1); break;
                                    default : setStatusImage(2); break;
                                    }
    				break;
                                }
                                case 4 : setImage(LedRenderer.blueLedImage); break;
                                default : throw new IllegalStateException("state=" + blade.getLedState(index));
				}
			}
		}
	}

	/** The renderer for the beacon LEDs beside each FRU */
        class BeaconLedRenderer
                        extends    LedRenderer
        {
                /**
                 * The blade's beacon status maps 0 to gray, 1 to white and 4 to blue; an
                 * uninstalled blade draws nothing, and any other value throws.
                 */
                int slot;

                public BeaconLedRenderer(int slot, Point offset)
                {
                        super(offset);
                        this.slot = slot;
                        return;
                }

                public void prepareRenderer()
                {
                        final ThunderBlade blade = (ThunderBlade)((Thunder)fcSwitch).getBlade(slot);

                        if (blade.isInstalled() == false)
                        {
                                setImage(null);
                        }
                        else
                        {
                            switch (blade.getBeaconStatus())
                            {
                            case 0: setImage(LedRenderer.grayLedImage); break;
                            case 1: setImage(LedRenderer.whiteLedImage); break;
                            case 4: setImage(LedRenderer.blueLedImage); break;
                            default: throw new IllegalStateException("Status=" + blade.getBeaconStatus());
                            }
                        }
                }

                public String getTooltip()
                {
                        final ThunderBlade blade = (ThunderBlade)((Thunder)fcSwitch).getBlade(slot);
                        String toolTip = null;

                        // Hover text exists only for an installed blade with beacon status 0, 1 or
                        // 4; anything else returns null.
                        if (blade.isInstalled() == true)
                        {
                                switch (blade.getBeaconStatus())
                                {
                                case 0: toolTip = Status.toString("beaconOff"); break;
                                case 1: toolTip = Status.toString("beaconOn"); break;
                                case 4: toolTip = Status.toString("unknown"); break;
                                }
                        }

                        return (toolTip);
                }
        }

	protected class FaultLedRenderer
			extends LedRenderer
	{
		public FaultLedRenderer(Point offset)
		{
			super(offset);
			return;
		}

		/**
		 * Shows the worst of the temperature status and all fan statuses. For example, temperature
		 * 0 with fans 0, 2, 1 gives status image 2; all zeros show gray.
		 */
		public void prepareRenderer()
		{
			// determine the worst status, amongst fans and temp
			int status = fcSwitch.getTemperatureStatus();

			for (int i = 0; i < fcSwitch.getFanCount(); i++)
			{
				if (fcSwitch.getFanStatus(i) > status) status = fcSwitch.getFanStatus(i);
			}

			if (status == 0)
			{
				setImage(grayLedImage);
			}
			else
			{
				setStatusImage(status);
			}
		}
	}

	protected class DiagStatusLedRenderer
			extends LedRenderer
	{
		public DiagStatusLedRenderer(Point offset)
		{
			super(offset);
			return;
		}

		public void prepareRenderer()
		{
			final Sanbox2 sanbox2 = (Sanbox2)fcSwitch;
			// Diagnostic statuses 0 and 1 light amber; any other value shows gray.
			int status = sanbox2.getDiagStatus();

			if ((status == 1) || (status == 0))
			{
				setImage(amberLedImage);
			}
			else
			{
				setImage(grayLedImage);
			}
		}
	}

	protected class SystemFaultLedRenderer
			extends LedRenderer
	{
		public SystemFaultLedRenderer(Point offset)
		{
			super(offset);
			return;
		}

		public void prepareRenderer()
		{
			// Gray only for an overall status of 0; anything else lights amber.
			if (fcSwitch.getOverallStatus() == 0)
			{
				setImage(grayLedImage);
			}
			else
			{
				setImage(amberLedImage);
			}
		}
	}

	protected class HeartbeatLedRenderer
			extends LedRenderer
	{
		public HeartbeatLedRenderer(Point offset)
		{
			super(offset);
			return;
		}

		public void prepareRenderer()
		{
			final Sanbox2 sanbox2 = (Sanbox2)fcSwitch;

			// Blink code 1 shows status image 0; any other code shows status image 1.
			if (sanbox2.getBlinkCode() == 1)
			{
				setStatusImage(0);
			}
			else
			{
				setStatusImage(1);
			}
		}
	}

	protected class PortLedRenderer
			extends LedRenderer
	{
		/**
		 * The port can be passed directly or looked up by number on a Sanbox2 chassis.
		 */
		SwitchPort port;
		public PortLedRenderer(SwitchPort port, Point offset)
		{
			super(offset);
			this.port = port;
			return;
		}

		public PortLedRenderer(Point offset, int portNumber)
		{
			this(((Sanbox2)fcSwitch).getPort(portNumber), offset);
			return;
		}
	}

	protected class PortLoginLedRenderer
			extends PortLedRenderer
	{
		public PortLoginLedRenderer(SwitchPort port, Point offset)
		{
			super(port, offset);
			return;
		}
		public PortLoginLedRenderer(Point offset, int portNumber)
		{
			super(offset, portNumber);
			return;
		}

		public void prepareRenderer()
		{
			// The port's status value is used directly as the status image index; a null status
			// string falls back to the text for status 0.
			setStatusImage(port.getPortStatus());
			return;
		}

		public String getTooltip()
		{
			final String text = port.getPortStatusString();
			return (text == null ? Status.toString(0) : text);
		}
	}

	protected class PortActivityLedRenderer
			extends PortLedRenderer
	{
		int portIndex;
		public PortActivityLedRenderer(Point offset, int portIndex)
		{
			// Set gray once at construction; this class adds no prepareRenderer of its own.
			super(offset, portIndex);
			this.portIndex = portIndex;
			setImage(grayLedImage);
			return;
		}

	}

	protected class PowerSupplyLedRenderer
			extends LedRenderer
	{
		int powerIndex;

		public PowerSupplyLedRenderer(Point offset, int powerIndex)
		{
			super(offset);
			this.powerIndex = powerIndex;
			return;
		}

		public void prepareRenderer()
		{
			// The supply status is used directly as the status image index, and the hover text
			// uses the power-specific wording.
			setStatusImage(fcSwitch.getPowerSupplyStatus(powerIndex));
		}

		public String getTooltip()
		{
			return (getStatusStringForPowerSupply(powerIndex));
		}
	}

	protected class SimplePowerSupplyLedRenderer
			extends LedRenderer
	{
		int powerIndex;

		public SimplePowerSupplyLedRenderer(Point offset, int powerIndex)
		{
			super(offset);
			this.powerIndex = powerIndex;
			return;
		}

		public void prepareRenderer()
		{
			// Status 0 lights green and 6 hides the LED; every other value shows gray.
			switch (fcSwitch.getPowerSupplyStatus(powerIndex))
			{
					case 0:
						setImage(greenLedImage);
						return;
					case 6:
						setImage(null);
						return;
					default:
						setImage(grayLedImage);
						break;
			}
		}

		public String getTooltip()
		{
			return (getStatusStringForPowerSupply(powerIndex));
		}
	}

	protected class PowerSupplyStatusLedRenderer
			extends LedRenderer
	{
		int powerIndex;

		public PowerSupplyStatusLedRenderer(Point offset, int powerIndex)
		{
			super(offset);
			this.powerIndex = powerIndex;
			return;
		}

		public void prepareRenderer()
		{
			// The inverse colouring of SimplePowerSupplyLedRenderer: 0 is gray, 6 hides the LED
			// and anything else lights amber.
			switch (fcSwitch.getPowerSupplyStatus(powerIndex))
			{
					case 0:
						setImage(grayLedImage);
						return;
					case 6:
						setImage(null);
						return;
					default:
						setImage(amberLedImage);
						return;
			}
		}

		public String getTooltip()
		{
			return (Status.toString(fcSwitch.getPowerSupplyStatus(powerIndex)));
		}
	}

	protected class CompositePowerSupplyLedRenderer extends LedRenderer
	{
		public CompositePowerSupplyLedRenderer(Point offset)
		{
			super(offset);
		}

		/**
		 * Shows the highest status among all supplies, or 0 when there are none.
		 */
		public void prepareRenderer()
		{
			// determine the worst status
			int status = 0;
			for (int i = 0; i < fcSwitch.getPowerSupplyCount(); i++)
			{
				status = Math.max(status, fcSwitch.getPowerSupplyStatus(i));
			}
			setStatusImage(status);
		}
	}

	protected class FanStatusLedRenderer
			extends LedRenderer
	{
		int fanIndex;

		public FanStatusLedRenderer(Point offset, int fanIndex)
		{
			super(offset);
			this.fanIndex = fanIndex;
			return;
		}

		public void prepareRenderer()
		{
			// Uses the fan's status directly as the status image index.
			setStatusImage(fcSwitch.getFanStatus(fanIndex));
		}
	}

	protected class CompositeFanStatusLedRenderer extends LedRenderer
	{
		public CompositeFanStatusLedRenderer(Point offset)
		{
			super(offset);
		}

		/**
		 * Shows the highest fan status, or 0 with no fans.
		 */
		public void prepareRenderer()
		{
			// determine the worst status
			int status = 0;
			for (int i = 0; i < fcSwitch.getFanCount(); i++)
			{
				if (fcSwitch.getFanStatus(i) > status) status = fcSwitch.getFanStatus(i);
			}
			setStatusImage(status);
		}
	}

	protected class TempStatusLedRenderer
			extends LedRenderer
	{
		public TempStatusLedRenderer(Point offset)
		{
			super(offset);
			return;
		}

		public void prepareRenderer()
		{
			// Gray for status 0; otherwise the status picks the image.
			final int status = fcSwitch.getTemperatureStatus();

			if (status == 0)
			{
				setImage(grayLedImage);
			}
			else
			{
				setStatusImage(status);
			}
		}
	}

	private void getSupportFile()
	{
  		// Casts to Sanbox2; the item is added only when the support feature is present.
  		final Frame frame = SbmUtilities.getFrame(this);
                  final GetSupportDialog dialog = new GetSupportDialog(frame, (Sanbox2)fcSwitch);
                  dialog.setVisible(true);
                  dialog.clearReferences();
                  return;
	}

	public Chassis getSwitch()
	{
		// Returns the chassis this faceplate shows.
		return(this.fcSwitch);
	}

    /**
     * Opens help for this panel's frame. The image-only constructor sets an icon but no label.
     */
    class HelpAction
    		extends	AbstractAction
    {
     	public HelpAction()
 		{
     		super(FabricTreeControl.getResource("menu.help.helpTopics"));
     		return;
 		}

     	public HelpAction(String label, String imageName)
 		{
     		super(label, new ImageIcon(ImageLoader.getImage(imageName)));
     		return;
 		}

     	public HelpAction(Image helpImage)
 		{
 			this.putValue(SMALL_ICON, new ImageIcon(helpImage));
 			return;
 		}

     	public void actionPerformed(ActionEvent e)
 		{
   			FabricTreeControl.showHelp(SbmUtilities.getFrame(AbstractFaceplate.this));
   			return;
 		}
    }

   /**
    * After the preferences dialog returns, the menus are re-synced, including Show Events, which
    * reads the shared browser flag.
    */
   class UserPreferencesAction
   	extends AbstractAction
   {
   	public UserPreferencesAction()
	{
   		super(FabricTreeControl.getResource("menu.file.preferences"));
   		return;
	}

   	public UserPreferencesAction(String imageName)
	{
   		final Image image = ImageLoader.getImage(imageName);
   		this.putValue(SMALL_ICON, new ImageIcon(image));
   		return;
	}

   	public void actionPerformed(ActionEvent event)
       {
   		final Frame frame = SbmUtilities.getFrame(AbstractFaceplate.this);
          final UserPreferencesDialog dialog = new UserPreferencesDialog(frame, true);
          dialog.setVisible(true);
   		AbstractFaceplate.this.setMenuEnables();
   		return;
       }
   }

    /**
     * Asks Yes or No with the warning wrapped at 48 characters and the given title. A null value,
     * a closed dialog or No gives false, and only Yes gives true.
     */
    private boolean shouldResetSecondaryCPU (String ttl)
    {
        final String message = FabricTreeControl.getResource("AbstractFaceplate.resetSecondaryWarning");
        final JOptionPane optionPane = new JOptionPane(message,
                                                       JOptionPane.QUESTION_MESSAGE,
                                                       JOptionPane.YES_NO_OPTION)
        {
            @Override
            public int getMaxCharactersPerLineCount() { return 48; }
        };

        final JDialog dialog = optionPane.createDialog(SbmUtilities.getFrame(this), ttl);

        QUIUtils.center(dialog);
        dialog.setVisible(true);

        Object retVal = optionPane.getValue();
        if ((retVal == null) ||
            (((Integer)retVal).intValue() == JOptionPane.CLOSED_OPTION) ||
            (((Integer)retVal).intValue() == JOptionPane.NO_OPTION))
        {
            return false;
        }
        return true;
    }

      /**
       * Opens the about dialog; the image constructors set only an icon.
       */
      class HelpAboutAction
      	extends	AbstractAction
      {
       	public HelpAboutAction()
	{
       		super(FabricTreeControl.getResource("menu.help.about"));
       		return;
	}

       	public HelpAboutAction(String imageName)
	{
       		final Image image = ImageLoader.getImage(imageName);
       		this.putValue(SMALL_ICON, new ImageIcon(image));
       		return;
	}

       	public HelpAboutAction(Image image)
	{
		super();
                       this.putValue(SMALL_ICON, new ImageIcon(image));
       		return;
	}

       	public void actionPerformed(ActionEvent e)
	{
       		AbstractFaceplate.this.showHelpAbout();
       		return;
	}
      }

      private void showHelpAbout()
      {
          // The about dialog is created once per faceplate, titled with the frame title, and
          // reused afterwards.
          if (this.helpAboutDialog == null)
          {
            Frame frame = SbmUtilities.getFrame(this);
            this.helpAboutDialog = new HelpAboutDialog(frame, VendorProperties.getFrameTitle());
          }

          this.helpAboutDialog.setVisible(true);
          return;
      }
}
