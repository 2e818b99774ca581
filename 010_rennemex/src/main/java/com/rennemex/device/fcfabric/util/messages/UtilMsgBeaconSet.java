/*
 * Sends a message with no payload, whose command alone (0x14 for on, 0x15 for off) carries the
 * request. It always reports itself as a set command.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/**
 *  Turn chassis beacon lights on or off
 */
public class UtilMsgBeaconSet extends UtilMessage {
    private static final int BS_REQ_DATA_LENGTH = 0; 
    private static final int BS_ON_REQ_COMMAND = 0x14;
    private static final int BS_OFF_REQ_COMMAND = 0x15;

    public UtilMsgBeaconSet(UtilDestination destination,
                              UtilEventListener listener,
                              boolean onFlag) {
        // UtilMessage takes the command before the listener and data length.
        super(destination, (onFlag? BS_ON_REQ_COMMAND : BS_OFF_REQ_COMMAND), 
                listener, BS_REQ_DATA_LENGTH);
    }
    
    public boolean setSetCommand(){return true;}
    
    public boolean setGetCommand(){return false;}
    
    public boolean getIsSetCommand(){return true;}
    
    public boolean sendEvenIfUnreachable() {return false;} 
}
