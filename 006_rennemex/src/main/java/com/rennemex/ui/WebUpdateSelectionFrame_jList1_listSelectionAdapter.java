/*
 * Forwards selection changes in the left version list to the frame's jList1_valueChanged handler,
 * skipping the call when it was built with no frame.
 */
package com.rennemex.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class WebUpdateSelectionFrame_jList1_listSelectionAdapter implements ListSelectionListener
{
	WebUpdateSelectionFrame adaptee;

	WebUpdateSelectionFrame_jList1_listSelectionAdapter(WebUpdateSelectionFrame adaptee)
	{
		this.adaptee = adaptee;
	}
	public void valueChanged(ListSelectionEvent e)
	{
		if (adaptee != null)
			adaptee.jList1_valueChanged(e);
	}
}
