/*
 * Gives the Cobra chassis its diagnostics on top of Mustang's behavior. The attribute list gains
 * an enhanced diagnostic status attribute, and switch and port tests are started, stopped and
 * polled through freshly built enhanced test attribute objects. When the device reports a finished
 * test, portTestDone or switchTestDone turns the notification into a TestResult and fires a
 * chassis event; the switch case then refreshes the diagnostic status. createAttrs must have run
 * before updateSwitchDiagStatus, since that method looks the attribute up in the list createAttrs
 * fills.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.switchAttributes.EnhancedDiagStatusAttr;
import com.rennemex.device.fcfabric.switchAttributes.EnhancedPortTestAttr;
import com.rennemex.device.fcfabric.switchAttributes.EnhancedSwitchTestAttr;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgNotifySml;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

import java.util.Collections;

public class Cobra extends Mustang
{
    // constructors:
    
    public Cobra (UtilMsgVersionReq utilMsgVersionReq, UtilAgent utilAgent, int pollRate)
    {
        super (utilMsgVersionReq, utilAgent, pollRate);
    }
    
    public Cobra (String serialNumber,  
                                  WorldWideName worldWideName, 
                                  int domainID, 
                                  UtilAgent utilAgent, 
                                  int securityDefaults)
    {
        super (serialNumber, worldWideName, domainID, utilAgent, securityDefaults);
    }
    
    /**
     * Fixed firmware file type returned in place of the inherited one; CobraBCS returns the same
     * value.
     */
    public int getFwFileType ()
    {
        return 65;
    }
    
    /**
     * The parent's attributes are created first, then the extra one is appended and the whole list
     * re-sorted, so the new entry takes its sorted place instead of staying at the end.
     */
    protected void createAttrs ()
    {
        super.createAttrs ();
        
        attributes.add (new EnhancedDiagStatusAttr (this));
        
        Collections.sort (attributes);
        
        initRequiredUpdaters ();
    }

    private void initRequiredUpdaters()
    {
        // no additional required updaters
    }
    
    /**
     * Every test method builds a new attribute object per call and returns its boolean result
     * unchanged, so this class keeps no test state between calls.
     */
    public boolean applySwitchTest (int mode)
    {
        return new EnhancedSwitchTestAttr (this).applyStartTest (mode);
    }
    
    public boolean applySwitchTest (boolean ledTest, 
                                    long passCount, 
                                    int data, 
                                    long pattern, 
                                    boolean otherTest, 
                                    int testFlag)
    {
        return new EnhancedSwitchTestAttr (this).applyStartTest
            (ledTest, passCount, data, pattern, otherTest, testFlag);
    }
    
    public boolean applySwitchTest (boolean ledTest, 
                                    long passCount, 
                                    int data, 
                                    boolean otherTest, 
                                    int testFlag)
    {
        return new EnhancedSwitchTestAttr (this).applyStartTest
            (ledTest, passCount, data, otherTest, testFlag);
    }

    public boolean updateSwitchTestStatus ()
    {
        return new EnhancedSwitchTestAttr (this).update ();
    }
    
    /**
     * Casts whatever getAttr(487) returns to EnhancedDiagStatusAttr, so that lookup has to resolve
     * to the attribute added in createAttrs; anything else ends in a ClassCastException.
     */
    public boolean updateSwitchDiagStatus ()
    {
        EnhancedDiagStatusAttr enhancedDiagStatusAttr = 
            (EnhancedDiagStatusAttr)getAttr (487);
        return enhancedDiagStatusAttr.update ();
    }
    
    public boolean applyStopSwitchTest ()
    {
        return new EnhancedSwitchTestAttr (this).applyStopTest ();
    }
    
    public boolean applyPortTest (int index, int mode) 
    {
        return new EnhancedPortTestAttr (this).applyStartTest (index, mode);
    }
    
    public boolean applyPortTest (int index, 
                                  boolean ledTest, 
                                  long passCount, 
                                  int data, 
                                  long pattern, 
                                  boolean cableConnTest,
                                  int testFlag) 
    {
        return new EnhancedPortTestAttr (this).applyStartTest 
            (index, ledTest, passCount, data, pattern, cableConnTest, testFlag);
    }
    
    public boolean applyPortTest (int index, 
                                  boolean ledTest, 
                                  long passCount, 
                                  int data, 
                                  boolean cableConnTest,
                                  int testFlag) 
    {
        return new EnhancedPortTestAttr (this).applyStartTest 
            (index, ledTest, passCount, data, cableConnTest, testFlag);
    }
    
    public boolean applyStopPortTest (int index)
    {
        return new EnhancedPortTestAttr (this).applyStopTest (index);
    }
    
    /**
     * The port is identified to the test attribute by its port number, not by the FCPort object.
     */
    public boolean updatePortTestStatus (FCPort port)
    {
        return new EnhancedPortTestAttr (this).update (port.getPortNumber ());
    }
    
    public void portTestDone (UtilMsgNotifySml utilMsgNotifySml)
    {
        // Response slot 4 carries the port index as text; a non-numeric value makes parseInt throw
        // NumberFormatException before any event fires.
        int index = Integer.parseInt (
            utilMsgNotifySml.getResponse (4).getResponse ());
        
        FCPort port = getPort (index);
        
        String status = utilMsgNotifySml.getResponse (5).getResponse ();
        
        // Only the exact, case-sensitive text "Passed" counts as success. Any other status, such
        // as "passed" or "Failed", yields a failed result while the raw text is still kept.
        boolean enabled = status.equals ("Passed");
        
        TestResult testResult = new TestResult (enabled);
    
        // Target type 0, with the port as target, marks a port-level result.
        testResult.setTestTargetType (0);
        testResult.setTestTarget (port);
        testResult.setTestDone (true);
        testResult.setTestStatus (status);
        testResult.setTestCompleteNotification (true);
    
        // The notification's error type is passed on unchanged with the result.
        eventHandler.fireChassisEvent 
            (473, testResult, utilMsgNotifySml.getErrorType ());
    }

    public void switchTestDone (UtilMsgNotifySml utilMsgNotifySml)
    {
        String status = utilMsgNotifySml.getResponse (5).getResponse ();

        boolean enabled = status.equals ("Passed");

        TestResult testResult = new TestResult (enabled);

        // Target type 2, with this chassis as target, marks a switch-level result, in contrast to
        // the 0 used for ports.
        testResult.setTestTargetType (2);
        testResult.setTestTarget (this);
        testResult.setTestDone (true);
        testResult.setTestStatus (status);
        testResult.setTestCompleteNotification (true);

        eventHandler.fireChassisEvent 
            (462, testResult, utilMsgNotifySml.getErrorType ());
        
        // Runs after listeners have been notified, so they see the result before the diagnostic
        // status is refreshed; its return value is dropped.
        updateSwitchDiagStatus ();
    }

}
