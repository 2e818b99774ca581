package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/**
 *  Request the Beacon Status from the target
 */
public class UtilMsgBeaconStatusReq extends UtilMessage {
    int beaconStatus = 0;
    
    private static final int BS_BEACON_STATUS_OFFSET = 0;
    
    /**
     * The length in bytes of the data portion of the request message
     */
    private static final int BS_REQ_DATA_LENGTH = 0;

    /**
     * The length in bytes of the data portion of the response message
     */
    private static final int BS_RESP_DATA_LENGTH = 4;

    /**
     * The command values for the Util message;
     */
    private static final int BS_REQ_COMMAND = 0x16;

    public UtilMsgBeaconStatusReq(UtilDestination destination,
                              UtilEventListener listener) {
        super(destination, BS_REQ_COMMAND, listener, BS_REQ_DATA_LENGTH);        
    }
    
    public boolean setSetCommand(){return false;}
    
    public boolean setGetCommand(){
    	// Resets the command to the status request, the only command this class sends.
    	command = BS_REQ_COMMAND;
    	return true;
    }
    
    public boolean getIsSetCommand(){return false;}
    
    public boolean sendEvenIfUnreachable() {return false;}
    
    public boolean unpack() {
        if(!super.unpack()) return false;
        byte[] buf = getResponsePayloadData();        
        // The reply must be exactly 4 bytes, with the status read from offset 0. Any other length
        // fails with 105.
        if(buf != null && buf.length == BS_RESP_DATA_LENGTH) {
            beaconStatus = 
                decodeByte(buf, BS_BEACON_STATUS_OFFSET);            
        } else {
            setStatus(105);
            return false;
        }
        return true;
    }
               
    public int getBeaconStatus() {
        return beaconStatus;
    }
}
