/*
 * Holds one managed host's identity (connect name, real name, IP address, OS type and version),
 * its adapters and its per-host counters, and sorts the host into OS families by substring tests
 * on the OS type string. The adapter list is filled by the callbackAdapterList or
 * callbackAdapterListLightWeight RPC callbacks. Each walks a linked chain of AdapterEntry records,
 * builds a FibreAdapter per entry and adds it through addAdapter. The full callback also fires
 * per-adapter NVRAM, flash sequence, VPD and raw NVRAM requests, and starts the main GUI once at
 * least one adapter was built. Counters are raised through the increment methods and pushed to
 * registered UpdateHostInfo clients by fireHostInfoFCUpdate; equality and hashing use only the
 * host name.
 */
package com.rennemex.qms.hba.gwt.client;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.rennemex.qms.hba.gwt.client.rpc.fc.AdapterEntry;
import com.rennemex.qms.hba.gwt.client.rpc.fc.AdapterList;
import com.rennemex.qms.hba.gwt.client.rpc.fc.NVRAMRequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawAdapterRequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawVPDReply;
import com.rennemex.qms.hba.gwt.client.rpc.fc.Security;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

//
//	Title:		Host.java
//
//	Description:	Host class. To Store host parameters and the list of Adapters.
//
public class Host implements StatusElement, Serializable {

	/**
	 * Serialization version id; changing it makes previously serialized forms of this class
	 * incompatible.
	 */
	static final long serialVersionUID =1148094938962700000L;
	String m_hostIpAddress = null;
	String m_hostNameString = null;
	String m_rawHostNameString = null; // Holds real hostname (same as Registered Host Name for non-q switch hosts)
	/**
	 * Backing vector for getAdapterList and getRealAdapterList; only the name-taking constructors
	 * create it, and the no-argument constructor leaves it null.
	 */
	Vector m_adapterList = null;
	/**
	 * Second adapter vector, filled by updateAdapterList through addAdapterPorts and searched by
	 * isAdapterInList; removeAdapter and removeAllAdapters do not touch it.
	 */
	Vector m_AdapterPortsList = null;
	/**
	 * Listener vectors are transient, so they are not part of the serialized state; of these, all
	 * three constructors create m_iiDMAListeners.
	 */
	transient Vector m_configListeners = null;
	transient Vector m_currentListeners = null;
	transient Vector m_iiDMAListeners = null;
	String m_OS_Type = null;
	String m_OS_Version = null;
	String m_RealHostName = null;
	String m_FC_Agent_Version = null;
	String m_iSCSI_Agent_Version = null;
	String m_Eth_Agent_Version = null;
	String m_Fca_Agent_Version=null;
	boolean m_bQLDirectPresent = false;
	transient int m_iStatus = 2;
	/**
	 * Created on first use in supportsSelectableReset from AdapterSubSystemIDs.instance().
	 */
	private transient AdapterSubSystemIDs m_AdapterSubSystemIDs;
	boolean m_bViewByPortName = false;
	String m_QLdirectVersionString = null;
	private boolean m_HasNewManagedLuns = false;
	boolean m_Ping = false; // initially set to bad

	boolean m_StorageCPresent = false;
	boolean m_bVISupported = false; // indicates that Storsec is not supported
	// unless agent tells us it is
	boolean m_bVISupportedKnown = false; // inidicates whether vr_isSupported
	// has been called
	boolean m_bIsLocalHost = false;
	boolean m_bIsRunning = false; // inidicates the host is currently open in
	// Storage Manager

	boolean isFCAgentUpdateInProgress = false;
	boolean isNICAgentUpdateInProgress = false;

	transient Vector featureClients = new Vector();

	transient Vector featureAliasClients = new Vector();

	transient Vector featurePortAliasClients = new Vector();

	transient Vector featureLunClients = new Vector();;

	transient Vector adapterProtoClients = new Vector();

	transient Security m_Security = null;
	transient boolean m_SaveContext = true;
	/**
	 * Self reference that the anonymous adapter-list callbacks read as the host to fill.
	 */
	transient Host m_Host = null;
	transient long m_lFCSequence = 0L;
	transient long m_liSCSISequence = 0L;
	transient long m_lEthSequence = 0L;
	transient long m_lFCASequence = 0L;

	transient Vector m_statusListeners = null;

	boolean isFCAgentStarted = false;
	boolean isNICAgentStarted = false;
	boolean isiSCIAgentStarted = false;

	boolean bHasFC = false;
	boolean bHasiSCSI = false;
	boolean bHasNIC = false;
	boolean bHasFCA=false;
	boolean bHostAlive = true;

	/**
	 * Bare-metal OS codes, meant to be compared with hostOSBareMetal through getHostOSBareMetal.
	 */
	public static final int HOST_WIN2K3 = 0x0001;
	public static final int HOST_WIN2K8 = 0x0002;
	public static final int HOST_WIN2K8R2 = 0x0003;
	public static final int HOST_LINUX = 0x0004;
	public static final int HOST_SOLARIS_I386 = 0x0005;
	public static final int HOST_SOLARIS_SPARC = 0x0006;
	
	/**
	 * These values overlap the bare-metal constants above, for example HOST_VMWARE and HOST_WIN2K3
	 * are both 1. Compare each set only with its own field.
	 */
	public static final int HOST_VMWARE = 0x0001;
	public static final int HOST_XEN = 0x0002;
	public static final int HOST_HYPERV = 0x0003;
	public static final int HOST_KVM = 0x0004;

	/**
	 * Both codes start at 0, which matches no constant here, so every
	 * isXENHost/isESXHost/isHYPERVHost/isKVMHost test is false until setHostOSVirtualMachine is
	 * called.
	 */
	private Integer hostOSBareMetal = 0;
	private Integer hostOSVirtualMachine = 0;

	// HBA Count
	public Integer iVPDCount = 0;
	/**
	 * Counts distinct serial numbers, tracked through adapterHash by incrementAdapterCount.
	 */
	private Integer adapterCount = 0;
	private Integer physicalPortCount = 0;
	private Integer nicFunctionCount = 0;
	private Integer fcFunctionCount = 0;
	private Integer fcaFunctionCount = 0; // just a placeholder

	// FCOE
	private Integer fcoeFunctionCount = 0;

	// Target Count

	private Integer fcTargetCount = 0;
	private Integer fcaTargetCount = 0;

	// VPOrt Count

	private Integer vportCount = 0;

	// Functions

	private Integer iscsiFunctionCount = 0;
	private Integer iscsiTargetCount = 0;

	/**
	 * Clients receive counter pushes from fireHostInfoFCUpdate; registerHostInfoUpdate keeps each
	 * client in the vector at most once.
	 */
	transient Vector<UpdateHostInfo> adapterInfoClients = new Vector<UpdateHostInfo>();

	/**
	 * Used as a set of serial numbers already counted; each value equals its key.
	 */
	Map<String, String> adapterHash = new HashMap<String, String>();
	/**
	 * Serial numbers already counted by incrementPhyPortCountP3P, each worth two physical ports.
	 */
	Map<String, Integer> phyPortCount = new HashMap<String, Integer>();
	/**
	 * Keyed by the serial number with the real port number appended as text, so serial "SN7" with
	 * port 1 is stored as "SN71".
	 */
	Map<String, Integer> phyPortCountByRealPort = new HashMap<String, Integer>();
	Map<String, String> nparMACAddresses = new HashMap<String, String>();

	/**
	 * FC in-progress flag plus the number of isFCRequestInProgress checks since it was last set;
	 * the pair forms a check-counted timeout.
	 */
	private boolean m_FCRequestInProgess = false;
	private int m_FCEventRequestCount = 0;

	private boolean m_EthernetRequestInProgess = false;
	private int m_EthernetEventRequestCount = 0;

	private boolean m_iSCSIRequestInProgess = false;
	private int m_ISCSIEventRequestCount = 0;
	
	private boolean m_FCARequestInProgess = false;
	private int m_FCAEventRequestCount = 0;

	/**
	 * This is a number of isFCRequestInProgress calls, not seconds.
	 */
	public static final int EVENT_TIME_OUT_COUNT = 10;
	
	/**
	 * Connection Information like FC or MGMT.
	 * 
	 */
	private String connectionHostSerial = null;
	private boolean connectionHost = false;
	/**
	 * Stays -1 until setConnectionGroup is called.
	 */
	private int connectionGroup = -1;

	// ---------------------------------------------------------------------------
	//
	// Host Constructor.
	//
	// ---------------------------------------------------------------------------
	public Host() {

		// Only m_iiDMAListeners is created here; the adapter vectors and m_statusListeners stay
		// null.
		m_Host = this;
		m_iiDMAListeners = new Vector();

	}

	// ---------------------------------------------------------------------------
	//
	// Host Constructor.
	//
	// ---------------------------------------------------------------------------
	public Host(String hostNameString, String hostType, String hostVer) {
		// Each input goes through GeneralUtils.stripChars before it is stored, as setOSType and
		// setFCAgentVersion also do, so stored strings share the same normalization.
		m_hostNameString = GeneralUtils.stripChars(hostNameString);
		m_OS_Type = GeneralUtils.stripChars(hostType);
		m_OS_Version = GeneralUtils.stripChars(hostVer);
		
		m_adapterList = new Vector();
		m_AdapterPortsList = new Vector();

		m_Host = this;

		m_iiDMAListeners = new Vector();
		m_statusListeners = new Vector();
	}
	
	// ---------------------------------------------------------------------------
	//
	// Host Constructor - also takes the real host name.
	//
	// ---------------------------------------------------------------------------
	public Host(String connectHostNameString, String hostType, String hostVer, String realhostName) {
		// The connect name becomes the host name used by equals and hashCode; realhostName goes to
		// m_rawHostNameString, read by getRawHostName, which is a different field from
		// m_RealHostName behind getRealHostName.
		m_hostNameString = GeneralUtils.stripChars(connectHostNameString);
		m_OS_Type = GeneralUtils.stripChars(hostType);
		m_OS_Version = GeneralUtils.stripChars(hostVer);
		m_rawHostNameString = GeneralUtils.stripChars(realhostName);
		
		m_adapterList = new Vector();
		m_AdapterPortsList = new Vector();

		m_Host = this;

		m_iiDMAListeners = new Vector();
		m_statusListeners = new Vector();
	}	

	public boolean isLocalHost() {
		return m_bIsLocalHost;
	}

	public Security getSecurityContext() {
		return m_Security;
	}

	public boolean getSaveContext() {
		return (m_SaveContext);
	}

	public void setSaveContext(boolean saveContext) {
		m_SaveContext = saveContext;
	}

	public int getStatus() {
		return m_iStatus;
	}

	/**
	 * Compares only by name.
	 * 
	 * @param obj
	 * @return
	 */
	public boolean equals(Object obj) {
		// Check for reference equality.
		if (this == obj) {
			return true;
		}

		if (obj instanceof Host) {
			// Calls equals on this host's own name, so that name must be non-null; a null name on
			// the other host simply gives false.
			return this.getHostName().equals(((Host) obj).getHostName());
		}
		return false;
	}

	public boolean isRunning() {
		return (m_bIsRunning);
	}

	/**
	 * True when either of the two HBAConstants strings occurs anywhere in the OS type; getOSType
	 * must be non-null for every OS test in this class.
	 */
	public boolean isIA64Host() {
		if ((getOSType().indexOf(HBAConstants.getString("IA64_lower")) == -1)
				&& (getOSType().indexOf(HBAConstants.getString("IA64_upper")) == -1)) {
			return false;
		}
		return true;
	}

	/**
	 * Any one of the four HBAConstants strings occurring in the OS type is enough to return true.
	 */
	public boolean isx64Host() {
		if ((getOSType().indexOf(HBAConstants.getString("x64_lower")) == -1)
				&& (getOSType().indexOf(HBAConstants.getString("x64_upper")) == -1)
				&& (getOSType().indexOf(HBAConstants.getString("AMD64_lower")) == -1)
				&& (getOSType().indexOf(HBAConstants.getString("AMD64_upper")) == -1)) {
			return false;
		}
		return true;
	}

	public boolean isLinuxHost() {

		if (getOSType().indexOf(HBAConstants.getString("Linux_Name")) != -1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Looks only at the virtual-machine code; a bare-metal code of the same numeric value does not
	 * count.
	 */
	public boolean isXENHost() {
		if(HOST_XEN == getHostOSVirtualMachine()){
			return true;
		}
		return false;
	}	
	
	public boolean isESXHost() {
		if(HOST_VMWARE == getHostOSVirtualMachine()){
			return true;
		}
		return false;
	}	
	
	public boolean isHYPERVHost() {
		if(HOST_HYPERV == getHostOSVirtualMachine()){
			return true;
		}
		return false;
	}
	
	public boolean isKVMHost() {
		if(HOST_KVM == getHostOSVirtualMachine()){
			return true;
		}
		return false;
	}


	/**
	 * The subsystem lookup and FCoE flag feed the Windows driver-version test, and in both
	 * outcomes the result then comes from SupportedAgentVersions.checkResetVersion(this).
	 */
	public boolean supportsSelectableReset(Adapter adapter) {

		
		boolean supportsSelectableReset = false;
		// Fetched lazily and kept in the transient field for later calls.
		if (m_AdapterSubSystemIDs == null) {
			m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
		}
		boolean bFCOE = false;
		// first need to get the AdapterSubSystemID

		if (m_AdapterSubSystemIDs == null)
			m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

		// Looks the adapter up by its subsystem device and vendor ids; a null result leaves bFCOE
		// false.
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs
				.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter
						.getSubSystemVendorID());

		if (adapterSubSystemID != null) {
			// The adapter counts as FCoE when any one of the three subsystem type checks is true.
			bFCOE = (adapterSubSystemID.isSchultzFcOEHBA()
					|| adapterSubSystemID.isP3PFcOEHBA() || adapterSubSystemID
					.is16GCNAOnlyHBA());

		}

		if (SupportedVersions.isWindowsSelectiveResetDriverVersion(
				isWindowsHost(), bFCOE, adapter.getDeviceDriverVersion())) {
			if (SupportedAgentVersions.checkResetVersion(this)) {
				supportsSelectableReset = true;
			}
		} else {
			if (SupportedAgentVersions.checkResetVersion(this)) {
				supportsSelectableReset = true;
			}
		}
		return supportsSelectableReset;

	}

	/**
	 * Returns true at the first FibreAdapter instance; an empty adapter list gives false.
	 */
	public boolean hasFCProtocolPreset() {
		boolean bFCFound = false;
		for (int i = 0; i < getAdapterList().length; i++) {
			Adapter adapter = getAdapterList()[i];
			if (adapter instanceof FibreAdapter) {
				bFCFound = true;
				break;
			}
		}
		return bFCFound;
	}

	/**
	 * Any Linux host whose OS version does not start with the kernel-24 constant counts, so the OS
	 * version must also be non-null here.
	 */
	public boolean isLinux26Host() {
		if (getOSType().indexOf(HBAConstants.getString("Linux_Name")) != -1) {
			if (getOSVersion().startsWith(
					HBAConstants.getString("Linux_Kernel_24")))
				return false;
			else
				return true;
		} else {
			return false;
		}
	}

	/**
	 * The 64-bit test looks for the literal "x86_64" in the OS type string, not in the OS version.
	 */
	public boolean isLinux64BitHost() {
		if (getOSType().indexOf(HBAConstants.getString("Linux_Name")) != -1) {
			if (getOSType().indexOf("x86_64") != -1)
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	/**
	 * Either the Windows or the Microsoft constant in the OS type is enough.
	 */
	public boolean isWindowsHost() {
		if ((getOSType().indexOf(HBAConstants.getString("Windows_Name")) != -1)
				|| (getOSType().indexOf(
						HBAConstants.getString("Microsoft_Name")) != -1)) {
			return true;
		}
		return false;
	}

	public boolean isWindows2003Host() {
		// Needs both a Windows/Microsoft match and "2003" in the OS type; a Windows OS type
		// without "2003" gives false.
		if ((((getOSType().indexOf(HBAConstants.getString("Windows_Name")) == -1) && (getOSType()
				.indexOf(HBAConstants.getString("Microsoft_Name")) == -1)) || (getOSType()
				.indexOf("2003") == -1))) {
			return false;
		}
		return true;
	}

	public boolean isWindows2008Host() {
		// Any Windows OS type containing "2008" returns true, including one that also names an R2
		// release.
		if ((((getOSType().indexOf(HBAConstants.getString("Windows_Name")) == -1) && (getOSType()
				.indexOf(HBAConstants.getString("Microsoft_Name")) == -1)) || (getOSType()
				.indexOf("2008") == -1))) {
			return false;
		}
		return true;
	}


	public boolean isNovellHost() {
		if (getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1) {
			return true;
		}
		return false;
	}

	public boolean isLinuxPPCHost() {
		if (getOSType().indexOf(HBAConstants.getString("Linux_Name")) != -1) {
			if (getOSType().indexOf(HBAConstants.getString("PPC")) != -1) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean isMacOSXHost() {

		// Either the PowerPC or the i386 Macintosh constant marks the host as Mac OS X.
		if (((getOSType().indexOf(
				HBAConstants.getString("Darwin_Power_Macintosh")) != -1) || (getOSType()
				.indexOf(HBAConstants.getString("i386_Macintosh")) != -1))) {
			return true;
		}
		return false;

	}

	public boolean isMacOSXPPCHost() {

		if ((getOSType().indexOf(
				HBAConstants.getString("Darwin_Power_Macintosh")) != -1)) {
			return true;
		}
		return false;

	}

	public boolean isMacOSXIntelHost() {
		if (getOSType().indexOf(HBAConstants.getString("i386_Macintosh")) != -1) {
			return true;
		}
		return false;

	}

	public boolean isSolarisHost() {
		// Combines the two Solaris tests, which split one SunOS/Solaris match on whether the OS
		// type mentions "i86" or "x86".
		if (isSolarisSparcHost() || isSolarisx86Host()) {
			return true;
		}
		return false;
	}

	public boolean isSolarisSparcHost() {

		if (((getOSType().indexOf("SunOS") != -1) || (getOSType().indexOf(
				"Solaris") != -1))) {
			// An OS type such as "SunOS i86pc" is false here and true in isSolarisx86Host; a SunOS
			// type without either marker counts as SPARC.
			if (((getOSType().indexOf("i86") != -1) || (getOSType().indexOf(
					"x86") != -1))) {
				return false;
			} else
				return true;
		}
		return false;
	}

	public boolean isSolarisx86Host() {

		if (((getOSType().indexOf("SunOS") != -1) || (getOSType().indexOf(
				"Solaris") != -1))) {
			if (((getOSType().indexOf("i86") != -1) || (getOSType().indexOf(
					"x86") != -1))) {
				return true;
			} else
				return false;
		}
		return false;
	}

	public Vector getRealAdapterList() {
		// Returns the live vector itself, so callers' changes alter this host's adapter list.
		return (m_adapterList);
	}

	// ---------------------------------------------------------------------------
	//
	// addiiDMAListener(): Add interrupt DMA Status Change event listener.
	//
	// ---------------------------------------------------------------------------
	public void addiiDMAListener(iiDMAListener listener) {
		// No duplicate check: a listener added twice is notified twice, and removeiiDMAListener
		// takes out only one occurrence per call.
		m_iiDMAListeners.addElement(listener);
	}

	// ---------------------------------------------------------------------------
	//
	// removeiiDMAListener(): Removes interrupt DMA Status Change event
	// listener.
	//
	// ---------------------------------------------------------------------------
	public void removeiiDMAListener(iiDMAListener listener) {
		m_iiDMAListeners.removeElement(listener);
	}

	// ---------------------------------------------------------------------------
	//
	// fireiiDMAChange(): Fires interrupt DMA Status Change event.
	//
	// ---------------------------------------------------------------------------
	public void fireiiDMAChange(int iAdapter, String NodeName, String PortName,
			int iLink) {
		int i;

		// Notifies from an array snapshot, so listeners added or removed during a callback do not
		// disturb this loop.
		Object[] listeners = m_iiDMAListeners.toArray();
		for (i = 0; i < listeners.length; i++) {
			((iiDMAListener) listeners[i]).iiDMAChanged(iAdapter, NodeName,
					PortName, iLink);
		}
	}

	// ---------------------------------------------------------------------------
	//
	// Get copy of the adapter list.
	//
	// ---------------------------------------------------------------------------
	public Adapter[] getAdapterList() {
		// Copies the elements into a new array; changing the array leaves the list untouched,
		// though the Adapter objects themselves are shared.
		Adapter[] adapters = new Adapter[m_adapterList.size()];
		m_adapterList.copyInto(adapters);
		return (adapters);
	}

	public Adapter[] getAdapterPortsList() {
		Adapter[] adapters = new Adapter[m_AdapterPortsList.size()];
		m_AdapterPortsList.copyInto(adapters);
		return (adapters);
	}

	// ---------------------------------------------------------------------------
	//
	// addAdapter(): Add an adapter to the adapter list.
	//
	// ---------------------------------------------------------------------------
	public void addAdapter(Adapter adapter) {
		int i;
		boolean bFound = false;
		for (i = 0; i < m_adapterList.size(); i++) {

		}
		if (!bFound) {
			m_adapterList.add(adapter);
		}
	}

	public void addAdapterPorts(Adapter adapter) {
		int i;
		boolean bFound = false;
		for (i = 0; i < m_AdapterPortsList.size(); i++) {

		}
		if (!bFound) {
			m_AdapterPortsList.add(adapter);
		}
	}

	// ---------------------------------------------------------------------------
	//
	// getHostName(): Returns the host name.
	//
	// ---------------------------------------------------------------------------
	public String getHostName() {
		return m_hostNameString;
	}
	
	// ---------------------------------------------------------------------------
	//
	// getRawHostName(): Returns the host real name.
	//
	// ---------------------------------------------------------------------------
	public String getRawHostName() {
		return m_rawHostNameString;
	}	

	// ---------------------------------------------------------------------------
	//
	// getIpAddress(): Get the ip address we solved for the host
	//
	// ---------------------------------------------------------------------------
	public String getIpAddress() {
		return m_hostIpAddress;
	}

	// ---------------------------------------------------------------------------
	//
	// setIpAddress(): set the IP address for the host
	//
	// ---------------------------------------------------------------------------
	public void setIpAddress(String ipAddress) {
		m_hostIpAddress = ipAddress;

	}
	
	// ---------------------------------------------------------------------------
	//
	// setRawHostName(): set the RawHostName for the host
	//
	// ---------------------------------------------------------------------------
	public void setRawHostName(String rawHostName) {
		m_rawHostNameString = rawHostName;
		
	}	

	// ---------------------------------------------------------------------------
	//
	// getOSType(): Returns the OS type.
	//
	// ---------------------------------------------------------------------------
	public String getOSType() {
		return (m_OS_Type);
	}

	// --------------------------------------------------------------------------
	//
	// setOSType: Sets the OS type
	//
	// ---------------------------------------------------------------------------
	public void setOSType(String newOS_Type) {

		// Stores the normalized form, the same as the constructors do.
		m_OS_Type = GeneralUtils.stripChars(newOS_Type);
	}

	// ---------------------------------------------------------------------------
	// getOSVersion(): Return the OS Version.
	//
	// ---------------------------------------------------------------------------
	public String getOSVersion() {
		return (m_OS_Version);
	}

	// --------------------------------------------------------------------------
	//
	// setFCAgentVersion: Sets the agent version for the new host
	//
	// --------------------------------------------------------------------------

	public void setFCAgentVersion(String newAgentVersion) {
		m_FC_Agent_Version = GeneralUtils.stripChars(newAgentVersion);
	}

	// ---------------------------------------------------------------------------
	//
	// getFCAgentVersion(): Return the agent version.
	//
	// ---------------------------------------------------------------------------
	public String getFCAgentVersion() {
		return (m_FC_Agent_Version);
	}

	// ---------------------------------------------------------------------------
	// getiSCSIAgentVersion(): Return the agent version.
	//
	// ---------------------------------------------------------------------------
	public String getiSCSIAgentVersion() {
		return (m_iSCSI_Agent_Version);
	}

	// ---------------------------------------------------------------------------
	// getEthAgentVersion(): Return the agent version.
	//
	// ---------------------------------------------------------------------------
	public String getEthAgentVersion() {
		return (m_Eth_Agent_Version);
	}

	// ---------------------------------------------------------------------------
	// getQLdirectVersion(): Return the agent version.
	//
	// ---------------------------------------------------------------------------
	public String getQLdirectVersion() {
		return (m_QLdirectVersionString);
	}

	public boolean removeAdapter(Adapter adapter) {
		// Affects only m_adapterList; a matching entry in m_AdapterPortsList remains.
		return (m_adapterList.remove(adapter));
	}

	public void removeAllAdapters() {
		m_adapterList.removeAllElements();
	}

	public boolean isQLDirectPresent() {
		return (m_bQLDirectPresent);
	}

	public void setSecurityContext(Security security) {
		m_Security = security;
	}

	// ---------------------------------------------------------------------------
	// isViewByPortName(): Returns true if the tree view style is "by port
	// name".
	//
	// ---------------------------------------------------------------------------
	public boolean isViewByPortName() {
		return (m_bViewByPortName);
	}

	public void acknowledgeAlarms() {

	}

	public boolean newAlarmsExist() {
		return false;
	}

	public boolean hasOldMiniportVersion() {
		boolean bExists = false;

		return (bExists);
	}

	protected void finalize() throws Throwable {
		m_adapterList.removeAllElements();
		m_AdapterPortsList.removeAllElements();
		if (m_currentListeners != null)
			m_currentListeners.removeAllElements();
		if (m_configListeners != null)
			m_configListeners.removeAllElements();

		m_configListeners = null;
		m_currentListeners = null;

		m_hostNameString = null;
		m_adapterList = null;
		m_OS_Type = null;
		m_OS_Version = null;
		m_FC_Agent_Version = null;
		m_iSCSI_Agent_Version = null;
		m_Eth_Agent_Version = null;
		m_QLdirectVersionString = null;

		super.finalize();

	}

	public boolean hasNewManagedLUNs() {
		return (m_HasNewManagedLuns);
	}

	public void setHasNewManagedLUNs(boolean has) {
		m_HasNewManagedLuns = has;
	}

	public Adapter getAdapterByNumber(int nNumber) {
		// Linear scan of the live list, skipping null entries; returns the first adapter with that
		// number, or null when none matches.
		Vector adapters = getRealAdapterList();

		for (int i = 0; i < adapters.size(); i++) {
			Adapter adapter = (Adapter) adapters.elementAt(i);

			if ((adapter != null) && (adapter.getAdapterNumber() == nNumber)) {
				return adapter;
			}
		}

		return null;
	}

	/**
	 * Callback for fire-and-forget service calls: success is ignored and failure only prints the
	 * stack trace.
	 */
	final transient AsyncCallback callBackTrace = new AsyncCallback() {
		public void onSuccess(Object result) {

		}

		public void onFailure(Throwable caught) {
			caught.printStackTrace();
		}
	};

	/**
	 * Handles the full adapter-list reply: builds one FibreAdapter per entry with a non-empty
	 * hardware type, starts the per-adapter detail requests, then starts the main GUI or reports
	 * that no adapter was found.
	 */
	final transient AsyncCallback callbackAdapterList = new AsyncCallback() {
		public void onSuccess(Object result) {
			AdapterList list = (AdapterList) result;
			if (list != null) {
				AdapterEntry tmpEntry = list.value;
				String serialString = "";
				String hwString = null;
				String acSerialnumber = "invalid";
				int nAdapterNumber = -1;
				final Host host = m_Host;
				// Set before parsing and decided again after the loop from the number of adapters
				// actually built.
				host.bHasFC = true;

				int iAdapterCount = 0;

				if (tmpEntry != null) {
					hwString = new String(tmpEntry.acHardwareType);
					hwString = GeneralUtils.stripChars(hwString);
				}

				// skip leading entries without a hardware type
				while (tmpEntry != null
						&& ((hwString == null) || (hwString.length() == 0))) {
					tmpEntry = tmpEntry.next;
					if (tmpEntry != null) {
						hwString = new String(tmpEntry.acHardwareType);
						hwString = GeneralUtils.stripChars(hwString);
					}
				}

				// Example: a chain blank, B, blank, D gives adapters for B and D; after each
				// adapter the walk advances and skips blank entries, so the loop ends only when
				// the chain runs out.
				while (tmpEntry != null && hwString != null
						&& hwString.length() > 0) {
					AdapterEntry ae = tmpEntry;
					acSerialnumber = new String(ae.acSerialnumber).trim();
					acSerialnumber = GeneralUtils.stripChars(acSerialnumber);

					final FibreAdapter adapter = new FibreAdapter(host, ae.acNodeName,
							ae.acPortName, ae.iHANDLE, ae.iAdapterNumber,
							ae.iPortNumber, ae.InterruptLevel, ae.iBusCount,
							ae.iDeviceCount, ae.iTarget, new String(
									ae.acHardwareType), new String(
									ae.acSerialnumber), new String(
									ae.acFirmwareVersion), new String(
									ae.acBIOSVersion), new String(
									ae.acDeviceDriverVersion), ae.acReserved,
							ae.iReserved, ae.iControl, ae.iBusMode,
							ae.acReserved);

					adapter.setHost(host);
					// The agent's raw status is translated into the adapter's own status code
					// before the adapter joins the host.
					int iStatus = adapter.translateStatus(ae.status.iStatus);
					adapter.setStatus(iStatus);
					host.addAdapter(adapter);

					// NVRAM request for this adapter number with iMode 1, answered into the
					// adapter's callbackgetNVRAMLight.
					NVRAMRequest request = new NVRAMRequest();
					request.iAdapterNumber = ae.iAdapterNumber;
					request.iMode = 1;

					// Raised once per adapter and lowered when that adapter's getVPD reply
					// arrives, successful or not, so it returns to zero once every VPD reply is
					// in.
					host.iVPDCount++;
					// The four requests for an adapter are sent without waiting; replies can
					// arrive in any order and each goes to its own callback.
					FlashValidator.getService().getNVRAM(getHostName(), request,
							adapter.callbackgetNVRAMLight);

					FlashValidator.getService().getFlashSequence(
							m_Host.getHostName(),
							new Integer(adapter.getAdapterNumber()),
							adapter.callbackGetFlashSequence);

					FlashValidator.getService().getVPD(m_Host.getHostName(),
							new Integer(adapter.getAdapterNumber()),
							new AsyncCallback<RawVPDReply>() {

								public void onFailure(Throwable arg0) {
									// Decremented on failure as well, so a failed VPD call does
									// not leave the count raised.
									host.iVPDCount--;
								}

								public void onSuccess(RawVPDReply rawVPDReply) {
									host.iVPDCount--;
									// VPD data is stored only when the reply object is non-null;
									// the count drops either way.
									if (rawVPDReply != null) {

										adapter.setVPD(rawVPDReply.VPDData.data);

									}

								}

							});

					RawAdapterRequest rawRequest = new RawAdapterRequest();
					rawRequest.iAdapterNumber = ae.iAdapterNumber;
					FlashValidator.getService().getRawNVRAM(getHostName(),
							rawRequest, adapter.callbackgetRawNVRAM);

					iAdapterCount++;

					tmpEntry = tmpEntry.next;
					if (tmpEntry != null) {
						hwString = new String(tmpEntry.acHardwareType);
						hwString = GeneralUtils.stripChars(hwString);
					}
					while (tmpEntry != null
							&& ((hwString == null) || (hwString.length() == 0))) {
						tmpEntry = tmpEntry.next;
						if (tmpEntry != null) {
							hwString = new String(tmpEntry.acHardwareType);
							hwString = GeneralUtils.stripChars(hwString);
						}
					}
				}

				// With no adapter built, FC is marked absent and the user is alerted; otherwise
				// the main GUI is started while the per-adapter requests above may still be
				// pending.
				if (iAdapterCount == 0) {
					host.bHasFC = false;
					Window.alert("No adapter found.");
				} else {
					host.bHasFC = true;
					FlashValidator.getService().startMainGUI(
							new AsyncCallback() {

								public void onSuccess(Object result) {
									FlashValidator.instance().init();

								}

								public void onFailure(Throwable arg0) {
									arg0.printStackTrace();
									Window.alert("Failed to start the main GUI.");
								}
							});
				}

			} else {
				// A null list is treated as a communication failure: logged through the warn
				// service, FC marked absent and the user alerted.
				FlashValidator.getService().warn(
						"Get FC Adapters Communication failed",
						CallBackUtil.callBackTrace);
				Host.this.bHasFC = false;
				Window.alert("No adapter found.");
			}
		}

		// An RPC failure logs and marks FC absent but shows no alert, unlike the null-list case.
		public void onFailure(Throwable caught) {
			FlashValidator.getService().warn("Get FC Adapters Communication failed", callBackTrace);
			caught.printStackTrace();
			Host.this.bHasFC = false;
		}
	};

	/**
	 * Copies each adapter from the main list into the ports list unless isAdapterInList already
	 * finds the same serial number and adapter number there.
	 */
	public void updateAdapterList() {
		int i;

		Adapter[] adapters = this.getAdapterList();
		for (i = 0; i < adapters.length; i++) {
			Adapter adapter = adapters[i];
			if (!this.isAdapterInList(adapter.getSerialNumber(),
					adapter.getAdapterNumber())) {

				this.addAdapterPorts(adapter);
			}

		}

	}

	/**
	 * Only Fibre adapters are compared: serial numbers ignoring case and adapter numbers exactly,
	 * so "abc"/0 matches a stored "ABC"/0 but not "ABC"/1. An empty list gives false.
	 */
	public boolean isAdapterInList(String serialNumber, int nAdapterNumber) {
		int i;
		boolean bFound = false;
		Adapter[] adapters = this.getAdapterPortsList();

		if (adapters.length == 0) {
			return false;
		}

		for (i = 0; i < adapters.length; i++) {
			Adapter adapter = adapters[i];
			if (adapter.isFibreAdapter()) {
				if (adapter.getSerialNumber().equalsIgnoreCase(serialNumber)
						&& adapter.getAdapterNumber() == nAdapterNumber) {
					bFound = true;
					break;
				}

			}
		}
		return (bFound);
	}

	public short[] charArray2ShortArray(char[] charArray, int length) {
		short[] returnShortArray = new short[length];
		for (int ii = 0; ii < length; ii++) {
			if (charArray != null && ii < charArray.length) {
				returnShortArray[ii] = (short) charArray[ii];
			} else {
				returnShortArray[ii] = (short) 0;
			}
		}
		return (returnShortArray);
	}

	public char[] shortArray2CharArray(short[] shortArray, int length) {
		char[] returnCharArray = new char[length];
		for (int ii = 0; ii < length; ii++) {
			if (shortArray != null && ii < shortArray.length) {
				returnCharArray[ii] = (char) shortArray[ii];
			} else {
				returnCharArray[ii] = (char) 0;
			}
		}
		return (returnCharArray);
	}

	public void setHostAliveStatus(boolean bStatus) {
		bHostAlive = bStatus;
	}

	public boolean isiSCSIAgentStarted() {
		return isiSCIAgentStarted;
	}

	public int getHostOSBareMetal() {
		// The Integer field is unboxed on read and the setter autoboxes the int.
		return hostOSBareMetal;
	}

	public void setHostOSBareMetal(int hostOSBareMetal) {
		this.hostOSBareMetal = hostOSBareMetal;
	}

	public int getHostOSVirtualMachine() {
		return hostOSVirtualMachine;
	}

	public void setHostOSVirtualMachine(int hostOSVirtualMachine) {
		this.hostOSVirtualMachine = hostOSVirtualMachine;
	}

	private void incrementAdapterCount(String serialNumber) {
		// Counts a serial number only the first time it is seen; repeat calls with the same serial
		// leave adapterCount unchanged.
		if (!adapterHash.containsKey(serialNumber)) {
			adapterHash.put(serialNumber, serialNumber);
			adapterCount++;
		}
	}

	public void incrementPhyPortCountP3P(String serialNumber) {
		// The first call for a serial adds two ports and later calls add nothing; this map is
		// separate from phyPortCountByRealPort, though both add into physicalPortCount.
		if (!phyPortCount.containsKey(serialNumber)) {
			phyPortCount.put(serialNumber, 2);
			physicalPortCount = physicalPortCount + 2;
		}
	}

	public void incrementPhyPortCount(String serialNumber, int realPort) {
		// Each serial and real-port pair adds one port once; for example "SN7" with port 0 is
		// keyed "SN70".
		if (!phyPortCountByRealPort.containsKey(serialNumber + realPort)) {
			phyPortCountByRealPort.put(serialNumber + realPort, 1);
			physicalPortCount = physicalPortCount + 1;
		}
	}

	/**
	 * The function count rises on every call, while the adapter count rises once per serial, so
	 * two FC functions on one serial give fcFunctionCount 2 and adapterCount 1.
	 */
	public void incrementFCFunctionCount(String serialNumber) {
		fcFunctionCount++;
		incrementAdapterCount(serialNumber);
	}

	public void incrementFCoEFunctionCount(String serialNumber) {
		fcoeFunctionCount++;
		incrementAdapterCount(serialNumber);
	}

	/**
	 * Target counts have no duplicate check; each call or count is simply added.
	 */
	public void incrementFCTargetCount() {
		fcTargetCount++;
	}
	
	/**
	 * fcaTargetCount is kept here but is not among the values that fireHostInfoFCUpdate pushes.
	 */
	public void incrementFCATargetCount(int count) {
		fcaTargetCount += count;
	}	
	public void incrementFCATargetCount() {
		fcaTargetCount++;
	}

	public void incrementFCTargetCount(int count) {
		fcTargetCount += count;
	}

	public void incrementVPortCount(String serialNumber) {
		// The vport count rises on every call, while the serial counts toward adapterCount only
		// once.
		vportCount++;

		incrementAdapterCount(serialNumber);

	}

	public void registerHostInfoUpdate(UpdateHostInfo update) {
		// contains uses equals, so a client equal to one already registered is not added again.
		if (adapterInfoClients != null && !adapterInfoClients.contains(update)) {
			adapterInfoClients.add(update);
		}
	}

	public void deregisterHostInfoUpdate(UpdateHostInfo update) {
		if (adapterInfoClients != null && adapterInfoClients.contains(update)) {
			adapterInfoClients.remove(update);
		}
	}

	/**
	 * Pushes the current adapter, port, FC function, FCoE function, FC target and vport counts to
	 * each client in registration order.
	 */
	public void fireHostInfoFCUpdate() {
		for (int i = 0; i < adapterInfoClients.size(); i++) {
			UpdateHostInfo updateProto = adapterInfoClients
					.elementAt(i);

			updateProto.updateFCAsync(adapterCount, physicalPortCount,
					fcFunctionCount, fcoeFunctionCount,fcTargetCount,
					vportCount);
		}
	}

	public int getAdapterCount() {
		return adapterCount;
	}

	public int getPhysicalPortCount() {
		return physicalPortCount;
	}

	public int getNicFunctionCount() {
		return nicFunctionCount;
	}

	public int getFcFunctionCount() {
		return fcFunctionCount;
	}

	public int getFcoeFunctionCount() {
		return fcoeFunctionCount;
	}

	public int getFcTargetCount() {
		return fcTargetCount;
	}


	public int getVportCount() {
		return vportCount;
	}

	public int getIscsiFunctionCount() {
		return iscsiFunctionCount;
	}

	public int getIscsiTargetCount() {
		return iscsiTargetCount;
	}

	public boolean isHostAlive() {
		return bHostAlive;
	}

	public boolean hasFC() {
		return bHasFC;
	}

	public boolean hasiSCSI() {
		return bHasiSCSI;
	}

	public boolean hasNIC() {
		return bHasNIC;
	}

	public boolean hasFCA() {
		return bHasFCA;
	}

	public boolean hasEthernet() {
		// Ethernet presence is reported from the same flag as NIC presence.
		return this.hasNIC();
	}

	/**
	 * Lighter adapter-list callback: it adds an adapter for every entry, blank hardware types
	 * included, sends no detail requests and starts no GUI; a null list only logs, and bHasFC is
	 * left unchanged on null or failure.
	 */
	final transient public AsyncCallback callbackAdapterListLightWeight = new AsyncCallback() {
		public void onSuccess(Object result) {
			AdapterList list = (AdapterList) result;
			if (list != null) {
				Host host = m_Host;
				host.bHasFC = true;
				AdapterEntry ae = list.value;
				while (ae != null) {

					FibreAdapter adapter = new FibreAdapter(host, ae.acNodeName,
							ae.acPortName, ae.iHANDLE, ae.iAdapterNumber,
							ae.iPortNumber, ae.InterruptLevel, ae.iBusCount,
							ae.iDeviceCount, ae.iTarget, new String(
									ae.acHardwareType), new String(
									ae.acSerialnumber), new String(
									ae.acFirmwareVersion), new String(
									ae.acBIOSVersion), new String(
									ae.acDeviceDriverVersion), ae.acReserved,
							ae.iReserved, ae.iControl, ae.iBusMode,
							ae.acReserved);

					adapter.setHost(host);

					int iStatus = adapter.translateStatus(ae.status.iStatus);

					adapter.setStatus(iStatus);

					host.addAdapter(adapter);

					ae = ae.next;
				}
			} else {
				FlashValidator.getService().warn(
						"Get FC Adapters Communication failed", callBackTrace);
			}

		}

		public void onFailure(Throwable caught) {
			FlashValidator.getService().warn("Get FC Adapters Communication failed", callBackTrace);
			caught.printStackTrace();
		}
	};
	
	public boolean isWindows8Host() {
		// Needs a Windows/Microsoft match together with "Server 8" or "Server 2012" in the OS
		// type.
		if (((getOSType().indexOf(HBAConstants.getString("Windows_Name")) != -1) ||
		     (getOSType().indexOf(HBAConstants.getString("Microsoft_Name")) != -1)) &&
		    ((getOSType().indexOf("Server 8") != -1) ||
		     (getOSType().indexOf("Server 2012") != -1))) {
			return true;
		}
		return false;
	}	
	
	/**
	 * The in-progress flag times out by number of checks, not by time. Each call counts one check,
	 * and once the count passes EVENT_TIME_OUT_COUNT the flag is cleared. After
	 * setFCRequestInProgress(true), calls 1 to 10 return true and call 11 returns false, with the
	 * count back at 0.
	 */
	public boolean isFCRequestInProgress() {
		// The count rises even when no request is pending, so with the flag false it still wraps
		// back to 0 every eleventh call.
		m_FCEventRequestCount++;
				
		// a request still pending after this many checks is treated as timed out
		if(m_FCEventRequestCount > EVENT_TIME_OUT_COUNT){
			m_FCRequestInProgess = false;
			m_FCEventRequestCount = 0;
		}
		return m_FCRequestInProgess;
	}

	public void setFCRequestInProgress(boolean m_FCRequestInProgess) {
		// Resetting the count gives a newly flagged request the full ten checks; clearing the flag
		// resets the count too.
		this.m_FCEventRequestCount = 0;
		this.m_FCRequestInProgess = m_FCRequestInProgess;
	}

	public String getRealHostName() {
		return m_RealHostName;
	}

	public String getConnectionAdapter() {
		// Returns the serial stored by setConnectionAdapter, or null if none has been set.
		return connectionHostSerial;
	}

	public void setConnectionAdapter(String connectedHostSerial) {
		this.connectionHostSerial = connectedHostSerial;
	}
	
	public boolean isConnectionHost() {
		return connectionHost;
	}

	public void setConnectionHost(boolean connectionHost) {
		this.connectionHost = connectionHost;
	}	

	public int getConnectionGroup() {
		return connectionGroup;
	}

	public void setConnectionGroup(int connectionGroup) {
		this.connectionGroup = connectionGroup;
	}

	public int hashCode() {
		// Uses only the host name, matching equals; the name must be non-null, and a name "a"
		// gives 31 + 97 = 128.
		int hash = 1;
		hash = hash * 31 + getHostName().hashCode();
		return hash;
	}

}
