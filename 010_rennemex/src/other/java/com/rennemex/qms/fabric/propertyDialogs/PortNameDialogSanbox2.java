/*
 * Lets a user rename one switch port, or restore its default name, and pushes the change to the
 * chassis as a chain of asynchronous configuration commands. Apply defers to the event thread,
 * where applyPortName validates the input and, only if the name differs, registers event handlers
 * and issues the admin, edit, rename, save and activate-and-release commands in one pass. Each
 * chassis reply arrives through the event adapter at receiveChassisEvent and is handed back to the
 * event thread, where ApplyResponseHandler closes the dialog on a failure or on the final
 * activation reply. The waiting flags and the shared PortProperties buttons carry the state
 * between these steps.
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
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PortNameDialogSanbox2
        extends QDialog {

    /**
     * Enforced twice: the text field cannot hold more, and applyPortName still rejects a longer
     * trimmed name.
     */
    private static final int MAX_PORT_NAME_LENGTH = 32;
    /**
     * applyPortName casts this to Sanbox2Sml and Sanbox2, so any chassis given to the constructor
     * or resetDialog must be both when a rename is applied.
     */
    protected SanboxChassis blade = null;

    /**
     * Recreated for each chassis; handlers are registered on it only while a rename is in flight.
     */
    protected ChassisEventAdapter eventAdapter = null;

    protected S16Port port = null;
    protected String portName;
    protected JFrame frame = null;
    protected JPanel propertyPanel = null;
    protected JPanel buttonPanel = null;
    protected JPanel portNamePanel = null;
    protected JPanel idPanel = null;
    protected JLabel portNameLabel = null;
    protected FixedLengthTextField portNameText = null;
    /**
     * When selected, the typed name is ignored and the port's default name is applied instead.
     */
    protected JCheckBox defaultPortNameChBox;
    /**
     * Set by applyPortName when the new name differs and cleared by the rename reply; ApplyLater
     * reads it to decide whether to wait or close.
     */
    protected boolean waitingOnPortNameChange = false;
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;
    /**
     * Owns the identity panel and the apply and cancel buttons, whose enabled state doubles as the
     * "busy" marker checked on window close.
     */
    protected PortProperties properties = new PortProperties();

    /**
     * Builds the whole dialog for one port; no events are registered here, only when a change is
     * applied.
     */
    public PortNameDialogSanbox2(JFrame frame,
                                 boolean modal,
                                 SanboxChassis blade,
                                 S16Port port) {
        super(frame, modal);
        setTitle(FabricTreeControl.getResource("PortNameDialog.title"));
        this.blade = blade;

        this.frame = frame;
        this.port = port;
        GridBagConstraints constraints;

        // The adapter is created before the panels so that resetDialog and unregisterForEvents
        // always have one to work with.
        eventAdapter = new ChassisEventAdapter(this, blade);
        propertyPanel = createPropertyPanel();
        buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this),
                new CancelButtonListener(this));
        buttonPanel.add(helpContextButton, null);
        setContextHelpFile(QHelpUtilities.getResource("QDialog.portNameDialogSanbox2Help"));
        this.getContentPane().setLayout(new GridBagLayout());

        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        // The property panel spans rows 0 to 6, which leaves row 7 for the button panel placed
        // below it.
        constraints.gridheight = 7;
        constraints.weightx = 2.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 2, 2, 2);
        this.getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(propertyPanel, constraints);

        constraints.gridy = 7;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        this.getContentPane().add(buttonPanel, constraints);

        // Pressing Enter anywhere in the dialog fires the apply button.
        this.getRootPane().setDefaultButton(properties.applyButton);
        this.pack();
        this.validate();

        // Centres the packed dialog on the screen; for a 1920x1080 screen and a 420x300 dialog the
        // location is ((1920-420)/2, (1080-300)/2) = (750, 390).
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((d.width - this.getWidth()) / 2,
                (d.height - this.getHeight()) / 2);
    }

    /**
     * Reuses this dialog for another port without rebuilding its components.
     */
    public void resetDialog(SanboxChassis blade,
                            S16Port port) {
        // Drops handlers on the old adapter before it is replaced, so replies for the previous
        // chassis no longer reach this dialog.
        unregisterForEvents();
        this.setEnabled(true);
        this.blade = blade;
        this.port = port;
        eventAdapter = new ChassisEventAdapter(this, blade);
        properties.resetIdPanel(blade, port);
        portNameText.setText(port.getPortName());
        properties.enableButtons();
        // The checkbox is cleared and both name widgets are enabled, matching the unchecked state
        // the CheckBoxListener expects.
        defaultPortNameChBox.setSelected(false);
        // The checkbox caption embeds the default name, so it must be rebuilt for the new port.
        defaultPortNameChBox.setText(StringUtilities.formatString(
                FabricTreeControl.getResource("PortNameDialog.defaultPortName"), new Object[]{this.port.getDefaultPortName()}));
        portNameLabel.setEnabled(true);
        portNameText.setEnabled(true);
        QUIUtils.twiddle(this);
    }

    protected JPanel createPropertyPanel() {
        JPanel p = new JPanel();
        GridBagConstraints c;

        p.setLayout(new GridBagLayout());
        // The identity panel sits in row 0 and the name panel fills rows 1 to 6 beneath it.
        idPanel = properties.createIdPanel(blade, port);
        portNamePanel = createPortNamePanel();
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 2.0;
        c.weighty = 1.0;
        c.insets = new Insets(2, 2, 2, 2);
        p.add(idPanel, c);
        c.gridx = 0;
        c.gridy = 1;
        c.gridheight = 6;
        p.add(portNamePanel, c);

        p.setPreferredSize(new Dimension(400, 200));

        return (p);
    }

    /**
     * Lays out the name row, an "or" label and the default-name checkbox, and sizes the panel to
     * fit the checkbox caption.
     */
    protected JPanel createPortNamePanel() {
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());

        portNameLabel =
                new JLabel(FabricTreeControl.getResource("PortNameDialog.label"));
        portNameText = new FixedLengthTextField(MAX_PORT_NAME_LENGTH);
        defaultPortNameChBox = new JCheckBox(StringUtilities.formatString(
                FabricTreeControl.getResource("PortNameDialog.defaultPortName"), new Object[]{port.getDefaultPortName()}));
        defaultPortNameChBox.addActionListener(new CheckBoxListener(this));
        // The caption width is measured in pixels with the checkbox's own font so that the panel
        // width below can grow to fit it.
        FontMetrics fm = defaultPortNameChBox.getFontMetrics(
                defaultPortNameChBox.getFont());
        int stringLength = fm.stringWidth(defaultPortNameChBox.getText());
        GridBagConstraints c = new GridBagConstraints();
        JPanel jp = new JPanel();
        jp.setLayout(new GridBagLayout());
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(10, 20, 10, 2);
        jp.add(portNameLabel, c);
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(10, 2, 10, 10);
        jp.add(portNameText, c);
        // The label-and-field row goes into the outer panel at the top cell; the reset constraints
        // replace the ones used inside that row.
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 0, 0, 0);
        p.add(jp, c);
        jp.setPreferredSize(new Dimension(320, 40));
        // Separates the typed-name option from the default-name checkbox.
        JLabel jl =
                new JLabel(FabricTreeControl.getResource("PortNameDialog.or"));
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 2.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(10, 20, 10, 2);
        p.add(jl, c);
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 2.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(10, 20, 10, 10);
        p.add(defaultPortNameChBox, c);
        portNameText.setMaxLength(MAX_PORT_NAME_LENGTH);
        portNameText.setColumns(MAX_PORT_NAME_LENGTH);
        // The field starts with the port's current name, which applyPortName later compares
        // against.
        portNameText.setText(port.getPortName());
        // Width is at least 320 pixels and widens to caption width plus 66; a 300-pixel caption
        // gives 366, a 200-pixel caption gives 266 and so stays at 320.
        int w = 320;
        if ((stringLength + 66) > 320) {
            w = stringLength + 66;
        }
        p.setPreferredSize(new Dimension(w, 130));

        return (p);
    }

    /**
     * Keeps the name label and field in step with the dialog's own enabled state.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        portNameLabel.setEnabled(enabled);
        portNameText.setEnabled(enabled);
    }

    /**
     * Passed to WaitForUpdateDialog after a successful activation; it holds a single event type
     * code.
     */
    protected Vector getEventList() {
        Vector events = new Vector();

        events.add(new Integer(356));
        return (events);
    }

    /**
     * Routes all five event types to receiveChassisEvent by method name; this list must match the
     * one in unregisterForEvents, or handlers are left behind.
     */
    protected void registerForEvents() {
        eventAdapter.registerEventHandler(357,
                "receiveChassisEvent");
        eventAdapter.registerEventHandler(238,
                "receiveChassisEvent");
        eventAdapter.registerEventHandler(237,
                "receiveChassisEvent");
        eventAdapter.registerEventHandler(235,
                "receiveChassisEvent");
        eventAdapter.registerEventHandler(264,
                "receiveChassisEvent");
    }

    /**
     * After this, unregisterForEvents does nothing because the adapter is null; resetDialog
     * supplies a new chassis, port and adapter before reuse.
     */
    public void clearReferences() {
        blade = null;
        port = null;
        eventAdapter = null;
    }

    /**
     * Called from the event adapter, possibly off the event thread; a failed reply drops every
     * handler at once, so replies to the remaining queued commands are not acted on.
     */
    public void receiveChassisEvent(ChassisEvent evt) {
        if (!evt.isSuccessful()) {
            unregisterForEvents();
        }

        // Invoke handlers on AWT thread
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }

    /**
     * The close box is honoured only while the cancel button is enabled; otherwise the close
     * request is ignored and the dialog stays up.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            if (properties.cancelButton.isEnabled() == true) {
                unregisterForEvents();
                this.setVisible(false);
            }
        }
    }

    protected void unregisterForEvents() {
        if (eventAdapter != null) {
            eventAdapter.unregisterEventHandler(357);
            eventAdapter.unregisterEventHandler(238);
            eventAdapter.unregisterEventHandler(237);
            eventAdapter.unregisterEventHandler(235);
            eventAdapter.unregisterEventHandler(264);
        }
    }

    public String getFailedString(ErrorType errorType) {
        return (FabricTreeControl.translateErrorType(errorType));
    }

    /**
     * Returns -1 after showing an error popup and leaves the dialog open for correction; returns 1
     * both when the command chain was sent and when nothing changed and the dialog has been
     * hidden.
     */
    protected int applyPortName() {
        String newPortName;

        // Reset first so that a rejected or unchanged name never leaves ApplyLater waiting on a
        // previous attempt.
        waitingOnPortNameChange = false;

        port.getPortName();
        if (!defaultPortNameChBox.isSelected()) {
            newPortName = portNameText.getText().trim();
            // Forbidden characters are comma, semicolon and hash, and are checked before the empty
            // and length checks.
            if (!verifyI18NName(newPortName, null, ",;#")) {
                PopupDialog.showDialog(this,
                        3, StringUtilities.formatString(
                        FabricTreeControl.getResource("PortNameDialog.portName.invalidString.invalidSym"),
                        new Object[]{", ; #"}));
                return (-1);
            }
            // A name made only of spaces trims to empty and is rejected here.
            if (newPortName.length() < 1) {
                PopupDialog.showDialog(this,
                        3,
                        FabricTreeControl.getResource("PortNameDialog.emptyString"));
                return (-1);
            }
            if (newPortName.length() > MAX_PORT_NAME_LENGTH) {
                PopupDialog.showDialog(this,
                        3,
                        FabricTreeControl.getResource("PortNameDialog.tooLong"));
                return (-1);
            }
        } else {
            newPortName = port.getDefaultPortName();
        }
        // The target is compared with the port's current name; for example, choosing the default
        // on a port already using it skips every chassis command.
        if (!newPortName.equals(port.getPortName())) {
            waitingOnPortNameChange = true;
        }

        // Handlers are registered before the first command so that no reply can arrive unobserved;
        // the five commands are sent back to back without waiting for each reply.
        if (waitingOnPortNameChange) {
            registerForEvents();
            waitingOnRequestAdmin = true;
            ((Sanbox2Sml) blade).requestAdmin();
            ((Sanbox2Sml) blade).editConfig();
            ((Sanbox2Sml) blade)
                    .applyPortName(port.getPortNumber(), newPortName);
            // Cleared only when the activation-and-release reply arrives.
            waitingOnReleaseAdmin = true;
            ((Sanbox2) blade).saveConfig();
            ((Sanbox2Sml) blade).activateConfigAndReleaseAdmin();
        } else {
            // Nothing to send, so the dialog simply closes with no events registered.
            waitingOnPortNameChange = false;
            this.setVisible(false);
        }

        return (1);
    }

    /**
     * Apply is not run directly in the click handler but queued as ApplyLater.
     */
    class ApplyButtonListener
            implements ActionListener {
        PortNameDialogSanbox2 theDialog = null;	// Needed to call back into this dialog instance.

        public ApplyButtonListener(PortNameDialogSanbox2 theDialog) {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e) {
            // Run the apply later on the event dispatch thread.
            SwingUtilities.invokeLater(new ApplyLater(theDialog));
        }
    }

    /**
     * Runs the apply on the event thread and then either locks the buttons until replies arrive or
     * closes the dialog.
     */
    private class ApplyLater
            implements Runnable {

        PortNameDialogSanbox2 theDialog = null;

        public ApplyLater(PortNameDialogSanbox2 theDialog) {
            this.theDialog = theDialog;
        }

        public void run() {
            if (theDialog.applyPortName() == 1) {
                // Buttons stay disabled until a failure or the final activation reply re-enables
                // them in ApplyResponseHandler.
                if (waitingOnPortNameChange == true) {
                    properties.disableButtons();
                } else {
                    // Unchanged name: the dialog is already hidden by applyPortName; buttons are
                    // restored for the next time it is shown.
                    unregisterForEvents();
                    properties.enableButtons();
                    theDialog.setVisible(false);
                }
            }
        }
    }

    /**
     * Abandons any pending change locally; replies that arrive later are no longer handled because
     * the handlers are removed first.
     */
    class CancelButtonListener
            implements ActionListener {
        PortNameDialogSanbox2 theDialog = null;	// Needed to call back into this dialog instance.

        public CancelButtonListener(PortNameDialogSanbox2 theDialog) {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e) {
            unregisterForEvents();
            properties.enableButtons();
            theDialog.setVisible(false);
        }
    }

    /**
     * Disables the typed-name widgets while the default name is chosen, since applyPortName
     * ignores the text in that case.
     */
    class CheckBoxListener
            implements ActionListener {
        PortNameDialogSanbox2 theDialog = null;

        public CheckBoxListener(PortNameDialogSanbox2 theDialog) {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e) {
            if (defaultPortNameChBox.isSelected()) {
                portNameLabel.setEnabled(false);
                portNameText.setEnabled(false);
            } else {
                portNameLabel.setEnabled(true);
                portNameText.setEnabled(true);
            }
        }
    }

    /**
     * Handles one chassis reply on the event thread; every failure branch removes the handlers,
     * shows the translated error, re-enables the buttons and hides the dialog.
     */
    class ApplyResponseHandler
            implements Runnable {

        ChassisEvent evt = null;
        PortNameDialogSanbox2 dialog = null;

        public ApplyResponseHandler(PortNameDialogSanbox2 dialog,
                                    ChassisEvent evt) {
            this.dialog = dialog;
            this.evt = evt;
        }

        public void run() {
            // Successful edit, save, rename and admin-request replies only update flags; the
            // dialog closes solely on a failure or on the activation reply.
            switch (evt.getEventType()) {
                case 237: // config edit
                    if (!evt.isSuccessful()) {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog,
                                3, StringUtilities.formatString(
                                FabricTreeControl.getResource("PortPropertiesDialog.editSwitchConfigFailed"),
                                new Object[]{getFailedString(evt.getErrorType())}));
                        properties.enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    break;

                case 235: // config save
                    if (!evt.isSuccessful()) {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog,
                                3, StringUtilities.formatString(
                                FabricTreeControl.getResource("PortPropertiesDialog.saveSwitchConfigFailed"),
                                new Object[]{getFailedString(evt.getErrorType())}));
                        properties.enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    break;

                case 264: // config activation and admin release
                    // This is the last step of the chain, so the flag is cleared whether or not it
                    // succeeded.
                    waitingOnReleaseAdmin = false;
                    if (!evt.isSuccessful()) {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog,
                                3, StringUtilities.formatString(
                                FabricTreeControl.getResource("PortPropertiesDialog.saveAndActivateSwitchConfigFailed"),
                                new Object[]{getFailedString(evt.getErrorType())}));
                        properties.enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    // On success the dialog closes and a wait dialog tracks the chassis until it
                    // reports the update.
                    unregisterForEvents();
                    properties.enableButtons();
                    dialog.setVisible(false);
                    WaitForUpdateDialog.getInstance(frame, blade,
                            getEventList(),
                            FabricTreeControl
                                    .getResource("PortPropertiesDialog.updating"))
                            .setVisible(true);
                    break;

                case 357: // port name change
                    // Cleared before the success check so the flag is false after either outcome.
                    waitingOnPortNameChange = false;

                    if (!evt.isSuccessful()) {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog,
                                3, StringUtilities.formatString(
                                FabricTreeControl.getResource("PortNameDialog.changeAttemptFailed"),
                                new Object[]{getFailedString(evt.getErrorType())}));
                        properties.enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    break;

                case 238: // admin request
                    // Cleared on any reply to the admin request, successful or not.
                    waitingOnRequestAdmin = false;
                    if (!evt.isSuccessful()) {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog,
                                3, StringUtilities.formatString(
                                FabricTreeControl.getResource("PortPropertiesDialog.adminFailed"),
                                new Object[]{getFailedString(evt.getErrorType())}));
                        properties.enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
