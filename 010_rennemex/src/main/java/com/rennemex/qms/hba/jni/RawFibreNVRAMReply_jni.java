/*
 * Maps a native reply for the plain NVRAM form: a 256-element Int8 data array between a status
 * structure and a security structure, with no size field. The member order given to init fixes the
 * native offsets, so status must stay before data.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class RawFibreNVRAMReply_jni extends Structure {

  public Int iSequenceNumber = new Int();

  public Int iAdapterNumber = new Int();

  public Status_jni status = new Status_jni();

  public PrimitiveArray data =
      new PrimitiveArray(
          (int8Class == null)
              ? (int8Class = loadClass("com.jniwrapper.Int8"))
              : int8Class,
          256);

  public Security_jni security = new Security_jni();

  public AnsiString acReserved =
      new AnsiString(64);

  public Int iReserved = new Int();

  /**
   * Shared by all instances, so only the first initialization loads the class.
   */
  static Class int8Class;

  public RawFibreNVRAMReply_jni() {

    init(
        new Parameter[] {
          iSequenceNumber, iAdapterNumber, status, data, security, acReserved, iReserved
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
