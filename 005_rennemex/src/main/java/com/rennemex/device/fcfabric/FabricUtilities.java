package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.util.Invoker;
import com.rennemex.util.LogMessage;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

/**
 * Collection of static helpers.
 *
 */
public class FabricUtilities
{
    /**
     * Default Constructor.
     */
    private FabricUtilities()
    {
        super();
    }
    
    public static Invoker invoker = new Invoker();

    /**
     * Determines if FC Fabric will isolate.
     *
     * @param zoneSet the zoneSet to analyze
     * @param ch Sanbox2 that the loaded zoneset for.
     */
    public static boolean willFabricIsolate( ZoneSet zoneSet,Sanbox2 ch)
    {
	    // A null zone set never isolates.
	    if (zoneSet == null) return false;

	    boolean isolateBox = false;
	    boolean foundIsolationError = false;

	    // We traverse each zone and check the member types (1, 3, and aliases of them)
	    for(Zone curZone = zoneSet.getFirstZone(); !isolateBox && curZone != null; curZone = zoneSet.getNextZone(curZone))
	    {
	    	for (ZoneMember curMember = curZone.getFirstMember();!isolateBox && !foundIsolationError && curMember != null ; curMember = curZone.getNextMember(curMember))
	        {
	        	// Member types other than 1, 3 and 4 do not affect the result.
	        	switch (curMember.getType())
	        	{
	        		case 1 :
	        		{
	        			isolateBox = true;
	        			break;
	        		}

	        		case 3 :
	        		{
	        			foundIsolationError = true;
	        			break;
	        		}

	        		case 4 :
	        		{
	        			// Alias: inspect the members it contains
	        			ZoneAlias zAl = (ZoneAlias)curMember;

	        			// Only one level of alias is inspected, and both flags are set from its
	        			// members.
	        			for(ZoneMember innerCur = zAl.getFirstMember();!isolateBox && innerCur != null;innerCur = zAl.getNextMember(innerCur))
	        			{
	        				if (innerCur.getType() == 1)
	        					isolateBox =true;
	        				if (innerCur.getType() == 3) {
	        					foundIsolationError = true;	        					
	        				}
	        			}
	        		}
	        	}
	        }
	    }

	    // Merge mode 2 clears the type 1 result only. A type 3 finding still counts.
	    if (isolateBox &&
	    		ch.getZoningConfig().getMergeMode() == 2) {
		    isolateBox = false;
	    }

	    if(isolateBox || foundIsolationError)
	    {
	    	boolean isRennemexFabric = false;

	        // ch must be non-null here. If it is not the same object held by a listed fabric, the
	        // result is false.
	        Fabric f = FabricList.getFabric(ch);
	    	if(f != null)
	    	{
                // Check whether any switch in this fabric has the RenneMex company id
                for (Chassis curSwitch = f.getFirstSwitch();curSwitch != null;curSwitch = f.getNextSwitch(curSwitch))
                {
                	if(curSwitch.getWWName().getCompanyId() == 524424)
                	{
                	    isRennemexFabric = true;
    	            	break;
                	}
                }
	    	}

            // True only if a flag is set and some switch in ch's fabric carries company id 524424.
            if(isRennemexFabric)
            {
            	return true;
            }
	    }

	    return false;
    }

    /**
     * Log a message by posting to the Log Viewer queue.
     * If you need to provide a logging level then use
     * {@link #logMessage(String, Level) logMessage(String, Level)}
     * @param message module specific text message to be logged
     */
    public static void logMessage(String message)
    {
        invokeLater( new LogMessage(message));
    }
    private static void invokeLater(LogMessage msg)
    {
    	// Recreates the invoker if shutdownInvoker has run, so logging keeps working after a
    	// shutdown.
    	startInvoker();
    	invoker.invokeLater(msg);
    	
    }


    /**
     * Log a message with a log level.
     *
     * @param msg module specific text message to be logged
     * @param level the level in the Java logging system.
     */
    public static void logMessage(String msg, Level level)
    {        
        invokeLater(new LogMessage( msg,  level));
    }

    /**
     * Log a message with a log level provided.
     *
     * @param message module specific text message to be logged
     * @param level the level in the Java logging system.
     * @param sourceClass name of the class
     * @param sourceMethod name of the method
     */    
    public static void logMessage( 
        String message, Level level, String sourceClass, String sourceMethod)
    {
        invokeLater(new LogMessage(message,  level, sourceClass,sourceMethod));
    }

    /**
     * Uses a dummy stack trace element to display the stack of the calling method
     */
    public static void dumpStackTrace()
    {
        try
        {
            // The exception is thrown only so its trace, which includes the caller's frames,
            // prints to standard error.
            throw new Exception("FabricUtilities.dumpStackTrace()");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates a string out of a stack trace element
     *
     * @return a string representation of the this stack trace element
     */
    public static String stackTraceToString(StackTraceElement[] stack)
    {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < stack.length; i++)
            buf.append(stack[i].toString() + "\n");

        return buf.toString();
    }

    /**
     * Get string can appent for the reason list.
     * @param reason List of reason strings.
     * @return Slash seperated string of reason messaages.
     */
    public static String reasonToMsg(List reason)
    {
    	// The early return matters: deleteCharAt would throw on an empty buffer.
    	if(reason.size() == 0)
    		return "";
    	
    	// Ten characters per reason is only a starting capacity. For example, ["a","b"] gives
    	// Status.toString("a") + "/" + Status.toString("b").
    	StringBuffer buff = new StringBuffer(reason.size()*10);

    	for(Iterator iter = reason.iterator();iter.hasNext();)
    	{
    		buff.append(Status.toString((String)iter.next()));
    		buff.append("/");
    	}
    	
    	//remove last /
    	return buff.deleteCharAt(buff.length() - 1).toString();
    }
    
    static public void startInvoker()
    {
    	if(invoker == null) invoker = new Invoker();
    }

    static public void shutdownInvoker()
    {
    	if(invoker != null) {
    		invoker.dispose(false);
    		// Setting this to null lets the next startInvoker build a fresh invoker.
    		invoker = null;
    	}
    }
    
}
