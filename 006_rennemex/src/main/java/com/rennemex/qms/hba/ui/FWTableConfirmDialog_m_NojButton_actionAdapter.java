/*
 * Forwards the No button's action events to the dialog's handler, which unregisters the host
 * listener, records a negative answer and hides it.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FWTableConfirmDialog_m_NojButton_actionAdapter implements ActionListener
{
    FWTableConfirmDialog adaptee;

    FWTableConfirmDialog_m_NojButton_actionAdapter(FWTableConfirmDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.m_NojButton_actionPerformed(e);
    }
}
