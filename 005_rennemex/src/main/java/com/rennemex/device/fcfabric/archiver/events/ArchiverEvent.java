/*
 * Carries one archiver progress report: the archiver that sent it, an int event type from the
 * constants below, and an optional ErrorType. A null error means success, which is exactly what
 * isSuccessful tests. The boolean constructor maps false to an UnknownErrorType, so callers
 * without a specific error still produce a failed event. Listeners read the type and outcome
 * through the getters.
 */
package com.rennemex.device.fcfabric.archiver.events;

import com.rennemex.device.fcfabric.archiver.Sanbox2Archiver;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.UnknownErrorType;

import java.util.EventObject;

/**
 * This class represents events fired by the Archiver.  Whenever an operation
 * is initiated with the archive, the argument
 * <B>ArchiverEventListener</B> may be added as a listener to watch for status 
 * updates.
 * 
 * @see Sanbox2Archiver
 *
 */

public class ArchiverEvent extends EventObject {

    /**
     * Codes from 9000 mark finished archive steps.
     */
    public static final int ARCHIVE_PORTS_COMPLETE              = 9000;
    public static final int ARCHIVE_PARAMETERS_COMPLETE         = 9001;
    public static final int ARCHIVE_NAME_SERVER_COMPLETE        = 9002;
    public static final int ARCHIVE_STATS_COMPLETE              = 9003;
    public static final int ARCHIVE_ZONING_COMPLETE             = 9004;
    /**
     * Codes from 9500 cover restore progress; most phases come as a pair, a start code followed by
     * a _STATUS code one higher that carries the outcome, as ThunderArchiver does with
     * RESTORING_BLADE_CONFIG 9530 then RESTORING_BLADE_CONFIG_STATUS 9531.
     */
    public static final int RESTORING_PORT_PARAMETERS           = 9500;
    public static final int RESTORING_PORT_PARAMETERS_STATUS    = 9501;
    public static final int RESTORING_PARAMETERS                = 9502;
    public static final int RESTORING_PARAMETERS_STATUS         = 9503;
    public static final int RESTORING_ZONING                    = 9504;
    public static final int RESTORING_ZONING_STATUS             = 9505;
    public static final int RESTORE_COMPLETE                    = 9506;
    public static final int RESTORING_NETWORK_SETTINGS          = 9507;
    public static final int RESTORING_NETWORK_SETTINGS_STATUS   = 9508;
    public static final int RESTORING_TRAP_CONFIG               = 9509;
    public static final int RESTORING_TRAP_CONFIG_STATUS        = 9510;
    public static final int RESTORING_EXT_CREDITS               = 9511;
    public static final int RESTORING_EXT_CREDITS_STATUS        = 9512;
    public static final int ARCHIVE_SECURITY_COMPLETE           = 9513;
    public static final int RESTORING_SECURITY                  = 9514;
    public static final int RESTORING_SECURITY_STATUS           = 9515;
    public static final int RESTORING_ALARM_THRESHOLDS          = 9516;
    public static final int RESTORING_ALARM_THRESHOLDS_STATUS   = 9517;
    public static final int ARCHIVE_RADIUS_SERVER_INFO_COMPLETE = 9518;
    public static final int RESTORING_RADIUS_SERVER_INFO        = 9519;
    public static final int RESTORING_RADIUS_SERVER_INFO_STATUS = 9520;
    public static final int RESTORING_CANCELLED                 = 9521;
    public static final int ACTIVATING_ZONE_SET                 = 9522;
    public static final int ACTIVATING_ZONE_SET_STATUS          = 9523;
    public static final int RESTORING_SECURITY_NO_SSL           = 9524;
    public static final int RESTORING_RADIUS_SERVER_INFO_NO_SSL = 9525;
    public static final int RESTORING_NICKNAMES                 = 9526;
    public static final int RESTORING_NICKNAMES_STATUS          = 9527;
    public static final int RESTORING_ZONING_CONFIG             = 9528;
    public static final int RESTORING_ZONING_CONFIG_STATUS      = 9529;
    public static final int RESTORING_BLADE_CONFIG              = 9530;
    public static final int RESTORING_BLADE_CONFIG_STATUS       = 9531;
    
    public static final int RESTORING_CALLHOME                 = 9532;
    public static final int RESTORING_CALLHOME_STATUS          = 9533;
    public static final int RESTORING_IPSEC                 = 9534;
    public static final int RESTORING_IPSEC_STATUS          = 9535;

    
    /**
     * The same object as the EventObject source, kept with its concrete type so getArchiver needs
     * no cast.
     */
    Sanbox2Archiver   archiver;
    ErrorType error;

    int eventType;

    /**
     * Use when the outcome is already an ErrorType; pass null for success.
     */
    public ArchiverEvent(Sanbox2Archiver archiver,int eventType,ErrorType error) {
        super(archiver);
        this.archiver = archiver;
        this.error = error;
        this.eventType = eventType;
    }
    
    /**
     * Use when only pass or fail is known: true leaves error null and false stores a new
     * UnknownErrorType, so getErrorType is non-null exactly when success is false.
     */
    public ArchiverEvent(Sanbox2Archiver archiver,int eventType,boolean success) {
        super(archiver);
        this.archiver = archiver;
        this.eventType = eventType;
        if (success) {
        	error = null;
        } else {
        	error = new UnknownErrorType();
        }
    }
    
    public Sanbox2Archiver getArchiver() {
        return archiver;
    }
    
    public int getEventType() {
        return eventType;
    }
    
    /**
     * Success is derived from the error alone; there is no separate flag.
     */
    public boolean isSuccessful() {
        return error==null;
    }

    /**
     * Null for successful events.
     */
    public ErrorType getErrorType() {
        return error;
    }
}
