/*
 * Keeps a fabric security configuration of named security sets and security groups, with count
 * limits, a dirty state and change events. Every group is held in one name-keyed table and is put
 * into a separate orphan set when it is created. Sets are held in a second name-keyed table, and
 * the orphan set is not part of it. Walks over sets and groups use first/next method pairs that
 * enumerate the Hashtable keys again on each step, so the order is the table's enumeration order.
 * Adding or removing a set notifies listeners, and getDirtyFlag combines the model's own flag with
 * those of every listed set and group.
 */
package com.rennemex.device.fcfabric.security;

import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.security.events.SecurityModelEvent;
import com.rennemex.device.fcfabric.security.events.SecurityModelListener;
import com.rennemex.util.SerializableCloneable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Limits default to the MAX_ constants and can be replaced through the five-argument constructor
 * or copySecurityModel.
 */
public class SecurityModel extends SerializableCloneable {
    /**
     * Passed to each ISL member built by createSecurityIslGroupMember, and pushed to existing ISL
     * members by setDisplayBinding.
     */
    boolean displayBinding = true;

    /**
     * Transient, so it is null after deserialization; addListener, removeListener and fireEvent
     * each recreate it when they find null.
     */
    transient Vector listeners = new Vector();

    /*
     * These are fall back values that we assume unless the limits are
     * given to the constructor
     */
    int maxNumberOfSets = MAX_SETS ;
    int maxNumberOfSecurityGroups = MAX_GROUPS;
    int maxNumberOfMembers = MAX_MEMBERS;
    int maxNumberOfMembersPerSecurityGroup = MAX_MEMBERS_PER_GROUP;
    /**
     * When false, the three more...Allowed checks and addSecurityGroupMembersToSecurityGroup skip
     * their limits; okToSave ignores this flag.
     */
    boolean limitsEnforced = true;

    /**
     * Only stored, copied and cleared here (clearModel sets it back to false); nothing in this
     * class reads it to change behaviour.
     */
    boolean errorReading = false;
    boolean dirtyFlag=false;

    /**
     * Stored and copied as given; clearModel sets it to false.
     */
    boolean currentWithSwitch = false;

    // The Set that the orphan security groups will be added to
    private SecuritySet orphanSecuritySet = new SecuritySet(
            "ORPHAN SECURITY GROUP SET", this, true);

    /**
     * Maps set name to SecuritySet; the orphan set is never put here, so set walks and set counts
     * leave it out.
     */
    private Hashtable securitySets = new Hashtable();

    /**
     * Maps group name to SecurityGroup for every group, including groups that sit only in the
     * orphan set.
     */
    private Hashtable allSecurityGroups = new Hashtable();
    private String timeStamp;
    private String checksum;

    /**
     * Default limits; the checks in this class treat a negative limit as unlimited.
     */
    public final static int MAX_SETS = 64;
    public final static int MAX_GROUPS = 256;
    public final static int MAX_MEMBERS = 4000;
    public final static int MAX_MEMBERS_PER_GROUP = 2000;

    /**
     * Leaves every limit at its MAX_ default, limits enforced and display binding on.
     */
    public SecurityModel() {
    }

    /**
     * Any limit below zero turns that check off, because every limit test first requires the limit
     * to be at least zero.
     */
    public SecurityModel(int maxSets, int maxGroups, int maxMembers,
            int maxMembersPerGroup, boolean binding) {
        this.maxNumberOfSets = maxSets;
        this.maxNumberOfSecurityGroups = maxGroups;
        this.maxNumberOfMembers = maxMembers;
        this.maxNumberOfMembersPerSecurityGroup = maxMembersPerGroup;
        this.displayBinding = binding;
    }

    /**
     * Stores the flag, then walks every group and sets it on each member of type-0 groups; members
     * of other group types are left as they are.
     */
    public void setDisplayBinding(boolean displayBinding) {
        this.displayBinding = displayBinding;
        SecurityGroup currentSecurityGroup = getFirstSecurityGroup();
        while (currentSecurityGroup != null) {
            // type 0 groups hold ISL members
            if (currentSecurityGroup.getSecurityGroupType() == 0) {
                // Type-0 groups are cast to hold SecurityIslGroupMember entries, so a member of
                // another class in such a group would throw ClassCastException here.
                SecurityIslGroupMember member = (SecurityIslGroupMember) currentSecurityGroup
                        .getFirstMember();
                while (member != null) {
                    member.setDisplayBinding(displayBinding);
                    member = (SecurityIslGroupMember) currentSecurityGroup
                            .getNextMember(member);
                }
            }
            currentSecurityGroup = getNextSecurityGroup(currentSecurityGroup);
        }
    }

    /**
     * Returns true at the first member, in any group, whose authentication value is not zero; a
     * model with no groups or no members returns false.
     */
    public boolean needsEncryption() {
        SecurityGroup currentSecurityGroup = getFirstSecurityGroup();
        while (currentSecurityGroup != null) {
            SecurityGroupMember member = currentSecurityGroup.getFirstMember();
            while (member != null) {

                if (member.getAuthentication() != 0) {
                    return true;
                }
                member = currentSecurityGroup.getNextMember(member);
            }
            currentSecurityGroup = getNextSecurityGroup(currentSecurityGroup);
        }
        return false;
    }
        
    public boolean getDisplayBinding() {
        return displayBinding;
        
    }

    /**
     * Builds a new model with the same four limits and display binding but no sets or groups;
     * limitsEnforced starts out true there whatever it is here.
     */
    public SecurityModel getEmptySecurityModel() {
        return new SecurityModel(getMaxNumberOfSets(),
                getMaxNumberOfSecurityGroups(), getMaxNumberOfMembers(),
                getMaxNumberOfMembersPerSecurityGroup(), getDisplayBinding());

    }

    /**
     * Relies on SerializableCloneable.clone for the copy and only narrows the type.
     */
    public Object clone() {
        return (SecurityModel) super.clone();
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String t) {
        timeStamp = t;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String c) {
        checksum = c;
    }

    /**
     * A stored null timestamp never matches, so two null values still give false.
     */
    public boolean isTimeStampTheSame(String t) {
        if ((timeStamp == null) || (!timeStamp.equals(t))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule as the timestamp check: a null stored checksum gives false even when c is null.
     */
    public boolean isChecksumTheSame(String c) {
        if ((checksum == null) || (!checksum.equals(c))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Assigns the other model's fields to this one; displayBinding, timeStamp, checksum and
     * listeners are left untouched.
     */
    public void copySecurityModel(SecurityModel model) {

        maxNumberOfSets = model.maxNumberOfSets;
        maxNumberOfSecurityGroups = model.maxNumberOfSecurityGroups;
        maxNumberOfMembers = model.maxNumberOfMembers;
        maxNumberOfMembersPerSecurityGroup = model.maxNumberOfMembersPerSecurityGroup;
        limitsEnforced = model.limitsEnforced;
        errorReading = model.errorReading;
        dirtyFlag = model.dirtyFlag;
        currentWithSwitch = model.currentWithSwitch;
        // These are reference assignments, so both models then share the same set table, group
        // table and orphan set, and a change made through either is seen by both.
        securitySets = model.securitySets;
        allSecurityGroups = model.allSecurityGroups;
        orphanSecuritySet = model.orphanSecuritySet;
    }

    /**
     * Silently ignores a listener that is not registered.
     */
    private void removeListener(SecurityModelListener listener) {
        if (listeners == null) {
            listeners = new Vector();
            return;
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Registering the same listener twice has no effect, so each listener receives an event only
     * once.
     */
    public void addListener(SecurityModelListener listener) {
        if (listeners == null) {
            listeners = new Vector();
        }

        // only add it if it is not already in the listeners vector
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Calls listeners in the order they were added, on the calling thread; an exception from one
     * listener stops delivery to the rest.
     */
    private void fireEvent(SecurityModelEvent event) {
        if (listeners == null) {
            listeners = new Vector();
        }
        for (int i = 0; i < listeners.size(); i++) {
            SecurityModelListener listener = (SecurityModelListener) listeners
                    .elementAt(i);
            listener.securityModelChanged(event);
        }
    }

    public void setErrorReading(boolean value) {
        errorReading = value;
    }

    public void setLimitsEnforced(boolean value) {
        limitsEnforced = value;
    }

    public boolean getErrorReading() {
        return errorReading;
    }

    public boolean getCurrentWithSwitch() {
        return currentWithSwitch;
    }

    public void setCurrentWithSwitch(boolean value) {
        currentWithSwitch = value;
    }

    /**
     * A name must start with a letter and may then hold only letters, digits and the characters $
     * _ - ^; for example "zone_1" passes, while "1zone", "a b" and "" fail. A null name throws
     * NullPointerException.
     */
    public static boolean verifyName(String name) {
        if (name.length() < 1)
            return false;
        char firstChar = name.charAt(0);
        if (Character.isLetter(firstChar)) {
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                if (Character.isLetterOrDigit(c) || c == '$' || c == '_'
                        || c == '-' || c == '^') {
                    continue;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true if the model itself, any set in the set table or any group in the group table
     * is dirty; the orphan set's own flag is not consulted.
     */
    public boolean getDirtyFlag() {
        if (dirtyFlag) {
            return true;
        }

        SecuritySet currentSet = getFirstSecuritySet();
        while (currentSet != null) {
            if (currentSet.getDirtyFlag()) {
                return true;
            }
            currentSet = getNextSecuritySet(currentSet);
        }

        SecurityGroup currentGroup = getFirstSecurityGroup();
        while (currentGroup != null) {
            if (currentGroup.getDirtyFlag()) {
                return true;
            }
            currentGroup = getNextSecurityGroup(currentGroup);
        }

        return false;
    }

    /**
     * Clears the same three levels that getDirtyFlag reads, so the check returns false right after
     * this call.
     */
    public void resetDirtyFlag() {
        dirtyFlag = false;

        SecuritySet currentSet = getFirstSecuritySet();
        while (currentSet != null) {
            currentSet.resetDirtyFlag();
            currentSet = getNextSecuritySet(currentSet);
        }

        SecurityGroup currentGroup = getFirstSecurityGroup();
        while (currentGroup != null) {
            currentGroup.resetDirtyFlag();
            currentGroup = getNextSecurityGroup(currentGroup);
        }
    }

    /**
     * Uses >= so that creating a set is refused once the count reaches the limit: with the default
     * of 64, a model already holding 64 sets returns false.
     */
    public boolean moreSecuritySetsAllowed() {
        if (!limitsEnforced) {
            return true;
        }

        if ((maxNumberOfSets >= 0)
                && (securitySets.size() >= maxNumberOfSets)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the existing set when findSecuritySet finds the name, returns null when a new set
     * would pass the limit, and otherwise creates, stores and announces a new set.
     */
    public SecuritySet createSecuritySet(String name) {
        SecuritySet securitySet = findSecuritySet(name);

        if (securitySet == null) {
            if (moreSecuritySetsAllowed()) {
                securitySet = new SecuritySet(name, this, false);
                addSecuritySet(securitySet);
            } else {
                return null;
            }
        }

        return securitySet;
    }

    /**
     * Refuses a name that is already a key, so an existing set is never replaced; on success it
     * fires event type 1 to listeners and marks the model dirty.
     */
    private boolean addSecuritySet(SecuritySet set) {
        if (securitySets.get(set.getName()) == null) {
                securitySets.put(set.getName(), set);
                // event type 1: security set added
                fireEvent(new SecurityModelEvent(this, set, 1));
                dirtyFlag = true;
                return true;
        }
        return false;
    }

    /**
     * Counts members by summing the per-group counts; see getMemberCount.
     */
    public boolean moreMembersAllowed() {
        if (!limitsEnforced) {
            return true;
        }

        if ((maxNumberOfMembers >= 0)
                && (getMemberCount() >= maxNumberOfMembers)) {
            return false;
        }
        return true;
    }

    /**
     * Counts every group in the group table, orphan groups included, against the limit.
     */
    public boolean moreSecurityGroupsAllowed() {
        if (!limitsEnforced) {
            return true;
        }

        if ((maxNumberOfSecurityGroups >= 0)
                && (allSecurityGroups.size() >= maxNumberOfSecurityGroups)) {
            return false;
        }
        return true;
    }

    /**
     * Returns an existing group of that name unchanged, so a second call with the same name
     * creates nothing and does not mark the model dirty.
     */
    public SecurityGroup createSecurityGroup(String name) {
        SecurityGroup securityGroup = findSecurityGroup(name);

        if (securityGroup == null) {
            if (moreSecurityGroupsAllowed()) {
                securityGroup = new SecurityGroup(name,
                        maxNumberOfMembersPerSecurityGroup);
                allSecurityGroups.put(name, securityGroup);
                // New groups start out in the orphan set; moving them into a real set happens
                // through addSecurityGroupToSet.
                orphanSecuritySet.addSecurityGroup(securityGroup);
                dirtyFlag = true;
            } else {
                return null;
            }
        }
        return securityGroup;
    }

    public SecuritySet getOrphanSecuritySet() {
        return orphanSecuritySet;
    }

    /**
     * The model's current displayBinding is passed to the new member; arguments rejected by the
     * member constructor surface as IllegalArgumentException.
     */
    public SecurityIslGroupMember createSecurityIslGroupMember(
            WorldWideName wwn, int auth, int primaryHash, String primarySecret,
            int secondaryHash, String secondarySecret, int bind) throws IllegalArgumentException {
        return new SecurityIslGroupMember(wwn, auth, primaryHash, primarySecret,
                secondaryHash, secondarySecret, bind, displayBinding);
    }

    public SecurityMsGroupMember createSecurityMsGroupMember(WorldWideName wwn,
            int auth, int primaryHash, String primarySecret) throws IllegalArgumentException {
        return new SecurityMsGroupMember(wwn, auth, primaryHash, primarySecret);
    }

    public SecurityPortGroupMember createSecurityPortGroupMember(
            WorldWideName wwn, int auth, int primaryHash, String primarySecret,
            int secondaryHash, String secondarySecret) throws IllegalArgumentException {
        return new SecurityPortGroupMember(wwn, auth, primaryHash, primarySecret,
                secondaryHash, secondarySecret);
    }

    public int getMaxNumberOfSets() {
        return maxNumberOfSets;
    }

    public int getMaxNumberOfSecurityGroups() {
        return maxNumberOfSecurityGroups;
    }

    public int getMaxNumberOfMembers() {
        return maxNumberOfMembers;
    }

    public int getMaxNumberOfMembersPerSecurityGroup() {
        return maxNumberOfMembersPerSecurityGroup;
    }

    /**
     * Uses > where the more...Allowed checks use >=, so being exactly at a limit is still
     * saveable: 64 sets with a limit of 64 passes here although no further set may be created.
     */
    public boolean okToSave() {
        // Check to make sure we are still under the limits on the switch
        if ((maxNumberOfSets >= 0)
                && (securitySets.size() > maxNumberOfSets)) {
            return false;
        }

        // Checked whether or not limitsEnforced is set, so a model filled with limits off can fail
        // here.
        if ((maxNumberOfSecurityGroups >= 0)
                && (allSecurityGroups.size() > maxNumberOfSecurityGroups)) {
            return false;
        }

        if ((maxNumberOfMembers >= 0)
                && (getMemberCount() > maxNumberOfMembers)) {
            return false;
        }

        return true;
    }

    /**
     * Strips only the space character, one at a time from the front and then from the back; "  ab
     * " becomes "ab", and tabs or other whitespace are kept.
     */
    private String removeLeadingAndTrailingSpaces(String name) {
        boolean done = false;
        while (!done) {
            if (name.length() > 0) {
                if (name.charAt(0) == ' ') {
                    name = name.substring(1);
                } else if (name.charAt(name.length() - 1) == ' ') {
                    name = name.substring(0, name.length() - 1);
                } else {
                    done = true;
                }
            } else {
                done = true;
            }
        }

        return name;
    }

    /**
     * Exact-match lookup on the name key, with no trimming, unlike findSecuritySet.
     */
    public SecurityGroup findSecurityGroup(String name) {
        return (SecurityGroup) allSecurityGroups.get(name);
    }

    /*
     * Determines if the given member is in the given set
     */
    public boolean isMemberInSecuritySet(SecurityGroupMember member,
            SecuritySet securitySet) {
        // A null set gives false; otherwise it asks each group of the set in turn and stops at the
        // first group that holds the member.
        if (securitySet == null)
            return false;
        SecurityGroup currentSecurityGroup = securitySet
                .getFirstSecurityGroup();
        while (currentSecurityGroup != null) {
            if (currentSecurityGroup.isMemberInSecurityGroup(member)) {
                return true;
            }
            currentSecurityGroup = securitySet
                    .getNextSecurityGroup(currentSecurityGroup);
        }
        return false;
    }

    /*
     * Finds the first set that contains the given security group
     */
    private SecuritySet findFirstSecuritySetThatContainsThisSecurityGroup(
            SecurityGroup securityGroup) {
        // Matches by group name, and returns the first match in set enumeration order, or null.
        SecuritySet currentSet = getFirstSecuritySet();
        while (currentSet != null) {
            if (currentSet.findSecurityGroup(securityGroup.getName()) != null) {
                return currentSet;
            }
            currentSet = getNextSecuritySet(currentSet);
        }

        return null;
    }

    /**
     * Trims spaces from the requested name, then compares it with each set name by a linear walk;
     * stored names are compared untrimmed.
     */
    public SecuritySet findSecuritySet(String name) {
        name = removeLeadingAndTrailingSpaces(name);
        SecuritySet currentSet = getFirstSecuritySet();
        while (currentSet != null) {
            if (currentSet.getName().equals(name)) {
                return currentSet;
            }
            currentSet = getNextSecuritySet(currentSet);
        }

        return null;
    }

    /**
     * Replaces both tables with new empty ones and empties the orphan set; no events are fired and
     * listeners stay registered.
     */
    public void clearModel() {

        securitySets = new Hashtable();

        allSecurityGroups = new Hashtable();

        // The orphan set object itself is kept, so references obtained from getOrphanSecuritySet
        // stay valid after clearing.
        orphanSecuritySet.removeAllSecurityGroups();
        currentWithSwitch = false;
        errorReading = false;
        dirtyFlag = true;
    }

    /**
     * Returns whichever set the Hashtable enumerates first, or null when there are none; the order
     * is not by name or by insertion.
     */
    public SecuritySet getFirstSecuritySet() {
        SecuritySet result = null;
        Enumeration e = securitySets.keys();
        if (e.hasMoreElements()) {
            Object key = e.nextElement();
            result = (SecuritySet) securitySets.get(key);
        }
        return result;
    }

    /**
     * Enumerates the keys again from the start until it reaches the given set's name and returns
     * the entry after it, so a full walk of n sets costs about n squared steps. A set whose name
     * is not a key gives null.
     */
    public SecuritySet getNextSecuritySet(SecuritySet set) {
        Enumeration e = securitySets.keys();
        SecuritySet result = null;
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            // Compares with the set's current name, so a set renamed without rekeying the table
            // would end the walk early.
            if (name.equals(set.getName())) {
                if (e.hasMoreElements()) {
                    name = (String) e.nextElement();
                    result = (SecuritySet) securitySets.get(name);
                    return result;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Same first-entry rule as getFirstSecuritySet, applied to the group table.
     */
    public SecurityGroup getFirstSecurityGroup() {
        SecurityGroup result = null;
        Enumeration e = allSecurityGroups.keys();
        if (e.hasMoreElements()) {
            Object key = e.nextElement();
            result = (SecurityGroup) allSecurityGroups.get(key);
        }
        return result;
    }

    /**
     * Returns the first group, in table order, that the orphan set does not hold, or null if every
     * group is an orphan.
     */
    private SecurityGroup getFirstNonOrphanSecurityGroup() {
        SecurityGroup result = null;
        SecuritySet orphanSecuritySet = getOrphanSecuritySet();
        Enumeration e = allSecurityGroups.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            result = (SecurityGroup) allSecurityGroups.get(key);
            if (orphanSecuritySet.findSecurityGroup(result.getName()) == null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Works like getNextSecuritySet: enumerates the keys again, finds the given group's key and
     * returns the group after it, or null at the end.
     */
    public SecurityGroup getNextSecurityGroup(SecurityGroup group) {
        SecurityGroup result = null;
        Enumeration e = allSecurityGroups.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            if (key == group.getName()) {
                if (e.hasMoreElements()) {
                    key = e.nextElement();
                    result = (SecurityGroup) allSecurityGroups.get(key);
                    return result;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Steps forward with getNextSecurityGroup and skips any group the orphan set holds; returns
     * null when none is left.
     */
    private SecurityGroup getNextNonOrphanSecurityGroup(SecurityGroup group) {
        SecuritySet orphanSecuritySet = getOrphanSecuritySet();
        SecurityGroup result = getNextSecurityGroup(group);
        while (result != null) {
            if (orphanSecuritySet.findSecurityGroup(result.getName()) != null) {
                result = getNextSecurityGroup(result);
            } else {
                return result;
            }
        }

        return null;
    }

    /*
     * returns total number of security groups in model
     */
    public int getNumberOfSecurityGroups() {
        return allSecurityGroups.size();
    }

    /*
     * returns total number of members in model
     */
    public int getMemberCount() {
        // Sums each group's own count, so a member placed in two groups is counted twice toward
        // maxNumberOfMembers.
        int total = 0;

        SecurityGroup currentSecurityGroup = getFirstSecurityGroup();
        while (currentSecurityGroup != null) {
            total = total + currentSecurityGroup.getMemberCount();
            currentSecurityGroup = getNextSecurityGroup(currentSecurityGroup);
        }

        return total;
    }

    /*
     * returns total number of sets in model
     */
    public int getNumberOfSecuritySets() {
        return securitySets.size();
    }

    /*
     * changes a security set name
     */
    public boolean renameSecuritySet(SecuritySet set, String newName) {
        // Before renaming, check whether it exists. If it does, we cannot
        // change to the new name
        if (findSecuritySet(newName) != null) {
            return false;
        }

        // The table is keyed by name, so the entry must be removed under the old name before
        // setName and put back under the new one; otherwise lookups by the new name would miss it.
        securitySets.remove(set.getName());
        set.setName(newName);

        securitySets.put(set.getName(), set);
        return true;
    }

    /*
     * changes a security group name
     */
    public boolean renameSecurityGroup(SecurityGroup group, String newName) {
        // Before renaming, check whether it exists. If it does, we cannot
        // change to the new name
        if (findSecurityGroup(newName) != null) {
            return false;
        }

        // Rekeys the group table the same way as renameSecuritySet; renaming to the group's own
        // current name returns false because the lookup finds the group itself.
        allSecurityGroups.remove(group.getName());
        group.setName(newName);

        allSecurityGroups.put(group.getName(), group);

        // go through each set to see if the group is there, and then resort
        // the security groups in the set
        SecuritySet currentSecuritySet = getFirstSecuritySet();
        while (currentSecuritySet != null) {
            // Only sets in the set table are visited, and each set that holds the group is asked
            // to reorder it under its new name.
            if (currentSecuritySet.groups.contains(group)) {
                currentSecuritySet.resortSecurityGroup(group);
            }
            currentSecuritySet = getNextSecuritySet(currentSecuritySet);
        }
        return true;
    }

    public int addSecurityGroupToSet(SecurityGroup group, SecuritySet set) {
        return set.addSecurityGroup(group);
    }

    /**
     * Checks the whole-model member limit before delegating: with a limit of 4000, 3990 current
     * members and 11 new ones the total 4001 is over, so it returns
     * SECURITY_ERROR_EXCEED_MAX_MEMBERS and adds nothing. Otherwise the group's own addMembers
     * result is returned.
     */
    public int addSecurityGroupMembersToSecurityGroup(SecurityGroup sg,
            Vector members) {
        if (limitsEnforced) {
            if ((maxNumberOfMembers >= 0)
                    && ((getMemberCount() + members.size()) > maxNumberOfMembers)) {
                return SecurityModel.SECURITY_ERROR_EXCEED_MAX_MEMBERS;
            }

            return sg.addMembers(members);
        } else {
            return sg.addMembers(members);
        }
    }

    /**
     * Returns false without changes when no group is stored under this name; otherwise it takes
     * the group out of every listed set and the orphan set before dropping it from the table.
     */
    public boolean removeSecurityGroup(SecurityGroup group) {
        if (allSecurityGroups.get(group.getName()) != null) {
            dirtyFlag = true;
            SecuritySet currentSet = getFirstSecuritySet();
            while (currentSet != null) {
                currentSet.removeSecurityGroup(group);
                currentSet = getNextSecuritySet(currentSet);
            }
            orphanSecuritySet.removeSecurityGroup(group);
            allSecurityGroups.remove(group.getName());

            return true;
        }
        return false;
    }

    /**
     * Empties the set before removing it, then fires event type 2; the groups it held stay in the
     * group table.
     */
    public boolean removeSecuritySet(SecuritySet set) {
        if (securitySets.get(set.getName()) != null) {
            set.removeAllSecurityGroups();
            securitySets.remove(set.getName());
            // event type 2: security set removed
            fireEvent(new SecurityModelEvent(this, set, 2));
            dirtyFlag = true;
            return true;
        }
        return false;
    }

    /**
     * Marks exactly the set equal to the argument active and every other listed set inactive;
     * passing null or an unlisted set leaves all sets inactive.
     */
    public void setActiveSecuritySet(SecuritySet activeSecuritySet) {
        SecuritySet currentSet;

        dirtyFlag = true;

        currentSet = getFirstSecuritySet();
        while (currentSet != null) {
            if (currentSet.equals(activeSecuritySet)) {
                currentSet.setActive(true);
            } else {
                currentSet.setActive(false);
            }
            currentSet = getNextSecuritySet(currentSet);
        }
    }

    /**
     * Returns the first active set in enumeration order, or null when none is active.
     */
    public SecuritySet getActiveSecuritySet() {

        for (SecuritySet currentSet = getFirstSecuritySet(); currentSet != null; currentSet = getNextSecuritySet(currentSet)) {
            if (currentSet.getActive()) {
                return currentSet;
            }
        }
        return null;
    } // end of getActiveSecuritySet method

    /**
     * Lists the orphan set first, then each set in enumeration order.
     */
    public String dump() {
        String temp = "Security dump\n";
        temp += orphanSecuritySet.dump();

        for (SecuritySet currentSecuritySet = getFirstSecuritySet(); currentSecuritySet != null; currentSecuritySet = getNextSecuritySet(currentSecuritySet)) {
            temp += currentSecuritySet.dump();
        }

        return temp;
    }

    public String toString() {
        return "Security Sets";
    }

    /**
     * Result codes for int-returning operations; SECURITY_ERROR_OK (0) means success, and
     * addSecurityGroupMembersToSecurityGroup returns SECURITY_ERROR_EXCEED_MAX_MEMBERS itself.
     */
    public static final int SECURITY_ERROR_OK = 0;
    public static final int SECURITY_ERROR_EXCEED_MAX_MEMBERS = 100;
    public static final int SECURITY_ERROR_EXCEED_MAX_GROUPS = 101;
    public static final int SECURITY_ERROR_EXCEED_MAX_SECURITY_SETS = 102;
    public static final int SECURITY_ERROR_EXCEED_MAX_MEMBERS_PER_GROUP = 103;
    public static final int SECURITY_ERROR_MEMBER_ALREADY_MEMBER = 105;
    public static final int SECURITY_ERROR_GROUP_IS_NOT_IN_SET = 107;
    public static final int SECURITY_ERROR_GROUP_IS_ALREADY_MEMBER_OF_SET = 108;
    public static final int SECURITY_ERROR_COULD_NOT_FIND_SET = 109;
    public static final int SECURITY_ERROR_EXCEED_MAX_GROUPS_IN_SETS = 110;
    public static final int SECURITY_ERROR_SET_ALREADY_HAS_GROUP_OF_THAT_TYPE = 111;
    public static final int SECURITY_ERROR_MEMBER_ALREADY_HAS_THAT_BINDING = 112;

}
