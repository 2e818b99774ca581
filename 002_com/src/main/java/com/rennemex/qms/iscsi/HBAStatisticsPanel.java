/*
 * Swing panel that shows an HBA's iSCSI counters as differences from a stored reset baseline, with
 * buttons to refresh or reset them. A button click takes the currently selected HBA and builds a
 * RefreshIscsiCntOperation, registers this panel as its listener, records the operation's HBA and
 * queues it with IscsiTreeControl for the selected host. operationStarted marks the tree control
 * busy. operationComplete clears busy, looks up the HBA for that operation and, on success, either
 * makes the current counters the new baseline (reset) or not (refresh) before recomputing the
 * displayed values.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.iSCSIStats;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.RefreshIscsiCntOperation;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class HBAStatisticsPanel extends HBAPortBasePanel implements ActionListener, OperationListener {

    private JButton m_ResetCntButton;
    private JButton m_RefreshCntButton;
    private HBAStatsTableModel m_Model;
    private HBA m_hba;
    /**
     * Keyed by operation identity, so each completion updates the HBA its operation was started
     * for even after the selection has changed.
     */
    private final Map<Object, HBA> m_OpHbas = Collections.synchronizedMap(new IdentityHashMap<Object, HBA>());

    public HBAStatisticsPanel() {
        super(new BorderLayout());
        final JPanel panel = new JPanel(new BorderLayout(10, 10));
        final JPanel buttonPanel = new JPanel();

        panel.setBorder(new EmptyBorder(10, 10, 10, 10));

        m_ResetCntButton = new JButton("Reset Counters");
        m_ResetCntButton.addActionListener(this);
        buttonPanel.add(m_ResetCntButton);
        m_ResetCntButton.setMnemonic(KeyEvent.VK_C);

        m_RefreshCntButton = new JButton("Refresh Counters");
        m_RefreshCntButton.addActionListener(this);
        buttonPanel.add(m_RefreshCntButton);
        m_RefreshCntButton.setMnemonic(KeyEvent.VK_E);

        panel.add(createNodeInfoPanel(), BorderLayout.NORTH);
        panel.add(createStatsPanel(), BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        add(panel, BorderLayout.CENTER);
    }

    private JComponent createStatsPanel() {
        m_Model = new HBAStatsTableModel();
        final JTable table = new JTable(m_Model);

        // Uses the look-and-feel "control" colour so the read-only table blends with the
        // surrounding panel.
        table.setBackground(UIManager.getColor("control"));

        return new JScrollPane(table);
    }

    public void setData(HBA hba) {
        // Locks the HBA's host so the stats and reset baseline are read together against any other
        // code that also locks that host.
        synchronized (hba.getHost()) {
            super.setData(hba, false);
            iSCSIStats deltaValues = new iSCSIStats(hba.getBoardModel());

            deltaValues.copy(hba.getStats());

            // Now we subtract the Reset Defaults
            deltaValues.delta(hba.getStatsResetState());

            // A negative delta means the counters are now below the baseline, for example a
            // baseline of 12 against a current 5 giving -7; the baseline is then dropped and the
            // raw value 5 is shown instead.
            if (deltaValues.isNegative()) {
                hba.clearStatsResetState();
                deltaValues.copy(hba.getStats());
            }
            m_Model.setData(deltaValues);
        }
    }

    public void setHba(HBA hba) {
        m_hba = hba;
    }

    public void actionPerformed(ActionEvent e) {
        final Object src = e.getSource();
        // Both buttons act on the HBA selected at click time, looked up again on every click.
        final HBA hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();

        if (src == m_ResetCntButton) {
            resetIscsiCounters(hba);
        } else if (src == m_RefreshCntButton) {
            refreshIscsiCounters(hba);
        }
    }

    public void refreshIscsiCounters(HBA hba) {
        final boolean forResetOp = false;
        // Remembers the last requested HBA. Completion updates the HBA recorded for each operation,
        // even if the selection changes.
        setHba(hba);
        FullHost rhost = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();
        // The forResetOp flag travels inside the operation and is read back through isResetOp when
        // it completes, which is the only difference between refresh and reset here.
        RefreshIscsiCntOperation op = new RefreshIscsiCntOperation(hba.getInstanceNumber(), rhost, hba, forResetOp);
        op.addListener(this);
        m_OpHbas.put(op, hba);

        IscsiTreeControl.instance().addOperation(op, rhost);
    }

    public void resetIscsiCounters(HBA hba) {
        final boolean forResetOp = true;
        setHba(hba);
        FullHost rhost = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();
        RefreshIscsiCntOperation op = new RefreshIscsiCntOperation(hba.getInstanceNumber(), rhost, hba, forResetOp);

        op.addListener(this);
        m_OpHbas.put(op, hba);
        IscsiTreeControl.instance().addOperation(op, rhost);
    }

    // Stores the current counters as the reset baseline, so the displayed values start from zero.
    private void zeroOutCounters(HBA hba) {
        hba.getStatsResetState().copy(hba.getStats());
    }

    public void operationComplete(OperationEvent e) {
        final Object src = e.getSource();
        ((Operation) src).removeListener(this);
        // Busy is cleared for any completed operation, before the type check, pairing with
        // operationStarted.
        IscsiTreeControl.instance().setBusy(false);

        // Compares the exact class, so subclasses of RefreshIscsiCntOperation are ignored here.
        if (src.getClass() == RefreshIscsiCntOperation.class) {
            final RefreshIscsiCntOperation op = (RefreshIscsiCntOperation) src;
            // Removing the entry here keeps the map from growing with finished operations.
            final HBA hba = m_OpHbas.remove(op);

            // Any nonzero status counts as failure, and reset and refresh report the same message.
            if (op.getStatus() == 0) {
                // After a reset, the freshly fetched counters become the baseline, so setData then
                // shows zero for every counter.
                if (op.isResetOp()) {
                    // this is reset operation
                    zeroOutCounters(hba);
                    setData(hba);
                } else {
                    // this is refresh operation, need to set HBA data
                    setData(hba);
                }
            } else {
                // operation failed
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                        IscsiTreeControl.instance().getMainWindow(),
                        "Refresh iSCSI Counters failed!",
                        iSCSIConstants.ISCSI_APP_NAME,
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    public void operationStarted(OperationEvent e) {
        IscsiTreeControl.instance().setBusy(true);
    }

    /**
     * Progress updates are not shown by this panel.
     */
    public void operationUpdate(OperationEvent e) {
    }

}
