package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.TestResult;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 *         <p>
 *         This is a dummy attribute that corresponds to the special commands
 *         used for the enhanced switch test. The test is invoked by sending a
 *         set command with the required parameters. The status can then be
 *         periodically checked using a get command.
 */
public class EnhancedSwitchTestAttr extends SwitchAttribute{
    /**
     * the switch this attribute belongs to
     */
    private Sanbox2 sb2;
    // group keys used to tell the replies apart
    static final int SML_STOP_TEST = 1;
    /**
     * The three group keys let handleResponse tell the reply to a stop, a start or a status query
     * apart, so each request must set the one matching its purpose.
     */
    static final int SML_START_TEST = 2; // could be start background (on-line)
    // or start internal/external (offline)
    // test
    static final int SML_TEST_STATUS = 3;
    // define the events that denote update complete
    public static final int UPDATE_COMPLETE_EVENT = 459;
   
    /**
     * SML commands used to retrieve information used for update()
     */
    private String[] updateStrings = {"Oper.Switch.TestStatus",
            "Oper.Switch.TestFrames", "Oper.Switch.TestFailures",};
    
    /**
     * Constructor that takes a Sanbox2 object as a parameter
     *
     * @param theSwitch
     */
    public EnhancedSwitchTestAttr(Sanbox2 theSwitch){
        super(theSwitch, UPDATE_COMPLETE_EVENT);
        this.theSwitch = theSwitch;
        setUpdateCommands(updateStrings);
    }
    
    /**
     * This method retrieves the status, frame count and failure count of the
     * test
     *
     * @return true if the operation was successful
     */
    @Override
    public boolean update(){
        // The three status queries go out in this order. saveTestStatus reads response 0 as the
        // status, 1 as the frame count and 2 as the failure count, so reordering updateStrings
        // breaks that parsing.
        UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
        sml.setGroupKey(SML_TEST_STATUS);
        sml.addSmlCommand(updateStrings[0]);
        sml.addSmlCommand(updateStrings[1]);
        sml.addSmlCommand(updateStrings[2]);
        return theSwitch.getUtilAgent().sendSml(sml);
    }
    
    /**
     * Not supported for this attribute.
     *
     * @throws UnsupportedOperationException always
     */
    public boolean apply(){
        throw new UnsupportedOperationException();
    }
    
    /**
     * Start a test of the given type (1 = online, 2 = offline,
     * 3 = connectivity)
     *
     * @return true if the apply is successful
     */
    public boolean applyStartTest(int startTestType){
        UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
        sml.setGroupKey(SML_START_TEST);
        // Maps the test type to its command: 2 is offline, 3 is connectivity, 1 is online.
        if(startTestType == 2){
            sml.addSmlCommand("Cmd.Switch.Test.Offline.Internal");
        }else if(startTestType == 3){
            sml.addSmlCommand("Cmd.Switch.Test.Connectivity.Internal");
        }else if(startTestType == 1){
            sml.addSmlCommand("Cmd.Switch.Test.Online");
        }
        sml.setSetCommand();
        return theSwitch.getUtilAgent().sendSml(sml);
    }
    
    /**
     * Start a test with the given settings and data pattern
     * @return true if the request was sent, false for an unknown test type
     */
    public boolean applyStartTest(boolean loopForever,
            long loopCount,
            int numFrames,
            long patternValue,
            boolean stopOnError,
            int startTestType){
        // The pattern is sent as exactly 8 lowercase hex digits. For example, 0xABC becomes
        // "00000abc", and -1 becomes "ffffffff".
        String pattern = convertTo8DigitHexString(patternValue);
        UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
        sml.setGroupKey(SML_START_TEST);
        // The settings go first and the start command goes last, all in one set message.
        sml.addSmlCommand("Config.Switch.Test.LoopCount." + loopCount);
        sml.addSmlCommand("Config.Switch.Test.FrameSize." + numFrames);
        sml.addSmlCommand("Config.Switch.Test.Pattern." + pattern);
        if(loopForever)
            sml.addSmlCommand("Config.Switch.Test.LoopForever.True");
        else
            sml.addSmlCommand("Config.Switch.Test.LoopForever.False");
        if(stopOnError)
            sml.addSmlCommand("Config.Switch.Test.StopOnError.True");
        else
            sml.addSmlCommand("Config.Switch.Test.StopOnError.False");
        // An unknown test type returns false before anything is sent, so the config commands built
        // above are dropped.
        switch(startTestType){
        case 1: // online
            sml.addSmlCommand("Cmd.Switch.Test.Online");
            break;
        case 2: // offline
            sml.addSmlCommand("Cmd.Switch.Test.Offline.Internal");
            break;
        case 3: // connectivity
            sml.addSmlCommand("Cmd.Switch.Test.Connectivity.Internal");
            break;
        default:
            return false;
        }
        sml.setSetCommand();
        return theSwitch.getUtilAgent().sendSml(sml);
    }
    
    /**
     * Start a test with the given settings and the default data pattern
     * @return true if the request was sent, false for an unknown test type
     */
    public boolean applyStartTest(boolean loopForever,
            long loopCount,
            int numFrames,
            boolean stopOnError,
            int startTestType){
        UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
        sml.setGroupKey(SML_START_TEST);
        sml.addSmlCommand("Config.Switch.Test.LoopCount." + loopCount);
        sml.addSmlCommand("Config.Switch.Test.FrameSize." + numFrames);
        // This overload sends the "Default" keyword in place of an 8-digit hex pattern.
        sml.addSmlCommand("Config.Switch.Test.Pattern." + "Default");
        if(loopForever) 
            sml.addSmlCommand("Config.Switch.Test.LoopForever.True");
        else
            sml.addSmlCommand("Config.Switch.Test.LoopForever.False");
        if(stopOnError)
            sml.addSmlCommand("Config.Switch.Test.StopOnError.True");
        else
            sml.addSmlCommand("Config.Switch.Test.StopOnError.False");
        switch(startTestType){
        case 1: // online
            sml.addSmlCommand("Cmd.Switch.Test.Online");
            break;
        case 2: // offline
            sml.addSmlCommand("Cmd.Switch.Test.Offline.Internal");
            break;
        case 3: // connectivity
            sml.addSmlCommand("Cmd.Switch.Test.Connectivity.Internal");
            break;
        default:
            return false;
        }
        sml.setSetCommand();
        return theSwitch.getUtilAgent().sendSml(sml);
    }
    
    
    /**
     * Stops a currently running test
     *
     * @return true if the request was sent
     */
    public boolean applyStopTest(){
        UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
        sml.setGroupKey(SML_STOP_TEST);
        sml.addSmlCommand("Cmd.Switch.TestCancel");
        sml.setSetCommand();
        return theSwitch.getUtilAgent().sendSml(sml);
    }
    
    /**
     * Save the response to the Test Frames, Status and Test Failures
     *
     * @param sml
     *            response
     */
    private void saveTestStatus(UtilMsgSml sml){
        long testFrames, testFailures;
        String testStatus;
        TestResult testResult = new TestResult();
        // Relies on the response order set up in update(): status, frames, then failures.
        if(sml.AllResponsesOk()) { // The Agent returned an SML-OK
            testStatus = sml.getResponse(0).getResponse();
            // A non-numeric count throws NumberFormatException out of this method, and no event is
            // fired.
            testFrames = Long.parseLong(sml.getResponse(1).getResponse());
            testFailures = Long.parseLong(sml.getResponse(2).getResponse());
            testResult.setTestStatus(testStatus);
            testResult.setFrameCount(testFrames);
            testResult.setFailureCount(testFailures);
            
            testResult.setTestCompleteNotification(false);
            
            // Only "Complete" marks the test successful. The four terminal statuses below mark it
            // done, and any other status means the test is still running.
            if(testStatus.equals("Complete"))
                testResult.setTestSuccessful(true);
            if(testStatus.equals("Complete") || testStatus.equals("Canceled")
            || testStatus.equals("StoppedOnError")
            || testStatus.equals("Aborted"))
                testResult.setTestDone(true);
            else
                testResult.setTestDone(false);
            
            // Who is the target? (2 = switch)
            testResult.setTestTargetType(2);
            testResult.setTestTarget(theSwitch);
            // On success the listener gets the filled TestResult. On failure it gets null plus the
            // message's error type.
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                testResult, true);
        }else // sml request failed
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                    null, sml.getErrorType());
    }
    
    /**
     * interface and stub method. Save data from a sml message
     *
     * @param response
     *            message response to be used.
     */
    @Override
    protected void saveResponse(Object response){
        UtilMsgSml sml = (UtilMsgSml) response;
    }
    
    /**
     * Generic response handler, which checks the group ID to figure out which
     * method to call.
     *
     * @param response
     */
    @Override
    public void handleResponse(Object response){
        UtilMsgSml sml = (UtilMsgSml) response;
        // A group key not listed here is ignored.
        switch(sml.getGroupKey()){
        case SML_STOP_TEST:
            // stop test complete event
            if(sml.AllResponsesOk())
                theSwitch.eventHandler.fireChassisEvent(461, null, true);
            else
                theSwitch.eventHandler.fireChassisEvent(461, null, sml.
                        getErrorType());
            break;
        
        case SML_START_TEST:
            // start test complete event is 460
            TestResult testResult;
            if(sml.AllResponsesOk()){
                testResult = new TestResult(true); // no warnings
                theSwitch.eventHandler.fireChassisEvent(460, testResult, true);
            }else{
                // extract a warning or error if possible
                int errorCode = 0;
                // Only the first response's error code is reported. With no responses at all,
                // TestResult is built with 0.
                int num = sml.getNumberOfResponses();
                if(num > 0){ // if this is an error response
                    errorCode = sml.getResponse(0).getErrorCode();
                }
                testResult = new TestResult(errorCode);
                theSwitch.eventHandler.fireChassisEvent(460, testResult, sml.
                        getErrorType());
            }
            break;
        case SML_TEST_STATUS:
            saveTestStatus(sml);
        }
    }
    
    /*
     * Helper method to represent long as 8 character hex string
     */
    private String convertTo8DigitHexString(long val){
        StringBuffer s;
        int length;
        s = new StringBuffer(Long.toHexString(val));
        length = s.length();
        // Pads short values on the left, so 255 ("ff") becomes "000000ff".
        for(int i = length; i < 8; i++){ // pad it with 0's
            s.insert(0, "0"); // insert at front of string
        }
        // Keeps only the last 8 digits of longer values, so 0x123456789 ("123456789") becomes
        // "23456789".
        if(length > 8){
            s = new StringBuffer(s.substring(length - 8));
        }
        return s.toString();
    }
    
    @Override
    public String toString(){
        return "EnhancedSwitchTestAttr: switch=" + theSwitch.getChassisName();
    }
    
}
//end of EnhancedSwitchTestAttr
