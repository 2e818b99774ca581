/*
 * Callback that receives a Host and Adapter pair through updatedFeature.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Host;

public interface UpdatedFeatures
{
	void updatedFeature(Host host, Adapter adapter);
}
