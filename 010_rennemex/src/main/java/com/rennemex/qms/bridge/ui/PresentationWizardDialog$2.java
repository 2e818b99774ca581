/*
 * Reacts to a settled row selection in the port table by logging the row and enabling the forward
 * button. It does not store the chosen row on the dialog. With the panel's init flag set and a
 * data model present, the dialog's current target is written under the current-adapter key of the
 * wizard data model, the same entry the device step writes.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.util.Trace;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

	class PresentationWizardDialog$2 implements ListSelectionListener
	{
		private final PresentationWizardDialog.ConfigWizardPortSelectionPanel panel;

		PresentationWizardDialog$2(PresentationWizardDialog.ConfigWizardPortSelectionPanel panel)
		{
			this.panel = panel;
		}

		public void valueChanged(ListSelectionEvent e) 
		{
			// Ignore extra messages.
			if (e.getValueIsAdjusting()) return;

			final String strTrace = "ConfigWizardPortSelectionPanel.ListSelectionListener.valueChanged";
			Trace.traceAt(Trace.LEVEL_LOW, "IN "+strTrace+".");
			
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			// An empty selection leaves the forward button and the data model untouched.
			if (!lsm.isSelectionEmpty()) {
				int selectedRow = panel.m_PortListTable.getSelectedRow();
				Trace.warn(strTrace+": selectedRow:  *"+selectedRow+"*");

				if(panel.dialog.m_Target.isFibreTarget())
				{
				}

				panel.enableMoveForward(true);

				if (panel.m_bInit)
				{
					DataCollectionModel dcm = panel.getDataModel();
		            if((dcm != null))
						dcm.setValue("deviceReplacement.info.CurrentAdapter", panel.dialog.m_Target );
				}
				
				
			}
			Trace.traceAt(Trace.LEVEL_LOW, "OUT "+strTrace+".");
			
		}

	}
