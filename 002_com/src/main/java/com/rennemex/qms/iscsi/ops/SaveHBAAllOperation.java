/*
 * Saves configuration for a list of HBA ports on one host, one port at a time, and records each
 * port's outcome (0 saved, 1 failed) in an array that callers read through getHBASaveStatusList.
 * execute first finds, for each port, whether it is the last listed port with its serial number,
 * and collects those ports into a reset list. Each port is then marked busy under the host lock
 * and may have changed boot info written. When the active interface is 1, one setFWData call saves
 * the port. Otherwise a target save, a target logout, a firmware or ACB save and an iSNS update
 * follow in that order, and an ACB save waits for firmware state 0 before saving the targets
 * again. The port is then marked idle, and a forced host poll may follow before notifyComplete.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostID;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.util.Trace;

import java.util.ArrayList;

/**
 * This class performs an asynchronous save HBA operation.
 */

public class SaveHBAAllOperation extends Operation 
{
    /**
     * Values given to setStatus. OLD_FW_BIOS_ENABLED is set when a hardware port needs its boot
     * code protected but runs a firmware version flagged as unsupported, and it ends the whole
     * run; execute may also pass 3 straight through from a target save.
     */
    public final static int SAVE_OK = 0;
    public final static int SAVE_ERROR = 1;
    public final static int OLD_FW_BIOS_ENABLED = 2;
    public final static boolean RESET_AFTER = true;
    public final static boolean DONT_RESET_AFTER = false;
    /**
     * Read once when the class loads, with a default of 10. It bounds the wait after an RPC save,
     * and each wait step sleeps one second, so with 10 the wait lasts about 11 seconds at most,
     * counting the first sleep.
     */
    private final static int HBASAVE_STATUS_DISPLAY_TIMEOUT = 
        iSCSIConstants.getExtInt("iscsi.hbasave.status_display.timeout",10);
    
    /**
     * Holds the caller's array itself and returns it from getHBAList. The status array matches it
     * index for index: 0 means saved and 1 means failed.
     */
    private HBA m_HBAList[];
    private int m_HBAStatusList[];

    /** array to tell if this HBA is the last of the adapter (since GUI is on per adapter basis) */
    private boolean m_IsLastHBAPortList[];
    /** array to hold pointer to HBAs that should be reset i.e. last port on given adapter(s) */
    private ArrayList m_HBAResetList = new ArrayList();

    /**
     * In the shown code only the RPC path reads m_DoResetAfter. m_ExitAfter and
     * m_RefreshAfterReset are only stored here and returned by their getters.
     */
    boolean m_DoResetAfter;
    boolean m_ExitAfter;
    boolean m_RefreshAfterReset;
    boolean m_SaveACB;
    /**
     * Set to true once any port is saved without ACB. At the end this blocks the forced host poll
     * unless the RPC interface is active.
     */
    boolean m_AtLeastOneNoneACB = false;

    private FullHost m_RHost;

    /**
     * Updated before each notifyStarted call, so listeners can ask getCurrentSaveHBAIndex which
     * port is being saved.
     */
    private int m_CurrentSaveHBAIndex;
    /**
     * Constructor
     * @param HBAList
     * @param fhost
     * @param doResetAfter
     * @param refreshAfterReset
     * @param exitAfter
     * @param saveACB
     */

    public SaveHBAAllOperation(HBA HBAList[], FullHost fhost, boolean doResetAfter, boolean refreshAfterReset, boolean exitAfter, boolean saveACB) 
    {
        m_HBAList = HBAList;
        m_DoResetAfter = doResetAfter;
        m_ExitAfter = exitAfter;
        m_RefreshAfterReset = refreshAfterReset;
        m_RHost = fhost;
        m_SaveACB = saveACB;

        // Every entry starts at 0, the success value. A port that execute never reaches, for
        // example after an exception ends the loop, still reads as saved.
        m_HBAStatusList = new int[m_HBAList.length];
        for(int ii=0;ii< m_HBAList.length;ii++)
        {
            m_HBAStatusList[ii] = 0;
        }
    }

    public FullHost getFullHost() 
    {
        return m_RHost;
    }

    public HBA[] getHBAResetList()
    {
        // Copies the untyped ArrayList into a typed array. The result is never null: it is an
        // empty array before execute runs or when no port was added.
        HBA resetList[] = null;
        Object list[] = m_HBAResetList.toArray();
        if(list != null && list.length > 0) 
        {
            resetList = new HBA[list.length];
            for(int ii=0; ii < list.length; ii++) 
            {
                resetList[ii] = (HBA)list[ii];
            }
        } 
        else 
        {
            resetList = new HBA[0];
        }
        return resetList;
    }

    public boolean getDoResetAfter()
    {
        return m_DoResetAfter;
    }

    public boolean getExitAfter()
    {
        return m_ExitAfter;
    }

    public boolean getRefreshAfterReset()
    {
        return m_RefreshAfterReset;
    }
    public HBA[]  getHBAList() 
    {
        return m_HBAList;
    }

    public int[] getHBASaveStatusList()
    {
        // Returns the live array, not a copy, so its values change while execute is still running.
        return m_HBAStatusList;
    }
    /**
     * This is called by the Operation runner and kicks off the
     * operation.
     */
    public void execute() 
    {
        try 
        {
            boolean keepGoing = true;

            // A null or empty list gets status SAVE_ERROR and completion code 3. It returns before
            // any host or repository state is touched.
            if(m_HBAList == null || m_HBAList.length == 0) 
            {
                setStatus(SAVE_ERROR);
                notifyComplete("Done.", 3);
                return;
            }

            /* try to find the HBA which would be the last one in the list of HBAs for a given adapter
               The HBA screens are popped up on a per adapter basis, so the same reset list needs to be
               applied for evey HBA in the HBA list until we find a new serial number. */
            m_IsLastHBAPortList = new boolean[m_HBAList.length];

            // Set the last port flag for each HBA and if it is determined that the HBA
            // is the last for the adapter, then add it to the reset list.
            for(int ii = 0; ii < m_HBAList.length ; ii++ ) 
            {
                HBA allPortsOnHBA[];
                // Try to get the list of HBAs for this Host
                if(m_HBAList[ii].getSuperHBA().getHBAList() != null && m_HBAList[ii].getSuperHBA().getHBAList().length > 0) 
                {
                    allPortsOnHBA = m_HBAList[ii].getSuperHBA().getHBAList();
                } 
                else 
                {
                    allPortsOnHBA = null;
                }

                // If the adapter lists no ports or a single port, this port counts as last without
                // scanning by serial number.
                if((allPortsOnHBA == null) || allPortsOnHBA.length == 1) 
                {
                    // o.k., this is trivial.
                    m_IsLastHBAPortList[ii] = true;
                } 
                else 
                {
                    // assume it to be true
                    m_IsLastHBAPortList[ii] = true;

                    String thisHBA_SN = m_HBAList[ii].getSerialNumberStr();

                    // if we find the same SN farther down the list, then it's not the last one
                    for(int jj=ii+1; jj < m_HBAList.length; jj++) 
                    {
                        // This scan runs only for adapters that list more than one port, and it
                        // needs that port's serial number to be non-null.
                        if(thisHBA_SN.equals(m_HBAList[jj].getSerialNumberStr())) 
                        {
                            m_IsLastHBAPortList[ii] = false;
                            break;
                        }
                    }
                }
                if(m_IsLastHBAPortList[ii]) 
                {
                    // Add this HBA to the list of HBAs that will be reset.
                    m_HBAResetList.add(m_HBAList[ii]);
                }
            }
        //Save each HBA individually
        for(int ii=0;ii< m_HBAList.length;ii++)
        {
            HBA currentHBA = m_HBAList[ii];

            // Under the host object's lock, operation state 1 marks the port busy and the host is
            // registered again in the repository. The end of each iteration clears the state under
            // the same lock.
            synchronized(m_RHost.getHost())
            {
                currentHBA.setOperationState(1);
                FullHostRepository.getInstance().addFullHost(m_RHost);
            }

            m_CurrentSaveHBAIndex = ii;
            notifyStarted("Saving HBA Options", 0);

            // result and resultTarget start at -1, so a save counts as failed unless a call
            // returns 0. resultSecurity is never changed in the shown code, so the checks that use
            // it depend on result alone.
            int result = -1;
            int resultTarget = -1;
            int resultSecurity = 0;
            
            BootInfo bootInfo = currentHBA.getBootInfo();
            
            // Boot info goes to NVRAM only when it has changed and the port is not a software
            // initiator. The agent-rebuild flag is passed as false.
            if (bootInfo.getHasChanged() && !currentHBA.is_SW_INITIATOR())
            {
            	boolean agentRebuildYes = false;
            	
            	bootInfo.saveToNVRAM(currentHBA, agentRebuildYes);
            	
            	// On 4052 and 4032 models, the bits in 0x700 are set together only when both HBA
            	// IP DHCP and target DHCP boot are on, and cleared together otherwise. This
            	// happens before the firmware save sends the device entry.
            	if (currentHBA.is4052() || currentHBA.is4032())
            	{
            		int IPOptionsMaskUpdate = currentHBA.getInitFW().getDevEntry().getIPOptions();
            		
            		// DHCP acquisition bits for IP, DNS and target addresses
            		if (bootInfo.isBiosHBAIpDhcpOn()  &&  bootInfo.isTargetDhcpBootOn())
            		{
            			IPOptionsMaskUpdate |= 0x700;
            		}
            		else
            		{
            			IPOptionsMaskUpdate &= ~0x700;
            		}
            		currentHBA.getInitFW().getDevEntry().setIPOptions(IPOptionsMaskUpdate);
            	}
            }
           
            // For the RPC interface, pass this operation to the RPC mechanism
            // so that it can report the completed operation.

            if(m_RHost.getActiveInterface() == 1) 
            {	
            	// ACB is used only when the caller asked for it and this port supports it, so a
            	// mixed list can save some ports with ACB and others without.
            	boolean thisACB = m_SaveACB && currentHBA.isACBSupported();
            	
            	if (!thisACB)
            	{
            		m_AtLeastOneNoneACB = true;
            	}
            	
                try    
                {
                    // Set the resetRPCHBA flag to true only if the current HBA is the last HBA of an adapter.
                    boolean resetRpcHBA = false;
                    // A reset is requested only if the caller asked for one and this is the
                    // adapter's last port, and an ACB save forces it on. rpcRefreshAgent is true
                    // only for the final list entry: with three ports, only when ii is 2.
                    if(m_DoResetAfter)
                   	{	
                        resetRpcHBA = m_IsLastHBAPortList[ii];
                    } 
                    boolean rpcRefreshAgent = false;
                    if( ii >= (m_HBAList.length - 1) )
                    {
                     	rpcRefreshAgent = true;
                     }
                    
                    //An ACB save always resets the HBA
                    if (thisACB)
                    {
                    	resetRpcHBA = true;
                    }
                    
                    //Mark the operation as in process
                    this.setInProcessStatus(0);
                    result = HostInfoAPI.getInstance().setFWData(currentHBA.getInstanceNumber(), 
                                                                 currentHBA, m_RHost, this,
                                                                 resetRpcHBA, thisACB, rpcRefreshAgent);
                }
                catch(Exception e)
                {
                    // If the call throws, result keeps -1, so the port is handled as failed below.
                    e.printStackTrace();
                }
                
                if(result == 0) 
                {
                	 // On success the GUI, target and boot-info change flags are cleared, so the
                	 // port no longer reads as modified.
                	 setStatus(SAVE_OK);
                	 currentHBA.setGuiSettingsChanged(false);
                	 currentHBA.setTargetSettingsChanged(false);
                	 currentHBA.getBootInfo().setHasChanged(false);
                     m_HBAStatusList[ii] = 0;
                 } 
                 else 
                 {
                     Trace.traceAt(Trace.LEVEL_WARN,"setFWData failed: "+result);
                     m_HBAStatusList[ii] = 1;
                 }

                 if(resultSecurity != 0 || result != 0) 
                 {
                    // A failed port leaves the busy state now. The end of the iteration clears it
                    // once more.
                    currentHBA.clearOperationState(1);
                    setStatus(SAVE_ERROR);
                    m_HBAStatusList[ii] = 1;
                 }
                 
                 if (!thisACB)
                 {
                     // The wait runs only after a successful non-ACB save, and only outside
                     // non-wait mode. It ends early once the in-process status leaves 0, RPC
                     // status bit 256 is true, or the adapter reports that it is resetting.
                     if((!m_NonOperationWaitMode) && (result == 0)) 
                     {
                         // Wait for 'HBASAVE_STATUS_DISPLAY_TIMEOUT' seconds for Driver Reset to be completed.
                         // If returned before this time, break out from loop.
                         try{Thread.sleep(1000); } catch(Exception e) {}
                         for(int waitForReset =0; 
                             ((waitForReset < HBASAVE_STATUS_DISPLAY_TIMEOUT) && 
                             (getInProcessStatus() == 0) &&
                             (!currentHBA.isRPCStatusTrue(256)) &&
                             !(currentHBA.getSuperHBA().isResetting())); 
                             waitForReset++ )
                         {
                             Trace.traceAt(Trace.LEVEL_TRACE, "Waiting for Reset("+waitForReset+"), "+ 
                                                "Host:"+m_RHost.getHost().getHostName()+", "+
                                                "HBA:"+currentHBA.getNodeInfo().getiSCSIName());
                             try { Thread.sleep(1000); } catch(Exception e) {}
                         }
                     }
                 } 
            } 
            else 
            {
            	// Without the RPC interface, the port is saved in steps, each with its own call,
            	// and their results are joined at the end.
            	boolean thisACB = m_SaveACB && currentHBA.isACBSupported();
            	
            	if (!thisACB)
            	{
            		m_AtLeastOneNoneACB = true;
            	}
            	
                m_CurrentSaveHBAIndex = ii;
                notifyStarted("Saving Configuration", 0);
                DevDBEntry[] entries = currentHBA.getFlashDeviceDataBaseEntries();

                boolean keepAdapterActive = false;
                currentHBA.getInstanceNumber();
                // A hardware port that needs boot code protection on unsupported firmware marks
                // itself and every later port as failed. It then clears its busy state and
                // completes with code 0. Earlier ports keep their statuses, and a software
                // initiator goes on with the save.
                if(currentHBA.getBootInfo().getProtectBootCodeRequired()
                   && currentHBA.getBootInfo().getNonSupportedFwVersion()) 
                {
                    // Abort the thread
                    if(!currentHBA.is_SW_INITIATOR())
                    {
                        setStatus(OLD_FW_BIOS_ENABLED);
                        for(int jj=ii;jj< m_HBAList.length;jj++)
                        {
                            m_HBAStatusList[jj] = 1;
                        }
                        synchronized(m_RHost.getHost())
                        {
                            m_RHost.setRefreshIgnorePrompt(false);
                            currentHBA.clearOperationState(1);
                            FullHostRepository.getInstance().addFullHost(m_RHost);
                        }
                        notifyComplete("Done.", 0);
                        return;
                    } 
                } 	

                // The target save always ignores ST errors. It ignores non-ST errors only when the
                // port has an IPv4 address.
                boolean ignoreSTErrors = true;
                boolean ignoreNonSTErrors = false;
                
                if (!currentHBA.isIPv4AddrNull())
                {
                	ignoreNonSTErrors = true;
                } 	
                // Without ACB, the target settings are saved before the firmware save. With ACB
                // they are saved after the firmware reports ready, further below.
                if (!thisACB)
                {
	                //Save the Target Settings first
	                {
	   
	                            boolean doRefreshAfter = false;
	                            boolean exitAfter = false;
	                            boolean waitForSave = true;
	
	                            SaveTargetSettingsOperation saveTargetsOp 
	                                = new SaveTargetSettingsOperation(currentHBA,
	                                                                  waitForSave, 
	                                                                  doRefreshAfter, 
	                                                                  exitAfter,
	                                                                  ignoreNonSTErrors,
	                                                                  ignoreSTErrors);
	                            resultTarget = saveTargetsOp.saveJNIDDBsToHba(currentHBA, 
	                                                                    entries, 
	                                                                    currentHBA.getCHAPEntriesChanged(),
	                                                                    currentHBA.getRemovedChaps(),
	                                                                    true);              
	                }
	
	                // A target result of 3 is passed to setStatus unchanged. Any nonzero target
	                // result marks the port failed.
	                if(resultTarget == 0) 
	                {
	                     setStatus(SAVE_OK);
	                     m_HBAStatusList[ii] = 0;
	                }
	                else if(resultTarget == 3) 
	                { 
	                    setStatus(3);
	                    m_HBAStatusList[ii] = 1;
	                }  
	                else 
	                {
	                    Trace.traceAt(Trace.LEVEL_WARN,"setDDBsData failed: "+resultTarget);
	                    m_HBAStatusList[ii] = 1;
	                    setStatus(SAVE_ERROR);
	                }
                }
                try    
                {
                    boolean doRefreshAfter = false;
                    boolean exitAfter = false;
                    boolean waitForSave = true;
                    SaveTargetSettingsOperation saveTargetsOp
                          = new SaveTargetSettingsOperation(currentHBA, 
                                                            waitForSave, 
                                                            doRefreshAfter, 
                                                            exitAfter,
                                                            ignoreNonSTErrors,
                                                            ignoreSTErrors);
                    // The relogin flag depends only on whether this is an ACB save or an InitFW
                    // save. The value is handed to logoutJNIDDBs as it is.
                    int reloginFlag = 0;
                    // Choose the relogin flag for an ACB or InitFW save
                    if (thisACB)
                    {
                    	reloginFlag = 8;
                    }
                    else
                    {
                        reloginFlag = 32768;
                    }
                    Trace.traceAt(Trace.LEVEL_TRACE, "Logout of Targets before InitFW or ACB Save: " + currentHBA.getInstanceNumber() + 
                    		", reindex Value=" + reloginFlag);
                    
                    // The logout result is overwritten by the setFWData result just below, so only
                    // the firmware save counts from here on. On this path setFWData is never asked
                    // to reset.
                    result = saveTargetsOp.logoutJNIDDBs(currentHBA, 
                                                         entries, 
                                                         reloginFlag,
                                                         keepAdapterActive);            
                    Trace.traceAt(Trace.LEVEL_TRACE, "Perform InitFW or ACB Save: " + currentHBA.getInstanceNumber() + ", isACBSave=" + thisACB);
                    
                    boolean rpcRefreshAgent = false;
                    
                    result =HostInfoAPI.getInstance().setFWData(currentHBA.getInstanceNumber(), 
                                                                 currentHBA, m_RHost, this,
                                                                 false, 
                                                                 thisACB, rpcRefreshAgent);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    // An exception in the logout or the save makes result -1, so the port fails in
                    // the combined check below.
                    result = -1;
                }
                // The iSNS config is sent for a non-ACB save, or for an ACB save when immediate
                // iSNS config is supported, and only when iSNS is enabled for the card. Its result
                // is ORed into result, and the final status of the port is decided from that
                // combined value further below.
                if(!thisACB || (thisACB && currentHBA.getiSNSDiscoveryConfig().isImmediateISNSConfigSupport()))
                {
	                if (currentHBA.is_iSNSEnabledForCard()) 
	                {
	                    int resultISNS = HostInfoAPI.getInstance().setiSNSDiscoveryConfig(currentHBA, currentHBA.getiSNSDiscoveryConfig());
	                    if(resultISNS == 0) 
	                    {
	                         setStatus(SAVE_OK);
	                         m_HBAStatusList[ii] = 0;
	                     } 
	                     else 
	                     {
	                         System.out.println( "setiSNSDiscoveryConfig failed: " + resultISNS );
	                         m_HBAStatusList[ii] = 1;
	                         setStatus(SAVE_ERROR);
	                     } 
	                    result = result | resultISNS;
	                }
                }
                
                if (thisACB) //After an ACB save, wait for the firmware to be ready and then save the targets
                {
                	// The poll runs at most 100 times, 2000 ms apart, so it waits up to 200
                	// seconds. currentState starts at 15 only so that the loop is entered. A
                	// failed state read returns -1, which keeps the loop waiting. The target save
                	// below runs whether or not state 0 was reached.
                	int MAX_WAIT_INTERVALS = 100;
                	int WAIT_INTERVAL = 2000;
                	int currentInterval=0;
                	int currentState = 15;
                	
            		Trace.traceAt(Trace.LEVEL_TRACE, "Start Wait after ACB Save for FW Ready HBA Port: " + 
                			currentHBA.getInstanceNumber() + ", Current FW State=0x" + 
                			Integer.toHexString(currentState));
            		
            		while (currentInterval++ < MAX_WAIT_INTERVALS && currentState != 0)
            		{
                		try
                		{
                			Thread.sleep(WAIT_INTERVAL);
                		}
                		catch (Exception exp)
                		{
                		}
                		currentState = getThisHBAPortFWState(currentHBA);
                		Trace.traceAt(Trace.LEVEL_TRACE, "Waiting for FW Ready HBA Port: " + currentHBA.getInstanceNumber() + 
                				", Current Wait time: " + (currentInterval*(WAIT_INTERVAL/1000)) + ", FW State: " + 
                				Integer.toHexString(currentState)); 
            		}
            		
	                try    
	                {	                		              
	                	Trace.traceAt(Trace.LEVEL_TRACE, "Save Targets after ACB Save: " + currentHBA.getInstanceNumber());
	                    boolean doRefreshAfter = false;
	                    boolean exitAfter = false;
	                    boolean waitForSave = true;
	                    
	                    //Mark unchanged targets persistent and clear the changes of volatile targets
	                    if (entries != null && entries.length > 0)
	                    {
	                    	// Entries with a change bitmap of 0 get bit 2. Entries with bit 4 set
	                    	// are reset to 0, and all other entries are left as they are.
	                    	// Examples: 0 becomes 2, 5 becomes 0, and 1 stays 1.
	                    	for (int entryIdx = 0; entryIdx < entries.length; entryIdx++)
	                    	{
	                    		if (entries[entryIdx].getChangeBitMap() == 0)
	                    		{
	                    			//If ACB Save then Persist the Target settings
	                    			entries[entryIdx].setChangeBitMap(entries[entryIdx].getChangeBitMap() | 2);
	                    		}
	                    		else if ((entries[entryIdx].getChangeBitMap() & 4) != 0)
	                    		{
	                    			// Clear everything in Volatile Target
	                    			entries[entryIdx].setChangeBitMap(0);
	                    		}
	                    		//If persistent and setPersistent has previously been set, no need to change
	                    	}
	                    }
	                    
	                    SaveTargetSettingsOperation saveTargetsOp 
	                        = new SaveTargetSettingsOperation(currentHBA,
	                                                          waitForSave, 
	                                                          doRefreshAfter, 
	                                                          exitAfter, 
	                                                          ignoreNonSTErrors,
	                                                          ignoreSTErrors);
	                    
	                    resultTarget = saveTargetsOp.saveJNIDDBsToHba(currentHBA, 
	                                                                  entries, 
	                                                                  currentHBA.getCHAPEntriesChanged(), 
	                                                                  currentHBA.getRemovedChaps(),
	                                                                  true);
	                    
	                    if (resultTarget == 0) 
		                {
		                     setStatus(SAVE_OK);
		                     m_HBAStatusList[ii] = 0;
		                }
		                else if (resultTarget == 3) 
		                { 
		                    setStatus(3);
		                    m_HBAStatusList[ii] = 1;
		                }  
		                else 
		                {
		                    Trace.traceAt(Trace.LEVEL_WARN,"setDDBsData failed: " + resultTarget);
		                    m_HBAStatusList[ii] = 1;
		                    setStatus(SAVE_ERROR);
		                }
	                }
	                catch(Exception e)
	                {
	                    e.printStackTrace();
	                }	
                }//If ACB Adapter Config Joint Management
                // The firmware, iSNS and target results are joined by OR, so any nonzero part
                // fails the port. For example, a result of 0 and a resultTarget of 3 give 3. If
                // the ACB target save threw before returning, resultTarget is still -1, which also
                // fails.
                result = result | resultTarget;
                if(result == 0) 
                {
                    setStatus(SAVE_OK);                       
                    m_HBAStatusList[ii] = 0;
                    currentHBA.setGuiSettingsChanged(false);
                    currentHBA.setTargetSettingsChanged(false);
                } 
                else 
                {
                    Trace.traceAt(Trace.LEVEL_WARN,"setFWData failed: 0x" + Integer.toHexString(result));
                }
                if((result != 0) || (resultSecurity != 0)) 
                {
					// A failed port has its GUI settings marked as changed again, so its edits
					// still show as not saved.
					currentHBA.setGuiSettingsChanged(true);
					setStatus(SAVE_ERROR);
					m_HBAStatusList[ii] = 1;
                }
            }
            synchronized(m_RHost.getHost())
            {
                // Runs for every port on both paths. It also resets the host's
                // refresh-ignore-prompt flag before the host is registered again.
                m_RHost.setRefreshIgnorePrompt(false);
                currentHBA.clearOperationState(1);
                FullHostRepository.getInstance().addFullHost(m_RHost);
            }
        }//For loop ends for No of HBA

        // && binds tighter than ||. The poll is forced when every port used ACB, or when the RPC
        // interface is active. It happens after a one-second sleep.
        if(m_SaveACB && !m_AtLeastOneNoneACB || m_RHost.getActiveInterface() == 1)
        {
            try{Thread.sleep(1000); } catch(Exception e) {}
            boolean force = true;
            m_RHost.triggerHostPoll(force);
        }
        
        }
        catch (Exception ex)
        {
        	// An unexpected exception stops the remaining ports and is printed. Control still
        	// reaches the completion call below.
        	ex.printStackTrace();
        }

        notifyComplete("Done.", 0);
    } //Execute Method

    public int getCurrentSaveHBAIndex()
    {
        return m_CurrentSaveHBAIndex;
    }
    
    public boolean isSaveACB()
    {
    	return m_SaveACB;
    }
    
    private int getThisHBAPortFWState(HBA thisHBA)
    {
    	// Asks HostInfoAPI to refresh the port's state. It returns getState() only when that call
    	// returns 0, and -1 otherwise, which the ACB wait treats as not yet ready.
    	int fwReturnStatus = -1;
    	int apiReturnValue = 0;

		HostInfoAPI api = HostInfoAPI.getInstance();
		int handle = thisHBA.getInstanceNumber();
		HostID hostID = thisHBA.getHost().getHostID();
		apiReturnValue = api.getiSCSIHBAState(handle, thisHBA, hostID);
		if (apiReturnValue == 0)
		{
			fwReturnStatus = thisHBA.getState();
		}
		else
		{
			fwReturnStatus = -1;
		}
    	
    
		return fwReturnStatus;
    }
}
