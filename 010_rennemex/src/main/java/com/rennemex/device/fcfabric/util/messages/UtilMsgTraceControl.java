/*
 * Builds and parses a trace-flag message that either sets a 4-byte flag on the destination
 * (command 0x0a) or reads it back (command 0x0b). The constructor used, or a later setSetCommand
 * or setGetCommand call, picks the command and payload length. pack writes the flag only for a
 * set, and unpack decodes it only for a get, so getFlag returns either the value passed in or the
 * value last read.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

public class UtilMsgTraceControl extends UtilMessage
{
   
    private static final int TR_SET_COMMAND = 0x0a;
    private static final int TR_REQ_COMMAND = 0x0b;

	private static final int TR_FLAG_OFFSET =	0;

   private static final int TR_REQ_DATA_LENGTH = 0;
   private static final int TR_REQ_RESP_DATA_LENGTH = 4;
	private static final int TR_SET_DATA_LENGTH = 4;

	int	flag;

	public UtilMsgTraceControl(UtilDestination dest, UtilEventListener listener, int flag)
	{
		super(dest, TR_SET_COMMAND, listener, TR_SET_DATA_LENGTH);
		this.flag = flag;
	}

	public UtilMsgTraceControl(UtilDestination dest, UtilEventListener listener)
	{
		super(dest, TR_REQ_COMMAND, listener, TR_REQ_DATA_LENGTH);
	}

   /**
    * Switching to set keeps whatever flag is held, which is 0 for an instance built by the
    * two-argument constructor until unpack stores a value that was read.
    */
   public boolean setSetCommand()
   {
      command = TR_SET_COMMAND;
      setDataLength(TR_SET_DATA_LENGTH);

      return true;
   }

   public boolean setGetCommand()
   {
   	command = TR_REQ_COMMAND;
      setDataLength(TR_REQ_DATA_LENGTH);

      return true;
   }

   public boolean getIsSetCommand()
   {
      return command == TR_SET_COMMAND;   
   }

   public boolean pack()
   {
      if (!super.pack())
         return false;
      if (command == TR_SET_COMMAND) {
         int offset = getSendPayloadDataOffset();
         encodeInt(flag,dataBuffer, offset + TR_FLAG_OFFSET);
         encodeAndCalcCheckSum();
      }
      return true;
   }

   public boolean unpack()
   {
   	if(!super.unpack())
   		return false;

   	if (command == TR_REQ_COMMAND) {
   		byte[] respData = getResponsePayloadData();

   		if (respData == null) {

   			setStatus(105);

   			return false;
   		}

   		// A get response must hold at least the 4-byte flag; longer payloads are accepted and the
   		// extra bytes are ignored.
   		if (respData.length < TR_REQ_RESP_DATA_LENGTH) {
      		setStatus(105);
      		return false;
     		}
     		flag = decodeInt (respData, TR_FLAG_OFFSET);
		}
		return true;
	}

	public int getFlag()
	{
		return flag;
	}

	public String toString()
	{
		return super.toString() + new String("Trace control\n");
	}
} /* class UtilMsgTraceControl */
