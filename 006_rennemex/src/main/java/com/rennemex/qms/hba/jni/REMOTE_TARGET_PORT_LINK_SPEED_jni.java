/*
 * Native link-speed record for a target port: an adapter number, two name arrays, the link value,
 * then embedded mailbox, security and status structures and reserved fields, registered with init
 * in that order at 4-byte packing. The two names are 8-char PrimitiveArrays rather than
 * AnsiStrings, so they are plain fixed bytes. iAdapter, acNodeName, acPortName and iLink sit at
 * offsets 0, 4, 12 and 20.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class REMOTE_TARGET_PORT_LINK_SPEED_jni extends Structure {
    public Int          iAdapter;                 // Adapter number
    public PrimitiveArray       acNodeName;               // Node Name
    public PrimitiveArray       acPortName;               // Port Name
    public Int          iLink;                    // Link Speed
    public REMOTE_MAILBOXDATA_jni mailbox;
    public Security_jni     security;                 // Security and authentication field
    public Status_jni       status;                   // Status
    public AnsiString      acReserved;               // For RPC extentions
    public Int             iReserved;
    
    public REMOTE_TARGET_PORT_LINK_SPEED_jni() {
        iAdapter =           new Int();
        acNodeName =         new PrimitiveArray( Char.class, 8 );
        acPortName =         new PrimitiveArray( Char.class, 8 );
        iLink =              new Int();
        // Embedded inline, so its size adds to this record and moves security and status to later
        // offsets.
        mailbox =           new REMOTE_MAILBOXDATA_jni();
        security =          new Security_jni();
        status =              new Status_jni();
        acReserved =       new AnsiString(      64);
        iReserved =        new Int();
        
        init(new Parameter[] { 
            iAdapter,
            acNodeName,
            acPortName,
            iLink,
            mailbox,
            security,
            status,
            acReserved,
            iReserved
        }, (short)4);
    }
    
} // END CLASS REMOTE_TARGET_PORT_LINK_SPEED_jni
