/*
 * Builds a read-only Swing panel of label and field pairs for host, adapter and node name, and
 * optionally port, port name and port ID, then lets callers fill in text and colours. The
 * constructor flags decide the layout: bPort decides whether the port components exist at all,
 * isSCSI picks a layout without node name or port name, and otherwise a three-row FC grid is used.
 * A count above 2 switches every label and field to 10-point fonts. Setters for port components
 * check m_bPort because those fields stay null when it is false.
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

/**
 * Panel showing host, adapter and port information
 *
 */
public class AdapterInfoTopPanel extends JPanel {
	/* private data members
	 *
	 */
	private JTextField m_HostField;
	private JTextField m_AdapterField;
	private JTextField m_NodeNameField;
	private JTextField m_PortNameField;
	private JTextField m_IDField;
	private JTextField m_PortField;
	/**
	 * Null unless m_bPort; its text starts from m_bVirtual and is replaced on each setPort call.
	 */
	private JLabel m_PortLabel = null;
	private boolean m_bPort;
	private boolean m_bVirtual;
	private boolean m_isSCSI = false;
	/**
	 * Only used to pick fonts: above 2 gives 10-point fonts, while the default of 1 keeps the
	 * standard look-and-feel fonts.
	 */
	private int m_count = 1;
	/* constructor
	 *
	 * initialize data members
	 */
	public AdapterInfoTopPanel(boolean isSCSI, boolean bPort, boolean bVirtual) {
		super();
		Trace.traceAt( 600, "in AdapterInfoTopPanel" );
		m_bPort = bPort;
		m_bVirtual = bVirtual;
		m_isSCSI = isSCSI;
		try {
			// A layout failure is printed and swallowed, so the caller still receives a panel,
			// possibly only partly built.
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	public AdapterInfoTopPanel(boolean isSCSI, boolean bPort, boolean bVirtual,int count) {
		super();
		Trace.traceAt( 600, "in AdapterInfoTopPanel" );
		m_bPort = bPort;
		m_bVirtual = bVirtual;
		m_isSCSI = isSCSI;
		// With count 3, labels become bold 10-point and fields plain 10-point; with count 2 or
		// less, fonts are left unchanged.
		m_count = count;
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/* jbInit
	 *
	 * setup UI of panel
	 */
	private void jbInit() throws Exception 
	{
		setLayout(new GridBagLayout());
		JLabel portNameLabel = null;
		JLabel idLabel = null;
		m_HostField		 = new JTextField(20);
		m_AdapterField	 = new JTextField(15);
		m_NodeNameField	 = new JTextField(20);
		// Port components are created only here, so every later use of them sits behind the same
		// m_bPort test to avoid a null dereference.
		if(m_bPort) {
			m_PortNameField = new JTextField(20);
			m_IDField		  = new JTextField(8);
			m_PortField		  = new JTextField(10);
			m_PortNameField.setEditable(false);
			m_PortField.setEditable(false);
			m_IDField.setEditable(false);
			m_PortNameField.setBorder(null);
			m_IDField.setBorder(null);
			m_PortField.setBorder(null);
			portNameLabel = new JLabel(HBAConstants.getString("Port_Name"));
			idLabel  = new JLabel(HBAConstants.getString("port_id"));
			String portString = null;
			if(m_bVirtual) {
				portString = HBAConstants.getString("VirtualPort");
			}
			else {
				portString = HBAConstants.getString("HBA_Port");
			}
			m_PortLabel = new JLabel(portString);
		}
		m_HostField.setEditable(false);
		m_AdapterField.setEditable(false);
		m_NodeNameField.setEditable(false);

		m_HostField.setBorder(null);
		m_AdapterField.setBorder(null);
		m_NodeNameField.setBorder(null);

		JLabel hostLabel	    = new JLabel(HBAConstants.getString("Host"));
		JLabel adapterLabel	    = new JLabel(HBAConstants.getString("Adapter"));
		JLabel nodeNameLabel = new JLabel(HBAConstants.getString("Node_Name"));

		GridBagConstraints gbc = new GridBagConstraints();
		// The port components are resized only inside the inner m_bPort test, because they are
		// null when there is no port.
		if(m_count>2) {
			hostLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.BOLD,10));
			m_HostField.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.PLAIN,10));
			adapterLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.BOLD,10));
			m_AdapterField.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.PLAIN,10));

			nodeNameLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.BOLD,10));
			m_NodeNameField.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.PLAIN,10));
			if(m_bPort) { 
			portNameLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.BOLD,10));
			m_PortNameField.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.PLAIN,10));
			m_PortLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.BOLD,10));
			m_PortField.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.PLAIN,10));		
			idLabel.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.BOLD,10));
			m_IDField.setFont(new Font(HBAConstants.getString("Font_SansSerif"),Font.PLAIN,10));
			}
		}
		// The grid is filled by hand: gridx is advanced after each label so that its field lands
		// in the next column, and it is reset to 0 for each new row.
		gbc.insets = new Insets(2, 5, 2, 5);
		gbc.gridx  = 0;
		gbc.gridy  = 0;
		gbc.anchor = GridBagConstraints.WEST;
		add(hostLabel, gbc);			gbc.gridx++;
		add(m_HostField, gbc);
		// The SCSI layout ends with the port on its own row, and hides the node name and port name
		// components.
		if(m_isSCSI) {
			gbc.gridx++;
			add(adapterLabel, gbc);		gbc.gridx++;
			add(m_AdapterField, gbc);		gbc.gridx = 0;

			gbc.gridy++;			
			add(adapterLabel, gbc);		gbc.gridx++;
			add(m_AdapterField, gbc);		gbc.gridx = 0;
			gbc.gridy++;
			if(m_bPort) {
				add(m_PortLabel,gbc);			gbc.gridx++;
				add(m_PortField,gbc);

				portNameLabel.setVisible(false);
				m_PortNameField.setVisible(false);
			}
			nodeNameLabel.setVisible(false);
			m_NodeNameField.setVisible(false);

		} else {
			// FC
			if(m_bPort) {
				gbc.gridx++;
				add(nodeNameLabel, gbc);			gbc.gridx++;
				add(m_NodeNameField, gbc);
			}
			gbc.gridx  = 0;
			gbc.gridy  = 1;
			add(adapterLabel, gbc);		gbc.gridx++;
			add(m_AdapterField, gbc);
			if(m_bPort) {
				gbc.gridx++;
				add(portNameLabel, gbc);			gbc.gridx++;
				add(m_PortNameField, gbc);

				gbc.gridx  = 0;
				gbc.gridy  = 2;
				add(m_PortLabel, gbc);			gbc.gridx++;
				add(m_PortField, gbc);			gbc.gridx++;

				add(idLabel, gbc);			gbc.gridx++;
				add(m_IDField, gbc);
			}
		}
		Trace.traceAt( 600, "out AdapterInfoTopPanel created" );
	}
	/* finalize
	 *
	 * set data members to null
	 */
	protected void finalize() throws Throwable {
		// Clears the field references before the superclass finalizer runs.
		Trace.traceAt( 600, "in AdapterInfoTopPanel.finalize()" );
		m_HostField			 = null;
		m_AdapterField		 = null;
		m_NodeNameField		 = null;
		m_PortNameField		 = null;
		m_IDField			 = null;
		super.finalize();
		Trace.traceAt( 600, "out AdapterInfoTopPanel.finalize()" );
	}
	public void setHostName(String hostName) {
		m_HostField.setText(hostName);
	}
	public void setAdapterName(String adapterName) {
		m_AdapterField.setText(adapterName);
	}
	/**
	 * The label text follows the virtual flag passed to this method.
	 */
	public void setPort(String port, boolean bVirtual) {
		// The label chosen at construction from m_bVirtual is overwritten here. Without port
		// components the whole call does nothing.
		if(m_bPort) {
			String portString = null;
			if(bVirtual) {
				portString = HBAConstants.getString("VirtualPort");
			}
			else {
				portString = HBAConstants.getString("HBA_Port");
			}
			m_PortLabel.setText(portString);
			m_PortField.setText(port);
		}
	}
	public void setPortColor(Color color) {
		if(m_bPort) {
			m_PortField.setForeground(color);
		}
	}
	public void setNodeName(String nodeName) {
		// Not guarded by m_bPort, since the node name field is always created; in the SCSI layout
		// the text goes into a hidden field.
		m_NodeNameField.setText(nodeName);
	}
	public void setNodeNameColor(Color color) {
		m_NodeNameField.setForeground(color);
	}
	public void setPortName(String portName) {
		// Does nothing on a panel built without port components, so callers need not check the
		// flag themselves.
		if(m_bPort) {
			m_PortNameField.setText(portName);
		}
	}
	public void setPortNameColor(Color color) {
		if(m_bPort) {
			m_PortNameField.setForeground(color);
		}
	}
	public void setPortID(String portID) {
		if(m_bPort) {
			m_IDField.setText(portID);
		}
	}
	public void setPortIDColor(Color color) {
		if(m_bPort) {
			m_IDField.setForeground(color);
		}
	}
}
