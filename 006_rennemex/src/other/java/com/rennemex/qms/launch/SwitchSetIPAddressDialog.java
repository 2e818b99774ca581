/*
 * Shows a dialog for changing a switch's management IP address, subnet mask and gateway through a
 * host's COM channel. Building the dialog registers it for connection events and posts request
 * 1003 to read the switch's current attributes; the dialog stays hidden until response() receives
 * that result, fills the three address fields from it (or from defaults when the status is bad)
 * and makes itself visible. OK copies the entered addresses and admin credentials into request
 * 1004 and hides the dialog. The 1004 response reports success or failure and, on success, stores
 * the new address on the switch object. Two static helpers convert world wide names between
 * dash-separated hex text and eight packed chars.
 */
package com.rennemex.qms.launch;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.ui.IPField;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.P_Remote_SwitchAttributes;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Acts both as the dialog and as the COM callback target, so requests it posts report back to
 * response() on this same instance.
 */
public class SwitchSetIPAddressDialog
    extends JDialog
    implements ComResponse, ConnectionListener
{
  // This string is used to preLoad the new subNetMask address slot.
  public static String DEFAULT_NET_MASK = "255.255.255.0";

  /**
   * The host is used to post both COM requests and to match disconnect events by host name.
   */
  Host                m_Host = null;
  /**
   * The switch supplies the identifiers and current address for the requests and receives the new
   * management address after a successful 1004.
   */
  Switch              m_Switch = null;

  JPanel      m_CenterjPanel                        = new JPanel();
  JPanel      m_SouthjPanel                         = new JPanel();
  JPanel      m_NorthjPanel                         = new JPanel();
  BorderLayout m_MainBorderLayout                   = new BorderLayout();
  GridBagLayout m_NorthGridBagLayout                = new GridBagLayout();
  JLabel      m_SwitchNamejLabel                    = new JLabel();
  JLabel      m_ExistingIPAddressjLabel = new JLabel();
  JTextField  m_SwitchNamejTextField                = new JTextField();
  JTextField  m_ExistingIPAddressjTextField = new JTextField();
  GridBagLayout m_SouthGridBagLayout                = new GridBagLayout();
  JButton m_OKjButton                                       = new JButton();
  JButton m_CanceljButton                           = new JButton();
  BorderLayout m_CenterBorderLayout = new BorderLayout();
  JPanel      m_NewIPAddressjPanel         = new JPanel();
  JPanel      m_ImagejPanel             = new JPanel();
  GridBagLayout m_NewIPAddressGridBagLayout = new GridBagLayout();
  JLabel      m_GatewayjLabel               = new JLabel();
  JLabel      m_SubnetMaskjLabel                        = new JLabel();
  JLabel      m_IPAddressjLabel                 = new JLabel();
  /**
   * The three address fields are filled by the 1003 response and read back when OK is pressed.
   */
  IPField             m_GatewayIPField          = new IPField();
  IPField             m_SubnetMaskIPField       = new IPField();
  IPField             m_IPAddressIPField        = new IPField();

  JPanel              m_DescriptionjPanel       = new JPanel();
  JLabel              m_DescriptionjLabel       = new JLabel();
  JLabel      m_ImagejLabel             = new JLabel();
  GridBagLayout m_DescriptionGridBagLayout = new GridBagLayout();
  /**
   * Created in jbInit and used as the titled border around the new-address panel.
   */
  TitledBorder titledBorder2;

  private ConnectionManager m_Connections;

  public SwitchSetIPAddressDialog
  (
      JFrame  frame,          // parent frame.
      String  title,          // dialog title.
      boolean modal,          // is modal or not.
      Host host,              // host for this window.
      Switch configSwitch     // switch for this window.
  )
  {
    // The connection manager is fetched before jbInit, because jbInit registers this dialog with
    // it.
    super(frame, title, modal);
    m_Connections = ConnectionManager.instance();

    m_Host = host;
    m_Switch = configSwitch;

    try
    {
      // An exception from jbInit is only printed, and pack() still runs on whatever was built; the
      // 1003 request is posted at the start of jbInit, so it may already be outstanding.
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    pack();
  }
  protected void finalize() throws Throwable
  {
   // Unregister from the connection listener for this host.
   m_Connections.removeConnectionListener(this);

   // Clearing the references after unregistering drops the host and switch held by this dialog.
   m_Host = null;
   m_Switch = null;
   super.finalize();
  }

  private void jbInit() throws Exception
  {
    // Capture connection events for this host.
    m_Connections.addConnectionListener(this);

    // Request the current switch IP configuration; the dialog is shown when it arrives.
    Remote_SwitchCommonInput rsi = new Remote_SwitchCommonInput();
    // Each arraycopy into the request needs a destination array at least as long as its source
    // string, or System.arraycopy throws IndexOutOfBoundsException.
    System.arraycopy(new String("admin").toCharArray(),
                     0, rsi.userName,0,
                     new String("admin").toCharArray().length);

    // The switch's admin password is the setting node.switch.admin.password, "password" when unset.
    String password = Utilities.getProperty("node.switch.admin.password", "password");
    System.arraycopy(password.toCharArray(),
                     0, rsi.userPassword,0,
                     password.toCharArray().length);

    // The read request names the switch by its WWPN text and its current management IP.
    System.arraycopy(m_Switch.getSwitchWWPN().toCharArray(),
                     0, rsi.worldWideName,0,
                     m_Switch.getSwitchWWPN().toCharArray().length);
    char[] ipAddress = m_Switch.getSwitchManagementIP().toCharArray();
    System.arraycopy(ipAddress, 0, rsi.ipAddress, 0, ipAddress.length);

    // Request 1003: get switch attributes.
    Com comRequest = new Com(this, 1003, 2, rsi);
    // The reply comes back through response(); the dialog is not made visible here.
    m_Host.getCOM().postRequest(comRequest);

    titledBorder2 = new TitledBorder("IP Configuration");
    getContentPane().setLayout(m_MainBorderLayout);

    m_NorthjPanel.setLayout(m_NorthGridBagLayout);
    m_SwitchNamejLabel.setText("Switch Name:  ");
    m_ExistingIPAddressjLabel.setText("Current IP Address:  ");
    // Both top text fields are read-only; later they lose their border and take the panel
    // background so they read as plain text.
    m_SwitchNamejTextField.setEditable(false);
    m_SwitchNamejTextField.setText("");
    m_SwitchNamejTextField.setColumns(40);
    m_ExistingIPAddressjTextField.setEditable(false);
    m_ExistingIPAddressjTextField.setText("");
    m_ExistingIPAddressjTextField.setColumns(20);
    m_SouthjPanel.setLayout(m_SouthGridBagLayout);

    m_OKjButton.setToolTipText("");
    m_OKjButton.setText("OK");
    m_OKjButton.addActionListener
        (new SwitchSetIPAddressDailog_m_OKjButton_actionAdapter(this));


    m_CanceljButton.setToolTipText("");
    m_CanceljButton.setText("Cancel");
    m_CanceljButton.addActionListener
        (new SwitchSetIPAddressDailog_m_CanceljButton_actionAdapter(this));


    m_CenterjPanel.setLayout(m_CenterBorderLayout);
    m_NewIPAddressjPanel.setLayout(m_NewIPAddressGridBagLayout);
    m_GatewayjLabel.setToolTipText("");
    m_GatewayjLabel.setText("New Gateway:  ");
    m_SubnetMaskjLabel.setVerifyInputWhenFocusTarget(true);
    m_SubnetMaskjLabel.setText("New Subnet Mask:  ");
    m_IPAddressjLabel.setText("New IP Address:  ");
    m_DescriptionjLabel.setText("Select your own addresses, enter the new addresses and select the OK button.");
    m_DescriptionjPanel.setLayout(m_DescriptionGridBagLayout);
    m_NewIPAddressjPanel.setBorder(titledBorder2);
    // Rows in the new-address panel are IP address 0, subnet mask 1 and gateway 2, with labels in
    // column 0 and fields in column 1.
    m_NewIPAddressjPanel.add(m_SubnetMaskjLabel,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    m_NewIPAddressjPanel.add(m_IPAddressjLabel,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));

    m_NewIPAddressjPanel.add(m_GatewayIPField,
        new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    m_NewIPAddressjPanel.add(m_SubnetMaskIPField,
        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    m_NewIPAddressjPanel.add(m_IPAddressIPField,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    m_NewIPAddressjPanel.add(m_GatewayjLabel,
        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    m_NorthjPanel.add(m_SwitchNamejLabel,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
           ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 10, 10, 10), 0, 0));
    m_NorthjPanel.add(m_ExistingIPAddressjLabel,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
           ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 10, 10, 10), 0, 0));
    m_NorthjPanel.add(m_ExistingIPAddressjTextField,
        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
           ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 10, 10), 0, 0));
    m_NorthjPanel.add(m_SwitchNamejTextField,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
           ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 0, 10, 10), 0, 0));
    m_SouthjPanel.add(m_OKjButton,
        new GridBagConstraints(0, 0, 1
                ,1, 0.0, 0.0
              ,GridBagConstraints.CENTER,
               GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
    m_SouthjPanel.add(m_CanceljButton,
        new GridBagConstraints(1, 0, 1
                ,1, 0.0, 0.0
              ,GridBagConstraints.CENTER,
               GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
    m_ImagejLabel.setIcon(SkinConstants.ETHERNET_CABLE_ICON);
    m_ImagejPanel.add(m_ImagejLabel);
    m_CenterjPanel.add(m_ImagejPanel, BorderLayout.WEST);
    m_CenterjPanel.add(m_DescriptionjPanel, BorderLayout.SOUTH);
    m_DescriptionjPanel.add(m_DescriptionjLabel,
                            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
           GridBagConstraints.WEST, GridBagConstraints.NONE,
           new Insets(0, 10, 10, 10), 0, 0));
    m_CenterjPanel.add(m_NewIPAddressjPanel, BorderLayout.CENTER);
    getContentPane().add(m_CenterjPanel, BorderLayout.CENTER);
    getContentPane().add(m_NorthjPanel, BorderLayout.NORTH);
    getContentPane().add(m_SouthjPanel, BorderLayout.SOUTH);
    // The displayed name joins model, symbolic name and name with colons, and the same text is
    // reused in the 1004 result messages.
    m_SwitchNamejTextField.setText(m_Switch.getSwitchModel() + ":" +
                                   m_Switch.getSwitchSymbolicName() + ":" +
                                   m_Switch.getSwitchName());
    m_SwitchNamejTextField.setBorder(null);
    m_SwitchNamejTextField.setBackground(m_CenterjPanel.getBackground());
    m_ExistingIPAddressjTextField.setText(m_Switch.getSwitchManagementIP());
    m_ExistingIPAddressjTextField.setBorder(null);
    m_ExistingIPAddressjTextField.setBackground(m_CenterjPanel.getBackground());
    setResizable(false);
  }

////////////////////////////////////////////////////////////////////////////////
// Implements ConnectionListener interface
////////////////////////////////////////////////////////////////////////////////

  public void hostConnected(Host host) {
  }

  /**
   * Host names are compared ignoring case; only a disconnect of this dialog's own host hides and
   * disposes it.
   */
  public void hostDisconnected(Host host) {
    if (host.getHostName().equalsIgnoreCase(m_Host.getHostName())) {
      setVisible(false);
      dispose();
    }
  }

  /**
   * Builds request 1004 with the same fixed admin user name and configured password as the read
   * request.
   */
  void m_OKjButton_actionPerformed(ActionEvent e)
  {
    // Send the new IP configuration to the switch.
    Remote_SwitchCommonInput sarsi = new Remote_SwitchCommonInput();
    System.arraycopy(new String("admin").toCharArray(),
                     0, sarsi.userName,0,
                     new String("admin").toCharArray().length);

    // The switch's admin password is the setting node.switch.admin.password, "password" when unset.
    String password = Utilities.getProperty("node.switch.admin.password", "password");
    System.arraycopy(password.toCharArray(),
                     0, sarsi.userPassword,0,
                     password.toCharArray().length);


    // The world wide name here is the switch name packed by getPackedWWN, so the name must hold at
    // least eight dash-separated hex tokens.
    System.arraycopy(getPackedWWN(m_Switch.getSwitchName()),
                     0, sarsi.worldWideName,0,
                     getPackedWWN(m_Switch.getSwitchName()).length);
    // Each field's address is copied as dotted text into the matching request array.
    char[] caIPAddress = m_IPAddressIPField.getAddress(null).getDottedIPAddress().toCharArray();
    System.arraycopy(caIPAddress, 0, sarsi.ipAddress, 0, caIPAddress.length);
    char[] caGatewayAddress = m_GatewayIPField.getAddress(null).getDottedIPAddress().toCharArray();
    System.arraycopy(caGatewayAddress, 0, sarsi.gateway, 0, caGatewayAddress.length);
    char[] caSubnetAddress = m_SubnetMaskIPField.getAddress(null).getDottedIPAddress().toCharArray();
    System.arraycopy(caSubnetAddress, 0, sarsi.subnetmask, 0, caSubnetAddress.length);
    // Request 1004: set IP configuration.
    Com comRequest = new Com(this, 1004, 2, sarsi);
    m_Host.getCOM().postRequest(comRequest);
    // Clear this window down.
    setVisible(false);
  }

  void m_CanceljButton_actionPerformed(ActionEvent e)
  {
      // Cancel posts nothing and just disposes the dialog.
      dispose();
  }

  public char[] shortArray2CharArray(short[] shortArray, int length)
  {
    char[] returnCharArray = new char[length];
    int ii = 0;
    for(ii = 0; ii < length; ii++)
    {
      if ((shortArray == null) || (ii >= shortArray.length))
      {
        returnCharArray[ii] = '\0';
      }
      else
      {
        returnCharArray[ii] = (char)shortArray[ii];
      }
    }
    return returnCharArray;
  }

  /**
   * Parses the first eight dash-separated tokens as hex, one char each; "10-00-00-00-00-00-00-0A"
   * gives chars 0x10, six zeros, then 0x0A. Consecutive dashes are skipped by StringTokenizer,
   * tokens after the eighth are ignored, fewer than eight throw NoSuchElementException and a
   * non-hex token throws NumberFormatException.
   */
  public static char[] getPackedWWN(String WWNString)
  {
    char[] packedWWN = new char[8];
    String delims = "-";
    StringTokenizer tokenizer = new StringTokenizer(WWNString, delims);
    String digit = null;

    for (int i = 0; i < 8; i++)
    {
      digit = tokenizer.nextToken(delims);
      packedWWN[i] = (char)Integer.parseInt(digit, 16);
    }
    return packedWWN;
  }
  /**
   * Reverses getPackedWWN: each of the first eight chars is masked to its low 8 bits, written as
   * hex, padded to two digits, joined with dashes and uppercased. A char 0x0A gives "0A" and 0x1FF
   * gives "FF"; the array must hold at least eight chars.
   */
  public static String getWWNString(char[] packedWWN)
  {
    String formattedString = null;
    String index0 = null;
    String index1 = null;
    String index2 = null;
    String index3 = null;
    String index4 = null;
    String index5 = null;
    String index6 = null;
    String index7 = null;

    index0 = Integer.toHexString((int)packedWWN[0] & 0xff);
    index1 = Integer.toHexString((int)packedWWN[1] & 0xff);
    index2 = Integer.toHexString((int)packedWWN[2] & 0xff);
    index3 = Integer.toHexString((int)packedWWN[3] & 0xff);
    index4 = Integer.toHexString((int)packedWWN[4] & 0xff);
    index5 = Integer.toHexString((int)packedWWN[5] & 0xff);
    index6 = Integer.toHexString((int)packedWWN[6] & 0xff);
    index7 = Integer.toHexString((int)packedWWN[7] & 0xff);

    if (index0.length() == 1)
    {
      index0 = "0" + index0;
    }
    if (index1.length() == 1)
    {
      index1 = "0" + index1;
    }
    if (index2.length() == 1)
    {
      index2 = "0" + index2;
    }
    if (index3.length() == 1)
    {
      index3 = "0" + index3;
    }
    if (index4.length() == 1)
    {
      index4 = "0" + index4;
    }
    if (index5.length() == 1)
    {
      index5 = "0" + index5;
    }
    if (index6.length() == 1)
    {
      index6 = "0" + index6;
    }
    if (index7.length() == 1)
    {
      index7 = "0" + index7;
    }

    formattedString = index0 + "-" +
                      index1 + "-" +
                      index2 + "-" +
                      index3 + "-" +
                      index4 + "-" +
                      index5 + "-" +
                      index6 + "-" +
                      index7;
    formattedString = formattedString.toUpperCase();
    return formattedString;
  }


/**
 * Response method called by the COM class to return the results of a
 * COM request.
 * @param comRequest the completed COM request with its output data.
 */
  public void response(Com comRequest) {
    // If the return error code is not zero then we have no retval.
    if (comRequest.getErrorCode() == 0
        && comRequest.getOutputObject() != null) {
      // Make sure the request is what we are expecting.
      switch (comRequest.getRequest()) {
        // The read reply ends by showing the dialog whether or not its status was good.
        case 1003: {
                  System.out.println("----Get Switch Attributes complete.----");
                  // The output object is cast to the attributes type, so a 1003 reply must carry
                  // that type.
                  P_Remote_SwitchAttributes pattrib = (P_Remote_SwitchAttributes)comRequest.getOutputObject();
                  if(ComUtil.isGoodStatus(pattrib.value.status))
                  {
                    com.rennemex.qms.bridge.IPAddr newIP = new com.rennemex.qms.bridge.IPAddr();
                    // trim() removes the trailing '\0' padding of the fixed-size char arrays,
                    // since it strips every char at or below a space.
                    newIP.setAddress(new String(pattrib.value.ipAddress).trim());
                    m_IPAddressIPField.setAddress(newIP);

                    com.rennemex.qms.bridge.IPAddr newMask = new com.rennemex.qms.bridge.IPAddr();
                    newMask.setAddress(new String(pattrib.value.networkMask).trim());
                    m_SubnetMaskIPField.setAddress(newMask);

                    com.rennemex.qms.bridge.IPAddr newGateway = new com.rennemex.qms.bridge.IPAddr();
                    newGateway.setAddress(new String(pattrib.value.gatewayAddress).trim());
                    m_GatewayIPField.setAddress(newGateway);
                  }
                  else // use defaults if the switch attributes could not be read.
                  {
                    // If we could not get a valid subnet address preLoad with default value.
                    if (m_SubnetMaskIPField.getAddress(null).getDottedIPAddress().equals("0.0.0.0")) {
                      com.rennemex.qms.bridge.IPAddr newMask = new com.rennemex.qms.bridge.IPAddr();
                      newMask.setAddress(DEFAULT_NET_MASK);
                      m_SubnetMaskIPField.setAddress(newMask);
                    }

                    // Set the new IP to the old IP.
                    com.rennemex.qms.bridge.IPAddr newIP = new com.rennemex.qms.bridge.IPAddr();
                    // On a bad status the new IP starts as the switch's current management IP.
                    newIP.setAddress(m_Switch.getSwitchManagementIP());
                    m_IPAddressIPField.setAddress(newIP);

                    // Default the gateway to the .1 address of the switch's network.
                    byte[] ba = newIP.getByteAddress(4);
                    ba[3] = 1;
                    newIP.setByteAddress(ba);
                    m_GatewayIPField.setAddress(newIP);
                  }
                  setVisible(true);
        }
        break;
        // The set reply shows a message; the dialog was already hidden by the OK handler.
        case 1004: {
                  System.out.println("----Set IP Configuration complete.----");
                  PStatus retval = (PStatus)comRequest.getOutputObject();
                  // The address saved on success is taken from the request's own input, i.e. what
                  // was sent, not from the reply.
                  Remote_SwitchCommonInput sarsi = (Remote_SwitchCommonInput)comRequest.getInputObject();
                  if(ComUtil.isGoodStatus(retval.value))
                  {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                             "The Switch " + m_SwitchNamejTextField.getText() +
                             "\nIP Configuration has been changed sucessfully",
                             "Switch IP Configuration",
                             JOptionPane.INFORMATION_MESSAGE);

                    // Save the new ipaddress in into the switch object.
                    REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma = new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS();
                    String name = "http://" + new String(sarsi.ipAddress).trim();
                    System.arraycopy(name.toCharArray(), 0, ma.acName, 0, name.toCharArray().length);
                    m_Switch.setSwitchManagementIP(ma);
                  }
                  else
                  {
                    // Status 25: the switch is not directly connected to an HBA port.
                    if (retval.value.iStatus == 25) {
                      // Status 25 gets its own message telling the user to reconnect the switch to
                      // an HBA port; every other bad status gets the generic failure message.
                      JOptionPane.showMessageDialog(MainFrame.instance(),
                                                    "IP address for Switch " +
                                                    m_SwitchNamejTextField.
                                                    getText()
                                                    +
                                                    "\ncan not be set since it is not directly connected to any HBA port\nPlease re-connect the switch and try again."
                                                    ,
                                                    "Switch IP Configuration",
                                                    JOptionPane.ERROR_MESSAGE);
                    }
                    else {
                      JOptionPane.showMessageDialog(MainFrame.instance(),
                          "The Switch " + m_SwitchNamejTextField.getText() +
                          "\nIP Configuration has not been changed sucessfully",
                          "Switch IP Configuration",
                          JOptionPane.ERROR_MESSAGE);
                    }
                  }
                }
                break;
        default: {
                  // Any other request code is only traced.
                  Trace.warn("Unhandled Com Response!");
                }
                break;
      }
    }
    else {
      // If error code is not none then notify user.
      if (comRequest.getErrorCode() != 0) {
        // A nonzero error code and a missing output are checked separately, so both warnings can
        // appear; in either case a failed 1003 leaves the dialog hidden.
        Trace.warn("Com request " + comRequest.getRequest() +
                   " Failed with error code:  " +
                   comRequest.getErrorCode() + ".");
      }
      // If no data returned then notify user.
      if (comRequest.getOutputObject() == null) {
        Trace.warn("Com request " + comRequest.getRequest() +
                   " Failed with no data returned.");
      }
    }
  }

}
