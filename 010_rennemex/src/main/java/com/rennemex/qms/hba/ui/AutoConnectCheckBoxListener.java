/*
 * Forwards each action event from the auto-connect check box to BroadcastIntervalDialog, which
 * keeps the handling logic itself.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoConnectCheckBoxListener implements ActionListener {

  private final BroadcastIntervalDialog dialog;

  AutoConnectCheckBoxListener(BroadcastIntervalDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.m_AutoConnectCheckBox_actionPerformed(e);
  }

}
