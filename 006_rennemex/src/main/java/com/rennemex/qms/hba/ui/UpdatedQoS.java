package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Host;

/*
 * UpdatedQoS receives quality of service settings for an adapter.
 */

public interface UpdatedQoS {
	/**
	 * Bandwidth limits, priority and mode are passed as plain ints. This interface checks no
	 * range.
	 */
	public void   updatedQoS(	Host host,Adapter adapter,int minBandwidth,int maxBandwidth, int priority,int mode); 
}
