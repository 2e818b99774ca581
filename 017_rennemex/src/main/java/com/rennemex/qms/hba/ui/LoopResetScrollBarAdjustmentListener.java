/*
 * Relays every AdjustmentEvent it receives to the panel's
 * loopResetjScrollBar_adjustmentValueChanged method, holding nothing but the panel passed to its
 * constructor.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class LoopResetScrollBarAdjustmentListener implements AdjustmentListener
{

	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		panel.loopResetjScrollBar_adjustmentValueChanged(e);
	}

	LoopResetScrollBarAdjustmentListener(MultiFibreNVRAMTabPanel panel)
	{
		super();
		this.panel = panel;
	}

	final MultiFibreNVRAMTabPanel panel;
}
