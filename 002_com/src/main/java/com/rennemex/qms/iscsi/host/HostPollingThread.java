/*
 * Polls one host in the background each time it is triggered. The thread waits on the
 * m_continuePolling monitor until triggerPoll or triggerPollWithOverride sets m_InProcessAlready,
 * runs one cycle, then clears the flag so the next trigger is accepted. For active interface 1 a
 * cycle pings over RPC, retrying once after five seconds, and on success reads link status and
 * queues a RefreshHostInfoOperation when a refresh is due; for any other interface it queues one
 * every cycle. The thread listens to each queued operation and detaches in operationComplete.
 */
package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.RefreshHostInfoOperation;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import javax.swing.JOptionPane;

class HostPollingThread extends Thread implements OperationListener {
	/**
	 * Host being polled; set to null when run ends, and if it is null at start run shows an error
	 * dialog and exits.
	 */
	protected volatile FullHost m_Rhost = null;
	/**
	 * Loop condition; setShouldRun(false) is only seen after a trigger wakes the wait, so the
	 * thread stays parked until the next trigger.
	 */
	protected volatile boolean m_ShouldRun = false;
	/**
	 * Serves only as the monitor for wait and notify; its boolean value is never read.
	 */
	protected volatile Boolean m_continuePolling = new Boolean (true);
	protected volatile boolean	m_forcePoll = false;
	/**
	 * True from a trigger until the end of the cycle it starts; triggers arriving meanwhile are
	 * dropped, not queued.
	 */
	protected volatile boolean	m_InProcessAlready = false;

	/**
	 * Set once the ping-failure dialog is shown and cleared by the next successful ping, so a run
	 * of failures shows it only once.
	 */
	protected volatile boolean	m_pendingMessage = false;	// protect for multiple messages
	protected volatile boolean m_IsRunning = false;
	
	/**
	 * Read once when the thread object is created; enables the status-bar display and two second
	 * pause in operationUpdate.
	 */
	private boolean m_InContinuousTestMode = Utilities.getProperty("iscsi.test.refresh.continuous", "false").equalsIgnoreCase("true");

	public HostPollingThread(FullHost rhost) {
		m_Rhost = rhost;
	}
	
	public void run() {
		boolean errorStatus 	= true;
		m_IsRunning = true;
		
		if (m_Rhost != null) {
			m_ShouldRun = true;
			while (m_ShouldRun) {
				pollCycle:
				try {
					synchronized (m_continuePolling) {
						// Waiting in a loop on the flag means a notify sent before the thread
						// reaches wait is not lost, because the flag is already true.
						while (!m_InProcessAlready) {
							m_continuePolling.wait();
						}
						Trace.traceAt( Trace.LEVEL_TRACE, "HostPollingThread - Waking Polling Thread()" );
					}
					
					// A cycle does work only if forced or no refresh is already in progress on the
					// host; otherwise it is skipped.
					if (m_ShouldRun && ((m_forcePoll) || (!m_Rhost.getHostRefreshInProgress())) && m_ShouldRun) {

						if (m_Rhost.isHostDisconnecting()) {
							m_ShouldRun = false;
						} else if (m_Rhost.getActiveInterface() == 1) {

							m_forcePoll	= false;
							
							// this is used to make sure the host is still alive
							Trace.traceAt( Trace.LEVEL_COM, "HostPollingThread - Posted RPC_HostPingCmd()" );
							// RPC_HostPingCmd returns true on error, so errorStatus true means the
							// host did not answer.
							errorStatus = m_Rhost.getRpcHost().RPC_HostPingCmd();
							Trace.traceAt( Trace.LEVEL_COM, "HostPollingThread - Response RPC_HostPingCmd(), errorState=" + errorStatus );
						
							if (errorStatus) { 	// if error, pause and try again (once) . . .
								sleep(5000);
								// Leaves the labeled try, skipping the retry, so the loop can exit
								// when stopped during the sleep.
								if (!m_ShouldRun) break pollCycle;
								
								// retry again to ensure host connection (one more time)
								Trace.traceAt( Trace.LEVEL_COM, "HostPollingThread After 1st Error - Posted RPC_HostPingCmd()" );
								errorStatus = m_Rhost.getRpcHost().RPC_HostPingCmd();
								Trace.traceAt( Trace.LEVEL_COM, "HostPollingThread After 1st Error - Response RPC_HostPingCmd(), errorState=" + errorStatus );
							} 
						
							if (errorStatus == false) { 
								m_pendingMessage = false;
								// get link status information (only if successful ping)
								Trace.traceAt( Trace.LEVEL_COM, "HostPollingThread - Posted getLinkStatus()" );
								errorStatus = m_Rhost.getRpcHost().RPC_getLinkStatusCmd();	
								Trace.traceAt( Trace.LEVEL_COM, "HostPollingThread - Refresh getLinkStatus Complete" );
							
								// if its been time for a refresh, do it
								if ( m_Rhost.getPerformHostRefresh() )
								{
									Trace.traceAt( Trace.LEVEL_COM, "HostPollingThread - Refreshing Host Information (polling thread) RefreshHostInfoOperation..." );
									RefreshHostInfoOperation refreshOp = 
										new RefreshHostInfoOperation( m_Rhost );
									refreshOp.addListener (this);
									boolean added = m_Rhost.addOperation (refreshOp);
									
									if (added) {
										Trace.traceAt( Trace.LEVEL_TRACE, "Added Refresh Op to Queue");
									} else {							
										Trace.traceAt( Trace.LEVEL_TRACE, "Did NOT add Refresh Op to Queue");
									}
									
								}
								else
								{
									m_Rhost.setHostRefreshInProgress(false);	// no refresh due; clear the in-progress flag
								}
							} else if (m_Rhost.isHostDisconnecting() ) { //	we could not connect to the host 
								m_ShouldRun = false;
							} else if (!m_pendingMessage) {
								IscsiTreeControl.instance().showMessageDialogWithSyncLater(MainFrame.instance(), 
								   iSCSIConstants.getMsgString("iscsi.polling.ping_fail.message_1") +
								   m_Rhost.getHost().getHostName() +
								   iSCSIConstants.getMsgString("iscsi.polling.ping_fail.message_2"),
								   iSCSIConstants.getMsgString("iscsi.polling.ping_fail.title"),
								   JOptionPane.WARNING_MESSAGE);
								m_pendingMessage = true;
							}
						} else { // local (JNI) interface
							// the last time we got any responses from this host is now.
                            m_Rhost.setLocalJNIRunningIndicator();
							
							// With event notification enabled, a refresh is marked due here only
							// when the poll was forced.
							if ((m_forcePoll) || (!m_Rhost.getAENSupportEnabled()))
							  m_Rhost.setPerformHostRefresh(true);

							// Information is retrieved through a refresh
							Trace.traceAt( Trace.LEVEL_COM, "HostPollingThread - Refreshing Host Information (polling thread) RefreshHostInfoOperation..." );
							// The force flag is handed to the operation before it is cleared
							// below, so these lines must stay in this order.
							RefreshHostInfoOperation refreshOp = 
								new RefreshHostInfoOperation( m_Rhost, m_forcePoll );
							refreshOp.addListener (this);
							boolean added = m_Rhost.addOperation (refreshOp);
							m_forcePoll	= false;
							if (added) {		
								Trace.traceAt( Trace.LEVEL_TRACE, "*** Added Refresh Op to Queue");
							} else { 				
								Trace.traceAt( Trace.LEVEL_TRACE, "*** Did NOT add Refresh Op to Queue");
							}					
						}
					}
				} catch (Exception e_thread) {
					// An exception ends only the current cycle; the flag is still cleared below
					// and the loop continues.
					e_thread.printStackTrace();
					Trace.warn("HostPollingThread - HostPollingThread - Error During Polling of host: " +
						m_Rhost.getHost().getHostName() + "\n" +  
						"   " + e_thread.getMessage());
				}
				
				m_InProcessAlready = false;
			}
		} else {
			IscsiTreeControl.instance().showMessageDialogWithSyncLater(MainFrame.instance(),
				iSCSIConstants.getMsgString("iscsi.Refresh_Must_have_Host1"),
				iSCSIConstants.getMsgString("iscsi.Refresh_Error"),
				JOptionPane.ERROR_MESSAGE);
		}

		m_Rhost = null;
		m_IsRunning = false;
	}
	 
 
    /**
     * Does nothing while a cycle is pending or running; otherwise marks one pending and wakes the
     * waiting thread.
     */
    public void triggerPoll() {
		Trace.traceAt( Trace.LEVEL_TRACE, "HostPollingThread - triggerPoll() before sync, Skip if InProcess?" + m_InProcessAlready);
		if (m_InProcessAlready) {
			return;
		}
		
		m_InProcessAlready = true;
		synchronized(m_continuePolling) {
			Trace.traceAt( Trace.LEVEL_TRACE, "HostPollingThread - triggerPoll() in  sync");			
			m_continuePolling.notify();
		}
	}

	/**
	 * This will force a poll, independent of Event Notification Support.
	 */
	public void triggerPollWithOverride() {
		Trace.traceAt( Trace.LEVEL_TRACE, "HostPollingThread - triggerPollWithOverride() before sync, Skip if InProcess?" + m_InProcessAlready);
		if (m_InProcessAlready) {
			return;
		}
		
		m_InProcessAlready = true;
		synchronized(m_continuePolling) {
			Trace.traceAt( Trace.LEVEL_TRACE, "HostPollingThread - triggerPollWithOverride() in  sync");			
			// Setting the force flag before notify makes the woken cycle run even if a refresh is
			// already in progress.
			m_forcePoll	= true;
			m_continuePolling.notify();
		}
	}

	public void setShouldRun(boolean shouldRun) {
		m_ShouldRun = shouldRun;
	}

	// OperationListener Methods
	public void	operationStarted (OperationEvent e)	{}

	/**
	 * Receives progress from queued operations; in continuous test mode it shows the message in
	 * the status bar and pauses the calling thread for two seconds.
	 */
	public void	operationUpdate (OperationEvent e)	{
		if (e != null && m_InContinuousTestMode) {
			IscsiTreeControl.instance().getIscsiWindow().setStatusBarText(e.getMessage(), 3);
			try {
				Thread.sleep(2000);
			} catch (Exception excep) {}
		}
	}

	/**
	 * Detaches this thread from the finished operation, whose source must be an Operation or the
	 * cast throws; refresh completions are only traced.
	 */
	public void	operationComplete (OperationEvent e) { 
		Object src = e.getSource();		
		((Operation) src).removeListener (this);
		if (src.getClass() == RefreshHostInfoOperation.class) {
			Trace.traceAt( Trace.LEVEL_COM, "HostPollingThread - Completed Refreshing Host Information (polling thread) RefreshHostInfoOperation..." );
		}
	}	

	/**
	 * True from the start of run until it returns.
	 */
	public boolean	isRunning() {
		return m_IsRunning;
	}
}
