/*
 * Tree-table model over a FailoverNode tree. Column 0 shows each node's text, and each further
 * column stands for one path, headed by the matching adapter's number. Queries about children,
 * leaves and path values go straight to the nodes, with column n mapped to path n minus 1. Edits
 * are ignored. createRoot builds a root node whose path cells are all null.
 */
package com.rennemex.qms.hba.ui.failover;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.ui.tools.treetable.AbstractTreeTableModel;

public class FailoverModel extends AbstractTreeTableModel {
    private String[] m_Headers = null;

    public FailoverModel( FailoverNode root, int pathCount, Adapter[] adapterList ) {
        super( root );

        // With pathCount 2, the headers have length 3, and indices 1 and 2 come from
        // adapterList[0] and adapterList[1]. The list must therefore hold at least pathCount
        // entries, or the loop throws ArrayIndexOutOfBoundsException. A pathCount of 0 gives one
        // header, the same as the negative branch.
        if ( pathCount >= 0 ) {
            this.m_Headers = new String[pathCount + 1];

            for ( int i = 1, path = 0; i < m_Headers.length; i++, path++ ) {
                Adapter adapter = adapterList[path];
                m_Headers[i] = new StringBuffer().append( HBAConstants.getString( "failover_adapter_port_" ) ).append( adapter.getAdapterNumber() ).toString();
            } // end for each path
        } // end if there are paths
        else {
            this.m_Headers = new String[1];
        } // end else
        // The node-name header is filled after either branch, so column 0 always has a title.
        m_Headers[0] = HBAConstants.getString( "failover_node_name" );
    } // end constructor

    public int getChildCount( Object node ) {
        Object[] children = getChildren( node );
        // A null child array counts as zero children.
        return ( children == null ? 0 : children.length );
    } // end getChildCount

    public Object getChild( Object node, int i ) {
        // No null or range check here: the index must fall within what getChildCount returned for
        // the same node.
        return getChildren( node )[i];
    } // end getChild

    protected FailoverNode[] getChildren( Object node ) {
        return ( (FailoverNode)node ).getChildren();
    } // end getChildren

    public boolean isLeaf( Object node ) {
        return ( (FailoverNode)node ).isLeaf();
    } // end isLeaf

    public int getColumnCount() {
        return m_Headers.length;
    } // end getColumnCount

    public String getColumnName( int column ) {
        // Any column outside 0 up to getColumnCount minus 1 gets an empty name rather than an
        // exception.
        if ( column > -1 && column < getColumnCount() ) {
            return m_Headers[column];
        }
        return "";
    } // end getColumnName

    static Class treeTableModelClass;
    static Class lunClass;
    /**
     * Both Class objects are loaded by name on first use and cached in the static fields
     * afterwards.
     */
    public Class getColumnClass( int column ) {
        if ( column == 0 ) {
            // Column 0 reports TreeTableModel as its class; every other column reports LUN.
            return( treeTableModelClass == null ? treeTableModelClass = classForName( "com.rennemex.ui.tools.treetable.TreeTableModel" ) : treeTableModelClass );
        } // end if
        else {
            return( lunClass == null ? lunClass = classForName( "com.rennemex.qms.hba.LUN" ) : lunClass );
        } // end else
    } // end getColumnClass

    public Object getValueAt( Object node, int column ) {
        switch ( column ) {
            case 0: return node.toString();
            // Column 1 reads path 0, column 2 reads path 1, and so on.
            default: return ( (FailoverNode)node ).getValueForPath( column - 1 );
        } // end switch
    } // end getValueAt

    /**
     * Left empty, so any value a table tries to set is dropped.
     */
    public void setValueAt( Object aValue, Object node, int column ) {
    } // end setValue

    public static FailoverNode createRoot() {

        // The anonymous subclass answers null for every path, so the root row shows blank path
        // cells.
        FailoverNode root = new FailoverNode( HBAConstants.getString( "failover_root" ) ) {
            public Object getValueForPath( int i ) {

                return null;
            } // end getValueForPath
        };

        return root;
    } // end createRoot

    static Class classForName( String name ) {
        try {
            return Class.forName( name );
        } catch ( ClassNotFoundException e ) {
            // A missing class becomes a NoClassDefFoundError, an Error that callers of
            // getColumnClass are not forced to catch.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    } // end classForName
} // end class FailoverModel
