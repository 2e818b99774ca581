/*
 * Collects an IP address and netmask used to reach the switch. In custom mode they are a temporary
 * address, and in express mode they are the switch's network settings. fillPanel runs when the
 * panel is shown: it records whether the host has a configured network interface, then relabels
 * the panel and enables or disables the fields to match the mode and that result. Each edit to
 * either field revalidates mask then address and updates the goodMask and goodIpAddr flags and the
 * shared tmpIpInfo. It then rewrites the bold error text and sets the Next button. savePanel
 * stores tmpIpInfo as the wizard's temporary IP info, and also as its main IP info in express
 * mode.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QDottedQuadField;
import com.rennemex.util.IpAddress;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class TempIPAddrPanel extends WizardPanel implements DocumentListener {
    ConfigWizard cfgWiz;
    private String title = FabricTreeControl.getResource("CfgWiz.tempIpAddr");
    private JLabel titleLbl = new JLabel();
    private JLabel ipLbl = new JLabel();
    private QDottedQuadField tmpIpAddr = new QDottedQuadField(19);
    private JLabel maskLbl = new JLabel();
    private QDottedQuadField tmpMask = new QDottedQuadField(19);
    private JTextPane descPane;
    private JTextPane errMsg; 
    private Document errDoc;
    /**
     * attr is an empty style for plain text, and bold is filled in by the constructor for the
     * emphasised description part and for error text.
     */
    SimpleAttributeSet attr = new SimpleAttributeSet();
    SimpleAttributeSet bold = new SimpleAttributeSet();
    /**
     * Receives the netmask and address only when each is valid, so after an invalid edit it can
     * still hold the last valid values. The goodMask and goodIpAddr flags say whether its contents
     * match the fields.
     */
    IPInfo tmpIpInfo = new IPInfo();
    /**
     * configuredNet is false until the first fillPanel, so setErrMsg during buildPanel shows the
     * no-network warning.
     */
    private boolean goodIpAddr, goodMask, configuredNet;

    public TempIPAddrPanel(ConfigWizard cfgWiz, Sanbox2 box) {
        super(cfgWiz, box);
        this.cfgWiz = cfgWiz;
        bold.addAttribute(StyleConstants.CharacterConstants.Bold, Boolean.TRUE);
        buildPanel();
    }

    public void buildPanel() {
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(new GridBagLayout());

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // The title label starts empty, and setTitle fills it in fillPanel according to the mode.
        add(titleLbl, gbc);

        descPane = new JTextPane();
        descPane.setFocusable(false);
        descPane.setBackground(getBackground());
        descPane.setEditable(false);
        Border margin = BorderFactory.createEmptyBorder(8, 4, 4, 4);        
        descPane.setBorder(margin);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(8, 8, 16, 8);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(descPane, gbc);

        gbc.insets = new Insets(8, 32, 0, 20);
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        add(ipLbl, gbc);

        gbc.insets = new Insets(8, 8, 0, 32);
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        tmpIpAddr.setMargin(ConfigWizard.TF_MARGIN);
        tmpIpAddr.getDocument().addDocumentListener(this);
        // The "name" properties on the two documents let handleDocEvent recognise the address and
        // mask documents.
        tmpIpAddr.getDocument().putProperty("name", "ipaddr");
        add(tmpIpAddr, gbc);

        gbc.insets = new Insets(4, 32, 0, 20);
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        add(maskLbl, gbc);

        gbc.insets = new Insets(4, 8, 0, 32);
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        tmpMask.setMargin(ConfigWizard.TF_MARGIN);
        tmpMask.getDocument().addDocumentListener(this);
        tmpMask.getDocument().putProperty("name", "mask");
        add(tmpMask, gbc);

        gbc.weightx = 0.0;
        gbc.insets = new Insets(16, 8, 8, 8);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        errMsg = new JTextPane();
        errMsg.setFocusable(false);
        // errDoc is kept so setErrMsg can rewrite the styled error text in place.
        errDoc = errMsg.getDocument();
        setErrMsg();
        errMsg.setBackground(getBackground());
        errMsg.setEditable(false);
        margin = BorderFactory.createEmptyBorder(8, 4, 4, 4);        
        errMsg.setBorder(margin);
        errMsg.setForeground(Color.RED);
        add(errMsg, gbc);

        gbc.weightx = 0.0;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        add(new JPanel(), gbc);
    }

    public void fillPanel() {
        // Checked again on every fillPanel, so a network interface that appears between visits is
        // picked up.
        configuredNet = IpAddress.hasConfiguredNetworkInterface();
        setTitle();
        setDescription();
        setLabelsAndFields();
        tmpIpAddr.requestFocus();
        // Recomputes the error text and the Next button after configuredNet may have changed, even
        // if no field was edited.
        setErrMsg();
        setNextButton();
    }

    private void setTitle() {
        String titleTxt = null;

        if (cfgWiz.inExpressMode())
            titleTxt = FabricTreeControl.getResource("CfgWiz.networkCfgTtl");
        else
            titleTxt = title;

        titleLbl.setText(titleTxt);
    }

    private void setDescription() {
        String desc = null;
        Document doc = descPane.getDocument();

        // Express mode shows one plain paragraph. Custom mode shows three resource pieces with the
        // middle one in bold. If a document operation throws, the same text is set plain, without
        // the bold.
        if (cfgWiz.inExpressMode()) {
            desc = FabricTreeControl.getResource("CfgWiz.ipDesc");

            try {
                // Clearing first keeps repeated fillPanel calls from appending the description
                // again.
                doc.remove(0, doc.getLength());
                doc.insertString(doc.getLength(), desc, attr);
            } catch (BadLocationException ble) {
                descPane.setText(desc);
            }
        } else {
            try {
                doc.remove(0, doc.getLength());
                desc = FabricTreeControl.getResource("CfgWiz.tempIpDesc1");
                doc.insertString(doc.getLength(), desc, attr);
                desc = FabricTreeControl.getResource("CfgWiz.tempIpDesc2");
                doc.insertString(doc.getLength(), desc, bold);
                desc = FabricTreeControl.getResource("CfgWiz.tempIpDesc3");
                doc.insertString(doc.getLength(), desc, attr);
            } catch (BadLocationException ble) {
                desc = FabricTreeControl.getResource("CfgWiz.tempIpDesc1");
                desc += FabricTreeControl.getResource("CfgWiz.tempIpDesc2");
                desc += FabricTreeControl.getResource("CfgWiz.tempIpDesc3");
                descPane.setText(desc);
            }
        }
    }

    private void setLabelsAndFields() {
        String ipLbl, maskLbl;

        if (cfgWiz.inExpressMode()) {
            ipLbl = FabricTreeControl.getResource("CfgWiz.ipAddrLbl");
            maskLbl = FabricTreeControl.getResource("CfgWiz.netmaskLbl");
        } else {
            ipLbl = FabricTreeControl.getResource("CfgWiz.tmpIpAddrLbl");
            maskLbl = FabricTreeControl.getResource("CfgWiz.tmpNetmaskLbl");
        }

        this.ipLbl.setText(ipLbl);
        // With no configured interface, both labels and fields are disabled, so no address can be
        // typed in.
        this.ipLbl.setEnabled(configuredNet);
        this.maskLbl.setText(maskLbl);
        this.maskLbl.setEnabled(configuredNet);
        tmpIpAddr.setEnabled(configuredNet);
        tmpMask.setEnabled(configuredNet);
    }

    public void savePanel() {
        byte[] rawIp = IpAddress.intToByteArray(IpAddress.dottedQuadToInt("0.0.0.0"));

        try {
            tmpIpInfo.setGateway(InetAddress.getByAddress(rawIp));
        } catch (UnknownHostException uhe) {
            // Impossible exception for array with 4 elements
        }

        // The boot process is set to 0 before the info is handed to the wizard.
        tmpIpInfo.setIpBootProcess(0);
        cfgWiz.setTempIpInfo(tmpIpInfo);

        if (cfgWiz.inExpressMode())
            cfgWiz.setIpInfo(tmpIpInfo);
    }

    public void insertUpdate(DocumentEvent e) {handleDocEvent(e);}
    public void removeUpdate(DocumentEvent e) {handleDocEvent(e);}
    public void changedUpdate(DocumentEvent e) {handleDocEvent(e);}

    /**
     * The mask is checked before the address because validateIpField judges the host address
     * against the mask's validity and text.
     */
    private void handleDocEvent(DocumentEvent e) {
        Document doc = e.getDocument();

        if (doc.getProperty("name").equals("ipaddr") ||
            doc.getProperty("name").equals("mask")) {
            validateMaskField();
            validateIpField();
        }

        setErrMsg();
        setNextButton();
    }

    /**
     * Only a valid mask is converted to an int and stored, and goodMask records the result either
     * way.
     */
    private void validateMaskField() {
        goodMask = IpAddress.isValidMask(tmpMask.getText());

        if (goodMask) {
            int mask = IpAddress.dottedQuadToInt(tmpMask.getText());
            tmpIpInfo.setNetMask(mask);
        }
    }

    /**
     * An invalid mask forces the address to count as invalid too, so goodIpAddr can be true only
     * when goodMask is true.
     */
    private void validateIpField() {
        String ipaddr = tmpIpAddr.getText();

        if (goodMask) {
            goodIpAddr = IpAddress.isValidHostAddr(ipaddr, tmpMask.getText(), false);
        } else {
            goodIpAddr = false;
        }

        if (goodIpAddr) {
            try {
                byte[] rawIp = IpAddress.dottedQuadToByteArray(ipaddr);
                // Stores the address only after it passed validation. A conversion failure clears
                // goodIpAddr instead.
                tmpIpInfo.setIpAddress(InetAddress.getByAddress(rawIp));
            } catch (UnknownHostException uhe) {
                goodIpAddr = false;
            }
        }
    }

    /** Return true if device is on the same network as any local IP interface. */
    private boolean reachableIpAddr() {
        boolean sendable = false;

        if (goodIpAddr && goodMask) {
            try {
                // Both the netmask and the device address are turned into byte arrays so each
                // local address can be compared with IpAddress.isSameNetwork.
                byte[] netMask = IpAddress.intToByteArray(tmpIpInfo.getNetMask());
                byte[] devAddr = tmpIpInfo.getIpAddress().getAddress();
                /*
                 * Check the addresses of every local network interface
                 * for one on the same network as the device.
                 */
                Enumeration nicInts = NetworkInterface.getNetworkInterfaces();
                // The labelled break leaves both loops at the first local address on the device's
                // network.
                scan:
                while (nicInts.hasMoreElements()) {
                    NetworkInterface nic = (NetworkInterface) nicInts.nextElement();
                    Enumeration nicAddrs = nic.getInetAddresses();

                    while (nicAddrs.hasMoreElements()) {
                        InetAddress nicAddr = (InetAddress) nicAddrs.nextElement();

                        if (IpAddress.isSameNetwork(devAddr, nicAddr.getAddress(), netMask)) {
                            sendable = true;
                            break scan;
                        }
                    }
                }
            } catch (SocketException e) {
                sendable = false;
            }
        }

        return sendable;
    }

    /**
     * Chooses at most one message in priority order. No configured network gives an OS-specific
     * warning, chosen by a case-insensitive "windows" match on os.name. Otherwise, a valid address
     * and mask give cantReach only when no local interface shares the device's network. Invalid
     * input gives badIpAddr when only the mask is valid, and badIpAndMask otherwise.
     */
    private void setErrMsg() {
        String error = null;

        if (!configuredNet) {
            // Windows users get a platform-specific warning
            if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) {
                error = FabricTreeControl.getResource("CfgWiz.noIpWarningWindows");
            } else {
                error = FabricTreeControl.getResource("CfgWiz.noIpWarning");
            }
        } else {
            if (goodIpAddr && goodMask) {
                if (!reachableIpAddr())
                    error = FabricTreeControl.getResource("CfgWiz.cantReach");
            } else {
                if (goodIpAddr) {
                    error = FabricTreeControl.getResource("CfgWiz.badMask");
                } else {
                    if (goodMask) {
                        error = FabricTreeControl.getResource("CfgWiz.badIpAddr");
                    } else {
                        error = FabricTreeControl.getResource("CfgWiz.badIpAndMask");
                    }
                }
            }
        }

        try {
            // The old message is always removed, so a null error leaves the pane empty. If editing
            // the document throws, plain setText is used instead.
            errDoc.remove(0, errDoc.getLength());

            if (error != null) {
                errDoc.insertString(errDoc.getLength(), error, bold);
            }
        } catch (BadLocationException ble) {
            errMsg.setText(error == null ? "" : error);
        }
    }

    /**
     * Next is enabled when the host has no configured network, or when the entered address is
     * reachable from a local interface. The page is looked up by the index of this panel's title.
     */
    private void setNextButton() {
        Page page = cfgWiz.getPage(cfgWiz.getPageIndex(title));
        page.getButtonPanel().nextButton.setEnabled(!configuredNet || reachableIpAddr());
    }

    public void setInitialFocus() {
	tmpIpAddr.requestFocus();
    }

    /**
     * Reflects the value found by the most recent fillPanel, and is false before the first one.
     */
    public boolean hasConfiguredNet() {
	return configuredNet;
    }
}
