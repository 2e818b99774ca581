/*
 * Shows a modal choice of online, offline or test as the config admin state for a list of blades
 * on one chassis, and sends the chosen state to that chassis. The constructor registers the dialog
 * for chassis events and builds the UI, preselecting a state only when every blade shares it. OK
 * sends the state through applyBladeConfigAdminStates and disables both buttons until event 346
 * comes back. On success the dialog hides, deregisters and opens a WaitForUpdateDialog; on failure
 * it shows the error and re-enables the buttons. Cancel just hides and deregisters.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Sanbox8000;
import com.rennemex.device.fcfabric.Sanbox8000Blade;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 Dialog used for viewing and changing the config admin state of one or more blades.
 */
public class BladePropertiesDialog
        extends QDialog
        implements ChassisEventListener {
    private JPanel panel = new JPanel();
    private JButton okButton;
    private JButton cancelButton;
    private JRadioButton onlineButton;
    private JRadioButton offlineButton;
    private JRadioButton testButton;
    private ButtonGroup stateButtonGroup = new ButtonGroup();
    private JLabel bladeStatesLabel = new JLabel(FabricTreeControl.getResource("BladePropertiesDialog.bladeStatesLabel"));
    private Sanbox8000 sanbox8000;
    private Sanbox2 sb2;
    /**
     * Holds Sanbox8000Blade elements; jbInit casts each one, and OkAction passes the whole Vector
     * to the chassis unchanged.
     */
    private Vector blades;
    private JFrame pFrame;


    public BladePropertiesDialog(JFrame frame, Sanbox8000 chassis, Vector v) {
        super(frame, true);
        // This frame pointer will be passed to the WaitForUpdateDialog for
        // use as the dialog's parent frame.
        pFrame = frame;
        sanbox8000 = chassis;
        sb2 = (Sanbox2) sanbox8000;
        blades = v;

        // The listener is added through the Sanbox2 view and later removed through sanbox8000;
        // both refer to the same chassis object.
        sb2.addChassisEventListener(this);
        try {
            // An exception while building the UI is only printed, so the dialog is still
            // constructed, possibly half built.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        onlineButton = new JRadioButton(FabricTreeControl.getResource("BladePropertiesDialog.onlineButton"));
        offlineButton = new JRadioButton(FabricTreeControl.getResource("BladePropertiesDialog.offlineButton"));
        testButton = new JRadioButton(FabricTreeControl.getResource("BladePropertiesDialog.testButton"));

        String titleBladeNumbers = new String();
        Sanbox8000Blade tempBlade;
        // Sentinel values: -1 means no blade seen yet, -2 means the blades disagree, and any other
        // value is the state all blades share so far.
        int bladeState = -1;

        // Example: blades #1 and #3, both in state 1, give the title text "#1,#3" and bladeState
        // 1, so Offline is preselected; states 0 and 2 give -2 and nothing is selected. An empty
        // Vector leaves the text empty and bladeState at -1.
        for (int i = 0; i < blades.size(); i++) {
            tempBlade = (Sanbox8000Blade) blades.elementAt(i);

            titleBladeNumbers = new StringBuffer().append(titleBladeNumbers).append("#").append(tempBlade.getBladeNumber())
                    .toString();
            // The comma goes only between entries, so there is no trailing separator.
            if (i < blades.size() - 1)
                titleBladeNumbers = new StringBuffer().append(titleBladeNumbers).append(",").toString();


            // Once -2 is set, every later blade also differs from it and keeps it at -2.
            if (tempBlade.getBladeConfigState() != bladeState) {
                if (bladeState == -1) { // First blade
                    bladeState = tempBlade.getBladeConfigState();
                    continue;
                }
                // Blades differ in state
                bladeState = -2;
            }
        }

        // Set the current states button to selected
        switch (bladeState) {
            // For -1, -2 or any other value, no radio button is selected, so OK does nothing until
            // the user picks one.
            case 0: // online
                onlineButton.setSelected(true);
                break;
            case 1: // offline
                offlineButton.setSelected(true);
                break;
            case 2: // test
                testButton.setSelected(true);
                break;
        }

        setTitle(new StringBuffer().append(FabricTreeControl.getResource("BladePropertiesDialog.titleBarText")).append(" ")
                .append(titleBladeNumbers).append(" - ")
                .append(VendorProperties.getFrameTitle())
                .toString());

        getContentPane().setLayout(new GridBagLayout());

        // The actions are static nested classes, so they hold the dialog explicitly and read its
        // private fields through it.
        okButton = new JButton(new OkAction(this));
        cancelButton = new JButton(new CancelAction(this));
        JPanel buttonPanel = new JPanel();
        okButton.setMnemonic('O');
        buttonPanel.add(okButton);
        cancelButton.setMnemonic('C');
        buttonPanel.add(cancelButton);
        // Runs later on the Swing event thread, after construction finishes.
        setButtonsEnabled(true);

        // createPortStatesPanel puts the radio buttons into one ButtonGroup, so it relies on them
        // having been created at the start of jbInit.
        getContentPane().add(createPortStatesPanel(),
                new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
        getContentPane().add(buttonPanel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(1, 1, 1, 1), 0, 0));

        getRootPane().setDefaultButton(okButton);

        pack();
        validate();
        setResizable(true);

        // Centring uses the size after pack(). Example: a 400x120 dialog on a 1280x1024 screen
        // lands at (440, 452).
        Dimension frameSize = getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    }

    public JPanel createPortStatesPanel() {
        JPanel blayoutPanel = new JPanel();
        blayoutPanel.setLayout(new GridBagLayout());

        stateButtonGroup.add(onlineButton);
        stateButtonGroup.add(offlineButton);
        stateButtonGroup.add(testButton);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(2, 2, 2, 10);
        blayoutPanel.add(bladeStatesLabel, c);
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.insets = new Insets(2, 2, 2, 7);
        blayoutPanel.add(onlineButton, c);
        c.gridx = 2;
        blayoutPanel.add(offlineButton, c);
        c.gridx = 3;
        blayoutPanel.add(testButton, c);

        blayoutPanel.setBorder(BorderFactory.createEtchedBorder());
        return blayoutPanel;
    }

    /**
     * Maps test status codes 1 to 4 to resource strings, and every other value to the "unknown"
     * string.
     */
    private String translateTestStatus(int state) {
        switch (state) {
            case 1:
                return FabricTreeControl.getResource("BladePropertiesDialog.testStatusReady");
            case 2:
                return FabricTreeControl.getResource("BladePropertiesDialog.testStatusTesting");
            case 3:
                return FabricTreeControl.getResource("BladePropertiesDialog.testStatusPassed");
            case 4:
                return FabricTreeControl.getResource("BladePropertiesDialog.testStatusFailed");
            default:
                return FabricTreeControl.getResource("BladePropertiesDialog.testStatusUnknown");
        }
    }

    static class OkAction extends AbstractAction {
        private final BladePropertiesDialog dialog;

        public OkAction(BladePropertiesDialog d) {
            super(FabricTreeControl.getResource("BladePropertiesDialog.ok"));
            dialog = d;
        }

        public void actionPerformed(ActionEvent evt) {
            int adminState;

            // If no button is selected, it returns without a request and the buttons stay enabled.
            if (dialog.onlineButton.isSelected())
                adminState = 0;
            else if (dialog.offlineButton.isSelected())
                adminState = 1;
            else if (dialog.testButton.isSelected())
                adminState = 2;
            else
                return;

            // Disabling both buttons blocks a second request and Cancel until receiveEvent handles
            // the 346 response.
            dialog.sanbox8000.applyBladeConfigAdminStates(dialog.blades, adminState);
            dialog.setButtonsEnabled(false);
        }
    }

    static class CancelAction extends AbstractAction {
        private final BladePropertiesDialog dialog;

        public CancelAction(BladePropertiesDialog d) {
            super(FabricTreeControl.getResource("BladePropertiesDialog.cancel"));
            dialog = d;
        }

        public void actionPerformed(ActionEvent evt) {
            dialog.setVisible(false);
            // The dialog is only hidden, not disposed; after deregistering, a late 346 response is
            // no longer handled here.
            dialog.sanbox8000.removeChassisEventListener(dialog);
        }
    }

    /**
     * Only event type 346 is acted on and all other types are ignored; UI work is queued onto the
     * Swing event thread.
     */
    public void receiveEvent(ChassisEvent event) {
        switch (event.getEventType()) {
            case 346: // blade config admin state set response
                if (!event.isSuccessful()) {
                    // Error processing, tell the user
                    SwingUtilities.invokeLater(new DisplayMessage(new StringBuffer().append(FabricTreeControl.getResource(
                            "BladePropertiesDialog.failedToSetAdminState"))
                            .append(FabricTreeControl.translateErrorType(event.getErrorType()))
                            .toString()));

                    // Re-enable buttons
                    setButtonsEnabled(true);
                } else {
                    // On success, closing and opening the wait dialog also happen on the event
                    // thread.
                    SwingUtilities.invokeLater(new CloseDialog());
                }
                break;
        }
    }

    public class DisplayMessage // Runnable nested class -- called by SwingUtilities.invokeLater(...)
            implements
            Runnable {
        String str;

        DisplayMessage(String str) {
            this.str = str;
        }

        public void run() {
            JOptionPane.showMessageDialog(BladePropertiesDialog.this, str);
        }
    }

    public class CloseDialog // Runnable nested class -- called by SwingUtilities.invokeLater(...)
            implements
            Runnable {
        public void run() {
            // Close the dialog
            BladePropertiesDialog.this.setVisible(false);
            sanbox8000.removeChassisEventListener(BladePropertiesDialog.this);

            // This list holds the event types WaitForUpdateDialog waits for; here it contains only
            // 334.
            Vector v = new Vector();
            v.add(new Integer(334));

            // pFrame becomes the parent of the wait dialog; the chassis is cast to SanboxChassis
            // for getInstance.
            WaitForUpdateDialog dlg = WaitForUpdateDialog.getInstance(pFrame, (SanboxChassis) sanbox8000, v, FabricTreeControl.getResource(
                    "BladePropertiesDialog.waitingForUpdate"));
            dlg.setVisible(true);
        }
    }

    /**
     * Button state always changes through invokeLater, so callers on any thread update the buttons
     * on the Swing event thread.
     */
    private void setButtonsEnabled(boolean enable) {
        SwingUtilities.invokeLater(new SetButtonsEnabled(enable));
    }

    private class SetButtonsEnabled
            implements
            Runnable {
        private boolean enabled;

        public SetButtonsEnabled(boolean b) {
            enabled = b;
        }

        public void run() {
            cancelButton.setEnabled(enabled);
            okButton.setEnabled(enabled);
        }
    }
}
