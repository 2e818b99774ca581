/*
 * Provides a Swing panel that sets up and runs diagnostics on one HBA: a read/write buffer test
 * against its targets, or an internal or external loopback test. setData loads an HBA's saved
 * parameters and cumulative results into the controls and puts one of two table models into the
 * shared results table; getData writes the controls back into a new parameter object on that HBA.
 * performTest checks the input and asks for confirmation unless the user turned that off. It then
 * fixes the running test type, saves parameters and queues an RWBufferOperation or
 * LoopbackOperation with this panel as listener. The operation callbacks always record the status
 * text on the tested HBA, but refresh the label and table only while that HBA is the selected one.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.RWBTestResults;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.ops.LoopbackOperation;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.RWBufferOperation;
import com.rennemex.qms.iscsi.rpc.DiagnosticsParameter;
import com.rennemex.qms.iscsi.ui.HexPanel;
import com.rennemex.qms.iscsi.ui.ScrollingTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class AdvancedDiagnosticsPanel extends JPanel implements OperationListener, ActionListener, ItemListener
{
	/**
	 * Kept as strings because they are written straight into the increment text field;
	 * TestContinuousListener also parses them to move the increment scroll bar, to 125 when
	 * continuous testing is checked and to 1 when it is cleared.
	 */
	public static final String MAX_TEST_CHUNK = "125";	
	public static final String MIN_TEST_CHUNK = "1";
	private short[] testDataPattern = new short [8];	// The pattern data
	private int numOfTest;	// The number of tests
	private int testIncr;	// The test increment
	private boolean testContinuous;	// The test continuous or not
	private boolean stopOnError;	// Stop on error or not
	private boolean loopOnError;	// Loop on error or not
	/**
	 * Toggled only by m_disableMessageCheckBox in actionPerformed; while true, performTest skips
	 * the confirmation dialog.
	 */
	private boolean isRandom = false;
	private boolean m_disableDiagnosticWarning = false;
	/**
	 * Not placed in this panel: performTest shows it inside the confirmation dialog, and ticking
	 * it there reaches actionPerformed, which sets m_disableDiagnosticWarning for later runs.
	 */
	private JCheckBox m_disableMessageCheckBox;
	
	private BorderLayout m_FormatLayout = new BorderLayout (10, 0);
	private BorderLayout m_UpLayout = new BorderLayout (0, 15);
	/**
	 * m_TestType follows the controls as the user clicks; m_RunningTestType is copied from it when
	 * a test starts and decides which model, border, details and cancel code apply while that test
	 * runs, so changing the radio buttons mid-test does not affect them.
	 */
	private int m_TestType;
	private int m_RunningTestType;
	
	/**
	 * Set by setData to 1 when hba.getType() is 1 and to 2 otherwise; only the value 1 lets the
	 * external loopback choice enable the Media Conversion and Wrap Plug buttons.
	 */
	private int m_MediaType;
	public static int SDMGT_COPPER_EXT_WRAP_MODE_BIT = 0x10000;
	public static int READ_WRITE_BUFFER_TEST = 0;
	public static int INTERNAL_LOOPBACK = 0x07;
	public static int EXTERNAL_LOOPBACK = 0x08;
	/**
	 * 0x08 | 0x10000 gives 0x10008; this combined value is what the Wrap Plug choice puts in
	 * m_TestType and what LoopbackOperation and LBParms.iTestType receive.
	 */
	public static int EXTERNAL_LOOPBACK_WITH_WRAP = EXTERNAL_LOOPBACK | SDMGT_COPPER_EXT_WRAP_MODE_BIT;
	/**
	 * Used as both the maximum and preferred size of the scroll pane around the configuration
	 * panel, so that panel scrolls instead of growing.
	 */
	public static final int ADV_DIAG_CONFIG_WIDTH = 100;
	public static final int ADV_DIAG_CONFIG_HEIGHT = 155;
	
	// we need two results models
	private RWBResultsModel m_ResultsModel;
	/**
	 * Both models feed the single m_ResultsTable; setData and operationStarted swap between them
	 * with setModel and reinstall the renderers each time.
	 */
	private LoopbackResultsModel m_LoopbackResultsModel;
	
	/**
	 * Rebuilt by performBufferTest as "0x" plus the hex digits of the pattern sent;
	 * DetailsListener shows it in lower case as the data sent or expected.
	 */
	private StringBuffer m_PatternString;
	
	// last scroll bar positions and the text saved before a bad key
	int m_OldNumOfTest = 1;
	/**
	 * Scroll bar values after the last adjustment; AdjustValue compares the current value against
	 * them only to tell an up click from a down click.
	 */
	int m_OldTestIncr = 1;
	/**
	 * Field text saved by NumTestsCheck.keyPressed when a non-digit key goes down and put back by
	 * keyReleased; one field serves both text fields.
	 */
	String m_SaveDigits;
	
	// should keep track of the HBA we are testing, so that we can cancel when appropriate
	String m_LoopbackHBAName;
	/**
	 * Set by performTest; DetailsListener reads its running read/write buffer parameters to format
	 * the received pattern.
	 */
	HBA m_HbaBeingTested;
	
	
	// status label
	JLabel m_TestStatusLabel = new JLabel ();

	// The panel boarders and labels
	Border m_TestConfigurationBorder;	
	Border m_ResultsBorder;
	Border m_InternalLoopbackBorder;
	Border m_ExternalLoopbackBorder;	

	Border m_ReadWriteResultsBorder;
	
	// General
	BorderLayout m_MainBorderLayout = new BorderLayout ();
	JPanel m_DiagnosticsjPanel = new JPanel ();
	JPanel m_DiagTypejPanel = new JPanel ();
	JPanel m_TestConfigurationjPanel = new JPanel ();
	JPanel m_ResultsPanel = new JPanel ();

	// Labels
	JPanel m_DataPaneljPanel = new JPanel ();
	JPanel m_TestControljPanel = new JPanel ();
	JLabel m_PatternjLabel = new JLabel ();
	JLabel m_CustomPatternjLabel = new JLabel ();
	JLabel m_NumberTestsjLabel = new JLabel ();
	JLabel m_DataSizejLabel = new JLabel ();
	JLabel m_OnErrorjLabel = new JLabel ();

	// Checkboxes and comboxes

	JCheckBox m_TestCont = new JCheckBox ();
	JCheckBox m_TestSelectedOnly = new JCheckBox ();
	BorderLayout m_DiagnosticsBorderLayout = new BorderLayout ();
	Border m_PanelBorder;
	    
	// Input fields
	JComboBox m_DataPattern = new JComboBox ();
	JComboBox m_DataSize = new JComboBox ();
	JComboBox m_OnError = new JComboBox ();
	JTextField m_NumTests = new JTextField ();
	JScrollBar m_NumOfTestjScrollBar = new JScrollBar ();
	JTextField m_TestIncrjTextField = new JTextField ();
	JScrollBar m_TestIncrjScrollBar = new JScrollBar ();
	GridBagLayout m_TestConfigurationGridBagLayout = new GridBagLayout ();
	JScrollPane m_TestResultjScrollPane = new JScrollPane ();
	GridBagLayout m_TestResultGridBagLayout = new GridBagLayout ();
	ScrollingTable m_ResultsTable = new ScrollingTable ();
	GridBagLayout m_DataPanelGridBagLayout = new GridBagLayout ();
	GridBagLayout m_TestControlGridBagLayout = new GridBagLayout ();	
	JPanel m_NumberTestPanel = new JPanel ();
	JPanel m_TestIncrPanel = new JPanel ();
	BorderLayout m_NumberTestBorderLayout = new BorderLayout ();
	BorderLayout m_TestIncrBorderLayout = new BorderLayout ();
    HexPanel m_HexPanel = new HexPanel ();
	Component m_ControlStrut;	// horizontal spacer in the test control panel
	JLabel m_TestIncrjLabel = new JLabel ();
	JRadioButton m_internalLoopBack = new JRadioButton("Internal LoopBack Test");
	JRadioButton m_externalLoopBack = new JRadioButton("External LoopBack Test");
	JRadioButton m_readWriteBuffer = new JRadioButton("Read/Write Buffer Test");
	private JRadioButton m_MediaConv = new JRadioButton ("Media Conversion");
	private JRadioButton m_WrapPlug = new JRadioButton ("Wrap Plug");
	// Constructor
	
	public AdvancedDiagnosticsPanel ()
	{
	  // Each border is an etched title; the results borders add 5 pixels of empty padding and are
	  // swapped onto m_ResultsPanel to match the test type shown.
	  m_TestConfigurationBorder = new TitledBorder(new EtchedBorder (EtchedBorder.RAISED, Color.white, new Color(142, 142, 142)), "Test Configuration");
		m_ResultsBorder = BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder (EtchedBorder.RAISED, Color.white, new Color(142, 142, 142)), "Diagnostics Results"), BorderFactory.createEmptyBorder(5,5,5,5));
		m_InternalLoopbackBorder = BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder (EtchedBorder.RAISED, Color.white, new Color(142, 142, 142)), "Internal Loopback Results"), BorderFactory.createEmptyBorder(5,5,5,5));
		m_ExternalLoopbackBorder = BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder (EtchedBorder.RAISED, Color.white, new Color(142, 142, 142)), "External Loopback Results"), BorderFactory.createEmptyBorder(5,5,5,5));
		m_ReadWriteResultsBorder = BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder (EtchedBorder.RAISED, Color.white, new Color(142, 142, 142)), "Read/Write Buffer Test Results"), BorderFactory.createEmptyBorder(5,5,5,5));
		m_PanelBorder = BorderFactory.createEmptyBorder();
		javax.swing.border.TitledBorder settingsTitle = new javax.swing.border.TitledBorder("Diagnostics");
		javax.swing.border.EmptyBorder spaceBorder = new javax.swing.border.EmptyBorder(5, 5, 5, 5);
		javax.swing.border.CompoundBorder settingsBorder = new javax.swing.border.CompoundBorder(settingsTitle, spaceBorder);
		m_ControlStrut = Box.createHorizontalStrut (8);
		setLayout (m_MainBorderLayout);
		m_DiagTypejPanel.setLayout (new GridBagLayout ());
		m_DiagnosticsjPanel.setLayout (m_DiagnosticsBorderLayout);
		m_TestConfigurationjPanel.setBorder (m_TestConfigurationBorder);
		m_TestConfigurationjPanel.setToolTipText ("");
		m_TestConfigurationjPanel.setLayout (m_TestConfigurationGridBagLayout);
		m_ResultsPanel.setBorder (m_ResultsBorder);
		m_ResultsPanel.setLayout (m_TestResultGridBagLayout);
		m_DataPaneljPanel.setBorder (m_PanelBorder);
		m_DataPaneljPanel.setLayout (m_DataPanelGridBagLayout);
		m_TestControljPanel.setBorder (m_PanelBorder);
		m_TestControljPanel.setLayout (m_TestControlGridBagLayout);
		m_PatternjLabel.setText ("Data Pattern");
		m_CustomPatternjLabel.setText("Customized Pattern");
		m_DataSizejLabel.setText ("Data Size");
		m_NumberTestsjLabel.setText ("Num Of Tests (1-10000)");
		m_TestIncrjLabel.setText ("Test Increment (1-10000)");
		m_TestCont.setText ("Test Continuously");
		m_TestCont.addActionListener (new TestContinuousListener ());
		m_TestSelectedOnly.setText("Test Selected Targets Only");
		m_TestSelectedOnly.addActionListener(new TestSelectedListener());
		m_OnErrorjLabel.setText ("On Error");
		m_TestResultjScrollPane.setMaximumSize (new Dimension(100, 100));
		m_TestResultjScrollPane.setPreferredSize (new Dimension(100, 100));
		m_NumTests.setColumns (8);
		m_NumTests.addKeyListener(new NumTestsCheck());
		m_TestIncrjTextField.setColumns (8);
		m_TestIncrjTextField.addKeyListener(new NumTestsCheck());
		m_NumberTestPanel.setLayout (m_NumberTestBorderLayout);
		m_NumberTestPanel.setPreferredSize (new Dimension(m_NumTests.getPreferredSize ().width, 20));
		m_TestIncrPanel.setLayout (m_TestIncrBorderLayout);
		m_TestIncrPanel.setPreferredSize (new Dimension(m_TestIncrjTextField.getPreferredSize ().width, 20));
	
		m_DataPattern.setPreferredSize (new Dimension(m_DataPattern.getPreferredSize ().width,20));
		// Item order matters: indexes 0 to 5 are the fixed patterns, 6 is Random and 7 is
		// Customized. The index is stored as iTestPatternType or iDataPattern, setData's default
		// index 6 picks Random, and performBufferTest parses the first two characters of a fixed
		// item as hex.
		m_DataPattern.addItem (new String (iSCSIConstants.getExtString("iscsi.hba.diagnostics.rwbuffer.resultspanel.datapattern.00")));
		m_DataPattern.addItem (new String (iSCSIConstants.getExtString("iscsi.hba.diagnostics.rwbuffer.resultspanel.datapattern.55")));
		m_DataPattern.addItem (new String (iSCSIConstants.getExtString("iscsi.hba.diagnostics.rwbuffer.resultspanel.datapattern.5A")));
		m_DataPattern.addItem (new String (iSCSIConstants.getExtString("iscsi.hba.diagnostics.rwbuffer.resultspanel.datapattern.A5")));
		m_DataPattern.addItem (new String (iSCSIConstants.getExtString("iscsi.hba.diagnostics.rwbuffer.resultspanel.datapattern.AA")));
		m_DataPattern.addItem (new String (iSCSIConstants.getExtString("iscsi.hba.diagnostics.rwbuffer.resultspanel.datapattern.FF")));
		m_DataPattern.addItem ("Random");
		m_DataPattern.addItem ("Customized");
		// Selected before the item listener is added, so no item event fires here and the hex
		// panel is disabled by hand on the next lines.
		m_DataPattern.setSelectedItem("Random");
		m_DataPattern.setPreferredSize (new Dimension(115,20));
		m_DataPattern.addItemListener(this);
		m_HexPanel.setEnabled(false);
		((JLabel)m_DataPattern.getRenderer ()).setBorder (new EmptyBorder (0,5,0,5));
		m_DataSize.setPreferredSize (new Dimension(m_DataPattern.getPreferredSize ().width,20));
		((JLabel)m_DataSize.getRenderer ()).setBorder (new EmptyBorder (0,5,0,5));
		// performBufferTest hands the selected item text to Integer.parseInt as the pattern length
		// in bytes, so each of these strings must be a plain decimal number; the item index is
		// stored as iPatternLength.
		m_DataSize.addItem (new String (iSCSIConstants.getExtString("iscsi.hba.diagnostics.rwbuffer.resultspanel.bytesize.8_bytes")));
		m_DataSize.addItem (new String (iSCSIConstants.getExtString("iscsi.hba.diagnostics.rwbuffer.resultspanel.bytesize.16_bytes")));
		m_DataSize.addItem (new String (iSCSIConstants.getExtString("iscsi.hba.diagnostics.rwbuffer.resultspanel.bytesize.32_bytes")));
		m_DataSize.addItem (new String (iSCSIConstants.getExtString("iscsi.hba.diagnostics.rwbuffer.resultspanel.bytesize.64_bytes")));
		
		m_OnError.setPreferredSize (new Dimension(m_TestIncrPanel.getPreferredSize ().width,20));
		((JLabel)m_OnError.getRenderer ()).setBorder (new EmptyBorder (0,5,0,5));
		// The index becomes iStopOnError and the item text goes to the operation, so index 0
		// (Ignore) is the default that setData restores.
		m_OnError.addItem ("Ignore");
		m_OnError.addItem ("Stop");
		m_OnError.addItem ("Loop");	
		
		// button group
		ButtonGroup bg = new ButtonGroup();
		bg.add(m_readWriteBuffer);
		bg.add(m_internalLoopBack);
		bg.add(m_externalLoopBack);
        
        ButtonGroup loopbackType = new ButtonGroup ();
        loopbackType.add (m_MediaConv);
        loopbackType.add (m_WrapPlug);
        // One constraints object is changed and reused, so each later add keeps earlier settings
        // unless changed; only row 0 carries weight, and the insets set for row 3 also apply to
        // row 4, indenting both sub-options 12 pixels and raising them 5.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        m_DiagTypejPanel.add(m_readWriteBuffer, gbc);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        m_DiagTypejPanel.add(m_internalLoopBack, gbc);
        
        gbc.gridy = 2;
        m_DiagTypejPanel.add(m_externalLoopBack, gbc);
        
        gbc.insets = new Insets (-5, 12, 0, 0);
        gbc.gridy = 3;
        m_DiagTypejPanel.add(m_MediaConv, gbc);
        
        gbc.gridy = 4;
        m_DiagTypejPanel.add(m_WrapPlug, gbc);

        // Every radio button reports to actionPerformed, which works out m_TestType from the event
        // source.
        m_internalLoopBack.addActionListener(this);
        m_externalLoopBack.addActionListener(this);
        m_readWriteBuffer.addActionListener(this);
        
        m_MediaConv.addActionListener (this);
        m_WrapPlug.addActionListener (this);
        
        
        // setSelected does not fire an action event, so m_TestType is set directly further down to
        // match.
        m_readWriteBuffer.setSelected(true);
		
		
		// now assemble the overall panel
        add(m_DiagnosticsjPanel, BorderLayout.CENTER);
        
        // first the top (test configuration) panel
        JScrollPane configScroll = new JScrollPane ();
        Dimension configPanelDimension = new Dimension (ADV_DIAG_CONFIG_WIDTH, ADV_DIAG_CONFIG_HEIGHT);
        configScroll.setMaximumSize (configPanelDimension);
        configScroll.setPreferredSize (configPanelDimension);
        configScroll.getViewport ().add (m_TestConfigurationjPanel);
        // The configuration sits at NORTH of the diagnostics panel and the results panel takes
        // CENTER, so only the results table gets the spare height.
        m_DiagnosticsjPanel.add(configScroll, BorderLayout.NORTH);
        
        // now add components to the test configuration box
        // left hand side - m_DiagTypejPanel
        // middle - m_DataPaneljPanel
        // second in middle -  m_TestControljPanel
        m_TestConfigurationjPanel.add(m_DiagTypejPanel, new GridBagConstraints (0, 0, 1,  1, 1.0,  1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 4, 0, 0), 0, 0));
				
		m_TestConfigurationjPanel.add(m_DataPaneljPanel, new GridBagConstraints (1, 0, 1,  1, 1.0,  1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 4, 0, 0), 0, 0));
		
		m_DataPaneljPanel.add(m_CustomPatternjLabel, new GridBagConstraints (1, 1, 2,  1, 0.0,  0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		// The hex panel is added here and again below with other constraints; a component has only
		// one parent, so the later constraints are the ones in force.
		m_DataPaneljPanel.add(m_HexPanel, new GridBagConstraints (1, 2, 2,  1, 0.0,  0.0,
	            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
	            new Insets(0, 0, 0, 0), 0, 0));
		
		m_DataPaneljPanel.add(m_PatternjLabel, new GridBagConstraints (1, 0, 1,  1, 0.0,  0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		m_DataPaneljPanel.add(m_DataPattern, new GridBagConstraints (2, 0, 1,  1, 1.0,  0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		  
		m_DataPaneljPanel.add(m_HexPanel, new GridBagConstraints (1, 3, 2,  1, 0.0,  0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(3, 5, 5, 5), 0, 0));
				
		m_DataPaneljPanel.add(m_DataSizejLabel, new GridBagConstraints (1, 4, 1,  1, 0.0,  0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		m_DataPaneljPanel.add(m_DataSize, new GridBagConstraints (2, 4, 1,  1, 1.0,  0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));
        
         m_TestConfigurationjPanel.add(m_TestControljPanel, new GridBagConstraints (2, 0, 1,  2, 1.0,  1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 3), 0, 0));
				
		m_TestControljPanel.add(m_NumberTestsjLabel, new GridBagConstraints (1, 0, 1,  1, 0.0,  0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
				
		m_TestControljPanel.add(m_OnErrorjLabel, new GridBagConstraints (1, 3, 1,  1, 0.0,  0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		m_TestControljPanel.add(m_OnError, new GridBagConstraints (2, 3, 4,  1, 0.0,  0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		m_TestControljPanel.add(m_TestCont, new GridBagConstraints (1, 4, 1,  1, 0.0,  0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
				
		m_TestControljPanel.add(m_TestSelectedOnly, new GridBagConstraints (1, 5, 1,  1, 0.0,  0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		m_TestControljPanel.add(m_NumberTestPanel, new GridBagConstraints (2, 0, 1,  1, 0.0,  0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		m_TestControljPanel.add(m_TestIncrPanel, new GridBagConstraints (2, 1, 1,  1, 0.0,  0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		m_NumberTestPanel.add(m_NumOfTestjScrollBar, BorderLayout.EAST);
		m_NumberTestPanel.add(m_NumTests, BorderLayout.CENTER);
		m_TestIncrPanel.add(m_TestIncrjScrollBar, BorderLayout.EAST);
		m_TestIncrPanel.add(m_TestIncrjTextField, BorderLayout.CENTER);
		m_TestControljPanel.add(m_ControlStrut, new GridBagConstraints (0, 3, 1,  1, 0.0,  0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		m_TestControljPanel.add(m_TestIncrjLabel, new GridBagConstraints (1, 1, 1,  1, 0.0,  0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		

		// Now add the results panel
		m_DiagnosticsjPanel.add(m_ResultsPanel, BorderLayout.CENTER);
		// The negative vertical padding of -299 cuts the minimum height of the table's scroll
		// pane, and with BOTH fill and weight 1.0 it takes whatever height the results panel has.
		m_ResultsPanel.add(m_TestResultjScrollPane, new GridBagConstraints (0, 0, 1,  1, 1.0,  1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 3, 1, 0), 17, -299));
		m_TestResultjScrollPane.getViewport ().add(m_ResultsTable,  null);
		
		// A double click on a row opens the details dialog built by DetailsListener.
		m_ResultsTable.addMouseListener(new DetailsListener());
		
		
	
		
		// The value range of -1 to 10005 gives room beyond the allowed 1 to 10000 so an arrow
		// click at either end still changes the value and reaches AdjustValue, which clamps; the
		// negative unit increment reverses the direction an arrow click moves the value.
		m_NumOfTestjScrollBar.setVisibleAmount (1);
		m_NumOfTestjScrollBar.setUnitIncrement (-1);
		m_NumOfTestjScrollBar.setMaximum (10005);
		m_NumOfTestjScrollBar.setMinimum (-1);
		m_NumOfTestjScrollBar.setBlockIncrement (1);
		m_NumTests.setText("1");
		m_NumOfTestjScrollBar.setValue(1);
		// The scroll bar value starts at 1 to match the text "1" and m_OldNumOfTest, so the first
		// click is read as a step of one.
		m_NumOfTestjScrollBar.addAdjustmentListener (new AdjustValue ());
		m_TestIncrjScrollBar.setVisibleAmount (1);
		m_TestIncrjScrollBar.setUnitIncrement (-1);
		m_TestIncrjScrollBar.setMaximum (10005);
		m_TestIncrjScrollBar.setMinimum (-1);
		m_TestIncrjScrollBar.setBlockIncrement (1);
		m_TestIncrjTextField.setText("1");
		m_TestIncrjScrollBar.setValue(1);
		m_TestIncrjScrollBar.addAdjustmentListener (new AdjustValue ());
		
		
		// create two models
		m_LoopbackResultsModel = new LoopbackResultsModel();
		m_ResultsModel = new RWBResultsModel ();
		
		// default to RW buffer
		m_TestType = READ_WRITE_BUFFER_TEST;
		
		// set up the status label
		m_TestStatusLabel.setForeground (Color.black);
		// The status label sits at SOUTH in bold italic 16 point so progress stays visible below
		// the results.
		Font boldedFont = m_TestStatusLabel.getFont().deriveFont( Font.BOLD | Font.ITALIC, 16.0f );
		m_TestStatusLabel.setFont (boldedFont);
		add(m_TestStatusLabel, BorderLayout.SOUTH);
		
		// The panel listens to this check box even though it only appears inside performTest's
		// confirmation dialog.
		m_disableMessageCheckBox = new JCheckBox(iSCSIConstants.getMsgString("iscsi.diagnostics.nomore_warnings"));
		m_disableMessageCheckBox.addActionListener(this);
	}

	
	// setData must be called before this panel is displayed
	public void setData(HBA hba)
	{	
	    // For type 1 the external loopback button depends on determineCopperExtLoopbackSupport,
	    // and a synthetic Read/Write Buffer event resets the controls before m_MediaType becomes
	    // 1.
	    if (hba.getType() == 1)
	    {
	        if (!hba.determineCopperExtLoopbackSupport ())
	        {
	            m_externalLoopBack.setEnabled(false);
	        }
	        else
	        {
	            m_externalLoopBack.setEnabled (true);
	        }
	     
	        // set to read/write buffer
	        ActionEvent setEvent = new ActionEvent (m_readWriteBuffer, 0, "select");
	        actionPerformed (setEvent);
	        
	        m_MediaType = 1;
	    }
	    else
	    {
	        m_externalLoopBack.setEnabled (true);
	        m_MediaType = 2;
	    }
	    
	    // by default, we check Read/Write Buffer
	    m_readWriteBuffer.setSelected (true);
	    
	    // by default, we do Media Conversion
	    m_MediaConv.setEnabled (false);
	    m_MediaConv.setSelected (true);
	    m_WrapPlug.setEnabled(false);
		
		// Without saved loopback parameters the HBA is forced into read/write buffer mode, so the
		// loopback branch below is taken only when loopback parameters exist.
		if (hba.getLoopbackParms () == null)
		{
			// unknown configuration
			hba.setDiagnosticMode(READ_WRITE_BUFFER_TEST);
		} 
		
		if (hba.getDiagnosticMode () != READ_WRITE_BUFFER_TEST)
		{
			LBParms lbParms = hba.getLoopbackParms ();
			
			if (lbParms != null)
			{
				m_TestCont.setSelected (lbParms.iTestContinuous == 1);
				// A count of zero or less marks continuous testing, as getData stores -1 when the
				// field shows "N/A"; the field is then locked and shows "N/A".
				if (lbParms.iNumberOfTest > 0)
				{
				    m_NumTests.setText (""+lbParms.iNumberOfTest);
				    m_NumTests.setEditable (true);
				    m_NumOfTestjScrollBar.setEnabled (true);
				} else
				{
				    m_NumTests.setEditable (false);
				    m_NumOfTestjScrollBar.setEnabled (false);
				    m_NumTests.setText ("N/A");
				}
				m_TestIncrjTextField.setText (""+lbParms.iTestIncrement);
				m_OnError.setSelectedIndex (lbParms.iStopOnError);
				m_TestType = lbParms.iTestType;
				// An internal loopback type selects that button; EXTERNAL_LOOPBACK selects Media
				// Conversion and any other type selects Wrap Plug. The synthetic external loopback
				// event then works m_TestType out again, which yields EXTERNAL_LOOPBACK_WITH_WRAP
				// only when m_MediaType is 1 and Wrap Plug is selected.
				if (m_TestType == INTERNAL_LOOPBACK)
				{
					m_internalLoopBack.setSelected (true);
					actionPerformed (new ActionEvent (m_internalLoopBack, 0, null));
				}
				else
				{
				    if (m_TestType == EXTERNAL_LOOPBACK)
				    {
				        m_MediaConv.setSelected (true);
				    }
				    else
				    {
				        m_WrapPlug.setSelected (true);
				    }
					m_externalLoopBack.setSelected (true);
					actionPerformed (new ActionEvent (m_externalLoopBack, 0, null));
				}
				// Status, pattern index and hex data are restored after the synthetic event, which
				// only changes which controls are enabled, not their values.
				m_TestStatusLabel.setText (lbParms.TestStatusLabel);
				m_DataPattern.setSelectedIndex (lbParms.iDataPattern);
				m_HexPanel.setData (lbParms.acTestPattern);
			} else
			{
				m_TestCont.setSelected (false);
				m_NumTests.setText ("1");
				m_TestIncrjTextField.setText ("1");
				m_OnError.setSelectedIndex (0);
				m_internalLoopBack.setSelected (true);
				m_TestType = INTERNAL_LOOPBACK;
				actionPerformed (new ActionEvent (m_internalLoopBack, 0, null));
				m_TestStatusLabel.setText ("");
				m_DataPattern.setSelectedIndex (6);
			}
		
			// The loopback model goes into the table with its renderers, and the border names the
			// loopback kind.
			m_ResultsTable.setModel(m_LoopbackResultsModel);
			m_LoopbackResultsModel.setupRenderers(m_ResultsTable);
			if (m_TestType == INTERNAL_LOOPBACK)
			{
				m_ResultsPanel.setBorder(m_InternalLoopbackBorder);
			} else
			{
				m_ResultsPanel.setBorder(m_ExternalLoopbackBorder);
			}		
			
			// Null cumulative results clear the table, so a previous HBA's rows are not left
			// showing.
			if (m_LoopbackResultsModel != null && hba.getCumLoopbackResults() != null)
			{
			    m_LoopbackResultsModel.setData (hba.getCumLoopbackResults());
			} else
			{
			    m_LoopbackResultsModel.setData (null);
			}
			m_LoopbackResultsModel.fireTableDataChanged();
		} else
		{
			// Read/write buffer branch: restores the saved parameters, or defaults when none
			// exist.
			RWBufferParms rwbParms = hba.getRWBufferParms ();
			
			m_readWriteBuffer.setSelected (true);
			m_TestType = READ_WRITE_BUFFER_TEST;
		
			if (rwbParms != null)
			{
				m_TestCont.setSelected (rwbParms.iTestContinuous == 1);
				if (rwbParms.iNumberOfTest > 0)
				{
				    m_NumTests.setText (""+rwbParms.iNumberOfTest);
				    m_NumTests.setEditable (true);
				    m_NumOfTestjScrollBar.setEnabled (true);
				} else
				{
				    m_NumTests.setEditable (false);
				    m_NumOfTestjScrollBar.setEnabled (false);
				    m_NumTests.setText ("N/A");
				}
				m_TestIncrjTextField.setText (""+rwbParms.iTestIncrement);
				m_OnError.setSelectedIndex (rwbParms.iStopOnError);
				m_DataPattern.setSelectedIndex (rwbParms.iTestPatternType);
				m_HexPanel.setData (rwbParms.acTestPattern);
				m_DataSize.setSelectedIndex (rwbParms.iPatternLength);
				m_TestStatusLabel.setText (rwbParms.TestStatusLabel);
			} else
			{
				m_TestCont.setSelected (false);
				m_NumTests.setText ("1");
				m_TestIncrjTextField.setText ("1");
				m_OnError.setSelectedIndex (0);
				m_TestStatusLabel.setText ("");
				m_DataPattern.setSelectedIndex (6);
			    // With no saved parameters the hex panel is cleared to eight zero characters.
			    char[] zeroArray = new char [8];
			    
			    for (int i = 0; i < 8; i++)
			    {
			        zeroArray [i] = 0;
			    }
			    
				m_HexPanel.setData (zeroArray);
			}
			
			// by default we will be read write buffer
			actionPerformed (new ActionEvent (m_readWriteBuffer, 0, null));
			m_ResultsTable.setModel(m_ResultsModel);
			m_ResultsModel.setupRenderers(m_ResultsTable);
			m_ResultsPanel.setBorder(m_ReadWriteResultsBorder);
	

			// Without a cumulative results list, one placeholder row per target is built so every
			// target is listed and can be selected for "Test Selected Targets Only".
			if (m_ResultsModel != null && hba.getCumRWBufferResultsList() != null)
			{
			    m_ResultsModel.setData(hba.getCumRWBufferResultsList());
			} else
			{
			    // need to build dummy results
			    
			    // so we can display the IPs, handcraft some tests results
			    // and put them in the model
			    Target [] targetList = hba.getTargetList ();
			    ArrayList dummyResults = new ArrayList ();
			    
			    for (int i = 0; i < targetList.length; i++)
			    {
			        DevDBEntry ddbEntry = hba.getDeviceDataBaseEntry (targetList [i].getInstance());
			        String dummyName;
			        
			        // The row name is the target's IP address plus its alias, or plus " TID = "
			        // and the target ID when the alias is null or empty.
			        if (targetList [i].getNodeInfo().getAlias() == null || targetList [i].getNodeInfo().getAlias().length () == 0)
			        {
				        dummyName = targetList [i].getNodeInfo().getIPAddress () + ": TID = " +
					        ddbEntry.getTargetID();
					} else
					{
			            dummyName = targetList [i].getNodeInfo().getIPAddress () + ": " +
			                targetList [i].getNodeInfo().getAlias();
					}

					// Status 205 is one of the values for which DetailsListener reports that the
					// target has no results; the target ID lets performBufferTest map a selected
					// row back to its target through getTargetIDAtRow.
					RWBTestResults dummyResult = new RWBTestResults (dummyName);
				
					dummyResult.setReadWriteBufferTestStatus(205);
					dummyResult.setTargetID (ddbEntry.getTargetID());
					dummyResults.add (dummyResult);

			    }
			    
        	   	m_ResultsModel.setData (dummyResults);
            }

			m_ResultsModel.fireTableDataChanged();
		}

	}
		
	/**
	 * Saves the current controls onto the HBA as a new parameter object of the current test type,
	 * together with the matching model's rows; the object for the other test type is left alone.
	 * performTest calls it just before starting a test.
	 */
	public void getData(HBA hba)
	{
		hba.setDiagnosticMode(m_TestType);
		if (m_TestType == READ_WRITE_BUFFER_TEST)
		{
			RWBufferParms rwbParms = new RWBufferParms ();
			// iTestContinuous is only set when the box is checked; otherwise the new object's own
			// value stays.
			if (m_TestCont.isSelected ())
			{
				rwbParms.iTestContinuous = 1;
			}
			
			try
			{
			    // "N/A" or any other non-number becomes -1, which setData reads back as continuous
			    // testing.
			    rwbParms.iNumberOfTest =  Integer.parseInt (m_NumTests.getText ());
			} catch (NumberFormatException exc)
			{
			    // use -1 as flag for testing "N/A"
			    rwbParms.iNumberOfTest = -1;
			}
			
			rwbParms.iTestIncrement = Integer.parseInt (m_TestIncrjTextField.getText ());
			rwbParms.iStopOnError = m_OnError.getSelectedIndex ();
			rwbParms.iTestPatternType = m_DataPattern.getSelectedIndex ();
			// The parameter object's own pattern array is handed to the hex panel to be filled.
			m_HexPanel.getData (rwbParms.acTestPattern);
			rwbParms.iPatternLength = m_DataSize.getSelectedIndex ();
			rwbParms.TestStatusLabel = m_TestStatusLabel.getText ();
			hba.setRWBufferParms (rwbParms);

			if (m_ResultsModel != null)
			{
			    hba.setRWBufferResultsList(m_ResultsModel.getData());
			}
		} else
		{
			// The loopback parameters also keep the pattern index and hex data, although loopback
			// disables those controls, so setData can restore them.
			LBParms lbParms = new LBParms ();
			lbParms.iDataPattern = m_DataPattern.getSelectedIndex ();
			if (m_TestCont.isSelected ())
			{
				lbParms.iTestContinuous = 1;
			}
			
			try
			{
			    lbParms.iNumberOfTest =  Integer.parseInt (m_NumTests.getText ());
			} catch (NumberFormatException exc)
			{
			    // use -1 as flag for testing "N/A"
			    lbParms.iNumberOfTest = -1;
			}
			
			lbParms.iTestIncrement = Integer.parseInt (m_TestIncrjTextField.getText ());
			lbParms.iStopOnError = m_OnError.getSelectedIndex ();
			lbParms.iTestType = m_TestType;
			lbParms.TestStatusLabel = m_TestStatusLabel.getText ();
			m_HexPanel.getData (lbParms.acTestPattern);
			hba.setLoopbackParms (lbParms);
			if (m_LoopbackResultsModel != null)
			{
			    hba.setLoopbackResults(m_LoopbackResultsModel.getData());
			}
		}
	}

	/**
	 * Called when a queued operation starts; it picks the model and border from m_RunningTestType,
	 * which performTest sets before queuing, and hides the table until the first update shows it
	 * again.
	 */
	public void operationStarted (OperationEvent e)
	{
		// switch the table to the model of the running test
		if (m_RunningTestType == READ_WRITE_BUFFER_TEST)
		{
			m_ResultsTable.setModel(m_ResultsModel);
			m_ResultsModel.setupRenderers(m_ResultsTable);
			m_ResultsPanel.setBorder(m_ReadWriteResultsBorder);

		} else
		{
			m_ResultsTable.setModel(m_LoopbackResultsModel);
			m_LoopbackResultsModel.setupRenderers(m_ResultsTable);
			if (m_RunningTestType == INTERNAL_LOOPBACK)
			{
				m_ResultsPanel.setBorder(m_InternalLoopbackBorder);
			} else
			{
				m_ResultsPanel.setBorder(m_ExternalLoopbackBorder);
			}		

		}
        m_ResultsTable.setVisible(false);
		m_TestStatusLabel.setText ("");
	}
	
	/**
	 * Runs for each progress event of either kind of operation; the source's class decides which
	 * model is updated.
	 */
	public void operationUpdate (OperationEvent e)
	{
		String statusString = "Test In Progress: " + e.getMessage();
		// Updates are shown only for the HBA selected now, which may differ from the one under
		// test if the user moved the selection.
		HBA selectedHBA = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
		
		Object src = e.getSource ();
		
		// The exact class is compared, so a source that is only a subclass of either operation
		// matches neither branch.
		if (src.getClass () == RWBufferOperation.class)
		{
			RWBufferOperation op = (RWBufferOperation)src;
			
			HBA thisTestHBA = op.getHBA();
			
			// The shared model is loaded from the tested HBA whether or not it is selected; only
			// the table refresh below is limited to the selected HBA.
			m_ResultsModel.setData(thisTestHBA.getCumRWBufferResultsList());
			
			// record the status no matter what
			thisTestHBA.getRWBufferParms().TestStatusLabel = statusString;
			
			// only update GUI if it is for the correct HBA
			if (selectedHBA == thisTestHBA)
			{
				m_TestStatusLabel.setText (statusString);
				m_ResultsTable.setVisible(true);
				m_ResultsModel.fireTableDataChanged();
			}
		} else if (src.getClass () == LoopbackOperation.class)
		{
			LoopbackOperation op = (LoopbackOperation)src;
			
			HBA thisTestHBA = op.getHBA();
			
			m_LoopbackResultsModel.setData(thisTestHBA.getCumLoopbackResults());
			
			// record the status no matter what
			thisTestHBA.getLoopbackParms().TestStatusLabel = statusString;
			
			// only update GUI if it is for the correct HBA
			if (selectedHBA == thisTestHBA)
			{
				m_TestStatusLabel.setText (statusString);
				m_ResultsTable.setVisible(true);
				m_LoopbackResultsModel.fireTableDataChanged();
			}
		}
	}
	
	/**
	 * Builds the final status text from the operation's status and the event message, shows it and
	 * the final results only if the tested HBA is still selected, stores it on that HBA's
	 * parameters and clears the HBA's test operation.
	 */
	public void operationComplete (OperationEvent e)
	{
		Operation op = null;
		HBA selectedHBA = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
		HBA thisTestHBA = null;
		
		Object src = e.getSource ();
		if (src.getClass () == RWBufferOperation.class)
		{
			RWBufferOperation opt = (RWBufferOperation)src;
			thisTestHBA = opt.getHBA();
			op = opt;
		} else if (src.getClass () == LoopbackOperation.class)
		{
			LoopbackOperation opt = (LoopbackOperation)src;
			thisTestHBA = opt.getHBA();
			op = opt;
		}

		String Message = "";
		
		// need to prepend right string based on whether we had an error or not
		if (op == null || op.getStatus() == -1)
		{
			Message = e.getMessage();
		}
		else if (op.getStatus() == 0)
		{
			Message = "Test Iterations Completed: " + e.getMessage();
		} else
		{
			Message = "Test Iterations Completed before Error: " + e.getMessage();
		}
		
		if (src.getClass () == RWBufferOperation.class)
		{
			if (selectedHBA == thisTestHBA)
			{
				m_TestStatusLabel.setText(Message);
				m_ResultsModel.setData(thisTestHBA.getCumRWBufferResultsList());
				m_ResultsModel.fireTableDataChanged();
			}
			thisTestHBA.getRWBufferParms().TestStatusLabel = Message;
		} else if (src.getClass () == LoopbackOperation.class)
		{
			if (selectedHBA == thisTestHBA)
			{
				m_TestStatusLabel.setText(Message);
				m_LoopbackResultsModel.setData(thisTestHBA.getCumLoopbackResults());
				m_LoopbackResultsModel.fireTableDataChanged();
			}
			thisTestHBA.getLoopbackParms().TestStatusLabel = Message;
		}
	
		// Clearing the operation lets performTest start a new test on this HBA, since it returns
		// early while getTestOp is non-null.
		thisTestHBA.setTestOp(null);
	}
	
	/**
	 * Sets m_TestType and which controls are enabled from the event source; setData and
	 * performTest-side code reuse it by passing synthetic events. The dialog check box only flips
	 * the warning flag, and any source not tested here sets m_TestType to -1.
	 */
	public void actionPerformed (ActionEvent e)
	{ 
	    if (e.getSource () == m_internalLoopBack)
	    {
	        // Loopback tests take no pattern, size or target selection, so those controls are
	        // disabled.
	        m_TestType = INTERNAL_LOOPBACK;
	        m_DataPattern.setEnabled(false);
	        m_DataSize.setEnabled(false);
	        m_HexPanel.setEnabled(false);
	        m_TestSelectedOnly.setEnabled(false);
	        m_MediaConv.setEnabled (false);
	        m_WrapPlug.setEnabled (false);
	        
	    } else if (e.getSource () == m_externalLoopBack)
	    {
	        m_TestType = EXTERNAL_LOOPBACK;
	        m_DataPattern.setEnabled(false);
	        m_DataSize.setEnabled(false);
	        m_HexPanel.setEnabled(false);
	        m_TestSelectedOnly.setEnabled(false);
	        
	        // enable the radio buttons if it is copper
	        if (m_MediaType == 1)
	        {
	            m_MediaConv.setEnabled (true);
	            m_WrapPlug.setEnabled (true);
	            
	            if (m_WrapPlug.isSelected())
	            {
	                m_TestType = EXTERNAL_LOOPBACK_WITH_WRAP;
	            }
	        }
	    } else if (e.getSource () == m_MediaConv)
	    {
	        // The sub-option buttons are only enabled while external loopback applies, so choosing
	        // one refines the type directly.
	        m_TestType = EXTERNAL_LOOPBACK;
	    } else if (e.getSource () == m_WrapPlug)
	    {
	        m_TestType = EXTERNAL_LOOPBACK_WITH_WRAP;
	    } else if (e.getSource () == m_readWriteBuffer)
	    {
	        // Pattern and size come back, but the hex panel is enabled only when Customized is
	        // selected, because only that pattern is typed by hand.
	        m_TestType = READ_WRITE_BUFFER_TEST;
	        m_DataPattern.setEnabled(true);
	        m_DataSize.setEnabled(true);
	        m_TestSelectedOnly.setEnabled(true);
	        m_MediaConv.setEnabled(false);
	        m_WrapPlug.setEnabled(false);
	        // Now I need to know what data pattern is selected
	        if (m_DataPattern.getSelectedItem().equals("Customized")) {
	            m_HexPanel.setEnabled(true);
	        }
	    } else if (e.getSource() == m_disableMessageCheckBox)
		{
			if (m_disableMessageCheckBox.isSelected())
			{
				m_disableDiagnosticWarning = true;
 			}
			else
			{
				m_disableDiagnosticWarning = false;
			}
		}
	    else
	    {
	        m_TestType = -1;
	    }
	}
	
	/**
	 * The combo box sends an event for the item deselected and one for the item selected; both
	 * read the current selection, so the hex panel ends up enabled exactly when Customized is
	 * chosen.
	 */
	public void itemStateChanged (ItemEvent evt) {
		String selection = (String)m_DataPattern.getSelectedItem();
	
		if (selection.equals("Customized")) {
			m_HexPanel.setEnabled(true);
			
		} else {
			m_HexPanel.setEnabled(false);
		}
	} 
	
	
	/**
	 * Starts a test on the selected HBA. It returns with no message when a test is already running
	 * there or the test count field is empty, warns on bad numbers, asks for confirmation unless
	 * that was turned off, then saves the settings and starts the buffer or loopback test.
	 */
	public void performTest()
	{
		HBA selectedHBA = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
		
		// check to see if there is a test running
		if (selectedHBA != null && selectedHBA.getTestOp() != null)
		{
			return;
		}

		String numTest = m_NumTests.getText();
		
		if (numTest == null || numTest.equals(""))
		{
			return;
		}

		boolean parameterError = false;
		
		// For a fixed number of tests the count must be at least the increment: 5 tests with an
		// increment of 10 are rejected, 10 and 10 pass; non-numbers in either field raise the
		// parameter error.
		if (m_TestCont.isSelected() == false)
		{
		    // the number of tests must not be smaller than the test increment
		    
		    try
		    {
					if (Integer.parseInt (m_NumTests.getText ()) < Integer.parseInt (m_TestIncrjTextField.getText()))
					{
						IscsiTreeControl.instance().showMessageDialogWithSyncWait(IscsiTreeControl.instance().getMainWindow(), iSCSIConstants.getMsgString("iscsi.diagnostics.parametererror"),
						iSCSIConstants.getMsgString("iscsi.diagnostics.parametererror.title"), JOptionPane.WARNING_MESSAGE);
						return;
					}
		    } catch (NumberFormatException exc)
		    {
		        // if we're not testing continuously, the number of tests must be filled in with an integer
		        parameterError = true;
		    }
		} else
		{
		    // if we are continuous, the increment must be a valid integer
		    try
		    {
		        Integer.parseInt( m_TestIncrjTextField.getText ());
		    } catch (NumberFormatException exc)
		    {
		        parameterError = true;
		    }
		}
		
		if (parameterError)
		{
		    IscsiTreeControl.instance().showMessageDialogWithSyncWait(IscsiTreeControl.instance().getMainWindow(), iSCSIConstants.getMsgString("iscsi.diagnostics.parametererror.1"),
			    iSCSIConstants.getMsgString("iscsi.diagnostics.parametererror.title"), JOptionPane.WARNING_MESSAGE);
			return;		    
		}
		
		
		HBA hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
	
		// The dialog carries the message and the opt-out check box; a result of 1 aborts, and
		// ticking the box suppresses the dialog on later runs via actionPerformed.
		if (m_disableDiagnosticWarning == false)
		{			
			// first verify the user wants to start a test
			 Object[] messageAndCheck = new Object[] {
		            new StringBuffer().append(iSCSIConstants.getMsgString("iscsi.bootcodeupdate.aliasprefix")).
					     append(hba.getNodeInfo ().getAlias()).append("\n").
				     append(iSCSIConstants.getMsgString("iscsi.bootcodeupdate.nameprefix")).
					     append(hba.getNodeInfo().getiSCSIName ()).
				    append("\n\n").append(iSCSIConstants.getMsgString("iscsi.diagnostics.RWBufferTest_line1")).
			        append("\n").append(iSCSIConstants.getMsgString("iscsi.diagnostics.RWBufferTest_line2")).append("\n").
				    append("\n").append(iSCSIConstants.getMsgString("iscsi.diagnostics.RWBufferTest_line3")).append("\n\n").
				    append(iSCSIConstants.getMsgString("iscsi.diagnostics.RWBufferTest_line4")).append("\n\n").toString(), m_disableMessageCheckBox
		        };
				    
		   	int result = IscsiTreeControl.instance().showConfirmDialogWithSyncWait(IscsiTreeControl.instance().getMainWindow(), messageAndCheck,
					    iSCSIConstants.getMsgString("iscsi.diagnostics.messageboxname"));
				    
				
			if (result == 1)
			{
					return;
			}
		}		
		
		// clear the cumulative results for the new tests we're about to perform
		m_RunningTestType = m_TestType;
		m_HbaBeingTested = hba;
		

		m_HbaBeingTested.setCumRWBufferResultsList(null);
		m_HbaBeingTested.setCumLoopbackResults(null);

		getData(m_HbaBeingTested);
		m_HbaBeingTested.clearTestStatus();
		m_ResultsPanel.setVisible(true);

		
		if (m_RunningTestType == READ_WRITE_BUFFER_TEST)
		{
			performBufferTest(hba);
		} else
		{
			performLoopbackTest(hba);
		}
	}
	
	/**
	 * Builds the byte pattern and its hex display string from the pattern and size choices,
	 * collects target IDs when only selected targets are tested, then creates the read/write
	 * buffer operation, marks the HBA busy and queues it.
	 */
	private void performBufferTest(HBA hba)
	{	
		String patternString;
		int patternSize;
		char[] pattern;

		patternString = (String) m_DataSize.getSelectedItem();
		// A selected size text of "32" yields a 32-element pattern array.
		patternSize = Integer.parseInt (patternString);
		pattern = new char[patternSize];
		m_PatternString = new StringBuffer ();
		String patternSetting = (String)m_DataPattern.getSelectedItem();
				
		// Data pattern generation
		if (patternSetting.equals("Random")) {
			// Eight random values from 0 to 255 are drawn and shown as hex; the eight-value string
			// is then appended patternSize/8 - 1 more times, so a 32-byte size shows it four
			// times.
			for (int i = 0; i < 8; i++) {
				pattern[i] = (char)Math.round(Math.random()*255);
				m_PatternString.append (Integer.toHexString (pattern[i]));
			}
			
			String baseString = m_PatternString.toString ();

			for (int i = 0; i < patternSize/8 - 1; i++)
			{
				m_PatternString.append (baseString);
			}
			
			m_PatternString.insert (0, "0x");
		} else if (patternSetting.equals("Customized")) {
			// The hex panel fills the array up to patternSize; the display string uses pattern[i %
			// 8], repeating the first eight values, so a 16-byte size shows elements 0 to 7 twice.
			m_HexPanel.getData(pattern, patternSize);

			for (int i = 0; i < patternSize; i++)
			{
				m_PatternString.append (Integer.toHexString (pattern[i%8]));
			}
			
			m_PatternString.insert (0, "0x");
		} else {		
			// The first two characters of a fixed item are read as base 16: an item beginning "A5"
			// puts 0xA5 (165) in every element and appends "A5" patternSize times to the display
			// string.
			String substringtemp = patternSetting.substring(0, 2);
			short shortField = Short.parseShort(substringtemp, 16);
			for (int i = 0; i < patternSize; i++) {
				pattern[i] = (char) shortField;
				m_PatternString.append (substringtemp);
			}
			
			m_PatternString.insert (0, "0x");
		}
				
		// getSelectedObjects returns null for an unchecked box, so this is true only when
		// continuous testing is checked.
		boolean testCont = m_TestCont.getSelectedObjects() != null; 
		FullHost rhost = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();
		int numOfTests;

		try
		{
		    // In continuous mode the field shows "N/A", which becomes -1 for the operation.
		    numOfTests = Integer.parseInt(m_NumTests.getText()); 
		} catch (NumberFormatException exc)
		{
		    numOfTests = -1;
		}
		
		
		int[] testTargets;
		
		// Table row indexes are turned into target IDs through the read/write buffer model; for
		// example rows 0 and 2 selected give the IDs of those two targets.
		if (m_TestSelectedOnly.isSelected())
		{
			testTargets = new int[m_ResultsTable.getSelectedRows().length];
			
			// Nothing selected is an error here, and the method returns without creating an
			// operation.
			if (testTargets.length == 0)
			{
				IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), iSCSIConstants.getMsgString("iscsi.diagnostics.notargetsselected"),
					iSCSIConstants.getMsgString("iscsi.diagnostics.notargetsselected.title"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// limit the number of selected targets unless the host uses interface 0
			if (testTargets.length > 63 && hba.getHost().getFullHost().getActiveInterface() != 0)
			{
				IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), iSCSIConstants.getMsgString("iscsi.diagnostics.toomanytargetsselected"),
				iSCSIConstants.getMsgString("iscsi.diagnostics.toomanytargetsselected.title"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Tid instead of row index
			
			int[] testTargetIndexes = m_ResultsTable.getSelectedRows();
			
			for (int i = 0; i < testTargets.length; i++)
			{
				testTargets[i] = m_ResultsModel.getTargetIDAtRow(testTargetIndexes [i]);
			}
		} else
		{
			testTargets = null;
		}
		
		
		
		// A null target list means the operation is given no target selection.
		RWBufferOperation testOp = new RWBufferOperation (hba, numOfTests,
            Integer.parseInt(m_TestIncrjTextField.getText ()),testCont,
		(String)m_OnError.getSelectedItem(),
		patternSize, pattern, testTargets, rhost);
		
        	// The listener is registered before the operation is queued, so this panel gets its
        	// start, update and completion events.
        	testOp.addListener(this);
		// Marks the HBA busy; performTest checks this and operationComplete clears it.
		hba.setTestOp(testOp);
		IscsiTreeControl.instance().addOperation (testOp, hba.getHost ().getFullHost());
	}
	
	/**
	 * Builds a loopback operation from m_RunningTestType, count, increment, continuous flag and
	 * on-error text; no pattern or target list is passed. The HBA description given to the model
	 * is its board model, instance number and alias.
	 */
	private void performLoopbackTest(HBA hba)
	{
		m_LoopbackHBAName = "" + hba.getBoardModel() + ": Instance " + hba.getInstanceNumber() + ", alias: " +hba.getNodeInfo ().getAlias();
		m_LoopbackResultsModel.setHbaName(m_LoopbackHBAName);
		FullHost rhost = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();

		boolean testCont = m_TestCont.getSelectedObjects() != null;
		int numOfTests;
		
		try
		{
		    numOfTests = Integer.parseInt(m_NumTests.getText());
		} catch (NumberFormatException exc)
		{
		    // Same "N/A" rule as the buffer test: a non-number count becomes -1.
		    numOfTests = -1;
		}

		    System.out.println("Java: starting loopback, testtype = " + m_RunningTestType);
		LoopbackOperation testOp = new LoopbackOperation (hba, m_RunningTestType, numOfTests,
            Integer.parseInt(m_TestIncrjTextField.getText()), testCont,
		(String)m_OnError.getSelectedItem(), rhost);
		
		testOp.addListener(this);
		hba.setTestOp(testOp);
		IscsiTreeControl.instance().addOperation(testOp, hba.getHost ().getFullHost());
	}
	
	/**
	 * Cancels a running diagnostic on the given HBA; a null HBA is ignored. The cancel code is 29
	 * when the last test started from this panel was a read/write buffer test and 28 otherwise,
	 * and the remote cancel is sent only when the host's active interface is 1.
	 */
	public void stopTest(HBA testHBA)
	{
		if (testHBA != null)
		{
	            // The HBA's test status is set before the cancel is sent, whatever its host's
	            // interface.
	            testHBA.setTestStatus ();
			DiagnosticsParameter stopParameters = new DiagnosticsParameter ();
			stopParameters.iStart = 0;
			stopParameters.iNumberOfTest = 0;
			int diagnosticType;
		
			if (m_RunningTestType == READ_WRITE_BUFFER_TEST)
			{
				diagnosticType = 29;
			} else
			{
		        diagnosticType = 28;
		    }
		    
		    FullHost rhost = testHBA.getHost ().getFullHost ();
		    
		    if (rhost != null && rhost.getActiveInterface() == 1)
		    {
		        rhost.getRpcHost ().RPC_CancelDiagnostic (stopParameters, diagnosticType);
		    }
       }
	}	
	
	// TestSelectedListener
	private class TestSelectedListener implements ActionListener
	{
		/**
		 * Allows the option only with Read/Write Buffer selected; otherwise it unchecks the box
		 * and shows an error.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (m_TestSelectedOnly.isSelected() && m_readWriteBuffer.isSelected() == false)
			{
				m_TestSelectedOnly.setSelected(false);
				IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), iSCSIConstants.getMsgString("iscsi.diagnostics.selecttargets.rwbufferonly"),
				iSCSIConstants.getMsgString("iscsi.diagnostics.selecttargets.rwbufferonly.title"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	// Test Continuous Listener	
	private class TestContinuousListener implements ActionListener
	{
		/**
		 * Checking continuous testing locks the count at "N/A" and sets the increment to 125;
		 * unchecking returns both to 1. In the checked branch the text is written after the scroll
		 * bar move, so the field ends as exactly "125" whatever AdjustValue wrote.
		 */
		public void actionPerformed (ActionEvent e)
		{
			if (m_TestCont.isSelected ())
			{
				m_NumTests.setEditable (false);
				m_NumOfTestjScrollBar.setEnabled (false);
				m_NumTests.setText ("N/A");
			    m_TestIncrjScrollBar.setValue (Integer.parseInt(MAX_TEST_CHUNK));
			    m_TestIncrjTextField.setText (MAX_TEST_CHUNK);
			} else 
			{
				m_NumTests.setText ("1");
				m_TestIncrjTextField.setText (MIN_TEST_CHUNK);
				m_TestIncrjScrollBar.setValue(Integer.parseInt(MIN_TEST_CHUNK));
				m_NumTests.setEditable (true);
				m_NumOfTestjScrollBar.setEnabled (true);
			}
		}
	}
	
	private class AdjustValue implements AdjustmentListener
	{
		/**
		 * Moves the matching text field up or down by one per scroll event, taking only the
		 * direction from the scroll bar and the starting number from the text. With text "40" and
		 * the bar moving from 1 to 2 the result is 41; results are clamped to 1 through 10000 and
		 * written back to both bar and field.
		 */
		public void adjustmentValueChanged (AdjustmentEvent e)
		{
		    int newValue = 0;
		    JTextField thisTextField = null;
		    JScrollBar thisScrollBar = (JScrollBar) e.getSource ();
		    
		    try
		    {
			    if (thisScrollBar == m_NumOfTestjScrollBar)
			    {
					thisTextField = m_NumTests;
			        int diffValue = m_NumOfTestjScrollBar.getValue () - m_OldNumOfTest;
			        
			        if (diffValue > 0)
			        {
			            newValue = Integer.parseInt (m_NumTests.getText ()) + 1;
			        } else if (diffValue < 0)
			        {
			            newValue = Integer.parseInt (m_NumTests.getText ()) - 1;
			
			        }
			        
			        if (newValue > 10000)
			        {
			            newValue = 10000;
			        } else if (newValue < 1)
			        {
			            newValue = 1;
			        }
			        
			        // Setting the bar to the count keeps the bar value and the text in step for
			        // the next comparison.
			        m_NumOfTestjScrollBar.setValue (newValue);
			        m_OldNumOfTest = m_NumOfTestjScrollBar.getValue ();
	
			    } else if (thisScrollBar == m_TestIncrjScrollBar)
			    {
			    	thisTextField = m_TestIncrjTextField;
			        int diffValue = m_TestIncrjScrollBar.getValue () - m_OldTestIncr;
			        
			        if (diffValue > 0)
			        {
			            newValue = Integer.parseInt (m_TestIncrjTextField.getText ()) + 1;
			        } else if (diffValue < 0)
			        {
			            newValue = Integer.parseInt (m_TestIncrjTextField.getText ()) - 1;
			        }
			        
			        if (newValue > 10000)
			        {
			            newValue = 10000;
			        } else if (newValue < 1)
			        {
			            newValue = 1;
			        }
	
			        m_TestIncrjScrollBar.setValue (newValue);
			        m_OldTestIncr = m_TestIncrjScrollBar.getValue ();
			    }
			    
			    if (thisTextField != null)
			    {
				    thisTextField.setText ("" + newValue);
				}
		    } catch (NumberFormatException exc)
		    {
		        // somebody typed a bad character, restore either to a sane spot
		        // and return
		        if (thisScrollBar == m_NumOfTestjScrollBar)
		        {
		            m_OldNumOfTest = 1;
			        m_NumOfTestjScrollBar.setValue(1);
		        } else if (thisScrollBar == m_TestIncrjScrollBar)
		        {
			        m_TestIncrjScrollBar.setValue(1);
		            m_OldTestIncr = 1;
		        }
		    }
		}
	}
	
	private class NumTestsCheck extends KeyAdapter
	{
		/**
		 * Any released key other than Delete or Backspace whose character is not a digit restores
		 * the text saved by keyPressed. After a digit the whole field is parsed: a non-number
		 * becomes "1", above 10000 warns and becomes 10000, below 1 warns and becomes 1, so typing
		 * "12345" leaves "10000".
		 */
		public void keyReleased (KeyEvent e)
		{
			int iValue = 0;
			JTextField thisTextField = (JTextField) e.getSource ();
			
			if (e.getKeyCode () != KeyEvent.VK_DELETE && e.getKeyCode () != KeyEvent.VK_BACK_SPACE)
			{
				// first off, check to see if we have a valid character
				try
				{
					Integer.parseInt (""+e.getKeyChar());
				} catch (NumberFormatException ex)
				{
					thisTextField.setText(m_SaveDigits);
					return;
				}

	
				try
				{
					iValue = Integer.parseInt (thisTextField.getText ());
					
				} catch (NumberFormatException ex)
				{
					thisTextField.setText ("1");
					iValue = 1;
					return;
				}
				
				if (iValue > 10000)
				{
					IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), iSCSIConstants.getMsgString("iscsi.diagnostics.numtests"),
					iSCSIConstants.getMsgString("iscsi.diagnostics.numtests.title"), JOptionPane.ERROR_MESSAGE);
				
					iValue = 10000;
					thisTextField.setText (new Integer (iValue).toString());
				} else if (iValue < 1)
				{
					IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), iSCSIConstants.getMsgString("iscsi.hba.diagnostics.numtests"),
					iSCSIConstants.getMsgString("iscsi.hba.diagnostics.numtests.title"), JOptionPane.ERROR_MESSAGE);
					iValue = 1;
					thisTextField.setText (new Integer (iValue).toString());
				}
			}
		
	
		}
		
		/**
		 * Key presses arrive before the character is inserted, so this saves the text as it was
		 * before a non-digit key.
		 */
		public void keyPressed (KeyEvent e)
		{
			// save the current string so we can revert if necessary
			try
			{
				Integer.parseInt (""+ e.getKeyChar());
			} catch (Exception ex)
			{
				JTextField thisTextField = (JTextField) e.getSource ();
				m_SaveDigits = thisTextField.getText ();
			}
		}
	}
	
    public class DetailsListener extends MouseAdapter
    {
        /**
         * On a double click shows details for one read/write buffer row: the target name plus the
         * pattern sent, or the expected and last received data when a miscompare was counted.
         * Loopback tests have no details, and the row index is used directly as the index into the
         * model's list.
         */
        public void mouseClicked (MouseEvent e)
        {
            if (e.getClickCount () > 1)
            {
                if (m_RunningTestType != READ_WRITE_BUFFER_TEST)
     			{
				    IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), "No additional information available for loopback tests.",
				        "Diagnostic Details", JOptionPane.INFORMATION_MESSAGE);
				        return;
				}

                
                Point p = e.getPoint();
                int row = m_ResultsTable.rowAtPoint(p);
                
                if (row > -1)
                {
                    ArrayList resultsList = m_ResultsModel.getData();
                    RWBTestResults thisResult = (RWBTestResults) resultsList.get(row);
                    
                    // Status 205 is the placeholder written by setData; 3, 205 and 204 all lead to
                    // the "No test results" message.
                    if (thisResult.getReadWriteBufferTestStatus() == 3
                        || thisResult.getReadWriteBufferTestStatus() == 205
                        || thisResult.getReadWriteBufferTestStatus() == 204)
                    {
					    IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), "No test results for this Target.",
					        "Diagnostic Details", JOptionPane.INFORMATION_MESSAGE);
					        return;
                    }

						// build the details text line by line
                    StringBuffer resultsDetail = new StringBuffer ();
                    RWBufferParms parms = m_HbaBeingTested.getRunningRWBufferParms();
                    
                    resultsDetail.append("Target: " + thisResult.getTargetName() + "\n");
                    
                    if (thisResult.getDataMiscompare() == 0)
                    {
                        resultsDetail.append("No Data Compare Failure\n");
						resultsDetail.append("Data Sent: " + m_PatternString.toString().toLowerCase () + "\n");
                    } else
                    {
	                    resultsDetail.append("Last Data Expected: " + m_PatternString.toString().toLowerCase () + "\n");
	                    // The running parameters' iPatternLength, the size index saved when the
	                    // test started, sets how much of the last received pattern is shown.
	                    resultsDetail.append("Last Data Received: " + thisResult.getLastPattern(parms.iPatternLength).toLowerCase() + "\n");
                    }
                    
				    IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), resultsDetail.toString(),
				        "Diagnostic Details", JOptionPane.INFORMATION_MESSAGE);
				        
	    	    }          
			}
		}
    }  
}
