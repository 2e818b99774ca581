/*
 * On each key release, parses the link down text, clamps it to 0..240, mirrors it to the link down
 * scroll bar and flags ADV_LINKDOWN as changed.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SANNVRAMWizardDialog$38 extends KeyAdapter
{

    public void keyReleased(KeyEvent kevt)
    {
        try
        {
            int ival = Integer.parseInt(panel.dialog.linkDownjTextField.getText());
            // The upper bound here is 240, not 255, so typing 250 rewrites the field to 240.
            if(ival > 240)
            {
                ival = 240;
                panel.dialog.linkDownjTextField.setText(Integer.toString(ival));
            } else
            if(ival < 0)
            {
                ival = 0;
                panel.dialog.linkDownjTextField.setText(Integer.toString(ival));
            }
            panel.linkDownjScrollBar.setValue(ival);
            panel.dialog.advanceChanged[panel.dialog.ADV_LINKDOWN] = true;
        }
        catch(Exception e)
        {
            // Empty or non-numeric text resets both controls to 0 without setting the changed
            // flag.
            panel.dialog.linkDownjTextField.setText("0");
            panel.linkDownjScrollBar.setValue(0);
        }
        panel.isMovingForwardable();
    }
    private final com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel panel;
    
    SANNVRAMWizardDialog$38(com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel nvrampanel)
    {
        super();
        panel = nvrampanel;
    }
}
