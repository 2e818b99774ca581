/*
 * Callback that receives a Host and Adapter pair through updatedFlash.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Host;

public interface UpdatedFlash
{
	void updatedFlash(Host host, Adapter adapter);
}
