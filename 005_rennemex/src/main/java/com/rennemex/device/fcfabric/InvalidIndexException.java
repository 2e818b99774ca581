/*
 * Unchecked exception for a bad index, with an optional message.
 */
package com.rennemex.device.fcfabric;

public class InvalidIndexException extends RuntimeException {

    public InvalidIndexException() {
    }

    public InvalidIndexException(String msg) {
        super(msg);
    }
}
