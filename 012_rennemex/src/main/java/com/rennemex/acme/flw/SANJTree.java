package com.rennemex.acme.flw;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

//////////////////////////////////////////////////////////////////////////////////
// SAN resource tree supporting components
//////////////////////////////////////////////////////////////////////////////////
// SANJTree class
// CUSTOMIZED JTREE LOOK FOR THE STORAGE TREE
class SANJTree extends JTree {
	SANTreeDialog m_parent = null;
	/**
	 * Created on first request and then reused for every cell.
	 */
	SANTreeTreeCellRenderer m_renderer = null;

	// CONSTRUCTOR
	public SANJTree(TreeModel tm, SANTreeDialog parent) {
		super(tm);

		m_parent = parent;
		this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		this.validate();
	}

	// LOOK AND FEEL
	@Override
	public TreeCellRenderer getCellRenderer() {
		// Because painting asks this method, a renderer given to setCellRenderer is never used.
		if (m_renderer == null) {
			m_renderer = new SANTreeTreeCellRenderer(this);
		}
		return m_renderer;
	}
}
