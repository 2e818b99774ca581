/*
 * Holds the IKE-specific settings of a security transform, a Diffie-Hellman group code and an
 * authentication method code, on top of the inherited lifetime and algorithm values. An instance
 * starts empty, from a numeric level that picks a preset group, or from a SecurityTransform. It
 * can later be refilled from a SecurityPolicy through setParmsWithLevel. The static
 * ComboBoxSelectionObject arrays pair localized display names with the integer codes stored in the
 * fields. The get...String methods hand a stored code to ComboBoxSelectionObject.findSelection
 * over the matching array to get its display text.
 */
package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.ui.ComboBoxSelectionObject;

public class IkeTransform extends BaseTransform {

    // private fields
    private int m_Group;
    /**
     * Together with m_Group above, holds codes from the IKE_DHGROUP_* and IKE_AUTH_METHOD_*
     * constants; the no-argument constructor leaves both at 0, which matches none of those
     * constants.
     */
    private int m_IKEAuthMethod;

    // static public fields
    public static final int IKE_DHGROUP_1 = 1;
    public static final int IKE_DHGROUP_2 = 2;
    public static final int IKE_DHGROUP_3 = 3;
    public static final int IKE_AUTH_METHOD_PRESHARED = 1;
    public static final int IKE_AUTH_METHOD_DSA_SIG = 2;
    public static final int IKE_AUTH_METHOD_RSA_SIG = 3;
    /**
     * The display names are fetched once, while the class is initialized, and the selection arrays
     * below are built from them in the same pass.
     */
    public static final String[] GROUP_NAMES =
        {
            iSCSIConstants.getExtString(
                "iscsi.hba.security.ike.custom_table.group.1"),
            iSCSIConstants.getExtString(
                "iscsi.hba.security.ike.custom_table.group.2"),
            iSCSIConstants.getExtString(
                "iscsi.hba.security.ike.custom_table.group.3")};

    /**
     * Entry i pairs GROUP_NAMES[i] with code i+1, so the order here must stay in step with the
     * IKE_DHGROUP_* values; e.g. GROUP_NAMES[1] is offered under code 2.
     */
    public static final ComboBoxSelectionObject[] GROUP_OBJECTS =
        {
            new ComboBoxSelectionObject(GROUP_NAMES[0], IKE_DHGROUP_1),
            new ComboBoxSelectionObject(GROUP_NAMES[1], IKE_DHGROUP_2),
            new ComboBoxSelectionObject(GROUP_NAMES[2], IKE_DHGROUP_3),
            };

    public static final String[] AUTH_METHOD_NAMES =
        {
            iSCSIConstants.getExtString(
                "iscsi.hba.security.ike.custom_table.auth_method.pre_shared_key"),
            iSCSIConstants.getExtString(
                "iscsi.hba.security.ike.custom_table.auth_method.dsa"),
            iSCSIConstants.getExtString(
                "iscsi.hba.security.ike.custom_table.auth_method.rsa")};

    /**
     * Same pairing as the group entries: AUTH_METHOD_NAMES[i] goes with code i+1, matching
     * IKE_AUTH_METHOD_PRESHARED, DSA_SIG and RSA_SIG in that order.
     */
    public static final ComboBoxSelectionObject[] AUTH_METHOD_OBJECTS =
        {
            new ComboBoxSelectionObject(AUTH_METHOD_NAMES[0],
                IKE_AUTH_METHOD_PRESHARED),
            new ComboBoxSelectionObject(AUTH_METHOD_NAMES[1],
                IKE_AUTH_METHOD_DSA_SIG),
            new ComboBoxSelectionObject(AUTH_METHOD_NAMES[2],
                IKE_AUTH_METHOD_RSA_SIG)};

    /**
     * Only the names at indexes 1 and 2 are offered, each under the code equal to its index; index
     * 0 of AUTH_ALG_NAMES gets no entry, so a stored value of 0 has no entry in this array.
     */
    public static final ComboBoxSelectionObject[] AUTH_ALG_OBJECTS =
        {
            new ComboBoxSelectionObject(AUTH_ALG_NAMES[1],
                1),
            new ComboBoxSelectionObject(AUTH_ALG_NAMES[2],
                2),
            };

    // name index and selection value differ by one for the encryption entries
    public static final ComboBoxSelectionObject[] ENCRYPT_OBJECTS =
        {
            new ComboBoxSelectionObject(ENCRYPT_NAMES[1],
                2),
            new ComboBoxSelectionObject(ENCRYPT_NAMES[2],
                3),
            new ComboBoxSelectionObject(ENCRYPT_NAMES[3],
                4),
            new ComboBoxSelectionObject(ENCRYPT_NAMES[4],
                5),
            new ComboBoxSelectionObject(ENCRYPT_NAMES[5],
                6),
            };

    /**
     * Constructor for IkeTransform.
     */
    public IkeTransform()
        {
        super();
        }

    /**
     * Constructor for IkeTransform.
     * @param level the initial level setting.
    */
    public IkeTransform(int level)
        {
        super(level);
        // The level picks the group in reverse order: level 0 gives group 3, level 1 group 2,
        // level 2 group 1. Any other level, e.g. 5, falls to the default and gets group 3. Every
        // branch uses the pre-shared key method.
        switch (level)
            {
            case 0:
                m_Group = IKE_DHGROUP_3;
                m_IKEAuthMethod = IKE_AUTH_METHOD_PRESHARED;
                break;

            case 1:
                m_Group = IKE_DHGROUP_2;
                m_IKEAuthMethod = IKE_AUTH_METHOD_PRESHARED;
                break;

            case 2:
                m_Group = IKE_DHGROUP_1;
                m_IKEAuthMethod = IKE_AUTH_METHOD_PRESHARED;
                break;

            default: // same settings as level 0
                m_Group = IKE_DHGROUP_3;
                m_IKEAuthMethod = IKE_AUTH_METHOD_PRESHARED;
                break;
            }
        }

    /**
     * Constructor for IkeTransform.
     *  @param transform - SecurityTransform to get initial information
     */
    public IkeTransform(SecurityTransform transform)
        {
        super(transform);
        // Runs after the base constructor has taken the shared values, then reads the group and
        // IKE auth method straight from the SecurityTransform.
        m_Group = transform.getGroup();
        m_IKEAuthMethod = transform.getIKEAuthMethod();
        }

    /**
     * Make a copy of the given IkeTransform.
     * @param transform the IkeTransform object to copy.
     */
    public void copy(IkeTransform transform)
        {
        // Inherited fields are copied through super.copy first, then the two IKE fields.
        super.copy(transform);
        m_Group = transform.getGroup();
        m_IKEAuthMethod = transform.getIKEAuthMethod();
        }

    /**
     * An overload taking IkeTransform, so it runs only when the argument's static type is
     * IkeTransform. It returns true when the inherited comparison and both IKE fields match.
     * Otherwise it prints to standard output which of six values match, to help trace a mismatch.
     */
    public boolean equals(IkeTransform transform)
        {
        if (super.equals(transform)
            && getIKEAuthMethod() == transform.getIKEAuthMethod()
            && getGroup() == transform.getGroup())
            {
            return true;
            }
        else
            {
            System.out.println("IkeTransform: kbytes life: " +
                (getKBytesLife() == transform.getKBytesLife()) + ", secslife: " +
                (getSecondsLife() == transform.getSecondsLife()) + ", encalg: " +
                (getEncryptAlgo() == transform.getEncryptAlgo()) + ", authagl: " +
                (getAuthAlgo() == transform.getAuthAlgo()) + ", ikeauthmethod: " +
                (getIKEAuthMethod() == transform.getIKEAuthMethod()) + ", group: " +
                (getGroup() == transform.getGroup()));
            return false;
            }
        }
        
    /**
     * Same test built on super.equalsLevel instead of super.equals. Here the match report is
     * printed on every call, before the result is known.
     */
    public boolean equalsLevel(IkeTransform transform)
    {
        System.out.println("IkeTransform: kbytes life: " +
            (getKBytesLife() == transform.getKBytesLife()) + ", secslife: " +
            (getSecondsLife() == transform.getSecondsLife()) + ", encalg: " +
            (getEncryptAlgo() == transform.getEncryptAlgo()) + ", authagl: " +
            (getAuthAlgo() == transform.getAuthAlgo()) + ", ikeauthmethod: " +
            (getIKEAuthMethod() == transform.getIKEAuthMethod()) + ", group: " +
            (getGroup() == transform.getGroup()));
        if (super.equalsLevel(transform)
            && getIKEAuthMethod() == transform.getIKEAuthMethod()
            && getGroup() == transform.getGroup())
            {
            return true;
            }
        else
            {
            return false;
            }
    }

    public int getIKEAuthMethod()
        {
        return m_IKEAuthMethod;
        }

    public void setIKEAuthMethod(int value)
        {
        m_IKEAuthMethod = value;
        }

    public int getGroup()
        {
        return m_Group;
        }

    public void setGroup(int value)
        {
        m_Group = value;
        }

    /**
     * Looks up the display name for a group code among GROUP_OBJECTS, whose values are the
     * IKE_DHGROUP_* codes; the instance version below passes the stored group.
     */
    public static String getGroupString(int index)
        {
        return ComboBoxSelectionObject.findSelection(GROUP_OBJECTS, index);
        }

    public String getGroupString()
        {
        return ComboBoxSelectionObject.findSelection(GROUP_OBJECTS, getGroup());
        }
    
    /**
     * Same lookup over AUTH_METHOD_OBJECTS for authentication method codes; the instance version
     * passes the stored method.
     */
    public static String getAuthMethodString(int index)
    {
        return ComboBoxSelectionObject.findSelection(AUTH_METHOD_OBJECTS, index);
    }
    
    public String getAuthMethodString()
    {
        return ComboBoxSelectionObject.findSelection(AUTH_METHOD_OBJECTS, getIKEAuthMethod());
    }
    
    /**
     * Overwrites lifetime in kilobytes and seconds, group, auth method, auth algorithm and
     * encryption algorithm with the level values held by policy. The group and auth method land in
     * plain fields; the other four go through inherited setters.
     */
    public void setParmsWithLevel(SecurityPolicy policy)
    {
        this.setKBytesLife(policy.getLevelsIkeLifeKbytes());
        this.setSecondsLife(policy.getLevelsIkeLifeSecs());
        this.setGroup(policy.getLevelsGroup());
        this.setIKEAuthMethod(policy.getLevelsIkeAuthMeth());
        this.setAuthAlgo(policy.getLevelsIkeAuthAlg());
        this.setEncryptAlgo(policy.getLevelsIkeEncAlg());
    }
    
    /**
     * Algorithm codes are looked up in AUTH_ALG_OBJECTS, where each code equals its name index;
     * e.g. code 2 is the entry built from AUTH_ALG_NAMES[2].
     */
    public String getAuthAlgString()
    {
        return ComboBoxSelectionObject.findSelection(AUTH_ALG_OBJECTS, getAuthAlgo());
    }
    
    public static String getAuthAlgString(int index)
    {
        return ComboBoxSelectionObject.findSelection(AUTH_ALG_OBJECTS, index);
    }
    
    /**
     * Encryption codes sit one above their name index; e.g. code 4 is the entry built from
     * ENCRYPT_NAMES[3], and code 1 has no entry.
     */
    public static String getEncAlgString(int index)
    {
        return ComboBoxSelectionObject.findSelection(ENCRYPT_OBJECTS, index);
    }
    
    public String getEncAlgString()
    {
        return ComboBoxSelectionObject.findSelection(ENCRYPT_OBJECTS, getEncryptAlgo());
    }
}
