package com.rennemex.qms.hba.smis;

import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.qms.hba.rpc.Status;

/**
 * One adapter port in a singly linked list chained through next; each entry also heads its own
 * device list through DeviceList.
 */
public class AdapterEntry_smis
{
    // ******************************************************
    // *    Additional HBA API-specific information/fields  *
    // ******************************************************

    public int iHANDLE;                  // Internal handle of the SMIS API
    public int iPortNumber;              // Port number in the adapter which describes this entry.
    public int iAdapterNumber;           // Number of adapter (for IOCTL)
    public int InterruptLevel;
    public int iBusCount;
    public int iDeviceCount;
    public int iTarget;                  // The target for this adapter
    public int iBusMode;                 // Bitmapped field

    public int iControl;

    // ******************************************************
    // *              Common Header information             *
    // ******************************************************

    public String acHardwareType = null;    // Hardware type (ISP2xxx)
    public String acSerialnumber = null;    // Card's serial number (printable)
    public String acFirmwareVersion = null; // Firmware version (printable)
    public String acBIOSVersion = null;     // BIOS version (printable)
    public String acDeviceDriverVersion = null; // Driver version (printable)
    public String acNodeName = null;          // WWNode name
    public String acPortName = null;          // WWPort name

    /**
     * Security and Status are created with the entry, so a new entry never holds null for them,
     * unlike the string fields below.
     */
    public Security security = new Security();
    public Status status = new Status();

    public char[] acReserved = new char[64];              // Reserved for future expansion
    public int iReserved;

    /**
     * Head of this adapter's device list; null when it has no devices.
     */
    public DeviceEntry_smis DeviceList;
    /**
     * Next adapter in the list; null marks the last entry.
     */
    public AdapterEntry_smis next;
}
