package com.rennemex.device.fcfabric.zoning;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.util.StringUtilities;

import java.util.Vector;

/**
 * A ZoneAlias object which is essentially just another zone that may also
 * be a member of a zone.
 */
public class ZoneAlias extends Zone implements ZoneMember {
    
    /**
     * Counts the zones that hold this alias. Zone updates it when adding or removing the alias.
     */
    int numberOfZonesIn = 0;
    
    /**
     * Construct a ZoneAlias with the specifics of what to call the new ZoneAlias
     * @param name String name of the new Zone Alias
     * @param maxMembers int, the maximum number of members allowed in this alias
     */
    protected ZoneAlias(String name, int maxMembers) {
        super(name,maxMembers);
    }
    
    void incZonesIn(){
        numberOfZonesIn++;
    }
    
    void decZonesIn(){
        numberOfZonesIn--;
    }
    
    int getNumberOfZonesIn(){
        return numberOfZonesIn;
    }
    
    
    
    /**
     * get the type of this Zone Member.
     * @return The enumeration value specifying what type of member this zone is
     */
    public int getType() {
        // Zone.isMemberInZone casts every type 4 member to ZoneAlias, so only this class may
        // return 4.
        return 4;
    }

    public String getMemberStorageString() {
        // An alias is stored and matched by its name.
        return this.getName();
    }

    /**
     * ZoneAlias's may only contain the following types of Objects.<br>
     * ZoneMemberElement
     * 
     * If any other type of objct is entered the method will return 106
     */
    public int addMembers( Vector newMembers ,boolean failIfOverLimit) {
        //check to make sure that all the objects entered are ZoneMemberElements 
        for (int i=0; i < newMembers.size();i++) {
            // Every element is checked before any is added, so a 106 result leaves the alias
            // unchanged. Aliases cannot contain aliases.
            if (!(newMembers.elementAt(i) instanceof ZoneMemberElement)){
                return  106;
            }
        }
        return super.addMembers(newMembers,failIfOverLimit);
    }

    /**
     * To determine the sorted order of the ZoneAlias membership.  A ZoneAlias
     * sorts after any member that is not a ZoneAlias.
     */
    public int compareTo(Object nextObject) {
        if (nextObject instanceof ZoneAlias) {
            ZoneAlias nextZone = (ZoneAlias) nextObject;
            int status = getName().compareToIgnoreCase(nextZone.getName());
            if (status ==0) {
                // Ties after the case-insensitive compare are broken with the case-sensitive order
                // reversed compared with Zone.compareTo.
                status = nextZone.getName().compareTo(getName());
            }
            return status;
        }
        // Anything that is not an alias sorts before this one, so aliases end up at the end of a
        // zone's sorted members.
        return 1;
    }
    
    /**
     * Return the String that will be used to display this Alias to a user.
     */
    public String toString() {
        return StringUtilities.formatString(DeviceUtilities.getResource("ZoneAlias.alias"),new Object[] {getName()});
    }

}
