/*
 * Models an Arrowhead-family Sanbox2 switch: it sizes and builds the port list from the chassis
 * type, marking the high-numbered ports as stacking ports. It also holds the diagnostic and test
 * fault codes and the test status. Test start, stop and status calls each go to a newly built
 * enhanced test attribute. When the switch sends a test-finished notification, the result is
 * turned into a TestResult and fired as a chassis event.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.switchAttributes.EnhancedDiagStatusAttr;
import com.rennemex.device.fcfabric.switchAttributes.EnhancedPortTestAttr;
import com.rennemex.device.fcfabric.switchAttributes.EnhancedSwitchTestAttr;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgNotifySml;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

import java.util.Collections;

/**
 * This class implements the object model and network interface for the
 * new Arrowhead class of FC Switches.
 */
public class Arrowhead extends Sanbox2 {
	/**
	 * Ports numbered from FIRST_STACKING_PORT upward are stacking ports, so a 24-port chassis gets
	 * stacking ports 20 to 23 and a 20-port chassis gets none.
	 */
	public static final int ARROWHEAD_PORT_COUNT = 24;
	public static final int STINGRAY_PORT_COUNT = 20;
	public static final int FIRST_STACKING_PORT = 20;
	
	/**
	 * Both fault codes start as the "Status.unknown" resource text and keep it until their setters
	 * are called.
	 */
	private String diagFaultCode;
	private String testFaultCode;
	private int testStatus;
	
	public Arrowhead(UtilMsgVersionReq msg, UtilAgent agent, int mode) {
		super(msg, agent, mode);
		diagFaultCode = DeviceUtilities.getResource("Status.unknown");
		testFaultCode = DeviceUtilities.getResource("Status.unknown");
		testStatus = 0;
	}

	public Arrowhead(String wwn, WorldWideName nwwn, int idType, 
									UtilAgent agent, int mode) {
		super(wwn, nwwn, idType, agent, mode);
		diagFaultCode = DeviceUtilities.getResource("Status.unknown");
		testFaultCode = DeviceUtilities.getResource("Status.unknown");
		testStatus = 0;
	}
	
	/**
	 * Chassis types 71 and 81 give 24 ports and 73 and 82 give 20; any other type also gets 24.
	 */
	public int getPhysicalPortCount() {
		switch (getChassisType()) {
		case 71:
		case 81:
			return ARROWHEAD_PORT_COUNT;
		case 73:
		case 82:
			return STINGRAY_PORT_COUNT;
		}
		return ARROWHEAD_PORT_COUNT;
	}
	
	/**
	 * Ports are created in index order 0 to count-1, so each array slot holds the port with that
	 * number. The list is stored in portList only after it is fully built.
	 */
	protected void createPortList() {
		FCPort[] ports = new FCPort[getPhysicalPortCount()];
		int size = ports.length;
		int i = 0;
		while (i < size) {
			ports[i] = createPort(i);
			i++;
		}
		portList = ports;
	}
	
	/**
	 * For example, port 21 is built with a third argument of 2 and marked as stacking, while port
	 * 5 is built with 1 and is not.
	 */
	public FCPort createPort(int portNumber) {
		FCPort newPort;
		if (portNumber >= FIRST_STACKING_PORT) {
			newPort = new FCPort(portNumber, this, 2);
			newPort.setStackingPort(true);
		} else {
			newPort = new FCPort(portNumber, this, 1);
		}
		return newPort;
	}

	public void setDiagFaultCode(String newCode) {
		diagFaultCode = newCode;
	}
	
	public String getDiagFaultCode() {
		return diagFaultCode;
	}

	public void setTestFaultCode(String newCode) {
		testFaultCode = newCode;
	}
	
	public String getTestFaultCode() {
		return testFaultCode;
	}

	public void setTestStatus(int s) {
		testStatus = s;
	}
	
	public int getTestStatus() {
		return testStatus;
	}
	
	/**
	 * Each call builds a new EnhancedSwitchTestAttr, so this class keeps no test attribute between
	 * a start, a stop and a status update.
	 */
	public boolean applySwitchTest(int testType) {
		EnhancedSwitchTestAttr a = new EnhancedSwitchTestAttr(this);
		return a.applyStartTest(testType);
	}
	
	public boolean applySwitchTest(boolean allPorts, long portWwn, int portId, 
		long loopCount, boolean fb, int testType) {
		EnhancedSwitchTestAttr a = new EnhancedSwitchTestAttr(this);
		return a.applyStartTest(allPorts, portWwn, portId, loopCount, fb, testType);
	}
	
	public boolean applySwitchTest(boolean allPorts, long portWwn, int portId, 
		boolean fb, int testType) {
		EnhancedSwitchTestAttr a = new EnhancedSwitchTestAttr(this);
		return a.applyStartTest(allPorts, portWwn, portId,fb, testType);
	}
	
	public boolean updateSwitchTestStatus() {
		EnhancedSwitchTestAttr a = new EnhancedSwitchTestAttr(this);
		return a.update();
	}
	
	public boolean updateSwitchDiagStatus() {
		// This relies on createAttrs having registered an EnhancedDiagStatusAttr, which is looked
		// up under id 487.
		EnhancedDiagStatusAttr a = (EnhancedDiagStatusAttr) getAttr(487);
		return a.update();
	}
	
	public boolean applyStopSwitchTest() {
		EnhancedSwitchTestAttr a = new EnhancedSwitchTestAttr(this);
		return a.applyStopTest();
	}
	
	public boolean applyPortTest(int portid, int testType) {
		EnhancedPortTestAttr a = new EnhancedPortTestAttr(this);
		return a.applyStartTest(portid, testType);
	}
	
	public boolean applyPortTest(int portid, boolean allPorts, long portWwn, 
		int portId, long loopCount, boolean fb, int testType) {
		EnhancedPortTestAttr a = new EnhancedPortTestAttr(this);
		return a.applyStartTest(portid, allPorts, portWwn, portId, loopCount, fb, testType);
	}
	
	public boolean applyPortTest(int portid, boolean allPorts, long portWwn, 
		int portId, boolean fb, int testType) {
		EnhancedPortTestAttr a = new EnhancedPortTestAttr(this);
		return a.applyStartTest(portid, allPorts, portWwn, portId, fb, testType);
	}
	
	public boolean applyStopPortTest(int portid) {
		EnhancedPortTestAttr a = new EnhancedPortTestAttr(this);
		return a.applyStopTest(portid);
	}
	
	public boolean updatePortTestStatus(FCPort port) {
		EnhancedPortTestAttr a = new EnhancedPortTestAttr(this);
		return a.update(port.getPortNumber());
	}

	/**
	 * Response 4 must hold the port number as a decimal integer, or parseInt throws. Response 5 is
	 * the status text, and only an exact "Passed" counts as success. The result targets the port
	 * (target type 0) and is fired as chassis event 473 with the message's error type.
	 */
	public void portTestDone(UtilMsgNotifySml msg) {
		FCPort p = getPort(Integer.parseInt(
					msg.getResponse(4).getResponse()));
		String status;

		boolean result;
		status = msg.getResponse(5).getResponse();
		if (status.equals("Passed")) {
			result = true;
		} else {
			result = false;
		}
		TestResult t = new TestResult(result);
		t.setTestTargetType(0);
		t.setTestTarget(p);

		// The test is done.  Fire a port test done event to anyone
		// registered with us.
		t.setTestDone(true);
		t.setTestStatus(status);
		t.setTestCompleteNotification(true);
		eventHandler.fireChassisEvent(
				473, t, msg.getErrorType());
	}

	/**
	 * This works like portTestDone, but the result targets the switch itself (target type 2) and
	 * goes out as event 462. Afterward the diagnostic status is read again.
	 */
	public void switchTestDone(UtilMsgNotifySml msg) {

		boolean result;
		String status = msg.getResponse(5).getResponse();
		if (status.equals("Passed")) {
			result = true;
		} else {
			result = false;
		}
		TestResult t = new TestResult(result);
		t.setTestTargetType(2);
		t.setTestTarget(this);

		// The test is done.  Fire a switch test done event to anyone
		// registered with us.
		t.setTestDone(true);
		t.setTestStatus(status);
		t.setTestCompleteNotification(true);
		eventHandler.fireChassisEvent(
				462, t, msg.getErrorType());
		//notify that our diag status has been updated
		updateSwitchDiagStatus();
	}
	
	/**
	 * The diag status attribute is added after the inherited attributes, and the list is then
	 * re-sorted so it stays in its natural order.
	 */
	protected void createAttrs() {
		super.createAttrs();
		attributes.add(new EnhancedDiagStatusAttr(this));
		Collections.sort(attributes);
		initRequiredUpdaters();
	}
	
	private void initRequiredUpdaters() {
	}
	
	public int getFwFileType() {
		return 65;
	}
}
