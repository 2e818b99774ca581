/*
 * Models one slot of a Thunder chassis. Static tables map each slot number to a blade type and
 * instance, and map FRU type, blade type, blade state and status strings to and from the integer
 * codes that the other methods store. The constructor fixes the slot's type, sizes the LED arrays
 * and creates the capability map. Setters record status that the caller pushes in. FRU type
 * changes drive the manageability and viewability of the blade's chassis ports.
 * calculateOverallBladeStatus turns the stored state into alert entries, merges them into the
 * inherited alert list and fires a chassis event when the list changes.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.util.StringUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThunderBlade extends Blade {
	/**
	 * Fixes the stride of port numbering. Slot n owns chassis ports n*16 through n*16+15, even
	 * when the installed FRU has fewer ports.
	 */
	public static final int MAX_PORTS_PER_BLADE = 16;

	// FRU type codes
	public static final int FRU_UNKNOWN = 0;
	/**
	 * FRU codes double as indexes into fruTypeStrings, so a new code must be appended in the same
	 * position in both places.
	 */
	public static final int FRU_FC4G16 = 1;
	public static final int FRU_FC10G4 = 2;
	public static final int FRU_GW4G8I1G2 = 3;
	public static final int FRU_CPU = 4;
	public static final int FRU_PSFB = 5;
	public static final int FRU_PSBF = 6;
	public static final int FRU_FANFB = 7;
	public static final int FRU_FANBF = 8;
	public static final int FRU_MP = 9;
	public static final int FRU_AUTO = 10;
	public static final int FRU_FC8G16 = 11;

	/**
	 * Index equals FRU code. There are 12 entries for codes 0 to 11, and both translateFruType
	 * overloads depend on that alignment.
	 */
	private static final String[] fruTypeStrings = {"Unknown", "FC4G16", "FC10G4", "GW4G8i1G2", "CPU", "PSFB", "PSBF",
			"FANFB", "FANBF", "MP", "Auto", "FC8G16"};

	/**
	 * Blade type codes are indexes into bladeNameForType and bladeTypeStrings and are the values
	 * stored in bladeTypeForSlot.
	 */
	public static final int BLADE_TYPE_UNKNOWN = 0;
	public static final int BLADE_TYPE_IO = 1;
	public static final int BLADE_TYPE_CPU = 2;
	public static final int BLADE_TYPE_CC = 3;
	public static final int BLADE_TYPE_PS = 4;
	public static final int BLADE_TYPE_FAN = 5;
	public static final int BLADE_TYPE_MP = 6;

	// Blade type for each blade slot
	public static final int[] bladeTypeForSlot = {
		BLADE_TYPE_IO, BLADE_TYPE_IO, BLADE_TYPE_IO, BLADE_TYPE_IO, BLADE_TYPE_IO,
		BLADE_TYPE_IO, BLADE_TYPE_IO, BLADE_TYPE_IO, BLADE_TYPE_CPU, BLADE_TYPE_CPU,
		BLADE_TYPE_PS, BLADE_TYPE_PS, BLADE_TYPE_FAN, BLADE_TYPE_FAN, BLADE_TYPE_MP};

	// Instance for each blade slot
	public static final int[] bladeInstanceForSlot = {
		0, 1, 2, 3, 4, 5, 6, 7, 0, 1,
		0, 1, 0, 1, 0};

	// Blade names for blade types
	public static final String[] bladeNameForType = {DeviceUtilities.getResource("ThunderBlade.unknown"),
		DeviceUtilities.getResource("ThunderBlade.ioBlade"), DeviceUtilities.getResource("ThunderBlade.cpu"), DeviceUtilities.getResource("ThunderBlade.cc"),
		DeviceUtilities.getResource("ThunderBlade.ps"), DeviceUtilities.getResource("ThunderBlade.fan"), DeviceUtilities.getResource("ThunderBlade.mp")};
	/**
	 * Indexed by blade type code and used by both translateBladeType overloads. The slot tables
	 * above cover 15 slots: 0 to 7 are IO instances 0 to 7, 8 and 9 are CPU 0 and 1, then PS, FAN
	 * and a single MP.
	 */
	private static final String[] bladeTypeStrings = {"Unknown", "IO", "CPU", "CC", "PS", "FAN", "MP"};

	/**
	 * This is a separate numbering from the per-type groups below. Those groups restart at 0 and
	 * are the indexes into the LED arrays that setBladeType sizes.
	 */
	public static final int UNKNOWN_LED = -1;
	public static final int BEACON_LED = 0;
	public static final int CPU0_MODULE_GOOD_LED = 1;
	public static final int CPU0_PRIMARY_LED = 2;
	public static final int CPU0_HEARTBEAT_LED = 3;
	public static final int CPU1_MODULE_GOOD__LED = 4;
	public static final int CPU1_PRIMARY_LED = 5;
	public static final int CPU1_HEARTBEAT_LED = 6;
	public static final int FAULT_LED = 7;
	public static final int HEARTBEAT_LED = 8;
	public static final int CHASSIS_GOOD_LED = 9;
	public static final int MODULE_GOOD_LED = 10;
	public static final int POWER_GOOD_LED = 11;
	public static final int PRIMARY_LED = 12;
	public static final int REMOVABLE_LED = 13;
	public static final int SPARE_LED = 14;
	public static final int CPU0_SPARE_LED = 15;
	public static final int CPU1_SPARE_LED = 16;

	/* I/O blade LEDs */
	public static final int IO_LED_COUNT = 6;
	/**
	 * Indexes must stay below IO_LED_COUNT, because the LED accessors index the arrays directly
	 * and an out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	public static final int IO_MODULE_GOOD_LED = 0;
	public static final int IO_FAULT_LED = 1;
	public static final int IO_BEACON_LED = 2;
	public static final int IO_POWER_GOOD_LED = 3;
	public static final int IO_SPARE_LED = 4;
	public static final int IO_REMOVABLE_LED = 5;

	/* Power supply LEDs */
	public static final int PS_LED_COUNT = 3;
	public static final int PS_MODULE_GOOD_LED = 0;
	public static final int PS_FAULT_LED = 1;
	public static final int PS_BEACON_LED = 2;

	/* Fan module LEDs */
	public static final int FAN_LED_COUNT = 3;
	public static final int FAN_MODULE_GOOD_LED = 0;
	public static final int FAN_FAULT_LED = 1;
	public static final int FAN_BEACON_LED = 2;

	/* CPU blade LEDs */
	public static final int CPU_LED_COUNT = 8;
	/**
	 * CPU blades have the largest per-blade LED set here except the MP. For example,
	 * CPU_REMOVABLE_LED 7 is valid only because CPU_LED_COUNT is 8.
	 */
	public static final int CPU_MODULE_GOOD_LED = 0;
	public static final int CPU_FAULT_LED = 1;
	public static final int CPU_PRIMARY_LED = 2;
	public static final int CPU_BEACON_LED = 3;
	public static final int CPU_POWER_GOOD_LED = 4;
	public static final int CPU_HEARTBEAT_LED = 5;
	public static final int CPU_SPARE_LED = 6;
	public static final int CPU_REMOVABLE_LED = 7;

	/* MP LEDs */

	public static final int MP_LED_COUNT = 10;
	/**
	 * The MP carries the per-CPU good, primary and heartbeat indicators as its own LEDs 4 to 9.
	 */
	public static final int MP_CHASSIS_GOOD_LED = 0;
	public static final int MP_BEACON_LED = 1;
	public static final int MP_POWER_GOOD_LED = 2;
	public static final int MP_FAULT_LED = 3;
	public static final int MP_CPU_0_GOOD_LED = 4;
	public static final int MP_CPU_0_PRIMARY_LED = 5;
	public static final int MP_CPU_0_HEARTBEAT_LED = 6;
	public static final int MP_CPU_1_GOOD_LED = 7;
	public static final int MP_CPU_1_PRIMARY_LED = 8;
	public static final int MP_CPU_1_HEARTBEAT_LED = 9;

	/**
	 * Three parallel arrays of equal length, allocated by setBladeType and filled with 4, -1 and
	 * -1 respectively.
	 */
	private int[] ledState = null;
	private int[] ledBlinkCount = null;
	private int[] ledType = null;
	/**
	 * -1 is also what translatePresenceIndicator returns for NotApplicable, Unknown and
	 * unrecognized text. Values above 1 raise the notFullyInserted alert.
	 */
	private int presenceIndicator = -1;
	/**
	 * 0 matches what translateLatchStatus returns for unrecognized text.
	 */
	private int latchStatus = 0;
	private int beaconStatus = 4;  // Starts off in the state unknown until we get that info
	private int loggingStatus = 4; // Unknown also
	private int stackBladeIndex = -1;

	private int bladeType = 0;
	private int bladeInstance = -1;
	/**
	 * 7 is also the value translateBladeState returns for a name it cannot match.
	 */
	private int operAdminBladeState = 7; // State unknown
	private int voltageStatus = 0;
	private int boardTemp;
	private int unusedCreditPool;
	private String serialNumber = DeviceUtilities.getResource("Status.unknown");
	private String planarPartNumber = DeviceUtilities.getResource("Status.unknown");
	private String bootVersion = DeviceUtilities.getResource("Status.unknown");
	private String bootVersionCode = DeviceUtilities.getResource("Status.unknown");
	private String bootTimestamp = DeviceUtilities.getResource("Status.unknown");
	private String diagFaultCode = DeviceUtilities.getResource("Status.unknown");
	private int diagStatus = 5;  // Unknown
	private String testFaultCode = DeviceUtilities.getResource("Status.unknown");
	private int testStatus = 0;  // Unknown
	private String resetReason = DeviceUtilities.getResource("Status.unknown");
	private String faultStatus = DeviceUtilities.getResource("Status.unknown");
	private String currentFaults = DeviceUtilities.getResource("Status.unknown");
	protected String statusReason = DeviceUtilities.getResource("Status.unknown");
	/**
	 * Keys are BladeSetting values and values are insertion-ordered Sets of Integer options. The
	 * map is synchronized because updateBladeCap replaces entries after construction.
	 */
	protected Map bladeCap;
	/**
	 * configFruType is the type the slot is configured for; operFruType is the type actually
	 * reported. getFruType chooses between them.
	 */
	protected int configFruType = 0;
	protected int operFruType = 0;
	public ChassisEventHandler eventHandler;

	/**
	 * super must run first so the blade number is set. setBladeType must run before any LED
	 * accessor, because it allocates the arrays. initBladeCap creates the map that updateBladeCap
	 * later adds to.
	 */
	public ThunderBlade(Thunder parentChassis, int bladeNumber) {
		super(parentChassis, bladeNumber);
		// Sets the blade type and allocates the LED arrays
		setBladeType(bladeNumber);
		eventHandler = new ChassisEventHandler(parentChassis);
		initBladeCap();
	}

	/**
	 * Only IO blades are selectable from the front view. For example, slot 3 qualifies and slot 8
	 * (CPU) does not.
	 */
	public boolean isFrontBladeSelectable() {
		return ((this.getBladeType() == ThunderBlade.BLADE_TYPE_IO) ? true : false);
	}

	/**
	 * Every type except IO and MP is selectable from the back, so CPU, PS and FAN slots qualify.
	 */
	public boolean isBackBladeSelectable() {
		return ((this.getBladeType() != ThunderBlade.BLADE_TYPE_IO && this.getBladeType() != ThunderBlade.BLADE_TYPE_MP) ? true : false);
	}

	/**
	 * Offers blade state options 0 to 4 in that order. FRU_TYPE has no entry until updateBladeCap
	 * runs, so isCapabilitySupported reports it false until then.
	 */
	protected void initBladeCap() {
		bladeCap = Collections.synchronizedMap(new HashMap());
		Set options = new LinkedHashSet();
		options.add(new Integer(0));
		options.add(new Integer(1));
		options.add(new Integer(2));
		options.add(new Integer(3));
		options.add(new Integer(4));
		bladeCap.put(BladeSetting.BLADE_STATE.getValue(), options);
	}

	/**
	 * Replaces any earlier FRU_TYPE entry on each call. The order is AUTO, FC4G16, FC8G16 (only
	 * with the 8G license feature), then FC10G4. GW4G8I1G2 and the non-IO FRU types are never
	 * offered.
	 */
	protected void updateBladeCap() {
		FeatureSet features = this.getSwitch().getFeatureSet();
		Set options;

		// BladeState and FruType are the only blade capabilities.
		options = new LinkedHashSet();
		options.add(new Integer(FRU_AUTO));
		options.add(new Integer(FRU_FC4G16));
		if (features.getEightGLicenseFeature()) {
			options.add(new Integer(FRU_FC8G16));
		}
		options.add(new Integer(FRU_FC10G4));
		bladeCap.put(BladeSetting.FRU_TYPE.getValue(), options);
	}

	public int getStackBladeIndex() {
		return stackBladeIndex;
	}

	public void setStackBladeIndex(int value) {
		stackBladeIndex = value;
	}

	/**
	 * Narrows the inherited fcSwitch field to Thunder for chassis-specific calls such as
	 * getICCPort and isPrimaryCPU.
	 */
	public Thunder getChassis() {
		return (Thunder) super.fcSwitch;
	}

	public int getSlotNumber() {
		return super.getBladeNumber();
	}

	public int getBladeType() {
		return bladeType;
	}

	public int getBladeInstance() {
		return bladeInstance;
	}

	/**
	 * In oper state 8 the blade counts as installed only if a nonzero oper FRU type was reported.
	 * State 5 is never installed. Every other state, including the unknown state 7, counts as
	 * installed.
	 */
	public boolean isInstalled() {
		int operState = getBladeOperState();

		if (operState == 8) {
			return (getOperFruType() != 0);
		} else if (operState == 5) {
			return false;
		}
		return true;
	}

	/**
	 * The slot number indexes both slot tables, so it must be 0 to 14. For example, slot 12 gives
	 * FAN instance 0 and three-element LED arrays.
	 */
	public void setBladeType(int bladeNumber) {
		bladeType = bladeTypeForSlot[bladeNumber];
		bladeInstance = bladeInstanceForSlot[bladeNumber];

		// Blade Type specific initialization
		switch (bladeType) {
			case BLADE_TYPE_IO:
				ledState = new int[IO_LED_COUNT];
				ledBlinkCount = new int[IO_LED_COUNT];
				ledType = new int[IO_LED_COUNT];
				break;
			case BLADE_TYPE_CPU:
				ledState = new int[CPU_LED_COUNT];
				ledBlinkCount = new int[CPU_LED_COUNT];
				ledType = new int[CPU_LED_COUNT];
				break;
			case BLADE_TYPE_PS:
				ledState = new int[PS_LED_COUNT];
				ledBlinkCount = new int[PS_LED_COUNT];
				ledType = new int[PS_LED_COUNT];
				break;
			case BLADE_TYPE_FAN:
				ledState = new int[FAN_LED_COUNT];
				ledBlinkCount = new int[FAN_LED_COUNT];
				ledType = new int[FAN_LED_COUNT];
				break;
			case BLADE_TYPE_MP:
				ledState = new int[MP_LED_COUNT];
				ledBlinkCount = new int[MP_LED_COUNT];
				ledType = new int[MP_LED_COUNT];
				break;
			default:
				break;
		}
		// Set all LEDs to "unknown" state
		for (int i = 0; i < ledState.length; i++) {
			ledState[i] = 4;
		}
		// Set all LED blink counts to "unknown" count
		for (int i = 0; i < ledBlinkCount.length; i++) {
			ledBlinkCount[i] = -1;
		}

		// Set all LEDs to "unknown" type
		for (int i = 0; i < ledType.length; i++) {
			ledType[i] = -1;
		}
	}

	/**
	 * The base class updates the state first. This matters because isInstalled reads that state
	 * when the CPU slot's ICC ports are recomputed.
	 */
	public void setBladeOperState(int opState) {
		super.setBladeOperState(opState);

		if (bladeType == BLADE_TYPE_CPU) {
			setICCPortManageability();
		}
	}

	/**
	 * Each CPU slot has two ICC ports, 0 and 1. Manageability follows installation, and
	 * viewability also needs the ICC feature. setManageable must come before setViewable, because
	 * viewability reads isManageable back from the port.
	 */
	private void setICCPortManageability() {
		FeatureSet featureSet = this.getChassis().getFeatureSet();
		boolean isViewable = featureSet.getICCFeature();

		ICCPort port = this.getChassis().getICCPort(this.getBladeNumber(), 0);

		port.setManageable(this.isInstalled());
		port.setViewable(port.isManageable() && isViewable);

		port = this.getChassis().getICCPort(this.getBladeNumber(), 1);

		port.setManageable(this.isInstalled());
		port.setViewable(port.isManageable() && isViewable);
	}

	public void setPresenceIndicator(int indicator) {
		presenceIndicator = indicator;
	}

	public int getPresenceIndicator() {
		return presenceIndicator;
	}

	public void setLatchStatus(int status) {
		latchStatus = status;
	}

	public int getLatchStatus() {
		return latchStatus;
	}

	public void setBeaconStatus(int status) {
		beaconStatus = status;
	}

	public int getBeaconStatus() {
		return beaconStatus;
	}

	public void setLoggingStatus(int loggingStatus) {
		this.loggingStatus = loggingStatus;
	}

	public int getLoggingStatus() {
		return loggingStatus;
	}

	/**
	 * LED must index the array sized for this blade type. For example, index 6 on an IO blade
	 * throws, because IO_LED_COUNT is 6.
	 */
	public void setLedState(int LED, int value) {
		assert ledState != null : this;
		ledState[LED] = value;
	}

	public int getLedState(int LED) {
		return ledState[LED];
	}

	public void setLedBlinkCount(int LED, int blinkCount) {
		ledBlinkCount[LED] = blinkCount;
	}

	public int getLedBlinkCount(int LED) {
		return ledBlinkCount[LED];
	}

	public void setLedType(int LED, int type) {
		ledType[LED] = type;
	}

	public int getLedType(int LED) {
		return ledType[LED];
	}

	public int getOperFruType() {
		return operFruType;
	}

	public int getConfigFruType() {
		return configFruType;
	}

	/**
	 * Links are removed only when the oper type actually changes, and before operFruType is
	 * overwritten, so getFcPortArray still sizes the array from the old type. If no fabric is
	 * found for the chassis, link removal is skipped. Only IO blades then recompute their ports.
	 */
	public void setFruTypes(int operType, int configType) {
		if (operType != operFruType) {
			// Oper Type is changing - need to update links
			Fabric fabric = FabricList.getFabric(getChassis());

			if (fabric != null) {
				fabric.removeLinksForPorts(getChassis(), getFcPortArray());
			}
		}
		operFruType = operType;
		configFruType = configType;
		// Sets both the manageability and the viewability of the ports
		if (getBladeType() == BLADE_TYPE_IO) {
			setAllFcPortManageability();
		}
	}

	/**
	 * Reports the oper type only when the blade is installed and its oper state is not the unknown
	 * 7. Otherwise it falls back to the configured type; for example, an empty slot in state 5
	 * reports its configured type.
	 */
	public int getFruType() {
		if (isInstalled() && (getBladeOperState() != 7)) {
			return operFruType;
		} else {
			return configFruType;
		}
	}

	public int getFcMediaType() {
		return getFcMediaType(getFruType());
	}

	/**
	 * Only FC10G4 yields media type 2. Every other code, including FC8G16, AUTO and UNKNOWN,
	 * reaches the default and yields 1.
	 */
	public int getFcMediaType(int fruType) {
		switch (fruType) {
			case FRU_FC10G4:
				return 2;
			case FRU_FC4G16:
			case FRU_GW4G8I1G2:
			case FRU_CPU:
			case FRU_PSFB:
			case FRU_PSBF:
			case FRU_FANFB:
			case FRU_FANBF:
			case FRU_MP:
			default:
				return 1;
		}
	}

	public int getOperAdminBladeState() {
		return operAdminBladeState;
	}

	public void setOperAdminBladeState(int bladeState) {
		operAdminBladeState = bladeState;
	}

	public int getVoltageStatus() {
		return voltageStatus;
	}

	public void setVoltageStatus(int status) {
		voltageStatus = status;
	}

	public int getBoardTemp() {
		return boardTemp;
	}

	public void setBoardTemp(int temperature) {
		boardTemp = temperature;
	}

	public int getUnusedCreditPool() {
		return unusedCreditPool;
	}

	public void setUnusedCreditPool(int value) {
		unusedCreditPool = value;
	}

	public void setSerialNumber(String serialNum) {
		serialNumber = serialNum;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setPlanarPartNumber(String partNum) {
		planarPartNumber = partNum;
	}

	public String getPlanarPartNumber() {
		return planarPartNumber;
	}

	public void setBootVersion(String bootVer) {
		bootVersion = bootVer;
	}

	public String getBootVersion() {
		return bootVersion;
	}

	public void setBootVersionCode(String bootVer) {
		bootVersionCode = bootVer;
	}

	public String getBootVersionCode() {
		return bootVersionCode;
	}

	public void setBootTimestamp(String timeStamp) {
		bootTimestamp = timeStamp;
	}

	public String getBootTimestamp() {
		return bootTimestamp;
	}

	public void setDiagFaultCode(String code) {
		diagFaultCode = code;
	}

	public String getDiagFaultCode() {
		return diagFaultCode;
	}

	public void setDiagStatus(int status) {
		diagStatus = status;
	}

	public int getDiagStatus() {
		return diagStatus;
	}

	public void setTestFaultCode(String code) {
		testFaultCode = code;
	}

	public String getTestFaultCode() {
		return testFaultCode;
	}

	public void setTestStatus(int status) {
		testStatus = status;
	}

	public int getTestStatus() {
		return testStatus;
	}

	public void setResetReason(String reason) {
		resetReason = reason;
	}

	public String getResetReason() {
		return resetReason;
	}

	public void setStatusReason(String reason) {
		statusReason = reason;
	}

	public String getStatusReason() {
		return statusReason;
	}

	public void setFaultStatus(String faultStat) {
		faultStatus = faultStat;
	}

	public String getFaultStatus() {
		return faultStatus;
	}

	/**
	 * Derives faultStatus from the text. For example, "Overheat" becomes "Fault", while "None" and
	 * "Unknown" are copied through unchanged. The argument must not be null, since equals is
	 * called on it.
	 */
	public void setCurrentFaults(String fault) {
		currentFaults = fault;
		// Any fault other than "None" or "Unknown" is reported as "Fault"
		if (!currentFaults.equals("None") && !currentFaults.equals("Unknown")) {
			setFaultStatus("Fault");
		} else {
			setFaultStatus(currentFaults);
		}
	}

	public String getCurrentFaults() {
		return currentFaults;
	}

	public int getFcPortCount() {
		return getFcPortCount(getFruType());
	}

	/**
	 * FC8G16 and FC4G16 give 16 ports, FC10G4 gives 4 and GW4G8I1G2 gives 8. Every other code
	 * gives 0, including FRU_AUTO, so an uninstalled slot configured as AUTO exposes no manageable
	 * ports.
	 */
	public int getFcPortCount(int fruType) {
		switch (fruType) {
			case FRU_FC8G16:
			case FRU_FC4G16:
				return 16;
			case FRU_FC10G4:
				return 4;
			case FRU_GW4G8I1G2:
				return 8;
			case FRU_CPU:
			case FRU_PSFB:
			case FRU_PSBF:
			case FRU_FANFB:
			case FRU_FANBF:
			case FRU_MP:
			default:
				return 0;
		}
	}

	/**
	 * Walks the inherited first/next port iteration into an array sized by the current FRU type's
	 * port count. The iteration must not return more ports than that count.
	 */
	public FCPort[] getFcPortArray() {
		int portCount = getFcPortCount();
		FCPort[] ports = new FCPort[portCount];
		FCPort port = getFirstFcPort();
		int i = 0;

		while (port != null) {
			ports[i++] = port;
			port = getNextFcPort(port);
		}

		return ports;
	}

	/**
	 * Always visits all 16 chassis ports of the slot, so ports beyond the FRU's count are
	 * explicitly made unmanageable and hidden. For example, with oper FC10G4 and config FC4G16,
	 * ports 0 to 3 are manageable but not viewable, and ports 4 to 15 are unmanageable.
	 */
	protected void setAllFcPortManageability() {
		int numPorts;
		int portType;

		if (isInstalled()) {
			portType = getFcMediaType(getOperFruType());
			numPorts = getFcPortCount(getOperFruType());

			for (int i = 0; i < MAX_PORTS_PER_BLADE; i++) {
				FCPort port = getChassis().getPort(getFirstFcPortIndex() + i);

				port.setManageable(i < numPorts);
				if (port.isManageable()) {
					port.setPhysicalType(portType);
					// A configured type of AUTO shows the ports but locks their configuration. A
					// configured type that differs from the reported one hides them.
					if (getConfigFruType() == ThunderBlade.FRU_AUTO) {
						port.setConfigurationDisabled(true);
						port.setViewable(true);
					} else if (getOperFruType() == getConfigFruType()) {
						port.setConfigurationDisabled(false);
						port.setViewable(true);
					} else {
						port.setConfigurationDisabled(false);
						port.setViewable(false);
					}
				} else {
					//its not manageable, so not viewable
					port.setViewable(false);
				}
			}
		} else {
			// Without installed hardware, the configured type alone decides how many ports are
			// shown and editable.
			portType = getFcMediaType(getConfigFruType());
			numPorts = getFcPortCount(getConfigFruType());

			for (int i = 0; i < MAX_PORTS_PER_BLADE; i++) {
				FCPort port = getChassis().getPort(getFirstFcPortIndex() + i);

				assert port != null : getFirstFcPortIndex() + i;
				port.setManageable(i < numPorts);
				if (port.isManageable()) {
					port.setPhysicalType(portType);
					port.setViewable(true);
					port.setConfigurationDisabled(false);
				} else {
					// Its not manageable, so not viewable
					port.setViewable(false);
				}
			}
		}
	}

	/**
	 * For example, slot 2 starts at chassis port 32 and slot 7 at port 112.
	 */
	public int getFirstFcPortIndex() {
		return (getBladeNumber() * MAX_PORTS_PER_BLADE);
	}

	/**
	 * This returns a string describing the Blade State.
	 *
	 * @param state the internal id of the blade state you need translated to a string.
	 * @return a string name of the blade state requested.
	 */
	public static String translateBladeState(int state) {
		// bladeStateStrings is inherited and indexed by state id, so an id outside its range
		// throws.
		return bladeStateStrings[state];
	}

	/**
	 * This returns a blade state id for its name.
	 *
	 * @param state the name of the blade state you wish translated to an id.
	 * @return the id of the named blade state.
	 */
	public static int translateBladeState(String state) {
		// Matching is exact and case-sensitive. "Down" is accepted as an alias for state 3, and
		// any other unmatched name is logged and mapped to the unknown state 7.
		int i = 0;

		for (i = 0; i < bladeStateStrings.length; i++) {
			if (state.equals(bladeStateStrings[i])) {
				return i;
			}
		}
		// "Down" is accepted as well
		if (state.equals("Down")) {
			return 3;
		}
		FabricUtilities.logMessage("Unrecognized blade state \"" + state + "\"");
		return 7;
	}

	public static String translateFruType(int fruType) {
		return fruTypeStrings[fruType];
	}

	/**
	 * "NotInstalled" is matched ignoring case and maps to code 0, the same as FRU_UNKNOWN. Other
	 * names must match exactly, so "fc4g16" is logged and also returns 0.
	 */
	public static int translateFruType(String fruType) {
		int i = 0;

		if ("NotInstalled".equalsIgnoreCase(fruType)) {
			return 0;
		}

		for (i = 0; i < fruTypeStrings.length; i++) {
			if (fruType.equals(fruTypeStrings[i])) {
				return i;
			}
		}
		FabricUtilities.logMessage("Unrecognized FRU type \"" + fruType + "\"");
		return FRU_UNKNOWN;
	}

	/**
	 * This function will return the name of this blade, built from
	 * the name for its blade type and its instance number.
	 *
	 * @return a string for a slot name
	 */

	public String toString() {
		// Fills the localized name pattern for the blade type with the instance number. For
		// example, slot 9 uses the CPU name with instance "1".
		return StringUtilities.formatString1(bladeNameForType[bladeType], Integer.toString(bladeInstance));
	}

	/**
	 * This function will return the name of the blade in a slot, built
	 * from the name for the slot's blade type and its instance number.
	 *
	 * @return a string for a slot name
	 */

	public static String getFRUName(int slot) {
		// Builds the same name as toString, but from a slot number alone, without needing a blade
		// object.
		int bladeType = bladeTypeForSlot[slot];
		int bladeInstance = bladeInstanceForSlot[slot];

		return StringUtilities.formatString1(bladeNameForType[bladeType], Integer.toString(bladeInstance));
	}

	/**
	 * BLADE_STATE is always present after construction; FRU_TYPE is present only once
	 * updateBladeCap has run.
	 */
	public boolean isCapabilitySupported(BladeSetting setting) {
		if (bladeCap.containsKey(setting.getValue())) {
			return true;
		}
		return false;
	}

	public Set getCapabilityOptions(BladeSetting setting) {
		// Returns null for a setting that has no entry in bladeCap.
		return (Set) bladeCap.get(setting.getValue());
	}

	public static String translateBladeType(int type) {
		return bladeTypeStrings[type];
	}

	public static int translateBladeType(String type) {
		int i = 0;

		for (i = 0; i < bladeTypeStrings.length; i++) {
			if (type.equals(bladeTypeStrings[i])) {
				return i;
			}
		}
		FabricUtilities.logMessage("Unrecognized blade type \"" + type + "\"");
		return BLADE_TYPE_UNKNOWN;
	}

	/**
	 * Case-sensitive, unlike translatePresenceIndicator. Any text other than the three listed maps
	 * to 0.
	 */
	public static int translateLatchStatus(String status) {
		if (status.equals("Closed")) {
			return 2;
		} else if (status.equals("Open")) {
			return 1;
		} else if (status.equals("NotApplicable")) {
			return 3;
		} else {
			return 0;
		}
	}

	/**
	 * Matching ignores case. Unrecognized text returns -1 like Unknown, but is also logged.
	 */
	public static int translatePresenceIndicator(String presence) {
		if ("NotInstalled".equalsIgnoreCase(presence)) {
			return 0;
		} else if ("FullySeated".equalsIgnoreCase(presence)) {
			return 1;
		} else if ("PartiallySeatedRunning".equalsIgnoreCase(presence)) {
			return 2;
		} else if ("PartiallySeatedNotRunning".equalsIgnoreCase(presence)) {
			return 3;
		} else if ("NotApplicable".equalsIgnoreCase(presence) || "Unknown".equalsIgnoreCase(presence)) {
			return -1;
		} else {
			FabricUtilities.logMessage("Unknown presence indicator: " + presence);
			return -1;
		}
	}

	/**
	 * Rebuilds the full set of alert entries from current state on every call, hands it to the
	 * alert list to merge, and reports whether that changed anything. Severities used here run
	 * from 0 (beaconOn) to 5 (notInstalled).
	 */
	public boolean calculateOverallBladeStatus(Date date) {
		boolean alertsChanged;
		List newEntries = new ArrayList();
		Thunder chassis = getChassis();

		// On a non-primary CPU slot with the FT feature, any secondary CPU status other than 2
		// raises a severity-2 alert. Without the feature, only status 4 does.
		if ((this.getBladeType() == BLADE_TYPE_CPU) && !chassis.isPrimaryCPU(this.getSlotNumber())) {
			if (chassis.getFeatureSet().getFTFeature()) {
				if (chassis.getSecondaryCPUStatus() != 2) {
					String reason = Thunder.secondaryCPUStatusToTag(chassis.getSecondaryCPUStatus());
					AlertEntry entry = new AlertEntry(2, this.getSlotNumber(), date, reason);
					newEntries.add(entry);
				}
			} else {
				if (chassis.getSecondaryCPUStatus() == 4) {
					String reason = Thunder.secondaryCPUStatusToTag(chassis.getSecondaryCPUStatus());
					AlertEntry entry = new AlertEntry(2, this.getSlotNumber(), date, reason);
					newEntries.add(entry);
				}
			}
		}

		// Config state and oper state are checked separately, so a blade down in both yields two
		// bladeDowned entries.
		if (isInstalled()) {
			switch (this.getBladeConfigState()) {
				case 3:
					newEntries.add(new AlertEntry(2, this.getSlotNumber(), date, "bladeDowned"));
					break;
				case 4:
					newEntries.add(new AlertEntry(1, this.getSlotNumber(), date, "bladePoweredOff"));
					break;
				case 7:
					newEntries.add(new AlertEntry(1, this.getSlotNumber(), date, "bladeCfgStateUnknown"));
					break;
				default:
					break;
			}
			switch (this.getBladeOperState()) {
				case 0:
					if (this.getBladeConfigState() != 0) {
						newEntries.add(new AlertEntry(1, this.getSlotNumber(), date, "bladeConfigFailed"));
					}
					break;
				case 1:
					newEntries.add(new AlertEntry(1, this.getSlotNumber(), date, "bladeOffline"));
					break;
				case 2:
					newEntries.add(new AlertEntry(1, this.getSlotNumber(), date, "bladeDiagState"));
					break;
				case 3:
					newEntries.add(new AlertEntry(2, this.getSlotNumber(), date, "bladeDowned"));
					break;
				case 4:
					// A blade that is powered off only because it was configured off gets the
					// milder severity 1; otherwise it gets 2.
					int severity;
					if (this.getBladeConfigState() == 4) {
						severity = 1;
					} else {
						severity = 2;
					}
					newEntries.add(new AlertEntry(severity, this.getSlotNumber(), date, "bladePoweredOff"));
					break;
				case 7:
					newEntries.add(new AlertEntry(4, this.getSlotNumber(), date, "unknown"));
					break;
				default:
					break;
			}

			// tempStatus is inherited: status 3 raises a severity-1 warning and 4 a severity-2
			// alert.
			switch (this.tempStatus) {
				case 3:
					newEntries.add(new AlertEntry(1, this.getSlotNumber(), date, "overwarm"));
					break;
				case 4:
					newEntries.add(new AlertEntry(2, this.getSlotNumber(), date, "overheat"));
					break;
				default:
					break;
			}

			switch (this.voltageStatus) {
				case 3:
					newEntries.add(new AlertEntry(2, this.getSlotNumber(), date, "portVoltageWarning"));
					break;
				default:
					break;
			}

			// Anything above "fully seated" is only partially inserted
			if (this.getPresenceIndicator() > 1) {
				newEntries.add(new AlertEntry(2, this.getSlotNumber(), date, "notFullyInserted"));
			}

			if (this.getBeaconStatus() == 1) {
				newEntries.add(new AlertEntry(0, this.getSlotNumber(), date, "beaconOn"));
			}
		} else {
			if (this.getBladeType() == ThunderBlade.BLADE_TYPE_CPU) {
				// We don't raise any alerts or log any events to verbose on CPU blades if they are not installed.
			} else {
				// For an uninstalled non-CPU slot, state 5 gives notInstalled at severity 5, and
				// states 7 and 8 give unknown at severity 4.
				switch (this.getBladeOperState()) {
					case 5:
						newEntries.add(new AlertEntry(5, this.getSlotNumber(), date, "notInstalled"));
						break;
					case 7:
					case 8:
						newEntries.add(new AlertEntry(4, this.getSlotNumber(), date, "unknown"));
						break;
					default:
						break;
				}
			}
		}

		// Captured before the merge so the event can carry both the old and the new overall
		// status.
		int oldOverallStatus = overallStatus;
		alertsChanged = alertList.mergeAllReasons(newEntries);
		// An empty list resets the overall status to 0. Otherwise the overall status takes the
		// severity of the entry at index 0.
		if (alertList.isEmpty()) {
			overallStatus = 0;
		} else {
			AlertEntry entry = alertList.getEntry(0);

			overallStatus = entry.getSeverity();
		}
		if (alertsChanged) {
			// Fired only when the merge reported a change, so repeated calls with unchanged state
			// raise no event.
			eventHandler.fireChassisEvent(482, new int[]{oldOverallStatus, overallStatus}, true);
		}

		return alertsChanged;
	}
}
