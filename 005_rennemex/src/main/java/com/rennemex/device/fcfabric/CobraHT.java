package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.switchAttributes.EnhancedDiagStatusAttr;
import com.rennemex.device.fcfabric.switchAttributes.EnhancedPortTestAttr;
import com.rennemex.device.fcfabric.switchAttributes.EnhancedSwitchTestAttr;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgNotifySml;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

import java.util.Collections;

/**
 * Class to represent a Cobra product mode HT switch.
 *
 */
public class CobraHT extends MustangHT {

	public CobraHT(UtilMsgVersionReq msgVersionReq, UtilAgent utilAgent,
		int addr) {
		super(msgVersionReq, utilAgent, addr);
	}


	/**
	 * Creates a new CobraHT switch with the given attributes.
	 */
	public CobraHT(String ipAddress, WorldWideName wwName, int seqNum,
		UtilAgent agentVersion, int loginLevel) {
		super(ipAddress, wwName, seqNum, agentVersion, loginLevel);
	}

	/**
	 * Gives the firmware file type for this device.
	 * 
	 * @return file type
	 */
	 public int getFwFileType(){
	 	// Returns the same file type as CobraTelco.
	 	return 65;	
     }

	protected void createAttrs() {
		super.createAttrs();
		
		// Must be registered here, because updateSwitchDiagStatus reads it back by id 487 and
		// casts it to EnhancedDiagStatusAttr.
		attributes.add(new EnhancedDiagStatusAttr(this));
		// The list is sorted again after the add, so the new attribute takes its ordered place
		// among those added by the superclass.
		Collections.sort(attributes);
		// Runs last, once the attribute list is complete and sorted.
		initRequiredUpdaters();
	}

	/**
	 * No additional updaters are required for this model.
	 */
	private void initRequiredUpdaters() {
   	}


    public boolean applySwitchTest(int type) {
		// Each test call builds a new EnhancedSwitchTestAttr. No switch test attribute is kept in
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
		// Relies on createAttrs having added the EnhancedDiagStatusAttr. The cast fails if a
		// different attribute type answers to 487.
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
		// Response 4 must hold the port number as decimal text. Any other text throws
		// NumberFormatException before an event is fired.
		FCPort port = getPort(
				Integer.parseInt(
						notification.getResponse(4).getResponse()));
		String msg = notification.getResponse(5).getResponse();
		// Only the exact text "Passed" counts as a pass. Any other status, including a different
		// case, is a failure.
		boolean passFail = msg.equals( "Passed" );
		
		TestResult res = new TestResult(passFail);

		res.setTestTargetType(0);
		res.setTestTarget(port);
		res.setTestDone(true);
		// The raw status text is stored as given, not just the pass or fail flag.
		res.setTestStatus(msg);
		res.setTestCompleteNotification(true);
		
		// The error type carried by the notification is passed on unchanged with the result.
		eventHandler.fireChassisEvent(
				473, res,
				notification.getErrorType());
	}

	/**
	 * This mehtod should be called when the notification is received that a chassis switch test is complete.
	 * It will gather information about the results of the test and book keeping.
	 */
	public void switchTestDone(UtilMsgNotifySml notification) {
		// No port is read here. The target is this switch itself.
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
		
		// Diagnostic status is re-read only after listeners have received the test result.
		updateSwitchDiagStatus();
	}

}
