package com.rennemex.qms.hba.com;

import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.util.Trace;

/**
 * Util class for handling Com based issues
 */
public class ComUtil
{
    /**
     * Default wait for posted requests; the diagnostic wait allows 60 seconds.
     */
    public static final int                 DEFAULT_POST_AND_WAIT_TIME =         5000;	//5 seconds
    public static final int                 DEFAULT_POST_AND_WAIT_DIAG_TIME =    60000;	//60 seconds


    /**
      * Check the status object for an good return.
      *
      * @param status   The previous status to check.
      *
      * @return True if the operation suceeded, false if it didn't
    */
    public static boolean isGoodStatus( Status status )
    {
        boolean bGood = false;

        // Only status 0 counts as success. Success is still logged at warn level together with its
        // message. A null status throws NullPointerException.
        if( status.iStatus == 0 )
        {
            Trace.warn( "Warning Com with status error code:  " +
                          status.iStatus +
                          " message:  " +
                          (new String( status.acStatus ).trim()) +
                          "." );

            bGood = true;
        }
        else
        {
            Trace.warn( "Failed Com with status error code:  " +
                          status.iStatus +
                          " message:  " +
                          (new String( status.acStatus ).trim()) +
                          "." );
        }

        return( bGood );
    }

    /**
      * Check the status reserved object for an good return.
      *
      * @param status   The previous status reserved to check.
      *
      * @return True if the operation suceeded, false if it didn't
    */
    public static boolean isReservedGoodStatus( Status status )
    {
        boolean bGood = false;

        // Zero and positive reserved values count as success; a positive value also logs a
        // warning. Only a negative value fails.
        if( status.iReserved >= 0)
        {
            if( status.iReserved > 0 )
            {
                Trace.warn( "***Warning Com reserve with status error code:  " +
                              status.iStatus +
                              " message:  " +
                              (new String( status.acReserved ).trim()) +
                              "." );
            }

            bGood = true;
        }
        else
        {
            Trace.warn( "Failed Com with reserve status error code:  " +
                          status.iStatus +
                          " message:  " +
                          (new String( status.acReserved ).trim()) +
                          "." );
        }

        return( bGood );
    }

    /**
     * The message shown to the user for a failed request: the request code, the status code and
     * the agent's status text.
     */
    public static String getStatus( int iRequest, Status status )
    {
        return "Request " + iRequest + " failed with status " + status.iStatus + ":  " +
               (new String( status.acStatus ).trim());
    }

    /** The low byte of the value read as unsigned, 0 to 255. */
    public static int bUnsignedByte( int iValue )
    {
        return iValue & 0xFF;
    }
}
