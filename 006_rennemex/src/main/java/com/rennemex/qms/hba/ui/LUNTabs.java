/*
 * Builds the tabbed view for one LUN. The information tab is either the static panel or the
 * graphic panel, depending on a skin setting. A persistent-names tab is added only for
 * isLinux26Host hosts whose driver is not VMware-only and whose LUN is not managed. When that tab
 * is hidden while the host's save context is on, the user is asked whether to save their edits. A
 * yes answer reselects the tab and runs its save action. The prompt has a "do not prompt" check
 * box whose state is kept in a stored property and in the host's save context.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class LUNTabs extends JTabbedPane
{
	/**
	 * Static, so it is shared by every LUNTabs instance. It is set to the persistent-names tab's
	 * index whenever that tab is shown, and -1 means no index has been recorded.
	 */
	public static int LUN_PARAMETERS_SELECTED_INDEX = -1;

	Host m_Host;

	private Adapter m_Adapter;
	private Device m_Device;
	private LUN m_LUN;

	private LUNInfoTabPanel m_LUNInfoTab;
	private LUNInfoStaticTabPanel m_LUNInfoStaticTab;
	private LUNPersistentNamesTabPanel m_LUNPersistentNamesTab;
	private JScrollPane m_InfoPane;
	private JScrollPane m_PersistentNamesPane;
	/**
	 * True only while the save that follows a yes answer runs; componentHidden opens no prompt
	 * while it is set.
	 */
	boolean m_bWarningBeingShown;

	public LUNTabs(Host host, Adapter adapter, Device device, LUN lun)
	{
		m_Host = host;
		m_Adapter = adapter;
		m_Device = device;
		m_LUN = lun;

		// Only an explicit "false", in any case, selects the static panel; a missing key or any
		// other value gives the graphic panel.
		if ( ( ( SkinConstants.getString("lun.use.graphic.panel") != null ) && ( SkinConstants.getString("lun.use.graphic.panel").equalsIgnoreCase("false") ) ) )
		{
			m_LUNInfoStaticTab = new LUNInfoStaticTabPanel(host, adapter, device, lun);
			m_InfoPane = new JScrollPane(m_LUNInfoStaticTab);
			add(HBAConstants.getString("Information"), m_InfoPane);
		}
		else
		{
			m_LUNInfoTab = new LUNInfoTabPanel(lun);
			m_InfoPane = new JScrollPane(m_LUNInfoTab);
			add(HBAConstants.getString("Information"), m_InfoPane);
		}

		if (  ( host.isLinux26Host() ) && 
			 ( ! ( SupportedVersions.isLinuxVMWareOnlyDriverVersion( host.isLocalHost(), adapter.getDeviceDriverVersion() ) ) ) &&
			 ( ! ( lun.isManaged() ) ) )
		{
			m_LUNPersistentNamesTab = new LUNPersistentNamesTabPanel(host, adapter, device, lun);
			add(HBAConstants.getString("Persistent_Names"), m_LUNPersistentNamesTab);
			m_LUNPersistentNamesTab.addComponentListener(
				new ComponentAdapter() 
				{
					public void componentShown( ComponentEvent e )
					{
						// Records where this tab sits so showWarningPersistentNames can select it
						// again before saving.
						LUN_PARAMETERS_SELECTED_INDEX = getSelectedIndex();
					}

					public void componentHidden( ComponentEvent e )
					{
		  				Trace.traceAt( Trace.LEVEL_MEM, "The scrollpane is hidden now..." );
			 			if ( m_Host.getSaveContext() && !m_bWarningBeingShown )
			 			{
							showWarningPersistentNames();
			 			}
					}
		 		}
			);
		}
	}

	public void removeAll()
	{
		super.removeAll();
	}

	protected void finalize()
		throws Throwable
	{
		removeAll();

		m_LUNInfoTab = null;
		m_InfoPane = null;

		super.finalize();
	}

	public void showWarningPersistentNames()
	{
		// Does nothing unless the panel reports that its contents were changed.
		if ( m_LUNPersistentNamesTab.componentUpdated() )
		{
			Trace.warn( "LUN persistent names UPDATED");

			String title = HBAConstants.getString("Save_LUN_Persistent_Name_Changes");

			// Besides building the panel, createMessagePanel sets the host's save context from the
			// stored "do not prompt" property before the dialog opens.
			JPanel  messagePanel = createMessagePanel(HBAConstants.getString( "save_lun_persistent_name_query" ) );

			JOptionPane pane     = new JOptionPane( messagePanel, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION );
			JDialog     dialog   = pane.createDialog( MainFrame.instance(), title );

			// The dialog from createDialog is modal, so this call blocks until the user answers,
			// and getValue is only read after that.
			dialog.setVisible( true );
			dialog.dispose();

			// The value is null when the dialog is closed without pressing a button, which counts
			// as no.
			Integer doSave = (Integer)pane.getValue();
			if ( ( doSave != null ) &&
				( doSave.intValue() == JOptionPane.YES_OPTION ) )
			{
				m_bWarningBeingShown = true;
				if( LUN_PARAMETERS_SELECTED_INDEX != -1 )
	        	{
					setSelectedIndex( LUN_PARAMETERS_SELECTED_INDEX );
		    	}

				// Runs the save button's own action directly with a null event, so the save
				// follows the same path as a click.
				m_LUNPersistentNamesTab.m_SavejButton.getAction().actionPerformed(null);
				m_bWarningBeingShown = false;
			}
		}
	}

	private JPanel createMessagePanel( String message )
	{
		JPanel	messagePanel;
		JCheckBox checkBox;

		messagePanel = new JPanel();
		JLabel messageLabel = new JLabel( message );
		checkBox   = new JCheckBox( HBAConstants.getString("do_not_prompt") );

		messagePanel.setLayout( new BoxLayout( messagePanel, BoxLayout.Y_AXIS ) );

		messagePanel.add( messageLabel );
		messagePanel.add( checkBox );

		// A stored "false" pre-ticks the box and turns the host's save context off; any other
		// value leaves the box clear and turns it on.
		if ( Utilities.getProperty(HBAConstants.getString("node_option_save_message_show")).equalsIgnoreCase(HBAConstants.getString("false") ) )
		{
			checkBox.setSelected(true);
			m_Host.setSaveContext(false);
		}
		else
		{
			checkBox.setSelected(false);
			m_Host.setSaveContext(true);
		}

		checkBox.addActionListener(
			new ActionListener()
			{
	 			public void actionPerformed( ActionEvent evt )
	 			{
					Trace.warn("Inside actionPerformed...");
		 			// Each toggle updates both the host and the stored property, so the choice
		 			// also holds for later prompts.
		 			if( checkBox.isSelected() )
		 			{
						m_Host.setSaveContext(false);
		 				Utilities.setProperty( HBAConstants.getString("node_option_save_message_show"), HBAConstants.getString("false") );
		 			}
		 			else
		 			{
						m_Host.setSaveContext(true);
						Utilities.setProperty( HBAConstants.getString("node_option_save_message_show"), HBAConstants.getString("true") );
		 			}
	 			}
			} 
		);

		return messagePanel;
	}
}
