package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.ui.QTimeChooser;
import com.rennemex.util.EventEntry;
import com.rennemex.util.Trace;
import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * This dialog edits the parent's filter object and applies it to the event table. The filter
 * object is the state that persists between openings; the widgets are refilled from it each time.
 */
public class EventFilterDialogApp extends JDialog
{
	
	/**
	 * These are the only size the resize handler allows. Both values must fit every panel, or
	 * content will be clipped.
	 */
	public final static int DIALOG_HEIGHT = 430;
	public final static int DIALOG_WIDTH = 580;
	JPanel m_MainjPanel = new JPanel(new BorderLayout());
	JPanel m_CenterjPanel = new JPanel(new BorderLayout());
	// Buttons
    JButton m_OKButton = new JButton();
    JButton m_CancelButton = new JButton();	
	JButton m_ResetButton = new JButton();
	// Main PAnels
	JPanel m_ButtonjPanel = new JPanel();
	JPanel m_EventTimejPanel = new JPanel(new GridBagLayout());
	JPanel m_EventSeverityjPanel = new JPanel(new GridBagLayout());
	JPanel m_EventMessageIdjPanel = new JPanel(new GridBagLayout());
	JPanel m_EventServicejPanel = new JPanel(new GridBagLayout());
	// Event Time
	JCheckBox m_EventStartCheckBox = new JCheckBox(QConstants.getString("From_"));
    JCheckBox m_EventEndCheckBox = new JCheckBox(QConstants.getString("To_"));
    JLabel m_DateLabelFrom = new JLabel(QConstants.getString("Event_Date_Print"));
    JLabel m_DateLabelTo = new JLabel(QConstants.getString("Event_Date_Print"));
    JDateChooser m_EventStartDate = new JDateChooser(); 
    JDateChooser m_EventEndDate = new JDateChooser(); 
    JLabel m_TimeFormatLabelFrom = new JLabel(QConstants.getString("Time_Format_Military"));
    JLabel m_TimeFormatLabelTo = new JLabel(QConstants.getString("Time_Format_Military"));
    QTimeChooser m_EventStartTime = new QTimeChooser();
    QTimeChooser m_EventEndTime = new QTimeChooser();
    // Event Severity
	JCheckBox m_EventSeverityCheckBox = new JCheckBox(QConstants.getString("Severity_Level"));
    JCheckBox m_EventSeverityInfoCheckBox = new JCheckBox(QConstants.getString("Information"));
    JCheckBox m_EventSeverityWarningCheckBox = new JCheckBox(QConstants.getString("Warning"));
    JCheckBox m_EventSeverityErrorCheckBox = new JCheckBox(QConstants.getString("Error"));
    JCheckBox m_EventSeverityUnknownCheckBox = new JCheckBox(QConstants.getString("Unknown"));
    // Event Message ID
    JCheckBox m_EventMessageIdCheckBox = new JCheckBox(QConstants.getString("Search"));
    JLabel m_EventMessageIdLabel = new JLabel(QConstants.getString("Search_String"));
    JTextField m_EventMessageIdTextField = new JTextField(QConstants.getString("Space"));
    // Event Service Type
    JCheckBox m_EventServiceCheckBox = new JCheckBox(QConstants.getString("Service_Type"));
    JComboBox m_EventServiceComboBox = new JComboBox();
    /**
     * The owning dialog supplies the shared filter object and the table model that receives the
     * filtered data.
     */
    EventDialog m_parent;
     /**
      * This holds the full, unfiltered set of entries. Each OK filters from it again.
      */
     EventEntry[] m_entries;

    /**
     * Constructor with 5 params.
     * @param owner      Main Frame
     * @param title      Title of the dialog
     * @param modal      If modal dialog
     * @param parent     Owner of the dialog EventDialog
     * @param entries    Entries in the table
     */
    public EventFilterDialogApp(Frame owner, String title, boolean modal,
                                EventDialog parent, EventEntry[] entries )
    {
        super(owner, title, modal);
        Trace.traceAt(Trace.LEVEL_LOW, "In EventFilterDialogApp.");
        m_parent = parent;
        m_entries = entries;
        // A failure while building the components is printed and not rethrown. pack and the rest
        // of construction still run on whatever was built.
        try
        {
            jbInit  ();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        pack    ();
        Trace.traceAt(Trace.LEVEL_MEM, "EventFilterDialogApp Created.");
        Trace.traceAt(Trace.LEVEL_LOW, "Out EventFilterDialogApp.");
    }
    

	/******************************************************************************
	*
	*                              jbInit
	*
	* Description: Initialize the GUI components.
	*
	******************************************************************************/
	private void jbInit() throws Exception
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In EventFilterDialogApp.jbInit.");
		// Create Tittle Borders
		TitledBorder timeTitle = new TitledBorder(QConstants.getString("Select_Date_and_Time"));
		TitledBorder severityTitle = new TitledBorder(QConstants.getString("Select_Severity_Level"));
		TitledBorder messageIDTitle = new TitledBorder(QConstants.getString("Select_Search_String"));
		TitledBorder serviceTitle = new TitledBorder(QConstants.getString("Select_Event_Service"));
		EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
		CompoundBorder timeBorder = new CompoundBorder(timeTitle, spaceBorder);
		CompoundBorder severityBorder = new CompoundBorder(severityTitle, spaceBorder);
		CompoundBorder messageIDBorder = new CompoundBorder(messageIDTitle, spaceBorder);	
		CompoundBorder serviceBorder = new CompoundBorder(serviceTitle, spaceBorder);

        //set OK Button text and action performed
        m_OKButton.setText(QConstants.getString("OK"));
        m_OKButton.addActionListener(new EventFilterApp_m_OKButton_actionAdapter(this));

        //set Cancel Button text and action performed
        m_CancelButton.setText(QConstants.getString("Cancel"));
		m_CancelButton.addActionListener(new EventFilterApp_m_CancelButton_actionAdapter(this));
		
        //set Reset Button text and action performed
        m_ResetButton.setText(QConstants.getString("Reset"));
		m_ResetButton.addActionListener(new EventFilterApp_m_ResetButton_actionAdapter(this));
		//set windowListener
		addWindowListener(new EventFilterApp_this_windowAdapter(this));

		m_MainjPanel.setLayout(new BorderLayout());
		m_MainjPanel.add(m_CenterjPanel, BorderLayout.CENTER);

		// Event Start Date/Time
		m_EventTimejPanel.setBorder(timeBorder);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.insets = new Insets(0, 10, 0, 10);
		gbc.anchor = GridBagConstraints.WEST;
		m_EventTimejPanel.add(m_EventStartCheckBox, gbc);
		gbc.gridx = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.EAST;
		m_EventTimejPanel.add(m_DateLabelFrom, gbc);
		gbc.gridx = 2;
		gbc.anchor = GridBagConstraints.WEST;
		m_EventTimejPanel.add(m_EventStartDate, gbc);
		gbc.gridx = 3;
		gbc.insets = new Insets(10, 0, 0, 0);
		gbc.anchor = GridBagConstraints.EAST;
		m_EventTimejPanel.add(m_TimeFormatLabelFrom, gbc);
		gbc.gridx = 4;
		gbc.anchor = GridBagConstraints.WEST;
		m_EventTimejPanel.add(m_EventStartTime, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.insets = new Insets(0, 10, 0, 10);
		gbc.anchor = GridBagConstraints.WEST;
		m_EventTimejPanel.add(m_EventEndCheckBox, gbc);		
		gbc.gridx = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.EAST;
		m_EventTimejPanel.add(m_DateLabelTo, gbc);
		gbc.gridx = 2;
		gbc.anchor = GridBagConstraints.WEST;
		m_EventTimejPanel.add(m_EventEndDate, gbc);
		gbc.gridx = 3;
		gbc.insets = new Insets(10, 0, 0, 0);
		gbc.anchor = GridBagConstraints.EAST;
		m_EventTimejPanel.add(m_TimeFormatLabelTo, gbc);
		gbc.gridx = 4;
		gbc.anchor = GridBagConstraints.WEST;
		m_EventTimejPanel.add(m_EventEndTime, gbc);

		// Event Seveity
		m_EventSeverityjPanel.setBorder(severityBorder);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.insets = new Insets(0, 10, 0, 10);
		gbc.anchor = GridBagConstraints.WEST;
		m_EventSeverityjPanel.add(m_EventSeverityCheckBox, gbc);
		gbc.gridx = 1;
		m_EventSeverityjPanel.add(m_EventSeverityInfoCheckBox, gbc);
		gbc.gridx = 2;
		m_EventSeverityjPanel.add(m_EventSeverityWarningCheckBox, gbc);
		gbc.gridx = 3;
		m_EventSeverityjPanel.add(m_EventSeverityErrorCheckBox, gbc);
		gbc.gridx = 4;
		m_EventSeverityjPanel.add(m_EventSeverityUnknownCheckBox, gbc);

		// Event Message Id
		m_EventMessageIdjPanel.setBorder(messageIDBorder);
		// Every constraint that the previous panel changed is set again here, because gbc is
		// shared. Any field that is not reset carries over into this panel's layout.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 25;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 10, 0, 10);
		gbc.anchor = GridBagConstraints.WEST;
		m_EventMessageIdjPanel.add(m_EventMessageIdCheckBox, gbc);
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridx = 2;
		gbc.weightx = 0;
		m_EventMessageIdjPanel.add(m_EventMessageIdLabel, gbc);
		gbc.weightx = 75;
    	gbc.gridx = 3;
    	gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		m_EventMessageIdjPanel.add(m_EventMessageIdTextField, gbc);		

		//Event Service
		m_EventServicejPanel.setBorder(serviceBorder);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.insets = new Insets(0, 10, 0, 10);
		gbc.anchor = GridBagConstraints.WEST;
		// gbc is reused across all four panels, and fill was left at HORIZONTAL by the search
		// field. Without resetting it here, the service check box and combo box would stretch.
		gbc.fill = GridBagConstraints.NONE;
		m_EventServicejPanel.add(m_EventServiceCheckBox, gbc);
		gbc.gridx = 1;
		gbc.gridwidth = 3;
		gbc.weightx = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		m_EventServicejPanel.add(m_EventServiceComboBox, gbc);
        // The item order is significant: setFilterValues and setFilterObject use index 0 for HBA
        // and index 1 for Fabric.
        m_EventServiceComboBox.addItem(QConstants.getString("Fibre_Channel_HBA"));
        m_EventServiceComboBox.addItem(QConstants.getString("Fibre_Channel_Fabric"));
        m_EventServiceComboBox.setPreferredSize(new Dimension(310, 25));
		m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);

		JPanel topPanel = new JPanel(new GridLayout(4,1));
		JPanel bottomPanel = new JPanel(new GridLayout(1,2));

		topPanel.add(m_EventTimejPanel);
		topPanel.add(m_EventSeverityjPanel);
		topPanel.add(m_EventMessageIdjPanel);
		topPanel.add(m_EventServicejPanel);

		m_EventStartCheckBox.setSelected(true);
		m_EventStartCheckBox.addItemListener( new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				eventStartCheckBox_ItemStateChangeEvent(e);       
			}
		});

		m_EventEndCheckBox.setSelected(true);
		m_EventEndCheckBox.addItemListener( new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				eventEndCheckBox_ItemStateChangeEvent(e);       
			}
		});	   
		// Today is only a default; setFilterValues replaces it with the stored dates.
		Date defaultDate = new Date();
		m_EventStartDate.setDate(defaultDate);
		m_EventEndDate.setDate(defaultDate);
		System.out.println("The start Date is:  " + m_EventStartDate + ".");
		System.out.println("The end Date is:  " + m_EventEndDate + ".");
		// The date text editor is disabled so that dates are chosen only through the calendar
		// popup. The white background keeps the disabled editor from looking greyed out.
		m_EventStartDate.getDateEditor().setEnabled(false);
		m_EventStartDate.getDateEditor().getUiComponent().setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 12));
		m_EventStartDate.getDateEditor().getUiComponent().setBackground(Color.WHITE);
		m_EventEndDate.getDateEditor().setEnabled(false);
		m_EventEndDate.getDateEditor().getUiComponent().setBackground(Color.WHITE);
		m_EventEndDate.getDateEditor().getUiComponent().setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 12));
		m_EventStartDate.setPreferredSize(new Dimension(110, 25));
		m_EventEndDate.setPreferredSize(new Dimension(110, 25));

		m_EventSeverityCheckBox.setSelected(true);
		m_EventSeverityCheckBox.addItemListener( new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				eventSeverityCheckBox_ItemStateChangeEvent(e);       
			}
		});	   

		m_EventMessageIdCheckBox.setSelected(true);
		m_EventMessageIdCheckBox.addItemListener( new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				eventMessageIdCheckBox_ItemStateChangeEvent(e);       
			}
		});	   
		m_EventMessageIdTextField.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e) 
			{
				messageIdTextField_keyReleased(e);
			}
		});

		m_EventServiceCheckBox.setSelected(true);
		m_EventServiceCheckBox.addItemListener( new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				eventServiceCheckBox_ItemStateChangeEvent(e);       
			}
		});	   

		// Stored filter values are loaded here, after the check box listeners are attached but
		// before the date property listeners are. The check box listeners therefore enable or
		// disable the matching fields for the stored state. Loading the stored dates cannot raise
		// the From/To warning dialogs. Attaching the date listeners earlier would let a stored
		// range trigger those dialogs while the dialog is still being built.
		setFilterValues();
		System.out.println("The start Date is:  " + m_EventStartDate + ".");
		System.out.println("The end Date is:  " + m_EventEndDate + ".");

		m_EventStartDate.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent e)
      	    {
				if (m_EventStartCheckBox.isSelected() && m_EventEndCheckBox.isSelected())
                {
                	// This listener fires on every property change of the chooser, not only date
                	// changes. It acts only when both range ends are active. Resetting the start
                	// to the end date fires the listener again, but the dates are then equal, so
                	// after() is false and it does not loop.
                	if (m_EventStartDate.getDate().after(m_EventEndDate.getDate()))
                	{
		    			JOptionPane.showMessageDialog(EventFilterDialogApp.this, 
							               			QConstants.getString("From_Date_Must_Be_Before_To_Date"), 
                                               		QConstants.getString("Invalid_Date_Selection"), 
                                       		       	JOptionPane.ERROR_MESSAGE);
         		
	        	  		m_EventStartDate.setDate(m_EventEndDate.getDate());
                	}
                }
			}
        });

        m_EventEndDate.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent e)
   	        {
				if (m_EventStartCheckBox.isSelected() && m_EventEndCheckBox.isSelected())
                {            
                	// This mirrors the start-date rule: an end before the start snaps back to the
                	// start date. The resulting equal dates stop the re-fired event from showing
                	// the dialog a second time.
                	if (m_EventEndDate.getDate().before(m_EventStartDate.getDate()))				
                	{
		    			JOptionPane.showMessageDialog(EventFilterDialogApp.this, 
							               			QConstants.getString("To_Date_Must_Be_After_From_Date"), 
                                             		QConstants.getString("Invalid_Date_Selection"), 
                                             		JOptionPane.ERROR_MESSAGE);
         		
	            	    m_EventEndDate.setDate(m_EventStartDate.getDate());
                    }
                }
            }
        });

		m_CenterjPanel.add(topPanel, BorderLayout.NORTH);
		m_CenterjPanel.add(bottomPanel, BorderLayout.SOUTH);
		
		// Reset takes the common size of OK and Cancel, whatever the width of its own label, so
		// all three buttons match.
		Dimension dim = m_OKButton.getPreferredSize();
        dim.width = Math.max(dim.width, m_CancelButton.getPreferredSize().width);
        dim.height = Math.max(dim.height, m_CancelButton.getPreferredSize().height);
        m_OKButton.setPreferredSize(dim);
        m_CancelButton.setPreferredSize(dim);
        m_ResetButton.setPreferredSize(dim);
		m_ButtonjPanel.add(m_OKButton);
		m_ButtonjPanel.add(m_CancelButton);
		m_ButtonjPanel.add(m_ResetButton);
		getContentPane().add(m_MainjPanel);
		setResizable(false);			
		addComponentListener(new EventFilterDialogApp_this_componentAdapter(this));
		Trace.traceAt(Trace.LEVEL_LOW, "Out EventFilterDialogApp.jbInit.");
	}




	    /**
     * Set values of the various components on the dialog box. Used to allow
     * the values of the filter object in the Main Screen to persist.
     */ 
    void setFilterValues()
    {
        m_EventStartCheckBox.setSelected(m_parent.m_FilterObject.m_bFromDateSelected);
        m_EventEndCheckBox.setSelected(m_parent.m_FilterObject.m_bToDateSelected);
        Date startDate = new Date();
        // Date.setYear and setMonth use the same encoding that getYear and getMonth return: years
        // counted from 1900 and months from 0. This keeps the round trip with setFilterObject
        // exact. For example, 15 March 2024 is stored as year 124, month 2, day 15. The time of
        // day in this Date is whatever new Date() held, not the stored hours.
        startDate.setDate(1);
        startDate.setYear(m_parent.m_FilterObject.m_FromYear);
        startDate.setMonth(m_parent.m_FilterObject.m_FromMonth);
        startDate.setDate(m_parent.m_FilterObject.m_FromDay);
        m_EventStartDate.setDate(startDate);
        Date endDate = new Date();
        endDate.setDate(1);
        endDate.setYear( m_parent.m_FilterObject.m_ToYear);
        endDate.setMonth(m_parent.m_FilterObject.m_ToMonth);
        endDate.setDate(m_parent.m_FilterObject.m_ToDay);
        m_EventEndDate.setDate(endDate);
        // The filter object is overwritten with what the choosers now hold, so the two agree
        // before the dialog is shown. Date.setDate rolls an out-of-range day into the next month;
        // for example, day 31 in a 30-day month becomes day 1 of the following month.
        m_parent.m_FilterObject.m_FromYear = m_EventStartDate.getDate().getYear();
        m_parent.m_FilterObject.m_FromMonth = m_EventStartDate.getDate().getMonth();
        m_parent.m_FilterObject.m_FromDay = m_EventStartDate.getDate().getDate();
        m_parent.m_FilterObject.m_ToYear = m_EventEndDate.getDate().getYear();
        m_parent.m_FilterObject.m_ToMonth = m_EventEndDate.getDate().getMonth();
        m_parent.m_FilterObject.m_ToDay = m_EventEndDate.getDate().getDate(); 
        m_EventStartTime.setHours(m_parent.m_FilterObject.m_iFromHours);
        m_EventStartTime.setMinutes(m_parent.m_FilterObject.m_iFromMinutes);
        m_EventStartTime.setSeconds(m_parent.m_FilterObject.m_iFromSeconds);
        m_EventEndTime.setHours(m_parent.m_FilterObject.m_iToHours);
        m_EventEndTime.setMinutes(m_parent.m_FilterObject.m_iToMinutes);
        m_EventEndTime.setSeconds(m_parent.m_FilterObject.m_iToSeconds);
        m_EventSeverityCheckBox.setSelected(m_parent.m_FilterObject.m_bSeveritySelected);
        m_EventSeverityInfoCheckBox.setSelected(m_parent.m_FilterObject.m_bSeverityInfoSelected);
        m_EventSeverityWarningCheckBox.setSelected(m_parent.m_FilterObject.m_bSeverityWarningSelected);
        m_EventSeverityErrorCheckBox.setSelected(m_parent.m_FilterObject.m_bSeverityErrorSelected); 
        m_EventSeverityUnknownCheckBox.setSelected(m_parent.m_FilterObject.m_bSeverityUnknownSelected);
        m_EventMessageIdCheckBox.setSelected(m_parent.m_FilterObject.m_bSearchStringSelected);
        // A null search string leaves the field's current text unchanged. On first load this is
        // the initial text given to the field.
        if( m_parent.m_FilterObject.m_searchString!=null)
        {
	        m_EventMessageIdTextField.setText(m_parent.m_FilterObject.m_searchString.trim());
	    }

        m_EventServiceCheckBox.setSelected(m_parent.m_FilterObject.m_bServiceTypeSelected);
        // When neither type flag is set, the combo keeps its current selection. The index order
        // must match the addItem order in jbInit.
        if(m_parent.m_FilterObject.m_bHBAAppType)
        {
	        m_EventServiceComboBox.setSelectedIndex(0);
	    }
         else if(m_parent.m_FilterObject.m_bSwitchAppType)
        {
	        m_EventServiceComboBox.setSelectedIndex(1);   
	    }

    }

    /**
     * This function handles the CHANGE EVENT of the check box for the Event Start
     * Date. Note if this check box is unchecked then the event change is not 
     * activated. This function just make sure that the various check boxes that
     * are checked have their corresponding fields enabled if they were checked.
     * 
     * @param e  The event handler
     */
	void eventStartCheckBox_ItemStateChangeEvent(ItemEvent e)
    {
	    
	    // An unchecked From box disables both the date and time choosers. The stored values stay,
	    // so checking the box again restores them.
	    if (!m_EventStartCheckBox.isSelected())
        {  
           m_EventStartDate.setEnabled(false);
           m_EventStartTime.setEnabled(false);
		}
        else
        {
           m_EventStartDate.setEnabled(true);
           m_EventStartTime.setEnabled(true);
           // Enabling the chooser also turns its editor back on. The editor is disabled again and
           // repainted white so that typed dates stay blocked.
           m_EventStartDate.getDateEditor().setEnabled(false);
		   m_EventStartDate.getDateEditor().getUiComponent().setBackground(Color.WHITE);
		}
    }


    /**
     * This function handles the CHANGE EVENT of the check box for the Event End
     * Date. Note if this check box is unchecked then the event change is not 
     * activated. This function just make sure that the various check boxes that
     * are checked have their corresponding fields enabled if they were checked.
     * 
     * @param e  The event handler
     */
    void eventEndCheckBox_ItemStateChangeEvent(ItemEvent e)
    {
      if (!m_EventEndCheckBox.isSelected())
        {  
           m_EventEndDate.setEnabled(false);
           m_EventEndTime.setEnabled(false);
        }
        else
        {
           m_EventEndDate.setEnabled(true);
           m_EventEndTime.setEnabled(true);
           // Same as the start date: after the chooser is re-enabled, the editor is disabled again
           // and kept white.
           m_EventEndDate.getDateEditor().setEnabled(false);
           m_EventEndDate.getDateEditor().getUiComponent().setBackground(Color.WHITE);
        }
    }

    /**
     * Key release handler for the timer text field; it has no effect.
     * @param e  The event handler
     */
    void timerjTextField_keyReleased(KeyEvent e)
    {
		 int iValue = 0;
    }

    /**
     * This function handles the CHANGE EVENT of the check box for the Severity
     * Check Boxes. Note if this check box is unchecked then the event change for 
     * the various check boxes is not activated. However, if they are checked, then
     * the check boxes corresponding to the other choices of severities is enabled.
     * 
     * @param e  The event handler
     */
	void eventSeverityCheckBox_ItemStateChangeEvent(ItemEvent e)
    {
	   if (!m_EventSeverityCheckBox.isSelected())
       {
          m_EventSeverityInfoCheckBox.setEnabled(false);
          m_EventSeverityWarningCheckBox.setEnabled(false);
          m_EventSeverityErrorCheckBox.setEnabled(false);
          m_EventSeverityUnknownCheckBox.setEnabled(false);
       }
       else
       {
          m_EventSeverityInfoCheckBox.setEnabled(true);
          m_EventSeverityWarningCheckBox.setEnabled(true);
          m_EventSeverityErrorCheckBox.setEnabled(true);
          m_EventSeverityUnknownCheckBox.setEnabled(true);
       }
    }

    /**
     * This function handles the CHANGE EVENT of the check box for the Message Id/ ID
     * String. Note if this check box is unchecked then the event change for the 
     * various check boxes is not activated. However, if it is checked, then
     * the text field corresponding to the user's input of data is enabled.
     * 
     * @param e  The event handler
     */
    void eventMessageIdCheckBox_ItemStateChangeEvent(ItemEvent e)
    {
	
	    // The text is kept while the field is disabled, so re-checking the box restores the
	    // earlier search string.
	    if (!m_EventMessageIdCheckBox.isSelected())
        {
           m_EventMessageIdTextField.setEnabled(false);
        }
        else
        {
           m_EventMessageIdTextField.setEnabled(true);   
        }
    }

    /**
     * This function handles the KEY RELEASED EVENT in the Message Id/ID String
     * text field. When the user presses the RETURN key, the OK action is performed.
     * 
     * @param e  The event handler
     */
    void messageIdTextField_keyReleased(KeyEvent e)
	{
		int keyCode;
		// Enter in the search field acts like OK, so validation failures show their dialogs here
		// as well. On success the dialog is disposed.
		if ((keyCode = e.getKeyCode()) == KeyEvent.VK_ENTER)
		{
			okPressed();
		}
	}

    /**
     *This function handles the CHANGE EVENT of the check box for the Service Type.
     * Note if this check box is unchecked then the event change for the 
     * various check boxes is not activated. However, if it is checked, then
     * the combo box corresponding to the user's input of Service Type is enabled.
     * 
     * @param e  The event handler
     */
	void eventServiceCheckBox_ItemStateChangeEvent(ItemEvent e)
    {
	    if (!m_EventServiceCheckBox.isSelected())
        {
           m_EventServiceComboBox.setEnabled(false); 
        }
        else
        {
           m_EventServiceComboBox.setEnabled(true);   
        }
    }


    /**
     * When the component is resized, fix its size to ensure that its always
     * the width and height provided below. Ensure that the components of the
     * dialog box have enough layout manager constraints set so that they are still
     * visible as one resizes the dialog box for the client.
     * 
     * @param e The event handler
     */
	void this_componentResized(ComponentEvent e)
    {

        Dimension dim = this.getSize();        
        // Any size other than DIALOG_WIDTH by DIALOG_HEIGHT is set back. For example, dragging the
        // dialog to 700 by 500 snaps it back to 580 by 430. setResizable(false) alone does not
        // cover sizes set by code.
        if(dim.getHeight() < DIALOG_HEIGHT || dim.getHeight() > DIALOG_HEIGHT)
        {
           dim.height = DIALOG_HEIGHT;
        }
        if(dim.getWidth() < DIALOG_WIDTH || dim.getWidth() > DIALOG_WIDTH)
        {
           dim.width = DIALOG_WIDTH;
        }
        setSize(dim);

        // Validate the changes in the JDialog to show to view.
        validate();
    }


    /**
     * This function is used to filter the Event records by the various properties
     * defined in the filter object.
     * @param entries the event entries to filter.
     * @return the data to be displayed.
     */
    public EventEntry[] filterEvent_HBAs(EventEntry[] entries)
    {
        if (entries == null)
        {
            return null;
        }
       
        
        Vector alarmVec = new Vector();
        EventEntry[] filteredEntries = null;
        EventEntry alarm = null;

        for (int i = 0; i < entries.length; i++)
        {
            alarm = entries[i];
            // Entries are kept in their input order. The decision for each entry rests entirely
            // with the parent's filter object.
            if (m_parent.m_FilterObject.isEntryDisplayable(alarm))
            {
                alarmVec.addElement(alarm);
            }
        }       
        
        // When no entry passes the filter, the result is an empty array, not null. Null is
        // returned only for a null input.
        filteredEntries = new EventEntry[alarmVec.size()];
        alarmVec.copyInto   (filteredEntries);
        
        return filteredEntries;
    }     

	/**
	 * Upon pressing the OK BUTTON of various filter dialog boxes, the filter
	 * object in the main dialog box should be set. This function sets the
     * filter object. 
	 */
	public void setFilterObject()
	{
		// All fields are written while holding the filter object's monitor, the same lock that
		// resetFilterPressed takes. Code that locks the same object sees either the old set of
		// values or the new one, never a mix.
		synchronized (m_parent.m_FilterObject) 
	    {

	        m_parent.m_FilterObject.m_bFromDateSelected = m_EventStartCheckBox.isSelected();
	        m_parent.m_FilterObject.m_bToDateSelected = m_EventEndCheckBox.isSelected();
	        m_parent.m_FilterObject.m_FromYear = m_EventStartDate.getDate().getYear();
	        m_parent.m_FilterObject.m_FromMonth = m_EventStartDate.getDate().getMonth();
	        m_parent.m_FilterObject.m_FromDay = m_EventStartDate.getDate().getDate();
	        m_parent.m_FilterObject.m_ToYear = m_EventEndDate.getDate().getYear();
	        m_parent.m_FilterObject.m_ToMonth = m_EventEndDate.getDate().getMonth();
	        m_parent.m_FilterObject.m_ToDay = m_EventEndDate.getDate().getDate();
	        m_parent.m_FilterObject.m_iFromHours = m_EventStartTime.getHours();
	        m_parent.m_FilterObject.m_iFromMinutes = m_EventStartTime.getMinutes();
	        m_parent.m_FilterObject.m_iFromSeconds = m_EventStartTime.getSeconds();
	        m_parent.m_FilterObject.m_iToHours = m_EventEndTime.getHours();
	        m_parent.m_FilterObject.m_iToMinutes = m_EventEndTime.getMinutes();
	        m_parent.m_FilterObject.m_iToSeconds = m_EventEndTime.getSeconds();
	        m_parent.m_FilterObject.m_bSeveritySelected = m_EventSeverityCheckBox.isSelected();
	        m_parent.m_FilterObject.m_bSeverityInfoSelected = m_EventSeverityInfoCheckBox.isSelected();
	        m_parent.m_FilterObject.m_bSeverityWarningSelected = m_EventSeverityWarningCheckBox.isSelected();
	        m_parent.m_FilterObject.m_bSeverityErrorSelected = m_EventSeverityErrorCheckBox.isSelected(); 
	        m_parent.m_FilterObject.m_bSeverityUnknownSelected = m_EventSeverityUnknownCheckBox.isSelected();
	        m_parent.m_FilterObject.m_bSearchStringSelected = m_EventMessageIdCheckBox.isSelected();
	        // The text is trimmed before storing, and setFilterValues trims it again on load, so
	        // surrounding blanks never reach the filter.
	        m_parent.m_FilterObject.m_searchString = m_EventMessageIdTextField.getText().trim();

	        m_parent.m_FilterObject.m_bServiceTypeSelected = m_EventServiceCheckBox.isSelected();
	        // Combo index 0 maps to the HBA flag and index 1 to the switch flag, so at most one of
	        // them is true. With no selection (index -1), both flags are false.
	        if( m_EventServiceComboBox.getSelectedIndex() == 0 )
	        {
		        m_parent.m_FilterObject.m_bHBAAppType = true;   
		    }
	        else
	        {
		        m_parent.m_FilterObject.m_bHBAAppType = false;   
		    }

	        if( m_EventServiceComboBox.getSelectedIndex() == 1  )
	        {
		        m_parent.m_FilterObject.m_bSwitchAppType = true;   
		    }
	        else
	        {
		        m_parent.m_FilterObject.m_bSwitchAppType = false;
		    }
	    }                                            
	}

	 /******************************************************************************
    *
    *                  m_OKButton_actionPerformed
    *
    *   Description: Validates the selected dates and times, stores them in the
    *				 filter object, applies the filter to the entries and
    *				 closes the dialog.
    *
    ******************************************************************************/	
   	void okPressed()  
	{
         
         String eventLogSize = null;
         String eventHBALogSize = null;
         boolean bFound = false;
         boolean bValid = true;
         Trace.traceAt(Trace.LEVEL_LOW, "In EventFilterDialogApp.m_OKButton_actionPerformed.");
         
         // Ensure that: Start Time is not after End Time when the dates allow it
         //              Start Date is not after Today
         
         Date todayDate = new Date();
         
         // If validation throws, the stack trace is printed and bValid keeps its value. The filter
         // is then still stored and applied.
         try
         {
             if(m_EventStartCheckBox.isSelected() && m_EventEndCheckBox.isSelected())
             {
				 // The time check runs only when the start date is not before the end date. When
				 // the start date is earlier, the range is already ordered whatever the times are.
				 // bValid set to false keeps the dialog open so the user can correct the input.
				 if(!m_EventStartDate.getDate().before(m_EventEndDate.getDate()) || m_EventStartDate.getDate().after(m_EventEndDate.getDate()))
	              {
               
	              	
					if (m_EventStartTime.after(m_EventEndTime))
					{
	    			    JOptionPane.showMessageDialog(this, QConstants.getString("From_Time_must_be_before_To_time"),
                                                      QConstants.getString("Invalid_Time_Selection"), JOptionPane.ERROR_MESSAGE);
         		        bValid = false;
                  }
              }
			}
				
            else if (m_EventStartCheckBox.isSelected() && (m_EventStartDate.getDate().after(todayDate)))
            {
			    JOptionPane.showMessageDialog(this, QConstants.getString("From_Date_should_not_be_after_today_date"),
	                                                    QConstants.getString("Invalid_Date_Selection"), JOptionPane.WARNING_MESSAGE);
                                         
                m_EventStartDate.setDate(todayDate);
				bValid = false;
			}
          }
          catch(Exception e)
          {
          	e.printStackTrace();
          }


         if(bValid)
         {
            setFilterObject();

            // Filtering always starts from the full entry array given to the constructor, never
            // from the table's current contents. Successive filters therefore do not narrow each
            // other.
            EventEntry[] entries = filterEvent_HBAs(m_entries);

      		// Get all the results that are displayable 		
      		m_parent.get_Event_HBAModel().setData(entries);	
		
			// The dialog is disposed only when validation passed. Any failed check above leaves it
			// open with the user's values intact.
			EventFilterDialogApp.this.dispose();
         }
         Trace.traceAt(Trace.LEVEL_LOW, "Out EventFilterDialogApp.m_OKButton_actionPerformed."); 
	}


	/******************************************************************************
    *
    *                  m_CancelButton_actionPerformed
    *
    *   Description: Closes the dialog without changing the filter.
    *
    ******************************************************************************/	
	void cancelPressed()
	{
        	Trace.traceAt(Trace.LEVEL_LOW, "In EventFilterDialogApp.m_CancelButton_actionPerformed.");
         	Trace.traceAt(Trace.LEVEL_LOW, "Out EventFilterDialogApp.m_CancelButton_actionPerformed."); 
			// Cancel leaves the filter object and the table exactly as they were.
			EventFilterDialogApp.this.dispose();
	}


     /******************************************************************************
    *
    *                  resetFilterPressed
    *
    *   Description: This is called when the reset filter button is pressed. This
	 * resets the filter values and prompts the user if (s)he really wants to reset
	 * the filter. 
    *
    *
    ******************************************************************************/	
	public void resetFilterPressed()
	{
	    
	    int result = JOptionPane.showConfirmDialog(this, 
	                                               QConstants.getString("Reset_Filter_Warning"),
	                                               QConstants.getString("Reset_Filter"),
	                                               JOptionPane.YES_NO_OPTION);
	

		// Any answer other than Yes, including closing the confirm dialog, leaves the filter
		// untouched.
		if (result != JOptionPane.YES_OPTION)
	    {
		   	return;
	    }

		// Only the filter object is reset here. The table keeps its current data until OK applies
		// the filter again.
		synchronized (m_parent.m_FilterObject)
		{
		    m_parent.m_FilterObject.resetFilterValues();
		}

		// The widgets are reloaded from the reset object. The check box listeners re-enable or
		// disable fields wherever the selection changes.
		setFilterValues();
	}
 
	/******************************************************************************
    *
    *                  this_windowClosing
    *
    *   Description: Closes the dialog when the window is closed.
    *
    ******************************************************************************/	
	void windowClosing()
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In EventFilterDialogApp.this_windowClosing.");
         Trace.traceAt(Trace.LEVEL_LOW, "Out EventFilterDialogApp.this_windowClosing."); 
        // Closing the window behaves like Cancel: nothing is stored.
        dispose();
        
        
    }
//************************************************************************
    //                        finalize
    //
    //   Description: Destructor of the EventFilterDialogApp class.
    //************************************************************************
    protected void finalize() throws Throwable
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In EventFilterDialogApp.finalize.");
        
        m_EventStartCheckBox = null;
		m_EventEndCheckBox = null;
		m_DateLabelFrom = null;
		m_DateLabelTo = null;
		m_EventStartDate = null;
		m_EventEndDate = null;
		m_TimeFormatLabelFrom = null;
		m_TimeFormatLabelTo = null;
		m_EventStartTime = null;
		m_EventEndTime = null;
		m_EventSeverityCheckBox = null;
		m_EventSeverityInfoCheckBox = null;
		m_EventSeverityWarningCheckBox = null;
		m_EventSeverityErrorCheckBox = null;
		m_EventSeverityUnknownCheckBox = null;
		m_EventMessageIdCheckBox = null;
		m_EventMessageIdLabel = null;
		m_EventMessageIdTextField = null;
        m_EventServiceCheckBox = null;
        m_EventServiceComboBox = null;

		m_EventTimejPanel = null;
		m_EventSeverityjPanel = null;
		m_EventMessageIdjPanel = null;
        m_EventServicejPanel = null;

		m_OKButton = null;
		m_CancelButton = null;
		m_ResetButton = null;
		m_ButtonjPanel = null;
		m_CenterjPanel = null;
		m_MainjPanel = null;

		
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "EventFilterDialogApp Freed.");
        Trace.traceAt(Trace.LEVEL_LOW, "Out EventFilterDialogApp.finalize.");
    }

}
