package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards login retry key releases to the panel. The keystroke has already reached the field by
 * then.
 */
class FibreNVRAMTabPanel$11 extends KeyAdapter
{
    final FibreNVRAMTabPanel panel;

    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$11(FibreNVRAMTabPanel p) {
        super();
        panel=p;
    }

     /**
     * Method for panel when login field value changed
     * This method validates the input from the field
     * and adjust the slider positioning
     *
     * @param e KeyEvent
     */
    public void keyReleased(KeyEvent e) {
        panel.loginjTextField_keyReleased(e);
    }
}
