/*
 * Builds and parses a trap-configuration message, command 0x0032, whose first payload word is an
 * extended command selecting set (4), get (1) or save (5). The set constructor takes per-trap
 * thresholds and an enable array to send; the other constructor makes a get or save request that
 * carries only that word. pack writes the extended command and, for a set, the trap settings
 * before the checksum. unpack parses the settings only for a get, and the getters return either
 * what was passed in or what was last parsed.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

public class UtilMsgTrapConfig extends UtilMessage
{
      
    /** Total number of traps.
     */
    public static final int NUMBER_OF_TRAPS = 32;
    
    private static final int TC_COMMAND = 0x0032; /* 50 */

    private static final int TC_SET_COMMAND = 0x04;
    private static final int TC_REQ_COMMAND = 0x01;
    private static final int TC_SAVE_COMMAND = 0x05;

   private static final int TC_EXT_COMMAND_OFFSET = 0;	
   private static final int TC_NUMBER_OF_TRAPS_OFFSET = 4;	
   private static final int TC_TRAPS_ENABLED_OFFSET	= 8;	
   private static final int TC_UTIL_VERSION_NUMBER_OFFSET = 9;
   private static final int TC_SAMPLE_INTERVAL_OFFSET = 12;
   private static final int TC_FCADDRESS_OFFSET = 16;
   private static final int TC_RISING_THRESHOLD_OFFSET = 
              TC_FCADDRESS_OFFSET + 4;
   /**
    * Offsets of the response layout: rising thresholds at 20, falling at 20 + 32*4 = 148, the
    * enable array at 148 + 128 = 276, giving a 308-byte get response, which is also used as the
    * set payload length.
    */
   private static final int TC_FALLING_THRESHOLD_OFFSET =
              TC_RISING_THRESHOLD_OFFSET + (NUMBER_OF_TRAPS * 4);
   private static final int TC_ENABLE_ARRAY_OFFSET = 
              TC_FALLING_THRESHOLD_OFFSET + (NUMBER_OF_TRAPS * 4);

   private static final int TC_REQ_DATA_LENGTH = 4;
   private static final int TC_REQ_RESP_DATA_LENGTH =
                 TC_ENABLE_ARRAY_OFFSET + NUMBER_OF_TRAPS;
   private static final int TC_SAVE_DATA_LENGTH = 4;
	private static final int TC_SET_DATA_LENGTH = TC_REQ_RESP_DATA_LENGTH;

   int numberOfTraps;
   boolean trapsEnabled;
   int sampleInterval;
   int fcAddress;
   int[] risingThresholds;
   int[] fallingThresholds;
   byte[] enableArray;
   int extCommand;

   public UtilMsgTrapConfig( 
           UtilDestination dest, UtilEventListener listener,
		     boolean trapsEnabled,
		     int sampleInterval,
		     int fcAddress,
		     int[] risingThresholds,
		     int[] fallingThresholds,
		     byte[] enableArray)
   {
      super(dest, TC_COMMAND, listener, TC_SET_DATA_LENGTH);
      extCommand = TC_SET_COMMAND;

      // The trap count comes from the rising-threshold array's length; pack does not write it.
      numberOfTraps = risingThresholds.length;
      this.trapsEnabled = trapsEnabled;
      this.sampleInterval = sampleInterval;
      this.fcAddress = fcAddress;
      this.risingThresholds = risingThresholds;
      this.fallingThresholds = fallingThresholds;
      this.enableArray = enableArray;
   }

   public UtilMsgTrapConfig( 
           UtilDestination dest, UtilEventListener listener, boolean isGetRequest)
   {
		// Get and save both carry a 4-byte payload holding just the extended command word.
		super(dest, TC_COMMAND, listener, isGetRequest ? TC_REQ_DATA_LENGTH : 4);
		if (isGetRequest) {
			extCommand = TC_REQ_COMMAND;
		} else {
		   extCommand = TC_SAVE_COMMAND;
		}
   }

   public boolean setSetCommand()
   {
      extCommand = TC_SET_COMMAND;
      setDataLength(TC_SET_DATA_LENGTH);

      return true;
   }

   public boolean setGetCommand()
   {
      extCommand = TC_REQ_COMMAND;
      setDataLength(TC_REQ_DATA_LENGTH);

      return true;
   }

   public boolean getIsSetCommand()
   {
      return extCommand == TC_SET_COMMAND;   
   }

   public boolean getIsSaveCommand()
   {
      return extCommand == TC_SAVE_COMMAND;   
   }

   public boolean pack()
   {
      if (!super.pack())
         return false;

      int offset = getSendPayloadDataOffset();
      encodeInt(extCommand,dataBuffer, offset + TC_EXT_COMMAND_OFFSET);
      if (extCommand == TC_SET_COMMAND) {
      	// Stepping the base back 4 bytes puts each set field 4 bytes earlier than in the response
      	// layout, with no trap-count slot. The enabled flag lands at payload byte 4, the version
      	// byte at 5, the sample interval at 8, the address at 12, rising thresholds at 16, falling
      	// thresholds at 144 and the enable array at 272.
      	offset -= 4;

      	dataBuffer[offset + TC_TRAPS_ENABLED_OFFSET] = 
            trapsEnabled ? (byte) 1 : 0;
      	dataBuffer[offset + TC_UTIL_VERSION_NUMBER_OFFSET] = 1;
      	encodeInt(sampleInterval, dataBuffer, offset + TC_SAMPLE_INTERVAL_OFFSET);
      	encodeInt(fcAddress, dataBuffer, offset + TC_FCADDRESS_OFFSET);
      	encodeIntArray (risingThresholds, dataBuffer, offset + TC_RISING_THRESHOLD_OFFSET);
      	encodeIntArray (fallingThresholds, dataBuffer, offset + TC_FALLING_THRESHOLD_OFFSET);
      	byteCopy(dataBuffer, offset + TC_ENABLE_ARRAY_OFFSET, enableArray, 0,
              NUMBER_OF_TRAPS);
      }
      encodeAndCalcCheckSum();

      return true;
   }

   public boolean unpack()
   {
      if(!super.unpack())
         return false;

      // Set and save replies get no parsing beyond the base class, so they succeed here once
      // super.unpack does.
      if (extCommand == TC_REQ_COMMAND) {

      byte[] respData = getResponsePayloadData();

      if (respData == null) {

      		setStatus(105);

      		return false;

      } else {

   		if (respData.length < TC_REQ_RESP_DATA_LENGTH) {
      		setStatus(105);
      		return false;
     		}

     		int command = decodeInt (respData, TC_EXT_COMMAND_OFFSET);

         // The reply must echo extended command 1; any other value sets status 105.
         if (command != extCommand) {
            // Abort processing
            setStatus(105);
            return false;
         }

      // The trap count is a single signed byte, so raw values of 128 and above read as negative
      // and fail the 0 to 32 range check below.
      numberOfTraps = respData[TC_NUMBER_OF_TRAPS_OFFSET];

      if (numberOfTraps < 0 || numberOfTraps > NUMBER_OF_TRAPS) {
         setStatus(105);
         return false;
      }

  		trapsEnabled = respData[TC_TRAPS_ENABLED_OFFSET] != 0;
  		sampleInterval = decodeInt (respData, TC_SAMPLE_INTERVAL_OFFSET);
  		fcAddress = decodeInt (respData, TC_FCADDRESS_OFFSET);

  		// The threshold and enable arrays are sized by the reported count, not by NUMBER_OF_TRAPS,
  		// so a reply reporting 8 traps yields 8-element arrays.
  		risingThresholds = new int[numberOfTraps];

  		decodeIntArray (risingThresholds, respData, TC_RISING_THRESHOLD_OFFSET);

  		fallingThresholds = new int[numberOfTraps];
  		decodeIntArray (fallingThresholds, respData, TC_FALLING_THRESHOLD_OFFSET);

  		enableArray = new byte[numberOfTraps];
  		byteCopy(enableArray, 0, respData, TC_ENABLE_ARRAY_OFFSET, numberOfTraps);
		}
      } // End of TC_REQ_COMMAND
      return true;
	}

	public int getNumberOfTraps() { return numberOfTraps; }
	public boolean getTrapsEnabled() { return trapsEnabled; }
	public int getSampleInterval() { return sampleInterval; }
	public int getFcAddress() { return fcAddress; }
	public int[] getRisingThresholds() { return risingThresholds; }
	public int[] getFallingThresholds() { return fallingThresholds; }
	public byte[] getEnableArray() { return enableArray; }

	public String toString()
	{
		return super.toString() + new String("Trace config\n");
	}
} /* class UtilMsgTrapConfig */
