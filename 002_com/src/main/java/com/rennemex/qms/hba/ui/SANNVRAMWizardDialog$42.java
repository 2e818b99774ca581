/*
 * When the confirmation panel is shown, rebuilds its confirmation text once b_Init is set. It then
 * clears canMoveBackward and fires a change event on the panel's data model.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.ui.wizard.PropertyDataModel;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class SANNVRAMWizardDialog$42 extends ComponentAdapter
{

    public void componentShown(ComponentEvent e)
    {
        if(panel.b_Init)
            panel.buildConfirmText();
        // canMoveBackward is cleared before fireChangeEvent, so the event goes out with the flag
        // already false; getDataModel must return a PropertyDataModel or the cast throws.
        panel.canMoveBackward = false;
        ((PropertyDataModel)panel.getDataModel()).fireChangeEvent();
    }
    private final com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.WizardConfirmationPanel panel;
    
    SANNVRAMWizardDialog$42(com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.WizardConfirmationPanel wizardconfirmationpanel)
    {
        super();
        panel = wizardconfirmationpanel;
    }
}
