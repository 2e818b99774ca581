/*
 * Sends key-released events from the IOCB field to the NVRAM panel's handler. Other key events use
 * the adapter's empty defaults.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/*package*/ class MultiFibreNVRAMIocbKeyAdapter extends KeyAdapter {
      private final MultiFibreNVRAMTabPanel adaptee;

      MultiFibreNVRAMIocbKeyAdapter(MultiFibreNVRAMTabPanel adaptee) {
        this.adaptee = adaptee;
      }
      public void keyReleased(KeyEvent e) {
        adaptee.iocbjTextField_keyReleased(e);
      }
    }
