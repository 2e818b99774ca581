/*
 * Copies the adapter settings held in the panel's m_NVRAM record, from its risc, host and ext
 * groups, into the panel's scroll bars, text fields, combo boxes and check boxes, then revalidates
 * the panel and turns its fields on. Apart from the panel reference it holds no state; run reads
 * and writes the panel's fields directly, so m_NVRAM must already hold the values to show when run
 * is called. Each numeric setting is written to both its text field and its scroll bar so the pair
 * start out showing the same number.
 */
package com.rennemex.qms.hba.ui;

class FibreNVRAMTabPanel$24 implements  Runnable {
     /**
      * Panel whose fields run reads and updates; set once by the constructor and never changed.
      */
     final FibreNVRAMTabPanel panel;


    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$24(FibreNVRAMTabPanel p) {
        panel=p;
    }

    public void run() {
        // Adapter definitions
        panel.hardLoopjScrollBar.setValue(panel.m_NVRAM.risc.iAdapterHardLoopID);
        // The text field gets the same value as the scroll bar above it, in decimal, so both
        // controls agree.
        panel.hardLoopjTextField.setText(
        Integer.toString(panel.m_NVRAM.risc.iAdapterHardLoopID));
        // The frame size and LUN combos are matched by the decimal string of the stored number, so
        // their items must be such strings; a value of 2048 is looked up as "2048".
        panel.frameSizejComboBox.setSelectedItem(
                Integer.toString(panel.m_NVRAM.risc.iMaxFrameLength));
        panel.lunjComboBox.setSelectedItem(
                Integer.toString(panel.m_NVRAM.host.iMaxLunsPerTarget));
        panel.loopResetjTextField.setText(
                Integer.toString(panel.m_NVRAM.host.iResetDelay));
        panel.loopResetjScrollBar.setValue(panel.m_NVRAM.host.iResetDelay);
        // A flag counts as on only when it equals 1; 0 or any other value clears the box.
        if (panel.m_NVRAM.risc.iEnableHardLoopID == 1) {
            panel.enableHardLoopjCheckBox.setSelected(true);
        } else {
            panel.enableHardLoopjCheckBox.setSelected(false);
        }
        // This field has the opposite sense to its box: iDisableBios of 1 clears the BIOS box, and
        // any other value checks it.
        if (panel.m_NVRAM.host.iDisableBios == 1) {
            panel.enableAdapterBIOSjCheckBox.setSelected(false);
        } else {
            panel.enableAdapterBIOSjCheckBox.setSelected(true);
        }

        // Advanced Adapter definitions
        panel.throttlejTextField.setText(
                Integer.toString(panel.m_NVRAM.risc.iExecutionThrottle));
        panel.throttlejScrollBar.setValue(
                panel.m_NVRAM.risc.iExecutionThrottle);
        panel.loginjTextField.setText(
                Integer.toString(panel.m_NVRAM.risc.iRetryCount));
        panel.loginjScrollBar.setValue(panel.m_NVRAM.risc.iRetryCount);
        panel.iocbjTextField.setText(Integer.
                toString(panel.m_NVRAM.risc.iMaxIocbAllocation));
        panel.iocbjScrollBar.setValue(panel.m_NVRAM.risc.iMaxIocbAllocation);
        panel.portjTextField.setText(Integer.
                toString(panel.m_NVRAM.host.iPortDownRetryCount));
        panel.portjScrollBar.setValue(panel.m_NVRAM.host.iPortDownRetryCount);
        // The Link Down pair is loaded from ext.iReserved.
        panel.linkDownjTextField.setText(
                Integer.toString(panel.m_NVRAM.ext.iReserved));
        panel.linkDownjScrollBar.setValue(panel.m_NVRAM.ext.iReserved);
        if (panel.m_NVRAM.host.iEnable64BitAddressing == 1) {

            panel.addressingjCheckBox.setSelected(true);
        } else {
            panel.addressingjCheckBox.setSelected(false);
        }
        if (panel.m_NVRAM.host.iEnableExtendedLogging == 1) {

            panel.extendedjCheckBox.setSelected(true);
        } else {
            panel.extendedjCheckBox.setSelected(false);
        }
        if (panel.m_NVRAM.host.iEnableDatabaseUpdates == 1) {

            panel.databasejCheckBox.setSelected(true);
        } else {
            panel.databasejCheckBox.setSelected(false);
        }
        // Inverted like the BIOS flag: a disable value of 1 clears the box.
        if (panel.m_NVRAM.host.iDisableDatabaseLoad == 1) {

            panel.databaseLoadjCheckBox.setSelected(false);
        } else {
            panel.databaseLoadjCheckBox.setSelected(true);
        }
        if (panel.m_NVRAM.risc.iEnableFastPosting == 1) {

            panel.fastjCheckBox.setSelected(true);
        } else {
            panel.fastjCheckBox.setSelected(false);
        }
        if (panel.m_NVRAM.host.iEnableLipFullLogin == 1) {

            panel.lipFulljCheckBox.setSelected(true);
        } else {
            panel.lipFulljCheckBox.setSelected(false);
        }
        // Also inverted: iDisableRiscCodeLoad of 1 clears the drivers box, any other value checks
        // it.
        if (panel.m_NVRAM.host.iDisableRiscCodeLoad == 1) {

            panel.driversjCheckBox.setSelected(false);
        } else {
            panel.driversjCheckBox.setSelected(true);
        }
        if (panel.m_NVRAM.host.iEnableTargetReset == 1) {

            panel.targetjCheckBox.setSelected(true);
        } else {
            panel.targetjCheckBox.setSelected(false);
        }
        if (panel.m_NVRAM.host.iEnableLipReset == 1) {

            panel.lipjCheckBox.setSelected(true);
        } else {
            panel.lipjCheckBox.setSelected(false);
        }

        // Advanced Adapters definitions
        if (panel.m_NVRAM.ext.iTimerOperationMode > 6) {
                panel.rioOperationjComboBox.setSelectedIndex(0);
        } else {
            // Mode 5 selects entry 1 and mode 6 selects entry 2; every other value, including
            // those above 6 caught by the outer test, selects entry 0, so mode 3 gives index 0.
            switch (panel.m_NVRAM.ext.iTimerOperationMode) {
                case 5:
                    panel.rioOperationjComboBox.setSelectedIndex(1);
                    break;
                case 6:
                    panel.rioOperationjComboBox.setSelectedIndex(2);
                    break;
                default:
                    panel.rioOperationjComboBox.setSelectedIndex(0);
            }
        }
        // A stored index at or past the combo's item count falls back to entry 0; with three
        // items, an iP2P of 4 selects entry 0.
        if (panel.m_NVRAM.ext.iP2P >= panel.connectionOptionsjComboBox.
                getItemCount()) {
            panel.connectionOptionsjComboBox.setSelectedIndex(0);
        } else {
            panel.connectionOptionsjComboBox.setSelectedIndex(
                    panel.m_NVRAM.ext.iP2P);
        }
        // Same fallback for the data rate: an index not below the item count shows entry 0.
        if (panel.m_NVRAM.ext.iDataRate >= panel.dataRatejComboBox.
                getItemCount()) {
            panel.dataRatejComboBox.setSelectedIndex(0);
        } else {
            panel.dataRatejComboBox.setSelectedIndex(
                    panel.m_NVRAM.ext.iDataRate);
        }
        // The mask keeps only the low eight bits, so the timer shows as 0 to 255; a stored bit
        // pattern of 0xC8 shows as 200 whatever its sign.
        int timerValue = 0x000000FF & panel.m_NVRAM.ext.cRespAccumulationTimer;

        panel.responseTimerjTextField.
                setText(Integer.toString(timerValue));
        panel.responseTimerjScrollBar.setValue(timerValue);

        // Same eight-bit mask for the interrupt delay, giving a value from 0 to 255 for both the
        // text field and the scroll bar.
        int delayValue = 0x000000FF &panel.m_NVRAM.ext.cIntrDelayTimer;

        panel.interruptDelayjTextField.
                setText(Integer.toString(delayValue));
        panel.interruptDealyjScrollBar.setValue(delayValue);

        // The remaining risc and ext flags follow the same rule: only a value of 1 checks the box.
        if (panel.m_NVRAM.risc.iExpandedIFWCB == 1) {
                panel.extendedControljCheckBox.setSelected(true);
        } else {
                panel.extendedControljCheckBox.setSelected(false);
        }

        if (panel.m_NVRAM.ext.iLIHAFailGoNonPart == 1) {
                panel.nonParticipatingjCheckBox.setSelected(true);
        } else {
                panel.nonParticipatingjCheckBox.setSelected(false);
        }

        if (panel.m_NVRAM.ext.iEnableClass2 == 1) {
                panel.class2ServicejCheckBox.setSelected(true);
        } else {
                panel.class2ServicejCheckBox.setSelected(false);
        }

        if (panel.m_NVRAM.ext.iEnableACK0 == 1) {
                panel.ack0jCheckBox.setSelected(true);
        } else {
                panel.ack0jCheckBox.setSelected(false);
        }

        if (panel.m_NVRAM.ext.iEnableFCTape == 1) {
                panel.tapeSupportjCheckBox.setSelected(true);
        } else {
                panel.tapeSupportjCheckBox.setSelected(false);
        }

        if (panel.m_NVRAM.ext.iEnableFCConfirm == 1) {
                panel.confirmjCheckBox.setSelected(true);
        } else {
                panel.confirmjCheckBox.setSelected(false);
        }

        if (panel.m_NVRAM.ext.iEnableCRN == 1) {
                panel.commandReferencejCheckBox.setSelected(true);
        } else {
                panel.commandReferencejCheckBox.setSelected(false);
        }

        if (panel.m_NVRAM.ext.iEnableReadXferRdy == 1) {
                panel.readTransferjCheckBox.setSelected(true);
        } else {
                panel.readTransferjCheckBox.setSelected(false);
        }
        // Relayout comes after all controls are updated, and enabling is the final step, so input
        // is turned on only once every field shows the loaded values.
        panel.validate();
        panel.enablePanel(true); //enable fields
    }

    }
