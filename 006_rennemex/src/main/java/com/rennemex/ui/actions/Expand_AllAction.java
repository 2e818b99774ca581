package com.rennemex.ui.actions;

import com.rennemex.QConstants;
import com.rennemex.ui.tools.QAction;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * <code>Expand_AllAction</code> implements the <code>QAction</code>
 * interface.  As a <code>QAction</code> <code>Object</code> it
 * will be added to <code>com.rennemex.ui.MainFrame</code> as a
 * menu item to recursively display the application contents in the
 * tree beneath the selected node.
 *
 * @see QMenu
 */
public class Expand_AllAction implements QAction {
    private JTree m_JTree = null;

    /**
     * Default constructor for the <code>Expand_AllAction</code>.
     *
     * @param jTree the <code>JTree</code> contained in
     * <code>com.rennemex.ui.MainFrame</code> to access its
     * expand method.
     */
    public Expand_AllAction(JTree jTree) {
        m_JTree = jTree;
    }

    /**
     * <code>Expand_AllAction</code> does not have any corresponding
     * <code>JButton</code> to add to a <code>QToolBar</code>
     * or <code>QMenu</code>.  Therefore, <code>createButton()</code>
     * will return null.
     *
     * @return a <code>null</code> <code>JButton</code>
     */
    public JButton createButton() {
        return null;
    }

    /**
     * <code>createMenuItem</code> will return the expand all
     * <code>JMenuItem</code> for <code>com.rennemex.ui.MainFrame</code>
     * with an action listener added declared in
     * <code>Expand_AllAction</code>.
     *
     * @return a <code>JMenuItem</code> to add to the expand all
     * <code>QMenu</code> of <code>com.rennemex.ui.MainFrame</code>
     *
     * @see QMenu
     * @see MainFrame
     */
    public JMenuItem createMenuItem() {
        JMenuItem mi = new JMenuItem(QConstants.getString("Expand_All_"));
        mi.addActionListener(this);
        return mi;
    }

    /**
     * <code>actionPerformed</code> receives notification of an action
     * taken in <code>com.rennemex.ui.MainFrame</code> to initialize
     * expanding all nodes beneath the selected node in the content tree.
     *
     * @param e an action event occurring from this action.
     */
    public void actionPerformed(ActionEvent e) {
        // A node must be selected: getSelectionPath returns null when nothing is selected.
        TreePath path = m_JTree.getSelectionPath();
        if (path != null) {
            expandAll(path);
        }
    }

    /**
     * Expands top-down: each non-leaf path is opened before its children are visited, so the whole
     * subtree below the start ends up open. Every node of the subtree is visited through the
     * model, not only the visible ones.
     */
    private void expandAll(TreePath path) {
        Object node = path.getLastPathComponent();
        TreeModel model = m_JTree.getModel();

        // Leaves are skipped, since expanding a leaf path has no effect in JTree.
        if (model.isLeaf(node)) {
            return;
        }
        m_JTree.expandPath(path);
        int num = model.getChildCount(node);
        for (int i = 0; i < num; i++) {
            expandAll(path.pathByAddingChild(model.getChild(node, i)));
        }
    }
}
