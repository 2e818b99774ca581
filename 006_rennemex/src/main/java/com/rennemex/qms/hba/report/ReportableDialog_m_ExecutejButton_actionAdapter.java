/*
 * Forwards each action event from the Generate button to the dialog's handler, which runs the
 * selected report item with the dialog's host and adapter.
 */
package com.rennemex.qms.hba.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportableDialog_m_ExecutejButton_actionAdapter implements java.awt.event.ActionListener {
    ReportableDialog adaptee;

    ReportableDialog_m_ExecutejButton_actionAdapter(ReportableDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.m_ExecutejButton_actionPerformed(e);
    }
}
