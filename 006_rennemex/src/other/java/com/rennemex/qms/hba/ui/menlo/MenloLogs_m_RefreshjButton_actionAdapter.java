/*
 * Passes each Refresh button action event on to MenloLogs's m_RefreshjButton_actionPerformed
 * without changing it.
 */
package com.rennemex.qms.hba.ui.menlo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenloLogs_m_RefreshjButton_actionAdapter implements ActionListener {
	MenloLogs adaptee;

	MenloLogs_m_RefreshjButton_actionAdapter(MenloLogs adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e ) {
		adaptee.m_RefreshjButton_actionPerformed( e );
	}

}
