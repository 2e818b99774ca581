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
 * <code>Collapse_AllAction</code> implements the <code>QAction</code>
 * interface.  As a <code>QAction</code> <code>Object</code> it
 * will be added to <code>com.rennemex.ui.MainFrame</code> as a
 * menu item to recursively collapse the nodes in the contents tree
 * beneath the selected node.
 *
 * @see QMenu
 */
public class Collapse_AllAction implements QAction {
    private JTree m_JTree = null;

    /**
     * Default constructor for the <code>Collapse_AllAction</code>.
     *
     * @param jTree the <code>JTree</code> contained in
     * <code>com.rennemex.ui.MainFrame</code> to access its
     * collapse method.
     */
    public Collapse_AllAction(JTree jTree) {
        m_JTree = jTree;
    }

    /**
     * <code>Collapse_AllAction</code> does not have any corresponding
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
     * <code>createMenuItem</code> will return the collapse all
     * <code>JMenuItem</code> for <code>com.rennemex.ui.MainFrame</code>
     * with an action listener added declared in
     * <code>Collapse_AllAction</code>.
     *
     * @return a <code>JMenuItem</code> to add to the collapse all
     * <code>QMenu</code> of <code>com.rennemex.ui.MainFrame</code>
     *
     * @see QMenu
     * @see MainFrame
     */
    public JMenuItem createMenuItem() {
        JMenuItem mi = new JMenuItem(QConstants.getString("Collapse_All_"));
        mi.addActionListener(this);
        return mi;
    }

    /**
     * <code>actionPerformed</code> receives notification of an action
     * taken in <code>com.rennemex.ui.MainFrame</code> to initialize
     * collapsing all nodes beneath the selected node in the content tree.
     *
     * @param e an action event occurring from this action.
     */
    public void actionPerformed(ActionEvent e) {
        // A node must be selected: getSelectionPath returns null when nothing is selected, and
        // collapseAll uses the path at once.
        TreePath path = m_JTree.getSelectionPath();
        if (path == null) {
            return;
        }
        collapseAll(path);
    }

    /**
     * Collapses bottom-up, so every child subtree is collapsed before its own path.
     * JTree.collapsePath first makes all ancestors of the given path expanded. Collapsing a child
     * after its parent would therefore reopen the parent.
     */
    private void collapseAll(TreePath path) {
        Object node = path.getLastPathComponent();
        TreeModel model = m_JTree.getModel();

        // A leaf has no expanded state, so the recursion stops here without collapsing it.
        if (model.isLeaf(node)) {
            return;
        } else {
            int num = model.getChildCount(node);
            for (int i = 0; i < num; i++) {
                collapseAll(path.pathByAddingChild(model.getChild(node, i)));
            }
        }
        m_JTree.collapsePath(path);
    }
}
