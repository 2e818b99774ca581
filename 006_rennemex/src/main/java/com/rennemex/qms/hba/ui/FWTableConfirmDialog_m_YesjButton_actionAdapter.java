/*
 * Forwards the Yes button's action events to the dialog's package-private handler, which
 * unregisters the host listener, records the confirmation and hides the dialog.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * m_YesjButton_actionAdapter - passes the event to the dialog class.
 */
class FWTableConfirmDialog_m_YesjButton_actionAdapter implements ActionListener
{
    FWTableConfirmDialog adaptee;

    FWTableConfirmDialog_m_YesjButton_actionAdapter(FWTableConfirmDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.m_YesjButton_actionPerformed(e);
    }
}
