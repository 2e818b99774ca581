/*
 * Modal dialog that shows the tree-view naming choice, the refresh-prompt checkbox and two
 * alarm-update checkboxes, each loaded from the shared Preferences object that IscsiTreeControl
 * supplies. Each checkbox change is written to Preferences as soon as the box is toggled, while
 * the naming choice is applied only when OK is pressed. A caller builds the dialog and then calls
 * showPreferences, which blocks until OK, Cancel or the close box hides and disposes the dialog,
 * and then returns the result code. The target-alarm box depends on the all-host box and is
 * disabled and cleared whenever host alarm updates are off.
 */
package com.rennemex.qms.iscsi;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The dialog is its own listener for the buttons, the checkboxes and the window events, so
 * actionPerformed tells event sources apart by comparing object identity.
 */
public class PreferenceWindow extends JDialog implements WindowListener, ActionListener
{
	/**
	 * These are the result codes that showPreferences returns; CANCEL_PRESSED is also the result
	 * when the dialog is closed from the title bar.
	 */
	public static final int OK_PRESSED     = 0;
	public static final int CANCEL_PRESSED = 1;

	private JButton m_OKButton;
	private JButton m_CancelButton;

	private JComboBox m_LookBox;
	private JComboBox m_targetNamingBox;
    private JCheckBox m_enableAllHostAlarmsUpdateCheckBox;
    private JCheckBox m_enableHostTargetAlarmsUpdateCheckBox;
    private JCheckBox m_enablePromptForRefreshCheckBox;
	/**
	 * These fields hold the dialog's copies of the three checkbox states; each is set when its
	 * panel is built and again in actionPerformed before being written to Preferences.
	 */
	private boolean   m_enableAllHostAlarmsUpdate;
	private boolean   m_enableHostTargetAlarmsUpdate;
	private boolean   m_enablePromptForRefresh;
	
    /**
     * These label texts are looked up through iSCSIConstants with an inline fallback text, unlike
     * the tree-naming strings further down, which are looked up without one.
     */
    private static final String PREFERENCE_PROMPTING_TITLE      = iSCSIConstants.getExtString("iscsi.preference.prompting.section.title", "Prompting Behavior");
    private static final String PREFERENCE_PROMPT_FOR_REFRESH_LABEL      = iSCSIConstants.getExtString("iscsi.preference.enable_prompt_for_refresh.label", "Enable Prompt to Accept Host Refresh");
    private static final String PREFERENCE_ALL_HOST_ALARM_UPDATES_LABEL = iSCSIConstants.getExtString("iscsi.preference.enable_all_host_alarm_updates.label", "Enable all Updates from Host Alarms");
    private static final String PREFERENCE_TARGET_ALARM_UPDATES_LABEL   = iSCSIConstants.getExtString("iscsi.preference.enable_target_alarm_updates.label", "Enable Updates from Target Status Alarms");
	
	/**
	 * It is reset to CANCEL_PRESSED on every showPreferences call, so only the OK branch of
	 * actionPerformed can make that call return OK_PRESSED.
	 */
	private int m_Result = CANCEL_PRESSED;

    private static final String PREFERENCE_TREE_NAMING_NAME_OPTION = iSCSIConstants.getExtString("iscsi.preference.tree_naming.nameopt");
    private static final String PREFERENCE_TREE_NAMING_ALIAS_OPTION = iSCSIConstants.getExtString("iscsi.preference.tree_naming.aliasopt");
    private static final String PREFERENCE_TREE_NAMING_LABEL = iSCSIConstants.getExtString("iscsi.preference.tree_naming.label");
    
	
	public PreferenceWindow(Frame parent)
	{
		super(parent, "Preferences", true);
		// A title-bar close is handled by windowClosing, which records a cancel before hiding and
		// disposing the dialog.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// Create the OK and Cancel buttons
		m_OKButton = new JButton("OK");
		m_CancelButton = new JButton("Cancel");
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(m_OKButton);
		buttonPanel.add(m_CancelButton);
		// This starts at zero and is filled in below with the larger of the two preferred sizes.
		Dimension size = new Dimension(0, 0);
		Dimension okSize = m_OKButton.getPreferredSize();
		Dimension cancelSize = m_CancelButton.getPreferredSize();

		// Set layout of main dialog window
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(10, 10, 10, 10);

		// Set both the OK and Cancel buttons to be the same size
		size.width = Math.max(okSize.width, cancelSize.width);
		size.height = Math.max(okSize.height, cancelSize.height);
		m_OKButton.setPreferredSize(size);
		m_CancelButton.setPreferredSize(size);

		// Add each option
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(createTreeNamePanel(), gbc);
        gbc.gridy++;
        getContentPane().add(createMiscPanel(), gbc);
        gbc.gridy++;
		getContentPane().add(createAlarmControlPanel(), gbc);
		gbc.gridy++;
		gbc.fill = GridBagConstraints.NONE;
		getContentPane().add(buttonPanel, gbc);
		// pack sizes the dialog from the preferred sizes set above, so the buttons must be resized
		// before this call; the resulting size is then locked.
		pack();
		setResizable(false);

		// The checkbox listeners were attached while their panels were built, so only the buttons
		// and the window listener are wired here.
		m_OKButton.addActionListener(this);
		m_CancelButton.addActionListener(this);
		addWindowListener(this);
	}


	/**
	* Create the panel which will allow specify the look and feel to use.
	*/
	private JPanel createLookPanel()
	{
		// Create the surrounding border
		Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		TitledBorder title = BorderFactory.createTitledBorder(etchedBorder, "Application Look and Feel");
		title.setTitleJustification(TitledBorder.LEFT);

		// Create the panel and set its layout
		JPanel lookPanel = new JPanel(new GridBagLayout());
		lookPanel.setBorder(title);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.anchor = GridBagConstraints.WEST;
		JLabel styleLabel = new JLabel("Select an Application Window Style:");
		JLabel infoLabel = new JLabel("To use the new style, restart the Application.");

		// Create the Combo box
		m_LookBox = new JComboBox();
		UIManager.LookAndFeelInfo[] info = UIManager.getInstalledLookAndFeels();
		String os = System.getProperty("os.name");
		for (int i = 0; i < info.length; i ++)
		{
			String item = info[i].getName();
			if (os.toUpperCase().indexOf("WIN") >= 0)
				m_LookBox.addItem(item);
			else if (item.toUpperCase().indexOf("WIN") >= 0)
				continue;
			else
				m_LookBox.addItem(item);
		}
        
        // Get the current look and feel from the property file
        Preferences prefs = IscsiTreeControl.instance().getPreferences();
        String lnfName = prefs.getLookAndFeelName();
	
        // Now find the item that matches and make that the selected item
		for (int i = 0; i < m_LookBox.getModel().getSize(); i ++)
		{
			String item = m_LookBox.getItemAt(i).toString();
			if (lnfName == null)
				break;
			else if (lnfName.equals(item))
			{
				m_LookBox.setSelectedIndex(i);
				break;
			}
		}
		
		// Add the items to the look panel
		lookPanel.add(styleLabel, gbc);
		gbc.gridx = 1;
		lookPanel.add(m_LookBox, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		lookPanel.add(infoLabel, gbc);

		return lookPanel;
	}


   /**
    * This is the panel which will allow the user to choose
    * the tree view naming preference.
    */
    private JPanel createTreeNamePanel()
    {
        // Create the surrounding border
        JPanel outerPanel = new JPanel(new BorderLayout(10, 10));
        
        // Create the panel and set its layout
        JPanel targetNamePanel = new JPanel(new BorderLayout(10, 10));
        // The titled etched border goes on the outer panel and the 10-pixel empty border on the
        // inner one, which gives padding inside the titled frame; the other two option panels
        // repeat this pattern.
        targetNamePanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        
        Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        TitledBorder title = BorderFactory.createTitledBorder(etchedBorder, "Tree View Naming Preference");
        title.setTitleJustification(TitledBorder.LEFT);
        
        outerPanel.setBorder(title);

        JLabel styleLabel = new JLabel(PREFERENCE_TREE_NAMING_LABEL);

        m_targetNamingBox = new JComboBox();
        // Add both the name option and alias option
        m_targetNamingBox.addItem(PREFERENCE_TREE_NAMING_ALIAS_OPTION);
        m_targetNamingBox.addItem(PREFERENCE_TREE_NAMING_NAME_OPTION);

        // Get the current naming from the property file
        String targetTreeName = Preferences.getTreeNamingPref();

        // Now find the item that matches and make that the selected item
        for (int i = 0; i < m_targetNamingBox.getModel().getSize(); i ++)
        {
            String item = m_targetNamingBox.getItemAt(i).toString();
            if (targetTreeName == null)
                break;
            else if (targetTreeName.equalsIgnoreCase(item))
            {
                m_targetNamingBox.setSelectedIndex(i);
                break;
            }
        }
		
        targetNamePanel.add(styleLabel, BorderLayout.WEST);
        targetNamePanel.add(m_targetNamingBox, BorderLayout.CENTER);
        outerPanel.add(targetNamePanel, BorderLayout.CENTER);
        
        return outerPanel;
    }
    
   /**
    * Create panel for miscellaneous checkbox items.
    */
    private JPanel createMiscPanel()
    {
        // Create the surrounding border
        JPanel outerPanel = new JPanel(new BorderLayout(10, 10));
        
        // Create the panel and set its layout
        JPanel miscPanel = new JPanel(new BorderLayout(10, 10));
        miscPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        
        Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        TitledBorder title = BorderFactory.createTitledBorder(etchedBorder, PREFERENCE_PROMPTING_TITLE);
        title.setTitleJustification(TitledBorder.LEFT);

        outerPanel.setBorder(title);
        
        // actionPerformed writes this box's state to Preferences as soon as it is toggled, so the
        // change stands even if the dialog is later cancelled.
        m_enablePromptForRefreshCheckBox = new JCheckBox(PREFERENCE_PROMPT_FOR_REFRESH_LABEL);
        m_enablePromptForRefreshCheckBox.addActionListener(this);

        // Get the preferences stored in the property file
        Preferences prefs = IscsiTreeControl.instance().getPreferences();

		// Get the current state of the application
		m_enablePromptForRefresh = prefs.getRefreshPromptingEnable();

		if (m_enablePromptForRefresh)
			m_enablePromptForRefreshCheckBox.setSelected(true);
		else
			m_enablePromptForRefreshCheckBox.setSelected(false);
        
        miscPanel.add(m_enablePromptForRefreshCheckBox, BorderLayout.CENTER);
        
        outerPanel.add(miscPanel);

        return outerPanel;
    }
    
   /**
    * Create panel to control Updating of the iSCSI branch of the 
    * tree view from Host Status Alarms.
    */
    private JPanel createAlarmControlPanel()
    {
        // Create the surrounding border
        JPanel outerPanel = new JPanel(new BorderLayout(10, 10));
        
        // Create the panel and set its layout
        JPanel alarmPanel = new JPanel(new BorderLayout(10, 10));
        alarmPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        
        Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        TitledBorder title = BorderFactory.createTitledBorder(etchedBorder, "Update Behavior from Host Status Alarms");
        title.setTitleJustification(TitledBorder.LEFT);

        outerPanel.setBorder(title);
        
        m_enableAllHostAlarmsUpdateCheckBox = new JCheckBox(PREFERENCE_ALL_HOST_ALARM_UPDATES_LABEL);
        m_enableHostTargetAlarmsUpdateCheckBox = new JCheckBox(PREFERENCE_TARGET_ALARM_UPDATES_LABEL);

        // Both boxes write to Preferences on every toggle, and each of the two setters also passes
        // the new value to the alarm server.
        m_enableAllHostAlarmsUpdateCheckBox.addActionListener(this);
        m_enableHostTargetAlarmsUpdateCheckBox.addActionListener(this);

        // Get the preferences stored in the property file
        Preferences prefs = IscsiTreeControl.instance().getPreferences();

		// Get the current state of the application
		m_enableAllHostAlarmsUpdate = prefs.getEnableUpdateWithHostAlarms();
		m_enableHostTargetAlarmsUpdate = prefs.getEnableUpdateWithTargetAlarms();

		// The target box can be used only while all-host updates are on, which is the same rule
		// actionPerformed keeps when the first box is toggled.
		if (m_enableAllHostAlarmsUpdate)
		{
			m_enableHostTargetAlarmsUpdateCheckBox.setEnabled(true);
			m_enableAllHostAlarmsUpdateCheckBox.setSelected(true);
		
			if (m_enableHostTargetAlarmsUpdate)
				m_enableHostTargetAlarmsUpdateCheckBox.setSelected(true);
			else
				m_enableHostTargetAlarmsUpdateCheckBox.setSelected(false);
		}
		else
		{
			// Only the dialog's copy of the target flag and the box are cleared here; the stored
			// target preference stays as it was until the host box is toggled.
			m_enableHostTargetAlarmsUpdate = false;
			m_enableHostTargetAlarmsUpdateCheckBox.setSelected(false);
			m_enableHostTargetAlarmsUpdateCheckBox.setEnabled(false);
		}
        
        alarmPanel.add(m_enableAllHostAlarmsUpdateCheckBox, BorderLayout.NORTH);
        alarmPanel.add(m_enableHostTargetAlarmsUpdateCheckBox, BorderLayout.CENTER);
        
        outerPanel.add(alarmPanel);

        return outerPanel;
    }


	/**
	 * Because the dialog is modal, show() does not return until the dialog is hidden by OK, Cancel
	 * or the close box; the result is reset first so the return value reflects only this showing.
	 */
	public int showPreferences()
	{
		m_Result = CANCEL_PRESSED;
		show();
		return m_Result;
	}


	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
        // The preferences object is fetched for every event, but only the checkbox branches use
        // it.
        Preferences prefs = IscsiTreeControl.instance().getPreferences();
 
		if (src == m_OKButton)
		{
            // The combo box always holds the two options added in createTreeNamePanel, and one of
            // them is selected, so getSelectedItem has a value here.
            String treeNameOption = m_targetNamingBox.getSelectedItem().toString();
 
            // A stored value that differs from the choice only in letter case counts as unchanged,
            // so the tree window is not updated.
            if (!(Preferences.getTreeNamingPref().equalsIgnoreCase(treeNameOption)))
            {
                IscsiTreeControl.instance().getIscsiWindow().updateTreeNaming(treeNameOption);
            }


			m_Result = OK_PRESSED;
			// Hiding the dialog is what lets the blocked showPreferences call return, and dispose
			// then releases the dialog's native window resources.
			setVisible(false);
			dispose();
		}
		else if (src == m_CancelButton)
		{
			m_Result = CANCEL_PRESSED;
			setVisible(false);
			dispose();
		}
		else if (src == m_enablePromptForRefreshCheckBox)
		{
			// Each checkbox branch keeps the dialog's copy of the flag and the stored property
			// matched on every toggle.
			if (m_enablePromptForRefreshCheckBox.isSelected() )
			{
				m_enablePromptForRefresh = true;
			}
			else
			{
				m_enablePromptForRefresh = false;
			}
			prefs.setRefreshPromptingEnable(m_enablePromptForRefresh);
		}
        else if (src == m_enableAllHostAlarmsUpdateCheckBox)
        {
            if (m_enableAllHostAlarmsUpdateCheckBox.isSelected() )
            {
                m_enableAllHostAlarmsUpdate = true;
            }
            else
            {
            	m_enableAllHostAlarmsUpdate = false;
            }
            prefs.setEnableUpdateWithHostAlarms(m_enableAllHostAlarmsUpdate);

			// Turning the host box back on only re-enables the target box; the target box stays
			// unchecked and its stored value stays false from the earlier clear.
			if (m_enableAllHostAlarmsUpdate)
				m_enableHostTargetAlarmsUpdateCheckBox.setEnabled(true);
            else
            {
				// setSelected does not fire an ActionEvent, so clearing the target box here never
				// reaches the branch below, and the stored target alarm preference is written here
				// instead.
				m_enableHostTargetAlarmsUpdate = false;
				prefs.setEnableUpdateWithTargetAlarms(m_enableHostTargetAlarmsUpdate);
				m_enableHostTargetAlarmsUpdateCheckBox.setSelected(false);
            	m_enableHostTargetAlarmsUpdateCheckBox.setEnabled(false);
            }
        }
        else if (src == m_enableHostTargetAlarmsUpdateCheckBox)
        {
           	if (m_enableHostTargetAlarmsUpdateCheckBox.isSelected() )
            {
                m_enableHostTargetAlarmsUpdate = true;
            }
            else
            {
            	m_enableHostTargetAlarmsUpdate = false;
            }
            // setEnableUpdateWithTargetAlarms also passes the value to the alarm server, so the
            // change takes effect at once.
            prefs.setEnableUpdateWithTargetAlarms(m_enableHostTargetAlarmsUpdate);
        }
	}


	/**************************** Window Listener Methods ***************************************/

	public void windowActivated(WindowEvent e)		{}


	public void windowDeactivated(WindowEvent e)	{}


	public void windowDeiconified(WindowEvent e)	{}


	public void windowIconified(WindowEvent e)		{}


	public void windowOpened(WindowEvent e)			{}


	public void windowClosed(WindowEvent e)			{}


	/**
	 * This runs only for a title-bar close, because the default close operation does nothing; it
	 * does the same as the Cancel button.
	 */
	public void windowClosing(WindowEvent e)
	{
		m_Result = CANCEL_PRESSED;
		setVisible(false);
		dispose();
	}
}
