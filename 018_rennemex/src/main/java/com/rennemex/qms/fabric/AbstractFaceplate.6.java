package com.rennemex.qms.fabric;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.archiver.Sanbox2Archiver;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.propertyDialogs.DialogCreateException;
import com.rennemex.qms.fabric.propertyDialogs.EnhancedPortTestDialog;
import com.rennemex.qms.fabric.propertyDialogs.PortBindingDialog;
import com.rennemex.qms.fabric.propertyDialogs.PortTestDialog;
import com.rennemex.qms.fabric.propertyDialogs.RestoreDialog;
import com.rennemex.qms.fabric.security.SecurityConfigDialog;
import com.rennemex.qms.fabric.zoning.ActivateZoneSetDialog;
import com.rennemex.qms.fabric.zoning.ZoningConfigDialog;
import com.rennemex.qms.fabric.zoning.ZoningDialog;
import com.rennemex.qms.fabric.zoning.ZoningMergeDiffDialog;
import com.rennemex.ui.FilePasswordDialog;
import com.rennemex.ui.QCheckBoxMenuItem;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.JDocument;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdom.output.XMLOutputter;

/**
 * Base panel for a switch faceplate that listens to mouse, chassis and action events. Most actions
 * cast fcSwitch to Sanbox2, so any other Chassis type throws ClassCastException there.
 */
public abstract class AbstractFaceplate extends JPanel
    implements MouseListener, ChassisEventListener, ActionListener
{
    Chassis fcSwitch;
    private QCheckBoxMenuItem hideTHMapDisplayItem =
        new QCheckBoxMenuItem(FabricTreeControl.getResource("AbstractFaceplate.hideTHMap"));
    protected boolean resettingDefZoning;
    /**
     * Static, so every faceplate shares one ping dialog. It is created on first use and pointed at
     * the current switch on each show.
     */
    protected static FcPingDialog fcPingDialog;
    protected FcTraceRouteDialog fcTraceRouteDialog;
    protected PortBindingDialog portBindingDialog = null;
    protected QFileChooser fileChooser;
    /**
     * Port binding stays invalid until this flag is true.
     */
    private boolean nameServerFirstReadComplete = false;

    /**
     * Shows a message later through SwingUtilities.invokeLater, so the error appears after the
     * failing dialog code has unwound. The default type 1 is JOptionPane.INFORMATION_MESSAGE.
     */
    class DisplayMessageRunnable implements Runnable
    {
        Frame frame;
        int msgType = 1;
        JOptionPane pane;
        String title = VendorProperties.getFrameTitle();
        String msg;

        public DisplayMessageRunnable(String msg)
        {
            // The owner frame is looked up when the runnable is built, not when it runs.
            frame = SbmUtilities.getFrame(AbstractFaceplate.this);
            this.msg = msg;
        }

        public DisplayMessageRunnable(String title, String msg, int messageType)
        {
            // this(msg) sets the frame and text first; the title and type then replace the
            // defaults.
            this(msg);
            this.title = title;
            msgType = messageType;
        }

        public void run()
        {
            // Overriding this limit makes JOptionPane wrap long messages at 64 characters instead
            // of one unbroken line.
            pane = new JOptionPane(msg, msgType)
            {
                public int getMaxCharactersPerLineCount()
                {
                    return 64;
                }
            };

            JDialog dlg = pane.createDialog(frame, title);
            dlg.setResizable(false);
            dlg.pack();
            QUIUtils.center(dlg);
            dlg.setVisible(true);
        }
    }

    /**
     * Port binding is allowed only with a switch, a positive binding member limit, no name server
     * read in progress and a first read done. A null fcSwitch passes the cast and fails the null
     * test.
     */
    private boolean validPortBindingSelection()
    {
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
        // Assumes at least one port is selected; an empty selection throws
        // ArrayIndexOutOfBoundsException. The dialog is built once and then reset to the current
        // switch and port.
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
        if (fcPingDialog == null)
        {
            Frame frame = SbmUtilities.getFrame(this);
            fcPingDialog = new FcPingDialog(frame);
        }
        fcPingDialog.show((Sanbox2)fcSwitch);
    }

    class FcTraceRouteAction extends AbstractAction
    {

        public FcTraceRouteAction()
        {
            super(FabricTreeControl.getResource("menu.fabric.fcTraceRoute"));
        }

        public void actionPerformed(ActionEvent e)
        {
            // The fabric is looked up on each action, so the reused trace route dialog follows the
            // faceplate's current switch.
            Fabric fabric = FabricList.getFabric(fcSwitch);

            if (fcTraceRouteDialog == null)
            {
                Frame frame = SbmUtilities.getFrame(AbstractFaceplate.this);
                fcTraceRouteDialog = new FcTraceRouteDialog(frame);
            }
            fcTraceRouteDialog.show(fabric);
        }
    }

    /**
     * Display a dialog to allow the user to choose the zone set to activate.
     */
    public void activateZoning()
    {
        Frame frame = SbmUtilities.getFrame(this);

        // If the connection switch has any TR mappings, the user must confirm first. Only an
        // explicit No cancels; closing the confirm box goes on to the zone set dialog.
        if (FabricList.getFabric(fcSwitch).getConnectionSwitch().getTrMapList().size() > 0)
        {
            int confirmActivateZoning = JOptionPane.showConfirmDialog(
                    frame,
                    FabricTreeControl.getResource("ZoningDialog.activateWithTRMappings"),
                    FabricTreeControl.getResource("ZoningDialog.activateWithTRMappingsTitle"),
                    JOptionPane.YES_NO_OPTION);

            if (confirmActivateZoning == JOptionPane.NO_OPTION)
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

        // Uses the same TR mapping confirmation as activation, and again only an explicit No
        // cancels.
        if (FabricList.getFabric(fcSwitch).getConnectionSwitch().getTrMapList().size() > 0)
        {
            int confirmActivateZoning = JOptionPane.showConfirmDialog(
                    frame,
                    FabricTreeControl.getResource("ZoningDialog.activateWithTRMappings"),
                    FabricTreeControl.getResource("ZoningDialog.activateWithTRMappingsTitle"),
                    JOptionPane.YES_NO_OPTION);

            if (confirmActivateZoning == JOptionPane.NO_OPTION)
                return;
        }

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
        new QuestionDialog(frame, (Sanbox2) fcSwitch, 396,
                FabricTreeControl.getResource("AbstractFaceplate.deactivate"),
                FabricTreeControl.getResource("AbstractFaceplate.deactivateSecurityWarning"))
                .setVisible(true);
    }

    /**
     * Tests the first selected port, or the switch's first port when nothing is selected. Only
     * Sanbox2 switches get a dialog, and config port type 6 gets the donor port message instead.
     */
    public static void doPortTestDialog(Frame frame, Chassis fcSwitch, Vector vec,
                                        boolean quietOnFailure)
    {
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
        FCPort fcPort;
        if (ports.size() >= 1)
            fcPort = (FCPort) ports.elementAt(0);
        else
            fcPort = theSwitch.getFirstPort();

        // The cast happens before any check, so a non-Sanbox2 switch throws here rather than
        // showing a popup.
        Sanbox2 fcSwitch = (Sanbox2) theSwitch;

        // The reachability check comes before registration, so an unreachable switch is never
        // asked to register.
        if (!theSwitch.isReachable())
        {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("PortTest.switchUnreachable"));
            return;
        }

        // If notifications are not registered, this call registers them, shows a message and
        // returns without opening the test. The user has to start the test again.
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
            // The dialog is constructed before the port type is checked. On a refused port it is
            // released without being shown. A null PortStates lets the test go ahead.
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

        // A null file means the save chooser was cancelled.
        File f = QFileUtils.getSaveFile(frame, title, fileChooser, ".xml");
        if (f == null) return;

        Sanbox2Archiver archiver = switche.getArchiver();

        doc = new JDocument();

        String password = new String("");

        // A file password is asked for only when security, RADIUS or SNMPv3 is enabled and one of
        // those databases needs encryption.
        if ( (switche.enableSecurity() || switche.enableRadius()
            || switche.enableSnmpv3Menu())
            && (switche.getSecurityDb().needsEncrpytion()
                || switche.getRadiusServerInfo().needsEncrpytion()
                || switche.getSnmpv3Info().needsEncryption()))
        {
            FilePasswordDialog d = new FilePasswordDialog(frame);
            d.setContextHelpFile(QHelpUtilities.getResource("QDialog.archiveFilePasswordDialogHelp"));
            d.setVisible(true);
            password = d.getPassword();
        }
        Component comp = frame;
        Cursor origCursor = comp.getCursor();
        Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
        // The wait cursor covers archiving and writing. The finally block restores the original
        // cursor even when either fails.
        comp.setCursor(waitCursor);
        try
        {
            archiver.archiveSwitch(switche, doc, password);
            XMLOutputter xmlout = new XMLOutputter();
            // Writes indented XML, with newlines and four spaces per level.
            xmlout.setNewlines(true);
            xmlout.setIndent("    ");
            xmlout.output(doc, new FileOutputStream(f));
        }
        catch (IllegalArgumentException ex)
        {
            JOptionPane.showMessageDialog(frame,
                    FabricTreeControl.getResource("AbstractFaceplate.missingInformation"));
        }
        catch (IOException ex)
        {
            String msg = FabricTreeControl.getResource("AbstractFaceplate.errorWriting");
            // The IOException message is put into the errorWriting resource text.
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
        // Restore is allowed only on a switch discovered by IP address that is in operational
        // state 2.
        Sanbox2 switche = (Sanbox2) fcSwitch;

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
        JOptionPane pane = new JOptionPane(msg, JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);
        JDialog dlg = pane.createDialog(SbmUtilities.getFrame(this), title);
        dlg.setResizable(false);
        dlg.setVisible(true);
        // getValue is null when the dialog is closed without a choice. Only an Integer equal to
        // OK_OPTION resets.
        Object val = pane.getValue();
        if (val == null) return;
        if (val instanceof Integer
            && ((Integer) val).intValue() == JOptionPane.OK_OPTION)
        {
            // The flag is raised before the reset request is sent.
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

        if (zones.getCurrentWithSwitch())
            return zones.getZoningMergeDiff();
        return false;
    }

    /**
     * Zoning needs a Sanbox2 whose overall status is not 4, a zoning database current with the
     * switch, and write access.
     */
    public boolean zoningAllowed()
    {
        if (fcSwitch instanceof Sanbox2
            && fcSwitch.getOverallStatus() != 4
            && ((Sanbox2) fcSwitch).getEportZoningDb().getCurrentWithSwitch()
            && !fcSwitch.isReadOnly())
            return true;
        return false;
    }

    /**
     * Same gates as zoningAllowed, but on the security database; the final answer comes from
     * enableSecurity().
     */
    public boolean securityAllowed()
    {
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
            // ZoningConfigDialog takes a list of switches; here it holds just this one.
            Vector vec = new Vector();
            vec.add(switche);
            ZoningConfigDialog dlg = new ZoningConfigDialog(frame, vec);
            dlg.setVisible(true);
            dlg.clearReferences();
        }
        catch (IllegalArgumentException ex)
        {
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

        // After a zoning read error, only an explicit Yes continues to the editor.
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

            // With a merge difference on a switch that has zoning contexts, Yes edits the saved
            // zone set and No keeps the E_Port zoning database.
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
            // The dialog gets the result of clone() rather than the zone database held by the
            // switch. Jupiter is tested before Sanbox2 so that it keeps its own help file even if
            // it also matches Sanbox2.
            dlg = ZoningDialog.zoningDialogFactory(frame, fabric, switche, (Zones)zones2use.clone(), true, savedZoneSetUsed);
            if (switche instanceof Jupiter) {
                dlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.zoningDialogSanbox8000Help"));
            } else if (switche instanceof Sanbox2) {
                dlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.zoningDialogSanbox2Help"));
            }


            dlg.setVisible(true);
            // The switch link is dropped once the dialog returns, before the remaining references
            // are cleared.
            dlg.setSwitch(null);

            dlg.clearReferences();
        }
        catch (IllegalArgumentException ex)
        {
            // The stack trace is printed, and the user message is deferred until the current event
            // finishes.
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
            SecurityConfigDialog dlg = new SecurityConfigDialog(frame, switche);
            dlg.setVisible(true);
        }
        catch (IllegalArgumentException ex)
        {
            SwingUtilities.invokeLater(
                    new DisplayMessageRunnable(FabricTreeControl.getResource("AbstractFaceplate.missingInformation")));
        }
    }
}
