/*
 * Static registry that pairs feature names with one shared feature instance each, matched by index
 * across two parallel arrays. A name lookup goes through getFeatureIdx and then getFeature by
 * index; an unknown name yields -1 and so null.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.QLFeature;

public class FeatureDB {
    public final static String VDSGUI_AGENT_REATURE = "VDSGUI_AGENT_REATURE";
    /* Unique Providers */
    public final static String HP_VDS_PROVIDER = "HP_VDS_PROVIDER";
    /**
     * Order must match m_FeatureArr: the name at index i refers to the instance at index i.
     */
    static String [] m_FeatureNames = {
        VDSGUI_AGENT_REATURE,
        HP_VDS_PROVIDER
    };
    /**
     * Instances are created once when the class loads and are shared by every caller.
     */
    static QLFeature [] m_FeatureArr = {
        new VdsGuiQLRemoteFeature(),
        new MsiHpVdsHwProviderFeature()
    };

    public static QLFeature getFeature(int idx) {
        if  (idx < 0 || idx >= m_FeatureArr.length) {
            return null;
        }
        return m_FeatureArr[idx];
    }

    public static QLFeature getFeature(String name) {
        return getFeature(getFeatureIdx(name));
    }

    /**
     * Counted from the names array; both arrays currently hold two entries.
     */
    public static int getNumberOfFeatures() {
        return m_FeatureNames.length;
    }

    public static String getFeatureName(int idx) {
        if  (idx < 0 || idx >= m_FeatureNames.length) {
            return null;
        }
        return m_FeatureNames[idx];
    }

    /**
     * Exact, case-sensitive match; the first match wins and -1 means not found. A null name throws
     * NullPointerException from equals.
     */
    public static int getFeatureIdx(String name) {
        for (int i = 0; i < m_FeatureNames.length; i++) {
            if  (name.equals(m_FeatureNames[i])) {
                return i;
            }
        }
        return -1;
    }
 
}
