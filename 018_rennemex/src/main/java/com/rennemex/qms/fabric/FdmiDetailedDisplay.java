/*
 * A dialog that shows one node's world wide names, vendor, model and version data, together with a
 * list of its port entries and the details of the selected port. The constructor builds three
 * stacked panels: a grid of node fields, a port list beside a port detail grid, and a dismiss
 * button. It then calls resetDialog, which copies the node's values into read-only text fields and
 * rebuilds the port list. Choosing a row in the list goes through PortListSelectionListener to
 * displaySelectedPort, which reads the port at that index from the node's port vector. The dismiss
 * button and the window's close box both hide the dialog rather than dispose of it.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FdmiNode;
import com.rennemex.device.fcfabric.FdmiPortNode;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Every label and text field is created once, with the instance, and is reused each time
 * resetDialog fills in a node, so the layout is built only once per dialog.
 */
public class FdmiDetailedDisplay extends QDialog {

    /**
     * Label captions are looked up by resource key when the dialog is constructed, so a change to
     * the resources shows only in dialogs created afterwards.
     */
    protected JLabel hbaWwnLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.hbaWwn"));
    protected JLabel vendorLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.vendor"));
    protected JLabel nodeWwnLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.nodeWwn"));
    protected JLabel modelLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.model"));
    protected JLabel operatingSystemLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.os"));
    protected JLabel portCountLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.portCount"));
    protected JLabel modelDescriptionLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.modelDescription"));
    protected JLabel serialNumberLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.serialNum"));
    protected JLabel firmwareLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.firmware"));
    protected JLabel driverLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.driver"));
    protected JLabel hardwareLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.hardware"));
    protected JLabel maxPayloadLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.maxPayload"));

    protected JLabel portWwnLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.portWwn"));
    protected JLabel currentSpeedLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.currentSpeed"));
    protected JLabel maxFrameSizeLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.maxFrameSize"));
    protected JLabel deviceNameLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.deviceName"));
    protected JLabel supportedSpeedsLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.supportedSpeeds"));
    protected JLabel fc4BitmapLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.fc4Bitmap"));
    protected JLabel hostNameLabel = new JLabel(FabricTreeControl.getResource("FdmiDisplay.hostName"));

    /**
     * The text fields start empty; the create methods make them non-editable and resetDialog or
     * displaySelectedPort set their text.
     */
    protected JTextField hbaWwnText = new JTextField();
    protected JTextField vendorText = new JTextField();
    protected JTextField nodeWwnText = new JTextField();
    protected JTextField modelText = new JTextField();
    protected JTextField operatingSystemText = new JTextField();
    protected JTextField portCountText = new JTextField();
    protected JTextField modelDescriptionText = new JTextField();
    protected JTextField serialNumberText = new JTextField();
    protected JTextField firmwareText = new JTextField();
    protected JTextField driverText = new JTextField();
    protected JTextField hardwareText = new JTextField();
    protected JTextField maxPayloadText = new JTextField();

    protected JTextField portWwnText = new JTextField();
    protected JTextField currentSpeedText = new JTextField();
    protected JTextField maxFrameSizeText = new JTextField();
    protected JTextField deviceNameText = new JTextField();
    protected JTextField supportedSpeedsText = new JTextField();
    protected JTextField fc4BitmapText = new JTextField();
    protected JTextField hostNameText = new JTextField();

    /**
     * These stay null until resetDialog sees a node with at least one port; portListStrings holds
     * one caption per port entry, in the same order as the node's port vector.
     */
    protected JList portList = null;
    protected JScrollPane portScrollPane = null;
    protected String [] portListStrings;
    protected PortListSelectionListener portListSelectionListener;

    protected JButton cancelButton = new JButton(FabricTreeControl.getResource("FdmiDisplay.dismiss"));

    /**
     * The parent frame is the one passed to the superclass, kept here as well.
     */
    protected JFrame frame = null;
    protected JPanel hbaPanel = null;
    protected JPanel portPanel = null;
    protected JPanel buttonPanel = null;

    protected FdmiNode fdmiNode = null;

    /**
     * The panels must be created before resetDialog runs, because resetDialog puts the new list
     * into portScrollPane, which createPortPanel creates; reversing the order would throw a
     * NullPointerException.
     */
    public FdmiDetailedDisplay(JFrame frame, boolean modal, FdmiNode node) {
        super(frame, modal);
        this.setTitle(FabricTreeControl.getResource("FdmiDisplay.title") + " - " + VendorProperties.getFrameTitle());
        this.frame = frame;
        fdmiNode = node;
        hbaPanel = createHbaPanel();
        portPanel = createPortPanel();
        buttonPanel = createButtonPanel(new CancelButtonListener(this));

        GridBagConstraints mgbc = new GridBagConstraints();

        // The node panel takes grid rows 0 to 6, the port panel rows 7 to 12 and the button panel
        // row 13, all in a single column that stretches horizontally.
        mgbc.gridx = 0; mgbc.gridy = 0; mgbc.gridwidth = 1; mgbc.gridheight = 7;
        mgbc.weightx = 2.0; mgbc.weighty = 1.0;
        mgbc.anchor = GridBagConstraints.WEST; mgbc.fill = GridBagConstraints.HORIZONTAL;
        mgbc.insets = new Insets(2, 2, 2, 2);

        this.getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(hbaPanel,mgbc);

        // The gridy steps add the previous gridheight, so 0 plus 7 gives 7 for the port panel and
        // 7 plus 6 gives 13 for the buttons.
        mgbc.gridy+=7; mgbc.gridheight = 6;
        this.getContentPane().add(portPanel,mgbc);

        mgbc.gridy+=6; mgbc.gridheight=1;
        this.getContentPane().add(buttonPanel,mgbc);

        // The fields are filled before pack so that the packed size takes the real text widths
        // into account.
        this.resetDialog(fdmiNode);
        this.pack();
        this.validate();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The dialog is centred on the screen and then shifted 12 pixels up and left; for a 1920
        // by 1080 screen and a 600 by 400 dialog the location is (648, 328).
        this.setLocation((screenSize.width-this.getWidth())/2-12, (screenSize.height-this.getHeight())/2-12);
    }

    /**
     * Builds a four-column grid: captions in columns 0 and 2 and text fields in columns 1 and 3.
     * The left pair runs seven rows (0 to 6) and the right pair five rows (0 to 4). Only the text
     * columns get horizontal weight, so extra width goes to them.
     */
    public JPanel createHbaPanel() {

        JPanel hbaPanel = new JPanel();
        hbaPanel.setLayout(new GridBagLayout());

        GridBagConstraints hgbc = new GridBagConstraints();

        hbaWwnText.setEditable(false); vendorText.setEditable(false);
        nodeWwnText.setEditable(false); modelText.setEditable(false);
        operatingSystemText.setEditable(false); portCountText.setEditable(false);
        modelDescriptionText.setEditable(false); serialNumberText.setEditable(false);
        firmwareText.setEditable(false); driverText.setEditable(false);
        hardwareText.setEditable(false); maxPayloadText.setEditable(false);

        hgbc.gridx = 0; hgbc.gridy = 0; hgbc.gridwidth = 1; hgbc.gridheight = 1;
        hgbc.weightx = 0.0; hgbc.weighty = 0.0;
        hgbc.anchor = GridBagConstraints.WEST; hgbc.fill = GridBagConstraints.NONE;
        hgbc.insets = new Insets(5, 10, 5, 1);

        hbaPanel.add(hbaWwnLabel,hgbc);
        hgbc.gridy++; hbaPanel.add(vendorLabel,hgbc);
        hgbc.gridy++; hbaPanel.add(nodeWwnLabel,hgbc);
        hgbc.gridy++; hbaPanel.add(modelLabel,hgbc);
        hgbc.gridy++; hbaPanel.add(operatingSystemLabel,hgbc);
        hgbc.gridy++; hbaPanel.add(portCountLabel,hgbc);
        hgbc.gridy++; hbaPanel.add(modelDescriptionLabel,hgbc);

        // Each switch of column resets gridy to 0 and sets weight, fill and insets again, because
        // one constraints object is reused for every cell.
        hgbc.gridx++; hgbc.gridy = 0; 
        hgbc.weightx = 2.0; hgbc.weighty = 1.0;
        hgbc.anchor = GridBagConstraints.WEST; hgbc.fill = GridBagConstraints.HORIZONTAL;
        hgbc.insets = new Insets(5, 1, 5, 10);

        hbaPanel.add(hbaWwnText,hgbc);
        hgbc.gridy++; hbaPanel.add(vendorText,hgbc);
        hgbc.gridy++; hbaPanel.add(nodeWwnText,hgbc);
        hgbc.gridy++; hbaPanel.add(modelText,hgbc);
        hgbc.gridy++; hbaPanel.add(operatingSystemText,hgbc);
        hgbc.gridy++; hbaPanel.add(portCountText,hgbc);
        // The model description sits in row 6 and spans columns 1 to 3, since the right-hand pair
        // has nothing below row 4.
        hgbc.gridy++; hgbc.gridwidth = 3;
        hbaPanel.add(modelDescriptionText,hgbc);

        // gridwidth goes back to 1 here; otherwise every later cell would also span three columns.
        hgbc.gridx++; hgbc.gridy = 0; hgbc.gridwidth = 1; 
        hgbc.weightx = 0.0; hgbc.weighty = 0.0;
        hgbc.anchor = GridBagConstraints.WEST; hgbc.fill = GridBagConstraints.NONE;
        hgbc.insets = new Insets(5, 10, 5, 1);

        hbaPanel.add(serialNumberLabel,hgbc);
        hgbc.gridy++; hbaPanel.add(firmwareLabel,hgbc);
        hgbc.gridy++; hbaPanel.add(driverLabel,hgbc);
        hgbc.gridy++; hbaPanel.add(hardwareLabel,hgbc);
        hgbc.gridy++; hbaPanel.add(maxPayloadLabel,hgbc);

        hgbc.gridx++; hgbc.gridy = 0; 
        hgbc.weightx = 2.0; hgbc.weighty = 1.0;
        hgbc.anchor = GridBagConstraints.WEST; hgbc.fill = GridBagConstraints.HORIZONTAL;
        hgbc.insets = new Insets(5, 1, 5, 10);

        hbaPanel.add(serialNumberText,hgbc);
        hgbc.gridy++; hbaPanel.add(firmwareText,hgbc);
        hgbc.gridy++; hbaPanel.add(driverText,hgbc);
        hgbc.gridy++; hbaPanel.add(hardwareText,hgbc);
        hgbc.gridy++; hbaPanel.add(maxPayloadText,hgbc);

        hbaPanel.setBorder(BorderFactory.createEtchedBorder());        
        return hbaPanel;
    }

    /**
     * Builds a left panel holding only the scroll pane, whose view resetDialog sets later, and a
     * right panel with seven caption and read-only field rows. The two sit side by side with equal
     * weights.
     */
    public JPanel createPortPanel() {
        JPanel portPanel = new JPanel();
        portPanel.setLayout(new GridBagLayout());

        portWwnText.setEditable(false); currentSpeedText.setEditable(false);
        maxFrameSizeText.setEditable(false); deviceNameText.setEditable(false);
        hostNameText.setEditable(false);
        supportedSpeedsText.setEditable(false); fc4BitmapText.setEditable(false); 

        GridBagConstraints pgbc = new GridBagConstraints();

        // Left panel -- the list of ports
        JPanel portListPanel = new JPanel();
        portListPanel.setLayout(new GridBagLayout());

        // The scroll pane starts with no view, so a node without ports leaves it empty.
        portScrollPane = new JScrollPane();

        pgbc.gridx = 0; pgbc.gridy = 0; pgbc.gridwidth = 1; pgbc.gridheight = 1;
        pgbc.weightx = 1.0; pgbc.weighty = 1.0;
        pgbc.anchor = GridBagConstraints.WEST; pgbc.fill = GridBagConstraints.BOTH;
        pgbc.insets = new Insets(10, 10, 10, 10);

        portListPanel.add(portScrollPane,pgbc);


        //right panel -- the fdmi data for the selected port
        JPanel portDetailPanel = new JPanel();
        portDetailPanel.setLayout(new GridBagLayout());

        pgbc.gridx = 0; pgbc.gridy = 0; pgbc.gridwidth = 1; pgbc.gridheight = 1;
        pgbc.weightx = 0.0; pgbc.weighty = 0.0;
        pgbc.anchor = GridBagConstraints.WEST; pgbc.fill = GridBagConstraints.HORIZONTAL;
        pgbc.insets = new Insets(5, 10, 5, 1);

        portDetailPanel.add(portWwnLabel,pgbc);
        pgbc.gridy++; portDetailPanel.add(currentSpeedLabel,pgbc);
        pgbc.gridy++; portDetailPanel.add(maxFrameSizeLabel,pgbc);
        pgbc.gridy++; portDetailPanel.add(deviceNameLabel,pgbc);
        pgbc.gridy++; portDetailPanel.add(supportedSpeedsLabel,pgbc);
        pgbc.gridy++; portDetailPanel.add(fc4BitmapLabel,pgbc);
        pgbc.gridy++; portDetailPanel.add(hostNameLabel,pgbc);

        // The fill stays HORIZONTAL, carried over from the caption column, so the value fields
        // stretch while the captions keep their preferred width because their weightx was 0.
        pgbc.gridx++; pgbc.gridy = 0; 
        pgbc.weightx = 1.0; pgbc.weighty = 0.0;
        pgbc.insets = new Insets(5, 1, 5, 10);

        portDetailPanel.add(portWwnText,pgbc);
        pgbc.gridy++; portDetailPanel.add(currentSpeedText,pgbc);
        pgbc.gridy++; portDetailPanel.add(maxFrameSizeText,pgbc);
        pgbc.gridy++; portDetailPanel.add(deviceNameText,pgbc);
        pgbc.gridy++; portDetailPanel.add(supportedSpeedsText,pgbc);
        pgbc.gridy++; portDetailPanel.add(fc4BitmapText,pgbc);
        pgbc.gridy++; portDetailPanel.add(hostNameText,pgbc);

        portDetailPanel.setBorder(BorderFactory.createEtchedBorder());        

        // The reused constraints are reset for the outer grid, giving the list side and the detail
        // side weight 1.0 each so they share extra space.
        pgbc.gridx = 0; pgbc.gridy = 0;
        pgbc.anchor = GridBagConstraints.WEST; pgbc.fill = GridBagConstraints.BOTH;
        pgbc.weightx = 1.0; pgbc.weighty = 1.0;
        pgbc.insets = new Insets(5, 5, 5, 5);

        portPanel.add(portListPanel,pgbc);
        pgbc.gridx++; portPanel.add(portDetailPanel,pgbc);

        portPanel.setBorder(BorderFactory.createEtchedBorder());
        return portPanel;
    }

    /**
     * Wires the supplied listener to the shared cancelButton field and sets C as its mnemonic key.
     */
    public JPanel createButtonPanel(ActionListener cancelListener) {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());

        cancelButton.addActionListener(cancelListener);
        cancelButton.setMnemonic('C');

        GridBagConstraints bgbc = new GridBagConstraints();

        bgbc.gridx = 0; bgbc.gridy = 0; bgbc.gridwidth = 1; bgbc.gridheight = 1;
        bgbc.weightx = 2.0; bgbc.weighty = 1.0;
        bgbc.anchor = GridBagConstraints.WEST; bgbc.fill = GridBagConstraints.HORIZONTAL;
        bgbc.insets = new Insets(2, 80, 2, 80);

        buttonPanel.add(cancelButton);

        return buttonPanel;
    }

    /**
     * Assumes a non-null node whose world wide name and node name are non-null, since delimit is
     * called on both. The port loop calls elementAt(i) for i below getPortEntryCount(), so the
     * vector must hold at least that many entries or an ArrayIndexOutOfBoundsException is thrown.
     */
    protected void resetDialog(FdmiNode node) {
        fdmiNode = node;
        hbaWwnText.setText(fdmiNode.getWorldWideName().delimit());
        vendorText.setText(fdmiNode.getManufacturer());
        nodeWwnText.setText(fdmiNode.getNodeWwn().delimit());
        modelText.setText(fdmiNode.getModel());
        operatingSystemText.setText(fdmiNode.getOSSystemName());
        // Numeric attributes are turned into decimal strings; a node reporting 2 ports shows "2".
        portCountText.setText(Integer.toString(fdmiNode.getPortEntryCount()));
        modelDescriptionText.setText(fdmiNode.getModelDescription());
        serialNumberText.setText(fdmiNode.getSerialNumber());
        firmwareText.setText(fdmiNode.getFirmwareVersion());
        driverText.setText(fdmiNode.getDriverVersion());
        hardwareText.setText(fdmiNode.getHardwareVersion());
        maxPayloadText.setText(Long.toString(fdmiNode.getMaxCTPayload()));

        if( fdmiNode.getPortEntryCount() != 0 ) {
            // For a count of 2 this makes two captions, each the "FdmiDisplay.port" resource text,
            // a space, and that port's delimited world wide name, taken in vector order so that
            // list row i matches vector entry i.
            int portCount = fdmiNode.getPortEntryCount();
            portListStrings = new String [portCount];
            String portString = FabricTreeControl.getResource("FdmiDisplay.port");
            Vector portList = fdmiNode.getPortEntryList();
            for(int i=0; i<portCount; i++) {
                FdmiPortNode portNode = (FdmiPortNode) portList.elementAt(i);
                portListStrings[i] = portString + " " + (portNode.getWorldWideName().delimit());
            }
            // Before the list is replaced, the listener is removed from the old list, which is
            // then dropped from the scroll pane's view.
            if( this.portList != null && portListSelectionListener != null )
                this.portList.removeListSelectionListener(portListSelectionListener);
            this.portList = new JList(portListStrings);
            portScrollPane.setViewportView(this.portList);

            // Each rebuilt list gets its own listener instance.
            portListSelectionListener = new PortListSelectionListener(this);
            this.portList.addListSelectionListener(portListSelectionListener);

            // The listener is already attached, so this selection change also reaches
            // valueChanged; the direct call below fills the port fields for entry 0.
            this.portList.setSelectedIndex(0);
            displaySelectedPort(0); 

            // The enabled state is set explicitly in both branches, so a node with ports
            // re-enables whatever an earlier node with no ports turned off.
            portScrollPane.setEnabled(true); this.portList.setEnabled(true);
            portWwnLabel.setEnabled(true); currentSpeedLabel.setEnabled(true);
            maxFrameSizeLabel.setEnabled(true); deviceNameLabel.setEnabled(true);
            supportedSpeedsLabel.setEnabled(true); fc4BitmapLabel.setEnabled(true);
            hostNameLabel.setEnabled(true);
            portWwnText.setEnabled(true); currentSpeedText.setEnabled(true);
            maxFrameSizeText.setEnabled(true); deviceNameText.setEnabled(true);
            supportedSpeedsText.setEnabled(true); fc4BitmapText.setEnabled(true);
            hostNameText.setEnabled(true);
        }
        else {
            // For a node with no ports, the list and port detail fields are only disabled; nothing
            // in this branch replaces the list or clears their contents.
            portScrollPane.setEnabled(false);
            // no list exists yet when the node had no ports from the start
            if( this.portList != null )
                this.portList.setEnabled(false);
            portWwnLabel.setEnabled(false); currentSpeedLabel.setEnabled(false);
            maxFrameSizeLabel.setEnabled(false); deviceNameLabel.setEnabled(false);
            supportedSpeedsLabel.setEnabled(false); fc4BitmapLabel.setEnabled(false);
            hostNameLabel.setEnabled(false);
            portWwnText.setEnabled(false); currentSpeedText.setEnabled(false);
            maxFrameSizeText.setEnabled(false); deviceNameText.setEnabled(false);
            supportedSpeedsText.setEnabled(false); fc4BitmapText.setEnabled(false);
            hostNameText.setEnabled(false);
        }
    }

    /**
     * The port is read from the node's vector, not from portListStrings, so index must lie between
     * 0 and the vector size minus 1.
     */
    protected void displaySelectedPort(int index) {
        FdmiPortNode portNode = (FdmiPortNode) fdmiNode.getPortEntryList().elementAt(index);
        portWwnText.setText(portNode.getWorldWideName().delimit());
        currentSpeedText.setText(portNode.getCurrentSpeed());
        maxFrameSizeText.setText(Integer.toString(portNode.getMaxFrameSize()));
        deviceNameText.setText(portNode.getOSDeviceName());
        supportedSpeedsText.setText(portNode.getSupportedSpeed());
        fc4BitmapText.setText(portNode.getFc4Bitmap());
        hostNameText.setText(portNode.getHostName());
    }
    
    /**
     * closing the window only hides the dialog
     */
    protected void processWindowEvent(WindowEvent e) {
        // Only WINDOW_CLOSING is acted on, and the superclass method is not called, so window
        // listeners registered on this dialog receive no window events through this path.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            this.setVisible(false);
    }

    /**
     * Hides the dialog it was given; the dialog, its node and its components stay in place.
     */
    class CancelButtonListener implements ActionListener {
        FdmiDetailedDisplay theDialog = null;
        public CancelButtonListener(FdmiDetailedDisplay theDialog) {
            this.theDialog = theDialog;
        }
        public void actionPerformed(ActionEvent ae) {
            theDialog.setVisible(false);
        }
    }

    /**
     * Reads the selection from the outer portList field rather than from the event, so it always
     * uses the list that resetDialog built most recently.
     */
    class PortListSelectionListener implements ListSelectionListener {
        FdmiDetailedDisplay theDialog = null;
        public PortListSelectionListener(FdmiDetailedDisplay theDialog) {
            this.theDialog = theDialog;
        }
        public void valueChanged(ListSelectionEvent lse) {
            int index = portList.getSelectedIndex();
            // getSelectedIndex returns -1 when the selection is cleared; that case is skipped so
            // elementAt is never called with a negative index.
            if( index >= 0 )
                displaySelectedPort(index);
        }
    }
}
