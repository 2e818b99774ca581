/*
 * One node in a native linked list of LUN persistent names, each a 255-char buffer followed by the
 * next pointer. pNextCache keeps the Java wrapper for the following node.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.Char;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class LUN_PERSISTENT_NAME_LIST_jni extends Structure {

    public PrimitiveArray acLunName = new PrimitiveArray(Char.class,255); //0

    public Pointer.Void next = new Pointer.Void(0L);
    
    public LUN_PERSISTENT_NAME_LIST_jni pNextCache = null;
    
    public LUN_PERSISTENT_NAME_LIST_jni() {
        init( new Parameter[] { acLunName, next }, (short) 4);
    }
}
