/*
 * Shows the Fibre Channel devices reachable through a chosen set of switches as rows of a Swing
 * table, and exports those rows as quoted comma-separated text or as string arrays. setSwitchList
 * stores the connection switch and the switch list, registers the panel as a listener on them and
 * on their fabric, and queues a rebuild; some chassis and fabric events queue the same rebuild. A
 * rebuild gathers non-TR devices from a DeviceList plus devices built from transparent routes,
 * sorts them by FC address and turns each into a row of strings. It then replaces the table rows
 * and the parallel nodeList in one task on the event dispatch thread. The volatile needsUpdate
 * flag is shared by the event handlers and the rebuild, so a newer request stops an older rebuild
 * early, and the renderers and Details editor find the DeviceNode for a row by its index in
 * nodeList.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceList;
import com.rennemex.device.fcfabric.DeviceNode;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.TransparentRoute;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.Invoker;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel that displays table of nodes in the fabric.
 *
 */
public class DevicePanel extends JPanel implements ChassisEventListener, FabricEventListener, OrderedTab {
    /**
     * Icon loaded once when the class initializes and shared by every ButtonRenderer and
     * ButtonEditor.
     */
    private static ImageIcon infoButton = new ImageIcon(ImageLoader.getImage("infoButton.gif"));
    /**
     * Columns are added in jbInit, and their order must match the order in which putDeviceData
     * fills each row array.
     */
    DeviceTableModel tableModel = new DeviceTableModel();
    JTable nodeTable = new SmartScrollingTable(tableModel);
    Sanbox2 connectionSwitch = null;
    Fabric fabric = null;
    /**
     * Chassis the panel listens to and whose devices are collected; registerToListen attaches the
     * panel to them and detaches it again.
     */
    Vector switchList = null;
    /**
     * One DeviceNode per table row, in row order. It is replaced only inside fillTable's
     * event-thread task, so renderers indexing it by row see a list that matches the rows.
     */
    List nodeList;
    /**
     * Filled by putDeviceData in step with the row arrays during a rebuild, then published as
     * nodeList.
     */
    List tmpNodeList;
    /**
     * Receives the UpdateTableDataClass runnables; cleanup disposes it and sets it to null.
     */
    Invoker invoker = new Invoker();
    protected DeviceDetailedDisplay deviceDisplayDialog = null; // Declared here so we can reuse it
    protected TransparentRouteDetails trouteDetailsDlg = null;
    /**
     * Set true by every rebuild request and cleared at the start of updateTableData.
     * addChassisNodes checks it between devices, so a request that arrives mid-rebuild abandons
     * that rebuild. Volatile so a write from an event thread is seen by the thread running the
     * update.
     */
    private volatile boolean needsUpdate = false;
    /**
     * Placeholder text for address and switch-name cells that have no value.
     */
    private static String UNKNOWN = FabricTreeControl.getResource("DevicePanel.unknown");

    /**
     * Construct a new DevicePanel.
     */
    public DevicePanel() {
        // Exceptions while building the table are only printed, so construction still returns a
        // panel.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getTabOrder() {
        // Always 0.
        return 0;
    }

    /**
     * With addColumn(Object) the header text is also the column identifier, so every getColumn
     * call below looks a column up by its resource string. If two resource strings were equal,
     * getColumn would return the first matching column.
     */
    private void jbInit() throws Exception {
        nodeTable.setDefaultRenderer(Object.class, new NodetableCellRenderer());

        // now we can add all the columns

        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.portWwn")); // Device wwn
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.nickname"));
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.Details")); // Button! Details
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.fcAddress"));// address
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.switchName"));
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.port")); // ifz number
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.targetOrInitiator")); // target/initiator /  bo
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.vendor")); // Vendor

        // The active-zones column exists only outside element-manager mode, and putDeviceData
        // tests the same condition so each row array matches the model's width.
        if (!DeviceUtilities.isElementManager()) {
            tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.activeZones")); // Active zone
        }
        // The row-number column is always last.
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.row")); // Row #
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.portWwn")).setPreferredWidth(150);
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.nickname")).setPreferredWidth(100);
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.fcAddress")).setPreferredWidth(80);
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.switchName")).setPreferredWidth(100);
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.port")).setPreferredWidth(80);
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.targetOrInitiator")).setPreferredWidth(100);
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.vendor")).setPreferredWidth(150);
        if (!DeviceUtilities.isElementManager()) {
            nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.activeZones")).setPreferredWidth(100);
        }
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.row")).setPreferredWidth(60);

        // The Details column shows an icon button and opens the device details through
        // ButtonEditor; a JCheckBox-based DefaultCellEditor starts editing on a single click.
        TableColumn detailCol = nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.Details"));
        detailCol.setCellRenderer(new ButtonRenderer());
        detailCol.setCellEditor(new ButtonEditor(new JCheckBox()));
        detailCol.setPreferredWidth(60);
        // Empties the model before the table is first shown.
        cleanoutTableData();
        // A 1x1 grid makes the scroll pane fill the whole panel.
        this.setLayout(new GridLayout(1, 1)); // Give it one big row with one big column to fill up the center m_panel
        nodeTable.setPreferredScrollableViewportSize(new Dimension(500, 10));
        nodeTable.getTableHeader().setReorderingAllowed(false); // don't allow reordering columns
        // Width changes are absorbed by the last column, the row number.
        nodeTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        JScrollPane sp = new JScrollPane(nodeTable);
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.add(sp);
    }

    /**
     * Cleanup any allocated resources.
     */
    public void cleanup() {
        if (connectionSwitch != null) {
            connectionSwitch.getEventHandler().removeChassisEventListener(this);
        }
        if (fabric != null) {
            fabric.removeEventListener(this);
        }
        registerToListen(switchList, false);
        if (invoker != null) {
            invoker.dispose(false);
            invoker = null;
        }
    }

    void cleanoutTableData() {
        // Setting the row count to zero drops every row.
        sizeTable(0);
    }

    /**
     * Model changes run on the event dispatch thread. When already on it, the sizer runs directly,
     * because SwingUtilities.invokeAndWait throws an Error if called from that thread.
     */
    private void sizeTable(int newRowCount) {
        TableSizer tableSizer = new TableSizer(newRowCount);
        if (SwingUtilities.isEventDispatchThread()) {
            tableSizer.run();
        } else {
            try {
                // Blocks until the sizer has run; interruption and invocation exceptions are
                // printed.
                SwingUtilities.invokeAndWait(tableSizer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Carries a row count to the event thread. DefaultTableModel.setRowCount truncates extra rows
     * or pads with empty ones.
     */
    private class TableSizer implements Runnable {
        int rows;

        public TableSizer(int newRows) {
            rows = newRows;
        }

        @Override
        public void run() {
            tableModel.setRowCount(rows);
        }
    }

    public int getOrder() {
        // Always 0, separate from getTabOrder.
        return 0;
    }

    /**
     * Set the list of switches to display in the table.
     * 
     * @param switch1 Switch for the connection.
     * @param vector List of switches to display
     */
    public void setSwitchList(Sanbox2 switch1, Vector vector) {
        if (connectionSwitch != null) {
            connectionSwitch.getEventHandler().removeChassisEventListener(this);
            if (fabric != null) {
                fabric.removeEventListener(this);
            }
        }
        connectionSwitch = switch1;
        if (connectionSwitch != null) {
            connectionSwitch.getEventHandler().addChassisEventListener(this);
            // The fabric is looked up from the connection switch through FabricList.
            fabric = FabricList.getFabric(connectionSwitch);
            if (fabric != null) {
                fabric.addEventListener(this);
            }
        } else {
            fabric = null;
        }
        // The old list is unregistered before it is replaced, and the new one is registered after.
        registerToListen(switchList, false);
        switchList = vector;
        registerToListen(switchList, true);
        // The flag is set before queueing, because updateTableData returns at once when it is
        // false; setting it also stops a rebuild already in progress.
        needsUpdate = true;
        invoker.invokeLater(new UpdateTableDataClass());
    }

    /**
     * Adds or removes this panel as a chassis listener on each element. A null list does nothing,
     * every element must be a Chassis, and null elements are skipped only when removing.
     */
    public void registerToListen(Vector swlist, boolean wantit) {
        if (swlist != null) {
            for (int i = 0; i < swlist.size(); i++) {
                Chassis chas = (Chassis) swlist.elementAt(i);
                if (wantit) {
                    chas.getEventHandler().addChassisEventListener(this);
                } else {
                    if (chas != null) {
                        chas.getEventHandler().removeChassisEventListener(this);
                    }
                }
            }
        }
    }

    @Override
    public void receiveEvent(ChassisEvent evt) {
        // The listed chassis event types trigger a rebuild only when the event reports success.
        switch (evt.getEventType()) {
        case 219:
        case 253:
        case 269:
        case 388:
        case 446:
        case 548:
            if (evt.isSuccessful()) {
                needsUpdate = true;
                invoker.invokeLater(new UpdateTableDataClass());
            }
            break;
        // This type triggers a rebuild only for a chassis whose getDiscoveredByIpAddress returns
        // true, whatever isSuccessful reports.
        case 377:
            if (evt.getChassis().getDiscoveredByIpAddress()) {
                needsUpdate = true;
                invoker.invokeLater(new UpdateTableDataClass());
            }
            break;
        default:
        }

    }

    @Override
    public void receiveEvent(FabricEvent evt) {
        // Only fabric event type 2003 triggers a rebuild; all others are ignored.
        switch (evt.getEventType()) {
        case 2003:
            needsUpdate = true;
            invoker.invokeLater(new UpdateTableDataClass());
            break;
        default:
            break;
        }
    }

    /**
     * Several of these may be queued at once. The first to run clears needsUpdate, so later ones
     * return at once unless another request has set the flag again.
     */
    class UpdateTableDataClass implements Runnable {
        @Override
        public void run() {
            updateTableData();
        }
    }

    /**
     * Clearing the flag before collecting means a request that arrives during collection sets it
     * again; addChassisNodes then stops and the queued runnable starts over. A stopped collection
     * still reaches fillTable with the rows gathered so far, and the next run replaces them.
     */
    private void updateTableData() {
        if (!needsUpdate) {
            return;
        }
        needsUpdate = false;
        final Vector tableData = new Vector();
        int deviceCount = 0;
        // A fresh list is filled by putDeviceData alongside tableData, so its order matches the
        // rows.
        tmpNodeList = new ArrayList();
        // If there is no switch, just leave the table blank
        if (connectionSwitch != null) {
            addChassisNodes(tableData, deviceCount);
        }
        fillTable(tableData);
    }

    /**
     * Must be called off the event dispatch thread: invokeAndWait throws an Error there, and the
     * catch below handles only Exception.
     */
    private void fillTable(final Vector tableData) {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    // Resetting to zero first discards every old value, then the new count adds
                    // empty rows that the loop fills.
                    tableModel.setRowCount(0);
                    if (!tableData.isEmpty()) {
                        tableModel.setRowCount(tableData.size());
                        int rowCount = tableData.size();
                        for (int row = 0; row != rowCount; row++) {
                            String[] data = (String[]) tableData.get(row);
                            // Each array has exactly one entry per model column, as sized by
                            // putDeviceData.
                            for (int column = 0; column != data.length; column++) {
                                tableModel.setValueAt(data[column], row, column);
                            }
                        }
                    }
                    // nodeList is swapped in the same event-thread task as the rows, so renderers
                    // never index a list from a different rebuild.
                    nodeList = tmpNodeList;
                }
            });
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Builds a DeviceList for the fabric, refreshes it from switchList, and keeps nodes that have
     * an FCNode whose port is not a TR port; nodes lacking an FCNode or port are dropped. It then
     * adds the transparent-route devices, sorts everything and writes rows numbered from 1. It
     * returns the number of rows written, which is smaller if needsUpdate was set meanwhile.
     */
    private int addChassisNodes(Vector tableData, int deviceCount) {
        DeviceList deviceList = new DeviceList(fabric);
        deviceList.updateDeviceList(switchList);
        List nonTrList = new ArrayList();
        for (int i = 0; i < deviceList.getDeviceNodeCount(); ++i) {
            if (needsUpdate)
                return deviceCount;
            DeviceNode node = deviceList.getDeviceNode(i);
            FCNode fcNode = node.getFCNode();
            if (fcNode != null) {
                FCPort fcPort = fcNode.getPort();
                if (fcPort != null) {
                    if (!fcPort.isTRPort()) {
                        nonTrList.add(node);
                    }
                }
            }
        }
        nonTrList.addAll(getTrDevices(switchList));
        // Ascending by FC address: for addresses 0x010400 and 0x010200 the difference 0x200 is
        // positive, so 0x010200 sorts first.
        Collections.sort(nonTrList, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                return ((DeviceNode) obj1).getFcAddress() - ((DeviceNode) obj2).getFcAddress();
            }
        });
        for (Iterator iter = nonTrList.iterator(); iter.hasNext();) {
            if (needsUpdate)
                return deviceCount;
            // Incremented before the row is written, so the first device gets row number 1.
            deviceCount++;
            DeviceNode node = (DeviceNode) iter.next();
            putDeviceData(tableData, node, deviceCount);
        }
        return deviceCount;
    }

    /**
     * For each Sanbox2 in the list, builds a DeviceNode from each transparent route whose state is
     * non-zero and whose TR port is found by WWN. A device is added only if no earlier one has the
     * same FC address, so when two switches report the same address the first switch's node is
     * kept. The list must be non-null.
     */
    private List getTrDevices(List chassisList) {
        List trDevices = new ArrayList();

        for (Iterator iterator = chassisList.iterator(); iterator.hasNext();) {
            Chassis chassis = (Chassis) iterator.next();
            // Chassis that are not Sanbox2 have no transparent routes to read here.
            if (false == chassis instanceof Sanbox2) {
                continue;
            }
            Sanbox2 sw = (Sanbox2) chassis;
            for (Iterator iter = sw.getTransparentRoutes().iterator(); iter.hasNext();) {
                TransparentRoute tr = (TransparentRoute) iter.next();
                // skip routes in state 0
                if (tr.getState() == 0) {
                    continue;
                }
                FCPort port = sw.getPortByWwn(tr.getIfzTrPortWwn());
                // When the port lookup fails, the remaining routes of this switch are skipped; the
                // break leaves only the inner loop, so later switches are still processed.
                if (port == null) {
                    // Lost sync with an switch access
                    break;
                }
                FCNode fcNode = new FCNode(tr, sw, port);
                DeviceNode node = new DeviceNode(fcNode.getPortWWName(), fcNode.getFcAddress(), sw, fcNode);
                // Linear scan over the devices collected so far, comparing FC addresses.
                boolean exist = false;
                for (Iterator iterator2 = trDevices.iterator(); iterator2.hasNext();) {
                    DeviceNode dn = (DeviceNode) iterator2.next();
                    if (dn.getFcAddress() == node.getFcAddress()) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    trDevices.add(node);
                }
            }
        }
        return trDevices;
    }

    /**
     * Builds one String array as wide as the model and fills it in column order with index i;
     * every branch writes the same number of cells, so i ends at the column count. The row number
     * shown is row plus one, which equals deviceCount. The node is appended to tmpNodeList in the
     * same position as the row.
     */
    private void putDeviceData(Vector table, DeviceNode device, int deviceCount) {
        int i = 0;
        int row = deviceCount - 1;

        String colum[] = new String[tableModel.getColumnCount()];

        colum[i++] = device.getPortWorldWideName().delimit();
        // Add port WorldWide Name
        String nick = device.getPortWorldWideName().getNickname();
        // A missing nickname is shown as an empty cell.
        if (nick == null) {
            nick = "";
        }
        colum[i++] = nick; // Add device nick
        // ButtonRenderer ignores this value and draws the icon; exportData writes it out as the
        // Details text.
        colum[i++] = device.toString(); // Add details

        // A null or empty address is shown as UNKNOWN.
        String address = device.delimitFCAddress();
        if (address == null || address.length() == 0) {
            address = UNKNOWN;
        }
        colum[i++] = address; // Add address to table

        // Switch name from getChassisName for Sanbox2, otherwise from toString, and UNKNOWN when
        // the node has no switch.
        String chassisname = UNKNOWN;
        Chassis chassis = device.getSwitch();
        if (chassis != null) {
            if (chassis instanceof Sanbox2) {
                chassisname = ((Sanbox2) chassis).getChassisName();
            } else {
                chassisname = chassis.toString();
            }
        }
        // Add Switch to table
        colum[i++] = chassisname;

        // The port, target/initiator and vendor cells come from the FCNode when it exists.
        FCNode fcnode = device.getFCNode();
        if (fcnode != null) {
            FCPort pO = null;// Port Object
            Chassis swt = device.getSwitch();
            // A port object is looked up only on Sanbox2 switches; instanceof is false for null.
            if (swt != null && swt instanceof Sanbox2) {
                pO = ((Sanbox2) swt).getPort(fcnode.getPortNumber());
            }

            if (pO != null) {
                String ifzstring = pO.toString();
                // A TR port gets a suffix: port text "5" becomes "5 " followed by the TR resource
                // string.
                if (pO.isTRPort()) {
                    ifzstring += (" " + FabricTreeControl.getResource("DevicePanel.tr"));
                }
                colum[i++] = ifzstring; // Add ifzstring in table
                                        // PortNumber

            } else {
                // Port number -1 is shown as unknown; any other number without a port object is
                // shown as the bare number.
                if (fcnode.getPortNumber() == -1) {
                    colum[i++] = FabricTreeControl.getResource("DevicePanel.unknown"); // could
                                                                                       // be
                    // a FC device not attached to switch directly
                } else {
                    colum[i++] = Integer.toString(fcnode.getPortNumber()); // Ifz
                                                                           // number
                }
            }
            String targetInitiator = null;
            // Codes 0, 1, 3 and 4 map to text; any other code, including 2, shows unknown.
            switch (fcnode.getTargetInitiator()) {
            case 0:
                targetInitiator = FabricTreeControl.getResource("DevicePanel.target");
                break;
            case 1:
                targetInitiator = FabricTreeControl.getResource("DevicePanel.initiator");
                break;
            case 3:
                targetInitiator = FabricTreeControl.getResource("DevicePanel.notApplicable");
                break;
            case 4:
                targetInitiator = FabricTreeControl.getResource("DevicePanel.both");
                break;
            default:
                targetInitiator = FabricTreeControl.getResource("DevicePanel.unknown");
                break;
            }
            colum[i++] = targetInitiator;
            colum[i++] = fcnode.getFC4Descriptors(); // vendor
        } else {
            // don't have device but might be a port with driver we don't support
            String desc = FabricTreeControl.getResource("DevicePanel.unknown");
            // Three placeholder cells keep the column index aligned with the model.
            colum[i++] = desc; // port
            colum[i++] = desc; // target/initiator
            colum[i++] = desc; // vendor
        }
        // Same condition as in jbInit, so the zone cell exists exactly when its column does.
        if (!DeviceUtilities.isElementManager()) {
            if (fcnode != null) {
                colum[i++] = fcnode.getZonesList();
            } else {
                colum[i++] = FabricTreeControl.getResource("DevicePanel.unknown"); // Active zone
            }
        }
        colum[i++] = Integer.toString(row + 1); // Add Row Number
        table.add(colum);
        tmpNodeList.add(device);
    }

    /**
     * Writes only when the value differs, so unchanged cells fire no table event; a null value is
     * ignored.
     */
    private void setValueAt(String data, int row, int colum) {
        if (data == null || data.equals(tableModel.getValueAt(row, colum))) {
            return;
        }
        tableModel.setValueAt(data, row, colum);
    }

    /**
     * Same check for any object; data must be non-null because equals is called on it.
     */
    private void setValueAt(Object data, int row, int colum) {
        if (data.equals(tableModel.getValueAt(row, colum))) {
            return;
        }
        tableModel.setValueAt(data, row, colum);
    }

    /**
     * Convert data in the panel to comma delimited text
     * 
     * @param obj Fabric being displayed.
     * @return String The data in the panel as a one big string
     */
    public String exportData(Object obj) {
        // Builds comma-separated text in which every field is wrapped in double quotes after its
        // own quotes are removed. When obj is a Fabric, a fabric-name line and a switch-name line
        // come first; a blank line always precedes the header row, and one line per table row
        // follows. For example, a fabric line reads "Fabric","name" once the leading quote is
        // added.
        StringBuffer buff = new StringBuffer();

        // get number of columns
        int columnCount = tableModel.getColumnCount();

        // get number of rows
        int rowCount = tableModel.getRowCount();
        if (obj != null && obj instanceof Fabric) {
            Fabric f = (Fabric) obj;
            // get one item to print out
            String fname = removeDoubleQuotes(f.toString());
            // create a line
            String s = FabricTreeControl.getResource("DevicePanel.fabric") + "\",\"" + fname + "\"\n";
            buff.append("\"" + s);
            // get all the switches and put that in the log
            Vector csVector = new Vector();
            // Switches come from the fabric's own list, walked with getNextSwitch until it returns
            // null, not from switchList.
            Chassis chas = f.getFirstSwitch();
            while (chas != null) {
                csVector.add(chas);
                chas = f.getNextSwitch(chas);
            }
            if (csVector.size() > 0) {
                s = FabricTreeControl.getResource("DevicePanel.switchList") + "\",";
                buff.append("\"" + s);
                for (int i = 0; i < csVector.size(); i++) {
                    chas = (Chassis) csVector.elementAt(i);
                    s = removeDoubleQuotes(chas.toString());
                    buff.append("\"" + s + "\"");
                    if (i < csVector.size() - 1) {
                        buff.append(",");
                    }
                }
                buff.append("\n"); // end of line
            }

        }
        buff.append("\n"); // end of line
        // go through column header
        for (int column = 0; column < columnCount; column++) {
            String s = removeDoubleQuotes(tableModel.getColumnName(column).toString());
            buff.append("\"" + s + "\""); // put string in double quotes before a comma.
            if (column < columnCount - 1) {
                buff.append(",");
            }
        }
        buff.append("\n"); // end of line
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < columnCount; column++) {
                // toString is called on every cell, so each cell must hold a value; fillTable
                // writes every column from putDeviceData's arrays.
                String s = removeDoubleQuotes(tableModel.getValueAt(row, column).toString());
                buff.append("\"" + s + "\""); // put string in double quotes before a comma.
                if (column < columnCount - 1) {
                    buff.append(",");
                }
            }
            buff.append("\n"); // end of line
        }
        return buff.toString();
    }

    /**
     * This method returns a stringArray to be used to export in text format the data from the current panel display.
     */
    public Vector exportDataTxt(Object obj) {
        Vector textDataOut = new Vector();
        // get number of columns
        int columnCount = tableModel.getColumnCount();
        int actualColumnCount = columnCount - 1;// minus one for details button

        // get number of rows
        int rowCount = tableModel.getRowCount();
        if (obj != null && obj instanceof Fabric) {
            Fabric f = (Fabric) obj;
            // get one item to print out
            String fname = removeDoubleQuotes(f.toString());
            // create a line
            String s = FabricTreeControl.getResource("DevicePanel.fabric") + " " + fname;
            textDataOut.add(s);
        }
        // Switch names come from switchList, which must be non-null here.
        if (switchList.size() > 0) {
            String s = FabricTreeControl.getResource("DevicePanel.switchList") + " ";
            for (int i = 0; i < switchList.size(); i++) {
                Chassis chas = (Chassis) switchList.elementAt(i);
                s += removeDoubleQuotes(chas.toString());
                if (i < switchList.size() - 1) {
                    s += ",";
                }
            }
            textDataOut.add(s);
        }

        String[] colHeaders = new String[actualColumnCount];
        // The array is added before it is filled; the Vector holds the same array, so later writes
        // appear in the result.
        textDataOut.add(colHeaders);
        // go through column header
        for (int column = 0, insertColPos = 0; column < columnCount; column++) {
            if (column == 2) {
                // Advancing past index 2 skips the Details column while insertColPos keeps
                // counting from where it was.
                column++;// skip 2nd column as it is details button
            }
            String s = removeDoubleQuotes(tableModel.getColumnName(column).toString());
            colHeaders[insertColPos++] = s;
        }
        // now fill in the node details for one device
        for (int row = 0; row < rowCount; row++) {
            String[] colData = new String[actualColumnCount];
            textDataOut.add(colData);
            for (int column = 0, insertColPos = 0; column < columnCount; column++) {
                if (column == 2) {
                    column++;// skip 2nd column as it is details button
                }
                String s = removeDoubleQuotes(tableModel.getValueAt(row, column).toString());
                colData[insertColPos++] = s;

            }
        }
        return textDataOut;
    }

    /**
     * Remove double quotes characters from a string
     * 
     * @param data String to process
     */
    private String removeDoubleQuotes(String data) {
        int index = data.indexOf('\"');
        // Loop through until all double quotes removed from the string
        while (index >= 0) {
            data = data.substring(0, index) + data.substring(index + 1);
            index = data.indexOf('\"');
        }
        return data;
    }

    /**
     * Draws the Details cell as the icon button, disabled when the row's node sits on a TR port.
     * The row must have an entry in nodeList with an FCNode and a port.
     */
    public class ButtonRenderer extends JButton implements TableCellRenderer {

        public ButtonRenderer() {
            setIcon(infoButton);
            setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Do not show detail button for TR node
            setEnabled(!((DeviceNode) nodeList.get(row)).getFCNode().getPort().isTRPort());
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                // Unselected cells use the look-and-feel button background instead of the table's.
                setBackground(UIManager.getColor("Button.background"));
            }
            return this;
        }

    }

    /**
     * Built on a JCheckBox for DefaultCellEditor but returns its own button. A button press fires
     * editing stopped, which makes JTable read getCellEditorValue; that call opens the details for
     * the remembered row.
     */
    public class ButtonEditor extends DefaultCellEditor {
        protected JButton button;
        private boolean isPushed;
        private int currentSelectedRow;
        protected DeviceList deviceList = null;

        public ButtonEditor(JCheckBox checkBox) {
            super(checkBox);
            button = new JButton(infoButton);
            button.setOpaque(true);
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    fireEditingStopped();
                }
            });
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Marks a press and remembers the row each time editing starts on a cell.
            isPushed = true;
            currentSelectedRow = row;
            if (isSelected) {
                button.setForeground(table.getSelectionForeground());
                button.setBackground(table.getSelectionBackground());
            } else {
                button.setForeground(table.getForeground());
                button.setBackground(table.getBackground());
            }
            return button;
        }

        @Override
        public Object getCellEditorValue() {
            // The bounds check guards against nodeList having shrunk since editing began, and TR
            // rows open no dialog.
            if (isPushed && currentSelectedRow < nodeList.size()) {
                DeviceNode node = (DeviceNode) nodeList.get(currentSelectedRow);
                // no details for TR nodes
                if (!node.getFCNode().getPort().isTRPort()) {
                    displayDeviceDetails(node);

                }
            }
            // Cleared so a second read without a new press does nothing; the returned value is
            // always false.
            isPushed = false;
            return new Boolean(isPushed);
        }

        /**
         * A single dialog is reused. It is created on first use with the frame found from this
         * panel, and later calls reset it with the new node before showing it.
         */
        private void displayDeviceDetails(DeviceNode node) {
            if (deviceDisplayDialog == null) {
                deviceDisplayDialog = new DeviceDetailedDisplay(SbmUtilities.getFrame(DevicePanel.this), false, node);
            } else {
                deviceDisplayDialog.resetDialog(node);
            }
            deviceDisplayDialog.setVisible(true);
        }

        /*
         * This method is used after the dialog closes.
         */
        @Override
        public boolean stopCellEditing() {
            // Clears the press flag when editing is stopped by a path other than
            // getCellEditorValue.
            isPushed = false;
            return super.stopCellEditing();
        }

        @Override
        protected void fireEditingStopped() {
            super.fireEditingStopped();
        }
    }

    /**
     * Default renderer for every Object column: it keeps the standard rendering and switches the
     * font to italic (style 2 is Font.ITALIC) for rows whose node is on a TR port. Each rendered
     * row needs a matching nodeList entry with an FCNode and a port.
     */
    class NodetableCellRenderer extends DefaultTableCellRenderer {

        public NodetableCellRenderer() {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            FCNode node = ((DeviceNode) nodeList.get(row)).getFCNode();

            if (node.getPort().isTRPort()) {
                cell.setFont(this.getFont().deriveFont(2)); // italic
            }
            return cell;
        }
    }
}
