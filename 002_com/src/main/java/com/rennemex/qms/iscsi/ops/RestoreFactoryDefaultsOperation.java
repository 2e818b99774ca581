/*
 * Restores an HBA's factory defaults through HostInfoAPI. HBAs with V2 defaults use
 * restoreFactoryDefaults with the region and detail masks and the version. Other HBAs fetch
 * firmware defaults into m_InitFW, which callers read through getInitFW. Outside multi mode, the
 * HBA holds operation state 64 for the whole run, and the GUI refresh is requested at the start
 * and end.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.InitFW;

public class RestoreFactoryDefaultsOperation extends Operation
{
  // Constants
  public static final int RESTORE_DEFAULTS_OK	= 0;
  public static final int RESTORE_DEFAULTS_FAILED = 1;

  // Members
  private InitFW m_InitFW;
  private HBA    m_HBA;
  private FullHost m_RHost;
  int m_RestoreRegionMask;
  int m_RestoreDetailMask;
  int m_RestoreDetailMask2;
  short m_RDVersion;
  boolean   m_MultiMode;

  public RestoreFactoryDefaultsOperation(HBA hba, FullHost rhost, boolean multiMode, int RestoreRegionMask, int RestoreDetailMask, int RestoreDetailMask2, short RDVersion)
  {
    m_HBA = hba;
    m_RHost = rhost;
    m_InitFW = new InitFW();
    m_MultiMode = multiMode;
    m_RestoreRegionMask = RestoreRegionMask;
    m_RestoreDetailMask = RestoreDetailMask;
    m_RestoreDetailMask2 = RestoreDetailMask2;
    m_RDVersion = RDVersion;
  }

  /** Restores with no second detail mask and restore version 0. */
  public RestoreFactoryDefaultsOperation(HBA hba, FullHost rhost, boolean multiMode, int RestoreRegionMask, int RestoreDetailMask)
  {
    // Fills the second detail mask and the restore version with 0.
    this(hba, rhost, multiMode, RestoreRegionMask, RestoreDetailMask, 0, (short) 0);
  }

  public HBA getHBA()
  {
    return m_HBA;
  }

  public InitFW getInitFW()
  {
    return m_InitFW;
  }

  public void execute()
  {
    int result;
    if(!m_MultiMode)
      {
	synchronized(m_RHost.getHost()) {
	  m_HBA.setOperationState( 64 );
	  FullHostRepository.getInstance().addFullHost(m_RHost);
	}
	m_RHost.setGUIRefreshNeeded();
      }

    notifyStarted("Restoring Factory Defaults...", 0);

    if (m_HBA.isV2FactoryDefaults())
	result = HostInfoAPI.getInstance().restoreFactoryDefaults(m_RHost, m_HBA, m_RestoreRegionMask, m_RestoreDetailMask, m_RestoreDetailMask2, m_RDVersion, this);
    else
	result = HostInfoAPI.getInstance().getISCSIFWDefaults(m_HBA.getInstanceNumber(), m_InitFW, m_RHost, m_HBA);

    
    // Zero marks the GUI settings as changed; -3 also counts as RESTORE_DEFAULTS_OK but leaves
    // that flag alone.
    if(result == 0)
      {
	setStatus(RESTORE_DEFAULTS_OK);
	m_HBA.setGuiSettingsChanged(true);
      }
    else if(result== -3)
    	setStatus(RESTORE_DEFAULTS_OK);
    else
      {
	System.out.println("setFWData failed: " + result);
	// The raw non-zero result becomes the status, so it can differ from RESTORE_DEFAULTS_FAILED.
	setStatus(result);
      }

    notifyComplete("Done", 0);
    //
    // Lift operation state lock.
    //

    if( m_MultiMode == false )
    {
    	try{
    		// Only after a successful V2 restore, the method waits 10 s before lifting the state,
    		// and then forces a poll of all devices.
    		if(m_HBA.isV2FactoryDefaults() && result == 0 ) Thread.sleep( 10000 );	
    	}
      	catch( Exception e ){}
    	
      synchronized(m_RHost.getHost())
	{
	  m_HBA.clearOperationState( 64 );
	  FullHostRepository.getInstance().addFullHost(m_RHost);
	}
        m_RHost.setGUIRefreshNeeded();   
        
        // Force ALL devices to trigger.
        
        if(m_HBA.isV2FactoryDefaults() && result == 0) m_RHost.triggerHostPoll( true );	
        
    }
  }
}
