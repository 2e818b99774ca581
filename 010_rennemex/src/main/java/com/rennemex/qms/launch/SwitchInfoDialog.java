/*
 * Shows the details of one fabric switch. Construction first asks for the switch admin password in
 * a modal dialog. It then packs the user name, password, switch WWPN and management IP into a
 * request input and posts a request through the host's COM object. Meanwhile it builds a
 * two-column grid of captions and values, partly prefilled from the Switch object. When the reply
 * reaches response(), the grid is overwritten with the returned attributes and the dialog is made
 * visible. The dialog listens for connection changes and disposes itself when its host
 * disconnects; the static helpers format packed WWN bytes as uppercase hex pairs.
 */
package com.rennemex.qms.launch;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.P_Remote_SwitchAttributes;
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * This is the Switch Information screen that shows the details of a particular
 * switch in the fabric.
 */
public class SwitchInfoDialog extends JDialog
  implements ComResponse, ConnectionListener
{
  JPanel m_MainjPanel = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel m_ButtonjPanel = new JPanel();
  JPanel m_ImagejPanel = new JPanel();
  JPanel m_InfojPanel = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel m_ImagejLabel = new JLabel();
  JButton m_OKjButton = new JButton();
  JLabel m_OperationalStatejLabel = new JLabel();
  JLabel m_DomainIDjLabel = new JLabel();
  JLabel m_IPAddressjLabel = new JLabel();
  JLabel m_FirmwareVersionjLabel = new JLabel();
  JLabel m_MACjLabel = new JLabel();
  JLabel m_SerialNumberjLabel = new JLabel();
  JLabel m_WWNjLabel = new JLabel();
  JLabel m_ModeljLabel = new JLabel();
  JLabel m_SymbolicNamejLabel = new JLabel();
  /**
   * The value cells, though named as text fields, are JLabels, so the user cannot edit them;
   * jbInit() and response() set their text.
   */
  JLabel m_SymbolicNamejTextField = new JLabel();
  JLabel m_ModeljTextField = new JLabel();
  JLabel m_WWNjTextField = new JLabel();
  JLabel m_SerialNumberjTextField = new JLabel();
  JLabel m_MACAddressjTextField = new JLabel();
  JLabel m_FirmwareVersionjTextField = new JLabel();
  JLabel m_IPAddressjTextField = new JLabel();
  JLabel m_DomainIDjTextField = new JLabel();
  JLabel m_OperationStatejTextField = new JLabel();
  JLabel jTextField10 = new JLabel();
  JLabel m_PortCountjLabel = new JLabel();
  JLabel m_PortCountjTextField = new JLabel();
  /**
   * Supplies the request's WWPN and IP, the initial field values, the state and status string
   * conversions, and the name used in the error message.
   */
  Switch m_Switch = null;
  /**
   * Host whose COM object carries the request and whose host name hostDisconnected() matches
   * against.
   */
  Host m_Host = null;
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel m_OperationalStatusjLabel = new JLabel();
  JLabel m_OperationalStatusjTextField = new JLabel();
  /**
   * Shared ConnectionManager; the dialog registers itself in jbInit() and removes itself in
   * finalize().
   */
  private ConnectionManager m_Connections = ConnectionManager.instance();

  /**
   * This is the constructor for the SwitchInfoDialog class.
   *
   * @param frame This is the owner frame of this dialog.
   * @param title This is the title to be given to this dialog.
   * @param modal This indicates whether this dialog is  modal (true), or
   *        modeless (false).
   * @param host This is the host object through which the switch
   *        information is requested.
   * @param confSwitch This is the switch whose information is shown.
   */
  public SwitchInfoDialog(Frame frame, String title, boolean modal, Host host,
    Switch confSwitch)
  {
    super(frame, title, modal);
    m_Host = host;
    m_Switch = confSwitch;
    try
    {
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      // jbInit() blocks on the modal password prompt before any layout exists; an exception from
      // it is only printed, so construction still returns a dialog that may be partly built.
      jbInit();
      // Packs after jbInit() so that every label is already in the grid; values that arrive later
      // do not trigger another pack.
      pack();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
  /**
   * This is a finalize for this dialog.
   */
  protected void finalize() throws Throwable
  {
    // Undoes the addConnectionListener call made in jbInit() and clears both references.
    m_Connections.removeConnectionListener(this);
    m_Host = null;
    m_Switch = null;

    super.finalize();
  }
  /**
   * This gets the dialog interface created.
   * @throws Exception
   */
  private void jbInit() throws Exception
  {
    // Registered before the prompt and the request, so a disconnect of this host that arrives
    // later disposes the dialog.
    m_Connections.addConnectionListener(this);

    // The prompt is modal, so setVisible(true) below does not return until it closes; only then is
    // the password read.
    SwitchGetPasswordDialog dlg =
      new SwitchGetPasswordDialog(MainFrame.instance(),
      "Enter Switch Admin Password", true, m_Host, m_Switch);
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);

    // The password is read before dispose() releases the prompt.
    String passwordString = dlg.getPassword();
    dlg.dispose();

    // Each arraycopy writes from index 0 of a target array. A source string longer than the target
    // makes arraycopy throw IndexOutOfBoundsException, which the constructor's catch prints.
    Remote_SwitchCommonInput rsi = new Remote_SwitchCommonInput();

    // The user name is always the literal "admin"; only the password comes from the user.
    System.arraycopy((new String("admin")).toCharArray(), 0, rsi.userName,
      0, (new String("admin")).toCharArray().length);

    System.arraycopy(passwordString.toCharArray(), 0, rsi.userPassword,
      0, passwordString.toCharArray().length);

    System.arraycopy(m_Switch.getSwitchWWPN().toCharArray(), 0,
      rsi.worldWideName, 0, m_Switch.getSwitchWWPN().toCharArray().length);

    char[] ipAddress = m_Switch.getSwitchManagementIP().toCharArray();
    System.arraycopy(ipAddress, 0, rsi.ipAddress, 0, ipAddress.length);

    // request 1003 fetches the switch attributes
    Com com = new Com(this, 1003, 2, rsi);
    // Passing this as the ComResponse routes the reply to response(). For a Mac OS X host no
    // request is posted, so the fields keep the values set from m_Switch further down.
    if (!m_Host.isMacOSXHost())
    {
      m_Host.getCOM().postRequest(com);
    }

    // Layout: image panel on the west and info grid in the centre of the main panel, with the OK
    // button panel south in the content pane.
    m_MainjPanel.setLayout(borderLayout1);
    m_InfojPanel.setLayout(gridBagLayout1);
    m_OKjButton.setText("OK");
    m_OKjButton.addActionListener(new SwitchInfoDialog_m_OKjButton_actionAdapter(this));
    m_OperationalStatejLabel.setText("Operational State:  ");
    m_DomainIDjLabel.setText("Domain ID:  ");
    m_IPAddressjLabel.setText("IP Address:  ");
    m_FirmwareVersionjLabel.setText("Firmware Version:  ");
    m_MACjLabel.setText("MAC Address:  ");
    m_SerialNumberjLabel.setText("SerialNumber:  ");
    m_WWNjLabel.setText("World-wide Name:  ");
    m_ModeljLabel.setText("Model:  ");
    m_SymbolicNamejLabel.setText("Symbolic Name:  ");
    m_ImagejPanel.setLayout(borderLayout2);
    m_ImagejPanel.setBackground(Color.white);
    m_OperationalStatusjLabel.setText("Operational Status:  ");
    m_OperationalStatusjTextField.setText("");
    m_PortCountjLabel.setText("Port Count:  ");
    // The content pane's default BorderLayout places a component added without constraints in the
    // centre.
    this.getContentPane().add(m_MainjPanel);
    m_ButtonjPanel.add(m_OKjButton);
    m_ButtonjPanel.add(m_OKjButton);
    m_MainjPanel.add(m_ImagejPanel, java.awt.BorderLayout.WEST);
    m_ImagejPanel.add(m_ImagejLabel, java.awt.BorderLayout.CENTER);
    m_MainjPanel.add(m_InfojPanel, java.awt.BorderLayout.CENTER);
    this.getContentPane().add(m_ButtonjPanel, java.awt.BorderLayout.SOUTH);
    // these labels go into InfojPanel...
    m_InfojPanel.add(m_SymbolicNamejLabel,
      new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
    // Each row pairs a caption in column 0 with a value in column 1 that spans two columns. Only
    // row 0 has a top inset of 10; later rows use 0 and rely on the 10-pixel bottom inset of the
    // row above.
    m_InfojPanel.add(m_SymbolicNamejTextField,
      new GridBagConstraints(1, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));
    m_InfojPanel.add(m_ModeljLabel,
      new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    m_InfojPanel.add(m_ModeljTextField,
      new GridBagConstraints(1, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
    m_InfojPanel.add(m_WWNjLabel,
      new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    m_InfojPanel.add(m_WWNjTextField,
      new GridBagConstraints(1, 2, 2, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
    m_InfojPanel.add(m_SerialNumberjLabel,
      new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    m_InfojPanel.add(m_SerialNumberjTextField,
      new GridBagConstraints(1, 3, 2, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
    m_InfojPanel.add(m_MACjLabel,
      new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    m_InfojPanel.add(m_MACAddressjTextField,
      new GridBagConstraints(1, 4, 2, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
    m_InfojPanel.add(m_FirmwareVersionjLabel,
      new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    m_InfojPanel.add(m_FirmwareVersionjTextField,
      new GridBagConstraints(1, 5, 2, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
    m_InfojPanel.add(m_IPAddressjLabel,
      new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    m_InfojPanel.add(m_IPAddressjTextField,
      new GridBagConstraints(1, 6, 2, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
    m_InfojPanel.add(m_DomainIDjLabel,
      new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    m_InfojPanel.add(m_DomainIDjTextField,
      new GridBagConstraints(1, 7, 2, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
    m_InfojPanel.add(m_PortCountjLabel,
      new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    // The port count and operational state values span one column and have no right inset, unlike
    // the other value cells.
    m_InfojPanel.add(m_PortCountjTextField,
      new GridBagConstraints(1, 8, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    m_InfojPanel.add(m_OperationalStatejLabel,
      new GridBagConstraints(0, 9, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    m_InfojPanel.add(m_OperationStatejTextField,
      new GridBagConstraints(1, 9, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    m_InfojPanel.add(m_OperationalStatusjLabel,
      new GridBagConstraints(0, 10, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    m_InfojPanel.add(m_OperationalStatusjTextField,
      new GridBagConstraints(1, 10, 2, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    // These four fields are prefilled from m_Switch so they show something before any reply; a
    // good reply overwrites all of them.
    m_IPAddressjTextField.setText(m_Switch.getSwitchManagementIP());
    m_WWNjTextField.setText(m_Switch.getSwitchName());
    // Unpadded lowercase hex: domain ID 1 shows as "0x1" and 239 as "0xef".
    m_DomainIDjTextField.setText(new StringBuffer().append("0x").append(Integer.toHexString(m_Switch.getSwitchDomainID())).toString());
    // The port count is shown in decimal.
    m_PortCountjTextField.setText((new Integer(m_Switch.getSwitchPort())).toString());
    m_ImagejLabel.setIcon(SkinConstants.SWITCH_INFO_ICON);
    m_ImagejPanel.setBorder(new BevelBorder(BevelBorder.RAISED,
      Color.black, Color.white));
    m_InfojPanel.setBorder(new EtchedBorder
      (EtchedBorder.RAISED,
      Color.black,
      Color.white));

    this.setResizable(false);
  }
  /**
   * This implements the ConnectionListener interface.
   */
  public void hostConnected(Host host)
  {
  }
  /**
   * This implements the ConnectionListener interface method.
   */
  public void hostDisconnected(Host host)
  {
    // Hosts are matched by name, ignoring case; disconnects of any other host are ignored.
    if (host.getHostName().equalsIgnoreCase(m_Host.getHostName()))
    {
      this.setVisible(false);
      this.dispose();
    }
  }
  /**
   * This is the method of interface ComResponse implemented to allow
   * handling of returned values from com requests.
   */
  public void response(Com com)
  {
    // Both a zero error code and a non-null output object are needed before the reply is read.
    if (com.getErrorCode() == 0 && com.getOutputObject() != null)
    {
      switch (com.getRequest())
      {
        case 1003:
        {
          System.out.println("----Get Switch Attributes complete.----");
          P_Remote_SwitchAttributes pattrib =
            (P_Remote_SwitchAttributes)com.getOutputObject();
          // A good status overwrites every value cell; otherwise the fields keep the values
          // prefilled in jbInit().
          if (ComUtil.isGoodStatus(pattrib.value.status))
          {
            // The fixed-length char arrays become Strings, and trim() strips leading and trailing
            // characters at or below U+0020, including NUL padding, so "host\0\0" shows as "host".
            m_SymbolicNamejTextField.setText
              (new String(pattrib.value.symbolicName).trim());
            m_ModeljTextField.setText(new String(pattrib.value.model).trim());
            m_DomainIDjTextField.setText
              (new StringBuffer().append("0x").append(Integer.toHexString(pattrib.value.domainID)).toString());
            m_FirmwareVersionjTextField.setText
              (new String(pattrib.value.firmwareVersion).trim());
            m_IPAddressjTextField.setText
              (new String(pattrib.value.ipAddress).trim());
            m_MACAddressjTextField.setText
              (new String(pattrib.value.macAddress).trim());
            // The numeric state and status codes become text through the Switch object's
            // conversion methods.
            m_OperationStatejTextField.setText
              (m_Switch.getSwitchStateString(pattrib.value.switchState));
            m_OperationalStatusjTextField.setText
              (m_Switch.getSwitchStatusString(pattrib.value.switchStatus));
            m_SerialNumberjTextField.setText
              (new String(pattrib.value.serialNo).trim());
            // Only the first eight elements of the returned WWN are formatted, as dash-separated
            // hex pairs.
            m_WWNjTextField.setText
              (SwitchInfoDialog.getWWNString(pattrib.value.worldWideName));
            m_PortCountjTextField.setText((new Integer(pattrib.value.
              portCount)).toString());
            // This is where the dialog first becomes visible after a good reply.
            this.setVisible(true);
            break;
          }
          else
          {
            // After the error box the dialog is still shown, displaying the prefilled values from
            // m_Switch.
            JOptionPane.showMessageDialog(MainFrame.instance(),
              new StringBuffer().append(
              "Unable to get the complete switch  Information for switch '").append(m_Switch.getSwitchName()).append("'.").
              toString(),
              "Switch Information", JOptionPane.ERROR_MESSAGE);
            this.setVisible(true);
            break;
          }
        }
        // Both branches of case 1003 end in break, so control reaches here only for other request
        // codes.
        default:
        {
          Trace.warn("Unhandled Com Response!");
          break;
        }
      }
    }
    else
    {
      // These two checks are independent, so one reply can log both warnings; neither failure path
      // makes the dialog visible.
      if (com.getErrorCode() != 0)
      {
        Trace.warn(new StringBuffer().append("Com request ").
          append(com.getRequest()).
          append(" Failed with error code:  ").
          append(com.getErrorCode()).
          append(".").
          toString());
      }
      if (com.getOutputObject() == null)
      {
        Trace.warn(new StringBuffer().append("Com request ").
          append(com.getRequest()).
          append(" Failed with no data returned.").
          toString());
      }
    }
  }

  /**
   * Reads exactly elements 0 to 7, keeps the low 8 bits of each, and pads each to two hex digits.
   * For example {0x10,0x00,0x00,0x05,0x1e,0x34,0xab,0x0c} gives "10-00-00-05-1E-34-AB-0C". An
   * array shorter than eight throws ArrayIndexOutOfBoundsException.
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

    // The 0xFF mask keeps only the low byte of each char, so char 0x0141 becomes "41".
    index0 = Integer.toHexString((int)packedWWN[0]&0x000000FF);
    index1 = Integer.toHexString((int)packedWWN[1]&0x000000FF);
    index2 = Integer.toHexString((int)packedWWN[2]&0x000000FF);
    index3 = Integer.toHexString((int)packedWWN[3]&0x000000FF);
    index4 = Integer.toHexString((int)packedWWN[4]&0x000000FF);
    index5 = Integer.toHexString((int)packedWWN[5]&0x000000FF);
    index6 = Integer.toHexString((int)packedWWN[6]&0x000000FF);
    index7 = Integer.toHexString((int)packedWWN[7]&0x000000FF);

    // Integer.toHexString drops leading zeros, so a value of 5 gives "5", which is padded here to
    // "05".
    if (index0.length() == 1)
    {
      index0 = new StringBuffer().append("0").append(index0).toString();
    }
    if (index1.length() == 1)
    {
      index1 = new StringBuffer().append("0").append(index1).toString();
    }
    if (index2.length() == 1)
    {
      index2 = new StringBuffer().append("0").append(index2).toString();
    }
    if (index3.length() == 1)
    {
      index3 = new StringBuffer().append("0").append(index3).toString();
    }
    if (index4.length() == 1)
    {
      index4 = new StringBuffer().append("0").append(index4).toString();
    }
    if (index5.length() == 1)
    {
      index5 = new StringBuffer().append("0").append(index5).toString();
    }
    if (index6.length() == 1)
    {
      index6 = new StringBuffer().append("0").append(index6).toString();
    }
    if (index7.length() == 1)
    {
      index7 = new StringBuffer().append("0").append(index7).toString();
    }

    formattedString = new StringBuffer().append(index0).append("-").append(index1).append("-").append(index2).append("-").append(index3).append("-").append(index4).append("-").append(index5).append("-").append(index6).append("-").append(index7).toString();
    // Uppercasing turns digits such as "ab" into "AB"; the dashes are unaffected.
    formattedString = formattedString.toUpperCase();

    return(formattedString);
  }

  /**
   * Formats the first iSize elements as two-digit hex pairs, dash-separated when bDashed is true.
   * {0x0a,0xff,0x01} with iSize 3 gives "0A-FF-01", or "0AFF01" undashed. An iSize of 0 returns
   * "", a negative iSize throws NegativeArraySizeException, and an iSize larger than the array
   * throws ArrayIndexOutOfBoundsException.
   */
  public static String getSizedWWNString(char[] packedWWN, int iSize, boolean bDashed)
  {
    String formattedString = "";
    String[] indexes = new String[iSize];

    for(int i = 0; i < iSize; i++)
    {
      indexes[i] = Integer.toHexString((int)packedWWN[i]&0x000000FF);
      if(indexes[i].length() == 1)
      {
        indexes[i] = new StringBuffer().append("0").append(indexes[i]).toString();
      }
      if(bDashed)
      {
        formattedString = new StringBuffer().append(formattedString).append(indexes[i]).toString();
        // The dash goes only between pairs, so there is no trailing dash after the last one.
        if(i < (iSize - 1))
        {
          formattedString = new StringBuffer().append(formattedString).append("-").toString();
        }
      }
      else
      {
        formattedString = new StringBuffer().append(formattedString).append(indexes[i]).toString();
      }
    }

    formattedString = formattedString.toUpperCase();

    return(formattedString);
  }

  /**
   * OK hides and disposes the dialog, the same end state as closing the window under
   * DISPOSE_ON_CLOSE.
   */
  void m_OKjButton_actionPerformed(ActionEvent e)
  {
    setVisible(false);
    this.dispose();
  }
}
