/*
 * A tree for ShowSANTreeDialog that keeps a link to that dialog, draws a lowered bevel border and
 * renders through its own cell renderer.
 */
package com.rennemex.acme.flw;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

class ShowSANJTree
    extends JTree {

    ShowSANTreeDialog m_parent = null;
    ShowSANTreeTreeCellRenderer m_renderer = null;

    public ShowSANJTree(TreeModel tm, ShowSANTreeDialog parent) {
        super(tm);
        m_parent = parent;
        setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        validate();
    }


    /**
     * Creates the renderer on the first call and returns that same instance afterwards.
     */
    public TreeCellRenderer getCellRenderer() {
        if ( m_renderer == null ) {
            m_renderer = new ShowSANTreeTreeCellRenderer(this);
        }
        return m_renderer;
    }

} // End of ShowSANJTree
