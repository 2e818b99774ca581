package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.switchAttributes.SwitchAttribute;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Shows live device status while devices are cabled; the Next button stays disabled while any
 * attached device has the wrong type.
 */
public class ConnectDevicesPanel extends WizardPanel implements
        ChassisEventListener {

    private String title = FabricTreeControl
            .getResource("CfgWiz.ConnectDevsTtl");

    private ConfigWizard cfgWiz;

    protected MiniFaceplatePanel faceplatePanel = new MiniFaceplatePanel();

    // Formats for various kinds of device status messages.
    // A message element can be:
    // any non-null value,
    // null (the item is ignored entirely).
    //
    // {0} # of devices (Integer)
    // {1} list of device port #'s (String)
    // {2} last port # (String)
    protected String hostsFmt;

    protected String hostsErrFmt;

    protected String storageFmt;

    protected String storageErrFmt;

    protected String ePortsFmt;

    protected String unknownDevsFmt;

    // Message item formats. Each item comes from a formatted device port list.
    //
    // {0} Storage|Hosts msg (String)
    // {0} Storage|Hosts error msg (String)
    // {0} Misc msg (String)
    protected MessageFormat msgItemFmt;

    protected MessageFormat errItemFmt;

    // Format for a final status message.
    //
    // {0} list of message items. (String)
    protected String statusMsgFmt;

    protected JEditorPane statusMsg;

    protected JScrollPane statusPane;

    private boolean islPopupShown;

    private KeepAlive keepAlive;

    protected Sanbox2 theSwitch;

    public static final int KEEPALIVE_TIMEOUT = 2000; // ms

    public ConnectDevicesPanel(ConfigWizard cfgWiz, Sanbox2 theSwitch) {
        super(cfgWiz, theSwitch);
        this.cfgWiz = cfgWiz;
        buildPanel();
    }

    public void buildPanel() {
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        // Add the title and description labels.
        String labelStr = FabricTreeControl.getResource("CfgWiz.connectDevsTtl");
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        add(new JLabel(labelStr), c);

        c.fill = GridBagConstraints.HORIZONTAL;
        labelStr = FabricTreeControl.getResource("CfgWiz.connectDevsInstr");
        c.insets = new Insets(16, 8, 0, 0);
        add(new QMultiLineLabel(this, labelStr), c);
        // Reset the insets so the later rows do not inherit the description's indent.
        c.insets = new Insets(0, 0, 0, 0);

        // Add the faceplate and feedback panel.
        // We want the faceplate to float above the feedback area.
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        add(makeFeedbackPanel(), c);

        initFormats();
    }

    private void initFormats() {
        storageFmt = FabricTreeControl.getResource("CfgWiz.storageFmt");
        storageErrFmt = FabricTreeControl.getResource("CfgWiz.storageErrFmt");
        hostsFmt = FabricTreeControl.getResource("CfgWiz.hostsFmt");
        hostsErrFmt = FabricTreeControl.getResource("CfgWiz.hostsErrFmt");
        ePortsFmt = FabricTreeControl.getResource("CfgWiz.ePortFmt");
        unknownDevsFmt = FabricTreeControl.getResource("CfgWiz.unknownDevsFmt");

        // Setup format strings for the various status messages. The general
        // string specifies the order of the list items, etc.
        String listItem = FabricTreeControl.getResource("CfgWiz.msgItemFmt");
        msgItemFmt = new MessageFormat(listItem);
        listItem = FabricTreeControl.getResource("CfgWiz.errItemFmt");
        errItemFmt = new MessageFormat(listItem);
        statusMsgFmt = FabricTreeControl.getResource("CfgWiz.statusMsgFmt");
    }

    private JPanel makeFeedbackPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        faceplatePanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 8, 8));
        panel.add(faceplatePanel, BorderLayout.NORTH);

        statusMsg = new JEditorPane();
        statusMsg.setBackground(getBackground());
        statusMsg.setEditable(false);
        statusMsg.setContentType("text/html");
        Insets margins = statusMsg.getMargin();
        margins.right += 32;
        statusMsg.setMargin(margins);

        statusPane = new JScrollPane(statusMsg);
        statusPane.setBorder(BorderFactory.createEmptyBorder());
        panel.add(statusPane, BorderLayout.CENTER);

        // Use a lowered bevel border to resemble a text component.
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createEmptyBorder(12, 0, 0, 0), BorderFactory
                .createLoweredBevelBorder()));

        return panel;
    }

    public void fillPanel() {
        if (theSwitch != null)
            theSwitch.removeChassisEventListener(this);

        theSwitch = cfgWiz.getTheSwitch();
        // Set up the keepAlive to ensure that our session is active.
        keepAlive = new KeepAlive();
        // Pings the chassis at once and then every 2000 ms until savePanel cancels it. Each call
        // to fillPanel schedules a new task.
        cfgWiz.timer.schedule(keepAlive, 0, KEEPALIVE_TIMEOUT);

        faceplatePanel.setSwitch(theSwitch, true);
        int[] expectedTypes = cfgWiz.getZoningOpt().getExpectedDeviceTypes();
        faceplatePanel.setExpectedAttachTypes(expectedTypes);
        // Cleared on each visit, so the ISL warning can appear once per visit.
        islPopupShown = false;

        // The listener goes on before the refresh requests below, so their result events are not
        // missed.
        theSwitch.addChassisEventListener(this);
        theSwitch.registerForSwitchPingOnly(false);

        // Update to the initial display.

        updateStatus();
        theSwitch.requestNameServerUpdate();
        theSwitch.updatePortStates();
    }

    /**
     * Requires that fillPanel has already run; keepAlive is null until it does.
     */
    public void savePanel() {
        keepAlive.cancel();
        theSwitch.removeChassisEventListener(this);
        faceplatePanel.reset();
    }

    /* -------------------------------------------------------------------------
     * From here on we make a status message.
     */

    private void updateStatus() {
        // The list of all devices as the nodes are assigned ports. Whatever is left
        // over aren't accounted for.
        List targetDevs = cfgWiz.getZoningOpt().getTargetPorts();
        List hostDevs = cfgWiz.getZoningOpt().getInitiatorPorts();

        // Ports whose attached device does not match the expected type, and
        // ports with E_Ports or unknown devices.
        List storageErrs = new ArrayList();
        List hostErrs = new ArrayList();
        List ePorts = new ArrayList();
        List unknownDevs = new ArrayList();

        int[] expectedTypes = cfgWiz.getZoningOpt().getExpectedDeviceTypes();
        FCNode nextNode;
        FCPort nextPort;
        Integer nextPortNum;
        // Iterate through the ports, sorting the nodes as we process.
        for (nextPort = theSwitch.getFirstPort(); nextPort != null; nextPort = theSwitch
                .getNextPort(nextPort)) {
            // Boxed as Integer so that List.remove(Object) removes by value; remove(int) would
            // remove by index.
            nextPortNum = new Integer(nextPort.getPortNumber());

            // An eport is not reflected in any node. Port type 7 is an E_Port.
            if (nextPort.getPortStates().getPortType() == 7
                    && !ePorts.contains(nextPortNum)) {
                ePorts.add(nextPortNum);
                // A port is taken from the target list if it is there, and from the host list only
                // if it is not.
                if (targetDevs.remove(nextPortNum) == false)
                    hostDevs.remove(nextPortNum);
                continue;
            }

            // Match the port with its node.
            nextNode = theSwitch.getFirstNode();
            int cmp;
            while (nextNode != null) {
                cmp = nextPortNum.compareTo(new Integer(nextNode
                        .getPortNumber()));

                // Nodes are ordered by port; no node for this port.
                if (cmp < 0)
                    break;
                else if (cmp > 0) {
                    nextNode = theSwitch.getNextNode(nextNode);
                    continue;
                }

                // Otherwise we have a node/port match.
                final int nodeType = nextNode.getTargetInitiator();

                // Type 2 is an unknown device, type 1 a storage target.
                if (nodeType == 2
                        && !unknownDevs.contains(nextPortNum))
                    unknownDevs.add(nextPortNum);
                else if (expectedTypes[nextNode.getPortNumber()] != nodeType) {
                    // Any mismatched type other than storage counts as a host error.
                    if (nodeType == 1
                            && !storageErrs.contains(nextPortNum))
                        storageErrs.add(nextPortNum);
                    else if (!hostErrs.contains(nextPortNum))
                        hostErrs.add(nextPortNum);
                }

                // We've got a match, remove this from the list of unused
                // devices.
                if (targetDevs.remove(nextPortNum) == false)
                    hostDevs.remove(nextPortNum);

                break;
            }
        }

        // Push the updates into the display.
        SwingUtilities.invokeLater(new StatusUpdater(hostDevs, hostErrs,
                targetDevs, storageErrs, ePorts, unknownDevs));
        // Warn about ISL's once.
        if (ePorts.isEmpty() == false && islPopupShown == false) {
            islPopupShown = true;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    showIslWarning();
                }
            });
        }

        // Disable the next button as long as there is a status error.
        boolean canContinue = storageErrs.isEmpty() && hostErrs.isEmpty();
        // The page is found by its title, so the title must match the one this page was registered
        // under.
        cfgWiz.getPage(cfgWiz.getPageIndex(title)).getButtonPanel().nextButton
                .setEnabled(canContinue);
    }

    private void showIslWarning() {
        String islStr = FabricTreeControl.getResource("CfgWiz.islWarning");
        QMultiLineLabel islMsg = new QMultiLineLabel(this,
                islStr, 32);
        String titleStr = FabricTreeControl.getResource("CfgWiz.islWarningTtl");
        JOptionPane optP = new JOptionPane(islMsg,
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
        JDialog dlg = optP.createDialog(this, titleStr);
        // Sizes the components before pack() so that pack() uses those sizes.
        QUIUtils.setSizeOfComponents(dlg.getRootPane().getLayeredPane());
        dlg.pack();
        dlg.show();
    }

    // Use a separate task to update the status so that we don't block the event
    // handler.
    private class StatusUpdater implements Runnable {
        private List hostPorts;

        private List hostErrPorts;

        private List storagePorts;

        private List storageErrPorts;

        private List ePorts;

        private List unknownDevPorts;

        public StatusUpdater(List hostPorts, List hostErrPorts,
                List storagePorts, List storageErrPorts, List ePorts,
                List unknownDevPorts) {
            this.hostPorts = hostPorts;
            this.hostErrPorts = hostErrPorts;
            this.storagePorts = storagePorts;
            this.storageErrPorts = storageErrPorts;
            this.ePorts = ePorts;
            this.unknownDevPorts = unknownDevPorts;
        }

        public void run() {
            // Add each device type to the status message.
            StringBuffer statusBuf = new StringBuffer();
            String statusLine = makeStatusMsg(storagePorts, storageFmt,
                    FabricTreeControl.getResource("CfgWiz.storageFull"));
            appendStatusMsgLine(statusLine, msgItemFmt, statusBuf);
            statusLine = makeStatusMsg(storageErrPorts, storageErrFmt);
            appendStatusMsgLine(statusLine, errItemFmt, statusBuf);

            statusLine = makeStatusMsg(hostPorts, hostsFmt,
                    FabricTreeControl.getResource("CfgWiz.hostsFull"));
            appendStatusMsgLine(statusLine, msgItemFmt, statusBuf);
            statusLine = makeStatusMsg(hostErrPorts, hostsErrFmt);
            appendStatusMsgLine(statusLine, errItemFmt, statusBuf);

            statusLine = makeStatusMsg(unknownDevPorts, unknownDevsFmt);
            appendStatusMsgLine(statusLine, msgItemFmt, statusBuf);

            statusLine = makeStatusMsg(ePorts, ePortsFmt);
            appendStatusMsgLine(statusLine, msgItemFmt, statusBuf);

            // All items go into the one {0} slot of the overall status format.
            statusMsg.setText(MessageFormat.format(statusMsgFmt, statusBuf
                    .toString()));
            // Scrolls back to the top after each rebuild.
            statusMsg.setCaretPosition(0);
        }

        private String makeStatusMsg(List deviceList, String statusFmt) {
            return makeStatusMsg(deviceList, statusFmt, null);
        }

        /**
         * An empty list returns successStr, which can be null; a null message line is dropped
         * later. With [3, 5, 9] formatted as "3, 5, 9", {1} is "3, 5" and {2} is "9". A single
         * device leaves {2} null.
         */
        private String makeStatusMsg(List deviceList, String statusFmt,
                String successStr) {
            int nDevs = deviceList.size();
            if (nDevs == 0)
                return successStr;
            String devList = StringUtilities.listToString(deviceList);
            String lastDev = null;
            if (nDevs > 1) {
                // We assume that the list elements (port#'s) are comma separated.
                int commaPos = devList.lastIndexOf(',');
                // The +2 skips both the comma and the space after it, so the list text must use ",
                // " between items.
                lastDev = devList.substring(commaPos + 2);
                devList = devList.substring(0, commaPos);
            }
            return MessageFormat.format(statusFmt, new Object[] {
                    new Integer(nDevs), devList, lastDev });
        }

        private void appendStatusMsgLine(String msg, MessageFormat msgFmt,
                StringBuffer msgBuf) {
            // A null message adds nothing, so empty lists without a success string are left out of
            // the status.
            if (msg != null)
                msgFmt.format(new Object[] { msg }, msgBuf, null);
        }
    } // end StatusUpdater class

    /*
     * Receive an event from the switch.
     */
    public void receiveEvent(ChassisEvent event) {
        switch (event.getEventType()) {
        case 219:
        case 269:
        case 434: {
            // Failed requests leave the display as it was.
            if (event.isSuccessful())
                updateStatus();
            break;
        }

        // Refresh the name server and port states.
        case 245: {
            theSwitch.requestNameServerUpdate();
            theSwitch.updatePortStates();
            break;
        }
        case 379: {
            // The event value is a SwitchAttribute, and only its own inner event decides whether
            // it is updated.
            SwitchAttribute nsTs = (SwitchAttribute) event.getValue();
            switch (nsTs.getEvent()) {
            case 219:
            case 269: {
                nsTs.update();
                break;
            }
            }
            break;
        }
        }
    }

    /*
     * Periodically pings the chassis and updates the session timestamp to keep
     * the session active.
     */
    private class KeepAlive extends TimerTask {
        /**
         * Runs on the wizard timer's thread, not on the Swing thread.
         */
        public void run() {
            theSwitch.pingChassis();
            theSwitch.updateSessionTs();
        }
    } // end KeepAlive
}
