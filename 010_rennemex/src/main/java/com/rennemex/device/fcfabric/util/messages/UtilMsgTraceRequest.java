/*
 * Builds command 9, which asks the destination for a window of 16-bit trace entries starting at an
 * offset, and parses the reply. pack writes the offset and the requested count after the base
 * payload start. unpack checks that the reply echoes the same offset, holds no more entries than
 * requested and is long enough, then copies the entry bytes. Each failed check sets status 105 and
 * returns false.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

public class UtilMsgTraceRequest extends UtilMessage
{
   public static final int MAX_ENTRIES = 240;

   private static final int TR_COMMAND = 9;

	private static final int TR_OFFSET_OFFSET = 0;
	private static final int TR_ENTRY_COUNT_OFFSET = 2;
	private static final int TR_DATA_OFFSET = 4;

   private static final int TR_REQ_DATA_LENGTH = 4;
   /**
    * Header of 4 bytes plus 2 bytes per entry: 4 + 2*240 = 484.
    */
   private static final int TR_RESP_DATA_LENGTH =
   		(TR_DATA_OFFSET+(2*MAX_ENTRIES));

	int entryCountRecv;
	int entryCountReq;
	int offset;

	byte[] data;

	public UtilMsgTraceRequest(UtilDestination dest, UtilEventListener listener, 
		int offset, int entryCount)
	{
		super(dest, TR_COMMAND, listener, TR_REQ_DATA_LENGTH);
		this.offset = offset;
		this.entryCountReq = entryCount;
	}

   public boolean setSetCommand()
   {
      return false;
   }

   public boolean setGetCommand()
   {
      return true;
   }

   public boolean getIsSetCommand()
   {
      return false;
   }

   public boolean pack()
   {
     if (!super.pack())
         return false;
     int offset = getSendPayloadDataOffset();
     encodeShort(this.offset,dataBuffer, offset + TR_OFFSET_OFFSET);
     encodeShort(this.entryCountReq, dataBuffer, offset + TR_ENTRY_COUNT_OFFSET);
	  // Runs after both fields are written, so the checksum covers them.
	  encodeAndCalcCheckSum();

      return true;
   }

   public boolean unpack()
   {
   	if(!super.unpack())
   		return false;

   	byte[] respData = getResponsePayloadData();

   	if (respData == null) {

   		setStatus(105);

   		return false;

      } else {

			// The 4-byte offset and count header must be present before either is decoded.
			if (respData.length < 4) {
   			setStatus(105);
      		return false;
     		}

     		int recvOffset = decodeShort(respData, TR_OFFSET_OFFSET);

     		// A reply for a different window is rejected rather than stored.
     		if (recvOffset != offset) {
   			// Abort processing
   			setStatus(105);
   			return false;
   		}

	     	entryCountRecv = decodeShort (respData, TR_ENTRY_COUNT_OFFSET);

   		if (entryCountRecv > entryCountReq) {
   			// Abort processing
   			setStatus(105);
   			return false;
   		}

     		// For example, 10 entries need 20 bytes, so respData must be at least 24 bytes long.
     		int length = entryCountRecv * 2;
     		if (respData.length < TR_DATA_OFFSET + length) {
   			setStatus(105);
   			return false;
   		}
     		data = new byte[length];

			byteCopy(data, 0, respData, TR_DATA_OFFSET, length);
		}

		return true;
	}

	public int getEntryCountReq()
	{
		return entryCountReq;
	}

	public int getEntryCountRecv()
	{
		return entryCountRecv;
	}

	public int getOffset()
	{
		return offset;
	}


	public byte[] getData()
	{
		return data;
	}

	public String toString()
	{
		return super.toString() + new String("RESET SWITCH\n");
	}
} /* class UtilMsgTraceRequest */
