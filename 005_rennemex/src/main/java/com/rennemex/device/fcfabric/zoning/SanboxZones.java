package com.rennemex.device.fcfabric.zoning;

/**
 * Class that represents a zoning configuration with fixed limits and no aliases
 */
public class SanboxZones extends Zones {

    //max number of sets for this zoning type
    private static final int MAX_ZONE_SETS = 4;
    //max number of alias for this zoning type
    private static final int MAX_ZONE_ALIASES = 0;
    //max number of zones for this zoning type
    private static final int MAX_ZONES = 256;
    //max number of members for this zoning type
    private static final int MAX_ZONE_MEMBERS = 2000;
    //max number of zones that may be in a set for this zoning type
    private static final int MAX_ZONES_IN_SETS = 1024;


    /**
     * Constructor that sets the maximum for all parts of this zoning type
     */
    public SanboxZones() {
        // Aliases are limited to 0, the per-zone member limit reuses MAX_ZONE_MEMBERS, and -1 is
        // passed for the per-alias limit.
        super (MAX_ZONE_SETS, MAX_ZONE_ALIASES, MAX_ZONES, MAX_ZONE_MEMBERS, MAX_ZONE_MEMBERS, -1, MAX_ZONES_IN_SETS); 
    }

    public Zones getEmptyZones() {
        // Always uses the fixed limits of this type.
        return new SanboxZones();
    }

}
