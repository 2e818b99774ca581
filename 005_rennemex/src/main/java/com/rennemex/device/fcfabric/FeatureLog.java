package com.rennemex.device.fcfabric;

import java.util.Vector;

/**
 * The feature (license) log of a switch: one entry per installed feature, with the license key
 * for customer-installed features and null for those installed at manufacture.
 */
public class FeatureLog {

    private Vector entries = new Vector();
    private Vector keys = new Vector();

    public void addEntry(String entry, String key) {
        entries.add(entry);
        keys.add(key);
    }

    public int getNumberOfEntries() {
        return entries.size();
    }

    public String getEntry(int index) {
        return (String) entries.elementAt(index);
    }

    public String getKey(int index) {
        return (String) keys.elementAt(index);
    }
}
