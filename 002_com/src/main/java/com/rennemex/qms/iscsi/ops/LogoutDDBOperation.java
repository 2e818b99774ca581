/*
 * Logs out one device-database entry on an HBA as an operation reported to the UI. It announces
 * the start, marks the HBA busy with state bit 256 under the host lock, and calls
 * HostInfoAPI.logoutDDB with the stored handle, index and options and a new target ID of -1. It
 * then reports completion and only afterwards clears the busy bit.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.model.HBA;

public class LogoutDDBOperation extends Operation
{
    public static final int LOGOUT_SUCCESSFUL = 0;
    public static final int LOGOUT_ERROR = 1;

    private int m_Handle;
    private int m_index;
    private int m_Options;
    private HBA m_HBA;
    private FullHost m_RHost;

    public LogoutDDBOperation(int handle, int index, int options, HBA hba, FullHost rhost)
    {
        m_Handle = handle;
        m_index = index;
        m_Options = options;
        m_HBA = hba;
        m_RHost = rhost;
    }

    public void execute()
    {

        notifyStarted("Logging out Device...", 0);

        synchronized (m_RHost.getHost())
        {

            m_HBA.setOperationState(256);
            FullHostRepository.getInstance().addFullHost(m_RHost);

        }

        int ret = 0;
        ret = HostInfoAPI.getInstance().logoutDDB(m_Handle,m_index,m_Options, -1, m_HBA, m_RHost);

        // Any nonzero return is collapsed to LOGOUT_ERROR, so callers reading the status do not
        // see the specific failure code.
        if (ret == 0)
        {
            setStatus(LOGOUT_SUCCESSFUL);
        }
        else
        {
            setStatus(LOGOUT_ERROR);
            System.out.println("JAVA: logout failed!");
        }

        notifyComplete("Done.", 0);

        synchronized (m_RHost.getHost())
        {

            m_HBA.clearOperationState(256);
            FullHostRepository.getInstance().addFullHost(m_RHost);

        }

    }
}
