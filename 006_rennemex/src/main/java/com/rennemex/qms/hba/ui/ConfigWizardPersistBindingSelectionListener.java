package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.util.Trace;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is the List Selection Listener class for the target persistent binding
 * panel.  It is a listener for a user selecting a device from the persistent
 * binding table.
 * 
 */
class ConfigWizardPersistBindingSelectionListener implements ListSelectionListener {
    
	/**
	 * this field holds a reference to the panel from which this listener
	 * has been created
	 */
    private final ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel;
	
	/**
	 * this method stores a reference to the panel that created this listener
	 * 
	 * @param panel = a ConfigWizardTargetPersistentBindingPanel
	 */
    ConfigWizardPersistBindingSelectionListener(ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel) {
        this.panel = panel;
    }
	
    /**
     * This method rebuilds the items of the dialog and stores the device
     * of the selected row as the current device.
     */
    @Override	
    public void valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still adjusting are ignored, so buildItems runs once
        // per final selection.
        if (e.getValueIsAdjusting()) {
            return;
        }
        String strTrace ="ConfigWizardTargetPersistentBindingPanel.ListSelectionListener.valueChanged";
        Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace+".");
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (!lsm.isSelectionEmpty()) {
            // Items are rebuilt before the selected device is read. A cleared selection skips both
            // steps and keeps the old m_Device.
            panel.dialog.buildItems();
            // Column 5 of the row must hold a Device, or this cast throws ClassCastException. The
            // selected row goes through m_sma.mapRow first.
            panel.dialog.m_Device = (Device)panel.dialog.m_PersistListTable.getValueAt(panel.m_sma.mapRow(panel.dialog.m_PersistListTable.getSelectedRow()), 5);
        }
        Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace+".");
    }
}
