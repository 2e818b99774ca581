package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.MultiActionEventListener;

import java.util.Collection;
import java.util.List;

/**
 * Lists returned by sortTargets are edited in place by MultiAction, so they must be mutable.
 */
public interface MultiActionClient extends MultiActionEventListener{


    /**
     * @return a list of chassis, possibly sorted.  Will usually not return
     * chassis that are missing
     */
    public List sortTargets(Collection newOrder);

}
