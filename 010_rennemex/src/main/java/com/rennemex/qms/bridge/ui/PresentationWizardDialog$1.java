/*
 * Reacts to a settled row selection in the device table by storing the chosen target on the owning
 * dialog, enabling the forward button and picking which list of the bridge's real ports the later
 * step offers. A fibre target gets the iSCSI port list and any other target gets the FC list, and
 * the first entry becomes the dialog's default port. With the panel's init flag set and a data
 * model present, the target is also written under the current-adapter key.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgePort;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.util.Trace;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

	class PresentationWizardDialog$1 implements ListSelectionListener
	{
		private final PresentationWizardDialog.ConfigWizardDeviceSelectionPanel panel;

		PresentationWizardDialog$1(PresentationWizardDialog.ConfigWizardDeviceSelectionPanel panel)
		{
			this.panel = panel;
		}

		public void valueChanged(ListSelectionEvent e) 
		{
			// Ignore extra messages.
			if (e.getValueIsAdjusting()) return;

			final String strTrace = "ConfigWizardDeviceSelectionPanel.ListSelectionListener.valueChanged";
			Trace.traceAt(Trace.LEVEL_LOW, "IN "+strTrace+".");
			
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			if (!lsm.isSelectionEmpty()) {
				int selectedRow = panel.m_DeviceListTable.getSelectedRow();
				Trace.warn(strTrace+": selectedRow:  *"+selectedRow+"*");

				// The cast relies on column 4 holding the BridgeTarget object for the row itself,
				// not a display value.
				panel.dialog.m_Target = (BridgeTarget)panel.m_DeviceListTable.getValueAt(selectedRow,4);
				
				panel.enableMoveForward(true);

	            // set the available list of real ports
                if (panel.dialog.m_Target.isFibreTarget())
                    panel.dialog.m_PresentedPortVector = panel.dialog.m_Bridge.getRealiSCSIPortList();
                else
                    panel.dialog.m_PresentedPortVector = panel.dialog.m_Bridge.getRealFCPortList();

				// The port list is rebuilt on every selection change, so any earlier port choice
				// is replaced by this first entry.
				panel.dialog.m_Port = (BridgePort)panel.dialog.m_PresentedPortVector.get(0);

				if ((panel.dialog.m_Target != null) && panel.m_bInit)
				{
					DataCollectionModel dcm = panel.getDataModel();
		            if((dcm != null))
						dcm.setValue("deviceReplacement.info.CurrentAdapter", panel.dialog.m_Target );
				}
			}
			Trace.traceAt(Trace.LEVEL_LOW, "OUT "+strTrace+".");
			
		}//valueChanged

    }
