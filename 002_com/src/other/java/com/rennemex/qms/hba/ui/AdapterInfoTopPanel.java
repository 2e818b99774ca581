/*
 * Builds a read-only Swing panel of label and field pairs that identify a host, an adapter, a node
 * and, optionally, a port, then lets callers fill in and colour those fields. Both constructors
 * store their flags and call jbInit. jbInit creates the widgets, picks fonts from the count and
 * lays everything out on a GridBagLayout whose arrangement depends on the SCSI, port and FCoE
 * flags. Port widgets exist only when the port flag was true, so each port setter checks that flag
 * before touching them.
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

/** Top panel showing host, adapter, node and port identification of an Adapter
 */
public class AdapterInfoTopPanel extends JPanel
{
    /**
     * jbInit always creates the host, adapter and node fields; the port name, MAC, ID and port
     * fields and m_PortLabel stay null unless m_bPort is true.
     */
    private JTextField m_HostField;
    private JTextField m_AdapterField;
    private JTextField m_NodeNameField;
    private JTextField m_PortNameField;
    private JTextField m_MACField;
    private JTextField m_IDField;
    private JTextField m_PortField;
    private JLabel m_PortLabel = null;

    /**
     * These flags are fixed at construction and decide which widgets jbInit creates and where it
     * places them; later setters rely on m_bPort to avoid null fields.
     */
    private boolean m_bPort;
    private boolean m_bVirtual;
    private boolean m_bFCoE;
    private boolean m_isSCSI = false;
    /**
     * Size hint where any value above 2 switches every label and field to 10-point fonts; the
     * default of 1 keeps the standard fonts.
     */
    private int m_count=1;

    /** Constructor
     *
     */
    public AdapterInfoTopPanel(boolean isSCSI,boolean bPort, boolean bVirtual ,boolean bFCoE)
    {
        // The flags must be stored before jbInit runs because it reads them; any exception from
        // jbInit is printed and swallowed, so the panel may be left partly built.
        super();
        Trace.traceAt(600, "in AdapterInfoTopPanel");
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

    /**
     * Same as the other constructor but also takes the count: for example, count 3 gives the
     * smaller 10-point fonts, while count 2 does not.
     */
    public AdapterInfoTopPanel(boolean isSCSI,boolean bPort, boolean bVirtual,boolean bFCoE ,int count)
    {
        super();
        Trace.traceAt(600, "in AdapterInfoTopPanel");
        m_bPort = bPort;
        m_bVirtual = bVirtual;
        m_bFCoE = bFCoE;
        m_isSCSI = isSCSI;
        m_count=count;

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception
    {
        setLayout(new GridBagLayout());
        m_HostField = new JTextField(20);
        m_AdapterField = new JTextField(15);
        m_NodeNameField = new JTextField(20);
        JLabel portNameLabel =null;
        JLabel macLabel = null;
        JLabel idLabel = null;
        // The port label text follows the constructor's virtual flag here, until setPort replaces
        // it.
        if(m_bPort == true)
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
            String portString = null;
            if(m_bVirtual)
            {
                portString = HBAConstants.getString("VirtualPort");
            }
            else
            {
                portString = HBAConstants.getString("HBA_Port");
            }
            m_PortLabel = new JLabel(portString);
        }
        // Non-editable, borderless fields make the values read like plain text next to their
        // labels.
        m_HostField.setEditable(false);
        m_AdapterField.setEditable(false);
        m_NodeNameField.setEditable(false);
        m_HostField.setBorder(null);
        m_AdapterField.setBorder(null);
        m_NodeNameField.setBorder(null);
        JLabel hostLabel = new JLabel(HBAConstants.getString("Host"));
        JLabel adapterLabel = new JLabel(HBAConstants.getString("Adapter"));
        JLabel nodeNameLabel = new JLabel(HBAConstants.getString("Node_Name"));
        GridBagConstraints gbc= new GridBagConstraints();
        // Labels use bold and values use plain text at 10 points, so a count above 2 gives a
        // denser panel.
        if(m_count >2){
            hostLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.BOLD,10));
            m_HostField.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.PLAIN,10));

            adapterLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.BOLD,10));
            m_AdapterField.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.PLAIN,10));

            nodeNameLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.BOLD,10));
            m_NodeNameField.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.PLAIN,10));

            // port widgets exist only when a port is shown
            if(m_bPort == true){
                portNameLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.BOLD,10));
                m_PortNameField.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.PLAIN,10));

                macLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.BOLD,10));
                m_MACField.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.PLAIN,10));

                m_PortLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.BOLD,10));
                m_PortField.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.PLAIN,10));

                idLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.BOLD,10));
                m_IDField.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.PLAIN,10));
            }



        }
        // The insets and west anchor are set once and reused by every add below; only gridx and
        // gridy change between placements.
        gbc.insets = new Insets(2,5,2,5);

        gbc.gridx=0;
        gbc.gridy=0;
        gbc.anchor=GridBagConstraints.WEST;
        add(hostLabel,gbc);
        gbc.gridx++;
        add(m_HostField,gbc);

        // In SCSI layout the host pair is on row 0 and the adapter pair on row 1; with a port,
        // only the port label and field go on row 2, node name, port name and MAC are hidden, and
        // the port ID is never added.
        if (m_isSCSI)
        {
            gbc.gridx++;
            add(adapterLabel,gbc);
            gbc.gridx++;
            add(m_AdapterField,gbc);

            // Adding a component that already belongs to this panel moves it, so the adapter pair
            // is finally shown at columns 0 and 1 of row 1.
            gbc.gridx =0;
            gbc.gridy++;
            add(adapterLabel,gbc);
            gbc.gridx++;
            add(m_AdapterField,gbc);
            gbc.gridx=0;
            gbc.gridy++;

            if(m_bPort == true)
            {
                add(m_PortLabel,gbc);
                gbc.gridx++;
                add(m_PortField,gbc);

                portNameLabel.setVisible(false);
                m_PortNameField.setVisible(false);
                macLabel.setVisible(false);
                m_MACField.setVisible(false);

            }

            nodeNameLabel.setVisible(false);
            m_NodeNameField.setVisible(false);
        }
        else
        {
            // The non-SCSI layout is a four-column grid: row 0 holds host and, with a port, node
            // name; row 1 holds adapter and port name; row 2 holds the port pair and further port
            // details.
            if(m_bPort == true){
            gbc.gridx++;
            add(nodeNameLabel,gbc);
            gbc.gridx++;
            add(m_NodeNameField,gbc);
        }
            gbc.gridx=0;
            gbc.gridy=1;
            add(adapterLabel,gbc);
            gbc.gridx++;
            add(m_AdapterField,gbc);

            if(m_bPort == true)
            {
                gbc.gridx++;
                add(portNameLabel,gbc);
                gbc.gridx++;
                add(m_PortNameField,gbc);
                gbc.gridx=0;
                gbc.gridy=2;
                add(m_PortLabel,gbc);
                gbc.gridx++;
                add(m_PortField,gbc);
                gbc.gridy = 2;
                // With FCoE, the MAC pair takes columns 2 and 3 of row 2, so gridy becomes 3 and
                // the port ID moves down to row 3; without FCoE, the ID sits on row 2.
                if(m_bFCoE){
                    gbc.gridx++;
                    add(macLabel,gbc);
                    gbc.gridx++;
                    add(m_MACField,gbc);
                    gbc.gridy = 3;
                }
                // Resetting gridx to 2 lines the ID pair up under the node and port-name columns,
                // whichever row it lands on.
                gbc.gridx = 2;
                add(idLabel,gbc);
                gbc.gridx++;
                add(m_IDField,gbc);
            }
        }
        Trace.traceAt(600, "out AdapterInfoTopPanel created");
    }

    protected void finalize()
        throws Throwable
    {
        // The garbage collector runs this at most once; it drops the widget references and traces
        // entry and exit around the superclass finalizer.
        Trace.traceAt(600, "in AdapterInfoTopPanel.finalize()");
        m_HostField = null;
        m_AdapterField = null;
        m_NodeNameField = null;
        m_PortNameField = null;
        m_MACField = null;
        m_IDField = null;
        m_PortField = null;
        m_PortLabel = null;
        super.finalize();
        Trace.traceAt(600, "out AdapterInfoTopPanel.finalize()");
    }

    /** Set the Host name field
     *  @param hostName
     */
    public void setHostName(String hostName)
    {
        m_HostField.setText(hostName);
    }

    /** Set the Adapter name field
     *  @param adapterName
     */
    public void setAdapterName(String adapterName)
    {
        m_AdapterField.setText(adapterName);
    }

    /**
     * The label text comes from the virtual flag passed here.
     */
    public void setPort(String port, boolean bVirtual)
    {
        // Without a port, the label and field are null, so the call is ignored; with one, the
        // bVirtual argument picks the label text.
        if(m_bPort == true)
        {
            String portString = null;
            if(bVirtual)
            {
                portString = HBAConstants.getString("VirtualPort");
            }
            else
            {
                portString = HBAConstants.getString("HBA_Port");
            }
            m_PortLabel.setText(portString);
            m_PortField.setText(port);
        }
    }

    public void setPortColor(Color color)
    {
        // All port colour and text setters share this guard, because the port widgets are null
        // when no port was requested.
        if(m_bPort == true)
        {
            m_PortField.setForeground(color);
        }
    }

    public void setNodeName(String nodeName)
    {
        // This setter has no guard because the node field is always created; in SCSI mode it is
        // hidden, and without a port it is never added, so the text is then not displayed.
        m_NodeNameField.setText(nodeName);
    }

    public void setNodeNameColor(Color color)
    {
        m_NodeNameField.setForeground(color);
    }

    public void setPortName(String portName)
    {
        if(m_bPort == true)
        {
            // In SCSI layout the port-name field is hidden, so the text is stored but not shown.
            m_PortNameField.setText(portName);
        }
    }

    public void setPortNameColor(Color color)
    {
        if(m_bPort == true)
        {
            m_PortNameField.setForeground(color);
        }
    }

    public void setMAC(String mac)
    {
        if(m_bPort == true)
        {
	    // The MAC field is added only for non-SCSI FCoE ports; otherwise the text is held but
	    // never displayed.
	    m_MACField.setText(mac);
        }
    }

    public void setMACColor(Color color)
    {
        if(m_bPort == true)
        {
            m_MACField.setForeground(color);
        }
    }

    public void setPortID(String portID)
    {
        if(m_bPort == true)
        {
            // The ID field is added only in the non-SCSI layout, so in SCSI mode this value is not
            // visible.
            m_IDField.setText(portID);
        }
    }

    public void setPortIDColor(Color color)
    {
        if(m_bPort == true)
        {
            m_IDField.setForeground(color);
        }
    }
}
