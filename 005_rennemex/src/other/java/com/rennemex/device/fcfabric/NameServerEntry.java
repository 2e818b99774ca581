package com.rennemex.device.fcfabric;

import java.net.InetAddress;
import java.util.Vector;

/********************************************************************
 * 
 * <h1>NameServerEntry</h1>
 * 
 * Description: Contains data of name server.
 * 
 **********************************************************************/
public class NameServerEntry implements java.lang.Cloneable {

    // resource key suffix for each FC-4 type bit, indexed by word * 32 + bit
    private static final String FC4_MAP[] = {
            "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_04", "FC4_05", "FC4_00", "FC4_00", // 00-07
            "FC4_08", "FC4_09", "FC4_0A", "FC4_0A", "FC4_0A", "FC4_0A", "FC4_0A", "FC4_0A", // 08-0f
            "FC4_10", "FC4_11", "FC4_12", "FC4_13", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // 10-17
            "FC4_18", "FC4_19", "FC4_1A", "FC4_1B", "FC4_1C", "FC4_1D", "FC4_1D", "FC4_1D", // 18-1f
            "FC4_20", "FC4_21", "FC4_22", "FC4_23", "FC4_24", "FC4_25", "FC4_25", "FC4_25", // 20-27
            "FC4_28", "FC4_28", "FC4_28", "FC4_28", "FC4_28", "FC4_28", "FC4_28", "FC4_28", // 28-2f
            "FC4_30", "FC4_30", "FC4_30", "FC4_30", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // 30-37
            "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // 38-3f
            "FC4_40", "FC4_41", "FC4_41", "FC4_41", "FC4_41", "FC4_41", "FC4_41", "FC4_41", // 40-47
            "FC4_48", "FC4_49", "FC4_4A", "FC4_4A", "FC4_4A", "FC4_4A", "FC4_4A", "FC4_4A", // 48-4f
            "FC4_50", "FC4_50", "FC4_50", "FC4_50", "FC4_50", "FC4_50", "FC4_50", "FC4_50", // 50-57
            "FC4_58", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // 58-5f
            "FC4_60", "FC4_61", "FC4_61", "FC4_61", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // 60-67
            "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // 68-6f
            "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // 70-77
            "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // 78-7f
            "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // 80-87
            "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // 88-8f
            "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // 90-97
            "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // 98-9f
            "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // a0-a7
            "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // a8-af
            "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // b0-b7
            "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // b8-bf
            "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // c0-c7
            "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // c8-cf
            "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", // d0-d7
            "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_00", "FC4_DF", // d8-df
            "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", // e0-e7
            "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", // e8-ef
            "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", // f0-f7
            "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0", "FC4_E0" }; // f8-ff

    /**
     * -1 until setPortNumber is called.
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
    protected int[] fc4Types = null;
    protected String fc4Descriptors = null;

    /**
     * Defaults to 2 until set. This class never interprets the value.
     */
    protected int targetInitiator = 2;

    /**
     * Only read here, never written. While it is null, getFc4TypesText rebuilds the text on every
     * call and leaves this null.
     */
    protected String fcTypeStr = null;

    /**
     * Builds a comma separated list of the FC-4 types whose bits are set.
     */
    public synchronized String getFc4TypesText() {
        if (fcTypeStr == null) {
            StringBuffer tmpTypeStr = new StringBuffer();
            if (fc4Types != null) {
                // Each word holds 32 type bits and the map has 256 entries, so only 8 words fit. A
                // ninth word with any bit set throws ArrayIndexOutOfBoundsException.
                int rows = fc4Types.length;
                for (int row = 0; row < rows; row++) {
                    int word = fc4Types[row];
                    for (int col = 0; col < 32; col++) {
                        // Bit 0 is the lowest bit. For example, bit 3 of word 1 looks up entry 35,
                        // "FC4_23". The shift is arithmetic, but masking with 1 still tests bit 31
                        // correctly.
                        if (((word >> col) & 1) == 1)
                        tmpTypeStr
                                .append(DeviceUtilities
                                        .getResource("NameServerEntry."
                                                + FC4_MAP[row * 32 + col]) + ", ");
                    }
                }
            }
            // Drops the trailing ", " after the last name, so "A, B, " becomes "A, B". With no
            // bits set the buffer is empty, len is -2 and the empty string is returned.
            int len = tmpTypeStr.length() - 2;
            if (len > 0)
                return tmpTypeStr.substring(0, len).toString();
            else
                return tmpTypeStr.toString();
        }
        return fcTypeStr;
    }

    public int getTargetInitiator() {
        return targetInitiator;
    }

    public int getNodePortType() {
        return nodePortType;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public int getFcAddress() {
        return fcAddress;
    }

    public WorldWideName getPortWWName() {
        return portWWName;
    }

    public String getPortSymbolicName() {
        return portSymbolicName;
    }

    public WorldWideName getNodeWWName() {
        return nodeWWName;
    }

    public String getNodeSymbolicName() {
        return nodeSymbolicName;
    }

    public int[] getProcessAssociator() {
        return processAssociator;
    }

    public InetAddress[] getIpAddresses() {
        return ipAddress;
    }

    public Vector getClassOfService() {
        return classOfService;
    }

    public int[] getFc4Types() {
        return fc4Types;
    }

    public String getFc4Descriptors() {
        return fc4Descriptors;
    }

    public void setTargetInitiator(int targetInitiator) {
        this.targetInitiator = targetInitiator;
    }

    public void setNodePortType(int nodePortType) {
        this.nodePortType = nodePortType;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public void setFcAddress(int fcAddress) {
        this.fcAddress = fcAddress;
    }

    public void setPortWWName(WorldWideName portWWName) {
        this.portWWName = portWWName;
    }

    public void setPortSymbolicName(String portSymbolicName) {
        this.portSymbolicName = portSymbolicName;
    }

    public void setNodeWWName(WorldWideName nodeWWName) {
        this.nodeWWName = nodeWWName;
    }

    public void setNodeSymbolicName(String nodeSymbolicName) {
        this.nodeSymbolicName = nodeSymbolicName;
    }

    public void setProcessAssociator(int[] processAssociator) {
        this.processAssociator = processAssociator;
    }

    public void setIpAddresses(InetAddress[] ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setClassOfService(Vector classOfService) {
        this.classOfService = classOfService;
    }

    /**
     * The array is kept, not copied, and getFc4TypesText reads it again on each call.
     */
    public void setFc4Types(int[] fc4Types) {
        this.fc4Types = fc4Types;
    }

    public void setFc4Descriptors(String fc4Descriptors) {
        this.fc4Descriptors = fc4Descriptors;
    }

    /**
     * Entries are equal when both node and port WWNs are set and match.
     */
    public boolean equals(Object obj) {
        // Null or an object of another type is never equal.
        if (!(obj instanceof NameServerEntry)) {
            return false;
        }
        NameServerEntry sc = (NameServerEntry) obj;
        // An entry missing either WWN is unequal to everything, itself included.
        if ((sc.getNodeWWName() == null) || (sc.getPortWWName() == null)
                || (nodeWWName == null) || (portWWName == null)) {
            return false;
        } else if (sc.getNodeWWName().equals(nodeWWName)
                && sc.getPortWWName().equals(portWWName)) {
            return true;
        } else {
            return false;
        }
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
     * create my own clone method so that I can use clone 
     * for cloning this object
     */
    public Object clone() {
        try {
            // Shallow copy: the arrays, the Vector and the WWN objects are shared with the
            // original, so changing an array element through one shows through the other.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached while the class implements Cloneable.
            throw new InternalError();
        }
    }
}
