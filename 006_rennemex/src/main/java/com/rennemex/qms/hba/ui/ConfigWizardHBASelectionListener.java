package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.util.Trace;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is used to listen for a selection being made in the
 * ConfigWizardHBASelectionPanel.  Once a HBA is selected, this listener will
 * store ths data for that adapter in the ConfigWiardDialog, get access to
 * the data model, and write the adapter that has been selected to it.  If 
 * an adapter is selected, the panel will then enable the forward button.
 * 
 */
class ConfigWizardHBASelectionListener implements ListSelectionListener {
    
    /**
     * a reference to the panel from which this listener has been created
     */
    private final ConfigWizardDialog.ConfigWizardHBASelectionPanel panel;
	/**
	 * This constrcutor stores a reference to the ConfigWizardHBASelectionPanel
	 * 
	 * @param panel = a ConfigWizardHBASelectionPanel
	 */
    ConfigWizardHBASelectionListener(ConfigWizardDialog.ConfigWizardHBASelectionPanel panel) {
        this.panel = panel;
    }
	
    /**
     * This method does the work of storing the selected adapter within the
     * ConfigWiardDialog, and copying the point-to-point and data rate NVRAM
     * settings of the selected adapter.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events fire while the selection is still changing, such as during a drag.
        // Skipping them means the adapter is loaded once per final selection.
        if (e.getValueIsAdjusting()) {
            return;
        }
        String strTrace ="ConfigWizardHBASelectionPanel.ListSelectionListener.valueChanged";
        Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace+".");
        // When the selection is cleared, the dialog keeps its previous adapter and NVRAM, and the
        // forward button is not touched.
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (!lsm.isSelectionEmpty()) {
            // This row comes from the table, and it goes through m_sma.mapRow before it is used as
            // an index into m_AdapterVector.
            int selectedRow = panel.m_AdapterListTable.getSelectedRow();
            Trace.warn(strTrace+": selectedRow:  *"+selectedRow+"*");
			
			//select the adapter from the list
            panel.dialog.m_Adapter = (Adapter)panel.dialog.m_AdapterVector.elementAt(panel.m_sma.mapRow(selectedRow));
			
			//set flags in wizard
            panel.dialog.m_bFibreLite = panel.dialog.isFibreLiteAdapter(panel.dialog.m_Adapter);
            // Both flags are recomputed on every selection, so nothing from the previously
            // selected adapter carries over.
            panel.dialog.m_bFCoE = panel.dialog.isFCoEAdapter(panel.dialog.m_Adapter);
			
			//print messages to the command line
            System.out.println("Selected adapter is:  "+panel.dialog.m_Adapter.getAdapterNameString()+".");
            System.out.println("Is Fibrelite Adapter:  "+panel.dialog.m_bFibreLite+".");
            System.out.println("Is FCoE Adapter:  "+panel.dialog.m_bFCoE+".");
            
            // load device info into dialog
            panel.dialog.m_FibreNVRAM=new FibreNVRAM();
            // Both NVRAM objects are replaced on every selection. Only the current one gets values
            // copied in below; the previous one keeps the new object's defaults.
            panel.dialog.m_PreviousFibreNVRAM=new FibreNVRAM();
            
            FibreNVRAM nvram = null;
            // Only a FibreAdapter has getNVRAM. For any other adapter, or a null NVRAM,
            // m_FibreNVRAM keeps its defaults.
            if(panel.dialog.m_Adapter instanceof FibreAdapter){
            	nvram = ((FibreAdapter)panel.dialog.m_Adapter).getNVRAM();
            }
            
            if(nvram != null) {
                // Only the point-to-point and data rate settings are copied from the adapter's
                // NVRAM.
                panel.dialog.m_FibreNVRAM.ext.iP2P = nvram.ext.iP2P;
                panel.dialog.m_FibreNVRAM.ext.iDataRate = nvram.ext.iDataRate;
            }
			
			//If there is an adapter selected, enable the forward button
            panel.enableMoveForward(true);
			
			//Store the selected adapter with the data model
            if((panel.dialog.m_Adapter!=null)&&(panel.m_bInit)) {
                // The data model is written only after the panel's m_bInit is set, but the forward
                // button is enabled either way.
                DataCollectionModel dm = panel.getDataModel();
                if(dm != null){
                    dm.setValue("deviceReplacement.info.CurrentAdapter", panel.dialog.m_Adapter);
                }
            }
        }
        Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace+".");
    }
}
