/*
 * Shows one iSCSI port of a bridge in a Swing panel and sends the user's edits back to the bridge
 * as requests. The constructor runs jbInit, which builds the widgets through createMgmtPanel and
 * then calls updateInformation, so setData can copy the IscsiPort model into components that
 * already exist. Pressing Save shows a confirmation dialog and a password dialog, then posts two
 * requests back to back: the port parameters first, then the iSNS settings. They carry consecutive
 * sequence numbers and share one password header. Both replies come back through response(Com).
 * There the flags m_bBasicChanged and m_bSNSChanged decide which reply updates the model and
 * informs the user. Toggling the beacon checkbox posts its own request at once.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeTreeControl;
import com.rennemex.qms.bridge.IPAddr;
import com.rennemex.qms.bridge.IscsiPort;
import com.rennemex.qms.bridge.IsnsDiscoveryConfig;
import com.rennemex.qms.bridge.rpc.QAPI_BEACON_CONTROL;
import com.rennemex.qms.bridge.rpc.QAPI_ISCSI_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_ISNS_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_SECURITY_UPDATE;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.bridge.rpc.qbrpcUtils;
import com.rennemex.qms.bridge.util.FormatUtils;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Implements ComResponse because the two save requests are built with this panel as their first
 * argument, and their replies arrive in response(Com). ActionListener serves the iSNS checkbox and
 * the two DHCP radio buttons. TextEntryListener receives validation errors from the three network
 * address fields. UpdateBeacon lets outside code resynchronise the beacon checkbox with the port
 * model.
 */
public class IscsiPortInfoPanel extends JPanel implements ComResponse, ActionListener, TextEntryListener, UpdateBeacon {

    /**
     * These two bounds are passed as the last two numeric arguments of the iSNS server port field
     * below; DEFAULT_PORT, 3260, lies between 1024 and 65535.
     */
    private static final int MAX_PORT_NUMBER_VAL = 65535;
    private static final int MIN_PORT_NUMBER_VAL = 1024;

    private static final String MAC_ADDRESS_LABEL = BridgeConstants.getString("label.mac_addr",
            "MAC Address:");

    private static final String DHCP_LABEL = BridgeConstants.getString("label.dhcp",
            "Obtain an IP address automatically (DHCP)");

    private static final String NON_DHCP_LABEL = BridgeConstants.getString("label.non_dhcp",
            "Use the following IP address:");

    private static final String IP_ADDRESS_LABEL = BridgeConstants.getString("label.ip_addr",
            "IP Address:");

    private static final String SUBNET_MASK_LABEL = BridgeConstants.getString(
            "label.subnetmask", "Subnet Mask:");

    private static final String GATEWAY_ADDRESS_LABEL = BridgeConstants.getString(
            "label.gateway", "Gateway:");

    private static final String PORT_STATUS_LABEL = BridgeConstants.getString(
            "label.port_status", "Port Status:");

    private static final String DRIVER_VERSION_LABEL = BridgeConstants.getString(
            "label.iscsi_driver_version", "Driver Version:");
            
    private static final String FIRMWARE_VERSION_LABEL = BridgeConstants.getString(
            "label.iscsi_fw_version", "Firmware Version:");

    private static final String PGM_LINK_RATE_LABEL = BridgeConstants.getString(
            "label.pgm_link_rate", "Programmed Link Rate:");

    private static final String BEACON_LABEL = BridgeConstants.getString(
            "label.iscsi_beacon", "Beacon (On/Off):");

    private static final String ACTUAL_LINK_RATE_LABEL = BridgeConstants.getString(
            "label.actual_link_rate", "Actual Link Rate:");

    private static final String ISNS_ENABLE_LABEL = BridgeConstants.getString(
            "label.isns_enable", "Enable iSNS");
    private static final String ISNS_SVR_ADDR_LABEL = BridgeConstants.getString(
            "label.isns_svr_ip_addr", "Server IP address:");
    private static final String ISNS_SVR_PORT_LABEL = BridgeConstants.getString(
            "label.isns_svr_port_num", "Server port number:");

    private static final String HBA_ISCSI_NAME_LABEL = BridgeConstants.getString(
            "label.port_iscsi_name", "Port Base iSCSI Name:");

    private static final String DHCP_OPTION = "iscsi.option.dhcp.enable";

    /**
     * This field is public and not final, so other code can replace it. actionPerformed copies its
     * value at that moment into the subnet field when static addressing is chosen while the mask
     * reads 0.0.0.0.
     */
    public static String DEFAULT_NET_MASK = "255.255.255.0";

    private static final int NUM_NUMBER_COLS = 7;
    private static final int MIN_NUMBER_VAL = 0;
    private static final int MAX_DIGITS = 10000;
    private static final int MAX_NUMBER_VAL = 10000;

    /**
     * This is the iSNS server port shown before setData runs. setData only overwrites it when the
     * port has an iSNS configuration, so a port without one keeps showing 3260.
     */
    private static final int DEFAULT_PORT = 3260;
    private static final int DEFAULT_PGM_LINK_RATE = 1000;

    private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
    private BorderLayout m_UpLayout = new BorderLayout(0, 15);

    private Bridge m_Bridge;
    private IscsiPort m_IscsiPort;

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel mainjPanel = new JPanel();
    JPanel mgmtPanel = null;
    JPanel graphicjPanel = new JPanel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridLayout mainGridLayout = new GridLayout(2, 1);
    JLabel m_ImageLabel = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    boolean m_bCreate = false;

    private JLabel m_DriverVersion = new JLabel();
    private JLabel m_FirmwareVersion = new JLabel();
    private JLabel m_ActualLinkRate = new JLabel();

    // programmed link rate combo box
    private JComboBox m_PrgmdLinkRate = new JComboBox();
    /**
     * Each user toggle of this checkbox posts a beacon request through m_Beacon_actionPerformed.
     * setData and update only set its selection from isBeaconFlashing; a programmatic setSelected
     * fires no ActionEvent, so they post nothing.
     */
    private JCheckBox m_Beacon = new JCheckBox();
    /**
     * setIsnsFieldsOn switches this address field and the port field below between editable with a
     * text-field border and read-only with no border.
     */
    private IPField m_IsnsSvrIpAddr = new IPField();
    private JCheckBox m_IsnsEnabledCheckBox = new JCheckBox();
    /**
     * Starts at DEFAULT_PORT with NUM_NUMBER_COLS columns. MAX_NUMBER_VAL and the 1024..65535
     * bounds are handed over as the remaining numeric arguments.
     */
    private WholeNumberField m_IsnsSvrPortAddr = new WholeNumberField(DEFAULT_PORT,
            NUM_NUMBER_COLS, MAX_NUMBER_VAL, MIN_PORT_NUMBER_VAL,MAX_PORT_NUMBER_VAL,false);

    private JLabel m_MACAddressLabel = new JLabel();
    private JLabel m_LinkStatusLabel = new JLabel();
    /**
     * These three address fields register this panel as their TextEntryListener at the end of
     * createMgmtPanel, so their rejected entries reach invalidEntry.
     */
    private IPField m_IPAddressField = new IPField();
    private IPField m_SubnetField = new IPField();
    private IPField m_GatewayField = new IPField();

    private JTextField m_IscsiName = new JTextField();

    private JRadioButton m_DhcpEnableButton = new JRadioButton();
    private JRadioButton m_DhcpDisableButton = new JRadioButton();
    private ButtonGroup m_DhcpGroup;
    private JPanel m_DHCPPanel;

    /**
     * The border is captured from a fresh JTextField, so re-enabled iSNS fields get the
     * look-and-feel's normal text-field border back; the empty border makes disabled fields read
     * like plain labels.
     */
    private Border m_IP_Addr_Border = new JTextField().getBorder();
    private Border m_IP_Addr_No_Border = new EmptyBorder(0,0,0,0);

    BorderLayout borderLayout3 = new BorderLayout();
    JButton m_SavejButton = new JButton();
    JPanel m_ButtonjPanel = new JPanel();

    // flags to see if port data has changed
    boolean m_bBasicChanged = false;
    /**
     * Together with m_bBasicChanged, this flag is set to true by the save handler just before each
     * of its two requests is posted. It is cleared by the matching case in response(Com). Each
     * case stops early while the other flag is still true, so only the reply that arrives second
     * updates the model and shows the result.
     */
    boolean m_bSNSChanged = false;

    /**
     * The actual link rate indexes all six entries, so 2 shows "100 Mbps" and 5 shows "Unknown".
     * The programmed-rate combo only receives entries 0 to 3, and its selected index is sent back
     * unchanged as the programmed rate code.
     */
    String[] m_Link_Rate = {BridgeConstants.getString("mbps_auto", "Auto"),
            BridgeConstants.getString("mbps10", "10 Mbps"),
            BridgeConstants.getString("mbps100", "100 Mbps"),
            BridgeConstants.getString("mbps1000", "1000 Mbps"),
            BridgeConstants.getString("mbps1000", "1000 Mbps"),
            BridgeConstants.getString("mbps_unknown", "Unknown")};

    /**
     * Field initialisers run before this body, so every component exists when jbInit starts. Any
     * exception from building the panel is printed and swallowed, which still leaves a panel
     * object to return.
     */
    public IscsiPortInfoPanel(Bridge bridge, IscsiPort port) {
        Trace.traceAt(Trace.LEVEL_MEM,"in BridgeInfoTabPanel");

        m_Bridge = bridge;
        m_IscsiPort = port;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Trace.traceAt(Trace.LEVEL_MEM,"out BridgeInfoTabPanel created");
    }

    /**
     * The argument is ignored; the checkbox is set from the port model's current beacon state
     * instead. Setting the selection fires no ActionEvent, so no new beacon request is posted.
     */
    public void update(int iBeacon) {
        m_Beacon.setSelected(m_IscsiPort.isBeaconFlashing());
    }

    /**
     * Drops references to the layouts and child panels before the superclass finalizer runs.
     * Fields not listed here, such as m_IscsiPort and the input components, keep their references.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_MEM,"in PortInfoTabPanel.finalize()");

        m_FormatLayout = null;
        m_UpLayout = null;
        m_Bridge = null;
        borderLayout1 = null;
        mainjPanel = null;
        mgmtPanel = null;
        graphicjPanel = null;
        gridBagLayout2 = null;
        m_ImageLabel = null;
        borderLayout2 = null;

        super.finalize();

        Trace.traceAt(Trace.LEVEL_MEM,"out PortInfoTabPanel.finalize()");
    }

    //Component initialization
    private void jbInit() throws Exception {
        // The order matters: createMgmtPanel must build and place every component before the final
        // updateInformation call fills them from the port model.
        this.setLayout(borderLayout1);

        EmptyBorder emptyBorder1 = new EmptyBorder(5, 5, 5, 5);

        graphicjPanel.setLayout(borderLayout2);
        mainjPanel.setLayout(borderLayout3);

        // adapter/configuration image
        m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);

        // get background color
        Color bgColor = SkinConstants.getColor("adapter.background.color",
                SkinConstants.DEFAULT_COLOR);
        
        // The value is used as a BorderLayout constraint for the image label. A null or empty skin
        // value falls back to "Center", which matches BorderLayout.CENTER.
        String location = SkinConstants.getString("adapter.app.image.location");
        System.out.println("Got Location:  "+location+".");
        
        if(location==null || location.equalsIgnoreCase(""))
        	location = "Center";
      
        
        // set background color
        m_ImageLabel.setBackground(bgColor);
        graphicjPanel.setBackground(bgColor);

        // create management tab panel
        mgmtPanel = createMgmtPanel();
        
        // add the beacon checkbox listener
        m_Beacon.addActionListener(new IscsiPortInfoPanel_m_Beacon_actionAdapter(this));

        // The management panel fills the centre of mainjPanel, and the Save button sits in its own
        // panel along the south edge.
        mainjPanel.add(mgmtPanel, BorderLayout.CENTER);
        m_SavejButton.setToolTipText("");
        m_SavejButton.setText("Save");
        m_SavejButton.addActionListener(
                new IscsiPortInfoPanel_m_SavejButton_actionAdapter(this));
        mainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
        m_ButtonjPanel.add(m_SavejButton, null);


        this.add(mainjPanel, BorderLayout.CENTER);

        // configure UI components
        mgmtPanel.setRequestFocusEnabled(true); // set focus on the PortInfo
                                                // panel

        if (m_bCreate) {
            graphicjPanel.add(m_ImageLabel, location);
            this.add(graphicjPanel, BorderLayout.SOUTH);
        }
        // This is the only call that fills the programmed-rate combo box, because setData adds its
        // items. It runs last, once all fields and listeners are in place.
        updateInformation();
    }

    /**
     * Copies the port model into the widgets. It does not read the DHCP state, and it leaves the
     * iSNS widgets untouched when the port has no iSNS configuration.
     */
    private void setData(IscsiPort thisPort) {

        // set iSCSI Name
        m_IscsiName.setText(thisPort.getIscsiName());

        // re-set non-DHCP IP Address fields
        m_IPAddressField.setAddress(thisPort.getIpAddr());
        m_SubnetField.setAddress(thisPort.getSubNetMask());
        m_GatewayField.setAddress(thisPort.getGatewayIpAddr());

        // re-set Link Status
        String linkStatusValue;
        // Only the value 1 counts as online; 0, negative values or any other code all display
        // "Offline".
        if (thisPort.getLinkStatus() == 1) {
            linkStatusValue = "Online";
        } else {
            linkStatusValue = "Offline";
        }

        m_LinkStatusLabel.setText(linkStatusValue);

        // set the MAC
        m_MACAddressLabel.setText(thisPort.getMac().toString());
        
        // A null version, or one that is empty after trimming, is shown as "N/A" instead of a
        // blank label. The firmware version below follows the same rule.
        String DriverVersion = thisPort.getDeviceDriverVersion();
        if(DriverVersion==null || DriverVersion.trim().length()<=0)
        	DriverVersion = "N/A";
        m_DriverVersion.setText(DriverVersion);
        
        String FwVersion = thisPort.getFirmwareVersion();
        if(FwVersion==null || FwVersion.trim().length()<=0)
        	FwVersion = "N/A";
        m_FirmwareVersion.setText(FwVersion);

        
        //set the Actual rate
        m_ActualLinkRate.setText(m_Link_Rate[thisPort.getCurrentLinkRate()]);

        // re-set Programmed Link Rate
        m_PrgmdLinkRate.addItem(m_Link_Rate[0]);
        // With the line before, these calls add table entries 0 to 3 (Auto, 10, 100 and 1000
        // Mbps). The programmed rate read next must therefore be 0 to 3, otherwise
        // setSelectedIndex throws IllegalArgumentException.
        m_PrgmdLinkRate.addItem(m_Link_Rate[1]);
        m_PrgmdLinkRate.addItem(m_Link_Rate[2]);
        m_PrgmdLinkRate.addItem(m_Link_Rate[3]);

        // set selected index
        m_PrgmdLinkRate.setSelectedIndex(thisPort.getPrgmdLinkRate());
        
        // set beacon checkbox
        m_Beacon.setSelected(thisPort.isBeaconFlashing());

        // iSNS
        IsnsDiscoveryConfig thisIsns = thisPort.getIsnsConfig();
        // A port without an iSNS configuration leaves the checkbox, address, port value and
        // editable state exactly as they were.
        if (thisIsns != null) {
            boolean isnsEnabled = thisIsns.getEnableiSNSDiscoveryFlag();
            // setSelected on a JCheckBox fires no ActionEvent, so actionPerformed would not update
            // the fields. The enabled state therefore has to be applied here directly, alongside
            // the checkbox.
            setIsnsFieldsOn(isnsEnabled);
            m_IsnsEnabledCheckBox.setSelected(isnsEnabled);
            m_IsnsSvrIpAddr.setAddress(thisIsns.getServerIPAddress());
            m_IsnsSvrPortAddr.setValue(thisIsns.getPortNumber());
        }
    }

    /**
     * Builds three titled subpanels: port identity in the north, network settings in the centre
     * and iSNS discovery in the south. It also registers the listeners that tie the fields back to
     * this panel. It only lays out and wires components; setData fills in the values afterwards.
     */
    private JPanel createMgmtPanel() {

        TitledBorder settingsTitle = new TitledBorder(BridgeConstants.getString("Port_Information",
                "Port Information"));
        // Add some extra space:
        EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
        // Combine the title with the spacing
        CompoundBorder settingsBorder = new CompoundBorder(settingsTitle,
                spaceBorder);

        JPanel panel = new JPanel(new GridBagLayout());

        // The GridBagLayout passed to the constructor is replaced here, so the outer panel
        // arranges its three subpanels with BorderLayout.
        panel.setLayout(new BorderLayout());
        panel.setBorder(settingsBorder);

        // initialize DHCP enabled button and label
        m_DhcpEnableButton.setEnabled(true);
        m_DhcpDisableButton.setEnabled(false);

        int rightMidInset = 15;
        int leftMidInset = 20;
        int leftInset = 5;
        int leftSideInset = 10;
        int rightSideInset = 10;

        // GridBagLayout stores its own copy of the constraints on every add. This one object is
        // therefore mutated and reused for each cell, and only the fields changed before an add
        // matter for that add.
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.insets.top = 2;
        gbc.insets.left = leftSideInset;
        gbc.insets.right = rightSideInset;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = .1;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

            // The two radio buttons are grouped, so selecting one deselects the other. Both report
            // to actionPerformed, which reacts only to the static-address button.
            m_DhcpEnableButton = new JRadioButton(DHCP_LABEL);
            m_DhcpDisableButton = new JRadioButton(NON_DHCP_LABEL);

            m_DhcpGroup = new ButtonGroup();
            m_DhcpGroup.add(this.m_DhcpEnableButton);
            m_DhcpGroup.add(this.m_DhcpDisableButton);

            m_DhcpEnableButton.addActionListener(this);
            m_DhcpDisableButton.addActionListener(this);
            
        // port information sub panel
		TitledBorder settingsTitle2 = new TitledBorder(
				BridgeConstants.getString("Port_Information", ""));	
            
            EmptyBorder spaceBorder2 = new EmptyBorder(5, 5, 5, 5);

            // Combine the title with the spacing
            CompoundBorder settingsBorder2 = new CompoundBorder(settingsTitle2,spaceBorder2);

            // The identity subpanel has two rows. Row 0 holds the MAC label and value. Row 1 holds
            // the driver version in columns 0 to 2 and the firmware version in columns 3 and 4.
            final JPanel infoPanel =  new JPanel();
            infoPanel.setLayout(gridBagLayout2);
            infoPanel.setBorder(settingsBorder2);

			panel.add(infoPanel,BorderLayout.NORTH);
			JLabel label = new JLabel(MAC_ADDRESS_LABEL); 
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weighty = .6;
			gbc.insets.left = leftSideInset;
            gbc.insets.right = 1;
            gbc.insets.top = 2;
            gbc.insets.bottom = 5;
            gbc.gridheight = 1;
            gbc.gridwidth = 1;
            gbc.weightx = .1;
			infoPanel.add(label, gbc);
			
			gbc.gridx = 1;
			gbc.gridwidth = 1;
			gbc.insets.left = 0;
            gbc.insets.right = 5;
            gbc.weightx = .0;
			infoPanel.add(m_MACAddressLabel, gbc);              	
			
			// driver version label constraints
	            label = new JLabel(DRIVER_VERSION_LABEL);
	            gbc.gridwidth = 1;
	            gbc.gridx = 0;
	            // Moves from row 0 to row 1. gbc keeps this row, so the two clones taken later
	            // start from it.
	            gbc.gridy++;
	            gbc.insets.left = leftSideInset;
	            gbc.insets.right = 1;
	            gbc.insets.bottom = 5;
	            gbc.weighty = .6;
	            gbc.weightx = .1;
	            infoPanel.add(label, gbc);
			
	            gbc.gridx = 1;
				gbc.insets.left = 0;
	            gbc.insets.right = rightMidInset;
	            gbc.weightx = 0;
	            
	            gbc.gridwidth = 2;
	            infoPanel.add(m_DriverVersion, gbc);
	            
	            
	        label = new JLabel(FIRMWARE_VERSION_LABEL);
	            gbc.gridx = 3;
	            gbc.gridwidth = 1;
	            gbc.insets.left = 0;
	            gbc.insets.right = 1;
	            gbc.insets.bottom = 0;
	            gbc.weightx = .1;
	            infoPanel.add(label, gbc);
	            gbc.gridx = 4;
	            gbc.gridwidth = 1;
	            gbc.insets.left = 0; 
	            gbc.insets.right = rightSideInset;	
				gbc.weightx = 0;
				infoPanel.add(m_FirmwareVersion, gbc);

		
        // now make Port Network Settings sub panel
        TitledBorder settingsTitle3 = new TitledBorder(
				BridgeConstants.getString("iSCSI_Port_Network_Settings", "iSCSI Port Network Settings"));	
        // Add some extra space:
        EmptyBorder spaceBorder3 = new EmptyBorder(5, 10, 5, 10);

        // Combine the title with the spacing
        CompoundBorder settingsBorder3 = new CompoundBorder(settingsTitle3,
                spaceBorder3);

        final JPanel networkSettingsPanel =  new JPanel();
        // All three subpanels use the same GridBagLayout instance. It keys constraints by
        // component, and each subpanel adds different components.
        networkSettingsPanel.setLayout(gridBagLayout2);
        networkSettingsPanel.setBorder(settingsBorder3);

		panel.add(networkSettingsPanel,BorderLayout.CENTER);

		GridBagConstraints gbc2 = new GridBagConstraints();
		// GridBagConstraints.clone also copies the insets object, so changing gbc2.insets below
		// leaves gbc untouched for the iSNS clone taken later.
		gbc2 = (GridBagConstraints)gbc.clone();


		// now add IP Address label and  field
		label = new JLabel(IP_ADDRESS_LABEL); 
		gbc2.gridx = 0;
		gbc2.gridwidth = 1;
		// gbc2 starts on row 1, so this increment puts IP Address on row 2. The next two
		// increments put Subnet Mask on row 3 and Gateway on row 4. The address fields span
		// columns 1 to 3.
		gbc2.gridy++;
		gbc2.insets.top = 5;
		gbc2.insets.bottom = 0;
		gbc2.insets.right = 1;
		gbc2.insets.left = leftSideInset;
		gbc2.weighty = .1;
		gbc2.weightx = .1;
		networkSettingsPanel.add(label, gbc2);
		gbc2.gridx = 1;
		gbc2.gridwidth = 3;
		gbc2.insets.left = 0;
		gbc2.insets.right = 0;
		gbc2.weightx = .0;
		networkSettingsPanel.add(m_IPAddressField, gbc2);

		// add subnet mask label and field
		label = new JLabel(SUBNET_MASK_LABEL); 
		gbc2.gridwidth = 1;
		gbc2.insets.top = 0;
		gbc2.insets.bottom = 0;
		gbc2.insets.right = 1;
		gbc2.insets.left = leftSideInset;
		gbc2.gridx = 0;
		gbc2.gridy++;
		gbc2.weightx = .1;
		networkSettingsPanel.add(label, gbc2);
		gbc2.gridx = 1;
			gbc2.gridwidth = 3;
			gbc2.insets.right = 0;
			gbc2.insets.left = 0;
			gbc2.weightx = .0;
		networkSettingsPanel.add(m_SubnetField, gbc2);

		// add interface gateway address label & field
		label = new JLabel(GATEWAY_ADDRESS_LABEL); 
		gbc2.gridwidth = 1;
		gbc2.insets.top = 0;
		gbc2.insets.bottom = 5;
		gbc2.insets.right = 1;
		gbc2.insets.left = leftSideInset;
		gbc2.gridx = 0;
		gbc2.gridy++;
		gbc2.weightx = .1;
		networkSettingsPanel.add(label, gbc2);

		gbc2.gridx = 1;
		gbc2.gridwidth = 3;
		gbc2.insets.left = 0;
		gbc2.insets.right = 0;
		gbc2.weightx = .0;
		networkSettingsPanel.add(m_GatewayField, gbc2);



		// add port status label and field
		label = new JLabel(PORT_STATUS_LABEL);
		gbc2.gridwidth = 1;
		gbc2.gridx = 4;
		// Jumps back to row 2 in column 4, so Port Status sits to the right of the IP Address
		// field instead of below the gateway.
		gbc2.gridy = 2;
		gbc2.gridheight = 1;
		gbc2.weighty = .1;
		gbc2.insets.left = leftMidInset;
		gbc2.insets.right = 2;
		gbc2.insets.top = 0;
		gbc2.insets.bottom = 0;
		gbc2.weightx = .1;
		networkSettingsPanel.add(label, gbc2);

		gbc2.gridx = 5;
		gbc2.insets.left = 0;
        gbc2.insets.right = rightSideInset;
		gbc2.weightx = .0;
		networkSettingsPanel.add(m_LinkStatusLabel, gbc2);		


			// add beacon status
		m_Beacon.setText(BEACON_LABEL);
		gbc2.gridx = 4;
		// Row 3 puts the beacon checkbox beside the subnet mask and spans columns 4 and 5.
		gbc2.gridy++;
		gbc2.gridheight = 1;
		gbc2.insets.left = leftMidInset;
		gbc2.insets.right = 0;
		gbc2.insets.top = 0;
		gbc2.insets.bottom = 0;
		gbc2.gridwidth = 2;
		gbc2.weightx = .1;
		networkSettingsPanel.add(m_Beacon, gbc2);

        // add programmed link rate label and field
        label = new JLabel(PGM_LINK_RATE_LABEL);
        gbc2.gridx = 0;
        // Row 6 follows the gateway on row 4. Row 5 holds no components, so GridBagLayout gives it
        // no height.
        gbc2.gridy = 6;
        gbc2.insets.left = leftSideInset;
        gbc2.insets.right = 1;
        gbc2.insets.top = 5;            
        gbc2.insets.bottom = 5;
        gbc2.weightx = .1;
        gbc2.weighty = .6;
        gbc2.gridwidth = 2;
        networkSettingsPanel.add(label, gbc2);

        
        gbc2.gridx = 2;
        gbc2.gridwidth = 2;
        gbc2.insets.left = 0;
        gbc2.insets.right = 0;
        gbc2.weightx = .1;
        // The size is taken while the combo is still empty, because setData adds its items later
        // in jbInit. GridBagLayout falls back to minimum sizes when space runs short.
        m_PrgmdLinkRate.setMinimumSize(m_PrgmdLinkRate.getPreferredSize());
        networkSettingsPanel.add(m_PrgmdLinkRate, gbc2);

        // add actual  link rate label and  field

        label = new JLabel(ACTUAL_LINK_RATE_LABEL);
        gbc2.gridx = 4;
        gbc2.insets.left = leftMidInset;
		gbc2.insets.right = 2;
		gbc2.insets.bottom = 0;
        gbc2.weightx = .1;
        networkSettingsPanel.add(label, gbc2);
        
        gbc2.gridx = 5;
        gbc2.insets.left = 0;
        // The right inset is 2 × 10 = 20 pixels. Weight 0.8 on column 5 gives that column most of
        // any extra width in this subpanel.
        gbc2.insets.right = 2*rightSideInset;
        gbc2.weightx = .8;
        networkSettingsPanel.add(m_ActualLinkRate, gbc2);

		// The minimum is pinned to the current preferred size, so GridBagLayout in the outer
		// layout cannot shrink this subpanel below its natural size.
		networkSettingsPanel.setMinimumSize(networkSettingsPanel.getPreferredSize());

        // now make iSNS Settings sub panel
        TitledBorder settingsTitle6 = new TitledBorder(
				BridgeConstants.getString("iSCSI_Port_iSNS_Settings", "iSNS Automatic Target Discovery"));	
        // Add some extra space:
        EmptyBorder spaceBorder6 = new EmptyBorder(5, 5, 5, 5);

        // Combine the title with the spacing
        CompoundBorder settingsBorder6 = new CompoundBorder(settingsTitle6,
                spaceBorder6);

        final JPanel isnsSettingsPanel =  new JPanel();
        isnsSettingsPanel.setLayout(gridBagLayout2);
        isnsSettingsPanel.setBorder(settingsBorder6);
		panel.add(isnsSettingsPanel,BorderLayout.SOUTH);

		GridBagConstraints gbc3 = new GridBagConstraints();
        // This clone also starts from gbc's row 1. The first increment below gives row 2, and the
        // second, before the checkbox, gives row 3. The first block of settings is overwritten
        // before anything is added.
        gbc3 = (GridBagConstraints)gbc.clone();

        gbc3.gridx = 0;
        gbc3.gridy++;
        gbc3.weighty = .1;
        gbc3.insets.top = 5;
        gbc3.insets.left = leftSideInset;
        gbc3.insets.right = rightSideInset;
        gbc3.insets.bottom = 0;
        gbc3.gridheight = 1;
        gbc3.gridwidth = 4;
        gbc3.weightx = .1;
        gbc3.weighty = .1;
        gbc3.gridwidth = 1;
        gbc3.gridheight = 1;
        
        gbc3.gridx = 0;
        gbc3.gridy++;
        gbc3.insets.top = 5;
        gbc3.insets.bottom = 5;
        gbc3.insets.right = 0;
        gbc3.insets.left = leftSideInset;
        gbc3.weightx = .1;
        m_IsnsEnabledCheckBox.setText(ISNS_ENABLE_LABEL);
        isnsSettingsPanel.add(m_IsnsEnabledCheckBox, gbc3);

        // add iSNS server address label & field
        label = new JLabel(ISNS_SVR_ADDR_LABEL); 
        
        gbc3.gridwidth = 2;
        gbc3.insets.right = 1;
        gbc3.insets.left = 0;
        gbc3.gridx = 1;
        gbc3.weightx = .1;
        isnsSettingsPanel.add(label, gbc3);

        // The iSNS row runs as follows: checkbox in column 0, address label in columns 1 and 2,
        // address field in columns 3 to 5, port label in column 6 and port field in column 7.
        gbc3.gridx = 3;
        gbc3.gridwidth = 3;
        gbc3.insets.left = 0;
        gbc3.insets.right = 20;
        gbc3.anchor = GridBagConstraints.NORTHWEST;
        gbc3.weightx = .0;
        isnsSettingsPanel.add(m_IsnsSvrIpAddr, gbc3);

        // add iSNS server port label & field
        label = new JLabel(ISNS_SVR_PORT_LABEL);
        gbc3.gridx = 6;
        gbc3.gridwidth = 1;
        gbc3.insets.right = 1;
        isnsSettingsPanel.add(label, gbc3);

        gbc3.gridx = 7;
        gbc3.insets.right = rightSideInset;
        isnsSettingsPanel.add(m_IsnsSvrPortAddr, gbc3);

        // This checkbox listener drives setIsnsFieldsOn. Only the three network address fields
        // below get a text entry listener; the iSNS server address field does not.
        m_IsnsEnabledCheckBox.addActionListener(this);
        //add listener for text entry to the field
        m_IPAddressField.addTextEntryListener(this);
        m_SubnetField.addTextEntryListener(this);
        m_GatewayField.addTextEntryListener(this);

		// fix panel size to its current preferred size
        panel.setMinimumSize(panel.getPreferredSize());
		panel.setPreferredSize(panel.getPreferredSize());
		panel.setRequestFocusEnabled(true); // set focus on the Management panel

		return panel;
	}
    
    /**
     * Handles both the iSNS checkbox and the two DHCP radio buttons. Choosing the DHCP button does
     * nothing here.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == m_IsnsEnabledCheckBox) {
            if (m_IsnsEnabledCheckBox.isSelected())
                setIsnsFieldsOn(true);
            else
                setIsnsFieldsOn(false);

        } else if (src == m_DhcpDisableButton) {
            // if the subnet mask is 0s then set a default value for the mask
            if (m_SubnetField.getAddress(null).getDottedIPAddress().equals("0.0.0.0")) {
                IPAddr newMask = new IPAddr();
                newMask.setAddress(DEFAULT_NET_MASK);
                m_SubnetField.setAddress(newMask);
            }
        }
    }
    
    /**
     * Enabling and disabling must change the address field and the port field together. The
     * address field swaps its border through setIPBorder, while the port field uses the plain
     * setBorder.
     */
    private void setIsnsFieldsOn(boolean enable) {
        if (enable) {
            //turn on ISNS discovery fields and put back in borders
            m_IsnsSvrIpAddr.setEditable(true);
            m_IsnsSvrIpAddr.setIPBorder(m_IP_Addr_Border);
            m_IsnsSvrPortAddr.setEditable(true);
            m_IsnsSvrPortAddr.setBorder(m_IP_Addr_Border);
        }
        else {
            //turn off ISNS discovery fields and take out borders
            m_IsnsSvrIpAddr.setEditable(false);
            m_IsnsSvrIpAddr.setIPBorder(m_IP_Addr_No_Border);
            m_IsnsSvrPortAddr.setEditable(false);
            m_IsnsSvrPortAddr.setBorder(m_IP_Addr_No_Border);
        }
    }
    
    /**
     * This just calls setData. It is public, so outside code can reapply the port model to the
     * widgets.
     */
    public void updateInformation() {
        setData(m_IscsiPort);
    }
    
    void adapterNameField_keyReleased(KeyEvent e) {
    }

    /**
     * Get name of registered component.
     * 
     * @param key
     *            the name of the controller.
     */
    public String getComponentName(String key) {
        // The panel keeps no component registry, so this returns null for every key, and
        // setComponentName below ignores its arguments.
        return null;
    }

    /**
     * Register this component.
     * 
     * @param key
     *            the name of the controller.
     * @param value
     *            the name for the controller.
     */
    public void setComponentName(String key, String value) {
    }


    /**
     * Method invoked when validation error occurs.
     * 
     * @param e
     *            the error event.
     */
    public void invalidEntry(TextEntryEvent e) {
        // Passes the rejected text on to the shared tree-control instance, which shows the error
        // message; the field itself is left as it is.
        BridgeTreeControl.instance().showIPEntryError(e.getEntry());
    }

    /**
     * Handles the replies to the two requests posted by the save handler. Each reply clears its
     * own pending flag, records a good sequence number on the bridge, and only the reply that
     * finds the other flag cleared updates the port model from the request it carried and shows
     * the result.
     */
    public void response(Com com) {
        // Two conditions abort before the switch: a status that isGoodStatus rejects, and a
        // missing output object. If the code is zero, the output is present and the status is
        // still rejected, nothing is logged.
        if (!qbrpcUtils.isGoodStatus(com.getErrorCode())
                || (com.getOutputObject() == null)) {
            // A non-zero error code and a missing output can both hold, so the log and the call to
            // cancelBasicBridgeChanges can happen twice for one reply.
            if (com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  "
                        + com.getErrorCode() + ".");
                // restore states of basic port information
                cancelBasicBridgeChanges();
            }
            if (com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned."); 
                // restore states of basic port information
                cancelBasicBridgeChanges();
            }
            return;
        }

        // The cases match the request codes posted by the save handler: 10 for the port parameters
        // and 14 for the iSNS settings.
        switch (com.getRequest()) {
        case 10: {
            // iSCSI port parameters set
            pqapiStatus_t response = (pqapiStatus_t) com.getOutputObject();
            final QAPI_ISCSI_PARAMS portRequest = (QAPI_ISCSI_PARAMS) com.getInputObject();

            // The flag is cleared before the check below, so when this reply arrives after the
            // iSNS reply, neither flag is still set and processing continues.
            m_bBasicChanged = false;

            Trace.traceAt(Trace.LEVEL_WARN, 
                    "Set bridge iSCSI Port Settings from Bridge:  " + m_Bridge.getBridgeName() + "\n" 
                    +"Port #: " + m_IscsiPort.getPortNumber() + ", IP=" + m_IscsiPort.getIpAddr() + ".\n"
                    + "response.value.acStatus:" + response.value.acStatus + "\n"
                    + "response.value.iStatus:" + response.value.iStatus + "\n"
                    + "response.value.iSequenceNumber:" + response.value.iSequenceNumber + "\n"
                    + "response.value.iValidSize:" + response.value.iValidSize);

            // Only a good status replaces the bridge's sequence number. The reboot request below
            // then reads that updated value.
            if (qbrpcUtils.isGoodStatus(response.value.iStatus))
                m_Bridge.setBridgeSeqNumber(response.value.iSequenceNumber);

            if (m_bBasicChanged || m_bSNSChanged) {
                // still need to wait for response from other COM call
                break;
            }

            // The port model is updated from the request this panel sent, not from data returned
            // by the bridge, and only after the status is good.
            if (qbrpcUtils.isGoodStatus(response.value.iStatus)) {
                // update port data
                IPAddr address = new IPAddr();
                address.setAddress(FormatUtils.charArray2ShortArray(portRequest.acIpAddr));
                m_IscsiPort.setIpAddr(address);
                address.setAddress(FormatUtils.charArray2ShortArray(portRequest.acGatewayIpAddr));
                m_IscsiPort.setGatewayIpAddr(address);
                address.setAddress(FormatUtils.charArray2ShortArray(portRequest.acSubNetMask));
                m_IscsiPort.setSubNetMask(address);

                m_IscsiPort.setIscsiName(new String(portRequest.acIscsiBaseName));
                // The combo box's selected index was sent as the rate code, so storing it back
                // keeps the model's value in line with what setData will select.
                m_IscsiPort.setPrgmdLinkRate(portRequest.iPrgmdLinkRate);

                // This dialog is shown directly rather than through invokeLater, so it blocks this
                // method until the user answers. A reboot request is posted only for YES; NO or
                // closing the dialog posts nothing.
                if (qbrpcUtils.needReboot(response.value.iStatus)) {
                    // say successful, determine whether to reboot the adapter
                        int res = JOptionPane.showOptionDialog(MainFrame.instance(),
                                BridgeConstants.getString("update_success_iscsi"),
                                BridgeConstants.getString("update_success_title"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                null,
                                null // no default.
                        );
                        if (res == JOptionPane.YES_OPTION) {
                            // reboot the bridge
                            QAPI_SECURITY_UPDATE rebootRequest = new QAPI_SECURITY_UPDATE();
                            rebootRequest.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
                            // The reboot request reuses the password from the original request's
                            // header and copies all of its characters.
                            System.arraycopy(portRequest.sHeader.acPassWord, 0, rebootRequest.sHeader.acPassWord, 0, portRequest.sHeader.acPassWord.length);
                            Com rebootCom = new Com(m_Bridge, 40, 2, rebootRequest);
                            m_Bridge.getCOM().postRequest(rebootCom);
                        }
                         
                } else {
                    // The message dialog is queued onto the Swing event thread, and response
                    // returns without waiting for the user to close it.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                    BridgeConstants.getString("iscsi_settings_save_complete"),
                                    BridgeConstants.getString("iSCSI_Port_Settings"), JOptionPane.INFORMATION_MESSAGE);
                        }
                    });
                }
            } else if (response.value.iStatus == 13) {
                // invalid password
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                BridgeConstants.getString("iscsi_fail_invalid_pwd"),
                                BridgeConstants.getString("iSCSI_Port_Settings"), JOptionPane.ERROR_MESSAGE);
                    }
                });
            } else if (response.value.iStatus == 8) {
                // invalid sequence number
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                BridgeConstants.getString("iscsi_fail_invalid_seq"),
                                BridgeConstants.getString("iSCSI_Port_Settings"), JOptionPane.ERROR_MESSAGE);
                    }
                });
            }
            else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                BridgeConstants.getString("Unable_to_save_iscsi_"),
                                BridgeConstants.getString("iSCSI_Port_Settings"), JOptionPane.ERROR_MESSAGE);
                    }
                });
            }

            break;
        }
        // Mirrors case 10 for the iSNS request: it clears its own flag, stores a good sequence
        // number, waits for the other reply and applies the request to the port's iSNS
        // configuration.
        case 14: {
            // iSNS parameters set
            pqapiStatus_t response = (pqapiStatus_t) com.getOutputObject();
            final QAPI_ISNS_PARAMS iSNSRequest = (QAPI_ISNS_PARAMS) com.getInputObject();

            m_bSNSChanged = false;

            Trace.traceAt(Trace.LEVEL_WARN, 
                    "Set bridge iSCSI Port ISNS Settings from Bridge:  " + m_Bridge.getBridgeName() + "\n" 
                    +"Port #: " + m_IscsiPort.getPortNumber() + ", IP=" + m_IscsiPort.getIpAddr() + ".\n"
                    + "response.value.acStatus:" + response.value.acStatus + "\n"
                    + "response.value.iStatus:" + response.value.iStatus + "\n"
                    + "response.value.iSequenceNumber:" + response.value.iSequenceNumber + "\n"
                    + "response.value.iValidSize:" + response.value.iValidSize);

            if (qbrpcUtils.isGoodStatus(response.value.iStatus))
                m_Bridge.setBridgeSeqNumber(response.value.iSequenceNumber);
            
            if (m_bBasicChanged || m_bSNSChanged) {
                // still need to wait for response from other COM call
                break;
            }

            // This calls getIsnsConfig on the port three times, so the port needs an iSNS
            // configuration when this branch runs.
            if (qbrpcUtils.isGoodStatus(response.value.iStatus)) {
                // update port data
                m_IscsiPort.getIsnsConfig().setEnableiSNSDiscoveryFlag(iSNSRequest.iSnsEnabled);
                m_IscsiPort.getIsnsConfig().setServerIPAddress(FormatUtils.charArray2ShortArray(iSNSRequest.acIsnsIpAddr), 4);
                m_IscsiPort.getIsnsConfig().setPortNumber(iSNSRequest.iPortNumber);

                if (qbrpcUtils.needReboot(response.value.iStatus)) {
                    // say successful, determine whether to reboot the adapter
                        int res = JOptionPane.showOptionDialog(MainFrame.instance(),
                                BridgeConstants.getString("update_success_iscsi"),
                                BridgeConstants.getString("update_success_title"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                null,
                                null // no default.
                        );
                        if (res == JOptionPane.YES_OPTION) {
                            // reboot the bridge
                            QAPI_SECURITY_UPDATE rebootRequest = new QAPI_SECURITY_UPDATE();
                            rebootRequest.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
                            System.arraycopy(iSNSRequest.sHeader.acPassWord, 0, rebootRequest.sHeader.acPassWord, 0, iSNSRequest.sHeader.acPassWord.length);
                            Com rebootCom = new Com(m_Bridge, 40, 2, rebootRequest);
                            m_Bridge.getCOM().postRequest(rebootCom);
                        }
                         
                } else {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                    BridgeConstants.getString("iscsi_settings_save_complete"),
                                    BridgeConstants.getString("iSCSI_Port_Settings"), JOptionPane.INFORMATION_MESSAGE);
                        }
                    });
                }
            } else if (response.value.iStatus == 13) {
                // invalid password
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                BridgeConstants.getString("iscsi_fail_invalid_pwd"),
                                BridgeConstants.getString("iSCSI_Port_Settings"), JOptionPane.ERROR_MESSAGE);
                    }
                });
            } else if (response.value.iStatus == 8) {
                // invalid sequence number
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                BridgeConstants.getString("iscsi_fail_invalid_seq"),
                                BridgeConstants.getString("iSCSI_Port_Settings"), JOptionPane.ERROR_MESSAGE);
                    }
                });
            }
            else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                BridgeConstants.getString("Unable_to_save_iscsi_"),
                                BridgeConstants.getString("iSCSI_Port_Settings"), JOptionPane.ERROR_MESSAGE);
                    }
                });
            }

            break;
        }
        // Replies with any other request code are only logged, and both pending flags stay as they
        // are.
        default: {
            Trace.warn("Unhandled Com Response in iscsiPortInfoPanel!");
            break;
        }
        }
    }

    /**
     * Only re-validates this panel's layout through Container.validate; the field contents are
     * left as they are.
     */
    void cancelBasicBridgeChanges() {
        this.validate();
    }

    /**
     * Saving asks for confirmation first and then for the password. It sends the port parameters
     * and the iSNS settings as two separate requests, whose replies reach response(Com). Nothing
     * is sent when the confirmation dialog's shouldContinue returns false.
     */
    void m_SavejButton_actionPerformed(ActionEvent e) {
        QAPI_ISCSI_PARAMS portData = new QAPI_ISCSI_PARAMS();

        boolean bChanged = false;
        boolean bContinue = false;

        PortChangeConfirmDialog dlg = new PortChangeConfirmDialog(MainFrame.instance(),
                new StringBuffer().append("Port Settings Change - ")
                        .append(m_Bridge.getBridgeName()).toString(),
                true, m_Bridge);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

        // The answer is read right after setVisible returns and before dispose, while the dialog
        // object is still in use.
        bContinue = dlg.shouldContinue();
        dlg.dispose();

        if (bContinue) {
            // save bridge information.

            // execute COM calls to update basic information
            int currentSequenceNum = m_Bridge.getBridgeSeqNumber();


            // update Iscsi Port settings structure

            // set the iSCSI base name
            portData.acIscsiBaseName = FormatUtils.string2CharArray(m_IscsiName.getText().trim(), portData.acIscsiBaseName.length);
            
            // set the ip addr
            char[] ipCharArray = FormatUtils.shortArray2CharArray(m_IPAddressField.getAddress(),
                    portData.acIpAddr.length);
            // The copy always takes the full length of the destination array, so
            // shortArray2CharArray must return at least that many characters. The mask and gateway
            // copies below follow the same rule.
            System.arraycopy(ipCharArray, 0, portData.acIpAddr, 0, portData.acIpAddr.length);

            // Set Subnet Mask
            char[] subCharArray = FormatUtils.shortArray2CharArray(m_SubnetField.getAddress(),
                    portData.acSubNetMask.length);
            System.arraycopy(subCharArray, 0, portData.acSubNetMask, 0, portData.acSubNetMask.length);

            // set the Gateway Address
            char[] gateCharArray = FormatUtils.shortArray2CharArray(m_GatewayField.getAddress(),
                    portData.acGatewayIpAddr.length);
            System.arraycopy(gateCharArray, 0, portData.acGatewayIpAddr, 0, portData.acGatewayIpAddr.length);
            
            // set the Programmed Link Rate
            portData.iPrgmdLinkRate = m_PrgmdLinkRate.getSelectedIndex();

            // set the Port Number
            portData.iPortNumber = m_IscsiPort.getPortNumber();


            // Set Password/Sequence Number information
            portData.sHeader.iSequenceNumber = currentSequenceNum++;
            // Post-increment gives the port request the bridge's current sequence number and the
            // iSNS request the next one; for example 7 and 8. The password dialog receives the
            // port request's header, and the iSNS header later copies its acPassWord from it.
            BridgePasswordDialog passwordDlg = new BridgePasswordDialog(MainFrame.instance(),
                    BridgeConstants.getString("secure_check_title"),
                    true,
                    portData.sHeader);
            passwordDlg.setLocationRelativeTo(this);
            passwordDlg.setVisible(true);

            // The flag is set before posting, so it is already true whenever the reply is handled,
            // whichever reply comes first.
            m_bBasicChanged = true;
            // This panel is the first argument here, unlike the beacon and reboot requests, which
            // pass m_Bridge.
            Com basicCom = new Com(this, 10, 2,  portData);

            // send the displayed values to the bridge
            m_Bridge.getCOM().postRequest(basicCom);

            // build the structure for iSNS Settings
            QAPI_ISNS_PARAMS iSNSConfig = new QAPI_ISNS_PARAMS();

            // Set the iSNS IP Address
            char[] ipiSNSCharArray = FormatUtils.shortArray2CharArray(m_IsnsSvrIpAddr.getAddress(),
                    portData.acIpAddr.length);
            // The converted address is sized by portData.acIpAddr.length, and the copy then takes
            // acIsnsIpAddr.length elements from it.
            System.arraycopy(ipiSNSCharArray, 0, iSNSConfig.acIsnsIpAddr, 0, iSNSConfig.acIsnsIpAddr.length);

            // Set the iSNS Port Addr
            iSNSConfig.iPortNumber = m_IsnsSvrPortAddr.getValue();
            
            // set the iSCSI Port Number
            iSNSConfig.iIscsiPortNo = m_IscsiPort.getPortNumber();

            // Enable or disable iSNS
            iSNSConfig.iSnsEnabled = (m_IsnsEnabledCheckBox.isSelected()==true ? 0xffffffff: 0x0);

            // set the sequence number
            iSNSConfig.sHeader.iSequenceNumber = currentSequenceNum++;

            // make sure iSNS is using same password as Basic Password
            System.arraycopy(portData.sHeader.acPassWord, 0, iSNSConfig.sHeader.acPassWord, 0, portData.sHeader.acPassWord.length);

            // Set before posting for the same reason as m_bBasicChanged: response(Com) must see
            // both requests as pending until each reply clears its own flag.
            m_bSNSChanged = true;
            Com snsCom = new Com(this, 14, 2,  iSNSConfig);

            // send the displayed values to the bridge
            m_Bridge.getCOM().postRequest(snsCom);

        }
    }

    /**
     * Posts a beacon request for this port alone, with the checkbox state encoded as the character
     * value 1 for on and 0 for off. These are not the digit characters '1' and '0'.
     */
    void m_Beacon_actionPerformed(ActionEvent e) {
        int iControl = 0;
        if (m_Beacon.isSelected()) 
        {
            iControl = 1;
        }
        QAPI_BEACON_CONTROL beaconControl = new QAPI_BEACON_CONTROL();
        
        // leave all other port beacons unchanged
        for(int i = 0; i < 2; i++)
        { 
        	// Both loops fill indices 0 and 1 with 'd'. The existing comment above says this
        	// leaves the other ports' beacons unchanged, and it is overwritten for this port
        	// below.
        	beaconControl.acFcBeaconEnable[i] = 'd';
        }         

        for(int i = 0; i < 2; i++)
        {
        	beaconControl.acIsBeaconEnable[i] = 'd';
        }        
        beaconControl.iBridgeBeaconEnable = 100;

       
        // The port number is used directly as an array index. For port 1 switched on, the array
        // becomes {'d', (char) 1}.
        beaconControl.acIsBeaconEnable[m_IscsiPort.getPortNumber()] = (char)iControl;

        // The port is attached as the context object, and m_Bridge, not this panel, is passed as
        // the first argument, as with the reboot request.
        Com beaconCom = new Com(m_Bridge, 34, 1,  beaconControl, 3);
        beaconCom.setContextObject(m_IscsiPort);

        // send the displayed values to the bridge
        m_Bridge.getCOM().postRequest(beaconCom);
    }    
}

/**
 * Forwards Save button clicks to the panel's package-private save handler; it keeps a reference to
 * the panel for that call.
 */
class IscsiPortInfoPanel_m_SavejButton_actionAdapter implements java.awt.event.ActionListener {
	IscsiPortInfoPanel adaptee;

	IscsiPortInfoPanel_m_SavejButton_actionAdapter(IscsiPortInfoPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.m_SavejButton_actionPerformed(e);
	}
}

/**
 * Forwards beacon checkbox actions to m_Beacon_actionPerformed. The panel registers it in jbInit
 * after createMgmtPanel has set the checkbox text.
 */
class IscsiPortInfoPanel_m_Beacon_actionAdapter implements java.awt.event.ActionListener {
	IscsiPortInfoPanel adaptee;

	IscsiPortInfoPanel_m_Beacon_actionAdapter(IscsiPortInfoPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.m_Beacon_actionPerformed(e);
	}
}
