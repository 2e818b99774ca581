/*
 * A dialog that lets the user edit the event filter owned by the parent, and then applies it to a
 * fixed set of event entries. The filter covers a from/to date and time range, a set of severity
 * levels, a search string and a service type. The constructor stores the parent and the entries,
 * and jbInit builds the form and loads it from the parent's filter through setFilterValues. OK
 * validates the range, copies the form into that shared filter while holding its lock, persists
 * the values as properties, filters the entries and hands the result to the parent's model. Reset
 * restores the filter defaults, then reloads and persists them.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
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

public class EventFilterDialog extends JDialog {
    
    // static member data
    public final static int DIALOG_HEIGHT = 430;
    public final static int DIALOG_WIDTH = 580;
    
    /**
     * Root panel: the form goes in CENTER and the button row in SOUTH; jbInit adds it to the
     * content pane.
     */
    JPanel m_MainjPanel = new JPanel(new BorderLayout());
    JPanel m_CenterjPanel = new JPanel(new BorderLayout());
    JButton m_OKButton = new JButton();
    JButton m_CancelButton = new JButton();
    JButton m_ResetButton = new JButton();
    JPanel m_ButtonjPanel = new JPanel();

    JPanel m_EventTimejPanel = new JPanel(new GridBagLayout());
    JCheckBox m_EventStartCheckBox = new JCheckBox (QConstants.getString("From_"));
    JCheckBox m_EventEndCheckBox = new JCheckBox (QConstants.getString("To_"));
    JLabel m_DateLabelFrom = new JLabel(QConstants.getString("Event_Date_Print"));
    JLabel m_DateLabelTo = new JLabel(QConstants.getString("Event_Date_Print"));
    /**
     * The date part of each bound comes from a JDateChooser and the time part from a separate
     * QTimeChooser; the two are read and stored as separate fields.
     */
    JDateChooser m_EventStartDate = new JDateChooser();
    JDateChooser m_EventEndDate = new JDateChooser();
    JLabel m_TimeFormatLabelFrom = new JLabel(QConstants.getString("Time_Format_Military"));
    JLabel m_TimeFormatLabelTo = new JLabel(QConstants.getString("Time_Format_Military"));
    QTimeChooser m_EventStartTime = new QTimeChooser();
    QTimeChooser m_EventEndTime = new QTimeChooser();

    JPanel m_EventSeverityjPanel = new JPanel(new GridBagLayout());
    JCheckBox m_EventSeverityCheckBox = new JCheckBox (QConstants.getString("Severity_Level"));
    JCheckBox m_EventSeverityInfoCheckBox = new JCheckBox (QConstants.getString("Information"));
    JCheckBox m_EventSeverityWarningCheckBox = new JCheckBox (QConstants.getString("Warning"));
    JCheckBox m_EventSeverityErrorCheckBox = new JCheckBox (QConstants.getString("Error"));
    JCheckBox m_EventSeverityUnknownCheckBox = new JCheckBox (QConstants.getString("Unknown"));

    JPanel m_EventMessageIdjPanel = new JPanel(new GridBagLayout());
    JCheckBox m_EventMessageIdCheckBox = new JCheckBox(QConstants.getString("Search"));
    JLabel m_EventMessageIdLabel = new JLabel(QConstants.getString("Search_String"));
    /**
     * The initial text is replaced by setFilterValues during jbInit, so the field shows the
     * filter's trimmed search string, or an empty string when that is null.
     */
    JTextField m_EventMessageIdTextField = new JTextField(QConstants.getString("Space"));

    JPanel m_EventServicejPanel = new JPanel(new GridBagLayout());
    JCheckBox m_EventServiceCheckBox = new JCheckBox(QConstants.getString("Service_Type"));
    /**
     * Index 0 is the HBA entry and index 1 the Fabric entry, as added in jbInit; setFilterValues,
     * setFilterObject and saveFilterValues all rely on these two positions.
     */
    JComboBox m_EventServiceComboBox = new JComboBox();

    /**
     * Supplies the shared filter object (get_Event_HBAFilter), which this dialog reads and writes,
     * and the model (get_Event_HBAModel) that receives the filtered entries.
     */
    Event_HBAParentInterface m_parent;
    /**
     * The unfiltered entries given at construction; every OK filters this same array again, not
     * the rows the model currently shows.
     */
    Event_HBAEntry[] m_entries;

    public EventFilterDialog(Frame frame, String title, boolean bModel,
    							Event_HBAParentInterface parent, 
    							Event_HBAEntry[] entries) {
    	// The third JDialog argument is the modal flag.
    	super(frame, title, bModel);
    	Trace.traceAt(Trace.LEVEL_LOW, "In EventFilterDialog.");

        m_parent = parent;
        m_entries = entries;

        // A failure while building the form is only printed; pack and the traces still run, so the
        // dialog can come up partly built.
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        pack();
        Trace.traceAt(Trace.LEVEL_MEM, "EventFilterDialog Created.");
        Trace.traceAt(Trace.LEVEL_LOW, "Out EventFilterDialog.");		
	}

    // Code to build and add the Filter GUI.
    private void jbInit() throws Exception {
        Trace.traceAt(Trace.LEVEL_LOW, "In EventFilterDialog.jbInit.");    

        TitledBorder timeTitle = new TitledBorder(QConstants.getString("Select_Date_and_Time"));
        TitledBorder severityTitle = new TitledBorder(QConstants.getString("Select_Severity_Level"));
        TitledBorder messageIDTitle = new TitledBorder(QConstants.getString("Select_Search_String"));
        TitledBorder serviceTitle = new TitledBorder(QConstants.getString("Select_Event_Service"));
        EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
        // Each titled border gets a 5-pixel inner margin so the controls do not touch the title
        // line.
        CompoundBorder timeBorder = new CompoundBorder(timeTitle, spaceBorder);
        CompoundBorder severityBorder = new CompoundBorder(severityTitle, spaceBorder);
        CompoundBorder messageIDBorder = new CompoundBorder(messageIDTitle, spaceBorder);
        CompoundBorder serviceBorder = new CompoundBorder(serviceTitle, spaceBorder);

        // Set labels and action listeners
        m_OKButton.setText(QConstants.getString("OK"));
        m_OKButton.addActionListener(new EventFilter_m_OKButton_actionAdapter(this));

        m_CancelButton.setText(QConstants.getString("Cancel"));
        m_CancelButton.addActionListener(new EventFilter_m_CancelButton_actionAdapter(this));

        m_ResetButton.setText(QConstants.getString("Reset"));
        m_ResetButton.addActionListener(new EventFilter_m_ResetButton_actionAdapter(this));

        addWindowListener(new EventFilter_this_windowAdapter(this));

        // m_MainjPanel build
        m_MainjPanel.setLayout(new BorderLayout());
        m_MainjPanel.add(m_CenterjPanel, BorderLayout.CENTER);    

        // m_EventTimejPanel build
        m_EventTimejPanel.setBorder(timeBorder);
        // One GridBagConstraints is reused for every panel. Fields set for one control carry over
        // to the next, so each block resets the fields it depends on.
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
        // The time label and time chooser get a 10-pixel top inset, which the date controls on the
        // same row do not.
        gbc.insets = new Insets(10, 0, 0, 0);
        gbc.anchor = GridBagConstraints.EAST;
        m_EventTimejPanel.add(m_TimeFormatLabelFrom, gbc);
        gbc.gridx = 4;
        gbc.anchor = GridBagConstraints.WEST;
        m_EventTimejPanel.add(m_EventStartTime, gbc);

        // Second row of the time grid: the "To" controls, in the same five columns as the "From"
        // row.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 100;
        gbc.weighty = 100;
        gbc.insets = new Insets(0, 10, 0, 10);
        gbc.anchor = GridBagConstraints.WEST;
        m_EventTimejPanel.add(m_EventEndCheckBox,gbc);
        gbc.gridx = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.EAST;
        m_EventTimejPanel.add(m_DateLabelTo,gbc);
        gbc.gridx = 2;
        gbc.anchor = GridBagConstraints.WEST;
        m_EventTimejPanel.add(m_EventEndDate,gbc);
        gbc.gridx = 3;
        gbc.insets = new Insets(10, 0, 0, 0);
        gbc.anchor = GridBagConstraints.EAST;
        m_EventTimejPanel.add(m_TimeFormatLabelTo,gbc);
        gbc.gridx = 4;
        gbc.anchor = GridBagConstraints.WEST;
        m_EventTimejPanel.add(m_EventEndTime, gbc);

        // m_EventSeverityjPanel build
        m_EventSeverityjPanel.setBorder(severityBorder);
        // The four level boxes sit in columns 1 to 4, to the right of the master box that enables
        // or disables them.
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

        // m_EventMessageIdjPanel build
        m_EventMessageIdjPanel.setBorder(messageIDBorder);
        gbc.gridx = 0;
        gbc.gridy = 0;
        // In the search panel the check box spans columns 0 and 1, the label takes column 2, and
        // the text field spans columns 3 and 4. The weighty of 0 keeps the row from taking extra
        // height.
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
        // The horizontal fill lets the text field use the spare width that weightx 75 gives it. It
        // stays set in gbc until it is reset below.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        m_EventMessageIdjPanel.add(m_EventMessageIdTextField, gbc);

        // m_EventServicejPanel build
        m_EventServicejPanel.setBorder(serviceBorder );
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 100;
        gbc.weighty = 100;
        gbc.insets = new Insets(0, 10, 0, 10);
        gbc.anchor = GridBagConstraints.WEST;
        // Without resetting fill to NONE, the HORIZONTAL fill left over from the search panel
        // would stretch the service check box and combo box.
        gbc.fill = GridBagConstraints.NONE;
        m_EventServicejPanel.add(m_EventServiceCheckBox, gbc);
        gbc.gridx = 1;
        gbc.gridwidth = 3;
        gbc.weightx = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        m_EventServicejPanel.add(m_EventServiceComboBox, gbc);

        m_EventServiceComboBox.addItem(QConstants.getString("Fibre_Channel_HBA"));
        m_EventServiceComboBox.addItem(QConstants.getString("Fibre_Channel_Fabric"));
        // A fixed preferred width for the combo box, because its cell has weightx 0 and no fill.
        m_EventServiceComboBox.setPreferredSize(new Dimension(310, 25));

        m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);

        // topPanel has one row for each of the four sections. bottomPanel is added to the SOUTH of
        // the center panel but gets no children here.
        JPanel topPanel = new JPanel(new GridLayout(4,1));
        JPanel bottomPanel = new JPanel(new GridLayout(1,2));

        topPanel.add(m_EventTimejPanel);
        topPanel.add(m_EventSeverityjPanel);
        topPanel.add(m_EventMessageIdjPanel);
        topPanel.add(m_EventServicejPanel);

        // These setSelected calls run before the listeners are added and are overwritten by
        // setFilterValues. They only give a starting state, and because they fire no handler they
        // do not touch the enabled state of the controls.
        m_EventStartCheckBox.setSelected(true);
        m_EventStartCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                eventStartCheckBox_ItemStateChangeEvent(e);
            }
        });

        m_EventEndCheckBox.setSelected(true);
        m_EventEndCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                eventEndCheckBox_ItemStateChangeEvent(e);
            }
        }); 

        // Both choosers start on the current moment; setFilterValues then replaces this with the
        // stored dates.
        Date defaultDate = new Date();
        m_EventStartDate.setDate(defaultDate);
        m_EventEndDate.setDate(defaultDate);
        System.out.println("The start Date is:  "+m_EventStartDate+".");
        System.out.println("The end Date is:  "+m_EventEndDate+".");

        // Disabling the chooser's editor stops typing into the date field while the chooser itself
        // stays enabled. The white background and bold font keep the text readable in that state.
        m_EventStartDate.getDateEditor().setEnabled(false);
        m_EventStartDate.getDateEditor().getUiComponent().setFont(new Font(QConstants.getString("Font_SansSerif"), Font.BOLD, 12));
        m_EventStartDate.getDateEditor().getUiComponent().setBackground(Color.WHITE);

        m_EventEndDate.getDateEditor().setEnabled(false);
        m_EventEndDate.getDateEditor().getUiComponent().setBackground(Color.WHITE);
        m_EventEndDate.getDateEditor().getUiComponent().setFont(new Font(QConstants.getString("Font_SansSerif"), Font.BOLD, 12));

        m_EventStartDate.setPreferredSize(new Dimension(110, 25));
        m_EventEndDate.setPreferredSize(new Dimension(110, 25));

        m_EventSeverityCheckBox.setSelected(true);
        m_EventSeverityCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                eventSeverityCheckBox_ItemStateChangeEvent(e);
            }
        });

        m_EventMessageIdCheckBox.setSelected(true);
        m_EventMessageIdCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                eventMessageIdCheckBox_ItemStateChangeEvent(e);
            }
        });

        // Pressing Enter in the search field runs okPressed, the same path the OK action uses.
        m_EventMessageIdTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                messageIdTextField_keyReleased(e);
            }
        });        

        m_EventServiceCheckBox.setSelected(true);
        m_EventServiceCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                eventServiceCheckBox_ItemStateChangeEvent(e);
            }
        });        

        // Runs after every item listener is in place, so each setSelected call here that changes a
        // box's state runs its handler and brings the dependent controls' enabled state into line
        // with the loaded filter.
        setFilterValues();
        System.out.println("The start Date is:  "+m_EventStartDate+".");
        System.out.println("The end Date is:  "+m_EventEndDate+".");

        // Added after setFilterValues, so loading the stored dates cannot raise this message. The
        // check applies only while both bounds are ticked. A start date later than the end date is
        // pulled back to the end date. That setDate fires this listener again, but the dates are
        // now equal, so after() is false and the handler stops.
        m_EventStartDate.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (m_EventStartCheckBox.isSelected() && 
                        m_EventEndCheckBox.isSelected() &&
                        m_EventStartDate.getDate().after(m_EventEndDate.getDate()))    {
                    JOptionPane.showMessageDialog(
                            EventFilterDialog.this,
                            QConstants.getString("From_Date_Must_Be_Before_To_Date"),
                            QConstants.getString("Invalid_Date_Selection"), 
                            JOptionPane.ERROR_MESSAGE);
                    m_EventStartDate.setDate(m_EventEndDate.getDate());
                }
            }
        });
        // The mirror of the start listener. An end date earlier than the start date is pushed up
        // to equal it, which makes the repeated call a no-op.
        m_EventEndDate.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (m_EventStartCheckBox.isSelected() &&
                        m_EventEndCheckBox.isSelected() &&
                        m_EventEndDate.getDate().before(m_EventStartDate.getDate())) {
                    JOptionPane.showMessageDialog(
                            EventFilterDialog.this,
                            QConstants.getString("To_Date_Must_Be_After_From_Date"),
                            QConstants.getString("Invalid_Date_Selection"), 
                            JOptionPane.ERROR_MESSAGE);
                    m_EventEndDate.setDate(m_EventStartDate.getDate());
                }
            }
        });

        m_CenterjPanel.add(topPanel, BorderLayout.NORTH);
        m_CenterjPanel.add(bottomPanel, BorderLayout.SOUTH);

        // Add ok button, cancel button and reset buttons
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

        // Resizing is turned off, and the component listener added next also pins the size.
        setResizable(false);
        addComponentListener(new EventFilterDialog_this_componentAdapter(this));

        Trace.traceAt(Trace.LEVEL_LOW, "Out EventFilterDialog.jbInit.");
    }

    // Sets default Values from the filter object
    void setFilterValues(){
        m_EventStartCheckBox.setSelected(m_parent.get_Event_HBAFilter().m_bFromDateSelected);
        m_EventEndCheckBox.setSelected(m_parent.get_Event_HBAFilter().m_bToDateSelected);
        Date startDate = new Date();
        // java.util.Date keeps the year as an offset from 1900 and the month from 0, so the stored
        // fields use the same scale: the year 2000 is held as 100 and January as 0. The date
        // starts as "now", so its time of day stays the current time and only year, month and day
        // change. The day is set to 1 first, so today's day does not roll the month over.
        startDate.setDate(1);
        // The Date setters are lenient, so an out-of-range stored day moves the date forward. For
        // example, day 31 with month index 1 rolls into month index 2.
        startDate.setYear(m_parent.get_Event_HBAFilter().m_FromYear);
        startDate.setMonth(m_parent.get_Event_HBAFilter().m_FromMonth);
        startDate.setDate(m_parent.get_Event_HBAFilter().m_FromDay);
        m_EventStartDate.setDate(startDate);
        Date endDate = new Date();
        endDate.setDate(1);
        endDate.setYear(m_parent.get_Event_HBAFilter().m_ToYear);
        endDate.setMonth(m_parent.get_Event_HBAFilter().m_ToMonth);
        endDate.setDate(m_parent.get_Event_HBAFilter().m_ToDay);
        m_EventEndDate.setDate(endDate);
        // Writes the dates the choosers now hold back into the filter, so the filter's year, month
        // and day match the normalised values the choosers show, including any rollover from
        // above.
        m_parent.get_Event_HBAFilter().m_FromYear = m_EventStartDate.getDate().getYear();
        m_parent.get_Event_HBAFilter().m_FromMonth = m_EventStartDate.getDate().getMonth();
        m_parent.get_Event_HBAFilter().m_FromDay = m_EventStartDate.getDate().getDate();
        m_parent.get_Event_HBAFilter().m_ToYear = m_EventEndDate.getDate().getYear();
        m_parent.get_Event_HBAFilter().m_ToMonth = m_EventEndDate.getDate().getMonth();
        m_parent.get_Event_HBAFilter().m_ToDay = m_EventEndDate.getDate().getDate();
        m_EventStartTime.setHours(m_parent.get_Event_HBAFilter().m_iFromHours);
        m_EventStartTime.setMinutes(m_parent.get_Event_HBAFilter().m_iFromMinutes);
        m_EventStartTime.setSeconds(m_parent.get_Event_HBAFilter().m_iFromSeconds);

        m_EventEndTime.setHours(m_parent.get_Event_HBAFilter().m_iToHours);
        m_EventEndTime.setMinutes(m_parent.get_Event_HBAFilter().m_iToMinutes);
        m_EventEndTime.setSeconds(m_parent.get_Event_HBAFilter().m_iToSeconds);
        m_EventSeverityCheckBox.setSelected(m_parent.get_Event_HBAFilter().m_bSeveritySelected);
        m_EventSeverityInfoCheckBox.setSelected(m_parent.get_Event_HBAFilter().m_bSeverityInfoSelected);
        m_EventSeverityWarningCheckBox.setSelected(m_parent.get_Event_HBAFilter().m_bSeverityWarningSelected);
        m_EventSeverityErrorCheckBox.setSelected(m_parent.get_Event_HBAFilter().m_bSeverityErrorSelected);
        m_EventSeverityUnknownCheckBox.setSelected(m_parent.get_Event_HBAFilter().m_bSeverityUnknownSelected);
        m_EventMessageIdCheckBox.setSelected(m_parent.get_Event_HBAFilter().m_bSearchStringSelected);

        // A null search string becomes an empty field; otherwise the text is trimmed before
        // display.
        if(m_parent.get_Event_HBAFilter().m_searchString != null){
            m_EventMessageIdTextField.setText(m_parent.get_Event_HBAFilter().m_searchString.trim());
        }
        else{
            m_EventMessageIdTextField.setText("");
        }

        m_EventServiceCheckBox.setSelected(m_parent.get_Event_HBAFilter().m_bServiceTypeSelected);

        if(m_parent.get_Event_HBAFilter().m_bHBAAppType){
            m_EventServiceComboBox.setSelectedIndex(0);
        } 
        else if(m_parent.get_Event_HBAFilter().m_bSwitchAppType){
            m_EventServiceComboBox.setSelectedIndex(1);
        }
    }

    /**
     * When the box is ticked, the date and time choosers for the start bound are enabled; when it
     * is cleared, they are disabled. On re-enable, the editor is disabled and whitened again, so
     * the date still changes only through the chooser, as set up in jbInit.
     */
    void eventStartCheckBox_ItemStateChangeEvent(ItemEvent e){
        if(m_EventStartCheckBox.isSelected() == false){
            m_EventStartDate.setEnabled(false);       
            m_EventStartTime.setEnabled(false);
        }
        else{
            m_EventStartDate.setEnabled(true);       
            m_EventStartTime.setEnabled(true);

            // Re-applies the editor state from jbInit after the chooser has been re-enabled.
            m_EventStartDate.getDateEditor().setEnabled(false);
            m_EventStartDate.getDateEditor().getUiComponent().setBackground(Color.WHITE);
        }    
    }

    /**
     * Same as the start handler, for the end bound's choosers.
     */
    void eventEndCheckBox_ItemStateChangeEvent(ItemEvent e){
        if(m_EventEndCheckBox.isSelected() == false){
            m_EventEndDate.setEnabled(false);       
            m_EventEndTime.setEnabled(false);
        }
        else{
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
     * Clearing the master severity box disables the four level boxes but keeps their ticks.
     * setFilterObject and saveFilterValues still store those ticks.
     */
    void  eventSeverityCheckBox_ItemStateChangeEvent(ItemEvent e){
        if(m_EventSeverityCheckBox.isSelected() == false){
            m_EventSeverityInfoCheckBox.setEnabled(false);
            m_EventSeverityWarningCheckBox.setEnabled(false);
            m_EventSeverityErrorCheckBox.setEnabled(false);
            m_EventSeverityUnknownCheckBox.setEnabled(false);
        }
        else{
            m_EventSeverityInfoCheckBox.setEnabled(true);
            m_EventSeverityWarningCheckBox.setEnabled(true);
            m_EventSeverityErrorCheckBox.setEnabled(true);
            m_EventSeverityUnknownCheckBox.setEnabled(true);   
        }     
    }

    /**
     * Clearing the search box disables the text field but keeps its text, which is still saved and
     * stored on OK.
     */
    void eventMessageIdCheckBox_ItemStateChangeEvent(ItemEvent e){
        if(m_EventMessageIdCheckBox.isSelected() == false){
            m_EventMessageIdTextField.setEnabled(false);
        }
        else{
            m_EventMessageIdTextField.setEnabled(true);
        }    
    }

    /**
     * Reacts to key release, not key press, and ignores every key except Enter.
     */
    void messageIdTextField_keyReleased(KeyEvent e) {
        int keyCode = 0;
        if((keyCode = e.getKeyCode()) == KeyEvent.VK_ENTER) {
            okPressed();
        }
    }

    /**
     * Clearing the service box disables the combo box, but the selected index is still saved.
     */
    void eventServiceCheckBox_ItemStateChangeEvent(ItemEvent e) {
        if(m_EventServiceCheckBox.isSelected() == false){
            m_EventServiceComboBox.setEnabled(false);
        }
        else{
            m_EventServiceComboBox.setEnabled(true);
        } 
    }

    /**
     * Forces the dialog back to DIALOG_WIDTH x DIALOG_HEIGHT on each call. For example, a 600x400
     * size becomes 580x430, because each dimension that differs from its constant is replaced.
     * validate then lays the content out again at that size.
     */
    void this_componentResized(ComponentEvent e) {
        Dimension dim = this.getSize();

        if(dim.getHeight() < DIALOG_HEIGHT || dim.getHeight() > DIALOG_HEIGHT) {
            dim.height = DIALOG_HEIGHT;
        }

        if(dim.getWidth() < DIALOG_WIDTH || dim.getWidth() > DIALOG_WIDTH) {
            dim.width = DIALOG_WIDTH;
        }

        setSize(dim);
        validate();
    }

    // the function used to filter event alarms
    public Event_HBAEntry[] filterEvent_HBAs(Event_HBAEntry[] entries) {

        if(entries == null)  {
            return null;
        }

        Vector alarmVec = new Vector();
        Event_HBAEntry[] filteredEntries = null;
        Event_HBAEntry    alarm = null;
        for (int i=0; i<entries.length; i++) {
            alarm = entries[i];
            if (m_parent.get_Event_HBAFilter().isEntryDisplayable(alarm)) {
                alarmVec.addElement(alarm);
            }
        } // for

        // copy filtered alarms over to return back
        filteredEntries = new Event_HBAEntry[alarmVec.size()];
        alarmVec.copyInto(filteredEntries);
        return filteredEntries;
    }

    // the function used to set new attribute to filter object.
    public void setFilterObject() {

        synchronized (m_parent.get_Event_HBAFilter()) {

            m_parent.get_Event_HBAFilter().m_bFromDateSelected = m_EventStartCheckBox.isSelected();
            m_parent.get_Event_HBAFilter().m_bToDateSelected   = m_EventEndCheckBox.isSelected();

            m_parent.get_Event_HBAFilter().m_FromYear = m_EventStartDate.getDate().getYear();
            m_parent.get_Event_HBAFilter().m_FromMonth = m_EventStartDate.getDate().getMonth();
            m_parent.get_Event_HBAFilter().m_FromDay = m_EventStartDate.getDate().getDate();
            m_parent.get_Event_HBAFilter().m_ToYear = m_EventEndDate.getDate().getYear();
            m_parent.get_Event_HBAFilter().m_ToMonth = m_EventEndDate.getDate().getMonth();
            m_parent.get_Event_HBAFilter().m_ToDay = m_EventEndDate.getDate().getDate();

            m_parent.get_Event_HBAFilter().m_iFromHours = m_EventStartTime.getHours();
            m_parent.get_Event_HBAFilter().m_iFromMinutes = m_EventStartTime.getMinutes();
            m_parent.get_Event_HBAFilter().m_iFromSeconds = m_EventStartTime.getSeconds();

            m_parent.get_Event_HBAFilter().m_iToHours = m_EventEndTime.getHours();
            m_parent.get_Event_HBAFilter().m_iToMinutes = m_EventEndTime.getMinutes();
            m_parent.get_Event_HBAFilter().m_iToSeconds = m_EventEndTime.getSeconds();

            m_parent.get_Event_HBAFilter().m_bSeveritySelected       = m_EventSeverityCheckBox.isSelected();
            m_parent.get_Event_HBAFilter().m_bSeverityInfoSelected    = m_EventSeverityInfoCheckBox.isSelected();
            m_parent.get_Event_HBAFilter().m_bSeverityWarningSelected = m_EventSeverityWarningCheckBox.isSelected();
            m_parent.get_Event_HBAFilter().m_bSeverityErrorSelected   = m_EventSeverityErrorCheckBox.isSelected();
            m_parent.get_Event_HBAFilter().m_bSeverityUnknownSelected = m_EventSeverityUnknownCheckBox.isSelected();

            m_parent.get_Event_HBAFilter().m_bSearchStringSelected = m_EventMessageIdCheckBox.isSelected();
            m_parent.get_Event_HBAFilter().m_searchString = m_EventMessageIdTextField.getText().trim();

            m_parent.get_Event_HBAFilter().m_bServiceTypeSelected = m_EventServiceCheckBox.isSelected();

            // The two service flags come from the selected index. Index 0 sets HBA true and switch
            // false, index 1 sets the reverse, and any other index (such as -1 for no selection)
            // leaves both false.
            if(m_EventServiceComboBox.getSelectedIndex() == 0) {
                m_parent.get_Event_HBAFilter().m_bHBAAppType = true;
            }
            else {
                m_parent.get_Event_HBAFilter().m_bHBAAppType = false;
            }

            if(m_EventServiceComboBox.getSelectedIndex() == 1) {
                m_parent.get_Event_HBAFilter().m_bSwitchAppType = true;
            }
            else {
                m_parent.get_Event_HBAFilter().m_bSwitchAppType = false;
            }
        }
    }

    /**
     * Persists the form through Utilities.setProperty under fixed "node.filter." keys. Booleans
     * become the strings "true" and "false", and numbers become decimal strings in the same Date
     * scale as the filter fields. It reads the controls, not the filter object, and takes no lock.
     */
    public void saveFilterValues() {

        if(m_EventStartCheckBox.isSelected() == true) {
            Utilities.setProperty( "node.filter.fromdate.selected", "true");
        }
        else {
            Utilities.setProperty( "node.filter.fromdate.selected", "false");
        }

        if(m_EventEndCheckBox.isSelected() == true) {
            Utilities.setProperty( "node.filter.todate.selected", "true");
        }
        else {
            Utilities.setProperty( "node.filter.todate.selected", "false");
        }

        Utilities.setProperty("node.filter.fromyear",   Integer.toString(m_EventStartDate.getDate().getYear()));
        Utilities.setProperty("node.filter.frommonth", Integer.toString(m_EventStartDate.getDate().getMonth()));
        Utilities.setProperty("node.filter.fromday",    Integer.toString(m_EventStartDate.getDate().getDate()));
        Utilities.setProperty("node.filter.toyear",    Integer.toString(m_EventEndDate.getDate().getYear()));
        Utilities.setProperty("node.filter.tomonth",  Integer.toString(m_EventEndDate.getDate().getMonth()));
        Utilities.setProperty("node.filter.today",     Integer.toString(m_EventEndDate.getDate().getDate()));

        Utilities.setProperty("node.filter.fromhour",     Integer.toString(m_EventStartTime.getHours()));
        Utilities.setProperty("node.filter.fromminute",   Integer.toString(m_EventStartTime.getMinutes()));
        Utilities.setProperty("node.filter.fromsecond",   Integer.toString(m_EventStartTime.getSeconds()));
        Utilities.setProperty("node.filter.tohour",    Integer.toString(m_EventEndTime.getHours()));
        Utilities.setProperty("node.filter.tominute",  Integer.toString(m_EventEndTime.getMinutes()));
        Utilities.setProperty("node.filter.tosecond",  Integer.toString(m_EventEndTime.getSeconds()));

        if(m_EventSeverityCheckBox.isSelected() == true) {
            Utilities.setProperty("node.filter.severity.selected", "true");
        }
        else {
            Utilities.setProperty("node.filter.severity.selected", "false");
        }

        if(m_EventSeverityInfoCheckBox.isSelected() == true) {
            Utilities.setProperty("node.filter.severity.info.selected", "true");
        }
        else {
            Utilities.setProperty("node.filter.severity.info.selected", "false");
        }

        if(m_EventSeverityWarningCheckBox.isSelected() == true) {
            Utilities.setProperty("node.filter.severity.warning.selected", "true");
        }
        else {
            Utilities.setProperty("node.filter.severity.warning.selected", "false");
        }

        if(m_EventSeverityErrorCheckBox.isSelected() == true) {
            Utilities.setProperty("node.filter.severity.error.selected", "true");
        }
        else {
            Utilities.setProperty("node.filter.severity.error.selected", "false");
        }

        if(m_EventSeverityUnknownCheckBox.isSelected() == true) {
            Utilities.setProperty("node.filter.severity.unknown.selected", "true");
        }
        else {
            Utilities.setProperty("node.filter.severity.unknown.selected", "false");
        }

        if(m_EventMessageIdCheckBox.isSelected() == true) {
            Utilities.setProperty("node.filter.searchstring.selected", "true");
        }
        else {
            Utilities.setProperty("node.filter.searchstring.selected", "false");
        }

        // Stores the trimmed text, the same value setFilterObject puts into m_searchString.
        Utilities.setProperty("node.filter.searchstring", m_EventMessageIdTextField.getText().trim());

        if(m_EventServiceCheckBox.isSelected() == true) {
            Utilities.setProperty("node.filter.servicetype.selected", "true");
        }
        else {
            Utilities.setProperty("node.filter.servicetype.selected", "false");
        }

        // Each service flag is written separately, mirroring the index mapping in setFilterObject.
        if(m_EventServiceComboBox.getSelectedIndex() == 0) {
            Utilities.setProperty(  "node.filter.hbaapptype.selected", "true");
        }
        else {
            Utilities.setProperty(  "node.filter.hbaapptype.selected", "false");
        }

        if(m_EventServiceComboBox.getSelectedIndex() == 1) {
            Utilities.setProperty(  "node.filter.switchapptype.selected", "true");
        }
        else {
            Utilities.setProperty(  "node.filter.switchapptype.selected", "false");
        }

    }

    

    // year, month and day packed into one number that orders by calendar day
    private static int dayKey(Date d) {
        // Each month step is 31, and days run from 1 to 31, so a later day always gives a larger
        // key. For example, year 100, month 0, day 31 gives 37231, and month 1, day 1 gives 37232.
        // The time of day is ignored.
        return (d.getYear() * 12 + d.getMonth()) * 31 + d.getDate();
    }

    /**
     * Validates the range and, only if it is valid, applies the filter, persists it, pushes the
     * filtered entries to the parent's model and closes the dialog. When validation fails the
     * dialog stays open for correction.
     */
    void okPressed() {
        String eventLogSize = null;
        String eventHBALogSize = null;
        boolean bFound = false;
        boolean bValid = true;

        Trace.traceAt(Trace.LEVEL_LOW, "In EventFilterDialog.m_OKButton_actionPerformed.");

        Date todayDate = new Date();

        // An exception during validation is only printed. bValid then keeps its last value, so the
        // filter can still be applied.
        try{
            if(m_EventStartCheckBox.isSelected() && m_EventEndCheckBox.isSelected()){
                // This is true when the start day is not earlier than the end day. The listeners
                // keep start from passing end, so it means both bounds fall on the same day, and
                // only then are the times compared.
                if(dayKey(m_EventStartDate.getDate()) >= dayKey(m_EventEndDate.getDate())){
                    if(m_EventStartTime.after(m_EventEndTime)){
                        JOptionPane.showMessageDialog(
                                EventFilterDialog.this, 
                                QConstants.getString("From_Time_must_be_before_To_time"),
                                QConstants.getString("Invalid_Time_Selection"),
                                JOptionPane.ERROR_MESSAGE);
                        bValid = false;
                    }
                }           
            }
            else if(m_EventStartCheckBox.isSelected()){
                if( m_EventStartDate.getDate().after(todayDate)){
                    JOptionPane.showMessageDialog(
                            EventFilterDialog.this,
                            QConstants.getString("From_Date_should_not_be_after_today_date"),
                            QConstants.getString("Invalid_Date_Selection"),
                            JOptionPane.WARNING_MESSAGE);
                    m_EventStartDate.setDate(todayDate);
                    bValid = false;
                } 
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        if(bValid){
            // The order matters: filterEvent_HBAs reads the parent's filter, so the filter must
            // already hold the form's values, or the old filter would be applied.
            setFilterObject();  // event filter
            saveFilterValues();
            Event_HBAEntry[] entries = filterEvent_HBAs(m_entries);
            m_parent.get_Event_HBAModel().setData(entries);
            dispose();            
        }
        Trace.traceAt(Trace.LEVEL_LOW, "Out EventFilterDialog.m_OKButton_actionPerformed.");
    }

    /**
     * Closes without touching the filter, the properties or the model, so edits made in the form
     * are discarded.
     */
    void cancelPressed() {
        Trace.traceAt(Trace.LEVEL_LOW, "In EventFilterDialog.m_CancelButton_actionPerformed.");
        Trace.traceAt(Trace.LEVEL_LOW, "Out EventFilterDialog.m_CancelButton_actionPerformed.");
        dispose();
    }

    // the function executes when pushing Reset button on FilterDialog
    public void resetFilterPressed() {

        int result  =  JOptionPane.showConfirmDialog(
                EventFilterDialog.this, 
                QConstants.getString("Reset_Filter_Warning"),
                QConstants.getString("Reset_Filter"), 
                JOptionPane.YES_NO_OPTION);

        // showConfirmDialog returns 0 for Yes, which equals OK_OPTION. No, or closing the prompt,
        // returns without any change.
        if (result != JOptionPane.OK_OPTION){
            return;
        }

        // The reset runs under the same lock that setFilterObject uses.
        synchronized (m_parent.get_Event_HBAFilter()) {
            m_parent.get_Event_HBAFilter().resetFilterValues();
        }

        // reset filter on GUI.
        setFilterValues();
        saveFilterValues();

    }

    /**
     * Closing the window behaves like Cancel: it disposes without applying anything.
     */
    void windowClosing() {
        Trace.traceAt(Trace.LEVEL_LOW, "In EventFilterDialog.this_windowClosing.");
        Trace.traceAt(Trace.LEVEL_LOW, "Out EventFilterDialog.this_windowClosing.");
        dispose();
    }

    /**
     * Drops the component references held by the fields and then calls JDialog's finalizer. The
     * LEVEL_MEM trace pairs with the "Created" trace in the constructor.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_LOW, "In EventFilterDialog.finalize.");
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
        Trace.traceAt(Trace.LEVEL_MEM, "EventFilterDialog Freed.");
        Trace.traceAt(Trace.LEVEL_LOW, "Out EventFilterDialog.finalize.");
    }

}

// end of class EventFilterDialog
