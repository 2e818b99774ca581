package com.rennemex.device.fcfabric.security;

/**
 * A security file whose content can not be made into a security model.
 */
public class SecurityFileException extends Exception {

    public SecurityFileException(String msg) {
        super(msg);
    }
}
