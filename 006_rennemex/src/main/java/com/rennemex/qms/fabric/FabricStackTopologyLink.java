/*
 * Wraps a FabricLink as a topology-layout link between two given nodes, adding the wrapped link to
 * equality, hashing and the printed form.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.ui.topology.TopologyLink;
import com.rennemex.ui.topology.TopologyNode;

/**
 * A link between some nodes in a layout.
 */
public class FabricStackTopologyLink extends TopologyLink {

	FabricLink fabricLink;

	public FabricStackTopologyLink(FabricLink link, Object n1, Object n2) {
		// Both nodes must be TopologyNode instances; any other object causes a ClassCastException
		// here.
		super((TopologyNode) n1, (TopologyNode) n2);
		fabricLink = link;
	}

	public FabricLink getFabricLink() {
		return fabricLink;
	}

	public int hashCode() {
		return super.hashCode() ^ fabricLink.hashCode();
	}

	public boolean equals(Object obj) {
		if (obj instanceof FabricStackTopologyLink == false)
			return false;
		FabricStackTopologyLink link = (FabricStackTopologyLink) obj;
		// Requires equal wrapped links and superclass equality, which matches the combined hash in
		// hashCode.
		return fabricLink.equals(link.fabricLink) && super.equals(obj);
	}

	public String toString() {
		return "<|" + fabricLink.toString() + "|>";
	}
}
