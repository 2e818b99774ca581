package com.rennemex.device.fcfabric;

import java.util.List;

/**
 * An object whose Updaters the fabric's PollingQueue polls (a switch or the fabric itself).
 */
public interface Pollable {

    /**
     * @return the Updaters of this object, sorted by event
     */
    public List getUpdaters();
}
