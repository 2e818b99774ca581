/*
 * Tree model whose SanSurferTreeNode insert also gives the inserted child a reference back to this
 * model.
 */
package com.rennemex.qms.fabric;

import javax.swing.tree.DefaultTreeModel;

public class SansurferTreeModel extends DefaultTreeModel 
{
    public SansurferTreeModel(SanSurferTreeNode root)
    {
        super(root);
    }
    
    public void insertNodeInto(SanSurferTreeNode newChild, SanSurferTreeNode parent, int index) 
    {
        super.insertNodeInto(newChild, parent, index);
        // This is an overload, not an override, so only calls made with SanSurferTreeNode-typed
        // arguments reach this line.
        newChild.setModel(this);
    }    
}
