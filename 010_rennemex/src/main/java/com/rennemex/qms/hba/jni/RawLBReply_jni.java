/*
 * Native reply record that holds its list only as an untyped pointer in lbList, placed after the
 * two Int headers and the nested status.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class RawLBReply_jni extends Structure
{
  public Int iSequenceNumber = new Int();
  public Int iAdapterNumber = new Int();
  public Status_jni status = new Status_jni();
  public Pointer.Void lbList = new Pointer.Void(); 

  public AnsiString acReserved = new AnsiString(64);
  public Int iReserved = new Int();  
  // caching helper
  public LBData_jni lbListCache = null;

  /**
   * lbListCache is left out of this list, so it takes no room in native memory and stays a
   * Java-only field.
   */
  public RawLBReply_jni() {
    init(new Parameter[] { iSequenceNumber, iAdapterNumber, status, lbList, acReserved, iReserved }, (short)4);
  }
}
