/*
 * Forwards mouse clicks and presses on the dialog's server field to the dialog's matching
 * handlers, which clear the placeholder server text when it is present.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EmailSettingsDialog_m_ServerjTextField_mouseAdapter extends MouseAdapter
{
    EmailSettingsDialog adaptee;

    EmailSettingsDialog_m_ServerjTextField_mouseAdapter(EmailSettingsDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    public void mouseClicked(MouseEvent e)
    {
        adaptee.m_ServerjTextField_mouseClicked(e);
    }
	public void mousePressed(MouseEvent e) {
		adaptee.m_ServerjTextField_mousePressed(e);
	}
}
