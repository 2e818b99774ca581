/*
 * Request form of the extended NVRAM record: iSize, then a 4096-element Char array, then security
 * and reserved fields, with no status. Seven members are registered in this order at alignment 4.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class RawFibreNVRAMEx_jni extends Structure {

  public Int iSequenceNumber = new Int();

  public Int iAdapterNumber = new Int();

  public Int iSize = new Int();

  /**
   * Uses Char elements, unlike the Int8 buffer of the plain NVRAM records. The class is resolved
   * once and cached in charClass.
   */
  public PrimitiveArray data =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          4096);

  public Security_jni security = new Security_jni();

  public AnsiString acReserved =
      new AnsiString(64);

  public Int iReserved = new Int();

  static Class charClass;

  public RawFibreNVRAMEx_jni() {

    init(
        new Parameter[] {
          iSequenceNumber,
          iAdapterNumber,
          iSize,
          data,
          security,
          acReserved,
          iReserved
        },
        (short) 4);
  }

  static Class loadClass(String className) {

    Class cls = null;
    try {
      cls = Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return cls;
  }
}
