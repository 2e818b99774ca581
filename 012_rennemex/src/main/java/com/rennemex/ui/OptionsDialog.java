/*
 * Edits user options: two log sizes stored as properties through Utilities, four on/off flags and
 * a three-way configuration-change choice stored through Options. The constructor runs jbInit,
 * which builds the layout and loads the current values into the controls, then packs the dialog.
 * okPressed, cancelPressed and windowClosing are package-private handlers, and listeners built
 * with this dialog are registered on the two buttons and the window. okPressed checks both sizes
 * against the 20..200 range and writes any that changed. It always stores the flags and the radio
 * choice, and closes the dialog only when both sizes passed.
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

public class OptionsDialog extends JDialog {


    /**
     * Inclusive bounds checked in okPressed: 20 and 200 are accepted, while 19 or 201 raise the
     * invalid-size error.
     */
    public final static int MIN_LOG_SIZE	= 20;
    public final static int MAX_LOG_SIZE	= 200;

  JPanel m_MainjPanel = new JPanel( new BorderLayout() );
  JPanel m_CenterjPanel = new JPanel( new BorderLayout() );
  JButton m_OKButton = new JButton();
  JButton m_CancelButton = new JButton();
  JPanel m_ButtonjPanel = new JPanel();
  JPanel m_EventjPanel = new JPanel( new GridBagLayout() );
  JLabel m_EventExplain1jLabel = new JLabel();
  JLabel m_EventLogSizejLabel = new JLabel();
  JTextField m_EventLogSizejTextField = new JTextField();
  JCheckBox m_LogInfoEventsjCheckBox = new JCheckBox();
  JCheckBox m_LogWarnEventsjCheckBox = new JCheckBox();
  JLabel m_EventExplain2jLabel = new JLabel();
  JLabel m_EventIconjLabel = new JLabel();
  JPanel m_Event_HBAjPanel = new JPanel( new GridBagLayout() );
  JLabel m_Event_HBAExplain1jLabel = new JLabel();
  JLabel m_Event_HBAExplain2jLabel = new JLabel();
  JLabel m_Event_HBALogSizejLabel = new JLabel();
  JTextField m_HBAEventLogSizejTextField = new JTextField();
  JCheckBox m_HBAEventAutoArchivejCheckBox = new JCheckBox();
  JLabel m_AlarmIconjLabel = new JLabel();
  private JCheckBox m_WarningsCheckBox = new JCheckBox(
      QConstants.getString("Options_Dialog_Enable_Warnings_Title"));  
	  
  /**
   * The three radios below go into one ButtonGroup in jbInit, so exactly one is selected at a
   * time; okPressed maps them to 0, 1 and 2.
   */
  private JRadioButton m_AutoRadio = new JRadioButton(
    QConstants.getString("option_cfg_change_1"));

  private JRadioButton m_ConfirmRadio = new JRadioButton(
    QConstants.getString("option_cfg_change_2"));

  private JRadioButton m_IgnoreRadio = new JRadioButton(
    QConstants.getString("option_cfg_change_3"));
	  
 
  /**
   * Any exception from jbInit is printed and swallowed, so pack still runs and a partly built
   * dialog can still be shown.
   */
  public OptionsDialog( Frame frame, String title, boolean modal ) {
    super( frame, title, modal );
    Trace.traceAt(Trace.LEVEL_LOW, "In OptionsDialog.");

    try {
      jbInit();
    }
    catch( Exception e ) {
      e.printStackTrace();
    }
    pack();
    Trace.traceAt(Trace.LEVEL_MEM, "OptionsDialog Created.");
    Trace.traceAt(Trace.LEVEL_LOW, "Out OptionsDialog.");
  }

  private void jbInit() throws Exception {
    Trace.traceAt(Trace.LEVEL_LOW, "In OptionsDialog.jbInit.");

    TitledBorder m_EventLogTitle = new TitledBorder( QConstants.getString("Event_Log") );
    TitledBorder m_HBAEventLogTitle = new TitledBorder( QConstants.getString("HBA_Event_Log1") );
   
    TitledBorder warningTitle = new TitledBorder (
      QConstants.getString("Options_Dialog_Warning_Border_Title"));
	
    TitledBorder configTitle = new TitledBorder (
      QConstants.getString("Options_Dialog_Config_Change_Border_Title"));

    // This padding instance is shared by all four compound borders, and it puts 5 pixels between
    // each titled border and its panel's contents.
    EmptyBorder m_SpaceBorder = new EmptyBorder( 5, 5, 5, 5 );
    CompoundBorder m_EventLogBorder = new CompoundBorder( m_EventLogTitle, m_SpaceBorder );
    CompoundBorder m_HBAEventLogBorder = new CompoundBorder( m_HBAEventLogTitle, m_SpaceBorder );

    CompoundBorder warningBorder =
      new CompoundBorder(warningTitle, m_SpaceBorder);
	
    CompoundBorder configBorder =
      new CompoundBorder(configTitle, m_SpaceBorder);

    // Fields start with the stored property text; okPressed later compares against that same text
    // to decide whether to write.
    m_EventLogSizejTextField.setText(Utilities.getProperty( QConstants.EVENT_LOG_SIZE_KEY ));
    m_HBAEventLogSizejTextField.setText( Utilities.getProperty( QConstants.EVENT_HBA_LOG_SIZE_KEY ) );

    ButtonGroup radioGroup = new ButtonGroup();
    radioGroup.add(m_AutoRadio);
    radioGroup.add(m_ConfirmRadio);
    radioGroup.add(m_IgnoreRadio);
    // Stored value 0 selects Auto, 1 Confirm and 2 Ignore; any other value falls back to Confirm,
    // so the group never starts empty.
    int option = Options.getConfigurationChangeOperation();
    switch (option) {
      case 0:
        m_AutoRadio.setSelected(true);
        break;
      case 1:
        m_ConfirmRadio.setSelected(true);
        break;
      case 2:
        m_IgnoreRadio.setSelected(true);
        break;
      default:
        m_ConfirmRadio.setSelected(true);
        break;
    }

    m_OKButton.setText( QConstants.getString("OK") );
    m_OKButton.addActionListener(new Options_m_OKButton_actionAdapter(this));

    m_CancelButton.setText( QConstants.getString("Cancel") );
    m_CancelButton.addActionListener(new Options_m_CancelButton_actionAdapter(this));

    addWindowListener(new Options_this_windowAdapter(this));

    m_MainjPanel.setLayout( new BorderLayout() );

    m_EventExplain1jLabel.setText( QConstants.getString("The_size_of_the_event") );

    m_EventLogSizejLabel.setText( QConstants.getString("Log_Size_") );

    m_EventLogSizejTextField.setColumns( 5 );

    m_LogInfoEventsjCheckBox.setText( QConstants.getString("Log_Informational") );

    m_LogWarnEventsjCheckBox.setText( QConstants.getString("Log_Warning_Events") );

    m_EventExplain2jLabel.setText( QConstants.getString("set_from_20_to_200") );

    m_Event_HBAjPanel.setBorder( m_HBAEventLogBorder );

    m_Event_HBAExplain1jLabel.setText( QConstants.getString("The_size_of_the_alarm") );

    m_Event_HBAExplain2jLabel.setText( QConstants.getString("set_from_20_to_200") );

    m_Event_HBALogSizejLabel.setText( QConstants.getString("Log_Size_") );

    m_HBAEventAutoArchivejCheckBox.setText( QConstants.getString("Log_Archive") );

    m_HBAEventLogSizejTextField.setColumns( 5 );

    m_MainjPanel.add( m_CenterjPanel, java.awt.BorderLayout.CENTER );


    // build the event panel
    GridBagConstraints gbc = new GridBagConstraints();
    // The icon sits in column 0 spanning five rows; the texts go in column 3, and the size field
    // goes to column 4 beside its label. One constraints object is reused below, so each add
    // inherits every field not reset before it.
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridheight = 5;
    gbc.insets = new Insets( 0, 10, 0, 10 );
    gbc.anchor = GridBagConstraints.WEST;
    m_EventjPanel.add( m_EventIconjLabel, gbc );
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.gridheight = 1;
    gbc.gridwidth = 2;
    gbc.insets = new Insets( 0, 0, 0, 0 );
    gbc.anchor = GridBagConstraints.WEST;
    m_EventjPanel.add( m_EventExplain1jLabel, gbc );
    gbc.gridy = 1;
    m_EventjPanel.add( m_EventExplain2jLabel, gbc );
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    // This 10-pixel top inset carries over to both check boxes and the size field, because none of
    // those adds resets insets.
    gbc.insets = new Insets( 10, 0, 0, 0 );
    m_EventjPanel.add( m_EventLogSizejLabel, gbc );
    gbc.gridy = 3;
    gbc.gridwidth = 2;
    m_EventjPanel.add( m_LogInfoEventsjCheckBox, gbc );
    gbc.gridy = 4;
    m_EventjPanel.add( m_LogWarnEventsjCheckBox, gbc );
    gbc.gridx = 4;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    m_EventjPanel.add( m_EventLogSizejTextField, gbc );
    // The empty filler panel has weightx 1, so it takes all extra width and keeps the real content
    // pressed to the left.
    gbc.gridx = 5;
    gbc.gridy = 0;
    gbc.weightx = 1.0d;
    gbc.insets = new Insets( 0, 0, 0, 0 );
    m_EventjPanel.add( new JPanel(), gbc );

    // build the alarm panel
    gbc = new GridBagConstraints();
    // The icon spans rows 0 to 3, and the texts start at row 1; the archive box at row 4 lies
    // below the icon's span.
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridheight = 4;
    gbc.insets = new Insets( 0, 10, 0, 10 );
    gbc.anchor = GridBagConstraints.WEST;
    m_Event_HBAjPanel.add( m_AlarmIconjLabel, gbc );
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridheight = 1;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets( 0, 0, 0, 0 );
    m_Event_HBAjPanel.add( m_Event_HBAExplain1jLabel, gbc );
    gbc.gridy = 2;
    m_Event_HBAjPanel.add( m_Event_HBAExplain2jLabel, gbc );
    gbc.gridy = 3;
    // The 10-pixel top inset applies to the size label, its field and the archive check box,
    // because the following adds keep it.
    gbc.insets = new Insets( 10, 0, 0, 0 );
    gbc.gridwidth = 1;
    m_Event_HBAjPanel.add( m_Event_HBALogSizejLabel, gbc );
    gbc.gridx = 2;
    gbc.gridy = 3;
    m_Event_HBAjPanel.add( m_HBAEventLogSizejTextField, gbc );
    gbc.gridx = 1;
    gbc.gridy = 4;
    m_Event_HBAjPanel.add( m_HBAEventAutoArchivejCheckBox, gbc );
    // A weighted filler in column 3 absorbs spare width, as in the event panel.
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.insets = new Insets( 0, 0, 0, 0 );
    gbc.weightx = 1.0d;
    m_Event_HBAjPanel.add( new JPanel(), gbc );

    JPanel warningPanel = new JPanel(new GridBagLayout());
    warningPanel.setBorder( warningBorder );

    Icon warnIcon = SkinConstants.WARNING_IMAGE;
    JLabel warnIconLabel = new JLabel(warnIcon);

    gbc = new GridBagConstraints();
    // The icon spans four rows and the single check box sits in row 3, lining it up with the lower
    // part of the icon.
    gbc.gridx = 0;		
    gbc.gridy = 0;		
    gbc.gridheight = 4;
    gbc.weightx = 0d;
    gbc.insets = new Insets( 0, 10, 0, 10 );
    gbc.anchor = GridBagConstraints.WEST;
    warningPanel.add(warnIconLabel, gbc);

    gbc.gridx = 1;			
    gbc.gridy = 3;			
    gbc.gridheight = 1;
    gbc.insets = new Insets(0,0,0,0);
    warningPanel.add(m_WarningsCheckBox, gbc);

    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.weightx = 1.0d;
    warningPanel.add(new JPanel(), gbc);

    JPanel configAlarmPanel = new JPanel(new GridBagLayout());
    configAlarmPanel.setBorder(configBorder);

    // Fresh constraints put the three radios in column 0, one per row, left-aligned.
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridx = 0;
    gbc.gridy = 0;
    configAlarmPanel.add(m_AutoRadio, gbc);
    gbc.gridy = 1;
    configAlarmPanel.add(m_ConfirmRadio, gbc);
    gbc.gridy = 2;
    configAlarmPanel.add(m_IgnoreRadio, gbc);

    m_MainjPanel.add( m_ButtonjPanel, java.awt.BorderLayout.SOUTH );

    // GridLayout(1,2) gives each pair of bordered panels equal halves of the row width.
    JPanel topPanel = new JPanel(new GridLayout(1,2));
    JPanel bottomPanel = new JPanel(new GridLayout(1, 2));

    topPanel.add(m_EventjPanel);
    topPanel.add(m_Event_HBAjPanel);
    bottomPanel.add(warningPanel);
    bottomPanel.add(configAlarmPanel);
    m_CenterjPanel.add(topPanel, java.awt.BorderLayout.NORTH);
    m_CenterjPanel.add(bottomPanel, java.awt.BorderLayout.SOUTH);
    m_EventjPanel.setBorder( m_EventLogBorder );

    // Both buttons get the larger of each preferred dimension. For example, 60x25 and 75x23 give
    // both buttons 75x25.
    Dimension dim = m_OKButton.getPreferredSize();
    dim.width = Math.max( dim.width, m_CancelButton.getPreferredSize().width );
    dim.height = Math.max( dim.height, m_CancelButton.getPreferredSize().height );
    m_OKButton.setPreferredSize( dim );
    m_CancelButton.setPreferredSize( dim );

    m_ButtonjPanel.add( m_OKButton );
    m_ButtonjPanel.add( m_CancelButton );

    getContentPane().add( m_MainjPanel );

    // Check boxes are set from Options last, after all components are in place.
    m_LogInfoEventsjCheckBox.setSelected(  Options.isInfoEventLoggingEnabled() );
    m_LogWarnEventsjCheckBox.setSelected( Options.isWarningEventLoggingEnabled() );
    m_WarningsCheckBox.setSelected(Options.isDisplayWarningsEnabled());
    m_HBAEventAutoArchivejCheckBox.setSelected( Options.isAutoArchiveEnabled() );

    Trace.traceAt(Trace.LEVEL_LOW, "Out OptionsDialog.jbInit.");
  }

  void okPressed() {
    String eventLogSize = null;
    String eventHBALogSize = null;
    boolean bFound = false;
    boolean bValid = true;

    Trace.traceAt(Trace.LEVEL_LOW, "In OptionsDialog.m_OKButton_actionPerformed.");

    eventLogSize = m_EventLogSizejTextField.getText();
    eventHBALogSize = m_HBAEventLogSizejTextField.getText();

    try {
      int iEventValue = 0;
      int iAlarmValue = 0;

      // Integer.valueOf throws NumberFormatException on empty or non-numeric text, and the catch
      // below handles it the same way as an out-of-range value.
      iEventValue = Integer.valueOf( eventLogSize ).intValue();
      iAlarmValue = Integer.valueOf( eventHBALogSize ).intValue();

      // The event size is checked and saved first. If it fails, the HBA size is never checked. If
      // it passes but the HBA size fails, the event size stays saved. The comparison is by text,
      // so "050" against a stored "50" counts as a change and is written as typed.
      if ((iEventValue < MIN_LOG_SIZE) || (iEventValue > MAX_LOG_SIZE))
        throw new Exception(  QConstants.getString("Invalid_Log_Size") );
      else if (!eventLogSize.equalsIgnoreCase(Utilities.getProperty( QConstants.EVENT_LOG_SIZE_KEY )))
	Utilities.setProperty( QConstants.EVENT_LOG_SIZE_KEY, eventLogSize);

      if ((iAlarmValue < MIN_LOG_SIZE) || (iAlarmValue > MAX_LOG_SIZE))
        throw new Exception(  QConstants.getString("Invalid_Log_Size") );
      else if (!eventHBALogSize.equalsIgnoreCase(Utilities.getProperty( QConstants.EVENT_HBA_LOG_SIZE_KEY )))
	Utilities.setProperty( QConstants.EVENT_HBA_LOG_SIZE_KEY, eventHBALogSize );
    }
    catch( Exception ex ) {
      ex.printStackTrace();
      // The user sees a fixed message, whatever the cause; the exception text only goes to the
      // stack trace.
      JOptionPane.showMessageDialog( this,  QConstants.getString("Invalid_Log_Size1") ,  QConstants.getString("Log_Size"), JOptionPane.ERROR_MESSAGE);
      bValid = false;
    }

    // Flags and the radio choice are stored even when a size was invalid, so they take effect
    // although the dialog stays open.
    Options.enableInfoEventLogging( m_LogInfoEventsjCheckBox.isSelected() );
    Options.enableWarningEventLogging( m_LogWarnEventsjCheckBox.isSelected() );
    Options.enableDisplayWarnings(m_WarningsCheckBox.isSelected() );
    Options.enableAutoArchive( m_HBAEventAutoArchivejCheckBox.isSelected() );

    // 0 = apply automatically, 2 = ignore, 1 = ask for confirmation
    if(m_AutoRadio.isSelected())
      Options.setConfigurationChangeOperation(0);
    else if(m_IgnoreRadio.isSelected())
      Options.setConfigurationChangeOperation(2);
    else Options.setConfigurationChangeOperation(1); 

    // On an invalid size the dialog stays open so the user can correct the field and press OK
    // again.
    if (bValid) {
      dispose();
    }
    Trace.traceAt(Trace.LEVEL_LOW, "Out OptionsDialog.m_OKButton_actionPerformed.");
  }

  /**
   * Closes without writing anything. Flags already stored by an earlier OK press that failed size
   * checking are not undone.
   */
  void cancelPressed() {
    Trace.traceAt(Trace.LEVEL_LOW, "In OptionsDialog.m_CancelButton_actionPerformed.");
    Trace.traceAt(Trace.LEVEL_LOW, "Out OptionsDialog.m_CancelButton_actionPerformed.");
    dispose();
  }

  /**
   * Closing the window behaves like Cancel: nothing is written.
   */
  void windowClosing() {
    Trace.traceAt(Trace.LEVEL_LOW, "In OptionsDialog.this_windowClosing.");
    Trace.traceAt(Trace.LEVEL_LOW, "Out OptionsDialog.this_windowClosing.");
    dispose();
  }

  /**
   * Clears most component references before the superclass finalize runs.
   */
  protected void finalize() throws Throwable {

    Trace.traceAt(Trace.LEVEL_LOW, "In OptionsDialog.finalize.");
    m_MainjPanel = null;
    m_CenterjPanel = null;
    m_OKButton = null;
    m_CancelButton = null;
    m_ButtonjPanel = null;
    m_EventjPanel = null;
    m_EventExplain1jLabel = null;
    m_EventLogSizejLabel = null;
    m_EventLogSizejTextField = null;
    m_LogInfoEventsjCheckBox = null;
    m_LogWarnEventsjCheckBox = null;
    m_EventExplain2jLabel = null;
    m_EventIconjLabel = null;
    m_Event_HBAjPanel = null;
    m_Event_HBAExplain1jLabel = null;
    m_Event_HBAExplain2jLabel = null;
    m_Event_HBALogSizejLabel = null;
    m_HBAEventLogSizejTextField = null;
    m_AlarmIconjLabel = null;
    m_WarningsCheckBox = null;
    m_HBAEventAutoArchivejCheckBox = null;
    super.finalize();
    Trace.traceAt(Trace.LEVEL_MEM, "OptionsDialog Freed.");
    Trace.traceAt(Trace.LEVEL_LOW, "Out OptionsDialog.finalize.");
  }
}
