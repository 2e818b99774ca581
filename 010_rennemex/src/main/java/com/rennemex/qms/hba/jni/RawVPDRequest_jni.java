/*
 * Native request record that refers to its data through an untyped pointer, with iSize just before
 * it and security data after it.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class RawVPDRequest_jni extends Structure
{
  public Int iSequenceNumber = new Int();
  public Int iAdapterNumber = new Int();
  public Int iSize = new Int();
  /**
   * Starts at address 0, so the pointer is null until a caller points it at a buffer.
   */
  public Pointer.Void VPDData = new Pointer.Void( 0 );
  public Security_jni security = new Security_jni();
  public AnsiString acReserved = new AnsiString(64);
  public Int iReserved = new Int();
  
  public RawVPDRequest_jni() {
    init(new Parameter[] { iSequenceNumber, iAdapterNumber, iSize, VPDData, security, acReserved, iReserved }, (short)4);
  }
}
