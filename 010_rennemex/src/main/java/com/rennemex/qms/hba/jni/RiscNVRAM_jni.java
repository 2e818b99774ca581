/*
 * Describes, for JNIWrapper, a native record of adapter settings: mostly int switches and limits,
 * plus two fixed-size Char arrays and a reserved tail. The constructor hands each instance field
 * to Structure.init in one order with 4-byte alignment, and that Parameter order, not the order of
 * the declarations, sets the native layout. Java runs field initializers before the constructor
 * body, so every member already exists when init receives it, even though the fields are declared
 * below the constructor.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class RiscNVRAM_jni extends Structure {

    public RiscNVRAM_jni() {

        // Call the initialization method for the structure
        init( new Parameter[] {
            acVersion, iEnableHardLoopID, iEnableFairness, iEnableFullDuplex,
            iEnableFastPosting, iEnableTargetMode, iDisableInitiatorMode,
            iEnableAddressDiscovery, iEnableLunResponse, iEnablePortUpdateEvent,
            iEnableFullLoginOnLip, iMaxFrameLength, iMaxIocbAllocation,
            iExecutionThrottle, iRetryCount, iRetryDelay, acNodeName,
            iAdapterHardLoopID, iLunNotPresentResponse, iLoginTimeout, iExpandedIFWCB,
            acReserved, iReserved
        }, (short) 4 );
    }

    /**
     * Only one Char element, so acVersion holds a single character rather than a text buffer.
     */
    public PrimitiveArray acVersion =
            new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 1);
    public Int iEnableHardLoopID = new Int();
    public Int iEnableFairness = new Int();
    public Int iEnableFullDuplex = new Int();
    public Int iEnableFastPosting = new Int();
    public Int iEnableTargetMode = new Int();
    public Int iDisableInitiatorMode = new Int();
    public Int iEnableAddressDiscovery = new Int();
    public Int iEnableLunResponse = new Int();
    public Int iEnablePortUpdateEvent = new Int();
    public Int iEnableFullLoginOnLip = new Int();
    public Int iMaxFrameLength = new Int();
    public Int iMaxIocbAllocation = new Int();
    public Int iExecutionThrottle = new Int();
    public Int iRetryCount = new Int();
    public Int iRetryDelay = new Int();
    /**
     * Eight Char elements; the charClass ternary loads com.jniwrapper.Char only on first use and
     * reuses the cached Class afterwards.
     */
    public PrimitiveArray acNodeName =
            new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 8);
    public Int iAdapterHardLoopID = new Int();
    public Int iLunNotPresentResponse = new Int();
    public Int iLoginTimeout = new Int();
    public Int iExpandedIFWCB = new Int();

    public AnsiString acReserved = new AnsiString(64);
    public Int iReserved = new Int();

    /**
     * Wraps Class.forName so field initializers can call it without a throws clause: a missing
     * class surfaces as the unchecked NoClassDefFoundError carrying the original message.
     */
    static Class classForName(String className) {

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }

    /**
     * Shared lazily filled cache for the Char class; being static, its null initializer runs once
     * at class load, before any instance initializer reads it.
     */
    static Class charClass = null;
}
