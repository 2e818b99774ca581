/*
 * Mirrors a native flash-reply record as a JNIWrapper structure: two Int headers, a nested status,
 * an Int8 data buffer, security data and reserved space, laid out in the order given to init.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class RawFlashReply_jni extends Structure
{
  public Int iSequenceNumber = new Int();
  public Int iAdapterNumber = new Int();
  public Status_jni status = new Status_jni();
  /**
   * Holds 128 * 1024 = 131072 Int8 elements. The element class is resolved on first use and cached
   * in int8Class, so later instances skip the lookup.
   */
  public PrimitiveArray data = new PrimitiveArray(int8Class == null ? (int8Class = classForName("com.jniwrapper.Int8")) : int8Class, 128 * 1024);
  public Security_jni security = new Security_jni();
  public AnsiString acReserved = new AnsiString(64);
  public Int iReserved = new Int();
  static Class int8Class;
  
  public RawFlashReply_jni() {
    init(new Parameter[] { iSequenceNumber, iAdapterNumber, status, data, security, acReserved, iReserved }, (short)4);
  }
  
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
