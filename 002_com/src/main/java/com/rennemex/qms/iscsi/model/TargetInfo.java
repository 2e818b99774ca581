package com.rennemex.qms.iscsi.model;

import java.io.Serializable;

/**
 * Where a target or LUN sits: the bus (adapter instance), the target ID, the LUN number and the
 * device database index of the target, plus whether the read/write buffer test includes it.
 */
public class TargetInfo implements Serializable
{
    private int m_Bus;
    private int m_TargetID;
    private int m_LUN;
    private int m_DDBTargetID;
    private transient boolean m_PerformBufferTest = false;
    private transient int m_TargetState;
    private transient boolean m_SupportsTest = false;

    public void copy(TargetInfo other)
    {
        m_Bus = other.getBus();
        m_TargetID = other.getTargetID();
        m_LUN = other.getLUN();
        m_DDBTargetID = other.getDDBTargetID();
        m_PerformBufferTest = other.getPerformBufferTest();
    }

    public boolean equals(TargetInfo other)
    {
        return other != null && m_Bus == other.getBus() && m_TargetID == other.getTargetID()
            && m_LUN == other.getLUN() && m_DDBTargetID == other.getDDBTargetID();
    }

    /** As equals, without the bus, which differs between hosts that are compared. */
    public boolean compareEquals(TargetInfo other)
    {
        return other != null && m_TargetID == other.getTargetID() && m_LUN == other.getLUN();
    }

    public int getBus() { return m_Bus; }
    public void setBus(int bus) { m_Bus = bus; }
    public int getTargetID() { return m_TargetID; }
    public void setTargetID(int targetID) { m_TargetID = targetID; }
    public int getLUN() { return m_LUN; }
    public void setLUN(int lun) { m_LUN = lun; }
    public int getDDBTargetID() { return m_DDBTargetID; }
    public void setDDBTargetID(int ddbTargetID) { m_DDBTargetID = ddbTargetID; }
    public boolean getPerformBufferTest() { return m_PerformBufferTest; }
    public void setPerformBufferTest(boolean perform) { m_PerformBufferTest = perform; }
    public int getTargetState() { return m_TargetState; }
    public void setTargetState(int state) { m_TargetState = state; }
    /** True when the target can take part in the read/write buffer test. */
    public boolean getSupportsTest() { return m_SupportsTest; }
    public void setSupportsTest(boolean supports) { m_SupportsTest = supports; }
}
