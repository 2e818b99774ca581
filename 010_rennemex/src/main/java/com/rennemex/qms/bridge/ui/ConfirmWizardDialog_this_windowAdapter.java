/*
 * Forwards the dialog's window activation and closing events to the matching ConfirmWizardDialog
 * methods, this_activatedClosing and this_windowClosing.
 */
package com.rennemex.qms.bridge.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConfirmWizardDialog_this_windowAdapter extends java.awt.event.WindowAdapter {
  ConfirmWizardDialog adaptee;

  ConfirmWizardDialog_this_windowAdapter(ConfirmWizardDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void windowActivated(WindowEvent e) {
    adaptee.this_activatedClosing(e);
  }
   public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
