package com.rennemex.qms.hba;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

/**
 *
 * Class to manage the shared device and LUN configuration policy
 *
 */

public class ConfigPolicy {

	/**
	 * Eager singleton with no fields. Every setting lives in the Utilities properties, so all
	 * instances and runs see the same values.
	 */
	private static ConfigPolicy INSTANCE = new ConfigPolicy();
	public final static String CHECK_SHARED_DEVICES_KEY = HBAConstants.getString("node_check_shared");
	public final static String CHECK_SHARED_DEVICES_TYPE_KEY = HBAConstants.getString("node_check_shared1");
	public final static String CHECK_SHARED_LUNS_KEY = HBAConstants.getString("node_check_shared2");
	public final static String CHECK_SHARED_LUNS_TYPE_KEY = HBAConstants.getString("node_check_shared3");
	/**
	 * Valid check types are 0 to 3. They are stored as decimal strings.
	 */
	public final static int NO_CONFIGURE = 0;
	public final static int UNCONFIGURE_OTHERS = 1;
	public final static int CONFIGURE_AND_WARN = 2;
	public final static int ASK_USER = 3;
	public final static int DEFAULT_TYPE = ASK_USER;
	
	/** Creates new config policy object */
	private ConfigPolicy()
	{
		Trace.traceAt( Trace.LEVEL_MEM, "in ConfigPolicy" );

		// no fields to initialize
		
		Trace.traceAt( Trace.LEVEL_MEM, "out ConfigPolicy Created" );
	}
	
	protected void finalize() throws Throwable
	{
		Trace.traceAt( Trace.LEVEL_MEM, "in ConfigPolicy.finalize()" );

		// no fields to destroy
		
		super.finalize();
		
		Trace.traceAt( Trace.LEVEL_MEM, "out ConfigPolicy.finalize()" );
	}

	/** Get the ConfigPolicy instance. */
	public static ConfigPolicy instance(){
		return INSTANCE;
	}

	/** 
	 * 
	 * Returns whether shared devices are checked. This
	 * setting is stored persistently.
	 *
	 */
	public boolean isCheckingSharedDevices()
	{
		// A missing property reads as the "false" string. Any value other than the "true" string,
		// ignoring case, counts as not checking.
		String flag = Utilities.getProperty(CHECK_SHARED_DEVICES_KEY,HBAConstants.getString("false"));
		return(flag.equalsIgnoreCase(HBAConstants.getString("true")));
	}

	
	/** 
	 *
	 * Enables checking of shared devices. This
	 * setting is stored persistently.
	 *
	 */
	public void enableCheckingSharedDevices(boolean on)
	{
		if(on)
			Utilities.setProperty(CHECK_SHARED_DEVICES_KEY,HBAConstants.getString("true"));
		else
			Utilities.setProperty(CHECK_SHARED_DEVICES_KEY,HBAConstants.getString("false"));
	}

	/** 
	 *
	 * Returns whether shared LUNs are checked. This
	 * setting is stored persistently.
	 *
	 */
	public boolean isCheckingSharedLuns()
	{
		String flag = Utilities.getProperty(CHECK_SHARED_LUNS_KEY,HBAConstants.getString("false"));
		return(flag.equalsIgnoreCase(HBAConstants.getString("true")));
	}

	
	/** 
	 *
	 * Enables checking of shared LUNs. This
	 * setting is stored persistently.
	 *
	 */
	public void enableCheckingSharedLuns(boolean on)
	{
		if(on)
			Utilities.setProperty(CHECK_SHARED_LUNS_KEY,HBAConstants.getString("true"));
		else
			Utilities.setProperty(CHECK_SHARED_LUNS_KEY,HBAConstants.getString("false"));
	}

	/** 
	 *
	 * Gets a value indicating what kind of device deconfigurations are to be
	 * performed.
	 *
	 */	
	public int getDeviceCheckType()
	{
		// A stored value that does not parse keeps DEFAULT_TYPE (ASK_USER).
		int retValue = DEFAULT_TYPE;
		try
		{
			retValue = Integer.parseInt(Utilities.getProperty(CHECK_SHARED_DEVICES_TYPE_KEY,Integer.toString(DEFAULT_TYPE)));
		}
		catch(NumberFormatException nfe)
		{
		}


		// The empty cases list the valid types. Any other number, for example a stored "9", is
		// replaced by DEFAULT_TYPE.
		switch(retValue)
		{
			case NO_CONFIGURE:
				break;
			case UNCONFIGURE_OTHERS:
				break;
			case CONFIGURE_AND_WARN:
				break;
			case ASK_USER:
				break;
			default:
				retValue = DEFAULT_TYPE;
		}

		return retValue;
	}
	
	/** 
	 *
	 * Sets a value indicating what kind of device deconfigurations are to be
	 * performed.
	 *
	 */	
	public void setDeviceCheckType(int value)
	{
		// An invalid value is not rejected. For example, setDeviceCheckType(7) stores "3", which
		// is DEFAULT_TYPE.
		switch(value)
		{
			case NO_CONFIGURE:
				break;
			case UNCONFIGURE_OTHERS:
				break;
			case CONFIGURE_AND_WARN:
				break;
			case ASK_USER:
				break;
			default:
				Utilities.setProperty(CHECK_SHARED_DEVICES_TYPE_KEY,Integer.toString(DEFAULT_TYPE));
				return;
		}

		Utilities.setProperty(CHECK_SHARED_DEVICES_TYPE_KEY,Integer.toString(value));
	}

	/** 
	 *
	 * Gets a value indicating what kind of LUN deconfigurations are to be
	 * performed.
	 *
	 */	
	public int getLunCheckType()
	{
		int retValue = DEFAULT_TYPE;
		try
		{
			// Same fallback as getDeviceCheckType: an unparsable or out-of-range stored value
			// yields DEFAULT_TYPE.
			retValue = Integer.parseInt(Utilities.getProperty(CHECK_SHARED_LUNS_TYPE_KEY,Integer.toString(DEFAULT_TYPE)));
		}
		catch(NumberFormatException nfe)
		{
		}


		switch(retValue)
		{
			case NO_CONFIGURE:
				break;
			case UNCONFIGURE_OTHERS:
				break;
			case CONFIGURE_AND_WARN:
				break;
			case ASK_USER:
				break;
			default:
				retValue = DEFAULT_TYPE;
		}

		return retValue;
	}
	
	/** 
	 *
	 * Sets a value indicating what kind of LUN deconfigurations are to be
	 * performed.
	 *
	 */	
	public void setLunCheckType(int value)
	{
		// An invalid value stores DEFAULT_TYPE instead of being rejected.
		switch(value)
		{
			case NO_CONFIGURE:
				break;
			case UNCONFIGURE_OTHERS:
				break;
			case CONFIGURE_AND_WARN:
				break;
			case ASK_USER:
				break;
			default:
				Utilities.setProperty(CHECK_SHARED_LUNS_TYPE_KEY,Integer.toString(DEFAULT_TYPE));
				return;
		}

		Utilities.setProperty(CHECK_SHARED_LUNS_TYPE_KEY,Integer.toString(value));
	}
}
