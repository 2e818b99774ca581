/*
 * Builds a Swing dialog that edits logging and warning preferences, and writes them back when OK
 * is pressed. The constructor calls jbInit, which lays out four bordered panels in a two-by-two
 * grid and preloads each control: both log sizes from Utilities properties, and the checkboxes and
 * radio choice from Options. okPressed parses both sizes, checks each against the 20 to 200 range
 * and saves any that changed. It then stores every checkbox and radio state whatever the outcome,
 * and closes the dialog only when both sizes were valid. Cancel and window closing dispose without
 * writing anything.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Options Dialog.
 */
public class OptionsDialog extends JDialog
{
	/**
	 * The icon labels and explain labels below get only text or nothing in jbInit; the two text
	 * fields are the only inputs that okPressed parses.
	 */
	JPanel             m_MainjPanel                 = new JPanel (new BorderLayout ());
	JPanel             m_CenterjPanel               = new JPanel (new BorderLayout ());
	JButton            m_OKButton                   = new JButton ();
	JButton            m_CancelButton               = new JButton ();
	JPanel             m_ButtonjPanel               = new JPanel ();
	JPanel             m_EventjPanel                = new JPanel (new GridBagLayout());
	JLabel             m_EventExplain1jLabel        = new JLabel ();
	JLabel             m_EventLogSizejLabel         = new JLabel ();
	JTextField         m_EventLogSizejTextField     = new JTextField ();
	JCheckBox          m_LogInfoEventsjCheckBox     = new JCheckBox  ();
	JCheckBox          m_LogWarnEventsjCheckBox     = new JCheckBox  ();
	JLabel             m_EventExplain2jLabel        = new JLabel     ();
	JLabel             m_EventIconjLabel            = new JLabel     ();
	JPanel             m_Event_HBAjPanel            = new JPanel (new GridBagLayout());
	JLabel             m_Event_HBAExplain1jLabel    = new JLabel ();
	JLabel             m_Event_HBAExplain2jLabel    = new JLabel ();
	JLabel             m_Event_HBALogSizejLabel     = new JLabel ();
	JTextField         m_HBAEventLogSizejTextField  = new JTextField ();
	JCheckBox          m_HBAEventAutoArchivejCheckBox = new JCheckBox ();
	JLabel             m_AlarmIconjLabel            = new JLabel ();
	
	// checkbox for Troubleshooter warnings
    private JCheckBox m_WarningsCheckBox = new JCheckBox(
        QConstants.getString ("Options_Dialog_Enable_Warnings_Title"));
    
    // configuration change options
    private JRadioButton m_AutoRadio        = new JRadioButton (
        QConstants.getString ("option_cfg_change_1"));
    private JRadioButton m_ConfirmRadio     = new JRadioButton (
        QConstants.getString ("option_cfg_change_2"));
    private JRadioButton m_IgnoreRadio      = new JRadioButton (
        QConstants.getString ("option_cfg_change_3"));
        
    /*
     * The minimum and maximum log size
     */
    public static final int MIN_LOG_SIZE = 20;
    /**
     * Inclusive bounds for both log size fields; okPressed rejects a value such as 19 or 201 and
     * accepts 20 and 200.
     */
    public static final int MAX_LOG_SIZE = 200;    


    //Construct the dialog
    public OptionsDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        Trace.traceAt(900, "In OptionsDialog.");
        try
        {
            // Any exception thrown while building the components is printed and swallowed, so pack
            // still runs and the dialog may show with only part of its controls.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        pack();

        Trace.traceAt(600, "OptionsDialog Created.");
        Trace.traceAt(900, "Out OptionsDialog.");
    }
    //Component initialization
    private void jbInit() throws Exception
    {   Trace.traceAt(900, "In OptionsDialog.jbInit.");
       
        TitledBorder m_EventLogTitle
               = new TitledBorder(QConstants.getString ("Event_Log")); 
        TitledBorder m_HBAEventLogTitle 
               = new TitledBorder(QConstants.getString ("HBA_Event_Log1"));
	 
        TitledBorder warningTitle = new TitledBorder
            (QConstants.getString ("Options_Dialog_Warning_Border_Title"));
        TitledBorder configTitle = new TitledBorder
            (QConstants.getString ("Options_Dialog_Config_Change_Border_Title"));

        
        EmptyBorder m_SpaceBorder = new EmptyBorder(5,5,5,5); 
        CompoundBorder m_EventLogBorder
               = new CompoundBorder(m_EventLogTitle,m_SpaceBorder);
        CompoundBorder m_HBAEventLogBorder
               = new CompoundBorder (m_HBAEventLogTitle,m_SpaceBorder);

        CompoundBorder warningBorder 
            = new CompoundBorder (warningTitle, m_SpaceBorder);
	    CompoundBorder configBorder 
	        = new CompoundBorder (configTitle, m_SpaceBorder);	    

        // Each text field starts with the stored property string, unparsed; okPressed later
        // compares the typed text against this same property to decide whether to save.
        m_EventLogSizejTextField.setText (
        Utilities.getProperty (QConstants.EVENT_LOG_SIZE_KEY)); 
        m_HBAEventLogSizejTextField.setText (
        Utilities.getProperty (QConstants.EVENT_HBA_LOG_SIZE_KEY));
		
		
		// The group makes the three configuration-change radios mutually exclusive, so okPressed
		// can test them in turn and find at most one selected.
		ButtonGroup radioGroup = new ButtonGroup();
		
		radioGroup.add(m_AutoRadio);
		radioGroup.add(m_ConfirmRadio);
		radioGroup.add(m_IgnoreRadio);
		
        int option = Options.getConfigurationChangeOperation();
		
		// 0 = apply automatically, 1 = confirm, 2 = ignore
		switch (option)
		{
			case 0:
				m_AutoRadio.setSelected(true);
				break;
			case 1:
				m_ConfirmRadio.setSelected(true);
				break;
			case 2:
				m_IgnoreRadio.setSelected(true);
				break;
			// Any stored value outside 0 to 2 shows as Confirm, which also matches the fallback
			// okPressed uses when neither Auto nor Ignore is selected.
			default:
				m_ConfirmRadio.setSelected(true);
				break;
					
		}
		
		
	 
        m_OKButton.setText (QConstants.getString("OK"));
	 m_OKButton.addActionListener 
            (new Options_m_OKButton_actionAdapter (this));
        m_CancelButton.setText (QConstants.getString ("Cancel")); 
        m_CancelButton.addActionListener 
            (new Options_m_CancelButton_actionAdapter (this));
        this.addWindowListener
            (new Options_this_windowAdapter (this));
        m_MainjPanel.setLayout (new BorderLayout ());
        // The text within the event log area
        m_EventExplain1jLabel.setText
                  (QConstants.getString ("The_size_of_the_event"));
        m_EventLogSizejLabel.setText
                  (QConstants.getString ("Log_Size_"));
        m_EventLogSizejTextField.setColumns (5);
        m_LogInfoEventsjCheckBox.setText
                  (QConstants.getString ("Log_Informational"));
        m_LogWarnEventsjCheckBox.setText
                  (QConstants.getString ("Log_Warning_Events"));
        m_EventExplain2jLabel.setText
                  (QConstants.getString ("set_from_20_to_200"));
        // The text within the HBA event log area
        m_Event_HBAjPanel.setBorder (m_HBAEventLogBorder);
        m_Event_HBAExplain1jLabel.setText
                  (QConstants.getString ("The_size_of_the_alarm"));
        m_Event_HBAExplain2jLabel.setText(QConstants.getString ("set_from_20_to_200"));
        m_Event_HBALogSizejLabel.setText(QConstants.getString ("Log_Size_"));
        m_HBAEventAutoArchivejCheckBox.setText(QConstants.getString ("Log_Archive"));
        m_HBAEventLogSizejTextField.setColumns (5);
        
        m_MainjPanel.add (m_CenterjPanel, BorderLayout.CENTER);
        GridBagConstraints gbc;

	 // Event Log area
	 gbc = new GridBagConstraints();
	 // The icon sits in column 0 and spans rows 0 to 4 beside the text. Columns 1 and 2 receive
	 // nothing in this panel, so GridBagLayout gives them no width.
	 gbc.gridx = 0; gbc.gridy = 0;
	 gbc.gridheight = 5;
	 gbc.insets = new Insets (0, 10, 0, 10);
	 gbc.anchor = GridBagConstraints.WEST;
	 m_EventjPanel.add (m_EventIconjLabel, gbc);

	 gbc.gridx = 3; gbc.gridy = 0;
	 gbc.gridheight = 1;
	 gbc.gridwidth = 2;
	 gbc.insets = new Insets (0, 0, 0, 0);
	 gbc.anchor = GridBagConstraints.WEST;
	 m_EventjPanel.add (m_EventExplain1jLabel,gbc);

        gbc.gridy = 1;
	 m_EventjPanel.add (m_EventExplain2jLabel, gbc);

	 gbc.gridy = 2;
	 gbc.gridwidth = 1;
	 // This top inset of 10 is not reset for rows 3 and 4 or for the text field, so each of them
	 // keeps the same gap above it.
	 gbc.insets = new Insets (10, 0, 0, 0);
	 m_EventjPanel.add (m_EventLogSizejLabel, gbc);

        gbc.gridy = 3;
		gbc.gridwidth = 2;
	 m_EventjPanel.add (m_LogInfoEventsjCheckBox, gbc);

	 gbc.gridy = 4;
	 m_EventjPanel.add (m_LogWarnEventsjCheckBox, gbc);

	 // The size field goes in column 4 on row 2, to the right of the Log Size label in column 3.
	 gbc.gridx = 4; gbc.gridy = 2;
	 gbc.gridwidth = 1;
	 m_EventjPanel.add (m_EventLogSizejTextField,gbc);

	 gbc.gridx = 5; gbc.gridy = 0;
	 // The empty filler panel in column 5 is the only component here with weightx 1, so it takes
	 // all extra width and keeps the real content pressed to the left.
	 gbc.weightx = 1;
	 gbc.insets = new Insets (0, 0, 0, 0);
	 m_EventjPanel.add (new JPanel (), gbc);
	 
	 // HBA Event Log area contents
	 gbc = new GridBagConstraints();
	 gbc.gridx = 0; gbc.gridy = 0;
	 // The icon spans rows 0 to 3 while the text starts at row 1, so row 0 holds only the icon and
	 // the filler panel.
	 gbc.gridheight = 4;
	 gbc.insets = new Insets (0, 10, 0, 10);
	 gbc.anchor = GridBagConstraints.WEST;
	 m_Event_HBAjPanel.add (m_AlarmIconjLabel, gbc);

	 gbc.gridx = 1; gbc.gridy = 1;
	 gbc.gridheight = 1;
	 gbc.gridwidth = 2;
	 gbc.anchor = GridBagConstraints.WEST;
	 gbc.insets = new Insets (0, 0, 0, 0);
	 m_Event_HBAjPanel.add (m_Event_HBAExplain1jLabel,gbc);
		
        gbc.gridy = 2;
	 m_Event_HBAjPanel.add (m_Event_HBAExplain2jLabel, gbc);

	 gbc.gridy = 3;
	 gbc.insets = new Insets (10, 0, 0, 0);
	 // gridwidth stays 1 from here on, so the size field in column 2 and the auto-archive checkbox
	 // in column 1 below each take one cell. The top inset of 10 also carries over to both.
	 gbc.gridwidth = 1;
	 m_Event_HBAjPanel.add (m_Event_HBALogSizejLabel, gbc);

	 gbc.gridx = 2; gbc.gridy = 3;
	 m_Event_HBAjPanel.add (m_HBAEventLogSizejTextField, gbc);

        gbc.gridx = 1; gbc.gridy = 4;
	 m_Event_HBAjPanel.add (m_HBAEventAutoArchivejCheckBox, gbc);
		
	 gbc.gridx = 3; gbc.gridy = 0;
	 gbc.insets = new Insets (0, 0, 0, 0);
	 gbc.weightx = 1;
	 m_Event_HBAjPanel.add (new JPanel (), gbc);
	 	 	 
	 	 // ------ put GUI component in place
	 	 
	 	 	 // Warning box
	 	 	 JPanel warningPanel = new JPanel (new GridBagLayout ());
	 	 	 warningPanel.setBorder (warningBorder);

	 	 	 Icon warnIcon 
	 	 	 = SkinConstants.WARNING_IMAGE;
	 	 	 JLabel warnIconLabel = new JLabel (warnIcon);
	 	 	 gbc = new GridBagConstraints();
	 	 	 gbc.gridx = 0; gbc.gridy = 0;
	 	 	 // The warning icon spans rows 0 to 3, while the checkbox sits on row 3, so it lines
	 	 	 // up with the lower part of the icon.
	 	 	 gbc.gridheight = 4;
	 	 	 gbc.weightx = 0;
	 	 	 gbc.insets = new Insets (0, 10, 0, 10);
	 	 	 gbc.anchor = GridBagConstraints.WEST;
		
	 	 	 warningPanel.add(warnIconLabel, gbc);
	 	 	 
		 gbc.gridx = 1; gbc.gridy = 3;
		 gbc.gridheight = 1;
		 gbc.insets = new Insets (0, 0, 0, 0);
		 warningPanel.add (m_WarningsCheckBox, gbc);
		 
		 gbc.gridx = 2; gbc.gridy = 0;
		 // The filler again takes all extra width, so the icon and checkbox stay at the left edge.
		 gbc.weightx = 1;
		 warningPanel.add (new JPanel(), gbc);
		 
		 
		 JPanel configAlarmPanel = new JPanel (new GridBagLayout());
		 configAlarmPanel.setBorder(configBorder);
		 gbc = new GridBagConstraints();
		 gbc.anchor = GridBagConstraints.WEST;
		 gbc.gridx = 0; gbc.gridy = 0;
		 configAlarmPanel.add (m_AutoRadio, gbc);
		 gbc.gridy = 1;
		 configAlarmPanel.add (m_ConfirmRadio, gbc);
		 gbc.gridy = 2;
		 configAlarmPanel.add (m_IgnoreRadio, gbc);
		 
		 m_MainjPanel.add (m_ButtonjPanel, BorderLayout.SOUTH);
		
	 	 // GridLayout(1, 2) gives each pair of panels equal width, so the event and HBA panels
	 	 // match in width, as do the warning and configuration panels.
	 	 JPanel   topPanel = new JPanel(new GridLayout (1, 2));
	 	 JPanel   bottomPanel = new JPanel(new GridLayout (1, 2));
	 	 
	 	 topPanel.add (m_EventjPanel);
	 	 topPanel.add (m_Event_HBAjPanel);
	 	 bottomPanel.add (warningPanel);
	 	 bottomPanel.add (configAlarmPanel);
	 	 
	 	 m_CenterjPanel.add (topPanel, BorderLayout.NORTH);
	 	 m_CenterjPanel.add (bottomPanel, BorderLayout.SOUTH);
	 	 
	 // put in the event log border
	 m_EventjPanel.setBorder (m_EventLogBorder);

	 // Both buttons get the larger width and height of their two preferred sizes. For example,
	 // 60x25 and 75x25 both become 75x25, so they look the same whatever the translated labels
	 // are.
	 Dimension dim = m_OKButton.getPreferredSize ();
        dim.width  = Math.max (dim.width, m_CancelButton.getPreferredSize ().width);
        dim.height = Math.max (dim.height, m_CancelButton.getPreferredSize ().height);

        m_OKButton.setPreferredSize (dim);
        m_CancelButton.setPreferredSize (dim);

        m_ButtonjPanel.add (m_OKButton); 
        m_ButtonjPanel.add (m_CancelButton); 

        getContentPane().add(m_MainjPanel);

        // Checkbox states are read from Options last, after every component has been placed.
        m_LogInfoEventsjCheckBox.setSelected 
            (Options.isInfoEventLoggingEnabled());
        m_LogWarnEventsjCheckBox.setSelected 
            (Options.isWarningEventLoggingEnabled());
        m_WarningsCheckBox.setSelected
            (Options.isDisplayWarningsEnabled());
        m_HBAEventAutoArchivejCheckBox.setSelected
            (Options.isAutoArchiveEnabled());

        Trace.traceAt(900, "Out OptionsDialog.jbInit.");    
    }
    
    /** 
     * action on the OK button 
     * */
    void okPressed ()
    {
        String eventLogSize = null;
        String eventHBALogSize = null;
        boolean bFound = false;
        boolean bValid = true;
        
        Trace.traceAt(900, "In OptionsDialog.m_OKButton_actionPerformed.");
        // Verify that the size field is the proper value
        eventLogSize = m_EventLogSizejTextField.getText();
        eventHBALogSize = m_HBAEventLogSizejTextField.getText();
        
        try
        {
            // check the value that was entered.
            int iEventValue = 0;
            int iAlarmValue = 0;
            
            // Integer.valueOf throws NumberFormatException on empty or non-numeric text, including
            // text with spaces. That lands in the same catch block as a range failure, so the user
            // sees one message either way.
            iEventValue = Integer.valueOf(eventLogSize).intValue ();
            iAlarmValue = Integer.valueOf(eventHBALogSize).intValue ();
            
            // If we made it here then it was a valid number string
            if (iEventValue < MIN_LOG_SIZE || iEventValue > MAX_LOG_SIZE)
            {
                // Both checks run in order, so the event size is saved before the HBA size is
                // checked. A valid event size is therefore stored even when the HBA size then
                // fails.
                throw new Exception (
                QConstants.getString ("Invalid_Log_Size"));
            }
            // If it is different from the original then save it.
            if (!eventLogSize.equalsIgnoreCase
                    (Utilities.getProperty (QConstants.EVENT_LOG_SIZE_KEY)))
            {
                // The parsed number is written rather than the raw text. For example, typing 050
                // when 50 is stored differs as a string, so the property is rewritten as 50.
                Utilities.setProperty (QConstants.EVENT_LOG_SIZE_KEY,
                        new Integer (iEventValue).toString());
            }
            
            if (iAlarmValue < MIN_LOG_SIZE || iAlarmValue > MAX_LOG_SIZE)
            {
                throw new Exception (QConstants.getString 
                  ("Invalid_Log_Size"));
            }
            // If it is different from the original then save it.
            if (!eventHBALogSize.equalsIgnoreCase
                    (Utilities.getProperty (QConstants.EVENT_HBA_LOG_SIZE_KEY)))
            {
                Utilities.setProperty (QConstants.EVENT_HBA_LOG_SIZE_KEY,
				    new Integer (iAlarmValue).toString());
            }
            
            
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // The error dialog is modal over this dialog. After it closes, the options dialog
            // stays open because bValid is now false.
            JOptionPane.showMessageDialog (this,
            QConstants.getString ("Invalid_Log_Size1"),
                QConstants.getString ("Log_Size"),
                JOptionPane.ERROR_MESSAGE);
            // Execution goes on past the catch: the checkbox and radio states below are saved even
            // when a size was rejected.
            bValid = false;
        }
        
        
        // Store the selections for the information logging
        Options.enableInfoEventLogging 
            (m_LogInfoEventsjCheckBox.isSelected());
        // Store the selections for the warning logging
        Options.enableWarningEventLogging 
            (m_LogWarnEventsjCheckBox.isSelected());
        // Store the state of displaying warnings or not
        Options.enableDisplayWarnings (m_WarningsCheckBox.isSelected());
        // Store the selection for the auto archive
        Options.enableAutoArchive 
            (m_HBAEventAutoArchivejCheckBox.isSelected());
		// 0 = apply automatically, 1 = confirm, 2 = ignore
		if (m_AutoRadio.isSelected())
			Options.setConfigurationChangeOperation(0);
		else if (m_IgnoreRadio.isSelected())
			Options.setConfigurationChangeOperation(2);
		else
			Options.setConfigurationChangeOperation(1);
       
        // Only valid sizes close the dialog. On an error the user can correct the field and press
        // OK again, which stores the checkbox and radio states a second time.
        if (bValid)
        {   
			dispose();
        }
        Trace.traceAt(900, "Out OptionsDialog.m_OKButton_actionPerformed.");
        
    }
    
    /** action on the cancel button */
    void cancelPressed ()
    {
        Trace.traceAt(900, "In OptionsDialog.m_CancelButton_actionPerformed.");
        Trace.traceAt(900, "Out OptionsDialog.m_CancelButton_actionPerformed.");
        // Closes the dialog without saving. Properties and Options keep their earlier values,
        // since nothing here was written before OK.
        dispose();

    }
    
    /** action on closing the window */
    void windowClosing ()
    {
        Trace.traceAt(900, "In OptionsDialog.this_windowClosing.");
        Trace.traceAt(900, "Out OptionsDialog.this_windowClosing.");
        // Same as cancel: the window's close control disposes the dialog and saves nothing.
        dispose();
    }
    
    /**
     * Drops the references to the listed components before calling the superclass finalizer, and
     * logs the release.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(900, "In OptionsDialog.finalize.");
        
        m_MainjPanel                 = null;
        m_CenterjPanel               = null;
        m_OKButton                   = null;
        m_CancelButton               = null;
        m_ButtonjPanel               = null;
        m_EventjPanel                = null;
        m_EventExplain1jLabel        = null;
        m_EventLogSizejLabel         = null;
        m_EventLogSizejTextField     = null;
        m_LogInfoEventsjCheckBox     = null;
        m_LogWarnEventsjCheckBox     = null;
        m_EventExplain2jLabel        = null;
        m_EventIconjLabel            = null;
        m_Event_HBAjPanel            = null;
        m_Event_HBAExplain1jLabel    = null;
        m_Event_HBAExplain2jLabel    = null;
        m_Event_HBALogSizejLabel     = null;
        m_HBAEventLogSizejTextField  = null;
	   m_AlarmIconjLabel            = null;
	 
        m_WarningsCheckBox           = null;
        m_HBAEventAutoArchivejCheckBox = null;
        
        super.finalize();
        Trace.traceAt(600, "OptionsDialog Freed.");
        Trace.traceAt(900, "Out OptionsDialog.finalize.");
    }
	
}
