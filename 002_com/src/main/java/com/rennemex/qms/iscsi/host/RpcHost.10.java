package com.rennemex.qms.iscsi.host;
import com.rennemex.qms.iscsi.com.Com;
import com.rennemex.qms.iscsi.com.ComResponse;
import com.rennemex.qms.iscsi.com.iComUtil;
import com.rennemex.qms.iscsi.com.ixRPCThread;
import com.rennemex.qms.iscsi.iConnectionManager;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.iSCSIStats;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV2;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV3;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV4;
import com.rennemex.qms.iscsi.rpc.AdapterListV2;
import com.rennemex.qms.iscsi.rpc.AdapterListV3;
import com.rennemex.qms.iscsi.rpc.AdapterListV4;
import com.rennemex.qms.iscsi.rpc.BIOSEntry;
import com.rennemex.qms.iscsi.rpc.LinkStatusEntry;
import com.rennemex.qms.iscsi.rpc.PHostInfo;
import com.rennemex.qms.iscsi.rpc.STATEntry;
import com.rennemex.qms.iscsi.rpc.SecurityPolicyList;
import com.rennemex.qms.iscsi.rpc.StatusEntry;
import com.rennemex.qms.iscsi.rpc.StatusList;
import com.rennemex.qms.iscsi.util.ConfigurationManager;
import com.rennemex.util.Trace;
import java.io.Serializable;

public class RpcHost extends ConfigurationManager
implements ComResponse, Serializable
{

	private FullHost							m_FullHost					= null;

	private int									m_AgentLoggingOptions			=  0;
	private int									m_iSDMAPILoggingOptions			=  0;
	private int									m_AgentAENSupportOptions		=  0;
	private int									m_AgentAlarmNotifyClientOptions	=  0;
	private int									m_AgentSWInitiatorSupportOptions=  0;
	private String								m_AgentTraceFilename			= "";
	private String								m_IsdmapiTraceFilename			= "";
	private int									m_AgentLoggingLevel				=  0;
	private int									m_IsdmapiLoggingLevel			=  0;
	/**
	 * Both log size limits default to 2000 KB.
	 */
	private int									m_AgentMaxLogFileSizeKB			= 2000;
	private int									m_MaxIsdmapiFileSizeKB			= 2000;

	/**
	 * Transient fields are not written when this object is serialized. m_xforms must be set before
	 * any process method runs.
	 */
	protected transient ixRPCThread				m_rpcThread			= null;
	private transient RpcDataTranforms			m_xforms			= null;
	/**
	 * -1 stands for every adapter in a request.
	 */
	private static final Integer				ALL_ADAPTERS				= new Integer(-1);

	////////////////////////////////////////////////////////////////////////

	public boolean processAnAdapterV2(AdapterListV2 remoteAdapterList, Com com, HostRpcReturnStatus rpcReturnStatus)
	{
		AdapterEntryV2 	tempAdapterEntry 	= null; 
		HBA					currentAdapter		=  null;	
		boolean				hbaMatch			= false; 
		boolean				rpcStatusError		= true;
		String				comRequestInfo		= "";
		
		// Start in the error state so every early exit reports failure. Only a good status clears
		// it. Returns true on error.
		rpcReturnStatus.setErrorReturned (true);
		
		if ( remoteAdapterList == null || remoteAdapterList.value == null )
		{	// leave function with rpcStatusError == true
			if ( com != null)
			{
			        comRequestInfo = Integer.toString (com.getRequest ());
			}
			Trace.warn ("Com request " + comRequestInfo + " Failed with no data returned.");
		}
		else
		{
			tempAdapterEntry = remoteAdapterList.value;
			if ( ! iComUtil.isGoodStatus ( remoteAdapterList.value.status ) )
			{
				if (com != null )
				{
					RPC_processStatus (remoteAdapterList.value.status, false, rpcReturnStatus );
					comRequestInfo = Integer.toString (com.getRequest ());
				}
				Trace.warn ("Com request " + comRequestInfo + " Failed.");
				// leave function with rpcStatusError == true
			}
			else
			{
				// Locking on the host keeps the HBA list read here consistent with the adds below
				// while other threads hold the same lock.
				synchronized ( getHost() )
				{
					// Here is where we process the 'data' of the response
					rpcReturnStatus.setErrorReturned (false);
					rpcStatusError = false;
					HBA[] hbaList = getHost().getHBAList();
					if ( tempAdapterEntry != null )
					{
						// Trace the incoming data into a readable format					
						m_xforms.traceOutputAdapterEntryV2( tempAdapterEntry );
						hbaMatch = false;
						// The loop does not break, so if two HBAs share an adapter number the last
						// one in the list is the one updated.
						for ( int ii = 0; ii < hbaList.length; ii++ )
						{
							if ( hbaList[ ii ].getAdapterNumber() == tempAdapterEntry.iAdapterNumber ) 
							{
								currentAdapter = hbaList[ ii ];
								hbaMatch = true;
							}
						}
						if ( hbaMatch )
						{
							m_xforms.RPC_AdapterEntryV22HBA (tempAdapterEntry, currentAdapter);
						}
						else
						{
							currentAdapter = m_xforms.RPC_AdapterEntryV22HBA(tempAdapterEntry);
							getHost().addHBA( currentAdapter );
						}
                                                // Clear both change flags before target data is
                                                // merged, and mark the adapter current only after
                                                // processTargetLevelDataV2 finishes.
                                                currentAdapter.setGuiSettingsChanged (false);
                                                currentAdapter.setTargetSettingsChanged (false);
						processTargetLevelDataV2( currentAdapter, tempAdapterEntry );
						currentAdapter.setRpcUpdateNeeded( false );
					}	
					// The repository gets the host again after every successful update, whether or
					// not an adapter was added.
					FullHostRepository.getInstance().addFullHost( m_FullHost );
					m_FullHost.setGUIRefreshNeeded();
				}
			}
		}
		// Merge in whatever RPC_processStatus left in rpcReturnStatus, so the returned value and
		// rpcReturnStatus always agree.
		rpcStatusError |= rpcReturnStatus.getErrorReturned ();
		rpcReturnStatus.setErrorReturned (rpcStatusError);
		
		return rpcStatusError;
	}

	////////////////////////////////////////////////////////////////////////

	public boolean processAnAdapterV3(AdapterListV3 remoteAdapterList, Com com, HostRpcReturnStatus rpcReturnStatus)
	{
		AdapterEntryV3 	tempAdapterEntry 	= null; 
		HBA					currentAdapter		=  null;	
		boolean				hbaMatch			= false; 
		boolean				rpcStatusError		= true;
		String				comRequestInfo		= "";
		
		rpcReturnStatus.setErrorReturned(true);
		if ( remoteAdapterList == null || remoteAdapterList.value == null )
		{	// leave function with rpcStatusError == true
			if ( com != null ) comRequestInfo = Integer.toString (com.getRequest ());
			Trace.warn ("Com request " + comRequestInfo + " Failed with no data returned.");
		}
		else
		{
			tempAdapterEntry = remoteAdapterList.value;
			// status -15 means no adapters are available, which is not treated as an error
			if ( !iComUtil.isGoodStatus( remoteAdapterList.value.status )  && remoteAdapterList.value.status.iStatus != -15 )
			{
				if ( com != null )
				{
					RPC_processStatus (remoteAdapterList.value.status, false, rpcReturnStatus );
					comRequestInfo = Integer.toString (com.getRequest ());
				}
				Trace.warn ("Com request " + comRequestInfo + " Failed.");
				// leave function with rpcStatusError == true
			}
			else
			{			
				synchronized ( getHost() )
				{
					// Here is where we process the 'data' of the response
					rpcReturnStatus.setErrorReturned(false);	
					rpcStatusError = false;
					// -15 passes the status check above, but here it empties the HBA list and is
					// reported through RPC_processStatus with no return-status object.
					boolean noHBAs = remoteAdapterList.value.status.iStatus == -15;
                                	getHost().setNoHBAsAvailable( noHBAs );
                                	if ( noHBAs )
					{
						// With no adapters reported, every HBA from the last poll is dropped.
						getHost().clearHBAList();
						RPC_processStatus( remoteAdapterList.value.status, true, null );
					}
					else				
					{
						HBA[] hbaList = getHost().getHBAList();
						
						if ( tempAdapterEntry != null )
						{	
							// Trace the incoming data into a readable format					
							m_xforms.traceOutputAdapterEntryV3( tempAdapterEntry );
							hbaMatch = false;
							for ( int ii = 0; ii < hbaList.length; ii++ )
							{
								if ( hbaList[ ii ].getAdapterNumber() == tempAdapterEntry.iAdapterNumber ) 
								{
									currentAdapter = hbaList[ ii ];
									hbaMatch = true;
								}
							}
							if ( hbaMatch )
							{	
								m_xforms.RPC_AdapterEntryV32HBA (tempAdapterEntry, currentAdapter);
							}
							else
							{
								currentAdapter = m_xforms.RPC_AdapterEntryV32HBA (tempAdapterEntry);
								getHost().addHBA( currentAdapter );
							}
                                                	currentAdapter.setGuiSettingsChanged (false);
                                                	currentAdapter.setTargetSettingsChanged (false);
							processTargetLevelDataV3( currentAdapter, tempAdapterEntry );
							currentAdapter.setRpcUpdateNeeded( false );
						}	
					}
					FullHostRepository.getInstance().addFullHost( m_FullHost );
					m_FullHost.setGUIRefreshNeeded();
				}
			}
		}
		// Same merge as in processAnAdapterV2. A true result means error.
		rpcStatusError |= rpcReturnStatus.getErrorReturned ();
		rpcReturnStatus.setErrorReturned (rpcStatusError);

		return rpcStatusError;
	}
	
////////////////////////////////////////////////////////////////////////

	public boolean processAnAdapterV4(AdapterListV4 remoteAdapterList, Com com, HostRpcReturnStatus rpcReturnStatus)
	{
		AdapterEntryV4		tempAdapterEntry	= null; 
		HBA					currentAdapter		= null;	
		boolean				hbaMatch			= false; 
		boolean				rpcStatusError		= true;
		String				comRequestInfo		= "";
		
		rpcReturnStatus.setErrorReturned(true);
		if ( remoteAdapterList == null || remoteAdapterList.value == null )
		{	// leave function with rpcStatusError == true
			if ( com != null ) 
			{
				comRequestInfo = Integer.toString (com.getRequest ());
			}
			Trace.warn ("Com request " + comRequestInfo + " Failed with no data returned.");
		}
		else
		{
			tempAdapterEntry = remoteAdapterList.value;
			// status -15 means no adapters are available, which is not treated as an error
			if ( !iComUtil.isGoodStatus( remoteAdapterList.value.status )  && remoteAdapterList.value.status.iStatus != -15 )
			{
				if ( com != null )
				{
					RPC_processStatus (remoteAdapterList.value.status, false, rpcReturnStatus );
					comRequestInfo = Integer.toString (com.getRequest ());
				}
				Trace.warn ("Com request " + comRequestInfo + " Failed.");
				// leave function with rpcStatusError == true
			}
			else
			{			
				synchronized ( getHost() )
				{
					// Here is where we process the 'data' of the response
					rpcReturnStatus.setErrorReturned( false );
					rpcStatusError = false;
					// Same no-adapters handling as V3: status -15 empties the HBA list and is not
					// an error.
					boolean noHBAs = remoteAdapterList.value.status.iStatus == -15;
                                	getHost().setNoHBAsAvailable( noHBAs );

                                	if ( noHBAs )
					{
						getHost().clearHBAList();
						RPC_processStatus( remoteAdapterList.value.status, true, null );
					}
					else
					{
						HBA[] hbaList = getHost().getHBAList();
						
						if ( tempAdapterEntry != null )
						{	
							// Trace the incoming data into a readable format					
							m_xforms.traceOutputAdapterEntryV4( tempAdapterEntry );
							hbaMatch = false;
							for ( int ii = 0; ii < hbaList.length; ii++ )
							{
								if ( hbaList[ ii ].getAdapterNumber() == tempAdapterEntry.iAdapterNumber ) 
								{
									currentAdapter = hbaList[ ii ];
									hbaMatch = true;
								}
							}
							if ( hbaMatch )
							{	  
								m_xforms.RPC_AdapterEntryV42HBA( tempAdapterEntry, currentAdapter );
							}
							else
							{
								currentAdapter = m_xforms.RPC_AdapterEntryV42HBA( tempAdapterEntry );
								getHost().addHBA( currentAdapter );
							}
                                                	currentAdapter.setGuiSettingsChanged (false);
                                                	currentAdapter.setTargetSettingsChanged (false);
							processTargetLevelDataV4( currentAdapter, tempAdapterEntry );
							currentAdapter.setRpcUpdateNeeded( false );
						}
					}
					FullHostRepository.getInstance().addFullHost( m_FullHost );
					m_FullHost.setGUIRefreshNeeded();
				}
			}
		}
		rpcStatusError |= rpcReturnStatus.getErrorReturned();
		rpcReturnStatus.setErrorReturned( rpcStatusError );

		return rpcStatusError;
	}

////////////////////////////////////////////////////////////////////////

	private boolean processBootInfoData(BIOSEntry rpcBiosData, BootInfo bootInfo)
	{
		// Always returns false; the transform result is not checked.
		boolean		error	= false;
		
		// Here is where we process the 'data' of the response
		m_xforms.RPC_BIOSEntry2BootInfo(rpcBiosData, bootInfo);

		return error;
	}	

////////////////////////////////////////////////////////////////////////

	private boolean processSecurityPolicyData(SecurityPolicyList policyList, HBA hba)
	{
		boolean		error	= false;
		// Policies are always cleared first, so none from an earlier response survive. policyList
		// and its value must be non-null.
		hba.clearSecurityPolicies();
		// status 2: nothing to transform, the policies stay cleared
		if ( policyList.value.status.iStatus == 2 )
		{
			return error;
		}
		
		// Here is where we process the 'data' of the response
		m_xforms.RPC_SecurityPolicyList2SecurityPolicieEntrys( policyList, hba );

		return error;
	}		

////////////////////////////////////////////////////////////////////////

	private boolean processISCSIStatsData(STATEntry rpcStatData, iSCSIStats iStats)
	{
		// Always returns false; the transform result is not checked.
		boolean		error	= false;

		// Here is where we process the 'data' of the response
		m_xforms.RPC_STATEntry2iSCSIStats( rpcStatData, iStats );
		
		return error;
	}

	////////////////////////////////////////////////////////////////////////

	public boolean processLinkStatus( StatusList statusList, Com com )  
	{

		boolean				rpcStatusOk				= false;
		boolean				hbaStateChange			= false;
		int					numRpcAdapters	= 0;
		StatusEntry			statEntryHead;

		// The host status change flag is reset for each poll. Any failure, state change, reset, or
		// unknown adapter sets it again.
		m_FullHost.setHostStatusChange(false);

		if ( statusList == null || statusList.value == null )
		{
			Trace.warn( "Com request " + com.getRequest () + " Failed with no data returned." );
			m_FullHost.setHostStatusChange(true);
		}
		else if ( !iComUtil.isGoodStatus( statusList.value.status ) )
		{
			Trace.warn( "Com request " + com.getRequest () + " Failed." );
			m_FullHost.setHostStatusChange(true);
		}
		else
		{	
			// Here is where we process the 'data' of the response
			rpcStatusOk = true;
			synchronized ( getHost() )
			{
				// This snapshot is taken before unknown adapters are added below, so
				// removeExtraHBAs works only on the HBAs known before this response.
				HBA[] hba = getHost().getHBAList();
				
				StatusEntry statEntry;
				HBA thisHba = null;
				statEntry = statusList.value;
				statEntryHead = statEntry;
				if (statEntry == null)
				{
				    Trace.warn("Link Status Entry Null, Host - " + getHost().getHostName());
				}
				while( statEntry != null )
				{
					numRpcAdapters++;
					thisHba = m_FullHost.findHBA( statEntry.iAdapterNumber );
					if ( thisHba != null ){
						LinkStatusEntry targetLinkStat;
						m_xforms.traceStatusEntry( statEntry, thisHba.getLastTimeChanged() );
						// Adapters whose time of last change matches the model are skipped, so
						// unchanged adapters are not marked for an update.
						if ( statEntry.iTimeOfLastChange != thisHba.getLastTimeChanged() )
						{							
							hbaStateChange = thisHba.setRPCState( statEntry.iAdapterState, true);
							thisHba.setRpcUpdateNeeded( true );
							if ( hbaStateChange || m_FullHost.isAdapterResetOk( statEntry.iAdapterState ) )
							{  
								m_FullHost.setHostStatusChange( true );
							} 
							// Target link states are pushed into the dynamic and static device
							// database entries only when isAdapterResetOk accepts the adapter
							// state.
							if ( m_FullHost.isAdapterResetOk(statEntry.iAdapterState) )
							{
								DevDBEntry[] deviceDDBEntry = thisHba.getDeviceDataBaseEntries();      // dynamic entries
								DevDBEntry[] flashDDBEntry = thisHba.getFlashDeviceDataBaseEntries();  // static entries
							
								// walk through all the linkstatus list and update the HBA as required
								targetLinkStat = statEntry.linkStatList;
								while (targetLinkStat != null)
								{
									m_xforms.traceLinkStatusEntry (targetLinkStat);
									updateDDBEntryLinkStatus(targetLinkStat, deviceDDBEntry);												
									updateDDBEntryLinkStatus(targetLinkStat, flashDDBEntry);												
									targetLinkStat = targetLinkStat.next;
								}		
							}
						}    
					}
					else
					{
						m_FullHost.setHostStatusChange( true );
						m_xforms.traceStatusEntry (statEntry, 0);
						// An adapter the model does not know gets a bare HBA flagged for an RPC
						// update, so its details are fetched later.
						HBA newHBA = new HBA( statEntry.iAdapterNumber, getHost() );
						newHBA.setAdapterNumber( statEntry.iAdapterNumber );
						newHBA.setRpcUpdateNeeded( true );
						getHost().addHBA(newHBA);
						Trace.traceAt(500, "Link Status: More Adapters than in Model\n");
					}	

					statEntry = statEntry.next;
				}
				boolean setGUIRefresh;
				// statEntryHead and numRpcAdapters cover every entry in the response, including
				// adapters added in this pass.
				int[] rpcAdapterList = m_FullHost.findAdapterNumbers( statEntryHead, numRpcAdapters );
				// The non-short-circuit | makes removeExtraHBAs run even when a GUI refresh is
				// already pending.
				setGUIRefresh = m_FullHost.isGUIRefreshNeeded() | m_FullHost.removeExtraHBAs( hba, rpcAdapterList );
				if ( setGUIRefresh )
				{
					m_FullHost.setGUIRefreshNeeded();
				}
				FullHostRepository.getInstance().addFullHost( m_FullHost );
			}				
		}
		return rpcStatusOk;	
	}
////////////////////////////////////////////////////////////////////////

	public void updateDDBEntryLinkStatus( LinkStatusEntry targetLinkStat, DevDBEntry[] devDBEntries )
	{
		int ii;

		if (devDBEntries != null && devDBEntries.length > 0 )
		{

			// walk through all the ddb entries and update the state of valid entries for this target
			for (ii = 0; ii < devDBEntries.length; ii++)
			{
				if (devDBEntries[ii].getState()!=0 && devDBEntries[ii].getTargetID() == targetLinkStat.wTargetID)
					devDBEntries[ii].setState(targetLinkStat.iTargetState);
			}
		}					
	}

	////////////////////////////////////////////////////////////////////////
	// Handles a completed Com request along with its contained data
	////////////////////////////////////////////////////////////////////////
	public void response(Com com)
	{
		StatusList statusList = null;

		// Both warnings can be logged for one response. Failed requests are never dispatched to
		// the switch below.
		if (( com.getErrorCode() != 0 ) || ( com.getOutputObject() == null ))
		{		
			if (com.getErrorCode() != 0)
			{
				Trace.warn (  "Com request " + com.getRequest () + " Failed with error code:  " + com.getErrorCode () + ".");	
				// A failed ping drops this host from the connected set.
				if (com.getRequest() == 0)
				{
					iConnectionManager.instance().removeConnected( m_FullHost );
				}
			}
			if (com.getOutputObject() == null)
			{
				Trace.warn (  "Com request " + com.getRequest () + " Failed with no data returned." );	
			}
		}
		else
		{	
			switch (com.getRequest ())
			{	
				case ( 5 ):  // ISDMAPI_GET_HOST_INFO
				{
					Trace.traceAt(500, "Response getHostInfo() - " + m_FullHost.getHost().getHostName() );
					
					PHostInfo hostInfo = 
						(PHostInfo) com.getOutputObject();

					m_FullHost.processHostInfo(hostInfo, com);
					break;
				}

				case ( 0 ):	// PING; answered by requesting the link status of all adapters
				{
					Trace.traceAt(500, "Got Ping response for Host:  "  + m_FullHost.getHost().getHostName() + "." );
				    
				    // ALL_ADAPTERS (-1) is passed in the adapter-number position, asking about
				    // every adapter at once.
				    Com comPing = new Com( this, 13, 0, ALL_ADAPTERS );
				    
				    // getCOM returns null once stop() has run.
				    getCOM().postRequest( comPing );

				    Trace.traceAt(500, "Posted getLinkStatus() - " +  m_FullHost.getHost().getHostName() );
				    break;
				}

				default:
				{				
					Trace.warn("Unhandled Com Response!");
					break;
				}
			}			
		}
	}
	
////////////////////////////////////////////////////////////////////////

	public ixRPCThread getCOM()
	{
		return m_rpcThread;
	}

	
////////////////////////////////////////////////////////////////////////

	public void stop()
	{
		try
        {
			if ( m_rpcThread != null )
			{
				m_rpcThread.stop();
				m_rpcThread = null;
			}
			else
			{
				Trace.warn( "Invalid COM Thread!" );	
				m_rpcThread = null;
			}
			Trace.traceAt(400, "***Stopping RPC/Com Thread and set to null, for host: " + getHost().getHostName() ); 
		}
        catch ( Exception e ) 
		{
			Trace.warn("Exception shutting down rpc thread may be okay, host: "+m_FullHost.m_Host.getHostName() + "\nException: " + e.getMessage() );
		}		
	}

	////////////////////////////////////////////////////////////////////////

	public void setAgentLoggingOptions( int AgentLoggingOptions )
	{
		m_AgentLoggingOptions = AgentLoggingOptions;
	}
	public int getAgentLoggingOptions()
	{
		return m_AgentLoggingOptions;
	}
	public void setAgentAENSupportOptions( int AgentAENSupportOptions )
	{
		m_AgentAENSupportOptions = AgentAENSupportOptions;
	}
	public int getAgentAENSupportOptions()
	{
		return m_AgentAENSupportOptions;
	}

	public void setAgentAlarmNotifyClientOptions( int AgentAlarmNotifyClientOptions )
	{			
		m_AgentAlarmNotifyClientOptions = AgentAlarmNotifyClientOptions;
	}
	public int getAgentAlarmNotifyClientOptions()
	{
		return m_AgentAlarmNotifyClientOptions;
	}

	public void setAgentSWInitiatorSupportOptions( int AgentSWInitiatorSupportOptions )
	{			
		m_AgentSWInitiatorSupportOptions = AgentSWInitiatorSupportOptions;
	}
	public int getAgentSWInitiatorSupportOptions()
	{
		return m_AgentSWInitiatorSupportOptions;
	}

	public void setAgentTraceFilename( String AgentTraceFilename )
	{			
		m_AgentTraceFilename = AgentTraceFilename;
	}
	public String getAgentTraceFilename()
	{
		return m_AgentTraceFilename;
	}

	public void setIsdmapiTraceFilename( String IsdmapiTraceFilename )
	{			
		m_IsdmapiTraceFilename = IsdmapiTraceFilename;
	}
	public String getIsdmapiTraceFilename()
	{
		return m_IsdmapiTraceFilename;
	}

	public void setAgentLoggingLevel( int AgentLoggingLevel )
	{			
		m_AgentLoggingLevel = AgentLoggingLevel;
	}
	public int getAgentLoggingLevel()
	{
		return m_AgentLoggingLevel;
	}

	public void setIsdmapiLoggingLevel( int IsdmapiLoggingLevel )
	{			
		m_IsdmapiLoggingLevel = IsdmapiLoggingLevel;
	}
	public int getIsdmapiLoggingLevel()
	{
		return m_IsdmapiLoggingLevel;
	}

	public void setiSDMAPILoggingOptions( int iSDMAPILoggingOptions )
	{			
		m_iSDMAPILoggingOptions = iSDMAPILoggingOptions;
	}
	public int getiSDMAPILoggingOptions()
	{
		return m_iSDMAPILoggingOptions;
	}

	public void setAgentMaxLogFileSizeKB( int MaxAgentFileSizeKB )
	{			
		m_AgentMaxLogFileSizeKB = MaxAgentFileSizeKB;
	}
	public int getAgentMaxLogFileSizeKB()
	{
		return m_AgentMaxLogFileSizeKB;
	}

	public void setMaxIsdmapiFileSizeKB( int MaxIsdmapiFileSizeKB )
	{			
		m_MaxIsdmapiFileSizeKB = MaxIsdmapiFileSizeKB;
	}
	public int getMaxIsdmapiFileSizeKB()
	{
		return m_MaxIsdmapiFileSizeKB;
	}
}
