/*
 * Defines integer result codes for installing or updating an application: zero means success and
 * negative values mark each failure or cancellation.
 */
package com.rennemex.ui;

public interface ApplicationUpdateStatus {
    int INSTALL_APPLICATION_STATUS_OK = 0;
    int INSTALL_APPLICATION_STATUS_FAIL = -1;
    int INSTALL_APPLICATION_STATUS_PARTIAL_FAIL = -2;
    int INSTALLAPPLICATION_UPDATE_CANCELED = -4;
    int ERROR_MANUAL_PROXY_SETTINGS_REQUIRED = -5;
    int ERROR_NETWORKING_FAILURE = -6;
    int ERROR_APPLICATION_NOT_SUPPORTED = -7;
}
