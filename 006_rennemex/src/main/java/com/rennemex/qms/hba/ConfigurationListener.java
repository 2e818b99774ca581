package com.rennemex.qms.hba;

import java.util.EventListener;

/**
 * Notified by a Host when its configuration changes.
 */
public interface ConfigurationListener extends EventListener
{
	void configurationChanged();
}
