/*
 * Shows the counters of the selected ports of one switch as a table. Column 0 is headed by the
 * switch name, each further column is one port, and the rows are three time rows followed by one
 * row per statistic. setSelectedPorts takes the switch from the first port and subscribes to its
 * chassis events of type 221. It then calls setupTable to build columns and rows and fillTableData
 * to write the values. The combo box picks absolute values, rates or deltas since a baseline, and
 * the clear button, enabled only in delta mode, resets that baseline.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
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

// -------------------------------------------------------------------------
/**
 *  Panel to display port counters for a switch
 */
public class PortCountersPanel extends JPanel implements ActionListener
{

    // ~ Constants ..................................................
    private static final int ABSOLUTE = 0;

    /**
     * Together with ABSOLUTE these are combo box indices; they match the order in which
     * absoulteStr, rateStr and deltaStr are added in the constructor, so reordering one means
     * reordering the other.
     */
    private static final int RATE     = 1;

    private static final int DELTA    = 2;

    /**
     * Unit sizes in seconds that formatTimeString uses to split a duration.
     */
    public static final long secondsInMinute = 60;

    public static final long secondsInHour   = 60 * 60;

    public static final long secondsInDay    = 24 * 60 * 60;

    // ~ Variables ..................................................
    FabricTableModel         model           = new FabricTableModel();

    JTable                   table           = new SmartScrollingTable(model);

    /**
     * Built with this panel so the action can reach portList and fillTableData; enabled only while
     * DELTA is selected.
     */
    JButton                  zeroDeltas      = new JButton(new ClearDeltaAction(this));

    JComboBox                displayMode;

    /**
     * Chassis of the first selected port, or null with no selection. setupTable shows port columns
     * only when it is a SanboxChassis, and updateReceived ignores events from any other chassis.
     */
    Chassis              theSwitch       = null;

    /**
     * Selected ports in column order; fillTableData finds each port's column by the port's
     * toString name.
     */
    Vector                   portList        = null;

    /**
     * Created anew for each non-empty selection and unregistered on the next call to
     * setSelectedPorts.
     */
    ChassisEventAdapter eventAdapter    = null;

    /**
     * These labels are loaded once, when the class is initialised, from FabricTreeControl
     * resources.
     */
    static String            absoulteStr     = FabricTreeControl
                                                             .getResource("PortCountersPanel.absoulte");

    static String            rateStr         = FabricTreeControl.getResource("PortCountersPanel.rate");

    static String            deltaStr        = FabricTreeControl.getResource("PortCountersPanel.delta");

    static String            baseTimeStr     = FabricTreeControl
                                                             .getResource("PortCountersPanel.baseTime");

    static String            lastTimeStr     = FabricTreeControl
                                                             .getResource("PortCountersPanel.lastTime");

    static String            totalTimeStr    = FabricTreeControl
                                                             .getResource("PortCountersPanel.totalTime");

    static String            secStr          = FabricTreeControl.getResource("PortCountersPanel.sec");

    static String            secondsStr      = FabricTreeControl
                                                             .getResource("PortCountersPanel.seconds");

    static String            clearStr        = FabricTreeControl.getResource("PortCountersPanel.clear");

    static String            noPortsSelectedStr = FabricTreeControl
                                                             .getResource("PortCountersPanel.noPortsSelected");

    // ~ Constructors ..................................................
    public PortCountersPanel()
    {
        // The table starts with no columns and no rows until setSelectedPorts is called.
        setEmptyTable();
        this.setLayout(new BorderLayout());

        table.getColumnModel().setColumnSelectionAllowed(false);
        table.setPreferredScrollableViewportSize(new Dimension(500, 10));
        table.getTableHeader().setReorderingAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.add(scrollPane, BorderLayout.CENTER);

        Vector modes = new Vector();
        modes.add(absoulteStr);
        modes.add(rateStr);
        modes.add(deltaStr);
        displayMode = new JComboBox(modes);
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new GridBagLayout());
        topPanel.add(displayMode, new GridBagConstraints(0, 0, 1, 1, 00, 00, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        topPanel.add(zeroDeltas, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        this.add(topPanel, BorderLayout.NORTH);
        displayMode.setSelectedIndex(ABSOLUTE);
        zeroDeltas.setEnabled(false);
        // The listener is added after the initial selection, so setting ABSOLUTE above triggers no
        // refresh before any ports exist.
        displayMode.addActionListener(this);
    }

    public void actionPerformed(ActionEvent evt)
    {
        if (evt.getSource() == displayMode)
        {
            // A mode change rewrites every value cell, since both the time rows and the statistic
            // cells differ per mode.
            zeroDeltas.setEnabled((displayMode.getSelectedIndex() == DELTA));
            fillTableData();
        }
    }

    /**
     * Button action, labelled with clearStr, that resets the baseline of every selected port's
     * stats and then refreshes the table.
     */
    static class ClearDeltaAction extends AbstractAction
    {
        private final PortCountersPanel  panel;

        public ClearDeltaAction(PortCountersPanel panel)
        {
            super(clearStr);
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent evt)
        {
            if (panel.portList == null)
            {
                // Nothing to reset before any ports have been selected.
                return;
            }
            int listSize = panel.portList.size();
            FCPort currentPort = null;
            FCStatistics currentStats;
            for (int i = 0; i < listSize; i++)
            {
                currentPort = (FCPort) panel.portList.elementAt(i);
                currentStats = currentPort.getStats();
                if (currentStats != null)
                {
                    // The DELTA rows read this baseline through getBaseTimeStamp and
                    // getStatisticDelta; ports without stats are skipped.
                    currentStats.resetBaseline();
                }
            }
            panel.fillTableData();
        }
    }

    public void setSelectedPorts(Vector list)
    {
        // eventAdapter exists only while theSwitch is set, so this guard avoids a null adapter and
        // drops the previous switch's handler before a new one is registered.
        if (theSwitch != null)
        {
            eventAdapter.unregisterEventHandler(221);
        }
        portList = list;
        if (list == null || list.size() < 1)
        {
            theSwitch = null;
        }
        else
        {
            FCPort aPort = (FCPort) list.elementAt(0);
            theSwitch = aPort.getChassis();
            eventAdapter = new ChassisEventAdapter(this, theSwitch);
            // Registers event type 221 with the handler name "updateReceived", the public method
            // near the end of this class.
            eventAdapter.registerEventHandler(221, "updateReceived");
        }
        // setupTable must run first, because fillTableData writes only into the columns and rows
        // that setupTable created.
        setupTable();
        fillTableData();
    }

    public void setEmptyTable()
    {
        model.setColumnCount(0);
        model.setRowCount(0);
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds, leaving out parts that are
     * zero. 90061 gives "1 days 1 hrs 1 min 1 sec" and 3600 gives "1 hrs " with a trailing space.
     * Zero gives "0 sec" and a negative value gives an empty string.
     */
    public String formatTimeString(long time)
    {
        StringBuffer buf = new StringBuffer();
        long remainder = time;
        if (time == 0)
        {
            return "0 sec";
        }
        if (time >= secondsInDay)
        {
            time = remainder;
            long numberOfDays = time / secondsInDay;
            buf.append(numberOfDays + " days ");
            remainder = time % secondsInDay;
        }
        if (remainder >= secondsInHour)
        {
            time = remainder;
            long numberOfHours = time / secondsInHour;
            buf.append(numberOfHours + " hrs ");
            remainder = time % secondsInHour;
        }
        if (remainder >= secondsInMinute)
        {
            time = remainder;
            long numberOfMinutes = time / secondsInMinute;
            buf.append(numberOfMinutes + " min ");
            remainder = time % secondsInMinute;
        }
        if (remainder > 0)
        {
            time = remainder;
            buf.append(time + " sec");
        }
        return buf.toString();
    }

    public void setupTable()
    {
        setEmptyTable();
        int listSize;
        FCPort currentPort = null;
        FCStatistics firstStats = null;
        // With no switch, or any chassis that is not a SanboxChassis, the table gets one
        // placeholder column and no rows. fillTableData then finds no port column and returns at
        // the first port that has stats.
        if (theSwitch == null || !(theSwitch instanceof SanboxChassis))// Currently this only works on rennemex switches
        {
            model.addColumn(noPortsSelectedStr); // no ports selected
        }
        else
        {
            // name
            model.addColumn(theSwitch.toString());
            listSize = portList.size();

            // NOTE: this currently assumes that all ports have the same statistics (they do as
            // Rennemex switches do).
            // 
            for (int i = 0; i < listSize; i++)
            {
                currentPort = (FCPort) portList.elementAt(i);
                if (currentPort.getStats() != null)
                {
                    // Overwritten on each pass, so it ends as the stats of the last port that has
                    // any; its statistic names label the rows for every port.
                    firstStats = currentPort.getStats();
                }
                String columnName = getColumnName(currentPort);
                model.addColumn(columnName);
            }
        }
        if (firstStats != null)
        {
            try
            {
                // Rows 0 to 2 are the time rows that fillTableData writes first, so statistic j
                // sits at row 3 + j.
                model.addRow(baseTimeStr);
                model.addRow(lastTimeStr);
                model.addRow(totalTimeStr);
                for (int j = 0; j < firstStats.getNumberOfStatistics(); j++)
                {
                    // add row by stored statistics name
                    model.addRow(firstStats.getStatisticsName(j));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        TableColumnModel colModel = table.getColumnModel();
        // Column 0 carries the row labels and is kept at least 150 pixels wide.
        TableColumn aColumn = colModel.getColumn(0);
        if (aColumn != null)
        {
            aColumn.setMinWidth(150);
        }
        for (int l = 1; l < table.getColumnCount(); l++)
        {
            colModel.getColumn(l);
        }
    }

    private String getColumnName(FCPort currentPort)
    {
        return currentPort.toString();
    }

    /**
     * Edits the model's data vector in place and pushes it back through setDataVector only when
     * some cell changed, so unchanged updates cause no repaint. A port without statistics is
     * skipped. A port without a matching column ends the refresh at once. The table update for
     * ports already written is then skipped too.
     */
    public void fillTableData()
    {
        if (portList == null)
        {
            // With no selection the table is cleared instead of still showing the previous ports.
            setEmptyTable();
            return;
        }
        int size = portList.size();
        FCPort currentPort = null;
        FCStatistics currentStats;
        Vector dataVector = model.getDataVector();
        String na = FabricTreeControl.getResource("SwitchDisplayPanel.na");
        int row;
        boolean columnsChanged = false;
        for (int i = 0; i < size; i++)
        {
            currentPort = (FCPort) portList.elementAt(i);
            currentStats = currentPort.getStats();
            if (currentStats == null)
            {
                continue;
            }
            // Find the column number
            String portID = currentPort.toString();
            // The search starts at 1 because column 0 holds the labels. Headers are matched by
            // toString, the same name setupTable used for them.
            int columnNumber = 1;
            for ( ; columnNumber < model.getColumnCount(); columnNumber++)
            {
                if (model.getColumnName(columnNumber).equals(portID))
                {
                    break;
                }
            }
            if (columnNumber >= model.getColumnCount())
            {
                return;
            }
            try
            {
                // row 0
                // Most of the times fillTableData is called nothing has changed. Therefore use
                // changeString to detect if anything has changed to avoid unnecessary screen painting.
                row = 0;
                // row restarts at 0 for every port, so each port fills its own column from the
                // top.
                switch (displayMode.getSelectedIndex())
                {
                case ABSOLUTE:
                    // In ABSOLUTE mode the three time rows show the na resource text. The
                    // non-short-circuit | makes every changeString call run; with || the cells
                    // after the first change would not be written.
                    columnsChanged = columnsChanged
                                    | changeString(dataVector, na, row++, columnNumber);
                    columnsChanged = columnsChanged
                                    | changeString(dataVector, na, row++, columnNumber);
                    columnsChanged = columnsChanged
                                    | changeString(dataVector, na, row++, columnNumber);
                    break;
                case RATE:
                    columnsChanged = columnsChanged
                                    | changeString(dataVector, currentStats.getSecondToLastTimeStamp()
                                                    .toString(), row++, columnNumber);
                    columnsChanged = columnsChanged
                                    | changeString(dataVector, currentStats.getTimeStamp().toString(), row++,
                                                    columnNumber);
                    // Interval between the last two samples in whole seconds: timestamps 5000 ms
                    // apart give 5, shown as "5 sec".
                    columnsChanged = columnsChanged
                                    | changeString(dataVector, formatTimeString((currentStats.getTimeStamp().getTime() - currentStats
                                                                    .getSecondToLastTimeStamp().getTime()) / 1000),
                                                    row++, columnNumber);

                    break;
                case DELTA:
                    columnsChanged = columnsChanged
                                    | changeString(dataVector, currentStats.getBaseTimeStamp().toString(), row++,
                                                    columnNumber);
                    columnsChanged = columnsChanged
                                    | changeString(dataVector, currentStats.getTimeStamp().toString(), row++,
                                                    columnNumber);
                    // Time since the baseline that ClearDeltaAction resets, in whole seconds.
                    columnsChanged = columnsChanged
                                    | changeString(dataVector, formatTimeString((currentStats.getTimeStamp().getTime() - currentStats
                                                                    .getBaseTimeStamp().getTime()) / 1000), row++,
                                                    columnNumber);
                    break;
                }
                // The rest of the stats
                int statNum = currentStats.getNumberOfStatistics();
                // Statistic j lands on row 3 + j; a row beyond the data vector is ignored by
                // setValueAt.
                for (int j = 0; j < statNum; j++)
                {
                    switch (displayMode.getSelectedIndex())
                    {
                    case ABSOLUTE:
                        columnsChanged = columnsChanged
                                        | changeString(dataVector, StringUtilities.formatNumber(currentStats
                                                                        .getStatisticValue(j)), row++, columnNumber);
                        break;
                    case RATE:
                        columnsChanged = columnsChanged
                                        | changeString(dataVector, StringUtilities.formatNumber(currentStats
                                                                        .getStatisticRate(j)) + "/sec", row++,
                                                        columnNumber);

                        break;
                    case DELTA:
                        columnsChanged = columnsChanged
                                        | changeString(dataVector, StringUtilities.formatNumber(currentStats
                                                                        .getStatisticDelta(j)), row++, columnNumber);
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                // A failure on one port is printed and the loop goes on to the next port.
                e.printStackTrace();
            }
        }
        if (columnsChanged)
        {
            // Header names are copied from the model so that setDataVector keeps the same columns.
            Vector columnNames = getColumnNames();
            // Widths are saved before setDataVector and put back as preferred widths afterwards,
            // so column sizing survives the refresh. The array is sized by the model's column
            // count and is indexed in column model order.
            int[] oldWidths = new int[model.getColumnCount()];
            TableColumnModel colModel = table.getColumnModel();
            Enumeration columns = colModel.getColumns();
            int ctr = 0;
            while (columns.hasMoreElements())
            {
                TableColumn column = (TableColumn) columns.nextElement();
                oldWidths[ctr++] = column.getWidth();
            }
            model.setDataVector(dataVector, columnNames);
            // it seems that setting the data vector resets the column widths ... so reset them back
            columns = colModel.getColumns();
            ctr = 0;
            while (columns.hasMoreElements())
            {
                TableColumn column = (TableColumn) columns.nextElement();
                if (column.getWidth() != oldWidths[ctr])
                {
                    column.setPreferredWidth(oldWidths[ctr]);
                }
                ctr++;
            }
            repaint();
        }

    }

    /**
     * Writes the new string and returns true when the cell was null or held a different string. A
     * cell outside the data vector also reads as null, so it counts as changed even though nothing
     * is written.
     */
    private boolean changeString(Vector dataVector, String newString, int row, int col)
    {
        String oldString = (String) getValueAt(dataVector, row, col);
        if (oldString == null || !oldString.equals(newString))
        {
            setValueAt(dataVector, newString, row, col);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * A row or column outside the data vector is ignored without error.
     */
    private void setValueAt(Vector dataVector, Object newString, int row, int col)
    {
        if (row < dataVector.size())
        {
            Vector rowVector = (Vector) dataVector.get(row);
            if (col < rowVector.size())
            {
                rowVector.set(col, newString);
            }
        }
    }

    /**
     * Returns null for a cell outside the data vector, just as for an empty cell.
     */
    private Object getValueAt(Vector dataVector, int row, int col)
    {
        if (row < dataVector.size())
        {
            Vector rowVector = (Vector) dataVector.get(row);
            if (col < rowVector.size())
            {
                return rowVector.get(col);
            }
        }
        return null;
    }

    private Vector getColumnNames()
    {
        Vector retVector = new Vector();
        int columnCount = model.getColumnCount();
        for (int i = 0; i < columnCount; i++)
        {
            retVector.add(model.getColumnName(i));
        }
        return retVector;
    }

    public void updateReceived(ChassisEvent evt)
    {
        // Only events of type 221 from the chassis currently shown cause a refresh.
        if (evt.getChassis() == theSwitch && evt.getEventType() == 221)
        {
            // The refresh is queued on the Swing event thread, where fillTableData reads and
            // rewrites the model.
            SwingUtilities.invokeLater(new FillTableClass());
        }
    }

    /**
     * Runnable that lets updateReceived defer fillTableData to the Swing event thread.
     */
    class FillTableClass implements Runnable
    {
        public void run()
        {
            PortCountersPanel.this.fillTableData();
        }
    }
}
