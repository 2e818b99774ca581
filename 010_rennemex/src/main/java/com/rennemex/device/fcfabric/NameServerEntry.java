package com.rennemex.device.fcfabric;

import java.net.InetAddress;
import java.util.Vector;

/**
 * Stores the contents of an NSENT table, including the IP addresses,
 * node WWN etc.
 */
public class NameServerEntry implements Cloneable {

    /**
     * Maps an FC-4 type bit position, 0 to 255, to a resource key suffix. Position is word * 32 +
     * bit, and many positions share a key.
     */
    private static final String [] FC4_MAP = {
        /* 0  */ "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_04", "FC4_05", "FC4_00", "FC4_00",
        /* 8 */ "FC4_08", "FC4_09", "FC4_0A", "FC4_0A", "FC4_0A", "FC4_0A", "FC4_0A", "FC4_0A",
        /* 16 */ "FC4_10", "FC4_11", "FC4_12", "FC4_13", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 24 */ "FC4_18", "FC4_19", "FC4_1A", "FC4_1B", "FC4_1C", "FC4_1D", "FC4_1D", "FC4_1D",
        /* 32 */ "FC4_20", "FC4_21", "FC4_22", "FC4_23", "FC4_24", "FC4_25", "FC4_25", "FC4_25",
        /* 40 */ "FC4_28", "FC4_28", "FC4_28", "FC4_28", "FC4_28", "FC4_28", "FC4_28", "FC4_28",
        /* 48 */ "FC4_30", "FC4_30", "FC4_30", "FC4_30", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 56 */ "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 64 */ "FC4_40", "FC4_41", "FC4_41", "FC4_41", "FC4_41", "FC4_41", "FC4_41", "FC4_41",
        /* 72 */ "FC4_48", "FC4_49", "FC4_4A", "FC4_4A", "FC4_4A", "FC4_4A", "FC4_4A", "FC4_4A",
        /* 80 */ "FC4_50", "FC4_50", "FC4_50", "FC4_50", "FC4_50", "FC4_50", "FC4_50", "FC4_50",
        /* 88 */ "FC4_58", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 96 */ "FC4_60", "FC4_61", "FC4_61", "FC4_61", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 104 */ "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 112 */ "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 120 */ "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 128 */ "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 136 */ "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 144 */ "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 152 */ "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 160 */ "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 168 */ "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 176 */ "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 184 */ "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 192 */ "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 200 */ "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 208 */ "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00",
        /* 216 */ "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_DF",
        /* 224 */ "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0",
        /* 232 */ "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0",
        /* 240 */ "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0",
        /* 248 */ "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0"
        };



    /**
     * -1 until a port number is set.
     */
    protected int portNumber = -1;

    protected int nodePortType = 0;

    protected int fcAddress = 0;

    protected WorldWideName portWWName = null;

    protected String portSymbolicName = null;

    protected WorldWideName nodeWWName = null;

    protected String nodeSymbolicName = null;

    protected int[] processAssociator = null;

    protected InetAddress[] ipAddress = null;

    protected Vector classOfService = null;

    protected long[] fc4Types = null;

    protected String fc4Descriptors = null;

    protected int targetInitiator = 2;

    /**
     * When non-null, getFc4TypesText returns this as is and does not build the text.
     */
    protected String fcTypeStr = null;

    /**
     * Constructs an NameServerEntry.
     */
    public NameServerEntry() {}

    /**
     * Returns the text description of the fc4 types.
     *
     * @return the fc4 text types.
     */
    public synchronized String getFc4TypesText() {
        // While fcTypeStr is null, the text is rebuilt on every call and the result is not stored.
        if (fcTypeStr == null) {

            StringBuffer fc4TextBuf = new StringBuffer();

            if (fc4Types != null) {
                int i, k;
                // Only 8 words fit the 256-entry table. A ninth word with any bit set throws
                // ArrayIndexOutOfBoundsException.
                for (i = 0; i < fc4Types.length; ++i) {
                    for (k = 0; k < 32; ++k) {
                        // Only the low 32 bits of each long are read; bits 32 to 63 are ignored.
                        // For example, word 1, bit 3 selects FC4_MAP[35].
                        if (((((fc4Types[i]) >> k) & 0x1) == 0x1)) {
                         fc4TextBuf.append(
                                DeviceUtilities.getResource(
                                    "NameServerEntry." + FC4_MAP[i * 32 + k]));
                            fc4TextBuf.append(", ");
                        }
                    }
                }
            }

            // strip trailing comma and space
            int length = fc4TextBuf.length() - 2;
            // For example, "A, B, " has length 6, so 4 characters ("A, B") are kept. With no bits
            // set the length is -2 and the empty string is returned.
            if (length > 0) {
                return fc4TextBuf.substring(0, length);
            } else {
                return fc4TextBuf.toString();
            }
        } else {
            return fcTypeStr;
        }
    }

    /**
     * Returns the FC target or initiator flag.
     *
     * @return the target or initiator
     */
    public int getTargetInitiator() {
        return targetInitiator;
    }

    /**
     * Returns the node port type.
     *
     * @return the node port type.
     */
    public int getNodePortType() {
        return nodePortType;
    }

    /**
     * Returns the port number.
     *
     * @return the port number
     */
    public int getPortNumber() {
        return portNumber;
    }

    /**
     * Returns the fc address.
     *
     * @return the fc address
     */
    public int getFcAddress() {
        return fcAddress;
    }

    /**
     * Returns the port WWName.
     *
     * @return the port WWName
     */
    public WorldWideName getPortWWName() {
        return portWWName;
    }

    /**
     * Returns the port symbolic name.
     *
     * @return the port symbolic name
     */
    public String getPortSymbolicName() {
        return portSymbolicName;
    }

    /**
     * Returns the node WWName.
     *
     * @return the node WWName.
     */
    public WorldWideName getNodeWWName() {
        return nodeWWName;
    }

    /**
     * Returns the node symbolic name (server).
     *
     * @return the node symbolic name.
     */
    public String getNodeSymbolicName() {
        return nodeSymbolicName;
    }

    /**
     * Returns the process associator.
     *
     * @return the process associator
     */
    public int[] getProcessAssociator() {
        return processAssociator;
    }

    /**
     * Returns the ip addresses.
     *
     * @return the ip address array.
     */
    public InetAddress[] getIpAddresses() {
        return ipAddress;
    }

    /**
     * Returns the class of service desc (f class,...)
     *
     * @return the class of service desc
     */
    public Vector getClassOfService() {
        return classOfService;
    }

    /**
     * Returns the fc4 descriptors.
     *
     * @return the fc4 descriptors.
     */
    public String getFc4Descriptors() {
        return fc4Descriptors;
    }

    /**
     * Sets the target / initiator flag.
     */
    public void setTargetInitiator(int targetInitiator) {
        this.targetInitiator = targetInitiator;
    }

    /**
     * Sets the node port type.
     *
     * @param nodePortType the node port type
     */
    public void setNodePortType(int nodePortType) {
        this.nodePortType = nodePortType;
    }

    /**
     * Sets the port number.
     */
    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    /**
     * Sets the fc address.
     */
    public void setFcAddress(int fcAddress) {
        this.fcAddress = fcAddress;
    }

    /**
     * Sets the port WWN.
     */
    public void setPortWWName(WorldWideName portWWName) {
        this.portWWName = portWWName;
    }

    /**
     * Sets the port symbolic name.
     */
    public void setPortSymbolicName(String portSymbolicName) {
        this.portSymbolicName = portSymbolicName;
    }

    /**
     * Sets the node WWN.
     */
    public void setNodeWWName(WorldWideName nodeWWName) {
        this.nodeWWName = nodeWWName;
    }

    /**
     * Sets the node symbolic name.
     */
    public void setNodeSymbolicName(String nodeSymbolicName) {
        this.nodeSymbolicName = nodeSymbolicName;
    }

    /**
     * Sets the process associator.
     */
    public void setProcessAssociator(int[] processAssociator) {
        // The array is stored by reference, so later changes by the caller show through this
        // entry.
        this.processAssociator = processAssociator;
    }

    /**
     * Sets the IP addresses (array).
     */
    public void setIpAddresses(InetAddress[] ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Sets the class of service desc.
     */
    public void setClassOfService(Vector classOfService) {
        this.classOfService = classOfService;
    }

    /**
     * Sets the fc4 types.
     */
    public void setFc4Types(long[] fc4Types) {
        this.fc4Types = fc4Types;
    }

    /**
     * Sets the fc4 descriptors.
     */
    public void setFc4Descriptors(String fc4Descriptors) {
        this.fc4Descriptors = fc4Descriptors;
    }

    /**
     * Determines whether the specified object instance is this object. Only the
     * nodeWWN and portWWName are used for equivalency checking.
     *
     * @param obj the object instance to test equivalency to.
     *
     * @return true if the object is this object
     */
    public boolean equals(Object obj) {
        boolean isEqual = false;
        NameServerEntry nameServerEntry = null;

        // Only the two WWNs are compared. Port number, address and all other fields are ignored.
        if (!(obj instanceof NameServerEntry)) {
            isEqual = false;
        } else {
            nameServerEntry = (NameServerEntry) obj;

            // Names server entries are only equal if the
            // NodeWWN and PortWWN are the same.
            if ((nameServerEntry.getNodeWWName() == null)
                || (nameServerEntry.getPortWWName() == null)
                || (nodeWWName == null)
                || (portWWName == null)) {

                // If either WWN is missing on either side, the entries are unequal.
                isEqual = false;

            } else if (nameServerEntry.getNodeWWName().equals(nodeWWName)
                && nameServerEntry.getPortWWName().equals(portWWName)) {

                isEqual = true;

            } else {

                isEqual = false;
            }
        }

        return isEqual;
    }

    /**
     * Consistent with equals: built from the node and port WWNs.
     */
    public int hashCode() {
        int h = 0;
        if (nodeWWName != null)
            h = nodeWWName.hashCode();
        if (portWWName != null)
            h = 31 * h + portWWName.hashCode();
        return h;
    }

    /**
     * Clone the Name Server Entry.
     */
    public Object clone() {
        try {
            // Object.clone is shallow: arrays, the Vector and WWN objects are shared between the
            // copy and the original.
            return super.clone();
        } catch (CloneNotSupportedException e) {// this should never happen
            // This class implements Cloneable, so super.clone does not throw here.
            throw new InternalError();
        }
    }


}
