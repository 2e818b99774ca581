/*
 * Reports firmware loader progress and results. The loader is the source, the type is a code from
 * 6000 to 6005, and the event also holds a payload value and an optional ErrorType.
 */
package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.FwLoader;

import java.util.EventObject;

public class FwLoaderEvent extends EventObject {
    
    public static final int PROGRESS           = 6000;
    public static final int COMPLETE           = 6001;
    public static final int UNPACKING          = 6002;
    public static final int UNPACK_COMPLETE    = 6003;
    public static final int UNPACK_REQUESTED   = 6004;
    public static final int UPLOADING          = 6005;
    
    
    FwLoader  loader;
    int       eventType;
    Object    value;
    boolean   successful;
    ErrorType error;
    
    public FwLoaderEvent(FwLoader fwLoader, int type, Object val, ErrorType error) {
        super(fwLoader);
        loader = fwLoader;
        eventType = type;
        value = val;
        this.error = error;
        // Success is derived rather than passed in: it is true exactly when no error is attached,
        // so isSuccessful and getErrorType always agree.
        successful = (error == null);
    }
    
    // a true flag attaches an unknown error, so the event reports failure
    public FwLoaderEvent(FwLoader fwLoader, int type, Object val, boolean failed) {
        this(fwLoader, type, val, failed ? (ErrorType) new UnknownErrorType() : (ErrorType) null) ;
    }
    
    public FwLoader getLoader() {
        return loader;
    }
    
    public Object getValue() {
        return value;
    }
    
    public int getEventType() {
        return eventType;
    }
    
    public boolean isSuccessful() {
        return successful;
    }
    
    public ErrorType getErrorType() {
        return error;
    }

    
    public String toString() {
      // Calls getSwitch on the loader; loader cannot be null here, because the EventObject
      // constructor already rejects a null source.
      return "FwLoaderEvent  " + eventType+ " Val: " +value +
              " Err: "+error + " for " + loader.getSwitch();
    }
}
