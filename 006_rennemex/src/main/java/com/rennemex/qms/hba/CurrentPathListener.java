package com.rennemex.qms.hba;

import java.util.EventListener;

/**
 * Notified by a Host when the current failover path of a LUN changes.
 */
public interface CurrentPathListener extends EventListener
{
	void currentPathChanged(int iAdapter, String NodeName, String PortName, int iLUN);
}
