package com.rennemex.qms.fabric.zoning;

import java.awt.Point;
import java.util.Vector;

/**
 * Told by a TreeDropTarget where a drag is and what was dropped on it.
 */
public interface TreeDropTargetListener
{
    /**
     * Called on every drag movement over the tree, with the pointer's location in the tree.
     */
    public void dragLocation(Point point);

    /**
     * The dropped members, or a one-element list holding a tagged zone, alias or group name.
     */
    public void receiveDrop(Vector items);
}
