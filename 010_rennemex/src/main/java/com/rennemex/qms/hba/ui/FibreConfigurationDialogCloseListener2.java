/*
 * Sends a close of the fibre configuration dialog window to its cancelPressed handler with the
 * dialog's failover flag, like the other close listener.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FibreConfigurationDialogCloseListener2 extends WindowAdapter
	{
	private final FibreConfigurationDialog dialog;

	FibreConfigurationDialogCloseListener2(FibreConfigurationDialog configurationDialog)
    {
		dialog = configurationDialog;
    }

  public void windowClosing( WindowEvent e )
    {
    dialog.cancelPressed( dialog.m_bFailoverConfigEnabled );
    } // windowClosing()
	}
