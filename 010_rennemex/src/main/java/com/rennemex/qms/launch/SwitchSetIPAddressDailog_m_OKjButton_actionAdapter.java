/*
 * Forwards OK button clicks to the dialog's m_OKjButton_actionPerformed, holding the dialog it was
 * built with so the dialog itself needn't implement ActionListener.
 */
package com.rennemex.qms.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwitchSetIPAddressDailog_m_OKjButton_actionAdapter implements ActionListener
{
    SwitchSetIPAddressDialog adaptee;

    SwitchSetIPAddressDailog_m_OKjButton_actionAdapter(SwitchSetIPAddressDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.m_OKjButton_actionPerformed(e);
    }
}
