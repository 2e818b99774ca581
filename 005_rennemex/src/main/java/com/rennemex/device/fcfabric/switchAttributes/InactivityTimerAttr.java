package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/** <code>InactivityTimerAttribute</code> embodies 2 attributes of Sanbox2:
 <ul>
 <li><code>embeddedGuiEnable</code>: boolean flag determining whether
 this inactivity timer should be used</li>
 <li><code>inactivityTimer</code>: the timeout duration on the switch</li>
 </ul>
 *
 */
public class InactivityTimerAttr extends SwitchAttribute {
    // ATTRIBUTES:

    private Sanbox2 sanbox2;	// the switch to which this attribute belongs
    /**
     * Update and apply share the event number 418.
     */
    public static final int UPDATE_COMPLETE_EVENT = 418;
    public static final int APPLY_COMPLETE_EVENT = 418;
    private static final String updateStrings[] = {
        "Config.System.EmbeddedGUIEnable",
        "Config.System.InactivityTimeout"
    };

    public InactivityTimerAttr(Sanbox2 sw) {
        // No apply strings are given, so this attribute only reads.
        super(sw, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, null);
        sanbox2 = sw;
    } // InactivityTimerAttr()

    /* apply() throws an UnsupportedOperationException.
     */ 

    public boolean apply() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void handleResponse(Object utilMessage) {

        // check for errors
        // handle responses
        UtilMsgSml tempUtilMsgSml = (UtilMsgSml) utilMessage;

        if (tempUtilMsgSml.getStatus() == 103) {
            // no errors
            saveResponse(utilMessage);
        } else {
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, tempUtilMsgSml.getErrorType());

        }
    }	// handleResponse()

    @Override
    protected void saveResponse(Object utilMessageObj) {
        // save the responses to the properties of the Sanbox2 class
        UtilMsgSml utilMessage = (UtilMsgSml) utilMessageObj;
        String tempStr;
        int tempInt;
        boolean timerEnabled;

        // Enabled maps to 1, any other answer to 2, and error code 4 to 0.
        if (utilMessage.getResponse(0).getErrorCode() == 0) {
            timerEnabled = utilMessage.getResponse(0).getResponse().equals("True");
            if (timerEnabled) {
                sanbox2.setEmbeddedGuiEnabled(1);
            } else {
                sanbox2.setEmbeddedGuiEnabled(2);
            }
        } else if (utilMessage.getResponse(0).getErrorCode() == 4) {
            sanbox2.setEmbeddedGuiEnabled(0);
        } else {
            // Any other error code ends the update with the error type and the timeout is not
            // read.
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, utilMessage.getErrorType());
            return;
        }

        if (utilMessage.getResponse(1).getErrorCode() == 0) {
            tempStr = utilMessage.getResponse(1).getResponse();
            // A non-numeric timeout ends the update with the message error type and no true
            // completion.
            try {
                tempInt = Integer.parseInt(tempStr);
                sanbox2.setInactivityTimeout(tempInt);
            } catch (Exception e) {
                theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, utilMessage.getErrorType());
                return;
            }
        } else if (utilMessage.getResponse(1).getErrorCode() == 4) {
            // Error code 4 on the timeout sets the timeout to 0.
            sanbox2.setInactivityTimeout(0);
        } else {
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, utilMessage.getErrorType());
            return;
        }
        theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
    }	// saveResponse(Object)

    @Override
    public String toString() {
        return "InactivityTimerAttr: switch=" + theSwitch.getChassisName();
    }
}
