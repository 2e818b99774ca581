/*
 * Reacts to a settled, non-empty selection in the persistent-binding panel's target table. It
 * enables the forward step and puts the dialog's current adapter into the wizard data model. The
 * selected index is only traced; the adapter must already have been chosen on the dialog, because
 * it is read here without a null check.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.util.Trace;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ConfigWizardDialog$2 implements ListSelectionListener
{
  final ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel;
  
  
  public void valueChanged(ListSelectionEvent e)
  {
    if (e.getValueIsAdjusting()) {
      // Ignore extra messages while the selection is still adjusting.
      return;
    }
    
    String strTrace = "ConfigWizardTargetPersistentBindingPanel.ListSelectionListener.valueChanged";
    
    Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
    
    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    
    if (!(lsm.isSelectionEmpty())) {
      // Only the lowest selected index is taken, and it is used for tracing alone.
      int selectedRow = lsm.getMinSelectionIndex();
      
      Trace.warn(strTrace + ": selectedRow:  *" + selectedRow + "*");
      Trace.warn(strTrace + ": The selectedAdapter is:  *" + this.panel.dialog.m_Adapter.getAdapterNameString() + "*");
      
      // Enable to move forward.
      this.panel.enableMoveForward(true);
      
      // Unlike the adapter-selection listener, this does not check the data model for null and
      // does not wait for an init flag.
      this.panel.getDataModel().setValue("deviceReplacement.info.CurrentAdapter", this.panel.dialog.m_Adapter);
    }
    
    Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
  }
  
  ConfigWizardDialog$2(ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel)
  {
    this.panel = panel;
  }
}
