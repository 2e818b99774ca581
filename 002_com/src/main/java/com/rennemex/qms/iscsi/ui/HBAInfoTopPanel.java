/*
 * Builds a read-only header panel that shows an adapter's host name, model, iSCSI name, MAC
 * address, port and serial number. The values sit in a three-row grid of label and value pairs.
 * Callers push text and colors into it through the setters, and toString reads the same six values
 * back as labelled lines.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class HBAInfoTopPanel extends JPanel
{
	/**
	 * The six value fields are made non-editable and borderless in the constructor, so they read
	 * as plain text that only the setters below can change.
	 */
	private JTextField m_HostField;
	private JTextField m_AdapterField;
	private JTextField m_iSCSINameField;
	private JTextField m_MACAddrField;
	private JTextField m_SNField;
	private JTextField m_PortField;

	public HBAInfoTopPanel ( )
	{
		Trace.traceAt (600, "in AdapterInfoTopPanel");

		setLayout( new GridBagLayout() );
		// Widths are in columns, which sets each field's preferred size and not a limit on the
		// text.
		m_HostField		= new JTextField(10);
		m_AdapterField	= new JTextField(10);
		m_iSCSINameField	= new JTextField(30);
		
		
		JLabel MACAddrLabel = null;
		JLabel snLabel = null;
		JLabel portLabel = null;

		m_MACAddrField		= new JTextField(20);
		m_SNField			= new JTextField(18);
		m_PortField			= new JTextField(10);


		// Turning off editing and borders makes the value fields look like static labels while
		// keeping their text selectable.
		m_MACAddrField.setEditable(false);
		m_PortField.setEditable(false);
		m_SNField.setEditable(false);
		m_MACAddrField.setBorder(null);
		m_SNField.setBorder(null);
		m_PortField.setBorder(null);
		// The label captions come from external string keys; toString looks up the same keys
		// again, so the two must stay in step.
		MACAddrLabel = new JLabel(iSCSIConstants.getExtString("iscsi.wizard.header.macaddr.label"));
		snLabel = new JLabel(iSCSIConstants.getExtString("iscsi.wizard.header.sn.label"));		
		portLabel = new JLabel(iSCSIConstants.getExtString("iscsi.wizard.header.port.label"));


		m_HostField.setEditable(false);
		m_AdapterField.setEditable(false);
		m_iSCSINameField.setEditable(false);
		m_HostField.setBorder(null);
		m_AdapterField.setBorder(null);
		m_iSCSINameField.setBorder(null);

		JLabel hostLabel = new JLabel(iSCSIConstants.getExtString("iscsi.wizard.header.host.label"));
		JLabel adapterLabel = new JLabel(iSCSIConstants.getExtString("iscsi.wizard.header.hbamodel.label"));
		JLabel iSCSINameLabel = new JLabel(iSCSIConstants.getExtString("iscsi.wizard.header.iscsiname.label"));


		// One constraints object is reused for every add, because GridBagLayout stores a copy at
		// each add, so moving gridx afterwards does not disturb cells already placed.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets( 2, 5, 2, 5 );
		gbc.gridx = 0;
		gbc.gridy = 0;

		// Row 0 holds host label, host field, iSCSI name label and iSCSI name field in columns 0
		// to 3, all anchored to the west edge of their cells.
		gbc.anchor = GridBagConstraints.WEST;
		add(hostLabel, gbc);
		gbc.gridx++;
		add(m_HostField, gbc);
		gbc.gridx++;
		add(iSCSINameLabel, gbc);
		gbc.gridx++;
		add(m_iSCSINameField, gbc);

		// Row 1 holds adapter model and MAC address; gridx is reset to 0 so each row starts in the
		// first column.
		gbc.gridx = 0;
		gbc.gridy = 1;
		add(adapterLabel, gbc);
		gbc.gridx++;
		add(m_AdapterField, gbc);
		gbc.gridx++;
		add(MACAddrLabel, gbc);
		gbc.gridx++;
		add(m_MACAddrField, gbc);

		// Row 2 holds port and serial number.
		gbc.gridx = 0;
		gbc.gridy = 2;
		add(portLabel, gbc);
		gbc.gridx++;
		add(m_PortField, gbc);
		gbc.gridx++;
		add(snLabel, gbc);
		gbc.gridx++;
		add(m_SNField, gbc);



		Trace.traceAt (600, "out AdapterInfoTopPanel created");
	}

	/**
	 * Runs when the garbage collector reclaims the panel; it drops the field references before
	 * passing on to the JPanel finalizer.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "in AdapterInfoTopPanel.finalize()");
		m_HostField = null;
		m_AdapterField = null;
		m_iSCSINameField = null;
		m_MACAddrField = null;
		m_SNField = null;
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out AdapterInfoTopPanel.finalize()");
	}

	public void setHostName ( String hostName )
	{
		m_HostField.setText ( hostName );
	}

	public void setAdapterName ( String adapterName )
	{
		m_AdapterField.setText ( adapterName );
	}

	public void setPort ( String port )
	{
		m_PortField.setText ( port );
	}

	/**
	 * The color setters change only the foreground, so the text and its color can be set
	 * independently.
	 */
	public void setPortColor ( Color color )
	{
		m_PortField.setForeground ( color );
	}

	public void setiSCSIName ( String iSCSIName )
	{
		m_iSCSINameField.setText ( iSCSIName );
	}

	public void setiSCSINameColor ( Color color )
	{
		m_iSCSINameField.setForeground ( color );
	}

	public void setMACAddr ( String MACAddr )
	{
		m_MACAddrField.setText ( MACAddr );
	}

	public void setMACAddrColor ( Color color )
	{
		m_MACAddrField.setForeground ( color );
	}

	public void setSerialNumber ( String portSN )
	{
		m_SNField.setText ( portSN );
	}

	/**
	 * This overload takes a Color and changes only the serial number field's foreground, not its
	 * text.
	 */
	public void setSerialNumber ( Color color )
	{
		m_SNField.setForeground ( color );
	}

	/**
	 * Return the strings within this panel in a string buffer
	 * @return	String buffer containing the strings within this panel
	 */
	public String toString ( )
	{
		// The caption strings are fetched again here because the JLabels exist only as locals in
		// the constructor.
		String MACAddrLabel = iSCSIConstants.getExtString("iscsi.wizard.header.macaddr.label");
		String snLabel = iSCSIConstants.getExtString("iscsi.wizard.header.sn.label");
		String portLabel = iSCSIConstants.getExtString("iscsi.wizard.header.port.label");
		String hostLabel = iSCSIConstants.getExtString("iscsi.wizard.header.host.label");
		String adapterLabel = iSCSIConstants.getExtString("iscsi.wizard.header.hbamodel.label");
		String iSCSINameLabel = iSCSIConstants.getExtString("iscsi.wizard.header.iscsiname.label");

		// The output order (host, adapter, port, serial, MAC, iSCSI name) differs from the grid
		// order; each entry is caption, one space, field text, newline, so caption C with text t
		// yields "C t\n".
		String	returnVal = new StringBuffer().append( hostLabel ).append(" ")
				.append( m_HostField.getText() ).append("\n")
				.append( adapterLabel ).append(" ")
				.append( m_AdapterField.getText() ).append("\n")
				.append( portLabel ).append(" ")
				.append( m_PortField.getText() ).append("\n")
				.append( snLabel ).append(" ")
				.append( m_SNField.getText() ).append("\n")
				.append( MACAddrLabel ).append(" ")
				.append( m_MACAddrField.getText() ).append("\n")
				.append( iSCSINameLabel ).append(" ")
				.append( m_iSCSINameField.getText() ).append("\n")
				.toString();

		return returnVal;
	}
}
