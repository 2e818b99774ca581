/*
 * Shows a modal dialog for choosing one admin state (online, offline, test or down) and applying
 * it to every blade in a list. The constructor registers the dialog as a chassis event listener on
 * the jupiter object and builds the UI, preselecting the radio button that matches a config state
 * shared by all blades. OK sends the chosen state with applyBladeConfigAdminStates and disables
 * the buttons, and the dialog stays open until receiveEvent gets the result event. On success it
 * hides, unregisters and opens a wait dialog; on failure it shows a message and re-enables the
 * buttons. UI work triggered by events or button state changes is posted to the Swing event thread
 * with invokeLater.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.JupiterBlade;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.QHelpUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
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
 * Keeps the blades and the device object from construction until the result event, so the OK
 * action and receiveEvent act on the same list and object.
 */
public class BladePropertiesDialog extends QDialog implements ChassisEventListener {
    private JPanel panel = new JPanel();
    private JButton okButton;
    private JButton cancelButton;

    // the admin or user configured state of the blade's ports
    private JRadioButton onlineButton;
    private JRadioButton offlineButton;
    private JRadioButton testButton;
    private JRadioButton downButton;
    private ButtonGroup stateButtonGroup = new ButtonGroup();
    private JLabel bladeStatesLabel =
        new JLabel(FabricTreeControl.getResource("BladePropertiesDialog.bladeStatesLabel"));

    // member data
    private Jupiter jupiter;
    private Sanbox2 sanbox2;
    /**
     * Raw Vector whose elements jbInit casts to JupiterBlade; the whole Vector is passed unchanged
     * to applyBladeConfigAdminStates.
     */
    private Vector blades;
    /**
     * Kept only to parent the wait dialog that CloseDialog opens after this dialog is hidden.
     */
    private JFrame pFrame;

    /**
        Constructs the initial BladeProperties dialog box
    */
    public BladePropertiesDialog(JFrame parentFrame, Jupiter jupiter, Vector blades) {

        // Call parent constructor
        super(parentFrame, true);


        // Store jupiter object
        this.pFrame = parentFrame;
        this.jupiter = jupiter;

        // Determine sanbox2 pointer
       this.sanbox2 = (Sanbox2)jupiter;

        // Store list of blades
        this.blades = blades;

        // register for events
        sanbox2.addChassisEventListener(this);

        // The listener is registered before the UI is built, and exceptions from building it are
        // printed instead of being passed to the caller.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void jbInit() throws Exception {

        // Create all the buttons
        onlineButton = new JRadioButton(
                            FabricTreeControl.getResource("BladePropertiesDialog.onlineButton"));
        offlineButton = new JRadioButton(
                            FabricTreeControl.getResource("BladePropertiesDialog.offlineButton"));
        testButton = new JRadioButton(
                            FabricTreeControl.getResource("BladePropertiesDialog.testButton"));
        downButton = new JRadioButton(
                            FabricTreeControl.getResource("BladePropertiesDialog.downButton"));

        // Get list of blade names for title bar
        String bladeNames = new String();
        // -1 means no blade read yet and -2 means the blades disagree. For states 1,1 the value
        // stays 1 and Offline is preselected. For states 1,0 it becomes -2 and no button is
        // selected. An empty list keeps -1 and produces an empty name string.
        int bladeState = -1; // init to unknown state
        for (int i=0; i<blades.size(); i++) {
            JupiterBlade blade = (JupiterBlade) blades.elementAt(i);
            bladeNames += blade.toString();
            if (i < blades.size()-1) {
                bladeNames += ",";
            }

            // Check to see if all the same blade state
            int newBladeState = blade.getBladeConfigState();
            if (newBladeState != bladeState) {
                if (bladeState == -1) {
                    bladeState = blade.getBladeConfigState();
                } else {
                    // Once the value is -2, any later blade differs from it, so it stays -2.
                    bladeState = -2;
                }
            }
        }

        // Setup buttons based on the current administrative state of the ports
        switch (bladeState) {
            // Values 0 to 3 match the codes the OK action sends. Any other value, including -1 and
            // -2, leaves every button unselected.
            case 0:
                onlineButton.setSelected(true);
                break;

            case 1:
                offlineButton.setSelected(true);
                break;

            case 2:
                testButton.setSelected(true);
                break;

            case 3:
                downButton.setSelected(true);
                break;
        }
        // Set the title for this dialog
        this.setTitle(FabricTreeControl.getResource("BladePropertiesDialog.titleBarText")
                    + " " + bladeNames + " - " + VendorProperties.getFrameTitle());

        // Setup the window
        this.getContentPane().setLayout(new GridBagLayout());

        // Create the OK/Cancel buttons
        okButton = new JButton(new OkAction(this));
        // Both actions keep a reference to this dialog and read its buttons and fields directly
        // when clicked.
        cancelButton = new JButton(new CancelAction(this));

        JPanel okCancelPanel = new JPanel();
        JPanel okCancelButtonPanel = new JPanel();
        okCancelButtonPanel.setLayout(new GridLayout());
        okCancelPanel.add(okCancelButtonPanel);
        // Setup the OK button
        okButton.setMnemonic('O');
        okCancelButtonPanel.add(okButton);

        // Setup the cancel button
        cancelButton.setMnemonic('C');
        okCancelButtonPanel.add(cancelButton);

        // Setup the help button
        okCancelButtonPanel.add(helpContextButton);
        setContextHelpFile(QHelpUtilities.getResource("QDialog.bladePropertiesDialogHelp"));

        // Ensure buttons start enabled
        setButtonsEnabled(true);

        // Add radiobuttons panel
        getContentPane().add(createPortStatesPanel(),
                            new GridBagConstraints(1,1,1,1,1.0,0.0,
                            GridBagConstraints.CENTER,GridBagConstraints.NONE,
                            new Insets(1,1,1,1),0,0));

        // add OK/Cancel button panel
        getContentPane().add(okCancelPanel,
                            new GridBagConstraints(1,2,1,1,1.0,0.00,
                            GridBagConstraints.CENTER,GridBagConstraints.NONE,
                            new Insets(1,1,1,1),0,0));
        // Set OK button as default
        this.getRootPane().setDefaultButton(okButton);

        // Packing first gives the dialog its preferred size, so the centring below uses real
        // dimensions. For example, a screen 1280 wide and a dialog 400 wide give x = 440.
        this.pack();
        this.validate();

        this.setResizable(true);

        Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((dim.width-this.getWidth())/2,(dim.height-this.getHeight())/2);

        return;
    }

    public JPanel createPortStatesPanel()
    {
        // This local panel hides the panel field, so the field is not the one returned.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // Add the radio buttons to the button group
        stateButtonGroup.add(onlineButton);
        stateButtonGroup.add(offlineButton);
        stateButtonGroup.add(testButton);
        stateButtonGroup.add(downButton);

        GridBagConstraints gbc=new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.gridwidth=1;
        gbc.gridheight=1;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.weightx=0.0d;
        gbc.weighty=0.0d;
        gbc.insets=new Insets(2,2,2,10);
        // The label takes column 0 with no weight. The four buttons take columns 1 to 4 with equal
        // weight, so they share any extra width.
        panel.add(bladeStatesLabel,gbc);

        gbc.gridx=1;
        gbc.gridy=0;
        gbc.weightx=1.0d;
        gbc.weighty=0.0d;
        gbc.insets=new Insets(2,2,2,7);
        panel.add(onlineButton,gbc);

        gbc.gridx=2;
        panel.add(offlineButton,gbc);

        gbc.gridx=3;
        panel.add(testButton,gbc);

        gbc.gridx=4;
        panel.add(downButton,gbc);

        panel.setBorder(BorderFactory.createEtchedBorder());
        return panel;

    }

    //--------------------------
    // Helper functions
    //--------------------------
    private String translateTestStatus(int teststatus)
    {
        String s;
        // Codes 1 to 4 map to ready, testing, passed and failed, and any other code maps to the
        // unknown text.
        switch (teststatus)
        {
                case 1:
                        s=FabricTreeControl.getResource("BladePropertiesDialog.testStatusReady");
                        break;
                case 2:
                        s=FabricTreeControl.getResource("BladePropertiesDialog.testStatusTesting");
                        break;
                case 3:
                        s=FabricTreeControl.getResource("BladePropertiesDialog.testStatusPassed");
                        break;
                case 4:
                        s=FabricTreeControl.getResource("BladePropertiesDialog.testStatusFailed");
                        break;
                default:
                        s=FabricTreeControl.getResource("BladePropertiesDialog.testStatusUnknown");
                        break;
        }
        return s;
    }

    /**
        OK button handler
    */
    static class OkAction extends AbstractAction {
        private final BladePropertiesDialog owner;

        public OkAction(BladePropertiesDialog d) {

            super(FabricTreeControl.getResource("BladePropertiesDialog.ok"));
            owner = d;
        }

        public void actionPerformed(ActionEvent e) {

            // This stays in step with the codes in jbInit's switch. If no button is selected, as
            // happens when the blades had mixed states and the user picked nothing, the action
            // returns without sending a request.
            int bladeState;

            // Determine new port state based on selected radio button
            if (owner.onlineButton.isSelected()) {
                bladeState = 0;
            } else if (owner.offlineButton.isSelected()) {
                bladeState = 1;
            } else if (owner.testButton.isSelected()) {
                bladeState = 2;
            } else if (owner.downButton.isSelected()) {
                bladeState = 3;
            } else {
                // error
                return;
            }

            // request all blade admin states be set
            owner.jupiter.applyBladeConfigAdminStates(owner.blades, bladeState);
            // dialog will be closed when we get event indicating success
            // Disable buttons to avoid second click
            owner.setButtonsEnabled(false);

        }
    }

    /**
        Cancel button handler
    */
    static class CancelAction extends AbstractAction {
        private final BladePropertiesDialog owner;

        public CancelAction(BladePropertiesDialog d) {

            super(FabricTreeControl.getResource("BladePropertiesDialog.cancel"));
            owner = d;
        }

        public void actionPerformed(ActionEvent e) {

            // hide dialog and remove event listener
            owner.setVisible(false);
            // Cancel sends no request. Removing the listener stops this hidden dialog from
            // reacting to later chassis events.
            owner.jupiter.removeChassisEventListener(owner);
        }
    }

    /**
     * Only event type 342 is handled and all other types are ignored. Both outcomes post their UI
     * work with invokeLater, so a failure reaches the user as a message, and re-enabling the
     * buttons lets OK be pressed again.
     */
    public void receiveEvent(ChassisEvent evt) {

        switch(evt.getEventType()) {
            // blade config admin state set
            case 342:
                if (evt.isSuccessful()) {
                    // closing the dialog needs to take place on the event thread
                    SwingUtilities.invokeLater(new CloseDialog());
                } else {
                    // error setting blade admin state
                    SwingUtilities.invokeLater(new DisplayMessage(
                        FabricTreeControl.getResource("BladePropertiesDialog.failedToSetAdminState")
                        + FabricTreeControl.translateErrorType(evt.getErrorType())));
                    // Re-enabling is itself posted to the event thread, so it runs after the
                    // message task has been queued.
                    setButtonsEnabled(true);
                }
                break;

            default:
            ;
        }
    }

    public class DisplayMessage implements Runnable {
        String str;

        DisplayMessage(String str) {
            this.str = str;
        }

        public void run() {

            // The message is parented to this dialog, which is still visible on the failure path.
            JOptionPane.showMessageDialog(BladePropertiesDialog.this, str);
        }
    }

    public class CloseDialog implements Runnable {
        public void run() {
            // Hiding the dialog and unregistering happen before the wait dialog opens, so this
            // dialog handles no further result events.
            setVisible(false);
            jupiter.removeChassisEventListener(BladePropertiesDialog.this);

            // The Vector lists the event types handed to WaitForUpdateDialog.getInstance, here
            // only 330, together with the parent frame and the same device object.
            Vector v = new Vector();
            // Wait for the blade update to arrive
            v.add(new Integer(330));
            WaitForUpdateDialog dlg = WaitForUpdateDialog.getInstance(pFrame, 
                    (Sanbox2)jupiter, v, 
                    FabricTreeControl.getResource("BladePropertiesDialog.waitingForUpdate"));
            dlg.setVisible(true);
        }
    }

    private void setButtonsEnabled(boolean enable) {
        // Every call is queued on the event thread, so it is safe from any thread, but the buttons
        // change only after the events already pending have run.
        SwingUtilities.invokeLater(new SetButtonsEnabled(enable));
    }

    private class SetButtonsEnabled implements Runnable {
        private boolean enabled;

        public SetButtonsEnabled(boolean enable) {
            enabled = enable;
        }

        public void run() {
            // Both buttons always change together, so while a request is pending neither OK nor
            // Cancel can be clicked.
            cancelButton.setEnabled(enabled);
            okButton.setEnabled(enabled);
        }
    }
} // end of class
