package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.BladedSwitch;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.ui.ChassisUI;
import com.rennemex.ui.QCheckBoxMenuItem;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.util.Utilities;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.Vector;
import java.util.logging.Level;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Base panel for a switch faceplate. It builds the menu bar entries for its chassis and listens
 * for chassis events while registered.
 */
public abstract class AbstractFaceplate extends JPanel implements MouseListener, ChassisEventListener, ActionListener
{
    /**
     * The chassis this faceplate shows. getMenuBarExtension dereferences it without a null check.
     * The register and unregister methods do nothing when it is null.
     */
    Chassis fcSwitch;

    /**
     * The menu items are created once per faceplate and are reused each time the menus are
     * rebuilt.
     */
    private QMenuItem getSupportItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.getSupport"));

    protected QMenuItem callHomeQueueMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.callHomeQueue"));
    protected QMenuItem callHomeProfilesMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.callHomeProfiles"));
    protected QMenuItem callHomeSetupMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.callHomeSetup"));
    protected QMenuItem callHomeTestMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.callHomeTest"));
    protected QMenuItem callHomeChangeOverMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.callHomeChangeOver"));

    private QMenuItem loadFirmwareMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.loadFirmware"));
    private QMenuItem activateFirmwareMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.activateFirmware"));
    private QMenuItem firmwareFallbackMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.firmwareFallback"));
    private QMenuItem extCreditWizardMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.extCreditWizard"));

    private QMenuItem userAccountsMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.userAccounts"));

    private QMenuItem setDateTimeMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.setDateTime"));

    private QCheckBoxMenuItem toggleBeaconMenuItem = new QCheckBoxMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.toggleBeacon"));
    private QMenuItem beaconDialogMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.beacons"));

    private QMenuItem resetSwitchMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.resetSwitch"));
    private QMenuItem hotResetMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.hotReset"));
    private QMenuItem warmResetMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.warmReset"));
    private QMenuItem hardResetMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.hardReset"));

    QMenuItem featuresMenuItem = new QMenuItem(new FeaturesAction());

    QMenu secondaryCPUMenu = new QMenu
        (FabricTreeControl.getResource("AbstractFaceplate.secondaryCPUMenu"));
    private QMenuItem ftFailoverMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.ftFailover"));
    private QMenuItem resetSecondaryCpuWarmItem = new QMenuItem(new ResetSecondaryCpuWarmAction());
    private QMenuItem resetSecondaryCpuHardItem = new QMenuItem(new ResetSecondaryCpuHardAction());

    private QMenu zoningSubMenu = new QMenu
        (FabricTreeControl.getResource("AbstractFaceplate.resolveZoning"));

    private QMenuItem onlineTestMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.nondisruptiveSwitchTest"));
    private QMenuItem otherTestMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.disruptiveSwitchTest"));
    private QMenuItem offlineTestMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.offlineSwitchTest"));
    private QMenuItem resetToFactoryDefaultsMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.resetToFactoryDefaults"));
    private QMenuItem radiusMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.radiusServers"));
    private QMenuItem switchPropertiesMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.switchProperties"));
    private QMenuItem servicesMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.services"));
    private QMenuItem advSwitchPropertiesMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.advancedSwitchProperties"));
    private QMenuItem securityChecklistMenuItem = new QMenuItem
        (FabricTreeControl.getResource("AbstractFaceplate.securityChecklist"));
        
    protected QMenu portMenu;

    /**
     * Builds the faceplate's menus in the order File, Switch, Port, Zoning, Security, View,
     * Wizard, Help. Any of them may be left out. Most entries are offered only when the switch is
     * not read-only.
     */
    public Vector getMenuBarExtension()
    {
        Vector menuExts = new Vector();

        // The switch must belong to a fabric known to FabricList. Otherwise no menus are built and
        // the switch's text is carried in the exception.
        Fabric fab = FabricList.getFabric(fcSwitch);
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
        // Read-only switches get no Port, Zoning, Security or Wizard menus, and only a few entries
        // in the Switch menu.
        boolean enableItem = (!fcSwitch.isReadOnly());
        ChassisUI chassisUI = ChassisUI.factoryChassisUI(fcSwitch);

        // The Switch menu exists only for Sanbox2 chassis. Other chassis get no Switch menu at
        // all.
        if (fcSwitch instanceof Sanbox2)
        {

            switchMenu.add(switchArchiveMenuItem);

            // Restore is offered only on a writable switch that is the fabric's connection switch.
            // A missing connection switch is only logged, and menu building continues.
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
                    // Besides being the connection switch, the switch must be in transparent mode
                    // 2 or hold the TM licensed feature.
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

                // This cast always succeeds, because this code is reached only inside the Sanbox2
                // branch.
                Sanbox2 panelSwitch = (Sanbox2) fcSwitch;

                // When both network dialogs apply they are grouped in a submenu. When only one
                // applies, it is added directly to the Switch menu.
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

                // The SNMP submenu is created only when at least one of its two entries will be
                // added, so it is never empty.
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

                if (fcSwitch instanceof Sanbox2
                        && ((Sanbox2) fcSwitch).getFeatureSet().getEnhancedDiagsFeature())
                {
                    QMenu switchTestMenu =
                        new QMenu(FabricTreeControl.getResource("AbstractFaceplate.switchTest"));
                    switchTestMenu.add(onlineTestMenuItem);
                    // Disruptive or offline tests are offered only on the connection switch.
                    // Bladed switches get the disruptive test, and other Sanbox2 switches get the
                    // offline test. The non-disruptive test is always present.
                    if (null != fab && fcSwitch.equals(fab.getConnectionSwitch()))
                    {
                        if (fcSwitch instanceof BladedSwitch)
                            switchTestMenu.add(otherTestMenuItem);
                        else // Sanbox2 switch
                            switchTestMenu.add(offlineTestMenuItem);
                    }
                    switchMenu.add(switchTestMenu);
                }

                // Thunder chassis open a beacon dialog. All other switches get a checkbox that
                // toggles the beacon.
                if (fcSwitch instanceof Thunder)
                    switchMenu.add(beaconDialogMenuItem);
                else
                    switchMenu.add(toggleBeaconMenuItem);

                if  (chassisUI.has(ChassisUI.SecondaryCpuItem))
                {
                    // A new submenu is built on each call and replaces the field's earlier
                    // instance.
                    secondaryCPUMenu =
                        new QMenu(FabricTreeControl.getResource("AbstractFaceplate.secondaryCPUMenu"));
                    QMenu resetSecondaryMenu = 
                        new QMenu(FabricTreeControl.getResource("AbstractFaceplate.resetSecondaryMenu"));
                    resetSecondaryMenu.add(resetSecondaryCpuWarmItem);
                    resetSecondaryMenu.add(resetSecondaryCpuHardItem);
                    secondaryCPUMenu.add(ftFailoverMenuItem);
                    // Failover is always listed, but it can be chosen only when the switch has the
                    // FT feature.
                    ftFailoverMenuItem.setEnabled(fcSwitch.getFeatureSet().getFTFeature());
                    secondaryCPUMenu.add(resetSecondaryMenu);
                    switchMenu.add(secondaryCPUMenu);
                }
            }

            // Alarm thresholds get their own separator, ahead of the firmware and reset group.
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

                // The trailing separator is added only when the firmware group is present, which
                // avoids two separators in a row.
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
                    
                // Switches with soft resets get a Reset submenu. Others get a single reset item.
                if  (chassisUI.has(ChassisUI.ResetMenuItems))
                {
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
            
                // Reset to factory defaults is offered on every writable Sanbox2 switch.
                switchMenu.add(resetToFactoryDefaultsMenuItem);


                if (fcSwitch.getFeatureSet().getFeatureFeature())
                               switchMenu.add(featuresMenuItem);

                // RADIUS is shown whenever showRadius allows it. It is enabled separately,
                // according to enableRadius.
                if (fcSwitch.showRadius()) {
                    switchMenu.add(radiusMenuItem);
                    radiusMenuItem.setEnabled(fcSwitch.enableRadius());
                }

                if (fcSwitch.getFeatureSet().getSupportFeature())
                    switchMenu.add(getSupportItem);

                // FC Ping appears only outside QuickTools, the element manager and the transparent
                // applet. It is always added in that case and is enabled only when the switch has
                // the FC Ping feature.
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
            // The portMenu field is replaced only for writable switches. For a read-only switch it
            // keeps whatever an earlier call stored.
            portMenu = new QMenu(FabricTreeControl.getResource("AbstractFaceplate.port"));

            if (fcSwitch instanceof Sanbox2)
            {
                // ICC port faceplates keep only the reset-port entry. Properties, binding,
                // diagnostics, license move and port mapping are all left out.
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

                    // Thunder chassis, and switches with enhanced diagnostics, get the online and
                    // offline port tests. Everyone else gets the plain diagnostic item.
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
                    if (chassisUI.has(ChassisUI.MapPortsMenuItem)
                            && ((Sanbox2)fcSwitch).getTransparentMode() == 1)
                        portMenu.add(mapPortsMenuItem);

                }

                // The Port menu is created for any writable switch, but it is added only for
                // Sanbox2.
                menuExts.add(portMenu);
            }
        }

        // add zoning menu
        if (enableItem && fcSwitch.getFeatureSet().getZoningFeature())
        {
            QMenu parentMenu = new QMenu(FabricTreeControl.getResource("AbstractFaceplate.zoning"));
            // The element manager sees only zoning configuration editing. The zoning edit,
            // resolve, activate, deactivate and reset entries are omitted there.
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
            // Security entries are listed whenever showSecurity allows it, and all four share the
            // enabled state from enableSecurity.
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
            // The TH map toggle applies only in transparent mode 1 and follows a separator.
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
            QMenu helpMenu = new QMenu(FabricTreeControl.getResource("menu.help"));
            QMenuItem item;
            
            item = new QMenuItem(new HelpAction());
            // F1 opens help with no modifier keys.
            item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
            helpMenu.add(item);
            
            helpMenu.add(new QMenuItem(new HelpAboutAction()));
            
            menuExts.add(helpMenu);
        }

        // Runs after every menu has been assembled, so it applies to the final set of items.
        setMenuEnables();

        return menuExts;
    }

    /**
     * Returns false by default. A faceplate that returns true gets the reduced Port menu built
     * above.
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
        // The default has no stacking-port layout, so any call on a faceplate that does not
        // override this fails.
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
        // Preferred size follows the minimum size, so layout managers never stretch the icon area.
        return getMinimumSize();
    }

    @Override
    public Dimension getMinimumSize()
    {
        // With no icon set, the size stays 0 by 0.
        Dimension minSize = new Dimension();
        Icon faceplateIcon = getFaceplateIcon();
        if (faceplateIcon != null) 
        {
            int height = 0;
            
            int width = 0;
            if (placeFaceplateOnLeft())
            {
                // Left-placed faceplates get 7 extra pixels of width, and height is unchanged. For
                // example, a 400 by 60 icon gives 407 by 60.
                width = 7; // Constant may need to be adjusted if faceplates change.
            }

            minSize.setSize(faceplateIcon.getIconWidth() + width, 
                faceplateIcon.getIconHeight() + height);
        }
        
        return minSize;
    }

    /**
     * Use this together with registerToListen, so the faceplate is not left registered on the
     * chassis event handler after use.
     */
    void unregisterToListen()
    {
        if (fcSwitch != null) fcSwitch.getEventHandler().removeChassisEventListener(this);
    }

    void registerToListen()
    {
        if (fcSwitch != null) fcSwitch.getEventHandler().addChassisEventListener(this);
    }
}
