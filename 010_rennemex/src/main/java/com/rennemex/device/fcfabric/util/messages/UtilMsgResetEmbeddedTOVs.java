/*
 * Sends two int values, ratov then edtov, in an 8-byte set request with extended command 11. A
 * reply counts as success only when the header status is 103. The superclass builds the header
 * before pack() writes the payload and the checksum.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/*
 * Resets the embedded switch R_A_TOV and E_D_TOV values
 */
public class UtilMsgResetEmbeddedTOVs extends UtilMsgConfig {
    private static final int RESET_TOVS_EXT_CMD = 11;

    // payload: R_A_TOV value followed by E_D_TOV value

    private static final int RA_TOV_OFFSET = 0;
    private static final int ED_TOV_OFFSET = RA_TOV_OFFSET + 4;
    /**
     * 8 bytes in all: R_A_TOV at bytes 0-3, E_D_TOV at bytes 4-7.
     */
    private static final int DATA_LEN = ED_TOV_OFFSET + 4;

    /**
     * Defaults used by the two-argument constructor; the four-argument one overrides both.
     */
    private int ratov = 10000;
    private int edtov = 2000;

    public UtilMsgResetEmbeddedTOVs(UtilDestination dest, UtilEventListener cb) {
        super(dest, cb, DATA_LEN, RESET_TOVS_EXT_CMD);
    }

    public UtilMsgResetEmbeddedTOVs(UtilDestination dest, UtilEventListener cb, int ratov, int edtov) {
        super(dest, cb, DATA_LEN, RESET_TOVS_EXT_CMD);
        this.ratov = ratov;
        this.edtov = edtov;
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

        if (!super.pack()) {
            return false;
        }

        int payloadOffset = getSendPayloadDataOffset();
        encodeInt(ratov, dataBuffer, payloadOffset + RA_TOV_OFFSET);
        encodeInt(edtov, dataBuffer, payloadOffset + ED_TOV_OFFSET);

        // Runs after both encodeInt calls so the checksum covers the finished payload.
        encodeAndCalcCheckSum();
        return true;
    }

    public boolean unpack() {
        if (!super.unpack()) {
            return false;
        }

        // response status in header specifies success or failure
        if (getStatus() == 103) {
            return true;
        }

        // Any other status makes this return false, even though super.unpack() succeeded.
        return false;
    }

    public String toString() {
        String s = super.toString() +
            "RESET_EMBEDED_TOVS\n" +
            "\tRA_TOV==" + ratov + "\n" +
            "\tED_TOV==" + edtov;

        return s;
    }
}
