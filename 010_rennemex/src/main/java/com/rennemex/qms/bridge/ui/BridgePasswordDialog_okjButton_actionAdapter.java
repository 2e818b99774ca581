/*
 * Forwards each action event from the OK button, unchanged, to okjButton_actionPerformed on the
 * BridgePasswordDialog given to its constructor.
 */
package com.rennemex.qms.bridge.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BridgePasswordDialog_okjButton_actionAdapter implements ActionListener
{
	BridgePasswordDialog adaptee;

	BridgePasswordDialog_okjButton_actionAdapter( BridgePasswordDialog adaptee )
	{
		this.adaptee = adaptee;
	}


	public void actionPerformed( ActionEvent e )
	{
		adaptee.okjButton_actionPerformed( e );
	}

}
