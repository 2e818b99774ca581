/*
 * Builds a dialog that edits the event filter held in the parent's filter object. The filter
 * covers a from/to date-and-time range, severity levels, a search string and a service type, and
 * each group is switched on or off by its own check box. On construction the controls are laid
 * out, then loaded from the filter object by setFilterValues, and the group check boxes enable or
 * disable their controls. OK, or Enter in the search field, validates the range, copies the
 * controls into the filter object and saves them as node.filter properties. It then runs the
 * stored entries through the filter object's isEntryDisplayable, hands the survivors to the
 * parent's table model and closes. Reset restores the filter object's defaults, reloads the
 * controls and saves them; Cancel and closing the window leave the filter untouched.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.ui.QTimeChooser;
import com.rennemex.util.Event_HBAEntry;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
 * The dialog keeps none of the filter settings itself: they live in m_parent.m_FilterObject, which
 * the dialog reads when it opens and writes only on OK or Reset.
 */
public class EventFilterDialog extends JDialog
{
    /**
     * Fixed outer size in pixels; this_componentResized snaps the dialog back to 580 by 430
     * whenever it reports any other size.
     */
    public static final int DIALOG_HEIGHT = 430;
    public static final int DIALOG_WIDTH = 580;

    JPanel m_MainjPanel = new JPanel(new BorderLayout());
    JPanel m_CenterjPanel = new JPanel(new BorderLayout());

    JButton m_OKButton = new JButton();
    JButton m_CancelButton = new JButton();
    JButton m_ResetButton = new JButton();

    JPanel m_ButtonjPanel = new JPanel();
    JPanel m_EventTimejPanel = new JPanel(new GridBagLayout());

    /**
     * Group check boxes: each one enables or disables the controls of its group through an item
     * listener added in jbInit, and its selection is stored as whether that criterion is on.
     */
    JCheckBox m_EventStartCheckBox = new JCheckBox(QConstants.getString("From_"));
    JCheckBox m_EventEndCheckBox = new JCheckBox(QConstants.getString("To_"));
    JLabel m_DateLabelFrom = new JLabel(QConstants.getString("Event_Date_Print"));
    JLabel m_DateLabelTo = new JLabel(QConstants.getString("Event_Date_Print"));
    /**
     * Date choosers for the two bounds; jbInit disables their text editors so the date cannot be
     * typed in and is changed only through the chooser itself.
     */
    JDateChooser m_EventStartDate = new JDateChooser();
    JDateChooser m_EventEndDate= new JDateChooser();
    JLabel m_TimeFormatLabelFrom = new JLabel(QConstants.getString("Time_Format_Military"));
    JLabel m_TimeFormatLabelTo = new JLabel(QConstants.getString("Time_Format_Military"));
    /**
     * Hour, minute and second of each bound, read and written through the setHours/getHours style
     * methods.
     */
    QTimeChooser m_EventStartTime = new QTimeChooser();
    QTimeChooser m_EventEndTime = new QTimeChooser();
    JPanel m_EventSeverityjPanel = new JPanel(new GridBagLayout());

    JCheckBox m_EventSeverityCheckBox = new JCheckBox(QConstants.getString("Severity_Level"));
    JCheckBox m_EventSeverityInfoCheckBox = new JCheckBox(QConstants.getString("Information"));
    JCheckBox m_EventSeverityWarningCheckBox = new JCheckBox(QConstants.getString("Warning"));
    JCheckBox m_EventSeverityErrorCheckBox = new JCheckBox(QConstants.getString("Error"));
    JCheckBox m_EventSeverityUnknownCheckBox = new JCheckBox(QConstants.getString("Unknown"));

    JPanel m_EventMessageIdjPanel = new JPanel(new GridBagLayout());

    JCheckBox m_EventMessageIdCheckBox = new JCheckBox(QConstants.getString("Search"));
    JLabel m_EventMessageIdLabel = new JLabel(QConstants.getString("Search_String"));
    /**
     * The initial text is replaced by setFilterValues with the trimmed stored search string, or
     * with an empty string when none is stored.
     */
    JTextField m_EventMessageIdTextField = new JTextField(QConstants.getString("Space"));

    JPanel m_EventServicejPanel = new JPanel(new GridBagLayout());

    JCheckBox m_EventServiceCheckBox = new JCheckBox(QConstants.getString("Service_Type"));
    /**
     * Item 0 is the Fibre_Channel_HBA entry and item 1 the Fibre_Channel_Fabric entry;
     * setFilterObject and saveFilterValues map the selected index to the HBA and switch app-type
     * flags.
     */
    JComboBox m_EventServiceComboBox = new JComboBox();


    /**
     * Owner of the shared filter object m_FilterObject and of the table model that receives the
     * filtered entries.
     */
    Event_HBADialog m_parent;
    /**
     * The full array passed in at construction; OK filters this array, not whatever the table
     * currently shows.
     */
    Event_HBAEntry[] m_entries;

    public EventFilterDialog(Frame frame, String title, boolean modal, Event_HBADialog parent,
				Event_HBAEntry[] entries )
    {
        super(frame, title, modal);
        Trace.traceAt(900, "In EventFilterDialog.");
        // m_parent must be set before jbInit, because jbInit ends by calling setFilterValues,
        // which reads m_parent.m_FilterObject; a null parent or filter object throws inside
        // jbInit, is printed by the catch below, and leaves the dialog partly built.
        m_parent = parent;
	m_entries = entries ;

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // pack sizes the dialog from the preferred sizes set in jbInit, including the fixed sizes
        // of the date choosers and the combo box.
        pack();
	Trace.traceAt(600, "EventFilterDialog Created.");
        Trace.traceAt(900, "Out EventFilterDialog.");
    }

    private void jbInit() throws Exception
    {
        Trace.traceAt(900, "In EventFilterDialog.jbInit.");
        TitledBorder timeTitle = new TitledBorder(QConstants.getString("Select_Date_and_Time"));
        TitledBorder severityTitle = new TitledBorder(QConstants.getString("Select_Severity_Level"));
        TitledBorder messageIDTitle = new TitledBorder(QConstants.getString("Select_Search_String"));
        TitledBorder serviceTitle = new TitledBorder(QConstants.getString("Select_Event_Service"));
	// Each group panel gets a titled border with 5 pixels of padding inside it; this one
	// EmptyBorder instance is shared by all four compound borders.
	EmptyBorder scrollbarBorder = new EmptyBorder(5, 5, 5, 5);

        CompoundBorder timeBorder = new CompoundBorder(timeTitle, scrollbarBorder);
        CompoundBorder severityBorder = new CompoundBorder(severityTitle, scrollbarBorder);
        CompoundBorder messageIDBorder = new CompoundBorder(messageIDTitle, scrollbarBorder);
        CompoundBorder serviceBorder = new CompoundBorder(serviceTitle, scrollbarBorder);

	m_OKButton.setText(QConstants.getString("OK"));
	m_OKButton.addActionListener(new EventFilter_m_OKButton_actionAdapter(this));
	m_CancelButton.setText(QConstants.getString("Cancel"));
	m_CancelButton.addActionListener(new EventFilter_m_CancelButton_actionAdapter(this));
	m_ResetButton.setText(QConstants.getString("Reset"));
	m_ResetButton.addActionListener(new EventFilter_m_ResetButton_actionAdapter(this));

	this.addWindowListener(new EventFilter_this_windowAdapter(this));

	m_MainjPanel.setLayout(new BorderLayout());

	m_MainjPanel.add(m_CenterjPanel, BorderLayout.CENTER);

	m_EventTimejPanel.setBorder(timeBorder);

	// One GridBagConstraints object is reused for every panel, so each later add inherits whatever
	// fields it does not reset; the time panel has two rows of five cells: group check box, date
	// label, date chooser, time-format label, time chooser.
	GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.weightx = 100;
	gbc.weighty = 100;
	gbc.insets = new Insets(0,10,0,10);
	gbc.anchor = GridBagConstraints.WEST;
	m_EventTimejPanel.add(m_EventStartCheckBox, gbc);

	gbc.gridx = 1;
	gbc.insets = new Insets(0,0,0,0);
	gbc.anchor = GridBagConstraints.EAST;
	m_EventTimejPanel.add(m_DateLabelFrom,gbc);

	gbc.gridx = 2;
	gbc.anchor = GridBagConstraints.WEST;
	m_EventTimejPanel.add(m_EventStartDate,gbc);

	gbc.gridx = 3;
	// The time-format label and the time chooser get a 10-pixel top inset, unlike the date cells
	// in the same row.
	gbc.insets = new Insets(10,0,0,0);
	gbc.anchor = GridBagConstraints.EAST;
	m_EventTimejPanel.add(m_TimeFormatLabelFrom,gbc);

	gbc.gridx = 4;
	gbc.anchor = GridBagConstraints.WEST;
	m_EventTimejPanel.add(m_EventStartTime,gbc);

	// Row 1 repeats the row 0 layout for the To bound, so every field that row 0 changed is set
	// again here.
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.weightx = 100;
	gbc.weighty = 100;
	gbc.insets = new Insets(0,10,0,10);
	gbc.anchor = GridBagConstraints.WEST;
	m_EventTimejPanel.add(m_EventEndCheckBox, gbc);

	gbc.gridx = 1;
	gbc.insets = new Insets(0,0,0,0);
	gbc.anchor = GridBagConstraints.EAST;
	m_EventTimejPanel.add(m_DateLabelTo,gbc);

	gbc.gridx = 2;
	gbc.anchor = GridBagConstraints.WEST;
	m_EventTimejPanel.add(m_EventEndDate,gbc);

	gbc.gridx = 3;
	gbc.insets = new Insets(10,0,0,0);
	gbc.anchor = GridBagConstraints.EAST;
	m_EventTimejPanel.add(m_TimeFormatLabelTo,gbc);

	gbc.gridx = 4;
	gbc.anchor = GridBagConstraints.WEST;
	m_EventTimejPanel.add(m_EventEndTime,gbc);

        m_EventSeverityjPanel.setBorder(severityBorder);
	// Severity panel: a single row with the master check box in column 0 followed by the four
	// level check boxes, all with the same 10-pixel side insets.
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.weightx = 100;
	gbc.weighty = 100;
	gbc.insets = new Insets(0,10,0,10);
	gbc.anchor = GridBagConstraints.WEST;
	m_EventSeverityjPanel.add(m_EventSeverityCheckBox, gbc);

	gbc.gridx = 1;
	m_EventSeverityjPanel.add(m_EventSeverityInfoCheckBox,gbc);

	gbc.gridx = 2;
	m_EventSeverityjPanel.add(m_EventSeverityWarningCheckBox,gbc);

	gbc.gridx = 3;
	m_EventSeverityjPanel.add(m_EventSeverityErrorCheckBox,gbc);

	gbc.gridx = 4;
	m_EventSeverityjPanel.add(m_EventSeverityUnknownCheckBox,gbc);

	m_EventMessageIdjPanel.setBorder(messageIDBorder);

	gbc.gridx = 0;
        gbc.gridy = 0;
	// The search check box spans two columns and weighs 25 against the text field's 75, so most
	// extra width goes to the text field; weighty 0 keeps the row from taking extra height.
	gbc.gridwidth = 2;
	gbc.gridheight = 1;
	gbc.weightx = 25;
	gbc.weighty = 0;
	gbc.insets = new Insets(0,10,0,10);
	gbc.anchor = GridBagConstraints.WEST;
        m_EventMessageIdjPanel.add(m_EventMessageIdCheckBox,gbc);

        gbc.weighty = 0;
	gbc.gridwidth = 1;
	gbc.gridx = 2;
	gbc.weightx = 0;
	m_EventMessageIdjPanel.add(m_EventMessageIdLabel,gbc);

	gbc.weightx = 75;
	gbc.gridx = 3;
	gbc.gridwidth = 2;
	// fill remains HORIZONTAL in the shared constraints after this add.
	gbc.fill = GridBagConstraints.HORIZONTAL;
	m_EventMessageIdjPanel.add(m_EventMessageIdTextField,gbc);


        m_EventServicejPanel.setBorder(serviceBorder);

	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.weightx = 100;
	gbc.weighty = 100;
	gbc.insets = new Insets(0,10,0,10);
	gbc.anchor = GridBagConstraints.WEST;
        // fill is reset to NONE because the message panel left it at HORIZONTAL; without this the
        // service check box and combo box would be stretched across their cells.
        gbc.fill = GridBagConstraints.NONE;
	m_EventServicejPanel.add(m_EventServiceCheckBox, gbc);

	gbc.gridx = 1;
	gbc.gridwidth = 3;
	gbc.weightx = 0;
	gbc.insets = new Insets(0,0,0,0);
	// The combo box spans three columns with zero weight, so its width comes from the 310-pixel
	// preferred size set below.
	m_EventServicejPanel.add(m_EventServiceComboBox, gbc);

	m_EventServiceComboBox.addItem(QConstants.getString("Fibre_Channel_HBA"));
	m_EventServiceComboBox.addItem(QConstants.getString("Fibre_Channel_Fabric"));
	m_EventServiceComboBox.setPreferredSize(new java.awt.Dimension(310, 25));

	m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
	// Center Panels
	JPanel topPanel = new JPanel(new GridLayout(4,1));
	JPanel bottomPanel = new JPanel(new GridLayout(1,2));

	topPanel.add(m_EventTimejPanel);
	topPanel.add(m_EventSeverityjPanel);
	topPanel.add(m_EventMessageIdjPanel);
	topPanel.add(m_EventServicejPanel);

	// Each group check box is selected before its listener is attached, so setFilterValues later
	// fires a listener only for the groups it turns off, which disables their controls; groups
	// left on need no event because their controls start enabled.
	m_EventStartCheckBox.setSelected(true);
	m_EventStartCheckBox.addItemListener(
           new ItemListener(){
	    public void itemStateChanged(ItemEvent e){
	       eventStartCheckBox_ItemStateChangeEvent(e);
	    }
	  });

	m_EventEndCheckBox.setSelected(true);
	m_EventEndCheckBox.addItemListener(
	   new ItemListener(){
	      public void itemStateChanged(ItemEvent e){
	         eventEndCheckBox_ItemStateChangeEvent(e);
	      }
	    });
	 // Both choosers start at the current date until setFilterValues replaces it with the stored
	 // dates.
	 Date defaultDate = new Date() ;
	m_EventStartDate.setDate(defaultDate);
        m_EventEndDate.setDate(defaultDate);
	System.out.println("The start Date is:  "+m_EventStartDate + ".");
	System.out.println("The end Date is:  "+m_EventEndDate + ".");

	// Disabling only the date editor keeps the chooser usable while stopping typed input; the
	// white background and bold font make the read-only field look like a normal entry field.
	m_EventStartDate.getDateEditor().setEnabled(false);
	m_EventStartDate.getDateEditor().getUiComponent().setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 12));
	m_EventStartDate.getDateEditor().getUiComponent().setBackground(Color.WHITE);
	m_EventEndDate.getDateEditor().setEnabled(false);
	m_EventEndDate.getDateEditor().getUiComponent().setBackground(Color.WHITE);
	m_EventEndDate.getDateEditor().getUiComponent().setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 12));
	m_EventStartDate.setPreferredSize(new java.awt.Dimension(110,25));
	m_EventEndDate.setPreferredSize(new java.awt.Dimension(110,25));

	m_EventSeverityCheckBox.setSelected(true);
	m_EventSeverityCheckBox.addItemListener(
	   new ItemListener(){
	      public void itemStateChanged(ItemEvent e){
	         eventSeverityCheckBox_ItemStateChangeEvent(e);
	      }
	   });

	m_EventMessageIdCheckBox.setSelected(true);
	m_EventMessageIdCheckBox.addItemListener(
           new ItemListener(){
	      public void itemStateChanged(ItemEvent e) {
		  eventMessageIdCheckBox_ItemStateChangeEvent(e);
	      }
	   });

	m_EventMessageIdTextField.addKeyListener(
	   new KeyAdapter(){
	      public void keyReleased(KeyEvent e) {
		  messageIdTextField_keyReleased(e);
	      }
	   });
        m_EventServiceCheckBox.setSelected(true);
	m_EventServiceCheckBox.addItemListener(
	   new ItemListener(){
                public void itemStateChanged(ItemEvent e){
		   eventServiceCheckBox_ItemStateChangeEvent(e);
	        }
	   });

        // Stored values are loaded after the item listeners are attached and before the date
        // property listeners, so restored check box states update which controls are enabled,
        // while restored dates never trigger the range messages below.
        setFilterValues();
	System.out.println("The start Date is:  "+m_EventStartDate + ".");
	System.out.println("The end Date is:  "+m_EventEndDate + ".");
	// Any property change on the From chooser re-checks the range while both bounds are on, and a
	// From date later than To is reported and pulled back to the To date. That setDate fires
	// another property change, which then passes the check, so the listener does not loop.
	m_EventStartDate.addPropertyChangeListener(
           new PropertyChangeListener(){
	     public void propertyChange(PropertyChangeEvent e){
		if (m_EventStartCheckBox.isSelected() && m_EventEndCheckBox.isSelected() && m_EventStartDate.getDate().after(m_EventEndDate.getDate()))
                {
		   JOptionPane.showMessageDialog(EventFilterDialog.this,  QConstants.getString("From_Date_Must_Be_Before_To_Date"), QConstants.getString("Invalid_Date_Selection"), JOptionPane.ERROR_MESSAGE);
		   m_EventStartDate.setDate(m_EventEndDate.getDate());
                }
	}
       });

	// Mirror of the From check: a To date earlier than From is reported and moved forward to the
	// From date.
	m_EventEndDate.addPropertyChangeListener(
	   new PropertyChangeListener(){
                public void propertyChange(PropertyChangeEvent e){
		   if (m_EventStartCheckBox.isSelected() && m_EventEndCheckBox.isSelected() && m_EventEndDate.getDate().before(m_EventStartDate.getDate()))
		{
		    JOptionPane.showMessageDialog(EventFilterDialog.this,  QConstants.getString("To_Date_Must_Be_After_From_Date"), QConstants.getString("Invalid_Date_Selection"), JOptionPane.ERROR_MESSAGE);
		    m_EventEndDate.setDate(m_EventStartDate.getDate());
		}
	}
      });

        m_CenterjPanel.add(topPanel, BorderLayout.NORTH);
	m_CenterjPanel.add(bottomPanel, BorderLayout.SOUTH);
	// give the buttons a common size
	Dimension dim = m_OKButton.getPreferredSize();
 	// The common size is the larger of OK's and Cancel's preferred width and height, and Reset is
 	// given the same size.
 	dim.width = Math.max(dim.width, m_CancelButton.getPreferredSize().width);
	dim.height = Math.max(dim.height, m_CancelButton.getPreferredSize().height);
	m_OKButton.setPreferredSize(dim);
	m_CancelButton.setPreferredSize(dim);
        m_ResetButton.setPreferredSize(dim);

	m_ButtonjPanel.add(m_OKButton);
	m_ButtonjPanel.add(m_CancelButton);
	m_ButtonjPanel.add(m_ResetButton);

	getContentPane().add(m_MainjPanel);
	this.setResizable(false);
        addComponentListener(new EventFilterDialog_this_componentAdapter(this));
        Trace.traceAt(900, "Out EventFilterDialog.jbInit.");
    }

    /**
     * Copies every field of the parent's filter object into the controls; it runs when the dialog
     * opens and after Reset, and setting the check boxes fires their item listeners so each
     * group's enabled state follows.
     */
    void setFilterValues(){
        m_EventStartCheckBox.setSelected(m_parent.m_FilterObject.m_bFromDateSelected);
	m_EventEndCheckBox.setSelected(m_parent.m_FilterObject.m_bToDateSelected);

	// The day is set to 1 before the year and month so the lenient Date cannot spill into another
	// month: if today were the 31st and the stored month had 30 days, setting the month first
	// would roll forward. Stored years count from 1900 and months start at 0, as Date's deprecated
	// setters expect.
	Date startDate = new Date();
	startDate.setDate(1);
	startDate.setYear(m_parent.m_FilterObject.m_FromYear);
	startDate.setMonth(m_parent.m_FilterObject.m_FromMonth);
	startDate.setDate(m_parent.m_FilterObject.m_FromDay);
	m_EventStartDate.setDate(startDate);

	Date endDate = new Date();
	endDate.setDate(1);
	endDate.setYear(m_parent.m_FilterObject.m_ToYear);
	endDate.setMonth(m_parent.m_FilterObject.m_ToMonth);
	endDate.setDate(m_parent.m_FilterObject.m_ToDay);
	m_EventEndDate.setDate(endDate);

	// write the dates back as the choosers now hold them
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

	// A null search string is shown as an empty field; a non-null one is trimmed before display.
	if (m_parent.m_FilterObject.m_searchString != null)
	   m_EventMessageIdTextField.setText(m_parent.m_FilterObject.m_searchString.trim());
        else
	   m_EventMessageIdTextField.setText("");

	m_EventServiceCheckBox.setSelected(m_parent.m_FilterObject.m_bServiceTypeSelected);

        // HBA wins when both flags are set; when neither flag is set, the combo box keeps its
        // current selection.
        if (m_parent.m_FilterObject.m_bHBAAppType)
	    m_EventServiceComboBox.setSelectedIndex(0);
	else if (m_parent.m_FilterObject.m_bSwitchAppType)
	    m_EventServiceComboBox.setSelectedIndex(1);


    }
    /**
     * Unchecking From disables its date and time choosers; checking it enables them again, then
     * sets the date editor back to disabled and white, matching the read-only look set up in
     * jbInit.
     */
    void eventStartCheckBox_ItemStateChangeEvent(ItemEvent e){
	if (m_EventStartCheckBox.isSelected() == false)
	{
	   m_EventStartDate.setEnabled(false);
	   m_EventStartTime.setEnabled(false);
	}
	else
	{
	   m_EventStartDate.setEnabled(true);
	   m_EventStartTime.setEnabled(true);
	   m_EventStartDate.getDateEditor().setEnabled(false);
	   m_EventStartDate.getDateEditor().getUiComponent().setBackground(Color.WHITE);
	}
    }

    /**
     * The same toggle for the To bound.
     */
    void eventEndCheckBox_ItemStateChangeEvent(ItemEvent e){
	if (m_EventEndCheckBox.isSelected() == false) {
	    m_EventEndDate.setEnabled(false);
	    m_EventEndTime.setEnabled(false);
	}
	else
	{
	    m_EventEndDate.setEnabled(true);
	    m_EventEndTime.setEnabled(true);
	    m_EventEndDate.getDateEditor().setEnabled(false);
	    m_EventEndDate.getDateEditor().getUiComponent().setBackground(Color.WHITE);
	}
    }

    void timerjTextField_keyReleased(KeyEvent e){
       int iValue = 0;
    }

    /**
     * The master severity box only enables or disables the four level boxes; their selected states
     * are kept, and they are still stored and saved.
     */
    void eventSeverityCheckBox_ItemStateChangeEvent(ItemEvent e){
	if(m_EventSeverityCheckBox.isSelected() == false){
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

    void eventMessageIdCheckBox_ItemStateChangeEvent(ItemEvent e)
    {
	// The search field is editable only while the search check box is selected; its text is kept
	// either way.
	if (m_EventMessageIdCheckBox.isSelected() == false){
	    m_EventMessageIdTextField.setEnabled(false);
	}
	else {
	    m_EventMessageIdTextField.setEnabled(true);
	}
    }


    /**
     * Enter in the search field runs the same okPressed validation and apply path; every other key
     * is ignored.
     */
    void messageIdTextField_keyReleased(KeyEvent e) {

        int keyCode;

        keyCode = e.getKeyCode();

       if (keyCode == KeyEvent.VK_ENTER)
	{
	    okPressed();
        }
     }

    void eventServiceCheckBox_ItemStateChangeEvent(ItemEvent e){

	// The service combo box is enabled only while the service check box is selected.
	if (m_EventServiceCheckBox.isSelected() == false){
	  m_EventServiceComboBox.setEnabled(false);
	}
	else {
	  m_EventServiceComboBox.setEnabled(true);
	}
    }

    // keeps the dialog at its fixed size
    void this_componentResized(ComponentEvent e) {
	 // Each dimension that differs from the fixed size is replaced, then the size is applied and
	 // the layout revalidated; for example, a 600 by 400 resize becomes 580 by 430.
	 Dimension dim = this.getSize();

	 if (dim.getHeight() < EventFilterDialog.DIALOG_HEIGHT || dim.getHeight() > EventFilterDialog.DIALOG_HEIGHT)
	    dim.height = EventFilterDialog.DIALOG_HEIGHT;
	 if (dim.getWidth() < EventFilterDialog.DIALOG_WIDTH || dim.getWidth() > EventFilterDialog.DIALOG_WIDTH)
	    dim.width = EventFilterDialog.DIALOG_WIDTH;
	     this.setSize(dim);
	     this.validate();
    }

   public Event_HBAEntry[] filterEvent_HBAs( Event_HBAEntry[] entries)
   {

      // A null input gives null, and an empty array gives an empty array.
      if(entries == null) return null;

      Vector alarmVec = new Vector();
      Event_HBAEntry[] filteredEntries = null;
      Event_HBAEntry alarm = null;

      for(int i = 0; i < entries.length; i++)
      {
         alarm = entries[i];
         // Whether an entry stays is decided entirely by the filter object, so setFilterObject
         // must run first for the dialog's choices to count; the entries keep their original
         // order.
         if(m_parent.m_FilterObject.isEntryDisplayable(alarm))
         {
            alarmVec.addElement(alarm);
         }
       }

       // copyInto fills an array sized exactly to the number of matches.
       filteredEntries = new Event_HBAEntry[alarmVec.size()];
       alarmVec.copyInto(filteredEntries);

       return filteredEntries;
   }

   /**
    * Copies every control into the parent's filter object while holding its monitor, so code that
    * synchronizes on that object never sees half of the new values. Dates come from Date's
    * deprecated getters, so years are stored as years since 1900 and months start at 0.
    */
   public void setFilterObject() {
      synchronized(m_parent.m_FilterObject)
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
	 m_parent.m_FilterObject.m_searchString = m_EventMessageIdTextField.getText().trim();
	 m_parent.m_FilterObject.m_bServiceTypeSelected = m_EventServiceCheckBox.isSelected();

	 // Both app-type flags come from the one combo index, so at most one of them is true; with no
	 // selection (index -1) both are false.
	 if (m_EventServiceComboBox.getSelectedIndex() == 0)
	    m_parent.m_FilterObject.m_bHBAAppType = true;
	 else
	    m_parent.m_FilterObject.m_bHBAAppType = false;

	 if (m_EventServiceComboBox.getSelectedIndex() == 1)
	    m_parent.m_FilterObject.m_bSwitchAppType = true;
	 else
	    m_parent.m_FilterObject.m_bSwitchAppType = false;

      }
   }

   /**
    * Writes the same settings as setFilterObject into the node.filter properties as strings, with
    * check box states as true or false; it reads the controls rather than the filter object, and
    * the search text is stored trimmed.
    */
   public void saveFilterValues() {
        if (m_EventStartCheckBox.isSelected())
            Utilities.setProperty("node.filter.fromdate.selected", "true");
        else
            Utilities.setProperty("node.filter.fromdate.selected", "false");

        if (m_EventEndCheckBox.isSelected())
            Utilities.setProperty("node.filter.todate.selected", "true");
        else
            Utilities.setProperty("node.filter.todate.selected", "false");

        // Date parts are stored in Date's own form: year minus 1900, month starting at 0, and day
        // of the month.
        Utilities.setProperty("node.filter.fromyear", Integer.toString(m_EventStartDate.getDate().getYear()));
        Utilities.setProperty("node.filter.frommonth", Integer.toString(m_EventStartDate.getDate().getMonth()));
        Utilities.setProperty("node.filter.fromday", Integer.toString(m_EventStartDate.getDate().getDate()));
        Utilities.setProperty("node.filter.toyear", Integer.toString(m_EventEndDate.getDate().getYear()));
        Utilities.setProperty("node.filter.tomonth", Integer.toString(m_EventEndDate.getDate().getMonth()));
        Utilities.setProperty("node.filter.today", Integer.toString(m_EventEndDate.getDate().getDate()));

	Utilities.setProperty("node.filter.fromhour", Integer.toString(m_EventStartTime.getHours()));
        Utilities.setProperty("node.filter.fromminute", Integer.toString(m_EventStartTime.getMinutes()));
	Utilities.setProperty("node.filter.fromsecond", Integer.toString(m_EventStartTime.getSeconds()));
        Utilities.setProperty("node.filter.tohour", Integer.toString(m_EventEndTime.getHours()));
	Utilities.setProperty("node.filter.tominute", Integer.toString(m_EventEndTime.getMinutes()));
	Utilities.setProperty("node.filter.tosecond", Integer.toString(m_EventEndTime.getSeconds()));

	if (m_EventSeverityCheckBox.isSelected())
	    Utilities.setProperty("node.filter.severity.selected", "true");
	else
	    Utilities.setProperty("node.filter.severity.selected", "false");

	if (m_EventSeverityInfoCheckBox.isSelected())
	    Utilities.setProperty("node.filter.severity.info.selected", "true");
	else
	    Utilities.setProperty("node.filter.severity.info.selected", "false");

	if (m_EventSeverityWarningCheckBox.isSelected())
	    Utilities.setProperty("node.filter.severity.warning.selected", "true");
	else
	    Utilities.setProperty("node.filter.severity.warning.selected", "false");

	if (m_EventSeverityErrorCheckBox.isSelected())
	    Utilities.setProperty("node.filter.severity.error.selected", "true");
	else
	    Utilities.setProperty("node.filter.severity.error.selected", "false");

	if (m_EventSeverityUnknownCheckBox.isSelected())
	    Utilities.setProperty("node.filter.severity.unknown.selected", "true");
	else
	    Utilities.setProperty("node.filter.severity.unknown.selected", "false");

	if (m_EventMessageIdCheckBox.isSelected())
	    Utilities.setProperty("node.filter.searchstring.selected", "true");
	else
	    Utilities.setProperty("node.filter.searchstring.selected", "false");

	Utilities.setProperty("node.filter.searchstring", m_EventMessageIdTextField.getText().trim());

	if (m_EventServiceCheckBox.isSelected())
	    Utilities.setProperty("node.filter.servicetype.selected", "true");
	else
	    Utilities.setProperty("node.filter.servicetype.selected", "false");

        // The app-type keys follow the same index rule as setFilterObject: index 0 marks HBA,
        // index 1 marks switch, and any other index sets both to false.
        if (m_EventServiceComboBox.getSelectedIndex() == 0)
	    Utilities.setProperty("node.filter.hbaapptype.selected","true");
	else
	    Utilities.setProperty("node.filter.hbaapptype.selected", "false");

	if (m_EventServiceComboBox.getSelectedIndex() == 1)
	   Utilities.setProperty("node.filter.switchapptype.selected", "true");
	else
	   Utilities.setProperty("node.filter.switchapptype.selected", "false");

      }

   // year, month and day packed into one number that orders by calendar day
   private static int dayKey(Date d) {
      // The month sum is multiplied by 31, so no day can reach the next month's key. Year 100,
      // month 0, day 31 gives 1200*31+31 = 37231, while year 100, month 1, day 3 gives 1201*31+3 =
      // 37234, so the later day has the larger key; time of day is ignored.
      return (d.getYear() * 12 + d.getMonth()) * 31 + d.getDate();
   }

   /**
    * Validates the range and, only if it is valid, stores the settings, saves them, filters
    * m_entries into the parent's table model and closes; after a failed check a message is shown
    * and the dialog stays open.
    */
   void okPressed(){

        String eventLogSize = null;
        String eventHBALogSize = null;
        boolean bFound = false;
        boolean bValid = true;

	Trace.traceAt(900, "In EventFilterDialog.m_OKButton_actionPerformed.");
	Date todayDate = new Date() ;
	try
	{
	if (m_EventStartCheckBox.isSelected() && m_EventEndCheckBox.isSelected())
        {
		// With both bounds on, the times are compared only when the From day is on or after the To
		// day, which covers the same-day case: 14:00 to 09:00 on one day is rejected, while the
		// same times on different days pass.
		if (dayKey(m_EventStartDate.getDate()) >= dayKey(m_EventEndDate.getDate()))
		{
		    if (m_EventStartTime.after(m_EventEndTime) == true)
		    {
		           JOptionPane.showMessageDialog(this, QConstants.getString("From_Time_must_be_before_To_time"),
			   QConstants.getString("Invalid_Time_Selection"), JOptionPane.ERROR_MESSAGE);
			bValid = false;
		    }
		}
       } else if (m_EventStartCheckBox.isSelected() && m_EventStartDate.getDate().after(todayDate))
	{

		 // When the two bounds are not both on and From is on, a From date after the current
		 // moment is warned about, the chooser is reset to now, and this OK is blocked, so the
		 // user must press OK again; a lone To bound is not checked.
		 JOptionPane.showMessageDialog(this, QConstants.getString("From_Date_should_not_be_after_today_date"),
		 QConstants.getString("Invalid_Date_Selection"), JOptionPane.WARNING_MESSAGE);
		 m_EventStartDate.setDate(todayDate);
		bValid = false;
	}
 	}
	catch (Exception ex)
	{
           // An exception during validation is only printed; bValid keeps its value, so the filter
           // is still applied unless a check had already set it false.
           ex.printStackTrace();

        }

	if (bValid)
	{
           // Order matters: the filter object must hold the new values before filterEvent_HBAs
           // asks it which entries to show.
           setFilterObject();
           saveFilterValues();
           Event_HBAEntry[] entries = filterEvent_HBAs(m_entries);
           m_parent.get_Event_HBAModel().setData(entries);
           dispose();
        }
        Trace.traceAt(900, "Out EventFilterDialog.m_OKButton_actionPerformed.");
    }

    /**
     * Closes without touching the filter object or the saved properties, so edits made in the
     * dialog are dropped.
     */
    void cancelPressed() {
	Trace.traceAt(900, "In EventFilterDialog.m_CancelButton_actionPerformed.");
	Trace.traceAt(900, "Out EventFilterDialog.m_CancelButton_actionPerformed.");
	dispose();
    }

    public void resetFilterPressed() {

     // Nothing changes unless the user answers Yes.
     int result = JOptionPane.showConfirmDialog(this, QConstants.getString("Reset_Filter_Warning"),
			    QConstants.getString("Reset_Filter"), JOptionPane.YES_NO_OPTION);

        if (result != JOptionPane.YES_OPTION)
            return;

	synchronized(m_parent.m_FilterObject)
	{
	   // The defaults come from the filter object's own resetFilterValues, called under its
	   // monitor as in setFilterObject.
	   m_parent.m_FilterObject.resetFilterValues();
	}

        // The controls are then reloaded from the defaults and saved; the dialog stays open, and
        // the table is not refiltered until OK is pressed.
        setFilterValues();
        saveFilterValues();
}

    /**
     * Same as Cancel: closes without applying or saving anything.
     */
    void windowClosing() {
	Trace.traceAt(900, "In EventFilterDialog.this_windowClosing.");
	Trace.traceAt(900, "Out EventFilterDialog.this_windowClosing.");
	dispose();
    }

    /**
     * Clears the references to every child component and panel before the superclass finalizer
     * runs.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(900, "In EventFilterDialog.finalize.");
        m_EventStartCheckBox = null;
        m_EventEndCheckBox = null;
        m_DateLabelFrom = null;
        m_DateLabelTo  = null;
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
        Trace.traceAt(600, "EventFilterDialog Freed.");
        Trace.traceAt(900, "Out EventFilterDialog.finalize.");
    }
}
