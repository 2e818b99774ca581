/*
 * Maps a native extended NVRAM reply: an iSize int ahead of the status structure, then a
 * 4096-element Char data array, followed by security and reserved fields. Eight members go to init
 * in the order shown, at alignment 4.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class RawFibreNVRAMExReply_jni extends Structure {

  public Int iSequenceNumber = new Int();

  public Int iAdapterNumber = new Int();

  public Int iSize = new Int();

  public Status_jni status = new Status_jni();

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

  public RawFibreNVRAMExReply_jni() {

    init(
        new Parameter[] {
          iSequenceNumber,
          iAdapterNumber,
          iSize,
          status,
          data,
          security,
          acReserved,
          iReserved
        },
        (short) 4);
  }

  /**
   * Wraps ClassNotFoundException in an unchecked Error, so the field initializers can call this
   * without the constructor declaring a checked exception.
   */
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
