/*
 * Shows identity details of a Sanbox2 switch and lets the user edit its two fabric timeouts, its
 * interop merge mode and its legacy address-format flag. resetPanel loads the controls from the
 * blade and its zoning config. applyChassisProperties validates the input, compares it with the
 * blade's current values and, after the user confirms, sends a chain of requests to the blade.
 * Replies arrive as chassis events. Each is moved onto the Swing thread and matched by event type
 * against a set of waiting flags; the dialog closes when the awaited replies are in, or when a
 * step fails. The dialog stays registered as a listener on the blade while requests are pending,
 * and its close paths unregister it before or as they hide it.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FwVersion;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements ChangeListener to react to the interop radio buttons and ChassisEventListener to
 * receive the blade's replies to the requests that apply sends.
 */
public class OldAdvancedSwitchPropertiesDialogSanbox2
extends QDialog implements ChangeListener, ChassisEventListener
{
    /**
     * The switch being edited. It is set by the constructor and by resetDialog, and both reject a
     * null chassis first, so it is non-null after construction. resetPanel and
     * applyChassisProperties read and write the switch only through this field.
     */
    protected Sanbox2         blade        = null;
    /**
     * Stored by the constructor and by resetDialog together with the blade.
     */
    protected Fabric          fabric       = null;
    /**
     * Parent frame. DelayHandler also passes it as the owner when it obtains the wait-for-update
     * dialog.
     */
    protected JFrame          frame        = null;
    protected JPanel          chassisPanel = null;
    protected JPanel          buttonPanel  = null;

    /**
     * Pending-reply flags. applyChassisProperties clears all five, then sets those that match the
     * requests it is about to send. ApplyResponseHandler clears each one when its event type
     * arrives. ApplyLater keeps the dialog open and disabled while the switch-config flag or
     * either admin flag is set.
     */
    protected boolean       waitingOnRequestAdmin            = false;
    protected boolean       waitingOnReleaseAdmin            = false;
    protected boolean       waitingOnZoningConfigChange      = false;
    protected boolean       waitingOnSwitchConfigChange      = false;
    protected boolean       waitingOnTempSwitchStateChange   = false;

    /**
     * Supplies the apply and cancel buttons and builds the button panel around them;
     * disableButtons, enableButtons and processWindowEvent all work on these same two buttons.
     */
    protected SwitchProperties properties   = new SwitchProperties();

    /**
     * Layout of the outer panel returned by buildPanel; it holds the id, timeout and enable
     * sub-panels.
     */
    GridBagLayout baseLayout            = new GridBagLayout();

    // ID panel
    JPanel        idPanel               = new JPanel();
    /**
     * Grid for the identity panel: four columns, with caption labels and value labels in
     * alternating columns.
     */
    GridBagLayout idLayout              = new GridBagLayout();
    /**
     * Each caption label takes its text from a resource key when it is built; its paired content
     * label starts empty and is filled by resetPanel.
     */
    JLabel        wwNameLabel           = new JLabel(
                                                FabricTreeControl
                                                        .getResource(
                                                                "SwitchPropertiesDialog.wwNameLabel"));
    JLabel        wwNameContent         = new JLabel();
    JLabel        ipAddrLabel           = new JLabel(
                                                FabricTreeControl
                                                        .getResource(
                                                                "SwitchPropertiesDialog.ipAddrLabel"));
    JLabel        ipAddrContent         = new JLabel();

    JLabel        opStateLabel          = new JLabel(
                                                FabricTreeControl
                                                        .getResource(
                                                                "SwitchPropertiesDialog.opStateLabel"));
    JLabel        opStateContent        = new JLabel();
    JLabel        fcAddrLabel           = new JLabel(
                                                FabricTreeControl
                                                        .getResource(
                                                                "SwitchPropertiesDialog.fcAddrLabel"));
    JLabel        fcAddrContent         = new JLabel();
    JLabel        firmwareLabel         = new JLabel(
                                                FabricTreeControl
                                                        .getResource(
                                                                "SwitchPropertiesDialog.firmwareLabel"));
    JLabel        firmwareContent       = new JLabel();

    JLabel        curChassisNameLabel   = new JLabel(
                                                FabricTreeControl
                                                        .getResource(
                                                                "SwitchPropertiesDialog.chassisNameLabel"));
    JLabel        curChassisNameContent = new JLabel();
    JLabel        macAddrLabel          = new JLabel(
                                                FabricTreeControl
                                                        .getResource(
                                                                "SwitchPropertiesDialog.macAddrLabel"));
    JLabel        macAddrContent        = new JLabel();

    /**
     * Holds the interop-mode row and the legacy-address-format row, each a caption followed by two
     * radio buttons.
     */
    JPanel        enablePanel           = new JPanel();
    GridBagLayout enablePanelLayout     = new GridBagLayout();

    /**
     * Holds the two timeout captions and their text fields; setEnabled turns this whole group on
     * and off.
     */
    JPanel        timeoutPanel          = new JPanel();
    GridBagLayout timeoutLayout         = new GridBagLayout();
    JLabel        timeoutLabel          = new JLabel(
                                                FabricTreeControl
                                                        .getResource(
                                                                "SwitchPropertiesDialog.timeoutLabel"));
    JLabel        raTovLabel            = new JLabel(
                                                FabricTreeControl
                                                        .getResource(
                                                                "SwitchPropertiesDialog.raTovLabel"));
    JLabel        edTovLabel            = new JLabel(
                                                FabricTreeControl
                                                        .getResource(
                                                                "SwitchPropertiesDialog.edTovLabel"));

    /**
     * Timeout entry fields. resetPanel fills them with the blade's current values as decimal text,
     * and applyChassisProperties parses them back with Integer.parseInt.
     */
    public JTextField raTovText             = new JTextField();
    public JTextField edTovText             = new JTextField();

    // Compliant compatibility flag
    JLabel sw2CompliantEnableLabel                     = new JLabel(
                                                               FabricTreeControl
                                                                       .getResource(
                                                                               "SwitchPropertiesDialog.sw2CompliantEnable"));
    /**
     * Merge-mode choice. Standard corresponds to merge mode 0 and interop1 to merge mode 1, both
     * when resetPanel reads the zoning config and when applyChassisProperties builds the new one.
     */
    JRadioButton standardButton                            = new JRadioButton(
                                                               FabricTreeControl
                                                                       .getResource(
                                                                               "AdvSwitchPropertiesDialog.standard"));
    JRadioButton interop1Button                            = new JRadioButton(
                                                               FabricTreeControl
                                                                       .getResource(
                                                                               "AdvSwitchPropertiesDialog.interop1"));

    /**
     * Makes the two mode buttons mutually exclusive. Selecting interop1 therefore deselects
     * standard, which changes standardButton's state and reaches stateChanged.
     */
    ButtonGroup sw2CompliantButtonGroup                    = new ButtonGroup();
    JLabel legacyAddressFormatEnableLabel              = new JLabel(
                                                               FabricTreeControl
                                                                       .getResource("SwitchPropertiesDialog.legacyAddressFormat"));
    /**
     * Legacy-address-format choice. Enable maps to true for setNonSw2Legacy and disable maps to
     * false; applyChassisProperties reads only the enable button.
     */
    JRadioButton enableLegacyAddressFormatButton           = new JRadioButton(
                                                               FabricTreeControl
                                                                       .getResource("SwitchPropertiesDialog.enableButton"));
    JRadioButton disableLegacyAddressFormatButton          = new JRadioButton(
                                                               FabricTreeControl
                                                                       .getResource("SwitchPropertiesDialog.disableButton"));
    
    /**
     * Makes the enable and disable legacy buttons mutually exclusive.
     */
    ButtonGroup       legacyAddressFormatButtonGroup       = new ButtonGroup();

    // extra config item depending on firmware version on switch
    boolean firmwareVersion_1_0_3 = false;
    /**
     * Set once by the constructor from the blade's firmware version. Because of the else-if, a
     * blade whose version equals V1_3 never gets this flag.
     */
    boolean firmwareVersion_3_0    = false;

    //
    // Constructors
    //

    public OldAdvancedSwitchPropertiesDialogSanbox2(JFrame frame,
                                          boolean modal, Sanbox2 chassis, Fabric fabric)
            throws DialogCreateException
    {
        // The superclass builds the dialog window with the given owner frame and modality before
        // any field of this class is used.
        super(frame, modal);

        // A null chassis, or one with no zoning config, is rejected before anything is stored,
        // because resetPanel reads the merge mode and the legacy flag from that config.
        if (chassis == null || chassis.getZoningConfig() == null)
        {
            throw new DialogCreateException();
        }

        this.blade = chassis;
        this.frame = frame;
        this.fabric = fabric;

        setTitle(FabricTreeControl
                .getResource("AdvSwitchPropertiesDialog.title"));

        // An exact match on V1_3 sets the first flag. Any other version at or above V3_0 sets the
        // second flag.
        if (this.blade.getFirmwareVersion().equals(FwVersion.V1_3))
        {
            firmwareVersion_1_0_3 = true;
        }
        else if (this.blade.getFirmwareVersion().ge(FwVersion.V3_0)){
        	firmwareVersion_3_0 = true;
        }

        // The panels must exist before resetPanel fills their labels and buttons. setEnabled(true)
        // in between turns on the timeout fields and their labels.
        this.chassisPanel = this.buildPanel();
        this.setEnabled(true);
        resetPanel();
        // The button panel is built after the property panels. The help button is then appended to
        // it, and the help context file is attached.
        buttonPanel = this.properties.createButtonPanel(
                new ApplyButtonListener(this), new CancelButtonListener(this));
        buttonPanel.add(this.helpContextButton, null);
        setContextHelpFile(QHelpUtilities
                .getResource("QDialog.advancedSwitchPropertiesDialogSanbox2Help"));

        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        // add chassis common properties panel
        constraints.gridx = 0;
        // The chassis panel takes rows 0 to 9 of the content pane and stretches horizontally. The
        // button panel goes in row 10, unstretched and wrapped in a plain JPanel, so it keeps its
        // preferred size under the properties.
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 10;
        constraints.weightx = 2.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(this.chassisPanel, constraints);

        constraints.gridy = 10;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        JPanel p = new JPanel();
        p.add(this.buttonPanel);
        getContentPane().add(p, constraints);

        // Makes apply the default button, so pressing Enter while a field has focus triggers an
        // apply.
        getRootPane().setDefaultButton(properties.applyButton);
        // pack must run before the centering below, because the location is computed from getWidth
        // and getHeight.
        pack();
        this.validate();

        // Registers for the blade's replies only after the whole dialog is built.
        this.blade.addChassisEventListener(this);
        // Centers the dialog on the screen. For example, a 1920×1080 screen and a 600×400 dialog
        // give a location of (660, 340).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2,
                (screenSize.height - getHeight()) / 2);
    }

    /**
     * Reuses this dialog for another chassis. It applies the same null checks as the constructor,
     * moves the listener registration from the old blade to the new one so that only one blade
     * holds this dialog as a listener, reloads every control from the new blade, and re-enables
     * the fields.
     */
    public void resetDialog(Sanbox2 chassis, Fabric fabric)
            throws DialogCreateException
    {
        if (chassis == null || chassis.getZoningConfig() == null)
        {
            throw new DialogCreateException();
        }

        if (this.blade != null)
        {
            this.blade.removeChassisEventListener(this);
        }

        this.blade = chassis;
        this.fabric = fabric;
        this.blade.addChassisEventListener(this);
        resetPanel();
        this.setEnabled(true);
        QUIUtils.twiddle(this);
    }

    /**
     * Handle events from controls within dialog
     */
    public void stateChanged(ChangeEvent e)
    {
        // Only standardButton is watched. Because the button group links the two mode buttons,
        // switching to interop1 also changes standardButton. Swing also fires change events for
        // rollover and press, so setLegacyEnable may run many times; each call just recomputes the
        // same enable state.
        if (e.getSource() == standardButton)
        {
            // The legacy address format controls depend on the selected
            // interop mode.
            setLegacyEnable();
        }
    }

    // sets Enable on legacy compatibility
    private void setLegacyEnable()
    {
        // The legacy controls are enabled only when standard is not selected and the blade
        // supports the legacy flag. For example, interop1 with support gives enabled, standard
        // gives disabled in every case, and no mode selected with support gives enabled.
        boolean enable = !standardButton.isSelected() &&
                blade.supportsNonSw2Legacy();
        legacyAddressFormatEnableLabel.setEnabled(enable);
        enableLegacyAddressFormatButton.setEnabled(enable);
        disableLegacyAddressFormatButton.setEnabled(enable);
    }

    /**
     * Used while replies are pending. Disabling cancel also makes processWindowEvent ignore close
     * requests until enableButtons runs.
     */
    public void disableButtons()
    {
        properties.applyButton.setEnabled(false);
        properties.cancelButton.setEnabled(false);
        this.setEnabled(false);
    }

    /**
     * Restores the apply and cancel buttons and the editable fields. It is called on every path
     * that hides the dialog after an apply or cancel, so a reopened dialog is usable.
     */
    public void enableButtons()
    {
        properties.applyButton.setEnabled(true);
        properties.cancelButton.setEnabled(true);
        this.setEnabled(true);
    }

    /**
     * set everything but the ok and cancel buttons to enabled = true/false
     */
    public void setEnabled(boolean isEnabled)
    {
        // Besides the dialog itself, this toggles only the timeout fields and labels. The radio
        // buttons are left to resetPanel and setLegacyEnable, which base them on what the blade
        // supports.
        super.setEnabled(isEnabled);

        raTovText.setEnabled(isEnabled);
        edTovText.setEnabled(isEnabled);
        timeoutLabel.setEnabled(isEnabled);
        raTovLabel.setEnabled(isEnabled);
        edTovLabel.setEnabled(isEnabled);
    }

    // reload the panel
    public void resetPanel()
    {

        // Reloads every control from the current blade. It runs at construction and again in
        // resetDialog.
        this.wwNameContent.setText(this.blade.getWWName().delimit());
        // Admin states 1, 2 and 3 map to resource keys ending in .0, .1 and .2. Any other value
        // leaves the earlier text in place, so after resetDialog the previous blade's text would
        // remain.
        switch (this.blade.getOperAdminState())
        {
            case 1:
                this.opStateContent
                        .setText(FabricTreeControl
                                .getResource("SwitchPropertiesDialog.opStateContent.0"));
                break;
            case 2:
                this.opStateContent
                        .setText(FabricTreeControl
                                .getResource("SwitchPropertiesDialog.opStateContent.1"));
                break;
            case 3:
                this.opStateContent
                        .setText(FabricTreeControl
                                .getResource("SwitchPropertiesDialog.opStateContent.2"));
                break;
        }

        fcAddrContent.setText((this.blade.delimitFCAddress()));
        firmwareContent.setText(this.blade.getFwVersionString());
        curChassisNameContent.setText(this.blade.getChassisName());
        macAddrContent.setText(this.blade.delimitMacAddress());

        // Shows the IPv4 address when the blade has IP info, and the unknown text otherwise.
        IPInfo info = this.blade.getIpInfo();
        if (info != null)
        {
            this.ipAddrContent.setText(info.getIpV4Address());
        }
        else
        {
            this.ipAddrContent
                    .setText(FabricTreeControl
                            .getResource("SwitchPropertiesDialog.unknown"));
        }

        // Non-null here, because the constructor and resetDialog refuse a chassis without a zoning
        // config.
        ZoningConfig cfg = this.blade.getZoningConfig();

        // interop mode: 0 = standard, 1 = interop1
        int mergeModeValue = cfg.getMergeMode();
        // Merge mode 0 selects standard and 1 selects interop1. Any other value calls
        // setSelected(false) on both buttons.
        if (mergeModeValue == 0)
        {
            standardButton.setSelected(true);
            interop1Button.setSelected(false);
        }
        else if (mergeModeValue == 1)
        {
            standardButton.setSelected(false);
            interop1Button.setSelected(true);
        }
        else
        {
            standardButton.setSelected(false);
            interop1Button.setSelected(false);
        }

        // The legacy buttons always reflect the stored flag, even while they are disabled. The
        // comparison in applyChassisProperties therefore sees no change for a flag the user could
        // not touch.
        if (cfg.getNonSw2Legacy())
        {
            enableLegacyAddressFormatButton.setSelected(true);
            disableLegacyAddressFormatButton.setSelected(false);
        }
        else
        {
            enableLegacyAddressFormatButton.setSelected(false);
            disableLegacyAddressFormatButton.setSelected(true);
        }

        // The mode controls are enabled only if the blade supports the merge mode. setLegacyEnable
        // has to run after the mode buttons are selected above, because it reads standardButton.
        sw2CompliantEnableLabel.setEnabled(blade.supportsBrocadeMergeMode());
        standardButton.setEnabled(blade.supportsBrocadeMergeMode());
        interop1Button.setEnabled(blade.supportsBrocadeMergeMode());
        setLegacyEnable();

        // timeouts
        this.raTovText.setText(Integer.toString(blade.getRaTimeout()));
        this.edTovText.setText(Integer.toString(blade.getEdTimeout()));
    }

    protected JPanel buildPanel()
    {
        // Lays out the three sub-panels and fills each with its controls. It only builds; values
        // are set later by resetPanel.
        JPanel p = new JPanel();
        p.setLayout(baseLayout);
        GridBagConstraints constraints = new GridBagConstraints();

        // define the position for the id panel
        constraints.gridx = 0;
        // In the outer grid, the id panel spans both columns in rows 0 to 3, and the timeout and
        // enable panels sit side by side in rows 4 to 6. The same constraints object is reused, so
        // fill BOTH, the insets and weightx 1.0 carry over to the two lower panels.
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        constraints.gridheight = 4;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        p.add(this.idPanel, constraints);

        // define the position for the timeout panel
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 3;
        p.add(this.timeoutPanel, constraints);

        // define the position for the enable panel
        constraints.gridx = 1;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 3;
        p.add(this.enablePanel, constraints);

        // build the id panel
        idPanel.setLayout(idLayout);
        // In the id panel, columns 0 and 1 hold the left caption/value pairs in rows 0 to 3, and
        // columns 2 and 3 hold the right pairs in rows 0 to 2. Captions get weightx 0 and values
        // weightx 1, so extra width goes to the values.
        GridBagConstraints c2 = new GridBagConstraints();

        // wwName Label
        c2.gridx = 0;
        c2.gridy = 0;
        c2.gridwidth = 1;
        c2.gridheight = 1;
        c2.weightx = 0.0;
        c2.weighty = 0;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.anchor = GridBagConstraints.CENTER;
        c2.insets = new Insets(4, 20, 4, 2);
        idPanel.add(this.wwNameLabel, c2);

        // wwName Content
        c2.gridx = 1;
        c2.insets = new Insets(4, 0, 4, 20);
        c2.weightx = 1;
        c2.weighty = 0;
        idPanel.add(this.wwNameContent, c2);

        // opState Label
        c2.gridx = 0;
        c2.gridy = 1;
        c2.insets = new Insets(4, 20, 4, 2);
        c2.weightx = 0;
        c2.weighty = 0;
        idPanel.add(this.opStateLabel, c2);

        // opState Content
        c2.gridx = 1;
        c2.insets = new Insets(4, 0, 4, 20);
        c2.weightx = 1;
        c2.weighty = 0;
        idPanel.add(this.opStateContent, c2);

        // chassis name Label
        c2.gridx = 0;
        c2.gridy = 2;
        c2.insets = new Insets(4, 20, 2, 2);
        c2.weightx = 0;
        c2.weighty = 0;
        idPanel.add(this.curChassisNameLabel, c2);

        // chassis name Content
        c2.gridx = 1;
        c2.insets = new Insets(4, 0, 2, 20);
        c2.weightx = 1;
        c2.weighty = 0;
        idPanel.add(this.curChassisNameContent, c2);

        // ip address Label
        c2.gridx = 0;
        c2.gridy = 3;
        c2.insets = new Insets(4, 20, 2, 2);
        c2.weightx = 0;
        c2.weighty = 0;
        idPanel.add(this.ipAddrLabel, c2);

        // ip address Content
        c2.gridx = 1;
        c2.insets = new Insets(4, 0, 2, 20);
        c2.weightx = 1;
        c2.weighty = 0;
        idPanel.add(this.ipAddrContent, c2);

        // fcAddr Label
        c2.gridx = 2;
        // Switches to the right-hand column pair, with the row count starting again at 0.
        c2.gridy = 0;
        c2.insets = new Insets(4, 20, 4, 2);
        c2.weightx = 0;
        c2.weighty = 0;
        idPanel.add(this.fcAddrLabel, c2);

        // fcAddrContent
        c2.gridx = 3;
        c2.insets = new Insets(4, 0, 4, 20);
        c2.weightx = 1;
        c2.weighty = 0;
        idPanel.add(this.fcAddrContent, c2);

        // fw version Label
        c2.gridx = 2;
        c2.gridy = 1;
        c2.insets = new Insets(4, 20, 4, 2);
        c2.weightx = 0;
        c2.weighty = 0;
        idPanel.add(this.firmwareLabel, c2);

        // firmwareContent
        c2.gridx = 3;
        c2.insets = new Insets(4, 0, 4, 20);
        c2.weightx = 1;
        c2.weighty = 0;
        idPanel.add(this.firmwareContent, c2);

        // mac address Label
        c2.gridx = 2;
        c2.gridy = 2;
        c2.insets = new Insets(4, 20, 2, 2);
        c2.weightx = 0;
        c2.weighty = 0;
        idPanel.add(this.macAddrLabel, c2);

        // mac address Content
        c2.gridx = 3;
        c2.insets = new Insets(4, 0, 2, 20);
        c2.weightx = 1;
        c2.weighty = 0;
        idPanel.add(this.macAddrContent, c2);

        // set the panel layout
        idPanel.setBorder(BorderFactory.createEtchedBorder());
        // White background under an etched border sets the identity block apart from the editable
        // panels below.
        idPanel.setBackground(Color.white);

        // Each value label gets a plain Dialog font at the size of the current label font, with
        // black text. The caption labels keep their default font.
        int fontSize = wwNameContent.getFont().getSize();
        Font font = new Font("Dialog", Font.PLAIN, fontSize);
        this.wwNameContent.setFont(font);
        this.wwNameContent.setForeground(Color.black);
        this.opStateContent.setFont(font);
        this.opStateContent.setForeground(Color.black);
        this.fcAddrContent.setFont(font);
        this.fcAddrContent.setForeground(Color.black);
        this.firmwareContent.setFont(font);
        this.firmwareContent.setForeground(Color.black);
        this.curChassisNameContent.setFont(font);
        this.curChassisNameContent.setForeground(Color.black);
        this.macAddrContent.setFont(font);
        this.macAddrContent.setForeground(Color.black);
        this.ipAddrContent.setFont(font);
        this.ipAddrContent.setForeground(Color.black);

        // build the timeout panel
        GridBagConstraints ct = new GridBagConstraints();
        // The gridwidth of 2 set here is overwritten before the first add. Only fill HORIZONTAL,
        // anchor CENTER and gridheight 1 persist into the rows below.
        timeoutPanel.setLayout(timeoutLayout);
        ct.gridx = 0;
        ct.gridy = 0;
        ct.gridwidth = 2;
        ct.gridheight = 1;
        ct.weightx = 0.0;
        ct.weighty = 0;
        ct.fill = GridBagConstraints.HORIZONTAL;
        ct.anchor = GridBagConstraints.CENTER;

        // raTov Label
        ct.gridx = 0;
        ct.gridy = 0;
        ct.gridwidth = 1;
        ct.insets = new Insets(8, 20, 8, 2);
        ct.weightx = 0.0;
        ct.weighty = 0.0;
        timeoutPanel.add(this.raTovLabel, ct);

        // raTovText
        ct.gridx = 1;
        ct.insets = new Insets(8, 30, 4, 30);
        // Seven columns sets the fields' preferred width; the weightx of 1.0 lets them widen
        // further.
        raTovText.setColumns(7);
        ct.weightx = 1.0;
        ct.weighty = 0.0;
        timeoutPanel.add(raTovText, ct);

        // edTov Label
        ct.gridx = 0;
        ct.gridy = 1;
        ct.insets = new Insets(8, 20, 8, 2);
        ct.weightx = 0.0;
        ct.weighty = 0.0;
        timeoutPanel.add(this.edTovLabel, ct);

        // edTovText
        ct.gridx = 1;
        ct.insets = new Insets(8, 30, 4, 30);
        ct.weightx = 1.0;
        ct.weighty = 0.0;
        timeoutPanel.add(edTovText, ct);

        // border for time out part
        timeoutPanel.setBorder(BorderFactory
                .createTitledBorder(FabricTreeControl
                        .getResource("SwitchPropertiesDialog.timeoutLabel")));

        // build the enable panel
        enablePanel.setLayout(enablePanelLayout);

        // label for Compliant compatibility switch button
        ct.gridx = 0;
        // The enable panel reuses the constraints from the timeout panel, so fill, anchor,
        // gridheight and the last insets carry over unless they are reset here.
        ct.gridy = 0;
        ct.insets = new Insets(8, 20, 8, 2);
        ct.gridwidth = 1;
        ct.weightx = 0.0;
        ct.weighty = 0.0;
        enablePanel.add(this.sw2CompliantEnableLabel, ct);

        // Compliant compatibility switch button:Standard
        ct.gridx = 1;
        ct.insets = new Insets(8, 5, 4, 4);
        ct.weightx = 1.0;
        ct.weighty = 0.0;
        enablePanel.add(this.standardButton, ct);

        // Compliant compatibility switch button:Interop1
        ct.gridx = 6;
        // Columns 2 to 5 hold nothing. GridBagLayout gives empty columns no width, so interop1
        // sits directly after standard.
        enablePanel.add(this.interop1Button, ct);

        // Grouping the Compliant Compatibility Buttons
        sw2CompliantButtonGroup.add(this.standardButton);
        // Grouping happens before the listener is added; resetPanel's later selections then fire
        // stateChanged, which recomputes the legacy enable state.
        sw2CompliantButtonGroup.add(this.interop1Button);

        // Add listener
        standardButton.addChangeListener(this);
    
        // LegacyMode label
        ct.gridx = 0;
        // The second row repeats the first row's layout for the legacy caption, its enable button
        // at column 1 and its disable button at column 6.
        ct.gridy = 1;
        ct.insets = new Insets(8, 20, 8, 2);
        ct.gridwidth = 1;
        ct.weightx = 0.0;
        ct.weighty = 0.0;
        enablePanel.add(this.legacyAddressFormatEnableLabel, ct);

        // Legacy address format button: Enable
        ct.gridx = 1;
        ct.insets = new Insets(8, 5, 4, 4);
        ct.weightx = 1.0;
        ct.weighty = 0.0;
        enablePanel.add(this.enableLegacyAddressFormatButton, ct);

        // Legacy address format button: Disable
        ct.gridx = 6;
        enablePanel.add(this.disableLegacyAddressFormatButton, ct);

        // Grouping the Legacy Address Format Buttons
        legacyAddressFormatButtonGroup.add(this.enableLegacyAddressFormatButton);
        legacyAddressFormatButtonGroup.add(
                this.disableLegacyAddressFormatButton);

        // border for the interop mode part
        enablePanel.setBorder(BorderFactory.createEtchedBorder());
        // The enable panel ends up with the titled border from the interop-mode resource key.
        enablePanel.setBorder(BorderFactory
                .createTitledBorder(FabricTreeControl
                        .getResource("SwitchPropertiesDialog.interopMode")));
        return p;
    }

    // builds a vector of the events to handle
    protected Vector getEventList()
    {
        // Returns a new list on each call, holding two event type codes that DelayHandler passes
        // to WaitForUpdateDialog.
        java.util.Vector eventList = new java.util.Vector();
        eventList.add(new Integer(230));
        eventList.add(new Integer(333));
        return eventList;
    }

    // handles a window close event
    protected void processWindowEvent(WindowEvent e)
    {
        // A close request takes effect only while cancel is enabled. During a pending apply the
        // buttons are disabled, so closing the window does nothing. When it does act, it
        // unregisters from the blade and hides the dialog without sending anything.
        if (e.getID() == WindowEvent.WINDOW_CLOSING
                && properties.cancelButton.isEnabled())
        {
            this.blade.removeChassisEventListener(this);
            this.setVisible(false);
        }
    }

    // get error string
    public String getFailedString(ErrorType errorType)
    {
        // Turns a reply's error type into display text through FabricTreeControl. The failure
        // popups in ApplyResponseHandler insert that text into their messages.
        return FabricTreeControl.translateErrorType(errorType);
    }

    // apply changes to the chassis; returns 1 on success, -1 on failure
    protected int applyChassisProperties()
    {
        // All flags are cleared first, so no state is left over from an earlier apply. ApplyLater
        // reads them right after this method returns.
        this.waitingOnSwitchConfigChange = false;
        this.waitingOnRequestAdmin = false;
        this.waitingOnReleaseAdmin = false;
        this.waitingOnZoningConfigChange = false;
        this.waitingOnTempSwitchStateChange = false;
        // 1 means either nothing needed sending or the requests were sent. -1 means validation
        // failed or the user declined, and in that case nothing was sent.
        int result = 1;
        int failed = -1;

        int mode;

        // mergeMode
        if (interop1Button.isSelected())
        {
            // interop1 is checked first and gives mode 1, and standard gives mode 0. If neither is
            // selected, an error popup is shown and the method returns -1 before any request.
            mode = 1;
        }
        else if (standardButton.isSelected())
        {
            mode = 0;
        }
        else
        {
            PopupDialog
                    .showDialog(
                            this,
                            3,
                            FabricTreeControl
                                    .getResource("AdvSwitchPropertiesDialog.mustSelectInteropMode"));
            return failed;
        }

        // configuration of non SW2 legacy flag
        boolean isLegacySelected = enableLegacyAddressFormatButton.isSelected();
       
        // is zoning config change needed
        if (blade.getZoningConfig().getMergeMode() == mode &&
                isLegacySelected == blade.getZoningConfig().getNonSw2Legacy())
        {
            // Mode and legacy flag both match the stored zoning config, so no zoning request. For
            // example, stored mode 1 with legacy false, and the user keeps interop1 with disable
            // chosen.
            waitingOnZoningConfigChange = false;
        }
        else
        {
            // One of them differs. For example, stored mode 0 while interop1 is now selected. The
            // zoning config is still sent only from one of the confirmed branches below.
            waitingOnZoningConfigChange = true;
        }

        // ra_tov
        int raTovVal = 0;
        int edTovVal = 0;

        try
        {
            // parseInt rejects empty text, surrounding spaces, decimals and values outside the int
            // range. Each case shows the R_A_TOV error and returns -1.
            raTovVal = Integer.parseInt(this.raTovText.getText());
        }
        catch (Exception e)
        {
            PopupDialog.showDialog(this, 3,
                    FabricTreeControl
                            .getResource("SwitchPropertiesDialog.error.invalid_R_A_TOV"));
            return failed;
        }

        // ed_tov
        try
        {
            edTovVal = Integer.parseInt(this.edTovText.getText());
        }
        catch (Exception e)
        {
            PopupDialog.showDialog(this, 3,
                    FabricTreeControl
                            .getResource("SwitchPropertiesDialog.error.invalid_E_D_TOV"));
            return failed;
        }

        // The ranges are inclusive. For R_A_TOV, 99 is rejected while 100 and 100000 are accepted.
        if (raTovVal < 100 || raTovVal > 100000)
        {
            PopupDialog.showDialog(this, 3,
                    FabricTreeControl
                            .getResource("SwitchPropertiesDialog.error.invalid_R_A_TOV"));
            return failed;
        }

        // The E_D_TOV range is 10 to 20000 inclusive. For example, 9 is rejected and 10 is
        // accepted.
        if (edTovVal < 10 || edTovVal > 20000)
        {
            PopupDialog.showDialog(this, 3,
                    FabricTreeControl
                            .getResource("SwitchPropertiesDialog.error.invalid_E_D_TOV"));
            return failed;
        }

        // issue switch config change request
        if (raTovVal != this.blade.getRaTimeout()
                || edTovVal != this.blade.getEdTimeout())
        {
            // At least one timeout differs from the blade. The disruption warning is shown with a
            // confirm choice, and declining returns -1 with nothing sent.
            boolean response = PopupDialog
                    .showDialog(this, 1,
                            new QMultiLineLabel(this,
                                    FabricTreeControl
                                            .getResource("AdvSwitchPropertiesDialog.disruptWarning"),
                                    30));
            if (!response)
            {
                return failed;
            }
            else
            {
                // The flags are set before the requests go out. Reply handlers are queued on the
                // Swing thread, which is busy running this method, so none of them can run before
                // it returns.
                waitingOnSwitchConfigChange = true;
                waitingOnTempSwitchStateChange = true;
                waitingOnRequestAdmin = true;
                waitingOnReleaseAdmin = true;

                // Requests go out in this order: request admin, temporary admin state, edit
                // config, the zoning config if it changed, the switch config, save, then activate
                // and release admin.
                this.blade.requestAdmin();
                this.blade
                        .applyTempSwitchAdminState(2);
                this.blade.editConfig();
                if (waitingOnZoningConfigChange)
                {
                    // The zoning request is a copy of the blade's current config with only the
                    // merge mode and the legacy flag replaced.
                    ZoningConfig cfg = new ZoningConfig(
                            blade.getZoningConfig());
                    cfg.setMergeMode(mode);
                    cfg.setNonSw2Legacy(isLegacySelected);
                    this.blade.applyZoningConfigWithoutGettingAdmin(cfg);
                }
                // The switch config keeps the blade's current domain id and admin mode and changes
                // only the two timeouts.
                this.blade.applySwitchConfig(this.blade.getDomainId(),
                        this.blade.getAdminMode(), raTovVal, edTovVal);
                this.blade.saveConfig();
                this.blade.activateConfigAndReleaseAdmin();
            }
        }
        else // issue zoning config change request
        {
            // The timeouts are unchanged, so only a zoning change can be sent. If the zoning did
            // not change either, nothing is sent, the method returns 1, and ApplyLater closes the
            // dialog because every flag is clear.
            if (waitingOnZoningConfigChange)
            {
                boolean response = PopupDialog
                        .showDialog(
                                this,
                                1,
                                new QMultiLineLabel(
                                        this,
                                        FabricTreeControl
                                                .getResource("AdvSwitchPropertiesDialog.disruptWarning"),
                                        30));
                if (!response)
                {
                    return failed;
                }
                else
                {
                    // On this path the switch-config and temp-state flags stay false. The zoning
                    // flag is still true from the comparison above.
                    this.waitingOnRequestAdmin = true;
                    this.waitingOnReleaseAdmin = true;

                    // This is the same request chain as the timeout path, without
                    // applySwitchConfig.
                    this.blade.requestAdmin();
                    this.blade
                            .applyTempSwitchAdminState(2);
                    this.blade.editConfig();
                    if (waitingOnZoningConfigChange)
                    {
                        ZoningConfig cfg = new ZoningConfig(blade.getZoningConfig());
                        cfg.setMergeMode(mode);
                        cfg.setNonSw2Legacy(isLegacySelected);
                        this.blade.applyZoningConfigWithoutGettingAdmin(cfg);
                    }
                    this.blade.saveConfig();
                    this.blade.activateConfigAndReleaseAdmin();
                }
            }
        }

        // The return value tells ApplyLater only whether to look at the flags; the replies
        // themselves are handled later by ApplyResponseHandler.
        return result;
    }

    // handles a response event from the blade
    public void receiveEvent(ChassisEvent evt)
    {
        // Each event is wrapped and queued with invokeLater, so the flags and Swing components are
        // touched only on the event-dispatch thread.
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }

    // handles the apply button press
    class ApplyButtonListener implements ActionListener
    {
        /**
         * The dialog to apply, passed by the constructor as the enclosing instance.
         */
        OldAdvancedSwitchPropertiesDialogSanbox2 theDialog = null;

        public ApplyButtonListener(OldAdvancedSwitchPropertiesDialogSanbox2 dialog)
        {
            theDialog = dialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The apply is deferred to a later Swing event, so the button's own action handling
            // finishes before the validation popups or requests begin.
            SwingUtilities.invokeLater(new ApplyLater(theDialog));
        }
    }

    private class ApplyLater implements Runnable
    {
        OldAdvancedSwitchPropertiesDialogSanbox2 theDialog;

        public ApplyLater(OldAdvancedSwitchPropertiesDialogSanbox2 td)
        {
            // The dialog whose applyChassisProperties runs; the flags are read through the
            // enclosing instance.
            theDialog = td;
        }

        public void run()
        {
            // Only a result of 1 leads to any action. A result of -1 leaves the dialog open with
            // its buttons unchanged, so the user can correct the input.
            if (theDialog.applyChassisProperties() == 1)
            {
                // A pending switch-config or admin reply keeps the dialog up with its buttons and
                // fields disabled until ApplyResponseHandler closes it. A zoning-only change also
                // sets both admin flags, so it takes this branch too.
                if (OldAdvancedSwitchPropertiesDialogSanbox2.this.waitingOnSwitchConfigChange
                        || OldAdvancedSwitchPropertiesDialogSanbox2.this.waitingOnRequestAdmin
                        || OldAdvancedSwitchPropertiesDialogSanbox2.this.waitingOnReleaseAdmin)
                {
                    OldAdvancedSwitchPropertiesDialogSanbox2.this.disableButtons();
                }
                else
                {
                    // Nothing was sent, so the dialog re-enables its buttons, unregisters from the
                    // blade and hides at once.
                    OldAdvancedSwitchPropertiesDialogSanbox2.this.enableButtons();
                    OldAdvancedSwitchPropertiesDialogSanbox2.this.blade
                            .removeChassisEventListener(theDialog);
                    theDialog.setVisible(false);
                }
            }
        }
    }

    // handles the cancel button press
    class CancelButtonListener implements ActionListener
    {
        OldAdvancedSwitchPropertiesDialogSanbox2 theDialog = null;

        public CancelButtonListener(OldAdvancedSwitchPropertiesDialogSanbox2 dialog)
        {
            theDialog = dialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Nothing is sent. The buttons are re-enabled so the dialog is usable if shown again,
            // and the dialog unregisters from the blade and hides.
            OldAdvancedSwitchPropertiesDialogSanbox2.this.enableButtons();
            OldAdvancedSwitchPropertiesDialogSanbox2.this.blade
                    .removeChassisEventListener(theDialog);
                    theDialog.setVisible(false);
        }
    }

    // waits three seconds, then hides this dialog and shows the
    // wait-for-update dialog
    class DelayHandler extends Thread
    {
        /**
         * The dialog that the delayed Swing task hides.
         */
        OldAdvancedSwitchPropertiesDialogSanbox2 dialog = null;

        public DelayHandler(OldAdvancedSwitchPropertiesDialogSanbox2 dialog)
        {
            this.dialog = dialog;
        }

        public void run()
        {
            // Runs on its own thread: 30 sleeps of 100 ms, about 3 seconds in all. An interruption
            // only cuts short the current step, and the loop continues.
            for (int i = 0; i < 30; i++)
            {
                try
                {
                    java.lang.Thread.sleep(100);
                }
                catch (Exception e)
                {
                }
            }
            // The Swing work goes back onto the event-dispatch thread once the delay has passed.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
            // Obtains the wait-for-update dialog for this blade, handing it the event codes from
            // getEventList and the updating message.
            WaitForUpdateDialog dlg = WaitForUpdateDialog.getInstance(
                    OldAdvancedSwitchPropertiesDialogSanbox2.this.frame,
                    OldAdvancedSwitchPropertiesDialogSanbox2.this.blade,
                    OldAdvancedSwitchPropertiesDialogSanbox2.this.getEventList(),
                    FabricTreeControl
                            .getResource("SwitchPropertiesDialog.updating"),
                    true);
            // Hides this dialog and restores its buttons, so its next showing starts in a normal
            // state, then shows the wait dialog.
            dialog.setVisible(false);
            OldAdvancedSwitchPropertiesDialogSanbox2.this.enableButtons();
            dlg.setVisible(true);
                }
            });
        }
    }

    // handles all response packets from the blade for the advance dialog
    class ApplyResponseHandler implements Runnable
    {
        /**
         * The reply being handled and the dialog it belongs to; both are fixed at construction.
         */
        ChassisEvent                     evt    = null;
        OldAdvancedSwitchPropertiesDialogSanbox2 dialog = null;

        public ApplyResponseHandler(OldAdvancedSwitchPropertiesDialogSanbox2 dialog,
                Object evt)
        {
            this.dialog = dialog;
            // The cast throws ClassCastException for anything other than a ChassisEvent.
            // receiveEvent always passes one.
            this.evt = (ChassisEvent) evt;
        }

        public void run()
        {
            // Each case handles one reply type. Any other type matches no case and is ignored.
            switch (this.evt.getEventType())
            {
                case 231: // switch config changed
                    // The flag is cleared whether the reply succeeded or not. A failure shows the
                    // change-failed message with the translated error but does not close the
                    // dialog by itself.
                    OldAdvancedSwitchPropertiesDialogSanbox2.this.waitingOnSwitchConfigChange = false;
                    if (!evt.isSuccessful())
                    {
                        PopupDialog
                                .showDialog(
                                        dialog,
                                        3,
                                        StringUtilities
                                                .formatString(
                                                        FabricTreeControl
                                                                .getResource("SwitchPropertiesDialog.error.chassisConfigChangeFailed"),
                                                        new Object[] { OldAdvancedSwitchPropertiesDialogSanbox2.this
                                                                .getFailedString(evt
                                                                        .getErrorType()) }));
                    }

                    // Closes only if the release-admin and zoning replies are also done. For
                    // example, if 231 arrives while release admin is still pending, the dialog
                    // stays disabled until 264 arrives.
                    if ((OldAdvancedSwitchPropertiesDialogSanbox2.this.waitingOnReleaseAdmin == false)
                            && (OldAdvancedSwitchPropertiesDialogSanbox2.this.waitingOnZoningConfigChange == false))
                    {
                        OldAdvancedSwitchPropertiesDialogSanbox2.this.enableButtons();
                        OldAdvancedSwitchPropertiesDialogSanbox2.this.blade
                                .removeChassisEventListener(dialog);
                                dialog.setVisible(false);
                    }

                    break;

                case 380: // zoning config changed
                    // A zoning reply is acted on only while this dialog is waiting for one.
                    if (OldAdvancedSwitchPropertiesDialogSanbox2.this.waitingOnZoningConfigChange)
                    {
                        OldAdvancedSwitchPropertiesDialogSanbox2.this.waitingOnZoningConfigChange = false;
                        if (!evt.isSuccessful())
                        {
                            PopupDialog
                                    .showDialog(
                                        dialog,
                                        3,
                                        StringUtilities
                                                .formatString(
                                                        FabricTreeControl
                                                                .getResource("SwitchPropertiesDialog.error.applySw2CompiantFailed"),
                                                        new Object[] { OldAdvancedSwitchPropertiesDialogSanbox2.this
                                                                .getFailedString(evt
                                                                        .getErrorType()) }));
                        }
                        // Closes only when the switch-config, release-admin and zoning flags are
                        // all clear; otherwise a later reply closes the dialog.
                        if (OldAdvancedSwitchPropertiesDialogSanbox2.this.waitingOnSwitchConfigChange == false
                                && OldAdvancedSwitchPropertiesDialogSanbox2.this.waitingOnReleaseAdmin == false
                                && OldAdvancedSwitchPropertiesDialogSanbox2.this.waitingOnZoningConfigChange == false)
                        {
                            OldAdvancedSwitchPropertiesDialogSanbox2.this.enableButtons();
                            OldAdvancedSwitchPropertiesDialogSanbox2.this.blade
                                    .removeChassisEventListener(dialog);
                            dialog.setVisible(false);
                        }
                    }
                    break;
                case 238: // request admin
                    // On a failed admin request the dialog unregisters first, so later replies
                    // from the chain are not handled, then shows the error, restores the buttons,
                    // hides and returns.
                    OldAdvancedSwitchPropertiesDialogSanbox2.this.waitingOnRequestAdmin = false;
                    if (!evt.isSuccessful())
                    {
                        OldAdvancedSwitchPropertiesDialogSanbox2.this.blade
                                .removeChassisEventListener(dialog);
                        PopupDialog
                                .showDialog(
                                        dialog,
                                        3,
                                        StringUtilities
                                                .formatString(
                                                        FabricTreeControl
                                                                .getResource("SwitchPropertiesDialog.error.adminFailed"),
                                                        new Object[] { OldAdvancedSwitchPropertiesDialogSanbox2.this
                                                                .getFailedString(evt
                                                                        .getErrorType()) }));
                        OldAdvancedSwitchPropertiesDialogSanbox2.this.enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    break;
                case 237: // edit config
                    // Edit config has no waiting flag; only a failure is acted on, with the same
                    // unregister, report, enable and hide steps.
                    if (!evt.isSuccessful())
                    {
                        OldAdvancedSwitchPropertiesDialogSanbox2.this.blade
                                .removeChassisEventListener(dialog);
                        PopupDialog
                                .showDialog(
                                        dialog,
                                        3,
                                        StringUtilities
                                                .formatString(
                                                        FabricTreeControl
                                                                .getResource("SwitchPropertiesDialog.error.editConfigFailed"),
                                                        new Object[] { OldAdvancedSwitchPropertiesDialogSanbox2.this
                                                                .getFailedString(evt
                                                                        .getErrorType()) }));
                        OldAdvancedSwitchPropertiesDialogSanbox2.this.enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    break;
                case 235: // save config
                    // Save config likewise has no flag, and a failure ends the apply the same way.
                    if (!evt.isSuccessful())
                    {
                        OldAdvancedSwitchPropertiesDialogSanbox2.this.blade
                                .removeChassisEventListener(dialog);
                        PopupDialog
                                .showDialog(
                                        dialog,
                                        3,
                                        StringUtilities
                                                .formatString(
                                                        FabricTreeControl
                                                                .getResource("SwitchPropertiesDialog.error.saveConfigFailed"),
                                                        new Object[] { OldAdvancedSwitchPropertiesDialogSanbox2.this
                                                                .getFailedString(evt
                                                                        .getErrorType()) }));
                        OldAdvancedSwitchPropertiesDialogSanbox2.this.enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    break;
                case 264: // release admin
                    // Release admin clears its flag, unregisters and starts DelayHandler. The
                    // buttons stay disabled until, about 3 seconds later, that handler hides this
                    // dialog and shows the wait-for-update dialog.
                    OldAdvancedSwitchPropertiesDialogSanbox2.this.waitingOnReleaseAdmin = false;
                    OldAdvancedSwitchPropertiesDialogSanbox2.this.blade
                            .removeChassisEventListener(dialog);
                            new DelayHandler(dialog).start();
                    break;
                case 431: // temporary switch state changed
                    // The flag is cleared on any reply of this type. A failure ends the apply with
                    // the temporary-state error message.
                    OldAdvancedSwitchPropertiesDialogSanbox2.this.waitingOnTempSwitchStateChange = false;
                    if (!evt.isSuccessful())
                    {
                        OldAdvancedSwitchPropertiesDialogSanbox2.this.blade
                                .removeChassisEventListener(dialog);
                        PopupDialog
                                .showDialog(
                                        dialog,
                                        3,
                                        StringUtilities
                                                .formatString(
                                                        FabricTreeControl
                                                                .getResource("SwitchPropertiesDialog.error.tempSwitchStateFailed"),
                                                        new Object[] { OldAdvancedSwitchPropertiesDialogSanbox2.this
                                                                .getFailedString(evt
                                                                        .getErrorType()) }));
                        OldAdvancedSwitchPropertiesDialogSanbox2.this.enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    break;
            }
        }
    }
}
