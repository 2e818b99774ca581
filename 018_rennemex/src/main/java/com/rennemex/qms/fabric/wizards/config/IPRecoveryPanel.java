/*
 * Shows a wizard page that loads a switch's IPv4, IPv6, DNS and active Ethernet port settings into
 * locked fields, and lets the user unlock them with an Edit button to recover or change them. The
 * Edit button flips the shared recEditing flag, which decides which fields are enabled, which
 * wizard buttons are shown and whether validation runs. While editing, every keystroke in a text
 * field and every discovery-combo change re-runs setNextButton, which lists the invalid fields in
 * a red label and enables Next only when there are none. fillPanel must run before the other
 * methods, since it sets the switch and the IPInfo/DNSInfo objects they read. savePanel writes the
 * fields back into those objects only when editing is on.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.DNSInfo;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.propertyDialogs.IPv6NetworkDialog;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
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
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class IPRecoveryPanel
    extends WizardPanel
    implements ActionListener, DocumentListener
{
    /**
     * Serves as the heading text and also as the key for finding this page through
     * cfgWiz.getPageIndex in setNextButton and setButtonPanel.
     */
    private String title = FabricTreeControl.getResource("CfgWiz.ipRecoveryTitle");

    // =============== IPv4 Stuff ==================
    private JPanel ip4Settings = new JPanel(new GridBagLayout());
    private JCheckBox ip4Network = new JCheckBox(FabricTreeControl.getResource("CfgWiz.ip4Network"));
    private QLabel ip4Lbl = new QLabel(FabricTreeControl.getResource("CfgWiz.ipAddrLbl"));
    private QDottedQuadField ip4Addr = new QDottedQuadField();
    private QLabel ip4MaskLbl = new QLabel(FabricTreeControl.getResource("CfgWiz.netmaskLbl"));
    private QDottedQuadField ip4Mask = new QDottedQuadField();
    private QLabel ip4GwLbl = new QLabel(FabricTreeControl.getResource("CfgWiz.gwLbl"));
    private QLabel ip4DiscoveryLbl = new QLabel(FabricTreeControl.getResource("CfgWiz.discLbl"));
    private QDottedQuadField ip4Gw;
    /**
     * The selected index chooses the IPv4 path everywhere: 0 enables and checks address, mask and
     * gateway, 2 only mask and gateway, and 1 and 3 enable nothing.
     */
    private JComboBox ip4Discovery = new JComboBox<String>(IPv6NetworkDialog.bootMethodChoices);
    private JPanel ip6Settings = new JPanel(new GridBagLayout());
    private JCheckBox ip6Network = new JCheckBox(FabricTreeControl.getResource("CfgWiz.ip6Network"));
    private QLabel ip6Lbl = new QLabel(FabricTreeControl.getResource("CfgWiz.ipAddrLbl"));
    private JTextField ip6Addr = new JTextField(24);
    private JLabel maskSlash = new JLabel( "/" );
    private JTextField ip6Mask = new JTextField(3);
    private QLabel ip6GwLbl = new QLabel(FabricTreeControl.getResource("CfgWiz.gwLbl"));
    private JTextField ip6Gw = new JTextField(24);
    private QLabel ip6DiscoveryLbl = new QLabel(FabricTreeControl.getResource("CfgWiz.discLbl"));
    /**
     * Index 0 is the only choice under which the IPv6 address, prefix and gateway fields are
     * enabled and validated.
     */
    private JComboBox ip6Discovery = new JComboBox<String>(IPv6NetworkDialog.ipv6DiscoveryChoices);

    private JPanel dnsSettings = new JPanel(new GridBagLayout());
    private JCheckBox dnsClient = new JCheckBox(FabricTreeControl.getResource("CfgWiz.dnsClient"));
    private QLabel dnsDiscoveryLbl = new QLabel(FabricTreeControl.getResource("CfgWiz.serverDiscLbl"));
    /**
     * Index 0 is the only choice under which the hostname and server address are enabled,
     * validated and saved.
     */
    private JComboBox dnsDiscovery = new JComboBox<String>(IPv6NetworkDialog.dnsDiscoveryChoices);
    private QLabel dnsHostnameLbl = new QLabel(FabricTreeControl.getResource("CfgWiz.dnsHostnameLbl"));
    private JTextField dnsHostname = new JTextField(32);
    private QLabel dnsServerAddrLbl = new QLabel(FabricTreeControl.getResource("CfgWiz.dnsServerAddrLbl"));
    private JTextField dnsServerAddr = new JTextField(32);

    // for Ethernet Active Port radio buttons
    private JPanel ethPortSettings = new JPanel(new GridBagLayout());
    /**
     * These two share activeEthPortBtnGroup, so selecting one clears the other; savePanel reads
     * frontPortBtn alone to pick 1 or 2.
     */
    JRadioButton backPortBtn = new JRadioButton(FabricTreeControl.getResource("CfgWiz.cpu"));
    JRadioButton frontPortBtn = new JRadioButton(FabricTreeControl.getResource("CfgWiz.mp"));
    private JLabel activeEthPortLbl = new QLabel(FabricTreeControl.getResource("CfgWiz.ethPortLbl"));
    private ButtonGroup activeEthPortBtnGroup = new ButtonGroup();

    // Edit button and error message
    private JButton recEdit = new JButton(FabricTreeControl.getResource("CfgWiz.ipRecoveryPanelEditButton"));
    private JLabel errMsg = new JLabel();

    /**
     * False after every fillPanel and flipped only by the Edit button; it gates field enabling,
     * the visibility of Back/Help/Next, setNextButton's checks, and whether savePanel writes
     * anything.
     */
    private volatile boolean   recEditing;

    ConfigWizard cfgWiz;

    /**
     * The object that edits are written into and then handed back to the wizard.
     */
    private IPInfo newIpInfo;
    /**
     * The switch's settings as read in fillPanel; the save methods copy address, mask and gateway
     * from it when the chosen discovery mode does not take them from the fields.
     */
    private IPInfo oldIpInfo;
    private DNSInfo newDnsInfo;
    private DNSInfo oldDnsInfo;

    /**
     * Builds every component once; no values are loaded until fillPanel is called.
     */
    public IPRecoveryPanel(ConfigWizard cfgWiz, Sanbox2 sbox) {
        super(cfgWiz, sbox);
        this.cfgWiz = cfgWiz;
        buildPanel();
    }

    /**
     * Stacks the title, help text, the four settings sections, the Edit button, the error label
     * and a filler in one column, adding one to gridy before each row so each gets its own row.
     */
    public void buildPanel() {
        GridBagConstraints   gbl = new GridBagConstraints();

        setLayout(new GridBagLayout());

        gbl.anchor = GridBagConstraints.NORTHWEST;
        gbl.gridwidth = 1;
        gbl.weightx = 1.0;

        gbl.gridy = 0;
        gbl.gridx = 0;

        // The title

        gbl.fill = GridBagConstraints.HORIZONTAL;

        // HORIZONTAL fill lets the title label span the page width.
        add(new JLabel( title ), gbl);

        String textStr = FabricTreeControl.getResource("CfgWiz.ipRecoveryText");
        QMultiLineLabel ta = new QMultiLineLabel(this, textStr, false );

        ta.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        gbl.anchor = GridBagConstraints.WEST;
        ++gbl.gridy;
        gbl.insets = new Insets(8, 0, 0, 0);
        gbl.fill = GridBagConstraints.HORIZONTAL;
        // The 8-pixel top inset set just above stays in effect for the section panels added below.
        add(ta, gbl);

        // Each make method fills its section panel before that panel is added, so the section's
        // child components are present when the page is laid out.
        makeIp4Fields();
        ++gbl.gridy;
        this.add(ip4Settings, gbl);

        makeIp6Fields();
        ++gbl.gridy;
        this.add(ip6Settings, gbl);

        makeDnsFields();
        ++gbl.gridy;
        this.add(dnsSettings, gbl);

        makeActiveEthernetPortFields();
        ++gbl.gridy;
        this.add(ethPortSettings, gbl);

        // The Edit Button

        ++gbl.gridy;
        gbl.anchor = GridBagConstraints.NORTH;
        // NONE keeps the Edit button at its preferred size, centred by the NORTH anchor, instead
        // of stretching across the row.
        gbl.fill = GridBagConstraints.NONE;
        recEdit.addActionListener(this);
        add( recEdit, gbl );
        // These insets are set after the Edit button is added, so they apply to the error label
        // and the filler that follow.
        gbl.insets = new Insets(16, 4, 8, 4);

        // And the Error Message Label

        ++gbl.gridy;
        // Stays empty until setNextButton finds an invalid field.
        errMsg.setForeground(Color.red);
        add(errMsg, gbl);

        gbl.gridheight = GridBagConstraints.REMAINDER;

        ++gbl.gridy;
        gbl.fill = GridBagConstraints.BOTH;
        gbl.weighty = 1.0;
        // The filler takes all extra vertical space (weighty 1.0, BOTH fill), keeping the rows
        // above it packed at the top.
        add(new JPanel(), gbl);
    }

    /**
     * Puts the label and both radio buttons on one row; the front button's REMAINDER width ends
     * that row.
     */
    private void makeActiveEthernetPortFields()
    {
        GridBagConstraints   gbl = new GridBagConstraints();

        /* do label and fields */
        gbl.weightx = 0.0;
        gbl.gridwidth = 1;
        gbl.anchor = GridBagConstraints.CENTER;
        ethPortSettings.add(activeEthPortLbl, gbl);

        gbl.weightx = 1.0;
        gbl.insets = new Insets(4,0,0,2);
        ethPortSettings.add(backPortBtn, gbl);

        gbl.weightx = 1.0;
        gbl.gridwidth = GridBagConstraints.REMAINDER;
        gbl.insets = new Insets(4,0,0,32);
        ethPortSettings.add(frontPortBtn, gbl);

        activeEthPortBtnGroup.add(backPortBtn);
        activeEthPortBtnGroup.add(frontPortBtn);
    }

    /**
     * Lays out the IPv4 section as rows: checkbox, discovery combo, then address, mask and
     * gateway. Each text row ends with an empty JPanel of REMAINDER width to close the row. Every
     * text document gets this panel as listener and a "name" property, but the listener
     * revalidates all fields whatever the name.
     */
    private void makeIp4Fields()
    {
        GridBagConstraints   gbl = new GridBagConstraints();

        /* Make the Use IPv4 checkbox */
        gbl.anchor = GridBagConstraints.LINE_START;
        gbl.fill = GridBagConstraints.BOTH;
        gbl.gridwidth = 2;
        ip4Settings.add(ip4Network, gbl);

        /* do IPv4 discovery methods */
        gbl.weightx = 0.0;
        gbl.gridwidth = 1;
        gbl.insets = new Insets(0, 12, 0, 6);
        ip4Settings.add(ip4DiscoveryLbl, gbl);

        ip4Discovery.addActionListener(this);
        gbl.weightx = 1.0;
        gbl.gridwidth = 2;
        gbl.insets = new Insets(0, 0, 6, 0);
        gbl.fill = GridBagConstraints.VERTICAL;
        // This REMAINDER replaces the width of 2 set three lines up, so the combo closes the
        // checkbox's row.
        gbl.gridwidth = GridBagConstraints.REMAINDER;
        ip4Settings.add(ip4Discovery, gbl);

        /* do label and fields */
        gbl.fill = GridBagConstraints.BOTH;
        gbl.weightx = 0.0;
        gbl.gridwidth = 2;
        gbl.insets = new Insets(0, 12, 5, 0);
        ip4Settings.add(ip4Lbl, gbl);

        gbl.gridwidth = 2;
        // LINE_END aligns the entry field to the right of its two-column cell, next to the
        // left-aligned label.
        gbl.anchor = GridBagConstraints.LINE_END;
        ip4Settings.add(ip4Addr, gbl);
        ip4Addr.getDocument().addDocumentListener( this );
        ip4Addr.getDocument().putProperty( "name", "ip4addr" );

        gbl.weightx = 0.0;
        gbl.insets = new Insets(0, 0, 0, 0);
        gbl.gridwidth = GridBagConstraints.REMAINDER;
        ip4Settings.add(new JPanel(), gbl);

        // ========== mask =======================

        gbl.weightx = 0.0;
        gbl.gridwidth = 2;
        gbl.anchor = GridBagConstraints.LINE_START;
        gbl.insets = new Insets(0, 12, 5, 0);
        ip4Settings.add(ip4MaskLbl, gbl);

        gbl.gridwidth = 2;
        gbl.anchor = GridBagConstraints.LINE_END;
        ip4Settings.add(ip4Mask, gbl);
        ip4Mask.getDocument().addDocumentListener( this );
        ip4Mask.getDocument().putProperty( "name", "mask" );

        gbl.weightx = 0.0;
        gbl.gridwidth = GridBagConstraints.REMAINDER;
        gbl.insets = new Insets(0, 0, 0, 0);
        ip4Settings.add(new JPanel(), gbl);

        // ========== default gateway ============

        gbl.weightx = 0.0;
        gbl.gridwidth = 2;
        gbl.anchor = GridBagConstraints.LINE_START;
        gbl.insets = new Insets(0, 12, 5, 0);
        ip4Settings.add(ip4GwLbl, gbl);

        // The gateway field is created here, not at its declaration, so buildPanel must have run
        // before fillIp4Panel, the validators or setValidIp4Fields read ip4Gw; the constructor
        // ensures this.
        ip4Gw = new QDottedQuadField(16);
        gbl.gridwidth = 2;
        gbl.anchor = GridBagConstraints.LINE_END;
        ip4Gw.getDocument().addDocumentListener( this );
        ip4Gw.getDocument().putProperty( "name", "gw" );
        ip4Settings.add(ip4Gw, gbl);
        gbl.weightx = 0.0;
        gbl.insets = new Insets(0, 0, 0, 0);
        gbl.gridwidth = GridBagConstraints.REMAINDER;
        ip4Settings.add(new JPanel(), gbl); 
    }

    /**
     * Same row scheme as IPv4, except the address row also carries a "/" label and the
     * prefix-length field, so an entry reads as address / length.
     */
    private void makeIp6Fields()
    {
        GridBagConstraints   gbl = new GridBagConstraints();

        /* Make the Use IPv6 checkbox */
        gbl.anchor = GridBagConstraints.LINE_START;
        gbl.fill = GridBagConstraints.BOTH;
        gbl.gridwidth = 1;
        ip6Settings.add(ip6Network, gbl);

        /* do IPv6 discovery methods */
        gbl.weightx = 0.0;
        gbl.insets = new Insets(0, 12, 0, 6);
        ip6Settings.add(ip6DiscoveryLbl, gbl);

        ip6Discovery.addActionListener(this);
        gbl.weightx = 1.0;
        gbl.fill = GridBagConstraints.VERTICAL;
        gbl.gridwidth = GridBagConstraints.REMAINDER;
        gbl.insets = new Insets(0, 0, 6, 0);
        ip6Settings.add(ip6Discovery, gbl);

        /* do label and fields */
        gbl.weightx = 0.0;
        gbl.fill = GridBagConstraints.HORIZONTAL;
        gbl.insets = new Insets(0, 12, 5, 0);
        gbl.gridwidth = 1;
        ip6Settings.add(ip6Lbl, gbl);

        gbl.weightx = 1.0;
        gbl.gridwidth = 2;
        gbl.fill = GridBagConstraints.HORIZONTAL;
        ip6Settings.add(ip6Addr, gbl);
        ip6Addr.getDocument().addDocumentListener( this );
        ip6Addr.getDocument().putProperty( "name", "ip6addr" );

        // ==================
        gbl.gridwidth = 1;
        gbl.weightx = 0.0;
        // NONE keeps the slash label at its natural size between the address and prefix fields.
        gbl.fill = GridBagConstraints.NONE;
        gbl.insets = new Insets(0, 5, 0, 6);
        ip6Settings.add(maskSlash, gbl);
        ip6Mask.getDocument().addDocumentListener( this );
        ip6Mask.getDocument().putProperty( "name", "ip6mask" );
        gbl.fill = GridBagConstraints.HORIZONTAL;
        gbl.insets = new Insets(0, 0, 0, 0);
        ip6Settings.add(ip6Mask, gbl);

        gbl.weightx = 0.0;
        gbl.gridwidth = GridBagConstraints.REMAINDER;
        ip6Settings.add(new JPanel(), gbl);

        // ========== default gateway ============

        gbl.weightx = 0.0;
        gbl.gridwidth = 1;
        gbl.insets = new Insets(0, 12, 5, 0);
        ip6Settings.add(ip6GwLbl, gbl);

        // Replaces the field created at declaration, so the listener and "name" property below
        // attach to the instance that is actually added and read.
        ip6Gw = new JTextField();
        gbl.weightx = 1.0;
        gbl.gridwidth = 2;
        ip6Gw.getDocument().addDocumentListener( this );
        ip6Gw.getDocument().putProperty( "name", "ip6gw" );
        ip6Settings.add(ip6Gw, gbl);

        gbl.weightx = 0.0;
        gbl.gridwidth = GridBagConstraints.REMAINDER;
        ip6Settings.add(new JPanel(), gbl); 
    }

    /**
     * Builds the DNS section: client checkbox and server-discovery combo on the first row, then
     * hostname and server address rows, each closed by an empty REMAINDER panel.
     */
    private void makeDnsFields()
    {
        GridBagConstraints   gbl = new GridBagConstraints();

        /* Make the Use DNS checkbox */
        gbl.anchor = GridBagConstraints.LINE_START;
        gbl.fill = GridBagConstraints.BOTH;
        gbl.gridwidth = 1;
        dnsSettings.add(dnsClient, gbl);

        /* do dns discovery methods */
        gbl.weightx = 0.0;
        gbl.insets = new Insets(0, 12, 0, 6);
        dnsSettings.add(dnsDiscoveryLbl, gbl);

        dnsDiscovery.addActionListener(this);
        gbl.weightx = 1.0;
        gbl.fill = GridBagConstraints.VERTICAL;
        gbl.gridwidth = GridBagConstraints.REMAINDER;
        gbl.insets = new Insets(0, 0, 6, 0);
        dnsSettings.add(dnsDiscovery, gbl);

        /* do label and fields */
        gbl.weightx = 0.0;
        gbl.fill = GridBagConstraints.HORIZONTAL;
        gbl.insets = new Insets(0, 12, 5, 0);
        gbl.gridwidth = 1;
        dnsSettings.add(dnsHostnameLbl, gbl);

        gbl.weightx = 1.0;
        gbl.gridwidth = 2;
        gbl.fill = GridBagConstraints.HORIZONTAL;
        dnsSettings.add(dnsHostname, gbl);
        dnsHostname.getDocument().addDocumentListener( this );
        dnsHostname.getDocument().putProperty( "name", "hostname" );

        gbl.weightx = 0.0;
        gbl.gridwidth = GridBagConstraints.REMAINDER;
        dnsSettings.add(new JPanel(), gbl);

        gbl.weightx = 0.0;
        gbl.fill = GridBagConstraints.HORIZONTAL;
        gbl.insets = new Insets(0, 12, 5, 0);
        gbl.gridwidth = 1;
        dnsSettings.add(dnsServerAddrLbl, gbl);

        gbl.weightx = 1.0;
        gbl.gridwidth = 2;
        gbl.fill = GridBagConstraints.HORIZONTAL;
        dnsSettings.add(dnsServerAddr, gbl);
        dnsServerAddr.getDocument().addDocumentListener( this );
        dnsServerAddr.getDocument().putProperty( "name", "dnsServerAddr" );

        gbl.weightx = 0.0;
        gbl.gridwidth = GridBagConstraints.REMAINDER;
        dnsSettings.add(new JPanel(), gbl);
    }

    private void fillIp4Panel(IPInfo ipInfo)
    {
        if ( theSwitch.getFeatureSet().getIpv4Feature() )
        {
            // The checkbox is selected only for the stored value 1; any other value leaves it
            // cleared.
            ip4Network.setSelected( ipInfo.getIpv4Enabled() == 1 );

            ip4Addr.setText( ipInfo.getIpV4Address() );
            ip4Mask.setText( ipInfo.getNetMask() );

            String gateway = ipInfo.getGateway();
            ip4Gw.setText( gateway.equals("0.0.0.0") ? "" : gateway );

            // Converts the switch's boot-process value into a combo position, which then drives
            // the enabling in setValidIp4Fields.
            int bootIndex = IPv6NetworkDialog.bootMethodToIndex(ipInfo.getIpBootProcess());
            ip4Discovery.setSelectedIndex(bootIndex);
            ip4Settings.setVisible(true);
        }
        else
        {
            ip4Settings.setVisible(false);
        }
    }

    /**
     * Shows the IPv6 section only if the feature set reports IPv6 support; the stored prefix
     * length appears as decimal text, for example 64 becomes "64".
     */
    private void fillIp6Panel(IPInfo ipInfo)
    {
        if ( theSwitch.getFeatureSet().getIpv6Feature() )
        {
            ip6Network.setSelected( ipInfo.getIpv6Enabled() == 1 );
            ip6Addr.setText(ipInfo.getIpv6Address());
            ip6Mask.setText(Integer.toString(ipInfo.getIpv6MaskLength()));
            ip6Gw.setText(ipInfo.getIpv6Gateway());
            int discoveryIndex = IPv6NetworkDialog.ipv6DiscoveryToIndex(newIpInfo.getIpv6Discovery());
            ip6Discovery.setSelectedIndex(discoveryIndex);
            ip6Settings.setVisible(true);
        }
        else
        {
            ip6Settings.setVisible(false);
        }
    }

    /**
     * Shows the DNS section only if the feature set reports DNS support; only the first server
     * address is loaded into the single server field.
     */
    private void fillDnsPanel(DNSInfo dnsInfo)
    {
        if ( theSwitch.getFeatureSet().getDnsFeature() )
        {
            dnsClient.setSelected( dnsInfo.getDnsEnabled() == 1 );
            dnsServerAddr.setText( dnsInfo.getServerAddress1() );
            dnsHostname.setText(dnsInfo.getConfigLocalHostname());

            int discoveryIndex = IPv6NetworkDialog.dnsServerDiscoveryToIndex(dnsInfo.getServerDiscovery());
            dnsDiscovery.setSelectedIndex(discoveryIndex);
            dnsSettings.setVisible(true);
        }
        else
        {
            dnsSettings.setVisible(false);
        }
    }

    /**
     * Only Thunder switches show the port choice. A true argument selects the front button and
     * false the back button, so one of the two is always selected when the section is shown.
     */
    private void fillEnetPortPanel(boolean isSelected)
    {
        if ( theSwitch instanceof Thunder ) {
            frontPortBtn.setSelected(isSelected);
            backPortBtn.setSelected(!isSelected);

            ethPortSettings.setVisible(true);
        } else {
            ethPortSettings.setVisible(false);
        }
    }

    /** Fill in the panel
      @return Nothing (void).
      */

    public void fillPanel() {
        // The switch is refreshed first because the fill methods and later validation read its
        // feature set and type.
        theSwitch = cfgWiz.getTheSwitch();

        oldIpInfo = theSwitch.getIpInfo();
        // The wizard is given the switch's settings, and newIpInfo/newDnsInfo are whatever it
        // returns; the save methods write edits into those objects, while oldIpInfo keeps the
        // values read here.
        cfgWiz.setIpInfo(oldIpInfo);
        newIpInfo = cfgWiz.getIpInfo();
        cfgWiz.setDnsInfo(theSwitch.getDnsInfo());
        newDnsInfo = cfgWiz.getDnsInfo();

        // Fill the fields from the switch settings
        if (newIpInfo != null) {
            fillIp4Panel(newIpInfo);
            fillIp6Panel(newIpInfo);
        }
        if (newDnsInfo != null) {
            fillDnsPanel(newDnsInfo);
        }
        // If there is no IP info, or the stored value is anything other than 1, the back port
        // button is selected.
        fillEnetPortPanel(newIpInfo != null && newIpInfo.getUseFrontPort() == 1);

        // Each visit to the page starts locked, so leaving with edits pending and coming back
        // drops edit mode.
        recEditing = false;

        // setValidFields comes first so the fields are locked to match recEditing; setButtonPanel
        // then hides Back, Help and Next while not editing.
        setValidFields();
        setButtonPanel();
    }

    /** Save data on the panel.
      @return Nothing (void).
    */
    public void savePanel() {

        // Reports to the wizard whether this page changed anything, which is simply whether edit
        // mode is on.
        cfgWiz.changesMade(recEditing);

        // if we are editing, save fields
        if (recEditing) {
            // A section hidden for lack of its feature is not saved, so its values in
            // newIpInfo/newDnsInfo stay as loaded.
            if (theSwitch.getFeatureSet().getIpv4Feature()) {
                saveIPv4Settings();
            }
            if (theSwitch.getFeatureSet().getIpv6Feature()) {
                saveIPv6Settings();
            }
            if (theSwitch.getFeatureSet().getDnsFeature()) {
                saveDnsSettings();
            }
            // save which ethernet port is selected in the Active Ethernet Port buttons
            if( theSwitch instanceof Thunder ) {
                // Front port is stored as 1 and back port as 2.
                newIpInfo.setUseFrontPort(frontPortBtn.isSelected() ? 1 : 2);
            }
            cfgWiz.setIpInfo(newIpInfo);
            cfgWiz.setDnsInfo(newDnsInfo);
        }
    }

    /**
     * Writes the IPv4 checkbox and fields into newIpInfo. Which fields are used depends on the
     * mapped boot method: 1 and 3 copy all three values from oldIpInfo, 2 keeps the old address
     * but takes mask and gateway from the fields, and 0 takes all three from the fields. The
     * enabled flag is 1 for checked and 2 for cleared.
     */
    private void saveIPv4Settings()
    {
        newIpInfo.setIpv4Enabled( (ip4Network.isSelected()) ? 1 : 2);

        int bootMethod = IPv6NetworkDialog.indexToBootMethod(ip4Discovery.getSelectedIndex());

        // for boot methods 1 and 3, keep the old IP, gw and mask
        if (bootMethod == 1 ||
            bootMethod == 3) {
            newIpInfo.setIpV4Address(  oldIpInfo.getIpV4Address() );
            newIpInfo.setNetMask( oldIpInfo.getNetMask() );
            newIpInfo.setGateway( oldIpInfo.getGateway() );
        } else {
            if ( ip4Gw.getText().trim().equals("") ) {
                newIpInfo.setGateway( "0.0.0.0" );
            } else {
                newIpInfo.setGateway( ip4Gw.getText().trim() );
            }
            newIpInfo.setNetMask(  ip4Mask.getText().trim() ) ;
            // A method other than 0 or 2 in this branch leaves the address as it already is in
            // newIpInfo.
            if ( bootMethod == 2 ) {
                newIpInfo.setIpV4Address(oldIpInfo.getIpV4Address());
            } else if ( bootMethod == 0 ) {
                newIpInfo.setIpV4Address(ip4Addr.getText().trim() );
            }
        }

        // set bootstrap protocol
        newIpInfo.setIpBootProcess( ip4Discovery.getSelectedIndex() );
    }

    /**
     * Writes IPv6 settings into newIpInfo. A mapped discovery value of 0 takes address, prefix and
     * gateway from the fields, and an empty gateway becomes "::". Any other value copies all three
     * from oldIpInfo. parseInt throws NumberFormatException on non-numeric prefix text;
     * ip6MaskIsGood reports the same text as invalid.
     */
    private void saveIPv6Settings()
    {
        newIpInfo.setIpv6Enabled( (ip6Network.isSelected()) ? 1 : 2);

        int discovery = IPv6NetworkDialog.indexToIpv6Discovery(ip6Discovery.getSelectedIndex());

        // if not manual, restore the old IP, gw and prefix length
        if (discovery != 0) {
            newIpInfo.setIpv6Address(oldIpInfo.getIpv6Address());
            newIpInfo.setIpv6MaskLength(oldIpInfo.getIpv6MaskLength());
            newIpInfo.setIpv6Gateway(oldIpInfo.getIpv6Gateway());
        } else {
            if ( ip6Gw.getText().trim().equals("") ) {
                newIpInfo.setIpv6Gateway( "::" );
            } else {
                newIpInfo.setIpv6Gateway( ip6Gw.getText().trim() );
            }
            newIpInfo.setIpv6Address(ip6Addr.getText().trim());
            newIpInfo.setIpv6MaskLength(Integer.parseInt(ip6Mask.getText().trim()));
        }
        newIpInfo.setIpv6Discovery(ip6Discovery.getSelectedIndex());
    }

    /**
     * The discovery mode is always stored. The hostname and server address are stored only when
     * the mapped mode is 0; otherwise newDnsInfo keeps its loaded values.
     */
    private void saveDnsSettings()
    {
        newDnsInfo.setDnsEnabled((dnsClient.isSelected()) ? 1 : 2);

        int serverDiscovery = IPv6NetworkDialog.indexToDnsServerDiscovery(dnsDiscovery.getSelectedIndex());
        newDnsInfo.setServerDiscovery(serverDiscovery);

        if (serverDiscovery == 0) {
            newDnsInfo.setConfigLocalHostname( dnsHostname.getText().trim() );
            newDnsInfo.setServerAddress1( dnsServerAddr.getText().trim() );
        }
    }

    /**
     * Edit toggles edit mode. Discovery-combo changes, including those made by setSelectedIndex
     * while filling, are ignored unless editing; while editing they re-enable fields for the new
     * mode and revalidate.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        if ( source == recEdit)
        {
            toggleRecEditing();
        }
        else if ( recEditing && (source == ip4Discovery ||
                                 source == ip6Discovery ||
                                 source == dnsDiscovery) )
        {
            // update fields and set next button
            setValidFields();
            setNextButton();
        }
    }

    /**
     * Order matters: setButtonPanel shows or hides Next, setValidFields unlocks or locks fields,
     * then setNextButton sets Next's enabled state. When leaving edit mode setNextButton returns
     * at once, so the error label keeps its last text.
     */
    private void toggleRecEditing()
    {
        recEditing = !recEditing;
        setButtonPanel();
        setValidFields();
        setNextButton();
    }

    /**
     * Each of the three DocumentListener callbacks forwards to handleDocEvent, so any insert,
     * removal or attribute change in a listened field triggers revalidation.
     */
    public void insertUpdate( DocumentEvent ev ) {
        handleDocEvent( ev );
    }

    public void removeUpdate( DocumentEvent ev ) {
        handleDocEvent( ev );
    }

    public void changedUpdate( DocumentEvent ev ) {
        handleDocEvent( ev );
    }

    /**
     * The event is not inspected; every change revalidates all sections, and setNextButton does
     * nothing unless editing.
     */
    private void handleDocEvent( DocumentEvent ev )
    {
        setNextButton();
    }

    private boolean ip4MaskIsGood()
    {
        // The mask is validated untrimmed, unlike the gateway, which is trimmed before checking.
        return IpAddress.isValidIPv4Mask(ip4Mask.getText());
    }

    /**
     * Accepts the IPv4 address only if the gateway passes ip4GwIsGood, the address is valid for
     * the mask, and, when a non-zero gateway is given, isSameIPv4Network puts address and gateway
     * on one network. Because a bad gateway fails this check too, a bad gateway in mode 0 adds
     * both the address and the gateway message. IllegalArgumentException from IpAddress counts as
     * invalid.
     */
    private boolean ip4AddrIsGood()
    {
        String gw = ip4Gw.getText().trim();
        try {
            if (!ip4GwIsGood()) { return false; }

            if (! IpAddress.isValidIPv4Address(ip4Addr.getText(),
                                               ip4Mask.getText(),
                                               false)) {
                return false;
            }

             // remaining test just to see if these are on the same network
             // and is unrelated to whether the fields are individually OK.
             //
            if (gw.length() <= 0 || IpAddress.isAllZeros(gw)) {
                // user either didn't specify a gw or
                // specified all zeros (means none)
                return true;
            }

            return IpAddress.isSameIPv4Network(ip4Addr.getText(),
                                              gw,
                                              ip4Mask.getText());

        } catch ( IllegalArgumentException ex) {
            return false;
        }
    }

    /**
     * An empty or all-zero gateway means none and is accepted without checking the mask. Otherwise
     * the mask must be valid and the gateway must be a valid address under it;
     * IllegalArgumentException counts as invalid.
     */
    private boolean ip4GwIsGood()
    {
        String gw = ip4Gw.getText().trim();
        try {
            if (gw.length() == 0 || IpAddress.isAllZeros(gw)) {
                return true;
            }

            if (!ip4MaskIsGood()) { return false; }
            return(IpAddress.isValidIPv4Address(gw,
                                                ip4Mask.getText(),
                                                false));

        } catch ( IllegalArgumentException ex) {
            return false;
        }
    }

    /**
     * Empty or non-numeric text makes parseInt throw, which is caught as invalid; for example ""
     * or "abc" gives false, while "64" is passed to isValidPrefixLength.
     */
    private boolean ip6MaskIsGood()
    {
        try {
            return IpAddress.isValidPrefixLength(Integer.parseInt(ip6Mask.getText().trim())); 
        } catch ( NumberFormatException ex ) {
            return false;
        } 

    }

    /**
     * Checks only sections whose feature is reported and only the fields the current discovery
     * index makes editable. The resulting messages decide both the red label and whether Next is
     * enabled. Returns at once when not editing, leaving the label and Next as they are.
     */
    private void setNextButton() {
        if ( ! recEditing )
            return;

        ArrayList<String> msgs = new ArrayList<String>();

        if ( theSwitch.getFeatureSet().getIpv4Feature() )
        {
            // IPv4 index 0 checks address, mask and gateway, index 2 only mask and gateway, and 1,
            // 3 or any other index nothing.
            switch(ip4Discovery.getSelectedIndex())
            {
                case 0:
                    // using a manually specified address
                    if (!ip4AddrIsGood()) {
                        msgs.add(FabricTreeControl.getResource("CfgWiz.badIp4Addr"));
                    }
                    if (!ip4MaskIsGood()) {
                        msgs.add(FabricTreeControl.getResource("CfgWiz.badIp4Mask"));
                    }
                    if (!ip4GwIsGood())
                    {
                        msgs.add(FabricTreeControl.getResource("CfgWiz.badIp4Gw"));
                    }
                    break;

                case 2:
                    // Only check mask / gateway
                    if (!ip4MaskIsGood()) {
                        msgs.add(FabricTreeControl.getResource("CfgWiz.badIp4Mask"));
                    }
                    if (!ip4GwIsGood())
                    {
                        msgs.add(FabricTreeControl.getResource("CfgWiz.badIp4Gw"));
                    }
                    break;

                default:
                    break;
            }

        }
        if ( theSwitch.getFeatureSet().getIpv6Feature() )
        {
            if ( ip6Discovery.getSelectedIndex() == 0 )
            {
                // In manual mode the IPv6 gateway must pass the same address check as the address;
                // the empty-to-"::" conversion happens only at save time.
                if (!IpAddress.isValidIPv6Address(ip6Addr.getText().trim(), false) )
                {
                    msgs.add(FabricTreeControl.getResource("CfgWiz.badIp6Addr"));
                }
                if (!ip6MaskIsGood())
                {
                    msgs.add(FabricTreeControl.getResource("CfgWiz.badIp6PrefixLen"));
                }
                if ( !IpAddress.isValidIPv6Address( ip6Gw.getText().trim(), false ) )
                {
                    msgs.add(FabricTreeControl.getResource("CfgWiz.badIp6Gw"));
                }
            }
        }

        if ( theSwitch.getFeatureSet().getDnsFeature() )
        {
            if ( dnsDiscovery.getSelectedIndex() == 0 )
            {
                if ( ! IpAddress.isValidHostName( dnsHostname.getText().trim() ) )
                {
                    msgs.add(FabricTreeControl.getResource("CfgWiz.badDnsHostname"));
                }
                if ( ! IpAddress.isValidHostAddr(dnsServerAddr.getText().trim(), false ) )
                {
                    msgs.add(FabricTreeControl.getResource("CfgWiz.badDnsServerAddr"));
                }
            }
        }

        String errStr = null;
        // With no messages errStr stays null, the label is cleared and Next is enabled; otherwise
        // all messages are joined into one list and placed in the badIpFields template.
        if ( !msgs.isEmpty() )
        {
            errStr = StringUtilities.formatString1(FabricTreeControl.getResource("CfgWiz.badIpFields"),
                                                   StringUtilities.listToString(msgs));
        }
        errMsg.setText(errStr == null ? "" : errStr);

        // Next is found through the wizard page whose index matches this panel's title.
        cfgWiz.getPage(cfgWiz.getPageIndex(title)).getButtonPanel().nextButton.setEnabled(errStr == null);
    }

    /**
     * Enables IPv4 entry fields by discovery index as described at ip4Discovery; an index outside
     * 0 to 3 matches no case and leaves them as they were. The checkbox, combo and combo label
     * follow recEditing whatever the index.
     */
    private void setValidIp4Fields() {
        switch(ip4Discovery.getSelectedIndex())
        {
        case 0:
            // use "manual" configuration
            ip4Lbl.setEnabled(recEditing);
            ip4Addr.setEnabled(recEditing);
            ip4MaskLbl.setEnabled(recEditing);
            ip4Mask.setEnabled(recEditing);
            ip4GwLbl.setEnabled(recEditing);
            ip4Gw.setEnabled(recEditing);
            break;
        case 2:
            // address fixed, mask and gateway editable
            ip4Lbl.setEnabled(false);
            ip4Addr.setEnabled(false);
            ip4MaskLbl.setEnabled(recEditing);
            ip4Mask.setEnabled(recEditing);
            ip4GwLbl.setEnabled(recEditing);
            ip4Gw.setEnabled(recEditing);
            break;

        case 1:
        case 3:
            // nothing editable
            ip4Lbl.setEnabled(false);
            ip4Addr.setEnabled(false);
            ip4MaskLbl.setEnabled(false);
            ip4Mask.setEnabled(false);
            ip4GwLbl.setEnabled(false);
            ip4Gw.setEnabled(false);
            break;
        }
        ip4Network.setEnabled(recEditing);
        ip4Discovery.setEnabled(recEditing);
        ip4DiscoveryLbl.setEnabled(recEditing);
    }

    /**
     * Address, gateway, slash and prefix are enabled only when editing with index 0; the checkbox,
     * combo and label follow recEditing alone.
     */
    private void setValidIp6Fields() {
        boolean manual = (ip6Discovery.getSelectedIndex() == 0);
        ip6Lbl.setEnabled(recEditing && manual);
        ip6Addr.setEnabled(recEditing && manual);
        ip6GwLbl.setEnabled(recEditing && manual);
        ip6Gw.setEnabled(recEditing && manual); 

        maskSlash.setEnabled(recEditing && manual);
        ip6Mask.setEnabled(recEditing && manual);

        ip6Network.setEnabled(recEditing);
        ip6Discovery.setEnabled(recEditing);
        ip6DiscoveryLbl.setEnabled(recEditing);
    }

    /**
     * Hostname and server address are enabled only when editing with index 0; the client checkbox,
     * combo and label follow recEditing alone.
     */
    private void setValidDnsFields() {
        boolean manual = (dnsDiscovery.getSelectedIndex() == 0);
        dnsHostnameLbl.setEnabled(recEditing && manual);
        dnsHostname.setEnabled(recEditing && manual);

        dnsServerAddrLbl.setEnabled(recEditing && manual);
        dnsServerAddr.setEnabled(recEditing && manual);

        dnsClient.setEnabled(recEditing);
        dnsDiscovery.setEnabled(recEditing);
        dnsDiscoveryLbl.setEnabled(recEditing);
    }

    private void setValidActiveEthPortSettings() {
        frontPortBtn.setEnabled(recEditing);
        backPortBtn.setEnabled(recEditing);

        activeEthPortLbl.setEnabled(recEditing);
    }

    /**
     * Updates all four sections, including any hidden by fill methods, so their enabled state is
     * correct if they are shown later.
     */
    private void setValidFields()
    {
        setValidIp4Fields();
        setValidIp6Fields();
        setValidDnsFields();
        setValidActiveEthPortSettings();
    }

    /**
     * While editing, Back, Help and Next are visible and Next gets the Wizard.next text; otherwise
     * only Cancel stays. Cancel's text is set to Wizard.cancel in both branches.
     */
    private void setButtonPanel()
    {
        ButtonPanel btns = cfgWiz.getPage(cfgWiz.getPageIndex(title)).getButtonPanel();
        btns.backButton.setVisible(recEditing);
        btns.helpButton.setVisible(recEditing);
        btns.nextButton.setVisible(recEditing);
        String txt;
        if ( recEditing )
        {
            txt = FabricTreeControl.getResource("Wizard.cancel");
            btns.cancelButton.setText(txt);
            txt = FabricTreeControl.getResource("Wizard.next");
            btns.nextButton.setText(txt);
        }
        else
        {
            txt = FabricTreeControl.getResource("Wizard.cancel");
            btns.cancelButton.setText(txt);
        }
    }
}
