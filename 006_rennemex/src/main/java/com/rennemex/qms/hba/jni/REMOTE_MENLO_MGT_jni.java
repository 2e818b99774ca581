package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

/**
 * Every sub-request is embedded by value, one after another, not overlaid. The native size is
 * therefore the sum of all of them, including the 32768-char and 65536-char buffers inside
 * MenloManageInfo and MenloUpdateFw.
 */
public class REMOTE_MENLO_MGT_jni extends Structure {
    // Parameters specific to each managed functions
    public Int iAdapter;                                      // Adapter Number
    public Int iParam;                                        // Optional parameters (alignment)
    public REMOTE_MENLO_RESET_jni MenloReset;                // Menlo reset
    public REMOTE_MENLO_GET_FW_VERSION_jni MenloGetFwVer;    // Get firmware version
    public REMOTE_MENLO_UPDATE_FW_jni MenloUpdateFw;         // Update firmware
    public REMOTE_MENLO_MANAGE_INFO_jni MenloManageInfo;     // Read/Write management info
    public Security_jni security;                             // Security and authentication field
    public AnsiString acReserved;                                // For CSMI extentions
    public Int         iReserved;                                // For CSMI extentions
    
    public REMOTE_MENLO_MGT_jni() {
        iAdapter =        new Int();
        iParam =           new Int();
        MenloReset =       new REMOTE_MENLO_RESET_jni();
        MenloGetFwVer =    new REMOTE_MENLO_GET_FW_VERSION_jni();
        MenloUpdateFw =    new REMOTE_MENLO_UPDATE_FW_jni();
        MenloManageInfo =  new REMOTE_MENLO_MANAGE_INFO_jni();
        security =         new Security_jni();
        acReserved =       new AnsiString(      64);
        iReserved =        new Int();
        
        // This order must match the native declaration. Adding a field before security shifts
        // security and every field after it.
        init(new Parameter[] {
            iAdapter,
            iParam,
            MenloReset,
            MenloGetFwVer,
            MenloUpdateFw,
            MenloManageInfo,
            security,
            acReserved,
            iReserved
        }, (short)4);
    }
    
} // END CLASS REMOTE_MENLO_MGT_jni
