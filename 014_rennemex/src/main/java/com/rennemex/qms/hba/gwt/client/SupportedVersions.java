/*
 * Static helpers that decide, from driver and firmware version strings and adapter identity,
 * whether a feature or driver behaviour applies on a host. They also decide which adapter on a
 * multi-port card counts as the first one. Many methods split a version with StringTokenizer,
 * compare numeric components left to right against fixed thresholds, return at the first decisive
 * component and return false when a needed token does not parse. The Host/Adapter overloads turn
 * the host's OS type string into a boolean and pass it, with the adapter's driver version, to the
 * boolean overloads. The class keeps two pieces of shared state: the lazily built
 * singleBiosChipMap and the AdapterSubSystemIDs instance used for subsystem lookups.
 */
package com.rennemex.qms.hba.gwt.client;

import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class SupportedVersions {
	/**
	 * These five strings are resolved from HBAConstants once, when the class is initialized; the
	 * three OLD_* values are matched as substrings by isOldMiniportVersion and
	 * isOldQLdirectVersion.
	 */
	public static final String MINIPORT_KEY = HBAConstants.getString("node_supported_miniport_versions");
	public static final String QLDIRECT_KEY = HBAConstants.getString("node_supported_qldirect_versions");
	public static final String OLD_MINIPORT_VERSION = HBAConstants.getString("Port_7_05_02");
	public static final String OLD_IBM_MINIPORT_VERSION = HBAConstants.getString("Port_7_04_04");
	public static final String OLD_QLDIRECT_VERSION = HBAConstants.getString("Version_7_or_older");
	public static final int MAX_QLDIRECT_VERSION_LENGTH = 4;
	public static final int MAX_VERSION_LENGTH = 8;
	/**
	 * Compared against only the first character of a version parsed as an integer, so "8.00.03"
	 * qualifies (8 >= 8) and "7.05.02" does not.
	 */
	public static final int NEW_MINIPORT_VERSION = 8;
	public static final int NEW_QLDIRECT_VERSION = 8;
	/**
	 * Codes returned by hasSingleBIOSChip and stored as the values of singleBiosChipMap; NONE (0)
	 * is the result when an adapter matches neither the map nor the subsystem-ID fallback.
	 */
	public static final int SINGLE_BIOS_DISABLE_NONE = 0;
	public static final int SINGLE_BIOS_DISABLE_ALL = 1;
	public static final int SINGLE_BIOS_DISABLE_SINGLE = 2;
	public static final int SINGLE_BIOS_DISABLE_EVEN = 3;
	public static final int SINGLE_BIOS_DISABLE_AFTER_FIRST = 4;
	public static final int SINGLE_BIOS_DISABLE_ODD = 5;
	public static final int SINGLE_BIOS_DISABLE_EVEN_WWPN = 6;
	public static final int FCA_BEACON_BY_PORT_MIN_PATCH_VERSION = 0;
	public static final int FCA_BEACON_BY_PORT_MIN_MINOR_VERSION = 0;
	public static final int FCA_BEACON_BY_PORT_MIN_MEDIUM_VERSION = 1;
	public static final int FCA_BEACON_BY_PORT_MIN_MAJOR_VERSION = 4;
	
	/**
	 * Filled on the first hasSingleBIOSChip call and reused afterwards; each key is the decimal
	 * subsystem device ID followed directly by the decimal subsystem vendor ID.
	 */
	public static Map<String, Integer> singleBiosChipMap = null;
	
	/**
	 * Lookup table consulted by hasSingleBIOSChip for adapters missing from singleBiosChipMap and
	 * by isNPARSupported for the HP check.
	 */
	private static AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	
	public static boolean checkDriverVersion(String driverVersionString) {
		boolean bSupported = true;
		
		return (bSupported);
	}
	
	public static boolean isStorPortDriverVersion(Host host, Adapter adapter) {
		return isStorPortDriverVersion(host.isWindowsHost(), adapter.getHardwareType(), adapter.getDeviceDriverVersion());
	}
	
	public static int findFirstDisabledInstance(Adapter adapter) {
		int iLowestInstance = 0;
		return (iLowestInstance);
	}
	
	/**
	 * Chooses the comparison by adapter kind: fibre, then Ethernet, and any other adapter goes to
	 * the iSCSI scan. Each scan returns true unless another adapter of that kind with the same
	 * serial number has a lower adapter number.
	 */
	public static boolean isFirstEnabledInstance(Adapter adapter) {
		int instance = adapter.getAdapterNumber();
		String serial = adapter.getSerialNumber();
		if (adapter.isFibreAdapter()) {
			Host host = adapter.getHost();
			return isFirstEnabledFiberAdapter(host, instance, serial);
		} else if (adapter.isEthernetAdapter()){
			Host host = adapter.getHost();
			return isFirstEnabledEthernetAdapter(host, instance, serial);
		} else {
			Host host = adapter.getHost();
			return isFirstEnablediSCSIAdapter(host, instance, serial);
		}
		
	}
	
	/**
	 * Returns false when another non-virtual adapter on the host with the same serial number
	 * (compared ignoring case) has a lower real port number; ports 0 and 1 of one card give true
	 * for port 0 and false for port 1.
	 */
	public static boolean isFirstEnabledPort(Adapter adapter)
	{
		
		boolean bEnabled = true;
		int port = adapter.getRealPortNumber();
		String serial = adapter.getSerialNumber();
		Host host = adapter.getHost();
		
		Vector adapterListVector = host.getRealAdapterList();
		for (int i = 0; i < adapterListVector.size(); i++) {
			Adapter checkAdapter = (Adapter)adapterListVector.elementAt(i);
			// Virtual fibre adapters are passed over, so only physical ports take part; an adapter
			// that is not a FibreAdapter is considered whatever its type.
			if ((!(checkAdapter instanceof FibreAdapter)) || (!((FibreAdapter)checkAdapter).isVirtualAdapter()))
			{
				if (checkAdapter.getSerialNumber().equalsIgnoreCase(serial))
				{
					// An equal port number means the entry is this port itself or shares its port,
					// and that never makes the result false.
					if (checkAdapter.getRealPortNumber() != port)
		            {
				        if (port > checkAdapter.getRealPortNumber())
				        {
				        	// One lower-numbered match is enough to decide, so the scan stops
				        	// here.
				        	bEnabled = false;
				        	
				        	break;
			             }
		            }
				}
			}
		}
		return (bEnabled);
	}
	
	/**
	 * Same scan as isFirstEnabledPort, but limited to Ethernet adapters and keyed on adapter
	 * number: with instances 2 and 5 sharing a serial, 2 gives true and 5 gives false.
	 */
	private static boolean isFirstEnabledEthernetAdapter(Host host, int instance, String serial) {
		boolean bEnabled = true;
		
		Vector adapterListVector = host.getRealAdapterList();
		for (int i = 0; i < adapterListVector.size(); i++) {
			Adapter checkAdapter = (Adapter)adapterListVector.elementAt(i);
			if (checkAdapter.isEthernetAdapter())
			{
				if (checkAdapter.getSerialNumber().equalsIgnoreCase(serial))
				{
					if (checkAdapter.getAdapterNumber() != instance)
		            {
				        if (instance > checkAdapter.getAdapterNumber())
				        {
				        	bEnabled = false;
				        	
				        	break;
			             }
		            }
				}
			}
		}
		return (bEnabled);
	}
	
	/**
	 * Fibre-only version of the lowest-instance test; serial numbers are compared ignoring case,
	 * and the adapter's own entry is passed over because its number equals the instance.
	 */
	private static boolean isFirstEnabledFiberAdapter(Host host, int instance, String serial) {
		boolean bEnabled = true;
		
		Vector adapterListVector = host.getRealAdapterList();
		for (int i = 0; i < adapterListVector.size(); i++) {
			Adapter checkAdapter = (Adapter)adapterListVector.elementAt(i);
			if (checkAdapter.isFibreAdapter())
			{
				if (checkAdapter.getSerialNumber().equalsIgnoreCase(serial))
				{
					if (checkAdapter.getAdapterNumber() != instance)
		            {
				        if (instance > checkAdapter.getAdapterNumber())
				        {
				        	bEnabled = false;
				        	
				        	break;
			             }
		            }
				}
			}
		}
		
		return (bEnabled);
	}
	

	/**
	 * iSCSI-only version of the lowest-instance test, selected for any adapter that is neither
	 * fibre nor Ethernet.
	 */
	private static boolean isFirstEnablediSCSIAdapter(Host host, int instance, String serial) {
		boolean bEnabled = true;
		
		Vector adapterListVector = host.getRealAdapterList();
		for (int i = 0; i < adapterListVector.size(); i++) {
			Adapter checkAdapter = (Adapter)adapterListVector.elementAt(i);
			if (checkAdapter.isiSCSIAdapter())
			{
				if (checkAdapter.getSerialNumber().equalsIgnoreCase(serial))
				{
					if (checkAdapter.getAdapterNumber() != instance)
		            {
				        if (instance > checkAdapter.getAdapterNumber())
				        {
				        	bEnabled = false;
				        	
				        	break;
			             }
		            }
				}
			}
		}
		return (bEnabled);
	}
	
	/**
	 * First finds the lowest adapter number among all adapters of any type sharing this serial,
	 * then returns true when this adapter's number equals that lowest value or that value plus 2.
	 * The loop adds 0 on its first pass and 2 on its second, so instances 4, 5 and 6 on one serial
	 * give true, false and true.
	 */
	public static boolean isEvenDisabledInstance(Adapter adapter) {
		boolean bEnabled = false;
		int instance = adapter.getAdapterNumber();
		String serial = adapter.getSerialNumber();
		// Starting from the adapter's own number keeps the minimum at or below it even if the host
		// list lacks this adapter.
		int lowest_instance = adapter.getAdapterNumber();
		Host host = adapter.getHost();
		
		Vector adapterListVector = host.getRealAdapterList();
		for (int i = 0; i < adapterListVector.size(); i++) {
			Adapter checkAdapter = (Adapter)adapterListVector.elementAt(i);
			if (checkAdapter.getSerialNumber().equalsIgnoreCase(serial))
			{
				if (checkAdapter.getAdapterNumber() <= lowest_instance)
                {
					lowest_instance = checkAdapter.getAdapterNumber();
                }
			}
		}
		
		for (int i = 0; i <= 1; i++) {
			lowest_instance += (i * 2);
			
			if (lowest_instance == instance) {
				bEnabled = true;
			}
		}
		return bEnabled;
	}
	
	/**
	 * Casts to FibreAdapter, so a non-fibre adapter raises ClassCastException. Element 7 of the
	 * raw port name decides by parity; a negative odd value leaves remainder -1, so it also gives
	 * false.
	 */
	public static boolean isEvenDisabledInstanceWWPN(Adapter adapter) {
		boolean bEnabled = false;
		int lowest_instance = ((FibreAdapter)adapter).getRawPortName()[7];
		if (lowest_instance % 2 == 0) {
			bEnabled = true;
		}
		
		return bEnabled;
	}
	
	/**
	 * Resolution order: an explicit map entry wins. Otherwise the subsystem-ID table is consulted,
	 * which yields DISABLE_AFTER_FIRST for the listed HBA classes and NONE for any other adapter,
	 * including one whose IDs are not in the table.
	 */
	public static int hasSingleBIOSChip(Adapter adapter) {
		// The map is built only once, on first use, and later calls reuse it.
		if(singleBiosChipMap == null) {
			singleBiosChipMap = loadSingleBiosMap();
		}
		int iDisable = 0;
		
		// Example: subsystem device ID 308 and vendor ID 4215 give the key "3084215", which
		// loadSingleBiosMap maps to SINGLE_BIOS_DISABLE_AFTER_FIRST.
		String key = String.valueOf(adapter.getSubSystemDeviceID()) + String.valueOf(adapter.getSubSystemVendorID());
		
		if(singleBiosChipMap.containsKey(key)) {
			iDisable = singleBiosChipMap.get(key).intValue();
		} else {
			AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
			
			if (adapterSubSystemID != null && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA() || adapterSubSystemID.is16GHBA() || adapterSubSystemID.is32GHBA() || adapterSubSystemID.isHelgaFCoEHBA())) {
				iDisable = SINGLE_BIOS_DISABLE_AFTER_FIRST;
			}
		}
		
		return(iDisable);
	}
	
	/**
	 * Builds a new map from key to disable code. Every key is formed exactly as in
	 * hasSingleBIOSChip, device ID text then vendor ID text, so that lookups find these entries.
	 */
	private static Map<String, Integer> loadSingleBiosMap() {
		Map<String, Integer> singleBiosTempMap = new HashMap<String, Integer>();
	    
	    singleBiosTempMap.put(String.valueOf(637) + String.valueOf(4116), SINGLE_BIOS_DISABLE_ALL);
	    singleBiosTempMap.put(String.valueOf(13498) + String.valueOf(32902), SINGLE_BIOS_DISABLE_ALL);
	    singleBiosTempMap.put(String.valueOf(258) + String.valueOf(5961), SINGLE_BIOS_DISABLE_ALL);
	    singleBiosTempMap.put(String.valueOf(763) + String.valueOf(4116), SINGLE_BIOS_DISABLE_ALL);
	    singleBiosTempMap.put(String.valueOf(13472) + String.valueOf(32902), SINGLE_BIOS_DISABLE_ALL);
	    
	    singleBiosTempMap.put(String.valueOf(368) + String.valueOf(4136), SINGLE_BIOS_DISABLE_SINGLE);
	    singleBiosTempMap.put(String.valueOf(13500) + String.valueOf(32902), SINGLE_BIOS_DISABLE_SINGLE);
	    
	    singleBiosTempMap.put(String.valueOf(308) + String.valueOf(4215), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(312) + String.valueOf(4215), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(315) + String.valueOf(4215), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(309) + String.valueOf(4215), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(310) + String.valueOf(4215), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(316) + String.valueOf(4215), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(317) + String.valueOf(4215), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(320) + String.valueOf(4215), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(321) + String.valueOf(4215), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(322) + String.valueOf(4215), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(323) + String.valueOf(4215), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(313) + String.valueOf(4215), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(324) + String.valueOf(4215), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(325) + String.valueOf(4215), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(327) + String.valueOf(4215), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(328) + String.valueOf(4215), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    
	    singleBiosTempMap.put(String.valueOf(4823) + String.valueOf(4156), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(265) + String.valueOf(3601), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(28737) + String.valueOf(4156), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    singleBiosTempMap.put(String.valueOf(5893) + String.valueOf(4156), SINGLE_BIOS_DISABLE_AFTER_FIRST);
	    
	    // Entries from here on map to DISABLE_EVEN_WWPN, the code whose name matches the port-name
	    // parity test in isEvenDisabledInstanceWWPN.
	    singleBiosTempMap.put(String.valueOf(326) + String.valueOf(4215), SINGLE_BIOS_DISABLE_EVEN_WWPN);
	    singleBiosTempMap.put(String.valueOf(352) + String.valueOf(4215), SINGLE_BIOS_DISABLE_EVEN_WWPN);
	    singleBiosTempMap.put(String.valueOf(350) + String.valueOf(4215), SINGLE_BIOS_DISABLE_EVEN_WWPN);
	    singleBiosTempMap.put(String.valueOf(613) + String.valueOf(4215), SINGLE_BIOS_DISABLE_EVEN_WWPN);
	    singleBiosTempMap.put(String.valueOf(372) + String.valueOf(4215), SINGLE_BIOS_DISABLE_EVEN_WWPN);
	    
	    
	    return (singleBiosTempMap);
	 }
	
	public static boolean isQLCDriverVersion(Host host, Adapter adapter) {
		// The Solaris flag is true when the OS type contains either the localized Solaris name or
		// the localized SunOS name.
		return isQLCDriverVersion(host.getOSType().indexOf(HBAConstants.getString("Solaris_Name")) != -1 ||
				                  host.getOSType().indexOf(HBAConstants.getString("SunOS_Name")) != -1,
				                  adapter.getDeviceDriverVersion());
	}
	
	public static boolean isQLCDriverVersion(boolean bSolarisOs, String adapterDeviceDriverVersion) {
		boolean bQLC = false;
		
		// True only on Solaris and only when the driver version contains "qlc-" anywhere.
		if ((bSolarisOs == true) && (adapterDeviceDriverVersion.indexOf("qlc-") != -1)) {
			bQLC = true;
		}

		return (bQLC);
	}
	
	public static boolean isWindowsNPIVDriverVersion(Host host, Adapter adapter) {
		// The Windows flag comes from the OS type containing the localized Windows name, not from
		// Host.isWindowsHost.
		return isWindowsNPIVDriverVersion(host.getOSType().indexOf(HBAConstants.getString("Windows_Name")) != -1,
				                          adapter.getDeviceDriverVersion());
	}

	
	/**
	 * On Windows, a version containing "npiv" is accepted at once. Otherwise the numeric
	 * components decide, and any non-Windows host gives false.
	 */
	public static boolean isWindowsNPIVDriverVersion(boolean bWindowsOs, String adapterDeviceDriverVersion) {
		boolean bNPIV = false;
		
		if (bWindowsOs == true) {
			
			if ((adapterDeviceDriverVersion != null) && (adapterDeviceDriverVersion.indexOf("npiv") != -1)) {
				bNPIV = true;
				
				return (bNPIV);
			}
			
			String delims = ". ";
		    		    
			StringTokenizer tokenizer = new StringTokenizer(adapterDeviceDriverVersion, delims);
			
			int iVersion0 = 0;
			int iVersion2 = 0;
			int iVersion3 = 0;
            int i = 0;
			while (tokenizer.hasMoreTokens()) {
				String versionString = tokenizer.nextToken(delims);
				if (i == 0) {
					try {
						iVersion0 = Integer.parseInt(versionString);
						
						if (iVersion0 > 9) {
							return (true);
						}
					}
					catch (Exception ex) {
						System.out.println("Got Exception parsing " + i + " digit, ex:  " + ex.toString() + ". About to compare tokens as strings...");
						return (false);
					}
				} else if (i == 1) {
					try {
						// The second token only has to be numeric; its value takes no part in the
						// decision.
						Integer.parseInt(versionString);
					}
					catch (Exception ex) {
						System.out.println("Got Exception parsing " + i + " digit, ex:  " + ex.toString() + ". About to compare tokens as strings...");
						return (false);
					}
				} else if (i == 2) {
					try {
						iVersion2 = Integer.parseInt(versionString);
						
						if (iVersion2 > 6) {
							return (true);
						}
					}
					catch (Exception ex) {
						System.out.println("Got Exception parsing " + i + " digit, ex:  " + ex.toString() + ". About to compare tokens as strings...");
						return (false);
					}
				} else if (i == 3) {
					try {
						iVersion3 = Integer.parseInt(versionString);
						
						if (iVersion3 > 15) {
							return (true);
						}
					}
					catch (Exception ex) {
						System.out.println("Got Exception parsing " + i + " digit, ex:  " + ex.toString() + ". About to compare tokens as strings...");
						return (false);
					}
				}
				i++;	
			}
			
			if ((iVersion0 == 9) && (iVersion2 == 6) && (iVersion3 == 15)) {
				// NPIV driver 9.x.6.15
				bNPIV = true;
			}
		}
		
		return (bNPIV);
	}
	
	/**
	 * On Windows the version is compared, component by component, with 9.1.9.X, where X is 46, or
	 * 39 when bFCoE is set; any other host gives false.
	 */
	public static boolean isWindowsSelectiveResetDriverVersion(boolean bWindowsOs, boolean bFCoE, String adapterDeviceDriverVersion) {
		boolean bReset = false;
		
		if (bWindowsOs == true) {
			
		    String delims = ".- DBG";
		    		    
			StringTokenizer tokenizer = new StringTokenizer(adapterDeviceDriverVersion, delims);
			
			int iVersion0 = 0;
			int iVersion1 = 0;
			int iVersion2 = 0;
			int iVersion3 = 0;
			int iCheckVal3 = 46;
			
			if (bFCoE) {
				iCheckVal3 = 39;
			}
            int i = 0;
			while (tokenizer.hasMoreTokens()) {
				String versionString = tokenizer.nextToken(delims);
				if (i == 0) {
					try {
						iVersion0 = Integer.parseInt(versionString);
						
						if (iVersion0 > 9) {
							return (true);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				} else if (i == 1) {
					try {
						iVersion1 = Integer.parseInt(versionString);
						
						if ((iVersion0 == 9) && (iVersion1 > 1)) {
						    return (true);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				} else if (i == 2) {
					try {
						iVersion2 = Integer.parseInt(versionString);
						
						if ((iVersion0 == 9) && (iVersion1 == 1) && (iVersion2 > 9)) {
							return (true);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				} else if (i == 3) {
					try {
						iVersion3 = Integer.parseInt(versionString);
						
						if ((iVersion0 == 9) && (iVersion1 == 1) && (iVersion2 == 9) && (iVersion3 > iCheckVal3)) {
						    return (true);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				}
				i++;	
			}
			
			if ((iVersion0 == 9) && (iVersion1 == 1) && (iVersion2 == 9) && (iVersion3 == iCheckVal3)) {
			    // reset capable driver
				bReset = true;
			}
		}
		
		return (bReset);
	}
	
	public static boolean isLinuxIOCTLModuleDriverVersion(Host host, Adapter adapter, String node_config_inbox_bypass_enabled) {
		// A bypass flag equal to "true", ignoring case, returns false before the OS is looked at.
		// Otherwise the Linux flag comes from the OS type containing the localized Linux name.
		if (node_config_inbox_bypass_enabled.equalsIgnoreCase("true") ) {
			return false;
		} else {
			return isLinuxIOCTLModuleDriverVersion(host.getOSType().indexOf(HBAConstants.getString("Linux_Name")) != -1,
					                               adapter.getDeviceDriverVersion());
		}		
	}
	
	private static int countTokens(String driverVersion) {
		
		String delims = ". -k debug";
	    		    
		StringTokenizer tokenizer = new StringTokenizer(driverVersion, delims);
				
		return (tokenizer.countTokens());
		
	}

	
	/**
	 * True on Linux for an empty version, a version containing "ioctl", "-k", ".k", "-vm" or
	 * "vmw", or one with at least six countTokens tokens. This is a wider net than
	 * isLinuxSysfsDriverVersion, which leaves out "ioctl", ".k" and "vmw".
	 */
	public static boolean isLinuxIOCTLModuleDriverVersion(boolean bLinuxOs, String adapterDeviceDriverVersion) {
		boolean bIOCTL = false;
		
		if (bLinuxOs == true) {
			if ((adapterDeviceDriverVersion.length() == 0) || (adapterDeviceDriverVersion.indexOf("ioctl") != -1) ||
				(adapterDeviceDriverVersion.indexOf("-k") != -1) || (adapterDeviceDriverVersion.indexOf(".k") != -1) ||
				(adapterDeviceDriverVersion.indexOf("-vm") != -1) || (adapterDeviceDriverVersion.indexOf("vmw") != -1) ||
				(countTokens(adapterDeviceDriverVersion) >= 6)) {
				bIOCTL = true;
			}
		}

		return (bIOCTL);
	}
	
	public static boolean isLinuxSysfsDriverVersion(Host host, Adapter adapter) {
		return isLinuxSysfsDriverVersion(host.getOSType().indexOf(HBAConstants.getString("Linux_Name")) != -1,
                                               adapter.getDeviceDriverVersion());
	}
	
	/**
	 * Narrowest Linux test: only an empty version or one containing "ioctl" counts.
	 */
	public static boolean isLinuxIOCTLModuleOnlyDriverVersion(boolean bLinuxOs, String adapterDeviceDriverVersion) {
		boolean bIOCTLOnly = false;
		
		if (bLinuxOs == true) {
			if ((adapterDeviceDriverVersion.length() == 0) || (adapterDeviceDriverVersion.indexOf("ioctl") != -1)) {
				bIOCTLOnly = true;
			}
		}

		return (bIOCTLOnly);
	}
	
	/**
	 * True on Linux for an empty version, one containing "-k" or "-vm", or one with six or more
	 * countTokens tokens; "8.02.00.06.05.03" passes on its token count alone.
	 */
	public static boolean isLinuxSysfsDriverVersion(boolean bLinuxOs, String adapterDeviceDriverVersion) {
		boolean bIOCTL = false;
		
		if (bLinuxOs == true) {
			if ((adapterDeviceDriverVersion.length() == 0) || (adapterDeviceDriverVersion.indexOf("-k") != -1) ||
				(adapterDeviceDriverVersion.indexOf("-vm") != -1) || (countTokens(adapterDeviceDriverVersion) >= 6)) {
				bIOCTL = true;
			}
		}

		return (bIOCTL);
	}
	
	/**
	 * The arguments come new version first, then current. Both are split on '-', '.' and ' ', and
	 * the result is true as soon as a current component is larger than the new one at the same
	 * position among the first three. For example, current "8.02.14" against new "8.01.20" is true
	 * at the second component. A non-numeric component gives false.
	 */
	public static boolean isLinuxDriverVersionNewer(boolean bLinuxOs, String adapterHardwareTypeString, String newDeviceDriverVersion, String currentDeviceDriverVersion) {
		boolean bNewer = false;
		
		if ((bLinuxOs == true) && (currentDeviceDriverVersion.length() > 0) &&
			(newDeviceDriverVersion.length() > 0)) {
			
			String delims = "-. ";
		    		    
			StringTokenizer currentTokenizer = new StringTokenizer(currentDeviceDriverVersion, delims);
			StringTokenizer newTokenizer = new StringTokenizer(newDeviceDriverVersion, delims);
		
            int i = 0;
			while (currentTokenizer.hasMoreTokens() && (i < 3)) {
				String currentVersionString = currentTokenizer.nextToken(delims);
				String newVersionString = newTokenizer.nextToken(delims);

			    if ((i == 0) || (i == 1) || (i == 2)) {
				    try {
					    int iCurrentLast = Integer.parseInt(currentVersionString);
					    int iNewLast = Integer.parseInt(newVersionString);
					    
					    if (iCurrentLast > iNewLast) {
						    return (true);
					    } 
				    }
				    catch (Exception ex) {
					    System.out.println("Got Exception parsing " + i + " digit, ex:  " + ex.toString() + ". About to compare tokens as strings...");
					    return (false);
				    }
				}
				
				i++;	
			}
		}
		
		return (bNewer);
	}
	
	/**
	 * Returns true when the current kernel is the same as or newer than the new one. That holds
	 * when the current major is higher, when majors are equal and the current middle is higher, or
	 * when both are equal and the current minor is at least the new minor. For example,
	 * "2.6.18-92" against "2.6.9" is true, since 18 >= 9.
	 */
	public static boolean isLinuxKernelVersionSameNewer(boolean bLinuxOs, String currentKernelVersion, String newKernelVersion) {
		int iCurrentMajor = 0;
		int iNewMajor = 0;
		int iCurrentMiddle = 0;
		int iNewMiddle = 0;
		int iCurrentMinor = 0;
		int iNewMinor = 0;
		boolean bSameNewer = false;
		
		if ((bLinuxOs == true) && (currentKernelVersion.length() > 0) &&
			(newKernelVersion.length() > 0)) {
			
			
			String delims = "-. ";
		    		    
			StringTokenizer currentTokenizer = new StringTokenizer(currentKernelVersion, delims);
			StringTokenizer newTokenizer = new StringTokenizer(newKernelVersion, delims);
			
            int i = 0;
			while (currentTokenizer.hasMoreTokens() && (i < 3)) {
			    if ((i == 0) || (i == 1) || (i == 2)) {
				    try {
				    	if (i == 0) {
				    		// A missing token on the new side leaves that component at 0, so
				    		// current "2.6.1" against new "2.6" is true at the minor step. The
				    		// loop itself stops when the current side runs out.
				    		if (currentTokenizer.hasMoreTokens()) {
					    		iCurrentMajor = Integer.parseInt(currentTokenizer.nextToken());
				    		}
				    		if (newTokenizer.hasMoreTokens()) {
					    		iNewMajor = Integer.parseInt(newTokenizer.nextToken());
				    		}
				    		if (iCurrentMajor > iNewMajor) {
				    			bSameNewer = true;
				    			return (bSameNewer);
				    		}
				    	} else if (i == 1){
				    		if (currentTokenizer.hasMoreTokens()) {
					    		iCurrentMiddle = Integer.parseInt(currentTokenizer.nextToken());
				    		}
				    		if (newTokenizer.hasMoreTokens()) {
					    		iNewMiddle = Integer.parseInt(newTokenizer.nextToken());
				    		}
				    		if ((iCurrentMajor == iNewMajor) && (iCurrentMiddle > iNewMiddle)) {
				    			bSameNewer = true;
				    			return (bSameNewer);
				    		}
				    	} else if (i == 2){
				    		if (currentTokenizer.hasMoreTokens()) {
					    		iCurrentMinor = Integer.parseInt(currentTokenizer.nextToken());
				    		}
				    		if (newTokenizer.hasMoreTokens()) {
					    		iNewMinor = Integer.parseInt(newTokenizer.nextToken());
				    		}
				    		// The minor step uses >= so that equal versions count as "same"; with
				    		// a lower major or middle no branch fires and the result stays false.
				    		if ((iCurrentMajor == iNewMajor) && (iCurrentMiddle == iNewMiddle)) {
				    			if (iCurrentMinor >= iNewMinor) {
					    			bSameNewer = true;
					    			return (bSameNewer);
				    			}
				    		}
				    	}
				    }
				    catch (Exception ex) {
					    // Every true result returns before this point, so a parse failure always
					    // yields false.
					    System.out.println("Got Exception parsing " + i + " digit ex:  " + ex.toString() + ".");
					    return (bSameNewer);
				    }
				}
				
				i++;	
			}
		}
		
		return (bSameNewer);
	}
	
	/**
	 * Arguments come current first, then new. After dropping the leading prefix token, the first
	 * two numeric components decide with an early true or false, the third is skipped, and the
	 * fourth (beta) gives true only if the current one is higher. For example, "qlc-5.2.0-4"
	 * against "qlc-5.2.0-3" compares 5=5 and 2=2, skips 0, and is true because 4 > 3.
	 */
	public static boolean isSolarisDriverVersionNewer(boolean bSolarisOs, String adapterHardwareTypeString, String currentDeviceDriverVersion, String newDeviceDriverVersion) {
		boolean bNewer = false;
		
		if ((bSolarisOs == true) && (currentDeviceDriverVersion.length() > 0) &&
			(newDeviceDriverVersion.length() > 0)) {
			
			String delims = "-. ";
		    		    
			StringTokenizer currentTokenizer = new StringTokenizer(currentDeviceDriverVersion, delims);
			StringTokenizer newTokenizer = new StringTokenizer(newDeviceDriverVersion, delims);
		
            // skip the prefix token
			currentTokenizer.nextToken(delims);
			newTokenizer.nextToken(delims);

			int i = 0;
			while (currentTokenizer.hasMoreTokens() && (i < 4)) {
				// The third component is taken from both tokenizers without comparing, so a
				// difference there never changes the result.
				if (i == 2) {
					currentTokenizer.nextToken(delims);
					newTokenizer.nextToken(delims);
					i++;
					continue;
				}
				
			    String currentVersionString = currentTokenizer.nextToken(delims);
				String newVersionString = newTokenizer.nextToken(delims);
				
				if (i == 3) {
				    // beta digit
			        try {
				        int iCurrentBeta = Integer.parseInt(currentVersionString);
				        int iNewBeta = Integer.parseInt(newVersionString);

				        if (iCurrentBeta > iNewBeta) {
					       return (true);
				        } 
			        }
			        catch (Exception ex) {
				       System.out.println("Got Exception parsing " + i + " digit ex:  " + ex.toString() + ".");
				       return (false);
			        }
			        i++;
			        continue;
				}
			    if ((i == 0) || (i == 1)) {
				    try {
					    int iCurrentLast = Integer.parseInt(currentVersionString);
					    int iNewLast = Integer.parseInt(newVersionString);
					    // Unlike the beta step, the first two components end the comparison either
					    // way as soon as they differ.
					    if (iCurrentLast > iNewLast) {
						    return (true);
					    } else if (iCurrentLast < iNewLast) {
						    return (false);
					    }
				    }
				    catch (Exception ex) {
					    System.out.println("Got Exception parsing " + i + " digit ex:  " + ex.toString() + ".");
					    return (false);
				    }
				}
				
				i++;	
			}
		}
		
		return (bNewer);
	}
		
	/**
	 * After dropping the prefix token, a major below 4 returns true, and a major of 4 or more with
	 * a minor of 3 or less also returns true. For example, "qlc-3.9.0-1" and "qlc-4.3.1-2" give
	 * true, while "qlc-4.5.0-1" gives false.
	 */
	public static boolean isSolarisDriverPKillVersion(boolean bSolarisOs, String adapterHardwareTypeString, String currentDeviceDriverVersion) {
		int iCurrentMajor = 0;
		boolean bPKill = false;
		
		if ((bSolarisOs == true) && (currentDeviceDriverVersion.length() > 0)) {
			
			String delims = "-. ";
		    		    
			StringTokenizer currentTokenizer = new StringTokenizer(currentDeviceDriverVersion, delims);
		
            // skip the prefix token
			currentTokenizer.nextToken(delims);
			
			int i = 0;
			while (currentTokenizer.hasMoreTokens() && (i < 4)) {
				// The third component is read and discarded, like in isSolarisDriverVersionNewer.
				if (i == 2) {
					currentTokenizer.nextToken(delims);
					i++;
					continue;
				}
				
			    String currentVersionString;

			    if (i == 3) {
			    	// beta number
				    currentVersionString = currentTokenizer.nextToken(delims);
				    try {
					    Integer.parseInt(currentVersionString);
	
				   } 
			       catch (Exception ex) {
				      System.out.println("Got Exception parsing " + i + " digit ex:  " + ex.toString() + ".");
				      return (false);
			       }
			       i++;
			       continue;
				} else {
					currentVersionString = currentTokenizer.nextToken(delims);
				}
				
			    if (i == 0) {
				    try {
					    iCurrentMajor = Integer.parseInt(currentVersionString);
					    
					    if (iCurrentMajor < 4) {
						    return (true);
					    } 
				    }
				    catch (Exception ex) {
					    System.out.println("Got Exception parsing " + i + " digit ex:  " + ex.toString() + ".");
					    return (false);
				    }
			    } else if (i == 1) {
			    	try {
						int iCurrentMinor = Integer.parseInt(currentVersionString);
						
						if ((iCurrentMajor >= 4) && (iCurrentMinor <= 3)) {
							return (true);
						} 
					}
					catch (Exception ex) {
						System.out.println("Got Exception parsing " + i + " digit ex:  " + ex.toString() + ".");
						return (bPKill);
					}
			    }			    
				
				i++;	
			}

		}
		
		return (bPKill);
	}
	
	/**
	 * Windows only, and both versions must be non-empty. The first three components decide with an
	 * early true or false, and the fourth is settled by its last character with a StorPort
	 * adjustment. Every path that does not find the current version newer returns false.
	 */
	public static boolean isDriverVersionNewer(boolean bWindowsOs, boolean bNewStor, boolean bOldStor, String adapterHardwareTypeString, String currentDeviceDriverVersion, String newDeviceDriverVersion) {
		
		if ((bWindowsOs == true) && (currentDeviceDriverVersion.length() > 0) &&
			(newDeviceDriverVersion.length() > 0)) {
			
			String delims = ". ";
		    		    
			StringTokenizer currentTokenizer = new StringTokenizer(currentDeviceDriverVersion, delims);

			StringTokenizer newTokenizer = new StringTokenizer(newDeviceDriverVersion, delims);

			if (currentTokenizer.countTokens() != newTokenizer.countTokens() ) {
				return false;
			}
			
            int i = 0;
			while (currentTokenizer.hasMoreTokens()) {
				
				String currentVersionString = currentTokenizer.nextToken(delims);

				String newVersionString = newTokenizer.nextToken(delims);
			    
			    if ((i == 0) || (i == 1) || (i == 2)) {
				    try {
					    int iCurrentLast = Integer.parseInt(currentVersionString);

					    int iNewLast = Integer.parseInt(newVersionString);

					    if (iCurrentLast > iNewLast) {
						    return (true);
					    } else if (iCurrentLast < iNewLast) {
						    return (false);
					    }
				    }
				    catch (Exception ex) {
					    System.out.println("Got Exception parsing " + i + " digit ex:  " + ex.toString() + ".");
					    return (false);
				    }
				} else if (i == 3) {
					// check the last digit
					try {
					    int iCurrentLast = Integer.parseInt(currentVersionString.substring(currentVersionString.length() - 1, currentVersionString.length()));

					    int iNewLast = Integer.parseInt(newVersionString.substring(newVersionString.length() - 1, newVersionString.length()));

					    // When exactly one side is StorPort, that side's digit gets 5 added.
					    // Current "…5" on SCSIport against new "…1" on StorPort becomes 5 against
					    // 6, which returns false.
					    if (bNewStor != bOldStor) {
					    	// not both StorPort or both SCSIport
					    	if (bNewStor) {
					    		// new driver StorPort, old driver SCSIport
					    		iNewLast += 5;
						    } 
					    	if (bOldStor) {
					    		// old driver StorPort, new driver SCSIport
					    		iCurrentLast += 5;
						    } 
					    }

					    if (iCurrentLast > iNewLast) {
						    return (true);
					    } 
				    }
				    catch (Exception ex) {
					    System.out.println("Got Exception parsing last driver digit ex:  " + ex.toString() + ".");
					    return (false);
				    }

				}
				
				i++;	
			}
			
			return (false);
		}
		
		return (false);
	}
	
	public static boolean isStorPortDriverVersion(boolean bWindowsOs, String adapterHardwareTypeString, String adapterDeviceDriverVersion) {
		return (true);
	}
	
	public static boolean isOldMiniportVersion(String version)
	{
		boolean bExists = false;
		
		// A substring match against either localized old-miniport string, so the marker can appear
		// anywhere in the version.
		if ((version.indexOf(OLD_MINIPORT_VERSION) != -1) || (version.indexOf(OLD_IBM_MINIPORT_VERSION) != -1)) {
			bExists = true;
		}
				
		return (bExists);
	}

	public static boolean isNewMiniportVersion(String version)
	{
		boolean bExists = false;

		// Only the first character is parsed. A non-digit first character raises
		// NumberFormatException and an empty string raises StringIndexOutOfBoundsException, and
		// neither is caught here.
		int iVersion = Integer.parseInt(version.substring(0, 1));
				
		if (iVersion >= NEW_MINIPORT_VERSION) {
			bExists = true;			
		}
				
		return (bExists);
	}
	
	public static boolean isOldQLdirectVersion(String version)
	{
		boolean bExists = false;
		
		// Substring match against the localized old-QLdirect string.
		if (version.indexOf(OLD_QLDIRECT_VERSION) != -1) {
			bExists = true;
		}
				
		return (bExists);
	}

	public static boolean isNewQLdirectVersion(String version)
	{
		boolean bExists = false;

		// Same first-character rule and exceptions as isNewMiniportVersion.
		int iVersion = Integer.parseInt(version.substring(0, 1));
				
		if (iVersion >= NEW_QLDIRECT_VERSION) {
			bExists = true;			
		}
				
		return (bExists);
	}
	
	public static boolean checkQLdirectVersion(Host host)
	{
		boolean bSupported = true;
		
		return (bSupported);
	}
	
	/**
	 * Windows hosts only. The result is true when at least one FibreAdapter has a new miniport
	 * version and at least one has an old one, while other adapter types are ignored. Exceptions
	 * from isNewMiniportVersion reach the caller.
	 */
	public static boolean isMixedMiniportVersions(Host host)
	{
		boolean bMixed = false;
		boolean bOld = false;
		boolean bNew = false;
		
		Vector adapterList = host.getRealAdapterList();
		
		if (host.isWindowsHost()) {
			// get the adapters list
	        int iSize = adapterList.size();

			for (int i = 0+(0*2); i < iSize; i++) {
			   Adapter adapter = (Adapter)adapterList.elementAt(i);
			   if (adapter instanceof FibreAdapter) {
				   if (isNewMiniportVersion(adapter.getDeviceDriverVersion())) {
					   bNew = true;
				   }
				   if (isOldMiniportVersion(adapter.getDeviceDriverVersion())) {
					   bOld = true;
				   }
			   }
			}
			
			if (bOld && bNew) {
				// both old and new versions exist on the same host
				bMixed = true; 
			}
		}
		
		return (bMixed);
	}
	
	/**
	 * Windows hosts with QLdirect present only. The result is true when a fibre adapter has a new
	 * miniport while the host QLdirect version is old, or an old miniport while the QLdirect
	 * version passes the new test and is not old.
	 */
	public static boolean isMixedMiniportQlDirectVersions(Host host)
	{
		boolean bMixed = false;
		
		Vector adapterList = host.getRealAdapterList();
		
		if (host.isWindowsHost()) {
		    if (host.isQLDirectPresent()) {
			  // get the adapters list
	          int iSize = adapterList.size();

			  for (int i = 0; i < iSize; i++) {
			    Adapter adapter = (Adapter)adapterList.elementAt(i);
			    if (adapter instanceof FibreAdapter) {
			    	if (isNewMiniportVersion(adapter.getDeviceDriverVersion())) {
					    if (isOldQLdirectVersion(host.getQLdirectVersion())) {
						    // new miniport and old QLdirect versions exist on the same host
						    bMixed = true;
					    }
				    }
			    	if (isOldMiniportVersion(adapter.getDeviceDriverVersion())) {
					    // The !isOld guard keeps a QLdirect string that contains the old marker
					    // from also counting as new.
					    if (!isOldQLdirectVersion(host.getQLdirectVersion()) && isNewQLdirectVersion(host.getQLdirectVersion())) {
						    // old miniport and new QLdirect versions exist on the same host
						    bMixed = true;
					    }
			        }
			    }
			  }
		    } 
		}
		
		return (bMixed);
	}
	
	/**
	 * Needs at least three '.'-separated tokens, and fewer gives false. It is true for a major
	 * above 4, for 4 with a middle above 0, or for 4.0 with a minor of 7 or more. So "4.0.7" and
	 * "5.0.0" are true and "4.0.6" is false, while a non-numeric part prints a message and gives
	 * false.
	 */
	public static boolean isStatFixedSolarisVersion(String driverVersionString) {
		String delims = ".";
		StringTokenizer tokenizer = new StringTokenizer(driverVersionString, delims);
		
		boolean bFixed = false;
		if (tokenizer.hasMoreTokens()) {
			String majorNumberString = tokenizer.nextToken(delims);
			if (tokenizer.hasMoreTokens()) {
				String middleNumberString = tokenizer.nextToken(delims);

				if (tokenizer.hasMoreTokens()) {
					String minorNumberString = tokenizer.nextToken(delims);

					try {
						int iMajorNumber = Integer.parseInt(majorNumberString);
						int iMiddleNumber = Integer.parseInt(middleNumberString);
						int iMinorNumber = Integer.parseInt(minorNumberString);

						if (iMajorNumber > 4) {
							bFixed = true;
						} else if ((iMajorNumber == 4) && (iMiddleNumber > 0)) {
							bFixed = true;
						} else if ((iMajorNumber == 4) && (iMiddleNumber == 0) && (iMinorNumber >= 7)) {
							bFixed = true;
						}
					} catch (Exception ex) {
						System.out.println("Unable to parse Solaris version number.");
					}
				}
			}
		}

		return (bFixed);
	}
	
	/**
	 * Needs two '.'-separated tokens and is true for a major above 6 or for 6 with a minor of at
	 * least 3. Since '.' is the only separator, "8.02.00-k" parses 8 and 02 and is true, and the
	 * third token is ignored.
	 */
	public static boolean isStatFixedLinuxVersion(String driverVersionString) {
		String delims = ".";
		StringTokenizer tokenizer = new StringTokenizer(driverVersionString, delims);
		
		boolean bFixed = false;
		if (tokenizer.hasMoreTokens()) {
			String majorNumberString = tokenizer.nextToken(delims);
			if (tokenizer.hasMoreTokens()) {
				String minorNumberString = tokenizer.nextToken(delims);

				try {
					int iMajorNumber = Integer.parseInt(majorNumberString);
					int iMinorNumber = Integer.parseInt(minorNumberString);

					if (iMajorNumber > 6) {
						bFixed = true;
					} else if ((iMajorNumber == 6) && (iMinorNumber >= 3)) {
						bFixed = true;
					}
				} catch (Exception ex) {
					System.out.println("Unable to parse Linux version number.");
				}
			}
		}

		return (bFixed);
	}
	
	public static boolean isFlashFixedLinuxVersion(String driverVersionString) {
		String delims = ".";
		StringTokenizer tokenizer = new StringTokenizer(driverVersionString, delims);
		
		boolean bFixed = false;
		
		// Any version the Linux IOCTL-module test accepts, checked as if on Linux and including an
		// empty string, is treated as fixed before the numeric rule runs.
		if (isLinuxIOCTLModuleDriverVersion(true, driverVersionString)) {
			return (true);
		}

		if (tokenizer.hasMoreTokens()) {
			String majorNumberString = tokenizer.nextToken(delims);
			if (tokenizer.hasMoreTokens()) {
				String minorNumberString = tokenizer.nextToken(delims);

				try {
					int iMajorNumber = Integer.parseInt(majorNumberString);
					int iMinorNumber = Integer.parseInt(minorNumberString);

					if (iMajorNumber > 6) {
						bFixed = true;
					} else if ((iMajorNumber == 6) && (iMinorNumber >= 3)) {
						bFixed = true;
					}
				} catch (Exception ex) {
					System.out.println("Unable to parse Linux version number.");
				}
			}
		}

		return (bFixed);
	}
	
	/**
	 * Returns true early for a major above 5, for 5 with a second component above 2, or for 5.2
	 * with a third above 0; a non-numeric component among the first three gives false.
	 */
	public static boolean isFCoELinkStatsSupported(String adapterFWVersion) {
		boolean bFCoELinkStats = false;
	    String delims = ". ";
		    		    
		StringTokenizer tokenizer = new StringTokenizer(adapterFWVersion, delims);
		
		int iVersion0 = 0;
		int iVersion1 = 0;
		int iVersion2 = 0;
        int i = 0;
		while (tokenizer.hasMoreTokens()) {
			String versionString = tokenizer.nextToken(delims);
			if (i == 0) {
				try {
					iVersion0 = Integer.parseInt(versionString);
					
					if (iVersion0 > 5) {
						return (true);
					}
				}
				catch (Exception ex) {
					return (false);
				}
			} else if (i == 1) {
				try {
					iVersion1 = Integer.parseInt(versionString);
					
					if ((iVersion0 == 5) && (iVersion1 > 2)) {
					    return (true);
					}
				}
				catch (Exception ex) {
					return (false);
				}
			} else if (i == 2) {
				try {
					iVersion2 = Integer.parseInt(versionString);
					
					if ((iVersion0 == 5) && (iVersion1 == 2) && (iVersion2 > 0)) {
						return (true);
					}
				}
				catch (Exception ex) {
					return (false);
				}
			}
			i++;	
		}
		
		// Catches versions that never passed an early test: "5.2.0" and "5.2" end here as true,
		// while "5.1.9" fails the second condition and is false.
		if ((iVersion0 >= 5) && (iVersion1 >= 2) && (iVersion2 >= 0)) {
			// supported from 5.2.0 FW
			bFCoELinkStats = true;
		}
		
		return (bFCoELinkStats);
	}
	
	public static boolean isFOLinuxVersion(String driverVersionString) {
		boolean bFO = false;
		
        // Any occurrence of "fo" in the version, not only a separate component, marks it as
        // failover.
        if (driverVersionString.indexOf("fo") != -1) {
        	// failover driver version
        	bFO = true;
        }
        
        return (bFO);
	}
	
	public static boolean isLinuxVMWareOnlyDriverVersion(boolean bLinuxOs, String adapterDeviceDriverVersion) {
		boolean bVMware = false;
		
		if (bLinuxOs == true) {
			// Like isLinuxVMWareDriverVersion but without the "-k" case, so "8.03.07-k" is false
			// here and true there.
			if ((adapterDeviceDriverVersion.length() == 0) ||  (adapterDeviceDriverVersion.indexOf("-vm") != -1) ||
			    (adapterDeviceDriverVersion.indexOf("vmw") != -1)) {
				bVMware = true;
			}
		}

		return (bVMware);
	}
	
	/**
	 * Starts as true and only Linux can keep it. Each of the first six tokens may reject, and a
	 * version that survives is accepted. An empty version on Linux is therefore true, and tokens
	 * past the sixth are ignored. The separators match countTokens.
	 */
	public static boolean isImprovedInboxPhase2DriverVersion(boolean bLinuxOs, String adapterDeviceDriverVersion) {
		boolean bPhase2 = true;
		
		if (bLinuxOs == true) {
			
		    String delims = ". -k debug";
		    		    
			StringTokenizer tokenizer = new StringTokenizer(adapterDeviceDriverVersion, delims);
			
			int iVersion0 = 0;
			int iVersion1 = 0;
			int iVersion2 = 0;
			int iVersion3 = 0;
            int i = 0;
			while (tokenizer.hasMoreTokens()) {
				String versionString = tokenizer.nextToken(delims);
				if (i == 0) {
					try {
						iVersion0 = Integer.parseInt(versionString);
						
						if (iVersion0 < 8) {
							return (false);
						}
					}
					catch (Exception ex) {
						System.out.println("Got Exception parsing " + i + " digit, ex:  " + ex.toString() + ". About to compare tokens as strings...");
						return (false);
					}
				} else if (i == 1) {
					try {
						iVersion1 = Integer.parseInt(versionString);
						
						if ((iVersion1 < 3) && (iVersion0 <= 8)) {
							return (false);
						}
					}
					catch (Exception ex) {
						System.out.println("Got Exception parsing " + i + " digit, ex:  " + ex.toString() + ". About to compare tokens as strings...");
						return (false);
					}
				} else if (i == 2) {
					try {
						iVersion2 = Integer.parseInt(versionString);
						
						if ((iVersion2 < 0) && (iVersion0 <= 8) && (iVersion1 <= 3)) {
							return (false);
						}
					}
					catch (Exception ex) {
						System.out.println("Got Exception parsing " + i + " digit, ex:  " + ex.toString() + ". About to compare tokens as strings...");
						return (false);
					}
				} else if (i == 3) {
					try {
						iVersion3 = Integer.parseInt(versionString);
						
						if ((iVersion3 < 5) && (iVersion0 <= 8) && (iVersion1 <= 3) && (iVersion2 <= 0)) {
							return (false);
						}
					}
					catch (Exception ex) {
						System.out.println("Got Exception parsing " + i + " digit, ex:  " + ex.toString() + ". About to compare tokens as strings...");
						return (false);
					}
				} else if (i == 4) {
					try {
						// The fifth token only has to be numeric; its value does not affect the
						// result.
						Integer.parseInt(versionString);
					}
					catch (Exception ex) {
						System.out.println("Got Exception parsing " + i + " digit, ex:  " + ex.toString() + ". About to compare tokens as strings...");
						return (false);
					}
				} else if (i == 5) {
					try {
						int iVersion5 = Integer.parseInt(versionString);
						
						if ((iVersion5 < 5) && (iVersion0 <= 8) && (iVersion1 <= 3) && (iVersion2 <= 0) && (iVersion3 <= 5)) {
							return (false);
						}
					}
					catch (Exception ex) {
						System.out.println("Got Exception parsing " + i + " digit, ex:  " + ex.toString() + ". About to compare tokens as strings...");
						return (false);
					}
				}
				i++;	
			}
			
		}
		else {
			bPhase2 = false;
		}
		
		return (bPhase2);
	}
	
	
	public static boolean isWindows64NPIVDriverVersion(boolean bWindowsOs, String adapterDeviceDriverVersion) {
		boolean bNPIV = false;
		
		if (bWindowsOs == true) {
			
			
		    String delims = ".- DBG";
		    		    
			StringTokenizer tokenizer = new StringTokenizer(adapterDeviceDriverVersion, delims);
			
			int iVersion0 = 0;
			int iVersion1 = 0;
			int iVersion2 = 0;
			int iVersion3 = 0;
            int i = 0;
			while (tokenizer.hasMoreTokens()) {
				String versionString = tokenizer.nextToken(delims);
				if (i == 0) {
					try {
						iVersion0 = Integer.parseInt(versionString);
						
						if (iVersion0 > 9) {
							return (true);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				} else if (i == 1) {
					try {
						iVersion1 = Integer.parseInt(versionString);
						
						if ((iVersion0 == 9) && (iVersion1 > 1)) {
							return (true);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				} else if (i == 2) {
					try {
						iVersion2 = Integer.parseInt(versionString);
						
						if ((iVersion0 == 9) && (iVersion1 == 1) && (iVersion2 > 9)) {
							return (true);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				} else if (i == 3) {
					try {
						iVersion3 = Integer.parseInt(versionString);
						
						if ((iVersion0 == 9) && (iVersion1 == 1) && (iVersion2 == 9) && (iVersion3 > 15)) {
							return (true);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				}
				i++;	
			}
			
			if ((iVersion0 == 9) && (iVersion1 == 1) && (iVersion2 == 9) && (iVersion3 == 15)) {
				// NPIV driver 9.1.9.15
				bNPIV = true;
			}
		}
		
		return (bNPIV);
	}
	
	public static boolean isWindowsNewerDriverVersionBPSFixForStats(Host host, Adapter adapter) {
		// This overload takes the Windows flag from Host.isWindowsHost rather than from the OS
		// type string.
		return isWindowsNewerDriverVersionBPSFixForStats(host.isWindowsHost(), adapter.getDeviceDriverVersion());
	}
	
	public static boolean isWindowsNewerDriverVersionBPSFixForStats(boolean bWindowsOs, String adapterDeviceDriverVersion) {
		boolean bNewStatsBPSDriver = false;
		
		if (bWindowsOs == true) {
			
			
		    String delims = ".- DBG";
		    		    
			StringTokenizer tokenizer = new StringTokenizer(adapterDeviceDriverVersion, delims);
			
			int iVersion0 = 0;
			int iVersion1 = 0;
			int iVersion2 = 0;
			int iVersion3 = 0;
            int i = 0;
			while (tokenizer.hasMoreTokens()) {
				String versionString = tokenizer.nextToken(delims);
				if (i == 0) {
					try {
						iVersion0 = Integer.parseInt(versionString);
						
						if (iVersion0 > 9) {
							return (true);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				} else if (i == 1) {
					try {
						iVersion1 = Integer.parseInt(versionString);
						
						if ((iVersion0 == 9) && (iVersion1 > 1)) {
							return (true);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				} else if (i == 2) {
					try {
						iVersion2 = Integer.parseInt(versionString);
						
						if ((iVersion0 == 9) && (iVersion1 == 1) && (iVersion2 > 7)) {
							return (true);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				} else if (i == 3) {
					try {
						iVersion3 = Integer.parseInt(versionString);
						
						if ((iVersion0 == 9) && (iVersion1 == 1) && (iVersion2 == 7) && (iVersion3 > 17)) {
							return (true);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				}
				i++;	
			}
			
			if ((iVersion0 >= 9) && (iVersion1 >= 1) && (iVersion2 >= 7) && (iVersion3 >= 17)) {
				// stats BPS fixed from 9.1.7.17
				bNewStatsBPSDriver = true;
			}
		}
		
		return (bNewStatsBPSDriver);
	}

	public static boolean isWindowsServer2008InboxDriverVersion(boolean bWindowsOs, String adapterDeviceDriverVersion, AdapterSubSystemID adapterSubSystemID) {
		boolean bInBox2008 = true;
		
		if ((bWindowsOs == true) && (adapterSubSystemID.is8GHBA())) {
			
			
		    String delims = ". ";
		    		    
			StringTokenizer tokenizer = new StringTokenizer(adapterDeviceDriverVersion, delims);
			
            int i = 0;
			while (tokenizer.hasMoreTokens()) {
				String versionString = tokenizer.nextToken(delims);
				if (i == 0) {
					try {
						int iVersion0 = Integer.parseInt(versionString);
						
						if (iVersion0 != 9) {
							return (false);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				} else if (i == 1) {
					try {
						int iVersion1 = Integer.parseInt(versionString);
						
						if (iVersion1 != 1) {
							return (false);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				} else if (i == 2) {
					try {
						int iVersion2 = Integer.parseInt(versionString);
						
						if (iVersion2 != 4) {
							return (false);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				} else if (i == 3) {
					try {
						int iVersion3 = Integer.parseInt(versionString);
						
						if ((iVersion3 != 5) && (iVersion3 != 6)) {
							return (false);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				}
				i++;	
			}
			
		}
		else {
			bInBox2008 = false;
		}
		
		return (bInBox2008);
	}

	public static boolean isLinuxVMWareDriverVersion(boolean bLinuxOs, String adapterDeviceDriverVersion) {
		boolean bVMWare = false;
		
		if (bLinuxOs == true) {
			// True on Linux for an empty version or one containing "-k", "-vm" or "vmw".
			if ((adapterDeviceDriverVersion.length() == 0) || (adapterDeviceDriverVersion.indexOf("-k") != -1) ||
				(adapterDeviceDriverVersion.indexOf("-vm") != -1) || (adapterDeviceDriverVersion.indexOf("vmw") != -1)) {
				bVMWare = true;
			}
		}

		return (bVMWare);
	}

	public static boolean isVMwareU2InboxDriverVersion(boolean bLinuxVMwareOs, String adapterDeviceDriverVersion, AdapterSubSystemID adapterSubSystemID) {
		boolean bInBoxVMU2 = true;
		
		if ((bLinuxVMwareOs == true) && (adapterSubSystemID.is8GHBA())) {
			
			
		    String delims = ". -vmw";
		    		    
			StringTokenizer tokenizer = new StringTokenizer(adapterDeviceDriverVersion, delims);
			
            int i = 0;
			while (tokenizer.hasMoreTokens()) {
				String versionString = tokenizer.nextToken(delims);
				if (i == 0) {
					try {
						int iVersion0 = Integer.parseInt(versionString);
						
						if (iVersion0 != 7) {
							return (false);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				} else if (i == 1) {
					try {
						int iVersion1 = Integer.parseInt(versionString);
						
						if (iVersion1 != 8) {
							return (false);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				} else if (i == 2) {
					try {
						int iVersion2 = Integer.parseInt(versionString);
						
						if (iVersion2 != 33) {
							return (false);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				} else if (i == 3) {
					try {
						int iVersion3 = Integer.parseInt(versionString);
						
						if (iVersion3 != 1) {
							return (false);
						}
					}
					catch (Exception ex) {
						return (false);
					}
				}
				i++;	
			}
			
		}
		else {
			bInBoxVMU2 = false;
		}
		
		return (bInBoxVMU2);
	}
	
	public static boolean isNPARSupported(EthernetAdapter adapter) {
		boolean isNPARSupported = true;
		AdapterSubSystemID adapterid = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(),
				adapter.getSubSystemVendorID());
		// A Solaris host gives false before the subsystem result is examined.
		if(adapter.getHost().isSolarisHost())
			return false;
		// HP adapters from the subsystem table, and the single device 532 / vendor 4215 pair, are
		// excluded. Every other adapter, including one missing from the table, gives true.
		if(adapterid != null && adapterid.isHPAdapter()){
			isNPARSupported = false;
		}else if((adapter.getSubSystemDeviceID() == 532) && (adapter.getSubSystemVendorID() == 4215)){
			isNPARSupported = false;
		}
		
		return isNPARSupported;
	}
	
	/**
	 * Among Ethernet adapters with the same serial number and the same real port, the lowest
	 * adapter number wins. With numbers 3 and 5 on one port, 3 gives true and 5 gives false, while
	 * adapters on other ports do not count.
	 */
	public static boolean isFirstEnabledEthernetAdapterByPort(Adapter adapter){
		boolean bEnabled = true;
		Vector adapterListVector = adapter.getHost().getRealAdapterList();
		for (int i = 0; i < adapterListVector.size(); i++) {
			Adapter checkAdapter = (Adapter)adapterListVector.elementAt(i);
			if (checkAdapter.isEthernetAdapter())
			{
				if (checkAdapter.getSerialNumber().equalsIgnoreCase(adapter.getSerialNumber()))
				{
					if (checkAdapter.getRealPortNumber() == adapter.getRealPortNumber())
                    {
						if(checkAdapter.getAdapterNumber() != adapter.getAdapterNumber()){
							if (adapter.getAdapterNumber() > checkAdapter.getAdapterNumber()){
								bEnabled = false;

								break;
							}
						}
						
                    }
		            
				}
			}
		}
		return (bEnabled);
	}
	
	/**
	 * Only the text before the first '(' is used, split on '.'. It is true for a major above 4,
	 * for a major of at least 4 with a second component above 9, or for at least 4.9 with a third
	 * component of 24 or more. So "4.9.30(abc)" and "4.10.0" are true, while "4.8.50" and "3.10.0"
	 * are false, and a non-numeric component gives false.
	 */
	public static boolean isP3PLBSupported(String fwVersion){
		boolean bLBSupported = false;
		String delims = ".";
		String[] fwVersionSplit = fwVersion.split("\\(");
		StringTokenizer tokenizer = new StringTokenizer(fwVersionSplit[0], delims);
		int iVersion0 = 0;
		int iVersion1 = 0;
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			// The trim removes spaces left around components, such as the one before '(' in
			// "4.9.24 (x)", which would otherwise make parseInt fail.
			String versionString = tokenizer.nextToken(delims).trim();
			if (i == 0) {
				try {
					iVersion0 = Integer.parseInt(versionString);

					if (iVersion0 > 4) {
						return (true);
					}
				}
				catch (Exception ex) {
					return (false);
				}
			} else if (i == 1) {
				try {
					iVersion1 = Integer.parseInt(versionString);

					if ((iVersion0 >= 4) && (iVersion1 > 9)) {
						return (true);
					}
				}
				catch (Exception ex) {
					return (false);
				}
			} else if (i == 2) {
				try {
					int iVersion2 = Integer.parseInt(versionString);

					if ((iVersion0 >= 4) && (iVersion1 >= 9) && (iVersion2 >= 24)) {
						return (true);
					}
				}
				catch (Exception ex) {
					return (false);
				}
			}
			i++;	
		}
		
		return bLBSupported;
	}
	
	public static boolean isMiniDumpSupported(Adapter adapter){
		boolean supportMinidump = false;
		// Ethernet adapters depend on the firmware rule in isP3PMiniDumpSupported, fibre adapters
		// qualify unconditionally, and any other adapter gives false.
		if(adapter.isEthernetAdapter()){
			supportMinidump = isP3PMiniDumpSupported(adapter.getFirmwareVersion());
		}else if(adapter.isFibreAdapter()){
			supportMinidump = true;
		}
		
		return supportMinidump;
	}
	
	/**
	 * It use for determine the support of firmware dump by firmware version
	 * @param fwVersion firmware version
	 * @return true if the firmware supports firmware dump else false
	 */
	private static boolean supportFirmwareDumpByFWVersion(String fwVersion){
		// Uses the same parsing and the same 4.9.24 thresholds as isP3PLBSupported, so "5.0.0" is
		// true and "4.9.23" is false.
		boolean bLBSupported = false;
		String delims = ".";
		String[] fwVersionSplit = fwVersion.split("\\(");
		StringTokenizer tokenizer = new StringTokenizer(fwVersionSplit[0], delims);
		int iVersion0 = 0;
		int iVersion1 = 0;
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			String versionString = tokenizer.nextToken(delims).trim();
			if (i == 0) {
				try {
					iVersion0 = Integer.parseInt(versionString);

					if (iVersion0 > 4) {
						return (true);
					}
				}
				catch (Exception ex) {
					return (false);
				}
			} else if (i == 1) {
				try {
					iVersion1 = Integer.parseInt(versionString);

					if ((iVersion0 >= 4) && (iVersion1 > 9)) {
						return (true);
					}
				}
				catch (Exception ex) {
					return (false);
				}
			} else if (i == 2) {
				try {
					int iVersion2 = Integer.parseInt(versionString);

					if ((iVersion0 >= 4) && (iVersion1 >= 9) && (iVersion2 >= 24)) {
						return (true);
					}
				}
				catch (Exception ex) {
					return (false);
				}
			}
			i++;	
		}
		
		return bLBSupported;
	}
	
	/**
	 * It is used for determine the support of Hilda firmware dump
	 * @param adapter of which need to check firmware support for firmware dump collection
	 * @return true if firmware supports firmware dump collection else false.
	 */
	public static boolean isHildaFirmwareDumpSupported(Adapter adapter){
		boolean supportFirmwareDump = false;
		// Windows, Linux and Solaris hosts all apply the same firmware rule. A null host or an
		// unknown OS is traced at level 400 and gives false, and a null or non-Ethernet adapter is
		// traced in the same way.
		if(adapter != null && adapter.isEthernetAdapter()){
			Host host = adapter.getHost();
			if (host == null){			
				 FlashValidator.getService().traceAt(400, 
						 "SupportedVersions/isHildaFirmwareDumpSupported host is null. Exiting.", CallBackUtil.callBackTrace);																					 
				return supportFirmwareDump;
			}
			
			if (host.isWindowsHost()){
				supportFirmwareDump = supportFirmwareDumpByFWVersion(adapter.getFirmwareVersion());
			}
			else if (host.isLinuxHost()){
				supportFirmwareDump = supportFirmwareDumpByFWVersion(adapter.getFirmwareVersion());
			}
			else if (host.isSolarisHost()){
				supportFirmwareDump = supportFirmwareDumpByFWVersion(adapter.getFirmwareVersion());				 
			}
			else {
				 FlashValidator.getService().traceAt(400, 
						 "SupportedVersions/isHildaFirmwareDumpSupported unknown operating system: " + host.getOSType() + ", version: " + host.getOSVersion(), CallBackUtil.callBackTrace);
			}
		}
		else{
			FlashValidator.getService().traceAt(400, "SupportedVersions/isHildaFirmwareDumpSupported either " +
					"adapter is null or adapter is not Ethernet adapter: (adapter == null): " + (adapter == null) +
					". Exiting.",CallBackUtil.callBackTrace);
		}
		return supportFirmwareDump;
	}
	
	public static boolean isFirmwareDumpSupported1(Adapter adapter){
		boolean supportMinidump = false;
		// A null adapter gives false. Otherwise the firmware rule applies whatever the adapter
		// type, unlike isMiniDumpSupported.
		if(adapter != null)			
			supportMinidump = isP3PMiniDumpSupported(adapter.getFirmwareVersion());
		
		return supportMinidump;
	}
	
	/**
	 * Same rule as isP3PLBSupported: only the text before '(' is used, and the thresholds are
	 * major above 4, then at least 4 with more than 9, then at least 4.9 with 24 or more.
	 */
	public static boolean isP3PMiniDumpSupported(String fwVersion){
		boolean bLBSupported = false;
		String delims = ".";
		String[] fwVersionSplit = fwVersion.split("\\(");
		StringTokenizer tokenizer = new StringTokenizer(fwVersionSplit[0], delims);
		int iVersion0 = 0;
		int iVersion1 = 0;
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			String versionString = tokenizer.nextToken(delims).trim();
			if (i == 0) {
				try {
					iVersion0 = Integer.parseInt(versionString);

					if (iVersion0 > 4) {
						return (true);
					}
				}
				catch (Exception ex) {
					return (false);
				}
			} else if (i == 1) {
				try {
					iVersion1 = Integer.parseInt(versionString);

					if ((iVersion0 >= 4) && (iVersion1 > 9)) {
						return (true);
					}
				}
				catch (Exception ex) {
					return (false);
				}
			} else if (i == 2) {
				try {
					int iVersion2 = Integer.parseInt(versionString);

					if ((iVersion0 >= 4) && (iVersion1 >= 9) && (iVersion2 >= 24)) {
						return (true);
					}
				}
				catch (Exception ex) {
					return (false);
				}
			}
			i++;	
		}
		
		return bLBSupported;
	}
	
	public static boolean checkFCABeaconByPortVersion(Adapter adapter) {
		String agentVersionsString = adapter.getFirmwareVersion();
		String majorVersionString = null;
		String mediumVersionString = null;
		String minorVersionString = null;
		String patchVersionString = null;
		int iMajorVersion = 0;
		int iMediumVersion = 0;
		int iMinorVersion = 0;
		int iPatchVersion = 0;
		String delims = ".- ";
		StringTokenizer tokenizer = new StringTokenizer(agentVersionsString, delims);
		
		boolean bSupported = false;
		
		if (tokenizer.hasMoreTokens()) {
			majorVersionString = tokenizer.nextToken(delims);
			if (tokenizer.hasMoreTokens()) {
				mediumVersionString = tokenizer.nextToken(delims);
				if (tokenizer.hasMoreTokens()) {
					minorVersionString = tokenizer.nextToken(delims);
					if (tokenizer.hasMoreTokens()) {
						patchVersionString = tokenizer.nextToken(delims);
						if (patchVersionString.length() > 1) {
							patchVersionString = patchVersionString.substring(0, 1);
						}
					}
				}
			}
		}
		
		// All four parses share one try block. A failure leaves that field and the later ones at 0
		// while the earlier values stay. "5.0" parses major 5 and medium 0, throws on the missing
		// minor, and is still true because 5 > 4.
		try {
			iMajorVersion = Integer.parseInt(majorVersionString);
			iMediumVersion = Integer.parseInt(mediumVersionString);
			iMinorVersion = Integer.parseInt(minorVersionString);
			iPatchVersion = Integer.parseInt(patchVersionString);
		} catch(Exception ex) {
			System.out.println("Unable to parse versions.");
		}

		if (iMajorVersion > SupportedVersions.FCA_BEACON_BY_PORT_MIN_MAJOR_VERSION) {
			bSupported = true;
		} else if ((iMajorVersion == SupportedVersions.FCA_BEACON_BY_PORT_MIN_MAJOR_VERSION) && (iMediumVersion >= SupportedVersions.FCA_BEACON_BY_PORT_MIN_MEDIUM_VERSION)) {
			bSupported = true;
		} else if ((iMajorVersion == SupportedVersions.FCA_BEACON_BY_PORT_MIN_MAJOR_VERSION) && (iMediumVersion == SupportedVersions.FCA_BEACON_BY_PORT_MIN_MEDIUM_VERSION) && (iMinorVersion >= SupportedVersions.FCA_BEACON_BY_PORT_MIN_MINOR_VERSION)) {
			bSupported = true;
		} else if ((iMajorVersion == SupportedVersions.FCA_BEACON_BY_PORT_MIN_MAJOR_VERSION) && (iMediumVersion == SupportedVersions.FCA_BEACON_BY_PORT_MIN_MEDIUM_VERSION) && (iMinorVersion == SupportedVersions.FCA_BEACON_BY_PORT_MIN_MINOR_VERSION) && (iPatchVersion >= SupportedVersions.FCA_BEACON_BY_PORT_MIN_PATCH_VERSION)) {
			bSupported = true;
		}
		
		return (bSupported);
	}
	
	
}
