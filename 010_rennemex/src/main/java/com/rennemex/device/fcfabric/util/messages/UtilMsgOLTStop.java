package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/**
 * Stops the loop test. No payload goes either way, so only the header and checksum are sent.
 */
public class UtilMsgOLTStop extends UtilMsgOLT {
    // offsets into the data block for this option
    private static final int DATA_OFFSET = 4;

    private static final int DATA_LENGTH = 0;
    private static final int EXT_COMMAND = 1;

    public UtilMsgOLTStop(UtilDestination dest, UtilEventListener cb) {
        super(dest, cb, DATA_LENGTH, EXT_COMMAND);
    }

    public UtilMsgOLTStop() {
        super(null, null, DATA_LENGTH, EXT_COMMAND);
    }

    public boolean setSetCommand() {
        return true;
    }

    public boolean setGetCommand() {
        return false;
    }

    public boolean getIsSetCommand() {
        return true;
    }

    public boolean pack() {

        // stick our data extended command and data length in.
        if (extCommand == 0) {
            // A nonzero extCommand already set is kept.
            extCommand = EXT_COMMAND;
        }
        // Zero length means super.pack reserves no payload, and the checksum follows the header
        // directly.
        setDataLength(DATA_LENGTH);

        // let superclass add the command header and allocate space
        if (!super.pack()) {
            return false;
        }

        // encode the checksums
        encodeAndCalcCheckSum();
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
            new String("OLT STOP LOOP TEST: ");

        return s;
    }


}
