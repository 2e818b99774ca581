package com.rennemex.qms.fabric;

/**
 * A tab of the fabric and stack tab panels; tabs are kept sorted by this order.
 */
public interface OrderedTab
{
    public int getTabOrder();
}
