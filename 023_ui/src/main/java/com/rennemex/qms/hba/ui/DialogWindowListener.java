/*
 * Treats window closing as cancel, calling the stored dialog's cancelPressed with its current
 * m_bFailoverConfigEnabled flag; other window events do nothing.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {
	final FibreConfigurationDialog dialog;
  public void windowClosing(WindowEvent e) {
    dialog.cancelPressed(dialog.m_bFailoverConfigEnabled);
  }
  
	DialogWindowListener(FibreConfigurationDialog dialog) {
		super();
		this.dialog = dialog;
	}
}
