/*
 * Mirrors a native record for JNIWrapper calls as a Structure holding an adapter number, link
 * capability and link status integers, reserved integers, a nested status structure, a
 * 64-character ANSI buffer and a trailing integer.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class REMOTE_PCI_INFO_jni extends Structure {
    public Int  iAdapter;                 	// Adapter number
    public Int  iLinkCap;
    public Int  iLinkStat;
    public Int  iReserved1;
    public Int  iReserved2;
    public Int  iReserved3;
    public Int  iReserved4;
    public Int  iReserved5;
    public Status_jni     status;                 	// Status
    public AnsiString acReserved;
    public Int         iReserved;            	// For CSMI extentions
    
    public REMOTE_PCI_INFO_jni() {
        iAdapter =           new Int();
        iLinkCap =           new Int();
        iLinkStat =          new Int();
        iReserved1 =        new Int();
        iReserved2 =        new Int();
        iReserved3 =        new Int();
        iReserved4 =        new Int();
        iReserved5 =        new Int();
        status =            new Status_jni();
        // The buffer length is part of the native layout, so changing 64 moves the offset of the
        // field after it.
        acReserved =       new AnsiString(      64);
        iReserved =        new Int();
        
        // Native memory is laid out in this array's order with alignment 4, so it must match the
        // native declaration field for field.
        init(new Parameter[] { 
            iAdapter,
            iLinkCap,
            iLinkStat,
            iReserved1,
            iReserved2,
            iReserved3,
            iReserved4,
            iReserved5,
            status,
            acReserved,
            iReserved
        }, (short)4);
    }
    
} // END CLASS REMOTE_PCI_INFO_jni
