package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event, whatever its source, to savePressed. Each component this is
 * registered on triggers a save.
 */
class ConfigWizardConfirmationListener implements ActionListener {
   private final ConfigWizardDialog.ConfigWizardConfirmationPanel panel;

   ConfigWizardConfirmationListener(
	   ConfigWizardDialog.ConfigWizardConfirmationPanel panel
   ) {
      super();

      this.panel = panel;
   }

   /***
    * method:	actionPerformed(ActionEvent e)
    * 
    * abstract:	Handle the confirmation button event by passing it on to the
    *			confirmation panel's save handler.
    *
    * entry: 	ActionEvent
    */
   public void actionPerformed(ActionEvent e) {
      panel.savePressed();
   }
}
