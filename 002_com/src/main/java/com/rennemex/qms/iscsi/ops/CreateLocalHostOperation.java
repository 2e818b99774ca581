package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.Host;

/**
 * This operation performs the operation for creating a local host ojbect.
 *
 */

public class CreateLocalHostOperation
    extends Operation {

    /**
     * The metho will wait at least 15 seconds for
     * the main class to become active.
     */
    private final int MAX_WAIT_MAIN_CLASS = 15;

    /**
    * Expected amount of time between loops
    * for making sure main class is instantiated.
    */
    private final int DELTA_WAIT_MAIN_CLASS = 1000;

    private String m_hostName;

    private FullHost m_RHost = null;

    /**
    * Creates the operation for the passed host name.
    */
    public CreateLocalHostOperation(String hostName) {
        m_hostName = hostName;
    } // end CreateLocalHostOperation()


    /**
    * Get the Host from the FullHost
    * if one exists, else null is
    * returned.
    */
    public Host getHost() {
        Host returnHost = null;
        // get the actual host for easy reference
        if (m_RHost != null) {
            returnHost = m_RHost.getHost();
        } // end if valid full host

        return returnHost;
    } // end getHost()


    /**
    * Waits for the IscsiTreeControl instance
    * to become available, then completes.
    */
    public void execute() {

        boolean isReady = false;

        // wait for 15 seconds
        // check for Iscsi MainClass instance to
        // be ready.
        try {

            for (int ii = 0; ii < MAX_WAIT_MAIN_CLASS; ii++) {
                if (IscsiTreeControl.isInstanceAvailable()) {
                    isReady = true;
                    break;
                } else {
                    Thread.sleep(DELTA_WAIT_MAIN_CLASS);
                }
            } // end waiting loop

        } catch (Exception e) {
            e.printStackTrace();
        } // end try-catch

      notifyComplete("Done", 0);
    } // end execute()

} // end CreateLocalHostOperation
