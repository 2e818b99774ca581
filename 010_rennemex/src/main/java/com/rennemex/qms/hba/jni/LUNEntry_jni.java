package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.ShortInt;
import com.jniwrapper.Structure;

/**
 * The LUNEntry_jni class represents the properties of a SCSI device.
 * <p>
 * LUNEntry_jni is just the corresponding JNI peer of LUN_ENTRY structure,
 * do not change name of any property in this class, otherwise the structure
 * and the memory offset will be broken.
 * 
 */
public class LUNEntry_jni extends Structure {

    public AnsiString acProductId;
    public AnsiString acVendorId;
    public AnsiString acProductRevision;

    /** The LUN of the INQUIRY command */
    public Int iLun;

    /** The value of iPath used in command to send out */
    public Int iCurrentPath;

    public Int bHasPhysicalPath;
    public ShortInt wPhysicalPath;

    public AnsiString acDriveLetterList;

    public Char cMultipathControl;
    public Char cNewMultipathControl;

    public PrimitiveArray acWWLUNName;

    /** The size of the LUN */
    public Int  iSize;

    /** The raid level of the LUN */
    public Int  iRaidLevel;

    public Int  iDiskNumber;

    public AnsiString acReserved;
    public Int  iReserved;

    /**
     * Native link to the following LUN_ENTRY. It is the last member in the init array.
     */
    public Pointer.Void next;

    /** The cache of the LUNEntry */
    public LUNEntry_jni pNextCache;

    /**
     * Create a new LUNEntry object.
     * <p>
     * Note: In the JNI interface, after initialize the java object, the
     * java structure should be added to the JNI list too, then all the
     * properties can be aligned correctly
     */
    public LUNEntry_jni() {

        // Three fixed 64-character strings, laid out first. With alignment 1 below, every later
        // field follows them byte for byte.
        acProductId = new AnsiString(64);
        acVendorId = new AnsiString(64);
        acProductRevision = new AnsiString(64);

        iLun = new Int();
        iCurrentPath = new Int();

        bHasPhysicalPath = new Int();
        // A ShortInt followed by two Chars. Because init uses alignment 1, no padding is inserted
        // anywhere, so the native LUN_ENTRY must be packed the same way.
        wPhysicalPath = new ShortInt();

        acDriveLetterList = new AnsiString(32);

        cMultipathControl = new Char();
        cNewMultipathControl = new Char();

        // 32 raw Char elements rather than a string, so zero bytes inside the name are kept.
        acWWLUNName = new PrimitiveArray(Char.class, 32);

        iSize = new Int();
        iRaidLevel = new Int();

        iDiskNumber = new Int();

        acReserved = new AnsiString(64);
        iReserved = new Int();

        next = new Pointer.Void(0L);
        // Java-side cache, left out of init. The native struct ends at next, which starts at
        // address 0 (no following entry).
        pNextCache = null;

        /* Add parameters in the java structure to JNI structure list */
        init(new Parameter[] { acProductId, acVendorId, acProductRevision,
                iLun, iCurrentPath, bHasPhysicalPath, wPhysicalPath,
                acDriveLetterList, cMultipathControl, cNewMultipathControl,
                acWWLUNName, iSize, iRaidLevel, iDiskNumber, acReserved,
                iReserved, next }, (short) 1);
    }
}
