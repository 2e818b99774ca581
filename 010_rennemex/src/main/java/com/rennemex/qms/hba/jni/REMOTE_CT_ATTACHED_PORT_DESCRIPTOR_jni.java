/*
 * Describes one native attached-port record as a com.jniwrapper Structure, so Java code can read
 * or fill it in native memory. The constructor registers eleven members with init, and their order
 * sets the native layout. The next pointer lets records chain into a list, while nextCache is a
 * plain Java field outside that layout. All character arrays share one lazily loaded Char class.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni extends Structure {
  /**
   * The first field initializer to run finds charClass null, loads Char through loadClass and
   * stores it. Each later array reuses that stored class.
   */
  public PrimitiveArray acPortName =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          8);
  public PrimitiveArray acNodeName =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          8);
  public Int iType = new Int();
  public Int iTypeQual = new Int();
  public Int iTypeMod = new Int();
  public PrimitiveArray Vendor =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          8);
  public PrimitiveArray Product =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          16);
  public PrimitiveArray Version =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          4);
  public PrimitiveArray Serial =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          64);
  public Int iBeaconControlFlags = new Int();
  public Pointer.Void next = new Pointer.Void(0L);
  /**
   * This field is not passed to init, so it takes up no part of the native record.
   */
  public REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni nextCache = null;
  static Class charClass;

  public REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni() {
    // The order here must match the native definition, because each member is placed after the one
    // before it. The 4 is the alignment given to init.
    init(
        new Parameter[] {
          acPortName,
          acNodeName,
          iType,
          iTypeQual,
          iTypeMod,
          Vendor,
          Product,
          Version,
          Serial,
          iBeaconControlFlags,
          next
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
