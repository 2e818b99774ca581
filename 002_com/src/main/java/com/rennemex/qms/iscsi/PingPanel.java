/*
 * Swing panel that collects ping settings for one HBA (an IPv4 or IPv6 target, packet count,
 * packet size and source address), starts and stops ping operations, and reports their progress
 * and results. setData copies the HBA's last-ping settings into the controls and enables them
 * according to how the HBA is configured; getData and performPing write the controls back to the
 * HBA. performPing builds a PingOperation, keeps it in m_opArray and listens to it, so
 * operationUpdate and operationComplete can push its messages to the HBA, the status line and a
 * dialog. stopPing uses m_opArray to find the running operations for a given HBA.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.SourceAddress;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.PingOperation;
import com.rennemex.qms.iscsi.ui.IPv6IPField;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PingPanel
	extends JPanel
	implements OperationListener,
			   TextEntryListener,
			   ActionListener,
			   ItemListener,
			   WindowListener
{
	/**
	 * Each address family keeps its own field, so an IPv6 entry survives while IPv4 is selected;
	 * the radio buttons decide which field a ping uses.
	 */
	private IPField  m_PingIPv4Field;
	private IPv6IPField  m_PingIPv6Field;

	private JRadioButton m_IPv4AddrButton;
	private JRadioButton m_IPv6AddrButton;
	private ButtonGroup  m_AddressButtonGroup;

	private WholeNumberField m_packetCnt;
	private JComboBox m_srcAddrID;
	private WholeNumberField m_packetSize;
	/**
	 * Address read from whichever field is selected; getData and performPing overwrite it.
	 */
	private IPAddr pingIp;

	/**
	 * Shows the HBA's ping message; operationUpdate changes it only when the event's HBA is the
	 * one this panel shows.
	 */
	private JLabel m_statusLabel = new JLabel("");

  	private JLabel m_PingPacketSizeLabel;
	private JLabel m_PingSourceAddressLabel;

	private JLabel m_IPV4AddrLabel;
	private JLabel m_IPV6AddrLabel;

	private final static
		String PING_DEST_LABEL = iSCSIConstants.getExtString("iscsi.pingpanel.pingdestaddr.label");
	private final static
		String PING_NUM_LABEL = iSCSIConstants.getExtString("iscsi.pingpanel.numpings.label");
	private final static String PING_SRCADDR_LABEL =
		iSCSIConstants.getExtString("iscsi.pingpanel.srcaddr.label");
	private final static String PING_PACKETSIZE_LABEL =
		iSCSIConstants.getExtString("iscsi.pingpanel.packetsize.label");

    // Minimum packet size is 32 bytes.
    private static final int MIN_PACKET_SIZE = 32;

	/**
	 * HBA whose settings are shown; it stays null when the panel is built without one, until
	 * setData or getData sets it.
	 */
	private HBA    m_HBA       = null;

	/**
	 * Ping operations started by performPing and not yet completed; operationComplete removes each
	 * one.
	 */
	private ArrayList m_opArray  = new ArrayList();

	/**
	 * Set while setData rebuilds the source-address combo box, whose removeAllItems, addItem and
	 * setSelectedIndex calls fire item events that itemStateChanged must then ignore.
	 */
	private volatile boolean m_IgnoreStateChange=false;

	/**
	 * Seeds the address fields and count from the HBA's last ping, lays the controls out in a grid
	 * and registers listeners last.
	 */
	public PingPanel(HBA hba)
	{
		super(new GridBagLayout());

		m_HBA = hba;

		m_packetCnt    = new WholeNumberField(1, 5, 5, 1, 10000);
		m_srcAddrID    = new JComboBox();
		m_packetSize   = new WholeNumberField(1500, 5, 5, 0, 64000);
		m_PingIPv4Field    =
			 new IPField();
		m_PingIPv6Field    =
			new IPv6IPField(20);
		m_IPv4AddrButton = new JRadioButton("IPv4 Address");
		m_IPv6AddrButton = new JRadioButton("IPv6 Address:");

		m_AddressButtonGroup = new ButtonGroup();
		m_AddressButtonGroup.add(m_IPv4AddrButton);
		m_AddressButtonGroup.add(m_IPv6AddrButton);

		//Default to IPv4
		m_IPv4AddrButton.setSelected(true);

		// address type 0 is IPv4, 1 is IPv6
		if (m_HBA != null)
		{
			m_packetCnt.setValue(m_HBA.getNumLastPingCmds());
			// The family that was not used last gets a new IPAddr of its own type (1 for the IPv6
			// field, 0 for IPv4), so both fields always hold an address.
			if (m_HBA.getLastPingIPAddress().getType() == 0)
			{
				m_PingIPv4Field.setAddress(m_HBA.getLastPingIPAddress());
				m_PingIPv6Field.setAddress(new IPAddr(1));
			}
			else
			{
				m_PingIPv6Field.setAddress(m_HBA.getLastPingIPAddress());
				m_PingIPv4Field.setAddress(new IPAddr(0));
			}
		}
		else
		{
			m_PingIPv6Field.setAddress(new IPAddr(1));
			pingIp = m_PingIPv4Field.getAddress(new IPAddr(0));

			m_packetCnt.setValue(1);
		}

		// The panel is laid out with GridBagLayout in rows and columns.

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.insets.top = 10;
		gbc.insets.left = 10;

		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weighty = 0.0;
		gbc.weightx = 1.0;
		gbc.anchor = gbc.NORTHWEST;

		// Row 0 holds the IPv4 radio across two columns, then the ping count label and field in
		// columns 2 and 3.
		add(m_IPv4AddrButton, gbc);

	    JLabel label = new JLabel(PING_NUM_LABEL);

		// add ping count gui
		gbc.gridwidth = 1;
		gbc.gridx += 2;
		gbc.weightx = 1.0;
		add(label, gbc);
		gbc.gridx++;
		gbc.insets.right = 5;
		add(m_packetCnt, gbc);
		// With the minimum size equal to the preferred size, GridBagLayout cannot shrink the field
		// below its preferred width when the panel runs short of space.
		m_packetCnt.setMinimumSize(m_packetCnt.getPreferredSize());
		gbc.insets.right = 0;
		gbc.weightx = 1.0;
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.anchor = gbc.NORTHEAST;
		gbc.insets.top = 0;

		// Row 1: destination label, IPv4 field, packet size label and packet size field.
		m_IPV4AddrLabel = new JLabel(PING_DEST_LABEL);

		add(m_IPV4AddrLabel, gbc);
		gbc.gridx++;
		gbc.anchor = gbc.NORTHWEST;
		add(m_PingIPv4Field, gbc);

		//add ACB packet size gui
        gbc.gridx++;
        m_PingPacketSizeLabel = new JLabel(PING_PACKETSIZE_LABEL);
        add(m_PingPacketSizeLabel, gbc);

        gbc.gridx++;
        gbc.weightx = 1.0;
        gbc.insets.right = 5;
        // This text only shows until setData replaces it with the HBA's last size, which is at
        // least 32.
        m_packetSize.setText("1000");
        add(m_packetSize, gbc);
        m_packetSize.setMinimumSize(m_packetSize.getPreferredSize());
        gbc.insets.right = 0;

		//add IPv6 Radio
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		gbc.weighty = 0.0;
		gbc.weightx = 1.0;
		gbc.insets.top = 10;
		gbc.insets.bottom = 0;
		gbc.anchor = gbc.NORTHWEST;

	    // Row 2 holds the IPv6 radio; row 3 holds the "IP:" label and the IPv6 field across two
	    // columns.
	    add( m_IPv6AddrButton, gbc);
	    m_IPv6AddrButton.setMaximumSize(m_IPv6AddrButton.getMinimumSize());

		//add new iPv6 entry field
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.insets.top = 0;
		gbc.insets.right = 0;
		gbc.anchor = gbc.NORTHEAST;

		m_IPV6AddrLabel = new JLabel("IP:");
		add( m_IPV6AddrLabel, gbc);
		m_IPV6AddrLabel.setMaximumSize(m_IPV6AddrLabel.getMinimumSize());

		gbc.gridx++;
		gbc.weighty = 0.0;
		gbc.weightx = 1.0;
		gbc.gridwidth = 2;
		gbc.insets.left = 0;
		gbc.anchor = gbc.NORTHWEST;
		add(m_PingIPv6Field, gbc);
		m_PingIPv6Field.setMaximumSize(m_PingIPv6Field.getMinimumSize());


		gbc.gridy++;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.insets.top = 5;
		gbc.insets.left = 20;

		// Row 4: source address label and the combo box across five columns.
		m_PingSourceAddressLabel = new JLabel(PING_SRCADDR_LABEL);

		add( m_PingSourceAddressLabel, gbc);
		gbc.gridx++;
		gbc.insets.left = 0;
		gbc.gridwidth = 5;

		m_srcAddrID.setEditable(false);
		add(m_srcAddrID, gbc);

		//add ping message line
		gbc.insets.bottom = 10;
		// The large top inset pushes the bold status line well below the inputs, anchored to the
		// bottom left.
		gbc.insets.top    = 60;
		gbc.insets.left   = 10;
		gbc.gridx         = 0;
		gbc.gridy++;
		gbc.gridwidth     = 4;
		gbc.gridheight    = 1;
		gbc.weightx       = 1.0;
		gbc.anchor        = gbc.SOUTHWEST;
		m_statusLabel.setText("  ");
		m_statusLabel.setForeground(Color.black);
		Font boldedFont = m_statusLabel.getFont().deriveFont(Font.BOLD);
		m_statusLabel.setFont(boldedFont);

		add( m_statusLabel, gbc );

		// Pins the panel's minimum size to the size computed once every child has been added.
		Dimension thisPanelMinDim = getMinimumSize();
		setMinimumSize(thisPanelMinDim);

		//add listeners
		m_PingIPv6Field.addTextEntryListener(this);
		// Listeners are registered only after the fields are seeded, so the seeding calls above
		// never reach this panel's handlers.
		m_PingIPv4Field.addTextEntryListener(this);
		m_IPv4AddrButton.addActionListener(this);
		m_IPv6AddrButton.addActionListener(this);

		m_srcAddrID.addItemListener(this);
	}

	public void actionPerformed( ActionEvent e )
	{
		Object src = e.getSource();

		// With no HBA, or an unconfigured one, both address groups end up disabled whichever radio
		// is picked.
		boolean hbaConfigured = (m_HBA != null) && m_HBA.isConfigured();
		if( src == m_IPv4AddrButton )
		{
			setFieldStates(true, hbaConfigured);
			m_PingIPv4Field.setFocusField(0);
		}
		else if( src == m_IPv6AddrButton )
		{
			setFieldStates(false, hbaConfigured);
			m_PingIPv6Field.grabFocus();
		}
	}

	public void itemStateChanged( ItemEvent evt )
	{
	    // Skips events fired while setData repopulates the combo box.
	    if( m_IgnoreStateChange ) return;

		if( evt.getStateChange() == evt.SELECTED )
		{
			Object item = evt.getItem();

			if( evt.getSource() == m_srcAddrID )
			{
			}
		}
		else if( evt.getStateChange() == evt.DESELECTED)
		{
			//nothing
		}
	}

	/**
	 * The two address groups exclude each other: the source-address controls go with the IPv6
	 * group, and everything is off when hbaConfigured is false. For example (false, true) enables
	 * the IPv6 field, its label and the source combo, and disables the IPv4 field and label.
	 */
	public void setFieldStates(boolean isIPv4Enabled, boolean hbaConfigured)
	{
		m_PingSourceAddressLabel.setEnabled(!isIPv4Enabled && hbaConfigured);
		m_srcAddrID.setEnabled(!isIPv4Enabled && hbaConfigured);
		m_PingIPv6Field.setEnabled(!isIPv4Enabled && hbaConfigured);
		m_IPV6AddrLabel.setEnabled(!isIPv4Enabled && hbaConfigured);
		m_IPV4AddrLabel.setEnabled(isIPv4Enabled && hbaConfigured);
		m_PingIPv4Field.setEnabled(isIPv4Enabled && hbaConfigured);
	}

	public void setData(HBA hba)
	{
	  try{
		// Must be set before setupComboBox, whose item changes would otherwise reach
		// itemStateChanged.
		m_IgnoreStateChange = true;
		m_HBA = hba;
		m_statusLabel.setText(hba.getPingMessage());
		m_packetCnt.setValue(hba.getNumLastPingCmds());
		// Minimum packet size is 32 bytes.
		int packetSize = hba.getLastPingPacketSize();
		// A stored size of 0, for example, shows as 32.
		if (packetSize < MIN_PACKET_SIZE)
			packetSize = MIN_PACKET_SIZE;
		m_packetSize.setValue(packetSize);

		setupComboBox(hba);

		boolean isIPv4Selected =  (hba.getLastPingIPAddress().getType() == 0);
		boolean hbaIsIPv4Configured = hba.isIPv4Configured();

		/* for software initiator, always enable IPv6 address*/
		boolean hbaIsIPv6Configured    =     hba.isIPv6Configured()
			     ||  hba.is_SW_INITIATOR();

		boolean hbaIsConfigured =     hbaIsIPv4Configured
			                      ||  hbaIsIPv6Configured;
		m_IPv4AddrButton.setEnabled(hbaIsIPv4Configured);
		m_IPv6AddrButton.setEnabled( hbaIsIPv6Configured );
		// if any IP address is set, then it determines what is used
		if (hbaIsConfigured)
		{
			 // Keeps IPv4 only if it was used last and is configured, or if IPv6 was used last but
			 // is not configured. For example, last ping IPv4 but only IPv6 configured gives
			 // false; last ping IPv6 with IPv6 unconfigured gives true.
			 isIPv4Selected = (isIPv4Selected && hbaIsIPv4Configured)
			                   || (!isIPv4Selected && !hbaIsIPv6Configured);
		}

		//get the field from the HBA for the panel
		m_PingIPv4Field.setAddress(hba.getLastPingIPAddressIPv4());
		m_PingIPv6Field.setAddress(hba.getLastPingIPAddressIPv6());

		// check the HBA for supporting IPV6 enablement.
		if(  (       m_HBA.getNodeInfo().isIPV6SupportedAndACB()
			      &&   m_HBA.getNodeInfo().isIPV6Enabled() )
			     &&  hbaIsConfigured
                        )
		{
			m_IPv6AddrButton.setEnabled( true );
		} else if(       hba.is_SW_INITIATOR()
                )
		{
			m_IPv6AddrButton.setEnabled( true );
		}
		else
		{
			m_IPv6AddrButton.setEnabled(false);
			m_IPv4AddrButton.setSelected(true);
			isIPv4Selected = true;
		}

		// if IPv6 isn't supported or not configured, then the address type
		// is IPv4 regardless of the LastPingIPAddress value
		m_IPv4AddrButton.setSelected(isIPv4Selected);
		m_IPv6AddrButton.setSelected(!isIPv4Selected);

		// Packet size field is only editable if the HBA supports ACB and is configured.
		boolean isSizeSupported = hba.isACBSupported() && hbaIsConfigured;
		m_PingPacketSizeLabel.setEnabled(isSizeSupported);
		m_packetSize.setEnabled(isSizeSupported);
		m_packetSize.setEditable(isSizeSupported);
		m_packetCnt.setEditable(hbaIsConfigured);	//disable if not configured
		m_packetCnt.setEnabled(hbaIsConfigured);
		m_IPV4AddrLabel.setEnabled(hbaIsConfigured);
		// Runs last so the address groups follow the final radio choice; the focus then goes to
		// the selected field.
		setFieldStates( isIPv4Selected, hbaIsConfigured );
		setFieldFocus();

		m_IgnoreStateChange = false;
	  } catch (Exception e){
		  e.printStackTrace();
		  Trace.warn("Error setting Ping Panel Data: " +e.getMessage());
	    }
	}
	/**
	 * Rebuilds the source-address list from SourceAddress strings and selects the entry for the
	 * HBA's last source-address ID; a negative index falls back to the first entry.
	 */
	private void setupComboBox( HBA hba )
	{
		int       LastSourceAddrID  = hba.getLastPingSourceAddr();
		m_srcAddrID.removeAllItems();

		String[] sourceAddressStrings  = SourceAddress.getJComboBoxStringArray(hba, true);

		for( int jj=0; jj < sourceAddressStrings.length; ++jj )
		{
			m_srcAddrID.addItem( sourceAddressStrings[jj]);
		}

		int index;
		index = SourceAddress.getJComboBoxSelectionIndex(hba, LastSourceAddrID, sourceAddressStrings);

		if((index < 0) || (index > m_srcAddrID.getItemCount() ))
			index = 0;

        m_srcAddrID.setSelectedIndex(index);
	}

	/**
	 * Reverse of setData: the chosen address gets its type forced (0 for IPv4, 1 for IPv6) and is
	 * stored as the last ping address. Both per-family addresses are stored as well, so either
	 * field can be restored later.
	 */
	public void getData(HBA hba)
	{
		m_HBA = hba;
		pingIp = m_PingIPv4Field.getAddress(null);
		if( m_IPv4AddrButton.isSelected() )
		{
			pingIp = m_PingIPv4Field.getAddress(null);
			pingIp.setType( 0 );
		} else
		{
			pingIp = m_PingIPv6Field.getAddress(null);
			pingIp.setType( 1 );
		}

		hba.setLastPingIPAddress(pingIp);

		hba.setLastPingIPAddressIPv4(m_PingIPv4Field.getAddress(null));
		hba.setLastPingIPAddressIPv6(m_PingIPv6Field.getAddress(null));

		hba.setNumLastPingCmds(m_packetCnt.getValue());
		hba.setPingMessage(m_statusLabel.getText());
		hba.setLastPingPacketSize(m_packetSize.getValue());
		String selectedSourceAddrString = (String)m_srcAddrID.getSelectedItem();
		// The selected display string is mapped back to a numeric source-address ID.
		int addrID = SourceAddress.getJComboBoxSourceAddressID(selectedSourceAddrString, hba);
		hba.setLastPingSourceAddr(addrID);
	}

	public void operationStarted(OperationEvent e)
	{
	}

	/**
	 * The message is always stored on the operation's HBA, so it is still there when that HBA is
	 * shown later.
	 */
	public void operationUpdate(OperationEvent e)
	{
		Object src = e.getSource();
		// Compares exact runtime classes, so a subclass of PingOperation does not match; the Class
		// object is looked up once and cached.
		if (src.getClass() == (pingOperationClass == null
				? (pingOperationClass = classForName("com.rennemex.qms.iscsi.ops.PingOperation"))
				: pingOperationClass))
		{
			PingOperation op = (PingOperation)src;
			HBA hba = op.getHBA();
			hba.setPingMessage(e.getMessage());
			if (m_HBA == op.getHBA())
			{
				m_statusLabel.setText(e.getMessage());
			}
		}
	}

	public void operationComplete(OperationEvent e)
	{
		Object src = e.getSource();
		if (src.getClass() == (pingOperationClass == null
				? (pingOperationClass = classForName("com.rennemex.qms.iscsi.ops.PingOperation"))
				: pingOperationClass))
		{
			PingOperation op = (PingOperation)src;
			// Drops the operation from the listener list and from m_opArray, so stopPing no longer
			// sees it.
			op.removeListener(this);
			m_opArray.remove(op);

			HBA hba = op.getHBA();
			String hbaName = hba.getNodeInfo().getAlias();
			// An alias that is null or only blanks is replaced by the iSCSI name in the dialog
			// prefix.
			if (hbaName == null ||
				hbaName.trim().equals(""))
			{
				hbaName = hba.getNodeInfo().getiSCSIName();
			}

			String pingMessagePrefix =
				iSCSIConstants.getMsgString("iscsi.ping.response.prefix1") +
				hba.getHost().getHostName() +
				iSCSIConstants.getMsgString("iscsi.ping.response.prefix2") +
				hbaName +
				iSCSIConstants.getMsgString("iscsi.ping.response.prefix3");

			String result;
			// For example, 4 sent and 3 received gives "4 packet(s) transmitted\n3 packet(s)
			// received."; no replies gives the fixed zero-received text.
			if (op.getRxPacketCount() > 0)
			{
				result = new String(op.getTxPacketCount() +
									" packet(s) transmitted\n" +
									op.getRxPacketCount() +
									" packet(s) received.");
			}
			else
			{
				result = new String("0 packets recieved.");
			}

			hba.setPingMessage(result);

			// status 0 is success, 2 is aborted, anything else failed
			if (op.getStatus() == 0)
			{

				// The dialog text is prefix, target address, status-specific text, packet result,
				// then suffix; only the status text and the dialog icon differ between the
				// branches.
				IscsiTreeControl.instance().
					showMessageDialogWithSyncLater(
						IscsiTreeControl.instance().getMainWindow(),
						pingMessagePrefix +
						  op.getIpAddress() +
						  iSCSIConstants.getMsgString("iscsi.ping.response.prefix4.success") +
						  result +
						  iSCSIConstants.getMsgString("iscsi.ping.response.prefix5"),
					iSCSIConstants.getMsgString("iscsi.ping.response.title"),
					JOptionPane.INFORMATION_MESSAGE);
			}
			else if (op.getStatus() == PingOperation.ABORTED)
			{
				IscsiTreeControl.instance().
					showMessageDialogWithSyncLater(
						IscsiTreeControl.instance().getMainWindow(),
						pingMessagePrefix +
						op.getIpAddress() +
						iSCSIConstants.getMsgString("iscsi.ping.response.prefix4.aborted") +
						result +
						iSCSIConstants.getMsgString("iscsi.ping.response.prefix5"),
					iSCSIConstants.getMsgString("iscsi.ping.response.title"),
					JOptionPane.WARNING_MESSAGE);
			}
			else
			{
				IscsiTreeControl.instance().
					showMessageDialogWithSyncLater(
						IscsiTreeControl.instance().getMainWindow(),
						pingMessagePrefix +
						  op.getIpAddress() +
						iSCSIConstants.getMsgString("iscsi.ping.response.prefix4.failed") +
						result +
						iSCSIConstants.getMsgString("iscsi.ping.response.prefix5"),
					iSCSIConstants.getMsgString("iscsi.ping.response.title"),
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Class caches filled on first use through classForName and shared by every instance.
	 */
	static Class pingOperationClass;
	static Class hexNumberFieldClass;
	static Class ipv6IPFieldClass;

	public void invalidEntry(TextEntryEvent e)
	{
		// Errors from a HexNumberField or an IPv6IPField get the IPv6 error display; errors from
		// any other source get the IP entry error.
		if (e.getSource().getClass() != (hexNumberFieldClass == null
				? (hexNumberFieldClass = classForName("com.rennemex.qms.iscsi.ui.HexNumberField"))
				: hexNumberFieldClass) &&
			e.getSource().getClass() != (ipv6IPFieldClass == null
				? (ipv6IPFieldClass = classForName("com.rennemex.qms.iscsi.ui.IPv6IPField"))
				: ipv6IPFieldClass))
		{
			IscsiTreeControl.instance().showIPEntryError(e.getEntry());
		}
		else
			IscsiTreeControl.instance().showIPV6EntryError(e.getEntry());
	}

	/**
	 * Stops only the operations that belong to the given HBA; operations for other HBAs keep
	 * running.
	 */
	public void stopPing(HBA hba)
	{
		// Loops over a copy, because operationComplete removes entries from m_opArray.
		Object[] opTmpArray = m_opArray.toArray();

		if (opTmpArray!=null && opTmpArray.length>0)
		{
			for (int ii=0; ii<opTmpArray.length; ii++)
			{
				PingOperation op = (PingOperation)opTmpArray[ii];

				if (op!=null && op.getHBA()==hba)
				{
					op.stopPing();

					// interface 1 is the RPC interface
					if (hba.getHost().getFullHost().getActiveInterface() == 1)
					{
						hba.getHost().getFullHost().getRpcHost().RPC_CancelDiagPingOperationCmd(hba);
					}
				}
			}
		}
	}

	/**
	 * Uses the HBA selected in the iSCSI window, not m_HBA, records the settings on it, then
	 * starts the ping.
	 */
	public void performPing()
	{
		if( m_IPv4AddrButton.isSelected() )
		{
			pingIp = m_PingIPv4Field.getAddress(null);
		} else
		{
			pingIp = m_PingIPv6Field.getAddress(null);
		}

		String selectedString = (String)m_srcAddrID.getSelectedItem();
		HBA    hba			  = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
		// Looks up the source-address ID from the selected combo text for that HBA.
		int sourceAddrID =  SourceAddress.getJComboBoxSourceAddressID(selectedString, hba);

		FullHost rhost = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();

		//record the last set of defaults to this HBA
		hba.setLastPingIPAddress(pingIp);
		hba.setNumLastPingCmds(m_packetCnt.getValue());
		hba.setLastPingSourceAddr(sourceAddrID);
		hba.setLastPingIPAddressIPv4(m_PingIPv4Field.getAddress(null));
		hba.setLastPingIPAddressIPv6(m_PingIPv6Field.getAddress(null));

		// The HBA stores the packet size as entered; only the value sent with the operation is
		// clamped below, and setData applies the same minimum when it loads the size back.
		hba.setLastPingPacketSize(m_packetSize.getValue());

		// Clamp packet size to minimum.
		int packetSize = m_packetSize.getValue();
		// For example, an entry of 20 is raised to 32, and the field is updated to show it.
		if (packetSize < MIN_PACKET_SIZE)
		{
			packetSize = MIN_PACKET_SIZE;
			m_packetSize.setValue(packetSize);
		}

		PingOperation op = new PingOperation(
			hba.getInstanceNumber(),
			pingIp,
			m_packetCnt.getValue(),
			sourceAddrID,
			packetSize,
			rhost,
			hba);

		// The operation is listed and listened to before it is handed to IscsiTreeControl.
		m_opArray.add(op);
		op.addListener(this);
		IscsiTreeControl.instance().addOperation(op, rhost);
	}

	public void setFieldFocus()
	{
		if( m_IPv4AddrButton.isSelected() )
		{
			// The IPv4 field gets focus on its first part; the IPv6 field takes focus as a whole.
			m_PingIPv4Field.setFocusField(0);
		} else
        {
        	m_PingIPv6Field.grabFocus();
       	}
	}

	public void windowActivated(final WindowEvent e)
	{
		// Restores focus to the selected address field only when this panel is visible; the other
		// window callbacks do nothing.
		if( isVisible() ) setFieldFocus();
	}
	public void windowClosed(final WindowEvent e)
	{
	}
	public void windowClosing(final WindowEvent e)
	{
	}
	public void windowDeactivated(final WindowEvent e)
	{
	}
	public void windowDeiconified(final WindowEvent e)
	{
	}
	public void windowIconified(final WindowEvent e)
	{
	}
	public void windowOpened(final WindowEvent e)
	{
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, which is unchecked, so callers can use
	 * this inside conditional expressions without a try block.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw (Error)new NoClassDefFoundError().initCause(ex);
		}
	}
}
