/*
 * Lets the user edit a host file with an external editor and send it back to the host, relying on
 * the parent AdapterVITabPanel for retrieval, saving and the file path. updateInformation reads
 * the parent's retrieve and save status and sets the label text, label colour and which buttons
 * are enabled. The button handlers launch the editor, start a save, cancel, or open an editor
 * chooser. Two flags carry state between calls: m_bWaitingForFileSave runs from OK until the save
 * ends or Cancel, and m_bDelay marks a seen retrieval. The dialog closes after a successful save
 * only when updateInformation runs after hostFileSaveActive turns false.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EditHostFileDlg
extends JDialog
{
	/**
	 * The parent is kept so the dialog can query transfer state and request saves. If jbInit
	 * throws, the stack trace is printed and the fixed size and non-resizable setting are skipped
	 * along with the rest of the try block.
	 */
	public EditHostFileDlg ( JFrame	frame,
							 String	title,
							 boolean			modal,
							 AdapterVITabPanel	parent )
	{
		super ( frame, title, modal );
		m_Parent = parent;

		try
			{
			jbInit ( );
			setSize ( 400, 100 );
			setResizable ( false );
			}
		catch ( Exception ex )
			{
			ex.printStackTrace ( );
			}
	}

	/**
	 * Places the message label in the centre and the button row at the south, sets localized texts
	 * and tooltips, and routes each button to its synchronized handler.
	 */
	private void jbInit ( )
	throws Exception
	{
		getContentPane ( ).setLayout ( m_BorderLayout );
		m_ButtonPanel.setLayout ( new GridBagLayout ( ) );
		m_LabelPanel.setLayout ( new GridBagLayout ( ) );

		m_EditButton.setText ( HBAConstants.getString ( "Edit" ) );
		m_CancelButton.setText ( HBAConstants.getString ( "Cancel" ) );
		m_DoneButton.setText ( HBAConstants.getString ( "OK" ) );
		m_ChangeButton.setText ( HBAConstants.getString ( "VI_Change_Editor" ) );

		m_Label.setText ( HBAConstants.getString ("VI_Edit_Initial_Value") );

		m_Label.setForeground ( Color.black );
		// Captures the normal colour so states that follow the red error text can restore it.
		m_LabelFG = m_Label.getForeground ( );

		m_EditButton.setToolTipText ( HBAConstants.getString ("VI_Edit_Start_Editing") );
		m_CancelButton.setToolTipText ( HBAConstants.getString ("VI_Edit_Exit_Without_Saving") );
		m_DoneButton.setToolTipText ( HBAConstants.getString ("VI_Edit_Transfer_File_To_Host") );
		m_ChangeButton.setToolTipText ( HBAConstants.getString ("VI_Edit_Change_Editor") );

		m_EditButton.addActionListener ( new ActionListener ( )
			{
			public void actionPerformed ( ActionEvent e )
				{
				m_EditButton_actionPerformed ( e );
				}
			} );
		m_CancelButton.addActionListener ( new ActionListener ( )
			{
			public void actionPerformed ( ActionEvent e )
				{
				m_CancelButton_actionPerformed ( e );
				}
			} );
		m_DoneButton.addActionListener ( new ActionListener ( )
			{
			public void actionPerformed ( ActionEvent e )
				{
				m_DoneButton_actionPerformed ( e );
				}
			} );
		m_ChangeButton.addActionListener ( new ActionListener ( )
			{
			public void actionPerformed ( ActionEvent e )
				{
				m_ChangeButton_actionPerformed ( e );
				}
			} );
		m_ButtonPanel.setPreferredSize ( new Dimension ( 150, 30 ) );
		m_LabelPanel.setPreferredSize ( new Dimension ( 150, 60 ) );

		// The gridx values place the buttons left to right as OK (0), Cancel (1), Edit (2),
		// Change editor (3).
		m_ButtonPanel.add ( m_EditButton,	new GridBagConstraints ( 2, 1, 1, 1, 0.0, 0.0,
																	 GridBagConstraints.WEST,
																	 GridBagConstraints.NONE,
																	 new Insets ( 0, 0, 0, 0 ),
																	 0, 0 ) );
		m_ButtonPanel.add ( m_CancelButton,	new GridBagConstraints ( 1, 1, 1, 1, 0.0, 0.0,
																	 GridBagConstraints.WEST,
																	 GridBagConstraints.NONE,
																	 new Insets ( 0, 0, 0, 0 ),
																	 0, 0 ) );
		m_ButtonPanel.add ( m_DoneButton,	new GridBagConstraints ( 0, 1, 1, 1, 0.0, 0.0,
																	 GridBagConstraints.WEST,
																	 GridBagConstraints.NONE,
																	 new Insets ( 0, 0, 0, 0 ),
																	 0, 0 ) );
		m_ButtonPanel.add ( m_ChangeButton,	new GridBagConstraints ( 3, 1, 1, 1, 0.0, 0.0,
																	 GridBagConstraints.WEST,
																	 GridBagConstraints.NONE,
																	 new Insets ( 0, 0, 0, 0 ),
																	 0, 0 ) );


		m_LabelPanel.add ( m_Label,			new GridBagConstraints ( 0, 0, 1, 1, 0.0, 0.0,
																	 GridBagConstraints.CENTER,
																	 GridBagConstraints.NONE,
																	 new Insets ( 0, 0, 0, 0 ),
																	 0, 0 ) );
		getContentPane ( ).add ( m_LabelPanel, BorderLayout.CENTER );

		getContentPane ( ).add ( m_ButtonPanel, BorderLayout.SOUTH );
	}

	/**
	 * Branches are checked in order: retrieval in progress, retrieval failed, waiting on a save,
	 * then ready. Only Cancel stays enabled while retrieving, after a failed retrieval or during a
	 * save. The sleeps below block the calling thread while it holds this object's lock.
	 */
	synchronized public void updateInformation ( )
	{
		if ( m_Parent.hostFileRetrieveActive ( ) )
			{
			m_EditButton.setEnabled ( false );
			m_CancelButton.setEnabled ( true );
			m_DoneButton.setEnabled ( false );
			m_ChangeButton.setEnabled ( false );
			m_Label.setForeground ( m_LabelFG );
			m_Label.setText ( HBAConstants.getString ("VI_Edit_Retrieving_Host_File") );
			// Records that a retrieval was seen so the next ready state pauses before enabling the
			// buttons.
			m_bDelay = true;
			}
		else if ( m_Parent.hostFileRetrieveFail ( ) )
			{
			m_EditButton.setEnabled ( false );
			m_CancelButton.setEnabled ( true );
			m_DoneButton.setEnabled ( false );
			m_ChangeButton.setEnabled ( false );
			m_Label.setForeground ( Color.red );
			m_Label.setText ( HBAConstants.getString ("VI_Edit_Failed_Retrieve_Host_File") );
			}
		else if ( m_bWaitingForFileSave )
			{
			if ( m_Parent.hostFileSaveActive ( ) )
				{
				m_EditButton.setEnabled ( false );
				m_CancelButton.setEnabled ( true );
				m_DoneButton.setEnabled ( false );
				m_ChangeButton.setEnabled ( false );
				m_Label.setForeground ( m_LabelFG );
				m_Label.setText ( HBAConstants.getString ("VI_Edit_Save_To_Host") );
				}
			else
				{
				// Cleared once the save has ended, so later calls fall through to the ready state
				// unless a retrieval is active.
				m_bWaitingForFileSave = false;

				if ( m_Parent.hostFileSaveFail ( ) )
					{
					m_EditButton.setEnabled ( true );
					m_CancelButton.setEnabled ( true );
					m_DoneButton.setEnabled ( true );
					m_ChangeButton.setEnabled ( true );
					m_Label.setForeground ( Color.red );
					// After a failed save all buttons are re-enabled so the user can edit again or
					// retry OK.
					m_Label.setText ( HBAConstants.getString ("VI_Edit_Save_Failed") );
					}
				else
					{
					try
						{
						// Waits one second before closing on success; an interrupt just ends the
						// wait early.
						Thread.sleep ( 1000 );
						 }
					catch ( InterruptedException e )
						{
						;
						 }

					// Success.
					setVisible ( false );
					dispose ( );
					}
				}
			}
		else
			{
			// The pause happens at most once per retrieval because the flag is cleared straight
			// away.
			if ( m_bDelay )
				{
				// Make sure we don't display goo if the file retrieval was done real quick.
				m_bDelay = false;
				try
					{
					Thread.sleep ( 500 );
					 }
				catch ( InterruptedException e )
					{
					;
					 }
				}
	
			m_EditButton.setEnabled ( true );
			m_CancelButton.setEnabled ( true );
			m_DoneButton.setEnabled ( true );
			m_ChangeButton.setEnabled ( true );
			m_Label.setForeground ( m_LabelFG );
			m_Label.setText ( HBAConstants.getString ("VI_Edit_Select_Action") );
			}
	}

	BorderLayout m_BorderLayout = new BorderLayout();
	/**
	 * Chooses an editor command, runs it on the parent's host file, then refreshes the dialog
	 * state.
	 */
	synchronized void m_EditButton_actionPerformed(ActionEvent e)
	{
		// The editor chosen through Change editor; with none, the editor is chosen from os.name:
		// the Windows editor when the name contains either Microsoft string, otherwise the UNIX one.
		String	sEditor = Utilities.getProperty ( HBAConstants.getString ("node_option_selected_vi_editor") );

		if ( sEditor == null || sEditor.length ( ) == 0 )
			{
			String	sOs = System.getProperty ( new String ( "os.name" ) );
			if ( -1 != sOs.indexOf (HBAConstants.getString ("Microsoft_Name")) || -1 != sOs.indexOf(HBAConstants.getString ("Windows_Name_Short")) )
				{
				// Microsoft.
				sEditor = new String ( HBAConstants.getString ("VI_Edit_Spawn_Notepad") );
				}
			else
				{
				// Assume UNIX.
				sEditor = new String ( HBAConstants.getString ("VI_Edit_Spawn_VI") );
				}
			}

		// The command line is the editor string, a space, then the parent's m_HostFilePathName.
		Utilities.run ( sEditor + HBAConstants.getString ("Space") + m_Parent.m_HostFilePathName );
		updateInformation ( );
	}
	/**
	 * Closes without saving; clearing the flag keeps a later updateInformation call from tracking
	 * a save.
	 */
	synchronized void m_CancelButton_actionPerformed(ActionEvent e)
	{
		setVisible ( false );
		m_bWaitingForFileSave = false;
		dispose ( );
	}
	/**
	 * The flag is set after the save request, and updateInformation then shows progress, reports
	 * failure, or closes the dialog if the save has already finished.
	 */
	synchronized void m_DoneButton_actionPerformed(ActionEvent e)
	{
		m_Parent.saveHostFileToHost ( );
		m_bWaitingForFileSave = true;
		updateInformation ( );
	}
	/**
	 * The chooser is modal with this dialog as owner, so setVisible blocks until the user closes
	 * it.
	 */
	synchronized void m_ChangeButton_actionPerformed(ActionEvent e)
	{
		EditorSelectJDialog	tDlg = new EditorSelectJDialog ( this, HBAConstants.getString ("VI_Change_Editor"), true );
		tDlg.setLocationRelativeTo ( this );
		tDlg.setVisible ( true );
	}

	JPanel m_ButtonPanel = new JPanel();
	JPanel m_LabelPanel = new JPanel();
	JButton m_EditButton = new JButton();
	JButton m_CancelButton = new JButton();
	JButton m_DoneButton = new JButton();
	JButton m_ChangeButton = new JButton();
	JLabel m_Label = new JLabel();
	/**
	 * Null until jbInit sets it.
	 */
	Color m_LabelFG = null;

	/**
	 * True from OK until the save is seen to finish or the dialog is cancelled.
	 */
	boolean		m_bWaitingForFileSave = false;
	AdapterVITabPanel	m_Parent;
	/**
	 * Set while a retrieval is seen and cleared by the 500 ms pause in the ready branch.
	 */
	boolean		m_bDelay = false;
}
