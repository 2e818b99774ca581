/*
 * Resets one iSCSI HBA on a host and waits for its firmware to come back up. The constructor fixes
 * the HBA, host, retry minutes and AEN support. execute marks the HBA with operation-state flag
 * 8192 under a lock on the host and asks HostInfoAPI to reset it. The reset is refused when the
 * super HBA requires a protected BIOS reset. After a reset, execute either sleeps a fixed 15
 * seconds or polls every port of the super HBA through getAllHBAPortFWState until all report zero
 * or the retry time runs out. It then clears the flag, forces a host poll, restores AENs and turns
 * any remaining state bits into a status and a message for notifyComplete.
 */
package com.rennemex.qms.iscsi.ops;

import javax.swing.JOptionPane;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostID;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.util.Trace;

public class ResetHBAOperation extends Operation 
{
  /**
   * Milliseconds slept between polls, so a 2-minute retry allows about 40 polls (120000 / 3000),
   * plus the time each API call takes.
   */
  public static final int WAIT1 = 3000;


  /**
   * Status codes passed to setStatus: NOT_READY for state bits 8 or 2 after a timeout, ERROR for
   * bits 4 or 1, for a refused reset, or for a timeout with no known bit.
   */
  public static final int NO_ERROR = 0;
  public static final int ERROR = 1;
  public static final int NOT_READY = 2;
  public static final int OLD_FW_BIOS_ENABLED = 3;
  
  private HBA m_HBA;
  private FullHost m_RHost = null;
  private HostID m_hostID;
  private int m_Retry;
  /**
   * Set by the polling loop once msTimeout has elapsed, and read afterwards to choose between a
   * failure report and NO_ERROR.
   */
  boolean timeout = false;
  boolean m_ExitAfter;
  boolean m_RefreshAfter;
  boolean m_DisplayMessages = false;
  /**
   * Taken from the host at construction; when true, AENs for this HBA are ignored for the length
   * of the reset.
   */
  private boolean m_useAENs=false;

  
  public final static String NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_TITLE = 
 		iSCSIConstants.getMsgString ("iscsi.bootcode.no_reset_only_on_boot_hba.title", "Boot Enabled HBA");
   public final static String NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE = 
 		iSCSIConstants.getMsgString ("iscsi.bootcode.no_reset_only_on_boot_hba.message", "Operation Not Allowed");
 
  
  /**
   * Reset a single HBA.
   *
   * @param rhost The Host the HBA is in.
   * @param hba The HBA to reset.
   * @param retry The number of minutes to check for reset completion.
   */
  public ResetHBAOperation(FullHost rhost, HBA hba, int retry,
			   boolean refreshAfter, boolean exitAfter)
  {
  	  // Passes displayMessages as false, so a refused reset only sets ERROR and shows no dialog.
  	  this(rhost, hba, retry, refreshAfter, exitAfter, false);
  }
  	
  /**
   * Reset a single HBA, from GUI, optionally displaying error messages for 
   * failed resets
   *
   * @param rhost The Host the HBA is in.
   * @param hba The HBA to reset.
   * @param retry The number of minutes to check for reset completion.
   */
  public ResetHBAOperation(FullHost rhost, HBA hba, int retry,
			   boolean refreshAfter, boolean exitAfter, boolean displayMessages)
  {
    m_HBA = hba;
    m_RHost = rhost;
    m_hostID = rhost.getHostID();
    m_DisplayMessages = displayMessages;
    
    // A retry of zero or less falls back to CHECK_RETRY_STATUS_COUNT minutes.
    if (retry > 0)
      m_Retry = retry;
    else
      m_Retry = iSCSIConstants.CHECK_RETRY_STATUS_COUNT;

    m_ExitAfter = exitAfter;
    m_RefreshAfter = refreshAfter;
    
    m_useAENs = rhost.getAENSupportEnabled();
  }

  public HBA getHBA()
  {
    return m_HBA;
  }

  public boolean getExitAfter()
  {
    return m_ExitAfter;
  }

  public boolean getRefreshAfter()
  {
    return m_RefreshAfter;
  }

  /**
   * Reset an HBA.
   */
  public void execute()
  {
    int retValue = 536871029;
    boolean noErrorReturnValue = false;
    FW_StateAllHBAPorts getHbaState = new FW_StateAllHBAPorts();
    int count = 0;
    // Minutes to milliseconds, e.g. a retry of 5 gives 300000.
    long msTimeout = m_Retry * 60 * 1000;
    StringBuffer buffer = new StringBuffer();
    StringBuffer periodBuffer = new StringBuffer();
    StringBuffer notifyBuffer = new StringBuffer();

    Trace.traceAt(Trace.LEVEL_TRACE, "Starting HBA RESET Operation");
  	  
      // reset the HBA
      HostInfoAPI api = HostInfoAPI.getInstance();
      // This HBA's instance number; getAllHBAPortFWState queries each port by that port's own
      // instance number instead.
      int handle = m_HBA.getInstanceNumber();
      buffer.append("Resetting HBA:  ");
      buffer.append(m_HBA.getNodeInfo().getiSCSIName());
      // AENs for this HBA are ignored while it resets and are turned back on after the wait
      // below, or at once if the reset fails.
      if (m_useAENs == true) api.ignoreAENs(m_HBA, true);
      // The flag is set and the host re-registered while holding the host's lock, and every later
      // change to the flag in this method takes the same lock.
      synchronized(m_RHost.getHost()) 
      {
	m_HBA.setOperationState( 8192 );
	FullHostRepository.getInstance().addFullHost(m_RHost);
      }


      // send status message
      Trace.traceAt(Trace.LEVEL_TRACE, buffer.toString());
      notifyStarted(buffer.toString(), 1);

      // send the reset
      if (m_HBA.getSuperHBA().getResetProtectBiosRequired() == false)
      	noErrorReturnValue = api.resetISCSIHBA(m_HBA, m_hostID, this);
      else {
    	    
      	 // If must reset HBA from boot device - can not reset from here
    	  if (m_DisplayMessages == true)	{
			Trace.warn(NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE);
            
              IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                      IscsiTreeControl.instance().getMainWindow(), 
                      NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE, 
                      NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_TITLE, 
                      JOptionPane.WARNING_MESSAGE);
    	  }	
    	  // A boot-protected HBA gets ERROR here, and the common failure path below then clears
    	  // the flag and reports "Failed to reset".
    	  noErrorReturnValue = false;
    	  setStatus(ResetHBAOperation.ERROR);
      }


      // On any failed or refused reset, the flag is cleared and AENs are restored before
      // returning, so no polling or final state check runs.
      if( noErrorReturnValue != true )
	{
	  synchronized( m_RHost.getHost() ) 
	    {
	      m_HBA.clearOperationState( 8192 );
	      boolean remoteMode=false;
	      FullHostRepository.getInstance().addFullHost(m_RHost);
	    }
	  if (m_useAENs == true) api.ignoreAENs(m_HBA, false);
	  notifyComplete("Failed to reset", 3);
	  return;
	}


	
      // With a nonzero active interface nothing is polled: after a fixed 15-second wait, timeout
      // keeps its value, so the result is normally NO_ERROR.
      if( m_RHost.getActiveInterface() != 0 )
	{
	  try{
	    Thread.sleep(15000);
	  }
	  catch(Exception e){
	  }
	}
      else
	{

	  getHbaState.clear();
	    
	  // This first read lets the loop be skipped entirely when every port already reports state 0
	  // and the query succeeded.
	  getAllHBAPortFWState(handle, m_HBA, m_hostID, getHbaState);
	  Trace.traceAt( Trace.LEVEL_TRACE,  buffer.toString() + ", (INITIAL) State: 0x" + Integer.toHexString(getHbaState.fwStateAllPorts));
	  long currentTime = System.currentTimeMillis(), timeWaited = 0;
	  int loopIterations = 0;
	    
	  Trace.traceAt( Trace.LEVEL_TRACE, "ResetHBAOperation() timeout=" + timeout + ", getHbaState.fwStateAllPorts=" + getHbaState.fwStateAllPorts + ", getHbaState.apiReturnValue =" + getHbaState.apiReturnValue);
	  // poll until all ports are ready and queried successfully, or the timeout expires
	  while( (!timeout && getHbaState.fwStateAllPorts != 0) || (!timeout && getHbaState.apiReturnValue != 0) )
	    {
	      // Each pass rereads all ports; the loop runs while not timed out and either the OR-ed
	      // state or the OR-ed API return is nonzero.
	      getHbaState.clear();
	      getAllHBAPortFWState(handle, m_HBA, m_hostID, getHbaState);
	      timeWaited = (long)((System.currentTimeMillis()-currentTime)/1000.0);	      
	      Trace.traceAt( Trace.LEVEL_TRACE, buffer.toString() + ", State: 0x"	+
			     Integer.toHexString(getHbaState.fwStateAllPorts)
			     + ", Count: " + count + ", Time Waited: " + timeWaited + " seconds" );
	      Trace.traceAt( Trace.LEVEL_TRACE, "Reset Loop Iterations=" + loopIterations);
	      
	      // Progress goes out on passes 2, 4, 6 and so on, about every 6 seconds given the
	      // 3-second sleep.
	      if(loopIterations%2==0 && loopIterations>0)
		{
		  notifyUpdate("iSCSI HBA has been resetting for "+timeWaited+" seconds.",
			       0);
		}
	      
	      loopIterations++;
	      // count alternates between 0 and 1, so the status text is rebuilt on every other pass;
	      // the card state is added only when the query succeeded but some port is still nonzero.
	      if( (count % 2) == 0 )
		{
		  // send status message
		  buffer.delete( 0, buffer.length() );
		  buffer.append("Resetting HBA:  ");
		  buffer.append(m_HBA.getNodeInfo().getiSCSIName());
		  if(getHbaState.apiReturnValue == 0 && getHbaState.fwStateAllPorts != 0)
		    {
		      buffer.append(" - Card State is: ");
		      buffer.append("0x" + Integer.toHexString(getHbaState.fwStateAllPorts));
		    }
		  buffer.append(periodBuffer.toString());    
		  count++;
		}
	      else
		{
		  count--;
		}
	      
	      try{
		Thread.sleep(WAIT1);
	      }
	      catch(Exception e){
		System.out.println("Failed to wait before polling hba state.");
	      }
	      // Checked after the sleep and measured from the time taken just after the initial read.
	      if( ((System.currentTimeMillis() - currentTime) >= msTimeout) )
		{
		  timeout = true;
		  Trace.traceAt( Trace.LEVEL_TRACE, buffer.toString() + " State: 0x" +
				 Integer.toHexString(getHbaState.fwStateAllPorts) + " TIME OUT WAITING FOR RESET");
		}
		
	      Trace.traceAt( Trace.LEVEL_TRACE, "ResetHBAOperation() timeout=" + timeout + ", getHbaState.fwStateAllPorts=" + getHbaState.fwStateAllPorts + ", getHbaState.apiReturnValue =" + getHbaState.apiReturnValue);
	    }
	  try
	    {
	      // A further 15 seconds passes whether the ports came up or the wait timed out.
	      Thread.sleep( 15000 );
	    }
	  catch( Exception e ){}	    
	}

      m_HBA.clearStatsResetState();
      
      // Clear the reset operation state.
      synchronized(m_RHost.getHost())
	{
	  m_HBA.clearOperationState( 8192 );
	  boolean remoteMode=false;
	  m_HBA.setRPCState( m_HBA.getRpcState() , remoteMode);
	  FullHostRepository.getInstance().addFullHost(m_RHost);
	}
      
      boolean force = true;
      // After the flag is cleared, the last-changed time is set to -1 and a forced host poll is
      // triggered.
      m_HBA.setLastTimeChanged(-1);
      m_RHost.triggerHostPoll(force);
      
      getHbaState.clear();
      // Final read of all ports; its state is only examined when the wait timed out.
      getAllHBAPortFWState(handle, m_HBA, m_hostID, getHbaState);
      int state = getHbaState.fwStateAllPorts;
      
      if(m_useAENs==true)
      {
    	// The AEN valid time is started before AENs are turned back on.
    	api.startAENValidTime(m_HBA);
    	api.ignoreAENs(m_HBA, false);
      }
              
      // See if we have timed out then 
      if( timeout )
      {
	  // We got an error...
	  if( ( state & 8 ) != 0 )
	  {
	      // Bits are tested in the order 8, 2, 4, 1 and each one overwrites the status, so the
	      // last match wins: state 0xA gives NOT_READY with two messages, while 0x9 ends as ERROR.
	      setStatus( ResetHBAOperation.NOT_READY );
	      notifyBuffer.append( "Failed to obtain an IP address. " );
	  }
	  if( ( state & 2 ) != 0 )
	  {
	      setStatus( ResetHBAOperation.NOT_READY );
	      notifyBuffer.append( "Failed to login with all the configured devices. " );
	  }
	  if( ( state & 4 ) != 0 )
	  {
	      setStatus( ResetHBAOperation.ERROR );
	      notifyBuffer.append( "Error occured. " );
	  }
	  if( ( state & 1 ) != 0 )
	  {
	      setStatus( ResetHBAOperation.ERROR );
	      notifyBuffer.append( "Failed to initialize the card. " );
	  }
	  // A timeout with none of these bits set, e.g. ports at state 0 but a nonzero API return,
	  // still reports ERROR with a generic message.
	  if (notifyBuffer.length() == 0)
	  {
		  setStatus( ResetHBAOperation.ERROR );
		  notifyComplete( "Error occured", 3 );
	  }
	  else
	  {
	  	  Trace.traceAt (400, buffer.toString() + "\n" + notifyBuffer.toString());
		  notifyComplete( notifyBuffer.toString(), 3 );
	  }
      }
      else
      {
	  // Reached when polling ended before the timeout, or after the fixed wait.
	  setStatus( ResetHBAOperation.NO_ERROR );
	  notifyComplete( "", 0 );
	  
      }
  }
  
  /**
   * Filled by getAllHBAPortFWState; both fields at zero means every port is ready and was queried
   * without error.
   */
  private class FW_StateAllHBAPorts {
      int apiReturnValue = 0;   // bitwise-OR of the API return values of all ports
      int fwStateAllPorts = 0;  // bitwise-OR of the state of the cards at all ports
  
      private void clear() {
	  apiReturnValue = 0;
	  fwStateAllPorts = 0;
      }
  }

  /**
   * Zeroes both fields, then queries every port of the super HBA and ORs the results in, e.g.
   * ports at 0x0 and 0x8 give 0x8.
   */
  private void getAllHBAPortFWState( int handle, HBA thisHBA, HostID ihostID, FW_StateAllHBAPorts fwReturnStatus ) {
        
      fwReturnStatus.apiReturnValue = 0;
      fwReturnStatus.fwStateAllPorts = 0;
        
      HostInfoAPI  api = HostInfoAPI.getInstance();
      HBA [] hbaAllPorts = thisHBA.getSuperHBA().getHBAList();
      int returnVal = 0;
      int fwstate = 0;
        
      for (int ii = 0; ii < hbaAllPorts.length; ii++) {
	  int thisHandle = hbaAllPorts[ii].getInstanceNumber();
            
	  returnVal = api.getiSCSIHBAState( thisHandle, hbaAllPorts[ii], m_hostID );
            
	  fwstate = hbaAllPorts[ii].getState();
       	  Trace.traceAt(Trace.LEVEL_TRACE, "getAllHBAPortFWState: port["+ii+"] State= 0x"  + Integer.toHexString(fwstate) + ", Return Value= 0x" + Integer.toHexString(returnVal) );
            
	  fwReturnStatus.apiReturnValue |= returnVal;
	  fwReturnStatus.fwStateAllPorts |= fwstate;
      }
  }
}
