package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Utility panel for Adapter Information.  A panel containing Host and 
 * Adapter names and a Node Name and if ( bPort = true ) a Port Name, 
 * a Port and a Port ID.  Public interface has functions to access the
 * subpanels elements.
 */

public class AdapterInfoTopPanel extends JPanel
{
    private JTextField	m_HostField;
    private JTextField	m_AdapterField;
    private JTextField	m_NodeNameField;
    private JTextField	m_PortNameField;
    private JTextField	m_IDField;
    private JTextField	m_PortField;

    private boolean	m_bPort;

    /**
     * 
     * Constructor for AdapterInfoTopPanel.
     * @param isSCSI			bool
     * @param bPort	   	bool - flag indicating whether port fields are shown
     */
    public AdapterInfoTopPanel(boolean isSCSI, boolean bPort) 
    {
		Trace.traceAt(600, "in AdapterInfoTopPanel");

        m_bPort = bPort;
        this.setLayout(new GridBagLayout());
        m_HostField = new JTextField(10);
        m_AdapterField = new JTextField(15);
        m_NodeNameField = new JTextField(20);
        JLabel portNameLabel = null;
        JLabel idLabel = null;
        JLabel portLabel = null;
        // The port fields and labels exist only when bPort is true. Otherwise they stay null,
        // which is why every port setter checks m_bPort first.
        if (bPort)
        {
            m_PortNameField = new JTextField(20);
            m_IDField = new JTextField(8);
            m_PortField = new JTextField(10);

            // Read-only and borderless, so each value reads like a label, but its text can still
            // be selected.
            m_PortNameField.setEditable(false);
            m_PortField.setEditable(false);
            m_IDField.setEditable(false);

            m_PortNameField.setBorder(null);
            m_IDField.setBorder(null);
            m_PortField.setBorder(null);

            portNameLabel = new JLabel(HBAConstants.getString("Port_Name"));
            idLabel = new JLabel(HBAConstants.getString("port_id"));
            portLabel = new JLabel(HBAConstants.getString("Port"));
        }

        m_HostField.setEditable(false);
        m_AdapterField.setEditable(false);
        m_NodeNameField.setEditable(false);

        m_HostField.setBorder(null);
        m_AdapterField.setBorder(null);
        m_NodeNameField.setBorder(null);

        JLabel hostLabel = new JLabel(HBAConstants.getString("Host"));
        JLabel adapterLabel = new JLabel(HBAConstants.getString("Adapter"));
        JLabel nodeNameLabel = new JLabel(HBAConstants.getString("Node_Name"));
 
        GridBagConstraints gbc = new GridBagConstraints();
        // 2 px above and below each cell and 5 px on each side. The one constraints object is
        // reused for every add, because GridBagLayout keeps its own copy on each add.
        gbc.insets = new Insets(2,5,2,5);

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;

        // Horizontal placement (top) -
        // Host - Host_field
        this.add(hostLabel, gbc);  
        gbc.gridx++;
        this.add(m_HostField, gbc);
        if (isSCSI) 
        {
            gbc.gridx++;
            this.add(adapterLabel, gbc);  
            gbc.gridx++;
            this.add(m_AdapterField, gbc);

          // Vertical placement (bottom) - adapter -> port
          gbc.gridx = 0;
          gbc.gridy++;
          this.add(adapterLabel, gbc);  
          gbc.gridx++;
          this.add(m_AdapterField, gbc);

          gbc.gridx = 0;
          gbc.gridy++;

            if (m_bPort)
            {
                this.add(portLabel, gbc);
                gbc.gridx++;
                this.add(m_PortField, gbc);
                // The port name is not shown in the SCSI layout, only the port on row 2.
                portNameLabel.setVisible(false);
                m_PortNameField.setVisible(false);
            }
            // The node name always exists but is hidden for SCSI, so setNodeName text is kept but
            // not shown.
            nodeNameLabel.setVisible(false);
            m_NodeNameField.setVisible(false);
        }

        else 
        { 
			// Without port fields, the node-name pair is never added to the panel, so text set on
			// it is never shown.
			if ( m_bPort)
			{
				// Horizontal placement (top) -
				// host - host_field - node_name - node_name_field 
				gbc.gridx++;
				this.add(nodeNameLabel, gbc);  
				gbc.gridx++;
				this.add(m_NodeNameField, gbc);
			}
	
			// Vertical placement (bottom) -
			// Adapter -> port_name -> port -> port_id
			gbc.gridx = 0;
			// Rows here are absolute (1 and 2), unlike the incremented rows in the SCSI branch.
			gbc.gridy = 1;
	        this.add(adapterLabel, gbc);
	        gbc.gridx++;
	        this.add(m_AdapterField, gbc);

            if (m_bPort)
            {
                gbc.gridx++;
                this.add(portNameLabel, gbc);  
                gbc.gridx++;
                this.add(m_PortNameField, gbc);

                gbc.gridx = 0;
                gbc.gridy = 2;
                this.add(portLabel, gbc);
                gbc.gridx++;
                this.add(m_PortField, gbc);
                gbc.gridx++;
                this.add(idLabel, gbc);
                gbc.gridx++;
                this.add(m_IDField, gbc);
            }
        }

		Trace.traceAt(600, "out AdapterInfoTopPanel created");
	}
	

    // Method for garbage collection utility.
	protected void finalize() throws Throwable 
	{
		Trace.traceAt(600, "in AdapterInfoTopPanel.finalize()");
		m_HostField = null;
		m_AdapterField = null;
		m_NodeNameField = null;
		m_PortNameField = null;
		m_IDField = null;
		super.finalize();
		Trace.traceAt(600, "out AdapterInfoTopPanel.finalize()");
	}


    /**
     * Sets m_HostField content to hostName
     * @param 	hostName	String
     */
    public void setHostName(String hostName)
    {
        m_HostField.setText(hostName);
    }


    /**
     * Sets m_AdapterField content to adapterName
     * @param 	adapterName	String
     */
    public void setAdapterName(String adapterName)
    {
        m_AdapterField.setText(adapterName);
    }


    /**
     * Sets m_PortField content to port
     * @param 	port	String
     */
    public void setPort(String port)
    {
        // With bPort false the call is ignored, because m_PortField was never created.
        if ( m_bPort)
            m_PortField.setText(port);
    }


    /**
     * Sets m_PortField font color
     * @param 	color	Color object
     */
    public void setPortColor(Color color)
    {
        if ( m_bPort)
            m_PortField.setForeground(color);
    }



    /**
     * Sets m_NodeNameField to nodeName
     * @param 	nodeName	String
     */
    public void setNodeName(String nodeName)
    {
        // No guard is needed, since the node-name field is created whatever the flags.
        m_NodeNameField.setText(nodeName);
    }


    /**
     * Sets m_NodeNameField font color
     * @param 	color	Color object
     */
    public void setNodeNameColor(Color color)
    {
        m_NodeNameField.setForeground(color);
    }



    /**
     * Sets m_PortNameField content to portName
     * @param 	portName	String
     */
    public void setPortName(String portName)
    {
        if ( m_bPort)
            m_PortNameField.setText(portName);
    }


    /**
     * Sets m_PortNameField font color
     * @param 	color	Color object
     */
    public void setPortNameColor(Color color)
    {
        if ( m_bPort)
            m_PortNameField.setForeground(color);
    }



    /**
     * Sets m_IDField content to portID
     * @param 	portID	String
     */
    public void setPortID(String portID)
    {
        if ( m_bPort)
            m_IDField.setText(portID);
    }


    /**
     * Sets m_IDField font color
     * @param 	color	Color object
     */
    public void setPortIDColor(Color color)
    {
        if ( m_bPort)
            m_IDField.setForeground(color);
    }
}
