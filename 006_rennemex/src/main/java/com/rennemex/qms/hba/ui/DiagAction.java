/*
 * Provides a toolbar button and a menu item that open the HBA diagnostics dialog for a chosen host
 * and adapter. Both controls register this object as their listener, so either one runs
 * actionPerformed. setContext must be called before activation, otherwise the diagnostics panel is
 * built with null host and adapter.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.QAction;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.ui.tools.SelectListener;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public class DiagAction implements QAction
{
	Host m_Host = null;

    Adapter m_Adapter = null;
	
	/**
	 * Overwrites any earlier context; later clicks use only the latest host and adapter.
	 */
	public void setContext( Host host, Adapter adapter )
	{
	    m_Host = host;
	    m_Adapter = adapter;
	}
	
	public JButton createButton()
	{
		JButton b = new JButton( HBAConstants.getString( "diag" ) );

		b.setRolloverIcon( SkinConstants.DIAG_IMAGE );
		// The disabled-style image is the normal icon, and the active image appears only on mouse
		// rollover.
		b.setIcon( SkinConstants.DIAG_DISABLE_IMAGE );
		b.setVerticalTextPosition( SwingConstants.BOTTOM );
		b.setHorizontalAlignment( SwingConstants.CENTER );
		b.setHorizontalTextPosition( SwingConstants.CENTER );
		b.setMargin( new Insets( 2, 2, 2, 2 ) );
		b.setAlignmentY( 0.50f );
		b.setRequestFocusEnabled( false );
		b.setToolTipText( HBAConstants.getString( "View_Application_Diag" ) );
		b.addActionListener( this );
		
		RolloverListener roll = new RolloverListener( b );
		SelectListener select = new SelectListener( b );
		b.addMouseListener( roll );
		b.addKeyListener( select );
		
		return b;
	}
	
	public JMenuItem createMenuItem()
	{
		JMenuItem mi = new JMenuItem( QConstants.getString( "Diag_" ) );
		mi.addActionListener( this );
		return mi;
	}
	
	public void actionPerformed( ActionEvent e )
	{
            // A new panel and dialog are built on every click, so nothing from an earlier run is
            // reused.
            AdapterDiagnosticsPanel m_AdapterDiagnosticsTabPanel = new AdapterDiagnosticsPanel( m_Host, m_Adapter );
            PaneDialog dlg = new PaneDialog(MainFrame.instance(), "HBA Diagnostics",
		            false, m_Host, m_AdapterDiagnosticsTabPanel );
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.setVisible(true);
            // Repaints the main frame after the dialog is shown.
            MainFrame.instance().repaint();
	}
}
