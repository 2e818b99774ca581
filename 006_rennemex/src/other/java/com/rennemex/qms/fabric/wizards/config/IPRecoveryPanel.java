/*
 * A configuration-wizard page shows a switch's recovery IP settings (address, netmask, gateway and
 * boot method) and lets the user edit them. The fields stay read-only until the edit button turns
 * on recEditing, which every enabling, validation and save step checks. fillPanel loads the
 * wizard's IPInfo into the fields, and savePanel writes the typed values back through
 * cfgWiz.setIpInfo. Field edits and boot-method changes re-run setNextButton, which shows an error
 * message and enables Next only when the fields valid for the chosen method pass their checks.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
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
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class IPRecoveryPanel extends WizardPanel
	implements ActionListener, DocumentListener {

	private String title = FabricTreeControl.getResource("CfgWiz.ipRecoveryTitle");

	/**
	 * The order of these entries is part of the data: the selected index is stored with
	 * setIpBootProcess and restored with setSelectedIndex(getIpBootProcess()), and every switch
	 * below reads 0 as static, 1 as BOOTP, 2 as RARP and 3 as DHCP.
	 */
	private String bootMethodChoices[] = {
			FabricTreeControl.getResource("CfgWiz.static"),
			FabricTreeControl.getResource("CfgWiz.BOOTP"),
			FabricTreeControl.getResource("CfgWiz.RARP"),
			FabricTreeControl.getResource("CfgWiz.DHCP")
	};

	// -----------------------------------------------
	//   IP Recovery Panel items
	// -----------------------------------------------
	private QDottedQuadField recIpAddr;
	private QDottedQuadField recMask;
	private QDottedQuadField recGw;

	private JComboBox recDisc = new JComboBox(bootMethodChoices);
	private JButton recEdit = new JButton(FabricTreeControl.getResource("CfgWiz.ipRecoveryPanelEditButton"));
	private JLabel errMsg = new JLabel();
	/**
	 * Starts false and flips only in toggleRecEditing. It persists across visits to the page, so
	 * fillPanel re-validates when the user left the page while editing.
	 */
	private volatile boolean recEditing;

	//  Cfgwiz data
	ConfigWizard cfgWiz;

	/**
	 * fillPanel sets both fields from the one IPInfo returned by the wizard, so they refer to the
	 * same object.
	 */
	private IPInfo newInfo;
	private IPInfo oldInfo;

	/**
	 * Building the panel here leaves the address, mask, gateway and method controls disabled until
	 * fillPanel or the edit button enables them.
	 */
	public IPRecoveryPanel(ConfigWizard cfgWiz, Sanbox2 sanbox) {
		super(cfgWiz, sanbox);
		this.cfgWiz = cfgWiz;
		buildPanel();
	}

	/**
	* Creates the panel, lays down the UI components.
	*/
	public void buildPanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());

		JLabel titleLabel = new JLabel(title);

		// title
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// REMAINDER ends the row, so each label and its field share a line and the next component
		// starts a new one.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(titleLabel, gbc);

	    // Recovery Text
	    String txt = FabricTreeControl.getResource("CfgWiz.ipRecoveryText");

	    // set the text label of the panel
	    QMultiLineLabel recText = new QMultiLineLabel(this, txt, false);
		recText.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(8, 0, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(recText, gbc);

		// IP Address
		txt = FabricTreeControl.getResource("CfgWiz.ipAddrLbl");
		JLabel recIpLabel = new JLabel(txt);
		// Labels take no extra width and get a 32-pixel left indent, while the following fields
		// use weightx 1 to absorb the spare horizontal space.
		gbc.insets = new Insets(8, 32, 0, 20);
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		add(recIpLabel, gbc);

		recIpAddr = new QDottedQuadField();
		gbc.insets = new Insets(8, 0, 0, 32);
		gbc.weightx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(recIpAddr, gbc);
		recIpAddr.getDocument().addDocumentListener(this);
		// handleDocEvent tells the three documents apart by this "name" property, so each listened
		// document needs one of the three names.
		recIpAddr.getDocument().putProperty("name", "ipaddr");
		recIpAddr.setEnabled(false);

		// IP netmask
		txt = FabricTreeControl.getResource("CfgWiz.netmaskLbl");
		JLabel recMaskLabel = new JLabel(txt);
		gbc.insets = new Insets(4, 32, 0, 20);
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		add(recMaskLabel, gbc);

		recMask = new QDottedQuadField();
		gbc.insets = new Insets(4, 0, 0, 32);
		gbc.weightx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(recMask, gbc);
		recMask.getDocument().addDocumentListener(this);
		recMask.getDocument().putProperty("name", "mask");
		recMask.setEnabled(false);

		// default gateway
		txt = FabricTreeControl.getResource("CfgWiz.gwLbl");
		JLabel recGwLabel = new JLabel(txt);
		gbc.insets = new Insets(4, 32, 0, 20);
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		add(recGwLabel, gbc);

		recGw = new QDottedQuadField();
		gbc.insets = new Insets(4, 0, 0, 32);
		gbc.weightx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		recGw.getDocument().addDocumentListener(this);
		recGw.getDocument().putProperty("name", "gw");
		add(recGw, gbc);
		recGw.setEnabled(false);

		// IP discovery choice
		txt = FabricTreeControl.getResource("CfgWiz.discLbl");
		JLabel recDiscLabel = new JLabel(txt);
		gbc.insets = new Insets(4, 32, 0, 20);
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		add(recDiscLabel, gbc);

		recDisc = new JComboBox(bootMethodChoices);
		recDisc.addActionListener(this);
		gbc.insets = new Insets(4, 0, 0, 32);
		gbc.weightx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// NONE keeps the combo at its preferred width instead of stretching. The setting carries
		// over to the edit button below.
		gbc.fill = GridBagConstraints.NONE;
		add(recDisc, gbc);
		recDisc.setEnabled(false);

		// button to begin editing
		gbc.insets = new Insets(32, 0, 0, 0);
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
		gbc.fill = GridBagConstraints.NONE;
		recEdit.addActionListener(this);
		add(recEdit, gbc);

		// message field
		gbc.weightx = 0;
		gbc.insets = new Insets(16, 8, 8, 8);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		errMsg.setForeground(Color.red);
		add(errMsg, gbc);

		// filler
		JPanel filler = new JPanel();
		gbc.weightx = 0;
		// The filler takes all leftover height (weighty 1, last row), which keeps the visible
		// controls pinned to the top.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1;
		add(filler, gbc);
	}

	/**
	 * Initializes the panel's data fields.
	 */
	public void fillPanel() {
		// When the wizard has no IP info, the text fields keep whatever they held before.
		newInfo = oldInfo = cfgWiz.getIpInfo();

		if (newInfo != null) {
			recIpAddr.setText(newInfo.getIpAddress().getHostAddress());
			recMask.setText(IpAddress.intToDottedQuad(newInfo.getNetMask()));
			recGw.setText(newInfo.getGateway().getHostAddress());
			// setText and setSelectedIndex fire the document and combo listeners. Those listeners
			// do nothing unless editing is on.
			recDisc.setSelectedIndex(newInfo.getIpBootProcess());
		}

		setValidFields();
		setButtonPanel();

		// Only re-validate while editing, because the Next button is hidden otherwise.
		if (recEditing)
			setNextButton();
	}

	/**
	* Saves the panel's data fields.
	*/
	public void savePanel() {
		// The wizard is told changes were made exactly when the page is in edit mode, even if no
		// value was actually altered.
		cfgWiz.changesMade(recEditing);

		if (recEditing) {
			if (oldInfo != null) {
				// modify
				switch (recDisc.getSelectedIndex()) {
				case 0: /*  Static IP, doesn't need other stuff */

					break;
				case 1: /* BOOTP */
				case 3: /* DHCP */
					newInfo.setIpAddress(oldInfo.getIpAddress());
					newInfo.setNetMask(oldInfo.getNetMask());
					newInfo.setGateway(oldInfo.getGateway());

					break;
				case 2: /* RARP */
					newInfo.setIpAddress(oldInfo.getIpAddress());

					break;
				}
			}

			// With no IP info from the wizard, the typed settings go into a new one.
			if (newInfo == null)
				newInfo = new IPInfo();

			try {
				// The dotted-quad text is turned into an int, then into a byte array, and then
				// into an InetAddress. getByAddress throws UnknownHostException when the array
				// length is not a valid address length.
				byte[] ipBytes = IpAddress.intToByteArray(IpAddress.dottedQuadToInt(recIpAddr.getText()));
				newInfo.setIpAddress(InetAddress.getByAddress(ipBytes));
				newInfo.setNetMask(IpAddress.dottedQuadToInt(recMask.getText()));

				int gw;

				if (recGw.getText().equals(""))
					gw = IpAddress.dottedQuadToInt("0.0.0.0");
				else
					gw = IpAddress.dottedQuadToInt(recGw.getText());

				byte[] gwBytes = IpAddress.intToByteArray(gw);
				newInfo.setGateway(InetAddress.getByAddress(gwBytes));
				newInfo.setIpBootProcess(recDisc.getSelectedIndex());
				// Reached only after every conversion succeeds. On UnknownHostException the
				// wizard's IP info is left as it was.
				cfgWiz.setIpInfo(newInfo);
			} catch (UnknownHostException e) {
				// do nothing
			}
		}
	}

	/**
	* Sets which of the text fields on the screen will be
	* enabled/enterable by the user.
	*/
	private void setValidFields() {
		recDisc.setEnabled(recEditing);
		recIpAddr.setEnabled(recEditing);
		recMask.setEnabled(recEditing);
		recGw.setEnabled(recEditing);

		// BOOTP and DHCP have no break, so they fall into the RARP case. BOOTP and DHCP disable
		// the mask, gateway and address, while RARP disables only the address. Static keeps all
		// three enabled while editing.
		switch (recDisc.getSelectedIndex()) {
		case 0: /*  Static IP, fill in manually */

			break;
		case 1: /* BOOTP */
		case 3: /* DHCP */
			recMask.setEnabled(false);
			recGw.setEnabled(false);

		case 2: /* RARP */
			recIpAddr.setEnabled(false);

			break;
		}
	}

	/*
	 *  Interface ActionListener implementation.
	 */
	public void actionPerformed(ActionEvent e) {
		Object buttonPressed = e.getSource();

		if (buttonPressed == recEdit)
			toggleRecEditing();
		else if (buttonPressed == recDisc) {
			// Method changes made outside edit mode, such as the one in fillPanel, are ignored
			// here.
			if (recEditing) {
				setValidFields();
				setNextButton();
			}
		}
	}

	/**
	* sets flag to enable/disable editing the recovery ip settings,
	* fills all fields in as necessary
	*/
	private void toggleRecEditing() {
		// setButtonPanel runs before validation so the Next button is visible before setNextButton
		// enables or disables it.
		recEditing = !recEditing;
		setButtonPanel();
		setValidFields();

		// Leaving edit mode skips validation because Next is hidden. Any old error text stays in
		// errMsg.
		if (recEditing)
			setNextButton();
	}

	/*
	 *  Interface DocumentListener implementation.
	 */
	public void insertUpdate(DocumentEvent evt) {
		handleDocEvent(evt);
	}

	public void removeUpdate(DocumentEvent evt) {
		handleDocEvent(evt);
	}

	public void changedUpdate(DocumentEvent evt) {
		handleDocEvent(evt);
	}

	private void handleDocEvent(DocumentEvent event) {
		Document doc = event.getDocument();

		// Edits made while not editing, such as fillPanel's setText calls, cause no validation.
		if (recEditing) {
			if (doc.getProperty("name").equals("ipaddr") || doc.getProperty("name").equals("mask") || doc.getProperty("name").equals("gw"))
				setNextButton();
		}
	}

	private boolean maskIsGood() {
		return IpAddress.isValidMask(recMask.getText());
	}

	private boolean ipAddrIsGood() {
		boolean ok = false;

		// A host address is checked against the mask, so an invalid mask makes the address count
		// as bad without checking the address itself.
		if (maskIsGood())
			return IpAddress.isValidHostAddr(recIpAddr.getText(), recMask.getText(), false);

		return ok;
	}

	/**
	 * A blank or all-zero gateway is accepted for every method. Any other gateway must pass
	 * isValidHostAddr with the mask. For static, BOOTP and DHCP it must also pass ipAddrIsGood and
	 * isSameNetwork with the typed address.
	 */
	private boolean gwIsGood() {
		String gateway = recGw.getText().trim();
		String mask = recMask.getText().trim();
		int gw;

		boolean okay = false;

		try {
			// blank IPV4 Gateway is okay.
			if (gateway.length() == 0) {
				okay = true;
			} else {
				// A malformed gateway string that makes this throw IllegalArgumentException is
				// caught below and counted as bad.
				gw = IpAddress.dottedQuadToInt(gateway);

				/*
				  any 0 gateway is okay.
				*/
				if (gw == 0)
					okay = true;
				else if (recDisc.getSelectedIndex() == 2) /* RARP */
				{
					// RARP disables the address field, so the gateway is checked against the mask
					// alone and not against the address.
					okay = IpAddress.isValidHostAddr(gateway, mask, true);
				} else
				{
					/*
					  Otherwise the Gateway is okay only if the IP address
					  is okay and both are on the same network.
					*/
					if (ipAddrIsGood()) {
						okay = IpAddress.isValidHostAddr(gateway, mask, true);
						okay &= IpAddress.isSameNetwork(gateway, recIpAddr.getText(), mask);
					}

					/*
					* Else, the IP address is NOT okay.
					*/
				}
			}
		} catch (IllegalArgumentException e) {
			okay = false;
		}

		return (okay);
	}

	/**
	* Checks all the fields and sets the error message as well as
	* grey-out/ungrey the next button as needed.
	*/
	private void setNextButton() {
		String msg = null;

		switch (recDisc.getSelectedIndex()) {
		case 0: /*  Static  */

			// Each combination of address, mask and gateway validity picks one message, from all
			// three bad (badIpGwAndMask) down to only the gateway bad (badGw). When all three
			// pass, msg stays null.
			if (!ipAddrIsGood() && !maskIsGood() && !gwIsGood()) {
				msg = FabricTreeControl.getResource("CfgWiz.badIpGwAndMask");
			} else if (ipAddrIsGood() && !maskIsGood() && !gwIsGood()) {
				msg = FabricTreeControl.getResource("CfgWiz.badGwAndMask");
			} else if (ipAddrIsGood() && !maskIsGood() && gwIsGood()) {
				msg = FabricTreeControl.getResource("CfgWiz.badMask");
			} else if (!ipAddrIsGood() && maskIsGood() && gwIsGood()) {
				msg = FabricTreeControl.getResource("CfgWiz.badIpAddr");
			} else if (!ipAddrIsGood() && !maskIsGood() && gwIsGood()) {
				msg = FabricTreeControl.getResource("CfgWiz.badIpAndMask");
			} else if (ipAddrIsGood() && maskIsGood() && !gwIsGood()) {
				msg = FabricTreeControl.getResource("CfgWiz.badGw");
			} else if (maskIsGood() && !ipAddrIsGood() && !gwIsGood()) {
				msg = FabricTreeControl.getResource("CfgWiz.badIpAndGw");
			}

			break;
		case 1: /*  BOOTP */
		case 3: /*  DHCP  */

			// do nothing, the IP address will be set automatically
			break;
		case 2: /*  RARP  */

			// In RARP mode the address is not checked. A bad mask or a bad gateway both give the
			// same combined message.
			if (!maskIsGood() || !gwIsGood()) {
				msg = FabricTreeControl.getResource("CfgWiz.badGwAndMask");
			}

			break;
		}

		errMsg.setText((msg == null) ? "" : msg);

		// The panel finds its own wizard page by its title. Next is enabled exactly when no error
		// message was set, which is always the case for BOOTP and DHCP.
		cfgWiz.getPage(cfgWiz.getPageIndex(title)).getButtonPanel().nextButton.setEnabled(msg == null);
	}

	/**
	* Sets REC button panel to correct configuration depending
	* on whether user is currently editing the settings or not.
	*/
	private void setButtonPanel() {
		String txt;
		ButtonPanel panel = cfgWiz.getPage(cfgWiz.getPageIndex(title)).getButtonPanel();
		// Outside edit mode only the cancel button stays visible, so the user can leave the page
		// but not step through it.
		panel.backButton.setVisible(recEditing);
		panel.helpButton.setVisible(recEditing);
		panel.nextButton.setVisible(recEditing);

		// Both branches set the cancel button to the same text. Only the Next label depends on
		// edit mode.
		if (recEditing) {
			txt = FabricTreeControl.getResource("Wizard.cancel");
			panel.cancelButton.setText(txt);
			txt = FabricTreeControl.getResource("Wizard.next");
			panel.nextButton.setText(txt);
		} else {
			txt = FabricTreeControl.getResource("Wizard.cancel");
			panel.cancelButton.setText(txt);
		}
	}
}
