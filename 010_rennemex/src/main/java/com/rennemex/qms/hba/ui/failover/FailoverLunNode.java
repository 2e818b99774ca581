package com.rennemex.qms.hba.ui.failover;

import javax.swing.Icon;

/**
 *  Tree node of one LUN number of a failover device: its children are the ports the LUN is seen through. It has no value in the path columns.
 */
public class FailoverLunNode extends FailoverNode
{
    public FailoverLunNode(String name)
    {
        super(name);
    }

    public Object getValueForPath(int index)
    {
        return null;
    }

    public Icon getIcon()
    {
        return LUN;
    }
}
