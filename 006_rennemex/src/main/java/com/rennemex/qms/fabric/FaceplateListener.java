package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;

import java.util.Vector;

/**
 * Listener interface for drivers of the console
 */
public interface FaceplateListener {

	/**
	 * Called when a user selects a blade
	 */
	void bladeSelectionChanged(Vector blades);

	/**
	 * Called when a user selects a port
	 */
	void portSelectionChanged(Vector ports, Chassis fcSwitch);

	/**
	 * FaceplatePanel answers this by repainting itself and its tab panel.
	 */
	void cleanupPopup();
	
	/**
	 * called when port statuses have changed
	 */
	void statusChanged();

	/**
	 * called to refresh the console 
	 */
	void doRefresh();
}
