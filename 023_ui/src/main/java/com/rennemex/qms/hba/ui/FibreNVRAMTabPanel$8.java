package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards execution throttle key releases to the panel. The typed character is in the field
 * before the handler runs.
 */
class FibreNVRAMTabPanel$8 extends KeyAdapter {
    final FibreNVRAMTabPanel panel;


    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$8(FibreNVRAMTabPanel p) {
        super();
        panel=p;
    }

    /**
     * Method for the slave panel validate the entered data from the field
     * on the execution throttle count, as well as adjust the slive posi-
     * tion to represent the new value
     *
     * @param e java.awt.event.KeyEvent
     */
    public void keyReleased(KeyEvent e) {
        panel.throttlejTextField_keyReleased(e);
    }

}
