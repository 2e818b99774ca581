package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/**
 * An abstract OLT message encapsulation class.
 */

public abstract class UtilMsgOLT extends UtilMessage
{
    protected static final int OLT_COMMAND = 0x0031;

    protected static final int EXT_COMMAND_OFFSET = 0;
    protected static final int OLT_DATA_OFFSET = EXT_COMMAND_OFFSET + 4;
    
    int extCommand;

    public UtilMsgOLT(UtilDestination dest, UtilEventListener ael, int length, int extCmd)
    {
        super (dest, OLT_COMMAND, ael, length);
        extCommand = extCmd;
    }

    /**
     * Gets the extended command associated to this message.
     * 
     * @return extended command.
     */
    public int getExtCommand()
    {
        return(extCommand);
    }

    public boolean pack()
    {
        if (!super.pack())
        {
            return(false);
        }

        // The overridden payload offset already skips the extended command, so stepping back 4
        // bytes lands on the command word at the start of the base payload.
        int offset = getSendPayloadDataOffset() - 4;
        encodeInt(extCommand,dataBuffer,offset);
        encodeAndCalcCheckSum();
        return(true);
    }

    public boolean unpack()
    {
        if (!super.unpack())
        {
            return(false);
        }
        byte[] responsePayload = super.getResponsePayloadData();
        if ((responsePayload == null) || (responsePayload.length < 4))
        {
            setStatus(105);
            return(false);
        }
        
        // The reply must echo the same extended command; a mismatch fails with status 105.
        int retExtCmd = decodeInt(responsePayload,0);
        if (retExtCmd != extCommand)
        {
            setStatus(105);
            return(false);
        }
        return(true);
    }

    protected void setDataLength(int length)
    {
        // Adds 4 bytes for the extended command word that precedes the OLT data.
        super.setDataLength(length + 4);
    }
    
    /**
     * Gets the response payload data for this message without the extended command.
     * 
     * @return a <code>byte</code> array representing the response data or <code>null</code>
     *         if there is no response data or the extended command does not match.
     */
    public byte[] getResponsePayloadData()
    {
        byte [] rPayload = super.getResponsePayloadData();
        
        if (rPayload == null)
        {
            return null;
        }       
        
        int retExtCmd = decodeInt(rPayload,0);
        if (retExtCmd != extCommand)
        {
            setStatus(105);
            return null;
        }
        // Drops the leading 4-byte extended command, so a 10-byte reply yields 6 data bytes.
        byte[] responsePayload = new byte[rPayload.length - 4];
        for(int i=0;i<responsePayload.length;i++)
        {
            responsePayload[i] = rPayload[i+4];
        }        
        return(responsePayload);
    }
    
    public int getSendPayloadDataOffset()
    {
        int of = super.getSendPayloadDataOffset();
        // -1 means there is no payload offset and is passed through unchanged.
        if (of != -1)
        {
            of+=4;
        }
        return(of);
    }

    /**
     * Gets a representation of this message as a <code>String</code> object..
     *
     * @return a <code>String</code> object.
     */
    public String toString()
    {
        return (super.toString() + new String("OLT MESSAGE: extCmd=" + extCommand));
    }
}
