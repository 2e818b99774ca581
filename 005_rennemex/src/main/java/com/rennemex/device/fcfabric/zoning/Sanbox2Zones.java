package com.rennemex.device.fcfabric.zoning;

/**
 * Class to represent a zoning configuration with a timestamp and checksum
 */
public class Sanbox2Zones extends Zones {

    //max number of sets for this type of Zones
    public static final int MAX_SETS = 256;
    //max number of alias for this type of Zones
    public static final int MAX_ALIAS = 256;
    //max number of zones for this type of Zones
    public static final int MAX_ZONES = 256;
    //max number of members for this type of Zones
    public static final int MAX_MEMBERS = 2000;
    //max number of members that a single zone may have for this type of Zones
    public static final int MAX_MEMBERS_PER_ZONE = 2000;
    //max number of members that an alias may have for this type of Zones
    public static final int MAX_MEMBERS_PER_ALIAS = 2000;
    //max number of zones that may be in a set for this type of Zones
    public static final int MAX_ZONES_IN_SETS = 1000;

    private String timeStamp;
    private String checksum;


    /**
     * Constructor that sets the maximum for all parts of this zoning type
     */
    public Sanbox2Zones() {
        // Uses this class's fixed limits for every count.
        super (MAX_SETS, MAX_ALIAS, MAX_ZONES, MAX_MEMBERS, MAX_MEMBERS_PER_ZONE, MAX_MEMBERS_PER_ALIAS, MAX_ZONES_IN_SETS); 
    }

    /**
     * Constructor that sets the maximum for all parts of this zoning type
     */
    public Sanbox2Zones(int sets, int alias, int zones, int members, int membersPerZone, int membersPerAlias, int zonesPerSet) {
        // Lets callers set the limits, e.g. to match what a given switch reports.
        super (sets, alias, zones, members, membersPerZone, membersPerAlias, zonesPerSet); 
    }



    public Zones getEmptyZones() {
        // Copies this instance's limits, not the class constants, so an empty copy of a
        // custom-limited object keeps the same limits.
        return new Sanbox2Zones(getMaxNumberOfSets(),getMaxNumberOfAliases(), getMaxNumberOfZones(), getMaxNumberOfMembers(), getMaxNumberOfMembersPerZone(), getMaxNumberOfMembersPerAlias(),getMaxZonesInSets());
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * determines if the given timestamp is the same as the one that this Zones object
     * has.
     * @param newTimeStamp String, the new timestamp that will be checked against this one
     * @return boolean, true if they are the same, else false
     */
    public boolean isTimeStampTheSame(String newTimeStamp) {
        // A null stored timestamp never matches, not even a null argument.
        if ((timeStamp!=null) && (timeStamp.equals(newTimeStamp))) {
            return true;
        }
        return false;
    }    

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String newChecksum) {
        // Stored as given; null is allowed and makes isChecksumTheSame always false.
        checksum = newChecksum;
    }
    
    /**
     * determines if the given checksum is the same as the one that this Zones object
     * has.
     * @param newChecksum String, the new checksum that will be checked against this one
     * @return boolean, true if they are the same, else false
     */
    public boolean isChecksumTheSame(String newChecksum) {
        // A null stored checksum never matches, not even a null argument.
        if ((checksum!=null) && (checksum.equals(newChecksum))) {
            return true;
        }
        return false;
    }    
   

}
