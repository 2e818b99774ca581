/*
 * Shows a fabric's inter-switch links as a read-only three-column table: a status icon, then each
 * end's switch and port, with an optional status in angle brackets. The Fabric given to setFabric,
 * and every chassis it reports with event 2002, push events to this panel. Those events schedule
 * either a full rebuild (fillTable) or an in-place refresh (updateTable) on the Swing event
 * thread. Both walk linkList, the caller's own Vector from setLinkList, and write the link at
 * index i into row i through fillLink.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class LinkDisplayPanel extends JPanel implements FabricEventListener, ChassisEventListener {

    /**
     * The icons load once, when the class initializes; NORMAL_ICON's width also fixes the icon
     * column width for every row.
     */
    private static final ImageIcon UNKNOWN_ICON = new ImageIcon(SbmUtilities.getImage("StatusUnknownSm.gif"));
    private static final ImageIcon WARNING_ICON = new ImageIcon(SbmUtilities.getImage("StatusWarningSm.gif"));
    private static final ImageIcon CRITICAL_ICON = new ImageIcon(SbmUtilities.getImage("StatusCriticalSm.gif"));
    private static final ImageIcon NORMAL_ICON = new ImageIcon(SbmUtilities.getImage("StatusNormalSm.gif"));
    /**
     * These are static, yet each new panel reloads them in jbInit; they must be set before
     * setNumberOfCollumns uses them as headers.
     */
    private static String SW1_HDR;
    private static String SW2_HDR;

    private int col0Width;

    DefaultTableModel tableModel;
    JTable table;

    Vector linkList;
    Fabric fabric;

    /**
     * No cell is editable, and column 0 reports ImageIcon so JTable draws the icon rather than its
     * text; every other column is String.
     */
    public static class LinkTableModel extends DefaultTableModel {

        private final LinkDisplayPanel panel;

        public LinkTableModel(LinkDisplayPanel panel) {
            this.panel = panel;
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }
        public Class getColumnClass(int columnIndex) {
            if (columnIndex == 0) return ImageIcon.class;
            else return String.class;
        }
    }

    /**
     * Any exception from jbInit is printed, not thrown, so construction always returns.
     */
    public LinkDisplayPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The model starts with zero rows until a link list arrives; GridLayout(1, 1) makes the scroll
     * pane fill the panel.
     */
    private void jbInit() throws Exception {
        SW1_HDR = FabricTreeControl.getResource("LinkDisplayPanel.switch1");
        SW2_HDR = FabricTreeControl.getResource("LinkDisplayPanel.switch2");
        tableModel = new LinkTableModel(this);
        table = new JTable(tableModel);

        setNumberOfCollumns();
        tableModel.setRowCount(0);

        table.getColumnModel().setColumnSelectionAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);

        setLayout(new GridLayout(1, 1));
        table.setPreferredScrollableViewportSize(new Dimension(500, 10));
        add(new JScrollPane(table));
    }

    /**
     * Codes 2001 and 2004 to 2006 only rebuild the table. For 2002 and 2003 the event value is
     * cast to Chassis, and this panel subscribes to or unsubscribes from that chassis before
     * rebuilding. Other codes are ignored.
     */
    public void receiveEvent(FabricEvent event) {
        switch (event.getEventType()) {
            case 2001:
            case 2004:
            case 2005:
            case 2006:
                fillTable();
                break;
            case 2002:
                Chassis chassis = (Chassis)event.getValue();
                chassis.addChassisEventListener(this);
                fillTable();
                break;
            case 2003:
                chassis = (Chassis)event.getValue();
                chassis.removeChassisEventListener(this);
                fillTable();
                break;
        }
    }
    /**
     * These four chassis codes refresh the existing rows in place without changing the row count;
     * all other codes are ignored.
     */
    public void receiveEvent(ChassisEvent event) {

        switch (event.getEventType()) {
            case 210:
            case 213:
            case 269:
            case 314:
                updateTable();
                break;
        }
    }
    /**
     * The listener moves from the old fabric to the new one; the fabric must not be null, because
     * addEventListener is called on it.
     */
    public void setFabric(Fabric fabric) {
        if (this.fabric != null) {
            this.fabric.removeEventListener(this);
        }
        this.fabric = fabric;
        this.fabric.addEventListener(this);
    }
    /**
     * The caller's Vector is stored itself, not copied, so later changes to it show up on the next
     * fill or update.
     */
    public void setLinkList(Vector linkList) {
        this.linkList = linkList;
        fillTable();
    }
    /**
     * With a null list this returns before clearing, so old rows stay. Each row is added before
     * fillLink runs so that fillLink's row-count guard passes; previousIndex after next() is the
     * index just returned, e.g. 0 for the first link.
     */
    private void doFillTable() {
        if (linkList == null) return;   
        Object[] dummyObj = new Object[3];
        tableModel.setRowCount(0);
        ListIterator iter = linkList.listIterator();
        while (iter.hasNext()) {
            tableModel.addRow(dummyObj);
            FabricLink link = (FabricLink)iter.next();
            fillLink(link, iter.previousIndex());
        }
        repaint();
    }
    /**
     * Both fill and update go through invokeLater, so the model changes on the event dispatch
     * thread even when events arrive on other threads.
     */
    void fillTable() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                doFillTable();
            }
        });
    }
    void updateTable() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                doUpdateTable();
            }
        });
    }
    /**
     * Only existing rows are rewritten: links past the current row count are skipped by fillLink's
     * guard, and rows past the list size keep their old values.
     */
    private void doUpdateTable() {
        if (linkList != null) {
            ListIterator iter = linkList.listIterator();
            while (iter.hasNext()) {
                FabricLink link = (FabricLink)iter.next();
                fillLink(link, iter.previousIndex());
            }
        }
        repaint();
    }
    public void fillLink(FabricLink link, int row) {
        if (tableModel.getRowCount() <= row) return; // in case rows were deleted
        Chassis chassis1 = link.getSwitch1();
        Chassis chassis2 = link.getSwitch2();
        int portNum1 = link.getPortNumber1();
        int portNum2 = link.getPortNumber2();
        // A SanboxChassis whose overall status is known gives a per-port status; any other chassis
        // gives the first accepted chassis reason, or null.
        FCPort port1 = null;
        FCPort port2 = null;
        String portStatusStr1;
        String portStatusStr2;
        // status 3: overall status unknown, fall back to the chassis status
        if (chassis1 instanceof SanboxChassis 
                && ((SanboxChassis)chassis1).getOverallStatus() != 3) {
            port1 = ((SanboxChassis)chassis1).getPort(portNum1);
            portStatusStr1 = getPortStatusString(port1);
        } else {
            portStatusStr1 = getChassisStatusString(chassis1);
        }
        if (chassis2 instanceof SanboxChassis
                && ((SanboxChassis)chassis2).getOverallStatus() != 3) {
            port2   = ((SanboxChassis)chassis2).getPort(portNum2);
            portStatusStr2 = getPortStatusString(port2);
        } else {
            portStatusStr2 = getChassisStatusString(chassis2);
        }

        // Each end reads as the chassis text, the localized port label and the port number, e.g.
        // "SW1, Port 4", with " <status>" appended only when a status string was found.
        String portStr1 = chassis1 + ", "
                + FabricTreeControl.getResource("LinkDisplayPanel.port")
                + " " + link.getPortNumber1()
                + (portStatusStr1 != null ? " <" + portStatusStr1 + ">" : "");
        String portStr2 = chassis2 + ", "
                + FabricTreeControl.getResource("LinkDisplayPanel.port")
                + " " + link.getPortNumber2()
                + (portStatusStr2 != null ? " <" + portStatusStr2 + ">" : "");

        // Only state 0 (normal), 1 (warning) and 2 (critical) change the icon. Every other state
        // shows the unknown icon.
        ImageIcon icon = UNKNOWN_ICON;

        switch(link.getState()) {
            case 0:
                icon = NORMAL_ICON;
                break;
            case 1:
                icon = WARNING_ICON;
                break;
            case 2:
                icon = CRITICAL_ICON;
                break;
            case 3:
                icon = UNKNOWN_ICON;
                break;
        }
        // Row height is the chosen icon's height plus 4. Column 0 gets the same preferred, minimum
        // and maximum width, so it cannot be resized.
        table.setRowHeight(row, icon.getIconHeight() + 4);
        col0Width = NORMAL_ICON.getIconWidth() + 6;
        TableColumnModel cModel = table.getColumnModel();
        cModel.getColumn(0).setPreferredWidth(col0Width);
        cModel.getColumn(0).setMinWidth(col0Width);
        cModel.getColumn(0).setMaxWidth(col0Width);
        // The column order here must match the headers added in setNumberOfCollumns.
        tableModel.setValueAt(icon, row, 0);
        tableModel.setValueAt(portStr1, row, 1);
        tableModel.setValueAt(portStr2, row, 2);
        invalidate();
        repaint();
    }
    /**
     * The columns are rebuilt from scratch; the first header is a blank, so the icon column has no
     * title.
     */
    private void setNumberOfCollumns() {
        tableModel.setColumnCount(0);
        tableModel.addColumn(" ");
        tableModel.addColumn(SW1_HDR);
        tableModel.addColumn(SW2_HDR);
    }
    /**
     * Reason keys are checked in the chassis's order, and the first key in the accepted set is
     * returned in localized form, since the same key serves as the resource key. With no match
     * this returns null, and fillLink then shows no bracketed status.
     */
    private String getChassisStatusString(Chassis chassis) {
        String key;
        Iterator iter = chassis.getReasonForStatus().iterator();
        while (iter.hasNext()) {
            key = (String)iter.next();
            // only these reasons are shown in the link state
            if (    key.equals("Status.offline")
                 || key.equals("Status.unreachable")
                 || key.equals("Status.noEntrySession")
                 || key.equals("Status.isInPromMode")
                 || key.equals("Status.noResponse") )
            {
                return FabricTreeControl.getResource(key);
            }
        }
        return null;
    }
    /**
     * The checks run in priority order: an isolation reason is returned as is, an admin state of 2
     * (pending or active) reports offline, and state 0 reports no link. Any other state except 2
     * and -1 reports the partner type; those two return null.
     */
    private String getPortStatusString(FCPort port) {
        int connState = port.getEPortConnState();

        PortStates portState = port.getPortStates();

        // isolated reason
        if (connState == 3) {
            return port.getEPortIsolatedReason();
        }
        // show disabled state in link status
        if (portState != null &&
                (portState.getPendingAdminState() == 2
                || portState.getActiveAdminState() == 2 )) {
            return FabricTreeControl.getResource("Status.portOffline");
        }
        // no link on the port
        if (connState == 0) {
            return FabricTreeControl.getResource("LinkDisplayPanel.noLnk");
        }
        // otherwise the port is assumed to be good; show the type of partner connected
        if (   connState != 2
            && connState != -1) {
            return SbmUtilities.getEPortConnString(port);
        }
        return null;
    }
}
