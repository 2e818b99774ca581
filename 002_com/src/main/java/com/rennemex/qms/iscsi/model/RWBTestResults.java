package com.rennemex.qms.iscsi.model;

/*
 * This is the class that carries the Read Write Buffer test stats results.
 * It collects all the various status and error counts.
 */
public class RWBTestResults {
    // General status codes and names
    public static final int SDMGT_NO_SESSION_ACTIVE	= 3;
    /**
     * FAILED, HARD_FAILURE, SOFT_FAILURE, LOOPBACK_TEST_FAILED, DATA_MISCOMPARE and
     * LOOPBACK_FAILURE have no case in getReadWriteBufferTestMessage and read as "Unknown".
     */
    public static final int FAILED = -1;
    public static final int STATUS_GOOD = 0;
    /**
     * Shares the value 100 with HARD_FAILURE, so no switch can list both; the message methods
     * report 100 as "Complete".
     */
    public static final int STATUS_GOOD_JNI = 100;
    
    /*
     * Return status codes for multiple nodes and errors
     */
    public static final int HARD_FAILURE			= 100;
    // Cannot read the stats on the host.
    public static final int STATS_READ_FAILED		= 101;
    public static final int LOOPBACK_TEST_FAILED	= 102;
    // Target provided was not found.
    public static final int TARGET_NOT_FOUND		= 103;
    
    
    public static final int SOFT_FAILURE			= 200;
    public static final int WRITE_BUFFER_FAILED		= 201;
    public static final int READ_BUFFER_FAILED		= 202;
    public static final int DATA_MISCOMPARE			= 203;
    public static final int RWBUFFERTEST_NOT_SUPPORTED		= 204;
    public static final int NOT_TESTED				= 205;
    
    public static final int LOOPBACK_FAILURE		= 206;   
    
    /**
     * Hard failure codes are numbered from 100 and soft failure codes from 200, all below this
     * value.
     */
    public static final int MAX_ERROR_CODE			= 300;
    
    
    // Static notify flag: setNotifyUpdate() sets it to false,
    // clearNotifyUpdate() sets it to true.
	private static boolean m_NotifyUpdateDone;
	
	
	String m_TargetName;		// Target on this test loop.
	int m_ReadWriteBufferTestStatus;
	int m_LoopID;
	int m_TargetID;
	
	int m_DataMiscompare;
	long m_HBAPortErrorCount;
	long m_DevicePortErrorCount;
	long m_IoCount;
	long m_MBytesCount;
	long m_InterruptCount;
	long m_LinkFailureCount;
	long m_InvalidCrcCount;
	
	short[]	m_LastPattern;
	
	int m_GlobalRWBufferTestResult;

    /**
     * Class default constructor.
     */
    public RWBTestResults(){
    	// Do nothing.
    }

    /**
     * Class constructor that initializes the target name.
     * @param targetName The name of the test target.
     */
    public RWBTestResults(final String targetName){
    	setTargetName(targetName);
    }
    
    /**
     * Overwrites every counter with the source's values. Loop ID and m_GlobalRWBufferTestResult
     * are not copied, and a null source pattern leaves the current pattern as it is. testResult
     * must not be null.
     */
    public void copy(final RWBTestResults testResult){
		m_TargetName = testResult.getTargetName();
		m_ReadWriteBufferTestStatus = testResult.getReadWriteBufferTestStatus();
		m_TargetID = testResult.getTargetID();
		m_DataMiscompare = testResult.getDataMiscompare();
		m_HBAPortErrorCount = testResult.getHBAPortErrorCount();
		m_DevicePortErrorCount = testResult.getDevicePortErrorCount();
		m_IoCount = testResult.getIoCount();
		m_MBytesCount = testResult.getMBytesCount();
		m_InterruptCount = testResult.getInterruptCount();
		m_LinkFailureCount = testResult.getLinkFailureCount();
		m_InvalidCrcCount = testResult.getInvalidCrcCount();
		
		short[] patternArray = testResult.getLastPatternArray();
		if (patternArray != null){
	    	// A new array, so later changes to either pattern do not reach the other.
	    	m_LastPattern = new short[patternArray.length];
	    	System.arraycopy(patternArray, 0, m_LastPattern, 0, patternArray.length);
		}
    }
    
    
    /**
     * Keeps a running total: counters are summed (3 miscompares plus 4 gives 7), while target name
     * and status are replaced by the latest result's. Target ID, loop ID and pattern are left
     * unchanged.
     */
    public void addInResults(final RWBTestResults testResult){
		m_TargetName = testResult.getTargetName();
		m_ReadWriteBufferTestStatus =
			testResult.getReadWriteBufferTestStatus();
		m_DataMiscompare += testResult.getDataMiscompare();
		m_HBAPortErrorCount += testResult.getHBAPortErrorCount();
		m_DevicePortErrorCount +=
			testResult.getDevicePortErrorCount();
		m_IoCount += testResult.getIoCount();
		m_MBytesCount += testResult.getMBytesCount();
		m_InterruptCount +=
			testResult.getInterruptCount();
		m_LinkFailureCount +=
			testResult.getLinkFailureCount();
		m_InvalidCrcCount += testResult.getInvalidCrcCount();
    }
    
    public static void setNotifyUpdate(){
    	// The flag is static, so this affects every instance; it starts false.
    	m_NotifyUpdateDone = false;
    }
    public static void clearNotifyUpdate(){
    	m_NotifyUpdateDone = true;
    }
    public static boolean getNotifyUpdate(){
    	return m_NotifyUpdateDone;
    }
    
	/**
	 * @param targetName The targetName to set.
	 */
	public void setTargetName(final String targetName) {
		m_TargetName = targetName;
	}
	/**
	 * @return Returns the targetName.
	 */
	public String getTargetName() {
		return m_TargetName;
	}
	/**
	 * @param value The readWriteBufferTestStatus to set.
	 */
	public void setReadWriteBufferTestStatus(final int value) {
		m_ReadWriteBufferTestStatus = value;
	}
	/**
	 * @return Returns the readWriteBufferTestStatus.
	 */
	public int getReadWriteBufferTestStatus() {
		return m_ReadWriteBufferTestStatus;
	}
	
	/**
	 * Gets a message string for the provided Buffer Test status.
	 * @param testStatus The status of the Read/Write buffer test that is being
	 * processed.
	 * @return The textual representation of the provided status.
	 */
	public static String getReadWriteBufferTestMessage(final int testStatus) {
		String value;
		
		switch(testStatus){
		case RWBTestResults.STATUS_GOOD:
		case RWBTestResults.STATUS_GOOD_JNI:
			value = "Complete";
			break;
		case RWBTestResults.STATS_READ_FAILED:
			value = "Stats Read Failed";
			break;
		case RWBTestResults.WRITE_BUFFER_FAILED:
			value = "Write Buffer Failed";
			break;
		case RWBTestResults.READ_BUFFER_FAILED:
			value = "Read Buffer Failed";
			break;
		case RWBTestResults.RWBUFFERTEST_NOT_SUPPORTED:
			value = "Test Not Supported By Target";
			break;
		case RWBTestResults.TARGET_NOT_FOUND:
			value = "Target Not Found";
			break;
		case RWBTestResults.SDMGT_NO_SESSION_ACTIVE:
			value = "No Session";
			break;
		case RWBTestResults.NOT_TESTED:
			value = "Not Tested";
			break;
		default:
			value = "Unknown";
			break;
		}
		
		return value;
	}
	
	/**
	 * Gets a message string for the current Buffer Test status.
	 * @return The textual representation of the current status.
	 */
	public String getReadWriteBufferTestMessage() {
		String value;
		
		// Same mapping as the static overload; keep the two in step.
		switch(m_ReadWriteBufferTestStatus){
		case RWBTestResults.STATUS_GOOD:
		case RWBTestResults.STATUS_GOOD_JNI:
			value = "Complete";
			break;
		case RWBTestResults.STATS_READ_FAILED:
			value = "Stats Read Failed";
			break;
		case RWBTestResults.WRITE_BUFFER_FAILED:
			value = "Write Buffer Failed";
			break;
		case RWBTestResults.READ_BUFFER_FAILED:
			value = "Read Buffer Failed";
			break;
		case RWBTestResults.RWBUFFERTEST_NOT_SUPPORTED:
			value = "Test Not Supported By Target";
			break;
		case RWBTestResults.TARGET_NOT_FOUND:
			value = "Target Not Found";
			break;
		case RWBTestResults.SDMGT_NO_SESSION_ACTIVE:
			value = "No Session";
			break;
		case RWBTestResults.NOT_TESTED:
			value = "Not Tested";
			break;
		default:
			value = "Unknown";
			break;
		}
		
		return value;
	}
	/**
	 * @param value The targetID to set.
	 */
	public void setTargetID(final int value) {
		m_TargetID = value;
	}
	/**
	 * @return Returns the targetID.
	 */
	public int getTargetID() {
		return m_TargetID;
	}
	/**
	 * @param value The dataMiscompare to set.
	 */
	public void setDataMiscompare(final int value) {
		m_DataMiscompare = value;
	}
	/**
	 * @return Returns the dataMiscompare.
	 */
	public int getDataMiscompare() {
		return m_DataMiscompare;
	}
	/**
	 * @param value The hBAPortErrorCount to set.
	 */
	public void setHBAPortErrorCount(final long value) {
		m_HBAPortErrorCount = value;
	}
	/**
	 * @return Returns the hBAPortErrorCount.
	 */
	public long getHBAPortErrorCount() {
		return m_HBAPortErrorCount;
	}
	/**
	 * @param value The devicePortErrorCount to set.
	 */
	public void setDevicePortErrorCount(final long value) {
		m_DevicePortErrorCount = value;
	}
	/**
	 * @return Returns the devicePortErrorCount.
	 */
	public long getDevicePortErrorCount() {
		return m_DevicePortErrorCount;
	}
	/**
	 * @param value The ioCount to set.
	 */
	public void setIoCount(final long value) {
		m_IoCount = value;
	}
	/**
	 * @return Returns the ioCount.
	 */
	public long getIoCount() {
		return m_IoCount;
	}
	/**
	 * @param value The mBytesCount to set.
	 */
	public void setMBytesCount(final long value) {
		m_MBytesCount = value;
	}
	/**
	 * @return Returns the mBytesCount.
	 */
	public long getMBytesCount() {
		return m_MBytesCount;
	}
	/**
	 * @param value The interruptCount to set.
	 */
	public void setInterruptCount(final long value) {
		m_InterruptCount = value;
	}
	/**
	 * @return Returns the interruptCount.
	 */
	public long getInterruptCount() {
		return m_InterruptCount;
	}
	/**
	 * @param value The linkFailureCount to set.
	 */
	public void setLinkFailureCount(final long value) {
		m_LinkFailureCount = value;
	}
	/**
	 * @return Returns the linkFailureCount.
	 */
	public long getLinkFailureCount() {
		return m_LinkFailureCount;
	}
	/**
	 * @param value The invalidCRCCount to set.
	 */
	public void setInvalidCRCCount(final long value) {
		m_InvalidCrcCount = value;
	}
	/**
	 * @return Returns the invalidCrcCount.
	 */
	public long getInvalidCrcCount() {
		return m_InvalidCrcCount;
	}
	/**
	 * @param lastPattern The lastPattern to set.
	 */
	public void setLastPattern(final short[] lastPattern) {
		// Stores a copy, so the caller may reuse its array; a null argument throws
		// NullPointerException.
		m_LastPattern = new short[lastPattern.length];
    	System.arraycopy(lastPattern, 0, m_LastPattern, 0, lastPattern.length);
	}
	/**
	 * @return Returns the lastPattern as hex digits.
	 */
	public String getLastPattern() {
	    StringBuffer pattern = new StringBuffer("0x");

	    // Each short is printed without padding and negative values sign-extend, e.g. {1, -1}
	    // gives "0x1ffffffff". Throws NullPointerException if no pattern has been set.
	    for (int i = 0; i < m_LastPattern.length; i++){
	    	pattern.append(Integer.toHexString(m_LastPattern[i]));
	    }
	    
		return(pattern.toString());
	}

	/**
	 * @param patternLength length of the pattern. Can be less than the 
	 * actual length.
	 * @return Returns the lastPattern as hex digits.
	 */
	public String getLastPattern(int patternLength) {
	    StringBuffer pattern = new StringBuffer("0x");
	    
		/* ---------------------------------------------------------------------------
		 * x & 255: mask out high Digits keeping only low bits to have a proper hex
		 *  string associated.
		 * such as:
		 * Integer.toHexString(255 & 255) --> ff
		 * Integer.toHexString(-1 & 255) --> ff
		 * ---------------------------------------------------------------------------*/
	    for (int i = 0; i < patternLength; i++){
	    	// patternLength must not exceed the stored array's length. Values under 16 give a
	    	// single digit, e.g. {1, 255} gives "0x1ff".
	    	int tempInt = 255 & m_LastPattern[i];
	    	pattern.append(Integer.toHexString(tempInt));
	    }
	    
		return(pattern.toString());
	}
	/**
	 * @return Returns the lastPattern Array.
	 */
	public short[] getLastPatternArray() {
		// Returns the held array itself, not a copy.
		return(m_LastPattern);
	}
	/**
	 * @param value The loopID to set.
	 */
	public void setLoopID(final int value) {
		m_LoopID = value;
	}
	/**
	 * @return Returns the loopID.
	 */
	public int getLoopID() {
		return m_LoopID;
	}



}
