/*
 * Action listener for the wizard confirmation panel. It ignores the event itself and only forwards
 * each action to the panel's savePressed.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SANNVRAMWizardDialog$41
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        panel.savePressed();
    }
    private final com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.WizardConfirmationPanel panel;
    
    SANNVRAMWizardDialog$41(com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.WizardConfirmationPanel wizardconfirmationpanel)
    {
        super();
        panel = wizardconfirmationpanel;
    }
}
