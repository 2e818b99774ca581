package com.rennemex.qms.iscsi.rpc;

/**
 * Optional HBAParametersV3: a presence flag, then the value.
 */
public class PHBAParametersV3 extends XDRRecord
{
    public HBAParametersV3 value = new HBAParametersV3();
}
