/*
 * Reacts to a settled row selection in the initiator table by finding the matching initiator on
 * the bridge and storing it on the owning dialog. The row index counts only initiators of one
 * kind, chosen by the target: iSCSI initiators for a fibre target, fibre initiators otherwise. The
 * selected row is first passed through the panel's mapRow and then counted against initiators of
 * that kind in the bridge's list order. Afterwards the forward button is enabled and, with an
 * initiator set and the init flag on, the target is recorded in the wizard data model.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeInitiator;
import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.util.Trace;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

	class PresentationWizardDialog$5 implements ListSelectionListener
	{
		private final PresentationWizardDialog.ConfigWizardInitSelectionPanel panel;

		PresentationWizardDialog$5(PresentationWizardDialog.ConfigWizardInitSelectionPanel panel)
		{
			this.panel = panel;
		}

		public void valueChanged(ListSelectionEvent e) 
		{
			// Ignore extra messages.
			if (e.getValueIsAdjusting()) return;

			final String strTrace = "ConfigWizardInitSelectionPanel.ListSelectionListener.valueChanged";
			Trace.traceAt(Trace.LEVEL_LOW, "IN "+strTrace+".");
			
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			if (!lsm.isSelectionEmpty()) {
				int selectedRow = panel.m_InitListTable.getSelectedRow();
				Trace.warn(strTrace+": selectedRow:  *"+selectedRow+"*");

				// map the sorted row onto the n-th initiator of the matching kind
                if(panel.dialog.m_Target.isFibreTarget())
                {
                    BridgeInitiator initList[] = panel.dialog.m_Bridge.getInitiatorList();
                    BridgeInitiator member = null;
                    int imap = 0;
                    for (int i = 0; i < initList.length; i++)
                    {
                        member = initList[i];

                        if(member.isISCSIInitiator())
                        {
                            // mapRow is evaluated again on every test; the search expects it to
                            // return the same index for the whole loop.
                            if(imap == panel.m_sma.mapRow(selectedRow))
                            {
                                panel.dialog.m_Initiator = initList[i];
                                break;
                            }
                            imap++;
                        }
                    }
                }
                else
                {
                    BridgeInitiator initList[] = panel.dialog.m_Bridge.getInitiatorList();
                    BridgeInitiator member = null;
                    int imap = 0;
                    for (int i = 0; i < initList.length; i++)
                    {
                        member = initList[i];

                        if(member.isFibreInitiator())
                        {
                            if(imap == panel.m_sma.mapRow(selectedRow))
                            {
                                panel.dialog.m_Initiator = initList[i];
                                break;
                            }
                            imap++;
                        }
                    }
                }

				panel.enableMoveForward(true);

				// If no initiator of the chosen kind reaches the mapped index, m_Initiator keeps
				// whatever value it had from an earlier selection.
				if (panel.dialog.m_Initiator != null && panel.m_bInit)
				{
					DataCollectionModel dcm = panel.getDataModel();
		            if((dcm != null))
						dcm.setValue("deviceReplacement.info.CurrentAdapter", panel.dialog.m_Target );
				}
			}
			Trace.traceAt(Trace.LEVEL_LOW, "OUT "+strTrace+".");
			
		}

	}
