/*
 * A JTree with a lowered bevel border that keeps a reference to its owning SANTreeDialog. It
 * creates its SANTreeTreeCellRenderer lazily and then reuses that one renderer, which reads the
 * owner reference to load adapter icons.
 */
package com.rennemex.acme.smbw;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

class SANJTree extends JTree
{
	SANTreeDialog m_parent = null;
	SANTreeTreeCellRenderer m_renderer = null;
	
	public SANJTree(TreeModel tm, SANTreeDialog parent)
	{
		super(tm);
		m_parent = parent;
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		validate();
	}

	public TreeCellRenderer getCellRenderer()
	{
		if(m_renderer == null)
		{
			m_renderer = new SANTreeTreeCellRenderer(this);
		}
		return m_renderer;
	}
}
