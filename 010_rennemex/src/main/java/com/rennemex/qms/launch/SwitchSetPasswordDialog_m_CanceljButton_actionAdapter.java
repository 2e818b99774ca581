/*
 * Forwards each Cancel button action event to the dialog's package-private
 * m_CanceljButton_actionPerformed handler on the stored adaptee.
 */
package com.rennemex.qms.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwitchSetPasswordDialog_m_CanceljButton_actionAdapter implements ActionListener
{

    SwitchSetPasswordDialog adaptee;

    SwitchSetPasswordDialog_m_CanceljButton_actionAdapter(SwitchSetPasswordDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.m_CanceljButton_actionPerformed(e);
    }
}
