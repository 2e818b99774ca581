/*
 * Forwards the window-closing event to AliasDialog.this_windowClosing, which disposes the dialog
 * without saving.
 */
package com.rennemex.qms.launch;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AliasDialog_this_windowAdapter extends WindowAdapter
{
    AliasDialog_this_windowAdapter(AliasDialog adaptee)
	{
		this.adaptee = adaptee;
	}

AliasDialog adaptee;

public void windowClosing(WindowEvent e)
	{
		adaptee.this_windowClosing(e);
	}
}
