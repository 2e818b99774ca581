/*
 * Lets the default renderer draw each node, then replaces its icon with the one a FailoverNode
 * supplies.
 */
package com.rennemex.qms.hba.ui.failover;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 *  Tree cell renderer of the failover tree: each node's name with its own icon.
 */
public class FailoverNodeRenderer extends DefaultTreeCellRenderer
{
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // Nodes of other types, and FailoverNodes whose getIcon returns null, keep the leaf or
        // folder icon the default renderer chose.
        if (value instanceof FailoverNode && ((FailoverNode) value).getIcon() != null)
            setIcon(((FailoverNode) value).getIcon());
        return this;
    }
}
