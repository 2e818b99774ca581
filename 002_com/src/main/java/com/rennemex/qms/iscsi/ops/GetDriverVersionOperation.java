/*
 * Asks HostInfoAPI for the driver version of an HBA, identified by its instance number, with a
 * file name and a version string. The returned string replaces the stored version; a non-null
 * value gives GET_DRIVER_SUCCESSFUL, while a null value or an exception gives GET_DRIVER_FAILED.
 * Completion is notified with a text saying which.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.model.HBA;

public class GetDriverVersionOperation extends Operation
{
    public static final int GET_DRIVER_SUCCESSFUL = 0;
    public static final int GET_DRIVER_FAILED = 1;
    public static final int GET_DRIVER_ACTIVE = 2;

    private int m_Handle;
    private String  m_FileName;
    private String  m_Version;
    private FullHost m_RHost;
    private HBA m_HBA;
    private boolean m_UserZip;
    
    public GetDriverVersionOperation(FullHost rhost, HBA hba, String fileName, String version)
    {
        m_RHost = rhost;
        m_HBA = hba;
        // With a null HBA the handle stays 0 instead of coming from an instance number.
        m_Handle = 0;
        if (m_HBA != null)
        {
        	m_Handle = m_HBA.getInstanceNumber();
       	}    
        m_FileName = fileName;
        m_Version = version;
        // Status is GET_DRIVER_ACTIVE from construction, so it reads as active before execute has
        // run.
        setStatus(GET_DRIVER_ACTIVE);
    }   

    public HBA getHBA()
    {
	    return m_HBA;
    }

    public FullHost getFullHost()
    {
        return m_RHost;
    }

    /**
     * Returns the version passed in until execute runs, and afterwards the call's result, which is
     * null on failure.
     */
    public String getVersion()
    {
        return m_Version;
    }

    
    public void execute() 
    {
	    String text = "Getting Driver ...";
	    int ret = 0;

	    notifyStarted(text, 1);

	    String GetDriverMessage = null;
	    
	    try 
	    {
		    // m_Version is both input and output. If the call throws, it is cleared,
		    // and the outcome below is judged on that value.
		    m_Version = HostInfoAPI.getInstance().iSCSIGetDriverVersion(m_Handle, m_FileName, m_RHost, 
		        m_HBA, m_Version);
        } 
	    catch(Exception e) 
	    {
	        e.printStackTrace();
	        m_Version = null;
        }

	    if (m_Version != null) 
	    {
	        setStatus(GET_DRIVER_SUCCESSFUL);
	  	    GetDriverMessage = "Get Driver Version Complete"; 
	    }
	    else 
	    {
		    setStatus(GET_DRIVER_FAILED);
		    GetDriverMessage = "Get Driver Version Failed";
	    }
	    // Notified with code 0 on both outcomes; success or failure is in the status and the
	    // message.
	    notifyComplete(GetDriverMessage, 0);
    }
}
