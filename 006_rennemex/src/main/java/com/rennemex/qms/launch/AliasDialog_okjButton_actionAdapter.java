/*
 * Forwards OK button clicks to AliasDialog.okjButton_actionPerformed, which starts the alias
 * update through updateAlias.
 */
package com.rennemex.qms.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AliasDialog_okjButton_actionAdapter implements ActionListener
{
    AliasDialog_okjButton_actionAdapter(AliasDialog adaptee)
	{
		this.adaptee = adaptee;
	}

AliasDialog adaptee;

public void actionPerformed(ActionEvent e)
	{
		adaptee.okjButton_actionPerformed(e);
	}
}
