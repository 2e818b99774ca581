package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;

/**
 * This operation performs the operation for disconnecting from host ojbects.
 *
 */

public class DisconnectHostOperation
    extends Operation {

    private FullHost m_RHost;

    /**
    * Creates the disconnect operation infomration.
    */
    public DisconnectHostOperation(FullHost rhost) {
        m_RHost = rhost;
    } // end DisconnectHostOperation()


    /**
    * Return the full host pass in the
    * constructor.
    */
    public FullHost getFullHost() {
        return m_RHost;
    } // end getFullHost()


    /**
    * DisconnectHost the passed host from the
    * main host and other tables.
    */
    public void execute() {

        String operationMessage = "";
        int ret = 0;

        boolean result = true;

        notifyStarted(new String("Disconnecting Host ..." + (m_RHost != null ? m_RHost.getHost() : null)), 1);

        try {

            if (m_RHost != null) {

                // all users of this RPCConnection should be notified.
                m_RHost.getRpcHost().setRpcConnectionActive(false);
                m_RHost.stopOperThread();
                m_RHost.stopPollThread();
                FullHostRepository.getInstance().removeFullHost(m_RHost);

                // handle any alarms pending for this Host
                IscsiTreeControl.instance().alarmMgrDisconnectHost(m_RHost);

            } // end if host was valid

        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } // end try-catch

        if (result == true) {
            operationMessage = "Host Disconnect Complete";
        } else {
            operationMessage = "Host Disconnect Failed";
        } // end if disconnect was successfuly

        notifyComplete(operationMessage, 0);

    } // end execute()


} // end DisconnectHostOperation
