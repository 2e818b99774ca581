/*
 * Forwards clicks on the diagnostics panel's Write button to its package-private
 * m_WritejButton_actionPerformed handler, passing the event unchanged.
 */
package com.rennemex.qms.hba.ui.menlo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenloDiagsTabPanel_m_WritejButton_actionAdapter implements ActionListener {
	MenloDiagsTabPanel adaptee;

	MenloDiagsTabPanel_m_WritejButton_actionAdapter(MenloDiagsTabPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.m_WritejButton_actionPerformed(e);
	}
}
