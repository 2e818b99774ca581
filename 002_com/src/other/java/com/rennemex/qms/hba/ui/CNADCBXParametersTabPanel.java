/*
 * Swing tab that shows the DCBX and bandwidth settings of one port of a converged network adapter
 * and lets the user edit them. The settings come from a configuration table that is read from the
 * adapter. retrieveMPIConfigValues posts a read request, and response() receives the reply on the
 * COM thread and passes it to the Swing thread. There handlePanelUpdate turns the bytes into a
 * Vector of prefix/suffix entries, and setPanelElement copies each named setting into a control
 * and into the dcbxValues/etsValues arrays behind the read-only tables. On Save, updateLineVector
 * writes the control values back into that same Vector, which is turned into bytes and posted as a
 * write request; its reply updates the adapter's flash sequence number and shows a dialog. The
 * panel is disabled while a request is pending, and every call to response() queues its
 * re-enabling.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.PauseTypeMapper;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.POptionROMResponse;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicSliderUI;
import javax.swing.table.JTableHeader;

/**
 * Panel that is both the COM reply target (ComResponse) and a host listener
 * (UpdateCNAConfigParams), so a host-driven refresh and a Reset click take the same read path.
 */
public class CNADCBXParametersTabPanel extends JPanel implements ComResponse, UpdateCNAConfigParams
{
    //
    // DEFINES
    //
	private static final String CNA_DCBX_ENABLE="DCBX Enable";	//$NON-NLS-1$
	/**
	 * This and the neighbouring name strings are matched with indexOf against each entry's
	 * m_linePrefixString, so a line is found when its prefix contains the text anywhere. Each
	 * string must therefore be distinct enough not to occur inside another setting's prefix.
	 */
	private static final String CNA_WILLING_ENABLE="Willing";	//$NON-NLS-1$
	private static final String CNA_PORT_PAUSE_TYPE="Pause configuration";	//$NON-NLS-1$
	private static final String CNA_PRIORITY_COS="FCoE Strict Pri CoS";	//$NON-NLS-1$
	private static final String CNA_PRIORITY_COS_TAGS="CoS Tags in FCOE FIFO";	//$NON-NLS-1$
	private static final String CNA_PRIORITY_TX_MODE="FCoE Strict Pri mode";	//$NON-NLS-1$
	private static final String CNA_SAN_BANDWIDTH_PERCENT="FCoE % Link BW";	//$NON-NLS-1$
	private static final String CNA_SAN_UNUSED_BW_TO_LAN="FCoE BW Refresh";	//$NON-NLS-1$
	private static final String CNA_LAN_UNUSED_BW_TO_SAN="NIC BW Refresh";	//$NON-NLS-1$
	/**
	 * Header texts that checkPortNumber looks for when it scans backwards; every setting line
	 * below such a header belongs to that port until the next header.
	 */
	private static final String CNA_PORT_0="Port 0";	//$NON-NLS-1$
	private static final String CNA_PORT_1="Port 1";	//$NON-NLS-1$

    //
    // INSTANCE VARIABLES
    //

    // Base Adapter
    private Adapter m_Adapter;

    // Base Host
    private Host m_Host;

    // flag to differentiate between create / new creation of the panel
    boolean m_bCreate = true;
    
    // adapters table subsystemIDs
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    // panels
    private AdapterInfoTopPanel m_HeaderPanel = null;
    private JPanel m_configjPanel = new JPanel();
    private JPanel m_ButtonjPanel = new JPanel();

    // buttons
    private JButton m_SavejButton = new JButton("Save");
    private JButton m_ResetjButton = new JButton("Reset");
    boolean m_RequestPending = true;
    
	// DCBX Parameters
    private BorderLayout dcbxBorderLayout = new BorderLayout();
    private JPanel dcbxParamsjPanel = new JPanel();
    private JLabel m_dcbxInnerLabel = new JLabel();	// for read-only panels for MPI display
    private JPanel m_dcbxInnerjPanel = new JPanel();

    private JLabel m_bandwidthInnerLabel = new JLabel();	// for read-only panels for MPI display
    private JPanel m_bandwidthInnerjPanel = new JPanel();

    private GridBagLayout dcbxOuterGridBagLayout = new GridBagLayout();

    private GridBagLayout fcoeGridBagLayout = new GridBagLayout();

    private GridBagLayout dcbxGridBagLayout = new GridBagLayout();
    
    private GridBagLayout bwGridBagLayout = new GridBagLayout();

    JCheckBox dcbxEnableCheckBox = new JCheckBox(HBAConstants.getString("CNA_DCBX_Enable"));

    JCheckBox willingEnableCheckBox = new JCheckBox(HBAConstants.getString("CNA_Willing_Enable"));

    JLabel pauseTypejLabel = new JLabel();

    JComboBox pauseTypejComboBox = new JComboBox();

    JPanel fcoeCOSjPanel = new JPanel();
    JLabel fcoeCOSjLabel = new JLabel(HBAConstants.getString("CNA_SAN_Priority_CoS"));
    BorderLayout fcoeCOSborderLayout = new BorderLayout();
    JTextField fcoeCOSjTextField = new JTextField();
    JScrollBar fcoeCOSjScrollBar = new JScrollBar();

    JLabel frameSizejLabel = new JLabel();
    JLabel frameSizeValuejLabel = new JLabel();
    JLabel addressingModejLabel = new JLabel();
    JLabel addressingModeValuejLabel = new JLabel();

    JLabel priorityTXModejLabel = new JLabel();

    JComboBox priorityTXModeComboBox = new JComboBox();

    JLabel sanBWPercentjLabel = new JLabel();

    /**
     * The range 0..100 matches the check in setPanelElement, which accepts only 0..100 after hex
     * parsing. This keeps any value read from the table inside the slider's range.
     */
    JSlider sanBWPercentSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
    JCheckBox sanUnusedBWToLANCheckBox = new JCheckBox(HBAConstants.getString("CNA_SAN_Unused_Bandwidth_to_LAN"));

    JCheckBox lanUnusedBWToSANCheckBox = new JCheckBox(HBAConstants.getString("CNA_LAN_Unused_Bandwidth_to_SAN"));

    // port attributes
    JPanel m_PortjPanel = new JPanel();

    BorderLayout m_PortBorderLayout = new BorderLayout();

    boolean bDisplayFcoeConfig = false;

    /**
     * The parsed config table from the last good read. updateLineVector edits it in place and save
     * serialises it, so Save does nothing until a read has succeeded.
     */
    Vector m_lineVector = null;
    
    /**
     * True when the node_config_allow_dcbx_enabled property equals the "false" constant, which
     * includes the unset case because that same constant is the default. When true, the read-only
     * tables are built in place of the editable controls, and the Save and Reset buttons are left
     * out.
     */
    boolean bReadOnly = false;
    
    JTable dcbxjTable = new JTable();
    JTable etsjTable = new JTable();
    JScrollPane dcbxjScrollPane = new JScrollPane();
    JScrollPane etsjScrollPane = new JScrollPane();
    /**
     * Display strings for the DCBX table, by index: 0 DCBX enable, 1 Willing, 2 pause value as
     * read (not the combo index), 3 CoS. Slots that are never set stay null.
     */
    String[] dcbxValues = new String[4];
    /**
     * Display strings for the ETS table, by index: 0 TX mode, 1 SAN bandwidth percent in decimal,
     * 2 SAN-unused-to-LAN, 3 LAN-unused-to-SAN.
     */
    String[] etsValues = new String[4];
    
    /**
     * Constructor used type Adapter.
     *
     * @param host  Base host.
     * @param adapter   Base Adapter.
     */
    public CNADCBXParametersTabPanel(Host host, Adapter adapter)
    {
        Trace.traceAt(600, "in CNADCBXParametersTabPanel");

        // set the host & Adapter
        m_Host = host;
        m_Adapter = adapter;

        // check what we can change
        bReadOnly = Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"), HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("false")); //$NON-NLS-1$ //$NON-NLS-2$
        // The ETS slots start as "0" so the table has text before any read; the dcbxValues slots
        // are not filled here and stay null until setPanelElement sets them.
        for(int i=0; i<4; i++)
        {
        	etsValues[i] = new String("0");
        }
        

        // Any exception from building the panel is only printed, so the constructor still returns
        // a panel that may be partly built and never issued its read request.
        try
        {
            jbInit();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        Trace.traceAt(600, "out CNADCBXParametersTabPanel created");
    }
    
    /**
     * Constructor used with an array of adapters
     *
     * @param host  Base host.
     * @param AdapterVector   Adapters; the first one is used.
     * @param bCreate   creation flag.
     */
    public CNADCBXParametersTabPanel(Host host, Vector AdapterVector, boolean bCreate)
    {
        Trace.traceAt(600, "in CNADCBXParametersTabPanel");

        // set the host & Adapter
        m_Host = host;
        // The first element of the Vector is the adapter shown; an empty Vector makes elementAt
        // throw, so callers must pass at least one adapter.
        m_Adapter = (Adapter) AdapterVector.elementAt(0);
        m_bCreate = bCreate;
        
        for(int i=0; i<4; i++)
        {
        	etsValues[i] = new String("0");
        }

        try
        {
            jbInit();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        Trace.traceAt(600, "out CNADCBXParametersTabPanel created");
    }
    
    /**
     * Method to enable/disable controls for this panel based on operations.
     * @param bool
     */
    private void enablePanel(boolean bool)
    {
        // Used around requests: false before posting and true again from response(). The DCBX and
        // Willing boxes are enabled only when the allow-DCBX property equals the "true" constant,
        // so a true argument alone does not unlock them.
        m_SavejButton.setEnabled(bool);
        m_ResetjButton.setEnabled(bool);
        // Both conditions must hold: the panel is idle and the allow-DCBX property equals the
        // "true" constant; otherwise these two check boxes stay greyed out.
        dcbxEnableCheckBox.setEnabled(bool && Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"), HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true")));
        willingEnableCheckBox.setEnabled(bool && Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"), HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true")));
        pauseTypejComboBox.setEnabled(bool);
        fcoeCOSjTextField.setEnabled(bool);
        fcoeCOSjScrollBar.setEnabled(bool);
        priorityTXModeComboBox.setEnabled(bool);
        sanBWPercentSlider.setEnabled(bool);
        sanUnusedBWToLANCheckBox.setEnabled(bool);
        lanUnusedBWToSANCheckBox.setEnabled(bool);
    }
    
    /**
     * Method to enable/disable the value controls in the panel; the buttons
     * stay enabled while changing DCBX is allowed.
     * @param bool
     */
    private void enablePanelControls(boolean bool)
    {
        pauseTypejComboBox.setEnabled(bool);
        fcoeCOSjTextField.setEnabled(bool);
        fcoeCOSjScrollBar.setEnabled(bool);
        priorityTXModeComboBox.setEnabled(bool);
        
        sanBWPercentSlider.setEnabled(bool);
        sanUnusedBWToLANCheckBox.setEnabled(bool);
        lanUnusedBWToSANCheckBox.setEnabled(bool);
        
        // Save and Reset stay usable while the value controls are locked if changing DCBX is
        // allowed, so the user can still save a change made to the DCBX or Willing flags
        // themselves.
        m_SavejButton.setEnabled(bool || Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"), HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true")));
        m_ResetjButton.setEnabled(bool || Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"), HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true")));

        // Runs last so that the TX-mode rule can override the blanket setting made above for the
        // three bandwidth controls.
        enableBWPanelControls();
    }
    
    /**
     * Bandwidth panel enable/disable controls depending upon the TX Mode.
     * If the TX Mode is Bandwidth, then allow modification to values,
     * but if the TX Mode is Strict, then do not allow modification
     */
    private void enableBWPanelControls()
    {
        // Decides the three bandwidth controls from the current TX mode index and the two flags.
        // Only two cases change anything; in every other case, for example index 0 with DCBX
        // checked, the controls keep the state the caller set before.
        boolean bIsDCBXSelected = dcbxEnableCheckBox.isSelected();
        boolean bIsWillingSelected = willingEnableCheckBox.isSelected();
        int paramValue = priorityTXModeComboBox.getSelectedIndex();
	// Worked cases: index 0 with both flags clear enables the slider and both boxes; index 1
	// disables them whatever the flags say; index 0 with Willing checked falls through both
	// branches, so the slider stays as enablePanelControls(false) left it, disabled.
	if (paramValue == 0 && !bIsDCBXSelected && !bIsWillingSelected)
        {
            sanBWPercentSlider.setEnabled(true);
            sanUnusedBWToLANCheckBox.setEnabled(true);
            lanUnusedBWToSANCheckBox.setEnabled(true);
        }
        else if (paramValue == 1)
        {
            sanBWPercentSlider.setEnabled(false);
            sanUnusedBWToLANCheckBox.setEnabled(false);	
            lanUnusedBWToSANCheckBox.setEnabled(false);
        }

    }


    /**
     * finalize()
     * Call when the object is being garbage collected. Give the object a chance to cleanup.
     * - If we don't deregister for Config parameter updates we'll get called by the Host and try to
     *   talk to a component that is no longer alive.
     *
     * @exception java.lang.Throwable
     */
    protected void finalize() throws java.lang.Throwable
    {
        Trace.traceAt(600, "in CNADCBXParametersTabPanel.finalize()");
        
        // The host reference is used for deregistering before it is cleared, so these two steps
        // must stay in this order.
        if (m_Host != null)
        {
            m_Host.deregisterCNAConfigParamsFeatures(this);
        }
        m_Host = null;
        m_Adapter = null;
        super.finalize();
        Trace.traceAt(600, "out CNADCBXParametersTabPanel.finalize()");
    }

    /**
     * Builds the panel components.
     * @throws java.lang.Exception
     */
    private void jbInit() throws Exception
    {
        
        // Register for notifications that the state of the HBA config params has changed
        m_Host.registerCNAConfigParamsFeatures(this);
        
        // top panel - save button listener
        m_SavejButton.setEnabled(true);
        // The buttons and check boxes only forward to the named handler methods; those handlers
        // hold all the logic.
        m_SavejButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                savejButton_actionPerformed(e);
            }
        });
        
        // top panel - reset button listener
        m_ResetjButton.setEnabled(true);
        m_ResetjButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                resetjButton_actionPerformed(e);
            }
        });
        
        // enable/disable all controls if the willing flag is set
		willingEnableCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                willingEnableCheckBox_actionPerformed(e);
            }
        });
        
        // enable/disable all controls if the dcbx flag is set
		dcbxEnableCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dcbxEnableCheckBox_actionPerformed(e);
            }
        });
        
        // Port Pause Type combo-box
        pauseTypejLabel.setText(HBAConstants.getString("CNA_Port_Pause_Type"));
		pauseTypejComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pauseTypejComboBox_actionPerformed(e);
            }
        });

		// Adding the first item to an empty JComboBox selects it and fires the action listener
		// registered above. This is harmless here because the pause handler is empty.
		pauseTypejComboBox.addItem( HBAConstants.getString("CNA_Port_Pause_Type_Disabled"));
		pauseTypejComboBox.addItem( HBAConstants.getString("CNA_Port_Pause_Type_PerPriorityPause"));

        // Priority TX Mode combo-box
        priorityTXModejLabel.setText(HBAConstants.getString("CNA_Priority_TX_Mode"));
		priorityTXModeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                priorityTXModeComboBox_actionPerformed(e);
            }
        });

		// The item order is the stored value: index 0 is written as "0" and index 1 as "1" by
		// updateLineVector, and setPanelElement selects the index equal to the value read.
		// Inserting or reordering items would change what is saved.
		priorityTXModeComboBox.addItem( HBAConstants.getString("CNA_Bandwidth"));
		priorityTXModeComboBox.addItem( HBAConstants.getString("CNA_Strict"));
		
        // SAN bandwidth percent
		sanBWPercentjLabel.setText(HBAConstants.getString("CNA_SAN_Bandwidth_Percent"));
		this.getFontMetrics(this.getFont());

        // FCoE Strict Pri CoS text field w/ right-side scrollbar control
		fcoeCOSjPanel.setLayout(fcoeCOSborderLayout);
		// The CoS text-and-scrollbar group is 50 pixels wide and as tall as the pause combo box so
		// that the two line up in the same row.
		fcoeCOSjPanel.setPreferredSize( new Dimension(50, (int) (pauseTypejComboBox.getPreferredSize().getHeight())));
		fcoeCOSjTextField.setColumns(3);
        // prohibit all alphabets from the key pressed input
        fcoeCOSjTextField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased( KeyEvent e )
            {
                fcoeCOSjTextField_keyReleased(e);
            }
            public void keyTyped( KeyEvent e )
            {
                char code = e.getKeyChar();
                // Only digits, Delete and Backspace get into the field, so a minus sign or letters
                // can't be typed; pasted text is still checked on key release.
                if( !(Character.isDigit(code) || code==KeyEvent.VK_DELETE || code==KeyEvent.VK_BACK_SPACE) )
                {
                    e.consume();
                }
            }
        });

        // The field and scrollbar start together at 0 so that they agree before the table is read.
        fcoeCOSjTextField.setText(Integer.toString(0));
		fcoeCOSjScrollBar.setValue(0);
        fcoeCOSjScrollBar.setVisibleAmount(1);	// arrow(-) - place the value 0 at the up-arrow(^) on the scroll bar
        fcoeCOSjScrollBar.setUnitIncrement(-1);	// arrow(v) - reduce the value by 1 on downside arrow(v) on the scroll bar
		// With maximum 8 and a visible amount of 1, the largest value a JScrollBar can reach is 8
		// - 1 = 7. This gives the range 0..7, the same range that setPanelElement and the key
		// check accept.
		fcoeCOSjScrollBar.setMaximum(8);
		fcoeCOSjScrollBar.setMinimum(0);
		fcoeCOSjScrollBar.setBlockIncrement(1);
		fcoeCOSjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                fcoeCOSjScrollBar_adjustmentValueChanged(e);
            }
        });
		fcoeCOSjPanel.add( fcoeCOSjTextField, BorderLayout.CENTER );
		fcoeCOSjPanel.add( fcoeCOSjScrollBar, BorderLayout.EAST );

		frameSizejLabel.setText( HBAConstants.getString("CNA_Frame_Size") );
		// Frame size and addressing mode are shown as fixed, disabled labels; they are not read
		// from or written to the config table.
		frameSizeValuejLabel.setText( "2500 (Baby Jumbo)" );
		frameSizeValuejLabel.setEnabled( false );

		addressingModejLabel.setText( HBAConstants.getString("CNA_Addressing_Mode") );
		addressingModeValuejLabel.setText( HBAConstants.getString("CNA_FPMA") );
		addressingModeValuejLabel.setEnabled( false );
        
        // set the slider, ticks, etc and labels for display
        setSliderLabels();
        
        // attach the popup UI to the slider
        new MySliderUI(this, sanBWPercentSlider);
        
		dcbxEnableCheckBox.setToolTipText( HBAConstants.getString("CNA_DCBX_Enable_ToolTip") );
		willingEnableCheckBox.setToolTipText( HBAConstants.getString("CNA_Willing_Enable_ToolTip") );
		pauseTypejLabel.setToolTipText( HBAConstants.getString("CNA_Port_Pause_Type_ToolTip") );
		fcoeCOSjLabel.setToolTipText( HBAConstants.getString("CNA_SAN_Priority_CoS_ToolTip") );
		frameSizejLabel.setToolTipText( HBAConstants.getString("CNA_Frame_Size_ToolTip") );
		addressingModejLabel.setToolTipText( HBAConstants.getString("CNA_Addressing_Mode_ToolTip") );
		priorityTXModejLabel.setToolTipText( HBAConstants.getString("CNA_Priority_TX_Mode_ToolTip") );
		sanBWPercentjLabel.setToolTipText( HBAConstants.getString("CNA_SAN_Bandwidth_Percent_ToolTip") );
		sanUnusedBWToLANCheckBox.setToolTipText( HBAConstants.getString("CNA_SAN_Unused_Bandwidth_to_LAN_ToolTip") );
		lanUnusedBWToSANCheckBox.setToolTipText( HBAConstants.getString("CNA_LAN_Unused_Bandwidth_to_SAN_ToolTip") );
        
        // config panel
        setLayout(new BorderLayout());
        m_configjPanel.setLayout(dcbxBorderLayout);

        TitledBorder dcbxTitle = new TitledBorder("");
        dcbxParamsjPanel.setBorder(dcbxTitle);
        // Two equal rows: the DCBX group on top and the Bandwidth group below, whichever layout
        // (editable or read-only) each of them gets.
        dcbxParamsjPanel.setLayout(new GridLayout(2,1));
        new TitledBorder(HBAConstants.getString("FCoE"));
        TitledBorder dcbxInnerTitle = new TitledBorder(HBAConstants.getString("DCBX"));
        
        m_dcbxInnerjPanel.setBorder(dcbxInnerTitle);
        // The same inner panels get a GridBagLayout when editable and a BorderLayout when
        // read-only. The add calls further down must use the matching constraints, grid positions
        // in one case and NORTH/CENTER in the other.
        if (!bReadOnly)
        	m_dcbxInnerjPanel.setLayout(dcbxGridBagLayout);	// editable
        else
        {
        	m_dcbxInnerjPanel.setLayout(new BorderLayout());	// read-only
        }
        

        TitledBorder bwInnerTitle = new TitledBorder(HBAConstants.getString("Bandwidth"));
        
        m_bandwidthInnerjPanel.setBorder(bwInnerTitle);
        if (!bReadOnly)
        	m_bandwidthInnerjPanel.setLayout(bwGridBagLayout);	// editable
        else
        	m_bandwidthInnerjPanel.setLayout(new BorderLayout());	// read-only

        
        
        // create the DCBX and ETS tables - to be used in readonly panels
        dcbxjTable.setModel(new DCBXParamsTableModel(m_Adapter));

        // Both tables are built and given their models in every mode, because handlePanelUpdate
        // always pushes values into these models; they are only placed on screen when the panel is
        // read-only.
        dcbxjTable.setPreferredScrollableViewportSize(new Dimension(400, 100));
        dcbxjTable.setShowHorizontalLines(false);
        dcbxjTable.setShowVerticalLines(false);

        etsjTable.setModel(new ETSParamsTableModel(m_Adapter));
        etsjTable.setPreferredScrollableViewportSize(new Dimension(400, 100));
        etsjTable.setShowHorizontalLines(false);
        etsjTable.setShowVerticalLines(false);
        
        dcbxjScrollPane.getViewport().setBackground(dcbxjTable.getBackground());
        etsjScrollPane.getViewport().setBackground(etsjTable.getBackground());
        
        dcbxjTable.setIntercellSpacing(new Dimension(0, 0));
        etsjTable.setIntercellSpacing(new Dimension(0, 0));
        
        // make sure we don't allow column swapping 
        JTableHeader header = dcbxjTable.getTableHeader();
        header.setReorderingAllowed(false);
        header = etsjTable.getTableHeader();
        header.setReorderingAllowed(false);
        
        
        // DCBX
        GridBagConstraints gbc = new GridBagConstraints ();
        gbc = new java.awt.GridBagConstraints();
        gbc.fill = java.awt.GridBagConstraints.NONE;
        gbc.insets.left = 5;	// just an absolute amount, to be independent of parent panel
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        // Editable grid: an empty spacer panel fills columns 0-1, the DCBX and Willing boxes sit
        // in row 0 and the pause and CoS controls in row 1. Even-numbered columns each take two
        // cells because gridwidth stays 2.
        if (!bReadOnly)
        {
			// The empty JPanel spends the left two columns so that the real controls start at
			// column 2 with weight spread evenly.
			m_dcbxInnerjPanel.add(new JPanel(), gbc);
        	
			gbc.gridx=2;
			// make sure the check-box does not expand its width = 1 left col + 1 right col
			gbc.anchor = GridBagConstraints.WEST;	// getting rid of the horizontal gap between the checkbox and what follows
			m_dcbxInnerjPanel.add(dcbxEnableCheckBox, gbc);

			gbc.gridx=4;
			m_dcbxInnerjPanel.add(willingEnableCheckBox, gbc);
        	
			gbc.gridx=2;
			gbc.gridy=1;
			m_dcbxInnerjPanel.add(pauseTypejLabel, gbc);
			
			gbc.gridx=4;
			m_dcbxInnerjPanel.add(pauseTypejComboBox, gbc);
        	
			gbc.gridx=6;
			gbc.gridy=1;
			m_dcbxInnerjPanel.add(fcoeCOSjLabel, gbc);
			
			gbc.gridx=8;
			m_dcbxInnerjPanel.add(fcoeCOSjPanel, gbc);
        }
        else
        {
			// display MPI DCBX data in read-only mode
			m_dcbxInnerLabel.setText(HBAConstants.getString("CNA_MPI_DCBX_NOTE"));
			
			// The read-only view shows a note label above the scroll pane; the table is put inside
			// the viewport after the pane is added.
			m_dcbxInnerjPanel.add(m_dcbxInnerLabel,BorderLayout.NORTH);
			m_dcbxInnerjPanel.add(dcbxjScrollPane,BorderLayout.CENTER);
			dcbxjScrollPane.getViewport().add(dcbxjTable,null);
        }
        
        // Bandwidth
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        // The same constraints object is reused from the DCBX block, so every field that matters
        // is set again here before the Bandwidth rows are laid out.
        if (!bReadOnly)
        {
			// As in the DCBX block, a spacer fills the first columns so that labels start at
			// column 2.
			m_bandwidthInnerjPanel.add(new JPanel(), gbc);
        	
			gbc.gridx=2;
			gbc.gridy=0;
			m_bandwidthInnerjPanel.add(priorityTXModejLabel, gbc);
			
			gbc.gridx=5;
			m_bandwidthInnerjPanel.add(priorityTXModeComboBox, gbc);
			
			gbc.gridx=2;
			gbc.gridy=1;
			gbc.gridwidth=3;
			gbc.gridheight=2;
			m_bandwidthInnerjPanel.add(sanBWPercentjLabel, gbc);
			
			gbc.gridx=5;
			gbc.gridwidth=1;
			m_bandwidthInnerjPanel.add(sanBWPercentSlider, gbc);
			
			// A trailing spacer at column 12 absorbs extra width to the right of the 500-pixel
			// slider.
			gbc.gridx=12;
			gbc.gridwidth=2;
			m_bandwidthInnerjPanel.add(new JPanel(), gbc);
        	
			gbc.gridx=2;
			gbc.gridy=3;
			gbc.gridwidth=3;
			m_bandwidthInnerjPanel.add(sanUnusedBWToLANCheckBox, gbc);
			
			gbc.gridx=5;
			m_bandwidthInnerjPanel.add(lanUnusedBWToSANCheckBox, gbc);
        }
        else
        {
			// display MPI ETS data in read-only mode
			m_bandwidthInnerLabel.setText(HBAConstants.getString("CNA_MPI_ETS_NOTE"));
			
			// add the ETS table
			m_bandwidthInnerjPanel.add(m_bandwidthInnerLabel,BorderLayout.NORTH);
			m_bandwidthInnerjPanel.add(etsjScrollPane,BorderLayout.CENTER);
			etsjScrollPane.getViewport().add(etsjTable,null);
        }
        
        // The DCBX inner panel is added first, so it takes the top row of the 2x1 GridLayout.
        dcbxParamsjPanel.add(m_dcbxInnerjPanel);
        dcbxParamsjPanel.add(m_bandwidthInnerjPanel);
        m_configjPanel.add(dcbxParamsjPanel, BorderLayout.CENTER);
        
        // header panel
    	m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(),true,
        										((FibreAdapter)m_Adapter).isVirtualAdapter(),((FibreAdapter)m_Adapter).isSchultzFCoEAdapter());
		
        // button panel
        m_ButtonjPanel.setLayout( new FlowLayout());
        // don't show the save & reset buttons if user doesn't have permissions to change values
    	if(!bReadOnly)
    	{
			// The buttons are added only when editable; in read-only mode they still exist and
			// enablePanel still toggles them, but they are never shown.
			m_ButtonjPanel.add(m_SavejButton, null);
			m_ButtonjPanel.add(m_ResetjButton, null);
    	}

        // add sub components
        this.add( m_HeaderPanel, BorderLayout.NORTH );
        this.add( m_configjPanel, BorderLayout.CENTER );
        this.add( m_ButtonjPanel, BorderLayout.SOUTH );
        
        // This needs m_HeaderPanel, created above, and the read request is posted only after the
        // whole tree is built, because its reply fills these controls.
        updateInformation();
        
        // retrieve the current MPI config values
        retrieveMPIConfigValues();
    }
    
    /**
     * Method to setup the slider look and feel.
     */
    private void setSliderLabels()
    {
        // initalize what the labels are
        sanBWPercentSlider.setPaintLabels(true);
        // createStandardLabels(10) yields entries at 0, 10, ..., 100; their keys are then reused
        // with new JLabel values so that the ends read as SAN percentages.
        sanBWPercentSlider.setLabelTable(sanBWPercentSlider.createStandardLabels(10));
        Dictionary table = sanBWPercentSlider.getLabelTable();
        Enumeration keys = table.keys();
        
        // All generated labels are removed before the custom ones go in, so no standard label is
        // left over.
        while (keys.hasMoreElements())
        {
            Object key = keys.nextElement();
            table.remove(key);
        }
        // set the new look and feel
        table.put(new Integer(0), new JLabel("SAN (0%)"));
        table.put(new Integer(100), new JLabel("SAN (100%)"));
        // Puts plain numbers at 10, 20, ..., 90 between the two labelled ends, giving 11 labels in
        // all.
        for (int j=10; j<= 90; j+=10)
        {
            JLabel label = new JLabel(Integer.toString(j));
            table.put(new Integer(j),label);
        }
        sanBWPercentSlider.setLabelTable(table);
        
        // Minor ticks every 1 with snap-to-ticks lets the slider stop on any whole percent from 0
        // to 100.
        sanBWPercentSlider.setMinorTickSpacing(1);
        sanBWPercentSlider.setMajorTickSpacing(10);
        sanBWPercentSlider.setPaintTicks(true);
        sanBWPercentSlider.setSnapToTicks(true);
        sanBWPercentSlider.setPreferredSize(new Dimension(500, 50));
        sanBWPercentSlider.repaint();
    }

    /**
     * Update the information for the adapter passed in
     *
     */
    public void updateInformation()
    {
        // update header panel
        m_HeaderPanel.setHostName(m_Host.getHostName());
        // Both branches cast m_Adapter to FibreAdapter, so this panel requires a FibreAdapter; any
        // other Adapter type throws ClassCastException here and in jbInit.
        if(m_Adapter.isSCSIAdapter())
        {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPort((new StringBuffer()).append(m_Adapter.getRealPortNumber()).append("").toString(), //$NON-NLS-1$
                    ((FibreAdapter)m_Adapter).isVirtualAdapter());
        }
        else
        {
            // set the port number and virtualization
            m_HeaderPanel.setPort((new StringBuffer()).append(m_Adapter.getRealPortNumber()).append("").toString(), //$NON-NLS-1$
                    ((FibreAdapter)m_Adapter).isVirtualAdapter());
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName()) ;
            m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName()) ;
            m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());
            // The MAC line is filled only for adapters that report the FCoE flag; otherwise the
            // header panel keeps whatever it had.
            if ( ((FibreAdapter)m_Adapter).isSchultzFCoEAdapter() )
            {
                m_HeaderPanel.setMAC(((FibreAdapter)m_Adapter).getFCoEMAC());
            }
        }

        return;
    }

    /**
     * Retrieve the MPI config values from the port.
     */
    public void retrieveMPIConfigValues()
    {
        // query the adapter before reading the MPI config table
        Com newCom = new Com((FibreAdapter) m_Adapter, 18, 2, new Integer(m_Adapter.getAdapterNumber()));
        // This first request is built with the adapter rather than this panel as its first
        // argument and is sent before the table read.
        m_Host.getCOM().postRequest(newCom);

        // get the MPI config table
        OptionROMRequest tRequest = new OptionROMRequest();
        tRequest.iAdapter = m_Adapter.getAdapterNumber();
        int iRequestFunction = 45;

        // The request fields are filled with fixed codes; response() routes request function 45 to
        // handlePanelUpdate.
        tRequest.iReserved = 65;
        // The reply arrives later through response(). Until then enablePanel(false) below keeps
        // the user from editing or saving values that are about to be replaced.
        Com com = new Com(this, iRequestFunction  , 2, tRequest, 2);
        m_Host.getCOM().postRequest(com);
        
        // disable all buttons
        enablePanel(false);
    }

    /**
     * Searches backwards from the given line for Port 0 or Port 1 to determine
     * which adapter port this parameter belongs to.
     * @param lineVector
     * @param lineIndex
     * @return the port number, or -1 if none is found
     */
    public int checkPortNumber(Vector lineVector, int lineIndex)
    {
        // Returns 0 or 1 for the nearest port header at or above lineIndex, or -1 when none is
        // found. Example: entries "Port 0", "A", "Port 1", "B"; a search from "B" (index 3) stops
        // at index 2 and returns 1.
        int portNumber = -1;

        // Starts at lineIndex itself, so a prefix that contains a port header counts for its own
        // line.
        for (int index = lineIndex; index >= 0; index--)
        {
            try
            {
                CNAMPIConfigDatFileEntry line = (CNAMPIConfigDatFileEntry) lineVector.elementAt(index);
                String prefixString = line.m_linePrefixString;

                // "Port 0" is tested before "Port 1", so a prefix that contained both would give
                // 0.
                if (prefixString.indexOf(CNA_PORT_0) != -1)
                {
                    portNumber = 0;
                    break;
                }
                
                if (prefixString.indexOf(CNA_PORT_1) != -1)
                {
                    portNumber = 1;
                    break;
                }

            }
            catch (Exception ex)
            {
                // A bad entry (wrong type or null prefix) is printed and skipped, and the scan
                // goes on upward.
                ex.printStackTrace();
            }

        }
        
        return portNumber;
    }

    /**
     * Used to extract the value line of the parameter specified by paramString to setup the
     * txt box with the text or check the checkbox if the parameter is boolean type.
     * @param lineVector
     * @param paramString
     */
    public void setPanelElement(Vector lineVector, String paramString)
    {
        // Finds the first entry whose prefix contains paramString and which lies under this
        // adapter's port, parses its suffix, and sets the control and the display array. Example:
        // real port 2 gives portNumber 1, so an "FCoE % Link BW" line under "Port 1" with suffix
        // "32" sets the slider to 50.
        int portNumberFromVector = 0;
        int portNumber = m_Adapter.getRealPortNumber();
        // getRealPortNumber is one-based and the table headers are zero-based, so 1 maps to "Port
        // 0" and 2 to "Port 1".
        portNumber--;
        boolean bParamSet = false;

        for (int index = 0; index < lineVector.size(); index++)
        {
            try
            {
                CNAMPIConfigDatFileEntry line = (CNAMPIConfigDatFileEntry) lineVector.elementAt(index);
                String prefixString = line.m_linePrefixString;
                String suffixString = line.m_lineSuffixString;
                int paramValue;	// this is the value read from the line suffix
                // A match on the name alone is not enough; lines for the other port share the same
                // prefix text and are skipped by the port check below.
                if (prefixString.indexOf(paramString) != -1)
                {
                    // The backward scan runs once per matching line, so a table with many matches
                    // costs more, but it always ends at index 0.
                    portNumberFromVector = checkPortNumber(lineVector, index);

                    if (portNumberFromVector == portNumber)
                    {
                        // Only one branch of this chain can run, because paramString is exactly
                        // one of the name constants.
                        if (paramString.indexOf(CNA_DCBX_ENABLE) != -1)
                        {
                            // handle DCBX Enable
                            if (suffixString != null)
                            {
                            	Trace.warn("suffixString: "+suffixString);
                                // A suffix that is not a decimal integer throws
                                // NumberFormatException, which the outer catch prints. The loop
                                // then goes on and may reach a later line with the same name.
                                paramValue = Integer.parseInt(suffixString.trim());
                                
                                if ( paramValue == 0 )
                                {
                                	Trace.warn("setPanelElement: setting DCBX Enable to false");
                                    dcbxEnableCheckBox.setSelected(false);
                                    dcbxValues[0] = "false";
                                    bParamSet = true;
                                }
                                else if ( paramValue == 1 )
                                {
                                	Trace.warn("setPanelElement: setting DCBX Enable to true");
                                    dcbxEnableCheckBox.setSelected(true);
                                    dcbxValues[0] = "true";
                                    bParamSet = true;
                                }
                                else
                                {
                                	Trace.warn("setPanelElement: Unsupported value in config file: "+ paramValue + " for " + paramString);
                                }
                                // force DCBX Enable on unless changing it is allowed
                                if ( Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"), HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("false"))) //$NON-NLS-1$ //$NON-NLS-2$
                                {
                                    // Runs after the value was applied, so when changing DCBX is
                                    // not allowed the box and dcbxValues[0] read "true" whatever
                                    // the table holds, and Save writes "1" back.
                                    dcbxEnableCheckBox.setSelected(true);
                                    dcbxValues[0] = "true";
                                }
                            }
                        }
                        else if (paramString.indexOf(CNA_WILLING_ENABLE) != -1)
                        {
                            // handle Willing Enable
                            if (suffixString != null)
                            {
                            	Trace.warn("suffixString: "+suffixString);
                                paramValue = Integer.parseInt(suffixString.trim());
                                
                                if ( paramValue == 0 )
                                {
                                	Trace.warn("setPanelElement: setting Willing to false");
                                    willingEnableCheckBox.setSelected(false);
                                    dcbxValues[1] = "false";
                                    bParamSet = true;
                                }
                                else if ( paramValue == 1 )
                                {
                                	Trace.warn("setPanelElement: setting Willing to true");
                                    willingEnableCheckBox.setSelected(true);
                                    dcbxValues[1] = "true";
                                    bParamSet = true;
                                }
                                else
                                {
                                	Trace.warn("setPanelElement: Unsupported value in config file: "+ paramValue + " for " + paramString);
                                    dcbxValues[1] = "true";
                                }
                            }
                            // force Willing on unless changing it is allowed
                            if ( Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"), HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("false"))) //$NON-NLS-1$ //$NON-NLS-2$
                            {
                                // Only the check box is forced here; dcbxValues[1] keeps what the
                                // branch above set, so the table and the box can differ.
                                willingEnableCheckBox.setSelected(true);
                            }
                        }
                        else if (paramString.indexOf(CNA_PORT_PAUSE_TYPE) != -1)
                        {
                            // handle Port Pause Type combo-box
                            if (suffixString != null)
                            {
                            	Trace.warn("suffixString: "+suffixString);	//$NON-NLS-1$ 
                                paramValue = Integer.parseInt(suffixString.trim());
                                
                                if ( paramValue == 0 || paramValue == 1 || paramValue == 2)
                                {
                                	Trace.warn("setPanelElement: setting Pause configuration to "+paramValue);	//$NON-NLS-1$
                                    // The table stores a pause value and the combo box holds a
                                    // position; PauseTypeMapper turns one into the other, and
                                    // updateLineVector uses the inverse mapping on save.
                                    // dcbxValues[2] keeps the raw value.
                                    pauseTypejComboBox.setSelectedIndex( PauseTypeMapper.getValueLocation(paramValue) );
                                    dcbxValues[2] = new Integer(paramValue).toString();
                                    bParamSet = true;
                                }
                                else
                                {
                                	Trace.warn("setPanelElement: Unsupported value in config file: "+ paramValue + " for " + paramString);
                                }
                            }
                        }
                        else if (paramString.indexOf(CNA_PRIORITY_COS) != -1)
                        {
                            // handle FCoE Strict Pri CoS text field with the right-side scrollbar control
                            if (suffixString != null)
                            {
                            	Trace.warn("suffixString: "+suffixString);	//$NON-NLS-1$ 
                                paramValue = Integer.parseInt(suffixString.trim());
                                
                                // 0..7 is the same range as the scrollbar (maximum 8 minus extent
                                // 1) and as the key check, so the text field and scrollbar can
                                // show any value accepted here.
                                if ( paramValue >= 0 && paramValue <= 7 )
                                {
                                	Trace.warn("setPanelElement: setting FCoE Strict Pri CoS to "+paramValue);	//$NON-NLS-1$
                                    fcoeCOSjTextField.setText(Integer.toString(paramValue));
                                    fcoeCOSjScrollBar.setValue( paramValue );
                                    dcbxValues[3] = new Integer(paramValue).toString();
                                    bParamSet = true;
                                }
                                else
                                {
                                	Trace.warn("setPanelElement: Unsupported value in config file: "+ paramValue + " for " + paramString);
                                }
                            }
                        }
                        // handle 2nd tab fields
                        if (paramString.indexOf(CNA_PRIORITY_TX_MODE) != -1)
                        {
                            // handle Priority Tx Mode combo-box
                            if (suffixString != null)
                            {
                            	// This separate if chain handles the bandwidth settings; the first
                            	// chain already skipped them, so exactly one branch in the two
                            	// chains acts on any name.
                            	Trace.warn("suffixString: "+suffixString);	//$NON-NLS-1$ 
                                paramValue = Integer.parseInt(suffixString.trim());

                                if ( paramValue==0 || paramValue==1 )
                                {
                                	Trace.warn("setPanelElement: setting FCoE Strict Pri mode to "+paramValue);	//$NON-NLS-1$
                                    // The value is used directly as the combo index, which relies
                                    // on Bandwidth being item 0 and Strict item 1. Setting the
                                    // index fires priorityTXModeComboBox_actionPerformed, which
                                    // enables or disables the bandwidth controls.
                                    priorityTXModeComboBox.setSelectedIndex( paramValue );
                                    etsValues[0] = new Integer(paramValue).toString();
                                    bParamSet = true;
                                }
                                else
                                {
                                	Trace.warn("setPanelElement: Unsupported value in config file: "+ paramValue + " for " + paramString);
                                    // An unsupported TX mode value stops the whole scan, so no
                                    // later line with this name is tried.
                                    break;
                                }
                            }
                        }
                        else if (paramString.indexOf(CNA_SAN_BANDWIDTH_PERCENT) != -1)
                        {
                            // handle SAN Percent Link Bandwidth slider
                            if (suffixString != null)
                            {
                            	Trace.warn("suffixString: "+suffixString);	//$NON-NLS-1$ 
                                // This suffix is read in base 16, unlike the others: "32" becomes
                                // 50 and "64" becomes 100. updateLineVector writes it back the
                                // same way with Integer.toHexString.
                                paramValue = Integer.parseInt(suffixString.trim(),16);
                                
                                if ( paramValue >=0 && paramValue <= 100 )
                                {
                                	Trace.warn("setPanelElement: setting FCoE % Link BW to "+paramValue);	//$NON-NLS-1$
                                    sanBWPercentSlider.setValue( paramValue );
                                    etsValues[1] = new Integer(paramValue).toString();
                                    bParamSet = true;
                                }
                                else
                                {
                                	Trace.warn("setPanelElement: Unsupported value in config file: "+ paramValue + " for " + paramString);
                                }
                            }
                        }
                        else if (paramString.indexOf(CNA_SAN_UNUSED_BW_TO_LAN) != -1)
                        {
                            // handle "Unused SAN Bandwidth ot LAN"
                            if (suffixString != null)
                            {
                            	Trace.warn("suffixString: "+suffixString);	//$NON-NLS-1$ 
                                paramValue = Integer.parseInt(suffixString.trim());

                                if ( paramValue==0 )
                                {
                                	Trace.warn("setPanelElement: setting FCoE BW Refresh to false");	//$NON-NLS-1$
                                    sanUnusedBWToLANCheckBox.setSelected(false);
                                    etsValues[2] = "false";
                                    bParamSet = true;
                                }
                                else if ( paramValue==1 )
                                {
                                	Trace.warn("setPanelElement: setting FCoE BW Refresh to true");	//$NON-NLS-1$
                                    sanUnusedBWToLANCheckBox.setSelected(true);
                                    etsValues[2] = "true";
                                    bParamSet = true;
                                }
                                else
                                {
                                	Trace.warn("setPanelElement: Unsupported value in config file: "+ paramValue + " for " + paramString);
                                }
                            }
                        }
                        else if (paramString.indexOf(CNA_LAN_UNUSED_BW_TO_SAN) != -1)
                        {
                            // hanlde "Unused LAN Bandwidth to SAN"
                            if (suffixString != null)
                            {
                            	Trace.warn("suffixString: "+suffixString);	//$NON-NLS-1$ 
                                paramValue = Integer.parseInt(suffixString.trim());

                                if ( paramValue==0 )
                                {
                                	Trace.warn("setPanelElement: setting NIC BW Refresh to false");	//$NON-NLS-1$
                                    lanUnusedBWToSANCheckBox.setSelected(false);
                                    etsValues[3] = "false";
                                    bParamSet = true;
                                }
                                else if ( paramValue==1 )
                                {
                                	Trace.warn("setPanelElement: setting NIC BW Refresh to true");	//$NON-NLS-1$
                                    lanUnusedBWToSANCheckBox.setSelected(true);
                                    etsValues[3] = "true";
                                    bParamSet = true;
                                }
                                else
                                {
                                	Trace.warn("setPanelElement: Unsupported value in config file: "+ paramValue + " for " + paramString);
                                }
                            }
                        }
                        // The first line under the right port ends the search whether or not its
                        // value was accepted, so a rejected value is logged and the control keeps
                        // its previous state.
                        break;
                    }
                }
            } catch (Exception ex)
            {
                // Parse errors and bad entries are printed per line and the loop continues;
                // bParamSet then decides whether the final warning is written.
                ex.printStackTrace();
            }
        }
        // bParamSet is true only after a value was applied, so a missing line, a wrong port or an
        // out-of-range value all produce this warning.
        if( !bParamSet )
            Trace.warn("setPanelElement: Could not set "+paramString);
    }

    /**
     * Update the panel from the MPI config table reply.
     * @param tReplyCom
     */
    void handlePanelUpdate(final Com tReplyCom)
    {
        // Runs on the Swing thread from response(). The table is applied only if the reply holds a
        // POptionROMResponse with non-null data and a good status; any failure or exception leaves
        // the controls and m_lineVector as they were.
        Trace.traceAt(900, "In handlePanelUpdate()");
        POptionROMResponse response;

        // no recovery for an error so dump out a warning
        boolean bContinue = true;
        response = null;
        try
        {
            // The instanceof test already covers null, so the explicit null check only short-cuts
            // it.
            if ( tReplyCom.getOutputObject() != null &&
                 tReplyCom.getOutputObject() instanceof POptionROMResponse )
            {
              response  =  (POptionROMResponse) tReplyCom.getOutputObject();
              
                OptionROMData data = response.value.OptionROMData;
                if ( data == null )
                {
                  Trace.warn("handlePanelUpdate() no data to extract" +
                             "reply from message.");
                  bContinue = false;
                }
            }
            else
              bContinue = false;

            if( bContinue )
            {
              // The status is checked only after the data check, so response is known to be
              // non-null when it is dereferenced here.
              if( !ComUtil.isGoodStatus(response.value.status) )
              {
                bContinue = false;
              }
            }
        }catch(Exception e1)
        {
          Trace.warn("handlePanelUpdate() failed to extract" +
                     "reply from message  , " +
                     "exception: "+e1+e1.toString()+".");
          e1.printStackTrace();
          bContinue = false;
        }

        // we have table data
        if( bContinue )
        {
            // The bytes and the adapter's definitions are set on the converter before convert2
            // turns them into entries; the later save path reuses the resulting Vector.
            CNAMPIConfigByteToFile tMPIConfigTableByteToFile = new CNAMPIConfigByteToFile();
            tMPIConfigTableByteToFile.setBuffer(response.value.OptionROMData.data);
            tMPIConfigTableByteToFile.setDefFileAttributes(m_Adapter);

            Vector lineVector = tMPIConfigTableByteToFile.convert2();
            // Assigned before the null test, so a failed conversion sets m_lineVector to null and
            // Save then returns at once until a later read succeeds.
            m_lineVector = lineVector;	// this object is used to create the data to be saved
            if( lineVector != null )
            {
                // extract and setup parameter values
                setPanelElement(lineVector, CNA_DCBX_ENABLE);
                setPanelElement(lineVector, CNA_WILLING_ENABLE);
                setPanelElement(lineVector, CNA_PORT_PAUSE_TYPE);
                setPanelElement(lineVector, CNA_PRIORITY_COS);

                // dcbx display values
                ((DCBXParamsTableModel)dcbxjTable.getModel()).setDCBX(dcbxValues);
                
    
                // 2nd panel
                new JTable();
                // The bandwidth values are applied after the DCBX values; the ETS model is
                // refreshed only after all four of them.
                setPanelElement(lineVector, CNA_PRIORITY_TX_MODE);
                setPanelElement(lineVector, CNA_SAN_BANDWIDTH_PERCENT);
                setPanelElement(lineVector, CNA_SAN_UNUSED_BW_TO_LAN);
                setPanelElement(lineVector, CNA_LAN_UNUSED_BW_TO_SAN);
                
                // ets display values
                ((ETSParamsTableModel)etsjTable.getModel()).setETS(etsValues);
            }
            else
                Trace.warn("handlePanelUpdate(): null lineVector, could not update panel elements");
        }
        Trace.traceAt(900, "out handlePanelUpdate()");
        return;
    }

    /**
     * Used to extract the value line of the parameter specified by paramString to replace with
     * current value of txt box or checkbox.
     * @param paramString
     */

    public void updateLineVector(String paramString)
    {
        // Reverse of setPanelElement: finds the first line under this adapter's port whose prefix
        // contains paramString and rewrites its suffix from the current control. It requires
        // m_lineVector to be non-null, which savejButton_actionPerformed checks.
        int iSANBW;
        String temp;
        int portNumberFromVector = 0;
        int portNumber = m_Adapter.getRealPortNumber();
        portNumber--;

        // A null m_lineVector makes size() throw here, outside the try block, so callers must
        // check for null first.
        for (int index = 0; index < m_lineVector.size(); index++)
        {
            try
            {
                CNAMPIConfigDatFileEntry line = (CNAMPIConfigDatFileEntry) m_lineVector.elementAt(index);
                String prefixString = line.m_linePrefixString;
                String suffixString = line.m_lineSuffixString;

                if (prefixString.indexOf(paramString) != -1)
                {
                    portNumberFromVector = checkPortNumber(m_lineVector, index);

                    if (portNumberFromVector == portNumber)
                    {
                        // The exact name, ignoring case, picks the branch, while the line search
                        // above uses contains; the two tests agree as long as the names stay as
                        // they are.
                        if (paramString.equalsIgnoreCase(CNA_DCBX_ENABLE))
                        {
                            if (dcbxEnableCheckBox.isSelected())
                            {
                                line.m_lineSuffixString = new String("1"); //$NON-NLS-1$
                            }
                            else
                            {
                                line.m_lineSuffixString = new String("0"); //$NON-NLS-1$
                            }

                            // Each branch returns after writing one line, so only the first
                            // matching line under the port is updated.
                            return;
                        }
                        else if (paramString.equalsIgnoreCase(CNA_WILLING_ENABLE))
                        {
                            if (willingEnableCheckBox.isSelected())
                            {
                                line.m_lineSuffixString = new String("1"); //$NON-NLS-1$
                            }
                            else
                            {
                                line.m_lineSuffixString = new String("0"); //$NON-NLS-1$
                            }

                            return;
                        }
                        else if (paramString.equalsIgnoreCase(CNA_PORT_PAUSE_TYPE))
                        {
                            // The combo position is mapped back to the stored pause value, the
                            // inverse of getValueLocation used when reading.
                            int paramValue = pauseTypejComboBox.getSelectedIndex();
                            paramValue = PauseTypeMapper.getLocationValue(paramValue);
                            line.m_lineSuffixString = new String (Integer.toString(paramValue));

                            return;
                        }
                        else if (paramString.equalsIgnoreCase(CNA_PRIORITY_COS))
                        {
                            // The field text is written as typed (trimmed). The key filter and
                            // keyReleased clamping keep it to 0..7, which setPanelElement accepts
                            // on the next read.
                            line.m_lineSuffixString = new String (fcoeCOSjTextField.getText().trim());
                            return;
                        }
                        else if (paramString.equalsIgnoreCase(CNA_PRIORITY_COS_TAGS))
                        {
                            // the CoS tag is the hex bit mask of the selected CoS
                            temp = fcoeCOSjTextField.getText().trim();

                            // CoS n becomes the hex text of 1 shifted left by n: 0 becomes "1", 3
                            // becomes "8", 4 becomes "10" (sixteen) and 7 becomes "80".
                            if (temp.equalsIgnoreCase("0"))
                            {
                                line.m_lineSuffixString = new String ( "1" );
                                return;
                            }
                            if (temp.equalsIgnoreCase("1"))
                            {
                                line.m_lineSuffixString = new String ( "2" );
                                return;
                            }
                            if (temp.equalsIgnoreCase("2"))
                            {
                                line.m_lineSuffixString = new String ( "4" );
                                return;
                            }
                            if (temp.equalsIgnoreCase("3"))
                            {
                                line.m_lineSuffixString = new String ( "8" );
                                return;
                            }
                            if (temp.equalsIgnoreCase("4"))
                            {
                                line.m_lineSuffixString = new String ( "10" );
                                return;
                            }
                            if (temp.equalsIgnoreCase("5"))
                            {
                                line.m_lineSuffixString = new String ( "20" );
                                return;
                            }
                            if (temp.equalsIgnoreCase("6"))
                            {
                                line.m_lineSuffixString = new String ( "40" );
                                return;
                            }
                            if (temp.equalsIgnoreCase("7"))
                            {
                                // Text outside "0".."7", such as an empty field, matches none of
                                // these tests, so the tag line keeps its old suffix.
                                line.m_lineSuffixString = new String ( "80" );
                            }

                            return;
                        } 
                        else if (paramString.equalsIgnoreCase(CNA_PRIORITY_TX_MODE))
                        {
                            line.m_lineSuffixString = new String (Integer.toString(priorityTXModeComboBox.getSelectedIndex()));
                            return;
                        }
                        else if (paramString.equalsIgnoreCase(CNA_SAN_BANDWIDTH_PERCENT))
                        {
                            iSANBW = sanBWPercentSlider.getValue();
                            // Written in upper-case hex to match the base-16 read: 50 becomes
                            // "32", 100 becomes "64" and 10 becomes "A".
                            line.m_lineSuffixString = new String (Integer.toHexString(iSANBW).toUpperCase());
                            return;
                        }
                        else if (paramString.equalsIgnoreCase(CNA_SAN_UNUSED_BW_TO_LAN))
                        {
                            if (sanUnusedBWToLANCheckBox.isSelected())
                            {
                                line.m_lineSuffixString = new String("1"); //$NON-NLS-1$
                            }
                            else
                            {
                                line.m_lineSuffixString = new String("0"); //$NON-NLS-1$
                            }

                            return;
                        }
                        else if (paramString.equalsIgnoreCase(CNA_LAN_UNUSED_BW_TO_SAN))
                        {
                            if (lanUnusedBWToSANCheckBox.isSelected())
                            {
                                line.m_lineSuffixString = new String("1"); //$NON-NLS-1$
                            }
                            else
                            {
                                line.m_lineSuffixString = new String("0"); //$NON-NLS-1$
                            }

                            return;
                        }
                        // Reached when the name matched a line under the right port but none of
                        // the branches, so the line is left unchanged.
                        break;
                    }
                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

   /**
    * Handle the save button.
    *
    * @param e the event object
    */
   void savejButton_actionPerformed(ActionEvent e)
   {
       // nothing to save until table data has been read
       if (m_lineVector == null)
           return;
       // refresh values from the UI that can be changed
       if (willingEnableCheckBox.isSelected() || dcbxEnableCheckBox.isSelected() )	// all params are disabled if either of these flags are set
       {
           // special case - if either WillingEnable or DCBX Enable are set, we want to disable all values
           updateLineVector(CNA_DCBX_ENABLE);	// this should already be set, but to be safe..
           // With DCBX or Willing checked, only these two lines are rewritten. Example: Willing
           // checked and the slider moved to 70 saves the old bandwidth percent, because that line
           // is not touched.
           updateLineVector(CNA_WILLING_ENABLE);
           // do nothing..no params will be changed
       }
       else
       {
           // Both flags are clear here, so every editable setting is copied back into m_lineVector
           // before serialisation.
           updateLineVector(CNA_DCBX_ENABLE);	// this should already be set, but to be safe..
           updateLineVector(CNA_WILLING_ENABLE);
           
           updateLineVector(CNA_PORT_PAUSE_TYPE);
           updateLineVector(CNA_PRIORITY_COS);
           updateLineVector(CNA_PRIORITY_COS_TAGS);
           updateLineVector(CNA_PRIORITY_TX_MODE);
           // With TX mode Strict (index 1), the three bandwidth lines keep the values last read,
           // matching the controls being disabled in that mode.
           if ( priorityTXModeComboBox.getSelectedIndex() == 0 )	// if this is disabled, the following params are disabled as well
           {
               updateLineVector(CNA_SAN_BANDWIDTH_PERCENT);
               updateLineVector(CNA_SAN_UNUSED_BW_TO_LAN);
               updateLineVector(CNA_LAN_UNUSED_BW_TO_SAN);
           }
       }
       
       // The serialiser builds its bytes from the whole m_lineVector, so lines for the other port
       // and settings this panel does not edit are saved back as they were read.
       CNAMPIConfigFileToByte mpiConfigFileToByte = new CNAMPIConfigFileToByte(m_Adapter);
       byte[] rawMPIConfigTable = null;
       boolean bAdapterTypeCheck = false;

       // bAdapterTypeCheck is set when the property text equals "true", ignoring case, and is
       // passed to GetByteBuffer2 with the serial number.
       if (Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check"), HBAConstants.getString("true")).equalsIgnoreCase("true"))//$NON-NLS-1$ //$NON-NLS-2$
       {
         bAdapterTypeCheck = true;
       }

       // data to be saved
       rawMPIConfigTable = new byte[4352];
       // GetByteBuffer2 returns the array that is used; a null result means conversion failed, and
       // GetErrMsg then holds the reason shown below.
       rawMPIConfigTable = mpiConfigFileToByte.GetByteBuffer2(m_lineVector, 
    		   																						m_Adapter.getSerialNumber(),
                                                                  bAdapterTypeCheck);
       // Only a non-null buffer is written; on failure the panel stays enabled, because
       // enablePanel(false) is reached only on this branch.
       if (rawMPIConfigTable != null)
       {
           mpiConfigFileToByte.DumpByteBuffer(rawMPIConfigTable, 4352);

           // create the COM and send to port
           OptionROMRequest optionROM = new OptionROMRequest();
           Com com = null;

           boolean bChecked = true;
           boolean bValidImage = true;
           int iOffset = 0;

           OptionROMData optdata = optionROM.OptionROMData = new OptionROMData();
           OptionROMData nextData = null;
           // response() checks iType 65 on the echoed request to choose the config-table messages
           // for the write result.
           optionROM.OptionROMData.iType = 65;

           optionROM.iSize = 65536; // 64K buffer

           int iBuffers = 1;
           // iBuffers is 1, so the loop fills one block and the branch that chains a next block
           // never runs.
           for( int i=0; i < iBuffers; i++ )
           {
               // load the buffer
               optdata.iSize = 65536;
               // arraycopy throws IndexOutOfBoundsException if the serialised table or
               // optdata.data is shorter than 4352 bytes, so both must hold at least that many.
               System.arraycopy(rawMPIConfigTable, iOffset, optdata.data, 0, 4352);
               iOffset += 65536;
               // create the next if needed
               if( i+1 != iBuffers )
               {
                 optdata.next = new OptionROMData();
                 optdata.next.iType = 65;
                 optdata = optdata.next;
               }
           }
           
           if( !bValidImage )
           {
               JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("InvalidMPIConfigFileError"), HBAConstants.getString("InvalidMPIConfigFileTitle"), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$ //$NON-NLS-2$

               bChecked = false;
           }

           optionROM.iAdapter = m_Adapter.getAdapterNumber();
           // The adapter's current flash sequence number goes with the write; a good reply stores
           // the new number that the adapter returns.
           optionROM.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();

           // Request function 68 is handled by case 68 in response(), which reads this
           // OptionROMRequest back through getInputObject.
           com = new Com(this, 68, 2  , optionROM, 3 );

           // Dialog for OptionROM admin pwd ..
           if ( m_Host.getSecurityContext() == null )
           {
               // Without a cached security context the user is asked for a password, and the
               // dialog is given optionROM.security to fill; with a cached one, that context is
               // copied in directly.
               PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(),
                                                   HBAConstants.getString("secure_check_title"),
                                                   true, optionROM.security); //$NON-NLS-1$
               dlg.setLocationRelativeTo(this);
               dlg.setVisible(true);
           }
           else
           {
               optionROM.security = m_Host.getSecurityContext();
           }
           
           // disable all controls in the panel
           enablePanel(false);

           // The panel is disabled just before posting, and response() re-enables it once the
           // write reply is handled.
           m_Host.getCOM().postRequest(com);
           
       }
       else
           JOptionPane.showMessageDialog(this, mpiConfigFileToByte.GetErrMsg(), HBAConstants.getString("mpiconfig_table_data_null_title"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
   }

   /**
    * Handle the reset button.
    *
    * @param e the event object
    */
   void resetjButton_actionPerformed(ActionEvent e)
   {
       // meaning refresh the current MPI config values
       retrieveMPIConfigValues();
   }

    // Called by Host when the preferences have changed and the panel needs to be updated
    public void updateCNAConfigParams(int iAdapter)
    {
        // The host calls this when settings change, and the panel simply re-reads the table, so
        // any unsaved edits here are discarded.
        retrieveMPIConfigValues();
    }

    /**
     * Get the adapter for this panel
     *
     * @return adapter id
     */
    public int getAdapterNumber()
    {
        // Lets the host tell which adapter this registered listener belongs to.
        return m_Adapter.getAdapterNumber();
    }

    /**
     * Called when the willingEnableCheckBox is changed.  Modifies the enable/disable of
     * fields on the panel.
     * @param e
     */
    void willingEnableCheckBox_actionPerformed(ActionEvent e)
    {
	// Both check-box handlers give the same result: the value controls are enabled only when
	// neither DCBX nor Willing is checked.
	enablePanelControls((!willingEnableCheckBox.isSelected() && !dcbxEnableCheckBox.isSelected())? true:false);
    }
    
    /**
     * Called when the dcbxEnableCheckBox is changed.  Modifies the enable/disable of
     * fields on the panel.
     * @param e
     */
    void dcbxEnableCheckBox_actionPerformed(ActionEvent e)
    {
        enablePanelControls((!dcbxEnableCheckBox.isSelected() && !willingEnableCheckBox.isSelected() )? true:false);
    }
    
    /**
     * Called when the combo-box for the pause type is changed.  Nothing to do.
     * @param e
     */
    void pauseTypejComboBox_actionPerformed(ActionEvent e)
    {
    }

    /**
     * Called when the combo-box for priority TX mode is changed.  Modifies
     * the enable/disable of fields on the panel.
     * @param e
     */
    void priorityTXModeComboBox_actionPerformed(ActionEvent e)
    {
        // This handler looks only at the TX mode and not at the two flags. For example, choosing
        // Bandwidth while Willing is checked enables the slider until the next enablePanelControls
        // call.
        if ( priorityTXModeComboBox.getSelectedIndex() == 0 ) 
        {
            sanBWPercentSlider.setEnabled(true);
            sanUnusedBWToLANCheckBox.setEnabled(true);
            lanUnusedBWToSANCheckBox.setEnabled(true);
        }
        else
        {
            sanBWPercentSlider.setEnabled(false);
            sanUnusedBWToLANCheckBox.setEnabled(false);
            lanUnusedBWToSANCheckBox.setEnabled(false);
        }
    }

    
    /**
     * Validates the FCoE Strict Pri CoS text field. Values above 7 or below 0
     * show an error message and are replaced; non-numeric input resets to 0.
     * The scrollbar follows the resulting value.
     * @param e
     */
    void fcoeCOSjTextField_keyReleased(KeyEvent e)
    {
        // Clamps the typed value to 0..7 and moves the scrollbar to match. Example: typing "9"
        // shows the range error, sets the text to "7" and moves the scrollbar to 7.
        int iValue = 0;
        try
        {
            // An empty field or one containing non-digits throws NumberFormatException here, for
            // example after the last digit is deleted, and the catch below resets both controls.
            iValue = Integer.parseInt(fcoeCOSjTextField.getText());
            if( iValue > 7 )
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("CNA_COS_Out_of_Range"), HBAConstants.getString("CNA_Parameter_Modification_Error"), JOptionPane.ERROR_MESSAGE );
                iValue = 7;
                fcoeCOSjTextField.setText(Integer.toString(iValue));
            }
            else if( iValue < 0 )
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("CNA_COS_Out_of_Range"), HBAConstants.getString("CNA_Parameter_Modification_Error"), JOptionPane.ERROR_MESSAGE );
                iValue = 0;
                fcoeCOSjTextField.setText(Integer.toString(iValue));
            }
            fcoeCOSjScrollBar.setValue( iValue );
        }
        catch(Exception ex)
        {
            // The reset text is the string looked up under key "0", and the scrollbar is set to 0.
            fcoeCOSjTextField.setText(HBAConstants.getString("0"));
			fcoeCOSjScrollBar.setValue(0);
        }
    }
    
    /**
     * Update FCoE Strict Pri CoS Value to match the scrollbar changes.
     * @param e
     */
    void fcoeCOSjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        // update the text field with value from the scrollbar
        fcoeCOSjTextField.setText(Integer.toString(fcoeCOSjScrollBar.getValue()));
    }

    /**
     * Process a response.
     *
     * @param com
     */
    public void response(final Com com)
    {
        // Keep in mind we are being called on the COM thread!
        // If we get stuff to store in the GUI we have to be careful
        // that we are safe with the user swinging to other panels!!

        if (com.getErrorCode() != 0 || com.getOutputObject() == null)
        {
            // log the failure
            if (com.getErrorCode() != 0)
            {
                // A failed request or one with no output only logs here; the panel is still
                // re-enabled at the end of this method.
                Trace.warn("Com request "+com.getRequest()+" Failed with error code:  " +com.getErrorCode()+".");
            }
            if (com.getOutputObject() == null)
            {
                Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
            }
        }
        else
        {
            switch(com.getRequest())
            {
            // The GUI work is moved to the Swing thread with invokeLater, because this method runs
            // on the COM thread.
            case 45:
            {
                final Com finalCom = com;

                // Update the config tables for this adapter
                SwingUtilities.invokeLater( new Runnable()
                {
                    public void run()
                    {
                        // The table is applied only when the reply has no context object; a reply
                        // that carries an Integer context is ignored here.
                        Integer opInteger = (Integer) finalCom.getContextObject();

                        if(opInteger == null )
                        {
                            handlePanelUpdate(finalCom);
                        }
                    }
                });
                break;
            }
            case 68:
                {
                 // Write reply: fSequence.value carries the status and the new sequence number.
                 final PFlashSequence fSequence;
                 fSequence = (PFlashSequence) com.getOutputObject();
                 OptionROMRequest optionROM = null;
                 if (com.getRequest() == 68)
                 {
                     optionROM = (OptionROMRequest) com.getInputObject();
                 }
                 // determine if the data is an mpi config table update
                 boolean bMPIConfigTableUpdate = false;
                 // The echoed request's data type decides whether this was a config-table write;
                 // only then are the message and title set, otherwise the dialogs below get null
                 // text.
                 if( optionROM != null && optionROM.OptionROMData.iType == 65)
                 {
                   bMPIConfigTableUpdate = true;
                 }
                  final boolean bMPIConfigUpdateFinal = bMPIConfigTableUpdate;
                  if( fSequence.value != null )
                  {
                    if( !ComUtil.isGoodStatus(fSequence.value.status) )
                    {
                      // Status -3 clears the host's cached security context, so the next save
                      // prompts for a password again.
                      if (fSequence.value.status.iStatus == -3)
                      {
                          // invalid password: drop the cached security context
                          m_Host.setSecurityContext(null);
                          SwingUtilities.invokeLater( new Runnable()
                          {
                              public void run()
                              {
                                  String message = null;
                                  String title = null;

                                  if(bMPIConfigUpdateFinal)
                                  {
                                    message = HBAConstants.getString("flash_mpiconfig_table_save_fail_invalid_pwd"); //$NON-NLS-1$
                                    title = HBAConstants.getString("Flash_MPIConfig_Table_Update");
                                  }

                                  JOptionPane.showMessageDialog( MainFrame.instance(), message,title, JOptionPane.ERROR_MESSAGE);
                              }
                          });
                      }
                      else
                      {
                          SwingUtilities.invokeLater( new Runnable()
                          {
                              public void run()
                              {
                                  String message = null;
                                  String title = null;
                                  if(bMPIConfigUpdateFinal)
                                  {
                                    message = HBAConstants.getString("Unable_to_update_mpiconfig_table"); //$NON-NLS-1$
                                    title = HBAConstants.getString("Flash_MPIConfig_Table_Update");
                                  }

                                  JOptionPane.showMessageDialog( MainFrame.instance(), message,title, JOptionPane.ERROR_MESSAGE);
                              }
                          });
                          // On status -2, after the error dialog is queued, the same adapter
                          // request that retrieveMPIConfigValues sends first is posted again.
                          if (fSequence.value.status.iStatus == -2)
                          {
                              Com newCom = new Com((FibreAdapter) m_Adapter, 18, 2, new Integer(m_Adapter.getAdapterNumber()));
                              m_Host.getCOM().postRequest(newCom);
                          }
                      }
                    }
                    else
                    {
                      // store the new sequence number
                      ((FibreAdapter)m_Adapter).setFlashSequenceNumber(fSequence.value.iSequenceNumber);
                      // The sequence number is stored on the COM thread before the dialog is
                      // queued, so a save that follows uses the new value.
                      SwingUtilities.invokeLater( new Runnable()
                      {
                        public void run()
                        {
                          AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
                              m_Adapter.getSubSystemDeviceID(),
                              m_Adapter.getSubSystemVendorID());

                          // The completion dialog appears only when a subsystem entry is found and
                          // reports a 4G or 8G HBA; otherwise a successful write is silent.
                          if (adapterSubSystemID!=null && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()))
                          {
                              String message = null;
                              String title = null;
                              if(bMPIConfigUpdateFinal)
                              {
                                message = HBAConstants.getString("Flash_mpiconfig_table_update_complete"); //$NON-NLS-1$
                                title = HBAConstants.getString("Flash_MPIConfig_Table_Update");
                              }

                            JOptionPane.showMessageDialog( MainFrame.instance(), message,title, JOptionPane.INFORMATION_MESSAGE);
                          }
                        }
                      });
                    }
                  }
                  else
                  {
                    Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");

                  }
                  break;
                }
            default:
            {
                Trace.warn("Unhandled Com Response!");
                break;
            }
            }
        }
        
        // in on all cases, reenable the panel
        SwingUtilities.invokeLater( new Runnable()
        {
          // Always queued, whatever the request or result. The three calls run in order: enable
          // everything, apply the DCBX/Willing lock, then apply the TX-mode rule to the bandwidth
          // controls.
          public void run()
          {
            enablePanel(true);	// part of transaction is done, reenable all controls
            enablePanelControls((!willingEnableCheckBox.isSelected() && !dcbxEnableCheckBox.isSelected())? true:false);
            enableBWPanelControls();
          }
        });
    }

    /**
     * Shows a popup with the SAN/LAN split while the slider is pressed or dragged. Only the mouse
     * listeners link it to the slider, and they keep it reachable after jbInit drops the
     * reference.
     */
    private static class MySliderUI extends BasicSliderUI implements MouseMotionListener, MouseListener
    {
        final     JPopupMenu pop;
        JMenuItem  item;
        JSlider    m_Slider;

        private final CNADCBXParametersTabPanel panel;

        /**
         * The listeners are attached before the menu item is added to the popup, but the popup is
         * first shown from a mouse event, by which time construction has finished.
         */
        public MySliderUI(CNADCBXParametersTabPanel panel, JSlider slider)
        {
            super(slider);
            this.panel = panel;
            pop = new JPopupMenu();
            item = new JMenuItem();
            m_Slider = null;
            m_Slider = slider;
            slider.addMouseMotionListener(this);
            slider.addMouseListener(this);
            pop.add(item);
            pop.setDoubleBuffered( true );
        }
    
        // implicitly relative coordinates
        public void showToolTip(final MouseEvent me) 
        {
            if ( panel.sanBWPercentSlider.isEnabled() )
            {
                int x,y;

                // The LAN share is the rest of 100: a slider at 30 shows "30% SAN, 70% LAN".
                int lanPercent = 100 - panel.sanBWPercentSlider.getValue();
                item.setText((new StringBuffer()).append(Integer.toString(panel.sanBWPercentSlider.getValue())).append("% SAN, ").append(Integer.toString(lanPercent)).append("% LAN").toString()); //$NON-NLS-1$ //$NON-NLS-2$
                Rectangle b = me.getComponent().getBounds();
                
                // mouse point uses relative coordinates to the component it's in,
                // so relative point in the JMenu pos needs to be similarly relative.
                // we will adjust the x coord to be relative to the slider.getBounds()
                x = me.getX();
                // Keeps x within half the component width of its bounds' x. Example: bounds x 10
                // and width 500 limit x to between -240 and 260, so a drag to 400 shows the popup
                // at 255.
                x= (x > b.x+b.width/2)? b.x+b.width/2 :((x < b.x - b.width/2)? b.x - b.width/2 : x);
                // A fixed y of -30 places the popup above the slider, with x moved 5 pixels to the
                // left.
                y = -30;
                pop.show(me.getComponent(),x-5,y);
                item.setArmed( false );        
            }
                
        } // end showToolTip

        public void mouseDragged( MouseEvent me )
        {
            showToolTip(me);
        }

        public void mouseMoved( MouseEvent me ) {}

        public void mousePressed( MouseEvent me )
        {
            showToolTip( me );
        } // end mousePressed

        public void mouseClicked( MouseEvent me ) {}

        public void mouseReleased( MouseEvent me )
        {
            // The popup is hidden on release, so it is visible only while the mouse button is held
            // down.
            pop.setVisible( false );
        }
        public void mouseEntered( MouseEvent me ) {}
        public void mouseExited( MouseEvent me ) {}

    } // end MySliderUI

} // end CNADCBXParametersTabPanel
