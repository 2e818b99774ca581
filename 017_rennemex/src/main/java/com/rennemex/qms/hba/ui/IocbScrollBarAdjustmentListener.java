/*
 * Relays every AdjustmentEvent it receives to the panel's iocbjScrollBar_adjustmentValueChanged
 * method, holding nothing but the panel passed to its constructor.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class IocbScrollBarAdjustmentListener implements AdjustmentListener
{

	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		panel.iocbjScrollBar_adjustmentValueChanged(e);
	}

	IocbScrollBarAdjustmentListener(MultiFibreNVRAMTabPanel panel)
	{
		super();
		this.panel = panel;
	}

	final MultiFibreNVRAMTabPanel panel;
}
