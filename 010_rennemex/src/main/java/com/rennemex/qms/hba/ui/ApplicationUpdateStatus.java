package com.rennemex.qms.hba.ui;

/**
 * This interface holds the status and error codes of an application update.
 */
public interface ApplicationUpdateStatus {

	/**
	 * This flag represents the general good status for an application upgrade.
	 */
	public static final int INSTALL_APPLICATION_STATUS_OK = 0;

	/**
	 * This flag represents the general failure status for an application upgrade.
	 */
	public static final int INSTALL_APPLICATION_STATUS_FAIL = -1;

	/**
	 * The application update was canceled.
	 */
	public static final int INSTALLAPPLICATION_UPDATE_CANCELED = -4;

	/**
	 * The proxy settings have to be entered manually.
	 */
	public static final int ERROR_MANUAL_PROXY_SETTINGS_REQUIRED=-5;
	
	/**
	 * A networking failure, such as a connection timeout or an unreachable host.
	 */
	public static final int ERROR_NETWORKING_FAILURE=-6;

	/** 
	 * The application is not supported and the update can not continue. 
	 */
	public static final int ERROR_APPLICATION_NOT_SUPPORTED=-7;

}
