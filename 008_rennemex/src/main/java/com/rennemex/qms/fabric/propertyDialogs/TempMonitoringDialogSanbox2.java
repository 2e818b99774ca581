package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 *  Shows the temperature monitoring settings for the passed in SanBox2 and allows the user to change the values.
 *  Upon being shown the blade is queried for current settings. When the user pushes the apply button and the
 *  values have changed, the new state is sent to the device and this dialog listens for the temperature
 *  monitoring response event. On failure an error is shown; on success a "Wait for Update" dialog box is shown.
 */

public class TempMonitoringDialogSanbox2 extends QDialog implements ChassisEventListener {

    /**
     * The dialog registers itself as a chassis event listener on this device. resetDialog moves
     * that registration when a different device is passed in.
     */
    protected Sanbox2 blade = null;
    protected ChassisEventAdapter eventAdapter = null;
    protected JFrame frame = null;
    protected JPanel propertyPanel = null;
    protected JPanel buttonPanel = null;
    /**
     * Set only when changed settings have been sent to the device. The apply listener reads it
     * right after applyTempMonitoring returns: if set, the dialog stays open with Apply disabled;
     * if not, the dialog closes. It is cleared by the response handler and by resetDialog.
     */
    protected boolean waitingOnTempMonitoringChange = false;

    JCheckBox tempMonEnableCheckBox = new JCheckBox(FabricTreeControl.getResource("TempMonitoring.enableLabel"));
    JLabel warningTempLabel = new JLabel(FabricTreeControl.getResource("TempMonitoring.warningTempLabel"));
    JLabel failureTempLabel = new JLabel(FabricTreeControl.getResource("TempMonitoring.failureTempLabel"));
    JLabel rangeLabel = new JLabel(FabricTreeControl.getResource("TempMonitoring.validRange"));

    JTextField warningTempText = new JTextField();
    JTextField failureTempText = new JTextField();
    JButton applyButton = new JButton(FabricTreeControl.getResource("TempMonitoring.applyButton"));
    JButton cancelButton = new JButton(FabricTreeControl.getResource("TempMonitoring.cancelButton"));

    /**
     * Mirrors the device's enable flag as read when the dialog is built or reset.
     * applyTempMonitoring uses locals with the same names as warningTemp and failureTemp, not
     * these fields.
     */
    boolean tempMonitoringEnabled;
    int warningTemp, failureTemp;

    /**
     *  Constructor
     *
     *@param  parent  The JFrame used as the frame for this dialog box, typically the QMS main frame.
     *@param  mode    Modal dialog box
     *@param  blade   The sanbox2 device
     */
    public TempMonitoringDialogSanbox2(JFrame parent, boolean mode, Sanbox2 blade) {
        super(parent, mode);
        setTitle(FabricTreeControl.getResource("TempMonitoring.title") + " - " + VendorProperties.getFrameTitle());

        this.blade = blade;
        this.frame = parent;
        // Cancel, window close and the response handler each remove this listener before hiding
        // the dialog.
        this.blade.addChassisEventListener(this);

        // createPropertyPanel reads the current settings from blade, so blade must be assigned
        // before this call.
        propertyPanel = createPropertyPanel();
        buttonPanel = createButtonPanel();

        // Set the layout of the dialog as per the constraints
        getContentPane().setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        // The property panel spans rows 0 to 6, so the button panel placed at row 7 sits below it.
        constraints.gridheight = 7;
        constraints.weightx = 2;
        constraints.weighty = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(propertyPanel, constraints);
        constraints.gridy = 7;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        getContentPane().add(buttonPanel, constraints);
        // Enter triggers Apply, which validates the fields before anything is sent.
        getRootPane().setDefaultButton(applyButton);
        pack();
        validate();

        // Get the Screen Size
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

        // Show the dialog in the center of the screen
        int x = (d.width - this.getWidth()) / 2;
        int y = (d.height - this.getHeight()) / 2;
        // Centers the dialog on the screen. For example, a 1280x1024 screen and a 400x200 dialog
        // give (440, 412).
        this.setLocation(x, y);
    }

    /**
     *  resets the dialog box
     *
     *@param  blade  The sanbox2 device
     */
    public void resetDialog(Sanbox2 blade) {
        // Unregister from the old device before switching, otherwise its events would still reach
        // this dialog.
        this.blade.removeChassisEventListener(this);
        // Clears any pending apply from an earlier use, so Apply is usable again.
        enableButtons();
        waitingOnTempMonitoringChange = false;
        this.blade = blade;
        this.blade.addChassisEventListener(this);

        // Set the temperature monitoring status on the dialog box
        if (this.blade.getTempMonEnable() == 1) {
            tempMonitoringEnabled = true;
        } else {
            tempMonitoringEnabled = false;
        }
        if (tempMonitoringEnabled) {
            tempMonEnableCheckBox.setSelected(true);
        } else {
            tempMonEnableCheckBox.setSelected(false);
        }
        // Refilled from the device, discarding whatever the user typed last time.
        warningTempText.setText(Integer.toString(this.blade.getWarningTemp()));
        failureTempText.setText(Integer.toString(this.blade.getFailureTemp()));
    }

    /**
     *  Creates the button panel within this dialog
     *
     *@return    The createButtonPanel value
     */
    public JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();

        // Set up action listeners
        applyButton.addActionListener(new ApplyButtonListener(this));
        applyButton.setMnemonic('O');
        cancelButton.addActionListener(new CancelButtonListener(this));
        cancelButton.setMnemonic('C');

        // Set the layout for the dialog frame
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 2;
        constraints.weighty = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 2, 2, 2);

        // The panel keeps JPanel's default FlowLayout, so these constraints have no effect.
        // Buttons are laid out left to right in the order they are added.
        buttonPanel.add(applyButton, constraints);
        constraints.gridx = 1;
        buttonPanel.add(cancelButton);
        return buttonPanel;
    }

    /**
     *  Creates the panel to show the temperature monitoring properties
     *
     *@return    The created property panel
     */
    protected JPanel createPropertyPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 2;
        constraints.weighty = 1;
        constraints.insets = new Insets(20, 20, 10, 20);
        // Grid: row 0 holds the checkbox across both columns, rows 1 and 2 hold label/field pairs,
        // and row 3 holds the range text.
        panel.add(tempMonEnableCheckBox, constraints);

        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(2, 20, 2, 0);
        constraints.anchor = GridBagConstraints.EAST;
        panel.add(warningTempLabel, constraints);

        constraints.gridx = 1;
        constraints.insets = new Insets(2, 0, 2, 20);
        constraints.anchor = GridBagConstraints.WEST;
        panel.add(warningTempText, constraints);

        constraints.gridy = 2;
        constraints.gridx = 0;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(2, 20, 2, 0);
        constraints.anchor = GridBagConstraints.EAST;
        panel.add(failureTempLabel, constraints);

        constraints.gridx = 1;
        constraints.insets = new Insets(2, 0, 2, 20);
        constraints.anchor = GridBagConstraints.WEST;
        panel.add(failureTempText, constraints);

        constraints.gridy = 3;
        constraints.gridx = 0;
        constraints.gridwidth = 2;
        constraints.insets = new Insets(2, 20, 10, 20);
        constraints.anchor = GridBagConstraints.CENTER;
        panel.add(rangeLabel, constraints);

        // Set the enable checkbox appropriately, and set the temperature fields with current values
        if (blade.getTempMonEnable() == 1) {
            tempMonitoringEnabled = true;
        } else {
            tempMonitoringEnabled = false;
        }
        if (tempMonitoringEnabled) {
            tempMonEnableCheckBox.setSelected(true);
        } else {
            tempMonEnableCheckBox.setSelected(false);
        }
        warningTempText.setText(Integer.toString(blade.getWarningTemp()));
        failureTempText.setText(Integer.toString(blade.getFailureTemp()));
        return panel;
    }

    /**
     *  Gets win close events and closes out the dialog properly
     *
     *@param  e  the event
     */
    protected void processWindowEvent(WindowEvent e) {
        // Closing only unregisters and hides the dialog, without disposing it, so resetDialog can
        // show the same instance again.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            blade.removeChassisEventListener(this);
            this.setVisible(false);
        }
    }

    /**
     *  Translates the reason for a failed change to a String
     *  to be displayed by the gui
     *
     *@param  type  the reason
     *@return       reason as a string
     */
    public String getFailedString(ErrorType type) {
        // Produces "[Reason: " followed by the translated error and "]".
        StringBuffer buf = new StringBuffer("[Reason: ");

        buf.append(FabricTreeControl.translateErrorType(type));
        buf.append("]");
        return buf.toString();
    }

    /**
     *  Disables the apply button - called while waiting for a change event.
     */
    public void disableButtons() {
        // Cancel stays enabled so the user can still leave while a change is pending.
        applyButton.setEnabled(false);
    }

    /**
     *  Enables the buttons in the dialog.
     */
    public void enableButtons() {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    /**
     *  Validates the entered values and sends them to the device if they changed
     *
     *@return    1 if success, -1 if error
     */
    protected int applyTempMonitoring() {
        int enable;
        int warningTemp, failureTemp;

        // If the checkbox is checked, enable, else disable temperature monitoring.
        if (tempMonEnableCheckBox.isSelected()) {
            // Enabled is sent as 1 and disabled as 2; the comparison with getTempMonEnable below
            // uses the same codes.
            enable = 1;
        } else {
            enable = 2;
        }
        try {
            // trim allows surrounding spaces. Empty or non-numeric text fails to parse, shows an
            // error, and nothing is sent.
            warningTemp = Integer.parseInt(warningTempText.getText().trim());
        } catch (Exception e) {
            PopupDialog.showDialog(TempMonitoringDialogSanbox2.this, 3,
                    FabricTreeControl.getResource("TempMonitoring.invalidWarningTemp"));
            return -1;
        }
        try {
            failureTemp = Integer.parseInt(failureTempText.getText().trim());
        } catch (Exception e) {
            PopupDialog.showDialog(TempMonitoringDialogSanbox2.this, 3,
                    FabricTreeControl.getResource("TempMonitoring.invalidFailureTemp"));
            return -1;
        }
        // Both values must lie in 0..100 inclusive. For example, warning 60 and failure 70 pass,
        // while 101 or -1 are rejected. Equal values also pass, since only warning > failure is
        // refused below.
        if (warningTemp >= 0 && warningTemp <= 100 && failureTemp >= 0 && failureTemp <= 100) {
            // Now do a sanity check
            if (warningTemp > failureTemp) {
                PopupDialog.showDialog(TempMonitoringDialogSanbox2.this, 3,
                        FabricTreeControl.getResource("TempMonitoring.tempConflict"));
                return -1;
            }

            // Then enable, warning and failure temps are at least valid values. Now if no change, just return.
            if (enable != blade.getTempMonEnable() || warningTemp != blade.getWarningTemp() ||
                    failureTemp != blade.getFailureTemp()) {
                // Things are different so send an event
                waitingOnTempMonitoringChange = true;
                // Sent only when something differs from the device's current values; otherwise the
                // dialog closes without contacting the device.
                blade.applyTempMonitoring(enable, warningTemp, failureTemp);
            }
            // Returns 1 whether or not anything was sent; callers tell the two cases apart by
            // waitingOnTempMonitoringChange.
            return 1;
        } else {
            PopupDialog.showDialog(TempMonitoringDialogSanbox2.this, 3,
                    FabricTreeControl.getResource("TempMonitoring.invalidTemp"));
            return -1;
        }
    }

    /**
     *  Returns a new event list for this dialog box
     *
     *@return    a vector of event types
     */
    protected Vector getEventList() {
        Vector events = new Vector();

        // The one event type passed to WaitForUpdateDialog after a successful apply.
        events.add(new Integer(358));
        return events;
    }

    /**
     *  Receives an event and invokes the event handler in the main Swing thread
     *
     *@param  event  the event to process
     */
    public void receiveEvent(ChassisEvent event) {
        // Swing components may only be touched on the event dispatch thread, so handling is
        // deferred there whichever thread delivers the event.
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, event));
    }

    /**
     *  Inner class to handle apply button action
     *
     */
    class ApplyButtonListener implements ActionListener {

        TempMonitoringDialogSanbox2 theDialog = null;

        public ApplyButtonListener(TempMonitoringDialogSanbox2 dialog) {
            theDialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            // Action on button pressed
            int result = theDialog.applyTempMonitoring();

            // On -1 an error was already shown and the dialog stays open for correction.
            if (result == 1) {
                // There were no errors; wait for the change or dismiss the dialog
                if (waitingOnTempMonitoringChange) {
                    disableButtons();
                } else {
                    enableButtons();
                    blade.removeChassisEventListener(theDialog);
                    theDialog.setVisible(false);
                }
            }
        }
    }

    /**
     *  Inner class to handle cancel button action
     *
     */
    class CancelButtonListener implements ActionListener {

        TempMonitoringDialogSanbox2 theDialog = null;

        public CancelButtonListener(TempMonitoringDialogSanbox2 dialog) {
            theDialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            // Action on button pressed
            blade.removeChassisEventListener(theDialog);
            // After unregistering, a response to an earlier apply no longer reaches this dialog.
            enableButtons();
            theDialog.setVisible(false);
        }
    }

    /**
     *  Handles the apply response event: shows an error on failure, otherwise closes the dialog
     *  and shows the wait-for-update dialog.
     *
     */
    class ApplyResponseHandler implements Runnable {

        ChassisEvent evt = null;
        TempMonitoringDialogSanbox2 dialog = null;

        public ApplyResponseHandler(TempMonitoringDialogSanbox2 dialog, ChassisEvent evt) {
            this.dialog = dialog;
            this.evt = evt;
        }

        public void run() {
            switch (evt.getEventType()) {
                // Only type 359 is handled; every other event is ignored.
                case 359:

                    boolean wasWaiting = waitingOnTempMonitoringChange;
                    waitingOnTempMonitoringChange = false;

                    // On failure the dialog closes after showing the reason, rather than staying
                    // open for another try.
                    if (!evt.isSuccessful()) {
                        // Update failed
                        blade.removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("TempMonitoring.enableFailed") + "\n" + getFailedString(evt.getErrorType()));
                        enableButtons();
                        dialog.setVisible(false);
                    } else if (wasWaiting) {
                        enableButtons();
                        blade.removeChassisEventListener(dialog);
                        dialog.setVisible(false);
                        // The wait dialog is parented to the main frame, since this dialog is
                        // already hidden.
                        WaitForUpdateDialog.getInstance(frame, blade, getEventList(), FabricTreeControl.getResource("PortPropertiesDialog.updating")).setVisible(true);
                    }
                    break;
            }
        }
    }
}
