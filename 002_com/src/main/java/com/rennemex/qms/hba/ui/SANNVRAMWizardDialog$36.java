/*
 * On each key release, parses the port down retry text, clamps it to 0..255, mirrors it to the
 * port scroll bar and flags ADV_PORTDOWNRETRY as changed.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SANNVRAMWizardDialog$36 extends KeyAdapter
{

    public void keyReleased(KeyEvent kevt)
    {
        try
        {
            int ival = Integer.parseInt(panel.dialog.portjTextField.getText());
            // Typing 256 rewrites the field to 255, and anything below 0 rewrites it to 0.
            if(ival > 255)
            {
                ival = 255;
                panel.dialog.portjTextField.setText(Integer.toString(ival));
            } else
            if(ival < 0)
            {
                ival = 0;
                panel.dialog.portjTextField.setText(Integer.toString(ival));
            }
            panel.portjScrollBar.setValue(ival);
            panel.dialog.advanceChanged[panel.dialog.ADV_PORTDOWNRETRY] = true;
        }
        catch(Exception e)
        {
            // Parse failures, such as an empty field, reset both controls to 0 without flagging a
            // change.
            panel.dialog.portjTextField.setText("0");
            panel.portjScrollBar.setValue(0);
        }
        panel.isMovingForwardable();
    }
    private final com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel panel;
    
    SANNVRAMWizardDialog$36(com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.NVRAMSettingPanel nvrampanel)
    {
        super();
        panel = nvrampanel;
    }
}
