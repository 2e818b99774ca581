/*
 * Item listener for the NVRAM setting panel. Each item state change, whether selecting or
 * deselecting, sets the ADV_ENABLE_LR entry in the dialog's shared advanceChanged flags and then
 * calls the panel's isMovingForwardable.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SANNVRAMWizardDialog$29
    implements ItemListener
{

    public void itemStateChanged(ItemEvent e)
    {
        panel.dialog.advanceChanged[panel.dialog.ADV_ENABLE_LR] = true;
        panel.isMovingForwardable();
    }
    private final com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel panel;
    
    SANNVRAMWizardDialog$29(com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel nvrampanel)
    {
        super();
        panel = nvrampanel;
    }
}
