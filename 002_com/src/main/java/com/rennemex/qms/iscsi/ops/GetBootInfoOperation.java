/*
 * Fetches an HBA's boot (BIOS) information through HostInfoAPI, passing the HBA's own BootInfo
 * object. A zero return sets GET_DATA_OK and clears the HBA's GUI and target settings-changed
 * flags; any other result or an exception sets GET_DATA_ERROR and logs a warning. Either way the
 * host is then marked for a GUI refresh and refreshed.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.util.Trace;

public class GetBootInfoOperation extends Operation
{
    public static final int GET_DATA_OK = 0;
    public static final int GET_DATA_ERROR = 1;

    
    private HBA m_HBA;
    private FullHost m_RHost;
    
    public GetBootInfoOperation(HBA hba, FullHost rhost)
    {
        m_HBA = hba;
        m_RHost = rhost;
    }

    public FullHost getFullHost()
    {
        return m_RHost;
    }

    public HBA getHBA()
    {
	    return m_HBA;
    }
 
    public void execute() 
    {
		// Starts at -1 so that an exception thrown by the call falls through to the error branch.
		int result = -1;
        String text = new String("Getting HBA BIOS Information ...");
        notifyStarted(text, 0);
		BootInfo bootInfo = m_HBA.getBootInfo();
		try 
		{
		    result = HostInfoAPI.getInstance().getBootInfo(m_RHost, m_HBA, bootInfo);
		} 
		catch(Exception e) 
		{
		    e.printStackTrace();
		}
		
		if (result == 0)
		{
			setStatus(GET_DATA_OK);
			m_HBA.setGuiSettingsChanged(false);
			m_HBA.setTargetSettingsChanged(false);
		}
		else
		{
	    	Trace.traceAt(Trace.LEVEL_WARN, "Get BIOS Information Operation Failed: " + result);
	    	setStatus(GET_DATA_ERROR);
        }
		text = "Done.";
	    notifyComplete(text, 0);
	    
	    // Runs after completion on both outcomes, so the GUI is refreshed even when the fetch
	    // failed.
	    m_RHost.setGUIRefreshNeeded();
	    m_RHost.refreshGuiforHost();
	}
}
