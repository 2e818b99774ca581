/*
 * Shows and edits one Sanbox2 blade's network settings: read-only identity labels, chassis IP,
 * mask, gateway and boot method, syslog, SNMP strings and trap authentication, and five trap slots
 * on tabs. resetPanel copies the blade's IPInfo and SnmpInfo into the widgets.
 * applyNetworkProperties validates every field, then sends only the groups that differ from the
 * blade through applySnmpInfo, applySyslogInfo and applyIpInfo, registering for each group's
 * completion event and setting a waiting flag first. receiveChassisEvent passes each response to
 * ApplyResponseHandler on the Swing thread, which clears flags and closes the dialog once nothing
 * is pending or a request fails. The inner listener classes read and write the dialog's fields
 * directly.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.SnmpTrapConfig;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.FixedLengthTextField;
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class NetworkPropertiesDialogSanbox2 extends QDialog
{
  /**
   * The blade being edited. buildPanel, setEnabled and resetPanel all read it, so the constructor
   * assigns it before building the panels. setSwitch and resetDialog replace it together with a
   * new event adapter bound to the new blade.
   */
  protected Sanbox2 blade = null;
  /**
   * Routes this blade's chassis events to receiveChassisEvent by event ID. A new adapter is made
   * whenever the blade changes. Handlers are registered per apply and dropped by
   * unregisterForEvents on close, cancel, a failed response or a rebind.
   */
  protected ChassisEventAdapter chassisEventAdapter=null;
  protected Fabric fabric=null;
  protected JFrame frame=null;
  protected JPanel networkPanel=null;
  protected JPanel buttonPanel=null;

  /**
   * One flag per request group sent by applyNetworkProperties: set just before that group is sent,
   * cleared when ApplyResponseHandler handles the matching event. After a success the dialog
   * closes only when the other two flags are false, and ApplyButtonListener disables the dialog
   * while any of the three is true.
   */
  protected boolean waitingOnIpChange=false;
  protected boolean waitingOnSnmpChange=false;
  protected boolean waitingOnSyslogChange=false;

  /**
   * Supplies the Apply and Cancel buttons through createButtonPanel, and its static helpers
   * convert the netmask between the int form kept in IPInfo and dotted text or an InetAddress.
   */
  protected SwitchProperties properties = new SwitchProperties();

  GridBagLayout baseLayout = new GridBagLayout();

  /**
   * The order of these entries matters: the combo index equals the IPInfo boot process value, 0 to
   * 3, both when resetPanel loads it and when applyNetworkProperties sends it. Index 2 is the
   * choice that disables the IP address field and sets settingRarp.
   */
  String[] bootMethodChoices = {
     FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.0"),
     FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.1"),
     FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.2"),
     FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.3")
  };

  // ID/Name stuff
  JPanel idPanel = new JPanel();
  GridBagLayout idLayout = new GridBagLayout();
  JLabel wwNameLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.wwNameLabel"));
  JLabel wwNameContent = new JLabel();
  JLabel opStateLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateLabel"));
  JLabel opStateContent = new JLabel();
  JLabel fcAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.fcAddrLabel"));
  JLabel fcAddrContent = new JLabel();
  JLabel firmwareLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.firmwareLabel"));
  JLabel firmwareContent = new JLabel();
  JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.chassisNameLabel"));
  JLabel chassisNameContent = new JLabel();
   // non-editable MAC addresses
  JLabel macAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.macAddrLabel"));
  JLabel macAddrContent = new JLabel();

  // IP stuff
  JPanel ipPanel = new JPanel();
  GridBagLayout ipLayout = new GridBagLayout();
  JLabel ipLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.ipLabel"));
  JLabel ipAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.ipAddrLabel"));
  JLabel subnetMaskLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.subnetMaskLabel"));
  JLabel gatewayLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.gatewayLabel"));
  JLabel bootMethodLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodLabel"));
  JTextField ipAddrText = new JTextField();
  JTextField subnetMaskText = new JTextField();
  JTextField gatewayText = new JTextField();
  JComboBox bootMethodCombo = new JComboBox(bootMethodChoices);

  JPanel syslogPanel = new JPanel();
  GridBagLayout syslogLayout = new GridBagLayout();
  JCheckBox syslogEnable = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.syslogEnable"));
  JLabel syslogAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.syslogAddr"));
  JTextField syslogAddr = new JTextField();

  JPanel snmpPanel = new JPanel();
  GridBagLayout snmpLayout = new GridBagLayout();
  JLabel snmpLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpLabel"));
  JLabel contactLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.contactLabel"));
  JLabel locationLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.locationLabel"));
  JLabel readCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.readCommLabel"));
  JLabel writeCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.writeCommLabel"));
  JLabel trapCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));
  JLabel trapAuthLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthLabel"));
  /**
   * Index 0 stands for doAuthTrap 1 and index 1 for any other value; resetPanel and
   * applyNetworkProperties both depend on this order.
   */
  String[] trapAuthChoices = {
     FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthEnabled"),
     FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthDisabled")};

  /**
   * Holds trap1Panel to trap5Panel as tabs in that order, so tab n shows SnmpTrapConfig index n-1
   * of the blade's SnmpInfo.
   */
  JTabbedPane trapTabPane = new JTabbedPane(JTabbedPane.BOTTOM);
  GridBagLayout trapLayout = new GridBagLayout();

  JLabel trap1Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap1"));
  JLabel trap2Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap2"));
  JLabel trap3Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap3"));
  JLabel trap4Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap4"));
  JLabel trap5Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap5"));

  // Trap addresses and ports

  String[] trapSeverityChoices   = {
    FabricTreeControl.getResource("NetworkPropertiesDialog.unknown"),
    FabricTreeControl.getResource("NetworkPropertiesDialog.emergency"),
    FabricTreeControl.getResource("NetworkPropertiesDialog.alert"),
    FabricTreeControl.getResource("NetworkPropertiesDialog.critical"),
    FabricTreeControl.getResource("NetworkPropertiesDialog.error"),
    FabricTreeControl.getResource("NetworkPropertiesDialog.warning"),
    FabricTreeControl.getResource("NetworkPropertiesDialog.notify"),
    FabricTreeControl.getResource("NetworkPropertiesDialog.info"),
    FabricTreeControl.getResource("NetworkPropertiesDialog.debug"),
    FabricTreeControl.getResource("NetworkPropertiesDialog.mark")
  };
   /**
    * Each of the five trap panels holds the same set of widgets: an enable box, address and port
    * fields, a severity combo and their captions. Each enable box's listener greys out the other
    * widgets of its own slot.
    */
   JPanel trap1Panel = new JPanel();
     JCheckBox  trap1EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap1Enabled"));
     JTextField trap1AddressText = new JTextField();
     JTextField trap1PortText = new JTextField();
     /**
      * Every severity combo is built from the same trapSeverityChoices array, so a combo index and
      * the result of translateSeverityStringToIndex agree. The lower-cased display text of the
      * selected entry is what applyNetworkProperties stores as the trap severity.
      */
     JComboBox  trap1SeverityCombo  = new JComboBox(trapSeverityChoices);
     JLabel     trap1EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
     JLabel     trap1AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
     JLabel     trap1PortLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
     JLabel     trap1SeverityLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
     JLabel     snmpTrap1Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
   JPanel trap2Panel = new JPanel();
     JCheckBox  trap2EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap2Enabled"));
     JTextField trap2AddressText = new JTextField();
     JTextField trap2PortText = new JTextField();
     JComboBox trap2SeverityCombo  = new JComboBox(trapSeverityChoices);
     JLabel     trap2EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
     JLabel     trap2AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
     JLabel     trap2PortLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
     JLabel     trap2SeverityLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
     JLabel     snmpTrap2Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
   JPanel trap3Panel = new JPanel();
     JCheckBox  trap3EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap3Enabled"));
     JTextField trap3AddressText = new JTextField();
     JTextField trap3PortText = new JTextField();
     JComboBox trap3SeverityCombo  = new JComboBox(trapSeverityChoices);
     JLabel     trap3EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
     JLabel     trap3AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
     JLabel     trap3PortLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
     JLabel     trap3SeverityLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
     JLabel     snmpTrap3Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
   JPanel trap4Panel = new JPanel();
     JCheckBox  trap4EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap4Enabled"));
     JTextField trap4AddressText = new JTextField();
     JTextField trap4PortText = new JTextField();
     JComboBox trap4SeverityCombo  = new JComboBox(trapSeverityChoices);
     JLabel     trap4EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
     JLabel     trap4AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
     JLabel     trap4PortLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
     JLabel     trap4SeverityLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
     JLabel     snmpTrap4Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
   JPanel trap5Panel = new JPanel();
     JCheckBox  trap5EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap5Enabled"));
     JTextField trap5AddressText = new JTextField();
     JTextField trap5PortText = new JTextField();
     JComboBox trap5SeverityCombo  = new JComboBox(trapSeverityChoices);
     JLabel     trap5EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
     JLabel     trap5AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
     JLabel     trap5PortLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
     JLabel     trap5SeverityLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
     JLabel     snmpTrap5Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));

  FixedLengthTextField contactText = new FixedLengthTextField(32);
  FixedLengthTextField locationText = new FixedLengthTextField(32);

  FixedLengthTextField readCommText = new FixedLengthTextField(32);
  FixedLengthTextField writeCommText = new FixedLengthTextField(32);
  FixedLengthTextField trapCommText = new FixedLengthTextField(32);

  protected JComboBox trapAuthCombo = new JComboBox(trapAuthChoices);
  protected FixedLengthTextField roUserText = new FixedLengthTextField(32);
  protected FixedLengthTextField rwUserText = new FixedLengthTextField(32);
  protected FixedLengthTextField roPassPhraseText = new FixedLengthTextField(32);
  protected FixedLengthTextField rwPassPhraseText = new FixedLengthTextField(32);

  /**
   * Filled by applyNetworkProperties from the IP address field and read by ApplyResponseHandler
   * after a successful IP change, to update the fabric's communication agent when this blade is
   * the fabric's connection switch. Cleared at the start of each apply and in resetDialog(blade,
   * fabric).
   */
  InetAddress newIpAddress = null;

  /**
   * True when the last apply chose boot method index 2. A failed IP change then reports the
   * ipChangeInQuestion message instead of ipChangeFailed.
   */
  boolean settingRarp=false;


  /**
   * Throws DialogCreateException before any field is assigned when the blade, its SNMP info or its
   * IP info is null, because resetPanel dereferences all three. The blade is later cast to Sanbox2
   * for the syslog settings, so any other Sanbox2 type fails with ClassCastException.
   */
  public NetworkPropertiesDialogSanbox2(JFrame frame, boolean modal, Sanbox2 blade,
                                 Fabric fabric) throws DialogCreateException
  {
    super(frame, modal);

    if (blade == null || blade.getSnmpInfo() == null )
      throw new DialogCreateException();
    if (blade.getIpInfo() == null)
      throw new DialogCreateException();
    this.blade = blade;
    this.fabric = fabric;
    this.frame = frame;
    setTitle(FabricTreeControl.getResource("NetworkPropertiesDialog.title")
	     + " - "
	     + VendorProperties.getFrameTitle()
);
    // No handlers are registered here; applyNetworkProperties registers each event ID just before
    // sending that group's change.
    this.chassisEventAdapter = new ChassisEventAdapter(this, this.blade);


    // buildPanel has to run before resetPanel: it lays out the widgets and attaches the trap and
    // syslog listeners, while resetPanel only fills values and enabled states into widgets that
    // already exist.
    networkPanel=buildPanel();
    // Added before resetPanel, so the action event that JComboBox fires when resetPanel selects
    // the loaded boot method also sets the IP address field's enabled state.
    bootMethodCombo.addActionListener(new BootMethodComboListener(this));

    resetPanel();

    // The Apply and Cancel listeners are inner classes bound to this dialog. The Apply button is
    // also made the root pane's default button further down, so pressing Enter starts an apply.
    buttonPanel=properties.createButtonPanel(new ApplyButtonListener(this),
        new CancelButtonListener(this));

    // assemble it all
    getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints wrkConstraints = new GridBagConstraints();

    // network panel fills the upper cells
    wrkConstraints.gridx=0; wrkConstraints.gridy=0;
    // The network panel spans grid rows 0 to 9 and the button panel sits in row 10 directly below
    // it. weighty 1.0 lets the network panel's cell take extra height, while anchor NORTH keeps
    // the panel at the top of that cell.
    wrkConstraints.gridwidth=1; wrkConstraints.gridheight=10;
    wrkConstraints.weightx=2.0D; wrkConstraints.weighty=1.0D;
    wrkConstraints.anchor=GridBagConstraints.NORTH;
    wrkConstraints.fill=GridBagConstraints.HORIZONTAL;
    wrkConstraints.insets=new Insets(2,2,2,2);
    getContentPane().add(networkPanel,wrkConstraints);

    // setup to leave room for button panel
    wrkConstraints.gridy=10;
    // The constraints object carries over from the network panel except for gridy, gridheight and
    // fill, so the button panel keeps weightx 2.0, the NORTH anchor and the 2-pixel insets. fill
    // NONE keeps it at its preferred size.
    wrkConstraints.gridheight=1; wrkConstraints.gridwidth=1;
    wrkConstraints.fill=GridBagConstraints.NONE;
    getContentPane().add(buttonPanel,wrkConstraints);

    // syslog settings
    syslogEnable.setSelected(((Sanbox2)blade).isSyslogEnabled());
    // The syslog fields are loaded here and not in resetPanel, so resetDialog and setSwitch
    // refresh the other fields but leave these unchanged. getHostName may do a reverse DNS lookup
    // on this thread. The address field and its label then follow the checkbox's state.
    syslogAddr.setText(((Sanbox2)blade).
                       getSyslogAddr().getHostName());
    syslogAddr.setEnabled(syslogEnable.isSelected());
    syslogAddrLabel.setEnabled(syslogEnable.isSelected());

    getRootPane().setDefaultButton(properties.applyButton);

    pack();
    validate();
    // Centers the dialog on the screen after pack has sized it. For example, with a 1920x1080
    // screen and a 700x600 dialog the origin becomes ((1920-700)/2, (1080-600)/2) = (610, 240).
    Dimension myDimension = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((myDimension.width-getWidth())/2,(myDimension.height-getHeight())/2);
  }

 
  /**
   * Rebinds to another blade without null checks and without clearing the waiting flags,
   * newIpAddress or settingRarp, unlike resetDialog(blade, fabric). The handlers are dropped
   * from the old adapter before the new one is created.
   */
  public void setSwitch(Sanbox2 blade, Fabric fabric) {
      this.blade = blade;
      this.fabric = fabric;
      unregisterForEvents();
      chassisEventAdapter=new ChassisEventAdapter(this,this.blade);
      resetDialog(); 
  }

  /**
   * Reloads every field except the syslog ones from the current blade, then re-enables the
   * controls. setEnabled(true) reapplies the boot-method and syslog rules on top of what
   * resetPanel set.
   */
  public void resetDialog()
  {
    resetPanel();
    this.setEnabled(true);
  }

  /**
   * Unregisters from the old adapter and clears the waiting flags, newIpAddress and settingRarp
   * before checking the arguments, so pending responses for the previous blade are dropped even
   * when this throws. On a null blade, SnmpInfo or IPInfo it throws DialogCreateException and
   * leaves blade, fabric and the adapter unchanged.
   */
  public void resetDialog(Sanbox2 blade, Fabric fabric) throws DialogCreateException
  {
    unregisterForEvents();

    waitingOnIpChange=false;
    waitingOnSnmpChange=false;
    waitingOnSyslogChange=false;

    newIpAddress = null;
    settingRarp=false;
    if (blade == null || blade.getSnmpInfo() == null )
      throw new DialogCreateException();
    if (blade.getIpInfo() == null)
      throw new DialogCreateException();
    this.blade = blade;
    this.fabric = fabric;
    this.chassisEventAdapter = new ChassisEventAdapter(this, this.blade);
    resetDialog();
  }

  /**
   * Extends the window's enable with per-widget rules that enabling does not override. With boot
   * method index 2 the IP address field and label stay disabled, and the syslog address is enabled
   * only while its checkbox is ticked. For example, setEnabled(true) with index 2 and syslog
   * unticked enables the gateway but not the IP address or the syslog address. Per-slot trap
   * address, port and severity widgets are left alone here, so they keep the state their slot's
   * enable box gave them.
   */
  public void setEnabled(boolean flag)
  {
    super.setEnabled(flag);

    if (bootMethodCombo.getSelectedIndex() == 2) {
      ipAddrText.setEnabled(false);
      ipAddrLabel.setEnabled(false);
    } else {
      ipAddrText.setEnabled(flag);
      ipAddrLabel.setEnabled(flag);
    }
    gatewayText.setEnabled(flag);
    // boot method is fixed for chassis type 33
    if (blade.getChassisType() == 33) {
      bootMethodCombo.setEnabled(false);
      bootMethodLabel.setEnabled(false);
    } else 
      bootMethodCombo.setEnabled(flag);

    syslogEnable.setEnabled(flag);
    syslogAddr.setEnabled(flag ? syslogEnable.isSelected() : false);
  
    contactText.setEnabled(flag);
    locationText.setEnabled(flag);

    readCommText.setEnabled(flag);
    writeCommText.setEnabled(flag);
    trapCommText.setEnabled(flag);

    trapAuthCombo.setEnabled(flag);

    roUserText.setEnabled(flag);
    rwUserText.setEnabled(flag);

    roPassPhraseText.setEnabled(flag);
    rwPassPhraseText.setEnabled(flag);

    trapTabPane.setEnabled(flag);

    trap1EnabledChBox.setEnabled(flag);
    trap2EnabledChBox.setEnabled(flag);
    trap3EnabledChBox.setEnabled(flag);
    trap4EnabledChBox.setEnabled(flag);
    trap5EnabledChBox.setEnabled(flag);

  }

  /**
   * Copies the blade's current identity, IP and SNMP values into the widgets, leaving the syslog
   * fields untouched. For each trap slot it also sets the enabled state of that slot's address,
   * port and severity widgets from the slot's enabled flag, as TrapEnabledListener does on a
   * click.
   */
  public void resetPanel()
  {
    wwNameContent.setText(blade.getWWName().delimit());

    // Admin modes 1, 2 and 3 select resource texts .0, .1 and .2. Any other mode leaves the
    // label's previous text in place.
    switch (blade.getAdminMode()) {
    case 1:
      opStateContent.setText(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.0"));
      break;
    case 2:
      opStateContent.setText(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.1"));
      break;
    case 3:
      opStateContent.setText(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.2"));
      break;
    }

    fcAddrContent.setText(blade.delimitFCAddress());
    firmwareContent.setText(blade.getFlashVersionString());
    chassisNameContent.setText(blade.getChassisName());
    macAddrContent.setText(blade.delimitMacAddress());


    // Builds a plain Dialog font at the label's current size and applies it in black to every
    // value label, so values look different from their captions. The size is read back from the
    // label, so repeated resets keep the same size.
    int textSize = wwNameContent.getFont().getSize();
    Font  myFont = new Font("Dialog", Font.PLAIN, textSize);
    wwNameContent.setFont(myFont);
	wwNameContent.setForeground(Color.black);
    opStateContent.setFont(myFont);
	opStateContent.setForeground(Color.black);
    fcAddrContent.setFont(myFont);
	fcAddrContent.setForeground(Color.black);
    firmwareContent.setFont(myFont);
	firmwareContent.setForeground(Color.black);
    chassisNameContent.setFont(myFont);
	chassisNameContent.setForeground(Color.black);
    macAddrContent.setFont(myFont);
	macAddrContent.setForeground(Color.black);


    IPInfo ipInfo=blade.getIpInfo();

    // IP stuff
    ipAddrText.setText(ipInfo.getIpAddress().getHostAddress());
    // The netmask is held as an int and turned into dotted text by SwitchProperties.intToIpString.
    // applyNetworkProperties turns it back with inetToInt before comparing it with getNetMask.
    subnetMaskText.setText(SwitchProperties.intToIpString(ipInfo.getNetMask()));
    gatewayText.setText(ipInfo.getGateway().getHostAddress());
    // The boot process value becomes the combo index directly; a value outside 0 to 3 leaves the
    // previous selection. Case 2 also disables the IP address field and label, matching
    // BootMethodComboListener.
    switch(ipInfo.getIpBootProcess()) {
    case 0:
      bootMethodCombo.setSelectedIndex(0);
      break;
    case 1:
      bootMethodCombo.setSelectedIndex(1);
      break;
    case 2:
      bootMethodCombo.setSelectedIndex(2);
      ipAddrText.setEnabled(false);
      ipAddrLabel.setEnabled(false);
      break;
    case 3:
      bootMethodCombo.setSelectedIndex(3);
      break;
    default:
      break;
    }

    SnmpInfo snmpInfo=blade.getSnmpInfo();

    contactText.setText(snmpInfo.getContact());
    contactText.setCaretPosition(0);
    locationText.setText(snmpInfo.getLocation());
    locationText.setCaretPosition(0);

    // community strings are never shown
    readCommText.setText("");
    writeCommText.setText("");
    trapCommText.setText("");
    
    // doAuthTrap 1 selects index 0 of trapAuthChoices; any other value selects index 1.
    trapAuthCombo.setSelectedIndex((snmpInfo.getDoAuthTrap() == 1) ? 0 : 1);
    // Dialog slot n shows trap config index n-1, from 0 to 4. The port is written as decimal text,
    // which applyNetworkProperties reads back with Integer.parseInt, and a severity string that
    // matches no choice falls back to combo index 0.
    SnmpTrapConfig trap1Config=snmpInfo.getSnmpTrapConfig(0);
    trap1AddressText.setText(trap1Config.getAddress().getHostAddress());
    trap1PortText.setText(new Integer(trap1Config.getPort()).toString());
    String severityString=trap1Config.getSeverity();
    trap1SeverityCombo.setSelectedIndex(translateSeverityStringToIndex(severityString));
    // The slot's enabled flag sets the checkbox and the enabled state of the slot's other six
    // widgets together, the same pairing that TrapEnabledListener keeps on each click.
    if(trap1Config.isEnabled()){
      trap1EnabledChBox.setSelected(true);
      trap1AddressLabel.setEnabled(true);
      trap1AddressText.setEnabled(true);
      trap1PortLabel.setEnabled(true);
      trap1PortText.setEnabled(true);
      trap1SeverityLabel.setEnabled(true);
      trap1SeverityCombo.setEnabled(true);
    }else{
      trap1EnabledChBox.setSelected(false);
      trap1AddressLabel.setEnabled(false);
      trap1AddressText.setEnabled(false);
      trap1PortLabel.setEnabled(false);
      trap1PortText.setEnabled(false);
      trap1SeverityLabel.setEnabled(false);
      trap1SeverityCombo.setEnabled(false);
    }

    SnmpTrapConfig trap2Config=snmpInfo.getSnmpTrapConfig(1);
    trap2AddressText.setText(trap2Config.getAddress().getHostAddress());
    trap2PortText.setText(new Integer(trap2Config.getPort()).toString());
    severityString=trap2Config.getSeverity();
    trap2SeverityCombo.setSelectedIndex(translateSeverityStringToIndex(severityString));
    if(trap2Config.isEnabled()){
      trap2EnabledChBox.setSelected(true);
      trap2AddressLabel.setEnabled(true);
      trap2AddressText.setEnabled(true);
      trap2PortLabel.setEnabled(true);
      trap2PortText.setEnabled(true);
      trap2SeverityLabel.setEnabled(true);
      trap2SeverityCombo.setEnabled(true);
    }else{
      trap2EnabledChBox.setSelected(false);
      trap2AddressLabel.setEnabled(false);
      trap2AddressText.setEnabled(false);
      trap2PortLabel.setEnabled(false);
      trap2PortText.setEnabled(false);
      trap2SeverityLabel.setEnabled(false);
      trap2SeverityCombo.setEnabled(false);
    }

    SnmpTrapConfig trap3Config=snmpInfo.getSnmpTrapConfig(2);
    trap3AddressText.setText(trap3Config.getAddress().getHostAddress());
    trap3PortText.setText(new Integer(trap3Config.getPort()).toString());
    severityString=trap3Config.getSeverity();
    trap3SeverityCombo.setSelectedIndex(translateSeverityStringToIndex(severityString));
    if(trap3Config.isEnabled()){
      trap3EnabledChBox.setSelected(true);
      trap3AddressLabel.setEnabled(true);
      trap3AddressText.setEnabled(true);
      trap3PortLabel.setEnabled(true);
      trap3PortText.setEnabled(true);
      trap3SeverityLabel.setEnabled(true);
      trap3SeverityCombo.setEnabled(true);
    }else{
      trap3EnabledChBox.setSelected(false);
      trap3AddressLabel.setEnabled(false);
      trap3AddressText.setEnabled(false);
      trap3PortLabel.setEnabled(false);
      trap3PortText.setEnabled(false);
      trap3SeverityLabel.setEnabled(false);
      trap3SeverityCombo.setEnabled(false);
    }

    SnmpTrapConfig trap4Config=snmpInfo.getSnmpTrapConfig(3);
    trap4AddressText.setText(trap4Config.getAddress().getHostAddress());
    trap4PortText.setText(new Integer(trap4Config.getPort()).toString());
    severityString=trap4Config.getSeverity();
    trap4SeverityCombo.setSelectedIndex(translateSeverityStringToIndex(severityString));
    if(trap4Config.isEnabled()){
      trap4EnabledChBox.setSelected(true);
      trap4AddressLabel.setEnabled(true);
      trap4AddressText.setEnabled(true);
      trap4PortLabel.setEnabled(true);
      trap4PortText.setEnabled(true);
      trap4SeverityLabel.setEnabled(true);
      trap4SeverityCombo.setEnabled(true);
    }else{
      trap4EnabledChBox.setSelected(false);
      trap4AddressLabel.setEnabled(false);
      trap4AddressText.setEnabled(false);
      trap4PortLabel.setEnabled(false);
      trap4PortText.setEnabled(false);
      trap4SeverityLabel.setEnabled(false);
      trap4SeverityCombo.setEnabled(false);
    }

    SnmpTrapConfig trap5Config=snmpInfo.getSnmpTrapConfig(4);
    trap5AddressText.setText(trap5Config.getAddress().getHostAddress());
    trap5PortText.setText(new Integer(trap5Config.getPort()).toString());
    severityString=trap5Config.getSeverity();
    trap5SeverityCombo.setSelectedIndex(translateSeverityStringToIndex(severityString));
    if(trap5Config.isEnabled()){
      trap5EnabledChBox.setSelected(true);
      trap5AddressLabel.setEnabled(true);
      trap5AddressText.setEnabled(true);
      trap5PortLabel.setEnabled(true);
      trap5PortText.setEnabled(true);
      trap5SeverityLabel.setEnabled(true);
      trap5SeverityCombo.setEnabled(true);
    }else{
      trap5EnabledChBox.setSelected(false);
      trap5AddressLabel.setEnabled(false);
      trap5AddressText.setEnabled(false);
      trap5PortLabel.setEnabled(false);
      trap5PortText.setEnabled(false);
      trap5SeverityLabel.setEnabled(false);
      trap5SeverityCombo.setEnabled(false);
    }

    // Revalidates the layout because the label texts and fonts set above may have changed the
    // preferred widths.
    validate();
  }

  /**
   * Finds the entry of trapSeverityChoices whose text equals the given string ignoring case, by
   * lower-casing both sides, and returns its index, or 0 when none matches. For example, a string
   * equal to entry 5's text in another case gives 5, while an unknown string gives 0 and selects
   * the first entry. A null string throws NullPointerException from toLowerCase.
   */
  public int translateSeverityStringToIndex(String severityString){
    int retVal=0;
    severityString=severityString.toLowerCase();
    for(int i=0, n=trapSeverityChoices.length;i<n;i++){
      if(severityString.equals(trapSeverityChoices[i].toLowerCase())){
        retVal=i;
        break;
      }
    }
    return(retVal);
  }

  /**
   * Lays out the five sections in one column of the returned panel, at grid rows 0, 3, 6, 7 and 11
   * with heights 3, 3, 1, 4 and 4. It then fills each section's own GridBagLayout and ends with
   * createTrapPanel. It adds the dialog's existing widget fields, and the constructor calls it
   * once, before resetPanel; a second call would attach the trap and syslog listeners again.
   */
  protected JPanel buildPanel()
  {
    // Start with outer layout - several areas: ID, chassis IP, syslog,
    // snmp, trap
    JPanel retPanel = new JPanel();
    retPanel.setLayout(baseLayout);
    GridBagConstraints wrkConstraints = new GridBagConstraints();

    // ID panel at top
    wrkConstraints.gridx=0; wrkConstraints.gridy=0;
    // The same constraints object is reused for every section, so each later add changes only
    // gridy and gridheight. weightx 1.0 with fill BOTH stretches every section to the full panel
    // width.
    wrkConstraints.gridwidth=1; wrkConstraints.gridheight=3;
    wrkConstraints.anchor=GridBagConstraints.CENTER;
    wrkConstraints.fill=GridBagConstraints.BOTH;
    wrkConstraints.weightx=1.0D; wrkConstraints.weighty=0.0D;
    wrkConstraints.insets=new Insets(2,2,2,2);
    retPanel.add(idPanel,wrkConstraints);
  
    // chassis IP
    wrkConstraints.gridx=0; wrkConstraints.gridy=3;
    wrkConstraints.gridwidth=1; wrkConstraints.gridheight=3;
    retPanel.add(ipPanel,wrkConstraints);

    wrkConstraints.gridy=6; wrkConstraints.gridheight=1;
    retPanel.add(syslogPanel,wrkConstraints);

    // snmp
    wrkConstraints.gridx=0; wrkConstraints.gridy=7;
    wrkConstraints.gridwidth=1; wrkConstraints.gridheight=4;
    retPanel.add(snmpPanel,wrkConstraints);

    // traps tabbed
    wrkConstraints.gridx=0; wrkConstraints.gridy=11;
    wrkConstraints.gridheight=4;
    retPanel.add(trapTabPane,wrkConstraints);

    // ID/Name stuff
    idPanel.setLayout(idLayout);
    GridBagConstraints idPanConstraints = new GridBagConstraints();

    // WW name is first pair
    idPanConstraints.gridx=0; idPanConstraints.gridy=0;
    // The six caption and value pairs form a three-row grid. Captions sit in columns 0 and 2 with
    // weight 0, and values sit in columns 1 and 3 with weightx 1.0, so extra width goes to the
    // values. The left half holds wwName, state and chassis name; the right half holds FC address,
    // firmware and MAC.
    idPanConstraints.gridwidth=1; idPanConstraints.gridheight=1;
    idPanConstraints.weightx=0.0D; idPanConstraints.weighty=0.0D;
    idPanConstraints.fill=GridBagConstraints.HORIZONTAL;
    idPanConstraints.anchor=GridBagConstraints.CENTER;
    idPanConstraints.insets=new Insets(4,20,2,2);
    idPanel.add(wwNameLabel,idPanConstraints);
    idPanConstraints.gridx=1;
    idPanConstraints.insets=new Insets(4,0,2,20);
    idPanConstraints.weightx=1.0D; idPanConstraints.weighty=0.0D;
    idPanel.add(wwNameContent,idPanConstraints);

    // operational state is 2nd pair
    idPanConstraints.gridx=0; idPanConstraints.gridy=1;
    idPanConstraints.insets=new Insets(4,20,2,2);
    idPanConstraints.weightx=0.0D; idPanConstraints.weighty=0.0D;
    idPanel.add(opStateLabel,idPanConstraints);
    idPanConstraints.gridx=1;
    idPanConstraints.insets=new Insets(4,0,2,20);
    idPanConstraints.weightx=1.0D; idPanConstraints.weighty=0.0D;
    idPanel.add(opStateContent,idPanConstraints);

    // chassis name is 3rd pair
    idPanConstraints.gridx=0; idPanConstraints.gridy=2;
    idPanConstraints.insets=new Insets(4,20,2,2);
    idPanConstraints.weightx=0.0D; idPanConstraints.weighty=0.0D;
    idPanel.add(chassisNameLabel,idPanConstraints);
    idPanConstraints.gridx=1;
    idPanConstraints.insets=new Insets(4,0,2,20);
    idPanConstraints.weightx=1.0D; idPanConstraints.weighty=0.0D;
    idPanel.add(chassisNameContent,idPanConstraints);

    // 4th pair
    idPanConstraints.gridx=2; idPanConstraints.gridy=0;
    idPanConstraints.insets=new Insets(4,20,2,2);
    idPanConstraints.weightx=0.0D; idPanConstraints.weighty=0.0D;
    idPanel.add(fcAddrLabel,idPanConstraints);
    idPanConstraints.gridx=3;
    idPanConstraints.insets=new Insets(4,0,2,20);
    idPanConstraints.weightx=1.0D; idPanConstraints.weighty=0.0D;
    idPanel.add(fcAddrContent,idPanConstraints);

    // 5th pair
    idPanConstraints.gridx=2; idPanConstraints.gridy=1;
    idPanConstraints.insets=new Insets(4,20,2,2);
    idPanConstraints.weightx=0.0D; idPanConstraints.weighty=0.0D;
    idPanel.add(firmwareLabel,idPanConstraints);
    idPanConstraints.gridx=3;
    idPanConstraints.insets=new Insets(4,0,2,20);
    idPanConstraints.weightx=1.0D; idPanConstraints.weighty=0.0D;
    idPanel.add(firmwareContent,idPanConstraints);

    // 6th pair
    idPanConstraints.gridx=2; idPanConstraints.gridy=2;
    idPanConstraints.insets=new Insets(4,20,2,2);
    idPanConstraints.weightx=0.0D; idPanConstraints.weighty=0.0D;
    idPanel.add(macAddrLabel,idPanConstraints);
    idPanConstraints.gridx=3;
    idPanConstraints.insets=new Insets(4,0,2,20);
    idPanConstraints.weightx=1.0D; idPanConstraints.weighty=0.0D;
    idPanel.add(macAddrContent,idPanConstraints);

    // modulate with border
    idPanel.setBorder(BorderFactory.createEtchedBorder());
    idPanel.setBackground(Color.white);

    // construct the chassis IP panel
    ipPanel.setLayout(ipLayout);
    GridBagConstraints ipConstraints = new GridBagConstraints();

    // caption label
    ipConstraints.gridx=0; ipConstraints.gridy=0;
    // The caption spans all four columns in row 0. Below it, address and boot method share row 1
    // and subnet mask and gateway share row 2, with captions in even columns and fields in odd
    // ones.
    ipConstraints.gridwidth=4; ipConstraints.gridheight=1;
    ipConstraints.weightx=0.0D; ipConstraints.weighty=0.0D;
    ipConstraints.fill=GridBagConstraints.HORIZONTAL;
    ipConstraints.anchor=GridBagConstraints.CENTER;
    ipConstraints.insets=new Insets(4,20,4,2);
    ipPanel.add(ipLabel,ipConstraints);

    ipConstraints.gridy=1;
    ipConstraints.gridwidth=1;
    ipConstraints.insets=new Insets(4,20,4,2);
    ipConstraints.weightx=0.0D; ipConstraints.weighty=0.0D;
    ipPanel.add(ipAddrLabel,ipConstraints);

    ipConstraints.gridx=1;
    ipConstraints.insets=new Insets(4,0,4,20);
    ipAddrText.setColumns(14);
    ipConstraints.weightx=1.0D; ipConstraints.weighty=0.0D;
    ipPanel.add(ipAddrText,ipConstraints);

    ipConstraints.gridx=0; ipConstraints.gridy=2;
    ipConstraints.insets=new Insets(4,20,4,2);
    ipConstraints.weightx=0.0D; ipConstraints.weighty=0.0D;
    ipPanel.add(subnetMaskLabel,ipConstraints);

    ipConstraints.gridx=1;
    ipConstraints.insets=new Insets(4,0,4,20);
    subnetMaskText.setColumns(12);
    ipConstraints.weightx=1.0D; ipConstraints.weighty=0.0D;
    ipPanel.add(subnetMaskText,ipConstraints);

    ipConstraints.gridx=2; ipConstraints.gridy=2;
    ipConstraints.insets=new Insets(4,20,4,2);
    ipConstraints.weightx=0.0D; ipConstraints.weighty=0.0D;
    ipPanel.add(gatewayLabel,ipConstraints);

    ipConstraints.gridx=3; ipConstraints.gridy=2;
    ipConstraints.insets=new Insets(4,0,4,20);
    gatewayText.setColumns(12);
    ipConstraints.weightx=1.0D; ipConstraints.weighty=0.0D;
    ipPanel.add(gatewayText,ipConstraints);

    ipConstraints.gridx=2; ipConstraints.gridy=1;
    ipConstraints.insets=new Insets(4,20,4,2);
    ipConstraints.weightx=0.0D; ipConstraints.weighty=0.0D;
    ipPanel.add(bootMethodLabel,ipConstraints);

    ipConstraints.gridx=3;
    ipConstraints.insets=new Insets(4,0,4,20);
    ipConstraints.weightx=1.0D; ipConstraints.weighty=0.0D;
    ipPanel.add(bootMethodCombo,ipConstraints);

    // Disables the boot method controls as soon as they exist, before the first resetPanel or
    // setEnabled call; setEnabled repeats the same test each time it runs.
    if (blade.getChassisType() == 33) {
      bootMethodCombo.setEnabled(false);
      bootMethodLabel.setEnabled(false);
    }

    ipPanel.setBorder(BorderFactory.createEtchedBorder());

    // Now do syslog area
    syslogPanel.setLayout(syslogLayout);
    GridBagConstraints syslogConstraints = new GridBagConstraints();

    syslogConstraints.gridy = 0; syslogConstraints.gridx = 0;
    syslogConstraints.weightx=1.0D; syslogConstraints.weighty = 0.0D;
    syslogConstraints.gridwidth = 1; syslogConstraints.gridheight = 1;
    syslogConstraints.fill=GridBagConstraints.HORIZONTAL;
    syslogConstraints.anchor=GridBagConstraints.CENTER;
    syslogConstraints.insets=new Insets(4,20,4,20);
    syslogPanel.add(syslogEnable, syslogConstraints);

    // The checkbox is still unselected at this point, because the constructor loads the syslog
    // state only after the panels are built and then sets these two enabled states itself.
    syslogAddrLabel.setEnabled(syslogEnable.isSelected());
    syslogConstraints.gridx = 1;
    syslogConstraints.gridwidth = 2;
    syslogConstraints.weightx = 0.0D;
    syslogConstraints.insets = new Insets(4,20,4,4);
    syslogPanel.add(syslogAddrLabel, syslogConstraints);

    syslogAddr.setEnabled(syslogEnable.isSelected());
    syslogConstraints.gridx = 3;
    syslogConstraints.gridwidth = 1;
    syslogAddr.setColumns(10);
    syslogConstraints.insets = new Insets(4,0,4,20);
    syslogPanel.add(syslogAddr, syslogConstraints);
    syslogAddr.setEnabled(syslogEnable.isSelected());

    syslogPanel.setBorder(BorderFactory.createEtchedBorder());

    // create snmp panel
    snmpPanel.setLayout(snmpLayout);
    GridBagConstraints snmpConstraints = new GridBagConstraints();

    // 1st row
    snmpConstraints.gridx=0; snmpConstraints.gridy=0;
    // The SNMP section has four rows: the caption, then contact and location, read community and
    // trap authentication, and trap community and write community. Each field sits in the odd
    // column after its caption and takes weightx 1.0.
    snmpConstraints.weightx=0.0D; snmpConstraints.weighty=0.0D;
    snmpConstraints.fill=GridBagConstraints.HORIZONTAL;
    snmpConstraints.anchor=GridBagConstraints.CENTER;
    snmpConstraints.insets=new Insets(4,20,4,2);
    snmpPanel.add(snmpLabel,snmpConstraints);
    
    snmpConstraints.insets=new Insets(4,20,4,2);

      // 2nd row
    snmpConstraints.gridy=1; snmpConstraints.gridx=0;
    snmpPanel.add(contactLabel,snmpConstraints);
    
    snmpConstraints.gridx=1;
    snmpConstraints.insets=new Insets(4,0,4,20);
    contactText.setColumns(10);

    snmpConstraints.weightx=1.0D; snmpConstraints.weighty=0.0D;
    snmpPanel.add(contactText,snmpConstraints);

    snmpConstraints.gridx=2;
    snmpConstraints.insets=new Insets(4,20,4,2);
    snmpConstraints.weightx=0.0D; snmpConstraints.weighty=0.0D;
    snmpPanel.add(locationLabel,snmpConstraints);


    snmpConstraints.gridx=3;
    snmpConstraints.insets=new Insets(4,0,4,20);
    locationText.setColumns(10);

    snmpConstraints.weightx=1.0D; snmpConstraints.weighty=0.0D;
    snmpPanel.add(locationText,snmpConstraints);

    // 3rd row
    snmpConstraints.gridy=2; snmpConstraints.gridx=0;
    snmpConstraints.insets=new Insets(4,20,4,2);
    snmpConstraints.weightx=0.0D; snmpConstraints.weighty=0.0D;
    snmpPanel.add(readCommLabel,snmpConstraints);
    
    snmpConstraints.gridx=1;
    snmpConstraints.insets=new Insets(4,0,4,20);
    locationText.setColumns(10);
    snmpConstraints.weightx=1.0D; snmpConstraints.weighty=0.0D;
    snmpPanel.add(readCommText,snmpConstraints);

    snmpConstraints.gridx=2;
    snmpConstraints.insets=new Insets(4,20,4,2);
    snmpConstraints.weightx=0.0D; snmpConstraints.weighty=0.0D;
    snmpPanel.add(trapAuthLabel,snmpConstraints);

    snmpConstraints.gridx=3;
    snmpConstraints.insets=new Insets(4,0,4,20);
    locationText.setColumns(10);
    snmpConstraints.weightx=1.0D; snmpConstraints.weighty=0.0D;
    snmpPanel.add(trapAuthCombo,snmpConstraints);

    // 4th row
    snmpConstraints.gridy=3; snmpConstraints.gridx=0;
    snmpConstraints.insets=new Insets(4,20,4,2);
    snmpConstraints.weightx=0.0D; snmpConstraints.weighty=0.0D;
    snmpPanel.add(trapCommLabel,snmpConstraints);
    
    snmpConstraints.gridx=1;
    snmpConstraints.insets=new Insets(4,0,4,20);
    locationText.setColumns(10);
    snmpConstraints.weightx=1.0D; snmpConstraints.weighty=0.0D;
    snmpPanel.add(trapCommText,snmpConstraints);

    snmpConstraints.gridx=2;
    snmpConstraints.insets=new Insets(4,20,4,2);
    snmpConstraints.weightx=0.0D; snmpConstraints.weighty=0.0D;
    snmpPanel.add(writeCommLabel,snmpConstraints);

    snmpConstraints.gridx=3;
    snmpConstraints.insets=new Insets(4,0,4,20);
    locationText.setColumns(10);
    snmpConstraints.weightx=1.0D; snmpConstraints.weighty=0.0D;
    snmpPanel.add(writeCommText,snmpConstraints);

    snmpPanel.setBorder(BorderFactory.createEtchedBorder());

    // Builds the five trap tabs and attaches the trap and syslog checkbox listeners, so every
    // widget exists before the constructor calls resetPanel.
    createTrapPanel();

    return(retPanel);
  }

  /**
   * Attaches one TrapEnabledListener per slot, numbered 1 to 5, and the syslog checkbox listener.
   * It then lays out each trap panel as a four-column grid: the caption in row 0, the enable box
   * and port in row 1, address and severity in row 2. The panels are added to trapTabPane in slot
   * order, which is why tab n shows trap config n-1.
   */
  protected void  createTrapPanel()
  {
    trap1EnabledChBox.addActionListener(new TrapEnabledListener(1));
    trap2EnabledChBox.addActionListener(new TrapEnabledListener(2));
    trap3EnabledChBox.addActionListener(new TrapEnabledListener(3));
    trap4EnabledChBox.addActionListener(new TrapEnabledListener(4));
    trap5EnabledChBox.addActionListener(new TrapEnabledListener(5));

    syslogEnable.addActionListener(new SyslogEnableListener(this));

    // Copies the caption label's foreground onto the five checkboxes so their text matches the
    // captions beside them.
    Color labelColor = trap1SeverityLabel.getForeground();
    trap1EnabledChBox.setForeground(labelColor);
    trap2EnabledChBox.setForeground(labelColor);
    trap3EnabledChBox.setForeground(labelColor);
    trap4EnabledChBox.setForeground(labelColor);
    trap5EnabledChBox.setForeground(labelColor);

    trap1Panel.setLayout(new GridBagLayout());
    GridBagConstraints trap1Constraints = new GridBagConstraints();
    
    trap1Constraints.gridx=0;trap1Constraints.gridy=0;
    trap1Constraints.weightx=0.0;trap1Constraints.weighty=0.0; 
    trap1Constraints.gridwidth=2;

    trap1Constraints.fill=GridBagConstraints.HORIZONTAL;
    trap1Constraints.anchor=GridBagConstraints.CENTER;
    trap1Constraints.insets=new Insets(4,20,4,2);
    trap1Panel.add(snmpTrap1Label,trap1Constraints);
    
    trap1Constraints.gridx=0 ;trap1Constraints.gridy=1;
    trap1Constraints.weightx=1.0;trap1Constraints.weighty=0.0; 
    trap1Constraints.gridwidth = 2; trap1Constraints.gridheight = 1;
    trap1Constraints.fill=GridBagConstraints.HORIZONTAL;
    trap1Constraints.anchor=GridBagConstraints.CENTER;
    trap1Constraints.insets=new Insets(4,20,4,20);
    trap1Panel.add(trap1EnabledChBox,trap1Constraints);

    trap1Constraints.gridx=2;trap1Constraints.gridwidth = 1;
    trap1Constraints.weightx=0.0;trap1Constraints.weighty=0.0; 
    trap1Constraints.insets=new Insets(4,20,4,2);
    trap1Panel.add(trap1PortLabel,trap1Constraints);

    trap1Constraints.gridx=3;
    trap1PortText.setColumns(10);
    trap1Constraints.weightx=1.0;trap1Constraints.weighty=0.0; 
    trap1Constraints.insets=new Insets(4,0,4,20);
    trap1Panel.add(trap1PortText,trap1Constraints);

    trap1Constraints.gridx=0;trap1Constraints.gridy=2;
    trap1Constraints.weightx=0;trap1Constraints.weighty=0.0; 
    trap1Constraints.insets=new Insets(4,20,4,2);
    trap1Panel.add(trap1AddressLabel,trap1Constraints);
    
    trap1Constraints.gridx=1;
    trap1AddressText.setColumns(10);
    trap1Constraints.weightx=1.0;trap1Constraints.weighty=0.0; 
    trap1Constraints.insets=new Insets(4,0,4,20);
    trap1Panel.add(trap1AddressText,trap1Constraints);
    
    trap1Constraints.gridx=2;
    trap1Constraints.weightx=0.0;trap1Constraints.weighty=0.0; 
    trap1Constraints.insets=new Insets(4,20,4,2);
    trap1Panel.add(trap1SeverityLabel,trap1Constraints);

    trap1Constraints.gridx=3;
    trap1Constraints.weightx=1.0;trap1Constraints.weighty=0.0; 
    trap1Constraints.insets=new Insets(4,0,4,20);
    trap1Panel.add(trap1SeverityCombo,trap1Constraints);

     trap2Panel.setLayout(new GridBagLayout());
    // trap2Constraints to trap5Constraints all refer to the same object as trap1Constraints.
    // GridBagLayout stores a clone of the constraints on each add, so later changes do not move
    // widgets already placed. Any field not set again keeps its value from the previous panel,
    // such as gridheight 1.
    GridBagConstraints trap2Constraints = trap1Constraints;

    trap2Constraints.gridx=0;trap2Constraints.gridy=0;
    trap2Constraints.weightx=0.0;trap2Constraints.weighty=0.0; 
    trap2Constraints.gridwidth=2;

    trap2Constraints.fill=GridBagConstraints.HORIZONTAL;
    trap2Constraints.anchor=GridBagConstraints.CENTER;
    trap2Constraints.insets=new Insets(4,20,4,2);
    trap2Panel.add(snmpTrap2Label,trap2Constraints);
    
    trap2Constraints.gridx=0;trap2Constraints.gridy=1;
    trap2Constraints.weightx=1.0;trap2Constraints.weighty=0.0; 
    trap2Constraints.gridwidth = 2; trap2Constraints.gridheight = 1;
    trap2Constraints.fill=GridBagConstraints.HORIZONTAL;
    trap2Constraints.anchor=GridBagConstraints.WEST;
    trap2Constraints.insets=new Insets(4,20,4,20);
    trap2Panel.add(trap2EnabledChBox,trap2Constraints);

    trap2Constraints.gridx=2;trap2Constraints.gridwidth = 1;
    trap2Constraints.weightx=1.0;trap2Constraints.weighty=0.0; 
    trap2Constraints.insets=new Insets(4,20,4,2);
    trap2Panel.add(trap2PortLabel,trap2Constraints);
    trap2Constraints.gridx=3;
    trap2Constraints.weightx=1.0;trap2Constraints.weighty=0.0; 
    trap2Constraints.insets=new Insets(4,0,4,20);
    trap2PortText.setColumns(10);
    trap2Panel.add(trap2PortText,trap2Constraints);

    trap2Constraints.gridx=0;trap2Constraints.gridy=2;
    trap2Constraints.weightx=0.0;trap2Constraints.weighty=0.0; 
    trap2Constraints.insets=new Insets(4,20,4,2);
    trap2Panel.add(trap2AddressLabel,trap2Constraints);
    trap2Constraints.gridx=1;
    trap2AddressText.setColumns(10);
    trap2Constraints.weightx=1.0;trap2Constraints.weighty=0.0; 
    trap2Constraints.insets=new Insets(4,0,4,20);
    trap2Panel.add(trap2AddressText,trap2Constraints);
    
    trap2Constraints.gridx=2;
    trap2Constraints.weightx=0.0;trap2Constraints.weighty=0.0; 
    trap2Constraints.insets=new Insets(4,20,4,2);
    trap2Panel.add(trap2SeverityLabel,trap2Constraints);
    trap2Constraints.gridx=3;
    trap2Constraints.weightx=1.0;trap2Constraints.weighty=0.0; 
    trap2Constraints.insets=new Insets(4,0,4,20);
    trap2Panel.add(trap2SeverityCombo,trap2Constraints);
    
     trap3Panel.setLayout(new GridBagLayout());
    GridBagConstraints trap3Constraints = trap1Constraints;

    trap3Constraints.gridx=0;trap3Constraints.gridy=0;
    trap3Constraints.weightx=0.0;trap3Constraints.weighty=0.0; 
    trap3Constraints.gridwidth=2;

    trap3Constraints.fill=GridBagConstraints.HORIZONTAL;
    trap3Constraints.anchor=GridBagConstraints.CENTER;
    trap3Constraints.insets=new Insets(4,20,4,2);
    trap3Panel.add(snmpTrap3Label,trap3Constraints);
    
    trap3Constraints.gridx=0 ; trap3Constraints.gridy=1;
    trap3Constraints.weightx=1.0;trap3Constraints.weighty=0.0; 
    trap3Constraints.gridwidth = 2; trap3Constraints.gridheight = 1;
    trap3Constraints.fill=GridBagConstraints.HORIZONTAL;
    trap3Constraints.anchor=GridBagConstraints.WEST;
    trap3Constraints.insets=new Insets(4,20,4,20);
    trap3Panel.add(trap3EnabledChBox,trap3Constraints);

    trap3Constraints.gridx=2;trap3Constraints.gridwidth = 1;
    trap3Constraints.weightx=1.0;trap3Constraints.weighty=0.0; 
    trap3Constraints.insets=new Insets(4,20,4,2);
    trap3Panel.add(trap3PortLabel,trap3Constraints);
    trap3Constraints.gridx=3;
    trap3Constraints.weightx=1.0;trap3Constraints.weighty=0.0; 
    trap3Constraints.insets=new Insets(4,0,4,20);
    trap3PortText.setColumns(10);
    trap3Panel.add(trap3PortText,trap3Constraints);

    trap3Constraints.gridx=0;trap3Constraints.gridy=2;
    trap3Constraints.weightx=0.0;trap3Constraints.weighty=0.0; 
    trap3Constraints.insets=new Insets(4,20,4,2);
    trap3Panel.add(trap3AddressLabel,trap3Constraints);
    trap3Constraints.gridx=1;
    trap3AddressText.setColumns(10);
    trap3Constraints.weightx=1.0;trap3Constraints.weighty=0.0; 
    trap3Constraints.insets=new Insets(4,0,4,20);
    trap3Panel.add(trap3AddressText,trap3Constraints);
    
    trap3Constraints.gridx=2;
    trap3Constraints.weightx=0.0;trap3Constraints.weighty=0.0; 
    trap3Constraints.insets=new Insets(4,20,4,2);
    trap3Panel.add(trap3SeverityLabel,trap3Constraints);
    trap3Constraints.gridx=3;
    trap3Constraints.weightx=1.0;trap3Constraints.weighty=0.0; 
    trap3Constraints.insets=new Insets(4,0,4,20);
    trap3Panel.add(trap3SeverityCombo,trap3Constraints);

     trap4Panel.setLayout(new GridBagLayout());
    GridBagConstraints trap4Constraints = trap1Constraints;

    trap4Constraints.gridx=0;trap4Constraints.gridy=0;
    trap4Constraints.weightx=0.0;trap4Constraints.weighty=0.0; 
    trap4Constraints.gridwidth=2;

    trap4Constraints.fill=GridBagConstraints.HORIZONTAL;
    trap4Constraints.anchor=GridBagConstraints.CENTER;
    trap4Constraints.insets=new Insets(4,20,4,2);
    trap4Panel.add(snmpTrap4Label,trap4Constraints);
    
    trap4Constraints.gridx=0 ;trap4Constraints.gridy=1;
    trap4Constraints.weightx=1.0;trap4Constraints.weighty=0.0; 
    trap4Constraints.gridwidth = 2; trap4Constraints.gridheight = 1;
    trap4Constraints.fill=GridBagConstraints.HORIZONTAL;
    trap4Constraints.anchor=GridBagConstraints.WEST;
    trap4Constraints.insets=new Insets(4,20,4,20);
    trap4Panel.add(trap4EnabledChBox,trap4Constraints);

    trap4Constraints.gridx=2;trap4Constraints.gridwidth = 1;
    trap4Constraints.weightx=1.0;trap4Constraints.weighty=0.0; 
    trap4Constraints.insets=new Insets(4,20,4,2);
    trap4Panel.add(trap4PortLabel,trap4Constraints);

    trap4Constraints.gridx=3;
    trap4Constraints.weightx=1.0;trap4Constraints.weighty=0.0; 
    trap4Constraints.insets=new Insets(4,0,4,20);
    trap4PortText.setColumns(10);
    trap4Panel.add(trap4PortText,trap4Constraints);

    trap4Constraints.gridx=0;trap4Constraints.gridy=2;
    trap4Constraints.weightx=0.0;trap4Constraints.weighty=0.0; 
    trap4Constraints.insets=new Insets(4,20,4,2);
    trap4Panel.add(trap4AddressLabel,trap4Constraints);
    
    trap4Constraints.gridx=1;
    trap4AddressText.setColumns(10);
    trap4Constraints.weightx=1.0;trap4Constraints.weighty=0.0; 
    trap4Constraints.insets=new Insets(4,0,4,20);
    trap4Panel.add(trap4AddressText,trap4Constraints);
    
    trap4Constraints.gridx=2;
    trap4Constraints.weightx=0.0;trap4Constraints.weighty=0.0; 
    trap4Constraints.insets=new Insets(4,20,4,2);
    trap4Panel.add(trap4SeverityLabel,trap4Constraints);
    trap4Constraints.gridx=3;
    trap4Constraints.weightx=1.0;trap4Constraints.weighty=0.0; 
    trap4Constraints.insets=new Insets(4,0,4,20);
    trap4Panel.add(trap4SeverityCombo,trap4Constraints);
    

    trap5Panel.setLayout(new GridBagLayout());
    GridBagConstraints trap5Constraints = trap1Constraints;

    trap5Constraints.gridx=0;trap5Constraints.gridy=0;
    trap5Constraints.weightx=0.0;trap5Constraints.weighty=0.0; 
    trap5Constraints.gridwidth=2;

    trap5Constraints.fill=GridBagConstraints.HORIZONTAL;
    trap5Constraints.anchor=GridBagConstraints.CENTER;
    trap5Constraints.insets=new Insets(4,20,4,2);
    trap5Panel.add(snmpTrap5Label,trap5Constraints);
    
    trap5Constraints.gridx=0 ;trap5Constraints.gridy=1;
    trap5Constraints.weightx=1.0;trap5Constraints.weighty=0.0; 
    trap5Constraints.gridwidth = 2; trap5Constraints.gridheight = 1;
    trap5Constraints.fill=GridBagConstraints.HORIZONTAL;
    trap5Constraints.anchor=GridBagConstraints.WEST;
    trap5Constraints.insets=new Insets(4,20,4,20);
    trap5Panel.add(trap5EnabledChBox,trap5Constraints);

    trap5Constraints.gridx=2;trap5Constraints.gridwidth = 1;
    trap5Constraints.weightx=1.0;trap5Constraints.weighty=0.0; 
    trap5Constraints.insets=new Insets(4,20,4,2);
    trap5Panel.add(trap5PortLabel,trap5Constraints);

    trap5Constraints.gridx=3;
    trap5Constraints.weightx=1.0;trap5Constraints.weighty=0.0; 
    trap5Constraints.insets=new Insets(4,0,4,20);
    trap5PortText.setColumns(10);
    trap5Panel.add(trap5PortText,trap5Constraints);

    trap5Constraints.gridx=0;trap5Constraints.gridy=2;
    trap5Constraints.weightx=0.0;trap5Constraints.weighty=0.0; 
    trap5Constraints.insets=new Insets(4,20,4,2);
    trap5Panel.add(trap5AddressLabel,trap5Constraints);
    
    trap5Constraints.gridx=1;
    trap5AddressText.setColumns(10);
    trap5Constraints.weightx=1.0;trap5Constraints.weighty=0.0; 
    trap5Constraints.insets=new Insets(4,0,4,20);
    trap5Panel.add(trap5AddressText,trap5Constraints);
    
    trap5Constraints.gridx=2;
    trap5Constraints.weightx=0.0;trap5Constraints.weighty=0.0; 
    trap5Constraints.insets=new Insets(4,20,4,2);
    trap5Panel.add(trap5SeverityLabel,trap5Constraints);
    trap5Constraints.gridx=3;
    trap5Constraints.weightx=1.0;trap5Constraints.weighty=0.0; 
    trap5Constraints.insets=new Insets(4,0,4,20);
    trap5Panel.add(trap5SeverityCombo,trap5Constraints);

    trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap1"),trap1Panel);
    trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap2"),trap2Panel);
    trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap3"),trap3Panel);
    trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap4"),trap4Panel);
    trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap5"),trap5Panel);

  }


  protected void registerForEvents() {

      // 214: SNMP set, 202: IP set, 318: syslog set
      chassisEventAdapter.registerEventHandler(214,
				   "receiveChassisEvent");
      chassisEventAdapter.registerEventHandler(202,
				   "receiveChassisEvent");
      chassisEventAdapter.registerEventHandler(318,
				   "receiveChassisEvent");
  }
  /**
   * Turns a window close request into hiding. Handlers are dropped first so a late response cannot
   * act on the hidden dialog, and the instance remains available for resetDialog and a later show.
   */
  protected void processWindowEvent(WindowEvent we)
  {
    if (we.getID() == WindowEvent.WINDOW_CLOSING)
      {
        unregisterForEvents();
        setVisible(false);
      }
    return;
  }

  /**
   * Drops the handlers for all three event IDs on the current adapter. It runs on window close,
   * Cancel, any failed response, each rebind, and when the last pending response succeeds.
   */
  protected void unregisterForEvents() {
    chassisEventAdapter.unregisterEventHandler(214);
    chassisEventAdapter.unregisterEventHandler(202);
    chassisEventAdapter.unregisterEventHandler(318);

  }

  /**
   * The event IDs given to WaitForUpdateDialog.getInstance when the dialog closes after a
   * successful apply. Each call builds a new Vector of Integer objects.
   */
  protected Vector getEventList() {
    Vector eventList = new Vector();
    eventList.add(new Integer(201));
    eventList.add(new Integer(213));
    eventList.add(new Integer(317));
    return eventList;

  }

  /**
   * Called while an apply has requests pending. It greys out Apply, and through the overridden
   * setEnabled it greys out the editable widgets until a response arrives. enableButtons later
   * restores both Apply and Cancel.
   */
  public void disableButtons() {
      properties.applyButton.setEnabled(false);
      networkPanel.setEnabled(false);
      setEnabled(false);
  }

  /**
   * Undoes disableButtons. It runs from closeItDown, from Cancel and from the no-change path of
   * Apply, so the hidden dialog is usable when it is shown again.
   */
  public void enableButtons() {
      properties.applyButton.setEnabled(true);
      properties.cancelButton.setEnabled(true);
      networkPanel.setEnabled(true);
      setEnabled(true);
  }

  /**
   * Builds a new SnmpInfo from the given one field by field, including community strings, users
   * and pass phrases, with a new SnmpTrapConfig for each index 0 to 4. This lets
   * applyNetworkProperties replace fields and trap entries on the copy without writing into the
   * blade's current SnmpInfo. The trap addresses are passed over as the same InetAddress objects.
   */
  public SnmpInfo copySnmpInfo(SnmpInfo inInfo) {

      SnmpInfo retInfo = new SnmpInfo();
      retInfo.setName(inInfo.getName());
      retInfo.setLocation(inInfo.getLocation());
      retInfo.setContact(inInfo.getContact());
      retInfo.setDoAuthTrap(inInfo.getDoAuthTrap());
      
      retInfo.setTrapAddress(inInfo.getTrapAddress());
      retInfo.setReadComm(inInfo.getReadComm());
      retInfo.setWriteComm(inInfo.getWriteComm());
      retInfo.setTrapComm(inInfo.getTrapComm());
      retInfo.setDoAuthTrap(inInfo.getDoAuthTrap());
      retInfo.setReadOnlyUser(inInfo.getReadOnlyUser());
      retInfo.setReadWriteUser(inInfo.getReadWriteUser());
      retInfo.setReadOnlyPassPhrase(inInfo.getReadOnlyPassPhrase());
      retInfo.setReadWritePassPhrase(inInfo.getReadWritePassPhrase());

      // Exactly five trap slots are copied, so inInfo must return a config for each of indices 0
      // to 4.
      for (int i = 0; i < 5; i++) {
	  SnmpTrapConfig newConfig = new SnmpTrapConfig();
	  SnmpTrapConfig tempConfig = inInfo.getSnmpTrapConfig(i);

	  newConfig.setAddress(tempConfig.getAddress());
	  newConfig.setPort(tempConfig.getPort());
	  newConfig.setSeverity(tempConfig.getSeverity());
	  newConfig.setEnabled(tempConfig.isEnabled());
	  retInfo.setSnmpTrapConfig(i, newConfig);
      }
      return retInfo;
  }

  /**
   * Builds the second line of each failure popup in the form [Reason: text], where the text is
   * FabricTreeControl's translation of the event's error type.
   */
  public String getFailedString(ErrorType inErrorType) {
      String retStr = "[Reason: "
          + FabricTreeControl.translateErrorType(inErrorType) + "]";
      return retStr;
  }

  /**
   * Reads and validates the fields in a fixed order: trap addresses, trap ports, trap
   * authentication, syslog, IP address, netmask, gateway and boot method. On the first bad value
   * it shows an error popup and returns -1. Every check finishes before anything is sent, so -1
   * never leaves a partial change on the blade. It then sends each of the SNMP, syslog and IP
   * groups that differs from the blade, registering that group's event and setting its waiting
   * flag first, and returns 1.
   */
  protected int applyNetworkProperties() {

      SnmpInfo wrkSnmpInfo = null;

      // Get/validate data
      // SNMP

      // Reset
      waitingOnIpChange=false;
      waitingOnSnmpChange=false;
      waitingOnSyslogChange=false;

      // State from an earlier apply is cleared before validation, so a -1 return leaves all three
      // waiting flags and settingRarp false.
      newIpAddress = null;
      settingRarp=false;

      String contactString = contactText.getText().trim();      
      String locationString = locationText.getText().trim();
    
      // The community fields start empty after resetPanel. Any non-empty text counts as a change
      // and replaces that community string, while empty text keeps the blade's current value.
      String readCommString = readCommText.getText().trim();
      String writeCommString = writeCommText.getText().trim();
      String trapCommString = trapCommText.getText().trim();

      // New trap configs are filled from the widgets, compared with the blade's configs, and put
      // into the copied SnmpInfo when the SNMP group is sent.
      SnmpTrapConfig trap1Config=new SnmpTrapConfig();
      SnmpTrapConfig trap2Config=new SnmpTrapConfig();
      SnmpTrapConfig trap3Config=new SnmpTrapConfig();
      SnmpTrapConfig trap4Config=new SnmpTrapConfig();
      SnmpTrapConfig trap5Config=new SnmpTrapConfig();

      String trapAddreString=trap1AddressText.getText().trim();
      // An empty field is refused, and dotted numeric text must pass isValidTrapAddress. Any other
      // text goes to InetAddress.getByName, which resolves host names on the calling thread and
      // throws UnknownHostException when a name cannot be resolved.
      if((trapAddreString.length() == 0) || (IpAddress.isNumeric(trapAddreString)
	 && !IpAddress.isValidTrapAddress(trapAddreString))){
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidTrap1Addr"));
          return -1;
      }
      try{
	  trap1Config.setAddress(InetAddress.getByName(trapAddreString));
      }catch(UnknownHostException e){
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidTrap1Addr"));
          return -1;
      }

      // Slots 2 to 5 repeat slot 1's address check, each with its own message key.
      trapAddreString=trap2AddressText.getText().trim();
      if((trapAddreString.length() == 0) || (IpAddress.isNumeric(trapAddreString)
	 && !IpAddress.isValidTrapAddress(trapAddreString))){
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidTrap2Addr"));
          return -1;
      }
      try{
	  trap2Config.setAddress(InetAddress.getByName(trapAddreString));
      }catch(UnknownHostException e){
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidTrap2Addr"));
          return -1;
      }

      trapAddreString=trap3AddressText.getText().trim();
      if((trapAddreString.length() == 0) || (IpAddress.isNumeric(trapAddreString)
	 && !IpAddress.isValidTrapAddress(trapAddreString))){
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidTrap3Addr"));
          return -1;
      }
      try{
	  trap3Config.setAddress(InetAddress.getByName(trapAddreString));
      }catch(UnknownHostException e){
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidTrap3Addr"));
          return -1;
      }

      trapAddreString=trap4AddressText.getText().trim();
      if((trapAddreString.length() == 0) || (IpAddress.isNumeric(trapAddreString)
	 && !IpAddress.isValidTrapAddress(trapAddreString))){
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidTrap4Addr"));
          return -1;
      }
      try{
	  trap4Config.setAddress(InetAddress.getByName(trapAddreString));
      }catch(UnknownHostException e){
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidTrap4Addr"));
          return -1;
      }

      trapAddreString=trap5AddressText.getText().trim();
      if((trapAddreString.length() == 0) || (IpAddress.isNumeric(trapAddreString)
	 && !IpAddress.isValidTrapAddress(trapAddreString))){
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidTrap5Addr"));
          return -1;
      }
      try{
	  trap5Config.setAddress(InetAddress.getByName(trapAddreString));
      }catch(UnknownHostException e){
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidTrap5Addr"));
          return -1;
      }


      // All five ports are parsed before any is range-checked, so a non-integer entry in any slot
      // gives the single generic message, not the slot's own. Ports of disabled slots are parsed
      // and checked too.
      int temp1=0;
      int temp2=0;
      int temp3=0;
      int temp4=0;
      int temp5=0;
      try{
	  temp1=Integer.parseInt(trap1PortText.getText().trim());
	  temp2=Integer.parseInt(trap2PortText.getText().trim());
	  temp3=Integer.parseInt(trap3PortText.getText().trim());
	  temp4=Integer.parseInt(trap4PortText.getText().trim());
	  temp5=Integer.parseInt(trap5PortText.getText().trim());
      } catch(Exception e) {
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               "Invalid trap port number.");
          return -1;
      }

      // A port must be at least 1. For example, 0 or -5 is refused with that slot's message, while
      // 162 is accepted.
      if(temp1>0){
	  trap1Config.setPort(temp1);
      }else{
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidTrap1Port"));
          return -1;
      }

      if(temp2>0){
	  trap2Config.setPort(temp2);
      }else{
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidTrap2Port"));
          return -1;
      }

      if(temp3>0){
	  trap3Config.setPort(temp3);
      }else{
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidTrap3Port"));
          return -1;
      }

      if(temp4>0){
	  trap4Config.setPort(temp4);
      }else{
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidTrap4Port"));
          return -1;
      }

      if(temp5>0){
	  trap5Config.setPort(temp5);
      }else{
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidTrap5Port"));
          return -1;
      }


      // The selected display text is lower-cased and stored as the severity, so
      // translateSeverityStringToIndex finds the same entry when resetPanel reloads it.
      trap1Config.setSeverity(((String)trap1SeverityCombo.getSelectedItem())
			      .toLowerCase());

      trap2Config.setSeverity(((String)trap2SeverityCombo.getSelectedItem())
			      .toLowerCase());
 
      trap3Config.setSeverity(((String)trap3SeverityCombo.getSelectedItem())
			      .toLowerCase());

      trap4Config.setSeverity(((String)trap4SeverityCombo.getSelectedItem())
			      .toLowerCase());
 
      trap5Config.setSeverity(((String)trap5SeverityCombo.getSelectedItem())
			      .toLowerCase());

      // A slot's enable state comes only from its checkbox. Its address, port and severity are
      // validated and sent whether the slot is enabled or not.
      if(trap1EnabledChBox.isSelected()){
	  trap1Config.setEnabled(true);
      }else{
	  trap1Config.setEnabled(false);
      }

      if(trap2EnabledChBox.isSelected()){
	  trap2Config.setEnabled(true);
      }else{
	  trap2Config.setEnabled(false);
      }

      if(trap3EnabledChBox.isSelected()){
	  trap3Config.setEnabled(true);
      }else{
	  trap3Config.setEnabled(false);
      }

      if(trap4EnabledChBox.isSelected()){
	  trap4Config.setEnabled(true);
      }else{
	  trap4Config.setEnabled(false);
      }

      if(trap5EnabledChBox.isSelected()){
	  trap5Config.setEnabled(true);
      }else{
	  trap5Config.setEnabled(false);
      }

      // An index below 0 means nothing is selected. Index 0 maps to doAuthTrap 1 and index 1 to 0,
      // the inverse of resetPanel's mapping, so an untouched combo compares equal to the current
      // value.
      int authComboIndex = trapAuthCombo.getSelectedIndex();

      if (authComboIndex < 0) {
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("NetworkPropertiesDialog.invalidTrapAuthentication"));
          return -1;
      }
      int doAuthTrap=(authComboIndex == 0) ? 1 : 0;

      // Syslog
      boolean curSyslogEnable = syslogEnable.isSelected();
      String sysLogAddrStr = syslogAddr.getText().trim();
      InetAddress logAddr;

      // With syslog enabled, an empty address or numeric text failing isValidNumeric is refused,
      // and anything else is resolved with InetAddress.getByName. With syslog disabled the field
      // is ignored and the blade's current address is kept, so turning syslog off sends only the
      // enable change. && binds before ||, so the numeric test applies only to non-empty text.
      if (curSyslogEnable) {
	  if ((sysLogAddrStr.length() == 0) || IpAddress.isNumeric
              (sysLogAddrStr) && !IpAddress.isValidNumeric(sysLogAddrStr)) {
              PopupDialog.showDialog
                  (this, PopupDialog.ERROR_DIALOG, 
                   FabricTreeControl.getResource
		   ("NetworkPropertiesDialog.error.invalidSyslogAddr"));
              return -1;
	  } else {
	      try {
		  logAddr = InetAddress.getByName(sysLogAddrStr);
	      } catch (UnknownHostException e) {
                  PopupDialog.showDialog
                      (this, PopupDialog.ERROR_DIALOG, 
                       FabricTreeControl.getResource
		       ("NetworkPropertiesDialog.error.invalidSyslogAddr"));
                  return -1;
	      }
	  }
      } else {
	  // copy it over
	  logAddr = ((Sanbox2)blade).getSyslogAddr();
      }

      // IP
      String ipAddressString=ipAddrText.getText().trim();
      String netMaskString=subnetMaskText.getText().trim();
      String gatewayString=gatewayText.getText().trim();

      // The IP address is required. Numeric text must pass isValidNumeric, and any other text is
      // resolved as a host name. The result is kept in newIpAddress for the response handler.
      if (ipAddressString.length() == 0) {
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidIpAddr"));
          return -1;
      } else if (IpAddress.isNumeric(ipAddressString) && 
		 !IpAddress.isValidNumeric(ipAddressString)) {
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidIpAddr"));
          return -1;
      } else {
	  try {
	      newIpAddress = InetAddress.getByName(ipAddressString);
	  } catch (UnknownHostException e) {
              PopupDialog.showDialog
                  (this, PopupDialog.ERROR_DIALOG, 
                   FabricTreeControl.getResource
		   ("SwitchPropertiesDialog.error.invalidIpAddr"));
              return -1;
	  }
      }
      // Numeric text must pass isValidMask. Otherwise the text is resolved, and inetToInt turns
      // the address into the int form that IPInfo keeps, so it can be compared with getNetMask.
      // Any exception while resolving or converting gives the invalid netmask message.
      int netMask=0;
      if (IpAddress.isNumeric(netMaskString) && 
	  !IpAddress.isValidMask(netMaskString)) {
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("SwitchPropertiesDialog.error.invalidNetMask"));
	  return -1;
      } else {
	  try {

	      InetAddress wrkInetAdd = InetAddress.getByName(netMaskString);
	      if (wrkInetAdd == null) {
                  PopupDialog.showDialog
                      (this, PopupDialog.ERROR_DIALOG, 
                       FabricTreeControl.getResource
		       ("SwitchPropertiesDialog.error.inetAddrFailed"));
                  return -1;
	      } else {
		  netMask = SwitchProperties.inetToInt(wrkInetAdd);
	      }

	  } catch (Exception e) {
              PopupDialog.showDialog
                  (this, PopupDialog.ERROR_DIALOG, 
                   FabricTreeControl.getResource
		   ("SwitchPropertiesDialog.error.invalidNetMask"));
              return -1;
	  }
      }
      // An empty mask field keeps the blade's current mask and overrides the value parsed above,
      // so clearing the field sends no mask change.
      boolean setNetmaskToCurrent = false;
      if (netMaskString.length() == 0) {
	  setNetmaskToCurrent = true;
	  netMask = blade.getIpInfo().getNetMask();
      }

      // gateway 
      InetAddress gatewayAdd = null;
      // On chassis type 33 a numeric gateway is checked with isValidSwitchbladeGateway, and on
      // other chassis with isValidNumeric. Non-numeric text is resolved as a host name either way.
      if (blade.getChassisType() == 33) {
	  if (IpAddress.isNumeric(gatewayString) && 
              !IpAddress.isValidSwitchbladeGateway(gatewayString)) {
              PopupDialog.showDialog
                  (this, PopupDialog.ERROR_DIALOG, 
                   FabricTreeControl.getResource
                   ("SwitchPropertiesDialog.error.invalidGateway"));
              return -1;
	  }
      } else {
	  if (IpAddress.isNumeric(gatewayString) && 
              !IpAddress.isValidNumeric(gatewayString)) {
              PopupDialog.showDialog
                  (this, PopupDialog.ERROR_DIALOG, 
                   FabricTreeControl.getResource
                   ("SwitchPropertiesDialog.error.invalidGateway"));
              return -1;
	  }
      }
      try {
	  gatewayAdd = InetAddress.getByName(gatewayString);
      } catch (UnknownHostException e) {
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
               ("SwitchPropertiesDialog.error.invalidGateway"));
          return -1;
      }
      // An empty gateway field keeps the blade's current gateway, replacing the loopback address
      // that InetAddress.getByName returns for an empty string.
      boolean setGatewayToCurrent = false;
      if (gatewayString.length() == 0) {
	  setGatewayToCurrent = true;
	  gatewayAdd = blade.getIpInfo().getGateway();
      }

      // boot method

      int bootMethod;
      // The combo index is the boot method value itself, 0 to 3. Choosing index 2 also sets
      // settingRarp, so ApplyResponseHandler reports a failed IP change with the
      // ipChangeInQuestion message.
      int bootMethodIndex = bootMethodCombo.getSelectedIndex();
      if (bootMethodIndex < 0) {
          PopupDialog.showDialog
              (this, PopupDialog.ERROR_DIALOG, 
               FabricTreeControl.getResource
	       ("NetworkPropertiesDialog.invalidBootMethod"));
          return -1;
      }
      switch(bootMethodIndex) {
      case 0:
          bootMethod = 0;
          break;
      case 1:
          bootMethod = 1;
          break;
      case 2:
          bootMethod = 2;
	  settingRarp=true;
          break;
      case 3:
          bootMethod = 3;
          break;
      default:
          bootMethod = -1;
          break;
      }

      SnmpInfo curSnmpInfo = blade.getSnmpInfo();


      // SNMP is sent when contact, location, trap authentication or any trap slot differs from the
      // blade, or when any community field holds text. Trap slots are compared with
      // SnmpTrapConfig.equals against the blade's current configs.
      if (!contactString.equals(curSnmpInfo.getContact()) || 
	  !locationString.equals(curSnmpInfo.getLocation()) ||
	   readCommString.length() > 0 ||
	   writeCommString.length() > 0 ||
	   trapCommString.length() > 0 ||
           doAuthTrap != (int) curSnmpInfo.getDoAuthTrap() ||
	   !trap1Config.equals(curSnmpInfo.getSnmpTrapConfig(0)) ||
	   !trap2Config.equals(curSnmpInfo.getSnmpTrapConfig(1)) ||
	   !trap3Config.equals(curSnmpInfo.getSnmpTrapConfig(2)) ||
	   !trap4Config.equals(curSnmpInfo.getSnmpTrapConfig(3)) ||
	   !trap5Config.equals(curSnmpInfo.getSnmpTrapConfig(4))
	  ) {

	  // Register only if we have to
	  chassisEventAdapter.registerEventHandler
              (214,
	       "receiveChassisEvent");
	  
	  // The handler is registered and the flag set before applySnmpInfo is called, so a quick
	  // response finds both already in place.
	  waitingOnSnmpChange=true;
	  
	  // The request starts from a copy of the blade's SnmpInfo, so users, pass phrases and
	  // untouched community strings go out unchanged. Only the edited fields and the five new trap
	  // configs are written over it.
	  wrkSnmpInfo = copySnmpInfo(curSnmpInfo);
	  wrkSnmpInfo.setName(curSnmpInfo.getName());
	  wrkSnmpInfo.setContact(contactString);
	  wrkSnmpInfo.setLocation(locationString);
	  wrkSnmpInfo.setDoAuthTrap(doAuthTrap);

	  wrkSnmpInfo.setSnmpTrapConfig(0, trap1Config);
	  wrkSnmpInfo.setSnmpTrapConfig(1, trap2Config);
	  wrkSnmpInfo.setSnmpTrapConfig(2, trap3Config);
	  wrkSnmpInfo.setSnmpTrapConfig(3, trap4Config);
	  wrkSnmpInfo.setSnmpTrapConfig(4, trap5Config);

	  // empty community fields keep the current values
	  if (readCommString.length() > 0) {
	      wrkSnmpInfo.setReadComm(readCommString);
	  }
	  if (writeCommString.length() > 0) {
	      wrkSnmpInfo.setWriteComm(writeCommString);
	  }
	  if (trapCommString.length() > 0) {
	      wrkSnmpInfo.setTrapComm(trapCommString);
	  }

	  // Apply  it to the component
	  blade.applySnmpInfo(wrkSnmpInfo);
      }
      // Compare things

      if ((curSyslogEnable != ((Sanbox2)blade).isSyslogEnabled()) ||
	  (!logAddr.equals(((Sanbox2)blade).getSyslogAddr()))) {

	  // Syslog is sent when the enable state or the address differs from the blade. With syslog
	  // disabled, logAddr equals the current address, so only a toggle triggers a send. As for
	  // SNMP, the handler and flag are set before the apply call.
	  chassisEventAdapter.registerEventHandler
              (318,
	       "receiveChassisEvent");

	  waitingOnSyslogChange = true;
	  ((Sanbox2)blade).applySyslogInfo(curSyslogEnable, 
					   logAddr);
      }

      IPInfo oldIpInfo = blade.getIpInfo();


      // IP is sent when the address, gateway, mask or boot method differs from the blade's IPInfo.
      // netMask and gatewayAdd already hold the blade's values when their fields were left empty,
      // so empty fields never count as a difference.
      if (!newIpAddress.equals(oldIpInfo.getIpAddress())
           ||!gatewayAdd.equals(oldIpInfo.getGateway())
           || (netMask != oldIpInfo.getNetMask())
 	   || bootMethod != oldIpInfo.getIpBootProcess()) {

	  chassisEventAdapter.registerEventHandler (202,
						    "receiveChassisEvent");

	  waitingOnIpChange = true;

	  // Build IPInfo and send it
	  IPInfo chassisIpInfo=new IPInfo();
	  
	  chassisIpInfo.setIpAddress(newIpAddress);
	  chassisIpInfo.setGateway(gatewayAdd);
	  chassisIpInfo.setNetMask(netMask);
	  // The dialog has no ARP timeout field, so the blade's current value is passed back
	  // unchanged.
	  chassisIpInfo.setArpTimeout(oldIpInfo.getArpTimeout());
	  chassisIpInfo.setIpBootProcess(bootMethod);

	  // Apply properties to chassis component
	  blade.applyIpInfo(chassisIpInfo);
      }

      // Reaching this line means every field was valid. Whether anything was sent shows only in
      // the three waiting flags, which ApplyButtonListener reads next.
      return 1;
  }

  /**
   * registerEventHandler is given this method's name as a string, so the two must stay in step. A
   * failed event drops all three handlers at once, so answers for other pending groups no longer
   * reach the dialog. The widget work is posted to the Swing event thread through invokeLater.
   */
  public void receiveChassisEvent(ChassisEvent evt) {

    if (!evt.isSuccessful()) unregisterForEvents();
    SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
  }


// <INNER CLASSES>
class ApplyResponseHandler implements Runnable {

    ChassisEvent evt=null;
    NetworkPropertiesDialogSanbox2 dialog=null;
     /**
      * Casts the event to ChassisEvent, so any other object throws ClassCastException here on the
      * calling thread.
      */
     public ApplyResponseHandler(NetworkPropertiesDialogSanbox2 parentDialog, Object changeEvent) {

      dialog=parentDialog;
      evt = (ChassisEvent)changeEvent;
    }

    /**
     * Each case clears its group's flag. On failure it shows a popup and closes the dialog; on
     * success it closes the dialog and opens WaitForUpdateDialog only when the other two flags are
     * already false. Example: an apply that sent SNMP and IP sets both flags. The SNMP success
     * clears its flag but IP is still waiting, so the dialog stays open; the IP success then finds
     * nothing pending and closes it.
     */
    public void run() {

      switch(evt.getEventType()) {

      // IP set
      case 202:

          waitingOnIpChange=false;

	  if (!evt.isSuccessful()) {
              if (!settingRarp) {
                  PopupDialog.showDialog
                      (dialog, PopupDialog.ERROR_DIALOG,
                       (new StringBuffer()
                        .append(FabricTreeControl.getResource
                         ("SwitchPropertiesDialog.error.ipChangeFailed")))
                       .append("\n")
                       .append(getFailedString(evt.getErrorType()))
                       .toString());
              } else {
                  PopupDialog.showDialog
                      (dialog, PopupDialog.ERROR_DIALOG,
                       (new StringBuffer()
                        .append(FabricTreeControl.getResource
                         ("SwitchPropertiesDialog.error.ipChangeInQuestion"))
                        .append("\n")
                        .append(getFailedString(evt.getErrorType()))
                        .toString()));
              }

              // Closing on the first failure also unregisters every handler, so results of other
              // groups still in flight are not shown.
              closeItDown();

	  } else {

	      // Tell Fabric
	      if (fabric != null) {
		  // Compared by identity: when this blade is the fabric's connection switch, the fabric's
		  // communication agent is given the new address. A null fabric skips this step.
		  if (fabric.getConnectionSwitch() == blade) {
		    fabric.getComAgent().setIpAddress(newIpAddress);
          }
	      }
	      // If the other changes are done, close, otherwise wait
	      if (!(waitingOnSnmpChange || waitingOnSyslogChange)) {

		  // close and call up the waiting dialog
		  closeItDown();
          // The dialog is hidden first, then the wait dialog opens with the owner frame, the blade
          // and the IDs from getEventList.
          WaitForUpdateDialog.getInstance(frame,
                                          blade,
                                          getEventList(),
                                          FabricTreeControl.
                                          getResource("NetworkProperties"+
                                                      "Dialog.updating")).setVisible(true);
	      }
	  }
	  break;

      // SNMP set
      case 214:
	  // An SNMP event is acted on only while waitingOnSnmpChange is true; otherwise it is ignored
	  // and the dialog state is left as it is.
	  if (waitingOnSnmpChange) {
	      waitingOnSnmpChange=false;

	      if (!evt.isSuccessful()) {
                  PopupDialog.showDialog
                      (dialog, PopupDialog.ERROR_DIALOG, 
                       (new StringBuffer()
                        .append(FabricTreeControl.getResource
                         ("SwitchPropertiesDialog.error.snmpChangeFailed")))
                       .append("\n")
                       .append(getFailedString(evt.getErrorType()))
                       .toString());
	      
	      closeItDown();

	      } else {
	      
		  // Success closes the dialog only when no IP or syslog request is still pending;
		  // otherwise the dialog stays disabled until the last response arrives.
		  if (!(waitingOnIpChange || waitingOnSyslogChange)) {
		  // close and call up the waiting dialog
		      closeItDown();
                      WaitForUpdateDialog.getInstance(frame,
                                                      blade,
                                                      getEventList(),
                                                      FabricTreeControl.
                                                      getResource("NetworkProperties"+
                                                                  "Dialog.updating")).setVisible(true);

		  } 
	      }
	  }
	  break;
      // syslog set
      case 318:

          // The syslog result follows the same pattern as the IP case: clear the flag, close with
          // a popup on failure, and on success close and open the wait dialog once the IP and SNMP
          // flags are false.
          waitingOnSyslogChange = false;

	  if (!evt.isSuccessful()) {
              PopupDialog.showDialog
                  (dialog, PopupDialog.ERROR_DIALOG, 
                   (new StringBuffer()
                    .append(FabricTreeControl.getResource
                     ("NetworkPropertiesDialog.error.syslogChangeFailed")))
                   .append("\n")
                   .append(getFailedString(evt.getErrorType()))
                   .toString());
	      
	      closeItDown();

          } else {
	      
	      if (!(waitingOnIpChange || waitingOnSnmpChange)) {
                  closeItDown();
                  WaitForUpdateDialog.getInstance(frame,
                                                  blade,
                                                  getEventList(),
                                                  FabricTreeControl.
                                                  getResource("NetworkProperties"+
                                                              "Dialog.updating")).setVisible(true);
	      }
	  }
	  break;
      }

    }
  
    /**
     * Restores the controls, drops all three handlers and hides the dialog, in that order, so the
     * hidden dialog is enabled and usable when shown again.
     */
    private void closeItDown() {
        enableButtons();
        unregisterForEvents();
        dialog.setVisible(false);
    }
}


/**
 * Runs applyNetworkProperties. On -1 it does nothing further, leaving the dialog open with the
 * error already shown. On 1 it disables the dialog while any request is pending; when nothing
 * differed, it closes at once and calls blade.updateAll.
 */
class ApplyButtonListener implements ActionListener

{
  NetworkPropertiesDialogSanbox2 theDialog=null;

  public ApplyButtonListener(NetworkPropertiesDialogSanbox2 parentDialog)
  {
    theDialog=parentDialog;
  }

  public void actionPerformed(ActionEvent evt)
  {
      if (theDialog.applyNetworkProperties() == 1) {
	  // wait for pending changes, otherwise close now
	  if (waitingOnIpChange || waitingOnSnmpChange || waitingOnSyslogChange) {
	      disableButtons();
	  } else {
	      enableButtons();
	      unregisterForEvents();
	      theDialog.setVisible(false);

	      blade.updateAll();

          }
      }
  }
}


/**
 * Keeps the syslog address field and its label enabled exactly while the checkbox is ticked. The
 * stored dialog reference is not used; the fields are read from the enclosing dialog.
 */
class SyslogEnableListener implements ActionListener {

    NetworkPropertiesDialogSanbox2 dialog;
    public SyslogEnableListener(NetworkPropertiesDialogSanbox2 d) {
	dialog = d;
    }

    public void actionPerformed(ActionEvent e) {
	boolean flag = syslogEnable.isSelected();
	syslogAddrLabel.setEnabled(flag);
	syslogAddr.setEnabled(flag);
    }
}

/**
 * Hides the dialog without reverting the widgets and without undoing requests already sent.
 * Unregistering means responses to those requests are no longer handled.
 */
class CancelButtonListener implements ActionListener
{
  NetworkPropertiesDialogSanbox2 theDialog=null;

  public CancelButtonListener(NetworkPropertiesDialogSanbox2 parentDialog)
  {
    theDialog=parentDialog;
  }

  public void actionPerformed(ActionEvent evt)
  {
      enableButtons();
      unregisterForEvents();
      theDialog.setVisible(false);
  }
}

/**
 * Disables the IP address field and label when index 2 is chosen and enables them for any other
 * index, matching the rule in setEnabled and resetPanel.
 */
class BootMethodComboListener implements ActionListener
{
  NetworkPropertiesDialogSanbox2 theDialog=null;
  public BootMethodComboListener(NetworkPropertiesDialogSanbox2 parentDialog)
  {
    theDialog=parentDialog;
  }

  public void actionPerformed(ActionEvent evt)
  {
    if (bootMethodCombo.getSelectedIndex() == 2) {
      ipAddrText.setEnabled(false);
      ipAddrLabel.setEnabled(false);
    } else {
      ipAddrText.setEnabled(true);
      ipAddrLabel.setEnabled(true);
    }
  }
}


  /**
   * Bound at creation in createTrapPanel to one slot number, 1 to 5. A click sets that slot's
   * address, port and severity widgets and their captions to the checkbox's state. Any other
   * number does nothing.
   */
  class TrapEnabledListener implements ActionListener
  {
    int trapNum;
    public TrapEnabledListener(int i)
    {
      trapNum=i;
    }

    public void actionPerformed(ActionEvent evt)
    {
      switch(trapNum){
      case 1: {
          boolean enableFields = trap1EnabledChBox.isSelected();
	  trap1AddressLabel.setEnabled(enableFields);
	  trap1AddressText.setEnabled(enableFields);
	  trap1PortLabel.setEnabled(enableFields);
	  trap1PortText.setEnabled(enableFields);
	  trap1SeverityLabel.setEnabled(enableFields);
	  trap1SeverityCombo.setEnabled(enableFields);
	  break;
      }
      case 2: {
          boolean enableFields = trap2EnabledChBox.isSelected();
	  trap2AddressLabel.setEnabled(enableFields);
	  trap2AddressText.setEnabled(enableFields);
	  trap2PortLabel.setEnabled(enableFields);
	  trap2PortText.setEnabled(enableFields);
	  trap2SeverityLabel.setEnabled(enableFields);
	  trap2SeverityCombo.setEnabled(enableFields);
	  break;
      }
      case 3: {
          boolean enableFields = trap3EnabledChBox.isSelected();
	  trap3AddressLabel.setEnabled(enableFields);
	  trap3AddressText.setEnabled(enableFields);
	  trap3PortLabel.setEnabled(enableFields);
	  trap3PortText.setEnabled(enableFields);
	  trap3SeverityLabel.setEnabled(enableFields);
	  trap3SeverityCombo.setEnabled(enableFields);
	  break;
      }
      case 4: {
          boolean enableFields = trap4EnabledChBox.isSelected();
	  trap4AddressLabel.setEnabled(enableFields);
	  trap4AddressText.setEnabled(enableFields);
	  trap4PortLabel.setEnabled(enableFields);
	  trap4PortText.setEnabled(enableFields);
	  trap4SeverityLabel.setEnabled(enableFields);
	  trap4SeverityCombo.setEnabled(enableFields);
	  break;
      }
      case 5: {
          boolean enableFields = trap5EnabledChBox.isSelected();
	  trap5AddressLabel.setEnabled(enableFields);
	  trap5AddressText.setEnabled(enableFields);
	  trap5PortLabel.setEnabled(enableFields);
	  trap5PortText.setEnabled(enableFields);
	  trap5SeverityLabel.setEnabled(enableFields);
	  trap5SeverityCombo.setEnabled(enableFields);
	  break;
      }
      }

    }
  }


// </INNER CLASSES>

}
