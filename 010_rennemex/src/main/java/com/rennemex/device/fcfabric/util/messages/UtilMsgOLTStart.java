/*
 * Builds a fixed-layout set request for extended command 13. The setters and defaults fill fields,
 * and pack() writes them as a 16-byte payload after the header the superclass lays out. unpack()
 * only relays the superclass result, because the reply carries no payload.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

public class UtilMsgOLTStart extends UtilMsgOLT {
    // offsets into the data block for this option
    private static final int PORT_NUM_OFFSET = 0;
    private static final int SPECIAL_LEN_OFFSET = 1;
    private static final int SPECIAL_PATTERN_OFFSET = 2;
    private static final int STOP_ON_ERROR_OFFSET = 3;
    /**
     * Offsets 0 to 3 hold one byte each, and the three int fields start at 4, 8 and 12, so
     * DATA_LENGTH of 16 is the last offset plus 4.
     */
    private static final int LEN_OFFSET = 4;
    private static final int PATTERN_OFFSET = 8;
    private static final int TEST_COUNT_OFFSET = 12;
    private static final int DATA_OFFSET = 4;

    private static final int DATA_LENGTH = 16;
    private static final int EXT_COMMAND = 13;

    private int portNumber;
    /**
     * specialLength and specialPattern have no setters, so pack() always sends 1 for both.
     */
    private int specialLength = 1;
    private int specialPattern = 1;
    /**
     * getStopOnError() treats only the value 1 as true.
     */
    private int stopOnError = 1;    // default to yes
    private int length = 2048;
    private int pattern = 255;
    private int testCount = 100;

    public UtilMsgOLTStart(UtilDestination dest, UtilEventListener cb) {
        super(dest, cb, DATA_LENGTH, EXT_COMMAND);
    }

    /**
     * Both constructors pass the 16-byte length and command 13; this form leaves destination and
     * listener null.
     */
    public UtilMsgOLTStart() {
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
            // Restores command 13 if extCommand is 0 when packing.
            extCommand = EXT_COMMAND;
        }
        // Set before super.pack() so the space it allocates fits all 16 payload bytes.
        setDataLength(DATA_LENGTH);

        // let superclass add the command header and allocate space
        if (!super.pack()) {
            return false;
        }

        int byteOffset = getSendPayloadDataOffset();
        // The (byte) casts keep only the low 8 bits, so a port number of 300 goes out as 44.
        dataBuffer[byteOffset + PORT_NUM_OFFSET] = (byte) portNumber;
        dataBuffer[byteOffset + SPECIAL_LEN_OFFSET] = (byte) specialLength;
        dataBuffer[byteOffset + SPECIAL_PATTERN_OFFSET] = (byte) specialPattern;
        dataBuffer[byteOffset + STOP_ON_ERROR_OFFSET] = (byte) stopOnError;
        // Each encodeInt fills 4 bytes, so testCount ends at payload byte 15.
        encodeInt(length, dataBuffer, byteOffset + LEN_OFFSET);
        encodeInt(pattern, dataBuffer, byteOffset + PATTERN_OFFSET);
        encodeInt(testCount, dataBuffer, byteOffset + TEST_COUNT_OFFSET);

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

    public int getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public void setStopOnError(boolean stopOnError) {
        // Stored as 1 or 0 because pack() writes it as a single byte.
        this.stopOnError = stopOnError ? 1 : 0;
    }

    public boolean getStopOnError() {
        return stopOnError == 1;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public int getTestCount() {
        return testCount;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public int getPattern() {
        return pattern;
    }

    /**
     * Only the port number is printed; the other test settings are left out.
     */
    public String toString() {
        String s = super.toString() +
            new String("OLT START ARB LOOP TEST: " +
                "portNumber=" + Integer.toString(portNumber));

        return s;
    }


}
