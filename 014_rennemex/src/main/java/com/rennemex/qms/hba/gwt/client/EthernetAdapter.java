/*
 * Holds the client-side model of one Ethernet adapter port and can be serialized for GWT RPC. It
 * turns raw numeric codes into display strings. Link status, speed and media setters store the
 * code and build its string straight away; flow control and duplex strings are built on each get,
 * and both report unknown unless link status is 1. setOptionROMVersions and setVPD parse raw
 * option ROM and VPD data into version strings and a serial number. setOptionROMVersions reads
 * from the owning Host, so setHost must run first. The diagnostics flag is set at once but is
 * cleared only by a GWT timer that runs later.
 */
package com.rennemex.qms.hba.gwt.client;

import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.IsSerializable;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMVersionData;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class EthernetAdapter extends Adapter implements Serializable, IsSerializable
{

	static final long serialVersionUID = 1148094938962700110L;

	// Display strings for the link state values

    public static final String  LINK_STATUS_STRING_UP		= "Up";
    public static final String  LINK_STATUS_STRING_DOWN		= "Down";
    public static final String	DUPLEX_STRING_FULL			= "Full Duplex";
    public static final String	DUPLEX_STRING_HALF			= "Half Duplex";
    public static final String	DUPLEX_STRING_UNKNOWN		= "Unknown (Link down)";
    public static final String 	LINK_SPEED_STRING_10MBS		= "10 Mbps";
    public static final String 	LINK_SPEED_STRING_100MBS	= "100 Mbps";
    public static final String 	LINK_SPEED_STRING_1000MBS	= "1000 Mbps";
    /**
     * setLinkSpeed stores this exactly as written, including the leading space, so a 10 Gbps link
     * shows with that space.
     */
    public static final String 	LINK_SPEED_STRING_10GBS		= " 10 Gbps";
    public static final String 	LINK_SPEED_STRING_UNKNOWN	= "Unknown Link Speed";
    public static final String	FLOW_CONTROL_STRING_UNKNOWN	= "Unknown (Link down)";
    public static final String	FLOW_CONTROL_STRING_ENABLED	= "Enabled";
    public static final String 	FLOW_CONTROL_STRING_DISABLED= "Disabled";
    public static final String	MEDIA_STRING_COPPER	= "Copper";
    public static final String	MEDIA_STRING_OPTICAL= "Optical";

    static final int INVALID_VIRTUAL_PORT_ID	= -1;


    /*********OBJECTS**************/
    Host m_Host = null;
    /**
     * Marked transient, so neither Java serialization nor GWT RPC carries these vectors; finalize
     * also sets clients to null.
     */
    transient Vector clients = new Vector();
    transient Vector vpdClients = new Vector();

    /**** PRIMITIIVE member data ********/
     boolean bLoopUp = true;		// Used to indicate the local loop status!
     boolean bSBus = false;

     int m_iFlashSequenceNumber = 0;
     int m_iLBSequenceNumber = 0;
     int m_iInitialPersistNew = 0;
     boolean m_bInitialBindWWN = true;
     boolean m_bInitialValues = false;
     short m_RawMACAddress[] = null;

    String m_OptionROMFirmwareVersionjString = null;
    String m_OptionROMBIOSVersionjString = null;
    String m_OptionROMFCODEVersionjString = null;
    String m_OptionoptionROMEFIVersionjString = null;
    byte[] m_VPDData = null;
    private String m_HBAAlias = null;
    private String m_PortAlias = null;
    private byte[ ] m_RawDMIData = null;


    int m_iAddressing = 0;

    /** Media code, as per above constants */
    private int m_iMedia = 0;

    /** Duplex code, as per above constants */
    private int m_iDuplex = 0;

    /** Flow control boolean */
    private boolean m_bFlowControl = false;

    /** Link code, as per above constants **/
    private int m_iLinkSpeed = 0;

    /**  The device driver name */
    private char deviceDriverName[]=null;

    private String m_MediaType = "";
    /**
     * Has no initial value, so getLinkSpeed returns null until setLinkSpeed is first called.
     */
    private String m_LinkSpeed;
    private int m_LinkStatus;
    private String m_LinkStatusStr = "";
    private String m_StateStr = "";

	public static final String MEDIA_TYPE_COPPER_STRING		= "Copper";
	public static final String MEDIA_TYPE_FIBER_STRING		= "Fiber";
	public static final String MEDIA_TYPE_UNKNOWN_STRING	= "Unknown";

	/**
	 * setDuplex and getDuplex compare m_iDuplex against these codes; the speed codes below are in
	 * Mbps, so 10000 stands for 10 Gbps.
	 */
	public static final int MODEL_UNKNOWN_DUPLEX 	= 1;
	public static final int MODEL_HALF_DUPLEX 	= 2;
	public static final int MODEL_FULL_DUPLEX 		= 3;
	public static final int MODEL_MBPS_BITS_10		= 10;
	public static final int MODEL_MBPS_BITS_100 	= 100;
	public static final int MODEL_MBPS_BITS_1000	= 1000;
	public static final int MODEL_GBPS_BITS_10		= 10000;

	boolean isNICPartition = false;
	
	//This map has the data of multiple Mac ID's against Virtual Functions for Nic's Partitioned using NPAR
	private Map<String, String> nparMACAddresses = new HashMap<String,String>();
	
	private int m_iChipVersion = 0;

	public int getChipVersion()
	{
		return m_iChipVersion;
	}
	

	public String getStateString()
	{
		return m_StateStr;
	}

	public void setLinkStatus(int linkStatus)
	{
		m_LinkStatus = linkStatus;
		// Only code 1 counts as up; every other value, including 0 and negative values, shows as
		// down. getFlowControl, getDuplex and getStatus all test for this same value.
		switch(m_LinkStatus) {
			case 1:
				m_LinkStatusStr = LINK_STATUS_STRING_UP;
				break;

			default:
				m_LinkStatusStr = LINK_STATUS_STRING_DOWN;
				break;
		}
	}

	public String getLinkStatusString()
	{
		return m_LinkStatusStr;
	}

	public int getLinkStatus()
	{
		return m_LinkStatus;
	}

	public void setFlowControl( boolean set ) {
		m_bFlowControl = set;
	}


	/**
	 * Checks whether this NIC is configured for boot from SAN.
	 * @return true, if this is a BFS-configured NIC.
	 */
	public boolean isBFSConfig() {
		// Any non-zero value set through setBFSConfig counts as configured for boot from SAN.
		if(m_iIsBFS == 0) {
			return false;
		}
		return true;
	}



	/**
	 * Sets the boot-from-SAN configuration flag.
	 * @param iIsBFS non-zero if the NIC is configured for boot from SAN.
	 */
	public void setBFSConfig(int iIsBFS) {
		m_iIsBFS = iIsBFS;
	}


	public String getFlowControl() {
		// While the link is not up the flag is still kept, but it is reported as unknown instead
		// of enabled or disabled.
		if(getLinkStatus() != 1) {
			return FLOW_CONTROL_STRING_UNKNOWN;
		} else {
			if (m_bFlowControl ) {
				return FLOW_CONTROL_STRING_ENABLED;
			} else {
				return FLOW_CONTROL_STRING_DISABLED;
			}
		}
	}

	public boolean getFlowControlValue()
	{
		return m_bFlowControl;
	}

	public void setDuplex(int set) {

		m_iDuplex = set;
	}

	public String getDuplex() {
		if (getLinkStatus() != 1) {
			return DUPLEX_STRING_UNKNOWN;
		} else {
			// Only MODEL_FULL_DUPLEX reads as full. While the link is up, any other code,
			// including MODEL_UNKNOWN_DUPLEX, is shown as half duplex.
			if (m_iDuplex == EthernetAdapter.MODEL_FULL_DUPLEX) {
				return DUPLEX_STRING_FULL;
			} else {
				return DUPLEX_STRING_HALF;
			}
		}
	}

	public int getDuplexValue() {
		return m_iDuplex;
	}

	public void setLinkSpeed(int set) {

		m_iLinkSpeed = set;

		// Example: 10000 gives the 10 Gbps string, 100 gives "100 Mbps", and 2500 gives "2500
		// Mbps". Values below 10 and values above 10000 fall to the unknown string, and
		// m_iLinkSpeed keeps the raw value in every case.
		if (set == EthernetAdapter.MODEL_GBPS_BITS_10) {
			m_LinkSpeed = LINK_SPEED_STRING_10GBS;
		}
		else if (set<10 || set>=10000) {
			m_LinkSpeed = LINK_SPEED_STRING_UNKNOWN;
		}
		else {
			m_LinkSpeed = ""+set+" Mbps";
		}
	}

	public String getLinkSpeed() {
		return m_LinkSpeed;
	}


	public int getLinkSpeedValue() {
		return m_iLinkSpeed;
	}

	public int getStatus()
	{
		// Works the status out again from the link state on every call and also writes it into the
		// inherited m_iStatus: 2 when the link is up, 1 otherwise.
		if (getLinkStatus()==1) {
			m_iStatus = 2;
		}
		else {
			m_iStatus = 1;
		}
		return m_iStatus ;
	}
	public void setType(int type)
	{
		m_iMedia = type;
		// Only 0 maps to Fiber; every other value maps to Copper. The MEDIA_STRING_* constants
		// above are not used here.
		if ( m_iMedia == 0) {
			m_MediaType =  MEDIA_TYPE_FIBER_STRING;
		}
		else {
			m_MediaType =  MEDIA_TYPE_COPPER_STRING;
		}
	}

	public String getMediaType()
	{
		return m_MediaType;
	}

	public boolean isBeaconSupported()
	{
		return super.isBeaconSupported();
	}

	public int  getTrueConnectionMode()
	{
		return m_iBusCount;
	}

	public int getTruePortSpeed()
	{
		return m_iBusMode;
	}


	public boolean isSBus()
	{
		return bSBus;
	}

	/********** HOST *******************/
	public boolean basicEquals(Adapter adapter)
	{
		// NOT IMPLEMENTEd
		return false;
	}

	/**
	 * Two instances are equal only if they are the same object. hashCode agrees with this, because
	 * equal instances share the same MAC array reference.
	 */
	public boolean equals( Object obj )
	{
		// Only identity comparison for NICs
		return this == obj;
	}
	public int getSubSystemDeviceID()
	{
		return m_iSubSystemDeviceID;
	}

	public int getSubSystemVendorID()
	{
		return m_iSubSystemVendorID;
	}

	/**
	 *  Make sure I sever all my ties so that the memory can be freed
	 * up by the Java Virtual Machine!
	 */
	protected void finalize() throws Throwable {
		// Clears the host and client references before the superclass finalizer runs.
		m_Host		 = null;
		clients	     = null;

		super.finalize();
	}


	public int getFlashSequenceNumber() {
		return m_iFlashSequenceNumber;
	}

	public byte[] getVPDData()
	{
		return m_VPDData;
	}
	public void setFlashSequenceNumber(int iFlashSequenceNumber)
	{
		m_iFlashSequenceNumber = iFlashSequenceNumber;
	}
	public  int getLBSequenceNumber()
	{
		return m_iLBSequenceNumber;
	}
	public  void setLBSequenceNumber(int iLBSequenceNumber)
	{
		m_iLBSequenceNumber = iLBSequenceNumber;
	}


	/**
	 *  Used to determine whether or not loop is up!
	 *
	 *  bLoopUp returned
	 */
	public boolean isLoopUp() {
		return bLoopUp;
	}




	/**
	 *  Returns the adapter status as an integer code.
	 *  bits are parsed in the order of precedence of the integer codes
	 */

	public int translateStatus(int iStatus) {
		// Starts at 3, which means no bit matched. The later checks overwrite earlier ones, so the
		// last matching bit in this order wins. Example: 0x8002 first sets 2 for bit 0x8000, then
		// bit 2 sets 0, so the result is 0.
		int iNewStatus = 3;

		// Side effect: on every call, bLoopUp is updated to match bit 0x8000, whatever status ends
		// up being returned.
		if ( (iStatus & 0x8000 ) > 0) {
			bLoopUp = true;
		}else {
			bLoopUp = false;
		}

		// A status of exactly 0 maps to 2 without testing any bit.
		if (iStatus == 0) {
			iNewStatus = 2;
		} else {
			if ((iStatus & 0x8000) > 0) {
				iNewStatus = 2;
				}

			if ( (iStatus & 0x1000 ) > 0) {
				iNewStatus = 2;
				}

			if ( (iStatus & 0x2000 ) > 0) {
				iNewStatus = 1;
				}

			if ( (iStatus & 0x10 ) > 0) {
				iNewStatus = 1;
				}

			if ( (iStatus & 8 ) > 0) {
				iNewStatus = 2;
				}

			if ( (iStatus & 4 ) > 0) {
				iNewStatus = 1;
				}

			if ( (iStatus & 1 ) > 0) {
				iNewStatus = 1;
				}

			if ( (iStatus & 2 ) > 0) {
				iNewStatus = 0;
				}

			if ( (iStatus & 0x4000 ) > 0) {
				iNewStatus = 0;
				}

			// Reached when none of the tested bits is set, for example 0x20. The value is logged
			// and 3 is returned.
			if (iNewStatus == 3) {
				System.out.println("Unknown Adapter Status:"+"  0x"+
													Integer.toHexString(iStatus)+ "!" );
			}

		}

		return iNewStatus;
	}

	/**
	 * Returns the adapter status as a string.
	 */

public String translateStatusString(int iStatus) {
	String statusString = null;

	System.out.println("Got Status:  "+ iStatus+".");
	if ( (iStatus & 0x8000 ) > 0) {
		bLoopUp = true;
	}else {
	bLoopUp = false;
	}

	// Unlike translateStatus, the results add up here. Bits 0x8000 and 0x1000 set the base
	// good-status text. Each later matching bit either starts the string or appends its "Space_"
	// variant. Example: 0x8001 gives the good-status text followed by the
	// Space_Fibre_Adapter_Status_Loop_Down text.
	if (iStatus == 0) {

		statusString = HBAConstants.getString("Good_Status");

	} else {
		if ( (iStatus & 0x8000 ) > 0) {
					statusString = HBAConstants.getString("Good_Status");
				}

		if ( (iStatus & 0x1000 ) > 0) {
					statusString = HBAConstants.getString("Good_Status");
				}

		if ( (iStatus & 0x4000 ) > 0) {
					if(statusString == null) {
						statusString = HBAConstants.getString("Adapter_Disabled");
					} else {
						statusString += HBAConstants.getString("Space_Adapter_Disabled");
					}
				}

		if ( (iStatus & 0x2000 ) > 0) {
					if(statusString == null) {
						statusString = HBAConstants.getString("Fibre_Adapter_Status_Alt_WWN_Active");
					} else {
						statusString += HBAConstants.getString("Space_Fibre_Adapter_Status_Alt_WWN_Active");
					}
				}

		if ( (iStatus & 0x10 ) > 0) {
					if(statusString == null) {
						statusString = HBAConstants.getString("Fibre_Adapter_Status_Port_Update");
					} else {
						statusString += HBAConstants.getString("Space_Fibre_Adapter_Status_Port_Update");
					}
				}

		if ( (iStatus & 8 ) > 0) {
					if(statusString == null) {
						statusString = HBAConstants.getString("Fibre_Adapter_Status_Loop_Up");
					} else {
						statusString += HBAConstants.getString("Space_Fibre_Adapter_Status_Loop_Up");
					}
				}

		if ( (iStatus & 4 ) > 0) {
					if(statusString == null) {
						statusString = HBAConstants.getString("Fibre_Adapter_Status_Lip_Detected");
					} else {
						statusString += HBAConstants.getString("Space_Fibre_Adapter_Status_Lip_Detected");
					}
				}

		if ( (iStatus & 2 ) > 0) {
					if(statusString == null) {
						statusString = HBAConstants.getString("Fibre_Adapter_Status_System_Error");
					} else {
						statusString += HBAConstants.getString("Space_Fibre_Adapter_Status_System_Error");
					}
				}

		if ( (iStatus & 1 ) > 0) {
					if(statusString == null) {
						statusString = HBAConstants.getString("Fibre_Adapter_Status_Loop_Down");
					} else {
						statusString += HBAConstants.getString("Space_Fibre_Adapter_Status_Loop_Down");
					}
				}

		// No tested bit matched. The unknown-status text is used, and the value is logged in hex.
		if (statusString == null) {
					statusString = HBAConstants.getString("Fibre_Adapter_Status_Unknown");
					System.out.println("Unknown Adapter Status:"+"  0x"+
								Integer.toHexString(iStatus)+ "!" );
				}
		}

		return statusString;
	}

	public boolean isSchultzFCoEAdapter()
	{
		boolean bSchultz = false;
		// A substring match on the hardware type string, so any type that contains the localized
		// 81xx name matches.
		if (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_81xx_Full")) != -1)
			bSchultz = true;

		return bSchultz;
	}

	public boolean isFibreAdapter()
	{
		return false;
	}


	public boolean isOnFabric() {

		boolean bOnFabric = false;
		// Both the device count from the method and the count from the field must be positive
		// before the device list is read at all.
		if (getDeviceCount() > 0 && m_iDeviceCount > 0) {
			Device deviceList[] = getDeviceList();
			if (deviceList != null && deviceList.length > 0) {
				// Only the first device is checked: if it is not the local port, the adapter
				// counts as on a fabric.
				if (!deviceList[0].isLocalPort()) {
					bOnFabric = true;
				}
			}
		}
		return bOnFabric;
	}

	public boolean isiSCSIAdapter() {
		return false;
	}



	public boolean isEthernetAdapter()
	{
		return true;
	}




	public int getBusMode(int iBusMode)
	{
		System.out.println("Invalid call for Fibre Channel Adapter!");
		return -1;
	}

	/**
	 * A null argument sets all four option ROM strings to the localized n/a text and leaves
	 * m_BIOSVersion unchanged. Otherwise m_Host must already be set: it is used whenever the EFI
	 * version is valid, and in the BIOS chip cases 1 and 2.
	 */
	public void setOptionROMVersions(OptionROMVersionData version)
	{
		if (version != null) {
			 String Version = new String(version.acBIOSVersion );
			 Version = GeneralUtils.stripChars(Version);

			 // Each version field is checked against the same two localized invalid markers; if it
			 // matches either one, the localized n/a text is stored in its place.
			 if(Version == null || Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version"))
					 || Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))){
				 m_BIOSVersion = HBAConstants.getString("n_a");
			 } else{
				 m_BIOSVersion = Version;
			 }

				// The code returned here picks where the displayed BIOS version comes from. Codes
				// 0 and 4 re-read this adapter's own BIOS version, code 1 uses adapter number 0,
				// and code 2 uses a neighbouring instance. Any other code keeps the value just
				// parsed.
				int iDisable = SupportedVersions.hasSingleBIOSChip(this);
				if (iDisable == 0 ||
						iDisable == 4) {
					//using the BIOS Version from the active instance.
					String biosVersion = getBIOSVersion();

					if(biosVersion == null || getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version"))
							 || getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))) {
						m_BIOSVersion = HBAConstants.getString("n_a");
					} else {
						m_BIOSVersion =  getBIOSVersion();
					}
				} else if (iDisable == 1) {
					//using the BIOS Version from the functional instance.
					Adapter tempAdapter = this;
					Adapter adapterNumber;

					// Scans the host's adapter list for adapter number 0. If none is found,
					// tempAdapter stays as this adapter.
					Vector adapterVector = m_Host.getRealAdapterList();

					for(int i = 0; i < adapterVector.size(); i++){
						adapterNumber = (Adapter)adapterVector.elementAt(i);

						if(adapterNumber.getAdapterNumber() == 0){
							tempAdapter = adapterNumber;
							break;
						}
					}

					String biosVersion = tempAdapter.getBIOSVersion();

					if(biosVersion == null || tempAdapter.getBIOSVersion()
							.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version"))
							 || tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))) {
						m_BIOSVersion = HBAConstants.getString("n_a");
					} else {
						m_BIOSVersion = tempAdapter.getBIOSVersion();
					}
				}
				else if (iDisable == 2) {
					//using the BIOS Version from the functional instance.
					int iLowestInstance = SupportedVersions.findFirstDisabledInstance(this);
					Adapter tempAdapter;
					// Only the lowest disabled instance borrows from the next adapter number.
					// Example: if the lowest is 2, adapter 2 uses adapter 3's BIOS version, if
					// adapter 3 is present. Every other adapter uses its own.
					if(getAdapterNumber() == iLowestInstance){
						tempAdapter = this;

						Adapter adapterNumber;

						Vector adapterVector = m_Host.getRealAdapterList();

						for(int i = 0; i < adapterVector.size(); i++){
							adapterNumber = (Adapter)adapterVector.elementAt(i);
							if(adapterNumber.getAdapterNumber() == iLowestInstance+1){
								tempAdapter = adapterNumber;
								break;
							}
						}
					} else {
						tempAdapter = this;
					}

					String biosVersion = tempAdapter.getBIOSVersion();

					if(biosVersion == null || tempAdapter.getBIOSVersion()
							.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version"))
							 || tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))) {
						m_BIOSVersion = HBAConstants.getString("n_a");
					} else {
						m_BIOSVersion = tempAdapter.getBIOSVersion();
					}
				}

			// Stores the ROM BIOS string as parsed from the data, before any of the chip-based or
			// host-based overrides applied to m_BIOSVersion.
			m_OptionROMBIOSVersionjString = Version;
			if(Version == null || Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version"))
					|| Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))){
				m_OptionROMBIOSVersionjString = HBAConstants.getString("n_a");
			}

			Version = new String(version.acFCodeVersion).trim();
			Version = GeneralUtils.stripChars(Version);
			// pick up only major and minor version numbers
			StringTokenizer tokenizer = new StringTokenizer(Version,".");
			// Keeps only the first two dot-separated parts, for example "4.02.01" becomes "4.02".
			// A version with no dot is left whole.
			if (tokenizer.countTokens() >=2)
					Version = tokenizer.nextToken() + "." + tokenizer.nextToken();

			AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
			// This lookup can return null. The 4G/8G host overrides below run only when an entry
			// is found.
			AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(getSubSystemDeviceID(),getSubSystemVendorID() );

			if(Version == null || Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version"))
					 || Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))){
				m_OptionROMFCODEVersionjString = HBAConstants.getString("n_a");
			} else{
					m_OptionROMFCODEVersionjString = Version;
					// On the listed SPARC and PPC hosts, and only for 4G or 8G subsystems, the
					// shortened FCode version replaces the displayed BIOS version.
					if (adapterSubSystemID != null && ( adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA() ) ) {
						if (m_Host.isSolarisSparcHost() || m_Host.isLinuxPPCHost() || m_Host.isMacOSXPPCHost())
							m_BIOSVersion = Version;
					}
			}

			Version = new String(version.acEFIVersion).trim();
			Version = GeneralUtils.stripChars(Version);

			if(Version == null || Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version"))
					 || Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))){
				m_OptionoptionROMEFIVersionjString = HBAConstants.getString("n_a");
			} else {
				m_OptionoptionROMEFIVersionjString = Version;
				// On IA64 hosts, and on macOS Intel hosts for 4G or 8G subsystems, the EFI version
				// replaces the displayed BIOS version. Because this runs after the FCode step, it
				// wins if both apply.
				if (m_Host.isIA64Host())
					m_BIOSVersion = Version;
				if (adapterSubSystemID != null && ( adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA() ) ) {
					if (m_Host.isMacOSXIntelHost())
						m_BIOSVersion = Version;
				}
			}


			Version = new String(version.acFirmwareVersion).trim();
			Version = GeneralUtils.stripChars(Version);

			if(Version == null || Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version"))
					|| Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))){
				m_OptionROMFirmwareVersionjString = HBAConstants.getString("n_a");
			} else {
				m_OptionROMFirmwareVersionjString = Version;
			}

		} else {

			m_OptionROMBIOSVersionjString = HBAConstants.getString("n_a");
			m_OptionROMFCODEVersionjString = HBAConstants.getString("n_a");
			m_OptionoptionROMEFIVersionjString = HBAConstants.getString("n_a");
			m_OptionROMFirmwareVersionjString = HBAConstants.getString("n_a");

		}
	}

	public String getOptionBIOSVersion() {
		return m_OptionROMBIOSVersionjString;
	}

	public String getOptionFCodeVersion() {
		return m_OptionROMFCODEVersionjString;
	}

	public String getOptionEFIVersion() {
		return m_OptionoptionROMEFIVersionjString;
	}

	public String getOptionFWVersion() {
		return m_OptionROMFirmwareVersionjString;
	}

	public String getUniqueID()
	{
		return null;
	}

	public boolean isFCAAdapter()
	{
		return false;
	}


	public Host getHost()
	{
		return m_Host;
	}

	public void setHost( Host host )
	{
		m_Host = host;
	}

	public void setHBAAlias(String hbaAlias) {
		m_HBAAlias = hbaAlias;
	}

	public String getHBAAlias() {
		return m_HBAAlias;
	}

	public void setPortAlias(String portAlias) {
			m_PortAlias = portAlias;
	}

	public String getPortAlias() {
			return m_PortAlias;
	}
	public void setRawDMI(byte[] rawDMIData)
	{
		m_RawDMIData = rawDMIData;
	}

	public byte[] getRawDMI()
	{
		return (m_RawDMIData);
	}

	public void setNICPartition(boolean isNICPartition){
		this.isNICPartition = isNICPartition;
	}

	/**
	 * Needs at least six elements. Only the low byte of each of the first six chars is used.
	 */
	public static String getMACString(char [] packedMAC) {

		// Example: the char 0x0A becomes "a". Because that is one digit, it gets the "Zero"
		// constant as a prefix below, and the whole string is uppercased at the end.
		String sIndex0 = Integer.toHexString((int) packedMAC[0] & 0xff);


		String sIndex1 = Integer.toHexString((int) packedMAC[1] &  0xff);

		String sIndex2 = Integer.toHexString((int) packedMAC[2] &  0xff);

		String sIndex3 = Integer.toHexString((int) packedMAC[3] &  0xff);

		String sIndex4 = Integer.toHexString((int) packedMAC[4] &  0xff);

		String sIndex5 = Integer.toHexString((int) packedMAC[5] &  0xff);


		if(sIndex0.length() == 1) {
			sIndex0 = HBAConstants.getString("Zero") + sIndex0;
		}
		if(sIndex1.length() == 1) {
			sIndex1 = HBAConstants.getString("Zero") + sIndex1;
		}

		if(sIndex2.length() == 1) {
			sIndex2 = HBAConstants.getString("Zero") + sIndex2;
		}
		if(sIndex3.length() == 1) {
			sIndex3 = HBAConstants.getString("Zero") + sIndex3;
		}
		if(sIndex4.length() == 1) {
			sIndex4 = HBAConstants.getString("Zero") + sIndex4;
		}
		if(sIndex5.length() == 1) {
			sIndex5 = HBAConstants.getString("Zero") + sIndex5;
		}

		// The six hex pairs are joined with the localized "Dash" separator in index order.
		String formattedString = sIndex0 + HBAConstants.getString("Dash") +
								sIndex1 + HBAConstants.getString("Dash")  +
								sIndex2 + HBAConstants.getString("Dash") +
								sIndex3 + HBAConstants.getString("Dash") +
								sIndex4 + HBAConstants.getString("Dash") +
								sIndex5;

		formattedString = formattedString.toUpperCase();
		return formattedString;
	}

	/**
	 * Transient and shared by this adapter's RPC calls: a success is ignored, and a failure only
	 * prints the stack trace.
	 */
	final transient AsyncCallback callBackTrace = new AsyncCallback(){
		public void onSuccess(Object result) {

		}

		public void onFailure(Throwable caught) {
			caught.printStackTrace();
		}
	};
	
	public void setSSDeviceVendorIDs( int ssdID, int ssvID ) {

		
		m_iSubSystemDeviceID = ssdID;
		m_iSubSystemVendorID = ssvID;
	}

	/**
	 * vpd is read directly during parsing, so it must be non-null. The stored serial number
	 * changes only when an SN field is found; otherwise the earlier value stays.
	 */
	public void setVPD(byte vpd[])
	{
		m_VPDData = vpd;
		String vpdSerial = parseVpdSerialNumber(vpd);

		if(vpdSerial != null)
		m_SerialNumber = vpdSerial;
	}

	/**
	 * Parses the VPD data to find the serial number.
	 * @param vpdData the raw VPD data
	 * @return the serial number, or null if none was found
	 */


	private String parseVpdSerialNumber(byte vpdData[]){

		int offset=0;
		int opcode=0;
		String serialNumber = null;
		int len_value = 0;




		// Needs three bytes at offset (a tag or keyword and a length) before it looks at a field.
		while((offset+2)<vpdData.length)
		{
			opcode = vpdData[offset] & 0xff;


			// For tags 0x78, 0x90 and 0x91 the length is set to 0, so the offset moves forward
			// three bytes and lands inside the tag's own data. Example:
			// 0x90,0x10,0x00,'S','N',0x02,'X','Y' moves to offset 3, where the SN field gives
			// "XY".
			if((opcode & 0xff) == 0x78){
				len_value = 0;
			} else if((opcode & 0xff) == 0x90 || (opcode & 0xff) == 0x91){
				len_value = 0 ;
			} else if((opcode & 0xff) == 0x82){
				// The length is read from the two bytes after the tag, low byte first. For
				// example, 0x10, 0x00 gives 16.
				len_value = (vpdData[offset+1]&0xff) + (vpdData[offset+2]&0xff) * 256;
			} else {
				// Any other first byte is taken as the start of a keyword field. The two keyword
				// bytes are at offset, one length byte follows, and the value starts at offset+3.
				len_value = vpdData[offset+2]&0xff;
				serialNumber = findSerialNumberField(vpdData, offset, offset + 3,len_value);
			}

			if(serialNumber != null){
				break;
			} else{
				// Moves past the three header bytes plus the field's length. The loop stops at the
				// first SN field it finds.
				offset = offset + len_value + 3;
			}
		}

	return serialNumber;

	}


	/**
	 * Assumes the value bytes from offset to offset+len_value lie inside the array. Each byte is
	 * cast straight to a char, with no charset decoding.
	 */
	private String findSerialNumberField(byte[] vpdData, int opcodeoffset, int offset, int len_value){
		char[] buffer1 = new char[2];
		String serialNumber = null;

		for(int i=0;i<buffer1.length;i++){
			buffer1[i] = (char) vpdData[opcodeoffset+i];
		}

		String rwvalue = new String(buffer1);
		boolean issnvalue = isSerialNumber(rwvalue);

		if(issnvalue){
			char[] buffer2 = new char[len_value];
			for(int i=0;i < buffer2.length;i++){
				buffer2[i] = (char)vpdData[offset + i];
			}
			serialNumber = new String(buffer2);
		} else{
			return serialNumber;
		}

		return serialNumber;
	}


	private boolean isSerialNumber(String code) {

		boolean isSerialNumber = false;

		// The match ignores case, so "sn" is accepted as well.
		if (code.equalsIgnoreCase("SN")) {
			System.out.println("Found the Serial Number");
			isSerialNumber = true;
		}
		return isSerialNumber;
	}

	/**
	 * Returns the live map itself, so a caller's changes go straight into this adapter's NPAR MAC
	 * data.
	 */
	public Map<String, String> getNparMACAddresses() {
		return nparMACAddresses;
	}

	public short[] getRawMACAddress() {
		return m_RawMACAddress;
	}

	transient DiagAlarmTimer diagTimer;
	/**
	 * A GWT Timer whose run copies the value given to setValue into the outer isDiagInProgress
	 * flag. setDiagInProgress creates one each time the flag is cleared.
	 */
	private class DiagAlarmTimer extends Timer {
		boolean m_bSet = false;

		DiagAlarmTimer()
		{

		}

			public void run() {
				isDiagInProgress = m_bSet;
			}


			public void setValue( boolean bSet ) {
				m_bSet = bSet;
			}
	}

	/**
	 * When run, clears isRefreshing. isDiagInProgress() also reads that flag.
	 */
	private class RefreshTimer extends Timer{
		public void run() {
				isRefreshing = false;
		}
	}


	private boolean isDiagInProgress = false;
	private boolean isRefreshing = false;

	/*
	 * Method to check if a diagnostics test is running on the card
	 */
	public boolean isDiagInProgress() {
		// Reports busy while either diagnostics or a refresh is flagged.
		if(isDiagInProgress || isRefreshing)
			return true;
		else return false;
	}

	/*
	 * Method to set the diagInProgress boolean to true/false
	 */
	public void setDiagInProgress(boolean isDiagInProgress) {
		// Clearing does not take effect at once. Any pending timer is cancelled, and a new timer
		// is set to write false after 120000 ms; until then the flag stays as it was.
		if(!isDiagInProgress) {
			// the flag is cleared only after a delay of two minutes
			if(diagTimer != null) {
				diagTimer.cancel();
			}
			diagTimer = new DiagAlarmTimer();
			diagTimer.setValue(isDiagInProgress);
			diagTimer.schedule(120000);
		} else {
			// Setting the flag cancels any pending delayed clear, so an earlier timer cannot reset
			// the flag while a new test is running.
			if(diagTimer != null) {
				diagTimer.cancel();
			}
			this.isDiagInProgress = isDiagInProgress;
		}
	}



	int m_iIsBFS = 0;

	private byte[] offlineTLVData;


	public void setOptionFWVersion(char fwVersion[])
	{
		 // After stripping, a null or empty result is stored as the localized n/a text.
		 String fw = GeneralUtils.stripChars(new String(fwVersion));
		 if (fw != null && fw.length() != 0)
			 m_OptionROMFirmwareVersionjString = fw;
		 else
			m_OptionROMFirmwareVersionjString = HBAConstants.getString("n_a");
	}

	public void setOfflineTLV( byte data[] ) {
		offlineTLVData = data;
	}

	public byte[] getOfflineTLV() {
		return offlineTLVData;
	}

	public int hashCode()
	{
		// Uses the array's identity hash, not its contents. With no MAC array the hash is 0.
		if( getRawMACAddress() != null )
			return getRawMACAddress().hashCode();
		else {
			return 0;
		}
	}
}
