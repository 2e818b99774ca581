/*
 * Shows and edits one converged adapter port's DCBX and ETS bandwidth settings, which are stored
 * as text lines in the port's mpiconfig table. retrieveMPIConfigValues posts a read request and
 * locks the controls. When response() gets the reply, handlePanelUpdate decodes the table into
 * m_lineVector and copies each parameter into the controls and the two read-only tables. Saving
 * writes the control values back into those same line entries, encodes them to bytes and posts a
 * write request. The write reply updates the adapter's flash sequence number or reports the
 * failure. Every reply re-enables the controls on the Swing event thread by the same enabling
 * rules.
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
 * Reads and writes run asynchronously through the host's Com queue. This panel is both the reply
 * target, through ComResponse, and a registered listener that reloads when the host reports CNA
 * parameter changes.
 */
public class P3PCNADCBXParametersTabPanel extends JPanel implements ComResponse, UpdateCNAConfigParams
{

  /* These labels text should be associated with names of params used in the mpiconfig table, 
   * updating text in a different language should retain English param names
   */
  private static final String CNA_DCBX_ENABLE                 = "DCBX Enable";
  /**
   * Each label is matched with indexOf against a config line's prefix text, so any line whose
   * prefix contains the label counts as a hit. A label that is a substring of another parameter
   * name would also match that parameter's lines.
   */
  private static final String CNA_WILLING_ENABLE              = "Willing";
  private static final String CNA_PORT_PAUSE_TYPE             = "Pause configuration";
  private static final String CNA_PRIORITY_COS                = "Fcoe Enable Pri"; //Note 0-7 will be appended to this string for all 8 priorities
  private static final String CNA_PRIORITY_TX_MODE            = "Fcoe Strict Pri mode";
  private static final String CNA_SAN_BANDWIDTH_PERCENT       = "BW % DCBX Group 1";
  private static final String CNA_SAN_UNUSED_BW_TO_LAN        = "Allow FCoE to exceed ETS Bw";
  private static final String CNA_LAN_UNUSED_BW_TO_SAN        = "Allow NIC to exceed ETS Bw";

  private static final String CNA_PORT_0 = "Port 0";
  private static final String CNA_PORT_1 = "Port 1";

  /**
   * Assumed to be a FibreAdapter: jbInit, updateInformation and the request builders all cast it
   * without checking.
   */
  private Adapter m_Adapter;
  private Host m_Host;
  boolean m_bCreate = true;
  private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    
  private AdapterInfoTopPanel m_HeaderPanel = null;  
  private JPanel m_configjPanel = new JPanel();
  private JPanel m_ButtonjPanel = new JPanel();
  private JButton m_SavejButton = new JButton("Save");
  private JButton m_ResetjButton = new JButton("Reset");
  boolean m_RequestPending = true;

  private BorderLayout dcbxBorderLayout = new BorderLayout();
  private JPanel dcbxParamsjPanel = new JPanel();//DCBX Params
  private JLabel m_dcbxInnerLabel = new JLabel();
  private JPanel m_dcbxInnerjPanel = new JPanel();//DCBX Params

  private JLabel m_bandwidthInnerLabel = new JLabel();
  private JPanel m_bandwidthInnerjPanel = new JPanel();//Bandwidth Params
  private GridBagLayout dcbxOuterGridBagLayout = new GridBagLayout();
  private GridBagLayout fcoeGridBagLayout = new GridBagLayout();
  private GridBagLayout dcbxGridBagLayout = new GridBagLayout();
  private GridBagLayout bwGridBagLayout = new GridBagLayout();
  

  JCheckBox dcbxEnableCheckBox     = new JCheckBox(HBAConstants.getString("CNA_DCBX_Enable"));
  JCheckBox willingEnableCheckBox  = new JCheckBox(HBAConstants.getString("CNA_Willing_Enable"));
  JLabel pauseTypejLabel           = new JLabel();
  JComboBox pauseTypejComboBox     = new JComboBox();
  JPanel fcoeCOSjPanel             = new JPanel();
  JLabel fcoeCOSjLabel             = new JLabel(HBAConstants.getString("CNA_SAN_Priority_CoS"));
  BorderLayout fcoeCOSborderLayout = new BorderLayout();
  JTextField fcoeCOSjTextField     = new JTextField();
  JScrollBar fcoeCOSjScrollBar     = new JScrollBar();
  JLabel frameSizejLabel           = new JLabel();
  JLabel frameSizeValuejLabel      = new JLabel();
  JLabel addressingModejLabel      = new JLabel();
  JLabel addressingModeValuejLabel = new JLabel();
  JLabel priorityTXModejLabel      = new JLabel();
  JComboBox priorityTXModeComboBox = new JComboBox();
  JLabel sanBWPercentjLabel        = new JLabel();
  JSlider sanBWPercentSlider       = new JSlider(JSlider.HORIZONTAL,0,100,0);
  JCheckBox sanUnusedBWToLANCheckBox = new JCheckBox(HBAConstants.getString("CNA_SAN_Unused_Bandwidth_to_LAN"));
  JCheckBox lanUnusedBWToSANCheckBox = new JCheckBox(HBAConstants.getString("CNA_LAN_Unused_Bandwidth_to_SAN"));

  JPanel m_PortjPanel = new JPanel();

  BorderLayout m_PortBorderLayout = new BorderLayout();

  boolean bDisplayFcoeConfig = false;
  Vector m_lineVector = null;

  /* Should panel be writable, set according to property node_config_allow_dcbx_enabled */
  boolean bReadOnly = false;

  /* 
   * DCBX and ETS tables
   */
  JTable dcbxjTable = new JTable();
  JTable etsjTable = new JTable();
  JScrollPane dcbxjScrollPane = new JScrollPane();
  JScrollPane etsjScrollPane = new JScrollPane();
  String[] dcbxValues = new String[4];  // DCBX: DCBX Enable(=DCBX Enabled), Willing(=willing mode), Pause Configuration(=Pause type)and PFC Priorities(= PFC Enabled)
  String[] etsValues  = new String[4];  // ETS: priority TX mode, SAN bandwidth percent, SAN unused bandwidth to LAN, LAN unused bandwidth to SAN
  
  /**
   * The panel is read only unless the property node_config_allow_dcbx_enabled is set.
   */
  public P3PCNADCBXParametersTabPanel( Host host, Adapter adapter )
  {
    Trace.traceAt(600,"in P3PCNADCBXParametersTabPanel");
    m_Host    = host;
    m_Adapter = adapter;

	// The panel is read-only when the property, defaulting to the resource under key "false",
	// equals that same resource ignoring case. It becomes editable only when the property is set
	// to some other value.
	bReadOnly = (Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"),
			HBAConstants.getString("false"))).equalsIgnoreCase(HBAConstants.getString("false"));
	
	// Every ETS entry starts as "0", so the ETS table has values to show even if a parameter is
	// never found in the config. dcbxValues gets no such defaults.
	for(int i = 0; i < 4; i++) {
		etsValues[i] = new String("0");
	}

    try
    {
      // Any exception from building the UI is printed and swallowed, so a non-Fibre adapter leaves
      // a partly built panel instead of failing the constructor.
      jbInit();
    } catch (Exception e)
    {
      e.printStackTrace();
    }

    Trace.traceAt(600,"out P3PCNADCBXParametersTabPanel created");

  }

  /**
   * Uses only the first adapter in the vector and never sets bReadOnly, so this form always builds
   * the editable controls regardless of the property.
   */
  public P3PCNADCBXParametersTabPanel( Host host, Vector AdapterVector, boolean bCreate )
  {
    Trace.traceAt(600,"in P3PCNADCBXParametersTabPanel");
    m_Host    = host;
    m_Adapter = (Adapter)AdapterVector.elementAt(0);
    m_bCreate = bCreate;


    for(int i = 0; i < 4; i++) {
        etsValues[i] = new String("0");
    }

	try
    {
      jbInit();
    } catch (Exception e)
    {
      e.printStackTrace();
    }

    Trace.traceAt(600,"out P3PCNADCBXParametersTabPanel created");

  }

  /**
   * Used as a whole-panel lock while a request is in flight. The DCBX Enable and Willing boxes
   * need both the argument and the allow-DCBX property to be true, so with the property off they
   * stay disabled even when everything else is enabled.
   */
  private void enablePanel( boolean enable )
  {
    m_SavejButton.setEnabled( enable );
    m_ResetjButton.setEnabled( enable );
    dcbxEnableCheckBox.setEnabled( enable && (Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"),
                                                                    HBAConstants.getString("false"))).equalsIgnoreCase(HBAConstants.getString("true")));
    willingEnableCheckBox.setEnabled( enable && (Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"),
                                                                       HBAConstants.getString("false"))).equalsIgnoreCase(HBAConstants.getString("true")));
    pauseTypejComboBox.setEnabled( enable );
    fcoeCOSjTextField.setEnabled( enable );
    fcoeCOSjScrollBar.setEnabled( enable );
    priorityTXModeComboBox.setEnabled( enable );
    sanBWPercentSlider.setEnabled( enable );
    sanUnusedBWToLANCheckBox.setEnabled( enable );
    lanUnusedBWToSANCheckBox.setEnabled( enable );
  }

  /**
   * Enables the parameter controls that the DCBX or Willing state governs. Save and Reset stay
   * usable whenever the allow-DCBX property is "true", so a change to just those two checkboxes
   * can still be saved or undone while the other controls are locked.
   */
  private void enablePanelControls( boolean enable )
  {
    pauseTypejComboBox.setEnabled( enable );
    fcoeCOSjTextField.setEnabled( enable );
    fcoeCOSjScrollBar.setEnabled( enable );
    priorityTXModeComboBox.setEnabled( enable );
    sanBWPercentSlider.setEnabled( enable );
    sanUnusedBWToLANCheckBox.setEnabled( enable );
    lanUnusedBWToSANCheckBox.setEnabled( enable );
    //enabling dcbx or willing chekboxes should enable/disable these buttons
    m_SavejButton.setEnabled( enable || (Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"),
        HBAConstants.getString("false"))).equalsIgnoreCase(HBAConstants.getString("true")));
    m_ResetjButton.setEnabled( enable || (Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"),
    HBAConstants.getString("false"))).equalsIgnoreCase(HBAConstants.getString("true")));
    // Runs last so the transmit-mode rule can override the bandwidth controls that were just
    // enabled or disabled above.
    enableBWPanelControls();
  }

  /**
   * Bandwidth controls depend on the transmit mode. Index 0 (bandwidth mode) turns them on only
   * when neither DCBX nor Willing is ticked. Index 1 (strict) turns them off. Index 0 with a
   * checkbox ticked, or no selection at all (-1), leaves their current state alone.
   */
  private void enableBWPanelControls(){
	    boolean bIsDCBXSelected = dcbxEnableCheckBox.isSelected();
	    boolean bIsWillingSelected = willingEnableCheckBox.isSelected();
	    int paramValue = priorityTXModeComboBox.getSelectedIndex();
	    if( paramValue == 0 &&
	        !bIsDCBXSelected && !bIsWillingSelected){
	      sanBWPercentSlider.setEnabled( true );
	      sanUnusedBWToLANCheckBox.setEnabled( true );
	      lanUnusedBWToSANCheckBox.setEnabled( true );
	    }
	    else if ( paramValue == 1 ){
	      sanBWPercentSlider.setEnabled( false );
	      sanUnusedBWToLANCheckBox.setEnabled( false );
	      lanUnusedBWToSANCheckBox.setEnabled( false );
	    }
	  }
  
  /**
   * Removes the panel from the host's listener list when it is collected, matching the
   * registration made at the start of jbInit.
   */
  protected void finalize() throws Throwable
  {
    Trace.traceAt(600,"in P3PCNADCBXParametersTabPanel.finalize()");
    if (m_Host != null)
    	m_Host.deregisterCNAConfigParamsFeatures(this);
    m_Host = null;
    m_Adapter = null;
    super.finalize();
    Trace.traceAt(600,"out P3PCNADCBXParametersTabPanel.finalize()");
  }
  
  /**
   * Registers with the host, wires every listener, fills the combo boxes, and builds one of two
   * layouts depending on bReadOnly. It ends by filling the header and posting the first config
   * read.
   */
  private void jbInit() throws Exception
  {
    // Registration comes first, so the host can call updateCNAConfigParams on this panel as soon
    // as it is built.
    m_Host.registerCNAConfigParamsFeatures(this);
    
    m_SavejButton.setEnabled( true );
    m_SavejButton.addActionListener(new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        savejButton_actionPerformed(e);
      }

    });

    m_ResetjButton.setEnabled( true );
    m_ResetjButton.addActionListener(new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        resetjButton_actionPerformed(e);
      }

    });

    willingEnableCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
    	  willingEnableCheckBox_actionPerformed(e);
      }

    });
    
    dcbxEnableCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
    	  dcbxEnableCheckBox_actionPerformed(e);
      }

    });
    
    pauseTypejLabel.setText( HBAConstants.getString("CNA_Port_Pause_Type") );
    pauseTypejComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        pauseTypejComboBox_actionPerformed(e);
      }

    });
    // The order of items matters: setPanelElement and updateLineVector turn config values into
    // combo indexes, and back, through PauseTypeMapper, which is tied to this item order.
    pauseTypejComboBox.addItem(HBAConstants.getString("CNA_Port_Pause_Type_Disabled"));
    pauseTypejComboBox.addItem(HBAConstants.getString("CNA_Port_Pause_Type_PerPriorityPause"));
    
    priorityTXModejLabel.setText( HBAConstants.getString("CNA_Priority_TX_Mode") );
    priorityTXModeComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        priorityTXModeComboBox_actionPerformed(e);
      }

    });
    // Index 0 is bandwidth mode and index 1 is strict mode. The index itself is written to the
    // config line as the parameter value, so these two items must stay in this order.
    priorityTXModeComboBox.addItem(HBAConstants.getString("CNA_Bandwidth"));
    priorityTXModeComboBox.addItem(HBAConstants.getString("CNA_Strict"));
    sanBWPercentjLabel.setText( HBAConstants.getString("CNA_SAN_Bandwidth_Percent"));
    
    // Get the Font for the graphics object
    getFontMetrics( getFont() );

    // FCoE COS panel
    fcoeCOSjPanel.setLayout(fcoeCOSborderLayout);
    // The CoS text field and its spin scrollbar share one row, sized to the pause combo's height
    // so that row lines up with it.
    fcoeCOSjPanel.setPreferredSize(new Dimension( 50, (int) pauseTypejComboBox.getPreferredSize().getHeight() ));
    fcoeCOSjTextField.setColumns(3);
    fcoeCOSjTextField.addKeyListener(new KeyAdapter()
    {
      public void keyReleased( KeyEvent e )
      {
        fcoeCOSjTextField_keyReleased(e);
      }

    });
    fcoeCOSjTextField.setText(Integer.toString(0));
    fcoeCOSjScrollBar.setValue(0);
    // With a maximum of 8 and a visible amount of 1, the scrollbar's highest reachable value is 8
    // - 1 = 7. Its range is therefore 0 to 7, one value for each of the eight priorities.
    fcoeCOSjScrollBar.setVisibleAmount(1);
    fcoeCOSjScrollBar.setUnitIncrement(-1);
    fcoeCOSjScrollBar.setMaximum(8);
    fcoeCOSjScrollBar.setMinimum(0);
    fcoeCOSjScrollBar.setBlockIncrement(1);
    fcoeCOSjScrollBar.addAdjustmentListener(new AdjustmentListener()
    {
      public void adjustmentValueChanged( AdjustmentEvent e )
      {
    	fcoeCOSjScrollBar_adjustmentValueChanged( e );
      }

    });
    fcoeCOSjPanel.add(fcoeCOSjTextField, BorderLayout.CENTER);
    fcoeCOSjPanel.add(fcoeCOSjScrollBar, BorderLayout.EAST);
    
    //Frame Size and addressing mode
    frameSizejLabel.setText(HBAConstants.getString("CNA_Frame_Size"));
  	frameSizeValuejLabel.setText("2500 (Baby Jumbo)"); // TODO: replace with string from resource file
  	frameSizeValuejLabel.setEnabled(false);
  	addressingModejLabel.setText(HBAConstants.getString("CNA_Addressing_Mode"));
  	addressingModeValuejLabel.setText(HBAConstants.getString("CNA_FPMA"));
  	addressingModeValuejLabel.setEnabled(false);

  	//SAN BW Percent slider
  	setSliderLabels();

  	// The constructor registers the new object as the slider's mouse and motion listener, so the
  	// percentage popup works without keeping a reference here.
  	new MySliderUI(this,sanBWPercentSlider);
  	

    // Tool Tips
    dcbxEnableCheckBox.setToolTipText(HBAConstants.getString("CNA_DCBX_Enable_ToolTip"));
    willingEnableCheckBox.setToolTipText(HBAConstants.getString("CNA_Willing_Enable_ToolTip"));
    pauseTypejLabel.setToolTipText(HBAConstants.getString("CNA_Port_Pause_Type_ToolTip"));
    fcoeCOSjLabel.setToolTipText(HBAConstants.getString("CNA_SAN_Priority_CoS_ToolTip"));
    frameSizejLabel.setToolTipText(HBAConstants.getString("CNA_Frame_Size_ToolTip"));
    addressingModejLabel.setToolTipText(HBAConstants.getString("CNA_Addressing_Mode_ToolTip"));
    priorityTXModejLabel.setToolTipText(HBAConstants.getString("CNA_Priority_TX_Mode_ToolTip"));
    sanBWPercentjLabel.setToolTipText(HBAConstants.getString("CNA_SAN_Bandwidth_Percent_ToolTip"));
    sanUnusedBWToLANCheckBox.setToolTipText(HBAConstants.getString("CNA_SAN_Unused_Bandwidth_to_LAN_ToolTip"));
    lanUnusedBWToSANCheckBox.setToolTipText(HBAConstants.getString("CNA_LAN_Unused_Bandwidth_to_SAN_ToolTip"));

    //
    //Layout panels at last
    //

    //main Panel
    this.setLayout( new BorderLayout() );

    //dcbx config Panel
    m_configjPanel.setLayout( dcbxBorderLayout );
    TitledBorder dcbxTitle = new TitledBorder( "" );
    dcbxParamsjPanel.setBorder( dcbxTitle );
    dcbxParamsjPanel.setLayout(new GridLayout(2, 1));

    // Inner FCoE panel
    new TitledBorder( HBAConstants.getString("FCoE"));

    // Inner DCBX panel
    TitledBorder dcbxInnerTitle = new TitledBorder( HBAConstants.getString("DCBX"));
    m_dcbxInnerjPanel.setBorder( dcbxInnerTitle );
    
    // Read-only mode swaps the grid of controls for a note label over a table, so each inner panel
    // gets a layout that suits its contents.
    if (!bReadOnly) {
        m_dcbxInnerjPanel.setLayout(dcbxGridBagLayout);
    } else {
    	m_dcbxInnerjPanel.setLayout(new BorderLayout());
    }

    //Inner Bandwidth panel
    TitledBorder bwInnerTitle = new TitledBorder( HBAConstants.getString("Bandwidth"));
    m_bandwidthInnerjPanel.setBorder( bwInnerTitle );
    if (!bReadOnly) {
        m_bandwidthInnerjPanel.setLayout(bwGridBagLayout);
    } else {
    	m_bandwidthInnerjPanel.setLayout(new BorderLayout());
    }

    /*
     * Tables
     */

    dcbxjTable.setModel(new DCBXParamsTableModel(m_Adapter));
    dcbxjTable.setPreferredScrollableViewportSize(new Dimension(400,100));
    dcbxjTable.setShowHorizontalLines(false);
    dcbxjTable.setShowVerticalLines(false);
    etsjTable.setModel(new ETSParamsTableModel(m_Adapter));
    etsjTable.setPreferredScrollableViewportSize(new Dimension(400,100));
    etsjTable.setShowHorizontalLines(false);
    etsjTable.setShowVerticalLines(false);
    
    dcbxjScrollPane.getViewport().setBackground(dcbxjTable.getBackground());
    etsjScrollPane.getViewport().setBackground(etsjTable.getBackground());

    dcbxjTable.setIntercellSpacing(new Dimension(0,0));
    etsjTable.setIntercellSpacing(new Dimension(0,0));

    JTableHeader header = dcbxjTable.getTableHeader();
    header.setReorderingAllowed(false);
    
    header = etsjTable.getTableHeader();
    header.setReorderingAllowed(false);

    // The single constraints object is reused for every add below. Settings such as anchor WEST,
    // the left inset of 5 and the weights carry forward unless they are reassigned.
    GridBagConstraints gbc = new GridBagConstraints();

    gbc = new GridBagConstraints();

    //m_dcbxInnerjPanel: DCBX Parameters
    //

    //Row 1
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets.left = 5;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weighty = 1;
    gbc.weightx = 1;
    gbc.gridheight = 1;
    gbc.gridwidth = 2;
    // An empty panel spanning columns 0 and 1 acts as a left spacer that pushes the controls away
    // from the border.
    if (!bReadOnly) {
        m_dcbxInnerjPanel.add(new JPanel(), gbc);
    } 

    if(!bReadOnly){
        gbc.gridx = 2;
        gbc.anchor = GridBagConstraints.WEST;
        m_dcbxInnerjPanel.add(dcbxEnableCheckBox, gbc);
        
        gbc.gridx = 4;
        m_dcbxInnerjPanel.add(willingEnableCheckBox, gbc);
        
    }

    //second row
    if(!bReadOnly){
        gbc.gridx =2;
        gbc.gridy =1;
        m_dcbxInnerjPanel.add(pauseTypejLabel, gbc);
        
        gbc.gridx =4;
        m_dcbxInnerjPanel.add(pauseTypejComboBox, gbc);
        
        gbc.gridx =6;
        gbc.gridy =1;
        m_dcbxInnerjPanel.add(fcoeCOSjLabel, gbc);
        
        gbc.gridx =8;
        m_dcbxInnerjPanel.add(fcoeCOSjPanel, gbc);
    
    }

    // In read-only mode the DCBX values are shown only through the table model, which
    // handlePanelUpdate fills from dcbxValues.
    if (bReadOnly) {
    	/* 
    	 * DCBX Parameters table
    	 */
    	m_dcbxInnerLabel.setText(HBAConstants.getString("CNA_MPI_DCBX_NOTE"));
        m_dcbxInnerjPanel.add(m_dcbxInnerLabel,BorderLayout.NORTH);
    	m_dcbxInnerjPanel.add(dcbxjScrollPane, BorderLayout.CENTER);
    	dcbxjScrollPane.getViewport().add(dcbxjTable, null);
    }

    //m_bandwidthInnerjPanel: Bandwidth Parameters
    //
    gbc.gridx = 0;
    // The bandwidth panel restarts at row 0. gridwidth and gridheight are reset here because the
    // DCBX rows above changed them.
    gbc.gridy = 0;
    gbc.weighty = 1;
    gbc.weightx = 1;
    gbc.gridheight = 1;
    gbc.gridwidth = 2;
    if (!bReadOnly) {
        m_bandwidthInnerjPanel.add(new JPanel(), gbc);
    } 
    if (!bReadOnly) {
  
        gbc.gridx =2;
        gbc.gridy =0;
        m_bandwidthInnerjPanel.add(priorityTXModejLabel, gbc);
        
        gbc.gridx =5;
        m_bandwidthInnerjPanel.add(priorityTXModeComboBox, gbc); 
        
        //SAN BW Percent slider
        gbc.gridx = 2;
        // The slider label and slider span two rows. The gridheight of 2 is still in effect for
        // the checkbox row below.
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.gridheight = 2;
        m_bandwidthInnerjPanel.add(sanBWPercentjLabel, gbc);
        gbc.gridx = 5;
        gbc.gridwidth = 1;
        m_bandwidthInnerjPanel.add(sanBWPercentSlider, gbc);
        gbc.gridx = 12;
        gbc.gridwidth = 2;
        m_bandwidthInnerjPanel.add(new JPanel(), gbc);
        
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.gridwidth = 3;
        m_bandwidthInnerjPanel.add(sanUnusedBWToLANCheckBox, gbc);
        gbc.gridx = 5;
        
        m_bandwidthInnerjPanel.add(lanUnusedBWToSANCheckBox, gbc);
        
    } 
    
    if (bReadOnly) {
    	/*
    	 * ETS Parameters table
    	 */
    	m_bandwidthInnerLabel.setText(HBAConstants.getString("CNA_MPI_ETS_NOTE"));
        m_bandwidthInnerjPanel.add(m_bandwidthInnerLabel,BorderLayout.NORTH);
    	m_bandwidthInnerjPanel.add(etsjScrollPane, BorderLayout.CENTER);
    	etsjScrollPane.getViewport().add(etsjTable, null);
    }
    // The 2x1 grid gives the DCBX and bandwidth sections equal height, stacked top to bottom.
    dcbxParamsjPanel.add(m_dcbxInnerjPanel);
    dcbxParamsjPanel.add(m_bandwidthInnerjPanel);
  
    m_configjPanel.add( dcbxParamsjPanel, BorderLayout.CENTER );

    //Header Panel
    m_HeaderPanel = new AdapterInfoTopPanel( m_Adapter.isSCSIAdapter(),
                                             true,
                                             ((FibreAdapter)m_Adapter).isVirtualAdapter(),
                                             ((FibreAdapter)m_Adapter).isSchultzFCoEAdapter() );

    //button Panel
    m_ButtonjPanel.setLayout(new FlowLayout());
    // Save and Reset are added only in editable mode, so a read-only panel has no path to the
    // write request.
    if (!bReadOnly) {
    m_ButtonjPanel.add(m_SavejButton, null);
    m_ButtonjPanel.add(m_ResetjButton, null);
    }
    this.add( m_HeaderPanel,   BorderLayout.NORTH );
    this.add( m_configjPanel,   BorderLayout.CENTER );
    this.add( m_ButtonjPanel,   BorderLayout.SOUTH );

    // The header has to exist before updateInformation fills it. The config read runs last, when
    // every control it updates is already built.
    updateInformation();
    retrieveMPIConfigValues();
  }

  /**
   * Builds a custom label table so the ends read as SAN percentages and only multiples of ten get
   * labels.
   */
  private void setSliderLabels(){
	  //SAN BW Percent slider
	  	sanBWPercentSlider.setPaintLabels(true);
	  	sanBWPercentSlider.setLabelTable(sanBWPercentSlider.createStandardLabels(10));//major tick spacing of 10
	  	// The standard table is kept but emptied, so only the labels added below remain.
	  	Dictionary table = sanBWPercentSlider.getLabelTable();
	  	//remove all default labels since slider width / df width difference will cause
	  	//labels to run into each other
	  	for(Enumeration keys = table.keys(); keys.hasMoreElements(); )
	  	{
	  	  Object key = keys.nextElement();
	  	  table.remove(key);
	  	}
	  	//add modified labels to the table
	  	table.put(new Integer(0),new JLabel("SAN (0%)"));
	  	// The result is eleven labels: "SAN (0%)", then 10, 20, and so on up to 90, then "SAN
	  	// (100%)".
	  	table.put(new Integer(100),new JLabel("SAN (100%)"));
	  	for(int j=10; j<=90; j+=10)
	  	{
	  	  JLabel label = new JLabel(Integer.toString(j));
	  	  table.put(new Integer(j), label);
	  	}//end for
	  	sanBWPercentSlider.setLabelTable(table);
	  	sanBWPercentSlider.setMinorTickSpacing(1);
	  	sanBWPercentSlider.setMajorTickSpacing(10);
	  	sanBWPercentSlider.setPaintTicks(true);
	  	// Snapping to ticks with a minor spacing of 1 leaves every whole percent from 0 to 100
	  	// selectable.
	  	sanBWPercentSlider.setSnapToTicks(true);
	  	sanBWPercentSlider.setPreferredSize(new Dimension(500, 50));
	  	sanBWPercentSlider.repaint();
  }
  
  /**
   * The SCSI branch sets only name and port. The other branch also shows the port and node names
   * and the port ID, plus the MAC address when isSchultzFCoEAdapter is true.
   */
  public void updateInformation()
  {
    m_HeaderPanel.setHostName( m_Host.getHostName() );
    if( m_Adapter.isSCSIAdapter() )
    {
      m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
      m_HeaderPanel.setPort( m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter() );
    }
    else
    {
      m_HeaderPanel.setPort( m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter() );
      m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
      m_HeaderPanel.setPortName( ((FibreAdapter)m_Adapter).getPortName() );
      m_HeaderPanel.setNodeName( ((FibreAdapter)m_Adapter).getNodeName() );
      m_HeaderPanel.setPortID( ((FibreAdapter)m_Adapter).getPortID() );
      if (((FibreAdapter)m_Adapter).isSchultzFCoEAdapter())
    	   m_HeaderPanel.setMAC(((FibreAdapter)m_Adapter).getFCoEMAC());
    }
  }

  /**
   * Also called by Reset and by host change notifications, so every reload throws away unsaved
   * edits in the controls. The panel stays locked until response() re-enables it.
   */
  public void retrieveMPIConfigValues()
  {
	// This request has no reply target of its own. Only the request posted below comes back to
	// response().
	Com newCom = new Com( (FibreAdapter)m_Adapter, 18, 2, new Integer( m_Adapter.getAdapterNumber() ) );
	m_Host.getCOM().postRequest( newCom );
	      
    OptionROMRequest tRequest = new OptionROMRequest();

    tRequest.iAdapter = m_Adapter.getAdapterNumber();
    int iRequestFunction = 45;
    // request the mpiconfig table of this port
    if (m_Adapter.getRealPortNumber() == 1) {
      // The table selector depends on the port: 118 for real port 1, 133 for the other port. The
      // save path uses the same two values as the OptionROMData type.
      tRequest.iReserved = 118;
    }
    else {
      tRequest.iReserved = 133;
    }

    // Posted with this panel as the receiver, so the reply arrives in response() under request
    // code 45.
    Com com = new Com(this, iRequestFunction, 2, tRequest, 2);
              
    m_Host.getCOM().postRequest(com);

    enablePanel(false);
  }

  /**
   * Ignores both arguments and returns 1 when the adapter's real port number is 1, and 2
   * otherwise. Callers compare this result with getRealPortNumber to decide if a line belongs to
   * this port.
   */
  public int checkPortNumber( Vector lineVector, int lineIndex ) {
      int portNumber = -1;

      if (m_Adapter.getRealPortNumber() == 1) {
    	  portNumber = 1;
      }
      else {
    	  portNumber = 2;
      }
      return portNumber;
  }

  /**
   * Scans the decoded lines for the first one whose prefix contains paramString and that passes
   * the port check. It copies that line's value into the matching control and into dcbxValues or
   * etsValues. CoS priority lines are the exception, because scanning continues across them. Parse
   * failures are printed per line and the scan goes on. A warning is logged if nothing was set.
   */
  public void setPanelElement( Vector lineVector, String paramString) {
	int portNumber = m_Adapter.getRealPortNumber();
	int portNumberFromVector = 0;
	boolean bParamSet =  false;
    for (int index = 0; index < lineVector.size(); index++) {
      try {
    	  CNAMPIConfigDatFileEntry line = (CNAMPIConfigDatFileEntry)lineVector.elementAt(index);
          String prefixString = line.m_linePrefixString;
          String suffixString = line.m_lineSuffixString;
          if (prefixString.indexOf(paramString) != -1) {
        	portNumberFromVector = checkPortNumber( lineVector, index );
        	if (portNumberFromVector == portNumber) {

        		// Values of 0 and 1 map to unchecked and checked. Any other value is logged and
        		// leaves the control unchanged.
        		if (paramString.indexOf(CNA_DCBX_ENABLE) != -1) {
        			if (suffixString != null) {
        				Trace.warn("suffixString: " + suffixString);
        				int paramValue =Integer. parseInt(suffixString.trim());
        				if (paramValue == 0) {
        					Trace.warn("setPanelElement: setting DCBX Enable to false");
        					dcbxEnableCheckBox.setSelected(false);
        					dcbxValues[0] = "false";
        					bParamSet = true;
        				}
        				else if (paramValue == 1){
        					Trace.warn("setPanelElement: setting DCBX Enable to true");
        					dcbxEnableCheckBox.setSelected(true);
        					dcbxValues[0] = "true";
        					bParamSet = true;
        				}
        				else {
        					Trace.warn("setPanelElement: Unsupported value in config file: " + paramValue + " for " + paramString);
        				}

        				//shown as enabled when the user may not set dcbx/willing via gui
        				if (((Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"),
        						HBAConstants.getString("false")))).equalsIgnoreCase(HBAConstants.getString("false"))){
        					// When the allow-DCBX property is the resource under key "false", the
        					// box is shown checked no matter what the table says, because the user
        					// may not change it from the GUI.
        					dcbxEnableCheckBox.setSelected(true);
        					dcbxValues[0] = "true";
        				}
        			}
        		}
        		else if (paramString.indexOf(CNA_WILLING_ENABLE) != -1) {
        			if (suffixString != null) {
        				Trace.warn("suffixString: " + suffixString);
        				int paramValue = Integer.parseInt(suffixString.trim());
        				if (paramValue  == 0) {
        					Trace.warn("setPanelElement: setting Willing to false");
        					willingEnableCheckBox.setSelected(false);
        					dcbxValues[1] = "false";
        					bParamSet = true;
        				}
        				else if (paramValue == 1){
        					Trace.warn("setPanelElement: setting Willing to true");
        					willingEnableCheckBox.setSelected(true);
        					dcbxValues[1] = "true";
        					bParamSet = true;
        				}
        				else {
        					Trace.warn("setPanelElement: Unsupported value in config file: " + paramValue + " for " + paramString);
        					// An unsupported Willing value shows as "true" in the table, but the
        					// checkbox keeps its previous state.
        					dcbxValues[1] = "true"; //default is true
        				}
        			}

        			//shown as enabled when the user may not set dcbx/willing via gui
        			if (((Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"),
        					HBAConstants.getString("false")))).equalsIgnoreCase(HBAConstants.getString("false"))){
        				willingEnableCheckBox.setSelected(true);
        			}
        		}
        		else if (paramString.indexOf(CNA_PORT_PAUSE_TYPE) != -1) {
        			if (suffixString != null) {
        				Trace.warn("suffixString: " + suffixString);
        				int paramValue = Integer.parseInt(suffixString.trim());
        				if (paramValue  == 0 || paramValue == 1 || paramValue == 2) {
        					Trace.warn("setPanelElement: setting Pause configuration to "+paramValue);
        					// Config values 0, 1 and 2 are turned into a combo index by
        					// PauseTypeMapper, not used directly as the index.
        					pauseTypejComboBox.setSelectedIndex(PauseTypeMapper.getValueLocation(paramValue));
        					dcbxValues[2] = new Integer(paramValue).toString();
        					bParamSet = true;
        				}
        				else {
        					Trace.warn("setPanelElement: Unsupported value in config file: " + paramValue + " for " + paramString);
        				}
        			}
        		}
        		else if (paramString.indexOf(CNA_PRIORITY_COS) != -1) {
        			// The priority number is read from the two characters right after the label in
        			// the line prefix. This assumes the prefix starts with the label, since iIndex
        			// is taken from paramString. For example, with the label 15 characters long,
        			// "Fcoe Enable Pri 3" gives substring(15, 17) = " 3", which trims to 3.
        			int CosValue = 0;
        			if (paramString != null) {
        				int iIndex = paramString.indexOf(CNA_PRIORITY_COS);
        				iIndex += CNA_PRIORITY_COS.length();
        				String cosString = prefixString.substring(iIndex, iIndex+2);
        				CosValue = Integer.parseInt(cosString.trim());
        			}

        			if (suffixString != null) {
        				Trace.warn("suffixString: " + suffixString);
        				int paramValue =Integer. parseInt(suffixString.trim());
        				// Only a priority line whose value is 1 updates the CoS control. If
        				// several are enabled, the last one scanned wins.
        				if (paramValue  == 1) {//COS valid only if enabled (setting = 1)
        					Trace.warn("setPanelElement: setting "+ CNA_PRIORITY_COS + " to " + CosValue);
        					fcoeCOSjTextField.setText(Integer.toString(CosValue));
        					fcoeCOSjScrollBar.setValue(CosValue);
        					dcbxValues[3] = new Integer(CosValue).toString();
        					bParamSet = true;
        				}

        				else {
        					Trace.warn("setPanelElement: Not Enabled COS value in config file: "
        							+ paramValue + " for " + paramString);
        				}


        			}
        			// keep scanning the lines of the remaining priorities
        			if ( CosValue < 7) {
        				// After a priority below 7 the scan moves on to the next line. Priority 7
        				// falls through to the final break, which ends the scan.
        				continue;
        			}
        		}
        		if (paramString.indexOf(CNA_PRIORITY_TX_MODE) != -1) {
        			if (suffixString != null) {
        				Trace.warn("suffixString: " + suffixString);
        				int paramValue = Integer.parseInt(suffixString.trim());
        				if (paramValue == 0 || paramValue == 1) {
        					Trace.warn("setPanelElement: setting "+ CNA_PRIORITY_TX_MODE + " to " + paramValue);
        					priorityTXModeComboBox.setSelectedIndex(paramValue);
        					etsValues[0] = new Integer(paramValue).toString();
        					bParamSet = true;
        				} else {
        					Trace.warn("setPanelElement: Unsupported value in config file: " + paramValue + " for " + paramString);
        				}
        			}
        			// Single-line parameters stop the scan after their first matching line,
        			// whether or not the value was accepted.
        			break;
        		}
        		else if (paramString.indexOf(CNA_SAN_BANDWIDTH_PERCENT) != -1) {
        			if (suffixString != null) {
        				Trace.warn("suffixString: " + suffixString);
        				// This value is stored in hexadecimal. For example, "32" parses to 50,
        				// which is then checked against the 0 to 100 range before it moves the
        				// slider.
        				int paramValue =Integer.parseInt(suffixString.trim(), 16);
        				if (paramValue >= 0 && paramValue <= 100) {
        					Trace.warn("setPanelElement: setting "+ CNA_SAN_BANDWIDTH_PERCENT + " to " + paramValue);
        					sanBWPercentSlider.setValue(paramValue);
        					etsValues[1] = new Integer(paramValue).toString();
        					bParamSet = true;
        				} else {
        					Trace.warn("setPanelElement: Unsupported value in config file: " + paramValue + " for " + paramString);
        				}
        			}
        			break;
        		}
        		else if (paramString.indexOf(CNA_SAN_UNUSED_BW_TO_LAN) != -1) {
        			if (suffixString != null) {
        				Trace.warn("suffixString: " + suffixString);
        				int paramValue =Integer.parseInt(suffixString.trim());
        				if (paramValue == 0) {
        					Trace.warn("setPanelElement: setting "+ CNA_SAN_UNUSED_BW_TO_LAN + " to false");
        					sanUnusedBWToLANCheckBox.setSelected(false);
        					etsValues[2] = "false";
        					bParamSet = true;
        				}
        				else if (paramValue == 1){
        					Trace.warn("setPanelElement: setting "+ CNA_SAN_UNUSED_BW_TO_LAN + " to true");
        					sanUnusedBWToLANCheckBox.setSelected(true);
        					etsValues[2] = "true";
        					bParamSet = true;
        				} else {
        					Trace.warn("setPanelElement: Unsupported value in config file: " + paramValue + " for " + paramString);
        				}
        			}
        			break;
        		}
        		else if (paramString.indexOf(CNA_LAN_UNUSED_BW_TO_SAN) != -1) {
        			if (suffixString != null) {
        				Trace.warn("suffixString: " + suffixString);
        				int paramValue =Integer.parseInt(suffixString.trim());
        				if (paramValue == 0) {
        					Trace.warn("setPanelElement: setting "+ CNA_LAN_UNUSED_BW_TO_SAN + " to false");
        					lanUnusedBWToSANCheckBox.setSelected(false);
        					etsValues[3] = "false";
        					bParamSet = true;
        				}
        				else if (paramValue == 1){
        					Trace.warn("setPanelElement: setting "+ CNA_LAN_UNUSED_BW_TO_SAN + " to true");
        					lanUnusedBWToSANCheckBox.setSelected(true);
        					etsValues[3] = "true";
        					bParamSet = true;
        				}  else {
        					Trace.warn("setPanelElement: Unsupported value in config file: " + paramValue + " for " + paramString);
        				}
        			}// if (suffixString
        			break;
        		}
        		// Reached for a matching line that fits no branch above, and for priority 7 after
        		// the CoS block.
        		break;

        	} //end if (portNumber

          } //end if
      }
      catch( Exception ex ) {
    	  ex.printStackTrace();
      }
    } //end for
    // Checked after the scan, so it also fires when matching lines existed but every value was
    // rejected or failed to parse.
    if (!bParamSet) {
    	Trace.warn("setPanelElement: Could not set " +paramString);
    }
  } //end void

  /**
   * Runs on the event thread. Proceeds only when the reply holds a POptionROMResponse with
   * non-null data and a good status. Any exception while checking counts as a failure and leaves
   * the controls unchanged.
   */
  void handlePanelUpdate( Com tReplyCom ){
    Trace.traceAt(900, "In handlePanelUpdate()");
    boolean bContinue = true;
    POptionROMResponse response = null;

    try
    {
      if( ( (tReplyCom.getOutputObject() != null) &&
            (tReplyCom.getOutputObject() instanceof POptionROMResponse) ) )
      {
        response = (POptionROMResponse) tReplyCom.getOutputObject();
        OptionROMData data = response.value.OptionROMData;
        if( data == null )
        {
          Trace.warn("handlePanelUpdate() no data to extractreply from message.");
          bContinue = false;
        }
      }
      else
      {
        bContinue = false;
      }
      if( bContinue )
      {
        // The status is checked only after the data check, because response is still null when the
        // output object had the wrong type.
        if( !ComUtil.isGoodStatus(response.value.status) )
        {
          bContinue = false;
        }
      }
    }
    catch( Exception e1 )
    {
      Trace.warn( "handlePanelUpdate() " + "failed to extractreply from message " +
                  " , exception: " + e1 + e1.toString() + ".");
      e1.printStackTrace();
      bContinue = false;
    }
    if (bContinue) {

    	// The converter is given the adapter so it can apply that adapter's definition-file
    	// attributes when it splits the raw bytes into prefix and value lines.
    	CNAMPIConfigByteToFile tMPIConfigTableByteToFile = new CNAMPIConfigByteToFile() ;
      Vector lineVector;

      tMPIConfigTableByteToFile.setBuffer( response.value.OptionROMData.data );
      tMPIConfigTableByteToFile.setDefFileAttributes(m_Adapter);
      
      lineVector = tMPIConfigTableByteToFile.convert2();

      // The vector is kept so a later Save can rewrite these same entries in place. response()
      // disables Save while it is null.
      m_lineVector = lineVector;

      if ( lineVector  != null) {
     	
	      //COS
	      setPanelElement( lineVector , CNA_DCBX_ENABLE );
	      // The DCBX parameters are read first so that dcbxValues is complete before the DCBX
	      // table model is refreshed.
	      setPanelElement( lineVector , CNA_WILLING_ENABLE );
	      setPanelElement( lineVector , CNA_PORT_PAUSE_TYPE );
	      setPanelElement( lineVector , CNA_PRIORITY_COS );

			 /*
			  * Update DCBX Table
			  */
			 ((DCBXParamsTableModel)this.dcbxjTable.getModel()).setDCBX(dcbxValues);
  
	      //BW
	      JTable etsjTable = new JTable();
	      // The ETS parameters fill etsValues and the bandwidth controls. The table refresh below
	      // reads from the panel's etsjTable field.
	      setPanelElement( lineVector , CNA_PRIORITY_TX_MODE );
	      setPanelElement( lineVector , CNA_SAN_BANDWIDTH_PERCENT );
	      setPanelElement( lineVector , CNA_SAN_UNUSED_BW_TO_LAN );
	      setPanelElement( lineVector , CNA_LAN_UNUSED_BW_TO_SAN );
			 /*
			  * Update ETS Table
			  */
			 ((ETSParamsTableModel)this.etsjTable.getModel()).setETS(etsValues);
      }
      else {
    	  Trace.warn("handlePanelUpdate(): null lineVector, could not update panel elements");
      }
     
    }
    Trace.traceAt(900, "out handlePanelUpdate()");

  }

  /**
   * Writes the current control value into the suffix of the first line for this port whose prefix
   * contains paramString, then returns. Matching names use equalsIgnoreCase against the exact
   * labels, so a CoS entry must be passed as label, space, digit. It requires m_lineVector to be
   * loaded.
   */
  public void updateLineVector(String paramString) {
	int portNumber = m_Adapter.getRealPortNumber();
	int portNumberFromVector = 0;
    // For each matching line, exceptions are caught and printed, and the loop moves on to later
    // lines.
    for (int index = 0; index < m_lineVector.size(); index++) {
      try {
	      CNAMPIConfigDatFileEntry line = (CNAMPIConfigDatFileEntry)m_lineVector.elementAt(index);
          String prefixString = line.m_linePrefixString;
          String suffixString = line.m_lineSuffixString;
          if (prefixString.indexOf(paramString) != -1) {
        	portNumberFromVector = checkPortNumber( m_lineVector, index );
        	if (portNumberFromVector == portNumber) {
        		// Boolean controls are written as "1" or "0", the same encoding setPanelElement
        		// reads.
        		if (paramString.equalsIgnoreCase(CNA_DCBX_ENABLE)) {
        			if (dcbxEnableCheckBox.isSelected())
        				line.m_lineSuffixString = new String("1");
        			else
        				line.m_lineSuffixString = new String("0");
        			return; //there is only one line in the vector for this param
        		}
        		else if (paramString.equalsIgnoreCase(CNA_WILLING_ENABLE)) {
        			if (willingEnableCheckBox.isSelected())
        				line.m_lineSuffixString = new String("1");
        			else
        				line.m_lineSuffixString = new String("0");
        			return; //there is only one line in the vector for this param
        		}
        		else if (paramString.equalsIgnoreCase(CNA_PORT_PAUSE_TYPE)) {
        			int paramValue = pauseTypejComboBox.getSelectedIndex();
        			// Converts the combo index back to the stored pause value, the inverse of
        			// getValueLocation in setPanelElement.
        			paramValue = PauseTypeMapper.getLocationValue(paramValue);
        			line.m_lineSuffixString = new String(Integer.toString(paramValue));
        			return; //there is only one line in the vector for this param
        		}
        		else if (paramString.equalsIgnoreCase(CNA_PRIORITY_COS+" 0")) {
        		    // Each of the eight priority lines gets "1" only when its number equals the
        		    // scrollbar value, so after a full save exactly one priority is enabled. For
        		    // example, a value of 3 marks priority 3 with "1" and the other seven with
        		    // "0".
        		    line.m_lineSuffixString = (fcoeCOSjScrollBar.getValue() == 0) ? "1" : "0";
        		    return; //there is only one line in the vector for this param
        		}
        		else if (paramString.equalsIgnoreCase(CNA_PRIORITY_COS+" 1")) {
        		    line.m_lineSuffixString = (fcoeCOSjScrollBar.getValue() == 1) ? "1" : "0";
        		    return; //there is only one line in the vector for this param
        		}
        		else if (paramString.equalsIgnoreCase(CNA_PRIORITY_COS+" 2")) {
        		    line.m_lineSuffixString = (fcoeCOSjScrollBar.getValue() == 2) ? "1" : "0";
        		    return; //there is only one line in the vector for this param
        		}
        		else if (paramString.equalsIgnoreCase(CNA_PRIORITY_COS+" 3")) {
        		    line.m_lineSuffixString = (fcoeCOSjScrollBar.getValue() == 3) ? "1" : "0";
        		    return; //there is only one line in the vector for this param
        		}
        		else if (paramString.equalsIgnoreCase(CNA_PRIORITY_COS+" 4")) {
        		    line.m_lineSuffixString = (fcoeCOSjScrollBar.getValue() == 4) ? "1" : "0";
        		    return; //there is only one line in the vector for this param
        		}
        		else if (paramString.equalsIgnoreCase(CNA_PRIORITY_COS+" 5")) {
        		    line.m_lineSuffixString = (fcoeCOSjScrollBar.getValue() == 5) ? "1" : "0";
        		    return; //there is only one line in the vector for this param
        		}
        		else if (paramString.equalsIgnoreCase(CNA_PRIORITY_COS+" 6")) {
        		    line.m_lineSuffixString = (fcoeCOSjScrollBar.getValue() == 6) ? "1" : "0";
        		    return; //there is only one line in the vector for this param
        		}
        		else if (paramString.equalsIgnoreCase(CNA_PRIORITY_COS+" 7")) {
        		    line.m_lineSuffixString = (fcoeCOSjScrollBar.getValue() == 7) ? "1" : "0";
        		    return; //there is only one line in the vector for this param
        		}
        		else if (paramString.equalsIgnoreCase(CNA_PRIORITY_TX_MODE)) {
        			line.m_lineSuffixString = new String(Integer.toString(priorityTXModeComboBox.getSelectedIndex()));
        		    return; //there is only one line in the vector for this param
        		}
        		else if (paramString.equalsIgnoreCase(CNA_SAN_BANDWIDTH_PERCENT)) {
        			int iSANBW = sanBWPercentSlider.getValue();
        			// Written as uppercase hexadecimal to match how it is read. For example, 50
        			// percent is stored as "32" and 100 percent as "64".
        			line.m_lineSuffixString = new String(Integer.toHexString(iSANBW).toUpperCase());
        			return; //there is only one line in the vector for this param
        		}
        		else if (paramString.equalsIgnoreCase(CNA_SAN_UNUSED_BW_TO_LAN)) {
        			if (sanUnusedBWToLANCheckBox.isSelected())
        				line.m_lineSuffixString = new String("1");
        			else
        				line.m_lineSuffixString = new String("0");
        			return; //there is only one line in the vector for this param
        		}
        		else if (paramString.equalsIgnoreCase(CNA_LAN_UNUSED_BW_TO_SAN)) {
        			if (lanUnusedBWToSANCheckBox.isSelected())
        				line.m_lineSuffixString = new String("1");
        			else
        				line.m_lineSuffixString = new String("0");
        			return; //there is only one line in the vector for this param
        		}
        		// A matching line for a name with no branch above is left unchanged, and the
        		// search stops at it.
        		return;

        	} //end if (portNumber

          } //end if
      }
      catch( Exception ex ) {
    	  ex.printStackTrace();
      }
    } //end for
  } //end void

  /*
   * Save MPIConfig table
   */
  void savejButton_actionPerformed(ActionEvent e)
  {
	  // If willing or dcbx on, only DCBX Enable and Willing are saved
	  if ( willingEnableCheckBox.isSelected()
			  || dcbxEnableCheckBox.isSelected()) {
		  	updateLineVector(CNA_DCBX_ENABLE);
		  	updateLineVector(CNA_WILLING_ENABLE);
	  }
	  else {
		  	// With both checkboxes off, every parameter is written. The bandwidth lines are
		  	// written only in bandwidth mode (index 0), so strict mode keeps their previous stored
		  	// values.
		  	updateLineVector(CNA_DCBX_ENABLE);
		  	updateLineVector(CNA_WILLING_ENABLE);
	      	updateLineVector(CNA_PORT_PAUSE_TYPE);
	      	for (int p = 0; p < 8; p++)
	      		updateLineVector(CNA_PRIORITY_COS + " " + p);
		  	updateLineVector(CNA_PRIORITY_TX_MODE);
		  	if (priorityTXModeComboBox.getSelectedIndex() == 0) {
		  		updateLineVector(CNA_SAN_BANDWIDTH_PERCENT);
			  	updateLineVector(CNA_SAN_UNUSED_BW_TO_LAN);
			  	updateLineVector(CNA_LAN_UNUSED_BW_TO_SAN);
		  	}
	  }
	  
	  // The rewritten lines are encoded back into a raw table. A null result means encoding
	  // failed, and the converter's own message is shown to the user.
	  CNAMPIConfigFileToByte mpiConfigFileToByte = new CNAMPIConfigFileToByte(m_Adapter);

	  byte [] rawMPIConfigTable = null;

	  boolean bAdapterTypeCheck = false;
	  // The adapter-type check is on unless the property says otherwise, with "true" as the
	  // default.
	  if (Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check"),
			  HBAConstants.getString("true")).equalsIgnoreCase("true")) 
		  bAdapterTypeCheck = true;
	  rawMPIConfigTable = new byte[4352];
	  rawMPIConfigTable = mpiConfigFileToByte.GetByteBuffer2( m_lineVector, m_Adapter.getSerialNumber(), bAdapterTypeCheck);
	  // The byte image is dumped through the converter before it is sent.
	  if (rawMPIConfigTable != null) {
		  mpiConfigFileToByte.DumpByteBuffer(rawMPIConfigTable, 4352);

	        OptionROMRequest optionROM = new OptionROMRequest();
	        Com com = null;

	        boolean bChecked = true;
	        boolean bValidImage = true;
	        int iOffset = 0;
	        OptionROMData optdata = null;

	        OptionROMData nextData = null;

	        int i = 0;
	        optionROM.OptionROMData = new OptionROMData();
	        optdata = optionROM.OptionROMData;
	        // The type selects the same port-specific table that was read: 118 for real port 1,
	        // 133 for the other port.
	        if (m_Adapter.getRealPortNumber() == 1)
	          optionROM.OptionROMData.iType = 118;
	        else
	          optionROM.OptionROMData.iType = 133;

	        optionROM.iSize = 1024;
	        int iBuffers = 1;//if one buffer of 1024, no loop
	      	        
	        // Extra OptionROMData nodes, each with the same type, are chained only when more than
	        // one buffer is needed. With iBuffers at 1 the request carries a single node.
	        for (i = 0; i < iBuffers; i++) {
	          optdata.iSize = 1024;
	          System.arraycopy(rawMPIConfigTable, iOffset, optdata.data, 0, 4352); //def number of bytes to copy
	          iOffset += 1024;

	            if ((i + 1) != iBuffers) {
	              optdata.next = new OptionROMData();
	              if (m_Adapter.getRealPortNumber() == 1)
	                optdata.next.iType = 118;
	              else
	                optdata.next.iType = 133;
	              optdata = optdata.next;
	            }
	        }
	      
	        if (!bValidImage) {
	          JOptionPane.showMessageDialog(
	            MainFrame.instance(),
	            HBAConstants.getString("InvalidMPIConfigFileError"),
	            HBAConstants.getString("InvalidMPIConfigFileTitle"),
	            JOptionPane.ERROR_MESSAGE);
	          bChecked = false;
	        }

	        optionROM.iAdapter = m_Adapter.getAdapterNumber();
	        // The request carries the adapter's current flash sequence number. A successful write
	        // reply stores the new one, so later saves use the current number.
	        optionROM.iSequenceNumber =
	          ( (FibreAdapter) m_Adapter).getFlashSequenceNumber();

	        // Request code 68 routes the write reply to the second case in response().
	        com = new Com(this, 68, 2, optionROM, 3);

	        // Without a stored security context, a modal password dialog is shown and given the
	        // request's security object. Otherwise the host's context is reused.
	        if (m_Host.getSecurityContext() == null) {
	          PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(),
	            HBAConstants.getString("secure_check_title"), true,
	            optionROM.security);
	          dlg.setLocationRelativeTo(this);
	          dlg.setVisible(true);
	        }
	        else {
	          optionROM.security = m_Host.getSecurityContext();
	        }

		if (true) {
			// The panel stays locked until the write reply is handled, which blocks a second save
			// while this one is pending.
			enablePanel( false );
			m_Host.getCOM().postRequest(com);
		}

	  }
	  else {
	      JOptionPane.showMessageDialog(
	        this, mpiConfigFileToByte.GetErrMsg(),
	        HBAConstants.getString("mpiconfig_table_data_null_title"),
	        JOptionPane.ERROR_MESSAGE);
	  }
  }

  /**
   * Reset reloads from the adapter rather than restoring a local copy, so it discards all unsaved
   * edits.
   */
  void resetjButton_actionPerformed(ActionEvent e)
  {
    retrieveMPIConfigValues();
  }

  /**
   * Called by the host for a change notice. It reloads whatever the adapter number given, because
   * each panel serves only its own adapter.
   */
  public void updateCNAConfigParams(int iAdapter)
  {
    retrieveMPIConfigValues();
  }

  public int getAdapterNumber()
  {
    return m_Adapter.getAdapterNumber();
  }
  
  /**
   * Both checkbox handlers apply the same rule: the parameter controls are editable only while
   * DCBX and Willing are both unchecked.
   */
  void willingEnableCheckBox_actionPerformed(ActionEvent e) 
  {
	  enablePanelControls( !willingEnableCheckBox.isSelected() && !dcbxEnableCheckBox.isSelected() );
  }

  void dcbxEnableCheckBox_actionPerformed(ActionEvent e) {
	  enablePanelControls( !dcbxEnableCheckBox.isSelected() && !willingEnableCheckBox.isSelected() );
  }
  

  void pauseTypejComboBox_actionPerformed(ActionEvent e)  
  {

  }

  /**
   * Switches the bandwidth controls by transmit mode only, without considering the DCBX and
   * Willing state that enableBWPanelControls takes into account.
   */
  void priorityTXModeComboBox_actionPerformed(ActionEvent e)  
  {
	  if (priorityTXModeComboBox.getSelectedIndex() == 0) {
		  sanBWPercentSlider.setEnabled(true);
		  sanUnusedBWToLANCheckBox.setEnabled(true);
		  lanUnusedBWToSANCheckBox.setEnabled(true);
	  }
	  else {
		  sanBWPercentSlider.setEnabled(false);
		  sanUnusedBWToLANCheckBox.setEnabled(false);
		  lanUnusedBWToSANCheckBox.setEnabled(false);
	  }
  }

  /**
   * Validates each keystroke and keeps the scrollbar in step with the typed priority. Non-numeric
   * or empty text resets both to 0.
   */
  void fcoeCOSjTextField_keyReleased(KeyEvent e)  
  {
	int iValue = 0;
    try 
    {
      iValue = Integer.parseInt( fcoeCOSjTextField.getText() );

      // A value above 7 shows the out-of-range dialog and replaces the field text.
      if( iValue > 7 ) 
      {
        JOptionPane.showMessageDialog( this,
                                      HBAConstants.getString("CNA_COS_Out_of_Range"),
                                      HBAConstants.getString("CNA_Parameter_Modification_Error"),
                                      JOptionPane.ERROR_MESSAGE );
        iValue = 255;
        fcoeCOSjTextField.setText( Integer.toString(iValue) );
      }
      else if( iValue < 0 ) 
      {
        JOptionPane.showMessageDialog( this,
                                      HBAConstants.getString("CNA_COS_Out_of_Range"),
                                      HBAConstants.getString("CNA_Parameter_Modification_Error"),
                                      JOptionPane.ERROR_MESSAGE );
        iValue = 0;
        fcoeCOSjTextField.setText( Integer.toString(iValue) );
      }
      // Setting the scrollbar fires its adjustment listener, which writes the value back into the
      // text field.
      fcoeCOSjScrollBar.setValue( iValue );
    }
    catch (Exception ex)
    {
    	//set to default value of 0
    	fcoeCOSjTextField.setText(HBAConstants.getString("0"));
    	fcoeCOSjScrollBar.setValue( 0 );
    }
  }

  /**
   * Only the scrollbar to text direction happens here. The key handler handles the other
   * direction.
   */
  void fcoeCOSjScrollBar_adjustmentValueChanged(AdjustmentEvent e)  
  {
	fcoeCOSjTextField.setText( Integer.toString(fcoeCOSjScrollBar.getValue()) );
  }
   
  
  /**
   * Handles replies for request codes 45 (read) and 68 (write). Whatever the outcome, the final
   * step re-enables the panel on the event thread, so the lock set before posting a request is
   * always lifted.
   */
  public void response(Com com)
  {
    // A reply with a non-zero error code or no output skips the dispatch and is only logged.
    if (com.getErrorCode() == 0  && com.getOutputObject() != null)
    {
      // Dispatch what to do with it, based on the Send (request) code
      switch (com.getRequest())
      {
        case 45:
        {
            Com finalCom = com;
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run()
              {
            	  
                // Only a reply without a context object is applied to the controls.
                Integer opInteger = (Integer) finalCom.getContextObject();

                if (opInteger == null)
                  handlePanelUpdate(finalCom);
              }
            });
          break;
        }

        case 68:
        {
          // The write reply holds the new flash sequence and status.
          PFlashSequence fSequence = (PFlashSequence) com.getOutputObject();

          OptionROMRequest optionROM;

          optionROM =
            null;

          if (com.getRequest() == 68)
            optionROM = (OptionROMRequest) com.getInputObject();

          // whether this was an update of an mpiconfig table
          final boolean bMPIConfigUpdate = (optionROM != null && ( (optionROM.
            OptionROMData.iType == 118) || (optionROM.
            OptionROMData.iType == 133))) ?
            true : false;

          // The flag is true only when the request sent was for one of this panel's two table
          // types. It picks the mpiconfig-specific texts for the dialogs below.
          final boolean bMPIConfigUpdateFinal = bMPIConfigUpdate;

          // A reply without a value is logged, and the panel is re-enabled at the end with nothing
          // else changed.
          if (fSequence.value != null)
          {

            // Check for an error in the status field
            if (!ComUtil.isGoodStatus(fSequence.value.status))
            {
              // Status -3 clears the host's stored security context, so the next save asks for the
              // password again through the dialog in savejButton_actionPerformed.
              if (fSequence.value.status.iStatus == -3)
              {

                m_Host.setSecurityContext( null );

                SwingUtilities.invokeLater(new Runnable()
                {

                  public void run()
                  {
                    String message = null;
                    String title = null;

                    if (bMPIConfigUpdateFinal)
                    {
                      message = HBAConstants.getString(
                        "flash_mpiconfig_table_save_fail_invalid_pwd");
                      title = HBAConstants.getString("Flash_MPIConfig_Table_Update");
                    }

                    JOptionPane.showMessageDialog(
                      MainFrame.instance(),
                      message, title, JOptionPane.ERROR_MESSAGE);

                  }

                });

              }
              else
              {
                // Any other bad status shows the generic table-update failure dialog.
                SwingUtilities.invokeLater(new Runnable()
                {
                  public void run()
                  {
                    String message = null;
                    String title = null;

                    if (bMPIConfigUpdateFinal)
                    {
                      message = HBAConstants.getString(
                        "Unable_to_update_mpiconfig_table");
                      title = HBAConstants.getString("Flash_MPIConfig_Table_Update");
                    }

                    JOptionPane.showMessageDialog(
                      MainFrame.instance(),
                      message,
                      title,
                      JOptionPane.ERROR_MESSAGE);
                  }
                });
              }

              // Status -2 also posts a plain adapter query (request 18), in addition to the
              // failure dialog above.
              if (fSequence.value.status.iStatus == -2)
              {
                Com newCom;

                // Perform a simple GET rather than update
                newCom = new Com( (FibreAdapter) m_Adapter,
                                 18, 2,
                                 new Integer(m_Adapter.getAdapterNumber()));

                m_Host.getCOM().postRequest(newCom);
              }

            }
            else {
              ((FibreAdapter) m_Adapter).setFlashSequenceNumber(fSequence.value.
                iSequenceNumber);

              // With the new sequence number now stored on the adapter, a completion dialog is
              // shown only when the subsystem IDs are found and report a 4G or 8G adapter.
              // Otherwise the success is silent.
              SwingUtilities.invokeLater(new Runnable()
              {

                public void run()
                {
                	AdapterSubSystemID adapterSubSystemID;

                	adapterSubSystemID =
                		m_AdapterSubSystemIDs.findAdapterSubSystemID(
                				m_Adapter.getSubSystemDeviceID(),
                				m_Adapter.getSubSystemVendorID());

                	if (adapterSubSystemID != null &&
                			(adapterSubSystemID.is4GHBA() ||
                					adapterSubSystemID.is8GHBA()))
                	{	
                		String message = null;
                		String title = null;


                		if (bMPIConfigUpdateFinal)
                		{
                			message = HBAConstants.getString("Flash_mpiconfig_table_update_complete");
                			title = HBAConstants.getString("Flash_MPIConfig_Table_Update");
                		}


                		JOptionPane.showMessageDialog(
                				MainFrame.instance(),
                				message,
                				title,
                				JOptionPane.INFORMATION_MESSAGE);

                	}
                }
              });
            }
          }
          else
          {
            Trace.warn("Com request " + com.getRequest() +
                       " Failed with no data returned.");
          }
          break;
        }
        default:
          Trace.warn("Unhandled Com Response!");
      }
    }
    else
    {
      // Both conditions are checked separately, so a reply with an error code and no output logs
      // two warnings.
      if (com.getErrorCode() != 0)
        Trace.warn("Com request " + com.getRequest() +
                   " Failed with error code: " + " " + com.getErrorCode() + ".");
      if (com.getOutputObject() == null)
        Trace.warn("Com request " + com.getRequest() +
                   " Failed with no data returned.");

    }
    
    // Runs after both the success and failure paths. It reapplies the whole-panel enable, then the
    // checkbox lock, then the transmit-mode rule. This order lets the narrower rules override the
    // broad enable.
    SwingUtilities.invokeLater(
        new Runnable()
        {
          public void run()
          {
        	  enablePanel( true );
        	  enablePanelControls( !willingEnableCheckBox.isSelected() && !dcbxEnableCheckBox.isSelected() );
        	  enableBWPanelControls();
        	  // Without a decoded table there is nothing for Save to rewrite, so it stays disabled
        	  // until a read succeeds.
        	  if (m_lineVector == null)
        		  m_SavejButton.setEnabled( false );
          }
        });



  }
  
  /**
   * Attaches a popup to the bandwidth slider that shows the live SAN/LAN split while the mouse is
   * pressed or dragging, and hides it on release.
   */
  private static class MySliderUI extends BasicSliderUI
    implements MouseMotionListener, MouseListener{
        final JPopupMenu pop;
        JMenuItem item;
        JSlider m_Slider;
        private final P3PCNADCBXParametersTabPanel panel;

        /**
         * Keeps the panel so the popup can read the slider's enabled state and value directly.
         */
        public MySliderUI(P3PCNADCBXParametersTabPanel panel, JSlider slider){
            super(slider);
            this.panel = panel;
            pop = new JPopupMenu();
            item = new JMenuItem();
            m_Slider = null;

            m_Slider = slider;
            slider.addMouseMotionListener(this);
            slider.addMouseListener(this);
            pop.add(item);
            pop.setDoubleBuffered(true);
        }

        /**
         * Shows nothing while the slider is disabled, for example in strict mode.
         */
        public void showToolTip(MouseEvent me){
        	if (panel.sanBWPercentSlider.isEnabled()) {
        		// LAN gets the remainder of 100. For example, a value of 30 shows "30% SAN, 70%
        		// LAN".
        		int lanPercent = 100 - panel.sanBWPercentSlider.getValue();
        		item.setText(Integer.toString(panel.sanBWPercentSlider.getValue())+"% SAN, "+Integer.toString(lanPercent)+"% LAN");
        		Rectangle b = me.getComponent().getBounds();
        		// Keep tooltip relative to popup
        		int x = me.getX();
        		// The x position is clamped to between b.x - width/2 and b.x + width/2. For
        		// example, with b.x 10 and width 500, x = 400 becomes 260.
        		x = x > b.x + (b.width/2) ? b.x + (b.width/2) : x < b.x - (b.width/2) ? b.x - (b.width/2) : x;
        		// Shown 5 pixels left of the clamped x and 30 pixels above the slider's top edge.
        		pop.show(me.getComponent(), x-5, -30);
        		item.setArmed(false);
        	}
        	
        }
        public void mouseDragged(MouseEvent me) {
        	showToolTip(me);
        }
        public void mouseMoved(MouseEvent me) {}

        public void mousePressed(MouseEvent me) {
           showToolTip(me);
        }
        public void mouseClicked(MouseEvent me) {}
        /**
         * Release hides the popup. Press and drag bring it back with a new value.
         */
        public void mouseReleased(MouseEvent me) {
        	pop.setVisible(false);
        }
        public void mouseEntered(MouseEvent me) {}
        public void mouseExited(MouseEvent me) {}
    }

}
