package com.rennemex.qms.hba.ui;

import com.rennemex.util.Trace;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The selected row index is only traced. The value stored is always the dialog's current adapter,
 * whichever row was picked.
 */
class ConfigWizardTargetPersistentBindingListener
   implements ListSelectionListener {
   private final ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel;


   ConfigWizardTargetPersistentBindingListener(
	   ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel
   ) {
      super();

      this.panel = panel;
   }

   /****************************************************************************
    * Function:	valueChanged( ListSelectionEvent e )
    * 
    * Purpose:		Handles the selection of a row in the target persistent binding
    *				list that is used in the Configuration wizard dialog.
    * 
    * Entry:		ListSelectionEvent 
    */
   public void valueChanged(ListSelectionEvent e)
   {
      //Ignore extra messages.
      if (e.getValueIsAdjusting()) return;
      String strTrace = "ConfigWizardTargetPersistentBindingPanel.ListSelectionListener.valueChanged";
      Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
    
      ListSelectionModel lsm = (ListSelectionModel)e.getSource();
      if (! lsm.isSelectionEmpty())
      {      
         // Find out which rows are selected; the first selected row is used.
         int selectedRow = lsm.getMinSelectionIndex();
	     Trace.warn(strTrace + ": selectedRow:  *" + selectedRow + "*");
	     // panel.dialog.m_Adapter must already be set, or this trace throws.
	     Trace.warn(strTrace + ": The selectedAdapter is:  *" + panel.dialog.m_Adapter.getAdapterNameString() + "*");

		 // enable ui navigation
	     panel.enableMoveForward(true);

		 // getDataModel must return non-null here, since there is no check. This writes the same
		 // key as the adapter selection listener.
		 panel.getDataModel().setValue( "deviceReplacement.info.CurrentAdapter", panel.dialog.m_Adapter );
      }

      Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
   }

}
