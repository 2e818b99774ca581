package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.DataRateMapper;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.util.Trace;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Settings panel for a fibre adapter's NVRAM; isChanged reports whether any control differs from
 * the NVRAM the adapter currently holds.
 */
public class FibreNVRAMTabPanel extends JPanel implements ComResponse, UpdateFibreNVRAM,ConfigurationListener,ComponentUpdated {
    private Adapter m_Adapter = null;
    private Host    m_Host = null;

    JCheckBox selectableBootjCheckBox = new JCheckBox();
    JCheckBox selectableLoginjCheckBox = new JCheckBox();
    JCheckBox selectiveLUNjCheckBox = new JCheckBox();
    JTextField hardLoopjTextField = new JTextField();
    JComboBox frameSizejComboBox = new JComboBox();
    JTextField loopResetjTextField = new JTextField();
    JTextField linkDownjTextField = new JTextField();
    JCheckBox enableHardLoopjCheckBox = new JCheckBox();
    JCheckBox enableAdapterBIOSjCheckBox = new JCheckBox();
    JTextField throttlejTextField = new JTextField();
    JTextField loginjTextField = new JTextField();
    JTextField portjTextField = new JTextField();
    JCheckBox extendedjCheckBox = new JCheckBox();
    JCheckBox databasejCheckBox = new JCheckBox();
    JCheckBox databaseLoadjCheckBox = new JCheckBox();
    JCheckBox lipFulljCheckBox = new JCheckBox();
    JCheckBox lipjCheckBox = new JCheckBox();
    JCheckBox driversjCheckBox = new JCheckBox();
    JCheckBox targetjCheckBox = new JCheckBox();
    JComboBox lunjComboBox = new JComboBox();
    JComboBox rioOperationjComboBox = new JComboBox();
    JComboBox connectionOptionsjComboBox = new JComboBox();
    JTextField responseTimerjTextField = new JTextField();
    JTextField interruptDelayjTextField = new JTextField();
    JComboBox dataRatejComboBox = new JComboBox();
    JCheckBox tapeSupportjCheckBox = new JCheckBox();
    JCheckBox nonParticipatingjCheckBox = new JCheckBox();
    JCheckBox class2ServicejCheckBox = new JCheckBox();
    JCheckBox ack0jCheckBox = new JCheckBox();
    JCheckBox outOfOrderFramejCheckBox = new JCheckBox();
    JComboBox primaryBootDevicejComboBox = new JComboBox();
    JComboBox alt1BootDevicejComboBox = new JComboBox();
    JComboBox alt2BootDevicejComboBox = new JComboBox();
    JComboBox alt3BootDevicejComboBox = new JComboBox();
    JComboBox primaryLUNjComboBox = new JComboBox();
    JComboBox alt1LUNjComboBox = new JComboBox();
    JComboBox alt2LUNjComboBox = new JComboBox();
    JComboBox alt3LUNjComboBox = new JComboBox();
    /**
     * isChanged compares the RIO operation combo only when both of these flags are true.
     */
    boolean  brioOperationjComboBox_added = false;
    boolean  bhostjPanel_added = false;

    /**
     * Compared only on Mac OS X PPC, Linux PPC and Solaris SPARC hosts, against the boot target ID
     * of the attached primary boot device.
     */
    JComboBox targetIDjCombo = new JComboBox();



    /**
     * Every check runs; nothing returns early. m_Adapter must be a FibreAdapter or the cast
     * throws. Unparseable numeric text throws NumberFormatException; only the alternate LUN parses
     * catch it.
     */
    private boolean isChanged() {
        boolean bChanged=false;
        FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
        if( nvram.risc.iAdapterHardLoopID != Integer.parseInt(hardLoopjTextField.getText())){
            bChanged=true;
        }
        if( nvram.risc.iMaxFrameLength != Integer.parseInt(( String)frameSizejComboBox.getSelectedItem())){
            bChanged=true;
        }
        if( nvram.host.iMaxLunsPerTarget != Integer.parseInt((String)lunjComboBox.getSelectedItem())){
            bChanged=true;
        }
        if( nvram.host.iResetDelay != Integer.parseInt(loopResetjTextField.getText())){
            bChanged=true;
        }
        if( enableHardLoopjCheckBox.isSelected()){
            if( nvram.risc.iEnableHardLoopID !=  1){
                bChanged=true;
            }
        }
        else {
            if( nvram.risc.iEnableHardLoopID != 0){
                bChanged=true;
            }
        }
        // The flag is inverted: a checked BIOS box matches iDisableBios 0.
        if( enableAdapterBIOSjCheckBox.isSelected()){
            if( nvram.host.iDisableBios != 0){
                bChanged=true;
            }
        }
        else {
            if( nvram.host.iDisableBios!= 1){
                bChanged=true;
            }
        }
        if( nvram.risc.iExecutionThrottle != Integer.parseInt(throttlejTextField.getText())){
            bChanged=true;
        }
        if( nvram.risc.iRetryCount != Integer.parseInt(loginjTextField.getText())){
            bChanged=true;
        }
        if( nvram.host.iPortDownRetryCount != Integer.parseInt(portjTextField.getText())){
            bChanged=true;
        }
        if( extendedjCheckBox.isSelected()){
            if( nvram.host.iEnableExtendedLogging != 1){
                bChanged=true;
            }
        }
        else {
            if( nvram.host.iEnableExtendedLogging != 0){
                bChanged=true;
            }
        }
        if( databasejCheckBox.isSelected()){
            if( nvram.host.iEnableDatabaseUpdates != 1){
                bChanged=true;
            }
        }
        else {
            if( nvram.host.iEnableDatabaseUpdates != 0){
                bChanged=true;
            }
        }
        // A checked box matches iDisableDatabaseLoad 1, a direct match and not inverted.
        if( !databaseLoadjCheckBox.isSelected()){
            if( nvram.host.iDisableDatabaseLoad != 0){
                bChanged=true;
            }
        }
        else {
            if( nvram.host.iDisableDatabaseLoad != 1){
                bChanged=true;
            }
        }
        if( lipFulljCheckBox.isSelected()){
            if( nvram.host.iEnableLipFullLogin != 1){
                bChanged=true;
            }
        }
        else {
            if( nvram.host.iEnableLipFullLogin != 0){
                bChanged=true;
            }
        }
        // The flag is inverted: a checked box matches iDisableRiscCodeLoad 0.
        if( driversjCheckBox.isSelected()){
            if( nvram.host.iDisableRiscCodeLoad != 0){
                bChanged=true;
            }
        }
        else {
            if( nvram.host.iDisableRiscCodeLoad != 1){
                bChanged=true;
            }
        }
        if( targetjCheckBox.isSelected()){
            if( nvram.host.iEnableTargetReset != 1){
                bChanged=true;
            }
        }
        else {
            if( nvram.host.iEnableTargetReset != 0){
                bChanged=true;
            }
        }
        if( lipjCheckBox.isSelected()){
            if( nvram.host.iEnableLipReset != 1){
                bChanged=true;
            }
        }
        else {
            if( nvram.host.iEnableLipReset != 0){
                bChanged=true;
            }
        }
        // The combo index maps to a timer mode: 1 gives 5, 2 gives 6, and any other index,
        // including -1 for no selection, gives 0.
        if(brioOperationjComboBox_added && bhostjPanel_added && !SupportedVersions.isQLCDriverVersion( m_Host,m_Adapter)) {
            int iIndex = rioOperationjComboBox.getSelectedIndex();
            if( iIndex == 1){
                iIndex = 5;
            }
            else if( iIndex== 2){
                iIndex= 6;
            }else{
                iIndex = 0;
            }
            if( iIndex != nvram.ext.iTimerOperationMode){
                bChanged =true;
            }
        }
        // The combo index is compared directly to iP2P, so the item order must follow the stored
        // encoding.
        if( connectionOptionsjComboBox.getSelectedIndex() != nvram.ext.iP2P) {
            bChanged = true;
        }
        // The data-rate index goes through DataRateMapper before it is compared, so it is not a
        // raw NVRAM value.
        if( DataRateMapper.getLocationValue(m_Adapter, dataRatejComboBox.getSelectedIndex()) != nvram.ext.iDataRate) {
            bChanged = true;
        }
        if( Integer.parseInt(responseTimerjTextField.getText()) != nvram.ext.cRespAccumulationTimer) {
            bChanged = true;
        }
        if( Integer.parseInt(interruptDelayjTextField.getText()) != nvram.ext.cIntrDelayTimer) {
            bChanged = true;
        }
        // The link-down value is stored in ext.iReserved.
        if( Integer.parseInt(linkDownjTextField.getText()) != nvram.ext.iReserved) {
            bChanged = true;
        }
        if( nonParticipatingjCheckBox.isSelected()) {
            if( nvram.ext.iLIHAFailGoNonPart != 1) {
                bChanged = true;
            }
        }
        else {
            if( nvram.ext.iLIHAFailGoNonPart != 0) {
                bChanged = true;
            }
        }
        if( class2ServicejCheckBox.isSelected()) {
            if( nvram.ext.iEnableClass2 != 1) {
                bChanged = true;
            }
        }
        else {
            if( nvram.ext.iEnableClass2 != 0) {
                bChanged = true;
            }
        }
        if( ack0jCheckBox.isSelected()) {
            if( nvram.ext.iEnableACK0 != 1) {
                bChanged = true;
            }
        }
        else {
            if( nvram.ext.iEnableACK0 != 0) {
                bChanged = true;
            }
        }
        if( tapeSupportjCheckBox.isSelected()) {
            if( nvram.ext.iEnableFCTape != 1) {
                bChanged = true;
            }
        }
        else {
            if( nvram.ext.iEnableFCTape != 0) {
                bChanged = true;
            }
        }
        if( outOfOrderFramejCheckBox.isSelected()) {
            if( nvram.ext.iNoLogoOnLinkDwn != 1) {
                bChanged = true;
            }
        }
        else {
            if( nvram.ext.iNoLogoOnLinkDwn != 0) {
                bChanged = true;
            }
        }
        // On EFI platforms the selectable-login box drives iEnableSelectableBoot. Otherwise the
        // selectable-boot box does.
        if( isEFIsupportedPlatform()){

            if( selectableLoginjCheckBox.isSelected()){

               if( nvram.host.iEnableSelectableBoot != 1){
                  bChanged=true;
               }
            }else{
                if( nvram.host.iEnableSelectableBoot != 0){
                   bChanged=true;
                }
            }

            // The mask keeps the low 8 bits of acReserved[1]. The same slot is compared without a
            // mask to the alternate 1 LUN below.
            if( selectiveLUNjCheckBox.isSelected()){
               if(( nvram.ext.acReserved[1] & 0xFF) != 1){
                  bChanged=true;
               }
            }
            else {
                if(( nvram.ext.acReserved[1] & 0xFF) != 0){
                    bChanged=true;
                }
            }
        }
        else {

            if( selectableBootjCheckBox.isSelected()){

                if( nvram.host.iEnableSelectableBoot != 1){
                   bChanged=true;
                }
            }
            else {
                if( nvram.host.iEnableSelectableBoot != 0){
                     bChanged=true;
                }
            }
        }
        // The primary LUN parse is not caught. A non-numeric selection throws out of isChanged.
        if( Integer.parseInt((String)primaryLUNjComboBox.getSelectedItem()) != nvram.ext.acReserved[0]) {
            bChanged = true;
        }


        // Alternate LUNs apply only to Solaris non-SPARC, Linux non-PPC and Windows non-IA64
        // hosts.
        if(( m_Host.isSolarisHost() && !m_Host.isSolarisSparcHost()) ||
           ( m_Host.isLinuxHost() && !m_Host.isLinuxPPCHost()) ||
                   ( m_Host.isWindowsHost() && !m_Host.isIA64Host())) {
            // A failed parse, including a null or non-String selection, is logged and counts as
            // unchanged.
            try {
               if( Integer.parseInt((String)alt1LUNjComboBox.getSelectedItem()) != nvram.ext.acReserved[1]) {
                  bChanged = true;
               }
            }catch( Exception ex) {
                Trace.warn( "Could not parse alternate 1 LUN"+nvram.ext.acReserved[1]+".");
            }
            try {
               if( Integer.parseInt((String)alt2LUNjComboBox.getSelectedItem()) != nvram.ext.acReserved[2]) {
                  bChanged = true;
               }
            }catch( Exception ex) {
                Trace.warn( "Could not parse alternate 2 LUN"+nvram.ext.acReserved[2]+".");
            }
            try {
               if( Integer.parseInt((String)alt3LUNjComboBox.getSelectedItem()) != nvram.ext.acReserved[3]) {
                  bChanged = true;
               }
            }catch( Exception ex) {
                Trace.warn( "Could not parse alternate 3 LUN"+nvram.ext.acReserved[3]+".");
            }
        }

        if( m_Host.isMacOSXPPCHost()||m_Host.isLinuxPPCHost()||m_Host.isSolarisSparcHost()) {

            int iBoot =0;

            String  currentPrimaryBootDeviceWWPN=getBootDevicePrimaryPortName();
            Device selectedDevice = null;
            Device[] devices = m_Adapter.getDeviceList();
            // No break here, so the last device whose port name matches wins. If none matches,
            // iBoot stays 0.
            for ( int i=0; i<devices.length; i++ ) {
                Device device = (Device)devices[i];
                if ( device.getPortName().equalsIgnoreCase(currentPrimaryBootDeviceWWPN)) {
                    Trace.traceAt(400, "Found Target WWPN for Boot Device Selection:  "+device.getPortName()+".");
                    selectedDevice = device;
                    iBoot= device.getBootDeviceTargetID();
                }
            }

            Trace.warn( "The current boot target ID is:  "+iBoot+".");

          	if( Integer.parseInt((String)targetIDjCombo.getSelectedItem()) != iBoot) {
          	    bChanged = true;
          	}

        }


        // A different selection counts only if the stored primary WWPN belongs to an attached
        // device. If the stored boot device is absent, changing the selection is not reported. The
        // comparison ignores case.
        if( !((String)primaryBootDevicejComboBox.getSelectedItem()).equalsIgnoreCase( getBootDevicePrimaryPortName()) &&
           checkforAttachedBootDevice( getBootDevicePrimaryPortName())) {
            bChanged= true;
        }
        // Alternate boot devices are checked on Solaris non-SPARC and Linux non-PPC hosts only.
        // Windows is left out here, although its alternate LUNs are checked above.
        if(( m_Host.isSolarisHost() && !m_Host.isSolarisSparcHost()) ||
                  ( m_Host.isLinuxHost() && !m_Host.isLinuxPPCHost())) {
            if( !((String)alt1BootDevicejComboBox.getSelectedItem()).equalsIgnoreCase( getBootDeviceAltxPortName(1)) &&
                checkforAttachedBootDevice( getBootDeviceAltxPortName(1))) {
                bChanged= true;
            }
            if( !((String)alt2BootDevicejComboBox.getSelectedItem()).equalsIgnoreCase( getBootDeviceAltxPortName(2)) &&
                checkforAttachedBootDevice( getBootDeviceAltxPortName(2))) {
                bChanged= true;
            }
            if( !((String)alt3BootDevicejComboBox.getSelectedItem()).equalsIgnoreCase( getBootDeviceAltxPortName(3)) &&
                checkforAttachedBootDevice( getBootDeviceAltxPortName(3))) {
                bChanged= true;
            }
        }
        return bChanged;
    }

    /**
     * Returns true when a device in the adapter's list has this port name, ignoring case. An empty
     * list or a null wwpn gives false.
     */
    private boolean checkforAttachedBootDevice(String wwpn) {
       boolean  bAttached=false;
       String  currentBootDeviceWWPN= wwpn;
       Device   devices[]= m_Adapter.getDeviceList();

       for (int i = 0; i < devices.length; i++) {
           Device ditem = (Device) devices[i];
           if ( ditem.getPortName().equalsIgnoreCase(currentBootDeviceWWPN)){
               bAttached= true;
               break;
           }
       }
       return bAttached;
    }

}
