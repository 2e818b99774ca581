/*
 * Shows a read-only grid that compares security-related settings across one or more switches, with
 * one row per feature, one column per switch, and the feature names in the first column. Each
 * constructor or resetDialog overload sets switchList from a fabric, a stack or a single Sanbox2,
 * and fillTable then rebuilds the model from that list. fillTable calls fillColumn once per
 * switch, and fillColumn writes seventeen rows in the fixed order of rowLabels. An enabled setting
 * is stored as the shared enabled text, which the inner renderer draws as a check mark; a disabled
 * setting is stored as an empty string; any other case gets a per-feature not-available or unknown
 * text. The close button hides the dialog, and closing the window does the same while that button
 * is enabled.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.IPHost;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.qms.fabric.FabricTableModel;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SwitchDisplayPanel;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.DateTimeConverters;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.QHelpUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A dialog to perform a security consistency check on selected switches.
 */
public class SecurityConsistencyChecklistDialog extends QDialog {

    /**
     * Holds the whole grid. fillTable empties its columns and rebuilds them, so cell values live
     * only here and are recomputed on every fill.
     */
    FabricTableModel model = new FabricTableModel();         // data model for the table

    /**
     * Built over model during field initialization, which runs before any constructor body calls
     * init, so init can configure it right away.
     */
    JTable table = new SmartScrollingTable(model);           // the table containing the security checklist

    /**
     * Created in init before the first fillTable, which installs this single instance as both the
     * cell renderer and the header renderer on every column.
     */
    SecurityChecklistTableCellRenderer renderer = null;      // the cell renderer that handles drawing text and icons

    /**
     * Chassis objects to show, in column order: element i fills table column i + 1, and fillTable
     * casts each element to Chassis. The Sanbox2 constructor adds to this initial empty list
     * instead of replacing it.
     */
    List switchList = new ArrayList();

    /**
     * Kept empty so that a disabled feature shows as a blank cell, while the enabled text is drawn
     * as a check mark.
     */
    private static final String DISABLED_VALUE = "";         // the value shown when the feature is disabled

    /**
     * Order and count must match the order in which fillColumn writes its rows, and the length
     * sets the table's row count. Adding a feature needs an entry here and a setValue step at the
     * same position in fillColumn.
     */
    private static final String[] rowLabels =                // first column labels
            {
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.firmwareVersion"),
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.cim"),
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.dateTime"),
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.embeddedGUI"),
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.ftp"),
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.inbandManagement"),
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.managementServer"),
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.networkDiscovery"),
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.gatewayAddress"),
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.subnetMask"),
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.externalGUI"),
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.ntp"),
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.radius"),
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.snmp"),
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.ssh"),
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.ssl"),
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.telnet") };

    // UI components
    protected JFrame frame = null;
    protected JPanel tablePanel = null;
    /**
     * Set by createButtonPanel during init; it holds only the close button.
     */
    protected JPanel buttonPanel = null;
    /**
     * Created in createButtonPanel. It is used as the root pane's default button, and
     * processWindowEvent checks it to decide whether closing the window hides the dialog.
     */
    protected QButton closeButton = null;

    /**
     * Loaded in init and drawn by the renderer in place of the enabled text.
     */
    protected Icon checkmarkIcon = null;                     // Black check mark used to indicate security feature is enabled

    /**
     * Creates a new instance of the SecurityConsistencyChecklistDialog class.
     * 
     * @param parent
     *            the parent frame
     * @param modal
     *            true if the dialog is modal or false if it is modeless
     * @param fabric
     *            Contains list of switches to include.
     */
    public SecurityConsistencyChecklistDialog(JFrame parent, boolean modal, Fabric fabric) {
        // The fabric's switch list becomes the column source, and it must be set before init
        // because init fills the table.
        super(parent, modal);
        frame = parent;
        switchList = fabric.getSwitches();
        init();
    }

    /**
     * Creates a new instance of the SecurityConsistencyChecklistDialog class.
     * 
     * @param parent
     *            the parent frame
     * @param modal
     *            true if the dialog is modal or false if it is modeless
     * @param stack
     *            Contains list of switches to include.
     */
    public SecurityConsistencyChecklistDialog(JFrame parent, boolean modal, Stack stack) {
        // The stack is copied into a new list, giving one column per element in its iteration
        // order.
        super(parent, modal);
        frame = parent;
        switchList = new ArrayList(stack);
        init();
    }

    /**
     * Creates a new instance of the SecurityConsistencyChecklistDialog class.
     * 
     * @param parent
     *            the parent frame
     * @param modal
     *            true if the dialog is modal or false if it is modeless
     * @param sanbox
     *            the single switch to include.
     */
    public SecurityConsistencyChecklistDialog(JFrame parent, boolean modal, Sanbox2 sanbox) {
        // switchList is still the empty list from the field initializer here, so after these two
        // lines the dialog shows exactly this one switch.
        super(parent, modal);
        frame = parent;
        switchList.clear();
        switchList.add(sanbox);
        init();
    }

    /**
     * Empties the switch list without rebuilding the table, so the columns already shown stay
     * until the next fillTable.
     */
    public void clearReferences() {
        switchList.clear();
    }

    // =========================================================
    // initialize the dialog
    // =========================================================
    private void init() {
        // get a title
        setTitle(FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.title"));

        // create the button panel
        buttonPanel = createButtonPanel(new CloseButtonListener(this));

        // set the context help file
        setContextHelpFile(QHelpUtilities.getResource("QDialog.switchPropertiesDialogSanbox2Help"));

        // set up the check mark icon
        checkmarkIcon = new ImageIcon(ImageLoader.getImage("CheckmarkBlack.gif"));

        // set up the table
        renderer = new SecurityChecklistTableCellRenderer();
        // Rows are selected one at a time, and the header does not let columns be dragged into a
        // new order, so each switch stays in the column position it was added at.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getColumnModel().setColumnSelectionAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        JScrollPane tableScrollpane = new JScrollPane(table);
        // Preferred viewport size in pixels; pack sizes the dialog around it.
        tableScrollpane.setPreferredSize(new Dimension(600, 295));
        // Must run after renderer is created, because fillTable installs it on each column.
        fillTable();
        
        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(tableScrollpane, BorderLayout.CENTER);
        
        // add these to the table panels
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tablePanel, BorderLayout.CENTER);

        // add the button panel
        JPanel p = new JPanel();
        // buttonPanel and closeButton were created at the start of init, so closeButton is
        // non-null when it is made the default button below.
        p.add(buttonPanel);
        getContentPane().add(p, BorderLayout.SOUTH);

        // set the default button
        getRootPane().setDefaultButton(closeButton);

        // pack and center the dialog on the screen
        pack();
        validate();
        // Centering uses the packed size. For example, a 1280 by 800 screen and a 620 by 360
        // dialog give a location of 330, 220.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
    }

    /**
     * utility for building the button panel
     */
    private JPanel createButtonPanel(ActionListener actionListener) {
        JPanel pnlButton = new JPanel();
        // A grid of one row and one column, so the close button fills the panel.
        pnlButton.setLayout(new GridLayout(1, 1));

        // create a button
        closeButton = new QButton(FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.closeButton"));
        closeButton.addActionListener(actionListener);
        pnlButton.add(closeButton);
        return pnlButton;
    }

    /**
     * Adds one column headed by the chassis text, then writes seventeen values in rowLabels order,
     * each one the enabled text, DISABLED_VALUE, or a not-available or unknown message. Many rows
     * apply only to Sanbox2 or SanboxChassis instances, and other chassis get the not-available
     * text for them. col must equal the index of the column just added, which fillTable ensures by
     * adding columns in sequence. For each Sanbox2 this call blocks for up to 1.25 seconds during
     * the date and time step.
     */
    private void fillColumn(Chassis chassis, int col) {
        SanboxChassis sanboxChassis = null;

        model.addColumn(chassis.toString());

        // row goes up by one after each setValue, so the order of the steps below decides which
        // label each value lands under.
        int row = 0;
        String s = "";

        // FIRMWARE VERSION
        String firmStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.firmwareVersion.na");
        // sanboxChassis stays null for other chassis types and is reused by the embedded GUI step
        // below, so this step must come first.
        if (chassis instanceof SanboxChassis) {
            sanboxChassis = (SanboxChassis) chassis;
            firmStr = sanboxChassis.getFwVersionString() + " " + sanboxChassis.getFwTimestampString();
        }
        setValue(model,
                firmStr,
                row++, col);

        // CIM
        String cimStr = "";
        if (chassis instanceof Sanbox2) {
            Sanbox2 sanbox = (Sanbox2) chassis;
            // Status codes: 1 means enabled and 2 means disabled. Any other value falls to the
            // not-available text, the same result as a chassis that is not a Sanbox2.
            if (sanbox.getCIMEnabled() == 1) {
                cimStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.enabled");
            } else if (sanbox.getCIMEnabled() == 2) {
                cimStr = DISABLED_VALUE;
            } else {
                cimStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.cim.na");
            }
        } else {
            cimStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.cim.na");
        }
        setValue(model,
                cimStr,
                row++, col);

        // DATE TIME and Timezone
        String dateTimeStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.dateTime.na");
        if (chassis instanceof Sanbox2) {
            Sanbox2 sanbox = (Sanbox2) chassis;

            // Requests a fresh date and time, then waits up to 1250 ms before reading them. With N
            // Sanbox2 switches, one fill waits up to N times 1.25 seconds; for example, 8 switches
            // take up to about 10 seconds.
            sanbox.updateDateTime();

            try { // Wait for status and update.
                // wait must be called while holding this object's monitor, or it throws
                // IllegalMonitorStateException. An interrupt ends the wait early, and the catch
                // below swallows any exception.
                synchronized (this) {
                    wait(1250);
                }
            } catch (Exception exception) {
                // ignore interrupted exception
            }
            String tz = sanbox.getTimeZone();

            // a missing time zone or 0x04 is shown as UTC
            if (tz == null || tz.equals("0x04")) {
                tz = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.dateTime.UTC");
            }

            // The raw value is parsed with the pattern MMddHHmmyyyy (month, day, hour, minute,
            // four-digit year). It is reformatted as weekday, month name, day, time and year,
            // followed by two spaces and the time zone.
            dateTimeStr = DateTimeConverters.formatDateTime(sanbox.getDateTime(), "MMddHHmmyyyy", "EEE MMM d HH:mm:ss yyyy")
                    + "  " + tz;
        }
        setValue(model,
                dateTimeStr,
                row++, col);

        // embeddedGuiEnabledString
        String embeddedGuiStr = SwitchDisplayPanel.getEmbeddedGuiEnabledString(sanboxChassis,
                FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.enabled"), DISABLED_VALUE,
                FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.embeddedGUI.na"));
        // The value comes from SwitchDisplayPanel, which is given sanboxChassis along with the
        // enabled, disabled and not-available texts. sanboxChassis is null here unless the chassis
        // is a SanboxChassis.
        setValue(model,
                embeddedGuiStr,
                row++, col);

        // FTP
        String ftpStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.ftp.na");
        if (chassis instanceof Sanbox2) {
            Sanbox2 sanbox = (Sanbox2) chassis;
            // Unlike the CIM step, a code other than 1 or 2 keeps the initial not-available text
            // without an explicit else. The management server, external GUI, SSH, SSL and Telnet
            // steps follow the same pattern.
            if (sanbox.getFTPEnabled() == 1) {
                ftpStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.enabled");
            } else if (sanbox.getFTPEnabled() == 2) {
                ftpStr = DISABLED_VALUE;
            }
        }
        setValue(model,
                ftpStr,
                row++, col);

        // Inband Management enabled
        String inbandEnabledStr = SwitchDisplayPanel.getInbandEnabledString(chassis,
                FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.enabled"), DISABLED_VALUE,
                FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.inbandManagement.unknown"),
                FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.inbandManagement.na"));
        // Unlike the other SwitchDisplayPanel calls here, this one also receives an unknown text
        // besides the enabled, disabled and not-available texts.
        setValue(model,
                inbandEnabledStr,
                row++, col);

        // Management Server
        String mgmtServerStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.managementServer.na");
        if (chassis instanceof Sanbox2) {
            Sanbox2 sanbox = (Sanbox2) chassis;
            if (sanbox.getMgmtServerEnabled() == 1) {
                mgmtServerStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.enabled");
            } else if (sanbox.getMgmtServerEnabled() == 2) {
                mgmtServerStr = DISABLED_VALUE;
            }
        }
        setValue(model,
                mgmtServerStr,
                row++, col);

        // Network Discovery
        IPInfo ipInfo = null;
        String networkDiscoveryStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.networkDiscovery.na");
        // A SanboxChassis starts at unknown. That text stays if the chassis has no IP info or its
        // boot process code is outside the four cases below.
        if (chassis instanceof SanboxChassis) {

            SanboxChassis ipChassis = (SanboxChassis) chassis;

            networkDiscoveryStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.networkDiscovery.unknown");

            ipInfo = ipChassis.getIpInfo();
            if (ipInfo != null) {
                // boot process codes: 0 static, 1 bootp, 2 rarp, 3 dhcp
                switch (ipInfo.getIpBootProcess()) {
                case 1:
                    networkDiscoveryStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.networkDiscovery.bootp");
                    break;
                case 3:
                    networkDiscoveryStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.networkDiscovery.dhcp");
                    break;
                case 2:
                    networkDiscoveryStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.networkDiscovery.rarp");
                    break;
                case 0:
                    networkDiscoveryStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.networkDiscovery.static");
                    break;
                }
            }
        }
        setValue(model,
                networkDiscoveryStr,
                row++, col);

        // Subnet Mask and Gateway
        String subnetMaskStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.subnetMask.na");
        String gatewayStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.gatewayAddress.na");
        if (chassis instanceof SanboxChassis) {
            // A SanboxChassis that is not also an IPHost, or that has no IP info, shows unknown
            // for both rows; any other chassis shows not-available.
            subnetMaskStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.subnetMask.unknown");
            gatewayStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.gatewayAddress.unknown");

            if (chassis instanceof IPHost) {
                // ipInfo is fetched again through IPHost, overwriting the value from the network
                // discovery step.
                ipInfo = ((IPHost) chassis).getIpInfo();
                if (ipInfo != null) {

                    ipInfo.getIpAddress().getHostAddress();

                    // Unpacks the 32-bit mask into dotted form, high byte first. The 0x0ff mask
                    // drops the sign bits that >> copies in; for example, 0xFFFFFF00, which is
                    // negative as an int, gives 255.255.255.0.
                    int subnetMask = ipInfo.getNetMask();
                    subnetMaskStr = "" + ((subnetMask >> 24) & 0x0ff) + "." + ((subnetMask >> 16) & 0x0ff) + "."
                            + ((subnetMask >> 8) & 0x0ff) + "." + (subnetMask & 0x0ff);

                    // The gateway row is written before the subnet mask row, even though the mask
                    // is computed first, because rowLabels lists the gateway address before the
                    // subnet mask.
                    gatewayStr = ipInfo.getGateway().getHostAddress();
                }
            }
        }
        // gateway address
        setValue(model,
                gatewayStr,
                row++, col);

        // subnet mask
        setValue(model,
                subnetMaskStr,
                row++, col);

        // External GUI
        String extGuiStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.externalGUI.na");
        if (chassis instanceof Sanbox2) {
            Sanbox2 sanbox = (Sanbox2) chassis;
            if (sanbox.getExternalGuiEnabled() == 1) {
                extGuiStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.enabled");
            } else if (sanbox.getExternalGuiEnabled() == 2) {
                // The literal empty string here, and in the SSH, SSL and Telnet steps, equals
                // DISABLED_VALUE, so these cells also render blank.
                extGuiStr = "";
            }
        }
        setValue(model,
                extGuiStr,
                row++, col);

        // NTP
        String ntpClientEnabledString = SwitchDisplayPanel.getNtpClientEnabledString(chassis,
                FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.enabled"), DISABLED_VALUE,
                FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.ntp.na"));
        setValue(model,
                ntpClientEnabledString,
                row++, col);

        // RADIUS
        String radiusStr = DISABLED_VALUE;
        // RADIUS starts as disabled rather than not-available. A Sanbox2 shows enabled only when
        // at least one server is configured, so zero servers leaves a blank cell; any other
        // chassis shows not-available.
        if (chassis instanceof Sanbox2) {
            Sanbox2 sanbox = (Sanbox2) chassis;
            if (sanbox.getRadiusServerInfo().getNumberOfServers() > 0) {
                radiusStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.enabled");
            }
        } else {
            radiusStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.radius.na");
        }
        setValue(model,
                radiusStr,
                row++, col);

        // SNMP
        String snmpEnabledString;
        // SNMP applies to any SanboxChassis, not only to Sanbox2.
        if (chassis instanceof SanboxChassis) {
            SanboxChassis sanboxChassis2 = (SanboxChassis) chassis;
            snmpEnabledString = SwitchDisplayPanel.getSnmpEnabledString(sanboxChassis2,
                    FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.enabled"), DISABLED_VALUE);
        } else {
            snmpEnabledString = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.snmp.na");
        }
        setValue(model,
                snmpEnabledString,
                row++, col);

        // SSH
        String sshStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.ssh.na");
        if (chassis instanceof Sanbox2) {
            Sanbox2 sanbox = (Sanbox2) chassis;
            if (sanbox.getSSHEnabled() == 1) {
                sshStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.enabled");
            } else if (sanbox.getSSHEnabled() == 2) {
                sshStr = "";
            }
        }
        setValue(model,
                sshStr,
                row++, col);

        // SSL
        String sslStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.ssl.na");
        if (chassis instanceof Sanbox2) {
            Sanbox2 sanbox = (Sanbox2) chassis;
            if (sanbox.getSSLEnabled() == 1) {
                sslStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.enabled");
            } else if (sanbox.getSSLEnabled() == 2) {
                sslStr = "";
            }
        }
        setValue(model,
                sslStr,
                row++, col);

        // TELNET
        String telnetStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.telnet.na");
        if (chassis instanceof Sanbox2) {
            Sanbox2 sanbox = (Sanbox2) chassis;
            if (sanbox.getTelnetEnabled() == 1) {
                telnetStr = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.enabled");
            } else if (sanbox.getTelnetEnabled() == 2) {
                telnetStr = "";
            }
        }
        setValue(model,
                telnetStr,
                row++, col);

    }

    /**
     * Writes str into the cell only when the cell does not already hold an equal String. A cell
     * holding null or a non-String value is always overwritten.
     */
    private void setValue(FabricTableModel model, String str, int row, int col) {
        if (model.getValueAt(row, col) instanceof String) {
            String value = (String) model.getValueAt(row, col);
            if (!value.equals(str))
                model.setValueAt(str, row, col);
        } else {
            model.setValueAt(str, row, col);
        }
    }

    // =========================================================
    // fill in the given table
    // =========================================================
    private void fillTable() {
        // remove any existing columns
        model.setColumnCount(0);

        // A null or empty list takes the else branch, which shows a single column headed by the
        // no-selection message and no rows.
        if (switchList != null && switchList.size() > 0) {
            // set up first column
            model.addColumn(FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.securityFeature"));

            // set number of rows
            model.setRowCount(rowLabels.length);

            // set up first column - security feature labels
            fillFirstCol();

            // Columns are added in list order right after the label column, so i + 1 is the index
            // that addColumn gives the new column inside fillColumn. Each element must be a
            // Chassis for the cast.
            for (int i = 0; i < switchList.size(); i++) {
                fillColumn((Chassis) switchList.get(i), i + 1);
            }

        } else { // no chassis selected
            model.addColumn(FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.noSwitchesSelected"));
            model.setRowCount(0);
        }

        // set the cell renderer for all columns
        TableColumnModel cm = table.getColumnModel();
        TableColumn col = null;
        // The loop covers the label column plus one column per switch; with an empty list, that is
        // just the message column. Renderers are set on each fill, after all columns have been
        // added.
        for (int i = 0; i < switchList.size() + 1; i++) {
            col = cm.getColumn(i);
            col.setCellRenderer(renderer);
            col.setHeaderRenderer(renderer);
        }

        // redraw the table
        repaint();

    }

    // set up the first column on the table
    private void fillFirstCol() {
        // Column 0 receives each label at the row index of its position in rowLabels.
        for (int i = 0; i < rowLabels.length; i++) {
            setValue(model, rowLabels[i], i, 0);
        }
    }

    // =======================================================
    // Update arguments and recreate table.
    // =======================================================
    public void resetDialog(Sanbox2 theSanbox) {
        // Changes the current list in place, then rebuilds the table with a single switch column.
        switchList.clear();
        switchList.add(theSanbox);

        fillTable();

        QUIUtils.twiddle(this);
    }

    // =======================================================
    // Update arguments and recreate table.
    // =======================================================
    public void resetDialog(Stack theStack) {
        // Replaces the list with a copy of the stack before rebuilding.
        switchList = new ArrayList(theStack);
        fillTable();

        QUIUtils.twiddle(this);
    }

    // =======================================================
    // Update arguments and recreate table.
    // =======================================================
    public void resetDialog(Fabric theFabric) {
        // Uses the fabric's switch list directly as the new source before rebuilding.
        switchList = theFabric.getSwitches();
        fillTable();

        QUIUtils.twiddle(this);
    }

    // =======================================================
    // Catch window events
    // =======================================================
    protected void processWindowEvent(WindowEvent e) {
        // Only WINDOW_CLOSING is acted on here. It hides the dialog but keeps the instance and its
        // table, which a resetDialog call can refill; nothing happens while the close button is
        // disabled.
        int id = e.getID();

        // trap the close
        if (id == WindowEvent.WINDOW_CLOSING) {
            // only do the close if the close button is enabled
            if (closeButton.isEnabled()) {
                setVisible(false);
            }
        }
    }

    // ==============================================================
    // button listeners
    // ==============================================================
    class CloseButtonListener implements ActionListener {
        /**
         * The dialog passed in at construction; actionPerformed hides this dialog.
         */
        SecurityConsistencyChecklistDialog theDialog = null;

        // constructor to identify the parent dialog
        public CloseButtonListener(SecurityConsistencyChecklistDialog dialog) {
            theDialog = dialog;
        }

        // button was pressed
        public void actionPerformed(ActionEvent e) {
            theDialog.setVisible(false);
        }
    } // end class CloseButtonListener

    /**
     * A class to handle displaying the elements of a security feature checklist.
     */
    public class SecurityChecklistTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {

        // =========================================================
        // set colors and the check mark icon for checklist cells
        // =========================================================
        public java.awt.Component getTableCellRendererComponent(JTable table, Object obj, boolean a, boolean b, int row, int column) {
            // draw the text
            setValue(obj);

            // find the appropriate icon
            Icon showThisIcon = null;

            // set the foreground
            setForeground(java.awt.Color.WHITE);

            // header row
            if (row == -1) {
                // use a different color
                setBackground(java.awt.Color.BLACK);
            } // first column
            else if (column == 0) {
                // Label column: white text on dark gray. The header case above uses white on
                // black, and because this renderer is also the header renderer, a row of -1 is
                // what marks a header cell.
                setBackground(java.awt.Color.DARK_GRAY);
            } else {
                // Switch cells: black text on light gray.
                setForeground(java.awt.Color.BLACK);
                setBackground(java.awt.Color.LIGHT_GRAY);

                // show a check mark instead of the enabled text
                if (obj instanceof String && FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.enabled").equals(obj)) {
                    // Only a cell holding exactly the enabled text is drawn as the check mark with
                    // no text. Every other value, including the empty disabled value, shows as
                    // plain text.
                    showThisIcon = checkmarkIcon;
                    setValue("");
                }

            }

            // use the icon
            setIcon(showThisIcon);

            // One renderer instance paints every cell, so each call resets the foreground, the
            // background and the icon (null when there is no check mark) rather than keeping the
            // previous cell's state. The selected and focus flags are ignored, so selecting a cell
            // does not change its colors.
            return this;
        } // end method getTableCellRendererComponent

    } // end class SecurityChecklistTableCellRenderer

} // end class SecurityConsistencyChecklistDialog
