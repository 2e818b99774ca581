/*
 * Native request record: sequence number, adapter number and size Ints at offsets 0, 4 and 8, then
 * a list pointer, an embedded security structure and reserved fields, registered with init in that
 * order at 4-byte packing. Because the pointer sits at offset 12 before security, security's
 * offset depends on the platform's pointer width. lbListCache is kept out of the layout.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class RawLBRequest_jni extends Structure {
    public Int      iSequenceNumber;
    public Int      iAdapterNumber;
    public Int      iSize;
    public Pointer.Void lbList;
    public Security_jni security;
    
    public AnsiString acReserved;
    public Int iReserved;
    
    public LBData_jni lbListCache;
    
    public RawLBRequest_jni(){
        iSequenceNumber = new Int(); 
        iAdapterNumber =  new Int();
        iSize =           new Int();
        lbList =          new Pointer.Void( 0x00000000 );
        security =        new Security_jni();
        acReserved =      new AnsiString( 64 );
        iReserved =       new Int();
        
        lbListCache = null;
      
        init(new Parameter[]{
            iSequenceNumber,
            iAdapterNumber,
            iSize,
            lbList,
            security,
            acReserved,
            iReserved
        }, (short)4);
    }
    
    
}
