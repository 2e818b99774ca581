/*
 * Shows and edits the IPv4 and IPv6 network settings of one HBA in a Swing panel, and writes the
 * edits back into that HBA's model objects. setData (or setIPv4Data and setIPv6Data) copies
 * addresses into the fields and the HBA's option words into four working integers. Button clicks
 * then pass through actionPerformed and setAction, which flip bits in those integers, and
 * setFieldButtonEnabledEditable re-derives which controls can be used. getData writes the fields
 * and working bits back into the HBA, and haveSettingsChanged compares them against it. When the
 * software-initiator preference is on and the HBA is a software initiator, the grid swaps the two
 * protocol panels for two source-address windows.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.NodeInfo;
import com.rennemex.qms.iscsi.ui.HexNumberField;
import com.rennemex.qms.iscsi.ui.IPv6IPField;
import com.rennemex.qms.iscsi.ui.SourceAddressWindow;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Acts as its own listener for three kinds of event: bad text typed into an address field
 * (invalidEntry), clicks on the check boxes and radio buttons (actionPerformed), and resizes of
 * the panel (componentResized), which is registered lazily on the first data load.
 */
public class NetworkPanel extends JPanel implements TextEntryListener,
        ActionListener, ComponentListener {
    /**
     * Property key read once in the static initializer with a default of "true"; its value decides
     * dhcpOptionVal and so whether the DHCP radio button can ever be enabled or selected.
     */
    private static final String DHCP_OPTION = "iscsi.option.dhcp.enable";
    /**
     * The five warning parts are joined in actionPerformed, with the name of the current boot mode
     * placed between the second and third parts, to build the confirmation text shown before DHCP
     * is turned off.
     */
    private static final String BIOS_DHCP_WARNING_MESSAGE1 =
            iSCSIConstants
                    .getMsgString("iscsi.bootcode.dhcp.disable.warning.message1");
    private static final String BIOS_DHCP_WARNING_MESSAGE2 =
            iSCSIConstants
                    .getMsgString("iscsi.bootcode.dhcp.disable.warning.message2");
    private static final String BIOS_DHCP_WARNING_MESSAGE3 =
            iSCSIConstants
                    .getMsgString("iscsi.bootcode.dhcp.disable.warning.message3");
    private static final String BIOS_DHCP_WARNING_MESSAGE4 =
            iSCSIConstants
                    .getMsgString("iscsi.bootcode.dhcp.disable.warning.message4");
    private static final String BIOS_DHCP_WARNING_MESSAGE5 =
            iSCSIConstants
                    .getMsgString("iscsi.bootcode.dhcp.disable.warning.message5");
    private static final String BIOS_DHCP_WARNING_TITLE = iSCSIConstants
            .getMsgString("iscsi.bootcode.dhcp.disable.warning.title");
    /**
     * Every label below is looked up once through getExtString when the class loads, so a change
     * to the text source only shows up in a new class load.
     */
    private static final String IPV4_ENABLED_LABEL = iSCSIConstants
            .getExtString("iscsi.networkpanel.ipv4.enabled.checkbox");
    private static final String IPV4_DHCP_IP_LABEL = iSCSIConstants
            .getExtString("iscsi.networkpanel.ipv4.use.dhcp.label");
    private static final String IPV4_DHCP_IP_ALLHBA_LABEL = iSCSIConstants
            .getExtString("iscsi.networkpanel.ipv4.use.dhcp.allhba.label");
    private static final String IPV4_MANUAL_IP_LABEL = iSCSIConstants
            .getExtString("iscsi.networkpanel.ipv4.use.manualip.label");
    private static final String IPV4_IP_LABEL = iSCSIConstants
            .getExtString("iscsi.networkpanel.ipv4.ip.label");
    private static final String IPV4_SUBNET_LABEL = iSCSIConstants
            .getExtString("iscsi.networkpanel.ipv4.subnet.label");
    private static final String IPV4_GATEWAY_LABEL = iSCSIConstants
            .getExtString("iscsi.networkpanel.ipv4.gateway.label");
    private static final String IPV6_ENABLED_LABEL = iSCSIConstants
            .getExtString("iscsi.networkpanel.ipv6.enabled.checkbox");
    private static final String IPV6_AUTO_LINK_LOCAL_LABEL =
            iSCSIConstants
                    .getExtString("iscsi.networkpanel.ipv6.auto.linklocal.label");
    private static final String IPV6_MANUAL_LINK_LOCAL_LABEL =
            iSCSIConstants
                    .getExtString("iscsi.networkpanel.ipv6.manual.linklocal.label");
    private static final String IPV6_LINK_LOCAL_LABEL = iSCSIConstants
            .getExtString("iscsi.networkpanel.ipv6.linklocal.label");
    private static final String IPV6_AUTO_ROUTABLE_ADDRESSES_LABEL =
            iSCSIConstants
                    .getExtString("iscsi.networkpanel.ipv6.use.auto.routable.addr.label");
    private static final String IPV6_MANUAL_ROUTABLE_ADDRESSES_LABEL =
            iSCSIConstants
                    .getExtString("iscsi.networkpanel.ipv6.use.manual.routable.addr.label");
    private static final String IPV6_MANUAL_ROUTABLE_ADDRESS1_LABEL =
            iSCSIConstants
                    .getExtString("iscsi.networkpanel.ipv6.manual.routable.addr1.label");
    private static final String IPV6_MANUAL_ROUTABLE_ADDRESS2_LABEL =
            iSCSIConstants
                    .getExtString("iscsi.networkpanel.ipv6.manual.routable.addr2.label");
    private static final String IPV6_AUTO_DEFAULT_ROUTER_ADDRESS_LABEL =
            iSCSIConstants
                    .getExtString("iscsi.networkpanel.ipv6.use.auto.router.addr.label");
    private static final String IPV6_MANUAL_DEFAULT_ROUTER_ADDRESS_LABEL =
            iSCSIConstants
                    .getExtString("iscsi.networkpanel.ipv6.use.manual.router.addr.label");
    private static final String IPV6_DEFAULT_ROUTER_ADDRESS_LABEL =
            iSCSIConstants
                    .getExtString("iscsi.networkpanel.ipv6.router.addr.label");
    private static final String IPV6_PERMANENT_DEFAULT_ROUTER_ADDRESS_LABEL =
            iSCSIConstants
                    .getExtString("iscsi.networkpanel.ipv6.permanent.router.addr.checkbox");
    private static final String IPV6_DEFAULT_ROUTER_STATE_LABEL =
            iSCSIConstants
                    .getExtString("iscsi.networkpanel.ipv6.default.router.state.label");
    private static final String IPV6_DEFAULT_ROUTER_MTU_LABEL =
            iSCSIConstants
                    .getExtString("iscsi.networkpanel.ipv6.default.router.mtu.label");
    private static final String IPV6_DEFAULT_ROUTER_USED_ADDRESS_LABEL =
            iSCSIConstants
                    .getExtString("iscsi.networkpanel.ipv6.default.router.used.label");
    private static final String NETWORK_SAVE_BUTTON_LABEL = iSCSIConstants
            .getExtString("iscsi.networkpanel.save.network.settings.button");
    private static final String IPV4_STATE_LABEL = iSCSIConstants
            .getExtString("iscsi.networkpanel.ipv4.state.label");
    private static final String IPV6_LINKLOCAL_STATE_LABEL =
            iSCSIConstants
                    .getExtString("iscsi.networkpanel.ipv6.linklocal.state.label");
    private static final String IPV6_ROUTE_ADDR1_STATE_LABEL =
            iSCSIConstants
                    .getExtString("iscsi.networkpanel.ipv6.routeaddr1.state.label");
    private static final String IPV6_ROUTE_ADDR2_STATE_LABEL =
            iSCSIConstants
                    .getExtString("iscsi.networkpanel.ipv6.routeaddr2.state.label");
    private static final String IPV6_DEF_ROUTER_STATE_LABEL = iSCSIConstants
            .getExtString("iscsi.networkpanel.ipv6.defrouter.state.label");

    /**
     * Raw text of the DHCP option property, filled by the static initializer and then compared
     * against "true" by getDhcpOption.
     */
    private static String dhcpOpStr = null;
    private static String slpOpStr = null;
    private static String dnsOpStr = null;
    /**
     * Subnet mask put into the subnet field when the user switches to manual addressing while the
     * subnet still reads 0.0.0.0.
     */
    public static String DEFAULT_NET_MASK = "255.255.255.0";

    /**
     * Floor for the column count given to all four IPv6 address fields when
     * setFieldButtonEnabledEditable resizes them.
     */
    public final static int MIN_IPV6_ADDRESS_COLUMNS = 12;

    /**
     * Decided once per class load; when false, the DHCP radio button stays disabled and
     * setIPv4Data selects manual addressing even if the HBA's DHCP bit is set.
     */
    private static final boolean dhcpOptionVal;

    /**
     * IPv4 address entry fields; they are created in createIPv4Panel and register this panel for
     * invalid-entry callbacks.
     */
    private IPField m_IPAddressField;
    private IPField m_SubnetField;
    private IPField m_GatewayField;
    private IPv6IPField m_IPv6LinkLocalField;
    private IPv6IPField m_IPv6RoutableAddr1Field;
    private IPv6IPField m_IPv6RoutableAddr2Field;
    private IPv6IPField m_IPv6DefaultRouterField;
    private JLabel m_IPv6DefaultRouterUsed;

    /**
     * Working copy of the HBA's TCP options word. Bit 0x200 is the DHCP flag that the DHCP radio
     * buttons set and clear, and getIPv4Data copies only that bit back into the HBA.
     */
    private volatile int m_TcpOptions;
    /**
     * Working copy of the HBA's IPv4 IP options word. Only bit 0x8000, the IPv4 enable flag, is
     * changed by the panel, compared by haveSettingsChanged and written back by getIPv4Data.
     */
    private volatile int m_IPv4IPOptions;
    /**
     * Working copy of the HBA's IPv6 IP options word. Bit 0x8000 mirrors the IPv6 enable check
     * box.
     */
    private volatile int m_IPv6IPOptions;
    /**
     * Working copy of the HBA's additional IPv6 firmware options. Bit 1 means automatic link-local
     * address and bit 2 means automatic routable addresses; mask 3 covers both when comparing and
     * writing back.
     */
    private volatile int m_IPv6AddOptions;
    /**
     * Shown only in multi-HBA mode. Its state is pushed to the HBA through setMultiCopyDhcp rather
     * than into the per-HBA DHCP bit alone.
     */
    private JCheckBox m_MultiHBA_DHCPEnable;

    private JRadioButton m_DhcpEnableButton;
    private JRadioButton m_DhcpDisableButton;
    private ButtonGroup m_DhcpGroup;
    /**
     * Mirrors bit 0x200 of m_TcpOptions; setFieldButtonEnabledEditable reads it to make the IPv4
     * address fields read-only while DHCP supplies the address.
     */
    private boolean m_DhcpIPv4Enabled = false;

    private JRadioButton m_IPV6AutoLinkLocalButton;
    private JRadioButton m_IPV6ManualLinkLocalButton;
    private ButtonGroup m_LinkLocalGroup;
    /**
     * Mirrors bit 1 of m_IPv6AddOptions; when true the link-local field is read-only.
     */
    private boolean m_AutoLinkLocalAddress = true;

    private JRadioButton m_IPV6AutoRoutableAddrButton;
    private JRadioButton m_IPV6ManualRoutableAddrButton;
    private ButtonGroup m_RoutableAddrGroup;
    /**
     * Mirrors bit 2 of m_IPv6AddOptions; when true both routable address fields are read-only.
     */
    private boolean m_AutoRoutableAddresses = true;

    private JRadioButton m_IPV6AutoDefRouterAddrButton;
    private JRadioButton m_IPV6ManualDefRouterAddrButton;
    private ButtonGroup m_DefaultRouterGroup;
    /**
     * Toggled by the default-router radio buttons, but setIPv6Data and
     * setFieldButtonEnabledEditable force it back to false, so the default router field ends up
     * editable after each refresh.
     */
    @SuppressWarnings("unused")
	private boolean m_AutoDefaultRouter = true;

    private JCheckBox m_IPV4EnableCheckBox;
    private boolean m_IPV4ProtocolEnabled = true;

    private JCheckBox m_IPV6EnableCheckBox;
    private boolean m_IPV6ProtocolEnabled = true;

    private JPanel m_IPv4Panel;
    private JPanel m_IPv6Panel;
    private SourceAddressWindow m_IPv4SrcAddrPanel;
    private SourceAddressWindow m_IPv6SrcAddrPanel;

    /**
     * Owning options panel, or null for the one-argument constructor; when present it is asked to
     * reload its boot data after DHCP or boot mode values change here.
     */
    private HBAPortOptionsPanel m_parentPanel;

    /**
     * When true, per-HBA DHCP and IPv4 address entry are locked and the shared multi-HBA DHCP
     * check box is used instead.
     */
    private boolean m_MultiHBAMode;
    /**
     * False when the HBA belongs to an iProtoHost or the panel sits in a compare dialog; every
     * control that edits settings is then disabled by setFieldButtonEnabledEditable.
     */
    private boolean m_liveHost = true;
    private JLabel m_IPV4Label;

    private JLabel m_IPV4SubnetLabel;
    private JLabel m_IPV4GatewayLabel;
    private JLabel m_IPV6LinkLocalLabel;
    private JLabel m_IPV6ManualRouteAddr1Label;
    private JLabel m_IPV6ManualRouteAddr2Label;
    private JLabel m_DefaultRouterAddrLabel;

    private JLabel m_IPv4StateLabel;
    private JLabel m_IPv4StateField;
    private JLabel m_IPv6LinkLocalStateLabel;
    private JLabel m_IPv6LinkLocalStateField;
    private JLabel m_IPv6RouteAddr1StateLabel;
    private JLabel m_IPv6RouteAddr1StateField;
    private JLabel m_IPv6RouteAddr2StateLabel;
    private JLabel m_IPv6RouteAddr2StateField;
    private JLabel m_IPv6DefRouterStateLabel;
    private JLabel m_IPv6DefRouterStateField;
    private JLabel m_IPv6DefRouterLinkMTULabel;
    private JLabel m_IPv6DefRouterLinkMTUField;

    private JScrollPane m_IPv4Scrolling;
    private JScrollPane m_IPv6Scrolling;

    /**
     * Set for the reset wizard; it makes setIPv4Data and setIPv6Data replace an empty
     * configuration with DHCP and automatic IPv6 addressing.
     */
    private boolean m_WizardPanel = false;

    /**
     * Records which pair of panels the grid currently holds, so setData rebuilds the grid only
     * when an HBA of the other kind is loaded.
     */
    private boolean m_NetworkPanelCurrentStdNetwork = true;

    /**
     * Guards the one-time registration of this panel as its own component listener; it is shared
     * by setIPv4Data and setIPv6Data, so whichever runs first registers it.
     */
    boolean m_ifirst = true;
    JScrollPane m_parent;

    /**
     * Lower bounds that resizePanel applies to the preferred size of the scroll pane.
     */
    public static final int WINDOW_WIDTH = 400;
    public static final int WINDOW_HEIGHT = 250;

    /**
     * Starting size of the IPv4 panel; resizePanel adds extra height to it but keeps its width.
     */
    public final static int IPV4_MIN_HEIGHT = 180;
    public final static int IPV4_MIN_WIDTH = 280;

    /**
     * Starting size of the IPv6 panel; resizePanel adds both extra width and extra height to it.
     */
    public final static int IPV6_MIN_HEIGHT = 315;
    public final static int IPV6_MIN_WIDTH = 330;

    /**
     * Combined size beyond which resizePanel hands the surplus space to the protocol panels.
     */
    public final static int TOTAL_MIN_HEIGHT = 365;
    public final static int TOTAL_MIN_WIDTH = 650;

    /**
     * True inside a compare dialog; it forces m_liveHost to false so nothing can be edited there.
     */
    private boolean m_CompareDialog = false;
    /**
     * HBA most recently loaded or written. It may be null, and compareNetworkSettings and the
     * multi-HBA DHCP branch of setAction dereference it without a check.
     */
    private volatile HBA m_Hba;
    /**
     * Becomes true on the first setIPv4Data or setIPv6Data call; until then haveSettingsChanged
     * reports no change.
     */
    private boolean m_ValidData;
    /**
     * Inner grid that holds either the IPv4/IPv6 pair or the two source-address windows, side by
     * side in columns 0 and 1.
     */
    private JPanel m_NetworkPanel;
    private JScrollPane m_NetworkPanelScrolling;

    // Open Panel
    public NetworkPanel(boolean compareDialog) {
        // Builds a standalone panel with no parent options panel, no outer scroll pane and no
        // wizard defaults.
        this(compareDialog, null, null, false);
    }

    /**
     * Basic Panel
     * 
     * @param parentPanel
     */
    public NetworkPanel(boolean compareDialog, HBAPortOptionsPanel parentPanel,
            JScrollPane plainParent, boolean wizardPanel) {
        // Builds both protocol panels before the optional source-address windows, then places the
        // standard pair into the grid. No HBA data is loaded yet, so the fields show the defaults
        // chosen in createIPv4Panel and createIPv6Panel.
        super(new BorderLayout());
        m_CompareDialog = compareDialog;

        m_parentPanel = parentPanel;
        m_parent = plainParent;
        m_MultiHBAMode = false;
        m_WizardPanel = wizardPanel;

        // The 10-pixel empty border on this grid is one of the four 10-pixel margins that
        // resizePanel subtracts from the panel size.
        m_NetworkPanel = new JPanel(new GridBagLayout());
        // create border for the network panel
        m_NetworkPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        // Create the IPv4 and IPv6 panels; the software initiator panels only
        // when the preference enables them
        m_IPv4Panel = createIPv4Panel();
        m_IPv6Panel = createIPv6Panel();

        // The software-initiator windows exist only when this preference is on. setSwInitPanels
        // dereferences them and is reached only through setData under the same preference check.
        if (IscsiTreeControl.instance().getPreferences()
                .getSWInitiatorSupportEnable()) {
            m_IPv4SrcAddrPanel = new SourceAddressWindow(m_CompareDialog,
                    0, "   IPv4 SW Initiator Addresses:");
            m_IPv6SrcAddrPanel = new SourceAddressWindow(m_CompareDialog,
                    1, "   IPv6 SW Initiator Addresses:");
        }

        // wrap the network panel in a scroll pane
        m_NetworkPanelScrolling = new JScrollPane(m_NetworkPanel);

        // Set values for the panels in the network panel
        setStdPanels();
    }

    // Method to set values in the panels
    private void setStdPanels() {
        // Clearing first lets the grid switch between the two pairs of panels without keeping the
        // ones it held before.
        m_NetworkPanel.removeAll();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        // The IPv4 panel goes in column 0 and the IPv6 panel in column 1 of the same row.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // add two panels into the network panel

        m_NetworkPanel.add(m_IPv4Panel, gbc);
        gbc.gridx++;
        m_NetworkPanel.add(m_IPv6Panel, gbc);

        GridBagConstraints outerGBC = new GridBagConstraints();
        outerGBC.fill = GridBagConstraints.BOTH;
        outerGBC.gridx = 0;
        outerGBC.gridy = 0;
        outerGBC.weightx = 0.3;
        outerGBC.weightx = 0.4;
        // A Swing container removes a component from its old parent before adding it again, so
        // repeated calls keep a single scroll pane in the centre.
        add(m_NetworkPanelScrolling, BorderLayout.CENTER);

        int width = 530; // set to default value
        int height = 350;

        getPreferredSize();
        getMinimumSize();
        getMaximumSize();
    }

    /**
     * Shows the software-initiator address windows in place of the protocol panels. It assumes the
     * constructor created them, which happens only when the preference is on.
     */
    private void setSwInitPanels() {
        m_NetworkPanel.removeAll();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        // Setting IPv4 Panel Values
        m_IPv4SrcAddrPanel.getPreferredSize();
        // The windows get the same fixed minimum and preferred sizes as the protocol panels they
        // replace, so the grid keeps a similar footprint after the switch.
        m_IPv4SrcAddrPanel.setMinimumSize(new Dimension(IPV4_MIN_WIDTH,
                IPV4_MIN_HEIGHT));
        m_IPv4SrcAddrPanel.setPreferredSize(new Dimension(IPV4_MIN_WIDTH,
                IPV4_MIN_HEIGHT));

        m_NetworkPanel.add(m_IPv4SrcAddrPanel, gbc);
        gbc.gridx++;

        // Setting IPv6 Panel Values
        m_IPv6SrcAddrPanel.getPreferredSize();
        m_IPv6SrcAddrPanel.setMinimumSize(new Dimension(IPV6_MIN_WIDTH,
                IPV6_MIN_HEIGHT));
        m_IPv6SrcAddrPanel.setPreferredSize(new Dimension(IPV6_MIN_WIDTH,
                IPV6_MIN_HEIGHT));

        m_NetworkPanel.add(m_IPv6SrcAddrPanel, gbc);

        GridBagConstraints outerGBC = new GridBagConstraints();
        outerGBC.fill = GridBagConstraints.BOTH;
        outerGBC.gridx = 0;
        outerGBC.gridy = 0;
        outerGBC.weightx = 0.3;
        outerGBC.weightx = 0.4;
        add(m_NetworkPanelScrolling, BorderLayout.CENTER);

        int width = 350; // set to default value
        int height = 350;

        getPreferredSize();
        getMinimumSize();
        getMaximumSize();
    }

    /**
     * Hands the number fields of this panel's IPv4 address entry to another IPField through
     * overrideKeyListener. The address field exists once the constructor has run createIPv4Panel.
     */
    public void setIPListener(IPField nonEditIP) {
        nonEditIP.overrideKeyListener(m_IPAddressField.getWholeNumberFields());
    }

    /**
     * Creates the IPv4 controls, assigns them to the fields and lays them out in one grid. Rows
     * run as follows: 0 enable box, 1 multi-HBA DHCP box, 2 DHCP, 3 manual, 4 state, 5 address, 6
     * subnet, 7 gateway, 8 filler. The constructor calls it once; a second call would replace the
     * fields that the rest of the class works with.
     */
    public JPanel createIPv4Panel() {
        JPanel panel = new JPanel(new GridBagLayout());
        // added the border to top panel
        panel.setBorder(new EtchedBorder());
        m_IPAddressField = new IPField();
        m_SubnetField = new IPField();
        m_GatewayField = new IPField();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.top = 2;
        gbc.insets.left = 5;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = 0.0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        m_IPV4EnableCheckBox = new JCheckBox(IPV4_ENABLED_LABEL);
        m_DhcpEnableButton = new JRadioButton(IPV4_DHCP_IP_LABEL);
        m_DhcpDisableButton = new JRadioButton(IPV4_MANUAL_IP_LABEL);
        m_MultiHBA_DHCPEnable = new JCheckBox(IPV4_DHCP_IP_ALLHBA_LABEL);

        // The group keeps exactly one of DHCP and manual addressing selected.
        m_DhcpGroup = new ButtonGroup();
        m_DhcpGroup.add(m_DhcpEnableButton);
        m_DhcpGroup.add(m_DhcpDisableButton);

        // Every IPv4 check box and radio button reports to actionPerformed, which updates the
        // working option bits.
        m_IPV4EnableCheckBox.addActionListener(this);
        m_MultiHBA_DHCPEnable.addActionListener(this);
        m_DhcpEnableButton.addActionListener(this);
        m_DhcpDisableButton.addActionListener(this);

        // Keep the multi-HBA DHCP checkbox hidden and disabled until
        // multi-HBA mode is set
        m_MultiHBA_DHCPEnable.setEnabled(false);
        m_MultiHBA_DHCPEnable.setVisible(false);

        gbc.gridy = 0;
        panel.add(m_IPV4EnableCheckBox, gbc);
        gbc.gridy++;
        panel.add(m_MultiHBA_DHCPEnable, gbc);
        gbc.gridy++;
        panel.add(m_DhcpEnableButton, gbc);
        gbc.gridy++;
        panel.add(m_DhcpDisableButton, gbc);

        // IPv4 State
        m_IPv4StateLabel = new JLabel(IPV4_STATE_LABEL);
        gbc.gridy++;
        // From the state row downwards each row is a label in column 0 and a value in column 1,
        // instead of one control across two columns.
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.insets.left = 15;
        gbc.insets.right = 0;
        gbc.insets.bottom = 0;
        gbc.weightx = 0.1;
        panel.add(m_IPv4StateLabel, gbc);

        // State code 0 is only a placeholder text until setIPv4Data replaces it with the HBA's
        // state, or with "N/A" when ACB is not supported.
        m_IPv4StateField = new JLabel(NodeInfo.getAddrStateString(0));
        gbc.gridx = 1;
        gbc.insets.left = 0;
        gbc.insets.right = 5;
        gbc.weightx = 0.0;
        panel.add(m_IPv4StateField, gbc);

        m_IPV4Label = new JLabel(IPV4_IP_LABEL);
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.left = 15;
        gbc.weightx = 0.1;
        panel.add(m_IPV4Label, gbc);

        gbc.gridx = 1;
        gbc.insets.left = 0;
        gbc.insets.right = 5;
        gbc.weightx = 0.0;
        panel.add(m_IPAddressField, gbc);

        m_IPV4SubnetLabel = new JLabel(IPV4_SUBNET_LABEL);
        gbc.insets.right = 0;
        gbc.insets.left = 15;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.1;
        panel.add(m_IPV4SubnetLabel, gbc);

        gbc.gridx = 1;
        gbc.insets.left = 0;
        gbc.insets.right = 5;
        gbc.weightx = 0.0;
        panel.add(m_SubnetField, gbc);

        m_IPV4GatewayLabel = new JLabel(IPV4_GATEWAY_LABEL);
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.left = 15;
        gbc.insets.right = 0;
        gbc.insets.bottom = 5;
        gbc.weightx = 0.1;
        panel.add(m_IPV4GatewayLabel, gbc);
        gbc.gridx = 1;
        gbc.insets.left = 0;
        gbc.insets.right = 5;
        gbc.weightx = 0.0;
        panel.add(m_GatewayField, gbc);

        // The filler takes all spare vertical space (weighty 1.0), so the rows above stay packed
        // at the top.
        JPanel panelFiller = new JPanel(new BorderLayout());
        gbc.gridy++;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        panel.add(panelFiller, gbc);

        // Bad text typed into any of the three fields comes back through invalidEntry.
        m_IPAddressField.addTextEntryListener(this);
        m_SubnetField.addTextEntryListener(this);
        m_GatewayField.addTextEntryListener(this);

        // Defaults shown before any HBA is loaded; setIPv4Data re-selects both from the HBA's
        // option bits.
        m_DhcpEnableButton.setSelected(true);
        m_IPV4EnableCheckBox.setSelected(true);

        panel.getPreferredSize();
        // Minimum and preferred sizes are pinned to the IPv4 constants; resizePanel later raises
        // only the preferred height.
        panel.setMinimumSize(new Dimension(IPV4_MIN_WIDTH, IPV4_MIN_HEIGHT));
        panel.setPreferredSize(new Dimension(IPV4_MIN_WIDTH, IPV4_MIN_HEIGHT));

        return panel;
    }

    /**
     * Creates the IPv6 controls, assigns them to the fields and lays them out as groups in one
     * grid: link-local, routable addresses, then the default router state, MTU and address rows.
     * As with the IPv4 panel, the constructor calls it once and a second call would replace the
     * fields.
     */
    public JPanel createIPv6Panel() {
        JPanel panel = new JPanel(new GridBagLayout());
        // Add Lower Border
        panel.setBorder(new EtchedBorder());
        m_IPv6LinkLocalField = new IPv6IPField();
        // 27 columns is only the starting width; setFieldButtonEnabledEditable recomputes the
        // columns of all four address fields from their contents.
        m_IPv6LinkLocalField.setColumns(27);

        m_IPv6RoutableAddr1Field = new IPv6IPField();
        m_IPv6RoutableAddr1Field.setColumns(27);

        m_IPv6RoutableAddr2Field = new IPv6IPField();
        m_IPv6RoutableAddr2Field.setColumns(27);

        m_IPv6DefaultRouterField = new IPv6IPField();
        m_IPv6DefaultRouterField.setColumns(27);

        m_IPv6DefaultRouterUsed = new JLabel();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.top = 4;
        gbc.insets.left = 5;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = 0.0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        m_IPV6EnableCheckBox = new JCheckBox(IPV6_ENABLED_LABEL);
        m_IPV6AutoLinkLocalButton = new JRadioButton(
                IPV6_AUTO_LINK_LOCAL_LABEL);
        m_IPV6ManualLinkLocalButton = new JRadioButton(
                IPV6_MANUAL_LINK_LOCAL_LABEL);

        // Each address kind has its own button group, so automatic and manual choices are
        // exclusive within a kind but independent across kinds.
        m_LinkLocalGroup = new ButtonGroup();
        m_LinkLocalGroup.add(m_IPV6AutoLinkLocalButton);
        m_LinkLocalGroup.add(m_IPV6ManualLinkLocalButton);

        gbc.gridy = 0;
        panel.add(m_IPV6EnableCheckBox, gbc);
        gbc.insets.top = 0;
        gbc.insets.bottom = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridy++;
        panel.add(m_IPV6AutoLinkLocalButton, gbc);
        gbc.gridy++;
        panel.add(m_IPV6ManualLinkLocalButton, gbc);
        // IPv6 LinkLocal State
        m_IPv6LinkLocalStateLabel = new JLabel(IPV6_LINKLOCAL_STATE_LABEL);
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.left = 15;
        gbc.insets.top = 0;
        gbc.insets.bottom = 0;
        gbc.weightx = 0.0;
        panel.add(m_IPv6LinkLocalStateLabel, gbc);

        m_IPv6LinkLocalStateField = new JLabel(NodeInfo.getAddrStateString(0));
        gbc.gridx = 1;

        gbc.insets.top = 0;
        gbc.insets.left = 0;
        gbc.insets.right = 5;
        gbc.insets.bottom = 0;
        gbc.weightx = 0.9;
        gbc.weighty = 0.0;
        panel.add(m_IPv6LinkLocalStateField, gbc);

        m_IPV6LinkLocalLabel = new JLabel(IPV6_LINK_LOCAL_LABEL);
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.left = 15;
        gbc.insets.top = 4;
        gbc.insets.bottom = 0;
        gbc.weightx = 0.0;
        panel.add(m_IPV6LinkLocalLabel, gbc);
        // REMAINDER lets the address field fill the rest of the row after its label.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = 1;
        gbc.insets.top = 0;
        gbc.insets.left = 0;
        gbc.insets.right = 5;
        gbc.insets.bottom = 0;
        gbc.weightx = 0.9;
        gbc.weighty = 0.0;
        panel.add(m_IPv6LinkLocalField, gbc);

        // Routable Fields
        m_IPV6AutoRoutableAddrButton = new JRadioButton(
                IPV6_AUTO_ROUTABLE_ADDRESSES_LABEL);
        m_IPV6ManualRoutableAddrButton = new JRadioButton(
                IPV6_MANUAL_ROUTABLE_ADDRESSES_LABEL);

        m_RoutableAddrGroup = new ButtonGroup();
        m_RoutableAddrGroup.add(m_IPV6AutoRoutableAddrButton);
        m_RoutableAddrGroup.add(m_IPV6ManualRoutableAddrButton);

        // A larger top inset separates the routable-address group from the link-local rows above
        // it.
        gbc.insets.top = 10;
        gbc.insets.right = 0;
        gbc.insets.left = 5;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.gridwidth = 2;

        panel.add(m_IPV6AutoRoutableAddrButton, gbc);

        gbc.insets.top = 0;
        gbc.insets.right = 0;
        gbc.insets.left = 5;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.gridwidth = 2;
        panel.add(m_IPV6ManualRoutableAddrButton, gbc);
        // IPv6 Address State
        m_IPv6RouteAddr1StateLabel = new JLabel(IPV6_ROUTE_ADDR1_STATE_LABEL);
        gbc.gridwidth = 1;

        gbc.insets.right = 0;
        gbc.insets.left = 15;
        gbc.insets.top = 0;
        gbc.insets.bottom = 0;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        panel.add(m_IPv6RouteAddr1StateLabel, gbc);

        m_IPv6RouteAddr1StateField = new JLabel(NodeInfo.getAddrStateString(0));
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = 1;
        gbc.insets.top = 0;
        gbc.insets.left = 0;
        gbc.insets.right = 5;
        gbc.weightx = 0.9;
        panel.add(m_IPv6RouteAddr1StateField, gbc);

        m_IPV6ManualRouteAddr1Label = new JLabel(
                IPV6_MANUAL_ROUTABLE_ADDRESS1_LABEL);
        gbc.gridwidth = 1;

        gbc.insets.right = 0;
        gbc.insets.left = 15;
        gbc.insets.top = 4;
        gbc.insets.bottom = 0;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.1;
        gbc.weighty = 0.0;
        panel.add(m_IPV6ManualRouteAddr1Label, gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = 1;
        gbc.insets.top = 0;
        gbc.insets.left = 0;
        gbc.insets.right = 5;
        gbc.weightx = 0.9;
        panel.add(m_IPv6RoutableAddr1Field, gbc);
        // IPv6 Address State
        m_IPv6RouteAddr2StateLabel = new JLabel(IPV6_ROUTE_ADDR2_STATE_LABEL);
        gbc.gridwidth = 1;

        gbc.insets.right = 0;
        gbc.insets.left = 15;
        gbc.insets.top = 0;
        gbc.insets.bottom = 0;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        panel.add(m_IPv6RouteAddr2StateLabel, gbc);

        m_IPv6RouteAddr2StateField = new JLabel(NodeInfo.getAddrStateString(0));
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = 1;
        gbc.insets.top = 0;
        gbc.insets.left = 0;
        gbc.insets.right = 5;
        gbc.weightx = 0.9;
        panel.add(m_IPv6RouteAddr2StateField, gbc);

        m_IPV6ManualRouteAddr2Label = new JLabel(
                IPV6_MANUAL_ROUTABLE_ADDRESS2_LABEL);
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.top = 4;
        gbc.insets.left = 15;
        gbc.insets.right = 0;
        gbc.insets.bottom = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        panel.add(m_IPV6ManualRouteAddr2Label, gbc);
        gbc.gridx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets.top = 0;
        gbc.insets.left = 0;
        gbc.insets.right = 5;
        gbc.weightx = 0.9;
        panel.add(m_IPv6RoutableAddr2Field, gbc);

        // Default Router

        m_IPV6AutoDefRouterAddrButton = new JRadioButton(
                IPV6_AUTO_DEFAULT_ROUTER_ADDRESS_LABEL);
        m_IPV6ManualDefRouterAddrButton = new JRadioButton(
                IPV6_MANUAL_DEFAULT_ROUTER_ADDRESS_LABEL);

        m_DefaultRouterGroup = new ButtonGroup();
        m_DefaultRouterGroup.add(m_IPV6AutoDefRouterAddrButton);
        m_DefaultRouterGroup.add(m_IPV6ManualDefRouterAddrButton);

        gbc.insets.top = 10;
        gbc.insets.bottom = 0;
        gbc.insets.right = 0;
        gbc.insets.left = 5;
        gbc.gridx = 0;
        gbc.gridwidth = 2;

        gbc.insets.top = 0;
        gbc.insets.bottom = 0;
        gbc.insets.right = 0;
        gbc.insets.left = 5;
        gbc.gridx = 0;
        gbc.gridwidth = 2;

        // The default-router group begins with its state row and a 5-pixel top inset that sets it
        // apart.
        m_IPv6DefRouterStateLabel = new JLabel(IPV6_DEFAULT_ROUTER_STATE_LABEL);
        gbc.gridwidth = 1;

        gbc.insets.right = 0;
        gbc.insets.left = 15;
        gbc.insets.top = 5;
        gbc.insets.bottom = 0;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        panel.add(m_IPv6DefRouterStateLabel, gbc);

        m_IPv6DefRouterStateField = new JLabel(NodeInfo
                .getRouterStateString(0));
        gbc.gridx = 1;
        gbc.insets.top = 0;
        gbc.insets.left = 0;
        gbc.insets.right = 5;
        gbc.weightx = 0.9;
        panel.add(m_IPv6DefRouterStateField, gbc);

        m_IPv6DefRouterLinkMTULabel = new JLabel(IPV6_DEFAULT_ROUTER_MTU_LABEL);
        gbc.gridwidth = 1;

        gbc.insets.right = 0;
        gbc.insets.left = 15;
        gbc.insets.top = 0;
        gbc.insets.bottom = 0;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        panel.add(m_IPv6DefRouterLinkMTULabel, gbc);

        // "N/A" stays until setIPv6Data finds a positive advertised MTU.
        m_IPv6DefRouterLinkMTUField = new JLabel("N/A");
        gbc.gridx = 1;
        gbc.insets.top = 0;
        gbc.insets.left = 5;
        gbc.insets.right = 5;
        gbc.weightx = 0.9;
        panel.add(m_IPv6DefRouterLinkMTUField, gbc);

        m_DefaultRouterAddrLabel = new JLabel(IPV6_DEFAULT_ROUTER_ADDRESS_LABEL);
        gbc.gridwidth = 1;
        gbc.insets.top = 4;
        gbc.insets.bottom = 0;
        gbc.insets.right = 0;
        gbc.insets.left = 15;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        panel.add(m_DefaultRouterAddrLabel, gbc);
        gbc.gridx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets.top = 0;
        gbc.insets.bottom = 0;
        gbc.insets.left = 0;
        gbc.insets.right = 5;
        gbc.weighty = 0.0;
        gbc.weightx = 0.9;
        panel.add(m_IPv6DefaultRouterField, gbc);

        // As in the IPv4 panel, the filler absorbs spare height so the rows stay at the top.
        JPanel panelFiller = new JPanel(new BorderLayout());
        gbc.gridy++;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        panel.add(panelFiller, gbc);

        // Defaults before any HBA is loaded: IPv6 enabled, with automatic link-local and routable
        // addresses; setIPv6Data later replaces them from the HBA's option bits.
        m_IPV6AutoLinkLocalButton.setSelected(true);
        m_IPV6EnableCheckBox.setSelected(true);
        m_IPV6AutoRoutableAddrButton.setSelected(true);
        m_IPV6AutoDefRouterAddrButton.setSelected(true);

        m_AutoDefaultRouter = true;
        m_AutoRoutableAddresses = true;
        m_AutoLinkLocalAddress = true;

        // Radio buttons and the enable box go to actionPerformed, and each address field reports
        // bad input to invalidEntry.
        m_IPV6EnableCheckBox.addActionListener(this);
        m_IPV6AutoLinkLocalButton.addActionListener(this);
        m_IPv6LinkLocalField.addTextEntryListener(this);
        m_IPV6ManualLinkLocalButton.addActionListener(this);
        m_IPV6AutoRoutableAddrButton.addActionListener(this);
        m_IPV6ManualRoutableAddrButton.addActionListener(this);
        m_IPv6RoutableAddr1Field.addTextEntryListener(this);
        m_IPv6RoutableAddr2Field.addTextEntryListener(this);
        m_IPV6AutoDefRouterAddrButton.addActionListener(this);
        m_IPV6ManualDefRouterAddrButton.addActionListener(this);
        m_IPv6DefaultRouterField.addTextEntryListener(this);

        // Same fixed sizing approach as the IPv4 panel, using the IPv6 constants.
        panel.getPreferredSize();
        panel.setMinimumSize(new Dimension(IPV6_MIN_WIDTH, IPV6_MIN_HEIGHT));
        panel.setPreferredSize(new Dimension(IPV6_MIN_WIDTH, IPV6_MIN_HEIGHT));

        return panel;
    }

    // Multi-HBA mode: the IPv4 settings are read-only and the shared DHCP
    // checkbox is shown
    public void setMultiHBAMode() {
        // Locks per-HBA DHCP selection and IPv4 address entry, then shows the shared DHCP check
        // box. When an HBA is loaded, the check box takes its state from isMultiCopyDhcp.
        // setIPv4Data and setIPv6Data call this again on every load while the mode is on.
        m_DhcpEnableButton.setEnabled(false);
        m_DhcpDisableButton.setEnabled(false);
        m_IPAddressField.setEditable(false);
        m_SubnetField.setEditable(false);
        m_GatewayField.setEditable(false);
        m_MultiHBAMode = true;
        m_MultiHBA_DHCPEnable.setEnabled(true);
        m_MultiHBA_DHCPEnable.setVisible(true);

        if (m_Hba != null) {
            m_MultiHBA_DHCPEnable.setSelected(m_Hba.isMultiCopyDhcp());
        }
    }

    /**
     * Hides the shared check box again and re-enables the DHCP radio buttons, with DHCP still
     * gated by dhcpOptionVal. In setIPv4Data and setIPv6Data the setFieldButtonEnabledEditable
     * call that follows has the last word on enablement.
     */
    public void setSingleHBAMode() {
        m_MultiHBAMode = false;

        m_MultiHBA_DHCPEnable.setEnabled(false);
        m_MultiHBA_DHCPEnable.setVisible(false);
        m_DhcpEnableButton.setEnabled(dhcpOptionVal);
        m_DhcpDisableButton.setEnabled(true);
    }

    /**
     * Compares the panel against the given HBA and returns true when anything differs. Only the
     * data of the HBA passed in is read, not m_Hba. For option words, only the bits the panel
     * edits are compared, and false comes back before any data load has happened.
     */
    public boolean haveSettingsChanged(HBA hba) {
        if (!m_ValidData) {
            return false;
        }
        // Get old data
        // check for ipv4 information
        String oldIpAddr = hba.getNodeInfo().getIPV4IPAddress().toString();
        String oldSubnet = hba.getNodeInfo().getIPV4SubnetMask().toString();
        String oldGateway = hba.getNodeInfo().getIPV4Gateway().toString();
        // get new data
        String newIpAddr = m_IPAddressField.getAddress(null).toString();
        String newSubnet = m_SubnetField.getAddress(null).toString();
        String newGateway = m_GatewayField.getAddress(null).toString();
        // check IPv6 information
        String newLinkLocal = m_IPv6LinkLocalField.getAddress();
        String newRouteAddr1 = m_IPv6RoutableAddr1Field.getAddress();
        String newRouteAddr2 = m_IPv6RoutableAddr2Field.getAddress();
        String newDefaultRouterAddr = m_IPv6DefaultRouterField.getAddress();

        String oldLinkLocal = hba.getNodeInfo().getIPV6LinkLocalAddr()
                .toString();
        String oldRouteAddr1 = hba.getNodeInfo().getIPV6RoutableAddr1()
                .toString();
        String oldRouteAddr2 = hba.getNodeInfo().getIPV6RoutableAddr2()
                .toString();
        String oldDefaultRouterAddr = hba.getNodeInfo().getIPV6RouterAddress()
                .toString();

        int oldIPOptions = hba.getInitFW().getDevEntry().getIPOptions();
        int oldIPv4TCPOptions = hba.getInitFW().getDevEntry().getTCPOptions();
        int oldIPv6IPOptions = hba.getInitFW().getDevEntry().getIPv6IPOptions();
        short oldIPv6AddFWOptions = hba.getInitFW().getIPv6AddFWOptions();

        boolean sameIPv4Addr = oldIpAddr.equals(newIpAddr);
        boolean sameIPv4Gateway = oldGateway.equals(newGateway);
        boolean sameIPv4Subnet = oldSubnet.equals(newSubnet);
        boolean sameLinkLocal = oldLinkLocal.equals(newLinkLocal);
        boolean sameRouteAddr1 = oldRouteAddr1.equals(newRouteAddr1);
        boolean sameRouteAddr2 = oldRouteAddr2.equals(newRouteAddr2);
        boolean sameDefRouter = oldDefaultRouterAddr
                .equals(newDefaultRouterAddr);

        // Only the enable bit counts. For example, an HBA word of 0x8012 against a panel word of
        // 0x0012 differs at 0x8000, so the settings report as changed.
        boolean sameIPv4Options = (oldIPOptions & 0x8000)
                == (m_IPv4IPOptions & 0x8000);
        boolean sameIPv4TCPOptions = (oldIPv4TCPOptions & 0x200)
                == (m_TcpOptions & 0x200);
        boolean sameIPv6Options = (oldIPv6IPOptions & 0x8000)
                == (m_IPv6IPOptions & 0x8000);
        // Mask 3 keeps bits 1 and 2, the automatic link-local and automatic routable flags. An HBA
        // value of 0x0005 against a panel value of 0x0001 gives 1 and 1, so they match and bit 4
        // is ignored.
        int ipv6AddOptionsMask = 3;
        boolean sameIPv6AddFWOptions = (oldIPv6AddFWOptions & ipv6AddOptionsMask)
                == (m_IPv6AddOptions & ipv6AddOptionsMask);
        // Every check must match for the panel to count as unchanged.
        boolean same = (sameIPv4Addr && sameIPv4Gateway && sameIPv4Subnet
                && sameLinkLocal && sameRouteAddr1 && sameRouteAddr2
                && sameDefRouter && sameIPv4Options && sameIPv4TCPOptions
                && sameIPv6Options && sameIPv6AddFWOptions);
        // The trace line joins each flag's name to its value with no separators between the pairs.
        Trace.traceAt(Trace.LEVEL_TRACE, "All Network Panel Parameters equal ="
                + same + "sameIPv4Addr=" + sameIPv4Addr + "sameIPv4Gateway="
                + sameIPv4Gateway + "sameIPv4Subnet=" + sameIPv4Subnet
                + "sameLinkLocal=" + sameLinkLocal + "sameRouteAddr1="
                + sameRouteAddr1 + "sameRouteAddr2=" + sameRouteAddr2
                + "sameDefRouter=" + sameDefRouter + "sameIPv4Options="
                + sameIPv4Options + "sameIPv4TCPOptions=" + sameIPv4TCPOptions
                + "sameIPv6Options=" + sameIPv6Options
                + "sameIPv6AddFWOptions=" + sameIPv6AddFWOptions);
        // Inverted, because the method answers whether something changed.
        return !same;
    }

    /**
     * Writes IPv4 values first and IPv6 values second; each step also stores the HBA as m_Hba.
     */
    public void getData(HBA hba) {
        getIPv4Data(hba);
        getIPv6Data(hba);
    }

    /**
     * Copies the three IPv4 addresses into the HBA's own address objects, then merges the IPv4
     * enable bit and the DHCP bit into its firmware option words. A null HBA writes nothing but
     * still clears m_Hba.
     */
    public void getIPv4Data(HBA hba) {
        // check if the hba is available
        m_Hba = hba;
        if (m_Hba != null) {
            IPAddr addr = m_IPAddressField.getAddress(null);
            short[] address = addr.getAddress(null);

            hba.getNodeInfo().getIPV4IPAddress().setAddress(address);
            addr = m_SubnetField.getAddress(null);
            address = addr.getAddress(null);
            hba.getNodeInfo().getIPV4SubnetMask().setAddress(address);
            addr = m_GatewayField.getAddress(null);
            address = addr.getAddress(null);
            hba.getNodeInfo().getIPV4Gateway().setAddress(address);

            // Read-modify-write: the HBA's current options are read so that setBitsOnOrOff changes
            // only bit 0x8000, taking its value from the panel's working copy.
            int currentHBAIPOptions = hba.getInitFW().getDevEntry()
                    .getIPOptions();
            boolean isIPv4Enabled = iSCSIConstants.isBitSet(m_IPv4IPOptions,
                    0x8000);

            hba.getNodeInfo().setIsIPV4Enabled(isIPv4Enabled);
            int newIPOptions = iSCSIConstants.setBitsOnOrOff(isIPv4Enabled,
                    currentHBAIPOptions, 0x8000);

            // Masking with 0xFFFF keeps the stored value to the low 16 bits.
            hba.getInitFW().getDevEntry().setIPOptions(0xFFFF & newIPOptions);

            // Handle the DHCP IPv4 Option
            int currentTcpOptions = hba.getInitFW().getDevEntry()
                    .getTCPOptions();
            // Only the DHCP bit 0x200 is carried over from the panel; the other TCP option bits
            // stay as the HBA had them.
            boolean isDHCPEnabled = iSCSIConstants.isBitSet(m_TcpOptions,
                    0x200);

            int newTCPOptions = iSCSIConstants.setBitsOnOrOff(isDHCPEnabled,
                    currentTcpOptions, 0x200);

            hba.getInitFW().getDevEntry().setTCPOptions(0xFFFF & newTCPOptions);
            // This runs after setTCPOptions, so the boot information takes its DHCP flag from the
            // HBA after the new TCP options are in place.
            hba.getBootInfo().setBiosHBAIpDhcpOn(hba.isDHCPModeOn());

            // Lets the owning options panel refresh its boot tab from the HBA that was just
            // updated.
            if (m_parentPanel != null) {
                m_parentPanel.setBootDataOnly(m_Hba);
            }
        }

    }

    /**
     * Writes the IPv6 addresses and enable bit, but only for HBAs that report IPv6 support with
     * ACB. The automatic link-local and routable bits are then written for every non-null HBA.
     */
    public void getIPv6Data(HBA hba) {
        m_Hba = hba;
        if (m_Hba != null) {
            // HBAs without IPv6 ACB support keep their stored IPv6 addresses and IPv6 enable bit
            // untouched.
            if (m_Hba.getNodeInfo().isIPV6SupportedAndACB()) {

                hba.getNodeInfo().getIPV6LinkLocalAddr()
                        .setIPV6Address(m_IPv6LinkLocalField.getAddress());
                hba.getNodeInfo().getIPV6RoutableAddr1()
                        .setIPV6Address(m_IPv6RoutableAddr1Field.getAddress());
                hba.getNodeInfo().getIPV6RoutableAddr2()
                        .setIPV6Address(m_IPv6RoutableAddr2Field.getAddress());
                hba.getNodeInfo().getIPV6RouterAddress()
                        .setIPV6Address(m_IPv6DefaultRouterField.getAddress());

                // handle the IPv6Options for addresses
                int tempAddFWOpts = hba.getInitFW().getIPv6AddFWOptions();
                // Clears bits 0 and 1 of the firmware value and ORs in the panel's. With a
                // firmware value of 0x0006 and a panel value of 0x0001, 0x0006 & ~3 = 0x0004 and
                // 0x0004 | 1 = 0x0005.
                int tempMask = 3;
                tempAddFWOpts &= (~tempMask);
                tempAddFWOpts |= (tempMask & m_IPv6AddOptions);
                hba.getInitFW().setIPv6AddFWOptions(
                        (short) (0xFFFF & tempAddFWOpts));

                int currentHBAIPv6Options = hba.getInitFW().getDevEntry()
                        .getIPv6IPOptions();

                // set or clear the ipv6 enable option
                boolean isIPv6Enabled = iSCSIConstants.isBitSet(
                        m_IPv6IPOptions, 0x8000);

                hba.getNodeInfo().setIsIPV6Enabled(isIPv6Enabled);

                int newIPv6Options = iSCSIConstants.setBitsOnOrOff(
                        isIPv6Enabled, currentHBAIPv6Options, 0x8000);
                hba.getInitFW().getDevEntry()
                        .setIPv6IPOptions(0xFFFF & newIPv6Options);

            }

            // handle the auto link local and auto routable options
            short currentAddOptions = hba.getInitFW().getIPv6AddFWOptions();
            // This second merge runs even when the ACB block above was skipped. It reads the
            // firmware value again, so it builds on any change the block made.
            boolean isAutoLinkLocal = iSCSIConstants.isBitSet(m_IPv6AddOptions,
                    1);
            boolean isAutoRouteAddrs = iSCSIConstants.isBitSet(
                    m_IPv6AddOptions,
                    2);

            // Applied one bit at a time: bit 1 follows automatic link-local, then bit 2 follows
            // automatic routable addresses.
            short newIPv6AddOptions = iSCSIConstants.setBitsOnOrOff(
                    isAutoLinkLocal, currentAddOptions,
                    (short) 1);

            newIPv6AddOptions = iSCSIConstants.setBitsOnOrOff(isAutoRouteAddrs,
                    newIPv6AddOptions, (short) 2);

            hba.getInitFW().setIPv6AddFWOptions(
                    (short) (0xFFFF & newIPv6AddOptions));

        }
    }

    /**
     * True once any data load has happened, even when that load was given a null HBA.
     */
    public boolean hasValidData() {
        return m_ValidData;
    }

    /**
     * Decides which pair of panels to show for this HBA and loads its data. The grid is rebuilt
     * only when the kind of HBA changes from the last call.
     */
    public void setData(HBA hba) {
    	// Software-initiator handling needs both a non-null HBA and the preference. Without them
    	// the standard IPv4/IPv6 path is taken, including for a null HBA.
    	if (hba != null && IscsiTreeControl.instance().getPreferences().getSWInitiatorSupportEnable()){
    		if (hba.is_SW_INITIATOR()) {
    			// Software initiators fill the source-address windows only; the IPv4 and IPv6
    			// fields keep whatever they last held.
    			m_IPv4SrcAddrPanel.setData(hba);
    			m_IPv6SrcAddrPanel.setData(hba);
    			// The grid is swapped only on the first software-initiator HBA after standard
    			// ones, which avoids rebuilding it on every selection.
    			if(m_NetworkPanelCurrentStdNetwork){
    				m_NetworkPanelCurrentStdNetwork=false;
    				setSwInitPanels();
    			}
    		} else {
    			// A standard HBA loads both protocol panels and swaps them back in if the
    			// software-initiator windows were showing.
    			setIPv4Data(hba);
    	        setIPv6Data(hba);
    			if(!m_NetworkPanelCurrentStdNetwork){
    				m_NetworkPanelCurrentStdNetwork=true;
    				setStdPanels();
    			}    			
    		}
    	} else {
    		setIPv4Data(hba);
    		setIPv6Data(hba);
    		if(!m_NetworkPanelCurrentStdNetwork){
    			m_NetworkPanelCurrentStdNetwork=true;
    			setStdPanels();
    		}
    	}
    		 
    }

    /**
     * Loads the HBA's IPv4 settings into the fields and working option words, then re-derives
     * every enable and editable state. A null HBA leaves the fields unchanged but still sets m_Hba
     * to null and marks the panel as holding valid data.
     */
    public void setIPv4Data(HBA hba) {
        // update everything based on m_liveHost
        // check if the first time the component listener is added
        if (m_ifirst) {
            addComponentListener(this);
            m_ifirst = false;
        }
        // Set before the null check, so haveSettingsChanged starts comparing after any load
        // attempt.
        m_ValidData = true;
        if (hba != null) {
            // HBAs reached through an iProtoHost are treated as not live, which disables editing
            // for them.
            m_liveHost = !(hba.getHost().getFullHost() instanceof iProtoHost);
        } else {
            m_liveHost = true;
        }
        // cannot edit inside compare dialog
        m_liveHost &= (!m_CompareDialog);
        // check for livehost and protocolsupport
        m_Hba = hba;
        // Only a real HBA refreshes the fields and option words; with null, the previous values
        // stay in place.
        if (m_Hba != null) {
            Trace.traceAt(Trace.LEVEL_LOW, "IP Address Update (HBA Base)- "
                    + hba.getNodeInfo().getIPV4IPAddress());
            m_IPAddressField.setAddress(hba.getNodeInfo().getIPV4IPAddress());
            m_SubnetField.setAddress(hba.getNodeInfo().getIPV4SubnetMask());
            m_GatewayField.setAddress(hba.getNodeInfo().getIPV4Gateway());
            // handle the options
            m_IPv4IPOptions = hba.getInitFW().getDevEntry().getIPOptions();
            // An HBA without ACB support counts as IPv4-enabled whatever its 0x8000 bit says.
            m_IPV4ProtocolEnabled = iSCSIConstants.isBitSet(m_IPv4IPOptions,
                    0x8000) || (!m_Hba.isACBSupported());
            // handle the old tcp options
            m_TcpOptions = hba.getInitFW().getDevEntry().getTCPOptions();
            // handle the dhcp option
            m_DhcpIPv4Enabled = iSCSIConstants.isBitSet(m_TcpOptions,
                    0x200);

            
            // Address state is only available with ACB support; otherwise the field reads "N/A".
            if (m_Hba.isACBSupported()) {
            	m_IPv4StateField.setText(NodeInfo.getAddrStateString(hba.getNodeInfo().getIPv4AddressState()));            
            } else {
            	m_IPv4StateField.setText("N/A");
            }
            // Forces a plain font so the state text is not shown in the label's default style.
            m_IPv4StateField.setFont(m_IPv4StateField.getFont().deriveFont(Font.PLAIN));
        }

        // For an unset address with DHCP off, the wizard switches on both IPv4 and DHCP. With
        // dhcpOptionVal false, the code below still selects manual and setAction clears bit 0x200
        // again, so only the IPv4 enable bit sticks.
        if (m_WizardPanel) // default to IPv4 enabled with DHCP from the reset wizard
        {
            IPAddr addr = m_IPAddressField.getAddress(null);
            if (addr.isUninitialized() && (!m_DhcpIPv4Enabled || !dhcpOptionVal)) {
                m_IPV4ProtocolEnabled = true;
                m_IPv4IPOptions = iSCSIConstants.setBitsOnOrOff(
                        m_IPV4ProtocolEnabled, m_IPv4IPOptions, 0x8000);
                m_DhcpIPv4Enabled = true;
                m_TcpOptions |= 0x200;
            }
        }

        // When the host is not live this block is skipped, and setFieldButtonEnabledEditable at
        // the end disables the controls instead.
        if (m_liveHost) {
            setEditable(m_liveHost);
            setIPV4Enabled(m_IPV4ProtocolEnabled && m_liveHost);
        }

        // Setting the check box in code does not raise an action event, so the working options are
        // not touched here.
        m_IPV4EnableCheckBox.setSelected(m_IPV4ProtocolEnabled);

        // The DHCP button can only be enabled when the DHCP option property is "true".
        m_DhcpEnableButton.setEnabled(dhcpOptionVal);

        // Calling setAction directly keeps m_TcpOptions and m_DhcpIPv4Enabled in step with the
        // selection, because setSelected does not reach actionPerformed.
        if ((m_DhcpIPv4Enabled) && dhcpOptionVal) {
            m_DhcpEnableButton.setSelected(true);
            setAction(m_DhcpEnableButton);
        } else {
            m_DhcpDisableButton.setSelected(true);
            setAction(m_DhcpDisableButton);
        }

        // Reapplies the current mode, so multi-HBA locking survives a reload that re-enabled the
        // IPv4 controls.
        if (m_MultiHBAMode) {
            setMultiHBAMode();
        } else {
            setSingleHBAMode();
        }

        // Runs last so that enablement reflects the final values of the DHCP, protocol and
        // live-host flags.
        setFieldButtonEnabledEditable();
    }

    /**
     * Loads the HBA's IPv6 addresses, state texts, MTU and option words, then re-derives
     * enablement. It follows the same null handling, live-host rule and one-time listener
     * registration as setIPv4Data.
     */
    public void setIPv6Data(HBA hba) {
        // update everything based on m_liveHost
        // check if the first time the component listener is added
        if (m_ifirst) {
            addComponentListener(this);
            m_ifirst = false;
        }

        m_ValidData = true;
        if (hba != null) {
            m_liveHost = !(hba.getHost().getFullHost() instanceof iProtoHost);
        } else {
            m_liveHost = true;
        }
        // cannot edit inside compare dialog
        m_liveHost &= (!m_CompareDialog);
        // check for livehost and protocolsupport
        m_Hba = hba;
        if (m_Hba != null) {
            m_IPv6LinkLocalField.setAddress(hba.getNodeInfo()
                    .getIPV6LinkLocalAddr());
            m_IPv6RoutableAddr1Field.setAddress(hba.getNodeInfo()
                    .getIPV6RoutableAddr1());
            m_IPv6RoutableAddr2Field.setAddress(hba.getNodeInfo()
                    .getIPV6RoutableAddr2());
            m_IPv6DefaultRouterField.setAddress(hba.getNodeInfo()
                    .getIPV6RouterAddress());
            // handle the options
            m_IPv6IPOptions = hba.getInitFW().getDevEntry().getIPv6IPOptions();
            // a software initiator always counts as IPv6 enabled
            m_IPV6ProtocolEnabled = iSCSIConstants.isBitSet(m_IPv6IPOptions,
                    0x8000) && m_Hba.getNodeInfo().isIPV6SupportedAndACB()
                    || hba.is_SW_INITIATOR();
            // get the addFWoptions from the HBA
            m_IPv6AddOptions = hba.getInitFW().getIPv6AddFWOptions();

            // The default router is always treated as manual, so its field stays editable.
            m_AutoDefaultRouter = false;

            // Bit 1 means automatic link-local and bit 2 means automatic routable addresses; for
            // example, a value of 0x0002 gives manual link-local with automatic routable
            // addresses.
            m_AutoLinkLocalAddress = iSCSIConstants.isBitSet(m_IPv6AddOptions,
                    1);
            m_AutoRoutableAddresses = iSCSIConstants.isBitSet(m_IPv6AddOptions,
                    2);

            // Each state code is turned into display text by NodeInfo; the default router uses its
            // own router-state texts.
            m_IPv6LinkLocalStateField.setText(NodeInfo.getAddrStateString(hba
                    .getNodeInfo().getIPv6LinkLocalState()));
            m_IPv6RouteAddr1StateField.setText(NodeInfo.getAddrStateString(hba
                    .getNodeInfo().getIPv6RoutableAddress1State()));
            m_IPv6RouteAddr2StateField.setText(NodeInfo.getAddrStateString(hba
                    .getNodeInfo().getIPv6RoutableAddress2State()));
            m_IPv6DefRouterStateField
                    .setText(NodeInfo.getRouterStateString(hba.getNodeInfo()
                            .getIPv6DefaultRouterState()));

            // Zero or a negative value shows "N/A"; for example, 1500 shows "1500".
            int defRouterMTUValue = hba.getNodeInfo()
                    .getIPv6RouterAdvertisedMTU();
            String MTUvalue = "N/A";
            if (defRouterMTUValue > 0) {
                MTUvalue = Integer.toString(defRouterMTUValue);
            }
            m_IPv6DefRouterLinkMTUField.setText(MTUvalue);

            // As in the IPv4 panel, the state and MTU texts are forced to a plain font.
            m_IPv6LinkLocalStateField.setFont(m_IPv6LinkLocalStateField.getFont().deriveFont(Font.PLAIN));
            m_IPv6RouteAddr1StateField.setFont(m_IPv6RouteAddr1StateField.getFont().deriveFont(Font.PLAIN));
            m_IPv6RouteAddr2StateField.setFont(m_IPv6RouteAddr2StateField.getFont().deriveFont(Font.PLAIN));
            m_IPv6DefRouterStateField.setFont(m_IPv6DefRouterStateField.getFont().deriveFont(Font.PLAIN));
            m_IPv6DefRouterLinkMTUField.setFont(m_IPv6DefRouterLinkMTUField.getFont().deriveFont(Font.PLAIN));
        }

        // For the wizard, an HBA with no IPv6 addresses and both automatic modes off is switched
        // to IPv6 enabled with automatic link-local and routable addresses. m_IPv6AddOptions
        // 0x0000 becomes 0x0003.
        if (m_WizardPanel) // default to IPv6 address for reset HBA wizard
        {
            IPAddr addr1 = m_IPv6LinkLocalField.getAddress(null);
            IPAddr addr2 = m_IPv6RoutableAddr1Field.getAddress(null);
            IPAddr addr3 = m_IPv6RoutableAddr2Field.getAddress(null);
            if (addr1.isUninitialized() && addr2.isUninitialized()
                    && addr3.isUninitialized() && (!m_AutoLinkLocalAddress)
                    && (!m_AutoRoutableAddresses)) { // IPv6 enabled if from reset wizard
                m_IPV6ProtocolEnabled = true;
                m_IPv6IPOptions = iSCSIConstants.setBitsOnOrOff(
                        m_IPV6ProtocolEnabled, m_IPv6IPOptions, 0x8000);
                m_AutoLinkLocalAddress = true;
                m_IPv6AddOptions |= 1;
                m_AutoRoutableAddresses = true;
                m_IPv6AddOptions |= 2;
            }
        }

        // Skipped for a host that is not live; setFieldButtonEnabledEditable then disables the
        // IPv6 controls.
        if (m_liveHost) {
            setEditable(m_liveHost);
            setIPV6Enabled(m_IPV6ProtocolEnabled && m_liveHost);
        }

        m_IPV6EnableCheckBox.setSelected(m_IPV6ProtocolEnabled);
        // As on the IPv4 side, setAction is called directly to bring the working bits in line with
        // the chosen radio button.
        if (m_AutoLinkLocalAddress) {
            m_IPV6AutoLinkLocalButton.setSelected(true);
            setAction(m_IPV6AutoLinkLocalButton);
        } else {
            m_IPV6ManualLinkLocalButton.setSelected(true);
            setAction(m_IPV6ManualLinkLocalButton);
        }

        // Forcing false always takes the manual default-router branch below.
        m_AutoDefaultRouter = false;

        if (m_AutoDefaultRouter) {
            setAction(m_IPV6AutoDefRouterAddrButton);
        } else {
            setAction(m_IPV6ManualDefRouterAddrButton);
        }

        if (m_AutoRoutableAddresses) {
            m_IPV6AutoRoutableAddrButton.setSelected(true);
            setAction(m_IPV6AutoRoutableAddrButton);
        } else {
            m_IPV6ManualRoutableAddrButton.setSelected(true);
            setAction(m_IPV6ManualRoutableAddrButton);
        }

        // Reapplied for the same reason as in setIPv4Data: the enable calls above can undo
        // multi-HBA locking.
        if (m_MultiHBAMode) {
            setMultiHBAMode();
        } else {
            setSingleHBAMode();
        }
        setFieldButtonEnabledEditable();
    }

    /**
     * Enables or disables every IPv4 field, label and radio button together. DHCP also needs
     * dhcpOptionVal, and both DHCP buttons stay off in multi-HBA mode.
     */
    public void setIPV4Enabled(boolean enable) {
        m_GatewayField.setEnabled(enable);
        m_IPAddressField.setEnabled(enable);
        m_SubnetField.setEnabled(enable);
        m_DhcpEnableButton.setEnabled(enable && dhcpOptionVal && !m_MultiHBAMode);
        m_DhcpDisableButton.setEnabled(enable && !m_MultiHBAMode);
        m_IPV4Label.setEnabled(enable);

        m_IPV4SubnetLabel.setEnabled(enable);
        m_IPV4GatewayLabel.setEnabled(enable);

        m_IPv4StateLabel.setEnabled(enable);
        m_IPv4StateField.setEnabled(enable);
    }

    /**
     * Enables or disables every IPv6 control, including the address fields, radio buttons, labels,
     * state texts and MTU text.
     */
    public void setIPV6Enabled(boolean enable) {
        m_IPV6AutoDefRouterAddrButton.setEnabled(enable);
        m_IPV6AutoLinkLocalButton.setEnabled(enable);
        m_IPV6AutoRoutableAddrButton.setEnabled(enable);
        m_IPV6ManualLinkLocalButton.setEnabled(enable);
        m_IPV6ManualRoutableAddrButton.setEnabled(enable);
        m_IPV6AutoRoutableAddrButton.setEnabled(enable);
        m_IPV6ManualDefRouterAddrButton.setEnabled(enable);

        m_IPv6LinkLocalField.setEnabled(enable);
        m_IPv6RoutableAddr1Field.setEnabled(enable);
        m_IPv6RoutableAddr2Field.setEnabled(enable);
        m_IPv6DefaultRouterField.setEnabled(enable);
        m_IPV6LinkLocalLabel.setEnabled(enable);
        m_IPV6ManualRouteAddr1Label.setEnabled(enable);
        m_IPV6ManualRouteAddr2Label.setEnabled(enable);
        m_DefaultRouterAddrLabel.setEnabled(enable);

        m_IPv6RouteAddr1StateLabel.setEnabled(enable);
        m_IPv6RouteAddr1StateField.setEnabled(enable);
        m_IPv6RouteAddr2StateLabel.setEnabled(enable);
        m_IPv6RouteAddr2StateField.setEnabled(enable);
        m_IPv6DefRouterStateLabel.setEnabled(enable);
        m_IPv6DefRouterStateField.setEnabled(enable);
        m_IPv6DefRouterLinkMTULabel.setEnabled(enable);
        m_IPv6DefRouterLinkMTUField.setEnabled(enable);
        m_IPv6LinkLocalStateLabel.setEnabled(enable);
        m_IPv6LinkLocalStateField.setEnabled(enable);

    }

    /**
     * The class is matched exactly, so only HexNumberField and IPv6IPField sources get the IPv6
     * error; any other source, including subclasses of those two, gets the IPv4 error.
     */
    public void invalidEntry(TextEntryEvent e) {
        if ((e.getSource().getClass() == HexNumberField.class)
                || (e.getSource().getClass() == IPv6IPField.class)) {
            IscsiTreeControl.instance().showIPV6EntryError(e.getEntry());
        } else {
            IscsiTreeControl.instance().showIPEntryError(e.getEntry());
        }
    }

    /**
     * Handles every button and check box in the panel. Turning DHCP off may first require
     * confirming a boot-mode change, then the option bits are updated. Switching to manual fills
     * in a default mask, and enablement is re-derived last.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        // Only boot code in V2 mode above 1, and actually in use, triggers the warning; the mode
        // number also picks the name shown from BootPanel.BOOT_MODES.
        if (src == m_DhcpDisableButton) {
            if ((m_Hba != null)
                    && (m_Hba.getBootInfo().getBootCodeV2Mode() > 1)
                    && m_Hba.getBootInfo().useBootCodeV2Mode()) {
                int selection = 0;
                // The dialog appears only on the event dispatch thread. Elsewhere selection stays
                // 0, which is JOptionPane.YES_OPTION, so the change goes ahead as if confirmed.
                if (SwingUtilities.isEventDispatchThread()) {
                    selection = JOptionPane.showConfirmDialog(
                            IscsiTreeControl.instance().getIscsiWindow(),
                            BIOS_DHCP_WARNING_MESSAGE1
                                    + BIOS_DHCP_WARNING_MESSAGE2
                                    + BootPanel.BOOT_MODES[m_Hba.getBootInfo()
                                            .getBootCodeV2Mode()]
                                    + BIOS_DHCP_WARNING_MESSAGE3
                                    + BIOS_DHCP_WARNING_MESSAGE4
                                    + BIOS_DHCP_WARNING_MESSAGE5,
                            BIOS_DHCP_WARNING_TITLE,
                            JOptionPane.YES_NO_OPTION);
                }
                // Declining re-selects DHCP and returns before setAction, leaving the working bits
                // and field states as they were. setSelected does not fire another action event.
                if (selection != JOptionPane.YES_OPTION) {
                    m_DhcpEnableButton.setSelected(true);
                    return;
                } else {
                    // Confirming puts the boot code into mode 1 before DHCP is turned off, and the
                    // parent panel then reloads its boot data.
                    m_Hba.getBootInfo().setBootCodeV2Mode(1);
                    // if in config mode update the boot tab data
                    if (m_parentPanel != null) {
                        m_parentPanel.setBootDataOnly(m_Hba);
                    }
                }
            }
        }

        // Updates the working bits and flags for whichever control fired.
        setAction(src);
        // when switching to manual IP and the subnet is still 0.0.0.0,
        // fill in the default net mask
        
		if( (src == m_DhcpDisableButton) && (m_SubnetField.getAddress(null).getDottedIPAddress().equals("0.0.0.0"))) {
			// Only the subnet is defaulted; the address and gateway keep their current values.
			IPAddr newMask = new IPAddr();
			newMask.setAddress(DEFAULT_NET_MASK, true);
			m_SubnetField.setAddress(newMask);
		}
		
        // Re-derives editability, so the IPv4 fields become editable once DHCP is off.
        setFieldButtonEnabledEditable();
    }

    /**
     * Maps the control that fired to a change in the working option words and the matching
     * boolean. For example, choosing manual routable addresses clears bit 2, turning 0x0003 into
     * 0x0001.
     */
    private void setAction(Object obj) {
        // Any exception in a branch is printed and swallowed, keeping whatever changes were made
        // before it.
        try {
            if (obj == m_IPV4EnableCheckBox) {
                m_IPV4ProtocolEnabled = m_IPV4EnableCheckBox.isSelected();
                m_IPv4IPOptions = iSCSIConstants.setBitsOnOrOff(
                        m_IPV4ProtocolEnabled, m_IPv4IPOptions, 0x8000);
            } else if (obj == m_IPV6EnableCheckBox) {
                m_IPV6ProtocolEnabled = m_IPV6EnableCheckBox.isSelected();
                m_IPv6IPOptions = iSCSIConstants.setBitsOnOrOff(
                        m_IPV6ProtocolEnabled, m_IPv6IPOptions, 0x8000);
            } else if (obj == m_IPV6AutoLinkLocalButton) {
                m_IPv6AddOptions |= 1;
                m_AutoLinkLocalAddress = true;
            } else if (obj == m_IPV6ManualLinkLocalButton) {
                m_IPv6AddOptions = iSCSIConstants.setBitsOff(m_IPv6AddOptions,
                        1);
                m_AutoLinkLocalAddress = false;
            } else if (obj == m_IPV6AutoRoutableAddrButton) {
                m_IPv6AddOptions |= 2;
                m_AutoRoutableAddresses = true;
            } else if (obj == m_IPV6ManualRoutableAddrButton) {
                m_IPv6AddOptions = iSCSIConstants.setBitsOff(m_IPv6AddOptions,
                        2);
                m_AutoRoutableAddresses = false;
            } else if (obj == m_IPV6AutoDefRouterAddrButton) {
                m_AutoDefaultRouter = true;
            } else if (obj == m_IPV6ManualDefRouterAddrButton) {
                m_AutoDefaultRouter = false;
            } else if (obj == m_DhcpEnableButton) {
                m_TcpOptions |= 0x200;
                m_DhcpIPv4Enabled = true;
            } else if (obj == m_DhcpDisableButton) {
                m_TcpOptions = iSCSIConstants
                        .setBitsOff(m_TcpOptions, 0x200);
                m_DhcpIPv4Enabled = false;
            } else if (obj == m_MultiHBA_DHCPEnable) {
                // If multi-hba mode and this checkbox is selected, indicate
                // to Model the need to enable DHCP on select HBAs.
                if (m_MultiHBA_DHCPEnable.isSelected()) {
                    // Ticking the shared box marks the HBA for multi-copy DHCP and reuses the
                    // DHCP-enable branch to set bit 0x200.
                    m_Hba.setMultiCopyDhcp(true);
                    setAction(m_DhcpEnableButton);
                } else {
                    // If the actual DHCP button isn't selected, take this as a
                    // turn-off of DHCP
                    if (!m_DhcpEnableButton.isSelected()) {
                        // Unticking clears multi-copy DHCP and bit 0x200 only when the per-HBA
                        // DHCP button is not selected; with it selected, nothing changes.
                        m_Hba.setMultiCopyDhcp(false);
                        m_TcpOptions = iSCSIConstants
                                .setBitsOff(m_TcpOptions, 0x200);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Derives read-only and enabled states from the DHCP, automatic-address, protocol and
     * live-host flags plus the loaded HBA's capabilities, then widens the IPv6 fields to fit the
     * longest address.
     */
    private void setFieldButtonEnabledEditable() {
        // Manual IPv4 addressing is editable only when DHCP is off and the panel is not in
        // multi-HBA mode.
        m_IPAddressField.setEditable(!m_DhcpIPv4Enabled && !m_MultiHBAMode);
        m_SubnetField.setEditable(!m_DhcpIPv4Enabled && !m_MultiHBAMode);
        m_GatewayField.setEditable(!m_DhcpIPv4Enabled && !m_MultiHBAMode);
        // Moving focus to the first octet prepares the address for entry whenever manual
        // addressing is active on an enabled protocol.
        if (!m_DhcpIPv4Enabled && m_IPV4ProtocolEnabled) {
            // if now going from dhcp to manual mode, set the focus to first
            // address octet.
            m_IPAddressField.setFocusField(0);
        }

        // A field whose address is assigned automatically is made read-only.
        m_IPv6LinkLocalField.setEditable(!m_AutoLinkLocalAddress);
        m_IPv6RoutableAddr1Field.setEditable(!m_AutoRoutableAddresses);
        m_IPv6RoutableAddr2Field.setEditable(!m_AutoRoutableAddresses);
        // the default router address is always entered manually
        m_AutoDefaultRouter = false;
        m_IPv6DefaultRouterField.setEditable(!m_AutoDefaultRouter);

        // With no HBA loaded, IPv6 counts as supported and ACB as not supported, so the IPv4
        // enable box is disabled while the IPv4 fields follow m_liveHost.
        boolean IPv6Supported = true;
        boolean ACBSupported = false;
        if (m_Hba != null && m_Hba.getNodeInfo() != null) {
            ACBSupported = m_Hba.isACBSupported();
            IPv6Supported = m_Hba.getNodeInfo().isIPV6SupportedAndACB();
        }

        // The IPv4 enable box works only with ACB; the IPv6 box needs IPv6 support with ACB.
        m_IPV4EnableCheckBox.setEnabled(m_liveHost && ACBSupported);
        m_IPV6EnableCheckBox.setEnabled(m_liveHost && IPv6Supported);
        // A live HBA without ACB always gets its IPv4 fields enabled, matching setIPv4Data's view
        // that such an HBA is IPv4-enabled.
        boolean enableIPv4Fields = m_liveHost
                && (m_IPV4ProtocolEnabled || !ACBSupported);
        setIPV4Enabled(enableIPv4Fields);
        boolean enableIPv6Fields = m_liveHost && m_IPV6ProtocolEnabled
                && IPv6Supported;
        setIPV6Enabled(enableIPv6Fields);

        // Column count comes from the longest of the four address strings, with 70% of that length
        // and at least MIN_IPV6_ADDRESS_COLUMNS. A 39-character address gives 39 × 0.7 = 27.3,
        // which becomes 27 columns; short addresses fall back to 12.
        int llfLength = m_IPv6LinkLocalField.getAddress(null).toString()
                .length();
        int ra1fLength = m_IPv6RoutableAddr1Field.getAddress(null).toString()
                .length();
        int ra2fLength = m_IPv6RoutableAddr2Field.getAddress(null).toString()
                .length();
        int drfLength = m_IPv6DefaultRouterField.getAddress(null).toString()
                .length();

        int minFieldLength = MIN_IPV6_ADDRESS_COLUMNS;
        minFieldLength = minFieldLength > llfLength ? minFieldLength : llfLength;
        minFieldLength = minFieldLength > ra1fLength ? minFieldLength : ra1fLength;
        minFieldLength = minFieldLength > ra2fLength ? minFieldLength : ra2fLength;
        minFieldLength = minFieldLength > drfLength ? minFieldLength : drfLength;
        minFieldLength = ((int) (minFieldLength * .7)) > MIN_IPV6_ADDRESS_COLUMNS ? ((int) (minFieldLength * .7))
                : MIN_IPV6_ADDRESS_COLUMNS;

        m_IPv6LinkLocalField.setColumns(minFieldLength);
        m_IPv6RoutableAddr1Field.setColumns(minFieldLength);
        m_IPv6RoutableAddr2Field.setColumns(minFieldLength);
        m_IPv6DefaultRouterField.setColumns(minFieldLength);
    }

    /**
     * Turns editing of the IPv4 fields and DHCP buttons on or off together. The callers pass true,
     * and the later setFieldButtonEnabledEditable call narrows the result.
     */
    private void setEditable(boolean liveHost) {
        m_DhcpEnableButton.setEnabled(liveHost);
        m_DhcpDisableButton.setEnabled(liveHost);
        m_IPAddressField.setEditable(liveHost);
        m_SubnetField.setEditable(liveHost);
        m_GatewayField.setEditable(liveHost);

    }

    static {
        // A failed property read is only reported on standard output, leaving dhcpOpStr as it was.
        try {
            dhcpOpStr = Utilities.getProperty(DHCP_OPTION, "true");
        } catch (Exception e) {
            System.out.println("Reading Dhcp option failed!");
        }
        // Computed once for the class; a property change later on has no effect on panels already
        // loaded.
        dhcpOptionVal = getDhcpOption();
    }

    /**
     * Only the exact text "true" counts as enabled; "TRUE" or " true" count as disabled.
     */
    private static boolean getDhcpOption() {
        if (dhcpOpStr.equals("true")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Highlights the differences between the loaded HBA and another one. Values shown in fields or
     * labels get the change colour as background, while radio button pairs and enable boxes get it
     * as foreground. m_Hba must be loaded first, and earlier highlights are not cleared here.
     */
    public  void compareNetworkSettings(HBA otherHba) {
	    	   	    	    	
		// Addresses are compared with equals on the HBA's values, while the state and MTU checks
		// below compare plain numbers.
		if (!otherHba.getIPAddress().equals(m_Hba.getIPAddress())) {
			m_IPAddressField.setBackground(CompareHostChangeStatus.CHANGE_COLOR);						
		}
		
        if(!otherHba.getSubnetMask().equals(m_Hba.getSubnetMask())) {
	        m_SubnetField.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
	    }
         	  
		if(!otherHba.getGateway().equals(m_Hba.getGateway())) {
			m_GatewayField.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
		}
             	
		if (otherHba.getNodeInfo().getIPv4AddressState() != m_Hba.getNodeInfo().getIPv4AddressState()) {
			m_IPv4StateField.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
		}
	
        if(!otherHba.getNodeInfo().getIPV6LinkLocalAddr().equals(m_Hba.getNodeInfo().getIPV6LinkLocalAddr())) {
	        m_IPv6LinkLocalField.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        }
       
        
        if(!otherHba.getNodeInfo().getIPV6RoutableAddr1().equals(m_Hba.getNodeInfo().getIPV6RoutableAddr1())) {
        		m_IPv6RoutableAddr1Field.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        }
        
        if(!otherHba.getNodeInfo().getIPV6RoutableAddr2().equals(m_Hba.getNodeInfo().getIPV6RoutableAddr2())){
			m_IPv6RoutableAddr2Field.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        }
       
        if(!otherHba.getNodeInfo().getIPV6RouterAddress().equals(m_Hba.getNodeInfo().getIPV6RouterAddress())){
			m_IPv6DefaultRouterField.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        }
      
        if(otherHba.getNodeInfo().getIPv6DefaultRouterState() != m_Hba.getNodeInfo().getIPv6DefaultRouterState()){
			m_IPv6DefRouterStateField.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        }
       
		if(otherHba.getNodeInfo().getIPv6LinkLocalState() != m_Hba.getNodeInfo().getIPv6LinkLocalState()){
    		m_IPv6LinkLocalStateField.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        }

		if(otherHba.getNodeInfo().getIPv6RoutableAddress1State() != m_Hba.getNodeInfo().getIPv6RoutableAddress1State()){
    		m_IPv6RouteAddr1StateField.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        }
     
		if(otherHba.getNodeInfo().getIPv6RoutableAddress2State() != m_Hba.getNodeInfo().getIPv6RoutableAddress2State()){
    		m_IPv6RouteAddr2StateField.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        }

        if(otherHba.getNodeInfo().getIPv6RouterAdvertisedMTU() != m_Hba.getNodeInfo().getIPv6RouterAdvertisedMTU()){
    		m_IPv6DefRouterLinkMTUField.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        }
        
        //check for DHCP flag
        int tcpOptions = m_Hba.getInitFW().getDevEntry().getTCPOptions();
        // Only the DHCP bit 0x200 of the two TCP option words is compared; a mismatch colours both
        // DHCP radio buttons.
        int otherTCPOptions = otherHba.getInitFW().getDevEntry().getTCPOptions();       
        if (!iSCSIUtil.areBitsEqual(tcpOptions, otherTCPOptions, 0x200)) {
        	// DHCP flag is changed
        	m_DhcpDisableButton.setForeground(CompareHostChangeStatus.CHANGE_COLOR);
        	m_DhcpEnableButton.setForeground(CompareHostChangeStatus.CHANGE_COLOR);
        }
        
        // Automatic link-local, automatic routable and protocol enable flags come from the HBA
        // class itself, not from this panel's working bits.
        if (m_Hba.isIPv6AutoLinkLocal() != otherHba.isIPv6AutoLinkLocal()){
        	m_IPV6AutoLinkLocalButton.setForeground(CompareHostChangeStatus.CHANGE_COLOR);
            m_IPV6ManualLinkLocalButton.setForeground(CompareHostChangeStatus.CHANGE_COLOR);
        }
        
        if (m_Hba.isIPv6AutoRoutable() != otherHba.isIPv6AutoRoutable()){
        	m_IPV6AutoRoutableAddrButton.setForeground(CompareHostChangeStatus.CHANGE_COLOR);
            m_IPV6ManualRoutableAddrButton.setForeground(CompareHostChangeStatus.CHANGE_COLOR);    
        }
        
		if (HBA.isIPv6ProtocolEnabled(m_Hba) != HBA.isIPv6ProtocolEnabled(otherHba)){
			m_IPV6EnableCheckBox.setForeground(CompareHostChangeStatus.CHANGE_COLOR);
    	}
		
		if (HBA.isIPv4ProtocolEnabled(m_Hba) != HBA.isIPv4ProtocolEnabled(otherHba)){
			m_IPV4EnableCheckBox.setForeground(CompareHostChangeStatus.CHANGE_COLOR);
    	}
			
	}

    /**
     * Sizes the scroll pane to the panel minus 40 pixels each way, and passes any surplus over
     * TOTAL_MIN_WIDTH and TOTAL_MIN_HEIGHT to the protocol panels. At 800×500 the scroll pane gets
     * 760×460, the surplus is 110×95, the IPv6 panel becomes 440×410 and the IPv4 panel 280×275.
     */
    public void resizePanel() {
        Dimension parentSize = getSize();

       //set the size of the topNetworkPanel
        int dw = 10 + 10 + 10 + 10;
        int dh = 10 + 10 + 10 + 10;
        
       // Below the floor the size is clamped. At 300×200, for example, the scroll pane gets
       // 400×250 and both surpluses become 0, so the panels return to their minimum sizes.
       int width = (parentSize.getWidth() - dw) > WINDOW_WIDTH ? (int)(parentSize.getWidth() - dw) : WINDOW_WIDTH;
       int height = (parentSize.getHeight() - dh) > WINDOW_HEIGHT ? (int)(parentSize.getHeight() - dh) : WINDOW_HEIGHT;

       Dimension thisSize = new Dimension(width,height);
       m_NetworkPanelScrolling.setPreferredSize(thisSize);        
       
       int deltaExw1 = width - TOTAL_MIN_WIDTH;
       int deltaExh1 = height- TOTAL_MIN_HEIGHT;
       
       int deltaExw = (deltaExw1 > 0)?deltaExw1:0;
       int deltaExh = (deltaExh1 > 0)?deltaExh1:0;
       
       // The IPv6 panel takes extra width and height, while the IPv4 panel only grows taller and
       // keeps its fixed width.
       m_IPv6Panel.setPreferredSize(new Dimension(IPV6_MIN_WIDTH+deltaExw, IPV6_MIN_HEIGHT+deltaExh));
       m_IPv4Panel.setPreferredSize(new Dimension(IPV4_MIN_WIDTH, IPV4_MIN_HEIGHT+deltaExh)); 
    
    }
    
    /**
     * Recomputes preferred sizes and invalidates the scroll pane so the next layout pass uses
     * them; this runs only after the first data load registered the listener.
     */
    public void componentResized(ComponentEvent e) {
        resizePanel();
        m_NetworkPanelScrolling.invalidate();
    }

    /**
     * The remaining component events need no handling but are required by ComponentListener.
     */
    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }
}
