/*
 * Models an IPsec rule in a security policy table. It holds an action code, a protocol, source and
 * destination ports and a tunnel address, and the base class keeps its transforms. A policy is
 * built empty, from a preset level or from a SecurityPolicyEntry, and can take another policy's
 * values through copy or setParmsWithLevel. addTransform rebuilds each transform added through it
 * as an IPSecTransform, and equalsLevel casts to that type. equals compares every field and
 * transform, while equalsLevel matches only the first transform's level and the addressing fields.
 */
package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.iSCSIConstants;

import java.io.Serializable;

public class IPSecSecurityPolicy
    extends
        BaseSecurityPolicy
    implements
        Serializable
{
    public static final int         POLICY_ACTION_DISCARD = 0;

    public static final int         POLICY_ACTION_BYPASS = 1;

    public static final int         POLICY_ACTION_IPSEC = 2;

    public static final int         IKE_ONLY_ACTION = 3;

    public static final boolean     CHECK_TRANSFORMS = true;

    public static final boolean     DONT_CHECK_TRANSFORMS = false;

    public static final int         MAX_TRANSFORMS = 4;

    /**
     * Indexed by the action constants, so POLICY_ACTION_DISCARD (0) through IKE_ONLY_ACTION (3)
     * select entries 0 to 3. The first three labels are looked up by key through iSCSIConstants,
     * and the fourth is fixed text.
     */
    public static final String[]    ACTION_NAMES =
                                            { iSCSIConstants
                                                .getExtString("iscsi.hba.security.ipsec.policy_table.action.discard"),
                                                iSCSIConstants
                                                .getExtString("iscsi.hba.security.ipsec.policy_table.action.bypass"),
                                                iSCSIConstants
                                                .getExtString("iscsi.hba.security.ipsec.policy_table.action.apply"),
                                                "Ike Only",

                                            };

    /**
     * Each constructor replaces this default. The no-argument and level constructors set
     * POLICY_ACTION_IPSEC, and the entry constructor takes the entry's action.
     */
    private int                     m_Action = POLICY_ACTION_DISCARD;

    private IPAddr                  m_TunnelIPAddr = new IPAddr();

    private int                     m_Protocol;

    private int                     m_DestPort;

    private boolean                 m_AutoIPSec;

    private int                     m_SourcePort;

    public IPSecSecurityPolicy()
    {
        super();
        m_Action = POLICY_ACTION_IPSEC;
    }

    /**
     * Starts with one IPSecTransform for the level and the IPsec action. Each listed level sets
     * both ports and the protocol to zero, and any other level leaves those ints at their default,
     * which is also zero.
     */
    public IPSecSecurityPolicy(int level)
    {
        super();
        IPSecTransform transform = new IPSecTransform(level);
        this.addTransform(transform);
        m_Action = POLICY_ACTION_IPSEC;
        switch (level)
        {
            case BaseTransform.HIGH_LEVEL:
                m_DestPort = 0;
                m_Protocol = 0;
                m_SourcePort = 0;
                break;
            case BaseTransform.MEDIUM_LEVEL:
                m_DestPort = 0;
                m_Protocol = 0;
                m_SourcePort = 0;
                break;
            case BaseTransform.LOW_LEVEL:
                m_DestPort = 0;
                m_Protocol = 0;
                m_SourcePort = 0;
                break;
        }
    }

    /**
     * The entry's transforms pass through this class's addTransform, so each one is stored as a
     * new IPSecTransform.
     */
    public IPSecSecurityPolicy(SecurityPolicyEntry entry)
    {
        super(entry);
        m_Action = entry.getAction();
        m_Protocol = entry.getProtocol();
        m_DestPort = entry.getPort();
        m_SourcePort = entry.getSourcePort();
        m_TunnelIPAddr = entry.getTunnelIPAddr();
        for (int i = 0; i < entry.getTransformsCount(); i++)
        {
            this.addTransform(entry.getTransform(i));
        }
    }

    /**
     * A null argument leaves this policy unchanged. The tunnel address is assigned by reference,
     * so both policies then share one IPAddr instance.
     */
    public void copy(IPSecSecurityPolicy policy)
    {
        if (policy == null)
        {
            return;
        }
        super.copy(policy);
        m_Action = policy.getAction();
        m_Protocol = policy.getProtocol();
        m_DestPort = policy.getDestPort();
        m_SourcePort = policy.getSourcePort();
        m_TunnelIPAddr = policy.getTunnelIPAddr();
    }

    /**
     * Transforms are compared by position; policies with different transform counts are unequal.
     */
    public boolean equals(IPSecSecurityPolicy policy)
    {
        // This overloads Object.equals rather than overriding it, so only calls whose argument is
        // typed IPSecSecurityPolicy reach it.
        if (this.getTransformsCount() != policy.getTransformsCount())
            return false;
        for (int i = 0; i < this.getTransformsCount(); i++)
        {
            if (!(this.getTransformByIndex(i).equals(policy.getTransformByIndex(i))))
            {
                return false;
            }
        }
        if ((super.equals(policy)) && (m_Action == policy.getAction())
            && (m_Protocol == policy.getProtocol())
            && (m_DestPort == policy.getDestPort())
            && (m_SourcePort == policy.getSourcePort())
            && ((m_TunnelIPAddr == null) ? (policy.getTunnelIPAddr() == null)
                : m_TunnelIPAddr.equals(policy.getTunnelIPAddr())))
        {
            return true;
        }
        return false;
    }

    /**
     * When check_transforms is set, this compares the first transforms' levels. It then checks the
     * source address, the source port, the destination port and the protocol, and ignores the
     * action and the tunnel address. A first transform present on only one side gives false, while
     * both absent passes on to the field checks.
     */
    public boolean equalsLevel(IPSecSecurityPolicy policy,
                               boolean check_transforms)
    {
        IPSecTransform transform = (IPSecTransform) policy.getTransformByIndex(0);
        IPSecTransform ourTransform = (IPSecTransform) this.getTransformByIndex(0);
        if (check_transforms)
        {
            if ((transform != null) && (ourTransform != null))
            {
                if (!transform.equalsLevel( ourTransform))
                    return false;
            }
            else if (((transform == null) && (ourTransform != null))
                    || ((transform != null) && (ourTransform == null)))
            {
                return false;
            }
        }
        if ((getSourceAddr().equals(policy.getSourceAddr())) &&
            (getSourcePort() == policy.getSourcePort()) &&
            (getDestPort() == policy.getDestPort()) &&
            (getProtocol() == policy.getProtocol()))
        {
            return true;
        }
        return false;
    }

    public int getSourcePort()
    {
        return m_SourcePort;
    }

    public void setSourcePort(int port)
    {
        m_SourcePort = port;
    }

    public int getAction()
    {
        return m_Action;
    }

    /**
     * Indexes ACTION_NAMES by the raw code, so an action outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getActionString()
    {
        return ACTION_NAMES[m_Action];
    }

    public void setAction(int value)
    {
        m_Action = value;
    }

    public int getProtocol()
    {
        return m_Protocol;
    }

    public void setProtocol(int value)
    {
        m_Protocol = value;
    }

    public int getDestPort()
    {
        return m_DestPort;
    }

    public IPAddr getTunnelIPAddr()
    {
        return m_TunnelIPAddr;
    }

    public void setTunnelIPAddr(IPAddr addr)
    {
        m_TunnelIPAddr = addr;
    }


    public void setDestPort(int value)
    {
        m_DestPort = value;
    }

    /**
     * The constructors also go through this method. The base class therefore receives a new
     * IPSecTransform built from the argument, never the argument itself.
     */
    public void addTransform(SecurityTransform transform)
    {
        IPSecTransform newTransform = new IPSecTransform(transform);
        super.addTransform((BaseTransform)newTransform);
    }

    /**
     * Copies the first IPsec policy of the given SecurityPolicy and then forces the IPsec action.
     * If that lookup yields null, copy changes nothing, but the action is still set.
     */
    public void setParmsWithLevel(SecurityPolicy level)
    {
        this.copy(level.getIPSecPolicyByIndex(0));
        setAction(POLICY_ACTION_IPSEC);
    }
}
