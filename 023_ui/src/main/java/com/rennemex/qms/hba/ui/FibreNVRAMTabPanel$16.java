package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Restore to Initial Defaults presses to the panel. This listener holds no state of its
 * own.
 */
class FibreNVRAMTabPanel$16 implements ActionListener{
    final FibreNVRAMTabPanel panel;

    FibreNVRAMTabPanel$16(FibreNVRAMTabPanel p) {
        panel=p;
    }

   /**
     * Method used for the Restore to Initial Defaults button to return
     * panel values changed by the user back to the initial settings
     * obtained from the adapter. Also validates the page back again
     *
     * @param e ActionEvent
     */

    public void actionPerformed(ActionEvent e) {
        panel.initialjButton_actionPerformed(e);
    }
}
