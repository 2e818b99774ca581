/*
 * Builds a read-only header panel that shows host, adapter and node name and, when port components
 * are requested, the port, port name, MAC address and port ID, each as a borderless, non-editable
 * text field beside a localized label. The constructors store the flags and then call jbInit.
 * jbInit reads those flags to decide which components to create and where to place them on a
 * GridBagLayout grid. Callers then fill in text and colours through the setters. The port-related
 * setters check m_bPort because those fields exist only when it was set at construction.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AdapterInfoTopPanel extends JPanel
{
  private JTextField m_HostField;
  private JTextField m_AdapterField;
  private JTextField m_NodeNameField;
  private JTextField m_PortNameField;
  private JTextField m_MACField;
  private JTextField m_IDField;

  private JTextField m_PortField;
  /**
   * Its text comes from the virtual flag at build time and is replaced by setPort; it stays null
   * when the panel has no port components.
   */
  private JLabel m_PortLabel = null;

  private boolean m_bPort;
  private boolean m_bVirtual;
  private boolean m_bFCoE;
  private boolean m_isSCSI = false;
  /**
   * Compared with 2 in jbInit: above 2, every label and field switches to a 10-point SansSerif
   * font. Constructors without a count keep the default of 1 and so keep the default font.
   */
  private int m_count = 1;

  /**
   * Delegates with bFCoE false, and m_count stays at its default of 1.
   */
  public AdapterInfoTopPanel(boolean isSCSI, boolean bPort, boolean bVirtual)
  {
    this(isSCSI, bPort, bVirtual, false);
  }

  public AdapterInfoTopPanel(boolean isSCSI, boolean bPort, boolean bVirtual, int count)
  {
    this(isSCSI, bPort, bVirtual, false, count);
  }

  /**
   * The flags must be assigned before jbInit, since it reads them to choose the components. An
   * exception from jbInit is only printed, leaving the panel with whatever components had been
   * added by then.
   */
  public AdapterInfoTopPanel(boolean isSCSI, boolean bPort, boolean bVirtual, boolean bFCoE)
  {
    Trace.traceAt(Trace.LEVEL_MEM, "in AdapterInfoTopPanel");

    m_bPort = bPort;
    m_bVirtual = bVirtual;
    m_isSCSI = isSCSI;
    m_bFCoE = bFCoE;
    
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public AdapterInfoTopPanel(boolean isSCSI, boolean bPort, boolean bVirtual, boolean bFCoE, int count)
  {
    Trace.traceAt(Trace.LEVEL_MEM, "in AdapterInfoTopPanel");

    m_bPort = bPort;
    m_bVirtual = bVirtual;
    m_bFCoE = bFCoE;
    m_isSCSI = isSCSI;
    m_count = count;

    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
  }

  /**
   * In the non-SCSI layout, row 0 holds host (plus node name with a port) and row 1 holds adapter
   * (plus port name). Row 2 holds the port, and the port ID sits in columns 2–3 of row 2, or of
   * row 3 when FCoE places the MAC there. The SCSI layout uses only host, adapter and port.
   */
  private void jbInit() throws Exception
  {
    setLayout(new GridBagLayout());

    m_HostField = new JTextField(20);
    m_AdapterField = new JTextField(15);
    m_NodeNameField = new JTextField(20);

    JLabel portNameLabel = null;
    JLabel macLabel = null;
    JLabel idLabel = null;

    // These components are created only here, so they remain null without a port; every later use
    // is inside an m_bPort check.
    if(m_bPort)
    {
      m_PortNameField = new JTextField(20);
      m_MACField = new JTextField(16);
      m_IDField = new JTextField(8);

      m_PortField = new JTextField(10);

      m_PortNameField.setEditable(false);
      m_MACField.setEditable(false);
      m_PortField.setEditable(false);
      m_IDField.setEditable(false);

      m_PortNameField.setBorder(null);
      m_MACField.setBorder(null);
      m_IDField.setBorder(null);
      m_PortField.setBorder(null);

      portNameLabel = new JLabel(HBAConstants.getString("Port_Name"));
      macLabel = new JLabel(HBAConstants.getString("MAC_Address"));
      idLabel = new JLabel(HBAConstants.getString("port_id"));

      String s_PortString = null;
      if (m_bVirtual) {
          s_PortString = HBAConstants.getString("VirtualPort");
      } else {
          s_PortString = HBAConstants.getString("HBA_Port");
      }
      m_PortLabel = new JLabel(s_PortString);
    }

    m_HostField.setEditable(false);
    m_AdapterField.setEditable(false);
    m_NodeNameField.setEditable(false);

    m_HostField.setBorder(null);
    m_AdapterField.setBorder(null);
    m_NodeNameField.setBorder(null);

    JLabel hostLabel     = new JLabel(HBAConstants.getString("Host"));
    JLabel adapterLabel  = new JLabel(HBAConstants.getString("Adapter"));
    JLabel nodeNameLabel = new JLabel(HBAConstants.getString("Node_Name"));

    GridBagConstraints gbc = new GridBagConstraints();

    // For example, a count of 3 shrinks every label to bold 10-point and every field to plain
    // 10-point, while a count of 2 leaves the look-and-feel defaults.
    if(m_count > 2)
    {
      hostLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 10));
      m_HostField.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.PLAIN, 10));
      adapterLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 10));
      m_AdapterField.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.PLAIN, 10));
      nodeNameLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 10));
      m_NodeNameField.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.PLAIN, 10));

      // port components only exist when a port is shown
      if(m_bPort)
      {
        portNameLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 10));
        m_PortNameField.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.PLAIN, 10));
        macLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 10));
        m_MACField.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.PLAIN, 10));
        m_PortLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 10));
        m_PortField.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.PLAIN, 10));
        idLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 10));
        m_IDField.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.PLAIN, 10));
      }
    }

    // One constraints object is reused for every add, so gridx and gridy are advanced or reset
    // before each call; anchor WEST left-aligns each cell.
    gbc.insets = new Insets(2, 5, 2, 5);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = gbc.WEST;
    add(hostLabel, gbc);
    gbc.gridx++;
    add(m_HostField, gbc);

    if(m_isSCSI)
    {
      gbc.gridx++;
      add(adapterLabel, gbc);
      gbc.gridx++;
      add(m_AdapterField, gbc);
      gbc.gridx = 0;
      gbc.gridy++;
      add(adapterLabel, gbc);
      gbc.gridx++;
      add(m_AdapterField, gbc);
      gbc.gridx = 0;
      gbc.gridy++;
      if(m_bPort)
      {
        add(m_PortLabel, gbc);
        gbc.gridx++;
        add(m_PortField, gbc);
        
        // In the SCSI layout the port name and MAC components are never added to the grid; their
        // visibility is switched off as well.
        portNameLabel.setVisible(false);
        m_PortNameField.setVisible(false);
        macLabel.setVisible(false);
        m_MACField.setVisible(false);
      }
      // The node name is not placed in the SCSI layout, so setNodeName still updates a field that
      // is not shown here.
      nodeNameLabel.setVisible(false);
      m_NodeNameField.setVisible(false);
    }
    else
    {
      // Without a port, the node name label and field are never added, so row 0 holds only the
      // host.
      if(m_bPort)
      {
        gbc.gridx++;
        add(nodeNameLabel, gbc);
        gbc.gridx++;
        add(m_NodeNameField, gbc);
      }
      gbc.gridx = 0;
      gbc.gridy = 1;
      add(adapterLabel, gbc);
      gbc.gridx++;
      add(m_AdapterField, gbc);
      if(m_bPort)
      {
        gbc.gridx++;
        add(portNameLabel, gbc);
        gbc.gridx++;
        add(m_PortNameField, gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        add(m_PortLabel, gbc);
        gbc.gridx++;
        add(m_PortField, gbc);
        gbc.gridy = 2;
        // With FCoE the MAC takes columns 2–3 of row 2, and gridy moves to 3, so the port ID drops
        // to columns 2–3 of the next row. Without FCoE the ID sits in those columns beside the
        // port on row 2.
        if (m_bFCoE) {
          gbc.gridx++;
          add(macLabel, gbc);
          gbc.gridx++;
          add(m_MACField, gbc);
          gbc.gridy = 3;
        } 
        gbc.gridx = 2;
        add(idLabel, gbc);
        gbc.gridx++;
        add(m_IDField, gbc);
      }
    }

    Trace.traceAt(Trace.LEVEL_MEM, "out AdapterInfoTopPanel created");
  }

  /**
   * Drops the text field references before the superclass finalizer runs, with trace output on
   * entry and exit.
   */
  protected void finalize() throws Throwable
  {
    Trace.traceAt(Trace.LEVEL_MEM, "in AdapterInfoTopPanel.finalize()");

    m_HostField = null;
    m_AdapterField = null;
    m_NodeNameField = null;
    m_PortNameField = null;
    m_MACField = null;
    m_IDField = null;

    super.finalize();

    Trace.traceAt(Trace.LEVEL_MEM, "out AdapterInfoTopPanel.finalize()");
  }

  public void setHostName(String hostName)
  {
    m_HostField.setText(hostName);
  }

  public void setAdapterName(String adapterName)
  {
    m_AdapterField.setText(adapterName);
  }

  /**
   * The label text follows the virtual flag passed here. This has no effect when the
   * panel was built without port components.
   */
  public void setPort(String port, boolean bVirtual)
  {
    // Without port components the label and field do not exist, so the call does nothing.
    if(m_bPort)
    {
      String s_PortString = null;
      if (bVirtual) {
          s_PortString = HBAConstants.getString("VirtualPort");
      } else {
          s_PortString = HBAConstants.getString("HBA_Port");
      }
      m_PortLabel.setText(s_PortString);

      m_PortField.setText(port); 
    }
  }

  /**
   * Only the port value field is recoloured; its label keeps its colour.
   */
  public void setPortColor(Color color)
  {
    if(m_bPort)
    {
      m_PortField.setForeground(color);
    }
  }

  /**
   * Not guarded by m_bPort because the node name field is always created, even in layouts where it
   * is hidden or never added.
   */
  public void setNodeName(String nodeName)
  {
    m_NodeNameField.setText(nodeName);
  }

  public void setNodeNameColor(Color color)
  {
    m_NodeNameField.setForeground(color);
  }

  /**
   * Like the other port setters, this silently ignores the value when the panel was built without
   * port components.
   */
  public void setPortName(String portName)
  {
    if(m_bPort)
    {
      m_PortNameField.setText(portName);
    }
  }

  public void setPortNameColor(Color color)
  {
    if(m_bPort)
    {
      m_PortNameField.setForeground(color);
    }
  }

  public void setMAC(String mac)
  {
    if(m_bPort)
    {
      m_MACField.setText(mac);
    }
  }

  public void setMACColor(Color color)
  {
    if(m_bPort)
    {
      m_MACField.setForeground(color);
    }
  }

  public void setPortID(String portID)
  {
    if(m_bPort)
    {
      m_IDField.setText(portID);
    }
    
  }

  public void setPortIDColor(Color color)
  {
    if(m_bPort)
    {
      m_IDField.setForeground(color);
    }
  }
}
