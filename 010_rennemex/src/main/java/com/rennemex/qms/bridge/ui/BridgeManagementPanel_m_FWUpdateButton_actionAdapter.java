/*
 * Forwards each action event it receives, unchanged, to m_FWUpdateButton_actionPerformed on the
 * BridgeManagementPanel passed to its constructor.
 */
package com.rennemex.qms.bridge.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BridgeManagementPanel_m_FWUpdateButton_actionAdapter implements ActionListener
{
	BridgeManagementPanel adaptee;

	BridgeManagementPanel_m_FWUpdateButton_actionAdapter( BridgeManagementPanel adaptee )
	{
		this.adaptee = adaptee;
	}


	public void actionPerformed( ActionEvent e )
	{
		adaptee.m_FWUpdateButton_actionPerformed( e );
	}
}
