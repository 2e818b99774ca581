package com.rennemex.qms.hba.ui.failover;

import com.rennemex.qms.hba.LUN;

import javax.swing.Icon;

/**
 *  Tree node of one port a failover LUN is seen through: its value in each
 *  path column is the LUN object of that path, or null where the path has none.
 */
public class FailoverPortNode extends FailoverNode
{
    private LUN[] m_Luns = null;

    public FailoverPortNode(String name, LUN[] luns)
    {
        super(name);
        m_Luns = luns;
    }

    public Object getValueForPath(int index)
    {
        if (m_Luns == null || index < 0 || index >= m_Luns.length)
            return null;
        return m_Luns[index];
    }

    public Icon getIcon()
    {
        return PORT;
    }
}
