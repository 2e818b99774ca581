/*
 * Forwards mouse presses on the panel's enable-all control to the owning
 * AdapterTargetPersistentBindingTabPanel, which it holds for its whole lifetime.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AdapterTargetPersistentBindingTabPanelEnableAllMouseListener extends MouseAdapter {
  private final AdapterTargetPersistentBindingTabPanel outer;

  AdapterTargetPersistentBindingTabPanelEnableAllMouseListener(AdapterTargetPersistentBindingTabPanel outer) {
  	this.outer = outer;
  }

  public void mousePressed(MouseEvent e) {
    outer.enableAlljButton_mousePressed(e);
  }
}
