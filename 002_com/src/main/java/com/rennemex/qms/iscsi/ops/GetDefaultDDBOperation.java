/*
 * Reads the default device database entry for an HBA through HostInfoAPI, first for IPv4 and then,
 * when the node info reports IPv6 and ACB support, for IPv6. Each non-null result is adjusted with
 * fixISDMAPIGetOperation(true) and stored on the HBA in its own slot; the IPv6 one is first marked
 * as an IPv6 target. Any exception is logged and reported by completing with GET_LOG_ERROR instead
 * of code 0.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.util.Trace;

public class GetDefaultDDBOperation extends Operation
{
    public static final int GET_LOG_SUCCESSFUL = 0;
    public static final int GET_LOG_ERROR = 1;

	private FullHost m_FullHost;
    private HBA m_Hba = null;
    private int m_AdapterNumber = -1;

    public GetDefaultDDBOperation(FullHost rhost, HBA hba)
    {
    	m_FullHost = rhost;
        m_Hba = hba;
        
        // The constructor dereferences hba, so a null HBA throws here rather than in execute.
        m_AdapterNumber = m_Hba.getAdapterNumber();        
    }

    public void execute()
    {
        int ret = 0;
        try
        {
        	notifyStarted("GetDefaultDDBOperation HBA ID="+m_AdapterNumber, 0);

        	boolean isIPv6 = false;
        	// The prior-request flag is cleared before either request is posted.
        	m_Hba.setPriorIssueRequestingDefaultDDB(false);
	        // Get the IPv4 default DDB Entry
            Trace.traceAt(Trace.LEVEL_COM, "Posted getDefaultDDBEntry() IPv4 - "+m_Hba.getAdapterNumber());
	        DevDBEntry defaultDDB = HostInfoAPI.getInstance().getDefaultDDBEntry(m_Hba, isIPv6, 0L);
            Trace.traceAt(Trace.LEVEL_COM, "Response getDefaultDDBEntry() IPv4 - "+m_Hba.getAdapterNumber());
	        // A null result leaves whatever entry the HBA already holds in place.
	        if (defaultDDB != null)
	        {
	        	defaultDDB.fixISDMAPIGetOperation(true);
	        	m_Hba.setDefaultDBEntry(defaultDDB);
	        }
	        
	        // Get the IPv6 default DDB Entry
        	if (m_Hba.getNodeInfo().isIPV6SupportedAndACB())
	        {
	        	// The same flag that chose IPv4 above is switched to select the IPv6 entry.
	        	isIPv6 = true;
                Trace.traceAt(Trace.LEVEL_COM, "Posted getDefaultDDBEntry() IPv6 - "+m_Hba.getAdapterNumber());
	        	DevDBEntry defaultDDBIPv6 = HostInfoAPI.getInstance().getDefaultDDBEntry(m_Hba, isIPv6, 0L);
                Trace.traceAt(Trace.LEVEL_COM, "Response getDefaultDDBEntry() IPv6 - "+m_Hba.getAdapterNumber());
	        	if (defaultDDBIPv6 != null)
	        	{
	        		defaultDDBIPv6.setIsTargetIPv6(true);
	        		defaultDDBIPv6.fixISDMAPIGetOperation(true);
	        		m_Hba.setIPv6DefaultDBEntry(defaultDDBIPv6);
	        	}
	        }
	        
	        notifyComplete("GetDefaultDDBOperation HBA ID="+m_Hba.getAdapterNumber(), 0);                
        }
        catch(Exception e)
        {
            // If the IPv6 request throws after the IPv4 entry was stored, the IPv4 entry stays set
            // while the operation still completes with the error code.
            Trace.warn("GetDefaultDDBOperation HBA ID="+m_AdapterNumber+" Exception:");
            e.printStackTrace();
            notifyComplete("GetDefaultDDBOperation HBA ID="+m_AdapterNumber, GET_LOG_ERROR);
        }        
    }
}
