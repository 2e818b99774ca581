/*
 * Waits for an HBA reset by polling its super HBA's isResetting every 500 ms: up to 15 seconds for
 * the reset to start, then up to 220 seconds for it to finish. The status is RESET_OK only when
 * the end of the reset was seen. In remote mode, with refresh-after-reset requested, a full host
 * poll is then triggered after a one-second pause.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.util.Trace;

public class ResetCompletionWaitOp extends Operation {

  /**
   * Both time-outs are in seconds and are multiplied by delta (two checks per second) to get loop
   * counts, for example 220 × 2 = 440 checks.
   */
  public static final int RESET_TIME_OUT = 220;
  public static final int WAIT_FOR_RESET_TIME_OUT = 15;

  public static final int RESET_OK = 0;
  public static final int RESET_ERROR = 1;

  private HBA m_HBA;
  
  int m_updateMessageInterval = 0;
  
  boolean m_noRefreshPrompt;
  boolean m_RefreshAfterReset;
  
  private boolean m_isACB = false;
  
  private FullHost m_RHost;
  
  private final long CHECK_INTERVAL = 500; // milliseconds between reset checks

  public ResetCompletionWaitOp(HBA hba, FullHost rhost, int updateMessageInterval, boolean refreshAfterReset, boolean noRefreshPrompt, boolean isACB)
  {
  	super();
  	 
  	m_HBA = hba;
  	m_updateMessageInterval = updateMessageInterval;
  	m_noRefreshPrompt = noRefreshPrompt;
  	
  	m_RefreshAfterReset = refreshAfterReset;
  	
  	m_RHost = rhost;
  	m_isACB = isACB;
  }

  public HBA getHBA() {
		return m_HBA;
	}
  
  public boolean getRefreshAfterReset() {
		return m_RefreshAfterReset;
	}

public boolean isACBWaitOp() {
	return m_isACB;
}
  
  public void execute() {

	boolean hbaFinishedReset = false;

	try{
	  // 'Saving Options'; just creating dialog and showing 'Saving'.
	  notifyStarted ("Saving HBA Options", 0);

	  int result = -1;
	  int resultTarget = -1;
	  // wait for Reset to finish.
	  
	 // checks per second
	 int delta = 2; 
	  
	  // wait for 15 secs for Reset to start.
	  
	  for (int ii=0; ii < WAIT_FOR_RESET_TIME_OUT*delta; ii++) {
		// If the reset is never seen starting within 15 seconds, the second loop finds it not
		// resetting on its first check and counts the reset as finished.
		if (m_HBA.getSuperHBA().isResetting()) {
		  Trace.traceAt (400, "Reset has Started");
		  break;
		}
		Thread.sleep(CHECK_INTERVAL);
		Trace.traceAt (400, "Waiting for Reset:" + ((float)ii/2.0) + " seconds.");
	  }

	  for (int ii=0; ii < RESET_TIME_OUT*delta; ii++) {

		if (!m_HBA.getSuperHBA().isResetting()) {
		  hbaFinishedReset = true;
		  break;
		}
		Thread.sleep(CHECK_INTERVAL);

		// Example: with an interval of 10, an update goes out every 20 checks, so at ii = 20 it
		// reports 10 seconds; an interval of 0 turns the updates off.
		if (m_updateMessageInterval != 0 && ii % (m_updateMessageInterval*delta) == 0 && ii > 0) {
		  notifyUpdate ("iSCSI HBA has been resetting for " +
			    ii/delta + " seconds.", 0);
		}
	  } 
	}
	catch(Exception e) {
	  // An exception, such as an interrupted sleep, leaves hbaFinishedReset at its last value, so
	  // an unfinished wait ends as RESET_ERROR.
	  e.printStackTrace();
			Trace.traceAt (400, "Error in Reset operaton: " + e.getMessage());
	}
	if (hbaFinishedReset) {
		setStatus(RESET_OK);
		}
	else {
		setStatus(RESET_ERROR);
		}
	
	if (hbaFinishedReset && m_RHost.getActiveInterface() == 1 && m_RefreshAfterReset) // remote mode: refresh after
		{
		try
		 {
		Thread.sleep(1000); //  let things settle
		 }
		 
		catch (Exception ex) { /* ignore */}
	// Runs only after a reset that finished, and only on interface 1 when a refresh was requested.
	m_RHost.triggerHostPoll(true); // force full refresh after reset
		}
	
	notifyComplete("Done.", 0);
  }
}
