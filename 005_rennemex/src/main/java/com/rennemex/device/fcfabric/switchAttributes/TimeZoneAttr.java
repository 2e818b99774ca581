package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.TimeZoneItem;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.Vector;

public class TimeZoneAttr extends SwitchAttribute
{

	public static final int UPDATE_COMPLETE_EVENT = 432;
	public static final int APPLY_COMPLETE_EVENT = 433;

	protected static final int FIRST_QUERY = 1;
	protected static final int NEXT_QUERY = 2;

	String			timeZone;
	Vector			timeZoneList;
	private Sanbox2	sanbox2;

	private static final String	updateStrings[]	=
	{ "Oper.Switch.TimeZone",
	"Oper.Switch.TZList.1000" };

	public TimeZoneAttr(Sanbox2 sb2)
	{
		super(sb2, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, null);
		this.sanbox2 = sb2;
	}


	/**
	 * Resets the zone list for this update only; later page queries append to it, so it must not
	 * be reset between pages.
	 */
	public boolean update()
	{
		timeZoneList = new Vector();
		UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
		msg.setGroupKey(FIRST_QUERY);
		for(int i = 0; i < updateCommands.length; i++)
		{
			msg.addSmlCommand(updateCommands[i]);
		}
		return theSwitch.getUtilAgent().sendSml(msg);
	}


	public boolean apply(String newTimeZone)
	{
		UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
		// Sent as a set command, so handleResponse reports it with APPLY_COMPLETE_EVENT instead of
		// storing a reply.
		msg.addSmlCommand("Cmd.Switch.TimeZone." + newTimeZone);
		msg.setSetCommand();
		return theSwitch.getUtilAgent().sendSml(msg);
	}

	
	/**
	 * Gateway method, we need to receive an object and then parse it to get the string
	 */
	public boolean applyMulti(Object obj)
	{
			// Throws ClassCastException unless obj is a MultiVal.
			return apply(((MultiVal) obj).newTimeZone);
	}


	public void handleResponse(Object obj)
	{
		UtilMsgSml msg = (UtilMsgSml) obj;
		// error 3 marks the end of the table; on a set command it is a failure
		if (msg.AllResponsesOk()
			 || (msg.getErrorType().getError() == 3 && !msg.getIsSetCommand()))
		{
			if (msg.getIsSetCommand())
			{
				theSwitch.eventHandler.fireChassisEvent(APPLY_COMPLETE_EVENT,
						null, true);
			}
			else
			{
				if (msg.AllResponsesOk())
				{
					saveResponse(obj);
				}
				else
				{
					if (msg.getErrorType().getError() == 3)
					{
						// On a later page the table ended, so the zones collected so far are
						// stored. On the first query there is nothing to store: the zone is set
						// to the fixed value "0x04". The update is reported as successful.
						if (msg.getGroupKey() == NEXT_QUERY)
						{
							TimeZoneItem tzArray[] = new TimeZoneItem[timeZoneList.size()];
							for(int i = 0; i < tzArray.length; i++)
							{
								tzArray[i] = new TimeZoneItem((String) timeZoneList.elementAt(i));
							}
							sanbox2.setTimeZoneArray(tzArray);
						}
						else
						{
							sanbox2.setTimeZone("0x04");
						}
						theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
					}
				}	
			}
		}
		else
		{
			if (msg.getIsSetCommand())
			{
				theSwitch.eventHandler.fireChassisEvent(APPLY_COMPLETE_EVENT,
						null, msg.getErrorType());
			}
			else
			{
				theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
						null, msg.getErrorType());
			}
		}
	}


	protected void saveResponse(Object obj)
	{
		UtilMsgSml msg = (UtilMsgSml) obj;
		int idx = 0;
		String token;

		// After a FIRST_QUERY the list is at entry one. In a NEXT_QUERY page it is at entry zero.
		if (msg.getGroupKey() == FIRST_QUERY)
		{
			/*
			 * In the first query, entry zero holds the current time zone.
			 */

			timeZone = (msg.getResponse(idx++)).getResponse();
			sanbox2.setTimeZone(timeZone);
		}

		/*
		 * The next entry holds the comma separated time zone list.
		 */
		 
		String zoneList = (msg.getResponse(idx)).getResponse();
		// For "A,B,C", tokens start at offsets 0, 2 and 4. After each token, offset jumps to its
		// comma and the loop increment steps past it.
		for(int offset = 0;;offset++)
		{
			token = getNextTimeZone(zoneList, offset);
			if(token == null) break;
			timeZoneList.add(token);
			offset = zoneList.indexOf(',', offset);
			if(offset == -1) break;
		}				
		
		// A trailing comma means the list continues. The next page is requested from the last zone
		// received, and this method runs again on that reply.
		if(zoneList.endsWith(","))
		{
			UtilMsgSml msg2 = new UtilMsgSml(theSwitch, this);
			msg2.setGroupKey(NEXT_QUERY);
			String lastZone = (String) timeZoneList.lastElement();
			msg2.addSmlCommand("Oper.Switch.TZList.1000." + lastZone);
			theSwitch.getUtilAgent().sendSml(msg2);
		}
		else
		{
			TimeZoneItem tzArray[] = new TimeZoneItem[timeZoneList.size()];
			for(int i = 0; i < tzArray.length; i++)
			{
				tzArray[i] = new TimeZoneItem((String) timeZoneList.elementAt(i));
			}
			sanbox2.setTimeZoneArray(tzArray);
			theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
		}
	}
	
	protected String getNextTimeZone(String response, int offset)
	{
		// The search starts one past offset, so the token ends at the following comma. A blank
		// token returns null, which ends the caller's loop, as happens after a trailing comma.
		int delimOffset = response.indexOf(",", offset+1);
		String retVal;
		if(delimOffset == -1)
			retVal = response.substring(offset);
		else
			retVal = response.substring(offset, delimOffset);
		retVal = retVal.trim();
		if(retVal.length() == 0)
			return null;
		else
			return retVal;
	}
	
	public String toString()
	{
		return "" + "TimeZoneAttr: switch=" + theSwitch.getChassisName();
	}


	/**
	 * Implementation specific way of passing in a value to applyMulti.
	 */
	public static class MultiVal
	{
		public MultiVal(String _newTimeZone)
		{
			newTimeZone = _newTimeZone;
		}
		
		public String newTimeZone;
	}

}
