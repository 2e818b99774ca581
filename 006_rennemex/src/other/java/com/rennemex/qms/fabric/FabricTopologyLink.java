/*
 * Wraps a FabricLink as a topology-layout link whose two endpoints are the link's own switches,
 * adding the wrapped link to equality, hashing and the printed form.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.ui.topology.TopologyLink;

/**
 * A link between some nodes in a layout (fabric).
 */
public class FabricTopologyLink extends TopologyLink {

	FabricLink fabricLink;

	public FabricTopologyLink(FabricLink link) {
		// The endpoints are taken from the link itself, so a null link fails here.
		super(link.getSwitch1(), link.getSwitch2());
		fabricLink = link;
	}

	public FabricLink getFabricLink() {
		return fabricLink;
	}

	public int hashCode() {
		return super.hashCode() ^ fabricLink.hashCode();
	}

	public boolean equals(Object obj) {
		if (obj instanceof FabricTopologyLink == false)
			return false;
		FabricTopologyLink link = (FabricTopologyLink) obj;
		return fabricLink.equals(link.fabricLink) && super.equals(obj);
	}

	public String toString() {
		return "<" + fabricLink.toString() + ">";
	}
}
