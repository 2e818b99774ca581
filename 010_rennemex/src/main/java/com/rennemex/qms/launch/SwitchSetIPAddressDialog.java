/*
 * Lets a user view and change a switch's management IP address, subnet mask and gateway by sending
 * requests through a host's COM queue. Building the dialog registers it for host connection events
 * and posts request 1003 with admin credentials, the switch WWPN and its current management IP.
 * The answer fills the three address fields, or fallback values, and then makes the dialog
 * visible. OK posts request 1004 with the packed WWN and the entered addresses and hides the
 * dialog; the 1004 answer reports the outcome, stores the new address on the Switch object and
 * disposes the dialog. Losing the host connection disposes the dialog, and static helpers convert
 * WWNs between dashed hex text and eight packed chars.
 */
package com.rennemex.qms.launch;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.IPAddr;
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
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * The dialog is both the receiver of its own COM answers and a listener for host connection
 * changes. m_Host and m_Switch are set once in the constructor and read by the requests and
 * answers.
 */
public class SwitchSetIPAddressDialog extends JDialog implements ComResponse,
		ConnectionListener
{

	public static String DEFAULT_NET_MASK = "255.255.255.0";

	JPanel m_CenterjPanel = new JPanel();

	JPanel m_SouthjPanel = new JPanel();

	JPanel m_NorthjPanel = new JPanel();

	BorderLayout m_MainBorderLayout = new BorderLayout();

	GridBagLayout m_NorthGridBagLayout = new GridBagLayout();

	JLabel m_SwitchNamejLabel = new JLabel();

	JLabel m_ExistingIPAddressjLabel = new JLabel();

	JTextField m_SwitchNamejTextField = new JTextField();

	JTextField m_ExistingIPAddressjTextField = new JTextField();

	GridBagLayout m_SouthGridBagLayout = new GridBagLayout();

	JButton m_OKjButton = new JButton();

	JButton m_CanceljButton = new JButton();

	BorderLayout m_CenterBorderLayout = new BorderLayout();

	JPanel m_NewIPAddressjPanel = new JPanel();

	JPanel m_ImagejPanel = new JPanel();

	GridBagLayout m_NewIPAddressGridBagLayout = new GridBagLayout();

	JLabel m_GatewayjLabel = new JLabel();

	JLabel m_SubnetMaskjLabel = new JLabel();

	JLabel m_IPAddressjLabel = new JLabel();

	IPField m_GatewayIPField = new IPField();

	IPField m_SubnetMaskIPField = new IPField();

	IPField m_IPAddressIPField = new IPField();

	JPanel m_DescriptionjPanel = new JPanel();

	JLabel m_DescriptionjLabel = new JLabel();

	JLabel m_ImagejLabel = new JLabel();

	GridBagLayout m_DescriptionGridBagLayout = new GridBagLayout();

	TitledBorder titledBorder2;

	/**
	 * Switch being configured. Its WWPN, management IP and name feed the requests, and a
	 * successful 1004 writes the new management address back to it.
	 */
	Switch m_Switch = null;

	/**
	 * Host whose COM queue carries both requests; its name is matched in hostDisconnected.
	 */
	Host m_Host = null;

	/**
	 * Shared connection manager. This dialog adds itself as a listener in jbInit and removes
	 * itself in finalize.
	 */
	private ConnectionManager m_Connections = ConnectionManager.instance();

	/**
	 * jbInit posts the 1003 request before it builds the layout. Any exception from it is only
	 * printed, so pack still runs on a partly built dialog.
	 */
	public SwitchSetIPAddressDialog(JFrame frame, String title, boolean modal,
			Host host, Switch configSwitch)
	{
		super(frame, title, modal);

		m_Host = host;
		m_Switch = configSwitch;

		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		pack();
	}

	/**
	 * Unregisters from the connection manager and drops the host and switch references when the
	 * dialog is collected.
	 */
	protected void finalize() throws Throwable
	{
		m_Connections.removeConnectionListener(this);

		m_Host = null;
		m_Switch = null;

		super.finalize();
	}

	private void jbInit() throws Exception
	{
		// Registered before the request is posted, so a disconnect while the answer is pending
		// still closes the dialog.
		m_Connections.addConnectionListener(this);

		Remote_SwitchCommonInput rsi = new Remote_SwitchCommonInput();

		// The switch's admin password is the setting node.switch.admin.password, "password" when unset.
		String password = Utilities.getProperty("node.switch.admin.password", "password");
		// Each buffer receives only as many chars as its string holds. A string longer than its
		// target array makes arraycopy throw, and that ends jbInit before the layout is built.
		System.arraycopy(new String("admin").toCharArray(), 0,
				rsi.userName, 0, new String("admin").toCharArray().length);
		System.arraycopy(password.toCharArray(),
				0, rsi.userPassword, 0,
				password.toCharArray().length);

		// Here the WWN field receives the WWPN text itself, while the 1004 request fills it with
		// the eight packed values from getPackedWWN.
		System.arraycopy(m_Switch.getSwitchWWPN().toCharArray(), 0,
				rsi.worldWideName, 0,
				m_Switch.getSwitchWWPN().toCharArray().length);

		char[] ipAddress = m_Switch.getSwitchManagementIP().toCharArray();
		System.arraycopy(ipAddress, 0, rsi.ipAddress, 0, ipAddress.length);

		// Request code 1003 asks for the switch attributes, and this dialog is passed as the
		// ComResponse that receives the answer in response.
		Com com1 = new Com(this, 1003, 2, rsi);

		m_Host.getCOM().postRequest(com1);

		titledBorder2 = new TitledBorder("IP Configuration");
		this.getContentPane().setLayout(m_MainBorderLayout);
		m_NorthjPanel.setLayout(m_NorthGridBagLayout);
		m_SwitchNamejLabel.setText("Switch Name:  ");
		m_ExistingIPAddressjLabel.setText("Current IP Address:  ");
		m_SwitchNamejTextField.setEditable(false);
		m_SwitchNamejTextField.setText("");
		m_SwitchNamejTextField.setColumns(40);
		m_ExistingIPAddressjTextField.setEditable(false);
		m_ExistingIPAddressjTextField.setText("");
		m_ExistingIPAddressjTextField.setColumns(20);
		m_SouthjPanel.setLayout(m_SouthGridBagLayout);
		m_OKjButton.setToolTipText("");
		m_OKjButton.setText("OK");
		m_OKjButton
				.addActionListener(new SwitchSetIPAddressDailog_m_OKjButton_actionAdapter(
						this));
		m_CanceljButton.setToolTipText("");
		m_CanceljButton.setText("Cancel");
		m_CanceljButton
				.addActionListener(new SwitchSetIPAddressDailog_m_CanceljButton_actionAdapter(
						this));
		m_CenterjPanel.setLayout(m_CenterBorderLayout);
		m_NewIPAddressjPanel.setLayout(m_NewIPAddressGridBagLayout);
		m_GatewayjLabel.setToolTipText("");
		m_GatewayjLabel.setText("New Gateway:  ");
		m_SubnetMaskjLabel.setVerifyInputWhenFocusTarget(true);
		m_SubnetMaskjLabel.setText("New Subnet Mask:  ");
		m_IPAddressjLabel.setText("New IP Address:  ");
		m_DescriptionjLabel
				.setText("Select your own addresses, enter the new addresses and select the OK button.");
		m_DescriptionjPanel.setLayout(m_DescriptionGridBagLayout);
		m_NewIPAddressjPanel.setBorder(titledBorder2);
		// In the new-address grid, row 0 holds the IP address, row 1 the subnet mask and row 2 the
		// gateway, with labels in column 0 and fields in column 1.
		m_NewIPAddressjPanel.add(m_SubnetMaskjLabel, new GridBagConstraints(0,
				1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		m_NewIPAddressjPanel.add(m_IPAddressjLabel, new GridBagConstraints(0,
				0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		m_NewIPAddressjPanel.add(m_GatewayIPField, new GridBagConstraints(1, 2,
				1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		m_NewIPAddressjPanel.add(m_SubnetMaskIPField, new GridBagConstraints(1,
				1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		m_NewIPAddressjPanel.add(m_IPAddressIPField, new GridBagConstraints(1,
				0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		m_NewIPAddressjPanel.add(m_GatewayjLabel, new GridBagConstraints(0, 2,
				1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		m_NorthjPanel.add(m_SwitchNamejLabel, new GridBagConstraints(0, 0, 1,
				1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 10), 0, 0));
		m_NorthjPanel.add(m_ExistingIPAddressjLabel, new GridBagConstraints(0,
				1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		m_NorthjPanel.add(m_ExistingIPAddressjTextField,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 10, 10), 0, 0));
		m_NorthjPanel.add(m_SwitchNamejTextField, new GridBagConstraints(1, 0,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 0, 10, 10), 0, 0));
		m_SouthjPanel.add(m_OKjButton, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 10), 0, 0));
		m_SouthjPanel.add(m_CanceljButton, new GridBagConstraints(1, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 10, 0), 0, 0));
		m_ImagejLabel.setIcon(SkinConstants.ETHERNET_CABLE_ICON);
		m_ImagejPanel.add(m_ImagejLabel);
		m_CenterjPanel.add(m_ImagejPanel, BorderLayout.WEST);
		m_CenterjPanel.add(m_DescriptionjPanel, BorderLayout.SOUTH);
		m_DescriptionjPanel.add(m_DescriptionjLabel, new GridBagConstraints(0,
				0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		m_CenterjPanel.add(m_NewIPAddressjPanel, BorderLayout.CENTER);
		this.getContentPane().add(m_CenterjPanel, BorderLayout.CENTER);
		this.getContentPane().add(m_NorthjPanel, BorderLayout.NORTH);
		this.getContentPane().add(m_SouthjPanel, BorderLayout.SOUTH);

		// The name field shows model:symbolic name:name, and the later result messages quote it
		// from this field.
		m_SwitchNamejTextField.setText(m_Switch.getSwitchModel() + ":"
				+ m_Switch.getSwitchSymbolicName() + ":"
				+ m_Switch.getSwitchName());
		// Removing the border and matching the panel background makes the read-only fields look
		// like labels.
		m_SwitchNamejTextField.setBorder(null);
		m_SwitchNamejTextField.setBackground(m_CenterjPanel.getBackground());

		m_ExistingIPAddressjTextField.setText(m_Switch
				.getSwitchManagementIP());
		m_ExistingIPAddressjTextField.setBorder(null);
		m_ExistingIPAddressjTextField.setBackground(m_CenterjPanel
				.getBackground());

		this.setResizable(false);
	}

	public void hostConnected(Host host)
	{
		//	 Nothing to do here
	}

	/**
	 * Host names are compared case-insensitively, so only the loss of this dialog's own host
	 * closes it.
	 */
	public void hostDisconnected(Host host)
	{
		if (host.getHostName().equalsIgnoreCase(m_Host.getHostName()))
		{
			this.setVisible(false);
			this.dispose();
		}
	}

	/**
	 * Builds request 1004 from the three address fields. The WWN buffer gets the eight packed
	 * values parsed from the switch name, so a name that is not eight dash-separated hex tokens
	 * throws here, before anything is posted.
	 */
	void m_OKjButton_actionPerformed(ActionEvent e)
	{
		Remote_SwitchCommonInput sarsi = new Remote_SwitchCommonInput();

		// The switch's admin password is the setting node.switch.admin.password, "password" when unset.
		String password = Utilities.getProperty("node.switch.admin.password", "password");
		System.arraycopy(new String("admin").toCharArray(), 0,
				sarsi.userName, 0, new String("admin").toCharArray().length);
		System.arraycopy(password.toCharArray(),
				0, sarsi.userPassword, 0,
				password.toCharArray().length);
		System.arraycopy(getPackedWWN(m_Switch.getSwitchName()), 0,
				sarsi.worldWideName, 0,
				getPackedWWN(m_Switch.getSwitchName()).length);

		char[] caIPAddress = m_IPAddressIPField.getAddress(null)
				.getDottedIPAddress().toCharArray();
		System.arraycopy(caIPAddress, 0, sarsi.ipAddress, 0, caIPAddress.length);

		char[] caGatewayAddress = m_GatewayIPField.getAddress(null)
				.getDottedIPAddress().toCharArray();
		System.arraycopy(caGatewayAddress, 0, sarsi.gateway, 0,
				caGatewayAddress.length);

		char[] caSubnetAddress = m_SubnetMaskIPField.getAddress(null)
				.getDottedIPAddress().toCharArray();
		System.arraycopy(caSubnetAddress, 0, sarsi.subnetmask, 0,
				caSubnetAddress.length);

		// Request code 1004 carries the new settings, and its answer also comes back to response.
		Com com = new Com(this, 1004, 2, sarsi);

		m_Host.getCOM().postRequest(com);

		// Only hidden here. The 1004 response still reads this dialog's switch-name field and
		// then disposes the dialog.
		this.setVisible(false);
	}

	/**
	 * Closes the dialog without sending any change.
	 */
	void m_CanceljButton_actionPerformed(ActionEvent e)
	{
		this.dispose();
	}

	/**
	 * Widens each short to a char and pads with zero chars past the end of shortArray, or for
	 * every slot when it is null. For example, {65, 66} with length 4 gives 'A', 'B', 0, 0, and a
	 * negative short wraps, so -1 becomes 0xFFFF.
	 */
	public char[] shortArray2CharArray(short[] shortArray, int length)
	{
		char[] returnCharArray = new char[length];

		for (int ii = 0; ii < length; ii++)
		{
			if (shortArray != null && ii < shortArray.length)
			{
				returnCharArray[ii] = (char) shortArray[ii];
			}
			else
			{
				returnCharArray[ii] = (char) 0;
			}
		}

		return returnCharArray;
	}

	/**
	 * Parses the first eight dash-separated hex tokens into one char each, so
	 * "20-00-00-C0-DD-01-02-03" gives 0x20, 0x00, 0x00, 0xC0, 0xDD, 0x01, 0x02, 0x03. Fewer than
	 * eight tokens throw NoSuchElementException, a non-hex token throws NumberFormatException, and
	 * tokens after the eighth are ignored. StringTokenizer skips empty tokens, so doubled dashes
	 * do not shift the count.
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
			packedWWN[i] = (char) Integer.parseInt(digit, 16);
		}		
		
		return packedWWN;
	}

	/**
	 * Reverses getPackedWWN. Each of the first eight chars is masked to its low byte, written as
	 * hex, padded to two digits, joined with dashes and upper-cased, so 0x20, 0x0, 0xc0 give
	 * "20-00-C0" for the first three pairs. The array needs at least eight elements, and a char
	 * above 0xFF loses its high byte.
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

		index0 = Integer.toHexString((int) packedWWN[0] & 0xff);
		index1 = Integer.toHexString((int) packedWWN[1] & 0xff);
		index2 = Integer.toHexString((int) packedWWN[2] & 0xff);
		index3 = Integer.toHexString((int) packedWWN[3] & 0xff);
		index4 = Integer.toHexString((int) packedWWN[4] & 0xff);
		index5 = Integer.toHexString((int) packedWWN[5] & 0xff);
		index6 = Integer.toHexString((int) packedWWN[6] & 0xff);
		index7 = Integer.toHexString((int) packedWWN[7] & 0xff);

		if (index0.length() == 1)
			index0 = "0" + index0;
		if (index1.length() == 1)
			index1 = "0" + index1;
		if (index2.length() == 1)
			index2 = "0" + index2;
		if (index3.length() == 1)
			index3 = "0" + index3;
		if (index4.length() == 1)
			index4 = "0" + index4;
		if (index5.length() == 1)
			index5 = "0" + index5;
		if (index6.length() == 1)
			index6 = "0" + index6;
		if (index7.length() == 1)
			index7 = "0" + index7;

		formattedString = index0 + "-" + index1 + "-" + index2 + "-" + index3
				+ "-" + index4 + "-" + index5 + "-" + index6 + "-" + index7;

		formattedString = formattedString.toUpperCase();

		return formattedString;
	}

	/**
	 * Handles answers to both requests, telling them apart by com.getRequest(). A non-zero error
	 * code or a null output counts as failure, which is checked before the output is cast.
	 */
	public void response(final Com com)
	{
		// The answer can come while the event thread still builds this dialog, so the fields are
		// filled on the event thread.
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(new Runnable() { public void run() { response(com); } });
			return;
		}
		// On failure the result is logged, and both warnings can appear. A failed 1004 is also
		// shown to the user. A failed 1003 never reaches setVisible(true), so the dialog stays hidden.
		if (com.getErrorCode() != 0
				|| com.getOutputObject() == null)
		{
			// The command failed.
			if (com.getErrorCode() != 0)
			{
				Trace.warn("Com request " + com.getRequest()
						+ " Failed with error code:  " + com.getErrorCode()
						+ ".");
			}

			if (com.getOutputObject() == null)
			{
				Trace.warn("Com request " + com.getRequest()
						+ " Failed with no data returned.");
			}

			if (com.getRequest() == 1004)
			{
				JOptionPane.showMessageDialog(MainFrame.instance(),
						"The Switch " + m_SwitchNamejTextField.getText()
								+ "\nIP Configuration has not been changed sucessfully",
						"Switch IP Configuration", JOptionPane.ERROR_MESSAGE);
				this.dispose();
			}
		}
		else
		{
			// The command completed successfully

			switch (com.getRequest())
			{
			case 1004:
			{
				System.out.println("----Set IP Configuration complete.----");
				// A completed call can still carry a bad status, which ComUtil.isGoodStatus
				// checks. The input object is the request built by the OK handler, so its
				// ipAddress buffer holds the address that was sent.
				PStatus retval = (PStatus) com.getOutputObject();
				Remote_SwitchCommonInput sarsi = (Remote_SwitchCommonInput) com
						.getInputObject();

				if (ComUtil.isGoodStatus(retval.value))
				{
					JOptionPane.showMessageDialog(MainFrame.instance(),
							"The Switch " + m_SwitchNamejTextField.getText()
									+ "\nIP Configuration has been changed sucessfully",
							"Switch IP Configuration", JOptionPane.INFORMATION_MESSAGE);

					//	Update the local switch object with the changes.
					REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma = new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS();

					String name = "http://" + new String(sarsi.ipAddress).trim();		

					System.arraycopy(name.toCharArray(), 0, ma.acName, 0,
							name.toCharArray().length);

					m_Switch.setSwitchManagementIP(ma);
				}
				else
				{
					// Display an error message.
					if (retval.value.iStatus == 25)
					{
						// Status 25 gets its own message, which says the switch is not directly
						// connected to an HBA port. Every other bad status gets the generic
						// failure text.
						JOptionPane
										.showMessageDialog(
												MainFrame.instance(),
												"IP address for Switch "
														+ m_SwitchNamejTextField
																.getText()
														+ "\ncan not be set since it is not directly connected to any HBA port\n"
														+ "Please re-connect the switch and try again.",
												"Switch IP Configuration", JOptionPane.ERROR_MESSAGE);
					}
					else
					{
						JOptionPane
										.showMessageDialog(
												MainFrame.instance(),
												"The Switch "
														+ m_SwitchNamejTextField
																.getText()
														+ "\nIP Configuration has not been changed sucessfully",
												"Switch IP Configuration", JOptionPane.ERROR_MESSAGE);
					}
				}

				// The dialog is disposed for both good and bad status, so every completed set
				// attempt closes it.
				this.dispose();

				break;
			}
			case 1003:
			{
				System.out.println("----Get Switch Attributes complete.----");
				P_Remote_SwitchAttributes pattrib = (P_Remote_SwitchAttributes) com
						.getOutputObject();

				// A good status copies the reported address, mask and gateway into the fields, and
				// trim strips the zero padding of each char buffer.
				if (ComUtil.isGoodStatus(pattrib.value.status))
				{
					IPAddr newIP = new IPAddr();
					newIP.setAddress(new String(pattrib.value.ipAddress).trim());
					m_IPAddressIPField.setAddress(newIP);

					IPAddr newMask = new IPAddr();
					newMask.setAddress(new String(pattrib.value.networkMask).trim());
					m_SubnetMaskIPField.setAddress(newMask);

					IPAddr newGateway = new IPAddr();
					newGateway.setAddress(new String(pattrib.value.gatewayAddress).trim());
					m_GatewayIPField.setAddress(newGateway);
				}
				// Fall back to the current management address, with the
				// last octet set to 1 as the gateway.
				else
				{
					if (m_SubnetMaskIPField.getAddress(null)
							.getDottedIPAddress().equals("0.0.0.0"))
					{
						IPAddr newMask = new IPAddr();
						newMask.setAddress(DEFAULT_NET_MASK);
						m_SubnetMaskIPField.setAddress(newMask);
					}

					IPAddr newIP = new IPAddr();
					newIP.setAddress(m_Switch.getSwitchManagementIP());
					m_IPAddressIPField.setAddress(newIP);

					byte[] ba = newIP.getByteAddress(4);
					ba[3] = 1;
					newIP.setByteAddress(ba);
					m_GatewayIPField.setAddress(newIP);
				}

				// Reached on both branches of a successful 1003 answer, so the dialog appears only
				// after the fields hold values.
				this.setVisible(true);

				break;
			}
			default:
			{
				// Any other request code is only logged, and the dialog is left as it is.
				Trace.warn("Unhandled Com Response!");

				break;
			}
			}
		}
	}
}
