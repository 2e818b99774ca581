/*
 * Copies the adapter settings held in the panel's m_NVRAM record into the panel's scroll bars,
 * text fields, check boxes and combo boxes, then revalidates and enables the panel. Numeric
 * settings go to a text field as a decimal string and to the matching scroll bar as its value;
 * flags become check box states and small codes become combo box indexes. It reads from and writes
 * to the panel only, keeping no state of its own.
 */
package com.rennemex.qms.hba.ui;

class PanelUpdater implements Runnable
{

	/**
	 * Header information is refreshed first, then each setting in turn; nothing is checked for
	 * null, so m_NVRAM and its risc, host and ext parts must exist before run is called.
	 */
	public void run()
	{
		panel.updateHeaderInformation();
		// A JScrollBar clamps a value outside its range, and a changed value can fire the panel's
		// adjustment listeners while this update is still running.
		panel.hardLoopjScrollBar.setValue(panel.m_NVRAM.risc.iAdapterHardLoopID);
		panel.hardLoopjTextField.setText(Integer.toString(panel.m_NVRAM.risc.iAdapterHardLoopID));
		// Frame size and LUN count are chosen by their decimal string; if that string is not an
		// entry of a non-editable box, Swing keeps the previous selection.
		panel.frameSizejComboBox.setSelectedItem(Integer.toString(panel.m_NVRAM.risc.iMaxFrameLength));
		panel.lunjComboBox.setSelectedItem(Integer.toString(panel.m_NVRAM.host.iMaxLunsPerTarget));
		panel.loopResetjTextField.setText(Integer.toString(panel.m_NVRAM.host.iResetDelay));
		panel.loopResetjScrollBar.setValue(panel.m_NVRAM.host.iResetDelay);
		// Most flags count as set only when equal to 1, so a stored 2 leaves the box unchecked.
		if(panel.m_NVRAM.risc.iEnableHardLoopID == 1)
			panel.enableHardLoopjCheckBox.setSelected(true);
		else
			panel.enableHardLoopjCheckBox.setSelected(false);
		// The BIOS box is inverted: a disable flag of 1 unchecks it and any other value checks it.
		if(panel.m_NVRAM.host.iDisableBios == 1)
			panel.enableAdapterBIOSjCheckBox.setSelected(false);
		else
			panel.enableAdapterBIOSjCheckBox.setSelected(true);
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
			panel.addressingjCheckBox.setSelected(true);
		else
			panel.addressingjCheckBox.setSelected(false);
		if(panel.m_NVRAM.host.iEnableExtendedLogging == 1)
			panel.extendedjCheckBox.setSelected(true);
		else
			panel.extendedjCheckBox.setSelected(false);
		if(panel.m_NVRAM.host.iEnableDatabaseUpdates == 1)
			panel.databasejCheckBox.setSelected(true);
		else
			panel.databasejCheckBox.setSelected(false);
		// Unlike the other flags, any nonzero value here selects the box, not just 1.
		if(panel.m_NVRAM.host.iDisableDatabaseLoad == 0)
			panel.databaseLoadjCheckBox.setSelected(false);
		else
			panel.databaseLoadjCheckBox.setSelected(true);
		if(panel.m_NVRAM.risc.iEnableFastPosting == 1)
			panel.fastjCheckBox.setSelected(true);
		else
			panel.fastjCheckBox.setSelected(false);
		if(panel.m_NVRAM.host.iEnableLipFullLogin == 1)
			panel.lipFulljCheckBox.setSelected(true);
		else
			panel.lipFulljCheckBox.setSelected(false);
		// Inverted like the BIOS flag: iDisableRiscCodeLoad of 1 clears the drivers box, anything
		// else checks it.
		if(panel.m_NVRAM.host.iDisableRiscCodeLoad == 1)
			panel.driversjCheckBox.setSelected(false);
		else
			panel.driversjCheckBox.setSelected(true);
		if(panel.m_NVRAM.host.iEnableTargetReset == 1)
			panel.targetjCheckBox.setSelected(true);
		else
			panel.targetjCheckBox.setSelected(false);
		if(panel.m_NVRAM.host.iEnableLipReset == 1)
			panel.lipjCheckBox.setSelected(true);
		else
			panel.lipjCheckBox.setSelected(false);
		// Timer operation mode 5 maps to entry 1, mode 6 to entry 2, anything else to entry 0
		if(panel.m_NVRAM.ext.iTimerOperationMode > 6)
			panel.rioOperationjComboBox.setSelectedIndex(0);
		else
		if(panel.m_NVRAM.ext.iTimerOperationMode == 5)
			panel.rioOperationjComboBox.setSelectedIndex(1);
		else
		if(panel.m_NVRAM.ext.iTimerOperationMode == 6)
			panel.rioOperationjComboBox.setSelectedIndex(2);
		else
			panel.rioOperationjComboBox.setSelectedIndex(0);
		// Codes past the end of the list fall back to entry 0; with three entries, iP2P of 3
		// selects index 0 while 2 selects index 2.
		if(panel.m_NVRAM.ext.iP2P >= panel.connectionOptionsjComboBox.getItemCount())
			panel.connectionOptionsjComboBox.setSelectedIndex(0);
		else
			panel.connectionOptionsjComboBox.setSelectedIndex(panel.m_NVRAM.ext.iP2P);
		if(panel.m_NVRAM.ext.iDataRate >= panel.dataRatejComboBox.getItemCount())
			panel.dataRatejComboBox.setSelectedIndex(0);
		else
			panel.dataRatejComboBox.setSelectedIndex(panel.m_NVRAM.ext.iDataRate);
		// Timer bytes are signed; mask them to 0..255
		int timerValue = 255 & panel.m_NVRAM.ext.cRespAccumulationTimer;
		// For example a stored byte of -56 masks to 200, and both the text field and the scroll
		// bar receive 200.
		panel.responseTimerjTextField.setText(Integer.toString(timerValue));
		panel.responseTimerjScrollBar.setValue(timerValue);
		int delayValue = 255 & panel.m_NVRAM.ext.cIntrDelayTimer;
		panel.interruptDelayjTextField.setText(Integer.toString(delayValue));
		panel.interruptDealyjScrollBar.setValue(delayValue);
		if(panel.m_NVRAM.risc.iExpandedIFWCB == 1)
			panel.extendedControljCheckBox.setSelected(true);
		else
			panel.extendedControljCheckBox.setSelected(false);
		if(panel.m_NVRAM.ext.iLIHAFailGoNonPart == 1)
			panel.nonParticipatingjCheckBox.setSelected(true);
		else
			panel.nonParticipatingjCheckBox.setSelected(false);
		if(panel.m_NVRAM.ext.iEnableClass2 == 1)
			panel.class2ServicejCheckBox.setSelected(true);
		else
			panel.class2ServicejCheckBox.setSelected(false);
		if(panel.m_NVRAM.ext.iEnableACK0 == 1)
			panel.ack0jCheckBox.setSelected(true);
		else
			panel.ack0jCheckBox.setSelected(false);
		if(panel.m_NVRAM.ext.iEnableFCTape == 1)
			panel.tapeSupportjCheckBox.setSelected(true);
		else
			panel.tapeSupportjCheckBox.setSelected(false);
		if(panel.m_NVRAM.ext.iEnableFCConfirm == 1)
			panel.confirmjCheckBox.setSelected(true);
		else
			panel.confirmjCheckBox.setSelected(false);
		if(panel.m_NVRAM.ext.iEnableCRN == 1)
			panel.commandReferencejCheckBox.setSelected(true);
		else
			panel.commandReferencejCheckBox.setSelected(false);
		if(panel.m_NVRAM.ext.iEnableReadXferRdy == 1)
			panel.readTransferjCheckBox.setSelected(true);
		else
			panel.readTransferjCheckBox.setSelected(false);
		// Relayout and enabling come last, after every widget already holds the new values.
		panel.validate();
		panel.enablePanel(true);
	}

	/**
	 * Holds the panel whose fields run reads and writes; nothing happens until run is invoked.
	 */
	PanelUpdater(MultiFibreNVRAMTabPanel panel)
	{
		super();
		this.panel = panel;
	}

	final MultiFibreNVRAMTabPanel panel;
}
