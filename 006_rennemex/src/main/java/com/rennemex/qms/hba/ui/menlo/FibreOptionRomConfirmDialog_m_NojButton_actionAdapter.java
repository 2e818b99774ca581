/*
 * Forwards the No button's action events to MenloConfirmDialog.m_NojButton_actionPerformed, which
 * records No and hides the dialog.
 */
package com.rennemex.qms.hba.ui.menlo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FibreOptionRomConfirmDialog_m_NojButton_actionAdapter
implements ActionListener {
   MenloConfirmDialog adaptee;

   FibreOptionRomConfirmDialog_m_NojButton_actionAdapter(MenloConfirmDialog adaptee) {
      this.adaptee = adaptee;
   }


   public void actionPerformed(ActionEvent e) {
      adaptee.m_NojButton_actionPerformed(e);
   }

}
