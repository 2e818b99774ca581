package com.rennemex.qms.iscsi.rpc;

/**
 * Head of a DeviceEntryV3 chain linked through next; a null value is an empty list.
 */
public class DeviceListV3 extends XDRRecord
{
    public DeviceEntryV3 value = new DeviceEntryV3();
}
