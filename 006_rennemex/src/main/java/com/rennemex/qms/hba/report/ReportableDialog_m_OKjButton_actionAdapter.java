/*
 * Forwards each action event from the OK button to the dialog's OK handler, which only hides the
 * dialog.
 */
package com.rennemex.qms.hba.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportableDialog_m_OKjButton_actionAdapter implements java.awt.event.ActionListener {
    ReportableDialog adaptee;

    ReportableDialog_m_OKjButton_actionAdapter(ReportableDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.m_OKjButton_actionPerformed(e);
    }
}
