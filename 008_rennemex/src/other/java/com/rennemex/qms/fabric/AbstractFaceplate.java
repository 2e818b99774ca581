/*
 * Draws a switch's port-side image with one label per port, and turns mouse clicks, menu picks and
 * chassis events into port selection, dialogs and switch commands. The constructor loads shared
 * icons once, registers for the chassis's events and wires the popup and menu-bar items to
 * actionPerformed, which dispatches on the event source and then calls fireCleanup. A mouse
 * release is mapped to a port through the subclass's getPort(int) rectangles, updates
 * m_SelectionModel and notifies FaceplateListeners. paint layers the background, the ports styled
 * by the static view mode, then the power supplies.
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
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.SymmetrixList;
import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.UtilError;
import com.rennemex.device.fcfabric.util.Sanbox8000Sml;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.archiver.RestoreDialog;
import com.rennemex.qms.fabric.propertyDialogs.DateTimeDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.DialogCreateException;
import com.rennemex.qms.fabric.propertyDialogs.ExtCreditDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.ExtCreditDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.ExtCreditDialogSanbox8000;
import com.rennemex.qms.fabric.propertyDialogs.FirmwareFallbackDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.InternalPortPropertiesDialogSwitchblade;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSpider;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSpider2;
import com.rennemex.qms.fabric.propertyDialogs.PortPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.PortPropertiesDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.PortPropertiesDialogSpider;
import com.rennemex.qms.fabric.propertyDialogs.PortPropertiesDialogSpider2;
import com.rennemex.qms.fabric.propertyDialogs.PortTestDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.PortTestDialogSanbox2_1_03;
import com.rennemex.qms.fabric.propertyDialogs.PortTestDialogSanbox2_1_04;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSpider;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSpider2;
import com.rennemex.qms.fabric.propertyDialogs.TempMonitoringDialogSanbox2;
import com.rennemex.qms.fabric.wizards.HotSwapWizard;
import com.rennemex.qms.fabric.zoning.ActivateZoneSetDialog;
import com.rennemex.qms.fabric.zoning.ZoningConfigDialog;
import com.rennemex.qms.fabric.zoning.ZoningDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.StringFileFilter;
import com.rennemex.util.Xml;
import com.rennemex.util.XmlDocument;
import com.rennemex.util.xml.XmlPI;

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
import java.io.IOException;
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

/*
 *  The faceplate displays an image of the port side of
 *  a Fibre Channel switch with the ports drawn on top of it.
 *  The ports are live: they show a tool tip with the port
 *  name and can be selected in order to enable the Property dialog,
 *  Port diagnostics, and other menu items which operate on groups
 *  of ports.
 *
 *  The ports are rendered as JLabels according to their status
 *  and type, using a cell renderer pane.
 *
 */
public abstract class AbstractFaceplate extends JPanel
                                        implements  MouseListener,
                                                    ChassisEventListener,
                                                    ActionListener {
   /**
    * Selection is kept by index, and the code treats a port's number and its position in the
    * chassis port list as the same index. Mouse clicks store getPortNumber, while getSelectedPorts
    * and selectAllPorts work by position, and prepareRenderer looks the flag up by port number
    * again.
    */
   protected ListSelectionModel m_SelectionModel = new DefaultListSelectionModel();
   /**
    * Set by the first constructor along with the port icon tables below.
    */
   public static ImageIcon    criticalStatusIcon;
   /**
    * The icon tables hold two slots, indexed by INDEX_ONLINE (0) or INDEX_OFFLINE (1). They are
    * filled by the first constructor call and are shared by every faceplate and subclass.
    */
   public static final ImageIcon[]    copperIcon = new ImageIcon[2];
   public static final ImageIcon[]    opticalIcon = new ImageIcon[2];
   public static final ImageIcon[]    backPortIcon = new ImageIcon[2];
   public static final ImageIcon[]    unknownIcon = new ImageIcon[2];
   public static final ImageIcon[]    copperIconV = new ImageIcon[2];
   public static final ImageIcon[]    opticalIconV = new ImageIcon[2];
   public static final ImageIcon[]    unknownIconV = new ImageIcon[2];
   public static final ImageIcon[]    opticalSmallIcon = new ImageIcon[2];
   public static final ImageIcon[]    unknownSmallIcon = new ImageIcon[2];
   public static final ImageIcon[]    copperSmallIcon = new ImageIcon[2];
   /**
    * One firmware-load dialog shared by all faceplates. It is created with the frame of whichever
    * faceplate first uses it and is pointed at the current switch with setSwitch on each use.
    */
   private static LoadFirmwareDialog fwLoadDialog;
   /**
    * Guards the one-time icon and string loading in the constructor; cleared once that loading is
    * finished.
    */
   public static boolean  imagesNotRead = true;
   /**
    * FaceplateListener objects called by the fire methods; addListener keeps duplicates out of it.
    */
   Vector listeners = new Vector();
   /**
    * Background image drawn by paintFaceplate; it also defines the minimum and preferred size,
    * which are 0x0 while it is null.
    */
   ImageIcon faceplateIcon = null;
   /**
    * Switch shown by this faceplate; menu actions, the event filter in receiveEvent and each paint
    * pass all work against it.
    */
   Chassis fcSwitch;
   NameServerPanel nameServerPanel;
   protected JMenu           exportMenu = new JMenu(FabricTreeControl.getResource("AbstractFaceplate.exportMenu"));
   private JMenuItem         exportNameServerItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.exportNameServer"));
   private JMenuItem         exportTrapLogItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.exportTrapLog"));
   private JMenuItem         exportAlarmLogItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.exportAlarmLog"));
   /**
    * Replaced by a new instance on every setupPopmenu call.
    */
   protected JPopupMenu      popupMenu = new JPopupMenu();
   private JMenuItem         refreshSwitchItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.refreshSwitch"));
   private JMenuItem         selectAllPortsItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.selectAllPorts"));
   protected JMenuItem       switchPropertiesItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.switchProperties"));
   protected JMenuItem       networkPropertiesItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.networkProperties"));
   protected JMenuItem       extCreditsItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.extendedCredits"));
   private JMenuItem         portPropertiesItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portProperties"));
   private JMenuItem         portDiagnosticItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portDiagnostics"));
   private JMenuItem         loadFirmwareMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.loadFirmware"));
   private JMenuItem         firmwareFallbackMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.firmwareFallback"));
   private JMenuItem         setDateTimeMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.setDateTime"));
   private JMenuItem         tempThresholdMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.tempThreshold"));
   private JCheckBoxMenuItem toggleBeaconMenuItem = new JCheckBoxMenuItem(FabricTreeControl.getResource("AbstractFaceplate.toggleBeacon"));
   private JMenuItem         resetSwitchPropertiesMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.resetSwitch"));
   private JMenuItem         resetToFactoryDefaultsMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.resetToFactoryDefaults"));
   private JMenuItem         switchPropertiesMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.switchProperties"));
   private JMenuItem         switchArchiveMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.archive"));
   private JMenuItem         switchRestoreMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.restore"));
   private JMenuItem         networkPropertiesMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.networkProperties"));
   private JMenuItem         extCreditsMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.extendedCredits"));
   private JMenuItem         editZoningMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.editZoning"));
   private JMenuItem         editZoningConfigMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.editZoningConfig"));
   private JMenuItem         activateZoneSetMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.activateZoneSet"));
   private JMenuItem         deactivateZoneSetMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.deactivateZoneSet"));
   private JMenuItem         clearTrapLogMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.clearTrapLog"));
   private JMenuItem         configureTrapsMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.configureTraps"));
   private JMenuItem configureAlarmThresholdMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.configureAlarmThresholds"));
   private JMenuItem         resetPortMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.resetPort"));
   private JMenuItem         portPropertiesMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portProperties"));
   private JMenuItem         portDiagnosticMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portDiagnostics"));
   private JMenuItem         resetDefaultZoningMenuItem = new JMenuItem(SymmetrixTreeControl.getSymmResource("Spider.resetDefaultZoning"));
   private JMenuItem         resetDefaultParametersMenuItem = new JMenuItem(SymmetrixTreeControl.getSymmResource("Spider.resetDefaultParameters"));
   /**
    * The four view checkboxes are static and shared by every faceplate. A Swing item has one
    * parent, so each getMenuBarExtension call moves them into the newest View menu.
    */
   private static JCheckBoxMenuItem viewModesItem = new JCheckBoxMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewModes"));
   private static JCheckBoxMenuItem viewStatesItem = new JCheckBoxMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewStates"));
   private static JCheckBoxMenuItem viewSpeedsItem = new JCheckBoxMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewSpeeds"));
   private static JCheckBoxMenuItem viewMediaItem = new JCheckBoxMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewMedia"));
   private JMenuItem         hotSwapWizardMenuItem = new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.hotSwapWizard"));
   /**
    * Checkbox of the current view, shared by all faceplates; set from the user preferences only by
    * a constructor that finds it null.
    */
   private static JCheckBoxMenuItem currentView = null;
   /**
    * Values of mode, set through setMode and read by prepareRenderer and getToolTipText.
    */
   private static final int VIEW_MODES  = 0;
   private static final int VIEW_STATES = 1;
   private static final int VIEW_SPEEDS = 2;
   private static final int VIEW_MEDIA  = 3;
   /**
    * Port background colors returned by getPortStateColor: green for a logged-in port, gray for
    * any other.
    */
   private Color normalColor = new Color( 0, 204, 0 );
   private Color inactiveColor = new Color( 153, 153, 153);
   /**
    * Current view mode; it is static, so a change made on one faceplate shows on every faceplate
    * at its next paint.
    */
   static int                mode;
   private boolean           popupEvent = false;
   /**
    * Indexes into the two-slot icon arrays, picked from a port's logged-in state.
    */
   private static final int  INDEX_ONLINE = 0;
   private static final int  INDEX_OFFLINE = 1;
   /**
    * m_PortRenderer is one label reused for every port: prepareRenderer restyles it for a port and
    * m_RendererPane stamps it into that port's rectangle.
    */
   protected CellRendererPane   m_RendererPane = new CellRendererPane();
   protected FcPortRenderer     m_PortRenderer = new FcPortRenderer();
   /**
    * Set just before this faceplate calls reset(), so receiveEvent reports only resets started
    * here; cleared when the reset event arrives.
    */
   protected boolean            kickedOffSwitchReset = false;
   /**
    * Set once the user confirms a default zoning reset; receiveEvent ignores reset-default-zoning
    * events while it is false and clears it after reporting.
    */
   protected boolean            resettingDefZoning;
   /**
    * Localized speed labels, loaded by the first constructor. Until one faceplate has been built,
    * the static speed-string helpers return null for the cases that use them.
    */
   private static String        ONE_GIG_PORT;
   private static String        TWO_GIG_PORT;
   private static String        AUTO_SPEED_PORT;
   private static String        AUTO_SPEED_PORT_LONG;
   private static String        NOT_INSTALLED_STR;

   /**
    * Cached dialogs: each is created on first use and afterwards reused through resetDialog, so a
    * faceplate holds at most one of each.
    */
   protected PortPropertiesDialogSanbox2      portPropertiesDialogSB2 = null;
   protected PortPropertiesDialogSanbox       portPropertiesDialogSB = null;
   protected InternalPortPropertiesDialogSwitchblade internalPortPropertiesDialogSwitchblade = null;
   protected SwitchPropertiesDialogSanbox2    switchPropertiesDialogSB2 = null;
   protected SwitchPropertiesDialogSanbox       switchPropertiesDialogSB = null;
   protected NetworkPropertiesDialogSanbox2   networkPropertiesDialogSB2 = null;
   protected NetworkPropertiesDialogSanbox    networkPropertiesDialogSB = null;
   protected FirmwareFallbackDialogSanbox2    firmwareFallbackDialogSB2 = null;
   protected DateTimeDialogSanbox2            dateTimeDialogSB2 = null;
   protected HotSwapWizard                    hotSwapWizard = null;
   protected TempMonitoringDialogSanbox2      tempMonitoringDialogSB2 = null;
   /**
    *
    *  Return the rectangle associated with a port.
    */
   public abstract Rectangle getPort( int param);

   /**
    * Order matters: fcSwitch must be assigned before registerToListen and setupPopmenu, which both
    * read it. Icons and speed strings load only on the first construction, and the saved view is
    * read only while the shared currentView is still null.
    */
   protected AbstractFaceplate(Chassis fcSwitch) {
      super();
      // Static resources are read once for all faceplates; later instances go straight to their
      // own setup.
      if( imagesNotRead) {
   criticalStatusIcon = new ImageIcon( SbmUtilities.getImage("StatusCriticalBig.gif"));
   copperIcon[INDEX_ONLINE] = new ImageIcon( SbmUtilities.getImage("copperGbicOnline.gif"));
   copperIcon[INDEX_OFFLINE] = new ImageIcon( SbmUtilities.getImage("copperGbicOffline.gif"));
   opticalIcon[INDEX_ONLINE] = new ImageIcon( SbmUtilities.getImage("opticalGbicOnline.gif"));
   opticalIcon[INDEX_OFFLINE] = new ImageIcon( SbmUtilities.getImage("opticalGbicOffline.gif"));
   backPortIcon[INDEX_ONLINE] = new ImageIcon( SbmUtilities.getImage("SpiderBackPortOnline.gif"));
   backPortIcon[INDEX_OFFLINE] = new ImageIcon( SbmUtilities.getImage("SpiderBackPortOffline.gif"));
   copperIconV[INDEX_ONLINE] = new ImageIcon( SbmUtilities.getImage("gbicSanbox2CuOnlineV.gif"));
   copperIconV[INDEX_OFFLINE] = new ImageIcon( SbmUtilities.getImage("gbicSanbox2CuOfflineV.gif"));
   unknownIconV[INDEX_ONLINE] = new ImageIcon( SbmUtilities.getImage("gbicSanbox2UnknownOnlineV.gif"));
   unknownIconV[INDEX_OFFLINE] = new ImageIcon( SbmUtilities.getImage("gbicSanbox2UnknownOfflineV.gif"));
   opticalIconV[INDEX_ONLINE] = new ImageIcon( SbmUtilities.getImage("gbicSanbox2OptOnlineV.gif"));
   opticalIconV[INDEX_OFFLINE] = new ImageIcon( SbmUtilities.getImage("gbicSanbox2OptOfflineV.gif"));
   opticalSmallIcon[INDEX_ONLINE] = new ImageIcon( SbmUtilities.getImage("gbicSanbox2OptOnline.gif"));
   opticalSmallIcon[INDEX_OFFLINE] = new ImageIcon( SbmUtilities.getImage("gbicSanbox2OptOffline.gif"));
   copperSmallIcon[INDEX_ONLINE] = new ImageIcon( SbmUtilities.getImage("gbicSanbox2CuOnline.gif"));
   copperSmallIcon[INDEX_OFFLINE] = new ImageIcon( SbmUtilities.getImage("gbicSanbox2CuOffline.gif"));
   unknownSmallIcon[INDEX_ONLINE] = new ImageIcon( SbmUtilities.getImage("gbicSanbox2UnknownOnline.gif"));
   unknownSmallIcon[INDEX_OFFLINE] = new ImageIcon( SbmUtilities.getImage("gbicSanbox2UnknownOffline.gif"));
   ONE_GIG_PORT = FabricTreeControl.getResource( "S16Port.oneGig");
   TWO_GIG_PORT = FabricTreeControl.getResource( "S16Port.twoGig");
   AUTO_SPEED_PORT = FabricTreeControl.getResource( "S16Port.autoGig.short");
   AUTO_SPEED_PORT_LONG = FabricTreeControl.getResource( "S16Port.autoGig");
   NOT_INSTALLED_STR = FabricTreeControl.getResource( "FCPort.portNotInstalled");
   imagesNotRead = false;
      }
      this.fcSwitch = fcSwitch;
      registerToListen();
      setupPopmenu();
      // Set up the action listeners for the local menu items.
      switchPropertiesItem.addActionListener( this);
      networkPropertiesItem.addActionListener( this);
      extCreditsItem.addActionListener( this);
      portPropertiesItem.addActionListener( this);
      portDiagnosticItem.addActionListener( this);
      refreshSwitchItem.addActionListener( this);
      selectAllPortsItem.addActionListener( this);
      exportNameServerItem.addActionListener( this);
      exportNameServerItem.setMnemonic( 't');
      exportAlarmLogItem.addActionListener( this);
      exportAlarmLogItem.setMnemonic( 'o');
      exportTrapLogItem.addActionListener( this);
      exportTrapLogItem.setMnemonic( 'x');
      loadFirmwareMenuItem.addActionListener( this);
      loadFirmwareMenuItem.setMnemonic( 'L');
      firmwareFallbackMenuItem.addActionListener( this);
      firmwareFallbackMenuItem.setMnemonic( 'f');
      hotSwapWizardMenuItem.addActionListener( this);
      hotSwapWizardMenuItem.setMnemonic( 'h');
      setDateTimeMenuItem.addActionListener( this);
      setDateTimeMenuItem.setMnemonic( 'd');
      tempThresholdMenuItem.addActionListener( this);
      tempThresholdMenuItem.setMnemonic( 'h');
      toggleBeaconMenuItem.setSelected( false);
      toggleBeaconMenuItem.addActionListener( this);
      toggleBeaconMenuItem.setMnemonic( 'g');
      resetSwitchPropertiesMenuItem.addActionListener( this);
      resetSwitchPropertiesMenuItem.setMnemonic( 'e');
      switchPropertiesMenuItem.addActionListener( this);
      switchPropertiesMenuItem.setMnemonic( 'w');
      switchArchiveMenuItem.addActionListener( this);
      switchArchiveMenuItem.setMnemonic( 'A');
      switchRestoreMenuItem.addActionListener( this);
      // Restore is disabled for switches not discovered by IP address, the same test restoreSwitch
      // makes before opening its dialog.
      if( ! fcSwitch.getDiscoveredByIpAddress())
         switchRestoreMenuItem.setEnabled( false);
      switchRestoreMenuItem.setMnemonic( 'R');
      networkPropertiesMenuItem.addActionListener( this);
      networkPropertiesMenuItem.setMnemonic( 'N');
      extCreditsMenuItem.addActionListener( this);
      extCreditsMenuItem.setMnemonic( 'E');
      editZoningMenuItem.addActionListener( this);
      editZoningMenuItem.setMnemonic( 'E');
      editZoningConfigMenuItem.addActionListener( this);
      editZoningConfigMenuItem.setMnemonic( 'C');
      activateZoneSetMenuItem.addActionListener( this);
      activateZoneSetMenuItem.setMnemonic( 'A');
      deactivateZoneSetMenuItem.addActionListener( this);
      deactivateZoneSetMenuItem.setMnemonic( 'D');
      resetDefaultParametersMenuItem.addActionListener( this);
      resetDefaultZoningMenuItem.addActionListener( this);
      resetDefaultZoningMenuItem.setMnemonic( 'R');
      resetToFactoryDefaultsMenuItem.addActionListener( this);
      resetToFactoryDefaultsMenuItem.setMnemonic( 'D');
      clearTrapLogMenuItem.addActionListener( this);
      clearTrapLogMenuItem.setMnemonic( 'C');
      configureTrapsMenuItem.addActionListener( this);
      configureTrapsMenuItem.setMnemonic( 'T');
      configureAlarmThresholdMenuItem.addActionListener( this);
      configureAlarmThresholdMenuItem.setMnemonic( 'A');
      resetPortMenuItem.addActionListener( this);
      resetPortMenuItem.setMnemonic( 't');
      portPropertiesMenuItem.addActionListener( this);
      portPropertiesMenuItem.setMnemonic( 'r');
      portDiagnosticMenuItem.addActionListener( this);
      portDiagnosticMenuItem.setMnemonic( 'L');
      // Only the first faceplate reads the saved view. If the preference matches none of the four
      // names, currentView stays on the modes item, no checkbox is checked and mode keeps its
      // value, which starts at VIEW_MODES.
      if ( currentView == null) {
         currentView = viewModesItem;
         String s = UserPreferences.getInstance().getPortView();
         if( s.equals("modes")) {
            currentView = viewModesItem;
            viewModesItem.setSelected( true);
            setMode( VIEW_MODES);
         } else if ( s.equals("states")) {
            currentView = viewStatesItem;
            viewStatesItem.setSelected( true);
            setMode( VIEW_STATES);
         } else if ( s.equals("speeds")) {
            currentView = viewSpeedsItem;
            viewSpeedsItem.setSelected( true);
            setMode( VIEW_SPEEDS);
         } else if ( s.equals("media")) {
            currentView = viewMediaItem;
            viewMediaItem.setSelected( true);
            setMode( VIEW_MEDIA);
         }
      }
      // These static items get this instance as a listener here; addNotify and removeNotify keep
      // that at no more than one registration per faceplate.
      viewModesItem.addActionListener( this);
      viewStatesItem.addActionListener( this);
      viewSpeedsItem.addActionListener( this);
      viewMediaItem.addActionListener( this);

      addMouseListener( this);
      // The m_RendererPane is only used to paint the port renderers
      // through its paintComponent() method; it is added as a child
      // of this panel but draws nothing itself.
      add( m_RendererPane);
   }

   /**
    * Removing before adding keeps exactly one registration: the constructor already added this
    * listener, and without the removal each time the panel is shown would add another copy and run
    * actionPerformed more than once per click.
    */
   public void addNotify() {
      super.addNotify();
      viewModesItem.removeActionListener( this);
      viewStatesItem.removeActionListener( this);
      viewSpeedsItem.removeActionListener( this);
      viewMediaItem.removeActionListener( this);
      viewModesItem.addActionListener( this);
      viewStatesItem.addActionListener( this);
      viewSpeedsItem.addActionListener( this);
      viewMediaItem.addActionListener( this);
   }

   /**
    * Takes this faceplate off the shared view checkboxes when it leaves the component tree, so a
    * removed faceplate no longer reacts to view picks made elsewhere; listeners on its own items
    * stay.
    */
   public void removeNotify() {
      viewModesItem.removeActionListener( this);
      viewStatesItem.removeActionListener( this);
      viewSpeedsItem.removeActionListener( this);
      viewMediaItem.removeActionListener( this);
      super.removeNotify();
   }

   /**
    * Builds a fresh popup on each call, so it can be re-run on event 309 without doubling items.
    * Every user gets the refresh item; login levels 0, 2 and 3 on a SanboxChassis also get
    * selection, properties and diagnostics, with extended credits left out for Spider.
    */
   protected void setupPopmenu() {
      popupMenu = new JPopupMenu();
      boolean restricted = true;
      // Only these login levels get the full popup menu.
      if (fcSwitch.getComAgent().getLoginInfo().getLevel() == 2
          || fcSwitch.getComAgent().getLoginInfo().getLevel() == 0
          || fcSwitch.getComAgent().getLoginInfo().getLevel() == 3) {
         restricted = false;
      }
      popupMenu.add( refreshSwitchItem);
      if( fcSwitch instanceof SanboxChassis && !restricted) {
         popupMenu.add( selectAllPortsItem);
         popupMenu.add( switchPropertiesItem);
         popupMenu.add( networkPropertiesItem);
         if( ! (fcSwitch instanceof Spider))
            popupMenu.add( extCreditsItem);
         popupMenu.add( portPropertiesItem);
         popupMenu.add( portDiagnosticItem);
      }
   }

   /**
    * Same login-level test as setupPopmenu and zoningAllowed: levels 0, 2 and 3 may change the
    * switch, and any other level, for example 1, is read-only.
    */
   protected boolean isReadOnly() {
      if ((fcSwitch.getComAgent().getLoginInfo().getLevel() == 2)
          || (fcSwitch.getComAgent().getLoginInfo().getLevel() == 0)
          || (fcSwitch.getComAgent().getLoginInfo().getLevel() == 3)){
         return false;
      }
      else return true;
   }
   /*
    * This routine returns a Vector of menus for the menu bar.
    */
   public Vector getMenuBarExtension() {
      // Built anew on each call from the chassis type and login level; a chassis that is not a
      // SanboxChassis gets an empty vector. Example: a read-only user on a Sanbox that is a
      // SanboxChassis gets a Switch menu with archive (vendor permitting) and export trap log,
      // plus the View menu, and no Port or Zoning menu.
      Vector vector = new Vector();

      JMenu switchMenu = new JMenu( FabricTreeControl.getResource("AbstractFaceplate.switch"));
      boolean readOnly = isReadOnly();
      if( fcSwitch instanceof SanboxChassis) {
         // Archive and restore are left out when the vendor resource equals one particular name.
         if( ! VendorProperties.getResource("vendor").equals("EMC"))
            switchMenu.add( switchArchiveMenuItem);
         if( ! readOnly) {
            if( ! VendorProperties.getResource("vendor").equals("EMC"))
               switchMenu.add( switchRestoreMenuItem);
            switchMenu.add( loadFirmwareMenuItem);
            if( fcSwitch instanceof Sanbox2) {
               switchMenu.add( firmwareFallbackMenuItem);
               switchMenu.add( setDateTimeMenuItem);
               if( ! (fcSwitch instanceof Sanbox8000))
                  switchMenu.add( tempThresholdMenuItem);
               else {
                  // Hot swap is offered only when this Sanbox8000 is its fabric's connection
                  // switch and reports firmware version 4.
                  Fabric fabric = FabricList.getFabric( fcSwitch);
                  if ((((Sanbox8000)fcSwitch).equals(fabric.getConnectionSwitch()))
                      && ((((Sanbox2)fcSwitch).getFirmwareVersion() == 4)))
                     switchMenu.add(hotSwapWizardMenuItem);
               }
            }
            switchMenu.add( switchPropertiesMenuItem);
            switchMenu.add( networkPropertiesMenuItem);
            switchMenu.add( toggleBeaconMenuItem);
            switchMenu.addSeparator();
         }
         // Sanbox switches get trap-log items and Sanbox2 switches alarm-log items; alarm
         // thresholds are not offered at firmware version 2.
         if( fcSwitch instanceof Sanbox) {
            if( ! readOnly)
               switchMenu.add( clearTrapLogMenuItem);
            switchMenu.add( exportTrapLogItem);
            if( ! readOnly)
               switchMenu.add( configureTrapsMenuItem);
         }
         else if( fcSwitch instanceof Sanbox2) {
            switchMenu.add( exportAlarmLogItem);
            if( ! readOnly && ((Sanbox2) fcSwitch).getFirmwareVersion() != 2)
               switchMenu.add( configureAlarmThresholdMenuItem);
         }
         if( ! readOnly) {
            switchMenu.addSeparator();
            switchMenu.add( resetSwitchPropertiesMenuItem);
            switchMenu.add( resetToFactoryDefaultsMenuItem);
            if( fcSwitch instanceof Spider)
               switchMenu.add( resetDefaultParametersMenuItem);
         }
         vector.add( switchMenu);
         switchMenu.setMnemonic( 'S');
      }

      // Port and Zoning menus need write access and a SanboxChassis; extended credits are left out
      // for Spider and port reset is added only for Sanbox2.
      if( ! readOnly) {
         JMenu menu = new JMenu(FabricTreeControl.getResource("AbstractFaceplate.port"));
         if( fcSwitch instanceof SanboxChassis) {
            menu.add( portPropertiesMenuItem);
            if( ! (fcSwitch instanceof Spider))
               menu.add( extCreditsMenuItem);
            if ( fcSwitch instanceof Sanbox2) {
               menu.add( resetPortMenuItem);
            }
            menu.add( portDiagnosticMenuItem);
            vector.add( menu);
            menu.setMnemonic( 'P');
         }
      }
      if( ! readOnly) {
         if( fcSwitch instanceof SanboxChassis) {
            JMenu menu = new JMenu(FabricTreeControl.getResource("AbstractFaceplate.zoning"));
            menu.add( editZoningMenuItem);
            if ( ! (fcSwitch instanceof Spider)){
               menu.add( editZoningConfigMenuItem);
            }
            menu.add( activateZoneSetMenuItem);
            menu.add( deactivateZoneSetMenuItem);
            menu.add( resetDefaultZoningMenuItem);
            vector.add( menu);
            menu.setMnemonic( 'Z');
         }
      }

      if( fcSwitch instanceof SanboxChassis) {
         JMenu menu = new JMenu(FabricTreeControl.getResource("AbstractFaceplate.view"));
         // Adding the shared static checkboxes here takes them out of any View menu built earlier
         // for another faceplate.
         menu.add( viewModesItem);
         menu.add( viewStatesItem);
         menu.add( viewSpeedsItem);
         menu.add( viewMediaItem);
         vector.add( menu);
         menu.setMnemonic( 'V');
      }
      return vector;
   }

   /**
   *  Set the Name Server panel.
   */
   public void setNameServerPanel(NameServerPanel nameServerPanel) {

      // Must be set before the export-name-server item is used, since exportNameServer reads this
      // panel.
      this.nameServerPanel = nameServerPanel;
   }

   /*
    *  Routines which subclasses can override to customize
    *  the appearence of the faceplate.
    */
   public boolean placeFaceplateOnLeft() {
      // With the default false the image sits on top and getMinimumSize adds its 7-pixel margin to
      // the height rather than the width.
      return false;
   }

   protected void setFaceplateIcon( ImageIcon image) {
      faceplateIcon = image;
   }

   protected void setMode( int newMode) {
      // The repaint is queued on the event thread rather than done inline, so this works from the
      // constructor or from event callbacks; since mode is static, every faceplate uses the new
      // view on its next paint.
      mode = newMode;
      SwingUtilities.invokeLater( new RepaintFaceplateClass());
   }

   // Return the prefered size, which is the minimum size.
   public Dimension getPreferredSize() {

      // Preferred and minimum size are the same, so the faceplate asks for exactly its image plus
      // margin.
      return getMinimumSize();
   }

   // Return the minimum size. Use the background image to define this.
   public Dimension getMinimumSize() {

      Dimension min = new Dimension();
      // Example: a 400x100 image with the default layout gives 400x107; with placeFaceplateOnLeft
      // true it gives 407x100. No image gives 0x0.
      if ( faceplateIcon != null) {

   // Add a small margin to the width or the height.
   int deltaWidth = 0, deltaHeight = 0;
   if ( placeFaceplateOnLeft()) deltaWidth = 7;
   else deltaHeight = 7;

   min.setSize (faceplateIcon.getIconWidth() + deltaWidth
           , faceplateIcon.getIconHeight() + deltaHeight);
      }
      return min;
   }

   /**
   *  Unregister the chassis from getting events.
   */
   void unregisterToListen() {
      // Counterpart of registerToListen; after this call the chassis handler no longer delivers
      // events to this faceplate.
      if( fcSwitch != null)
   fcSwitch.getEventHandler().removeChassisEventListener(this);
   }

   /**
   *  Register the chassis to get events.
   */
   void registerToListen() {
      if( fcSwitch != null)
   fcSwitch.getEventHandler().addChassisEventListener(this);
   }

   /**
   *  Receive events from the chassis.
   */
   public void receiveEvent(ChassisEvent chassisEvent) {

      // Called by the chassis event handler, so every dialog and checkbox change below is queued
      // with invokeLater. Events from another chassis unregister this faceplate from that chassis
      // and return without a repaint; the cases that return early skip the final repaint too.
      VendorProperties.getFrameTitle();
      // Events from another chassis: stop listening to it.
      if( chassisEvent.getChassis() != fcSwitch) {
   chassisEvent.getChassis().getEventHandler().removeChassisEventListener(this);
   return;
      }
      // Switch on the type of event...
      switch( chassisEvent.getEventType()) {
   // Event types 208 and 241 are passed on to listeners as status changes.
   case 208:
   case 241:
       // Notify the listeners of the status change.
       fireStatusChanged();
       break;

   case 246:   // reset to factory defaults
       String statusMsg = null;
       // On failure the message is followed by a space and the translated error type.
       if( !chassisEvent.isSuccessful()) {
          statusMsg = FabricTreeControl.getResource("AbstractFaceplate.resetToFactoryDefaultsFailed")
                + " "
                + FabricTreeControl.translateErrorType( chassisEvent.getErrorType());
       } else {
          statusMsg = FabricTreeControl.getResource("AbstractFaceplate.resetToFactoryDefaultsOK");
       }
       SwingUtilities.invokeLater(new DisplayMessageRunnable(statusMsg));
       break;


   case 252:   // switch reset
       // Resets not started from this faceplate are ignored, so only the faceplate that called
       // reset() shows the outcome.
       if (!kickedOffSwitchReset)
     return;
       kickedOffSwitchReset = false;
       // Tell the user how the reset went.
       ErrorType fail = chassisEvent.getErrorType();
       String failMsg;
       // A failure whose error is a UtilError with code 107 is still reported as a successful
       // reset.
       if (chassisEvent.isSuccessful() || (fail instanceof UtilError
                   && fail.getError() == 107)) {
      failMsg = FabricTreeControl.getResource("AbstractFaceplate.resetOK");
       } else {
           failMsg = FabricTreeControl.getResource("AbstractFaceplate.resetFailed")
                 + " "
                 + FabricTreeControl.translateErrorType(chassisEvent.getErrorType());
       }
       SwingUtilities.invokeLater(new DisplayMessageRunnable(failMsg));
       break;

   case 259:   // port reset
       // Port resets report only failures; a successful reset shows no message.
       if( ! chassisEvent.isSuccessful()) {
      failMsg = FabricTreeControl.getResource("AbstractFaceplate.portResetFailed")
                       + FabricTreeControl.translateErrorType( chassisEvent.getErrorType());
          SwingUtilities.invokeLater( new DisplayMessageRunnable( failMsg));
       }
       break;

   case 260:   // zone set deactivation
       String deactivateMsg;
       if ( chassisEvent.isSuccessful()) {
      deactivateMsg = FabricTreeControl.getResource( "AbstractFaceplate.deactivateOk");
       }
       else {
      deactivateMsg = FabricTreeControl.getResource( "AbstractFaceplate.deactivateFailed")
                      + " "
                      + FabricTreeControl.translateErrorType( chassisEvent.getErrorType());
       }
       SwingUtilities.invokeLater( new DisplayMessageRunnable( deactivateMsg));
       break;

   case 292:   // trace clear
       String msg;
       if( chassisEvent.isSuccessful())
          msg = FabricTreeControl.getResource("AbstractFaceplate.traceClearOk");
       else
          msg = FabricTreeControl.getResource("AbstractFaceplate.traceClearFailed")
                + FabricTreeControl.translateErrorType( chassisEvent.getErrorType());
       SwingUtilities.invokeLater( new DisplayMessageRunnable( msg));
       break;

   case 278:   // reset default zoning
       // Answers only a reset this faceplate started; the flag is cleared after the message is
       // queued.
       if( ! resettingDefZoning)
      return;
       String s = SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefZonesTitle");
       String t;
       int messageType;
       if( chassisEvent.isSuccessful()) {
          t = SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefZonesWorked");
          messageType = JOptionPane.INFORMATION_MESSAGE;
       } else {
          t = SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefZonesFailed")
                   + FabricTreeControl.translateErrorType( chassisEvent.getErrorType());
          messageType = JOptionPane.ERROR_MESSAGE;
       }
       SwingUtilities.invokeLater( new DisplayMessageRunnable( s, t,messageType));
       resettingDefZoning = false;
       break;

   case 279:   // reset default parameters
       // On success the Symmetrix and the fabric holding this chassis are refreshed before the
       // message is shown; either lookup may return null, and that refresh is then skipped.
       s = SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefParamsTitle");
       if( chassisEvent.isSuccessful()) {
          t = SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefParamsWorked");
          messageType = JOptionPane.INFORMATION_MESSAGE;

          // Now refresh the Symmetrix and the fabric.
          Symmetrix symm = SymmetrixList.getSymmetrix( chassisEvent.getChassis());
          if( symm != null && symm instanceof Symmetrix)
             ((Symmetrix) symm).refresh( chassisEvent.getChassis());

          Fabric fabric = FabricList.getFabric(  chassisEvent.getChassis());
          if( fabric != null && fabric instanceof Fabric)
             ((Fabric) fabric).refresh( chassisEvent.getChassis());
       } else {
          t = SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefParamsFailed");
          messageType = JOptionPane.ERROR_MESSAGE;
       }
       SwingUtilities.invokeLater( new DisplayMessageRunnable( s, t,messageType));
       break;

   case 309:
       // Rebuilds the popup so its items follow the current login level.
       setupPopmenu();
       break;

   case 312:   // beacon status change
       // The checkbox follows the switch: beacon status 1 checks it, 0 unchecks it, any other
       // value leaves it as is. A change is queued only when the checkbox differs.
       int beaconStatus = ((SanboxChassis) fcSwitch).getSwitchBeaconStatus();
       if (beaconStatus == 1) {
      if (toggleBeaconMenuItem.isSelected() == false) {
          SwingUtilities.invokeLater( new Runnable() {
                      public void run() {toggleBeaconMenuItem.setSelected( true);}});
      }
       }
       else if (beaconStatus == 0) {
      if (toggleBeaconMenuItem.isSelected() == true) {
          SwingUtilities.invokeLater( new Runnable() {
                      public void run() {toggleBeaconMenuItem.setSelected( false);}});
      }
       }
       break;

   case 313:   // beacon status refresh
       // Unlike event 312, a refresh always sets the checkbox: checked for status 1, unchecked for
       // every other value.
       if (((SanboxChassis) fcSwitch).getSwitchBeaconStatus() == 1) {
      SwingUtilities.invokeLater( new Runnable() {
                  public void run() {
                      toggleBeaconMenuItem.setSelected( true);
                  }
              });
      break;
       }
       SwingUtilities.invokeLater( new Runnable() {
                public void run() {toggleBeaconMenuItem.setSelected( false);}});
       break;
      }
      // Hidden faceplates skip the repaint; paint reads the chassis state afresh whenever it does
      // run.
      if( isVisible())
         SwingUtilities.invokeLater( new RepaintFaceplateClass());
   }

   protected boolean internalPortsSelected() {
      // True when any selected port number lies in 1 through 14; port 0 and ports 15 and up don't
      // count. Each selected port is cast to S16Port, so the chassis ports must be of that type.
      // Used with chassis type 33 to pick the internal-port dialog.
      Vector selectedPorts = getSelectedPorts();
      int size = selectedPorts.size();
      for (int i = 0; i < size; i++) {
         S16Port port = (S16Port)selectedPorts.elementAt(i);
         int portNumber = port.getPortNumber();
         if (portNumber > 0 && portNumber < 15)
            return true;
      }
      return false;
   }

   // Mouse listener implementation
   public void mouseClicked( MouseEvent event) {
   }
   public void mouseEntered( MouseEvent event) {}
   public void mouseExited( MouseEvent event) {}

   public void mousePressed( MouseEvent event) {
      // Only left presses mark the selection model as adjusting; mouseReleased clears the flag
      // after applying the click, so model listeners see one settled change.
      if( ! SwingUtilities.isLeftMouseButton( event))
         return;
      m_SelectionModel.setValueIsAdjusting( true);
   }

   public void mouseReleased( MouseEvent event) {
      // Find the port containing the coordinates of the mouse event.
      int x = event.getX();
      int y = event.getY();

      // -1 means no port was hit.
      int index = -1;
      // index holds the port number, which changeSelection uses as the selection index; -1 means
      // the click hit no port.
      FCPort port = getPort(x, y);   // Check for a valid port.
      if ( port != null)
   index = port.getPortNumber();

      // Any non-left release acts as a popup trigger: the port under the mouse is selected unless
      // it is already selected, then the popup opens. Modifier keys are ignored on this path.
      if ( ! SwingUtilities.isLeftMouseButton( event)) {
   // Process a non LEFT button mouse release. This means showing
   // the popup menu on the selected port.
         changeSelection( false, false, index, true);
         doPopupMenu( event);
      } else {
   changeSelection( event.isControlDown(), event.isShiftDown(), index, false);
   m_SelectionModel.setValueIsAdjusting( false);
      }
   }

   /**
   *  Return the fibre channel port associated with a point
   *  on the screen, if any.
   */
   protected FCPort getPort( int x, int y) {
      // Checks every port's rectangle and keeps the last that contains the point, so overlapping
      // rectangles go to the highest position. Returns null off all ports or for a chassis that is
      // not a SanboxChassis.
      FCPort port = null;

      int i = 0;
      if( fcSwitch instanceof SanboxChassis) {
   SanboxChassis sb = (SanboxChassis) fcSwitch;
   for( int p = 0; p < sb.getPortCount(); p++) {
      Rectangle r = getPort( i++);
      if( r != null && r.contains( x, y)) {
         port = sb.getPort( p);
      }
   }
      }
      return port;
   }

   private void changeSelection( boolean isCtrlDown, boolean isShiftDown
               , int anchorIndex, boolean isPopupEvent) {
      // Depending on whether the control button is down, we may
      // not clear out the list of selected ports.
      int anchor = m_SelectionModel.getAnchorSelectionIndex();
      if ( isCtrlDown) {
   // Toggle the current port without changing the rest of
   // the selection.
         if ( m_SelectionModel.isSelectedIndex(anchorIndex))
      m_SelectionModel.removeSelectionInterval( anchorIndex, anchorIndex);
         else m_SelectionModel.addSelectionInterval( anchorIndex, anchorIndex);
      } else if ( isShiftDown && anchor != -1) {
   // Extend the contents of the selection list to the range
   // between the anchor and the current port.
         m_SelectionModel.setSelectionInterval( anchor, anchorIndex);
      } else {
   // Select only this one port. If the port is not valid, clear
   // the selection. On a popup event over an already selected
   // port, keep the selection as it is.
         if ( anchorIndex != -1) {
      // A right-click on an already selected port keeps a multi-port selection so the popup acts
      // on all of it, while a left click on it narrows the selection to that one port.
      if ( ! m_SelectionModel.isSelectedIndex(anchorIndex))
            m_SelectionModel.setSelectionInterval( anchorIndex, anchorIndex);
      else if ( ! isPopupEvent)
            m_SelectionModel.setSelectionInterval( anchorIndex, anchorIndex);
         } else m_SelectionModel.clearSelection();
      }
      // Subclasses get a chance to adjust the selection before listeners hear of it.
      verifyPortTypeConsisent( anchorIndex);
      fireSelectionChanged();
   }

   /**
    * Hook called after each selection change with the clicked index; empty here, so subclasses can
    * enforce their own rules on which ports may be selected together.
    */
   protected void verifyPortTypeConsisent( int index) {
   }

   protected void doPopupMenu( MouseEvent event) {

      boolean portSelected = ! m_SelectionModel.isSelectionEmpty();

      int x = event.getX();
      int y = event.getY();

      // Shown at the mouse point relative to this panel; the port items in it were already enabled
      // or disabled by fireSelectionChanged.
      popupMenu.show( this, x, y);
   }

   /**
   *  Select all the ports that can be selected.
   */
   public void selectAllPorts() {
      // Select all of the ports that can be selected.
      int anchor = m_SelectionModel.getAnchorSelectionIndex();
      // Selects positions 0 to portCount-1 and passes the previous anchor to the subclass check;
      // example: 16 ports select indexes 0 through 15.
      m_SelectionModel.setSelectionInterval( 0, fcSwitch.getPortCount() - 1);
      verifyPortTypeConsisent( anchor);
      fireSelectionChanged();
   }

   /**
   *  Return the list of ports selected.
   */
   private Vector getSelectedPorts() {
      // Walks positions in order, so the result lists ports by ascending index; it is empty for a
      // chassis that is not a SanboxChassis or when nothing is selected.
      Vector portList = new Vector();
      if( fcSwitch instanceof SanboxChassis) {
   SanboxChassis cs = (SanboxChassis) fcSwitch;
   int portCount = cs.getPortCount();
   for( int i = 0; i < portCount; i++)
       if( m_SelectionModel.isSelectedIndex( i))
          portList.addElement( cs.getPort( i));
      }

      return portList;
   }

   /**
   *  Handle a possible port view checkbox change.
   *  Returns true if the source was one of the view items.
   */
   public boolean handlePortViewCheckbox( Object source) {
      // Returns false for any other source so actionPerformed carries on with its own dispatch.
      if( source == viewModesItem) {
         toggleViewItem( viewModesItem);
   setMode( VIEW_MODES);
      } else if( source == viewStatesItem) {
         toggleViewItem( viewStatesItem);
   setMode( VIEW_STATES);
      } else if( source == viewSpeedsItem) {
         toggleViewItem( viewSpeedsItem);
   setMode( VIEW_SPEEDS);
      } else if( source == viewMediaItem) {
         toggleViewItem( viewMediaItem);
   setMode( VIEW_MEDIA);
      } else return false;

      return true;
   }

   // An action has taken place, interpret it.
   public void actionPerformed( ActionEvent event) {
      Object source = event.getSource();
      // Without a containing frame nothing happens, not even fireCleanup. Checks run in order:
      // view checkboxes, then the three exports, which need no connection, then a reachability
      // gate for everything else.
      JFrame frame = SbmUtilities.getFrame( this);
      if( frame == null)
   return;

      if( handlePortViewCheckbox( source))
   return;

      if ( source == exportNameServerItem) {
         // Save the name server information.
         exportNameServer();
         return;}

      if ( source == exportAlarmLogItem) {
         // Save the alarm log information.
         exportAlarmLog();
         return;}

      if ( source == exportTrapLogItem) {
         // Save the trap log information.
         exportTrapLog();
         return;}

      // If the switch is not reachable, these don't work.
      if( ! fcSwitch.isReachable()) {
   PopupDialog.showDialog( frame, 3
            , FabricTreeControl.getResource("AbstractFaceplate.unableToPerform"));
   return;
      }

      // Edit the zoning Config
      if ( source == editZoningConfigMenuItem) {
   doEditZoningConfig();
      }

      // Edit the zoning...
      if ( source == editZoningMenuItem) {
   doZoning();
      }

      // Activate the zone set...
      else if ( source == activateZoneSetMenuItem) {
   SanboxChassis cs = (SanboxChassis) fcSwitch;

         // Make sure we have data that is up to date.
   Zones zd = cs.getEportZoningDb();
   // The zoning database is read before zoningAllowed runs; a failed check queues the
   // missing-information message instead of opening the dialog.
   if( ! zoningAllowed()) {
       SwingUtilities.invokeLater( new DisplayMessageRunnable( FabricTreeControl.getResource("AbstractFaceplate.missingInformation")));
          return;
   }

   ActivateZoneSetDialog dialog = new ActivateZoneSetDialog( frame, cs, zd);
   dialog.setVisible( true);
      } else if( source == deactivateZoneSetMenuItem) {
   //Deactivate the current zone set.
   String title = FabricTreeControl.getResource("AbstractFaceplate.deactivate");
   String msg = FabricTreeControl.getResource("AbstractFaceplate.deactivateWarning");
   // Only an explicit Yes on a SanboxChassis sends the deactivation; its outcome arrives later as
   // event 260.
   if( JOptionPane.showConfirmDialog( frame, msg, title, JOptionPane.YES_NO_OPTION)
                       == JOptionPane.YES_OPTION
                && fcSwitch instanceof SanboxChassis) {
      ((SanboxChassis) fcSwitch).applyDeactivateZoneSet();
   }

      } else if ( source == resetToFactoryDefaultsMenuItem) {
         //Reset the switch to factory defaults.
   String title = FabricTreeControl.getResource( "AbstractFaceplate.resetToFactoryDefaults");
   String msg = FabricTreeControl.getResource( "AbstractFaceplate.resetToFactoryDefaultsWarning");
         // The request is sent only when PopupDialog.showDialog returns true for the confirmation;
         // the outcome arrives later as event 246.
         if ((fcSwitch instanceof SanboxChassis)
      && PopupDialog.showDialog( frame, 1, title, msg)) {
            ((SanboxChassis) fcSwitch).resetToFactoryDefaults();
   }

      } else if ( source == switchPropertiesItem
                || source == switchPropertiesMenuItem) {
   Fabric fabric = FabricList.getFabric( fcSwitch);
         //  Show the switch properties dialog
   if ( fcSwitch instanceof SanboxChassis) {
       try {
          // Chassis types 0 and 2 share one cached dialog, 8, 16, 25, 26, 30 and 33 share another,
          // and 7 and 24 get a new dialog on each pick; any other type shows nothing.
          switch( fcSwitch.getChassisType()) {
             case 0:
           case 2: if( switchPropertiesDialogSB == null)
                     switchPropertiesDialogSB = new SwitchPropertiesDialogSanbox( frame, true, (SanboxChassis) fcSwitch, fabric);
                 else
                     switchPropertiesDialogSB.resetDialog( (SanboxChassis) fcSwitch, fabric);
           switchPropertiesDialogSB.setVisible(true);
                 break;
              case 7:          (new SwitchPropertiesDialogSpider( frame, true, (SanboxChassis) fcSwitch, fabric)).show(); break;
              case 8:
              case 16:
              case 25:
              case 26:
              case 30:
              case 33: if( switchPropertiesDialogSB2 == null)
                     switchPropertiesDialogSB2 = new SwitchPropertiesDialogSanbox2( frame, true, (SanboxChassis) fcSwitch, fabric);
                 else
                     switchPropertiesDialogSB2.resetDialog( (SanboxChassis) fcSwitch, fabric);
           switchPropertiesDialogSB2.setVisible(true);
                 break;
              case 24:
                 (new SwitchPropertiesDialogSpider2( frame, true, (SanboxChassis) fcSwitch, fabric)).show(); break;
          }
       }
       catch ( DialogCreateException e) {
          // A dialog that could not be built is explained as old firmware when the Sanbox or
          // Sanbox2 reports unsupported firmware, otherwise with a general error.
          if((fcSwitch instanceof Sanbox) && ((Sanbox)fcSwitch).hasUnsupportedFw()){
         JOptionPane.showMessageDialog( frame, FabricTreeControl.getResource( "AbstractFaceplate.dialogError.oldFirmware"));
      }
          else if((fcSwitch instanceof Sanbox2) && ((Sanbox2)fcSwitch).hasUnsupportedFw()){
         JOptionPane.showMessageDialog( frame, FabricTreeControl.getResource( "AbstractFaceplate.dialogError.oldFirmware"));
      }
       else {
          JOptionPane.showMessageDialog( frame, FabricTreeControl.getResource( "AbstractFaceplate.dialogError"));
      }
       }
   }

      } else if ( source == extCreditsItem
                || source == extCreditsMenuItem) {
          //  Show the extended credits dialog 
          switch( fcSwitch.getChassisType()) {
             case 0:    (new ExtCreditDialogSanbox( frame, true, (SanboxChassis) fcSwitch)).show(); break;
             case 2:    (new ExtCreditDialogSanbox( frame, true, (SanboxChassis) fcSwitch)).show(); break;
             case 8:    (new ExtCreditDialogSanbox2( frame, true, (SanboxChassis) fcSwitch)).show(); break;
             case 16:   (new ExtCreditDialogSanbox2( frame, true, (SanboxChassis) fcSwitch)).show(); break;
             case 25:   (new ExtCreditDialogSanbox2( frame, true, (SanboxChassis) fcSwitch)).show(); break;
                case 30: (new ExtCreditDialogSanbox2( frame, true, (SanboxChassis) fcSwitch)).show(); break;
                case 33: (new ExtCreditDialogSanbox2( frame, true, (SanboxChassis) fcSwitch)).show(); break;
         case 26:       (new ExtCreditDialogSanbox8000( frame, true, (SanboxChassis) fcSwitch)).show(); break;
          }
      } else if ( source == networkPropertiesItem
                || source == networkPropertiesMenuItem) {
   Fabric fabric = FabricList.getFabric( fcSwitch);

   if ( fcSwitch instanceof SanboxChassis) {
       try {
          // Same grouping as the switch dialog: types 0 and 2 share networkPropertiesDialogSB, and
          // 8, 16, 25, 26, 30 and 33 share networkPropertiesDialogSB2.
          switch( fcSwitch.getChassisType()) {
             case 0:        if( networkPropertiesDialogSB == null) {
         networkPropertiesDialogSB = new NetworkPropertiesDialogSanbox( frame, true,
                                                         (SanboxChassis) fcSwitch, fabric);
                                                } else {
         networkPropertiesDialogSB.resetDialog( (SanboxChassis) fcSwitch, fabric);
                                                }
                                                networkPropertiesDialogSB.setVisible(true);
                                                break;
              case 7:          (new NetworkPropertiesDialogSpider( frame, true, (SanboxChassis) fcSwitch
                                                         , fabric)).show();
                                                break;
              case 2:      if( networkPropertiesDialogSB == null) {
         networkPropertiesDialogSB = new NetworkPropertiesDialogSanbox( frame, true,
                                              (SanboxChassis) fcSwitch, fabric);
                                                } else {
         networkPropertiesDialogSB.resetDialog( (SanboxChassis) fcSwitch, fabric);
                                                }
                                                networkPropertiesDialogSB.setVisible(true);
                                                break;
              case 8:
              case 16:
              case 25:
              case 30:
              case 33:  if( networkPropertiesDialogSB2 == null) {
                     networkPropertiesDialogSB2 = new NetworkPropertiesDialogSanbox2( frame, true,
                                          (SanboxChassis) fcSwitch, fabric);
                                                } else {
          networkPropertiesDialogSB2.resetDialog( (SanboxChassis) fcSwitch, fabric);
                                                }
                                                networkPropertiesDialogSB2.setVisible(true);
                                                break;
              case 26:     if( networkPropertiesDialogSB2 == null) {
         networkPropertiesDialogSB2 = new NetworkPropertiesDialogSanbox2( frame, true,
                                          (SanboxChassis) fcSwitch, fabric);
                                                } else {
         networkPropertiesDialogSB2.resetDialog( (SanboxChassis) fcSwitch, fabric);
                                                }
                                                networkPropertiesDialogSB2.setVisible(true);
                                                break;
              case 24:      (new NetworkPropertiesDialogSpider2( frame, true, (SanboxChassis) fcSwitch, fabric))
                                   .show();
                                                break;
          }
       }
       catch ( DialogCreateException e) {
          if((fcSwitch instanceof Sanbox) && ((Sanbox)fcSwitch).hasUnsupportedFw()){
         JOptionPane.showMessageDialog( frame, FabricTreeControl.getResource( "AbstractFaceplate.dialogError.oldFirmware"));
      }
          else if((fcSwitch instanceof Sanbox2) && ((Sanbox2)fcSwitch).hasUnsupportedFw()){
         JOptionPane.showMessageDialog( frame, FabricTreeControl.getResource( "AbstractFaceplate.dialogError.oldFirmware"));
      }
       else {
          JOptionPane.showMessageDialog( frame, FabricTreeControl.getResource( "AbstractFaceplate.dialogError"));
      }
       }
   }

      } else if ( source == loadFirmwareMenuItem
               && fcSwitch instanceof SanboxChassis) {
          //  Load new firmware on the switch
          if( fwLoadDialog == null)
              fwLoadDialog = new LoadFirmwareDialog( frame);
          // After the dialog, a successful load leads to an offer to reset; kickedOffSwitchReset
          // is set before reset() so event 252 is reported by this faceplate.
          fwLoadDialog.setSwitch( (SanboxChassis) fcSwitch);
          fwLoadDialog.setVisible(true);
          if( ! fwLoadDialog.wasSuccessful())
              return;
          String s = FabricTreeControl.getResource( "FlashLoad.uploadCompleteOne");
          String m = FabricTreeControl.getResource( "FlashLoad.title");
          if ( JOptionPane.showConfirmDialog( frame, s, m, JOptionPane.YES_NO_OPTION)
           == JOptionPane.YES_OPTION) {
              // reset switch 
              kickedOffSwitchReset = true;
              ((SanboxChassis) fcSwitch).reset();
          }

      } else if ( source == firmwareFallbackMenuItem
               && fcSwitch instanceof Sanbox2) {
          //  Fall back to old firmware 
          if( firmwareFallbackDialogSB2 == null)
              firmwareFallbackDialogSB2 = new FirmwareFallbackDialogSanbox2( frame, true,
                                                         (Sanbox2) fcSwitch);
          else
              firmwareFallbackDialogSB2.resetDialog( (Sanbox2) fcSwitch);
          firmwareFallbackDialogSB2.setVisible(true);
          // When the fallback completed the user is asked to reset; the flag is set before reset()
          // so the reset event finds it set whenever it arrives.
          if( firmwareFallbackDialogSB2.fallbackCompleted()) {
              String m = FabricTreeControl.getResource( "FirmwareFallback.title");
              String msg = FabricTreeControl.getResource( "FirmwareFallback.resetRequired");
              if ( JOptionPane.showConfirmDialog( frame, msg, m, JOptionPane.YES_NO_OPTION)
               == JOptionPane.YES_OPTION) {
                  // reset switch 
                  kickedOffSwitchReset = true;
                  ((SanboxChassis) fcSwitch).reset();
              }
          }
      }
      else if(source == hotSwapWizardMenuItem && fcSwitch instanceof Sanbox8000Sml){
         // The wizard is kept and re-pointed with resetWizard, like the cached dialogs.
         if(hotSwapWizard == null)
             hotSwapWizard = new HotSwapWizard(frame,
                                   (Sanbox8000Sml) fcSwitch);
         else
             hotSwapWizard.resetWizard((Sanbox8000Sml) fcSwitch);
         hotSwapWizard.start();
      }
      else if(source == setDateTimeMenuItem && fcSwitch instanceof Sanbox2){
         if( dateTimeDialogSB2 == null)
             dateTimeDialogSB2 = new DateTimeDialogSanbox2( frame, true,
                                                         (Sanbox2) fcSwitch);
         else
             dateTimeDialogSB2.resetDialog( (Sanbox2) fcSwitch);
         dateTimeDialogSB2.setVisible(true);
         // When the change completed the user is asked to reset; Yes sets kickedOffSwitchReset
         // before reset() so the outcome is reported.
         if( dateTimeDialogSB2.isDateTimeChangeCompleted()) {
             String m = FabricTreeControl.getResource( "DateTimeDialog.title");
             String msg = FabricTreeControl.getResource( "DateTimeDialog.resetRequired");
             if ( JOptionPane.showConfirmDialog( frame, msg, m, JOptionPane.YES_NO_OPTION)
               == JOptionPane.YES_OPTION) {
                 // reset switch 
                 kickedOffSwitchReset = true;
                 ((SanboxChassis) fcSwitch).reset();
             }
         }
      }
      else if(( source == tempThresholdMenuItem)
              && (fcSwitch instanceof Sanbox2)
              && !(fcSwitch instanceof Sanbox8000)){
         // Sanbox8000 is excluded here as it is in the menu, which never lists this item for it.
         if(tempMonitoringDialogSB2 == null) {
             tempMonitoringDialogSB2 = new TempMonitoringDialogSanbox2
                (frame, true, (Sanbox2)fcSwitch);
         }
         else {
             tempMonitoringDialogSB2.resetDialog((Sanbox2)fcSwitch);
         }
         tempMonitoringDialogSB2.setVisible(true);
      }
      else if( source == toggleBeaconMenuItem && fcSwitch instanceof SanboxChassis) {
         // Turn the beacon on when it is off, otherwise turn it off.
         switch(((SanboxChassis) fcSwitch).getSwitchBeaconStatus()) {
             // Status 0 turns the beacon on; 1 and any other value turn it off. The checkbox is
             // brought in line later by events 312 and 313, not here.
             case 0: ((SanboxChassis) fcSwitch).applyBeaconToggle(true);
                                break;
             case 1: ((SanboxChassis) fcSwitch).applyBeaconToggle(false);
                                break;
             default:
                 ((SanboxChassis) fcSwitch).applyBeaconToggle(false);
         }
      }
      else if( source == switchArchiveMenuItem) {
   archiveSwitch();

      }
      else if( source == switchRestoreMenuItem) {
   restoreSwitch();
      }
      else if( source == resetSwitchPropertiesMenuItem) {
         //Reset switch properties.
   String title = FabricTreeControl.getResource( "AbstractFaceplate.resetWarning");
         // The warning resource is passed as the message and the item's label as the dialog title.
         if ( JOptionPane.showConfirmDialog( frame, title, resetSwitchPropertiesMenuItem.getText()
                 , JOptionPane.YES_NO_OPTION)
           == JOptionPane.YES_OPTION
          && fcSwitch instanceof SanboxChassis) {
       kickedOffSwitchReset = true;
       ((SanboxChassis) fcSwitch).reset();
   }

      } else if ( source == configureTrapsMenuItem) {
          // Trap configuration needs a Sanbox and alarm thresholds a Sanbox2; other chassis types
          // ignore the pick.
          if ( fcSwitch instanceof Sanbox){
         TrapConfigDialogSanbox trapConfigCard = new TrapConfigDialogSanbox( frame, (Sanbox) fcSwitch);
         trapConfigCard.setVisible( true);
          }

      } else if ( source == configureAlarmThresholdMenuItem) {
          if ( fcSwitch instanceof Sanbox2){
         TrapConfigDialogSanbox2 trapConfigCard = new TrapConfigDialogSanbox2( frame, (Sanbox2) fcSwitch);
         trapConfigCard.setVisible( true);
          }

      } else if ( source == clearTrapLogMenuItem) {
          if( fcSwitch instanceof Sanbox) {
         String clearTrapLogTitle = clearTrapLogMenuItem.getText();

         // The log is cleared only on an explicit Yes, and only for a Sanbox.
         if ( JOptionPane.showConfirmDialog( frame
                   , FabricTreeControl.getResource("AbstractFaceplate.clearTrapLogMessage")
                   , clearTrapLogTitle, JOptionPane.YES_NO_OPTION)
               == JOptionPane.YES_OPTION)  {
                ((Sanbox) fcSwitch).clearTrapLog();
         }
          }
      }
      // Show the port properties dialog for the selected ports.
      else if ( source == portPropertiesItem
          || source == portPropertiesMenuItem) {
   // Dialog choice: Spider that is also Sanbox2, other Spider, Sanbox2 (the internal-port dialog
   // when any port 1 to 14 is selected on chassis type 33), then Sanbox. Spider is tested first,
   // so a chassis matching both takes the Spider branch.
   Vector selectedPortsCollection = getSelectedPorts();
   if(fcSwitch instanceof SanboxChassis) {
       if(fcSwitch instanceof Spider) {
      if(fcSwitch instanceof Sanbox2) {
          (new PortPropertiesDialogSpider2( frame, true, (SanboxChassis) fcSwitch
                              , selectedPortsCollection)).show();
      } else {
          // Donor ports cannot be edited.
          int ss = selectedPortsCollection.size();
                    for (int sp = 0; sp < ss; sp++) {
         S43Port sPort = (S43Port)selectedPortsCollection.elementAt(sp);
         // Port type 6, the value getPortTypeString labels with the donor-port text, stops the
         // whole action before any dialog opens; ports whose states are null pass.
         if(sPort.getPortStates() != null && sPort.getPortStates().getPortType() == 6) {
             PopupDialog.showDialog(frame,3,
                            FabricTreeControl.getResource("AbstractFaceplate.donorPortSelectedError"));
             return;
         }
          }

          (new PortPropertiesDialogSpider( frame, true, (SanboxChassis) fcSwitch
                              , selectedPortsCollection)).show();
      } }
       else if(fcSwitch instanceof Sanbox2) {
            if(internalPortsSelected() &&
               fcSwitch.getChassisType() == 33) {
          if( internalPortPropertiesDialogSwitchblade == null)
              internalPortPropertiesDialogSwitchblade = new InternalPortPropertiesDialogSwitchblade(frame, true, (SanboxChassis) fcSwitch, selectedPortsCollection);
          else
              internalPortPropertiesDialogSwitchblade.resetDialog( (SanboxChassis) fcSwitch, selectedPortsCollection);
          internalPortPropertiesDialogSwitchblade.show();
      }
      else {
          if( portPropertiesDialogSB2 == null)
            portPropertiesDialogSB2 = new PortPropertiesDialogSanbox2( frame, true, (SanboxChassis) fcSwitch
                                           , selectedPortsCollection);
          else
              portPropertiesDialogSB2.resetDialog( (SanboxChassis) fcSwitch, selectedPortsCollection);
          portPropertiesDialogSB2.show();
            }
       }
       else if(fcSwitch instanceof Sanbox) {
          // Donor ports cannot be edited.
          int ss = selectedPortsCollection.size();
                for (int sp = 0; sp < ss; sp++) {
          S43Port sPort = (S43Port)selectedPortsCollection.elementAt(sp);
          if(sPort.getPortStates() != null && sPort.getPortStates().getPortType() == 6) {
              PopupDialog.showDialog(frame,3,
                             FabricTreeControl.getResource("AbstractFaceplate.donorPortSelectedError"));
              return;
          }
              }

          if( portPropertiesDialogSB == null)
         portPropertiesDialogSB = new PortPropertiesDialogSanbox( frame, true,  (SanboxChassis) fcSwitch
                              , selectedPortsCollection);
          else
              portPropertiesDialogSB.resetDialog( (SanboxChassis) fcSwitch, selectedPortsCollection);
          portPropertiesDialogSB.show();
       }
   }

      } else if ( source == portDiagnosticItem
          || source == portDiagnosticMenuItem) {
   // Works with an empty selection, since doPortTestDialog then falls back to the chassis's first
   // port.
   doPortTestDialog ( frame, fcSwitch, getSelectedPorts(), false);

      } else if ( source == resetPortMenuItem) {
         //  Reset the selected ports
         if (!((fcSwitch instanceof Spider) || (fcSwitch instanceof Sanbox2))) {
      PopupDialog.showDialog( frame, 3
            , FabricTreeControl.getResource( "AbstractFaceplate.portResetUnavailable"));
      return;
         }
   Vector selectedPorts = getSelectedPorts();
   if( selectedPorts != null && selectedPorts.size() > 0 &&
       PopupDialog.showDialog( frame, 1
            , FabricTreeControl.getResource( "AbstractFaceplate.portResetDisrupt"))) {
      int ss = selectedPorts.size();
      for (int sp = 0; sp < ss; sp++) {
          FCPort sPort = (FCPort)selectedPorts.elementAt(sp);
          ((Sanbox2) fcSwitch).resetPort(sPort.getPortNumber());
      }
   }

      } else if ( source == refreshSwitchItem) {
   // Ask all of the listeners to refresh.
   fireDoRefresh();
      } else if ( source == selectAllPortsItem) {
   selectAllPorts();
      } else if ( source == resetDefaultZoningMenuItem) {
   resetDefaultZoning();
      } else if ( source == resetDefaultParametersMenuItem
                && fcSwitch instanceof Spider) {
          //  Reset the default parameters
          resetDefaultParameters();
      }
      // Runs after every branch that did not return early, letting listeners tidy their popups and
      // repainting the faceplate.
      fireCleanup();
   }

   /**
   *  Display the port test dialog.
   */
   public static void doPortTestDialog( JFrame frame, Chassis chassis, Vector ports, boolean hideDiags) {
       // Static so other views can open the test dialog. Sanbox2 at firmware version 2 gets the
       // 1_03 dialog, other Sanbox2 versions the 1_04 dialog, and Sanbox the older one without
       // hideDiags; other chassis types get nothing.
       FCPort port;
       if( ports.size() >= 1)
      port = (FCPort) ports.elementAt( 0);
       else
      port = chassis.getFirstPort();
       if( (chassis instanceof Sanbox2)) {
      if(((Sanbox2)chassis).getFirmwareVersion() == 2)
           (new PortTestDialogSanbox2_1_03( frame, true, (SanboxChassis) chassis, port,hideDiags)).show();
      else
           (new PortTestDialogSanbox2_1_04( frame, true, (SanboxChassis) chassis, port,hideDiags)).show();
       }
       else if( (chassis instanceof Sanbox))
      (new PortTestDialogSanbox( frame, true, (SanboxChassis) chassis, port)).show();
   }

   /**
   *  Display the port properties dialog.
   */
   public static void doPortProperties( JFrame frame, Chassis chassis, Vector ports) {
   }

   /**
   *  Toggle the currently selected view item.
   */
   private void toggleViewItem( JCheckBoxMenuItem newView) {
      // The click has already flipped the new item. Example: modes is current and the user picks
      // states, so modes is unchecked and states becomes current; picking modes while it is
      // current re-checks it, since the click had just unchecked it. The four items thus act like
      // radio buttons.
      currentView.setSelected ( (newView == currentView ? true : false) );
      currentView = newView;
   }

   /**
   *  Export the name server data.
   */
   private void exportNameServer() {
      // Reads nameServerPanel, so setNameServerPanel must have been called first; exportData is
      // given null.
      SbmUtilities.export( SbmUtilities.getFrame( this)
         , VendorProperties.getFrameTitle(), nameServerPanel.exportData( null));
   }

   /**
   *  Ask the user for a location for a file and then archive
   */
   private void archiveSwitch() {
      JFrame frame = SbmUtilities.getFrame( this);

      // The whole XML document is built before the file chooser opens, so missing switch data is
      // reported without asking for a file name.
      SanboxChassis cs = (SanboxChassis) fcSwitch;
      String dir = UserPreferences.getInstance().getWorkingDirectory();
      QFileChooser fc = new QFileChooser( dir);
      StringFileFilter filter = new StringFileFilter(".xml");
      fc.setFileFilter(filter);
      fc.addChoosableFileFilter(filter);

      SanboxChassisArchiver archiver = cs.getArchiver();
      XmlDocument document = new XmlDocument();
      // The XML declaration goes in as the document's first processing instruction before the
      // archiver fills the body.
      document.piList.addElement( new XmlPI("xml version=\"1.0\" encoding=\"UTF-8\""));
      try {
   archiver.archiveSwitch( cs, document);
      } catch ( IllegalArgumentException e) {
         // The switch does not have the necessary data to do this archive.
         JOptionPane.showMessageDialog( frame
                           , FabricTreeControl.getResource( "AbstractFaceplate.missingInformation"));
   return;
      }

      int returnVal = fc.showSaveDialog( frame);
      if( returnVal == JFileChooser.APPROVE_OPTION) {
   String fileName = fc.getSelectedFile().toString();
   // Example: a chosen name backup is saved as backup.xml, while backup.xml is kept as is.
   if( ! fileName.endsWith( ".xml"))
       fileName = fileName + ".xml";

   File  file = new File( fileName);
   if( file.exists()) {
             // Ask the user if they REALLY want to overwrite this file.
       String title = FabricTreeControl.getResource("AbstractFaceplate.archive");
       String s = new StringBuffer().append(FabricTreeControl.getResource("AbstractFaceplate.theFile")).append(" ").append(fileName).append(" ").append(FabricTreeControl.getResource("AbstractFaceplate.overwriteIt")).toString();
       // Only an explicit Yes goes on with the overwrite; No or closing the confirmation stops the write.
       if( JOptionPane.showConfirmDialog( frame, s, title
                     , JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
     return;
   }

   // Change the cursor while we are doing this.
   Cursor c = frame.getCursor();
   // The wait cursor is replaced by the saved one on the error path and again on the normal path.
   frame.setCursor( new Cursor( Cursor.WAIT_CURSOR));

   try {
       Xml.format( document, fileName, "");
        } catch ( IOException e) {
     // Write errors are reported to the user.
     frame.setCursor( c);
     JOptionPane.showMessageDialog( frame, e.getLocalizedMessage()
                           , VendorProperties.getFrameTitle(), JOptionPane.ERROR_MESSAGE);
        }
        frame.setCursor( c);
      }
   }

   /**
   *  Show the restore dialog for the switch.
   *  Bailout if the switch was not discovered by IP address.
   */
   private void restoreSwitch() {
      SanboxChassis cs = (SanboxChassis) fcSwitch;
      // Matches the constructor, which disables the restore item for switches not discovered by IP
      // address.
      if (! cs.getDiscoveredByIpAddress()) {
   JOptionPane.showMessageDialog( SbmUtilities.getFrame( this), FabricTreeControl.getResource("AbstractFaceplate.nonConnectionSwitch"));
   return;
      }
      JFrame frame = SbmUtilities.getFrame( this);
      RestoreDialog fc = new RestoreDialog( frame, cs);
      fc.setVisible( true);
   }

   /**
   *  Export the alarm log data.
   */
   private void exportAlarmLog() {
      // Casts to Sanbox2, the only type whose menu offers this item; entries are concatenated as
      // returned, with nothing added between them.
      Vector alarmVector = ((Sanbox2) fcSwitch).getAlarmLog();
      String alarmLog = new String();

      for( int i = 0; i < alarmVector.size(); i++)
   alarmLog += (String) alarmVector.elementAt(i);

      SbmUtilities.export( SbmUtilities.getFrame( this)
         , VendorProperties.getFrameTitle(), alarmLog);
   }

   /**
   *  Export the trap log data.
   */
   private void exportTrapLog() {
      // decodeLog supplies the whole text; the item is offered only on Sanbox switches, where this
      // cast holds.
      String trapLog = ((Sanbox) fcSwitch).decodeLog();
      SbmUtilities.export( SbmUtilities.getFrame( this)
         , VendorProperties.getFrameTitle(), trapLog);
   }

   /**
   *  Reset the default zones.
   */
   private void resetDefaultZoning() {
      // First get a confirm dialog.
      String s = SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefZonesOk");
      String t = new StringBuffer().append(VendorProperties.getFrameTitle()).append(" - ").append(SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefZonesTitle")).toString();
      JOptionPane pane = new JOptionPane( s, JOptionPane.INFORMATION_MESSAGE
                           , JOptionPane.OK_CANCEL_OPTION);
      // createDialog makes a modal dialog, so getValue below is read after the user has answered.
      JDialog dialog = pane.createDialog( this, t);
      dialog.setResizable(false);
      dialog.show();
      // Now check the answer.
      Object object = pane.getValue();
      // getValue is null when the dialog is closed without a button and CANCEL_OPTION for Cancel;
      // only OK, or any other Integer, starts the reset.
      if( object == null || ! (object instanceof Integer)
            || ((Integer) object).intValue() == JOptionPane.CANCEL_OPTION)
         ;
      else {
         // The flag is set before the request so event 278 finds it; the outcome is shown from
         // receiveEvent.
         resettingDefZoning = true;
         if( fcSwitch instanceof SanboxChassis)
            ((SanboxChassis) fcSwitch).resetDefaultZoning();
      }
   }

   /**
   *  Reset the default parameters.
   */
   private void resetDefaultParameters() {
      // First get a confirm dialog.
      String s = SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefParamsOk");
      String t = new StringBuffer().append(VendorProperties.getFrameTitle()).append(" - ").append(SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefParamsTitle")).toString();
      JOptionPane pane = new JOptionPane( s, JOptionPane.INFORMATION_MESSAGE
                           , JOptionPane.OK_CANCEL_OPTION);
      JDialog dialog = pane.createDialog( this, t);
      dialog.setResizable(false);
      dialog.show();
      // Now check the answer.
      Object object = pane.getValue();
      // Same answer handling as resetDefaultZoning; the outcome comes back as event 279, which
      // also refreshes the Symmetrix and the fabric on success.
      if( object == null || ! (object instanceof Integer)
            || ((Integer) object).intValue() == JOptionPane.CANCEL_OPTION)
         ;
      else {
         ((Spider) fcSwitch).resetDefaultParameters();
      }
   }

   /**
   *  Return true if the current configuration allows editing zoning
   *  and you are logged in.
   */
   public boolean zoningAllowed() {
      // We cannot do zoning unless everything is okay
      // with the switch and the user is able to edit zones.
      if( fcSwitch instanceof SanboxChassis) {
   // Needs, in order: an overall status other than 3, a zoning database current with the switch,
   // and login level 0, 2 or 3. A chassis that is not a SanboxChassis is refused.
   SanboxChassis cs = (SanboxChassis) fcSwitch;
   if( fcSwitch.getOverallStatus() == 3) {
       // The switch status does not allow any zone set editing.
       return false;
   }
   if ( ! cs.getEportZoningDb().getCurrentWithSwitch()) {
       // The zoning data is not current with the switch.
       return false;
   }
   else if ( cs.getComAgent().getLoginInfo().getLevel() == 2
          || cs.getComAgent().getLoginInfo().getLevel() == 0
          || cs.getComAgent().getLoginInfo().getLevel() == 3) {
                    return true;
   }
   return false;
      }
      return false;
   }

   /**
   *  Pop up the Edit Config card
   */
   public void doEditZoningConfig() {

      if( fcSwitch instanceof SanboxChassis) {
   JFrame frame = SbmUtilities.getFrame( this);
   SanboxChassis cs = (SanboxChassis) fcSwitch;

   // The dialog's constructor may throw IllegalArgumentException when data is missing; the message
   // is then queued rather than shown at once.
   try {
       (new ZoningConfigDialog( frame, cs)).setVisible( true);
   } catch( IllegalArgumentException e) {
            // The switch does not have the necessary data to do
            // this operation.
            SwingUtilities.invokeLater( new DisplayMessageRunnable( FabricTreeControl.getResource( "AbstractFaceplate.missingInformation")));
       return;
   }
      }
   }

   /**
   *  Pop up the EditZonesCard
   */
   public void doZoning() {

      if( fcSwitch instanceof SanboxChassis) {
   JFrame frame = SbmUtilities.getFrame( this);
   SanboxChassis cs = (SanboxChassis) fcSwitch;

         // Make sure we have data that is up to date.
   Zones zd = cs.getEportZoningDb();
   if( ! zoningAllowed()) {
       SwingUtilities.invokeLater( new DisplayMessageRunnable( FabricTreeControl.getResource("AbstractFaceplate.missingInformation")));
       return;
   }


         // If the zone data could not be read completely, ask the user
         // before allowing any editing.
         if( zd.getErrorReading()) {
       // When the zoning read had errors, editing goes ahead only on an explicit Yes.
       if( JOptionPane.showConfirmDialog( frame, FabricTreeControl.getResource( "AbstractFaceplate.editWithErrorInZoning")
                           , FabricTreeControl.getResource( "AbstractFaceplate.editZoning")
                           , JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
      return;
   }

   try {
       // Edit a copy of the zoning data.
       ZoningDialog dialog = ZoningDialog.zoningDialogFactory( frame, true, cs, (Zones) zd.clone());

       dialog.setVisible( true);
   } catch ( IllegalArgumentException e) {
       SwingUtilities.invokeLater( new DisplayMessageRunnable(FabricTreeControl.getResource( "AbstractFaceplate.notAllDataRead")));
   }
      }
   }

   /**
   *  Return the current status of the power supplies.
   */
   protected String getPowerSupplyStatus() {
      // Folds all supplies into one status by taking the highest, except that the supply after one
      // reporting 3 replaces it outright. Examples: [0, 2] gives 2, critical; [3, 1] gives 1,
      // warning; [1, 3] ends at 3, shown as unknown; no supplies gives 4, no sensors.
      int powerCount = fcSwitch.getPowerSupplyCount();
      int status = -1;

      if( powerCount == 0)
         status = 4;
      else for( int i = 0; i < powerCount; i++) {
         int newStatus = fcSwitch.getPowerSupplyStatus(i);
         // After a status of 3, take the next supply's status as it is.
         if( status == 3)
            status = newStatus;
         else
            // Keep track of the maximum...
            status = (newStatus > status) ? newStatus : status;
      }

      String s;
      // Status 3 and any value not listed map to the unknown text.
      switch( status) {
         case 0:
            s = FabricTreeControl.getResource("AbstractFaceplate.powerStatusOk");
            break;

         case 1:
            s = FabricTreeControl.getResource("AbstractFaceplate.powerStatusWarning");
            break;

         case 4:
            s = FabricTreeControl.getResource("AbstractFaceplate.powerStatusNoSensors");
            break;

         case 2:
            s = FabricTreeControl.getResource("AbstractFaceplate.powerStatusCritical");
            break;

         default:
            s = FabricTreeControl.getResource("AbstractFaceplate.powerStatusUnknown");
            break;
      }
      return s;
   }

   /**
   *  Return the vector of listeners.
   */
   Vector getListeners() {
      return listeners;
   }

   /**
   *  Set a vector of listeners.
   */
   void setListeners (Vector vect) {
      // Null becomes an empty list so the fire methods can iterate; a given vector is used as is,
      // not copied, so two faceplates can share one listener list.
      if ( vect != null)
   listeners = vect;
      else listeners = new Vector();
   }

   /**
   *  Remove a listener from our list of listeners.
   */
   public void removeListener( FaceplateListener listener) {
      if ( listeners.contains ( listener))
   listeners.remove ( listener);
   }

   /**
   *  Add a listener to our list of listeners.
   */
   public void addListener( FaceplateListener listener) {
      // Duplicate adds are ignored, so a listener is called once per notification.
      if ( ! listeners.contains ( listener))
   listeners.add ( listener);
   }

   /**
   *  Notify the listeners of a port selection.
   */
   public void fireSelectionChanged() {
      // Make a vector of the current ports that are selected. Send it
      // to all of the interested listeners.
      Vector vector = getSelectedPorts();
      // Every listener gets the same vector. The port items in the popup and in the menu bar are
      // enabled only while at least one port is selected.
      for( int i = 0; i < listeners.size(); i++)
         ((FaceplateListener) listeners.elementAt(i)).portSelectionChanged( vector);

      boolean enable = vector.size() > 0;
      resetPortMenuItem.setEnabled( enable);
      portPropertiesMenuItem.setEnabled( enable);
      portDiagnosticMenuItem.setEnabled( enable);
      portDiagnosticItem.setEnabled( enable);
      portPropertiesItem.setEnabled( enable);

      // Repaint the faceplate (selection has changed).
      repaint();
   }

   /**
   *  Cleanup the popup menu.
   */
   public void fireCleanup() {
      // Cleanup the menu
      for( int i = 0; i < listeners.size(); i++)
         ((FaceplateListener) listeners.elementAt(i)).cleanupPopup();

      // Repaints after the listeners have tidied their popups.
      repaint();
   }

   /**
   *  Notify the listeners of a status change.
   */
   public void fireStatusChanged() {
      // Listeners run on whichever thread delivered the chassis event to receiveEvent.
      for( int i = 0; i < listeners.size(); i++)
         ((FaceplateListener) listeners.elementAt(i)).statusChanged();

      // Repaint the faceplate (status may have changed).
      repaint();
   }

   /**
   *  Do a refresh.
   */
   public void fireDoRefresh() {
      // Triggered by the popup's refresh item; the faceplate leaves the refresh itself to its
      // listeners.
      for( int i = 0; i < listeners.size(); i++)
         ((FaceplateListener) listeners.elementAt(i)).doRefresh();

      // Repaint the faceplate
      repaint();
   }

   /*
   *  Used to show a modal message dialog later on the event thread.
   */
   class DisplayMessageRunnable implements Runnable {
      /**
       * The frame and title are captured when the runnable is built; the dialog itself is made
       * only in run, on the event thread.
       */
      JFrame   frame;
      int      msgType;
      String   message;
      JOptionPane pane;
      String      title;

      public DisplayMessageRunnable( String msg) {
         super();
         pane = new JOptionPane();
         msgType = JOptionPane.INFORMATION_MESSAGE;
         title = VendorProperties.getFrameTitle();
         frame = SbmUtilities.getFrame( AbstractFaceplate.this);
         message = msg;
      }

      public DisplayMessageRunnable( String localTitle, String msg, int dialogMsgType) {
         super();
         pane = new JOptionPane();
         title = VendorProperties.getFrameTitle();
         frame = SbmUtilities.getFrame( AbstractFaceplate.this);
         message = msg;
         // Example: frame title Manager and localTitle Reset give the title Manager - Reset.
         title = new StringBuffer().append(title).append(" - ").append(localTitle).toString();
         msgType = dialogMsgType;
      }

      public void run() {
         // Message and type are set after createDialog, so pack() resizes the dialog to the new
         // content before the modal show.
         JDialog dialog = pane.createDialog( frame, title);
         dialog.setResizable(false);
         pane.setMessage( message);
         pane.setMessageType( msgType);
         dialog.pack();
         dialog.show();
      }
   }

   class RepaintFaceplateClass implements Runnable {
      public void run() {
         // Queued by setMode and receiveEvent so the repaint happens on the event thread after
         // pending changes.
         repaint();
      }
   }


   //  Routines to paint the faceplate
   //  ----------------------------------------------------------------

   /**
   *  Paints the faceplate image. Subclasses can override this
   *  method to paint the backplane as they wish.
   */
   protected void paintFaceplate (Graphics g) {

      if(( faceplateIcon) != null) {
   // Drawn at the panel's origin; getMinimumSize leaves the 7-pixel margin past its right or
   // bottom edge.
   faceplateIcon.paintIcon( this, g, 0, 0);
      }
   }

   /**
   *  Overridden so we can paint the switch ports and the
   *  power supplies on top of the faceplate.
   */
   public void paint( Graphics g) {

      // Layers in order: standard painting, background image, ports, power supplies, so later
      // layers draw over earlier ones. i advances with p, so port position p is drawn in rectangle
      // p; null rectangles are skipped.
      super.paint( g);
      paintFaceplate( g);

      if( this.fcSwitch != null && this.fcSwitch instanceof SanboxChassis) {
          SanboxChassis cs = (SanboxChassis) fcSwitch;
          for(int p = 0, i = 0; p < cs.getPortCount(); p++) {
              Rectangle r = getPort( i++);
   if( r != null) {
       FCPort port = cs.getPort(p);
       prepareRenderer( m_PortRenderer, port);
       // The last argument asks the pane to validate the renderer before stamping it at the port's
       // bounds.
       m_RendererPane.paintComponent( g, m_PortRenderer, this,
                   r.x, r.y, r.width, r.height, true);
   }
         }

         // getPowerSupplyCount is the subclass's number of supplies to draw, which can exceed the
         // chassis count; paintPowerSupply handles that with its bounds check.
         for( int i = 0; i < getPowerSupplyCount(); i++)
            paintPowerSupply( i, g);
      }
   }

   /**
   *  Return the number of power supplies to draw.
   */
   protected abstract int getPowerSupplyCount();

   /**
   *  Draw a power supply.
   */
   protected void paintPowerSupply( int index, Graphics g) {}

   /**
   *  Draw the power supply status at the proper location.
   */
   protected void paintPowerSupply( int index, Graphics g, int x, int y, int width, int height) {
      // Drawn supplies beyond the chassis's own count get status 4. Status 2 or 3 draws a red
      // outline hatched both ways, status 4 fills the box black, and any other status draws
      // nothing.
      SanboxChassis cs = (SanboxChassis) fcSwitch;

      // Save the current color.
      Color saveColor = g.getColor();
      int status = 4;

      if( index < cs.getPowerSupplyCount())
         status = cs.getPowerSupplyStatus( index);

      switch( status) {
         case 2:
         case 3:
       // Hatch the area in red.
       g.setColor( Color.red);
       
               Shape shape = g.getClip();
               // The clip is one pixel larger than the box so the outline's right and bottom edges
               // show; hatch lines running outside are cut off. The old clip comes back as its
               // bounding rectangle.
               g.setClip( x, y, width+1, height+1);
       g.drawRect( x, y, width, height);
       // Example: x 0, width 20, height 10 gives i from -20 to 25 in steps of 5, ten pairs of
       // diagonals 5 pixels apart, starting far enough left to cover the box's lower-left corner.
       for( int i = x-width; i < x+width+height; i += 5) {
                 g.drawLine( i, y, i+height, y+height);
           g.drawLine( i, y, i-height, y+height);
       }
               g.setClip( shape.getBounds());
       break;

         case 4:
                 g.setColor( Color.black);
           g.fillRect( x, y, width, height);
       break;
      }

      // Restore the graphics settings.
      g.setColor( saveColor);
      // Leaves the Graphics in normal overwrite mode along with the saved color.
      g.setPaintMode();
   }

   /**
   *  Paint the LEDs on the faceplate.
   */
   protected void paintLeds( Graphics g) {
   }
   
   /**
   *  Return the string representative of the port type.
   */
   protected String getPortTypeString( int portType) {
      // Values 0 to 9 each have their own text; every other value, negatives included, is shown as
      // an inactive port.
      String s = new String();
      switch( portType) {
         case 1: s = FabricTreeControl.getResource("AbstractFaceplate.fPort"); break;
         case 2: s = FabricTreeControl.getResource("AbstractFaceplate.flPort"); break;
         case 3: s = FabricTreeControl.getResource("AbstractFaceplate.tPort"); break;
         case 4: s = FabricTreeControl.getResource("AbstractFaceplate.slPort"); break;
         case 5: s = FabricTreeControl.getResource("AbstractFaceplate.tlPort"); break;
         case 6: s = FabricTreeControl.getResource("AbstractFaceplate.donorPort"); break;
         case 7: s = FabricTreeControl.getResource("AbstractFaceplate.ePort"); break;
         case 8: s = FabricTreeControl.getResource("AbstractFaceplate.gPort"); break;
         case 9: s = FabricTreeControl.getResource("AbstractFaceplate.glPort"); break;
         case 0: s = FabricTreeControl.getResource("AbstractFaceplate.unknown"); break;
         default: s = FabricTreeControl.getResource("AbstractFaceplate.inactivePort"); break;
      }

      return s;
   }

   /**
    * Return the string representative of the port mode
    */
   protected String getPortModeString( FCPort fcPort) {
      String s = "";
      PortStates portStates = fcPort.getPortStates();
      if (portStates != null) {
          // Port types 1 through 9 show the current type; any other value shows the configured
          // type instead. Missing port states show the unknown text through type 0.
          switch( portStates.getPortType()) {
          case 1: 
          case 2: 
          case 3: 
          case 4: 
          case 5: 
          case 6: 
          case 7: 
          case 8: 
          case 9: 
         s = getPortTypeString(portStates.getPortType());
         break;
          default: 
         s = getPortTypeString(portStates.getConfigPortType());
         break;
          }
      }
      else 
          s = getPortTypeString(0);
      return s;
   }


   public static String getLongAdminPortSpeedString( FCPort fcPort) {
      // The long form differs only for the auto-speed setting 3; every other case uses the short
      // text.
      if( (fcPort instanceof S16Port) && (((S16Port)fcPort).getAdminPortSpeed() == 3)) {
         return AUTO_SPEED_PORT_LONG;
      }
      return getAdminPortSpeedString( fcPort);
   }

   /**
    * Return the string representative of the port speed
    */
   public static String getAdminPortSpeedString( FCPort fcPort) {
      // Only S16Port carries a speed setting; any other port is reported with the one-gig text.
      // Values 1, 2 and 3 pick the one-gig, two-gig and auto texts; 0 and others read unknown.
      String s = FabricTreeControl.getResource("AbstractFaceplate.unknown");
      if (fcPort instanceof S16Port) {
          int portSpeed = ((S16Port)fcPort).getAdminPortSpeed();
          switch(portSpeed) {
          case 0: 
              s = FabricTreeControl.getResource("AbstractFaceplate.unknown"); 
              break;
          case 1: 
              s = ONE_GIG_PORT; 
              break;
          case 2: 
              s = TWO_GIG_PORT; 
              break;
          case 3: 
              s =  AUTO_SPEED_PORT; 
              break;
          default: 
              s = FabricTreeControl.getResource("AbstractFaceplate.unknown"); 
              break;
          }
      } 
      else
          s = ONE_GIG_PORT;
      return s;
   }

   public static String getLongOperPortSpeedString( FCPort fcPort) {
      if( (fcPort instanceof S16Port) && (((S16Port)fcPort).getOperationalPortSpeed() == 3)) {
         return AUTO_SPEED_PORT_LONG;
      }
      return getOperPortSpeedString( fcPort);
   }

   /**
    * Return the string representative of the port speed
    */
   public static String getOperPortSpeedString( FCPort fcPort) {
      // Same mapping as the admin speed, plus value 4 for a port that is not installed.
      String s = FabricTreeControl.getResource("AbstractFaceplate.unknown");
      if (fcPort instanceof S16Port) {
          int portSpeed = ((S16Port)fcPort).getOperationalPortSpeed();
          switch(portSpeed) {
          case 0: 
              s = FabricTreeControl.getResource("AbstractFaceplate.unknown"); 
              break;
          case 1: 
              s = ONE_GIG_PORT; 
              break;
          case 2: 
              s = TWO_GIG_PORT; 
              break;
          case 3: 
              s =  AUTO_SPEED_PORT; 
              break;
          case 4: 
              s =  NOT_INSTALLED_STR; 
              break;
          default: 
              s = FabricTreeControl.getResource("AbstractFaceplate.unknown"); 
              break;
          }
      } 
      else
          s = ONE_GIG_PORT;
      return s;
   }

   /**
   *  Return the string representative of the port status.
   */
   protected String getPortStateString( FCPort fcPort) {
      // Reads states by chassis type: Sanbox2 treats operational states 2 and 5 alike and shows
      // admin state 3 as test, while Sanbox knows only 2. A chassis of neither type, and any
      // unlisted state, leaves the unknown text.
      String s = FabricTreeControl.getResource("AbstractFaceplate.unknown");
      PortStates portStates = fcPort.getPortStates();
      if (portStates == null) {
          return s;
      }

      int operationalState;
      int activeAdminState;


      if(fcSwitch instanceof Sanbox2) {
          operationalState = portStates.getOperationalAdminState();
          switch(operationalState) {
          case 1:
              s = FabricTreeControl.getResource("AbstractFaceplate.portOn");
              break;
          case 2:
          case 5:
              activeAdminState = portStates.getActiveAdminState();
              switch(activeAdminState) {
              case 1:
                  s = FabricTreeControl.getResource("AbstractFaceplate.inactivePort");
                  break;
              case 2:
         s = FabricTreeControl.getResource("AbstractFaceplate.portOff");
         break;
              case 3:
         s = FabricTreeControl.getResource("AbstractFaceplate.portTest");
         break;
              }
              break;
          case 3:
              s = FabricTreeControl.getResource("AbstractFaceplate.portTest");
              break;
          case 4:
              s = FabricTreeControl.getResource("AbstractFaceplate.portDown");
              break;
          }

      }
      else if(fcSwitch instanceof Sanbox) {
          operationalState = portStates.getOperationalAdminState();
          switch(operationalState) {
          case 1:
              s = FabricTreeControl.getResource("AbstractFaceplate.portOn");
              break;
          case 2:
              activeAdminState = portStates.getActiveAdminState();
              switch(activeAdminState) {
              case 1:
                  s = FabricTreeControl.getResource("AbstractFaceplate.inactivePort");
                  break;
              case 2:
         s = FabricTreeControl.getResource("AbstractFaceplate.portOff");
         break;
              }
              break;
          case 3:
              s = FabricTreeControl.getResource("AbstractFaceplate.portTest");
              break;
          case 4:
              s = FabricTreeControl.getResource("AbstractFaceplate.portDown");
              break;
          }
      }
      return s;
   }

   /**
    * Return the correct color for the port state
    */
   protected Color getPortStateColor( FCPort fcPort) {

      // Color.gray when no states are known; logged-in value 1 gives normalColor (0, 204, 0), and
      // 0 or any other value gives inactiveColor (153, 153, 153).
      Color color = Color.gray;
      PortStates portStates = fcPort.getPortStates();
      if (portStates != null) {
          fcSwitch.getChassisType();
          int loggedIn = portStates.getLoggedIn();
          switch (loggedIn){
          case 1:
                color = normalColor;
         break;
          case 0:
         color = inactiveColor;
         break;
          default:
         color = inactiveColor;
          }
      }

      return color;
   }

   /**
    * Set the gbic mode color
    */
   protected Color getGbicModeColor( FCPort fcPort) {
      return getPortStateColor( fcPort);
   }

   /**
    * Return the icon for the port's gbic, online or offline.
    */
   protected Icon getGbicIcon( FCPort fcPort) {
      // Online icon when logged in is 1, offline for every other value; null with no states, which
      // prepareGbicModeRenderer shows as text.
      Icon icon = null;
      PortStates portStates = fcPort.getPortStates();
      if (portStates != null) {
          int index;
          if (portStates.getLoggedIn() == 1)
              index = INDEX_ONLINE;
          else
              index = INDEX_OFFLINE;
          icon = getGbicIcon( fcPort, index);
      }
      return icon;
   }

   /**
    * Return a specific icon
    */
   protected abstract Icon getGbicIcon( FCPort fcPort, int index);

   protected Icon getGBICIcon(FCPort fcPort, int index) {

      // Optical and copper GBIC icons by type; any other type returns null, which falls back to
      // text in the media view.
      switch(fcPort.getGbicType()) {
      case 0:
      case 1:
      case 2:
      case 4:
         return opticalIcon[index];
      case 3:
      case 5:
         return copperIcon[index];
      }
      return null;
   }

   protected Icon getSFPIcon(FCPort fcPort, int index) {

      // Small SFP icons: unlisted types get the unknown icon, while 7 and 99 return null and so
      // appear as text.
      switch(fcPort.getGbicType()) {
      case 0:
      case 1:
      case 2:
      case 4:
      case 6:
         return opticalSmallIcon[index];
      case 3:
      case 5:
         return copperSmallIcon[index];
      case 7:
      case 99:
         return null;
      default:
         return unknownSmallIcon[index];
      }
   }

   protected Icon getSFPIconV(FCPort fcPort, int index) {

      // Vertical variant of getSFPIcon, with type 8 getting the back-port icon.
      switch(fcPort.getGbicType()) {
      case 0:
      case 1:
      case 2:
      case 4:
      case 6:
         return opticalIconV[index];
      case 3:
      case 5:
         return copperIconV[index];
      case 7:
      case 99:
         return null;
      case 8:
         return backPortIcon[index];
      default:
   return unknownIconV[index];
      }
   }

   /*
   * Set the port mode renderer
   */
   protected void preparePortModeRenderer( JLabel panel, FCPort fcPort) {
      // Each prepare method sets icon and text both, so nothing from the previous port carries
      // over on the shared renderer.
      panel.setIcon( null);
      panel.setText( getPortModeString( fcPort));
      panel.setBackground( getPortStateColor( fcPort));
   }

   /*
   * Set the port state renderer
   */
   protected void preparePortStateRenderer( JLabel panel, FCPort fcPort) {
      panel.setIcon( null);
      panel.setText( getPortStateString( fcPort));
      panel.setBackground( getPortStateColor( fcPort));
   }

   protected void preparePortSpeedRenderer( JLabel panel, FCPort fcPort) {
      panel.setIcon( null);
      // The speed view shows the operational speed, not the configured one.
      panel.setText( getOperPortSpeedString( fcPort));
      panel.setBackground( getPortStateColor( fcPort));
   }

   /*
   * Set the gbic mode renderer
   */
   protected void prepareGbicModeRenderer( JLabel panel, FCPort fcPort) {
      // For viewing this way, we try to use graphics.
      // Only if the gbic does not have an associated icon we
      // use text.
         Icon icon = getGbicIcon( fcPort);
         if( icon == null) {
        panel.setIcon( null);
        panel.setText( SbmUtilities.getGbicModeString( fcPort));
         } else {
        panel.setIcon( icon);
        panel.setText( null);
      }

      // Background comes from getGbicModeColor, which subclasses can override apart from the other
      // views' colors.
      panel.setBackground( getGbicModeColor( fcPort));
   }

   /**
   *  Prepare the renderer for the given mode, state
   *  and type of port.
   */
   protected void prepareRenderer( JLabel panel, FCPort fcPort) {
      // Set the figures on the faceplate.
      switch( mode) {
         // An unlisted mode leaves the label as the previous port left it; the selection flag
         // below is refreshed in every case.
         case VIEW_MODES:
     preparePortModeRenderer( panel, fcPort);
     break;

         case VIEW_STATES:
     preparePortStateRenderer( panel, fcPort);
     break;

         case VIEW_SPEEDS:
     preparePortSpeedRenderer( panel, fcPort);
     break;

         case VIEW_MEDIA:
     prepareGbicModeRenderer( panel, fcPort);
     break;
      }

      // Mark the renderer as selected if the port is selected.
      m_PortRenderer.setSelected( m_SelectionModel.isSelectedIndex( fcPort.getPortNumber()));
   }

   /**
   *  Support tool tips over a given port.
   */
   public String getToolTipText( MouseEvent event) {
      // The speeds view reuses the state tooltip, which already appends the speed for S16Port
      // ports. Off any port the text comes from getLedTooltip, and null there shows no tooltip.
      String s = null;
      FCPort port = getPort( event.getX(), event.getY());
      if( port != null) {
   // The text starts with port.toString() and a space before the view-specific part.
   s = new StringBuffer().append(port.toString()).append(" ").toString();
          switch( mode) {
             case VIEW_MODES:     s += getPortModeTooltip( port); break;
             case VIEW_STATES:  s += getPortStateTooltip( port); break;
             case VIEW_SPEEDS:  s += getPortStateTooltip( port); break;
             case VIEW_MEDIA:   s += getGbicModeTooltip( port); break;
          }
      } else {
   s = getLedTooltip( event.getX(), event.getY());
      }
      return s;
   }

   /**
   *  Return a tool tip indicating the port mode.
   */
   protected String getPortModeTooltip( FCPort port) {
      // Type 0 reads as inactive here, unlike getPortTypeString, which calls it unknown; types
      // outside 0 to 9 give an empty string ahead of the speed.
      int portType;
      String s = "";
      PortStates portStates = port.getPortStates();
      if (portStates != null) {
          portType = portStates.getPortType();
          switch (portType){
             case 0:
            s = FabricTreeControl.getResource("AbstractFaceplate.inactivePort");
                    break;
             case 1:
            s = FabricTreeControl.getResource("PortPropertiesDialog.fPortButton");
            break;
             case 2:
            s = FabricTreeControl.getResource("PortPropertiesDialog.flPortButton");
            break;
             case 3:
            s = FabricTreeControl.getResource("PortPropertiesDialog.tPortButton");
            break;
             case 4:
            s = FabricTreeControl.getResource("PortPropertiesDialog.slPortButton");
            break;
             case 5:
            s = FabricTreeControl.getResource("PortPropertiesDialog.tlPortButton");
            break;
             case 6:
            s = FabricTreeControl.getResource("PortPropertiesDialog.donorPortButton");
            break;
             case 7:
            s = FabricTreeControl.getResource("PortPropertiesDialog.ePortButton");
            break;
             case 8:
            s = FabricTreeControl.getResource("PortPropertiesDialog.gPortButton");
            break;
             case 9:
            s = FabricTreeControl.getResource("PortPropertiesDialog.glPortButton");
            break;
          }
      }
      else
          s = FabricTreeControl.getResource("AbstractFaceplate.unknown");
      if (port instanceof S16Port ) {
          s += " " + getOperPortSpeedString( port);
      }
      return s;
   }

   /**
   *  Return a tool tip indicating the port state.
   */
   protected String getPortStateTooltip( FCPort port) {
      int operationalState;
      int activeAdminState;
      // Defaults to the port-off text, so unlisted operational and admin states read as off; only
      // missing states give unknown.
      String s = FabricTreeControl.getResource("AbstractFaceplate.portOff");
      PortStates portStates = port.getPortStates();
      if (portStates != null) {
          operationalState = portStates.getOperationalAdminState();
          switch(operationalState) {
          case 1:
              s = FabricTreeControl.getResource("AbstractFaceplate.portOn");
              break;
          case 2:
              activeAdminState = portStates.getActiveAdminState();
              switch(activeAdminState) {
              case 1:
         s = FabricTreeControl.getResource("AbstractFaceplate.inactivePort");
         break;
              case 2:
         s = FabricTreeControl.getResource("AbstractFaceplate.portOff");
         break;
              default:
         s = FabricTreeControl.getResource("AbstractFaceplate.portOff");
         break;
              }
              break;
          case 3:
              s = FabricTreeControl.getResource("AbstractFaceplate.portTest");
              break;
          case 4:
              s = FabricTreeControl.getResource("AbstractFaceplate.portDown");
              break;
          }
      }
      else
          s = FabricTreeControl.getResource("AbstractFaceplate.unknown");
      if (port instanceof S16Port) {
          s += " " + getOperPortSpeedString( port);
      }
      return s;
   }

   /**
   *  Return a tool tip for the gbic mode, including speed
   */
   protected String getGbicModeTooltip( FCPort port) {
      // S16Port ports get the operational speed after a space; other ports show the mode text
      // alone.
      String s = SbmUtilities.getGbicModeString( port);
      if (port instanceof S16Port ) {
          s += " " + getOperPortSpeedString( port);
      }
      return s;
   }

   /**
   *  Return a tool tip indicating the state of the leds.
   */
   protected String getLedTooltip( int x, int y) {
      // Subclasses override this to describe LEDs at a point; the default null shows no tooltip.
      String s = null;
      return s;
   }
}
