/*
 * Shows and edits the DCBX and bandwidth settings for one port of a converged network adapter,
 * using the adapter's configuration table as the source. retrieveMPIConfigValues posts an
 * asynchronous read through the host's Com queue. response() receives the reply and moves to the
 * Swing thread, where handlePanelUpdate turns the returned bytes into a Vector of line entries in
 * m_lineVector and copies the entries for this port into the controls. Save writes the control
 * values back into those same entries, converts the Vector to bytes and posts a write request. The
 * panel is disabled while a request is outstanding, and the final runnable in response() enables
 * it again. Save does nothing until a read has filled m_lineVector.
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
import java.awt.event.AdjustmentEvent;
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
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * CNA DCBX parameters panel.
 */
public class CNADCBXParametersTabPanel extends JPanel implements ComResponse, UpdateCNAConfigParams
{
   /**
    * Parameter keys. setPanelElement and updateLineVector look for these as substrings of an
    * entry's prefix, so each text must appear in the prefix of the matching table entry.
    */
   private static final String CNA_DCBX_ENABLE                       = "DCBX Enable";
   private static final String CNA_WILLING_ENABLE                    = "Willing";
   private static final String CNA_PORT_PAUSE_TYPE                   = "Pause configuration";
   private static final String CNA_PRIORITY_COS                      = "FCoE Strict Pri CoS";
   private static final String CNA_PRIORITY_COS_TAGS                 = "CoS Tags in FCOE FIFO";
   private static final String CNA_PRIORITY_TX_MODE                  = "FCoE Strict Pri mode";
   private static final String CNA_SAN_BANDWIDTH_PERCENT             = "FCoE % Link BW";
   private static final String CNA_SAN_UNUSED_BW_TO_LAN              = "FCoE BW Refresh";
   private static final String CNA_LAN_UNUSED_BW_TO_SAN              = "NIC BW Refresh";

   /**
    * Section markers. checkPortNumber scans upward from a parameter entry for the nearest prefix
    * containing one of these, which tells it which port the parameter belongs to.
    */
   private static final String CNA_PORT_0                            = "Port 0";
   private static final String CNA_PORT_1                            = "Port 1";
   
   /**
    * Adapter whose port this panel edits. Much of the code casts it to FibreAdapter, so any other
    * Adapter type fails with ClassCastException during construction.
    */
   private Adapter m_Adapter  = null;
   private Host m_Host        = null;

   boolean m_bCreate = true;

    // Adapter subsystem ID lookup.
    private AdapterSubSystemIDs m_AdapterSubSystemIDs =
        AdapterSubSystemIDs.instance();
   
   /**
    * Created in jbInit before updateInformation runs, because updateInformation writes straight
    * into it.
    */
   private AdapterInfoTopPanel m_HeaderPanel = null;


   private JPanel m_configjPanel = new JPanel();
   private JPanel m_ButtonjPanel = new JPanel();
   private JButton m_SavejButton = new JButton("Save");
   private JButton m_ResetjButton = new JButton("Reset");
   boolean m_RequestPending = true;
   private BorderLayout dcbxBorderLayout = new BorderLayout();
   private JPanel dcbxParamsjPanel = new JPanel();
   private JPanel m_dcbxInnerjPanel = new JPanel();
   private JPanel m_bandwidthInnerjPanel = new JPanel();
   private GridBagLayout dcbxOuterGridBagLayout = new GridBagLayout();
   private GridBagLayout fcoeGridBagLayout = new GridBagLayout();
   private GridBagLayout dcbxGridBagLayout = new GridBagLayout();
   private GridBagLayout bwGridBagLayout = new GridBagLayout();
   /**
    * DCBX Enable and Willing. While either is selected, the pause, CoS and bandwidth controls are
    * disabled, and Save writes only these two values.
    */
   JCheckBox dcbxEnableCheckBox = new JCheckBox(HBAConstants.getString("CNA_DCBX_Enable"));
   JCheckBox willingEnableCheckBox = new JCheckBox(HBAConstants.getString("CNA_Willing_Enable"));
   JLabel pauseTypejLabel = new JLabel();
   /**
    * Selected index is not the stored value. It is converted to and from the table value through
    * PauseTypeMapper.
    */
   JComboBox pauseTypejComboBox = new JComboBox();
   JPanel fcoeCOSjPanel = new JPanel();
   JLabel fcoeCOSjLabel = new JLabel(HBAConstants.getString("CNA_SAN_Priority_CoS"));
   BorderLayout fcoeCOSborderLayout = new BorderLayout();
   /**
    * The text field and the scroll bar mirror each other and hold the FCoE CoS, 0 to 7.
    */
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
    * SAN share of link bandwidth in whole percent, 0 to 100. The LAN share shown in the drag popup
    * is 100 minus this value.
    */
   JSlider sanBWPercentSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
   JCheckBox sanUnusedBWToLANCheckBox = new JCheckBox(HBAConstants.getString("CNA_SAN_Unused_Bandwidth_to_LAN"));
   JCheckBox lanUnusedBWToSANCheckBox = new JCheckBox(HBAConstants.getString("CNA_LAN_Unused_Bandwidth_to_SAN"));
   JPanel m_PortjPanel = new JPanel();
   BorderLayout m_PortBorderLayout = new BorderLayout();

   boolean bDisplayFcoeConfig = false;
   /**
    * Parsed table entries. This is null until the first successful read, is replaced on every
    * read, and is edited in place on save.
    */
   Vector m_lineVector = null;

//=============================================================================
//
// Method      : CNADCBXParametersTabPanel - Constructor
// Description : the creator of this panel.
//
//=============================================================================
   public CNADCBXParametersTabPanel(Host host, Adapter adapter)
   {
      Trace.traceAt(Trace.LEVEL_MEM, "in CNADCBXParametersTabPanel");

      m_Host = host;
      m_Adapter = adapter;
      // Construction exceptions are only printed, so a failure inside jbInit, such as a null host,
      // still returns a panel object that may be only partly laid out.
      try {
         jbInit();
      } catch (Exception e) {
         e.printStackTrace();
      }

      Trace.traceAt(Trace.LEVEL_MEM, "out CNADCBXParametersTabPanel created");
   }
   
   /**
    * Uses only the first adapter in the vector. An empty vector makes elementAt throw before
    * anything is built.
    */
   public CNADCBXParametersTabPanel(Host host, Vector AdapterVector, boolean bCreate)
   {
      Trace.traceAt(Trace.LEVEL_MEM,  "in CNADCBXParametersTabPanel");

      m_Host = host;
      m_Adapter = (Adapter)AdapterVector.elementAt(0);

      m_bCreate = bCreate;
      try {
         jbInit();
      } catch (Exception e) {
         e.printStackTrace();
      }

      Trace.traceAt(Trace.LEVEL_MEM,  "out CNADCBXParametersTabPanel created");
   }
//=============================================================================
// Method      : enablePanel()
// Description : enable the panel components.
//=============================================================================
   private void enablePanel(boolean enable)
   {
      // Turns every control on or off together. The two DCBX checkboxes additionally need the
      // allow-DCBX node property to equal the "true" string, and the property defaults to the
      // "false" string when unset. Called with false while a request is pending, and with true
      // from the response runnable.
      m_SavejButton.setEnabled(enable);
      m_ResetjButton.setEnabled(enable);
      dcbxEnableCheckBox.setEnabled(enable
                                     && (Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"), HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true"))));
      willingEnableCheckBox.setEnabled(enable
                                     && (Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"), HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true"))));
      pauseTypejComboBox.setEnabled(enable);
      fcoeCOSjTextField.setEnabled(enable);
      fcoeCOSjScrollBar.setEnabled(enable);
      priorityTXModeComboBox.setEnabled(enable);
      sanBWPercentSlider.setEnabled(enable);
      sanUnusedBWToLANCheckBox.setEnabled(enable);
      lanUnusedBWToSANCheckBox.setEnabled(enable);
   }   
   
   /**
    * Turns the parameter controls on or off from the DCBX and Willing state. Save and Reset stay
    * enabled even when enable is false, as long as the allow-DCBX property is true.
    */
   private void enablePanelControls(boolean enable)
   {
      pauseTypejComboBox.setEnabled(enable);
      fcoeCOSjTextField.setEnabled(enable);
      fcoeCOSjScrollBar.setEnabled(enable);
      priorityTXModeComboBox.setEnabled(enable);
      sanBWPercentSlider.setEnabled(enable);
      sanUnusedBWToLANCheckBox.setEnabled(enable);
      lanUnusedBWToSANCheckBox.setEnabled(enable);
      m_SavejButton.setEnabled(enable || (Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"), HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true"))));
      m_ResetjButton.setEnabled(enable || (Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"), HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true"))));
      // Runs last so the strict-mode rule can override the blanket enable above. For example, with
      // enable true and priority mode index 1, the slider is first enabled and then disabled here.
      enableBWPanelControls();
   }
   
   private void enableBWPanelControls()
   {
      // Index 0 of the priority combo is bandwidth mode and index 1 is strict mode. The order of
      // addItem in jbInit fixes this mapping.
      boolean bIsDCBXSelected = dcbxEnableCheckBox.isSelected();
      boolean bIsWillingSelected = willingEnableCheckBox.isSelected();
      
      int paramValue = priorityTXModeComboBox.getSelectedIndex();
      
      // Enables the bandwidth controls only in bandwidth mode with both DCBX boxes clear. In
      // bandwidth mode with a box selected, nothing changes, so the caller's earlier setting
      // stands.
      if((paramValue == 0) && (bIsDCBXSelected == false) && (bIsWillingSelected == false))
      {
         sanBWPercentSlider.setEnabled(true);
         sanUnusedBWToLANCheckBox.setEnabled(true);
         lanUnusedBWToSANCheckBox.setEnabled(true);
      }
      else if(paramValue == 1)
      {
         sanBWPercentSlider.setEnabled(false);
         sanUnusedBWToLANCheckBox.setEnabled(false);
         lanUnusedBWToSANCheckBox.setEnabled(false);
      }
   }
//=============================================================================
// Method      : finalize()
// Description : finalize the phase.
//
//=============================================================================
   protected void finalize()
         throws java.lang.Throwable
   {
      Trace.traceAt(Trace.LEVEL_MEM, "in CNADCBXParametersTabPanel.finalize()");
        // Removes this panel from the host's CNA config listeners, which it joined in jbInit, so
        // the host stops calling updateCNAConfigParams on it.
        if (null != m_Host) {
            m_Host.deregisterCNAConfigParamsFeatures(this);
        }
      m_Adapter = null;
      m_Host = null;

      super.finalize();

      Trace.traceAt(Trace.LEVEL_MEM, "out CNADCBXParametersTabPanel.finalize()");
   }

  //----------------------------------------------------------------------------
   /**
    * Method Name: jbInit
    * Method Desc: initializes the components of this panel for display.
    * @exception Exception
    */
  //----------------------------------------------------------------------------
  
   private void jbInit()
         throws Exception
   {
      // Registers for the host's updateCNAConfigParams callbacks before any widget is built. A
      // null host throws here, and the constructor only prints the exception.
      m_Host.registerCNAConfigParamsFeatures(this);
      
      m_SavejButton.setEnabled(true);
      // Each listener just forwards to a package-private handler below, so the handlers can also
      // be called directly.
      m_SavejButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            savejButton_actionPerformed(e);
         }
      });

      m_ResetjButton.setEnabled(true);
      m_ResetjButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            resetjButton_actionPerformed(e);
         }
      });

      willingEnableCheckBox.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            willingEnableCheckBox_actionPerformed(e);
         }
      });
               
      dcbxEnableCheckBox.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            dcbxEnableCheckBox_actionPerformed(e);
         }
      });

      pauseTypejLabel.setText(HBAConstants.getString("CNA_Port_Pause_Type")); //$NON-NLS-1$

      // The listener is attached before the items, so adding the first item, which selects it,
      // already fires the handler.
      pauseTypejComboBox.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            pauseTypejComboBox_actionPerformed(e);
         }
      });
      
      // Two entries, at index 0 and 1. The table may hold 0, 1 or 2, and PauseTypeMapper converts
      // between those values and these indices in both directions.
      pauseTypejComboBox.addItem(HBAConstants.getString("CNA_Port_Pause_Type_Disabled"));
      pauseTypejComboBox.addItem(HBAConstants.getString("CNA_Port_Pause_Type_PerPriorityPause"));

      priorityTXModejLabel.setText(HBAConstants.getString("CNA_Priority_TX_Mode")); //$NON-NLS-1$
      
      // Also attached before its items. Adding the first item selects index 0 and runs the
      // handler, which enables the bandwidth controls.
      priorityTXModeComboBox.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            priorityTXModeComboBox_actionPerformed(e);
         }
      });

      // The selected index is written to the table unchanged as the mode value, so bandwidth must
      // stay first (0) and strict second (1).
      priorityTXModeComboBox.addItem(HBAConstants.getString("CNA_Bandwidth")); //$NON-NLS-1$
      priorityTXModeComboBox.addItem(HBAConstants.getString("CNA_Strict")); //$NON-NLS-1$

      sanBWPercentjLabel.setText(HBAConstants.getString("CNA_SAN_Bandwidth_Percent")); //$NON-NLS-1$

      this.getFontMetrics(this.getFont());
      
      fcoeCOSjPanel.setLayout(fcoeCOSborderLayout);
      // Uses the pause combo's preferred height so the CoS text field and arrows line up with the
      // combo on the same row.
      fcoeCOSjPanel.setPreferredSize(new Dimension(50, (int)pauseTypejComboBox.getPreferredSize().getHeight()));
      fcoeCOSjTextField.setColumns(3);
      fcoeCOSjTextField.addKeyListener(new java.awt.event.KeyAdapter()
      {
            public void keyReleased(KeyEvent e)
            {
               fcoeCOSjTextField_keyReleased(e);
            }
      });
      
      // Starts at CoS 0. The table value replaces it once a read completes.
      fcoeCOSjTextField.setText(Integer.toString(0));
      fcoeCOSjScrollBar.setValue(0);
      fcoeCOSjScrollBar.setVisibleAmount(1);
      fcoeCOSjScrollBar.setUnitIncrement(-1);
      // With maximum 8 and a visible amount of 1, the largest value the bar can reach is 8 - 1 =
      // 7, which gives the CoS range 0 to 7.
      fcoeCOSjScrollBar.setMaximum(8);
      fcoeCOSjScrollBar.setMinimum(0);
      fcoeCOSjScrollBar.setBlockIncrement(1);
      // Keeps the text field in step with the scroll bar. The reverse direction is handled in
      // fcoeCOSjTextField_keyReleased.
      fcoeCOSjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
      {
            public void adjustmentValueChanged(AdjustmentEvent e)
            {
               fcoeCOSjScrollBar_adjustmentValueChanged(e);
            }
      });

      fcoeCOSjPanel.add(fcoeCOSjTextField, BorderLayout.CENTER);
      fcoeCOSjPanel.add(fcoeCOSjScrollBar, BorderLayout.EAST);

      frameSizejLabel.setText(HBAConstants.getString("CNA_Frame_Size")); //$NON-NLS-1$
      // Frame size and addressing mode are fixed text shown disabled. Neither is read from or
      // written to the table.
      frameSizeValuejLabel.setText("2500 (Baby Jumbo)");//$NON-NLS-1$
      frameSizeValuejLabel.setEnabled(false);
      addressingModejLabel.setText(HBAConstants.getString("CNA_Addressing_Mode")); //$NON-NLS-1$
      addressingModeValuejLabel.setText(HBAConstants.getString("CNA_FPMA")); //$NON-NLS-1$
      addressingModeValuejLabel.setEnabled(false);

      setSliderLabels();
      
      // The object is not stored in a field. The mouse listeners it adds to the slider keep it
      // alive and give the SAN/LAN popup while dragging.
      new MySliderUI(this, sanBWPercentSlider);

      // set tool tip text for all componenets
      dcbxEnableCheckBox.setToolTipText(HBAConstants.getString("CNA_DCBX_Enable_ToolTip")); //$NON-NLS-1$
      willingEnableCheckBox.setToolTipText(HBAConstants.getString("CNA_Willing_Enable_ToolTip")); //$NON-NLS-1$
      pauseTypejLabel.setToolTipText(HBAConstants.getString("CNA_Port_Pause_Type_ToolTip")); //$NON-NLS-1$
      fcoeCOSjLabel.setToolTipText(HBAConstants.getString("CNA_SAN_Priority_CoS_ToolTip")); //$NON-NLS-1$
      frameSizejLabel.setToolTipText(HBAConstants.getString("CNA_Frame_Size_ToolTip")); //$NON-NLS-1$
      addressingModejLabel.setToolTipText(HBAConstants.getString("CNA_Addressing_Mode_ToolTip")); //$NON-NLS-1$
      priorityTXModejLabel.setToolTipText(HBAConstants.getString("CNA_Priority_TX_Mode_ToolTip")); //$NON-NLS-1$
      sanBWPercentjLabel.setToolTipText(HBAConstants.getString("CNA_SAN_Bandwidth_Percent_ToolTip")); //$NON-NLS-1$
      sanUnusedBWToLANCheckBox.setToolTipText(HBAConstants.getString("CNA_SAN_Unused_Bandwidth_to_LAN_ToolTip")); //$NON-NLS-1$
      lanUnusedBWToSANCheckBox.setToolTipText(HBAConstants.getString("CNA_LAN_Unused_Bandwidth_to_SAN_ToolTip")); //$NON-NLS-1$
      
      // Set up the top level layout with north/center/south sections.
      // North is the "header" content that is specific to the adapter.
      // Center is this panel's content.
      // South is the save and reset buttons.
      this.setLayout(new BorderLayout());
      
      // Set up the layout for the "config" panel. Only one element in layout.
      m_configjPanel.setLayout(dcbxBorderLayout);
      //Create a titled border for the panel. Initial title empty.
      TitledBorder dcbxTitle = new TitledBorder("");
      // Two stacked rows: the DCBX group on top and the bandwidth group below.
      dcbxParamsjPanel.setBorder(dcbxTitle);
      dcbxParamsjPanel.setLayout(new GridLayout(2, 1));
      new TitledBorder(HBAConstants.getString("FCoE"));
      //DCBX Parameters Panel
      TitledBorder dcbxInnerTitle = new TitledBorder(HBAConstants.getString("DCBX"));
      m_dcbxInnerjPanel.setBorder(dcbxInnerTitle);
      m_dcbxInnerjPanel.setLayout(dcbxGridBagLayout);
      //Bandwidth Management Panel
      TitledBorder bwInnerTitle = new TitledBorder(HBAConstants.getString("Bandwidth"));
      m_bandwidthInnerjPanel.setBorder(bwInnerTitle);
      m_bandwidthInnerjPanel.setLayout(bwGridBagLayout);
   
      // One constraints object is reused for every add. GridBagLayout keeps a copy per component,
      // so later changes don't move components already added, but each field carries over to the
      // next add unless it is reset.
      GridBagConstraints gbc = new GridBagConstraints(); 
      gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.NONE;
     
      gbc.insets.left = 5;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weighty = 1;
      gbc.weightx = 1;
      gbc.gridheight = 1;
      gbc.gridwidth = 2;
      // An empty, weighted panel in columns 0 and 1 acts as a left margin that takes up spare
      // width.
      m_dcbxInnerjPanel.add(new JPanel(), gbc);
      gbc.gridx = 2;
      // WEST anchoring stays in effect for every later add in both groups, since it is never
      // reset.
      gbc.anchor =  GridBagConstraints.WEST;
      m_dcbxInnerjPanel.add(dcbxEnableCheckBox, gbc);
      gbc.gridx = 4;
      
      m_dcbxInnerjPanel.add(willingEnableCheckBox, gbc);
      gbc.gridx = 2;
      gbc.gridy = 1;
      
      m_dcbxInnerjPanel.add(pauseTypejLabel, gbc);
      gbc.gridx = 4;
      m_dcbxInnerjPanel.add(pauseTypejComboBox, gbc);
      gbc.gridx = 6;
      gbc.gridy = 1;
      m_dcbxInnerjPanel.add(fcoeCOSjLabel, gbc);
      gbc.gridx = 8;
      m_dcbxInnerjPanel.add(fcoeCOSjPanel, gbc);
      
      // Resets position and span for the bandwidth group. The WEST anchor and left inset of 5
      // carry over from the DCBX group.
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weighty = 1;
      gbc.weightx = 1;
      gbc.gridheight = 1;
      gbc.gridwidth = 2;
      m_bandwidthInnerjPanel.add(new JPanel(), gbc);
      gbc.gridx = 2;
      gbc.gridy = 0;
      m_bandwidthInnerjPanel.add(priorityTXModejLabel, gbc);
      gbc.gridx = 5;
      m_bandwidthInnerjPanel.add(priorityTXModeComboBox, gbc);
      gbc.gridx = 2;
      gbc.gridy = 1;
      gbc.gridwidth = 3;
      gbc.gridheight = 2;
      // The label spans 3 columns and 2 rows so it sits level with the taller slider to its right.
      m_bandwidthInnerjPanel.add(sanBWPercentjLabel, gbc);
      gbc.gridx = 5;
      gbc.gridwidth = 1;
      m_bandwidthInnerjPanel.add(sanBWPercentSlider, gbc);
      gbc.gridx = 12;
      gbc.gridwidth = 2;
      // A right-hand spacer at column 12 balances the left spacer.
      m_bandwidthInnerjPanel.add(new JPanel(), gbc);
      gbc.gridx = 2;
      gbc.gridy = 3;
      gbc.gridwidth = 3;
      m_bandwidthInnerjPanel.add(sanUnusedBWToLANCheckBox, gbc);
      gbc.gridx = 5;
      m_bandwidthInnerjPanel.add(lanUnusedBWToSANCheckBox, gbc);
   
      dcbxParamsjPanel.add(m_dcbxInnerjPanel);
      dcbxParamsjPanel.add(m_bandwidthInnerjPanel);
      m_configjPanel.add(dcbxParamsjPanel, BorderLayout.CENTER);
      
      // The header's FCoE and virtual flags come from the adapter, so the adapter must be a
      // FibreAdapter here.
      FibreAdapter dcbxed = (FibreAdapter)m_Adapter;
      m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true, dcbxed.isVirtualAdapter(), dcbxed.isSchultzFCoEAdapter());


      m_ButtonjPanel.setLayout(new FlowLayout());
      m_ButtonjPanel.add(m_SavejButton, null);
      m_ButtonjPanel.add(m_ResetjButton, null);

      this.add(m_HeaderPanel, BorderLayout.NORTH);
      this.add(m_configjPanel, BorderLayout.CENTER);
      this.add(m_ButtonjPanel, BorderLayout.SOUTH);

      // Fills the header, then posts the first read. The panel stays disabled until response()
      // runs.
      updateInformation();
      retrieveMPIConfigValues();
   }
//=============================================================================
// Method      : setSliderLabels()
// Description : sets the slider labels and ticks for the bandwidth percent slider;
//=============================================================================
   private void setSliderLabels()
   {
      // Starts from the standard 10-step labels, then empties the table and refills it, so the
      // ends read "SAN (0%)" and "SAN (100%)" and the steps from 10 to 90 show plain numbers.
      sanBWPercentSlider.setPaintLabels(true);
      sanBWPercentSlider.setLabelTable(sanBWPercentSlider.createStandardLabels(10));
      Dictionary table = sanBWPercentSlider.getLabelTable();
      Enumeration keys = table.keys();
      while (keys.hasMoreElements()) {
         Object key = keys.nextElement();
         table.remove(key);
      }

      table.put(new Integer(0), new JLabel("SAN (0%)"));
      table.put(new Integer(100), new JLabel("SAN (100%)"));
      for (int j=10; j <= 90; j+=10) {
         JLabel label = new JLabel(Integer.toString(j));
         table.put(new Integer(j), label);
      }
      sanBWPercentSlider.setLabelTable(table);
      // Minor ticks every 1 with snap-to-ticks lets the slider stop on any whole percent, so
      // values read from the table such as 37 are kept exactly.
      sanBWPercentSlider.setMinorTickSpacing(1);
      sanBWPercentSlider.setMajorTickSpacing(10);
      sanBWPercentSlider.setPaintTicks(true);
      sanBWPercentSlider.setSnapToTicks(true);
      sanBWPercentSlider.setPreferredSize(new Dimension(500, 50));
      sanBWPercentSlider.repaint();
   }

   //----------------------------------------------------------------------------
   /**
    * Method Name: updateInformation
    * Method Desc: updates the node, port and adapter information to the panel.
    */
  //----------------------------------------------------------------------------
   public void updateInformation()
   {
      // Both branches set the adapter name and port. Only the non-SCSI branch adds port name, node
      // name and port ID, and it adds the MAC only when the adapter reports the FCoE variant.
      m_HeaderPanel.setHostName(m_Host.getHostName());

      if (m_Adapter.isSCSIAdapter()) {
         m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
         //Setting Port
         m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter());
            } else {
               //Setting Port
               m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter());
         m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
         m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
         m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
         m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());

         if (((FibreAdapter)m_Adapter).isSchultzFCoEAdapter()) {
            m_HeaderPanel.setMAC(((FibreAdapter)m_Adapter).getFCoEMAC());
         }
      }
   }

   /**
    * Posts two requests. The first is handled by the adapter object. The second, request 45 with
    * this panel as handler, asks for the option ROM data whose reply feeds handlePanelUpdate.
    * Called from jbInit, Reset and the host callback.
    */
   public void retrieveMPIConfigValues()
   {
      Com newCom = null;
      FibreAdapter tFibreAdapter = (FibreAdapter)m_Adapter;
      newCom =
            new Com( tFibreAdapter,
            18,
            2,
                      new Integer(m_Adapter.getAdapterNumber()));

      m_Host.getCOM().postRequest( newCom );   
      
      OptionROMRequest tRequest = new OptionROMRequest();
      tRequest.iAdapter = m_Adapter.getAdapterNumber();
      int iRequestFunction = 45;
      // 0x41 is the same value the save path puts in OptionROMData.iType and that response()
      // checks to recognise a config-table write.
      tRequest.iReserved = 0x41;
      Com com = new Com( this, iRequestFunction, 2, tRequest, 2 );
      m_Host.getCOM().postRequest( com );

      // Disabled until response() re-enables the panel. This keeps Save from running while
      // m_lineVector is being replaced.
      this.enablePanel(false);
   }

   /**
    * Walks backward from lineIndex, including lineIndex itself, down to 0. It returns 0 or 1 for
    * the nearest entry whose prefix contains "Port 0" or "Port 1", and -1 when no marker comes
    * before it. Example: with entries [Port 0 header, DCBX Enable, Port 1 header, DCBX Enable],
    * index 3 gives 1 and index 1 gives 0.
    */
   public int checkPortNumber(Vector lineVector, int lineIndex)
   {
      int portNumber = -1;
      
      for (int index = lineIndex; index >= 0; index--)
      {
         try
         {
            // A non-entry element or a null prefix only prints the exception, and the scan goes on
            // to the previous element.
            CNAMPIConfigDatFileEntry line = (CNAMPIConfigDatFileEntry)lineVector.elementAt(index);
            String prefixString = line.m_linePrefixString;
            
            if(prefixString.indexOf(CNA_PORT_0) != -1)
            {
               portNumber = 0;
               return portNumber;
            }
            else if(prefixString.indexOf(CNA_PORT_1) != -1)
            {
               portNumber = 1;
               return portNumber;
            }
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
      }
      return portNumber;
   }   
   
   public void setPanelElement(Vector lineVector, String paramString)
   {
      // The adapter numbers its ports from 1, but the table sections are "Port 0" and "Port 1".
      // Real port 2, for example, looks for section 1.
      int portNumber = m_Adapter.getRealPortNumber();
      portNumber = portNumber - 1;
      int portNumberFromVector = 0;
      boolean bParamSet = false;
      
      for (int index = 0; index < lineVector.size(); index++)
      {
         try
         {
         CNAMPIConfigDatFileEntry line = (CNAMPIConfigDatFileEntry)lineVector.elementAt(index);
         String prefixString = line.m_linePrefixString;
         String suffixString = line.m_lineSuffixString;
         // This is a substring test, so the first entry whose prefix contains the key and lies in
         // this port's section is the one used.
         if(prefixString.indexOf(paramString) != -1)
         {
            portNumberFromVector = checkPortNumber(lineVector, index);
            if(portNumberFromVector == portNumber)
            {
               // The branches test paramString against each key, and paramString is always one of
               // the keys, so exactly one branch applies. Values 0 and 1 set the box. Any other
               // value is only logged.
               if(paramString.indexOf(CNA_DCBX_ENABLE) != -1)
               {
                  if (suffixString != null)
                  {
                     Trace.warn("suffixString: " + suffixString);
                     // A non-numeric suffix throws here. The catch below prints it and the loop
                     // moves on to later entries, because the break at the end of this block is
                     // never reached.
                     int paramValue = Integer.parseInt(suffixString.trim());
                     
                     if(paramValue == 0)
                     {
                        Trace.warn("setPanelElement: setting DCBX Enable to false");
                        dcbxEnableCheckBox.setSelected(false);
                        bParamSet = true;
                     }
                     else if (paramValue == 1)
                     {
                        Trace.warn("setPanelElement: setting DCBX Enable to true");
                        dcbxEnableCheckBox.setSelected(true);
                        bParamSet = true;
                     }
                     else
                        Trace.warn("setPanelElement: Unsupported value in config file: " + paramValue + " for " + paramString);
                        
                     // When the allow-DCBX property is the "false" string, or unset, the box is
                     // forced on whatever the table says. For example, a table value of 0 still
                     // leaves DCBX Enable selected.
                     if(Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"), 
                           HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("false")))
                     {
                        dcbxEnableCheckBox.setSelected(true);
                     }
                  }
               }
               else if (paramString.indexOf(CNA_WILLING_ENABLE) != -1)
               {
                  if (suffixString != null)
                  {
                     Trace.warn("suffixString: " + suffixString);
                     int paramValue = Integer.parseInt(suffixString.trim());
                     
                     if(paramValue == 0)
                     {
                        Trace.warn("setPanelElement: setting Willing to false");
                        willingEnableCheckBox.setSelected(false);
                        bParamSet = true;
                     }
                     else if (paramValue == 1)
                     {
                        Trace.warn("setPanelElement: setting Willing to true");
                        willingEnableCheckBox.setSelected(true);
                        bParamSet = true;
                     }
                     else
                        Trace.warn("setPanelElement: Unsupported value in config file: " + paramValue + " for " + paramString);
                  }
                  // Unlike the DCBX case, this forced selection sits outside the null-suffix
                  // check, so Willing is forced on even when the entry has no value.
                  if(Utilities.getProperty(HBAConstants.getString("node_config_allow_dcbx_enabled"), 
                        HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("false")))
                  {
                     willingEnableCheckBox.setSelected(true);
                  }
               }
               else if (paramString.indexOf(CNA_PORT_PAUSE_TYPE) != -1)
               {
                  if (suffixString != null)
                  {
                     Trace.warn("suffixString: " + suffixString);
                     int paramValue = Integer.parseInt(suffixString.trim());
                     
                     // Accepts the three table values 0, 1 and 2 and selects the combo index that
                     // PauseTypeMapper gives for that value.
                     if((paramValue == 0) || (paramValue == 1) || (paramValue == 2))
                     {
                        Trace.warn("setPanelElement: setting Pause configuration to " + paramValue);
                        pauseTypejComboBox.setSelectedIndex(PauseTypeMapper.getValueLocation(paramValue));
                        bParamSet = true;
                     }
                     else
                        Trace.warn("setPanelElement: Unsupported value in config file: " + paramValue + " for " + paramString);
                  }
               }
               else if (paramString.indexOf(CNA_PRIORITY_COS) != -1)
               {
                  if (suffixString != null)
                  {
                     Trace.warn("suffixString: " + suffixString);
                     int paramValue = Integer.parseInt(suffixString.trim());
                     
                     // Only CoS values 0 to 7 are applied. Both widgets are set, and the scroll
                     // bar's listener rewrites the text with the same number.
                     if((paramValue >= 0) && (paramValue <= 7))
                     {
                        Trace.warn("setPanelElement: setting FCoE Strict Pri CoS to " + paramValue);
                        fcoeCOSjTextField.setText(Integer.toString(paramValue));
                        fcoeCOSjScrollBar.setValue(paramValue);
                        bParamSet = true;
                     }
                     else
                        Trace.warn("setPanelElement: Unsupported value in config file: " + paramValue + " for " + paramString);
                  }
               }
               // A fresh if chain rather than else-if. For the four keys above it matches nothing
               // and control falls to the break at the end.
               if(paramString.indexOf(CNA_PRIORITY_TX_MODE) != -1)
               {
                  if (suffixString != null)
                  {
                     Trace.warn("suffixString: " + suffixString);
                     int paramValue = Integer.parseInt(suffixString.trim());
                     
                     if(paramValue == 0)
                     {
                        Trace.warn("setPanelElement: setting FCoE Strict Pri mode to " + paramValue);
                        priorityTXModeComboBox.setSelectedIndex(0);
                        bParamSet = true;
                        break;
                     }
                     else if (paramValue == 1)
                     {
                        Trace.warn("setPanelElement: setting FCoE Strict Pri mode to " + paramValue);
                        priorityTXModeComboBox.setSelectedIndex(1);
                        bParamSet = true;
                        break;
                     }
                     else
                     {
                        Trace.warn("setPanelElement: Unsupported value in config file: " + paramValue + " for " + paramString);
                        break;
                     }
                  }
                  else
                  {
                     break;
                  }
               }
               else if(paramString.indexOf(CNA_SAN_BANDWIDTH_PERCENT) != -1)
               {
                  if (suffixString != null)
                  {
                     Trace.warn("suffixString: " + suffixString);
                     // This value is stored in hexadecimal. For example, "32" parses to 50 and
                     // "64" to the upper bound of 100. updateLineVector writes it back the same
                     // way.
                     int paramValue = Integer.parseInt(suffixString.trim(), 16);
                     
                     if((paramValue >= 0) && (paramValue <= 100))
                     {
                        Trace.warn("setPanelElement: setting FCoE % Link BW to " + paramValue);
                        sanBWPercentSlider.setValue(paramValue);
                        bParamSet = true;
                        break;
                     }
                     else
                     {
                        Trace.warn("setPanelElement: Unsupported value in config file: " + paramValue + " for " + paramString);
                        break;
                     }
                  }
                  else
                  {
                     break;
                  }
               }
               else if (paramString.indexOf(CNA_SAN_UNUSED_BW_TO_LAN) != -1)
               {
                  if (suffixString != null)
                  {
                     Trace.warn("suffixString: " + suffixString);
                     int paramValue = Integer.parseInt(suffixString.trim());
                     
                     if(paramValue == 0)
                     {
                        Trace.warn("setPanelElement: setting FCoE BW Refresh to false");
                        sanUnusedBWToLANCheckBox.setSelected(false);
                        bParamSet = true;
                        break;
                     }
                     else if (paramValue == 1)
                     {
                        Trace.warn("setPanelElement: setting FCoE BW Refresh to true");
                        sanUnusedBWToLANCheckBox.setSelected(true);
                        bParamSet = true;
                        break;
                     }
                     else
                     {
                        Trace.warn("setPanelElement: Unsupported value in config file: " + paramValue + " for " + paramString);
                        break;
                     }
                  }
                  else
                  {
                     break;
                  }
               }
               else if (paramString.indexOf(CNA_LAN_UNUSED_BW_TO_SAN) != -1)
               {
                  if (suffixString != null)
                  {
                     Trace.warn("suffixString: " + suffixString);
                     int paramValue = Integer.parseInt(suffixString.trim());
                     
                     if(paramValue == 0)
                     {
                        Trace.warn("setPanelElement: setting NIC BW Refresh to false");
                        lanUnusedBWToSANCheckBox.setSelected(false);
                        bParamSet = true;
                        break;
                     }
                     else if (paramValue == 1)
                     {
                        Trace.warn("setPanelElement: setting NIC BW Refresh to true");
                        lanUnusedBWToSANCheckBox.setSelected(true);
                        bParamSet = true;
                        break;
                     }
                     else
                     {
                        Trace.warn("setPanelElement: Unsupported value in config file: " + paramValue + " for " + paramString);
                        break;
                     }
                  }
               }
               // Ends the scan after the first entry for this port, whether or not its value was
               // valid, so a later entry with the same key in the same section is never read.
               break;
            }
         }
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
      }
      // Only logs. The control keeps whatever value it had before this read.
      if(bParamSet == false)
      {
         Trace.warn("setPanelElement: Could not set " + paramString);
      }
   }
   
   /**
    * Runs on the Swing thread through response(). It accepts only a POptionROMResponse with
    * non-null data and a good status. Anything else leaves the controls and m_lineVector
    * unchanged.
    */
   void handlePanelUpdate( Com tReplyCom )
   {
      Trace.traceAt( Trace.LEVEL_LOW, "In handlePanelUpdate()" );
       
      boolean bContinue= true;
      POptionROMResponse response= null;

      try {
         if( tReplyCom.getOutputObject() != null 
               && tReplyCom.getOutputObject() instanceof POptionROMResponse ) 
         {
            response= (POptionROMResponse)tReplyCom.getOutputObject();

            OptionROMData data = response.value.OptionROMData;            
            
            if( null == data ) {
               Trace.warn( "handlePanelUpdate() no data to extractreply from message." );
               bContinue= false;
            }
         }
         else {
            bContinue= false;
         }
         
         // response is non-null whenever bContinue is still true, because bContinue survives only
         // the instanceof branch.
         if( bContinue && !ComUtil.isGoodStatus( response.value.status ) ) {
            bContinue= false;
         }
      }
      catch( Exception e1 ) {
         Trace.warn( "handlePanelUpdate() failed to extract"
               + "reply from message  , exception: "  
               + e1 + e1.toString() + "." );
         e1.printStackTrace();
         bContinue= false;
      }
         
      if( bContinue ) 
      {
         // The converter is given the raw buffer and the adapter's attributes before convert2
         // parses it into entries.
         CNAMPIConfigByteToFile tMPIConfigTableByteToFile = new CNAMPIConfigByteToFile();
         tMPIConfigTableByteToFile.setBuffer(response.value.OptionROMData.data);
         tMPIConfigTableByteToFile.setDefFileAttributes(m_Adapter);
         Vector lineVector = tMPIConfigTableByteToFile.convert2();
         // Replaces any earlier entries, so a later Save edits this fresh copy. A null result also
         // lands here, and Save then returns early.
         m_lineVector = lineVector;
         
         if(lineVector != null)
         {
            // The DCBX flags are applied first, then the other parameters. The CoS tags entry is
            // never read, because save derives it from the CoS value.
            setPanelElement(lineVector, CNA_DCBX_ENABLE);
            setPanelElement(lineVector, CNA_WILLING_ENABLE);
            setPanelElement(lineVector, CNA_PORT_PAUSE_TYPE);
            setPanelElement(lineVector, CNA_PRIORITY_COS);
            setPanelElement(lineVector, CNA_PRIORITY_TX_MODE);
            setPanelElement(lineVector, CNA_SAN_BANDWIDTH_PERCENT);
            setPanelElement(lineVector, CNA_SAN_UNUSED_BW_TO_LAN);
            setPanelElement(lineVector, CNA_LAN_UNUSED_BW_TO_SAN);
         }
         else
         {
            Trace.warn("handlePanelUpdate(): null lineVector, could not update panel elements");
         }
      }

      
      Trace.traceAt( Trace.LEVEL_LOW, "out handlePanelUpdate()" );
   }
   
   /**
    * The reverse of setPanelElement. It finds the first entry for this port whose prefix contains
    * the key, overwrites its suffix from the control, and returns. If no entry matches, the table
    * is left unchanged. m_lineVector must already be set; Save checks this.
    */
   public void updateLineVector(String paramString)
   {
      int portNumber = m_Adapter.getRealPortNumber();
      portNumber = portNumber - 1;
      int portNumberFromVector = 0;
      
      for (int index = 0; index < m_lineVector.size(); index++)
      {
         try
         {
            CNAMPIConfigDatFileEntry line = (CNAMPIConfigDatFileEntry)m_lineVector.elementAt(index);
            String prefixString = line.m_linePrefixString;
            String suffixString = line.m_lineSuffixString;
            if(prefixString.indexOf(paramString) != -1)
            {
               portNumberFromVector = checkPortNumber(m_lineVector, index);
               if(portNumberFromVector == portNumber)
               {
                  if(paramString.equalsIgnoreCase(CNA_DCBX_ENABLE))
                  {
                     if(dcbxEnableCheckBox.isSelected() == true)
                     {
                        line.m_lineSuffixString = new String("1");
                        return;
                     }
                     else
                     {
                        line.m_lineSuffixString = new String("0");
                        return;
                     }
                  }
                  else if (paramString.equalsIgnoreCase(CNA_WILLING_ENABLE))
                  {
                     if(willingEnableCheckBox.isSelected() == true)
                     {
                        line.m_lineSuffixString = new String("1");
                        return;
                     }
                     else
                     {
                        line.m_lineSuffixString = new String("0");
                        return;
                     }
                  }
                  else if (paramString.equalsIgnoreCase(CNA_PORT_PAUSE_TYPE))
                  {
                     // Converts the combo index back to the table value with the inverse lookup of
                     // the one used when reading.
                     int paramValue = pauseTypejComboBox.getSelectedIndex();
                     paramValue = PauseTypeMapper.getLocationValue(paramValue); 
                     line.m_lineSuffixString = new String(Integer.toString(paramValue));
                     return;
                  }
                  else if (paramString.equalsIgnoreCase(CNA_PRIORITY_COS))
                  {
                     // Written as typed, after trimming. keyReleased keeps the text within 0 to 7,
                     // or resets it when it is not a number.
                     line.m_lineSuffixString = new String(fcoeCOSjTextField.getText().trim());
                     return;
                  }
                  else if (paramString.equalsIgnoreCase(CNA_PRIORITY_COS_TAGS))
                  {
                     // Derived from the CoS text rather than a control of its own. Each digit 0 to
                     // 7 maps to a fixed string. Any other text leaves the entry unchanged but
                     // still returns.
                     String temp = fcoeCOSjTextField.getText().trim();

                     if( temp.equalsIgnoreCase("0") )
                     {
                        line.m_lineSuffixString = new String("1");
                        return;
                     }
                     else if( temp.equalsIgnoreCase("1") )
                     {
                        line.m_lineSuffixString = new String("2");
                        return;
                     }
                     else if( temp.equalsIgnoreCase("2") )
                     {
                        line.m_lineSuffixString = new String("4");
                        return;
                     }
                     else if( temp.equalsIgnoreCase("3") )
                     {
                        line.m_lineSuffixString = new String("8");
                        return;
                     }
                     else if( temp.equalsIgnoreCase("4") )
                     {
                        line.m_lineSuffixString = new String("10");
                        return;
                     }
                     else if( temp.equalsIgnoreCase("5") )
                     {
                        line.m_lineSuffixString = new String("20");
                        return;
                     }
                     else if( temp.equalsIgnoreCase("6") )
                     {
                        line.m_lineSuffixString = new String("40");
                        return;
                     }
                     else if( temp.equalsIgnoreCase("7") )
                     {
                        line.m_lineSuffixString = new String("80");
                     }
                     return;
                  }
                  else if (paramString.equalsIgnoreCase(CNA_PRIORITY_TX_MODE))
                  {
                     // The combo index is the stored mode value: 0 for bandwidth, 1 for strict.
                     line.m_lineSuffixString = new String(Integer.toString(priorityTXModeComboBox.getSelectedIndex()));
                     return;
                  }
                  else if(paramString.equalsIgnoreCase(CNA_SAN_BANDWIDTH_PERCENT))
                  {
                     // Written in uppercase hex to match the radix-16 parse on read. For example,
                     // a slider value of 75 is stored as "4B".
                     int iSANBW = sanBWPercentSlider.getValue();
                     line.m_lineSuffixString = new String(Integer.toHexString(iSANBW).toUpperCase());
                     return;
                  }
                  else if (paramString.equalsIgnoreCase(CNA_SAN_UNUSED_BW_TO_LAN))
                  {
                     if(sanUnusedBWToLANCheckBox.isSelected() == true)
                     {
                        line.m_lineSuffixString = new String("1");
                        return;
                     }
                     else
                     {
                        line.m_lineSuffixString = new String("0");
                        return;
                     }
                  }
                  else if (paramString.equalsIgnoreCase(CNA_LAN_UNUSED_BW_TO_SAN))
                  {
                     if(lanUnusedBWToSANCheckBox.isSelected() == true)
                     {
                        line.m_lineSuffixString = new String("1");
                        return;
                     }
                     else
                     {
                        line.m_lineSuffixString = new String("0");
                        return;
                     }
                  }
                  // The entry matched the prefix but not a key handled here. It is left unchanged,
                  // and the search still stops.
                  return;
               }
            }
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
      }
   }

   //----------------------------------------------------------------------------
   /**
    * Method Name: savejButton_actionPerformed
    * Method Desc: add the save action functionality to the save button.
    
    */
   void savejButton_actionPerformed(ActionEvent e)
   {
      // nothing to save until table data has been read
      if (m_lineVector == null)
         return;
      // If either DCBX box is selected, only those two entries are rewritten, and every other
      // entry keeps the value last read from the adapter. Otherwise all parameters are written,
      // with the three bandwidth entries only in bandwidth mode (index 0).
      if ((willingEnableCheckBox.isSelected() == true) || 
            (dcbxEnableCheckBox.isSelected() == true)) 
      {
         updateLineVector(CNA_DCBX_ENABLE);
         updateLineVector(CNA_WILLING_ENABLE);
      }
      else
      {
         updateLineVector(CNA_DCBX_ENABLE);
         updateLineVector(CNA_WILLING_ENABLE);
         updateLineVector(CNA_PORT_PAUSE_TYPE);
         updateLineVector(CNA_PRIORITY_COS);
         updateLineVector(CNA_PRIORITY_COS_TAGS);
         updateLineVector(CNA_PRIORITY_TX_MODE);
         if(priorityTXModeComboBox.getSelectedIndex() == 0)
         {
            updateLineVector(CNA_SAN_BANDWIDTH_PERCENT);
            updateLineVector(CNA_SAN_UNUSED_BW_TO_LAN);
            updateLineVector(CNA_LAN_UNUSED_BW_TO_SAN);
         }
      }

      // from lineVector, convert into byte[]  so that it can be burned into the card.
      CNAMPIConfigFileToByte mpiConfigFileToByte = new CNAMPIConfigFileToByte(m_Adapter);
      byte[] rawMPIConfigTable = null;
      boolean bAdapterTypeCheck = false;
      // The adapter type check is on unless the node property is set to something other than
      // "true". It is passed to the converter together with the serial number.
      String key = HBAConstants.getString("node_option_adapter_type_check");
      if(Utilities.getProperty(key, HBAConstants.getString("true")).equalsIgnoreCase("true"))
         bAdapterTypeCheck = true;
         
      rawMPIConfigTable = new byte[4352];  
      // A null result means the conversion failed. The else branch then shows the converter's
      // error message, and nothing is sent.
      rawMPIConfigTable = mpiConfigFileToByte.GetByteBuffer2(m_lineVector, m_Adapter.getSerialNumber(), bAdapterTypeCheck);

      if(rawMPIConfigTable != null)
      {
         // Dumps the first 4352 bytes, which is the same length copied into the request below.
         mpiConfigFileToByte.DumpByteBuffer(rawMPIConfigTable, 4352);

         OptionROMRequest optionROM = new OptionROMRequest();
         Com com = null;
         boolean bChecked = true;
         boolean bValidImage = true;
         int iOffset = 0;
         OptionROMData optdata = new OptionROMData();
         optionROM.OptionROMData = optdata;
         OptionROMData nextData = null;
         // Tags the payload with type 0x41. response() checks this tag to treat the write reply as
         // a config-table update.
         optionROM.OptionROMData.iType = 0x041;
         optionROM.iSize = 65536;
         int iBuffers = 1;
         
         // With iBuffers set to 1 the loop runs once. It copies the first 4352 bytes into
         // optdata.data at offset 0 and never chains a next block. Both arrays must hold at least
         // 4352 bytes or arraycopy throws.
         for (int i=0; i<iBuffers; i++) 
         {
            optdata.iSize =  65536;
            System.arraycopy(rawMPIConfigTable, iOffset, optdata.data, 0, 4352);
            iOffset += 65536;
            if (i + 1 != iBuffers)
            {
               optdata.next = new OptionROMData();
               optdata.next.iType = 0x041;
               optdata = optdata.next;
            }
         }   
         
         if (!bValidImage)
         {
            JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("InvalidMPIConfigFileError"), 
                                          HBAConstants.getString("InvalidMPIConfigFileTitle"), JOptionPane.ERROR_MESSAGE);
            bChecked = false;
         }

         optionROM.iAdapter = m_Adapter.getAdapterNumber();
         // The adapter's current flash sequence number goes with the write. A successful reply
         // stores the new number, which the next save then uses.
         optionROM.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();
         com = new Com( this, 68, 2, optionROM, 3 );
         
         // With no security context on the host, a password dialog is shown with
         // optionROM.security before posting. Otherwise the stored context is attached to the
         // request.
         if( null == m_Host.getSecurityContext() )
         {
            PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(), 
                                                                HBAConstants.getString("secure_check_title"), 
                                                                true, optionROM.security);
            dlg.setLocationRelativeTo( this );
            dlg.setVisible( true );
         }
         else 
         {
            optionROM.security = m_Host.getSecurityContext();
         }
         
         // Disabled before posting, so the panel can't be saved twice or reset while the write is
         // outstanding. The response runnable re-enables it.
         this.enablePanel(false);
         m_Host.getCOM().postRequest( com );
      }
      else
         JOptionPane.showMessageDialog(this, mpiConfigFileToByte.GetErrMsg(), 
                                       HBAConstants.getString("mpiconfig_table_data_null_title"), JOptionPane.ERROR_MESSAGE);
   }
   //----------------------------------------------------------------------------
   /**
    * Method Name: resetjButton_actionPerformed
    * Method Desc: add the reset action functionality to the reset button.
    
    */
   void resetjButton_actionPerformed(ActionEvent e)
   {
      // Reads everything back from the adapter, which discards unsaved edits in the controls.
      retrieveMPIConfigValues();  
   }
   
   public void updateCNAConfigParams(int iAdapter)
   {
      // Host callback through UpdateCNAConfigParams. It re-reads the table for this panel's
      // adapter.
      retrieveMPIConfigValues();
   }
   
   public int getAdapterNumber()
   {
      return m_Adapter.getAdapterNumber();
   }
   
   void willingEnableCheckBox_actionPerformed(ActionEvent e)
   {
      // Both boxes are checked, so clearing one box while the other is still selected keeps the
      // parameter controls disabled.
      enablePanelControls(((willingEnableCheckBox.isSelected() == true) || 
            (dcbxEnableCheckBox.isSelected() == true)) ? false : true);
   }
   
   void dcbxEnableCheckBox_actionPerformed(ActionEvent e)
   {
      enablePanelControls(((dcbxEnableCheckBox.isSelected() == true) || 
            (willingEnableCheckBox.isSelected() == true)) ? false : true);
   }
   
   void pauseTypejComboBox_actionPerformed(ActionEvent e)
   {
      // no action needed
   }
   
   /**
    * Turns the bandwidth controls on or off from the mode alone, without looking at the DCBX
    * boxes. While a box is selected the combo itself is disabled, so only code can reach this
    * case.
    */
   void priorityTXModeComboBox_actionPerformed(ActionEvent e)
   {
      // bandwidth mode
      if(priorityTXModeComboBox.getSelectedIndex() == 0)
      {
         sanBWPercentSlider.setEnabled(true);
         sanUnusedBWToLANCheckBox.setEnabled(true);
         lanUnusedBWToSANCheckBox.setEnabled(true);
      }
      else // strict priority mode
      {
         sanBWPercentSlider.setEnabled(false);
         sanUnusedBWToLANCheckBox.setEnabled(false);
         lanUnusedBWToSANCheckBox.setEnabled(false);
      }
   }
   
   /**
    * Clamps typed values into 0 to 7 and shows an error dialog when clamping. For example, typing
    * 9 shows the dialog and leaves 7 in both widgets. Text that does not parse, including an empty
    * field after deleting, resets the field to the "0" resource string and the scroll bar to 0.
    */
   void fcoeCOSjTextField_keyReleased(KeyEvent e)
   {
      int iValue = 0;
      try
      {
         iValue = Integer.parseInt(fcoeCOSjTextField.getText());
         if(iValue > 7)
         {
            JOptionPane.showMessageDialog(this, HBAConstants.getString("CNA_COS_Out_of_Range"), 
                  HBAConstants.getString("CNA_Parameter_Modification_Error"), JOptionPane.ERROR_MESSAGE);
            iValue = 7;
            fcoeCOSjTextField.setText(Integer.toString(iValue));
         }
         else if(iValue < 0)
         {
            JOptionPane.showMessageDialog(this, HBAConstants.getString("CNA_COS_Out_of_Range"), 
                  HBAConstants.getString("CNA_Parameter_Modification_Error"), JOptionPane.ERROR_MESSAGE);
            iValue = 0;
            fcoeCOSjTextField.setText(Integer.toString(iValue));
         }
         // Moving the bar fires its adjustment listener, which writes the same number back into
         // the field.
         fcoeCOSjScrollBar.setValue(iValue);
      }
      catch(Exception ex)
      {
         fcoeCOSjTextField.setText(HBAConstants.getString("0"));
         fcoeCOSjScrollBar.setValue(0);
      }
   }
   
   void fcoeCOSjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
   {
      fcoeCOSjTextField.setText(Integer.toString(fcoeCOSjScrollBar.getValue()));
   }

    /**
     * Completion callback for requests posted with this panel as handler. Every Swing update is
     * deferred with invokeLater. Replies are dispatched by request code only when there is no
     * error code and there is output.
     */
    public void response(Com com1)
    {
        if (com1.getErrorCode() == 0 && com1.getOutputObject() != null) {
            switch (com1.getRequest()) {
                // Read reply. Only replies whose context object is null update the panel. Others
                // are ignored but still reach the re-enable runnable at the end.
                case 45 :
                    final Com finalCom = com1;
                    // This runnable is queued before the re-enable runnable below, so the enable
                    // state is worked out from the freshly loaded values.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run() {

                            Integer opInteger =
                                (Integer) finalCom.getContextObject();
                            if (opInteger == null) {
                                handlePanelUpdate(finalCom);

                            }
                        }
                    });
                    break;
                // Write reply. Its output is the adapter's new flash sequence state.
                case 68:
                    final PFlashSequence fSequence = (PFlashSequence)com1.getOutputObject();
                    OptionROMRequest optionROM = null;
                    if( com1.getRequest() == 68 ) {
                        optionROM = (OptionROMRequest)com1.getInputObject();
                    }
                    boolean bMPIConfigTableUpdate = false;
                    // Marks this as a config-table write when the posted payload carries the 0x41
                    // type that savejButton_actionPerformed sets. The dialog texts are chosen only
                    // in that case.
                    if( optionROM != null 
                        && optionROM.OptionROMData.iType == 0x41 ) 
                    {
                        bMPIConfigTableUpdate = true;
                    }
                    final boolean bMPIConfigUpdateFinal = bMPIConfigTableUpdate;
                    if (fSequence.value != null) {
                        // On success the new sequence number is stored right away, before the
                        // dialog. A completion message appears only when the adapter's subsystem
                        // IDs are found and flagged as 4G or 8G.
                        if( ComUtil.isGoodStatus(fSequence.value.status) ) {
                            ((FibreAdapter)m_Adapter).setFlashSequenceNumber(fSequence.value.iSequenceNumber);
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run() {
                                    AdapterSubSystemID adapterSubSystemID = 
                                        m_AdapterSubSystemIDs.findAdapterSubSystemID( m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
                                    if (adapterSubSystemID != null && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA())) {
                                        String message = null;
                                        String title = null;
                                        if (bMPIConfigUpdateFinal) {
                                            message = HBAConstants.getString("Flash_mpiconfig_table_update_complete");
                                            title = HBAConstants.getString("Flash_MPIConfig_Table_Update");                                               
                                        }
                                        JOptionPane.showMessageDialog(MainFrame.instance(), message, title, JOptionPane.INFORMATION_MESSAGE);
                                    }
                                }});
                        }
                        else if( fSequence.value.status.iStatus == -3 ) {
                            // Clears the stored security context, so the next save asks for a
                            // password again.
                            m_Host.setSecurityContext(null);
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run() {
                                    String message = null;
                                    String title = null;
                                        if (bMPIConfigUpdateFinal) {
                                            message = HBAConstants.getString("flash_mpiconfig_table_save_fail_invalid_pwd");
                                            title = HBAConstants.getString("Flash_MPIConfig_Table_Update");                                                
                                        }
                                    JOptionPane.showMessageDialog(MainFrame.instance(), message, title, JOptionPane.ERROR_MESSAGE);
                                    }
                            });                            
                        }
                        else {
                            // Any other failure shows an error. Status -2 additionally posts the
                            // same adapter-handled request that retrieveMPIConfigValues posts
                            // first.
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run() {
                                    String message = null;
                                    String title = null;
                                        if (bMPIConfigUpdateFinal) {
                                            message = HBAConstants.getString("Unable_to_update_mpiconfig_table");
                                            title = HBAConstants.getString("Flash_MPIConfig_Table_Update");                                                 
                                        }
                                    JOptionPane.showMessageDialog(MainFrame.instance(), message, title, JOptionPane.ERROR_MESSAGE);
                                    }
                                });
                            
                            if( fSequence.value.status.iStatus == -2 ) {
                                FibreAdapter tFibreAdapter = (FibreAdapter)m_Adapter;
                                Com newcom =
                                    new Com( tFibreAdapter,
                                    18,
                                    2,
                                                new Integer(m_Adapter.getAdapterNumber()));

                                m_Host.getCOM().postRequest( newcom ); 
                            }
                        }                            
                    }
                    else {
                        Trace.warn("Com request "
                                       + com1.getRequest()
                                       + " Failed with no data returned.");
                    }
                    break;
                // Only codes 45 and 68 are expected here. Anything else is logged and still falls
                // through to the re-enable runnable.
                default:
                    Trace.warn("Unhandled Com Response!");
                    break;
            }
        } else {
            // Both conditions are checked separately, so one reply can log two warnings.
            if (com1.getErrorCode() != 0) {
                Trace.warn(
                    "Com request "
                        + com1.getRequest()
                        + " Failed with error code:  "
                        + com1.getErrorCode()
                        + ".");
            }
            if (com1.getOutputObject() == null) {
                Trace.warn(
                    "Com request "
                        + com1.getRequest()
                        + " Failed with no data returned.");
            }
        }

        // Runs for every response, success or failure. It turns everything on, then disables the
        // parameters if a DCBX box is selected, then applies strict mode. With the allow-DCBX
        // property unset, setPanelElement forces both boxes on, so this leaves the parameter
        // controls, Save and Reset all disabled.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                enablePanel(true);
                enablePanelControls(((willingEnableCheckBox.isSelected() == true) || 
                      (dcbxEnableCheckBox.isSelected() == true)) ? false : true);
                enableBWPanelControls();
            }
        });
    }
    
    /**
     * Adds a popup above the bandwidth slider that shows the SAN and LAN split while the mouse is
     * pressed or dragged, and hides it on release.
     */
    private static class MySliderUI 
    	      extends BasicSliderUI
    	      implements MouseMotionListener, MouseListener {
    		
    		final JPopupMenu pop;
    		JMenuItem        item;
    		JSlider          m_Slider;
    		private final CNADCBXParametersTabPanel panel;
    		
    		/**
    		 * Registers itself as a mouse and mouse-motion listener on the slider. The popup holds
    		 * one menu item whose text is rewritten on each event.
    		 */
    		public MySliderUI(CNADCBXParametersTabPanel panel, JSlider b) {
    			super(b);
    			this.panel = panel;
    			pop = new JPopupMenu();
    			item = new JMenuItem();
    			m_Slider = null;
    			m_Slider = b;
    			b.addMouseMotionListener(this);
    			b.addMouseListener(this);
    			pop.add(item);
    			pop.setDoubleBuffered(true);
    		}
    		
    		/**
    		 * Does nothing while the slider is disabled. For example, a value of 30 shows "30%
    		 * SAN, 70% LAN".
    		 */
    		public void showToolTip(MouseEvent me) {
    			if (panel.sanBWPercentSlider.isEnabled()) 
    			{
    				int lanPercent = 100 - panel.sanBWPercentSlider.getValue();
    				item.setText( Integer.toString(panel.sanBWPercentSlider.getValue()) + "% SAN, " + 
    						Integer.toString(lanPercent) + "% LAN"   );
    				Rectangle b = me.getComponent().getBounds();
    				
    				int x = me.getX();
    				// Clamps x to the range from b.x - width/2 to b.x + width/2. For example, with
    				// b.x 10 and width 500 the range is -240 to 260, so a mouse x of 400 becomes
    				// 260.
    				x = x > b.x + b.width/2 ? b.x + b.width/2 
    						: x < b.x-b.width/2 ? b.x-b.width/2
    								: x;              
    				// The popup is shown 5 pixels left of the clamped x and 30 pixels above the
    				// slider's top edge.
    				pop.show(me.getComponent(),
    						x-5, -30);
    				// Keeps the single menu item from being drawn as highlighted, since it only
    				// displays text.
    				item.setArmed(false);
    			}
    		}
    		
    		/**
    		 * Each drag step rewrites the text and moves the popup, so it follows the thumb as it
    		 * moves.
    		 */
    		public void mouseDragged(MouseEvent me) {
    			showToolTip(me);
    		}
    		
    		public void mouseMoved( MouseEvent me ) {
    		}
    		
    		public void mousePressed(MouseEvent me) {
    			showToolTip(me);
    		}
    		
    		public void mouseClicked(MouseEvent me) {
    		}
    		
    		/**
    		 * Hides the popup on release. Moving the mouse without a button held never shows it.
    		 */
    		public void mouseReleased(MouseEvent me) {
    			pop.setVisible(false);
    		}
    		
    		public void mouseEntered(MouseEvent me) {
    		}
    		
    		public void mouseExited(MouseEvent me) {
    		}
    	}
}
