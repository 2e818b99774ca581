/*
 * Passes each key-release event to linkDownjTextField_keyReleased on the MultiFibreNVRAMTabPanel
 * given to the constructor; other key events do nothing.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MultiFibreNVRAMTabPanel$3 extends KeyAdapter {
			private final MultiFibreNVRAMTabPanel   outer;
			
			MultiFibreNVRAMTabPanel$3(MultiFibreNVRAMTabPanel arg_) { outer = arg_;  }
			
			public void keyReleased(KeyEvent e) {
					outer.linkDownjTextField_keyReleased(e);
			}
}
