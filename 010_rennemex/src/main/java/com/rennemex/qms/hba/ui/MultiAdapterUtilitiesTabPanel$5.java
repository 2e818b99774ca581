/*
 * Passes focus-lost events from the component it is registered on to this_focusLost on the
 * MultiAdapterUtilitiesTabPanel given to the constructor.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class MultiAdapterUtilitiesTabPanel$5 extends FocusAdapter {
	private final MultiAdapterUtilitiesTabPanel   outer;
	
	MultiAdapterUtilitiesTabPanel$5(MultiAdapterUtilitiesTabPanel arg_) { outer = arg_;  }
	
	 public void focusLost(FocusEvent e) {
	    	outer.this_focusLost(e);
	    }
 }
