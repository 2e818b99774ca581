package com.rennemex.qms.hba.jni;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

/**
 * PStatus_jni class is used to implement the Status object in JNI.
 * <p>
 * PStatus_jni is just the corresponding JNI peer of QMS_STATUS structure,
 * do not change name of any property in this class, otherwise the structure
 * and the memory offset will be broken.
 * 
 */
public class PStatus_jni extends Structure {

    /** put the status_jni to the structure list */
    public Status_jni value = new Status_jni();

    /**
     * Create a new PStatus_jni object.
     * 
     */
    public PStatus_jni() {

        /* Add to structure list */
        init(new Parameter[] { value }, (short) 4);
    }
}
