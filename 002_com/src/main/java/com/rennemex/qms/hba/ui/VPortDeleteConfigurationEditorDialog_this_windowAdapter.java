/*
 * Forwards window-closing events to the dialog's handler, which disposes it just as Cancel does.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class VPortDeleteConfigurationEditorDialog_this_windowAdapter extends WindowAdapter {
	VPortDeleteConfigurationEditorDialog adaptee;

	VPortDeleteConfigurationEditorDialog_this_windowAdapter( VPortDeleteConfigurationEditorDialog adaptee )
	{
		this.adaptee = adaptee;
	}

	public void windowClosing( WindowEvent e )
	{
		adaptee.this_windowClosing( e );
	}
}
