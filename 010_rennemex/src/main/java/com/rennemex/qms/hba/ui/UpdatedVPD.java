/*
 * Callback that receives a Host and Adapter pair through updatedVPD.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Host;

public interface UpdatedVPD
{
	void updatedVPD(Host host, Adapter adapter);
}
