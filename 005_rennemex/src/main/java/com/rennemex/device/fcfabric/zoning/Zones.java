/*
 * Keeps a fabric's zoning database in memory: named zone sets, zones and zone aliases in
 * name-sorted ZoningLists, plus zone members in a hashtable keyed by their numeric value. A zone
 * enters through createZone, which files it in allZones and in the orphan zone set, and
 * addZoneToSet can then place it in a real zone set. The create and add methods check configured
 * limits, where a negative limit means unlimited. Registered ZonesListeners are told when sets or
 * aliases are added or removed, while this record listens to its own zone sets to count the zones
 * held in sets. A dirty flag spread over the record, its sets, zones and aliases tracks unsaved
 * edits, and two diff methods compare this record with another.
 */
package com.rennemex.device.fcfabric.zoning;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.TRMapList;
import com.rennemex.device.fcfabric.zoning.events.ZoneSetEvent;
import com.rennemex.device.fcfabric.zoning.events.ZoneSetListener;
import com.rennemex.device.fcfabric.zoning.events.ZonesEvent;
import com.rennemex.device.fcfabric.zoning.events.ZonesListener;
import com.rennemex.util.SerializableCloneable;
import com.rennemex.util.StringUtilities;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Abstract base for a zoning record; subclasses supply getEmptyZones, and everything else works on
 * the lists held here. As a ZoneSetListener it receives change events from the zone sets it
 * registers with.
 */
public abstract class Zones extends SerializableCloneable implements ZoneSetListener {

    /**
     * Some HTML constants for diff and highlight functionality
     */
    static final public String hyperRed = new String("<font color=red>");
    /**
     * Each highlight string opens a font tag that hyperOff closes; diffAll wraps every differing
     * line in one pair of them.
     */
    static final public String hyperGreen = new String("<font color=green>");
    static final public String hyperOff = new String("</font>");
    /**
     * Prefix added once per nesting level in the diffAll output: zones are indented one level and
     * their members two.
     */
    static final public String indentStr = new String("&nbsp;&nbsp;&nbsp;&nbsp;");

    //Index constants for which data set to get and attempt to send - Merged, Saved or Active
    public static final int MERGED_DB = 0;      //Just the merged desired zone database
    public static final int SAVED_DB = 1;       //Just the saved desired zone database
    public static final int ACTIVE_DB = 2;      //Just the active zone database
    

    /**
     * Transient, so it is null after deserialization; addListener, removeListener and fireEvent
     * each recreate it when it is null.
     */
    transient Vector listeners = new Vector();

    /**
     * For each limit, a negative value means unlimited and zero allows nothing while limits are
     * enforced; the no-argument constructor leaves all of them at zero.
     */
    int maxNumberOfSets = 0;
    int maxNumberOfAliases = 0;
    int maxNumberOfZones = 0;
    int maxNumberOfMembers = 0;
    int maxNumberOfMembersPerZone = 0;
    int maxNumberOfMembersPerAlias = 0;
    int maxNumberOfZonesInSets = 0;

    /**
     * When false, the more...Allowed checks and the limit tests in the add methods are skipped.
     * okToSave ignores it.
     */
    boolean limitsEnforced = true;


    boolean errorReading = false;
    /**
     * Set by structural changes made here (adds, removes, clearZones, setActiveZoneSet);
     * getDirtyFlag also looks at the child objects' own flags.
     */
    boolean dirtyFlag = false;
    boolean currentWithSwitch = false;
    boolean zoningMergeDiff = false;

    // holds the zones that are not in any zone set
    private ZoneSet orphanZoneSet = new ZoneSet ("ORPHAN ZONE SET", this, true);

    /**
     * Holds only named sets; the orphan set is kept apart, so it is never counted against
     * maxNumberOfSets or scanned by the zone set loops.
     */
    private ZoningList zoneSets = new ZoningList();  //sorted by zoneSet name

    private ZoningList zoneAliases = new ZoningList();  //sorted by zoneAlias name

    // allZones contains all zones in the system by name regardless of where they are
    // refered to.
    private ZoningList allZones = new ZoningList(); //sorted by all zone names

    // zone member elements keyed by their member value
    protected Hashtable allZoneMembers = new Hashtable();

    /**
     * Counts zones in non-orphan sets, raised and lowered only through zoneSetChanged events and
     * cleared by clearZones; addZoneToSet and setTRMappingInZoneSet compare it with
     * maxNumberOfZonesInSets.
     */
    protected int numberOfZonesInSets = 0;

    /**
     * Result codes for the add methods. ZONING_ERROR_OK is zero and every error is 100 or above,
     * so callers can tell them apart from a zero result.
     */
    public static final int ZONING_ERROR_OK = 0;
    public static final int ZONING_ERROR_EXCEED_MAX_MEMBERS = 100;
    public static final int ZONING_ERROR_EXCEED_MAX_ZONES = 101;
    public static final int ZONING_ERROR_EXCEED_MAX_ZONE_SETS = 102;
    public static final int ZONING_ERROR_EXCEED_MAX_MEMBERS_PER_ZONE = 103;
    public static final int ZONING_ERROR_EXCEED_MAX_MEMBERS_PER_ALIAS = 104;
    public static final int ZONING_ERROR_MEMBER_ALREADY_MEMBER = 105;
    public static final int ZONING_ERROR_INVALID_MEMBER_OF_ALIAS = 106;
    public static final int ZONING_ERROR_ZONE_IS_NOT_IN_SET = 107;
    public static final int ZONE_IS_ALREADY_MEMBER_OF_SET = 108;
    public static final int ZONING_ERROR_COULD_NOT_FIND_SET = 109;
    public static final int ZONING_ERROR_EXCEED_MAX_ZONES_IN_SETS = 110;

    /**
     * These lengths are the same three hex string lengths (16, 6 and 4) that createZoneMember uses
     * to choose a member type.
     */
    static final int WWN_STR_LENGTH = 16;
    static final int NODE_PORTID_STR_LENGTH = 6;
    static final int PORTID_STR_LENGTH = 4;

    /**
     * Leaves every limit at zero, so while limits stay enforced no set, alias, zone or member can
     * be created until the limits are changed, for example through copyZones.
     */
    Zones () {
    }
    //
    // Copies the limits of another Zones record.
    Zones (Zones z) {
        // Only the limits and the enforcement flag carry over; the lists, flags and zone count
        // start empty.
        maxNumberOfSets = z.maxNumberOfSets;
        maxNumberOfZones = z.maxNumberOfZones;
        maxNumberOfMembers = z.maxNumberOfMembers;
        maxNumberOfAliases = z.maxNumberOfAliases;
        maxNumberOfMembersPerZone = z.maxNumberOfMembersPerZone;
        maxNumberOfMembersPerAlias = z.maxNumberOfMembersPerAlias;
        maxNumberOfZonesInSets = z.maxNumberOfZonesInSets;
        limitsEnforced = z.limitsEnforced;
    }
    //
    Zones (int maxNumberOfSets, int maxNumberOfAliases,
            int maxNumberOfZones, int maxNumberOfMembers,
            int maxNumberOfMembersPerZone, int maxNumberOfMembersPerAlias,
            int maxNumberOfZonesInSets)
    {
        // limitsEnforced keeps its default of true.
        this.maxNumberOfSets = maxNumberOfSets;
        this.maxNumberOfAliases = maxNumberOfAliases;
        this.maxNumberOfZones = maxNumberOfZones;
        this.maxNumberOfMembers = maxNumberOfMembers;
        this.maxNumberOfMembersPerZone = maxNumberOfMembersPerZone;
        this.maxNumberOfMembersPerAlias = maxNumberOfMembersPerAlias;
        this.maxNumberOfZonesInSets = maxNumberOfZonesInSets;
    }
    
    public abstract Zones getEmptyZones();
    
    public Object clone() {
        // The cloned lists have their links rebuilt so the first/next walks work on the copy. The
        // clone is then registered as listener on its own zone sets so that its zone count follows
        // its own sets.
        Zones z = (Zones) super.clone();
        
        // rebuild the links of the cloned lists
        z.zoneAliases.buildLinks();
        z.allZones.buildLinks();
        z.zoneSets.buildLinks();

        registerListeners (z);
        return z;
    }

    /**
     * Copy the zones data associated with zz to this zones record.
     * @param zz
     */
    public void copyZones(Zones zz)
    {
        // Unlike the copy constructor, this takes over everything except zoningMergeDiff and the
        // listener list.
        this.maxNumberOfSets = zz.maxNumberOfSets;
        this.maxNumberOfAliases = zz.maxNumberOfAliases;
        this.maxNumberOfZones = zz.maxNumberOfZones;
        this.maxNumberOfMembers = zz.maxNumberOfMembers;
        this.maxNumberOfMembersPerZone = zz.maxNumberOfMembersPerZone;
        this.maxNumberOfMembersPerAlias = zz.maxNumberOfMembersPerAlias;
        this.maxNumberOfZonesInSets = zz.maxNumberOfZonesInSets;
        this.limitsEnforced = zz.limitsEnforced;

        this.numberOfZonesInSets = zz.numberOfZonesInSets;
        this.errorReading = zz.errorReading;
        this.dirtyFlag = zz.dirtyFlag;
        this.currentWithSwitch = zz.currentWithSwitch;

        // The lists, member table and orphan set are assigned by reference, so this record and zz
        // share the same objects from here on. An edit made through either record changes both.
        this.zoneSets = zz.zoneSets;
        this.zoneAliases = zz.zoneAliases;
        this.allZones = zz.allZones;

        this.allZoneMembers = zz.allZoneMembers;
        this.orphanZoneSet = zz.orphanZoneSet;

        // Registers this record on the shared zone sets so their events also update this record's
        // numberOfZonesInSets.
        registerListeners (this);
    }

    /** 
     * Return a list of "," seperated string of all zones of the active zone set
     * that this node is currently a member.
     * @return
     */
     public String getZonesList(FCNode node) {
        // Walks the active set's zones in their own order and joins the names of those containing
        // the node, e.g. "A,B"; with no active set, or no match, the result is the empty string.
        StringBuffer zones = new StringBuffer();
        ZoneSet zs = getActiveZoneSet();

        Zone zone = null;
        if (zs!=null) {
            for (zone = zs.getFirstZone(); zone != null; zone = zs.getNextZone(zone))
            {
                if (zone.isMemberInZone(node))
                {
                    if (zones.length() > 0)
                        zones.append(",");
                    zones.append(zone.getName());
                }
            }
        }

        return zones.toString();
    }

    /**
     * Adds z, not this, as listener on z's named sets. clone uses that to wire the copy to the
     * copy's own sets.
     */
    private void registerListeners (Zones z) {
        ZoneSet zs = z.getFirstZoneSet();
        while (zs != null) {
            zs.addListener(z);
            zs = z.getNextZoneSet(zs);
        }
    }

    /**
     * Remove a listener from this zones record.
     * @param listener
     */
    private void removeListener(ZonesListener listener)
    {
        // A null list is replaced with an empty one and there is nothing to remove.
        if(listeners == null)
        {
            listeners = new Vector();
            return;
        }

        if(listeners.contains(listener))
            listeners.remove(listener);
    }
    
    public void addListener(ZonesListener listener) {
        if (listeners == null)
            listeners = new Vector();

        // A listener is added at most once, so repeated calls do not cause duplicate
        // notifications.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }
    
    private void fireEvent(ZonesEvent event) {
        if (listeners == null)
            listeners = new Vector();
        
        // Listeners are called synchronously in the order they were added.
        for (int i = 0; i < listeners.size(); i++)
            ((ZonesListener) listeners.elementAt(i)).zonesChanged(event);
    }

    public void zoneSetChanged(ZoneSetEvent event) {
        // Other event types are ignored and leave the count unchanged.
        switch(event.getEventType())
        {
            case 1: // zone added to a set
                numberOfZonesInSets++;
                break;
                
            case 2: // zone removed from a set
                numberOfZonesInSets--;
                break;
                
        }
    }
    public void setErrorReading(boolean ec) {
        errorReading = ec;
    }
    
    public void setLimitsEnforced(boolean  limitsEnforced) {
        this.limitsEnforced = limitsEnforced;
    }
    
    public boolean getErrorReading() {
        return errorReading;
    }
    
    public boolean getZoningMergeDiff () {
        return zoningMergeDiff;
    }

    public void setZoningMergeDiff ( boolean mergeDiff) {
        this.zoningMergeDiff = mergeDiff;
    }
    
    public boolean getCurrentWithSwitch() {
        return currentWithSwitch;
    }
    
    public void setCurrentWithSwitch(boolean b) {
        this.currentWithSwitch = b;
    }

    /** 
     * Return a string that is acceptable for a name field for a zone object
     * @param in string to attempt to make into a name
     * @return name of the object from the constraints...
     * leading characters up to the first letter removed
     * spaces removed, the letter following a space capitalized
     * only alphanumeric and '$', '_', '-', '^'
     * limited to 64 characters 
     */
    public static String fixName(String in) {
        // Trace for " 9my zone!": the space and '9' are dropped because no letter has been kept
        // yet, then "my" is kept, the space sets nextCapital, 'z' becomes 'Z', and '!' is dropped,
        // giving "myZone".
        StringBuffer sb = new StringBuffer();
        boolean nextCapital = false;
        int i=0;
        // The 64-character cap is tested before each character, so output stops at 64 even if more
        // input remains.
        for (i=0;(i<in.length() && sb.length() < 64);i++) {
            char c = in.charAt(i);
            // skip anything that's not a letter until the first letter is found
            if (sb.length() == 0 && !Character.isLetter(c))
                continue; 
            if (validChar(c)) {
                // nextCapital is cleared only by a letter, so a digit after a space keeps it set:
                // "a 1b" gives "a1B". Spaces skipped before the first letter never set it.
                if (Character.isLetter(c) && nextCapital) {
                    c = Character.toUpperCase(c);
                    nextCapital = false;
                }
                sb.append(c);
            } else if (c == ' ') {
                nextCapital = true; // something is between words
            }
        }
        return sb.toString();
    }

    /**
     * Same character rule that verifyName applies; fixName uses it to filter characters rather
     * than reject the name.
     */
    private static boolean validChar(char c) {
        if ( !Character.isLetterOrDigit(c) &&
             c != '$' && c != '_' && c!='-' && c != '^')
        {
            return false;
        }
        
        return true;
    }
    /** Verify the name passed into this routine to be valid - starts with a letter,
     *  only alphanumeric and '$', '_', '-', '^', between 1 and 64 characters.
     */
    public static boolean verifyName(String name) {
        // length check - name must be between 1 and 64 characters.
        if (name.length() < 1 || name.length() > 64) {
            return false;
        }
        // Checked on its own because '$', '_', '-', '^' and digits pass the loop below but may not
        // start a name.
        if (!Character.isLetter(name.charAt(0))) {
            // if the first character is not a letter - problem
            return false;
        }
        
        for (int i=0; i<name.length(); i++) {
            char c = name.charAt(i);
            if ( !Character.isLetterOrDigit(c) &&
                 c != '$' && c != '_' && c!='-' && c != '^')
            {
                return false;
            }
        }
        
        return true;
    }
    
    public boolean getDirtyFlag() {
        // Own flag first, then each named set, each zone in allZones and each alias; the first
        // dirty object found ends the search. The orphan set is not among the sets checked.
        if (dirtyFlag) {
            return true;
        }
        
        ZoneSet zs = getFirstZoneSet();
        while (zs != null) {
            if (zs.getDirtyFlag()) {
                return true;
            }
            zs = getNextZoneSet(zs);
        }
        
        Zone z = getFirstZone();
        while (z != null) {
            if (z.getDirtyFlag()) {
                return true;
            }
            z = getNextZone(z);
        }
        
        ZoneAlias za = getFirstZoneAlias();
        while (za != null) {
            if (za.getDirtyFlag()) {
                return true;
            }
            za = getNextZoneAlias(za);
        }

        return false;
    }
    
    public void resetDirtyFlag() {
        // Clears the same objects getDirtyFlag reads, so right afterwards it returns false until
        // the next change.
        dirtyFlag = false;
        ZoneSet zs = getFirstZoneSet();
        while (zs != null) {
            zs.resetDirtyFlag();
            zs = getNextZoneSet(zs);
        }
        
        Zone z = getFirstZone();
        while (z != null) {
            z.resetDirtyFlag();
            z = getNextZone(z);
        }
        
        ZoneAlias za = getFirstZoneAlias();
        while (za != null) {
            za.resetDirtyFlag();
            za = getNextZoneAlias(za);
        }

    }

    public boolean moreZoneSetsAllowed() {
        if (!limitsEnforced) {
            return true;
        }
        // Example: with maxNumberOfSets = 4 and 4 sets already present, 4 < 4 fails and no more
        // sets are allowed; with -1 any number is allowed.
        if ((maxNumberOfSets < 0) || (zoneSets.size() < maxNumberOfSets)) {
            return true;
        }
        
        return false;
    }
    
    public ZoneSet createZoneSet (String nameIn) {
        // An existing set with the same name after trimming is returned as it is, and the limit is
        // tested only when a new set is needed. When the limit is reached the result is null.
        ZoneSet newZoneSet = findZoneSet(nameIn);
        if (newZoneSet == null) {
            if(!moreZoneSetsAllowed()) {
                return null;
            }
            
            newZoneSet = new ZoneSet (nameIn, this, false);
            // Registering as listener lets this record count the zones later added to or removed
            // from the new set.
            newZoneSet.addListener(this);
            addZoneSet(newZoneSet);
        }
        
        return newZoneSet;
    }

    /**
     * Add the zone set if no zone set of that name exists yet.
     *
     * @param zs
     * @return true if the zone set was added
     */
    private boolean addZoneSet(ZoneSet zs) {
        // Keyed by name, so a second set with the same name is refused rather than replacing the
        // first.
        if (zoneSets.get(zs.getName()) == null) {
            zoneSets.put(zs.getName(),zs);
            fireEvent(new ZonesEvent(this, zs, 1)); // zone set added
            dirtyFlag = true;
            return true;
        } else {
            return false;
        }
        
    }
    
    public boolean moreAliasesAllowed() {
        if (!limitsEnforced) {
            return true;
        }
        if ((maxNumberOfAliases < 0) || (zoneAliases.size() < maxNumberOfAliases)) {
            return true;
        }
        
        return false;
    }
    
    public ZoneAlias createZoneAlias(String nameIn) {
        // Like createZoneSet: an existing alias is returned, otherwise null once the alias limit
        // is reached. The new alias gets the per-alias member limit.
        ZoneAlias alias = findZoneAlias(nameIn);
        if (alias == null) {
            if(!moreAliasesAllowed()) {
                return null;
            }
            alias = new ZoneAlias(nameIn, maxNumberOfMembersPerAlias);
            addZoneAlias(alias);
        }
        
        return alias;
    }
    public boolean moreMembersAllowed() {
        if (!limitsEnforced) {
            return true;
        }
        // getMemberCount walks every zone and alias, so the cost of this check grows with the size
        // of the database.
        if ((maxNumberOfMembers < 0) || (getMemberCount() < maxNumberOfMembers)) {
            return true;
        }
        
        return false;
    }
    
    public boolean moreZonesAllowed() {
        if (!limitsEnforced) {
            return true;
        }
        if ((maxNumberOfZones < 0) || (allZones.size() < maxNumberOfZones)) {
            return true;
        }
        
        return false;
    }
    
    public Zone createZone (String nameIn) {
        // findZone does not trim the name, unlike findZoneSet and findZoneAlias.
        Zone zone = findZone(nameIn);
        if (zone == null) {
            if(!moreZonesAllowed()) {
                return null;
            }
            zone = new Zone(nameIn, maxNumberOfMembersPerZone);
            // Each new zone is keyed in allZones and placed in the orphan set. No ZonesEvent is
            // fired for zones.
            allZones.put(nameIn, zone);
            orphanZoneSet.addZone(zone);
            dirtyFlag = true;
        }
        
        return zone;
    }

    public ZoneSet getOrphanZoneSet() {
        return orphanZoneSet;
    }
    
    public ZoneMember createZoneMember (String idIn) {
        long id = 0;
        // The id must be hex; a string that does not parse gives null with no member created.
        try {
            id = StringUtilities.parseLongHexString(idIn);
        } catch (NumberFormatException ex) {
            return null;
        }
        ZoneMember zm = findZoneMember(id);
        if (zm == null) {
            // the length of the hex id selects the member type; the member
            // value is the key into allZoneMembers
            ZoneMemberElement zme = null;
            // An id of any other length leaves zme null, an error line is printed, and null is
            // returned.
            if (idIn.length() == 16) {
                zme = new ZoneMemberElement(id, 2);
            }
            if (idIn.length() == 6) {
                zme = new ZoneMemberElement(id, 3);
            }
            if (idIn.length() == 4) {
                zme = new ZoneMemberElement(id, 1);
            }
            
            if (zme != null) {
                // Kept so that findZoneMember returns this same object for later requests with the
                // same value.
                allZoneMembers.put(new Long(zme.getMember()), zme);
                return zme;
            } else {
                System.err.println("Unable to create zone member idIn=" + idIn);
            }
        }
        
        return zm;
    }
    
    public int getMaxNumberOfSets() {
        return maxNumberOfSets;
    }
    
    public int getMaxNumberOfZones() {
        return maxNumberOfZones;
    }
    
    public int getMaxNumberOfAliases() {
        return maxNumberOfAliases;
    }
    
    public int getMaxNumberOfMembers() {
        return maxNumberOfMembers;
    }
    
    public int getMaxNumberOfMembersPerZone() {
        return maxNumberOfMembersPerZone;
    }

    public  int getMaxNumberOfMembersPerAlias() {
        return maxNumberOfMembersPerAlias;
    }
    
    public int getMaxZonesInSets() {
        return maxNumberOfZonesInSets;
    }
    
    public boolean okToSave() {
        // Checks five totals against their limits whether or not limits are enforced, using > so
        // that a database exactly at a limit may still be saved. Per-zone and per-alias member
        // counts are not checked here.
        if ((maxNumberOfSets >= 0) && (zoneSets.size() > maxNumberOfSets)) {
            return false;
        }
        if ((maxNumberOfAliases >= 0) && (zoneAliases.size() > maxNumberOfAliases)) {
            return false;
        }
        if ((maxNumberOfZones >= 0) && (allZones.size() > maxNumberOfZones)) {
            return false;
        }
        if ((maxNumberOfMembers >= 0) && (getMemberCount() > maxNumberOfMembers)) {
            return false;
        }
        if ((maxNumberOfZonesInSets >= 0) && (getNumberZonesInSets() > maxNumberOfZonesInSets)) {
            return false;
        }

        return true;
    }

    private String removeLeadingAndTrailingSpaces(String nameIn) {
        boolean done = false;
        // One space is removed per pass, leading spaces first: "  ab " becomes " ab ", then "ab ",
        // then "ab". Only the space character is stripped, and an empty string comes back empty.
        while (!done) {
            if (nameIn.length() > 0) {
                if (nameIn.charAt(0) == ' ') {
                    nameIn = nameIn.substring(1);
                } else
                if (nameIn.charAt(nameIn.length()-1) == ' ') {
                    nameIn = nameIn.substring(0, nameIn.length()-1);
                } else {
                    done = true;
                }
            } else {
                done = true;
            }
        }

        return nameIn;
    }
    
    public Zone findZone(String nameIn) {
        return (Zone) allZones.get(nameIn);
    }
    
    public boolean isMemberInZoneSet(ZoneMember zm, ZoneSet zs) {
        // Checks only the zones of zs itself, so a null set never has members.
        if (zs == null) return false;
        Zone z = zs.getFirstZone();
        while (z != null) {
            if (z.isMemberInZone(zm,false)) {
                return true;
            }
            z = zs.getNextZone(z);
        }
        
        return false;
    }
    public ZoneMember findZoneMember(long zm) {
        return (ZoneMember) allZoneMembers.get(new Long(zm));
    }

    /**
     * Searches named sets in name order and returns the first one holding a zone of the same name.
     * The orphan set is not searched.
     */
    private ZoneSet findFirstZoneSetThatContainsThisZone(Zone z) {
        ZoneSet zsk = getFirstZoneSet();
        while (zsk != null) {
            Zone zx = zsk.findZone(z.getName());
            if (zx != null) {
                return zsk;
            }
            zsk = getNextZoneSet(zsk);
        }

        return null;
    }

    public ZoneAlias findZoneAlias (String nameIn) {
        // Trimmed first, so " alias1 " finds "alias1".
        nameIn = removeLeadingAndTrailingSpaces(nameIn);
        return (ZoneAlias) zoneAliases.get(nameIn);
    }
    public ZoneSet findZoneSet (String nameIn) {
        nameIn = removeLeadingAndTrailingSpaces(nameIn);
        // Linear walk over the sets comparing trimmed names.
        ZoneSet zsr = getFirstZoneSet();
        while (zsr != null) {
            if (zsr.getName().equals(nameIn)) {
                return zsr;
            }
            zsr = getNextZoneSet(zsr);
        }
        return null;
    }

    public void clearZones() {
        // New empty lists replace the old ones, so a record that shared them through copyZones
        // keeps the old data.
        zoneSets = new ZoningList(); //sorted by zoneSet name
        zoneAliases = new ZoningList(); //sorted by zoneAlias name
        allZones = new ZoningList();  //sorted by all zone names
        allZoneMembers = new Hashtable();
        // The orphan set object itself is kept, since createZone keeps adding to it, and only its
        // zones are removed.
        orphanZoneSet.removeAllZones();

        currentWithSwitch = false;
        errorReading = false;
        zoningMergeDiff = false;
        // Marked dirty because clearing is an edit that still has to be saved.
        dirtyFlag = true;
        numberOfZonesInSets = 0;
    }
    public ZoneSet getFirstZoneSet() {
        return (ZoneSet) zoneSets.first();
    }
    public ZoneSet getNextZoneSet(ZoneSet zs) {
        // Iteration follows the links inside the objects, rebuilt by clone through buildLinks.
        return (ZoneSet) zs.getNext();
    }

    public ZoneAlias getFirstZoneAlias() {
        return (ZoneAlias) zoneAliases.first();
    }
    public ZoneAlias getNextZoneAlias(ZoneAlias za) {
        return (ZoneAlias) za.getNext();
    }

    public Zone getFirstZone() {
        return (Zone) allZones.first();
    }
    public Zone getNextZone(Zone z) {
        return (Zone) z.getNext();
    }

    private Zone getNextNonOrphanZone(Zone z) {
        // Steps through allZones after z and skips any zone also in the orphan set, so it yields
        // only zones placed in at least one named set.
        ZoneSet orphanZones = getOrphanZoneSet();
        Zone zx = getNextZone(z);
        while (zx != null) {
            Zone zsf = orphanZones.findZone(zx.getName());
            if (zsf == null) {
                return zx;
            }
            zx = getNextZone(zx);
        }

        return null;
    }


    public int getNumberOfZones() {
        return allZones.size();
    }

    public int getMemberCount() {
        // Sums members of every zone and every alias. This is the total that moreMembersAllowed
        // and okToSave compare with maxNumberOfMembers.
        int count = 0;
        Zone z = getFirstZone();
        while (z != null) {
            count += z.getMembersInZone();
            z = getNextZone(z);
        }

        ZoneAlias za = getFirstZoneAlias();
        while (za != null) {
            count += za.getMemberCount();
            za = getNextZoneAlias(za);
        }

        return count;
    }

    public int getNumberOfZoneSets() {
        return zoneSets.size();
    }

    public int getNumberZonesInSets() {
        return numberOfZonesInSets;

    }

    public int getNumberOfZoneAliases() {
        return zoneAliases.size();
    }

    public boolean renameZoneSet(ZoneSet zsr, String nameIn) {
        // is nameIn already a set name?
        if (findZoneSet(nameIn) != null) {
            return false;
        }
        // The list key changes before the object's name, so the list still finds the entry under
        // its old key.
        zoneSets.changeKeys (zsr.getName(), nameIn);
        zsr.setName(nameIn);
        return true;
    }

    public boolean renameZoneAlias(ZoneAlias za, String nameIn) {
        // is nameIn already an alias name?
        if (findZoneAlias(nameIn) != null) {
            return false;
        }
        zoneAliases.changeKeys(za.getName(), nameIn);
        za.setName(nameIn);
        // remove and re-add the renamed alias in every zone that contains it
        Vector v = new Vector();
        v.add(za);
        Zone z = getFirstZone();
        while (z != null) {
            if (z.isMemberInZone(za,false))
            {
                z.removeMembers(v);
                z.addMembers(v,limitsEnforced);
            }
            z = getNextZone(z);
        }
        return true;
    }

    public boolean renameZone(Zone z, String nameIn) {
        // is nameIn already a zone name?
        if (findZone(nameIn) != null) {
            return false;
        }
        // collect the zone sets that contain the zone
        Vector v = new Vector();
        // A zone found in the orphan set is not searched for in the named sets. Otherwise every
        // named set that holds it is collected.
        ZoneSet zsk = getOrphanZoneSet();
        Zone zz = zsk.findZone(z.getName());
        if (zz != null) {
            v.add(zsk);
        } else {
            // look in every zone set
            zsk = getFirstZoneSet();
            while (zsk != null) {
                zz = zsk.findZone(z.getName());
                if (zz != null) {
                    v.add(zsk);
                }
                zsk = getNextZoneSet(zsk);
            }
        }
        allZones.changeKeys(z.getName(), nameIn);
        z.setName(nameIn); // key must be changed before this

        // Each collected set re-sorts the zone under its new name.
        for (int i=0; i<v.size(); i++) {
            ZoneSet zx = (ZoneSet) v.elementAt(i);
            zx.resortZone(z);
        }

        return true;
    }

    public int addZoneToSet(Zone z, ZoneSet vs) {

        // Orphan-set additions never count toward the limit. Here the check uses >=: with a limit
        // of 10 and 10 zones already in sets, the next add fails.
        if (!vs.getIsOrphanZoneSet() && limitsEnforced && maxNumberOfZonesInSets >= 0 &&
            numberOfZonesInSets >= maxNumberOfZonesInSets) {
            return ZONING_ERROR_EXCEED_MAX_ZONES_IN_SETS;
        }
        return vs.addZone(z);
    }

    public int setTRMappingInZoneSet(TRMapList zlist, ZoneSet zs)
    {

        // Checks the whole batch at once: with a limit of 10, 8 zones in sets and 3 mappings, 8 +
        // 3 = 11 > 10, so the batch is refused before anything is added.
        if (!zs.getIsOrphanZoneSet() && limitsEnforced && maxNumberOfZonesInSets >= 0 &&
            numberOfZonesInSets + zlist.size() > maxNumberOfZonesInSets)
        {
            return ZONING_ERROR_EXCEED_MAX_ZONES_IN_SETS;
        }
        return zs.addTRMapList(zlist);
    }

    // note: zones are linked onto the orphan zone set by createZone(String)

    public boolean addZoneAlias(ZoneAlias zoneAlias)
    {
        // Like addZoneSet: keyed by name, a duplicate is refused, and on success listeners get
        // event type 3 and the record is marked dirty.
        if (zoneAliases.get(zoneAlias.getName()) == null) {
            zoneAliases.put(zoneAlias.getName(),zoneAlias);
            fireEvent(new ZonesEvent (this, zoneAlias, 3)); // zone alias added
            dirtyFlag = true;
            return true;
        } else {
            return false;
        }
    }

    public int addZoneMembersToZone(Zone z, Vector v) {
        if (limitsEnforced) {
            // Adding to an alias also grows each zone that contains it, so each such zone is
            // checked. Example: a zone with 7 members, a limit of 8 and 2 new alias members gives
            // 9 > 8, and the add is refused.
            if (z instanceof ZoneAlias) {
                Zone tmp = getFirstZone();
                while (tmp != null) {
                    if (maxNumberOfMembersPerZone >= 0 && tmp.isMemberInZone((ZoneAlias)z, false) &&
                        tmp.getMemberCount() + v.size() > maxNumberOfMembersPerZone)
                    {
                        return ZONING_ERROR_EXCEED_MAX_MEMBERS_PER_ZONE;
                    }
                    tmp = getNextZone(tmp);
                }
            }
            int howManyNewMembers = 0;
            for (int i=0; i<v.size(); i++) {
                ZoneMember zm = (ZoneMember) v.elementAt(i);
                if (z instanceof ZoneAlias) {
                    ZoneAlias za = (ZoneAlias) z;
                    // A member added to an alias is counted once for the alias and once for each
                    // zone holding it: 2 members into an alias used in 2 zones count 2 × (2 + 1) =
                    // 6.
                    howManyNewMembers += za.getNumberOfZonesIn() + 1;
                } else {
                    howManyNewMembers++;
                    // An alias added to a zone counts itself plus its members: an alias with 3
                    // members counts 4.
                    if (zm instanceof ZoneAlias) {
                        ZoneAlias zz = (ZoneAlias) zm;
                        howManyNewMembers += zz.getMemberCount();
                    }
                }
            }
            
            if (maxNumberOfMembers >= 0 && getMemberCount() + howManyNewMembers > maxNumberOfMembers) {
                return ZONING_ERROR_EXCEED_MAX_MEMBERS;
            }

            if (maxNumberOfMembersPerZone >= 0 && (z.getMemberCount() + howManyNewMembers) > maxNumberOfMembersPerZone) {
                return ZONING_ERROR_EXCEED_MAX_MEMBERS_PER_ZONE;
            }
        }
            
        // Reached only when every enforced check passes; the zone's own result code is passed back
        // to the caller.
        return z.addMembers(v,limitsEnforced);
    }

    public boolean removeZone(Zone z) {
        // make sure the zone exists
        if (allZones.get(z.getName()) == null) {
            return false;
        } else {
            // The zone is taken out of every named set and the orphan set before it leaves
            // allZones, so no set keeps a zone the record no longer lists.
            dirtyFlag = true;
            for (ZoneSet zs = getFirstZoneSet(); zs != null; zs = getNextZoneSet(zs)) {
                zs.removeZone(z);
            }
            orphanZoneSet.removeZone(z);
            allZones.remove(z.getName());
            return true;
        }
    }


    public boolean removeZoneSet(ZoneSet zs) {
        // make sure the set exists
        if (zoneSets.get(zs.getName()) == null) {
            return false;
        } else {
            // The set is emptied before it is dropped from the list and listeners get event type
            // 2.
            zs.removeAllZones();
            zoneSets.remove(zs.getName());
            fireEvent(new ZonesEvent(this, zs, 2)); // zone set deleted
            dirtyFlag = true;
            return true;
        }
    }

    public boolean removeZoneAlias(ZoneAlias za) {
        // make sure the zoneAlias exists
        if (zoneAliases.get(za.getName()) == null) {
            return false;
        } else {
            // Dropped from the alias list first, then listeners are told, then the alias is
            // removed from the member list of every zone.
            zoneAliases.remove(za.getName());
            fireEvent(new ZonesEvent(this, za, 4)); // zone alias deleted
            // we also need to remove the alias from every zone
            Vector v = new Vector();
            v.add(za);
            Zone zs = getFirstZone();
            while (zs != null) {
                zs.removeMembers(v);
                zs = getNextZone(zs);
            }
            dirtyFlag = true;
            return true;
        }
    }

    public void setActiveZoneSet(ZoneSet newActive) {
        // Exactly the set equal to newActive is marked active and all others inactive. A null or
        // unknown argument leaves every set inactive.
        dirtyFlag = true;
        ZoneSet zs = getFirstZoneSet();
        while (zs != null) {
            if (zs.equals(newActive)) {
                zs.setActive(true);
            } else {
                zs.setActive(false);
            }
            zs = getNextZoneSet(zs);
        }
    }

    public ZoneSet getActiveZoneSet() {
        // Returns the first active set in name order, or null if none is active.
        ZoneSet zs = getFirstZoneSet();
        while (zs != null) {
            if (zs.isActive()) {
                return zs;
            }
            zs = getNextZoneSet(zs);
        }
        return null;
    }

    public String toString() {
        return "Zone Sets";
    }

    private static void addListLine(String s, ArrayList list) {
        list.add(s);
    }

    /**
     * diffAll is a method that will enumerate a copy of all zoning data with highlights for differences from
     * the zoning database given.  The means for highlighting differences is the zoning data
     * are displayed in either red or green if they are determined to be different and black otherwise.  The
     * difference calculation is performed  recursively throughout all of the zoning data.
     * @param z
     * @param red
     * @return <ArrayList> of lines describing the zoning data with differences highlighted.
     */
    public ArrayList diffAll(Zones z, boolean red) {

        String sformat;

        // The flag only picks the highlight color; lines marked are those present here but missing
        // from z.
        if (red)
            sformat = hyperRed;
        else
            sformat = hyperGreen;
        ArrayList sl = new ArrayList();
        Zone zt = null;
        ZoneSet zse = null;
        //
        // Enumerate the Orphan Zone Sets
        //
        zse = getOrphanZoneSet();

        // The orphan set header is never highlighted, since both records always have one; its
        // zones are still compared against z's orphan set.
        addListLine(zse.toString(), sl);
        diffAllZoneSet(zse, z.getOrphanZoneSet(), sl, sformat);

        //
        // Enumerate for each of the Zone Sets
        //
        zse = getFirstZoneSet();
        while (zse != null) {
            // find out if the zone set does not have a matching zone set in the other database
            ZoneSet zso = z.findZoneSet(zse.getName());
            // A set missing from z is highlighted, and diffAllZoneSet then gets null for it, so
            // every zone under it is highlighted as well.
            if (zso == null)
                addListLine(sformat + zse.toString() + hyperOff, sl);
            else
                addListLine(zse.toString(), sl);

            diffAllZoneSet(zse, zso, sl, sformat);
            zse = getNextZoneSet(zse);
        }

        //
        // Enumerate for each of the Zone Aliases
        //
        zt = getFirstZoneAlias();
        while (zt != null) {
            Zone zo = z.findZoneAlias(zt.getName());
            if (zo == null)
                addListLine(sformat + zt.toString() + hyperOff, sl);
            else
                addListLine(zt.toString(), sl);
            // Aliases are listed at the top level, with no indent, and their members are compared
            // one level below.
            diffAllZone(zt, zo, sl, "", sformat);
            zt = (Zone) getNextZoneAlias((ZoneAlias) zt);
        }

        return sl;
    }

    private void diffAllZoneSet(ZoneSet zs, ZoneSet zo, ArrayList sl, String sformat) {

        Zone zt;
        zt = zs.getFirstZone();
        // An empty set shows one "(empty)" line so the header is not left without children.
        if (zt == null)
            addListLine(indentStr + "(empty)", sl);
        // loop through each zone in the zone set
        while (zt != null) {
            Zone zoz = null;
            if (zo != null)
                zoz = zo.findZone(zt.getName());
            if (zoz == null) {
                addListLine(indentStr + sformat + zt.toString() + hyperOff, sl);
            } else
                addListLine(indentStr + zt.toString(), sl);

            diffAllZone(zt, zoz, sl, indentStr, sformat);

            zt = zs.getNextZone(zt);
        }
    }

    private void diffAllZone(Zone zt, Zone zo, ArrayList sl, String sind, String sformat) {

        ZoneMember zl;
        // Members are indented one level deeper than the zone passed in; each recursion into an
        // alias adds another level.
        String sind2 = sind + indentStr;
        zl = zt.getFirstMember();
        if (zl == null) {
            addListLine(sind2 + "(empty)", sl);
        }
        while (zl != null) {
            // A member is treated as missing when there is no counterpart zone or when
            // getZoneMemberIndex returns a negative index.
            int zli = -1;
            if (zo != null)
                zli = zo.getZoneMemberIndex(zl);
            if (zli < 0)
                addListLine(sind2 + sformat + zl.toString() + hyperOff, sl);
            else {

                addListLine(sind2 + zl.toString(), sl);
                // For a matched alias member, the counterpart at the same index is used for
                // recursion only if it is also an alias. Otherwise null is passed, so all the
                // alias's members are highlighted.
                if (zl instanceof ZoneAlias) {
                    ZoneAlias za1 = (ZoneAlias) zl;
                    ZoneMember zm2 = zo.getZoneMember(zli);
                    ZoneAlias za2 = null;
                    if (zm2 instanceof ZoneAlias)
                        za2 = (ZoneAlias) zm2;
                    // recurse with the child zones
                    diffAllZone(za1, za2, sl, sind2, sformat);
                }
            }
            zl = zt.getNextMember(zl);
        }
    }
    public ArrayList diff(String conn1, Zones z, String conn2) {
        ArrayList result = new ArrayList();

        // Run once in each direction so items missing from either side are reported. The first
        // pass names conn2 as the side lacking an item, the second names conn1.
        diff(result, this, conn1, z, conn2);
        diff(result, z, conn2, this, conn1);

        return result;
    }

    /**
     * Reports what zs has and zo lacks. Each message comes from a resource pattern filled with the
     * lacking side's label and the item names.
     */
    private static void diff(ArrayList result, Zones zs, String conn1, Zones zo, String conn2) {
        ZoneSet zse = zs.getFirstZoneSet();
        while (zse != null) {
            ZoneSet zso = zo.findZoneSet(zse.getName());
            Zone zt = null;
            if (zso == null) {
                result.add(StringUtilities.formatString(
                    DeviceUtilities.getResource("Zones.diffMissingSet"),
                    new Object[] {conn2, zse.getName()}));
            } else {
                zt = zse.getFirstZone();
                while (zt != null) {
                    // Zones are matched within the same-named set, so a zone that exists in zo but
                    // in a different set is still reported.
                    if (zso.findZone(zt.getName()) == null) {
                        result.add(StringUtilities.formatString(
                            DeviceUtilities.getResource("Zones.diffSetMissingZone"),
                            new Object[] {conn2, zt.getName(), zso.getName()}));
                    }
                    zt = zse.getNextZone(zt);
                }
            }
            zse = zs.getNextZoneSet(zse);
        }

        // Compares the two records' full zone lists, with members matched by getZoneMemberIndex.
        Zone zt = zs.getFirstZone();
        while (zt != null) {
            Zone zoz = zo.findZone(zt.getName());
            ZoneMember zl = null;
            if (zoz == null) {
                result.add(StringUtilities.formatString(
                    DeviceUtilities.getResource("Zones.diffMissingZone"),
                    new Object[] {conn2, zt.getName()}));
            } else {
                zl = zt.getFirstMember();
                while (zl != null) {
                    if (zoz.getZoneMemberIndex(zl) < 0) {
                        result.add(StringUtilities.formatString(
                            DeviceUtilities.getResource("Zones.diffZoneMissingZoneMember"),
                            new Object[] {conn2, zl.toString(), zoz.getName()}));
                    }
                    zl = zt.getNextMember(zl);
                }
            }
            zt = zs.getNextZone(zt);
        }

        ZoneAlias za = zs.getFirstZoneAlias();
        while (za != null) {
            // Aliases are matched by trimmed name and their members are compared the same way as
            // zone members.
            Zone zoz = zo.findZoneAlias(za.getName());
            ZoneMember zml = null;
            if (zoz == null) {
                result.add(StringUtilities.formatString(
                    DeviceUtilities.getResource("Zones.diffMissingAlias"),
                    new Object[] {conn2, za.getName()}));
            } else {
                zml = za.getFirstMember();
                while (zml != null) {
                    if (zoz.getZoneMemberIndex(zml) < 0) {
                        result.add(StringUtilities.formatString(
                            DeviceUtilities.getResource("Zones.diffAliasMissingZoneMember"),
                            new Object[] {conn2, zml.toString(), zoz.getName()}));
                    }
                    zml = za.getNextMember(zml);
                }
            }
            za = zs.getNextZoneAlias(za);
        }
    }

}
