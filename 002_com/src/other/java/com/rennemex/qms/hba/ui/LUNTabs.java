/*
 * Builds the tab pane shown for one LUN: an Information tab whose panel depends on a skin setting
 * and, for qualifying hosts and unmanaged LUNs, a Persistent Names tab. When the Persistent Names
 * tab is hidden, for example on switching away from it, a listener asks whether to save changed
 * names. A Yes answer selects the tab index held in the shared static field and then fires the
 * save button's action. The prompt also carries a checkbox that keeps the host's save context and
 * a stored property in step with each other.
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

/**
 *
 * This class is a subclass of JTabbedPane for use in LUN parameters
 *      
 */

public class LUNTabs extends JTabbedPane
{

    /**
     * Shared by every instance. A value of -1 means no tab is selected before a prompted save; any
     * other value is passed to setSelectedIndex, so it must be a valid tab index of this pane.
     */
    public static int LUN_PARAMETERS_SELECTED_INDEX = -1;
    Host m_Host = null;

    private Adapter  m_Adapter  = null;
    private Device   m_Device   = null;

    private LUN             m_LUN            = null;

    private LUNInfoTabPanel m_LUNInfoTab     = null;
    private LUNInfoStaticTabPanel m_LUNInfoStaticTab = null;
    private LUNPersistentNamesTabPanel m_LUNPersistentNamesTab = null;
    private JScrollPane     m_InfoPane       = null;
    private JScrollPane     m_PersistentNamesPane = null;
    
    /**
     * True only while a prompted save runs. The componentHidden listener checks it, so a tab hide
     * during that save does not open a second prompt.
     */
    boolean m_bWarningBeingShown = false;

    public LUNTabs(Host host, Adapter adapter, Device  device, LUN lun)
    {
        super();
        m_Host = host;
        m_Adapter = adapter;
        m_Device = device;
        m_LUN = lun;
        
        // The static panel is used only when the skin property is present and equals "false",
        // ignoring case. A missing property or any other value selects the graphic panel. Either
        // panel is wrapped in a scroll pane and added as the first tab.
        if(SkinConstants.getString("lun.use.graphic.panel") != null &&
           SkinConstants.getString("lun.use.graphic.panel").equalsIgnoreCase("false")) {
            
            m_LUNInfoStaticTab = new LUNInfoStaticTabPanel (
                    host,
                    adapter,
                    device,
                    lun); 
            
            m_InfoPane = new JScrollPane(m_LUNInfoStaticTab);
            this.add(HBAConstants.getString("Information"), m_InfoPane);
        }
        else {
            m_LUNInfoTab = new LUNInfoTabPanel(lun);
            m_InfoPane = new JScrollPane(m_LUNInfoTab);
            this.add(HBAConstants.getString("Information"), m_InfoPane);
        }
        
        // The Persistent Names tab is added only when all three tests pass: host.isLinux26Host()
        // is true, SupportedVersions does not report the adapter's driver version as VMWare-only,
        // and the LUN is not managed. Otherwise m_LUNPersistentNamesTab stays null.
        if( host.isLinux26Host() &&
            ! SupportedVersions.isLinuxVMWareOnlyDriverVersion( m_Host.isLinuxHost(), adapter.getDeviceDriverVersion() ) &&
            ! lun.isManaged() )
        {
            m_LUNPersistentNamesTab = new LUNPersistentNamesTabPanel(
                    host,
                    adapter,
                    device,
                    lun ); 
            this.add(HBAConstants.getString("Persistent_Names"), m_LUNPersistentNamesTab);
            m_LUNPersistentNamesTab.addComponentListener (
                new ComponentAdapter()
                    {
                        // Runs when the panel stops being visible. The flag check stops a new
                        // prompt while a save started from a prompt is still running.
                        public void componentHidden( ComponentEvent e )
                            {
                                if(!m_bWarningBeingShown)
                                    showWarningPersistentNames();
                            }
                    }
                );

        }
    }

    public void removeAll()
    {
        super.removeAll();
    }
    
    /**
     * Empties the pane and drops the info panel references before the superclass finalizer runs.
     */
    protected void finalize() throws Throwable {
        this.removeAll();
        
        m_LUNInfoTab     = null;
        m_InfoPane       = null;
        super.finalize();
    }

	/**
	 * Does nothing unless the Persistent Names panel reports an update. It is called from the
	 * listener registered on that panel, so the panel exists whenever it runs from there.
	 */
	public void showWarningPersistentNames()
	{
		if( m_LUNPersistentNamesTab.componentUpdated() )
		{
            Trace.warn( "LUN persistent names UPDATED" );
            
            String dialogStr = HBAConstants.getString ( "Save_LUN_Persistent_Name_Changes" );
                        
    		String message = HBAConstants.getString("save_lun_persistent_name_query");
    		JPanel messagePanel = createMessagePanel(message);
    		
    		JOptionPane pane = new JOptionPane ( messagePanel,
                                                JOptionPane.QUESTION_MESSAGE,
                                                JOptionPane.YES_NO_OPTION );

            // The dialog from createDialog is modal, so setVisible blocks until the user answers,
            // and getValue below reads that answer.
            JDialog dialog = pane.createDialog ( MainFrame.instance(), dialogStr );
            dialog.setVisible ( true );
            dialog.dispose ();

            // Check the value returned from the option pane. If the user responded "Yes"
            // the dialog will return 0, if "No" it will return 1
            Integer value = (Integer) pane.getValue();
            
            // Proceeds only for a non-null answer equal to 0, the Yes option. No (1) or closing
            // the dialog without an answer skips the save.
            if ( ! ( value == null || value.intValue() != 0 ) )
            {
            	m_bWarningBeingShown = true;
            	if (LUN_PARAMETERS_SELECTED_INDEX != -1)
            		this.setSelectedIndex(LUN_PARAMETERS_SELECTED_INDEX);
            	// Runs the panel's save action directly, passing a null event.
            	m_LUNPersistentNamesTab.m_SavejButton.getAction().actionPerformed( null );
            	m_bWarningBeingShown = false;
            }
		}
            
	}
    
    /**
     * Builds the dialog body: the question label above a "do not prompt" checkbox. Building it
     * also sets the host's save context from the stored property, so the call has that effect even
     * if the dialog is then dismissed.
     */
    private JPanel createMessagePanel(String message)
    {
        JPanel messagePanel = new JPanel();
    	JLabel messageLabel = new JLabel(message);
    	final JCheckBox checkBox = new JCheckBox(HBAConstants.getString("do_not_prompt"));
    	    	
    	messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
    	messagePanel.add(messageLabel);
    	messagePanel.add(checkBox);
    	
    	//Initialize the saveContext based on the property
    	String savePref = Utilities.getProperty(HBAConstants.getString("node_option_save_message_show"));
    	// A stored value equal to the "false" string means prompting was switched off: the box
    	// starts checked and the save context is false. Any other value gives the reverse.
    	if(savePref.equalsIgnoreCase(HBAConstants.getString("false")))
    	{
    		checkBox.setSelected(true);
    		m_Host.setSaveContext(false);
    	}
    	else
    	{
    		checkBox.setSelected(false);
    		m_Host.setSaveContext(true);
    	}
    		
    	checkBox.addActionListener(new ActionListener()
    	{
    		public void actionPerformed(ActionEvent evt)
    		{
    			Trace.warn("Inside actionPerformed...");
    			// The checkbox and the save context are inverse. Checked stores "false" and clears
    			// the context; unchecked stores "true" and sets it, so the next prompt starts in
    			// the same state.
    			if(checkBox.isSelected())
    			{
    				m_Host.setSaveContext(false);
    				Utilities.setProperty(HBAConstants.getString("node_option_save_message_show"), HBAConstants.getString("false"));
    			}
    			else
    			{
    				m_Host.setSaveContext(true);
    				Utilities.setProperty(HBAConstants.getString("node_option_save_message_show"),HBAConstants.getString("true"));
    			}
    			
    		}
    	});
    	
    	return messagePanel;
    }
    
}
