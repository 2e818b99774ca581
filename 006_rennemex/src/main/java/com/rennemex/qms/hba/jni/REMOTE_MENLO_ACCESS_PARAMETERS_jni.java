/*
 * Embeds the memory, config and info parameter blocks by value after an iParam word, so the native
 * struct always reserves room for all three blocks together with the reserved fields.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class REMOTE_MENLO_ACCESS_PARAMETERS_jni extends Structure {
    public Int iParam = new Int();

    public REMOTE_MENLO_MEMORY_jni memory_param = new REMOTE_MENLO_MEMORY_jni();

    public REMOTE_MENLO_CONFIG_jni config_param = new REMOTE_MENLO_CONFIG_jni();

    public REMOTE_MENLO_INFO_jni info_param = new REMOTE_MENLO_INFO_jni();


    public AnsiString acReserved = new AnsiString(64);
    public Int iReserved = new Int();

    public REMOTE_MENLO_ACCESS_PARAMETERS_jni() {
        super();
        // The embedded structures are listed directly, so their members are laid out inline at
        // these positions rather than reached through pointers.
        init(new Parameter[] { iParam, memory_param, config_param,
                info_param, acReserved, iReserved }, (short) 4);
    }

}
