/*
 * Result codes for driver installation: zero is success and negative values are failures.
 */
package com.rennemex.qms.hba.ui;

public interface DriverUpdateStatus {
	static final int INSTALL_DRIVER_STATUS_OK = 0;
	static final int INSTALL_DRIVER_STATUS_FAIL = -1;
	
	static final int INSTALL_DRIVER_DEVICE_NOT_FOUND = -2;
	static final int INSTALL_DRIVER_PARSE_FAIL = -3;
	static final int INSTALL_DRIVER_UPDATE_CANCELED = -4;
	
	/**
	 * These reuse -2 to -4, so callers tell the two groups apart by context.
	 */
	static final int ERROR_MANUAL_PROXY_SETTINGS_REQUIRED = -2;
	static final int ERROR_NETWORKING_FAILURE = -3;      
	static final int ERROR_ADAPTER_NOT_SUPPORTED = -4;

}
