package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.switchAttributes.EnhancedDiagStatusAttr;
import com.rennemex.device.fcfabric.switchAttributes.EnhancedPortTestAttr;
import com.rennemex.device.fcfabric.switchAttributes.EnhancedSwitchTestAttr;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgNotifySml;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

import java.util.Collections;

/**
 * Cobra model built on MustangTelco. Apart from its superclass, its members match CobraHT.
 */
public class CobraTelco extends MustangTelco {

	public CobraTelco(UtilMsgVersionReq msgVersionReq, UtilAgent utilAgent,
		int addr) {
		super(msgVersionReq, utilAgent, addr);
	}


	/**
	 * Creates a new CobraTelco switch with the given attributes.
	 */
	public CobraTelco(String ipAddress, WorldWideName wwName, int seqNum,
		UtilAgent agentVersion, int loginLevel) {
		super(ipAddress, wwName, seqNum, agentVersion, loginLevel);
	}

	/**
	 * Gives the firmware file type for this device.
	 * 
	 * @return file type
	 */
	 public int getFwFileType(){
	 	// Returns the same file type as CobraHT.
	 	return 65;	
     }

	protected void createAttrs() {
		super.createAttrs();
		
		// getAttr(487) in updateSwitchDiagStatus depends on this attribute being present. It also
		// casts the result to EnhancedDiagStatusAttr.
		attributes.add(new EnhancedDiagStatusAttr(this));
		// The list is sorted after the add so the added attribute sits in order with the inherited
		// ones.
		Collections.sort(attributes);
		// Called after sorting, when the attribute list is final.
		initRequiredUpdaters();
	}

	/**
	 * No additional updaters are required for this model.
	 */
	private void initRequiredUpdaters() {
   	}


    public boolean applySwitchTest(int type) {
		// A fresh EnhancedSwitchTestAttr is built for every call, and none is stored in
		// attributes.
		return (new EnhancedSwitchTestAttr(this).
				applyStartTest(type));
	}

	/**
	 * 
	 * @param useCustomPattern	If set the pattern bytes of length patternLength will be used
	 * 							as the data pattern for the test. If not set, both the 
	 * 							progressive and random patterns will be chosen.
	 * @param patternLength		The length of the user defined pattern.
	 * @param repetitions		The number of repetitions of the pattern desired. The maximum
	 * 							value for this is specified by the switch.
	 * @param stopOnFailure		Indicates if this test should stop on failure. If this is set,
	 * 							the test will end after any one instance fails.
	 */
	public boolean applySwitchTest( boolean useCustomPattern, long patternLength, 
								int repetitions, boolean stopOnFailure, int duration)
	{
		return (new EnhancedSwitchTestAttr(this).applyStartTest(useCustomPattern, 
				patternLength, repetitions, stopOnFailure, duration)); 
	}

	public boolean applySwitchTest( boolean useCustomPattern, long patternLength, 
							int repetitions, long repeatDelay,
							boolean stopOnFailure, int duration)
	{
		return (new EnhancedSwitchTestAttr(this).applyStartTest(useCustomPattern, 
					patternLength, repetitions, repeatDelay,
						stopOnFailure, duration)); 
	}
	
    public boolean updateSwitchTestStatus() {
		EnhancedSwitchTestAttr sta = 
				new EnhancedSwitchTestAttr(this);
		return (sta.update());
	}
    
    public boolean updateSwitchDiagStatus() {
		// The cast assumes createAttrs registered an EnhancedDiagStatusAttr. Any other type under
		// 487 throws ClassCastException.
		EnhancedDiagStatusAttr dta = 
				(EnhancedDiagStatusAttr)getAttr(487);
		return (dta.update());
	}


    public boolean applyStopSwitchTest() {
		return (new EnhancedSwitchTestAttr(this).applyStopTest());
	}

    public boolean applyPortTest(int portNum, int type) {
		return (new EnhancedPortTestAttr(this).
				applyStartTest(portNum, type));
	}
	
	public boolean applyPortTest(int portNum, boolean useCustomPattern, long patternLength, 
								int repetitions, boolean stopOnFailure, int duration)
	{
		return (new EnhancedPortTestAttr(this).applyStartTest(portNum, useCustomPattern, 
				patternLength, repetitions, stopOnFailure, duration)); 
	}

	public boolean applyPortTest(int portNum, boolean useCustomPattern, long patternLength, 
							int repetitions, long repeatDelay, 
							boolean stopOnFailure, int duration) 
	{
		return (new EnhancedPortTestAttr(this).applyStartTest(portNum, useCustomPattern, 
					patternLength, repetitions,  repeatDelay, 
						stopOnFailure, duration) ); 
	}

	public boolean applyStopPortTest(int portNum) {
		return (new EnhancedPortTestAttr(this).applyStopTest(portNum));
	}

	public boolean updatePortTestStatus(FCPort port) {
		EnhancedPortTestAttr pta =
			new EnhancedPortTestAttr(this);
				
		return (pta.update(port.getPortNumber()));
	}

	public void portTestDone(UtilMsgNotifySml notification) {
		// parseInt requires response 4 to be a decimal port number. Otherwise
		// NumberFormatException is thrown and no event fires.
		FCPort port = getPort(
				Integer.parseInt(
						notification.getResponse(4).getResponse()));
		String msg = notification.getResponse(5).getResponse();
		// The test passes only when the status is exactly "Passed", with matching case.
		boolean passFail = msg.equals( "Passed" );
		
		TestResult res = new TestResult(passFail);

		res.setTestTargetType(0);
		res.setTestTarget(port);
		res.setTestDone(true);
		res.setTestStatus(msg);
		res.setTestCompleteNotification(true);
		
		// The result is sent along with the notification's own error type.
		eventHandler.fireChassisEvent(
				473, res,
				notification.getErrorType());
	}

	/**
	 * This mehtod should be called when the notification is received that a chassis switch test is complete.
	 * It will gather information about the results of the test and book keeping.
	 */
	public void switchTestDone(UtilMsgNotifySml notification) {
		// The switch itself is the test target, so no port number is parsed.
		String msg = notification.getResponse(5).getResponse();
		boolean passFail = msg.equals( "Passed" );

		TestResult res = new TestResult(passFail);
		res.setTestTargetType(2);
		res.setTestTarget(this);
		res.setTestDone(true);
		res.setTestStatus(msg);
		res.setTestCompleteNotification(true);
		
		eventHandler.fireChassisEvent(
				462, res,
				notification.getErrorType());
		
		// This runs after the event fires, so listeners get the result before the diagnostic
		// status refresh.
		updateSwitchDiagStatus();
	}	

}
