/*
 * Passes each key-release event to portjTextField_keyReleased on the MultiFibreNVRAMTabPanel given
 * to the constructor; other key events do nothing.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MultiFibreNVRAMTabPanel$14 extends KeyAdapter {
			private final MultiFibreNVRAMTabPanel   outer;
			
			MultiFibreNVRAMTabPanel$14(MultiFibreNVRAMTabPanel arg_) { outer = arg_;  }
			
			public void keyReleased(KeyEvent e) {
					outer.portjTextField_keyReleased(e);
			}
}
