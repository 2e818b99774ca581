package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

/**
 * The FeatureSetEntry data structure is used to send and receive the feature
 * list between QMS client and SANsurfer agent.
 * <p>
 * In the basic QLAPI, we use a linked list here to present feature list. In
 * QMS API, this class keeps an inner cache of the next entry, which enables
 * us to access it as a linked list.
 * <p>
 * FeatureSetEntry_jni is just the corresponding JNI peer of
 * FEATURE_SET_ENTRY, do not change name of any property in this class,
 * otherwise the structure and the memory offset will be broken.
 * 
 */
public class FeatureSetEntry_jni extends Structure {

    /**
     * The ID of the feature.
     */
    public Int iFeature;

    /**
     * The status of the feature: present or not present.
     */
    public Int iCurrent;

    /**
     * An operation will perform on the feature.
     */
    public Int iOperation;

    /**
     * Reserved area, to ensure the memory offset of FEATURE_SET_ENTRY
     */
    public AnsiString acReserved;

    /**
     * Reserved area, to ensure the memory offset of FEATURE_SET_ENTRY
     */
    public Int iReserved;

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
     * Create a new FeatureSetEntry instance.
     */
    public FeatureSetEntry_jni() {

        // These three Ints come first in the init array below, so they open the native
        // FEATURE_SET_ENTRY in this order. Position in that array, not creation order here, sets
        // each offset.
        iFeature = new Int();
        iCurrent = new Int();
        iOperation = new Int();

        // Fixed 64-character reserved gap. Its size must match the native one, or iReserved and
        // pNextEntry move to the wrong offsets.
        acReserved = new AnsiString(64);

        iReserved = new Int();

        /*
         * Enable the header of this list be cachable, which will enable the
         * linked list could be used dynamically
         */
        pNextEntry = new Pointer.Void(0L);
        // Java-side cache of the next entry. It is left out of the init array, so it takes no
        // space in the native struct. Both it and the native pointer (address 0) start with no
        // next entry.
        pNextCache = null;

        /* Add to structure list */
        init(new Parameter[] { iFeature, iCurrent, iOperation, acReserved,
                iReserved, pNextEntry }, (short) 4);
    }
}
