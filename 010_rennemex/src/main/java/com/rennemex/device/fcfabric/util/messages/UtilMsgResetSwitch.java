/*
 * Sends command 15 with no payload, built directly on UtilMessage rather than a config subclass.
 * pack() and unpack() only pass on the superclass result, and all three command-type methods
 * return false.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

public class UtilMsgResetSwitch extends UtilMessage {

    private static final int REQ_COMMAND = 15;
    private static final int REQ_DATA_LENGTH = 0;

    public UtilMsgResetSwitch(UtilDestination destination, UtilEventListener event) {
        // Data length 0 means no payload bytes follow the header.
        super(destination, REQ_COMMAND, event, REQ_DATA_LENGTH);
    }

    public boolean setSetCommand() {
        return false;
    }

    public boolean setGetCommand() {
        return false;
    }

    public boolean getIsSetCommand() {
        return false;
    }

    public boolean pack() {
        if (!super.pack()) {
            return false;
        }
        return true;
    }

    public boolean unpack() {

        if (!super.unpack()) {
            return false;
        }

        // no payload in response, just status

        return true;
    }

    public String toString() {
        String s = super.toString() +
            new String("RESET SWITCH\n");

        return s;
    }
}
