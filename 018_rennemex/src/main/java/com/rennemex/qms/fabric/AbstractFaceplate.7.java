package com.rennemex.qms.fabric;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.SwitchPort;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.qms.fabric.security.SecurityDialog;
import com.rennemex.qms.fabric.ui.ChassisUI;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class AbstractFaceplate extends JPanel
    implements MouseListener, ChassisEventListener, ActionListener
{
    class DisplayMessageRunnable implements Runnable {
        Frame frame;
        String msg;
        int msgType = JOptionPane.INFORMATION_MESSAGE;
        JOptionPane pane;
        String title = VendorProperties.getFrameTitle();

        /**
         * The owning frame is looked up when the runnable is built, not when it runs. The title
         * defaults to the vendor frame title.
         */
        public DisplayMessageRunnable(String msg) {
            frame = SbmUtilities.getFrame(AbstractFaceplate.this);
            this.msg = msg;
        }

        public DisplayMessageRunnable(String title,
                                      String message, int msgType)
        {
            this(message);
            this.title = title;
            this.msgType = msgType;
        }

        public void run() {
            // Long messages wrap at 64 characters per line.
            pane = new JOptionPane(msg, msgType) {
                public int getMaxCharactersPerLineCount() {return 64;}
            };
            JDialog dialog = pane.createDialog(frame, title);
            dialog.setResizable(false);
            // Sized before centering, so centering works from the packed size.
            dialog.pack();
            QUIUtils.center( dialog );
            dialog.setVisible(true);
        }
    }

    /** the switch shown by this faceplate */
    Chassis fcSwitch;

    protected  QMenuItem callHomeTestMenuItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.callHomeTest"));
    protected  QMenuItem snmpv3PropertiesItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.snmpv3"));
    protected  QMenuItem portPropertiesItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portProperties"));
    protected  QMenuItem portDiagnosticItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portDiagnostics"));
    protected  QMenuItem portTapItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portTap"));
    protected QMenu enhancedPortTestPopupMenu =
    new QMenu(FabricTreeControl.getResource("AbstractFaceplate.enhancedPortTest"));
    QMenu secondaryCPUMenu = new QMenu(FabricTreeControl.getResource("AbstractFaceplate.secondaryCPUMenu"));

    private QMenu zoningSubMenu =
        new QMenu(FabricTreeControl.getResource("AbstractFaceplate.resolveZoning"));
    private QMenuItem networkPropertiesIpsecMenuItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.networkPropertiesIpsec"));
    private QMenuItem snmpv3PropertiesMenuItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.snmpv3"));
    private QMenuItem editZoningMenuItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.editZoning"));
    private QMenuItem zoningViewMergedDiff =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.zoningViewMergedDiff"));
    private QMenuItem zoningCaptureMerged =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.zoningCaptureMerged"));
    private QMenuItem zoningRestoreSaved =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.zoningRestoreSaved"));
    private QMenuItem zoningCaptureActive =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.zoningCaptureActive"));
    private QMenuItem activateZoneSetMenuItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.activateZoneSet"));
    private QMenuItem activateSecuritySetMenuItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.activateSecuritySet"));
    private QMenuItem deactivateSecuritySetMenuItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.deactivateSecuritySet"));
    private QMenuItem editSecurityMenuItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.editSecurity"));
    private QMenuItem editSecurityConfigMenuItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.editSecurityConfig"));
    private QMenuItem resetPortMenuItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.resetPort"));
    private QMenuItem advPortPropertiesMenuItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.advPortProperties"));
    private QMenuItem portPropertiesMenuItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portProperties"));
    private QMenuItem portDiagnosticMenuItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portDiagnostics"));
    private QMenuItem portTapMenuItem =
        new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.portTap"));
    private QMenu enhancedPortTestMenu =
        new QMenu(FabricTreeControl.getResource("AbstractFaceplate.enhancedPortTest"));

    private QMenuItem showEventsItem =
    new QMenuItem(new ShowEventsAction());

    /** watermark text drawn across the faceplate */
    private TextLayout watermarkTl;

    /**
     * Runnable that repaints the faceplate - meant to be run on Swing
     * event dispatch thread
     */
    class RepaintFaceplateClass implements Runnable {
        public void run() {
            repaint();
        }
    }

    public void doSecurity() {
        Frame frame = SbmUtilities.getFrame(this);
        // Requires fcSwitch to be a Sanbox2. Any other chassis type fails this cast.
        Sanbox2 sw = ((Sanbox2) fcSwitch);
        SecurityModel dataModel = sw.getSecurityDb();
        if (dataModel == null) {
            System.out.println("security model is null");
        }
        try {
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
            // The error dialog is queued on the event dispatch thread, not shown inline.
            SwingUtilities.invokeLater(new DisplayMessageRunnable(FabricTreeControl.getResource("AbstractFaceplate.notAllDataRead")));
        }
    }

    protected String getPowerSupplyStatus() {
        // get the current power supply count
        int count = fcSwitch.getPowerSupplyCount();

        // no power supplies: no status
        if (count == 0)
            return null;

        // Starts at -1 so the first supply's status always wins the max. If count is negative the
        // loop never runs and -1 reaches getPowerSupplyStatusString, which throws.
        int stat = -1;
        int newStat;

        // iterate through the power supply indexes and get status for them
        for (int i = 0; i < count; ++i) {
            newStat = fcSwitch.getPowerSupplyStatus(i);
            // Once the running status is 4, the next supply's status replaces it instead of being
            // maxed in. For statuses {0, 4, 1} the result goes -1, 0, 4, 1 and the overall status
            // is 1.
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
        return Status.toString(fcSwitch.getPowerSupplyStatus(index));
    }

    protected String getStatusStringForPowerSupply(int index) {
        return getPowerSupplyStatusString(fcSwitch.getPowerSupplyStatus(index));
    }

    protected String getPowerSupplyStatusString(int status) {
        switch(status) {
        case 0:
            return FabricTreeControl.getResource("Sanbox2Faceplate.power.ok");

        case 1:
            return FabricTreeControl.getResource("Sanbox2Faceplate.power.warning");

        case 2:
            return FabricTreeControl.getResource("Sanbox2Faceplate.power.failed");

        // Codes 2 and 4 both show as failed. Any other code, including 3 and -1, throws
        // IllegalArgumentException.
        case 4:
            return FabricTreeControl.getResource("Sanbox2Faceplate.power.failed");

        default:
            throw new IllegalArgumentException("status = " + status);
        }
    }

    protected String getFanDirection(int index) {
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

        // Any direction other than 0, 1 or 5 shows as unknown and never throws.
        default:
            dirStr = DeviceUtilities.getResource("Status.unknown");
        }

        return dirStr;
    }

    protected String getFanStatus(int index) {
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

        // Unlike getFanDirectionString, an unexpected code here throws rather than showing
        // unknown. Code 3 is one of them.
        default:
            throw new IllegalArgumentException("status = " + status);
        }

        return statStr;
    }

    /** *************************
     * PortSelectionListeners
     **************************** */
    FaceplateListener faceplateListener;

    void setFaceplateListener(FaceplateListener listener) {
        this.faceplateListener = listener;
    }

    public void fireSelectionChanged() {
        // Only a Sanbox2 notifies the listener and refreshes menu states. Every chassis still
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
        callHomeTestMenuItem.setEnabled(fcSwitch instanceof Sanbox2 &&
            ((Sanbox2)fcSwitch).isCallHomeEnabled());
        networkPropertiesIpsecMenuItem.setEnabled(fcSwitch instanceof Sanbox2 &&
            ((Sanbox2)fcSwitch).enableIpsec());
        snmpv3PropertiesMenuItem.setEnabled(fcSwitch instanceof Sanbox2 &&
            ((Sanbox2)fcSwitch).enableSnmpv3Menu());
        snmpv3PropertiesItem.setEnabled(fcSwitch instanceof Sanbox2 &&
            ((Sanbox2)fcSwitch).enableSnmpv3Menu());
        // Items are enabled in pairs, such as portPropertiesMenuItem with portPropertiesItem. When
        // adding a pair, set both.
        Vector v = this.getSelectedPorts();
        resetPortMenuItem.setEnabled(areInstalledPortsSelected());
        portPropertiesMenuItem.setEnabled(v.size() > 0);
        portPropertiesItem.setEnabled(v.size() > 0);
        portTapMenuItem.setEnabled(v.size() > 0);
        portTapItem.setEnabled(v.size() > 0);
        advPortPropertiesMenuItem.setEnabled(v.size() > 0);
        portDiagnosticMenuItem.setEnabled(areLicensedPortsSelected());
        portDiagnosticItem.setEnabled(areLicensedPortsSelected());
        // On a Thunder chassis, the enhanced port test depends on selected ports on installed
        // blades rather than on licensing.
        if (fcSwitch instanceof Thunder) {
            enhancedPortTestMenu.setEnabled(getSelectedPortsOnInstalledThunderBlades().size() > 0);
            enhancedPortTestPopupMenu.setEnabled(getSelectedPortsOnInstalledThunderBlades().size() > 0);
        } else {
            enhancedPortTestMenu.setEnabled(areLicensedPortsSelected());
            enhancedPortTestPopupMenu.setEnabled(areLicensedPortsSelected());
        }
        // Port binding needs exactly one selected, licensed port.
        portBindingMenuItem.setEnabled(areLicensedPortsSelected() &&
        v.size() == 1 && validPortBindingSelection());
        movePortLicenseMenuItem.setVisible(canHaveMovePortLicenseMenu());
        movePortLicenseItem.setVisible(canHaveMovePortLicenseMenu());

        showEventsItem.setEnabled(SANsurferEventListener.getEventBrowserEnabled());
        secondaryCPUMenu.setEnabled(shouldEnableSecondaryCPUMenu());

        // enable/disable Zoning menu
        editZoningMenuItem.setEnabled(zoningAllowed());
        // The instanceof check guards the cast, so a non-Sanbox2 chassis never has merged zoning
        // enabled.
        boolean enableMergedZoning = (fcSwitch instanceof Sanbox2 &&
        ((Sanbox2)fcSwitch).getEportZoningDb().getZoningMergeDiff());
        zoningCaptureMerged.setEnabled(!fcSwitch.isReadOnly() && enableMergedZoning);
        zoningCaptureActive.setEnabled(!fcSwitch.isReadOnly());
        zoningRestoreSaved.setEnabled(!fcSwitch.isReadOnly() && enableMergedZoning);
        zoningViewMergedDiff.setEnabled(enableMergedZoning);

        // enable/disable these options based on feature set
        zoningCaptureMerged.setVisible(fcSwitch.getFeatureSet().getZoningContextFeature());
        zoningCaptureActive.setVisible(fcSwitch.getFeatureSet().getZoningContextFeature());
        // The restore item and the zoning submenu are always visible. The other zoning items
        // follow the zoning-context feature.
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
        if(fcSwitch instanceof Thunder) {
            final Thunder c = (Thunder)fcSwitch;
            final int secondarySlot = c.getSecondaryCPUSlot();
            // The blade in the secondary CPU slot must be a ThunderBlade. Only Thunder chassis
            // ever enable this menu.
            return ((ThunderBlade)c.getBlade(secondarySlot)).isInstalled();
        } else {
            return false;
        }
    }

    /**
     * Figure out if any ports are licensed or not
     */
    protected boolean areLicensedPortsSelected() {
        Vector v = this.getSelectedPorts();

        // True as soon as one selected port is licensed. False for an empty selection.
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
        // The && order matters: the Sanbox2 cast runs only after the UI and license-scheme checks
        // pass. The menu shows only while some ports are still unlicensed.
        return (ChassisUI.factoryChassisUI(fcSwitch).has(ChassisUI.MovePortMenuItem) &&
                fcSwitch.getFeatureSet().getPortLicenseScheme() ==
                 1 &&
                (((Sanbox2)fcSwitch).getLicensedPortCount() <
                         fcSwitch.getPortCount()));
    }

    /** clean up the popups */
    public void fireCleanup() {
        if (faceplateListener != null)
            faceplateListener.cleanupPopup();
        repaint();
    }

    public void fireStatusChanged() {
        // Menu states are refreshed before the listener hears of the change.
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

    /**
     * When stackTopPanel is set, every repaint, including those from the fire methods, goes to
     * that panel instead of this one.
     */
    public void repaint() {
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
        // Order sets the layering: background first, then supplies, ports, LEDs, and the watermark
        // last so it lies over everything.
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
        getFaceplateIcon().paintIcon(this, g, 0, 0);
    }

    /** paints a set of ports - called from the UI thread */
    protected void paintFcPorts(Graphics g) {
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
        Point p = getPortLocation(port);
        // Ports with no location on this faceplate are skipped.
        if(p == null)
            return;
        // One shared renderer serves every port, so it must be prepared for each port before it
        // paints.
        prepareRenderer(defaultPortRenderer, port);
        defaultPortRenderer.paintIcon(this, g, p.x, p.y);
    }

    protected void paintInternalFcPort(Graphics g, FCPort port) {
        // For an unmanageable internal port only the renderer is prepared. Nothing is drawn for
        // it.
        if ( !port.isManageable() ) {
            defaultPortRenderer.prepareUnmanageableRenderer(port, 0);
        } else {
            paintExternalFcPort(g, port);
        }

    }

    /** power supplies are rendered a different size than ports */
    protected void paintPowerSupplies(Graphics g) {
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
        // Holds the list's lock while iterating, so other code synchronizing on the same list
        // cannot change it mid-loop.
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
        // wmLock is the same lock setWatermark holds while replacing the layout.
        synchronized(wmLock) {
            if((tl = watermarkTl) == null)
                return;
        }

        if(watermarkTl != null) {
            Graphics2D g2 = (Graphics2D)g;
            Dimension faceplateSize = this.getSize();
            int xStep = 50;
            int yStep = 50;

            // ascent holds the layout's bounds width and lead its height, despite the names.
            float ascent = (float)watermarkTl.getBounds().getWidth();
            float lead = (float)watermarkTl.getBounds().getHeight();
            Paint oldPaint = g2.getPaint();
            g2.setPaint(DEF_WATERMARK_COLOR);
            g2.rotate(Math.toRadians(45.0f),
                faceplateSize.width/2, faceplateSize.height/2);
            // tile the text diagonally, shifting each row left by half a text width
            int x = 1;
            // The canvas is rotated 45 degrees about its centre. Rows therefore start at minus the
            // width so the tilted text still reaches the corners. The row step is the text height
            // plus 50 and the column step the text width plus 50. For text 100 wide and 20 high,
            // the first row draws at x = 1, 151, 301 and so on, and the next row starts at -49.
            for(int y = -faceplateSize.width; y < faceplateSize.width; y = (int)(y + (lead + (float)yStep))) {
                for(int xPos = x; xPos < faceplateSize.width; xPos = (int)(xPos + (ascent + (float)xStep)))
                    watermarkTl.draw(g2, xPos, y);
                x = (int)((float)x - ascent / 2.0f);
            }
            // Undoes the rotation about the same centre and restores the paint, so anything
            // painted after this sees the original transform and paint.
            g2.rotate(Math.toRadians(-45.0f),
                faceplateSize.width/2, faceplateSize.height/2);
            g2.setPaint(oldPaint);
        }
    }

    public void setWatermark(String watermark) {
        synchronized(wmLock) {
            if(watermark == null) {
                watermarkTl = null;
                return;
            }
            // Fixed bold 12-point SansSerif. The render context has no transform, antialiasing or
            // fractional metrics, so bounds do not depend on the screen. A null watermark clears
            // it.
            watermarkTl = new TextLayout(watermark, new Font("SansSerif", Font.BOLD, 12),
                                        new FontRenderContext(null, false, false));
        }
    }

    protected int getPortDirection(int port) {
        // A subclass that needs port directions must override this. The default always throws.
        throw new UnsupportedOperationException(getClass().getName() +
                                      ": need to override getPortDirection()");
    }

    /**
     * Hook for subclasses. This base class ignores the count.
     */
    protected void setPortCount(int portCount) {
        //nothing
    }

    /**
     * Counts the registered port areas, not the switch's ports. It is 0 before the area set
     * exists.
     */
    public int getPortCount() {
        if (portAreaSet == null)
            return 0;
        else
            return portAreaSet.size();
    }

    protected void setPortArea(SwitchPort port, int x, int y, int width, int height) {
        PortTooltipArea area =
            new PortTooltipArea(x, y, width, height, port);
        // Each call registers both a hit area and its tooltip, and getPortCount counts these
        // areas.
        portAreaSet.add(area);
        addTooltip(area);
    }

}
