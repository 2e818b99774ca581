/*
 * Fetches iSCSI security statistics for one HBA through HostInfoAPI, passing only the host and the
 * HBA. A return of 0 is recorded as GET_STATS_SUCCESSFUL, and any other value as GET_STATS_ERROR,
 * between start and complete notifications. The reset flag is kept for callers through isResetOp.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.model.HBA;

public class RefreshSecurityCntOperation extends Operation {
  public static final int GET_STATS_SUCCESSFUL = 0;
  public static final int GET_STATS_ERROR = 1;
  private int m_Handle;
  private HBA m_Hba;
  private boolean m_isResetOp = false;
  private FullHost m_RHost;

  public RefreshSecurityCntOperation(FullHost rhost,  HBA hba,
	  boolean isResetOp)
  {
  	super();
  	m_Hba = hba;
	m_isResetOp = isResetOp;
	m_RHost = rhost;
	m_isResetOp = isResetOp;
  }
  
  public void execute() {
	notifyStarted(null, 0);
	
	int ret = HostInfoAPI.getInstance().getiSCSISecurityStatistics(
									 m_RHost, m_Hba);
	if (ret == 0)
	  {
		setStatus(GET_STATS_SUCCESSFUL);
	  }
	else
	  {
		setStatus(GET_STATS_ERROR);
	  }
	  
	notifyComplete (null, 0);
  }
  
  public boolean isResetOp()
  {
  	return m_isResetOp;
  }
}
