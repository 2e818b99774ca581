/*
 * Passes action events from a button on to the password dialog's OK handler.
 */
package com.rennemex.qms.iscsi.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordDialog_okjButton_actionAdapter implements ActionListener {
   iPasswordDialog adaptee;

   PasswordDialog_okjButton_actionAdapter(iPasswordDialog adaptee) {
      this.adaptee = adaptee;
   }

   /**
    * Each event is handed on unchanged, and the dialog does all the work.
    */
   public void actionPerformed(ActionEvent e) {
      adaptee.okjButton_actionPerformed(e);
   }
}
