/*
 * Forwards each Refresh button action event unchanged to MenloPanicLog's
 * m_RefreshjButton_actionPerformed method.
 */
package com.rennemex.qms.hba.ui.menlo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenloPanicLog_m_RefreshjButton_actionAdapter implements ActionListener {
	MenloPanicLog adaptee;

	MenloPanicLog_m_RefreshjButton_actionAdapter( MenloPanicLog adaptee ) {
		this.adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e ) {
		adaptee.m_RefreshjButton_actionPerformed( e );
	}

}
