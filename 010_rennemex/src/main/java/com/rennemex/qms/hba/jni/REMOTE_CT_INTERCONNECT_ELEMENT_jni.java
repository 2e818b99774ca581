/*
 * Maps a native interconnect-element record whose three pointers lead to a management-address
 * record, a chain of port descriptors and the next element. Each pointer starts at address 0 and
 * has a matching Java cache field of the pointed-to structure type. The caches are not registered
 * with init, so only the pointers take native space. Thirteen members are registered in the order
 * shown, with alignment 4.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class REMOTE_CT_INTERCONNECT_ELEMENT_jni extends Structure {
  public PrimitiveArray Name =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          8);
  public Int iType = new Int();
  public Int iDomainID = new Int();
  public Int iManagementID = new Int();
  public PrimitiveArray FabricName =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          8);
  public Int NumberPorts = new Int();
  public PrimitiveArray Serial =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          64);
  public Int iBeaconControlFlags = new Int();
  /**
   * Starts as address 0. The matching cache field below is typed as the management-address
   * structure from the same package.
   */
  public Pointer.Void ManagementAddressName = new Pointer.Void(0L);
  public REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni
      managementAddressNameCache = null;
  public Pointer.Void Ports = new Pointer.Void(0L);
  public REMOTE_CT_PORT_DESCRIPTOR_jni portsCache = null;
  public Pointer.Void next = new Pointer.Void(0L);
  public REMOTE_CT_INTERCONNECT_ELEMENT_jni nextCache = null;
  public PrimitiveArray acReserved =
      new PrimitiveArray(
          (charClass == null)
              ? (charClass = loadClass("com.jniwrapper.Char"))
              : charClass,
          64);
  public Int iReserved = new Int();
  static Class charClass;

  public REMOTE_CT_INTERCONNECT_ELEMENT_jni() {
    // NumberPorts comes before the pointers here, as in the declarations, so the native offsets of
    // Serial and every later member depend on this order.
    init(
        new Parameter[] {
          Name,
          iType,
          iDomainID,
          iManagementID,
          FabricName,
          NumberPorts,
          Serial,
          iBeaconControlFlags,
          ManagementAddressName,
          Ports,
          next,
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
