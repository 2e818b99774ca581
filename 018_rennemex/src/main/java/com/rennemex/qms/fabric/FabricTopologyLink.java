/*
 * Ties a topology-view link between two nodes to the FabricLink it stands for, so a drawn link can
 * be mapped back to its fabric link.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.ui.topology.TopologyLink;
import com.rennemex.ui.topology.TopologyNode;

public class FabricTopologyLink extends TopologyLink {

	FabricLink fabricLink;

	public FabricTopologyLink(FabricLink fabricLink, TopologyNode a, TopologyNode b) {
		super(a, b);
		this.fabricLink = fabricLink;
	}

	public FabricLink getFabricLink() {
		return fabricLink;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// XOR mixes the base link hash with the fabric link's hash; equals likewise needs both the
		// fabric link and the base link to match.
		return super.hashCode() ^ fabricLink.hashCode();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof FabricTopologyLink))
			return false;
		FabricTopologyLink o = (FabricTopologyLink) obj;
		return fabricLink.equals(o.fabricLink) && super.equals(obj);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "<" + fabricLink.toString() + ">";
	}

}
