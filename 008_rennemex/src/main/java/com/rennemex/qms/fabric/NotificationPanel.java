/*
 * Shows switch notifications from a fabric's communication agent as table rows of switch,
 * notification type and extra data. The panel registers itself as a listener on the fabric's
 * agent, and setFabric or setAgent move that registration when the fabric changes. Each event of
 * type 2 is passed to the Swing event thread, where updateTableData parses its response string and
 * appends one row.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.ComAgent;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ComAgentEvent;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.ui.tools.SmartScrollingTable;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class NotificationPanel extends JPanel implements ComAgentEventListener
{
    FabricTableModel tableModel = new FabricTableModel();
    JTable           statTable  = new SmartScrollingTable(tableModel);
    ComAgent         agent;
    Fabric           fab;

    public NotificationPanel(Fabric fab)
    {
        this.fab = fab;
        if (this.fab != null)
        {
            setAgent(this.fab.getComAgent());
        }
        try
        {
            jbInit();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        tableModel.addColumn("Switch");
        tableModel.addColumn("Notification");
        tableModel.addColumn("Data");
        cleanoutTableData();
        this.setLayout(new GridLayout(1, 1));
        statTable.setPreferredScrollableViewportSize(new Dimension(500, 10));
        statTable.getTableHeader().setReorderingAllowed(false);
        JScrollPane scrollPane = new JScrollPane(statTable);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.add(scrollPane);
    }

    void cleanoutTableData()
    {
        tableModel.setRowCount(0);
    }

    public void receiveEvent(ComAgentEvent evt)
    {
        // Events of any other type are ignored. The row is added later via invokeLater so the
        // table model is changed only on the Swing event thread.
        if (evt.getEventType() == 2)
        {
            SwingUtilities.invokeLater(new UpdateTableDataClass(evt));
        }
    }

    public void setFabric(Fabric newFab)
    {
        this.fab = newFab;
        if (this.fab != null)
        {
            setAgent(this.fab.getComAgent());
        }
        else
        {
            setAgent(null);
        }

    }

    public void setAgent(ComAgent newAgent)
    {
        // Passing the same agent does nothing, so the panel is never registered twice. Otherwise
        // it leaves the old agent before joining the new one, so it listens to at most one agent,
        // and null just detaches.
        if (this.agent != newAgent)
        {
            if (this.agent != null)
            {
                this.agent.removeComAgentListener(this);

            }
            this.agent = newAgent;
            if (this.agent != null)
            {
                this.agent.addComAgentListener(this);
            }
        }
    }

    class UpdateTableDataClass implements Runnable
    {
        ComAgentEvent evt;

        public UpdateTableDataClass(ComAgentEvent evt)
        {
            this.evt = evt;
        }

        public void run()
        {
            NotificationPanel.this.updateTableData(evt);
        }
    }

    public void updateTableData(ComAgentEvent evt)
    {
        // Read before addRow, so it is the index of the row about to be appended: with 4 rows the
        // new row is row 4.
        int rows = tableModel.getRowCount();
        if (agent != null)
        {
            UtilMsgSml uMsg = (UtilMsgSml) evt.getValue();
            String respStr = uMsg.getResponseStr();
            // Should be in format wwn(type) <data>
            int firstParen = respStr.indexOf("(");
            int secondParen = respStr.indexOf(")");
            // No row is added when there is no '(' or when the first ')' is missing (-1) or comes
            // before it.
            if (firstParen < 0 || secondParen < firstParen)
            {
                return;
            }
            String wwnStr = respStr.substring(0, firstParen);
            String typeName = respStr.substring(firstParen + 1, secondParen);
            // The +2 skips the ')' and one separator character: "w(t) d" gives firstParen 1,
            // secondParen 3, WWN "w", type "t" and data "d", while "w(t)" gives empty data.
            String extraData = (secondParen + 2 <= respStr.length()) ? respStr.substring(secondParen + 2) : "";
            WorldWideName wwn = new WorldWideName(wwnStr);
            Chassis sw = fab.getSwitchByWWN(wwn);
            Vector rowData = new Vector();

            // The chassis found by WWN goes in as the new row, and the type and data are then
            // written into columns 1 and 2 of that same row index.
            tableModel.addRow(sw);// name
            tableModel.setValueAt(typeName, rows, 1);
            tableModel.setValueAt(extraData, rows, 2);

            this.repaint();
        }

    }

}
