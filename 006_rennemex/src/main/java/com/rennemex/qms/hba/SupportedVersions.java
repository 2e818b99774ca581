/*
 * Static checks that classify HBA driver and firmware version strings by host OS and derive
 * capabilities, BIOS-disable modes and relative version order from them. Most checks come in
 * pairs: a wrapper takes the OS flag from a Host and the version from an Adapter, then hands both
 * to an overload that takes a boolean and a string and does all the work. Version strings are
 * split with StringTokenizer on per-method delimiter characters, and fields are parsed with
 * Integer.parseInt, usually up to four or six of them. A parse failure is logged through
 * Trace.warn and usually yields false. The only shared state is the static subsystem ID table,
 * which only hasSingleBIOSChip and main read. main is a self-test that prints each outcome and
 * exits with status 1 at the first unexpected answer.
 */
package com.rennemex.qms.hba;

import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * All members are static and no method keeps state between calls, so the checks can be called in
 * any order; the subsystem ID table is the only shared field and is only read.
 */
public class SupportedVersions
{
    public static final String MINIPORT_KEY = HBAConstants.getString("node_supported_miniport_versions");
    public static final String QLDIRECT_KEY = HBAConstants.getString("node_supported_qldirect_versions");
	
    /**
     * Marker substrings: isOldMiniportVersion reports a version as old when it contains either of
     * the first two anywhere, and isOldQLdirectVersion does the same with the third.
     */
    public static final String OLD_MINIPORT_VERSION = HBAConstants.getString("Port_7_05_02");
    public static final String OLD_IBM_MINIPORT_VERSION = HBAConstants.getString("Port_7_04_04");
    public static final String OLD_QLDIRECT_VERSION = HBAConstants.getString("Version_7_or_older");
    public static final int MAX_QLDIRECT_VERSION_LENGTH = 4;
    public static final int MAX_VERSION_LENGTH = 8;
    
    /**
     * isNewMiniportVersion and isNewQLdirectVersion compare against a literal 8 rather than these
     * constants, so changing a value here does not move either threshold.
     */
    public static final int NEW_MINIPORT_VERSION = 8;
    public static final int NEW_QLDIRECT_VERSION = 8;
	
	/**
	 * Values returned by hasSingleBIOSChip are all distinct ints; that method returns only NONE,
	 * ALL, SINGLE, AFTER_FIRST and EVEN_WWPN, never EVEN or ODD.
	 */
	public static final int SINGLE_BIOS_DISABLE_NONE   = 0;
	public static final int SINGLE_BIOS_DISABLE_ALL    = 1;
	public static final int SINGLE_BIOS_DISABLE_SINGLE = 2;
	public static final int SINGLE_BIOS_DISABLE_EVEN   = 3;
	public static final int SINGLE_BIOS_DISABLE_AFTER_FIRST = 4;
	public static final int SINGLE_BIOS_DISABLE_ODD    = 5;
	public static final int SINGLE_BIOS_DISABLE_EVEN_WWPN = 6;


    /**
     * Singleton subsystem ID table fetched once when the class loads; hasSingleBIOSChip falls back
     * to it for ID pairs it does not list itself, and main queries it directly.
     */
    private static AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    public static boolean checkDriverVersion(String driverVersionString)
    {
        boolean bSupported = true;

        return bSupported;
    }

    public static boolean isStorPortDriverVersion(Host host, Adapter adapter)
    {
        // The hardware type matters to the overload because 21xx and 22xx adapters are rejected
        // before the version string is read.
        return isStorPortDriverVersion(host.isWindowsHost(), 
                                       adapter.getHardwareType(), 
                                       adapter.getDeviceDriverVersion());
    }
    
	public static int findFirstDisabledInstance(Adapter adapter) {
		
		int iLowestInstance = 0;
		
		
		return iLowestInstance;
	}
	
	/**
	 * True when no other real adapter on the same host with the same serial (compared
	 * case-insensitively) has a lower adapter number. If adapters 2 and 3 share a serial, adapter
	 * 2 gets true and adapter 3 false; an adapter whose serial matches no other entry gets true.
	 */
	public static boolean isFirstEnabledInstance(Adapter adapter)
	{
		boolean bEnabled = true;
		int instance 			= adapter.getAdapterNumber();
		String serial 			= adapter.getSerialNumber();
		// The cast throws ClassCastException for any Adapter that is not a FibreAdapter.
		Host host 				= ((FibreAdapter)adapter).getHost();
		Vector adapterListVector  	= host.getRealAdapterList();			
		
        for ( int i = 0; i < adapterListVector.size(); i++ )
        {
			Adapter checkAdapter 	= (Adapter)adapterListVector.elementAt(i);
			// Entries carrying the caller's own number, including the caller itself, are skipped,
			// so the caller can never rule itself out.
			if ( checkAdapter.getSerialNumber().equalsIgnoreCase(serial)			// Other adapters
					&& checkAdapter.getAdapterNumber() != instance)
			{
				// One lower-numbered sibling settles the answer, so the scan stops there.
				if ( instance > checkAdapter.getAdapterNumber() )
				{
					bEnabled = false;
					break;
				}
			}
		}
		return bEnabled;
	}
	
	/**
	 * True when the adapter's number equals the lowest number among the adapters sharing its
	 * serial, or that lowest number plus 2. For adapters 4, 5, 6 and 7 on one serial, 4 and 6 get
	 * true while 5 and 7 get false.
	 */
	public static boolean isEvenDisabledInstance(Adapter adapter)
	{
		boolean bEnabled = false;
		int instance 			= adapter.getAdapterNumber();
		String serial 			= adapter.getSerialNumber();
		// Starts from the caller's own number; the scan below can only lower it.
		int lowest_instance 	= adapter.getAdapterNumber();
		Host host 				= ((FibreAdapter)adapter).getHost();
		Vector adapterListVector  	= host.getRealAdapterList();			
		
        for ( int i = 0; i < adapterListVector.size(); i++ )
        {
			Adapter checkAdapter 	= (Adapter)adapterListVector.elementAt(i);
			// The <= test also matches the caller and any duplicate number, which leaves the
			// minimum unchanged.
			if ( checkAdapter.getSerialNumber().equalsIgnoreCase(serial)			// Other adapters
					&& checkAdapter.getAdapterNumber() <= lowest_instance)
			{
				lowest_instance = checkAdapter.getAdapterNumber();
			}
		}
        // Two passes: the first adds 0 and compares with the lowest number, the second adds 2 and
        // compares again. The result therefore covers lowest and lowest+2 only, so a sibling at
        // lowest+4 gets false.
        for (int i = 0; i <= 1; i++)
        {
        	lowest_instance += 2*i;
        	if (lowest_instance == instance) bEnabled = true;
        }
		return bEnabled;
	}	
	
	/**
	 * Parity test on element 1 of the adapter's raw port name: a value such as 6 gives true and 7
	 * gives false. Needs a FibreAdapter whose port name has at least two elements, or the cast or
	 * the index throws.
	 */
	public static boolean isEvenDisabledInstanceWWPN(Adapter adapter)
	{
		boolean bEnabled = false;

		FibreAdapter fAdapter = ((FibreAdapter)adapter);
		// Only this one element is read; the rest of the port name plays no part.
		int lowest_instance 	= fAdapter.getRawPortName()[1];
		
        if ( (lowest_instance % 2) == 0 )
        {
        	bEnabled = true;
        }
		return bEnabled;
	}	
	
	
	
	/**
	 * Maps the adapter's subsystem device and vendor IDs to a SINGLE_BIOS_DISABLE_* mode. The
	 * listed pairs are tested in order and the first match wins. Both IDs must match, so a device
	 * ID listed under one vendor means nothing under another. Pairs not listed go to the subsystem
	 * ID table, where a 4G or 8G entry gives AFTER_FIRST, and an unknown pair or any other entry
	 * gives NONE.
	 */
	public static int hasSingleBIOSChip(Adapter adapter)
	{
		int iDisable = SINGLE_BIOS_DISABLE_NONE;					// No disable
		
		if (
				(adapter.getSubSystemDeviceID() == 0x027D && adapter.getSubSystemVendorID() == 0x1014)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_ALL;					// Disable all BIOS instances
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x34BA && adapter.getSubSystemVendorID() == 0x8086)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_ALL;					// Disable all BIOS instances
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x0102 && adapter.getSubSystemVendorID() == 0x1749)
		)
		{
			iDisable = SINGLE_BIOS_DISABLE_ALL;			// Disable all BIOS instances
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x0170 && adapter.getSubSystemVendorID() == 0x1028)
				)
		{
			// SINGLE is returned only for this pair and the next one.
			iDisable = SINGLE_BIOS_DISABLE_SINGLE;
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x34BC && adapter.getSubSystemVendorID() == 0x8086)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_SINGLE;
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x02FB && adapter.getSubSystemVendorID() == 0x1014)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_ALL;					// Disable all BIOS instances
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x34A0 && adapter.getSubSystemVendorID() == 0x8086)
		)
		{
			iDisable = SINGLE_BIOS_DISABLE_ALL;			// Disable all BIOS instances
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x0134 && adapter.getSubSystemVendorID() == 0x1077)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x0138 && adapter.getSubSystemVendorID() == 0x1077)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x013B && adapter.getSubSystemVendorID() == 0x1077)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x0135 && adapter.getSubSystemVendorID() == 0x1077)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x0136 && adapter.getSubSystemVendorID() == 0x1077)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x013C && adapter.getSubSystemVendorID() == 0x1077)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x013D && adapter.getSubSystemVendorID() == 0x1077)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x0140 && adapter.getSubSystemVendorID() == 0x1077)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x0141 && adapter.getSubSystemVendorID() == 0x1077)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x0142 && adapter.getSubSystemVendorID() == 0x1077)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x0143 && adapter.getSubSystemVendorID() == 0x1077)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x0139 && adapter.getSubSystemVendorID() == 0x1077)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x0144 && adapter.getSubSystemVendorID() == 0x1077)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x0145 && adapter.getSubSystemVendorID() == 0x1077)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x0147 && adapter.getSubSystemVendorID() == 0x1077)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x0148 && adapter.getSubSystemVendorID() == 0x1077)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x12D7 && adapter.getSubSystemVendorID() == 0x103C)
				)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x0109 && adapter.getSubSystemVendorID() == 0x0E11)
		)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x7041 && adapter.getSubSystemVendorID() == 0x103C)
		)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if (
				(adapter.getSubSystemDeviceID() == 0x1705 && adapter.getSubSystemVendorID() == 0x103C)
		)
		{
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
		}
		else if ((adapter.getSubSystemDeviceID() == 0x0146) && (adapter.getSubSystemVendorID() == 0x1077))
		{
			// This pair and the next two are the only branches that return EVEN_WWPN.
			iDisable = SINGLE_BIOS_DISABLE_EVEN_WWPN;			// Disable BIOS instances for even or odd WWPNs
		}
		else if ((adapter.getSubSystemDeviceID() == 0x015E) && (adapter.getSubSystemVendorID() == 0x1077))
		{
			iDisable = SINGLE_BIOS_DISABLE_EVEN_WWPN;			// Disable BIOS instances for even or odd WWPNs
		}
		else if ((adapter.getSubSystemDeviceID() == 0x0160) && (adapter.getSubSystemVendorID() == 0x1077))
		{
			iDisable = SINGLE_BIOS_DISABLE_EVEN_WWPN;			// Disable BIOS instances for even or odd WWPNs
		}
        else
        {
            // Determine using the subsystem IDs.
            AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(),
            		                                                                             adapter.getSubSystemVendorID());
           	// A null result means the pair is not in the table; it is tested first so that is4GHBA
           	// and is8GHBA are never called on null.
           	if ((adapterSubSystemID != null) && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()))
           	{
           		iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;			// Disable all BIOS instances after the first
           	}
            else
            {
                // All others have both BIOS instances.  
				iDisable = SINGLE_BIOS_DISABLE_NONE;					// No disable
            }
        }
		return iDisable;
	}

    /**
     * Determines if the Solaris driver is the RenneMex version or Sun's.
     *
     * @param host                   Solaris host running the agent who's driver is being tested.
     * @param adapter                Adapter whose driver is being tested.
     * @return boolean               True if QLC, False if Sun based.
     */
	public static boolean isQLCDriverVersion(Host host, Adapter adapter)
	{
		// Either OS name constant found anywhere in the OS type string counts as Solaris.
		return isQLCDriverVersion(((host.getOSType().indexOf(HBAConstants.getString("Solaris_Name")) != -1) ||
				                   (host.getOSType().indexOf(HBAConstants.getString("SunOS_Name")) != -1)),
                                  adapter.getDeviceDriverVersion());
	}
	
    /**
     * Determines if the Solaris driver is the RenneMex version or Sun's.
     *
     * @param bSolarisOs             True if Solaris host running the agent
     * @param adapterDeviceDriverVersion  Driver version string being tested.
     * @return boolean               True if QLC, False if Sun based.
     */
	public static boolean isQLCDriverVersion(boolean bSolarisOs, String adapterDeviceDriverVersion)
	{
		boolean bQLC = false;  // false is driver from SUN
		
		// With the flag false the version is never read; with it true a null version throws
		// NullPointerException. The "qlc-" substring may appear anywhere in the string.
		if ( bSolarisOs && adapterDeviceDriverVersion.indexOf("qlc-") != -1 )
		{
			bQLC = true;
		}
    	
		return bQLC;
	}
	
	public static boolean isWindowsNewerDriverVersionBPSFixForStats(Host host, Adapter adapter)
	{
		// Same split as the other wrappers: the Windows flag comes from the host and the version
		// string from the adapter.
		return isWindowsNewerDriverVersionBPSFixForStats(host.isWindowsHost(), adapter.getDeviceDriverVersion());
	}
	
	/**
	 * Walks up to four fields split on dots and spaces. A field returns true as soon as it is
	 * strictly above the threshold while the fields before it equal theirs; fields past the fourth
	 * are never parsed. A non-numeric field logs a warning and gives false. A non-Windows flag
	 * gives false without reading the string.
	 */
	public static boolean isWindowsNewerDriverVersionBPSFixForStats(boolean bWindowsOs, String adapterDeviceDriverVersion)
	{
		// Checks that the driver is at least version 9.1.7.17.
		boolean bNewStatsBPSDriver = false;
		if (bWindowsOs == true)
		{
			String delims = new String(". ");
			StringTokenizer tokenizer = new StringTokenizer(adapterDeviceDriverVersion, delims);
			int iVersion0 = 0;
			int iVersion1 = 0;
			int iVersion2 = 0;
			int iVersion3 = 0;
			String versionString = null;
			int i = 0;
			
			while (tokenizer.hasMoreTokens())
			{
				// nextToken(delims) installs the same delimiter set the tokenizer was built with,
				// so it behaves like plain nextToken().
				versionString = tokenizer.nextToken(delims);
				if (i==0)
				{
					try
					{
						iVersion0 = Integer.parseInt(versionString);
						if (iVersion0 > 9)
						{
							return true;
						}
					}
					catch(Exception ex)
					{
						Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
						return false;
					}
				}
				else if (i==1)
				{
					try
					{
						iVersion1 = Integer.parseInt(versionString);
						if ((iVersion0 == 9) && (iVersion1 > 1))
						{
							return true;
						}
					}
					catch(Exception ex)
					{
						Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
						return false;
					}
				}
				else if (i==2)
				{
					try
					{
						iVersion2 = Integer.parseInt(versionString);
						// With 9.1 fixed, any third field above 7 returns true, e.g. 9.1.8.0.
						if ((iVersion0 == 9) && (iVersion1 == 1) && (iVersion2 > 7))
						{
							return true;
						}
					}
					catch(Exception ex)
					{
						Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
						return false;
					}
				}
				else if (i==3)
				{
					try
					{
						iVersion3 = Integer.parseInt(versionString);
						// With 9.1.7 fixed, a fourth field of 18 or more returns true.
						if ((iVersion0 == 9) && (iVersion1 == 1) && (iVersion2 == 7) && (iVersion3 > 17))
						{
								return true;
						}
					}
					catch(Exception ex)
					{
						Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
						return false;
					}
				}
				// i counts tokens, so it picks which field the next token is tested as.
				i++;
				
			} // end of while loop
			
			if ((iVersion0 >= 9) && (iVersion1 >= 1) && (iVersion2 >= 7) && (iVersion3 >= 17))
			{
				return true;
			}
		} 
		else // Not Windows
		{
			return bNewStatsBPSDriver;
		}
		return bNewStatsBPSDriver;
	}
	
	public static boolean isWindowsNPIVDriverVersion(Host host, Adapter adapter)
	{
		// main exercises this path with a Windows test host and driver version 9.1.8.6.
		return isWindowsNPIVDriverVersion(host.isWindowsHost(), adapter.getDeviceDriverVersion());
	}
	
	public static boolean isWindowsNPIVDriverVersion(boolean bWindowsOs, String adapterDeviceDriverVersion)
	{
		// Tests if the driver is an NPIV build or version 9.1.7.15 or later.
		boolean bNPIV = false;
        if (bWindowsOs == true)
        {
        	// The null test comes first in this condition so indexOf is never called on null; a
        	// null version then returns false just below.
        	if ( adapterDeviceDriverVersion != null && adapterDeviceDriverVersion.indexOf("npiv") != -1)
        	{
        		bNPIV = true;
        		return bNPIV;
        	}	
        	if (adapterDeviceDriverVersion == null)
        	{
        		return bNPIV;
        	}
        	// Continue checking for version
			String delims = new String(".- ");
	        // Unlike the stats check, '-' is a separator here too, so a dash-suffixed build still
	        // parses field by field.
	        StringTokenizer tokenizer = new StringTokenizer(adapterDeviceDriverVersion, delims);
	        int iVersion0 = 0;
	        int iVersion1 = 0;
	        int iVersion2 = 0;
	        int iVersion3 = 0;
			String versionString = null;
			int i = 0;

	        while( tokenizer.hasMoreTokens() )
	        {
		        versionString = tokenizer.nextToken(delims);
		        if (i==0)
		        {
		        	try
		        	{
			            iVersion0 = Integer.parseInt(versionString);
		        		if (iVersion0 > 9)
		        		{
		        			return true;
		        		}
		        	}
		        	catch(Exception ex)
		        	{
		        		Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
		        		return false;
		        	}
		        }
	        	else if (i==1)
	        	{
	        		try
	        		{
	        			iVersion1 = Integer.parseInt(versionString);
	        			// 9.2 and above return true at this field.
	        			if (iVersion0 == 9 && iVersion1 > 1)
	        			{
	        				return true;
	        			}
	        		}
		        	catch(Exception ex)
		        	{
		        		Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
		        		return false;
		        	}
	        	}
	        	else if (i==2)
	        	{
	        		try
	        		{
	        			iVersion2 = Integer.parseInt(versionString);
	        			// Check for >= then only if == then check further
	        			if ( (iVersion0 == 9) && (iVersion1 == 1) && (iVersion2 > 7))
	        			{
	        				return true;
	        			}
	        		}
		        	catch(Exception ex)
		        	{
		        		Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
		        		return false;
		        	}
	        	}
	        	else if (i==3)
	        	{
	        		try
	        		{
	        			// With 9.1.7 fixed, a fourth field of 16 or more returns true.
	        			iVersion3 = Integer.parseInt(versionString);
	        			// Check for >= then only if == 15 iVersion3 then check further
	        			if ( (iVersion0 == 9) && (iVersion1 == 1) && (iVersion2 == 7) && (iVersion3 > 15))
	        			{
	        				return true;
	        			}
	        		}
		        	catch(Exception ex)
		        	{
		        		Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
		        		return false;
		        	}
	        	}
	        	i++;
        	} // end of while loop
	        if ( (iVersion0 == 9) && (iVersion1 == 1) && (iVersion2 == 7) && (iVersion3 == 15) )
	    	{
	    		return true;
		    }
        }
        else // Not Windows
        {
        	return bNPIV;
        }
		return bNPIV;
	}

	public static boolean isWindowsNPIVPhase2DriverVersion(Host host, Adapter adapter)
	{
		return isWindowsNPIVPhase2DriverVersion(host.isWindowsHost(), adapter.getDeviceDriverVersion());
	}
	
	public static boolean isWindowsNPIVPhase2DriverVersion(boolean bWindowsOs, String adapterDeviceDriverVersion)
	{
		// Tests if the driver is an NPIV build or version 9.1.8.15 or later.
		boolean bNPIV = false;
        if (bWindowsOs == true)
        {
        	if ( adapterDeviceDriverVersion != null && adapterDeviceDriverVersion.indexOf("npiv") != -1)
        	{
        		bNPIV = true;
        		return bNPIV;
        	}	
        	if (adapterDeviceDriverVersion == null)
        	{
        		return bNPIV;
        	}
        	// Continue checking for version
			String delims = new String(".- ");
	        StringTokenizer tokenizer = new StringTokenizer(adapterDeviceDriverVersion, delims);
	        int iVersion0 = 0;
	        int iVersion1 = 0;
	        int iVersion2 = 0;
	        int iVersion3 = 0;
			String versionString = null;
			int i = 0;

	        while( tokenizer.hasMoreTokens() )
	        {
		        versionString = tokenizer.nextToken(delims);
		        if (i==0)
		        {
		        	try
		        	{
			            iVersion0 = Integer.parseInt(versionString);
		        		if (iVersion0 > 9)
		        		{
		        			return true;
		        		}
		        	}
		        	catch(Exception ex)
		        	{
		        		Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
		        		return false;
		        	}
		        }
	        	else if (i==1)
	        	{
	        		try
	        		{
	        			iVersion1 = Integer.parseInt(versionString);
	        			if (iVersion0 == 9 && iVersion1 > 1)
	        			{
	        				return true;
	        			}
	        		}
		        	catch(Exception ex)
		        	{
		        		Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
		        		return false;
		        	}
	        	}
	        	else if (i==2)
	        	{
	        		try
	        		{
	        			// A third field of exactly 8 does not decide; the fourth field must then
	        			// exceed 15 inside the loop, or equal it for the exact match after the
	        			// loop.
	        			iVersion2 = Integer.parseInt(versionString);
	        			// Check for >= then only if == then check further
	        			if ( (iVersion0 == 9) && (iVersion1 == 1) && (iVersion2 > 8))
	        			{
	        				return true;
	        			}
	        		}
		        	catch(Exception ex)
		        	{
		        		Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
		        		return false;
		        	}
	        	}
	        	else if (i==3)
	        	{
	        		try
	        		{
	        			iVersion3 = Integer.parseInt(versionString);
	        			// Check for >= then only if == 15 iVersion3 then check further
	        			if ( (iVersion0 == 9) && (iVersion1 == 1) && (iVersion2 == 8) && (iVersion3 > 15))
	        			{
	        				return true;
	        			}
	        		}
		        	catch(Exception ex)
		        	{
		        		Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
		        		return false;
		        	}
	        	}
	        	i++;
        	} // end of while loop
	        if ( (iVersion0 == 9) && (iVersion1 == 1) && (iVersion2 == 8) && (iVersion3 == 15) )
	    	{
	    		return true;
		    }
        }
        else // Not Windows
        {
        	return bNPIV;
        }
		return bNPIV;
	}
	
    // Checks for the 7.8.33.1 in-box VMware driver on 8Gb adapters.
    public static boolean isVMwareU2InboxDriverVersion(boolean bLinuxVMwareOs, String adapterDeviceDriverVersion,
    		                                           AdapterSubSystemID adapterSubSystemID)
    {
        boolean bInBoxVMU2 = true;
        // The flag is tested first, so with it false the subsystem ID is never dereferenced.
        if ((bLinuxVMwareOs == true) && adapterSubSystemID.is8GHBA())
        {
        	String delims = new String(". -vm");
            StringTokenizer tokenizer = new StringTokenizer(adapterDeviceDriverVersion, delims);
            int iVersion0 = 0;
            int iVersion1 = 0;
            int iVersion2 = 0;
            int iVersion3 = 0;
    		String versionString = null;
    		int i = 0;
    		while (tokenizer.hasMoreTokens())
    		{
    			versionString = tokenizer.nextToken(delims);
    			if (i==0)
    			{
    				try
    				{
    					iVersion0 = Integer.parseInt(versionString);
    					if (iVersion0 != 7)
    					{
    						return false;
    					}
    				}
    				catch(Exception ex)
    				{
    					Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
    					return false;
    				}
    			}
    			else if (i==1)
    			{
    				try
    				{
    					iVersion1 = Integer.parseInt(versionString);
    					if (iVersion1 != 8)
    					{
    						return false;
    					}
    				}
    				catch(Exception ex)
    				{
    					Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
    					return false;
    				}
    			}
    			else if (i==2)
    			{
    				try
    				{
    					iVersion2 = Integer.parseInt(versionString);
    					if (iVersion2 != 33)
    					{
    						return false;
    					}
    				}
    				catch(Exception ex)
    				{
    					Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
    					return false;
    				}
    			}
    			else if (i==3)
    			{
    				try
    				{
    					iVersion3 = Integer.parseInt(versionString);
    					if (iVersion3 != 1)
    					{
    						return false;
    					}
    				}
    				catch(Exception ex)
    				{
    					Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
    					return false;
    				}
    			}
    			i++;
    			
    		} // end of while loop
        }
        else
		{
        	return false;
		}
		return bInBoxVMU2;
    }
	
    // Checks for the 9.1.4.5 or 9.1.4.6 in-box Windows driver on 8Gb adapters.
	public static boolean isWindowsServer2008InboxDriverVersion(boolean bWindowsOs, String adapterDeviceDriverVersion,
			                                                    AdapterSubSystemID adapterSubSystemID)
    {
        boolean bInBox2008 = true;
        if ((bWindowsOs == true) && (adapterSubSystemID.is8GHBA() == true))
        {
	        String delims = new String(". ");
	        StringTokenizer tokenizer = new StringTokenizer(adapterDeviceDriverVersion, delims);
	        int iVersion0 = 0;
	        int iVersion1 = 0;
	        int iVersion2 = 0;
	        int iVersion3 = 0;
	        int iVersion4 = 0;
			String versionString = null;
			int i = 0;
			while (tokenizer.hasMoreTokens())
			{
				versionString = tokenizer.nextToken(delims);
				if (i==0)
				{
					try
					{
						iVersion0 = Integer.parseInt(versionString);
						if (iVersion0 != 9)
						{
							return false;
						}
					}
					catch(Exception ex)
					{
						Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
						return false;
					}
				}
				else if (i==1)
				{
					try
					{
						iVersion1 = Integer.parseInt(versionString);
						if (iVersion1 != 1)
						{
							return false;
						}
					}
					catch(Exception ex)
					{
						Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
						return false;
					}
				}
				else if (i==2)
				{
					try
					{
						iVersion2 = Integer.parseInt(versionString);
						if (iVersion2 != 4)
						{
							return false;
						}
					}
					catch(Exception ex)
					{
						Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
						return false;
					}
				}
				else if (i==3)
				{
					try
					{
						iVersion3 = Integer.parseInt(versionString);
						if ((iVersion3 != 5) && (iVersion3 != 6))
						{
							return false;
						}
					}
					catch(Exception ex)
					{
						Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
						return false;
					}
				}
				i++;
				
			} // end of while loop
        }
        else
		{
			return false;
		}
		return bInBox2008;
    }
    
	/**
	 * Requires exactly six tokens and then rejects a version that falls below a threshold, field
	 * by field. The delimiter set ". -kDEBUG" splits on each of its characters, so the letters k,
	 * D, E, B, U and G vanish: "8.02.00.04.05.3-k" gives 8, 02, 00, 04, 05 and 3. Each test
	 * rejects only when its field is low and every earlier field is at or below its limit. The
	 * fifth field is parsed but only has to be numeric.
	 */
	public static boolean isImprovedInboxPhase1DriverVersion(boolean bLinuxOs, String adapterDeviceDriverVersion)
	{
        boolean bRH53 = true;
        if (bLinuxOs == true)
        {
        	String delims = new String(". -kDEBUG");
            StringTokenizer tokenizer = new StringTokenizer(adapterDeviceDriverVersion, delims);
            int iVersion0 = 0;
            int iVersion1 = 0;
            int iVersion2 = 0;
            int iVersion3 = 0;
            int iVersion4 = 0;
            int iVersion5 = 0;
    		String versionString = null;
    		int i = 0;
    		if (tokenizer.countTokens() != 6)
    		{
				return false;	
    		}
    		while (tokenizer.hasMoreTokens())
    		{
    			versionString = tokenizer.nextToken(delims);
    			if (i==0)
    			{
    				try
    				{
    					iVersion0 = Integer.parseInt(versionString);
    					// A major below 8 fails at once. A major of 9 or more passes every later
    					// test, since each of them needs major 8 or less to fail, as long as all
    					// six tokens parse.
    					if (iVersion0 < 8)
    					{
    						return false;
    					}
    				}
    				catch(Exception ex)
    				{
    					Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
    					return false;
    				}
    			}
    			else if (i==1)
    			{
    				try
    				{
    					iVersion1 = Integer.parseInt(versionString);
    					// Major 8 with a minor below 2 fails, e.g. 8.01.x.
    					if ((iVersion1 < 2) && (iVersion0 <= 8))
    					{
    						return false;
    					}
    				}
    				catch(Exception ex)
    				{
    					Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
    					return false;
    				}
    			}
    			else if (i==2)
    			{
    				try
    				{
    					iVersion2 = Integer.parseInt(versionString);
    					if ((iVersion2 < 0) && (iVersion0 <= 8) && (iVersion1 <= 2))
    					{
    						return false;
    					}
    				}
    				catch(Exception ex)
    				{
    					Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
    					return false;
    				}
    			}
    			else if (i==3)
    			{
    				try
    				{
    					iVersion3 = Integer.parseInt(versionString);
    					// With 8.2.0 ahead of it, a fourth field below 4 fails.
    					if ((iVersion3 < 4) && (iVersion0 <= 8) && (iVersion1 <= 2) && (iVersion2 <= 0))
    					{
    						return false;
    					}
    				}
    				catch(Exception ex)
    				{
    					Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
    					return false;
    				}
    			}
    			else if (i==4)
    			{
    				try
    				{
    					iVersion4 = Integer.parseInt(versionString);
    				}
    				catch(Exception ex)
    				{
    					Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
    					return false;
    				}
    			}
    			else if (i==5)
    			{
    				try
    				{
    					iVersion5 = Integer.parseInt(versionString);
    					// Worked case: 8.02.00.04.05.2 fails here, since 2 < 3 with 8, 2, 0 and 4
    					// all at their limits, while 8.02.00.04.05.3 and 8.02.00.05.05.0 pass.
    					if ((iVersion5 < 3) && (iVersion0 <= 8) && (iVersion1 <= 2) && (iVersion2 <= 0) && (iVersion3 <= 4))
    					{
    						return false;
    					}
    				}
    				catch(Exception ex)
    				{
    					Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
    					return false;
    				}
    			}
    			i++;
    			
    		} // end of while loop
        }
        else
		{
        	return false;
		}
		return bRH53;
	}
	
    /**
     * Same shape as the phase 1 check, with limits of 8, 3, 0, 5 and 5 in fields one, two, three,
     * four and six. It has no six-token rule, so a shorter string returns true if the fields it
     * has pass; "8.03" gives true. For example, 8.03.00.05.05.4 fails on the sixth field, while
     * 8.03.00.05.05.5 and 8.03.00.06.00.0 pass.
     */
    public static boolean isImprovedInboxPhase2DriverVersion(boolean bLinuxOs, String adapterDeviceDriverVersion)
	{
        boolean bPhase2 = true;
        if (bLinuxOs == true)
        {
        	String delims = new String(". -kDEBUG");
            StringTokenizer tokenizer = new StringTokenizer(adapterDeviceDriverVersion, delims);
            int iVersion0 = 0;
            int iVersion1 = 0;
            int iVersion2 = 0;
            int iVersion3 = 0;
            int iVersion4 = 0;
            int iVersion5 = 0;
    		String versionString = null;
    		int i = 0;
    		while (tokenizer.hasMoreTokens())
    		{
    			versionString = tokenizer.nextToken(delims);
    			if (i==0)
    			{
    				try
    				{
    					iVersion0 = Integer.parseInt(versionString);
    					// As in phase 1, a major of 9 or more passes every later test here as long
    					// as the fields parse.
    					if (iVersion0 < 8)
    					{
    						return false;
    					}
    				}
    				catch(Exception ex)
    				{
    					Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
    					return false;
    				}
    			}
    			else if (i==1)
    			{
    				try
    				{
    					iVersion1 = Integer.parseInt(versionString);
    					// A minor below 3 fails only with a major of 8 or less, so 8.02 fails
    					// here.
    					if ((iVersion1 < 3) && (iVersion0 <= 8))
    					{
    						return false;
    					}
    				}
    				catch(Exception ex)
    				{
    					Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
    					return false;
    				}
    			}
    			else if (i==2)
    			{
    				try
    				{
    					iVersion2 = Integer.parseInt(versionString);
    					if ((iVersion2 < 0) && (iVersion0 <= 8) && (iVersion1 <= 3))
    					{
    						return false;
    					}
    				}
    				catch(Exception ex)
    				{
    					Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
    					return false;
    				}
    			}
    			else if (i==3)
    			{
    				try
    				{
    					iVersion3 = Integer.parseInt(versionString);
    					if ((iVersion3 < 5) && (iVersion0 <= 8) && (iVersion1 <= 3) && (iVersion2 <= 0))
    					{
    						return false;
    					}
    				}
    				catch(Exception ex)
    				{
    					Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
    					return false;
    				}
    			}
    			else if (i==4)
    			{
    				try
    				{
    					iVersion4 = Integer.parseInt(versionString);
    				}
    				catch(Exception ex)
    				{
    					Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
    					return false;
    				}
    			}
    			else if (i==5)
    			{
    				try
    				{
    					iVersion5 = Integer.parseInt(versionString);
    					if ((iVersion5 < 5) && (iVersion0 <= 8) && (iVersion1 <= 3) && (iVersion2 <= 0) && (iVersion3 <= 5))
    					{
    						return false;
    					}
    				}
    				catch(Exception ex)
    				{
    					Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
    					return false;
    				}
    			}
    			i++;
    			
    		} // end of while loop
        }
        else
		{
        	return false;
		}
		return bPhase2;
	}
	
	public static boolean isSLES11InboxDriverVersion(Host host, String adapterDeviceDriverVersion)
	{
        boolean bSLES11 = true;
        if (host.isLinuxHost() && (host.getOSType().indexOf("SUSE Linux Enterprise Server 11") != -1))
        {
	        String delims = new String(". -kdebug");
	        StringTokenizer tokenizer = new StringTokenizer(adapterDeviceDriverVersion, delims);
	        int iVersion0 = 0;
	        int iVersion1 = 0;
	        int iVersion2 = 0;
	        int iVersion3 = 0;
			String versionString = null;
			int i = 0;
			while (tokenizer.hasMoreTokens())
			{
				versionString = tokenizer.nextToken(delims);
				if (i==0)
				{
					try
					{
						iVersion0 = Integer.parseInt(versionString);
						if (iVersion0 != 8)
						{
							return false;
						}
					}
					catch(Exception ex)
					{
						Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
						return false;
					}
				}
				else if (i==1)
				{
					try
					{
						iVersion1 = Integer.parseInt(versionString);
						if (iVersion1 != 2)
						{
							return false;
						}
					}
					catch(Exception ex)
					{
						Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
						return false;
					}
				}
				else if (i==2)
				{
					try
					{
						iVersion2 = Integer.parseInt(versionString);
						if (iVersion2 != 1)
						{
							return false;
						}
					}
					catch(Exception ex)
					{
						Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
						return false;
					}
				}
				else if (i==3)
				{
					try
					{
						iVersion3 = Integer.parseInt(versionString);
						if ((iVersion3 != 8) && (iVersion3 != 9))
						{
							return false;
						}
					}
					catch(Exception ex)
					{
						Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
						return false;
					}
				}
				i++;
				
			} // end of while loop
        }
        else
		{
        	return false;
		}
		return bSLES11;
	}
    
    public static boolean isLinuxIOCTLModuleDriverVersion(Host host, Adapter adapter)
    {
    	// When the property named by node_config_inbox_bypass_enabled reads "true" in any case,
    	// the answer is false whatever the driver; the HBAConstants "false" entry is passed as its
    	// default.
    	if (Utilities.getProperty(HBAConstants.getString("node_config_inbox_bypass_enabled"), 
    	                          HBAConstants.getString("false")).equalsIgnoreCase("true"))
    	{
    		return false;
    	}
    	// The Linux flag is an OS-type substring test against the Linux name constant, not a call
    	// to isLinuxHost.
    	return isLinuxIOCTLModuleDriverVersion(host.getOSType().indexOf(HBAConstants.getString("Linux_Name")) != -1,
    			                               adapter.getDeviceDriverVersion());
    }
    
    public static boolean isLinuxIOCTLModuleDriverVersion(boolean bLinuxOs, String adapterDeviceDriverVersion)
    {
        // Returns true if the driver version length = 0
        // or if it contains "ioctl", "-k", ".k" or "-vm".
    	boolean bIOCTL = false;
    	// A null version throws NullPointerException once bLinuxOs is true. The substrings match
    	// anywhere, so "8.03.01-k" and "8.02.00.k1" both count.
    	if (bLinuxOs == true && ((adapterDeviceDriverVersion.length() == 0) ||
    			                  (adapterDeviceDriverVersion.indexOf("ioctl") != -1) ||
    			                  (adapterDeviceDriverVersion.indexOf("-k") != -1) ||
    			                  (adapterDeviceDriverVersion.indexOf(".k") != -1) ||
    			                  (adapterDeviceDriverVersion.indexOf("-vm") != -1)))
    	{
    		bIOCTL = true;
    	}
    	return bIOCTL;
    }

    /**
     * Narrowest of the three Linux substring tests: only an empty version or one containing "-vm"
     * counts, so "8.02.00-k" gives false here but true in isLinuxVMWareDriverVersion.
     */
    public static boolean isLinuxVMWareOnlyDriverVersion(boolean bLinuxOs, String adapterDeviceDriverVersion)
    {
    	boolean bVMware = false;
    	if (bLinuxOs == true && ((adapterDeviceDriverVersion.length() == 0) ||
                (adapterDeviceDriverVersion.indexOf("-vm") != -1)))
    	{
    		bVMware = true;
    	}
    	return bVMware;
    }

    /**
     * Adds "-k" to the empty and "-vm" cases, which makes it accept exactly the strings the sysfs
     * overload below accepts.
     */
    public static boolean isLinuxVMWareDriverVersion(boolean bLinuxOs, String adapterDeviceDriverVersion)
    {
    	boolean bVMWare = false;
    	if (bLinuxOs == true && ((adapterDeviceDriverVersion.length() == 0) ||
                (adapterDeviceDriverVersion.indexOf("-k") != -1) ||
                (adapterDeviceDriverVersion.indexOf("-vm") != -1)))
    	{
    		bVMWare = true;
    	}
    	return (bVMWare);
    }

    public static boolean isLinuxSysfsDriverVersion(Host host, Adapter adapter)
    {
    	// Same bypass property gate and OS-type Linux detection as the IOCTL wrapper above,
    	// feeding the sysfs overload.
    	if (Utilities.getProperty(HBAConstants.getString("node_config_inbox_bypass_enabled"), 
    	                          HBAConstants.getString("false")).equalsIgnoreCase("true"))
    	{
    		return false;
    	}
    	return isLinuxSysfsDriverVersion(host.getOSType().indexOf(HBAConstants.getString("Linux_Name")) != -1,
    			                               adapter.getDeviceDriverVersion());
    }
    
    public static boolean isLinuxSysfsDriverVersion(boolean bLinuxOs, String adapterDeviceDriverVersion)
    {
    	// Returns true if driver version length = 0 
    	// or if it contains "-k" or "-vm".
    	boolean bIOCTL = false;
    	// Differs from the IOCTL test only in not matching "ioctl" or ".k", so "8.02.00.k1" gives
    	// false here and true there.
    	if (bLinuxOs == true && ((adapterDeviceDriverVersion.length() == 0) ||
    			                  (adapterDeviceDriverVersion.indexOf("-k") != -1) ||
    			                  ((adapterDeviceDriverVersion.indexOf("-vm") != -1))))
    	{
    		bIOCTL = true;
    	}
    	return bIOCTL;
    }

    /**
     * The new version comes before the current one in the parameter list. Returns true only when
     * current is ahead of new, comparing at most the first three fields split on dashes, dots and
     * spaces. The first unequal numeric field decides: current 8.03.00 against new 8.02.23 gives
     * true on the second field, and the reverse gives false there. Equal first three fields give
     * false, and later fields are never read. Empty strings or a false flag give false.
     */
    public static boolean isLinuxDriverVersionNewer(boolean bLinuxOs, 
    		                                        String adapterHardwareTypeString, 
                                                    String newDeviceDriverVersion, 
                                                    String currentDeviceDriverVersion)
    {
        boolean bNewer = false;
        if ((bLinuxOs == true) && 
        	(currentDeviceDriverVersion.length() > 0) && 
			(newDeviceDriverVersion.length() > 0))
        {
        	int iCurrentLast = 0;
        	int iNewLast = 0;

        	String delims = new String("-. ");
			StringTokenizer currentTokenizer = new StringTokenizer(currentDeviceDriverVersion, delims);
			String currentVersionString = null;

			StringTokenizer newTokenizer = new StringTokenizer(newDeviceDriverVersion, delims);
			String newVersionString = null;

        	// The loop also stops when either string runs out of fields, leaving bNewer false, so
        	// current 8.03 against new 8.03.01 gives false.
        	for (int i=0; (currentTokenizer.hasMoreTokens()) && (newTokenizer.hasMoreTokens()) && (i<3); i++)
        	{
        		currentVersionString = currentTokenizer.nextToken(delims);
        		newVersionString = newTokenizer.nextToken(delims);

        		if ( (i == 0) || (i == 1) || (i == 2) )
        		{
	        		try
	        		{
                        iCurrentLast = Integer.parseInt(currentVersionString);
                        iNewLast     = Integer.parseInt(newVersionString);
                        if ((iCurrentLast > iNewLast))
                        {
                        	bNewer = true;
                        	break;
                        }
                        // A lower field decides too: 8.02.23 is older than 8.03.00.
                        if (iCurrentLast < iNewLast)
                        	break;
                	}
                	catch(Exception ex)
                	{
                		// Not numeric, compare the tokens as strings.
                		Trace.warn("Got Exception parsing "+i+" digit, ex:  "+ex.toString()+". About to compare tokens as strings...");
                		// A non-numeric field ends the comparison with a case-insensitive string
                		// test of that token pair alone, e.g. current "03b" against new "03a"
                		// gives true and later fields are never compared.
                		if ((currentVersionString.compareToIgnoreCase(newVersionString) > 0))
                        {
                        	return true;
                        }
                		return false;
                	}
        		}
        	}
        }
        return bNewer;
    }

    /**
     * The current version comes before the new one here, the reverse of isLinuxDriverVersionNewer.
     * After skipping the first token, fields two and three compare numerically, field four is
     * skipped and field five breaks a tie; current ahead at any compared field returns true.
     * Current "qla-5.06 Build 3" against new "qla-5.06 Build 2" splits into qla, 5, 06, Build, 3
     * and ties until the last field, where 3 > 2 gives true.
     */
    public static boolean isSolarisDriverVersionNewer(boolean bSolarisOs, 
    		                                          String adapterHardwareTypeString, 
                                                      String currentDeviceDriverVersion, 
                                                      String newDeviceDriverVersion)
    {
        boolean bNewer = false;
        if ((bSolarisOs == true) && (currentDeviceDriverVersion.length() > 0) && (newDeviceDriverVersion.length() > 0))
        {
        	int iCurrentLast = 0;
        	int iNewLast = 0;
        	int iCurrentBeta = 0;
        	int iNewBeta = 0;
	        
        	String delims = new String("-. ");
			StringTokenizer currentTokenizer = new StringTokenizer(currentDeviceDriverVersion, delims);
			String currentVersionString = null;

			StringTokenizer newTokenizer = new StringTokenizer(newDeviceDriverVersion, delims);
			String newVersionString = null;
			
        	// first token, "qla" or "qlc" is always the same, for this test
			currentVersionString = currentTokenizer.nextToken(delims);
			newVersionString = newTokenizer.nextToken(delims);
        	// Both tokenizers must still have tokens, so when the shorter string runs out with the
        	// fields so far tied, the result is false.
        	for (int i=0; currentTokenizer.hasMoreTokens() && newTokenizer.hasMoreTokens() && i<4; i++)
        	{
        		if (i == 2)
        		{
        			currentVersionString = currentTokenizer.nextToken(delims);
        			newVersionString = newTokenizer.nextToken(delims);
        			continue; // don't test the "Build #" value here
        		}
        		else if (i == 3)
        		{
        			// last token, test for "beta" values
        			currentVersionString = currentTokenizer.nextToken(delims);
        			newVersionString = newTokenizer.nextToken(delims);
        			try
                    {
            			iCurrentBeta = Integer.parseInt(currentVersionString);
                        iNewBeta     = Integer.parseInt(newVersionString);
                        // Only current ahead returns true here; a lower or equal final field falls
                        // through to false, and a non-numeric one returns false.
                        if (iCurrentBeta > iNewBeta)
                        {
                        	return true;
                        }
                	}
                	catch(Exception ex)
                	{
                		Trace.warn("Got Exception parsing "+i+" digit ex:  "+ex.toString()+".");
                		return false;
                	}
        			i++;
        		}
        		else
        		{
        			currentVersionString = currentTokenizer.nextToken(delims);
        			newVersionString = newTokenizer.nextToken(delims);
        		}
        		if ( (i == 0) || (i == 1) )
        		{
            		try
            		{
                        iCurrentLast = Integer.parseInt(currentVersionString);
                        iNewLast     = Integer.parseInt(newVersionString);
                        // Major and minor decide outright in either direction, and only a tie
                        // moves on to the skipped field and the final tiebreak: 5.07 against 5.06
                        // gives true, 5.05 against 5.06 false.
                        if ((iCurrentLast > iNewLast))
                        {
                        	return true;
                        }
                        if (iCurrentLast < iNewLast)
                        {
                        	return false;
                        }
                	}
                	catch(Exception ex)
                	{
                		Trace.warn("Got Exception parsing "+i+" digit ex:  "+ex.toString()+".");
                		return false;
                	}
        		}
        	}
        }
        return bNewer;
    }

    /**
     * Skips the first token, then returns true when the major field is below 4, or when the major
     * is 4 or more and the minor is 3 or less. So "qla-3.10" and "qla-4.03" give true and
     * "qla-4.04 Build 1" gives false. A false flag, an empty string, a non-numeric field or a
     * string with no second token gives false. The build field is skipped, and the last field only
     * has to be numeric.
     */
    public static boolean isSolarisDriverPKillVersion(boolean bSolarisOs, 
    		                                          String adapterHardwareTypeString, 
                                                      String currentDeviceDriverVersion)
    {
    	int iCurrentMajor = 0;
    	int iCurrentMinor = 0;
    	int iNewLast = 0;
    	int iCurrentBeta = 0;
    	int iNewBeta = 0;
    	
        boolean bPKill = false;
        if ((bSolarisOs == true) && (currentDeviceDriverVersion.length() > 0))
        {
	        
        	String delims = new String("-. ");
			StringTokenizer currentTokenizer = new StringTokenizer(currentDeviceDriverVersion, delims);
			String currentVersionString = null;

			currentVersionString = currentTokenizer.nextToken(delims);
        	for (int i=0; currentTokenizer.hasMoreTokens() && i<4; i++)
        	{
        		if (i == 2)
        		{
        			currentVersionString = currentTokenizer.nextToken(delims);
        			continue; // don't test the "Build #" value here
        		}
        		else if (i == 3)
        		{
        			// last token, test for "beta" values
        			currentVersionString = currentTokenizer.nextToken(delims);
        			try
                    {
            			iCurrentBeta = Integer.parseInt(currentVersionString);
            			i++;
                	}
                	catch(Exception ex)
                	{
                		Trace.warn("Got Exception parsing "+i+" digit ex:  "+ex.toString()+".");
                		return false;
                	}
        			
        		}
        		else
        		{
        			currentVersionString = currentTokenizer.nextToken(delims);
        		}
        		if ( i == 0 )
        		{
            		try
            		{
            			iCurrentMajor = Integer.parseInt(currentVersionString);
                        if ((iCurrentMajor < 4))
                        {
                        	return true;
                        }
                	}
                	catch(Exception ex)
                	{
                		Trace.warn("Got Exception parsing "+i+" digit ex:  "+ex.toString()+".");
                		return false;
                	}
        		}
        		else if ( (i == 1) )
        		{
            		try
            		{
                        iCurrentMinor = Integer.parseInt(currentVersionString);
                        if ((iCurrentMajor >= 4) && iCurrentMinor <= 3)
                        {
                        	return true;
                        }
                	}
                	catch(Exception ex)
                	{
                		Trace.warn("Got Exception parsing "+i+" digit ex:  "+ex.toString()+".");
                		return false;
                	}
        		}
        	}
        }
        return bPKill;
    }    

    /**
     * Starts from true and turns false only when a non-empty Solaris version parses below 5.5.3,
     * so a false flag or an empty string returns true. After the first token is skipped, the major
     * and minor are checked, the build field is skipped and the last field acts as the third
     * number. Main's "qla-5.05 Build 2" splits into qla, 5, 05, Build, 2 and fails on its last
     * field, while "qla-5.06 Test 1.1" passes because minor 6 is above 5.
     */
    public static boolean isSolarisNPIVVersion(boolean bSolarisOs, 
    		                                   String adapterHardwareTypeString, 
                                               String currentDeviceDriverVersion)
    {
    	int iCurrentMajor = 0;
    	int iCurrentMinor = 0;
    	int iNewLast = 0;
    	int iCurrentBeta = 0;
    	int iNewBeta = 0;
    	
        boolean bNPIV = true;
        if ((bSolarisOs == true) && (currentDeviceDriverVersion.length() > 0))
        {
	        String delims = new String("-. ");
			StringTokenizer currentTokenizer = new StringTokenizer(currentDeviceDriverVersion, delims);
			String currentVersionString = null;

			currentVersionString = currentTokenizer.nextToken(delims);
        	for (int i=0; currentTokenizer.hasMoreTokens() && i<4; i++)
        	{
        		if (i == 2)
        		{
        			currentVersionString = currentTokenizer.nextToken(delims);
        			continue; // don't test the "Build #" value here
        		}
        		else if (i == 3)
        		{
        			// last token, test for "beta" values
        			currentVersionString = currentTokenizer.nextToken(delims);
        			try
                    {
            			iCurrentBeta = Integer.parseInt(currentVersionString);
                        // Earlier checks leave major 5 with minor 5 as the only case that reaches
                        // this test with both limits met, so only 5.5.x needs a last field of at
                        // least 3; 5.6 and 6.0 pass with any numeric last field.
                        if ( (iCurrentMajor <= 5) && (iCurrentMinor <= 5) && (iCurrentBeta < 3) )
                        {
                        	return false; // NPIV needs version 5.5.3 or later
                        }
                	}
                	catch(Exception ex)
                	{
                		Trace.warn("Got Exception parsing "+i+" digit ex:  "+ex.toString()+".");
                		return false;
                	}
        			i++;
        		}
        		else
        		{
        			currentVersionString = currentTokenizer.nextToken(delims);
        		}
        		if ( i == 0 )
        		{
            		try
            		{
            			iCurrentMajor = Integer.parseInt(currentVersionString);
                        if ((iCurrentMajor < 5))
                        {
                        	return false; // NPIV needs version 5.5.3 or later
                        }
                	}
                	catch(Exception ex)
                	{
                		Trace.warn("Got Exception parsing "+i+" digit ex:  "+ex.toString()+".");
                		return false;
                	}
        		}
        		else if ( (i == 1) )
        		{
            		try
            		{
                        iCurrentMinor = Integer.parseInt(currentVersionString);
                        // Major 5 or less with a minor below 5 fails, so 5.04 gives false; a major
                        // above 5 accepts any minor.
                        if ((iCurrentMajor <= 5) && iCurrentMinor < 5)
                        {
                        	return false; // NPIV needs version 5.5.3 or later
                        }
                	}
                	catch(Exception ex)
                	{
                		Trace.warn("Got Exception parsing "+i+" digit ex:  "+ex.toString()+".");
                		return false;
                	}
        		}
        	}
        }
        return bNPIV;
    }    
     
    /**
     * Returns true only when the current Windows version is ahead of the new one. Both strings
     * must split into the same number of dot- or space-separated fields. The first three fields
     * compare numerically and decide in either direction. On a tie, the fourth field is compared
     * by its last character only. Fields after the fourth are read but not compared, and any
     * non-numeric field gives false.
     */
    public static boolean isDriverVersionNewer(boolean bWindowsOs, 
    		                                   boolean bNewStor, 
                                               boolean bOldStor,
                                               String adapterHardwareTypeString, 
                                               String currentDeviceDriverVersion, 
                                               String newDeviceDriverVersion)
    {
        int iCurrentLast = 0;
        int iNewLast = 0;
 
        if (bWindowsOs == true && (currentDeviceDriverVersion.length() > 0) && 
            (newDeviceDriverVersion.length() > 0))
        {
	        String delims = new String(". ");
			StringTokenizer currentTokenizer = new StringTokenizer(currentDeviceDriverVersion, delims);
			String currentVersionString = null;

			StringTokenizer newTokenizer = new StringTokenizer(newDeviceDriverVersion, delims);
			String newVersionString = null;

        	if (currentTokenizer.countTokens() != newTokenizer.countTokens())
        	{
        		return false;
        	}
        	
        	for (int i=0; (currentTokenizer.hasMoreTokens() == true); i++)
        	{
        		currentVersionString = currentTokenizer.nextToken(delims);
        		newVersionString = newTokenizer.nextToken(delims);

        		if ( (i == 0) || (i == 1) || (i == 2) )
        		{
	        		try
	        		{
                        iCurrentLast = Integer.parseInt(currentVersionString);
                        iNewLast     = Integer.parseInt(newVersionString);
                        if (iCurrentLast > iNewLast)
                        {
                        	return true;
                        }
                        if (iCurrentLast < iNewLast)
                        {
                        	return false;
                        }
                	}
                	catch(Exception ex)
                	{
                		Trace.warn("Got Exception parsing "+i+" digit ex:  "+ex.toString()+".");
                		return false;
                	}
        		}
        		else if (i == 3)
        		{
            		try
            		{
                        iCurrentLast = Integer.parseInt(currentVersionString.substring(currentVersionString.length() - 1, 
                        		                                                       currentVersionString.length()));
                        iNewLast     = Integer.parseInt(newVersionString.substring(newVersionString.length() - 1, 
                        		                                                      newVersionString.length()));
                        
                        if (bNewStor != bOldStor)
                        {
	                        // When only one side is STOR, add 5 to the last digit of that side.
	                        if (bNewStor == true)
	                        {
	                        	iNewLast += 5;
	                        }
	                        if (bOldStor == true)
	                        {
	                        	iCurrentLast += 5;
	                        }
                        }
                        // A tie or a lower adjusted digit falls out of the loop to false.
                        if (iCurrentLast > iNewLast)
                        {
                        	return true;
                        }
                	}
                	catch(Exception ex)
                	{
                		Trace.warn("Got Exception parsing last driver digit ex:  "+ex.toString()+".");
                		return false;
                	}
        		}
        	}
        }
        return false;
    }

    /**
     * Looks at up to four dot- or space-separated fields to classify a Windows driver as storport
     * or not. Two patterns are tracked side by side: bEMC needs fields starting 8, 2, 2 and bIBM
     * needs 8, 2, 3, and each is dropped at its first mismatching field. The fourth field decides,
     * first through those patterns and then through the standard rule. Versions with fewer than
     * four fields give false.
     */
    public static boolean isStorPortDriverVersion(boolean bWindowsOs, 
    		                                      String adapterHardwareTypeString, 
                                                  String adapterDeviceDriverVersion)
    {
        // Tests for "standard" STORport drivers and returns true, unless
        // there is a reason to return false.
        // Also returns false if not Windows OS.
        boolean bStorPort = false;
        
        // 21xx and 22xx adapters are matched by substring against the HBAConstants hardware type
        // values, so any type string containing either value gives false before the version is
        // read.
        if (!(bWindowsOs == true) || 
        	 (adapterHardwareTypeString.indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1) ||
        	 (adapterHardwareTypeString.indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1))  
        {
        	// Not Windows or 21xx/22xx adapter
        	return false;
        }
        String delims = new String(". ");
        StringTokenizer tokenizer = new StringTokenizer(adapterDeviceDriverVersion, delims);
        String versionString = null;
        int i = 0;
        
        // Check for special cases from OEMs.
        boolean bEMC = true;
        boolean bIBM = true;

        while( tokenizer.hasMoreTokens() )
        {
	        versionString = tokenizer.nextToken(delims);
	        if (i == 0)
	        {
	        	if (bEMC == true)
	        	{
	        		// First token must start with "8"
	        		if ((versionString.length() < 1) || (versionString.charAt(0) != '8'))
	        		{
	        			bEMC = false;
	        		}
	        	}
	        	if (bIBM == true)
	        	{
	        		// First token must start with "8"
	        		if ((versionString.length() < 1) || (versionString.charAt(0) != '8'))
	        		{
	        			bIBM = false;
	        		}
	        	}
	        }
	        else if (i == 1)
        	{
	        	if (bEMC == true)
	        	{
            		// Second token must start with "2"
            		if ((versionString.length() < 1) || (versionString.charAt(0) != '2'))
            		{
            			bEMC = false;
            		}
	        	}
	        	if (bIBM == true)
	        	{
            		// Second token must start with "2"
            		if ((versionString.length() < 1) || (versionString.charAt(0) != '2'))
            		{
            			bIBM = false;
            		}
	        	}
        	}
        	else if (i == 2)
        	{
	        	if (bEMC == true)
	        	{
            		// Third token must start with "2" for EMC
            		if ((versionString.length() < 1) || (versionString.charAt(0) != '2'))
            		{
            			bEMC = false;
            		}
	        	}
	        	// The third field is where the patterns part: "8.2.2.x" keeps only bEMC and
	        	// "8.2.3.x" keeps only bIBM.
	        	if (bIBM == true)
	        	{
            		// Third token must start with "3" for IBM
            		if ((versionString.length() < 1) || (versionString.charAt(0) != '3'))
            		{
            			bIBM = false;
            		}
	        	}
        	}
        	else if (i == 3)
        	{
        		if (bEMC == true)
        		{
            		// EMC STOR drivers end in 20 through 24
	        		if ((versionString.length() >= 2) && (versionString.charAt(1) == '0' || 
	        				                              versionString.charAt(1) == '1' ||
	        				                              versionString.charAt(1) == '2' ||
	        				                              versionString.charAt(1) == '3' ||
	        				                              versionString.charAt(1) == '4') && 
	        				   versionString.charAt(0) == '2')
	        		{
	        			Trace.warn("EMC special version storport "+versionString+".");
	            		bStorPort = true;
	            		break;
	        		}
	    
            		// EMC MINIPORT drivers end in 25 through 29
	        		if ((versionString.length() >= 2) && (versionString.charAt(1) == '5' || 
	        				                              versionString.charAt(1) == '6' ||
	        				                              versionString.charAt(1) == '7' ||
	        				                              versionString.charAt(1) == '8' ||
	        				                              versionString.charAt(1) == '9') && 
	        				   versionString.charAt(0) == '2')
	        		{
	        			Trace.warn("EMC special version miniport "+versionString+".");
	            		bStorPort = false;
	            		break;
	        		}
        		}
        		if (bIBM == true)
        		{
            		// IBM MINIPORT drivers end in 66
	        		if ((versionString.length() >= 2) && (versionString.charAt(0) == '6') && 
	        				                              (versionString.charAt(1) == '6'))
	        		{
	        			Trace.warn("IBM special version miniport "+versionString+".");
	            		bStorPort = false;
	            		break;
	        		}
        		}

        		if ((versionString.length() >= 2) && (versionString.charAt(1) == '5' ||
        				                              versionString.charAt(1) == '6' ||
        				                              versionString.charAt(1) == '7' ||
    				                                  versionString.charAt(1) == '8' ||
    				                                  versionString.charAt(1) == '9'))
        		{
	        		// Standard version of an 8xx.xx.x.x5, 8xx.xx.x.x6, 8xx.xx.x.x7, 8xx.xx.x.x8 or 8xx.xx.x.x9 driver
            		Trace.warn("Standard version storport driver detected.");
            		bStorPort = true;
            		break;
        		}     		
        		else if (versionString.length() == 1 && (versionString.charAt(0) == '5' ||
        				                                 versionString.charAt(0) == '6' ||
        				                                 versionString.charAt(0) == '7' ||
    				                                     versionString.charAt(0) == '8' ||
					                                     versionString.charAt(0) == '9'))
        		{
	        		// Standard version of an 8xx.xx.x.5, 8xx.xx.x.6, 8xx.xx.x.7, 8xx.xx.x.8 or 8xx.xx.x.9 driver
            		Trace.warn("Standard version storport driver detected.");
            		bStorPort = true;
            		break;
        		}     		

        		// None of the above
        		Trace.warn("Standard version miniport driver detected.");
        		bStorPort = false;
        		break;
        	}
        	// Every path through the fourth-field branch breaks out first, so i advances only past
        	// fields one to three and later fields are never read.
        	i++;
        }
		
        return bStorPort;
    }
    
	public static boolean isOldMiniportVersion(String version)
	{
		boolean bExists = false;
		
		// A match anywhere in the version counts, for either marker.
		if (version.indexOf(OLD_MINIPORT_VERSION) != -1 || version.indexOf(OLD_IBM_MINIPORT_VERSION) != -1)
		{
			bExists = true;
		}
	
		return bExists;
	}
	
	/**
	 * The leading digits are parsed, and 8 or more counts as new. The first character must be a
	 * digit: an empty string throws StringIndexOutOfBoundsException and a non-digit throws
	 * NumberFormatException, and neither is caught here.
	 */
	public static boolean isNewMiniportVersion(String version)
	{
		boolean bExists = false;
		int iEnd = 1;
		while ((iEnd < version.length()) && Character.isDigit(version.charAt(iEnd))) {
			iEnd++;
		}
		int iVersion = Integer.parseInt(version.substring(0,iEnd));

		if (iVersion >= 8)
		{
			bExists = true;
		}
	
		return bExists;
		
	}
	
	public static boolean isOldQLdirectVersion(String version)
	{
		boolean bExists = false;
		
		// A match anywhere in the QLdirect version counts.
		if (version.indexOf(OLD_QLDIRECT_VERSION) != -1)
		{
			bExists = true;
		}
	
		return bExists;
	}
	
	/**
	 * Reads only the leading character, so "8.1" gives 8 and true, and "7.9" gives 7 and false.
	 */
	public static boolean isNewQLdirectVersion(String version)
	{
		boolean bExists = false;
		// Only the first character is parsed, with the same exceptions as isNewMiniportVersion.
		int iVersion = Integer.parseInt(version.substring(0,1));

		if (iVersion >= 8)
		{
			bExists = true;
		}
	
		return bExists;
		
	}
	
    public static boolean checkQLdirectVersion(Host host)
    {
        boolean bSupported = true;

        return bSupported;
    }
    
	/**
	 * Windows-only check over the host's real adapter list: true when at least one FibreAdapter's
	 * driver counts as new and at least one counts as old. Non-Fibre entries are skipped and
	 * non-Windows hosts give false. A driver version that is empty or starts with a non-digit
	 * makes isNewMiniportVersion throw, and the exception is not caught here.
	 */
	public static boolean isMixedMiniportVersions(Host host)
	{
		boolean bMixed = false;
		boolean bOld = false;
		boolean bNew = false;
		
	  	Vector adapterList = host.getRealAdapterList();

	  	if (host.isWindowsHost())
    	{
		  	int iSize = adapterList.size();
		  	Adapter adapter = null;
		    for (int i = 0; i < iSize; i++)
		    {
		    	adapter = (Adapter)adapterList.elementAt(i);
		    	if ( (adapter instanceof FibreAdapter) )
		    	{
		    		if ( isNewMiniportVersion( ((FibreAdapter)adapter).getDeviceDriverVersion()) )
		    		{
		    			bNew = true;
		    		}
		    		if ( isOldMiniportVersion( ((FibreAdapter)adapter).getDeviceDriverVersion()) )
		    		{
		    			bOld = true;
		    		}
		    	}
		    }
		    // The loop never stops early; it visits every adapter before the two flags are
		    // combined.
		    if (bOld & bNew)
		    {
		    	bMixed = true;
		    }
    	}

		return bMixed;
	}
	
	/**
	 * True on a Windows host with QLdirect present when any FibreAdapter's driver and the host's
	 * QLdirect version disagree in age: a new miniport with an old QLdirect, or an old miniport
	 * with a QLdirect that is new and not old. Every adapter is tested against the same host
	 * QLdirect version, and the flag is never cleared once set.
	 */
	public static boolean isMixedMiniportQlDirectVersions(Host host)
	{
		boolean bMixed = false;
	 	Vector adapterList = host.getRealAdapterList();

	  	if (host.isWindowsHost() && host.isQLDirectPresent())
    	{
		  	int iSize = adapterList.size();
		  	Adapter adapter = null;
		    for (int i = 0; i < iSize; i++)
		    {
		    	adapter = (Adapter)adapterList.elementAt(i);
		    	if ( (adapter instanceof FibreAdapter) )
		    	{
		    		if ( (isNewMiniportVersion( ((FibreAdapter)adapter).getDeviceDriverVersion()))
		    			 && (isOldQLdirectVersion( host.getQLdirectVersion()) ))
		    		{
		    			bMixed = true;
		    		}
		    		// A QLdirect version containing the old marker is excluded here even if its
		    		// first digit is 8 or more.
		    		if ( (isOldMiniportVersion( ((FibreAdapter)adapter).getDeviceDriverVersion()))
		    			 && !isOldQLdirectVersion( host.getQLdirectVersion())
		    			 && (isNewQLdirectVersion( host.getQLdirectVersion()) ))
		    		{
		    			bMixed = true;
		    		}
		    	}
		    }
    	}

		return bMixed;
	}
	
	// Checks a Solaris driver version string for a major version of 4 or newer.
	public static boolean isStatFixedSolarisVersion(String driverVersionString)
	{
		// Needs at least three dot-separated fields, all numeric; the result then depends only on
		// the major field being 4 or more. So "4.0.0" and "5.1.2" give true, while "3.9.9", "4.0"
		// (too few fields) and "4.0.beta" (parse failure, logged) give false.
		String delims = ".";
		StringTokenizer tokenizer = new StringTokenizer(driverVersionString, delims);
        String majorNumberString = null;
        String middleNumberString = null;
        String minorNumberString = null;
        int iMajorNumber = 0;
        int iMiddleNumber = 0;
        int iMinorNumber = 0;
        
        boolean bFixed = false;
        
        if( tokenizer.hasMoreTokens() )
        {
        	majorNumberString = tokenizer.nextToken(delims);
            if( tokenizer.hasMoreTokens() )
            {
            	middleNumberString = tokenizer.nextToken(delims);
                if( tokenizer.hasMoreTokens() )
                {
                	minorNumberString = tokenizer.nextToken(delims);
                	try
                	{
                		iMajorNumber = Integer.parseInt(majorNumberString);
                		iMiddleNumber = Integer.parseInt(middleNumberString);
                		iMinorNumber = Integer.parseInt(minorNumberString);
	                	if (iMajorNumber >= 4)
	                	{
	                		// Numbers are 4.0.0 through *.*.*
	                		bFixed = true;
	                	}
	                	else if (iMajorNumber >= 4 && iMiddleNumber >= 0)
	                	{
	                		// Numbers are 4.0.0 through *.*.*
	                		bFixed = true;
	                	}
	                	else if (iMajorNumber >= 4 && iMiddleNumber >= 0 && iMinorNumber >= 7)
	                	{
	                		// Numbers are 4.0.7 through *.*.*
	                		bFixed = true;
	                	}
                	} 
                	catch(Exception ex)
                	{
                		Trace.warn("Unable to parse Solaris version number.");
                	}
                }
            }
        }
        return bFixed;
	}
	
	// Checks a Linux driver version string for a fixed version of
	// 6.03 or newer.
	public static boolean isStatFixedLinuxVersion(String driverVersionString)
	{
		// Only the first two dot-separated fields matter, and both must parse: 7.0 and 6.03 give
		// true, 6.02.99 gives false. "6" alone gives false, and so does "6.03-k", whose minor
		// token "03-k" fails to parse.
		String delims = ".";
		StringTokenizer tokenizer = new StringTokenizer(driverVersionString, delims);
        String majorNumberString = null;
        String minorNumberString = null;
        int iMajorNumber = 0;
        int iMinorNumber = 0;
        
        boolean bFixed = false;
        
        if( tokenizer.hasMoreTokens() )
        {
        	majorNumberString = tokenizer.nextToken(delims);
            if( tokenizer.hasMoreTokens() )
            {
            	minorNumberString = tokenizer.nextToken(delims);
            	try
            	{
            		iMajorNumber = Integer.parseInt(majorNumberString);
            		iMinorNumber = Integer.parseInt(minorNumberString);
            		if (iMajorNumber > 6)
                	{
                		bFixed = true;
                	}
            		else if (iMajorNumber == 6 && iMinorNumber >= 3)
            		{
            			bFixed = true;
            		}
            	}
            	catch(Exception ex)
            	{
            		Trace.warn("Unable to parse Linux version number.");
            	}
            }
        }
    	
        return bFixed;
	}

    /**
     * FCoE link statistics come with the CNA firmware line, major version 5 and up. A version
     * that does not start with a number is not supported.
     */
    public static boolean isFCoELinkStatsSupported(String firmwareVersionString)
    {
        // A null version becomes an empty string, which has no token and so gives false; only the
        // first token is parsed, e.g. "5.03.01" gives 5 and true, "4.10" gives false.
        StringTokenizer tokenizer = new StringTokenizer(firmwareVersionString == null ? "" : firmwareVersionString, ". ");
        try
        {
            return tokenizer.hasMoreTokens() && Integer.parseInt(tokenizer.nextToken()) >= 5;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /**
     * Two-step Linux test: any version the IOCTL-module overload accepts (empty, or containing
     * ioctl, -k, .k or -vm) returns true before parsing. The rest follow the same 6.03-or-newer
     * rule as isStatFixedLinuxVersion, so "8.02.00-k" gives true and "6.02" false. The overload is
     * called with a true Linux flag, so the host OS is never consulted, and a null version throws
     * NullPointerException.
     */
    public static boolean isFlashFixedLinuxVersion(String driverVersionString)
    {
        String delims = ".";
        StringTokenizer tokenizer = new StringTokenizer(driverVersionString, delims);
        String majorNumberString = null;
        String minorNumberString = null;
        int iMajorNumber = 0;
        int iMinorNumber = 0;
        
        boolean bFixed = false;

        // If it is an in-box driver, then it can be flashed.
        if (isLinuxIOCTLModuleDriverVersion(true, driverVersionString) == true)
        {
        	return true;
        }

        if( tokenizer.hasMoreTokens() )
        {
        	majorNumberString = tokenizer.nextToken(delims);
            if( tokenizer.hasMoreTokens() )
            {
            	minorNumberString = tokenizer.nextToken(delims);
            	try
            	{
            		iMajorNumber = Integer.parseInt(majorNumberString);
            		iMinorNumber = Integer.parseInt(minorNumberString);
            		if (iMajorNumber > 6)
                	{
                		bFixed = true;
                	}
            		else if (iMajorNumber == 6 && iMinorNumber >= 3)
            		{
            			bFixed = true;
            		}
            	}
            	catch(Exception ex)
            	{
            		Trace.warn("Unable to parse Linux version number.");
            	}
            }
        }
    	
        return bFixed;
    }

	// Checks whether a Linux driver version is a failover ("fo") build.
	public static boolean isFOLinuxVersion(String driverVersionString)
	{
		boolean bFO = false;
		
		// "fo" anywhere in the string counts, in any field or suffix.
		if (driverVersionString.indexOf("fo") != -1)
		{
			bFO = true;
		}
		
		return bFO;
	}
	
	
	/**
	 * Builds TestHost and FibreAdapter objects with chosen driver versions and runs the checks
	 * above in a fixed order. Each case prints its outcome and exits with status 1 when the result
	 * differs from the expected one, so a normal return means every case passed. The virtual-tab
	 * block also depends on the subsystem ID table and on SupportedPlatforms and
	 * SupportedAgentVersions.
	 */
	public static void main(String[] args)
	{
		TestHost host = new TestHost("Microsoft Windows");
		host.setAgentVersion("1.00.1280-24");
		char[] virtual = new char[64];
		virtual[63] = 0xffff;
	    Adapter adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 
	                0, 0, 0, "QLA2532", "A000000", "2.0.0", "1.40", 
	                "9.1.8.6", new char[3], 0, 0, 0, virtual);
	    if ( SupportedVersions.isWindowsNPIVDriverVersion(host, adapter))
		{
			System.out.println("Does support vPorts driver version:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
		}
		else
		{
			System.out.println("Does \"NOT\" support vPorts driver version:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
			System.exit(1);
		}
		FibreNVRAM nvram = new FibreNVRAM();
		nvram.risc.iReserved = 0x015C;
		nvram.host.iReserved = 0x1077;
		((FibreAdapter)adapter).setNVRAM(nvram);
		
		AdapterSubSystemID adapterSubSystemID = 
		         m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(),
		                                                      adapter.getSubSystemVendorID());
		// The tab needs three things. One platform path must qualify: a Windows NPIV driver, a
		// Windows virtual agent, or a Solaris driver that is not qlc and passes
		// isSolarisNPIVVersion. The OS type must also pass checkVPPlatform, and the subsystem
		// table must mark the adapter 4G or 8G.
		if ((( (host.isWindowsHost() && SupportedVersions.isWindowsNPIVDriverVersion(host, adapter) == true
				&& SupportedPlatforms.checkVPPlatform(host.getOSType()))
           	   || (host.isWindowsHost() && SupportedAgentVersions.isVirtualAgent(host) == true)
           	   || (host.isSolarisHost() && SupportedVersions.isQLCDriverVersion(host, adapter) == false 
           			   && SupportedVersions.isSolarisNPIVVersion(host.isSolarisHost(), 
   				                                                 adapter.getHardwareType(), 
   				                                                 adapter.getDeviceDriverVersion())) ) 
     		&& (SupportedPlatforms.checkVPPlatform(host.getOSType()) == true))
     		
   			&& ((adapterSubSystemID != null) && 
   					(adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA())))
		{
			// Virtual adapters never qualify, and an FCoE entry qualifies only when the property
			// named by node_menlo_npiv reads "true".
			if ( ((FibreAdapter)adapter).isVirtualAdapter() == false
			     && (adapterSubSystemID.isFcOEHBA() == false
			    		 || Utilities.getProperty(HBAConstants.getString("node_menlo_npiv")).equalsIgnoreCase("true") == true))
		    {
				if (adapterSubSystemID.isFibreLiteAdapter() == false)
				{
					// The expected outcome is false here, so a true result from the Linux IOCTL
					// check fails the test.
					if (SupportedVersions.isLinuxIOCTLModuleDriverVersion(host, adapter) == false)
					{
						System.out.println("Does display Virtual Tab driver version:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
					}
					else
					{
						System.out.println("Does \"NOT\" support Virtual Tab driver version:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
						System.exit(1);
					}
				}
				else
				{
					System.out.println("Does \"NOT\" support Virtual Tab driver version:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
					System.exit(1);
				}
		    }
			else
			{
				System.out.println("Does \"NOT\" support Virtual Tab driver version:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
				System.exit(1);
			}
		}
		else
		{
			System.out.println("Does \"NOT\" support Virtual Tab driver version:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
			System.exit(1);
		}
		
		// Version not supported
		host = new TestHost("Solaris 10");
		host.setAgentVersion("1.00.1280-24");
	    adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 
	                0, 0, 0, "QLA2342", "A000000", "2.0.0", "1.40", 
	    		"qla-5.05 Build 2", new char[3], 0, 0, 0, new char[64]);
	    // "qla-5.05 Build 2" fails on its last field, where 5.5 with 2 < 3 gives false, the
	    // expected result.
	    if ( (isSolarisNPIVVersion(host.isSolarisHost(), adapter.getHardwareType(), adapter.getDeviceDriverVersion())))
		{
			System.out.println("Does support vPorts driver version:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
			System.exit(1);
		}
		else
		{
			System.out.println("Does \"NOT\" support vPorts driver version:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
		}

		// New version supported
		host = new TestHost("Solaris 10");
		host.setAgentVersion("1.00.1280-24");
	    adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 
	                0, 0, 0, "QLA2342", "A000000", "2.0.0", "1.40", 
	    		"qla-5.06 Test 1.1", new char[3], 0, 0, 0, new char[64]);
	    // "qla-5.06 Test 1.1" is expected to pass because minor 6 is above 5; the trailing 1.1
	    // splits into two tokens and only the first is read.
	    if ( (isSolarisNPIVVersion(host.isSolarisHost(), adapter.getHardwareType(), adapter.getDeviceDriverVersion())))
		{
			System.out.println("Does support vPorts driver version:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
		}
		else
		{
			System.out.println("Does \"NOT\" support vPorts driver version:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
			System.exit(1);
		}
	    
	    // Version not supported
		host = new TestHost("Solaris 10");
		host.setAgentVersion("1.00.1280-24");
	    adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 
	                0, 0, 0, "QLA2342", "A000000", "2.0.0", "1.40", 
	                "qla-5.05 Build 2", new char[3], 0, 0, 0, new char[64]);
	    if ( (isSolarisNPIVVersion(host.isSolarisHost(), adapter.getHardwareType(), adapter.getDeviceDriverVersion())))
		{
			System.out.println("Does support vPorts driver version:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
			System.exit(1);
		}
		else
		{
			System.out.println("Does \"NOT\" support vPorts driver version:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
		}
		
		// STORport tests
		host = new TestHost("Microsoft Windows");
		host.setAgentVersion("1.00.1278-1");
	    adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 
	                0, 0, 0, "QLA2342", "A000000", "2.0.0", "1.40", 
	                "8.2.3.66", new char[3], 0, 0, 0, new char[64]);       // IBM SCSI driver
	    if ( SupportedVersions.isStorPortDriverVersion(host, adapter) )
		{
			System.out.println("Invalid Type for IBM SCSI driver version:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
			System.exit(1);
		}
		else
		{
			System.out.println("Passed IBM SCSI Port driver version check:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
		}
	    
		adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 
                0, 0, 0, "QLA2342", "A000000", "2.0.0", "1.40", 
                "8.2.2.20", new char[3], 0, 0, 0, new char[64]);       // EMC STOR driver
		if ( SupportedVersions.isStorPortDriverVersion(host, adapter) )
		{
			System.out.println("Passed EMC STOR Port driver version check:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
		}
		else
		{
			System.out.println("Invalid Type for EMC STOR Port driver version");
			System.exit(1);
		}
	    adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 
                0, 0, 0, "QLA2342", "A000000", "2.0.0", "1.40", 
                "8.2.2.25", new char[3], 0, 0, 0, new char[64]);       // EMC SCSI driver
	    if ( SupportedVersions.isStorPortDriverVersion(host, adapter) )
		{
			System.out.println("Invalid Type for EMC SCSI driver version");
			System.exit(1);
		}
		else
		{
			System.out.println("Passed EMC SCSI Port driver version check:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
		}
	    adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 
                0, 0, 0, "QLA2342", "A000000", "2.0.0", "1.40", 
                "8.2.2.15", new char[3], 0, 0, 0, new char[64]);       // Standard STOR driver
		if ( SupportedVersions.isStorPortDriverVersion(host, adapter) )
		{
			System.out.println("Passed Standard STOR Port driver version check:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
		}
		else
		{
			System.out.println("Invalid Type for Standard STOR driver version");
			System.exit(1);
		}
	    adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 
                0, 0, 0, "QLA2342", "A000000", "2.0.0", "1.40", 
                "8.2.2.10", new char[3], 0, 0, 0, new char[64]);       // Standard SCSI driver
		if ( SupportedVersions.isStorPortDriverVersion(host, adapter) )
		{
			System.out.println("Invalid Type for Standard SCSI driver version");
			System.exit(1);
		}
		else
		{
			System.out.println("Passed Standard SCSI Port driver version check:  " + ((FibreAdapter)adapter).getDeviceDriverVersion());
		}
		
		// isDriverVersionNewer test
		Adapter scsiAdapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 
                 0, 0, 0, "QLA2342", "A000000", "2.0.0", "1.40", 
                 "8.2.2.11", new char[3], 0, 0, 0, new char[64]);
		Adapter storadapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 
                 0, 0, 0, "QLA2342", "A000000", "2.0.0", "1.40", 
                 "8.2.2.16", new char[3], 0, 0, 0, new char[64]);
	    if ( SupportedVersions.isDriverVersionNewer(true, true, true, storadapter.getHardwareType(), storadapter.getDeviceDriverVersion(), "7.2.2.16"))
		{
			System.out.println("Passed STOR to STOR first digit check:  " + storadapter.getDeviceDriverVersion() + " " + "7.2.2.16");
		}
		else
		{
			System.out.println("STOR to STOR Invalid return for the first digit check.");
			System.exit(1);
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, true, true, storadapter.getHardwareType(), storadapter.getDeviceDriverVersion(), "8.1.2.16"))
		{
			System.out.println("Passed STOR to STOR second digit check:  " + storadapter.getDeviceDriverVersion() + " " + "8.1.2.16");
		}
		else
		{
			System.out.println("STOR to STOR Invalid return for the second digit check.");
			System.exit(1);
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, true, true, storadapter.getHardwareType(), storadapter.getDeviceDriverVersion(), "8.2.1.16"))
		{
			System.out.println("Passed STOR to STOR third digit check:  " + storadapter.getDeviceDriverVersion() + " " + "8.2.1.16");
		}
		else
		{
			System.out.println("STOR to STOR Invalid return for the third digit check.");
			System.exit(1);
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, true, true, storadapter.getHardwareType(), storadapter.getDeviceDriverVersion(), "8.2.2.15"))
		{
			System.out.println("Passed STOR to STOR last digit check:  " + storadapter.getDeviceDriverVersion() + " " + "8.2.2.15");
		}
		else
		{
			System.out.println("STOR to STOR Invalid return for the last digit check.");
			System.exit(1);
		}
	    // Identical versions must give false, since no field of the current version is ahead.
	    if ( SupportedVersions.isDriverVersionNewer(true, true, true, storadapter.getHardwareType(), storadapter.getDeviceDriverVersion(), "8.2.2.16"))
		{
			System.out.println("STOR to STOR Invalid return for same check.");
			System.exit(1);
		}
		else
		{
			System.out.println("Passed STOR to STOR for same check:  " + storadapter.getDeviceDriverVersion() + " " + "8.2.2.16");
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, true, true, scsiAdapter.getHardwareType(), scsiAdapter.getDeviceDriverVersion(), "7.2.2.11"))
		{
			System.out.println("Passed SCSI to SCSI first digit check:  " + scsiAdapter.getDeviceDriverVersion() + " " + "7.2.2.11");
		}
		else
		{
			System.out.println("SCSI to SCSI Invalid return for the first digit check.");
			System.exit(1);
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, true, true, scsiAdapter.getHardwareType(), scsiAdapter.getDeviceDriverVersion(), "8.1.2.11"))
		{
			System.out.println("Passed SCSI to SCSI second digit check:  " + scsiAdapter.getDeviceDriverVersion() + " " + "8.1.2.11");
		}
		else
		{
			System.out.println("SCSI to SCSI Invalid return for the second digit check.");
			System.exit(1);
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, true, true, scsiAdapter.getHardwareType(), scsiAdapter.getDeviceDriverVersion(), "8.2.1.11"))
		{
			System.out.println("Passed SCSI to SCSI third digit check:  " + scsiAdapter.getDeviceDriverVersion() + " " + "8.2.1.11");
		}
		else
		{
			System.out.println("SCSI to SCSI Invalid return for the third digit check.");
			System.exit(1);
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, true, true, scsiAdapter.getHardwareType(), scsiAdapter.getDeviceDriverVersion(), "8.2.2.10"))
		{
			System.out.println("Passed SCSI to SCSI the last digit check:  " + scsiAdapter.getDeviceDriverVersion() + " " + "8.2.2.10");
		}
		else
		{
			System.out.println("SCSI to SCSI Invalid return for the last digit check.");
			System.exit(1);
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, true, true, scsiAdapter.getHardwareType(), scsiAdapter.getDeviceDriverVersion(), "8.2.2.11"))
		{
			System.out.println("SCSI to SCSI Invalid return for same check.");
			System.exit(1);
		}
		else
		{
			System.out.println("Passed SCSI to SCSI for the same check:  " + scsiAdapter.getDeviceDriverVersion() + " " + "8.2.2.11");
		}
	    
	    if ( SupportedVersions.isDriverVersionNewer(true, false, true, scsiAdapter.getHardwareType(), scsiAdapter.getDeviceDriverVersion(), "7.2.2.16"))
		{
			System.out.println("Passed SCSI to STOR first digit check:  " + scsiAdapter.getDeviceDriverVersion() + " " + "7.2.2.16");
		}
		else
		{
			System.out.println("SCSI to STOR Invalid return for the first digit check.");
			System.exit(1);
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, false, true, scsiAdapter.getHardwareType(), scsiAdapter.getDeviceDriverVersion(), "8.1.2.16"))
		{
			System.out.println("Passed SCSI to STOR second digit check:  " + scsiAdapter.getDeviceDriverVersion() + " " + "8.1.2.16");
		}
		else
		{
			System.out.println("SCSI to STOR Invalid return for the second digit check.");
			System.exit(1);
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, false, true, scsiAdapter.getHardwareType(), scsiAdapter.getDeviceDriverVersion(), "8.2.1.16"))
		{
			System.out.println("Passed SCSI to STOR third digit check:  " + scsiAdapter.getDeviceDriverVersion() + " " + "8.2.1.16");
		}
		else
		{
			System.out.println("SCSI to STOR Invalid return for the third digit check.");
			System.exit(1);
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, false, true, scsiAdapter.getHardwareType(), scsiAdapter.getDeviceDriverVersion(), "8.2.2.15"))
		{
			System.out.println("Passed SCSI to STOR the last digit check:  " + scsiAdapter.getDeviceDriverVersion() + " " + "8.2.2.15");
		}
		else
		{
			System.out.println("SCSI to STOR Invalid return for the last digit check.");
			System.exit(1);
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, false, true, scsiAdapter.getHardwareType(), scsiAdapter.getDeviceDriverVersion(), "8.2.2.16"))
		{
			System.out.println("SCSI to STOR Invalid return for same check.");
			System.exit(1);
		}
		else
		{
			System.out.println("Passed SCSI to STOR for the same check:  " + scsiAdapter.getDeviceDriverVersion() + " " + "8.2.2.16");
		}
	    
	    if ( SupportedVersions.isDriverVersionNewer(true, true, false, storadapter.getHardwareType(), storadapter.getDeviceDriverVersion(), "7.2.2.11"))
		{
			System.out.println("Passed STOR to SCSI first digit check:  " + storadapter.getDeviceDriverVersion() + " " + "7.2.2.11");
		}
		else
		{
			System.out.println("STOR to SCSI Invalid return for the first digit check.");
			System.exit(1);
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, true, false, storadapter.getHardwareType(), storadapter.getDeviceDriverVersion(), "8.1.2.11"))
		{
			System.out.println("Passed STOR to SCSI second digit check:  " + storadapter.getDeviceDriverVersion() + " " + "8.1.2.11");
		}
		else
		{
			System.out.println("STOR to SCSI Invalid return for the second digit check.");
			System.exit(1);
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, true, false, storadapter.getHardwareType(), storadapter.getDeviceDriverVersion(), "8.2.1.11"))
		{
			System.out.println("Passed STOR to SCSI third digit check:  " + storadapter.getDeviceDriverVersion() + " " + "8.2.1.11");
		}
		else
		{
			System.out.println("STOR to SCSI Invalid return for the third digit check.");
			System.exit(1);
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, true, false, storadapter.getHardwareType(), storadapter.getDeviceDriverVersion(), "8.2.2.10"))
		{
			System.out.println("Passed STOR to SCSI the last digit check:  " + storadapter.getDeviceDriverVersion() + " " + "8.2.2.10");
		}
		else
		{
			System.out.println("STOR to SCSI Invalid return for the last digit check.");
			System.exit(1);
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, true, false, storadapter.getHardwareType(), storadapter.getDeviceDriverVersion(), "8.2.2.11"))
		{
			System.out.println("STOR to SCSI Invalid return for same check.");
			System.exit(1);
		}
		else
		{
			System.out.println("Passed STOR to SCSI for the same check:  " + storadapter.getDeviceDriverVersion() + " " + "8.2.2.11");
		}
	    
	    scsiAdapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 
                0, 0, 0, "QLA2342", "A000000", "2.0.0", "1.40", 
                "8.2.2.1", new char[3], 0, 0, 0, new char[64]);
		storadapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 
               0, 0, 0, "QLA2342", "A000000", "2.0.0", "1.40", 
               "8.2.2.6", new char[3], 0, 0, 0, new char[64]);
		
	    // 1 + 5 = 6 on the current side against 5 gives true; the next call, against 6, must give
	    // false.
	    if ( SupportedVersions.isDriverVersionNewer(true, false, true, scsiAdapter.getHardwareType(), scsiAdapter.getDeviceDriverVersion(), "8.2.2.5"))
		{
			System.out.println("Passed Long Horn SCSI to STOR the last digit check:  " + scsiAdapter.getDeviceDriverVersion() + " " + "8.2.2.5");
		}
		else
		{
			System.out.println("Long Horn SCSI to STOR Invalid return for the last digit check.");
			System.exit(1);
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, false, true, scsiAdapter.getHardwareType(), scsiAdapter.getDeviceDriverVersion(), "8.2.2.6"))
		{
			System.out.println("Long Horn  SCSI to STOR Invalid return for same check.");
			System.exit(1);
		}
		else
		{
			System.out.println("Passed Long Horn SCSI to STOR for the same check:  " + scsiAdapter.getDeviceDriverVersion() + " " + "8.2.2.6");
		}

	    if ( SupportedVersions.isDriverVersionNewer(true, true, false, storadapter.getHardwareType(), storadapter.getDeviceDriverVersion(), "8.2.2.0"))
		{
			System.out.println("Passed Long Horn STOR to SCSI the last digit check:  " + storadapter.getDeviceDriverVersion() + " " + "8.2.2.0");
		}
		else
		{
			System.out.println("Long Horn STOR to SCSI Invalid return for the last digit check.");
			System.exit(1);
		}
	    if ( SupportedVersions.isDriverVersionNewer(true, true, false, storadapter.getHardwareType(), storadapter.getDeviceDriverVersion(), "8.2.2.1"))
		{
			System.out.println("Long Horn STOR to SCSI Invalid return for same check.");
			System.exit(1);
		}
		else
		{
			System.out.println("Passed Long Horn STOR to SCSI for the same check:  " + storadapter.getDeviceDriverVersion() + " " + "8.2.2.1");
		}
	}

}
