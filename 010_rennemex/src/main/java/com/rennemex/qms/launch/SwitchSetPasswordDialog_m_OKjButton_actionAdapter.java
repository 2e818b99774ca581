/*
 * Forwards each OK button action event to the dialog's package-private m_OKjButton_actionPerformed
 * handler on the stored adaptee.
 */
package com.rennemex.qms.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwitchSetPasswordDialog_m_OKjButton_actionAdapter implements ActionListener
{

    SwitchSetPasswordDialog adaptee;

    SwitchSetPasswordDialog_m_OKjButton_actionAdapter(SwitchSetPasswordDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.m_OKjButton_actionPerformed(e);
    }
}
