package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/**
 * Save request with no payload. pack still computes the checksum after the header, and the header
 * status alone reports the outcome.
 */
public class UtilMsgSaveAllAdminPortTypes extends UtilMsgConfig {

    private static final int DATA_LENGTH = 0;
    public static final int SAVE_COMMAND = 102 ;

    public UtilMsgSaveAllAdminPortTypes(UtilDestination dest, UtilEventListener cb) {
        super(dest, cb, DATA_LENGTH, SAVE_COMMAND);
    }

    public UtilMsgSaveAllAdminPortTypes() {
        super(null, null, DATA_LENGTH, SAVE_COMMAND);
    }

    public boolean setSetCommand() {
        // Restores the save command and zero length in case either was changed after construction.
        extCommand = SAVE_COMMAND ;
        setDataLength(DATA_LENGTH);

        return true;
    }

    public boolean setGetCommand() {
        return false;
    }

    public boolean getIsSetCommand() {
        return true;
    }

    public boolean pack() {

        // let superclass process the request init and header
        if (!super.pack()) {
            return false;
        }

        // no payload required to save all admin port types

        // encode and calc checksum
        encodeAndCalcCheckSum();
        return true;
    }

    public boolean unpack() {

        // let superclass process the header
        if (!super.unpack()) {
            return false;
        }

        // response status in header specifies success or failure
        return true;
    }

    public String toString() {
        String s = super.toString() +
            new String("SAVE ALL ADMIN PORT TYPES ");

        return s;
    }
}
