/*
 * Shows the last page of the switch configuration wizard: a summary of the values about to be sent
 * to the switch, a warning text, and an option to archive the old configuration to an XML file.
 * Each time the page is shown, fillPanel builds a two-column table, giving setupTable's row labels
 * and then the values from the fill methods. The fill methods write their values into column 1 by
 * row index, in the same order. savePanel then passes the archive choice and file name back to the
 * ConfigWizard, which both methods share. In express mode the table and the archive controls are
 * hidden, and only the description text is filled.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.DNSInfo;
import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.qms.fabric.FabricTableModel;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.propertyDialogs.IPv6NetworkDialog;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Wizard page that summarises the pending changes and collects the archive file choice before the
 * wizard commits.
 */
public class CommitChangesPanel
    extends WizardPanel
    implements ActionListener {
    private String title = FabricTreeControl.getResource("CfgWiz.commitChanges");
    private JTextField archiveFile = new JTextField(64);
    private JButton archiveBrowse = new JButton();
    private JCheckBox archiveFlag = new JCheckBox();
    private Frame frame;
    private String dirName;
    private QFileChooser qfc;
    private ConfigWizard cfgWiz;
    private Page page;
    /**
     * Empty attribute set, so text inserted with it takes the pane's default style.
     */
    private SimpleAttributeSet attr = new SimpleAttributeSet();
    /**
     * Bold red style for warning text; the constructor fills in its attributes.
     */
    private SimpleAttributeSet boldRed = new SimpleAttributeSet();
    private JTextPane desc;
    private JLabel fileLbl = new JLabel(FabricTreeControl.getResource(
        "CfgWiz.fileNameLbl"));
    private FabricTableModel model = new FabricTableModel();
    private JTable table = new SmartScrollingTable(model);
    private JScrollPane tablePane;
    /**
     * Set when the current path came from the file chooser, so isArchiveFileNameValid skips its
     * writability check; fillPanel clears it on each visit.
     */
    private boolean fileNameValidatedByBrowse = false;

    public CommitChangesPanel(ConfigWizard cfgWiz, Sanbox2 dev) {
        super(cfgWiz, dev);

        this.cfgWiz = cfgWiz;
        buildPanel();
        // Runs after buildPanel, so the frame lookup sees a panel that already holds its child
        // components.
        frame = SbmUtilities.getFrame(this);
        boldRed.addAttribute(StyleConstants.Bold, Boolean.TRUE);
        boldRed.addAttribute(StyleConstants.Foreground, Color.red);
        // The working directory is both the chooser's start folder and the folder for the default
        // archive path that fillPanel builds.
        dirName = UserPreferences.getInstance().getWorkingDirectory();
        qfc = new QFileChooser(dirName);
    }

    /**
     * The layout reuses one GridBagConstraints object, so each add inherits every setting left by
     * the one before; only the fields reassigned before an add change. Reordering the blocks
     * therefore changes the layout.
     */
    public void buildPanel() {
        GridBagConstraints gbc = new GridBagConstraints();
        String msg;

        setLayout(new GridBagLayout());
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(new JLabel(title), gbc);

        desc = new JTextPane();
        desc.setBackground(this.getBackground());
        desc.setEditable(false);
        desc.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(8, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(desc, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        msg = FabricTreeControl.getResource("CfgWiz.archiveFlag");
        archiveFlag.setText(msg);
        // Archiving starts enabled; the checkbox's action toggles the field and Browse through
        // actionPerformed.
        archiveFlag.setSelected(true);
        archiveFlag.addActionListener(this);
        add(archiveFlag, gbc);

        // The label, the file field (two cells wide) and Browse (REMAINDER) share one grid row.
        gbc.gridwidth = 1;
        gbc.weightx = 0.;
        gbc.fill = GridBagConstraints.NONE;
        add(fileLbl, gbc);

        gbc.weightx = 1.0;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(8, 4, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // The field is read-only, so the path can come only from fillPanel's default or from the
        // Browse chooser.
        archiveFile.setEditable(false);
        archiveFile.setMargin(new Insets(3, 2, 3, 2));
        archiveFile.setBorder(BorderFactory.createLoweredBevelBorder());
        add(archiveFile, gbc);
        msg = FabricTreeControl.getResource("CfgWiz.browse");
        archiveBrowse.setText(msg);
        gbc.weightx = 0.;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        archiveBrowse.addActionListener(this);
        add(archiveBrowse, gbc);

        setEmptyTable();
        table.getColumnModel().setColumnSelectionAllowed(false);
        table.setPreferredScrollableViewportSize(new Dimension(200, 200));
        table.getTableHeader().setReorderingAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tablePane = new JScrollPane(table);
        tablePane.setHorizontalScrollBarPolicy(ScrollPaneConstants.
                                               HORIZONTAL_SCROLLBAR_AS_NEEDED);
        gbc.weightx = 1.;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(8, 0, 0, 0);
        add(tablePane, gbc);

        // The trailing empty panel has weighty 1 and takes the leftover vertical space.
        gbc.weightx = 0.;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.;
        add(new JPanel(), gbc);
    }

    /**
     * Rebuilds the page on every visit. theSwitch must be set before setupTable, because
     * setupTable reads its feature set.
     */
    public void fillPanel() {
        fileNameValidatedByBrowse = false;
        theSwitch = cfgWiz.getTheSwitch();
        page = cfgWiz.getPage(title);
        setDetailsVisible(!cfgWiz.inExpressMode());
        if (!cfgWiz.inExpressMode()) {
            setupTable();
            // Rows and column names come from setupTable. The fill calls below run in the same
            // order and under the same tests as setupTable's label blocks. Each one returns the
            // next free row, so every value lands beside its own label.
            Vector data = model.getDataVector();
            Vector cols = getColumnNames();
            int rowNo = 0;
            // With config option 3, the non-IP rows are neither labelled nor filled, which matches
            // the test in setupTable.
            if (cfgWiz.getConfigOption() != 3) {
                rowNo = fillNonIpChanges(rowNo, data);
            }
            if (theSwitch.getFeatureSet().getIpv4Feature()) {
                rowNo = fillIp4Changes(data, rowNo);
            }
            if (theSwitch.getFeatureSet().getIpv6Feature()) {
                rowNo = fillIp6Changes(data, rowNo);
            }
            if (theSwitch.getFeatureSet().getDnsFeature()) {
                rowNo = fillDnsChanges(data, rowNo);
            }
            if (theSwitch instanceof Thunder) {
                rowNo = fillEthPortChanges(data, rowNo);
            }
            // Puts the filled rows back, with the two column names from setupTable so the headers
            // stay.
            model.setDataVector(data, cols);
            // Column 0 gets its minimum width again once the data vector has been replaced.
            table.getColumnModel().getColumn(0).setMinWidth(150);
            // Slashes and backslashes in the switch name become underscores, so the name cannot
            // add path segments; "a/b" becomes "a_b_".
            String fileName = cfgWiz.getSwitchName().replaceAll("[/\\\\]", "_") +
                "_";
            // The date uses the default locale format. Whitespace is turned into underscores
            // first, and then every character that is not a letter, digit or underscore is
            // dropped, so commas and periods disappear. The result is the name, the cleaned date
            // and ".xml".
            fileName += DateFormat.getDateInstance().format(new Date()).
                replaceAll("\\s", "_").replaceAll("\\W", "") + ".xml";
            archiveFile.setText(dirName + File.separator + fileName);
            // Sets the chooser to the same default path, so Browse opens on it.
            qfc.setSelectedFile(new File(archiveFile.getText()));
        }
        fillDescription();
        // Next is always enabled here, whatever the archive state; savePanel checks the file name
        // later.
        page.getButtonPanel().nextButton.setEnabled(true);
    }

    /**
     * Fills the description pane; falls back to plain text if the styled
     * document cannot be written.
     */
    private void fillDescription() {
        String text;
        Document doc = desc.getDocument();
        String defaultText;

        try {
            // Clears any text from an earlier visit before the segments are appended.
            doc.remove(0, doc.getLength());
            if (cfgWiz.inExpressMode()) {
                text = FabricTreeControl.getResource("CfgWiz.commitDesc1Exp");
            } else {
                text = FabricTreeControl.getResource("CfgWiz.commitDesc1");
            }
            doc.insertString(doc.getLength(), text, attr);

            // The bold red warning is added only when the non-IP settings are part of this commit,
            // under the same option-3 test as the table.
            if (cfgWiz.getConfigOption() != 3) {
                text = FabricTreeControl.getResource("CfgWiz.commitDesc2");
                doc.insertString(doc.getLength(), text, boldRed);
            }
            // Compares the wizard's front-port choice with the switch's current setting. A warning
            // naming the new port appears only when they differ: 1 selects the "etherMp" text and
            // any other value selects "etherCpu".
            int eth = cfgWiz.getIpInfo().getUseFrontPort();
            if (theSwitch.getIpInfo().getUseFrontPort() != eth) {
                if (eth == 1) {
                    text = FabricTreeControl.getResource("CfgWiz.etherMp");
                } else {
                    text = FabricTreeControl.getResource("CfgWiz.etherCpu");
                }
                text = MessageFormat.format(FabricTreeControl.getResource
                                            ("CfgWiz.commitDescEtherFmt"), text);
                doc.insertString(doc.getLength(), text, boldRed);
            }
            if (!cfgWiz.inExpressMode()) {
                text = FabricTreeControl.getResource("CfgWiz.commitDesc3");
                doc.insertString(doc.getLength(), text, attr);
            }
        } catch (BadLocationException e) {
            // Builds the same sequence of texts as the try block, joined into one string and set
            // without styles.
            if (cfgWiz.inExpressMode()) {
                defaultText =
                    FabricTreeControl.getResource("CfgWiz.commitDesc1Exp");
            } else {
                defaultText = FabricTreeControl.getResource(
                    "CfgWiz.commitDesc1");
            }
            if (cfgWiz.getConfigOption() != 3) {
                text = FabricTreeControl.getResource("CfgWiz.commitDesc2");
                defaultText += text;
            }
            int eth = cfgWiz.getIpInfo().getUseFrontPort();
            if (theSwitch.getIpInfo().getUseFrontPort() != eth) {
                if (eth == 1) {
                    text = FabricTreeControl.getResource("CfgWiz.etherMp");
                } else {
                    text = FabricTreeControl.getResource("CfgWiz.etherCpu");
                }
                text = MessageFormat.format(FabricTreeControl.getResource(
                    "CfgWiz.commitDescEtherFmt"), text);
                defaultText += text;
            }
            if (!cfgWiz.inExpressMode()) {
                defaultText +=
                    FabricTreeControl.getResource("CfgWiz.commitDesc3");
            }
            desc.setText(defaultText);
        }
    }

    /**
     * Shows or hides every archive control and the summary table together; express mode hides them
     * all.
     */
    private void setDetailsVisible(boolean vis) {
        archiveBrowse.setVisible(vis);
        fileLbl.setVisible(vis);
        archiveFile.setVisible(vis);
        archiveFlag.setVisible(vis);
        tablePane.setVisible(vis);
    }

    /**
     * Writes the IPv4 values into the table starting at the given row.
     * @return the next free row
     */
    private int fillIp4Changes(Vector data, int rowNo) {
        String str;
        int val;
        IPInfo ipInfo = cfgWiz.getIpInfo();

        // The resource key is "CfgWiz.commit.yes" only when the enabled flag is exactly 1; any
        // other value gives "no".
        str = FabricTreeControl.getResource("CfgWiz.commit." +
                                            ((ipInfo.getIpv4Enabled() ==
                                              1) ? "yes" :
                                             "no"));
        setValueAt(data, str, rowNo++, 1);
        try {
            val = ipInfo.getIpBootProcess();
            // The boot process value is used directly as an index into the dialog's choice names.
            // An index past either end, including a negative one, is caught and shown as the
            // "unknown" text.
            str = IPv6NetworkDialog.bootMethodChoices[val];
        } catch (ArrayIndexOutOfBoundsException e) {
            str = FabricTreeControl.getResource("CfgWiz.commit.unknown");
        }
        setValueAt(data, str, rowNo++, 1);
        setValueAt(data, ipInfo.getIpV4Address(), rowNo++, 1);
        setValueAt(data, ipInfo.getNetMask(), rowNo++, 1);
        setValueAt(data, ipInfo.getGateway(), rowNo++, 1);
        // Five rows are written, matching the five IPv4 labels in setupTable.
        return rowNo;
    }

    /**
     * Writes the IPv6 values into the table starting at the given row.
     * @return the next free row
     */
    private int fillIp6Changes(Vector data, int rowNo) {
        String str;
        int val;
        IPInfo ipInfo = cfgWiz.getIpInfo();

        str = FabricTreeControl.getResource("CfgWiz.commit." +
                                            ((ipInfo.getIpv6Enabled() ==
                                              1) ? "yes" :
                                             "no"));
        setValueAt(data, str, rowNo++, 1);
        try {
            val = ipInfo.getIpv6Discovery();
            // An out-of-range discovery index shows "unknown", as in the IPv4 method.
            str = IPv6NetworkDialog.ipv6DiscoveryChoices[val];
        } catch (ArrayIndexOutOfBoundsException e) {
            str = FabricTreeControl.getResource("CfgWiz.commit.unknown");
        }
        setValueAt(data, str, rowNo++, 1);
        setValueAt(data, ipInfo.getIpv6Address(), rowNo++, 1);
        // The mask length is an int and is turned into text so that it matches the other string
        // cells.
        setValueAt(data, Integer.toString(ipInfo.getIpv6MaskLength()), rowNo++, 1);
        setValueAt(data, ipInfo.getIpv6Gateway(), rowNo++, 1);
        // Five rows are written, matching the five IPv6 labels.
        return rowNo;
    }

    /**
     * Writes the DNS values into the table starting at the given row.
     * @return the next free row
     */
    private int fillDnsChanges(Vector data, int rowNo) {
        String str;
        int val;
        DNSInfo dnsInfo = cfgWiz.getDnsInfo();

        str = FabricTreeControl.getResource("CfgWiz.commit." +
                                            ((dnsInfo.getDnsEnabled() ==
                                              1) ? "yes" :
                                             "no"));
        setValueAt(data, str, rowNo++, 1);
        try {
            val = dnsInfo.getServerDiscovery();
            str = IPv6NetworkDialog.dnsDiscoveryChoices[val];
        } catch (ArrayIndexOutOfBoundsException e) {
            str = FabricTreeControl.getResource("CfgWiz.commit.unknown");
        }
        setValueAt(data, str, rowNo++, 1);
        setValueAt(data, dnsInfo.getConfigLocalHostname(), rowNo++, 1);
        setValueAt(data, dnsInfo.getServerAddress1(), rowNo++, 1);
        // Four rows are written, matching the four DNS labels; only the first server address is
        // shown.
        return rowNo;
    }

    /**
     * Fills the single Ethernet port row that setupTable adds for Thunder switches; a front-port
     * value of 1 shows the "mp" text and any other value shows "cpu".
     */
    private int fillEthPortChanges(Vector data, int rowNo) {
        String str;

        if (cfgWiz.getIpInfo().getUseFrontPort() == 1) {
            str = FabricTreeControl.getResource("CfgWiz.mp");
        } else {
            str = FabricTreeControl.getResource("CfgWiz.cpu");
        }
        setValueAt(data, str, rowNo++, 1);
        return rowNo;
    }

    /**
     * Writes the switch name, the domain ID, the optional port setting row, the date/time and the
     * time zone. The order and count are those of setupTable's non-IP labels: four rows, or five
     * when ports are configured.
     */
    private int fillNonIpChanges(int rowNo, Vector dataVector) {
        String val;

        setValueAt(dataVector, cfgWiz.getSwitchName(), rowNo++, 1);

        // Both branches format the domain ID into a resource text; a lock value of 1 picks the
        // locked wording.
        if (cfgWiz.getDomainLock() == 1) {
            val = StringUtilities.formatString(FabricTreeControl.getResource(
                "CfgWiz.locked"), new Object[] {
                                              Integer.toString(cfgWiz.
                getDomainId())});
        } else {
            val = StringUtilities.formatString(FabricTreeControl.getResource(
                "CfgWiz.unlocked"), new Object[] {
                                              Integer.toString(cfgWiz.
                getDomainId())});
        }
        setValueAt(dataVector, val, rowNo++, 1);
        // Adds a row only under the same shouldConfigurePorts test that setupTable uses for the
        // matching label.
        if (cfgWiz.shouldConfigurePorts()) {
            switch (cfgWiz.getRscn()) {
            case 1:
                val = FabricTreeControl.getResource(
                    "CfgWiz.ccPanel.iosgDisabledLbl");
                break;
            case 2:
                val =
                    FabricTreeControl.getResource("CfgWiz.ccPanel.iosgEnabledLbl");
                break;
            case 3:
                val = FabricTreeControl.getResource("CfgWiz.ccPanel.iosgAutoLbl");
                break;
            }
            setValueAt(dataVector, val, rowNo++, 1);

        }
        if (cfgWiz.wsDateTime()) {
            val = FabricTreeControl.getResource("CfgWiz.wsDateTime");
        } else {
            try {
                // The wizard keeps the date as digits for month, day, hour, minute and four-digit
                // year. The digits are parsed and shown again as a locale date; the time of day is
                // dropped. Text that fails to parse is shown as it is.
                SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmyyyy");
                val = DateFormat.getDateInstance().format(sdf.parse(cfgWiz.
                    getDateTime()));
            } catch (ParseException e) {
                val = cfgWiz.getDateTime();
            }

        }
        setValueAt(dataVector, val, rowNo++, 1);
        setValueAt(dataVector, cfgWiz.getTimeZone(), rowNo++, 1);
        return rowNo;
    }

    /**
     * Stores the archive choice in the wizard and flags whether the changes
     * may be committed.
     */
    public void savePanel() {
        // Express mode skips the archive check and is always marked as having changes to commit.
        if (!cfgWiz.inExpressMode()) {
            cfgWiz.needArchive(archiveFlag.isSelected());
            // When archiving is on and the name fails validation, the page reports no changes and
            // the archive path is not stored.
            if (cfgWiz.needArchive() && !isArchiveFileNameValid()) {
                cfgWiz.changesMade(false);
                return;
            }
            cfgWiz.setArchiveFile(archiveFile.getText().trim());
        }
        cfgWiz.changesMade(true);
    }


    public void actionPerformed(ActionEvent ev) {
        if (ev.getSource() == archiveBrowse) {
            // A null file means the chooser was cancelled, and the current path is kept.
            File file = QFileUtils.getSaveFile(this, title, qfc, ".xml");
            if (file != null) {
                archiveFile.setText(file.getPath());
                fileNameValidatedByBrowse = true;
            }
        } else if (ev.getSource() == archiveFlag) {
            boolean enableUI = archiveFlag.isSelected();
            archiveFile.setEnabled(enableUI);
            archiveBrowse.setEnabled(enableUI);
            // Unchecking archiving makes Next usable again, since no file name is needed.
            if (!enableUI) {
                page.getButtonPanel().nextButton.setEnabled(true);
            }
        }
    }

    /**
     * Used only by savePanel when archiving is on. A name that is empty after trimming fails at
     * once.
     */
    private boolean isArchiveFileNameValid() {
        String fileName = archiveFile.getText().trim();

        if (fileName.length() == 0 || fileName.matches("[^/\\:\\w]")) {
            return false;
        }
        // A hidden page accepts the name without a file check. On a visible page, a name chosen
        // through Browse passes; any other name must pass QFileUtils.assureWritable.
        if (isVisible()) {
            File f = new File(fileName);
            if (fileNameValidatedByBrowse) {
                return true;
            } else {
                return QFileUtils.assureWritable(frame, title, f);
            }
        } else {
            return true;
        }
    }

    public void setInitialFocus() {
        cfgWiz.getPage(title).getButtonPanel().nextButton.requestFocusInWindow();
    }

    /**
     * Clears both columns and rows, so that repeated setupTable calls start empty instead of
     * adding to the previous visit's rows.
     */
    public void setEmptyTable() {
        model.setColumnCount(0);
        model.setRowCount(0); // removes all
    }

    /**
     * Rebuilds the table with one labelled row per value shown on this page.
     */
    public void setupTable() {
        // The labels are added in the same order that fillPanel's fill methods write values.
        // Adding, removing or moving a label without changing the matching fill method puts values
        // beside the wrong labels.
        setEmptyTable();
        model.addColumn("Field");
        model.addColumn("Value");
        if (cfgWiz.getConfigOption() != 3) {
            model.addRow(FabricTreeControl.getResource("CfgWiz.ccPanel.switchNameLbl"));
            model.addRow(FabricTreeControl.getResource(
                "CfgWiz.ccPanel.domainIdLbl"));
            if (cfgWiz.shouldConfigurePorts()) {
                model.addRow(FabricTreeControl.getResource("CfgWiz.iosgLbl"));
            }
            model.addRow(FabricTreeControl.getResource("CfgWiz.dateTimeLbl"));
            model.addRow(FabricTreeControl.getResource("CfgWiz.timeZone"));
        }
        FeatureSet fs = theSwitch.getFeatureSet();
        if (fs.getIpv4Feature()) {
            model.addRow(FabricTreeControl.getResource("CfgWiz.commit.ip4Enable"));
            model.addRow(FabricTreeControl.getResource("CfgWiz.commit.ip4Disc"));
            model.addRow(FabricTreeControl.getResource("CfgWiz.commit.ip4Addr"));
            model.addRow(FabricTreeControl.getResource("CfgWiz.netmaskLbl"));
            model.addRow(FabricTreeControl.getResource("CfgWiz.commit.ip4Gw"));
        }
        if (fs.getIpv6Feature()) {
            model.addRow(FabricTreeControl.getResource("CfgWiz.commit.ip6Enable"));
            model.addRow(FabricTreeControl.getResource("CfgWiz.commit.ip6Disc"));
            model.addRow(FabricTreeControl.getResource("CfgWiz.commit.ip6Addr"));
            model.addRow(FabricTreeControl.getResource("CfgWiz.commit.maskLen"));
            model.addRow(FabricTreeControl.getResource("CfgWiz.commit.ip6Gw"));
        }
        if (fs.getDnsFeature()) {
            model.addRow(FabricTreeControl.getResource("CfgWiz.commit.dnsEnable"));
            model.addRow(FabricTreeControl.getResource("CfgWiz.commit.dnsDisc"));
            model.addRow(FabricTreeControl.getResource("CfgWiz.commit.dnsHostname"));
            model.addRow(FabricTreeControl.getResource("CfgWiz.commit.dnsServerAddr"));
        }
        if (theSwitch instanceof Thunder) {
            model.addRow(FabricTreeControl.getResource("CfgWiz.commit.ethPort"));
        }
        // The width is set only when column 0 exists; setupTable always adds two columns first.
        TableColumn column = table.getColumnModel().getColumn(0);
        if (column != null) {
            column.setMinWidth(150);
        }
    }


    /**
     * Returns the model's current column names, so fillPanel can pass them to setDataVector and
     * keep the headers.
     */
    private Vector getColumnNames() {
        Vector cols = new Vector();
        int ncols = model.getColumnCount();

        for (int i = 0; i < ncols; i++) {
            cols.add(model.getColumnName(i));
        }
        return cols;
    }

    /**
     * Writes the value only when row r and column c both exist in data. A value for a missing row
     * or column is dropped silently rather than throwing.
     */
    private void setValueAt(Vector data, Object value, int r, int c) {
        if (r < data.size()) {
            Vector row = (Vector) data.get(r);

            if (c < row.size()) {
                row.set(c, value);
            }
        }
    }
}
