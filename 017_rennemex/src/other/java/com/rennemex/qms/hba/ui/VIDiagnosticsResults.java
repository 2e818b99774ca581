/*
 * Shows the running text output of a VI diagnostics test started from an
 * AdapterVIDiagnosticsPanel. The constructor builds a read-only text area inside a scroll pane,
 * with a Close button below it, and seeds it with start-up messages. Callers add output through
 * modifyResults. Close tells the parent panel to stop the test before the dialog is hidden and
 * disposed.
 */
package com.rennemex.qms.hba.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class VIDiagnosticsResults extends JDialog
{
	BorderLayout m_BorderLayout = new BorderLayout();
	JPanel m_ButtonPanel = new JPanel();
	JButton m_ClosejButton = new JButton();
	JTextArea m_TextjTextArea = new JTextArea();
	JScrollPane m_TextjScrollPane = new JScrollPane();
	AdapterVIDiagnosticsPanel m_tMyParent = null;

	public VIDiagnosticsResults(JFrame frame, String title, boolean modal, AdapterVIDiagnosticsPanel tParent)
	{
		super(frame, title, modal);
		m_tMyParent = tParent;
		// If jbInit throws, the stack trace is printed and setSize is skipped, so the dialog keeps
		// its default size.
		try
		{
			jbInit();
			setSize(500,400);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception
	{
		this.getContentPane().setLayout( m_BorderLayout );
		m_ClosejButton.setText( "Close" );
		m_ClosejButton.addActionListener(new ActionListener() 
		{ 
			public void actionPerformed(ActionEvent e) 
			{ 
				m_ClosejButton_actionPerformed(e); 
			} 
		} ); 

		m_TextjScrollPane.getViewport().add(m_TextjTextArea, null);
		this.getContentPane().add(m_TextjScrollPane, BorderLayout.CENTER);

		this.getContentPane().add(m_ButtonPanel, BorderLayout.SOUTH);
		m_ButtonPanel.add(m_ClosejButton, null);
		
		m_TextjTextArea.append("Started Test.\n");
		m_TextjTextArea.append("Waiting for connecting peer...\n");
		m_TextjTextArea.setEditable(false);
	}
	
	void m_ClosejButton_actionPerformed(ActionEvent e)
	{
		// The parent is told to stop before the dialog is disposed. m_tMyParent comes straight
		// from the constructor and is not checked for null.
		m_tMyParent.StopButtonPressed();
		setVisible(false);
		dispose();
	}

	public void modifyResults(String sMoreResults)
	{
		// Each call appends the text plus a trailing newline after all earlier output.
		m_TextjTextArea.append(sMoreResults + "\n");
	}

}
