/*
 * Sends OLT extended command 8 with no data bytes and accepts any reply whose extended command
 * matches; the set and get methods report it as a set command.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/** 
 * OLT reset message; the request carries no data.
 */
public class UtilMsgOLTReset extends UtilMsgOLT
{
	private static final int DATA_OFFSET  = OLT_DATA_OFFSET;
	private static final int DATA_LENGTH  = 0;
	private static final int EXT_COMMAND  = 0x0008;

	public UtilMsgOLTReset(UtilDestination dst, UtilEventListener uel)
	{
		super (dst, uel, DATA_LENGTH, EXT_COMMAND);
	}

	public UtilMsgOLTReset()
	{
		super (null, null, DATA_LENGTH, EXT_COMMAND);
	}

	public boolean setSetCommand()
	{
		return(true);
	}
	public boolean setGetCommand()
	{
		return(false);
	}
	public boolean getIsSetCommand()
	{
		return(true);
	}

	public boolean pack()
	{
		// Puts command 8 back if extCommand was cleared. A data length of 0 becomes 4 in the
		// parent, which leaves room for the extended command word.
		if (extCommand == 0)
		{
			extCommand = EXT_COMMAND;
		}
		setDataLength(DATA_LENGTH);
		if (!super.pack())
		{
			return (false);
		}
		
		encodeAndCalcCheckSum();
		
		return (true);
	}

	public boolean unpack()
	{
		if (!super.unpack())
		{
			return (false);
		}

		return(true);
	}

	public String toString()
	{
		String s = super.toString();
		s += new String("OLT RESET LOG: ");
		return(s);
	}
}
