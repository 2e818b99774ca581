package com.rennemex.qms.hba.ui.wizard;

/**
 * Called by WizardNavigator when Next moves from host selection to version retrieval.
 */
public interface WizardShowPasswordDialog {
   /**
    * Asks the implementer to show the password dialog before the new agent
    * version retrieval step.
    *
    */
   public void showPasswordDialog();
}
