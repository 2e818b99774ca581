package com.rennemex.qms.hba.ui.failover;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;
import com.rennemex.ui.tools.treetable.AbstractTreeTableModel;
import com.rennemex.ui.tools.treetable.TreeTableModel;

/**
 *  This class is a concrete implementation of the TreeTableModel so that it
 *  can be used for the Failover dialog.
 */

public class FailoverModel extends AbstractTreeTableModel
{
    private String[]        m_Headers   = null;


    /**
     ** Construct a FailoverModel.
     *
     *  @param  root            -   Root node of this model
     *  @param  pathCount       -   Number of paths
     *  @param  adapterList     -   Array of all adapters in the system.
     *
     */
    public FailoverModel(FailoverNode root, int pathCount, Adapter[] adapterList)
    {
	super(root);

	if(pathCount >= 0)
	{
	    // Column 0 is the node name, and column i shows path i-1. For example, a pathCount of 2
	    // gives three columns: the name, then the ports of adapterList[0] and adapterList[1].
	    // adapterList must hold at least pathCount entries.
	    m_Headers = new String[pathCount + 1];
    int idx = 0;
	    Adapter adapter = null;
	    for(int i = 1; i < m_Headers.length; i++)
	    {
		adapter = adapterList[idx];
		m_Headers[i] = HBAConstants.getString("failover_adapter_port_") + adapter.getAdapterNumber();
    idx++;
	    }
	}
	else
	    m_Headers = new String[1];

        m_Headers[0] = HBAConstants.getString("failover_node_name");
    }

    public int getChildCount(Object node)
    {
        Object[]    children    = getChildren(node);

        // A node whose children are null counts as having none.
        return (children == null) ? 0 : children.length;
    }

    public Object getChild(Object node, int i)
    {
        Object[]    children    = getChildren(node);
        // Callers must keep i below getChildCount(node); a leaf with null children would throw
        // here.
        return children[i];
    }

    protected FailoverNode[] getChildren(Object node)
    {
        return ((FailoverNode)node).getChildren();
    }

    public boolean isLeaf(Object node)
    {
        return ((FailoverNode)node).isLeaf();
    }


    public int getColumnCount()
    {
        return m_Headers.length;
    }

    public String getColumnName(int column)
    {
	String          name    = "";

	if(column > -1 && column < getColumnCount())
	    name = m_Headers[column];

	return name;
    }

    /**
     * @see com.rennemex.ui.tools.treetable.AbstractTreeTableModel#getColumnClass(int)
     */
    public Class getColumnClass(int column)
    {
        // Returning TreeTableModel.class for column 0 marks it as the tree column.
        return (column == 0) ? TreeTableModel.class : LUN.class;
    }


    public Object getValueAt(Object node, int column)
    {

	Object          value   = null;

        switch(column)
        {
        case 0:
            // return the device or port name for the root column
            value = node.toString();
            break;

        default:
            // return the LUN value for each column
            value = ((FailoverNode)node).getValueForPath(column - 1);
            break;
        }

	return value;
    }


    /**
     ** Creates the root node for the FailoverModel.
     *
     *  @return root     -   FailoverNode
     */
    public static FailoverNode createRoot()
    {
	// The root is hidden and has no path values, so every path column returns null for it.
	FailoverNode      root    = new FailoverNode(HBAConstants.getString("failover_root")) {
	    /**
	     * @see com.rennemex.qms.hba.ui.failover.FailoverNode#getValueForPath(int)
	     */
	    public Object getValueForPath(int idx)
	    {
		return null;
    }
    }; // FailoverModel.createRoot.model


	return root;
    }// createRoot


} // class FailoverModel
