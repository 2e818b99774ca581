/*
 * Forwards the action event of the control it is registered on to the confirmation panel's
 * savePressed method, using the panel given at construction.
 */
package com.rennemex.qms.hba.ui;

class ConfirmationSaveListener implements java.awt.event.ActionListener
{
    private final SANDriverUpdateWizardDialog.ConfigWizardConfirmationPanel panel;

    ConfirmationSaveListener(SANDriverUpdateWizardDialog.ConfigWizardConfirmationPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        panel.savePressed();
    }
}
