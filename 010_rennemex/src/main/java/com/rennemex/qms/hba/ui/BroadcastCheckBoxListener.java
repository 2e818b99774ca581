/*
 * Forwards each action event from the broadcast check box to BroadcastIntervalDialog, which keeps
 * the handling logic itself.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BroadcastCheckBoxListener implements ActionListener {

  private final BroadcastIntervalDialog dialog;

  BroadcastCheckBoxListener(BroadcastIntervalDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.m_BroadcastCheckBox_actionPerformed(e);
  }

}
