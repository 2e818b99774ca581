/*
 * Native reply record with sequence and adapter numbers at offsets 0 and 4, an embedded status
 * structure, a list pointer and reserved fields, registered with init in that order at 4-byte
 * packing. The pointer starts null. lbListCache is not passed to init, so it sits outside native
 * memory.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class RawLBReply_jni extends Structure {
    public Int iSequenceNumber;
    public Int iAdapterNumber;
    public Status_jni status;
    public Pointer.Void lbList;
    
    public AnsiString acReserved;
    public Int iReserved;
    
    public LBData_jni lbListCache;
    
    public RawLBReply_jni(){
        iSequenceNumber = new Int(); 
        iAdapterNumber =  new Int();
        status =          new Status_jni();
        lbList =          new Pointer.Void( 0x00000000 );
        acReserved =      new AnsiString( 64 );
        iReserved =       new Int();
        
        lbListCache = null;
      
        init(new Parameter[]{
            iSequenceNumber,
            iAdapterNumber,
            status,
            lbList, 
            acReserved,
            iReserved
        }, (short)4);
    }
    
    
}
