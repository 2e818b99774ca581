/*
 * Abstract model of one switch blade: it holds numeric state codes for configuration, operation,
 * temperature and voltage, an overall status and its own alert list. It also maps the blade onto a
 * contiguous range of port numbers on the owning Sanbox2. Subclasses supply the first port index
 * and the port count, and containsPort, getFirstFcPort and getNextFcPort use them to walk only
 * this blade's ports through the switch's own port order. The static translate methods turn status
 * strings into the codes that the setters store.
 */
package com.rennemex.device.fcfabric;

import java.util.Date;

public abstract class Blade {
	public static final int BLADE_STATE_ONLINE = 0;
	public static final int BLADE_STATE_OFFLINE = 1;
	public static final int BLADE_STATE_DIAG = 2;
	public static final int BLADE_STATE_DOWNED = 3;
	public static final int BLADE_STATE_POWERED_OFF = 4;
	public static final int BLADE_STATE_NOT_INSTALLED = 5;
	public static final int BLADE_STATE_PENDING = 6;
	public static final int BLADE_STATE_UNKNOWN = 7;
	public static final int BLADE_STATE_NOT_APPLICABLE = 8;
	/**
	 * Indexed by the BLADE_STATE_* values 0 through 8, so bladeStateStrings[BLADE_STATE_DIAG] is
	 * "Diagnostics".
	 */
	protected final static String[] bladeStateStrings = {
		"Online",
		"Offline",
		"Diagnostics",
		"Downed",
		"PoweredOff",
		"NotInstalled",
		"Pending",
		"Unknown",
		"NotApplicable"
	};

	/**
	 * Both states start as BLADE_STATE_UNKNOWN, and the setters below store any int without a
	 * range check.
	 */
	private int bladeConfigState = BLADE_STATE_UNKNOWN;
	private int bladeOperState = BLADE_STATE_UNKNOWN;

	private int bladeNumber = -1; // number given to us by the switch
	
	public static final int TEMP_STATUS_UNKNOWN = 0;
	public static final int TEMP_STATUS_NOT_INSTALLED = 1;
	public static final int TEMP_STATUS_NORMAL = 2;
	public static final int TEMP_STATUS_WARM = 3;
	public static final int TEMP_STATUS_OVERHEATING = 4;

	public static final int VOLTAGE_STATUS_UNKNOWN = 0;
	public static final int VOLTAGE_STATUS_NOT_INSTALLED = 1;
	public static final int VOLTAGE_STATUS_GOOD = 2;
	public static final int VOLTAGE_STATUS_BAD = 3;

	protected int tempStatus = TEMP_STATUS_UNKNOWN;
	protected int voltageStatus = VOLTAGE_STATUS_UNKNOWN;
	protected Sanbox2 fcSwitch;
	/**
	 * Protected with no setter here, so only subclasses or code in this package change it from its
	 * starting value of 4.
	 */
	protected int overallStatus = 4;
	/**
	 * Each blade owns its own list, and getReasonForStatus reads its reason string.
	 */
	protected AlertList alertList = new AlertList();
	
	public Blade(Sanbox2 fcSwitch, int bladeNumber) {
		this.fcSwitch = fcSwitch;
		this.bladeNumber = bladeNumber;
	}
	
	public Sanbox2 getSwitch() {
		return fcSwitch;
	}
	
	/**
	 * this is the number assigned by our Switch class as it discovers blades
	 */
	public int getBladeNumber() {
		return bladeNumber;
	}
	
	/**
	 * this is the number assigned by some of the BladeManagement MIB
	 */
	public int getSlotNumber() {
		// Throws UnsupportedOperationException with this blade's toString() as the message unless
		// a subclass overrides it.
		throw new UnsupportedOperationException(toString());
	}

	public abstract boolean calculateOverallBladeStatus(Date now);

	public int getBladeOperState() {
		return bladeOperState;
	}
	
	public void setBladeOperState(int operState) {
		bladeOperState = operState;
	}

	public int getBladeConfigState() {
		return bladeConfigState;
	}
	
	public void setBladeConfigState(int configState) {
		bladeConfigState = configState;
	}

	public int getTempStatus() {
		return tempStatus;
	}

	public void setTempStatus(int tempStatus) {
		this.tempStatus = tempStatus;
	}

	public int getVoltageStatus() {
		return voltageStatus;
	}

	public void setVoltageStatus(int voltageStatus) {
		this.voltageStatus = voltageStatus;
	}

	public abstract int getFcPortCount();

	public abstract int getFirstFcPortIndex();

	
	/**
	 * returns true if the given port resides on the blade
	 */
	public boolean containsPort(FCPort port) {
		// reject non-accessable ports
		if (!port.isManageable()) {
			return false;
		}
		// The range is half-open: with first index 8 and count 4, ports 8 to 11 match and port 12
		// does not. The port must also belong to this blade's switch by equals on getChassis.
		return (
				fcSwitch.equals(port.getChassis())
				&& (port.getPortNumber() >= getFirstFcPortIndex())
				&& (port.getPortNumber() < (getFirstFcPortIndex() + getFcPortCount()))
			   );
	}
	
	public FCPort getFirstFcPort() {
		// A blade with no ports returns null without asking the switch.
		if (getFcPortCount() == 0) {
			return null;
		}
		FCPort firstPort = fcSwitch.getPort(getFirstFcPortIndex());
		// If the first port is not manageable the walk ends at once, even if later ports on the
		// blade are manageable.
		return (firstPort.isManageable() ? firstPort : null);
	}
	
	public FCPort getNextFcPort(FCPort previousPort) {
		FCPort nextPort = fcSwitch.getNextPort(previousPort);
		if (nextPort == null) {
			return null;
		}
		// A port number below this blade's range is taken as the switch order wrapping around, so
		// the walk restarts at this blade's first port instead of ending.
		if (nextPort.getPortNumber() < getFirstFcPortIndex()) {
			// it wrapped around
			return getFirstFcPort();
		}
		if (containsPort(nextPort)) {
			return nextPort;
		}
		// A port past the end of the range, or one that is not manageable, ends the walk with
		// null.
		return null;
	}

	public int getOverallStatus() {
		return overallStatus;
	}

	public AlertList getAlertList() {
		return alertList;
	}
	
	public String getReasonForStatus() {
		return alertList.getReasonString();
	}
	
	/**
	 * Matching is exact and case-sensitive, so "warm" gives TEMP_STATUS_UNKNOWN, and a null
	 * argument throws NullPointerException.
	 */
	public static int translateTempStatus(String sTemp) {
		if (sTemp.equals("Normal")) {
			return TEMP_STATUS_NORMAL;
		}
		if (sTemp.equals("Warm")) {
			return TEMP_STATUS_WARM;
		}
		if (sTemp.equals("Overheating")) {
			return TEMP_STATUS_OVERHEATING;
		}
		if (sTemp.equals("NotInstalled")) {
			return TEMP_STATUS_NOT_INSTALLED;
		}
		return TEMP_STATUS_UNKNOWN;
	}

	/**
	 * Same matching rules as translateTempStatus: any string other than the three listed gives
	 * VOLTAGE_STATUS_UNKNOWN.
	 */
	public static int translateVoltageStatus(String sVolt) {
		if (sVolt.equals("Good")) {
			return VOLTAGE_STATUS_GOOD;
		}
		if (sVolt.equals("Bad")) {
			return VOLTAGE_STATUS_BAD;
		}
		if (sVolt.equals("NotInstalled")) {
			return VOLTAGE_STATUS_NOT_INSTALLED;
		}
		return VOLTAGE_STATUS_UNKNOWN;
	}


}
