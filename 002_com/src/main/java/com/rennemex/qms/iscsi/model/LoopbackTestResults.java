package com.rennemex.qms.iscsi.model;

/**
 * LoopbackTestResults is used as a structure to hold loop back test results.
 */
public class LoopbackTestResults
    {

    // QFX Status codes
    public static final int SDMGT_NO_SESSION_ACTIVE =                   3;
    /**
     * LOOPBACK_TEST_FAILED is HARD_FAILURE + 2, that is 102.
     */
    public final static int FAILED                  = -1;
    public final static int STATUS_GOOD             = 0;
    public final static int HARD_FAILURE            = 100;
    public final static int LOOPBACK_TEST_FAILED    = HARD_FAILURE+2;
    public final static int SOFT_FAILURE            = 200;
    public final static int NOT_TESTED              = 205;
    public final static int LOOPBACK_FAILURE        = 206;
    public final static int MAX_ERROR_CODE          = 300;

    
    // methods
    /**
     * Constructor for LoopbackTestResults
     */
    public LoopbackTestResults()
    {    
    }

    /**
     * Constructor for LoopbackTestResults
     * @param HBAName - name of the HBA associated with this test.
     */
    public LoopbackTestResults(String HBAName)
    {
        setHBAName(HBAName);
    }

    /**
     * Makes a copy of the given LoopbackTestResults object.
     * @param testResult the test results that need to be copied.
     */
    public void copy(LoopbackTestResults testResult)
    {
        // testResult must not be null. Counts are replaced here, while addInResults adds them.
        m_HBAName              = testResult.getHBAName();
        m_TestStatus           = testResult.getLoopbackTestStatus();
        m_LoopbackSuccessCount = testResult.getLoopbackSuccessCount();
        m_LoopbackFailCount    = testResult.getLoopbackFailCount();
    }

    /**
     * Adds in the test results of the given LoopbackTestResults object.
     * @param testResult the test results that need to be added.
     */
    public void addInResults(LoopbackTestResults testResult)
    {
        // Name and status take the latest result's values. Counts accumulate, and int addition
        // wraps past Integer.MAX_VALUE.
        m_HBAName              = testResult.getHBAName();
        m_TestStatus           = testResult.getLoopbackTestStatus();
        m_LoopbackSuccessCount += testResult.getLoopbackSuccessCount();
        m_LoopbackFailCount    += testResult.getLoopbackFailCount();
    }

    /**
     * Sets the notify flag to false.
     */
    public static void setNotifyUpdate()
    {            
        // The flag is static, so this affects every instance.
        m_NotifyUpdate = false;
    }

    /**
     * Sets the notify flag to true.
     */
    public static void clearNotifyUpdate()
    {           
        m_NotifyUpdate = true;
    }

    /**
     * Returns the notify flag.
     * @return the current notify flag.
     */
    public static boolean getNotifyUpdate()
    {            
        return m_NotifyUpdate;
    }

    public void setHBAName(String HBAName)
    {           
        m_HBAName = HBAName;
    }

    public String getHBAName()
    {           
        return m_HBAName;
    }

    public void setLoopbackTestStatus(int value)
    {
        m_TestStatus = value;
    }

    public int getLoopbackTestStatus()
    {
        return m_TestStatus;
    }
    
    public static String getTestMessage(int testStatus)
    {
        // Only STATUS_GOOD, LOOPBACK_TEST_FAILED and LOOPBACK_FAILURE have their own text. FAILED,
        // NOT_TESTED and any other code give "Unknown". The instance method below repeats this
        // mapping, so change both together.
        String value = null;

        switch (testStatus)
        {
            case STATUS_GOOD:
            {
                value = "Complete";
                break;
            }

            case LOOPBACK_TEST_FAILED:
            {
                value = "Loopback test could not be performed.";
                break;
            }

            case LOOPBACK_FAILURE:
            {
                value = "Loopback Failed";
                break;
            }

            default:
            {
                value = "Unknown";
                break;
            }
        }
        
        return value;
    }

    public String getTestMessage()
    {
        String value = null;

        switch (m_TestStatus)
        {
            case STATUS_GOOD:
            {
                value = "Complete";
                break;
            }

            case LOOPBACK_TEST_FAILED:
            {
                value = "Loopback test could not be performed.";
                break;
            }

            case LOOPBACK_FAILURE:
            {
                value = "Loopback Failed";
                break;
            }

            default:
            {
                value = "Unknown";
                break;
            }
        }
        
        return value;
    }

    public int getLoopbackSuccessCount()
    {
        return m_LoopbackSuccessCount;
    }

    public void setLoopbackSuccessCount(int count)
    {
        m_LoopbackSuccessCount = count;
    }

    public int getLoopbackFailCount()
    {
        return m_LoopbackFailCount;
    }

    public void setLoopbackFailCount(int count)
    {
        m_LoopbackFailCount = count;
    }
    
    // data fields
    String m_HBAName;
    /**
     * One flag for all instances. It starts false until set.
     */
    private static boolean m_NotifyUpdate;
    
    int m_TestStatus;
    int m_LoopbackSuccessCount;
    int m_LoopbackFailCount;
}
