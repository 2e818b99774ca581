package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.util.Trace;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

/**
 * NVRAM settings panel for Fibre adapters: boot device and LUN selectors, extended
 * option handlers, interrupt delay and response timer controls, and the hard loop ID toggle.
 */
public class FibreNVRAMTabPanel extends JPanel implements ComResponse, UpdateFibreNVRAM, ConfigurationListener, ComponentUpdated
{
        private Adapter m_Adapter;
        private Host m_Host;

    JPanel infojPanel = new JPanel();

    JPanel hostjPanel = new JPanel();

    JPanel riscjPanel = new JPanel();

        JPanel bootjPanel = new JPanel();

        JCheckBox selectableLoginjCheckBox          =       new JCheckBox();
        JCheckBox selectiveLUNjCheckBox                         =       new JCheckBox();

    JLabel            hardLoopjLabel                = new JLabel();

    JTextField hardLoopjTextField   =       new JTextField();

    JScrollBar hardLoopjScrollBar   =       new JScrollBar();

    JCheckBox enableHardLoopjCheckBox           =       new JCheckBox();

        /**
         * NVRAM image the controls are filled from. The handlers read it directly, so it must be
         * set before any of them runs.
         */
        FibreNVRAM      m_NVRAM                         =       null;

    JPanel extendedjPanel = new JPanel();

    JComboBox rioOperationjComboBox = new JComboBox();

    JLabel rioOperationjLabel = new JLabel();

    JLabel connectionOptionsjLabel = new JLabel();

    JComboBox connectionOptionsjComboBox = new JComboBox();

    JLabel responseTimerjLabel = new JLabel();

    JScrollBar responseTimerjScrollBar = new JScrollBar();

    JTextField responseTimerjTextField = new JTextField();

    JLabel interruptDelayjLabel = new JLabel();

    JScrollBar interruptDealyjScrollBar = new JScrollBar();

    JTextField interruptDelayjTextField = new JTextField();

    JLabel dataRatejLabel = new JLabel();

    JComboBox dataRatejComboBox = new JComboBox();

    JCheckBox tapeSupportjCheckBox = new JCheckBox();

    JCheckBox nonParticipatingjCheckBox = new JCheckBox();

    JCheckBox confirmjCheckBox = new JCheckBox();

    JCheckBox class2ServicejCheckBox = new JCheckBox();

    JCheckBox commandReferencejCheckBox = new JCheckBox();

    JCheckBox ack0jCheckBox = new JCheckBox();

    JCheckBox readTransferjCheckBox = new JCheckBox();

    JCheckBox outOfOrderFramejCheckBox = new JCheckBox();

        /**
         * When true, finalize deregisters this panel from the adapter and host.
         */
        boolean isLiveHost = false;

        /**
         * Fibre Lite adapters lock most controls. Only the data rate may stay editable, on
         * adapters that allow it.
         */
        boolean m_bFibreLite = false;

        JComboBox primaryBootDevicejComboBox = new JComboBox();

        JComboBox alt1BootDevicejComboBox = new JComboBox();

        JComboBox alt2BootDevicejComboBox = new JComboBox();

        JComboBox alt3BootDevicejComboBox = new JComboBox();

        JComboBox primaryLUNjComboBox = new JComboBox();

        JComboBox alt1LUNjComboBox = new JComboBox();

        JComboBox alt2LUNjComboBox = new JComboBox();

        JComboBox alt3LUNjComboBox = new JComboBox();

        boolean bhostjPanel_added = false;
        /**
         * Holds the free target IDs for the primary boot device as decimal strings, from 0 up to
         * 255 or 2047.
         */
        JComboBox targetIDjCombo = new JComboBox();


    /**
     * Listeners are removed only for a live host. In that case m_Adapter must be a FibreAdapter
     * and m_Host must be set, or the casts and calls fail. References are cleared afterwards so
     * the adapter, host and NVRAM data are not held by this panel.
     */
    protected void finalize() throws Throwable
    {
        removeAll();

        if (isLiveHost)
        {
            ((FibreAdapter)m_Adapter).deregister((ComResponse)this);
            m_Host.removeConfigurationListener((ConfigurationListener)this);
        }

        m_Adapter = null;
        m_Host = null;
        m_NVRAM = null;

        super.finalize();
    }

      /**
       * The interrupt delay controls are locked whenever the first RIO mode is chosen. Any other
       * mode unlocks them.
       */
      void rioOperationjComboBox_itemStateChanged(ItemEvent e)
      {

          if (rioOperationjComboBox.getSelectedIndex() == 0)
          {
                        // The stored delay is a signed byte, so masking with 0xFF gives 0..255 (a
                        // stored -1 shows as 255). With the first RIO mode selected, the delay is
                        // reset to the NVRAM value and locked, so edits made in other modes are
                        // dropped.
                        int delayValue = 0xFF & m_NVRAM.ext.cIntrDelayTimer;
                        interruptDelayjTextField.setText(Integer.toString(delayValue));
                        interruptDealyjScrollBar.setValue(delayValue);
                        interruptDelayjLabel.setEnabled(false);
                        interruptDelayjTextField.setEnabled(false);
                        interruptDealyjScrollBar.setEnabled(false);
          }
          else
          {
                interruptDelayjLabel.setEnabled(true);
                interruptDelayjTextField.setEnabled(true);
                interruptDealyjScrollBar.setEnabled(true);
     }
   }

   /**
    * Rebuilds the target ID and LUN choices for the WWPN chosen as primary boot device. The port
    * name match ignores case. The first matching device wins.
    */
   void primaryBootDevicejComboBox_itemStateChanged(ItemEvent e)
   {
                String wwpnString = (String)primaryBootDevicejComboBox.getSelectedItem();
                Device device = null;
                boolean bFound = false;
        Device devices[] = m_Adapter.getDeviceList();

                Trace.warn("The selected WWPN is:  " + wwpnString + ".");

                for(int i = 0; i < devices.length ; i++)
                {
                        device = devices[i];

                        Trace.warn("The comparing selected WWPN is:  " + wwpnString + " with device WWPN:  " + device.getPortName() + ".");

                        if (device.getPortName().equalsIgnoreCase(wwpnString))
                        {
                                bFound = true;

                                // Determine which Target ID to use --

                                int targetID = device.getBootDeviceTargetID();

                                // A negative boot target ID means none is stored, so the device's
                                // current target ID is used instead.
                                if (targetID < 0)
                                {
                                        targetID = device.getTargetID();
                                }

                                targetIDjCombo.removeAllItems();

                                    // Target IDs offered are 0..255, or 0..2047 on a Solaris host.
                                    int iTarget = 256;

                                    if (m_Host.isSolarisHost()){

                                        iTarget = 2048;

                                    }


                                // List only target IDs not taken by another bound, non-boot device
                                for (int j = 0; j < iTarget; j++)
                                {
                                        Device checkDevices[] = m_Adapter.getDeviceList();

                                        Device checkDevice = null;

                                        boolean bBound = false;

                                        for(int k = 0; k < checkDevices.length ; k++)
                                        {
                                                checkDevice = checkDevices[k];

                                                if ((device.getPortName().equalsIgnoreCase(checkDevice.getPortName())==false) && checkDevice.isBound() && (checkDevice.getTargetID()==j) && !checkDevice.isBootDevice())
                                                {
                                                        bBound = true;
                                                        break;
                                                }
                                        }

                                        if(!bBound)
                                        {
                                                targetIDjCombo.addItem(Integer.toString(j));
                                        }
                                }

                                // If the wanted ID was filtered out as taken, the box is not
                                // editable and the current selection stays as it is.
                                targetIDjCombo.setSelectedItem(Integer.toString(targetID));

                                break;
                        }
                }

                primaryLUNjComboBox.removeAllItems();

                if (bFound)
                {
                        Object[] luns = device.getLUNList();
                        boolean bFoundLUN = false;
                        LUN selectedLUN = null;
                        // The stored primary boot LUN is byte 0 of ext.acReserved, read unsigned.
                        // Alternates 1 to 3 use bytes 1 to 3.
                        int iCurrentPrimaryLUN = m_NVRAM.ext.acReserved[0] & 0xff;

                        for(int j = 0; j < luns.length ; j++)
                        {
                                LUN lun = (LUN)luns[j];

                                if (iCurrentPrimaryLUN == lun.getLun())
                                {
                                        bFoundLUN = true;
                                        selectedLUN = lun;
                                }

                                // The LUN combo boxes hold LUN numbers as decimal strings, in the
                                // order the device lists them.
                                primaryLUNjComboBox.addItem((new Integer(lun.getLun())).toString());
                                alt1LUNjComboBox.addItem((new Integer(lun.getLun())).toString());
                                alt2LUNjComboBox.addItem((new Integer(lun.getLun())).toString());
                                alt3LUNjComboBox.addItem((new Integer(lun.getLun())).toString());

                        }

                        if (isEFIsupportedPlatform())
                        {
                            selectableLoginjCheckBox.setEnabled(true);
                            selectiveLUNjCheckBox.setEnabled(true);
                        }

                        // Keeps the stored LUN selectable even when the device no longer reports
                        // it, so the NVRAM value is not silently replaced.
                        if (!bFoundLUN)
                        {
                                primaryLUNjComboBox.addItem((new Integer(iCurrentPrimaryLUN)).toString());
                        }
                }
                else
                {
                        // An unmatched WWPN resets the box to its first entry. The index check
                        // avoids selecting again when it is already there, because each selection
                        // change fires a new item event.
                        if (primaryBootDevicejComboBox.getSelectedIndex() != 0)
                        {
                                primaryBootDevicejComboBox.setSelectedIndex(0);
                        }


                        // With no device, the LUN and target ID both fall back to a single entry
                        // of 0.
                        primaryLUNjComboBox.addItem((new Integer(0)).toString());
                        primaryLUNjComboBox.setSelectedIndex(0);

                        targetIDjCombo.removeAllItems();
                    targetIDjCombo.addItem("0");
                        targetIDjCombo.setSelectedIndex(0);

                        // With no boot device, the selective login and selective LUN options are
                        // turned off and cleared, but only on EFI-capable platforms.
                        if (isEFIsupportedPlatform())
                        {
                            selectableLoginjCheckBox.setEnabled(false);
                            selectiveLUNjCheckBox.setEnabled(false);

                            selectableLoginjCheckBox.setSelected(false);
                            selectiveLUNjCheckBox.setSelected(false);
                        }
                }

      }

    /**
     * Same lookup as the primary boot device, but only the first alternate's LUN list is rebuilt.
     * Its stored LUN comes from ext.acReserved[1].
     */
    void alt1BootDevicejComboBox_itemStateChanged(ItemEvent e)
    {
                String wwpnString = (String)alt1BootDevicejComboBox.getSelectedItem();
                Device device = null;
                boolean bFound = false;
        Device devices[] = m_Adapter.getDeviceList();

                Trace.warn("The selected WWPN is:  " + wwpnString + ".");
                for(int i = 0; i < devices.length ; i++)
                {
                        device = devices[i];

                        Trace.warn("The comparing selected WWPN is:  " + wwpnString + " with device WWPN:  " + device.getPortName() + ".");

                        if (device.getPortName().equalsIgnoreCase(wwpnString))
                        {
                                bFound = true;

                                break;
                        }
                }

                alt1LUNjComboBox.removeAllItems();

                if (bFound)
                {
                        Object[] luns = device.getLUNList();
                        boolean bFoundLUN = false;
                        LUN selectedLUN = null;
                        int iCurrentLUN = m_NVRAM.ext.acReserved[1] & 0xff;

                        for(int j = 0; j < luns.length ; j++)
                        {
                                LUN lun = (LUN)luns[j];

                                if (iCurrentLUN == lun.getLun())
                                {
                                        bFoundLUN = true;
                                        selectedLUN = lun;
                                }

                                alt1LUNjComboBox.addItem((new Integer(lun.getLun())).toString());
                        }

                        if (!bFoundLUN)
                        {
                                alt1LUNjComboBox.addItem((new Integer(iCurrentLUN)).toString());
                        }
                }
                else
                {
                        if (alt1BootDevicejComboBox.getSelectedIndex() != 0)
                        {
                                alt1BootDevicejComboBox.setSelectedIndex(0);
                        }

                        alt1LUNjComboBox.addItem((new Integer(0)).toString());
                        alt1LUNjComboBox.setSelectedIndex(0);

                }

    }

    /**
     * Rebuilds the second alternate's LUN list. Its stored LUN comes from ext.acReserved[2].
     */
    void alt2BootDevicejComboBox_itemStateChanged(ItemEvent e)
    {
                String wwpnString = (String)alt2BootDevicejComboBox.getSelectedItem();
                Device device = null;
                boolean bFound = false;
        Device devices[] = m_Adapter.getDeviceList();

                Trace.warn("The selected WWPN is:  " + wwpnString + ".");
                for(int i = 0; i < devices.length ; i++)
                {
                        device = devices[i];

                        Trace.warn("The comparing selected WWPN is:  " + wwpnString + " with device WWPN:  " + device.getPortName() + ".");

                        if (device.getPortName().equalsIgnoreCase(wwpnString))
                        {
                                bFound = true;

                                break;
                        }
                }

                alt2LUNjComboBox.removeAllItems();

                if (bFound)
                {
                        Object[] luns = device.getLUNList();
                        boolean bFoundLUN = false;
                        LUN selectedLUN = null;
                        int iCurrentLUN = m_NVRAM.ext.acReserved[2] & 0xff;

                        for(int j = 0; j < luns.length ; j++)
                        {
                                LUN lun = (LUN)luns[j];

                                if (iCurrentLUN == lun.getLun())
                                {
                                        bFoundLUN = true;
                                        selectedLUN = lun;
                                }

                                alt2LUNjComboBox.addItem((new Integer(lun.getLun())).toString());
                        }

                        if (!bFoundLUN)
                        {
                                alt2LUNjComboBox.addItem((new Integer(iCurrentLUN)).toString());
                        }
                }
                else
                {
                        if (alt2BootDevicejComboBox.getSelectedIndex() != 0)
                        {
                                alt2BootDevicejComboBox.setSelectedIndex(0);
                        }

                        alt2LUNjComboBox.addItem((new Integer(0)).toString());
                        alt2LUNjComboBox.setSelectedIndex(0);

                }

    }

   /**
    * Rebuilds the third alternate's LUN list. Its stored LUN comes from ext.acReserved[3].
    */
   void alt3BootDevicejComboBox_itemStateChanged(ItemEvent e)
   {
                String wwpnString = (String)alt3BootDevicejComboBox.getSelectedItem();
                Device device = null;
                boolean bFound = false;
                Device devices[] = m_Adapter.getDeviceList();

                Trace.warn("The selected WWPN is:  " + wwpnString + ".");

                for(int i = 0; i < devices.length ; i++)
                {
                        device = devices[i];

                        Trace.warn("The comparing selected WWPN is:  " + wwpnString + " with device WWPN:  " + device.getPortName() + ".");

                        if (device.getPortName().equalsIgnoreCase(wwpnString))
                        {
                                bFound = true;

                                break;
                        }
                }

                alt3LUNjComboBox.removeAllItems();

                if (bFound)
                {
                        Object[] luns = device.getLUNList();
                        boolean bFoundLUN = false;
                        LUN selectedLUN = null;
                        int iCurrentLUN = m_NVRAM.ext.acReserved[3] & 0xff;

                        for(int j = 0; j < luns.length ; j++)
                        {
                                LUN lun = (LUN)luns[j];

                                if (iCurrentLUN == lun.getLun())
                                {
                                        bFoundLUN = true;
                                        selectedLUN = lun;
                                }

                                alt3LUNjComboBox.addItem((new Integer(lun.getLun())).toString());
                        }

                        if (!bFoundLUN)
                        {
                                alt3LUNjComboBox.addItem((new Integer(iCurrentLUN)).toString());
                        }
                }
                else
                {
                        if (alt3BootDevicejComboBox.getSelectedIndex() != 0)
                        {
                                alt3BootDevicejComboBox.setSelectedIndex(0);
                        }


                        alt3LUNjComboBox.addItem((new Integer(0)).toString());
                        alt3LUNjComboBox.setSelectedIndex(0);

                }

          }

   /**
    * Shows one settings page at a time, matched by its localized title. All four pages are removed
    * before one is added, so infojPanel never holds more than one of them.
    */
   void selectjComboBox_itemStateChanged(ItemEvent e)
   {

           if (((String)e.getItem()).equalsIgnoreCase(HBAConstants.getString("fibre_nvram_host_settings")))
           {
                 infojPanel.remove(riscjPanel);
                 infojPanel.remove(hostjPanel);
                 infojPanel.remove(extendedjPanel);
                 infojPanel.remove(bootjPanel);

                 infojPanel.add(riscjPanel, BorderLayout.CENTER);
                 // The panel is refreshed after the swap so the new page is laid out and painted.
                 updateUI();
           }
           else if (((String)e.getItem()).equalsIgnoreCase(HBAConstants.getString("fibre_nvrame_adv_settings")))
           {
                 infojPanel.remove(riscjPanel);
                 infojPanel.remove(hostjPanel);
                 infojPanel.remove(extendedjPanel);
                 infojPanel.remove(bootjPanel);

                 infojPanel.add(hostjPanel, BorderLayout.CENTER);
                 updateUI();
           }
           else if (((String)e.getItem()).equalsIgnoreCase(HBAConstants.getString("fibre_nvram_extd_settings")))
           {
                 // Set only once the extended page has been shown, and never cleared here.
                 bhostjPanel_added = true;
                 infojPanel.remove(riscjPanel);
                 infojPanel.remove(hostjPanel);
                 infojPanel.remove(extendedjPanel);
                 infojPanel.remove(bootjPanel);

                 infojPanel.add(extendedjPanel, BorderLayout.CENTER);
                 updateUI();
          }
          else  if (((String)e.getItem()).equalsIgnoreCase(HBAConstants.getString("fibre_nvram_boot_settings")))
          {
                 infojPanel.remove(riscjPanel);
                 infojPanel.remove(hostjPanel);
                 infojPanel.remove(extendedjPanel);
                 infojPanel.remove(bootjPanel);

                 infojPanel.add(bootjPanel, BorderLayout.CENTER);
                 updateUI();
         }

      }

      /**
       * Mirrors the scroll bar position into the text field as a decimal number.
       */
      void responseTimerjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
      {
          responseTimerjTextField.setText(Integer.toString(responseTimerjScrollBar.getValue()));
      }

      /**
       * Keeps the response timer within 0..255. Out-of-range input shows an error and is clamped
       * (300 becomes 255, -5 becomes 0). Text that does not parse, including an empty field,
       * resets the field and the scroll bar.
       */
      void responseTimerjTextField_keyReleased(KeyEvent e)
      {
        int iValue = 0;

        try
        {
           iValue = Integer.parseInt(responseTimerjTextField.getText());

           if (iValue > 255)
           {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("fibre_nvrame_resp_time_msg"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 255;
              responseTimerjTextField.setText(Integer.toString(iValue));
           }
           else if (iValue < 0)
           {
                   JOptionPane.showMessageDialog(this, HBAConstants.getString("fibre_nvrame_resp_time_msg"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                   iValue = 0;
                 responseTimerjTextField.setText(Integer.toString(iValue));
           }

           // The scroll bar follows the checked value, so both controls show the same number.
           responseTimerjScrollBar.setValue(iValue);
        }
        catch (Exception ex)
        {
           responseTimerjTextField.setText(HBAConstants.getString("0"));
           responseTimerjScrollBar.setValue(0);
        }

      }

   /**
    * Every extended control needs bEnabled and a non-Fibre-Lite adapter. Connection options are
    * also locked on Typhoon adapters. Interrupt delay opens only when a RIO mode other than the
    * first is selected. Data rate stays available on Fibre Lite adapters that allow a selectable
    * data rate.
    */
   private void setExtendedEnabled(boolean bEnabled)
   {
            rioOperationjLabel.setEnabled(bEnabled && !m_bFibreLite);
            rioOperationjComboBox.setEnabled(bEnabled && !m_bFibreLite);
            connectionOptionsjLabel.setEnabled(bEnabled && !m_bFibreLite);
            connectionOptionsjComboBox.setEnabled(bEnabled && !m_bFibreLite && !isTyphoonAdapter(m_Adapter));

        responseTimerjLabel.setEnabled(bEnabled && !m_bFibreLite);
        responseTimerjTextField.setEnabled(bEnabled && !m_bFibreLite);
            responseTimerjScrollBar.setEnabled(bEnabled && !m_bFibreLite);

        // Reads the RIO selection as it is now, so the combo box must be filled before this runs.
        if (rioOperationjComboBox.getSelectedIndex() != 0)
            {
                interruptDelayjLabel.setEnabled(bEnabled && !m_bFibreLite);
                interruptDelayjTextField.setEnabled(bEnabled && !m_bFibreLite);
                interruptDealyjScrollBar.setEnabled(bEnabled && !m_bFibreLite);
            }
        else
        {
            interruptDelayjLabel.setEnabled(false);
            interruptDelayjTextField.setEnabled(false);
            interruptDealyjScrollBar.setEnabled(false);
        }

        nonParticipatingjCheckBox.setEnabled(bEnabled && !m_bFibreLite);
        class2ServicejCheckBox.setEnabled(bEnabled && !m_bFibreLite);
        ack0jCheckBox.setEnabled(bEnabled && !m_bFibreLite);
        tapeSupportjCheckBox.setEnabled(bEnabled && !m_bFibreLite);
        confirmjCheckBox.setEnabled(bEnabled && !m_bFibreLite);
        commandReferencejCheckBox.setEnabled(bEnabled && !m_bFibreLite);
        readTransferjCheckBox.setEnabled(bEnabled && !m_bFibreLite);
        outOfOrderFramejCheckBox.setEnabled(bEnabled && !m_bFibreLite);
        dataRatejLabel.setEnabled(bEnabled && (!m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(m_Adapter)));
        dataRatejComboBox.setEnabled(bEnabled && (!m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(m_Adapter)));
   }

   /**
    * Mirrors the interrupt delay scroll bar into its text field.
    */
   void interruptDealyjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
   {
   interruptDelayjTextField.setText(Integer.toString(interruptDealyjScrollBar.getValue()));
   }

   /**
    * Same 0..255 rule as the response timer: out-of-range input is clamped with an error, and
    * unparsable text resets to the default.
    */
   void interruptDelayjTextField_keyReleased(KeyEvent e)
   {
   int iValue = 0;

   try
   {
      iValue = Integer.parseInt(interruptDelayjTextField.getText());

      if (iValue > 255)
      {
           JOptionPane.showMessageDialog(this, HBAConstants.getString("fibre_nvram_intpt_delay_msg"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
               iValue = 255;
      interruptDelayjTextField.setText(Integer.toString(iValue));
   }
   else if (iValue < 0)
   {
      JOptionPane.showMessageDialog(this, HBAConstants.getString("fibre_nvram_intpt_delay_msg"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
         iValue = 0;
      interruptDelayjTextField.setText(Integer.toString(iValue));
   }

   interruptDealyjScrollBar.setValue(iValue);
   }
   catch (Exception ex)
   {
   interruptDelayjTextField.setText(HBAConstants.getString("0"));
   interruptDealyjScrollBar.setValue(0);
   }

   }

        /**
         * Re-derives the target ID choices for the primary boot device when the configuration
         * changes. It reads the adapter's current NVRAM and boot device port name, not m_NVRAM.
         */
        public void configurationChanged()
        {
            FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
            boolean bDeviceFound = false;
                String currentPrimaryBootDeviceWWPN = getBootDevicePrimaryPortName();
                int iCurrentPrimaryLUN = nvram.ext.acReserved[0] & 0xff;
                Device selectedDevice = null;
                Device devices[] = m_Adapter.getDeviceList();

                // The selection is moved to the first entry before any rebuild. If no device
                // matches, that is the state left behind.
                targetIDjCombo.setSelectedIndex(0);

                // Unlike the item handler this loop does not stop at a match, so if several
                // devices share the port name, the last one decides the list.
                for(int i = 0; i < devices.length ; i++)
                {
                        Device device = devices[i];

                        if (device.getPortName().equalsIgnoreCase(currentPrimaryBootDeviceWWPN))
                        {
                                Trace.traceAt(400, "Found Target WWPN for Boot Device Selection:  " + device.getPortName() + ".");

                                bDeviceFound = true;

                                selectedDevice = device;

                                // Determine which Target ID to use --

                                int targetID = device.getBootDeviceTargetID();

                                if (targetID < 0)
                                {
                                        targetID = device.getTargetID();
                                }

                                // The list is built by the same filter as the primary boot device
                                // handler, so both paths offer the same IDs.
                                targetIDjCombo.removeAllItems();

                                    int iTarget = 256;

                                    if (m_Host.isSolarisHost()){

                                        iTarget = 2048;

                                    }


                                // List only target IDs not taken by another bound, non-boot device
                                for (int j = 0; j < iTarget; j++)
                                {
                                        Device checkDevices[] = m_Adapter.getDeviceList();

                                        Device checkDevice = null;

                                        boolean bBound = false;

                                        for(int k = 0; k < checkDevices.length ; k++)
                                        {
                                                checkDevice = checkDevices[k];

                                                if ((device.getPortName().equalsIgnoreCase(checkDevice.getPortName())==false) && checkDevice.isBound() && (checkDevice.getTargetID()==j) && !checkDevice.isBootDevice())
                                                {
                                                        bBound = true;
                                                        break;
                                                }
                                        }

                                        if(!bBound)
                                        {
                                                targetIDjCombo.addItem(Integer.toString(j));
                                        }
                                }

                                targetIDjCombo.setSelectedItem(Integer.toString(targetID));
                        }
                }

      }


   /**
    * Unchecking restores the hard loop ID stored in NVRAM, dropping any edit. The ID controls are
    * editable only while the box is checked on a non-Fibre-Lite adapter.
    */
   void enableHardLoopjCheckBox_actionPerformed(ActionEvent e)
   {
        if (!enableHardLoopjCheckBox.isSelected())
        {
            hardLoopjScrollBar.setValue(m_NVRAM.risc.iAdapterHardLoopID);
            hardLoopjTextField.setText(Integer.toString(m_NVRAM.risc.iAdapterHardLoopID));
        }

        hardLoopjLabel.setEnabled(!m_bFibreLite && enableHardLoopjCheckBox.isSelected());
        hardLoopjTextField.setEnabled(!m_bFibreLite && enableHardLoopjCheckBox.isSelected());
        hardLoopjScrollBar.setEnabled(!m_bFibreLite && enableHardLoopjCheckBox.isSelected());
   }
}
