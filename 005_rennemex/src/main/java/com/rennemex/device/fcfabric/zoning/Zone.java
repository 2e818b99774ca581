package com.rennemex.device.fcfabric.zoning;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.zoning.events.ZoneEvent;
import com.rennemex.device.fcfabric.zoning.events.ZoneListener;
import com.rennemex.util.StringUtilities;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

/**
 * A zone holding a sorted list of zone members
 */
public class Zone extends ZoningListItem implements Serializable, Comparable {
    /**
     * array of resource bundle strings for the zone information
     */
    static public final String zoneTypeStrings [] ={
        DeviceUtilities.getResource("Zone.softType"),
        DeviceUtilities.getResource("Zone.vpfType"),
        DeviceUtilities.getResource("Zone.aclType")
    };
    
    /**
     * Constant of the integer value for a soft zone
     */
    static public final int ZONE_TYPE_SOFT=0;
    /**
     * Constant of the integer value for a unsupported zone type that needs be converted to another type
     */
    static public final int ZONE_TYPE_UNSUPPORTED_TYPE=1;
    /**
     * Constant of the integer value for a hard acl zone
     */
    static public final int ZONE_TYPE_HARD_ACL=2;
    
    //incase something changes need to let our listeners know
    transient Vector listeners = new Vector();
    //dirty flag is set when anything in this zone changes
    private boolean dirtyFlag = false;
    
    /**
     * This set's the <code>showType</code> property of all zones.  It
     * determines wether the type will be displayed in the String representation. 
     * 
     * @param set - boolean value representing desired property
     * @see #getShowType() getShowType()
     */
    public static void setShowType(boolean set){
        // Static, so the setting applies to every zone's toString at once.
        showType = set;
    }
    
    /**
     * This gets the <code>showType</code> property of all zones.  It
     * determines wether the type will be displayed in the String representation.
     * 
     * @return - boolean value representing current property
     * @see #setShowType(boolean) setShowType(boolean)
     */
    public static boolean getShowType(){
        return(showType);
    }
    

    /**
     * Defaults to true, so toString includes the zone type unless turned off.
     */
    private static boolean showType = true;


    /**
     * Protected constructor for a zone.
     * 
     * @param name String, zone name
     * @param maxMembers int, maximum number of members allowed in this zone
     */
    protected Zone(String name, int maxMembers) {
        super();
        this.name = name;
        // The member limit is checked only when addMembers is called with failIfOverLimit true.
        this.maxMembers = maxMembers;
    }


    /**
     * Converts a string type to the int type.  Supported string values are the resources:<br>
     * Zone.softType => 0<br>
     * Zone.vpfType => 1<br>
     * Zone.aclType => 2<br>
     * anything else => 1<br>
     * 
     * @param type String, String representation of the Zone Type
     * @return int, value of the String's type that is entered.
     */
    public static int translateZoneTypeString(String type) {
        // type must not be null. Any unrecognised string maps to 1, the unsupported type.
        if (type.equals(DeviceUtilities.getResource("Zone.softType"))) return 0;
        else if (type.equals(DeviceUtilities.getResource("Zone.vpfType"))) return 1;
        else if (type.equals(DeviceUtilities.getResource("Zone.aclType"))) return 2;
        else return 1;
    }

    
    /**
     * removes the listener so that changes to zones are no sent to them any longer
     * @param listener ZoneListener that will no longer be notified of changes to zones
     */
    public void removeListener(ZoneListener listener) {
        // listeners is transient, so it is null after deserialization. Every user recreates it
        // first.
        if (listeners == null) {
            listeners = new Vector();
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
    

    /**
     * adds the listener so that changes to this zones are sent out to them
     * @param listener ZoneListener that will be notified of changes to this zone
     */
    public void addListener(ZoneListener listener) {
        if (listeners == null) {
            listeners = new Vector();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * fires an event on the listeners to this zone so that they may be updated of the changes
     * @param event ZoneEvent to be fired off
     */
    private void fireEvent(ZoneEvent event) {
        if (listeners == null) {
            listeners = new Vector();
        }
        for (int i =0; i < listeners.size(); i++) {
            ((ZoneListener) listeners.elementAt(i)).zoneChanged(event);
        }
    }

    /**
     * Called when this zone has been added to a set to inc the number of sets 
     * that it is in.
     * 
     */
    protected void addedToSet() {
        // Callers must pair this with removedFromSet. No check keeps the count from going
        // negative.
        numberOfSetIn++;
    }

    /**
     * called when this zone has been removed from a set to update how many sets
     * it is a part of
     *
     */
    protected void removedFromSet() { 
        numberOfSetIn--;
    }

    /**
     * used to see if this is a zone is part of a set
     * @return boolean, true if it is not in any sets else false if it is part of
     * a set.
     */
    protected boolean isOrphanZone() {
        // A zero or negative count counts as not in any set.
        if (numberOfSetIn <= 0) {
            return true;
        }
        return false;
    }
    
    /**
     * gets the dirty flag used to determine if there have been
     * any change to the zone 
     *
     */
    protected boolean getDirtyFlag() {
        return dirtyFlag;
    }
    
    /**
     * changes the dirty flag back to false to refect no changes have been made.
     */
    protected void resetDirtyFlag() {
        dirtyFlag = false;
    }
    
    /**
     * get the integer type of this zone
     * @return int, value of this zone's type
     * @see Zone#zoneTypeStrings Zone.zoneTypeStrings
     */
    public int getZoneType() {
        return zoneType;
    }
    
    
    /**
     * Changes the zone type of this zone to the given type as an integer value
     * @param newType int, the new type of this zone
     * @see Zone#zoneTypeStrings Zone.zoneTypeStrings
     */
    public void setZoneType(int newType) {
        // No range check here. A type outside 0..2 makes toString fail on zoneTypeStrings while
        // showType is true.
        zoneType = newType;
        dirtyFlag = true;
        // Event code 3 is fired even when the type has not changed.
        fireEvent(new ZoneEvent(this,new Vector(),3));
    }

    private int zoneType = 0;
    
    /**
     * Used for the display when this zone is in a collection of any type
     */
    public String toString() {
        String newString;
        if (showType) {
            // getZoneType() indexes zoneTypeStrings, whose order matches the ZONE_TYPE constants
            // 0..2.
            newString = StringUtilities.formatString(DeviceUtilities.getResource("Zone.zone"),new Object[] {name,zoneTypeStrings[getZoneType()]});
        } else {
            newString = StringUtilities.formatString(DeviceUtilities.getResource("Zone.zoneNoType"),new Object[] {name});            
        }
        return newString;
    }

    /**
     * name of this zone
     */
    private String name ;
    void setName(String newName) {
        name = newName;
        dirtyFlag = true;
        // Renaming does not re-sort this zone inside any collection that already holds it.
        fireEvent(new ZoneEvent(this,new Vector(),3));
    }
    public String getName() {
        return name;
    }
    
    /**
     * Used to see if the given node is a member of this zone.
     * @param node The DeviceNode you wish to see if it is a part of this zone
     * @return true if the node is found else false
     */
    protected boolean isMemberInZone(FCNode node) {
        ZoneMember currentMember;
        String currentMemberString;
        // check each member and see if it matches the current device node, for type 1 members just
        //check the first part of the device node's nPort string
         for (currentMember = getFirstMember();currentMember!=null;currentMember=getNextMember(currentMember)) {
            switch (currentMember.getType()) {
                case 1:
                    currentMemberString = currentMember.getMemberStorageString();
                    // Type 1 members match only the first 4 characters of the node's N-Port
                    // string. A shorter string would make substring throw.
                    if (currentMemberString.equals(node.getNPortZoningStrWithMcDataModeCheck().substring(0,4))) {
                        return true;
                    }
                    break;
                case 2:
                    currentMemberString = currentMember.getMemberStorageString();
                    if (currentMemberString.equals(node.getWwnZoningStr())) {
                        return true;
                    }
                    break;
                case 3:
                    currentMemberString = currentMember.getMemberStorageString();
                    if (currentMemberString.equals(node.getNPortZoningStr())) {
                        return true;
                    }
                    break;
                case 4:
                    // Type 4 members are aliases, and the search recurses into their members.
                    if (((ZoneAlias) currentMember).isMemberInZone(node)) {
                        return true;
                    }
                    break;                            
            }
        }
        return false;
    }

    /**
     * Used to see if the given member is in the zone.  This method must go through the zone's zoneAlias's
     * if it finds one of them.  this method will call the alias's isMemberInZone method.
     * @param member the member that is being looked for
     * @return boolean, true if the member is in this zone or one of its aliases, else false
     */
    public boolean isMemberInZone(ZoneMember member, boolean matchWWNPortionOnly){
        
        //do a quick check and see if it is in the zone at all
        if (getZoneMemberIndex(member)>=0) {
            // The binary search finds only exact matches, so WWN-portion and alias matches need
            // the full scan below.
            return true;
        }
        //if it didn't find it on the quick check then we need to see if the member is in 
        //any zones aliases
        ZoneMember zoneMember;
        for (int i = 0; i < members.size();i++) {
            zoneMember = (ZoneMember) members.elementAt(i);

            // With matchWWNPortionOnly, a type 3 member also matches a type 1 zone member equal to
            // its first 4 characters.
            if (matchWWNPortionOnly && (member.getType() == 3) && (zoneMember.getType() == 1)) {
                if (member.getMemberStorageString().substring(0,4).equals(zoneMember.getMemberStorageString())) {
                    return true;
                }
            }
            if (zoneMember instanceof ZoneAlias) {
                if (((ZoneAlias) zoneMember).isMemberInZone(member, matchWWNPortionOnly)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Returns the number of members that are in this zones Vector.  This is
     * the actual number of ZoneMembers in this zone, this number may
     * differ from that number displayed by getMembersInZone()
     * 
     * @return int, number of members in this zone
     * @see #getMembersInZone() getMembersInZone()
     */
    public int getMemberCount() {
        return members.size();
    }
    
    
    /**
     * go through the members and look for the zone alias and inquire how many they hold
     * this is to be treated as number of members, but since some alias's will be empty this
     * means that some zones will not actually have as many members as has been reported.
     * 
     * @return number of members that this zone has.
     * @see #getMemberCount() getMemberCount()
     */
    public int getMembersInZone() {
        // Each alias is counted once itself plus once for each of its members. E.g. 2 plain
        // members and one alias of 3 give getMemberCount 3 but 6 here.
        int numberOfMembers = getMemberCount();
        for (ZoneMember member=getFirstMember();member!=null;member=getNextMember(member)) {
            if (member instanceof ZoneAlias) {
                numberOfMembers += ((ZoneAlias) member).getMemberCount() ;
            }
        }
        return numberOfMembers;
    }

    /**
     * Members of the zone
     */
    private Vector members = new Vector();

    /**
     * get the first member of this zones members
     * @return ZoneMember, the specific member that is first else null if there aren't any members
     */
    public ZoneMember getFirstMember() {
        if (members.size()>0) {
            return (ZoneMember) members.elementAt(0);
        }
        return null;
    }
    
    /**
     * get the last member of this zones members
     * @return ZoneMember, the specific member that is last else null if there aren't any members
     */
    public ZoneMember getLastMember() {
        if (members.size()>0) {
            return (ZoneMember) members.elementAt(members.size()-1);
        }
        return null;
    }

    /**
     * get the next member of the given member of this zones members
     * @param member The ZoneMember that is known to be in this zones member list
     * @return ZoneMember, the specific member that is next is the list of members in 
     * this zone else null if either that member is not found on this zones members list.
     * or if that member is the last member of this zone.
     */
    public ZoneMember getNextMember(ZoneMember member) {
        if (members.size()>0) {
            // A member not found in this zone gives null, the same as being at the end.
            int tempIndex= getZoneMemberIndex(member)  ;
            if (tempIndex < 0) return null;
            if (tempIndex +1 < members.size()) {
                return (ZoneMember) members.elementAt(tempIndex+1);
            }
        }
        return null;
    }

    /**
     * get the prior member of the given member of this zones members
     * @param member The ZoneMember that is known to be in this zones member list
     * @return ZoneMember, the specific member that is next is the list of members in 
     * this zone else null if either that member is not found on this zones members list.
     * or if that member is the first member of this zone.
     */
    public ZoneMember getPrevMember(ZoneMember member) {
        if (members.size()>0) {
            // A member not found in this zone gives null, the same as being at the start.
            int tempIndex =  getZoneMemberIndex(member); 
            if (tempIndex < 0) return null;
            if (tempIndex -1 >= 0) {
                return (ZoneMember) members.elementAt(tempIndex-1);
            }
        }
        return null;
    }    

    /**
     * adds members to the zone
     * @param newMembers Vector of new ZoneMembers to add to this Zone
     */
    int addMembers(Vector newMembers,boolean failIfOverLimit) {
        int status = 0;
        Vector addedMembers = new Vector();
        
        // Stops at the first result that is neither 0 nor 105. Members added before that stay in
        // the zone.
        for (int i=0;(i<newMembers.size())&& (status==0);i++) {
            
            int addMemberStatus = addMemberToThisZone((ZoneMember) newMembers.elementAt(i), failIfOverLimit);
            switch (addMemberStatus){
            	case 0:
            		addedMembers.add(newMembers.elementAt(i));
            		break;
            	case 105:
                    // 105 is a duplicate. It is skipped without stopping the batch or being
                    // reported.
                    break;
            	default:
            		status=addMemberStatus;
            		break;
            }
            
        }

        // notify our listeners that this has been updated!
        if (addedMembers.size() > 0 ) {
            // Event code 1 lists only the members actually added, not the whole request.
            fireEvent( new ZoneEvent(this,addedMembers,1));
        }
        return status;
    }

    /**
     * adds a new ZoneMember to the Zone in its sorted place in the array.
     * @param newMember ZoneMember to add to this zone keeping it in the correct order
     */
    private int addMemberToThisZone(ZoneMember newMember, boolean failIfOverLimit) {
        int addIndex;
        boolean notInsertedYet;
        ZoneMember testMember;

        //check to see if the member is already in this zone
        if (getZoneMemberIndex(newMember)  >=0 ) {
            //already in so don't do anything
            return 105;
        }
        
        // The limit is applied only when asked. Otherwise a zone may grow past maxMembers.
        if (failIfOverLimit && (members.size()>= maxMembers)) {
            return 103;
        }

        // The dirty flag and the alias's zone count change before the insert. Both happen only
        // after the duplicate and limit checks pass.
        dirtyFlag = true;
        
        if (newMember instanceof ZoneAlias) {
            ((ZoneAlias) newMember).incZonesIn();
        }
        
        //if no members exist just add this member
        if (members.size()==0) { 
            members.add(newMember);
            return 0;
        }

        //find the start index and end index of the array in which the index can be given
        int startIndex = 0;
        // startIndex and endIndex are inclusive and narrow until they are 0 or 1 apart. E.g. size
        // 5 checks index 2, then narrows to 0..2 or 2..4.
        int endIndex = members.size()-1; 

        // we have a starting point and a ending point chop the difference to get a  guess
        addIndex =  ( startIndex + endIndex ) / 2;
        notInsertedYet = true;
        while (notInsertedYet){
            switch (endIndex-startIndex) {
                case 0:
                    if (newMember.compareTo((ZoneMember) members.elementAt(startIndex)) < 0)  {
                        //less then so add it right there
                        addIndex = startIndex;
                    } else { 
                        //greater then add it after
                        addIndex = startIndex+1;   
                    }
                    notInsertedYet = false;
                    break;
                case 1:
                    if (newMember.compareTo((ZoneMember) members.elementAt(startIndex)) < 0)  {
                        //less then also
                        addIndex = startIndex;
                        
                    } else { 
                        //test against the end index
                        if (newMember.compareTo((ZoneMember) members.elementAt(endIndex)) < 0)  {
                            //less than so add it right there
                            addIndex = endIndex;
                        } else { 
                            //additional choice need to add it after
                            addIndex = endIndex + 1;  
                        }
                    }
                    notInsertedYet = false;
                    break;
                default:
                    int compareValue;
                    addIndex =  ( endIndex + startIndex ) / 2;
                    testMember =  (ZoneMember) members.elementAt(addIndex);
                    compareValue = newMember.compareTo(testMember);
                    if (compareValue < 0) { //less then so move to the   first half
                        // The midpoint is kept inside the range so the final 0- or 1-wide checks
                        // can place the member on either side of it.
                        endIndex = addIndex;    
                    } else { //must be >= 0 so move to the last half
                        startIndex = addIndex;                              
                    }
                    break;
            }//end switch
        }//end while
        // Insertion keeps members sorted by compareTo, which getZoneMemberIndex's binary search
        // depends on.
        members.insertElementAt(newMember,addIndex);
        return 0;
    }    


    public int compareTo(Object nextObject) {
        if (nextObject instanceof Zone) {
            Zone nextZone = (Zone) nextObject;
            // Names are ordered case-insensitively first, then case-sensitively, so "abc" and
            // "ABC" stay distinct and in a fixed order.
            int status = getName().compareToIgnoreCase(nextZone.getName());
            if (status==0) {
                status = getName().compareTo(nextZone.getName());
            }
            return status;
        }
        // Any non-Zone object sorts after this zone.
        return -1;
    }


    /**
     * Removes the given members from this zone
     * @param removedMembers Vector of ZoneMembers to be removed
     */
    public void removeMembers(Vector removedMembers) {
        int memberIndex;
        ZoneMember currentMember;
        boolean changed = false;
        for (int i=0;i<removedMembers.size();i++) {
            currentMember = (ZoneMember) removedMembers.elementAt(i);
            memberIndex = getZoneMemberIndex(currentMember); 
            // Members not in this zone are ignored. The event still carries the whole
            // removedMembers vector.
            if (memberIndex >= 0) {
                dirtyFlag = true;
                changed = true;

                if (currentMember instanceof ZoneAlias) {
                    ((ZoneAlias) currentMember).decZonesIn();
                }

                members.remove(memberIndex);    
            }
        }

        // notify our listeners that this has been updated!
        if (changed) {
            fireEvent(new ZoneEvent(this,removedMembers,2));
        }
    }

    /**
     * Remove all members from this Zone
     * 
     */
    public void removeAllMembers() {
        int i;
        boolean changed = false;
        Vector removedMembers = new Vector();
        ZoneMember tempMember;
        // Goes backwards so remove(i) does not shift indexes not yet visited. Inserting at 0 keeps
        // removedMembers in the original order.
        for (i = getMemberCount()-1; i>= 0;i--) {
            tempMember = getZoneMember(i);
            removedMembers.insertElementAt(tempMember, 0);
            dirtyFlag = true;
            changed = true;
            if (tempMember instanceof ZoneAlias) {
                ((ZoneAlias) tempMember).decZonesIn();
            }
            members.remove(i);    
        }

        // notify our listeners that this has been updated!
        if (changed) {
            fireEvent(new ZoneEvent(this,removedMembers,2));
        }
    }

    /**
     * returns the index where the given member is found. if the member is not
     * in this list then a negative value is returned.
     * 
     * @param searchMember - ZoneMember, member to look for in this zone
     * @return the index within the member list, negative if it is not found
     */
    public int getZoneMemberIndex(ZoneMember searchMember) {
        // Only valid while members is sorted by compareTo. A negative result encodes the insertion
        // point as -(point) - 1.
        return Collections.binarySearch( members,searchMember);
    }

    /**
     * returns the member of this zone at the given index
     * @param i int index of member to get
     * @return ZoneMember located at given index
     */
    public ZoneMember getZoneMember(int i) {
        return (ZoneMember) members.elementAt(i);
    }

    /**
     * Determines if the given object is the same as this zone
     * @param nextObject Object to be compared to this zone in equals
     * @return true if the zone's have the same name else false
     */
    public boolean equals(Object nextObject) {
        if (nextObject instanceof Zone) {
            Zone nextZone = (Zone) nextObject;
            // Equality uses the exact, case-sensitive name, matching compareTo returning 0.
            if (name.equals(nextZone.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keep track of the number of sets we are in. 
     */
    private int numberOfSetIn = 0;
    
    /**
     * The maximum # of member allowed in this zone
     */
    private int maxMembers;
}
