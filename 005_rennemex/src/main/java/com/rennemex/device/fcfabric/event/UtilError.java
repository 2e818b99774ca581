/*
 * Wraps a single integer error code as an ErrorType. Equality and the hash code depend only on
 * that code, so two UtilError objects with the same code are interchangeable as map keys or in
 * equals checks. A UtilError never equals an object of another class, even one carrying the same
 * number.
 */
package com.rennemex.device.fcfabric.event;

public class UtilError implements ErrorType {
	
	
	/**
	 * The MS_ codes run from 100 to 109 and do not overlap the EC_ codes, which run from 0x00 to
	 * 0x11 (0 to 17).
	 */
	public static final int MS_RAW = 100;
	public static final int MS_READY_TO_SEND = 101;
	public static final int MS_SENT_READ_TO_RECIEVE = 102;
	public static final int MS_RECEIVED_OK = 103;
	public static final int MS_RECEIVED_ERROR_CODE = 104;
	public static final int MS_RECEIVED_BAD_DATA = 105;
	public static final int MS_RECEIVED_WRONG_SEQUENCE_NUMBER = 106;
	public static final int MS_TIMED_OUT = 107;
	public static final int MS_UNABLE_TO_SEND = 108;
	public static final int MS_NO_CONNECTION = 109;
	
	public static final int EC_NO_ERRORS = 0x00;
	public static final int EC_UNKNOWN_MESSAGE_ERROR             = 0x01;
	public static final int EC_BAD_DATA_ERROR                    = 0x02;
	public static final int EC_FLASH_LOAD_FAIL                   = 0x03;
	public static final int EC_MKII_INTERNAL_ERROR               = 0x04;
	public static final int EC_LOGIN_BUSY                        = 0x05;
	public static final int EC_REJECTED_NOT_ONLINE               = 0x06;
	public static final int EC_REJECTED_PORT_INCORRECT_STATE     = 0x07;
	public static final int EC_REJECTED_ANOTHER_TEST_ACTIVE      = 0x08;
	public static final int EC_CPU_NOT_ABLE_TO_PERFORM           = 0x09;
	public static final int EC_SAVED_DATA_INVALID                = 0x0a;
	public static final int EC_ZONING_DATA_INVALID               = 0x0b;
	public static final int EC_UNABLE_TO_ROUTE                   = 0x0c;
	public static final int EC_VERSION_NOT_SUPPORTED             = 0x0d;
	public static final int EC_LOGIN_REQUIRED                    = 0x0e;
	public static final int EC_NO_ENTRY_SWITCH_SESSION           = 0x0f;
    public static final int EC_NON_RENNEMEX_QWITCH = 0x10;
    public static final int EC_UNABLE_TO_OPEN_SESSION = 0x11;
	
	/**
	 * The constructor stores this code as given, with no check against the constants above.
	 */
	int error;
	
	public UtilError(int type) {
		error = type;
	}
	
	/**
	 * @return Returns the error.
	 */
	public int getError() {
		return error;
	}
	
	

    /**
     * Only the integer code is compared; instanceof also makes a null argument return false.
     */
    public boolean equals(Object e) {
        if (e instanceof UtilError && ((UtilError) e).getError() == getError()) {
            return true;
        }
        return false;
    }

    /**
     * Returning the code itself keeps hashCode consistent with equals, since equal objects carry
     * the same code.
     */
    public int hashCode() {
        return error;
    }
}
