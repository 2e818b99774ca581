package com.rennemex.qms.hba.jni;

import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

/**
 * The HostNVRAM class represents all host adapter settings obtained from the
 * NVRAM of a selected adapter.
 * <p>
 * HostNVRAM_jni is just the corresponding JNI peer of HOST_NVRAM structure,
 * do not change name of any property in this class, otherwise the structure
 * and the memory offset will be broken.
 * 
 */
public class HostNVRAM_jni extends Structure {

    /** Disable BIOS indicator */
    public Int iDisableBios;

    /** Disable LUNs indicator */
    public Int iDisableLuns;

    /** Enable selectable boot indicator */
    public Int iEnableSelectableBoot;

    /** Disable RISC code load indicator */
    public Int iDisableRiscCodeLoad;

    /** Set cache line size one indicator */
    public Int iSetCacheLineSizeOne;

    /** Enable clear PCI system error indicator */
    public Int iEnableClearPciSysErr;

    /** Enable extended logging indicator */
    public Int iEnableExtendedLogging;

    /** Enable 64bit addressing indicator */
    public Int iEnable64BitAddressing;

    /** Enable LIP reset indicator */
    public Int iEnableLipReset;

    /** Enable LIP full login indicator */
    public Int iEnableLipFullLogin;

    /** Enable target reset indicator */
    public Int iEnableTargetReset;

    /** Enable database updates indicator */
    public Int iEnableDatabaseUpdates;

    /** Enable read flush cache indicator */
    public Int iEnableReadFlushCache;

    /** Disable database load indicator */
    public Int iDisableDatabaseLoad;

    /** Use alternate WWN value indicator */
    public Int iAltWWN;

    /** The node name of the target to boot from */
    public PrimitiveArray acBootNodeName;

    /** Selectable target starting LUN number */
    public Int iBootLunNumber;

    /** Reset delay */
    public Int iResetDelay;

    /** Port down retry count */
    public Int iPortDownRetryCount;

    /** Maximum number of LUNs per target */
    public Int iMaxLunsPerTarget;

    /** Reserved area, to ensure the memory offset of HOST_NVRAM structure */
    public PrimitiveArray acReserved;

    /** Reserved area, to ensure the memory offset of HOST_NVRAM structure */
    public Int iReserved;

    /**
     * Create a new HostNVRAM object.
     * 
     */
    public HostNVRAM_jni() {

        // Fifteen Int indicators in a row. Only their position in the init array decides the
        // native layout, so that order must follow HOST_NVRAM exactly.
        iDisableBios = new Int();
        iDisableLuns = new Int();
        iEnableSelectableBoot = new Int();
        iDisableRiscCodeLoad = new Int();
        iSetCacheLineSizeOne = new Int();
        iEnableClearPciSysErr = new Int();
        iEnableExtendedLogging = new Int();
        iEnable64BitAddressing = new Int();
        iEnableLipReset = new Int();
        iEnableLipFullLogin = new Int();
        iEnableTargetReset = new Int();
        iEnableDatabaseUpdates = new Int();
        iEnableReadFlushCache = new Int();
        iDisableDatabaseLoad = new Int();
        iAltWWN = new Int();
        // Eight raw Char elements rather than a string, so zero bytes inside the node name stay
        // part of the value.
        acBootNodeName = new PrimitiveArray(Char.class, 8);
        // The 8-element name keeps this Int on a 4-byte boundary, so no padding is added before
        // it.
        iBootLunNumber = new Int();
        iResetDelay = new Int();
        iPortDownRetryCount = new Int();
        // Last setting before the reserved area. Any new field must be placed in the init array at
        // its native position, not appended after iReserved.
        iMaxLunsPerTarget = new Int();

        // The reserved gap is a 64-element Char array here, unlike the AnsiString gaps in the
        // other structures. The native size must match either way.
        acReserved = new PrimitiveArray(Char.class,
                64);

        // Final member. The full list is handed to init with 4-byte alignment.
        iReserved = new Int();

        /* Add to structure list */
        init(new Parameter[] { iDisableBios, iDisableLuns,
                iEnableSelectableBoot, iDisableRiscCodeLoad,
                iSetCacheLineSizeOne, iEnableClearPciSysErr,
                iEnableExtendedLogging, iEnable64BitAddressing,
                iEnableLipReset, iEnableLipFullLogin, iEnableTargetReset,
                iEnableDatabaseUpdates, iEnableReadFlushCache,
                iDisableDatabaseLoad, iAltWWN, acBootNodeName, iBootLunNumber,
                iResetDelay, iPortDownRetryCount, iMaxLunsPerTarget,
                acReserved, iReserved }, (short) 4);
    }
}
