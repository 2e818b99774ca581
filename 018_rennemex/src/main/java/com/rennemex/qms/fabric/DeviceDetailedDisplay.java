/*
 * Builds and fills a dialog that describes one fabric-attached device held in a DeviceNode. The
 * constructor first lays out fixed caption labels beside empty value labels in three bordered
 * groups: identity, supplemental and vendor. It then calls resetDialog, which reads the node's FC
 * node, FDMI HBA node and FDMI port node. For some fields it falls back from one of these sources
 * to another, and it writes a gray placeholder where no value is found. The value labels are
 * fields shared by the layout code and the fill code, so createInfoPanel must run before
 * resetDialog. The close button and the window's close box both only hide the dialog.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceNode;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FdmiNode;
import com.rennemex.device.fcfabric.FdmiPortNode;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Each detail is a pair of labels: a caption whose text comes from the FabricTreeControl
 * resources, and a value label that resetDialog fills. Black text marks a real value and gray text
 * marks a placeholder. The dialog is hidden rather than disposed when closed, so the instance and
 * its labels survive and can be shown again.
 */
public class DeviceDetailedDisplay extends QDialog {

    /**
     * Caption labels get their text once, at construction, from resource keys. Nothing in this
     * class changes their text or color afterwards.
     */
    protected JLabel hbaWwnLabel                = new JLabel(FabricTreeControl.getResource("DeviceDisplay.hbaWwn"));
    protected JLabel vendorLabel                = new JLabel(FabricTreeControl.getResource("DeviceDisplay.vendor"));

    protected JLabel nodeWwnLabel               = new JLabel(FabricTreeControl.getResource("DeviceDisplay.nodeWwn"));

    protected JLabel modelLabel                 = new JLabel(FabricTreeControl.getResource("DeviceDisplay.model"));
    protected JLabel operatingSystemLabel       = new JLabel(FabricTreeControl.getResource("DeviceDisplay.os"));
    protected JLabel portCountLabel             = new JLabel(FabricTreeControl.getResource("DeviceDisplay.portCount"));
    protected JLabel modelDescriptionLabel      = new JLabel(FabricTreeControl.getResource("DeviceDisplay.modelDescription"));
    protected JLabel serialNumberLabel          = new JLabel(FabricTreeControl.getResource("DeviceDisplay.serialNum"));
    protected JLabel firmwareLabel              = new JLabel(FabricTreeControl.getResource("DeviceDisplay.firmware"));
    protected JLabel driverLabel                = new JLabel(FabricTreeControl.getResource("DeviceDisplay.driver"));
    protected JLabel hardwareLabel              = new JLabel(FabricTreeControl.getResource("DeviceDisplay.hardware"));
    protected JLabel maxPayloadLabel            = new JLabel(FabricTreeControl.getResource("DeviceDisplay.maxPayload"));

    protected JLabel portWwnLabel               = new JLabel(FabricTreeControl.getResource("DeviceDisplay.portWwn"));
    protected JLabel currentSpeedLabel          = new JLabel(FabricTreeControl.getResource("DeviceDisplay.currentSpeed"));
    protected JLabel maxFrameSizeLabel          = new JLabel(FabricTreeControl.getResource("DeviceDisplay.maxFrameSize"));
    protected JLabel deviceNameLabel            = new JLabel(FabricTreeControl.getResource("DeviceDisplay.deviceName"));
    protected JLabel supportedSpeedsLabel       = new JLabel(FabricTreeControl.getResource("DeviceDisplay.supportedSpeeds"));
    protected JLabel fc4BitmapLabel             = new JLabel(FabricTreeControl.getResource("DeviceDisplay.fc4Bitmap"));

    protected JLabel hostNameLabel              = new JLabel(FabricTreeControl.getResource("DeviceDisplay.hostName"));
    protected JLabel switchNameLabel            = new JLabel(FabricTreeControl.getResource("DeviceDisplay.switchName"));
    protected JLabel portLabel                  = new JLabel(FabricTreeControl.getResource("DeviceDisplay.port"));
    protected JLabel fcAddressLabel             = new JLabel(FabricTreeControl.getResource("DeviceDisplay.fcAddress"));
    protected JLabel targetOrInitiatorLabel     = new JLabel(FabricTreeControl.getResource("DeviceDisplay.targetOrInitiator"));
    protected JLabel portTypeLabel              = new JLabel(FabricTreeControl.getResource("DeviceDisplay.portType"));
    protected JLabel activeZonesLabel           = new JLabel(FabricTreeControl.getResource("DeviceDisplay.activeZones"));
    protected JLabel nicknameLabel              = new JLabel(FabricTreeControl.getResource("DeviceDisplay.nickname"));

    protected JLabel symPortNameLabel           = new JLabel(FabricTreeControl.getResource("DeviceDisplay.symbolicPort"));
    protected JLabel symNodeNameLabel           = new JLabel(FabricTreeControl.getResource("DeviceDisplay.symbolicNode"));

    /**
     * Value labels start empty. createInfoPanel gives them a common font and a grid position, and
     * resetDialog sets their text and, for most of them, their color. The field names match the
     * captions above, which is how each pair ends up in the same grid row.
     */
    protected JLabel hbaWwnContentLabel         = new JLabel();
    protected JLabel vendorContentLabel         = new JLabel();
    protected JLabel nodeWwnContentLabel        = new JLabel();
    protected JLabel modelContentLabel          = new JLabel();
    protected JLabel operatingSystemContentLabel = new JLabel();
    protected JLabel portCountContentLabel      = new JLabel();
    protected JLabel modelDescriptionContentLabel = new JLabel();
    protected JLabel serialNumberContentLabel   = new JLabel();
    protected JLabel firmwareContentLabel       = new JLabel();
    protected JLabel driverContentLabel         = new JLabel();
    protected JLabel hardwareContentLabel       = new JLabel();
    protected JLabel maxPayloadContentLabel     = new JLabel();
    protected JLabel portWwnContentLabel        = new JLabel();
    protected JLabel currentSpeedContentLabel   = new JLabel();
    protected JLabel maxFrameSizeContentLabel   = new JLabel();
    protected JLabel deviceNameContentLabel     = new JLabel();
    protected JLabel supportedSpeedsContentLabel = new JLabel();
    protected JLabel fc4BitmapContentLabel      = new JLabel();
    protected JLabel hostNameContentLabel       = new JLabel();
    protected JLabel portTypeContentLabel       = new JLabel();
    protected JLabel switchNameContentLabel     = new JLabel();
    protected JLabel portContentLabel           = new JLabel();
    protected JLabel fcAddressContentLabel      = new JLabel();
    protected JLabel targetOrInitiatorContentLabel = new JLabel();
    /**
     * Left null by the field initializers because its constructor needs the identity panel as an
     * argument. It exists only after createInfoPanel has run, and resetDialog dereferences it,
     * which is one reason the constructor calls createInfoPanel before resetDialog.
     */
    protected QMultiLineLabel activeZonesContentLabel;
    protected JLabel nicknameContentLabel       = new JLabel();
    protected JLabel symPortNameContentLabel    = new JLabel();
    protected JLabel symNodeNameContentLabel    = new JLabel();

    /**
     * Carries no listener until createButtonPanel attaches the one it is given.
     */
    protected QButton closeButton               = new QButton(FabricTreeControl.getResource("DeviceDisplay.close"));

    /**
     * Holds the parent frame passed to the constructor; the code here only stores it.
     */
    protected Frame frame                  = null;
    protected JPanel infoPanel             = null;
    protected JPanel buttonPanel           = null;
    /**
     * The device whose details the constructor hands to resetDialog.
     */
    protected DeviceNode deviceNode        = null;

    /**
     * The super call must come first; after it the order matters. The panels are built before
     * resetDialog runs because resetDialog writes into labels that createInfoPanel creates or
     * positions. Centering runs last, after resetDialog has called pack(), so it works from the
     * dialog's final packed size.
     */
    public DeviceDetailedDisplay(Frame parent, boolean modal, DeviceNode deviceNode) {
        super(parent, modal);

        setTitle(FabricTreeControl.getResource("DeviceDisplay.title"));
        frame = parent;
        this.deviceNode = deviceNode;
        // Stored in fields as well as added to the content pane, so subclasses can reach the two
        // panels.
        infoPanel = createInfoPanel();
        buttonPanel = createButtonPanel(new CloseButtonListener(this));

        // One constraints object places both children. GridBagLayout keeps its own copy of the
        // constraints on each add, so changing gridy and gridheight afterwards does not move the
        // info panel.
        GridBagConstraints buttonPanelGBC = new GridBagConstraints();
        buttonPanelGBC.gridx = 0;
        buttonPanelGBC.gridy = 0;
        buttonPanelGBC.gridwidth = 1;
        // The info panel spans rows 0 to 7 and the button panel sits alone in row 8, so the
        // buttons always stack below the info. With a single column, any positive weightx, here
        // 2.0, gives that column all the spare width.
        buttonPanelGBC.gridheight = 8;
        buttonPanelGBC.weightx = 2.0;
        buttonPanelGBC.weighty = 1.0;
        buttonPanelGBC.anchor = GridBagConstraints.WEST;
        buttonPanelGBC.fill = GridBagConstraints.HORIZONTAL;
        buttonPanelGBC.insets = new Insets(2, 2, 2, 2);

        // The layout must be installed before the first add, or the constraints would go to
        // whatever layout the content pane had before.
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(infoPanel, buttonPanelGBC);

        //Position the button panel in the layout
        buttonPanelGBC.gridy = 8;
        buttonPanelGBC.gridheight = 1;
        getContentPane().add(buttonPanel, buttonPanelGBC);

        // Fills the labels from the node passed in, which must not be null; resetDialog ends with
        // pack(), so the dialog is sized to the text it has just set.
        resetDialog(this.deviceNode);
        QUIUtils.center(this);
    }

    /**
     * Returns an etched-border panel in a two-column grid. Column 0 holds the identity group,
     * column 1 holds the supplemental group, and both span rows 0 to 11. The vendor group sits in
     * row 12 and spans both columns. Each group is its own GridBagLayout with a fixed-width
     * caption column and a value column that absorbs the extra width.
     */
    public JPanel createInfoPanel()
    {
        JPanel infoPanel = new JPanel();
        infoPanel.setLayout(new GridBagLayout());

        // Takes the size from a value label that still has its default font and builds a plain
        // Dialog font of that size, so values are plain whatever style the look and feel gives the
        // captions. Every value label listed below, and the zones label once it exists, gets the
        // same Font instance.
        int labelFontSize = portWwnContentLabel.getFont().getSize();
        Font font = new Font("Dialog", Font.PLAIN, labelFontSize);
        hbaWwnContentLabel.setFont(font);
        vendorContentLabel.setFont(font);
        nodeWwnContentLabel.setFont(font);
        modelContentLabel.setFont(font);
        operatingSystemContentLabel.setFont(font);
        portCountContentLabel.setFont(font);
        modelDescriptionContentLabel.setFont(font);
        serialNumberContentLabel.setFont(font);
        firmwareContentLabel.setFont(font);
        driverContentLabel.setFont(font);
        hardwareContentLabel.setFont(font);
        maxPayloadContentLabel.setFont(font);
        portWwnContentLabel.setFont(font);
        currentSpeedContentLabel.setFont(font);
        maxFrameSizeContentLabel.setFont(font);
        deviceNameContentLabel.setFont(font);
        supportedSpeedsContentLabel.setFont(font);
        fc4BitmapContentLabel.setFont(font);
        hostNameContentLabel.setFont(font);
        switchNameContentLabel.setFont(font);
        portContentLabel.setFont(font);
        fcAddressContentLabel.setFont(font);
        targetOrInitiatorContentLabel.setFont(font);
        portTypeContentLabel.setFont(font);
        nicknameContentLabel.setFont(font);
        symPortNameContentLabel.setFont(font);
        symNodeNameContentLabel.setFont(font);

        // This single constraints object is reused for every add in all four panels. That works
        // because GridBagLayout copies the constraints at each add, so each block below only needs
        // to reset the fields it changes, and must reset those it depends on.
        GridBagConstraints northWestWeightConst = new GridBagConstraints();

        // Create identity info panel
        JPanel identityPanel = new JPanel();
        identityPanel.setLayout(new GridBagLayout());

        // The 35 given here is the same length that resetDialog compares the zone text against
        // before it calls setColumns(45).
        activeZonesContentLabel = new QMultiLineLabel(identityPanel, " ", 35 );
        activeZonesContentLabel.setFont(font);

        //First column
        //------------
        northWestWeightConst.gridx = 0;
        northWestWeightConst.gridy = 0;
        northWestWeightConst.gridwidth = 1;
        northWestWeightConst.gridheight = 1;
        northWestWeightConst.weightx = 0.0;
        northWestWeightConst.weighty = 0.0;
        // Captions stay at their preferred size (fill NONE, weight 0) and align to the left edge
        // of column 0.
        northWestWeightConst.anchor = GridBagConstraints.WEST;
        northWestWeightConst.fill = GridBagConstraints.NONE;
        northWestWeightConst.insets = new Insets(5, 10, 5, 1);

        identityPanel.add(portWwnLabel, northWestWeightConst);
        northWestWeightConst.gridy = 1;
        // The 20-pixel bottom inset on row 1, and again on row 5, leaves a wider gap after that
        // row. This splits the identity rows into visual groups: WWN and nickname; switch, port,
        // type and FC address; then role, host, zones and FC-4 types.
        northWestWeightConst.insets = new Insets(5, 10, 20, 1);
        identityPanel.add(nicknameLabel, northWestWeightConst);

        northWestWeightConst.gridy = 2;
        northWestWeightConst.insets = new Insets(5, 10, 5, 1);
        identityPanel.add(switchNameLabel, northWestWeightConst);

        northWestWeightConst.gridy = 3;
        identityPanel.add(portLabel, northWestWeightConst);

        northWestWeightConst.gridy = 4;
        identityPanel.add(portTypeLabel, northWestWeightConst);

        northWestWeightConst.gridy = 5;
        northWestWeightConst.insets = new Insets(5, 10, 20, 1);
        identityPanel.add(fcAddressLabel, northWestWeightConst);

        northWestWeightConst.gridy = 6;
        northWestWeightConst.insets = new Insets(5, 10, 5, 1);
        identityPanel.add(targetOrInitiatorLabel, northWestWeightConst);

        northWestWeightConst.gridy = 7;
        identityPanel.add(hostNameLabel, northWestWeightConst);

        northWestWeightConst.gridy = 8;
        identityPanel.add(activeZonesLabel, northWestWeightConst);

        northWestWeightConst.gridy = 9;
        identityPanel.add(fc4BitmapLabel, northWestWeightConst);

        //Second column
        //-------------
        northWestWeightConst.gridx = 1;
        northWestWeightConst.gridy = 0;
        // Value cells take all the horizontal weight and fill BOTH, so they widen with the dialog
        // while the captions keep their size. Their insets mirror the caption insets, with the
        // 20-pixel gaps on the same rows so each caption and value stay level.
        northWestWeightConst.weightx = 1.0;
        northWestWeightConst.weighty = 0.5;
        northWestWeightConst.anchor = GridBagConstraints.WEST;
        northWestWeightConst.fill = GridBagConstraints.BOTH;
        northWestWeightConst.insets = new Insets(5, 1, 5, 10);

        identityPanel.add(portWwnContentLabel, northWestWeightConst);
        northWestWeightConst.gridy = 1;
        northWestWeightConst.insets = new Insets(5, 1, 20, 10);
        identityPanel.add(nicknameContentLabel, northWestWeightConst);

        northWestWeightConst.gridy = 2;
        northWestWeightConst.insets = new Insets(5, 1, 5, 10);
        identityPanel.add(switchNameContentLabel, northWestWeightConst);

        northWestWeightConst.gridy = 3;
        identityPanel.add(portContentLabel, northWestWeightConst);

        northWestWeightConst.gridy = 4;
        identityPanel.add(portTypeContentLabel, northWestWeightConst);

        northWestWeightConst.gridy = 5;
        northWestWeightConst.insets = new Insets(5, 1, 20, 10);
        identityPanel.add(fcAddressContentLabel, northWestWeightConst);

        northWestWeightConst.gridy = 6;
        northWestWeightConst.insets = new Insets(5, 1, 5, 10);
        identityPanel.add(targetOrInitiatorContentLabel, northWestWeightConst);

        northWestWeightConst.gridy = 7;
        identityPanel.add(hostNameContentLabel, northWestWeightConst);

        northWestWeightConst.gridy = 8;
        identityPanel.add(activeZonesContentLabel, northWestWeightConst);

        northWestWeightConst.gridy = 9;
        identityPanel.add(fc4BitmapContentLabel, northWestWeightConst);

        // The titled, lowered-bevel border is what frames the group visually. Its title comes from
        // the same resource lookup as the captions.
        identityPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), FabricTreeControl.getResource("DeviceDisplay.deviceIdentityInfo")));

        //Create HBA and port info panel
        JPanel supplementalPanel = new JPanel();
        supplementalPanel.setLayout(new GridBagLayout());

        //First column
        northWestWeightConst.gridx = 0;
        // Weights, fill, anchor and insets must all be reset here because the last add into the
        // identity panel left the value-column settings in place. Without this block the
        // supplemental captions would stretch like the values.
        northWestWeightConst.gridy = 0;
        northWestWeightConst.gridwidth = 1;
        northWestWeightConst.weightx = 0.0;
        northWestWeightConst.weighty = 0.0;
        northWestWeightConst.anchor = GridBagConstraints.WEST;
        northWestWeightConst.fill = GridBagConstraints.NONE;
        northWestWeightConst.insets = new Insets(5, 10, 5, 1);

        supplementalPanel.add(currentSpeedLabel, northWestWeightConst);
        northWestWeightConst.gridy = 1;
        northWestWeightConst.insets = new Insets(5, 10, 20, 1);
        supplementalPanel.add(supportedSpeedsLabel, northWestWeightConst);

        northWestWeightConst.gridy = 2;
        northWestWeightConst.insets = new Insets(5, 10, 5, 1);
        supplementalPanel.add(maxPayloadLabel, northWestWeightConst);

        northWestWeightConst.gridy = 3;
        northWestWeightConst.insets = new Insets(5, 10, 20, 1);
        supplementalPanel.add(maxFrameSizeLabel, northWestWeightConst);

        northWestWeightConst.gridy = 4;
        northWestWeightConst.insets = new Insets(5, 10, 5, 1);
        supplementalPanel.add(operatingSystemLabel, northWestWeightConst);

        northWestWeightConst.gridy = 5;
        northWestWeightConst.insets = new Insets(5, 10, 20, 1);
        supplementalPanel.add(deviceNameLabel, northWestWeightConst);

        northWestWeightConst.gridy = 6;
        northWestWeightConst.insets = new Insets(5, 10, 5, 1);
        supplementalPanel.add(hbaWwnLabel, northWestWeightConst);

        northWestWeightConst.gridy = 7;
        northWestWeightConst.insets = new Insets(5, 10, 20, 1);
        supplementalPanel.add(nodeWwnLabel, northWestWeightConst);

        northWestWeightConst.gridy = 8;
        northWestWeightConst.insets = new Insets(5, 10, 5, 1);
        supplementalPanel.add(symNodeNameLabel, northWestWeightConst);

        northWestWeightConst.gridy = 9;
        supplementalPanel.add(symPortNameLabel, northWestWeightConst);


        //Second column
        northWestWeightConst.gridx = 1;

        northWestWeightConst.gridy = 0;
        northWestWeightConst.weightx = 1.0;
        northWestWeightConst.weighty = 0.5;
        northWestWeightConst.anchor = GridBagConstraints.WEST;
        northWestWeightConst.fill = GridBagConstraints.BOTH;
        northWestWeightConst.insets = new Insets(5, 1, 5, 10);

        supplementalPanel.add(currentSpeedContentLabel, northWestWeightConst);

        northWestWeightConst.gridy = 1;
        northWestWeightConst.insets = new Insets(5, 1, 20, 10);
        supplementalPanel.add(supportedSpeedsContentLabel, northWestWeightConst);

        northWestWeightConst.gridy = 2;
        northWestWeightConst.insets = new Insets(5, 1, 5, 10);
        supplementalPanel.add(maxPayloadContentLabel, northWestWeightConst);

        northWestWeightConst.gridy = 3;
        northWestWeightConst.insets = new Insets(5, 1, 20, 10);
        supplementalPanel.add(maxFrameSizeContentLabel, northWestWeightConst);

        northWestWeightConst.gridy = 4;
        northWestWeightConst.insets = new Insets(5, 1, 5, 10);
        supplementalPanel.add(operatingSystemContentLabel, northWestWeightConst);

        northWestWeightConst.gridy = 5;
        northWestWeightConst.insets = new Insets(5, 1, 20, 10);
        supplementalPanel.add(deviceNameContentLabel, northWestWeightConst);

        northWestWeightConst.gridy = 6;
        northWestWeightConst.insets = new Insets(5, 1, 5, 10);
        supplementalPanel.add(hbaWwnContentLabel, northWestWeightConst);

        northWestWeightConst.gridy = 7;
        northWestWeightConst.insets = new Insets(5, 1, 20, 10);
        supplementalPanel.add(nodeWwnContentLabel, northWestWeightConst);

        northWestWeightConst.gridy = 8;
        northWestWeightConst.insets = new Insets(5, 1, 5, 10);
        supplementalPanel.add(symNodeNameContentLabel, northWestWeightConst);

        northWestWeightConst.gridy = 9;
        supplementalPanel.add(symPortNameContentLabel, northWestWeightConst);

        supplementalPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), FabricTreeControl.getResource("DeviceDisplay.supplementalInfo")));

        //Create vendor info panel
        JPanel vendorPanel = new JPanel();
        vendorPanel.setLayout(new GridBagLayout());

        //First column of labels
        northWestWeightConst.gridx = 0;
        northWestWeightConst.gridy = 0;
        northWestWeightConst.gridwidth = 1;
        northWestWeightConst.weightx = 0.0;
        northWestWeightConst.weighty = 0.0;
        northWestWeightConst.anchor = GridBagConstraints.WEST;
        northWestWeightConst.fill = GridBagConstraints.NONE;
        northWestWeightConst.insets = new Insets(5, 10, 5, 1);

        vendorPanel.add(vendorLabel, northWestWeightConst);
        northWestWeightConst.gridy = 1;
        vendorPanel.add(serialNumberLabel, northWestWeightConst);
        // Row 2 is skipped on the left so that model lands on row 3 beside model description.
        // Hardware on the right then has no left-hand partner in its row.
        northWestWeightConst.gridy = 3;
        vendorPanel.add(modelLabel, northWestWeightConst);


        //Second column of labels
        northWestWeightConst.gridx = 2;
        // The vendor group uses four columns: captions at gridx 0 and 2, values at gridx 1 and 3.
        // Captions and values share row numbers, so each value sits directly right of its caption.
        northWestWeightConst.gridy = 0;
        vendorPanel.add(firmwareLabel, northWestWeightConst);
        northWestWeightConst.gridy = 1;
        vendorPanel.add(driverLabel, northWestWeightConst);
        northWestWeightConst.gridy = 2;
        vendorPanel.add(hardwareLabel, northWestWeightConst);
        northWestWeightConst.gridy = 3;
        vendorPanel.add(modelDescriptionLabel, northWestWeightConst);


        //First column of data
        northWestWeightConst.gridx = 1;
        // Both value columns get weightx 1.0, so extra width is shared equally between them, and
        // the caption columns stay at their preferred width.
        northWestWeightConst.gridy = 0;
        northWestWeightConst.weightx = 1.0;
        northWestWeightConst.weighty = 0.5;
        northWestWeightConst.anchor = GridBagConstraints.WEST;
        northWestWeightConst.fill = GridBagConstraints.BOTH;
        northWestWeightConst.insets = new Insets(5, 1, 5, 10);

        vendorPanel.add(vendorContentLabel, northWestWeightConst);
        northWestWeightConst.gridy = 1;
        vendorPanel.add(serialNumberContentLabel, northWestWeightConst);
        northWestWeightConst.gridy = 3;
        vendorPanel.add(modelContentLabel, northWestWeightConst);


        //Second column of data
        northWestWeightConst.gridx = 3;
        northWestWeightConst.gridy = 0;
        vendorPanel.add(firmwareContentLabel, northWestWeightConst);
        northWestWeightConst.gridy = 1;
        vendorPanel.add(driverContentLabel, northWestWeightConst);
        northWestWeightConst.gridy = 2;
        vendorPanel.add(hardwareContentLabel, northWestWeightConst);
        northWestWeightConst.gridy = 3;
        vendorPanel.add(modelDescriptionContentLabel, northWestWeightConst);

        vendorPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), FabricTreeControl.getResource("DeviceDisplay.vendorInfo")));

        // Add Panels to Info panel
        northWestWeightConst.gridx = 0;
        // gridheight 12 makes the two upper groups share rows 0 to 11, and the vendor group starts
        // at row 12 below both. weighty 1.0 on all three lets each group take a share of any extra
        // height.
        northWestWeightConst.gridy = 0;
        northWestWeightConst.gridwidth = 1;
        northWestWeightConst.gridheight = 12;
        northWestWeightConst.weightx = 1.0;
        northWestWeightConst.weighty = 1.0;
        northWestWeightConst.anchor = GridBagConstraints.WEST;
        northWestWeightConst.fill = GridBagConstraints.BOTH;
        northWestWeightConst.insets = new Insets(5, 10, 5, 10);
        // The identity and supplemental groups reuse the same constraints except for gridx, so
        // they sit side by side with equal weight.
        infoPanel.add(identityPanel, northWestWeightConst);
        northWestWeightConst.gridx = 1;
        infoPanel.add(supplementalPanel, northWestWeightConst);
        northWestWeightConst.gridx = 0;
        northWestWeightConst.gridy = 12;
        // Spanning two columns lets the vendor group run the full width under both upper groups.
        northWestWeightConst.gridwidth = 2;
        northWestWeightConst.gridheight = 1;
        infoPanel.add(vendorPanel, northWestWeightConst);

        // Full area, default etched border
        infoPanel.setBorder(BorderFactory.createEtchedBorder());
        return infoPanel;
    }

    /**
     * Attaches the given listener to the shared close button and places the button alone in a
     * one-cell grid. Each call adds the listener again, so calling this more than once would make
     * one click notify the listener several times.
     */
    public JPanel createButtonPanel(ActionListener buttonListener)
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        closeButton.addActionListener(buttonListener);

        GridBagConstraints buttonPanelGBC = new GridBagConstraints();
        buttonPanelGBC.gridx = 0;
        buttonPanelGBC.gridy = 0;
        buttonPanelGBC.gridwidth = 1;
        buttonPanelGBC.gridheight = 1;
        buttonPanelGBC.weightx = 2.0;
        buttonPanelGBC.weighty = 1.0;
        buttonPanelGBC.anchor = GridBagConstraints.WEST;
        buttonPanelGBC.fill = GridBagConstraints.HORIZONTAL;
        // The 80-pixel side insets together with horizontal fill make the button stretch to the
        // panel width less 160 pixels, rather than to its preferred width.
        buttonPanelGBC.insets = new Insets(2, 80, 2, 80);

        buttonPanel.add(closeButton, buttonPanelGBC);

        return buttonPanel;
    }

    /**
     * Fills every field from the device node, in this order: identity fields taken directly from
     * the node, then fields with a fallback chain, then the FC-node group, the FDMI HBA group and
     * the FDMI port group. Values are treated as missing when they are null, blank after trim,
     * non-positive or the literal "(NULL)", depending on the field. A missing value becomes the
     * resource "unknown" text, or "undefined" for the nickname, usually shown in gray. The method
     * ends with pack() because the new text changes the preferred sizes.
     */
    protected void resetDialog(DeviceNode node)
    {
        // Any of these three may be null, and each one gates its own block below. The node itself,
        // and its port WWN, must be non-null because both are dereferenced without a check.
        FdmiNode fdmiNode = node.getFdmiNode();
        FCNode fcNode = node.getFCNode();
        FdmiPortNode fdmiPortNode = node.getFdmiPortNode();

        // Placeholder text for values that are not available
        String unknownStr = FabricTreeControl.getResource("DeviceDisplay.unknown");

        // The port WWN and the FC address are shown as returned by their delimit calls, with no
        // missing-value check and no color change.
        portWwnContentLabel.setText(node.getPortWorldWideName().delimit());
        // The switch name comes from the chassis name for a Sanbox2, from toString() for any other
        // chassis type, and falls back to gray "unknown" when the node reports no switch.
        Chassis chassis = node.getSwitch();
	String switchName;
	if(chassis!=null) {
		if(chassis instanceof Sanbox2) switchName = ((Sanbox2) chassis).getChassisName();
		else switchName = chassis.toString();
		switchNameContentLabel.setForeground(Color.black);
	} else {
		switchName =  unknownStr;
		switchNameContentLabel.setForeground(Color.gray);
	}
        switchNameContentLabel.setText(switchName);
        fcAddressContentLabel.setText(node.delimitFCAddress());
        nicknameContentLabel.setForeground(Color.gray); // Default to gray in case none
        // A null or all-whitespace nickname shows the gray "undefined" text; otherwise the
        // nickname is shown untrimmed, in black.
        String nickName = node.getPortWorldWideName().getNickname();
	if (nickName != null && nickName.trim().length() != 0) {
            nicknameContentLabel.setForeground(Color.black);
        } else {
            nicknameContentLabel.setForeground(Color.gray);
            nickName = FabricTreeControl.getResource("DeviceDisplay.undefined");
        }
        nicknameContentLabel.setText(nickName);


        // The vendor comes first from the FDMI manufacturer when that is not empty, otherwise from
        // the FC node's FC-4 descriptors, otherwise from the "unknown" text. This label's color is
        // never set here.
        if (fdmiNode != null  &&  !fdmiNode.getManufacturer().equals(""))
        {
            vendorContentLabel.setText(fdmiNode.getManufacturer());
        }
        else if (fcNode != null)
        {
            vendorContentLabel.setText(fcNode.getFC4Descriptors());
        }
        else
        {
            vendorContentLabel.setText(unknownStr);
        }

	// FC-4 type information uses a two-level fallback. An FDMI port bitmap that is not empty wins;
	// otherwise the FC node's FC-4 types text is used if it is not blank after trim; otherwise
	// gray "unknown". The two tests differ: the bitmap is compared untrimmed, so a bitmap of
	// spaces still counts as present.
	if (fdmiPortNode != null && !fdmiPortNode.getFc4Bitmap().equals("")) {
	    fc4BitmapContentLabel.setForeground(Color.black);
            fc4BitmapContentLabel.setText(fdmiPortNode.getFc4Bitmap());
        } else if (fcNode != null && !fcNode.getFc4TypesText().trim().equals("")) {
	    fc4BitmapContentLabel.setForeground(Color.black);
            fc4BitmapContentLabel.setText(fcNode.getFc4TypesText());
        } else {
	    fc4BitmapContentLabel.setForeground(Color.gray);
            fc4BitmapContentLabel.setText(unknownStr);
        }


        // The node WWN follows the same precedence as the vendor: the FDMI value first, then the
        // FC node's WWN, then "unknown", each shown through delimit where an object is present.
        if (fdmiNode != null  &&  !fdmiNode.getNodeWwn().equals(""))
        {
            nodeWwnContentLabel.setText(fdmiNode.getNodeWwn().delimit());
        }
        else if (fcNode != null)
        {
            nodeWwnContentLabel.setText(fcNode.getNodeWWName().delimit());
        }
        else
        {
            nodeWwnContentLabel.setText(unknownStr);
        }

        // populate FCNodeInfo data
        if(fcNode != null) {
	    // A port object is looked up only on a Sanbox2 switch, by the FC node's port number. If no
	    // object is found, the raw number is shown instead.
	    FCPort port = null;
	    Chassis bswitch = node.getSwitch();
	    if (bswitch != null && bswitch instanceof Sanbox2) {
                port = ((Sanbox2) bswitch).getPort(fcNode.getPortNumber());
	    }
            portContentLabel.setForeground(Color.black); // Real port numbers are black
	    if(port!=null) {
                portContentLabel.setText(port.toString());
	    } else {
                // A port number of -1 marks an unknown port and is shown as gray "unknown". Any
                // other number is shown as plain decimal in black. For example, port 5 on a switch
                // that is not a Sanbox2 shows "5".
                if (fcNode.getPortNumber() == -1) {
                    portContentLabel.setForeground(Color.gray);
                    portContentLabel.setText(FabricTreeControl.getResource("DeviceDisplay.unknown"));
                } else {
                    portContentLabel.setText(Integer.toString(fcNode.getPortNumber()));
                }
	    }

	    // The port type is shown as the long name that SbmUtilities maps from the node's port-type
	    // code, with no missing-value check.
	    portTypeContentLabel
                .setText(SbmUtilities.getNodeTypeLongNameString(fcNode.getNodePortType()));

            // The zone text must be non-null, since it is trimmed without a check. Text that is
            // blank after trim shows gray "unknown"; otherwise it is shown in black.
            String aZones = fcNode.getZonesList();

            if (aZones.trim().length() > 0) {
                activeZonesContentLabel.setForeground(Color.black);
                activeZonesContentLabel.setText(aZones);
                // This test measures the untrimmed length. Zone text of 36 characters or more
                // widens the label from the 35 set in createInfoPanel to 45, while text of exactly
                // 35 keeps the original width.
                if (aZones.length() > 35) {
                    activeZonesContentLabel.setColumns(45); // Increase label column width
                }
            } else {
                activeZonesContentLabel.setText(unknownStr);
                activeZonesContentLabel.setForeground(Color.gray);
            }

            String symPortName = fcNode.getSymbolicPortName();
            // A symbolic name counts as missing when it is null, blank after trim or exactly
            // "(NULL)". A name such as "(null)" in lower case fails the equals test and is shown
            // as it is.
            if (symPortName != null && symPortName.trim().length() > 0 && !symPortName.equals("(NULL)")) {
                symPortNameContentLabel.setForeground(Color.black);
                symPortNameContentLabel.setText(symPortName);
            } else {
                symPortNameContentLabel.setText(unknownStr);
                symPortNameContentLabel.setForeground(Color.gray);
            }
            String symNodeName = fcNode.getSymbolicNodeName();
            if (symNodeName != null && symNodeName.trim().length() > 0 && !symNodeName.equals("(NULL)")) {
                symNodeNameContentLabel.setForeground(Color.black);
                symNodeNameContentLabel.setText(symNodeName);
            } else {
                symNodeNameContentLabel.setText(unknownStr);
                symNodeNameContentLabel.setForeground(Color.gray);
            }

	    // The node's role code is mapped to text as follows: 0 is target, 1 is initiator, 3 is not
	    // applicable. Any other code, 2 included, falls to the default case and shows gray
	    // "unknown". For example, a code of 2 leaves the label gray.
	    String targetInitiatorStr = null;
	    targetOrInitiatorContentLabel.setForeground(Color.black);
            switch (fcNode.getTargetInitiator()) {
			case 0  :	targetOrInitiatorContentLabel.setForeground(Color.black);
										targetInitiatorStr = FabricTreeControl.getResource("DeviceDisplay.target");
										break;
			case 1  :	targetOrInitiatorContentLabel.setForeground(Color.black);
										targetInitiatorStr = FabricTreeControl.getResource("DeviceDisplay.initiator");
										break;
			case 3  :	targetOrInitiatorContentLabel.setForeground(Color.black);
										targetInitiatorStr = FabricTreeControl.getResource("DeviceDisplay.notApplicable");
										break;
			// This is the only branch that leaves the label gray. The three named cases repeat the
			// black color already set before the switch.
			default :
                                        targetInitiatorStr = FabricTreeControl.getResource("DeviceDisplay.unknown");
										targetOrInitiatorContentLabel.setForeground(Color.gray);
										break;
            }
	    targetOrInitiatorContentLabel.setText(targetInitiatorStr);
        } else {
            // Without an FC node, the port, port type, role and zones labels are forced to gray
            // "unknown". The two symbolic-name labels are not touched in this branch.
            portContentLabel.setText(unknownStr);
	    portTypeContentLabel.setText(unknownStr);
	    targetOrInitiatorContentLabel.setText(unknownStr);
	    activeZonesContentLabel.setText(unknownStr);

	    portContentLabel.setForeground(Color.gray);
	    portTypeContentLabel.setForeground(Color.gray);
	    targetOrInitiatorContentLabel.setForeground(Color.gray);
	    activeZonesContentLabel.setForeground(Color.gray);
	}


        // Fill the fields that can come from an HBA

        if (fdmiNode != null)
        {


            // here on, fdmiNode is not null
            hbaWwnContentLabel.setText(fdmiNode.getWorldWideName().delimit());
            // Each HBA string field is judged by its trimmed length but displayed untrimmed. The
            // value must be non-null, because trim() is called on it directly.
            if(fdmiNode.getModel().trim().length() > 0 ) {
	    	modelContentLabel.setForeground(Color.black);
            	modelContentLabel.setText(fdmiNode.getModel());
	    } else {
	    	modelContentLabel.setForeground(Color.gray);
            	modelContentLabel.setText(unknownStr);
	    }

            if(fdmiNode.getOSSystemName().trim().length() > 0 ) {
	    	operatingSystemContentLabel.setForeground(Color.black);
 		operatingSystemContentLabel.setText(fdmiNode.getOSSystemName());
            } else {
	    	operatingSystemContentLabel.setForeground(Color.gray);
		operatingSystemContentLabel.setText(unknownStr);
	    }


            if(fdmiNode.getModelDescription().trim().length() > 0 ) {
	    	modelDescriptionContentLabel.setForeground(Color.black);
            	modelDescriptionContentLabel.setText(fdmiNode.getModelDescription());
            } else {
	    	modelDescriptionContentLabel.setForeground(Color.gray);
            	modelDescriptionContentLabel.setText(unknownStr);
            }

            if(fdmiNode.getSerialNumber().trim().length() > 0 ) {
	    	serialNumberContentLabel.setForeground(Color.black);
            	serialNumberContentLabel.setText(fdmiNode.getSerialNumber());
	    } else {
	    	serialNumberContentLabel.setForeground(Color.gray);
            	serialNumberContentLabel.setText(unknownStr);
	    }
            if(fdmiNode.getFirmwareVersion().trim().length() > 0 ) {
	    	firmwareContentLabel.setForeground(Color.black);
            	firmwareContentLabel.setText(fdmiNode.getFirmwareVersion());
            } else {
	    	firmwareContentLabel.setForeground(Color.gray);
	    	firmwareContentLabel.setText(unknownStr);
	    }

            if(fdmiNode.getDriverVersion().trim().length() > 0 ) {
	    	driverContentLabel.setForeground(Color.black);
            	driverContentLabel.setText(fdmiNode.getDriverVersion());
            } else {
	    	driverContentLabel.setForeground(Color.gray);
            	driverContentLabel.setText(unknownStr);
            }

            if(fdmiNode.getHardwareVersion().trim().length() > 0 ) {
	    	hardwareContentLabel.setForeground(Color.black);
            	hardwareContentLabel.setText(fdmiNode.getHardwareVersion());
            } else {
	    	hardwareContentLabel.setForeground(Color.gray);
            	hardwareContentLabel.setText(unknownStr);
            }

            // Only a positive payload counts as known. Zero or a negative value shows gray
            // "unknown", and a known value is printed as a plain decimal long.
            if(fdmiNode.getMaxCTPayload() > 0 ) {
	    	maxPayloadContentLabel.setForeground(Color.black);
            	maxPayloadContentLabel.setText(Long.toString(fdmiNode.getMaxCTPayload()));
            } else {
            	maxPayloadContentLabel.setText(unknownStr);
	    	maxPayloadContentLabel.setForeground(Color.gray);
	    }

        }
        else
        {
            // With no FDMI HBA node, all nine HBA-sourced labels are set to gray "unknown". The
            // text and color steps both run, so a label reused from an earlier fill cannot keep
            // black or stale text.
            hbaWwnContentLabel.setText(unknownStr);
            modelContentLabel.setText(unknownStr);
            operatingSystemContentLabel.setText(unknownStr);
            modelDescriptionContentLabel.setText(unknownStr);
            serialNumberContentLabel.setText(unknownStr);
            firmwareContentLabel.setText(unknownStr);
            driverContentLabel.setText(unknownStr);
            hardwareContentLabel.setText(unknownStr);
            maxPayloadContentLabel.setText(unknownStr);

	    hbaWwnContentLabel.setForeground(Color.gray);
	    modelContentLabel.setForeground(Color.gray);
	    modelDescriptionContentLabel.setForeground(Color.gray);
	    operatingSystemContentLabel.setForeground(Color.gray);
	    serialNumberContentLabel.setForeground(Color.gray);
	    firmwareContentLabel.setForeground(Color.gray);
	    driverContentLabel.setForeground(Color.gray);
	    hardwareContentLabel.setForeground(Color.gray);
	    maxPayloadContentLabel.setForeground(Color.gray);

        }


        // The five port-level fields follow the same pattern as the HBA fields: string values are
        // checked by their trimmed length, numbers must be positive, and a missing value becomes
        // gray "unknown".
        if (fdmiPortNode != null)
        {


            if(fdmiPortNode.getCurrentSpeed().trim().length() > 0 ) {
	    	currentSpeedContentLabel.setForeground(Color.black);
            	currentSpeedContentLabel.setText(fdmiPortNode.getCurrentSpeed());
	    } else {
	    	currentSpeedContentLabel.setForeground(Color.gray);
            	currentSpeedContentLabel.setText(unknownStr);
	    }
            // The frame size must be positive to be shown. For example, 2048 shows "2048", while 0
            // shows gray "unknown".
            if(fdmiPortNode.getMaxFrameSize() > 0 ) {
	    	maxFrameSizeContentLabel.setForeground(Color.black);
            	maxFrameSizeContentLabel.setText(Integer.toString(fdmiPortNode.getMaxFrameSize()));
            } else {
	    	maxFrameSizeContentLabel.setForeground(Color.gray);
            	maxFrameSizeContentLabel.setText(unknownStr);
            }

            if(fdmiPortNode.getOSDeviceName().trim().length() > 0 ) {
	    	deviceNameContentLabel.setForeground(Color.black);
            	deviceNameContentLabel.setText(fdmiPortNode.getOSDeviceName());
            } else {
	    	deviceNameContentLabel.setForeground(Color.gray);
            	deviceNameContentLabel.setText(unknownStr);
	    }
            if(fdmiPortNode.getSupportedSpeed().trim().length() > 0 ) {
	    	supportedSpeedsContentLabel.setForeground(Color.black);
            	supportedSpeedsContentLabel.setText(fdmiPortNode.getSupportedSpeed());
            } else {
	    	supportedSpeedsContentLabel.setForeground(Color.gray);
            	supportedSpeedsContentLabel.setText(unknownStr);
	    }
            if(fdmiPortNode.getHostName().trim().length() > 0) {
            	hostNameContentLabel.setText(fdmiPortNode.getHostName());
	    	hostNameContentLabel.setForeground(Color.black);
            } else {
            	hostNameContentLabel.setText(unknownStr);
	    	hostNameContentLabel.setForeground(Color.gray);
	    }

        }
        else
        {
            // With no FDMI port node, the five port-sourced labels are set to gray "unknown". Both
            // text and color are reset here, as in the HBA branch.
            currentSpeedContentLabel.setText(unknownStr);
            maxFrameSizeContentLabel.setText(unknownStr);
            deviceNameContentLabel.setText(unknownStr);
            supportedSpeedsContentLabel.setText(unknownStr);
            hostNameContentLabel.setText(unknownStr);

	    currentSpeedContentLabel.setForeground(Color.gray);
	    maxFrameSizeContentLabel.setForeground(Color.gray);
	    deviceNameContentLabel.setForeground(Color.gray);
	    supportedSpeedsContentLabel.setForeground(Color.gray);
	    hostNameContentLabel.setForeground(Color.gray);
        }


        // pack() recomputes the dialog size after all the text above has been set, which matters
        // when the zones label has been widened to 45 columns.
        pack();
        QUIUtils.twiddle(this);
    }

    /**
     * Handles only WINDOW_CLOSING, by hiding the dialog; other window event IDs fall through the
     * switch without action here. Hiding rather than disposing matches the close button, so both
     * ways of closing leave the same dialog ready to be shown again.
     */
    @Override
    protected void processWindowEvent(WindowEvent we) {
        switch (we.getID()) {
            case WindowEvent.WINDOW_CLOSING:
                	this.setVisible(false);
            		break;
        }
    }

    /**
     * Holds a direct reference to the dialog it closes, given at construction.
     */
    class CloseButtonListener implements ActionListener {

        DeviceDetailedDisplay theDialog = null;

        public CloseButtonListener(DeviceDetailedDisplay theDialog)
        {
            this.theDialog = theDialog;
        }

        /**
         * Only hides the dialog. The dialog and its filled labels stay in memory until some other
         * code releases or disposes of it.
         */
        public void actionPerformed(ActionEvent e)
        {
            theDialog.setVisible(false);
        }
    }
}
