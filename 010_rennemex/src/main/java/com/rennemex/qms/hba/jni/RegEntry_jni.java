/*
 * Native registration entry: a 64-char host string, three Int values lProgram, iVersion and iCall,
 * then reserved fields, laid out in init order with 4-byte alignment.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class RegEntry_jni extends Structure
{
  public AnsiString acHost = new AnsiString(64);
  public Int lProgram = new Int();
  public Int iVersion = new Int();
  public Int iCall = new Int();
  public AnsiString acReserved = new AnsiString(64);
  public Int iReserved = new Int();
  
  public RegEntry_jni() {
    init(new Parameter[] { acHost, lProgram, iVersion, iCall, acReserved, iReserved }, (short)4);
  }
}
