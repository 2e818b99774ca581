/*
 * Lets a wizard panel decide which WizardNavigator buttons are enabled.
 */
package com.rennemex.qms.hba.ui.wizard;

public interface WizardValidator {
   public boolean canMoveForward();

   public boolean canMoveBackward();

   public boolean canHideCancel();
}
