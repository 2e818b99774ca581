package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * This class fetches the user log of the switch.
 */
public class SwitchLogAttr extends SwitchAttribute implements UtilEventListener
{
    
    public final static int UPDATE_COMPLETE_EVENT = 424;
    public final static int RECEIVED_LOG_MESSAGE = 423;    
        
    /**
     * Volatile, because it is set when a fetch starts and cleared from reply handling. Only
     * terminateUpdate, or a first request that fails to send, clears it.
     */
    private volatile boolean loadingSwitchLog = false;

    private int lastLogIndex = 0;  // The last index that we saw.
                                 // An index of 0 will return the beginning of the log.
    
    Sanbox2 sanbox2;
    UtilAgent utilAgent;
    ChassisEventHandler eventHandler;
    
    /** Creates a new instance of SwitchLogAttr 
     * @param theSwitch the switch whose log is fetched
     */
    public SwitchLogAttr(Sanbox2 theSwitch)
    {
        super(theSwitch, UPDATE_COMPLETE_EVENT);
        this.sanbox2 = theSwitch;
        eventHandler = sanbox2.getEventHandler();
        utilAgent = (UtilAgent)sanbox2.getComAgent();
    }
    
    public void resetSwitchLog() {
        // The next update reads the log again from the beginning.
        lastLogIndex = 0;
    }
    public void saveResponse(Object msg)
    {
        throw new UnsupportedOperationException();
    }
    
    public boolean update()
    {
        // While a chain is running, the call sends nothing and still reports success.
        if (loadingSwitchLog)
        {
            // Do not let more than one send of this command to happen at a time.
            return true;
        }
        
        loadingSwitchLog = true;
        boolean sent = getNextSwitchLogEntry();
        if (!sent)
            loadingSwitchLog = false;
        return sent;
       
    }

    private boolean getNextSwitchLogEntry() {
        return getNextSwitchLogEntry(lastLogIndex);
    }
    private boolean getNextSwitchLogEntry(int index) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.addSmlCommand("Oper.Switch.NextLogEntry." + index);
        return utilAgent.sendSml(msg);    
    }
    private boolean getNextSwitchLogEntry(String log) {
        // The next index is the number between the first '[' and the first ']'. For example, "[42]
        // ..." gives 42. Without brackets, this throws.
        lastLogIndex = Integer.parseInt(log.substring(log.indexOf('[')+1, log.indexOf(']')));
        return getNextSwitchLogEntry(lastLogIndex);    
    }
    private void terminateUpdate(ErrorType errorType) {
        if (errorType!=null)
            eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, errorType);
        else    
            eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
        loadingSwitchLog = false;
    }
    public void receiveMessage(UtilMessage message){
        if (message instanceof UtilMsgSml) {
            UtilMsgSml msg = (UtilMsgSml) message;
            if (msg.AllResponsesOk()) {
                String log = msg.getResponse(0).getResponse();
                // Each non-empty entry is published and the next one requested, so one update
                // walks the whole log.
                if (log != null && log.length() != 0) {
                    eventHandler.fireChassisEvent(RECEIVED_LOG_MESSAGE, log, true);
                    boolean sent;
                    try {
                        sent = getNextSwitchLogEntry(log);
                    } catch (RuntimeException e) {
                        sent = false;
                    }
                    if (!sent)
                        terminateUpdate(msg.getErrorType());
                } else
                    // There was a response with no data, which is what happens when you read past the end of the
                    // ring buffer.
                    terminateUpdate(msg.getErrorType());
            } else if (msg.getStatus()==103 
            && msg.getResponse(0).getErrorCode()==24) {
                // This status happens when there are no (more) messages in the ring
                // buffer.
                terminateUpdate(null);
            } else {
                // Any other failure ends the chain with the message's error type and clears the
                // loading flag.
                terminateUpdate(msg.getErrorType());
            }
        }
    }
}
