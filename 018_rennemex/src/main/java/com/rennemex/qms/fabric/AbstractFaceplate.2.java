package com.rennemex.qms.fabric;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.propertyDialogs.AdvPortDialog;
import com.rennemex.qms.fabric.propertyDialogs.AdvSwitchDialogWithInterop1;
import com.rennemex.qms.fabric.propertyDialogs.AdvSwitchDialogWithInterop2;
import com.rennemex.qms.fabric.propertyDialogs.BeaconDialogThunder;
import com.rennemex.qms.fabric.propertyDialogs.CallHomeProfileDialog;
import com.rennemex.qms.fabric.propertyDialogs.CallHomeQueueDialog;
import com.rennemex.qms.fabric.propertyDialogs.DateTimeDialog;
import com.rennemex.qms.fabric.propertyDialogs.EnhancedSwitchTestDialog;
import com.rennemex.qms.fabric.propertyDialogs.FTFailoverDialog;
import com.rennemex.qms.fabric.propertyDialogs.FirmwareFallbackDialog;
import com.rennemex.qms.fabric.propertyDialogs.IPv6NetworkDialog;
import com.rennemex.qms.fabric.propertyDialogs.MapPortsDialog;
import com.rennemex.qms.fabric.propertyDialogs.PortDialog;
import com.rennemex.qms.fabric.propertyDialogs.PortTapDialog;
import com.rennemex.qms.fabric.propertyDialogs.RadiusServersDialog;
import com.rennemex.qms.fabric.propertyDialogs.SecurityConsistencyChecklistDialog;
import com.rennemex.qms.fabric.propertyDialogs.ServicesDialog;
import com.rennemex.qms.fabric.propertyDialogs.SnmpDialog;
import com.rennemex.qms.fabric.propertyDialogs.Snmpv3Dialog;
import com.rennemex.qms.fabric.propertyDialogs.SwitchDialog;
import com.rennemex.qms.fabric.propertyDialogs.UserAccountDialog;
import com.rennemex.qms.fabric.security.SwitchBindingEditListDialog;
import com.rennemex.qms.fabric.ui.ChassisUI;
import com.rennemex.qms.fabric.wizards.HotSwapWizard;
import com.rennemex.qms.fabric.wizards.extCredits.ExtCreditWizard;
import com.rennemex.ui.QCheckBoxMenuItem;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.WorkaroundCheckBoxMenuItemUI;
import com.rennemex.util.UserPreferences;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The base class for faceplate classes.
 */
public abstract class AbstractFaceplate extends JPanel
    implements MouseListener, ChassisEventListener, ActionListener {
    Chassis fcSwitch;
    
    private QMenuItem getSupportItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.getSupport"));
    protected QMenuItem refreshSwitchItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.refreshSwitch"));
    protected QMenuItem selectAllPortsItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.selectAllPorts"));
    protected QMenuItem radiusItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.radiusServers"));
    protected QMenuItem switchPropertiesItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.switchProperties"));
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
    private QMenuItem enhancedOnlinePortTestItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.nondisruptivePortTest"));
    private QMenuItem enhancedOfflinePortTestItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.disruptivePortTest"));
    private QMenuItem loadFirmwareMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.loadFirmware"));
    private QMenuItem activateFirmwareMenuItem = new
        QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.activateFirmware"));
    private QMenuItem firmwareFallbackMenuItem = new
        QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.firmwareFallback"));
    private QMenuItem extCreditWizardMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.extCreditWizard"));
    private QMenuItem userAccountsMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.userAccounts"));
    private QMenuItem setDateTimeMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.setDateTime"));
    private QCheckBoxMenuItem toggleBeaconMenuItem =
        new QCheckBoxMenuItem(FabricTreeControl.getResource("AbstractFaceplate.toggleBeacon"));
    private QMenuItem showEventsItem = new QMenuItem(new ShowEventsAction());
        
    /**
     * This is static, so every faceplate shares one port view mode: setViewMode on any instance
     * changes it for all, and setMenuItems brings an instance's radio items back in line.
     */
    protected static int portViewMode = -1;
    private static final Color DEF_WATERMARK_COLOR = new Color(0x9999FF);

    /**
     * This flag is static, so its value is shared by every faceplate instance.
     */
    protected static boolean poppedUpWarningAboutNonTransparentSwitch = false;
    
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
    protected boolean portResetErrorMsgDisplayed = false;
    protected QFileChooser fileChooser;

    protected boolean currentlyDisplayed = false;
    private boolean nameServerFirstReadComplete = false;
    protected boolean isBackplate = false;    
    /**
     * This stays -1 until setDividerLocation is called.
     */
    protected int dividerLocation = -1;
    
    static {
        // Port view modes: 0 = modes, 1 = states, 2 = speeds, 3 = media
        String portView = UserPreferences.getInstance().getPortView();
        // The preference value is compared with equals, so a null value would throw while this
        // class loads. Any value other than the four names leaves portViewMode at -1, and then no
        // view item is selected.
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
        setBorder(BorderFactory.createEmptyBorder());

        this.fcSwitch = fcSwitch;

        // fcSwitch must be assigned before initComponents and initMenus, because setupPopmenu and
        // the beacon setup read it. Both are overridable and run from this constructor, so a
        // subclass override runs before that subclass's own field initializers.
        initComponents();
        initMenus();
        
        registerToListen();

        addMouseListener(this);
        // Read in the user's working directory
        String workingDirectory = UserPreferences.getInstance().getWorkingDirectory();
        // The file chooser is created only after initMenus, so it is still null during
        // initComponents, initMenus and setupPopmenu.
        fileChooser = new QFileChooser(workingDirectory);
        
        // If running TransparentApplet determine if the Show Events menu is enabled
        if (DeviceUtilities.isTransparentApplet()) {
            //Get the userPrefs for whether to enable or not.
            String prefTab = UserPreferences.getInstance().getUserProperties().getProperty("eventBrowser");
            // The preference is applied only when it is present. Any value other than "true"
            // disables the event browser, and a missing value leaves the current setting alone.
            if (prefTab != null) {
                if (prefTab.equals("true")) {
                    setEventBrowserEnabled(true);
                } else {
                    setEventBrowserEnabled(false);
                }
            }
        
        }
    }
    
    public void setEventBrowserEnabled(boolean eventBrowserEnabled) {
        // The setting is stored statically on SANsurferEventListener, so it affects every
        // faceplate, not just this one.
        SANsurferEventListener.setEventBrowserEnabled(eventBrowserEnabled);
        
        // The item's state is read back from the listener rather than taken from the argument, so
        // it matches whatever the listener actually holds.
        showEventsItem.setEnabled(SANsurferEventListener.getEventBrowserEnabled());
        
    }
   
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
        // Both beacon items start unselected. Only a Sanbox2 switch has them synced to its beacon
        // status; any other chassis keeps them unselected. Their listeners are attached only after
        // this initial state is set.
        toggleBeaconMenuItem.setSelected(false);
        beaconDialogMenuItem.setSelected(false);
        if (fcSwitch instanceof Sanbox2)
            setBeaconStatus((Sanbox2) fcSwitch);
        toggleBeaconMenuItem.addActionListener(this);
        beaconDialogMenuItem.addActionListener(this);

        // Handle the ugly flashing that occurs with checkbox menu items
        WorkaroundCheckBoxMenuItemUI ui = new WorkaroundCheckBoxMenuItemUI();
        // The workaround UI is installed on the toggle item only; beaconDialogMenuItem keeps its
        // default UI.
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
            // Nothing here enables this item again, so restore stays unavailable for the life of a
            // faceplate whose switch was not discovered by IP address.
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
        // The group makes the four view items mutually exclusive, so at most one can be selected
        // at a time, as setViewMode expects.
        portViewButtonGroup.add(viewStatesItem);
        portViewButtonGroup.add(viewSpeedsItem);
        portViewButtonGroup.add(viewMediaItem);
        viewModesItem.addActionListener(this);
        viewStatesItem.addActionListener(this);
        viewSpeedsItem.addActionListener(this);
        viewMediaItem.addActionListener(this);
        hideTHMapDisplayItem.setSelected(isTHMapHidden());
        hideTHMapDisplayItem.addActionListener(this);
        
        // This runs last so the selected view item matches the shared portViewMode. When the mode
        // is -1, no item is selected.
        setMenuItems();
    }
    
    protected void initComponents(){
    }
    
    /**
     * The value is only stored here; this class does not apply it to any component.
     */
    public void setDividerLocation(int loc)   {dividerLocation = loc;}
    public int getDividerLocation()           {return dividerLocation;}
    public void setInStack(StackTopPanel stacktop) {stackTopPanel = stacktop;}
    public void setOutOfStack() {stackTopPanel = null;}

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

    public void setViewMode() {
        // Only the first selected item counts. If none is selected, portViewMode keeps its
        // previous value.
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
        throw new UnsupportedOperationException(getClass().getName() + ": loadFaceplate() is obsoleted");
    }

    protected boolean hasSelectAllPorts() {
        // Front faceplates always offer Select All Ports; a backplate offers it only when the
        // switch reports the ICC feature.
        if (isBackplate)
            return fcSwitch.getFeatureSet().getICCFeature();
        else
            return true;
    }
    protected void setupPopmenu() {
        // The chassis UI descriptor is looked up once and used below to decide the SNMP and
        // extended credit entries.
        ChassisUI ui = ChassisUI.factoryChassisUI(fcSwitch);

        // Setup popup menu
        popupMenu = new JPopupMenu();

        boolean readOnly = fcSwitch.isReadOnly();

        // Refresh is the only entry for every chassis. Everything else is added only for a
        // Sanbox2, and a read-only Sanbox2 gets at most Select All Ports as well.
        popupMenu.add(refreshSwitchItem);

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
             
                if (sbox2.showNetworkDialog())
                  popupMenu.add(networkPropertiesItem);
              
                popupMenu.add(portPropertiesItem);

                // The SNMP submenu is created only when it will hold at least one item, so an
                // empty submenu is never shown.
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
                popupMenu.add(movePortLicenseItem);

                // Backplates get no port test entries at all. Front faceplates get either the
                // enhanced online and offline submenu or the plain diagnostics item, never both.
                if (!isBackplate) {
                    // A Thunder chassis always qualifies for the enhanced tests, whatever its
                    // feature set says. In the transparent applet the plain diagnostics item is
                    // used instead.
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
                // showRadius decides whether the item is shown, and enableRadius separately
                // decides whether it can be used, so the item may appear greyed out.
                if (fcSwitch.showRadius()) {
                    popupMenu.add(radiusItem);
                    radiusItem.setEnabled(fcSwitch.enableRadius());
                }
                
            }
        }
    }
}
