/*
 * Packs a one-port set request for extended command 113. setPortNumber and setPortSpeed store
 * single bytes, and pack() writes them into the first two bytes of a 4-byte payload after the
 * superclass header, then adds the checksum. unpack() reports only the superclass result. Both
 * fields start at 0 if never set.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/**
 * Utilmessage for setting the port speed of a port
 * within a remote device. <br>
 * Usage:<br>
 * Use <code>UtilConstants</code> port rate values for the speed
 */
public class UtilMsgSetPortSpeedReq extends UtilMsgConfig {

    // Private data
    byte portNumber;
    byte portSpeed;

    // Offsets for port data
    private static final int GPS_PORT_NUMBER_OFFSET = 0;
    /**
     * Payload bytes 2 and 3 of the 4-byte request are not written by pack().
     */
    private static final int GPS_PORT_SPEEDS_OFFSET = 1;

    private static final int GPS_EXT_COMMAND = 113;
    // length of the request
    private static final int GPS_REQ_DATA_LENGTH = 4;

    public UtilMsgSetPortSpeedReq()
    {
        super(null, null, GPS_REQ_DATA_LENGTH, GPS_EXT_COMMAND);
    }

    public UtilMsgSetPortSpeedReq(UtilDestination destination, UtilEventListener listener)
    {
            super(destination, listener, GPS_REQ_DATA_LENGTH, GPS_EXT_COMMAND);
    }

        public boolean setSetCommand() {
            return(true);
        }

        public boolean setGetCommand() {
            return(false);
        }

        public boolean getIsSetCommand() {
            return true;
        }


    public boolean pack()
    {
        if(super.pack() == false)
        {
            return(false);
        }

        {
            // Offset of the first payload byte in dataBuffer, past the header super.pack() wrote.
            int portNumberOffset = getSendPayloadDataOffset();

                // add the data
                dataBuffer[portNumberOffset + GPS_PORT_NUMBER_OFFSET] = portNumber;
                dataBuffer[portNumberOffset + GPS_PORT_SPEEDS_OFFSET] = portSpeed;

                // compute the checksum
                encodeAndCalcCheckSum();
        }

        return(true);
    }

    public boolean unpack()
    {
        if(super.unpack() == false)
        {
            return(false);
        }

        // success
        return(true);
    }


    /**
     * The stored byte is widened to int, so values above 127 come back negative; for example,
     * (byte) 200 reads as -56.
     */
    public int getPortNumber()
    {
        return portNumber;
    }

    public void setPortNumber(byte number) {
        portNumber = number;
    }

    public int getPortSpeed()
    {
        return portSpeed;
    }

    public void setPortSpeed(byte speed) {
        portSpeed = speed;
    }

    public String toString()
    {
        return(super.toString() + new String("SET PORT SPEED" + "\n" +
            "Ports = " + portNumber + "\n" +
            "Speed = " + portSpeed + "\n"));
    }
}
