/*
 * Pairs a port number with a long counter value from a performance reading; the no-argument
 * constructor leaves both at 0 for the setters to fill in, and toString prints them on one line.
 */
package com.rennemex.device.fcfabric;

public class SanboxPerfMonResult {

    int portNumber;
    long value;

    public SanboxPerfMonResult() {

    }

    public SanboxPerfMonResult(int port, long count) {
        portNumber = port;
        value = count;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("SanboxPerfMonResult: ");
        sb.append("port=" + portNumber + " value=" + value);
        return sb.toString();
    }

}
