package com.rennemex.qms.iscsi.util;

/**
 * Holds a status flag that can be shared between threads to signal
 * whether a test may be started.
 */
public class TestStatus {
    volatile boolean m_TestStatus = true;
    
    public void setTestStatus(boolean status)
    {
        m_TestStatus = status;
    }

    public boolean getTestStatus()
    {
        return(m_TestStatus);
    }
}
