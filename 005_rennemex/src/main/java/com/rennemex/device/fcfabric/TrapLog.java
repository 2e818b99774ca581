package com.rennemex.device.fcfabric;

import java.util.Date;

/**
 * The trace (trap) log read from a switch: the raw log bytes, the switch's tick count when it was
 * read (one tick is 2 ms) and the time of the reading.
 */
public class TrapLog {

    private byte[] data;
    private long timeStamp;
    private Date timeStampDate;

    public TrapLog(byte[] data, long timeStamp, Date timeStampDate) {
        this.data = data;
        this.timeStamp = timeStamp;
        this.timeStampDate = timeStampDate;
    }

    public byte[] getData() {
        return data;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public Date getTimeStampDate() {
        return timeStampDate;
    }
}
