/*
 * Passes each list selection event unchanged to jl_valueChanged on the dialog given at
 * construction, without filtering out adjusting events.
 */
package com.rennemex.qms.hba.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
	final FibreConfigurationDialog dialog;
  public void valueChanged(ListSelectionEvent evt) {
    dialog.jl_valueChanged(evt);
  }
  
	SelectionChangeListener(FibreConfigurationDialog dialog) {
		super();
		this.dialog = dialog;
	}
}
