/*
 * Lets the user type the command for the editor used on host files and stores it as a property
 * through Utilities under the node_option_selected_vi_editor key. The text field is prefilled from
 * that property when the dialog is built. One listener serves all three buttons: OK stores the
 * field text, the default button stores an empty string, Cancel stores nothing, and each then
 * closes the dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EditorSelectJDialog
extends JDialog
{
	/**
	 * As in the host-file dialog, an exception from jbInit is printed and the size and resizing
	 * lock are skipped.
	 */
	public EditorSelectJDialog (Dialog parent, String title, boolean modal)
	{
		super(parent, title, modal);

		try
			{
			jbInit ( );
			setSize (400, 100);
			setResizable (false);
			}
		catch (Exception ex)
			{
			ex.printStackTrace ( );
			}
	}

	private void jbInit ( )
	throws Exception
	{
		getContentPane ( ).setLayout ( m_BorderLayout );
		m_ButtonPanel.setLayout ( new GridBagLayout ( ) );

		m_OkButton.setText ( HBAConstants.getString ("OK") );
		m_CancelButton.setText ( HBAConstants.getString ("Cancel") );
		m_DefaultButton.setText ( HBAConstants.getString ("VI_Editor_Select_Default") );

		// A single listener is shared, so button_actionPerformed tells the buttons apart by event
		// source.
		ActionListener	tListener =
		new	ActionListener ( )
			{
			public void actionPerformed ( ActionEvent	e )
				{
				button_actionPerformed ( e );
				}
			};

		m_OkButton.addActionListener ( tListener );
		m_CancelButton.addActionListener ( tListener );
		m_DefaultButton.addActionListener ( tListener );

		m_ButtonPanel.setPreferredSize ( new Dimension ( 200, 30 ) );

		// Columns 0, 1 and 2 order the buttons OK, Cancel and default from left to right.
		m_ButtonPanel.add ( m_OkButton,	new GridBagConstraints ( 0, 1, 1, 1, 0.0, 0.0,
																 GridBagConstraints.WEST,
																 GridBagConstraints.NONE,
																 new Insets ( 0, 0, 0, 0 ),
																 0, 0 ) );
		m_ButtonPanel.add ( m_CancelButton,	new GridBagConstraints ( 1, 1, 1, 1, 0.0, 0.0,
																	 GridBagConstraints.WEST,
																	 GridBagConstraints.NONE,
																	 new Insets ( 0, 0, 0, 0 ),
																	 0, 0 ) );
		m_ButtonPanel.add ( m_DefaultButton,new GridBagConstraints ( 2, 1, 1, 1, 0.0, 0.0,
																	 GridBagConstraints.WEST,
																	 GridBagConstraints.NONE,
																	 new Insets ( 0, 0, 0, 0 ),
																	 0, 0 ) );

		getContentPane ( ).add ( m_ButtonPanel, BorderLayout.SOUTH );

		// A null property leaves the field empty; any stored value, including an empty one, is
		// shown as it is.
		String	sCurr = Utilities.getProperty ( HBAConstants.getString ("node_option_selected_vi_editor") );

		if ( sCurr != null )
			{
			m_TextField.setText ( sCurr );
			}

		m_TextField.setEditable ( true );
		getContentPane ( ).add ( m_TextField, BorderLayout.NORTH );
	}
		void button_actionPerformed ( ActionEvent e )
	{
		// Starting at null means Cancel writes nothing, while any non-null value chosen below is
		// saved.
		String	sTemp = null;
		if ( e.getSource ( ) == m_OkButton )
			{
			sTemp = m_TextField.getText ( );
			}
		else if ( e.getSource ( ) == m_CancelButton )
			{
			// Already set to return null.
			;
			}
		else if ( e.getSource ( ) == m_DefaultButton )
			{
			// An empty value selects the default editor.
			sTemp = new String ( "" );
			}
		else
			{
			// Unknown source, just return.
			return;
			}

		if ( sTemp != null )
			{
			Utilities.setProperty ( HBAConstants.getString ("node_option_selected_vi_editor"), sTemp );
			}

		// Every known button hides and releases the dialog, whether or not a value was stored.
		setVisible ( false );
		dispose ( );
	}

	JButton m_OkButton = new JButton();
	JButton m_CancelButton = new JButton();
	JButton m_DefaultButton = new JButton();
	JTextField m_TextField = new JTextField();
	JPanel m_ButtonPanel = new JPanel();
	BorderLayout m_BorderLayout = new BorderLayout();
}
