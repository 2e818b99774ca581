/*
 * Forwards each action event to the owning dialog's cancelPressed, passing whatever value the
 * dialog's m_bFailoverConfigEnabled holds at that moment.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelPressedListener implements ActionListener {
	final FibreConfigurationDialog dialog;
  public void actionPerformed(ActionEvent evt) {
    dialog.cancelPressed(dialog.m_bFailoverConfigEnabled);
  }
  
	CancelPressedListener(FibreConfigurationDialog dialog) {
		super();
		this.dialog = dialog;
	}
}
