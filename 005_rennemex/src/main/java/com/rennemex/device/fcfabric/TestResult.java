/*
 * Carries the outcome of a diagnostic test on a port, blade or switch. It records a success flag,
 * an error code, frame and failure counts, a status text, two completion flags, and the tested
 * object together with its target type. Status tokens passed to setTestStatus are stored as
 * localized display text when they are known. toString casts testTarget according to
 * testTargetType, so the target and the type must be set to match.
 */
package com.rennemex.device.fcfabric;

public class TestResult
{
    public static final int PORT_TEST = 0;
    public static final int BLADE_TEST = 1;
    public static final int SWITCH_TEST = 2;

    protected boolean testSuccessful;
    protected int errorCode = 0;
    protected boolean testCompleteNotification = false;
    protected long frameCount = 0;
    protected long failureCount = 0;
    protected String testStatus = "";
    protected int testType;
    /**
     * Defaults to 0, which equals PORT_TEST, so a result whose type was never set is reported as a
     * port test.
     */
    protected int testTargetType;
    protected Object testTarget;
    boolean testDone = false;

    public TestResult()
    {
	testSuccessful = false;
	errorCode = 0;
    }

    /**
     * errorCode keeps the 0 from its field initializer.
     */
    public TestResult( boolean successfulState )
    {
	testSuccessful = successfulState;
    }


    /**
     * A result built from an error code is always marked unsuccessful, whatever the code's value.
     */
    public TestResult( int errorCode )
    {
	this.testSuccessful = false;
	this.errorCode = errorCode;
    }

    public boolean isTestSuccessful()
    {
	return testSuccessful;
    }

    public void setTestSuccessful( boolean aTestSuccessful )
    {
	testSuccessful = aTestSuccessful;
    }


    public int getErrorCode()
    {
	return errorCode;
    }

    public void setErrorCode( int aErrorCode )
    {
	errorCode = aErrorCode;
    }

    public int getTestType()
    {
	return testType;
    }

    public void setTestType( int type )
    {
	testType = type;
    }

    public long getFrameCount()
    {
	return frameCount;
    }

    public void setFrameCount( long count )
    {
	frameCount = count;
    }

    public long getFailureCount()
    {
	return failureCount;
    }

    public void setFailureCount( long count )
    {
	failureCount = count;
    }

    public String getTestStatus()
    {
	return testStatus;
    }

    public void setTestStatus( String status )
    {
	// Stores the translated form, so getTestStatus returns display text rather than the token that
	// was passed in. A null status throws NullPointerException inside translateTestStatus.
	testStatus = translateTestStatus( status );
    }

    public boolean isTestDone()
    {
	return testDone;
    }

    public void setTestDone( boolean done )
    {
	testDone = done;
    }

    public boolean isTestCompleteNotification()
    {
	return testCompleteNotification;
    }

    public void setTestCompleteNotification( boolean val )
    {
	testCompleteNotification = val;
    }

    public void setTestTargetType( int type )
    {
	testTargetType = type;
    }

    public int getTestTargetType()
    {
	return testTargetType;
    }

    public void setTestTarget( Object target )
    {
	testTarget = target;
    }

    public Object getTestTarget()
    {
	return testTarget;
    }

    /**
     * Matches known tokens exactly and case-sensitively. For example, "Passed" becomes the
     * TestStatus.passed resource, while "passed" or an unlisted token such as "Idle" is returned
     * unchanged.
     */
    private String translateTestStatus( String status )
    {
	if ( status.equals( "Passed" )) {
	    return DeviceUtilities.getResource( "TestStatus.passed" );
	} else if ( status.equals( "Failed" )) {
	    return DeviceUtilities.getResource( "TestStatus.failed" );
	} else if ( status.equals( "Running" )) {
	    return DeviceUtilities.getResource( "TestStatus.running" );
	} else if ( status.equals( "Cancelled" )) {
	    return DeviceUtilities.getResource( "TestStatus.cancelled" );
	} else if ( status.equals( "Complete" )) {
	    return DeviceUtilities.getResource( "TestStatus.complete" );
	} else if ( status.equals( "StoppedOnError" )) {
	    return DeviceUtilities.getResource( "TestStatus.stoppedOnError" );
	} else if ( status.equals( "NeverStarted" )) {
	    return DeviceUtilities.getResource( "TestStatus.neverStarted" );
	} else if ( status.equals( "NeverRun" )) {
	    return DeviceUtilities.getResource( "TestStatus.neverRun" );
	} else if ( status.equals( "Pending" )) {
	    return DeviceUtilities.getResource( "TestStatus.pending" );
	} else if ( status.equals( "Canceling" )) {
	    return DeviceUtilities.getResource( "TestStatus.canceling" );
	} else if ( status.equals( "Aborted" )) {
	    return DeviceUtilities.getResource( "TestStatus.aborted" );
	} else {
	    return status;
	}
    }


    public String toString() {
	StringBuffer output = new StringBuffer( "TestResult: isSuccessful=" + testSuccessful );

	output.append("\ntestType= " + testType + " testStatus=" + testStatus + " frameCount=" + frameCount +
	    " failureCount=" + failureCount + " testDone=" + testDone);

	output.append(" testCompleteNotification=" + testCompleteNotification);

	// The cast must agree with the real class of testTarget, or ClassCastException is thrown. A
	// null target prints as "null", and a type other than the three constants appends nothing.
	switch( testTargetType ) {
	case PORT_TEST:
	    output.append(" testTargetType=PORT_TEST testTarget=" + (FCPort)testTarget);
	    break;
	case BLADE_TEST:
	    output.append(" testTargetType=BLADE_TEST testTarget=" + (ThunderBlade)testTarget);
	    break;
	case SWITCH_TEST:
	    output.append(" testTargetType=SWITCH_TEST testTarget=" + (Thunder)testTarget);
	    break;
	}

	return output.toString();
    }
}
