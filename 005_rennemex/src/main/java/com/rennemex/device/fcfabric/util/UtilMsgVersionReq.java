/*
 * Asks a device for its version and chassis details, then decodes the reply. The constructors send
 * command 7 with no request data, and unpack lets the base class check the reply first. It then
 * accepts only a 68-byte payload and reads values at fixed offsets into the fields. The getters
 * and toString just read those fields, which keep their defaults (zero, or a null MAC) until a
 * decode runs.
 */
package com.rennemex.device.fcfabric.util;

public class UtilMsgVersionReq extends UtilMessage {
	// Quadrant response data
	int flashRevision = 0;
	int promHardwareVersion = 0;
	int promSoftwareVersion = 0;
	int flashSoftwareVersion = 0;
	int numberOfQuadrants = 0;

	// Chassis info
	int chassisType = 0;
	int chassisNumber = 0;
	int topology = 0;
	int stageType = 0;
	int fabricId = 0;

	long WWName = 0;
	int moduleAddress = 0;
	int systemConfigRegister = 0;
	byte[] macAddress = null;
	boolean securityOn;

	// data packet offsets
	private static final int VR_FLASH_VERSION_OFFSET = 4;
	private static final int VR_PROM_VERSION_OFFSET = 8;
	private static final int VR_PROM_SOFTWARE_VERSION_OFFSET = 12;
	private static final int VR_FLASH_SOFTWARE_VERSION_OFFSET = 16;
	private static final int VR_NUMBER_OF_QUADRANTS_OFFSET = 20;
	private static final int VR_CHASSIS_TYPE_OFFSET = 24;
	private static final int VR_CHASSIS_NUMBER_OFFSET = 28;
	private static final int VR_TOPOLOGY_OFFSET = 32;
	private static final int VR_FABRIC_ID_OFFSET = 36;
	private static final int VR_MODULE_ADDRESS_OFFSET = 40;
	/**
	 * The WW name is read as an 8-byte long over bytes 44 to 51, so the next field starts at 52.
	 */
	private static final int VR_WW_NAME_OFFSET = 44;
	private static final int VR_SYSTEM_CONFIG_REGISTER_OFFSET = 52;
	/**
	 * The MAC takes six bytes, 56 through 61, so the security flag byte at 62 follows it directly.
	 */
	private static final int VR_MAC_ADDRESS_OFFSET = 56;
	private static final int VR_SECURITY_OFFSET = 62;

	// data length
	private static final int VR_REQ_DATA_LENGTH = 0;
	/**
	 * This is the only payload size unpack accepts; any other length, or a null payload, sets
	 * status 105.
	 */
	private static final int VR_RESP_DATA_LENGTH = 68;

	// command (request)
	private static final int VR_REQ_COMMAND = 7;

	public UtilMsgVersionReq(UtilDestination dest, UtilEventListener l) {
		super(dest, VR_REQ_COMMAND, l, 0);
	}

	public UtilMsgVersionReq(UtilDestination dest, UtilEventListener l,
			boolean reSend) {
		super(dest, VR_REQ_COMMAND, l, 0, reSend);
	}

	/**
	 * Returns false and leaves the command unchanged, because this message is only a request and
	 * cannot become a set.
	 */
	public boolean setSetCommand() {
		return false;
	} // not res. of request

	public boolean setGetCommand() {
		command = VR_REQ_COMMAND;
		return true;
	}

	public boolean getIsSetCommand() {
		return false;
	} // not res. of request

	public boolean sendEvenIfUnreachable() {
		return true;
	} // flag the API to send it to define destination even if destination not
      // detected by discovery

	public boolean unpack() {
		// If the base unpack fails, this returns at once and every field keeps the value it had
		// before.
		if (!super.unpack())
			return false;

		byte[] rspData = super.getResponsePayloadData();
		// An exact length match keeps every fixed offset below, up to byte 62, inside the array.
		if (rspData != null && rspData.length == VR_RESP_DATA_LENGTH) {

			// decode version quadrant response data
			flashRevision = decodeInt(rspData, VR_FLASH_VERSION_OFFSET);
			promHardwareVersion = decodeInt(rspData, VR_PROM_VERSION_OFFSET);
			promSoftwareVersion = decodeInt(rspData,
					VR_PROM_SOFTWARE_VERSION_OFFSET);
			flashSoftwareVersion = decodeInt(rspData,
					VR_FLASH_SOFTWARE_VERSION_OFFSET);
			numberOfQuadrants = decodeInt(rspData,
					VR_NUMBER_OF_QUADRANTS_OFFSET);

			// decode chassis info
			chassisType = decodeInt(rspData, VR_CHASSIS_TYPE_OFFSET);
			chassisNumber = decodeInt(rspData, VR_CHASSIS_NUMBER_OFFSET);
			stageType = decodeInt(rspData, VR_TOPOLOGY_OFFSET);
			fabricId = decodeInt(rspData, VR_FABRIC_ID_OFFSET);

			moduleAddress = decodeInt(rspData, VR_MODULE_ADDRESS_OFFSET);
			systemConfigRegister = decodeInt(rspData,
					VR_SYSTEM_CONFIG_REGISTER_OFFSET);
			// A new array is made on each decode, so an array that getMacAddress returned earlier
			// is not overwritten.
			macAddress = new byte[6];
			byteCopy(macAddress, 0, rspData, VR_MAC_ADDRESS_OFFSET, 6);
			// Only the top bit of byte 62 counts: 0x80 or 0xC1 give true, and 0x7F gives false.
			securityOn = ((rspData[VR_SECURITY_OFFSET] & 0x80) == 0x80);
			// The WW name is decoded last, so when it is zero the other fields have already been
			// updated even though unpack fails.
			WWName = decodeLong(rspData, VR_WW_NAME_OFFSET);

			// a WW name of all 0's is treated as a parse error
			if (WWName == 0) {
				setStatus(105);
				return false;
			}

			return true;
		}

		setStatus(105);
		return false;
	}

	// Convert rev from int to v x.y.z.t format
	private String IntToRevString(int rev) {
		// Each byte prints unsigned, so 0x01028003 prints as "v1.2.128.3".
		return "v"
				+ ((rev >> 24) & 0xff) + "."
				+ ((rev >> 16) & 0xff) + "."
				+ ((rev >> 8) & 0xff) + "."
				+ (rev & 0xff);
	}

	public int getFlashRevision() {
		return flashRevision;
	}

	public int getPromHardwareVersion() {
		return promHardwareVersion;
	}

	public int getPromSoftwareVersion() {
		return promSoftwareVersion;
	}

	public int getFlashSoftwareVersion() {
		return flashSoftwareVersion;
	}

	public int getChassisType() {
		return chassisType;
	}

	public int getChassisNumber() {
		return chassisNumber;
	}

	public int getStageType() {
		return stageType;
	}

	public int getFabricId() {
		return fabricId;
	}

	public long getWWName() {
		return WWName;
	}

	public int getModuleAddress() {
		return moduleAddress;
	}

	public int getSystemConfigRegister() {
		return systemConfigRegister;
	}

	/**
	 * Returns the internal array itself, not a copy, and null until a successful decode.
	 */
	public byte[] getMacAddress() {
		return macAddress;
	}

	public boolean getSecurityOn() {
		return securityOn;
	}

	/**
	 * The four version fields print as dotted unsigned bytes; the WW name, module address and
	 * config register print in hex.
	 */
	public String toString() {
		return super.toString() +
			   "VERSION REQUEST\n"+
			   "flashRevision = "+IntToRevString(getFlashRevision())+"\n"+
			   "promHardwareVersion = "+IntToRevString(getPromHardwareVersion())+"\n"+
			   "promSoftwareVersion = "+IntToRevString(getPromSoftwareVersion())+"\n"+
			   "flashSoftwareVersion = "+IntToRevString(getFlashSoftwareVersion())+"\n"+
			   "chassisType = "+chassisType+"\n"+
		       "chassisNumber = "+chassisNumber+"\n"+
		       "stageType = "+stageType+"\n"+
		       "fabricId = "+fabricId+"\n"+
		       "WWName = "+Long.toHexString(WWName)+"\n"+
		       "moduleAddress = "+Integer.toHexString(moduleAddress)+"\n"+
		       "systemConfigRegister = "+Integer.toHexString(systemConfigRegister)+"\n"+
		       "macAddress = "+byteToStr(macAddress)+"\n";		       
	}
}
