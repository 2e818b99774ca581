package com.rennemex.ui;

import com.rennemex.util.StringUtilities;

/**
 * A port in a choice list, shown by its Fibre Channel address as six hex
 * digits; the sibling of PortWwnListItem.
 */
public class PortAddrListItem implements Comparable {
    private int fcAddr;

    public PortAddrListItem(int fcAddr) {
        this.fcAddr = fcAddr;
    }

    public String toString() {
        return StringUtilities.padHex(fcAddr, 6);
    }

    public int getFcAddr() {
        return fcAddr;
    }

    public int compareTo(Object arg0) {
        return this.toString().compareTo(arg0.toString());
    }

    public boolean equals(Object other) {
        return (other instanceof PortAddrListItem) && ((PortAddrListItem) other).getFcAddr() == fcAddr;
    }

    public int hashCode() {
        return fcAddr;
    }
}
