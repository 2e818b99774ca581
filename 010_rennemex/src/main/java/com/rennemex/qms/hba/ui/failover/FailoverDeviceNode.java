package com.rennemex.qms.hba.ui.failover;

import javax.swing.Icon;

/**
 *  Tree node of a failover device: its children are the device's LUN numbers. It has no value in the path columns.
 */
public class FailoverDeviceNode extends FailoverNode
{
    public FailoverDeviceNode(String name)
    {
        super(name);
    }

    public Object getValueForPath(int index)
    {
        return null;
    }

    public Icon getIcon()
    {
        return DEVICE;
    }
}
