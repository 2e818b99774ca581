package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.util.Trace;

import java.io.Serializable;

//This class will hold info related to an iSCSI Target or iSCSI
//HBA node. The Node description ex. 'HBA' and Alias are always
//stored in this class. The IP Addresses and Device/Port iSCSI Name
//for where the iSCSI node 'is located' will be IP vs. IPv6 specific.
//Other IP type specific info like Subnet Mask and DNS is stored
//also as IP or IPv6 specific.
//This NodeInfo class will be used for 'host', 'target', 'hba' and
//'target portal' node objects.  The class uses what ever field info it
//needs depending on how it is being used.
public class NodeInfo implements Serializable {

	/**
	 * Fixed so that previously serialized NodeInfo objects still deserialize. Changing it makes
	 * existing streams fail to load.
	 */
	static final long serialVersionUID = -8562400915461643521L;

	// IP Addresses
	private IPAddr m_IPV4IPAddress;

	// Device iSCSI Name
	private String m_iSCSIName = "";

	// Alias (Node Description String)
	private String m_Alias = "";

	// Portal Count Per Device/Port
	private int m_PortalCount;

	// IPV4 Gateway
	private IPAddr m_IPV4Gateway;

	// IPV4 SubnetMask
	private IPAddr m_IPV4SubnetMask;

	// IPV4 Primary DNS
	private IPAddr m_IPV4PrimaryDNS;

	// IPV4 Secondary DNS
	private IPAddr m_IPV4SecondaryDNS;

	// MAC Address
	private MACAddress m_MACAddress;

	//true if IPV4 is enabled
	private boolean m_isIPV4Enabled = true;

	//true if IPV6 is enabled
	private boolean m_isIPV6Enabled = false;

	//true if IPV6 is supported
	private boolean m_isIPV6Supported = false;

	// true if the port is ACB supported
	private boolean m_isACBSupported = false;

	//IPV6 link local address, routable addresses (address 1 doubles as the
	//target IPv6 address) and router address.
	private IPAddr m_IPV6LinkLocalAddr;
	private IPAddr m_IPV6RoutableAddr1orTargetIPV6;
	private IPAddr m_IPV6RoutableAddr2;
	private IPAddr m_IPV6RouterAddress;

	/**
	 * Address state codes shown by getAddrStateString. The default 0 maps to the unconfigured
	 * string.
	 */
	private short m_IPv4AddressState = 0;
	private short m_IPv6LinkLocalState = 0;
	private short m_IPv6RoutableAddress1State = 0;
	private short m_IPv6RoutableAddress2State = 0;
	/**
	 * Router state code shown by getRouterStateString. The default 0 maps to the unknown string.
	 */
	private short m_IPv6DefaultRouterState = 0;

	private int m_IPv6RouterAdvertisedMTU = 0;

	private boolean m_HBANodeInfo = false;

	//Address state strings.
	public static final String ADDR_UNCONFIGURED_STRING = iSCSIConstants
			.getExtString("iscsi.nodeinfo.address.state.unconfigured");
	public static final String ADDR_INVALID_STRING = iSCSIConstants
			.getExtString("iscsi.nodeinfo.address.state.invalid");
	public static final String ADDR_ACQUIRING_STRING = iSCSIConstants
			.getExtString("iscsi.nodeinfo.address.state.acquiring");
	public static final String ADDR_TENTATIVE_STRING = iSCSIConstants
			.getExtString("iscsi.nodeinfo.address.state.tentative");
	public static final String ADDR_DEPRECATED_STRING = iSCSIConstants
			.getExtString("iscsi.nodeinfo.address.state.deprecated");
	public static final String ADDR_VALID_STRING = iSCSIConstants
			.getExtString("iscsi.nodeinfo.address.state.valid");
	public static final String ADDR_DISABLING_STRING = iSCSIConstants
			.getExtString("iscsi.nodeinfo.address.state.disabling");

	//Router state strings.
	public static final String ROUTER_UNKNOWN_STRING = iSCSIConstants
			.getExtString("iscsi.nodeinfo.router.state.unknown");
	public static final String ROUTER_MANUAL_STRING = iSCSIConstants
			.getExtString("iscsi.nodeinfo.router.state.manual");
	public static final String ROUTER_RESERVED_STRING = iSCSIConstants
			.getExtString("iscsi.nodeinfo.router.state.reserved");
	public static final String ROUTER_ADVERTISED_STRING = iSCSIConstants
			.getExtString("iscsi.nodeinfo.router.state.advertised");
	public static final String ROUTER_STALE_STRING = iSCSIConstants
			.getExtString("iscsi.nodeinfo.router.state.stale");

	/**
	 * Every address field starts as a non-null instance, so copy, clear and equals call through
	 * without null checks.
	 */
	public NodeInfo() {
		// IPAddr type 0 is used for the IPv4 fields, type 1 for the IPv6 fields
		m_IPV4IPAddress = new IPAddr(0);
		m_IPV4Gateway = new IPAddr(0);
		m_IPV4SubnetMask = new IPAddr(0);
		m_IPV4PrimaryDNS = new IPAddr(0);
		m_IPV4SecondaryDNS = new IPAddr(0);
		m_MACAddress = new MACAddress();

		m_IPV6LinkLocalAddr = new IPAddr(1);

		m_IPV6RoutableAddr1orTargetIPV6 = new IPAddr(1);
		m_IPV6RoutableAddr2 = new IPAddr(1);
		m_IPV6RouterAddress = new IPAddr(1);
	}

	public void copy(NodeInfo srcObj) {
		if (srcObj == null) {
			return;
		}

		// Copies into the existing field instances instead of replacing them, so outside
		// references to this node's addresses see the new values. The IPv4 address and link local
		// address are not covered by the two clone helpers, so they are copied separately. The ACB
		// gating in the IPv6 setters is bypassed here.
		this.cloneIPv4Addr(srcObj);
		this.cloneIPv6Addr(srcObj);

		this.m_IPV4IPAddress.copy(srcObj.getIPV4IPAddress());

		this.m_IPV6LinkLocalAddr.copy(srcObj.getIPV6LinkLocalAddr());

		this.m_iSCSIName = srcObj.getiSCSIName();
		this.m_Alias = srcObj.getAlias();
		this.m_PortalCount = srcObj.getPortalCount();

		this.m_isACBSupported = srcObj.isACBSupported();

		this.m_isIPV4Enabled = srcObj.isIPV4Enabled();
		this.m_isIPV6Enabled = srcObj.isIPV6Enabled();
		this.m_isIPV6Supported = srcObj.isIPV6Supported();

		this.m_MACAddress.copy(srcObj.getMACAddress());

		this.m_IPv4AddressState = srcObj.getIPv4AddressState();
		this.m_IPv6LinkLocalState = srcObj.getIPv6LinkLocalState();
		this.m_IPv6RoutableAddress1State = srcObj.getIPv6RoutableAddress1State();
		this.m_IPv6RoutableAddress2State = srcObj.getIPv6RoutableAddress2State();
		this.m_IPv6DefaultRouterState = srcObj.getIPv6DefaultRouterState();
		this.m_IPv6RouterAdvertisedMTU = srcObj.getIPv6RouterAdvertisedMTU();
		this.m_HBANodeInfo = srcObj.isHBANodeInfo();
	}

	//cloneIPv4Addr
	public void cloneIPv4Addr(NodeInfo srcObj) {
		if (srcObj == null) {
			return;
		}

		// The IPv4 address itself is not copied here; copy() handles it.
		this.m_IPV4Gateway.copy(srcObj.getIPV4Gateway());
		this.m_IPV4SubnetMask.copy(srcObj.getIPV4SubnetMask());
		this.m_IPV4PrimaryDNS.copy(srcObj.getIPV4PrimaryDNS());
		this.m_IPV4SecondaryDNS.copy(srcObj.getIPV4SecondaryDNS());
	}

	public void cloneIPv6Addr(NodeInfo srcObj) {
		if (srcObj == null) {
			return;
		}

		// Link local is not copied here; copy() handles it.
		this.m_IPV6RoutableAddr1orTargetIPV6.copy(srcObj.getIPV6RoutableAddr1());
		this.m_IPV6RoutableAddr2.copy(srcObj.getIPV6RoutableAddr2());
		this.m_IPV6RouterAddress.copy(srcObj.getIPV6RouterAddress());
	}

	public void clearIPv4Addr() {
		m_IPV4IPAddress.clearAddress();

		m_IPV4Gateway.clearAddress();
		m_IPV4SubnetMask.clearAddress();
		m_IPV4PrimaryDNS.clearAddress();
		m_IPV4SecondaryDNS.clearAddress();
	}

	public void clearIPv6Addr() {
		m_IPV6LinkLocalAddr.clearAddress();

		m_IPV6RoutableAddr1orTargetIPV6.clearAddress();
		m_IPV6RoutableAddr2.clearAddress();
		m_IPV6RouterAddress.clearAddress();
	}

	/**
	 * equals
	 * 
	 * @param otherNode -
	 *          other Node to compare to this Node
	 * @return true if objects are considered equal
	 */
	public boolean equals(NodeInfo otherNode) {
		boolean returnValue = false;

		//The following properties must be equal before the 
		//object is equaled. The property must be exactly equal
		//or the objects are not considered equal.

		if (m_iSCSIName.equals(otherNode.getiSCSIName()) && m_MACAddress.equals(otherNode.getMACAddress())
				&& m_Alias.equals(otherNode.getAlias()) && equalsNetworkSettings(otherNode)) {
			returnValue = true;
		}

		return returnValue;
	}

	public boolean equalsAll(NodeInfo otherNode) {
		boolean returnValue = false;

		// Adds ACB support, portal count, the address and router states and the advertised MTU on
		// top of equals. m_HBANodeInfo is not compared.
		if (m_isACBSupported == otherNode.isACBSupported() && m_PortalCount == otherNode.getPortalCount()
				&& m_IPv4AddressState == otherNode.getIPv4AddressState()
				&& m_IPv6LinkLocalState == otherNode.getIPv6LinkLocalState()
				&& m_IPv6RoutableAddress1State == otherNode.getIPv6RoutableAddress1State()
				&& m_IPv6RoutableAddress2State == otherNode.getIPv6RoutableAddress2State()
				&& m_IPv6DefaultRouterState == otherNode.getIPv6DefaultRouterState()
				&& m_IPv6RouterAdvertisedMTU == otherNode.getIPv6RouterAdvertisedMTU() && equals(otherNode)) {
			returnValue = true;
		}

		return returnValue;
	}

	public boolean equalsNetworkSettings(NodeInfo otherNode) {
		boolean returnValue = false;

		// Calling isIPV4Enabled on both nodes can set their IPv4 flag to true as a side effect
		// when ACB is unsupported.
		if (m_IPV4IPAddress.equals(otherNode.getIPAddress())
				&& m_IPV4SubnetMask.equals(otherNode.getIPV4SubnetMask())
				&& m_IPV4Gateway.equals(otherNode.getIPV4Gateway())
				&& m_IPV4PrimaryDNS.equals(otherNode.getIPV4PrimaryDNS())
				&& m_IPV4SecondaryDNS.equals(otherNode.getIPV4SecondaryDNS())
				&& m_IPV6LinkLocalAddr.equals(otherNode.getIPV6LinkLocalAddr())
				&& m_IPV6RoutableAddr1orTargetIPV6.equals(otherNode.getIPV6RoutableAddr1())
				&& m_IPV6RoutableAddr2.equals(otherNode.getIPV6RoutableAddr2())
				&& m_IPV6RouterAddress.equals(otherNode.getIPV6RouterAddress())
				&& isIPV4Enabled() == otherNode.isIPV4Enabled()
				&& isIPV6Enabled() == otherNode.isIPV6Enabled()
				&& isIPV6Supported() == otherNode.isIPV6Supported()) {
			returnValue = true;
		}

		return returnValue;
	}

	public boolean compareEquals(NodeInfo otherNode) {
		boolean returnValue = false;

		if (this.equals(otherNode)) {
			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * Logs each compared value that differs. MAC address and ACB support are checked as well,
	 * since equals and equalsAll compare them.
	 */
	public void traceUnEqualNetworkValues(NodeInfo otherNode) {
		Trace.warn("******************************************");
		Trace.warn("    Un-Equal Objects At Network Level: ");

		traceUnEqualValue("MAC Address", m_MACAddress.equals(otherNode.getMACAddress()));

		traceUnEqualValue("IPv4 Address", m_IPV4IPAddress.equals(otherNode.getIPV4IPAddress()));
		traceUnEqualValue("Gateway", m_IPV4Gateway.equals(otherNode.getIPV4Gateway()));
		traceUnEqualValue("Subnet Mask", m_IPV4SubnetMask.equals(otherNode.getIPV4SubnetMask()));
		traceUnEqualValue("Primary DNS", m_IPV4PrimaryDNS.equals(otherNode.getIPV4PrimaryDNS()));
		traceUnEqualValue("Secondary DNS", m_IPV4SecondaryDNS.equals(otherNode.getIPV4SecondaryDNS()));

		traceUnEqualValue("m_IPV6LinkLocalAddr", m_IPV6LinkLocalAddr.equals(otherNode.getIPV6LinkLocalAddr()));

		traceUnEqualValue("m_IPV6RoutableAddr1orTargetIPV6", m_IPV6RoutableAddr1orTargetIPV6
				.equals(otherNode.getIPV6RoutableAddr1()));
		traceUnEqualValue("m_IPV6RoutableAddr2", m_IPV6RoutableAddr2.equals(otherNode.getIPV6RoutableAddr2()));
		traceUnEqualValue("m_IPV6RouterAddress", m_IPV6RouterAddress.equals(otherNode.getIPV6RouterAddress()));

		traceUnEqualValue("isIPV4Enabled", isIPV4Enabled() == otherNode.isIPV4Enabled());

		traceUnEqualValue("isIPV6Enabled", isIPV6Enabled() == otherNode.isIPV6Enabled());

		traceUnEqualValue("isIPV6Supported", isIPV6Supported() == otherNode.isIPV6Supported());

		traceUnEqualValue("isACBSupported", isACBSupported() == otherNode.isACBSupported());

		Trace.warn("******************************************");
		Trace.warn("\n ");
	}

	public void traceUnEqualValue(String valueName, boolean areValuesEqual) {
		// Silent when the values match, so only the differing names appear between the banner
		// lines.
		if (areValuesEqual == false) {
			Trace.warn("    " + valueName + " Are Not Equal");
		}
	}

	//Statics
	public static String getAddrStateString(int value) {
		String returnValue = ADDR_INVALID_STRING;

		// Codes run from 0 to 6. Anything else yields the literal "Not Defined" rather than a
		// localized string, so the starting value is always overwritten.
		switch (value) {
			case 0:
				returnValue = ADDR_UNCONFIGURED_STRING;
				break;
			case 1:
				returnValue = ADDR_INVALID_STRING;
				break;
			case 2:
				returnValue = ADDR_ACQUIRING_STRING;
				break;
			case 3:
				returnValue = ADDR_TENTATIVE_STRING;
				break;
			case 4:
				returnValue = ADDR_DEPRECATED_STRING;
				break;
			case 5:
				returnValue = ADDR_VALID_STRING;
				break;
			case 6:
				returnValue = ADDR_DISABLING_STRING;
				break;
			default:
				returnValue = "Not Defined";
		}

		return returnValue;
	}

	public static String getRouterStateString(int value) {
		String returnValue = ROUTER_UNKNOWN_STRING;

		// Codes run from 0 to 4. Anything else yields the literal "Not Defined".
		switch (value) {
			case 0:
				returnValue = ROUTER_UNKNOWN_STRING;
				break;
			case 1:
				returnValue = ROUTER_MANUAL_STRING;
				break;
			case 2:
				returnValue = ROUTER_RESERVED_STRING;
				break;
			case 3:
				returnValue = ROUTER_ADVERTISED_STRING;
				break;
			case 4:
				returnValue = ROUTER_STALE_STRING;
				break;

			default:
				returnValue = "Not Defined";
		}

		return returnValue;
	}

	/**
	 * getIPV4IPAddress
	 * 
	 * @return m_IPV4IPAddress - return IPAddr, empty if one is not present
	 */
	public IPAddr getIPV4IPAddress() {
		return m_IPV4IPAddress;
	}

	/**
	 * getTargetIPAddress
	 * 
	 * @return m_IPV6RoutableAddr1orTargetIPV6 - return IPAddr, empty if one is not present
	 */
	public IPAddr getTargetIPAddress() {
		// Same field as routable address 1: a target node keeps its IPv6 address there.
		return m_IPV6RoutableAddr1orTargetIPV6;
	}

	public void setTargetIPAddress(IPAddr ipAddress) {
		setIPV6RoutableAddr1(ipAddress);
	}

	/**
	 * getIPAddress
	 * 
	 * @return m_IPV4IPAddress - return IPAddr, empty if one is not present
	 */
	public IPAddr getIPAddress() {
		IPAddr primaryIPAddress = null;

		//The primary address is always the IPv4 address.
		primaryIPAddress = m_IPV4IPAddress;

		return primaryIPAddress;
	}

	/**
	 * setIPV4IPAddress
	 * 
	 * <br> Handles copying the passed address into the IPv4 address field with out 
	 * changing the instance of the m_IPV4IPAddress object.
	 * 
	 * @param ipAddress the IP address
	 */
	public void setIPV4IPAddress(IPAddr ipAddress) {
		if (ipAddress != null) {
			// The address is copied into the existing instance, then cleanUpIPv4Address runs on
			// it. A null argument leaves the field unchanged.
			m_IPV4IPAddress.copy(ipAddress);
			m_IPV4IPAddress.cleanUpIPv4Address();
		}
	}

	/**
	 * setIPAddress
	 * 
	 * <br> Copies the passed address into the IPv4 address with out changing the 
	 * instance of the m_IPV4IPAddress object.
	 * 
	 * @param ipAddress IPAddr.
	 */
	public void setIPAddress(IPAddr ipAddress) {

		// Same copy and cleanup as setIPV4IPAddress, but without the null check.
		m_IPV4IPAddress.copy(ipAddress);
		m_IPV4IPAddress.cleanUpIPv4Address();

	}

	public String getiSCSIName() {
		return m_iSCSIName;
	}

	public void setiSCSIName(String iscsiName) {
		m_iSCSIName = iscsiName;
	}

	/**
	 * getAlias
	 * 
	 * @return m_Alias - return String, empty if one is not present
	 */
	public String getAlias() {
		return m_Alias;
	}

	/**
	 * setAlias
	 * 
	 * @param alias - string of alias
	 */
	public void setAlias(String alias) {
		this.m_Alias = alias;
	}

	/**
	 * getPortalCount
	 * 
	 * @return m_PortalCount - return int, 0 if one is not present
	 */
	public int getPortalCount() {
		return m_PortalCount;
	}

	/**
	 * setPortalCount
	 * 
	 * @param count - number of portals to set
	 */
	public void setPortalCount(int count) {
		this.m_PortalCount = count;
	}

	/**
	 * setIPV4Gateway
	 * 
	 * @param IPV4Gateway the IPv4 gateway
	 */
	public void setIPV4Gateway(IPAddr IPV4Gateway) {
		// Replaces the held instance with the caller's object rather than copying into it. Later
		// copy and clear calls on this node then act on that shared object. A null argument is
		// stored as given.
		this.m_IPV4Gateway = IPV4Gateway;
	}

	/**
	 * getIPV4Gateway
	 * 
	 * @return m_IPV4Gateway
	 */
	public IPAddr getIPV4Gateway() {
		return m_IPV4Gateway;
	}

	/**
	 * setIPV4SubnetMask
	 * 
	 * @param IPV4SubnetMask the IPv4 subnet mask
	 */
	public void setIPV4SubnetMask(IPAddr IPV4SubnetMask) {
		this.m_IPV4SubnetMask = IPV4SubnetMask;
	}

	/**
	 * getIPV4SubnetMask
	 * 
	 * @return m_IPV4SubnetMask
	 */
	public IPAddr getIPV4SubnetMask() {
		return m_IPV4SubnetMask;
	}

	/**
	 * setIPV4PrimaryDNS
	 * 
	 * @param IPV4PrimaryDNS - the IPv4 primary DNS
	 */
	public void setIPV4PrimaryDNS(IPAddr IPV4PrimaryDNS) {
		this.m_IPV4PrimaryDNS = IPV4PrimaryDNS;
	}

	/**
	 * getIPV4PrimaryDNS
	 * 
	 * @return m_IPV4PrimaryDNS
	 */
	public IPAddr getIPV4PrimaryDNS() {
		return m_IPV4PrimaryDNS;
	}

	/**
	 * setIPV4SecondaryDNS
	 * 
	 * @param IPV4SecondaryDNS - the IPv4 secondary DNS
	 */
	public void setIPV4SecondaryDNS(IPAddr IPV4SecondaryDNS) {
		this.m_IPV4SecondaryDNS = IPV4SecondaryDNS;
	}

	/**
	 * getIPV4SecondaryDNS
	 * 
	 * @return m_IPV4SecondaryDNS
	 */
	public IPAddr getIPV4SecondaryDNS() {
		return m_IPV4SecondaryDNS;
	}

	/**
	 * setMACAddress
	 * 
	 * @param MACAddress - the MAC address to copy
	 */
	public void setMACAddress(MACAddress MACAddress) {
		// Copies into the existing MAC instance rather than storing the caller's object.
		this.m_MACAddress.copy(MACAddress);
	}

	/**
	 * getMACAddress
	 * 
	 * @return m_MACAddress
	 */
	public MACAddress getMACAddress() {
		return m_MACAddress;
	}

	/**
	 * setIsIPV4Enabled
	 * 
	 * @param isIPV4Enabled - true if ipv4 is enabled
	 */
	public void setIsIPV4Enabled(boolean isIPV4Enabled) {
		this.m_isIPV4Enabled = isIPV4Enabled;
	}

	/**
	 * isIPV4Enabled
	 * 
	 * @return m_isIPV4Enabled
	 */
	public boolean isIPV4Enabled() {
		//Without ACB support IPv4 is always enabled.
		if (isACBSupported() == false) {
			m_isIPV4Enabled = true;
		}
		return m_isIPV4Enabled;
	}

	/**
	 * setIsIPV6Enabled
	 * 
	 * @param isIPV6Enabled - true if ipv6 is enabled
	 */
	public void setIsIPV6Enabled(boolean isIPV6Enabled) {
		this.m_isIPV6Enabled = isIPV6Enabled;
	}

	/**
	 * isIPV6Enabled
	 * 
	 * @return m_isIPV6Enabled
	 */
	public boolean isIPV6Enabled() {
		return m_isIPV6Enabled;
	}

	/**
	 * setIsIPV6Supported
	 * 
	 * @param isIPV6Supported - true if ipv6 is supported
	 */
	public void setIsIPV6Supported(boolean isIPV6Supported) {
		this.m_isIPV6Supported = isIPV6Supported;

		// Clearing happens only when support is turned off. Routable address 1 also holds the
		// target IPv6 address, so it is cleared only for HBA nodes. setHBANodeInfo must run before
		// this call for that clearing to apply.
		if (this.isIPV6Supported() == false) {
			this.m_IPV6LinkLocalAddr.clearAddress();
			m_IPV6RoutableAddr2.clearAddress();
			m_IPV6RouterAddress.clearAddress();
			if (this.isHBANodeInfo()) {
				m_IPV6RoutableAddr1orTargetIPV6.clearAddress();
			}
		}
	}

	/**
	 * Gate used by the link local and second routable address setters.
	 */
	public boolean isIPV6SupportedAndACB() {
		if (this.m_isIPV6Supported == true && this.m_isACBSupported == true) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * isIPV6Supported
	 * 
	 * @return m_isIPV6Supported
	 */
	public boolean isIPV6Supported() {
		return m_isIPV6Supported;
	}

	/**
	 * setIPV6LinkLocalAddr
	 * 
	 * @param IPV6LinkLocalAddr the IPv6 address as needed
	 */
	public void setIPV6LinkLocalAddr(IPAddr IPV6LinkLocalAddr) {
		// The passed address is kept only when both IPv6 support and ACB support are already set.
		// Otherwise it is dropped and the field is cleared. Call setIsIPV6Supported and
		// setACBSupported before this setter.
		if (!isIPV6SupportedAndACB()) {
			//Clears the address
			m_IPV6LinkLocalAddr.clearAddress();
		} else {
			//or Sets the address
			m_IPV6LinkLocalAddr.copy(IPV6LinkLocalAddr);
		}
	}

	/**
	 * getIPV6LinkLocalAddr
	 * 
	 * @return m_IPV6LinkLocalAddr the ipv6 link local address
	 */
	public IPAddr getIPV6LinkLocalAddr() {
		return m_IPV6LinkLocalAddr;
	}

	/**
	 * getIPV6LinkLocalAddrFull
	 * 
	 * @return the ipv6 link local address with the fe80 prefix set,
	 * <br> as a new IPAddr object.
	 */
	public IPAddr getIPV6LinkLocalAddrFull() {
		// Only the first two of the 16 entries are overwritten, with 0xFE and 0x80. A stored
		// address starting 00 00 then yields one starting FE 80, and the other 14 entries are
		// kept. The result is a new IPAddr of type 1.
		short[] tempArray = new short[16];
		tempArray = m_IPV6LinkLocalAddr.getAddress(tempArray);
		tempArray[0] = 0xFE;
		tempArray[1] = 0x80;

		IPAddr returnIP = new IPAddr(1);
		returnIP.setAddress(tempArray);

		return returnIP;
	}

	/**
	 * setIPV6RoutableAddr1
	 * 
	 * @param IPV6RoutableAddr1orTargetIPV6 the IPv6 address as needed
	 */
	public void setIPV6RoutableAddr1(IPAddr IPV6RoutableAddr1orTargetIPV6) {
		// Unlike the link local and second routable setters, this one is not gated on IPv6 or ACB
		// support.
		m_IPV6RoutableAddr1orTargetIPV6.copy(IPV6RoutableAddr1orTargetIPV6);
	}

	/**
	 * getIPV6RoutableAddr1
	 * 
	 * @return m_IPV6RoutableAddr1orTargetIPV6 the ipv6 routable address
	 */
	public IPAddr getIPV6RoutableAddr1() {
		return m_IPV6RoutableAddr1orTargetIPV6;
	}

	/**
	 * setIPV6RoutableAddr2
	 * 
	 * @param IPV6RoutableAddr2 the IPv6 address as needed
	 */
	public void setIPV6RoutableAddr2(IPAddr IPV6RoutableAddr2) {
		// Same gate as the link local setter: without both IPv6 and ACB support the passed address
		// is discarded and the field cleared.
		if (!isIPV6SupportedAndACB()) {
			//Clears the address
			m_IPV6RoutableAddr2.clearAddress();
		} else {

			//or Sets the address

			m_IPV6RoutableAddr2.copy(IPV6RoutableAddr2);
		}
	}

	/**
	 * getIPV6RoutableAddr2
	 * 
	 * @return m_IPV6RoutableAddr2 the second ipv6 routable address
	 */
	public IPAddr getIPV6RoutableAddr2() {
		return m_IPV6RoutableAddr2;
	}

	/**
	 * setIPV6RouterAddress
	 * 
	 * @param IPV6RouterAddress the IPv6 address as needed
	 */
	public void setIPV6RouterAddress(IPAddr IPV6RouterAddress) {
		// Replaces the held instance like the IPv4 gateway, subnet and DNS setters, instead of
		// copying into it.
		this.m_IPV6RouterAddress = IPV6RouterAddress;
	}

	/**
	 * getIPV6RouterAddress
	 * 
	 * @return m_IPV6RouterAddress the ipv6 router address
	 */
	public IPAddr getIPV6RouterAddress() {
		return m_IPV6RouterAddress;
	}

	//IPModes
	public void setIPV4Only() {
		this.m_isIPV4Enabled = true;
		this.m_isIPV6Enabled = false;
	}

	/**
	 * isIPV4Only
	 * 
	 * @return true/false
	 */
	public boolean isIPV4Only() {
		boolean returnValue = false;

		if (m_isIPV4Enabled == true && m_isIPV6Enabled == false) {
			returnValue = true;
		}

		return returnValue;
	}

	public void setIPV6Only() {
		this.m_isIPV4Enabled = false;
		this.m_isIPV6Enabled = true;
	}

	/**
	 * isIPV6Only
	 * 
	 * @return true/false
	 */
	public boolean isIPV6Only() {
		boolean returnValue = false;

		if (m_isIPV4Enabled == false && m_isIPV6Enabled == true) {
			returnValue = true;
		}

		return returnValue;
	}

	public void setBothIPV4andIPV6() {
		this.m_isIPV4Enabled = true;
		this.m_isIPV6Enabled = true;
	}

	/**
	 * isBothIPV4andIPV6
	 * 
	 * @return true/false
	 */
	public boolean isBothIPV4andIPV6() {
		boolean returnValue = false;

		if (m_isIPV4Enabled == true && m_isIPV6Enabled == true) {
			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * setACBSupported
	 * 
	 * @param ACBSupported - true if ACB is supported
	 */
	public void setACBSupported(boolean ACBSupported) {
		this.m_isACBSupported = ACBSupported;
	}

	/**
	 * isACBSupported
	 * 
	 * @return m_isACBSupported
	 */
	public boolean isACBSupported() {
		return this.m_isACBSupported;
	}

	public void setIPv4AddressState(short IPv4AddressState) {
		this.m_IPv4AddressState = IPv4AddressState;
	}

	public short getIPv4AddressState() {
		return this.m_IPv4AddressState;
	}

	public void setIPv6LinkLocalState(short IPv6LinkLocalState) {
		this.m_IPv6LinkLocalState = IPv6LinkLocalState;
	}

	public short getIPv6LinkLocalState() {
		return this.m_IPv6LinkLocalState;
	}

	public void setIPv6RoutableAddress1State(short IPv6RoutableAddress1State) {
		this.m_IPv6RoutableAddress1State = IPv6RoutableAddress1State;
	}

	public short getIPv6RoutableAddress1State() {
		return this.m_IPv6RoutableAddress1State;
	}

	public void setIPv6RoutableAddress2State(short IPv6RoutableAddress2State) {
		this.m_IPv6RoutableAddress2State = IPv6RoutableAddress2State;
	}

	public short getIPv6RoutableAddress2State() {
		return this.m_IPv6RoutableAddress2State;
	}

	public void setIPv6DefaultRouterState(short IPv6DefaultRouterState) {
		this.m_IPv6DefaultRouterState = IPv6DefaultRouterState;
	}

	public short getIPv6DefaultRouterState() {
		return this.m_IPv6DefaultRouterState;
	}

	public void setIPv6RouterAdvertisedMTU(int IPv6RouterAdvertisedMTU) {
		this.m_IPv6RouterAdvertisedMTU = IPv6RouterAdvertisedMTU;
	}

	public int getIPv6RouterAdvertisedMTU() {
		return this.m_IPv6RouterAdvertisedMTU;
	}

	public void setHBANodeInfo(boolean HBANodeInfo) {
		this.m_HBANodeInfo = HBANodeInfo;
	}

	public boolean isHBANodeInfo() {
		return this.m_HBANodeInfo;
	}
}
