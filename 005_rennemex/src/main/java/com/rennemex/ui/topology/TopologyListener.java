package com.rennemex.ui.topology;

import java.util.EventListener;

/**
 * Told when nodes or links of a TopologyModel are inserted, deleted or changed.
 */
public interface TopologyListener extends EventListener
{
	public void topologyChanged(TopologyEvent e);
}
