/*
 * Shows and edits the properties of one Sanbox2 switch in a dialog: a read-only identification
 * panel, the editable name, admin state, domain id and domain id lock, and the R_A_TOV and E_D_TOV
 * timeouts. The constructor builds the panels once and resetPanel fills them from the blade.
 * setSwitch or resetDialog point the same dialog at another switch. Apply runs
 * applyChassisProperties, which checks the fields, registers handlers on the ChassisEventAdapter
 * and then sends the name and switch configuration requests. receiveChassisEvent passes each
 * response to ApplyResponseHandler on the Swing thread, which clears the waitingOn flags and hides
 * the dialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.SanboxUtil;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QDialog;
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
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Holds one blade and its fabric at a time. The waitingOn flags, switchConfigCompletedOk and
 * newFcAddress are shared by the apply path and the response handlers, so they describe only the
 * most recent apply.
 */
public class SwitchPropertiesDialogSanbox extends QDialog
{
    /**
     * The switch being shown. Every panel value and every apply request goes through it, and
     * setSwitch or resetDialog replace it.
     */
    protected Sanbox2 blade = null;
    /**
     * Sends events of the current blade to receiveChassisEvent once their type is registered. A
     * new adapter is made for each blade, after the old one's handlers are unregistered.
     */
    protected ChassisEventAdapter chassisEventAdapter = null;
    protected Fabric fabric = null;
    protected JFrame frame = null;


    protected JPanel chassisPanel = null;


    protected JPanel buttonPanel = null;

    /**
     * Set when apply sends the matching request and cleared by ApplyResponseHandler when its
     * response is handled. The handler reads these flags to decide whether the dialog may close
     * yet.
     */
    protected boolean waitingOnNameChange = false;
    protected boolean waitingOnSwitchConfigChange = false;
    protected boolean waitingOnChassisTypeChange = false;
    protected boolean waitingOnSavePending = false;
    protected boolean waitingOnReconfig = false;
    /**
     * Whether the switch configuration response reported success. receiveChassisEvent checks it
     * before writing the new FC address on a successful reconfig response.
     */
    protected boolean switchConfigCompletedOk = false;

    /**
     * FC address computed from the new domain id during apply. It is written to the chassis on a
     * successful reconfig response, and it stays 0 until a switch configuration is first applied.
     */
    protected int newFcAddress;

    /**
     * Supplies the Apply and Cancel buttons and the SnmpInfo copy that a name change is made on.
     */
    protected SwitchProperties properties = new SwitchProperties();

    // define the class layout
    GridBagLayout baseLayout = new GridBagLayout();


    /**
     * Choices for admin modes 1 and 2. Combo index i stands for admin mode i+1 in both resetPanel
     * and applyChassisProperties.
     */
    String[] adminStateChoicesNoTest = {
        FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.0"),
        FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.1"),
    };
    /**
     * Adds a third choice for admin mode 3, so index 2 exists only while the switch already
     * reports mode 3.
     */
    String[] adminStateChoicesWithTest = {
        FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.0"),
        FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.1"),
        FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.2"),
    };


    // define panel for switch identification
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

    // define the panel for editidng chassis properties
    GridBagLayout chassisLayout = new GridBagLayout();
    JPanel switchPanel = new JPanel();
    JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel"));
    JLabel adminStateLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateLabel"));
    JLabel domainIdLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.domainIdLabel"));
    /**
     * Built with a length of 63. Its text is compared with the blade's chassis name to decide
     * whether a name change is sent.
     */
    public FixedLengthTextField chassisNameText = new FixedLengthTextField(63);
    /**
     * Created in buildPanel rather than here, so setEnabled and resetPanel must not run before
     * buildPanel has built it.
     */
    public JComboBox adminStateCombo;
    public JTextField domainIdText = new JTextField();
    JLabel domainIdLockLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.domainIdLockLabel"));
    JRadioButton enableDomainIdLockButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton"));
    JRadioButton disableDomainIdLockButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton"));
    ButtonGroup domainIdLockButtonGroup = new ButtonGroup();

    // define the panel for editing the timeout values
    JPanel timeoutPanel = new JPanel();
    GridBagLayout timeoutLayout = new GridBagLayout();
    JLabel timeoutLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.timeoutLabel"));
    JLabel raTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.raTovLabel"));
    JLabel edTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.edTovLabel"));
    public JTextField raTovText = new JTextField();
    public JTextField edTovText = new JTextField();


    /**
    * builds the dialog once; setSwitch and resetDialog reuse it for
    * another switch afterwards.
    */
    public SwitchPropertiesDialogSanbox( final JFrame frame, boolean modal, Sanbox2 _device, Fabric _fabric ) throws DialogCreateException
    {
        super(frame, modal);

        // A blade without SnmpInfo or IpInfo is refused with DialogCreateException before any
        // field is set.
        if( (_device == null) || (_device.getSnmpInfo() == null) )
            throw new DialogCreateException();

        // IpInfo is required
        if(_device.getIpInfo() == null)
            throw new DialogCreateException();

        blade = _device;
        fabric = _fabric;
        this.frame = frame;

        setTitle(FabricTreeControl.getResource("SwitchPropertiesDialog.title") + " - " + VendorProperties.getFrameTitle());

        // Must exist before any apply, since applyChassisProperties registers its response
        // handlers on it.
        chassisEventAdapter = new ChassisEventAdapter(this, blade);

        // buildPanel creates adminStateCombo, which setEnabled and resetPanel both dereference, so
        // it has to come first.
        chassisPanel = buildPanel();
        // Enables the edit fields. The timeout fields stay disabled unless the blade is in admin
        // mode 2.
        setEnabled(true);

        resetPanel();

        // Both listeners are inner classes bound to this dialog, and the help button is appended
        // after them.
        buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), new CancelButtonListener(this));
        buttonPanel.add( helpContextButton, null );

        setContextHelpFile(QHelpUtilities.getResource("QDialog.switchPropertiesDialogSanboxHelp"));

        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 10;
        c.weightx = 2.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2,2,2,2);
        getContentPane().add(chassisPanel, c);

        c.gridy = 10;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        JPanel btnPanel = new JPanel();
        btnPanel.add(buttonPanel);
        getContentPane().add(btnPanel, c);
        // Pressing Enter anywhere in the dialog triggers Apply.
        getRootPane().setDefaultButton(properties.applyButton);

        pack();
        validate();

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the packed dialog on the screen. For example, a 400x300 dialog on a 1920x1080
        // screen is placed at (760, 390).
        this.setLocation((dim.width - this.getWidth()) / 2, (dim.height - this.getHeight()) / 2);

    } // SwitchPropertiesDialogSanbox constructor()


    /**
     * this is to reset the dialog with a new blade, were not going to forcibly
     * require a new blade object each time we bring up this dialog, but if we
     * need to, we can
     */
    public void setSwitch( Sanbox2 _blade, Fabric _fabric )
    {
        // Callers must pass a non-null blade. Nothing here checks it, and resetPanel dereferences
        // it at once.
        blade = _blade;
        fabric = _fabric;

        // Handlers are removed from the old adapter before it is replaced, so responses for the
        // previous blade no longer reach this dialog.
        unregisterForEvents();
        chassisEventAdapter = new ChassisEventAdapter(this, blade);

        resetDialog();

    } // setSwitch()


    /** just reset the entire dialog */
    public void resetDialog()
    {
        // Refills the fields from the current blade and re-enables editing, leaving the event
        // registrations as they are.
        resetPanel();
        setEnabled(true);
        QUIUtils.twiddle( this );

    } // resetDialog()


    /** reset the dialog for another switch */
    public void resetDialog( Sanbox2 _blade, Fabric _fabric ) throws DialogCreateException
    {
        // unregister for all the events we might possibly get.
        unregisterForEvents();

        // Handlers are already unregistered when these checks throw, so a rejected blade leaves
        // the old blade in place with no handlers registered.
        if( (_blade == null) || (_blade.getSnmpInfo() == null) )
            throw new DialogCreateException();

        // IpInfo is required
        if(_blade.getIpInfo() == null)
            throw new DialogCreateException();

        blade = _blade;
        fabric = _fabric;

        // A fresh adapter ties later registrations to the new blade.
        chassisEventAdapter = new ChassisEventAdapter(this, blade);

        resetPanel();
        setEnabled(true);
        QUIUtils.twiddle( this );

    } // resetDialog()


    /**
     * Disables Apply and, through the overridden setEnabled, the dialog and its edit fields while
     * responses are outstanding. The Cancel button itself is not touched here.
     */
    public void disableButtons()
    {
        properties.applyButton.setEnabled(false);
        this.setEnabled(false);

    } // disableButtons()


    /**
     * Reverses disableButtons and also re-enables Cancel explicitly.
     */
    public void enableButtons()
    {
        properties.applyButton.setEnabled(true);
        properties.cancelButton.setEnabled(true);
        this.setEnabled(true);

    } // enableButtons()


    /**
     * Enables the dialog and its edit fields together. The timeout fields and labels follow the
     * flag only while the blade is in admin mode 2, so enabled=true in mode 1 still leaves them
     * greyed.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        chassisNameText.setEnabled(enabled);
        adminStateCombo.setEnabled(enabled);
        domainIdText.setEnabled(enabled);
        // e_d_TOV/rA_TOV can only be changed in admin mode 2 (offline)
        raTovText.setEnabled(enabled && (blade.getAdminMode() == 2));
        edTovText.setEnabled(enabled && (blade.getAdminMode() == 2));
        timeoutLabel.setEnabled(enabled && (blade.getAdminMode() == 2));
        raTovLabel.setEnabled(enabled && (blade.getAdminMode() == 2));
        edTovLabel.setEnabled(enabled && (blade.getAdminMode() == 2));

    } // setEnabled()


    /**
     * Copies the blade's current state into every label and input. Because it reads the live blade
     * on each call, edits that were not applied are discarded.
     */
    public void resetPanel()
    {
        wwNameContent.setText( blade.getWWName().delimit());

        int adminMode = blade.getAdminMode();

        // Admin modes 1, 2 and 3 map to the opStateContent resources 0, 1 and 2. Any other mode
        // leaves the previous text in place.
        switch (adminMode)
        {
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

        fcAddrContent.setText( blade.delimitFCAddress());
        firmwareContent.setText( blade.getFwVersionString());
        curChassisNameContent.setText( blade.getChassisName());
        macAddrContent.setText( blade.delimitMacAddress());

        IPInfo ipInfo = blade.getIpInfo();

        if (ipInfo != null)
            ipAddrContent.setText( ipInfo.getIpAddress().getHostAddress());
        else
            ipAddrContent.setText( FabricTreeControl.getResource("SwitchPropertiesDialog.unknown") );

        chassisNameText.setText( blade.getChassisName());
        // The model is rebuilt on each reset, so the test choice appears only when the blade
        // reports mode 3. For example, mode 3 gives three entries with index 2 selected, and mode
        // 1 gives two entries with index 0 selected.
        adminStateCombo.setModel(new DefaultComboBoxModel(adminMode == 3 ? adminStateChoicesWithTest : adminStateChoicesNoTest));
        adminStateCombo.setSelectedIndex(adminMode-1);
        domainIdText.setText( Integer.toString( blade.getDomainId()));

        // A lock value other than 1 or 0 selects neither button. applyChassisProperties then sends
        // the blade's own lock value back unless the user picks one.
        if (blade.getDomainIdLock() == 1)
        {
            enableDomainIdLockButton.setSelected(true);
            disableDomainIdLockButton.setSelected(false);
        }
        else if (blade.getDomainIdLock() == 0)
        {
            enableDomainIdLockButton.setSelected(false);
            disableDomainIdLockButton.setSelected(true);
        }
        else
        {
            enableDomainIdLockButton.setSelected(false);
            disableDomainIdLockButton.setSelected(false);
        }

        raTovText.setText( Integer.toString( ((Sanbox2)blade).getRaTimeout()));
        edTovText.setText( Integer.toString( ((Sanbox2)blade).getEdTimeout()));


        validate();

    } // resetPanel()


    /**
     * Places three sub-panels on the base layout: the identification panel across both columns of
     * rows 0-1, then the switch and timeout panels side by side from row 2, each spanning 5 rows.
     * It then fills each sub-panel and returns the base panel. It must run once, before setEnabled
     * or resetPanel, because it creates adminStateCombo.
     */
    protected JPanel buildPanel()
    {
        JPanel  tmp = new JPanel();
        tmp.setLayout( baseLayout );

        // build the panels and place them on the base layout
        GridBagConstraints c  = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.gridheight = 2;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2,2,2,2);
        c.weightx = 1.0;
        c.weighty = 0.0;
        tmp.add(idPanel, c);

        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 5;
        tmp.add(switchPanel, c);

        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 5;
        tmp.add(timeoutPanel, c);

        // build the switch identification panel
        idPanel.setLayout( idLayout );

        // The identification panel uses two label/value column pairs. Columns 0-1 hold WWN, op
        // state, chassis name and IP, and columns 2-3 hold FC address, firmware and MAC. Labels
        // get weight 0 and values weight 1, so extra width goes to the values.
        GridBagConstraints d  = new GridBagConstraints();
        d.gridx = 0;
        d.gridy = 0;
        d.gridwidth = 1;
        d.gridheight = 1;
        d.weightx = 0;
        d.weighty = 0;
        d.fill = GridBagConstraints.HORIZONTAL;
        d.anchor = GridBagConstraints.CENTER;
        d.insets = new Insets(4,20,4,2);
        idPanel.add( wwNameLabel, d );

        d.gridx = 1;
        d.insets = new Insets(4,0,4,20);
        d.weightx = 1.0;
        d.weighty = 0.0;
        idPanel.add( wwNameContent, d );

        // second row
        d.gridx = 0;
        d.gridy = 1;
        d.insets = new Insets(4,20,4,2);
        d.weightx = 0.0;
        d.weighty = 0.0;
        idPanel.add( opStateLabel, d );

        d.gridx = 1;
        d.insets = new Insets( 4,0,4,20);
        d.weightx = 1.0;
        d.weighty = 0.0;
        idPanel.add( opStateContent, d );

        // third row
        d.gridx = 0;
        d.gridy = 2;
        d.insets = new Insets(4,20,2,2);
        d.weightx = 0.0;
        d.weighty = 0.0;
        idPanel.add( curChassisNameLabel, d );

        d.gridx = 1;
        d.insets = new Insets( 4,0,2,20);
        d.weightx = 1.0;
        d.weighty = 0.0;
        idPanel.add( curChassisNameContent, d );

        // fourth row
        d.gridx = 0;
        d.gridy = 3;
        d.insets = new Insets(4,20,2,2);
        d.weightx = 0.0;
        d.weighty = 0.0;
        idPanel.add( ipAddrLabel, d );

        d.gridx = 1;
        d.insets = new Insets( 4,0,2,20);
        d.weightx = 1.0;
        d.weighty = 0.0;
        idPanel.add( ipAddrContent, d );

        // column 2 row 1
        d.gridx = 2;
        d.gridy = 0;
        d.insets = new Insets(4,20,4,2);
        d.weightx = 0.0;
        d.weighty = 0.0;
        idPanel.add( fcAddrLabel, d );

        d.gridx = 3;
        d.insets = new Insets( 4,0,4,20);
        d.weightx = 1.0;
        d.weighty = 0.0;
        idPanel.add( fcAddrContent, d );

        // column 2 row 2
        d.gridx = 2;
        d.gridy = 1;
        d.insets = new Insets(4,20,4,2);
        d.weightx = 0.0;
        d.weighty = 0.0;
        idPanel.add( firmwareLabel, d );

        d.gridx = 3;
        d.insets = new Insets(4,0,4,20);
        d.weightx = 1.0;
        d.weighty = 0.0;
        idPanel.add( firmwareContent, d );

        // column 2 row 3
        d.gridx = 2;
        d.gridy = 2;
        d.insets = new Insets(4,20,2,2);
        d.weightx = 0.0;
        d.weighty = 0.0;
        idPanel.add( macAddrLabel, d );

        d.gridx = 3;
        d.insets = new Insets( 4,0,2,20);
        d.weightx = 1.0;
        d.weighty = 0.0;
        idPanel.add( macAddrContent, d );

        idPanel.setBorder(BorderFactory.createEtchedBorder());
        idPanel.setBackground(Color.white);

        // Value labels keep the default label font size but switch to a plain Dialog font in
        // black, so they read differently from their captions.
        int fontSize = wwNameContent.getFont().getSize();
        Font fContent = new Font("Dialog", Font.PLAIN, fontSize);

        wwNameContent.setFont(fContent);
        wwNameContent.setForeground(Color.black);
        opStateContent.setFont( fContent );
        opStateContent.setForeground(Color.black);
        fcAddrContent.setFont( fContent );
        fcAddrContent.setForeground(Color.black);
        firmwareContent.setFont( fContent );
        firmwareContent.setForeground(Color.black);
        curChassisNameContent.setFont( fContent );
        curChassisNameContent.setForeground(Color.black);
        macAddrContent.setFont( fContent );
        macAddrContent.setForeground(Color.black);
        ipAddrContent.setFont( fContent );
        ipAddrContent.setForeground(Color.black);


        // the test choice is only offered while the switch is in admin mode 3
        if( blade.getAdminMode() == 3 )
            adminStateCombo = new JComboBox(adminStateChoicesWithTest);
        else
            adminStateCombo = new JComboBox(adminStateChoicesNoTest);

        // build the switch panel, made up of all the little bits you need to
        // configure the switch, domainID, domainID lock etc.
        switchPanel.setLayout( chassisLayout );
        // The switch panel has labels in column 0 and fields spanning columns 1-2, except the lock
        // row, where the enable and disable buttons take one column each.
        GridBagConstraints agb = new GridBagConstraints();
        agb.gridx = 0;
        agb.gridy = 0;
        agb.gridwidth = 1;
        agb.gridheight = 1;
        agb.weightx = 0;
        agb.weighty = 0;
        agb.fill = GridBagConstraints.HORIZONTAL;
        agb.anchor = GridBagConstraints.CENTER;
        agb.insets = new Insets(8,20,8,2);
        switchPanel.add( chassisNameLabel, agb );

        agb.gridx = 1;
        agb.insets = new Insets( 8,0,4,20);
        agb.weightx = 1.0;
        agb.weighty = 0.0;
        chassisNameText.setColumns(10);
        // the name field spans both radio button columns
        agb.gridwidth = 2;
        switchPanel.add( chassisNameText, agb );

        //Admin State
        agb.gridx = 0;
        agb.gridy = 1;
        agb.weightx = 0;
        agb.weighty = 0;
        agb.insets = new Insets(8,20,8,2);
        agb.gridwidth = 1;
        switchPanel.add( adminStateLabel, agb );

        agb.gridx = 1;
        agb.insets = new Insets( 8,0,4,20);
        agb.weightx = 1.0;
        agb.weighty = 0.0;
        agb.gridwidth = 2;
        switchPanel.add( adminStateCombo, agb );

        // domain ID
        agb.gridx = 0;
        agb.gridy = 2;
        agb.insets = new Insets( 8,20,8,2);
        agb.weightx = 0;
        agb.weighty = 0;
        agb.gridwidth = 1;
        switchPanel.add( domainIdLabel, agb );

        agb.gridx = 1;
        agb.insets = new Insets( 8, 0, 4, 20);
        agb.weightx = 1;
        agb.weighty = 0;
        agb.gridwidth = 2;
        switchPanel.add( domainIdText, agb );

        // domain id lock
        agb.gridx = 0;
        agb.gridy = 3;
        agb.insets = new Insets( 8,20, 8,2);
        agb.weightx = 0.0;
        agb.weighty = 0.0;
        agb.gridwidth = 1;
        switchPanel.add( domainIdLockLabel, agb );

        agb.gridx = 1;
        agb.insets = new Insets( 8,0,4,4);
        agb.weightx = 1.0;
        agb.weighty = 0.0;
        switchPanel.add( enableDomainIdLockButton, agb );
        agb.gridx = 2;
        switchPanel.add( disableDomainIdLockButton, agb );
        // put the 2 radio buttons in the same button group.
        domainIdLockButtonGroup.add( enableDomainIdLockButton );
        domainIdLockButtonGroup.add( disableDomainIdLockButton );


        switchPanel.setBorder(BorderFactory.createEtchedBorder());

        // build the timeout panel
        timeoutPanel.setLayout( timeoutLayout );
        // The timeout panel starts with a caption across both columns, then one label-and-field
        // row each for R_A_TOV and E_D_TOV.
        GridBagConstraints agc2 = new GridBagConstraints();
        agc2.gridx = 0;
        agc2.gridy = 0;
        agc2.gridwidth = 2;
        agc2.gridheight = 1;
        agc2.weightx = 0;
        agc2.weighty = 0;
        agc2.fill = GridBagConstraints.HORIZONTAL;
        agc2.anchor = GridBagConstraints.CENTER;
        agc2.insets = new Insets(8,0, 4,20);
        timeoutPanel.add(timeoutLabel, agc2);

        // R_A_TOV
        agc2.fill = GridBagConstraints.HORIZONTAL;
        agc2.anchor = GridBagConstraints.CENTER;
        agc2.gridx = 0;
        agc2.gridy = 1;
        agc2.gridwidth = 1;
        agc2.insets = new Insets( 8,20,8,2);
        agc2.weightx = 0;
        agc2.weighty = 0;
        timeoutPanel.add( raTovLabel, agc2 );

        agc2.gridx = 1;
        agc2.insets = new Insets( 8,0,4,20);
        raTovText.setColumns(7);
        agc2.weightx = 1;
        agc2.weighty = 0;
        timeoutPanel.add( raTovText,agc2 );

        // e_d_tov
        agc2.gridx = 0;
        agc2.gridy = 2;
        agc2.insets = new Insets( 8,20,8,2);
        agc2.weightx = 0;
        agc2.weighty = 0;
        timeoutPanel.add( edTovLabel, agc2 );

        agc2.gridx = 1;
        agc2.insets = new Insets( 8,0,4,20);
        agc2.weightx = 1;
        agc2.weighty = 0;
        timeoutPanel.add( edTovText, agc2 );

        timeoutPanel.setBorder(BorderFactory.createEtchedBorder());

        return tmp;
    } // buildPanel()

    /**
     * Turns an event's error type into the text shown in the failure popups.
     */
    public String getFailedString( ErrorType et )
    {
        return FabricTreeControl.translateErrorType(et);

    } // getFailedString()


    /** all of the events that we'll need to see when making and applying our changes */
    protected Vector getEventList()
    {
        // Event types 213 and 230 are passed to WaitForUpdateDialog after a reconfig response. The
        // name-only close uses just 213 from the list below.
        Vector eventList = new Vector();

        eventList.add( new Integer(213));
        eventList.add( new Integer(230));

        return eventList;

    } // getEventList()


    /** the events that we need to see when changing chassis names */
    protected Vector getNameChangeEventList()
    {
        Vector eventList = new Vector();

        eventList.add( new Integer(213));

        return eventList;
    } // getNameChangeEventList()


    /**
     *  we change 2 groups of properties here, name and switch configuration,
     *  for each group, we only cause an event for the change if real change has
     *  been made.  We register for events only if we need too, and then we
     *  keep track of them.
     */
    protected int applyChassisProperties()
    {
        String tmp = null;

        // All flags are cleared first, so leftovers from an earlier apply cannot keep the dialog
        // open or close it early. The method returns 1 after sending requests, and -1 after any
        // rejected value or cancelled warning.
        waitingOnNameChange = false;
        waitingOnSwitchConfigChange = false;
        waitingOnChassisTypeChange = false;
        waitingOnSavePending = false;
        waitingOnReconfig = false;
        switchConfigCompletedOk = false;

        SnmpInfo sourceSnmpInfo = blade.getSnmpInfo();
        // The new name is set on the SnmpInfo returned by copySnmpInfo, not on the blade's own,
        // and reaches the switch only through applySnmpInfo at the end.
        SnmpInfo snmpInfo = properties.copySnmpInfo(sourceSnmpInfo);

        // grab all the buttons and set each item in the snmpInfo that has changed
        tmp = chassisNameText.getText();

        // Comparing with the blade's current name means an unchanged name sends nothing and
        // registers no handler.
        if( !tmp.equals( blade.getChassisName()))
        {
        // have to register every time incase the apply fails, this will assure
        // we still try and get an OK back.
            snmpInfo.setName( tmp );
            chassisEventAdapter.registerEventHandler( 214, "receiveChassisEvent");
            waitingOnNameChange = true;
        }

        int adminMode;
        int domainIdLock;
        int newDomainId;
        int raTov = 0;
        int edTov = 0;

        // A selected index of -1 means no admin state is chosen. Otherwise indexes 0, 1 and 2
        // become modes 1, 2 and 3.
        if( adminStateCombo.getSelectedIndex() < 0 )
        {
            //prompt invalid admin state selection
            PopupDialog.showDialog( this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidAdminState"));
            return -1;
        }
        adminMode = adminStateCombo.getSelectedIndex()+1;



        // Starts from the blade's own lock so that, with neither radio button selected, the lock
        // is sent back unchanged.
        domainIdLock = blade.getDomainIdLock();

        if( enableDomainIdLockButton.isSelected() )
            domainIdLock = 1;
        else
        if( disableDomainIdLockButton.isSelected() )
            domainIdLock = 0;

        try
        {
            newDomainId = Integer.parseInt( domainIdText.getText());
        }
        catch( Exception e )
        {
            // Non-numeric text becomes 0, which fails the 1-239 range check below unless the
            // uniqueness check rejects it first. For example, "abc" gives 0.
            newDomainId = 0;
        }

        // check the domainId range & uniqueness!  the uniqueness is dependent on the open fabric object
        boolean rc;

        // The uniqueness test gets both the blade's current id and the new one. A failure shows
        // the 1-239 rules, in decimal and as 0x1 and 0xef, and aborts the apply.
        if( !fabric.isUniqueDomainID( blade.getDomainId(), newDomainId))
        {
            PopupDialog.showDialog( this, 3, StringUtilities.formatString(
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidDomainId.duplicate.rules"),
                    new Object[] {Integer.toString(1), Integer.toString(239),
                    "0x"+Integer.toHexString(1),
                    "0x"+Integer.toHexString(239) }));
            return -1;
        }

        // Domain ids outside 1-239 are rejected. For example, 240 is refused and 239 passes.
        if (newDomainId < 1 || newDomainId > 239)
        {

            PopupDialog.showDialog( this, 3, StringUtilities.formatString(
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidDomainId.outOfRange.rules"),
                    new Object[] {Integer.toString(1), Integer.toString(239),
                    "0x"+Integer.toHexString(1),
                    "0x"+Integer.toHexString(239) }));
            return -1;
        }

        // warn when the domain id lies outside the range the fabric accepts
        if( this.fabric.hasSanbox() == true )
        {
            // Unlike the hard checks above, this is only a warning. The user may accept a domain
            // id outside the fabric's min/max valid range, and only Cancel aborts.
            if(( newDomainId < this.fabric.minValidDomainID() ) || ( newDomainId > this.fabric.maxValidDomainID()) )
            {
                rc = PopupDialog.showDialog( this, 1, StringUtilities.formatString(
                        FabricTreeControl.getResource("SwitchPropertiesDialog.mixedFabricDomainRange.warning"),
                        new Object[] {Integer.toString(this.fabric.minValidDomainID()), Integer.toString(this.fabric.maxValidDomainID()),
                        "0x"+Integer.toHexString(this.fabric.minValidDomainID()),
                        "0x"+Integer.toHexString(this.fabric.maxValidDomainID()),
                        Integer.toString(newDomainId), "0x"+Integer.toHexString(newDomainId)}));
                if (!rc) // cancel hit
                {
                    return -1;
                }
            }
        }


        // Both fields are parsed in one try, so a bad R_A_TOV or a bad E_D_TOV gives the same
        // invalid-timeout message.
        try
        {
            raTov = Integer.parseInt( raTovText.getText());
            edTov = Integer.parseInt( edTovText.getText());
        }
        catch( Exception e )
        {
            //prompt invalid the raTov&edTov range and reset data
            PopupDialog.showDialog( this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTimeout"));
            return -1;
        }
        // R_A_TOV must lie in 100-100000 and E_D_TOV in 10-20000, both inclusive. For example, an
        // R_A_TOV of 50 or an E_D_TOV of 25000 aborts with its own message.
        if (raTov >= 100 && raTov <= 100000)
        {
            ;
        }
        else
        {
            //prompt invalid raTov range and reset data
            PopupDialog.showDialog( this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_R_A_TOV"));
            return -1;
        }
        if (edTov >= 10 && edTov <= 20000 )
        {
            ;
        }
        else
        {
            //prompt invalid edTov range and reset data
            PopupDialog.showDialog( this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_E_D_TOV"));
            return -1;
        }

        // if either raTov or edTov that the user has entered differs from the values of the other switches in the fabric,
        // then warn them about the potentially conflicting TOV values.
        if (raTov != blade.getRaTimeout() )
        {
            // When the blade being edited is the connection switch, every other switch in the
            // fabric is compared. Otherwise only the connection switch's value is compared.
            if( fabric.getConnectionSwitch().equals(blade) )
            {
                Chassis c = fabric.getFirstSwitch();
                // Walks switchCount switches from getFirstSwitch through getNextSwitch, skipping
                // the connection switch. It warns at most once: the first mismatch prompts and
                // then breaks out of the loop, unless Cancel aborts the apply.
                for (int i = 0; i < fabric.switchCount(); i++)
                {
                    // Each switch is cast to Sanbox2 to read its timeout, so any switch of another
                    // type in the fabric would throw ClassCastException here.
                    if( (raTov != ((Sanbox2)c).getRaTimeout()) && !fabric.getConnectionSwitch().equals(c) )
                    {
                        if( !PopupDialog.showDialog( this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.unreachableFabConflictingTOVWarning")))
                        {
                            return -1;
                        }
                        break;
                    }
                    c = fabric.getNextSwitch(c);
                }
            }
            else
			if( (raTov != fabric.getConnectionSwitch().getRaTimeout()) &&
					!PopupDialog.showDialog( this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.unreachableConflictingTOVWarning")) )
			{
                return -1;
            }
        }

        // E_D_TOV gets the same comparison as R_A_TOV above, so changing both can raise two
        // warnings.
        if( edTov != blade.getEdTimeout() )
        {
            if( fabric.getConnectionSwitch().equals(blade) )
            {
                Chassis c = fabric.getFirstSwitch();
                for (int i = 0; i < fabric.switchCount(); i++)
                {
                    if( (edTov != ((Sanbox2)c).getEdTimeout()) && !fabric.getConnectionSwitch().equals(c)  )
                    {
                        if( !PopupDialog.showDialog( this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.unreachableFabConflictingTOVWarning")))
                        {
                            return -1;
                        }
                        break;
                    }
                    c = fabric.getNextSwitch(c);
                }
            }
            else
			if( (edTov != fabric.getConnectionSwitch().getEdTimeout()) &&
					!PopupDialog.showDialog( this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.unreachableConflictingTOVWarning")) )
			{
                return -1;
            }
        }// end if raTov=c.getRaTimeout()... etc

        // switching to offline from a mode other than offline
        if (adminMode == 2 && blade.getAdminMode() != 2)
        {
            // Taking a switch offline warns only when it is not the connection switch. Moving the
            // connection switch itself to mode 2 goes ahead without a prompt.
            if (fabric != null && (fabric.getConnectionSwitch() != blade))
            {
                if (!PopupDialog.showDialog( this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.switchOfflineWarning")))
                {
                    return -1;
                }
            }
        }

        int[] portAdminStates;
        int[] portMfsMode;
        int[] portAlDisabled;
        int[] portTypes;

        FCPort port = null;

        // The port arrays are sized to the blade's port count. They are filled only when a switch
        // configuration change is going to be sent.
        int numPorts = blade.getPortCount();
        portAdminStates = new int[numPorts];
        portMfsMode = new int[numPorts];
        portAlDisabled = new int[numPorts];
        portTypes = new int[numPorts];


        // A difference in admin mode, domain id, either timeout or the lock triggers one switch
        // configuration request. If none of these changed, only the name, if changed, is applied.
        if( (adminMode != blade.getAdminMode()) ||
                (newDomainId != blade.getDomainId()) ||
                (raTov != blade.getRaTimeout()) ||
                (edTov != blade.getEdTimeout()) ||
                (domainIdLock != blade.getDomainIdLock())
        )
        {
            // register for the switch config change
            chassisEventAdapter.registerEventHandler( 231, "receiveChassisEvent");
            // register for the save pending and the reconfig
            chassisEventAdapter.registerEventHandler( 266, "receiveChassisEvent");
            chassisEventAdapter.registerEventHandler( 268, "receiveChassisEvent");

            // The three flags are set together because applySwitchConfig,
            // applySavePendingSwitchConfig and applySwitchReconfig are all sent below.
            waitingOnSwitchConfigChange = true;
            waitingOnSavePending = true;
            waitingOnReconfig = true;

            // Collects each port's current admin state, mfs mode, al disabled value and port type,
            // so they are passed back with the switch configuration.
            for( int i=0; i<numPorts; i++)
            {
                try
                {
                    port = blade.getPort(i);
                }
                catch( Exception e )
                {
                    // A port lookup failure removes all handlers, including any registered for a
                    // name change, and aborts before any request is sent.
                    unregisterForEvents();
                    PopupDialog.showDialog( this, 3, StringUtilities.formatString(
                            FabricTreeControl.getResource("SwitchPropertiesDialog.error.chassisConfigChangeFailed"),
                            new Object[] {e.toString()} ));
                    return -1;
                }

                portAdminStates[i] = port.getAdminState();
                portMfsMode[i] = port.getMfsMode();
                portAlDisabled[i] = port.getAlDisabled();
                portTypes[i] = port.getPortStates().getPortType();
            }
        }


        // now that everything is checked and verified, time to do the work.
        if( waitingOnNameChange )
            blade.applySnmpInfo( snmpInfo );

        // The name goes out first, then the switch configuration, save pending and reconfig
        // requests. The domain id is shifted into bits 16-23 of newFcAddress; for example, domain
        // id 5 gives 0x050000, which is 327680.
        if( waitingOnSwitchConfigChange )
        {
            ((Sanbox)(Object)blade).applySwitchConfig(newDomainId, domainIdLock, blade.getStageType(),
                    adminMode, blade.getMfsTimeout(), portAdminStates, portMfsMode, portAlDisabled,
                    portTypes, raTov, edTov);

            // the new fc address carries the domain id in bits 16-23, area and port 0
            this.newFcAddress = newDomainId << 16;

            ((SanboxUtil)(Object)blade).applySavePendingSwitchConfig();
            ((SanboxUtil)(Object)blade).applySwitchReconfig();
        }

        // A result of 1 only means the requests were sent. Their outcome arrives later through
        // receiveChassisEvent.
        return 1;

    } // applyChassisProperties()


    /** we get away with one method for both name and switchconfig changes */
    public void receiveChassisEvent(ChassisEvent evt)
    {
        // The flag is set here, before the Swing-thread handler runs, so the 268 check below can
        // already see it. ApplyResponseHandler sets it again on the Swing thread.
        if( evt.getEventType() == 231 )
            this.switchConfigCompletedOk = evt.isSuccessful();
        // Set the fcAddress on the chassis object in anticipation of the update
        if( evt.getEventType() == 268 &&
                (evt.isSuccessful() == true) )
        {
            // The address is written only after a 231 response marked the config successful, since
            // switchConfigCompletedOk is set from the 231 event. It is also skipped while
            // newFcAddress is still 0, which is its initial value before any config apply.
            if( this.newFcAddress != 0 && this.switchConfigCompletedOk )
            {
                Chassis cb = evt.getChassis();
                cb.setFcAddress(this.newFcAddress);
            }
        }

        // Every event, whether handled above or not, is passed to ApplyResponseHandler on the
        // Swing event thread, where the popups, flags and visibility are updated.
        SwingUtilities.invokeLater( new ApplyResponseHandler(this, evt));

    } // receiveChassisEvent()


    /**
     * Handles one chassis event on the Swing thread, reading and writing the outer dialog's
     * waitingOn flags directly.
     */
    class ApplyResponseHandler implements Runnable
    {
        ChassisEvent evt = null;
        SwitchPropertiesDialogSanbox dialog = null;

        /**
         * data must be a ChassisEvent, or the cast here throws.
         */
        public ApplyResponseHandler(SwitchPropertiesDialogSanbox _dialog, Object data )
        {
            dialog = _dialog;
            evt = (ChassisEvent)data;
        }

        public void run()
        {
            // Event types not listed here are ignored.
            switch( evt.getEventType() )
            {
                case 214:
                    // A 214 event is ignored unless a name change is outstanding, so a repeated
                    // response does nothing.
                    if( waitingOnNameChange == true )
                    {
                        waitingOnNameChange = false;

                        if( !evt.isSuccessful())
                        {
                            PopupDialog.showDialog( dialog, 3, StringUtilities.formatString(
                                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.nameChangeFailed"),
                                    new Object[] {getFailedString( evt.getErrorType())} ));
                        }

                        // When the name was the only change, the dialog closes here and a
                        // WaitForUpdateDialog waits on the name-change event list. Otherwise a
                        // later response closes the dialog.
                        if( waitingOnSwitchConfigChange == false &&
                                waitingOnSavePending == false &&
                                waitingOnReconfig == false )
                        {
                            enableButtons();
                            unregisterForEvents();
                            dialog.setVisible( false );
                            WaitForUpdateDialog.getInstance(frame, blade, getNameChangeEventList(), FabricTreeControl.getResource("SwitchPropertiesDialog.updating") ).setVisible(true);
                        }
                    }
                    break;
                case 231:
                    waitingOnSwitchConfigChange = false;

                    // A failed switch configuration clears the success flag, so
                    // receiveChassisEvent does not write the new FC address.
                    if( !evt.isSuccessful())
                    {
                        switchConfigCompletedOk = false;
                        PopupDialog.showDialog( dialog, 3, StringUtilities.formatString(
                                FabricTreeControl.getResource("SwitchPropertiesDialog.error.chassisConfigChangeFailed"),
                                new Object[] {getFailedString( evt.getErrorType())} ));
                    }
                    else
                    {
                        switchConfigCompletedOk = true;
                    }

                    // The dialog closes here only if nothing else is pending, and no update wait
                    // dialog is opened on this path.
                    if( waitingOnNameChange == false &&
                            waitingOnSavePending == false &&
                            waitingOnReconfig == false )
                    {
                        enableButtons();
                        unregisterForEvents();
                        dialog.setVisible( false );
                    }
                    break;
                case 266:
                    waitingOnSavePending = false;

                    // Save pending closes the dialog only when the reconfig response has already
                    // been handled.
                    if( waitingOnReconfig == false )
                    {
                        enableButtons();
                        unregisterForEvents();
                        dialog.setVisible( false );
                    }
                    break;
                // Closes whatever the other flags say and opens WaitForUpdateDialog on
                // getEventList's types. A reconfig response therefore ends the wait even if 231 or
                // 266 has not been handled yet.
                case 268:
                    // reconfig is the last thing we're waiting on, close the dialog
                    waitingOnReconfig = false;
                    enableButtons();
                    unregisterForEvents();
                    dialog.setVisible( false );
                    WaitForUpdateDialog.getInstance(frame, blade, getEventList(), FabricTreeControl.getResource("SwitchPropertiesDialog.updating") ).setVisible(true);
                    break;
            }
        }

    } // class ApplyResponseHandler

    /**
     * closing the window unregisters the event handlers and hides the dialog.
     */
    protected void processWindowEvent(WindowEvent evt)
    {
        // Only window closing is handled, and super.processWindowEvent is not called, so other
        // window events are not passed on from here.
        if( evt.getID()==WindowEvent.WINDOW_CLOSING)
        {
            unregisterForEvents();
            setVisible(false);
        }

    } // processWindowEvent()


    /**
     * Called on close, cancel, blade change and a failed port lookup, so that handlers registered
     * by an apply do not outlive it.
     */
    protected void unregisterForEvents()
    {
        chassisEventAdapter.unregisterEventHandler( 214 );
        chassisEventAdapter.unregisterEventHandler( 231 );
        chassisEventAdapter.unregisterEventHandler( 217 );
        chassisEventAdapter.unregisterEventHandler( 266 );
        chassisEventAdapter.unregisterEventHandler( 268 );

    } // unregisterForEvents()


    class ApplyButtonListener implements ActionListener
    {
        SwitchPropertiesDialogSanbox theDialog = null;


        public ApplyButtonListener ( SwitchPropertiesDialogSanbox _theDialog)
        {
            theDialog = _theDialog;

        } // ApplyButtonListener constructor()


        public void actionPerformed ( ActionEvent evt )
        {
            // A result of -1 leaves the dialog open and editable, so the user can correct the
            // field named in the popup.
            if( theDialog.applyChassisProperties() == 1 )
            {
                // the response handler closes the dialog once the pending events arrive
                if (waitingOnNameChange || waitingOnSwitchConfigChange)
                {
                    // Only the name and switch configuration flags are checked. Save pending and
                    // reconfig are set only together with switch configuration, so they are
                    // covered.
                    disableButtons();
                }
                else
                {
                    // Reached when the checks passed but nothing changed, so no response will
                    // come. The dialog closes at once and the blade refreshes itself through
                    // updateAll.
                    unregisterForEvents();
                    theDialog.setVisible( false );
                    blade.updateAll();
                }
            }

        } // actionPerformed()

    } // class ApplyButtonListener


    class CancelButtonListener implements ActionListener
    {
        SwitchPropertiesDialogSanbox theDialog = null;


        public CancelButtonListener ( SwitchPropertiesDialogSanbox _theDialog )
        {
            theDialog = _theDialog;

        } // CancelButtonListener constructor()


        /**
         * Re-enables the controls before hiding, so the dialog is usable if shown again. It also
         * drops any pending handlers, so responses to an apply already sent are no longer handled.
         */
        public void actionPerformed ( ActionEvent evt )
        {
            enableButtons();
            unregisterForEvents();
            theDialog.setVisible(false);

        } // actionPerformed()

    } // class CancelButtonListener

} // SwitchPropertiesDialogSanbox
