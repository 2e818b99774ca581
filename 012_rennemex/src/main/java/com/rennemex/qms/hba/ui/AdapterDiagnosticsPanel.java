/*
 * Builds and drives a Swing panel that configures and runs two adapter diagnostics, a loopback
 * test and a read/write buffer test, against one host and adapter, and shows the results of each
 * run in a table. Combo boxes, paired text-field and scroll-bar spinners and a continuous checkbox
 * feed shared fields: pattern bytes, test count, increment, data size and on-error flags.
 * diagnosticsParameterOK checks these fields and refreshes them just before each run. A button
 * press builds a DiagnosticsParameter from those fields. For short runs it posts a blocking Com
 * request and shows the result at once; for long or continuous runs it opens a
 * DiagnosticsInProgressDialog and pauses host pinging. Replies delivered to response close the
 * progress dialog when the request's iStart is 0 and pass results to the table model on the Swing
 * event thread, and double-clicking a row opens a details dialog with hex dumps.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.DiagnosticUtil;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.LoopbackTestResult;
import com.rennemex.qms.hba.rpc.LoopbackTestResultList;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResult;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResultList;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.DetailsDialog;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumnModel;

/** 
 * This is the panel that displays the Adapter Diagnostics Test Controls.
 *
 */

public class AdapterDiagnosticsPanel extends JPanel implements ComResponse, ActionListener, MouseListener {

    /**
     * Values of m_TestMode: NON_TEST_MODE until the first button press, then whichever test last
     * installed its table model; the display methods drop results that belong to the other mode.
     */
    public static final int NON_TEST_MODE = -1;	
    public static final int LOOP_TEST_MODE = 0;
    public static final int READ_WRITE_TEST_MODE = 1;
    /**
     * Limits for the test-count and increment spinners, kept as strings and parsed at each use;
     * MAX_TEST_CHUNK_MAX replaces MAX_TEST_CHUNK when the max-iterations property reads "true",
     * and MIN_TEST_CHUNK is both the floor and the reset value.
     */
    public static final String MAX_TEST_CHUNK = "65535";
    public static final String MAX_TEST_CHUNK_MAX = "1048575";
    public static final String MIN_TEST_CHUNK = "1";
    /**
     * The eight pattern bytes, one per element, filled by testDataPatternOK for a customized
     * pattern or by diagnosticsParameterOK repeating one byte; both tests cast them to char into
     * acTestPattern.
     */
    private short[] testDataPattern = new short[8];
    /**
     * Snapshot of the run settings taken by diagnosticsParameterOK; the read/write test may lower
     * numOfTest and testIncr further before it sends anything.
     */
    private int numOfTest;
    private int testIncr;
    private boolean testContinuous;
    /**
     * On-error flags set from the On Error box: Stop sets only stopOnError, Loop sets only
     * loopOnError, and Ignore leaves both false.
     */
    private boolean stopOnError;
    private boolean loopOnError;
    /**
     * True when the random pattern is chosen; short runs then replace acTestPattern with eight
     * fresh bytes, and long runs pass the flag to the progress dialog.
     */
    private boolean isRandom = false;
    private BorderLayout m_FormatLayout = new BorderLayout(10,0);
    private BorderLayout m_UpLayout = new BorderLayout(0,15);
    private Adapter m_Adapter;
    private Host m_Host;
    Border configurationBorder;
    Border m_ResultsBorder;
    Border m_LoopResultsBorder;
    Border m_ReadWriteResultsBorder;
    BorderLayout m_MainBorderLayout = new BorderLayout();
    JPanel m_DiagnosticsjPanel = new JPanel();
    JPanel m_TestConfigurationjPanel = new JPanel();
    JPanel m_TestResultjPanel = new JPanel();
    JPanel m_ButtonjPanel = new JPanel();
    JButton m_LoopBackjButton = new JButton();
    JButton m_ReadWritejButton = new JButton();
    JPanel m_DataPaneljPanel = new JPanel();
    JPanel m_TestControljPanel = new JPanel();
    JLabel m_PatternjLabel = new JLabel();
    JLabel m_CustomPatternjLabel = new JLabel();
    JLabel m_NumberTestsjLabel = new JLabel();
    JLabel m_DataSizejLabel = new JLabel();
    JLabel m_OnErrorjLabel = new JLabel();
    JCheckBox m_TestContinuousjCheckBox = new JCheckBox();
    BorderLayout m_DiagnosticsBorderLayout = new BorderLayout();
    Border emptyBorder;
    JComboBox m_DataPatternjComboBox = new JComboBox();
    JComboBox m_DataSizejComboBox = new JComboBox();
    JComboBox m_OnErrorjComboBox = new JComboBox();
    JTextField m_NumOfTestjTextField = new JTextField();
    JScrollBar m_NumOfTestjScrollBar = new JScrollBar();
    JTextField m_TestIncrjTextField = new JTextField();
    JScrollBar m_TestIncrjScrollBar = new JScrollBar();
    GridBagLayout m_TestConfigurationGridBagLayout = new GridBagLayout();
    JScrollPane m_TestResultjScrollPane = new JScrollPane();
    GridBagLayout m_TestResultGridBagLayout = new GridBagLayout();
    JTable m_TestResultjTable = new JTable();
    GridBagLayout m_DataPanelGridBagLayout = new GridBagLayout();
    GridBagLayout m_TestControlGridBagLayout = new GridBagLayout();
    JPanel m_NumberTestPanel = new JPanel();
    JPanel m_TestIncrPanel = new JPanel();
    BorderLayout m_NumberTestBorderLayout = new BorderLayout();
    BorderLayout m_TestIncrBorderLayout = new BorderLayout();
    HexPanel m_HexPanel = new HexPanel();
    /**
     * Latest results from either the blocking call or response; the Runnable that response queues
     * reads these fields when it runs, not when it was created.
     */
    LoopbackTestResult m_LoopbackTestResult;
    ReadWriteBufferTestResult m_ReadWriteBufferTestResult;
    
    /**
     * 8-pixel horizontal strut placed in column 0 of the test-control grid, giving that column a
     * fixed width to the left of the labels.
     */
    Component strutComponent;
    private AdapterInfoTopPanel m_HeaderPanel = null;
    /**
     * Which results model the table holds; it starts at NON_TEST_MODE, so the first press of
     * either button installs that test's model.
     */
    private	int	m_TestMode = NON_TEST_MODE;
    /**
     * Progress dialog for long runs; closeConfirm disposes it and clears the reference.
     */
    DiagnosticsInProgressDialog m_Confirm;
    JLabel m_TestIncrjLabel = new JLabel();
    private int HEIGHT_TEXT_BOX = 20;       // height of the text boxes and combo boxes
    /**
     * Holds a byte count for the ordinary patterns or -1, -2, -3 for the jitter patterns; 8
     * matches the first data-size entry.
     */
    private int m_DataSize = 8;             // default data size
    
    /**
     * Shared instances used to list all hosts when pinging is paused and to look up the adapter's
     * subsystem IDs.
     */
    private ConnectionManager m_Connections = null;
    /**
     * Parameter of the most recent successful reply, kept in a field so the Runnable queued by
     * response can read it.
     */
    DiagnosticsParameter diagParameter = null;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs;
 
    /**
     Creates a new AdapterDiagnosticsPanel object.
     
     @param host The host to be operated on.
     @param adapter The adapter to be operated on.
     */
	public AdapterDiagnosticsPanel( Host host, Adapter adapter ) {
		
		super();
		
		Trace.traceAt(Trace.LEVEL_MEM,"in AdapterDiagnosticsPanel");
		
        m_Connections = ConnectionManager.instance();
		m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
				
		// Host and adapter must be set before jbInit, because jbInit and updateInformation read
		// both of them.
		m_Host = host;
		m_Adapter = adapter;
				
		// A layout failure is only printed; the constructor still goes on to apply the loopback
		// rule below.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        String adapterName = adapter.getAdapterNameString();
        
        // Loopback is disabled when the adapter name contains "2100" or when the sysfs driver
        // check for this host and adapter is true; the read/write button is not affected.
        if (adapterName.indexOf("2100") > -1 || SupportedVersions.isLinuxSysfsDriverVersion(m_Host, m_Adapter))
        {
            m_LoopBackjButton.setEnabled( false );
        }	
		
        Trace.traceAt(Trace.LEVEL_MEM,"out AdapterDiagnosticsPanel created");
        
	}
	
	/**
	 * Drops the panel's references to its components and data before calling JPanel's finalizer;
	 * the two traces bracket the call for memory tracing.
	 */
	protected void finalize() throws Throwable{
		
		Trace.traceAt(Trace.LEVEL_MEM,"in AdapterDiagnosticsPanel.finalize()");
		
		testDataPattern = null;
		m_FormatLayout = null;
		m_UpLayout  = null;
		m_Adapter  = null;
		m_Host  = null;
		configurationBorder  = null;
		m_ResultsBorder  = null;
		m_LoopResultsBorder  = null;
		m_ReadWriteResultsBorder  = null;
		m_MainBorderLayout  = null;
		m_DiagnosticsjPanel  = null;
		m_TestConfigurationjPanel  = null;
		m_TestResultjPanel  = null;
		m_ButtonjPanel  = null;
		m_LoopBackjButton  = null;
		m_ReadWritejButton  = null;
		m_DataPaneljPanel  = null;
		m_TestControljPanel  = null;
		m_PatternjLabel  = null;
		m_CustomPatternjLabel  = null;
		m_NumberTestsjLabel  = null;
		m_TestContinuousjCheckBox  = null;
		m_DiagnosticsBorderLayout  = null;
		emptyBorder  = null;
		m_DataPatternjComboBox  = null;
		m_DataSizejLabel  = null;
		m_DataSizejComboBox  = null;
		m_OnErrorjLabel  = null;
		m_OnErrorjComboBox  = null;
		m_NumOfTestjTextField  = null;
		m_NumOfTestjScrollBar  = null;
		m_TestIncrjTextField  = null;
		m_TestIncrjScrollBar  = null;
		m_TestConfigurationGridBagLayout  = null;
		m_TestResultjScrollPane  = null;
		m_TestResultGridBagLayout  = null;
		m_TestResultjTable  = null;
		m_DataPanelGridBagLayout  = null;
		m_TestControlGridBagLayout  = null;
		m_NumberTestPanel  = null;
		m_TestIncrPanel  = null;
		m_NumberTestBorderLayout  = null;
		m_TestIncrBorderLayout  = null;
		m_HexPanel  = null;
		m_LoopbackTestResult  = null;
		m_ReadWriteBufferTestResult  = null;
		Component strutComponent  = null;
		m_HeaderPanel  = null;
		m_Confirm  = null;
		m_TestIncrjLabel  = null;
		
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM,"out AdapterDiagnosticsPanel.finalize()");

	}
	
    /**
     * Builds the whole form: borders, header, configuration grid, results table and buttons. It
     * then sets spinner ranges and listeners and finally fills the combo boxes through
     * updateInformation. Anything it throws is caught and printed by the constructor.
     */
    private void jbInit() throws Exception {
        // The four titled etched borders share the same colors; the three results borders differ
        // only in title and are swapped onto m_TestResultjPanel whenever the test mode changes.
        configurationBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142)),HBAConstants.getString("Diagnostics_Configuration_Title"));
        m_ResultsBorder =
        		BorderFactory.createCompoundBorder(
                        new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142)),HBAConstants.getString("Diagnostics_Result")),
        				BorderFactory.createEmptyBorder(5, 5, 5, 5));
        m_LoopResultsBorder =
		BorderFactory.createCompoundBorder(
				new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142)),HBAConstants.getString("Diagnostics_Loop_Result")),
				BorderFactory.createEmptyBorder(5, 5, 5, 5));
        m_ReadWriteResultsBorder =
		BorderFactory.createCompoundBorder(
				new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142)),HBAConstants.getString("Diagnostics_Read_Result")),
				BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
        emptyBorder = BorderFactory.createEmptyBorder();
        TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("Diagnostics"));
        EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
        CompoundBorder mainBorder = new CompoundBorder(settingsTitle,spaceBorder);
        strutComponent = Box.createHorizontalStrut(8);
        

        setLayout(m_MainBorderLayout);
        // The header is told whether the adapter is SCSI and whether it is virtual; the cast
        // requires m_Adapter to be a FibreAdapter, otherwise a ClassCastException ends jbInit.
        m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true, ((FibreAdapter)m_Adapter).isVirtualAdapter());
        m_DiagnosticsjPanel.setLayout(m_DiagnosticsBorderLayout);
        m_TestConfigurationjPanel.setBorder(configurationBorder);
        m_TestConfigurationjPanel.setToolTipText("");
        m_TestConfigurationjPanel.setLayout(m_TestConfigurationGridBagLayout);
        m_TestResultjPanel.setBorder(m_ResultsBorder);
        m_TestResultjPanel.setLayout(m_TestResultGridBagLayout);
        m_LoopBackjButton.setText(HBAConstants.getString("Loopback_Test"));
        m_LoopBackjButton.addActionListener(this);
        m_ReadWritejButton.setText(HBAConstants.getString("Read_Write_Buffer_Test"));
        m_ReadWritejButton.addActionListener(this);
        m_TestResultjTable.addMouseListener(this);
        m_DataPaneljPanel.setBorder(emptyBorder);
        m_DataPaneljPanel.setLayout(m_DataPanelGridBagLayout);
        m_TestControljPanel.setBorder(emptyBorder);
        m_TestControljPanel.setLayout(m_TestControlGridBagLayout);
        m_PatternjLabel.setText(HBAConstants.getString("Data_Pattern_"));
        m_CustomPatternjLabel.setText(HBAConstants.getString("Customized_Pattern_"));
        m_DataSizejLabel.setText(HBAConstants.getString("Data_Size_"));
        
        // check for max iterations property set
        if (Utilities.getProperty(HBAConstants.getString("node_option_linux_diag_max_iter"), HBAConstants.getString("false"))
        		.equalsIgnoreCase("true"))
        {
            // With the property set, the labels switch to their Max variants, matching the 1048575
            // limit applied to both spinners further down.
            m_NumberTestsjLabel.setText(HBAConstants.getString("Num_Of_Test_Max"));
            m_TestIncrjLabel.setText(HBAConstants.getString("Test_Increment_Max"));
        }
        else
        {
            m_NumberTestsjLabel.setText(HBAConstants.getString("Num_Of_Test"));
            m_TestIncrjLabel.setText(HBAConstants.getString("Test_Increment_"));	
        }
        
        m_TestContinuousjCheckBox.setText(HBAConstants.getString("Test_Continuously"));
        m_OnErrorjLabel.setText(HBAConstants.getString("On_Error_"));
        // The checkbox has its own listener rather than going through actionPerformed, which only
        // dispatches the two test buttons.
        m_TestContinuousjCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_TestContinuousjCheckBox_actionPerformed(e);
            }
        });
        m_TestResultjScrollPane.setMaximumSize(new Dimension(100, 100));
        m_TestResultjScrollPane.setPreferredSize(new Dimension(100, 100));
        m_NumOfTestjTextField.setColumns(8);
        m_TestIncrjTextField.setColumns(8);
        m_NumberTestPanel.setLayout( m_NumberTestBorderLayout);
        // Each spinner panel is fixed to the preferred width of an 8-column text field and
        // HEIGHT_TEXT_BOX, so the field and its scroll bar share one fixed-size grid cell.
        m_NumberTestPanel.setPreferredSize(new Dimension(m_NumOfTestjTextField.getPreferredSize().width, HEIGHT_TEXT_BOX));
        m_TestIncrPanel.setLayout( m_TestIncrBorderLayout);
        m_TestIncrPanel.setPreferredSize(new Dimension(m_TestIncrjTextField.getPreferredSize().width, HEIGHT_TEXT_BOX));
        
        // Combo boxes keep their natural width but are forced to the same 20-pixel height as the
        // spinners; the renderer cast relies on the default combo renderer being a JLabel, which
        // it is in Swing.
        m_DataPatternjComboBox.setPreferredSize(new Dimension(m_DataPatternjComboBox.getPreferredSize().width, HEIGHT_TEXT_BOX));
        ((JLabel)m_DataPatternjComboBox.getRenderer()).setBorder(new EmptyBorder(0,5,0,5));
 
        // The data-size box takes the pattern box's width so the two inputs line up; the on-error
        // box takes the increment spinner's width.
        m_DataSizejComboBox.setPreferredSize(new Dimension(m_DataPatternjComboBox.getPreferredSize().width, HEIGHT_TEXT_BOX));
        ((JLabel)m_DataSizejComboBox.getRenderer()).setBorder(new EmptyBorder(0,5,0,5));
        
        m_OnErrorjComboBox.setPreferredSize(new Dimension(m_TestIncrPanel.getPreferredSize().width, HEIGHT_TEXT_BOX));
        ((JLabel)m_OnErrorjComboBox.getRenderer()).setBorder(new EmptyBorder(0,5,0,5));
        
        this.add(m_HeaderPanel,  BorderLayout.NORTH);
        this.add(m_DiagnosticsjPanel, BorderLayout.CENTER);
        m_DiagnosticsjPanel.add(m_TestConfigurationjPanel,  BorderLayout.NORTH);
        // m_DataPaneljPanel sits in column 0 of the configuration grid and the test-control panel
        // in column 1; inside the data panel, labels use column 1 and inputs column 2.
        m_TestConfigurationjPanel.add(m_DataPaneljPanel,          new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));
        m_DataPaneljPanel.add(m_CustomPatternjLabel,           new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // m_HexPanel is added twice; Swing removes a component from its container before adding it
        // again, so only the later row 3 constraints, with BOTH fill and insets, stay in effect.
        m_DataPaneljPanel.add(m_HexPanel,               new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        m_DataPaneljPanel.add(m_PatternjLabel,          new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_DataPaneljPanel.add(m_DataPatternjComboBox,     new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        m_DataPaneljPanel.add(m_HexPanel,               new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 5, 5, 5), 0, 0));
        m_DataPaneljPanel.add(m_DataSizejLabel,          new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        m_DataPaneljPanel.add(m_DataSizejComboBox,     new GridBagConstraints(2, 4, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        m_TestConfigurationjPanel.add(m_TestControljPanel,          new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0));
        // Test-control grid rows: 0 for the number of tests, 1 for the increment, 3 for on error
        // and 4 for the continuous checkbox; row 2 stays empty.
        m_TestControljPanel.add(m_NumberTestsjLabel,          new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_TestControljPanel.add(m_OnErrorjLabel,          new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_TestControljPanel.add(m_OnErrorjComboBox,          new GridBagConstraints(2, 3, 4, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_TestControljPanel.add(m_TestContinuousjCheckBox,          new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_TestControljPanel.add(m_NumberTestPanel,          new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_TestControljPanel.add(m_TestIncrPanel,          new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_NumberTestPanel.add(m_NumOfTestjScrollBar, BorderLayout.EAST);
        m_NumberTestPanel.add(m_NumOfTestjTextField, BorderLayout.CENTER);
        m_TestIncrPanel.add(m_TestIncrjScrollBar, BorderLayout.EAST);
        m_TestIncrPanel.add(m_TestIncrjTextField, BorderLayout.CENTER);
        
        //add a empty place holder for alignment purpose.
        m_TestControljPanel.add(strutComponent, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_TestControljPanel.add(m_TestIncrjLabel,          new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        m_DiagnosticsjPanel.add(m_TestResultjPanel,  BorderLayout.CENTER);
        // The results scroll pane fills the centre of the diagnostics panel; its ipady of -299
        // lowers the height the grid reserves for it by 299 pixels.
        m_TestResultjPanel.add(m_TestResultjScrollPane,          new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 3, 1, 0), 17, -299));
        m_TestResultjScrollPane.getViewport().add(m_TestResultjTable, null);
        m_DiagnosticsjPanel.add(m_ButtonjPanel,  BorderLayout.SOUTH);
        m_ButtonjPanel.add(m_LoopBackjButton, null);
        m_ButtonjPanel.add(m_ReadWritejButton, null);
        // With a visible amount of 1, the highest value the bar can reach is maximum minus 1, so a
        // maximum of 65535 + 1 = 65536 allows values up to 65535, or 1048575 with the property.
        m_NumOfTestjScrollBar.setVisibleAmount(1);
        m_NumOfTestjScrollBar.setUnitIncrement(-1);
        
        // check for max iterations property set
        if (Utilities.getProperty(HBAConstants.getString("node_option_linux_diag_max_iter"), HBAConstants.getString("false"))
        		.equalsIgnoreCase("true"))
        {
            m_NumOfTestjScrollBar.setMaximum(Integer.parseInt(MAX_TEST_CHUNK_MAX) + 1);
        }
        else
        {
            m_NumOfTestjScrollBar.setMaximum(Integer.parseInt(MAX_TEST_CHUNK) + 1);	
        }
        
        // The field and bar start at 1, and the bar's value is set before its listener is added,
        // so this initial setValue raises no event.
        m_NumOfTestjScrollBar.setMinimum(Integer.parseInt(MIN_TEST_CHUNK));
        m_NumOfTestjScrollBar.setBlockIncrement(1);
        m_NumOfTestjTextField.setText(MIN_TEST_CHUNK);
        m_NumOfTestjScrollBar.setValue(Integer.parseInt(MIN_TEST_CHUNK));
        // Moving the bar copies its value into the field; typing in the field clamps the value and
        // moves the bar through the keyReleased handlers.
        m_NumOfTestjScrollBar.addAdjustmentListener(new AdjustmentListener(){
            public void adjustmentValueChanged(AdjustmentEvent e){
                m_NumOfTestjScrollBar_adjustmentValueChanged(e);
            }
        });

        m_NumOfTestjTextField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                m_NumOfTestjTextField_keyReleased(e);
            }
        });
        // The increment spinner is set up the same way, with the same limits and a start value of
        // 1.
        m_TestIncrjScrollBar.setVisibleAmount(1);
        m_TestIncrjScrollBar.setUnitIncrement(-1);
        
        // check for max iterations property set
        if (Utilities.getProperty(HBAConstants.getString("node_option_linux_diag_max_iter"), HBAConstants.getString("false"))
        		.equalsIgnoreCase("true"))
        {
            m_TestIncrjScrollBar.setMaximum( Integer.parseInt(MAX_TEST_CHUNK_MAX) + 1);
        }
        else
        {
            m_TestIncrjScrollBar.setMaximum( Integer.parseInt(MAX_TEST_CHUNK) + 1);
        }
        
        m_TestIncrjScrollBar.setMinimum(Integer.parseInt(MIN_TEST_CHUNK));
        m_TestIncrjScrollBar.setBlockIncrement(1);
        m_TestIncrjTextField.setText(MIN_TEST_CHUNK);
        m_TestIncrjScrollBar.setValue(Integer.parseInt(MIN_TEST_CHUNK));
        m_TestIncrjScrollBar.addAdjustmentListener(new AdjustmentListener(){
            public void adjustmentValueChanged(AdjustmentEvent e){
                m_TestIncrjScrollBar_adjustmentValueChanged(e);
            }
        });
        m_TestIncrjTextField.addKeyListener(new KeyAdapter()
                {
                    public void keyReleased(KeyEvent e)
                    {
                        m_TestIncrjTextField_keyReleased(e);
                    }});
        
        // hide the read-write buffer test button when it is disabled
        if(Utilities.getProperty(HBAConstants.getString("node_diag_read_write_buffer_enable")).equalsIgnoreCase("false")) 
        {
            m_ReadWritejButton.setVisible(false);
        }
       
        // Combo items are added last, after every component exists, because their listeners touch
        // the data-size box and the hex panel.
        updateInformation();
        return;
    }

    /**
     * Only double clicks matter; the other MouseListener methods are empty.
     */
    public void mousePressed( MouseEvent e )
    {
        // Do nothing
    }


    public void mouseReleased( MouseEvent e )
    {
        // Do nothing
    }


    public void mouseExited( MouseEvent e )
    {
        // Do nothing
    }


    public void mouseEntered( MouseEvent e )
    {
        // Do nothing
    }


    /**
     * Double-clicking a result row opens a modal details dialog for that row, then loops on
     * display(). Each non-zero return moves the selection one row forward or back and rewrites the
     * dialog text. Before wrapping from the last row to the first, or the reverse, the user is
     * asked to confirm.
     */
    public void mouseClicked( MouseEvent e )
    {
		if(e.getClickCount() > 1)
		{
			Point p = e.getPoint();
			int row = m_TestResultjTable.rowAtPoint(p);
			if (row > -1)
			{
				// Exactly one of lm and rwm ends up set, chosen by the table's current model; any
				// model other than the loopback one is cast as a read/write model.
				FibreLoopbackTestResultTableModel lm = null;
				FibreReadWriteBufferTestResultTableModel rwm = null;
				if(m_TestResultjTable.getModel() instanceof FibreLoopbackTestResultTableModel)
				{
					lm = (FibreLoopbackTestResultTableModel)m_TestResultjTable.getModel();
				}
				else
				{
					rwm = (FibreReadWriteBufferTestResultTableModel)m_TestResultjTable.getModel();
				}
				
				// One dialog instance is reused for all navigation and is disposed only after
				// display returns 0.
				DetailsDialog dd = new DetailsDialog(MainFrame.instance(), QConstants.getString("diag_details"), true);
				dd.setLocationRelativeTo( this );
				if(lm != null)
				{
					updateDetailsDialog(dd, lm, row);
				}
				else
				{
					updateDetailsDialog(dd, rwm, row);
				}
				
				// 0 closes the dialog, 1 moves to the next row, anything else to the previous row
				int display;
				while((display = dd.display()) != 0)
				{
					
					int confirm = 0;
					if(display == 1)
					{
						// Example: with 5 rows and row 4 shown, Next asks to wrap; Yes shows row
						// 0, No keeps row 4 and the dialog appears again.
						if(row < m_TestResultjTable.getRowCount() - 1)
						{
							row++;
							
							// changeSelection keeps the table highlight on the row shown in the
							// dialog and keeps the current column.
							m_TestResultjTable.changeSelection(row, m_TestResultjTable.getSelectedColumn(),false,false);
							if(lm != null)
							{
								updateDetailsDialog(dd, lm, row);
							}
							else
							{
								updateDetailsDialog(dd, rwm, row);
							}
							
						}
						else
						{
							String MSG_AT_BOTTOM = "You are at the end.  Do you wish to move to the beginning?";
							String DIALOG_TITLE = "Event log";
							confirm = JOptionPane.showConfirmDialog(this, MSG_AT_BOTTOM, DIALOG_TITLE, JOptionPane.YES_NO_OPTION );


							if ( confirm == JOptionPane.YES_OPTION )
							{
								row = 0;
								m_TestResultjTable.changeSelection(row, m_TestResultjTable.getSelectedColumn(),false,false);
								if(lm != null)
								{
									updateDetailsDialog(dd, lm, row);
								}
								else
								{
									updateDetailsDialog(dd, rwm, row);
								}
							}
						}
					}
					else
					{
						// Any return other than 0 and 1 counts as Previous; at row 0 the user may
						// jump to the last row.
						if(row > 0)
						{
							row--;
							m_TestResultjTable.changeSelection(row, m_TestResultjTable.getSelectedColumn(),false,false);
							if(lm != null)
							{
								updateDetailsDialog(dd, lm, row);
							}
							else
							{
								updateDetailsDialog(dd, rwm, row);
							}
						}
						else
						{
							String MSG_AT_TOP = "You are at the beginning.  Do you wish to move to the end?";
							String DIALOG_TITLE = "Event log";
							confirm = JOptionPane.showConfirmDialog( this, MSG_AT_TOP, DIALOG_TITLE, JOptionPane.YES_NO_OPTION );

							if ( confirm == JOptionPane.YES_OPTION )
							{
								row = m_TestResultjTable.getRowCount() - 1;
								m_TestResultjTable.changeSelection(row, m_TestResultjTable.getSelectedColumn(),false,false);
								if(lm != null)
								{
									updateDetailsDialog(dd, lm, row);
								}
								else
								{
									updateDetailsDialog(dd, rwm, row);
								}
							}
						}
					}
				}
				dd.dispose();
			}
		}

    }


	/**
	 * Writes the column name and value for each non-empty cell of the row. It then appends hex
	 * dumps of the sent and received data when any of columns 1 to 3 parses to a non-zero number.
	 * Those three cells must hold numeric strings, since Long.parseLong is applied to them
	 * directly.
	 */
	private void updateDetailsDialog(DetailsDialog dd, FibreLoopbackTestResultTableModel lm, int row)
	{
		dd.setText("");
		for(int i = 0; i < lm.getColumnCount(); i++)
		{
			if(!lm.getValueAt(row, i).toString().equalsIgnoreCase(""))
			{
				dd.append(lm.getColumnName(i).toString());
				dd.append(": ");
				dd.append(lm.getValueAt(row, i).toString());
				dd.append("\n");
			}
		}
        if((Long.parseLong((String)lm.getValueAt(row, 1)) != 0) ||
           (Long.parseLong((String)lm.getValueAt(row, 2)) != 0) ||
           (Long.parseLong((String)lm.getValueAt(row, 3)) != 0))
        {
			dd.append("\n");
			dd.append(HBAConstants.getString("Expected_Data"));
			dd.append("\n");
			// The loopback model's getSentData and getReceivedData take no row, so the dump is the
			// same whichever row is shown.
			dd.append(formatData(lm.getSentData()));
			dd.append("\n");
			dd.append(HBAConstants.getString("Received_Data"));
			dd.append("\n");
			dd.append(formatData(lm.getReceivedData()));
			dd.append("\n");
        }
	}

	/**
	 * Read/write version: only column 1 decides whether to add the data dump, and a value that
	 * does not parse as a Long is treated like zero, so no dump is added.
	 */
	private void updateDetailsDialog(DetailsDialog dd, FibreReadWriteBufferTestResultTableModel rwm, int row)
	{
		dd.setText("");
		for(int i = 0; i < rwm.getColumnCount(); i++)
		{
			if(!rwm.getValueAt(row, i).toString().equalsIgnoreCase(""))
			{
				dd.append(rwm.getColumnName(i).toString());
				dd.append(": ");
				dd.append(rwm.getValueAt(row, i).toString());
				dd.append("\n");
			}
		}
		
		Long dataCompareLong = null;
		try
		{
			dataCompareLong = new Long((String)rwm.getValueAt(row, 1));
		}
		catch(Exception ex)
		{
			dataCompareLong = null;
		}
		
		if((dataCompareLong != null) && (dataCompareLong.longValue() != 0))
		{			
			
			dd.append("\n");
			dd.append(HBAConstants.getString("Expected_Data"));
			dd.append("\n");
			// Unlike the loopback model, sent and received data are fetched for the shown row.
			dd.append(formatData(rwm.getSentData(row)));
			dd.append("\n");
			dd.append(HBAConstants.getString("Received_Data"));
			dd.append("\n");
			dd.append(formatData(rwm.getReceivedData(row)));
			dd.append("\n");
		}
	}
	
	/**
	 * Renders bytes as a hex dump: an intro line and a column header chosen by size, then rows of
	 * 16 bytes (8 when the array has 8 or fewer). Each row starts with its offset, and the bytes
	 * are grouped four to a space.
	 */
	private String formatData(byte[] data)
	{
		StringBuffer buffer = new StringBuffer("");
		int iSize = data.length;
		
		Trace.traceAt(Trace.LEVEL_LOW,new StringBuffer().append("The length is:  ").append(iSize).append(".").toString());

		String strHeader, strIntroHeader;
		// Arrays over 8 bytes use the 16-column header; arrays of 8 or fewer use the 8-column one.
		if(iSize > 8)
		{
			strIntroHeader = HBAConstants.getString("Byte_Header_Text_16");
			strHeader = HBAConstants.getString("Byte_Header_16");
		}
		else
		{
			strIntroHeader = HBAConstants.getString("Byte_Header_Text_8");
			strHeader = HBAConstants.getString("Byte_Header_8");
		}
		buffer.append(strIntroHeader);
		buffer.append(strHeader);
		
		
		String tempString;
		String strHex;
		int iInitial = 0;
		// The loop index steps by 16 only to label rows, while iInitial tracks the next byte to
		// read; with 32 bytes there are two rows labelled 0 and 16, each reading 16 bytes.
		for(int i = 0; i < iSize; i+=16)
		{
			tempString = "";
			StringBuffer tempBuffer = new StringBuffer(tempString);
			// The two branches differ only in the row prefix: the first row gets two spaces before
			// its offset and later rows one, so "  0| " and " 16| " line up.
			if(i == 0)
			{
				int iLength = 8;
				if(iSize > 8)
				{
					iLength = 16;
				}
				for(int j = 0; j < iLength; j++)
				{
					// Bytes are signed, so 0xAB widens to -85 and toHexString gives "ffffffab", of
					// which the last two characters "ab" are kept; a byte of 5 gives "5", padded
					// to "05".
					strHex =  Integer.toHexString((int)data[j + iInitial]);
					if(strHex.length() == 1)
					{
						strHex = "0" + strHex;
					}
					if(strHex.length() > 2)
					{
						// Cut off the beginning hex ffffff, ect.
						strHex = strHex.substring(strHex.length() - 2, strHex.length());
					}
					tempBuffer.append(strHex);
					// A space follows the 4th, 8th, 12th and 16th byte of each row (j = 3, 7, 11,
					// 15).
					if((j + 1)%4 == 0 && j != 0) // Add a space between 4 bytes
					{
						tempBuffer.append(" ");
					}
					
				}
				iInitial += iLength;
				tempBuffer.insert(0,
						new StringBuffer().append("  ").append(i).append("| ").toString());
				tempBuffer.append("\n");
				buffer.append(tempBuffer.toString());
			}
			else
			{
				int iLength = 8;
				if(iSize > 8)
				{
					iLength = 16;
				}
				for(int j = 0; j < iLength; j++)
				{
					strHex =  Integer.toHexString((int)data[j + iInitial]);
					if(strHex.length() == 1)
					{
						strHex = "0" + strHex;
					}
					if(strHex.length() > 2)
					{
						// Cut off the beginning hex ffffff, ect.
						strHex = strHex.substring(strHex.length() - 2, strHex.length());
					}
					tempBuffer.append(strHex);
					if((j + 1)%4 == 0 && j != 0) // Add a space between 4 bytes
					{
						tempBuffer.append(" ");
					}
				}
				// Rows after the first always read 16 bytes, because this branch is only reached
				// when the array is longer than 16 bytes.
				iInitial += iLength;
				tempBuffer.insert(0,
						new StringBuffer().append(" ").append(i).append("| ").toString());
				tempBuffer.append("\n");
				buffer.append(tempBuffer.toString());
			}
		}
		return buffer.toString();
	}

	/**
	 * Only the two test buttons register this panel as their action listener; the checkbox and the
	 * combo boxes use their own listeners.
	 */
	public void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();
        if(obj == m_LoopBackjButton)
        {
            loopBackTestPressed();
        }
        else if(obj == m_ReadWritejButton)
        {
            readWriteTestPressed();
	    }
    }
	/**
	 * Disposes the progress dialog only when the request's iStart is 0; blocking short runs use
	 * iStart 3, so their replies leave any open dialog alone.
	 */
	private void closeConfirm(DiagnosticsParameter param)
	{
		if(param.iStart == 0)
		{
			if(m_Confirm != null)
			{
                m_Confirm.dispose();
				m_Confirm = null;
			}
		}
	}
	
    /**
     * Handles Com replies: request 22 carries loopback results and 23 read/write results, matching
     * the codes the test methods post. On success it stores the result and may close the progress
     * dialog. If the status is good and iStart is non-zero or iNumberOfTest is positive, it queues
     * a table update with invokeLater, so the model changes on the Swing event thread.
     */
    public void response(Com com )
    {
        Runnable updateLoopbackTestResult;
        Runnable updateReadWriteBufferTestResult;
        DiagnosticsParameter diagParam = null;
        // Success needs both a zero error code and a non-null output object; anything else goes to
        // the failure branch at the bottom.
        if (com.getErrorCode() == 0 && com.getOutputObject() != null)
        {
                // Process the response.
                switch( com.getRequest() )
                {
                    case 22:
                        diagParam = (DiagnosticsParameter)com.getInputObject();
						LoopbackTestResultList lbList = (LoopbackTestResultList)com.getOutputObject();
						m_LoopbackTestResult = lbList.value;
						// This assigns the field, not the local, and the queued Runnable reads the
						// field when it runs.
						diagParameter = (DiagnosticsParameter)com.getInputObject();
						closeConfirm(diagParameter);
						if (lbList.value != null)
						{
							if (ComUtil.isGoodStatus(lbList.value.status))
							{
								// Replies with iStart 0 and no tests requested add nothing to the
								// table.
								if((diagParam.iStart != 0) || (diagParam.iNumberOfTest > 0))
								{
									updateLoopbackTestResult = new Runnable()
									{
										public void run()
										{
											displayLoopbackTestResult(diagParameter, m_LoopbackTestResult);
										}
									};
		
									 try
									 {
										 SwingUtilities.invokeLater( updateLoopbackTestResult );
									 }
									 catch (Exception ex)
									 {
										 Trace.warn(new StringBuffer().append("Unable to Update Loopback Test Result for Host:  ")
												 			 .append(m_Host.getHostName()).append(".").toString());
									 }
								}
							}
							else
							{
								Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed.").toString());
							}
						}
						else
						{
							Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest())
											.append(" Failed with no data returned.").toString());
						}
                        break;
                    // Same handling as request 22, with the read/write result list, result field
                    // and display method.
                    case 23:
                        diagParam = (DiagnosticsParameter)com.getInputObject();
						ReadWriteBufferTestResultList rwList = (ReadWriteBufferTestResultList)com.getOutputObject();
						m_ReadWriteBufferTestResult = rwList.value;
						diagParameter = (DiagnosticsParameter)com.getInputObject();
						closeConfirm(diagParameter);
						if (rwList.value != null)
						{
							if (ComUtil.isGoodStatus(rwList.value.status))
							{
								if((diagParam.iStart != 0) || (diagParam.iNumberOfTest > 0))
								{
									updateReadWriteBufferTestResult = new Runnable()
									{
										public void run()
										{
											displayReadWriteBufferTestResult(diagParameter, m_ReadWriteBufferTestResult);
										}
									};
									 try
									 {
										 SwingUtilities.invokeLater( updateReadWriteBufferTestResult );
									 }
									 catch (Exception ex)
									 {
										Trace.warn(new StringBuffer().append("Unable to Update Read/Write Buffer Test Result for Host:  ")
												 .append(m_Host.getHostName()).append(".").toString());
									 }
								}
							}
							else
							{
								Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed.").toString());
							}
						}
						else
						{
							Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest())
											.append(" Failed with no data returned.").toString());
						}
						
                        break;
                    default:
                        //log unhandled response.
                        Trace.warn("Got Unhandled COM response!");
                }
        }
        else
        {
			// On an error or empty output, the progress dialog is still closed when iStart is 0;
			// the error code and the missing output are logged separately, so both can appear.
			if(com.getInputObject() instanceof DiagnosticsParameter)
			{
				closeConfirm((DiagnosticsParameter)com.getInputObject());
			}
			if (com.getErrorCode() != 0)
			{
                Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest())
                				.append(" Failed with error code:  ").append(com.getErrorCode()).append(".").toString());
			}
			if (com.getOutputObject() == null)
			{
                Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest())
                				.append(" Failed with no data returned.").toString());
			}			
		}
    }
    
    
    /**
     * Adds the combo listeners and then fills the header and all three combo boxes. The listeners
     * go in first, so adding the first item to each empty box, and selecting random, already fire
     * the handlers. The pattern handler's -1 index check is what stops it from parsing the
     * still-empty data-size box.
     */
    public void updateInformation()
    {
        m_DataPatternjComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                m_DataPatternjComboBox_itemStateChanged(e);
            }});
        m_DataSizejComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                m_DataSizejComboBox_itemStateChanged(e);
            }});
        m_OnErrorjComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                m_OnErrorjComboBox_itemStateChanged(e);
            }});

        // The SCSI branch sets only the adapter name and port; the other branch also shows the
        // port name, node name and port ID, and both branches cast to FibreAdapter.
        m_HeaderPanel.setHostName(m_Host.getHostName());
        if(m_Adapter.isSCSIAdapter())
        {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter) m_Adapter).isVirtualAdapter());
        }else
            {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter) m_Adapter).isVirtualAdapter());
            m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
            m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
            m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());
        }
        
        // Jitter patterns, and data sizes from 128 bytes up, are offered only on non-Novell hosts
        // whose agent passes checkDiagExVersion.
        if (!m_Host.isNovellHost() &&
        	 SupportedAgentVersions
                 .checkDiagExVersion(m_Host)){
        	    m_DataPatternjComboBox.addItem(new String(HBAConstants.getString("CRPAT")));
        	    m_DataPatternjComboBox.addItem(new String(HBAConstants.getString("CJTPAT")));
        	    m_DataPatternjComboBox.addItem(new String(HBAConstants.getString("CSPAT")));
        }

        // With the jitter items the pattern order is 0-2 jitter, 3-8 the six fixed bytes, 9
        // Customized and 10 random; without them random is index 6. Random is the default
        // selection.
        m_DataPatternjComboBox.addItem(new String(HBAConstants.getString("00")));
        m_DataPatternjComboBox.addItem(new String(HBAConstants.getString("55")));
        m_DataPatternjComboBox.addItem(new String(HBAConstants.getString("5A")));
        m_DataPatternjComboBox.addItem(new String(HBAConstants.getString("A5")));
        m_DataPatternjComboBox.addItem(new String(HBAConstants.getString("AA")));
        m_DataPatternjComboBox.addItem(new String(HBAConstants.getString("FF")));
        m_DataPatternjComboBox.addItem(new String(HBAConstants.getString("Customized")));
        m_DataPatternjComboBox.addItem(HBAConstants.getString("random_"));
        m_DataPatternjComboBox.setSelectedItem(HBAConstants.getString("random_"));

	    // Size list order: 8, 16, 32 and 64 at indexes 0-3, then 128, 256, 512, 1024 and 2048 from
	    // index 4 when the extended set applies; the read/write test relies on index 4 being 128.
	    m_DataSizejComboBox.addItem(new String(HBAConstants.getString("8_bytes")));
	    m_DataSizejComboBox.addItem(new String(HBAConstants.getString("16_bytes")));
	    m_DataSizejComboBox.addItem(new String(HBAConstants.getString("32_bytes")));
	    m_DataSizejComboBox.addItem(new String(HBAConstants.getString("64_bytes")));
        
        if (!m_Host.isNovellHost() &&
	       	 SupportedAgentVersions
                    .checkDiagExVersion(m_Host)){
        	m_DataSizejComboBox.addItem(new String(HBAConstants.getString("128_bytes")));
        	m_DataSizejComboBox.addItem(new String(HBAConstants.getString("256_bytes")));
        	m_DataSizejComboBox.addItem(new String(HBAConstants.getString("512_bytes")));
        	m_DataSizejComboBox.addItem(new String(HBAConstants.getString("1024_bytes")));
        	m_DataSizejComboBox.addItem(new String(HBAConstants.getString("2048_bytes")));

        	// Linux hosts add 4096 to 32768. With the max-size property they add 65536 to 262144,
        	// plus 524288 when the subsystem IDs match a 4G or 8G HBA. Without that property they
        	// add a single 65535 entry.
        	if (m_Host.isLinuxHost())
        	{
        		m_DataSizejComboBox.addItem(new String(HBAConstants.getString("4096_bytes")));
        		m_DataSizejComboBox.addItem(new String(HBAConstants.getString("8192_bytes")));
        		m_DataSizejComboBox.addItem(new String(HBAConstants.getString("16384_bytes")));
        		m_DataSizejComboBox.addItem(new String(HBAConstants.getString("32768_bytes")));
                
                if (Utilities.getProperty(HBAConstants.getString("node_option_linux_diag_max_size")
                		,HBAConstants.getString("false")).equalsIgnoreCase("true"))
                {
                    m_DataSizejComboBox.addItem(new String(HBAConstants.getString("65536_bytes")));
                    m_DataSizejComboBox.addItem(new String(HBAConstants.getString("131072_bytes")));
                    m_DataSizejComboBox.addItem(new String(HBAConstants.getString("262144_bytes")));
                
                    AdapterSubSystemID adapterSubSystemID = 
                            m_AdapterSubSystemIDs.findAdapterSubSystemID( m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID() );
                    if (adapterSubSystemID != null && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()))
                    {
                        m_DataSizejComboBox.addItem(new String(HBAConstants.getString("524288_bytes")));
                    }                    
                }
                else
                {
                	m_DataSizejComboBox.addItem(new String(HBAConstants.getString("65535_bytes")));
                }
        	}
        }

	    // On-error choices, mapped to flags by m_OnErrorjComboBox_itemStateChanged and again by
	    // diagnosticsParameterOK.
	    m_OnErrorjComboBox.addItem(new String(HBAConstants.getString("Ignore")));
	    m_OnErrorjComboBox.addItem(new String(HBAConstants.getString("Stop")));
	    m_OnErrorjComboBox.addItem(new String(HBAConstants.getString("Loop")));

	    // The hex entry panel starts disabled because random is selected; only the Customized
	    // pattern enables it.
	    m_HexPanel.setEnabled(false);
		m_TestContinuousjCheckBox.setSelected(false);
        return;
    }


    /**
     * Keeps m_DataSize in step with the pattern. A jitter pattern locks the size box and stores
     * its code. Any other pattern unlocks the box, reloads the size from it and enables the hex
     * panel only for Customized.
     */
    void m_DataPatternjComboBox_itemStateChanged(ItemEvent e)
    {
    	String selectedPatternString = (String)m_DataPatternjComboBox.getSelectedItem();
    	
    	// jitter patterns use negative data size codes
    	if (selectedPatternString.equalsIgnoreCase(HBAConstants.getString("CRPAT")))
    	{
    		m_DataSizejComboBox.setEnabled( false );
    		m_DataSize = -1;
    	}
    	else if (selectedPatternString.equalsIgnoreCase(HBAConstants.getString("CJTPAT")))
    	{
    		m_DataSizejComboBox.setEnabled( false );
    		m_DataSize = -2;
    	}
    	else if (selectedPatternString.equalsIgnoreCase(HBAConstants.getString("CSPAT")))
    	{
    		m_DataSizejComboBox.setEnabled( false );
    		m_DataSize = -3;
    	}
    	else
    	{
    	    m_DataSizejComboBox.setEnabled( true );
    	    // persist the current data size field
            if(m_DataSizejComboBox.getSelectedIndex() != -1) {
                m_DataSize = Integer.parseInt(m_DataSizejComboBox.getSelectedItem().toString());
            }
    		
			String customizedString = new String(HBAConstants.getString("Customized"));
			// This uses the event's item, so the DESELECTED event for Customized briefly enables
			// the hex panel, and the SELECTED event that follows for the new item sets the final
			// state.
			String itemString = e.getItem().toString();
			if(itemString.equals(customizedString))
			{
				m_HexPanel.setEnabled(true);
			}
			else
			{
				m_HexPanel.setEnabled(false);
			}
    	}
    	
    }

    /**
     * Records the chosen size unless a jitter pattern is active, in which case the jitter code is
     * kept; size items must parse as integers after trimming.
     */
    void m_DataSizejComboBox_itemStateChanged(ItemEvent e)
    {
    	String selectedPatternString = (String)m_DataPatternjComboBox.getSelectedItem();
    	
    	if (selectedPatternString.equalsIgnoreCase(HBAConstants.getString("CRPAT")))
    	{
    		m_DataSize = -1;
    	}
    	else if (selectedPatternString.equalsIgnoreCase(HBAConstants.getString("CJTPAT")))
    	{
    		m_DataSize = -2;
    	}
    	else if (selectedPatternString.equalsIgnoreCase(HBAConstants.getString("CSPAT")))
    	{
    		m_DataSize = -3;
    	}
    	else
    	{
    		m_DataSize = Integer.parseInt(e.getItem().toString().trim());	
    	}
    }

    /**
     * Sets the on-error flags from the event's item; Swing sends DESELECTED for the old item
     * before SELECTED for the new one, so the new choice is what remains.
     */
    void m_OnErrorjComboBox_itemStateChanged(ItemEvent e)
    {
		String itemString = e.getItem().toString();
		String stopString = new String(HBAConstants.getString("Stop"));
		String loopString = new String(HBAConstants.getString("Loop"));
		if(itemString.equals(stopString))
		{
			loopOnError = false;
			stopOnError = true;
		}
		else if(itemString.equals(loopString))
		{
			loopOnError = true;
			stopOnError = false;
		}
		else
		{
			loopOnError = false;
			stopOnError = false;
		}
		return;
    }
    
    /**
     * Mirrors the bar into the field; setValue calls from the key handlers also land here and
     * write the clamped number back into the field.
     */
    void m_NumOfTestjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        m_NumOfTestjTextField.setText(
                					new Integer(m_NumOfTestjScrollBar.getValue()).toString());
        return;
    }
    
    /**
     * Checks the number-of-tests field after each key release. Delete and Backspace are skipped so
     * the field can be cleared while editing. A value above the limit (65535, or 1048575 with the
     * property) or below 1 shows an error and is clamped: typing 70000 leaves 65535. Text that
     * does not parse resets both the field and the bar to 1.
     */
    void m_NumOfTestjTextField_keyReleased(KeyEvent e) 
    {
        int iValue = 0;
        int iMaxValue = 0;
        if (Utilities.getProperty(HBAConstants.getString("node_option_linux_diag_max_iter"), HBAConstants.getString("false"))
        		.equalsIgnoreCase("true"))
        {
            iMaxValue = Integer.parseInt(MAX_TEST_CHUNK_MAX);
        }
        else
        {
            iMaxValue = Integer.parseInt(MAX_TEST_CHUNK);	
        }
        
        try 
        {
            if(e.getKeyCode() != KeyEvent.VK_DELETE &&
                    e.getKeyCode() != KeyEvent.VK_BACK_SPACE)
            {
                iValue = Integer.parseInt(m_NumOfTestjTextField.getText());
                
                if(iValue > iMaxValue) 
                {
                    // The message variant follows the limit in force, not the direction of the
                    // error, so a value of 0 shows the same text as one that is too large.
                    if (iMaxValue == Integer.parseInt(MAX_TEST_CHUNK))
                    {
                        JOptionPane.showMessageDialog(this, 
                                HBAConstants.getString("Diagnostics_Num_Of_Test"),
                                HBAConstants.getString("Diagnostics_Configuration_Error"), 
                                JOptionPane.ERROR_MESSAGE);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this, 
                                HBAConstants.getString("Diagnostics_Num_Of_Test_Max"),
                                HBAConstants.getString("Diagnostics_Configuration_Error"), 
                                JOptionPane.ERROR_MESSAGE);	
                    }
                    
                    iValue = iMaxValue;
                    m_NumOfTestjTextField.setText(new Integer(iValue).toString());
                }
                else 
                    if(iValue < Integer.parseInt(MIN_TEST_CHUNK)) 
                    {
                    	
                        if (iMaxValue == Integer.parseInt(MAX_TEST_CHUNK))
                        {
                            JOptionPane.showMessageDialog(this, 
                                    HBAConstants.getString("Diagnostics_Num_Of_Test"),
                                    HBAConstants.getString("Diagnostics_Configuration_Error"), 
                                    JOptionPane.ERROR_MESSAGE);
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(this, 
                                    HBAConstants.getString("Diagnostics_Num_Of_Test_Max"),
                                    HBAConstants.getString("Diagnostics_Configuration_Error"), 
                                    JOptionPane.ERROR_MESSAGE);	
                        }
                        
                        iValue = Integer.parseInt(MIN_TEST_CHUNK);
                        m_NumOfTestjTextField.setText(new Integer(iValue).toString());
                    }
                // Reached for in-range and clamped values alike, so the bar always ends on the
                // value the field shows.
                m_NumOfTestjScrollBar.setValue(iValue);
            }
        }
        catch(Exception ex) 
        {
            m_NumOfTestjTextField.setText(MIN_TEST_CHUNK);
            m_NumOfTestjScrollBar.setValue(Integer.parseInt(MIN_TEST_CHUNK));
        }
    }
    
    void m_TestIncrjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        m_TestIncrjTextField.setText(
                					new Integer(m_TestIncrjScrollBar.getValue()).toString());
        return;
    }
    
    /**
     * Same rules as the number-of-tests handler, applied to the increment field with its own
     * messages.
     */
    void m_TestIncrjTextField_keyReleased(KeyEvent e) 
    {
        int iValue = 0;
        int iMaxValue = 0;
        if (Utilities.getProperty(HBAConstants.getString("node_option_linux_diag_max_iter"), HBAConstants.getString("false"))
        		.equalsIgnoreCase("true"))
        {
            iMaxValue = Integer.parseInt(MAX_TEST_CHUNK_MAX);
        }
        else
        {
            iMaxValue = Integer.parseInt(MAX_TEST_CHUNK);	
        }
        
        try 
        {
            if(e.getKeyCode() != KeyEvent.VK_DELETE &&
                    e.getKeyCode() != KeyEvent.VK_BACK_SPACE)
            {
                iValue = Integer.parseInt(m_TestIncrjTextField.getText());
                if(iValue > iMaxValue) 
                {
                    if (iMaxValue == Integer.parseInt(MAX_TEST_CHUNK))
                    {
                        JOptionPane.showMessageDialog(this, 
                                HBAConstants.getString("Diagnostics_Test_Incr"),
                                HBAConstants.getString("Diagnostics_Configuration_Error"), 
                                JOptionPane.ERROR_MESSAGE);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this, 
                                HBAConstants.getString("Diagnostics_Test_Incr_Max"),
                                HBAConstants.getString("Diagnostics_Configuration_Error"), 
                                JOptionPane.ERROR_MESSAGE);	
                    }
                    
                    iValue = iMaxValue;
                    
                    m_TestIncrjTextField.setText(new Integer(iValue).toString());
                }
                else if(iValue < Integer.parseInt(MIN_TEST_CHUNK)) 
                {
                    if (iMaxValue == Integer.parseInt(MAX_TEST_CHUNK))
                    {
                        JOptionPane.showMessageDialog(this, 
                                HBAConstants.getString("Diagnostics_Test_Incr"),
                                HBAConstants.getString("Diagnostics_Configuration_Error"), 
                                JOptionPane.ERROR_MESSAGE);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this, 
                                HBAConstants.getString("Diagnostics_Test_Incr_Max"),
                                HBAConstants.getString("Diagnostics_Configuration_Error"), 
                                JOptionPane.ERROR_MESSAGE);	
                    }
                    
                    iValue = Integer.parseInt(MIN_TEST_CHUNK);
                    
                    m_TestIncrjTextField.setText(new Integer(iValue).toString());
                }
                m_TestIncrjScrollBar.setValue(iValue);
            }
        }
        catch(Exception ex) 
        {
            m_TestIncrjTextField.setText(MIN_TEST_CHUNK);
            m_TestIncrjScrollBar.setValue(Integer.parseInt(MIN_TEST_CHUNK));
        }
    }
    
    /**
     * Checks a customized pattern of eight two-digit hex bytes separated by single spaces, for
     * example "55 AA 00 FF 12 34 56 78" (23 characters), and fills testDataPattern. 0x55 becomes
     * 85. Every failure shows the same format error and returns false, and characters after index
     * 22 are not checked.
     */
    private boolean testDataPatternOK(String pattern)
    {
    	char ch;
    	
    	// Positions 2, 5, 8, 11, 14, 17 and 20 must be spaces; the digit pairs sit at 0-1, 3-4,
    	// and so on up to 21-22.
    	if(pattern.length() < 23)
    	{
            JOptionPane.showMessageDialog(this, 
                        HBAConstants.getString("Diagnostics_Invalid_Format"),
				        HBAConstants.getString("Diagnostics_Configuration_Error"), 
				        JOptionPane.ERROR_MESSAGE);
			return false;
		}

    	ch = pattern.charAt(2);
    	if(ch != ' ')
    	{
            JOptionPane.showMessageDialog(this, 
                        HBAConstants.getString("Diagnostics_Invalid_Format"),
				        HBAConstants.getString("Diagnostics_Configuration_Error"), 
				        JOptionPane.ERROR_MESSAGE);
			return false;
		}
    	
    	ch = pattern.charAt(5);
    	if(ch != ' ')
    	{
            JOptionPane.showMessageDialog(this, 
                        HBAConstants.getString("Diagnostics_Invalid_Format"),
				        HBAConstants.getString("Diagnostics_Configuration_Error"), 
				        JOptionPane.ERROR_MESSAGE);
			return false;
		}
    	
    	ch = pattern.charAt(8);
    	if(ch != ' ')
    	{
            JOptionPane.showMessageDialog(this, 
                        HBAConstants.getString("Diagnostics_Invalid_Format"),
				        HBAConstants.getString("Diagnostics_Configuration_Error"), 
				        JOptionPane.ERROR_MESSAGE);
			return false;
		}
    	
    	ch = pattern.charAt(11);
    	if(ch != ' ')
    	{
            JOptionPane.showMessageDialog(this, 
                        HBAConstants.getString("Diagnostics_Invalid_Format"),
				        HBAConstants.getString("Diagnostics_Configuration_Error"), 
				        JOptionPane.ERROR_MESSAGE);	
			return false;
		}
    	
    	ch = pattern.charAt(14);
    	if(ch != ' ')
    	{
            JOptionPane.showMessageDialog(this, 
                        HBAConstants.getString("Diagnostics_Invalid_Format"),
				        HBAConstants.getString("Diagnostics_Configuration_Error"), 
						JOptionPane.ERROR_MESSAGE);   	
    	    return false;
    	}
    	
        ch = pattern.charAt(17);
        if(ch != ' ')
        {
            JOptionPane.showMessageDialog(this, 
                        HBAConstants.getString("Diagnostics_Invalid_Format"),
						HBAConstants.getString("Diagnostics_Configuration_Error"), 
						JOptionPane.ERROR_MESSAGE);           	
   	        return false;
        }
        
        ch = pattern.charAt(20);
        if(ch != ' ')
        {
            JOptionPane.showMessageDialog(this, 
                        HBAConstants.getString("Diagnostics_Invalid_Format"),
						HBAConstants.getString("Diagnostics_Configuration_Error"), 
						JOptionPane.ERROR_MESSAGE);           	
   	        return false;
        }
        
    	String part =  pattern.substring(0, 2);

		// The pairs are parsed one at a time, so when a later pair fails, the earlier entries of
		// testDataPattern have already been overwritten.
		try {
			testDataPattern[0] = Short.parseShort(part, 16);
		} catch (Exception ex) {
            JOptionPane.showMessageDialog(this,
                        HBAConstants.getString("Diagnostics_Invalid_Format"),
						HBAConstants.getString("Diagnostics_Configuration_Error"), 
						JOptionPane.ERROR_MESSAGE);   	
			return false;
		}
    	
		part =  pattern.substring(3,5);
        try {
			testDataPattern[1] = Short.parseShort(part, 16);
		} catch (Exception ex) {
            JOptionPane.showMessageDialog(this,
                        HBAConstants.getString("Diagnostics_Invalid_Format"),
						HBAConstants.getString("Diagnostics_Configuration_Error"), 
						JOptionPane.ERROR_MESSAGE);   	
			return false;
		}

        part =  pattern.substring(6,8);
        try {
			testDataPattern[2] = Short.parseShort(part, 16);
		} catch (Exception ex) {
            JOptionPane.showMessageDialog(this,
                        HBAConstants.getString("Diagnostics_Invalid_Format"),
						HBAConstants.getString("Diagnostics_Configuration_Error"), 
						JOptionPane.ERROR_MESSAGE);   	
			return false;
		}

        part =  pattern.substring(9,11);
        try {
			testDataPattern[3] = Short.parseShort(part, 16);
		} catch (Exception ex) {
            JOptionPane.showMessageDialog(this,
                        HBAConstants.getString("Diagnostics_Invalid_Format"),
						HBAConstants.getString("Diagnostics_Configuration_Error"), 
						JOptionPane.ERROR_MESSAGE);   	
			return false;
		}

        part =  pattern.substring(12,14);
        try {
			testDataPattern[4] = Short.parseShort(part, 16);
		} catch (Exception ex) {
            JOptionPane.showMessageDialog(this,
                        HBAConstants.getString("Diagnostics_Invalid_Format"),
						HBAConstants.getString("Diagnostics_Configuration_Error"), 
						JOptionPane.ERROR_MESSAGE);   	
			return false;
		}

        part =  pattern.substring(15,17);
        try {
			testDataPattern[5] = Short.parseShort(part, 16);
		} catch (Exception ex) {
            JOptionPane.showMessageDialog(this,
                        HBAConstants.getString("Diagnostics_Invalid_Format"),
						HBAConstants.getString("Diagnostics_Configuration_Error"), 
						JOptionPane.ERROR_MESSAGE);   	
			return false;
		}

        part =  pattern.substring(18,20);
        try {
			testDataPattern[6] = Short.parseShort(part, 16);
		} catch (Exception ex) {
            JOptionPane.showMessageDialog(this,
                        HBAConstants.getString("Diagnostics_Invalid_Format"),
						HBAConstants.getString("Diagnostics_Configuration_Error"), 
						JOptionPane.ERROR_MESSAGE);   	
			return false;
		}

        part =  pattern.substring(21,23);
        try {
			testDataPattern[7] = Short.parseShort(part, 16);
		} catch (Exception ex) {
            JOptionPane.showMessageDialog(this,
                        HBAConstants.getString("Diagnostics_Invalid_Format"),
						HBAConstants.getString("Diagnostics_Configuration_Error"), 
						JOptionPane.ERROR_MESSAGE);   	
			return false;
		}

    	return true;
    }
    
    /**
     * Reads every input into the shared fields and reports whether a run may start; each problem
     * shows its own dialog. When the pattern check fails, the count and increment checks are
     * skipped. The continuous and on-error flags are refreshed either way.
     */
    private boolean diagnosticsParameterOK()
    {
        boolean parameterOK = true;
        String text = new String(HBAConstants.getString("Customized"));
        String random = HBAConstants.getString("random_");
		String selectedPattern = m_DataPatternjComboBox.getSelectedItem().toString();
    	Integer.parseInt(m_DataSizejComboBox.getSelectedItem().toString().trim());
    	String selectedOnError = m_OnErrorjComboBox.getSelectedItem().toString();
		String stopString = new String(HBAConstants.getString("Stop"));
		String loopString = new String(HBAConstants.getString("Loop"));
		

		// Customized validates and parses the hex panel text. Random only sets the flag, since the
		// bytes are made at send time. The jitter patterns change no pattern bytes. Any other
		// item's first two characters are one hex byte, copied to all eight slots.
		if(selectedPattern.equals(text))
        {
            text = m_HexPanel.getText();
            parameterOK = testDataPatternOK(text);
            isRandom = false;
        }
		else
		if (selectedPattern.equals(random))
		{
		    isRandom = true;
		}
		else
		if (selectedPattern.equals(HBAConstants.getString("CRPAT"))
				|| selectedPattern.equals(HBAConstants.getString("CJTPAT"))
				|| selectedPattern.equals(HBAConstants.getString("CSPAT")) )
		{
			// we are all set, just fall through
			isRandom = false;
		}
        else
        {
            isRandom = false;
            // For example, a pattern item starting "5A" puts 0x5A = 90 into every entry of
            // testDataPattern.
            text = selectedPattern.substring(0, 2);
            try {
    			testDataPattern[0] = Short.parseShort(text, 16);
    		} catch (Exception ex) {
                JOptionPane.showMessageDialog(this,
                            HBAConstants.getString("Diagnostics_Invalid_Format"),
    						HBAConstants.getString("Diagnostics_Configuration_Error"), 
    						JOptionPane.ERROR_MESSAGE);   	
    			parameterOK =  false;
    		}
            for(int loop = 1; loop < 8; loop++)
            {
            	testDataPattern[loop] = testDataPattern[0];
            }
        }
        if(parameterOK)
        {
	        text = m_NumOfTestjTextField.getText().toString();
	        // In continuous mode the count field shows n/a, so the count is taken as the increment
	        // plus one; an increment of 1000 gives 1001.
	        if(!m_TestContinuousjCheckBox.isSelected())
	        {    
	        	numOfTest = Integer.parseInt(text, 10);
	        }
	        else
	        {
	            text = m_TestIncrjTextField.getText().toString();
	            numOfTest = Integer.parseInt(text, 10) + 1;
	        }
	        if(numOfTest < 1 && numOfTest > 0xFFFF)
	        {
	            JOptionPane.showMessageDialog(this, 
	                        HBAConstants.getString("Diagnostics_Invalid_NumOfTest"),
	                        HBAConstants.getString("Diagnostics_Configuration_Error"), 
							JOptionPane.ERROR_MESSAGE);
	            parameterOK = false;
	        }
	        
	        text = m_TestIncrjTextField.getText().toString();

	        testIncr = Integer.parseInt(text, 10);
	        // Increment limit: 1048575 with the max-iterations property, otherwise 0xFFFF = 65535.
	        int iMaxIncr = Utilities.getProperty(HBAConstants.getString("node_option_linux_diag_max_iter"), HBAConstants.getString("false"))
	        		.equalsIgnoreCase("true") ? Integer.parseInt(MAX_TEST_CHUNK_MAX) : 0xFFFF;
	        if(testIncr < 1 || testIncr > iMaxIncr)
	        {
	            JOptionPane.showMessageDialog(this, 
	                        HBAConstants.getString("Diagnostics_Invalid_Test_Incr"),
	                        HBAConstants.getString("Diagnostics_Configuration_Error"), 
							JOptionPane.ERROR_MESSAGE);
	            parameterOK = false;
	        }
	        	
	        // The increment may not exceed the count; when it does, the increment field is set to
	        // the count so the next attempt passes. In continuous mode this cannot happen, because
	        // the count is the increment plus one.
	        if(testIncr > numOfTest)
	        {
	            JOptionPane.showMessageDialog(this, 
	                        HBAConstants.getString("Diagnostics_Test_Incr_Less"),
	                        HBAConstants.getString("Diagnostics_Configuration_Error"), 
							JOptionPane.ERROR_MESSAGE);
	            m_TestIncrjTextField.setText(new Integer(numOfTest).toString());
	            parameterOK = false;
	        }
        }

        // These flags are set even when validation failed, so they always follow the current
        // controls.
        testContinuous = m_TestContinuousjCheckBox.isSelected();
		
		if(selectedOnError.equals(stopString))
		{
			loopOnError = false;
			stopOnError = true;
		}
		else
		if(selectedOnError.equals(loopString))
		{
			loopOnError = true;
			stopOnError = false;
		}
		else
		{
			loopOnError = false;
			stopOnError = false;
		}
        return parameterOK;
    }
    
    /**
     * Both return the values from the last validation, including any caps the read/write test
     * applied afterwards.
     */
    public int getTestIncrement() {
        return testIncr;
    }
    
    public int getNumberOfTests() {
        return numOfTest;
    }
    
    /**
     * Passes a result to the loopback model, but only while the table is in loopback mode, so
     * results that arrive after a switch to the other test are dropped; the model cast holds
     * because the mode and the model always change together.
     */
    public void displayLoopbackTestResult(DiagnosticsParameter diagParameter, LoopbackTestResult loopbackTestResult )
    {
        if(m_TestMode != LOOP_TEST_MODE) return;
        FibreLoopbackTestResultTableModel m =
                (FibreLoopbackTestResultTableModel)m_TestResultjTable.getModel();
        m.setLoopbackTestResult( diagParameter, loopbackTestResult );
    }
    
    /**
     * Read/write counterpart: results are dropped unless the table is in read/write mode.
     */
    public void displayReadWriteBufferTestResult(DiagnosticsParameter diagParameter, ReadWriteBufferTestResult readWriteBufferTestResult)
    {
        if(m_TestMode != READ_WRITE_TEST_MODE) return;
        
        FibreReadWriteBufferTestResultTableModel m =
                (FibreReadWriteBufferTestResultTableModel)m_TestResultjTable.getModel();
        m.setReadWriteBufferTestResult(diagParameter, readWriteBufferTestResult);
    }
    
    /**
     * Runs the loopback test: installs the loopback model on a mode change, checks the inputs,
     * fills a DiagnosticsParameter and clips the size to the NVRAM frame length. With warnings on
     * it asks for confirmation. It then either posts a blocking request, for fewer than 10
     * non-continuous tests, or opens the progress dialog.
     */
    void loopBackTestPressed()
    {
    	if(m_TestMode != LOOP_TEST_MODE)
    	{
			m_TestMode = LOOP_TEST_MODE;
    		m_TestResultjPanel.setBorder(m_LoopResultsBorder);
    		// A fresh model is created only on a mode change; pressing the same button again keeps
    		// the existing model.
    		m_TestResultjTable.setModel( new FibreLoopbackTestResultTableModel(m_Adapter));
			TableColumnModel tcm = m_TestResultjTable.getColumnModel();
	        
    		tcm.getColumn(0).setCellRenderer(new FibreDiagnosticsStatusCellRenderer(LOOP_TEST_MODE));

		}
        // The parameter object is created before validation but is filled and sent only when
        // diagnosticsParameterOK returns true.
        DiagnosticsParameter diagParameter = new DiagnosticsParameter();
        
        if ( diagnosticsParameterOK() )
        {
            boolean bContinue = true;
            for (int i = 0; i < 8; i++)
                diagParameter.acTestPattern[i] = (char)testDataPattern[i];
            diagParameter.iAdapterNumber = m_Adapter.getAdapterNumber();
            diagParameter.iNumberOfTest = numOfTest;
            if ( stopOnError == true )
            {
            	diagParameter.iStopOnError = 1;
            }
            else
            {
            	diagParameter.iStopOnError = 0;
            }
            if ( testContinuous == true )
            {
            	diagParameter.iTestContinuous = 1;
            }
            else
            {
            	diagParameter.iTestContinuous = 0;
            }
            
            String selectedPatternString = (String)m_DataPatternjComboBox.getSelectedItem();
            
            // iReserved carries the data size: the jitter codes -1, -2 or -3, or m_DataSize in
            // bytes.
            if (selectedPatternString.equalsIgnoreCase(HBAConstants.getString("CRPAT")))
            {
            	diagParameter.iReserved = -1;
            }
            else if (selectedPatternString.equalsIgnoreCase(HBAConstants.getString("CJTPAT")))
            {
            	diagParameter.iReserved = -2;
            }
            else if (selectedPatternString.equalsIgnoreCase(HBAConstants.getString("CSPAT")))
            {
            	diagParameter.iReserved = -3;
            }
            else
            {
            	diagParameter.iReserved = m_DataSize;
            }
            
            // data size greater than Nvram size
            String messageString = "For Echo Test:";
            boolean bDisplay = false;
            
            // Maximum frame length taken from the adapter's NVRAM data.
            int iFrameLength = ((FibreAdapter)m_Adapter).getNVRAM().risc.iMaxFrameLength;
			// The size is clipped only when the connection mode is not 2 and the size exceeds the
			// frame length; the negative jitter codes never do.
			if(((FibreAdapter)m_Adapter).getTrueConnectionMode() != 2)
            {
				if(diagParameter.iReserved > iFrameLength)                
				{
					messageString = new StringBuffer().append(messageString).append("\nThe maximum data size is the NVRAM frame size.\nIn this case the data size will be adjusted to:  ")
												.append(((FibreAdapter)m_Adapter).getNVRAM().risc.iMaxFrameLength).append(".").toString();
					bDisplay = true;					
					diagParameter.iReserved = ((FibreAdapter)m_Adapter).getNVRAM().risc.iMaxFrameLength; 
					m_DataSize = (iFrameLength);
					// Finds the size entry equal to the frame length: iSum runs 16, 32, 64 and so
					// on, and index i+1 is the matching entry. A frame length of 2048 (8 doubled 8
					// times, i = 7) selects index 8, the 2048 entry. A frame length that is not
					// such a power of two leaves the box unchanged.
					int iSum = 8;
					for(int i = 0; i < 16; i++)
					{
						iSum *= 2;
						if(iSum == iFrameLength)
						{
							m_DataSizejComboBox.setSelectedIndex(i+1);
						}
					}
					validate();
				}
            }
            if (bDisplay)
            {
                
                JOptionPane.showMessageDialog(this, messageString, "Echo Test", JOptionPane.INFORMATION_MESSAGE);
            }
                    
            // With warnings enabled, a modal confirm dialog decides bContinue; declining still
            // fills acHost but sends nothing.
            if(Options.isDisplayWarningsEnabled()) {
                final FibreDiagnosticsConfirmDialog dlg =
    	            		new  FibreDiagnosticsConfirmDialog(MainFrame.instance()
    	            				, new StringBuffer().append("Diagnostic Loopback and Read/Write Buffer Tests - ")
    	            					.append(m_Host.getHostName()).toString(), true, m_Host );
                dlg.setLocationRelativeTo( this );
                dlg.setVisible(true);
                bContinue = dlg.shouldContinue();
        		dlg.dispose();
            }
            
            try
    		{
				// acHost receives the characters of this machine's IP address as text; if the
				// address cannot be resolved, acHost is left as it was and the test still runs.
				System.arraycopy(
								(InetAddress.getLocalHost()).getHostAddress().toCharArray(), 0, 
								diagParameter.acHost, 0, 
								(InetAddress.getLocalHost()).getHostAddress().toCharArray().length);
		                       
			}
			catch (UnknownHostException ex)
			{
				Trace.warn("Unable to get Host IP for localhost!");
			}

	         if (bContinue)
	         {
	             // Short runs block here for up to 60 seconds; iStart 3 marks them, so response
	             // does not close any progress dialog.
	             if ((testContinuous == false) &&
	                 (numOfTest < 10))
	             {
	                 diagParameter.iStart = 3;
                     // With the random pattern, each run gets eight new bytes from DiagnosticUtil,
                     // replacing the bytes copied from testDataPattern.
                     if (isRandom)
                     {
                    	 short [] test = DiagnosticUtil.createHexArray(8);
                    	 diagParameter.acTestPattern = DiagnosticUtil.shortToChar( test );
                     }
	                 Com com = new Com(this, 22, 2,
	                                                   diagParameter, 0);
	                 com = m_Host.getCOM().postRequestAndWait(com, 60000L);
	                 LoopbackTestResultList list =
						(LoopbackTestResultList)com.getOutputObject();
	                 // No output, or a list with a null value, is reported as the test not being
	                 // supported.
	                 if(list == null)
	                 {
				         m_LoopbackTestResult = null;
			         }
			         else
			         {
				         m_LoopbackTestResult = list.value;
			         }
                     if (m_LoopbackTestResult != null)
                     	displayLoopbackTestResult(diagParameter, m_LoopbackTestResult);
                     else
                     	JOptionPane.showMessageDialog(this, "Loopback Test NOT supported!", "Loopback Test Error", JOptionPane.ERROR_MESSAGE);
	             }
	             else
	             {
	            	 // Long or continuous runs stop the shared ping timer and turn pinging off on
	            	 // every known host while the progress dialog is up, then restore both
	            	 // afterwards.
	            	 HBATreeControl.m_PingTimer.stop();
                     Host hosts[] = m_Connections.getHostList();
                     Host host = null;
                     for (int i = 0; i < hosts.length; ++i)
                     {
                         host = hosts[i];
                         host.setPing(false);
                     }
                     // Walks up the parent chain looking for an enclosing JDialog. If one is
                     // found, the progress dialog is parented to it and the flag after the title
                     // is false. Otherwise it goes to the main frame with that flag true.
                     Component parent = this;
                     boolean bFound = false;
                     while(parent.getParent() != null)
                     {
                         if(parent instanceof JDialog)
                         {
                             bFound = true;
                             break;
                         }
                         parent = parent.getParent();
                     }
	            	 if(!bFound) 
	            	 {
	            		 m_Confirm = new DiagnosticsInProgressDialog(
	            				 		MainFrame.instance(), this
	            				 		,new StringBuffer().append("Loopback test - ").append(m_Host.getHostName()).toString()
                                        , true, m_Host, m_Adapter, diagParameter, true, isRandom, loopOnError );
	            	 }
	            	 else 
	            	 {
	            		 m_Confirm = new DiagnosticsInProgressDialog((JDialog)parent, this
	            			   		,new StringBuffer().append("Loopback test - ").append(m_Host.getHostName()).toString()
                                    , false, m_Host, m_Adapter, diagParameter, true, isRandom, loopOnError );
	            	 }
	            	 m_Confirm.setLocationRelativeTo( this );
                     m_Confirm.setVisible(true);
	            	 // Runs after setVisible returns, which for a modal dialog happens once it
	            	 // closes.
	            	 HBATreeControl.m_PingTimer.start();
	            	 
	                for (int i = 0; i < hosts.length; ++i)
	                {
	                    host = hosts[i];
	                    host.setPing(true);
	                }
	             }
              
              }                  
	     }
    }
    
    /**
     * Runs the read/write buffer test: installs its model on a mode change and checks the inputs.
     * It requires at least one active and one selected device. It builds the target list, caps the
     * count, increment and size, then sends a blocking request for short runs or opens the
     * progress dialog.
     */
    void readWriteTestPressed()
    {
    	if(m_TestMode != READ_WRITE_TEST_MODE)
    	{
			m_TestMode = READ_WRITE_TEST_MODE;
    		m_TestResultjPanel.setBorder(m_ReadWriteResultsBorder);
    		// The read/write model is built from the adapter's device list as it stands at the
    		// mode switch.
    		m_TestResultjTable.setModel(
    		new FibreReadWriteBufferTestResultTableModel(
    				m_Adapter.getDeviceList()) );
            m_TestResultjTable.getColumnModel().getColumn(1).setPreferredWidth(100);
            
            TableColumnModel tcm = m_TestResultjTable.getColumnModel();
		    tcm.getColumn(0).setCellRenderer(new FibreDiagnosticsStatusCellRenderer(READ_WRITE_TEST_MODE));
    	}
    	DiagnosticsParameter diagParameter = new DiagnosticsParameter();
        
        if ( diagnosticsParameterOK() )
        {
    		boolean bContinue = true;
    		// need to check that there are devices.
        	boolean bPresent = false;
        	boolean bSelected = false;
        	boolean bEnableAll = true;		//Assume that all devices are enabled
        	// bPresent means any device is active, bSelected that any device is selected, and
        	// bEnableAll that every device is selected; an empty list leaves bEnableAll true.
        	Device devices[] = m_Adapter.getDeviceList();
        	Device device = null;
        	for(int i = 0; i< devices.length; i++)
        	{
            	device = devices[i];

            	if (device.isActive())
        		{
            		bPresent = true;
        		}
                if(!device.isSelected()) 
                {
                    bEnableAll = false;
                }
            	if (device.isSelected())
            	{
            		//not all devices are disabled
            		bSelected = true;
            	}
        	}
    	// The test needs devices, at least one of them active and at least one selected; the two
    	// else branches report which condition failed.
    	if( m_Adapter.getDeviceCount() > 0 && bPresent && bSelected)
    	{
    		
    		if(Options.isDisplayWarningsEnabled()) 
            {
	                final FibreDiagnosticsConfirmDialog cfm =
			            		new  FibreDiagnosticsConfirmDialog(MainFrame.instance()
					            				, new StringBuffer().append("Diagnostic Loopback and Read/Write Buffer Tests - ").append(m_Host.getHostName()).toString(), true, m_Host );
	                cfm.setLocationRelativeTo( this );
	                cfm.setVisible( true );
	                bContinue = cfm.shouldContinue();
	        		cfm.dispose();
            }        
            try
            {
				System.arraycopy(
							(InetAddress.getLocalHost()).getHostAddress().toCharArray(), 0, 
							diagParameter.acHost, 0, 
							(InetAddress.getLocalHost()).getHostAddress().toCharArray().length);
            }
            catch (UnknownHostException ex)
            {
				Trace.warn("Unable to get Host IP for localhost!");
            }

            if (bContinue)
            {
                for (int i = 0; i < 8; i++)
                {
                    diagParameter.acTestPattern[i] = (char)testDataPattern[i];
                }
                diagParameter.iAdapterNumber = m_Adapter.getAdapterNumber();
                diagParameter.iNumberOfTest = numOfTest;
                if ( stopOnError == true )
                {
                    diagParameter.iStopOnError = 1;
                }
                else {
                    diagParameter.iStopOnError = 0;
                }
                if(testContinuous == true) {
                    diagParameter.iTestContinuous = 1;
                }
                else {
                    diagParameter.iTestContinuous = 0;
                }
                
                diagParameter.iReserved = m_DataSize;
                
                // acReserved layout: 'D', then three raw port-ID characters for each deselected
                // device, up to 20 of them. Two deselected devices fill indexes 1-3 and 4-6, and
                // twenty fill up to index 60.
                int iIndex = 1;
                int iCount = 0;
                if (!bEnableAll)
                {
                    // 'D' followed by the port IDs of the deselected targets
                    diagParameter.acReserved[0] = 'D';
                    for(int i = 0; i< devices.length; i++)
                    {
                        device = devices[i];
                        if(!device.isSelected()) 
                        {
                            char[] portID = device.getRawPortID();
                            diagParameter.acReserved[iIndex] = portID[0];
                            diagParameter.acReserved[iIndex + 1] = portID[1];
                            diagParameter.acReserved[iIndex + 2] = portID[2];
                            iIndex += 3;
                            iCount++;
                        }
                        // maximum of 20 targets
                        if(iCount >= 20)
                        {
                            Trace.warn("Too many disabled targets.");
                            break;
                        }
                    }
                }
                else
                {
                    // "EA": test all targets
                    diagParameter.acReserved[0] = 'E';
                    diagParameter.acReserved[1] = 'A';
                }
                
                // Traces each acReserved character, both as hex and as itself, at the low trace
                // level.
                for(int i = 0; i< diagParameter.acReserved.length; i++)
                {
                    Trace.traceAt(Trace.LEVEL_LOW,new StringBuffer().append("The acReserved field byte [").append(i).append("] is 0x")
                                                         .append(Integer.toHexString(diagParameter.acReserved[i])).append(" ")
                                                         .append(diagParameter.acReserved[i]).append(".").toString());
                }
                
                // Iteration exceeds maximum of 10000
                String messageString = "For Read/Write Buffer Test:";
                boolean bDisplay = false;
                // Counts above 10000 are cut to 10000 with a notice for fixed runs; in continuous
                // mode the count becomes 125 without a notice and the field shows N/A.
                if(diagParameter.iNumberOfTest > 10000)
                {
                    if (diagParameter.iTestContinuous == 0)
                    {
                        messageString = new StringBuffer().append(messageString).append("\nThe maximum number of test is 10000.").toString();
                        bDisplay = true;
                        diagParameter.iNumberOfTest = 10000;
                        numOfTest = 10000;
                        m_NumOfTestjTextField.setText("10000");
                        validate();
                    }
                    else
                    {
                        bDisplay = false;
                        // change test iteration to 125 for continuous testing
                        diagParameter.iNumberOfTest = 125;

                        numOfTest = 125;
                        m_NumOfTestjTextField.setText("N/A");
                        validate();
                    }
                }
                
                // Increment exceeds maximum of 10000
                if(testIncr > 10000)
                {
                    // Increments above 10000 become 10000 for fixed runs or 125 for continuous
                    // ones, with a notice; only testIncr and its field change, since diagParameter
                    // holds no increment.
                    if (diagParameter.iTestContinuous == 0)
                    {
                        messageString = new StringBuffer().append(messageString).append("\nThe maximum test increment is 10000.").toString();
                        bDisplay = true;
                        testIncr = 10000;
                        m_TestIncrjTextField.setText("10000");
                        validate();
                    }
                    else
                    {
                        // change test increment to 125 for continuous testing
                        messageString = new StringBuffer().append(messageString).append("\nThe test increment is 125.").toString();
                        bDisplay = true;
                        testIncr = 125;
                        m_TestIncrjTextField.setText("125");
                        validate();
                        
                    }
                }
                
                // Data Size exceeds maximum 128 bytes.
                if (diagParameter.iReserved > 128)
                {
                    // Sizes above 128 bytes drop to 128, and index 4 of the size box is the 128
                    // entry.
                    messageString = new StringBuffer().append(messageString).append("\nThe maximum data size is 128 bytes.").toString();
                    bDisplay = true;
                    diagParameter.iReserved = 128;
                    m_DataSize = (128);
                    m_DataSizejComboBox.setSelectedIndex(4);
                    validate();
                }
                
                // Jitter patterns are not supported for Read/Write Buffer Test
                String selectedPatternString = (String)m_DataPatternjComboBox.getSelectedItem();
                if (selectedPatternString.equalsIgnoreCase(HBAConstants.getString("CRPAT")) ||
                    selectedPatternString.equalsIgnoreCase(HBAConstants.getString("CJTPAT")) ||
                    selectedPatternString.equalsIgnoreCase(HBAConstants.getString("CSPAT")))
                {
                    // Jitter patterns switch to random with 128 bytes. Index 10 is random because
                    // the jitter items are present whenever one of them can be chosen. The 128 set
                    // here replaces the negative code copied from m_DataSize, which the size cap
                    // above never caught.
                    messageString = new StringBuffer().append(messageString)
                                                .append("\nThe Jitter patterns are not supported with R/W buffer test, changing to Random, 128B.").toString();
                    bDisplay = true;
                    m_DataPatternjComboBox.setSelectedIndex(10);
                    isRandom = true;
                    diagParameter.iReserved = 128;
                    m_DataSize = (128);
                    m_DataSizejComboBox.setSelectedIndex(4);                
                    validate();
                }
                
                // Every notice collected above is shown together in a single message.
                if (bDisplay)
                {
                    JOptionPane.showMessageDialog(this, messageString, "Read/Write Buffer Test", JOptionPane.INFORMATION_MESSAGE);
                }
                
                // Only fixed runs of one or two tests without Loop on error are sent directly. The
                // timeout is 60 seconds per device, so 3 devices give 180000 ms.
                if ((testContinuous == false) 
                 	 && (numOfTest <= 2)
                 	 && (loopOnError == false)
                 	 )
                {
                    if (isRandom)
                    {
                   	 short [] test = DiagnosticUtil.createHexArray(8);
                   	 diagParameter.acTestPattern = DiagnosticUtil.shortToChar( test );
                    }
                    Com com = new Com(this, 23, 2,
                                      diagParameter, 0);
                    // set the communication timeout to 60 secs times the number of devices
                    com = m_Host.getCOM().postRequestAndWait(com, 60000 * m_Adapter.getDeviceCount());
                    ReadWriteBufferTestResultList list =
                    	(ReadWriteBufferTestResultList)com.getOutputObject();
                    if(list == null)
                    {
                        m_ReadWriteBufferTestResult = null;
                    }
                    else
                    {
                        m_ReadWriteBufferTestResult = list.value;
                    }
                    if (m_ReadWriteBufferTestResult != null)
                        displayReadWriteBufferTestResult(diagParameter, m_ReadWriteBufferTestResult);
                    else
                        JOptionPane.showMessageDialog(this, "Read/Write Buffer Test NOT supported!", "Read/Write Buffer Test Error", JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                	// Same ping pause as the loopback path, but here the progress dialog is always
                	// parented to the main frame.
                	HBATreeControl.m_PingTimer.stop();
                    Host hosts[] = m_Connections.getHostList();
                    Host host = null;
                    for (int i = 0; i < hosts.length; ++i)
                    {
                        host = hosts[i];
                        host.setPing(false);
                    }
                    m_Confirm = new DiagnosticsInProgressDialog( MainFrame.instance(), this
                                                         ,new StringBuffer().append("Read/Write Buffer - ")
                                                         		.append(m_Host.getHostName()).toString(), true
                                                         ,m_Host, m_Adapter, diagParameter, false, isRandom, loopOnError );
                    m_Confirm.setLocationRelativeTo( this );
                    m_Confirm.setVisible(true);
                    HBATreeControl.m_PingTimer.start();              
                    for (int i = 0; i < hosts.length; ++i)
                    {
                        host = hosts[i];
                        host.setPing(true);
                    }
                }
            }
    	}
    	else if(m_Adapter.getDeviceCount() > 0 && bPresent)
    	{
    		if(!bSelected) 
            {
    			JOptionPane.showMessageDialog(this, "The Adapter has no selected devices.\nRead/Write Buffer test aborted!"
                		, "Read/Write Buffer Test", JOptionPane.INFORMATION_MESSAGE);
            }
    	}
    	else
    	{
    		JOptionPane.showMessageDialog(this, "The Adapter has no devices attached.\nRead/Write Buffer test aborted!"
            		, "Read/Write Buffer Test", JOptionPane.INFORMATION_MESSAGE);
    		
            return;
    	}
       }
    }
    
    /**
     * Continuous mode locks the count field at n/a and sets the increment to 1000; leaving it
     * resets both fields to 1 and unlocks the count. diagnosticsParameterOK later derives the
     * count from the increment.
     */
    void m_TestContinuousjCheckBox_actionPerformed(ActionEvent e)
    {
    	if(m_TestContinuousjCheckBox.isSelected())
    	{
    		m_NumOfTestjTextField.setEditable(false);
    		m_NumOfTestjScrollBar.setEnabled(false);
    		
    		m_NumOfTestjTextField.setText(HBAConstants.getString("n_a"));
            
            if (Utilities.getProperty(HBAConstants.getString("node_option_linux_diag_max_iter"),
                    HBAConstants.getString("false")).equalsIgnoreCase("true"))
            {
		        m_TestIncrjTextField.setText("1000");
		    	// setValue fires the bar listener, which writes the same number into the field
		    	// again.
		    	m_TestIncrjScrollBar.setValue(Integer.parseInt("1000"));
            }
            else
            {
            	m_TestIncrjTextField.setText("1000");
		    	m_TestIncrjScrollBar.setValue(Integer.parseInt("1000"));    	
            }
    	}
    	else
    	{
    		// Only the count field is reset here, while the increment's field and bar are both
    		// reset.
    		m_NumOfTestjTextField.setText(MIN_TEST_CHUNK);
    		m_TestIncrjTextField.setText(MIN_TEST_CHUNK);
    		m_TestIncrjScrollBar.setValue(Integer.parseInt(MIN_TEST_CHUNK));
    		m_NumOfTestjTextField.setEditable(true);
    		m_NumOfTestjScrollBar.setEnabled(true);
    	}
    	return;
    }
}
