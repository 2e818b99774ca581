/*
 * Native input record that gathers 256-char network strings, the user name and password, an 8-char
 * worldWideName, size and flag Ints, and nested firmware data and user-info members, followed by
 * symbolicName, domainid and reserved space.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class Remote_SwitchCommonInput_jni extends Structure
{
  public PrimitiveArray ipAddress = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 256);
  public PrimitiveArray subnetmask = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 256);
  public PrimitiveArray gateway = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 256);
  /**
   * userName and userPassword use the same 16 and 21 char sizes as the arrays in
   * Remote_NewUserInfo_jni.
   */
  public PrimitiveArray userName = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 16);
  public PrimitiveArray userPassword = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 21);
  public PrimitiveArray worldWideName = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 8);
  public Int size = new Int();
  public Int uFlag = new Int();
  public SwitchFWData_jni data = new SwitchFWData_jni();
  /**
   * userInfo is a nested structure, not a pointer, so its five members sit inline here, right
   * after data.
   */
  public Remote_NewUserInfo_jni userInfo = new Remote_NewUserInfo_jni();
  public PrimitiveArray symbolicName = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 256);
  public Int domainid = new Int(); 
  
  public PrimitiveArray acReserved = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 64);
  public Int iReserved = new Int();
  static Class charClass;
  
  public Remote_SwitchCommonInput_jni() {
    // This order sets the native layout with 4-byte alignment; reordering members here moves every
    // later offset.
    init(new Parameter[] { ipAddress, subnetmask, gateway, userName, 
        userPassword, worldWideName, size, uFlag, 
        data, userInfo, symbolicName, domainid,
        acReserved, iReserved }, (short)4);
  }
  
  /**
   * Converts a missing class into an Error.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
