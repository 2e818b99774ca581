/*
 * Edits the settings shared by the blades of one chassis (domain offset, base IP address, subnet
 * mask, gateway, serial number, inband management and ISL security) and pushes them to every
 * occupied slot. The constructor builds the panels and calls resetDialog, which fills the fields
 * from the Symmetrix. Pressing Apply runs applySymmetrixProperties: it checks each field,
 * registers per-slot event handlers, sends the configuration to each blade and ends with a reset.
 * Each blade's replies reach receiveChassisEvent, which passes them to ApplyResponseHandler on the
 * Swing event thread. There, per-step counters count down, failures are collected, and the dialog
 * closes once every blade has answered the reset.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.IPHost;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.SymmetrixEventAdapter;
import com.rennemex.device.fcfabric.util.SanboxUtil;
import com.rennemex.device.fcfabric.util.SpiderUtil;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.IpAddress;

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
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The dialog is hidden rather than disposed on close or cancel, so one instance can be shown again
 * after setSymmetrix or resetDialog reloads its fields.
 */
public class SymmetrixPropertiesDialogSpider extends QDialog {

    /**
     * Read by the constructor, resetDialog, applySymmetrixProperties and the reply handler, so it
     * must be non-null before the constructor runs createIdPanel.
     */
    protected Symmetrix symmetrix = null;
    protected SymmetrixEventAdapter symmEventAdapter = null;
    /**
     * One adapter per slot, indexed 0 to 15. Entries for empty slots stay null. The array is
     * rebuilt on every apply, and a non-null array tells close and cancel that handlers may need
     * unregistering.
     */
    protected ChassisEventAdapter[] chassisEventAdapter = null;

    /**
     * Base for the FC address written after a successful reset. It stays -1 when the domain offset
     * is left as is, which makes the reply handler skip the FC address update.
     */
    protected int newFcAddrBase = -1;

    protected Vector spiderList = null;

    protected JFrame frame = null;

    protected JPanel propertyPanel = null;
    protected JPanel buttonPanel = null;
    protected JPanel idPanel = null;

    protected JButton applyButton = null;
    protected JButton cancelButton = null;

    protected JLabel symmNameLabel = new JLabel(FabricTreeControl
                                                .getResource("SymmPropertiesDialog.symmName"));
    protected JLabel symmNameContent = new JLabel();

    protected JLabel islSecurityLabel = new JLabel(FabricTreeControl
                                                   .getResource("SymmPropertiesDialog.islSecurity"));

    protected JLabel domainOffsetLabel = new JLabel(FabricTreeControl
                                                    .getResource("SymmPropertiesDialog.domainOffset"));
    protected JLabel baseIpAddressLabel = new JLabel(FabricTreeControl
                                                     .getResource("SymmPropertiesDialog.baseIpAddress"));

    protected JLabel serialNumLabel = new JLabel(FabricTreeControl
                                                 .getResource("SymmPropertiesDialog.serialNum"));
    JLabel subnetMaskLabel = new JLabel(FabricTreeControl
                                        .getResource("SymmPropertiesDialog.subnetMaskLabel"));
    JLabel gatewayLabel = new JLabel(FabricTreeControl
                                     .getResource("SymmPropertiesDialog.gatewayLabel"));
    protected JLabel inbandMgmtLabel = new JLabel(FabricTreeControl
                                                  .getResource("SymmPropertiesDialog.inbandMgmt"));

    /**
     * The order of these entries is relied on elsewhere: index i (0 to 7) means an offset of 16 *
     * i, and index 8 means keep each blade's own value. Both resetDialog and
     * applySymmetrixProperties depend on this mapping.
     */
    String[] domainOffsetChoices = {
        FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset0"),
        FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset1"),
        FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset2"),
        FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset3"),
        FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset4"),
        FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset5"),
        FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset6"),
        FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset7"),
        "Retain current value(s)"
    };

    protected JTextField serialNumText = new JTextField();
    protected JTextField baseIpAddressText = new JTextField();
    protected JComboBox domainOffsetCombo = new JComboBox(domainOffsetChoices);
    protected JTextField subnetMaskText = new JTextField();
    protected JTextField gatewayText = new JTextField();

    protected JPanel islSecurityPanel;

    protected ButtonGroup islSecurityButtonGroup = new ButtonGroup();
    protected JRadioButton allButton = new JRadioButton(FabricTreeControl
            .getResource("SymmPropertiesDialog.islSecurity.allButton"));
    protected JRadioButton symmButton = new JRadioButton(FabricTreeControl
            .getResource("SymmPropertiesDialog.islSecurity.symmButton"));
    protected JRadioButton noneButton = new JRadioButton(FabricTreeControl
            .getResource("SymmPropertiesDialog.islSecurity.noneButton"));

    /**
     * Each waiting flag is set to true in applySymmetrixProperties and set back to false by
     * ApplyResponseHandler when the matching blade counter below reaches zero.
     */
    protected boolean waitingOnDomainOffset = false;
    protected boolean waitingOnBaseIpAddress = false;
    protected boolean waitingOnSerialNumber = false;
    protected boolean waitingOnSpiderConfig = false;
    protected boolean waitingOnSavePending = false;
    protected boolean waitingOnReconfig = false;
    protected boolean switchConfigCompletedOk = false;
    protected boolean waitingOnReset = false;

    InetAddress newIpAddress = null;
    /**
     * Indexed by slot number and recreated (all false) on each apply. Only a successful IP reply
     * sets an entry to true, and the reset handler updates that blade's communication address only
     * when its entry is true.
     */
    boolean[] ipChangeSuccessful;

    /**
     * Number of occupied slots found at apply time. Every per-step counter below starts at this
     * value and drops by one for each reply of that step's event type.
     */
    protected int bladeCount = 0;
    protected int ipBladeCount = 0;
    protected int serialNumBladeCount = 0;
    protected int spiderConfigBladeCount = 0;
    protected int domainOffsetBladeCount = 0;
    protected int savePendingBladeCount = 0;
    protected int reconfigBladeCount = 0;
    protected int resetBladeCount = 0;

    /**
     * Blades that reported at least one unsuccessful reply during the current apply, each listed
     * once. It is null until the first failure.
     */
    protected Vector bladesWithFailures = null;

    /**
     * Stays -1 when the serial field is blank. The reset handler writes the serial to the
     * Symmetrix only when this is 0 or more.
     */
    protected int newSerialNum = -1;

    protected String initialBaseIpStr = null;
    protected String initialDomainOffsetStr = null;
    protected String initialSerialNumStr = null;

    /**
     * The parsed base address. It is non-null whenever applySymmetrixProperties returns 1, and the
     * reset handler compares it with the chassis address and derives each blade's address from it.
     */
    InetAddress newBaseIpAddr = null;

    protected JPanel inbandMgmtPanel;

    protected ButtonGroup inbandMgmtButtonGroup = new ButtonGroup();
    protected JRadioButton enableButton = new JRadioButton(FabricTreeControl
            .getResource("SymmPropertiesDialog.inbandMgmt.enableButton"));
    protected JRadioButton disableButton = new JRadioButton(FabricTreeControl
            .getResource("SymmPropertiesDialog.inbandMgmt.disableButton"));

    /**
     * Builds the three panels, stacks them in the content pane, centres the window on screen and
     * loads the current values.
     */
    public SymmetrixPropertiesDialogSpider(JFrame parentFrame, boolean modal,
                                           Symmetrix theSymm) {

        super(parentFrame, modal);

        setTitle(FabricTreeControl
                 .getResource("SymmPropertiesDialog.title") + " - "
                 + VendorProperties.getFrameTitle());

        // Must be assigned before createIdPanel, which reads the Symmetrix name.
        symmetrix = theSymm;
        frame = parentFrame;

        idPanel = createIdPanel();

        propertyPanel = createPropertyPanel();

        buttonPanel = createButtonPanel();

        // Layout rows: the id panel takes row 0, the property panel rows 1 to 7 (gridheight 7) and
        // the button panel row 8, all in one column filled horizontally.
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(idPanel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 7;
        getContentPane().add(propertyPanel, gbc);

        gbc.gridy = 8;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        getContentPane().add(buttonPanel, gbc);

        // Makes Enter in any field act like pressing Apply.
        getRootPane().setDefaultButton(applyButton);
        pack();
        validate();

        // Centres the dialog. For example, a 1920-wide screen and a 400-wide dialog give x = (1920
        // - 400) / 2 = 760.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2,
                    (screenSize.height - getHeight()) / 2);

        // Must run after createPropertyPanel, because resetDialog ends by validating
        // propertyPanel.
        resetDialog();

    }

    /**
     * Besides the dialog itself, also toggles the five editable fields, so the user cannot edit
     * values while blades are resetting.
     */
    public void setEnabled(boolean s) {
        super.setEnabled(s);
        serialNumText.setEnabled(s);
        domainOffsetCombo.setEnabled(s);
        baseIpAddressText.setEnabled(s);
        subnetMaskText.setEnabled(s);
        gatewayText.setEnabled(s);
    }

    /**
     * Apply calls applySymmetrixProperties through ApplyButtonListener. Cancel unregisters
     * handlers and hides the dialog.
     */
    protected JPanel createButtonPanel() {

        JPanel bPanel = new JPanel();

        applyButton = new JButton(FabricTreeControl
                                  .getResource("SymmPropertiesDialog.applyButton"));
        applyButton.addActionListener(new ApplyButtonListener(this));
        applyButton.setMnemonic('O');

        cancelButton = new JButton(FabricTreeControl
                                   .getResource("SymmPropertiesDialog.cancelButton"));
        cancelButton.addActionListener(new CancelButtonListener(this));
        cancelButton.setMnemonic('C');

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);
        bPanel.add(applyButton, gbc);

        gbc.gridx = 1;
        bPanel.add(cancelButton);

        return bPanel;

    }

    /**
     * Lays out the grid: a label in column 0 and an editor in column 1 for domain offset, base IP,
     * subnet mask, gateway and serial number (rows 0 to 4). It then adds the inband and ISL radio
     * panels in rows 5 and 6, and a bordered two-line warning box in row 7.
     */
    protected JPanel createPropertyPanel() {

        JPanel pPanel = new JPanel();
        pPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(4, 2, 4, 2);
        pPanel.add(domainOffsetLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = new Insets(2, 2, 2, 4);
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        pPanel.add(domainOffsetCombo, gbc);

        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(4, 2, 4, 2);
        pPanel.add(baseIpAddressLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.insets = new Insets(2, 2, 4, 4);
        gbc.weightx = 1;
        gbc.weighty = 0;
        baseIpAddressText.setColumns(18);
        pPanel.add(baseIpAddressText, gbc);

        // A black asterisk in column 2 follows the base IP, subnet mask and gateway fields.
        JLabel jl = new JLabel("*");
        jl.setForeground(Color.black);
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.insets = new Insets(2, 2, 4, 4);
        gbc.weightx = 1;
        gbc.weighty = 0;
        pPanel.add(jl, gbc);

        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.insets = new Insets(4, 2, 4, 2);
        pPanel.add(subnetMaskLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.insets = new Insets(2, 2, 4, 4);
        gbc.weightx = 1;
        gbc.weighty = 0;
        serialNumText.setColumns(18);
        pPanel.add(subnetMaskText, gbc);

        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.insets = new Insets(2, 2, 4, 4);
        gbc.weightx = 1;
        gbc.weighty = 0;
        jl = new JLabel("*");
        jl.setForeground(Color.black);
        pPanel.add(jl, gbc);

        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.insets = new Insets(4, 2, 4, 2);
        pPanel.add(gatewayLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.insets = new Insets(2, 2, 4, 4);
        gbc.weightx = 1;
        gbc.weighty = 0;
        serialNumText.setColumns(18);
        pPanel.add(gatewayText, gbc);

        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.insets = new Insets(2, 2, 4, 4);
        gbc.weightx = 1;
        gbc.weighty = 0;
        jl = new JLabel("*");
        jl.setForeground(Color.black);
        pPanel.add(jl, gbc);

        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.insets = new Insets(4, 2, 4, 2);
        pPanel.add(serialNumLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.insets = new Insets(2, 2, 4, 4);
        gbc.weightx = 1;
        gbc.weighty = 0;
        serialNumText.setColumns(18);
        pPanel.add(serialNumText, gbc);

        // The radio panels span two columns (gridwidth 2). This value of gridwidth carries over to
        // the next add until it is reset.
        inbandMgmtPanel = createInbandMgmtPanel();
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(4, 2, 4, 2);
        pPanel.add(inbandMgmtPanel, gbc);

        islSecurityPanel = createIslSecurityPanel();
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(4, 2, 4, 2);
        pPanel.add(islSecurityPanel, gbc);

        JPanel pp = new JPanel();
        pp.setLayout(new GridBagLayout());

        JLabel jl1 = new JLabel(FabricTreeControl
                                .getResource("SymmPropertiesDialog.warning1"));
        int fSize = jl1.getFont().getSize();
        // Font style 0 is plain, at the same point size as the label's default font.
        Font f = new Font("Dialog", 0, fSize);
        jl1.setForeground(Color.black);
        jl1.setFont(f);
        JLabel jl2 = new JLabel("  " + FabricTreeControl
                                .getResource("SymmPropertiesDialog.warning2"));
        jl2.setForeground(Color.black);
        jl2.setFont(f);

        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(4, 24, 0, 24);
        pp.add(jl1, gbc);

        gbc.gridy = 1;
        gbc.insets = new Insets(0, 24, 4, 24);
        pp.add(jl2, gbc);

        pp.setBorder(BorderFactory.createEtchedBorder());

        // The warning box spans three columns so it also covers the asterisk column.
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.gridwidth = 3;
        gbc.insets = new Insets(4, 2, 4, 2);
        pPanel.add(pp, gbc);
        pPanel.setBorder(BorderFactory.createEtchedBorder());

        return pPanel;

    }

    /**
     * A label followed by three radio buttons. applySymmetrixProperties maps their selection to
     * ISL security values 2, 1 and 0.
     */
    protected JPanel createIslSecurityPanel() {

        JPanel p1 = new JPanel();
        p1.setLayout(new GridBagLayout());

        // The ButtonGroup keeps at most one of the three selected. While none is selected, each
        // port keeps its current security value on apply.
        islSecurityButtonGroup.add(allButton);
        islSecurityButtonGroup.add(symmButton);
        islSecurityButtonGroup.add(noneButton);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(2, 2, 2, 6);
        p1.add(islSecurityLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.insets = new Insets(2, 8, 2, 1);
        p1.add(allButton, gbc);

        gbc.gridx = 2;
        gbc.insets = new Insets(2, 1, 2, 1);
        p1.add(symmButton, gbc);

        gbc.gridx = 3;
        p1.add(noneButton, gbc);

        return p1;

    }

    /**
     * A label followed by enable and disable radio buttons. If neither is selected when Apply is
     * pressed, each blade keeps its current inband setting.
     */
    protected JPanel createInbandMgmtPanel() {

        JPanel p1 = new JPanel();
        p1.setLayout(new GridBagLayout());

        inbandMgmtButtonGroup.add(enableButton);
        inbandMgmtButtonGroup.add(disableButton);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(2, 2, 2, 20);
        p1.add(inbandMgmtLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.insets = new Insets(2, 20, 2, 2);
        p1.add(enableButton, gbc);

        gbc.gridx = 2;
        gbc.insets = new Insets(2, 2, 2, 2);
        p1.add(disableButton, gbc);

        return p1;

    }

    /**
     * Switches the dialog to another chassis and reloads its fields. This also creates a Symmetrix
     * event adapter bound to this dialog.
     */
    public void setSymmetrix(Symmetrix theSymmetrix) {

        symmetrix = theSymmetrix;
        symmEventAdapter = new SymmetrixEventAdapter(this, theSymmetrix);
        resetDialog();

    }

    /**
     * Copies the chassis's current values into the editors and drops any event handlers left from
     * a previous apply. It must run before the dialog is shown again for new values.
     */
    public void resetDialog() {

        // Undo any event registrations from the last time
        // this dialog was opened.
        if (chassisEventAdapter != null) {
            unregisterForEvents();
        }

        // The base IP is shown as dotted text. A blank base IP field is rejected later on apply,
        // so this value must be present to apply unchanged.
        initialBaseIpStr = symmetrix.getBaseIpAddress().getHostAddress();
        baseIpAddressText.setText(initialBaseIpStr);

        // getSerialNumberString must not return null here, because equals is called on its result
        // directly.
        initialSerialNumStr = symmetrix.getSerialNumberString();
        // an unknown serial number is shown blank
        if (initialSerialNumStr.equals("unknown")) {
            initialSerialNumStr = "";
        }
        serialNumText.setText(initialSerialNumStr);

        // An offset of -1 is stored as an empty initial string and selects the retain entry below.
        int initialDomainOffset = symmetrix.getDomainOffset();
        if (initialDomainOffset == -1) {
            initialDomainOffsetStr = "";
        }
        else {
            initialDomainOffsetStr = Integer.toString(initialDomainOffset);
        }
        // Maps an offset to its combo index by multiples of 16; for example, 48 selects index 3.
        // Any value that is not a multiple of 16 from 0 to 112, such as 40, falls to index 8,
        // "Retain current value(s)".
        switch (initialDomainOffset) {

        case(0):
            domainOffsetCombo.setSelectedIndex(0);
            break;

        case(16):
            domainOffsetCombo.setSelectedIndex(1);
            break;

        case(32):
            domainOffsetCombo.setSelectedIndex(2);
            break;

        case(48):
            domainOffsetCombo.setSelectedIndex(3);
            break;

        case(64):
            domainOffsetCombo.setSelectedIndex(4);
            break;

        case(80):
            domainOffsetCombo.setSelectedIndex(5);
            break;

        case(96):
            domainOffsetCombo.setSelectedIndex(6);
            break;

        case(112):
            domainOffsetCombo.setSelectedIndex(7);
            break;

        case(-1):
        default:
            domainOffsetCombo.setSelectedIndex(8);
        }

        propertyPanel.validate();

    }

    /**
     * A white, bordered header row showing the chassis name in plain black text next to its label.
     */
    private JPanel createIdPanel() {

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(2, 2, 2, 2);
        labelPanel.add(symmNameLabel, gbc);

        symmNameContent.setText(symmetrix.getSymmetrixName());
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;

        int fSize = symmNameContent.getFont().getSize();
        Font f = new Font("Dialog", 0, fSize);
        symmNameContent.setForeground(Color.black);
        symmNameContent.setFont(f);
        labelPanel.add(symmNameContent, gbc);

        labelPanel.setBorder(BorderFactory.createEtchedBorder());
        labelPanel.setBackground(Color.white);

        return labelPanel;
    }

    /**
     * The cancel button is left as it is, so the user can still close the dialog while the blades
     * reset.
     */
    protected void disableButtons() {
        applyButton.setEnabled(false);
        setEnabled(false);
    }

    /**
     * Restores every control after a failed validation, a cancel, or when the reply handler closes
     * the dialog.
     */
    protected void enableButtons() {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
        setEnabled(true);
    }

    /**
     * Reacts only to the window event whose id is 201 (2 + 199): it removes any registered
     * handlers and hides the dialog. Other window events are not passed on to the superclass.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (2 + 199 == e.getID()) {
            if (chassisEventAdapter != null) {
                unregisterForEvents();
            }
            setVisible(false);
        }
    }

    /**
     * Removes the five event-type handlers that applySymmetrixProperties registers. It skips slots
     * that are empty now or have no adapter, and the list of event types here must match the
     * registration calls.
     */
    protected void unregisterForEvents() {

        if (chassisEventAdapter == null) {
            return;
        }
        for (int i = 0; i < 16; i++) {

            // Slots are read again from the Symmetrix, so a slot that has emptied since apply is
            // skipped even if it still holds an adapter.
            Spider spider = (Spider) symmetrix.getSpider(i);
            if ((spider == null) || (chassisEventAdapter[i] == null)) {
                continue;
            }
            chassisEventAdapter[i].unregisterEventHandler(231);
            chassisEventAdapter[i].unregisterEventHandler(276);
            chassisEventAdapter[i].unregisterEventHandler(266);
            chassisEventAdapter[i].unregisterEventHandler(202);
            chassisEventAdapter[i].unregisterEventHandler(252);
        }

    }

    /**
     * Formats a reason as "[Reason: text]", where the text comes from
     * FabricTreeControl.translateErrorType.
     */
    public String getFailedString(ErrorType reason) {

        StringBuffer sb = new StringBuffer();
        String s = FabricTreeControl.translateErrorType(reason);
        sb.append("[Reason: ").append(s).append("]");
        return (sb.toString());

    }

    /**
     **************************************************************************
     ** @fn protected int applySymmetrixProperties()
     **
     ** Validates the data in the symmetrix properties dialog.
     ** Then sends the new properties to all blades in the symmetrix.
     **
     ** @return int   1 if the changes were sent, -1 otherwise
     **************************************************************************
     */

    protected int applySymmetrixProperties() {

        // The method returns early with -1 at the first failed check. Nothing is sent to any blade
        // until every check has passed.
        String tempString = null;
        bladesWithFailures = null;
        // A fresh array of falses, one per slot, is created for each apply. The IP reply handler
        // fills it in.
        ipChangeSuccessful = new boolean[16];

        // The blades must be reset to apply the changes
        if (!PopupDialog.showDialog(this, 1,
                                    FabricTreeControl.getResource("SymmPropertiesDialog.resetNeeded"))) {
            PopupDialog.showDialog(this, 2,
                                   FabricTreeControl.getResource("SymmPropertiesDialog.changesNotApplied"));
            return -1;
        }

        // Determine the number of blades currently configured
        bladeCount = 0;
        // Counts the occupied slots and creates an adapter for each one. Handlers are only
        // registered on these adapters later, just before the blade's requests are sent.
        chassisEventAdapter = new ChassisEventAdapter[16];
        for (int i = 0; i < 16; i++) {
            Spider spider = (Spider) symmetrix.getSpider(i);
            if (spider != null) {
                bladeCount++;
                chassisEventAdapter[i] = new ChassisEventAdapter(this, spider);
            }
        }// for

        // Validate Serial Number
        waitingOnSerialNumber = true;
        // Counters start at the number of blades. The reply handler decrements a counter for each
        // blade's reply of the matching event type.
        serialNumBladeCount = bladeCount;
        newSerialNum = -1;
        boolean useNewSerialNum = false;
        boolean useCurrSerialNum = false;

        try {
            // A blank field means each blade keeps its own serial, and newSerialNum stays -1.
            if (serialNumText.getText().trim().length() > 0) {
                newSerialNum = Integer.parseInt(serialNumText.getText());
                useNewSerialNum = true;
            }
            else {
                useCurrSerialNum = true;
            }
        }
        catch(Exception e) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource(
                                           "SymmPropertiesDialog.error.invalidSerialNumber"));
            return -1;
        }
        // Accepts 0 through 1073741823, which is 2^30 - 1. For example, 1073741824 is rejected and
        // the bad value is shown in the message.
        if (useNewSerialNum && ((newSerialNum < 0) || (newSerialNum > 1073741823))) {
            StringBuffer sb = new StringBuffer();
            sb.append(FabricTreeControl
                      .getResource("SymmPropertiesDialog.error.invalidSerialPart1")).append(newSerialNum).
            append(FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidSerialPart2"));

            PopupDialog.showDialog(this, 3, sb.toString());
            return -1;
        }

        // Determine configuration of Inband Management Enable/Disable
        // (will also be used for Spider configure)
        boolean useCurrentInband = false;
        waitingOnSpiderConfig = true;
        spiderConfigBladeCount = bladeCount;

        // These values are used only if a button is selected. Otherwise useCurrentInband makes
        // each blade send back its own current setting.
        boolean inbandMgmt = false;
        if (enableButton.isSelected()) {
            inbandMgmt = true;
        }
        else if (disableButton.isSelected()) {
            inbandMgmt = false;
        }
        else {
            // neither radio button is selected
            useCurrentInband = true;
        }

        // Determine configuration of ISL Security
        // (sent with the spider configuration)
        boolean useCurrentIslSecurity = false;

        // All maps to 2, symm to 1 and none to 0, applied to every port of every blade. With no
        // selection, each port's current E-port security is reused.
        int islSecurity = 0;
        if (allButton.isSelected()) {
            islSecurity = 2;
        }
        else if (symmButton.isSelected()) {
            islSecurity = 1;
        }
        else if (noneButton.isSelected()) {
            islSecurity = 0;
        }
        else {
            // none of the radio buttons is selected
            useCurrentIslSecurity = true;
        }

        // Validate domain offset
        int domainOffset = -1;
        boolean useCurrentDomainOffset = false;
        int newDomainOffset = -1;

        newFcAddrBase = -1;
        waitingOnDomainOffset = true;
        domainOffsetBladeCount = bladeCount;

        // A negative index means nothing is selected in the combo.
        int selectedIndex = domainOffsetCombo.getSelectedIndex();
        if (selectedIndex < 0) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource(
                                           "SymmPropertiesDialog.error.invalidDomainOffset"));
            return -1;
        }
        // Index i maps to offset 16 * i; for example, index 5 gives 80. Index 8, or any index not
        // listed, keeps each blade's offset, derived per blade below.
        switch (selectedIndex) {
        case(0):
            newDomainOffset = 0;
            break;

        case(1):
            newDomainOffset = 16;
            break;

        case(2):
            newDomainOffset = 32;
            break;

        case(3):
            newDomainOffset = 48;
            break;

        case(4):
            newDomainOffset = 64;
            break;

        case(5):
            newDomainOffset = 80;
            break;

        case(6):
            newDomainOffset = 96;
            break;

        case(7):
            newDomainOffset = 112;
            break;

        default:
        case(8):
            useCurrentDomainOffset = true;
            break;

        }

        // Stored so the reset handler can rebuild FC addresses. It stays -1 when the offset is
        // kept.
        if (newDomainOffset != -1) {
            newFcAddrBase = newDomainOffset;
        }

        waitingOnBaseIpAddress = true;
        ipBladeCount = bladeCount;

        tempString = baseIpAddressText.getText();
        newBaseIpAddr = null;

        // Text that looks numeric but fails the numeric check is rejected at once. Other text is
        // passed to InetAddress.getByName, which may resolve it as a host name.
        if (IpAddress.isNumeric(tempString) &&
            !IpAddress.isValidNumeric(tempString)) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidIpAddress"));
            return -1;
        }

        try {
            if (tempString.length() > 0) {
                newBaseIpAddr = InetAddress.getByName(tempString);
            }
        }
        catch(Exception e) {
            if (baseIpAddressText.getText().length() > 0) {
                PopupDialog.showDialog(this, 3,
                                       FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidIpAddress"));
                return -1;
            }
        }

        // A blank base IP leaves the address null, so this field is required even when nothing
        // else changes.
        if (newBaseIpAddr == null) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidIpAddress"));
            return -1;
        }

        // Builds one IP settings record per occupied slot. Slots whose blade reports no current IP
        // info keep a null entry, and no IP settings are sent to them.
        IPInfo ipInfo[] = new IPInfo[16];
        if (newBaseIpAddr != null) {
            for (int i = 0; i < 16; i++) {
                Spider spider = (Spider) symmetrix.getSpider(i);
                if (spider != null) {
                    ipInfo[i] = new IPInfo();
                    IPInfo existingInfo = ((IPHost) spider).getIpInfo();
                    if (existingInfo == null) {
                        ipInfo[i] = null;
                        continue;
                    }
                    // Each blade's address is the base address with the slot number added to its
                    // last octet, as worked through in computeSpiderIpAddr. A null result stops
                    // the whole apply.
                    InetAddress spiderAddress = computeSpiderIpAddr(spider, newBaseIpAddr);
                    if (spiderAddress == null) {
                        PopupDialog.showDialog(this, 3,
                                               FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidIpAddress"));
                        return -1;
                    }

                    // Gateway, mask, ARP timeout and boot process start as the blade's current
                    // values, so a blank mask or gateway field leaves them unchanged.
                    ipInfo[i].setIpAddress(spiderAddress);
                    ipInfo[i].setGateway(existingInfo.getGateway());
                    ipInfo[i].setNetMask(existingInfo.getNetMask());
                    ipInfo[i].setArpTimeout(existingInfo.getArpTimeout());
                    ipInfo[i].setIpBootProcess(existingInfo.
                                               getIpBootProcess());
                }
            }
        }
        // Validate Subnet Mask and Gateway
        int maskInt = -1;
        InetAddress gateway = null;
        boolean useCurrentMask = false;
        boolean useCurrentGateway = false;

        // Subnet Mask 
        String maskStr = subnetMaskText.getText().trim();
        String gatwStr = gatewayText.getText().trim();

        // A blank field keeps the current value
        if (maskStr.length() == 0) {
            useCurrentMask = true;
        }
        // Gateway
        if (gatwStr.length() == 0) {
            useCurrentGateway = true;
        }

        if (!useCurrentMask) {
            // The mask is checked with the mask-specific test, and its message key comes from the
            // SwitchPropertiesDialog resource group.
            if (IpAddress.isNumeric(maskStr) && !IpAddress.isValidMask(maskStr)) {
                PopupDialog.showDialog(this, 3,
                                       FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidNetMask"));
                return -1;
            }

            try {
                InetAddress maskAddr = InetAddress.getByName(maskStr);
                if (maskAddr == null) {
                    PopupDialog.showDialog(this, 3,
                    FabricTreeControl.getResource(
                      "SymmPropertiesDialog.error.inetAddrFailed"));
                    return -1;
                }
                maskInt = inetToInt(maskAddr);
            } 
            catch(Exception e) {
                PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidNetMask"));
                return -1;
            }
        }   
        if (!useCurrentGateway) {
            if (IpAddress.isNumeric(gatwStr) && !IpAddress.isValidNumeric(gatwStr)) {
                PopupDialog.showDialog(this, 3,
                                       FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidGateway"));
                return -1;
            }
            try {
                gateway = InetAddress.getByName(gatwStr);
            } 
            catch(UnknownHostException e) {
                PopupDialog.showDialog(this, 3,
                                       FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidGateway"));
                return -1;
            }

        }
        // Applies the entered mask or gateway to every slot that has IP settings, overriding the
        // copied per-blade values.
        if (!useCurrentMask || !useCurrentGateway) {
            for (int i = 0; i < 16; i++) {
                if (ipInfo[i] != null) {
                    if (!useCurrentGateway) {
                        ipInfo[i].setGateway(gateway);
                    }
                    if (!useCurrentMask) {
                        ipInfo[i].setNetMask(maskInt);
                    }
                }// if
            }// for
        }

        // Both counters start at bladeCount. The reset counter reaching zero is what closes the
        // dialog in the reply handler.
        waitingOnSavePending = true;
        savePendingBladeCount = bladeCount;

        waitingOnReset = true;
        resetBladeCount = bladeCount;

        // For each occupied slot, the blade is sent its spider configuration, then its switch
        // configuration, then the save-pending command, then IP info when present, and finally the
        // reset.
        for (int i = 0; i < 16; i++) {
            Spider spider = (Spider) symmetrix.getSpider(i);
            if (spider != null) {
                // Handlers are registered before any request goes to this blade, so the blade's
                // replies are routed to receiveChassisEvent.
                chassisEventAdapter[i].registerEventHandler(276,
                                                            "receiveChassisEvent");
                chassisEventAdapter[i].registerEventHandler(202,
                                                            "receiveChassisEvent");
                chassisEventAdapter[i].registerEventHandler(231,
                                                            "receiveChassisEvent");
                chassisEventAdapter[i].registerEventHandler(266,
                                                            "receiveChassisEvent");
                chassisEventAdapter[i].registerEventHandler(252,
                                                            "receiveChassisEvent");
                int newSerial = newSerialNum;
                boolean inbandEnabled = inbandMgmt;

                // Per-port admin state, MFS mode, AL-disabled flag and port type are copied from
                // the current ports, so applySwitchConfig sends them back unchanged. Only ISL
                // security may change per port.
                int portCount = spider.getPortCount();
                FCPort fcPort = null;
                int[] admin = new int[portCount];
                int[] mfsMode = new int[portCount];
                int[] alDisabled = new int[portCount];
                int[] portType = new int[portCount];
                int[] portIslSecurity = new int[portCount];

                for (int j = 0; j < portCount; j++) {
                    try {
                        // Each port index below getPortCount is read from the blade.
                        fcPort =  ((Sanbox2)spider).getPort(j);
                    }
                    catch(Exception e) {}
                    admin[j] = fcPort.getAdminState();
                    mfsMode[j] = fcPort.getMfsMode();
                    alDisabled[j] = fcPort.getAlDisabled();
                    portType[j] = fcPort.getPortStates().getPortType();
                    if (useCurrentIslSecurity) {
                        portIslSecurity[j] = fcPort.getEPortSecurity();
                    }
                    else {
                        portIslSecurity[j] = islSecurity;
                    }
                }
                // With no inband radio selected, the blade's current inband setting is sent back
                // unchanged.
                if (useCurrentInband) {
                    inbandEnabled = ((SpiderUtil) spider).isInbandMgmtEnabled();
                }

                // A blank serial field sends each blade its own current serial back, narrowed to
                // int.
                if (useCurrSerialNum) {
                    newSerial = (int) spider.getSerialNumber();
                }
                ((SpiderUtil) spider).applySpiderConfig(newSerial,
                                                        inbandEnabled,
                                                        portIslSecurity);

                // Keeping the offset derives it from the blade's current domain ID. For example,
                // domain ID 35 in slot 3 gives 35 - 3 = 32, so the blade ends up with the same
                // domain ID after reset.
                int slotNumber = spider.getSlotNumber();
                int newDO;
                if (useCurrentDomainOffset) {
                    newDO = ((Sanbox2) spider).getDomainId();
                    newDO = newDO - slotNumber;
                }
                else {
                    newDO = newDomainOffset;
                }
                ((Sanbox) spider).
                applySwitchConfig(newDO, 1,
                                  ((Sanbox2) spider).getStageType(),
                                  ((Sanbox2) spider).getAdminMode(),
                                  ((Sanbox2) spider).getMfsTimeout(),
                                  admin, mfsMode, alDisabled, portType,
                                  ((Sanbox2) spider).getRtTimeout(),
                                  ((Sanbox2) spider).getRaTimeout(),
                                  ((Sanbox2) spider).getEdTimeout());

                ((SanboxUtil) spider).applySavePendingSwitchConfig();

                // Slots whose IP info was null skip applyIpInfo, so their ipChangeSuccessful entry
                // stays false.
                if (ipInfo[i] != null) {
                    ((IPHost) spider).applyIpInfo(ipInfo[i]);
                }// if

                ((SanboxUtil) spider).reset();
            }// if, spider notnull
        }// for, all slots

        // Returning 1 makes ApplyButtonListener disable the inputs until the reset replies arrive.
        PopupDialog.showDialog(this,
                               2,
                               FabricTreeControl.getResource("SymmPropertiesDialog.resetTakesTime"));
        return 1;
    }// applySymmetrixProperties

    /**
     * Packs the first four address bytes into an int with the first byte in the high bits. The
     * masks are needed because Java bytes are signed. For example, byte 0xFF is -1, and (int) -1
     * << 8 is 0xFFFFFF00, which the mask cuts to 0x0000FF00.
     */
    public static int inetToInt(InetAddress addr) {
        byte[] array = addr.getAddress();
        return ( ( (int) array[0] << 24) & 0xFF000000) |
        ( ( (int) array[1] << 16) & 0x00FF0000) |
        ( ( (int) array[2] << 8) & 0x0000FF00) | ( ((int) array[3]) & 0x00FF);
    }

    /**
     * Replies may arrive on a thread other than the Swing event thread. Queueing them with
     * invokeLater keeps counter updates and widget changes on the event thread, one reply at a
     * time.
     */
    public void receiveChassisEvent(ChassisEvent evt) {
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }

    protected InetAddress computeSpiderIpAddr(Spider spider, InetAddress baseAddr) {

        if (baseAddr == null) {
            return (null);
        }

        InetAddress spiderAddress = null;
        int slotId = spider.getSlotNumber();
        String baseAddrStr = baseAddr.getHostAddress();
        int patLoc = baseAddrStr.lastIndexOf(".");
        String origStr = baseAddrStr.substring(patLoc + 1);
        int octetAsInt = 0;
        try {
            // If the last part does not parse as a number, 0 is used, so the result's last part is
            // just the slot number.
            octetAsInt = Integer.parseInt(origStr);
        }
        catch(Exception e) {}

        int computedOffset = octetAsInt + slotId;
        StringBuffer sb = new StringBuffer(baseAddrStr.substring(0, patLoc + 1));
        sb.append(Integer.toString(computedOffset));

        try {
            // The rebuilt text is looked up with InetAddress.getByName, and any exception here is
            // turned into a null return.
            spiderAddress = InetAddress.getByName(sb.toString());
        }
        catch(Exception e) {
            spiderAddress = null;
        }
        return (spiderAddress);

    }


    // INNER CLASS DEFINITIONS

    class ApplyButtonListener
            implements ActionListener {

        SymmetrixPropertiesDialogSpider theDialog = null;

        public ApplyButtonListener(SymmetrixPropertiesDialogSpider dialog) {
            theDialog = dialog;
        }

        /**
         * A result of 1 means requests went out, so inputs stay disabled while blades reset. Any
         * other result re-enables them for another try.
         */
        public void actionPerformed(ActionEvent evt) {
            if (1 == theDialog.applySymmetrixProperties()) {
                theDialog.disableButtons();
            }
            else {
                theDialog.enableButtons();
            }
        }

    }

    class CancelButtonListener
            implements ActionListener {

        SymmetrixPropertiesDialogSpider theDialog = null;

        public CancelButtonListener(SymmetrixPropertiesDialogSpider dialog) {
            theDialog = dialog;
        }

        /**
         * Removes any handlers from the last apply, then re-enables the controls so the dialog
         * opens editable next time, and hides it.
         */
        public void actionPerformed(ActionEvent evt) {
            if (chassisEventAdapter != null) {
                unregisterForEvents();
            }
            theDialog.enableButtons();
            theDialog.setVisible(false);
        }

    }

    /**
     * Handles one blade reply on the Swing event thread. It updates the step counters, records
     * failures, applies new values to the in-memory model after a good reset, and closes the
     * dialog after the last reset reply.
     */
    class ApplyResponseHandler
            implements Runnable {

        Object evt = null;
        SymmetrixPropertiesDialogSpider dialog = null;

        public ApplyResponseHandler(SymmetrixPropertiesDialogSpider theDialog,
                                    Object event) {
            dialog = theDialog;
            evt = event;
        }

        public void run() {

            // The chassis carried by the event is cast to Sanbox2, which is also the type stored
            // in bladesWithFailures.
            int evtType = ((ChassisEvent) evt).getEventType();
            Sanbox2 spider = (Sanbox2) ((ChassisEvent) evt).getChassis();

            switch (evtType) {

            // One reply of this type counts for both the serial number and spider configuration
            // steps, since both are sent in a single applySpiderConfig call.
            case(276):
                serialNumBladeCount--;
                spiderConfigBladeCount--;
                if (serialNumBladeCount == 0) {
                    waitingOnSerialNumber = false;
                }
                if (!((ChassisEvent) evt).isSuccessful()) {
                    if (bladesWithFailures == null) {
                        bladesWithFailures = new Vector();
                    }
                    // The contains check keeps a blade that fails several steps to a single entry,
                    // so it is listed once in the final message.
                    if (!bladesWithFailures.contains(spider)) {
                        bladesWithFailures.add(spider);
                    }
                }
                break;

            // Counts one switch configuration reply (the call that carries the domain offset).
            case(231):
                domainOffsetBladeCount--;
                if (domainOffsetBladeCount == 0) {
                    waitingOnDomainOffset = false;
                }
                if (!((ChassisEvent) evt).isSuccessful()) {
                    if (bladesWithFailures == null) {
                        bladesWithFailures = new Vector();
                    }
                    if (!bladesWithFailures.contains(spider)) {
                        bladesWithFailures.add(spider);
                    }
                }
                break;

            // Counts one IP reply and records the result by slot number. The slot must be 0 to 15
            // to index ipChangeSuccessful.
            case(202):
                ipBladeCount--;
                if (ipBladeCount == 0) {
                    waitingOnBaseIpAddress = false;
                }
                int spiderNum = ((Spider) spider).getSlotNumber();
                if (!((ChassisEvent) evt).isSuccessful()) {
                    ipChangeSuccessful[spiderNum] = false;
                    if (bladesWithFailures == null) {
                        bladesWithFailures = new Vector();
                    }
                    if (!bladesWithFailures.contains(spider)) {
                        bladesWithFailures.add(spider);
                    }
                }
                else {
                    ipChangeSuccessful[spiderNum] = true;
                }
                break;

            // Counts one save-pending reply.
            case(266):
                savePendingBladeCount--;
                if (savePendingBladeCount == 0) {
                    waitingOnSavePending = false;
                }
                if (!((ChassisEvent) evt).isSuccessful()) {
                    if (bladesWithFailures == null) {
                        bladesWithFailures = new Vector();
                    }
                    if (!bladesWithFailures.contains(spider)) {
                        bladesWithFailures.add(spider);
                    }
                }
                break;

            // Counts one reset reply. Only the reset step closes the dialog, even if other
            // counters have not yet reached zero.
            case(252):
                resetBladeCount--;
                if (resetBladeCount == 0) {
                    waitingOnReset = false;
                }
                if (!((ChassisEvent) evt).isSuccessful()) {
                    if (bladesWithFailures == null) {
                        bladesWithFailures = new Vector();
                    }
                    if (!bladesWithFailures.contains(spider)) {
                        bladesWithFailures.add(spider);
                    }
                }
                else {
                    // Now reset the symmetrix's internal fields
                    if (!symmetrix.getBaseIpAddress().equals(newBaseIpAddr)) {
                        // The base address is written only when it differs from the chassis value,
                        // and this happens again for each blade that resets successfully.
                        symmetrix.setBaseIpAddress(newBaseIpAddr);
                    }
                    // A serial of -1 (blank field) leaves the stored serial alone.
                    if (newSerialNum >= 0) {
                        symmetrix.setSerialNumber(newSerialNum);
                    }
                    // FC Address
                    Spider spider2 = (Spider) ((ChassisEvent) evt).getChassis();
                    // Slot number of the blade that just reset, used for both the FC address and
                    // the IP update below.
                    int slotNumber = spider2.getSlotNumber();
                    // The FC address is (base + slot) shifted into the top byte of 24 bits. For
                    // example, base 32 and slot 2 give 34 << 16 = 0x220000.
                    if (newFcAddrBase != -1) {
                        ((ChassisEvent) evt).getChassis().setFcAddress((newFcAddrBase + slotNumber) << 16);
                    }
                    // IpAddress
                    if (ipChangeSuccessful[slotNumber]) {
                        // The blade's communication address is moved to its new computed address
                        // only if its IP reply succeeded. Otherwise it keeps talking to the old
                        // address.
                        InetAddress computedAddress = computeSpiderIpAddr(spider2, newBaseIpAddr);
                        ((Sanbox2) spider2).getComAgent().
                        setIpAddress(computedAddress);
                    }
                }
                // Runs once, on the reply that brings the reset counter to zero. With 3 blades,
                // that is the third reset reply.
                if (!waitingOnReset) {
                    // Lists each failed blade by name and slot in one error popup before closing.
                    if (bladesWithFailures != null && bladesWithFailures.size() > 0) {
                        StringBuffer errorWarning = new StringBuffer(FabricTreeControl.
                                getResource("SymmPropertiesDialog.error.applyFailed"));
                        errorWarning.append("\n\n");
                        int arraySize = bladesWithFailures.size();
                        for (int i = 0; i < arraySize; i++) {
                            Sanbox2 failedSpider =
                                (Sanbox2) bladesWithFailures.elementAt(i);
                            errorWarning.append("    ").
                                append(failedSpider.getChassisName());
                            errorWarning.append(" [slot=")
                                .append(((Spider) failedSpider).getSlotNumber());
                            errorWarning.append("]\n");
                        }
                        PopupDialog.showDialog(dialog, 3,
                                               errorWarning.toString());
                    }
                    // Closes the dialog whether or not any blade failed.
                    popdownDialog();
                }
                break;
            default:
                break;
            }
            return;
        }

        /**
         * Re-enables the inputs, drops the handlers, hides the dialog and asks the Symmetrix to
         * refresh, so the model reloads its state after the reset.
         */
        void popdownDialog() {
            enableButtons();
            if (chassisEventAdapter != null) {
                unregisterForEvents();
            }
            dialog.setVisible(false);
            symmetrix.refresh();
        }// popdownDialog
    }// ApplyResponseHandler
}// SymmetrixPropertiesDialogSpider
