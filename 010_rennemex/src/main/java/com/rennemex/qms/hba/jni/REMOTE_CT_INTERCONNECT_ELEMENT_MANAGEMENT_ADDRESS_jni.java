/*
 * Maps a native management-address record as a com.jniwrapper Structure. It holds a length, a
 * 255-element name, a next pointer for chaining records, a 64-element password array and reserved
 * space. The init order below fixes where each member sits in native memory. Reordering either
 * this array or the native definition on its own would misplace every later field.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni
    extends Structure {
  public Int iLength = new Int();
  public PrimitiveArray acName =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          255);
  public Pointer.Void next = new Pointer.Void(0L);
  /**
   * Kept out of the init list, so it holds a Java object beside the record rather than native
   * bytes.
   */
  public REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni nextCache =
      null;
  public PrimitiveArray acPassword =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          64);
  public PrimitiveArray acReserved =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          64);
  public Int iReserved = new Int();
  static Class charClass;

  public REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni() {
    init(
        new Parameter[] {iLength, acName, next, acPassword, acReserved, iReserved},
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
