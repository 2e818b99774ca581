package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Updater;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.util.IpAddress;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * An abstract superclass for use by specific switch attribute classes.
 */
public abstract class SwitchAttribute extends Updater implements UtilEventListener {
	
	/**
	 * Reference to the switch to which this attribute applies.
	 */
	protected Sanbox2 theSwitch = null;
	
	/**
	 * The list of commands to send in an update request.
	 */
	protected String[] updateCommands = null;
	
	/**
	 * The list of commands to send in an apply request.
	 */
	protected String[] applyCommands = null;
	
	protected int updateCompleteEvent;
	protected int applyCompleteEvent;
	
    /**
     * Stateless function that converts an SML representation of an IP address into
     * an InetAddress. 
     * @param smlAddr The address in SML format.
     * @return The corresponding InetAddress.
     */
    public static InetAddress smlToInetAddress(String smlAddr) throws UnknownHostException
    {
        // Throws UnknownHostException when the converted text cannot be resolved as a host.
        String ip = smlToIP(smlAddr);
        if (ip.length() == 0) throw new UnknownHostException(smlAddr);
        return InetAddress.getByName(ip);
    }

	/**
	 * Hidden constructor to prevent creation of instances with no parent switch.
	 */
	@SuppressWarnings("unused")
    private SwitchAttribute() {
	}
	
	/**
	 * Constructor for internal use.
	 * @param theSwitch The switch to which this attribute applies.
	 * @param updateCompleteEvent The event fired when an update completes.
	 */
	public SwitchAttribute(Sanbox2 theSwitch, int updateCompleteEvent) {
		super();
		this.theSwitch = theSwitch;
		this.updateCompleteEvent = updateCompleteEvent;
	}

	public SwitchAttribute(Sanbox2 theSwitch, 
			int updateCompleteEvent, String[] updateCommands, 
			int applyCompleteEvent, String[] applyCommands) {
		this(theSwitch, updateCompleteEvent);
		if (updateCommands != null)
		{
		    // Both arrays are copied, so later changes to the caller's array do not reach this
		    // attribute. A null array leaves the field null, and apply() then throws
		    // UnsupportedOperationException.
		    this.updateCommands = new String[updateCommands.length];
			System.arraycopy(updateCommands, 0, this.updateCommands, 
					0, this.updateCommands.length);
	    }
		this.applyCompleteEvent = applyCompleteEvent;
		if (applyCommands != null)
		{
		    this.applyCommands = new String[applyCommands.length];
			System.arraycopy(applyCommands, 0, this.applyCommands, 
					0, this.applyCommands.length);
	    }
	}

	/**
	 * Sends every update command in one message. The reply arrives through receiveMessage and then
	 * handleResponse.
	 */
	public boolean update() {
		UtilMsgSml msg;

		msg = new UtilMsgSml(theSwitch, this);
		for (int i=0; i<this.updateCommands.length; i++) {
			msg.addSmlCommand(this.updateCommands[i]);
		}
		return theSwitch.getUtilAgent().sendSml(msg);
	}

	/**
	 * A values array whose length differs from applyCommands sends nothing and returns false. A
	 * null entry sends the bare command. For example, "Config.Switch.DomainID" with "5" becomes
	 * "Config.Switch.DomainID.5".
	 */
	public boolean apply(String[] values) {
		if (this.applyCommands == null) {
		    throw new UnsupportedOperationException();
		} else if (values.length != this.applyCommands.length) {
			return false;
		} else {
			UtilMsgSml msg;

			msg = new UtilMsgSml(theSwitch, this);
			// Marks the message as a set, so handleResponse fires applyCompleteEvent rather than
			// updateCompleteEvent.
			msg.setSetCommand();
			for (int i=0; i<this.applyCommands.length; i++) {
			    if(values[i] != null) {
			        msg.addSmlCommand(this.applyCommands[i] + "." + values[i]);
			    } else {
			        msg.addSmlCommand(this.applyCommands[i]);
			    }
			}
			return theSwitch.getUtilAgent().sendSml(msg);
		}
	}

    public boolean applyMulti(Object values) {
        throw new UnsupportedOperationException();
    }

    /**
     * On success, set replies only fire the apply event, while read replies are stored first. On
     * failure, the error type from the message goes to whichever event matches the request kind.
     */
    public void handleResponse(Object response) {
		UtilMsgSml msg = (UtilMsgSml)response;
        if (msg.AllResponsesOk()) {
			if (msg.getIsSetCommand())
            {
				theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent, null, true);
			}
			else
            {
				// Stored before the event fires, so listeners reading the switch see the new
				// values.
				saveResponse(response);
				theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, true);
			}
		}
        else
        {
			if (msg.getIsSetCommand())
            {
				theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent, null, msg.getErrorType());
			}
			else
            {
				theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, msg.getErrorType());
			}
		} 
	}

	/**
	 * Subclasses can perform any processing appropriate to the response
	 * sent in as the single argument.
	 */
	protected abstract void saveResponse(Object response);

	protected void setTheSwitch(Sanbox2 v) {
		this.theSwitch = v;
	}
	protected Sanbox2 getTheSwitch() {
		return this.theSwitch;
	}
	protected void setUpdateCommands(String[] commands) {
		this.updateCommands = commands;
	}
	/**
	 * Answer the parameter that identifies which event should be fired when update completes.
	 */
	public int getUpdateCompleteEvent()
	{
		return this.updateCompleteEvent;
	}

	/**
	 * Answer the parameter that identifies which event should be fired when apply completes.
	 */
	public int getApplyCompleteEvent()
	{
		return this.applyCompleteEvent;
	}
	
	//////////////////////////////////////////////////////
	// Methods that implement the UtilEventListener interface
	//////////////////////////////////////////////////////
    
    public void receiveMessage(UtilMessage msg) {
        // The switch status is updated before the attribute handles the reply.
        theSwitch.updateStatusWithMsgResponse(msg);
        handleResponse(msg);
    }	

    public String toString() {
        // Strips the package. For example, "a.b.SwitchConfigAttr" becomes "SwitchConfigAttr". With
        // no dot, lastIndexOf gives -1 and the whole name is kept.
        String className = this.getClass().getName();
        int classIndex = className.lastIndexOf('.');
        className = className.substring(classIndex + 1);
        return className + ": switch=" + theSwitch + " updateEvent=" + updateCompleteEvent;
    }

    public int getEvent() {
        return getUpdateCompleteEvent();
    }
    
	//////////////////////////////////////////////////////
	// Static methods
	//////////////////////////////////////////////////////

	/**
	 * Converts an IP address from SML format to String format.
	 * @param str IP address returned from switch in SML format.
	 * @return IP address in String format.
	 */
    public static String smlToIP(String str) {
    	// "0-" means unset, "1-" is hex IPv4, "2-" is hex IPv6 and "3-" is a literal host name.
    	// Unset, "NotSpecified" and blank all give "". Any other text is read as bare hex IPv4,
    	// which is the older unprefixed format.
    	if      (str.startsWith("0-")) return "";
    	else if (str.startsWith("1-")) return IpAddress.hexToIPv4(str.substring(2));
    	else if (str.startsWith("2-")) return IpAddress.hexToIPv6(str.substring(2));
    	else if (str.startsWith("3-")) return str.substring(2);
    	else if ("NotSpecified".equals(str)) return "";
    	else if (str.trim().equals("")) return "";
        else
        {        	 
            return IpAddress.hexToIPv4(str);
        }
    }
    
    /**
	 * Converts an IP address from String to SML format.
	 * @param addr IP address in String format.
	 * @return IP address in SML format.
	 */    
    protected String ipToSML(String addr) {
        // The prefixes written here mirror those read in smlToIP. The first matching test wins,
        // and text matching none of them throws IllegalArgumentException. The older format writes
        // bare hex IPv4 with no prefix.
        if (getTheSwitch().useNewIpAddrFormat()) {
            if (IpAddress.isUndefinedAddress(addr))
        	return "0-";
            else if (IpAddress.isValidIPv4Address(addr, true))
        	return "1-" + IpAddress.ipv4ToHex(addr);
            else if (IpAddress.isValidIPv6Address(addr, true))
        	return "2-" + IpAddress.ipv6ToHex(addr);
            else if (IpAddress.isValidHostName(addr))
        	return "3-" + addr;
            else
        	throw new IllegalArgumentException(addr);
        } else
            return IpAddress.ipv4ToHex(addr);
    }
    
    /**
     * Converts IP address masks to SML format.
     * @param addr IP address in String format.
     * @return IP address in SML format.
     */    
        protected String maskToSML(String addr) {
            // Only switches with the IPv6 feature get the "1-" prefix. Either way, a mask that
            // fails the IPv4 check throws there.
            if (getTheSwitch().getFeatureSet().getIpv6Feature()) {
                if (IpAddress.isValidIPv4Mask(addr))
            	return "1-" + IpAddress.ipv4ToHex(addr);
  
                else
            	throw new IllegalArgumentException(addr);
            } else
                return IpAddress.ipv4ToHex(addr);
        }
        
        /**
         * Parses an SML comma separated response string and returns a Vector of elements.
         */
    	protected Vector getResponseElementList(String s) {
    		// For example, "a,b,c" gives [a, b, c], and "a,,b" keeps the empty middle element. A
    		// trailing comma adds no empty tail, an empty string gives an empty Vector, and
    		// elements are not trimmed.
    		Vector result = new Vector();
    		int i = 0; // Start of current element
    		int p = 0; // Comma pointer
    		boolean done = (s.length() == 0);

    		while (!done) {
    			p = s.indexOf(',', i);
    			if (p < 0) {
    				if (i < s.length()) {
    					result.add(s.substring(i));
    				}
    				done = true;
    			} else {
    				result.add(s.substring(i,p));
    				i = p+1;
    			}
    		}
    		return result;
    	}
}
