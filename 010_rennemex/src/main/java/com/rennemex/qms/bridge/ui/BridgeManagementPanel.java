/*
 * Shows and edits one bridge's management network settings in a Swing panel: a DHCP or static
 * address choice, IP address, subnet mask and gateway, plus the MAC address and link state as
 * read-only text. The constructor builds the form through jbInit and createMgmtPanel, then setData
 * copies values from the Bridge into the widgets. Save and Restore Defaults each build a request
 * object, let a password dialog fill its header, stamp it with the bridge's stored sequence number
 * and post a Com with this panel as the first argument. Replies come back through response, which
 * switches on the request code, stores the returned sequence number and queues result dialogs on
 * the Swing event thread. Restore Defaults also clears saved configuration properties before it
 * sends its request.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgePort;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.BridgeTreeControl;
import com.rennemex.qms.bridge.FCBridgeTarget;
import com.rennemex.qms.bridge.IPAddr;
import com.rennemex.qms.bridge.IscsiTarget;
import com.rennemex.qms.bridge.rpc.QAPI_FACTORY_DEFAULTS;
import com.rennemex.qms.bridge.rpc.QAPI_MANAGEMENT_INTERFACE_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_SECURITY_UPDATE;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.bridge.rpc.qbrpcUtils;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.ui.ConfigWizardUtilities;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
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
 * Acts as the ActionListener for the two DHCP radio buttons, as the TextEntryListener for the
 * three address fields, and as the ComResponse for the Com requests it posts itself.
 */
public class BridgeManagementPanel extends JPanel implements ComResponse, ActionListener, TextEntryListener {
    
    private final static String DHCP_OPTION = "iscsi.option.dhcp.enable";
    /**
     * Mask that actionPerformed writes into the subnet field when the user switches to a static
     * address and the field reads 0.0.0.0. The field is public and not final, so any class can
     * replace it.
     */
    public static String DEFAULT_NET_MASK = "255.255.255.0";
    
    /**
     * Each label text is looked up in BridgeConstants by key, with the English text passed as a
     * second argument.
     */
    private static final String MAC_ADDRESS_LABEL = BridgeConstants.getString("label.mac_addr","MAC Address:");
    private static final String DHCP_LABEL = BridgeConstants.getString("label.dhcp","Obtain an IP address automatically (DHCP)");
    private static final String NON_DHCP_LABEL = BridgeConstants.getString("label.non_dhcp","Use the following IP address:");
    private static final String IP_ADDRESS_LABEL = BridgeConstants.getString("label.ip_addr","IP Address:");
    private static final String SUBNET_MASK_LABEL = BridgeConstants.getString("label.subnetmask","Subnet Mask:");
    private static final String GATEWAY_ADDRESS_LABEL = BridgeConstants.getString("label.gateway","Gateway:");
    private static final String LINK_STATUS_LABEL = BridgeConstants.getString("label.link_status","Link Status:");
    
    ConfigWizardUtilities utilities;
    
    private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
    private BorderLayout m_UpLayout = new BorderLayout(0, 15);
    
    /**
     * Every value that setData shows comes from this bridge. Its Com queue carries the save and
     * restore requests, and its sequence number is copied into each request header.
     */
    private Bridge m_Bridge; // associates this object with one Bridge/parent node
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel mainjPanel = new JPanel();
    JPanel mgmtPanel = null;
    JPanel graphicjPanel = new JPanel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridLayout mainGridLayout = new GridLayout(2, 1);
    JLabel m_ImageLabel = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Only jbInit reads this flag, and jbInit runs inside the constructor after the field has been
     * set to false, so the image panel is not added by the code here.
     */
    boolean m_bCreate = false;
    
    
    /**
     * Both labels get their text only in setData; nothing in the panel edits them.
     */
    private JLabel m_MACAddressLabel = new JLabel();
    private JLabel m_LinkStatusLabel = new JLabel();
    private JButton m_FWUpdateButton = new JButton();
    private JButton m_ResetDefaultsButton = new JButton();
    
    /**
     * The three address fields are editable only while the static option is selected.
     * setIPFieldsOn switches editability and border together.
     */
    private IPField m_IPAddressField = new IPField();
    private IPField m_SubnetField = new IPField();
    private IPField m_GatewayField = new IPField();
    /**
     * createMgmtPanel replaces both of these with labelled buttons that share a ButtonGroup. Only
     * the replacement buttons are shown and have this panel as their listener.
     */
    private JRadioButton m_DhcpEnableButton = new JRadioButton();
    private JRadioButton m_DhcpDisableButton = new JRadioButton();
    private ButtonGroup m_DhcpGroup;
    
    private JPanel m_DHCPPanel;
    
    /**
     * The border is taken from a new JTextField so that editable address fields look like ordinary
     * text boxes. The empty border below makes locked fields read as plain text.
     */
    private Border m_IP_Addr_Border = new JTextField().getBorder();
    private Border m_IP_Addr_No_Border = new EmptyBorder(0, 0, 0, 0);
    BorderLayout borderLayout3 = new BorderLayout();
    JButton m_SavejButton = new JButton();
    JPanel m_ButtonjPanel = new JPanel();
    JButton m_RebootjButton = new JButton();
    
    /**
     * Builds the widgets and fills them from the bridge in one step. If jbInit throws, the stack
     * trace is printed and the constructor still returns normally.
     */
    public BridgeManagementPanel(Bridge bridge) {
        Trace.traceAt(Trace.LEVEL_MEM, "in BridgeInfoTabPanel");
        m_Bridge = bridge;

        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        Trace.traceAt(Trace.LEVEL_MEM, "out BridgeInfoTabPanel created");
    }
    
    /**
     * Clears the references held by this panel when it is finalized.
     */
    protected void finalize()
            throws java.lang.Throwable {
        Trace.traceAt(Trace.LEVEL_MEM, "in PortInfoTabPanel.finalize()");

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

        super.finalize(); // call parent destructor

        Trace.traceAt(Trace.LEVEL_MEM, "out PortInfoTabPanel.finalize()");
    }
    
    /**
     * Puts the management grid in the centre of mainjPanel and the Save row below it, wires the
     * buttons, and then loads the bridge's values. updateInformation has to run last, because
     * setData works on the radio buttons and fields that createMgmtPanel creates.
     */
    private void jbInit()
            throws Exception {

        // setup panel layout and empty border
        setLayout(borderLayout1);
        EmptyBorder mainBorder = new EmptyBorder(5, 5, 5, 5);
        
        graphicjPanel.setLayout(borderLayout2);
        mainjPanel.setLayout(borderLayout3);
        m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);
        
        // The background colour and image location come from skin settings. A missing or empty
        // location falls back to BorderLayout.CENTER, which matters only when m_bCreate adds the
        // image panel.
        Color color = SkinConstants.getColor("adapter.background.color", SkinConstants.DEFAULT_COLOR);
        String location = SkinConstants.getString("adapter.app.image.location");
        System.out.println("Got Location:  " + location + ".");
        if (location == null || location.equalsIgnoreCase(""))
            location = BorderLayout.CENTER;
        
        m_ImageLabel.setBackground(color);
        graphicjPanel.setBackground(color);
        
        // createMgmtPanel also replaces the DHCP radio buttons, so it must run before any code
        // that selects them.
        this.mgmtPanel = createMgmtPanel();
        this.mainjPanel.add(mgmtPanel,BorderLayout.CENTER);
        
        // Text and listeners are set here, after createMgmtPanel has already placed these buttons
        // in its grid. A Swing component picks up text changes made after it has been added.
        m_FWUpdateButton.setText(BridgeConstants.getString("FW_Load"));
        m_FWUpdateButton.addActionListener(new BridgeManagementPanel_m_FWUpdateButton_actionAdapter(this));
        m_ResetDefaultsButton.setText(BridgeConstants.getString("RestoreDefaults"));
        m_ResetDefaultsButton.addActionListener(new BridgeManagementPanel_m_ResetDefaultsButton_actionAdapter(this));
        this.m_SavejButton.setToolTipText("");
        this.m_SavejButton.setText("Save");
        this.m_SavejButton.addActionListener(new BridgeManagementPanel_m_SavejButton_actionAdapter(this));
        // Reboot is handled by a new RebootBridgeAction that is built without any reference to
        // this panel or its bridge.
        this.m_RebootjButton.setText("Reboot");
        this.m_RebootjButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                (new RebootBridgeAction()).performReboot();
            }
        });
        
        // Only Save sits in the bottom button row. The firmware, restore and reboot buttons live
        // inside the management grid.
        this.mainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
        this.m_ButtonjPanel.add(this.m_SavejButton, null);
        this.add(mainjPanel,BorderLayout.CENTER);
        
        mgmtPanel.setRequestFocusEnabled(true);
        
        // This adds the skin image below the form, at the location read from the skin, only when
        // m_bCreate is true.
        if (m_bCreate) {
            graphicjPanel.add(m_ImageLabel, location);
            add(graphicjPanel, BorderLayout.SOUTH);
        }

        // Update the information in this panel
        updateInformation();
    }
    
    /**
     * updates the applicable UI data fields with information from the Bridge.
     */
    private void setData(Bridge thisBridge) {
        // The DHCP choice is applied first and the addresses after it. The address fields are
        // filled even when DHCP is on; they are simply locked.
        boolean dhcpOn = thisBridge.isDhcpEnabled();
        m_DhcpEnableButton.setSelected(dhcpOn);
        m_DhcpDisableButton.setSelected(!dhcpOn);
        setIPFieldsOn(!dhcpOn);
        m_IPAddressField.setAddress(thisBridge.getIPAddress());
        m_SubnetField.setAddress(thisBridge.getSubNetMask());
        m_GatewayField.setAddress(thisBridge.getGateway());
        String linkStatusValue;
        // A link status of 1 shows Link Up. Any other value, such as 0 or 2, shows Link Down.
        if (thisBridge.getLinkStatus() == 1)
            linkStatusValue = "Link Up";
        else
            linkStatusValue = "Link Down";
        m_LinkStatusLabel.setText(linkStatusValue);
        m_MACAddressLabel.setText(thisBridge.getMacAddress().toString());
    }

    
    /**
     * Lays out a GridBag form with two full-width radio rows, then label and value pairs in
     * columns 0 and 1, then the action buttons. One GridBagConstraints object is reused and
     * changed between adds. GridBagLayout keeps its own copy for each component, so each component
     * keeps the settings that were current when it was added.
     */
    private JPanel createMgmtPanel()
    {
        TitledBorder settingsTitle =
            new TitledBorder(BridgeConstants.getString("Management_Information"));

        EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);

        CompoundBorder settingsBorder =
            new CompoundBorder(settingsTitle, spaceBorder);

        // The layout given to the constructor is replaced at once by the shared gridBagLayout2
        // field.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setLayout(gridBagLayout2);
        panel.setBorder(settingsBorder);

        m_DhcpEnableButton.setEnabled(true);
        m_DhcpDisableButton.setEnabled(false);
        // This 50-pixel right inset is applied to every component in the value column.
        int rightValueInset = 50;
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.top = 2;
        gbc.insets.left = 5;

        // A gridwidth of 3 lets each radio button span the label and value columns.
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;

        gbc.weighty = 0.1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        // The new buttons carry the localised labels. Adding both to one ButtonGroup makes them
        // mutually exclusive, and actionPerformed reacts to each one.
        m_DhcpEnableButton = new JRadioButton(DHCP_LABEL);
        m_DhcpDisableButton = new JRadioButton(NON_DHCP_LABEL);
        m_DhcpGroup = new ButtonGroup();
        m_DhcpGroup.add(m_DhcpEnableButton);
        m_DhcpGroup.add(m_DhcpDisableButton);
        m_DhcpEnableButton.addActionListener(this);
        m_DhcpDisableButton.addActionListener(this);
        panel.add(m_DhcpEnableButton, gbc);
        gbc.gridy++;
        panel.add(m_DhcpDisableButton, gbc);
        // gridy is raised here and again before the IP row. Rows 0 and 1 hold the radio buttons,
        // row 2 stays empty, and the IP address sits on row 3.
        gbc.gridy++;

        JLabel label = new JLabel(IP_ADDRESS_LABEL);

        gbc.gridwidth = 1;
        gbc.gridy++;

        // Labels get a 15-pixel left inset and weightx 0.1, so they sit indented under the radio
        // buttons and take the spare width. Value components use weightx 0.0.
        gbc.insets.left = 15;
        gbc.weightx = 0.1;
        panel.add(label, gbc);

        gbc.gridx = 1;

        gbc.insets.left = 0;
        gbc.insets.right = rightValueInset;
        gbc.weightx = 0.0;
        panel.add(m_IPAddressField, gbc);

        label = new JLabel(SUBNET_MASK_LABEL);
        gbc.insets.right = 0;
        gbc.insets.left = 15;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.1;
        panel.add(label, gbc);

        gbc.gridx = 1;

        gbc.insets.left = 0;
        gbc.insets.right = rightValueInset;
        gbc.weightx = 0.0;
        panel.add(m_SubnetField, gbc);
        
        label = new JLabel(GATEWAY_ADDRESS_LABEL);

        gbc.gridx = 0;
        gbc.gridy++;
        
        gbc.insets.left = 15;
        gbc.insets.right = 0;
        // The gateway label keeps a bottom inset of 5, but its field gets 35. That opens a gap
        // between the editable addresses and the read-only MAC and link rows.
        gbc.insets.bottom = 5;
        gbc.weightx = 0.1;
        panel.add(label, gbc);

        gbc.gridx = 1;
       
        gbc.insets.left = 0;
        gbc.insets.right = rightValueInset;
        gbc.insets.bottom = 35;
        gbc.weightx = 0.0;
        panel.add(m_GatewayField, gbc);
        
        label = new JLabel(MAC_ADDRESS_LABEL);

        gbc.gridx = 0;
        gbc.gridy++;
        // weighty rises from 0.1 to 0.6 from the MAC row on. GridBagLayout uses each row's largest
        // weight, so most spare height goes to the lower rows.
        gbc.weighty = 0.6;
        gbc.insets.left = 15;
        gbc.insets.right = 0;
        gbc.insets.bottom = 5;
        gbc.weightx = 0.1;

        panel.add(label, gbc);

        gbc.gridx = 1;
        
        gbc.insets.left = 0;
        gbc.insets.right = rightValueInset;
        gbc.weightx = 0.0;        
        panel.add(m_MACAddressLabel, gbc);

        label = new JLabel(LINK_STATUS_LABEL);
        gbc.gridx = 0;
        gbc.gridy++;
        
        gbc.insets.left = 15;
        gbc.insets.right = 0;
        gbc.insets.bottom = 5;
        gbc.weightx = 0.1;
        
        panel.add(label, gbc);

        gbc.gridx = 1;
        
        gbc.insets.left = 0;
        gbc.insets.right = rightValueInset;
        gbc.weightx = 0.0;
        panel.add(m_LinkStatusLabel, gbc);

        // Firmware and restore share one row, and reboot gets the next row in column 0. These
        // buttons keep the insets and weights last set for the link status value: left 0, right
        // 50, bottom 5.
        gbc.gridx = 0;
        gbc.gridy++;
        panel.add(m_FWUpdateButton, gbc);
        gbc.gridx = 1;
        panel.add(m_ResetDefaultsButton, gbc);
        
        gbc.gridx = 0;
        gbc.gridy++;
        panel.add(this.m_RebootjButton, gbc);
        
        // Add listeners to IP Address components to catch completion of entry events
        m_IPAddressField.addTextEntryListener(this);
        m_SubnetField.addTextEntryListener(this);
        m_GatewayField.addTextEntryListener(this);
        
        // The minimum and preferred sizes are pinned to the current preferred size so the form
        // does not shrink below its laid-out size.
        panel.setMinimumSize(panel.getPreferredSize());
        panel.setPreferredSize(panel.getPreferredSize());
        panel.setRequestFocusEnabled(true);
        return panel;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        if (src == m_DhcpEnableButton)
        {
            setIPFieldsOn(false);
        }
        else if (src == m_DhcpDisableButton) {
            setIPFieldsOn(true);
            
            // Make sure subnet mask is not empty, set to default if it is
            if (m_SubnetField.getAddress(null).getDottedIPAddress().equals("0.0.0.0")){
                IPAddr newMask =  new IPAddr();
                newMask.setAddress(DEFAULT_NET_MASK);
                m_SubnetField.setAddress(newMask);
            }
        }
    }
    
    /**
     * Changes the editability and border of all three address fields together. Editable fields get
     * the text-field border and locked fields get the empty border.
     */
    private void setIPFieldsOn(boolean enable) {
        if (enable) {
            m_IPAddressField.setEditable(true);
            m_SubnetField.setEditable(true);
            m_GatewayField.setEditable(true);

            m_IPAddressField.setIPBorder(m_IP_Addr_Border);
            m_SubnetField.setIPBorder(m_IP_Addr_Border);
            m_GatewayField.setIPBorder(m_IP_Addr_Border);
        }
        else {
            m_IPAddressField.setEditable(false);
            m_SubnetField.setEditable(false);
            m_GatewayField.setEditable(false);

            m_IPAddressField.setIPBorder(m_IP_Addr_No_Border);
            m_SubnetField.setIPBorder(m_IP_Addr_No_Border);
            m_GatewayField.setIPBorder(m_IP_Addr_No_Border);
        }
    }
    
    /**
     * Rereads every displayed value from the bridge through setData. The method is public, so code
     * outside the class can trigger a refresh.
     */
    public void updateInformation()
    {
        setData(m_Bridge); // Update/refresh all data in this tab panel
    }
    
    void adapterNameField_keyReleased(KeyEvent e) {
    }
    
    /**
     * Returns null for every key, and setComponentName ignores its arguments.
     */
    public String getComponentName(String key) {
        return null;
    }

    public void setComponentName(String key, String value) {
    }
    
    //
    // Interface for TextEntryListener.  Shows an error for an invalid IP entry.
    public void invalidEntry(TextEntryEvent e) {
        // Error display is handed to the BridgeTreeControl instance, which receives the rejected
        // text from the event.
        BridgeTreeControl.instance().showIPEntryError(e.getEntry());
    }

    /**
     * Interface for ComResponse.  This method is called when the Com
     * calls back.
     * @param com - the Com object associated with the original request
     */
    public void response(Com com) {
        // A reply is processed only when its Com error code passes isGoodStatus and it carries
        // output. The iStatus value inside the reply then picks the message. Every dialog is
        // queued with SwingUtilities.invokeLater so it opens on the event dispatch thread,
        // whichever thread delivers the reply.
        pqapiStatus_t response;

        // Check the com error code
        if (qbrpcUtils.isGoodStatus(com.getErrorCode()) && com.getOutputObject() != null) {
            // Switches on the request code given when the Com was built: 8 comes from
            // m_SavejButton_actionPerformed and 41 from m_ResetDefaultsButton_actionPerformed.
            switch (com.getRequest()) {
                case 8:
                    response = (pqapiStatus_t) com.getOutputObject();
                    // Save compares iStatus with exact values: 0 means success and 13 and 8 each
                    // have their own message. Any other value shows the generic
                    // Unable_to_save_bridge_management_ text; iStatus 5, for example, lands there.
                    if (response.value.iStatus == 0) { // It worked!
                        Trace.traceAt(Trace.LEVEL_WARN, "Set bridge Management Settings from Bridge:  "
                                           + this.m_Bridge.getBridgeName() 
                                           + ".\nresponse.value.acStatus:" + response.value.acStatus
                                           + "\nresponse.value.iStatus:" + response.value.iStatus
                                           + "\nresponse.value.iSequenceNumber:" + response.value.iSequenceNumber
                                           + "\nresponse.value.iValidSize:" + response.value.iValidSize);
                        
                        // The next save or restore copies this number into its header, so it has
                        // to be stored before another request is built.
                        this.m_Bridge.setBridgeSeqNumber(response.value.iSequenceNumber);
                        
                        Runnable r = new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                        BridgeConstants.getString("management_info_save_complete"),
                                        BridgeConstants.getString("Management_Bridge_Info"),
                                        JOptionPane.INFORMATION_MESSAGE);
                            }
                        };
                        // invokeLater returns at once, so response finishes before the user sees
                        // the dialog.
                        SwingUtilities.invokeLater(r);
                    } else if (response.value.iStatus == 13) {
                        Runnable r = new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                        BridgeConstants.getString("basic_management_fail_invalid_pwd"),
                                        BridgeConstants.getString("Management_Bridge_Info"),
                                        JOptionPane.ERROR_MESSAGE);
                            }
                        };
                        SwingUtilities.invokeLater(r);
                    } else if (response.value.iStatus == 8) {
                        Runnable r = new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                        BridgeConstants.getString("basic_management_fail_invalid_seq"),
                                        BridgeConstants.getString("Management_Bridge_Info"),
                                        JOptionPane.ERROR_MESSAGE);
                            }
                        };
                        SwingUtilities.invokeLater(r);
                    } else { // This was not successful!!
                        // Inform the user we were not able to update the Bridge
                        Runnable r = new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                        BridgeConstants.getString("Unable_to_save_bridge_management_"),
                                        BridgeConstants.getString("Management_Bridge_Info"),
                                        JOptionPane.ERROR_MESSAGE);
                            }
                        };
                        SwingUtilities.invokeLater(r);
                    }
                    break;
                case 41:
                    // Unlike the save branch, success here is judged by qbrpcUtils.isGoodStatus on
                    // iStatus. needReboot on the same value then chooses between a plain notice
                    // and a yes or no reboot prompt.
                    response = (pqapiStatus_t) com.getOutputObject();
                    // The original request is kept in a final local so the reboot prompt below can
                    // reuse the password entered for the restore.
                    final QAPI_FACTORY_DEFAULTS param = (QAPI_FACTORY_DEFAULTS)com.getInputObject();
                    if (qbrpcUtils.isGoodStatus(response.value.iStatus)) { // It worked!
                        Trace.traceAt(Trace.LEVEL_WARN, "Set bridgedefaults from Bridge:  "
                                + this.m_Bridge.getBridgeName() 
                                + ".\nresponse.value.acStatus:" + response.value.acStatus
                                + "\nresponse.value.iStatus:" + response.value.iStatus
                                + "\nresponse.value.iSequenceNumber:" + response.value.iSequenceNumber
                                + "\nresponse.value.iValidSize:" + response.value.iValidSize);
                        this.m_Bridge.setBridgeSeqNumber(response.value.iSequenceNumber);
                        // Only a non-reboot success gets a plain notice. The other success case
                        // asks whether to reboot now.
                        if (!qbrpcUtils.needReboot(response.value.iStatus)) {
                            Runnable r = new Runnable() {
                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.instance(),
                                            BridgeConstants.getString("restore_defaults_save_complete"),
                                            BridgeConstants.getString("Restore_Defaults"),
                                            JOptionPane.INFORMATION_MESSAGE);
                                }
                            };
                            SwingUtilities.invokeLater(r);
                        } else {
                            Runnable r = new Runnable() {
                                public void run() {
                                    int res = JOptionPane.showOptionDialog(MainFrame.instance(),
                                            BridgeConstants.getString("update_success_defaults"),
                                            BridgeConstants.getString("update_success_title"),
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE,
                                            null, null, null);
                                    // Any answer other than Yes, including closing the dialog,
                                    // sends nothing.
                                    if (res == JOptionPane.YES_OPTION) {
                                        // On Yes, a QAPI_SECURITY_UPDATE is posted as request code
                                        // 40. Its Com is built with m_Bridge, not this panel, as
                                        // the first argument.
                                        QAPI_SECURITY_UPDATE rebootRequest = new QAPI_SECURITY_UPDATE();
                                        // The sequence number is read when the user answers, so it
                                        // is the one stored from this restore reply, unless a
                                        // later reply has already replaced it.
                                        rebootRequest.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
                                        // Copies the whole password array from the restore
                                        // request's header into the reboot request's header.
                                        System.arraycopy(param.sHeader.acPassWord, 0, rebootRequest.sHeader.acPassWord, 0, param.sHeader.acPassWord.length);
                                        Com rebootCom = new Com(m_Bridge, 40, 2, rebootRequest);
                                        m_Bridge.getCOM().postRequest(rebootCom);
                                    }
                                }
                            };
                            SwingUtilities.invokeLater(r);
                        }

                    } else if (response.value.iStatus == 13) {
                        Runnable r = new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                        BridgeConstants.getString("restore_fail_invalid_pwd"),
                                        BridgeConstants.getString("Restore_Defaults"),
                                        JOptionPane.ERROR_MESSAGE);
                            }
                        };
                        SwingUtilities.invokeLater(r);
                    } else if (response.value.iStatus == 8) {
                        Runnable r = new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                        BridgeConstants.getString("restore_fail_invalid_seq"),
                                        BridgeConstants.getString("Restore_Defaults"),
                                        JOptionPane.ERROR_MESSAGE);
                            }
                        };
                        SwingUtilities.invokeLater(r);
                    } else { // This was not successful!!
                        // Inform the user we were not able to update the Bridge
                        Runnable r = new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                        BridgeConstants.getString("Unable_to_restore_bridge_management_"),
                                        BridgeConstants.getString("Restore_Defaults"),
                                        JOptionPane.ERROR_MESSAGE);
                            }
                        };
                        SwingUtilities.invokeLater(r);
                    }
                    break;
                // Replies to request codes other than 8 and 41 are only logged.
                default:
                    Trace.warn("Unhandled Com Response!");
                    break;
            }
        }
        else { // Com was not good
            // Reached when the error code fails isGoodStatus or the output is null. Each condition
            // is checked on its own, so a reply with a non-zero code and no output logs twice and
            // calls cancelBasicBridgeChanges twice.
            if (com.getErrorCode() != 0) {
		        Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
                cancelBasicBridgeChanges();
            }
            if (com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                cancelBasicBridgeChanges();
            }
        }
    }
    
    /**
     * Only revalidates the panel layout. Values the user typed stay as they are, and nothing is
     * reread from the bridge.
     */
    void cancelBasicBridgeChanges() {
        validate(); // validate all changes to update the display
    }
    
    
    
    /**
     * Opens a BridgeFWUpdateDialog centred on the main frame and passes it this panel's bridge.
     */
    void m_FWUpdateButton_actionPerformed(ActionEvent e) {
        BridgeFWUpdateDialog dlg = new BridgeFWUpdateDialog(MainFrame.instance(), "Firmware Load", true, m_Bridge);
        dlg.setLocationRelativeTo(MainFrame.instance());
        dlg.show();
    }
    
    /**
     * Before asking the bridge to restore defaults, clears local saved state. Every configured
     * flag that reads true for each target and LUN on the FC and iSCSI ports is set to false, and
     * the saved initiator entries are removed. All of these property changes happen before the
     * password prompt opens.
     */
    void m_ResetDefaultsButton_actionPerformed(ActionEvent e) {
        
        // Clear the configured flags of the devices and their LUNs on the FC ports.
        Vector fcPortVector = m_Bridge.getRealFCPortList();
        for (int j = 0; j < fcPortVector.size(); j++ ) {
            BridgePort port = (BridgePort)fcPortVector.elementAt(j);
            Vector targetVector = port.getRealTargetList();
            for (int i = 0; i < targetVector.size(); i++) {
                BridgeTarget target = (BridgeTarget)targetVector.elementAt(i);
		// k takes the values 0 and 1 as the presented port number in the LUN keys. The device key
		// does not use k, so it is read, and cleared if true, twice for each target.
		for (int k = 0; k <= 1; k++) {
		   int iPort = k;
                   String searchString = null;
		   String valueString = null;
                   // The device key is the configured-device prefix, then the node WWN or iSCSI
                   // name, then the configured suffix. A target of any other type leaves
                   // searchString null.
                   if (target instanceof FCBridgeTarget)
                       searchString = BridgeConstants.getString("Device_Configured_Device_Key") + 
			       ((FCBridgeTarget)target).getNodeWWN() + BridgeConstants.getString("Device_Configured_Key");
		   else if (target instanceof IscsiTarget)
                       searchString = BridgeConstants.getString("Device_Configured_Device_Key") + 
			       ((IscsiTarget)target).getIscsiName() + BridgeConstants.getString("Device_Configured_Key");
                   valueString = ConfigWizardUtilities.getProperty(searchString);
                   Trace.warn("Got the value of:  " + valueString + ".");
                   // Only a value equal to the localised true string, ignoring case, is switched
                   // to false. Keys that are missing stay missing.
                   if (valueString != null && valueString.equalsIgnoreCase(BridgeConstants.getString("true"))) {
                       ConfigWizardUtilities.setProperty(searchString,BridgeConstants.getString("false"));
                   }
                   Vector lunVector = target.getRealLUNList();
                   for (int l = 0; l < lunVector.size(); l++) {
                       BridgeLUN lun = (BridgeLUN)lunVector.elementAt(l);
                       String lunSearchString = null;
                       String lunValueString = null;
                       // The LUN key puts the port and LUN number between the device name and the
                       // suffix. For port 1 and LUN 3 the middle reads: the presented_port_lower
                       // text, 1, the lun_lower text, 3.
                       if (lun.isFibreLun())
                           lunSearchString = BridgeConstants.getString("Device_Configured_Device_Key") + 
                               ((FCBridgeTarget)target).getNodeWWN() + BridgeConstants.getString("presented_port_lower")
			       + iPort + BridgeConstants.getString("lun_lower") + lun.getLunNumber() + 
				   BridgeConstants.getString("Device_Configured_Key");
                       else if (lun.isISCSILun())
                           lunSearchString = BridgeConstants.getString("Device_Configured_Device_Key") + 
			       ((IscsiTarget)target).getIscsiName() + BridgeConstants.getString("presented_port_lower") 
                               + iPort + BridgeConstants.getString("lun_lower") + lun.getLunNumber() + 
				   BridgeConstants.getString("Device_Configured_Key");
                       lunValueString = ConfigWizardUtilities.getProperty(lunSearchString);
                       Trace.warn("Got LUN Key:  " + lunSearchString + ", Got the value of:  " + lunValueString + ".");
                       if (lunValueString != null && lunValueString.equalsIgnoreCase(BridgeConstants.getString("true"))) {
                           ConfigWizardUtilities.setProperty(lunSearchString,BridgeConstants.getString("false"));
                       }
		   }
               }
           }
        }
        
        // Clear the configured flags of the devices and their LUNs on the iSCSI ports.
        Vector iscsiPortVector = m_Bridge.getRealiSCSIPortList();
        // Runs the same clearing pass over the bridge's iSCSI ports. The key rules depend on the
        // target and LUN types, not on which port list they came from.
        for (int j = 0; j < iscsiPortVector.size(); j++ ) {
            BridgePort port = (BridgePort)iscsiPortVector.elementAt(j);
            Vector targetVector = port.getRealTargetList();
            for (int i = 0; i < targetVector.size(); i++) {
                BridgeTarget target = (BridgeTarget)targetVector.elementAt(i);
		for (int k = 0; k <= 1; k++) {
		   int iPort = k;
                   String searchString = null;
		   String valueString = null;
                   if (target instanceof FCBridgeTarget)
                       searchString = BridgeConstants.getString("Device_Configured_Device_Key") + 
			       ((FCBridgeTarget)target).getNodeWWN() + BridgeConstants.getString("Device_Configured_Key");
		   else if (target instanceof IscsiTarget)
                       searchString = BridgeConstants.getString("Device_Configured_Device_Key") + 
			       ((IscsiTarget)target).getIscsiName() + BridgeConstants.getString("Device_Configured_Key");
                   valueString = ConfigWizardUtilities.getProperty(searchString);
                   Trace.warn("Got the value of:  " + valueString + ".");
                   if (valueString != null && valueString.equalsIgnoreCase(BridgeConstants.getString("true"))) {
                       ConfigWizardUtilities.setProperty(searchString,BridgeConstants.getString("false"));
                   }
                   Vector lunVector = target.getRealLUNList();
                   for (int l = 0; l < lunVector.size(); l++) {
                       BridgeLUN lun = (BridgeLUN)lunVector.elementAt(l);
                       String lunSearchString = null;
                       String lunValueString = null;
                       if (lun.isFibreLun())
                           lunSearchString = BridgeConstants.getString("Device_Configured_Device_Key") + 
                               ((FCBridgeTarget)target).getNodeWWN() + BridgeConstants.getString("presented_port_lower")
			       + iPort + BridgeConstants.getString("lun_lower") + lun.getLunNumber() + 
				   BridgeConstants.getString("Device_Configured_Key");
                       else if (lun.isISCSILun())
                           lunSearchString = BridgeConstants.getString("Device_Configured_Device_Key") + 
			       ((IscsiTarget)target).getIscsiName() + BridgeConstants.getString("presented_port_lower") 
                               + iPort + BridgeConstants.getString("lun_lower") + lun.getLunNumber() + 
				   BridgeConstants.getString("Device_Configured_Key");
                       lunValueString = ConfigWizardUtilities.getProperty(lunSearchString);
                       Trace.warn("Got LUN Key:  " + lunSearchString + ", Got the value of:  " + lunValueString + ".");
                       if (lunValueString != null && lunValueString.equalsIgnoreCase(BridgeConstants.getString("true"))) {
                           ConfigWizardUtilities.setProperty(lunSearchString,BridgeConstants.getString("false"));
                       }
		   }
                }
            }
        }
        
        // Remove the saved initiator settings.
        if (Utilities.getProperty(BridgeConstants.getString("Number_Initiators")) != null) {
            int numInitiators = 
                Integer.parseInt(Utilities.getProperty(BridgeConstants.getString("Number_Initiators")));
            for (int j = 0; j < numInitiators; j++) {
                String s = BridgeConstants.getString("iscsi") + String.valueOf(j);
                // Alias and IP are removed whenever the name exists; neither is checked on its
                // own.
                if (Utilities.getProperty(s + BridgeConstants.getString("initiator_name")) != null) {
                    Utilities.removeProperty(s + BridgeConstants.getString("initiator_name"));
                    Utilities.removeProperty(s + BridgeConstants.getString("initiator_alias"));
                    Utilities.removeProperty(s + BridgeConstants.getString("initiator_ip"));
                }
                s = BridgeConstants.getString("fc") + String.valueOf(j);
                // FC entries are removed only when both WWNs are present. A node WWN without a
                // port WWN, or the reverse, is left in place.
                if (Utilities.getProperty(s + BridgeConstants.getString("initiator_nodewwn")) != null && 
                    Utilities.getProperty(s + BridgeConstants.getString("initiator_portwwn")) != null) {
                    Utilities.removeProperty(s + BridgeConstants.getString("initiator_nodewwn"));
                    Utilities.removeProperty(s + BridgeConstants.getString("initiator_portwwn"));
                }
            }
        }
        // The count is removed unconditionally, once the loop that needed it has finished.
        Utilities.removeProperty(BridgeConstants.getString("Number_Initiators"));
        
        QAPI_FACTORY_DEFAULTS param = new QAPI_FACTORY_DEFAULTS();

        // The dialog is given param.sHeader. The reboot path in response later copies acPassWord
        // from this same header.
        BridgePasswordDialog dlg = new BridgePasswordDialog(MainFrame.instance(), BridgeConstants.getString("secure_check_title"), true, param.sHeader);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        
        // Set the Bridge sequence number for this update
        param.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
        
        // Send the data to the Bridge
        Com com = new Com(this, 41, 2, param);
        // The reply comes back to response under request code 41, the restore branch.
        m_Bridge.getCOM().postRequest(com);
        
    }
    
    /**
     * Builds a management request from the three address fields and the DHCP radio button, fills
     * its header from the password dialog and the stored sequence number, and posts it as request
     * code 8. The address arrays are sent even when DHCP is selected.
     */
    void m_SavejButton_actionPerformed(ActionEvent e) {
        QAPI_MANAGEMENT_INTERFACE_PARAMS mgmtData = new QAPI_MANAGEMENT_INTERFACE_PARAMS();
        boolean bChanged = false;
        // Each field's short array is narrowed to chars and padded or cut to the length of the
        // target array. If the target held 16 slots, four address values would leave slots 4 to 15
        // as zero.
        char[] ipCharArray = shortArray2CharArray(m_IPAddressField.getAddress(),mgmtData.acIpAddr.length);
        System.arraycopy(ipCharArray,0,mgmtData.acIpAddr,0,mgmtData.acIpAddr.length);
        char[] subCharArray = shortArray2CharArray(m_SubnetField.getAddress(),mgmtData.acSubNetMask.length);
        System.arraycopy(subCharArray,0,mgmtData.acSubNetMask,0,mgmtData.acSubNetMask.length);
        char[] gateCharArray = shortArray2CharArray(m_GatewayField.getAddress(),mgmtData.acGatewayIpAddr.length);
        System.arraycopy(gateCharArray,0,mgmtData.acGatewayIpAddr,0,mgmtData.acGatewayIpAddr.length);

        // iDhcpEnabled is 1 when the DHCP button is selected and 0 otherwise, including the case
        // where neither button is selected.
        if (m_DhcpEnableButton.isSelected())
            mgmtData.iDhcpEnabled = 1;
        else
            mgmtData.iDhcpEnabled = 0;
            
        // Add password and sequence number information to the command header
        BridgePasswordDialog dlg = new BridgePasswordDialog(MainFrame.instance(), BridgeConstants.getString("secure_check_title"), true, mgmtData.sHeader);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

        // Set the Bridge sequence number for this update
        mgmtData.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
        
        // Send the data to the Bridge
        Com com = new Com(this, 8, 2, mgmtData);
        // The reply reaches response under request code 8, the save branch.
        m_Bridge.getCOM().postRequest(com);
            
        
    }
    
    /**
     * Convenience method to convert a short array to a char array,
     * padding with zeros up to the requested length.
     *
     * @param shortArray - array to be copied
     * @param length - size of the array to return
     * @return char[] - array of chars
     */
    public char[] shortArray2CharArray(short[] shortArray, int length) {
        char[] returnCharArray = new char[length];
        // Values past length are dropped, and a null input gives length zeros. Each short is cast
        // to char, so a negative short becomes 65536 plus its value; -1, for example, becomes
        // 65535.
        for (int ii=0;ii<length;ii++)
            if (shortArray != null && ii < shortArray.length)
                returnCharArray[ii] = (char)shortArray[ii];
            else
                returnCharArray[ii] = 0;
        return returnCharArray;
    }
}
