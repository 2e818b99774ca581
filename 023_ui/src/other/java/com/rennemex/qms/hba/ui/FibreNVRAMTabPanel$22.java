package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards interrupt delay key releases to the panel. The field already holds the new character
 * when the handler runs.
 */
class FibreNVRAMTabPanel$22 extends KeyAdapter {
    final FibreNVRAMTabPanel panel;


    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$22(FibreNVRAMTabPanel p) {
        super();
        panel=p;
    }

    /**
     * Method where takes place the validation of the fields input limiting
     * the user to enter only numbers, this saves the time required on the
     * other the original checking of the value input
     *
     * @param e KeyEvent
     */
    public void keyReleased(KeyEvent e) {
        panel.interruptDelayjTextField_keyReleased(e);
    }

}
