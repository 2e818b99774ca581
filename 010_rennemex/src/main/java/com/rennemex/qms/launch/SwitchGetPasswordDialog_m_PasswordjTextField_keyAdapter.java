/*
 * Forwards key-release events from the password field to the dialog's handler, which treats Enter
 * as confirming the entered password.
 */
package com.rennemex.qms.launch;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SwitchGetPasswordDialog_m_PasswordjTextField_keyAdapter extends KeyAdapter {
    SwitchGetPasswordDialog adaptee;

    SwitchGetPasswordDialog_m_PasswordjTextField_keyAdapter(SwitchGetPasswordDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e) {
        adaptee.m_PasswordjTextField_keyReleased(e);
    }
}
