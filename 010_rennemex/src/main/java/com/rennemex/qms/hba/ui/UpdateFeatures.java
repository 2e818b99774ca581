/*
 * Callback that receives an integer command status through updateFeature.
 */
package com.rennemex.qms.hba.ui;

public interface UpdateFeatures
{
	void updateFeature(int cmdStatus);
}
