package com.rennemex.ui.topology;

import java.util.EventListener;

/**
 * Told when the selection of a TopologySelectionModel changes.
 */
public interface TopologySelectionListener extends EventListener
{
	public void selectionChanged(TopologySelectionEvent e);
}
