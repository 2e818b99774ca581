package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Host;

/**
 * This interface handles the event if the FCoE was updated.
 */
public interface UpdatedFCoE {

	/**
	 * Cause the FCoE to update its representation of the internal data structures from the underlying adapter.
	 * @param	host
	 * @param	adapter
	 */
    public void UpdatedFCoE( Host host, Adapter adapter );
}
