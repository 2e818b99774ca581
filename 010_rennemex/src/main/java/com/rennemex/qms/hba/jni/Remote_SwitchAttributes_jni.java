/*
 * Native switch-attribute record made mostly of 256-char text arrays and Int values, with a nested
 * status and reserved space at the end. Every char array shares one lazily resolved Char class
 * held in charClass. The init list fixes member order and applies 4-byte alignment, so adding,
 * removing or resizing any field shifts every later offset.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class Remote_SwitchAttributes_jni extends Structure
{
  /**
   * One of nine 256-char arrays in this record, which together take 9 * 256 = 2304 chars.
   */
  public PrimitiveArray model = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 256);
  /**
   * Only 8 chars long, unlike the 256-char fields around it.
   */
  public PrimitiveArray worldWideName = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 8);
  public Int switchState = new Int();
  public Int domainID = new Int();
  public PrimitiveArray ipAddress = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 256);
  /**
   * Holds just 3 chars, and the next member, firmwareVersion, starts right after it in the layout.
   */
  public PrimitiveArray firstPortAddress = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 3);
  public PrimitiveArray firmwareVersion = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 256);
  public PrimitiveArray macAddress = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 256);
  public PrimitiveArray serialNo = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 256);
  public Int principalSwitch = new Int();
  public Int firmwareImageCode = new Int();
  public PrimitiveArray pendingImageVersion = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 256);
  public Int portCount = new Int();
  public Int asicCount = new Int();
  public Int chassisCount = new Int();
  public Int bladeCount = new Int();
  public Int switchStatus = new Int();
  public Int lastReset = new Int();
  public PrimitiveArray symbolicName = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 256);
  public Int domainIDLocked = new Int();
  public Int R_A_TOV = new Int();
  public Int R_T_TOV = new Int();
  public Int E_D_TOV = new Int();
  public Int F_S_TOV = new Int();
  public Int D_S_TOV = new Int();
  /**
   * A single Char rather than an array. With 4-byte alignment, padding may follow it before the
   * Int broadcastSupport.
   */
  public Char priPriority = new Char();
  public Int broadcastSupport = new Int();
  public Int MFSHardEnable = new Int();
  public Int FDMIEnable = new Int();
  public PrimitiveArray networkMask = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 256);
  public PrimitiveArray gatewayAddress = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 256);
  public Int networkDiscovery = new Int();
  public Int ARP_TOV = new Int();
  public Int securityMode = new Int();
  public Int fcSW2Compliant = new Int();
  public Status_jni status = new Status_jni();
  public PrimitiveArray acReserved = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 64);
  public Int iReserved = new Int();
  
  /**
   * Stays null until the first char-array initializer calls classForName; every later array reuses
   * the cached class.
   */
  static Class charClass;
    
  public Remote_SwitchAttributes_jni() {
    // The order of this array, not the order of the field declarations, decides the native layout;
    // here the two match.
    init(new Parameter[] { model, worldWideName, 
        switchState, domainID, 
        ipAddress, firstPortAddress, 
        firmwareVersion, macAddress, 
        serialNo, principalSwitch, 
        firmwareImageCode, pendingImageVersion, 
        portCount, asicCount,
        chassisCount, bladeCount,
        switchStatus, lastReset,
        symbolicName, domainIDLocked,
        R_A_TOV, R_T_TOV, E_D_TOV, F_S_TOV, D_S_TOV,
        priPriority, broadcastSupport,
        MFSHardEnable, FDMIEnable,
        networkMask, gatewayAddress, networkDiscovery,
        ARP_TOV, securityMode, fcSW2Compliant, status,
        acReserved, iReserved }, (short)4);
  }
  
  /**
   * Turns a missing class into NoClassDefFoundError, so a failure shows up while the first
   * instance's fields are initialized.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
