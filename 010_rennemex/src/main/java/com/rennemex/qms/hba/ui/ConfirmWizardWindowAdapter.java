/*
 * Forwards window activation and closing events to the dialog's handlers, so activation refocuses
 * Yes and closing counts as No.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConfirmWizardWindowAdapter extends WindowAdapter {
    ConfirmWizardDialog adaptee;

    ConfirmWizardWindowAdapter(ConfirmWizardDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void windowActivated(WindowEvent e) {
        adaptee.this_activatedClosing(e);
    }

    public void windowClosing(WindowEvent e) {
        adaptee.this_windowClosing(e);
    }
}
