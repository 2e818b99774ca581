/*
 * Pairs the chassis found by a discovery, which is null on most failures, with one DISCOVERY_
 * code, and can carry login information set separately.
 */
package com.rennemex.device.fcfabric;

public class FCDiscovery {

	Chassis sw;
	int errorCode;
	User loginInfo;


	/**
	 * login in FCDiscoverer returns these codes directly, and its success value 0 matches
	 * DISCOVERY_OK.
	 */
	public final static int DISCOVERY_OK = 0;

	public final static int DISCOVERY_LOGIN_FAILURE = 1;
	public final static int DISCOVERY_INVALID_LOGIN_DATA = 2;
	public final static int DISCOVERY_MAX_SESSIONS = 3;

	public final static int DISCOVERY_NO_RESPONSE = 4;
	public final static int DISCOVERY_UNSUPPORTED_CHASSIS = 5;
	public final static int DISCOVERY_NON_RENNEMEX_SWITCH = 6;
	public final static int DISCOVERY_UNABLE_TO_ESTABLISH_CONNECTION = 7;
	public final static int DISCOVERY_UNABLE_TO_ESTABLISH_SSL_CONNECTION = 8;
	public final static int DISCOVERY_UNABLE_TO_ESTABLISH_SSL_CONNECTION_INVALID_CERT = 9;
	public final static int DISCOVERY_UNSUPPORTED_TRANSPARENT_MODE = 10;
	public final static int DISCOVERY_UNSUPPORTED_FC_MODE = 11;
	public final static int DISCOVERY_NON_DEMO_SWITCH    = 12;

	/**
	 * loginInfo is not set here and stays null until setLoginInfo is called.
	 */
	public FCDiscovery(Chassis newSwitch, int error) {
		sw = newSwitch;
		errorCode = error;
	}


	public Chassis getChassis() {
		return sw;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setLoginInfo(User loginInfo)
	{
		this.loginInfo = loginInfo;
	}

	public User getLoginInfo()
	{
		return this.loginInfo;
	}

	
}
