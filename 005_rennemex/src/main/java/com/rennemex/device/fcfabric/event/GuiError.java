package com.rennemex.device.fcfabric.event;

/**
 * GUI error made of a code plus an optional description.
 */
public class GuiError implements ErrorType {
    
    // error types for gui screen.
    public static final int USER_CANCELED            = 100;
    /**
     * Code 103 is not assigned in this class.
     */
    public static final int OUT_OF_MEMORY            = 101;
    public static final int TIMED_OUT_TRYING_TO_ACTIVATED_ZONE_SET = 102;
    public static final int RECEIVED_ALARM            = 104;
    
    // some sort of timed out error, with no associated value.
    public static final int NO_EVENT_RECEIVED        = 105;
    
    //trying to process a file which either has bad data in it, or access to it is limited. 
    public static final int ERROR_IN_FILE            = 106;
    
    // parsing a response failed.
    public static final int ERROR_PARSING_RESPONSE   = 107;
    
    // timed out tyring to activate the security data.
    public static final int TIMED_OUT_TRYING_TO_ACTIVATED_SECURITY_SET = 108;
    
    //requires a password to continue.
    public static final int NEEDS_PASSWORD           = 109;
    
    //no response received after hot resetting this switch.
    public static final int NO_RESP_AFTER_HOT_RESET  = 110;
    
    //a mandatory file was missing in archive.
    public static final int MISSING_DATA_IN_ARCHIVE = 111;
    
    public static final int SSL_DISABLED_CANNOT_USER_AUTH_RADIUS = 112;
    

    private int error;
    private String desc;
    public GuiError(int error, String desc) {
        this.error = error;
        this.desc = desc;
    }
    /**
     * The description stays null with this constructor.
     */
    public GuiError(int error) {
        this.error = error;
    }
    public String getDesc() {
        return desc;
    }
    public int getError() {
        return error;
    }
    
    /**
     * Equality is by code only, so errors with the same code and different descriptions compare
     * equal. A UtilError with the same number never matches, because of the instanceof check.
     */
    public boolean equals(Object e) {
        if (e instanceof GuiError && ((GuiError) e).getError() == getError()) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        return error;
    }
}
