package com.rennemex.device.fcfabric.fabricVersionSnapshot;

import com.rennemex.device.fcfabric.WorldWideName;

import java.util.List;

/**
 * A switch of a fabric version snapshot: its name, domain address, WWN and active firmware.
 */
public class SwitchVersionElement extends VersionElement {

    protected static final String ACT_FW_VER = "actFwVerAttr";

    public SwitchVersionElement(String name, int fcAddr, WorldWideName wwn, String actFwVer) {
        super(fcAddr, wwn, name);
        attrs.put(ACT_FW_VER, actFwVer);
    }

    public String getActFwVer() {
        return (String) attrs.get(ACT_FW_VER);
    }

    public List getChanges(VersionElement rhVersion) {
        List keyList = super.getChanges(rhVersion);
        addIfChanged(keyList, ACT_FW_VER, this, rhVersion);
        return keyList;
    }

    public boolean hasChanged(VersionElement rhVersion) {
        return !getChanges(rhVersion).isEmpty();
    }

    /**
     * Adds key when its value differs between the two elements, two nulls counting as equal.
     */
    static void addIfChanged(List keyList, String key, VersionElement lhVersion, VersionElement rhVersion) {
        Object mine = lhVersion.attrs.get(key);
        Object theirs = rhVersion.attrs.get(key);
        if (mine == null ? theirs != null : !mine.equals(theirs))
            keyList.add(key);
    }
}
