/*
 * Carries a fabric notification: the fabric that raised it as the event source, an integer type
 * code from the constants below, an optional payload value and a success flag. FabricEventAdapter
 * reads getEventType to pick the callback registered for that code, so these constants are the
 * keys passed to its registerEventHandler.
 */
package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.Fabric;

import java.util.EventObject;

public class FabricEvent extends EventObject {
    /**
     * Type codes run from 2001 to 2039, and 2007 and 2008 are not defined. They do not collide
     * with the StackEvent codes (3000 to 3004), the FwLoaderEvent codes (6000 to 6005) or the
     * MultiActionEvent codes (7001 to 7003).
     */
    public static final int FABRIC_STATUS_CHANGE         = 2001;
    public static final int SWITCH_ADDED                 = 2002;
    public static final int SWITCH_REMOVED               = 2003;
    public static final int LINK_ADDED                   = 2004;  
    public static final int LINK_REMOVED                 = 2005;  
    public static final int LINK_STATUS_CHANGED          = 2006;
    public static final int COM_AGENT_SET                = 2009;
    public static final int MAPPING_COMPLETE             = 2010;
    public static final int MAPPING_REQ                  = 2011;
    public static final int REFRESH_REQ                  = 2012;
    public static final int CHASSIS_REFRESH_REQ          = 2013;
    public static final int REDISCOVER_REQ               = 2014;
    public static final int ENTRY_SWITCH_IS_UNSUPPORTED  = 2015;
    public static final int ENTRY_SWITCH_MAX_SESSIONS    = 2016;
    public static final int ENTRY_SWITCH_LOGIN_FAILED    = 2017;
    public static final int REDISCOVER_FAIL              = 2018;
    public static final int SESSIONS_CLOSED              = 2019;
    public static final int CLOSE_SESSIONS_REQ           = 2020;
    public static final int ENTRY_SWITCH_CONNECTION_FAILURE = 2021;
    public static final int ENTRY_SWITCH_NO_RESPONSE        = 2022;
    public static final int UNABLE_TO_UPDATE                = 2023;
    public static final int ENTRY_SWITCH_SSL_CONNECTION_FAILURE = 2024;
    public static final int STACK_ADDED                  = 2025;
    public static final int STACK_REMOVED                = 2026;
    public static final int APPLY_MULTI_COMPLETE         = 2027;
    public static final int ACTIVATE_MULTI_COMPLETE      = 2028;
    public static final int ENTRY_SWITCH_UNSUPPORTED_FC_MODE = 2029;
    public static final int RESET_MULTI_COMPLETE         = 2030;
    public static final int HOT_RESET_MULTI_COMPLETE     = 2031;
    public static final int HARD_RESET_MULTI_COMPLETE    = 2032;
    public static final int ENTRY_SWITCH_SSL_CONNECTION_FAILURE_INVALID_CERT = 2033;
    public static final int ENTRY_SWITCH_DISCOVERY_COMPLETE = 2034;
    public static final int PARALLEL_HOT_RESET_MULTI_COMPLETE = 2035;
    public static final int HOT_RESET_MULTI_ONE_SENT = 2036;
    public static final int HOT_RESET_MULTI_ONE_COMPLETE = 2037;
    public static final int ENTRY_SWITCH_UNSUPPORTED_TRANSPARENT_MODE = 2038;
    public static final int ENTRY_SWITCH_NON_DEMO_SWITCH = 2039;
    


    protected int    eventType;
    protected Object value;
    protected boolean success;
    
    /**
     * EventObject rejects a null source with IllegalArgumentException, so src must be non-null;
     * val may be null and is returned as given by getValue.
     */
    public FabricEvent(Fabric src,int evtType,Object val, boolean success) {
        super(src);
        this.eventType = evtType;
        this.value = val;
        this.success = success;
    }
    
    /**
     * The cast holds because the constructor accepts only a Fabric as the source.
     */
    public Fabric getFabric() {
        return (Fabric)getSource();
    }
    
    public Object getValue() {
        return value;
    }
    
    public int getEventType() {
        return eventType;
    }

    public boolean isSuccessful() {
        return success;
    }
    
    public String toString() {
        // source is EventObject's protected field and is printed through its own toString.
        return "FabricEvent source=" + source + " eventType=" + eventType + " value=" + value;
    }

}
