/*
 * On any action event, calls cancelPressed on the dialog given at construction with that dialog's
 * current m_bFailoverConfigEnabled flag; the event is ignored.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCancelListener implements ActionListener {
	final FibreConfigurationDialog dialog;
  public void actionPerformed(ActionEvent evt) {
    dialog.cancelPressed(dialog.m_bFailoverConfigEnabled);
  }

	DialogCancelListener(FibreConfigurationDialog dialog) {
		super();
		this.dialog = dialog;
	}
}
