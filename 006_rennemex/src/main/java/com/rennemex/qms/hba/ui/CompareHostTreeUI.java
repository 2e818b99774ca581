package com.rennemex.qms.hba.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * Tree UI of the compare-hosts trees: a node marked as added, deleted or
 * changed gets its mark colour across the whole width of its row.
 */
public class CompareHostTreeUI extends BasicTreeUI
{
    protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds,
                            TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded,
                            boolean isLeaf)
    {
        Object node = path.getLastPathComponent();
        if (node instanceof QMSTreeNode)
        {
            Color changeColor = ((QMSTreeNode) node).getChangeColor();
            if (changeColor != null)
            {
                g.setColor(changeColor);
                g.fillRect(0, bounds.y, tree.getWidth(), bounds.height);
            }
        }
        super.paintRow(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
    }
}
