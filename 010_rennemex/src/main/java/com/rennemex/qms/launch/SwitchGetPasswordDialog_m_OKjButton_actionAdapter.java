/*
 * Forwards action events from the dialog's OK button to the dialog's handler, holding only a
 * reference to that dialog.
 */
package com.rennemex.qms.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwitchGetPasswordDialog_m_OKjButton_actionAdapter implements ActionListener {
    SwitchGetPasswordDialog adaptee;

    SwitchGetPasswordDialog_m_OKjButton_actionAdapter(SwitchGetPasswordDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.m_OKjButton_actionPerformed(e);
    }
}
