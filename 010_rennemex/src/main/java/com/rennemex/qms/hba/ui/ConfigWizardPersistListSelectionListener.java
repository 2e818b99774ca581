/*
 * Reacts to selection changes in the persistent-binding table. Once a non-empty selection settles,
 * it asks the dialog to rebuild its items and then stores the Device from the selected row's sixth
 * column in the dialog's m_Device.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.util.Trace;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ConfigWizardPersistListSelectionListener implements ListSelectionListener{

    private final ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel;

    ConfigWizardPersistListSelectionListener(ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel){
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // Skips the interim events fired while a selection is still being adjusted, so the work
        // below runs once per settled change.
        if( e.getValueIsAdjusting()){
            return;
        }
        String strTrace = "ConfigWizardTargetPersistentBindingPanel.ListSelectionListener.valueChanged";
        Trace.traceAt(Trace.LEVEL_LOW, "IN "+strTrace+".");
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if(!lsm.isSelectionEmpty()){
            panel.dialog.buildItems();
            // The view row passed through panel.m_sma.mapRow picks the row to read, and column
            // index 5 must hold a Device or the cast fails.
            panel.dialog.m_Device = (Device)panel.dialog.m_PersistListTable.getValueAt(
                                         panel.m_sma.mapRow(panel.dialog.m_PersistListTable.getSelectedRow()),5);
        }
        Trace.traceAt(Trace.LEVEL_LOW, "OUT "+strTrace+".");
    }
}
