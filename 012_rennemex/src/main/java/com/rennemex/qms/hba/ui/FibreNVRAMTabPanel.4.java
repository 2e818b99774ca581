package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.DataRateMapper;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

// This file is one section of the FibreNVRAMTabPanel class. This section fills the NVRAM settings
// controls and the boot device and LUN selectors from the adapter's data and its devices.
// Members used here that are declared in other sections:
//   private boolean isEFIsupportedPlatform()
//   public String getBootDevicePrimaryPortName()
//   public String getBootDeviceAltxPortName(int iAlt)
//   public boolean isTyphoonAdapter(Adapter adapter)
//   private boolean checkExists(JComboBox bootDevicejComboBox, String WWPNString)
public class FibreNVRAMTabPanel
  extends JPanel
  implements ComResponse, UpdateFibreNVRAM, ConfigurationListener, ComponentUpdated
{
  private Adapter        m_Adapter;
  private Host           m_Host;
  private AdapterInfoTopPanel m_HeaderPanel = null;

  JCheckBox selectableBootjCheckBox = new JCheckBox();
  JCheckBox selectableLoginjCheckBox = new JCheckBox();
  JCheckBox selectiveLUNjCheckBox = new JCheckBox();
  JTextField hardLoopjTextField = new JTextField();
  JScrollBar hardLoopjScrollBar = new JScrollBar();
  JComboBox frameSizejComboBox = new JComboBox();
  JTextField loopResetjTextField = new JTextField();
  JScrollBar loopResetjScrollBar = new JScrollBar();
  JTextField linkDownjTextField = new JTextField();
  JScrollBar linkDownjScrollBar = new JScrollBar();
  JCheckBox enableHardLoopjCheckBox = new JCheckBox();
  JCheckBox enableAdapterBIOSjCheckBox = new JCheckBox();
  JTextField throttlejTextField = new JTextField();
  JScrollBar throttlejScrollBar = new JScrollBar();
  JTextField loginjTextField = new JTextField();
  JScrollBar loginjScrollBar = new JScrollBar();
  JTextField iocbjTextField = new JTextField();
  JScrollBar iocbjScrollBar = new JScrollBar();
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
  JComboBox lunjComboBox = new JComboBox();
  FibreNVRAM m_NVRAM = null;
  JComboBox rioOperationjComboBox = new JComboBox();
  JComboBox connectionOptionsjComboBox = new JComboBox();
  JScrollBar responseTimerjScrollBar = new JScrollBar();
  JTextField responseTimerjTextField = new JTextField();
  JScrollBar interruptDealyjScrollBar = new JScrollBar();
  JTextField interruptDelayjTextField = new JTextField();
  JComboBox dataRatejComboBox = new JComboBox();
  JCheckBox extendedControljCheckBox = new JCheckBox();
  JCheckBox tapeSupportjCheckBox = new JCheckBox();
  JCheckBox nonParticipatingjCheckBox = new JCheckBox();
  JCheckBox confirmjCheckBox = new JCheckBox();
  JCheckBox class2ServicejCheckBox = new JCheckBox();
  JCheckBox commandReferencejCheckBox = new JCheckBox();
  JCheckBox ack0jCheckBox = new JCheckBox();
  JCheckBox readTransferjCheckBox = new JCheckBox();
  JCheckBox outOfOrderFramejCheckBox = new JCheckBox();
  boolean m_bFibreLite = false;
  JComboBox primaryBootDevicejComboBox = new JComboBox();
  JComboBox alt1BootDevicejComboBox = new JComboBox();
  JComboBox alt2BootDevicejComboBox = new JComboBox();
  JComboBox alt3BootDevicejComboBox = new JComboBox();
  JComboBox primaryLUNjComboBox = new JComboBox();
  JComboBox alt1LUNjComboBox = new JComboBox();
  JComboBox alt2LUNjComboBox = new JComboBox();
  JComboBox alt3LUNjComboBox = new JComboBox();
  JComboBox targetIDjCombo = new JComboBox();

  /**
   * Fills the header, then appends the fixed combo items, then, when NVRAM data exists, selects
   * values from it and builds the boot device and LUN lists. Each call appends the fixed items
   * again, since the combos are not cleared first.
   */
  public void updateInformation()
  {
    // m_Adapter must be a FibreAdapter even on the SCSI branch, because the port setup casts it.
    // m_HeaderPanel and m_Host must be set before this runs.
    m_HeaderPanel.setHostName(m_Host.getHostName());
    if(m_Adapter.isSCSIAdapter())
    {
      m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());

      // Port Number
      m_HeaderPanel.setPort((m_Adapter.getRealPortNumber() + "").toString(),
                             ((FibreAdapter)m_Adapter).isVirtualAdapter());
    }
    else
    {
      // Port Number
      m_HeaderPanel.setPort((m_Adapter.getRealPortNumber() + "").toString(),
                             ((FibreAdapter)m_Adapter).isVirtualAdapter());

      m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
      m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
      m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
      m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());
    }

    // Get the NVRAM data
    FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
    m_NVRAM = nvram;
    // Set up the frame size
    frameSizejComboBox.addItem(HBAConstants.getString("512"));
    frameSizejComboBox.addItem(HBAConstants.getString("1024"));
    frameSizejComboBox.addItem(HBAConstants.getString("2048"));

    // Set up the LUN
    lunjComboBox.addItem(HBAConstants.getString("0"));
    lunjComboBox.addItem(HBAConstants.getString("8"));
    lunjComboBox.addItem(HBAConstants.getString("16"));
    lunjComboBox.addItem(HBAConstants.getString("32"));
    lunjComboBox.addItem(HBAConstants.getString("64"));
    lunjComboBox.addItem(HBAConstants.getString("128"));
    lunjComboBox.addItem(HBAConstants.getString("256"));
    // Position 1 stands for timer mode 5 and position 2 for mode 6. Position 0 covers every other
    // mode.
    rioOperationjComboBox.addItem(HBAConstants.getString("fibre_nvram_0_no_mul"));
    rioOperationjComboBox.addItem(HBAConstants.getString("fibre_nvram_5_mul"));
    rioOperationjComboBox.addItem(HBAConstants.getString("fibre_nvram_6_mul"));
    // Set up the connection options
    connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_0_loop"));
    if(!isTyphoonAdapter(m_Adapter))
    {
      connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_1_point"));
      connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_2_loop"));
    }
    // Set up the Data Rate combo Box
    dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_2_data_rate"));
    if(!AdapterSubSystemIDUtils.is8GAdapter(m_Adapter))
    {
      dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_0_data_rate"));
    }
    dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_1_data_rate"));
    if(AdapterSubSystemIDUtils.is4GAdapter(m_Adapter))
    {
      if (!AdapterSubSystemIDUtils.isDellQEM4GNonSelecableDataRateAdapter(m_Adapter))
      {
        dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));
      }
    }
    if(AdapterSubSystemIDUtils.is8GAdapter(m_Adapter))
    {
      dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));
      dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_4_data_rate"));
    }

    // Without NVRAM data the combos keep their fixed items, but nothing is selected from the
    // adapter and the boot lists are not filled.
    if (nvram != null)
    {
      // Setup the Hard Loop ID
      hardLoopjScrollBar.setValue(nvram.risc.iAdapterHardLoopID);
      hardLoopjTextField.setText(Integer.toString(nvram.risc.iAdapterHardLoopID));

      //  Set up the Frame Size for FibreLite Cards
      if(!m_bFibreLite)
      {
        // Only non-FibreLite cards use the stored length. Nothing is selected unless its text
        // equals one of the frame size items.
        frameSizejComboBox.setSelectedItem(Integer.toString(nvram.risc.iMaxFrameLength));
      }
      else
      {
        //  Default Frame Size
        frameSizejComboBox.setSelectedItem(HBAConstants.getString("2048"));
      }

      //  Setup the number of LUNs per target.
      lunjComboBox.setSelectedItem(Integer.toString(nvram.host.iMaxLunsPerTarget));

      // Set up the Loop Reset Delay
      loopResetjTextField.setText(Integer.toString(nvram.host.iResetDelay));
      loopResetjScrollBar.setValue(nvram.host.iResetDelay);

      //  Enable Hard Loop
      if(nvram.risc.iEnableHardLoopID == 1)
      {
        enableHardLoopjCheckBox.setSelected(true);
      }
      else
      {
        enableHardLoopjCheckBox.setSelected(false);
      }

      // Disabling of Adapter BIOS
      if(nvram.host.iDisableBios == 1)
      {
        enableAdapterBIOSjCheckBox.setSelected(false);
      }
      else
      {
        enableAdapterBIOSjCheckBox.setSelected(true);
      }

      // Setup Exection Throttle
      throttlejTextField.setText(Integer.toString(nvram.risc.iExecutionThrottle));
      throttlejScrollBar.setValue(nvram.risc.iExecutionThrottle);

      // Setup Login Retry Count
      loginjTextField.setText(Integer.toString(nvram.risc.iRetryCount));
      loginjScrollBar.setValue(nvram.risc.iRetryCount);

      // Setup IOCB Allocation
      iocbjTextField.setText(Integer.toString(nvram.risc.iMaxIocbAllocation));
      iocbjScrollBar.setValue(nvram.risc.iMaxIocbAllocation);

      // Setup PORT Down Retry Count
      portjTextField.setText(Integer.toString(nvram.host.iPortDownRetryCount));
      portjScrollBar.setValue(nvram.host.iPortDownRetryCount);

      // Setup Link Down Timeout Count
      linkDownjTextField.setText(Integer.toString(nvram.ext.iReserved));
      linkDownjScrollBar.setValue(nvram.ext.iReserved);

      // Setup 64-bit Addressing Mode
      if(nvram.host.iEnable64BitAddressing == 1)
      {
        addressingjCheckBox.setSelected(true);
      }
      else
      {
        addressingjCheckBox.setSelected(false);
      }

      // Setup Extended Logging
      if(nvram.host.iEnableExtendedLogging == 1)
      {
        extendedjCheckBox.setSelected(true);
      }
      else
      {
        extendedjCheckBox.setSelected(false);
      }

      // Setup Database Updates Swtich
      if(nvram.host.iEnableDatabaseUpdates == 1)
      {
        databasejCheckBox.setSelected(true);
      }
      else
      {
        databasejCheckBox.setSelected(false);
      }

      // Setup Database Load Swtich
      if(nvram.host.iDisableDatabaseLoad == 0)
      {
        databaseLoadjCheckBox.setSelected(false);
      }
      else
      {
        databaseLoadjCheckBox.setSelected(true);
      }

      // Setup Fast Post Swtich
      if(nvram.risc.iEnableFastPosting == 1)
      {
        fastjCheckBox.setSelected(true);
      }
      else
      {
        fastjCheckBox.setSelected(false);
      }

      // Setup LIP Full Login
      if(nvram.host.iEnableLipFullLogin == 1)
      {
        lipFulljCheckBox.setSelected(true);
      }
      else
      {
        lipFulljCheckBox.setSelected(false);
      }

      // Setup Disable RISC Code Load
      if(nvram.host.iDisableRiscCodeLoad == 1)
      {
        driversjCheckBox.setSelected(false);
      }
      else
      {
        driversjCheckBox.setSelected(true);
      }

      // Setup Enabling Target Reset
      if(nvram.host.iEnableTargetReset == 1)
      {
        targetjCheckBox.setSelected(true);
      }
      else
      {
        targetjCheckBox.setSelected(false);
      }

      // Setup Enabling LIP Reset
      if(nvram.host.iEnableLipReset == 1)
      {
        lipjCheckBox.setSelected(true);
      }
      else
      {
        lipjCheckBox.setSelected(false);
      }

      // Setup the data rate
      if (nvram.ext.iDataRate > dataRatejComboBox.getItemCount())
      {
        dataRatejComboBox.setSelectedIndex(0);
      }
      else if (m_bFibreLite && !AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(m_Adapter))
      {
        if(m_bFibreLite && (AdapterSubSystemIDUtils.is4GAdapter(m_Adapter)
                            || (AdapterSubSystemIDUtils.is8GAdapter(m_Adapter))))
        {
          dataRatejComboBox.setSelectedIndex(0);
        }
        else
        {
          dataRatejComboBox.setSelectedIndex(2);
        }
      }
      else
      {
        dataRatejComboBox.setSelectedIndex(DataRateMapper.getValueLocation(m_Adapter,nvram.ext.iDataRate));
      }


      // Setup Connection Options
      if(((m_Adapter.getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) == -1)
          && !AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) && !AdapterSubSystemIDUtils.is8GAdapter(m_Adapter)
          || m_bFibreLite)
         && !isTyphoonAdapter(m_Adapter))
      {
        connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_3_point"));
      }


      // Mode 5 selects the second RIO item and mode 6 the third. Every other value, including
      // anything above 6, selects the first. m_NVRAM is the same object as nvram here.
      if (nvram.ext.iTimerOperationMode > 6)
      {
        rioOperationjComboBox.setSelectedIndex(0);
      }
      else
      {
      	int iIndex = m_NVRAM.ext.iTimerOperationMode;
        if (iIndex == 5)
        {
          rioOperationjComboBox.setSelectedIndex(1);
        }
        else if (iIndex == 6)
        {
          rioOperationjComboBox.setSelectedIndex(2);
        }
        else
        {
          rioOperationjComboBox.setSelectedIndex(0);
        }
      }

      // iP2P values above the item count fall back to the first option. Otherwise the value itself
      // is the index. FibreLite cards show the third option whatever iP2P holds.
      if (nvram.ext.iP2P > connectionOptionsjComboBox.getItemCount())
      {
        connectionOptionsjComboBox.setSelectedIndex(0);
      }
      else if (!m_bFibreLite)
      {
        connectionOptionsjComboBox.setSelectedIndex(nvram.ext.iP2P);
      }
      else
      {
        connectionOptionsjComboBox.setSelectedIndex(2);
      }

      //  Setup Response Timer
      int timerValue=0XFF & nvram.ext.cRespAccumulationTimer;
      responseTimerjTextField.setText(Integer.toString(timerValue));
      responseTimerjScrollBar.setValue(timerValue);

      //  Setup Interrupt Delay Timer
      int delayValue=0XFF & nvram.ext.cIntrDelayTimer;
      interruptDelayjTextField.setText(Integer.toString(delayValue));
      interruptDealyjScrollBar.setValue(delayValue);
    
      //  Setup enable Expanded Verbose (IFWCB)
      if(nvram.risc.iExpandedIFWCB == 1)
      {
        extendedControljCheckBox.setSelected(true);
      }
      else
      {
        extendedControljCheckBox.setSelected(false);
      }

      // Setup Non-Particpating FC-AL Configuration Option
      if(nvram.ext.iLIHAFailGoNonPart == 1)
      {
        nonParticipatingjCheckBox.setSelected(true);
      }
      else
      {
        nonParticipatingjCheckBox.setSelected(false);
      }

      // Setup Enable Class 2
      if(nvram.ext.iEnableClass2 == 1)
      {
        class2ServicejCheckBox.setSelected(true);
      }
      else
      {
        class2ServicejCheckBox.setSelected(false);
      }

      // Setup Enable ACK0
      if(nvram.ext.iEnableACK0 == 1)
      {
        ack0jCheckBox.setSelected(true);
      }
      else
      {
        ack0jCheckBox.setSelected(false);
      }

      // Setup Enable FC-TAPE
      if(nvram.ext.iEnableFCTape == 1)
      {
        tapeSupportjCheckBox.setSelected(true);
      }
      else
      {
        tapeSupportjCheckBox.setSelected(false);
      }

      // Setup Enable Confirm
      if(nvram.ext.iEnableFCConfirm == 1)
      {
        confirmjCheckBox.setSelected(true);
      }
      else
      {
        confirmjCheckBox.setSelected(false);
      }


      // Setup Enable CRN
      if(nvram.ext.iEnableCRN == 1)
      {
        commandReferencejCheckBox.setSelected(true);
      }
      else
      {
        commandReferencejCheckBox.setSelected(false);
      }

      // Setup Enable Read Tranfers with XFER_RDY
      if(nvram.ext.iEnableReadXferRdy == 1)
      {
        readTransferjCheckBox.setSelected(true);
      }
      else
      {
        readTransferjCheckBox.setSelected(false);
      }

      // Setup Enable Send LOGO out to a Target when a Link Down occurs
      if(nvram.ext.iNoLogoOnLinkDwn == 1)
      {
        // outOfOrderFramejCheckBox shows iNoLogoOnLinkDwn.
        outOfOrderFramejCheckBox.setSelected(true);
      }
      else
      {
        outOfOrderFramejCheckBox.setSelected(false);
      }

      // On EFI platforms iEnableSelectableBoot drives selectableLoginjCheckBox rather than
      // selectableBootjCheckBox, and acReserved[1] drives selective LUN boot. Both boxes are
      // cleared and disabled further down if the primary boot device isn't among the adapter's
      // devices.
      if(isEFIsupportedPlatform()) {
        
          // Setup Enable Selectable Boot
          if(nvram.host.iEnableSelectableBoot == 1)
          {
            selectableLoginjCheckBox.setSelected(true);  
          }
          else
          {
            selectableLoginjCheckBox.setSelected(false);
          }

          // Setup Enable Selective LUN Boot
          if((nvram.ext.acReserved[1] & 0xff) == 1) {
            selectiveLUNjCheckBox.setSelected(true);  
          }
          else {
            selectiveLUNjCheckBox.setSelected(false);          
          }

      }
      else {
        
          // Setup Boot Order
          if(nvram.host.iEnableSelectableBoot == 1)
          {
            selectableBootjCheckBox.setSelected(true);
          }
          else
          {
            selectableBootjCheckBox.setSelected(false);
          }
          
      }
      
      boolean bDeviceFound = false;
      
      boolean bAlt1DeviceFound = false;
      boolean bAlt2DeviceFound = false;
      boolean bAlt3DeviceFound = false;
      
      String currentPrimaryBootDeviceWWPN = getBootDevicePrimaryPortName();
        // acReserved[0] to [3] hold the primary and alt 1 to 3 boot LUNs, each masked to 0..255.
        // acReserved[1] is also read above as the selective LUN boot flag on EFI platforms.
        int iCurrentPrimaryLUN = (int)(nvram.ext.acReserved[0] & 0xff);
        
      String currentAlt1BootDeviceWWPN = getBootDeviceAltxPortName(1);
        int iCurrentAlt1LUN = (int)(nvram.ext.acReserved[1] & 0xff);
      String currentAlt2BootDeviceWWPN = getBootDeviceAltxPortName(2);
        int iCurrentAlt2LUN = (int)(nvram.ext.acReserved[2] & 0xff);
      String currentAlt3BootDeviceWWPN = getBootDeviceAltxPortName(3);
        int iCurrentAlt3LUN = (int)(nvram.ext.acReserved[3] & 0xff);
      
      Device selectedDevice = null;
      
      Device selectedAlt1Device = null;
      Device selectedAlt2Device = null;
      Device selectedAlt3Device = null;
      
      //  Now setup Boot Options
   	  // get the list of devices
      Device[] devices = m_Adapter.getDeviceList();

      // go through the devices, look for the current boot devices
      // and fill the boot device lists
      targetIDjCombo.setSelectedIndex(0);
      // Each device is checked against the primary WWPN first, then alt 1, 2 and 3, ignoring case.
      // Because this is an else-if chain, a device whose WWPN sits in two slots is marked found
      // only for the first one, and the later slot goes through its not-found branch further down.
      for(int i = 0; i < devices.length; i++)
      {
	 
        Device device = devices[i];
        
        Trace.warn("****"+"Looking at device WWPN:  "+device.getPortName()+".");
        if (device.getPortName().equalsIgnoreCase(currentPrimaryBootDeviceWWPN))
        {
          Trace.traceAt(400,"Found Target WWPN for Boot Device Selection:  "+device.getPortName()+".");

          bDeviceFound = true;
          selectedDevice = device;
          

          //  Now, update the TargetIDs
          int targetID = device.getBootDeviceTargetID();
          
          if (targetID < 0)
            targetID = device.getTargetID();
          
          //  Now update the targetID on the boot Device.
          targetIDjCombo.removeAllItems();
          // Candidate target IDs run from 0 to 255, or from 0 to 2047 on Solaris hosts. An ID is
          // offered unless some device with a different WWPN is bound to it and is not itself a
          // boot device.
          int iTarget=256;
          if(m_Host.isSolarisHost())
          {
            iTarget=2048;
          }
          for (int j=0; j < iTarget ; j++)
          {
            Device[] checkDevices = m_Adapter.getDeviceList();
            Device checkDevice = null;
            boolean bBound = false;
            // now look at the device list for a device with this target id
            for(int k=0; k<checkDevices.length; k++)
            {
              checkDevice = checkDevices[k];

              if((!device.getPortName().equalsIgnoreCase(checkDevice.getPortName()))
                &&(checkDevice.isBound() && checkDevice.getTargetID() == j 
                && !checkDevice.isBootDevice()))
              {
                bBound = true;
                break;
              }
            }             
            if(!bBound)
              targetIDjCombo.addItem(Integer.toString(j, 10));
          }
          // If targetID was skipped above as taken, it is not among the items and is not selected.
          targetIDjCombo.setSelectedItem(Integer.toString(targetID, 10));

          // checkExists keeps each WWPN once per list. A matched boot device goes into all four
          // lists so that any slot can pick it.
          if (!checkExists(primaryBootDevicejComboBox, device.getPortName())) {
            primaryBootDevicejComboBox.addItem(device.getPortName());
          }

          if (!checkExists(alt1BootDevicejComboBox, device.getPortName())) {
            alt1BootDevicejComboBox.addItem(device.getPortName());
          }

          if (!checkExists(alt2BootDevicejComboBox, device.getPortName())) {
            alt2BootDevicejComboBox.addItem(device.getPortName());
          }

          if (!checkExists(alt3BootDevicejComboBox, device.getPortName())) {
            alt3BootDevicejComboBox.addItem(device.getPortName());
          }
          
        }
        else if (device.getPortName().equalsIgnoreCase(currentAlt1BootDeviceWWPN))
        {
          Trace.traceAt(400,"Found Target WWPN for Alt1 Boot Device Selection:  "+device.getPortName()+".");

          bAlt1DeviceFound = true;
          selectedAlt1Device = device;
          
            if (!checkExists(primaryBootDevicejComboBox, device.getPortName())) {
              primaryBootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt1BootDevicejComboBox, device.getPortName())) {
              alt1BootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt2BootDevicejComboBox, device.getPortName())) {
              alt2BootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt3BootDevicejComboBox, device.getPortName())) {
              alt3BootDevicejComboBox.addItem(device.getPortName());
            }

        }
        else if (device.getPortName().equalsIgnoreCase(currentAlt2BootDeviceWWPN))
        {
          Trace.traceAt(400,"Found Target WWPN for Alt2 Boot Device Selection:  "+device.getPortName()+".");
          bAlt2DeviceFound = true;
          selectedAlt2Device = device;

            if (!checkExists(primaryBootDevicejComboBox, device.getPortName())) {
              primaryBootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt1BootDevicejComboBox, device.getPortName())) {
              alt1BootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt2BootDevicejComboBox, device.getPortName())) {
              alt2BootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt3BootDevicejComboBox, device.getPortName())) {
              alt3BootDevicejComboBox.addItem(device.getPortName());
            }

        }
        else if (device.getPortName().equalsIgnoreCase(currentAlt3BootDeviceWWPN))
        {
          Trace.traceAt(400,"Found Target WWPN for Alt3 Boot Device Selection:  "+device.getPortName()+".");

          bAlt3DeviceFound = true;
          selectedAlt3Device = device;

            if (!checkExists(primaryBootDevicejComboBox, device.getPortName())) {
              primaryBootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt1BootDevicejComboBox, device.getPortName())) {
              alt1BootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt2BootDevicejComboBox, device.getPortName())) {
              alt2BootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt3BootDevicejComboBox, device.getPortName())) {
              alt3BootDevicejComboBox.addItem(device.getPortName());
            }

        }
        else
        {
          //  Determine if the failover is enabled or not
          //  Base on supported platform first
          boolean bFailoverEnabled = true;
          bFailoverEnabled = SupportedPlatforms.checkPlatform(Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable")), m_Host.getOSType());
           
          //  Take enable value as false as preferable.
          if(bFailoverEnabled)
          {
            //  Need to get check value from CurrentConfiguration
            if(Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable_current")).equalsIgnoreCase("false"))
              bFailoverEnabled = false;
          }
            
          if(!bFailoverEnabled)
          {
            if (!checkExists(primaryBootDevicejComboBox, device.getPortName())) {
              primaryBootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt1BootDevicejComboBox, device.getPortName())) {
              alt1BootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt2BootDevicejComboBox, device.getPortName())) {
              alt2BootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt3BootDevicejComboBox, device.getPortName())) {
              alt3BootDevicejComboBox.addItem(device.getPortName());
            }
          }
          else
          {
            if(device.isVisible())
            {
              if (!checkExists(primaryBootDevicejComboBox, device.getPortName())) {
                primaryBootDevicejComboBox.addItem(device.getPortName());
              }

              if (!checkExists(alt1BootDevicejComboBox, device.getPortName())) {
                alt1BootDevicejComboBox.addItem(device.getPortName());
              }

              if (!checkExists(alt2BootDevicejComboBox, device.getPortName())) {
                alt2BootDevicejComboBox.addItem(device.getPortName());
              }

              if (!checkExists(alt3BootDevicejComboBox, device.getPortName())) {
                alt3BootDevicejComboBox.addItem(device.getPortName());
              }            
            }
          }
        }
      }


      //  Now, setup the LUNs
      if (bDeviceFound)
      {
        Object[] luns = selectedDevice.getLUNList();
        boolean bFoundLUN = false;
        LUN selectedLUN = null;
        
        for (int j=0; j<luns.length; j++)
        {
          LUN lun = (LUN)luns[j];

          //  The current reported boot target LUN could be set, but 
          //  an adapter may or may not really see it.

          if (iCurrentPrimaryLUN == lun.getLun())
          {
            bFoundLUN = true;
            selectedLUN = lun;
          }
          

          if (lun.getLun() != 0)
          {
            primaryLUNjComboBox.addItem(new Integer(lun.getLun()).toString());
          }
          
          // The EFI boot checkboxes are enabled only when the primary device was found and lists
          // at least one LUN.
          if (isEFIsupportedPlatform()) {
              selectableLoginjCheckBox.setEnabled(true);
              selectiveLUNjCheckBox.setEnabled(true);              
          }

        }

        //  Always add the reported LUN to the pull down if not found.
        if (!bFoundLUN)
        {
          primaryLUNjComboBox.addItem(new Integer(iCurrentPrimaryLUN).toString());
        }
      }
      else
      {
        //  Whenever there is a primary boot device
        if (!currentPrimaryBootDeviceWWPN.equalsIgnoreCase("00-00-00-00-00-00-00-00"))
        {
          if (!checkExists(primaryBootDevicejComboBox, currentPrimaryBootDeviceWWPN))
          {
            primaryBootDevicejComboBox.addItem(currentPrimaryBootDeviceWWPN);
          }
        }
        
        // When the device isn't found, a stored LUN of 0 is not added.
        if (iCurrentPrimaryLUN != 0)
        {
          primaryLUNjComboBox.addItem(new Integer(iCurrentPrimaryLUN).toString());
        }
        // This overrides the NVRAM values set earlier, so selectable and selective LUN boot show
        // as off whenever the primary device is missing.
        if (isEFIsupportedPlatform()) {
            selectableLoginjCheckBox.setEnabled(false);
            selectiveLUNjCheckBox.setEnabled(false);
            selectableLoginjCheckBox.setSelected(false);
            selectiveLUNjCheckBox.setSelected(false);
        }

      }
      
      // Alt1 First
      if (bAlt1DeviceFound)
      {
      
        // The primary slot's rules apply here: LUN 0 is skipped from the device list, and a stored
        // LUN the device doesn't list is added. The EFI checkboxes are left alone for alternates.
        Object[] luns = selectedAlt1Device.getLUNList();
        boolean bFoundLUN = false;
        LUN selectedLUN = null;
        
        for (int j=0; j<luns.length; j++)
        {
          LUN lun = (LUN)luns[j];

          //  The current reported boot target LUN could be set, but 
          //  an adapter may or may not really see it.

          if (iCurrentAlt1LUN == lun.getLun())
          {
            bFoundLUN = true;
            selectedLUN = lun;
          }
          

          if (lun.getLun() != 0)
          {
            alt1LUNjComboBox.addItem(new Integer(lun.getLun()).toString());
          }

        }

        //  Always add the reported LUN to the pull down if not found.
        if (!bFoundLUN)
        {
          alt1LUNjComboBox.addItem(new Integer(iCurrentAlt1LUN).toString());
        }
      
      }
      else
      {
        //  Whenever there is an alternate boot device
        if (!currentAlt1BootDeviceWWPN.equalsIgnoreCase("00-00-00-00-00-00-00-00"))
        {
          if (!checkExists(alt1BootDevicejComboBox, currentAlt1BootDeviceWWPN))
          {
            alt1BootDevicejComboBox.addItem(currentAlt1BootDeviceWWPN);
          }
        }

        if (iCurrentAlt1LUN != 0)
        {
          alt1LUNjComboBox.addItem(new Integer(iCurrentAlt1LUN).toString());
        }


      }

      // Alt2 Next
      if (bAlt2DeviceFound)
      {
      
        Object[] luns = selectedAlt2Device.getLUNList();
        boolean bFoundLUN = false;
        LUN selectedLUN = null;
        
        for (int j=0; j<luns.length; j++)
        {
          LUN lun = (LUN)luns[j];

          //  The current reported boot target LUN could be set, but 
          //  an adapter may or may not really see it.

          if (iCurrentAlt2LUN == lun.getLun())
          {
            bFoundLUN = true;
            selectedLUN = lun;
          }
          

          if (lun.getLun() != 0)
          {
            alt2LUNjComboBox.addItem(new Integer(lun.getLun()).toString());
          }

        }

        //  Always add the reported LUN to the pull down if not found.
        if (!bFoundLUN)
        {
          alt2LUNjComboBox.addItem(new Integer(iCurrentAlt2LUN).toString());
        }
      
      }
      else
      {
        //  Whenever there is an alternate boot device
        if (!currentAlt2BootDeviceWWPN.equalsIgnoreCase("00-00-00-00-00-00-00-00"))
        {
          if (!checkExists(alt2BootDevicejComboBox, currentAlt2BootDeviceWWPN))
          {
            alt2BootDevicejComboBox.addItem(currentAlt2BootDeviceWWPN);
          }
        }

        if (iCurrentAlt2LUN != 0)
        {
          alt2LUNjComboBox.addItem(new Integer(iCurrentAlt2LUN).toString());
        }


      }
      
      // Alt3 Next
      if (bAlt3DeviceFound)
      {
      
        Object[] luns = selectedAlt3Device.getLUNList();
        boolean bFoundLUN = false;
        LUN selectedLUN = null;
        
        for (int j=0; j<luns.length; j++)
        {
          LUN lun = (LUN)luns[j];

          //  The current reported boot target LUN could be set, but 
          //  an adapter may or may not really see it.

          if (iCurrentAlt3LUN == lun.getLun())
          {
            bFoundLUN = true;
            selectedLUN = lun;
          }
          

          if (lun.getLun() != 0)
          {
            alt3LUNjComboBox.addItem(new Integer(lun.getLun()).toString());
          }

        }

        //  Always add the reported LUN to the pull down if not found.
        if (!bFoundLUN)
        {
          alt3LUNjComboBox.addItem(new Integer(iCurrentAlt3LUN).toString());
        }
      
      }
      else
      {
        //  Whenever there is an alternate boot device
        if (!currentAlt3BootDeviceWWPN.equalsIgnoreCase("00-00-00-00-00-00-00-00"))
        {
          if (!checkExists(alt3BootDevicejComboBox, currentAlt3BootDeviceWWPN))
          {
            alt3BootDevicejComboBox.addItem(currentAlt3BootDeviceWWPN);
          }
        }

        if (iCurrentAlt3LUN != 0)
        {
          alt3LUNjComboBox.addItem(new Integer(iCurrentAlt3LUN).toString());
        }


      }
      
      //  Now set up the boot device data in the UI
      primaryBootDevicejComboBox.setSelectedItem(currentPrimaryBootDeviceWWPN);
      primaryLUNjComboBox.setSelectedItem(new Integer(iCurrentPrimaryLUN).toString());
      
      alt1BootDevicejComboBox.setSelectedItem(currentAlt1BootDeviceWWPN);
      alt1LUNjComboBox.setSelectedItem(new Integer(iCurrentAlt1LUN).toString());
      alt2BootDevicejComboBox.setSelectedItem(currentAlt2BootDeviceWWPN);
      alt2LUNjComboBox.setSelectedItem(new Integer(iCurrentAlt2LUN).toString());
      alt3BootDevicejComboBox.setSelectedItem(currentAlt3BootDeviceWWPN);
      alt3LUNjComboBox.setSelectedItem(new Integer(iCurrentAlt3LUN).toString());
    }
  }

}
