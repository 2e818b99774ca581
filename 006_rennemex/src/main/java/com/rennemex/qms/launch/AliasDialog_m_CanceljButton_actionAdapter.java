/*
 * Forwards Cancel button clicks to AliasDialog.m_CanceljButton_actionPerformed, which disposes the
 * dialog without saving.
 */
package com.rennemex.qms.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AliasDialog_m_CanceljButton_actionAdapter implements ActionListener
{
    AliasDialog_m_CanceljButton_actionAdapter(AliasDialog adaptee)
	{
		this.adaptee = adaptee;
    }

AliasDialog adaptee;

public void actionPerformed(ActionEvent e)
        {
			adaptee.m_CanceljButton_actionPerformed(e);
        }
}
