package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards IOCB field key releases to the panel. The handler runs after the typed character is in
 * the field.
 */
class FibreNVRAMTabPanel$12 extends KeyAdapter
{
    final FibreNVRAMTabPanel panel;

    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$12(FibreNVRAMTabPanel p) {
        super();
        panel=p;
    }

   /**
     * Method used when the jfield for the jscrollbar for this panel changes
     * This method adjusts the panel slider positioning
     *
     * @param e KeyEvent
     */
    public void keyReleased(KeyEvent e) {
        panel.iocbjTextField_keyReleased(e);
    }

}
