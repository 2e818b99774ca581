package com.rennemex.device.fcfabric.event;

/**
 * The error carried by a failed event: a numeric code whose meaning depends on the implementing
 * class (UtilError, GuiError, FwLoadError, SmlError, UnknownErrorType).
 */
public interface ErrorType {

    public int getError();

    public boolean equals(Object e);
}
