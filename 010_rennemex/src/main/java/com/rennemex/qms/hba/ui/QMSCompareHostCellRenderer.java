/*
 * Draws each node of a compare-host tree with one reusable opaque label. Selected rows take the
 * look-and-feel selection colors. Other rows take their background from the node's change color,
 * and the delete foreground when CompareHostChangeStatus marks the node as deleted.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.CompareHostChangeStatus;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class QMSCompareHostCellRenderer extends JLabel implements
		TreeCellRenderer {

	/**
	 * Read once when the class loads, so a look-and-feel switched later is not picked up here.
	 */
	private static Color
		m_SelectFore = UIManager.getColor("Tree.selectionForeground"),
		m_SelectBack = UIManager.getColor("Tree.selectionBackground"),
		m_NonSelectFore = UIManager.getColor("Tree.textForeground"),
		m_NonSelectBack = UIManager.getColor("Tree.textBackground");

	/**
	 * Constructor: Initializes the object to opaque
	 */
	public QMSCompareHostCellRenderer() {
		super();
		// A JLabel is not opaque by default; without this the per-node background colors would not
		// be painted.
		this.setOpaque(true);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		setFont(tree.getFont());
		// Every value the tree passes in must be a QMSTreeNode, or this cast throws.
		QMSTreeNode pNode = (QMSTreeNode) value;
		

		if (sel) {
			setForeground(m_SelectFore);
			setBackground(m_SelectBack);
		} else {			
			if (CompareHostChangeStatus.isDelete(pNode)) {
				setForeground(CompareHostChangeStatus.DELETE_FOREGROUND_COLOR);
			} else {
				setForeground(m_NonSelectFore);
			}
			setBackground(pNode.getChangeColor());
		}

		// assign icon, and text+info
		setIcon(pNode.getDefaultIcon());
		setText(pNode.toString());

		// The same label is returned for every row, so each property it shows must be set again on
		// every call.
		return this;
	}
}
