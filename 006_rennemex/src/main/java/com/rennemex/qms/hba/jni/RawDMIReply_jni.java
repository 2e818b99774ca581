/*
 * Native DMI reply record. Sequence number, adapter number and size Ints sit at offsets 0, 4 and
 * 8, followed by embedded status and DMI-data structures and reserved fields, all registered with
 * init in declaration order with 4-byte packing. DMIData is embedded inline, not referenced by
 * pointer.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class RawDMIReply_jni extends Structure {
    public Int iSequenceNumber;
    public Int iAdapterNumber;
    public Int iSize;
    public Status_jni status;
    public DMIData_jni DMIData;
    
    public AnsiString acReserved;
    public Int iReserved;
    
    public RawDMIReply_jni(){
        iSequenceNumber = new Int(); 
        iAdapterNumber =  new Int();
        iSize =           new Int();
        status =          new Status_jni();
        DMIData =         new DMIData_jni();
        acReserved =      new AnsiString( 64 );
        iReserved =       new Int();
      
        init(new Parameter[]{
            iSequenceNumber,
            iAdapterNumber,
            iSize,
            status,
            DMIData,
            acReserved,
            iReserved
        }, (short)4);
    }
    
    
}
