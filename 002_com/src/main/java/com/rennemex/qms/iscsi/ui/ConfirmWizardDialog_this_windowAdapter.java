/*
 * Forwards the confirmation dialog's window events to its handlers: activation gives focus back to
 * the yes button, and closing hides the dialog.
 */
package com.rennemex.qms.iscsi.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConfirmWizardDialog_this_windowAdapter extends WindowAdapter {
   ConfirmWizardDialog adaptee;

   ConfirmWizardDialog_this_windowAdapter(ConfirmWizardDialog adaptee)
   {
      this.adaptee = adaptee;
   }

   public void windowActivated(WindowEvent e)
   {
      adaptee.this_activatedClosing(e);
   }
   public void windowClosing(WindowEvent e)   
   {   
      adaptee.this_windowClosing(e);
   }

}
