package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

/**
 * Attribute to get switch log
 *  
 */

public class SwitchLogAttr extends SwitchAttribute implements UtilEventListener {

    public static final int UPDATE_COMPLETE_EVENT = 424;
    /**
     * Fired once per log entry, carrying the entry text; UPDATE_COMPLETE_EVENT fires once when the
     * load ends.
     */
    public static final int RECEIVED_LOG_MESSAGE = 423;

    /**
     * Set to true only when we are actively loading the switch log.
     */
    private volatile boolean loadingSwitchLog = false;

    /**
     * Next entry in the switch log that we want.
     */
    private int lastLogIndex = 0;

    Sanbox2 sanbox2;
    UtilAgent utilAgent;
    ChassisEventHandler eventHandler;

    public SwitchLogAttr(Sanbox2 sb2) {
        // sb2 must also be a Sanbox2Sml, or the cast throws ClassCastException.
        super((Sanbox2Sml) sb2, UPDATE_COMPLETE_EVENT);
        this.sanbox2 = sb2;
        this.eventHandler = sanbox2.getEventHandler();
        this.utilAgent = (UtilAgent) (sanbox2.getComAgent());
    }

    /**
     * Reset log index. This resets where logging will be started from.
     */
    public void resetSwitchLog() {
        // Does not stop a load in progress; it only changes where the next one starts.
        lastLogIndex = 0;
    }

    /**
     * Save the message responce
     * 
     * @param msg_ -
     *            The message object
     */
    public void saveResponse(Object msg_) {
        // receiveMessage is overridden and never calls handleResponse, so no response reaches
        // this.
        throw new UnsupportedOperationException();
    }

    /**
     * Starts loading the switch log.
     * 
     * @return true if operation started OK.
     */
    public boolean update() {
        // A second call during a load sends nothing and reports success, and the running chain
        // continues.
        if (loadingSwitchLog) {
            return true;
        }
        loadingSwitchLog = true;
        if (getNextSwitchLogEntry())
            return true;
        loadingSwitchLog = false;
        return false;
    }

    /**
     * Gets the next entry in the switch log.
     * 
     * @return true if command started ok.
     */
    private boolean getNextSwitchLogEntry() {
        return getNextSwitchLogEntry(lastLogIndex);
    }

    /**
     * Gets the next entry in the switch log.
     * 
     * @return true if command started ok.
     */
    private boolean getNextSwitchLogEntry(int index_) {
        UtilMsgSml utilMsg = new UtilMsgSml(sanbox2, this);
        utilMsg.addSmlCommand("Oper.Switch.NextLogEntry." + index_);
        return utilAgent.sendSml(utilMsg);
    }

    /**
     * Gets the next entry in the switch log once the index has been read from
     * the square brackets of the received entry.
     * 
     * @return true if command started ok.
     */
    private boolean getNextSwitchLogEntry(String entry_) {
        // The index is the text between the first '[' and the first ']', e.g. "[42] ..." gives 42,
        // which is requested next. An entry without ']' throws StringIndexOutOfBoundsException.
        String logIndex = entry_.substring(entry_.indexOf('[') + 1,
                entry_.indexOf(']'));
        // The index persists, so a later update resumes from here unless resetSwitchLog is called.
        lastLogIndex = Integer.parseInt(logIndex);
        return getNextSwitchLogEntry(lastLogIndex);
    }

    /**
     * Reports error or success and resets loadingSwitchLog to false.
     * 
     * @param errorType_ - null means no error has occured.
     */
    private void terminateUpdate(ErrorType errorType_) {
        if (errorType_ == null) {
            eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
        } else {
            eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null,
                    errorType_);
        }
        // The flag is cleared after the event, so update() called from a listener of that event
        // returns true without starting a new load.
        loadingSwitchLog = false;
    }

    /**
     * handle response in message
     * 
     * @param message_ -
     *            The message object
     */
    public void receiveMessage(UtilMessage message_) {
        // Messages that are not SML are ignored.
        if (message_ instanceof UtilMsgSml) {
            UtilMsgSml msg = (UtilMsgSml) message_;
            if (msg.AllResponsesOk()) {
                String logEntry = msg.getResponse(0).getResponse();
                // An empty entry marks the end of the log.
                if ((logEntry == null) || (logEntry.length() == 0)) {
                    terminateUpdate(msg.getErrorType());
                } else {
                    eventHandler.fireChassisEvent(RECEIVED_LOG_MESSAGE,
                            logEntry, true);
                    // Each received entry triggers the next request, so the load runs as a chain
                    // of single-entry messages.
                    boolean sent;
                    try {
                        sent = getNextSwitchLogEntry(logEntry);
                    } catch (RuntimeException e) {
                        sent = false;
                    }
                    if (!sent)
                        terminateUpdate(msg.getErrorType());
                }
            } else if (msg.getStatus() == 103
                    && msg.getResponse(0).getErrorCode() == 24) {
                // Status 103 with error code 24 on the first response ends the load as a success,
                // not an error.
                terminateUpdate(null);
            } else {
                terminateUpdate(msg.getErrorType());
            }
        }
    }

}
