/*
 * Forwards each action event from the Cancel button to the dialog's cancel handler, which hides
 * the dialog without running anything.
 */
package com.rennemex.qms.hba.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportableDialog_m_CanceljButton_actionAdapter implements java.awt.event.ActionListener {
    ReportableDialog adaptee;

    ReportableDialog_m_CanceljButton_actionAdapter(ReportableDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.m_CanceljButton_actionPerformed(e);
    }
}
