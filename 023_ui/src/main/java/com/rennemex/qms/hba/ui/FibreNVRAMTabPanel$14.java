package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards port down retry key releases to the panel. All validation and limit checking happens in
 * the panel.
 */
class FibreNVRAMTabPanel$14 extends KeyAdapter{
    final FibreNVRAMTabPanel panel;

    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$14(FibreNVRAMTabPanel p) {
        super();
        panel=p;
    }

   /**
     * Method that is used on the Port Down Retry Count value change
     * it validates the entrance of numbers only as well as
     * making sure that the value is within the limit allowed
     *
     * @param e KeyEvent
     */
    public void keyReleased(KeyEvent e) {
        panel.portjTextField_keyReleased(e);
    }
}
