/*
 * Handles a finished selection in the LUN assignment panel's initiator table. It converts the
 * selected row through the sort adapter, fetches that initiator, and only when the initiator's
 * mapping has changed does it enable forward movement and fire a change event on the panel's data
 * model.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeInitiator;
import com.rennemex.qms.hba.ui.wizard.PropertyDataModel;
import com.rennemex.ui.tools.SortModelAdapter;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

	class PresentationWizardDialog$10 implements ListSelectionListener
	{
		private final PresentationWizardDialog.ConfigWizardLUNAssignPanel panel;

		PresentationWizardDialog$10(PresentationWizardDialog.ConfigWizardLUNAssignPanel panel)
		{
			this.panel = panel;
		}

		public void valueChanged(ListSelectionEvent e) 
		{
			// Ignore extra messages.
			if (e.getValueIsAdjusting()) return;

			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			if (!lsm.isSelectionEmpty()) {

				panel.selectedRow = panel.m_InitListTable.getSelectedRow();
				// getAdapterModel yields the wrapped PresentationWizardInitiatorListTableModel,
				// and mapRow converts the selected row before getCurrentInitiator, which throws if
				// the resulting index is out of range.
				BridgeInitiator initiator = ((PresentationWizardInitiatorListTableModel)((SortModelAdapter)panel.m_InitListTable.getModel()).getAdapterModel()).getCurrentInitiator(((SortModelAdapter)panel.m_InitListTable.getModel()).mapRow(panel.selectedRow)); 
				if( initiator.isMappedChanged() )
				{
					panel.enableMoveForward(true);
					((PropertyDataModel)panel.getDataModel()).fireChangeEvent();
				}					
				
			}
		
		}// valueChanged

	}
