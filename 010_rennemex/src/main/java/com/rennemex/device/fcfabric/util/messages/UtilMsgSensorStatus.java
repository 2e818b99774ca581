package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/**
 * Utilmessage for getting the sensor status and information
 * (power supplies, fans and temperatures) of a remote device.
 */
public class UtilMsgSensorStatus extends UtilMsgConfig {

	/**
	 * These arrays are sized from MAX_SENSOR_COUNT, a non-final static declared below. Static
	 * fields are set before any instance initializer runs, so each array is 12 long.
	 */
	int sensorCount = 0;
	byte sensorIndex[] = new byte[MAX_SENSOR_COUNT];
	byte sensorStatus[] = new byte[MAX_SENSOR_COUNT];
	byte sensorType[] = new byte[MAX_SENSOR_COUNT];
	
	int temp1 = 0;
	int temp2 = 0;
	int temp3 = 0;

	// sensor specific offsets
	private static int MAX_SENSOR_COUNT = 12;
	private static int SENSOR_COUNT_OFFSET = 0;
	private static int SENSOR_TABLE_OFFSET = 4;
	private static int SENSOR_DATA_OFFSET = 16;
	private static int TEMP_ONE_OFFSET = 64;
	private static int TEMP_TWO_OFFSET = 68;
	private static int TEMP_THREE_OFFSET = 72;
 	
	// positions of the sensors in the sensor index table
	private static int POWER_SUPPLY_1 = 0;
	private static int POWER_SUPPLY_2 = 1;
	private static int FAN_1 = 2;
	private static int FAN_2 = 3;
	private static int FAN_3 = 4;
	private static int TEMP_1 = 5;
	private static int TEMP_2 = 6;
	private static int TEMP_3 = 7;
	private static int TEMP_4 = 8;
	private static int TEMP_5 = 9;
	private static int TEMP_6 = 10;
	
	public static final byte SENSOR_STATUS_UNKNOWN     = 0x1;
	public static final byte SENSOR_STATUS_OTHER       = 0x2;
	public static final byte SENSOR_STATUS_OK          = 0x3;
	public static final byte SENSOR_STATUS_WARNING     = 0x4;
	public static final byte SENSOR_STATUS_FAILED      = 0x5;
	public static final byte SENSOR_STATUS_NOT_PRESENT = 0x6;

	private static final int REQ_DATA_LENGTH = 0;
	/**
	 * Response layout: sensor count at 0, 12 index bytes at 4, 12 four-byte entries at 16 ending
	 * at 64, then three temperature ints at 64, 68 and 72, ending at 76.
	 */
	private static final int RESP_DATA_LENGTH = 76;
	private static final int REQ_EXT_COMMAND = 512;

	public UtilMsgSensorStatus(UtilDestination destination, UtilEventListener listener)
	{
		// Get-only message; the request carries no payload.
		super(destination, listener, UtilMsgSensorStatus.REQ_DATA_LENGTH, UtilMsgSensorStatus.REQ_EXT_COMMAND);
	}

	public boolean setSetCommand() {
		return(false);
	}

	public boolean setGetCommand() {
		return true;
	}

	public boolean getIsSetCommand() {
		return false;
	}

	public boolean pack()
	{

		// pack the super
		if(super.pack() == false)
		{
			return(false);
		}

		// This message is very easy to pack since its a get
		return(true);
	}

	public boolean unpack()
	{

		// unpack the super
		if(super.unpack() == false)
		{
			return(false);
		}

		// find the response status
		byte[] data = getResponsePayloadData();
		// A payload shorter than 76 bytes is rejected with status 105, and earlier values are
		// kept.
		if((data == null) || (data.length < RESP_DATA_LENGTH))
		{
			setStatus(105);
			return(false);
		}


		/* we HAVE data so continue
		* first get the total number of sensors available in the remote device
		* Note: only the least significant byte is used
		*/
		sensorCount = data[SENSOR_COUNT_OFFSET];

		// now get the DWORD array
		for(int i = 0; i < MAX_SENSOR_COUNT; i++)
		{
			sensorIndex[i] = data[SENSOR_TABLE_OFFSET + i];
			// Entry i starts at 16 + 4*i, with status in its first byte and type in its last. For
			// i = 11 that is status at 60 and type at 63.
			sensorStatus[i] = data[SENSOR_DATA_OFFSET + (4*i)];
			sensorType[i] = data[SENSOR_DATA_OFFSET + (4*i) + 3];
		}
		
		// Read whether or not the temperature sensors are present; the getters decide what to
		// return.
		temp1 = decodeInt(data, TEMP_ONE_OFFSET);
		temp2 = decodeInt(data, TEMP_TWO_OFFSET);
		temp3 = decodeInt(data, TEMP_THREE_OFFSET);

		return(true);
	}
	
	/**
	 * Two-step lookup: the index table names a slot, and the status comes from that slot. If
	 * sensorIndex[POWER_SUPPLY_1] is 3, the status byte is payload byte 16 + 3*4 = 28.
	 */
	public int getPowerSupplyOneStatus() {

		// an index of MAX_SENSOR_COUNT means the sensor is not present
		int sensorid = sensorIndex[POWER_SUPPLY_1];
		// A table value of 12 marks an absent sensor; any other value is used directly as a slot.
		if(sensorid == MAX_SENSOR_COUNT){
			return SENSOR_STATUS_NOT_PRESENT;
		}
		return sensorStatus[sensorid];
		
	}

	public int getPowerSupplyTwoStatus() {

		// an index of MAX_SENSOR_COUNT means the sensor is not present
		int sensorid = sensorIndex[POWER_SUPPLY_2];
		if(sensorid == MAX_SENSOR_COUNT){
			return SENSOR_STATUS_NOT_PRESENT;
		}
		return sensorStatus[sensorid];
		
	}

	public int getFanOneStatus() {

		// an index of MAX_SENSOR_COUNT means the sensor is not present
		int sensorid = sensorIndex[FAN_1];
		if(sensorid == MAX_SENSOR_COUNT){
			return SENSOR_STATUS_NOT_PRESENT;
		}
		return sensorStatus[sensorid];
		
	}

	public int getFanTwoStatus() {

		// an index of MAX_SENSOR_COUNT means the sensor is not present
		int sensorid = sensorIndex[FAN_2];
		if(sensorid == MAX_SENSOR_COUNT){
			return SENSOR_STATUS_NOT_PRESENT;
		}
		return sensorStatus[sensorid];
		
	}
	
	public int getFanThreeStatus() {

		// an index of MAX_SENSOR_COUNT means the sensor is not present
		int sensorid = sensorIndex[FAN_3];
		if(sensorid == MAX_SENSOR_COUNT){
			return SENSOR_STATUS_NOT_PRESENT;
		}
		return sensorStatus[sensorid];
		
	}

	public int getTempOneStatus() {

		// an index of MAX_SENSOR_COUNT means the sensor is not present
		int sensorid = sensorIndex[TEMP_1];
		if(sensorid == MAX_SENSOR_COUNT){
			return SENSOR_STATUS_NOT_PRESENT;
		}
		return sensorStatus[sensorid];
	}

	public int getTempTwoStatus() {

		// an index of MAX_SENSOR_COUNT means the sensor is not present
		int sensorid = sensorIndex[TEMP_2];
		if(sensorid == MAX_SENSOR_COUNT){
			return SENSOR_STATUS_NOT_PRESENT;
		}
		return sensorStatus[sensorid];
	}
	
	public int getTempThreeStatus() {
		// an index of MAX_SENSOR_COUNT means the sensor is not present
		int sensorid = sensorIndex[TEMP_3];
		if(sensorid == MAX_SENSOR_COUNT){
			return SENSOR_STATUS_NOT_PRESENT;
		}
		return sensorStatus[sensorid];
	}
	
	public int getTempOne() {
		
		// an index of MAX_SENSOR_COUNT means the sensor is not present
		int sensorid = sensorIndex[TEMP_1];
		// An absent sensor yields SENSOR_STATUS_NOT_PRESENT (6), which matches a temperature
		// reading of 6.
		if(sensorid == MAX_SENSOR_COUNT){
			return SENSOR_STATUS_NOT_PRESENT;
		}
			
		return temp1;
	}
	
	public int getTempTwo() {
		// an index of MAX_SENSOR_COUNT means the sensor is not present
		int sensorid = sensorIndex[TEMP_2];
		if(sensorid == MAX_SENSOR_COUNT){
			return SENSOR_STATUS_NOT_PRESENT;
		}
			
		return temp2;
	}

	public int getTempThree() {
		// an index of MAX_SENSOR_COUNT means the sensor is not present
		int sensorid = sensorIndex[TEMP_3];
		if(sensorid == MAX_SENSOR_COUNT){
			return SENSOR_STATUS_NOT_PRESENT;
		}
			
		return temp3;
	}

	public String toString()
	{
		return super.toString() + new String("SENSOR STATUS REQUEST\n");
	}
}
