package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * Error code that the switch returned for one key of an SML request.
 */
public class SmlError implements ErrorType {

    private int error;

    public SmlError(int error) {
        this.error = error;
    }

    /**
     * The error of response idx of the given SML message.
     */
    public SmlError(UtilMsgSml msg, int idx) {
        this(msg.getResponse(idx).getErrorCode());
    }

    public int getError() {
        return error;
    }

    public boolean equals(Object e) {
        return e instanceof SmlError && ((SmlError) e).getError() == getError();
    }

    public int hashCode() {
        return error;
    }

    public String toString() {
        return "SmlError 0x" + Integer.toHexString(error);
    }
}
