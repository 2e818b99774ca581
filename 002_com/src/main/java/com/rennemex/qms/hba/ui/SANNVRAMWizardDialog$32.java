/*
 * On each key release, parses the throttle text, clamps it to 1..65535, mirrors it to the throttle
 * scroll bar and flags ADV_THROTTLE as changed.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SANNVRAMWizardDialog$32 extends KeyAdapter
{

    public void keyReleased(KeyEvent kevt)
    {
        try
        {
            int ival = Integer.parseInt(panel.dialog.throttlejTextField.getText());
            // Out-of-range input is rewritten in the field, so typing 70000 leaves 65535 and
            // typing 0 or a negative number leaves 1.
            if(ival > 65535)
            {
                ival = 65535;
                panel.dialog.throttlejTextField.setText(Integer.toString(ival));
            } else
            if(ival < 1)
            {
                ival = 1;
                panel.dialog.throttlejTextField.setText(Integer.toString(ival));
            }
            panel.throttlejScrollBar.setValue(ival);
            panel.dialog.advanceChanged[panel.dialog.ADV_THROTTLE] = true;
        }
        catch(Exception e)
        {
            // Empty or non-numeric text resets both controls to 1 and leaves the changed flag as
            // it was.
            panel.dialog.throttlejTextField.setText("1");
            panel.throttlejScrollBar.setValue(1);
        }
        panel.isMovingForwardable();
    }
    private final com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel panel;
    
    SANNVRAMWizardDialog$32(com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel nvrampanel)
    {
        super();
        panel = nvrampanel;
    }
}
