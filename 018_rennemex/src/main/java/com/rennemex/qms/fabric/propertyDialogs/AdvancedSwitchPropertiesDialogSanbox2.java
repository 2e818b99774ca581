/*
 * Shows a Swing dialog for one Sanbox2 switch. It displays the switch's identity and state, lets
 * the user edit the R_A_TOV and E_D_TOV timeouts, and lets them choose standard or interop 2 merge
 * mode. Applying validates the input, asks for confirmation, sets a group of waitingOn flags and
 * then sends an ordered chain of asynchronous chassis commands: request admin, temporary admin
 * state, edit, optional zoning and switch config, save, then activate and release admin. Each
 * reply reaches receiveEvent, is moved onto the Swing event thread and clears its flag; the dialog
 * closes on a failure or once no awaited reply remains. The release-admin reply starts a thread
 * that waits about three seconds and then swaps this dialog for an update-wait dialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class AdvancedSwitchPropertiesDialogSanbox2 extends QDialog implements ChassisEventListener {
    /**
     * Handles one chassis reply on the Swing event thread. Failures of the temporary state, save,
     * request-admin and edit commands detach the listener, report the translated error, re-enable
     * the buttons and hide the dialog at once. Zoning and switch-config failures are only
     * reported, and the flow carries on. Event types not listed here are ignored.
     */
    class ApplyResponseHandler implements Runnable {
        ChassisEvent evt = null;
        AdvancedSwitchPropertiesDialogSanbox2 dialog = null;
        public ApplyResponseHandler(AdvancedSwitchPropertiesDialogSanbox2 d, Object myEvt) {
            dialog = d;
            evt = (ChassisEvent)myEvt;
        }
        public void run() {
            switch(evt.getEventType()) {
                case 431:   // temporary switch admin state response
                    waitingOnTempSwitchStateChange = false;
                    if (!evt.isSuccessful()) {
                        // On failure, close the dialog rather than continue.
                        blade.removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.tempSwitchStateFailed"), new Object[]{getFailedString(evt.getErrorType())}));
                        enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    break;
                case 380:   // zoning config changed
                    // A 380 event is acted on only while a merge-mode change is outstanding, so
                    // zoning changes this dialog did not ask for are ignored.
                    if (waitingOnZoningConfigChange) {
                        waitingOnZoningConfigChange = false;
                        if (!evt.isSuccessful()) {
                            PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.applyInteropModeFailed"), new Object[]{getFailedString(evt.getErrorType())}));
                        }
                        // The dialog closes here only when neither the switch-config reply nor the
                        // release-admin reply is still awaited; while release admin is pending,
                        // closing is left to the 264 case and its DelayHandler.
                        if (!waitingOnSwitchConfigChange) {
                            if (!waitingOnReleaseAdmin && !waitingOnZoningConfigChange) {
                                enableButtons();
                                blade.removeChassisEventListener(dialog);
                                dialog.setVisible(false);
                            }
                        }
                    }
                    break;
                case 231:   // set config response
                    waitingOnSwitchConfigChange = false;
                    // A failed switch configuration is reported but does not stop the flow; the
                    // dialog still closes once neither release admin nor the zoning change is
                    // pending.
                    if (!evt.isSuccessful()) {
                        PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.chassisConfigChangeFailed"), new Object[]{getFailedString(evt.getErrorType())}));
                    }
                    if (!waitingOnReleaseAdmin && !waitingOnZoningConfigChange) {
                        enableButtons();
                        blade.removeChassisEventListener(dialog);
                        dialog.setVisible(false);
                    }
                    break;
                case 235:   // save config response
                    // A successful save is tracked by no flag; only its failure affects the
                    // dialog.
                    if (!evt.isSuccessful()) {
                        blade.removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.saveConfigFailed"), new Object[]{getFailedString(evt.getErrorType())}));
                        enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    break;
                case 264:   // release admin response
                    // The release-admin reply ends the sequence whether or not it succeeded. The
                    // listener is detached so no further replies reach this dialog, and the
                    // closing work moves to DelayHandler so its wait does not block the event
                    // thread.
                    waitingOnReleaseAdmin = false;
                    blade.removeChassisEventListener(dialog);
                    new DelayHandler(dialog).start();
                    break;
                case 238:   // request admin response
                    waitingOnRequestAdmin = false;
                    if (!evt.isSuccessful()) {
                        blade.removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.adminFailed"), new Object[]{getFailedString(evt.getErrorType())}));
                        enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    break;
                case 237:   // edit config response
                    // Edit config, like save, has no waiting flag, so a success changes nothing
                    // here.
                    if (!evt.isSuccessful()) {
                        blade.removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.editConfigFailed"), new Object[]{getFailedString(evt.getErrorType())}));
                        enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    break;
            }
        }
    }
    /**
     * Background thread started after release admin. It sleeps thirty times 100 ms, about 3 s in
     * total, swallowing any interrupt and continuing. Then, on the event thread, it hides this
     * dialog, re-enables its buttons and shows the WaitForUpdateDialog obtained for the frame,
     * this switch and the event types from getEventList.
     */
    class DelayHandler extends Thread {
        AdvancedSwitchPropertiesDialogSanbox2 dialog = null;
        public DelayHandler(AdvancedSwitchPropertiesDialogSanbox2 d) {
            dialog = d;
        }
        public void run() {
            for (int i = 0; i < 30; i++) {
                try {
                    sleep(100);
                } catch (Exception e) {}
            }
            // Swing widgets are touched only on the event thread, so the switch between dialogs is
            // posted back with invokeLater rather than done from this thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    WaitForUpdateDialog myWFUD = WaitForUpdateDialog.getInstance(frame, blade, getEventList(), FabricTreeControl.getResource("SwitchPropertiesDialog.updating"), true);
                    dialog.setVisible(false);
                    enableButtons();
                    myWFUD.setVisible(true);
                }
            });
        }
    }
    /**
     * Detaches from the chassis and hides the dialog. Cancel is disabled while replies are
     * awaited, so this runs only when the dialog is not locked by an apply.
     */
    class CancelButtonListener implements ActionListener {
        AdvancedSwitchPropertiesDialogSanbox2 theDialog = null;
        public CancelButtonListener(AdvancedSwitchPropertiesDialogSanbox2 dialog) {
            theDialog = dialog;
        }
        public void actionPerformed(ActionEvent e) {
            enableButtons();
            blade.removeChassisEventListener(theDialog);
            theDialog.setVisible(false);
        }
    }
    /**
     * The click is not handled directly: the apply is posted with invokeLater and runs after the
     * current event finishes.
     */
    class ApplyButtonListener implements ActionListener {
        AdvancedSwitchPropertiesDialogSanbox2 theDialog = null;
        public ApplyButtonListener(AdvancedSwitchPropertiesDialogSanbox2 dialog) {
            theDialog = dialog;
        }
        public void actionPerformed(ActionEvent e) {
            SwingUtilities.invokeLater(new ApplyLater(theDialog));
            return;
        }
    }
    /**
     * Runs the apply and decides what happens to the dialog. A result of 1 with no switch-config,
     * request-admin or release-admin reply awaited means nothing was sent, for example when the
     * timeouts and merge mode already match the switch, so the dialog closes at once. With replies
     * pending, it locks the buttons and fields until ApplyResponseHandler finishes. A result of -1
     * leaves the dialog open for correction.
     */
    private class ApplyLater implements Runnable {
        AdvancedSwitchPropertiesDialogSanbox2 theDialog;
        public ApplyLater(AdvancedSwitchPropertiesDialogSanbox2 dialog) {
            theDialog = dialog;
        }
        public void run() {
            if (theDialog.applyChassisProperties() == 1) {
                if (!waitingOnSwitchConfigChange && !waitingOnRequestAdmin && !waitingOnReleaseAdmin) {
                    enableButtons();
                    blade.removeChassisEventListener(theDialog);
                    theDialog.setVisible(false);
                } else {
                    disableButtons();
                }
            }
        }
    }
    /**
     * The switch being edited. The listener is registered on it by the constructor and resetDialog
     * and removed by the closing paths; clearReferences sets it to null.
     */
    protected Sanbox2 blade = null;
    protected Fabric fabric = null;
    protected JFrame frame = null;
    protected JPanel chassisPanel = null;
    protected JPanel buttonPanel = null;
    /**
     * Set by applyChassisProperties before it sends each command and cleared by
     * ApplyResponseHandler as the matching reply arrives; together they decide when the dialog may
     * close. Both run on the event thread, so a reply cannot be handled before
     * applyChassisProperties has set all of them.
     */
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;
    protected boolean waitingOnZoningConfigChange = false;
    protected boolean waitingOnSwitchConfigChange = false;
    protected boolean waitingOnTempSwitchStateChange = false;
    /**
     * Supplies the Apply and Cancel buttons and their panel; enableButtons, disableButtons and
     * processWindowEvent read or toggle those two buttons.
     */
    protected SwitchProperties properties = new SwitchProperties();
    // base layout
    //       0              1
    //  0    ----------------------------
    //       |         idPanel           |
    //  4    ----------------------------
    //       |timeoutPanel  |enablePanel |
    //  7    ----------------------------
    GridBagLayout baseLayout = new GridBagLayout();
    // panel0 - summary info
    JPanel idPanel = new JPanel();
    GridBagLayout idLayout = new GridBagLayout();
    JLabel wwNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.wwNameLabel"));
    JLabel wwNameContent = new JLabel();
    JLabel ipAddrLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.ipAddrLabel"));
    JLabel ipAddrContent = new JLabel();
    JLabel opStateLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.opStateLabel"));
    JLabel opStateContent = new JLabel();
    JLabel fcAddrLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.fcAddrLabel"));
    JLabel fcAddrContent = new JLabel();
    JLabel firmwareLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.firmwareLabel"));
    JLabel firmwareContent = new JLabel();
    JLabel curChassisNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel"));
    JLabel curChassisNameContent = new JLabel();
    JLabel macAddrLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.macAddrLabel"));
    JLabel macAddrContent = new JLabel();

    // EnablePanel - Interop mode settings
    JPanel enablePanel = new JPanel();
    GridBagLayout enablePanelLayout = new GridBagLayout();

    // TimeoutPanel - Timeout values
    JPanel timeoutPanel = new JPanel();
    GridBagLayout timeoutLayout = new GridBagLayout();
    JLabel timeoutLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.timeoutLabel"));
    JLabel raTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.raTovLabel"));
    JLabel edTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.edTovLabel"));
    public JTextField raTovText = new JTextField();
    public JTextField edTovText = new JTextField();
    JLabel interopModeLabel = new JLabel(FabricTreeControl.getResource("AdvSwitchPropertiesDialog.interopModeLabel"));
    /**
     * Only these two modes can be chosen. A switch in merge mode 1 shows neither button selected,
     * and apply refuses until one is picked.
     */
    JRadioButton standardButton = new JRadioButton(FabricTreeControl.getResource("AdvSwitchPropertiesDialog.standard"));
    JRadioButton interop2Button = new JRadioButton(FabricTreeControl.getResource("AdvSwitchPropertiesDialog.interop2"));

    /**
     * Grouping makes the two radio buttons exclusive; they are added to the group in buildPanel,
     * so clearSelection in resetPanel has effect only after that.
     */
    ButtonGroup interopModeButtonGroup = new ButtonGroup();

    
    /**
     * Builds the dialog for a switch whose zoning configuration is known. A null switch or zoning
     * config raises DialogCreateException, because resetPanel and apply both read the merge mode
     * from it.
     */
    public AdvancedSwitchPropertiesDialogSanbox2(JFrame parent, boolean modal, Sanbox2 blade, Fabric fabric) throws DialogCreateException {
        super(parent, modal);
        if (blade == null || blade.getZoningConfig() == null)
            throw new DialogCreateException();
        this.blade = blade;
        this.frame = parent;
        this.fabric = fabric;
        this.setTitle(FabricTreeControl.getResource("AdvSwitchPropertiesDialog.title"));
        // buildPanel must run before resetPanel: it puts the radio buttons into their group, and
        // resetPanel relies on that group to clear the selection for merge mode 1.
        chassisPanel = buildPanel();
        setEnabled(true);
        resetPanel();
        buttonPanel = properties.createButtonPanel(new AdvancedSwitchPropertiesDialogSanbox2.ApplyButtonListener(this), new AdvancedSwitchPropertiesDialogSanbox2.CancelButtonListener(this));
        buttonPanel.add(helpContextButton, null);
        setContextHelpFile(QHelpUtilities.getResource("QDialog.advancedSwitchPropertiesDialogSanbox2Help"));
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints g1 = new GridBagConstraints();
        g1.gridx = 0;
        g1.gridy = 0;
        g1.gridwidth = 1;
        g1.gridheight = 10;
        g1.weightx = 2.0;
        g1.weighty = 1.0;
        g1.anchor = GridBagConstraints.NORTH;
        g1.fill = GridBagConstraints.HORIZONTAL;
        g1.insets = new Insets(2, 2, 2, 2);
        // The property panel fills rows 0 to 9 of the content pane and stretches horizontally. The
        // buttons go on row 10 inside a plain JPanel with fill NONE, so they keep their natural
        // size.
        getContentPane().add(chassisPanel, g1);
        g1.gridy=10;
        g1.gridheight = 1;
        g1.gridwidth = 1;
        g1.fill = GridBagConstraints.NONE;
        JPanel temp = new JPanel();
        temp.add(buttonPanel);
        getContentPane().add(temp, g1);
        // Pressing Enter in the dialog triggers Apply.
        getRootPane().setDefaultButton(properties.applyButton);
        pack();
        validate();
        // Listening starts only after the layout is built; from here on, each chassis event is
        // routed through receiveEvent.
        blade.addChassisEventListener(this);
        // Center the dialog on the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // On a 1920 by 1080 screen, a 600 by 400 dialog is placed at (660, 340).
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    }
    /**
     * Drops the switch and fabric. resetDialog must be called before the dialog is used again,
     * because only it accepts a null current switch, skipping the listener removal.
     */
    public void clearReferences() {
        blade = null;
        fabric = null;
    }
    /**
     * Reuses this dialog for another switch. The same null and zoning checks as the constructor
     * run before anything changes. The listener is removed from the old switch before the new one
     * is stored, so replies for the previous switch no longer arrive.
     */
    public void resetDialog(Sanbox2 chassis, Fabric fabric) throws DialogCreateException {
        if (chassis == null || chassis.getZoningConfig() == null)
            throw new DialogCreateException();
        if (blade != null)
            blade.removeChassisEventListener(this);
        this.blade = chassis;
        this.fabric = fabric;
        blade.addChassisEventListener(this);
        resetPanel();
        setEnabled(true);
        QUIUtils.twiddle(this);
    }
    /**
     * Locks the dialog while replies are awaited. The overridden setEnabled also disables the
     * timeout fields and labels, and the disabled Cancel makes processWindowEvent ignore a close
     * request.
     */
    public void disableButtons() {
        properties.applyButton.setEnabled(false);
        properties.cancelButton.setEnabled(false);
        setEnabled(false);
    }
    public void enableButtons() {
        properties.applyButton.setEnabled(true);
        properties.cancelButton.setEnabled(true);
        setEnabled(true);
    }
    /**
     * Besides the dialog itself, this toggles only the timeout fields and their labels; the
     * interop radio buttons and identity labels are left as they are.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        raTovText.setEnabled(enabled);
        edTovText.setEnabled(enabled);
        timeoutLabel.setEnabled(enabled);
        raTovLabel.setEnabled(enabled);
        edTovLabel.setEnabled(enabled);
    }
    /**
     * Refreshes every displayed value from the current switch. Operational states 1, 2 and 3 map
     * to the resource texts ending .0, .1 and .2; any other value leaves the previous text in
     * place. A missing IPInfo shows the unknown text instead of an address.
     */
    public void resetPanel() {
        wwNameContent.setText(blade.getWWName().delimit());
        switch(blade.getOperAdminState()) {
            case 1:
                opStateContent.setText(FabricTreeControl.getResource("SwitchPropertiesDialog.opStateContent.0"));
                break;
            case 2:
                opStateContent.setText(FabricTreeControl.getResource("SwitchPropertiesDialog.opStateContent.1"));
                break;
            case 3:
                opStateContent.setText(FabricTreeControl.getResource("SwitchPropertiesDialog.opStateContent.2"));
                break;
        }
        fcAddrContent.setText(blade.delimitFCAddress());
        firmwareContent.setText(blade.getFwVersionString());
        curChassisNameContent.setText(blade.getChassisName());
        macAddrContent.setText(blade.delimitMacAddress());
        IPInfo ipInfo = blade.getIpInfo();
        if (ipInfo != null) {
            ipAddrContent.setText(ipInfo.getIpV4Address());
        } else {
            ipAddrContent.setText(FabricTreeControl.getResource("SwitchPropertiesDialog.unknown"));
        }
        ZoningConfig zc = blade.getZoningConfig();
        // merge modes: 0 = standard, 1 = interop 1, 2 = interop 2
        if (zc.getMergeMode() == 0) {
            standardButton.setSelected(true);
            interop2Button.setSelected(false);
        }
        else if (zc.getMergeMode() == 1) {
            // Merge mode 1 cannot be chosen in this dialog, so neither button is selected; a merge
            // mode outside 0 to 2 leaves the selection unchanged.
            interopModeButtonGroup.clearSelection();
        }
        else if (zc.getMergeMode() == 2) {
            standardButton.setSelected(false);
            interop2Button.setSelected(true);
        }
        // Timeouts are shown as plain decimal integers, the same form applyChassisProperties
        // parses back.
        raTovText.setText(Integer.toString(blade.getRaTimeout()));
        edTovText.setText(Integer.toString(blade.getEdTimeout()));
    }

    //----------------------
    // Panel-building methods
    //----------------------

    protected JPanel buildPanel() {
        // Builds the panel handed to the constructor. The identity panel spans both columns on
        // rows 0 to 3, and the timeout and interop panels sit side by side below it on rows 4 to
        // 6. This method also lays out each sub-panel and fills the radio button group.
        JPanel temp = new JPanel();
        temp.setLayout(baseLayout);
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 0;
        g.gridwidth = 2;
        g.gridheight = 4;
        g.anchor = GridBagConstraints.CENTER;
        g.fill = GridBagConstraints.BOTH;
        g.insets = new Insets(2, 2, 2, 2);
        g.weightx = 1.0;
        g.weighty = 0;
        temp.add(idPanel, g);
        g.gridx = 0;
        g.gridy = 4;
        g.gridwidth = 1;
        g.gridheight = 3;
        temp.add(timeoutPanel, g);
        g.gridx = 1;
        g.gridy = 4;
        g.gridwidth = 1;
        g.gridheight = 3;
        temp.add(enablePanel, g);
        // The identity panel holds two caption and value column pairs. The left pair shows WWN,
        // operational state, chassis name and IP address on rows 0 to 3; the right pair shows FC
        // address, firmware and MAC address on rows 0 to 2. Value columns get weightx 1, so they
        // take any extra width.
        idPanel.setLayout(idLayout);
        GridBagConstraints g0 = new GridBagConstraints();
        g0.gridx = 0;
        g0.gridy = 0;
        g0.gridwidth = 1;
        g0.gridheight = 1;
        g0.weightx = 0;
        g0.weighty = 0;
        g0.fill = GridBagConstraints.HORIZONTAL;
        g0.anchor = GridBagConstraints.CENTER;
        g0.insets = new Insets(4,20,4,2);
        idPanel.add(wwNameLabel, g0);
        g0.gridx = 1;
        g0.insets = new Insets(4,0,4,20);
        g0.weightx = 1.0;
        g0.weighty = 0;
        idPanel.add(wwNameContent, g0);
        g0.gridx = 0;
        g0.gridy = 1;
        g0.insets = new Insets(4,20,4,2);
        g0.weightx = 0;
        g0.weighty = 0;
        idPanel.add(opStateLabel, g0);
        g0.gridx = 1;
        g0.insets = new Insets(4,0,4,20);
        g0.weightx = 1.0;
        g0.weighty = 0;
        idPanel.add(opStateContent, g0);
        g0.gridx = 0;
        g0.gridy = 2;
        g0.insets = new Insets(4,20,2,2);
        g0.weightx = 0;
        g0.weighty = 0;
        idPanel.add(curChassisNameLabel, g0);
        g0.gridx = 1;
        g0.insets = new Insets(4,0,2,20);
        g0.weightx = 1.0;
        g0.weighty = 0;
        idPanel.add(curChassisNameContent, g0);
        g0.gridx = 0;
        g0.gridy = 3;
        g0.insets = new Insets(4,20,2,2);
        g0.weightx = 0;
        g0.weighty = 0;
        idPanel.add(ipAddrLabel, g0);
        g0.gridx = 1;
        g0.insets = new Insets(4,0,2,20);
        g0.weightx = 1.0;
        g0.weighty = 0;
        idPanel.add(ipAddrContent, g0);
        g0.gridx = 2;
        g0.gridy = 0;
        g0.insets = new Insets(4,20,4,2);
        g0.weightx = 0;
        g0.weighty = 0;
        idPanel.add(fcAddrLabel, g0);
        g0.gridx = 3;
        g0.insets = new Insets(4,0,4,20);
        g0.weightx = 1.0;
        g0.weighty = 0;
        idPanel.add(fcAddrContent, g0);
        g0.gridx = 2;
        g0.gridy = 1;
        g0.insets = new Insets(4,20,4,2);
        g0.weightx = 0;
        g0.weighty = 0;
        idPanel.add(firmwareLabel, g0);
        g0.gridx = 3;
        g0.insets = new Insets(4,0,4,20);
        g0.weightx = 1.0;
        g0.weighty = 0;
        idPanel.add(firmwareContent, g0);
        g0.gridx = 2;
        g0.gridy = 2;
        g0.insets = new Insets(4,20,2,2);
        g0.weightx = 0;
        g0.weighty = 0;
        idPanel.add(macAddrLabel, g0);
        g0.gridx = 3;
        g0.insets = new Insets(4,0,2,20);
        g0.weightx = 1.0;
        g0.weighty = 0;
        idPanel.add(macAddrContent, g0);
        idPanel.setBorder(BorderFactory.createEtchedBorder());
        idPanel.setBackground(Color.white);
        // The value labels get a plain Dialog font at their current size and black text on the
        // white, etched identity panel.
        int oldFontSize = wwNameContent.getFont().getSize();
        Font boldFont = new Font("Dialog", Font.PLAIN, oldFontSize);
        wwNameContent.setFont(boldFont);
        wwNameContent.setForeground(Color.black);
        opStateContent.setFont(boldFont);
        opStateContent.setForeground(Color.black);
        fcAddrContent.setFont(boldFont);
        fcAddrContent.setForeground(Color.black);
        firmwareContent.setFont(boldFont);
        firmwareContent.setForeground(Color.black);
        curChassisNameContent.setFont(boldFont);
        curChassisNameContent.setForeground(Color.black);
        macAddrContent.setFont(boldFont);
        macAddrContent.setForeground(Color.black);
        ipAddrContent.setFont(boldFont);
        ipAddrContent.setForeground(Color.black);

        // Two rows of caption and text field, with the fields in the stretching column 1;
        // raTovText asks for seven columns of width.
        timeoutPanel.setLayout(timeoutLayout);
        GridBagConstraints g2 = new GridBagConstraints();
        g2.gridx = 0;
        g2.gridy = 0;
        g2.gridwidth = 2;
        g2.gridheight = 1;
        g2.weightx = 0.0;
        g2.weighty = 0.0;
        g2.fill = GridBagConstraints.HORIZONTAL;
        g2.anchor = GridBagConstraints.CENTER;
        g2.gridx = 0;
        g2.gridy = 0;
        g2.gridwidth = 1;
        g2.insets = new Insets(8,20,8,2);
        g2.weightx = 0.0;
        g2.weighty = 0.0;
        timeoutPanel.add(raTovLabel, g2);
        g2.gridx = 1;
        g2.insets = new Insets(8,30,4,30);
        raTovText.setColumns(7);
        g2.weightx = 1.0;
        g2.weighty = 0.0;
        timeoutPanel.add(raTovText, g2);
        g2.gridx = 0;
        g2.gridy = 1;
        g2.insets = new Insets(8,20,8,2);
        g2.weightx = 0.0;
        g2.weighty = 0.0;
        timeoutPanel.add(edTovLabel, g2);
        g2.gridx = 1;
        g2.insets = new Insets(8,30,4,30);
        g2.weightx = 1.0;
        g2.weighty = 0.0;
        timeoutPanel.add(edTovText, g2);
        timeoutPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("SwitchPropertiesDialog.timeoutLabel")));

        // Reuses g2 for the interop panel: the caption goes in column 0 and the two radio buttons
        // in columns 1 and 2 of a single row.
        enablePanel.setLayout(enablePanelLayout);
        g2.gridx = 0;
        g2.gridy = 0;
        g2.insets = new Insets(8,20,8,2);
        g2.gridwidth = 1;
        g2.weightx = 0.0;
        g2.weighty = 0.0;
        enablePanel.add(interopModeLabel, g2);
        g2.gridx = 1;
        g2.insets = new Insets(8,6,4,6);
        g2.weightx = 1.0;
        g2.weighty = 0.0;
        enablePanel.add(standardButton, g2);
        g2.gridx = 2;
        enablePanel.add(interop2Button, g2);

        interopModeButtonGroup.add(standardButton);
        interopModeButtonGroup.add(interop2Button);

        enablePanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("SwitchPropertiesDialog.interopMode")));

        return(temp);
    }

    /**
     * Event types handed to WaitForUpdateDialog by DelayHandler.
     */
    protected Vector getEventList() {
        Vector v = new Vector();
        v.add(new Integer(230));
        v.add(new Integer(333));
        return(v);
    }

    /**
     * Only a close request is acted on, and only while Cancel is enabled. During an apply, the
     * window stays open and listening until the pending replies finish.
     */
    protected void processWindowEvent(WindowEvent evt) {
        if ((evt.getID() == WindowEvent.WINDOW_CLOSING) && (properties.cancelButton.isEnabled())) {
            blade.removeChassisEventListener(this);
            setVisible(false);
        }
    }
    /**
     * Turns a reply's error type into the text inserted into the failure popups.
     */
    public String getFailedString(ErrorType errType) {
        return(FabricTreeControl.translateErrorType(errType));
    }
    /**
     * Validates the form, confirms with the user and sends the change commands. Returns 1 when
     * commands were sent or nothing needed changing, and -1 when input is invalid or the user
     * declines a prompt. In every -1 case, no command has been sent yet. The boolean result of the
     * type 1 popups is used as the user's yes or no.
     */
    protected int applyChassisProperties() {
        // All flags are cleared first, so an earlier attempt that set a flag and then returned -1
        // leaves nothing pending for ApplyLater or the reply handler.
        waitingOnSwitchConfigChange = false;
        waitingOnRequestAdmin = false;
        waitingOnReleaseAdmin = false;
        waitingOnZoningConfigChange = false;
        waitingOnTempSwitchStateChange = false;
        int mtuVal = 0;
        int bbtuVal = 0;

        // Exactly one radio button must be selected; with neither, as shown for merge mode 1, the
        // apply stops with an error.
        int mergeMode = 0;
        if (interop2Button.isSelected())
            mergeMode = 2;
        else if (standardButton.isSelected()) {
            mergeMode = 0;
        }
        else {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("AdvSwitchPropertiesDialog.mustSelectInteropMode"));
            return(-1);
        }

        // Interop 2 needs a domain id in the range 1..31
        if (mergeMode == 2) {
            // Example: with domain 40 and a lock value of 1, an error showing the bounds 1, 31,
            // 0x1 and 0x1f stops the apply. With domain 40 unlocked, the same bounds appear in a
            // different popup and the apply continues.
            int myDomainId = blade.getDomainId();
            if (myDomainId <= 31)
                ;
            else if (blade.getDomainIdLock() == 1) {
                PopupDialog.showDialog(this, 3, StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.interop2LockedDomainId"), new Object[]{Integer.toString(1), Integer.toString(31), "0x" + Integer.toHexString(1),"0x" + Integer.toHexString(31),}));
                return(-1);
            }
            else {
                PopupDialog.showDialog(this, 2, StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.interop2UnlockedDomainId"), new Object[]{Integer.toString(1), Integer.toString(31), "0x" + Integer.toHexString(1),"0x" + Integer.toHexString(31),}));
            }
        }

        // A differing merge mode is only flagged here and sent after the checks below; from then
        // on, both the zoning reply and the temporary admin-state reply are expected.
        if (blade.getZoningConfig().getMergeMode() != mergeMode) {
            waitingOnZoningConfigChange = true;
            waitingOnTempSwitchStateChange = true;
        }
        
        int whatToCheck = 0;
        int raTov = 0;
        int edTov = 0;
        try {
            // Non-numeric or empty text makes parseInt throw, which is reported as an invalid
            // R_A_TOV and ends the apply.
            raTov = Integer.parseInt(raTovText.getText());
        } catch(Exception e) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_R_A_TOV"));
            return(-1);
        }
        try {
            edTov = Integer.parseInt(edTovText.getText());
        } catch(Exception e) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_E_D_TOV"));
            return(-1);
        }

        // See if timeout is in the right ranges
        if (raTov < 100 || raTov > 100000) {
            // R_A_TOV accepts 100 to 100000 inclusive, so 50 parses above but is refused here.
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_R_A_TOV"));
            return(-1);
        }
        // E_D_TOV accepts 10 to 20000 inclusive.
        if (edTov < 10 || edTov > 20000) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_E_D_TOV"));
            return(-1);
        }
        // See if timeouts would be unreachable by changing them
        boolean connectionTovWarned = false;
        // These two flags stop the E_D_TOV check below from repeating a warning the user already
        // accepted for R_A_TOV.
        boolean fabricTovWarned = false;
        // A changed R_A_TOV is compared with the rest of the fabric. When this switch is the
        // connection switch, the walk visits switchCount switches from getFirstSwitch onward. It
        // warns once if it finds a ForeignSwitch, or another switch whose R_A_TOV differs from the
        // new value. Otherwise, only the connection switch's value is compared. Declining the
        // warning aborts with -1.
        if (raTov != blade.getRaTimeout()) {
            if (fabric.getConnectionSwitch().equals(blade)) {
                Chassis myNode = fabric.getFirstSwitch();
                for (int i = 0; i < fabric.switchCount(); i++) {
                    if ((myNode instanceof ForeignSwitch && fabricTovWarned == false) ||
                        (raTov != ((Sanbox2)myNode).getRaTimeout() &&
                            !fabric.getConnectionSwitch().equals(myNode))) {
                        fabricTovWarned = true;
                        if(!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.unreachableFabConflictingTOVWarning")))
                            return(-1);
                        break;
                    }
                    myNode = fabric.getNextSwitch(myNode);
                }
            } else if (raTov != fabric.getConnectionSwitch().getRaTimeout()) {
                connectionTovWarned = true;
                if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.unreachableConflictingTOVWarning")))
                    return(-1);
            }
        }
        // The E_D_TOV check repeats the walk but skips any warning already shown. With
        // fabricTovWarned set, the loop never matches; with connectionTovWarned set, the
        // connection-switch comparison is skipped. Example: on a non-connection switch, moving
        // both timeouts away from the connection switch's values gives one warning, not two.
        if (edTov != blade.getEdTimeout()) {
            if (fabric.getConnectionSwitch().equals(blade)) {
                Chassis myNode = fabric.getFirstSwitch();
                for (int i = 0; i < fabric.switchCount(); i++) {
                    if (((myNode instanceof ForeignSwitch) && fabricTovWarned == false) ||
                        (!(myNode instanceof ForeignSwitch) && edTov != ((Sanbox2)myNode).getEdTimeout() &&
                            !fabric.getConnectionSwitch().equals(myNode) && !fabricTovWarned)) {
                        fabricTovWarned = true;
                        if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.unreachableFabConflictingTOVWarning")))
                            return(-1);
                        break;
                    }
                    myNode = fabric.getNextSwitch(myNode);
                }
            } else if (!connectionTovWarned && edTov != fabric.getConnectionSwitch().getEdTimeout()) {
                if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.unreachableConflictingTOVWarning")))
                    return(-1);
            }
        }

        // Changing the merge mode in a fabric of more than one switch needs one more confirmation.
        if (waitingOnZoningConfigChange &&
            FabricList.getFabric(blade).switchCount() > 1) {
            if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.changingZoningConfigWarning")))
                return(-1);
        }

        if ((raTov == blade.getRaTimeout()) && (edTov == blade.getEdTimeout())) {
            // Timeouts unchanged; only the merge mode may need applying
            if (waitingOnZoningConfigChange) {
                // The request and release flags are set before the prompt. If the user declines,
                // -1 is returned, ApplyLater does nothing, and the next apply clears the flags.
                waitingOnRequestAdmin = true;
                waitingOnReleaseAdmin = true;
                if (PopupDialog.showDialog(this, 1, new QMultiLineLabel(this, FabricTreeControl.getResource("AdvSwitchPropertiesDialog.disruptWarning"), 30))) {
                    // Commands go out in this order: take admin, set temporary admin state 2, open
                    // the configuration, send the new merge mode without taking admin again, save,
                    // then activate and release admin. Each reply comes back later through
                    // receiveEvent.
                    blade.requestAdmin();             // Request admin
                    blade.applyTempSwitchAdminState(2);
                    blade.editConfig();               // Edit it

                    if (waitingOnZoningConfigChange) {
                        // A new ZoningConfig is built from the switch's current one, and only its
                        // merge mode is changed before it is sent.
                        ZoningConfig newZoningConfig = new ZoningConfig(blade.getZoningConfig());
                        newZoningConfig.setMergeMode(mergeMode);
                        blade.applyZoningConfigWithoutGettingAdmin(newZoningConfig);
                    }

                    blade.saveConfig();               // Save it
                    blade.activateConfigAndReleaseAdmin();
                }
                else  {
                    return(-1);
                }
            }
        } else {
            // Changed timeouts always expect the switch-config, temporary-state, request-admin and
            // release-admin replies, plus the zoning reply when the merge mode also changed.
            if (PopupDialog.showDialog(this, 1, new QMultiLineLabel(this, FabricTreeControl.getResource("AdvSwitchPropertiesDialog.disruptWarning"), 30))) {
                waitingOnSwitchConfigChange = true;
                waitingOnTempSwitchStateChange = true;
                waitingOnRequestAdmin = true;
                waitingOnReleaseAdmin = true;

                 blade.requestAdmin();              // Request admin
                 blade.applyTempSwitchAdminState(2);
                 blade.editConfig();                // Edit it

                 if (waitingOnZoningConfigChange) {
                        ZoningConfig newZoningConfig = new ZoningConfig(blade.getZoningConfig());
                        newZoningConfig.setMergeMode(mergeMode);
                        blade.applyZoningConfigWithoutGettingAdmin(newZoningConfig);
                  }

                 // The switch keeps its current domain id and admin mode; only the two timeouts
                 // change.
                 blade.applySwitchConfig(blade.getDomainId(), blade.getAdminMode(), raTov, edTov);
                 blade.saveConfig();                // Save it
                 blade.activateConfigAndReleaseAdmin(3000, 10000);
            }
            else  {
                return(-1);
            }
        }
        // Also reached when neither the timeouts nor the merge mode changed; no flags are set
        // then, so ApplyLater closes the dialog.
        return(1);
    }
    /**
     * Events are posted with invokeLater, so flag and widget updates happen on the event thread,
     * whatever thread delivers them. They are also queued behind any apply still running there.
     */
    public void receiveEvent(ChassisEvent evt) {
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }
}
