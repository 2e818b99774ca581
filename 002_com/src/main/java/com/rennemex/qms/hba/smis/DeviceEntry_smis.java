package com.rennemex.qms.hba.smis;

/**
 * One device in the per-adapter list chained through next; each device heads its own LUN list
 * through LUNList.
 */
public class DeviceEntry_smis
{

    public int iType;                       // Type of device
    public char[] acProductId = new char[64]; // backend device identifier
    public char[] acVendorId = new char[64];  // vendor ID
    public char[] acProductRevision = new char[64]; // Revision
    public int iBus;                        // Bus number (relative to host) used for this target
    public int iTarget;                     // Target number
    public int iLun;                        // LUN number (if device is LUN = 0)
    public int iLoopId;                     // Loop ID (if FC)
    public int iNumberLUNs;                 // Number of LUNs (if device is LUN = -1)
    public short wFlags;                    // Meta flag
    public char cMultipathControl;          // Multipath control of managed LUN devices
    public char cNewMultipathControl;       // New Multipath control of managed LUN devices
    public short wBaseLunNumber;
    public short lDeviceFlags;

    public String acPortId = null;      // Port ID
    public String acNodeName = null;    // node name
    public String acPortName = null;    // port name
    public char[] acReserved = new char[64]; // reserved for future expansion
    public int iReserved;

    /**
     * Head of this device's LUN list; null when it has no LUNs.
     */
    public LUNEntry_smis LUNList;
    /**
     * Next device of the same adapter; null marks the last one.
     */
    public DeviceEntry_smis next;

}
