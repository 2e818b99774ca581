/*
 * Maps a native port descriptor with node and port names, several int codes and two pointers. One
 * pointer leads to attached-port records and the other to the next descriptor. Each pointer has a
 * Java-only cache of the structure it points to. The members given to init are placed at alignment
 * 4.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class REMOTE_CT_PORT_DESCRIPTOR_jni extends Structure {
  public PrimitiveArray acNodeName =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          8);
  public PrimitiveArray acPortName =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          8);
  /**
   * Members are registered in declaration order, so these six ints sit back to back after the two
   * 8-element name arrays, subject to alignment 4.
   */
  public Int iPortModuleType = new Int();
  public Int iPortTXType = new Int();
  public Int iPortType = new Int();
  public Int iPortState = new Int();
  public Int iPhyscalPortNumber = new Int();
  public Int iBeaconControlFlags = new Int();
  public Pointer.Void AttachedPorts = new Pointer.Void(0L);
  /**
   * Typed as the attached-port structure from this package. It is a Java reference kept beside the
   * native pointer AttachedPorts, not part of the native layout.
   */
  public REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni attachedPortsCache = null;
  public Pointer.Void next = new Pointer.Void(0L);
  public REMOTE_CT_PORT_DESCRIPTOR_jni nextCache = null;
  public PrimitiveArray acReserved =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          64);
  public Int iReserved = new Int();
  static Class charClass;

  public REMOTE_CT_PORT_DESCRIPTOR_jni() {
    init(new Parameter[] {acNodeName, acPortName, 
            iPortModuleType, iPortTXType, iPortType, iPortState,
            iPhyscalPortNumber, iBeaconControlFlags, 
            AttachedPorts, next, acReserved}, (short) 4);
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
