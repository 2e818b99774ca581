package com.rennemex.device.fcfabric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Sanbox groups the status registers and functions that are common to the
 * different Sanbox devices supported by this package.
 * 
 */
public abstract class Sanbox extends SanboxChassis {

	/**
	 * sanbox's chassis identity
	 */

	public static final int SANBOX_16AB = 0x01;

	public static final int SANBOX_16HA = 0x02;

	public static final int SANBOX_16I = 0x03;

	/**
	 * Temperature status
	 */

	public static final int TEMP_OK = 0x00;

	public static final int OVERWARM = 0x01;

	public static final int OVERHEAT = 0x02;

	public static final int FW_BUF_SIZE = 492;

	public static final int MAX_POWER_SUPPLY_COUNT = 2;

	public static final int MAX_FAN_COUNT = 3;

	public static final int MAX_TEMPERATURE_SENSORS = 3;

	public static final int EPORT_ISOLATED_NA = 0;

	public static final int EPORT_ISOLATED_REJECT = 1;

	public static final int EPORT_ISOLATED_BAD_DOMAIN = 2;

	public static final int EPORT_ISOLATED_INCOMPATIBLE = 3;

	public static final int EPORT_ISOLATED_DOMAIN_OVERLAP = 4;

	public static final int EPORT_ISOLATED_EFP_BAD_DOMAIN = 5;

	public static final int EPORT_ISOLATED_TOV_MISMATCH = 6;

	public static final int EPORT_ISOLATED_ZONE_MERGE_FAILURE = 7;

	public static final int EPORT_ISOLATED_REMOVE_EPORT_ISOLATED = 8;

	/**
	 * The array of Sanbox ports
	 */
	protected S43Port[] s43PortList = null;

	/**
	 * The Comagent that communicates with this chassis.
	 */
	protected ComAgent comAgent = null;

	/**
	 * Set while the trap configuration is being edited.
	 */
	protected boolean editingTrapConfig = false;

	protected int numberOfTraps;

	protected boolean trapsEnabled;

	protected int sampleInterval;

	public static final int NUMBER_OF_TRAPS = 32;

	protected int risingThresholds[];

	protected int fallingThresholds[];

	protected boolean enableArray[];

	protected int temperatureSensorStatus[];

	protected int temperatureSensorDegrees[];

	protected int temperatureSensorCount;

	/**
	 * Records whether this switch was discovered by using its IP address.
	 */
	private boolean discoveredByIpAddress = false;

	private SbTraceDecoder traceDecoder = new SbTraceDecoder();

	protected Vector updaters;

	/**
	 * Constructor Chain
	 */
	public Sanbox(ComAgent comAgent) {
		super(comAgent);
		this.comAgent = comAgent;

		// defaulting the temperature status of all the sensors to
		// not installed
		temperatureSensorStatus = new int[MAX_TEMPERATURE_SENSORS];
		temperatureSensorDegrees = new int[MAX_TEMPERATURE_SENSORS];
		// Every sensor starts at status 3 with 0 degrees and a count of 0 until a subclass fills
		// them in.
		for (int i = 0; i < MAX_TEMPERATURE_SENSORS; i++)
			temperatureSensorStatus[i] = 3;
		temperatureSensorCount = 0;

	}

	/**
	 * Constructor
	 */
	public Sanbox() {
		super();

		// defaulting the temperature status of all the sensors to
		// not installed
		temperatureSensorStatus = new int[MAX_TEMPERATURE_SENSORS];
		temperatureSensorDegrees = new int[MAX_TEMPERATURE_SENSORS];
		for (int i = 0; i < MAX_TEMPERATURE_SENSORS; i++)
			temperatureSensorStatus[i] = 3;
		temperatureSensorCount = 0;

	}

	@Override
	public String getTrapDef(int trapNumber) {
		// Trap text comes from this switch's own SbTraceDecoder; decodeLog uses the same decoder.
		return traceDecoder.getTrapDef(trapNumber);
	}

	/**
	 * A predicate testing whether the switch has a brocade mode that can be
	 * chosen from the switch type dialog.
	 * 
	 * @return whether we may be able to configure this switch to be
	 *         interoperable with that of brocade.
	 */
	public boolean supportsBrocadeMergeMode() {

		// The base Sanbox offers no such mode; a subclass that does must override this.
		return false;
	}

	/**
	 * A predicate testing whether the switch has a McData mode that can be
	 * chosen from the switch type dialog.
	 * 
	 * @return whether we may be able to configure this switch to be
	 *         interoperable with that of McData.
	 */
	public boolean supportsMcDataMergeMode() {

		return false;
	}

	/**
	 * A predicate testing whether the switch configuration of this switch is
	 * amenable to having "Auto-Save" set.
	 * 
	 * @return whether we may be able to configure this switch to auto-save its
	 *         configuration.
	 */
	public boolean isAutoSaveSettable() {

		return false;
	}

	public int getTemperatureSensorCount() {
		return temperatureSensorCount;
	}

	public void setTemperatureSensorCount(int count) {
		this.temperatureSensorCount = count;

	}

	public int getTemperatureSensorDegrees(int sensor) {
		// An index at or past the array length returns 3 instead of throwing; the status getter
		// below does the same.
		if (sensor < temperatureSensorDegrees.length)
			return temperatureSensorDegrees[sensor];
		else
			// no such sensor: report it as not installed
			return 3;
	}

	public int getTemperatureSensorStatus(int sensor) {
		if (sensor < temperatureSensorStatus.length)
			return temperatureSensorStatus[sensor];
		else
			// if not installed, return a suitable status
			return 3;
	}

	/**
	 * create and return a sanbox port object this method is to be overridden in
	 * derived classes in order to allow for derived port classes to be used by
	 * the Sanb0x class.
	 * 
	 * @param portIndex
	 *            sanb0x port index
	 * @param switchObj
	 *            sanb0x object
	 * @param statistics
	 *            statistics object
	 * @return Generic port object.
	 */
	protected S43Port createPort(int portIndex, SanboxChassis switchObj,
			FCStatistics statistics) {
		// Subclasses override this to put their own port type into s43PortList.
		return new S43Port(portIndex, switchObj, statistics, false);
	}

	/**
	 * Get the port at the specified index from the port collection on the
	 * switch
	 */
	@Override
	public FCPort getPort(int portIndex) {
		// Returns null before the port array exists. After that the index is not range-checked.
		return ((this.s43PortList != null) ? this.s43PortList[portIndex] : null);
	}

	/**
	 * Returns the port count for this switch/chassis.
	 */
	@Override
	public int getPortCount() {
		// This returns 0 before the port array exists, so loops over ports do nothing.
		return ((this.s43PortList != null) ? this.s43PortList.length : 0);
	}

	/**
	 * apply the given extended credit values and modes to the switch.
	 * 
	 * @param credits
	 *            array of credit values to be applied to each port on the
	 *            switch.
	 * @param creditModes
	 *            array of credit modes to be applied to each port on the
	 *            switch.
	 * @return true if the apply operation succeeded; false otherwise.
	 */
	@Override
	public abstract boolean applyExtCredits(int[] credits, int[] creditModes);

	/**
	 * given the port and the credit mode, determine whether the credit mode is
	 * valid on the specified port of this switch.
	 * 
	 * @param portNum -
	 *            the port to be checked
	 * @param creditMode -
	 *            the credit mode to be checked
	 * @return true if the mode is valid for the port on the switch; false
	 *         otherwise.
	 */
	@Override
	public abstract boolean isExtCreditModeValid(int portNum, int creditMode);

	/**
	 * get the chassis's model type.
	 * 
	 * @return chassis's model type.
	 */
	@Override
	public abstract int getModelType();

	/**
	 * get the current ext credits mode of this switch.
	 * 
	 * @return the extended credit mode for this switch
	 */
	@Override
	public abstract int getExtCreditMode(int port);

	/**
	 * apply the given port Type values to the active admin configuration.
	 * 
	 * @param portNum
	 *            index of port to be applied
	 * @param portTypes
	 *            array of credit modes to be applied to each port on the
	 *            switch.
	 * @return true if the apply operation succeeded; false otherwise.
	 */
	@Override
	public abstract boolean applyActiveAdminPortTypes(int portNum,
			byte[] portTypes);

	/**
	 * apply the the pending configuration of this switch to the active
	 * settings.
	 * 
	 * @return true if the apply pending config succeeded.
	 */
	@Override
	public abstract boolean applySavePendingSwitchConfig();

	/**
	 * apply the the pending configuration of this switch.
	 * 
	 * @return true if the apply config operation succeeded.
	 */
	@Override
	public abstract boolean applySwitchReconfig();

	/**
	 * update this switch's active admin portTypes
	 * 
	 * @return true if chassis properties were successfully updated
	 */
	@Override
	public abstract boolean updateActiveAdminPortTypes();

	/**
	 * apply the active admin port types to the saved configuration of this
	 * switch.
	 * 
	 * @return true if the apply operation succeeded; false otherwise.
	 */

	@Override
	public abstract boolean applyActiveAdminPortTypesSave();

	/**
	 * update this switch's E-Port isolation reasons
	 * 
	 * @return true if chassis e-port isolation reasons were successfully
	 *         updated
	 */
	@Override
	public abstract boolean updateEPortIsolationReasons();

	/**
	 * apply the specified Rscn settings
	 * 
	 * @param rscnStates
	 *            the RSCN settings to apply
	 * @return true if we were successful.
	 */
	@Override
	public abstract boolean applyRscn(boolean[] rscnStates);

	/**
	 * update this switch's RSCN state.
	 * 
	 * @return true if chassis properties were successfully updated
	 */
	@Override
	public abstract boolean updateRscn();

	/**
	 * update the loopback test status.
	 * 
	 * @return true if chassis properties were successfully updated
	 */
	@Override
	public abstract boolean updateLoopbackTestStatus();

	@Override
	public abstract TrapLog getTrapLog();

	/**
	 * update this switch's trap info
	 * 
	 * @return true if chassis properties were successfully updated
	 */
	@Override
	public abstract boolean updateTrapInfo();

	/**
	 * clear this switch's trap log
	 * 
	 * @return true if the clear operation succeeded; false otherwise.
	 */
	@Override
	public abstract boolean clearTrapLog();

	/**
	 * apply the chassis' trap configuration
	 */
	@Override
	public abstract boolean applyTrapConfig();

	/**
	 * Applies the specified admin state to all the ports within the chassis
	 * 
	 * @param adminState
	 *            - true to enable and false to disable all ports;
	 */
	@Override
	public abstract boolean applyAllPortsAdminStates(boolean adminState);

	/**
	 * update the active switch config
	 * 
	 * @param bbCreditValue
	 * @param maxPortNumLength
	 * @param zoningTimer
	 * @param rt_toValue
	 * @param ed_toValue
	 * @param spinFabricEnable
	 * @param soflimit
	 * @param sofnlimit
	 * @param izChanges
	 * @param disableDevSegValue
	 * @param autosaveValue
	 */
	@Override
	public abstract boolean applyActiveSwitchConfig(int bbCreditValue,
			int maxPortNumLength, int zoningTimer, int rt_toValue,
			int ed_toValue, int[] spinFabricEnable,
			int[] soflimit, int[] sofnlimit, int izChanges[],
			int disableDevSegValue, int autosaveValue);


	/**
	 * update the switch configuration
	 * 
	 * @param bbCreditValue
	 * @param maxPortNumLength
	 * @param zoningTimer
	 * @param rt_toValue
	 * @param ed_toValue
	 * @param spinFabricEnable
	 * @param soflimit
	 * @param sofnlimit
	 * @param izChanges
	 * @param disableDevSegValue
	 * @param autosaveValue
	 */
	@Override
	public abstract boolean applySwitchConfig(int bbCreditValue,
			int maxPortNumLength, int zoningTimer, int rt_toValue,
			int ed_toValue, int[] spinFabricEnable,
			int[] soflimit, int[] sofnlimit, int izChanges[],
			int disableDevSegValue, int autosaveValue);



	/**
	 * apply the active switch config so that it survives power cycles
	 * (overwriting previous save).
	 * 
	 * @return true if we were successful.
	 */
	@Override
	public abstract boolean applySaveActiveSwitchConfig();



	public void setEditingTrapConfig(boolean bool) {
		editingTrapConfig = bool;
	}

	public void setNumberOfTraps(int traps) {
		numberOfTraps = traps;
		// Each call allocates fresh arrays, so all previous thresholds and enables are lost.
		risingThresholds = new int[numberOfTraps];
		fallingThresholds = new int[numberOfTraps];
		enableArray = new boolean[numberOfTraps];
	}

	public void setTrapsEnabled(boolean bool) {
		trapsEnabled = bool;
	}

	public void setSampleInterval(int interval) {
		sampleInterval = interval;
	}

	public void setTrapConfig(int index, int rising, int falling, boolean enable) {
		// Until setNumberOfTraps runs, numberOfTraps is 0, so every non-negative index is ignored
		// instead of reaching the null arrays. An index past the count is dropped silently.
		if (index < numberOfTraps) {
			risingThresholds[index] = rising;
			fallingThresholds[index] = falling;
			enableArray[index] = enable;
		}
	}

	public int getNumberOfTraps() {
		return numberOfTraps;
	}

	public boolean getTrapsEnabled() {
		return trapsEnabled;
	}

	public int getSampleInterval() {
		return sampleInterval;
	}

	public int getTrapRisingThreadhold(int index) {
		// The index is not checked; the caller must keep it below getNumberOfTraps().
		return risingThresholds[index];
	}

	public int getTrapFallingThreadhold(int index) {
		return fallingThresholds[index];
	}

	public boolean getTrapEnable(int index) {
		return enableArray[index];
	}

	public String getFwImageFilePattern() {
		return DeviceUtilities.getResource("ImageFileFilter.sanbox");
	}

	public int getFwFileType() {
		return 0;
	}

	public boolean verifyFwChecksum(File file) {

		FileInputStream fIn = null;
		int fwSum = 0;
		byte[] fwBuf = new byte[2];

		try {
			fIn = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			// A missing or unreadable file is reported as a failed check rather than thrown.
			return false;
		}

		try {
			int fwRead;
			while ((fwRead = fIn.read(fwBuf)) > 0) {
				if (fwRead == 1) {
					fwBuf[1] = 0;
				}

				// add the little-endian 16-bit word, then rotate right by one
				fwSum += ((fwBuf[0] & 0xff) | ((fwBuf[1] << 8) & 0xff00));
				// Keeping the sum to 16 bits lets the rotate below move bit 0 into bit 15. Without
				// the mask, carries above bit 15 would be shifted down into the sum.
				fwSum &= 0xffff;
				// The sum is non-negative after the mask, so >> behaves as an unsigned shift. For
				// example, 0x1234 becomes 0x091A, and 0x0003 becomes 0x8001.
				fwSum = (((fwSum & 0x1) << 15) | (fwSum >> 1));
			}
		} catch (IOException e) {
			return false;
		} finally {
			try {
				// This runs before either return in the catch above. A close failure does not
				// change the result, which rests only on the sum.
				fIn.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}

		// Which sums are accepted depends on the port count. Any other count, including 0 before
		// ports exist, rejects every file, and so does an empty file, whose sum stays 0.
		int portCount = getPortCount();
		if (portCount == 16) {
			if (fwSum != 2582 && fwSum != 3094) {
				return false;
			}
		} else if (portCount == 8) {
			if (fwSum != 170 && fwSum != 204) {
				return false;
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Logic to decide the overall health status of the chassis and any related
	 * sub-entities.
	 * 
	 * @return boolean overallStatus changed.
	 */
	@Override
	public boolean calculateOverallStatus() {
		// This starts from the previous health, so an unlisted chassis status keeps it. Every
		// later check only raises health through Math.max, so the worst condition wins.
		int overallHealth = this.overallStatus;
		int i;

		List reasonList = new ArrayList();

		if (comAgent.getComAgentStatus() == 1) {
			switch (getChassisStatus()) {
			case 1:
				overallHealth = 0;
				break;
			case 2:
				overallHealth = 3;
				reasonList.add("Status.unreachable");
				break;
			case 3:
				overallHealth = 3;
				reasonList.add("Status.noResponse");
				break;
			case 4:
				overallHealth = 3;
				reasonList.add("Status.notLoggedIn");
				break;
			case 6:
				overallHealth = 3;
				reasonList.add("Status.noEntrySession");
				break;
			case 7:
				overallHealth = 3;
				reasonList.add("Status.loginFailure");
				break;
			default:
				break;
			}
		} else {
			// When the agent is not in state 1, the chassis itself is also marked with status 3.
			setChassisStatus(3);
			overallHealth = 3;
			reasonList.add("Status.noResponse");
		}

		if (isInPromMode()) {
			overallHealth = Math.max(overallHealth, 2);
			reasonList.add("Status.isInPromMode");
		}

		// ask if backlevel fw
		if (hasUnsupportedFw()) {
			reasonList.add("Status.unsupportedFw");
			overallHealth = Math.max(overallHealth, 1);
		}

		switch (getAdminMode()) {
		case 2:
			overallHealth = Math.max(overallHealth, 1);
			reasonList.add("Status.offline");
			break;
		case 3:
			overallHealth = Math.max(overallHealth, 1);
			reasonList.add("Status.test");
			break;
		default:
			break;
		}

		switch (getTemperatureStatus()) {
		case Sanbox.TEMP_OK:
			break;
		case Sanbox.OVERWARM:
			reasonList.add("Status.overwarm");
			overallHealth = Math.max(overallHealth, 1);
			break;
		case Sanbox.OVERHEAT:
			reasonList.add("Status.overheat");
			overallHealth = Math.max(overallHealth, 2);
			break;
		default:
			break;
		}

		// The fan, power supply and port loops stop at the first hit, so each reason is added at
		// most once.
		for (i = 0; i < getPowerSupplyCount(); i++) {
			if (getPowerSupplyStatus(i) == 2) {
				reasonList.add("Status.psFailed");
				overallHealth = Math.max(overallHealth, 1);
				break;
			}
		}

		for (i = 0; i < getFanCount(); i++) {
			if (getFanStatus(i) == 2) {
				overallHealth = Math.max(overallHealth, 2);
				reasonList.add("Status.fanFailed");
				break;
			}
		}

		// Ports are checked in index order, and the loop ends at the first port that is either
		// failed or isolated. Only one of those two port reasons can be added.
		for (i = 0; i < getPortCount(); i++) {
			FCPort port = getPort(i);
			if (port.getPortState() == 4) {
				reasonList.add("Status.portsFailed");
				overallHealth = Math.max(overallHealth, 1);
				break;
			}
			if (port.getEPortConnState() == 3) {
				overallHealth = Math.max(overallHealth, 1);
				reasonList.add("Status.ePortsIsolated");
				break;
			}
		}

		// Every other reason raises health to at least 1, so "Status.normal" is only ever the only
		// entry.
		if (overallHealth == 0) {
			reasonList.add("Status.normal");
		}

		// no reason found: keep the previous reasons
		if (reasonList.size() <= 0) {
			reasonList.addAll(reasonForStatus);
		}

		// List.equals is order-sensitive, so the same reasons in a new order also count as a
		// change and fire event 208.
		if (overallHealth != this.overallStatus
				|| !reasonList.equals(reasonForStatus)) {
			this.overallStatus = overallHealth;
			reasonForStatus = reasonList;

			eventHandler.fireChassisEvent(208,
					new Integer(this.overallStatus), true);
			return true;
		} else {
			return false;
		}
	}

	/*
	 * Processes log contents to generate a human readable representation
	 * 
	 * @return a human readable string representing the log.
	 */
	@Override
	public String decodeLog() {
		return traceDecoder.decodeLog(this.getTrapLog());
	}

	/*
	 * Predicate to test to see whether the switch's firmware version is too
	 * old (older than 4.01) or cannot be parsed.
	 */
	public boolean hasUnsupportedFw() {
		String fwVersion = getFlashVersionString();
		// "unknown" counts as supported. Otherwise at least three characters must follow an
		// optional leading "e", or substring throws StringIndexOutOfBoundsException.
		if (fwVersion.equals("unknown")) {
			return false;
		}
		int index = 0;
		if (fwVersion.startsWith("e")) {
			index++;
		}
		int major = 0;
		int minor = 0;
		try {
			// One hex digit for the major version, then two hex digits for the minor. For example,
			// "e40a" gives 4 and 10 and is supported, "400" gives 4 and 0 and is not, and "4.01"
			// fails to parse and counts as unsupported.
			major = Integer.parseInt(fwVersion.substring(index, index + 1),16);
			minor = Integer.parseInt(fwVersion.substring(index + 1, index + 3),16);
		} catch (NumberFormatException nfe) {
			return true;
		}
		if ((major < 4) || ((major == 4) && (minor < 1))) {
			return true;
		}
		return false;
	}

	/**
	 * Gets updaters
	 */
	public List getUpdaters() {
		// Returns the field itself, which is null until a subclass assigns it.
		return updaters;
	}


}
