/*
 * Forwards mouse presses on the panel's disable-all control to the owning
 * AdapterTargetPersistentBindingTabPanel, which it holds for its whole lifetime.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AdapterTargetPersistentBindingTabPanelDisableAllMouseListener extends MouseAdapter {
  private final AdapterTargetPersistentBindingTabPanel outer;

  AdapterTargetPersistentBindingTabPanelDisableAllMouseListener(AdapterTargetPersistentBindingTabPanel outer) {
  	this.outer = outer;
  }

  public void mousePressed(MouseEvent e) {
    outer.disableAlljButton_mousePressed(e);
  }
}
