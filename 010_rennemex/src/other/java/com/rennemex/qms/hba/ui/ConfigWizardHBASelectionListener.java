/*
 * When the adapter table's selection settles on a row, stores the matching Adapter and its Fibre
 * Lite flag in the dialog and gives the dialog fresh FibreNVRAM objects. For a FibreAdapter with
 * an NVRAM, the point-to-point and data-rate settings are copied into the new m_FibreNVRAM. It
 * then enables moving forward and, once the panel is initialized, publishes the adapter to the
 * data collection model.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.util.Trace;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ConfigWizardHBASelectionListener implements ListSelectionListener
{
    private final ConfigWizardDialog.ConfigWizardHBASelectionPanel panel;

    ConfigWizardHBASelectionListener(ConfigWizardDialog.ConfigWizardHBASelectionPanel panel){
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent e)
    {
      // Intermediate events fired while the selection is still changing are ignored, so the
      // adapter is read once per settled selection.
      if(e.getValueIsAdjusting()){
          return;
      }
      String strTrace = "ConfigWizardHBASelectionPanel.ListSelectionListener.valueChanged";
      Trace.traceAt(900, "IN "+strTrace+".");
      //solo una row
      ListSelectionModel lsm = (ListSelectionModel)e.getSource();
      // An empty selection changes nothing, so the dialog keeps the adapter chosen before.
      if(!lsm.isSelectionEmpty()){
          // seleccionar las caracteristicas del HBA
          int selectedRow = panel.m_AdapterListTable.getSelectedRow();
          Trace.warn(strTrace + ": selectedRow:  *" + selectedRow + "*");
          // The view row is passed through m_sma.mapRow to index m_AdapterVector, so that vector
          // must be in the same order as the table model's rows.
          panel.dialog.m_Adapter = (Adapter) panel.dialog.m_AdapterVector.elementAt(panel.m_sma.mapRow(selectedRow));
          panel.dialog.m_bFibreLite = panel.dialog.isFibreLiteAdapter(panel.dialog.m_Adapter);
          System.out.println("Selected adapter is:  " + panel.dialog.m_Adapter.getAdapterNameString() + ".");
          System.out.println("Is Fibrelite Adapter:  " + panel.dialog.m_bFibreLite + ".");
          
        //Create new instances of NVRAM structure
          panel.dialog.m_FibreNVRAM = new FibreNVRAM();
          // Both NVRAM objects are replaced on each selection so values from a previously chosen
          // adapter do not carry over; m_PreviousFibreNVRAM is left as newly constructed here.
          panel.dialog.m_PreviousFibreNVRAM = new FibreNVRAM();

        //Get current NVRAM structure
          FibreNVRAM  nvram = null;
          if(panel.dialog.m_Adapter instanceof FibreAdapter){
              nvram = ((FibreAdapter)panel.dialog.m_Adapter).getNVRAM();
          }
          // For a non-Fibre adapter, or a FibreAdapter whose getNVRAM returns null, the new
          // m_FibreNVRAM keeps its constructed values.
          if(nvram!=null){
              panel.dialog.m_FibreNVRAM.ext.iP2P = nvram.ext.iP2P;
              panel.dialog.m_FibreNVRAM.ext.iDataRate = nvram.ext.iDataRate;
          }
          // enable forward button
          panel.enableMoveForward(true);
          // tell the model what the current adapter is
          if(panel.dialog.m_Adapter!=null){
              // The model is updated only when m_bInit is set and getDataModel returns a model;
              // otherwise the adapter is stored only in the dialog.
              if(panel.m_bInit){
                   DataCollectionModel model = panel.getDataModel();
                   if(model!=null){
                       model.setValue("deviceReplacement.info.CurrentAdapter", panel.dialog.m_Adapter);
                   }
              }

          }
      }
      Trace.traceAt(900, "OUT "+strTrace+".");
    }
}
