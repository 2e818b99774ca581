/*
 * A modal or modeless dialog lets the user set two per-port options, auto performance tuning and
 * AL fairness, for one or more ports of a chassis, and applies them in one chassis session. The
 * radio buttons are first loaded from the current port values. On Apply the choice is compared
 * with every port; if anything differs, the user confirms and the change is sent in order: request
 * admin, edit config, one apply call per differing port, save config, then activate and release
 * admin. The chassis reports each step back as a numbered event through the ChassisEventAdapter.
 * Those events arrive in receiveChassisEvent and are handled on the Swing event thread by
 * ApplyResponseHandler, which either closes the dialog on failure or, after the final event, opens
 * a WaitForUpdateDialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import javax.swing.SwingUtilities;

/**
 * Dialog for editing the advanced properties of the selected ports
 */
public class AdvancedPortPropertiesDialogSanbox2 extends QDialog {
    /**
     * Chassis whose ports are edited; constructor and resetDialog replace it together with the
     * adapter bound to it, so the adapter always listens to the current chassis.
     */
    protected SanboxChassis blade = null;
    protected ChassisEventAdapter eventAdapter = null;
    protected Vector          portList = null;
    protected JFrame          frame = null;

    protected JPanel propertyPanel  = null;
    protected JPanel buttonPanel    = null;
    protected JPanel idPanel        = null;
    protected JPanel autoPerfPanel  = null;

    /**
     * Progress flags for an apply; applyPortProperties clears all three first, then sets each
     * before the matching chassis call. The response handler clears waitingOnAutoPerfTuning,
     * waitingOnRequestAdmin and waitingOnReleaseAdmin as their events come back, and ApplyLater
     * reads waitingOnAutoPerfTuning to know whether a request is in flight.
     */
    protected boolean waitingOnAutoPerfTuning = false;
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;

    /**
     * Shared helper that builds the id panel and the button panel and owns the apply and cancel
     * buttons that the listeners enable and disable.
     */
    protected PortProperties properties = new PortProperties();

    /**
     * The two settings each use an enable/disable pair held in a ButtonGroup, so at most one of a
     * pair is selected; having neither selected means the ports differ and the user has not
     * chosen.
     */
    protected JLabel autoPerfLabel = new JLabel(FabricTreeControl.getResource("AdvPortPropertiesDialog.autoPerfTuning"));
    JRadioButton autoPerfEnableButton = new JRadioButton(FabricTreeControl.getResource("AdvPortPropertiesDialog.enable"));
    JRadioButton autoPerfDisableButton = new JRadioButton(FabricTreeControl.getResource("AdvPortPropertiesDialog.disable"));
    ButtonGroup autoPerfButtonGroup = new ButtonGroup();

    protected JLabel alFairnessLabel = new JLabel(FabricTreeControl.getResource("AdvPortPropertiesDialog.ALfairness"));
    JRadioButton alFairnessEnableButton = new JRadioButton(FabricTreeControl.getResource("AdvPortPropertiesDialog.enable"));
    JRadioButton alFairnessDisableButton = new JRadioButton(FabricTreeControl.getResource("AdvPortPropertiesDialog.disable"));
    ButtonGroup alFairnessButtonGroup = new ButtonGroup();

    public AdvancedPortPropertiesDialogSanbox2(
            JFrame parent,
            boolean modal,
            SanboxChassis blade,
            Vector portList)
    {
        // The dialog is built once and reused through resetDialog; construction wires the adapter,
        // panels, buttons and help before the first layout.
        super(parent, modal);
        setTitle(FabricTreeControl.getResource("AdvPortPropertiesDialog.title"));

        this.blade = blade;
        this.frame = parent;
        this.portList = portList;

        // The adapter is created here but handlers are registered only once an apply is confirmed,
        // so no events are handled while the user is still choosing.
        eventAdapter = new ChassisEventAdapter(this, this.blade);

        // createPropertyPanel fills the radio button groups, so it must run before
        // updateRadioButtons selects anything in them.
        this.propertyPanel = createPropertyPanel();
        this.buttonPanel = properties.createButtonPanel(
                new ApplyButtonListener(this),
                new CancelButtonListener(this));
        // helpContextButton comes from QDialog and sits after the apply and cancel buttons made by
        // the helper.
        buttonPanel.add(helpContextButton, null);

        this.setContextHelpFile(QHelpUtilities.getResource("QDialog.portPropertiesDialogHelp"));

        // Add the panels to the contentpane and pack
        this.getContentPane().setLayout(new GridBagLayout());
        // Property panel spans rows 0 to 6 and stretches horizontally; the button panel goes in
        // row 7, centred at its natural size.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 7;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2,2,2,2);
        this.getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(propertyPanel, gbc);

        gbc.gridy = 7;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        this.getContentPane().add(buttonPanel, gbc);

        // Pressing Enter in the dialog triggers Apply.
        this.getRootPane().setDefaultButton(properties.applyButton);

        this.pack();
        QUIUtils.center(this);
        // Buttons are selected after pack so the dialog opens showing the ports' current values.
        updateRadioButtons();
        QUIUtils.twiddle(this);
    }

    /**
     * Reuses this dialog for another chassis and port list. The old handlers are removed before
     * the adapter is replaced, because afterwards nothing refers to the old adapter and they could
     * no longer be unregistered. setEnabled(true) re-enables the radio buttons in case the last
     * apply left them disabled.
     */
    public void resetDialog(
            SanboxChassis blade,
            Vector portList)
    {
        unregisterForEvents();
        setEnabled(true);
        this.blade = blade;
        this.portList = portList;
        eventAdapter = new ChassisEventAdapter(this, this.blade);

        properties.resetIdPanel(blade, portList);
        updateRadioButtons();
        this.pack();
        QUIUtils.twiddle(this);
    }

    /**
     * Scans every port and compares it with the first, tracking separately whether each of the two
     * settings is the same on all ports. Example: auto tuning values 1, 1, 2 leave that pair with
     * nothing selected, while fairness 2, 2, 2 selects fairness Disable. An empty list keeps both
     * settings at -1 and "same", so both pairs show Disable.
     */
    public void updateRadioButtons() {
        S16Port port = null;
        int size = 0;
        int index = 0;
        int autoPerfSetting = -1;
        int alPerformanceSetting = -1;
        boolean settingAutoPerfSame = true;
        boolean settingAlPerformanceSame = true;

        size = portList.size();
        index = 0;
        while (index < size) {
            port = (S16Port) portList.elementAt(index);
            // The first port sets the reference values; later ports only clear the "same" flags.
            if (index == 0) {
                autoPerfSetting = port.getAutoPerformanceTuning();
                alPerformanceSetting = port.getAL_fairness();
            } else {
                if (port.getAutoPerformanceTuning() != autoPerfSetting) {
                    settingAutoPerfSame = false;
                }
                if (port.getAL_fairness() != alPerformanceSetting) {
                    settingAlPerformanceSame = false;
                }
            }
            index++;
        }

        // Ports with differing settings leave both buttons unselected
        if (!settingAutoPerfSame) {
            // A ButtonGroup ignores setSelected(false) on its selected button, so the pair is
            // taken out of the group, cleared and put back to get a state with neither button
            // selected.
            autoPerfButtonGroup.remove(autoPerfEnableButton);
            autoPerfButtonGroup.remove(autoPerfDisableButton);
            autoPerfEnableButton.setSelected(false);
            autoPerfDisableButton.setSelected(false);
            autoPerfButtonGroup.add(autoPerfEnableButton);
            autoPerfButtonGroup.add(autoPerfDisableButton);
        } else if (autoPerfSetting == 1) {
            autoPerfEnableButton.setSelected(true);
            autoPerfDisableButton.setSelected(false);
        } else {
            autoPerfEnableButton.setSelected(false);
            autoPerfDisableButton.setSelected(true);
        }
        // Only a value of 1 selects Enable; any other value, including 2, selects Disable,
        // matching the 1 and 2 that applyPortProperties sends.
        if (!settingAlPerformanceSame) {
            alFairnessButtonGroup.remove(alFairnessEnableButton);
            alFairnessButtonGroup.remove(alFairnessDisableButton);
            alFairnessEnableButton.setSelected(false);
            alFairnessDisableButton.setSelected(false);
            alFairnessButtonGroup.add(alFairnessEnableButton);
            alFairnessButtonGroup.add(alFairnessDisableButton);
        } else if (alPerformanceSetting == 1) {
            alFairnessEnableButton.setSelected(true);
            alFairnessDisableButton.setSelected(false);
        } else {
            alFairnessEnableButton.setSelected(false);
            alFairnessDisableButton.setSelected(true);
        }
    }

    /**
     * Stacks the port id panel above the settings panel in a single column.
     */
    protected JPanel createPropertyPanel() {
        JPanel propertyPanel = new JPanel();
        propertyPanel.setLayout(new GridBagLayout());
        // The id panel is stored in a field because resetDialog later refreshes it through
        // properties.resetIdPanel.
        idPanel = properties.createIdPanel(blade, portList);
        autoPerfPanel = createAutoPerfPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.insets = new Insets(2,2,2,2);
        propertyPanel.add(idPanel, gbc);
        gbc.gridy = gbc.gridy + 1;
        propertyPanel.add(autoPerfPanel, gbc);

        return propertyPanel;
    }

    /**
     * Lays out a two-row grid, each row holding a label followed by its Enable and Disable
     * buttons. Adding the buttons to their groups here is what makes each pair exclusive.
     */
    public JPanel createAutoPerfPanel() {
        JPanel autoPerfPanel = new JPanel();
        GridBagLayout gridBag = new GridBagLayout();

        autoPerfPanel.setLayout(gridBag);
        autoPerfButtonGroup.add(autoPerfEnableButton);
        autoPerfButtonGroup.add(autoPerfDisableButton);
        alFairnessButtonGroup.add(alFairnessEnableButton);
        alFairnessButtonGroup.add(alFairnessDisableButton);

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0;
        gbc.weighty = 0;
        // Labels take no extra width; the buttons' column weight of 1 takes the free space.
        gbc.insets = new Insets(2,2,2,10);
        autoPerfPanel.add(autoPerfLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(2,20,2,10);
        autoPerfPanel.add(autoPerfEnableButton, gbc);

        gbc.gridx = 2;
        gbc.insets = new Insets(2,10,2,10);
        autoPerfPanel.add(autoPerfDisableButton, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(2,2,2,10);
        autoPerfPanel.add(alFairnessLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(2,20,2,10);
        autoPerfPanel.add(alFairnessEnableButton, gbc);

        gbc.gridx = 2;
        gbc.insets = new Insets(2,10,2,10);
        autoPerfPanel.add(alFairnessDisableButton, gbc);

        autoPerfPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("AdvPortPropertiesDialog.borderTitle")));
        return autoPerfPanel;
    }

    /**
     * Toggles only the labels and radio buttons; the apply and cancel buttons are handled
     * separately through properties.
     */
    protected void enablePropertyPanel(boolean on) {
        autoPerfLabel.setEnabled(on);
        autoPerfEnableButton.setEnabled(on);
        autoPerfDisableButton.setEnabled(on);
        alFairnessLabel.setEnabled(on);
        alFairnessEnableButton.setEnabled(on);
        alFairnessDisableButton.setEnabled(on);
    }

    /**
     * setEnabled is overridden to affect only the settings panel, so turning it off leaves the
     * rest of the dialog, including its buttons, usable.
     */
    public void setEnabled(boolean on) {
        enablePropertyPanel(on);
    }

    /**
     * Single event id that the WaitForUpdateDialog is given after a successful save and activate.
     */
    protected Vector getEventList() {
        Vector eventList = new Vector();
        eventList.add(new Integer(419));
        return eventList;
    }

    /**
     * Each handler is bound by the method name receiveChassisEvent, so renaming that method would
     * stop these events from arriving.
     */
    protected void registerForEvents() {
        eventAdapter.registerEventHandler(439, "receiveChassisEvent");
        eventAdapter.registerEventHandler(238, "receiveChassisEvent");
        eventAdapter.registerEventHandler(237, "receiveChassisEvent");
        eventAdapter.registerEventHandler(235, "receiveChassisEvent");
        eventAdapter.registerEventHandler(264, "receiveChassisEvent");
    }

    /**
     * A failed event unregisters all handlers at once, so no later steps of the sequence are
     * handled. The event is then passed to the Swing event thread, because the handler updates
     * components and shows dialogs.
     */
    public void receiveChassisEvent(ChassisEvent evt) {
        if (!evt.isSuccessful()) {
            unregisterForEvents();
        }
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }

    /**
     * Closing from the window frame is only honoured while Cancel is enabled; while an apply is in
     * progress the buttons are disabled and the close is ignored.
     */
    protected void processWindowEvent(WindowEvent e) {
        if ((e.getID() == WindowEvent.WINDOW_CLOSING) && properties.cancelButton.isEnabled()) {
            unregisterForEvents();
            this.setVisible(false);
        }
    }

    /**
     * Removes the registered event ids and also 239 and 236; it is called on cancel, close, reset
     * and after each failure.
     */
    protected void unregisterForEvents() {
        eventAdapter.unregisterEventHandler(439);
        eventAdapter.unregisterEventHandler(238);
        eventAdapter.unregisterEventHandler(239);
        eventAdapter.unregisterEventHandler(237);
        eventAdapter.unregisterEventHandler(235);
        eventAdapter.unregisterEventHandler(236);
        eventAdapter.unregisterEventHandler(264);
    }

    /**
     * Converts a chassis error type to display text for the failure messages.
     */
    public String getFailedString(ErrorType type) {
        return FabricTreeControl.translateErrorType(type);
    }

    /**
     * Change settings for all the selected ports
     */
    protected int applyPortProperties() {
        // Returns 1 when nothing needs sending or when the change was sent, and -1 when the user
        // declines the warning. Flags are reset first so that state left by an earlier apply
        // cannot carry over.
        waitingOnAutoPerfTuning = false;
        waitingOnRequestAdmin = false;
        waitingOnReleaseAdmin = false;

        // Maps the buttons to codes: Enable is 1, Disable is 2, and neither selected is -1,
        // meaning "not chosen". Example: auto tuning Enable with fairness left blank gives 1 and
        // -1.
        int autoPerfSetting = -1;
        int alFairnessSetting = -1;
        if (autoPerfEnableButton.isSelected()) {
            autoPerfSetting = 1;
        } else if (autoPerfDisableButton.isSelected()) {
            autoPerfSetting = 2;
        }
        if (alFairnessEnableButton.isSelected()) {
            alFairnessSetting = 1;
        } else if (alFairnessDisableButton.isSelected()) {
            alFairnessSetting = 2;
        }

        // If user didn't edit anything, just return
        if ((autoPerfSetting == -1) &&
                (alFairnessSetting == -1))
        {
            // Both settings are -1 only when the ports differed on both and the user picked
            // neither, so there is nothing to send.
            waitingOnAutoPerfTuning = false;
            return 1;
        }

        S16Port port = null;
        int size = 0;
        int index = 0;

        size = portList.size();
        index = 0;
        // Stops at the first port where a chosen setting differs from its current value. Example:
        // choosing 1 when the ports hold 1 and 2 stops at the second port. waitingOnAutoPerfTuning
        // marks a pending change for either setting.
        while (index < size) {
            port = (S16Port) portList.elementAt(index);

            // A -1 setting is skipped here, so an unchosen setting never counts as a change.
            if ((autoPerfSetting != -1) && (port.getAutoPerformanceTuning() != autoPerfSetting)) {
                waitingOnAutoPerfTuning = true;
                break;
            }
            if ((alFairnessSetting != -1) && (port.getAL_fairness() != alFairnessSetting)) {
                waitingOnAutoPerfTuning = true;
                break;
            }

            index++;
        }

        // If a change was made, warn the user and do the change
        if (waitingOnAutoPerfTuning) {
            // A true result from the confirmation popup proceeds with the change; any other result
            // returns -1 and leaves the dialog open and usable.
            if (PopupDialog.showDialog(
                    this, 
                    1,
                    new QMultiLineLabel(this, FabricTreeControl.getResource("AdvPortPropertiesDialog.warning"), 30)))
            {
                // Handlers are registered before the first chassis call so that none of the step
                // responses is missed. The blade is cast to Sanbox2Sml and Sanbox2, so it must be
                // both types.
                registerForEvents();
                waitingOnRequestAdmin = true;
                ((Sanbox2Sml) blade).requestAdmin();
                ((Sanbox2Sml) blade).editConfig();
                // Only ports whose value differs from the chosen setting get an apply call, and
                // each call carries both settings.
                index = 0;
                while (index < size) {
                    port = (S16Port) portList.elementAt(index);
                    // The comparison uses the raw settings, so a setting left at -1 makes a port
                    // qualify whenever its value for that setting is not -1.
                    if ((autoPerfSetting != port.getAutoPerformanceTuning()) ||
                            (alFairnessSetting != port.getAL_fairness()))
                    {
                        ((Sanbox2) blade).applyAutoPerfTuning(
                                port.getPortNumber(),
                                autoPerfSetting,
                                alFairnessSetting);
                    }
                    index++;
                }
                // Set before the last two calls, whose final response ends the sequence.
                waitingOnReleaseAdmin = true;
                ((Sanbox2) blade).saveConfig();
                ((Sanbox2Sml) blade).activateConfigAndReleaseAdmin();
            } else {
                // User declined the confirmation, so nothing is registered or sent.
                return -1;
            }
        }

        // Reached both when no port needed a change and after the requests were sent; ApplyLater
        // tells these apart with waitingOnAutoPerfTuning.
        return 1;
    }

    /**
     * Apply does not run the work inside the click; it queues ApplyLater on the event thread.
     */
    class ApplyButtonListener implements ActionListener {
        AdvancedPortPropertiesDialogSanbox2 theDialog = null;

        public ApplyButtonListener(
                AdvancedPortPropertiesDialogSanbox2 theDialog)
        {
            this.theDialog = theDialog;
        }

        /**
         * Queued so the work runs after the current click event finishes.
         */
        public void actionPerformed(ActionEvent e) {
            SwingUtilities.invokeLater(new ApplyLater(theDialog));
        }
    }

    /**
     * This just delays our processing until the button click is finished
     */
    private class ApplyLater implements Runnable {
        /**
         * Runs the apply on the event thread. If requests were sent, it disables the buttons and
         * settings until the chassis responds. If nothing changed, it closes the dialog as a
         * cancel would. A -1 result does nothing, so the dialog stays as it was.
         */
        AdvancedPortPropertiesDialogSanbox2 theDialog = null;

        public ApplyLater(AdvancedPortPropertiesDialogSanbox2 theDialog) {
            this.theDialog = theDialog;
        }

        public void run() {
            if (theDialog.applyPortProperties() == 1) {
                // This flag was set by the apply that just returned, so it shows whether chassis
                // events are still expected.
                if (waitingOnAutoPerfTuning) {
                    properties.disableButtons();
                    enablePropertyPanel(false);
                } else {
                    // If user didn't edit anything, go ahead and process this as a cancel
                    unregisterForEvents();
                    properties.enableButtons();
                    enablePropertyPanel(true);
                    theDialog.setVisible(false);
                }
            }
        }
    }

    /**
     * Cancel drops all handlers, so any responses still coming from a sent request are ignored,
     * and it restores the controls before hiding, ready for reuse.
     */
    class CancelButtonListener implements ActionListener {
        AdvancedPortPropertiesDialogSanbox2 theDialog = null;

        public CancelButtonListener(
                AdvancedPortPropertiesDialogSanbox2 theDialog)
        {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e) {
            unregisterForEvents();
            properties.enableButtons();
            enablePropertyPanel(true);
            theDialog.setVisible(false);
        }
    }

    /**
     * Handles one chassis response on the event thread. Any failure shows an error popup, restores
     * the controls and hides the dialog. A successful 264 also hides the dialog and then shows the
     * update wait dialog. Successes of the other events only clear flags or do nothing, because
     * the sequence continues.
     */
    class ApplyResponseHandler implements Runnable {
        ChassisEvent evt = null;
        AdvancedPortPropertiesDialogSanbox2 dialog = null;
        public ApplyResponseHandler(AdvancedPortPropertiesDialogSanbox2 dialog, ChassisEvent evt) {
            this.dialog = dialog;
            this.evt = evt;
        }

        public void run() {
            switch (evt.getEventType()) {
                // A failed 439 event does not unregister here, since receiveChassisEvent has
                // already done that for every failed event.
                case 439:
                    waitingOnAutoPerfTuning = false;
                    if (!evt.isSuccessful()) {
                        PopupDialog.showDialog(
                                dialog,
                                3,
                                StringUtilities.formatString(
                                        FabricTreeControl.getResource("PortPropertiesDialog.portSpeedError"),
                                        new Object[] { getFailedString(evt.getErrorType()) }));
                        properties.enableButtons();
                        enablePropertyPanel(true);
                        dialog.setVisible(false);
                    }
                    break;

                // Done with the Admin/Edit stuff.  Update the tree!
                case 264:
                    // 264 ends the sequence whether it fails or succeeds, so handlers are removed
                    // in both branches.
                    waitingOnReleaseAdmin = false;
                    if (!evt.isSuccessful()) {
                        unregisterForEvents();
                        PopupDialog.showDialog(
                                dialog,
                                3,
                                StringUtilities.formatString(
                                        FabricTreeControl.getResource("PortPropertiesDialog.saveAndActivateSwitchConfigFailed"),
                                        new Object[] { getFailedString(evt.getErrorType()) }));
                        properties.enableButtons();
                        enablePropertyPanel(true);
                        dialog.setVisible(false);
                    } else {
                        unregisterForEvents();
                        properties.enableButtons();
                        enablePropertyPanel(true);
                        dialog.setVisible(false);
                        // The wait dialog is given the parent frame, the chassis and the single
                        // event id from getEventList.
                        WaitForUpdateDialog waitForUpdateDialog = WaitForUpdateDialog.getInstance(
                                frame,
                                blade,
                                getEventList(),
                                FabricTreeControl.getResource("PortPropertiesDialog.updating"));
                        waitForUpdateDialog.setVisible(true);
                    }
                    break;

                case 238:
                    // The remaining cases differ only in which message key they show on failure;
                    // success lets the next step's event arrive.
                    waitingOnRequestAdmin = false;
                    if (!evt.isSuccessful()) {
                        unregisterForEvents();
                        PopupDialog.showDialog(
                                dialog,
                                3,
                                StringUtilities.formatString(
                                        FabricTreeControl.getResource("PortPropertiesDialog.adminFailed"),
                                        new Object[] { getFailedString(evt.getErrorType()) }));
                        properties.enableButtons();
                        enablePropertyPanel(true);
                        dialog.setVisible(false);
                    }
                    break;

                case 237:
                    if (!evt.isSuccessful()) {
                        unregisterForEvents();
                        PopupDialog.showDialog(
                                dialog,
                                3,
                                StringUtilities.formatString(
                                        FabricTreeControl.getResource("PortPropertiesDialog.editSwitchConfigFailed"),
                                        new Object[] { getFailedString(evt.getErrorType()) }));
                        properties.enableButtons();
                        enablePropertyPanel(true);
                        dialog.setVisible(false);
                    }
                    break;

                case 235:
                    if (!evt.isSuccessful()) {
                        unregisterForEvents();
                        PopupDialog.showDialog(
                                dialog,
                                3,
                                StringUtilities.formatString(
                                        FabricTreeControl.getResource("PortPropertiesDialog.saveSwitchConfigFailed"),
                                        new Object[] { getFailedString(evt.getErrorType()) }));
                        properties.enableButtons();
                        enablePropertyPanel(true);
                        dialog.setVisible(false);
                    }
                    break;
            }
        }
    }
}
