/*
 * Callback that receives an integer command status through update.
 */
package com.rennemex.qms.hba.ui;

public interface UpdateBeacon
{
	void update(int cmdStatus);
}
