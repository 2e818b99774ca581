package com.rennemex.util;

/**
 * Callers always get true; no input or state changes the result.
 */
public class OperMode {

    /**
     * get the operating mode.  always true.
     */
    public static final boolean getOperMode() {

        return(true);
    }
}
