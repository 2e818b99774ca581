/*
 * Native flash-request record with the same layout as the flash reply minus the status member, so
 * the 131072-element Int8 buffer directly follows the two Int headers.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class RawFlash_jni extends Structure
{
  public Int iSequenceNumber = new Int();
  public Int iAdapterNumber = new Int();
  public PrimitiveArray data = new PrimitiveArray(int8Class == null ? (int8Class = classForName("com.jniwrapper.Int8")) : int8Class, 128 * 1024);
  public Security_jni security = new Security_jni();
  public AnsiString acReserved = new AnsiString(64);
  public Int iReserved = new Int();
  static Class int8Class;
  
  public RawFlash_jni() {
    init(new Parameter[] { iSequenceNumber, iAdapterNumber, data, security, acReserved, iReserved }, (short)4);
  }
  
  /**
   * Wraps the checked ClassNotFoundException in NoClassDefFoundError so the lookup can run inside
   * a field initializer.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
