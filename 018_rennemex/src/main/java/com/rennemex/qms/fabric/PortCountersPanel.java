/*
 * Shows Fibre Channel port statistics in a table with one row per counter, one column per selected
 * port and a leading label column. setSelectedPorts keeps only FCPort objects and brings the set
 * of chassis it listens to in line with those ports. It then calls setupTable to rebuild the
 * columns and row labels, and fillTableData to write the values. A combo box picks absolute, rate
 * or delta display; changing it refills the values, and the clear button, enabled only in delta
 * mode, resets each port's baseline. Chassis events pass through receiveEvent and are queued onto
 * the Swing event thread before the table is refilled.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PortCountersPanel extends JPanel implements ActionListener, OrderedTab,
        ChassisEventListener {
    /**
     * Indices into the display-mode combo box; they must match the order in which the constructor
     * adds the three labels.
     */
    private static final int ABSOLUTE = 0;
    private static final int RATE = 1;
    private static final int DELTA = 2;

    /**
     * Seconds per unit, used by formatTimeString to split a duration; secondsInDay works out to 60
     * * 60 * 24 = 86400.
     */
    public static final long secondsInMinute = 60;
    public static final long secondsInHour = secondsInMinute * 60l;
    public static final long secondsInDay = secondsInHour * 24l;

    FabricTableModel model = new FabricTableModel();
    JTable table = new SmartScrollingTable(model);
    JButton zeroDeltas = new JButton(new ClearDeltaAction());
    JComboBox displayMode;
    /**
     * Chassis objects this panel is registered with as a listener, kept in step with the chassis
     * of the ports in portList.
     */
    Vector switches = new Vector();
    /**
     * Current selection, holding only FCPort objects once setSelectedPorts has run; setupTable
     * passes it to the renderer.
     */
    Vector portList = new Vector();
    PortTableCellRenderer renderer = new PortTableCellRenderer(portList);

    /**
     * Localised labels, loaded once when the class is initialised.
     */
    static String absoulteStr = FabricTreeControl.getResource("PortCountersPanel.absoulte");
    static String rateStr = FabricTreeControl.getResource("PortCountersPanel.rate");
    static String deltaStr = FabricTreeControl.getResource("PortCountersPanel.delta");
    static String baseTimeStr = FabricTreeControl.getResource("PortCountersPanel.baseTime");
    static String lastTimeStr = FabricTreeControl.getResource("PortCountersPanel.lastTime");
    static String totalTimeStr = FabricTreeControl.getResource("PortCountersPanel.totalTime");
    static String secStr = FabricTreeControl.getResource("PortCountersPanel.sec");
    static String secondsStr = FabricTreeControl.getResource("PortCountersPanel.seconds");
    static String clearStr = FabricTreeControl.getResource("PortCountersPanel.clear");
    static String noPortsSelectedStr = FabricTreeControl.getResource("PortCountersPanel.noPortsSelected");

    public PortCountersPanel() {

        // Starts with no columns and no rows until ports are selected.
        setEmptyTable();
        setLayout(new BorderLayout());
        table.setDefaultRenderer(Object.class, renderer);
        table.getColumnModel().setColumnSelectionAllowed(false);

        table.setPreferredScrollableViewportSize(new Dimension(500, 10));
        table.getTableHeader().setReorderingAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(scrollPane, BorderLayout.CENTER);

        Vector comboItems = new Vector();
        comboItems.add(absoulteStr);
        comboItems.add(rateStr);
        comboItems.add(deltaStr);
        displayMode = new JComboBox(comboItems);

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new GridBagLayout());
        // The combo box sits in cell 0; the button's weightx of 1.0 gives it the spare width, so
        // both controls stay left-aligned.
        southPanel.add(displayMode, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        southPanel.add(zeroDeltas, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        add(southPanel, BorderLayout.NORTH);
        // The listener is added after this call, so the initial selection does not trigger
        // fillTableData.
        displayMode.setSelectedIndex(ABSOLUTE);
        zeroDeltas.setEnabled(false);
        displayMode.addActionListener(this);

    }

    /**
     * Returns a fixed order value of 40 for this tab.
     */
    public int getTabOrder() {
        return 40;
    }

    /**
     * Only combo box events are handled: the clear button is enabled just for delta mode, and
     * values are rewritten without rebuilding columns.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == displayMode) {
            zeroDeltas.setEnabled(displayMode.getSelectedIndex() == DELTA);
            fillTableData();
        }
    }

    /**
     * Resets the baseline of each selected port's statistics so the deltas start over, then
     * refills; ports without statistics are skipped.
     */
    class ClearDeltaAction extends AbstractAction {
        public ClearDeltaAction() {
            super(clearStr);
        }

        public void actionPerformed(ActionEvent event) {
            if (portList != null) {
                int size = portList.size();
                for (int i = 0; i < size; i++) {
                    FCStatistics stats = ((FCPort) portList.elementAt(i)).getStats();
                    if (stats != null) {
                        stats.resetBaseline();
                    }
                }
                fillTableData();
            }
        }
    }

    /**
     * Returns the panel's own list rather than a copy, so changing it changes what the renderer
     * and the next refill see.
     */
    public Vector getSelectedPorts() {
        return portList;
    }

    /**
     * Sets the ports whose counters are shown.
     * @param ports The selected ports
     */
    public void setSelectedPorts(Vector ports) {
        // Copying keeps later changes to the caller's Vector out of the panel; ports must not be
        // null, because the Vector copy constructor throws on null.
        portList = new Vector(ports);

        // remove all non port nodes.
        for (int i = portList.size() - 1; i >= 0; i--) {
            if (!(portList.get(i) instanceof FCPort)) {
                portList.remove(i);
            }
        }

        // Walks backwards so that removing a chassis does not shift those not yet visited; a
        // chassis that no longer owns any selected port stops being listened to and is dropped.
        for (int switchNum = switches.size() - 1; switchNum >= 0; switchNum--) {
            Chassis chassis = (Chassis) switches.elementAt(switchNum);

            boolean chassisExists = false;

            if (portList != null && portList.size() > 0) {
                for (int portNum = 0; portNum < portList.size(); portNum++) {
                    if (chassis.equals(((FCPort) portList.elementAt(portNum)).getChassis())) {
                        chassisExists = true;
                        break;
                    }
                }
            }

            if (!chassisExists) {
                chassis.getEventHandler().removeChassisEventListener(this);
                switches.remove(chassis);
            }
        }

        // last_switch skips repeat work when consecutive ports share a chassis, and the contains
        // check stops a chassis that reappears later from being registered twice.
        if (portList != null && portList.size() > 0) {
            Sanbox2 last_switch = null;
            for (int portNum = 0; portNum < portList.size(); portNum++) {
                Chassis chassis = ((FCPort) portList.elementAt(portNum)).getChassis();
                if (chassis != last_switch) {
                    if (!switches.contains(chassis)) {
                        switches.add(chassis);
                        chassis.addChassisEventListener(this);
                    }
                    last_switch = (Sanbox2) chassis;
                }
            }
        }

        // Columns must be rebuilt first, because fillTableData finds each port's column by its
        // header name.
        setupTable();
        fillTableData();
    }

    public void setEmptyTable() {
        model.setColumnCount(0);
        model.setRowCount(0);
    }

    /**
     * Splits a count of seconds into localised day, hour, minute and second parts, leaving out
     * zero units; 90061 gives 1 day (86400), then 3661 gives 1 hour, then 61 gives 1 minute, then
     * 1 second. A negative count matches no branch and yields an empty string.
     */
    public String formatTimeString(long stamp) {
        StringBuffer buf = new StringBuffer();
        if (stamp == 0l) {
            return FabricTreeControl.getResource("PortCountersPanel.zeroSeconds");
        }

        // days
        if (stamp >= secondsInDay) {
            long days = stamp / secondsInDay;
            buf.append(StringUtilities.formatString(FabricTreeControl.getResource("PortCountersPanel.days"),
                    new Object[]{Long.toString(days)}));
            buf.append(" ");
            stamp = stamp % secondsInDay;
        }

        // hours
        if (stamp >= secondsInHour) {
            long hours = stamp / secondsInHour;
            buf.append(StringUtilities.formatString(FabricTreeControl.getResource("PortCountersPanel.hours"),
                    new Object[]{Long.toString(hours)}));
            buf.append(" ");
            stamp = stamp % secondsInHour;
        }

        // minutes
        if (stamp >= secondsInMinute) {
            long minutes = stamp / secondsInMinute;
            buf.append(StringUtilities.formatString(FabricTreeControl.getResource("PortCountersPanel.minutes"),
                    new Object[]{Long.toString(minutes)}));
            buf.append(" ");
            stamp = stamp % secondsInMinute;
        }

        // seconds
        if (stamp > 0) {
            buf.append(StringUtilities.formatString(FabricTreeControl.getResource("PortCountersPanel.seconds"),
                    new Object[]{Long.toString(stamp)}));
        }

        return buf.toString();
    }

    /**
     * Rebuilds the model from scratch. Column 0 holds the row labels and is headed by the chassis
     * name when exactly one switch is tracked, otherwise it is left blank. Each port adds a column
     * named by getColumnName. The rows are three time rows followed by one row per statistic, with
     * names taken from the last port in the list that has statistics; if no port has statistics,
     * no rows are added.
     */
    public void setupTable() {

        setEmptyTable();
        renderer.setPortList(portList);
        FCStatistics stats = null;

        if (portList.size() > 0) {
            if (switches.size() == 1) {
                Chassis s_chassis = (Chassis) switches.get(0);
                model.addColumn(s_chassis.toString());
            }
            else {
                model.addColumn("");
            }

            for (int i = 0; i < portList.size(); i++) {
                FCPort one_port = (FCPort) portList.elementAt(i);
                if (one_port.getStats() != null) {
                    stats = one_port.getStats();
                }
                String columnName = getColumnName(one_port);
                model.addColumn(columnName);
            }
        }
        else {
            // An empty selection leaves a single column headed with the no-ports message.
            model.addColumn(noPortsSelectedStr);
        }

        if (stats != null) {
            // Any exception while reading statistic names is printed, and the rows already added
            // remain.
            try {
                model.addRow(baseTimeStr);
                model.addRow(lastTimeStr);
                model.addRow(totalTimeStr);

                // Add other Stats
                for (int i = 0; i < stats.getNumberOfStatistics(); i++) {
                    model.addRow(stats.getStatisticsName(i));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Every branch above adds at least one column, so column 0 exists here.
        TableColumnModel col_model = table.getColumnModel();
        TableColumn col = col_model.getColumn(0);
        if (col != null) {
            col.setMinWidth(150);
        }

        for (int i = 1; i < table.getColumnCount(); i++) {
            col = col_model.getColumn(i);
        }

    }

    /**
     * With one chassis the port name alone is the header; with several, the chassis name is
     * appended in parentheses so ports on different switches get distinct headers. fillTableData
     * calls this same method to find columns, so the rule must stay shared.
     */
    private String getColumnName(FCPort onePort) {
        if (switches.size() == 1) {
            return onePort.toString();
        }
        else {
            Sanbox2 chassis = onePort.getChassis();
            return onePort.toString() + "(" + chassis.toString() + ")";
        }
    }

    /**
     * Writes values into the model's data vector in place, in the same row order setupTable used.
     * A port without statistics is skipped. A port whose column is not found ends the pass
     * without the refresh below.
     */
    public void fillTableData() {

        // A null list just clears the model.
        if (portList == null) {
            setEmptyTable();
            return;
        }

        int portCount = portList.size();
        // Cells are edited straight inside vData by changeString; the setDataVector call below
        // then hands the updated data back to the model.
        Vector vData = model.getDataVector();
        String notApplicable = FabricTreeControl.getResource("PortCountersPanel.na");
        boolean changed = false;

        for (int p = 0; p < portCount; p++) {
            FCPort one_port = (FCPort) portList.elementAt(p);
            FCStatistics stats = one_port.getStats();
            if (stats == null) {
                continue;
            }
            // Searches headers from column 1, since column 0 holds labels; c ends equal to the
            // column count when nothing matches.
            int c = 1;
            for (c = 1; c < model.getColumnCount(); c++) {
                if (model.getColumnName(c).equals(getColumnName(one_port))) {
                    break;
                }
            }

            if (c >= model.getColumnCount()) {
                return;
            }

            try {
                int row = 0;
                // The first three rows are the time rows created by setupTable. Rate mode shows
                // the previous sample time, the latest time and the gap between them; delta mode
                // shows the baseline time, the latest time and the time elapsed since the
                // baseline. Timestamps 30500 ms apart give 30500 / 1000 = 30 seconds, because
                // integer division truncates.
                switch (displayMode.getSelectedIndex()) {
                    case ABSOLUTE:
                        String val = notApplicable;
                        changed |= changeString(vData, val, row++, c);
                        changed |= changeString(vData, val, row++, c);
                        changed |= changeString(vData, val, row++, c);
                        break;

                    case RATE:
                        changed |= changeString(vData, stats.getSecondToLastTimeStamp()
                                .toString(), row++, c);
                        changed |= changeString(vData, stats.getTimeStamp().toString(), row++, c);
                        changed |= changeString(vData, formatTimeString((stats.getTimeStamp()
                                .getTime() - stats.getSecondToLastTimeStamp().getTime()) / 1000l),
                                row++, c);
                        break;

                    case DELTA:
                        changed |= changeString(vData, stats.getBaseTimeStamp().toString(), row++,
                                c);
                        changed |= changeString(vData, stats.getTimeStamp().toString(), row++, c);
                        changed |= changeString(vData, formatTimeString((stats.getTimeStamp()
                                .getTime() - stats.getBaseTimeStamp().getTime()) / 1000l), row++, c);
                        break;
                }

                // One row per statistic follows the time rows, starting at row 3 and in the same
                // index order setupTable used for the names.
                for (int s = 0; s < stats.getNumberOfStatistics(); s++) {

                    String display;
                    switch (displayMode.getSelectedIndex()) {
                        case ABSOLUTE:
                            display = StringUtilities.formatNumber(stats.getStatisticValue(s));
                            changed |= changeString(vData, display, row++, c);
                            break;

                        case RATE:
                            // The formatted rate is inserted into the per-second pattern from the
                            // sec resource.
                            String rate = StringUtilities.formatNumber(stats.getStatisticRate(s));
                            display = StringUtilities.formatString(FabricTreeControl
                                    .getResource("PortCountersPanel.sec"),
                                    new Object[]{rate});
                            changed |= changeString(vData, display, row++, c);
                            break;

                        case DELTA:
                            display = StringUtilities.formatNumber(stats.getStatisticDelta(s));
                            changed |= changeString(vData, display, row++, c);
                            break;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs only when some cell changed. Column widths are recorded first, the data vector is
        // set again with the current headers, and any column whose width differs afterwards gets
        // its old width back as its preferred width, so the user's sizing survives the refresh.
        if (changed) {
            Vector columnNames = getColumnNames();
            int count = model.getColumnCount();
            // Sized from the model's column count, which the loop assumes equals the number of
            // columns in the table's column model.
            int widths[] = new int[count];
            TableColumnModel tcl = table.getColumnModel();
            Enumeration cols = tcl.getColumns();
            int i = 0;
            while (cols.hasMoreElements()) {
                TableColumn thisCol = (TableColumn) cols.nextElement();
                widths[i++] = thisCol.getWidth();
            }

            model.setDataVector(vData, columnNames);

            cols = tcl.getColumns();
            i = 0;
            while (cols.hasMoreElements()) {
                TableColumn thisCol = (TableColumn) cols.nextElement();
                if (thisCol.getWidth() != widths[i])
                    thisCol.setPreferredWidth(widths[i]);
                i++;
            }

            repaint();
        }
    }

    /**
     * Set the string value at the specific location and return boolean to
     * indicate whether the value changed.
     */
    private boolean changeString(Vector pnlVData, String str, int row, int col) {
        String oStr = (String) getValueAt(pnlVData, row, col);

        if ((oStr != null) && oStr.equals(str)) {
            return false;
        }
        else {
            setValueAt(pnlVData, str, row, col);
            return true;
        }
    }

    /**
     * Positions outside vData are ignored, so this never adds rows or columns that setupTable did
     * not create.
     */
    private void setValueAt(Vector vData, Object val, int row, int col) {
        if (row < vData.size()) {
            Vector vItems = (Vector) vData.get(row);
            if (col < vItems.size()) {
                vItems.set(col, val);
            }
        }
    }

    /**
     * Returns null for a row or column outside vData.
     */
    private Object getValueAt(Vector vData, int row, int col) {
        if (row < vData.size()) {
            Vector vItems = (Vector) vData.get(row);
            if (col < vItems.size()) {
                return vItems.get(col);
            }
        }
        return null;
    }

    /**
     * Builds a fresh list of the model's current headers in order, so setDataVector keeps the same
     * columns.
     */
    private Vector getColumnNames() {
        Vector names = new Vector();
        for (int z = 0; z < model.getColumnCount(); z++) {
            names.add(model.getColumnName(z));
        }
        return names;
    }

    /**
     * Events from chassis not in switches are ignored; the refill is queued with invokeLater so
     * the table is touched only on the Swing event thread.
     */
    public void receiveEvent(ChassisEvent event) {
        if (switches.contains(event.getChassis())) {
            // 221: statistics updated
            if (event.getEventType() == 221) {
                SwingUtilities.invokeLater(new FillTableClass());
            }
        }
    }

    /**
     * Runnable wrapper that lets receiveEvent queue fillTableData on the event thread.
     */
    class FillTableClass implements Runnable {
        public void run() {
            fillTableData();
        }
    }
}
