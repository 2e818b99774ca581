/*
 * Forwards window-closing events to MenloConfirmDialog.this_windowClosing; WindowAdapter's empty
 * methods ignore all other window events.
 */
package com.rennemex.qms.hba.ui.menlo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FibreOptionRomConfirmDialog_this_windowAdapter
    extends WindowAdapter {
   MenloConfirmDialog adaptee;

   FibreOptionRomConfirmDialog_this_windowAdapter(MenloConfirmDialog adaptee) {
      this.adaptee = adaptee;
   }


   public void windowClosing(WindowEvent e) {
      adaptee.this_windowClosing(e);
   }


}
