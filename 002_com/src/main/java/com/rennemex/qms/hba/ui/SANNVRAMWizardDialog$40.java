/*
 * Item listener that sets ADV_LUNS in the dialog's advanceChanged flags on any item state change,
 * then calls the NVRAM setting panel's isMovingForwardable.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SANNVRAMWizardDialog$40
    implements ItemListener
{

    public void itemStateChanged(ItemEvent e)
    {
        panel.dialog.advanceChanged[panel.dialog.ADV_LUNS] = true;
        panel.isMovingForwardable();
    }
    private final com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel panel;
    
    SANNVRAMWizardDialog$40(com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel nvrampanel)
    {
        super();
        panel = nvrampanel;
    }
}
