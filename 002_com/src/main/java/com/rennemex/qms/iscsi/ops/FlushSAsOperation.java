/*
 * Flushes SAs through HostInfoAPI, either for the single index given to one constructor or for
 * each index in the list given to the other. In list mode it stops at the first nonzero return and
 * sets FLUSH_ERROR; it sets FLUSH_SUCCESSFUL after every index that flushes cleanly. Start and
 * completion notifications bracket the work.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostInfoAPI;

public class FlushSAsOperation extends Operation
{
    public static final int FLUSH_SUCCESSFUL = 0;
    public static final int FLUSH_ERROR = 1;
    public static final int FLUSH_ALL = -1;

    private int m_Handle;
    private int m_Index;

    private FullHost m_fhost;
    /**
     * Stays null when the single-index constructor is used, which is what picks the single-call
     * path in execute; the list constructor leaves m_Index at 0.
     */
    private int[] m_IndexList = null;
    
    public FlushSAsOperation(FullHost fhost, int handle, int index)
    {
        m_Handle =  handle;
        m_Index = index;
        m_fhost = fhost;
    }

    public FlushSAsOperation(FullHost fhost, int handle, int[] indexList)
    {
        m_Handle =  handle;
        m_IndexList = indexList;
        m_fhost = fhost;
    }

    public void execute()
    {
        String text = "Flushing SAs...";
        int ret = 0;
        
        notifyStarted(text, 0);

        if (m_IndexList != null)
        {
            // An empty list runs no calls and sets no status here.
            for (int i=0; i<m_IndexList.length; i++)
            {
                ret = HostInfoAPI.getInstance().flushSAs(m_fhost, m_Handle, m_IndexList[i]);
                if (ret != 0)
                {
                    setStatus(FLUSH_ERROR);
                    System.out.println("JAVA: flush failed, Index = " + m_IndexList[i]);
                    break;
                }
                // Setting success after each index means a later failure overwrites it: with
                // indexes {3, 5, 7} and index 5 failing, the status is FLUSH_ERROR and 7 is never
                // flushed.
                setStatus(FLUSH_SUCCESSFUL);
            }
        }
        else
        {
            ret = HostInfoAPI.getInstance().flushSAs(m_fhost, m_Handle, m_Index);
            if (ret == 0)
                setStatus(FLUSH_SUCCESSFUL);
            else
            {
                setStatus(FLUSH_ERROR);
                System.out.println("JAVA: flush failed!");
            }
        }

        text = "Done.";
        notifyComplete(text, 0);
    }
}
