/*
 * Native user record made of fixed-size char arrays for the name, the current password and the new
 * password, followed by two Int values, AdminAccess and DaysToExpire.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class Remote_NewUserInfo_jni extends Structure
{
  public PrimitiveArray userName = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 16);
  /**
   * Each password gets 21 chars against 16 for the name, so the three arrays span 16 + 21 + 21 =
   * 58 chars before AdminAccess.
   */
  public PrimitiveArray userPassword = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 21);
  public PrimitiveArray userNewPassword = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 21);
  public Int AdminAccess = new Int();
  public Int DaysToExpire = new Int();
  /**
   * Shared by all three arrays; the first array initializer resolves it and the other two reuse
   * it.
   */
  static Class charClass;
  
  public Remote_NewUserInfo_jni() {
    init(new Parameter[] { userName, userPassword, userNewPassword, AdminAccess, DaysToExpire }, (short)4);
  }
  
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
