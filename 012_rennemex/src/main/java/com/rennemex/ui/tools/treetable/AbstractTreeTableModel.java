/*
 * Supplies the root and the listener bookkeeping of a tree table model, and derives leaf status
 * and child indexes from the subclass's getChildCount and getChild.
 */
package com.rennemex.ui.tools.treetable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Base of a TreeTableModel with a fixed root: subclasses give the children
 * and the column values. Nodes are not edited through the table.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel
{
    protected Object root;
    protected EventListenerList listenerList = new EventListenerList();

    public AbstractTreeTableModel(Object root)
    {
        this.root = root;
    }

    public Object getRoot()
    {
        return root;
    }

    public boolean isLeaf(Object node)
    {
        return getChildCount(node) == 0;
    }

    public int getIndexOfChild(Object parent, Object child)
    {
        // A linear search by equals that calls getChildCount on each pass. It returns -1 when the
        // child is absent, and getChild must not return null within range.
        for (int i = 0; i < getChildCount(parent); i++)
        {
            if (getChild(parent, i).equals(child))
                return i;
        }
        return -1;
    }

    /**
     * Does nothing, so a changed value is dropped and no listener is told.
     */
    public void valueForPathChanged(TreePath path, Object newValue)
    {
    }

    public void addTreeModelListener(TreeModelListener l)
    {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l)
    {
        listenerList.remove(TreeModelListener.class, l);
    }

    public Class getColumnClass(int column)
    {
        return Object.class;
    }
}
