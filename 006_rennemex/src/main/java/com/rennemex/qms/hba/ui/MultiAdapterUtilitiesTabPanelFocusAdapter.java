/*
 * Passes focus-lost events to the utilities panel's this_focusLost method. Focus-gained events
 * keep the adapter's empty default.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class MultiAdapterUtilitiesTabPanelFocusAdapter extends FocusAdapter {
      private final MultiAdapterUtilitiesTabPanel adaptee;

      MultiAdapterUtilitiesTabPanelFocusAdapter(MultiAdapterUtilitiesTabPanel adaptee) {
        this.adaptee = adaptee;
      }
      public void focusLost(FocusEvent e) {
        adaptee.this_focusLost(e);
      }
    }
