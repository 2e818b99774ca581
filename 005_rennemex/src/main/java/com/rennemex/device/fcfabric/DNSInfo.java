package com.rennemex.device.fcfabric;

/**
 * Holds DNS settings. In every int field -1 means unknown, and null in a string field means no
 * value has been set.
 */
public class DNSInfo {

    // DNS data
	protected int serverDiscovery = -1;
	/**
	 * Up to three DNS servers. Any slot may stay null independently of the others.
	 */
	protected String serverAddress1 = null;
	protected String serverAddress2 = null;
	protected String serverAddress3 = null;
	/**
	 * Holds a DISCOVERY_ value, starting at DISCOVERY_UNKNOWN like serverDiscovery.
	 */
	protected int searchListDiscovery = -1;
	/**
	 * Up to five search domains. Unused slots stay null.
	 */
	protected String searchListDomain1 = null;
	protected String searchListDomain2 = null;
	protected String searchListDomain3 = null;
	protected String searchListDomain4 = null;
	protected String searchListDomain5 = null;

	// possible discovery values
	public static final int DISCOVERY_UNKNOWN	=	-1;
	/**
	 * Discovery codes used by serverDiscovery and searchListDiscovery. They are not checked, so
	 * the setters store any int as given.
	 */
	public static final int DISCOVERY_STATIC	= 	0;
	public static final int DISCOVERY_DHCP		=	1;
	public static final int DISCOVERY_DHCPv6	=	2;
	
	protected int dnsEnabled = -1; 					// -1 indicates unknown, 0 is disabled, 1 is enabled
	protected String configLocalHostname = null;	// this is the config value for the hostname
	protected String assignedHostname = null;		// this is the assigned hostname

	/**
	 * getter
	 * @return String dns server address 
	 */
	public String getServerAddress1() {
		return serverAddress1;
	}
	
	/**
	 * setter 
	 * @param String dns server address
	 */
	public void setServerAddress1(String address) {
		this.serverAddress1 = address;
	}
	
	/**
	 * @return String dns server address 
	 */
	public String getServerAddress2() {
		return serverAddress2;
	}
	
	/**
	 * setter 
	 * @param String dns server address
	 */
	public void setServerAddress2(String address) {
		this.serverAddress2 = address;
	}
	
	/**
	 * @return String dns server address 
	 */
	public String getServerAddress3() {
		return serverAddress3;
	}
	
	/**
	 * setter 
	 * @param String dns server address
	 */
	public void setServerAddress3(String address) {
		this.serverAddress3 = address;
	}

	/**
	 * setter for the discovery mode being used
	 * @param int, a discovery option
	 */
	public void setServerDiscovery(int d) {
		// No range check is made. Values outside the DISCOVERY_ constants are kept as given.
		serverDiscovery = d;
	}
	
	/**
	 * getter
	 * @return the discovery mode.
	 */
	public int getServerDiscovery() {
		return(serverDiscovery);
	}
	
	/**
	 * setters/getters for SearchListDomains
	 */
	public void setSearchListDomain1(String domain) {
		this.searchListDomain1 = domain;
	}
	public String getSearchListDomain1() {
		return(this.searchListDomain1);
	}
	public void setSearchListDomain2(String domain) {
		this.searchListDomain2 = domain;
	}
	public String getSearchListDomain2() {
		return(this.searchListDomain2);
	}
	public void setSearchListDomain3(String domain) {
		this.searchListDomain3 = domain;
	}
	public String getSearchListDomain3() {
		return(this.searchListDomain3);
	}
	public void setSearchListDomain4(String domain) {
		this.searchListDomain4 = domain;
	}
	public String getSearchListDomain4() {
		return(this.searchListDomain4);
	}
	public void setSearchListDomain5(String domain) {
		this.searchListDomain5 = domain;
	}
	public String getSearchListDomain5() {
		return(this.searchListDomain5);
	}

	/* Set/Get search list discovery */
	public void setSearchListDiscovery(int d) {
		// Stored as given, with no check against the DISCOVERY_ constants.
		this.searchListDiscovery = d;
	}
	public int getSearchListDiscovery() {
		return(this.searchListDiscovery);
	}

	/* getter */
	public int getDnsEnabled() {
		return(dnsEnabled);
	}
	
	/* setter */
	public void setDnsEnabled(int enabled) {
		// Expected to be -1, 0 or 1 as described at the field. Other values are stored without a
		// check.
		dnsEnabled = enabled;
	}

	/** 
	 * Set the configured hostname.
	 * @param hostname
	 */
	public void setConfigLocalHostname(String hostname) {
		configLocalHostname = hostname;
	}

	/**
	 * Get the configured hostname
	 * @return hostname
	 */
	public String getConfigLocalHostname() {
		return(configLocalHostname);
	}
	
	/**
	 * Set the assigned hostname.
	 * @param hostname
	 */
	public void setAssignedHostname(String hostname) {
		assignedHostname = hostname;
	}

	/**
	 * Get the assigned hostname.
	 * @return hostname
	 */
	public String getAssignedHostname() {
		return(assignedHostname);
	}
}
