/*
 * Maps a native list header: a pointer to its elements, then 64 reserved characters and a reserved
 * int. These are registered with init in that order at alignment 4.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class REMOTE_CT_INTERCONNECT_ELEMENT_LIST_jni extends Structure {
  public Pointer.Void Elements = new Pointer.Void(0L);
  /**
   * This is a Java-side field only. init does not receive it, so it adds nothing to the native
   * layout.
   */
  public REMOTE_CT_INTERCONNECT_ELEMENT_LIST_jni ElementsCache = null;
  public PrimitiveArray acReserved =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          64);
  public Int iReserved = new Int();
  static Class charClass;

  public REMOTE_CT_INTERCONNECT_ELEMENT_LIST_jni() {
    init(new Parameter[] {Elements, acReserved, iReserved}, (short) 4);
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
