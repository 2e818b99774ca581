/*
 * Reacts to row selection in the HBA selection panel's adapter table once the selection has
 * settled on a non-empty choice. It maps the selected view row through the panel's m_sma to an
 * index in the dialog's adapter vector and stores that adapter on the dialog. It then gives the
 * dialog a new FibreNVRAM that holds only the P2P and data rate copied from the adapter's own
 * NVRAM, when there is one. Finally it enables the forward step and, once the panel's m_bInit is
 * set, puts the adapter into the wizard data model.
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

class ConfigWizardDialog$1 implements ListSelectionListener
{
  /**
   * Owning selection panel; it supplies the table, the row mapper, the dialog and the data model
   * used here.
   */
  final ConfigWizardDialog.ConfigWizardHBASelectionPanel panel;
  
  
  public void valueChanged(ListSelectionEvent e)
  {
    if (e.getValueIsAdjusting()) {
      // Ignore extra messages while the selection is still adjusting.
      return;
    }
    
    String strTrace = "ConfigWizardHBASelectionPanel.ListSelectionListener.valueChanged";
    
    Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
    
    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    
    if (!(lsm.isSelectionEmpty())) {
      // Find out which indexes are selected.
      int selectedRow = this.panel.m_AdapterListTable.getSelectedRow();
      
      Trace.warn(strTrace + ": selectedRow:  *" + selectedRow + "*");
      
      // Store the selected adapter and copy its P2P and data rate settings.
      this.panel.dialog.m_Adapter = ((Adapter)this.panel.dialog.m_AdapterVector.elementAt(this.panel.m_sma.mapRow(selectedRow)));
      
      // A fresh object is made on every selection, so settings copied for an earlier adapter never
      // carry over to the next one.
      this.panel.dialog.m_FibreNVRAM = new FibreNVRAM();
      
      FibreNVRAM nvram = null;
      
      if ((this.panel.dialog.m_Adapter instanceof FibreAdapter)) {
        nvram = ((FibreAdapter)this.panel.dialog.m_Adapter).getNVRAM();
      }
      
      if (nvram != null)
      {
        this.panel.dialog.m_FibreNVRAM.ext.iP2P = nvram.ext.iP2P;
        this.panel.dialog.m_FibreNVRAM.ext.iDataRate = nvram.ext.iDataRate;
      }
      
      // Enable to move forward.
      this.panel.enableMoveForward(true);
      
      // Publishing waits for m_bInit, so selections made before the panel has finished setting up
      // change the dialog but not the data model.
      if ((this.panel.dialog.m_Adapter != null) && (this.panel.m_bInit))
      {
        DataCollectionModel model = this.panel.getDataModel();
        
        if (model != null) {
          model.setValue("deviceReplacement.info.CurrentAdapter", this.panel.dialog.m_Adapter);
        }
      }
    }
    
    Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
  }
  
  ConfigWizardDialog$1(ConfigWizardDialog.ConfigWizardHBASelectionPanel panel)
  {
    this.panel = panel;
  }
}
