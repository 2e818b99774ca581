package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

/**
 * Copies every NVRAM setting held by the panel back into its controls, rebuilds the boot device
 * and LUN choices, then re-enables the panel. Because it changes Swing components, it belongs on
 * the event dispatch thread.
 */
class FibreNVRAMTabPanel$25 implements Runnable {
    final FibreNVRAMTabPanel panel;

    public void run() {
	 int iCurrentPrimaryLUN;
	String currentPrimaryBootDeviceWWPN;
	 boolean bDeviceFound = false;
	 Device selectedDevice = null;
      // Host Config
        panel.selectjComboBox.removeAllItems();

        // The page list is cleared and refilled on each run, so repeated runs leave no duplicate
        // pages. When the boot settings page is present, it is always the third entry.
        panel.selectjComboBox.addItem(HBAConstants.getString("fibre_nvram_host_settings"));
        panel.selectjComboBox.addItem(HBAConstants.getString("fibre_nvrame_adv_settings"));

        // A null result counts the same as a disabled subsystem, so no boot settings page is
        // added.
        AdapterSubSystemID adapterSubSystemID  = panel.m_AdapterSubSystemIDs.findAdapterSubSystemID(panel.m_Adapter.getSubSystemDeviceID(), panel.m_Adapter.getSubSystemVendorID());

        // if the host operating systems are Novell
        // must skip the boot device info
        if( (panel.m_Host.getOSType().indexOf("Novell") == -1) && (adapterSubSystemID != null && adapterSubSystemID.isEnabled()))
        {
            panel.selectjComboBox.addItem(HBAConstants.getString("fibre_nvram_boot_settings"));
        }

        //
        //  Reset to actual settings
        //
        panel.hardLoopjScrollBar.setValue(panel.m_NVRAM.risc.iAdapterHardLoopID);
        // Each numeric setting is written to both its scroll bar and its text field so the two
        // show the same value. A changed scroll bar value also notifies that bar's adjustment
        // listeners.
        panel.hardLoopjTextField.setText(Integer.toString(panel.m_NVRAM.risc.iAdapterHardLoopID));

        // On a non-editable combo box, setSelectedItem keeps the old selection when the value is
        // not in the list. An unlisted frame size or LUN count is therefore not shown.
        panel.frameSizejComboBox.setSelectedItem(Integer.toString(panel.m_NVRAM.risc.iMaxFrameLength));

        panel.lunjComboBox.setSelectedItem(Integer.toString(panel.m_NVRAM.host.iMaxLunsPerTarget));

        panel.loopResetjTextField.setText(Integer.toString(panel.m_NVRAM.host.iResetDelay));
        panel.loopResetjScrollBar.setValue(panel.m_NVRAM.host.iResetDelay);

        // check to see if hard loop is enabled
        if(panel.m_NVRAM.risc.iEnableHardLoopID == 1)
        {
            // Only exactly 1 checks the box, and any other value leaves it clear. The same rule
            // holds for every flag below that is tested against 1.
            panel.enableHardLoopjCheckBox.setSelected(true);
        }
        else
        {
            panel.enableHardLoopjCheckBox.setSelected(false);
        }

        // Inverted logic, if iDisableBios is true then set the check
        // box to false.
        if(panel.m_NVRAM.host.iDisableBios == 1)
        {
            panel.enableAdapterBIOSjCheckBox.setSelected(false);
        }
        else
        {
            panel.enableAdapterBIOSjCheckBox.setSelected(true);
        }

        // Advanced Host Config
        panel.throttlejTextField.setText(Integer.toString(panel.m_NVRAM.risc.iExecutionThrottle));
        panel.throttlejScrollBar.setValue(panel.m_NVRAM.risc.iExecutionThrottle);

        panel.loginjTextField.setText(Integer.toString(panel.m_NVRAM.risc.iRetryCount));
        panel.loginjScrollBar.setValue(panel.m_NVRAM.risc.iRetryCount);

        panel.iocbjTextField.setText(Integer.toString(panel.m_NVRAM.risc.iMaxIocbAllocation));
        panel.iocbjScrollBar.setValue(panel.m_NVRAM.risc.iMaxIocbAllocation);

        panel.portjTextField.setText(Integer.toString(panel.m_NVRAM.host.iPortDownRetryCount));
        panel.portjScrollBar.setValue(panel.m_NVRAM.host.iPortDownRetryCount);

        panel.linkDownjTextField.setText(Integer.toString(panel.m_NVRAM.ext.iReserved));
        panel.linkDownjScrollBar.setValue(panel.m_NVRAM.ext.iReserved);

        if(panel.m_NVRAM.host.iEnable64BitAddressing == 1)
        {
            panel.addressingjCheckBox.setSelected(true);
        }
        else
        {
            panel.addressingjCheckBox.setSelected(false);
        }

        if(panel.m_NVRAM.host.iEnableExtendedLogging == 1)
        {
            panel.extendedjCheckBox.setSelected(true);
        }
        else
        {
            panel.extendedjCheckBox.setSelected(false);
        }

        if(panel.m_NVRAM.host.iEnableDatabaseUpdates == 1)
        {
            panel.databasejCheckBox.setSelected(true);
        }
        else
        {
            panel.databasejCheckBox.setSelected(false);
        }

        // inverted logic
        if(panel.m_NVRAM.host.iDisableDatabaseLoad == 0)
        {
            // Only 0 clears this box, and any nonzero value checks it, unlike the flags that test
            // for exactly 1.
            panel.databaseLoadjCheckBox.setSelected(false);
        }
        else
        {
            panel.databaseLoadjCheckBox.setSelected(true);
        }

        if(panel.m_NVRAM.risc.iEnableFastPosting == 1)
        {
            panel.fastjCheckBox.setSelected(true);
        }
        else
        {
            panel.fastjCheckBox.setSelected(false);
        }

        if(panel.m_NVRAM.host.iEnableLipFullLogin == 1)
        {
            panel.lipFulljCheckBox.setSelected(true);
        }
        else
        {
            panel.lipFulljCheckBox.setSelected(false);
        }

        // inverted logic
        if(panel.m_NVRAM.host.iDisableRiscCodeLoad == 1)
        {
            panel.driversjCheckBox.setSelected(false);
        }
        else
        {
            panel.driversjCheckBox.setSelected(true);
        }

        if(panel.m_NVRAM.host.iEnableTargetReset == 1)
        {
            panel.targetjCheckBox.setSelected(true);
        }
        else
        {
            panel.targetjCheckBox.setSelected(false);
        }

        if(panel.m_NVRAM.host.iEnableLipReset == 1)
        {
            panel.lipjCheckBox.setSelected(true);
        }
        else
        {
            panel.lipjCheckBox.setSelected(false);
        }

        // RIO Operation Mode
        if(panel.m_NVRAM.ext.iTimerOperationMode > 6)
        {
            // Only modes 5 and 6 have their own entries, at index 1 and index 2. Every other
            // value, including 0 to 4 and anything above 6, shows index 0.
            panel.rioOperationjComboBox.setSelectedIndex(0);
        }
        else if(panel.m_NVRAM.ext.iTimerOperationMode == 5)
        {
            panel.rioOperationjComboBox.setSelectedIndex(1);
        }
        else if(panel.m_NVRAM.ext.iTimerOperationMode == 6)
        {
            panel.rioOperationjComboBox.setSelectedIndex(2);
        }
        else
        {
            panel.rioOperationjComboBox.setSelectedIndex(0);
        }

        // Connection Options
        if(panel.m_NVRAM.ext.iP2P >= panel.connectionOptionsjComboBox.getItemCount())
        {
            // The stored value is used directly as a list index. A value at or past the end falls
            // back to the first entry, because setSelectedIndex would throw.
            panel.connectionOptionsjComboBox.setSelectedIndex(0);
        }
        else
        {
            panel.connectionOptionsjComboBox.setSelectedIndex(panel.m_NVRAM.ext.iP2P);
        }

        //Data Rate
        if(panel.m_NVRAM.ext.iDataRate >= panel.dataRatejComboBox.getItemCount())
        {
            // Same index rule as for the connection options.
            panel.dataRatejComboBox.setSelectedIndex(0);
        }
        else
        {
            panel.dataRatejComboBox.setSelectedIndex(panel.m_NVRAM.ext.iDataRate);
        }

        // Masking keeps only the low 8 bits, so the timer reads as 0 to 255. A stored byte of -56,
        // for example, shows as 200.
        int timerValue = (0x000000FF & panel.m_NVRAM.ext.cRespAccumulationTimer);
        panel.responseTimerjTextField.setText(Integer.toString(timerValue));
        panel.responseTimerjScrollBar.setValue(timerValue);

        // Same unsigned 0 to 255 reading as for the response timer.
        int delayValue = (0x000000FF & panel.m_NVRAM.ext.cIntrDelayTimer);
        panel.interruptDelayjTextField.setText(Integer.toString(delayValue));
        panel.interruptDealyjScrollBar.setValue(delayValue);

        if(panel.m_NVRAM.risc.iExpandedIFWCB == 1)
        {
            panel.extendedControljCheckBox.setSelected(true);
        }
        else
        {
            panel.extendedControljCheckBox.setSelected(false);
        }

        if(panel.m_NVRAM.ext.iLIHAFailGoNonPart == 1)
        {
            panel.nonParticipatingjCheckBox.setSelected(true);
        }
        else
        {
            panel.nonParticipatingjCheckBox.setSelected(false);
        }

        if(panel.m_NVRAM.ext.iEnableClass2 == 1)
        {
            panel.class2ServicejCheckBox.setSelected(true);
        }
        else
        {
            panel.class2ServicejCheckBox.setSelected(false);
        }

        if(panel.m_NVRAM.ext.iEnableACK0 == 1)
        {
            panel.ack0jCheckBox.setSelected(true);
        }
        else
        {
            panel.ack0jCheckBox.setSelected(false);
        }

        if(panel.m_NVRAM.ext.iEnableFCTape == 1)
        {
            panel.tapeSupportjCheckBox.setSelected(true);
        }
        else
        {
            panel.tapeSupportjCheckBox.setSelected(false);
        }

        if(panel.m_NVRAM.ext.iEnableFCConfirm == 1)
        {
            panel.confirmjCheckBox.setSelected(true);
        }
        else
        {
            panel.confirmjCheckBox.setSelected(false);
        }

        if(panel.m_NVRAM.ext.iEnableCRN == 1)
        {
            panel.commandReferencejCheckBox.setSelected(true);
        }
        else
        {
            panel.commandReferencejCheckBox.setSelected(false);
        }

        if(panel.m_NVRAM.ext.iEnableReadXferRdy == 1)
        {
            panel.readTransferjCheckBox.setSelected(true);
        }
        else
        {
            panel.readTransferjCheckBox.setSelected(false);
        }

        if(panel.m_NVRAM.host.iEnableSelectableBoot == 1)
        {
            panel.selectableBootjCheckBox.setSelected(true);
        }
        else
        {
            panel.selectableBootjCheckBox.setSelected(false);
        }

        // reload the device list but not the targets
        // only the boot device info.
        // Load current DeviceSettings from NVRAM.
        // If it matches one of the devices in the m_Adapter Device list
        //  then add the Device and LUN to the combo box then select it.
        // If the Device is not in the m_Adapter Device list, then
        //  add it the combo box and select it
        // If the LUN is not in the m_Adapter Device LUN list, then
        //  add it the combo box and select it
        // Populate on load, add devices if present in list but not
        //  in the boot combo box, otherwise, add the device if not
        //  present in the boot combo box.

        currentPrimaryBootDeviceWWPN =      panel.getBootDevicePrimaryPortName();
        // The primary boot LUN comes from the first element of ext.acReserved.
        iCurrentPrimaryLUN = panel.m_NVRAM.ext.acReserved[0];
        panel.primaryLUNjComboBox.removeAllItems();
        panel.primaryLUNjComboBox.addItem( (new Integer(0)).toString() );

         // The boot device list is not cleared here, so every device add below is guarded by
         // checkExists to avoid duplicates.
         Device[]selectedDevices = panel.m_Adapter.getDeviceList();
        for(int x=0; x<selectedDevices.length; x++ )
        {
            Device thisDevice = selectedDevices[x];

            // The device matching the stored boot port name is listed regardless of failover
            // visibility. If several devices match, the last one becomes selectedDevice.
            if( thisDevice.getPortName().equalsIgnoreCase(currentPrimaryBootDeviceWWPN) )
            {
                Trace.traceAt(400, new StringBuffer("Found Target WWPN for Boot Device Selection:  ").append(thisDevice.getPortName()).append(".").toString());
                bDeviceFound = true;
                selectedDevice = thisDevice;
                // if bFound, then add the target id
                panel.targetIDjLabel.setText((new Integer(thisDevice.getTargetID())).toString());
                // The target ID label is updated only on a match, and otherwise keeps its previous
                // text.
                if(panel.checkExists(panel.primaryBootDevicejComboBox, thisDevice.getPortName()) == false)
                {
                    // not in the boot list, so add it
                    panel.primaryBootDevicejComboBox.addItem(thisDevice.getPortName());
                }
            }
            else
            {
                // if not bFound, then add it to the combo box.

                // Before adding, check to see if FAILOVER CONFIGURATION currently
                //   enabled for this platform only.
                boolean isAllowed = SupportedPlatforms.checkPlatform(Utilities.getProperty(
			HBAConstants.getString("node_config_failover_config_enable")),
                          panel.m_Host.getOSType());

                if (isAllowed)
                {
                    // Failover counts as on only when the platform allows it and the current
                    // setting is not "false" in any letter case.
                    String currentTurnedOn = Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable_current"));
                    if (currentTurnedOn.equalsIgnoreCase("false"))
                        isAllowed = false;
                }

                // if failover is not enabled, add the device;
                // if it is enabled, add it only when it is visible.
                if(isAllowed == false || (isAllowed == true && thisDevice.isVisible() == true))
                {
                    // With failover on, devices that are not visible are left out of the boot
                    // list.
                    if(panel.checkExists(panel.primaryBootDevicejComboBox, thisDevice.getPortName()) == false)
                    {
                        // not in the boot list, so add it
                        panel.primaryBootDevicejComboBox.addItem(thisDevice.getPortName());
                    }
                }

            }
        }

        // No devices found yet, so get the value from NVRam.  If it has been
        // selected(non null), then add at least that
        if(bDeviceFound == false)
        {
            // The all-zero port name is never added, so no entry appears for it.
            if(!(currentPrimaryBootDeviceWWPN.equalsIgnoreCase("00-00-00-00-00-00-00-00")))
            {
                if(panel.checkExists(panel.primaryBootDevicejComboBox, currentPrimaryBootDeviceWWPN) == false)
                {
                    // not in the boot list, so add it
                    panel.primaryBootDevicejComboBox.addItem(currentPrimaryBootDeviceWWPN);
                }
            }

            // LUN 0 is not added here.
            if(iCurrentPrimaryLUN != 0)
            {
                panel.primaryLUNjComboBox.addItem( (new Integer(iCurrentPrimaryLUN)).toString() );
            }
        }
        else
        {
            // add all LUNs
             Object[] LunList = selectedDevice.getLUNList();
            boolean bLUNfound = false;
            LUN selectedLUN = null;

            // selectedDevice is non-null here, because it was assigned together with bDeviceFound.
            for ( int l=0; l<LunList.length; l++)
            {
                LUN thisLUN = (LUN)LunList[l];

                if(iCurrentPrimaryLUN == thisLUN.getLun())
                {
                    bLUNfound = true;
                    selectedLUN = thisLUN;
                }

                // The device's own LUN 0 is not listed again: the "0" entry is always there.
                if(thisLUN.getLun() != 0)
                {
                        // not in the boot list, so add it
                        panel.primaryLUNjComboBox.addItem( (new Integer(thisLUN.getLun())).toString());
                }
            }

            // Adding the stored LUN here lets the selection below pick it.
            if( bLUNfound == false)
            {
                // since not found, then add it.
                panel.primaryLUNjComboBox.addItem( (new Integer(iCurrentPrimaryLUN)).toString() );
            }
        }

        // Set the selected device and LUN value.
        panel.primaryBootDevicejComboBox.setSelectedItem(currentPrimaryBootDeviceWWPN);
        // Both selections rely on the entries added above. On a non-editable combo box, a value
        // that was never added leaves the current selection in place.
        panel.primaryLUNjComboBox.setSelectedItem( (new Integer(iCurrentPrimaryLUN)).toString() );

        // Validate the panel since components have changed.
        panel.validate();

        // Re-enable the panel.
        panel.enablePanel(true);
    }

    FibreNVRAMTabPanel$25(FibreNVRAMTabPanel panel) {
        this.panel = panel;
    }
}
