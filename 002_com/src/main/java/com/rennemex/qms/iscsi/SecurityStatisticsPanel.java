/*
 * Shows the security counters of an HBA in a table and lets the user refresh or reset them on the
 * host that is selected. Each button click queues a RefreshSecurityCntOperation through
 * IscsiTreeControl, with this panel as its listener. The operation's start marks the application
 * busy, and its completion clears the busy mark. On success the panel shows the HBA's current
 * stats measured against its stored reset baseline, and on failure it shows an error dialog. A
 * reset stores the current stats as the new baseline before the table is redrawn.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.SecurityStats;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.RefreshSecurityCntOperation;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class SecurityStatisticsPanel extends JPanel
        implements
            ActionListener,
            OperationListener

{

    /**
     * m_Hba is the HBA of the operation started most recently, and every completion shows that
     * HBA.
     */
    private JButton m_RefreshButton, m_ResetButton;
    private HBA m_Hba;
    private SecurityStatsTableModel m_Model;
    /**
     * Maps each pending reset operation to its HBA, so that completion updates the baseline of the
     * HBA the reset was made for, even if m_Hba has changed since then.
     */
    private final Map<Operation, HBA> m_ResetHbas = new HashMap<Operation, HBA>();

    public SecurityStatisticsPanel()
    {
        super(new BorderLayout());
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        JPanel buttonPanel = new JPanel();
        m_RefreshButton = new JButton("Refresh Counters");
        m_ResetButton = new JButton("Reset Counters");
        buttonPanel.add(m_RefreshButton);
        buttonPanel.add(m_ResetButton);
        m_RefreshButton.addActionListener(this);
        m_ResetButton.addActionListener(this);
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.add(createStatsPanel(), "Center");
        panel.add(buttonPanel, "South");
        add(panel, "Center");
    }

    private JComponent createStatsPanel()
    {
        m_Model = new SecurityStatsTableModel();
        JTable table = new JTable(m_Model);
        table.setBackground(UIManager.getColor("control"));
        return new JScrollPane(table);
    }

    /**
     * Works on a fresh copy of the stats, so the delta against the reset baseline never changes
     * the HBA's own stats object.
     */
    public void setData(HBA hba)
    {
        SecurityStats deltaValues = new SecurityStats();
        deltaValues.copy(hba.getSecurityStats());
        deltaValues.delta(hba.getSecurityStatsResetState());
        m_Model.setData(deltaValues);
    }

    public void setHba(HBA hba)
    {
        m_Hba = hba;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        HBA hba = IscsiTreeControl.instance().getIscsiWindow()
                .getSelectedHBA();
        if(src == m_ResetButton)
            resetSecurityCounters(hba);
        else if(src == m_RefreshButton)
            refreshSecurityCounters(hba);
    }

    /**
     * forResetOp is false here, so on completion the only step is redrawing from m_Hba.
     */
    public void refreshSecurityCounters(HBA hba)
    {
		boolean forResetOp = false;
        setHba(hba);
        FullHost rhost = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();
        RefreshSecurityCntOperation op = new RefreshSecurityCntOperation(rhost, hba, forResetOp);
        op.addListener(this);
        IscsiTreeControl.instance().addOperation(op, rhost);
    }

    public void resetSecurityCounters(HBA hba)
    {
		boolean forResetOp = true;
        setHba(hba);
        FullHost rhost = IscsiTreeControl.instance().getIscsiWindow()
                .getSelectedFullHost();
        RefreshSecurityCntOperation op = new RefreshSecurityCntOperation(rhost, hba, forResetOp);
        // The mapping is stored before the operation is queued, so it already exists when
        // operationComplete looks it up.
        m_ResetHbas.put(op, hba);
        op.addListener(this);
        IscsiTreeControl.instance().addOperation(op, rhost);
    }

    public void operationUpdate(OperationEvent ev)
    {
    }

    public void operationComplete(OperationEvent e)
    {
        Object src = e.getSource();
        ((Operation) src).removeListener(this);
        // The entry is removed for every completed operation, and a refresh operation was never
        // added, so it gives null.
        HBA resetHba = m_ResetHbas.remove(src);
        IscsiTreeControl.instance().setBusy(false);
        // This compares the exact class, so a subclass of RefreshSecurityCntOperation would be
        // skipped here.
        if(src.getClass() == RefreshSecurityCntOperation.class)
        {
            RefreshSecurityCntOperation op = (RefreshSecurityCntOperation) src;
            // Status 0 is the success case, and any other status leads to the failure dialog.
            if(op.getStatus() == 0) {
                if (op.isResetOp()) {
                    // The baseline must be updated before setData, so that the delta shown is
                    // taken against the new baseline.
                    zeroOutCounters(resetHba);
                    setData(m_Hba);
                } else {
                    setData(m_Hba);
                }
            } else {
                IscsiTreeControl.instance()
                        .showMessageDialogWithSyncLater(
                                IscsiTreeControl.instance().getMainWindow(),
                                "Refesh iSCSI Counters failed!",
                                iSCSIConstants.ISCSI_APP_NAME,
                                1);
            }

        }
    }

    /**
     * Copies the current stats into the HBA's reset-state object, which setData later uses as the
     * baseline for the delta.
     */
    private void zeroOutCounters(HBA hba)
    {
        hba.getSecurityStatsResetState().copy(hba.getSecurityStats());
    }

    public void operationStarted(OperationEvent e)
    {
        IscsiTreeControl.instance().setBusy(true);
    }
}
