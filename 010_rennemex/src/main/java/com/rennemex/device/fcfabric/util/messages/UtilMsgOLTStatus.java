package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/**
 * Polls loop test results. The request carries only the first port number. The response holds
 * status, test and fail counts for a block of 16 ports.
 */
public class UtilMsgOLTStatus extends UtilMsgOLT {

    // offsets into the data block for this option
    private static final int FIRST_PORT_OFFSET = 0;
    private static final int NUM_PORTS_OFFSET = 1;
    private static final int TOTAL_PORTS_OFFSET = 2;
    private static final int TOTAL_FAIL_COUNT_OFFSET = 4;
    private static final int TEST_STATUS_OFFSET = 8;
    private static final int TEST_COUNT_OFFSET = 24;
    private static final int FAIL_COUNT_OFFSET = 88;
    private static final int DATA_OFFSET = 4;

    private static final int REQ_DATA_LENGTH = 4;
    /**
     * Response layout: port and count bytes at 0..2, total fail count int at 4, 16 status bytes at
     * 8, 16 test count ints at 24, 16 fail count ints at 88, ending at 88 + 16*4 = 152.
     */
    private static final int RESP_DATA_LENGTH = 152;
    private static final int EXT_COMMAND = 10;

    /**
     * Sent in the request, then overwritten by the value the response carries.
     */
    private int firstPort = 0;
    private int numPorts;
    private int totalPorts;
    private int totalFailCount;
    private int[] testStatus;
    private int[] testCount;
    private int[] failCount;

    public UtilMsgOLTStatus(UtilDestination dest, UtilEventListener cb) {
        super(dest, cb, REQ_DATA_LENGTH, EXT_COMMAND);
    }

    public UtilMsgOLTStatus() {
        super(null, null, REQ_DATA_LENGTH, EXT_COMMAND);
    }

    public boolean setSetCommand() {
        return false;
    }

    public boolean setGetCommand() {
        return true;
    }

    public boolean getIsSetCommand() {
        return true;
    }

    public boolean pack() {

        // stick our data extended command and data length in.
        if (extCommand == 0) {
            extCommand = EXT_COMMAND;
        }
        setDataLength(REQ_DATA_LENGTH);

        // let superclass add the command header and allocate space
        if (!super.pack()) {
            return false;
        }

        int byteOffset = getSendPayloadDataOffset();

        // Only byte 0 of the 4-byte request is written, and firstPort is cut to 8 bits.
        dataBuffer[byteOffset + FIRST_PORT_OFFSET] = (byte) firstPort;

        // encode the checksums
        encodeAndCalcCheckSum();
        return true;
    }

    public boolean unpack() {
        int i;

        if (!super.unpack()) {
            return false;
        }

        byte[] data;

        data = getResponsePayloadData();
        // A payload shorter than the full response layout is rejected with status 105, and the
        // fields keep their earlier values.
        if (data == null || data.length < RESP_DATA_LENGTH) {
            setStatus(105);
            return false;
        }

        // get the firstPort, numPorts, totalPorts, totalFailCount, and testStatus fields
        firstPort = data[FIRST_PORT_OFFSET];
        // Java bytes are signed, so a stored value of 128 or more comes back negative.
        numPorts = data[NUM_PORTS_OFFSET];
        totalPorts = data[TOTAL_PORTS_OFFSET];
        totalFailCount = decodeInt(data, TOTAL_FAIL_COUNT_OFFSET);
        // Always 16 entries whatever numPorts says. The getters index by position in this block
        // and return -1 only for 16 and above.
        testStatus = new int[16];
        for (i = 0; i < 16; i++) {
            testStatus[i] = data[TEST_STATUS_OFFSET + i];
        }

        // get the individual test counts
        testCount = new int[16];
        for (i = 0; i < 16; i++) {
            testCount[i] = decodeInt(data, TEST_COUNT_OFFSET + (i * 4));
        }

        // get the individual fail counts
        failCount = new int[16];
        for (i = 0; i < 16; i++) {
            failCount[i] = decodeInt(data, FAIL_COUNT_OFFSET + (i * 4));
        }

        return true;
    }

    public int getFirstPort() {
        return firstPort;
    }

    public void setFirstPort(int firstPort) {
        this.firstPort = firstPort;
    }

    public int getNumPorts() {
        return numPorts;
    }

    public int getTotalPorts() {
        return totalPorts;
    }

    public int getTotalFailCount() {
        return totalFailCount;
    }

    // get the fail count for a port
    // returns -1 if no data or port does not exist
    public int getFailCount(int portNumber) {
        // Before a successful unpack the arrays are null and every lookup returns -1.
        if (failCount == null || failCount.length <= portNumber) {
            return -1;
        }
        return failCount[portNumber];
    }

    // get the test count for a port
    // returns -1 if no data or port does not exist
    public int getTestCount(int portNumber) {
        if (testCount == null || testCount.length <= portNumber) {
            return -1;
        }
        return testCount[portNumber];
    }

    // get the test status for a port
    // returns -1 if no data or port does not exist
    public int getTestStatus(int portNumber) {
        if (testStatus == null || testStatus.length <= portNumber) {
            return -1;
        }
        return testStatus[portNumber];
    }

    public String toString() {
        String s = super.toString() +
            new String("OLT TEST STATUS: ");

        return s;
    }


}
