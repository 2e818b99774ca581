/*
 * Reacts to a finished row selection in the device table of the device selection panel. It maps
 * the view row through panel.m_sma to a model index and stores the matching Device from the
 * dialog's device vector as the dialog's current device. It then enables the forward step and,
 * once the panel is initialized, writes that device into the wizard data model.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.util.Trace;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class LUNMaskingWizardDialog$2 implements ListSelectionListener {
	private final LUNMaskingWizardDialog.ConfigWizardDeviceSelectionPanel panel;

	LUNMaskingWizardDialog$2(LUNMaskingWizardDialog.ConfigWizardDeviceSelectionPanel panel) {
		this.panel = panel;
	}

	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events fired while the selection is still changing are skipped, so the
		// lookup runs once per final selection.
		if (e.getValueIsAdjusting())
			return;

		String strTrace = "ConfigWizardDeviceSelectionPanel.ListSelectionListener.valueChanged";
		Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if (!lsm.isSelectionEmpty()) {
			// selectedRow is a view index; it can differ from the index in m_DeviceVector when the
			// table is sorted, which is why it is mapped before elementAt.
			int selectedRow = panel.m_DeviceListTable.getSelectedRow();
			Trace.warn(strTrace + ": selectedRow:  *" + selectedRow + "*");

			/*
			 * Now the TableSorter is used, the row values are based on the view
			 * Table, so need to map it accordingly.
			 */
			panel.dialog.m_Device = (Device) panel.dialog.m_DeviceVector.elementAt(panel.m_sma
					.mapRow(selectedRow));

			panel.enableMoveForward(true);

			// Update the model if the panel is initialized
			if ((panel.dialog.m_Device != null) && (panel.m_bInit)) {
				// Reached only for a non-null device on an initialized panel; a null model leaves
				// the data model untouched while the dialog's device is still updated.
				DataCollectionModel model = panel.getDataModel();
				if (model != null)
					model.setValue("deviceReplacement.info.CurrentAdapter",
							panel.dialog.m_Device);
			}
		}

		Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
	}
}
