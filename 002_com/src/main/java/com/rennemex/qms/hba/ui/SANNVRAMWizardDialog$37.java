/*
 * Mirrors the port down retry scroll bar into its text field on every adjustment, sets
 * ADV_PORTDOWNRETRY in the shared advanceChanged flags and calls the panel's isMovingForwardable.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class SANNVRAMWizardDialog$37
    implements AdjustmentListener
{

    public void adjustmentValueChanged(AdjustmentEvent adjustmentevent)
    {
        panel.dialog.portjTextField.setText(Integer.toString(panel.portjScrollBar.getValue()));
        panel.dialog.advanceChanged[panel.dialog.ADV_PORTDOWNRETRY] = true;
        panel.isMovingForwardable();
    }
    private final com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel panel;
    
    SANNVRAMWizardDialog$37(com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel nvrampanel)
    {
        super();
        panel = nvrampanel;
    }
}
