/*
 * Shows switch chassis properties in a scrollable Swing table, with the localized property labels
 * in column 0 and one column per chassis. setSwitchList keeps only the Chassis entries of its
 * input and queues an UpdateTableClass on the Swing event thread. A run without a chassis clears
 * and rebuilds every column and registers this panel as a listener. A run with a chassis rewrites
 * only that chassis's column, found by its getWWName() key. The two receiveEvent methods reach the
 * model only through invokeLater, so all table edits happen on the event thread. fillChassisCol
 * writes values in the same row order as rowLabels, and QTableCellRenderer colors the status row
 * from the matching entry of switchList.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Director;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.IPHost;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ComAgentEvent;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.security.SecurityConfig;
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

/** Panel displays switch information in a table */
public class SwitchDisplayPanel extends JPanel implements ChassisEventListener,
        ComAgentEventListener, OrderedTab {
    /**
     * Index of the reason-for-status row. fillChassisCol writes the status reason here for every
     * kind of chassis, and QTableCellRenderer colors only this row, so it must keep matching the
     * position of reasonForStatus in rowLabels.
     */
    private static final int STATUS_ROW = 3;
    /**
     * One localized label per table row, 53 in all. fillSwitchFirstCol sizes the model to this
     * length, and fillChassisCol writes its values by row position. Adding, removing or reordering
     * a label therefore means changing the matching setValue calls, and the fixed row numbers used
     * for foreign switches and directors, in step.
     */
    private static final String rowLabels[] = { 
        FabricTreeControl.getResource("SwitchDisplayPanel.fcAddress"),
        FabricTreeControl.getResource("SwitchDisplayPanel.wwn"),
        FabricTreeControl.getResource("SwitchDisplayPanel.serialNumber"), 
        FabricTreeControl.getResource("SwitchDisplayPanel.reasonForStatus"),
        FabricTreeControl.getResource("SwitchDisplayPanel.userName"),
        FabricTreeControl.getResource("SwitchDisplayPanel.loginLevel"),
        FabricTreeControl.getResource("SwitchDisplayPanel.superUser"),
        FabricTreeControl.getResource("SwitchDisplayPanel.securityEnabled"),
        FabricTreeControl.getResource("SwitchDisplayPanel.vendor"),
        FabricTreeControl.getResource("SwitchDisplayPanel.flashVer"),
        FabricTreeControl.getResource("SwitchDisplayPanel.inactiveFlashVer"),
        FabricTreeControl.getResource("SwitchDisplayPanel.pendingFlashVer"), 
        FabricTreeControl.getResource("SwitchDisplayPanel.promVer"),
        FabricTreeControl.getResource("SwitchDisplayPanel.macAddr"), 
        FabricTreeControl.getResource("SwitchDisplayPanel.ipAddr"), 
        FabricTreeControl.getResource("SwitchDisplayPanel.mask"), 
        FabricTreeControl.getResource("SwitchDisplayPanel.gateway"), 
        FabricTreeControl.getResource("SwitchDisplayPanel.snmpEnabled"), 
        FabricTreeControl.getResource("SwitchDisplayPanel.negDomainId"), 
        FabricTreeControl.getResource("SwitchDisplayPanel.configDomainId"), 
        FabricTreeControl.getResource("SwitchDisplayPanel.domainLock"), 
        FabricTreeControl.getResource("SwitchDisplayPanel.numberOfPorts"),  
        FabricTreeControl.getResource("SwitchDisplayPanel.switchType"),
        FabricTreeControl.getResource("SwitchDisplayPanel.opState"),
        FabricTreeControl.getResource("SwitchDisplayPanel.adminState"), 
        FabricTreeControl.getResource("SwitchDisplayPanel.configAdminState"),
        FabricTreeControl.getResource("SwitchDisplayPanel.raTimeout"),  
        FabricTreeControl.getResource("SwitchDisplayPanel.edTimeout"), 
        FabricTreeControl.getResource("SwitchDisplayPanel.mergeMode"), 
        FabricTreeControl.getResource("SwitchDisplayPanel.legacyAddressFormat"),    
        FabricTreeControl.getResource("SwitchDisplayPanel.zoningAutoSave"),
        FabricTreeControl.getResource("SwitchDisplayPanel.ZoningDefVis"), 
        FabricTreeControl.getResource("SwitchDisplayPanel.securityAutoSave"), 
        FabricTreeControl.getResource("SwitchDisplayPanel.securityFabricBindingEnabled"), 
        FabricTreeControl.getResource("SwitchDisplayPanel.temp"),
        FabricTreeControl.getResource("SwitchDisplayPanel.fan1"),
        FabricTreeControl.getResource("SwitchDisplayPanel.fan2"),
        FabricTreeControl.getResource("SwitchDisplayPanel.fan3"),
        FabricTreeControl.getResource("SwitchDisplayPanel.ps1Status"),
        FabricTreeControl.getResource("SwitchDisplayPanel.ps2Status"),
        FabricTreeControl.getResource("SwitchDisplayPanel.beaconStatus"),
        FabricTreeControl.getResource("SwitchDisplayPanel.broadcastSupport"),
        FabricTreeControl.getResource("SwitchDisplayPanel.inbandEnabled"),
        FabricTreeControl.getResource("SwitchDisplayPanel.tempMonEnabled"),
        FabricTreeControl.getResource("SwitchDisplayPanel.warningTemp"),
        FabricTreeControl.getResource("SwitchDisplayPanel.failureTemp"),
        FabricTreeControl.getResource("SwitchDisplayPanel.ntpEnabled"), 
        FabricTreeControl.getResource("SwitchDisplayPanel.ntpServerAddress"),
        FabricTreeControl.getResource("SwitchDisplayPanel.fdmiEnable"),
        FabricTreeControl.getResource("SwitchDisplayPanel.fdmiHbaEntryLimit"),
        FabricTreeControl.getResource("SwitchDisplayPanel.donorGroupCount"),
        FabricTreeControl.getResource("SwitchDisplayPanel.embeddedGui"),
        FabricTreeControl.getResource("SwitchDisplayPanel.inactivityTimeout")
    };
    
    /**
     * Shared model: column 0 holds the labels and each later column holds one chassis, located by
     * the key from getChassisKey.
     */
    FabricTableModel model = new FabricTableModel();
    /**
     * View over the model. The renderer's column index is used as if it were the model column
     * index, which is why jbInit turns column reordering off.
     */
    JTable table = new SmartScrollingTable(model);
    /**
     * Chassis objects currently shown, in the order their columns are added on a full rebuild;
     * null after setSwitchList(null). The renderer maps view column c to element c-1.
     */
    Vector switchList;
    
    /**
     * The UI is built before setSwitchList because the update it queues writes into model and
     * table. An exception from jbInit is only printed, and construction goes on.
     */
    public SwitchDisplayPanel(Vector chassisList)  {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        //initialize switch-vector after the model/ui is setup
        setSwitchList(chassisList);
    }
    
    /**
     * Constant position value supplied through the OrderedTab interface.
     */
    public int getTabOrder() {
        return 30;
    }
    
    private void jbInit() throws Exception {
        // Every Object-typed cell is drawn by QTableCellRenderer, which is what colors the status
        // row.
        table.setDefaultRenderer(Object.class, new QTableCellRenderer(this));
        table.getColumnModel().setColumnSelectionAllowed(false);
        // Column dragging is disabled because the renderer and fillChassisCol treat the column
        // index as the model index; a dragged column would be colored or filled for the wrong
        // switch.
        table.getTableHeader().setReorderingAllowed(false);
        // GridLayout(1, 1) makes the single scroll pane fill the whole panel.
        this.setLayout(new GridLayout(1, 1));
        // A small preferred viewport height lets the enclosing layout, not the number of rows,
        // decide how tall the panel wants to be.
        table.setPreferredScrollableViewportSize(new Dimension(500, 10));
        this.add(new JScrollPane(table));
    }
    
    //rebuild the whole table on this com agent event
    public void receiveEvent(ComAgentEvent event) {
        // Only event type 604 is acted on. It queues an UpdateTableClass with no chassis, which
        // clears and refills every column on the event thread.
        switch (event.getEventType()) {
            case 604:
                SwingUtilities.invokeLater(new UpdateTableClass());
                break;
            default:
                break; //none we care about
        }
    }
    
    // process an individual event
    public void receiveEvent(ChassisEvent event) {
        // get the updated chassis object
        Chassis chassis = event.getChassis();
        
        //update the chassis column for the events we care about
        switch (event.getEventType()) {
            // Each listed chassis event type falls through to one refresh of the event's own
            // chassis column, and all other types are ignored. To react to a new type, add its
            // case here.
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
            case 288:
            case 293:
            case 294:
            case 295:
            case 297:
            case 299:
            case 307:
            case 309:
            case 311:
            case 312:
            case 316:
            case 332:
            case 337:
            case 348:
            case 359:
            case 382:
            case 384:
            case 413:
            case 418:
                // The chassis is captured now and its column is rewritten later on the Swing event
                // thread, so the model is never changed from the listener's thread.
                SwingUtilities.invokeLater(new UpdateTableClass(chassis));
                break;
            default:
                break; //nothing we care about
        }
    }
    
    /**
     * Replaces the chassis list. Listeners are removed from the old list first, then a new list is
     * built and a full rebuild is queued. The rebuild, not this method, attaches listeners to the
     * new chassis. For example, an input of two Chassis and one other object gives a two-element
     * switchList.
     */
    public void setSwitchList(Vector chassisIn) {
        //let them know we are no longer watching
        if (switchList != null) {
            // Detaching from the old chassis stops their events from refreshing columns that the
            // rebuild is about to drop.
            for (int i = 0; i < switchList.size(); i++) {
                ((Chassis)switchList.elementAt(i)).getEventHandler().
                removeChassisEventListener(this);
            }
        }
        
        if (chassisIn != null) {
            // A new Vector is filled here, so later additions to or removals from the caller's
            // list do not change what the panel shows.
            switchList = new Vector();
            for (int i = 0; i < chassisIn.size(); i++) {
                // Entries that are not Chassis are skipped without any error.
                if ((chassisIn.elementAt(i) instanceof Chassis)) {
                    switchList.add(chassisIn.elementAt(i));
                }
            }
        }
        
        else {
            // With null input the queued rebuild leaves only the label column in the table.
            switchList = null;
        }
        //add a listener to each chassis so that
        // pages will be updated upon event completion
        SwingUtilities.invokeLater(new UpdateTableClass());
        
    }
    
    /**
     * Runnable queued through invokeLater. Built without a chassis it triggers a full rebuild;
     * built with one it refreshes only that chassis's column.
     */
    class UpdateTableClass implements Runnable {
        /**
         * Null selects the full-rebuild path in updateTable.
         */
        Chassis fcSwitch = null;
        
        public UpdateTableClass() {
        }
        
        public UpdateTableClass(Chassis sw) {
            fcSwitch = sw;
        }
        
        /**
         * Runs on the Swing event thread, since every instance is queued with
         * SwingUtilities.invokeLater.
         */
        public void run() {
            updateTable(fcSwitch);
        }
    }
    
    //rebuild the whole table if the chassis is null...
    public void updateTable(Chassis chassis) {
        // if the parms are null then we are loading the first time
        if (chassis == null) {
            // Clearing all columns means every chassis column is appended again below, so on each
            // full rebuild the column order follows the order of switchList.
            model.setColumnCount(0);    //clear
            model.addColumn("   " + FabricTreeControl.getResource("SwitchDisplayPanel.field") +
                    "     ");
            if (switchList != null && switchList.size() > 0) {
                Chassis fcs = (Chassis)switchList.elementAt(0);
            }
            
            //set up the first column
            fillSwitchFirstCol();
            
            // add a listener to each chassis so that pages
            // will be updated upon event completion
            if (switchList != null) {
                // Each chassis gets this panel as a chassis listener and then has its column
                // filled. Because the columns were just cleared, updateChassisCol finds no match
                // and appends a new column.
                for (int i = 0; i < switchList.size(); i++) {
                    Chassis fcs = (Chassis)switchList.elementAt(i);
                    fcs.getEventHandler().addChassisEventListener(this);
                    updateChassisCol(fcs);
                    // Only the first chassis's com agent gets this panel as a listener, so event
                    // type 604 from that agent is what drives later full rebuilds.
                    if (i == 0) {
                        //add comAgent listener
                        fcs.getComAgent().addComAgentListener(this);
                    }
                }
            }
        } else {
            // Single-column refresh. updateChassisCol locates the column by key, or appends one if
            // this chassis has no column yet.
            updateChassisCol(chassis);
        }
        // Repainting also makes the renderer read each chassis's current overall status. The
        // status color can change even when setValue left the cell text unchanged.
        repaint();
    }
    
    /**
     * Linear search over all columns for the one whose key equals getChassisKey(chassis). If none
     * matches, colNumber stays -1 and fillChassisCol appends a column.
     */
    private void updateChassisCol(Chassis chassis) {
        // fill the table with the chassis info
        Object colKey = getChassisKey(chassis);
        int colNumber = -1;
        for (int col = 0; col < model.getColumnCount(); col++) {
            if (model.getColumnKey(col).equals(colKey)) {
                colNumber = col;
                break;
            }
        }
        fillChassisCol(chassis, colNumber);
    }
    
    private String formatFabricAddr(String fabricName) {
        return null;
    }
    
    // formats a 12 digit MMDDhhmmYYYY string as a readable date
    private String formatDateString(String dateStr) {
        //to format properly we require a bunch of stuff..
        if (dateStr.equals("Unknown") || dateStr.length() != 12) {
            // if the date string has not been set yet
            // or if it is not 12 characters long, report it as unknown
            return FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
        }
        
        // extract the month
        String monthStr = dateStr.substring(0,2);
        
        // extract the day
        String dayStr = dateStr.substring(2,4);
        
        // extract the hour
        String hourStr = dateStr.substring(4,6);
        
        // extract the minute
        String minuteStr = dateStr.substring(6,8);
        
        // extract the year
        String yearStr = dateStr.substring(8);
        
        // check to make sure that the month, day, hour, minute
        // and year are  all integers
        int month, day, hour, minute, year;
        // amFlag is set while the hour is parsed. Hours 0 through 12 keep their value and are
        // labeled am; larger hours have 12 subtracted and are labeled pm, so an hour field of 14
        // becomes 2 pm.
        boolean amFlag;
        
        // A non-numeric field makes parseInt throw, and the method then returns the localized
        // unknown label instead of a partly built string.
        try {
            month = Integer.parseInt(monthStr);
            day = Integer.parseInt(dayStr);
            hour = Integer.parseInt(hourStr);
            if (hour <= 12) {
                amFlag = true;
            } else {
                amFlag = false;
                hour = hour-12;
            }
            minute = Integer.parseInt(minuteStr);
            year = Integer.parseInt(yearStr);
        } catch (NumberFormatException e) {
            return FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
        }
        
        // create the final string
        StringBuffer buff = new StringBuffer();
        
        // - add the month to the string
        switch (month) {
            // Month numbers outside 1 to 12 append nothing, so the result then starts with the
            // space before the day.
            case 1:
                buff.append("January");
                break;
            case 2:
                buff.append("February");
                break;
            case 3:
                buff.append("March");
                break;
            case 4:
                buff.append("April");
                break;
            case 5:
                buff.append("May");
                break;
            case 6:
                buff.append("June");
                break;
            case 7:
                buff.append("July");
                break;
            case 8:
                buff.append("August");
                break;
            case 9:
                buff.append("September");
                break;
            case 10:
                buff.append("October");
                break;
            case 11:
                buff.append("November");
                break;
            case 12:
                buff.append("December");
                break;
        }
        // The day is not zero-padded, while hour and minute below are padded to two digits; a day
        // field of 05 prints as 5.
        buff.append(" " + Integer.toString(day));
        
        // - add the hour and the minute
        if (hour < 10) {
            // The hour after the 12-hour adjustment, padded; a parsed 14 has become 2 and prints
            // as 02 followed by a colon.
            buff.append(" "+"0"+Integer.toString(hour)+":");
        } else {
            buff.append(" "+Integer.toString(hour)+":");
        }
        
        // The minute is padded to two digits, so 7 prints as 07.
        if (minute < 10) {
            buff.append("0"+Integer.toString(minute));
        } else {
            buff.append(Integer.toString(minute));
        }
        
        // - add the am / pm labels
        buff.append((amFlag) ? " am" : " pm");
        
        // - add the year
        buff.append(" "+Integer.toString(year));
        
        // return the string
        return buff.toString();
    }
    
    /**
     * Sets the row count from rowLabels before writing the labels, so every chassis column has all
     * 53 rows available to fill. It runs on each full rebuild, right after the columns are
     * cleared.
     */
    private void  fillSwitchFirstCol() {
        model.setRowCount(rowLabels.length);
        for (int row = 0; row < rowLabels.length; row++) {
            setValue(model, rowLabels[row], row, 0);
        }
    }
    
    /**
     * The key is the chassis's getWWName() value, compared with equals in updateChassisCol, so a
     * chassis keeps its column even when its display name changes.
     */
    private Object getChassisKey(Chassis chassis) {
        return chassis.getWWName();
    }
    
    /**
     * Fills one chassis column. A negative col appends a new column; an existing column is renamed
     * if chassis.toString() no longer matches its header. Sanbox2 values are then written in
     * strict rowLabels order. ForeignSwitch and Director columns are first set to n/a and then
     * given the few rows they report.
     */
    private void  fillChassisCol(Chassis chassis, int col) {
        int firstRow = 0;
        if (col < 0) {
            // need to add column
            model.addColumn(chassis.toString(), getChassisKey(chassis));
            // New columns are appended, so the new column's index is the last one.
            col = model.getColumnCount() - 1;
        } else if (!model.getColumnName(col).equals(chassis.toString())) {
            //the chassis name changed, rename its column
            Vector names = new Vector();
            // setColumnIdentifiers replaces every header at once, so the list carries all current
            // names and swaps in the new name only at col.
            for (int ii = 0; ii < model.getColumnCount(); ii++) {
                if (ii == col) {
                    names.add(chassis.toString());
                } else {
                    names.add(model.getColumnName(ii));
                }
            }
            model.setColumnIdentifiers(names);
        }
        
        // row advances after every setValue in the Sanbox2 branch, so the number of writes in each
        // arm that runs decides which label each later value lands under.
        int row = 0;
        chassis.getOverallStatus();
        
        if (chassis instanceof Sanbox2) {
            Sanbox2 sc = (Sanbox2)chassis;
            // Rows 0 and 1 hold the delimited fabric address and the delimited getWWName() value.
            setValue(model, sc.delimitFCAddress(), row++, col);
            setValue(model, sc.getWWName().delimit(), row++, col);
            
            // Serial Number
            if (sc instanceof Sanbox2) {
                String serialNum = ((Sanbox2)sc).getSerialNumber();
                // A null or empty serial number shows the localized unknown label.
                if (serialNum == null || serialNum.length() == 0) {
                    serialNum = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
                }
                setValue(model, serialNum, row++, col);
            } else {
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row++, col);
            }
            
            setValue(model, FabricUtilities.reasonToMsg(sc.getReasonForStatus()), row++, col);
            // Login level -1 puts none in the user name row; any other level shows the user name
            // from the com agent's login info.
            switch  (sc.getComAgent().getLoginInfo().getLevel()) {
                case -1:
                    setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.none"),
                            row++, col);
                    break;
                default:
                    setValue(model, sc.getComAgent().getLoginInfo().getUserName(),
                            row++, col);
                    break;
            }
            setValue(model, sc.getComAgent().getLoginInfo().getLevelString(), row++, col);
            
            // Super User
            if (sc instanceof Sanbox2) {
                if (((Sanbox2)sc).isSuperUser()) {
                    setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.true"),
                            row++, col);
                } else {
                    setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.false"),
                            row++, col);
                }
            } else {
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row++, col);
            }
            
            // Row 7, securityEnabled, is derived by getUserAuthenticationEnabledStr.
            setValue(model, getUserAuthenticationEnabledStr(sc), row++, col);
            // The vendor row prefers the manufacturer vendor name. It falls back to the company
            // name taken from getWWName() when that name is null.
            if (sc instanceof Sanbox2 && ((Sanbox2)sc).getMfgVendorName() != null) {
                setValue(model, ((Sanbox2)sc).getMfgVendorName(), row++, col);
            } else {
                setValue(model, sc.getWWName().getCompanyName(), row++, col);
            }
            
            // The active flash version and its timestamp share one cell, separated by a space.
            String flashVer = sc.getFlashVersionString() + " "+sc.getFlashTimestampStr();
            
            setValue(model, flashVer, row++, col);
            
            // inactive and pending
            if (chassis instanceof Sanbox2) {
                Sanbox2 scc = (Sanbox2)sc;
                String inactiveFlashVer =scc.getInactiveFlashVersionString() +
                        " "+scc.getInactiveFlashTimestampStr();
                setValue(model, inactiveFlashVer, row++, col);
                
                // The pending flash row depends on getFirmwareVersion: 0 shows unknown, any other
                // value below 6 shows n/a, and 6 or more shows the pending version and its
                // timestamp.
                if (scc.getFirmwareVersion() == 0) { // not yet started up
                    setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.unknown"),
                            row++, col);
                } else if (scc.getFirmwareVersion() < 6) {
                    setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                            row++, col);
                } else {
                    String pendingFlashVer = scc.getPendingVersionString() +
                            " "+scc.getPendingTimestampStr();
                    setValue(model, pendingFlashVer, row++, col);
                }
            } else {
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row++, col);
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row++, col);
            }
            
            // PROM
            setValue(model, sc.getSwPromVersionString(), row++, col);
            
            setValue(model, sc.delimitMacAddress(), row++, col);
            
            
            // IP, mask and gateway start as unknown. They are replaced only when the chassis is an
            // IPHost whose IPInfo is not null.
            String addr = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
            String mask = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
            String gw   = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
            if (sc instanceof IPHost) {
                IPInfo ipInfo = ((IPHost)sc).getIpInfo();
                if (ipInfo != null) {
                    addr = ipInfo.getIpAddress().getHostAddress();
                    int netMask = ipInfo.getNetMask();
                    // The int mask is split into four dotted octets by shifting and masking each
                    // byte, so 0xFFFFFF00 gives 255.255.255.0. The & 0xFF drops the sign bits that
                    // >> copies in when the top bit is set.
                    mask = ""+((netMask >> 24) & 0xFF) + "." +
                            ((netMask >> 16) & 0xFF) + "." +
                            ((netMask >> 8)  & 0xFF) + "." +
                            (netMask & 0xFF);
                    gw = ipInfo.getGateway().getHostAddress();
                }
            }
            setValue(model, addr, row++, col); //ip
            setValue(model, mask, row++, col); //mask
            setValue(model, gw, row++, col); //gw
            
            // SNMP ENABLED
            String result = FabricTreeControl.getResource("SwitchDisplayPanel.true");  //default
            // The SNMP row defaults to true. It shows false only for firmware version 7 or later
            // with a non-null SnmpInfo that reports SNMP disabled.
            if (sc instanceof Sanbox2 && ((Sanbox2)sc).getFirmwareVersion() >= 7) {
                SnmpInfo snmpInfo = sc.getSnmpInfo();
                if (snmpInfo != null && !snmpInfo.isSnmpEnabled()) {
                    result = FabricTreeControl.getResource("SwitchDisplayPanel.false");
                }
            }
            setValue(model, result, row++, col);
            
            // Domain ids are shown in decimal and in hex, so 97 becomes 97 (0x61).
            int id = sc.getDomainId();
            String idString = Integer.toString(id) +" (0x" + Integer.toHexString(id) + ")";
            setValue(model, idString, row++, col); //domainID
            
            // id is reused for the configured domain id, formatted the same way.
            id = sc.getConfiguredDomainId();
            String cfgString = Integer.toString(id) +" (0x" + Integer.toHexString(id) + ")";
            setValue(model, cfgString, row++, col); //configured ID
            setValue(model, sc.getDomainIdLockString(), row++, col); //domain lock
            setValue(model, Integer.toString(sc.getPortCount()), row++, col); //numPorts
            // A null system description shows unknown in the switchType row.
            String sysDesc = sc.getSysDesc();
            if (sysDesc == null) {
                sysDesc =  FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
            }
            setValue(model, sysDesc, row++, col);
            
            if (sc instanceof Sanbox2) {
                setValue(model, ((Sanbox2)sc).getOperationalStateString(), row++, col);  // oper mode
            } else {
                setValue(model, sc.getChassisModeString(), row++, col);
            }
            
            if (sc instanceof Sanbox2) {
                setValue(model, ((Sanbox2)sc).getOperAdminStateString(), row++, col); // admin state
            } else {
                setValue(model, sc.getAdminModeString(), row++, col);
            }
            // The configured admin state row always uses getAdminModeString, while the row above
            // may show the operational admin state instead.
            setValue(model, sc.getAdminModeString(), row++, col); // configured admin state
            setValue(model, Integer.toString(sc.getRaTimeout()), row++, col); //RA_TOV
            setValue(model, Integer.toString(sc.getEdTimeout()), row++, col); //ED_TOV
            
            ZoningConfig zc = sc.getZoningConfig();
            // Merge mode fills two rows, mergeMode and legacyAddressFormat. 0 gives true and none;
            // 1 gives false and the zoning config's legacy flag; any other value gives unknown and
            // none.
            switch (zc.getMergeMode()) {
                case 0:
                    setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.true"),
                            row++, col);
                    setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.none"),
                            row++, col);
                    break;
                case 1:
                    setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.false"),
                            row++, col);
                    setValue(model, boolToString(zc.getNonSw2Legacy()), row++, col);
                    break;
                default:
                    setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.unknown"),
                            row++, col);
                    setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.none"),
                            row++, col);
                    break;
            }
            // The zoning auto-save and default visibility rows come straight from ZoningConfig.
            setValue(model, ZoningConfig.getAutoSaveString(zc.getAutoSave()), row++, col);
            setValue(model, zc.getDefaultVisibilityString(), row++, col);
            
            //security
            if (sc.getFeatureSet().getSecurityFeature()) {
                // The cast assumes that any chassis whose feature set reports security is a
                // Sanbox2. Any other Sanbox2 would throw ClassCastException here and leave
                // the rest of its column unfilled.
                SecurityConfig secConfig = ((Sanbox2)sc).getSecurityConfig();
                // The two security rows show the security config's auto-save and fabric binding
                // flags; the else arm writes n/a into the same two rows.
                setValue(model, boolToString(secConfig.getAutoSave()), row++, col);
                setValue(model, boolToString(secConfig.getFabricBindingEnabled()), row++, col);
            } else {
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row++, col);
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row++, col);
            }
            
            //temp
            if (sc.getTemperature() < 0) {
                // Temperature row: a negative value shows unknown, zero shows n/a, and a positive
                // Celsius value is shown with its Fahrenheit equivalent. For 40, 9*40/5+32 gives
                // 104 before StringUtilities.formatNumber formats it.
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.unknown"),
                        row++, col);
            } else if (sc.getTemperature() == 0) {
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row++, col);
            }  else {
                //Fahrenheit = (9/5)*C + 32
                String temp = Integer.toString(sc.getTemperature())+"\u00B0C("+
                        StringUtilities.formatNumber(9d * sc.getTemperature() / 5d + 32) + "\u00B0F)";
                setValue(model, temp, row++, col);
            }
            
            //fan 1,2,3
            String status0 = getFanStatus(sc, 0);
            // Fans 0, 1 and 2 fill the three fan rows through convertStatus.
            setValue(model, status0, row++, col);
            status0 = getFanStatus(sc, 1);
            setValue(model, status0, row++, col);
            status0 = getFanStatus(sc, 2);
            setValue(model, status0, row++, col);
            
            //PS1, PS2
            if (sc instanceof SwitchBlade) {
                // SwitchBlade chassis show n/a in both power supply rows; other chassis map
                // supplies 0 and 1 through convertStatus.
                String status = FabricTreeControl.getResource("SwitchDisplayPanel.na");
                setValue(model, status, row++, col);
                setValue(model, status, row++, col);
            } else {
                status0 = getPowerSupplyStatus(sc, 0);
                setValue(model, status0, row++, col);
                status0 = getPowerSupplyStatus(sc, 1);
                setValue(model, status0, row++, col);
            }
            
            //beacon
            status0 = getSwitchBeaconStatus(sc);
            setValue(model, status0, row++, col);
            
            //broadcast
            if (sc instanceof Sanbox2) {
                // The broadcast row defaults to enabled and changes to disabled only when
                // isBroadcastSupportEnabled returns false.
                status0 = FabricTreeControl.getResource("SwitchDisplayPanel.enabled");  //default
                if (!((Sanbox2)sc).isBroadcastSupportEnabled()) {
                    status0 = FabricTreeControl.getResource("SwitchDisplayPanel.disabled");
                }
                setValue(model, status0, row++, col);
            } else {
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row++, col);
            }
            
            //inband
            if (sc instanceof Sanbox2) {
                String status1 = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");  //default
                // Firmware version 2 always shows inband as true. Otherwise getInbandEnable 1
                // means true, 2 means false, and any other value leaves unknown.
                if (((Sanbox2)sc).getFirmwareVersion() == 2) {
                    status1 = FabricTreeControl.getResource("SwitchDisplayPanel.true");
                } else if (((Sanbox2)sc).getInbandEnable() == 1) {
                    status1 = FabricTreeControl.getResource("SwitchDisplayPanel.true");
                } else if (((Sanbox2)sc).getInbandEnable() == 2) {
                    status1 = FabricTreeControl.getResource("SwitchDisplayPanel.false");
                }
                setValue(model, status1, row++, col);
            } else {
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row++, col);
            }
            
            //temp monitor
            if (sc instanceof Sanbox2 && !(sc instanceof Jupiter)) {
                // Jupiter chassis take the else arm and get n/a in all three temperature monitor
                // rows. Others show the monitor state (0 unknown, 1 enabled, anything else
                // disabled) and then the warning and failure thresholds as plain integers.
                int handle = ((Sanbox2)sc).getTempMonEnable();
                if (handle == 0) {
                    setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.unknown"),
                            row++, col);
                } else if (handle == 1) {
                    setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.enabled"),
                            row++, col);
                } else {
                    setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.disabled"),
                            row++, col);
                }
                String temp = Integer.toString(((Sanbox2)sc).getWarningTemp()) ;
                setValue(model, temp, row++, col);                                           //warning temp
                temp = Integer.toString(((Sanbox2)sc).getFailureTemp()) ;
                setValue(model, temp, row++, col);                                            //failure temp
            } else {
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row++, col);
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row++, col);
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row++, col);
            }
            
            //ntp enabled
            if (sc instanceof Sanbox2) {
                // With the NTP feature, the enabled flag and the server address fill two rows, and
                // a null server address shows unknown. Without the feature, both rows show n/a.
                if (((Sanbox2)sc).getFeatureSet().getNTPFeature()) {
                    String result3 ;
                    if (((Sanbox2)sc).isNTPClientEnabled()) {
                        result3 = ("" + FabricTreeControl.getResource("SwitchDisplayPanel.true"));
                    } else {
                        result3 = ("" + FabricTreeControl.getResource("SwitchDisplayPanel.false"));
                    }
                    setValue(model, result3, row++, col);
                    
                    //ntp server address
                    String result4 = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
                    if (((Sanbox2)sc).getNTPServerAddr() != null) {
                        result4 = (((Sanbox2)sc).getNTPServerAddr()).getHostAddress();
                    }
                    setValue(model, result4, row++, col);
                } else {
                    String result5 = FabricTreeControl.getResource("SwitchDisplayPanel.na");
                    setValue(model, result5, row++, col);
                    setValue(model, result5, row++, col);
                }
                
                //fdmi enable
                String result6 = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
                // FDMI enable: firmware below 7 shows false. From 7 on, with the FDMI feature,
                // getFdmiEnable 1 or 2 gives true or false and other values leave unknown. Without
                // the feature it shows n/a.
                if (((Sanbox2)sc).getFirmwareVersion() < 7) {
                    result6 = FabricTreeControl.getResource("SwitchDisplayPanel.false");
                } else if (((Sanbox2)sc).getFeatureSet().getFDMIFeature()) {
                    if (((Sanbox2)sc).getFdmiEnable() == 1) {
                        result6 = FabricTreeControl.getResource("SwitchDisplayPanel.true");
                    } else if (((Sanbox2)sc).getFdmiEnable() == 2) {
                        result6 = FabricTreeControl.getResource("SwitchDisplayPanel.false");
                    }
                } else {
                    result6 = FabricTreeControl.getResource("SwitchDisplayPanel.na");
                }
                setValue(model, result6, row++, col);
            } else {
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row++, col);
            }
            
            //fdmi HbaEntryLimit
            if (sc instanceof Sanbox2) {
                String status2 = FabricTreeControl.getResource("SwitchDisplayPanel.na");
                if (((Sanbox2)sc).getFeatureSet().getFDMIFeature()) {
                    // Any exception from getFdmiHbaEntryLimit is caught and shown as unknown, so
                    // this getter cannot stop the rest of the column from being filled.
                    try {
                        status2 = ("" + ((Sanbox2)sc).getFdmiHbaEntryLimit());
                    } catch (Exception e) {
                        status2 = (""+FabricTreeControl.getResource("SwitchDisplayPanel.unknown"));
                    }
                }
                setValue(model, status2, row++, col);                                                  //fdmi_hba
            } else {
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row++, col);
            }
            
            // donor group count, shown from firmware version 8 on
            if (sc instanceof Sanbox2) {
                // The donor group count stays n/a below firmware version 8.
                String donarGroupCount = FabricTreeControl.getResource("SwitchDisplayPanel.na");
                if (((Sanbox2)sc).getFirmwareVersion() >= 8) {
                    donarGroupCount = Integer.toString(((Sanbox2)sc).getDonorGroupCount());
                }
                setValue(model, donarGroupCount, row++, col);                                                  //donorGrps
            } else {
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row++, col);
            }
            
            //embeddedGui
            if (sc instanceof Sanbox2) {
                
                int embeddedGui = ((Sanbox2)sc).getEmbeddedGuiEnabled() ;
                String veg = null;
                // Embedded GUI state 1 shows enabled, 2 shows disabled, and anything else shows
                // n/a.
                switch(embeddedGui) {
                    case 1 : {veg = FabricTreeControl.getResource("SwitchDisplayPanel.enabled"); break; }
                    case 2 : {veg = FabricTreeControl.getResource("SwitchDisplayPanel.disabled"); break; }
                    default : {veg = FabricTreeControl.getResource("SwitchDisplayPanel.na"); break; }
                }
                setValue(model, veg, row++, col);
                
                //inactivityTimeout
                int inact_timeout = ((Sanbox2)sc).getInactivityTimeout() ;
                String timeout = FabricTreeControl.getResource("SwitchDisplayPanel.na");
                // An inactivity timeout of -1 shows n/a; otherwise the number is shown. 0 also
                // gets a disabled note, as in 0 ( disabled ), while 30 shows as 30.
                if (inact_timeout != -1) {
                    timeout = Integer.toString(((Sanbox2)sc).getInactivityTimeout());
                    if (inact_timeout == 0) {
                        timeout = (timeout + " ( " +
                                FabricTreeControl.getResource("SwitchDisplayPanel.disabled") + " ) ");
                    }
                }
                setValue(model,timeout, row++, col);
            } else {
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++, col);
            }
        }
        
        //fill the rest of the chassis with na since this is foreign
        if (chassis instanceof ForeignSwitch) {
            
            ForeignSwitch fc = (ForeignSwitch)chassis;
            // Every row is first set to n/a so values from any earlier fill of this column are
            // overwritten. Then the few fields a foreign switch reports are written at fixed row
            // indices.
            for (int row2 = 0; row2 < model.getRowCount(); row2++) {
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row2, col);
            }
            setValue(model, fc.delimitFCAddress(), 0, col);
            setValue(model, fc.getWWName().delimit(), 1, col);
            setValue(model, FabricUtilities.reasonToMsg(fc.getReasonForStatus()), STATUS_ROW, col);
            // Row 6, the superUser row, shows unknown for foreign switches.
            setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.unknown"), 6, col);
            setValue(model, fc.getWWName().getCompanyName(), 8, col);
            
            // Row 14 gets the foreign switch's IP address, or unknown when getIpAddr returns null;
            // row 18 gets its domain id in decimal and hex.
            String ip = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
            InetAddress addr = fc.getIpAddr();
            if (addr != null) {
                ip = addr.getHostAddress();
            }
            setValue(model, ip, 14, col);
            String idString = Integer.toString(fc.getDomainId()) +" (0x" +
                    Integer.toHexString(fc.getDomainId()) + ")";
            setValue(model, idString, 18, col);             //domainID
        }
        
        if (chassis instanceof Director) {
            Director dc = (Director)chassis;
            // Directors follow the same pattern: all rows n/a first, then address, name, status
            // reason, vendor, IP settings in rows 14 to 16, and the domain id in row 18.
            for (int row2 = 0; row2 < model.getRowCount(); row2++) {
                setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),
                        row2, col);
            }
            setValue(model, dc.delimitFCAddress(), 0, col);
            setValue(model, dc.getWWName().delimit(), 1, col);
            setValue(model, FabricUtilities.reasonToMsg(dc.getReasonForStatus()), STATUS_ROW, col);
            
            setValue(model, dc.getWWName().getCompanyName(), 8, col);
            
            String addr = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
            String mask = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
            String gw   = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
            if (dc instanceof IPHost) {
                IPInfo ipInfo = ((IPHost)dc).getIpInfo();
                if (ipInfo != null) {
                    addr = ipInfo.getIpAddress().getHostAddress();
                    int netMask = ipInfo.getNetMask();
                    // The same octet split as in the Sanbox2 branch: each byte of the int mask
                    // becomes one dotted number.
                    mask = ""+((netMask >> 24) & 0xFF) + "." +
                            ((netMask >> 16) & 0xFF) + "." +
                            ((netMask >> 8)  & 0xFF) + "." +
                            (netMask & 0xFF);
                    gw = ipInfo.getGateway().getHostAddress();
                }
            }
            setValue(model, addr, 14, col);        //ip
            setValue(model, mask, 15, col);            //mask
            setValue(model, gw, 16, col);            //gw
            String idString = Integer.toString(dc.getDomainId()) +" (0x" +
                    Integer.toHexString(dc.getDomainId()) + ")";
            setValue(model, idString, 18, col);       //domainID
        }
    }
    
    //map a boolean to the localized true / false label
    private String boolToString(boolean is) {
        if (is) {
            return FabricTreeControl.getResource("SwitchDisplayPanel.true");
        } else {
            return FabricTreeControl.getResource("SwitchDisplayPanel.false");
        }
    }
    
    //set the value only if different than current value
    private void setValue(FabricTableModel model, String val, int row, int col) {
        // A String cell that already equals val is left alone. A non-String cell, including an
        // empty one, is always written. A String cell is also overwritten by a null val, since
        // equals(null) is false.
        if (model.getValueAt(row, col) instanceof String) {
            if (!((String)model.getValueAt(row, col)).equals(val)) {
                model.setValueAt(val, row, col);
            }
        } else {
            model.setValueAt(val, row, col);
        }
    }
    
    private String  getUserAuthenticationEnabledStr(Sanbox2 sc) {
        // User authentication value 1 maps to false, 2 maps to true, and anything else maps to
        // unknown.
        switch (sc.getUserAuthenticationEnabled()) {
            case 1 :
                return (FabricTreeControl.getResource("SwitchDisplayPanel.false"));
            case 2 :
                return (FabricTreeControl.getResource("SwitchDisplayPanel.true"));
            default :
                return (FabricTreeControl.getResource("SwitchDisplayPanel.unknown"));
        }
    }   // getUserAuthenticationEnabledStr
    
    private String getFanStatus(Sanbox2 c, int fan) {
        // The index is passed unchanged to the chassis; convertStatus turns the returned code into
        // a label.
        return convertStatus(c.getFanStatus(fan));
    }
    
    private String getPowerSupplyStatus(Sanbox2 c, int ps) {
        return convertStatus(c.getPowerSupplyStatus(ps));
    }
    
    private String convertStatus(int statusType) {
        String status = "";
        // Codes 0 ok, 1 warning, 2 critical, 4 not present and 5 n/a; 3 and any other value fall
        // through to unknown. Fan and power supply rows both use this mapping.
        switch (statusType) {
            case 0:
                status = FabricTreeControl.getResource("SwitchDisplayPanel.ok");
                break;
            case 1:
                status = FabricTreeControl.getResource("SwitchDisplayPanel.warning");
                break;
            case 2:
                status = FabricTreeControl.getResource("SwitchDisplayPanel.critical");
                break;
            case 4:
                status = FabricTreeControl.getResource("SwitchDisplayPanel.notPresent");
                break;
            case 5:
                status = FabricTreeControl.getResource("SwitchDisplayPanel.na");
                break;
            default:
                status = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
                break;
        }
        return status;
    }
    
    
    private String getSwitchBeaconStatus(Sanbox2 c) {
        // Beacon state 0 shows off, 1 shows on, and any other value shows unknown.
        int status = c.getSwitchBeaconStatus();
        String strStatus = "";
        switch (status) {
            case 0:
                strStatus = FabricTreeControl.getResource("SwitchDisplayPanel.off");
                break;
            case 1:
                strStatus = FabricTreeControl.getResource("SwitchDisplayPanel.on");
                break;
            default:
                strStatus = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
                break;
        }
        return strStatus;
    }
    
    
    /**
     * A cell renderer that colors the status row of each switch column.
     */
    public static class QTableCellRenderer extends DefaultTableCellRenderer {
        
        /**
         * Panel whose switchList is read at paint time to find the status of each column's
         * chassis.
         */
        private final SwitchDisplayPanel switchPanel;
        
        /**
         * Construct a new renderer for the specified panel.
         */
        public QTableCellRenderer(SwitchDisplayPanel switchPanel) {
            super();
            this.switchPanel = switchPanel;
            // A plain version of the renderer's font is derived so cell text is not drawn bold.
            this.setFont(this.getFont().deriveFont(Font.PLAIN));
            
        }
        
        /**
         * Colors the status cell based on the overall status of the
         * switch shown in that column.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int r, int c) {
            // Status 0 means no coloring. Column 0 holds labels, so column c maps to switchList
            // element c-1, and a column past the list size keeps status 0.
            int status = 0;
            if ((c > 0) && (c <= switchPanel.switchList.size())) {
                status = ((Chassis)switchPanel.switchList.get(c-1)).getOverallStatus();
            }
            
            // Opaque, so the background color set below is actually painted.
            setOpaque(true);
            // Only the status row of a switch column with a nonzero status gets the color from
            // Status.getColor, and status 3 also switches the text to white. Every other cell is
            // reset to the table's colors, which is needed because one renderer instance draws
            // every cell.
            if ((c > 0) && (r == STATUS_ROW) && (status != 0)) {
                Color color = Status.getColor(status);
                setBackground(Status.getColor(status));
                setForeground((status == 3) ? Color.white : table.getForeground());
            } else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }
            
            setText((String)value);
            
            // The same component instance is returned for every cell, configured for the current
            // one.
            return this;
        }
        
    }
}
