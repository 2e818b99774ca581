/*
 * Overrides only windowClosing and passes that event to the dialog's this_windowClosing; other
 * window events use WindowAdapter's empty handlers.
 */
package com.rennemex.qms.bridge.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class BridgePasswordDialog_this_windowAdapter extends WindowAdapter
{
	BridgePasswordDialog adaptee;

	BridgePasswordDialog_this_windowAdapter( BridgePasswordDialog adaptee )
	{
		this.adaptee = adaptee;
	}


	public void windowClosing( WindowEvent e )
	{
		adaptee.this_windowClosing( e );
	}
}
