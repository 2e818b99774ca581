package com.rennemex.device.fcfabric;

/**
 * A device managed over its IP address, which can read and change it.
 */
public interface IPHost {

    public IPInfo getIpInfo();

    public boolean updateIpInfo();

    public boolean applyIpInfo(IPInfo value);
}
