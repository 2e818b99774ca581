/*
 * Base record for a switch or node in a version snapshot, holding FC address, WWN and name in a
 * map keyed by string constants so subclasses can add attributes and read them generically.
 * Identity comes from the WWN through equals and hashCode, while ordering comes from the FC
 * address through compareTo, so two elements can compare as 0 yet be unequal. Here getChanges and
 * hasChanged compare names only.
 */
package com.rennemex.device.fcfabric.fabricVersionSnapshot;

import com.rennemex.device.fcfabric.WorldWideName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VersionElement implements Comparable {

    // Contains the attributes(the item to be compared) for the element.
    protected Map attrs = new HashMap();

    // Parameters to be used for getting/setting the attributes of an element.
    protected static final String FCADDR = "fcAddrAttr";
    protected static final String WWN = "wwnAttr";
    protected static final String NAME = "nameAttr";

    public VersionElement(int fcAddr, WorldWideName wwn, String name){

        attrs.put(FCADDR, new Integer(fcAddr));
        attrs.put(WWN, wwn);
        attrs.put(NAME, name);
    }

    public int getFcAddr(){
        return ((Integer)attrs.get(FCADDR)).intValue();
    }

    /**
     * Zero-pads the hex address to six digits, e.g. 0x10200 becomes "10200" and then "010200"; an
     * address needing more than six hex digits makes the replace start negative, which throws.
     */
    public String getFcAddrStr(){
        String str = Integer.toHexString(getFcAddr());

        StringBuffer sBuffer = new StringBuffer("000000");
        sBuffer.replace(6 - str.length(), 6, str);
        return(sBuffer.toString());
    }

    public WorldWideName getWwn(){
        return (WorldWideName) attrs.get(WWN);
    }

    public String getName() {
        return (String) attrs.get(NAME);
    }

    /**
     * Final so every subclass shares WWN identity; an element with a null WWN equals only itself.
     */
    public final boolean equals(Object other) {
        // equality is defined by WWN
        if (other == this) { return true; }
        WorldWideName wwn = getWwn();
        return (other instanceof VersionElement) &&
               wwn != null && wwn.equals(((VersionElement) other).getWwn());
    }

    public int hashCode() {
        // Consistent with equals: hash by WWN, or by identity when the WWN is null.
        WorldWideName wwn = getWwn();
        return wwn == null ? System.identityHashCode(this) : wwn.hashCode();
    }

    /**
     * Ascending by FC address; the cast makes a non-VersionElement argument throw
     * ClassCastException.
     */
    public final int compareTo(Object other) {
        int otherValue = ((VersionElement) other).getFcAddr();
        int myValue = getFcAddr();
        return myValue < otherValue ? -1 : myValue == otherValue ? 0 : 1;
    }

    /**
     * Returns the attribute keys whose values differ from rhVersion; this class checks only NAME,
     * and two null names count as equal.
     */
    public List getChanges(VersionElement rhVersion) {
        List keyList = new ArrayList();
        String rhName = rhVersion.getName();
        String name = getName();
        if (name == null) {
            if (rhName != null)
                keyList.add(NAME);
        } else if (!name.equals(rhName))
            keyList.add(NAME);
        return keyList;
    }

    /**
     * Strings come back unchanged, WWNs in delimited form and the FC address, stored as an
     * Integer, as its six-digit hex string; any other key gives null.
     */
    public String getAttrAsString(Object key) {
        Object attr = attrs.get(key);
        if (attr instanceof String) {
            return (String) attr;
        } else if (attr instanceof WorldWideName) {
            return ((WorldWideName) attr).delimit();
        } else if (FCADDR.equals(key)) {
            return getFcAddrStr();
        }
        return null;
    }

    public boolean hasChanged(VersionElement rhVersion) {
        String rhName = rhVersion.getName();
        String name = getName();
        if (name == null)
            return (rhName != null);
        return !name.equals(rhName);
    }

    /**
     * Base elements never report a move, so getDiff sets flag 4 only for subclasses that override
     * this.
     */
    public boolean hasMoved(VersionElement rhVersion){
        return false;
    }
}
