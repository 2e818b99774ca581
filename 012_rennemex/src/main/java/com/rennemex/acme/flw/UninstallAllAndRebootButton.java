package com.rennemex.acme.flw;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Mode3 button that opens the dialog for removing all software and rebooting.
 */
public class UninstallAllAndRebootButton implements Mode3ButtonObject
{
    CustomMode3OptionsPanel m_panel;
    
    public String getLabel() {
        return "Uninstall All";
    }

    public void setMode3Panel(CustomMode3OptionsPanel panel) {
        // not needed hopefully
    }

    /**
     * Each press opens a new dialog. With no panel set, the dialog gets a null owner frame.
     */
    public ActionListener getActionListener() {
        return new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                Frame f = null;
                if( m_panel != null )
                {
                    f = m_panel.getFrame();
                }
                
                new RemoveAllSWAndRebootJDialog(f);
            }
        };
    }

    public String getSequence() {
        return null; // default sequence for this button
    }

    /**
     * This button is always shown.
     */
    public boolean displayButton() {
        return true;
    }

}
