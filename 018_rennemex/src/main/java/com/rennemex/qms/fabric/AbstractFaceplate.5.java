package com.rennemex.qms.fabric;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SwitchPort;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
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
import com.rennemex.qms.fabric.propertyDialogs.EnhancedSwitchTestDialog;
import com.rennemex.qms.fabric.propertyDialogs.FTFailoverDialog;
import com.rennemex.qms.fabric.propertyDialogs.FirmwareFallbackDialog;
import com.rennemex.qms.fabric.propertyDialogs.IPv6NetworkDialog;
import com.rennemex.qms.fabric.propertyDialogs.IpsecDialog;
import com.rennemex.qms.fabric.propertyDialogs.MapPortsDialog;
import com.rennemex.qms.fabric.propertyDialogs.MovePortLicenseDialog;
import com.rennemex.qms.fabric.propertyDialogs.PortDialog;
import com.rennemex.qms.fabric.propertyDialogs.PortTapDialog;
import com.rennemex.qms.fabric.propertyDialogs.RadiusServersDialog;
import com.rennemex.qms.fabric.propertyDialogs.SecurityConsistencyChecklistDialog;
import com.rennemex.qms.fabric.propertyDialogs.ServicesDialog;
import com.rennemex.qms.fabric.propertyDialogs.SnmpDialog;
import com.rennemex.qms.fabric.propertyDialogs.Snmpv3Dialog;
import com.rennemex.qms.fabric.propertyDialogs.SwitchDialog;
import com.rennemex.qms.fabric.propertyDialogs.TrapConfigDialog;
import com.rennemex.qms.fabric.propertyDialogs.UserAccountDialog;
import com.rennemex.qms.fabric.propertyDialogs.WaitForUpdateDialog;
import com.rennemex.qms.fabric.security.ActivateSecuritySetDialog;
import com.rennemex.qms.fabric.security.SwitchBindingEditListDialog;
import com.rennemex.qms.fabric.security.SwitchBindingStateChangeDialog;
import com.rennemex.qms.fabric.ui.ChassisUI;
import com.rennemex.qms.fabric.wizards.HotSwapWizard;
import com.rennemex.qms.fabric.wizards.extCredits.ExtCreditWizard;
import com.rennemex.qms.fabric.wizards.zoning.ZoningWizard;
import com.rennemex.qms.fabric.zoning.ZoningDialog;
import com.rennemex.ui.QCheckBoxMenuItem;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Faceplate panel for the chassis in fcSwitch. It receives mouse, chassis and menu events. Menu
 * events are handled by ActionPerformedRunnable, which compares the event source against the menu
 * item fields below.
 */
public abstract class AbstractFaceplate
    extends JPanel
    implements MouseListener, ChassisEventListener, ActionListener {

    // The reference fcSwitch for which the faceplate is being drawn
    Chassis fcSwitch;

    /**
     * Private items are dispatched in ActionPerformedRunnable like the protected ones, but
     * subclasses can only reach the protected items.
     */
    private QMenuItem getSupportItem =
        new QMenuItem(
            FabricTreeControl.getResource("AbstractFaceplate.getSupport"));

    protected QMenuItem refreshSwitchItem =
        new QMenuItem(
            FabricTreeControl
                .getResource("AbstractFaceplate.refreshSwitch"));

    protected QMenuItem selectAllPortsItem =
        new QMenuItem(
            FabricTreeControl
                .getResource("AbstractFaceplate.selectAllPorts"));

    protected QMenuItem radiusItem =
        new QMenuItem(
            FabricTreeControl
                .getResource("AbstractFaceplate.radiusServers"));

    protected QMenuItem switchPropertiesItem =
        new QMenuItem(
            FabricTreeControl
                .getResource("AbstractFaceplate.switchProperties"));

    protected QMenuItem servicesItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.services"));

    protected QMenuItem callHomeQueueMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.callHomeQueue"));

    protected QMenuItem callHomeProfilesMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.callHomeProfiles"));

    protected QMenuItem callHomeSetupMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.callHomeSetup"));

    protected QMenuItem callHomeTestMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.callHomeTest"));

    protected QMenuItem callHomeChangeOverMenuItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.callHomeChangeOver"));

    protected QMenuItem securityChecklistItem =
        new QMenuItem(
            FabricTreeControl
                .getResource("AbstractFaceplate.securityChecklist"));

    protected QMenuItem networkPropertiesItem =
        new QMenuItem(
            FabricTreeControl
                .getResource("AbstractFaceplate.networkProperties"));

    protected QMenuItem snmpPropertiesItem =
        new QMenuItem(
            FabricTreeControl
                .getResource("AbstractFaceplate.snmpProperties"));

    protected QMenuItem snmpv3PropertiesItem =
        new QMenuItem(
            FabricTreeControl
                .getResource("AbstractFaceplate.snmpv3"));

    /**
     * Shares its resource key and label with extCreditWizardMenuItem, but the two are separate
     * objects. Both lead to the same wizard branch.
     */
    protected QMenuItem extCreditWizardItem =
        new QMenuItem(
            FabricTreeControl
                .getResource("AbstractFaceplate.extCreditWizard"));

    protected QMenuItem portPropertiesItem =
        new QMenuItem(
            FabricTreeControl
                .getResource("AbstractFaceplate.portProperties"));

    protected QMenuItem portDiagnosticItem =
        new QMenuItem(
            FabricTreeControl
                .getResource("AbstractFaceplate.portDiagnostics"));

    protected QMenuItem portTapItem =
        new QMenuItem(
            FabricTreeControl
                .getResource("AbstractFaceplate.portTap"));

    /**
     * These lead to the enhanced online and offline port test dialogs, as do the menu items of the
     * same purpose.
     */
    private QMenuItem enhancedOnlinePortTestItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.nondisruptivePortTest"));

    private QMenuItem enhancedOfflinePortTestItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.disruptivePortTest"));

    private QMenuItem loadFirmwareMenuItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.loadFirmware"));

    private QMenuItem activateFirmwareMenuItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.activateFirmware"));

    private QMenuItem firmwareFallbackMenuItem =
        new QMenuItem(FabricTreeControl
                          .getResource("AbstractFaceplate.firmwareFallback"));

    private QMenuItem extCreditWizardMenuItem =
        new QMenuItem(FabricTreeControl
                          .getResource("AbstractFaceplate.extCreditWizard"));

    private QMenuItem userAccountsMenuItem =
        new QMenuItem(FabricTreeControl
                          .getResource("AbstractFaceplate.userAccounts"));

    private QMenuItem setDateTimeMenuItem =
        new QMenuItem(FabricTreeControl
                          .getResource("AbstractFaceplate.setDateTime"));

    /**
     * A check box item, but its action toggles the beacon from the status read from the switch,
     * not from the check state.
     */
    private QCheckBoxMenuItem toggleBeaconMenuItem =
        new QCheckBoxMenuItem(FabricTreeControl
                          .getResource("AbstractFaceplate.toggleBeacon"));

    private QMenuItem beaconDialogMenuItem =
        new QMenuItem(FabricTreeControl
                          .getResource("AbstractFaceplate.beacons"));

    /**
     * resetSwitchMenuItem and warmResetMenuItem both perform the warm reset.
     */
    private QMenuItem resetSwitchMenuItem =
        new QMenuItem(FabricTreeControl
                          .getResource("AbstractFaceplate.resetSwitch"));

    private QMenuItem hotResetMenuItem =
        new QMenuItem(FabricTreeControl
                          .getResource("AbstractFaceplate.hotReset"));

    private QMenuItem warmResetMenuItem =
        new QMenuItem(FabricTreeControl
                          .getResource("AbstractFaceplate.warmReset"));

    private QMenuItem hardResetMenuItem =
        new QMenuItem(FabricTreeControl
                          .getResource("AbstractFaceplate.hardReset"));

    /**
     * Runs the action for the event in evt by comparing the identity of its source against the
     * menu item fields. Two items with the same label, such as extCreditWizardItem and
     * extCreditWizardMenuItem, are still separate sources, and each must be listed in its branch.
     * Most branches cast fcSwitch to Sanbox2, Thunder or Jupiter without checking, so an item must
     * only be offered for a chassis of that type, or the cast throws ClassCastException.
     */
    public class ActionPerformedRunnable
        implements Runnable {

        public void run() {

            // Built for every event, although only the zoning wizard branch reads it.
            ChassisUI bUI = ChassisUI.factoryChassisUI(fcSwitch);

            Object source = evt.getSource();
            Frame resourceOwner = SbmUtilities.getFrame(AbstractFaceplate.this);

            // Without an owning Frame there is nothing to parent dialogs to. The event is dropped
            // entirely, including the view-mode items, and fireCleanup is not called.
            if (resourceOwner == null) {
                return;
            }

            // View-mode and select-all are tested before the reachability check below, so they
            // still work when the switch cannot be reached. Every branch after that check assumes
            // a reachable switch; when it is not reachable, the action is refused with one popup.
            if ( (source == viewModesItem) || (source == viewStatesItem) ||
                 (source == viewSpeedsItem) || (source == viewMediaItem)) {
                // setViewMode runs first so the deferred repaint below sees the new mode. The
                // repaint is queued with invokeLater, so it runs after this handler returns.
                setViewMode();

                // Do a paint only to reset the color, font, string, etc,
                SwingUtilities.invokeLater(new RepaintFaceplateClass());
                // Returns early, so view changes never trigger fireCleanup.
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
                // captureZoning takes 0 for the merged capture, 1 to restore the saved set and 2
                // for the active set. These numbers must stay paired with these items.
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
                // The dialog is shown only when getOption() is not 2. For 2 it is built and
                // dropped without being displayed.
                if (activateSecurityDialog.getOption() != 2) {
                    activateSecurityDialog.setVisible(true);
                }
            } else if (source == zoningWizardMenuItem) {
                Fabric fabric = FabricList.getFabric(fcSwitch);
                Sanbox2 sSwitch = (Sanbox2) fcSwitch;
                Zones localEports = sSwitch.getEportZoningDb();

                // If okToRun refuses, the branch returns before any wizard is built. The wizard
                // then works on the object returned by clone() of the switch's zoning database,
                // not on the instance held by the switch. The zoning dialog opens on the wizard's
                // zones only when isFinishedOk is true.
                if (!ZoningWizard.okToRun(resourceOwner, fabric, sSwitch, localEports)) {
                    return;
                }

                ZoningWizard wizard = new ZoningWizard(resourceOwner, fabric, sSwitch,
                                                       (Zones) localEports.clone());
                wizard.start();
                if (wizard.isFinishedOk()) {
                    ZoningDialog zoningDialog = ZoningDialog.zoningDialogFactory(resourceOwner, fabric, sSwitch, wizard.getZones(), false, false);
                    zoningDialog.setContextHelpFile(QHelpUtilities.getResource(bUI.getZoningDialogHelpContext()));
                    zoningDialog.setVisible(true);
                }
                // Called whether or not the wizard finished, so both paths end the same way.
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
                // Created on first use and kept in a field. Later selections call resetDialog with
                // the current fcSwitch instead of building a new dialog. Most dialogs below follow
                // the same pattern.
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
                // createDialog makes a modal dialog, so setVisible returns only after the user
                // answers, and getValue then holds the choice. Closing the window leaves a null or
                // non-Integer value, which is treated like Cancel.
                Object selectedValue = confirmPane.getValue();
                if ( (selectedValue != null) && (selectedValue instanceof Integer)) {
                    int selection = ( (Integer) selectedValue).intValue();

                    // Only an explicit OK resets the switch to factory defaults.
                    if (selection == JOptionPane.OK_OPTION) {
                        ( (Sanbox2) fcSwitch).resetToFactoryDefaults();
                    }
                }
            } else if (source == radiusItem || source == radiusMenuItem) {
                if (radiusDialog == null) {
                    radiusDialog = new RadiusServersDialog(resourceOwner, (Sanbox2) fcSwitch);
                }
                else {
                    radiusDialog.resetDialog((Sanbox2) fcSwitch);
                }
                radiusDialog.setVisible(true);
                // Called after setVisible returns. The dialog object itself stays cached in
                // radiusDialog for the next selection.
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
                    // Returns without opening the dialog and without fireCleanup. The next
                    // selection checks the profile state again.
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
                // The test and setup dialogs are built fresh for every selection rather than
                // cached.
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
                // Only OK starts the change-over. Cancel, or closing the confirmation, does
                // nothing.
                if (confirm == JOptionPane.OK_OPTION) {
                    ((Sanbox2) fcSwitch).callHomeChangeOver();
                }
            } else if (source == servicesItem || source == servicesMenuItem) {
                // Switches that are not Sanbox2, or lack the services feature, get no dialog and
                // no message.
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
                        // A single custom option makes the pane show one localized close button in
                        // place of the default button set.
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

                // The cast comes before the reachability and CPU checks, so this item must only be
                // offered on a Thunder chassis.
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
                    // Any secondary CPU status other than exactly 2 is refused.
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
                    // The registration just requested is not awaited. The user must pick the item
                    // again, and the test opens only once areRegisteredForNotifications reports
                    // true.
                    return;
                }

                if (onlineSwitchTestDialog == null) {
                    try {
                        // The last constructor flag is true for this nondisruptive test and false
                        // for the disruptive one below. The two dialogs are cached separately.
                        onlineSwitchTestDialog =
                            new EnhancedSwitchTestDialog(resourceOwner, sf, true, true);
                    } catch (DialogCreateException dce) {
                        // If construction fails, the field stays null, so the next selection tries
                        // to build the dialog again. A failed resetDialog keeps the existing
                        // cached dialog.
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

                // Serves both offlineTestMenuItem and otherTestMenuItem with the same disruptive
                // test dialog.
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
                            // Each interop variant has its own cached dialog, so a switch with
                            // Interop 2 never reuses the Interop 1 dialog, and the reverse.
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
                    // Unsupported firmware gets its own message; any other construction failure
                    // gets the generic dialog error. The same split is used in the property
                    // branches below.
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
                        securityChecklistDialog = new SecurityConsistencyChecklistDialog(((Frame) resourceOwner), true,
                                                                                         (Sanbox2) fcSwitch);
                    }
                    else {
                        securityChecklistDialog.resetDialog((Sanbox2) fcSwitch);
                    }
                    securityChecklistDialog.setVisible(true);
                    securityChecklistDialog.clearReferences();
                }
            } else if (source == switchPropertiesItem || source == switchPropertiesMenuItem) {

                // A DialogCreateException from construction or from resetDialog is reported by the
                // catch below. A switch that is not Sanbox2 gets no dialog and no message.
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
                IpsecDialog ipsecd = new IpsecDialog((Frame)resourceOwner, (Sanbox2)fcSwitch);
                ipsecd.setVisible(true);
            } else if (source == snmpPropertiesItem || source == snmpPropertiesMenuItem) {
                Fabric fab = FabricList.getFabric(fcSwitch);
                try {
                    if (snmpDialog == null) {
                        snmpDialog = new SnmpDialog(resourceOwner, true, (Sanbox2) fcSwitch, fab);
                    }
                    else {
                        Sanbox2 ssw = (Sanbox2) fcSwitch;
                        // Example: a dialog built for a switch without per-trap communities, now
                        // opened for a switch with that feature, is replaced by a new SnmpDialog
                        // instead of being reset.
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
                    // Always rebuilt. The previous mapPortsDialog is replaced on every selection.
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
                // The loader takes a list of switches; here it is a one-element list holding only
                // this switch.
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

                // With no pending version this line is left out. Otherwise MessageFormat fills {0}
                // of the ActivateFw.pendingVerFmt pattern with the pending version, followed by a
                // blank line.
                sb.append( (pendingVersion == null) ? "" : mf.format(new Object[] {pendingVersion}) + "\n\n");

                boolean hotResetCapable = activateSwitch.canNdcla();
                // Example: canNdcla true gives the key ActivateFw.hotReset, and false gives
                // ActivateFw.Reset. The same flag sets shutdownType below, so the text shown and
                // the reset performed agree.
                String resetMsgKey = "ActivateFw." + (hotResetCapable ? "hot" : "") + "Reset";
                sb.append(FabricTreeControl.getResource(resetMsgKey)+"\n\n");

                // noPendingVer is used only when the pending version and timestamp are both
                // present and equal to the running ones. If either pending value is null, the
                // continue text is used.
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
                // One ResetDialog is shared by firmware activation, fallback, and the hot, warm
                // and hard reset items. reset() loads it with the switch, message, title and
                // shutdown type each time.
                if (resetDialog == null) {
                    resetDialog  = new ResetDialog(resourceOwner);
                }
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
                // A reset is offered only after the fallback completes. Otherwise nothing further
                // is shown.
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
                // Preconditions are checked in this order: feature present, port states loaded,
                // firmware known, firmware at least V4_0, donor groups known, the first licensed
                // port's donor group known, and, for Thunder, at least one usable blade. Each
                // failure shows its own popup.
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
                // Unlike the other checks, this one does not return, so fireCleanup still runs
                // after the not-supported popup.
                if (switchVersion.lt(FwVersion.V4_0)) {
                    PopupDialog.showDialog(resourceOwner,
                                           3,
                                           FabricTreeControl.
                                           getResource("AbstractFaceplate.extCreditsNotSupported"));
                }
                else {
                    // A donor group count of 0 is treated as not yet known, and the wizard is not
                    // started.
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
                        // A switch with no licensed port passes this check. Only a known port
                        // whose donor group is -1 stops the wizard.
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
                        for (int i = 0; i < countBlades; ++i)
                        {
                            ThunderBlade blade = (ThunderBlade)sw.getBlade(i);
                            if (blade.isInstalled())
                            {
                                // Installed blades whose configured FRU type is 10 are not
                                // counted. Example: 4 IO blades, 2 installed, one of them type 10,
                                // gives countValidBlades 1, and the wizard proceeds.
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

                    if (extCreditWizard == null) {
                        extCreditWizard =
                            new ExtCreditWizard((Frame) resourceOwner,
                                                (Sanbox2) fcSwitch);
                    }
                    else {
                        extCreditWizard.resetWizard((Sanbox2) fcSwitch);
                    }
                    extCreditWizard.start();
                    extCreditWizard.clearReferences();
                }
            } else if (source == userAccountsMenuItem) {
                if (userAccountDialog == null) {
                    userAccountDialog = new UserAccountDialog((Frame) resourceOwner, true,
                                                              (Sanbox2) fcSwitch);
                }
                else {
                    userAccountDialog.resetDialog((Sanbox2) fcSwitch);
                }
                userAccountDialog.setVisible(true);
            } else if (source == hotSwapWizardMenuItem) {
                if (hotSwapWizard == null) {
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
                    // Date and time errors always get the generic message, without the firmware
                    // check.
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
                // Status 0 turns the beacon on. Status 1 or any other value turns it off, so an
                // unexpected status always ends with the beacon off. The check state of the menu
                // item is not read.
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
                // The wait dialog is given the single response type 309 to wait for after the
                // toggle request.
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
              // Hot reset passes shutdown type 1 with hotResetWarning. Warm reset, also used by
              // resetSwitchMenuItem, passes 0, and hard reset passes 2; both use resetWarning with
              // their own titles.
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
                // A read-only selection only warns. The branch then continues with the
                // configurable subset and opens the dialog for those ports. The port properties
                // and port tap branches below behave the same way.
                if (areViewableOnlyPortsSelected()) {
                    String notConfigurablePortsStr = FabricTreeControl.getResource("AbstractFaceplate.readOnlyPorts");
                    QMultiLineLabel notConfigurablePortsMsg = new QMultiLineLabel(resourceOwner, notConfigurablePortsStr, 35);
                    PopupDialog.showDialog(resourceOwner, 2, notConfigurablePortsMsg, true);
                }

                configurablePorts = getSelectedConfigurablePorts();

                // If no selected port is configurable, the branch returns after any warning, with
                // no dialog and no fireCleanup.
                if (configurablePorts.size() == 0) {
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
                doEnhancedOnlinePortTestDialog(resourceOwner, fcSwitch, ports, false);

            } else if ((source == enhancedOfflinePortTestMenuItem) || (source == enhancedOfflinePortTestItem)) {

                Vector ports = null;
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
                MovePortLicenseDialog md = new MovePortLicenseDialog((Frame)resourceOwner, (Sanbox2)fcSwitch);
                md.setVisible(true);
            } else if (source == resetPortMenuItem) {
                final String REQUEST_FAILED_KEY = "AbstractFaceplate.portResetDisrupt";

                Vector selectedPorts = getSelectedPorts();
                Vector<SwitchPort> portsToReset = new Vector<SwitchPort>();
                int skippedPortCount = 0;
                // The raw Vector is cast to Vector<SwitchPort>; an element of another type would
                // throw ClassCastException in this loop.
                for (SwitchPort port : (Vector<SwitchPort>) selectedPorts) {

                    // FC ports of config port type 6 are counted and left out. A port whose
                    // PortStates is null, or that is not an FCPort, is not skipped by this test.
                    if (port instanceof FCPort) {
                        PortStates ps = ((FCPort) port).getPortStates();
                        if (ps != null && ps.getConfigPortType() == 6) {
                            ++skippedPortCount;
                            continue;
                        }
                    }

                    // On a Thunder chassis, a selected port that is not installed is dropped
                    // silently, without counting it as skipped.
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
                    // Example: three ports selected, one of type 6, gives skippedPortCount 1 and
                    // two ports left, so skipDonors is shown with 25 columns and then the
                    // confirmation. If all three were type 6, noResetDonor is shown with 20
                    // columns and no confirmation follows.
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
                    // Resets are sent one port at a time, in selection order, only after YES. NO
                    // or closing the confirmation resets nothing.
                    if (choice == JOptionPane.YES_OPTION) {
                        // Allow the port reset error message to be shown again.
                        portResetErrorMsgDisplayed = false;
                        int numPortsToReset = portsToReset.size();
                        for (int pi = 0; pi < numPortsToReset; ++pi) {
                            SwitchPort port = (SwitchPort) portsToReset.elementAt(pi);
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
                // Every menu item this faceplate listens to must have a branch above. An unmatched
                // source ends here with an IllegalArgumentException carrying the event text, and
                // fireCleanup is not reached.
                throw new IllegalArgumentException(evt.toString());
            }
            // fireCleanup runs only for branches that fall through to here. Every early return
            // above skips it, including the view-mode, select-all, unreachable-switch,
            // empty-selection and failed-precondition paths.
            fireCleanup();
        }
    }
}
