package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.LoopbackPortTestResult;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * The LoopbackTestAttr class is used for running
 * a test on the loopback tester port.  It allows
 * a test to be run with specified parameters.  The
 * status of the test can be checked using the
 * update() method.  The data of the test complete
 * event will return a {@link com.rennemex.device.fcfabric.LoopbackPortTestResult} object
 * which contains the status of the test and the port on
 * which the test was run.
 *
 */
public class LoopbackTestAttr extends SwitchAttribute {
    /** check the current loopback test in progress */
    static final int SML_LOOPBACK_TEST_STATUS = 77;
    /** start the loopback test using default parameters */
    static final int SML_LOOPBACK_TEST = 54;
    /** start the loopback test using user defined parameters */
    static final int SML_ONLINE_LOOPBACK_TEST = 78;
    /** stop the loopback test */
    static final int SML_STOP_LOOPBACK_TEST = 76;
    /**
     * The update complete event will return a
     * {@link com.rennemex.device.fcfabric.LoopbackPortTestResult} object in the event data indicating
     * the current state of the test.
     */
    public static final int UPDATE_COMPLETE_EVENT = 285;
    private Sanbox2 sanbox2 = null;
    /**
     * These match the three queries update() sends. saveLoopbackTestStatus reads them as responses
     * 0, 1 and 2, so the order must stay the same.
     */
    private String[] updateStrings =
            {"Oper.Switch.TestStatus",
                    "Oper.Switch.TestFrames",
                    "Oper.Switch.TestFailures",
            };
    /**
     * This holds only the port of the most recent apply call. If another apply is made before a
     * reply arrives, the earlier reply is reported against the later port.
     */
    private int loopbackPort = 0;

    /**
     * Instantiates a new loopback test attribute.
     *
     * @param sw the Sanbox2 to which this attribute is associated
     */
    public LoopbackTestAttr(Sanbox2 sw) {
        super(sw, UPDATE_COMPLETE_EVENT);
        sanbox2 = sw;
        setUpdateCommands(updateStrings);
    }

    public boolean update() {
        UtilMsgSml agentMsg = new UtilMsgSml(sanbox2, this);

        // This group key routes the reply to saveLoopbackTestStatus.
        agentMsg.setGroupKey(SML_LOOPBACK_TEST_STATUS);
        agentMsg.addSmlCommand("Oper.Switch.TestStatus");
        agentMsg.addSmlCommand("Oper.Switch.TestFrames");
        agentMsg.addSmlCommand("Oper.Switch.TestFailures");
        return sanbox2.getUtilAgent().sendSml(agentMsg);

    }

    public boolean apply() {
        // Tests are started only through the applyLoopbackTest overloads.
        throw new UnsupportedOperationException();
    }

    /**
     * apply a loopback test.
     *
     * @param userPort the user port to test
     * @param type the test type (1 = internal; 2 = external; any other value = on-line)
     * @return true if the loopback test command was successfully sent
     */
    public boolean applyLoopbackTest(int userPort, int type) {

        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGroupKey(SML_LOOPBACK_TEST);
        // Unlike the parameterised variants, any type other than 1 or 2 runs the on-line test
        // instead of being rejected.
        if (type == 1)         // Internal
        {
            sml.addSmlCommand("Cmd.UserPort.0." + userPort + ".TestInternal");
        } else if (type == 2)  // External
        {
            sml.addSmlCommand("Cmd.UserPort.0." + userPort + ".TestExternal");
        } else                 // Default to on-line
        {
            sml.addSmlCommand("Cmd.UserPort.0." + userPort + ".TestOnline");
        }
        sml.setSetCommand();
        // The port is recorded before sending, so it is set even if sendSml returns false.
        loopbackPort = userPort;
        return sanbox2.getUtilAgent().sendSml(sml);
    }

    /**
     * apply a loopback test with user defined parameters.
     *
     * @param userPort the user port to test
     * @param count the number of frames to be used in the test
     * @param size the size of the test frame
     * @param pattern the pattern to use in test frames
     * @param stopOnError if set, stop the test on error
     * @param type the test type (1 = internal; 2 = external; 3 = on-line)
     * @return true if the loopback test command was successfully sent
     */
    public boolean applyLoopbackTest(int userPort, long count, int size, long pattern, boolean stopOnError, int type) {
        String patString = convertTo8DigitHexString(pattern);
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGroupKey(SML_ONLINE_LOOPBACK_TEST);
        // Four Config commands come before the test command. handleResponse relies on this and
        // reads the test command's error from response 4.
        sml.addSmlCommand("Config.UserPort.0." + userPort + ".Test.FrameCount." + count);
        sml.addSmlCommand("Config.UserPort.0." + userPort + ".Test.FrameSize." + size);
        sml.addSmlCommand("Config.UserPort.0." + userPort + ".Test.Pattern." + patString);
        if (stopOnError) {
            sml.addSmlCommand("Config.UserPort.0." + userPort + ".Test.StopOnError.True");
        } else {
            sml.addSmlCommand("Config.UserPort.0." + userPort + ".Test.StopOnError.False");
        }
        switch (type) {
            case 1:
                sml.addSmlCommand("Cmd.UserPort.0." + userPort + ".TestInternal");
                break;
            case 2:
                sml.addSmlCommand("Cmd.UserPort.0." + userPort + ".TestExternal");
                break;
            case 3:
                sml.addSmlCommand("Cmd.UserPort.0." + userPort + ".TestOnline");
                break;
            // An unknown type returns false with nothing sent and loopbackPort unchanged.
            default:
                return false;
        }
        sml.setSetCommand();
        loopbackPort = userPort;
        return sanbox2.getUtilAgent().sendSml(sml);
    }

    /**
     * apply a loopback test with user defined parameters
     * and using the default test pattern.
     *
     * @param userPort the user port to test
     * @param count the number of frames to be used in the test
     * @param size the size of the test frame
     * @param stopOnError if set, stop the test on error
     * @param type the test type (1 = internal; 2 = external; 3 = on-line)
     * @return true if the loopback test command was successfully sent
     */
    public boolean applyLoopbackTest(int userPort, long count, int size, boolean stopOnError, int type) {
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGroupKey(SML_ONLINE_LOOPBACK_TEST);
        sml.addSmlCommand("Config.UserPort.0." + userPort + ".Test.FrameCount." + count);
        sml.addSmlCommand("Config.UserPort.0." + userPort + ".Test.FrameSize." + size);
        sml.addSmlCommand("Config.UserPort.0." + userPort + ".Test.Pattern.Default");
        if (stopOnError) {
            sml.addSmlCommand("Config.UserPort.0." + userPort + ".Test.StopOnError.True");
        } else {
            sml.addSmlCommand("Config.UserPort.0." + userPort + ".Test.StopOnError.False");
        }
        switch (type) {
            case 1:
                sml.addSmlCommand("Cmd.UserPort.0." + userPort + ".TestInternal");
                break;
            case 2:
                sml.addSmlCommand("Cmd.UserPort.0." + userPort + ".TestExternal");
                break;
            case 3:
                sml.addSmlCommand("Cmd.UserPort.0." + userPort + ".TestOnline");
                break;
            default:
                return false;
        }
        sml.setSetCommand();
        loopbackPort = userPort;
        return sanbox2.getUtilAgent().sendSml(sml);
    }

    /**
     * cancel the loopback test.
     *
     * @param userPort the user port to use
     * @return true if the loopback test command was successfully sent
     */
    public boolean applyStopLoopbackTest(int userPort) {
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGroupKey(SML_STOP_LOOPBACK_TEST);
        sml.addSmlCommand("Cmd.UserPort.0." + userPort + ".TestCancel");
        sml.setSetCommand();
        loopbackPort = userPort;
        return sanbox2.getUtilAgent().sendSml(sml);
    }

    /**
     * Save loopback test status.
     *
     * @param msg the message data
     */
    private void saveLoopbackTestStatus(UtilMsgSml msg) {
        LoopbackPortTestResult returnValue = new LoopbackPortTestResult();
        // All three replies must succeed. Otherwise the event carries null data and the message
        // error type.
        if (msg.AllResponsesOk()) {
            String testStatus = msg.getResponse(0).getResponse();
            // Long.parseLong throws NumberFormatException if a count reply is not numeric.
            long testFrames = Long.parseLong(msg.getResponse(1).getResponse());
            long testFailures = Long.parseLong(msg.getResponse(2).getResponse());

            returnValue.setTestStatus(testStatus);
            returnValue.setFrameCount(testFrames);
            returnValue.setFailureCount(testFailures);

            returnValue.setTestCompleteNotification(false);
            // Only "Complete" counts as successful. "Canceled" and "StoppedOnError" also end the
            // test. Any other status is reported as not done.
            if (testStatus.equals("Complete")) {
                returnValue.setTestSuccessful(true);
            }
            if (testStatus.equals("Complete") || testStatus.equals("Canceled") || testStatus.equals("StoppedOnError")) {
                returnValue.setTestDone(true);
            } else {
                returnValue.setTestDone(false);
            }

            sanbox2.eventHandler.fireChassisEvent(LoopbackTestAttr.UPDATE_COMPLETE_EVENT,
                    returnValue, true);
        } else {
            sanbox2.eventHandler.fireChassisEvent(LoopbackTestAttr.UPDATE_COMPLETE_EVENT,
                    null, msg.getErrorType());
        }
    }

    /**
     * All results are handled in handleResponse, so nothing is stored here.
     */
    protected void saveResponse(Object obj) {
        UtilMsgSml sml = (UtilMsgSml) obj;
    }

    public void handleResponse(Object obj) {
        UtilMsgSml sml = (UtilMsgSml) obj;

        int errorCode;

        // Both kinds of test start report through event 280, and stop reports through 283. Status
        // replies go to saveLoopbackTestStatus. Unknown group keys are ignored.
        switch (sml.getGroupKey()) {
            case SML_LOOPBACK_TEST:
                if (sml.AllResponsesOk()) {
                    LoopbackPortTestResult lpa = new LoopbackPortTestResult(loopbackPort, true);
                    sanbox2.eventHandler.fireChassisEvent(280,
                            lpa, true);
                } else {
                    // An error code of 0 is reported when the failed message has no responses at
                    // all.
                    errorCode = 0;
                    if (sml.getNumberOfResponses() > 0) {
                        errorCode = sml.getResponse(0).getErrorCode();
                    }
                    LoopbackPortTestResult lpa = new LoopbackPortTestResult(loopbackPort, errorCode);
                    sanbox2.eventHandler.fireChassisEvent(280,
                            lpa, sml.getErrorType());
                }
                break;
            case SML_STOP_LOOPBACK_TEST:
                if (sml.AllResponsesOk()) {
                    sanbox2.eventHandler.fireChassisEvent(283,
                            null, true);
                } else {
                    sanbox2.eventHandler.fireChassisEvent(283,
                            null, sml.getErrorType());
                }
                break;
            case SML_LOOPBACK_TEST_STATUS:
                saveLoopbackTestStatus(sml);
                break;
            case SML_ONLINE_LOOPBACK_TEST:
                if (sml.AllResponsesOk()) {
                    LoopbackPortTestResult lpa = new LoopbackPortTestResult(loopbackPort, true);
                    sanbox2.eventHandler.fireChassisEvent(280,
                            lpa, true);
                } else {
                    errorCode = 0;
                    // the test command follows the four config commands
                    if (sml.getNumberOfResponses() > 4) {
                        errorCode = sml.getResponse(4).getErrorCode();
                    }
                    LoopbackPortTestResult lpa = new LoopbackPortTestResult(loopbackPort, errorCode);
                    sanbox2.eventHandler.fireChassisEvent(280,
                            lpa, sml.getErrorType());
                }

                break;
        }
    }

    /**
     * Convert a value to a 8 digit hex string.
     *
     * @param value the value
     * @return the string
     */
    private String convertTo8DigitHexString(long value) {
        // Long.toHexString gives lowercase digits with no padding. Short values are left-padded
        // with zeros and long ones keep the last eight digits. For example, 0x1F becomes
        // "0000001f", 0x123456789 becomes "23456789", and -1 (sixteen f's) becomes "ffffffff".
        StringBuffer s = new StringBuffer(Long.toHexString(value));
        int i = s.length();
        while (i < 8) {
            s.insert(0, "0");
            i++;
        }
        if (i > 8) {
            s = new StringBuffer(s.substring(i - 8));
        }
        return s.toString();
    }

    public String toString() {
        return "LoopbackTestAttr: switch=" +
                theSwitch.getChassisName();
    }

}
