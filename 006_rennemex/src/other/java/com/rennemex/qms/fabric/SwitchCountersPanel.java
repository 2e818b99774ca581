/*
 * Shows the counters of one Fibre Channel switch as a table with a label column and a value column
 * for the switch given to setSelectedSwitch. setupEmptyTable builds the rows: three time rows,
 * then one row per statistic. fillTableData writes the values for the mode chosen in the combo
 * box: absolute values, per-second rates, or deltas from a baseline that can be reset. Changing
 * the mode, clearing the baseline or choosing a switch rebuilds and refills the table. Chassis
 * events of type 222 only refill it, on the Swing event thread.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class SwitchCountersPanel
    extends JPanel
    implements ChassisEventListener, ActionListener, OrderedTab 
{
    // The possible modes that we can be in:
    private static final int ABSOLUTE = 0;
    /**
     * RATE and DELTA, like ABSOLUTE, are compared directly with the combo box's selected index, so
     * they must match the order in which the constructor adds the mode strings.
     */
    private static final int RATE = 1;
    private static final int DELTA = 2;

    public static final long secondsInMinute = 60;
    public static final long secondsInHour = 60*60;
    /**
     * formatTimeString uses these to split seconds into days, hours and minutes; a day is 86400
     * seconds.
     */
    public static final long secondsInDay = 60*60*24;

    // Our table model
    FabricTableModel model = new FabricTableModel();

    // The table that uses the model
    JTable table = new JTable(model);

    // A button to clear the deltas
    JButton zeroDeltas = new JButton(new ClearDeltaAction());

    // A selector for the various modes we can be in, ordered as per above
    JComboBox displayMode;

    // Which switch is this panel about - can be null!
    SanboxChassis theSwitch = null;

    /**
     * These labels are looked up once, when the class loads, and all instances share them. The
     * mode strings fill the combo box and the three time strings label the first three rows.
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

    public SwitchCountersPanel() {
        // No switch is set yet, so this only clears the model to zero rows and columns.
        setupEmptyTable();
        setLayout(new BorderLayout());

        table.setPreferredScrollableViewportSize(new Dimension(500,10));

        table.getTableHeader().setReorderingAllowed(false);
        table.setVisible(true);
        add(new JScrollPane(table), BorderLayout.CENTER);

        Vector displayModes = new Vector();
        displayModes.add(absoulteStr);
        displayModes.add(rateStr);
        displayModes.add(deltaStr);
        displayMode = new JComboBox(displayModes);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());

        buttonPanel.add(displayMode,
                        new GridBagConstraints(0, 0, 
                                               1, 1, 
                                               0.0, 0.0, 
                                               GridBagConstraints.WEST, 
                                               GridBagConstraints.NONE, 
                                               new Insets(4, 4, 4, 4), 
                                               0, 0));

        buttonPanel.add(zeroDeltas,
                        new GridBagConstraints(1, 0, 
                                               1, 1, 
                                               1.0, 0.0, 
                                               GridBagConstraints.WEST, 
                                               GridBagConstraints.NONE, 
                                               new Insets(4, 4, 4, 4), 
                                               0, 0));

        add(buttonPanel, BorderLayout.NORTH);
        
        displayMode.setSelectedIndex(ABSOLUTE);
        // The button starts disabled because actionPerformed enables it only in delta mode, and
        // the panel starts in absolute mode.
        zeroDeltas.setEnabled(false);

        // The listener is added last so that choosing the initial mode does not start a refill
        // before any switch exists.
        displayMode.addActionListener(this);
    }

    public int getTabOrder() {
    	return 100;
    }

    /**
     * Only the mode combo box is handled. The table is rebuilt and not just refilled, so rows and
     * headers match the new mode from the start.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == displayMode) {
            // if delta mode then allow reseting
            zeroDeltas.setEnabled(displayMode.getSelectedIndex() == DELTA);
            
            // reset all of the data
            setupEmptyTable();
            fillTableData();
            repaint();
        }
    }

    // Resets the delta baseline and refreshes the table
    class ClearDeltaAction
    extends AbstractAction {
        public ClearDeltaAction() {
            super(clearStr);
        }

        /**
         * Asks the statistics to reset their baseline, then rebuilds and refills the table so the
         * delta rows reflect the reset. Nothing happens if there is no switch or no statistics.
         */
        public void actionPerformed(ActionEvent e) {
            if (theSwitch !=null) {
                FCStatistics stats = theSwitch.getStats();

                if (stats !=null) {
                    stats.resetBaseline();

                    setupEmptyTable();
                    fillTableData();
                    repaint();
                }
            }
        }
    }

    // Call this to set the selected switch
    public void setSelectedSwitch(Chassis selectedChassis) {
        // Detaching from the previous switch first stops events from the old switch from refilling
        // this panel.
        if (theSwitch !=null) {
            theSwitch.getEventHandler().removeChassisEventListener(this);
        }

        // The argument must be a non-null SanboxChassis, since it is cast and then registered
        // with.
        theSwitch = (SanboxChassis)selectedChassis;
        theSwitch.getEventHandler().addChassisEventListener(this);

        setupEmptyTable();
        fillTableData();
        repaint();
    }

    /**
     * Clears everything, then adds the label column and a column headed by the chassis name. With
     * no statistics the table keeps its two columns but has no rows. With N statistics it has N +
     * 3 rows, and statistic i sits on row i + 3.
     */
    private void setupEmptyTable() {
        model.setColumnCount(0);
        model.setRowCount(0);

        if (theSwitch==null) {
            return;
        }

        model.addColumn("            ");
        model.addColumn(theSwitch.getChassisName());

        FCStatistics stats = theSwitch.getStats();

        if (stats == null) {
            return;
        }

        model.addRow(baseTimeStr);
        model.addRow(lastTimeStr);
        model.addRow(totalTimeStr);

        // One row per statistic name
        for (int i = 0 ; i < stats.getNumberOfStatistics(); i = i + 1) {
            model.addRow(stats.getStatisticsName(i));
        }
    }

    /**
     * Builds the text from the largest unit down and appends only the non-zero parts, adding no
     * separator of its own. For 90061 seconds: 1 day leaves 3661, 1 hour leaves 61, 1 minute
     * leaves 1, then 1 second. Zero has its own resource string, because otherwise every test
     * fails and the result is empty.
     */
    public String formatTimeString(long elapsedSeconds) {
        StringBuffer temp = new StringBuffer();
        long tempSeconds;

        if (elapsedSeconds == 0) {
            return FabricTreeControl.getResource("SwitchCountersPanel.zeroSeconds");
        }

        tempSeconds = elapsedSeconds;
        if (tempSeconds >= secondsInDay) {
            long days;
            Object args[] = new Object[1];
            
            days = tempSeconds / secondsInDay;
            args[0] = Long.toString(days);
            temp.append(StringUtilities.formatString(FabricTreeControl.getResource("SwitchCountersPanel.days"), args));
            tempSeconds = tempSeconds % secondsInDay;
        }
        
        if (tempSeconds >= secondsInHour) {
            long hours;
            Object args[] = new Object[1];
            
            hours = tempSeconds / secondsInHour;
            args[0] = Long.toString(hours);
            temp.append(StringUtilities.formatString(FabricTreeControl.getResource("SwitchCountersPanel.hours"), args));
            tempSeconds = tempSeconds % secondsInHour;
        }

        if (tempSeconds >= secondsInMinute) {
            long minutes;
            Object args[] = new Object[1];
            
            minutes = tempSeconds / secondsInMinute;
            args[0] = Long.toString(minutes);
            temp.append(StringUtilities.formatString(FabricTreeControl.getResource("SwitchCountersPanel.minutes"), args));
            tempSeconds = tempSeconds % secondsInMinute;
        }

        if (tempSeconds > 0) {
            Object args[] = new Object[1];
            
            args[0] = Long.toString(tempSeconds);
            temp.append(StringUtilities.formatString(FabricTreeControl.getResource("SwitchCountersPanel.seconds"), args));
        }
        
        return temp.toString();
    }

    /**
     * Writes values into column 1, since column 0 holds the row labels, and renames that column's
     * header with the switch's toString. Rows are not cleared, so the event-driven refresh
     * overwrites values in place and only adds rows it finds missing.
     */
    private void fillTableData() {
        int curRow=0;
        int curCol = 1;
        if (theSwitch == null) {
            return;
        }

        FCStatistics stats = theSwitch.getStats();

        if (stats==null) {
            return;
        }

        table.getColumnModel().getColumn(curCol).setHeaderValue(theSwitch.toString());

        // A table built while the switch had no statistics has no rows, so the three time rows are
        // added before they are written.
        if (model.getRowCount() < 3) {
            model.addRow(baseTimeStr);
            model.addRow(lastTimeStr);
            model.addRow(totalTimeStr);
        }

        switch (displayMode.getSelectedIndex())  {
        case ABSOLUTE:
            // Absolute values have no time span, so all three time rows show the n/a resource.
            model.setValueAt(FabricTreeControl.getResource("SwitchDisplayPanel.na"), curRow++, curCol); 
            model.setValueAt(FabricTreeControl.getResource("SwitchDisplayPanel.na"), curRow++, curCol); 
            model.setValueAt(FabricTreeControl.getResource("SwitchDisplayPanel.na"), curRow++, curCol); 
            break;
        case RATE:
        {
            model.setValueAt(stats.getSecondToLastTimeStamp(), curRow++, curCol); 
            model.setValueAt(stats.getTimeStamp(), curRow++, curCol); 

            // Rate mode spans the last two samples. Integer division drops the remainder, so 2500
            // ms shows as 2 seconds.
            long totalMSElapsed = stats.getTimeStamp().getTime() - stats.getSecondToLastTimeStamp().getTime();
            long elapsedSeconds = totalMSElapsed / 1000;
            model.setValueAt(formatTimeString(elapsedSeconds), curRow++, curCol);
            break;
        }
        case DELTA:
        {
            model.setValueAt(stats.getBaseTimeStamp(), curRow++, curCol); 
            model.setValueAt(stats.getTimeStamp(), curRow++, curCol); 

            // Delta mode spans from the baseline timestamp to the latest sample.
            long totalMSElapsed = stats.getTimeStamp().getTime() - stats.getBaseTimeStamp().getTime();
            long elapsedSeconds = totalMSElapsed / 1000;
            model.setValueAt(formatTimeString(elapsedSeconds), curRow++, curCol); 
            break;
        }
        default:
            break;
        }

        // Fill in the data that corresponds to what is 
        // in the selector
        for (int i = 0 ; i < stats.getNumberOfStatistics() ; i = i+1) {
            String curValue = "";
            // If there is not a header there for us then we need a new one!
            if ((model.getRowCount()-1) < curRow) {
                model.addRow(stats.getStatisticsName(i));
            }

            switch (displayMode.getSelectedIndex())  {
            case ABSOLUTE:
                curValue = Long.toString(stats.getStatisticValue(i));
                break;
            case RATE:
            {
                Object args[] = new Object[1];
                args[0] = new Double(stats.getStatisticRate(i));

                StringBuffer temp = new StringBuffer();
                // The pattern keeps at most two decimals, so a rate of 3.14159 shows as 3.14,
                // followed by a slash and the seconds label.
                temp.append(StringUtilities.formatString("{0,number,#.##}", args));
                temp.append("/");
                temp.append(secStr);

                curValue = temp.toString(); 
                break;
            }
            case DELTA:
                curValue = Long.toString(stats.getStatisticDelta(i));
                break;
            default:
                break;
            }

            model.setValueAt(curValue, curRow++, curCol);
        }
    }

    public void receiveEvent(ChassisEvent evt) {
        switch (evt.getEventType()) {
        // Only event type 222 starts a refresh; all other events are ignored.
        case 222:
            // The refresh is queued with invokeLater so the table model is changed only on the
            // Swing event dispatch thread.
            SwingUtilities.invokeLater(new UpdateTableClass());
            break;
        default:
            break;
        }
    }

    /**
     * Refills the values only, without rebuilding rows or columns, so the table keeps its layout
     * between updates.
     */
    class UpdateTableClass
    implements Runnable {

        public void run() {
            fillTableData();
            repaint();
        }
    }
}
