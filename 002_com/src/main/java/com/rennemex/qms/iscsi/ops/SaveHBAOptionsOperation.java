/*
 * Saves the firmware settings of one HBA with the three-argument HostInfoAPI.setFWData call. It
 * reports SAVE_OK or SAVE_ERROR through setStatus, between notifyStarted and notifyComplete.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.util.Trace;

/**
 * This class performs an asynchronous save HBA operation.
 */

public class SaveHBAOptionsOperation extends Operation 
{
    public final static int SAVE_OK = 0;
    public final static int SAVE_ERROR = 1;

    private HBA m_HBA;
    
    private FullHost m_RHost;
  
    /**
     * Constructor
     * @param hba
     * @param rhost
     */
    public SaveHBAOptionsOperation(HBA hba, FullHost rhost) 
    {
        m_HBA = hba;
        m_RHost = rhost;
    }

    public HBA getHBA() 
    {
        return m_HBA;
    }

    /**
     * This is called by the Operation runner and kicks off the
     * operation.
     */
    public void execute() 
    {
        notifyStarted("Saving HBA Options...", 0);
        int result = HostInfoAPI.getInstance().setFWData(m_HBA.getInstanceNumber(),
                                                         m_HBA,
                                                         m_RHost);
        // Any nonzero return from setFWData, negative or positive, counts as a failure and is
        // traced at warning level. Completion is reported with code 0 either way.
        if(result == 0) 
        { 
            setStatus(SAVE_OK);
        } 
        else 
        {
            Trace.traceAt(Trace.LEVEL_WARN,"setFWData failed: " + result);
            setStatus(SAVE_ERROR);
        }

        notifyComplete("Done.", 0);
    }
}
