package com.rennemex.device.fcfabric.event;

/**
 * Error of a failure reported only as a flag, with no code of its own.
 */
public class UnknownErrorType implements ErrorType {

    public static final int UNKNOWN_ERROR = -1;

    public int getError() {
        return UNKNOWN_ERROR;
    }

    public boolean equals(Object e) {
        return e instanceof UnknownErrorType;
    }

    public int hashCode() {
        return UNKNOWN_ERROR;
    }
}
