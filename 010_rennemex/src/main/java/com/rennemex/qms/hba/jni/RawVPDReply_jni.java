/*
 * Native reply record that holds VPDData as an inline member after iSize and status, while the
 * matching request passes its data through a pointer.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class RawVPDReply_jni extends Structure
{
  public Int iSequenceNumber = new Int();
  public Int iAdapterNumber = new Int();
  public Int iSize = new Int();
  public Status_jni status = new Status_jni();
  public VPDData_jni VPDData = new VPDData_jni();
  public AnsiString acReserved = new AnsiString(64);
  public Int iReserved = new Int();
  
  public RawVPDReply_jni() {
    // Members are laid out in exactly this order with 4-byte alignment.
    init(new Parameter[] { iSequenceNumber, iAdapterNumber, iSize, status, VPDData, acReserved, iReserved }, (short)4);
  }
}
