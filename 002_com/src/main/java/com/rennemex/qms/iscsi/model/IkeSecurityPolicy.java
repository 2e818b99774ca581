/*
 * Models an IKE rule in a security policy table. It holds a negotiation direction, a mode, a PFS
 * flag and a pre-shared key, and the base class keeps its transforms. A policy is built empty,
 * from a preset level or from a SecurityPolicyEntry, and copy pulls every IKE field from another
 * policy. addTransform rebuilds each transform added through it as an IkeTransform, and
 * equalsLevel and requiresPreSharedKey cast to that type. The name arrays and selection objects
 * turn mode and direction codes into display text, and the lookups match by code, not by array
 * position.
 */
package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.ui.ComboBoxSelectionObject;

import java.io.Serializable;

public class IkeSecurityPolicy
    extends
        BaseSecurityPolicy
    implements
        Serializable
{
    public static final int         IKE_RESPONDER_DIRECTION = 1;

    public static final int         IKE_INITIATOR_DIRECTION = 2;

    public static final int         IKE_BOTH_DIRECTION = 3;

    public static final int         IKE_MAIN_MODE = 1;

    public static final int         IKE_AGGRESSIVE_MODE = 2;

    /**
     * Preset values per level. The level constructor sets mode and PFS to the same HIGH, MEDIUM
     * and LOW values given here.
     */
    public static final int         HIGH_DIRECTION = IKE_BOTH_DIRECTION;

    public static final int         HIGH_MODE      = IKE_MAIN_MODE;

    public static final boolean     HIGH_PFS       = true;

    public static final int         MEDIUM_DIRECTION = IKE_BOTH_DIRECTION;

    public static final int         MEDIUM_MODE      = IKE_MAIN_MODE;

    public static final boolean     MEDIUM_PFS       = false;

    public static final int         LOW_DIRECTION   = IKE_INITIATOR_DIRECTION;

    public static final int         LOW_MODE        = IKE_AGGRESSIVE_MODE;

    public static final boolean     LOW_PFS         = false;

    public static final int       MAX_TRANSFORMS = 2;

    private int                     m_IKEMode;

    private boolean                 m_IKEPFS;

    private int                     m_IKEDirection;

    /**
     * Starts as an empty string rather than null. equals calls equals on this key, so after
     * setPreSharedKey(null) equals throws NullPointerException.
     */
    private String                  m_PreSharedKey = new String("");

    /**
     * The direction codes start at 1, so each name sits at its code minus one. The selection
     * objects below record the pairing, for example IKE_INITIATOR_DIRECTION (2) with
     * DIRECTION_NAMES[1].
     */
    public final static String[]    DIRECTION_NAMES = {"Responder", "Initiator",
            "Both"};

    public final static String[]    MODE_NAMES = {"Main", "Aggressive"};

    /**
     * Pairs each mode name with its code: Main with IKE_MAIN_MODE (1) and Aggressive with
     * IKE_AGGRESSIVE_MODE (2).
     */
    public final static ComboBoxSelectionObject[] MODE_OBJECTS = {
                                            new ComboBoxSelectionObject(
                                                MODE_NAMES[0],
                                                IKE_MAIN_MODE),
                                            new ComboBoxSelectionObject(
                                                MODE_NAMES[1],
                                                IKE_AGGRESSIVE_MODE)};

    public final static ComboBoxSelectionObject[] DIRECTION_OBJECTS = {
                                            new ComboBoxSelectionObject(
                                                DIRECTION_NAMES[0],
                                                IKE_RESPONDER_DIRECTION),
                                            new ComboBoxSelectionObject(
                                                DIRECTION_NAMES[1],
                                                IKE_INITIATOR_DIRECTION),
                                            new ComboBoxSelectionObject(
                                                DIRECTION_NAMES[2],
                                                IKE_BOTH_DIRECTION)};

    public IkeSecurityPolicy()
    {
        super();
    }

    /**
     * Adds one IkeTransform for the level, and the direction is both for every level. A level
     * outside the three cases leaves mode 0, which no MODE_OBJECTS entry carries, and PFS false.
     */
    public IkeSecurityPolicy(int level)
    {
        super();
        IkeTransform transform = new IkeTransform(level);
        this.addTransform(transform);
        m_IKEDirection = IKE_BOTH_DIRECTION;
        switch (level)
        {
            case BaseTransform.HIGH_LEVEL:
                m_IKEMode = IKE_MAIN_MODE;
                m_IKEPFS = true;
                break;
            case BaseTransform.MEDIUM_LEVEL:
                m_IKEMode = IKE_MAIN_MODE;
                m_IKEPFS = false;
                break;
            case BaseTransform.LOW_LEVEL:
                m_IKEMode = IKE_AGGRESSIVE_MODE;
                m_IKEPFS = false;
                break;
        }
    }

    /**
     * The entry's transforms pass through addTransform, so each one is stored as a new
     * IkeTransform, not the entry's own object.
     */
    public IkeSecurityPolicy(SecurityPolicyEntry entry)
    {
        super(entry);
        m_IKEDirection = entry.getIKEDirection();
        m_IKEMode = entry.getIKEMode();
        m_IKEPFS = entry.getIKEPFS();
        m_PreSharedKey = entry.getPreSharedKey();
        for (int i = 0; i < entry.getTransformsCount(); i++)
        {
            this.addTransform(entry.getTransform(i));
        }
    }

    /**
     * A null argument leaves this policy unchanged. Otherwise the base fields are copied first,
     * then direction, mode, PFS and the key, which is shared by reference.
     */
    public void copy(IkeSecurityPolicy policy)
    {
        if (policy == null)
        {
            return;
        }
        super.copy(policy);
        m_IKEDirection = policy.getIKEDirection();
        m_IKEMode = policy.getIKEMode();
        m_IKEPFS = policy.getIKEPFS();
        m_PreSharedKey = policy.getPreSharedKey();
    }

    /**
     * Transforms are compared by position, and their counts must match. On a field mismatch it prints
     * to standard output four match flags in the order direction, mode, PFS and key, with no
     * separators.
     */
    public boolean equals(IkeSecurityPolicy policy)
    {
        // This overloads Object.equals rather than overriding it, so only calls whose argument is
        // typed IkeSecurityPolicy reach it. A transform count mismatch returns false before
        // anything is printed.
        if (this.getTransformsCount() != policy.getTransformsCount())
            return false;
        for (int i = 0; i < this.getTransformsCount(); i++)
        {
            if (!(this.getTransformByIndex(i).equals(policy.getTransformByIndex(i))))
            {
                return false;
            }
        }
        if (super.equals(policy) &&
            (m_IKEDirection == policy.getIKEDirection()) &&
            (m_IKEMode == policy.getIKEMode()) &&
            (m_IKEPFS == policy.getIKEPFS()) &&
            (m_PreSharedKey.equals(policy.getPreSharedKey())))
        {
            return true;
        }
        // The base-class result is not among the printed flags. So a policy that differs only in
        // base fields prints truetruetruetrue after the label.
        System.out.println(" IkePolicy unequal: direction "
                            + (m_IKEDirection == policy.getIKEDirection())
                            + (m_IKEMode == policy.getIKEMode())
                            + (m_IKEPFS == policy.getIKEPFS())
                            + (m_PreSharedKey.equals(policy.getPreSharedKey())));

        return false;
    }

    /**
     * Compares the first transforms' levels, then the source address, direction, mode and PFS, and
     * the pre-shared key is not compared. Each false result prints one line to standard output. A
     * first transform present on only one side gives false, while both absent passes on to the
     * field checks.
     */
    public boolean equalsLevel(IkeSecurityPolicy policy)
    {
        IkeTransform transform = (IkeTransform) policy.getTransformByIndex(0);
        IkeTransform ourTransform = (IkeTransform) this.getTransformByIndex(0);
        if ((transform != null) && (ourTransform != null))
        {
            if (!transform.equalsLevel( ourTransform))
            {
                System.out.println("Ike inequality for one is null");
                return false;
            }
        }
        else if (((transform == null) && (ourTransform != null))
                || ((transform != null) && (ourTransform == null)))
        {
            System.out.println("Ike inequality for one is null - 1");
            return false;
        }
        if ((getSourceAddr().equals(policy.getSourceAddr())) &&
            (getIKEDirection() == policy.getIKEDirection()) &&
            (getIKEMode() == policy.getIKEMode()) &&
            (getIKEPFS() == policy.getIKEPFS()))
        {
            return true;
        }
        System.out.println("Ike inequality for other:");
        return false;
    }

    public int getIKEDirection()
    {
        return m_IKEDirection;
    }

    public void setIKEDirection(int value)
    {
        m_IKEDirection = value;
    }

    public int getIKEMode()
    {
        return m_IKEMode;
    }

    public void setIKEMode(int value)
    {
        m_IKEMode = value;
    }

    public boolean getIKEPFS()
    {
        return m_IKEPFS;
    }

    public void setIKEPFS(boolean b)
    {
        m_IKEPFS = b;
    }

    public String getPreSharedKey()
    {
        return m_PreSharedKey;
    }

    public void setPreSharedKey(String key)
    {
        m_PreSharedKey = key;
    }

    /**
     * Looks up the current mode's display name in MODE_OBJECTS by code. The static overload below
     * does the same for any given code, so a caller that has no policy can still get a label.
     */
    public String getModeString()
    {
        return ComboBoxSelectionObject.findSelection(MODE_OBJECTS, m_IKEMode);
    }

    public static String getModeString(int index)
    {
        return ComboBoxSelectionObject.findSelection(MODE_OBJECTS, index);
    }

    /**
     * The same code-based lookup as the mode strings, over DIRECTION_OBJECTS. For example,
     * IKE_BOTH_DIRECTION (3) finds the object paired with DIRECTION_NAMES[2].
     */
    public  String getDirectionString()
    {
        return ComboBoxSelectionObject.findSelection(DIRECTION_OBJECTS,
                                                  m_IKEDirection);
    }
    public static String getDirectionString(int index)
    {
        return ComboBoxSelectionObject.findSelection(DIRECTION_OBJECTS, index);
    }
    /**
     * The constructors also go through this method. The base class therefore receives a new
     * IkeTransform built from the argument, and the casts in this class hold for transforms added
     * here.
     */
    public void addTransform(SecurityTransform transform)
    {
        IkeTransform newTransform = new IkeTransform(transform);
        super.addTransform((BaseTransform)newTransform);
    }

    /**
     * Scans the transforms in order and returns true at the first match. A policy with no
     * transforms reports that no key is needed.
     */
    public boolean requiresPreSharedKey()
    {
        for (int i = 0; i < this.getTransformsCount(); i++)
        {
            IkeTransform transform =
                (IkeTransform) this.getTransformByIndex(i);
            // auth method 1 means a pre-shared key is used
            if (transform.getIKEAuthMethod() == 1)
                return true;
        }
        return false;
    }

}
