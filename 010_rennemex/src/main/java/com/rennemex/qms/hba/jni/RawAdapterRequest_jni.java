/*
 * Maps a native request that names one adapter by number, followed by a 64-character reserved
 * AnsiString and a reserved int. These are laid out in that order at alignment 4.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class RawAdapterRequest_jni extends Structure {

  public Int iAdapterNumber = new Int();

  public AnsiString acReserved = new AnsiString(64);

  public Int iReserved = new Int();

  public RawAdapterRequest_jni() {

    init(new Parameter[] { iAdapterNumber, acReserved, iReserved }, (short) 4);
  }
}
