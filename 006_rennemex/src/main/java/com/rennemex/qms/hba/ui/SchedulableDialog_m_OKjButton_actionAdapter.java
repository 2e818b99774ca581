/*
 * Passes each action event, unchanged, to the dialog's m_OKjButton_actionPerformed handler and
 * keeps no state beyond the dialog given at construction.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * SchedulableDialog_m_OKjButton_actionAdapter
 *   Forwards OK button actions to the dialog
 * 
 */
class SchedulableDialog_m_OKjButton_actionAdapter implements
        java.awt.event.ActionListener {
    SchedulableDialog adaptee;

    SchedulableDialog_m_OKjButton_actionAdapter(SchedulableDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        // The adaptee must be non-null here, since the event is handed straight on with no check.
        adaptee.m_OKjButton_actionPerformed(e);
    }
}
