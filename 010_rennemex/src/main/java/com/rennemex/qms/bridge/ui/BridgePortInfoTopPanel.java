package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This a panel that shows basic information about a bridge port.
 *
 */
public class BridgePortInfoTopPanel extends JPanel{
	// These text fields hold the various data to be display
	private JTextField m_BridgeNameField, m_iSCSINameField, m_MACAddrField, m_PortField;



	/**
	 * Lays out three label and field rows in a two column grid: port, iSCSI name and MAC address.
	 */
	public BridgePortInfoTopPanel() {
		super();

		Trace.traceAt(Trace.LEVEL_MEM, "in BridgePortInfoTopPanel");

		setLayout(new GridBagLayout());

		// Create the info fields
		m_BridgeNameField = new JTextField(10); // Text entries for the adapter info
		m_iSCSINameField = new JTextField(40);
		JLabel MACAddrLabel = null, snLabel = null, portLabel = null; // Labels for above text entries
		m_MACAddrField = new JTextField(20);
		m_PortField = new JTextField(10);
		// The fields are read only and borderless so their values look like plain text next to the
		// labels.
		m_MACAddrField.setEditable(false);
		m_PortField.setEditable(false);

		//Make em look so they can't be edited.
		m_MACAddrField.setBorder(null);
		m_PortField.setBorder(null);

		MACAddrLabel = new JLabel(BridgeConstants.getString("iscsi.wizard.header.macaddr.label",
															"MAC Address: "));
		snLabel = new JLabel(BridgeConstants.getString("iscsi.wizard.header.sn.label",
													   "Serial Number"));
		portLabel = new JLabel(BridgeConstants.getString("iscsi.wizard.header.port.label",
													   "Port Number: "));
		// Set the text field settings
		m_BridgeNameField.setEditable(false);
		m_iSCSINameField.setEditable(false);

		m_BridgeNameField.setBorder(null);
		m_iSCSINameField.setBorder(null);

		// Create the labels
		JLabel BridgeLabel = new JLabel(BridgeConstants.getString("iscsi.wizard.header.bridge.label",
					"Bridge: "));

		JLabel adapterLabel = new JLabel(BridgeConstants.getString(
											"iscsi.wizard.header.hbamodel.label", "Model:"));

		JLabel iSCSINameLabel = new JLabel(BridgeConstants.getString(
											"iscsi.wizard.header.iscsiname.label",
											"iSCSI Name: "));

		// Each row puts its label at gridx 0 and its field at gridx 1, then gridy steps down one
		// row. All rows share the same insets and west anchor.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 5, 2, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		add(portLabel, gbc);
		gbc.gridx++;
		add(m_PortField, gbc);

		gbc.gridx = 0;
		gbc.gridy++;
		add(iSCSINameLabel, gbc);
		gbc.gridx++;
		add(m_iSCSINameField, gbc);

		gbc.gridx = 0;
		gbc.gridy++;
		add(MACAddrLabel, gbc);
		gbc.gridx++;
		add(m_MACAddrField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;

		// Fixing the minimum to the preferred size once all three rows are added keeps a parent
		// layout from shrinking the panel below its field widths.
		setMinimumSize(getPreferredSize());
		Trace.traceAt(Trace.LEVEL_MEM, "out BridgePortInfoTopPanel created");
	}


	/**
	 * Drops the text field references before the normal finalization runs.
	 */
	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM, "in BridgePortInfoTopPanel.finalize()");
		m_BridgeNameField = null;
		m_iSCSINameField = null;
		m_MACAddrField = null;
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out BridgePortInfoTopPanel.finalize()");
	}


	/**
	 * Sets the Bridge name field, a setText call on the text field.
	 *
	 * @param                 bridgeName The new bridgeName value
	 */
	public void setBridgeName(String bridgeName) {
		m_BridgeNameField.setText(bridgeName);
	}


	/**
	 * Does nothing; the panel has no adapter name field.
	 *
	 * @param                 adapterName The new adapterName value
	 */
	public void setAdapterName(String adapterName) {
	}


	/**
	 * Sets the port field, a setText call on the text field.
	 *
	 * @param port   new Port Value
	 */
	public void setPort(String port) {
		m_PortField.setText(port);
	}


	/**
	 * Sets the port field's Color.
	 *
	 * @param color  The new color.
	 */
	public void setPortColor(Color color) {
		m_PortField.setForeground(color);
	}


	/**
	 * Sets the iSCSI name field, a setText call on the text field.
	 *
	 * @param iSCSIName The new iSCSI name Value
	 */
	public void setiSCSIName(String iSCSIName) {
		m_iSCSINameField.setText(iSCSIName);
	}


	/**
	 * Sets the iSCSI name field's Color.
	 *
	 * @param color  The new color.
	 */
	public void setiSCSINameColor(Color color) {
		m_iSCSINameField.setForeground(color);
	}

	/**
	 * Sets the MAC address field, a setText call on the text field.
	 *
	 * @param MACAddr The new MAC address Value
	 */
	public void setMACAddr(String MACAddr) {
		m_MACAddrField.setText(MACAddr);
	}


	/**
	 * Sets the MAC address field's Color.
	 *
	 * @param color  The new color.
	 */
	public void setMACAddrColor(Color color) {
		m_MACAddrField.setForeground(color);
	}


	/**
	 * Returns the port information as a text string in labels: text etc...
	 *
	 * @return                 a text string describing the port
	 */
	public String toString() {
		String MACAddrLabel, snLabel, hbaModelLabel, iSCSINameLabel, hostLabel, portLabel;

		MACAddrLabel = BridgeConstants.getString("iscsi.wizard.header.macaddr.label");
		snLabel = BridgeConstants.getString("iscsi.wizard.header.sn.label");
		portLabel = BridgeConstants.getString("iscsi.wizard.header.port.label");
		hostLabel = BridgeConstants.getString("iscsi.wizard.header.host.label");
		hbaModelLabel = BridgeConstants.getString("iscsi.wizard.header.hbamodel.label");
		iSCSINameLabel = BridgeConstants.getString("iscsi.wizard.header.iscsiname.label");

		String returnVal;
		returnVal = hostLabel + " " + m_BridgeNameField.getText() + "\n"
					+ portLabel + " " + m_PortField.getText() + "\n"
					+ MACAddrLabel + " " + m_MACAddrField.getText() + "\n"
					+ iSCSINameLabel + " " + m_iSCSINameField.getText() + "\n";
		return returnVal;
	}

}
