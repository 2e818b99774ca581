/*
 * Selection listener for the LUN masking panel that ignores still-changing events and otherwise
 * only writes entry and exit trace lines.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.util.Trace;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class LUNMaskingWizardDialog$4 implements ListSelectionListener {
	private final LUNMaskingWizardDialog.ConfigWizardLUNMaskingPanel panel;

	LUNMaskingWizardDialog$4(LUNMaskingWizardDialog.ConfigWizardLUNMaskingPanel panel) {
		this.panel = panel;
	}

	public void valueChanged(ListSelectionEvent e) {
		// If cell selection is adjusting, then do nothing.
		if (e.getValueIsAdjusting())
			return;

		String strTrace = "ConfigWizardLUNMaskingPanel.ListSelectionListener.valueChanged";
		Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

		// The selection state is read, but a non-empty selection takes no action.
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if (!lsm.isSelectionEmpty()) {
			// Nothing to do on selection.
		}

		Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
	}
}
