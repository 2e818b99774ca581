/*
 * Native parameter record that holds only reserved space, a 64-char AnsiString and an Int, aligned
 * to 4 bytes.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class RefreshConfigurationParams_jni extends Structure
{
  public AnsiString acReserved = new AnsiString(64);
  public Int iReserved = new Int();
  
  public RefreshConfigurationParams_jni() {
    init(new Parameter[] { acReserved, iReserved }, (short)4);
  }
}
