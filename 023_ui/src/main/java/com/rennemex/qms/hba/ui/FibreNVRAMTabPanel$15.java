package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Save Defaults button presses to the panel, once per press. Only the panel method
 * decides what gets stored.
 */
class FibreNVRAMTabPanel$15 implements ActionListener{
    final FibreNVRAMTabPanel panel;

    FibreNVRAMTabPanel$15(FibreNVRAMTabPanel p) {
        panel=p;
    }

  /**
     * Method used for the Save Defaults button to save the panel information
     * when this button is hit the data that is currently on the panel is
     * saved to minimun spec memory struct which will be used in order to
     * update the adapter NVRAM on update call
     *
     * @param e ActionEvent
     */

    public void actionPerformed(ActionEvent e) {
        panel.savejButton_actionPerformed(e);
    }
}
