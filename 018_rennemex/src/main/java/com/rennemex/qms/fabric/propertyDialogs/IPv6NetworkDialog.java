package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.DNSInfo;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QDottedQuadField;
import com.rennemex.ui.QIPv6AddressField;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class IPv6NetworkDialog extends QDialog implements ChassisEventListener {
  public static final int MAX_TRAP_PORT_NUMBER = 65535;

  // Members
  protected Sanbox2 blade = null;

  protected Fabric fabric = null;

  protected Frame frame = null;

  protected JPanel buttonPanel = null;

  protected JTabbedPane tabPane;


  /**
   * Each flag is true from the moment its section is sent until the response arrives.
   * applyNetworkProperties and resetDialog(Sanbox2, Fabric) clear all four. The apply listener
   * uses them to tell a sent change from a no-op.
   */
  protected boolean waitingOnIpv4Change = false;

  protected boolean waitingOnIpv6Change = false;

  protected boolean waitingOnDnsChange = false;

  protected boolean waitingOnEthernetPortChange = false;

  // ///////////////////////// Gui object declarations
  GridBagLayout baseLayout = new GridBagLayout();

  /*
   * Constants and arrays for the IPv6 discovery
   */
  public static final int IPV6_DISC_STATIC = 0;

  public static final int IPV6_DISC_DHCPV6 = 1;

  public static final int IPV6_DISC_NDP = 2;

  /**
   * The entry order must match the IPV6_DISC_* indexes, because the combo index is read as one of
   * those constants. The same applies to the DNS and IPv4 arrays below.
   */
  public static String[] ipv6DiscoveryChoices = { FabricTreeControl.getResource("NetworkDialog.static"),
      FabricTreeControl.getResource("NetworkDialog.dhcpv6"), FabricTreeControl.getResource("NetworkDialog.ndp") };

  /*
   * Arrays, constants and indexes for the DNS discovery
   */
  public static final int DNS_DISC_STATIC = 0;

  public static final int DNS_DISC_DHCP = 1;

  public static final int DNS_DISC_DHCPV6 = 2;

  /**
   * Both the DNS server combo and the search list combo use this one array, so their indexes
   * follow the same DNS_DISC_* constants.
   */
  public static String[] dnsDiscoveryChoices = { FabricTreeControl.getResource("NetworkDialog.static"),
      FabricTreeControl.getResource("NetworkDialog.dhcp"), FabricTreeControl.getResource("NetworkDialog.dhcpv6") };

  /*
   * Arrays, constants and indexes for the IPv4 discovery
   */
  public static final int IPV4_DISC_STATIC = 0;

  public static final int IPV4_DISC_BOOTP = 1;

  public static final int IPV4_DISC_RARP = 2;

  public static final int IPV4_DISC_DHCP = 3;

  public static String[] bootMethodChoices = { FabricTreeControl.getResource("NetworkDialog.bootMethodChoice.0"),
      FabricTreeControl.getResource("NetworkDialog.bootMethodChoice.1"),
      FabricTreeControl.getResource("NetworkDialog.bootMethodChoice.2"),
      FabricTreeControl.getResource("NetworkDialog.bootMethodChoice.3") };

  /*
   * Labels, Fields, Boxes
   */
  JLabel activeEthernetPortLabel = new JLabel(FabricTreeControl.getResource("NetworkDialog.ethernetPortLabel"));

  JRadioButton backPortButton = new JRadioButton(FabricTreeControl.getResource("NetworkDialog.cpu"));

  JRadioButton frontPortButton = new JRadioButton(FabricTreeControl.getResource("NetworkDialog.mp"));

  ButtonGroup activeEthernetPortButtonGroup = new ButtonGroup();

  JLabel ipAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkDialog.ipAddrLabel"));

  JLabel subnetMaskLabel = new JLabel(FabricTreeControl.getResource("NetworkDialog.subnetMaskLabel"));

  JLabel gatewayLabel = new JLabel(FabricTreeControl.getResource("NetworkDialog.gatewayLabel"));

  JLabel bootMethodLabel = new JLabel(FabricTreeControl.getResource("NetworkDialog.bootMethodLabel"));

  QDottedQuadField ipAddrText = new QDottedQuadField();

  QDottedQuadField subnetMaskText = new QDottedQuadField();

  QDottedQuadField gatewayText = new QDottedQuadField();

  JComboBox<String> bootMethodCombo = new JComboBox<>(bootMethodChoices);

  /*
   * IPV6
   */
  JLabel ipv6AddrLabel = new JLabel(FabricTreeControl.getResource("NetworkDialog.ipv6AddrLabel"));

  JLabel ipv6GatewayLabel = new JLabel(FabricTreeControl.getResource("NetworkDialog.gatewayLabel"));

  JLabel ipv6DiscoveryLabel = new JLabel(FabricTreeControl.getResource("NetworkDialog.discoveryLabel"));

  QIPv6AddressField ipv6AddrText = new QIPv6AddressField();

  JTextField ipv6MaskLenText = new JTextField();

  JLabel slashLabel = new JLabel(" / ");

  QIPv6AddressField ipv6GatewayText = new QIPv6AddressField();

  JComboBox ipv6DiscoveryCombo = new JComboBox<>(ipv6DiscoveryChoices);

  /*
   * Server Discovery
   */
  JLabel dnsServerDiscoveryLabel = new JLabel(FabricTreeControl.getResource("NetworkDialog.serverDiscovery"));

  JComboBox serverDiscoveryCombo = new JComboBox<>(dnsDiscoveryChoices);

  JLabel enterServerLabel = new JLabel(FabricTreeControl.getResource("NetworkDialog.enterServerAddress"));

  JLabel server1Label = new JLabel(FabricTreeControl.getResource("NetworkDialog.server1Address"));

  JLabel server2Label = new JLabel(FabricTreeControl.getResource("NetworkDialog.server2Address"));

  JLabel server3Label = new JLabel(FabricTreeControl.getResource("NetworkDialog.server3Address"));

  JTextField server1Text = new JTextField();

  JTextField server2Text = new JTextField();

  JTextField server3Text = new JTextField();

  /*
   * Search List Discovery
   */
  JLabel searchListDiscoveryLabel = new JLabel(FabricTreeControl.getResource("NetworkDialog.searchListDiscovery"));

  JComboBox searchListDiscoveryCombo = new JComboBox<>(dnsDiscoveryChoices);

  JLabel enterSearchListLabel = new JLabel(FabricTreeControl.getResource("NetworkDialog.enterSearchList"));

  JLabel searchList1Label = new JLabel(FabricTreeControl.getResource("NetworkDialog.searchList1"));

  JLabel searchList2Label = new JLabel(FabricTreeControl.getResource("NetworkDialog.searchList2"));

  JLabel searchList3Label = new JLabel(FabricTreeControl.getResource("NetworkDialog.searchList3"));

  JLabel searchList4Label = new JLabel(FabricTreeControl.getResource("NetworkDialog.searchList4"));

  JLabel searchList5Label = new JLabel(FabricTreeControl.getResource("NetworkDialog.searchList5"));

  JTextField searchList1Text = new JTextField();

  JTextField searchList2Text = new JTextField();

  JTextField searchList3Text = new JTextField();

  JTextField searchList4Text = new JTextField();

  JTextField searchList5Text = new JTextField();

  JLabel localHostnameLabel = new JLabel(FabricTreeControl.getResource("NetworkDialog.localHostname"));

  JTextField localHostnameText = new JTextField();

  /*
   * Checkboxes
   */
  JCheckBox ipv4CheckBox = new JCheckBox(FabricTreeControl.getResource("NetworkDialog.enableIpv4"));

  JCheckBox ipv6CheckBox = new JCheckBox(FabricTreeControl.getResource("NetworkDialog.enableIpv6"));

  JCheckBox dnsCheckBox = new JCheckBox(FabricTreeControl.getResource("NetworkDialog.enableDns"));

  /**
   * Component holding dialog layouts
   */
  protected JPanel ipPanel = null;

  protected JPanel dnsPanel = null;

  protected JPanel ipv4Panel = null;

  protected JPanel ipv6Panel = null;

  protected JPanel ethernetPortPanel = null;

  protected JPanel interfacePanel = null;

  /** Pushbuttons */
  QButton applyButton = new QButton(FabricTreeControl.getResource("NetworkDialog.ok"));

  QButton cancelButton = new QButton(FabricTreeControl.getResource("NetworkDialog.cancel"));

  QButton[] buttons = new QButton[] { applyButton, cancelButton, helpContextButton };

  /*
   * Parameters to be set or reset at each invocation
   */
  protected int newBootMethod = IPV4_DISC_STATIC;

  protected String newSubnetMask = null;

  protected String newGateway = null;

  protected String newNtpAddr = null;

  protected String newIpAddress = null;

  /**
   * This flag is set by the value getters and cleared only in resetDialog(Sanbox2, Fabric). It
   * stays true across later applies on the same blade.
   */
  boolean settingRarp = false;

  protected IPInfo curIpInfo = null;

  /**
   * A value of -1 means not yet read from the dialog. The getters store 1 for enabled or front
   * port and 2 for disabled or back port. This matches resetPanel, which treats only 1 as
   * selected.
   */
  protected int newUseFrontPort = -1;

  protected int newIpv4Enabled = -1;

  protected int newIpv6Enabled = -1;

  protected int newMaskLen = 0;

  protected int newIpv6Discovery = IPV6_DISC_STATIC;

  protected String newIpv6Address = null;

  protected String newIpv6Gateway = null;

  protected int newDnsEnabled = -1;

  protected String newLocalHostname = null;

  protected DNSInfo curDnsInfo = null;

  protected int newServerDiscovery = -1;

  protected String newServerAddress1 = null;

  protected String newServerAddress2 = null;

  protected String newServerAddress3 = null;

  protected int newSearchListDiscovery = -1;

  protected String newSearchListDomain1 = null;

  protected String newSearchListDomain2 = null;

  protected String newSearchListDomain3 = null;

  protected String newSearchListDomain4 = null;

  protected String newSearchListDomain5 = null;

  /**
   * Constructor.
   */
  public IPv6NetworkDialog(final Frame frame, final boolean modal, final Sanbox2 switchBlade, final Fabric fabric)
      throws DialogCreateException {
    // The blade must have IP info, because resetPanel and the panel builders read it without null
    // checks.
    super(frame, modal);

    if (switchBlade == null || switchBlade.getIpInfo() == null) {
      throw new DialogCreateException();
    }

    blade = switchBlade;
    this.fabric = fabric;
    this.frame = frame;

    setTitle(FabricTreeControl.getResource("NetworkDialog.title"));

    // The combo listeners are registered before resetPanel, so the selections made there also set
    // the enabled state through them.
    bootMethodCombo.addActionListener(new BootMethodComboListener(this));
    ipv6DiscoveryCombo.addActionListener(new Ipv6DiscoveryComboListener(this));
    serverDiscoveryCombo.addActionListener(new ServerDiscoveryComboListener(this));
    searchListDiscoveryCombo.addActionListener(new SearchListDiscoveryComboListener(this));

    // Fill in the current values of the switch.
    this.resetPanel();

    applyButton.addActionListener(new ApplyButtonListener(this));
    cancelButton.addActionListener(new CancelButtonListener(this));

    // Create the buttonPanel
    buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

    setContextHelpFile(QHelpUtilities.getResource("QDialog.NetworkDialogHelp"));

    // Make '/' larger
    Font origFont = slashLabel.getFont().deriveFont(Font.BOLD);
    // The slash is made bold and 4 points larger. For example, a 12 pt label font becomes 16 pt
    // bold.
    Font newFont = origFont.deriveFont((float) (origFont.getSize() + 4.0));
    slashLabel.setFont(newFont);

    // buildDialog runs after resetPanel. The field values are already in place when the panels are
    // laid out.
    buildDialog(buttonPanel);

    getRootPane().setDefaultButton(applyButton);

    // pack must run before centring so that getWidth and getHeight hold the final size.
    pack();
    validate();

    // Center the dialog on the screen
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // For example, a 1920x1080 screen and a 600x700 dialog give a location of (660, 190).
    setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
  }

  /**
   * Build the dialog with the tabPane and the provided panel below. Each invocation of this allows the dialog to show
   * the fabric-specific fields based on the current switch.
   * 
   * @param panel
   *        A panel to be shown below the tabbed area, presumably the command buttons.
   */
  protected void buildDialog(final JPanel panel) {
    // Both panels are always built, even when they are not added as tabs. Both are rebuilt on each
    // call.
    tabPane = new JTabbedPane();
    ipPanel = createIpPanel();
    dnsPanel = createDnsPanel();
    FeatureSet featureSet = blade.getFeatureSet();

    // A SwitchBlade gets no IP tab, and its IP controls are kept disabled elsewhere.
    if (!(blade instanceof SwitchBlade)) {
      tabPane.add(FabricTreeControl.getResource("NetworkDialog.ip"), ipPanel);
    }

    if (featureSet.getDnsFeature()) {
      tabPane.add(FabricTreeControl.getResource("NetworkDialog.dnsPanel"), dnsPanel);
    }

    // The width is measured after the tabs are added, because it depends on their titles.
    int prefWidth = getPreferredWidth();
    // Heights are 600 with DNS, 475 with both IPv4 and IPv6, and 300 otherwise.
    int prefHeight = 300;
    if (featureSet.getDnsFeature()) {
      prefHeight = 600;
    } else if (featureSet.getIpv4Feature() && featureSet.getIpv6Feature()) {
      prefHeight = 475;
    }

    tabPane.setPreferredSize(new Dimension(prefWidth, prefHeight));
    // The content is cleared first so that repeated calls from resetDialog do not stack copies of
    // the tabs.
    getContentPane().removeAll();
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(tabPane, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
  }

  public void clearReferences() {
    // resetDialog(Sanbox2, Fabric) accepts a cleared blade and can bind a new one.
    blade = null;
    fabric = null;
  }

  /**
   * Sets the switch blade to be viewed as well as the fabric the blade belongs to.
   * 
   * @param switchBlade
   *        The switch blade to be viewed.
   * @param fabric
   *        The fabric the switch blade belongs to.
   */
  public void setSwitch(final Sanbox2 switchBlade, final Fabric fabric) {
    // Stop listening to the current blade.
    if (blade != null) {
      blade.removeChassisEventListener(this);
    }

    blade = switchBlade;
    this.fabric = fabric;

    resetDialog();
  }

  /**
   * This rebuilds for the current blade, reloads its values, and recomputes the enabled state, in
   * that order.
   */
  public void resetDialog() {
    this.buildDialog(this.buttonPanel);
    this.resetPanel();
    this.setEnabled(true);
    this.pack();
    getRootPane().setDefaultButton(applyButton);
    QUIUtils.twiddle(this);
  }

  public void resetDialog(final Sanbox2 switchBlade, final Fabric fabric) throws DialogCreateException {
    // These flags are cleared so that a response meant for the previous blade's apply is not
    // treated as pending here.
    waitingOnIpv4Change = false;
    waitingOnIpv6Change = false;
    waitingOnDnsChange = false;
    waitingOnEthernetPortChange = false;
    newIpAddress = null;
    settingRarp = false;

    // The listener is detached from the old blade before the new one is checked, so even a failed
    // rebind leaves no hook on the old blade.
    if (this.blade != null) {
      this.blade.removeChassisEventListener(this);
    }

    if (switchBlade == null || switchBlade.getIpInfo() == null) {
      throw new DialogCreateException();
    }

    blade = switchBlade;
    this.fabric = fabric;

    resetDialog();
  }


  /**
   * Sets enabled state on all necessary fields when the dialog is disabled -- work around the way Swing handles
   * grayed-out components in the hierarchy.
   * 
   * @param enabled
   *        Whether to enable the components.
   */
  @Override
  public void setEnabled(final boolean enabled) {
    // Disabling a container in Swing does not grey its children, so each control is set explicitly
    // below.
    super.setEnabled(enabled);

    // On a SwitchBlade every IP control stays disabled, whatever is passed in.
    if (blade instanceof SwitchBlade) {
      bootMethodCombo.setEnabled(false);
      bootMethodLabel.setEnabled(false);
      ipAddrText.setEnabled(false);
      ipAddrLabel.setEnabled(false);
      subnetMaskLabel.setEnabled(false);
      subnetMaskText.setEnabled(false);
      gatewayLabel.setEnabled(false);
      gatewayText.setEnabled(false);
      activeEthernetPortLabel.setEnabled(false);
      frontPortButton.setEnabled(false);

      // switch won't support, thus greyed out
      backPortButton.setEnabled(false);

      ipv6DiscoveryCombo.setEnabled(false);
      ipv6DiscoveryLabel.setEnabled(false);
      ipv6AddrText.setEnabled(false);
      ipv6AddrLabel.setEnabled(false);
      ipv6GatewayLabel.setEnabled(false);
      ipv6GatewayText.setEnabled(false);
      ipv6MaskLenText.setEnabled(false);
      activeEthernetPortLabel.setEnabled(false);
      backPortButton.setEnabled(false);
      frontPortButton.setEnabled(false);

      ipv4CheckBox.setEnabled(false);
      ipv6CheckBox.setEnabled(false);
    } else {
      // Handle enabling of the select combobox
      if (bootMethodCombo.getSelectedIndex() == IPV4_DISC_STATIC) {
        ipAddrText.setEnabled(enabled);
        ipAddrLabel.setEnabled(enabled);
        subnetMaskLabel.setEnabled(enabled);
        subnetMaskText.setEnabled(enabled);
        gatewayLabel.setEnabled(enabled);
        gatewayText.setEnabled(enabled);

      } else if (bootMethodCombo.getSelectedIndex() == IPV4_DISC_RARP) {
        // RARP leaves only the address disabled. The mask and gateway stay editable, because
        // getIPv4Values still validates them.
        ipAddrText.setEnabled(false);
        ipAddrLabel.setEnabled(false);
        subnetMaskLabel.setEnabled(enabled);
        subnetMaskText.setEnabled(enabled);
        gatewayLabel.setEnabled(enabled);
        gatewayText.setEnabled(enabled);

      } else {
        // BOOTP and DHCP supply all three values, so all three fields stay disabled.
        ipAddrText.setEnabled(false);
        ipAddrLabel.setEnabled(false);
        subnetMaskLabel.setEnabled(false);
        subnetMaskText.setEnabled(false);
        gatewayLabel.setEnabled(false);
        gatewayText.setEnabled(false);
      }

      // Only static IPv6 discovery lets the user edit the address, mask length and gateway.
      if (ipv6DiscoveryCombo.getSelectedIndex() == IPV6_DISC_STATIC) {
        ipv6AddrText.setEnabled(enabled);
        ipv6AddrLabel.setEnabled(enabled);
        ipv6MaskLenText.setEnabled(enabled);
        ipv6GatewayText.setEnabled(enabled);
        ipv6GatewayLabel.setEnabled(enabled);

      } else {
        ipv6AddrText.setEnabled(false);
        ipv6AddrLabel.setEnabled(false);
        ipv6MaskLenText.setEnabled(false);
        ipv6GatewayText.setEnabled(false);
        ipv6GatewayLabel.setEnabled(false);
      }

      if (serverDiscoveryCombo.getSelectedIndex() == DNS_DISC_STATIC) {
        server1Text.setEnabled(enabled);
        server1Label.setEnabled(enabled);
        server2Text.setEnabled(enabled);
        server2Label.setEnabled(enabled);
        server3Text.setEnabled(enabled);
        server3Label.setEnabled(enabled);
        enterServerLabel.setEnabled(enabled);
      } else {
        server1Text.setEnabled(false);
        server1Label.setEnabled(false);
        server2Text.setEnabled(false);
        server2Label.setEnabled(false);
        server3Text.setEnabled(false);
        server3Label.setEnabled(false);
        enterServerLabel.setEnabled(false);
      }

      if (searchListDiscoveryCombo.getSelectedIndex() == DNS_DISC_STATIC) {
        searchList1Text.setEnabled(enabled);
        searchList1Label.setEnabled(enabled);
        searchList2Text.setEnabled(enabled);
        searchList2Label.setEnabled(enabled);
        searchList3Text.setEnabled(enabled);
        searchList3Label.setEnabled(enabled);
        searchList4Text.setEnabled(enabled);
        searchList4Label.setEnabled(enabled);
        searchList5Text.setEnabled(enabled);
        searchList5Label.setEnabled(enabled);
        enterSearchListLabel.setEnabled(enabled);
      } else {
        searchList1Text.setEnabled(false);
        searchList1Label.setEnabled(false);
        searchList2Text.setEnabled(false);
        searchList2Label.setEnabled(false);
        searchList3Text.setEnabled(false);
        searchList3Label.setEnabled(false);
        searchList4Text.setEnabled(false);
        searchList4Label.setEnabled(false);
        searchList5Text.setEnabled(false);
        searchList5Label.setEnabled(false);
        enterSearchListLabel.setEnabled(false);
      }


      // The boot method and port controls follow the requested state directly, with no mode
      // condition.
      bootMethodLabel.setEnabled(enabled);
      bootMethodCombo.setEnabled(enabled);
      activeEthernetPortLabel.setEnabled(enabled);
      frontPortButton.setEnabled(enabled);
      backPortButton.setEnabled(enabled);
    }
  }

  /**
   * Map IPv6 discovery values to index order in the drop-down list
   * 
   * @return Const for listbox order, or -1
   */
  public static int ipv6DiscoveryToIndex(final int disc) {
    // The device values are not contiguous. 0 maps to index 0, 2 maps to index 1, and 3 maps to
    // index 2. Device value 1 has no combo entry and yields -1.
    switch (disc) {
    case 0:
      return IPV6_DISC_STATIC;
    case 2:
      return IPV6_DISC_DHCPV6;
    case 3:
      return IPV6_DISC_NDP;
    default:
      return -1;
    }
  }

  /**
   * Map the drop down list selected index to IPv6 discovery type
   * 
   * @return The IPv6 discovery value for IPInfo, or -1
   */
  public static int indexToIpv6Discovery(final int index) {
    // This is the inverse of ipv6DiscoveryToIndex. For example, NDP at index 2 becomes device
    // value 3. If the combo order changes, both switches must change together.
    switch (index) {
    case IPV6_DISC_STATIC:
      return 0;
    case IPV6_DISC_DHCPV6:
      return 2;
    case IPV6_DISC_NDP:
      return 3;
    default:
      return -1;
    }
  }

  /**
   * Map IPv4 boot methods to index order in the drop-down list.
   * 
   * @return Const for listbox order, or -1
   */
  public static int bootMethodToIndex(final int method) {
    // The device values and combo indexes are the same here, 0 to 3. The switch keeps the mapping
    // explicit in case the list order changes.
    switch (method) {
    case 0:
      return IPV4_DISC_STATIC;
    case 1:
      return IPV4_DISC_BOOTP;
    case 2:
      return IPV4_DISC_RARP;
    case 3:
      return IPV4_DISC_DHCP;
    default:
      return -1;
    }
  }

  /**
   * Map a selected index to the IPInfo boot method value.
   * 
   * @return The IPInfo boot method value, or -1
   */
  public static int indexToBootMethod(final int index) {
    switch (index) {
    case IPV4_DISC_STATIC:
      return 0;
    case IPV4_DISC_BOOTP:
      return 1;
    case IPV4_DISC_RARP:
      return 2;
    case IPV4_DISC_DHCP:
      return 3;
    default:
      return -1;
    }
  }

  /**
   * Map DNS server discovery values to index order in the drop-down list.
   * 
   * @return Const for listbox order, or -1
   */
  public static int dnsServerDiscoveryToIndex(final int disc) {
    // An unknown device value gives -1, and resetPanel then leaves the combo selection as it was.
    switch (disc) {
    case 0:
      return DNS_DISC_STATIC;
    case 1:
      return DNS_DISC_DHCP;
    case 2:
      return DNS_DISC_DHCPV6;
    default:
      return -1;
    }
  }

  /**
   * Map DNS server discovery values from drop-down list to DNSInfo values.
   * 
   * @return The DNSInfo server discovery value, or -1
   */
  public static int indexToDnsServerDiscovery(final int index) {
    switch (index) {
    case DNS_DISC_STATIC:
      return 0;
    case DNS_DISC_DHCP:
      return 1;
    case DNS_DISC_DHCPV6:
      return 2;
    default:
      return -1;
    }
  }

  /**
   * Fill and reset the panels initially (for this switch blade) before draw or re-draw it.
   */
  public void resetPanel() {
    // The blade's IP info is assumed non-null, as the constructor and resetDialog check.
    IPInfo ipInfo = blade.getIpInfo();
    FeatureSet featureSet = blade.getFeatureSet();

    // Only a Thunder has the front and back port choice, and its current value is shown.
    if (blade instanceof Thunder) {
      if (ipInfo.getUseFrontPort() == 1) {
        frontPortButton.setSelected(true);
        backPortButton.setSelected(false);
      } else {
        frontPortButton.setSelected(false);
        backPortButton.setSelected(true);
      }
    }

    if (featureSet.getIpv4Feature()) {
      // The checkbox is ticked only when the device value is 1. Any other value leaves it
      // unticked.
      ipv4CheckBox.setSelected(ipInfo.getIpv4Enabled() == 1);
      ipAddrText.setText(ipInfo.getIpV4Address());
      subnetMaskText.setText(ipInfo.getNetMask());
      gatewayText.setText(ipInfo.getGateway());
      int m = bootMethodToIndex(ipInfo.getIpBootProcess());
      if (m != -1) {
        bootMethodCombo.setSelectedIndex(m);
      }
    }
    if (featureSet.getIpv6Feature()) {
      ipv6CheckBox.setSelected(ipInfo.getIpv6Enabled() == 1);
      ipv6AddrText.setText(ipInfo.getIpv6Address());
      // The mask length is shown as a plain number. getIPv6Values later requires it to be in
      // 1..128.
      ipv6MaskLenText.setText(Integer.toString(ipInfo.getIpv6MaskLength()));
      ipv6GatewayText.setText(ipInfo.getIpv6Gateway());
      int m = ipv6DiscoveryToIndex(ipInfo.getIpv6Discovery());
      if (m != -1) {
        ipv6DiscoveryCombo.setSelectedIndex(m);
      }
    }

    // Set field text for DNS panel.
    if (featureSet.getDnsFeature()) {
      // The DNS info is read only when the feature is present, and is assumed non-null then.
      DNSInfo dnsInfo = blade.getDnsInfo();
      int m;

      // DNS Panel, Enable checkbox and local hostname
      dnsCheckBox.setSelected(dnsInfo.getDnsEnabled() == 1);
      localHostnameText.setText(dnsInfo.getConfigLocalHostname());

      // DNS Server panel
      m = dnsServerDiscoveryToIndex(dnsInfo.getServerDiscovery());
      if (m != -1) {
        serverDiscoveryCombo.setSelectedIndex(m);
      }

      server1Text.setText(dnsInfo.getServerAddress1());
      server2Text.setText(dnsInfo.getServerAddress2());
      server3Text.setText(dnsInfo.getServerAddress3());

      // DNS Search List panel
      int v = dnsInfo.getSearchListDiscovery();
      // An unknown search list value leaves the combo selection unchanged.
      switch (v) {
      case 0:
        searchListDiscoveryCombo.setSelectedIndex(DNS_DISC_STATIC);
        break;
      case 1:
        searchListDiscoveryCombo.setSelectedIndex(DNS_DISC_DHCP);
        break;
      case 2:
        searchListDiscoveryCombo.setSelectedIndex(DNS_DISC_DHCPV6);
        break;
      default:
        break;
      }

      // Fill the search list fields
      searchList1Text.setText(dnsInfo.getSearchListDomain1());
      searchList2Text.setText(dnsInfo.getSearchListDomain2());
      searchList3Text.setText(dnsInfo.getSearchListDomain3());
      searchList4Text.setText(dnsInfo.getSearchListDomain4());
      searchList5Text.setText(dnsInfo.getSearchListDomain5());
    }


    // The IPv4 enabled state is set here as well as in setEnabled, so a fresh load shows the right
    // fields before any combo event.
    if (blade instanceof SwitchBlade) {
      bootMethodCombo.setEnabled(false);
      bootMethodLabel.setEnabled(false);
      ipAddrText.setEnabled(false);
      ipAddrLabel.setEnabled(false);
      subnetMaskLabel.setEnabled(false);
      subnetMaskText.setEnabled(false);
      gatewayLabel.setEnabled(false);
      gatewayText.setEnabled(false);
      ipv6DiscoveryCombo.setEnabled(false);
      ipv6DiscoveryLabel.setEnabled(false);
      ipv6AddrText.setEnabled(false);
      ipv6AddrLabel.setEnabled(false);
      ipv6MaskLenText.setEnabled(false);
      ipv6GatewayLabel.setEnabled(false);
      ipv6GatewayText.setEnabled(false);

      activeEthernetPortLabel.setEnabled(false);
      backPortButton.setEnabled(false);
      frontPortButton.setEnabled(false);

      ipv4CheckBox.setEnabled(false);
      ipv6CheckBox.setEnabled(false);

    } else if (bootMethodCombo.getSelectedIndex() == IPV4_DISC_STATIC) {
      ipAddrText.setEnabled(true);
      ipAddrLabel.setEnabled(true);
      subnetMaskLabel.setEnabled(true);
      subnetMaskText.setEnabled(true);
      gatewayLabel.setEnabled(true);
      gatewayText.setEnabled(true);

    } else if (bootMethodCombo.getSelectedIndex() == IPV4_DISC_RARP) {
      ipAddrText.setEnabled(false);
      ipAddrLabel.setEnabled(false);
      subnetMaskLabel.setEnabled(true);
      subnetMaskText.setEnabled(true);
      gatewayLabel.setEnabled(true);
      gatewayText.setEnabled(true);

    } else {
      ipAddrText.setEnabled(false);
      ipAddrLabel.setEnabled(false);
      subnetMaskLabel.setEnabled(false);
      subnetMaskText.setEnabled(false);
      gatewayLabel.setEnabled(false);
      gatewayText.setEnabled(false);
    }

    validate();
  }

  /**
   * Create the IP panel layout for ipv4 and ipv6 selection.
   * 
   * @return A complete ipPanel ready to be added to the tabPane.
   */
  protected JPanel createIpPanel() {
    JPanel ipPanel = new JPanel();
    ipPanel.setLayout(baseLayout);

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    ipPanel.setLayout(new GridBagLayout());

    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.BOTH;
    constr.anchor = GridBagConstraints.NORTH;

    // The feature set and IP info decide which sub-panels go in. The y counter keeps the rows
    // contiguous whatever is skipped.
    FeatureSet featureSet = blade.getFeatureSet();

    ipv4Panel = createIpv4Panel();
    ipv6Panel = createIpv6Panel();
    ethernetPortPanel = createEthernetPortPanel();
    interfacePanel = createInterfacePanel();

    // climb up Y-axis as panels are added. Allows for maintaining order
    int y = 0;

    constr.gridx = 0;
    constr.gridwidth = 1;
    constr.gridheight = 1;
    constr.insets = new Insets(2, 12, 2, 11);
    constr.weightx = 1.0;
    constr.weighty = 0.0;

    IPInfo ipInfo = blade.getIpInfo();

    // Show the "Interfaces" checkboxes only when there is at least one checkbox in it.
    if (featureSet.getIpv4Feature() && ipInfo.getIpv4DisableAllowed() || featureSet.getIpv6Feature()) {
      constr.gridy = y++;
      ipPanel.add(interfacePanel, constr);
    }

    if (featureSet.getIpv4Feature()) {
      constr.gridy = y++;
      ipPanel.add(ipv4Panel, constr);
    }
    if (featureSet.getIpv6Feature()) {
      constr.gridy = y++;
      ipPanel.add(ipv6Panel, constr);
    }

    // Only class Thunder has the front and back Ethernet ports
    if (blade instanceof Thunder) {
      constr.gridy = y++;
      ipPanel.add(ethernetPortPanel, constr);
    }

    // final spacer panel
    JPanel spacerPanel = new JPanel();
    constr.gridy = y++;
    constr.fill = GridBagConstraints.NONE;
    // The spacer takes all spare height, which keeps the panels above it pinned to the top.
    constr.weighty = 1.0;
    ipPanel.add(spacerPanel, constr);

    return ipPanel;
  }

  /**
   * Create the IPv4 panel for this dialog.
   * 
   * @return A complete JPanel for IPv4
   */
  protected JPanel createIpv4Panel() {
    JPanel panel = new JPanel();
    panel.setLayout(baseLayout);


    // Create the ipv4Panel
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.anchor = GridBagConstraints.NORTH;


    // IP Address
    // Y = 1 is correct!
    constr.gridx = 0;
    constr.gridy = 1;
    constr.gridwidth = 1;
    constr.gridheight = 1;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    panel.add(ipAddrLabel, constr);
    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 20);

    // set columns
    ipAddrText.setColumns(14);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 2;
    panel.add(ipAddrText, constr);

    // Subnet Mask
    // Y = 2 is correct
    constr.gridx = 0;
    constr.gridy = 2;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    panel.add(subnetMaskLabel, constr);
    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 20);

    // columns
    subnetMaskText.setColumns(12);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 2;
    panel.add(subnetMaskText, constr);

    // Default Gateway
    // Y-axis = 3 is correct
    constr.gridx = 0;
    constr.gridy = 3;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    panel.add(gatewayLabel, constr);
    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 20);

    // columns
    gatewayText.setColumns(12);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 2;
    panel.add(gatewayText, constr);

    // Boot method
    // Y-axis == 0, correct
    constr.gridx = 0;
    // The boot method row is added last but placed in row 0. Row numbers, not the order of adding,
    // set the position.
    constr.gridy = 0;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    panel.add(bootMethodLabel, constr);
    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 20);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 2;
    panel.add(bootMethodCombo, constr);

    // This repeats the SwitchBlade disabling done in resetPanel and setEnabled, so the panel is
    // greyed as soon as it is built.
    if (blade instanceof SwitchBlade) {
      bootMethodCombo.setEnabled(false);
      bootMethodLabel.setEnabled(false);
      ipAddrText.setEnabled(false);
      ipAddrLabel.setEnabled(false);
      subnetMaskLabel.setEnabled(false);
      subnetMaskText.setEnabled(false);
      gatewayLabel.setEnabled(false);
      gatewayText.setEnabled(false);

      activeEthernetPortLabel.setEnabled(false);
      backPortButton.setEnabled(false);
      frontPortButton.setEnabled(false);
    }

    // Add the panel in
    Border emptyBorder = BorderFactory.createEmptyBorder(12, 12, 0, 11);
    TitledBorder etb = BorderFactory.createTitledBorder(FabricTreeControl.getResource("NetworkDialog.ipv4Label"));
    panel.setBorder(BorderFactory.createCompoundBorder(emptyBorder, etb));

    return panel;
  }

  /**
   * Create the IPv6 panel layout and components.
   * 
   * @return The JPanel for displaying IPv6 configuration.
   */
  protected JPanel createIpv6Panel() {
    JPanel ipv6Panel = new JPanel();
    ipv6Panel.setLayout(baseLayout);

    GridBagConstraints constrPanel = new GridBagConstraints();

    ipv6Panel.setLayout(new GridBagLayout());

    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.anchor = GridBagConstraints.NORTH;

    // Discovery method
    constr.gridx = 0;
    constr.gridy = 0;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    ipv6Panel.add(ipv6DiscoveryLabel, constr);
    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 20);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    // Spanning three columns lines the combo up with the address, slash and mask row below.
    constr.gridwidth = 3; // width 3 of 4 total columns (0,1,2,3)
    ipv6Panel.add(ipv6DiscoveryCombo, constr);


    // Y = 1: ipv6 address, mask
    constr.gridx = 0;
    constr.gridy = 1;
    constr.gridwidth = 1;
    constr.gridheight = 1;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    ipv6Panel.add(ipv6AddrLabel, constr);

    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 1);

    // set columns
    ipv6AddrText.setColumns(16);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    ipv6Panel.add(ipv6AddrText, constr);

    // Slash between address and mask length, with little insets
    constr.gridx = 2;
    constr.insets = new Insets(4, 1, 4, 1);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    ipv6Panel.add(slashLabel, constr);

    // IPv6 mask len
    constr.gridx = 3;

    // reasonably tight
    constr.insets = new Insets(4, 1, 4, 20);
    ipv6MaskLenText.setColumns(3);
    // The small weight lets the mask field grow a little when the dialog widens. Most spare width
    // goes to the address field.
    constr.weightx = 0.2;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    ipv6Panel.add(ipv6MaskLenText, constr);
    // end slash stuff here

    // IPv6 Default gateway
    constr.gridx = 0;
    constr.gridy = 2;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    ipv6Panel.add(ipv6GatewayLabel, constr);

    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 20);
    // set columns
    ipv6GatewayText.setColumns(16);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    // The gateway spans the address, slash and mask columns so that its right edge aligns with the
    // mask field.
    constr.gridwidth = 3;
    ipv6Panel.add(ipv6GatewayText, constr);

    if (blade instanceof SwitchBlade) {
      ipv6DiscoveryCombo.setEnabled(false);
      ipv6DiscoveryLabel.setEnabled(false);
      ipv6AddrText.setEnabled(false);
      ipv6AddrLabel.setEnabled(false);
      ipv6MaskLenText.setEnabled(false);
      ipv6GatewayLabel.setEnabled(false);
      ipv6GatewayText.setEnabled(false);

      activeEthernetPortLabel.setEnabled(false);
      backPortButton.setEnabled(false);
      frontPortButton.setEnabled(false);

      ipv4CheckBox.setEnabled(false);
      ipv6CheckBox.setEnabled(false);
    }

    // Add the panel in
    Border emptyBorder = BorderFactory.createEmptyBorder(12, 12, 0, 11);
    TitledBorder etb = BorderFactory.createTitledBorder(FabricTreeControl.getResource("NetworkDialog.ipv6Label"));
    ipv6Panel.setBorder(BorderFactory.createCompoundBorder(emptyBorder, etb));

    return ipv6Panel;
  }

  protected JPanel createDnsPanel() {
    JPanel dnsPanel = new JPanel();
    JPanel dnsServerPanel = new JPanel();
    dnsServerPanel.setLayout(baseLayout);

    JPanel dnsSearchListPanel = new JPanel();
    dnsSearchListPanel.setLayout(baseLayout);

    JPanel dnsEnablePanel = new JPanel();
    dnsEnablePanel.setLayout(baseLayout);

    // One constraints object is reused for three sub-panels. Each add sets every field it relies
    // on, because earlier values carry over.
    GridBagConstraints constr = new GridBagConstraints();

    dnsPanel.setLayout(new GridBagLayout());
    dnsServerPanel.setLayout(new GridBagLayout());
    dnsSearchListPanel.setLayout(new GridBagLayout());

    constr.fill = GridBagConstraints.BOTH;
    constr.anchor = GridBagConstraints.WEST;

    // Enable checkbox and local hostname field
    constr.gridx = 0;
    constr.gridy = 0;
    constr.gridwidth = 2;
    constr.gridheight = 1;
    constr.insets = new Insets(4, 20, 4, 20);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    dnsEnablePanel.add(dnsCheckBox, constr);

    // defined above
    constr.gridx = 0;
    constr.gridy = 1;
    constr.gridwidth = 1;
    constr.gridheight = 1;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    dnsEnablePanel.add(localHostnameLabel, constr);

    constr.gridx = 1;
    constr.gridy = 1;
    constr.gridwidth = 1;
    constr.gridheight = 1;
    constr.insets = new Insets(4, 4, 4, 20);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    dnsEnablePanel.add(localHostnameText, constr);

    // Create and add the empty bordered jpanel, with edit text box
    Border localPanelBorders = BorderFactory.createEmptyBorder(12, 12, 0, 11);
    TitledBorder localTitledBorders = BorderFactory.createTitledBorder(FabricTreeControl
        .getResource("NetworkDialog.enableDnsTitle"));
    dnsEnablePanel.setBorder(BorderFactory.createCompoundBorder(localPanelBorders, localTitledBorders));

    // DNS Servers
    constr.fill = GridBagConstraints.HORIZONTAL;
    // The server and search list rows use HORIZONTAL fill and CENTER anchor, unlike the enable
    // panel above.
    constr.anchor = GridBagConstraints.CENTER;

    // Server Discovery
    // Y-axis = 0
    constr.gridx = 0;
    constr.gridy = 0;
    constr.gridwidth = 1;
    constr.gridheight = 1;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    dnsServerPanel.add(dnsServerDiscoveryLabel, constr);

    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 20);
    // set columns
    server1Text.setColumns(16);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 2;
    dnsServerPanel.add(serverDiscoveryCombo, constr);

    // This is a simple label that says "enter server addresses"
    constr.gridx = 0;
    constr.gridy = 1;
    constr.insets = new Insets(8, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 2;
    dnsServerPanel.add(enterServerLabel, constr);

    // server 1
    constr.gridx = 0;
    constr.gridy = 2;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    dnsServerPanel.add(server1Label, constr);

    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 20);
    server1Text.setColumns(16);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 2;
    dnsServerPanel.add(server1Text, constr);

    // server 2
    constr.gridx = 0;
    constr.gridy = 3;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    dnsServerPanel.add(server2Label, constr);

    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 20);
    server2Text.setColumns(16);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 2;
    dnsServerPanel.add(server2Text, constr);

    // server 3
    constr.gridx = 0;
    constr.gridy = 4;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    dnsServerPanel.add(server3Label, constr);

    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 20);
    server3Text.setColumns(16);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 2;
    dnsServerPanel.add(server3Text, constr);

    Border outBorder = BorderFactory.createEmptyBorder(12, 12, 0, 11);
    TitledBorder inBorder = BorderFactory.createTitledBorder(FabricTreeControl.getResource("NetworkDialog.dnsServer"));
    dnsServerPanel.setBorder(BorderFactory.createCompoundBorder(outBorder, inBorder));


    // DNS SEARCH List
    // Search List - DHCP or static

    constr.gridx = 0;
    constr.gridy = 0;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    dnsSearchListPanel.add(searchListDiscoveryLabel, constr);

    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 20);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 2;
    dnsSearchListPanel.add(searchListDiscoveryCombo, constr);

    // Enter search lists: (gridy: 1-7)

    // line 1
    constr.gridx = 0;
    constr.gridy = 1;
    constr.insets = new Insets(8, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 2;
    dnsSearchListPanel.add(enterSearchListLabel, constr);

    // line 2
    constr.gridx = 0;
    constr.gridy = 2;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    dnsSearchListPanel.add(searchList1Label, constr);

    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 20);
    searchList1Text.setColumns(16);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 2;
    dnsSearchListPanel.add(searchList1Text, constr);

    // line 3
    constr.gridx = 0;
    constr.gridy = 3;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    dnsSearchListPanel.add(searchList2Label, constr);

    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 20);
    searchList2Text.setColumns(16);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 2;
    dnsSearchListPanel.add(searchList2Text, constr);

    // line 4
    constr.gridx = 0;
    constr.gridy = 4;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    dnsSearchListPanel.add(searchList2Label, constr);

    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 20);
    searchList2Text.setColumns(16);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 2;
    dnsSearchListPanel.add(searchList2Text, constr);

    // line 5
    constr.gridx = 0;
    constr.gridy = 5;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    dnsSearchListPanel.add(searchList3Label, constr);

    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 20);
    searchList3Text.setColumns(16);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 2;
    dnsSearchListPanel.add(searchList3Text, constr);

    // line 6
    constr.gridx = 0;
    constr.gridy = 6;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    dnsSearchListPanel.add(searchList4Label, constr);

    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 20);
    searchList4Text.setColumns(16);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 2;
    dnsSearchListPanel.add(searchList4Text, constr);

    // line 7
    constr.gridx = 0;
    constr.gridy = 7;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    dnsSearchListPanel.add(searchList5Label, constr);

    constr.gridx = 1;
    constr.insets = new Insets(4, 4, 4, 20);
    searchList5Text.setColumns(16);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 2;
    dnsSearchListPanel.add(searchList5Text, constr);

    // dnsSearchListPanel empty border and title
    dnsSearchListPanel.setBorder(BorderFactory.createCompoundBorder(outBorder,
                                                                    BorderFactory.createTitledBorder(FabricTreeControl.getResource("NetworkDialog.searchList"))));

    // Assemble the DNS panel

    // Enable DNS
    constr.gridx = 0;
    constr.gridy = 0;
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.anchor = GridBagConstraints.WEST;
    constr.insets = new Insets(2, 12, 2, 11);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;

    dnsPanel.add(dnsEnablePanel, constr);

    // server discovery
    constr.gridy = 1;
    dnsPanel.add(dnsServerPanel, constr);

    // search lists
    constr.gridy = 2;
    dnsPanel.add(dnsSearchListPanel, constr);

    // final filler panel
    JPanel p = new JPanel();
    constr.gridy = 3;
    constr.fill = GridBagConstraints.NONE;
    constr.weighty = 1.0;
    dnsPanel.add(p, constr);

    return dnsPanel;
  }

  protected JPanel createEthernetPortPanel() {
    JPanel ethernetPortPanel = new JPanel();
    ethernetPortPanel.setLayout(baseLayout);

    GridBagConstraints gridBagConstraints = new GridBagConstraints();

    ethernetPortPanel.setLayout(new GridBagLayout());

    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.anchor = GridBagConstraints.NORTH;

    // active Ethernet port
    constr.gridx = 0;
    constr.gridy = 0;

    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.anchor = GridBagConstraints.WEST;
    constr.insets = new Insets(4, 20, 4, 2);
    constr.weightx = 0.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;
    ethernetPortPanel.add(activeEthernetPortLabel, constr);
    constr.insets = new Insets(4, 2, 4, 2);
    constr.gridx = 1;
    ethernetPortPanel.add(backPortButton, constr);
    constr.gridx = 2;
    ethernetPortPanel.add(frontPortButton, constr);
    // The button group keeps the back and front port choices mutually exclusive.
    activeEthernetPortButtonGroup.add(backPortButton);
    activeEthernetPortButtonGroup.add(frontPortButton);

    // empty border
    Border emptyBorder = BorderFactory.createEmptyBorder(12, 12, 0, 11);
    TitledBorder titledBorder = BorderFactory.createTitledBorder(FabricTreeControl.getResource("NetworkDialog.activePortTitle"));
    ethernetPortPanel.setBorder(BorderFactory.createCompoundBorder(emptyBorder, titledBorder));
    return ethernetPortPanel;
  }

  /**
   * Create the Network interface panel.
   * 
   * @return The JPanel containing checkboxes for enabling IPv4 and IPv6. The IPv4 checkbox is only shown when the
   * switch allows IPv4 to be disabled.
   */
  protected JPanel createInterfacePanel() {
    JPanel panel = new JPanel();
    panel.setLayout(baseLayout);

    GridBagConstraints gridBagConstraints = new GridBagConstraints();

    panel.setLayout(new GridBagLayout());

    GridBagConstraints constr = new GridBagConstraints();

    // add the components directly
    int y = 0;

    constr.gridx = 0;
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.anchor = GridBagConstraints.WEST;
    constr.insets = new Insets(4, 10, 4, 10);
    constr.weightx = 1.0;
    constr.weighty = 0.0;
    constr.gridwidth = 1;


    FeatureSet featureSet = blade.getFeatureSet();
    // The IPv4 checkbox appears only if the switch allows IPv4 to be disabled. createIpPanel uses
    // the same condition to decide whether this panel is shown.
    if (featureSet.getIpv4Feature() && blade.getIpInfo().getIpv4DisableAllowed()) {
      constr.gridy = y++;
      panel.add(ipv4CheckBox, constr);
    }
    if (featureSet.getIpv6Feature()) {
      constr.gridy = y++;
      panel.add(ipv6CheckBox, constr);
    }

    Border outBorder = BorderFactory.createEmptyBorder(12, 12, 0, 11);
    TitledBorder inBorder = BorderFactory.createTitledBorder(FabricTreeControl
        .getResource("NetworkDialog.networkInterfaces"));
    panel.setBorder(BorderFactory.createCompoundBorder(outBorder, inBorder));

    return panel;
  }

  /**
   * Compute the width of the tabbed panel based upon the text drawn in the FontMetrics for theTabPane font. This is
   * adjusted to include a fudge factor to leave white space on the sides of the tabbed panes.
   * 
   * @return The adjusted preferred width of the tabbed panel, with extra space added.
   */
  private int getPreferredWidth() {
    // The width is at least 450 px, or the total tab title width plus 150 px. For example, titles
    // totalling 360 px give 510.
    int prefWidth = 450;
    FontMetrics metrics = tabPane.getFontMetrics(tabPane.getFont());
    int statusTextWidth = 0;
    for (int i = 0; i < tabPane.getTabCount(); i++) {
      statusTextWidth += metrics.stringWidth(tabPane.getTitleAt(i));
    }

    if (statusTextWidth + 150 > prefWidth) {
      prefWidth = statusTextWidth + 150;
    }

    return prefWidth;
  }



  /**
   * Handle the close event from the host environment so we properly remove our Chassis hook.
   */
  @Override
  protected void processWindowEvent(final WindowEvent e) {
    // A close request is honoured only while cancel is enabled. disableButtons turns cancel off
    // while a change awaits its response, so the window cannot be closed then.
    if (e.getID() == WindowEvent.WINDOW_CLOSING && cancelButton.isEnabled()) {
      if (blade != null) {
        blade.removeChassisEventListener(this);
      }
      setVisible(false);
    }
  }

  /**
   * Events the update wait dialog waits for.
   */
  protected Vector getEventList() {
    Vector eventList = new Vector();
    // The wait dialog shown after a successful 202 response waits for event type 201.
    eventList.add(new Integer(201));
    return eventList;
  }


  public void disableButtons() {
    applyButton.setEnabled(false);
    cancelButton.setEnabled(false);
    // This also runs the overridden setEnabled, which greys every editable control, not just the
    // buttons.
    setEnabled(false);
  }

  public void enableButtons() {
    applyButton.setEnabled(true);
    cancelButton.setEnabled(true);
    // Re-enabling uses each combo's current selection, so fields that belong to a non-static mode
    // stay greyed.
    setEnabled(true);
  }


  /**
   * Convert a ChassisEvent error message to a String.
   * 
   * @param error
   *        The error which came with the event.
   * @return A descriptive error string.
   */
  public String getFailedString(final ErrorType error) {
    // For example, this returns "[Reason: " plus the translated error text plus "]".
    return "[Reason: " + FabricTreeControl.translateErrorType(error) + "]";
  }


  /**
   * Apply the Network properties visible on this dialog box. The field values are validated first and the user is
   * told about errors. Returns 1 if there were no problems in setting all the data up for application, otherwise -1.
   */
  protected int applyNetworkProperties() {
    waitingOnIpv4Change = false;
    waitingOnIpv6Change = false;
    waitingOnDnsChange = false;
    waitingOnEthernetPortChange = false;
    // Buttons and fields are greyed during validation. Every early return from a validation
    // failure re-enables them, and the apply listener re-enables them on any result other than 1.
    disableButtons();
    // curIpInfo is read once here, before the validators run, because getActiveEthernetPortValues
    // compares against it and does not fetch it itself. Validation order is port, IPv4, IPv6, DNS.
    // The port check can show a confirmation before any field is validated.
    curIpInfo = blade.getIpInfo();
    FeatureSet featureSet = blade.getFeatureSet();

    // Do property value checking before actually sending.
    if (blade instanceof Thunder && !getActiveEthernetPortValues()) {
      enableButtons(); // tried to do the verification
      return -1;
    }

    if (featureSet.getIpv4Feature() && !getIPv4Values()) {
      enableButtons(); // tried to do the verification
      return -1;
    }

    if (featureSet.getIpv6Feature() && !getIPv6Values()) {
      enableButtons(); // tried to do the verification
      return -1;
    }

    if (featureSet.getDnsFeature() && !getDnsValues()) {
      enableButtons(); // tried to do the verification
      return -1;
    }


    // IPv6 Disabling both is a special case, and must verify.
    // Only bother if the chassis could have changed
    if (featureSet.getIpv4Feature() && featureSet.getIpv6Feature() && newIpv4Enabled == 2
        && newIpv6Enabled == 2
        && (newIpv4Enabled != curIpInfo.getIpv4Enabled() || newIpv6Enabled != curIpInfo.getIpv6Enabled())) {
      // Reached only when both IPv4 and IPv6 are supported, both would be disabled (value 2), and
      // at least one of them is currently enabled on the device. If both are already disabled, no
      // warning is shown. A false return from the popup abandons the apply, and the caller then
      // re-enables the buttons.
      String message = FabricTreeControl.getResource("NetworkDialog.disablingAllNetworks");
      QMultiLineLabel cautionLabel = new QMultiLineLabel(this, message, 35);
      if (!PopupDialog.showDialog(this, 2, cautionLabel)) {
        return -1;
      }
    } else if (featureSet.getIpv4Feature() && newIpv4Enabled == 2
        && newIpv4Enabled != curIpInfo.getIpv4Enabled() && !featureSet.getIpv6Feature()) {

      // add a special message because we're disabling IPv4 and IPv6 is not supported
      String message = FabricTreeControl.getResource("NetworkDialog.disablingIpv4");
      QMultiLineLabel cautionLabel = new QMultiLineLabel(this, message, 35);
      if (!PopupDialog.showDialog(this, 2, cautionLabel)) {
        return -1;
      }
    } else if (featureSet.getIpv6Feature() && newIpv6Enabled == 2
        && newIpv6Enabled != curIpInfo.getIpv6Enabled() && !featureSet.getIpv4Feature()) {

      // add a special message because we're disabling IPv6 and IPv4 is not supported
      String message = FabricTreeControl.getResource("NetworkDialog.disablingIpv6");
      QMultiLineLabel cautionLabel = new QMultiLineLabel(this, message, 35);
      if (!PopupDialog.showDialog(this, 2, cautionLabel)) {
        return -1;
      }
    }

    // Reachability is checked only after every field is validated and every confirmation is
    // answered, so an unreachable switch is reported last.
    if (!blade.isReachable()) {
      PopupDialog.showDialog(frame, 3, FabricTreeControl
          .getResource("NetworkDialog.switchUnreachable"));
      return -1;
    }

    /*
     * Check whether IPv4 has changed while we have a reachable blade.
     */
    IPInfo ipInfo = null;
    IPInfo ipv6Info = null;
    IPInfo activeEthernetPortInfo = null;
    DNSInfo dnsInfo = null;

    // if the new IP, gateway, netmask or discovery method is different
    // from the current ones, OR the "enabled" field has changed, then send them...
    if (featureSet.getIpv4Feature()) {
      // A section is resent when any of its fields differs from the device, including the enabled
      // flag. Where discovery is not static, the getters copied the device's own values, so those
      // fields never count as changed.
      if (!newIpAddress.equals(curIpInfo.getIpV4Address()) || !newGateway.equals(curIpInfo.getGateway())
          || !newSubnetMask.equals(curIpInfo.getNetMask()) || newBootMethod != curIpInfo.getIpBootProcess()
          || newIpv4Enabled != curIpInfo.getIpv4Enabled()) {

        // listen and wait for a chassis event response
        blade.addChassisEventListener(this);
        waitingOnIpv4Change = true;
        ipInfo = new IPInfo();
        ipInfo.setIpV4Address(newIpAddress);
        ipInfo.setGateway(newGateway);
        ipInfo.setNetMask(newSubnetMask);
        // The ARP timeout is not editable here. The device's current value is carried into the
        // request.
        ipInfo.setArpTimeout(curIpInfo.getArpTimeout());
        ipInfo.setIpBootProcess(newBootMethod);
        ipInfo.setIpv4Enabled(newIpv4Enabled);
      }
    }

    if (featureSet.getIpv6Feature()) {
      if (!newIpv6Address.equals(curIpInfo.getIpv6Address()) || newMaskLen != curIpInfo.getIpv6MaskLength()
          || !newIpv6Gateway.equals(curIpInfo.getIpv6Gateway()) || newIpv6Discovery != curIpInfo.getIpv6Discovery()
          || newIpv6Enabled != curIpInfo.getIpv6Enabled()) {

        blade.addChassisEventListener(this);
        waitingOnIpv6Change = true;
        ipv6Info = new IPInfo();
        ipv6Info.setIpv6Address(newIpv6Address);
        ipv6Info.setIpv6MaskLength(newMaskLen);
        ipv6Info.setIpv6Gateway(newIpv6Gateway);
        ipv6Info.setIpv6Discovery(newIpv6Discovery);
        ipv6Info.setIpv6Enabled(newIpv6Enabled);
      }
    }

    // Active ethernet port first-level check
    if (blade instanceof Thunder && newUseFrontPort != curIpInfo.getUseFrontPort()) {
      blade.addChassisEventListener(this);
      waitingOnEthernetPortChange = true;
      activeEthernetPortInfo = new IPInfo();
      activeEthernetPortInfo.setUseFrontPort(newUseFrontPort);
    }

    /* Rebuild the DNS info if anything differs from the info returned by blade.getDnsInfo(). */
    if (featureSet.getDnsFeature()) {
      // curDnsInfo was set by getDnsValues, which runs under the same DNS feature condition, so it
      // is never stale or null here.
      if (! ((newDnsEnabled == curDnsInfo.getDnsEnabled())
          && (newLocalHostname.equals(curDnsInfo.getConfigLocalHostname()))
          && (newServerDiscovery == curDnsInfo.getServerDiscovery())
          && (newServerAddress1.equals(curDnsInfo.getServerAddress1()))
          && (newServerAddress2.equals(curDnsInfo.getServerAddress2()))
          && (newServerAddress3.equals(curDnsInfo.getServerAddress3()))
          && (newSearchListDiscovery == curDnsInfo.getSearchListDiscovery())
          && (newSearchListDomain1.equals(curDnsInfo.getSearchListDomain1()))
          && (newSearchListDomain2.equals(curDnsInfo.getSearchListDomain2()))
          && (newSearchListDomain3.equals(curDnsInfo.getSearchListDomain3()))
          && (newSearchListDomain4.equals(curDnsInfo.getSearchListDomain4()))
          && (newSearchListDomain5.equals(curDnsInfo.getSearchListDomain5())))) {
        blade.addChassisEventListener(this);
        waitingOnDnsChange = true;
        dnsInfo = new DNSInfo();
        dnsInfo.setDnsEnabled(newDnsEnabled);
        dnsInfo.setConfigLocalHostname(newLocalHostname);
        dnsInfo.setServerDiscovery(newServerDiscovery);
        dnsInfo.setServerAddress1(newServerAddress1);
        dnsInfo.setServerAddress2(newServerAddress2);
        dnsInfo.setServerAddress3(newServerAddress3);
        dnsInfo.setSearchListDiscovery(newSearchListDiscovery);
        dnsInfo.setSearchListDomain1(newSearchListDomain1);
        dnsInfo.setSearchListDomain2(newSearchListDomain2);
        dnsInfo.setSearchListDomain3(newSearchListDomain3);
        dnsInfo.setSearchListDomain4(newSearchListDomain4);
        dnsInfo.setSearchListDomain5(newSearchListDomain5);
      }
    }

    // Nothing is sent when no section differs from the device. The method still returns 1 in that
    // case, and ApplyButtonListener checks these same flags to decide whether to close the dialog
    // at once or wait for a response.
    if (waitingOnIpv4Change || waitingOnIpv6Change || waitingOnEthernetPortChange || waitingOnDnsChange) {
      try {
        // Sections that did not change are passed as null. Only the non-null arguments carry new
        // settings. The listener was added before this call, so a response that arrives quickly is
        // not missed.
        blade.applyIpInfo(ipInfo, ipv6Info, activeEthernetPortInfo, dnsInfo);
      } catch (IllegalArgumentException ex) {
        String message = FabricTreeControl.getResource("NetworkDialog.invalidArgumentException") + ex.toString();
        ex.printStackTrace();
        PopupDialog.showDialog(frame, 3, message);
        return -1;
      }
    }
    return 1;
  }

  /**
   * Retrieve all of the IPv4 values displayed by this device, validating all the user entered values in the process. If
   * there is a problem with the user's data, notify them with a popup. Handles static, BOOTP, RARP or DHCP addressing
   * and the IPv4 enable setting.
   * 
   * @return If there is an error reported to the user, false, otherwise true, meaning all of the fields are filled in
   * and ready to be applied.
   */
  protected boolean getIPv4Values() {
    boolean success = false;


    // use check box value to set ipv4 enabled
    newIpv4Enabled = ipv4CheckBox.isSelected() ? 1 : 2;

    // An index below zero means nothing is selected. The index is read straight as an IPV4_DISC_*
    // constant.
    int index = bootMethodCombo.getSelectedIndex();
    if (index < 0) {
      PopupDialog.showDialog(this, 3, FabricTreeControl
          .getResource("NetworkDialog.invalidBootMethod"));
      return false;
    } else {
      newBootMethod = indexToBootMethod(index);
    }

    if (index == IPV4_DISC_RARP) {
      settingRarp = true;
    }

    String localIpAddr = ipAddrText.getText().trim();
    String localSubnetMask = subnetMaskText.getText().trim();
    String localGateway = gatewayText.getText().trim();

    curIpInfo = blade.getIpInfo();


    /*
     * If boot method is not static or RARP then keep the current subnet mask. Otherwise check the syntax of the
     * subnet mask and the IP address.
     */
    if (newBootMethod != 0 && newBootMethod != 2) {
      // Boot methods other than static (0) and RARP (2) keep the device's mask and skip all
      // address checks.
      newSubnetMask = curIpInfo.getNetMask();
    } else {
      if (!IpAddress.isValidIPv4Mask(localSubnetMask)) {
        PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkDialog.invalidNetMask"));
        return false;
      }

      // subnet mask is ok now, check IP address
      newSubnetMask = localSubnetMask;
      String invalidIpv4Msg = FabricTreeControl.getResource("NetworkDialog.invalidIpv4Addr");

      // Under RARP the address field is disabled, but it still holds the value loaded by
      // resetPanel, and it is still checked against the typed mask.
      if (!IpAddress.isValidIPv4Address(localIpAddr, localSubnetMask, false)) {
        PopupDialog.showDialog(this, 3, invalidIpv4Msg);
        return false;
      }
    }

    // Unless static, keep current IP address, otherwise
    // set it to the desired value
    if (newBootMethod == 0) {
      // Only static boot takes the typed address. For every other method the device's current
      // address is kept.
      if (IpAddress.isValidHostAddr(localIpAddr, false)) {
        newIpAddress = localIpAddr;
      }
    } else {
      newIpAddress = curIpInfo.getIpV4Address();
    }

    // If static or rarp make sure the Gateway is real
    // Else use existing gateway
    if (newBootMethod == 0 || newBootMethod == 2) {
      // Static and RARP need a non-empty gateway that is valid for the typed mask. It must also be
      // on the same IPv4 network as the address field; otherwise the gateway-unreachable message
      // is shown.
      String invalidIpv4GatewayMsg = FabricTreeControl.getResource("NetworkDialog.invalidIpv4Gateway");
      int errorPtr = 0;

      if (localGateway.length() == 0) {
        PopupDialog.showDialog(this, 3, FabricTreeControl
            .getResource("NetworkDialog.invalidIpv4Gateway"));
        return false;
      }

      if (!IpAddress.isValidIPv4Address(localGateway, localSubnetMask, false)) {
        PopupDialog.showDialog(this, 3, FabricTreeControl
            .getResource("NetworkDialog.invalidIpv4Gateway"));
        return false;
      }

      // Check for same IP network
      if (!IpAddress.isSameIPv4Network(localIpAddr, localGateway, localSubnetMask)) {
        PopupDialog.showDialog(this, 3, FabricTreeControl
            .getResource("NetworkDialog.unreachableIpv4Gateway"));
        return false;
      }

      newGateway = localGateway; // all good, copy to member var
    } else {
      newGateway = curIpInfo.getGateway();
    }

    // got here, we've made it
    success = true;

    return success;
  }


  /**
   * Retrieve all of the IPv6 values displayed by this device, validating all the user entered values in the process.
   * 
   * @return If there is an error reported to the user, false, otherwise true, meaning all of the fields are filled in
   * and ready to be applied.
   */
  protected boolean getIPv6Values() {
    boolean success = false;

    /*
     * Set to preset defaults
     */
    newIpv6Discovery = 0;
    // The results are cleared first, so a failed validation never leaves values from an earlier
    // apply.
    newIpv6Gateway = null;
    newIpv6Address = null;
    newMaskLen = 0;

    // use check box value to set ipv6 enabled
    newIpv6Enabled = ipv6CheckBox.isSelected() ? 1 : 2;

    int discIndex = ipv6DiscoveryCombo.getSelectedIndex();
    if (discIndex < 0) {
      PopupDialog.showDialog(this, 3, FabricTreeControl
          .getResource("NetworkDialog.invalidIpv6Discovery"));
      return false;
    } else {
      newIpv6Discovery = indexToIpv6Discovery(discIndex);
    }

    // Choosing NDP marks the change as one whose failure may only mean the switch moved to a new
    // address.
    if (discIndex == IPV6_DISC_NDP) {
      settingRarp = true;
    }

    // Save IPv6 address and mask length
    String localIpv6Addr = ipv6AddrText.getText().trim();
    String localIpv6MaskLen = ipv6MaskLenText.getText().trim();
    String localIpv6Gateway = ipv6GatewayText.getText().trim();

    curIpInfo = blade.getIpInfo();

    /*
     * check mask len must be within 1..128
     */
    try {
      // An empty or non-numeric entry throws NumberFormatException and gets the same range message
      // as an out-of-range number. For example, "64" passes, while "0", "129" and "abc" fail. The
      // length is checked under every discovery method, even while its field is disabled, so the
      // value loaded by resetPanel must itself be in 1..128.
      newMaskLen = Integer.parseInt(localIpv6MaskLen);
      if (newMaskLen < 1 || newMaskLen > 128) {
        PopupDialog.showDialog(this, 3, StringUtilities.formatString(FabricTreeControl
            .getResource("NetworkDialog.invalidMaskLen"), new Object[] { Integer.toString(1), Integer.toString(128) }));
        return false;
      }

    } catch (Exception exx) {
      PopupDialog.showDialog(this, 3, StringUtilities.formatString(FabricTreeControl
          .getResource("NetworkDialog.invalidMaskLen"), new Object[] { Integer.toString(1), Integer.toString(128) }));
      return false;
    }


    /*
     * If this is a static IP address then check its syntax. Otherwise keep the address that is currently set.
     */
    if (newIpv6Discovery == 0) {
      // Only static discovery takes the typed address and gateway. Other methods copy the device's
      // current values, so those parts do not count as a change.
      if (!IpAddress.isValidIPv6Address(localIpv6Addr, false)) {
        PopupDialog.showDialog(this, 3, FabricTreeControl
            .getResource("NetworkDialog.invalidIpv6Address"));
        return false;
      }

      newIpv6Address = localIpv6Addr;

      // otherwise simply copy the old address.
    } else {
      newIpv6Address = curIpInfo.getIpv6Address();
    }

    /*
     * Do similar checks if this gateway is a static gateway. If the method is not static, keep the prior value.
     */
    if (newIpv6Discovery == 0) {
      String invalidIpv6GatewayMsg = FabricTreeControl.getResource("NetworkDialog.invalidIpv6Gateway");
      int errorPtr = 0;


      if (!IpAddress.isValidIPv6Address(localIpv6Gateway, false)) {
        PopupDialog.showDialog(this, 3, FabricTreeControl
            .getResource("NetworkDialog.invalidIpv6Gateway"));
        return false;
      }

      newIpv6Gateway = localIpv6Gateway;

    } else {
      newIpv6Gateway = curIpInfo.getIpv6Gateway();
    }

    // All's well ends well
    success = true;
    return success;
  }

  /**
   * Get data for the active Ethernet port. Returns false if the switch has no selectable port or the user cancels
   * the change.
   */
  protected boolean getActiveEthernetPortValues() {

    // This uses curIpInfo as set by applyNetworkProperties. Front selected gives 1, anything else
    // gives 2, matching the value resetPanel reads.
    newUseFrontPort = -1;
    if (blade instanceof Thunder) {
      newUseFrontPort = frontPortButton.isSelected() ? 1 : 2;

    } else {
      return false;
    }

    // Warn if the user actually changed the port
    if (newUseFrontPort != curIpInfo.getUseFrontPort()) {
      // The confirmation appears only when the port actually changes. Declining it makes the whole
      // apply return -1.
      String message = FabricTreeControl.getResource("NetworkDialog.warnAboutChangingPort");
      QMultiLineLabel cautionLabel = new QMultiLineLabel(this, message, 35);
      if (!PopupDialog.showDialog(this, 2, cautionLabel)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Retrieve and validate the DNS values, like the IPv4 and IPv6 values.
   */
  protected boolean getDnsValues() {
    // curDnsInfo is refreshed here and later compared against in applyNetworkProperties.
    curDnsInfo = blade.getDnsInfo();

    newDnsEnabled = dnsCheckBox.isSelected() ? 1 : 2;

    newLocalHostname = localHostnameText.getText().trim();
    // An empty hostname is accepted without a check. Only non-empty text must pass
    // isValidHostName.
    if (!newLocalHostname.equals("")) {
      if (!IpAddress.isValidHostName(newLocalHostname)) {
        PopupDialog.showDialog(this, 3, FabricTreeControl
            .getResource("NetworkDialog.invalidHostname"));
        return false;
      }
    }

    /*
     * Get discovery selection
     */
    int selIndex = serverDiscoveryCombo.getSelectedIndex();
    if (selIndex < 0) {
      PopupDialog.showDialog(this, 3, FabricTreeControl
          .getResource("NetworkDialog.invalidServerDiscovery"));
      return false;
    } else {
      newServerDiscovery = indexToDnsServerDiscovery(selIndex);
    }

    // Special
    if (selIndex == DNS_DISC_DHCPV6) {
      // DHCPv6 server discovery marks the change as possibly in question on failure, like RARP and
      // NDP.
      settingRarp = true;
    }

    FeatureSet featureSet = blade.getFeatureSet();

    /*
     * Get Server address 1 - special case
     */
    String pickUpValue = server1Text.getText().trim();
    if (newServerDiscovery == 0) {
      // Which address families are accepted follows the blade's IPv4 and IPv6 features. Non-static
      // discovery skips the check and keeps the device's address.
      if (!IpAddress.isValidHostAddr(pickUpValue, false, featureSet.getIpv4Feature(), featureSet.getIpv6Feature(), false)) {
        PopupDialog.showDialog(this, 3, StringUtilities.formatString(FabricTreeControl
            .getResource("NetworkDialog.invalidServerAddress"), new Object[] { "1" }));
        return false;
      }
      newServerAddress1 = pickUpValue;

      // Not static - get the old one
    } else {
      newServerAddress1 = curDnsInfo.getServerAddress1();
    }

    /*
     * Ibid for server 2
     */
    pickUpValue = server2Text.getText().trim();
    if (newServerDiscovery == 0) {
      if (!IpAddress.isValidHostAddr(pickUpValue, false, featureSet.getIpv4Feature(), featureSet.getIpv6Feature(), false)) {
        PopupDialog.showDialog(this, 3, StringUtilities.formatString(FabricTreeControl
            .getResource("NetworkDialog.invalidServerAddress"), new Object[] { "2" }));
        return false;
      }
      newServerAddress2 = pickUpValue;

      // Not static - get the old one
    } else {
      newServerAddress2 = curDnsInfo.getServerAddress2();
    }

    /*
     * Ibid for server 3
     */
    pickUpValue = server3Text.getText().trim();
    if (newServerDiscovery == 0) {
      if (!IpAddress.isValidHostAddr(pickUpValue, false, featureSet.getIpv4Feature(), featureSet.getIpv6Feature(), false)) {
        PopupDialog.showDialog(this, 3, StringUtilities.formatString(FabricTreeControl
            .getResource("NetworkDialog.invalidServerAddress"), new Object[] { "3" }));
        return false;
      }
      newServerAddress3 = pickUpValue;

      // Not static - get the old one
    } else {
      newServerAddress3 = curDnsInfo.getServerAddress3();
    }

    /*
     * Get searchlist discovery values. If the index is -1, return a popup.
     */
    selIndex = searchListDiscoveryCombo.getSelectedIndex();
    if (selIndex < 0) {
      PopupDialog.showDialog(this, 3, FabricTreeControl
          .getResource("NetworkDialog.invalidSearchListDiscovery"));
      return false;
    }

    // Set the new discovery value, special for DHCPv6.
    switch (selIndex) {
    // The combo index maps one-to-one onto the DNSInfo search list value. DHCPv6 also sets
    // settingRarp.
    case DNS_DISC_STATIC:
      newSearchListDiscovery = 0;
      break;
    case DNS_DISC_DHCP:
      newSearchListDiscovery = 1;
      break;
    case DNS_DISC_DHCPV6:
      newSearchListDiscovery = 2;
      settingRarp = true;
      break;
    default:
      newSearchListDiscovery = -1;
      break;
    }

    /* Get the search list host names */
    pickUpValue = searchList1Text.getText().trim();
    if (newSearchListDiscovery == 0) {
      // Search list entries may be left empty. Non-empty entries must be valid host names.
      if (!pickUpValue.equals("") && !IpAddress.isValidHostName(pickUpValue)) {
        PopupDialog.showDialog(this, 3, StringUtilities.formatString(FabricTreeControl
            .getResource("NetworkDialog.invalidSearchListDomain"), new Object[] { "1" }));
        return false;
      }
      newSearchListDomain1 = pickUpValue;

      // Not static - get the old one
    } else {
      newSearchListDomain1 = curDnsInfo.getSearchListDomain1();
    }


    pickUpValue = searchList2Text.getText().trim();
    if (newSearchListDiscovery == 0) {
      if (!pickUpValue.equals("") && !IpAddress.isValidHostName(pickUpValue)) {
        PopupDialog.showDialog(this, 3, StringUtilities.formatString(FabricTreeControl
            .getResource("NetworkDialog.invalidSearchListDomain"), new Object[] { "2" }));
        return false;
      }
      newSearchListDomain2 = pickUpValue;

      // Not static - get the old one
    } else {
      newSearchListDomain2 = curDnsInfo.getSearchListDomain2();
    }

    pickUpValue = searchList3Text.getText().trim();
    if (newSearchListDiscovery == 0) {
      if (!pickUpValue.equals("") && !IpAddress.isValidHostName(pickUpValue)) {
        PopupDialog.showDialog(this, 3, StringUtilities.formatString(FabricTreeControl
            .getResource("NetworkDialog.invalidSearchListDomain"), new Object[] { "3" }));
        return false;
      }
      newSearchListDomain3 = pickUpValue;

      // Not static - get the old one
    } else {
      newSearchListDomain3 = curDnsInfo.getSearchListDomain3();
    }

    pickUpValue = searchList4Text.getText().trim();
    if (newSearchListDiscovery == 0) {
      if (!pickUpValue.equals("") && !IpAddress.isValidHostName(pickUpValue)) {
        PopupDialog.showDialog(this, 3, StringUtilities.formatString(FabricTreeControl
            .getResource("NetworkDialog.invalidSearchListDomain"), new Object[] { "4" }));
        return false;
      }
      newSearchListDomain4 = pickUpValue;

      // Not static - get the old one
    } else {
      newSearchListDomain4 = curDnsInfo.getSearchListDomain4();
    }

    pickUpValue = searchList5Text.getText().trim();
    if (newSearchListDiscovery == 0) {
      if (!pickUpValue.equals("") && !IpAddress.isValidHostName(pickUpValue)) {
        PopupDialog.showDialog(this, 3, StringUtilities.formatString(FabricTreeControl
            .getResource("NetworkDialog.invalidSearchListDomain"), new Object[] { "5" }));
        return false;
      }
      newSearchListDomain5 = pickUpValue;

      // Not static - get the old one
    } else {
      newSearchListDomain5 = curDnsInfo.getSearchListDomain5();
    }


    return true;
  }

  /**
   * Required for ChassisEventListener -- receives events returned from the blade, notify the user on failure if so.
   */
  public void receiveEvent(final ChassisEvent evt) {
    // receiveEvent can be called on a thread other than the Swing event thread. Only the listener
    // removal for a failed 202 event happens here; all UI work is passed to the event thread
    // below.
    if (!evt.isSuccessful() && evt.getEventType() == 202) {
      blade.removeChassisEventListener(this);
    }

    // Every event is queued, but ApplyResponseHandler acts only on type 202.
    SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
  }


  // Private classes


  /**
   * The apply button listener calls the main method which applies all this
   * data, after validating it. All of the "change" events are handled as
   * responses to the IP info update events.
   */
  class ApplyButtonListener implements ActionListener {
    IPv6NetworkDialog theDialog = null;

    public ApplyButtonListener(IPv6NetworkDialog theDialog) {
      this.theDialog = theDialog;
    }

    public void actionPerformed(final ActionEvent evt) {
      // Apply changes
      if (theDialog.applyNetworkProperties() == 1) {

        // Changes were sent, so the buttons stay disabled until ApplyResponseHandler handles the
        // 202 response.
        if (waitingOnIpv4Change || waitingOnIpv6Change || waitingOnEthernetPortChange || waitingOnDnsChange) {
          // Changes have been sent, keep buttons disabled until the response arrives
          disableButtons();

        } else {
          // No changes occurred. Enable buttons now.
          enableButtons();

          // Stop listening to switch
          blade.removeChassisEventListener(theDialog);

          // With nothing to send, the dialog closes at once and the blade is asked to refresh.
          theDialog.setVisible(false);

          blade.updateAll();
        }

      } else { // no changes, enable
        enableButtons();
      }
    }
  }


  /**
   * The cancel button always allows the user to leave the dialog box. The control listeners are removed and the window
   * closed.
   */
  class CancelButtonListener implements ActionListener {
    IPv6NetworkDialog theDialog = null;

    public CancelButtonListener(IPv6NetworkDialog theDialog) {
      this.theDialog = theDialog;
    }

    public void actionPerformed(final ActionEvent evt) {
      enableButtons();
      // Cancel always detaches from the blade, even while a sent change is still waiting for its
      // response.
      blade.removeChassisEventListener(theDialog);
      theDialog.setVisible(false);
    }
  }


  class ServerDiscoveryComboListener implements ActionListener {
    IPv6NetworkDialog theDialog = null;

    public ServerDiscoveryComboListener(IPv6NetworkDialog theDialog) {
      this.theDialog = theDialog;
    }

    public void actionPerformed(final ActionEvent evt) {

      if (serverDiscoveryCombo.getSelectedIndex() == DNS_DISC_STATIC) {
        server1Text.setEnabled(true);
        server1Label.setEnabled(true);

        server2Text.setEnabled(true);
        server2Label.setEnabled(true);

        server3Text.setEnabled(true);
        server3Label.setEnabled(true);

        enterServerLabel.setEnabled(true);

        // DHCP only - disable
      } else {
        server1Text.setEnabled(false);
        server1Label.setEnabled(false);

        server2Text.setEnabled(false);
        server2Label.setEnabled(false);

        server3Text.setEnabled(false);
        server3Label.setEnabled(false);

        enterServerLabel.setEnabled(false);
      }
    }
  }


  class SearchListDiscoveryComboListener implements ActionListener {
    IPv6NetworkDialog theDialog = null;

    public SearchListDiscoveryComboListener(IPv6NetworkDialog theDialog) {
      this.theDialog = theDialog;
    }

    public void actionPerformed(final ActionEvent evt) {

      if (searchListDiscoveryCombo.getSelectedIndex() == DNS_DISC_STATIC) {
        searchList1Text.setEnabled(true);
        searchList1Label.setEnabled(true);

        searchList2Text.setEnabled(true);
        searchList2Label.setEnabled(true);

        searchList3Text.setEnabled(true);
        searchList3Label.setEnabled(true);

        searchList4Text.setEnabled(true);
        searchList4Label.setEnabled(true);

        searchList5Text.setEnabled(true);
        searchList5Label.setEnabled(true);

        enterSearchListLabel.setEnabled(true);

        // Dhcp only - disable all
      } else {
        searchList1Text.setEnabled(false);
        searchList1Label.setEnabled(false);

        searchList2Text.setEnabled(false);
        searchList2Label.setEnabled(false);

        searchList3Text.setEnabled(false);
        searchList3Label.setEnabled(false);

        searchList4Text.setEnabled(false);
        searchList4Label.setEnabled(false);

        searchList5Text.setEnabled(false);
        searchList5Label.setEnabled(false);

        enterSearchListLabel.setEnabled(false);
      }
    }
  }


  /**
   * Handle selection of the IPv6 discovery combo box. Enable/disable where appropriate.
   */
  class Ipv6DiscoveryComboListener implements ActionListener {
    IPv6NetworkDialog theDialog = null;

    public Ipv6DiscoveryComboListener(IPv6NetworkDialog theDialog) {
      this.theDialog = theDialog;
    }

    public void actionPerformed(final ActionEvent evt) {

      if (ipv6DiscoveryCombo.getSelectedIndex() == IPV6_DISC_STATIC) {
        ipv6AddrText.setEnabled(true);
        ipv6AddrLabel.setEnabled(true);

        ipv6MaskLenText.setEnabled(true);

        ipv6GatewayText.setEnabled(true);
        ipv6GatewayLabel.setEnabled(true);

      } else {
        ipv6AddrText.setEnabled(false);
        ipv6AddrLabel.setEnabled(false);

        ipv6MaskLenText.setEnabled(false);

        ipv6GatewayText.setEnabled(false);
        ipv6GatewayLabel.setEnabled(false);
      }
    }
  }

  /**
   * Handle selection of the boot method combo box. Enable/disable where appropriate.
   */
  class BootMethodComboListener implements ActionListener {
    IPv6NetworkDialog theDialog = null;

    public BootMethodComboListener(IPv6NetworkDialog theDialog) {
      this.theDialog = theDialog;
    }

    public void actionPerformed(final ActionEvent evt) {


      if (bootMethodCombo.getSelectedIndex() == IPV4_DISC_STATIC) {
        ipAddrText.setEnabled(true);
        ipAddrLabel.setEnabled(true);
        subnetMaskLabel.setEnabled(true);
        subnetMaskText.setEnabled(true);
        gatewayLabel.setEnabled(true);
        gatewayText.setEnabled(true);
      } else if (bootMethodCombo.getSelectedIndex() == IPV4_DISC_RARP) {
        ipAddrText.setEnabled(false);
        ipAddrLabel.setEnabled(false);
        subnetMaskLabel.setEnabled(true);
        subnetMaskText.setEnabled(true);
        gatewayLabel.setEnabled(true);
        gatewayText.setEnabled(true);
      } else {
        ipAddrText.setEnabled(false);
        ipAddrLabel.setEnabled(false);
        subnetMaskLabel.setEnabled(false);
        subnetMaskText.setEnabled(false);
        gatewayLabel.setEnabled(false);
        gatewayText.setEnabled(false);
      }
    }
  }


  /**
   * Handler for IP info events. A popup is displayed to let the user know if their data has been sent.
   */
  class ApplyResponseHandler implements Runnable {
    ChassisEvent evt = null;
    IPv6NetworkDialog dialog = null;

    public ApplyResponseHandler(IPv6NetworkDialog theDialog, Object event) {
      dialog = theDialog;
      evt = (ChassisEvent) event;
    }

    /**
     * Handle the IPInfo changes on the swing thread.
     */
    public void run() {
      WaitForUpdateDialog waitForUpdateDialog = null;

      // Only event type 202 is handled. Any other type leaves the dialog and the listener as they
      // are.
      switch (evt.getEventType()) {

      case 202:

        waitingOnIpv4Change = false;

        if (!evt.isSuccessful()) {
          // settingRarp is set when a mode was chosen under which the switch picks up its own
          // addresses: RARP boot, NDP, or DHCPv6 for servers or search list. A failure is then
          // reported as uncertain instead of failed.
          if (!settingRarp) {
            PopupDialog.showDialog(dialog, 3, FabricTreeControl
                .getResource("NetworkDialog.changeFailed")
                + "\n" + getFailedString(evt.getErrorType()));

          } else { // Switch may be unreachable while rediscovering its address, so the change is in question
            String message = FabricTreeControl.getResource("NetworkDialog.changeInQuestion") + "\n"
                + getFailedString(evt.getErrorType());
            QMultiLineLabel cautionLabel = new QMultiLineLabel(dialog, message, 35);
            PopupDialog.showDialog(dialog, 3, cautionLabel, true);
          }
          // Clean up resources if there has been an error
          closeItDown();
        } else {
          // The dialog closes before the wait dialog opens. The wait dialog then waits for the
          // events in getEventList.
          closeItDown();
          waitForUpdateDialog = WaitForUpdateDialog.getInstance(frame, blade, getEventList(), FabricTreeControl
              .getResource("NetworkDialog.updating"));
          waitForUpdateDialog.setVisible(true);
        }
      default:
        break;
      }
    }

    /**
     * Regardless of success or failure, stop listening to events and make the buttons usable.
     */
    private void closeItDown() {
      // This runs on both success and failure. Buttons are restored, the blade hook is dropped,
      // and the dialog hides.
      enableButtons();
      blade.removeChassisEventListener(dialog);
      dialog.setVisible(false);
    }
  }
}
