/*
 * Supplies the same diagnostic behavior as Cobra, but for a chassis built on MustangE. An enhanced
 * diagnostic status attribute is added to the inherited attribute list, and each switch or port
 * test call goes through a new enhanced test attribute instance. Device notifications of finished
 * tests become TestResult objects fired as chassis events, and a switch-level completion also
 * triggers a refresh of the diagnostic status. updateSwitchDiagStatus relies on createAttrs having
 * placed that attribute in the list.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.switchAttributes.EnhancedDiagStatusAttr;
import com.rennemex.device.fcfabric.switchAttributes.EnhancedPortTestAttr;
import com.rennemex.device.fcfabric.switchAttributes.EnhancedSwitchTestAttr;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgNotifySml;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

import java.util.Collections;

public class CobraBCS extends MustangE
{
    // constructors:
    
    public CobraBCS (UtilMsgVersionReq utilMsgVersionReq, UtilAgent utilAgent, int pollRate)
    {
        super (utilMsgVersionReq, utilAgent, pollRate);
    }
    
    public CobraBCS (String serialNumber,  
                                  WorldWideName worldWideName, 
                                  int domainID, 
                                  UtilAgent utilAgent, 
                                  int securityDefaults)
    {
        super (serialNumber, worldWideName, domainID, utilAgent, securityDefaults);
    }
    
    /**
     * Returns the same fixed firmware file type as Cobra, overriding whatever MustangE supplies.
     */
    public int getFwFileType ()
    {
        return 65;
    }
    
    /**
     * Order matters: super.createAttrs fills the inherited attributes, the diagnostic status
     * attribute is appended, and Collections.sort restores the attributes' natural order, which
     * requires every element to be mutually comparable.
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
     * Each overload creates a fresh EnhancedSwitchTestAttr, so calls share no state here and the
     * boolean comes straight from the attribute.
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
     * The result of getAttr(487) is cast without a check, so it must be the EnhancedDiagStatusAttr
     * added in createAttrs or a ClassCastException is thrown.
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
    
    /**
     * Port tests address the port by index, and each call again uses a new EnhancedPortTestAttr.
     */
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
    
    public boolean updatePortTestStatus (FCPort port)
    {
        return new EnhancedPortTestAttr (this).update (port.getPortNumber ());
    }
    
    public void portTestDone (UtilMsgNotifySml utilMsgNotifySml)
    {
        // Slot 4 of the notification is parsed as the port index; text that is not a whole number
        // throws NumberFormatException and no event is fired.
        int index = Integer.parseInt (
            utilMsgNotifySml.getResponse (4).getResponse ());
        
        FCPort port = getPort (index);
        
        String status = utilMsgNotifySml.getResponse (5).getResponse ();
        
        // Success requires the status to equal "Passed" exactly, including case; the status string
        // is stored on the result either way.
        boolean enabled = status.equals ("Passed");
        
        TestResult testResult = new TestResult (enabled);
    
        // Type 0 marks the port as the test target.
        testResult.setTestTargetType (0);
        testResult.setTestTarget (port);
        testResult.setTestDone (true);
        testResult.setTestStatus (status);
        testResult.setTestCompleteNotification (true);
    
        eventHandler.fireChassisEvent 
            (473, testResult, utilMsgNotifySml.getErrorType ());
    }

    public void switchTestDone (UtilMsgNotifySml utilMsgNotifySml)
    {
        String status = utilMsgNotifySml.getResponse (5).getResponse ();

        boolean enabled = status.equals ("Passed");

        TestResult testResult = new TestResult (enabled);

        // Type 2 marks the chassis itself as the test target.
        testResult.setTestTargetType (2);
        testResult.setTestTarget (this);
        testResult.setTestDone (true);
        testResult.setTestStatus (status);
        testResult.setTestCompleteNotification (true);

        eventHandler.fireChassisEvent 
            (462, testResult, utilMsgNotifySml.getErrorType ());
        
        // Refreshes the diagnostic status only after the event has gone out; its boolean result is
        // ignored.
        updateSwitchDiagStatus ();
    }

}
