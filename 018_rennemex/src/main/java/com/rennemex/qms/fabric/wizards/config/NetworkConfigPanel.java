/*
 * Builds and runs one configuration wizard page that edits a switch's IPv4, IPv6 and DNS settings,
 * plus the active ethernet port on Thunder switches. The constructor lays out every section once.
 * fillPanel then loads IPInfo and DNSInfo objects chosen by the wizard's config option, hides
 * sections the switch's FeatureSet lacks, and sets which fields are editable. Every text edit and
 * every discovery combo change reruns validation, which writes an error line and enables or
 * disables this page's Next button. savePanel copies widget values into newIpInfo and newDnsInfo
 * and hands both back to the wizard, so fillPanel must have run before it.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.DNSInfo;
import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.propertyDialogs.IPv6NetworkDialog;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QDottedQuadField;
import com.rennemex.ui.QLabel;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.util.IpAddress;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * GUI panel to handle IPv4/IPv6/DNS network options.
 *
 * This panel shows IPv4 and IPv6 settings, as well as the DNS configuration.
 * There's a checkbox option for enabling/disabling the appropriate protocol.
 * The user can select automatic or manual configuration, utilizing the text boxes for manual
 * configuration.  When automatic configuration is selected, the user does not input any settings.
 * The user may also have the option of enabling the Active Ethernet Port used for ethernet traffic.
 *
 * Built as part of the Configuration Wizard.
 */

public class NetworkConfigPanel extends WizardPanel implements ActionListener, DocumentListener {

	/**
	 * Besides heading the page, this string is the key setNextButton passes to cfgWiz.getPageIndex
	 * to find this page's Next button.
	 */
	private String title = FabricTreeControl.getResource("CfgWiz.networkCfgTtl");

	// IPv4 settings
	private JPanel ip4Settings = new JPanel(new GridBagLayout());
	private JCheckBox ip4Network = new JCheckBox(FabricTreeControl.getResource("CfgWiz.ip4Network"));
	private QLabel ip4Lbl = new QLabel(FabricTreeControl.getResource("CfgWiz.ipAddrLbl"));
	private QDottedQuadField ip4Addr = new QDottedQuadField();
	private QLabel ip4MaskLbl = new QLabel(FabricTreeControl.getResource("CfgWiz.netmaskLbl"));
	private QDottedQuadField ip4Mask = new QDottedQuadField();
	private QLabel ip4GwLbl = new QLabel(FabricTreeControl.getResource("CfgWiz.gwLbl"));
	private QDottedQuadField ip4Gw;    // initialized in makeIp4Fields
	private QLabel ip4DiscoveryLbl = new QLabel(FabricTreeControl.getResource("CfgWiz.discLbl"));
	/**
	 * The combo items come from IPv6NetworkDialog, and the save methods convert the selected index
	 * back through its indexTo helpers, so the list order and those helpers must stay in step.
	 */
	private JComboBox ip4Discovery = new JComboBox(IPv6NetworkDialog.bootMethodChoices);

	// IPv6 settings
	private JPanel ip6Settings = new JPanel(new GridBagLayout());
	private JCheckBox ip6Network = new JCheckBox(FabricTreeControl.getResource("CfgWiz.ip6Network"));
	private QLabel ip6Lbl = new QLabel(FabricTreeControl.getResource("CfgWiz.ipAddrLbl"));
	private JTextField ip6Addr = new JTextField(24);
	private JLabel maskSlash = new JLabel("/");
	private JTextField ip6Mask = new JTextField(3);
	private QLabel ip6GwLbl = new QLabel(FabricTreeControl.getResource("CfgWiz.gwLbl"));
	private JTextField ip6Gw = new JTextField(24);  // replaced in makeIp6Fields
	private QLabel ip6DiscoveryLbl = new QLabel(FabricTreeControl.getResource("CfgWiz.discLbl"));
	private JComboBox ip6Discovery = new JComboBox(IPv6NetworkDialog.ipv6DiscoveryChoices);

	// DNS Settings
	private JPanel dnsSettings = new JPanel(new GridBagLayout());
	private JCheckBox dnsClient = new JCheckBox(FabricTreeControl.getResource("CfgWiz.dnsClient"));
	private QLabel dnsDiscoveryLbl = new QLabel(FabricTreeControl.getResource("CfgWiz.serverDiscLbl"));
	private JComboBox dnsDiscovery = new JComboBox(IPv6NetworkDialog.dnsDiscoveryChoices);
	private QLabel dnsHostnameLbl = new QLabel(FabricTreeControl.getResource("CfgWiz.dnsHostnameLbl"));
	private JTextField dnsHostname = new JTextField(32);
	private QLabel dnsServerAddrLbl = new QLabel(FabricTreeControl.getResource("CfgWiz.dnsServerAddrLbl"));
	private JTextField dnsServerAddr = new JTextField(32);

	// Active Ethernet Port settings (only for Thunder)
	private JPanel ethPortSettings = new JPanel(new GridBagLayout());
	/**
	 * Both radio buttons join aepButtonGroup in makeActiveEthernetPortFields, so only one can be
	 * selected. savePanel stores the front port as 1 and the back port as 2.
	 */
	JRadioButton backPortButton = new JRadioButton(FabricTreeControl.getResource("CfgWiz.cpu"));
	JRadioButton frontPortBtn = new JRadioButton(FabricTreeControl.getResource("CfgWiz.mp"));
	private JLabel aepLabel = new QLabel(FabricTreeControl.getResource("CfgWiz.ethPortLbl"));
	ButtonGroup aepButtonGroup = new ButtonGroup();

	// Status/error messages
	private JLabel errMsg = new JLabel();

	// ConfigWizard object
	private ConfigWizard cfgWiz;

	// newIpInfo and newDnsInfo are handed to the ConfigWizard in savePanel.
	private IPInfo newIpInfo;
	/**
	 * Holds the switch's current IP settings. The save methods copy from it any value the user did
	 * not type in. fillPanel may point it at the temporary wizard info instead.
	 */
	private IPInfo ipInfo;
	/**
	 * Set in fillPanel from the wizard's stored DNS info, or from its temporary DNS info when none
	 * is stored.
	 */
	private DNSInfo newDnsInfo;

	/**
	 * Constructor
	 *
	 * @param cfgWiz  the ConfigWizard object that contains this panel page
	 * @param theSwitch  the switch on which we are configuring the switch's networking
	 */
	public NetworkConfigPanel(ConfigWizard cfgWiz, Sanbox2 theSwitch){
		// Widgets are created and laid out here but hold no values; fillPanel loads them later.
		super(cfgWiz, theSwitch);
		this.cfgWiz = cfgWiz;
		buildPanel();
	}

	@Override
	public void buildPanel(){
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());

		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;

		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		// All rows sit in a single column, and each later add moves one gridy down, so sections
		// stack in the order they are added.
		add(new JLabel(title), gbc);

		String htmlText = FabricTreeControl.getResource("CfgWiz.netPropertiesDesc");
		QMultiLineLabel netCfgDesc = new QMultiLineLabel(this, htmlText, false);
		netCfgDesc.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));
		gbc.anchor = GridBagConstraints.WEST;
		++gbc.gridy;

		gbc.insets = new Insets(8,0,0,0 );
		gbc.fill = GridBagConstraints.HORIZONTAL;

		add(netCfgDesc, gbc);

		// Each make*Fields call fills its section panel before that panel is added to its row.
		makeIp4Fields();
		++gbc.gridy;
		add(ip4Settings, gbc);

		makeIp6Fields();
		++gbc.gridy;
		add(ip6Settings, gbc);

		makeDnsFields();
		++gbc.gridy;
		add(dnsSettings, gbc);

		makeActiveEthernetPortFields();
		++gbc.gridy;
		add(ethPortSettings, gbc);

		gbc.weightx = 0.0;
		gbc.insets = new Insets(16, 4, 8, 4);
		++gbc.gridy;
		errMsg.setForeground(Color.RED);
		add(errMsg, gbc);

		// A gridheight of 0 equals GridBagConstraints.REMAINDER, which makes this filler the last
		// row. Its weighty of 1.0 pushes the sections above it to the top.
		gbc.gridheight = 0;     // rest of the space gets sucked up here
		++gbc.gridy;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1.0;
		add(new JPanel(), gbc);
	}


	/**
	 * Lays out a label and the two port radio buttons on one row. The last button uses REMAINDER
	 * to close the row, and both buttons are registered in aepButtonGroup.
	 */
	private void makeActiveEthernetPortFields(){
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 0.0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		ethPortSettings.add(aepLabel, gbc);
		gbc.weightx = 1.0;
		gbc.insets = new Insets(4, 0, 0, 2);
		ethPortSettings.add(backPortButton, gbc);
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(4, 0, 0, 32);
		ethPortSettings.add(frontPortBtn, gbc);
		aepButtonGroup.add(backPortButton);
		aepButtonGroup.add(frontPortBtn);
	}

	/**
	 * Builds the IPv4 rows: the enable box, the assignment-method combo, then address, mask and
	 * gateway. Each text field gets this panel as its DocumentListener and a "name" document
	 * property.
	 */
	private void makeIp4Fields(){

		GridBagConstraints gbc = new GridBagConstraints();

		// Enable/disable
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 2;
		ip4Settings.add(ip4Network, gbc);

		// IP Assignment Method drop-down menu
		gbc.weightx = 0.0;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 12, 0, 6);
		ip4Settings.add(ip4DiscoveryLbl, gbc);
		ip4Discovery.addActionListener(this);
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 0, 6, 0);
		gbc.fill = GridBagConstraints.VERTICAL;
		ip4Settings.add(ip4Discovery, gbc);

		// IPv4 address & mask
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0.0;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(0, 12, 5, 0);
		ip4Settings.add(ip4Lbl, gbc);
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.LINE_END;
		ip4Settings.add(ip4Addr, gbc);
		ip4Addr.getDocument().addDocumentListener(this);
		ip4Addr.getDocument().putProperty("name", "ip4addr" );
		gbc.weightx = 0.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// An empty panel with REMAINDER width ends the address row, so the mask starts on a new
		// row. The mask and gateway rows repeat this pattern.
		ip4Settings.add(new JPanel(), gbc);

		gbc.weightx = 0.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.insets = new Insets(0, 12, 5, 0);
		ip4Settings.add(ip4MaskLbl, gbc);
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.LINE_END;
		ip4Settings.add(ip4Mask, gbc);
		ip4Mask.getDocument().addDocumentListener(this);
		ip4Mask.getDocument().putProperty("name", "mask" );
		gbc.weightx = 0.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 0, 0, 0);
		ip4Settings.add(new JPanel(), gbc);

		// IPv4 gateway
		gbc.weightx = 0.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.insets = new Insets(0, 12, 5, 0);
		ip4Settings.add(ip4GwLbl, gbc);
		// Created here with width 16, before its listener is attached, because the field
		// declaration leaves it unset.
		ip4Gw = new QDottedQuadField(16);
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.LINE_END;
		ip4Gw.getDocument().addDocumentListener(this);
		ip4Gw.getDocument().putProperty("name", "gw" );
		ip4Settings.add(ip4Gw, gbc);
		gbc.weightx = 0.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		ip4Settings.add(new JPanel(), gbc);

	}

	/**
	 * Builds the IPv6 rows like the IPv4 ones. The address field, a "/" label and the
	 * prefix-length field share one row.
	 */
	private void makeIp6Fields(){

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 1;
		ip6Settings.add(ip6Network, gbc);

		// IP Assignment Method drop-down menu
		gbc.weightx = 0.0;
		gbc.insets = new Insets(0, 12, 0, 6);
		ip6Settings.add(ip6DiscoveryLbl, gbc);
		ip6Discovery.addActionListener(this);
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 0, 6, 0);
		ip6Settings.add(ip6Discovery, gbc);

		// IPv6 address & mask
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 12, 5, 0);
		gbc.gridwidth = 1;
		ip6Settings.add(ip6Lbl, gbc);
		gbc.weightx = 1.0;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		ip6Settings.add(ip6Addr, gbc);
		ip6Addr.getDocument().addDocumentListener(this);
		ip6Addr.getDocument().putProperty("name", "ip6addr" );
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 5, 0, 6);
		ip6Settings.add(maskSlash, gbc);
		ip6Mask.getDocument().addDocumentListener(this);
		ip6Mask.getDocument().putProperty("name", "ip6mask" );
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 0);
		ip6Settings.add(ip6Mask, gbc);
		gbc.weightx = 0.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		ip6Settings.add(new JPanel(), gbc);

		// IPv6 gateway
		gbc.weightx = 0.0;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 12, 5, 0);
		ip6Settings.add(ip6GwLbl, gbc);
		ip6Gw = new JTextField();
		gbc.weightx = 1.0;
		gbc.gridwidth = 2;
		ip6Gw.getDocument().addDocumentListener(this);
		ip6Gw.getDocument().putProperty("name", "ip6gw" );
		ip6Settings.add(ip6Gw, gbc);
		gbc.weightx = 0.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		ip6Settings.add(new JPanel(), gbc);

	}

	/**
	 * Builds the DNS rows: the client enable box, the server-discovery combo, the hostname and the
	 * server address. Both text fields rerun validation on every edit.
	 */
	private void makeDnsFields(){

		GridBagConstraints gbc = new GridBagConstraints();

		// Enable/disable
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 1;
		dnsSettings.add(dnsClient, gbc);

		// DNS Discovery drop-down menu
		gbc.weightx = 0.0;
		gbc.insets = new Insets(0, 12, 0, 6);
		dnsSettings.add(dnsDiscoveryLbl, gbc);
		dnsDiscovery.addActionListener(this);
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 0, 6, 0);
		dnsSettings.add(dnsDiscovery, gbc);

		// DNS Hostname
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 12, 5, 0);
		gbc.gridwidth = 1;
		dnsSettings.add(dnsHostnameLbl, gbc);
		gbc.weightx = 1.0;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		dnsSettings.add(dnsHostname, gbc);
		dnsHostname.getDocument().addDocumentListener(this);
		dnsHostname.getDocument().putProperty("name", "hostname" );
		gbc.weightx = 0.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		dnsSettings.add(new JPanel(), gbc);

		// DNS Server Address
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 12, 5, 0);
		gbc.gridwidth = 1;
		dnsSettings.add(dnsServerAddrLbl, gbc);
		gbc.weightx = 1.0;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		dnsSettings.add(dnsServerAddr, gbc);
		dnsServerAddr.getDocument().addDocumentListener(this);
		dnsServerAddr.getDocument().putProperty("name", "dnsServerAddr" );
		gbc.weightx = 0.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		dnsSettings.add(new JPanel(), gbc);

	}

	/**
	 * Loads IPv4 values only when the switch's FeatureSet reports IPv4. Otherwise it just hides
	 * the section, and savePanel and setNextButton skip IPv4 by the same check.
	 */
	private void fillIp4Panel(IPInfo ipInfo){

		if(theSwitch.getFeatureSet().getIpv4Feature()) {
			ip4Network.setSelected(ipInfo.getIpv4Enabled() == 1);
			ip4Addr.setText(ipInfo.getIpV4Address());
			ip4Mask.setText(ipInfo.getNetMask());

			String gw = ipInfo.getGateway();
			ip4Gw.setText(gw.equals("0.0.0.0") ? "" : gw);
			ip4Discovery.setSelectedIndex(IPv6NetworkDialog.bootMethodToIndex(ipInfo.getIpBootProcess()));
			ip4Settings.setVisible(true);
		}
		else {
			ip4Settings.setVisible(false);
		}
	}

	/**
	 * The prefix length is shown as decimal text. ip6MaskIsGood and saveIPv6Settings read it back
	 * with Integer.parseInt.
	 */
	private void fillIp6Panel(IPInfo ipInfo){

		if(theSwitch.getFeatureSet().getIpv6Feature()) {
			ip6Network.setSelected(ipInfo.getIpv6Enabled() == 1);
			ip6Addr.setText(ipInfo.getIpv6Address());
			ip6Mask.setText(Integer.toString(ipInfo.getIpv6MaskLength()));
			ip6Gw.setText(ipInfo.getIpv6Gateway());
			int idx = IPv6NetworkDialog.ipv6DiscoveryToIndex(newIpInfo.getIpv6Discovery());
			ip6Discovery.setSelectedIndex(idx);
			ip6Settings.setVisible(true);
		}
		else {
			ip6Settings.setVisible(false);
		}
	}

	/**
	 * Shows only the first server address and the configured local hostname; the enable box is
	 * checked when getDnsEnabled returns 1.
	 */
	private void fillDnsPanel(DNSInfo dnsInfo){

		if(theSwitch.getFeatureSet().getDnsFeature()) {
			dnsClient.setSelected(dnsInfo.getDnsEnabled() == 1);
			dnsServerAddr.setText(dnsInfo.getServerAddress1());
			dnsHostname.setText(dnsInfo.getConfigLocalHostname());
		 	int idx = IPv6NetworkDialog.dnsServerDiscoveryToIndex(dnsInfo.getServerDiscovery());
		 	dnsDiscovery.setSelectedIndex(idx);
			dnsSettings.setVisible(true);
		}
		else {
			dnsSettings.setVisible(false);
		}
	}

	/**
	 * Only a Thunder switch shows this section. A true argument selects the front-port button, and
	 * false selects the back-port button.
	 */
	private void fillEnetPortPanel(boolean useFrontPort){
		if(theSwitch instanceof Thunder){
			frontPortBtn.setSelected(useFrontPort);
			backPortButton.setSelected(!useFrontPort);
			ethPortSettings.setVisible(true);
		}
		else {
			ethPortSettings.setVisible(false);
		}
	}

	@Override
	public void fillPanel(){
		// The switch is fetched again from the wizard, so later feature checks and saves use the
		// wizard's current switch.
		theSwitch = cfgWiz.getTheSwitch();

		ipInfo = theSwitch.getIpInfo();

		// Option 0 always edits the temporary copies. Options 1 and 2 prefer info the wizard
		// already stores. Any other option leaves both fields as an earlier call left them, null
		// on the first call.
		switch(cfgWiz.getConfigOption()) {
		case 0:
			newIpInfo = cfgWiz.getTmpIpInfo();
			newDnsInfo = cfgWiz.getTmpDnsInfo();

			break;
		case 1:
		case 2:
			newIpInfo = cfgWiz.getIpInfo();
			// With no stored IP info, ipInfo is pointed at the same temporary object. The save
			// methods then copy untouched values from it rather than from the switch.
			if(newIpInfo == null){
				newIpInfo = cfgWiz.getTmpIpInfo();
				ipInfo = newIpInfo;
			}
			newDnsInfo = cfgWiz.getDnsInfo();
			if(newDnsInfo == null) {
				newDnsInfo = cfgWiz.getTmpDnsInfo();
			}
			break;
		}

		if(newIpInfo != null) {
			fillIp4Panel(newIpInfo);
			fillIp6Panel(newIpInfo);
		}

		if(newDnsInfo != null) {
		 	fillDnsPanel(newDnsInfo);
		}

		// newIpInfo and ipInfo could be null.
		IPInfo portInfo = (newIpInfo != null ? newIpInfo : ipInfo);
		// If getUseFrontPort returns 1, the front port is selected. Any other value, or no info at
		// all, selects the back port.
		fillEnetPortPanel((portInfo != null ? (portInfo.getUseFrontPort() == 1) : false));

		// Field enabling runs before validation so the error line matches the discovery choices
		// just loaded.
		setValidFields();
		setNextButton();

	}

	@Override
	public void savePanel(){

		// Each section is written only when the switch supports it. For example, on a switch
		// without DNS, newDnsInfo is handed back unchanged.
		if(theSwitch.getFeatureSet().getIpv4Feature()){
			saveIPv4Settings();
		}

		if(theSwitch.getFeatureSet().getIpv6Feature()){
			saveIPv6Settings();
		}

		if(theSwitch.getFeatureSet().getDnsFeature()){
			saveDnsSettings();
		}

		if(theSwitch instanceof Thunder){
			// Writes 1 for the front port and 2 for the back port, matching the == 1 test in
			// fillPanel.
			newIpInfo.setUseFrontPort(frontPortBtn.isSelected() ? 1 : 2);
		}

		cfgWiz.setIpInfo(newIpInfo);
		cfgWiz.setDnsInfo(newDnsInfo);
	}

	/**
	 * Enabled is stored as 1 and disabled as 2. The boot method value comes from the combo index
	 * through IPv6NetworkDialog.indexToBootMethod, not from the raw index.
	 */
	private void saveIPv4Settings(){

		newIpInfo.setIpv4Enabled(ip4Network.isSelected() ? 1 : 2);

		int bootmethod = IPv6NetworkDialog.indexToBootMethod(ip4Discovery.getSelectedIndex());
		newIpInfo.setIpBootProcess(bootmethod);

		// For boot methods 1 and 3, no IPv4 field is taken from the form; all three values are
		// copied from ipInfo.
		if ((bootmethod == 1) || (bootmethod == 3)) {
			newIpInfo.setIpV4Address(ipInfo.getIpV4Address());
			newIpInfo.setNetMask(ipInfo.getNetMask());
			newIpInfo.setGateway(ipInfo.getGateway());
		}
		else {
			if(ip4Gw.getText().trim().equals(""))
				newIpInfo.setGateway("0.0.0.0");
			else
				newIpInfo.setGateway(ip4Gw.getText().trim());

			newIpInfo.setNetMask(ip4Mask.getText().trim());

			// Method 2 keeps the existing address while taking the typed mask and gateway. Method
			// 0 takes the typed address. Any other method leaves the address in newIpInfo as it
			// was.
			if(bootmethod == 2){
				newIpInfo.setIpV4Address(ipInfo.getIpV4Address());
			}
			else if(bootmethod == 0){
				newIpInfo.setIpV4Address(ip4Addr.getText().trim());
			}
		}

	}

	/**
	 * Only discovery value 0 takes the typed address, prefix length and gateway; every other value
	 * copies all three from ipInfo.
	 */
	private void saveIPv6Settings(){

		newIpInfo.setIpv6Enabled(ip6Network.isSelected() ? 1 : 2);

	 	int disc = IPv6NetworkDialog.indexToIpv6Discovery(ip6Discovery.getSelectedIndex());
	 	newIpInfo.setIpv6Discovery(disc);
		if(disc == 0){
			newIpInfo.setIpv6Address(ip6Addr.getText().trim());
			// Integer.parseInt throws NumberFormatException on empty or non-numeric text such as
			// "abc".
			newIpInfo.setIpv6MaskLength(Integer.parseInt(ip6Mask.getText().trim()));
			newIpInfo.setIpv6Gateway(ip6Gw.getText().trim());
		}
		else {
			newIpInfo.setIpv6Address(ipInfo.getIpv6Address());
			newIpInfo.setIpv6MaskLength(ipInfo.getIpv6MaskLength());
			newIpInfo.setIpv6Gateway(ipInfo.getIpv6Gateway());
		}

	}

	/**
	 * For discovery values other than 0, the hostname and server address already in newDnsInfo are
	 * left as they are.
	 */
	private void saveDnsSettings(){
		newDnsInfo.setDnsEnabled(dnsClient.isSelected() ? 1 : 2);

 		int disc = IPv6NetworkDialog.indexToDnsServerDiscovery(dnsDiscovery.getSelectedIndex());
		newDnsInfo.setServerDiscovery(disc);

		if(disc == 0){
			newDnsInfo.setConfigLocalHostname(dnsHostname.getText().trim());
			newDnsInfo.setServerAddress1(dnsServerAddr.getText().trim());
		}
	}

	// DocumentListener methods

	public void insertUpdate(DocumentEvent e) { handleDocEvent(e); }
	public void removeUpdate(DocumentEvent e) { handleDocEvent(e); }
	public void changedUpdate(DocumentEvent e) { handleDocEvent(e); }
	/**
	 * Ignores which document changed and reruns every check, so one edit can clear or raise errors
	 * for other fields too.
	 */
	private void handleDocEvent(DocumentEvent e){
		setNextButton();
	}

	private boolean ip4MaskIsGood(){
		return IpAddress.isValidIPv4Mask(ip4Mask.getText());
	}

	/**
	 * Fails whenever the gateway check fails, so a bad gateway also marks the address as bad. Any
	 * IllegalArgumentException from IpAddress counts as invalid.
	 */
	private boolean ip4AddrIsGood(){
		String gw = ip4Gw.getText().trim();
		try {
			if(!ip4GwIsGood()) {
				return false;
			}
			if(!IpAddress.isValidIPv4Address(ip4Addr.getText(), ip4Mask.getText(), false)) {
				return false;
			}
			// The same-network test runs only for a real gateway; an empty or all-zero gateway
			// skips it and the address passes.
			if(gw.length() > 0 && !IpAddress.isAllZeros(gw)) {
				return IpAddress.isSameIPv4Network(ip4Addr.getText(), gw, ip4Mask.getText());
			}
		}
		catch(IllegalArgumentException e){
			return false;
		}
		return true;
	}

	/**
	 * An empty or all-zero gateway counts as valid. Otherwise the mask must be valid first,
	 * because the gateway is checked against it.
	 */
	private boolean ip4GwIsGood(){
		String gw = ip4Gw.getText().trim();
		try {
			if(gw.length() == 0 || IpAddress.isAllZeros(gw)){
				return true;
			}
			else if(!ip4MaskIsGood()) {
				return false;
			}
			else {
				return IpAddress.isValidIPv4Address(gw, ip4Mask.getText(), false);
			}
		}
		catch(IllegalArgumentException e){
			return false;
		}
	}

	/**
	 * Empty or non-numeric text fails here instead of throwing, so setNextButton can report it.
	 */
	private boolean ip6MaskIsGood(){
		try {
			int mask = Integer.parseInt(ip6Mask.getText().trim());
			return IpAddress.isValidPrefixLength(mask);
		}
		catch(NumberFormatException e){
			return false;
		}
	}

	/**
	 * Gathers one message per failed check into list, joins them into the badIpFields text, shows
	 * it in errMsg, and enables Next only when the list is empty.
	 */
	private void setNextButton(){
	 	ArrayList list = new ArrayList();
		String toolTip = null;
		FeatureSet fs = theSwitch.getFeatureSet();

		if(fs.getIpv4Feature()){
			// Switches on the combo index rather than the converted boot method. Index 0 checks
			// address, mask and gateway, index 2 checks only mask and gateway, and other indexes
			// check nothing.
			switch(ip4Discovery.getSelectedIndex()){
 			case 0:
				if(!ip4AddrIsGood()){
					list.add(FabricTreeControl.getResource("CfgWiz.badIp4Addr"));
				}
				if(!ip4MaskIsGood()){
					list.add(FabricTreeControl.getResource("CfgWiz.badIp4Mask"));
				}
				if(!ip4GwIsGood()){
					list.add(FabricTreeControl.getResource("CfgWiz.badIp4Gw"));
				}
		 		break;
			case 2:
				if(!ip4MaskIsGood()){
					list.add(FabricTreeControl.getResource("CfgWiz.badIp4Mask"));
				}
				if(!ip4GwIsGood()){
					list.add(FabricTreeControl.getResource("CfgWiz.badIp4Gw"));
				}
				break;
			default:
			}
		}
	 	if(fs.getIpv6Feature()){
		 	if(ip6Discovery.getSelectedIndex() == 0) {
				String addr6 = ip6Addr.getText().trim();
				if(!IpAddress.isValidIPv6Address(addr6, false)) {
			 		list.add(FabricTreeControl.getResource("CfgWiz.badIp6Addr"));
				}
				else if(ip6Network.isSelected() && IpAddress.isIPv6Unspecified(addr6)) {
					list.add(FabricTreeControl.getResource("CfgWiz.badIp6Addr"));
				}

				if(!ip6MaskIsGood()){
					list.add(FabricTreeControl.getResource("CfgWiz.badIp6PrefixLen"));
				}

				// The gateway may be left unspecified; anything else must parse as an IPv6
				// address.
				if(!IpAddress.isIPv6Unspecified(ip6Gw.getText().trim()) &&
					!IpAddress.isValidIPv6Address(ip6Gw.getText().trim(), false)){
					list.add(FabricTreeControl.getResource("CfgWiz.badIp6Gw"));
				}
			}
		}
	 	if(fs.getDnsFeature()){
			if(dnsDiscovery.getSelectedIndex() == 0) {
				if(!IpAddress.isValidHostName(dnsHostname.getText().trim())){
					list.add(FabricTreeControl.getResource("CfgWiz.badDnsHostname"));
				}
				// The IPv4 and IPv6 feature flags are passed along so the server address is judged
				// against the address families the switch supports.
				if(!IpAddress.isValidHostAddr(dnsServerAddr.getText().trim(), false,
							   fs.getIpv4Feature(), fs.getIpv6Feature(), false)){
					list.add(FabricTreeControl.getResource("CfgWiz.badDnsServerAddr"));
				}
			}
		}

		// toolTip stays null when every check passes, and errMsg is then cleared to an empty
		// string.
		if(!list.isEmpty())
			toolTip = StringUtilities.formatString1(FabricTreeControl.getResource("CfgWiz.badIpFields"),
												   StringUtilities.listToString(list));

		errMsg.setText(toolTip == null ? "" : toolTip);

		// Enable the next button for this page only
		int pageIndex = cfgWiz.getPageIndex(title);
 		// Only the button on this wizard page is touched, found by the title lookup above.
 		cfgWiz.getPage(pageIndex).getButtonPanel().nextButton.setEnabled((toolTip == null));

	}

	/**
	 * For IPv4, index 0 enables address, mask and gateway. Indexes 1 and 3 disable all three, and
	 * index 2 enables only mask and gateway, which matches what setNextButton checks for each
	 * index. IPv6 and DNS fields are editable only at index 0.
	 */
	private void setValidFields(){
		// enables the fields according to the selected discovery methods

		switch(ip4Discovery.getSelectedIndex()){
		case 0:
			ip4Lbl.setEnabled(true);
			ip4Addr.setEnabled(true);
			ip4MaskLbl.setEnabled(true);
			ip4Mask.setEnabled(true);
			ip4GwLbl.setEnabled(true);
			ip4Gw.setEnabled(true);
			break;
		case 1: case 3:
			ip4Lbl.setEnabled(false);
			ip4Addr.setEnabled(false);
			ip4MaskLbl.setEnabled(false);
			ip4Mask.setEnabled(false);
			ip4GwLbl.setEnabled(false);
			ip4Gw.setEnabled(false);
			break;
		case 2:
			ip4Lbl.setEnabled(false);
			ip4Addr.setEnabled(false);
			ip4MaskLbl.setEnabled(true);
			ip4Mask.setEnabled(true);
			ip4GwLbl.setEnabled(true);
			ip4Gw.setEnabled(true);
			break;
		}

		// The prefix slash label is toggled with the fields so the whole address row greys out
		// together.
		boolean enabled = (ip6Discovery.getSelectedIndex() == 0);
		ip6Lbl.setEnabled(enabled);
		ip6Addr.setEnabled(enabled);
		ip6GwLbl.setEnabled(enabled);
		ip6Gw.setEnabled(enabled);
		maskSlash.setEnabled(enabled);
		ip6Mask.setEnabled(enabled);

		enabled = (dnsDiscovery.getSelectedIndex() == 0);
		dnsHostnameLbl.setEnabled(enabled);
		dnsHostname.setEnabled(enabled);
		dnsServerAddrLbl.setEnabled(enabled);
		dnsServerAddr.setEnabled(enabled);
	}

	// ActionListener Interface methods
	public void actionPerformed(ActionEvent e){
		// Only the three discovery combos are handled: fields are re-enabled first, then
		// validation reruns for the new choice.
		Object source = e.getSource();
		if(source == ip4Discovery || source == ip6Discovery || source == dnsDiscovery){
			setValidFields();
			setNextButton();
		}
	}

	@Override
	public void setInitialFocus(){
		// Focus goes to the IPv4 address field only for config option 1; other options leave focus
		// as it is.
		if (cfgWiz.getConfigOption() == 1) {
			ip4Addr.requestFocusInWindow();
		}
	}
}
