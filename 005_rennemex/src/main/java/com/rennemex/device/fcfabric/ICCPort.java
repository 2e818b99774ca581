package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

/**
 * Describes an individual ICC port.
 */
public class ICCPort
        extends SwitchPort {

    /**
     * The Isolation Reason to indicate that the port status is not "isolated".
     */
    public static final int ISOLATION_REASON_UNKNOWN = 0;

    /**
     * The port status is "isolated", due to ELP incompatibilities.
     */
    public static final int ISOLATION_REASON_ELP_INCOMPAT = 1;

    /**
     * The port status is "isolated", due to ESC incompatibilities.
     */
    public static final int ISOLATION_REASON_ESC_INCOMPAT = 2;

    /**
     * The port status is "isolated", due to EFP domain overlap.
     */
    public static final int ISOLATION_REASON_EFP_DOMAIN_OVERLAP = 3;

    /**
     * The port status is "isolated", due to admin offline.
     */
    public static final int ISOLATION_REASON_ADMIN_OFFLINE = 4;

    /**
     * The port status is "isolated", due to domain locked.
     */
    public static final int ISOLATION_REASON_DOMAIN_LOCKED = 5;

    /**
     * The port status is "isolated", due to RDI reject.
     */
    public static final int ISOLATION_REASON_RDI_REJECT = 6;

    /**
     * The port status is "isolated", due to RDI bad domain.
     */
    public static final int ISOLATION_REASON_RDI_BAD_DOMAIN = 7;

    /**
     * The port status is "isolated", due to zone merge failure.
     */
    public static final int ISOLATION_REASON_ZONE_MERGE_FAILURE = 8;

    /**
     * The port status is "isolated", due to not applicable.
     */
    public static final int ISOLATION_REASON_NOT_APPLICABLE = 9;

    /**
     * The port status is "isolated", due to domain overlap.
     */
    public static final int ISOLATION_REASON_DOMAIN_OVERLAP = 10;

    /**
     * The port status is "isolated", due to remote isolated.
     */
    public static final int ISOLATION_REASON_REMOTE_ISOLATED = 11;

    /**
     * The port status is "isolated", due to ISL security.
     */
    public static final int ISOLATION_REASON_ISL_SECURITY = 12;

    /**
     * The port status is "isolated", due to no principal switch.
     */
    public static final int ISOLATION_REASON_NO_PRINCIPAL_SWITCH = 13;

    /**
     * The port status is "isolated", due to ELP timeout mismatches.
     */
    public static final int ISOLATION_REASON_ELP_TOV_MISMATCH = 14;

    /**
     * The port status is "isolated", due to invalid attach.
     */
    public static final int ISOLATION_REASON_INVALID_ATTACH = 15;

    /**
     * The port status is "isolated", due to E port restriction.
     */
    public static final int ISOLATION_REASON_EPORT_RESTRICTED = 16;

    /**
     * The port status is "isolated", due to interval mismatch.
     */
    public static final int ISOLATION_REASON_INTERVAL_MISMATCH = 17;

    /**
     * The port status is "isolated", due to medium mismatch.
     */
    public static final int ISOLATION_REASON_MEDIA_MISMATCH = 18;

    /**
     * The port status is "isolated", due to license exceeded.
     */
    public static final int ISOLATION_REASON_LICENSE_EXCEEDED = 19;

    /**
     * The port status is "isolated", due to port binding failure.
     */
    public static final int ISOLATION_REASON_PORT_BINDING_FAILURE = 20;

    /**
     * The port status is "isolated", due to virtual fabric mismatch
     */
    public static final int ISOLATION_REASON_VF_MISMATCH = 21;

    /**
     * The port status is "isolated", due to link to self.
     */
    public static final int ISOLATION_REASON_LINK_TO_SELF = 22;

    /**
     * Together with iccPortNumber, this picks the row of ICL_INTERNAL_PORT_ARRAY that the
     * constructor uses.
     */
    protected int bladeNumber;

    /**
     * The ICC port number (not a SpectrumSwitchPort number)
     * ICC port numbers are 0 and 1.
     */
    protected int iccPortNumber;
    /**
     * These start as "NotInstalled" and 4, and only change through setPortStatusString.
     * statusString is the key for getPortStatusString, and status is what getPortStatus returns.
     */
    protected String statusString = "NotInstalled";
    protected int status = 4;
    protected int isolationReason = ISOLATION_REASON_UNKNOWN;

    /**
     * Blade 8 uses rows 0 and 1, and blade 9 uses rows 2 and 3. The row is chosen by ICC port 0 or
     * 1. Each row holds eight ICL port numbers.
     */
    private static final int[][] ICL_INTERNAL_PORT_ARRAY = {
        { 128, 129, 130, 131, 136, 137, 138, 139 },
        { 132, 133, 134, 135, 140, 141, 142, 143 },
        { 144, 145, 146, 147, 152, 153, 154, 155 },
        { 148, 149, 150, 151, 156, 157, 158, 159 }
    };
    protected int[] iclPortNumbers;
    /**
     * This is sized from the row length, so any chosen row fills it exactly. Valid indexes for the
     * portIndex accessors are 0 to 7.
     */
    protected ICLPort[] iclPorts = new ICLPort[ICL_INTERNAL_PORT_ARRAY[0].length];

    /**
     * Holds the ISL direction flags of one ICL port. Both flags start false and change only
     * through the setters.
     */
    private class ICLPort {
        protected int iclPortNumber;
        protected boolean downstreamIsl = false;
        protected boolean upstreamIsl = false;
        public ICLPort(int iclPortNumber) {
            this.iclPortNumber = iclPortNumber;
        }
        public int getICLPortNumber() {
            return iclPortNumber;
        }
        public boolean isDownstreamISL() {
            return downstreamIsl;
        }
        public void setDownstreamISL(boolean downstream) {
            this.downstreamIsl = downstream;
        }
        public boolean isUpstreamISL() {
            return upstreamIsl;
        }
        public void setUpstreamISL(boolean upstream) {
            this.upstreamIsl = upstream;
        }
    }

    /**
     * Creates a new ICCPort instance.
     * 
     * @param iThunder
     *      The {@link Thunder} to which this port belongs.
     * @param iBladeNumber
     *      The blade number to which this port belongs.
     * @param iccPortNumber
     *      The number of this ICC port (not a SpectrumSwitchPort number).
     *      ICC port numbers are 0 and 1.
     */
    public ICCPort(Thunder iThunder, int iBladeNumber, int iccPortNumber) {
        // The port number starts at -1 and stays there until setPortNumber is called.
        super(iThunder, -1);
        bladeNumber = iBladeNumber;
        this.iccPortNumber = iccPortNumber;

        setPhysicalType(4);
        // Precondition: the blade must be 8 or 9, and the ICC port must be 0 or 1. Any other
        // combination leaves iclPortNumbers null, and the loop below then throws
        // NullPointerException.
        switch (bladeNumber) {
            case 8:
                if (iccPortNumber == 0) {
                    iclPortNumbers = ICL_INTERNAL_PORT_ARRAY[0];
                }
                else if (iccPortNumber == 1) {
                    iclPortNumbers = ICL_INTERNAL_PORT_ARRAY[1];
                }
                break;
            case 9:
                if (iccPortNumber == 0) {
                    iclPortNumbers = ICL_INTERNAL_PORT_ARRAY[2];
                }
                else if (iccPortNumber == 1) {
                    iclPortNumbers = ICL_INTERNAL_PORT_ARRAY[3];
                }
                break;
            default:
                break;
        }
        // Index i keeps the order of the row. For example, blade 9 with ICC port 1 gives index 0 =
        // 148 and index 7 = 159.
        for (int i = 0; i < iclPortNumbers.length; i++) {
            iclPorts[i] = new ICLPort(iclPortNumbers[i]);
        }
    }

    /**
     * Sets the port number of this ICC port.
     * 
     * @param iPort
     *      The new port number of this ICC port.
     */
    public void setPortNumber(int iPort) {
        portNumber = iPort;
    }

    /**
     * Returns the Thunder this port belongs to.
     * 
     * @return
     *      The Thunder this port belongs to.
     */
    public Thunder getThunder() {
        return (Thunder)getChassis();
    }

    /**
     * Returns the blade number this port belongs to.
     * 
     * @return
     *      The blade number this port belongs to.
     */
    public int getBladeNumber() {
        return bladeNumber;
    }

    /**
     * Returns the ThunderBlade this port belongs to.
     * 
     * @return
     *      The ThunderBlade this port belongs to.
     */
    public ThunderBlade getBlade() {
        return (ThunderBlade)getThunder().getBlade(this);
    }

    /**
     * Returns the ICC port number (not a SpectrumSwitchPort number).
     * ICC port numbers are 0 and 1.
     */
    public int getICCPortNumber() {
        return iccPortNumber;
    }

    /**
     * Returns the status of this port.
     */
    public int getPortStatus() {
        return status;
    }

    /**
     * Returns the isolation reason for this port.  Returns one of
     * {@link ICCPort#ISOLATION_REASON_UNKNOWN},
     * {@link ICCPort#ISOLATION_REASON_ELP_INCOMPAT},
     * {@link ICCPort#ISOLATION_REASON_ESC_INCOMPAT},
     * {@link ICCPort#ISOLATION_REASON_EFP_DOMAIN_OVERLAP},
     * {@link ICCPort#ISOLATION_REASON_ADMIN_OFFLINE},
     * {@link ICCPort#ISOLATION_REASON_DOMAIN_LOCKED},
     * {@link ICCPort#ISOLATION_REASON_RDI_REJECT},
     * {@link ICCPort#ISOLATION_REASON_RDI_BAD_DOMAIN},
     * {@link ICCPort#ISOLATION_REASON_ZONE_MERGE_FAILURE},
     * {@link ICCPort#ISOLATION_REASON_NOT_APPLICABLE},
     * {@link ICCPort#ISOLATION_REASON_DOMAIN_OVERLAP},
     * {@link ICCPort#ISOLATION_REASON_REMOTE_ISOLATED},
     * {@link ICCPort#ISOLATION_REASON_ISL_SECURITY},
     * {@link ICCPort#ISOLATION_REASON_NO_PRINCIPAL_SWITCH},
     * {@link ICCPort#ISOLATION_REASON_ELP_TOV_MISMATCH},
     * {@link ICCPort#ISOLATION_REASON_INVALID_ATTACH},
     * {@link ICCPort#ISOLATION_REASON_EPORT_RESTRICTED},
     * {@link ICCPort#ISOLATION_REASON_INTERVAL_MISMATCH},
     * {@link ICCPort#ISOLATION_REASON_MEDIA_MISMATCH},
     * {@link ICCPort#ISOLATION_REASON_LICENSE_EXCEEDED},
     * {@link ICCPort#ISOLATION_REASON_PORT_BINDING_FAILURE},
     * {@link ICCPort#ISOLATION_REASON_VF_MISMATCH},
     * {@link ICCPort#ISOLATION_REASON_LINK_TO_SELF}.
     */
    public int getIsolationReason() {
        return isolationReason;
    }

    /**
     * Set the port's isolation reason.
     *
     * @param iIsolationReason
     *      The isolation reason.
     */
    public void setIsolationReason(int iIsolationReason) {
        isolationReason = iIsolationReason;
    }

    /**
     * Returns true if the Thunder's feature set includes the ICC feature.
     */
    public boolean isLicensed() {
        return getThunder().getFeatureSet().getICCFeature();
    }

    /**
     * The key is built from the lowercased status string. For example, "Online" looks up
     * "ICCPort.online", so the resource keys must be lowercase.
     */
    public String getPortStatusString() {
        return DeviceUtilities.getResource("ICCPort." +
                                           statusString.toLowerCase());
    }

    /**
     * Both fields are set here, so status always matches the last string given.
     */
    public void setPortStatusString(String iString) {
        statusString = iString;
        status = translatePortStatus(statusString);
    }

    public boolean isStackingPort() {
        return true;
    }

    public int getICLPortCount() {
        return iclPorts.length;
    }

    /**
     * portIndex must be between 0 and getICLPortCount() - 1; otherwise an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public int getICLPortNumber(int portIndex) {
        return iclPorts[portIndex].getICLPortNumber();
    }

    public void setICLPortIsDownstreamISL(int portIndex, boolean downstream) {
        iclPorts[portIndex].setDownstreamISL(downstream);
    }

    public void setICLPortIsUpstreamISL(int portIndex, boolean upstream) {
        iclPorts[portIndex].setUpstreamISL(upstream);
    }

    /**
     * Returns 1 as soon as any ICL port is flagged downstream. Otherwise it returns 2, including
     * when no flag was ever set.
     */
    public int getDownstreamISL() {
        Boolean downstream = null;
        for (int i = 0; i < iclPorts.length; i++) {
            if (iclPorts[i].isDownstreamISL()) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Same rule as getDownstreamISL: 1 if any ICL port is flagged upstream, otherwise 2.
     */
    public int getUpstreamISL() {
        Boolean upstream = null;
       for (int i = 0; i < iclPorts.length; i++) {
            if (iclPorts[i].isUpstreamISL()) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Returns an integer rendering of an ICC port link status.
     */
    private int translatePortStatus(String iStatusString) {
        // Matching is case-insensitive. The results are: Online 0, Compromised or Diagnostics 1,
        // Offline or Isolated 2, Unknown 4, NotInstalled 5.
        if ("Online".equalsIgnoreCase(iStatusString)) {
            return 0;
        }
        if ("Compromised".equalsIgnoreCase(iStatusString) ||
            "Diagnostics".equalsIgnoreCase(iStatusString)) {
            return 1;
        }
        if ("Offline".equalsIgnoreCase(iStatusString) ||
            "Isolated".equalsIgnoreCase(iStatusString)) {
            return 2;
        }
        if ("NotInstalled".equalsIgnoreCase(iStatusString)) {
            return 5;
        }
        if ("Unknown".equalsIgnoreCase(iStatusString)) {
            return 4;
        }
        // Any other string, including null (equalsIgnoreCase returns false for null), is logged to
        // stderr and treated as 4, the same as Unknown.
        System.err.println("ICCPort.translatePortStatus(\"" + iStatusString +
                           "\") - Don't know what \"" + iStatusString + "\" is!");
        return 4;
    }

    /**
     * Returns a string that describes the port.  String can be parsed into a
     * port number.
     */
    public String toString() {
        // The text contains the blade's own string and the ICC port number 0 or 1, not portNumber.
        return StringUtilities.formatString2
            (DeviceUtilities.getResource("ICCPort.port"),
             getBlade().toString(), new Integer(iccPortNumber));
    }
}
