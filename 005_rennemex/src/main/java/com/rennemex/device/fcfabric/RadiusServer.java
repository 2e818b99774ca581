/*
 * Serializable bean for one RADIUS server: which roles it serves (device authentication, user
 * authentication, accounting), its address and UDP port, timeout and retry counts, whether packets
 * are signed, and a shared string. Each field is set and read on its own with no validation; unset
 * numbers default to 0, flags to false and strings to null.
 */
package com.rennemex.device.fcfabric;

import java.io.Serializable;

public class RadiusServer implements Serializable {
    private boolean deviceAuth;
    private boolean userAuth;
    private boolean accountingServer;
    private String ipAddress;
    private int udpPort;
    /**
     * RadiusServerInfo.getMaxAuthTimeout multiplies this by retries + 1 and then scales the sum by
     * 1000.
     */
    private int timeout;
    private int retries;
    private boolean signPackets;
    private String secret;

    public void setDeviceAuthServer(boolean deviceAuth) {
        this.deviceAuth = deviceAuth;
    }

    public boolean getDeviceAuthServer() {
        return deviceAuth;
    }

    public void setUserAuthServer(boolean userAuth) {
        this.userAuth = userAuth;
    }

    public boolean getUserAuthServer() {
        return userAuth;
    }

    public void setAccountingServer(boolean accountingServer) {
        this.accountingServer = accountingServer;
    }

    public boolean getAccountingServer() {
        return accountingServer;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public int getRetries() {
        return retries;
    }

    public void setSignPackets(boolean signPackets) {
        this.signPackets = signPackets;
    }

    public boolean getSignPackets() {
        return signPackets;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSecret() {
        return secret;
    }
}
