package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * The AbstractTopologyLayout class implements TopologyLayout algorithms to perform layout operations
 * on a Topology.  Typically, TopologyLayout descendants will use the node-specific
 * functions TopologyNode.setLocation and TopologyNode.setSize to position nodes on the 
 * topology canvas.
 * 
 * See Also: TopologyNode, TopologyNode.setLocation, TopologyNode.setSize
 * 
 */

public abstract class AbstractTopologyLayout implements TopologyLayout {

    protected Topology topology;

    /**
     * initializeLayout runs from this constructor, before any subclass field initializers, so an
     * override must not rely on subclass fields.
     */
    public AbstractTopologyLayout (Topology topology) {
        setTopology(topology);
        initializeLayout();
    }

    protected void initializeLayout() {
    }

    protected Topology getTopology() {
        return topology;
    }

    protected void setTopology(Topology topology) {
        this.topology = topology;
    }

    public abstract void layoutNode(TopologyNode topologyNode);

    /**
     * Auto layout wins: the whole topology is redone and may move the node away from (x, y).
     * Snapping applies only when auto layout is off.
     */
    public void layoutNodeAt(TopologyNode node, int x, int y) {
        node.setLocation(x, y);
        if (getTopology().isAutoLayoutEnabled()) {
            layoutAllNodes();
        } else if (getTopology().isSnapToPositionEnabled()){
            snapToPosition(node);
        }
    }



    public void layoutAllNodes() {
        // use this to sort the nodes so that the comparison function can be used
        ArrayList sortedNodes = new ArrayList();

        getTopology().getTopologyNodes(sortedNodes);
        // Collections.sort is stable, so with the default compareNodes (always 0) nodes keep the
        // order the topology returned them in.
        Collections.sort(sortedNodes, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareNodes((TopologyNode)o1, (TopologyNode)o2);
            }
        });

        // Per-pass layout state is reset here, after sorting and before the first node is placed.
        initializeLayout();
        Iterator it = sortedNodes.iterator();
        while (it.hasNext()) {
            layoutNode((TopologyNode)it.next());
        }
    }

    protected void snapToPosition(TopologyNode node) {
        // do nothing
    }
    /**
     * Compare two nodes to determine under what order they should be laid out.
     * @param o1
     * @param o2
     * @return int
     */
    protected int compareNodes(TopologyNode o1, TopologyNode o2) {
        // Overrides must be a consistent ordering, or Collections.sort may throw.
        return 0;
    }
}
