/*
 * Native request record that passes a list by pointer in lbList, with iSize just before it and
 * security data after it, aligned to 4 bytes.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class RawLBRequest_jni extends Structure
{
  public Int iSequenceNumber = new Int();
  public Int iAdapterNumber = new Int();
  public Int iSize = new Int();
  public Pointer.Void lbList = new Pointer.Void();
  public Security_jni security = new Security_jni();
  public AnsiString acReserved = new AnsiString(64);
  public Int iReserved = new Int();
  // caching helper
  public LBData_jni lbListCache = null;

  /**
   * The array order fixes the native field order. lbListCache is not a member here, so it is never
   * written to or read from native memory.
   */
  public RawLBRequest_jni() {
    init(new Parameter[] { iSequenceNumber, iAdapterNumber, iSize, lbList, security, acReserved, iReserved }, (short)4);
  }
}
