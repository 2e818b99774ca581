/*
 * Lets a wizard page say whether forward or backward moves are allowed.
 */
package com.rennemex.qms.iscsi.ui.wizard;

public interface WizardValidator {
	boolean canMoveForward();
	boolean canMoveBackward();
}
