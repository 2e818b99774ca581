package com.rennemex.device.fcfabric;

/**
 * Maps a blade index to a blade, and a port to the blade it is on.
 */
public interface BladedSwitch {

    public abstract int getNumberOfBlades();

    public abstract int getNumberOfIOBlades();

    /**
     * get the nth blade.  Note: this is not necessarily a FRU number or a
     * slot number.
     */
    public abstract Blade getBlade(int nth);

    /**
     * Returns the blade that a given port is on.
     */
    public abstract Blade getBlade(SwitchPort port);

}
