/*
 * Holds the outcome of a loopback test on one port: a success flag, an error code, frame and
 * failure counts, a status text and two completion flags. setTestStatus maps known event words to
 * localized resource strings, so getTestStatus returns display text rather than the raw word.
 */
package com.rennemex.device.fcfabric;

public class LoopbackPortTestResult {

	/**
	 * These fields are package-private, so code in the same package can write testStatus directly
	 * and bypass the translation done in setTestStatus.
	 */
	int portNumber;
	boolean testSuccessful;
	int errorCode = 0;
	boolean testCompleteNotification = false;
	
	long frameCount = 0;
	long failureCount = 0;
	String testStatus = "";
	boolean testDone = false;
		    

	public LoopbackPortTestResult() {
		super();
		this.portNumber = 0;
		this.testSuccessful = false;
		// errorCode is already 0 from its initializer; this constructor yields port 0, marked not
		// successful.
		errorCode = 0;
	}
	
	public LoopbackPortTestResult(int portNumber, boolean successful) {
		super();
		this.portNumber = portNumber;
		this.testSuccessful = successful;
	}

	/**
	 * A result built from an error code is always marked unsuccessful, whatever the code's value.
	 */
	public LoopbackPortTestResult(int portNumber, int errorCode) {
		super();
		this.portNumber = portNumber;
		this.testSuccessful = false;
		this.errorCode = errorCode;
	}
	
	public int getPortNumber() {
		return portNumber;
	}
	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}
	public boolean isTestSuccessful() {
		return testSuccessful;
	}
	public void setTestSuccessful(boolean testSuccessful) {
		this.testSuccessful = testSuccessful;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public long getFrameCount() {
		return frameCount;
	}
	public void setFrameCount(long frameCount) {
		this.frameCount = frameCount;
	}
	public long getFailureCount() {
		return failureCount;
	}
	public void setFailureCount(long failureCount) {
		this.failureCount = failureCount;
	}
	public String getTestStatus() {
		return testStatus;
	}
	public void setTestStatus(String testStatus) {
		// A null argument throws NullPointerException inside translateTestStatus, because that
		// method calls equals on its argument.
		this.testStatus = translateTestStatus(testStatus);
	}
	public boolean isTestDone() {
		return testDone;
	}
	public void setTestDone(boolean testDone) {
		this.testDone = testDone;
	}
	public boolean isTestCompleteNotification() {
		return testCompleteNotification;
	}

	public void setTestCompleteNotification(boolean complete) {
		this.testCompleteNotification = complete;
	}
	
	private String translateTestStatus(String eventStatus) {
		// Defaults to the input, so a word outside the seven known ones, such as "Paused", is
		// stored unchanged; matching is exact and case-sensitive, so "passed" is not translated
		// either.
		String translatedStatus = eventStatus;
		
		//in order: "Passed", "Failed, "Running", "Cancelled", "Complete", "StoppedOnError", "NeverStarted"
		if(eventStatus.equals("Passed")){
			translatedStatus = DeviceUtilities.getResource("LoopbackStatus.passed");
		}
		else if(eventStatus.equals("Failed")){
			translatedStatus = DeviceUtilities.getResource("LoopbackStatus.failed");
		}
		else if(eventStatus.equals("Running")){
			translatedStatus = DeviceUtilities.getResource("LoopbackStatus.running");
		}
		else if(eventStatus.equals("Cancelled")){
			translatedStatus = DeviceUtilities.getResource("LoopbackStatus.cancelled");
		}
		else if(eventStatus.equals("Complete")){
			translatedStatus = DeviceUtilities.getResource("LoopbackStatus.complete");
		}
		else if(eventStatus.equals("StoppedOnError")){
			translatedStatus = DeviceUtilities.getResource("LoopbackStatus.stoppedOnError");
		}
		else if(eventStatus.equals("NeverStarted")){
			translatedStatus = DeviceUtilities.getResource("LoopbackStatus.neverStarted");
		}
		
		return translatedStatus;
	}

	public String toString(){
		// The text covers the success flag, the status, the counters and the completion flags, but
		// not the port number or the error code.
		StringBuffer message = new StringBuffer("LoopbackPortTestResult: isSuccessful=" + testSuccessful );
		message.append("\ntestStatus=" + testStatus + 
				" frameCount=" + frameCount + 
				" failureCount=" + failureCount + 
				" testDone=" + testDone);
	    message.append(" testCompleteNotification=" + testCompleteNotification);
		return message.toString();
	}
	
}
