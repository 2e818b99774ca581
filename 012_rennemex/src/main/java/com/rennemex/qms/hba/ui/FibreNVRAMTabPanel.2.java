package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * NVRAM settings tab for a fibre adapter. The selector at the top picks host, advanced and, where
 * supported, boot settings. Which fields appear depends on host OS, adapter type, driver kind and
 * FibreLite.
 */
public class FibreNVRAMTabPanel extends JPanel implements ComResponse, UpdateFibreNVRAM, ConfigurationListener, ComponentUpdated 
{
	private Adapter m_Adapter;	
	
	private Host m_Host;	

  private AdapterInfoTopPanel m_HeaderPanel = null;
	
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel infojPanel = new JPanel();
	JPanel hostjPanel = new JPanel();
	JPanel riscjPanel = new JPanel();
	JPanel bootjPanel = new JPanel();
	JCheckBox selectableBootjCheckBox = new JCheckBox();
	JCheckBox selectableLoginjCheckBox = new JCheckBox();
	JCheckBox selectiveLUNjCheckBox = new JCheckBox();	
	GridBagLayout riscgridBagLayout = new GridBagLayout();
	GridBagLayout bootgridBagLayout = new GridBagLayout();
	JPanel hardLoopjPanel = new JPanel();
	JLabel hardLoopjLabel = new JLabel();
	BorderLayout hardLoopborderLayout = new BorderLayout();
	JTextField hardLoopjTextField = new JTextField();
	JScrollBar hardLoopjScrollBar = new JScrollBar();
	JLabel frameSizejLabel = new JLabel();
	JComboBox frameSizejComboBox = new JComboBox();
	JLabel loopResetjLabel = new JLabel();
	JPanel loopResetjPanel = new JPanel();
	BorderLayout loopResetborderLayout = new BorderLayout();
	JTextField loopResetjTextField = new JTextField();
	JScrollBar loopResetjScrollBar = new JScrollBar();
	JLabel linkDownjLabel = new JLabel();
	JPanel linkDownjPanel = new JPanel();
	BorderLayout linkDownborderLayout = new BorderLayout();
	JTextField linkDownjTextField = new JTextField();
	JScrollBar linkDownjScrollBar = new JScrollBar();
	JCheckBox enableHardLoopjCheckBox = new JCheckBox();
	JCheckBox enableAdapterBIOSjCheckBox = new JCheckBox();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel throttlejLabel = new JLabel();
	JPanel throttlejPanel = new JPanel();
	BorderLayout throttleborderLayout = new BorderLayout();
	JTextField throttlejTextField = new JTextField();
	JScrollBar throttlejScrollBar = new JScrollBar();
	JLabel loginjLabel = new JLabel();
	JPanel loginjPanel = new JPanel();
	BorderLayout loginborderLayout = new BorderLayout();
	JTextField loginjTextField = new JTextField();
	JScrollBar loginjScrollBar = new JScrollBar();
	JLabel iocbjLabel5 = new JLabel();
	JPanel iocbjPanel = new JPanel();
	BorderLayout iocbborderLayout = new BorderLayout();
	JTextField iocbjTextField = new JTextField();
	JScrollBar iocbjScrollBar = new JScrollBar();
	JLabel lunjLabel = new JLabel();
	JLabel portjLabel = new JLabel();
	JPanel portjPanel = new JPanel();
	BorderLayout portborderLayout = new BorderLayout();
	JTextField portjTextField = new JTextField();
	JScrollBar portjScrollBar = new JScrollBar();
	JCheckBox addressingjCheckBox = new JCheckBox();
	JCheckBox extendedjCheckBox = new JCheckBox();
	JCheckBox databasejCheckBox = new JCheckBox();
	JCheckBox databaseLoadjCheckBox = new JCheckBox();
	JCheckBox fastjCheckBox = new JCheckBox();
	JCheckBox lipFulljCheckBox = new JCheckBox();
	JCheckBox lipjCheckBox = new JCheckBox();
	JCheckBox driversjCheckBox = new JCheckBox();
	JCheckBox targetjCheckBox = new JCheckBox();
	BorderLayout borderLayout2 = new BorderLayout();
	JComboBox lunjComboBox = new JComboBox();
	JPanel buttonjPanel = new JPanel();
	JButton savejButton = new JButton();
	JButton initialjButton = new JButton();
	JButton currentjButton = new JButton();
	JPanel selectionjPanel = new JPanel();
	JComboBox selectjComboBox = new JComboBox();
	JButton restoreDefaultsJButton = new JButton();

	JLabel selectjLabel = new JLabel();
	JPanel extendedjPanel = new JPanel();
	GridBagLayout extendedGridBagLayout = new GridBagLayout();
	JComboBox rioOperationjComboBox = new JComboBox();
	JLabel rioOperationjLabel = new JLabel();
	JLabel connectionOptionsjLabel = new JLabel();
	JComboBox connectionOptionsjComboBox = new JComboBox();
	JLabel responseTimerjLabel = new JLabel();
	JScrollBar responseTimerjScrollBar = new JScrollBar();
	BorderLayout responseTimerBorderLayout = new BorderLayout();
	JTextField responseTimerjTextField = new JTextField();
	JPanel responseTimerjPanel = new JPanel();
	JLabel interruptDelayjLabel = new JLabel();
	JTextField interruptDelayjTextField = new JTextField();

  /**
   * Builds the whole tab: labels, value fields, listeners and three grid layouts whose content
   * depends on host OS, adapter type and driver kind. m_Adapter must be a FibreAdapter, because it
   * is cast here and when the header panel is built. m_Host and m_AdapterSubSystemIDs must also be
   * set before this runs.
   */
  private void jbInit() throws Exception 
	{
    this.setLayout(borderLayout1);
    
    // Only a live host registers for adapter responses and configuration changes. An offline host
    // gets no updates, and its controls are disabled further down.
    if (isLiveHost)
    {
    	((FibreAdapter)m_Adapter).register(this);
    	m_Host.addConfigurationListener(this);
    }

    TitledBorder riscTitle = new TitledBorder(HBAConstants.getString("Adapter_NVRAM"));
    EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
    new CompoundBorder(riscTitle,spaceBorder);
    TitledBorder hostTitle = new TitledBorder(HBAConstants.getString("Adapter_Advanced"));
    CompoundBorder bevelBorder21 = new CompoundBorder(hostTitle,spaceBorder);
    TitledBorder extendedTitle = new TitledBorder(HBAConstants.getString("fibre_nvram_border_title"));
    CompoundBorder extendedBorder = new CompoundBorder(extendedTitle,spaceBorder);
    TitledBorder bootTitle = new TitledBorder(HBAConstants.getString("Boot_Selection"));
    new CompoundBorder(bootTitle,spaceBorder);
    infojPanel.setLayout(borderLayout2);

    selectableBootjCheckBox.setText(HBAConstants.getString("selectable_boot"));
    selectableLoginjCheckBox.setText(HBAConstants.getString("selectable_login"));
    selectiveLUNjCheckBox.setText(HBAConstants.getString("selective_lun"));
    
    primaryBootDeviceStaticjLabel.setText(HBAConstants.getString("primary_boot_wwpn"));
    alt1BootDeviceStaticjLabel.setText(HBAConstants.getString("alt_1_boot_wwpn"));
    alt2BootDeviceStaticjLabel.setText(HBAConstants.getString("alt_2_boot_wwpn"));
    alt3BootDeviceStaticjLabel.setText(HBAConstants.getString("alt_3_boot_wwpn"));
    
    primaryLUNStaticjLabel.setText(HBAConstants.getString("primary_lun"));
    alt1LUNStaticjLabel.setText(HBAConstants.getString("alt_1_lun"));
    alt2LUNStaticjLabel.setText(HBAConstants.getString("alt_2_lun"));
    alt3LUNStaticjLabel.setText(HBAConstants.getString("alt_3_lun"));
        
    selectjComboBox.addItem(HBAConstants.getString("fibre_nvram_host_settings"));
	selectjComboBox.addItem(HBAConstants.getString("fibre_nvrame_adv_settings"));
	
	restoreDefaultsJButton.setText(HBAConstants.getString("restore_defaults"));
	restoreDefaultsJButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				restoreDefaultsjButton_actionPerformed(e);
			}
		});
    
    // The lookup may return null. In that case the boot settings page is not offered in the
    // selector, and the out-of-order frame box is never added.
    AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
    
    if (adapterSubSystemID != null)
    {
	    // Boot settings become the third selector entry only when the subsystem ID is enabled and
	    // the host is not Linux PPC or Mac OS X PPC. A QLC driver on Solaris SPARC is also
	    // excluded.
	    if ( adapterSubSystemID.isEnabled() && 
	    		!m_Host.isLinuxPPCHost() && 
	    		!m_Host.isMacOSXPPCHost() &&
	    		(!SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter) || !m_Host.isSolarisSparcHost()))
		    {
	    	boolean bNotSupported = false;
	    	
	    	// boot settings are not offered for 21xx/22xx adapters on EFI platforms
	    	if(isEFIsupportedPlatform() && 
	    	   (m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1 ||
	    	   (m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1))) 
	    	{
	    		bNotSupported = true;
	    	}
	    	
	    	if(!bNotSupported)
	    		selectjComboBox.addItem(HBAConstants.getString("fibre_nvram_boot_settings"));
		    }
    }
    
    bootjPanel.setBorder(bootTitle);
    bootjPanel.setLayout(bootgridBagLayout);

    // The undefined WWN entry is added only when missing, so the list never holds it twice.
    if (!checkExists(primaryBootDevicejComboBox, HBAConstants.getString("undefined_wwn_metric")))
    {
      primaryBootDevicejComboBox.addItem(HBAConstants.getString("undefined_wwn_metric"));
    }
    
    primaryLUNjComboBox.addItem(new Integer(0).toString());
    
    // This condition must match the one that lays out the alternate boot rows further down.
    // Otherwise combos get filled but never shown, or are shown empty.
    if((m_Host.isSolarisHost() && !m_Host.isSolarisSparcHost()) ||
       (m_Host.isLinuxHost() && !m_Host.isLinuxPPCHost()) ||
       (m_Host.isWindowsHost() && !m_Host.isIA64Host()))
    {
			if (!checkExists(alt1BootDevicejComboBox, HBAConstants.getString("undefined_wwn_metric")))
			{
				alt1BootDevicejComboBox.addItem(HBAConstants.getString("undefined_wwn_metric"));
			}

			alt1LUNjComboBox.addItem(new Integer(0).toString());

			if (!checkExists(alt2BootDevicejComboBox, HBAConstants.getString("undefined_wwn_metric")))
			{
				alt2BootDevicejComboBox.addItem(HBAConstants.getString("undefined_wwn_metric"));
			}

			alt2LUNjComboBox.addItem(new Integer(0).toString());

			if (!checkExists(alt3BootDevicejComboBox, HBAConstants.getString("undefined_wwn_metric")))
			{
				alt3BootDevicejComboBox.addItem(HBAConstants.getString("undefined_wwn_metric"));
			}

			alt3LUNjComboBox.addItem(new Integer(0).toString());    	
    }

    targetIDStaticjLabel.setText(HBAConstants.getString("target_id_static_label"));
                    
    // The target ID list starts with the single entry 0, which is selected.
    targetIDjCombo.addItem(Integer.toString(0));
    targetIDjCombo.setSelectedIndex(0);
    
    riscjPanel.setBorder(riscTitle);
    riscjPanel.setLayout(riscgridBagLayout);
    hostjPanel.setBorder(bevelBorder21);
    hostjPanel.setLayout(gridBagLayout1);
    hardLoopjLabel.setText(HBAConstants.getString("Hard_Loop_ID_"));
    hardLoopjPanel.setLayout(hardLoopborderLayout);
    frameSizejLabel.setText(HBAConstants.getString("Frame_Size_"));
    loopResetjLabel.setText(HBAConstants.getString("Loop_Reset_Delay_"));
    loopResetjPanel.setLayout(loopResetborderLayout);
    linkDownjLabel.setText(HBAConstants.getString("Link_Down_Count_"));
    linkDownjPanel.setLayout(linkDownborderLayout);
    enableHardLoopjCheckBox.setText(HBAConstants.getString("Enable_Adapter_Hard"));
    enableHardLoopjCheckBox.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
      	enableHardLoopjCheckBox_actionPerformed(e);
      }
    });
    enableAdapterBIOSjCheckBox.setText(HBAConstants.getString("Enable_Host_Adapter"));
    
    getFontMetrics(getFont());
    // Each value panel takes the frame size combo's preferred height, so text-and-bar fields line
    // up with the combo rows.
    hardLoopjPanel.setPreferredSize(new Dimension(50, (int)frameSizejComboBox.getPreferredSize().getHeight()));
    hardLoopjTextField.setColumns(3);
    hardLoopjTextField.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyTyped(KeyEvent ke)
      {
        char keyChar = ke.getKeyChar();

        // Only characters 48 to 57, the digits 0 to 9, get through; every other typed character is
        // consumed.
        if (keyChar < 48)
        {
          ke.consume();
        } else if (keyChar > 57)
        {
          ke.consume();
        }
      }
    });

    loopResetjPanel.setPreferredSize(new Dimension(50, (int)frameSizejComboBox.getPreferredSize().getHeight()));
    loopResetjTextField.setColumns(3);
    loopResetjTextField.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyTyped(KeyEvent ke)
      {
        char keyChar = ke.getKeyChar();

        if (keyChar < 48)
        {
          ke.consume();
        } else if (keyChar > 57)
        {
          ke.consume();
        }
      }
    });

    linkDownjPanel.setPreferredSize(new Dimension(50, (int)frameSizejComboBox.getPreferredSize().getHeight()));
    linkDownjTextField.setColumns(3);
    linkDownjTextField.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyTyped(KeyEvent ke)
      {
        char keyChar = ke.getKeyChar();

        if (keyChar < 48)
        {
          ke.consume();
        } else if (keyChar > 57)
        {
          ke.consume();
        }
      }
    });

	// The throttle panel is wider than the others, at 65 instead of 50, because its value can
	// reach 65535.
	throttlejPanel.setPreferredSize(new Dimension(65, (int)frameSizejComboBox.getPreferredSize().getHeight()));
    loginjPanel.setPreferredSize(new Dimension(50, (int)frameSizejComboBox.getPreferredSize().getHeight()));
    iocbjPanel.setPreferredSize(new Dimension(50, (int)frameSizejComboBox.getPreferredSize().getHeight()));
    portjPanel.setPreferredSize(new Dimension(50, (int)frameSizejComboBox.getPreferredSize().getHeight()));

    throttlejLabel.setText(HBAConstants.getString("Execution_Throttle_"));
    throttlejPanel.setLayout(throttleborderLayout);
    loginjLabel.setText(HBAConstants.getString("Login_Retry_Count_"));
    loginjPanel.setLayout(loginborderLayout);
    iocbjLabel5.setText(HBAConstants.getString("IOCB_Allocation_"));
    iocbjPanel.setLayout(iocbborderLayout);
    lunjLabel.setText(HBAConstants.getString("LUNs_per_Target_"));
    portjLabel.setText(HBAConstants.getString("Port_Down_Rety_Count_"));
    portjPanel.setLayout(portborderLayout);
    addressingjCheckBox.setText(HBAConstants.getString("Enable_4GB_Addressing"));
    extendedjCheckBox.setText(HBAConstants.getString("Enable_Extended_Error"));
    databasejCheckBox.setText(HBAConstants.getString("Solaris_Fast_Error_Reporting"));
    databaseLoadjCheckBox.setText(HBAConstants.getString("Solaris_Link_Down_Error"));
    fastjCheckBox.setText(HBAConstants.getString("Enable_Fast_Command"));
    lipFulljCheckBox.setText(HBAConstants.getString("Enable_LIP_Full_Login"));
    lipjCheckBox.setText(HBAConstants.getString("Enable_LIP_Reset"));
    driversjCheckBox.setText(HBAConstants.getString("Enable_Drivers_Load"));
    targetjCheckBox.setText(HBAConstants.getString("Enable_Target_Reset"));

    // With a visible amount of 1, the highest value the bar can reach is maximum minus 1. Here
    // that gives 0 to 125; the same rule gives 0 to 255 for a maximum of 256, 0 to 240 for 241, 1
    // to 65535 for 65536 and 1 to 512 for 513.
    hardLoopjScrollBar.setVisibleAmount(1);
    // The unit increment is negative, so each arrow step moves the value opposite to the scroll
    // bar's default direction. Every spinner-style bar in this panel is set up this way.
    hardLoopjScrollBar.setUnitIncrement(-1);
    hardLoopjScrollBar.setMaximum(126);
    hardLoopjScrollBar.setMinimum(0);
    hardLoopjScrollBar.setBlockIncrement(1);
    hardLoopjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        hardLoopjScrollBar_adjustmentValueChanged(e);
      }
    });

    loopResetjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        loopResetjScrollBar_adjustmentValueChanged(e);
      }
    });
    loopResetjScrollBar.setVisibleAmount(1);
    loopResetjScrollBar.setUnitIncrement(-1);
    loopResetjScrollBar.setMaximum(256);
    loopResetjScrollBar.setBlockIncrement(1);

    linkDownjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        linkDownjScrollBar_adjustmentValueChanged(e);
      }
    });

    linkDownjScrollBar.setVisibleAmount(1);
    linkDownjScrollBar.setUnitIncrement(-1);
    linkDownjScrollBar.setMaximum(241);
    linkDownjScrollBar.setBlockIncrement(1);

    throttlejScrollBar.setVisibleAmount(1);
    throttlejScrollBar.setValue(1);
    throttlejScrollBar.setUnitIncrement(-1);
    throttlejScrollBar.setMaximum(65536);
    throttlejScrollBar.setMinimum(1);
    throttlejScrollBar.setBlockIncrement(1);
    throttlejScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        throttlejScrollBar_adjustmentValueChanged(e);
      }
    });

    throttlejTextField.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyTyped(KeyEvent ke)
      {

         int intVal = Integer.parseInt( throttlejTextField.getText());
         char keyChar = ke.getKeyChar();
         if (intVal > 256 )
         {
           if (keyChar < 48)
           {
             ke.consume();
           }
           else if (keyChar > 57)
           {
             ke.consume();
          }
         }
      }
    });
    loginjScrollBar.setVisibleAmount(1);
    loginjScrollBar.setUnitIncrement(-1);
    loginjScrollBar.setMaximum(256);
    loginjScrollBar.setBlockIncrement(1);
    loginjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        loginjScrollBar_adjustmentValueChanged(e);
      }
    });

    iocbjScrollBar.setVisibleAmount(1);
    iocbjScrollBar.setUnitIncrement(-1);
    iocbjScrollBar.setMaximum(513);
    iocbjScrollBar.setMinimum(1);
    iocbjScrollBar.setBlockIncrement(1);
    iocbjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        iocbjScrollBar_adjustmentValueChanged(e);
      }
    });

    loginjTextField.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyTyped(KeyEvent ke)
      {
        char keyChar = ke.getKeyChar();

        if (keyChar < 48)
        {
          ke.consume();
        } else if (keyChar > 57)
        {
          ke.consume();
        }
      }
    });

    iocbjTextField.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyTyped(KeyEvent ke)
      {
          int intVal = Integer.parseInt( iocbjTextField.getText());
          char keyChar = ke.getKeyChar();
        if (intVal > 512)
        {
          if (keyChar < 48)
          {
            ke.consume();
          } else if (keyChar > 57)
          {
            ke.consume();
          }
        }
      }
    });

    portjScrollBar.setVisibleAmount(1);
    portjScrollBar.setUnitIncrement(-1);
    portjScrollBar.setMaximum(256);    
    portjScrollBar.setBlockIncrement(1);
    portjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        portjScrollBar_adjustmentValueChanged(e);
      }
    });

    portjTextField.addKeyListener(new java.awt.event.KeyAdapter()
      {
        public void keyTyped(KeyEvent ke)
        {
          char keyChar = ke.getKeyChar();
  
          if (keyChar < 48)
          {
            ke.consume();
          }
          else if (keyChar > 57)
          {
            ke.consume();
          }
        }
      });


    savejButton.setText(HBAConstants.getString("Save"));
    savejButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        savejButton_actionPerformed(e);
      }
    });

    initialjButton.setText(HBAConstants.getString("fibre_nvram_initial"));
    initialjButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        initialjButton_actionPerformed(e);
      }
    });

    currentjButton.setText(HBAConstants.getString("Current"));
    currentjButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        currentjButton_actionPerformed(e);
      }
    });

    selectjLabel.setText(HBAConstants.getString("fibre_nvram_select_nvram"));
    selectjComboBox.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        selectjComboBox_itemStateChanged(e);
      }
    });

    primaryBootDevicejComboBox.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent ie)
      {
        primaryBootDevicejComboBox_itemStateChanged(ie);
      }
    });
    
    alt1BootDevicejComboBox.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent ie)
      {
        alt1BootDevicejComboBox_itemStateChanged(ie);
      }
    });

    alt2BootDevicejComboBox.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent ie)
      {
        alt2BootDevicejComboBox_itemStateChanged(ie);
      }
    });

    alt3BootDevicejComboBox.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent ie)
      {
        alt3BootDevicejComboBox_itemStateChanged(ie);
      }
    });
    
    extendedjPanel.setLayout(extendedGridBagLayout);
    
    rioOperationjLabel.setText(HBAConstants.getString("fibre_nvram_op_mode"));
    
    connectionOptionsjLabel.setText(HBAConstants.getString("fibre_nvram_conn_options"));
    
    responseTimerjLabel.setText(HBAConstants.getString("fibre_nvrame_resp_timer"));
    
                                
	responseTimerjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
	{
	  public void adjustmentValueChanged(AdjustmentEvent e)
	  {
		  responseTimerjScrollBar_adjustmentValueChanged(e);
	  }
	});
	responseTimerjScrollBar.setBlockIncrement(1);
	responseTimerjScrollBar.setMinimum(0);
	responseTimerjScrollBar.setMaximum(256);
	responseTimerjScrollBar.setUnitIncrement(-1);
	responseTimerjScrollBar.setVisibleAmount(1);

	responseTimerjTextField.addKeyListener(new java.awt.event.KeyAdapter()
	{
	  public void keyTyped(KeyEvent ke)
	  {
	    char keyChar = ke.getKeyChar();
	
	    if (keyChar < 48)
	    {
	      ke.consume();
	    }
	    else if (keyChar > 57)
	    {
	      ke.consume();
	    }
      
      // Non-digit keys are dropped. Once the text already exceeds 256, every further typed key is
      // dropped as well.
      int intVal = Integer.parseInt(responseTimerjTextField.getText());
      if(intVal > 256)
      {
          ke.consume();
      }
	  }
	});
	responseTimerjTextField.setColumns(3);
	responseTimerjPanel.setPreferredSize(new Dimension(50, (int)frameSizejComboBox.getPreferredSize().getHeight()));
	responseTimerjPanel.setLayout(responseTimerBorderLayout);		
    
	interruptDelayjLabel.setText(HBAConstants.getString("fibre_nvram_itpt_delay"));
	interruptTimerhardLoopjPanel.setLayout(interruptDelayBorderLayout);	

	interruptTimerhardLoopjPanel.setPreferredSize(new Dimension(50, (int)frameSizejComboBox.getPreferredSize().getHeight()));
    
    interruptDealyjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
	{
	  public void adjustmentValueChanged(AdjustmentEvent e)
	  {
		  interruptDealyjScrollBar_adjustmentValueChanged(e);
	  }
	});
    interruptDealyjScrollBar.setBlockIncrement(1);
    interruptDealyjScrollBar.setMinimum(0);
    interruptDealyjScrollBar.setMaximum(256);
    interruptDealyjScrollBar.setUnitIncrement(-1);
    interruptDealyjScrollBar.setVisibleAmount(1);

    interruptDelayjTextField.addKeyListener(new java.awt.event.KeyAdapter()
	{
	  public void keyTyped(KeyEvent ke)
	  {
	    char keyChar = ke.getKeyChar();
	
	    if (keyChar < 48)
	    {
	      ke.consume();
	    }
	    else if (keyChar > 57)
	    {
	      ke.consume();
	    }

      // Same filtering as the response timer: digits only, and no more keys once the value is
      // above 256.
      int intVal = Integer.parseInt(interruptDelayjTextField.getText());
      if(intVal > 256)
      {
          ke.consume();
      }
      
	  }
	});
    interruptDelayjTextField.setColumns(3);
    
    dataRatejLabel.setText(HBAConstants.getString("fibre_nvram_data_rate"));
    
    // The tape support label differs between QLC and other drivers.
    if(!SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter))
    	tapeSupportjCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_fc_tape"));
    else
    	tapeSupportjCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_fc_tape_qlc"));
    
    tapeSupportjCheckBox.addActionListener(new java.awt.event.ActionListener()
	{
	  public void actionPerformed(ActionEvent ae)
	  {
	  }
	});    
    
    nonParticipatingjCheckBox.setText(HBAConstants.getString("fibre_nvram_enaple_nonpart"));    
    confirmjCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_fc_confirm"));
    
    class2ServicejCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_class2"));
    commandReferencejCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_comm_ref"));
    ack0jCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_ack0"));
    readTransferjCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_read_trans"));
    outOfOrderFramejCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_out_order_frame"));
    
    
    extendedjPanel.setBorder(extendedBorder);
                    
    this.add(infojPanel, BorderLayout.CENTER);
    infojPanel.add(riscjPanel, BorderLayout.CENTER);
    hardLoopjPanel.add(hardLoopjTextField, BorderLayout.CENTER);
    hardLoopjPanel.add(hardLoopjScrollBar, BorderLayout.EAST);
    
    rioOperationjComboBox.addItemListener(new java.awt.event.ItemListener()
	{
	  public void itemStateChanged(ItemEvent ie)
	  {
		  rioOperationjComboBox_itemStateChanged(ie);
	  }
	});
    
    // This one constraints object is reused for every add to the boot panel, so each field set
    // here carries over to later components until it is changed again. Reordering or removing an
    // assignment below shifts the layout of everything after it.
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    c.insets.left = 5;
    c.gridx = 0;
    c.gridy = 0;
    c.weighty = 1.0;
    c.weightx = 1.0;
    
    // to keep the components stick to top
    bootjPanel.add(new JPanel(), c);
    
    c.gridx = 1;
    c.weightx = 2.0;

    // On Mac OS X, Linux PPC, Solaris SPARC and IA64, the login and LUN selection boxes appear
    // only on EFI platforms, and the selectable boot box is never shown there. Row 1 is used only
    // by the selective LUN box, and the device rows start at row 2.
    if(m_Host.isMacOSXHost() || m_Host.isLinuxPPCHost() || m_Host.isSolarisSparcHost() || m_Host.isIA64Host())
    {
    		if(isEFIsupportedPlatform())
    		{
    			bootjPanel.add(selectableLoginjCheckBox, c);
    			c.gridy = 1;
    			bootjPanel.add(selectiveLUNjCheckBox, c);
    		}
    }
    else
    {
    	bootjPanel.add(selectableBootjCheckBox, c);
    }

    c.gridx = 0;
    c.gridy = 2;    
    c.weightx = 1.0;
    bootjPanel.add(primaryBootDeviceStaticjLabel, c);
    c.gridx = 1;    
    bootjPanel.add(primaryBootDevicejComboBox, c);
        
    c.gridx= 2;
    bootjPanel.add(primaryLUNStaticjLabel, c);
    c.gridx= 3;
    bootjPanel.add(primaryLUNjComboBox, c);

    // The target ID pair goes in columns 4 and 5 of the primary row, and only on the PPC and SPARC
    // hosts named below.
    c.gridx= 4;

    // for macosx ppc, linux ppc and solaris sparc, show target ID
    if(m_Host.isMacOSXPPCHost() || m_Host.isLinuxPPCHost() || m_Host.isSolarisSparcHost())
    {
        c.gridx= 4;
        bootjPanel.add(targetIDStaticjLabel, c);
        c.gridx= 5;
        bootjPanel.add(targetIDjCombo, c);
    }

    // Keep this in step with the condition that fills the alternate boot combos above. Only
    // Solaris x86, non-PPC Linux and non-IA64 Windows get three alternate boot devices.
    if((m_Host.isSolarisHost() && !m_Host.isSolarisSparcHost()) ||
       (m_Host.isLinuxHost() && !m_Host.isLinuxPPCHost()) ||
       (m_Host.isWindowsHost() && !m_Host.isIA64Host()))
    {

			c.gridy = 3;
			c.gridx = 0;
			bootjPanel.add(alt1BootDeviceStaticjLabel, c);
			c.gridx = 1;
			bootjPanel.add(alt1BootDevicejComboBox, c);

			c.gridx= 2;
			bootjPanel.add(alt1LUNStaticjLabel, c);
			c.gridx= 3;
			bootjPanel.add(alt1LUNjComboBox, c);

			c.gridy = 4;
			c.gridx = 0;
			bootjPanel.add(alt2BootDeviceStaticjLabel, c);
			c.gridx = 1;
			bootjPanel.add(alt2BootDevicejComboBox, c);

			c.gridx= 2;
			bootjPanel.add(alt2LUNStaticjLabel, c);
			c.gridx= 3;
			bootjPanel.add(alt2LUNjComboBox, c);

			c.gridy = 5;
			c.gridx = 0;
			bootjPanel.add(alt3BootDeviceStaticjLabel, c);
			c.gridx = 1;
			bootjPanel.add(alt3BootDevicejComboBox, c);

			c.gridx= 2;
			bootjPanel.add(alt3LUNStaticjLabel, c);
			c.gridx= 3;
			bootjPanel.add(alt3LUNjComboBox, c);
    }

    // Two filler rows go below the last boot row to push the real rows to the top. With the
    // alternates shown the fillers land on rows 6 and 7; without them, gridy is still 2, so they
    // land on rows 3 and 4.
    c.gridy++;
    c.gridx = 0;
    bootjPanel.add(new JPanel(), c);
    c.gridy++;
    c.gridx = 0;
    bootjPanel.add(new JPanel(), c);

    // Fresh constraints for the RISC panel, so nothing set for the boot panel leaks in.
    c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    c.insets.left = 5;
    c.gridx = 0;
    c.gridy = 0;
    c.weighty = 1.0;
    c.weightx = 1.0;
    
    // dummy panel to keep components stick to top
    riscjPanel.add(new JPanel(), c);

    c.gridx = 1;
    riscjPanel.add(connectionOptionsjLabel, c);

    c.gridx = 2;
    // The connection options combo spans columns 2 to 4 and stretches horizontally.
    c.gridwidth = 3; 
    c.fill = GridBagConstraints.HORIZONTAL;
    riscjPanel.add(connectionOptionsjComboBox, c);

    // Width and fill are reset here; otherwise the filler and every later component would inherit
    // the three-column horizontal stretch.
    c.gridx = 5;
    c.gridwidth = 1; 
	c.fill = GridBagConstraints.NONE;
	// filler panel for the last column
	riscjPanel.add(new JPanel(), c);

    c.gridx = 0;
    c.gridy = 1;
    c.gridheight = 1;    
    c.gridwidth = 1; 
    riscjPanel.add(new JPanel(), c);

	// show this only for 23xx, 4G and 8G adapters or FibreLite

    if(m_Adapter.getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) >= 0 ||
       AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) || 
       AdapterSubSystemIDUtils.is8GAdapter(m_Adapter) ||
       m_bFibreLite)
    {
        c.gridx = 1;
        riscjPanel.add(dataRatejLabel, c);
        c.gridx = 2;
        riscjPanel.add(dataRatejComboBox, c);
    }
    
    c.gridx = 3;
    riscjPanel.add(frameSizejLabel, c);
    c.gridx = 4;
    riscjPanel.add(frameSizejComboBox, c);
    
    c.gridy = 2;
    c.gridx = 1;
    riscjPanel.add(enableHardLoopjCheckBox, c);

    c.gridx = 1;
    c.gridy = 3;
    riscjPanel.add(hardLoopjLabel, c);
    c.gridx = 2;
    riscjPanel.add(hardLoopjPanel, c);

    c.gridx = 3;
    // From here on, every component added to the RISC panel gets zero horizontal weight, because
    // the constraints object is reused.
    c.weightx = 0.0;
    riscjPanel.add(loopResetjLabel, c);
    c.gridx = 4;
    riscjPanel.add(loopResetjPanel, c);
    
    // The three-column width and zero left inset apply to both the BIOS box and the tape box
    // below. The BIOS box is skipped on Mac OS X, Solaris SPARC, Linux PPC and IA64, which leaves
    // row 4 empty.
    c.gridx = 1;
    c.gridy = 4;
    c.gridwidth = 3; 
    c.insets.left = 0;
    c.anchor = GridBagConstraints.WEST;    
    if(!m_Host.isMacOSXHost() && !m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() && !m_Host.isIA64Host())
        riscjPanel.add(enableAdapterBIOSjCheckBox, c);

    c.gridy = 5;        
    riscjPanel.add(tapeSupportjCheckBox, c);
           
    // The strings "Center" and "East" are the values of BorderLayout.CENTER and BorderLayout.EAST.
    interruptTimerhardLoopjPanel.add(interruptDelayjTextField, "Center");
    interruptTimerhardLoopjPanel.add(interruptDealyjScrollBar,"East");        
    
    loopResetjPanel.add(loopResetjTextField, BorderLayout.CENTER);
    loopResetjPanel.add(loopResetjScrollBar, BorderLayout.EAST);
    linkDownjPanel.add(linkDownjTextField, BorderLayout.CENTER);
    linkDownjPanel.add(linkDownjScrollBar, BorderLayout.EAST);
    portjPanel.add(portjTextField, BorderLayout.CENTER);
    portjPanel.add(portjScrollBar, BorderLayout.EAST);
    loginjPanel.add(loginjTextField, BorderLayout.CENTER);
    loginjPanel.add(loginjScrollBar, BorderLayout.EAST);
    throttlejPanel.add(throttlejTextField, BorderLayout.CENTER);
    throttlejPanel.add(throttlejScrollBar, BorderLayout.EAST);
    iocbjPanel.add(iocbjTextField, BorderLayout.CENTER);
    iocbjPanel.add(iocbjScrollBar, BorderLayout.EAST);
    

    // Fresh constraints for the host panel. The first filler keeps the default CENTER anchor
    // because the anchor is set only afterwards.
    c = new GridBagConstraints();
    
    c.gridx = 0;
    c.gridy = 0;
    c.weighty = 1.0;
    c.weightx = 1.0;
    c.insets.left = 5;
    
    // dummy panel to keep components stick to top    
    hostjPanel.add(new JPanel(), c);

    c.gridx = 1;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    // don't show for 2200
    if((!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && 
       m_Adapter.getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) >= 0) 
       ||
			((!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && AdapterSubSystemIDUtils.is4GAdapter(m_Adapter)))
			||
			((!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && AdapterSubSystemIDUtils.is8GAdapter(m_Adapter))))
		{
    		brioOperationjComboBox_added = true;
    		hostjPanel.add(rioOperationjLabel, c);
			// The operation mode combo spans three columns; the width is set back to 1 before the
			// next row.
			c.gridx = 2;
			c.gridwidth = 3;
			hostjPanel.add(rioOperationjComboBox, c);
		}
    
    c.gridx = 1;
    c.gridy = 1;
    c.gridwidth = 1;    
    // don't show for 2200 
    if((!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && 
       m_Adapter.getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) >= 0) 
       ||
			((!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && AdapterSubSystemIDUtils.is4GAdapter(m_Adapter)))
			||
			((!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && AdapterSubSystemIDUtils.is8GAdapter(m_Adapter))))

		{
    		hostjPanel.add(interruptDelayjLabel, c);
    		c.gridx = 2;    
    		hostjPanel.add(interruptTimerhardLoopjPanel, c);
		}

    // With a QLC driver, execution throttle is left out and cells 3 and 4 of row 1 stay empty.
    if(!SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter))
    {
		    c.gridx = 3;
		    hostjPanel.add(throttlejLabel, c);
		    c.gridx = 4;
		    hostjPanel.add(throttlejPanel, c);
		    
    }

    c.gridx = 1;
    c.gridy = 2;
    c.gridwidth = 2;
    // extended error logging is not shown for 4G/8G adapters or Windows hosts
    if (!AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) && !AdapterSubSystemIDUtils.is8GAdapter(m_Adapter) && !m_Host.isWindowsHost())
    	hostjPanel.add(extendedjCheckBox, c);
    c.gridx = 3;    
    c.gridwidth = 1;
    hostjPanel.add(loginjLabel, c);
    c.gridx = 4;    
    hostjPanel.add(loginjPanel, c);

    c.gridx = 1;
    c.gridy = 3;
    c.gridwidth = 2;
    // LIP reset is not shown for 4G/8G adapters or QLC drivers
    if (!AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) && !AdapterSubSystemIDUtils.is8GAdapter(m_Adapter) && !SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter))
    	hostjPanel.add(lipjCheckBox, c);
    c.gridx = 3;
    c.gridwidth = 1;    
    hostjPanel.add(portjLabel, c);
    c.gridx = 4;
    hostjPanel.add(portjPanel, c);

    // With a QLC driver, LIP full login, link down count, target reset and LUNs per target are all
    // left out, so rows 4 and 5 are empty.
    if(!SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter))
    {
    	c.gridx = 1;
        c.gridy = 4;        
        c.gridwidth = 2;        
        hostjPanel.add(lipFulljCheckBox, c);        
        c.gridx = 3;        
        c.gridwidth = 1;        
        hostjPanel.add(linkDownjLabel, c);        
        c.gridx = 4;        
        hostjPanel.add(linkDownjPanel, c);

        c.gridx = 1;            
        c.gridy = 5;        
        c.gridwidth = 2;        
        hostjPanel.add(targetjCheckBox, c);        
        c.gridx = 3;        
        c.gridwidth = 1;        
        hostjPanel.add(lunjLabel, c);        
        c.gridx = 4;        
        hostjPanel.add(lunjComboBox, c);    	
    }
    
    // The two Solaris error reporting boxes take rows 6 and 7, only for Solaris hosts without a
    // QLC driver.
    if(m_Host.isSolarisHost() && !SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter))
    {
        c.gridx = 1;
        c.gridy = 6;        
        c.gridwidth = 2;
        hostjPanel.add(databasejCheckBox, c);
        c.gridx = 1;        
        c.gridy = 7;        
        c.gridwidth = 2;
        hostjPanel.add(databaseLoadjCheckBox, c);
    }

    // Out-of-order frame always goes on row 8, whichever rows above it were filled.
    c.gridx = 1;        
    c.gridy = 8;        
    c.gridwidth = 2;
    
    // This needs a known subsystem ID that marks a 4G or 8G HBA, on a Solaris, Linux or Windows
    // host.
    if( (m_Host.isSolarisHost() || m_Host.isLinuxHost() || m_Host.isWindowsHost()) &&
      adapterSubSystemID != null &&
      (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()))
	{
	   	hostjPanel.add(outOfOrderFramejCheckBox , c);
	}
    
    	
    // Buttons are always added to the button panel, but that panel is shown only for a live host.
    if (isLiveHost) 
    {
    	infojPanel.add(buttonjPanel, BorderLayout.SOUTH);
    }
    
    buttonjPanel.add(savejButton, null);
    buttonjPanel.add(currentjButton, null);
    buttonjPanel.add(initialjButton, null);

    infojPanel.add(selectionjPanel, BorderLayout.NORTH);    
    selectionjPanel.add(selectjLabel, null);
    selectionjPanel.add(selectjComboBox, null);   
    
    // Restore defaults appears only when the property is "true", ignoring case, on a live
    // non-Novell host with a 4G or 8G adapter.
    if(!m_Host.isNovellHost() && Utilities.getProperty(HBAConstants.getString("node_config_settings_restore_defaults_enabled")).equalsIgnoreCase("true")&&
    		(AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) || AdapterSubSystemIDUtils.is8GAdapter(m_Adapter)) && isLiveHost)
    	selectionjPanel.add(restoreDefaultsJButton, null);

    // The header panel sits above the info panel, which fills the centre.
    m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true, ((FibreAdapter)m_Adapter).isVirtualAdapter());
    
    this.add(m_HeaderPanel, BorderLayout.NORTH);            
        
    // Fields are filled here, before an offline host has its controls disabled.
    updateInformation();
    
    if (!isLiveHost)
    {
    	enablePanelControls(false);
    }

    // Link down count is hidden only when the property reads "false", ignoring case.
    if(Utilities.getProperty(HBAConstants.getString("node_option_link_down_timeout_enable")).equalsIgnoreCase("false"))
    {
        linkDownjLabel.setVisible(false);
        linkDownjPanel.setVisible(false);
    }
          
    // FibreLite hides operation mode, interrupt delay and the hard loop settings, though its data
    // rate row is still added above.
    rioOperationjComboBox.setVisible(!m_bFibreLite);
    rioOperationjLabel.setVisible(!m_bFibreLite);
    interruptTimerhardLoopjPanel.setVisible(!m_bFibreLite);
    interruptDelayjLabel.setVisible(!m_bFibreLite);

    enableHardLoopjCheckBox.setVisible(!m_bFibreLite);
    hardLoopjLabel.setVisible(!m_bFibreLite);
    hardLoopjPanel.setVisible(!m_bFibreLite);
    
    enablePanel(true);
    
    // the initial and current buttons are hidden
	initialjButton.setVisible(false);
	// Both buttons stay in the button panel with their listeners attached; they are only made
	// invisible.
	currentjButton.setVisible(false);
    
    // Listeners for component changes are attached last, after every component is added and
    // updateInformation has filled the values.
    setComponentListeners();   
  }
}
