package com.rennemex.device.fcfabric;

/**
 *  Class to represents the port completion.
 */
public class LoopbackPortTestResult {


    // ! The port number tested.
    int portNumber = 0;

    // ! The test status.
    String testStatus = "";

    // ! Indicates is the test was successful.
    boolean testSuccessful;

    // ! The error code if any.
    int errorCode = 0;

    // ! Completion test notification.
    boolean testCompleteNotification = false;

    // ! The loopback test frames passed so far.
    long frameCount = 0;

    // ! The failure count
    long failureCount = 0;

    // ! Flag to indicate that the test is over.
    boolean testDone = false;

    /**
     * Initializes a new instance of the class.
     */
    public LoopbackPortTestResult() {
        // Same values as the field initializers. testStatus stays the empty string and both
        // counters stay zero.
        portNumber  = 0;
        testSuccessful = false;
        errorCode = 0;
    }

    /**
     * Initializes a new instance of the class with the provided elements.
     * @param portNumber the port number
     * @param testSuccessful true if the test for this port was a success
     */
    public LoopbackPortTestResult(int portNumber, boolean testSuccessful) {
        // errorCode stays 0 here. Only the (int, int) constructor sets it.
        this.portNumber = portNumber;
        this.testSuccessful  = testSuccessful;
    }

     /**
      * Initializes a new instance of the class.
      * @param portNumber the port number.
      * @param errorCode the error code.
      */
     public LoopbackPortTestResult(int portNumber, int errorCode) {
        // A result built from an error code is always marked unsuccessful, whatever the code is.
        this.portNumber = portNumber;
        this.testSuccessful = false;
        this.errorCode = errorCode;
    }


    /**
     * Gets the port tested.
     */
    public int getPortNumber() {
        return portNumber;
    }

    /**
     * Sets the port number tested.
     */
    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    /**
     * Gets if the test was successful.
     */
    public boolean isTestSuccessful() {
        return testSuccessful;
    }

    /**
     * Sets the success/failure of the test.
     */
    public void setTestSuccessful(boolean testSuccessful) {
        this.testSuccessful = testSuccessful;
    }

    /**
     * Returns the error code.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the error code.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Gets the frame count.
     */
    public long getFrameCount() {
        return frameCount;
    }

    /**
     * Sets the frame count.
     */
    public void setFrameCount(long frameCount) {
        this.frameCount = frameCount;
    }

    /**
     * Gets the failure count.
     */
    public long getFailureCount() {
        return failureCount;
    }

    /**
     * Sets the failure count.
     */
    public void setFailureCount(long failureCount) {
        this.failureCount = failureCount;
    }

    /**
     * Gets the test status.
     */
    public String getTestStatus() {
        return testStatus;
    }

    /**
     * Sets the test status.
     */
    public void setTestStatus(String status) {
        // The stored value is the translated resource text, so getTestStatus returns that text and
        // not the raw key for the seven known statuses. A null status throws NullPointerException
        // in translateTestStatus, because equals is called on it.
        this.testStatus = translateTestStatus(status);
    }

    /**
     * Returns the test done flag.
     */
    public boolean isTestDone() {
        return testDone;
    }

    /**
     * Sets the test done flag.
     */
    public void setTestDone(boolean testDone) {
        this.testDone = testDone;
    }

    /**
     * Gets the test complete notification.
     */
    public boolean isTestCompleteNotification() {
        return testCompleteNotification;
    }

    /**
     * Sets the test complete notification.
     */
    public void setTestCompleteNotification(boolean testCompleteNotification) {
        this.testCompleteNotification = testCompleteNotification;
    }

    /**
     * Translates the test status.
     */
    private String translateTestStatus(String status) {
        // Known statuses are mapped to their resource text; anything else
        // is returned unchanged.
        if (status.equals("Passed")) {
            // Matching is exact and case-sensitive. For example, "passed" falls through to the
            // last branch and is stored as given.
            return DeviceUtilities.getResource("LoopbackStatus.passed");
        } else if (status.equals("Failed")) {
            return DeviceUtilities.getResource("LoopbackStatus.failed");
        } else if (status.equals("Running")) {
            return DeviceUtilities.getResource("LoopbackStatus.running");
        } else if (status.equals("Canceled")) {
            return DeviceUtilities.getResource("LoopbackStatus.canceled");
        } else if (status.equals("Complete")) {
            return DeviceUtilities.getResource("LoopbackStatus.complete");
        } else if (status.equals("StoppedOnError")) {
            return DeviceUtilities.getResource(
                "LoopbackStatus.stoppedOnError");
        } else if (status.equals("NeverStarted")) {
            return DeviceUtilities.getResource("LoopbackStatus.neverStarted");
        } else {
            return status;
        }
    }

    /**
     * Returns a String representation of the LoopbackPortTest.
     */
    public String toString() {
        // portNumber and errorCode are left out of this text.
        StringBuffer retVal =
            new StringBuffer("LoopbackPortTestResult:");

        retVal.append(" isSuccessful=" + testSuccessful);
        // The output spans two lines: the success flag on the first, the status and counters on
        // the second.
        retVal.append("\n" + "testStatus=" + testStatus +
                      " frameCount=" + frameCount +
                      " failureCount=" + failureCount +
                      " testDone=" + testDone);

        retVal.append(" testCompleteNotification=" + testCompleteNotification);

        return retVal.toString();
    }


}
