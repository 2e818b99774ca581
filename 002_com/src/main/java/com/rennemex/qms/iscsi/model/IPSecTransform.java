/*
 * Extends the transform settings of BaseTransform with an IPSec mode, tunnel or transport, and
 * supplies label tables for showing mode, encryption and authentication choices. A transform
 * starts in transport mode unless built from a SecurityTransform or copied from another
 * IPSecTransform carrying a different mode. equals and equalsLevel defer to the base comparisons,
 * add the mode, and print per-attribute match flags to standard output. The string getters hand
 * stored numeric codes to ComboBoxSelectionObject.findSelection with the paired tables below.
 */
package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.ui.ComboBoxSelectionObject;

public class IPSecTransform
    extends
        BaseTransform
{

    /**
     * Transport is the starting mode, which the no-argument constructor keeps.
     */
    private int                    m_IPSecMode         = SEC_MODE_TYPE_TRANSPORT;

    /**
     * Names are ordered tunnel then transport, while the codes are 1 and 2, so a mode code must
     * not be used as an index here; MODE_OBJECTS pairs each name with its code.
     */
    public static final String[]   MODE_NAMES          = {
                                                               iSCSIConstants
                                                                   .getExtString("iscsi.hba.security.ipsec.mode.tunnel"),
                                                               iSCSIConstants
                                                                   .getExtString("iscsi.hba.security.ipsec.mode.transport") };

    public final static int        SEC_MODE_TYPE_TUNNEL = 1;

    public final static int        SEC_MODE_TYPE_TRANSPORT = 2;

    public final static ComboBoxSelectionObject[] MODE_OBJECTS = { new ComboBoxSelectionObject(
        MODE_NAMES[0], SEC_MODE_TYPE_TUNNEL),
        new ComboBoxSelectionObject(MODE_NAMES[1], SEC_MODE_TYPE_TRANSPORT) };

    /**
     * Encryption codes are 0, 2, 3, 4, 5, 6, so after the first entry position and code differ by
     * one: ENCRYPT_NAMES[1] is paired with 2 and ENCRYPT_NAMES[5] with 6.
     */
    public final static ComboBoxSelectionObject[] ENCRYPT_OBJECTS = { new ComboBoxSelectionObject(
        ENCRYPT_NAMES[0], 0),
        new ComboBoxSelectionObject(ENCRYPT_NAMES[1], 2), new ComboBoxSelectionObject(
            ENCRYPT_NAMES[2], 3), new ComboBoxSelectionObject(
            ENCRYPT_NAMES[3], 4), new ComboBoxSelectionObject(
            ENCRYPT_NAMES[4], 5), new ComboBoxSelectionObject(
            ENCRYPT_NAMES[5], 6),       };

    /**
     * Authentication codes equal their name positions, 0 to 2.
     */
    public final static ComboBoxSelectionObject[] AUTH_ALG_OBJECTS = {
        new ComboBoxSelectionObject(AUTH_ALG_NAMES[0], 0),
        new ComboBoxSelectionObject(AUTH_ALG_NAMES[1], 1),
        new ComboBoxSelectionObject(AUTH_ALG_NAMES[2], 2)};

    public IPSecTransform()
    {
        super();
    }

    public IPSecTransform(int level)
    {
        super(level);
        // Every branch, default included, picks transport, so the mode does not depend on the
        // level.
        switch (level)
        {
            case BaseTransform.LOW_LEVEL:
                m_IPSecMode = SEC_MODE_TYPE_TRANSPORT;
                break;
            case BaseTransform.MEDIUM_LEVEL:
                m_IPSecMode = SEC_MODE_TYPE_TRANSPORT;
                break;
            case BaseTransform.HIGH_LEVEL:
                m_IPSecMode = SEC_MODE_TYPE_TRANSPORT;
                break;
            default:
                m_IPSecMode = SEC_MODE_TYPE_TRANSPORT;
                break;
        }
    }

    public IPSecTransform(SecurityTransform entry)
    {
        super(entry);
        // The base constructor takes the shared settings first; the mode is then read from the
        // entry.
        m_IPSecMode = entry.getIPSecMode();
    }

    /**
     * Expects a non-null transform; the base copy runs before the mode is taken.
     */
    public void copy(IPSecTransform transform)
    {
        super.copy(transform);

        m_IPSecMode = transform.getIPSecMode();
    }

    public boolean equals(IPSecTransform transform)
    {
        // Both the base comparison and the mode must match.
        if (super.equals(transform) &&
            (getIPSecMode() == transform.getIPSecMode()))
        {
            return true;
        }
        else
        {
            // On a mismatch, prints whether each of five attributes matches, so a line ending
            // "ipsecmode: false" with the rest true points at the mode alone.
            System.out.println("IPSecTransform: kbytes life: " + (getKBytesLife() == transform.getKBytesLife() )
                              + ", secslife: "+ (getSecondsLife() == transform.getSecondsLife())
                              + ", encalg: "  +(getEncryptAlgo() == transform.getEncryptAlgo())
                              + ", authagl: " + (getAuthAlgo() == transform.getAuthAlgo())
                              + ", ipsecmode: " + (getIPSecMode() == transform.getIPSecMode()));
        }
        return false;
    }

    public boolean equalsLevel(IPSecTransform transform)
    {
        // Prints the same five match flags on every call, before the result is decided.
        System.out.println("IPSecTransform: kbytes life: " + (getKBytesLife() == transform.getKBytesLife() )
                           + ", secslife: "+ (getSecondsLife() == transform.getSecondsLife())
                           + ", encalg: "  +(getEncryptAlgo() == transform.getEncryptAlgo())
                           + ", authagl: " + (getAuthAlgo() == transform.getAuthAlgo())
                           + ", ipsecmode: " + (getIPSecMode() == transform.getIPSecMode()));
        // The result rests on the base level comparison plus the mode; the printed flags do not
        // affect it.
        if (super.equalsLevel(transform) &&
            (getIPSecMode() == transform.getIPSecMode()))
        {
            return true;
        }
        return false;
    }
    public int getIPSecMode()
    {
        return m_IPSecMode;
    }

    public void setIPSecMode(int value)
    {
        m_IPSecMode = value;
    }

    /**
     * Static variants take the code as an argument instead of reading this transform's field.
     */
    public static String getModeString(int index)
    {
        return ComboBoxSelectionObject.findSelection(MODE_OBJECTS, index);
    }
    public String getModeString()
    {
        return ComboBoxSelectionObject.findSelection(MODE_OBJECTS, m_IPSecMode);
    }

    /**
     * Overwrites lifetime in kilobytes and seconds, mode and both algorithms with the policy's
     * level settings.
     */
    public void setParmsWithLevel(SecurityPolicy policy)
    {
        setKBytesLife(policy.getLevelsIkeLifeKbytes());
        setSecondsLife(policy.getLevelsIkeLifeSecs());
        setIPSecMode(policy.getLevelsMode());
        setAuthAlgo(policy.getLevelsIkeAuthAlg());
        setEncryptAlgo(policy.getLevelsIkeEncAlg());
     }

    public String getAuthAlgString()
    {
        return ComboBoxSelectionObject.findSelection(AUTH_ALG_OBJECTS, this.getAuthAlgo());
    }

    public static String getAuthAlgString(int index)
    {
        return ComboBoxSelectionObject.findSelection(AUTH_ALG_OBJECTS, index);
    }
    public static String getEncAlgString(int index)
    {
        return ComboBoxSelectionObject.findSelection(ENCRYPT_OBJECTS, index);
    }

    public String getEncAlgString()
    {
        // Passes the stored encryption code, not an array position, so code 2 is looked up against
        // the entry built from ENCRYPT_NAMES[1].
        return ComboBoxSelectionObject.findSelection(ENCRYPT_OBJECTS, this.getEncryptAlgo());
    }
}
