package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.iSCSIConstants;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * SecurityPolicy contains both an Ike Policy and an IPSec Policy.
 * By default (the way we now support the GUI), there will be only one IPSec Policy.
 * However, multiple IPSec Policies are supported, so this is built to facilitate
 * that but not enforce it.
 *
 */

public class SecurityPolicy implements Serializable {
    private IkeSecurityPolicy m_IkePolicy;
    /**
     * Index 0 is the entry every Basic and Levels accessor reads and writes. The others are
     * reached only through index-taking methods and the priority, status and copy loops.
     */
    private ArrayList /*IPSecSecurityPolicy*/ m_IPSecPolicyList; // ipsec policy is optional
    private String m_SecurityLevel;
    /**
     * Set true only by setIsSecurityLevel; copy() takes the source's value, which may be false.
     */
    private boolean m_IsSecurityLevel = false;

    /**
     * These values index FIXED_SECURITY_LEVELS and are passed as the level to the IKE and IPSec
     * constructors; any other value fails in the level constructors.
     */
    public static final int HIGH = 0;
    public static final int MEDIUM = 1;
    public static final int LOW = 2;

    /* The following var is NOT TRANSLATABLE. The names are indexed by HIGH, MEDIUM and LOW.
     */
    public static final String FIXED_SECURITY_LEVELS[] = {"High", "Medium", "Low"};

    /**
     * The list starts empty, so getPolicyAction reports 3 (none) and the Basic accessors go to the
     * IKE policy. The security level, and with it toString(), stays null.
     */
    public SecurityPolicy() {
        m_IPSecPolicyList = new ArrayList();
        m_IkePolicy = new IkeSecurityPolicy();
    }


    /**
     * This constructor creates the fixed Security Policy for the given level.
     * @param level index of the level (HIGH, MEDIUM or LOW).
     * @param nextPriority priority of the IKE Policy; the IPSec Policy gets the next one.
     */
    public SecurityPolicy(int level, int nextPriority) {
        // A level outside 0 to 2 throws ArrayIndexOutOfBoundsException here, before any policy is
        // built.
        m_SecurityLevel = FIXED_SECURITY_LEVELS[level];

        m_IPSecPolicyList = new ArrayList();

        IPSecSecurityPolicy ipsecPolicy = new IPSecSecurityPolicy(level);
        m_IPSecPolicyList.add(ipsecPolicy);

        m_IkePolicy = new IkeSecurityPolicy(level);
        // Priorities come as a pair: IKE takes nextPriority and the IPSec policy the value after
        // it, for example 4 and 5, which getNextPriority reads back to give 6.
        getIkePolicy().setPriority(nextPriority);

        ipsecPolicy.setPriority(nextPriority + 1);
    }


    /**
     * This constructor creates the fixed Security Policy for the given level.
     * @param level index of the level (HIGH, MEDIUM or LOW).
     */
    public SecurityPolicy(int level) {
        // No priorities are assigned here; they stay whatever the IKE and IPSec constructors give
        // until setBasicPolicyPriority or setPolicyPriority runs.
        m_SecurityLevel = FIXED_SECURITY_LEVELS[level];

        m_IPSecPolicyList = new ArrayList();

        IPSecSecurityPolicy ipsecPolicy = new IPSecSecurityPolicy(level);
        m_IPSecPolicyList.add(ipsecPolicy);

        m_IkePolicy = new IkeSecurityPolicy(level);
    }

    /**
     * This constructor binds separately created IKE/IPSec policies into one
     * security policy with the given security level name.
     */
    public SecurityPolicy(IkeSecurityPolicy ikePolicy,
                          IPSecSecurityPolicy ipsecPolicy, String securityLevel) {
        // The list always holds exactly one entry here, even for a null ipsecPolicy; a null first
        // entry makes getPolicyAction report 3 (none).
        m_IPSecPolicyList = new ArrayList();
        m_IkePolicy = ikePolicy;
        m_IPSecPolicyList.add(ipsecPolicy);
        m_SecurityLevel = securityLevel;
    }

    /**
     * Copies the given policy into this one; its IPSec policies are appended to this list.
     */
    public void copy(SecurityPolicy policy) {
        // Entries are appended and existing ones are kept. A target that already holds IPSec
        // policies keeps them at the front, and the Basic and Levels accessors go on reading its
        // old first entry. Copy into an instance from the no-arg constructor for a matching
        // result.
        m_SecurityLevel = policy.getSecurityLevel();
        // The source IKE policy is copied into this object's existing IKE policy, so m_IkePolicy
        // must be non-null here; it is not checked when set through the three-argument constructor
        // or setIkePolicy.
        getIkePolicy().copy(policy.getIkePolicy());

        ArrayList ipsecList = policy.getIPSecList();
        for (int i = 0; i < ipsecList.size(); i++) {
            IPSecSecurityPolicy ipsecPolicy = (IPSecSecurityPolicy) ipsecList.get(i);
            // A new IPSecSecurityPolicy object is filled for each entry, so the two lists never
            // share an entry object.
            IPSecSecurityPolicy myPolicy = new IPSecSecurityPolicy();

            myPolicy.copy(ipsecPolicy);
            m_IPSecPolicyList.add(myPolicy);
        }

        // This is the one place besides setIsSecurityLevel that writes the flag, and it can set it
        // back to false.
        m_IsSecurityLevel = policy.getIsSecurityLevel();
    }

    public boolean equals(SecurityPolicy policy) {
        if (m_IPSecPolicyList.size() != policy.getIPSecPolicyCount())
            return false;
        for (int i = 0; i < m_IPSecPolicyList.size(); i++) {
            if (!getIPSecPolicyByIndex(i).equals(policy.getIPSecPolicyByIndex(i)))
                return false;
        }
        if (getIkePolicy().equals(policy.getIkePolicy()))
            return true;
        return false;
    }
    /**
     * Always returns false.
     */
    public boolean compareEquals(SecurityPolicy policy) {
        return false;
    }

    public IkeSecurityPolicy getIkePolicy() {
        return m_IkePolicy;
    }

    public void setIkePolicy(IkeSecurityPolicy policy) {
        m_IkePolicy = policy;
    }

    /**
     * Returns the live list itself, so changes made through it act on this policy directly.
     */
    public ArrayList getIPSecList() {
        return m_IPSecPolicyList;
    }

    /**
     * Stores the given list itself; a null list makes most methods here throw
     * NullPointerException.
     */
    public void setIPSecList(ArrayList m_ipSecPolicyList) {
        this.m_IPSecPolicyList = m_ipSecPolicyList;
    }

    /**
     * Get the index'th IPSecPolicy added to this SecurityPolicy
     */
    public IPSecSecurityPolicy getIPSecPolicyByIndex(int index) {
        // Indexes past the end give null; a negative index still throws from ArrayList.get.
        if (index > m_IPSecPolicyList.size() - 1) {
            return null;
        }
        return (IPSecSecurityPolicy) m_IPSecPolicyList.get(index);
    }

    /**
     * Add a IPSecPolicy to this SecurityPolicy.
     * May add at most 1 policy with an action of discard or bypass to this SecurityPolicy.
     * @param policy The IPSecPolicy to add to this SecurityPolicy
     */
    public void addIPSecPolicy(IPSecSecurityPolicy policy) {
        if (m_IPSecPolicyList.size() != 0) {
            IPSecSecurityPolicy startPolicy = (IPSecSecurityPolicy) m_IPSecPolicyList.get(0);

            if (startPolicy.getAction() != IPSecSecurityPolicy.POLICY_ACTION_IPSEC ||
                    policy.getAction() != IPSecSecurityPolicy.POLICY_ACTION_IPSEC)
                throw new AssertionError("Program Error (addIPSecPolicy): " +
                        "Multiple IPSecPolicies can not have discard or bypass action");
        }
        m_IPSecPolicyList.add(policy);
    }

    /**
     * Removes a given IPSecPolicy from this SecurityPolicy
     *
     * @param index
     */
    public void removeIPSecPolicy(int index) {
        // Later entries shift down one place and keep their priorities; resetIPSecPriorities
        // renumbers them by position.
        m_IPSecPolicyList.remove(index);
    }

    /**
     * Number of IPSecPolicies tied to this SecurityPolicy
     */
    public int getIPSecPolicyCount() {
        return m_IPSecPolicyList.size();
    }

    /**
     * Get the action of this policy.
     * The action is the action that all IPSecPolicies in this SecurityPolicy
     * (Should) have. If the action is discard, or bypass, we can (and must)
     * only have one IPSecPolicy
     */
    public int getPolicyAction() {
        // The result is the first entry's action, or 3 (none) when the list is empty or its first
        // entry is null.
        if (m_IPSecPolicyList.size() > 0) {
            IPSecSecurityPolicy tempIPSec = (IPSecSecurityPolicy) m_IPSecPolicyList.get(0);

            if (tempIPSec != null) {
                /*
                If there is more than one IPSecPolicy, then none of them have
                action discard or bypass. If the start IPSec policy has action discard
                or bypass and there is more than one IPSecPolicy, then there is a program
                error.
                     */
                if (tempIPSec.getAction() != IPSecSecurityPolicy.POLICY_ACTION_IPSEC &&
                        m_IPSecPolicyList.size() > 1)
                    throw new AssertionError("Program Error (getPolicyAction): " +
                            "Multiple IPSecPolicies can not have discard or bypass action");

                return tempIPSec.getAction();
            }
        }
        /*
        If there are no IPSecPolicies (IKE already handled) the policy's action
        is none.
         */
        return 3;
    }

    public String getPolicyActionString() {
        // Follows getPolicyAction, and the fallback ACTION_NAMES[3] is the name for the value 3
        // returned there.
        if (m_IPSecPolicyList.size() > 0) {
            IPSecSecurityPolicy tempIPSec = (IPSecSecurityPolicy) m_IPSecPolicyList.get(0);

            if (tempIPSec != null) {
                /*
                If there is more than one IPSecPolicy, then none of them have
                action discard or bypass. If the start IPSec policy has action discard
                or bypass and there is more than one IPSecPolicy, then there is a program
                error.
                     */
                if (tempIPSec.getAction() != IPSecSecurityPolicy.POLICY_ACTION_IPSEC &&
                        m_IPSecPolicyList.size() > 1)
                    throw new AssertionError("Program Error (getPolicyAction): " +
                            "Multiple IPSecPolicies can not have discard or bypass action");

                return tempIPSec.getActionString();
            }
        }
        /*
        If there are no IPSecPolicies (IKE already handled) the policy's action
        is none.
         */
        return IPSecSecurityPolicy.ACTION_NAMES[3];
    }

    /**
     * Get the name of the Security Policy.
     */
    public String getSecurityLevel() {
        return m_SecurityLevel;
    }

    /**
     * Set the name of the Security Policy.
     */
    public void setSecurityLevel(String name) {
        m_SecurityLevel = name;
    }

    /**
     * Set the priority of the IKE Policy / first IPSecPolicy represented in this
     * SecurityPolicy. Maintain relative priority.
     * If the action is permit or none, the IKE Policy gets the given priority and
     * the first IPSec Policy (if any) the next one. Otherwise the given priority
     * goes to the first IPSec Policy.
     */
    public void setBasicPolicyPriority(int priority) {
        // Uses 2 as the status bit, the same value the other setters set on a change.
        setBasicPolicyPriority(priority, 2);
    }

    /**
     * For permit (2) or none (3), the IKE policy takes the given priority and the first IPSec
     * entry takes the next one. For bypass or discard, the IKE priority is left alone and the
     * first IPSec entry takes the given value. For example, permit with priority 7 gives IKE 7 and
     * IPSec 8. Only the first IPSec entry is renumbered; later entries keep their values until
     * resetIPSecPriorities runs.
     */
    public void setBasicPolicyPriority(int priority, int modifyType)
    {
        if (getPolicyAction() == IPSecSecurityPolicy.IKE_ONLY_ACTION ||
                getPolicyAction() == IPSecSecurityPolicy.POLICY_ACTION_IPSEC) {
            m_IkePolicy.setPriority(priority);
            priority++;
        }

        // getPolicyAction returns 3 for an empty list or a null first entry. So get(0) here, and
        // in the other Basic accessors, only runs when a non-null first entry exists.
        if (getPolicyAction() != IPSecSecurityPolicy.IKE_ONLY_ACTION) {
            IPSecSecurityPolicy ipsecPolicy =
                    (IPSecSecurityPolicy) m_IPSecPolicyList.get(0);
            ipsecPolicy.setPriority(priority);
            ipsecPolicy.setStatusChangeBit(modifyType);
        }

        // The IKE status bit is set even when its priority was not touched, so every call marks
        // the IKE policy with modifyType.
        m_IkePolicy.setStatusChangeBit(modifyType);

    }

    /**
     * Get the action of the SecurityPolicy.
     */
    public int getBasicPolicyAction() {
        return getPolicyAction();
    }

    public String getBasicPolicyActionString() {
        return getPolicyActionString();
    }

    /**
     * Set the action of the SecurityPolicy.
     * If the action is none, all IPSec Policies are removed; otherwise the action
     * is set on the first IPSec Policy.
     * @param action
     */
    public void setBasicPolicyAction(int action) {
        // Value 3 (none) empties the list and turns this into an IKE-only policy. Any other value
        // writes to the first entry, so the list must not be empty. After a 3 has cleared it, an
        // IPSecSecurityPolicy has to be added before a different action can be set, or get(0)
        // throws IndexOutOfBoundsException.
        if (action == 3) {
            // remove all IPSec policies
            m_IPSecPolicyList.clear();
        } else {
            IPSecSecurityPolicy ipsecPolicy = (IPSecSecurityPolicy) m_IPSecPolicyList.get(0);
            ipsecPolicy.setAction(action);
            ipsecPolicy.setStatusChangeBit(2);

            // if action is bypass or discard, we should remove all transforms
            if (action == 1 ||
                    action == 0) {
                // Values 0 and 1 (bypass and discard) carry no transforms, so afterwards the
                // transform-based Levels getters return their 0 or null defaults for this policy.
                ipsecPolicy.clearTransforms();
            }
        }
    }

    /**
     * get the destination type of the SecurityPolicy.
     * Properly convert from the IKE Policy or the IPSec Policy as necessary
     */
    public int getBasicDestType() {
        // With action none the value is read from the IKE policy, otherwise from the first IPSec
        // entry; setBasicDestType keeps both in step.
        if (getPolicyAction() == IPSecSecurityPolicy.IKE_ONLY_ACTION)
            return m_IkePolicy.getDestType();
        else
        {
            IPSecSecurityPolicy ipsecPolicy = (IPSecSecurityPolicy) m_IPSecPolicyList.get(0);
            return ipsecPolicy.getDestType();

        }
    }

    public String getBasicDestTypeString() {
        if (getPolicyAction() == IPSecSecurityPolicy.IKE_ONLY_ACTION)
            return m_IkePolicy.getDestTypeString();
        else
        {
            IPSecSecurityPolicy ipsecPolicy = (IPSecSecurityPolicy) m_IPSecPolicyList.get(0);
            return ipsecPolicy.getDestTypeString();

        }
    }

    /**
     * Set the destination type in IKE and, unless the action is none, in IPSec.
     * @param destType
     */
    public void setBasicDestType(int destType) {
        // The IKE side is always written, even while IPSec entries exist. The value is therefore
        // already in place if the action later becomes none and getBasicDestType switches to
        // reading IKE.
        m_IkePolicy.setDestType(destType);
        m_IkePolicy.setStatusChangeBit(2);

        if (getPolicyAction() != IPSecSecurityPolicy.IKE_ONLY_ACTION) {
            IPSecSecurityPolicy ipsecPolicy = (IPSecSecurityPolicy) m_IPSecPolicyList.get(0);
            ipsecPolicy.setDestType(destType);
            ipsecPolicy.setStatusChangeBit(2);
        }
    }

    /**
     * get lifetime of the IKE Primary Transform, or the IPSec Primary transform.
     */
    public int getBasicLife() {
        /*
        If this policy has no IPSec action, it is an IKE policy only. Therefore, the
        primary transform for Lifetime will be IKE Primary Transform
         */
        if (getPolicyAction() == IPSecSecurityPolicy.IKE_ONLY_ACTION)
        {
            // No transform count check here, unlike setBasicLife: an IKE-only policy must hold at
            // least one IKE transform, and it must be an IkeTransform.
            return ((IkeTransform) m_IkePolicy.getTransformByIndex(0)).getSecondsLife();
        }
        else
        {
            // Any action other than permit returns 0 before transforms are read, since bypass and
            // discard entries may have none after setBasicPolicyAction.
            IPSecSecurityPolicy ipsecPolicy = (IPSecSecurityPolicy) m_IPSecPolicyList.get(0);
            //lifetime only supported with policy Action Permit
            if (ipsecPolicy.getAction() != IPSecSecurityPolicy.POLICY_ACTION_IPSEC)
                return 0;

            // Only permit reaches this line, and its first entry must hold at least one transform.
            return ipsecPolicy.getTransformByIndex(0).getSecondsLife();
        }
    }

    /**
     * Sets the lifetime of the primary IKE Transform and, unless the action is none,
     * of the primary IPSec Transform.
     */
    public void setBasicLife(int seconds) {
        // Each policy whose first transform is written also gets status bit 2; a policy without
        // transforms is left untouched and unmarked.
        if (m_IkePolicy.getTransformsCount() > 0) {
            m_IkePolicy.getTransformByIndex(0).setSecondsLife(seconds);
            m_IkePolicy.setStatusChangeBit(2);

        }
        if (getPolicyAction() != IPSecSecurityPolicy.IKE_ONLY_ACTION) {
            IPSecSecurityPolicy ipsecPolicy = (IPSecSecurityPolicy) m_IPSecPolicyList.get(0);
            if (ipsecPolicy.getTransformsCount() > 0) {
                ipsecPolicy.getTransformByIndex(0).setSecondsLife(seconds);
                ipsecPolicy.setStatusChangeBit(2);

            }
        }
    }


    /**
     * Get the pre shared key at the root of this SecurityPolicy
     */
    public String getBasicPreSharedKey() {
        return getPreSharedKey();
    }

    public void setBasicPreSharedKey(String preShared) {
        setPreSharedKey(preShared);
    }

    /**
     * Get the address of the machine with which we want to use this policy,
     * if the destType == Fixed
     * Returns the start addr of the first policy, which should be the basic policy.
     */
    public IPAddr getBasicStartIPAddr() {
        if (getPolicyAction() != IPSecSecurityPolicy.IKE_ONLY_ACTION) {
            return ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getDestStartAddr();
        }
        else
        {
            return m_IkePolicy.getDestStartAddr();

        }
    }

    /**
     * Sets the destination start address in both the IKE and IPSec Policies
     */
    public void setBasicStartIPAddr(IPAddr ipAddr) {
        // Same rule as setBasicDestType: IKE is always written, and the first IPSec entry only
        // while the action is not none.
        m_IkePolicy.setDestStartAddr(ipAddr);
        m_IkePolicy.setStatusChangeBit(2);

        if (getPolicyAction() != IPSecSecurityPolicy.IKE_ONLY_ACTION) {
            ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).setDestStartAddr(ipAddr);
            ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).setStatusChangeBit(2);
        }
    }

    /**
     * Get the address of the machine with which we want to use this policy,
     * if the destType == Fixed
     */
    public IPAddr getBasicEndIPAddr() {
        if (getPolicyAction() != IPSecSecurityPolicy.IKE_ONLY_ACTION)
        {
            return ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getDestEndAddr();
        }
        else
            return m_IkePolicy.getDestEndAddr();
    }

    public void setBasicEndIPAddr(IPAddr ipAddr) {
        m_IkePolicy.setDestEndAddr(ipAddr);
        m_IkePolicy.setStatusChangeBit(2);

        if (getPolicyAction() != IPSecSecurityPolicy.IKE_ONLY_ACTION) {
            ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).setDestEndAddr(ipAddr);
            ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).setStatusChangeBit(2);
        }
    }

    /**
     * Get the type of the target(s) with which we want to use this policy.
     */
    public int getBasicEnabledTarget() {
        if (getPolicyAction() != IPSecSecurityPolicy.IKE_ONLY_ACTION)
        {
            return ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getEnabledTarget();
        }
        else
            return m_IkePolicy.getEnabledTarget();
    }

    public void setBasicEnabledTarget(int target) {
        m_IkePolicy.setEnabledTarget(target);
        m_IkePolicy.setStatusChangeBit(2);

        if (getPolicyAction() != IPSecSecurityPolicy.IKE_ONLY_ACTION)
        {
            ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).setEnabledTarget(target);
            ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).setStatusChangeBit(2);
        }
    }

    ///////SECURITY LEVELS
    /**
     * Pairs of get/set methods that reveal to the user a defined level of security.
     * These call get/setIKE* and/or get/setIPSec* based on what the security level
     * actually represents. They are grouped below by the parameter they represent
     * (ike source IP, IPSec Source IP, etc..).
     */


    ///IKE SOURCE IPADDR
    public IPAddr getLevelsIkeSourceIPAddr() {
        return getIkeSourceIPAddr();
    }

    public void setLevelsIkeSourceIPAddr(IPAddr addr) {
        setIkeSourceIPAddr(addr);
    }

    ///IPSEC SOURCE IPADDR
    public IPAddr getLevelsIPSecSourceIPAddr() {
        // Returns null without an IPSec entry; the setter below then ignores the value and sets no
        // status bit.
        if (m_IPSecPolicyList.size() > 0)
            return ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getSourceAddr();
        return null;
    }

    public void setLevelsIPSecSourceIPAddr(IPAddr addr) {
        if (m_IPSecPolicyList.size() > 0)
            ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).setSourceAddr(addr);
    }

    ///IPSEC SOURCE PORT
    public int getLevelsSourcePort() {
        // The fallback is 3 when there is no IPSec entry, unlike the -1 of getDestPort and
        // getProtocol.
        if (m_IPSecPolicyList.size() > 0)
            return ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getSourcePort();
        return 3;
    }

    public void setLevelsSourcePort(int port) {
        if (m_IPSecPolicyList.size() > 0)
            ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).setSourcePort(port);
    }

    ///IKE DIRECTION
    public String getLevelsDirectionString() {
        return getDirectionString();
    }

    public int getLevelsDirection() {
        return getDirection();
    }

    public void setLevelsDirection(int direction) {
        setDirection(direction);
    }

    ///IPSEC DEST PORT
    public int getLevelsDestPort() {
        return getDestPort();
    }

    public void setLevelsDestPort(int port) {
        setDestPort(port);

    }

    ///IPSEC PROTOCOL
    public int getLevelsProtocol() {
        return getProtocol();
    }

    public void setLevelsProtocol(int protocol) {
        setProtocol(protocol);
    }

    ///IKE MODE
    public String getLevelsModeString() {
        return getModeString();
    }

    public int getLevelsMode() {
        return getMode();
    }

    public void setLevelsMode(int mode) {
        setMode(mode);
    }

    ///IKE PFS
    public boolean getLevelsPFS() {
        return getPFS();
    }

    public void setLevelsPFS(boolean pfs) {
        setPFS(pfs);
    }

    ///IKE LIFE KBYTES
    public int getLevelsIkeLifeKbytes() {
        return getIkeLifeKbytes();
    }

    public void setLevelsIkeLifeKbytes(int lifeKbytes) {
        setIkeLifeKbytes(lifeKbytes);
    }

    ///IKE LIFE Secs
    public int getLevelsIkeLifeSecs() {
        return getIkeLifeSecs();
    }

    public void setLevelsIkeLifeSecs(int lifeSeconds) {
        setIkeLifeSecs(lifeSeconds);
    }

    ///IKE Encryption
    public int getLevelsIkeEncAlg() {
        return getIkeEncAlg();
    }

    public String getLevelsIkeEncAlgString() {
        return getIkeEncAlgString();
    }

    public void setLevelsIkeEncAlg(int alg) {
        setIkeEncAlg(alg);
    }

    ///IKE Authentication
    public int getLevelsIkeAuthAlg() {
        return getIkeAuthAlg();
    }

    public String getLevelsIkeAuthAlgString() {
        return getIkeAuthAlgString();
    }

    public void setLevelsIkeAuthAlg(int alg) {
        setIkeAuthAlg(alg);
    }
    ///IKE AUTH METHOD
    public int getLevelsIkeAuthMeth() {
        return getIkeAuthMeth();
    }

    public String getLevelsIkeAuthMethString() {
        return getIkeAuthMethString();
    }

    public void setLevelsIkeAuthMeth(int meth) {
        setIkeAuthMeth(meth);
    }
    ///IKE GROUP
    public int getLevelsGroup() {
        return getGroup();
    }

    public String getLevelsGroupString() {
        return getGroupString();
    }

    public void setLevelsGroup(int group) {
        setGroup(group);
    }
    ///IPSEC LIFETIME KBYTES
    public int getLevelsIPSecLifeKbytes() {
        // only use first policy
        // this method only returns kbytes lifetime for a transform to the QM
        if (m_IPSecPolicyList.size() > 0 &&
                ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getTransformsCount() > 0)
            return ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).
                    getTransformByIndex(0).getKBytesLife();
        else
            return 0;
    }

    /**
     * Only the first transform of the first entry is written; with no entry or no transform the
     * value is dropped.
     */
    public void setLevelsIPSecLifeKbytes(int life) {
        // only use first policy
        // this method only sets kbytes lifetime of first IPSec transform
        if (m_IPSecPolicyList.size() > 0 &&
                ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getTransformsCount() > 0)
            ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).
                    getTransformByIndex(0).setKBytesLife(life);
    }
    ///IPSEC Lifetime SECONDS
    public int getLevelsIPSecLifeSecs() {
        // only use first policy
        // this method only returns seconds lifetime for a transform to the QM
        if (m_IPSecPolicyList.size() > 0 &&
                ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getTransformsCount() > 0)
            return ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).
                    getTransformByIndex(0).getSecondsLife();
        else
            return 0;
    }

    public void setLevelsIPSecLifeSecs(int life) {
        // only use first policy
        // this method only sets seconds lifetime of first IPSec transform
        if (m_IPSecPolicyList.size() > 0 &&
                ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getTransformsCount() > 0)
            ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).
                    getTransformByIndex(0).setSecondsLife(life);
    }
    ///IPSEC Encryption
    public int getLevelsIPSecEncAlg() {
        // only use first policy
        // this method only returns encAlg based on the first transform
        if (m_IPSecPolicyList.size() > 0 &&
                ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getTransformsCount() > 0)
            return ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).
                    getTransformByIndex(0).getEncryptAlgo();
        else
            return 0;
    }

    public String getLevelsIPSecEncAlgString() {
        // only use first policy
        // this method only returns encAlg based on the first transform
        if (m_IPSecPolicyList.size() > 0 &&
                ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getTransformsCount() > 0) {
            // The first transform is cast to IPSecTransform for its name; the int getters above
            // read it without a cast.
            IPSecTransform transform =
                    (IPSecTransform) ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).
                            getTransformByIndex(0);

            return transform.getEncAlgString();
        }
        else
            return null;
    }

    public void setLevelsIPSecEncAlg(int enc) {
        // only use first policy
        // this method only sets the encAlg for the first transform
        if (m_IPSecPolicyList.size() > 0 &&
                ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getTransformsCount() > 0)
            ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).
                    getTransformByIndex(0).setEncryptAlgo(enc);
    }
    ///IPSEC Authentication
    public int getLevelsIPSecAuthAlg() {
        // only use first policy
        // this method only returns authAlg based on the first transform
        if (m_IPSecPolicyList.size() > 0 &&
                ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getTransformsCount() > 0)
            return ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).
                    getTransformByIndex(0).getAuthAlgo();
        else
            return 0;
    }

    public String getLevelsIPSecAuthAlgString() {
        // only use first policy
        // this method only returns authAlg based on the first transform
        if (m_IPSecPolicyList.size() > 0 &&
                ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getTransformsCount() > 0) {
            IPSecTransform transform =
                    (IPSecTransform) ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).
                            getTransformByIndex(0);

            return transform.getAuthAlgString();
        }
        else
            return null;
    }

    public void setLevelsIPSecAuthAlg(int auth) {
        // only use first policy
        // this method only sets the authAlg for the first transform
        if (m_IPSecPolicyList.size() > 0 &&
                ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getTransformsCount() > 0)
            ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).
                    getTransformByIndex(0).setAuthAlgo(auth);
    }
    ///IPSEC Mode
    public int getLevelsIPSecMode() {
        // only use first policy
        // this method only returns the mode of the first transform
        if (m_IPSecPolicyList.size() > 0 &&
                ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getTransformsCount() > 0) {
            // Returns 0 with no entry or no transform, the same as a stored 0.
            IPSecSecurityPolicy ipsecPolicy = (IPSecSecurityPolicy) m_IPSecPolicyList.get(0);
            return ((IPSecTransform) ipsecPolicy.getTransformByIndex(0)).getIPSecMode();
        }

        return 0;
    }

    public String getLevelsIPSecModeString() {
        // only use first policy
        // this method only returns the mode of the first transform
        if (m_IPSecPolicyList.size() > 0 &&
                ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getTransformsCount() > 0) {
            IPSecSecurityPolicy ipsecPolicy = (IPSecSecurityPolicy) m_IPSecPolicyList.get(0);
            return ((IPSecTransform) ipsecPolicy.getTransformByIndex(0)).getModeString();
        }

        return null;
    }

    public void setLevelsIPSecMode(int mode) {
        // only use first policy
        // this method only sets the mode of the first transform
        if (m_IPSecPolicyList.size() > 0 &&
                ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getTransformsCount() > 0) {
            IPSecSecurityPolicy ipsecPolicy = (IPSecSecurityPolicy) m_IPSecPolicyList.get(0);
            ((IPSecTransform) ipsecPolicy.getTransformByIndex(0)).setIPSecMode(mode);
        }
    }


    //get/set methods////////////////////////////////////////////////////////////////////////////
    //Pre-shared key
    public String getPreSharedKey() {
        return m_IkePolicy.getPreSharedKey();
    }

    /**
     * The key lives on the IKE policy only; setting it marks the IKE policy with bit 2.
     */
    public void setPreSharedKey(String preShared) {
        m_IkePolicy.setPreSharedKey(preShared);
        m_IkePolicy.setStatusChangeBit(2);
    }

    //IKE Source IPAddr
    public IPAddr getIkeSourceIPAddr() {
        return m_IkePolicy.getSourceAddr();
    }

    public void setIkeSourceIPAddr(IPAddr source) {
        m_IkePolicy.setSourceAddr(source);
        m_IkePolicy.setStatusChangeBit(2);
    }

    //IKE Enabled Target
    public int getIkeEnabledTarget() {
        return m_IkePolicy.getEnabledTarget();
    }

    public void setIkeEnabledTarget(int target) {
        m_IkePolicy.setEnabledTarget(target);
        m_IkePolicy.setStatusChangeBit(2);
    }

    //IKE startIPAddr
    public IPAddr getIkeStartIPAddr() {
        return m_IkePolicy.getDestStartAddr();
    }

    public void setIkeStartIPAddr(IPAddr ip) {
        m_IkePolicy.setDestStartAddr(ip);
        m_IkePolicy.setStatusChangeBit(2);
    }

    //IPSec startIPAddr
    public IPAddr getIPSecStartIPAddr(int index) {
        // Only an empty list is guarded. On a non-empty list an out-of-range index still throws,
        // and getIPSecEndIPAddr has no guard at all.
        if (m_IPSecPolicyList.size() > 0)
            return ((IPSecSecurityPolicy) m_IPSecPolicyList.get(index)).getDestStartAddr();
        return null;
    }

    public void setIPSecStartIPAddr(IPAddr ip, int index) {
        ((IPSecSecurityPolicy) m_IPSecPolicyList.get(index)).setDestStartAddr(ip);
        ((IPSecSecurityPolicy) m_IPSecPolicyList.get(index)).setStatusChangeBit(2);
    }

    //IKE endIPAddr
    public IPAddr getIkeEndIPAddr() {
        return m_IkePolicy.getDestEndAddr();
    }

    public void setIkeEndIPAddr(IPAddr ip) {
        m_IkePolicy.setDestEndAddr(ip);
        m_IkePolicy.setStatusChangeBit(2);
    }

    //IPSec endIPAddr
    public IPAddr getIPSecEndIPAddr(int index) {
        return ((IPSecSecurityPolicy) m_IPSecPolicyList.get(index)).getDestEndAddr();
    }

    public void setIPSecEndIPAddr(IPAddr ip, int index) {
        ((IPSecSecurityPolicy) m_IPSecPolicyList.get(index)).setDestEndAddr(ip);
        ((IPSecSecurityPolicy) m_IPSecPolicyList.get(index)).setStatusChangeBit(2);
    }

    //IKE DestType
    public int getIkeDestType() {
        return m_IkePolicy.getDestType();
    }

    public String getIkeDestTypeString() {
        return m_IkePolicy.getDestTypeString();
    }

    public void setIkeDestType(int destType) {
        m_IkePolicy.setDestType(destType);
        m_IkePolicy.setStatusChangeBit(2);
    }
    //IPSec DestType
    public int getIPSecDestType(int index) {
        IPSecSecurityPolicy ipPolicy =
                (IPSecSecurityPolicy) m_IPSecPolicyList.get(index);
        return ipPolicy.getDestType();
    }

    public String getIPSecDestTypeString(int index) {
        IPSecSecurityPolicy ipPolicy =
                (IPSecSecurityPolicy) m_IPSecPolicyList.get(index);
        return ipPolicy.getDestTypeString();
    }

    public void setIPSecDestType(int destType, int index) {
        IPSecSecurityPolicy ipPolicy =
                (IPSecSecurityPolicy) m_IPSecPolicyList.get(index);
        ipPolicy.setDestType(destType);
        ipPolicy.setStatusChangeBit(2);
    }

    //IKE Mode
    public String getModeString() {
        return m_IkePolicy.getModeString();
    }

    public int getMode() {
        return m_IkePolicy.getIKEMode();
    }

    public void setMode(int mode) {
        m_IkePolicy.setIKEMode(mode);
    }

    //IKE PFS
    public boolean getPFS() {
        return m_IkePolicy.getIKEPFS();
    }

    public void setPFS(boolean PFS) {
        m_IkePolicy.setIKEPFS(PFS);
    }

    //IKE Direction
    public String getDirectionString() {
        return m_IkePolicy.getDirectionString();
    }

    public int getDirection() {
        return m_IkePolicy.getIKEDirection();
    }

    public void setDirection(int direction) {
        m_IkePolicy.setIKEDirection(direction);
    }

    //IKE IkeLifeKbytes
    public int getIkeLifeKbytes() {
        // The IKE getters return 0 (lifetimes), -1 (algorithms, method, group) or null (strings)
        // when the IKE policy has no transform. Whether 0 or -1 means "no value" depends on the
        // field.
        int KBytes = 0;

        if (m_IkePolicy.getTransformsCount() > 0)
            KBytes = m_IkePolicy.getTransformByIndex(0).getKBytesLife();
        return KBytes;
    }

    /**
     * Like the other transform, mode, PFS, direction, port and protocol setters here, this sets no
     * status change bit; only the address, target, type, key and Basic setters do.
     */
    public void setIkeLifeKbytes(int lifeKbytes) {
        if (m_IkePolicy.getTransformsCount() > 0) {
            m_IkePolicy.getTransformByIndex(0).setKBytesLife(lifeKbytes);
        }
    }

    //IKE IkeLifeSeconds
    public int getIkeLifeSecs() {
        int life = 0;

        if (m_IkePolicy.getTransformsCount() > 0)
            life = m_IkePolicy.getTransformByIndex(0).getSecondsLife();

        return life;
    }

    public void setIkeLifeSecs(int life) {
        if (m_IkePolicy.getTransformsCount() > 0) {
            m_IkePolicy.getTransformByIndex(0).setSecondsLife(life);
        }
    }

    //IKE Encryption Algorithm
    public int getIkeEncAlg() {
        int encAlg = -1;

        if (m_IkePolicy.getTransformsCount() > 0)
            encAlg = m_IkePolicy.getTransformByIndex(0).getEncryptAlgo();
        return encAlg;
    }

    public String getIkeEncAlgString() {
        String encAlg = null;

        if (m_IkePolicy.getTransformsCount() > 0)
            encAlg = ((IkeTransform) m_IkePolicy.getTransformByIndex(0)).getEncAlgString();

        return encAlg;
    }

    public void setIkeEncAlg(int alg) {
        if (m_IkePolicy.getTransformsCount() > 0) {
            m_IkePolicy.getTransformByIndex(0).setEncryptAlgo(alg);
        }
    }

    //IKE Authentication Algorithm
    public int getIkeAuthAlg() {
        int authAlg = -1;
        if (m_IkePolicy.getTransformsCount() > 0)
            authAlg = m_IkePolicy.getTransformByIndex(0).getAuthAlgo();
        return authAlg;
    }

    public String getIkeAuthAlgString() {
        String authAlg = null;
        if (m_IkePolicy.getTransformsCount() > 0)
            authAlg = ((IkeTransform) m_IkePolicy.getTransformByIndex(0)).getAuthAlgString();
        return authAlg;
    }

    public void setIkeAuthAlg(int alg) {
        if (m_IkePolicy.getTransformsCount() > 0) {
            m_IkePolicy.getTransformByIndex(0).setAuthAlgo(alg);
        }
    }

    //IKE Authentication Method
    public int getIkeAuthMeth() {
        int authMeth = -1;
        if (m_IkePolicy.getTransformsCount() > 0)
            authMeth = ((IkeTransform) m_IkePolicy.getTransformByIndex(0)).getIKEAuthMethod();
        return authMeth;
    }

    public String getIkeAuthMethString() {
        String authMeth = null;
        if (m_IkePolicy.getTransformsCount() > 0)
            authMeth = ((IkeTransform) m_IkePolicy.getTransformByIndex(0)).getAuthMethodString();
        return authMeth;
    }

    public void setIkeAuthMeth(int meth) {
        if (m_IkePolicy.getTransformsCount() > 0) {
            IkeTransform ikeTransform = (IkeTransform) m_IkePolicy.getTransformByIndex(0);
            ikeTransform.setIKEAuthMethod(meth);
        }
    }

    //IKE Group
    public int getGroup() {
        int group = -1;
        if (m_IkePolicy.getTransformsCount() > 0)
            group = ((IkeTransform) m_IkePolicy.getTransformByIndex(0)).getGroup();
        return group;
    }

    public String getGroupString() {
        String group = null;
        if (m_IkePolicy.getTransformsCount() > 0)
            group = ((IkeTransform) m_IkePolicy.getTransformByIndex(0)).getGroupString();
        return group;
    }

    public void setGroup(int group) {
        if (m_IkePolicy.getTransformsCount() > 0) {
            IkeTransform ikeTransform = (IkeTransform) m_IkePolicy.getTransformByIndex(0);
            ikeTransform.setGroup(group);
        }
    }

    //IPSEC Destport
    public int getDestPort() {
        if (m_IPSecPolicyList.size() > 0)
            return ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getDestPort();
        return -1;
    }

    public void setDestPort(int destPort) {
        if (m_IPSecPolicyList.size() > 0)
            ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).setDestPort(destPort);
    }

    //IPSEC Protocol
    public int getProtocol() {
        if (m_IPSecPolicyList.size() > 0)
            return ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getProtocol();
        return -1;
    }

    public void setProtocol(int protocol) {
        if (m_IPSecPolicyList.size() > 0)
            ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).setProtocol(protocol);
    }

    // Get priority at given index
    public int getIPSecPriorityAt(int index) {
        // Same guard: -1 only for an empty list, otherwise the index must be valid.
        if (m_IPSecPolicyList.size() > 0)
            return ((IPSecSecurityPolicy) m_IPSecPolicyList.get(index)).getPriority();
        return -1;
    }

    /**
     * Static method to check the Security Policies that exist on a connection to determine
     * the priority of the next security policy added.
     * @return the next priority after those of the last security policy,
     * 0 if there are no security policies.
     */
    public static int getNextPriority(ArrayList securityPolicies) {
        // An empty list gives 0, so the first policy of a connection starts at priority 0.
        int nextPriority = 0;
        //sanity check
        if (securityPolicies.size() == 0)
            return 0;

        // Only the last entry of the list is read, so the list is expected to be kept in ascending
        // priority order. The result is one past the highest of its IKE and IPSec priorities; for
        // example IKE 4 with IPSec 5 and 6 gives 7. Because nextPriority starts at 0, the result
        // is never negative.
        SecurityPolicy tempPolicy =
                (SecurityPolicy) securityPolicies.get(securityPolicies.size() - 1);
        if (nextPriority <= tempPolicy.getIkePolicy().getPriority())
            nextPriority = tempPolicy.getIkePolicy().getPriority() + 1;

        ArrayList ipsecPolicyList = tempPolicy.getIPSecList();
        for (int j = 0; j < ipsecPolicyList.size(); j++) {
            IPSecSecurityPolicy ipsec = (IPSecSecurityPolicy) ipsecPolicyList.get(j);

            if (nextPriority <= ipsec.getPriority()) {
                nextPriority = ipsec.getPriority() + 1;
            }
        }

        return nextPriority;
    }

    /**
     * Reset the priorities of policies based on their position in IPSecList.
     */
    public void resetIPSecPriorities() {
            /*
              * Reset priorities based on their position in the list, starting
              * with the priority of the first IPSec policy, or with the one
              * after the IKE policy's if the action is permit or none.
              */
        int priority;
        //finding first priority
        if (getPolicyAction() == IPSecSecurityPolicy.IKE_ONLY_ACTION ||
                getPolicyAction() == IPSecSecurityPolicy.POLICY_ACTION_IPSEC)
            priority = getIkePolicy().getPriority() + 1;
        else
            priority = ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getPriority();

        //now reset
        for (int i = 0; i < m_IPSecPolicyList.size(); i++) {
            // The starting value chosen above is one after the IKE priority for permit or none.
            // Otherwise it is the current priority of the first entry, so for bypass or discard
            // the first entry keeps its place and the rest follow it. Example: permit with IKE 5
            // and three entries gives 6, 7 and 8.
            IPSecSecurityPolicy policy = (IPSecSecurityPolicy) m_IPSecPolicyList.get(i);

            // Bit 8 is set only on entries whose priority actually changes, so unchanged entries
            // are not marked.
            if(priority != policy.getPriority()) {
                policy.setPriority(priority);
                policy.setStatusChangeBit(8);
            }
            priority++;
        }

    }

    /**
     * Renumbers every IPSec entry from the given value upward and leaves the IKE priority alone;
     * starting at 10 with three entries gives 10, 11 and 12.
     */
    public void resetIPSecPriorities(int priority) {
            /*
              * Reset priorities based on their position in the list,
              * starting with the given priority.
              */

        //now reset
        for (int i = 0; i < m_IPSecPolicyList.size(); i++) {
            IPSecSecurityPolicy policy = (IPSecSecurityPolicy) m_IPSecPolicyList.get(i);

            if (priority != policy.getPriority()) {
                policy.setPriority(priority);
                policy.setStatusChangeBit(8);
            }
            priority++;
        }
    }

    /**
     * With IPSec entries this returns the last entry's priority, which is the largest only while
     * the list is in ascending order, as the reset methods leave it.
     */
    public int getBiggestPriority()
    {
        if(m_IPSecPolicyList.size() == 0)
            return m_IkePolicy.getPriority();
        else
            return ((IPSecSecurityPolicy) m_IPSecPolicyList.get(
                                    m_IPSecPolicyList.size()-1)).getPriority();
    }

    /**
     * For permit or none the IKE policy holds the lower value of the pair, as
     * setBasicPolicyPriority assigns it; for bypass or discard it is the first IPSec entry.
     */
    public int getSmallestPriority()
    {
        if (getPolicyAction() == IPSecSecurityPolicy.IKE_ONLY_ACTION ||
                getPolicyAction() == IPSecSecurityPolicy.POLICY_ACTION_IPSEC)
            return getIkePolicy().getPriority();
        else
            return ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getPriority();
    }

    //Find the security level based on the level and return it
    public static SecurityPolicy findSecurityLevel(String secLevel, ArrayList levels) {
        // Names are compared with String.equals, so the match is exact and case sensitive. The
        // first match is returned, or null when none is found. A null secLevel throws
        // NullPointerException when the list is non-empty.
        for (int i = 0; i < levels.size(); i++) {
            SecurityPolicy level = (SecurityPolicy) levels.get(i);

            if (secLevel.equals(level.getSecurityLevel())) {
                return level;
            }
        }
        return null;
    }

    /**
     * Get the priority of this policy.
     */
    public int getPolicyPriority() {
        if (getPolicyAction() == IPSecSecurityPolicy.IKE_ONLY_ACTION ||
                getPolicyAction() == IPSecSecurityPolicy.POLICY_ACTION_IPSEC)
            return getIkePolicy().getPriority();
        else
            return ((IPSecSecurityPolicy) m_IPSecPolicyList.get(0)).getPriority();
    }

    /**
     * Changes only the IKE priority (permit or none) or the first IPSec priority (bypass or
     * discard), and sets bit 8 only when the value differs. The other entries are not shifted:
     * permit with IKE 5 and IPSec 6, set to 9, leaves IPSec at 6 until resetIPSecPriorities()
     * renumbers it.
     */
    public void setPolicyPriority(int p) {
        if (getPolicyAction() == IPSecSecurityPolicy.IKE_ONLY_ACTION ||
                getPolicyAction() == IPSecSecurityPolicy.POLICY_ACTION_IPSEC) {
            if (getIkePolicy().getPriority() != p) {
                getIkePolicy().setPriority(p);

                getIkePolicy().setStatusChangeBit(8);
            }
        } else {
            IPSecSecurityPolicy ipsec = (IPSecSecurityPolicy) m_IPSecPolicyList.get(0);
            if(ipsec.getPriority() != p) {
                ipsec.setPriority(p);
                ipsec.setStatusChangeBit(8);
            }
        }
    }

    /**
     * Sets the security parameters of this SecurityPolicy
     * based on the security level this SecurityPolicy should use.
     */
    public void setParmsWithLevel(SecurityPolicy level) {
        // A null level leaves this policy unchanged. IKE transform values are applied only if this
        // IKE policy has a transform. IPSec values are dropped when this policy has no IPSec entry
        // or its first entry has no transforms, since those setters do nothing then; such an entry
        // also keeps its action.
        if (level == null)
            return;

        setLevelsIkeSourceIPAddr(level.getLevelsIkeSourceIPAddr());
        setLevelsIPSecSourceIPAddr(level.getLevelsIPSecSourceIPAddr());
        setLevelsSourcePort(level.getLevelsSourcePort());
        setLevelsDirection(level.getLevelsDirection());
        setLevelsDestPort(level.getLevelsDestPort());
        setLevelsMode(level.getLevelsMode());
        setLevelsPFS(level.getLevelsPFS());
        setLevelsProtocol(level.getLevelsProtocol());

        setLevelsIkeLifeKbytes(level.getLevelsIkeLifeKbytes());
        setLevelsIkeLifeSecs(level.getLevelsIkeLifeSecs());
        setLevelsIkeEncAlg(level.getLevelsIkeEncAlg());
        setLevelsIkeAuthAlg(level.getLevelsIkeAuthAlg());
        setLevelsIkeAuthMeth(level.getLevelsIkeAuthMeth());
        setLevelsGroup(level.getLevelsGroup());

        setLevelsIPSecLifeKbytes(level.getLevelsIPSecLifeKbytes());
        setLevelsIPSecLifeSecs(level.getLevelsIPSecLifeSecs());
        setLevelsIPSecEncAlg(level.getLevelsIPSecEncAlg());
        setLevelsIPSecAuthAlg(level.getLevelsIPSecAuthAlg());
        setLevelsIPSecMode(level.getLevelsIPSecMode());
        if (getIPSecPolicyByIndex(0) != null && getIPSecPolicyByIndex(0).getTransformsCount() > 0)
            getIPSecPolicyByIndex(0).setAction(2);
    }

    /*
    * Set the status change bit map of both IKE and IPSec Policies.
    *
    * @param statusChangeMap, what kind of operation done on this policy
    */
    public void setStatusChangeBitMap(int statusChangeMap) {

        m_IkePolicy.setStatusChangeBitMap(statusChangeMap);

        // Both status methods apply the same value to the IKE policy and to every IPSec entry;
        // setIkeStatusChangeBit and setIPSecStatusChangeBit touch one policy only.
        for (int i = 0; i < m_IPSecPolicyList.size(); i++) {
            IPSecSecurityPolicy ipsecPolicy =
                    (IPSecSecurityPolicy) m_IPSecPolicyList.get(i);
            ipsecPolicy.setStatusChangeBitMap(statusChangeMap);
        }
    }

    /*
    * Set the status change param to both IKE and IPSec Policies.
    *
    * @param statusChangeBit, flag for how the policy changed
    */
    public void setStatusChangeBit(int statusChangeBit) {

        m_IkePolicy.setStatusChangeBit(statusChangeBit);

        for (int i = 0; i < m_IPSecPolicyList.size(); i++) {
            IPSecSecurityPolicy ipsecPolicy =
                    (IPSecSecurityPolicy) m_IPSecPolicyList.get(i);
            ipsecPolicy.setStatusChangeBit(statusChangeBit);
        }
    }

    /*
    * Set the status change param for Ike Policy.
    *
    * @param statusChangeBit, flag for how the policy changed
    */
    public void setIkeStatusChangeBit(int statusChangeBit) {
        m_IkePolicy.setStatusChangeBit(statusChangeBit);
    }

    /*
    * Set the status change param for the Ipsec Policy at the given index.
    *
    * @param statusChangeBit, flag for how the policy changed
    */
    public void setIPSecStatusChangeBit(int statusChangeBit, int index) {
        IPSecSecurityPolicy ipSec =
                (IPSecSecurityPolicy) m_IPSecPolicyList.get(index);
        ipSec.setStatusChangeBit(statusChangeBit);
    }

    //get if any transform in tunneled mode
    public boolean getHasTunnel(int index) {
        boolean hasTunnel = false;
        IPSecSecurityPolicy ipSecPolicy = getIPSecPolicyByIndex(index);
        ArrayList transforms = ipSecPolicy.getTransforms();
        // index must name an existing entry, since a null from getIPSecPolicyByIndex is not
        // checked. The loop stops at the first transform with mode 1.
        for (int j = 0; j < ipSecPolicy.getTransformsCount(); j++) {
            IPSecTransform transform = (IPSecTransform) transforms.get(j);
            if (transform.getIPSecMode() == 1) {
                hasTunnel = true;
                break;
            }
        }
        return hasTunnel;
    }

    public void setIsSecurityLevel() {
        m_IsSecurityLevel = true;
    }

    public boolean getIsSecurityLevel() {
        return m_IsSecurityLevel;
    }

    /**
     * If the Security Policy is created through the Policies per LUN table, then
     * the security level may not be set.
     *
     * @return - if successfull, return the security level the policy is set too.
     * if the policy doesn't match a security level, return "Custom".
     */
    public static String setSecurityLevel(ArrayList securityLevels, SecurityPolicy policy) {
        IkeSecurityPolicy ikePolicy = policy.getIkePolicy();
        IPSecSecurityPolicy ipsecPolicy = null;
        if (policy.getIPSecPolicyCount() > 0)
            ipsecPolicy = (IPSecSecurityPolicy) policy.getIPSecList().get(0); //only look at first policy

//        if no ipsec policy, then check all ike parms and if match return that level
//        if there is an ipsec policy set, as the first thing check if it is bypass or discard, if
//        yes then match ipsec parms using equalsLevel(), and return that level if match.
//        else match the ike policy parms first until level found, then do above mentioned,
//        if no match found then return "Custom".
        if (ipsecPolicy != null && ipsecPolicy.getAction() != IPSecSecurityPolicy.POLICY_ACTION_IPSEC) {
            // For a first entry other than permit, only IPSec fields are compared (equalsLevel
            // with false) and the IKE policy is ignored. Every level in the list must hold at
            // least one IPSec policy, since get(0) is called on it.
            for (int k = 0; k < securityLevels.size(); k++) {
                SecurityPolicy level1 = (SecurityPolicy) securityLevels.get(k);
                IPSecSecurityPolicy ipsecLevel = (IPSecSecurityPolicy) level1.getIPSecList().get(0);

                if ((ipsecLevel.equalsLevel(ipsecPolicy, false))) {
                    policy.setSecurityLevel(level1.getSecurityLevel());
                    return level1.getSecurityLevel();
                }
            }
        } else {
            // With no IPSec entry or a permit entry, the IKE policy must match first, and the
            // IPSec entry, if any, is then compared with equalsLevel(..., true). Levels are tried
            // in list order, and the first match is stored on the policy and returned.
            for (int k = 0; k < securityLevels.size(); k++) {
                SecurityPolicy level1 = (SecurityPolicy) securityLevels.get(k);
                IPSecSecurityPolicy ipsecLevel = (IPSecSecurityPolicy) level1.getIPSecList().get(0);
                IkeSecurityPolicy ikeLevel = level1.getIkePolicy();

                if (ikePolicy.equalsLevel(ikeLevel)) {
                    if (ipsecPolicy == null) {
                        policy.setSecurityLevel(level1.getSecurityLevel());
                        return level1.getSecurityLevel();
                    } else {
                        if (ipsecPolicy.equalsLevel(ipsecLevel, true)) {
                            policy.setSecurityLevel(level1.getSecurityLevel());
                            return level1.getSecurityLevel();
                        }
                    }
                }
            }
        }

        // if no right level found
        System.out.println("Could not find right level for security policy");
        // When nothing matches, the stored and returned name comes from getExtString, not from
        // FIXED_SECURITY_LEVELS, so it may differ from those fixed, untranslated names.
        policy.setSecurityLevel (iSCSIConstants.getExtString("iscsi.hba.security.levels.custom"));

        return iSCSIConstants.getExtString("iscsi.hba.security.levels.custom");
    }

    // check if the IKE policy and all IPSec policies are marked deleted
    public boolean priorDeleted() {
        // True only when the IKE policy and every IPSec entry have bit 4 set; with no IPSec
        // entries the IKE bit alone decides.
        if ((m_IkePolicy.getStatusChangeBitMap() & 4) == 0)
            return false;
        for (int i = 0; i < m_IPSecPolicyList.size(); i++) {
            IPSecSecurityPolicy  ipsecPolicy = (IPSecSecurityPolicy) m_IPSecPolicyList.get(i);
            if ((ipsecPolicy.getStatusChangeBitMap() & 4) == 0)
                return false;
        }
        return true;
    }

    /**
     *
     * @param index the index of this policy agains the list of policies
     * returned from getSecurityPolicies call
     */
    public void setPolicySetIndex(int index) {
        // The index goes to the IKE policy, to only its first SA details entry, to every IPSec
        // entry, and to every SA details entry of each IPSec entry.
        m_IkePolicy.setPolicySetIndex(index);
        if (m_IkePolicy.getSADetails(0) != null)
            m_IkePolicy.getSADetails(0).setPolicySetIndex(index);
        for (int i = 0; i < m_IPSecPolicyList.size(); i++) {
            IPSecSecurityPolicy ipsecPolicy = (IPSecSecurityPolicy) m_IPSecPolicyList.get(i);
            ipsecPolicy.setPolicySetIndex(index);
            ArrayList saDetailsList = ipsecPolicy.getSADetailsList();
            for (int j = 0; j < saDetailsList.size(); j++) {
                SecurityAssociationDetails saDetails = (SecurityAssociationDetails) saDetailsList.get(j);
                saDetails.setPolicySetIndex(index);
            }
        }
    }

    /**
     * The level name, which is null for a policy from the no-arg constructor until
     * setSecurityLevel runs.
     */
    public String toString() {
        return m_SecurityLevel;
    }

}
