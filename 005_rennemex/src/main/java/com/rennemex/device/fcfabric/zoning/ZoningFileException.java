package com.rennemex.device.fcfabric.zoning;

/**
 * A zoning file whose content can not be made into zoning.
 */
public class ZoningFileException extends Exception {

    public ZoningFileException(String msg) {
        super(msg);
    }
}
