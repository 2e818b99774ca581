package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

/**
 * LBData_jni class is used to store the load balance data.
 * <p>
 * LBData_jni is just the corresponding JNI peer of QMS_LB_DATA, do not
 * change name of any property in this class, otherwise the structure and
 * the memory offset will be broken.
 * 
 */
public class LBData_jni extends Structure {

    /**
     * The enumeration to indicate this LB information contains a 'Preference'
     * or an 'Exception'.
     */
    public Int iType;

    /**
     * The 8 bytes WWN of the device port associated with the Route.
     */
    public PrimitiveArray acNodeName;

    /**
     * Reserved area, to ensure the memory offset of QMS_LB_DATA structure
     */
    public AnsiString acReserved;

    /**
     * Reserved area, to ensure the memory offset of QMS_LB_DATA structure
     */
    public Int iReserved;

    /**
     * Enable this header of data be cached, to ensure this linked list can be
     * used as LL.
     */
    public Pointer.Void next;

    /**
     * The cache of this recode.
     */
    public LBData_jni nextCache;

    /**
     * Create a new LBData_jni instance.
     */
    public LBData_jni() {

        iType = new Int();
        // The WWN is 8 raw bytes kept as a Char array, so zero bytes remain part of the value.
        acNodeName = new PrimitiveArray(Char.class,
                8);

        // Reserved 64-character gap between the WWN and the next pointer.
        acReserved = new AnsiString(64);
        iReserved = new Int();

        /*
         * Make this header be cachable, this will enable the linked list be
         * used dynamically
         */
        next = new Pointer.Void();
        // Java-side copy of the next record. It is kept out of the init array, so the native
        // layout ends with the next pointer. Unlike the other list entries, that pointer is
        // created without an explicit 0 address.
        nextCache = null;

        /* Add all parameters to structure list */
        init(new Parameter[] { iType, acNodeName, acReserved, iReserved, next },
                (short) 4);
    }
}
