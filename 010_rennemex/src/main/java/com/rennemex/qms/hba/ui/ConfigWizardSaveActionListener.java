/*
 * Forwards each action event to the confirmation panel's savePressed method; the event object
 * itself is not passed on.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigWizardSaveActionListener implements ActionListener
{
    private final ConfigWizardDialog.ConfigWizardConfirmationPanel panel;
    ConfigWizardSaveActionListener(ConfigWizardDialog.ConfigWizardConfirmationPanel panel){
        this.panel = panel;
    }
    public void actionPerformed(ActionEvent e)
    {
        panel.savePressed();
    }
}
