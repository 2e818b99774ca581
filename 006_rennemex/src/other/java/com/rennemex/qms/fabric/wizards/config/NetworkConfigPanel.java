package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QDottedQuadField;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.util.IpAddress;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Network Configuration Dialog for quick setup wizard.
 */
public class NetworkConfigPanel  extends WizardPanel 
implements ActionListener,
DocumentListener {

	/**
	 * This title also finds the wizard page whose Next button setNextButton() toggles, so it must
	 * match the title the page was registered under.
	 */
	private String title = FabricTreeControl.getResource("CfgWiz.networkCfgTtl");

	
	// Bootup server choices
	private String[] bootMethodChoices = {
			FabricTreeControl.getResource("CfgWiz.static"),
			FabricTreeControl.getResource("CfgWiz.BOOTP"),
			FabricTreeControl.getResource("CfgWiz.RARP"),
			FabricTreeControl.getResource("CfgWiz.DHCP")
	};
	
    private JLabel           ipLbl;
	private QDottedQuadField ipAddr;
	private JLabel 			 maskLbl;
    private QDottedQuadField mask;
	private JLabel 			 gwLbl;
    private QDottedQuadField gw;
	private JComboBox        recDisc = new JComboBox(bootMethodChoices);
	private JLabel           errMsg  = new JLabel();
	private ConfigWizard 	 cfgWiz;
	private IPInfo           newInfo;
	private IPInfo           oldInfo;
		
	/**
	 * Creates the panel for the given wizard and switch.
	 */
	public NetworkConfigPanel(ConfigWizard wiz, Sanbox2 theSwitch) {
		super(wiz, theSwitch);
		cfgWiz = wiz;
		buildPanel();
	}

	/**
	 * Create the components and add them to the panel.
	 */
	public void buildPanel() {

		// Build Network Configuration components
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());

		// Add title
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(new JLabel(title), gbc);

		// Create description
		String netPropertiesDesc = FabricTreeControl.getResource("CfgWiz.netPropertiesDesc");
		QMultiLineLabel desc = new QMultiLineLabel(this, netPropertiesDesc, false);
		desc.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));

		// Add description
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(8, 0, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(desc, gbc);
		
		// Add IP Address
		String ipAddrLbl = FabricTreeControl.getResource("CfgWiz.ipAddrLbl");
		ipLbl = new JLabel(ipAddrLbl);
		gbc.insets = new Insets(8, 32, 0, 20);
		gbc.weightx = 0.0;
		gbc.gridwidth = 1;
		add(ipLbl, gbc);
		ipAddr = new QDottedQuadField();
		gbc.insets = new Insets(8, 0, 0, 32);
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(ipAddr, gbc);
		// All three address fields share one listener; the "name" property tells handleDocEvent
		// which field fired.
		ipAddr.getDocument().addDocumentListener(this);
		ipAddr.getDocument().putProperty("name","ipaddr");
		
		// Add Subnet Mask
        String netmaskLbl = FabricTreeControl.getResource("CfgWiz.netmaskLbl");
        maskLbl = new JLabel(netmaskLbl);
		gbc.insets = new Insets(4, 32, 0, 20);
		gbc.weightx = 0.0;
		gbc.gridwidth = 1;
		add(maskLbl, gbc);
		mask = new QDottedQuadField();
		gbc.insets = new Insets(4, 0, 0, 32);
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(mask, gbc);
		mask.getDocument().addDocumentListener(this);
		mask.getDocument().putProperty("name","mask");
		
		// Add Gateway Address
        String gatewayLbl = FabricTreeControl.getResource("CfgWiz.gwLbl");
        gwLbl = new JLabel(gatewayLbl);
		gbc.insets = new Insets(4, 32, 0, 20);
		gbc.weightx = 0.0;
		gbc.gridwidth = 1;
		add(gwLbl, gbc);
		gw = new QDottedQuadField();
		gbc.insets = new Insets(4, 0, 0, 32);
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gw.getDocument().addDocumentListener(this);
		gw.getDocument().putProperty("name","gw");
        add(gw, gbc);

		// Add address discovery method selection
        String addrDiscLbl = FabricTreeControl.getResource("CfgWiz.discLbl");
        JLabel discLbl = new JLabel(addrDiscLbl);
		gbc.insets = new Insets(4, 32, 0, 20);
		gbc.weightx = 0.0;
		gbc.gridwidth = 1;
		add(discLbl, gbc);
		// Only this combo box gets the listener, so it is the one that drives field enabling and
		// validation.
		recDisc = new JComboBox(bootMethodChoices);
		recDisc.addActionListener(this);
		gbc.insets = new Insets(4, 0, 0, 32);
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
        add(recDisc, gbc);

		// Add error line, if needed.
		gbc.weightx = 0.0;
		gbc.insets = new Insets(16,8,8,8);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		errMsg.setForeground(Color.RED);
		add(errMsg, gbc);

		// Add filler panel.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1;
		add(new JPanel(), gbc);
	}

	/**
	 * Fill panel with appropriate data
	 */
	public void fillPanel() {
		// Option 0 uses only the temporary info and leaves the gateway blank. Options 1 and 2 use
		// the switch's current info when there is one, otherwise the temporary info. Any other
		// option leaves the fields unchanged.
		int theOpt = cfgWiz.getConfigOption();

		switch (theOpt) {
		case 0:
			// Take in the temporary config info
			oldInfo = cfgWiz.getTempIpInfo();
			newInfo = oldInfo; // Need to modify the temp info
			if (newInfo != null) {
				ipAddr.setText(newInfo.getIpAddress().getHostAddress());
				mask.setText(IpAddress.intToDottedQuad(newInfo.getNetMask()));
			}
			break;
		case 1:
		case 2:
			// See if we have an existing address
			oldInfo = cfgWiz.getIpInfo();
			newInfo = oldInfo;
			if (newInfo != null) {
				ipAddr.setText(newInfo.getIpAddress().getHostAddress());
				mask.setText(IpAddress.intToDottedQuad(newInfo.getNetMask()));
				gw.setText(newInfo.getGateway().getHostAddress());
				// setSelectedIndex fires actionPerformed when the selection changes, which
				// refreshes the fields and the Next button before the explicit calls below.
				recDisc.setSelectedIndex(newInfo.getIpBootProcess());
			} else {
				// Otherwise fall back to the temporary config info
				newInfo = oldInfo = cfgWiz.getTempIpInfo();
				if (newInfo != null) {
					ipAddr.setText(newInfo.getIpAddress().getHostAddress());
					mask.setText(IpAddress.intToDottedQuad(newInfo.getNetMask()));
				}
			}
			break;
		default:
            break;
		}
        // Run whether or not any info was found, so enabled fields, error text and Next always
        // match the current selection.
        setValidFields();
		setNextButton();
	}

	/**
	 * Verify changes and store them
	 */
	public void savePanel() {

		// Convert dotted quad to ints, and store
		try {
			int theProc = recDisc.getSelectedIndex();
			// 1 = BOOTP, 3 = DHCP
			if ((theProc != 1) && (theProc != 3)) {
				int gwInt;
				if (gw.getText().trim().equals(""))
					gwInt = 0;
				else
					gwInt = IpAddress.dottedQuadToInt(gw.getText());
				byte[] gwArray = IpAddress.intToByteArray(gwInt);
				newInfo.setGateway(InetAddress.getByAddress(gwArray));
				newInfo.setNetMask(IpAddress.dottedQuadToInt(mask.getText()));

				// RARP supplies only the IP address; the mask and gateway above still come from
				// the fields.
				if (theProc == 2) {
					newInfo.setIpAddress(oldInfo.getIpAddress()); // Stays the same
				} else if (theProc == 0) {
					byte[] ipArray = IpAddress.intToByteArray(IpAddress
							.dottedQuadToInt(ipAddr.getText()));
					newInfo.setIpAddress(InetAddress.getByAddress(ipArray));
				}
			}
			else {
				// Network params come from the server; keep the previous values.
				newInfo.setIpAddress(oldInfo.getIpAddress()); // Same as before
				newInfo.setNetMask(oldInfo.getNetMask());
				newInfo.setGateway(oldInfo.getGateway());
			}
			// The boot method is saved for every choice, including the ones that keep the old
			// addresses.
			newInfo.setIpBootProcess(recDisc.getSelectedIndex());
			cfgWiz.setIpInfo(newInfo);
		} catch (UnknownHostException uhe) {
			// If the byte arrays cannot be turned into addresses, the info loaded in fillPanel is
			// stored instead.
			cfgWiz.setIpInfo(oldInfo);
		}
	}

	/**
	 * All documents are interesting so far, so pass them to handleDocEvent
	 * method.
	 */
	public void insertUpdate(DocumentEvent evt) {
		handleDocEvent(evt);
	}

	// All documents are interesting so far, so pass them to handleDocEvent
	// method.
	public void removeUpdate(DocumentEvent evt) {
		handleDocEvent(evt);
	}

	// All documents are interesting so far, so pass them to handleDocEvent
	// method.
	public void changedUpdate(DocumentEvent evt) {
		handleDocEvent(evt);
	}

	/**
	 * Documents for which we are listening are processed here. If the document
	 * is one that requires that the user click "Next" only when all tests out
	 * ok, the setNextButton() method is called.
	 * 
	 * @param evt
	 *            DocumentEvent fired by the TextField.
	 */
	private void handleDocEvent(DocumentEvent evt) {
		Document doc = evt.getDocument();
		// All three listened documents carry a "name" property, so getProperty never returns null
		// here.
		if (doc.getProperty("name").equals("ipaddr")
				|| doc.getProperty("name").equals("mask")
				|| doc.getProperty("name").equals("gw")) {
			setNextButton();
		}
	}

	/**
	 * 
	 * @return True if the netmask is good.
	 */
	private boolean maskIsGood() {
		return IpAddress.isValidMask(mask.getText());
	}

	/**
	 * 
	 * @return True if the ip address is good.
	 */
	private boolean ipAddrIsGood() {
		if (!maskIsGood())
			return false;
		// The mask is checked first because a host address can only be judged against a valid
		// mask.
		return IpAddress.isValidHostAddr(ipAddr.getText(), mask.getText(), false);
	}

	/**
	 * 
	 * @return True if the gw address is good. Note some redundancy in checks
	 *         here, but this method is pretty self-contained that way, which is
	 *         probably better anyway.
	 */
	private boolean gwIsGood() {

		String gwText = gw.getText().trim();
		try {
			// No gw address is ok. So is a zero gw address
			if (gwText.length() == 0 || IpAddress.dottedQuadToInt(gwText) == 0)
				// This implies no gw entered.
				return true;

			// other tests depend on a good ip address and gw address
			if (!ipAddrIsGood())
				return false;

			String netmask = mask.getText();

			// Both must hold: a valid host address under the mask, and on the same network as the
			// switch's IP address.
			return (IpAddress.isValidHostAddr(gwText, netmask, true) & IpAddress
					.isSameNetwork(gwText, ipAddr.getText(), netmask));
		} catch (IllegalArgumentException iae) {
			return false; // In case something is wrong in these numbers,
			// illegal argument may be thrown.
		}
	}

	/**
	 * Checks that the whole panel is ok, usually via the "is*Good" methods. If
	 * not all is peachy, then set the next button to false. If all is good,
	 * then the next button is set to true.
	 */
	private void setNextButton() {
		String errText = null;

		// Only static (0) and RARP (2) are checked. BOOTP and DHCP leave errText null, so Next is
		// always enabled for them.
		switch (recDisc.getSelectedIndex()) {
		case 0:
			// The first matching branch wins, so the order decides which message appears when
			// several fields are bad.
			if (!ipAddrIsGood() && !maskIsGood() && !gwIsGood())
				errText = FabricTreeControl.getResource("CfgWiz.badIpGwAndMask");
			else if (ipAddrIsGood() && !maskIsGood() && !gwIsGood())
				errText = FabricTreeControl.getResource("CfgWiz.badGwAndMask");
			else if (ipAddrIsGood() && !maskIsGood() && gwIsGood())
				errText = FabricTreeControl.getResource("CfgWiz.badMask");
			else if (!ipAddrIsGood() && maskIsGood())
				errText = FabricTreeControl.getResource("CfgWiz.badIpAddr");
			else if (!ipAddrIsGood() && !maskIsGood() && gwIsGood())
				errText = FabricTreeControl.getResource("CfgWiz.badIpAndMask");
			else if (ipAddrIsGood() && maskIsGood() && !gwIsGood())
				errText = FabricTreeControl.getResource("CfgWiz.badGw");
			break;

		case 2:
			if (!maskIsGood() && !gwIsGood())
				errText = FabricTreeControl.getResource("CfgWiz.badGwAndMask");
			else if (!maskIsGood() && gwIsGood())
				errText = FabricTreeControl.getResource("CfgWiz.badMask");
			else if (maskIsGood() && !gwIsGood())
				errText = FabricTreeControl.getResource("CfgWiz.badGw");
			break;

		default:
			break;
		}
		errMsg.setText(errText == null ? "" : errText);
		// Next is enabled exactly when no error text was chosen.
		cfgWiz.getPage(cfgWiz.getPageIndex(title)).getButtonPanel().nextButton
		.setEnabled((errText == null));
	}


	/**
	 * Enable/disable fields depending on selected parameters
	 */
	private void setValidFields() {
		switch (recDisc.getSelectedIndex()) {
		case 0:
			ipLbl.setEnabled(true);
			ipAddr.setEnabled(true);
			maskLbl.setEnabled(true);
			mask.setEnabled(true);
			gwLbl.setEnabled(true);
			gw.setEnabled(true);
			break;
		case 1:
		case 3:
			ipLbl.setEnabled(false);
			ipAddr.setEnabled(false);
			maskLbl.setEnabled(false);
			mask.setEnabled(false);
			gwLbl.setEnabled(false);
			gw.setEnabled(false);
			break;

		// RARP supplies only the IP address, so the mask and gateway stay editable.
		case 2:
			ipLbl.setEnabled(false);
			ipAddr.setEnabled(false);

			maskLbl.setEnabled(true);
			mask.setEnabled(true);

			gwLbl.setEnabled(true);
			gw.setEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Do something in response to an action event.
	 * 
	 * @param evt
	 *            the ActionEvent to which this class should respond.
	 */
	public void actionPerformed(ActionEvent evt) {

		// Which component generated this event?
		if (evt.getSource() == recDisc) {

			setValidFields();
			setNextButton();
		}
	}

	/**
	 * Establish initial focus and/or selection for panel.
	 */
	public void setInitialFocus() {
		// The IP field gets focus only for config option 1; otherwise focus is left as it is.
		if(cfgWiz.getConfigOption() == 1) {
			ipAddr.requestFocusInWindow();
		}
	}
}
