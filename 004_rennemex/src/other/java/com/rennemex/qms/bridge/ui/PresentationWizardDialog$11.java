/*
 * Reacts to a row selection in the LUN-assign panel's table by finding the matching initiator on
 * the replaced adapter's bridge and storing it on that adapter. For a fibre target it counts only
 * iSCSI initiators, otherwise only fibre initiators, and compares that count with the model row
 * that iscsi_initSorter maps the view row to. It then enables forward movement and, when an
 * initiator is set and a system is being replaced, records the adapter's target in the wizard data
 * model.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeInitiator;
import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.util.Trace;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PresentationWizardDialog$11
        implements ListSelectionListener {
    
    /**
     * Panel whose table, sorter, replaced adapter and data model this listener reads and updates;
     * fixed at construction.
     */
    private final PresentationWizardDialog.ConfigWizardLUNAssignPanel panel;
    
    PresentationWizardDialog$11( PresentationWizardDialog.ConfigWizardLUNAssignPanel panel ) {
  
        super();
        this.panel = panel;
    }
    
    public void valueChanged( ListSelectionEvent e ) {
        //Ignore extra messages.
        if (e.getValueIsAdjusting()) {
            return;
        }
        String strTrace = "ConfigWizardLUNAssignPanel.ListSelectionListener.valueChanged";
        Trace.traceAt( 900, "IN "+strTrace+"." );
        
        ListSelectionModel lsm =
                (ListSelectionModel)e.getSource();
        if ( !lsm.isSelectionEmpty() ) {
            // Find out which indexes are selected.
            //This code to control single-selection.
            int selectedRow = panel.m_LunTable.getSelectedRow();
            Trace.warn( strTrace+": selectedRow:  *"+selectedRow+"*" );
            if( panel.m_replacedAdapter.m_Target.isFibreTarget() ) {
                BridgeInitiator [] initList = panel.m_replacedAdapter.m_Bridge.getInitiatorList();
                BridgeInitiator init = null;
                int j = 0;
                for (int i=0; i < initList.length; i++) {
                    init = initList[i];
                    if ( true == init.isISCSIInitiator() ){
                        // j is the position within the filtered initiator list only; e.g. with
                        // [fibre, iSCSI, iSCSI] and a mapped row of 1, the third entry is chosen.
                        if( j == panel.iscsi_initSorter.mapRow( selectedRow ) ) { 
                            panel.m_replacedAdapter.m_initiator = initList[i];
                            break;
                        }
                        j++;
                    }
                }
            } else {
                BridgeInitiator [] initList = panel.m_replacedAdapter.m_Bridge.getInitiatorList();
                BridgeInitiator init = null;
                int j = 0;
                for (int i=0; i < initList.length; i++) {
                    init = initList[i];
                    if ( true == init.isFibreInitiator() ){
                        if( j == panel.iscsi_initSorter.mapRow( selectedRow ) ) {
                            panel.m_replacedAdapter.m_initiator = initList[i];
                            break;
                        }
                        j++;
                    }
                }
                
            }
            // Forward is enabled for any non-empty selection, even when no initiator matched, in
            // which case m_initiator keeps whatever value it held before.
            panel.enableMoveForward( true );
            if ( panel.m_replacedAdapter.m_initiator != null ) {
                if( true == panel.m_systemBeingReplaced ) {
                    DataCollectionModel model = panel.getDataModel();
                    if ( model != null ) {
                        model.setValue( "deviceReplacement.info.CurrentAdapter", panel.m_replacedAdapter.m_Target );
                    }
                }
            }
        }
        Trace.traceAt( 900, "OUT "+strTrace+"." );

    }    
    
}
