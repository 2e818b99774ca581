package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.TestResult;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.Vector;

/**
 * Starts, cancels and polls built-in tests on the user ports of a Sanbox2 switch. Replies are
 * routed by group key in handleResponse.
 */
public class EnhancedPortTestAttr extends SwitchAttribute {
    private Sanbox2 sb2;
    private int port;

    static final int SML_STOP_TEST = 1;
    static final int SML_START_TEST = 2;
    static final int SML_TEST_STATUS_ALL_PORTS = 3;
    static final int SML_TEST_STATUS = 4;

    public static final int UPDATE_COMPLETE_EVENT = 470;

    /**
     * Constructs an enhanced port test attribute
     * @param initSwitch   The switch
     */
    public EnhancedPortTestAttr(Sanbox2 initSwitch) {
        super(initSwitch, UPDATE_COMPLETE_EVENT);
        sb2 = initSwitch;
    }

    /**
     * Base class method.
     */
    @Override
    public boolean update() {
        throw new UnsupportedOperationException();
    }

    /**
     * Retrieve test status for one port
     * @param portNum   The port number to retrieve the test status from
     */
    
    public boolean update(int portNum) {
        // The three requests must stay in this order: saveTestStatus reads responses 0, 1 and 2 as
        // status, loops and failures. It parses word 3 of the first request as the port number,
        // which sits after the extra "0" in the UserPort path.
        UtilMsgSml util = new UtilMsgSml(sb2, this);
        util.setGroupKey(SML_TEST_STATUS);
        util.addSmlCommand("Oper.UserPort.0." + Integer.toString(portNum) + ".TestStatus");
        util.addSmlCommand("Oper.UserPort.0." + Integer.toString(portNum) + ".TestLoops");
        util.addSmlCommand("Oper.UserPort.0." + Integer.toString(portNum) + ".TestFailures");
        return sb2.getUtilAgent().sendSml(util);
    }

    /**
     * Base class method.
     */
    public boolean apply() {
        throw new UnsupportedOperationException();
    }

    /**
     * Starts a test on one port with default test parameters
     * @param portNum   The port to start the test on
     * @param testType   The type of test to start
     */
    public boolean applyStartTest(int portNum, int testType) {
    	
        UtilMsgSml util = new UtilMsgSml(sb2, this);
        util.setGroupKey(SML_START_TEST);
        // Here type 3 selects External, unlike the blade tests. Any other value adds no command,
        // but the request is still marked as a set and sent.
        if(testType == 2) {
        	util.addSmlCommand("Cmd.UserPort.0." + portNum + ".TestType.Internal");
        }
        else if (testType == 3) {
        	util.addSmlCommand("Cmd.UserPort.0." + portNum + ".TestType.External");
        }
        else if (testType == 1) {
        	util.addSmlCommand("Cmd.UserPort.0." + portNum + ".TestType.Online");
        }
        util.setSetCommand();
        // Records the last port that was targeted.
        port = portNum;
        return sb2.getUtilAgent().sendSml(util);
    }

    /**
     * Starts a test of a single port with custom test parameters
     * @param portNum   The port to start the test on
     * @param testForEver   True if the test should be looped until cancelled
     * @param frames   Number of frames to be tested
     * @param frameSize Frame size
     * @param seed   Initial seed
     * @param stopOnErrFlag   True to stop when a test error happens
     * @param testType  The type of test to start
     */    
    public boolean applyStartTest(int portNum, boolean testForEver, long frames, int frameSize, long seed,
            boolean stopOnErrFlag,int testType) {
    	
        // The seed always goes out as exactly eight hex digits, for example 255 becomes
        // "000000ff".
        String seedString = convertTo8DigitHexString(seed);
        UtilMsgSml util = new UtilMsgSml(sb2, this);
        util.setGroupKey(SML_START_TEST);

        // The Config values are queued ahead of the start command in one set request.
        String forever = testForEver ? "True" : "False";
        util.addSmlCommand("Config.UserPort.0." + portNum + ".Test.LoopForever." + forever);
        util.addSmlCommand("Config.UserPort.0." + portNum + ".Test.FrameCount." + frames);
        util.addSmlCommand("Config.UserPort.0." + portNum + ".Test.FrameSize." + frameSize);
        util.addSmlCommand("Config.UserPort.0." + portNum + ".Test.Pattern." + seedString);

        if (stopOnErrFlag)
        	util.addSmlCommand("Config.UserPort.0." + portNum + ".Test.StopOnError.True");
        else
            util.addSmlCommand("Config.UserPort.0." + portNum + ".Test.StopOnError.False");
        
        // An unknown testType returns false before anything is sent, and the Config commands
        // queued above are dropped with the discarded request.
        switch (testType) {
        case 1:
        	util.addSmlCommand("Cmd.UserPort.0." + portNum + ".Test.Online");
        	break;
        case 2:
        	util.addSmlCommand("Cmd.UserPort.0." + portNum + ".Test.Offline.Internal");
        	break;
        case 3: 
        	util.addSmlCommand("Cmd.UserPort.0." + portNum + ".Test.Offline.External");
        	break;
        default:
        	return false;
        }
        
        util.setSetCommand();
        port = portNum;
        return sb2.getUtilAgent().sendSml(util);
    }    

    /**
     * Starts a test of a single port with default pattern
     * @param portNum   The port to start the test on
     * @param testForEver   True if the test should be looped until cancelled
     * @param frames   Number of frames to be tested
     * @param frameSize Frame size
     * @param stopOnErrFlag   True to stop when a test error happens
     * @param testType   The type of test to start
     */  
    public boolean applyStartTest(int portNum, boolean testForEver, long frames, int frameSize,
            boolean stopOnErrFlag,int testType) {
        // Same as the seeded variant, except the pattern is sent as "Default".
        UtilMsgSml util = new UtilMsgSml(sb2, this);
        util.setGroupKey(SML_START_TEST);

        String forever = testForEver ? "True" : "False";
        util.addSmlCommand("Config.UserPort.0." + portNum + ".Test.LoopForever." + forever);
        util.addSmlCommand("Config.UserPort.0." + portNum + ".Test.FrameCount." + frames);
        util.addSmlCommand("Config.UserPort.0." + portNum + ".Test.FrameSize." + frameSize);
        util.addSmlCommand("Config.UserPort.0." + portNum + ".Test.Pattern.Default");

        if (stopOnErrFlag)
        	util.addSmlCommand("Config.UserPort.0." + portNum + ".Test.StopOnError.True");
        else
            util.addSmlCommand("Config.UserPort.0." + portNum + ".Test.StopOnError.False");
        
        // An unknown testType returns false and nothing is sent.
        switch (testType) {
        case 1:
        	util.addSmlCommand("Cmd.UserPort.0." + portNum + ".Test.Online");
        	break;
        case 2:
        	util.addSmlCommand("Cmd.UserPort.0." + portNum + ".Test.Offline.Internal");
        	break;
        case 3: 
        	util.addSmlCommand("Cmd.UserPort.0." + portNum + ".Test.Offline.External");
        	break;
        default:
        	return false;
        }
        
        util.setSetCommand();
        port = portNum;
        return sb2.getUtilAgent().sendSml(util);
    }  

    /**
     * Cancels test on the specified port
     * @param portNum the port to cancel test on
     */
    public boolean applyStopTest(int portNum) {
        UtilMsgSml util = new UtilMsgSml(sb2, this);
        util.setGroupKey(SML_STOP_TEST);
        // handleResponse reports the reply as chassis event 472.
        util.addSmlCommand("Cmd.UserPort.0." + portNum + ".TestCancel");
        util.setSetCommand();
        port = portNum;
        return sb2.getUtilAgent().sendSml(util);
    }

    /**
     * The triple index is used directly as the port number. The reply must therefore cover ports 0
     * to n-1 in order with no gaps, three responses per port. numResp / 3 truncates, so a trailing
     * partial triple is ignored. A non-numeric count throws NumberFormatException.
     */
    private void saveTestStatusForAllPorts(UtilMsgSml util) {
        Vector<TestResult> testResults = new Vector<TestResult>();
        if (util.AllResponsesOk()) {
            int numResp = util.getNumberOfResponses();
            for (int portNum = 0; portNum < numResp / 3; portNum++) {
                TestResult testRes = new TestResult();
                int respIndex = 0;
                String status = util.getResponse(portNum * 3 + respIndex++).getResponse();
                long tstLoops = Long.parseLong(util.getResponse(portNum * 3 + respIndex++).getResponse());
                long tstFailures = Long.parseLong(util.getResponse(portNum * 3 + respIndex++).getResponse());
                testRes.setTestStatus(status);
                testRes.setFrameCount(tstLoops);
                testRes.setFailureCount(tstFailures);
                testRes.setTestCompleteNotification(false);
                if (status.equals("Complete")) {
                	testRes.setTestSuccessful(true);
                }               
                // Only "Complete" marks success. "Canceled", "StoppedOnError" and "Aborted" mark
                // the test done but not successful. All comparisons are case-sensitive.
                if (status.equals("Complete") || status.equals("Canceled") || status.equals("StoppedOnError")
                        || status.equals("Aborted")) {
                    testRes.setTestDone(true);
                }
                else {
                    testRes.setTestDone(false);
                }
                // target type 0: port
                testRes.setTestTargetType(0);
                testRes.setTestTarget(sb2.getPort(portNum));
                testResults.add(testRes);
            }
            // The payload here is a Vector; saveTestStatus fires a single TestResult under the
            // same event.
            sb2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, testResults, true);
        }
        else {
            // One failed response discards the whole batch: the event carries null and the error
            // type.
            sb2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, util.getErrorType());
        }
    }

    private void saveTestStatus(UtilMsgSml util) {
        TestResult testRes = new TestResult();
        if (util.AllResponsesOk()) {
            int respIndex = 0;
            String status = util.getResponse(respIndex++).getResponse();
            long tstLoops = Long.parseLong(util.getResponse(respIndex++).getResponse());
            long tstFailures = Long.parseLong(util.getResponse(respIndex++).getResponse());
            testRes.setTestStatus(status);
            testRes.setFrameCount(tstLoops);
            testRes.setFailureCount(tstFailures);
            testRes.setTestCompleteNotification(false);
            if (status.equals("Complete")) {
            	testRes.setTestSuccessful(true);
            }

            if (status.equals("Complete") || status.equals("Canceled") || status.equals("StoppedOnError")
                    || status.equals("Aborted")) {
                testRes.setTestDone(true);
            }
            else {
                testRes.setTestDone(false);
            }
            testRes.setTestTargetType(0);
            // Word 3 holds the port number because the path carries an extra "0" word before it.
            String pNum = util.getRequest(0).getRequestWord(3);
            int portNum = Integer.parseInt(pNum);
            testRes.setTestTarget(sb2.getPort(portNum));
            sb2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, testRes, true);

        }
        else {
            sb2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, util.getErrorType());
        }
    }

    /**
     * Base class method.
     */
    @Override
    protected void saveResponse(Object inObject) {
        UtilMsgSml util = (UtilMsgSml) inObject;
    }

    /**
     * Base class method.
     */
    @Override
    public void handleResponse(Object inObject) {
        UtilMsgSml util = (UtilMsgSml) inObject;
        String portNum = null;

        // A group key not listed here is ignored without firing any event.
        switch (util.getGroupKey()) {
        case SML_STOP_TEST:
            if (util.AllResponsesOk()) {
                sb2.eventHandler.fireChassisEvent(472, null, true);
            }
            else {
                sb2.eventHandler.fireChassisEvent(472, null, util.getErrorType());
            }
            break;

        case SML_TEST_STATUS_ALL_PORTS:
            saveTestStatusForAllPorts(util);
            break;
        case SML_TEST_STATUS:
            saveTestStatus(util);
            break;

        // The start reply fires event 471.
        case SML_START_TEST:
            TestResult testRes;
            if (util.AllResponsesOk()) {
                testRes = new TestResult(true);
                sb2.eventHandler.fireChassisEvent(471, testRes, true);
            }
            else {
                // Takes the error code from the last response, so the reply must hold at least one
                // response.
                int errCode = util.getResponse(util.getNumberOfResponses() - 1).getErrorCode();
                testRes = new TestResult(errCode);
                sb2.eventHandler.fireChassisEvent(471, testRes, util.getErrorType());
            }
            break;
        }
    }

    /**
     * Converts the input long to a hex string of eight digits
     */
    private String convertTo8DigitHexString(long seed) {
        // Long.toHexString gives lowercase two's-complement digits. Shorter results are
        // left-padded with zeros, longer ones keep the low eight digits. For example, 0x123456789
        // becomes "23456789" and -1 becomes "ffffffff".
        StringBuffer buffer = new StringBuffer(Long.toHexString(seed));
        int len = buffer.length();
        for (int i = len; i < 8; i++)
            buffer.insert(0, "0");

        if (len > 8)
            buffer = new StringBuffer(buffer.substring(len - 8));

        return buffer.toString();
    }

    @Override
    public String toString() {
        return "EnhancedPortTestAttr: " + "switch=" + theSwitch.getChassisName();
    }
}
