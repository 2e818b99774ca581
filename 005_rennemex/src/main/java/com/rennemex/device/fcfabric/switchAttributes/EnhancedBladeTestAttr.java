/*
 * Builds SML requests that start, stop and poll diagnostic tests on the blades of a Thunder switch
 * and hands them to the switch's util agent. Each request carries a group key, and handleResponse
 * later routes the reply by that key: start and stop replies become plain result events, while
 * status replies are parsed into TestResult objects and fired as UPDATE_COMPLETE_EVENT. The status
 * parsers depend on the request methods adding the status, loops and failures commands in that
 * order, three per blade.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.TestResult;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.Vector;

public class EnhancedBladeTestAttr extends SwitchAttribute {

    private Thunder thunderSw;
    private int slotNum;

    static final int NUM_SLOTS = 8;

    /**
     * Group keys tag each outgoing request so that handleResponse can tell which kind of reply it
     * has received.
     */
    static final int SML_STOP_TEST = 1;
    static final int SML_TEST_STATUS = 2;
    static final int SML_TEST_STATUS_ALL_BLADES = 3;
    static final int SML_START_TEST = 4;

    /**
     * Passed to the superclass and fired by both status parsers, whether or not the reply was
     * good.
     */
    public static final int UPDATE_COMPLETE_EVENT = 463;

    /**
     * Constructs an enhanced blade test attribute
     * @param thunderSw   The Thunder switch
     */
    public EnhancedBladeTestAttr(Thunder thunderSw) {
        super(thunderSw, UPDATE_COMPLETE_EVENT);
        this.thunderSw = thunderSw;
    }

    /**
     * Request test status for all installed blades
     */
    @Override
    public boolean update() {
        UtilMsgSml util = new UtilMsgSml(theSwitch, this);
        util.setGroupKey(SML_TEST_STATUS_ALL_BLADES);
        // Scans indices from 0 up to the I/O blade count plus two, so with 4 I/O blades it checks
        // blades 0 to 5, and only installed blades get commands.
        for (int bladeNum = 0; bladeNum < thunderSw.getNumberOfIOBlades() + 2; bladeNum++) {
            if (((ThunderBlade) thunderSw.getBlade(bladeNum)).isInstalled()) {
                // The three commands per blade must stay in this order, because
                // saveTestStatusForAllBlades reads each group of three responses as status, loops
                // and failures.
                util.addSmlCommand("Oper.Blade." + bladeNum + ".TestStatus");
                util.addSmlCommand("Oper.Blade." + bladeNum + ".TestLoops");
                util.addSmlCommand("Oper.Blade." + bladeNum + ".TestFailures");
            }
        }

        // When no blade is installed, nothing is sent, true is returned and no event will follow.
        if (util.getNumberOfRequests() > 0)

            return theSwitch.getUtilAgent().sendSml(util);
        return true;
    }

    
    /**
     * Polls one blade with the same three-command order but skips the installed check, and its
     * reply goes to saveTestStatus.
     */
    public boolean update(int bladeNum) {
        UtilMsgSml util = new UtilMsgSml(thunderSw, this);
        util.setGroupKey(SML_TEST_STATUS);
        util.addSmlCommand("Oper.Blade." + Integer.toString(bladeNum) + ".TestStatus");
        util.addSmlCommand("Oper.Blade." + Integer.toString(bladeNum) + ".TestLoops");
        util.addSmlCommand("Oper.Blade." + Integer.toString(bladeNum) + ".TestFailures");
        return thunderSw.getUtilAgent().sendSml(util);
    }


    /**
     * Base class method.
     */
    public boolean apply() {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Sends no configuration commands, only the test-type command, so the blade runs with whatever
     * settings it already has.
     */
    public boolean applyStartTest(int bladeNum, int testType) {
        UtilMsgSml util = new UtilMsgSml(theSwitch, this);
        util.setGroupKey(SML_START_TEST);
        updateSmlWithTestType(util, bladeNum, testType);
        return theSwitch.getUtilAgent().sendSml(util);

    }
    
    public boolean applyStartTest(int bladeNum, boolean testForEver, long loops, int frameSize, long seed,
            boolean stopOnErrFlag, int testType) {

        // Turns the seed into the pattern value; for example, 255 becomes "000000ff".
        String seedString = convertTo8DigitHexString(seed);
        UtilMsgSml util = new UtilMsgSml(theSwitch, this);
        util.setGroupKey(SML_START_TEST);
        // The configuration commands come first, and updateSmlWithTestType appends the command
        // that starts the test after them.
        util.addSmlCommand("Config.Blade." + bladeNum + ".Test.LoopCount." + loops);
        util.addSmlCommand("Config.Blade." + bladeNum + ".Test.FrameSize." + frameSize);
        util.addSmlCommand("Config.Blade." + bladeNum + ".Test.Pattern." + seedString);
        if (testForEver)
            util.addSmlCommand("Config.Blade." + bladeNum + ".Test.LoopForever." + "True");
        else
            util.addSmlCommand("Config.Blade." + bladeNum + ".Test.LoopForever." + "False");

        if (stopOnErrFlag)
            util.addSmlCommand("Config.Blade." + bladeNum + ".Test.StopOnError." + "True");
        else
            util.addSmlCommand("Config.Blade." + bladeNum + ".Test.StopOnError." + "False");

        updateSmlWithTestType(util, bladeNum, testType);
        return theSwitch.getUtilAgent().sendSml(util);
    }

    public boolean applyStartTest(int bladeNum, boolean testForEver, long loops, int frameSize, boolean stopOnErrFlag,
            int testType) {

        UtilMsgSml util = new UtilMsgSml(theSwitch, this);
        util.setGroupKey(SML_START_TEST);
        util.addSmlCommand("Config.Blade." + bladeNum + ".Test.LoopCount." + loops);
        util.addSmlCommand("Config.Blade." + bladeNum + ".Test.FrameSize." + frameSize);
        // Same as the seeded overload except that the pattern is set to Default instead of a hex
        // seed.
        util.addSmlCommand("Config.Blade." + bladeNum + ".Test.Pattern.Default");
        if (testForEver)
            util.addSmlCommand("Config.Blade." + bladeNum + ".Test.LoopForever." + "True");
        else
            util.addSmlCommand("Config.Blade." + bladeNum + ".Test.LoopForever." + "False");

        if (stopOnErrFlag)
            util.addSmlCommand("Config.Blade." + bladeNum + ".Test.StopOnError." + "True");
        else
            util.addSmlCommand("Config.Blade." + bladeNum + ".Test.StopOnError." + "False");

        updateSmlWithTestType(util, bladeNum, testType);
        return theSwitch.getUtilAgent().sendSml(util);
    }
    

    /**
     * Cancel a test in progress
     */
    public boolean applyStopTest(int bladeNum) {
        UtilMsgSml util = new UtilMsgSml(theSwitch, this);
        util.setGroupKey(SML_STOP_TEST);
        util.addSmlCommand("Cmd.Blade." + bladeNum + ".TestCancel");
        // Marks the message as a set operation, as the start requests also do through
        // updateSmlWithTestType.
        util.setSetCommand();
        return theSwitch.getUtilAgent().sendSml(util);
    }

    protected void updateSmlWithTestType(UtilMsgSml util, int bladeNum, int testType) {
        // Maps testType 1 to online, 2 to offline internal and 3 to internal connectivity; any
        // other value adds no command, but the message is still marked as a set.
        switch (testType) {
        case 1:
            util.addSmlCommand("Cmd.Blade." + bladeNum + ".Test.Online");
            break;
        case 2:
            util.addSmlCommand("Cmd.Blade." + bladeNum + ".Test.Offline.Internal");
            break;
        case 3:
            util.addSmlCommand("Cmd.Blade." + bladeNum + ".Test.Connectivity.Internal");
            break;
        default:
            break;
        }

        util.setSetCommand();
    }

    private void saveTestStatusForAllBlades(UtilMsgSml util) {
        Vector<TestResult> testResults = new Vector<TestResult>();
        if (util.AllResponsesOk()) {
            int numResp = util.getNumberOfResponses();
            // Each installed blade gave three responses, so with 6 responses the loop runs twice
            // and reads indices 0–2 and 3–5.
            for (int bladeNum = 0; bladeNum < numResp / 3; bladeNum++) {
                TestResult testRes = new TestResult();
                int respIndex = 0;

                // The blade id is read back from the triplet's first request, not taken from the
                // loop counter, because uninstalled blades were skipped; with blades 0 and 3
                // installed, loop index 1 maps to blade 3.
                String bNum = util.getRequest(bladeNum * 3).getRequestWord(2);
                int bladeId = Integer.parseInt(bNum);
                String status = util.getResponse(bladeNum * 3 + respIndex++).getResponse();
                // Long.parseLong throws NumberFormatException if a loops or failures response is
                // not numeric.
                long tstLoops = Long.parseLong(util.getResponse(bladeNum * 3 + respIndex++).getResponse());
                long tstFailures = Long.parseLong(util.getResponse(bladeNum * 3 + respIndex++).getResponse());
                testRes.setTestStatus(status);
                testRes.setFrameCount(tstLoops);
                testRes.setFailureCount(tstFailures);
                testRes.setTestCompleteNotification(false);
                // Only Complete marks the test successful; every other status leaves the
                // TestResult default.
                if (status.equals("Complete")) {
                    testRes.setTestSuccessful(true);
                }
                
                // These four statuses count as finished, and any other status is reported as still
                // in progress.
                if (status.equals("Complete") || status.equals("Canceled") || status.equals("StoppedOnError")
                        || status.equals("Aborted")) {
                    testRes.setTestDone(true);
                }
                else {
                    testRes.setTestDone(false);
                }

                // target type 1: blade
                testRes.setTestTargetType(1);
                testRes.setTestTarget(thunderSw.getBlade(bladeId));
                testResults.add(testRes);                
            }
            // Success sends the whole vector of per-blade results in a single event.
            thunderSw.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, testResults, true);
        }
        else {
            // On any failed response, no partial results are sent: the payload is null and the
            // error type is attached.
            thunderSw.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, util.getErrorType());
        }
    }

    /**
     * Handles the single-blade poll, where responses 0, 1 and 2 are status, loops and failures.
     */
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

            testRes.setTestTargetType(1);
            // The blade number is taken from the first request so that the result can point at the
            // blade object.
            String bNum = util.getRequest(0).getRequestWord(2);
            int bladeNum = Integer.parseInt(bNum);
            testRes.setTestTarget(thunderSw.getBlade(bladeNum));
            testRes.setTestTargetType(1);
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, testRes, true);
        }
        else {
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, util.getErrorType());
        }
    }

    @Override
    protected void saveResponse(Object inObject) {
        UtilMsgSml util = (UtilMsgSml) inObject;
    }

    @Override
    public void handleResponse(Object inObject) {
        UtilMsgSml util = (UtilMsgSml) inObject;
        // The key set when the request was built decides which parser or event applies.
        switch (util.getGroupKey()) {
        case SML_STOP_TEST:
            if (util.AllResponsesOk()) {
                // Event 465 reports the stop result with no payload.
                theSwitch.eventHandler.fireChassisEvent(465, null, true);
            }
            else {
                theSwitch.eventHandler.fireChassisEvent(465, null, util.getErrorType());
            }
            break;

        case SML_TEST_STATUS:
            saveTestStatus(util);
            break;

        case SML_TEST_STATUS_ALL_BLADES:
            saveTestStatusForAllBlades(util);
            break;

        case SML_START_TEST:
            TestResult testRes;
            if (util.AllResponsesOk()) {
                testRes = new TestResult(true);
                // Event 464 reports the start result, and the TestResult carries only a success
                // flag or an error code.
                theSwitch.eventHandler.fireChassisEvent(464, testRes, true);
            }
            else {
                // On failure, the error code comes from the first response, or is 0 if there were
                // no responses.
                int numResp = util.getNumberOfResponses();
                
                int errCode = 0;
                if (numResp > 0) {
                    errCode = util.getResponse(0).getErrorCode();
                }
                testRes = new TestResult(errCode);                
                theSwitch.eventHandler.fireChassisEvent(464, testRes, util.getErrorType());
            }
            break;
        }
    }

    /**
     * Converts the input long to a hex string of eight digits
     */
    private String convertTo8DigitHexString(long seed) {
        // Pads short hex strings with leading zeros up to 8 digits; longer ones keep their last 8,
        // so 0x123456789 gives "23456789" and -1 gives "ffffffff".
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
        // Identifies the attribute by its switch's chassis name.
        return "EnhancedBladeTestAttr: " + "switch=" + theSwitch.getChassisName();
    }
}
