package com.rennemex.qms.iscsi;

import java.util.EventListener;

/**
 * Listener for changes of the current path.
 */
public interface CurrentPathListener extends EventListener
{
	/**
	 * Receives the path before and after the change; the event and groupState codes are passed as
	 * given.
	 */
	void currentPathChanged(int event, String oldPath, String newPath, int groupState); 
}
