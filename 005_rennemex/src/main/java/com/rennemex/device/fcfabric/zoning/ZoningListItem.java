package com.rennemex.device.fcfabric.zoning;

import java.io.Serializable;

/**
 * An item of a ZoningList, kept in name order and linked to the item after it.
 */
public abstract class ZoningListItem implements Serializable, Comparable {

    // rebuilt by ZoningList.buildLinks, so a serialized copy does not recurse along the list
    transient ZoningListItem next;

    public abstract String getName();

    public ZoningListItem getNext() {
        return next;
    }
}
