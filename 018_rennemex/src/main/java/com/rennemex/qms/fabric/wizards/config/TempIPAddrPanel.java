package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.DNSInfo;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QDottedQuadField;
import com.rennemex.ui.QLabel;
import com.rennemex.util.IpAddress;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * In this panel the user can enter the temporary IP address of the switch. 
 * If desired, it can be used for the permanent address.
 * 
 * @see ConfigWizard
 * @see IPInfo
 * @see IpAddress
 * 
 */
public class TempIPAddrPanel extends WizardPanel implements
		DocumentListener {
	/**
	 * Constructor
	 * 
	 * @param cfgWiz
	 *            <code>ConfigWizard</code> instance
	 * @param switch2
	 *            Sanbox2 instance
	 */
	public TempIPAddrPanel(ConfigWizard cfgWiz, Sanbox2 switch2) {
		super(cfgWiz, switch2);
		this.cfgWiz = cfgWiz;
		// The bold set is used for the middle part of the description in setDescription.
		bold.addAttribute(StyleConstants.CharacterConstants.Bold,
				Boolean.TRUE);
		buildPanel();
	}

	/**
	 * Create the components that comprise the panel and add these components
	 * to the panel.
	 */
	public void buildPanel() {
		// populate the IPv6 and IPv4 buttons group
		addrBtns.add(useIp6Btn);
		addrBtns.add(useIp4Btn);
		// add the listener to the IPv6 button
		useIp6Btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// enable or disable appropriate controls
				enableFields();

				// validate the IPv6 address field
				validateIp6Field();

				// set the error message
				setErrMsg();

				// set the state of the Next button
				setNextButton();
			}
		});
		// add the listener to the IPv4 button
		useIp4Btn.addActionListener(new ActionListener() {
			// Selecting a family revalidates only that family's fields, then refreshes the message
			// and the Next button.
			public void actionPerformed(ActionEvent e) {

				// enable or disable appropriate controls
				enableFields();

				// validate the netmask field
				validateMaskField();

				// validate the IPv4 address field
				validateIpField();

				// set the error message
				setErrMsg();

				// set the state of the Next button
				setNextButton();
			}
		});
		// Get some constraints set up...
		GridBagConstraints pnlConstraints = new GridBagConstraints();

		// Start with the main panel and its layout
		this.setLayout(new GridBagLayout());

		// Title label
		pnlConstraints.anchor = GridBagConstraints.NORTHWEST;
		pnlConstraints.gridwidth = GridBagConstraints.REMAINDER;
		this.add(titleLbl, pnlConstraints);

		// Set up the IP information panel
		pnlConstraints.anchor = GridBagConstraints.WEST;
		pnlConstraints.gridwidth = GridBagConstraints.REMAINDER;
		pnlConstraints.insets = new Insets(8, 6, 0, 6);
		pnlConstraints.fill = GridBagConstraints.HORIZONTAL;
		pnlConstraints.weightx = 1d;
		
		GridBagConstraints p2Constraints = new GridBagConstraints();
		
		p2Constraints.anchor = GridBagConstraints.NORTHWEST;
		p2Constraints.fill = GridBagConstraints.HORIZONTAL;
		p2Constraints.gridwidth = GridBagConstraints.REMAINDER;
		p2Constraints.insets = new Insets(8, 6, 0, 8);
		pnlConstraints.weightx = 1d;

		// Some note about this page...
		descPane = new JTextPane();
		descPane.setFocusable(false);
		descPane.setBackground(this.getBackground());
		descPane.setEditable(false);
		descPane.setBorder(BorderFactory.createEmptyBorder(8, 4, 4,
				4));

		ipinfoPnl.add(descPane, p2Constraints);

		// Now the IPv4 stuff...
		p2Constraints.insets = new Insets(0, 48, 0, 12);
		p2Constraints.weightx = 0d;
		p2Constraints.gridwidth = 1;
		// The empty panel fills the label column so the radio button lines up with the fields.
		ipinfoPnl.add(new JPanel(), p2Constraints);
		p2Constraints.insets = new Insets(0, 0, 0, 48);
		p2Constraints.weightx = 1d;
		p2Constraints.gridwidth = GridBagConstraints.REMAINDER;
		ipinfoPnl.add(useIp4Btn, p2Constraints);
		p2Constraints.insets = new Insets(5, 48, 0, 12);
		p2Constraints.weightx = 0d;
		p2Constraints.gridwidth = 1;
		ipinfoPnl.add(ipLbl, p2Constraints);
		p2Constraints.insets = new Insets(5, 0, 0, 48);
		p2Constraints.weightx = 1d;
		p2Constraints.gridwidth = GridBagConstraints.REMAINDER;
		tmpIpAddr.setMargin(ConfigWizard.TF_MARGIN);
        // These tags must match the names tested in handleDocEvent.
        tmpIpAddr.getDocument().putProperty ("name", "ipaddr");
        tmpIpAddr.getDocument().addDocumentListener (this);
		ipinfoPnl.add(tmpIpAddr, p2Constraints);
		p2Constraints.insets = new Insets(5, 48, 0, 12);
		p2Constraints.weightx = 0d;
		p2Constraints.gridwidth = 1;
		ipinfoPnl.add(maskLbl, p2Constraints);
		p2Constraints.insets = new Insets(5, 0, 0, 48);
		p2Constraints.weightx = 1d;
		p2Constraints.gridwidth = GridBagConstraints.REMAINDER;
		tmpMask.setMargin(ConfigWizard.TF_MARGIN);
        tmpMask.getDocument().putProperty ("name", "mask");
        tmpMask.getDocument().addDocumentListener (this);
		ipinfoPnl.add(tmpMask, p2Constraints);

		// Followed by the IPv6 stuff...
		p2Constraints.insets = new Insets(12, 48, 0, 12);
		p2Constraints.weightx = 0d;
		p2Constraints.gridwidth = 1;
		ipinfoPnl.add(new JPanel(), p2Constraints);
		p2Constraints.insets = new Insets(12, 0, 0, 48);
		p2Constraints.weightx = 1d;
		p2Constraints.gridwidth = GridBagConstraints.REMAINDER;
		ipinfoPnl.add(useIp6Btn, p2Constraints);
		p2Constraints.insets = new Insets(5, 48, 0, 12);
		p2Constraints.weightx = 0d;
		p2Constraints.gridwidth = 1;
		ipinfoPnl.add(ip6Lbl, p2Constraints);
		p2Constraints.insets = new Insets(5, 0, 0, 48);
		p2Constraints.weightx = 1d;
		p2Constraints.gridwidth = GridBagConstraints.REMAINDER;
		tmpIp6Addr.setMargin(ConfigWizard.TF_MARGIN);
        tmpIp6Addr.getDocument().putProperty ("name", "ip6addr");
        tmpIp6Addr.getDocument().addDocumentListener (this);
		ipinfoPnl.add(tmpIp6Addr, p2Constraints);

		// Error message(s), as appropriate
		p2Constraints.weightx = 0d;
		p2Constraints.insets = new Insets(8, 6, 0, 6);
		p2Constraints.fill = GridBagConstraints.HORIZONTAL;
		errMsg = new JTextPane();
		errMsg.setFocusable(false);
		setErrMsg();
		errMsg.setBackground(this.getBackground());
		errMsg.setEditable(false);
		errMsg.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));
		errMsg.setForeground(Color.RED);

		ipinfoPnl.add(errMsg, p2Constraints);

		// Now get IP info panel added to the main panel
		pnlConstraints.insets = new Insets(0, 0, 0, 0);
		pnlConstraints.fill = GridBagConstraints.BOTH;
		this.add(ipinfoPnl, pnlConstraints);

		// Set up the panel to warn the user about the situation
		String msg;
		warnMsg = new JTextPane();
		warnMsg.setFocusable(false);
		warnMsg.setBackground(this.getBackground());
		warnMsg.setEditable(false);
		warnMsg.setBorder(BorderFactory
				.createEmptyBorder(8, 4, 4, 16));
		warnMsg.setForeground(Color.RED);

		// The Windows check is a case-insensitive substring match on the OS name.
		if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1)
			msg = FabricTreeControl.getResource("CfgWiz.noIpWarningWindows");
		else
			msg = FabricTreeControl.getResource("CfgWiz.noIpWarning");

		warnMsg.setText(msg);
		warningPnl.add(warnMsg, BorderLayout.CENTER);
		// Hidden at first; setErrMsg decides which of the two panels is shown.
		warningPnl.setVisible(false);
		this.add(warningPnl, pnlConstraints);

		// Filler panel
		pnlConstraints.weightx = 0d;
		pnlConstraints.gridheight = GridBagConstraints.REMAINDER;
		pnlConstraints.gridwidth = GridBagConstraints.REMAINDER;
		pnlConstraints.fill = GridBagConstraints.BOTH;
		pnlConstraints.weighty = 1d;
		add(new JPanel(), pnlConstraints);
	}

	/**
	 * Validate the <code>ConfigWizard</code> instance fields
	 * and populate the components accordingly.
	 */
	public void fillPanel() {
		// Collect info about the host...
		configuredNet = IpAddress.hasConfiguredNetworkInterface();
		// These flags are refreshed on each fill and decide which family buttons are enabled.
		hasIp4Net = IpAddress.hostHasIpv4Addr();
		hasIp6Net = IpAddress.hostHasIpv6Addr();

		// Start with default IP info...
		tmpIpInfo = new IPInfo();
		tmpIpInfo.setIpv6Address("::");
		tmpIpInfo.setIpV4Address("10.0.0.1");
		tmpIpInfo.setNetMask("255.0.0.0");
		tmpIpInfo.setGateway("0.0.0.0");
		tmpIpInfo.setIpBootProcess(0);
		tmpIpInfo.setIpv6MaskLength(64);
		tmpIpInfo.setIpv6Gateway("::");
		tmpIpInfo.setIpv6Discovery(0);

		// Set up the title...
		setTitle();

		// Set up the description
		setDescription();

		// Set up the field labels and the address buttons
		setLabelsAndFields();

		// Set initial focus
		tmpIpAddr.requestFocus();

		// Validate the info that was input (if any...)
		if (useIp4Btn.isSelected()) {
			// The mask must be validated first, because validateIpField reads goodMask.
			validateMaskField();
			validateIpField();
		} else
			validateIp6Field();

		// Initialize the error message
		setErrMsg();

		// Set the state of the Next button
		setNextButton();
	}

	/** Set the title for the pannel. */
	private void setTitle() {
		String msg;
		if (cfgWiz.inExpressMode())
			msg = FabricTreeControl
					.getResource("CfgWiz.networkCfgTtl");
		else
			msg = title;

		titleLbl.setText(msg);
	}

	/** Set the description for the panel. */
	private void setDescription() {
		String msg;
		Document doc = descPane.getDocument();

		if (cfgWiz.inExpressMode()) // Use the boilerplate...
		{
			msg = FabricTreeControl.getResource("CfgWiz.ipDesc");
			try {
				// The document is cleared first so repeated fills do not append the text again.
				doc.remove(0, doc.getLength());
				doc.insertString(doc.getLength(), msg, attr);
			} catch (BadLocationException ex) {
				// On failure the text is shown plain, without the bold middle part.
				descPane.setText(msg);
			}
		} else {
			try {
				doc.remove(0, doc.getLength());
				msg = FabricTreeControl.getResource("CfgWiz.tempIpDesc1");
				doc.insertString(doc.getLength(), msg, attr);
				msg = FabricTreeControl.getResource("CfgWiz.tempIpDesc2");
				doc.insertString(doc.getLength(), msg, bold);
				msg = FabricTreeControl.getResource("CfgWiz.tempIpDesc3");
				doc.insertString(doc.getLength(), msg, attr);
			} catch (BadLocationException ex) {
				msg = FabricTreeControl.getResource("CfgWiz.tempIpDesc1");
				msg += FabricTreeControl.getResource("CfgWiz.tempIpDesc2");
				msg += FabricTreeControl.getResource("CfgWiz.tempIpDesc3");
				descPane.setText(msg);
			}
		}
	}

	/** Set the titles for the address and mask fields. */
	private void setLabelsAndFields() {
		String addrLbl;
		String maskText;

		if (cfgWiz.inExpressMode()) {
			addrLbl = FabricTreeControl.getResource("CfgWiz.ipAddrLbl");
			maskText = FabricTreeControl.getResource("CfgWiz.netmaskLbl");
		} else {
			addrLbl = FabricTreeControl.getResource("CfgWiz.tmpIpAddrLbl");
			maskText = FabricTreeControl
					.getResource("CfgWiz.tmpNetmaskLbl");
		}

		// Each family is enabled only if the host has an address of that kind. IPv4 is preferred.
		// If the host has neither, IPv6 is selected while disabled, and every field stays
		// disabled.
		useIp4Btn.setEnabled( hasIp4Net );
		useIp6Btn.setEnabled( hasIp6Net );

		if ( useIp4Btn.isEnabled() )
			useIp4Btn.setSelected ( true );
		else
			useIp6Btn.setSelected ( true );
		
		ipLbl.setText(addrLbl);
		maskLbl.setText(maskText);
		ip6Lbl.setText(addrLbl);

		// Set field enablement
		enableFields();
	}

	/** Enable or disable appropriate firlds */
	private void enableFields() {

		// A label or field is enabled only when the host has that family and its button is
		// selected.
		ipLbl.setEnabled(hasIp4Net && useIp4Btn.isSelected());
		maskLbl.setEnabled(hasIp4Net && useIp4Btn.isSelected());
		ip6Lbl.setEnabled(hasIp6Net && useIp6Btn.isSelected());

		tmpIpAddr.setEnabled(hasIp4Net && useIp4Btn.isSelected());
		tmpMask.setEnabled(hasIp4Net && useIp4Btn.isSelected());
		tmpIp6Addr.setEnabled(hasIp6Net && useIp6Btn.isSelected());
	}

	/** Validate the input and set instance fields. */
	public void savePanel() {
		// set "temporary" IPv6 option
		cfgWiz.setTmpIpv6(useIp6Btn.isSelected());

		// set IPInfo in temporary ConfigWizard instance
		cfgWiz.setTmpIpInfo(tmpIpInfo);

		// Set up and populate DNS info object
		DNSInfo newDnsInfo = new DNSInfo();

		// A new DNSInfo replaces the temporary one on every save, so values set on the previous
		// object are not carried over.
		newDnsInfo.setDnsEnabled(2);
		newDnsInfo.setServerDiscovery(1);
		// The temporary info is always set; the main info is set only in express mode.
		cfgWiz.setTmpDnsInfo(newDnsInfo);

		// Save the panel info only if desired.
		if (cfgWiz.inExpressMode()) {

			// set IPInfo in main ConfigWizard instance
			cfgWiz.setIpInfo(tmpIpInfo);

			// set DNS info in the main ConfigWizard instance
			cfgWiz.setDnsInfo(newDnsInfo);
		}
	}

	/**
	 * Handle document update events by determining the source of the event and
	 * calling the appropriate handler method.
	 * 
	 * @param e
	 *            DocumentEvent to determine which field has been modified
	 */
	public void insertUpdate(DocumentEvent e) {
		handleDocEvent(e);
	}

	/**
	 * Handle document update events by determining the source of the event and
	 * calling the appropriate handler method.
	 * 
	 * @param e
	 *            DocumentEvent to determine which field has been modified
	 */
	public void removeUpdate(DocumentEvent e) {
		handleDocEvent(e);
	}

	/**
	 * Handle document update events by determining the source of the event and
	 * calling the appropriate handler method.
	 * 
	 * @param e
	 *            DocumentEvent to determine which field has been modified
	 */
	public void changedUpdate(DocumentEvent e) {
		handleDocEvent(e);
	}

	/**
	 * Handle document update events by determining the source of the event and
	 * calling the appropriate handler method.
	 * 
	 * @param e
	 *            DocumentEvent to determine which field has been modified
	 */
	private void handleDocEvent(DocumentEvent e) {
		// Check each item and act accordingly.
		String srcName = (String) e.getDocument().getProperty("name");

		if (srcName.equals("ipaddr") || srcName.equals("mask")) {
			// An edit to either the address or the mask revalidates both, mask first, since the
			// address check depends on the mask.
			validateMaskField();
			validateIpField();
		} else if (srcName.equals("ip6addr"))
			validateIp6Field();

		// Update the error message
		setErrMsg();

		// Set the state of the Next button
		setNextButton();
	}

	/** Validate the entry for the netmask. */
	private void validateMaskField() {
		String mask = tmpMask.getText().trim();
		goodMask = IpAddress.isValidIPv4Mask(mask);
		if (goodMask)
			tmpIpInfo.setNetMask(tmpMask.getText());
	}

	/** Validate the entry for the IP address. */
	private void validateIpField() {
		// Validate the entry for the IP address
		String addr = tmpIpAddr.getText().trim();
		// An invalid mask also marks the address invalid.
		if (goodMask)
			goodIpAddr = IpAddress.isValidIPv4Address(addr, tmpMask
					.getText(), false);
		else
			goodIpAddr = false;

		// Save the address if it's good...
		if (goodIpAddr)
			tmpIpInfo.setIpV4Address(addr);
	}

	/** Validate the IPv6 address. */
	private void validateIp6Field() {
		// Validate IPv6 address field
		String addr = tmpIp6Addr.getText().trim();
		// Only a non-empty valid address is stored in the IP info.
		if (addr.length() > 0 && IpAddress.isValidIPv6Address(addr, false)) {
			tmpIpInfo.setIpv6Address(addr);
			goodIp6Addr = true;
		} else
			goodIp6Addr = false;
	}

	/**
	 * Determine whether the network interface of the host has an address on the
	 * same network as the address input in the IP and mask fields. If the host
	 * doesn't have a configured network interface, this doesn't matter; if it
	 * does, the user may safely configure the switch to use this network.
	 * When IPv6 is selected, only the validity of the IPv6 address is checked.
	 */
	private boolean hasReachableAddr() {
		boolean reachable = false;

		// For IPv6 only the validity of the address is checked, with no interface scan.
		if (useIp6Btn.isSelected())
			reachable = goodIp6Addr;

		else if (goodIpAddr && goodMask) {
			try {
				Enumeration nicList = NetworkInterface
						.getNetworkInterfaces();
				String mask = tmpIpInfo.getNetMask();
				String ipAddr = tmpIpInfo.getIpV4Address();

				while (nicList.hasMoreElements()) {
					NetworkInterface nic = (NetworkInterface) nicList
							.nextElement();
					Enumeration inetAddrList = nic.getInetAddresses();

					while (inetAddrList.hasMoreElements()) {
						InetAddress inetAddr = (InetAddress) inetAddrList
								.nextElement();

						if (IpAddress.isSameIPv4Network(ipAddr, inetAddr
								.getHostAddress(), mask)) {
							reachable = true;
							break;
						}
					}

					if (reachable)
						break;
				}
			} catch (SocketException e) {
				// Failing to list the interfaces counts as unreachable.
				reachable = false;
			}
		}

		return (reachable);
	}

	/**
	 * Show either the IP info panel or the warning panel and set the
	 * error message for the address fields.
	 */
	private void setErrMsg() {
		ArrayList errList = new ArrayList();
		String errString = null;

		// Without a configured interface the warning replaces the form, and the error text is left
		// unchanged.
		if (!configuredNet) {
			ipinfoPnl.setVisible(false);
			warningPnl.setVisible(true);
		}

		else {
			warningPnl.setVisible(false);
			ipinfoPnl.setVisible(true);

			if (useIp4Btn.isSelected()) {
				if (goodMask && !goodIpAddr)
					errList.add(FabricTreeControl
							.getResource("CfgWiz.badIp4Addr"));

				else if (!goodMask)
					errList.add(FabricTreeControl.getResource("CfgWiz.badIp4Mask"));

				else if (!hasReachableAddr())
					errString = FabricTreeControl.getResource("CfgWiz.cantReach");
			}

			else if (!goodIp6Addr)
				errList.add(FabricTreeControl.getResource("CfgWiz.badIp6Addr"));

			// Field errors are joined into one formatted message. An unreachable but valid IPv4
			// entry instead shows its own message without this wrapper.
			if (!errList.isEmpty()) {
				errString = FabricTreeControl.getResource("CfgWiz.badIpFields");
				errString = StringUtilities.formatString1(errString,
						StringUtilities.listToString(errList));
			}

			errMsg.setText(errString == null ? "" : errString);
		}
	}

	/**
	 * Set the state of the <code>Next</code> button.
	 * The button is enabled if the host does not have a
	 * configured network interface or the entered address is reachable.
	 */
	private void setNextButton() {
		// With no configured interface Next is enabled whatever the fields hold; otherwise it
		// needs a reachable address.
		cfgWiz.getPage(cfgWiz.getPageIndex(title)).getButtonPanel().nextButton
				.setEnabled(!hasConfiguredNet() || hasReachableAddr());
	}

	/** Set the initial focus on the address field. */
	public void setInitialFocus() {
		// When the IPv4 field is disabled, focus goes to the IPv6 field.
		if (tmpIpAddr.isEnabled())
			tmpIpAddr.requestFocus();
		else
			tmpIp6Addr.requestFocus();
	}

	/**
	 * Indicate whether the network interface of the management station has an
	 * address.
	 */
	public boolean hasConfiguredNet() {
		return (configuredNet);
	}

	/** <code>ConfigWizard</code> instance */
	ConfigWizard cfgWiz;

	/** Panel title tag identifying the panel in <code>WizardPage</code> */
	private String title = FabricTreeControl
			.getResource("CfgWiz.tempIpAddr");

	/** Label for the panel title */
	private QLabel titleLbl = new QLabel();

	/** Panel holding the form by which the user enters the IP info */
	private JPanel ipinfoPnl = new JPanel(new GridBagLayout());

	/** Panel that displays a warning when appropriate */
	private JPanel warningPnl = new JPanel(new BorderLayout());

	/** Component labels and fields */
	private QLabel ipLbl = new QLabel();

	private QDottedQuadField tmpIpAddr = new QDottedQuadField(19);

	private QLabel maskLbl = new QLabel();

	private QDottedQuadField tmpMask = new QDottedQuadField(19);

	private QLabel ip6Lbl = new QLabel();

	private JTextField tmpIp6Addr = new JTextField(24);

	private JLabel maskSlash = new JLabel("/");

	private JTextField ip6Mask = new JTextField(3);
	
	private JRadioButton useIp6Btn =
		new JRadioButton ("Use IPv6");
	
	private	JRadioButton useIp4Btn = 
		new JRadioButton ("Use IPv4");

	private ButtonGroup addrBtns = 
		new ButtonGroup();
	
	private JTextPane descPane;

	private JTextPane errMsg;

	private JTextPane warnMsg;

	/**
	 * An empty attribute set, so this text is inserted plain.
	 */
	SimpleAttributeSet attr = new SimpleAttributeSet();

	SimpleAttributeSet bold = new SimpleAttributeSet();
	
	/** Contenitore dell'indirizzo IP */
	IPInfo tmpIpInfo;

	private boolean goodIpAddr;

	private boolean goodMask;

	private boolean goodIp6Addr;

	private boolean configuredNet;
	
	private boolean	hasIp4Net;
	
	private boolean	hasIp6Net;

}
