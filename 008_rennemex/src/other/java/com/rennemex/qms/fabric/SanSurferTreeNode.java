/*
 * Tree node that pairs its user object with one of the type codes declared here and a highlight
 * flag. Both constructors pass the type through setType, so the stored type is always one of the
 * listed constants. The highlight flag starts false unless the three-argument constructor sets it,
 * and setHighlighted can change it later.
 */
package com.rennemex.qms.fabric;

import javax.swing.tree.DefaultMutableTreeNode;

public class SanSurferTreeNode extends DefaultMutableTreeNode
{
    /**
     * Plain stored flag, set by the three-argument constructor or setHighlighted and returned by
     * getHighlighted, with no other effect here.
     */
    private boolean highlighted = false;

    // SanSurfer tree node types
    public static final int UNKNOWN_NODE = -1;
    /**
     * Type codes run from 0 to 20 with no gaps, plus -1 and 99; setType keeps only these values.
     */
    public static final int ROOT_NODE = 0;
    public static final int FABRIC_NODE = 1;
    public static final int SANBOX_8PORT_NODE = 2;
    public static final int SANBOX_16PORT_NODE = 3;
    public static final int SANBOX2_16PORT_NODE = 4;
    public static final int PORT_NODE = 5;
    public static final int N_PORT_NODE = 6;
    public static final int NODE_NODE = 7;
    public static final int ZONE_SET_NODE = 8;
    public static final int ZONE_SET_ACTIVE_NODE = 9;
    public static final int ZONE_NODE = 10;
    public static final int ZONE_ALIAS_NODE = 11;
    public static final int ZONE_MEMBER_NODE = 12;
    public static final int SPIDER2_24PORT_NODE = 13;
    public static final int SYMMETRIX_NODE = 14;
    public static final int SANBOX2_8PORT_NODE = 15;
    public static final int SPIDER1_NODE = 16;
    public static final int DIRECTOR1_NODE = 17;
    public static final int SANBOX2_8CPORT_NODE = 18;
    public static final int SANBOX8000_NODE = 19;
    public static final int SWITCH_BLADE_NODE = 20;

    public static final int NON_RENNEMEX_PORT_NODE = 99;

    //-------------------------------------------------------------------------
    //    PRIVATE VARIABLES
    //-------------------------------------------------------------------------
    private int  m_NodeType;

    /**
     * An unlisted type code is stored as UNKNOWN_NODE by setType, and the node starts
     * unhighlighted.
     */
    public SanSurferTreeNode( Object userObject, int nodeType )
    {
		super( userObject );
		setType( nodeType );
    }

    /**
     * Same as the two-argument form, except that the highlight flag is taken from f.
     */
    public SanSurferTreeNode( Object userObject, int nodeType, boolean f )
    {
        super( userObject );
        highlighted = f;
        setType( nodeType );
    }

    /**
     * Only the listed constants are stored. Any other value, such as 21 or 50, becomes
     * UNKNOWN_NODE, so a new node type needs its own case here. NON_RENNEMEX_PORT_NODE (99) is
     * accepted despite the gap after 20.
     */
    public void setType( int nodeType )
    {
		switch ( nodeType )
		{
	 	    // Listed separately, but it stores the same value the default branch would.
	 	    case UNKNOWN_NODE:
				m_NodeType = UNKNOWN_NODE;
				break;
    	    case ROOT_NODE:
    	    case FABRIC_NODE:
    	    case SANBOX_8PORT_NODE:
    	    case SANBOX_16PORT_NODE:
    	    case SANBOX2_16PORT_NODE:
    	    case PORT_NODE:
    	    case N_PORT_NODE:
    	    case NODE_NODE:
    	    case ZONE_SET_NODE:
    	    case ZONE_SET_ACTIVE_NODE:
    	    case ZONE_NODE:
    	    case ZONE_ALIAS_NODE:
    	    case ZONE_MEMBER_NODE:
    	    case SPIDER2_24PORT_NODE:
    	    case SYMMETRIX_NODE:
    	    case SANBOX2_8PORT_NODE:
    	    case SPIDER1_NODE:
    	    case DIRECTOR1_NODE:
    	    case SANBOX8000_NODE:
    	    case SANBOX2_8CPORT_NODE:
    	    case SWITCH_BLADE_NODE:
    	    case NON_RENNEMEX_PORT_NODE:
	 	        m_NodeType = nodeType;
				break;
	 	    default:
				m_NodeType = UNKNOWN_NODE;
		}
    }

    /**
     * Always one of the constants above, because m_NodeType is only assigned inside setType.
     */
    public int getNodeType() { return( m_NodeType ); }

    public boolean getHighlighted() { return highlighted; }

    public void setHighlighted( boolean f ) { highlighted = f; }
}
