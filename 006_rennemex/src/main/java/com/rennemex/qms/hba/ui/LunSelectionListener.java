/*
 * Listens for selection changes on a list in the LUN masking wizard panel, skipping events still
 * marked as adjusting, and writes entry and exit trace lines at low level.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.util.Trace;

import javax.swing.ListSelectionModel;

/**
 	*
 	* This class is the list selection listener of the LUN masking wizard panel
 	**/
class LunSelectionListener implements javax.swing.event.ListSelectionListener
{
	/**
	 	*
	 	* panel
	 	**/
	private final LUNMaskingWizardDialog.ConfigWizardLUNMaskingPanel panel;

	/**
	 	*
	 	* constructor
	 	**/
	LunSelectionListener(LUNMaskingWizardDialog.ConfigWizardLUNMaskingPanel panel)
	{
		this.panel = panel;
	}

	/**
	 	*
	 	* valueChanged
	 	**/
	public void valueChanged(javax.swing.event.ListSelectionEvent e)
	{
		// Events sent while a selection is still being dragged or extended are skipped, so each
		// settled change is handled once.
		if ( e.getValueIsAdjusting() )
			return;

		final String method = "ConfigWizardLUNMaskingPanel.ListSelectionListener.valueChanged";
		Trace.traceAt(Trace.LEVEL_LOW, "IN " + method + ".");

		// The cast requires this listener to be registered on the selection model itself rather
		// than on the list.
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if ( lsm.isSelectionEmpty() )
		{

		}
		else
		{

		}

		Trace.traceAt(Trace.LEVEL_LOW, "OUT " + method + ".");
	}
}
