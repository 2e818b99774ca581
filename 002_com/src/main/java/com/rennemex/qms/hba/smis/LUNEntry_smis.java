package com.rennemex.qms.hba.smis;

/**
 * Last level of the adapter, device, LUN chain; entries of one device are linked through next.
 */
public class LUNEntry_smis
{

    public String acProductId = null;       // backend device identifier
    public String acVendorId = null;        // vendor ID
    public String acProductRevision = null; // Revision
    public int iLun;                        // LUN number
    public int iRaidLevel;                  // RAID level for device.
    public int iBlockSize;                  // Block size of device
    public String acWWLUNName = null;   // WWLUN name
    public int iCurrentPath;
    public boolean bHasPhysicalPath;
    public short wPhysicalPath;
    public char[] acDriveLetterList = new char[32]; // Drive letter for this LUN
    public char cMultipathControl;
    public char cNewMultipathControl;
    public int iSize;                       // Size in megabytes (MB)
    public int iDiskNumber;                 // IOCTL path info (windows)
    public char[] acReserved = new char[64]; // Reserved for future expansion
    public int iReserved;

    /**
     * Next LUN of the same device; null marks the last one.
     */
    public LUNEntry_smis next;

}
