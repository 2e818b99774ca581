package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the current-settings restore button press to the panel. The listener adds no checks, so
 * every press reaches the handler.
 */
class FibreNVRAMTabPanel$17 implements ActionListener {
    final FibreNVRAMTabPanel panel;


    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$17(FibreNVRAMTabPanel p) {
        panel=p;
    }

    /**
     * Method for the button used to restore the minimun spec memory struct
     * so that settings are changed back from their user changes.  This method
     * will remove all vlaues saved by the user since last save
     *
     * @param e ActionEvent
     */

    public void actionPerformed(ActionEvent e) {
        panel.currentjButton_actionPerformed(e);
    }

}
