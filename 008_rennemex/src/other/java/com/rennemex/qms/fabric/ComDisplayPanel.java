/*
 * Shows one agent's message counters as a two-column Stat/Value table that refreshes once a
 * second. A daemon timer task posts an UpdateTableDataClass to the Swing event thread on each
 * tick, and setAgent posts one immediate refresh when the agent changes. removeNotify cancels the
 * timer when the panel leaves the component hierarchy, and addNotify starts a new timer when it
 * returns. Cells are written only when their text changes.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.ComAgent;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class ComDisplayPanel extends JPanel {
    /**
     * Set to null by removeNotify; addNotify uses that null to know that a new timer is needed.
     */
    Timer timer = new Timer(true);
    /**
     * Start time of the most recent refresh, set at the top of updateTableData.
     */
    long lateUpdate = System.currentTimeMillis();

    FabricTableModel tableModel = new FabricTableModel();
    JTable statTable = new SmartScrollingTable(tableModel);
    ComAgent  agent;

    public ComDisplayPanel(ComAgent  agent) {
        // First refresh request after one second, then once every second.
        timer.schedule(new TimerUpdateTableDataClass(this), 1000, 1000);

        // The refresh this queues runs later on the event thread, not inside the constructor.
        setAgent(agent);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        tableModel.addColumn("Stat");
        tableModel.addColumn("Value");
        // The table starts with no rows until the first update fills them.
        cleanoutTableData();

        setLayout(new GridLayout(1, 1));
        statTable.setPreferredScrollableViewportSize(new Dimension(500, 10));
        statTable.getTableHeader().setReorderingAllowed(false);

        JScrollPane statTablePane = new JScrollPane(statTable);
        statTablePane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(statTablePane);
    }

    void cleanoutTableData() {
        tableModel.setRowCount(0);
    }

    public void addNotify() {
        super.addNotify();
        // The timer is null only after removeNotify, so the first addNotify after construction
        // keeps the timer the constructor started.
        if( timer == null ) {
            timer = new Timer(true);
            timer.schedule(new TimerUpdateTableDataClass(this), 1000, 1000);
        }
    }

    public void removeNotify() {
        if( timer != null ) {
            // A cancelled Timer cannot be scheduled again, which is why addNotify builds a new
            // one.
            timer.cancel();
            timer = null;
        }
        super.removeNotify();
    }

    public void setAgent(ComAgent agent) {
        // Passing the same agent again triggers no refresh; a null agent is stored, and updates
        // then leave the table as it is.
        if( this.agent != agent ) {
            this.agent= agent;
            SwingUtilities.invokeLater(new UpdateTableDataClass());
        }
    }

    /**
     * Runs on the timer thread and only hands the actual table work to the event thread.
     */
    static class TimerUpdateTableDataClass extends TimerTask {
        private final ComDisplayPanel panel;

        TimerUpdateTableDataClass(ComDisplayPanel panel) {
            this.panel = panel;
        }

        public void run() {
            SwingUtilities.invokeLater(panel.new UpdateTableDataClass());
        }
    }

    class UpdateTableDataClass implements Runnable {
        public void run() {
            updateTableData();
        }
    }

    // Update the table with the current values of the selected device.
    public void updateTableData() {
        // Recorded even when no agent is set.
        lateUpdate= System.currentTimeMillis();
        int row = 0;
        if( agent != null ) {
            // setRowCount keeps existing rows and adds empty ones as needed, so the rows are
            // reused from one refresh to the next.
            tableModel.setRowCount(11);//one per following setvalue call.
            setValueAt("Messages In Send Queue", row, 0);
            setValueAt(Integer.toString(agent.getMessagesInSendQueue()), row++, 1);

            setValueAt("Messages In Response Queue", row, 0);
            setValueAt(Integer.toString(agent.getMessagesInResponseQueue()), row++, 1);

            setValueAt("Messages Sent", row, 0);
            setValueAt(Integer.toString(agent.getMessagesSent()), row++, 1);

            setValueAt("Messages Returned", row, 0);
            setValueAt(Integer.toString(agent.getMessagesReturned()), row++, 1);

            setValueAt("Messages Sent/Sec", row, 0);
            Object[] args = new Object[1];
            args[0] = new Double(agent.getMessagesSentPerSecond());
            // The #.## pattern keeps at most two decimals: 3.14159 shows as 3.14 and 2.0 as 2.
            setValueAt(StringUtilities.formatString("{0,number,#.##}", args), row++, 1);

            setValueAt("Messages Discards", row, 0);
            setValueAt(Integer.toString(agent.getMessagesDiscards()), row++, 1);

            setValueAt("Messages Timed Out", row, 0);
            setValueAt(Integer.toString(agent.getMessagesTimedOut()), row++, 1);

            setValueAt("Messages Resent", row, 0);
            setValueAt(Integer.toString(agent.getMessagesResent()), row++, 1);

            setValueAt("Average time", row, 0);
            args[0] = new Double(agent.getAveTime());
            String averageValue = StringUtilities.formatString("{0,number,#.##}", args);
            setValueAt( averageValue + " ms", row++, 1);

            setValueAt("Total time wait for responses", row, 0);
            // Average time multiplied by the number returned, converted from milliseconds to
            // seconds: 12.5 ms × 400 = 5000 ms, which shows as 5 sec.
            args[0] = new Double((agent.getAveTime() * agent.getMessagesReturned())/1000.0);
            String totalValue = StringUtilities.formatString("{0,number,#.##}", args);
            setValueAt( totalValue + " sec", row++, 1);

            setValueAt("Number of notifcations", row, 0);
            setValueAt(Integer.toString(agent.getNotifications()), row++, 1);


            this.repaint();
        }
    }

    // note: this is *not* a public method
    private void setValueAt(String value, int row, int col) {
        // Skipping equal text avoids firing a cell update every second for values that did not
        // change; new empty rows hold null, which never equals a string, so they are always
        // written.
        if( value.equals(tableModel.getValueAt(row, col)) == false )
            tableModel.setValueAt(value, row, col);
    }
}
