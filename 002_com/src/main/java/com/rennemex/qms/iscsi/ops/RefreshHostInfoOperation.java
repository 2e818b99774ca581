/*
 * Refreshes one host's iSCSI data as a background operation, choosing a local-mode path when the
 * active interface is 0 and a remote-mode path otherwise. execute decides whether a refresh is
 * due, reports progress, hands off to localModeRefresh or remoteModeRefresh, then updates the GUI
 * and clears the host's refresh flags. Both paths can ask the user through refreshPromptQuestion
 * before fetching data with HostInfoAPI.getAllISCSIData. The host's flags are changed while
 * holding the lock on its Host object and republished through FullHostRepository.addFullHost after
 * each change. A system property turns on a continuous test mode that starts the next refresh
 * after this one, up to a configured count.
 */
package com.rennemex.qms.iscsi.ops;

import javax.swing.JOptionPane;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

public class RefreshHostInfoOperation extends Operation {

    /**
     * Status given to setStatus at the end of execute when neither refresh path reported an error
     * and no exception reached execute's outer catch.
     */
    public static final int REFRESH_SUCCESSFUL = 0;

    public static final int REFRESH_FAILED = 1;

    private volatile FullHost m_RHost;

    /**
     * Snapshot from getLocalModeRefreshHostData, taken only in local mode without AEN support and
     * without forcing. It is compared with the reference host to detect changes. While it is null,
     * localModeRefresh treats the host as needing a refresh.
     */
    private volatile Host m_refreshHost = null;

    /**
     * True when the chosen path returned an error or an exception reached execute's outer catch;
     * it selects REFRESH_FAILED over REFRESH_SUCCESSFUL.
     */
    private boolean m_errorReturn;

    /**
     * When true, localModeRefresh skips both the snapshot and the change check and goes straight
     * to the prompt and the fetch.
     */
    private boolean m_forceLocalModeUpdate = false;

    /**
     * Set only after data was actually fetched; it gates the GUI update and the clearing of the
     * host's refresh flags at the end of execute.
     */
    private volatile boolean m_refreshPerformed = false;

    private volatile boolean m_RPCLinkStatusFirst = false;

    /**
     * Set by remoteModeRefresh for each HBA it fetches; when true, execute adds boot code
     * protection and republishes the host.
     */
    private volatile boolean m_anyHBAsUpdated = false;
    
    /**
     * Read in every constructor from the property iscsi.test.refresh.continuous; only a
     * case-insensitive "true" turns it on.
     */
    private boolean m_InContinuousTestMode = false;

    public RefreshHostInfoOperation(FullHost rhost) {
     	m_InContinuousTestMode = (Utilities.getProperty("iscsi.test.refresh.continuous", "false").equalsIgnoreCase("true"));
        m_RHost = rhost;
    }

    public RefreshHostInfoOperation(FullHost rhost, boolean forceUpdate) {
    	m_InContinuousTestMode = (Utilities.getProperty("iscsi.test.refresh.continuous", "false").equalsIgnoreCase("true"));
    	m_RHost = rhost;
        m_forceLocalModeUpdate = forceUpdate;
    }

    public RefreshHostInfoOperation(FullHost rhost, boolean forceUpdate,
            boolean rpcLinkStatusFirst) {
    	m_InContinuousTestMode = (Utilities.getProperty("iscsi.test.refresh.continuous", "false").equalsIgnoreCase("true"));
    	m_RHost = rhost;
        m_forceLocalModeUpdate = forceUpdate;
        m_RPCLinkStatusFirst = rpcLinkStatusFirst;
    }

    public FullHost getFullHost() {
        return m_RHost;
    }

    /**
     * Runs entirely on the calling thread and blocks it through one-second sleeps, AEN waits of up
     * to 30 seconds per HBA and a synchronous confirm dialog.
     */
    public void execute() {
        String operationMessage = "";
        int ret = 0;
        boolean errorStatus = false;

        // Abort if refresh is problematic (interface 0 is local mode)
        if ((m_RHost.getActiveInterface() == 0)
                && !m_RHost.getPerformHostRefresh()) {

            // If the AEN support is enabled, call getAENs first.
            // we just need to call getAENsForHBAs(), since
            // the setting of perform host refresh is done on
            // return from this call.
            if (m_RHost.getAENSupportEnabled()) {
                HostInfoAPI.getInstance().getAENsForHBAs(m_RHost);
            } else {
                m_RHost.setPerformHostRefresh(true);
            }

            // If AEN processing did not ask for a refresh, the operation ends here without sending
            // notifyStarted or notifyComplete.
            if (!m_RHost.getPerformHostRefresh()) {
                return;
            }
        }

        // From here on, notifyComplete is sent on every path, including the wizard-mode return and
        // the case where an exception is caught.
        notifyStarted("Refreshing Host ..." + m_RHost.getHost(),
                1);

        if(m_InContinuousTestMode) notifyUpdate("Continuous Refresh Mode - Completed Refresh Count=" + Integer.toString(IscsiTreeControl.instance().
				getIscsiWindow().getContinuousRefreshCount()),3);


        try {

            if (m_RHost != null) {

                // In remote mode (interface 1), get the RPC link status first if requested.
                if (m_RPCLinkStatusFirst
                        && m_RHost.getActiveInterface() == 1) {
                    m_RHost.getRpcHost().RPC_getLinkStatusCmd();
                }

                // In wizard mode the operation completes with an empty message and leaves both the
                // status and the host's flags untouched.
                if (m_RHost.isWizardModeBlockRefresh()) {
                    Trace.warn("Refresh Ignored for host:  \"" + m_RHost.getHost().getHostName() +"\" Currently in Wizard mode.");
                    notifyComplete(operationMessage, 0);
                    return;
                }
                
                // Reset on every run because remoteModeRefresh only ever sets this field to true.
                m_anyHBAsUpdated = false;
                if (m_RHost.getActiveInterface() == 0) {
                    m_errorReturn = localModeRefresh();
                } else {
                    m_errorReturn = remoteModeRefresh();
                }

                // Only the remote path can leave this true, because localModeRefresh sets it back
                // to false after fetching.
                if (m_anyHBAsUpdated) {
                    synchronized (m_RHost.getHost()) {
                        BootInfo.addBootCodeProtection(m_RHost.getHost());
                        FullHostRepository.getInstance().addFullHost(m_RHost);
                    }
                }

            }

            if (m_refreshPerformed && m_RHost.isGUIRefreshNeeded()) {
                /*
                 * Queue the GUI tab update with invokeLater, wait a moment so it can run,
                 * then refresh the GUI for the host from this thread.
                 */
                IscsiTreeControl.instance().updateHBATabsInvokeLater(m_RHost);
                try {Thread.sleep(1000);} catch (Exception e) {} // allow other invokeLater to proceed
                Trace.traceAt(Trace.LEVEL_COM,"RefreshHostInfoOperation - Refreshing GUI (RefreshHostInfoOperation thread)...");
                try
                {
                	m_RHost.refreshGuiforHost();
                }
                catch (Exception e)
                {
                	Trace.warn("RefreshHostInfoOperation - Error Attempting to Refresh GUI, Host:" + m_RHost.getHost().getHostName()+e.getMessage());
                }
                // Clearing the flag stops a later run from repeating this GUI refresh unless new
                // data sets it again.
                m_RHost.resetGUIRefreshNeeded();
            }
        } catch (Exception e) {
            m_errorReturn = true;
            e.printStackTrace();
        }

        if (m_errorReturn == false) {
            setStatus(REFRESH_SUCCESSFUL);
            operationMessage = "Host Refresh Complete - "
                    + m_RHost.getHost().getHostName();
        } else {
            setStatus(REFRESH_FAILED);
            operationMessage = "Host Refresh Failed - "
                    + m_RHost.getHost().getHostName();
        }

        notifyComplete(operationMessage, 0);

        // clear Host Refresh flag
        if (m_refreshPerformed) {
            // Clears the in-progress and perform-refresh flags under the Host lock, then
            // republishes so listeners see the host idle again.
            synchronized (m_RHost.getHost()) {
                m_RHost.setHostRefreshInProgress(false);
                m_RHost.setPerformHostRefresh(false);
                FullHostRepository.getInstance().addFullHost(m_RHost);
            }
            
            // In continuous test mode, re-run the refresh until the limit is reached
            if(m_InContinuousTestMode)
            {
            	int maxLoops=0;
            	try
            	{
            	// A missing, zero or unparsable limit gives 0, which means no limit, so the else
            	// branch keeps starting new refreshes.
            	maxLoops = Integer.parseInt(Utilities.getProperty("iscsi.test.refresh.continuous.limit", "0"));
            	}
            	catch (Exception ex) { maxLoops =0; }
            	int currentCount = IscsiTreeControl.instance().
				getIscsiWindow().getContinuousRefreshCount();
            	
            	// Example: with a limit of 3, a count of 3 resets the count to 0 and stops, while
            	// a count of 2 becomes 3 and another refresh is requested.
            	if((maxLoops != 0)&&(currentCount >= maxLoops))
            			{
            		IscsiTreeControl.instance().
            		getIscsiWindow().setContinuousRefreshCount(0);    // limit reached, reset the count
            		
            			}
            			else
            			{
            	currentCount++;
          	  	Trace.warn("**********");Trace.warn("**********");
    		  	Trace.warn("**** Continuous Refresh Mode - Completed Refresh Count=" + currentCount);
    		  	Trace.warn("**********");Trace.warn("**********");
    		  	IscsiTreeControl.instance().
    			getIscsiWindow().setContinuousRefreshCount(currentCount);
    		  	// The new count is stored before RefreshFromHost is called, so the next run's
    		  	// progress message shows it.
    		  	IscsiTreeControl.instance().
    			getIscsiWindow().RefreshFromHost();
            			}
            }
        }
    }

    /**
     * @return dialog result where: NO = 1 and YES = 0
     */
    private int refreshPromptQuestion()
    {
    	// Defaults to YES, so when prompting is turned off or the host asks to skip the prompt,
    	// callers go ahead without showing a dialog.
    	int resultDialog = JOptionPane.YES_OPTION;
    	// Prompt to ask for refresh or not
        if (IscsiTreeControl.instance().getPreferences().getRefreshPromptingEnable()
                && !m_RHost.getRefreshIgnorePrompt()) {
        	Trace.traceAt(Trace.LEVEL_MEM, "Prompting for Refresh Questing");
        	
            String messageString = iSCSIConstants
                    .getMsgString("iscsi.refresh_question.message")
                    + m_RHost.getHost().getHostName();
            
            // showConfirmDialogWithSyncWait blocks this thread until the user answers; callers go
            // ahead only on JOptionPane.YES_OPTION.
            resultDialog = IscsiTreeControl.instance().showConfirmDialogWithSyncWait(IscsiTreeControl.instance().
					        getMainWindow(), 
					        messageString,
					        iSCSIConstants
				            .getMsgString("iscsi.refresh_question.title"));
            
        }

        // The ignore-prompt flag only applies once
        if (m_RHost.getRefreshIgnorePrompt()) {
            m_RHost.setRefreshIgnorePrompt(false);
        }

    	return resultDialog;
    }

    /**
     * Returns true if any per-HBA fetch reported an error; the results are combined with OR, so
     * one failure marks the whole refresh as failed.
     */
    private boolean remoteModeRefresh() {
        int ii;
        int resultDialog = JOptionPane.YES_OPTION;
        boolean errorStatus = false;

        // Determine if we need to update anything on the host.
        int[] updateHBAList = m_RHost.getRpcHost().determineHBARpcUpdateList();

        boolean anyUpdates = false;
        if (updateHBAList != null) {
            for (int jj = 0; jj < updateHBAList.length; jj++) {
                if (updateHBAList[jj] >= 0) {
                    anyUpdates = true;
                }
            }
        }

        if (anyUpdates) {
        	// Prompt to ask for refresh or not
        	resultDialog = refreshPromptQuestion();
		
	        if (resultDialog == JOptionPane.YES_OPTION)
	        {
	            // Marks the host busy before the waits, so that this state is visible during the
	            // up to 30 seconds per HBA spent polling.
	            synchronized (m_RHost.getHost()) {
	                m_RHost.setHostRefreshInProgress(true);
	                FullHostRepository.getInstance().addFullHost(m_RHost);
	
	            }
	
	            // Wait for the AENs to provide us more details.
	            for (ii = 0; ii < updateHBAList.length; ii++) {
	
	                if (updateHBAList[ii] >= 0) { // performed remote refresh
	
	                    // wait for the AEN process, for 30 seconds max.
	                    for (int iWait = 0; iWait < 30; iWait++) {
	                        // Polls isUpdateOk once a second for up to 30 tries. An HBA that never
	                        // becomes ready is skipped without setting errorStatus, so two such
	                        // HBAs cost about 60 seconds and still count as success.
	                        if (m_RHost
	                                .isUpdateOk(m_RHost.findHBA(updateHBAList[ii]))) {
	                            HBA thisHBA = m_RHost
	                                    .findHBA(updateHBAList[ii]);
	                            // If findHBA returns null, only the refreshing state is skipped;
	                            // the fetch for that HBA number still runs.
	                            if (thisHBA != null)
	                                thisHBA
	                                        .setOperationState(2); // refreshing
	                            errorStatus |= HostInfoAPI.getInstance()
	                                    .getAllISCSIData(m_RHost,
	                                            updateHBAList[ii]);
	                            // These flags drive the GUI refresh, the boot code protection and
	                            // the clearing of flags at the end of execute.
	                            m_RHost.setGUIRefreshNeeded();
	                            m_refreshPerformed = true;
	                            m_anyHBAsUpdated = true;
	                            break;
	                        } else {
	                            try {
	                                Thread.sleep(1000);
	                            } catch (Exception ex) {
	                            }
	                        }
	                    }
	                }
	            }
	            // If no HBA became ready, the in-progress flag set above is cleared here, because
	            // execute clears flags only when data was fetched.
	            if (!m_refreshPerformed) {
	                synchronized (m_RHost.getHost()) {
	                    m_RHost.setHostRefreshInProgress(false);
	                    FullHostRepository.getInstance().addFullHost(m_RHost);
	                }
	            }
	        }
        }

        return errorStatus;
    }

    /**
     * Returns true if the fetch failed or threw. The fetch passes -1 rather than an HBA number,
     * and the HBAs are marked as refreshing before it runs and cleared after.
     */
    private boolean localModeRefresh() {
    	int resultDialog = JOptionPane.YES_OPTION;
    	boolean errorStatus = false;
    	
        // If the AEN support is not enabled. Check the host for changes.
        if (m_forceLocalModeUpdate == false
                && m_RHost.getAENSupportEnabled() == false) {
            m_refreshHost = m_RHost
                    .getLocalModeRefreshHostData();

            // Add full host - force triggering of events
            FullHostRepository.getInstance().addFullHost(m_RHost);
        }

        // Goes ahead when forced, or when no operation is running on the host and either no
        // snapshot exists or the snapshot taken without AEN support differs from the reference
        // host. Example: AEN off and the snapshot equals the reference, so no prompt and false is
        // returned.
        if (m_forceLocalModeUpdate
                || (!m_RHost.OperationInProgressOnHost() && (m_refreshHost == null
                        || (m_RHost.getAENSupportEnabled() == false
                                && m_refreshHost != null && !m_refreshHost
                                .equals(m_RHost
                                        .getLocalModeReferenceHost()))))) {
        	// Prompt to ask for refresh or not
        	resultDialog = refreshPromptQuestion();
        	
        	if (resultDialog == JOptionPane.YES_OPTION) {
        		synchronized (m_RHost.getHost()) {
                    m_RHost.setHostRefreshInProgress(true);

                    // Set the operation state for all the HBAs to Refreshing,
                    // the view will render according to this.
                    HBA[] HBAList = m_RHost.getHost().getHBAList();
                    for (int ii = 0; ii < HBAList.length; ii++) {
                        HBAList[ii].setOperationState(2); // refreshing
                    }
                    FullHostRepository.getInstance().addFullHost(m_RHost);
                }
                // Short pause after marking the HBAs as refreshing.
                try {
                    Thread.sleep(500);
                } catch (Exception ex) {
                }

                try {
                    // The exception is caught here so that the refreshing state set on the HBAs
                    // above is still cleared below.
                    errorStatus = HostInfoAPI.getInstance().getAllISCSIData(
                            m_RHost, -1);
                } catch (Exception e) {
                    errorStatus = true;
                    e.printStackTrace();
                }
                m_refreshPerformed = true;
                // Keeps execute from adding boot code protection after a local-mode refresh.
                m_anyHBAsUpdated = false;

                // Short pause before clearing the refreshing state.
                try {
                    Thread.sleep(500);
                } catch (Exception ex) {
                }

                synchronized (m_RHost.getHost()) {
                    // Clear the operation state and other attributes which controls rendering
                    HBA[] HBAList = m_RHost.getHost().getHBAList();
                    for (int ii = 0; ii < HBAList.length; ii++) {
                        HBAList[ii]
                                .clearOperationState(2); // refreshing
                        HBAList[ii].setGuiSettingsChanged(false);
                        HBAList[ii].setTargetSettingsChanged(false);
                        // Reset state, triggering a delta. Application needs to handle this.
                        HBAList[ii].setState(HBAList[ii].getState());
                    }
                    FullHostRepository.getInstance().addFullHost(m_RHost);
            	}
                
                // Mark the GUI for refresh and refresh it now
                m_RHost.setGUIRefreshNeeded();
                m_RHost.refreshGuiforHost();
            }
        }
        return errorStatus;
    }

}
