package com.rennemex.qms.iscsi.com;

import com.rennemex.qms.iscsi.rpc.Status;
import com.rennemex.util.Trace;

public class iComUtil {

    /**
     * 5000 ms; the diagnostic value below is 12 times this, 60000 ms.
     */
    public static final int DEFAULT_POST_AND_WAIT_TIME = 5000; // time to wait for response in ms

    /* Total time to wait for a response from the driver is 60 sec for Diagnostic api calls */
    public static final int DEFAULT_POST_AND_WAIT_DIAG_TIME = DEFAULT_POST_AND_WAIT_TIME * 12;

    /**
     * Zero and positive statuses count as good, with positive ones logged as warnings. Negative
     * statuses are failures. A null status throws NullPointerException.
     */
    public static boolean isGoodStatus(Status status) {

        boolean bGood = false;

        if (status.iStatus >= 0) { // positive values are warnings, negative values are failures

            if (status.iStatus > 0)
            {
                Trace.warn("Warning Com with status error code:  " + status.iStatus //$NON-NLS-1$
                        + " message:  " //$NON-NLS-1$
                        + new String(status.acStatus).trim() + "."); //$NON-NLS-1$
            }
            bGood = true;

        } else {
            Trace.warn("Failed Com with status error code:  " //$NON-NLS-1$
                    + status.iStatus + " message:  " //$NON-NLS-1$
                    + new String(status.acStatus).trim() + "."); //$NON-NLS-1$
        }

        return bGood;
    }
}
