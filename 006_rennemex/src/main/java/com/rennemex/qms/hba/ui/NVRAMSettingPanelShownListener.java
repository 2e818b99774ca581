/*
 * Fills the NVRAM settings wizard page each time it is shown. componentShown walks every selected
 * fibre port and merges their NVRAM into the dialog's settingNVRAM. It also works out, per basic
 * and advanced setting, whether the control stays editable given the adapter kind, host OS and
 * driver. It then adds the combo box choices (on the first show only), loads the merged values
 * into the controls and enables or disables each one. It shares state with the dialog and panel:
 * settingNVRAM, curNVRAM, the change arrays, has8G, isAll8G, b_Changed, b_Init and b_Showed.
 * componentHidden and componentShown each flip the center tabs so the page is laid out again.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.DataRateMapper;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.ui.wizard.PropertyDataModel;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class NVRAMSettingPanelShownListener extends ComponentAdapter {
	/**
	 * The wizard page whose controls are filled; its dialog field holds the NVRAM state and most
	 * of the widgets.
	 */
	private final SANNVRAMWizardDialog.NVRAMSettingPanel panel;
	
	NVRAMSettingPanelShownListener(SANNVRAMWizardDialog.NVRAMSettingPanel panel) {
		this.panel = panel;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// b_Changed stays false while the controls are being filled and is set true only at the
		// end; if b_Init is false the method returns here and the flag stays false.
		panel.dialog.b_Changed = false;
		if (!panel.b_Init)
			return;
		// Clears the per-setting change markers so that each show starts with no pending edits.
		for (int i = 0; i < panel.dialog.basicChanged.length; i++)
			panel.dialog.basicChanged[i] = false;
		for (int i = 0; i < panel.dialog.advanceChanged.length; i++)
			panel.dialog.advanceChanged[i] = false;

		//Check the selected Fibre Adapters' Type, Platform and Driver
		boolean bAllSolaris = true;
		// Platform summary across all ports: bAllSolaris stays true only if every selected port's
		// host is Solaris.
		boolean bWindows = false;
		boolean bOtherPlatforms = true;
		// Cleared by Fibre Lite or 2200 ports, by ports that pass the 4G/8G subsystem checks, and
		// by Solaris ports without the QLC driver version; read only together with bAllSolaris.
		boolean bAllQLGCdriver = true;
		boolean isAllTyphoon = true;
		// Stays true only when every port takes the Fibre Lite or 2200 branch, and it then adds
		// the fourth connection option.
		boolean isAllP2POrLoop = true;
		// Stays true only when every port takes the 4G/8G subsystem branch, and it then adds the
		// "3" data rate item.
		boolean isAll4GNoDell = true;
		// Stays true only when every port is Fibre Lite or 2200, and the frame size is then forced
		// to 2048.
		boolean isAllFibreLite = true;
		// bFibreLite and bFCoE are set once and never reset inside the loop, so every later port
		// also gets their data rate overrides.
		boolean bFibreLite = false;
		boolean bFCoE = false;

		//Initialize boolean array for editable properties
		boolean[] basic = {
			true, true, true, true, true, true, true,
			true};
		// These flags only ever get cleared by the loop.
		boolean[] advance = {
			true, true, true, true, true, true, true, true,
			true, true, true, true, true, true};
		// Gates loading the stored value into each basic control; in this method only the data
		// rate entry is ever cleared, and only by the catch below.
		boolean[] basicValues = {
			true, true, true, true, true, true, true,
			true};
		// Gates loading each advanced value, indexed by the same ADV_ positions as advance.
		boolean[] advanceValues = {
			true, true, true, true, true, true, true, true,
			true, true, true, true, true, true};

		//Initialize NVRAM setting information
		panel.dialog.settingNVRAM = ((FibreAdapter) panel.dialog.m_SelectedPortListVector.get(0)).getNVRAMCopy();
		// settingNVRAM starts as the first port's getNVRAMCopy() and is then merged with every
		// port's getNVRAM(), the first included; an empty selection makes get(0) throw, and every
		// element must be a FibreAdapter.
		for (int i = 0; i < panel.dialog.m_SelectedPortListVector.size(); i++) {
			Adapter adapter = (Adapter) panel.dialog.m_SelectedPortListVector.elementAt(i);
			Host host = ((FibreAdapter) adapter).getHost();
			panel.dialog.curNVRAM = ((FibreAdapter) adapter).getNVRAM();
			// One non-Solaris host clears bAllSolaris for the whole selection.
			if (host.isSolarisHost())
				bOtherPlatforms = false;
			else
				bAllSolaris = false;
			// A Windows host turns off extended logging for the whole selection, whatever the
			// adapter kind.
			if (host.isWindowsHost()) {
				advance[panel.dialog.ADV_EXTLOGGING] = false;
			}
			// all FCoE adapter share the same properties
			if (panel.dialog.isFcOEAdapter(adapter)) {
				// Once an FCoE port is seen, data rate and connection type stay locked for all
				// ports.
				bFCoE = true;
				basic[panel.dialog.BASIC_DATAREATE] = false;
				basic[panel.dialog.BASIC_CONNECTION] = false;
			}

			// Any 4G port clears isAll8G before the branch is chosen, so a 4G port that also
			// passes the 8G check still removes the "4" data rate item.
			if (AdapterSubSystemIDUtils.is4GAdapter(adapter)) {
				panel.dialog.isAll8G = false;
			}
			// Fibre Lite and 2200 ports lock nearly every basic and advanced setting and clear the
			// summary flags they do not meet.
			if (panel.dialog.isFibreLiteAdapter(adapter)
					|| (adapter.is2200())) {
				bFibreLite = true;
				basic[panel.dialog.BASIC_DATAREATE] = false;
				basic[panel.dialog.BASIC_CONNECTION] = false;
				basic[panel.dialog.BASIC_FRAMESIZE] = false;
				basic[panel.dialog.BASIC_HARDLOOPID] = false;
				basic[panel.dialog.BASIC_LOOPRESET] = false;
				basic[panel.dialog.BASIC_ENABLEHARDLOOP] = false;
				basic[panel.dialog.BASIC_ENABLEFCTAPE] = false;
				advance[panel.dialog.ADV_OPERATION] = false;
				advance[panel.dialog.ADV_INTDELAY] = false;
				advance[panel.dialog.ADV_THROTTLE] = false;
				advance[panel.dialog.ADV_LOGINRETRY] = false;
				advance[panel.dialog.ADV_LIPRESET] = false;
				advance[panel.dialog.ADV_PORTDOWNRETRY] = false;
				advance[panel.dialog.ADV_LIPFULLLOGIN] = false;
				advance[panel.dialog.ADV_LINKDOWN] = false;
				advance[panel.dialog.ADV_TARGETRESET] = false;
				advance[panel.dialog.ADV_LUNS] = false;
				advance[panel.dialog.ADV_FASTERROR] = false;
				advance[panel.dialog.ADV_LINKDOWNERROR] = false;
				advance[panel.dialog.ADV_OUTOFORDERFRAMERECEIVE] = false;
				bAllQLGCdriver = false;
				isAll4GNoDell = false;
				panel.dialog.isAll8G = false;
			} else {
				// Branch for ports that pass the 4G, 8G or fixed-data-rate subsystem ID checks;
				// only an 8G port sets has8G, and nothing in this method resets it.
				if (AdapterSubSystemIDUtils.is4GAdapter(adapter)
						|| AdapterSubSystemIDUtils.is8GAdapter(adapter)
						|| AdapterSubSystemIDUtils.isDellQEM4GNonSelectableDataRateAdapter(adapter)) {
					if (AdapterSubSystemIDUtils.is8GAdapter(adapter)) {
						panel.dialog.has8G = true;
					}
					advance[panel.dialog.ADV_EXTLOGGING] = false;
					advance[panel.dialog.ADV_LIPRESET] = false;
					// On Solaris these ports lose the operation mode and interrupt delay, and on
					// SPARC also the BIOS setting.
					if (host.isSolarisHost()) {
						if (host.isSolarisSparcHost()) {
							basic[panel.dialog.BASIC_ENABLEBIOS] = false;
						}
						advance[panel.dialog.ADV_OPERATION] = false;
						advance[panel.dialog.ADV_INTDELAY] = false;

						advance[panel.dialog.ADV_EXTLOGGING] = false;

						// With the QLC driver version most of the remaining advanced timers and
						// resets are locked as well.
						if (SupportedVersions.isQLCDriverVersion(host, adapter)) {
							advance[panel.dialog.ADV_INTDELAY] = false;
							advance[panel.dialog.ADV_THROTTLE] = false;
							advance[panel.dialog.ADV_LIPRESET] = false;
							advance[panel.dialog.ADV_LIPFULLLOGIN] = false;
							advance[panel.dialog.ADV_LINKDOWN] = false;
							advance[panel.dialog.ADV_TARGETRESET] = false;
							advance[panel.dialog.ADV_LUNS] = false;
							advance[panel.dialog.ADV_FASTERROR] = false;
							advance[panel.dialog.ADV_LINKDOWNERROR] = false;
						}
					} else {
						// On Linux the interrupt delay, logging, LIP reset and error settings are
						// locked, and on PPC also the BIOS setting.
						if (host.isLinuxHost()) {
							advance[panel.dialog.ADV_INTDELAY] = false;
							advance[panel.dialog.ADV_EXTLOGGING] = false;
							advance[panel.dialog.ADV_LIPRESET] = false;
							advance[panel.dialog.ADV_FASTERROR] = false;
							advance[panel.dialog.ADV_LINKDOWNERROR] = false;
							if (host.isLinuxPPCHost()) {
								basic[panel.dialog.BASIC_ENABLEBIOS] = false;
							}
						} else {
							// On Mac OS X and IA64 hosts the BIOS, extended logging and
							// out-of-order frame settings are locked.
							if ((host.isMacOSXHost()) || (host.isIA64Host())) {
								basic[panel.dialog.BASIC_ENABLEBIOS] = false;
								advance[panel.dialog.ADV_EXTLOGGING] = false;
								advance[panel.dialog.ADV_OUTOFORDERFRAMERECEIVE] = false;
							}
						}
					}
					// These ports rule out the QLC-only tape label, the fourth connection option
					// and the forced 2048 frame size.
					bAllQLGCdriver = false;
					isAllP2POrLoop = false;
					isAllFibreLite = false;
				} else {
					// Branch for all other ports; on Solaris the BIOS and operation mode are
					// always locked.
					if (host.isSolarisHost()) {
						basic[panel.dialog.BASIC_ENABLEBIOS] = false;
						advance[panel.dialog.ADV_OPERATION] = false;

						// When isNVRAMNotSupport holds, every basic setting except the BIOS is
						// locked, along with nearly every advanced one.
						if (panel.dialog.isNVRAMNotSupport(adapter)) {
							basic[panel.dialog.BASIC_CONNECTION] = false;
							basic[panel.dialog.BASIC_DATAREATE] = false;
							basic[panel.dialog.BASIC_FRAMESIZE] = false;
							basic[panel.dialog.BASIC_HARDLOOPID] = false;
							basic[panel.dialog.BASIC_LOOPRESET] = false;
							basic[panel.dialog.BASIC_ENABLEHARDLOOP] = false;
							basic[panel.dialog.BASIC_ENABLEFCTAPE] = false;
							advance[panel.dialog.ADV_INTDELAY] = false;
							advance[panel.dialog.ADV_THROTTLE] = false;
							if (SupportedVersions.isQLCDriverVersion(host, adapter)) {
								advance[panel.dialog.ADV_EXTLOGGING] = false;
							}
							advance[panel.dialog.ADV_LOGINRETRY] = false;
							advance[panel.dialog.ADV_LIPRESET] = false;
							advance[panel.dialog.ADV_PORTDOWNRETRY] = false;
							advance[panel.dialog.ADV_LIPFULLLOGIN] = false;
							advance[panel.dialog.ADV_LINKDOWN] = false;
							advance[panel.dialog.ADV_TARGETRESET] = false;
							advance[panel.dialog.ADV_LUNS] = false;
							advance[panel.dialog.ADV_FASTERROR] = false;
							advance[panel.dialog.ADV_LINKDOWNERROR] = false;
							advance[panel.dialog.ADV_OUTOFORDERFRAMERECEIVE] = false;
						} else if (SupportedVersions.isQLCDriverVersion(host, adapter)) {
							advance[panel.dialog.ADV_INTDELAY] = false;
							advance[panel.dialog.ADV_THROTTLE] = false;
							advance[panel.dialog.ADV_LIPRESET] = false;
							advance[panel.dialog.ADV_LIPFULLLOGIN] = false;
							advance[panel.dialog.ADV_LINKDOWN] = false;
							advance[panel.dialog.ADV_TARGETRESET] = false;
							advance[panel.dialog.ADV_LUNS] = false;
							advance[panel.dialog.ADV_FASTERROR] = false;
							advance[panel.dialog.ADV_LINKDOWNERROR] = false;
						}

						// One Solaris port without the QLC driver version is enough to fall back
						// to the plain tape label.
						if (!SupportedVersions.isQLCDriverVersion(host, adapter)) {
							bAllQLGCdriver = false;
						}
					} else {
						// Off Solaris only the BIOS setting can be locked here, on Mac OS X, Linux
						// PPC and IA64 hosts.
						if (host.isMacOSXHost() || host.isLinuxPPCHost() ||
										host.isIA64Host()) {
							basic[panel.dialog.BASIC_ENABLEBIOS] = false;
						}
					}
					if (!AdapterSubSystemIDUtils.is4GAdapter(adapter)
							&& !AdapterSubSystemIDUtils.is8GAdapter(adapter)) {
						advance[panel.dialog.ADV_OUTOFORDERFRAMERECEIVE] = false;
					}
					// These ports clear every "all" flag, so the connection and data rate lists
					// keep only their base items.
					isAllP2POrLoop = false;
					isAll4GNoDell = false;
					panel.dialog.isAll8G = false;
					isAllFibreLite = false;
				}
			}

			if (panel.dialog.settingNVRAM.ext.iP2P == panel.dialog.curNVRAM.ext.iP2P)
				panel.dialog.settingNVRAM.ext.iP2P = panel.dialog.curNVRAM.ext.iP2P;

			// The merged data rate keeps the lowest value across ports; for example, ports at 3
			// then 2 start the merge at 3 and lower it to 2.
			if (panel.dialog.settingNVRAM.ext.iDataRate > panel.dialog.curNVRAM.ext.iDataRate) {
				panel.dialog.settingNVRAM.ext.iDataRate = panel.dialog.curNVRAM.ext.iDataRate;
			}

			// FCoE overrides the minimum and pins connection type 1; the rate is 5 if the current
			// port passes the CNA check, else 3, so the last port decides.
			if (bFCoE) {
				if (panel.dialog.isSchultzCNAAdapter(adapter)) {
					panel.dialog.settingNVRAM.ext.iDataRate = 5;
				} else {
					panel.dialog.settingNVRAM.ext.iDataRate = 3;
				}
				panel.dialog.settingNVRAM.ext.iP2P = 1;
			}

			// Applied after the FCoE override, so a mixed selection ends at data rate 2.
			if (bFibreLite) {
				panel.dialog.settingNVRAM.ext.iDataRate = 2;
			}

			if (panel.dialog.settingNVRAM.risc.iMaxFrameLength == panel.dialog.curNVRAM.risc.iMaxFrameLength)
				panel.dialog.settingNVRAM.risc.iMaxFrameLength = panel.dialog.curNVRAM.risc.iMaxFrameLength;

			if (panel.dialog.settingNVRAM.risc.iAdapterHardLoopID == panel.dialog.curNVRAM.risc.iAdapterHardLoopID)
				panel.dialog.settingNVRAM.risc.iAdapterHardLoopID = panel.dialog.curNVRAM.risc.iAdapterHardLoopID;

			if (panel.dialog.settingNVRAM.host.iResetDelay == panel.dialog.curNVRAM.host.iResetDelay)
				panel.dialog.settingNVRAM.host.iResetDelay = panel.dialog.curNVRAM.host.iResetDelay;

			if (panel.dialog.settingNVRAM.host.iDisableBios == panel.dialog.curNVRAM.host.iDisableBios) {
				panel.dialog.settingNVRAM.host.iDisableBios = panel.dialog.curNVRAM.host.iDisableBios;
			}

			if (panel.dialog.settingNVRAM.risc.iEnableHardLoopID == panel.dialog.curNVRAM.risc.iEnableHardLoopID) {
				panel.dialog.settingNVRAM.risc.iEnableHardLoopID = panel.dialog.curNVRAM.risc.iEnableHardLoopID;
			}

			if (panel.dialog.settingNVRAM.ext.iEnableFCTape == panel.dialog.curNVRAM.ext.iEnableFCTape)
				panel.dialog.settingNVRAM.ext.iEnableFCTape = panel.dialog.curNVRAM.ext.iEnableFCTape;

			if (panel.dialog.settingNVRAM.ext.iTimerOperationMode == panel.dialog.curNVRAM.ext.iTimerOperationMode) {
				panel.dialog.settingNVRAM.ext.iTimerOperationMode = panel.dialog.curNVRAM.ext.iTimerOperationMode;
			}

			//Convert the timer value to 0-255,if less than 0 change it to unsigned value
			int intrDelayTimer = panel.dialog.settingNVRAM.ext.cIntrDelayTimer & 0xFF;
			// The masked value lies in 0..255; for example, a stored -56 compares as 200.
			if (intrDelayTimer == panel.dialog.curNVRAM.ext.cIntrDelayTimer) {
				panel.dialog.settingNVRAM.ext.cIntrDelayTimer = panel.dialog.curNVRAM.ext.cIntrDelayTimer;
			}

			if (panel.dialog.settingNVRAM.host.iEnableExtendedLogging == panel.dialog.curNVRAM.host.iEnableExtendedLogging) {
				panel.dialog.settingNVRAM.host.iEnableExtendedLogging = panel.dialog.curNVRAM.host.iEnableExtendedLogging;
			}

			if (panel.dialog.settingNVRAM.host.iEnableLipReset == panel.dialog.curNVRAM.host.iEnableLipReset) {
				panel.dialog.settingNVRAM.host.iEnableLipReset = panel.dialog.curNVRAM.host.iEnableLipReset;
			}

			if (panel.dialog.settingNVRAM.host.iEnableLipFullLogin == panel.dialog.curNVRAM.host.iEnableLipFullLogin) {
				panel.dialog.settingNVRAM.host.iEnableLipFullLogin = panel.dialog.curNVRAM.host.iEnableLipFullLogin;
			}

			if (panel.dialog.settingNVRAM.host.iEnableTargetReset == panel.dialog.curNVRAM.host.iEnableTargetReset) {
				panel.dialog.settingNVRAM.host.iEnableTargetReset = panel.dialog.curNVRAM.host.iEnableTargetReset;
			}

			if (panel.dialog.settingNVRAM.risc.iExecutionThrottle == panel.dialog.curNVRAM.risc.iExecutionThrottle) {
				panel.dialog.settingNVRAM.risc.iExecutionThrottle = panel.dialog.curNVRAM.risc.iExecutionThrottle;
			}

			if (panel.dialog.settingNVRAM.ext.iReserved == panel.dialog.curNVRAM.ext.iReserved) {
				panel.dialog.settingNVRAM.ext.iReserved = panel.dialog.curNVRAM.ext.iReserved;
			}

			if (panel.dialog.settingNVRAM.host.iMaxLunsPerTarget == panel.dialog.curNVRAM.host.iMaxLunsPerTarget) {
				panel.dialog.settingNVRAM.host.iMaxLunsPerTarget = panel.dialog.curNVRAM.host.iMaxLunsPerTarget;
			}

			if (panel.dialog.settingNVRAM.host.iEnableDatabaseUpdates == panel.dialog.curNVRAM.host.iEnableDatabaseUpdates) {
				panel.dialog.settingNVRAM.host.iEnableDatabaseUpdates = panel.dialog.curNVRAM.host.iEnableDatabaseUpdates;
			}

			if (panel.dialog.settingNVRAM.host.iDisableDatabaseLoad == panel.dialog.curNVRAM.host.iDisableDatabaseLoad) {
				panel.dialog.settingNVRAM.host.iDisableDatabaseLoad = panel.dialog.curNVRAM.host.iDisableDatabaseLoad;
			}

			if (panel.dialog.settingNVRAM.risc.iRetryCount == panel.dialog.curNVRAM.risc.iRetryCount) {
				panel.dialog.settingNVRAM.risc.iRetryCount = panel.dialog.curNVRAM.risc.iRetryCount;
			}

			if (panel.dialog.settingNVRAM.host.iPortDownRetryCount == panel.dialog.curNVRAM.host.iPortDownRetryCount) {
				panel.dialog.settingNVRAM.host.iPortDownRetryCount = panel.dialog.curNVRAM.host.iPortDownRetryCount;
			}
		}
		// Combo items are added only before the first full show (b_Showed false), so later shows
		// reuse the same list.
		if (!panel.b_Showed)
			panel.dialog.connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_0_loop"));
		if (isAllTyphoon && !panel.b_Showed) {
			panel.dialog.connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_1_point"));
			panel.dialog.connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_2_loop"));
		}
		if (isAllP2POrLoop && !panel.b_Showed) {
			panel.dialog.connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_3_point"));
		}
		// The NVRAM iP2P value is used directly as the item index, so the items must keep the
		// order added above.
		panel.dialog.connectionOptionsjComboBox.setSelectedIndex(panel.dialog.settingNVRAM.ext.iP2P);
		panel.connectionOptionsjLabel.setEnabled(basic[panel.dialog.BASIC_CONNECTION]);
		panel.dialog.connectionOptionsjComboBox.setEnabled(basic[panel.dialog.BASIC_CONNECTION]);

		// The "0" data rate item is left out when has8G is set, which shifts the positions of the
		// later items.
		if (!panel.b_Showed) {
			panel.dialog.dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_2_data_rate"));

			if (!(panel.dialog.has8G)) {
				panel.dialog.dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_0_data_rate"));
			}

			panel.dialog.dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_1_data_rate"));
		}
		if (isAll4GNoDell && !panel.b_Showed) {
			panel.dialog.dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));
		}
		// "4" appears only when no port cleared isAll8G, and "5" only when an FCoE port is also
		// present.
		if (panel.dialog.isAll8G && !panel.b_Showed) {
			panel.dialog.dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_4_data_rate"));

			if (bFCoE) {
				panel.dialog.dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_5_data_rate"));
			}
		}

		try {
			if (basicValues[panel.dialog.BASIC_DATAREATE]) {
				// getValueLocation is given has8G so it can map the NVRAM rate to its position in
				// the list as built above.
				panel.dialog.dataRatejComboBox.setSelectedIndex(DataRateMapper.getValueLocation(panel.dialog.has8G, panel.dialog.settingNVRAM.ext.iDataRate));
			}
		} catch (Exception ex) {
			panel.dialog.dataRatejComboBox.setEnabled(false);
			basicValues[panel.dialog.BASIC_DATAREATE] = false;
		}
		panel.dataRatejLabel.setEnabled(basic[panel.dialog.BASIC_DATAREATE]);
		// The box stays disabled if the rate could not be selected, even when the setting is
		// editable.
		panel.dialog.dataRatejComboBox.setEnabled(basic[panel.dialog.BASIC_DATAREATE]
				&& basicValues[panel.dialog.BASIC_DATAREATE]);

		if (basicValues[panel.dialog.BASIC_FRAMESIZE]) {
			//For Fibre Lite initiator and 2200 HBA support 2K frame size only 
			if (isAllFibreLite) {
				// With only Fibre Lite or 2200 ports, 2048 is shown regardless of the merged frame
				// length.
				panel.dialog.frameSizejComboBox.setSelectedItem("2048");
			} else {
				panel.dialog.frameSizejComboBox.setSelectedItem(Integer.toString(panel.dialog.settingNVRAM.risc.iMaxFrameLength));
			}
		}
		panel.frameSizejLabel.setEnabled(basic[panel.dialog.BASIC_FRAMESIZE]);
		panel.dialog.frameSizejComboBox.setEnabled(basic[panel.dialog.BASIC_FRAMESIZE]);

		if (basicValues[panel.dialog.BASIC_HARDLOOPID]) {
			panel.dialog.hardLoopjScrollBar.setValue(panel.dialog.settingNVRAM.risc.iAdapterHardLoopID);
			panel.dialog.hardLoopjTextField.setText(Integer.toString(panel.dialog.settingNVRAM.risc.iAdapterHardLoopID));
		}
		// The hard loop ID controls are enabled only while the enable-hard-loop box is ticked.
		panel.dialog.hardLoopjLabel.setEnabled(basic[panel.dialog.BASIC_HARDLOOPID]
				&& panel.dialog.enableHardLoopjCheckBox.isSelected());
		panel.dialog.hardLoopjScrollBar.setEnabled(basic[panel.dialog.BASIC_HARDLOOPID]
				&& panel.dialog.enableHardLoopjCheckBox.isSelected());
		panel.dialog.hardLoopjTextField.setEnabled(basic[panel.dialog.BASIC_HARDLOOPID]
				&& panel.dialog.enableHardLoopjCheckBox.isSelected());

		if (basicValues[panel.dialog.BASIC_LOOPRESET]) {
			panel.dialog.loopResetjTextField.setText(Integer.toString(panel.dialog.settingNVRAM.host.iResetDelay));
			panel.dialog.loopResetjScrollBar.setValue(panel.dialog.settingNVRAM.host.iResetDelay);
		}
		panel.loopResetjLabel.setEnabled(basic[panel.dialog.BASIC_LOOPRESET]);
		panel.dialog.loopResetjTextField.setEnabled(basic[panel.dialog.BASIC_LOOPRESET]);
		panel.dialog.loopResetjScrollBar.setEnabled(basic[panel.dialog.BASIC_LOOPRESET]);

		if (basicValues[panel.dialog.BASIC_ENABLEBIOS]) {
			// Inverted flag: an iDisableBios of 1 leaves the box unticked, and any other value
			// ticks it.
			panel.dialog.enableAdapterBIOSjCheckBox.setSelected(panel.dialog.settingNVRAM.host.iDisableBios != 1);
		}
		panel.dialog.enableAdapterBIOSjCheckBox.setEnabled(basic[panel.dialog.BASIC_ENABLEBIOS]);

		if (basicValues[panel.dialog.BASIC_ENABLEHARDLOOP]) {
			// Only a value of exactly 1 ticks the box.
			panel.dialog.enableHardLoopjCheckBox.setSelected(panel.dialog.settingNVRAM.risc.iEnableHardLoopID == 1);
		}
		panel.dialog.enableHardLoopjCheckBox.setEnabled(basic[panel.dialog.BASIC_ENABLEHARDLOOP]);

		// With all-Solaris hosts on the QLC driver, the QLC label is used and the value is loaded
		// only when the setting is editable. Otherwise the value is always loaded.
		if (bAllSolaris && bAllQLGCdriver) {
			panel.dialog.tapeSupportjCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_fc_tape_qlc"));
			if (basic[panel.dialog.BASIC_ENABLEFCTAPE]) {
				panel.dialog.tapeSupportjCheckBox.setSelected(panel.dialog.settingNVRAM.ext.iEnableFCTape == 1);
			}
			panel.dialog.tapeSupportjCheckBox.setEnabled(basic[panel.dialog.BASIC_ENABLEFCTAPE]);
		} else {
			panel.dialog.tapeSupportjCheckBox.setEnabled(basic[panel.dialog.BASIC_ENABLEFCTAPE]);
			panel.dialog.tapeSupportjCheckBox.setSelected(panel.dialog.settingNVRAM.ext.iEnableFCTape == 1);
			panel.dialog.tapeSupportjCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_fc_tape"));
		}

		// Modes 5 and 6 map to items 1 and 2; every other mode, including any above 6, maps to
		// item 0, so mode 6 selects 2 and mode 7 selects 0.
		if (advanceValues[panel.dialog.ADV_OPERATION]) {
			if (panel.dialog.settingNVRAM.ext.iTimerOperationMode > 6) {
				//Set Default
				panel.dialog.operationjComboBox.setSelectedIndex(0);
			} else {
				switch (panel.dialog.settingNVRAM.ext.iTimerOperationMode) {
					case 5:
						panel.dialog.operationjComboBox.setSelectedIndex(1);
						break;
					case 6:
						panel.dialog.operationjComboBox.setSelectedIndex(2);
						break;
					default:
						panel.dialog.operationjComboBox.setSelectedIndex(0);
						break;
				}
			}

			// The interrupt delay is loaded only inside the operation block, with the same 0..255
			// mask used in the merge.
			if (advanceValues[panel.dialog.ADV_INTDELAY]) {
				int timerValue = 0xFF & panel.dialog.settingNVRAM.ext.cIntrDelayTimer;

				panel.dialog.interruptDelayjTextField.setText(Integer.toString(timerValue));
				panel.interruptDealyjScrollBar.setValue(timerValue);
			}
		}
		// The interrupt delay controls below are enabled only if both settings are editable and
		// the operation item is not 0, which means modes 5 and 6.
		panel.operationjLabel.setEnabled(advance[panel.dialog.ADV_OPERATION]);
		panel.dialog.operationjComboBox.setEnabled(advance[panel.dialog.ADV_OPERATION]);
		//RISC interrupt support setting the interrupt delay timer
		panel.interruptDelayjLabel.setEnabled(advance[panel.dialog.ADV_OPERATION] && advance[panel.dialog.ADV_INTDELAY]
				&& (panel.dialog.operationjComboBox.getSelectedIndex() != 0));
		panel.dialog.interruptDelayjTextField.setEnabled(advance[panel.dialog.ADV_OPERATION] && advance[panel.dialog.ADV_INTDELAY]
				&& (panel.dialog.operationjComboBox.getSelectedIndex() != 0));
		panel.interruptDealyjScrollBar.setEnabled(advance[panel.dialog.ADV_OPERATION] && advance[panel.dialog.ADV_INTDELAY]
				&& (panel.dialog.operationjComboBox.getSelectedIndex() != 0));

		// Each advanced checkbox below is ticked only when its NVRAM field is exactly 1.
		if (advanceValues[panel.dialog.ADV_EXTLOGGING])
			panel.dialog.extendedjCheckBox.setSelected(panel.dialog.settingNVRAM.host.iEnableExtendedLogging == 1);
		panel.dialog.extendedjCheckBox.setEnabled(advance[panel.dialog.ADV_EXTLOGGING]);

		if (advanceValues[panel.dialog.ADV_LIPRESET])
			panel.dialog.lipjCheckBox.setSelected(panel.dialog.settingNVRAM.host.iEnableLipReset == 1);
		panel.dialog.lipjCheckBox.setEnabled(advance[panel.dialog.ADV_LIPRESET]);

		if (advanceValues[panel.dialog.ADV_LIPFULLLOGIN])
			panel.dialog.lipFulljCheckBox.setSelected(panel.dialog.settingNVRAM.host.iEnableLipFullLogin == 1);
		panel.dialog.lipFulljCheckBox.setEnabled(advance[panel.dialog.ADV_LIPFULLLOGIN]);

		if (advanceValues[panel.dialog.ADV_TARGETRESET])
			panel.dialog.targetjCheckBox.setSelected(panel.dialog.settingNVRAM.host.iEnableTargetReset == 1);
		panel.dialog.targetjCheckBox.setEnabled(advance[panel.dialog.ADV_TARGETRESET]);

		// Throttle, link down, login and port down values are written to both the text field and
		// the scroll bar so the two agree.
		if (advanceValues[panel.dialog.ADV_THROTTLE]) {
			panel.dialog.throttlejTextField.setText(Integer.toString(panel.dialog.settingNVRAM.risc.iExecutionThrottle));
			panel.throttlejScrollBar.setValue(panel.dialog.settingNVRAM.risc.iExecutionThrottle);
		}
		panel.throttlejLabel.setEnabled(advance[panel.dialog.ADV_THROTTLE]);
		panel.dialog.throttlejTextField.setEnabled(advance[panel.dialog.ADV_THROTTLE]);
		panel.throttlejScrollBar.setEnabled(advance[panel.dialog.ADV_THROTTLE]);

		if (advanceValues[panel.dialog.ADV_LINKDOWN]) {
			// The link down control reads and shows ext.iReserved.
			panel.dialog.linkDownjTextField.setText(Integer.toString(panel.dialog.settingNVRAM.ext.iReserved));
			panel.linkDownjScrollBar.setValue(panel.dialog.settingNVRAM.ext.iReserved);
		}
		panel.linkDownjLabel.setEnabled(advance[panel.dialog.ADV_LINKDOWN]);
		panel.dialog.linkDownjTextField.setEnabled(advance[panel.dialog.ADV_LINKDOWN]);
		panel.linkDownjScrollBar.setEnabled(advance[panel.dialog.ADV_LINKDOWN]);

		if (advanceValues[panel.dialog.ADV_LUNS]) {
			// The LUN count is selected by its decimal string, so it must match one of the combo
			// items.
			panel.dialog.lunjComboBox.setSelectedItem(Integer.toString(panel.dialog.settingNVRAM.host.iMaxLunsPerTarget));
		}
		panel.lunjLabel.setEnabled(advance[panel.dialog.ADV_LUNS]);
		panel.dialog.lunjComboBox.setEnabled(advance[panel.dialog.ADV_LUNS]);

		// With an all-Solaris selection, the fast-error flag gates the database update box and the
		// link-down-error flag gates the database load box.
		if (bAllSolaris) {
			if (advanceValues[panel.dialog.ADV_FASTERROR]) {
				panel.dialog.databasejCheckBox.setSelected(panel.dialog.settingNVRAM.host.iEnableDatabaseUpdates == 1);
			}
			panel.dialog.databasejCheckBox.setEnabled(advance[panel.dialog.ADV_FASTERROR]);

			if (advanceValues[panel.dialog.ADV_LINKDOWNERROR]) {
				// Any nonzero iDisableDatabaseLoad ticks the box.
				panel.dialog.databaseLoadjCheckBox.setSelected(panel.dialog.settingNVRAM.host.iDisableDatabaseLoad != 0);
			}
			panel.dialog.databaseLoadjCheckBox.setEnabled(advance[panel.dialog.ADV_LINKDOWNERROR]);
		} else {
			//Disable this control when switch between host
			panel.dialog.databasejCheckBox.setEnabled(false);
			// Outside an all-Solaris selection both database boxes stay disabled, whatever their
			// flags.
			panel.dialog.databaseLoadjCheckBox.setEnabled(false);
		}

		if (advanceValues[panel.dialog.ADV_OUTOFORDERFRAMERECEIVE]) {
			// The out-of-order frame box is ticked for any nonzero iNoLogoOnLinkDwn.
			panel.dialog.outOfOrderFramejCheckBox.setSelected(panel.dialog.settingNVRAM.ext.iNoLogoOnLinkDwn != 0);
		}

		// The login retry count comes from risc.iRetryCount.
		if (advanceValues[panel.dialog.ADV_LOGINRETRY]) {
			panel.dialog.loginjTextField.setText(Integer.toString(panel.dialog.settingNVRAM.risc.iRetryCount));
			panel.loginjScrollBar.setValue(panel.dialog.settingNVRAM.risc.iRetryCount);
		}
		panel.loginjLabel.setEnabled(advance[panel.dialog.ADV_LOGINRETRY]);
		panel.dialog.loginjTextField.setEnabled(advance[panel.dialog.ADV_LOGINRETRY]);
		panel.loginjScrollBar.setEnabled(advance[panel.dialog.ADV_LOGINRETRY]);
		// The out-of-order frame box is enabled here, separately from where its value was loaded.
		panel.dialog.outOfOrderFramejCheckBox.setEnabled(advance[panel.dialog.ADV_OUTOFORDERFRAMERECEIVE]);

		if (advanceValues[panel.dialog.ADV_PORTDOWNRETRY]) {
			// The port down retry count comes from host.iPortDownRetryCount.
			panel.dialog.portjTextField.setText(Integer.toString(panel.dialog.settingNVRAM.host.iPortDownRetryCount));
			panel.portjScrollBar.setValue(panel.dialog.settingNVRAM.host.iPortDownRetryCount);
		}
		panel.portjLabel.setEnabled(advance[panel.dialog.ADV_PORTDOWNRETRY]);
		panel.dialog.portjTextField.setEnabled(advance[panel.dialog.ADV_PORTDOWNRETRY]);
		panel.portjScrollBar.setEnabled(advance[panel.dialog.ADV_PORTDOWNRETRY]);

		// switch tabs back and forth so the panel is laid out again
		panel.center.setSelectedIndex(1);
		// Invalidated between the two tab switches, so the relayout happens while tab 1 is briefly
		// selected.
		panel.invalidate();
		panel.center.setSelectedIndex(0);
		// Only now is b_Changed set, and b_Showed stops the combo items from being added again on
		// later shows.
		panel.dialog.b_Changed = true;
		panel.b_Showed = true;
		// Forward stays blocked after each show, and the data model then fires a change event so
		// its listeners see the refreshed page.
		panel.enableMoveForward(false);
		((PropertyDataModel) panel.getDataModel()).fireChangeEvent();
	}

	@Override
	public void componentHidden(ComponentEvent event) {
		// Hiding leaves tab 1 selected, and the next show selects 1 and then 0; nothing happens
		// before b_Init is set.
		if (panel.b_Init) {
			panel.center.setSelectedIndex(0);
			panel.invalidate();
			panel.center.setSelectedIndex(1);
		}
	}
}
