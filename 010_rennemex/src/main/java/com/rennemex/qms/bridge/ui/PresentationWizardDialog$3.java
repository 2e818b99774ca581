/*
 * Reacts to a settled row selection in the LUN table by storing the LUN from column 3 on the
 * owning dialog and enabling the forward button. When that LUN is non-null and the panel's init
 * flag is set, it writes the dialog's target, not the LUN, under the current-adapter key of the
 * wizard data model, so that entry matches what the device step records.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.util.Trace;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

	class PresentationWizardDialog$3 implements ListSelectionListener
	{
		private final PresentationWizardDialog.ConfigWizardLUNSelectionPanel panel;

		PresentationWizardDialog$3(PresentationWizardDialog.ConfigWizardLUNSelectionPanel panel)
		{
			this.panel = panel;
		}

		public void valueChanged(ListSelectionEvent e) 
		{
			// Ignore extra messages.
			if (e.getValueIsAdjusting()) return;

			final String strTrace = "ConfigWizardLUNSelectionPanel.ListSelectionListener.valueChanged";
			Trace.traceAt(Trace.LEVEL_LOW, "IN "+strTrace+".");
			
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			// An empty selection, for example after the table is cleared, leaves the dialog's LUN
			// and the forward button as they were.
			if (!lsm.isSelectionEmpty()) {
				int selectedRow = panel.m_LUNSelectionTable.getSelectedRow();

				panel.dialog.m_LUN = (BridgeLUN)panel.m_LUNSelectionTable.getValueAt(selectedRow,3);

				panel.enableMoveForward(true);

				if (panel.dialog.m_LUN != null && panel.m_bInit)
				{
					DataCollectionModel dcm = panel.getDataModel();
		            if((dcm != null))
						dcm.setValue("deviceReplacement.info.CurrentAdapter", panel.dialog.m_Target );
				}
			}
			Trace.traceAt(Trace.LEVEL_LOW, "OUT "+strTrace+".");
			
		}

	}
