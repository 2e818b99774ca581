/*
 * Forwards the Yes button's action events to MenloConfirmDialog.m_YesjButton_actionPerformed,
 * which records Yes and hides the dialog.
 */
package com.rennemex.qms.hba.ui.menlo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FibreOptionRomConfirmDialog_m_YesjButton_actionAdapter
implements ActionListener {
   MenloConfirmDialog adaptee;

   FibreOptionRomConfirmDialog_m_YesjButton_actionAdapter(MenloConfirmDialog adaptee) {
      this.adaptee = adaptee;
   }


   public void actionPerformed(ActionEvent e) {
      adaptee.m_YesjButton_actionPerformed(e);
   }

}
