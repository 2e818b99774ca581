/*
 * On every adjustment, copies the throttle scroll bar's value into the throttle text field as a
 * decimal string. It then flags ADV_THROTTLE in advanceChanged and calls the panel's
 * isMovingForwardable.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class SANNVRAMWizardDialog$33
    implements AdjustmentListener
{

    public void adjustmentValueChanged(AdjustmentEvent adjustmentevent)
    {
        panel.dialog.throttlejTextField.setText(Integer.toString(panel.throttlejScrollBar.getValue()));
        panel.dialog.advanceChanged[panel.dialog.ADV_THROTTLE] = true;
        panel.isMovingForwardable();
    }
    private final com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel panel;
    
    SANNVRAMWizardDialog$33(com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel nvrampanel)
    {
        super();
        panel = nvrampanel;
    }
}
