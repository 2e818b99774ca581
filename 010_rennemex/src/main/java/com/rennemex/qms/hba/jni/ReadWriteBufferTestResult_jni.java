/*
 * Native result record for a read/write buffer test: a status Int, a 64-char message, loop and
 * error counters, a nested status and a next pointer that chains results into a list.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class ReadWriteBufferTestResult_jni extends Structure
{
  public Int iReadWriteBufferTestStatus = new Int();
  public PrimitiveArray acReadWriteBufferTestMessage = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 64);
  public Int iLoopID = new Int();
  public Int lDataMiscompare = new Int();
  public Int lLinkFailure = new Int();
  public Int lSyncLoss = new Int();
  public Int lSignalLoss = new Int();
  public Int lInvalidCRC = new Int();
  public Status_jni status = new Status_jni();
  /**
   * Reuses charClass, which the message array above has already set, so the Char class is looked
   * up only once for this class.
   */
  public PrimitiveArray acReserved = new PrimitiveArray(charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass, 64);
  public Int iReserved = new Int();
  /**
   * Because it is last in the init list, next sits at the end of each native record. nextCache is
   * not a member, so it stays outside that layout.
   */
  public Pointer.Void next = new Pointer.Void(0); // casted as ReadWriteBufferTestResult_jni 
  // caching helper
  public ReadWriteBufferTestResult_jni nextCache = null;

  static Class charClass;
  
  public ReadWriteBufferTestResult_jni() {
    init(new Parameter[] { iReadWriteBufferTestStatus, acReadWriteBufferTestMessage, iLoopID, lDataMiscompare,
        lLinkFailure, lSyncLoss, lSignalLoss, lInvalidCRC, status, acReserved, iReserved, next }, (short)4);
  }
  
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
