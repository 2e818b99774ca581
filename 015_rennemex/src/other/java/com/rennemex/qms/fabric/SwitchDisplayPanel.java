/*
 * Shows a table that compares Fibre Channel chassis side by side: column 0 holds the field labels,
 * and each later column holds one chassis's values, one field per row in the order of rowLabels.
 * setSwitchList copies the chassis list and schedules a full rebuild on the Swing event thread.
 * The rebuild registers the panel as a listener on each chassis. After that, receiveEvent
 * schedules a refresh of one column whenever a chassis raises an event type that affects the shown
 * fields. Columns are matched to chassis by world wide name. The cell renderer instead maps column
 * position to list position, so column order must follow switchList order.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Director;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.IPHost;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Sanbox8000;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.net.InetAddress;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

public class SwitchDisplayPanel extends JPanel implements ChassisEventListener {
    /**
     * Renders every cell as text. The status row's chassis cells are coloured by that chassis's
     * overall status, looked up through the enclosing panel's switchList.
     */
    public static class QTableCellRenderer extends DefaultTableCellRenderer {
        private final SwitchDisplayPanel switchPanel;

        /**
         * Plain font so the renderer does not inherit a bold style from the default label font.
         */
        public QTableCellRenderer(SwitchDisplayPanel switchPanel) {
            this.switchPanel = switchPanel;
            setFont(getFont().deriveFont(Font.PLAIN));
        }

        /**
         * Finds the chassis for a cell by position: column 1 maps to switchList index 0, and so
         * on. Any other column keeps status 0 and gets the table's normal colours.
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row,
                                                       int column) {
            int status = 0;
            // column > 0 is tested first, so a null switchList is never touched while only the
            // label column exists.
            if (column > 0 && column <= switchPanel.switchList.size()) {
                status = ((Chassis) switchPanel.switchList.get(column - 1))
                        .getOverallStatus();
            }
            // Opaque so the background colour set below is actually painted.
            setOpaque(true);

            // Only the status row of a chassis column with a nonzero status is coloured; a status
            // of 3 gets white text.
            if ((column > 0) && (row == STATUS_ROW) && (status != 0)) {
                Status.getColor(status);
                setBackground(Status.getColor(status));
                setForeground(status == 3 ? Color.white : table
                        .getForeground());
            } else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }

            // Every value the model holds is written as a String by setValue, so the cast expects
            // text or null.
            setText((String) value);
            return this;
        }
    }

    /**
     * Backing model. Rows follow rowLabels; column 0 holds the labels and each later column holds
     * one chassis, keyed by its world wide name.
     */
    FabricTableModel model = new FabricTableModel();

    JTable table = new SmartScrollingTable(model);

    /**
     * Panel's private copy of the chassis list, holding only Chassis instances; null when no list
     * was given. Column i+1 of the table shows element i.
     */
    Vector switchList;

    /**
     * Index of the reason-for-status row, which the renderer colours by overall status.
     */
    private final static int STATUS_ROW = 2;

    /**
     * Row labels in display order. fillChassisCol writes rows by this same order, both with row++
     * and with fixed indexes, so any insert or reorder here must be matched there.
     */
    private final static String [] rowLabels = {
        FabricTreeControl.getResource("SwitchDisplayPanel.fcAddress"), // 0
        FabricTreeControl.getResource("SwitchDisplayPanel.wwn"), // 1
        FabricTreeControl.getResource("SwitchDisplayPanel.reasonForStatus"), // 2
        FabricTreeControl.getResource("SwitchDisplayPanel.userName"), // 3
        FabricTreeControl.getResource("SwitchDisplayPanel.loginLevel"), // 4
        FabricTreeControl.getResource("SwitchDisplayPanel.securityEnabled"), // 5
        FabricTreeControl.getResource("SwitchDisplayPanel.vendor"), // 6
        FabricTreeControl.getResource("SwitchDisplayPanel.flashVer"), // 7
        FabricTreeControl.getResource("SwitchDisplayPanel.inactiveFlashVer"), // 8
        FabricTreeControl.getResource("SwitchDisplayPanel.pendingFlashVer"), // 9
        FabricTreeControl.getResource("SwitchDisplayPanel.promVer"), // 10
        FabricTreeControl.getResource("SwitchDisplayPanel.macAddr"), // 11
        FabricTreeControl.getResource("SwitchDisplayPanel.ipAddr"), // 12
        FabricTreeControl.getResource("SwitchDisplayPanel.mask"), // 13
        FabricTreeControl.getResource("SwitchDisplayPanel.gateway"), // 14
        FabricTreeControl.getResource("SwitchDisplayPanel.negDomainId"), // 15
        FabricTreeControl.getResource("SwitchDisplayPanel.configDomainId"), // 16
        FabricTreeControl.getResource("SwitchDisplayPanel.domainLock"), // 17
        FabricTreeControl.getResource("SwitchDisplayPanel.numberOfPorts"), // 18
        FabricTreeControl.getResource("SwitchDisplayPanel.switchType"), // 19
        FabricTreeControl.getResource("SwitchDisplayPanel.opState"), // 20
        FabricTreeControl.getResource("SwitchDisplayPanel.adminState"), // 21
        FabricTreeControl.getResource("SwitchDisplayPanel.configAdminState"), // 22
        FabricTreeControl.getResource("SwitchDisplayPanel.raTimeout"), // 23
        FabricTreeControl.getResource("SwitchDisplayPanel.edTimeout"), // 24
        FabricTreeControl.getResource("SwitchDisplayPanel.mergeMode"), // 25
        FabricTreeControl.getResource("SwitchDisplayPanel.legacyAddressFormat"), // 26
        FabricTreeControl.getResource("SwitchDisplayPanel.zoningAutoSave"), // 27
        FabricTreeControl.getResource("SwitchDisplayPanel.ZoningDefVis"), // 28
        FabricTreeControl.getResource("SwitchDisplayPanel.temp"), // 29
        FabricTreeControl.getResource("SwitchDisplayPanel.fan1"), // 30
        FabricTreeControl.getResource("SwitchDisplayPanel.fan2"), // 31
        FabricTreeControl.getResource("SwitchDisplayPanel.fan3"), // 32
        FabricTreeControl.getResource("SwitchDisplayPanel.ps1Status"), // 33
        FabricTreeControl.getResource("SwitchDisplayPanel.ps2Status"), // 34
        FabricTreeControl.getResource("SwitchDisplayPanel.beaconStatus"), // 35
        FabricTreeControl.getResource("SwitchDisplayPanel.broadcastSupport"), // 36
        FabricTreeControl.getResource("SwitchDisplayPanel.inbandEnabled"), // 37
        FabricTreeControl.getResource("SwitchDisplayPanel.tempMonEnabled"), // 38
        FabricTreeControl.getResource("SwitchDisplayPanel.warningTemp"), // 39
        FabricTreeControl.getResource("SwitchDisplayPanel.failureTemp"), // 40
    };

    /**
     * Any exception from building the components is only printed. The list is set even then.
     */
    public SwitchDisplayPanel(Vector switchList) {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Schedules the first full table build on the event thread.
        setSwitchList(switchList);
    }

    /**
     * Builds the components once: the renderer, the selection rules and a scroll pane that fills
     * the panel.
     */
    private void jbInit() throws Exception {

        // Registers the renderer for Object columns. The Class is looked up by name once and
        // cached in objectClass.
        table.setDefaultRenderer(
                objectClass == null ? objectClass = classForName("java.lang.Object")
                        : objectClass, new QTableCellRenderer(this));
        table.getColumnModel().setColumnSelectionAllowed(false);
        // Column reordering is off because the renderer maps a column index straight to a
        // switchList index; moved columns would get another chassis's status colour.
        table.getTableHeader().setReorderingAllowed(false);

        // A 1x1 grid makes the scroll pane take all of the panel's space.
        setLayout(new GridLayout(1, 1));
        // Width 500 and height 10 only set the preferred viewport size; the layout may still
        // stretch it.
        table.setPreferredScrollableViewportSize(new Dimension(500, 10));
        add(new JScrollPane(table));
    }

    /**
     * Handle events
     */
    public void receiveEvent(ChassisEvent e) {
        // The chassis that raised the event; only its column is refreshed.
        Chassis chassis = e.getChassis();

        // Event types that affect the displayed fields
        switch (e.getEventType()) {
        // Event types listed here change a shown field. Each one queues a one-column update; every
        // other event type is ignored.
        case 200:
        case 201:
        case 203:
        case 204:
        case 206:
        case 208:
        case 209:
        case 212:
        case 213:
        case 215:
        case 216:
        case 230:
        case 232:
        case 240:
        case 244:
        case 246:
        case 248:
        case 249:
        case 253:
        case 261:
        case 262:
        case 263:
        case 286:
        case 293:
        case 294:
        case 295:
        case 297:
        case 299:
        case 306:
        case 307:
        case 309:
        case 311:
        case 312:
        case 316:
        case 332:
        case 337:
        case 348:
        case 359:
            // invokeLater runs the model change on the Swing event thread, whatever thread
            // delivered the event.
            SwingUtilities.invokeLater(new UpdateTableClass(chassis));
        }
    }

    /**
     * Replaces the shown chassis. Old listeners are removed at once, while new ones are added
     * later by the queued full rebuild in updateTable.
     */
    public void setSwitchList(Vector switchList) {
        // First, remove listener
        if (this.switchList != null) {
            // Unhooks the panel from every chassis in the old list so their events no longer
            // update this table.
            for (int i = 0; i < this.switchList.size(); i++) {
                ((Chassis) this.switchList.elementAt(i)).getEventHandler()
                        .removeChassisEventListener(this);
            }
        }

        // Now copy the new list
        if (switchList != null) {
            // A fresh Vector is built, so later changes to the caller's vector do not reach the
            // panel.
            this.switchList = new Vector();
            for (int i = 0; i < switchList.size(); i++) {
                // Non-Chassis elements are dropped, so the casts elsewhere in the panel hold. For
                // example, a list of three items with one non-Chassis gives two columns.
                if (switchList.elementAt(i) instanceof Chassis) {
                    this.switchList.add(switchList.elementAt(i));
                }
            }
        } else {
            // A null list gives a table with only the label column after the rebuild.
            this.switchList = null;
        }

        // The no-argument runnable leaves its chassis null, which asks updateTable for a full
        // rebuild.
        SwingUtilities.invokeLater(new UpdateTableClass());
    }

    /**
     * Runnable that carries one chassis to the event thread. When its chassis is null, run
     * rebuilds the whole table instead of one column.
     */
    class UpdateTableClass implements Runnable {
        Chassis fcSwitch = null;

        /**
         * Runs on the Swing event thread through invokeLater.
         */
        public void run() {
            updateTable(fcSwitch);
        }

        public UpdateTableClass() {
        }

        public UpdateTableClass(Chassis fcSwitch) {
            this.fcSwitch = fcSwitch;
        }
    }

    /**
     * With null input, drops every column and rebuilds labels plus one column per chassis in
     * switchList order. Otherwise it refreshes only the column of the given chassis.
     */
    public void updateTable(Chassis inputSwitch) {
        // Need to determine if we need to update the first column or not
        if (inputSwitch == null) {
            // Update the entire table, including first col
            model.setColumnCount(0);
            // The spaces around the label pad the header text of the label column.
            model.addColumn("   "
                    + FabricTreeControl.getResource("SwitchDisplayPanel.field")
                    + "     ");

            Chassis fcSwitch;
            if (switchList != null && switchList.size() > 0) {
                fcSwitch = (Chassis) switchList.elementAt(0);
            }

            // Sets the row count to the number of labels before any chassis column is filled, so
            // every row index that fillChassisCol writes exists.
            fillSwitchFirstCol();

            if (switchList != null) {
                for (int i = 0; i < switchList.size(); i++) {
                    fcSwitch = (Chassis) switchList.elementAt(i);
                    // Listeners are attached here, during the rebuild, rather than in
                    // setSwitchList.
                    fcSwitch.getEventHandler().addChassisEventListener(this);
                    updateChassisCol(fcSwitch);
                }
            }
        } else
            updateChassisCol(inputSwitch);

        // Repaints the panel after the model changes.
        repaint();
    }

    /**
     * Finds the column whose key matches the chassis's world wide name. It passes -1 when no
     * column matches, so fillChassisCol appends a new one.
     */
    private void updateChassisCol(Chassis fcSwitch) {
        Object fcSwitchKey = getChassisKey(fcSwitch);

        int colToUpdate = -1;

        // Stops at the first matching column.
        for (int i = 0; i < model.getColumnCount(); i++) {
            if ((model.getColumnKey(i)).equals(fcSwitchKey)) {
                colToUpdate = i;
                break;
            }
        }

        fillChassisCol(fcSwitch, colToUpdate);
    }

    private String formatFabricAddr(String fabricAddr) {
        return null;
    }

    /**
     * Expects 12 digits laid out as month(2) day(2) hour(2) minute(2) year(4). "Unknown", a wrong
     * length or any non-numeric field gives the localized unknown text.
     */
    private String formatDateString(String rawDate) {
        if (rawDate.equals("Unknown") || (rawDate.length() != 12))
            return FabricTreeControl.getResource("SwitchDisplayPanel.unknown");

        String monthStr = rawDate.substring(0, 2);
        String dayStr = rawDate.substring(2, 4);
        String hourStr = rawDate.substring(4, 6);
        String minStr = rawDate.substring(6, 8);
        // Everything after index 8 is the year, which the length check fixes at 4 digits.
        String yearStr = rawDate.substring(8);

        int month = 0, day = 0, hour = 0, min = 0, year = 0;
        boolean am = true;
        try {
            month = Integer.parseInt(monthStr);
            day = Integer.parseInt(dayStr);
            hour = Integer.parseInt(hourStr);
            // Hours up to 12 stay as they are and are marked am; later hours lose 12 and are
            // marked pm. For example, hour 14 is shown as 02 pm and hour 09 as 09 am.
            if (hour <= 12)
                am = true;
            else {
                hour -= 12;
                am = false;
            }
            min = Integer.parseInt(minStr);
            year = Integer.parseInt(yearStr);
        } catch (NumberFormatException e) {
            return FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
        }

        StringBuffer strBuffer = new StringBuffer();
        // A month outside 1 to 12 appends no name, so the text starts with the space before the
        // day.
        switch (month) {
        case 1:
            strBuffer.append("January");
            break;
        case 2:
            strBuffer.append("February");
            break;
        case 3:
            strBuffer.append("March");
            break;
        case 4:
            strBuffer.append("April");
            break;
        case 5:
            strBuffer.append("May");
            break;
        case 6:
            strBuffer.append("June");
            break;
        case 7:
            strBuffer.append("July");
            break;
        case 8:
            strBuffer.append("August");
            break;
        case 9:
            strBuffer.append("September");
            break;
        case 10:
            strBuffer.append("October");
            break;
        case 11:
            strBuffer.append("November");
            break;
        case 12:
            strBuffer.append("December");
            break;
        }

        strBuffer.append(" " + Integer.toString(day));

        // Hour and minute are zero-padded to two digits; the day is not padded.
        if (hour < 10)
            strBuffer.append(" 0" + Integer.toString(hour) + ":");
        else
            strBuffer.append(" " + Integer.toString(hour) + ":");

        if (min < 10)
            strBuffer.append("0" + Integer.toString(min));
        else
            strBuffer.append(Integer.toString(min));

        if (am)
            strBuffer.append(" am");
        else
            strBuffer.append(" pm");

        strBuffer.append(" " + Integer.toString(year));

        return strBuffer.toString();
    }

    /**
     * Sets the row count from rowLabels and writes each label into column 0.
     */
    private void fillSwitchFirstCol() {
        model.setRowCount(rowLabels.length);

        for (int i = 0; i < rowLabels.length; i++)
            setValue(model, rowLabels[i], i, 0);
    }

    /**
     * The world wide name is the column key, so a column still matches its chassis after the
     * chassis's display name changes.
     */
    private Object getChassisKey(Chassis fcSwitch) {
        return fcSwitch.getWWName();
    }

    /**
     * Writes every field of one chassis into column col. The layout follows the chassis type:
     * SanboxChassis fills rows in order, while ForeignSwitch and Director set all rows to N/A and
     * then fill fixed rows. A chassis of none of these types gets a header, but its cells are left
     * unchanged.
     */
    private void fillChassisCol(Chassis fcSwitch, int col) {
        int row = 0;
        // A negative col means no column has this key yet, so a new column is appended with the
        // display name as header and the world wide name as key.
        if (col < 0) {
            model.addColumn(fcSwitch.toString(), getChassisKey(fcSwitch));
            col = (model.getColumnCount() - 1);
        } else if (!model.getColumnName(col).equals(fcSwitch.toString())) {
            // The header text differs from the current name, so all identifiers are rebuilt with
            // only this column's name replaced.
            Vector colId = new Vector();
            for (int i = 0; i < model.getColumnCount(); i++) {
                if (i == col)
                    colId.add(fcSwitch.toString());
                else
                    colId.add(model.getColumnName(i));
            }
            model.setColumnIdentifiers(colId);
        }

        fcSwitch.getOverallStatus();

        // Each branch below writes exactly one value per row and moves row forward once per value.
        // This keeps rows 0 to 40 in line with rowLabels; a branch that skipped a write would
        // shift every later row.
        if (fcSwitch instanceof SanboxChassis) {
            SanboxChassis sbmSwitch = (SanboxChassis) fcSwitch;

            // Fabric address
            setValue(model, sbmSwitch.delimitFCAddress(), row++, col);

            // WWN
            setValue(model, sbmSwitch.getWWName().delimit(), row++, col);

            // Reason for last status change
            setValue(model, SbmUtilities.reasonToString(
                    sbmSwitch.getReasonForStatus()), row++, col);

            // User name and login level come from the login session only for switches discovered
            // by IP address. Other switches show N/A in both rows.
            if (sbmSwitch.getDiscoveredByIpAddress()) {
                String str;

                // Login levels -1 and 0 show N/A as the user name; any other level shows the
                // session's user name.
                switch (sbmSwitch.getComAgent().getLoginInfo().getLevel()) {
                case -1:
                case 0:
                    // User name
                    str = FabricTreeControl.getResource("SwitchDisplayPanel.na");

                    setValue(model, str, row++, col);

                    break;

                default:
                    // User name
                    str = sbmSwitch.getComAgent().getLoginInfo().getUserName();

                    setValue(model, str, row++, col);
                    break;
                }

                // Login level
                str = sbmSwitch.getComAgent().getLoginInfo()
                        .getLevelString();

                // The login level text is written whatever the level, so this branch always fills
                // two rows.
                setValue(model, str, row++, col);

            } else {
                // User name
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++, col);

                // Login level
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++, col);
            }

            // Security enabled
            setValue(model, getSecurityEnabled(sbmSwitch), row++, col);

            // Vendor
            if ((sbmSwitch instanceof Sanbox2) && (((Sanbox2) sbmSwitch).getMfgVendorName() != null))
                setValue(model, ((Sanbox2) sbmSwitch).getMfgVendorName(), row++, col);
            else
                setValue(model, sbmSwitch.getWWName().getCompanyName(), row++, col);

            // Flash version
            setValue(model, sbmSwitch.getFlashVersionString(), row++, col);

            // Inactive flash version and pending version
            if (fcSwitch instanceof Sanbox2) {
                // The inactive flash version is shown for every Sanbox2. The pending version needs
                // firmware version 6 or later and is N/A below that.
                Sanbox2 sb2Switch = (Sanbox2) sbmSwitch;
                setValue(model, sb2Switch.getInactiveFlashVersionString(), row++, col);
                if (sb2Switch.getFirmwareVersion() < 6)
                    setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++, col);
                else
                    setValue(model, sb2Switch.getPendingVersionString(), row++, col);
            } else {
                // Non-Sanbox2 switches still fill both rows with N/A to keep the later rows
                // aligned.
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++, col);
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++, col);
            }

            // Prom version
            setValue(model, sbmSwitch.getSwPromVersionString(), row++, col);

            // MAC address
            setValue(model, sbmSwitch.delimitMacAddress(), row++, col);

            // IP Address
            String ipAddrStr = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
            // Address, mask and gateway start as unknown. They change only when the chassis is an
            // IPHost with IP info.
            String maskStr = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
            String gateway = FabricTreeControl.getResource("SwitchDisplayPanel.unknown"); 
            if (sbmSwitch instanceof IPHost) {
                IPInfo ipInfo = ((IPHost) sbmSwitch).getIpInfo();
                if (ipInfo != null) {
                    ipAddrStr = ipInfo.getIpAddress().getHostAddress();
                    int mask = ipInfo.getNetMask();
                    // Splits the 32-bit mask into four bytes, high byte first. For example, mask
                    // 0xFFFFFF00 gives 255.255.255.0. The & 0xff removes the sign bits that >>
                    // copies in.
                    maskStr = "" + ((mask >> 24) & 0xff) + '.'
                            + ((mask >> 16) & 0xff) + '.'
                            + ((mask >> 8) & 0xff) + '.' + (mask & 0xff);
                    gateway = ipInfo.getGateway().getHostAddress();
                }
            }
            // IP Address
            setValue(model, ipAddrStr, row++, col);

            // Mask Address
            setValue(model, maskStr, row++, col);

            // Gateway
            setValue(model, gateway, row++, col);

            // Negotiated domain ID
            int domainId = sbmSwitch.getDomainId();

            String domainIdStr;
            // Shows the domain ID in decimal and in lowercase hex; for example, 239 gives "239
            // (0xef)".
            domainIdStr = Integer.toString(domainId) + " (0x"
                    + Integer.toHexString(domainId) + ")";
            setValue(model, domainIdStr, row++, col);

            // Configured domain ID
            domainId = sbmSwitch.getConfiguredDomainId();

            domainIdStr = Integer.toString(domainId) + " (0x"
                    + Integer.toHexString(domainId) + ")";
            setValue(model, domainIdStr, row++, col);

            // Domain ID lock
            setValue(model, sbmSwitch.getDomainIdLockString(), row++, col);

            // Number of ports
            setValue(model, Integer.toString(sbmSwitch.getPortCount()), row++,
                    col);

            // Switch type
            setValue(model, sbmSwitch.getSysDesc(), row++, col);

            // OpState
            if (sbmSwitch instanceof Sanbox2)
                setValue(model, ((Sanbox2) sbmSwitch).getOperationalStateString(), row++, col);
            else
                setValue(model, sbmSwitch.getChassisModeString(), row++, col);

            // Admin state
            if (sbmSwitch instanceof Sanbox2)
                setValue(model, ((Sanbox2) sbmSwitch).getOperAdminStateString(), row++, col);
            else
                setValue(model, sbmSwitch.getAdminModeString(), row++, col);

            // Config Admin state
            setValue(model, sbmSwitch.getAdminModeString(), row++, col);

            // RA_TOV
            setValue(model, Integer.toString(sbmSwitch.getRaTimeout()), row++,
                    col);

            // ED_TOV
            setValue(model, Integer.toString(sbmSwitch.getEdTimeout()), row++,
                    col);

            // Merge mode and legacy address format
            ZoningConfig zoningConfig = sbmSwitch.getZoningConfig();

            // Merge mode 0 shows true with the legacy row N/A. Mode 1 shows false plus the legacy
            // flag. Any other mode shows unknown and N/A. Each case writes two rows.
            switch (zoningConfig.getMergeMode()) {
            case 0:
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.true"), row++, col);
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++, col);
                break;

            case 1:
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.false"), row++, col);
                setValue(model, (zoningConfig.getNonSw2Legacy() 
                        ? FabricTreeControl.getResource("SwitchDisplayPanel.true") 
                        : FabricTreeControl.getResource("SwitchDisplayPanel.false")),
                        row++, col);
                break;

            default:
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.unknown"), row++, col);
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++, col);
            }

            // Zoning autosave
            setValue(model, ZoningConfig
                    .getAutoSaveString(zoningConfig.getAutoSave()), row++, col);

            // Default zone visibility
            setValue(model, zoningConfig.getDefaultVisibilityString(), row++,
                    col);

            // Switch temperature
            if (sbmSwitch instanceof Sanbox8000)
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++, col);
            else {
                // Shows Celsius and then Fahrenheit as C*9/5+32. For example, 40 gives 40°C
                // followed by 104.0 as formatted by StringUtilities.formatNumber. Sanbox8000
                // switches show N/A instead.
                String temperatureStr = sbmSwitch.getTemperature() + "\u00B0C("
                        + StringUtilities.formatNumber(sbmSwitch.getTemperature()
                        * 9.0 / 5.0 + 32) + "\u00B0F)";
                setValue(model, temperatureStr, row++, col);
            }
            // Fan status
            String statusStr = getFanStatus(sbmSwitch, 0);

            setValue(model, statusStr, row++, col);

            statusStr = getFanStatus(sbmSwitch, 1);

            setValue(model, statusStr, row++, col);

            statusStr = getFanStatus(sbmSwitch, 2);

            setValue(model, statusStr, row++, col);

            // Power supply status
            if (sbmSwitch instanceof SwitchBlade) {
                // Switch blades show N/A for both power supply rows; other switches report
                // supplies 0 and 1.
                String naString = FabricTreeControl.getResource("SwitchDisplayPanel.na");

                setValue(model, naString, row++, col);
                setValue(model, naString, row++, col);
            } else {
                statusStr = getPowerSupplyStatus(sbmSwitch, 0);

                setValue(model, statusStr, row++, col);

                statusStr = getPowerSupplyStatus(sbmSwitch, 1);

                setValue(model, statusStr, row++, col);
            }

            // Beacon status
            statusStr = getSwitchBeaconStatus(sbmSwitch);

            setValue(model, statusStr, row++, col);

            // Broadcast support
            if (sbmSwitch instanceof Sanbox2) {
                // Broadcast support is read only from Sanbox2 switches. Others show N/A.
                String bcEnabled 
                    = FabricTreeControl.getResource("SwitchDisplayPanel.enabled");

                if (!((Sanbox2) sbmSwitch).isBroadcastSupportEnabled())
                    bcEnabled = FabricTreeControl.getResource("SwitchDisplayPanel.disabled");

                setValue(model, bcEnabled, row++, col);
            } else 
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++, col);

            if (sbmSwitch instanceof Sanbox2) {
                String inbandEnabled = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");

                // Firmware version 2 always shows true. Otherwise a value of 1 means true, 2 means
                // false, and anything else leaves unknown.
                if (((Sanbox2) sbmSwitch).getFirmwareVersion() == 2) {
                    // Always reported as enabled for firmware version 2
                    inbandEnabled = FabricTreeControl.getResource("SwitchDisplayPanel.true");
                } else {
                    if (((Sanbox2) sbmSwitch).getInbandEnable() == 1)
                        inbandEnabled = FabricTreeControl.getResource("SwitchDisplayPanel.true");
                    else if (((Sanbox2) sbmSwitch).getInbandEnable() == 2)
                        inbandEnabled = FabricTreeControl.getResource("SwitchDisplayPanel.false");
                }

                setValue(model, inbandEnabled, row++, col);
            } else
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row++, col);

            // Temperature monitoring, warning and failure thresholds come only from Sanbox2
            // switches that are not Sanbox8000. All others get three N/A rows.
            if ((sbmSwitch instanceof Sanbox2) && !(sbmSwitch instanceof Sanbox8000)) {
                int tempMonEnable = ((Sanbox2) sbmSwitch).getTempMonEnable();
                // 0 shows unknown, 1 shows enabled and any other value shows disabled.
                if (tempMonEnable == 0)
                    setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.unknown"), row++, col);
                else if (tempMonEnable == 1)
                    setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.enabled"),
                            row++, col);
                else
                    setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.disabled"),
                            row++, col);

                int warningTemp = ((Sanbox2) sbmSwitch).getWarningTemp();
                setValue(model, Integer.toString(warningTemp), row++, col);

                int failureTemp = ((Sanbox2) sbmSwitch).getFailureTemp();
                setValue(model, Integer.toString(failureTemp), row++, col);
            } else {
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++, col);
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++, col);
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++, col);
            }
        }

        // Foreign switches fill every row with N/A first, then write only the known fields at
        // fixed indexes that match rowLabels: 0, 1, 2, 5, 6, 12 and 15.
        if (fcSwitch instanceof ForeignSwitch) {
            ForeignSwitch fidSwitch = (ForeignSwitch) fcSwitch;

            for (int i = 0; i < model.getRowCount(); i++) {
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), i, col);
            }

            // Fabric address
            setValue(model, fidSwitch.delimitFCAddress(), 0, col);

            // WWN
            setValue(model, fidSwitch.getWWName().delimit(), 1, col);

            // Reason for last status change
            setValue(model, SbmUtilities.reasonToString(fidSwitch
                    .getReasonForStatus()), 2, col);

            // Security enabled
            setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.unknown"), 5, col);

            // Vendor
            setValue(model, fidSwitch.getWWName().getCompanyName(), 6, col);

            // IP address
            String ip = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
            // A null address leaves the IP row showing unknown.
            InetAddress ipAddr = fidSwitch.getIpAddr();

            if (ipAddr != null)
                ip = ipAddr.getHostAddress();

            // The domain ID here is decimal only, without the hex form used for Sanbox chassis.
            setValue(model, ip, 12, col);

            // Domain ID
            setValue(model, Integer.toString(fidSwitch.getDomainId()), 15, col);
        }

        // Directors also start with all rows N/A. They then fill address, WWN, reason, vendor, IP,
        // mask, gateway and domain ID at the row indexes from rowLabels.
        if (fcSwitch instanceof Director) {
            Director director = (Director) fcSwitch;

            for (int i = 0; i < model.getRowCount(); i++) {
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), i, col);
            }

            // Fabric address
            setValue(model, director.delimitFCAddress(), 0, col);

            // WWN
            setValue(model, director.getWWName().delimit(), 1, col);

            // Reason for last status change
            setValue(model, SbmUtilities.reasonToString(director
                    .getReasonForStatus()), 2, col);

            // Vendor
            setValue(model, director.getWWName().getCompanyName(), 6, col);

            // IP Address
            String ipAddrStr = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
            String maskStr = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
            String gateway = FabricTreeControl.getResource("SwitchDisplayPanel.unknown"); 
            if (director instanceof IPHost) {
                IPInfo ipInfo = ((IPHost) director).getIpInfo();
                if (ipInfo != null) {
                    ipAddrStr = ipInfo.getIpAddress().getHostAddress();
                    int mask = ipInfo.getNetMask();
                    // Same byte split as the Sanbox branch: the mask's high byte comes first, and
                    // each part is masked to 0 to 255.
                    maskStr = "" + ((mask >> 24) & 0xff) + '.'
                            + ((mask >> 16) & 0xff) + '.'
                            + ((mask >> 8) & 0xff) + '.' + (mask & 0xff);
                    gateway = ipInfo.getGateway().getHostAddress();
                }
            }
            // IP Address
            setValue(model, ipAddrStr, 12, col);

            // Mask Address
            setValue(model, maskStr, 13, col);

            // Gateway
            setValue(model, gateway, 14, col);

            // Negotiated domain ID
            setValue(model, Integer.toString(director.getDomainId()), 15, col);
        }
    }

    /**
     * Writes str only when the cell does not already hold an equal string, so unchanged fields are
     * not written again on each refresh.
     */
    private void setValue(FabricTableModel model, String str, int row, int col) {
        if ((model.getValueAt(row, col)) instanceof String) {
            if (!((String) (model.getValueAt(row, col))).equals(str))
                model.setValueAt(str, row, col);
        } else
            model.setValueAt(str, row, col);
    }

    /**
     * Maps the switch's security code: 1 is false, 2 is true, any other value is unknown.
     */
    private String getSecurityEnabled(SanboxChassis sbmSwitch) {
        switch (sbmSwitch.getSecurityEnabled()) {
        case 1:
            return FabricTreeControl.getResource("SwitchDisplayPanel.false");

        case 2:
            return FabricTreeControl.getResource("SwitchDisplayPanel.true");

        default:
            return FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
        }
    }

    /**
     * fan is a zero-based index; rows 30 to 32 use fans 0, 1 and 2.
     */
    private String getFanStatus(SanboxChassis sbmSwitch, int fan) {
        return convertStatus(sbmSwitch.getFanStatus(fan));
    }

    private String getPowerSupplyStatus(SanboxChassis sbmSwitch, int ps) {
        return convertStatus(sbmSwitch.getPowerSupplyStatus(ps));
    }

    /**
     * Turns a component status code into localized text: 0 ok, 1 warning, 2 critical, 4 not
     * present, 5 N/A. Any other code, 3 included, is unknown.
     */
    private String convertStatus(int levelIn) {
        String levelStr;

        switch (levelIn) {
        case 0:
            levelStr = FabricTreeControl.getResource("SwitchDisplayPanel.ok");
            break;
        case 1:
            levelStr = FabricTreeControl.getResource("SwitchDisplayPanel.warning");
            break;
        case 2:
            levelStr = FabricTreeControl.getResource("SwitchDisplayPanel.critical");
            break;
        case 4:
            levelStr = FabricTreeControl.getResource("SwitchDisplayPanel.notPresent");
            break;
        case 5:
            levelStr = FabricTreeControl.getResource("SwitchDisplayPanel.na");
            break;
        default:
            levelStr = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
            break;
        }
        return levelStr;
    }

    private String getSwitchBeaconStatus(SanboxChassis sbmSwitch) {
        // Beacon code 0 is off and 1 is on; any other value is unknown.
        int beaconStatus = sbmSwitch.getSwitchBeaconStatus();
        String beaconStatusString = "";

        switch (beaconStatus) {
        case 0:
            beaconStatusString = FabricTreeControl.getResource("SwitchDisplayPanel.off");
            break;
        case 1:
            beaconStatusString = FabricTreeControl.getResource("SwitchDisplayPanel.on");
            break;
        default:
            beaconStatusString = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
        }
        return beaconStatusString;
    }

    // Cached class object for the default table cell renderer, looked up by name
    static Class objectClass;

    /**
     * Loads a class by name and rethrows a missing class as NoClassDefFoundError, so callers need
     * no checked-exception handling.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
