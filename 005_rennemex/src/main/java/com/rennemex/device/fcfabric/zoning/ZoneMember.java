package com.rennemex.device.fcfabric.zoning;

import java.io.Serializable;

/**
 * A member of a zone or alias: a port, a WWN or an alias, ordered among the members of a zone.
 */
public interface ZoneMember extends Serializable, Comparable {

    public int getType();

    /**
     * The member as the switch stores it in zoning commands.
     */
    public String getMemberStorageString();
}
