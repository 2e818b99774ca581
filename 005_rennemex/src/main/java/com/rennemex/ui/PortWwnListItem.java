/*
 * Wraps a WorldWideName for display in lists: toString gives its nickname-or-delimited text and
 * sorting compares that text, while equality and hashing go by the WorldWideName itself.
 */
package com.rennemex.ui;

import com.rennemex.device.fcfabric.WorldWideName;

public class PortWwnListItem implements Comparable {
    private WorldWideName wwn;

    public PortWwnListItem(WorldWideName obj) {
        this.wwn = obj;
    }

    public String toString() {
        return wwn.nicknameOrDelimit();
    }

    public WorldWideName getWwn() {
        return wwn;
    }

    public int compareTo(Object arg0) {
        // Compares display strings, so any object's toString works as the argument, and two
        // different WWNs with the same display text sort as equal.
        return this.toString().compareTo(arg0.toString());
    }

    public boolean equals(Object other) {
        if (other == null) return false;

        if (other instanceof PortWwnListItem) {
            PortWwnListItem o = (PortWwnListItem) other;
            return wwn.equals(o.getWwn());
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Derived only from wwn, matching equals; for example, a wwn hash of 2 gives 42 + 26 = 68.
        return 42 + 13 * wwn.hashCode();
    }

}
