/*
 * Fetches the local prefix table for an HBA with one HostInfoAPI call, setting GET_LOG_SUCCESSFUL
 * when it returns 0 and GET_LOG_ERROR otherwise. Start and completion are notified with null text
 * and code 0 either way.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.model.HBA;

public class GetLocalPrefixTableOperation extends Operation
{
    public static final int GET_LOG_SUCCESSFUL = 0;
    public static final int GET_LOG_ERROR = 1;

    private int m_Handle;
    private FullHost m_RHost;
    private HBA m_Hba;

    public GetLocalPrefixTableOperation(int handle, FullHost rhost, HBA hba)
    {
        m_Handle =  handle;
        m_RHost = rhost;
        m_Hba = hba;
    }

    public void execute()
    {
        int ret = 0;
        
        notifyStarted(null, 0);
        ret = HostInfoAPI.getInstance().getLocalPrefixTable(m_Handle, m_RHost, m_Hba);
        if (ret == 0)
            setStatus(GET_LOG_SUCCESSFUL);
        else
            setStatus(GET_LOG_ERROR);

        notifyComplete(null, 0);
    }
}
