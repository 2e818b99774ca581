/*
 * Mirrors the link down scroll bar into its text field on every adjustment, sets ADV_LINKDOWN in
 * the shared advanceChanged flags and calls the panel's isMovingForwardable.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class SANNVRAMWizardDialog$39
    implements AdjustmentListener
{

    public void adjustmentValueChanged(AdjustmentEvent adjustmentevent)
    {
        panel.dialog.linkDownjTextField.setText(Integer.toString(panel.linkDownjScrollBar.getValue()));
        panel.dialog.advanceChanged[panel.dialog.ADV_LINKDOWN] = true;
        panel.isMovingForwardable();
    }
    private final com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel panel;
    
    SANNVRAMWizardDialog$39(com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel nvrampanel)
    {
        super();
        panel = nvrampanel;
    }
}
