package com.rennemex.qms.iscsi;

import java.util.EventListener;

/**
 * Notified, on the Swing thread, when an adapter's or host's configuration changes; the argument is
 * the object that changed.
 */
public interface ConfigurationListener extends EventListener
{
	void configurationChanged(Object changed);
}
