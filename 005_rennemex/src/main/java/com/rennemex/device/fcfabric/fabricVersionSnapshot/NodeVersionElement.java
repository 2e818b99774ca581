/*
 * Holds one node of a version snapshot. The port WWN, name and address are stored in the base
 * element, and the node WWN, role and versions are kept in the inherited attrs map. getChanges
 * extends the base comparison with the node-specific keys, and hasMoved compares the address and
 * the owning switch.
 */
package com.rennemex.device.fcfabric.fabricVersionSnapshot;

import com.rennemex.device.fcfabric.WorldWideName;

import java.util.List;

/**
 * A node (device port) of a fabric version snapshot, attached to the switch it logged in to, with
 * its hardware, firmware and driver versions.
 */
public class NodeVersionElement extends VersionElement {

    protected static final String NODE_WWN = "nodeWwnAttr";
    protected static final String TARGET_INITIATOR = "targetInitiatorAttr";
    protected static final String HW_VER = "hwVerAttr";
    protected static final String FW_VER = "fwVerAttr";
    protected static final String DRV_VER = "drvVerAttr";

    private SwitchVersionElement switchElement;

    public NodeVersionElement(SwitchVersionElement switchElement, String name, int fcAddr,
            int targetInitiator, WorldWideName portWwn, WorldWideName nodeWwn, String hwVer,
            String fwVer, String drvVer) {
        super(fcAddr, portWwn, name);
        this.switchElement = switchElement;
        attrs.put(NODE_WWN, nodeWwn);
        // Stored as a string and parsed back by getTargetInitiator, so that every attribute in
        // attrs can be compared with equals.
        attrs.put(TARGET_INITIATOR, Integer.toString(targetInitiator));
        attrs.put(HW_VER, hwVer);
        attrs.put(FW_VER, fwVer);
        attrs.put(DRV_VER, drvVer);
    }

    public SwitchVersionElement getSwitchElement() {
        return switchElement;
    }

    public WorldWideName getPortWwn() {
        return getWwn();
    }

    public WorldWideName getNodeWwn() {
        return (WorldWideName) attrs.get(NODE_WWN);
    }

    public int getTargetInitiator() {
        return Integer.parseInt((String) attrs.get(TARGET_INITIATOR));
    }

    public String getHwVer() {
        return (String) attrs.get(HW_VER);
    }

    public String getFwVer() {
        return (String) attrs.get(FW_VER);
    }

    public String getDrvVer() {
        return (String) attrs.get(DRV_VER);
    }

    public List getChanges(VersionElement rhVersion) {
        List keyList = super.getChanges(rhVersion);
        // TARGET_INITIATOR is not among these keys, so a change of role alone adds nothing to the
        // list.
        String[] keys = {NODE_WWN, HW_VER, FW_VER, DRV_VER};
        for (int i = 0; i < keys.length; i++)
            SwitchVersionElement.addIfChanged(keyList, keys[i], this, rhVersion);
        return keyList;
    }

    public boolean hasChanged(VersionElement rhVersion) {
        // True when the base comparison or any of the four keys above reports a difference.
        return !getChanges(rhVersion).isEmpty();
    }

    /**
     * Moved when the node is now on another switch or at another port address.
     */
    public boolean hasMoved(VersionElement rhVersion) {
        if (!(rhVersion instanceof NodeVersionElement))
            return false;
        NodeVersionElement rh = (NodeVersionElement) rhVersion;
        // Any other kind of element is never a move; for example, the same switch with the address
        // changed from 0x010200 to 0x010300 counts as moved.
        return getFcAddr() != rh.getFcAddr() || !switchElement.equals(rh.getSwitchElement());
    }
}
