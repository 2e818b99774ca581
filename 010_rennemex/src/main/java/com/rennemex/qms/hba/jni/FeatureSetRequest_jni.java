package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

/**
 * The FeatureSetRequest data structure is used to send and receive the feature
 * list between QMS client and SANsurfer agent.
 * <p>
 * In the basic QLAPI, we use a linked list here to present feature list. In
 * QMS API, this class keeps an inner cache of the first entry, which enables
 * us to access it as a linked list.
 * <p>
 * FeatureSetRequest_jni is just the corresponding JNI peer of
 * FEATURE_SET_REQUEST, do not change name of any property in this class,
 * otherwise the structure and the memory offset will be broken.
 * 
 */
public class FeatureSetRequest_jni extends Structure {

    /**
     * The adapter instance of this feature list
     */
    public Int iAdapter;

    /**
     * Reserved area, to ensure the memory offset of FEATURE_SET_REQUEST
     */
    public AnsiString acReserved;

    /**
     * Reserved area, to ensure the memory offset of FEATURE_SET_REQUEST
     */
    public Int iReserved;

    /**
     * The security information of this list
     */
    public Security_jni security;

    /**
     * Enable this header of list be cached, to ensure this linked list can be
     * used as LL
     */
    public Pointer.Void pNextEntry;

    /**
     * The cache of this record in linked list
     */
    public FeatureSetEntry_jni pNextCache;

    /**
     * Create a new FeatureSetRequest instance.
     */
    public FeatureSetRequest_jni() {

        iAdapter = new Int();

        // Reserved 64-character gap. Changing its size shifts security and pNextEntry away from
        // their native offsets.
        acReserved = new AnsiString(64);

        iReserved = new Int();

        // Security_jni is embedded by value, not by pointer, so its whole native size lies between
        // iReserved and pNextEntry.
        security = new Security_jni();

        /*
         * Enable the header of this list be cachable, which will enable the
         * linked list could be used dynamically
         */
        pNextEntry = new Pointer.Void(0L);
        // Java-side cache of the first entry. It is not in the init array and adds nothing to the
        // native struct. The native list head starts at address 0, which means an empty list.
        pNextCache = null;

        /* Add to structure list */
        init(new Parameter[] { iAdapter, acReserved, iReserved, security,
                pNextEntry }, (short) 4);
    }
}
