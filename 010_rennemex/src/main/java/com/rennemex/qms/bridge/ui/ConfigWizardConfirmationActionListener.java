/*
 * Relays a button's action event to the wizard confirmation panel it was built with, so each press
 * calls that panel's savePressed.
 */
package com.rennemex.qms.bridge.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigWizardConfirmationActionListener implements ActionListener {
  private final ConfigWizardDialogs.ConfigWizardConfirmationPanel panel;

  ConfigWizardConfirmationActionListener(ConfigWizardDialogs.ConfigWizardConfirmationPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.savePressed();
  }
}
