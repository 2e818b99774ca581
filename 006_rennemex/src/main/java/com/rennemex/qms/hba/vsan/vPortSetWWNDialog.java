/*
 * Lets the user choose a world wide name (WWN) for a new virtual port on a fibre adapter, and
 * reports the choice through getWWN, isvSANEnabled and isCanceled. The constructor builds the form
 * through jbInit. jbInit fills the WWN field with a random name derived from the adapter's own
 * port name and registers the dialog as a connection listener. Generate replaces the field with
 * another random name. OK hides the dialog only once the name passes a byte check and matches none
 * of the host's real adapters or the topology's vPorts, while Cancel, closing the window or the
 * host disconnecting set the cancel flag instead. getWWNString and getPackedWWN convert between
 * the eight-element char array and its dashed hex text.
 */
package com.rennemex.qms.hba.vsan;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ui.AdapterInfoTopPanel;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This is the dialog used to set the WWN on a virtual port.
 */
public class vPortSetWWNDialog extends JDialog implements ConnectionListener
{
  /**
   * Upper bound on the vPort indices passed to findvPort in both duplicate checks, so indices 0 to
   * 63 are scanned.
   */
  public static final int MAX_VPORT = 64;
  JPanel m_CenterjPanel = new JPanel();
  JPanel m_SouthjPanel = new JPanel();
  BorderLayout m_MainBorderLayout = new BorderLayout();
  GridBagLayout m_NorthGridBagLayout = new GridBagLayout();
  GridBagLayout m_SouthGridBagLayout = new GridBagLayout();
  JButton m_OKjButton = new JButton();
  JButton m_CanceljButton = new JButton();
  BorderLayout m_CenterBorderLayout = new BorderLayout();
  JPanel m_NewIPAddressjPanel = new JPanel();
  GridBagLayout m_NewIPAddressGridBagLayout = new GridBagLayout();
  JLabel m_IPAddressjLabel = new JLabel();
  WWNField m_WWNField = new WWNField();
  JPanel m_DescriptionjPanel = new JPanel();
  JLabel m_DescriptionjLabel = new JLabel();
  GridBagLayout m_DescriptionGridBagLayout = new GridBagLayout();
  TitledBorder titledBorder2;
  vPort m_vPort = null;
  Host m_Host = null;
  AdapterInfoTopPanel m_HeaderPanel = null;
  Adapter m_Adapter = null;
  private ConnectionManager        m_Connections = ConnectionManager.instance();
  JButton m_GeneratejButton = new JButton();
  /**
   * Set by Cancel, window closing and host disconnect, and left false by OK, so isCanceled tells
   * the caller whether getWWN holds a name that passed the OK checks.
   */
  boolean bCancel = false;
  JCheckBox m_vSANEnablejCheckBox = new JCheckBox();
  /**
   * Source of existing vPorts for the duplicate checks in generateRandomWWN and the OK handler.
   */
  VirtualTopology m_VirtualTopology = null;

  /**
   * Create the dialog
   */
  public vPortSetWWNDialog(VirtualTopology virtualTopology, JFrame frame,
                           String title, boolean modal, Host host,
                           Adapter adapter)
  {
    super(frame, title, modal);

    m_VirtualTopology = virtualTopology;
    m_Host = host;
    m_Adapter = adapter;

    try
    {
      jbInit();
    }
    catch(Exception e)
    {
        e.printStackTrace();
    }

    pack();

  }

  protected void finalize() throws Throwable
  {
    // Undoes the addConnectionListener registration made in jbInit.
    m_Connections.removeConnectionListener(this);

    m_Host = null;
    m_vPort = null;

    super.finalize();

    return;
  }

  /**
   * Starts from the adapter's raw port name and keeps drawing a new second element until the
   * formatted name matches no vPort in the topology. Math.random() * 0xff truncates to 0..254, and
   * anything below 4 is raised to 4, so the second element always lands in 4..254, the same floor
   * the OK handler enforces. The loop has no retry limit.
   */
  private char[] generateRandomWWN()
  {
    boolean bValid = false;
    int irand = 0;
    char[] wwn =  ((FibreAdapter)m_Adapter).getRawPortName();

    while (!bValid)
    {
    // Get a new random 2nd byte.
      boolean bFoundDup = false;
      irand = (int) (Math.random() * 0xff);
      if (irand < 4)
      {
        irand = 4;
      }
      wwn[1] = (char) irand;
      // Compares dashed hex strings with equalsIgnoreCase, so the letter case of a stored port
      // name does not affect the match.
      for (int i = 0; i < MAX_VPORT; i++)
      {
        vPort vport = m_VirtualTopology.findvPort(i);
        if (vport != null &&
            vport.getPortName().equalsIgnoreCase(
            getWWNString(wwn)))
        {
          bFoundDup = true;
          Trace.warn("Skipping duplicate:  " + Integer.toHexString(irand) +
                     ".");
          break;
        }
      }
      if (!bFoundDup)
      {
        bValid = true;
      }
    }
    return wwn;
  }
  //Component initialization
  private void jbInit() throws Exception
  {
    // The first WWN is generated before the form is built, so m_Adapter must already be a
    // FibreAdapter and m_VirtualTopology must already be set when the constructor runs.
    m_WWNField.setWWN(generateRandomWWN());
    m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(),
                                            false,
                                            ((FibreAdapter)m_Adapter).isVirtualAdapter(),
                                            ((FibreAdapter)m_Adapter).isSchultzFCoEAdapter());

    m_GeneratejButton.setText("Generate");
    m_GeneratejButton.addActionListener(new vPortSetWWNDialog_m_GeneratejButton_actionAdapter(this));
    addWindowListener(new vPortSetWWNDialog_this_windowAdapter(this));

    m_vSANEnablejCheckBox.setSelected(true);
    m_vSANEnablejCheckBox.setText("VF enable");
    getContentPane().setLayout(m_MainBorderLayout);
    getContentPane().add(m_HeaderPanel,  java.awt.BorderLayout.NORTH);

    // Registered so hostDisconnected can close the dialog; finalize removes the registration.
    m_Connections.addConnectionListener(this);
    titledBorder2 = new TitledBorder("Current WWN Configuration");

    m_SouthjPanel.setLayout(m_SouthGridBagLayout);

    m_OKjButton.setToolTipText("");
    m_OKjButton.setText("OK");
    m_OKjButton.addActionListener(new vPortSetWWNDialog_m_OKjButton_actionAdapter(this));
    m_CanceljButton.setToolTipText("");
    m_CanceljButton.setText("Cancel");
    m_CanceljButton.addActionListener(new vPortSetWWNDialog_m_CanceljButton_actionAdapter(this));
    m_CenterjPanel.setLayout(m_CenterBorderLayout);
    m_NewIPAddressjPanel.setLayout(m_NewIPAddressGridBagLayout);
    m_IPAddressjLabel.setText("Generated WWN:  ");
    m_DescriptionjLabel.setText("Select your own wwn, enter the new wwn or generate then select the OK button.");
    m_DescriptionjPanel.setLayout(m_DescriptionGridBagLayout);
    m_NewIPAddressjPanel.setBorder(titledBorder2);
    m_NewIPAddressjPanel.add(m_IPAddressjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    m_NewIPAddressjPanel.add(m_WWNField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    // The VF checkbox is added only when both properties read "true"; otherwise it stays off the
    // form and is deselected so isvSANEnabled reports false.
    if (Utilities.getProperty(
          HBAConstants.getString("node_config_vsan_enabled")).equalsIgnoreCase(
          "true") &&
        Utilities.getProperty(
        HBAConstants.getString("node_config_vsan_create_enabled")).equalsIgnoreCase(
      "true"))
    {
        m_NewIPAddressjPanel.add(m_vSANEnablejCheckBox, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
    else
    {
      m_vSANEnablejCheckBox.setSelected(false);
    }
    // The grid columns place OK at 0, Generate at 1 and Cancel at 2, whatever order the buttons
    // are added in.
    m_SouthjPanel.add(m_OKjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 10, 10), 0, 0));
    m_SouthjPanel.add(m_CanceljButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
    m_SouthjPanel.add(m_GeneratejButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
    m_CenterjPanel.add(m_DescriptionjPanel,  java.awt.BorderLayout.SOUTH);
    m_DescriptionjPanel.add(m_DescriptionjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
    m_CenterjPanel.add(m_NewIPAddressjPanel, java.awt.BorderLayout.CENTER);
    getContentPane().add(m_CenterjPanel,  java.awt.BorderLayout.CENTER);
    getContentPane().add(m_SouthjPanel,  java.awt.BorderLayout.SOUTH);
    setResizable(false);
  }

  public void hostConnected(Host host)
  {
    return;
  }

  public void hostDisconnected(Host host)
  {
    // Hosts are matched by name ignoring case, so a disconnect of any other host leaves the dialog
    // open.
    if (host.getHostName().equalsIgnoreCase(this.m_Host.getHostName()))
    {
      // The dialog is marked cancelled before it is hidden and disposed, so the caller does not
      // take the current field as accepted.
      bCancel = true;
      setVisible(false);
      dispose();
    }
    return;
  }

  /**
   * Hides the dialog only when every check passes; each failure shows an error and returns with
   * the dialog still open so the user can change the name.
   */
  void m_OKjButton_actionPerformed(ActionEvent e)
  {
    Vector adapterVector = m_Host.getRealAdapterList();
    char[] wwn = getWWN();

    // Rejects a second element below 4 and writes 4 back into the field, so 20-02-... becomes
    // 20-04-... and the user sees a corrected value to submit again.
    if (wwn[1] < 4)
    {
      JOptionPane.showMessageDialog(this,
                                    HBAConstants.getString("invalid_wwn_selected"),
                                    HBAConstants.getString(
                                    "vPort_WWN_Generation_Title"),
                                    JOptionPane.ERROR_MESSAGE);
      wwn[1] = 4;
      m_WWNField.setWWN(wwn);
      return;
    }
    // The name must not equal the port name of any real adapter on the host.
    for (int i = 0; i < adapterVector.size(); i++)
    {
      FibreAdapter adapter = (FibreAdapter) adapterVector.elementAt(i);
      if (adapter.getPortName().equalsIgnoreCase(getWWNString(getWWN())))
      {
          JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString("duplicate_wwn_selected"),
                                      HBAConstants.getString("vPort_WWN_Generation_Title"),
                                      JOptionPane.ERROR_MESSAGE);
          return;
      }
    }
    // It also must not equal any existing vPort's name, the same test generateRandomWWN applies.
    for (int i = 0; i < MAX_VPORT; i++)
    {
      vPort vport = m_VirtualTopology.findvPort(i);
      if (vport != null &&
          vport.getPortName().equalsIgnoreCase(
              getWWNString(wwn)))
      {
          JOptionPane.showMessageDialog(this,
                                        HBAConstants.getString("duplicate_wwn_selected"),
                                        HBAConstants.getString(
          "vPort_WWN_Generation_Title"),
                                        JOptionPane.ERROR_MESSAGE);
          return;
      }
    }
    setVisible(false);
  }

  void m_CanceljButton_actionPerformed(ActionEvent e)
  {
    bCancel = true;
    setVisible(false);
  }

  public char[] getWWN()
  {
    return (m_WWNField.getRawWWN());
  }

  public boolean isvSANEnabled()
  {
    return m_vSANEnablejCheckBox.isSelected();
  }

  public boolean isCanceled()
  {
    return (bCancel);
  }

  /**
   * Parses dashed hex text such as 20-04-11-22-33-44-55-66 into eight chars holding 0x20, 0x04,
   * 0x11 and so on. Only the first eight tokens are read; fewer makes StringTokenizer throw
   * NoSuchElementException, and a non-hex token makes parseInt throw NumberFormatException.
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
   * This produces a WWN string from the packed
   * internal representation.
   */
  public static String getWWNString(char[] packedWWN)
  {
    /*
      Do a little work to format the WWN node
     */
    String formattedString = null;
    String index0 = null;
    String index1 = null;
    String index2 = null;
    String index3 = null;
    String index4 = null;
    String index5 = null;
    String index6 = null;
    String index7 = null;

    // Masking with 0xFF keeps only the low byte of each char, so 0x1FF prints as ff. Single-digit
    // results are padded below so each field has two characters, for example 4 becomes 04.
    index0 = Integer.toHexString(packedWWN[0] & 0xFF);
    index1 = Integer.toHexString(packedWWN[1] & 0xFF);
    index2 = Integer.toHexString(packedWWN[2] & 0xFF);
    index3 = Integer.toHexString(packedWWN[3] & 0xFF);
    index4 = Integer.toHexString(packedWWN[4] & 0xFF);
    index5 = Integer.toHexString(packedWWN[5] & 0xFF);
    index6 = Integer.toHexString(packedWWN[6] & 0xFF);
    index7 = Integer.toHexString(packedWWN[7] & 0xFF);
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
    formattedString = index0 + "-" + index1 + "-" + index2 + "-" + index3 +
        "-" + index4 + "-" + index5 + "-" + index6 + "-" + index7;
    // Uppercasing gives text such as 20-04-0A-..., while the comparisons in this class use
    // equalsIgnoreCase anyway.
    formattedString = formattedString.toUpperCase();
    return formattedString;
  }

  void m_GeneratejButton_actionPerformed(ActionEvent e)
  {
    // Only the field changes; the cancel flag and the checkbox keep their state.
    m_WWNField.setWWN(generateRandomWWN());
  }

  void this_windowClosing(WindowEvent e)
  {
    // Closing from the title bar counts as cancelling; the window listener added in jbInit routes
    // here.
    bCancel = true;
  }
}
