package com.rennemex.qms.hba.ui;

/**
 * Class RegistryChangeListener.java   The Interface to notify clients of changes.
 */

public interface RegistryChangeListener
{
	/**
	 * Called by RegistryChangeMgr.fireChangeChange once for every registration of this listener.
	 */
	public void RegistryChangeNotify();
}
