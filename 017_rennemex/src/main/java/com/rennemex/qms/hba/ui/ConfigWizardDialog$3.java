/*
 * Forwards each action event it receives to the confirmation panel's savePressed, ignoring the
 * event itself.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigWizardDialog$3 implements ActionListener
{
  final ConfigWizardDialog.ConfigWizardConfirmationPanel panel;
  
  
  public void actionPerformed(ActionEvent e)
  {
    this.panel.savePressed();
  }
  
  ConfigWizardDialog$3(ConfigWizardDialog.ConfigWizardConfirmationPanel panel)
  {
    this.panel = panel;
  }
}
