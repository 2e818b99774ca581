package com.rennemex.device.fcfabric;

/**
 * Return class for FCDiscoverer
 * 
 */
public class FCDiscovery {
	/**
	 * In results built by FCDiscoverer, sw is null for every code but DISCOVERY_OK, unless
	 * DiscoverSwitch substitutes a ForeignSwitch.
	 */
	Chassis sw;
	int errorCode;
	/**
	 * Not set by the constructor; stays null until setLoginInfo is called.
	 */
	User loginInfo;
	
	/**
	 * FCDiscoverer compares results against these constants, so each value must stay distinct.
	 */
	public static final int DISCOVERY_OK = 0; 

	public static final int DISCOVERY_LOGIN_FAILURE = 1; 
	public static final int DISCOVERY_INVALID_LOGIN_DATA = 2; 
	public static final int DISCOVERY_MAX_SESSIONS = 3; 
	public static final int DISCOVERY_NO_RESPONSE = 4; 
	public static final int DISCOVERY_UNSUPPORTED_CHASSIS = 5; 
	public static final int DISCOVERY_NON_RENNEMEX_SWITCH = 6;
	public static final int DISCOVERY_UNABLE_TO_ESTABLISH_CONNECTION = 7;
	public static final int DISCOVERY_UNABLE_TO_ESTABLISH_SSL_CONNECTION = 8;
	public static final int DISCOVERY_UNABLE_TO_ESTABLISH_SSL_CONNECTION_INVALID_CERT = 9;
	
	/**
	 * @param discoveredSwitch a Chassis instance
	 * @param error error code
	 */
	public FCDiscovery(Chassis discoveredSwitch, int error) {
		super();
		sw = discoveredSwitch;
		errorCode = error;
	}
	
	/**
	 * @return the discovered chassis
	 */
	public Chassis getChassis() {
		return sw;
	}
	/**
	 * Returns a DISCOVERY_ error code
	 * @return DISCOVERY_ error code
	 */
	public int getErrorCode() {
		return errorCode;
	}
	
	public void setLoginInfo(User loginInfo) {
		this.loginInfo = loginInfo;
	}

	public User getLoginInfo() {
		return this.loginInfo;
	}
}
