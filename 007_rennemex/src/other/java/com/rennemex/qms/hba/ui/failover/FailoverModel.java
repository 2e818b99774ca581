package com.rennemex.qms.hba.ui.failover;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.ui.tools.treetable.AbstractTreeTableModel;

/**
 * This class is responsible for descendant-specific  fidelity to the
 * TreeTableModel
 *
 **************************************************************************
 */
public class FailoverModel extends AbstractTreeTableModel {
	//  the headers that describe the columns
	private String[] m_Headers = null;
	
	/**************************************************************************
	 *
	 * Creates the model with one column for the node name and one per path
	 *
	 **************************************************************************
	 */
	public FailoverModel(FailoverNode root, int pathCount) {
		// Column 0 holds the node name and columns 1..pathCount are headed by the adapter prefix
		// with a zero-based index. For example, pathCount 2 gives name, prefix0, prefix1. A
		// negative count leaves only the name column.
		super(root);
	
		//  test for number of paths
		if (pathCount >= 0)
		{
			//  we must construct the column headers for the table
			m_Headers = new String[pathCount+1];
			int path = 0;
			for (int i=1; i<m_Headers.length; i++)
				m_Headers[i] = String.valueOf(HBAConstants.getString("failover_adapter_")).concat(
					String.valueOf(Integer.toString(path++)));
		}
		else
		{
			m_Headers = new String[1];
		}
		//  fix the first column
		m_Headers[0] = HBAConstants.getString("failover_node_name");
	}

	/**
	 * Returns the number of children for the node.
	 */ 
	public int getChildCount(Object node) 
	{
		Object[] children = getChildren(node);
		return (children == null) ? 0 : children.length;
	}

	/**
	 * Returns the child of the node.
	 */ 
	public Object getChild(Object node, int i) 
	{
		return getChildren(node)[i];
	}

	/**
	 * Returns the node's children
	 */ 
	protected FailoverNode[] getChildren(Object node) 
	{
		return ((FailoverNode)node).getChildren();
	}
	
	/**
	 * Returns whether the node is a leaf
	 */ 
	public boolean isLeaf(Object node) 
	{
		return ((FailoverNode)node).isLeaf();
	}
		
	/**
	 * The number of columns is defined by the descendant
	 */
	public int getColumnCount()
	{
		//  the number of available columns is dependent on
		//  the count of HBA paths that are mapped 
		return m_Headers.length;
	}
	
	/**
	 * Answer the names of the columns...
	 */
	public String getColumnName(int column)
	{
		//  bound
		if (column > -1 && column < getColumnCount())
			return m_Headers[column];
		else
			return "";
	}

	/**
	 * Answers the representative class for the descendant-specific column
	 */
	public Class getColumnClass(int column)
	{
		// Column 0 reports the tree-table model class and every other column reports LUN. Each
		// class is loaded once and cached in a static field.
		if (column == 0)
			return treeTableModelClass == null ?
								(treeTableModelClass = loadClass("com.rennemex.ui.tools.treetable.TreeTableModel")) :
								treeTableModelClass;
							
		//  the path columns display LUNs
		return lunClass == null ? (lunClass = loadClass("com.rennemex.qms.hba.LUN")) :
															lunClass;
	}
	
	/**
	 * Answer the value for the specific column
	 */
	public Object getValueAt(Object node, int column)
	{
		switch (column)
		{
			case 0:
				return node.toString();
				
			default:
				//  the column is value-based
				return ((FailoverNode)node).getValueForPath(column-1);
		}
		
	}
	
	/**
	 * Creates the root node, which has no path values
	 */
	public static FailoverNode createRoot() { 
		FailoverNode root = new FailoverNode(HBAConstants.getString("failover_root"))
		{
			public Object getValueForPath(int path)
			{
				// The root carries no path values, so all of its path cells are empty.
				return null;
			}
		};
		return root;
	}

	/**
	 * Load the specified class
	 */
	static Class loadClass(String className) {
    try {
			return Class.forName(className);
    } catch(ClassNotFoundException e) {
			// A missing class is rethrown as an error, so callers need no checked-exception
			// handling.
			throw new NoClassDefFoundError(e.getMessage());
    }
	}
	
	//  cached class references for the column types
	static Class lunClass, treeTableModelClass;
}
