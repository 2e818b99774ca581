/*
 * Modal dialog that runs a Fibre Channel route trace between two fabric ports through a switch
 * that supports it, and prints the hops that switch reports. show(Fabric) picks the switch, builds
 * a device list and fills the source and destination combo boxes with either port WWNs or port
 * addresses, as the radio buttons choose. Pressing Trace captures both selections, adds the dialog
 * as a chassis listener and asks the switch for trace notifications. receiveEvent sends the trace
 * once registration is confirmed and renders the result when the notification comes back. close()
 * undoes the registration and forgets the switch, so each showing must go through show(Fabric)
 * again.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.DeviceList;
import com.rennemex.device.fcfabric.DeviceNode;
import com.rennemex.device.fcfabric.FCTraceResult;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.PortAddrListItem;
import com.rennemex.ui.PortWwnListItem;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QLabel;
import com.rennemex.ui.QRadioButton;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Receives chassis events from traceSw between trace() and close(); every result and error goes to
 * resultsTxt, which is cleared on show, on each trace and on close.
 */
public class FcTraceRouteDialog extends QDialog 
implements ChassisEventListener {

    /**
     * Resolved once for the class from the resource bundle.
     */
    private static final String title
        = FabricTreeControl.getResource("FcTraceRouteDialog.title");

    /**
     * Switch to trace on.
     */
    private Sanbox2 traceSw;

    /**
     * Fabric associated with traceSw.
     */
    private Fabric fabric;

    // Controls
    private QLabel srcLbl
        = new QLabel(FabricTreeControl.getResource("FcTraceRouteDialog.srcLbl"));
    private QLabel destLbl
        = new QLabel(FabricTreeControl.getResource("FcTraceRouteDialog.destLbl"));
    /**
     * Created in initControls during layout, not at field initialization, so these are null until
     * the constructor's layoutDialog call has run.
     */
    protected QRadioButton srcPortWwnBtn;
    protected QRadioButton srcPortAddrBtn;
    protected QRadioButton destPortWwnBtn;
    protected QRadioButton destPortAddrBtn;
    private ButtonGroup srcTypeBtns = new ButtonGroup();
    private ButtonGroup destTypeBtns = new ButtonGroup();
    /**
     * A JComboBox built with no arguments uses a DefaultComboBoxModel, which fillComboBox casts
     * its model to.
     */
    protected JComboBox srcCombo = new JComboBox();
    protected JComboBox destCombo = new JComboBox();
    /**
     * True when the source combo lists port addresses, false for WWNs; starts false to match the
     * WWN button selected in initControls, and only PortTypeActionListener changes it.
     */
    protected boolean srcIsAddr;
    /**
     * Same rule as srcIsAddr, for the destination combo.
     */
    protected boolean destIsAddr;
    private PortTypeActionListener typeListener 
    = new PortTypeActionListener();
    private QLabel maxHopsLbl
        = new QLabel(FabricTreeControl.getResource("FcTraceRouteDialog.maxHopsLbl"));
    /**
     * Holds Integer items 1 to 32; receiveEvent casts the selection back to Integer.
     */
    private JComboBox maxHops;
    private JTextArea resultsTxt;
    private QButton traceBtn;
    private QButton closeBtn;

    /**
     * Copies of the selected source and destination objects.
     */
    private Object traceSrc;
    /**
     * Set by trace() and read in receiveEvent once registration is confirmed; each holds a combo
     * item itself, a PortWwnListItem or a PortAddrListItem.
     */
    private Object traceDest;

    /**
     * Rebuilt from the fabric's switches on every show(Fabric); fillComboBox reads its device
     * nodes, so show must run before any refill.
     */
    private DeviceList devList;


    /**
     * Builds no controls and no layout, and maxHops stays null; only the Frame constructor yields
     * a usable dialog.
     */
    private FcTraceRouteDialog() {
    }

    public FcTraceRouteDialog(Frame owner) {
        super(owner, true);

        // Max hops [1,32]
        Vector hopsVec = new Vector(32);
        // Example: the loop adds 1 through 32, and initControls then selects the last item, so the
        // default maximum is 32 hops.
        for (int i = 1; i <= 32; ++i) {
            hopsVec.add(new Integer(i));
        }
        maxHops = new JComboBox(hopsVec);

        // Runs here because fillComboBox, setTraceBtn and the listeners all use controls it
        // creates; the combo boxes stay empty until show(Fabric).
        layoutDialog();
    }


    // ============================================================
    //                 Layout Methods
    // ============================================================

    protected void layoutDialog() {
        setTitle(title);
        Container c = getContentPane();

        c.setLayout(new BorderLayout());

        // createControlPanel runs first because it calls initControls, which creates the radio
        // buttons that the panel lays out.
        c.add(createControlPanel(), BorderLayout.NORTH);
        c.add(createResultsPanel(), BorderLayout.CENTER);
        c.add(createButtonPanel(), BorderLayout.SOUTH);

        // pack sets the size from the panels' preferred sizes before the dialog is centered.
        pack();
        QUIUtils.center(this);
    }


    private JPanel createControlPanel() {
        initControls();

        // Layout the controls.
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        // The grid is built row by row: inner cells use gridwidth 1 and the last cell of a row
        // uses REMAINDER to end it, while weightx 1.0 lets the combo boxes and trailing fillers
        // take any extra width.
        g.anchor = GridBagConstraints.NORTHWEST;

        // Source Label
        g.gridwidth = 1;
        g.fill = GridBagConstraints.NONE;
        g.insets = new Insets(0, 0, 3, 11);
        p.add(srcLbl, g);

        // Source combo box
        g.weightx = 1.0D;
        g.insets = new Insets(0, 0, 3, 0);
        g.fill = GridBagConstraints.HORIZONTAL;
        g.gridwidth = GridBagConstraints.REMAINDER;
        p.add(srcCombo, g);

        // Filler
        g.weightx = 0.0D;
        g.gridwidth = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.insets = new Insets(0, 0, 11, 11);
        // This empty panel sits in the label column, so the radio buttons line up under the combo
        // box rather than under the label.
        p.add(new JPanel(), g);

        // Source port type
        g.gridwidth = 1;
        g.weightx = 0.0D;
        g.fill = GridBagConstraints.NONE;
        g.insets = new Insets(0, 0, 11, 11);
        p.add(srcPortWwnBtn, g);
        g.insets = new Insets(0, 0, 11, 0);
        p.add(srcPortAddrBtn, g);

        // Filler
        g.gridwidth = GridBagConstraints.REMAINDER;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1.0D;
        p.add(new JPanel(), g);

        // Dest Label
        g.weightx = 0.0D;
        g.gridwidth = 1;
        g.fill = GridBagConstraints.NONE;
        g.insets = new Insets(0, 0, 3, 11);
        p.add(destLbl, g);

        // Destination (WWN or Addr)
        g.weightx = 1.0D;
        g.insets = new Insets(0, 0, 3, 0);
        g.fill = GridBagConstraints.HORIZONTAL;
        g.gridwidth = GridBagConstraints.REMAINDER;
        p.add(destCombo, g);

        // Filler
        g.weightx = 0.0D;
        g.gridwidth = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.insets = new Insets(0, 0, 11, 11);
        p.add(new JPanel(), g);

        // Destination port type
        g.weightx = 0.0D;
        g.fill = GridBagConstraints.NONE;
        g.insets = new Insets(0, 0, 11, 11);
        g.gridwidth = 1;
        p.add(destPortWwnBtn, g);
        p.add(destPortAddrBtn, g);

        // Filler
        g.insets = new Insets(0, 0, 11, 0);
        g.gridwidth = GridBagConstraints.REMAINDER;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1.0D;
        p.add(new JPanel(), g);

        // Maximum hop count
        g.gridwidth = 2;
        g.weightx = 0.0D;
        g.insets = new Insets(0, 0, 0, 11);
        g.fill = GridBagConstraints.NONE;
        p.add(maxHopsLbl, g);
        g.gridwidth = 1;
        g.insets = new Insets(0, 5, 0, 0);
        p.add(maxHops, g);

        // Filler
        g.gridwidth = GridBagConstraints.REMAINDER;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1.0D;
        p.add(new JPanel(), g);

        p.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
        return p;
    }

    private void initControls() {
        String txt;

        // Source Port WWN radio button
        txt = FabricTreeControl.getResource("FcTraceRouteDialog.srcWwnBtn");
        srcPortWwnBtn = new QRadioButton(txt);
        srcPortWwnBtn.addActionListener(typeListener);

        // Source Port Address radio button
        txt = FabricTreeControl.getResource("FcTraceRouteDialog.srcAddrBtn");
        srcPortAddrBtn = new QRadioButton(txt);
        srcPortAddrBtn.addActionListener(typeListener);

        // Group the radio buttons and select one.
        srcTypeBtns.add(srcPortWwnBtn);
        srcTypeBtns.add(srcPortAddrBtn);
        // Selecting WWN matches srcIsAddr's initial false; setting the selection through the group
        // fires no ActionEvent, so no refill runs here.
        srcTypeBtns.setSelected(srcPortWwnBtn.getModel(), true);

        // Source label and combo box
        srcLbl.setLabelFor(srcCombo);
        // Each combo's action events re-evaluate the Trace button, including those fired while
        // fillComboBox replaces the items.
        srcCombo.addActionListener(new SrcDestActionListener());

        // Destination Port WWN radio button
        txt = FabricTreeControl.getResource("FcTraceRouteDialog.destWwnBtn");
        destPortWwnBtn = new QRadioButton(txt);
        destPortWwnBtn.addActionListener(typeListener);

        // Destination Port Address radio button
        txt = FabricTreeControl.getResource("FcTraceRouteDialog.destAddrBtn");
        destPortAddrBtn = new QRadioButton(txt);
        destPortAddrBtn.addActionListener(typeListener);

        // Group the radio buttons and select one.
        destTypeBtns.add(destPortWwnBtn);
        destTypeBtns.add(destPortAddrBtn);
        destTypeBtns.setSelected(destPortWwnBtn.getModel(), true);

        // Destination label and combo box
        destLbl.setLabelFor(destCombo);
        destCombo.addActionListener(new SrcDestActionListener());

        // Max hop count
        maxHopsLbl.setLabelFor(maxHops);
        // Item count minus one selects the largest value, 32.
        maxHops.setSelectedIndex(maxHops.getItemCount()-1);
    }


    private JPanel createResultsPanel() {
        JPanel p = new JPanel(new BorderLayout());

        resultsTxt = new JTextArea(10, 50);
        Color bkColor = resultsTxt.getBackground();
        resultsTxt.setEditable(false);
        // Re-applies the background read before setEditable(false), so the read-only area keeps
        // the colour it had while editable.
        resultsTxt.setBackground(bkColor);
        resultsTxt.setMargin(new Insets(1, 4, 1, 4));
        // A monospaced font keeps the padded hop columns from handleResult aligned.
        resultsTxt.setFont(new Font("Monospaced", Font.PLAIN, 12));

        JScrollPane scroll = new JScrollPane(resultsTxt);
        p.add(scroll, BorderLayout.CENTER);

        p.setBorder(BorderFactory.createEmptyBorder(11, 12, 0, 11));
        return p;
    }

    private JPanel createButtonPanel() {
        traceBtn = new QButton(new TraceButtonAction());
        closeBtn = new QButton(new CloseButtonAction());
        setContextHelpFile
        (QHelpUtilities.getResource("QDialog.fcTraceRouteDialogHelp"));

        // Display the buttons.          
        QButton buttons[] = {traceBtn, closeBtn, helpContextButton};
        return QUIUtils.createCmdBtnPanel(buttons);
    }

    /**
     * Rebuilds theCombo from devList as sorted address items or WWN items and tries to carry the
     * selection across a change of kind: a selected WWN maps to the address of the device with
     * that WWN, and a selected address maps to that device's WWN. When the old selection is
     * already of the new kind, selItem stays null and the first sorted item ends up selected.
     */
    protected void fillComboBox(JComboBox theCombo, boolean showingAddr) {
        int i;
        PortAddrListItem addrItem;
        PortWwnListItem wwnItem;

        Object selItem = null;
        DefaultComboBoxModel model 
            = (DefaultComboBoxModel)theCombo.getModel();
        PortAddrListItem selAddr = null;
        PortWwnListItem selWwn = null;

        // Find the current selected item.
        Object o = model.getSelectedItem();
        // At most one of selWwn and selAddr is set; with an empty combo both stay null and no
        // selection is carried over.
        if (o instanceof PortWwnListItem) {
            selWwn = (PortWwnListItem)o;
        } else if (o instanceof PortAddrListItem) {
            selAddr = (PortAddrListItem)o;
        }

        // Create a new master list.
        Vector v = new Vector();

        int devCount;
        DeviceNode dev;

        // The outer loop scans the device list twice; the contains checks, which rely on the
        // items' equals, keep the second pass from adding entries again, so each address or WWN
        // appears once.
        for (i = 0; i != 2; ++i) {
            devCount = devList.getDeviceNodeCount();
            for (int devIdx = 0; devIdx != devCount; ++devIdx) {
                dev = devList.getDeviceNode(devIdx);
                // Null device nodes are skipped.
                if (dev != null) {
                    if (showingAddr) {
                        addrItem 
                        = new PortAddrListItem(dev.getFcAddress());
                        if (!v.contains(addrItem)) {
                            v.add(addrItem);
                        }
                        // Example: if WWN W was selected and the device with WWN W has address A,
                        // the new PortAddrListItem for A becomes selItem.
                        if (selWwn != null) {
                            if (dev.getPortWorldWideName()
                                .equals(selWwn.getWwn())) {
                                selItem = addrItem;
                            }
                        }                   
                    } else {
                        wwnItem = new PortWwnListItem(
                                dev.getPortWorldWideName());
                        if (!v.contains(wwnItem)) {
                            v.add(wwnItem);
                        }
                        if (selAddr != null) {
                            if (dev.getFcAddress() == selAddr.getFcAddr()) {
                                selItem = wwnItem;
                            }
                        }
                    }
                }
            }
        }

        // Sorting needs the items to be mutually comparable; the list holds items of one kind
        // only.
        Collections.sort(v);

        // Set the combo box contents.
        model.removeAllElements();
        for (Iterator it = v.iterator(); it.hasNext(); ) {
            o = it.next();
            theCombo.addItem(o);
        }
        // A mapped item, when found, replaces that default first-item selection.
        if (selItem != null) {
            model.setSelectedItem(selItem);
        }

        // Enablement is rechecked because a refill can leave a combo empty, for example when the
        // fabric has no devices.
        setTraceBtn();
    }


    // ============================================================
    //                 Functional Methods
    // ============================================================

    protected void setTraceBtn() {
        // Requires at least one item in each combo; it does not check that source and destination
        // differ.
        traceBtn.setEnabled(srcCombo.getItemCount() >= 1
        && destCombo.getItemCount() >= 1);
    }

    /**
     * Runs on the thread started by TraceButtonAction and sends no trace itself: it captures the
     * selections and requests registration, and receiveEvent calls fcTraceRoute when the
     * registration reply arrives. The Trace button stays disabled until a notification or a failed
     * request re-enables it.
     */
    protected void trace() {
        traceBtn.setEnabled(false);

        // Save the source/dest info.
        traceSrc = srcCombo.getSelectedItem();
        traceDest = destCombo.getSelectedItem();

        // Listen for responses from the switch.
        traceSw.addChassisEventListener(this);
        traceSw.registerForFcTraceNotification(true);

        // Clear the results box.
        resultsTxt.setText("");
    }

    /**
     * Reverses trace()'s listener and registration even when no trace ran, then drops the switch
     * and fabric references; hiding is queued with invokeLater so it runs on the event thread
     * after this handler returns.
     */
    protected void close() {
        traceSw.removeChassisEventListener(this);
        traceSw.registerForFcTraceNotification(false);
        traceSw = null;
        fabric = null;

        resultsTxt.setText("");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                hide();
            }
        });
    }

    /**
     * Throws IllegalArgumentException for a null fabric or one whose getFcTraceRouteSwitch returns
     * null, before any field changes. Each call rebuilds devList from the fabric's current
     * switches and refills both combos with the current WWN or address choice, so reopening shows
     * a fresh device set.
     */
    public void show(Fabric newFab) {

        if (newFab == null) {
            throw new IllegalArgumentException("null Fabric");
        }

        // Find a FcTraceRoute-capable switch in the fabric.
        Sanbox2 newSw = newFab.getFcTraceRouteSwitch();
        if (newSw == null) {
            throw new IllegalArgumentException(
            "No switches support FC TraceRoute");
        }

        traceSw = newSw;
        fabric = newFab;

        // devList must be assigned before the fillComboBox calls below, which read it.
        devList = new DeviceList(fabric);
        devList.updateDeviceList(fabric.getSwitches());

        // Fill the device combo boxes.
        fillComboBox(srcCombo, srcIsAddr);
        fillComboBox(destCombo, destIsAddr);

        // Clear the results box.
        resultsTxt.setText("");

        super.show();
    }

    /**
     * Blocks the inherited no-argument show so every display goes through show(Fabric) and has a
     * switch and device list.
     */
    public void show() {
        throw new UnsupportedOperationException(
            "Use show(Fabric newFab).");
    }

    /**
     * Only hiding passes through; setVisible(true) throws for the same reason as show().
     */
    public void setVisible(boolean val) {
        if (val) {
            throw new UnsupportedOperationException(
                "Use show(Fabric newFab).");
        }
        super.setVisible(val);
    }

    /**
     * Dispatches on event type: the request-complete event matters only on failure, the
     * notification carries the FCTraceResult, and the registration event starts the actual trace.
     * Any other event type is ignored.
     */
    public void receiveEvent(ChassisEvent ce) {

        switch (ce.getEventType()) {
        case 0x1C7: // Request complete event.
            // Successful request-complete events are ignored; a failure stops notifications,
            // appends the translated error and re-enables Trace so the user can retry.
            if (!ce.isSuccessful()) {
                // Notification not successful
                traceSw.registerForFcTraceNotification(false);
                String fmt = FabricTreeControl.getResource(
                    "FcTraceRouteDialog.errorFmt");
                String reason = FabricTreeControl.translateErrorType(
                    ce.getErrorType());
                resultsTxt.append(StringUtilities.formatString1(
                    fmt, reason));
                traceBtn.setEnabled(true);
            }
            break;

        case 0x1C8: // Notification
            // Get the result information and stop listening.
            traceSw.registerForFcTraceNotification(false);
            handleResult((FCTraceResult)ce.getValue());
            traceBtn.setEnabled(true);
            break;

        case 0x1CA:    // Registration for trace notification
            if (ce.isSuccessful()) {
                String result = (String)ce.getValue();
                // The registration reply is a string, and the trace is sent only when it contains
                // "Reg.True"; otherwise nothing is sent and the Trace button stays disabled.
                int regTrueIdx = result.indexOf("Reg.True");
                if (regTrueIdx != -1) {

                    // Registered; start the trace.
                    int maxHopCount = ((Integer)maxHops.getSelectedItem()).intValue();
                    // Chooses the fcTraceRoute overload from the kinds of the items captured by
                    // trace(), since the kind buttons may have changed after Trace was pressed.
                    boolean srcIsAddr = traceSrc instanceof PortAddrListItem;
                    boolean destIsAddr = traceDest instanceof PortAddrListItem;
                    // Example: a WWN source with an address destination gives srcIsAddr false and
                    // destIsAddr true, so the differing-types branch calls fcTraceRoute(wwn,
                    // fcAddr, hops).
                    if (destIsAddr == srcIsAddr) {
                        // Source and dest types are the same.
                        if (destIsAddr) {
                            traceSw.fcTraceRoute(
                                (((PortAddrListItem)traceSrc).getFcAddr()), 
                                (((PortAddrListItem)traceDest).getFcAddr()),
                                maxHopCount);
                        } else {
                            traceSw.fcTraceRoute(
                                (((PortWwnListItem)traceSrc).getWwn()), 
                                (((PortWwnListItem)traceDest).getWwn()),
                                maxHopCount);
                        }
                    } else {
                        // Differing types.
                        if (destIsAddr) {
                            traceSw.fcTraceRoute(
                                (((PortWwnListItem)traceSrc).getWwn()), 
                                (((PortAddrListItem)traceDest).getFcAddr()),
                                maxHopCount);
                        } else {
                            traceSw.fcTraceRoute(
                                (((PortAddrListItem)traceSrc).getFcAddr()), 
                                (((PortWwnListItem)traceDest).getWwn()),
                                maxHopCount);
                        }
                    }
                }
            }
            break;
        default:
            break;
        }           
    }

    /**
     * Appends a success line or a translated error line and a blank line, then three lines per
     * hop: index, switch WWN or nickname and domain ID, then the in port and out port lines, each
     * indented eight spaces. Hops are listed whether or not the trace succeeded.
     */
    private void handleResult(FCTraceResult res) {
        if (res.wasSuccessful()) {
            String success = FabricTreeControl.getResource(
            "FcTraceRouteDialog.success");
            resultsTxt.append(success);
        } else {
            String fmt = FabricTreeControl.getResource(
            "FcTraceRouteDialog.errorFmt");
            String error = FabricTreeControl.translateErrorType(
                res.getError());
            String msg = StringUtilities.formatString1(
                fmt, error);
            resultsTxt.append(msg);
        }
        resultsTxt.append("\n\n");

        String fmt;
        Object[] args;
        int idx = 0;
        FCTraceResult.FCTraceHop hop;
        String idxStr;
        String domainStr;
        for (Iterator it = res.hopIterator(); it.hasNext(); ++idx) {
            hop = (FCTraceResult.FCTraceHop)it.next();

            // Domain ID and WWN
            fmt = FabricTreeControl.getResource("FcTraceRouteDialog.hopSwFmt");
            // Example: the first hop gets idx 0, written as a two-character string, and its domain
            // ID is written as two hex digits.
            domainStr = StringUtilities.padHex(hop.domainId, 2);
            idxStr = StringUtilities.padString(
                String.valueOf(idx), 2, ' ');

            args = new Object[] {
                idxStr,
                hop.switchWwn.nicknameOrDelimit(),
                domainStr};

            resultsTxt.append(StringUtilities.formatString(fmt, args));

            // In port
            fmt = FabricTreeControl.getResource("FcTraceRouteDialog.inPortFmt");

            // Port numbers are padded to three characters so the port lines keep the same width
            // for one- to three-digit ports.
            args = new Object[] {
                StringUtilities.padString(
                    String.valueOf(hop.inPortNum), 3, ' '),
                    hop.inPortWwn.nicknameOrDelimit()
            };
            resultsTxt.append("\n        ");
            resultsTxt.append(StringUtilities.formatString(fmt, args));

            // Out port
            fmt = FabricTreeControl.getResource("FcTraceRouteDialog.outPortFmt");
            args = new Object[] {
                StringUtilities.padString(
                    String.valueOf(hop.outPortNum), 3, ' '),
                    hop.outPortWwn.nicknameOrDelimit()
            };
            resultsTxt.append("\n        ");
            resultsTxt.append(StringUtilities.formatString(fmt, args));
            resultsTxt.append("\n");
        }
    }

    /**
     * Window closing goes to close() and is not passed to the superclass, so it unregisters from
     * the switch just as the Close button does; all other window events take the default path.
     */
    protected void processWindowEvent(WindowEvent we) {
        switch (we.getID()) {
        case WindowEvent.WINDOW_CLOSING:
            close();
            break;
        default: 
            super.processWindowEvent(we);
        break;
        }
    }


    // ============================================================
    //                 Action Listener Classes
    // ============================================================

    private class TraceButtonAction extends AbstractAction {
        public TraceButtonAction() {
            super(FabricTreeControl.getResource("FcTraceDialog.traceBtn"));
        }
        /**
         * trace() runs on a new thread so this handler returns at once; each press starts its own
         * thread.
         */
        public void actionPerformed(ActionEvent ae) {
            // Call into the switch to do the actual work.
            Thread trThread = new Thread() {
                public void run() {
                    trace();
                }
            };
            trThread.start();
        }
    }


    private class CloseButtonAction extends AbstractAction {
        public CloseButtonAction() {
            super(FabricTreeControl.getResource("FcTraceRouteDialog.closeBtn"));
        }

        public void actionPerformed(ActionEvent ae) {
            close();
        }
    }


    private class PortTypeActionListener implements ActionListener {          
        /**
         * Each radio button refills its combo only when the kind actually changes, so clicking the
         * button already selected keeps the current list and selection. The flags stay in step
         * because show(Fabric) refills with them.
         */
        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource() == srcPortAddrBtn) {
                if (!srcIsAddr) {
                    srcIsAddr = true;
                    fillComboBox(srcCombo, srcIsAddr);
                }
            } else if (ae.getSource() == srcPortWwnBtn) {
                if (srcIsAddr) {
                    srcIsAddr = false;
                    fillComboBox(srcCombo, srcIsAddr);
                }
            } else if (ae.getSource() == destPortAddrBtn) {
                if (!destIsAddr) {
                    destIsAddr = true;
                    fillComboBox(destCombo, destIsAddr);
                }
            } else if (ae.getSource() == destPortWwnBtn) {
                if (destIsAddr) {
                    destIsAddr = false;
                    fillComboBox(destCombo, destIsAddr);
                }
            }
        }
    }


    private class SrcDestActionListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            // Any combo action, whether a user selection or a refill, rechecks whether Trace can
            // be enabled.
            setTraceBtn();
        }
    }

}
