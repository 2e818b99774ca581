/*
 * Mirrors the login retry scroll bar into its text field on every adjustment, sets ADV_LOGINRETRY
 * in the shared advanceChanged flags and calls the panel's isMovingForwardable.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class SANNVRAMWizardDialog$35
    implements AdjustmentListener
{

    public void adjustmentValueChanged(AdjustmentEvent adjustmentevent)
    {
        panel.dialog.loginjTextField.setText(Integer.toString(panel.loginjScrollBar.getValue()));
        panel.dialog.advanceChanged[panel.dialog.ADV_LOGINRETRY] = true;
        panel.isMovingForwardable();
    }
    private final com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel panel;
    
    SANNVRAMWizardDialog$35(com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel nvrampanel)
    {
        super();
        panel = nvrampanel;
    }
}
