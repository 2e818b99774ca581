package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.DataRateMapper;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Fibre NVRAM settings panel
 */

public class FibreNVRAMTabPanel extends JPanel implements ComResponse, UpdateFibreNVRAM, ConfigurationListener, ComponentUpdated {
    private Adapter            m_Adapter;
    private Host               m_Host;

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

    JComboBox selectjComboBox = new JComboBox();

    // Advanced and FC Device Settings.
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
    // Fibrelite support.
    boolean m_bFibreLite = false;

    // Boot Settings.
    JComboBox primaryBootDevicejComboBox = new JComboBox();
    JComboBox primaryLUNjComboBox = new JComboBox();
    JComboBox targetIDjCombo = new JComboBox();

    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();


    /**
     * Update the Fibre NVRAM Settings
     *
     * @param nvram the Fibre NVRAM structure.
     */
    public void update(final FibreNVRAM nvram) {
        // Stored before the runnable is queued, and the runnable reads this field rather than the
        // parameter, so if update is called again before the first runnable runs, both runnables
        // show the newest NVRAM.
        m_NVRAM = nvram;
        // update the UI on the event dispatch thread
        Runnable updateNVRAMRunnable = new Runnable() {
            public void run() {
                // Cleared first so that repeated updates don't duplicate the section entries. The
                // boot entry is added only when the adapter's subsystem ID is known and enabled,
                // the host is neither Linux PPC nor Mac OS X PPC, and it is not a QLC driver on
                // Solaris SPARC.
                selectjComboBox.removeAllItems();
                selectjComboBox.addItem(HBAConstants.getString("fibre_nvram_host_settings"));
                selectjComboBox.addItem(HBAConstants.getString("fibre_nvrame_adv_settings"));
                AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
                if (adapterSubSystemID != null && adapterSubSystemID.isEnabled() && !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXPPCHost()
                    && !(SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter) && m_Host.isSolarisSparcHost())) {
                    selectjComboBox.addItem(HBAConstants.getString("fibre_nvram_boot_settings"));
                }

                // host adapter settings
                hardLoopjScrollBar.setValue(m_NVRAM.risc.iAdapterHardLoopID);
                hardLoopjTextField.setText(Integer.toString(m_NVRAM.risc.iAdapterHardLoopID ));
                if (!m_bFibreLite) {
                    // Fibrelite ignores the stored frame length and always tries to show the 2048
                    // entry. A non-editable combo box keeps its current selection when the item is
                    // not in its list.
                    frameSizejComboBox.setSelectedItem( Integer.toString(m_NVRAM.risc.iMaxFrameLength ));
                } else {
                    frameSizejComboBox.setSelectedItem(HBAConstants.getString("2048"));
                }
                lunjComboBox.setSelectedItem(Integer.toString(m_NVRAM.host.iMaxLunsPerTarget ));
                loopResetjTextField.setText( Integer.toString(m_NVRAM.host.iResetDelay ));
                loopResetjScrollBar.setValue(m_NVRAM.host.iResetDelay );

                if ( m_NVRAM.risc.iEnableHardLoopID == 1) {
                    enableHardLoopjCheckBox.setSelected(true);
                } else {
                    enableHardLoopjCheckBox.setSelected(false);
                }
                if ( m_NVRAM.host.iDisableBios == 1) {
                    // The NVRAM field holds a disable flag, so the checkbox shows the inverse: 1
                    // means unchecked.
                    enableAdapterBIOSjCheckBox.setSelected(false);
                } else {
                    enableAdapterBIOSjCheckBox.setSelected(true);
                }

                // advanced adapter settings
                throttlejTextField.setText(Integer.toString(m_NVRAM.risc.iExecutionThrottle));
                throttlejScrollBar.setValue(m_NVRAM.risc.iExecutionThrottle);
                loginjTextField.setText(Integer.toString(m_NVRAM.risc.iRetryCount));
                loginjScrollBar.setValue(m_NVRAM.risc.iRetryCount);
                iocbjTextField.setText(Integer.toString(m_NVRAM.risc.iMaxIocbAllocation));
                iocbjScrollBar.setValue(m_NVRAM.risc.iMaxIocbAllocation);
                portjTextField.setText(Integer.toString(m_NVRAM.host.iPortDownRetryCount ));
                portjScrollBar.setValue(m_NVRAM.host.iPortDownRetryCount );
                // The link down value is held in ext.iReserved.
                linkDownjTextField.setText(Integer.toString(m_NVRAM.ext.iReserved));
                linkDownjScrollBar.setValue(m_NVRAM.ext.iReserved );
                if( m_NVRAM.host.iEnable64BitAddressing == 1 ) {
                       addressingjCheckBox.setSelected(true);
                } else {
                       addressingjCheckBox.setSelected(false);
                }
                if (m_NVRAM.host.iEnableExtendedLogging == 1) {
                    extendedjCheckBox.setSelected(true);
                } else {
                    extendedjCheckBox.setSelected(false);
                }
                if (m_NVRAM.host.iEnableDatabaseUpdates == 1) {
                    databasejCheckBox.setSelected(true);
                } else {
                    databasejCheckBox.setSelected(false);
                }
                // This checkbox follows the disable flag directly. Any nonzero value checks it.
                if (m_NVRAM.host.iDisableDatabaseLoad == 0 ) {
                    databaseLoadjCheckBox.setSelected(false);
                } else {
                    databaseLoadjCheckBox.setSelected(true);
                }
                if (m_NVRAM.risc.iEnableFastPosting == 1) {
                    fastjCheckBox.setSelected(true);
                } else {
                    fastjCheckBox.setSelected(false );
                }
                if( m_NVRAM.host.iEnableLipFullLogin == 1) {
                    lipFulljCheckBox.setSelected(true);
                } else {
                    lipFulljCheckBox.setSelected(false);
                }
                // Inverted like the BIOS flag: a RISC code load disable of 1 unchecks the
                // checkbox.
                if( m_NVRAM.host.iDisableRiscCodeLoad == 1 ) {
                    driversjCheckBox.setSelected(false);
                } else {
                    driversjCheckBox.setSelected(true);
                }
                if( m_NVRAM.host.iEnableTargetReset == 1) {
                    targetjCheckBox.setSelected(true);
                } else {
                    targetjCheckBox.setSelected(false);
                }
                if( m_NVRAM.host.iEnableLipReset == 1) {
                    lipjCheckBox.setSelected(true);
                } else {
                    lipjCheckBox.setSelected(false);
                }

                // Advanced Settings.
                if (m_NVRAM.ext.iTimerOperationMode > 6) {
                    rioOperationjComboBox.setSelectedIndex(0);
                } else {
                    int iIndex = m_NVRAM.ext.iTimerOperationMode;
                    if (iIndex == 5) {
                        rioOperationjComboBox.setSelectedIndex(1);
                    } else if (iIndex == 6) {
                        rioOperationjComboBox.setSelectedIndex(2);
                    } else {
                        rioOperationjComboBox.setSelectedIndex(0); // switch to default
                    }
                }
                // An out-of-range P2P value selects index 0. Fibrelite forces index 2 only when
                // the stored value is in range.
                if (m_NVRAM.ext.iP2P >= connectionOptionsjComboBox.getItemCount()) {
                    connectionOptionsjComboBox.setSelectedIndex(0);
                } else {
                    // change to support fibrelite.
                    if (!m_bFibreLite) {
                        connectionOptionsjComboBox.setSelectedIndex(m_NVRAM.ext.iP2P);
                    } else {
                        connectionOptionsjComboBox.setSelectedIndex(2);
                    }
                }
                // The range test uses the raw rate code, but the index actually selected comes
                // from DataRateMapper for this adapter.
                if (m_NVRAM.ext.iDataRate > dataRatejComboBox.getItemCount()) {
                    dataRatejComboBox.setSelectedIndex(0);
                } else {
                    dataRatejComboBox.setSelectedIndex(DataRateMapper.getValueLocation(m_Adapter, m_NVRAM.ext.iDataRate));
                }

                // timer values are unsigned bytes
                int respTimerValue = 0xFF & m_NVRAM.ext.cRespAccumulationTimer;
                responseTimerjTextField.setText(Integer.toString(respTimerValue));
                responseTimerjScrollBar.setValue(respTimerValue);
                int interruptDelay = 0xFF & m_NVRAM.ext.cIntrDelayTimer;
                interruptDelayjTextField.setText(Integer.toString(interruptDelay));
                interruptDealyjScrollBar.setValue(interruptDelay);
                if (m_NVRAM.risc.iExpandedIFWCB == 1 ) {
                    extendedControljCheckBox.setSelected(true);
                } else {
                    extendedControljCheckBox.setSelected(false);
                }
                if( m_NVRAM.ext.iLIHAFailGoNonPart == 1 ) {
                    nonParticipatingjCheckBox.setSelected(true);
                } else {
                    nonParticipatingjCheckBox.setSelected(false);
                }
                if( m_NVRAM.ext.iEnableClass2 == 1 ) {
                    class2ServicejCheckBox.setSelected(true);
                } else {
                    class2ServicejCheckBox.setSelected(false);
                }
                if( m_NVRAM.ext.iEnableACK0 == 1 ) {
                    ack0jCheckBox.setSelected(true);
                } else {
                    ack0jCheckBox.setSelected(false);
                }
                if( m_NVRAM.ext.iEnableFCTape == 1 ) {
                    tapeSupportjCheckBox.setSelected(true);
                } else {
                    tapeSupportjCheckBox.setSelected(false);
                }
                if( m_NVRAM.ext.iEnableFCConfirm == 1 ) {
                    confirmjCheckBox.setSelected(true);
                } else {
                    confirmjCheckBox.setSelected(false);
                }
                if( m_NVRAM.ext.iEnableCRN == 1 ) {
                    commandReferencejCheckBox.setSelected(true);
                } else {
                    commandReferencejCheckBox.setSelected(false);
                }
                if( m_NVRAM.ext.iEnableReadXferRdy == 1 ) {
                    readTransferjCheckBox.setSelected(true);
                } else {
                    readTransferjCheckBox.setSelected(false);
                }
                if(m_NVRAM.ext.iNoLogoOnLinkDwn == 1 ) {
                    outOfOrderFramejCheckBox.setSelected(true);
                } else {
                    outOfOrderFramejCheckBox.setSelected(false);
                }
                // Configure Device Boot Settings.
                if( isEFIsupportedPlatform()) {
                    if (m_NVRAM.host.iEnableSelectableBoot == 1) {
                        selectableLoginjCheckBox.setSelected(true);
                    } else {
                        selectableLoginjCheckBox.setSelected(false);
                    }
                   // SelectiveLUN
                    if ((m_NVRAM.ext.acReserved[1] & 0xFF) == 1) {
                        selectiveLUNjCheckBox.setSelected(true);
                    } else {
                        selectiveLUNjCheckBox.setSelected(false);
                    }
                } else {
                    if (m_NVRAM.host.iEnableSelectableBoot == 1) {
                        selectableBootjCheckBox.setSelected(true);
                    } else {
                        selectableBootjCheckBox.setSelected(false);
                    }
                }

                // Populate all the possible boot devices on the adapter.

                boolean bDeviceFound = false;
                String currentPrimaryBootDeviceWWPN = getBootDevicePrimaryPortName();
                // currentLUN is 1 byte.
                int iCurrentPrimaryLUN = m_NVRAM.ext.acReserved[0] & 0xFF;
                // Loop through devices for the adapter and add to boot device list
                Device device = null;
                Device deviceToBoot = null;
                Device[] list = m_Adapter.getDeviceList();
                for (int ii = 0; ii < list.length; ii++) {
                    device = list[ii];
                    // if the device is the primary boot device check it's LUN
                    // information.
                    if (device.getPortName().equalsIgnoreCase(currentPrimaryBootDeviceWWPN)) {
                        Trace.traceAt(400, "Found Target WWPN for Boot Device Selection:  "+device.getPortName()+".");

                        // set the flag
                        bDeviceFound = true;
                        // the object
                        deviceToBoot = device;
                        // A target ID stored for booting wins. A negative value means none is set,
                        // so the device's own target ID is used.
                        int targetID = device.getBootDeviceTargetID();
                        if (targetID < 0) {
                            targetID = device.getTargetID();
                        }
                        targetIDjCombo.removeAllItems();

                        // Target IDs run from 0 to 255, or from 0 to 2047 on Solaris. The inner
                        // scan touches every device for each ID, so on Solaris a list of 10
                        // devices means 20480 checks.
                        int iTarget = 256;
                        // If this is solaris, lets use more targets then normal ....
                        if (FibreNVRAMTabPanel.this.m_Host.isSolarisHost()) {
                            iTarget = 2048;
                        }
                        // offer only target ids not bound to another non-boot device
                        for (int jj=0; jj<iTarget; jj++) {
                            boolean bBound = false;
                            Device[] list1 = m_Adapter.getDeviceList();
                            Device dev = null;
                            for (int kk=0; kk<list1.length; kk++) {
                                dev = list1[kk];
                                // An ID is withheld only when another device, not the boot device,
                                // is bound to it. The boot device's own ID and IDs held by other
                                // boot devices stay selectable.
                                if (!device.getPortName().equalsIgnoreCase(dev.getPortName()) && dev.isBound()) {
                                    if (dev.getTargetID() == jj && !dev.isBootDevice()) {
                                        bBound = true;
                                        break;

                                    }
                                 }
                            }
                            if (!bBound) {
                                targetIDjCombo.addItem(Integer.toString(jj));
                            }

                        }
                        // After removeAllItems, the first added ID becomes selected. If targetID
                        // was withheld, that first ID stays selected.
                        targetIDjCombo.setSelectedItem(Integer.toString(targetID));
                        // add the device to the primary boot device list.
                        if (!checkExists(primaryBootDevicejComboBox, device.getPortName())) {
                            primaryBootDevicejComboBox.addItem(device.getPortName());
                        }

                    }
                    else {
                        // Failover counts as on only when the host OS is listed in the failover
                        // property and the current-setting property is not "false". When it is on,
                        // only visible devices are offered for booting.
                        boolean bFailoverEnabled = SupportedPlatforms.checkPlatform(Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable")),
                                                                                  m_Host.getOSType());

                        if (bFailoverEnabled && Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable_current")).equalsIgnoreCase(HBAConstants.getString("false"))) {
                            bFailoverEnabled = false;
                        }
                        // check if failover is enabled for this host
                        if (!bFailoverEnabled || (bFailoverEnabled && device.isVisible())) {
                           // add all the devices to the primary boot device list.
                           if (!checkExists(primaryBootDevicejComboBox, device.getPortName())) {
                               primaryBootDevicejComboBox.addItem(device.getPortName());
                           }
                        }
                    }

                }
                // now add the LUNs of the selected boot device
                if (bDeviceFound) {
                    // LUN 0 is never offered in the list. A current LUN that the device does not
                    // report is appended after the loop, so it can still be selected.
                    Object[] luns = deviceToBoot.getLUNList();
                    LUN lun = null;
                    boolean bFoundLUN = false;
                    LUN foundLUN = null;
                    for (int ii=0; ii<luns.length; ii++) {
                        lun = (LUN)luns[ii];
                        if (iCurrentPrimaryLUN == lun.getLun()) {
                            bFoundLUN = true;
                            foundLUN = lun;
                        }
                        // don't add lun 0
                        if (lun.getLun() != 0) {
                            primaryLUNjComboBox.addItem(new Integer(lun.getLun()).toString());
                        }
                    }

                    // A matched boot device enables the EFI login and selective LUN options.
                    if (isEFIsupportedPlatform()) {
                        selectableLoginjCheckBox.setEnabled(true);
                       // SelectiveLUN
                        selectiveLUNjCheckBox.setEnabled(true);
                    }
                    if (!bFoundLUN) {
                        // Add it since it might be a defined lun that's not bound.
                        primaryLUNjComboBox.addItem(new Integer(iCurrentPrimaryLUN).toString());
                    }
                } else {
                    // add the only entry that is valid really = currentPrimaryBootDeviceWWPN
                    if (!currentPrimaryBootDeviceWWPN.equalsIgnoreCase(HBAConstants.getString( "undefined_wwn_metric"))) {
                        if (!checkExists(primaryBootDevicejComboBox, currentPrimaryBootDeviceWWPN)) {
                            primaryBootDevicejComboBox.addItem(currentPrimaryBootDeviceWWPN);
                        }
                    }
                    // LUN 0 is not listed here either.
                    if (iCurrentPrimaryLUN != 0) {
                        primaryLUNjComboBox.addItem(new Integer(iCurrentPrimaryLUN).toString());
                    }
                    // With no boot device matched, the EFI options are both disabled and cleared,
                    // so they can't stay set without a boot device.
                    if (isEFIsupportedPlatform()) {
                        // UNDEFINED ==> USAGE not enabled.
                        // only allow it to be set when the user has selected a boot device.
                        selectableLoginjCheckBox.setEnabled(false);
                        // SelectiveLUN
                        selectiveLUNjCheckBox.setEnabled(false);
                        selectableLoginjCheckBox.setSelected(false);
                        selectiveLUNjCheckBox.setSelected(false);
                    }
                }

                // Select the current boot device and LUN.

                primaryBootDevicejComboBox.setSelectedItem(currentPrimaryBootDeviceWWPN);
                primaryLUNjComboBox.setSelectedItem(new Integer(iCurrentPrimaryLUN).toString());

                validate();

                // The panel is enabled only after every control has been filled from the NVRAM.
                enablePanel(true);

            }
        };

        // Every widget here is touched only from the event dispatch thread. This method returns
        // before the panel reflects the new NVRAM.
        SwingUtilities.invokeLater(updateNVRAMRunnable);
    }
}
