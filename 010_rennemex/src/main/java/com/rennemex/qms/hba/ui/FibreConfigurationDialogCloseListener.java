/*
 * Routes a window-close on the fibre configuration dialog to the dialog's cancelPressed handler,
 * passing the dialog's own failover-configuration flag.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FibreConfigurationDialogCloseListener extends WindowAdapter
	{
	private final FibreConfigurationDialog dialog;

	FibreConfigurationDialogCloseListener( FibreConfigurationDialog configurationDialog )
		{
		dialog = configurationDialog;
		}

	public void windowClosing( WindowEvent e )
		{
		dialog.cancelPressed( dialog.m_bFailoverConfigEnabled );
		} // windowClosing()

	} // FibreConfigurationDialogCloseListener class
