package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class that validates the versions of components of the user's configuration.
 */
public class SupportedVersions {

	/**
	 * String key to retrieve the supported miniport versions.
	 */
	public static final String MINIPORT_KEY = HBAConstants.getString("node_supported_miniport_versions");
	
    
	/**
	 * String key to retrieve the supported qlDirect versions.
	 */
	public static final String QLDIRECT_KEY = HBAConstants.getString("node_supported_qldirect_versions");

    /**
     * The old miniport version.
     */
    public static final String OLD_MINIPORT_VERSION = HBAConstants.getString("Port_7_05_02");

    /**
     * The old miniport version for IBM.
     */
    public static final String OLD_IBM_MINIPORT_VERSION = HBAConstants.getString("Port_7_04_04");

    /**
     * The old qlDirect version.
     */
    public static final String OLD_QLDIRECT_VERSION = HBAConstants.getString("Version_7_or_older");
    
    /**
     * The maximum number of digits in the qlDirect version.
     */
    public static final int MAX_QLDIRECT_VERSION_LENGTH = 4;
    
    /**
     * The maximum number of digits in the version.
     */
    public static final int MAX_VERSION_LENGTH = 8;
    
    /**
     * The lowest major version of a new miniport driver.
     */
    public static final int NEW_MINIPORT_VERSION = 8;

    /**
     * The lowest major version of a new qlDirect driver.
     */
    public static final int NEW_QLDIRECT_VERSION = 8;

    /**
     * Do not disable instance.
     */
    public static final int SINGLE_BIOS_DISABLE_NONE = 0x00;
    
    /**
     * Disable all instances.
     */
    public static final int SINGLE_BIOS_DISABLE_ALL = 0x01;
    
    /**
     * Disable single instance.
     */
    public static final int SINGLE_BIOS_DISABLE_SINGLE = 0x02;
    
    /**
     * Disable even instances.
     */
    public static final int SINGLE_BIOS_DISABLE_EVEN = 0x03;
    /**
     * Disable all instances after the first.
     */
    public static final int SINGLE_BIOS_DISABLE_AFTER_FIRST = 0x04;
    
    /**
     * Disable odd instances.
     */
    public static final int SINGLE_BIOS_DISABLE_ODD = 0x05;
    
    /**
     * Disable based on the WWPN.
     */
    public static final int SINGLE_BIOS_DISABLE_EVEN_WWPN = 0x06;
    
	/**
	 * Adapter subsystem ID lookup.
	 */
	private static AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    /**
     * Determines if the driver version is supported.
     *
	 * Currently not used will always return true.
	 * @param driverVersionString the driver version
     * @return A boolean which is true if the version is supported.
     */
	public static boolean checkDriverVersion(String driverVersionString) {

		boolean bSupported = true;
		return bSupported;
	}

    /**
     * This method returns true if the driver is a stor port driver on Windows.
     *
	 * @param host the host associated with the adapter
	 * @param adapter the adapter
     * @return A boolean which is true if the Stor Port driver is being used.
     */
	public static boolean isStorPortDriverVersion(Host host, Adapter adapter) {

		return isStorPortDriverVersion(host.isWindowsHost(), adapter.getHardwareType(), adapter.getDeviceDriverVersion());
	}

    /**
     * Returns the first disabled instance.
     * Currently not used will always return 0.
     *
	 * @param adapter an adapter in the instance list to check.
     * @return An int which is the first disabled instance.
     */
	public static int findFirstDisabledInstance(Adapter adapter) {
		
		int iLowestInstance = 0;
		return iLowestInstance;
	}

    /**
     * This method returns true if no other adapter with the same serial number
     * has a lower instance number.
     *
	 * @param adapter an adapter in the instance list to check.
     * @return A boolean which is true if the adapter is the lowest instance for its serial number.
     */
	public static boolean isFirstEnabledInstance(Adapter adapter) {

		boolean bEnabled = true;
		
		int instance = adapter.getAdapterNumber();
		String serial = adapter.getSerialNumber();

		// The cast requires a FibreAdapter; any other Adapter type throws ClassCastException.
		Host host = ((FibreAdapter)adapter).getHost();
		Vector adapterListVector = host.getRealAdapterList();
		
		for (int i = 0; i < adapterListVector.size(); i++) {
			Adapter checkAdapter = (Adapter) adapterListVector.elementAt(i);
			// Serial numbers compare case-insensitively. With instances 2 and 3 sharing a serial,
			// 2 returns true and 3 returns false; an adapter alone on its serial returns true.
			if ((checkAdapter.getSerialNumber().equalsIgnoreCase(serial)) && 
					(checkAdapter.getAdapterNumber() != instance) &&
					(instance > checkAdapter.getAdapterNumber())) {
				bEnabled = false;
				break;
			}
		}
		
		return bEnabled;
	}

    /**
     * This method returns true if the adapter's instance is the lowest instance
     * for its serial number or two above it.
     *
	 * @param adapter an adapter in the instance list to check.
     * @return A boolean which is true if the adapter should be enabled.
     */
	public static boolean isEvenDisabledInstance(Adapter adapter) {
		
		boolean bEnabled = false;
		
		int instance = adapter.getAdapterNumber();
		String serial = adapter.getSerialNumber();
		int lowest_instance = adapter.getAdapterNumber();

		Host host = ((FibreAdapter)adapter).getHost();
		Vector adapterListVector = host.getRealAdapterList();
		
		// Finds the lowest instance sharing this serial. Because it starts from the adapter's own
		// number, the result never ends above it.
		for (int i = 0; i < adapterListVector.size(); i++) {
			Adapter checkAdapter = (Adapter) adapterListVector.elementAt(i);
			if ((checkAdapter.getSerialNumber().equalsIgnoreCase(serial)) &&
					(checkAdapter.getAdapterNumber() <= lowest_instance)) {
				lowest_instance = checkAdapter.getAdapterNumber();
			}
		}
		
		// True only for the lowest instance and the one two above it. With instances 4, 5, 6, 7 on
		// one serial, 4 and 6 are true and 5 and 7 are false; an 8 would also be false.
		for (int i = 0; i <= 1 ; i++) {
			if ((lowest_instance + (i * 2)) == instance) {
				bEnabled = true;
			}
		}
		
		return bEnabled;
	}

    /**
     * This method returns true if the second byte of the raw port name is even.
     *
	 * @param adapter an adapter in the instance list to check.
     * @return A boolean which is true if the adapter should be enabled.
     */
	public static boolean isEvenDisabledInstanceWWPN(Adapter adapter) {			
		boolean bEnabled = false;			
		// Element 1 of the raw port name decides, so the array needs at least two elements.
		int lowest_instance = ((FibreAdapter)adapter).getRawPortName()[1];
		// Java's % keeps the sign, but every even value, negative or not, gives 0, so the parity
		// test still holds.
		if (lowest_instance % 2 == 0) {
			bEnabled = true;
		}			
		return bEnabled;
	}
	

    /**
     * This method returns SINGLE_BIOS_DISABLE_NONE if the 
     * adapter has multiple BIOS chips. Otherwise it returns the
     * SINGLE_BIOS_DISABLE_* type for the adapter's subsystem IDs.
     *
	 * @param adapter an adapter in the instance list to check.
     * @return An int which is the type of single BIOS instance.
     */
	public static int hasSingleBIOSChip(Adapter adapter) {
		
		int iDisable = SINGLE_BIOS_DISABLE_NONE;
		
		// Each entry matches an exact subsystem device ID and vendor ID pair, and the first
		// matching entry wins. These explicit pairs take precedence over the lookup table in the
		// final branch.
		if ((adapter.getSubSystemDeviceID() == 0x027D) && (adapter.getSubSystemVendorID() == 0x1014)) {
			iDisable = SINGLE_BIOS_DISABLE_ALL;
		} else if ((adapter.getSubSystemDeviceID() == 0x34BA) && (adapter.getSubSystemVendorID() == 0x8086)) {
			iDisable = SINGLE_BIOS_DISABLE_ALL;
		} else if ((adapter.getSubSystemDeviceID() == 0x0102) && (adapter.getSubSystemVendorID() == 0x1749)) {
			iDisable = SINGLE_BIOS_DISABLE_ALL;
		} else if ((adapter.getSubSystemDeviceID() == 0x0170) && (adapter.getSubSystemVendorID() == 0x1028)) {
			iDisable = SINGLE_BIOS_DISABLE_SINGLE;
		} else if ((adapter.getSubSystemDeviceID() == 0x34BC) && (adapter.getSubSystemVendorID() == 0x8086)) {
			iDisable = SINGLE_BIOS_DISABLE_SINGLE;
		} else if ((adapter.getSubSystemDeviceID() == 0x02FB) && (adapter.getSubSystemVendorID() == 0x1014)) {
			iDisable = SINGLE_BIOS_DISABLE_ALL;
		} else if ((adapter.getSubSystemDeviceID() == 0x34A0) && (adapter.getSubSystemVendorID() == 0x8086)) {
			iDisable = SINGLE_BIOS_DISABLE_ALL;
		} else if ((adapter.getSubSystemDeviceID() == 0x0134) && (adapter.getSubSystemVendorID() == 0x1077)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x0138) && (adapter.getSubSystemVendorID() == 0x1077)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x013B) && (adapter.getSubSystemVendorID() == 0x1077)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x0135) && (adapter.getSubSystemVendorID() == 0x1077)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x0136) && (adapter.getSubSystemVendorID() == 0x1077)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x013C) && (adapter.getSubSystemVendorID() == 0x1077)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x013D) && (adapter.getSubSystemVendorID() == 0x1077)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x0140) && (adapter.getSubSystemVendorID() == 0x1077)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x0141) && (adapter.getSubSystemVendorID() == 0x1077)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x0142) && (adapter.getSubSystemVendorID() == 0x1077)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x0143) && (adapter.getSubSystemVendorID() == 0x1077)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x0139) && (adapter.getSubSystemVendorID() == 0x1077)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x0144) && (adapter.getSubSystemVendorID() == 0x1077)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x0145) && (adapter.getSubSystemVendorID() == 0x1077)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x0147) && (adapter.getSubSystemVendorID() == 0x1077)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x0148) && (adapter.getSubSystemVendorID() == 0x1077)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x12D7) && (adapter.getSubSystemVendorID() == 0x103C)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x0109) && (adapter.getSubSystemVendorID() == 0x0E11)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x7041) && (adapter.getSubSystemVendorID() == 0x103C)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x1705) && (adapter.getSubSystemVendorID() == 0x103C)) {
			iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
		} else if ((adapter.getSubSystemDeviceID() == 0x0146) && (adapter.getSubSystemVendorID() == 0x1077)) {
			iDisable = SINGLE_BIOS_DISABLE_EVEN_WWPN;
		} else {
			// Pairs not listed above fall back to the AdapterSubSystemIDs lookup. 4G or 8G HBAs
			// disable after the first instance; unknown pairs (null) and other speeds keep every
			// instance.
			AdapterSubSystemID adapterSubSystemID = 
				m_AdapterSubSystemIDs.findAdapterSubSystemID(
						adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
			if ((adapterSubSystemID != null) && 
					(
					 (adapterSubSystemID.is4GHBA()) ||
					 (adapterSubSystemID.is8GHBA())
					)
				) {
				iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
			} else {
				iDisable = SINGLE_BIOS_DISABLE_NONE;
			}
		}
		
		return iDisable;
	}
	
    /**
     * This method returns true if the adapter attached to the
     * host is running a QLC driver on a Solaris OS.
     *
	 * @param host the host associated with the adapter
	 * @param adapter the adapter
     * @return A boolean which is true QLC is being used.
     */
	public static boolean isQLCDriverVersion(Host host, Adapter adapter) {
        // The host counts as Solaris if its OS type contains either the Solaris or the SunOS name
        // string.
        return isQLCDriverVersion(host.getOSType().indexOf(HBAConstants.getString("Solaris_Name")) != -1 ||
                                    host.getOSType().indexOf(HBAConstants.getString("SunOS_Name")) != -1,
                                    adapter.getDeviceDriverVersion());
	}

    /**
     * This method returns true if the adapter is running a QLC driver on a Solaris OS.
     *
     * @param bSolarisOs true if the OS is Solaris.
	 * @param adapterDeviceDriverVersion the version of the adapter being checked
     * @return A boolean which is true if QLC is being used.
     */
	public static boolean isQLCDriverVersion(boolean bSolarisOs, 
                                        String adapterDeviceDriverVersion) {
		
		boolean bQLC = false;

		// qlc- may appear anywhere in the version string. On a Solaris host a null version throws
		// NullPointerException; on other hosts the version is never read.
		if ((bSolarisOs) &&
		    (adapterDeviceDriverVersion.indexOf("qlc-") != -1)) 
		{			    
			bQLC = true;
		}

		return bQLC;
	}

    /**
     * This method returns true if the adapter is running an NPIV driver on a Windows OS.
     *
     * @param host the host associated with the adapter
	 * @param adapter the adapter
     * @return A boolean which is true if NPIV is being used.
     */
	public static boolean isWindowsNPIVDriverVersion(Host host, Adapter adapter)
	{
        // Windows is detected here from the OS type string, whereas isStorPortDriverVersion(Host,
        // Adapter) uses host.isWindowsHost().
        return isWindowsNPIVDriverVersion(host.getOSType().indexOf(HBAConstants.getString("Windows_Name")) != -1,
                                            adapter.getDeviceDriverVersion());
	}
	
    /**
     * This method returns true if the adapter is running an NPIV driver on a Windows OS.
     *
     * @param bWindowsOs true if the OS is Windows.
	 * @param adapterDeviceDriverVersion the version of the adapter being checked
     * @return A boolean which is true if NPIV is being used.
     */
	public static boolean isWindowsNPIVDriverVersion(boolean bWindowsOs, 
			                                        String adapterDeviceDriverVersion)
	{
		
		boolean bNPIV = false;

		if (bWindowsOs)
		{
			// A driver string containing npiv counts as NPIV regardless of its numbers.
			if ((adapterDeviceDriverVersion != null) && 
				(adapterDeviceDriverVersion.indexOf("npiv") != -1))
			{			    
				bNPIV = true;
				return bNPIV;	
			}

			if (adapterDeviceDriverVersion == null)
			{
				return bNPIV;
			}

			String delims = new String(".");
			delims = delims + " ";	
		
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
				
				if (i == 0)
				{
					try
					{
						iVersion0 = (Integer.parseInt(versionString));
						
						// A first token above 9 is NPIV at once, e.g. 10.0.0.0.
						if (iVersion0 > 9)
						{
							return true;
						}
					}
					catch (Exception ex)
					{
						// A non-numeric token in the first four positions ends the check with
						// false.
						Trace.warn("Got Exception parsing " + i + " digit, ex:  " + 
								ex.toString() + ". About to compare tokens as strings...");				
						return false;
					}
				}
				else if (i == 1)
				{
					try
					{
						iVersion1 = (Integer.parseInt(versionString));
					}
					catch (Exception ex)
					{
						Trace.warn("Got Exception parsing " + i + " digit, ex:  " + 
								ex.toString() + ". About to compare tokens as strings...");				
						return false;
					}
				}
				else if (i == 2)
				{
					try
					{
						iVersion2 = (Integer.parseInt(versionString));
						
						if (iVersion2 > 6)
						{
							return true;
						}
					}
					catch (Exception ex)
					{
						Trace.warn("Got Exception parsing " + i + " digit, ex:  " + 
								ex.toString() + ". About to compare tokens as strings...");				
						return false;
					}
				}
				else if (i == 3)
				{
					try
					{
						iVersion3 = (Integer.parseInt(versionString));
						
						if (iVersion3 > 15)
						{
							return true;
						}
					}
					catch (Exception ex)
					{
						Trace.warn("Got Exception parsing " + i + " digit, ex:  " + 
								ex.toString() + ". About to compare tokens as strings...");				
						return false;
					}
				}
				
				i++;
				
			}
			
			if ((iVersion0 == 9) &&
				(iVersion2 == 6) &&
				(iVersion3 == 15)
				)
			{
				return true;	
			}
		
		}
		
		return bNPIV;	
	}

    /**
     * This method returns true if the adapter attached to the host is running a
     * Linux IOCTL driver.
     *
	 * @param host the host associated with the adapter
	 * @param adapter the adapter
     * @return A boolean which is true if Linux IOCTL driver is being used.
     */
	public static boolean isLinuxIOCTLModuleDriverVersion(Host host,
                                                          Adapter adapter) 
    {
        return isLinuxIOCTLModuleDriverVersion(host.getOSType().indexOf(HBAConstants.getString("Linux_Name")) != -1,
                                                adapter.getDeviceDriverVersion());
    }


    /**
     * This method returns true if the adapter is running a Linux IOCTL driver.
     *
     * @param bLinuxOs true if the OS is Linux.
     * @param adapterDeviceDriverVersion the version of the adapter being checked.
     * @return A boolean which is true if Linux IOCTL driver is being used.
     */
	public static boolean isLinuxIOCTLModuleDriverVersion(boolean bLinuxOs,
	                                                      String adapterDeviceDriverVersion) 
	{
		boolean bIOCTL = false;
		
		// An empty version string counts as IOCTL. Any case-sensitive occurrence of ioctl, -k or
		// -vm anywhere in the string also matches.
		if (bLinuxOs && 
		    ((adapterDeviceDriverVersion.length() == 0) ||
		     (adapterDeviceDriverVersion.indexOf("ioctl") != -1) ||
		     (adapterDeviceDriverVersion.indexOf("-k") != -1) ||
		     (adapterDeviceDriverVersion.indexOf("-vm") != -1)
		     )
		     )
		{			    
			bIOCTL = true;
		}
			
		return bIOCTL;
	}

    /**
     * This method returns true if the adapter attached to the host is running a
     * Linux driver supported by SYSFS.
     *
	 * @param host the host associated with the adapter
	 * @param adapter the adapter
     * @return A boolean which is true if Linux SYSFS driver is being used.
     */
	public static boolean isLinuxSysfsDriverVersion(Host host, Adapter adapter)
    {
        return isLinuxSysfsDriverVersion(host.getOSType().indexOf(HBAConstants.getString("Linux_Name")) != -1,
                                                                adapter.getDeviceDriverVersion());
    }

    /**
     * This method returns true if the adapter is running a Linux driver supported by SYSFS.
     *
     * @param bLinuxOs true if the OS is Linux
     * @param adapterDeviceDriverVersion the version of the adapter being checked.
     * @return A boolean which is true if Linux SYSFS driver is being used.
     */
	public static boolean isLinuxSysfsDriverVersion(boolean bLinuxOs,
	                                                      String adapterDeviceDriverVersion) 
	{
		boolean bIOCTL = false;
		
		// This is the IOCTL test without the ioctl substring. A version matching only on ioctl is
		// IOCTL but not SYSFS, while empty, -k and -vm versions satisfy both.
		if (bLinuxOs && 
		    ((adapterDeviceDriverVersion.length() == 0) ||
		     (adapterDeviceDriverVersion.indexOf("-k") != -1) ||
		     (adapterDeviceDriverVersion.indexOf("-vm") != -1)
		     )
		     )
		{			    
			bIOCTL = true;
		}
			
		return bIOCTL;
	}
	
    /**
     * This method determines if the new Linux driver/BIOS/Firmware 
     * is newer than the current version.  Only the first three
     * version numbers are compared.
     *
	 * @param bLinuxOs true if the passed in user is Linux
	 * @param adapterHardwareTypeString the hardware type string
	 * @param newDeviceDriverVersion the current driver version of the Linux driver.
	 * @param currentDeviceDriverVersion the new driver version of the Linux driver.
	 * @return A boolean which is true if the new Linux driver/BIOS/Firmware is newer than the current version.
	 */
	public static boolean isLinuxDriverVersionNewer(boolean bLinuxOs,
	                                              String adapterHardwareTypeString,
                                                  String newDeviceDriverVersion,
                                                  String currentDeviceDriverVersion)
	{
		int iCurrentLast = 0;
		int iNewLast = 0;
				
		boolean bNewer = false;

		// Argument order is new, then current. The result is true when a token of
		// currentDeviceDriverVersion (fourth argument) exceeds the same token of
		// newDeviceDriverVersion (third argument). Only the first three tokens are compared, split
		// on dash, dot and space. For example, current 8.01.00-k against new 8.00.07-k is true at
		// the second token (1 > 0).
		if (bLinuxOs)
		{
			if ((currentDeviceDriverVersion.length() > 0) && (newDeviceDriverVersion.length() > 0))
			{
				String delims = new String("-.");
				delims = delims + " ";	
			
				StringTokenizer  currentTokenizer = new StringTokenizer(currentDeviceDriverVersion, delims);
		
				String currentVersionString = null;
				
				StringTokenizer  newTokenizer = new StringTokenizer(newDeviceDriverVersion, delims);
			
				String newVersionString = null;

				int i = 0;
				
				while ((currentTokenizer.hasMoreTokens()) && (newTokenizer.hasMoreTokens()) && (i < 3)) 
				{
					currentVersionString = currentTokenizer.nextToken(delims);
					// The loop stops when either version runs out of tokens.
					newVersionString = newTokenizer.nextToken(delims);	

					/**
					 * The first 3 are digits.
					 */
					if ((i == 0) || (i == 1) || (i == 2))
					{						
						try
						{
							
							iCurrentLast = (Integer.parseInt(currentVersionString));
							iNewLast = (Integer.parseInt(newVersionString));
							
							if (iCurrentLast > iNewLast)
							{
								return true;
							}
						}
						catch (Exception ex)
						{
							// A non-numeric token falls back to a case-insensitive string
							// comparison and ends the method either way, so later tokens are never
							// looked at.
							Trace.warn("Got Exception parsing " + i + " digit, ex:  " + 
									ex.toString() + ". About to compare tokens as strings...");				
							
							/**
							 * Fall back to comparing the tokens as strings.
							 */
							if (currentVersionString.compareToIgnoreCase(newVersionString) > 0)
							{
								return true;
							}
							
							return false;
						}
					}
					
					i++;
				}
			}
		}
				
		return bNewer;
	}	
	
    /**
     * This method determines if the new Solaris driver/BIOS/Firmware 
     * is newer than the current version.  The first token is skipped,
     * the next two and the beta number are compared numerically.
     *
	 * @param bSolarisOs true if the current user is Solaris
	 * @param adapterHardwareTypeString the hardware type string
	 * @param currentDeviceDriverVersion the current driver version of the Solaris driver.
	 * @param newDeviceDriverVersion the new driver version of the Solaris driver.
	 * @return A boolean which is true if the new Solaris driver/BIOS/Firmware is newer than the current version.
	 */
	public static boolean isSolarisDriverVersionNewer(boolean bSolarisOs,
	                                                  String adapterHardwareTypeString,
                                                      String currentDeviceDriverVersion,
	                                                  String newDeviceDriverVersion)
	{

		int iCurrentLast = 0;
		int iNewLast = 0;
		
		int iCurrentBeta = 0;
		int iNewBeta = 0;

		boolean bNewer = false;
		
		if (bSolarisOs) 
		{
			if ((currentDeviceDriverVersion.length() > 0) && (newDeviceDriverVersion.length() > 0))
			{
				String delims = new String("-.");
				delims = delims + " ";	
			
				StringTokenizer  currentTokenizer = new StringTokenizer(currentDeviceDriverVersion, delims);
		
				String currentVersionString = null;
				
				StringTokenizer  newTokenizer = new StringTokenizer(newDeviceDriverVersion, delims);
			
				String newVersionString = null;

				// The first token is consumed before the loop and never compared. With dash, dot
				// and space as delimiters, qlc-4.1.9-3 splits into qlc, 4, 1, 9, 3.
				currentVersionString = currentTokenizer.nextToken(delims);
				newVersionString = newTokenizer.nextToken(delims);	
				
				int i = 0;
				
				// Loop positions 0 and 1 compare numerically, position 2 is skipped, and position
				// 3 is the beta number. For example, qlc-4.1.9-3 against qlc-4.1.9-2 is true only
				// at the beta (3 > 2). Without a beta, equal first two numbers give false.
				while ((currentTokenizer.hasMoreTokens()) && (newTokenizer.hasMoreTokens()) && (i < 4)) 
				{
					/**
					 * Skip this token.
					 */
					if (i == 2)
					{
						currentVersionString = currentTokenizer.nextToken(delims);
						newVersionString = newTokenizer.nextToken(delims);	

						i++;
						continue;
					}
					
					/**
					 * If we also have a beta number (pkill).
					 */
					if (i == 3)
					{
						currentVersionString = currentTokenizer.nextToken(delims);
						newVersionString = newTokenizer.nextToken(delims);	

						try
						{
							iCurrentBeta = (Integer.parseInt(currentVersionString));
							iNewBeta = (Integer.parseInt(newVersionString));
							
							if (iCurrentBeta > iNewBeta)
							{
								return true;
							}
						}
						catch (Exception ex)
						{
							Trace.warn("Got Exception parsing " + i + " digit ex:  " + 
										ex.toString() + ".");				
							
							return false;
						}

						i++;
						continue;
					}
					
					// The loop stops when either version runs out of tokens.
					currentVersionString = currentTokenizer.nextToken(delims);
					newVersionString = newTokenizer.nextToken(delims);	

					/**
					 * These two are digits.
					 */
					if ((i == 0) || (i == 1))
					{
						// True when the current number exceeds the new one. A non-numeric token
						// returns false here; no string comparison is made.
						try
						{
							
							iCurrentLast = (Integer.parseInt(currentVersionString));
							iNewLast = (Integer.parseInt(newVersionString));
							
							if (iCurrentLast > iNewLast)
							{
								return true;
							}
							if (iCurrentLast < iNewLast)
							{
								return false;
							}
						}
						catch (Exception ex)
						{
							Trace.warn("Got Exception parsing " + i + " digit ex:  " + 
									ex.toString() + ".");				
							
							return false;
						}
					}
					
					i++;
				}
			}
		}
				
		return bNewer;
	}	

    /**
     * This method determines if the current Solaris driver is a pkill version,
     * i.e. its major version is below 4, or it is 4 or higher with a minor
     * version of 3 or lower.
     *
	 * @param bSolarisOs true if the current user is Solaris
	 * @param adapterHardwareTypeString the hardware type string
	 * @param currentDeviceDriverVersion the current driver version of the Solaris driver.
	 * @return A boolean which is true if the current Solaris driver is a pkill version.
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
		
		if (bSolarisOs) 
		{
			// Empty versions and non-Solaris hosts give false.
			if  (currentDeviceDriverVersion.length() > 0)
			{
				String delims = new String("-.");
				delims = delims + " ";	
			
				StringTokenizer  currentTokenizer = new StringTokenizer(currentDeviceDriverVersion, delims);
		
				String currentVersionString = null;
				
				currentVersionString = currentTokenizer.nextToken(delims);
				
				int i = 0;
				
				while ((currentTokenizer.hasMoreTokens()) && (i < 4)) 
				{
					/**
					 * Skip this token.
					 */
					if (i == 2)
					{
						currentVersionString = currentTokenizer.nextToken(delims);

						i++;
						continue;
					}

					/**
					 * If we also have a beta number (pkill).
					 */
					if (i == 3)
					{
						currentVersionString = currentTokenizer.nextToken(delims);

						try
						{
							iCurrentBeta = (Integer.parseInt(currentVersionString));

                            i++;
						}
						catch (Exception ex)
						{
							Trace.warn("Got Exception parsing " + i + " digit ex:  " + 
										ex.toString() + ".");				
							
							return false;
						}
					}
					else
					{
						currentVersionString = currentTokenizer.nextToken(delims);
					}						

					if (i == 0)
					{
						try
						{
							
							iCurrentMajor = (Integer.parseInt(currentVersionString));
							
							// A major version below 4 is pkill at once, e.g. qlc-3.9.0, where the
							// leading qlc token was already skipped.
							if (iCurrentMajor < 4)
							{
								return true;
							}
						}
						catch (Exception ex)
						{
							Trace.warn("Got Exception parsing " + i + " digit ex:  " + 
									ex.toString() + ".");				
							
							return false;
						}
					}
					else if (i == 1)
					{						
						try
						{
							iCurrentMinor = (Integer.parseInt(currentVersionString));
							
							// With major 4 or higher, a minor of 3 or lower is pkill: 4.3 is true,
							// and 4.4 and above are false.
							if (iCurrentMajor >= 4)
							{
								if (iCurrentMinor <= 3)
								{
									return true;
								}
							}
						}
						catch (Exception ex)
						{
							Trace.warn("Got Exception parsing " + i + " digit ex:  " + 
									ex.toString() + ".");				
							
							return false;
						}
					}
					
					i++;
				}
			}
		}
				
		return bPKill;
	}		

	
    /**
     * This method determines if the new driver/BIOS/Firmware 
     * is newer than the current version.  Both versions must have
     * the same number of tokens.
     *
	 * @param bWindowsOs true if the new version is Windows
	 * @param bNewStor true if the new version is Stor
	 * @param bOldStor true if the current version is Stor
	 * @param adapterHardwareTypeString the hardware type string
	 * @param currentDeviceDriverVersion the current driver version.
	 * @param newDeviceDriverVersion the new driver version.
	 * @return A boolean which is true if the new driver/BIOS/Firmware is newer than the current version.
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

		// Non-Windows hosts and empty version strings always give false.
		if (bWindowsOs)
		{
			if ((currentDeviceDriverVersion.length() > 0) && (newDeviceDriverVersion.length() > 0))
			{
				String delims = new String(".");
				delims = delims + " ";	
			
				StringTokenizer  currentTokenizer = new StringTokenizer(currentDeviceDriverVersion, delims);
		
				String currentVersionString = null;
				
				StringTokenizer  newTokenizer = new StringTokenizer(newDeviceDriverVersion, delims);
			
				String newVersionString = null;
				
				if (currentTokenizer.countTokens() != newTokenizer.countTokens()) {
					return false;
				}

				int i = 0;
				
				while (currentTokenizer.hasMoreTokens()) 
				{
					// Tokens after the fourth are read but never compared.
					currentVersionString = currentTokenizer.nextToken(delims);
					newVersionString = newTokenizer.nextToken(delims);	

					/**
					 * The first three tokens are compared as numbers.
					 */
					if ((i == 0) || (i == 1 | i == 2))
					{
						try
						{
							
							iCurrentLast = (Integer.parseInt(currentVersionString));
							iNewLast = (Integer.parseInt(newVersionString));
							
							if (iCurrentLast > iNewLast)
							{
								return true;
							}
							if (iCurrentLast < iNewLast)
							{
								return false;
							}
						}
						catch (Exception ex)
						{
							Trace.warn("Got Exception parsing " + i + " digit ex:  " + 
									ex.toString() + ".");				
							
							return false;
						}
					}
					else if (i == 3)
					{
						try
						{
							iCurrentLast = Integer.parseInt(currentVersionString.substring(
									currentVersionString.length() - 1, currentVersionString.length()));
							iNewLast = Integer.parseInt(newVersionString.substring(
									newVersionString.length() - 1, newVersionString.length()));

							/*
							 * Offset the last digit of the Stor Port side when only one side is Stor Port.
							 */
							if (bNewStor != bOldStor)
							{
								if (bNewStor)
								{
									iNewLast = iNewLast + 5;
								}

								if (bOldStor)
								{
									iCurrentLast = iCurrentLast + 5;
								}
						    }
							
							if (iCurrentLast > iNewLast)
							{
								return true;
							}
						}
						catch (Exception ex)
						{
							Trace.warn("Got Exception parsing last driver digit ex:  " + 
									ex.toString() + ".");				
							
							return false;
						}
					}
					
					i++;
				}
			}
		}
				
		return false;
	}	
	

    /**
     * This method returns true if the adapter is running a stor port driver on a Windows OS.
     *
     * @param bWindowsOs true if the OS is Windows.
	 * @param adapterHardwareTypeString the hardware type string
	 * @param adapterDeviceDriverVersion the version of the adapter being checked
     * @return A boolean which is true if the Stor Port driver is being used.
     */
	public static boolean isStorPortDriverVersion(boolean bWindowsOs, 
			                                        String adapterHardwareTypeString, 
			                                        String adapterDeviceDriverVersion) 
	{
		
		boolean bStorPort = false;

		// Non-Windows hosts are never Stor Port. Neither are hardware types containing the 22xx or
		// 21xx full type strings.
		if (bWindowsOs &&
			(adapterHardwareTypeString.indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) == -1) &&
			(adapterHardwareTypeString.indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) == -1)) 
		{
			String delims = new String(".");
			delims = delims + " ";	
		
			StringTokenizer tokenizer = new StringTokenizer(adapterDeviceDriverVersion, delims);
	
			String versionString = null;

			int i = 0;
			
			/*
			 * Tracks whether the version matches the EMC 8.2.2.x scheme.
			 */
			boolean bEMC = true;

			/*
			 * Tracks whether the version matches the IBM 8.2.3.x scheme.
			 */
			boolean bIBM = true;

			// The decision is made only at the fourth token. A version with fewer than four tokens
			// leaves the loop and returns false.
			while (tokenizer.hasMoreTokens()) 
			{
				versionString = tokenizer.nextToken(delims);

				/**
				 * The first version number must be 8.
				 */
				if (i == 0) 
				{
					// Only the first character of each of the first three tokens is checked, so a
					// first token of 80 counts the same as 8.
					if ((bEMC == false) ||
					    (versionString.length() < 1) ||
					    (versionString.charAt(0) != '8'))
					{
						bEMC = false;
					}

					if ((bIBM == false) ||
					    (versionString.length() < 1) ||
					    (versionString.charAt(0) != '8'))
					{
						bIBM = false;
					}
				}
				else if (i == 1)
				{
					if ((bEMC == false) ||
					    (versionString.length() < 1) ||
					    (versionString.charAt(0) != '2'))
					{
						bEMC = false;
					}

					if ((bIBM == false) ||
					    (versionString.length() < 1) ||
					    (versionString.charAt(0) != '2'))
					{
						bIBM = false;
					}
				}
				else if (i == 2)
				{
					if ((bEMC == false) ||
					    (versionString.length() < 1) ||
					    (versionString.charAt(0) != '2'))
					{
						bEMC = false;
					}

					if ((bIBM == false) ||
					    (versionString.length() < 1) ||
					    (versionString.charAt(0) != '3'))
					{
						bIBM = false;
					}
				}
				else if (i == 3)
				{
					// EMC scheme 8.2.2.x: a fourth token from 20 to 24 is Stor Port, e.g.
					// 8.2.2.20.
					if ((bEMC == true) &&
					    (versionString.length() >= 2) &&
					    (versionString.charAt(0) == '2') &&
					    ((versionString.charAt(1) == '0') ||
					     (versionString.charAt(1) == '1') ||
					     (versionString.charAt(1) == '2') ||
					     (versionString.charAt(1) == '3') ||
					     (versionString.charAt(1) == '4'))
					    )
					{
						Trace.warn("EMC special version storport " + versionString + ".");
						
						bStorPort = true;
						return bStorPort;
					}

					if ((bEMC == true) &&
    				    (versionString.length() >= 2) &&
					    (versionString.charAt(0) == '2') &&
					    ((versionString.charAt(1) == '5') ||
					     (versionString.charAt(1) == '6') ||
					     (versionString.charAt(1) == '7') ||
					     (versionString.charAt(1) == '8') ||
					     (versionString.charAt(1) == '9'))
					    )
					{
						Trace.warn("EMC special version miniport " + versionString + ".");
						
						/*
						 * These are standard miniport drivers.
						 */
						bStorPort = false;
						return bStorPort;
					}

					if ((bIBM == true) &&
    				    (versionString.length() >= 2) &&
					    (versionString.charAt(0) == '6') &&
					    (versionString.charAt(1) == '6'))
					{
						Trace.warn("IBM special version miniport " + versionString + ".");
						
						/*
						 * These are standard miniport drivers.
						 */
						bStorPort = false;
						return bStorPort;
					}

					if ((versionString.length() >= 2) &&
					    ((versionString.charAt(1) == '5') ||
					     (versionString.charAt(1) == '6') ||
					     (versionString.charAt(1) == '7') ||
					     (versionString.charAt(1) == '8') ||
					     (versionString.charAt(1) == '9'))
					    ) 
					{
						Trace.warn("Standard version storport driver detected.");
						
						bStorPort = true;	
						return bStorPort;	
					}
					
					if ((versionString.length() == 1) &&
					    ((versionString.charAt(0) == '5') ||
					     (versionString.charAt(0) == '6') ||
					     (versionString.charAt(0) == '7') ||
					     (versionString.charAt(0) == '8') ||
					     (versionString.charAt(0) == '9'))
					    ) 
					{
						Trace.warn("Standard version storport driver detected.");
						
						bStorPort = true;		
						return bStorPort;
					}
					
					Trace.warn("Standard version miniport driver detected.");
					
					return bStorPort;
				}
				
				i++;
				
			}
		}
		
		return bStorPort;	
	}
	
    /**
	 * Used to check miniport versions
	 * @param version the version to check.
     * @return A boolean which is true if the version is an old miniport version.
     */
	public static boolean isOldMiniportVersion(String version) 
	{
	    boolean bExists = false;
	    // This is a substring match against the resolved constants, so the version may carry any
	    // text around them.
	    if((version.indexOf(OLD_MINIPORT_VERSION) != -1) || 
            	(version.indexOf(OLD_IBM_MINIPORT_VERSION) != -1))
		{
	        bExists = true;
		}
	    return bExists;
	}
	
    /**
     * Used to check the new miniport version
     * @param version the version to check
     * @return A boolean which is true if the version is a new miniport version.
     */
	public static boolean isNewMiniportVersion(String version) {
	    boolean bExists = false;
	    int iEnd = 1;
	    while ((iEnd < version.length()) && Character.isDigit(version.charAt(iEnd))) {
	        iEnd++;
	    }
	    int iVersion =Integer.parseInt(version.substring(0,iEnd));
	    if(iVersion >= NEW_MINIPORT_VERSION) {
	        bExists = true;
	    }
	    return bExists;
	}
	
    /**
	 * Used to check the qlDirect versions
     * @param version the version to check.
     * @return A boolean which is true if the version is an old qlDirect version.
     */
	public static boolean isOldQLdirectVersion(String version) {
	    boolean bExists = false;
	    if(version.indexOf(OLD_QLDIRECT_VERSION) != -1) {
	        bExists = true;
	    }
	    return bExists;
	}
    
    /**
     * Used to check the new qlDirect version.
     * @param version the version to check.
     * @return A boolean which is true if the version is a new qlDirect version.
     */
	public static boolean isNewQLdirectVersion(String version) {
	    boolean bExists = false;
	    // Only the first character is parsed. The threshold is NEW_MINIPORT_VERSION,
	    // so changing NEW_QLDIRECT_VERSION alone does not affect this check.
	    int iVersion =Integer.parseInt(version.substring(0,1));
	    if(iVersion >= NEW_MINIPORT_VERSION) {
	        bExists = true;
	    }
	    return bExists;
	}
	
    /**
     * Determines if the qlDirect version is supported.
     * Currently not used will always return true.
     * @param host the host to check
     * @return A boolean which is true if the version is supported.
     */
	public static boolean checkQLdirectVersion(Host host) {
		
		boolean bSupported = true;
		return bSupported;
	}

    /**
	 * Determines if old and new miniport versions are mixed.
     *
     * @param host the host to be checked.
     * @return A boolean which is true if old and new miniport versions are mixed.
     */
	public static boolean isMixedMiniportVersions(Host host) {
	   	boolean bMixed= false;
	   	boolean bOld = false;
	   	boolean bNew = false;
	   	
	   	Vector adapterList = host.getRealAdapterList();
	   	
		// Non-Windows hosts are never mixed. Only FibreAdapter entries are examined, and an
		// exception from isNewMiniportVersion on an unparsable version propagates out of this
		// method.
		if (host.isWindowsHost() == true) {
		   	int iSize = adapterList.size();
		   	Adapter adapter = null;
			
		   	for(int i=0; i<iSize; i++) {
		   		adapter = (Adapter) adapterList.elementAt(i);
				
		   		if(adapter instanceof FibreAdapter) {
					if(isNewMiniportVersion(adapter.getDeviceDriverVersion())) {
					    bNew = true;
					}
					if(isOldMiniportVersion(adapter.getDeviceDriverVersion())) {
					    bOld = true;
					}
					
		   		}
		   	}
			// Mixed needs at least one new and one old match; a single adapter matching both tests
			// is enough.
			if ((bOld == true) && (bNew == true)) {
				bMixed = true;
			}
		}
		return bMixed;
	}
	
    /**
	 * Determines if old and new miniport and qlDirect versions are mixed.
     *
     * @param host the host to be checked.
     * @return A boolean which is true if miniport and qlDirect versions are mixed.
     **/
	public static boolean isMixedMiniportQlDirectVersions(Host host) {
	   	boolean bMixed= false;
	   	
	   	Vector adapterList = host.getRealAdapterList();
	   	
		// Requires a Windows host with qlDirect present. The qlDirect version comes from the host,
		// so it is the same for every adapter. Any adapter whose miniport generation is the
		// opposite of that qlDirect version makes the host mixed.
		if ((host.isWindowsHost() == true) && (host.isQLDirectPresent() == true)) {
		   	int iSize = adapterList.size();
		   	Adapter adapter = null;
			
		   	for(int i=0; i<iSize; i++) {
		   		adapter = (Adapter) adapterList.elementAt(i);
				
		   		if(adapter instanceof FibreAdapter) {
					if((isNewMiniportVersion(adapter.getDeviceDriverVersion()) &&
							(isOldQLdirectVersion(host.getQLdirectVersion())))) {
					    bMixed = true;
					}
					if((isOldMiniportVersion(adapter.getDeviceDriverVersion())) &&
							!isOldQLdirectVersion(host.getQLdirectVersion()) &&
							(isNewQLdirectVersion(host.getQLdirectVersion()))) {
					    bMixed = true;
					}
		   		}
		   	}
		}
		return bMixed;
	}	
	
	
    /**
	 * Returns true if the Solaris driver version has three numeric parts
	 * and a major version of 4 or higher.
     *
     * @param driverVersionString the driver version string.
     * @return A boolean which is true if the set state for the adapter is supported.
     */
	public static boolean isStatFixedSolarisVersion(String driverVersionString) {
		
		String delims = ".";
		
		StringTokenizer tokenizer = new StringTokenizer(driverVersionString, delims);
	
		String majorNumberString = null;
		String middleNumberString = null;
		String minorNumberString = null;
		int iMajorNumber = 0;
		int iMiddleNumber = 0;
		int iMinorNumber = 0;
	
		boolean bFixed = false;
		
        if (tokenizer.hasMoreTokens()) {
			majorNumberString = tokenizer.nextToken(delims);		
            if (tokenizer.hasMoreTokens()) {
    			middleNumberString = tokenizer.nextToken(delims);		
                if (tokenizer.hasMoreTokens()) {
        			minorNumberString = tokenizer.nextToken(delims);		

					// All three tokens must parse as integers. So 4.0.0-k fails on the third token
					// and returns false, and a two-token 4.0 never reaches this point.
					try {						
						iMajorNumber = Integer.parseInt(majorNumberString);
						iMiddleNumber = Integer.parseInt(middleNumberString);
						iMinorNumber = Integer.parseInt(minorNumberString);							
					
						// Only the major number decides: 4.0.0 is true and 3.9.9 is false.
						if (iMajorNumber >= 4) {
							bFixed = true;
						}						
						else if (iMajorNumber >= 4) {
							if (iMiddleNumber >= 0) {
								bFixed = true;
							}
						}
						else if (iMajorNumber >= 4) {
							if (iMiddleNumber >= 0) {
								if (iMinorNumber >= 7) {
									bFixed = true;
								}
							}
						}
					}
					catch(Exception ex) {
						Trace.warn("Unable to parse Solaris version number.");
					}
                }
            }
        }	
		
		return bFixed;
	}

    /**
	 * Returns true if the Linux driver version is 6.3 or higher.
     *
     * @param driverVersionString the driver version string.
     * @return A boolean which is true if the set state for the adapter is supported.
     */
	public static boolean isStatFixedLinuxVersion(String driverVersionString) {
		
		String delims = ".";
		StringTokenizer tokenizer = new StringTokenizer(driverVersionString, delims);
	
		String majorNumberString = null;
		String minorNumberString = null;
		int iMajorNumber = 0;
		int iMinorNumber = 0;

		boolean bFixed = false;
		
        if (tokenizer.hasMoreTokens()) {
			majorNumberString = tokenizer.nextToken(delims);		
            if (tokenizer.hasMoreTokens()) {
    			minorNumberString = tokenizer.nextToken(delims);		

					// Only the first two dot-separated tokens are parsed. So 8.01.00-k parses fine
					// as 8 and 1, but 6.3-k fails on 3-k and returns false.
					try {						
						iMajorNumber = Integer.parseInt(majorNumberString);
						iMinorNumber = Integer.parseInt(minorNumberString);							
					
						// Version 6.3 and above qualifies: 6.3 and 7.0 are true, 6.2.9 is false.
						if (iMajorNumber > 6) {
							bFixed = true;
						}						
						else if (iMajorNumber == 6) {
							if (iMinorNumber >= 3) {
								bFixed = true;
							}
						}
					}
					catch(Exception ex) {
						Trace.warn("Unable to parse Linux version number.");
					}
            }
        }	
		
		return bFixed;
	}

    /**
	 * Returns true if the Linux driver is an IOCTL driver or its version is 6.3 or higher.
     *
     * @param driverVersionString the driver version string.
     * @return A boolean which is true if the flash for the adapter is supported.
     */
	public static boolean isFlashFixedLinuxVersion(String driverVersionString) {
		
		String delims = ".";
		StringTokenizer tokenizer = new StringTokenizer(driverVersionString, delims);
	
		String majorNumberString = null;
		String minorNumberString = null;
		int iMajorNumber = 0;
		int iMinorNumber = 0;

		boolean bFixed = false;
		
		/**
		 * IOCTL drivers (e.g. -vm or -k) are always supported.
		 */
		if (isLinuxIOCTLModuleDriverVersion(true, driverVersionString)) {
		    // This return runs before any parsing, so 6.3-k is accepted even though parseInt would
		    // reject 3-k. An empty string also returns true here, because the IOCTL test counts
		    // empty as IOCTL.
		    return true;
		}

        if (tokenizer.hasMoreTokens()) {
			majorNumberString = tokenizer.nextToken(delims);		
            if (tokenizer.hasMoreTokens()) {
    			minorNumberString = tokenizer.nextToken(delims);		

					try {						
						iMajorNumber = Integer.parseInt(majorNumberString);
						iMinorNumber = Integer.parseInt(minorNumberString);							
					
						if (iMajorNumber > 6) {
							bFixed = true;
						}						
						else if (iMajorNumber == 6) {
							if (iMinorNumber >= 3) {
								bFixed = true;
							}
						}
					}
					catch(Exception ex) {
						Trace.warn("Unable to parse Linux version number.");
					}
            }
        }	
		
		return bFixed;
	}
	
    /**
	 * Returns true if this is a FO Linux Version.
     *
     * @param driverVersionString the driver version string.
     * @return A boolean which is true if the version contains "fo".
     */
	public static boolean isFOLinuxVersion(String driverVersionString) {
		
		boolean bFO = false;
		
        if (driverVersionString.indexOf("fo") != -1) {
 			bFO = true;
        }
		
		return bFO;
	}
	
	/**
	 * For testing this class.
	 * @param args The command line arguments.
	 */
	public static void main(String[] args) {
		
		// Test harness: each check prints a pass line, or exits with status 1 at the first
		// unexpected result.
		TestHost host = new TestHost("Microsoft Windows");
		host.setAgentVersion("1.00.1278-1");

		Adapter adapter = new FibreAdapter(host, new char[16], new char[16],
                0, 0, 0, 0, 0, 0,
                0, "QLA2342", 
                "A000000", "2.0.0", "1.40", "8.2.3.66", new char[3], 0, 0, 0, new char[64]);		

		if (isStorPortDriverVersion(host, adapter)) {
			System.out.println("Invalid Type for IBM SCSI driver version:  " + adapter.getDeviceDriverVersion());
			System.exit(1);
		} else {
			System.out.println("Passed IBM SCSI Port driver version check:  " + adapter.getDeviceDriverVersion());
		}

		adapter = new FibreAdapter(host, new char[16], new char[16],
                0, 0, 0, 0, 0, 0,
                0, "QLA2342", 
                "A000000", "2.0.0", "1.40", "8.2.2.20", new char[3], 0, 0, 0, new char[64]);		

		if (isStorPortDriverVersion(host, adapter)) {
			System.out.println("Passed EMC STOR Port driver version check:  " + adapter.getDeviceDriverVersion());
		} else {
			System.out.println("Invalid Type for EMC STOR Port driver version");
			System.exit(1);
		}

		adapter = new FibreAdapter(host, new char[16], new char[16],
                0, 0, 0, 0, 0, 0,
                0, "QLA2342", 
                "A000000", "2.0.0", "1.40", "8.2.2.25", new char[3], 0, 0, 0, new char[64]);		

		if (isStorPortDriverVersion(host, adapter)) {
			System.out.println("Invalid Type for EMC SCSI driver version");
			System.exit(1);
		} else {
			System.out.println("Passed EMC SCSI Port driver version check:  " + adapter.getDeviceDriverVersion());
		}

		adapter = new FibreAdapter(host, new char[16], new char[16],
                0, 0, 0, 0, 0, 0,
                0, "QLA2342", 
                "A000000", "2.0.0", "1.40", "8.2.2.15", new char[3], 0, 0, 0, new char[64]);		

		if (isStorPortDriverVersion(host, adapter)) {
			System.out.println("Passed Standard STOR Port driver version check:  " + adapter.getDeviceDriverVersion());
		} else {
			System.out.println("Invalid Type for Standard STOR driver version");
			System.exit(1);
		}
		adapter = new FibreAdapter(host, new char[16], new char[16],
                0, 0, 0, 0, 0, 0,
                0, "QLA2342", 
                "A000000", "2.0.0", "1.40", "8.2.2.10", new char[3], 0, 0, 0, new char[64]);		

		if (isStorPortDriverVersion(host, adapter)) {
			System.out.println("Invalid Type for Standard SCSI driver version");
			System.exit(1);
		} else {
			System.out.println("Passed Standard SCSI Port driver version check:  " + adapter.getDeviceDriverVersion());
		}
		Adapter scsiAdapter = new FibreAdapter(host, new char[16], new char[16],
                0, 0, 0, 0, 0, 0,
                0, "QLA2342", 
                "A000000", "2.0.0", "1.40", "8.2.2.11", new char[3], 0, 0, 0, new char[64]);		

		Adapter storadapter = new FibreAdapter(host, new char[16], new char[16],
                0, 0, 0, 0, 0, 0,
                0, "QLA2342", 
                "A000000", "2.0.0", "1.40", "8.2.2.16", new char[3], 0, 0, 0, new char[64]);		

		// These calls pass the adapter's version as current and the literal as new, so each
		// passing case expects the adapter version to be the higher one.
		if (isDriverVersionNewer(true, true, true, storadapter.getHardwareType(),
                storadapter.getDeviceDriverVersion(), "7.2.2.16")) {
			System.out.println("Passed STOR to STOR first digit check:  " + 
					storadapter.getDeviceDriverVersion() + " " + "7.2.2.16");
		} else {
			System.out.println("STOR to STOR Invalid return for the first digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, true, true, storadapter.getHardwareType(),
                storadapter.getDeviceDriverVersion(), "8.1.2.16")) {
			System.out.println("Passed STOR to STOR second digit check:  " + 
					storadapter.getDeviceDriverVersion() + " " + "8.1.2.16");
		} else {
			System.out.println("STOR to STOR Invalid return for the second digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, true, true, storadapter.getHardwareType(),
                storadapter.getDeviceDriverVersion(), "8.2.1.16")) {
			System.out.println("Passed STOR to STOR third digit check:  " + 
					storadapter.getDeviceDriverVersion() + " " + "8.2.1.16");
		} else {
			System.out.println("STOR to STOR Invalid return for the third digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, true, true, storadapter.getHardwareType(),
                storadapter.getDeviceDriverVersion(), "8.2.2.15")) {
			System.out.println("Passed STOR to STOR last digit check:  " + 
					storadapter.getDeviceDriverVersion() + " " + "8.2.2.15");
		} else {
			System.out.println("STOR to STOR Invalid return for the last digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, true, true, storadapter.getHardwareType(),
                storadapter.getDeviceDriverVersion(), "8.2.2.16")) {
			System.out.println("STOR to STOR Invalid return for same check.");
			System.exit(1);
		} else {
			System.out.println("Passed STOR to STOR for same check:  " + 
					storadapter.getDeviceDriverVersion() + " " + "8.2.2.16");
		}
		if (isDriverVersionNewer(true, true, true, scsiAdapter.getHardwareType(),
                scsiAdapter.getDeviceDriverVersion(),"7.2.2.11")) {
			System.out.println("Passed SCSI to SCSI first digit check:  " + 
					scsiAdapter.getDeviceDriverVersion() + " " + "7.2.2.11");
		} else {
			System.out.println("SCSI to SCSI Invalid return for the first digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, true, true, scsiAdapter.getHardwareType(),
                scsiAdapter.getDeviceDriverVersion(),"8.1.2.11")) {
			System.out.println("Passed SCSI to SCSI second digit check:  " + 
					scsiAdapter.getDeviceDriverVersion() + " " + "8.1.2.11");
		} else {
			System.out.println("SCSI to SCSI Invalid return for the second digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, true, true, scsiAdapter.getHardwareType(),
                scsiAdapter.getDeviceDriverVersion(),"8.2.1.11")) {
			System.out.println("Passed SCSI to SCSI third digit check:  " + 
					scsiAdapter.getDeviceDriverVersion() + " " + "8.2.1.11");
		} else {
			System.out.println("SCSI to SCSI Invalid return for the third digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, true, true, scsiAdapter.getHardwareType(),
                scsiAdapter.getDeviceDriverVersion(),"8.2.2.10")) {
			System.out.println("Passed SCSI to SCSI the last digit check:  " + 
					scsiAdapter.getDeviceDriverVersion() + " " + "8.2.2.10");
		} else {
			System.out.println("SCSI to SCSI Invalid return for the last digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, true, true, scsiAdapter.getHardwareType(),
                scsiAdapter.getDeviceDriverVersion(),"8.2.2.11")) {
			System.out.println("SCSI to SCSI Invalid return for same check.");
			System.exit(1);
		} else {
			System.out.println("Passed SCSI to SCSI for the same check:  " + 
					scsiAdapter.getDeviceDriverVersion() + " " + "8.2.2.11");
		}
		if (isDriverVersionNewer(true, false, true, scsiAdapter.getHardwareType(),
                scsiAdapter.getDeviceDriverVersion(),"7.2.2.16")) {
			System.out.println("Passed SCSI to STOR first digit check:  " + 
					scsiAdapter.getDeviceDriverVersion() + " " + "7.2.2.16");
		} else {
			System.out.println("SCSI to STOR Invalid return for the first digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, false, true, scsiAdapter.getHardwareType(),
                scsiAdapter.getDeviceDriverVersion(),"8.1.2.16")) {
			System.out.println("Passed SCSI to STOR second digit check:  " + 
					scsiAdapter.getDeviceDriverVersion() + " " + "8.1.2.16");
		} else {
			System.out.println("SCSI to STOR Invalid return for the second digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, false, true, scsiAdapter.getHardwareType(),
                scsiAdapter.getDeviceDriverVersion(),"8.2.1.16")) {
			System.out.println("Passed SCSI to STOR third digit check:  " + 
					scsiAdapter.getDeviceDriverVersion() + " " + "8.2.1.16");
		} else {
			System.out.println("SCSI to STOR Invalid return for the third digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, false, true, scsiAdapter.getHardwareType(),
                scsiAdapter.getDeviceDriverVersion(),"8.2.2.15")) {
			System.out.println("Passed SCSI to STOR the last digit check:  " + 
					scsiAdapter.getDeviceDriverVersion() + " " + "8.2.2.15");
		} else {
			System.out.println("SCSI to STOR Invalid return for the last digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, false, true, scsiAdapter.getHardwareType(),
                scsiAdapter.getDeviceDriverVersion(),"8.2.2.16")) {
			System.out.println("SCSI to STOR Invalid return for same check.");
			System.exit(1);
		} else {
			System.out.println("Passed SCSI to STOR for the same check:  " + 
					scsiAdapter.getDeviceDriverVersion() + " " + "8.2.2.16");
		}
		
		if (isDriverVersionNewer(true, true, false, storadapter.getHardwareType(),
                storadapter.getDeviceDriverVersion(),"7.2.2.11")) {
			System.out.println("Passed STOR to SCSI first digit check:  " + 
					storadapter.getDeviceDriverVersion() + " " + "7.2.2.11");
		} else {
			System.out.println("STOR to SCSI Invalid return for the first digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, true, false, storadapter.getHardwareType(),
                storadapter.getDeviceDriverVersion(),"8.1.2.11")) {
			System.out.println("Passed STOR to SCSI second digit check:  " + 
					storadapter.getDeviceDriverVersion() + " " + "8.1.2.11");
		} else {
			System.out.println("STOR to SCSI Invalid return for the second digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, true, false, storadapter.getHardwareType(),
                storadapter.getDeviceDriverVersion(),"8.2.1.11")) {
			System.out.println("Passed STOR to SCSI third digit check:  " + 
					storadapter.getDeviceDriverVersion() + " " + "8.2.1.11");
		} else {
			System.out.println("STOR to SCSI Invalid return for the third digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, true, false, storadapter.getHardwareType(),
                storadapter.getDeviceDriverVersion(),"8.2.2.10")) {
			System.out.println("Passed STOR to SCSI the last digit check:  " + 
					storadapter.getDeviceDriverVersion() + " " + "8.2.2.10");
		} else {
			System.out.println("STOR to SCSI Invalid return for the last digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, true, false, storadapter.getHardwareType(),
                storadapter.getDeviceDriverVersion(),"8.2.2.11")) {
			System.out.println("STOR to SCSI Invalid return for same check.");
			System.exit(1);
		} else {
			System.out.println("Passed STOR to SCSI for the same check:  " + 
					storadapter.getDeviceDriverVersion() + " " + "8.2.2.11");
		}

		scsiAdapter = new FibreAdapter(host, new char[16], new char[16],
                0, 0, 0, 0, 0, 0,
                0, "QLA2342", 
                "A000000", "2.0.0", "1.40", "8.2.2.1", new char[3], 0, 0, 0, new char[64]);		
		storadapter = new FibreAdapter(host, new char[16], new char[16],
                0, 0, 0, 0, 0, 0,
                0, "QLA2342", 
                "A000000", "2.0.0", "1.40", "8.2.2.6", new char[3], 0, 0, 0, new char[64]);		
		if (isDriverVersionNewer(true, false, true, scsiAdapter.getHardwareType(),
                scsiAdapter.getDeviceDriverVersion(),"8.2.2.5")) {
			System.out.println("Passed Long Horn SCSI to STOR the last digit check:  " + 
					scsiAdapter.getDeviceDriverVersion() + " " + "8.2.2.5");
		} else {
			System.out.println("Long Horn SCSI to STOR Invalid return for the last digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, false, true, scsiAdapter.getHardwareType(),
                scsiAdapter.getDeviceDriverVersion(),"8.2.2.6")) {
			System.out.println("Long Horn  SCSI to STOR Invalid return for same check.");
			System.exit(1);
		} else {
			System.out.println("Passed Long Horn SCSI to STOR for the same check:  " + 
					scsiAdapter.getDeviceDriverVersion() + " " + "8.2.2.6");
		}
		if (isDriverVersionNewer(true, true, false, storadapter.getHardwareType(),
                storadapter.getDeviceDriverVersion(),"8.2.2.0")) {
			System.out.println("Passed Long Horn STOR to SCSI the last digit check:  " + 
					storadapter.getDeviceDriverVersion() + " " + "8.2.2.0");
		} else {
			System.out.println("Long Horn STOR to SCSI Invalid return for the last digit check.");
			System.exit(1);
		}
		if (isDriverVersionNewer(true, true, false, storadapter.getHardwareType(),
                storadapter.getDeviceDriverVersion(),"8.2.2.1")) {
			System.out.println("Long Horn STOR to SCSI Invalid return for same check.");
			System.exit(1);
		} else {
			System.out.println("Passed Long Horn STOR to SCSI for the same check:  " + 
					storadapter.getDeviceDriverVersion() + " " + "8.2.2.1");
		}

	}
	
}
