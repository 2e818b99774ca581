package com.rennemex.qms.fabric;

import java.util.NoSuchElementException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that carries an int type tag, one of the constants below, and a highlight flag that
 * the node only stores.
 */
public class SanSurferTreeNode  extends DefaultMutableTreeNode 
{          
  private boolean highlighted = false;

	public static final int UNKNOWN_NODE = -1;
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
	/**
	 * 13 is not assigned. Types are compared as plain ints, so a new type must use a number not
	 * already in this list.
	 */
	public static final int SANBOX2_8PORT_NODE = 14;
	public static final int DIRECTOR1_NODE = 15;
	public static final int SANBOX2_8CPORT_NODE = 16;
	public static final int JUPITER_NODE = 17;
	public static final int SWITCH_BLADE_NODE = 18;
	public static final int JUPITER_BLADE_NODE = 19;
	public static final int SECURITY_SET_NODE = 20;
	public static final int SECURITY_GROUP_NODE = 21;
	public static final int SECURITY_SET_ACTIVE_NODE = 22;
	public static final int SECURITY_GROUP_MEMBER_NODE = 23;
	public static final int AMAZON_NODE = 24;
	public static final int SWITCH_BLADE_T_NODE = 25;
	public static final int SWITCH_BLADE_20_NODE = 26;
	public static final int SWITCH_BLADE_T_20_NODE = 27;
	public static final int AMBER_NODE = 28;
	public static final int STACK_NODE = 29;
	public static final int GLACIER_NODE = 30;
	public static final int MCDATA_4G_NODE = 31;

  /**
   * Kept well apart from the other type values.
   */
  public static final int NON_RENNEMEX_PORT_NODE = 99;
  private int m_NodeType;

  /**
   * DefaultMutableTreeNode constructor using an int as a node type
   **/
  public SanSurferTreeNode(Object userObject, int nodeType) {
  	super(userObject);
  	setType( nodeType ); 	
  }
  
  /**
	 * sets the type of the node
	 * 
	 * @param type
	 */
	public void setType(int type)
	{
		m_NodeType = type;
	}
  
  
  /**
   * DefaultMutableTreeNode constructor using an int as a node type
   * and an initial highlight state
   **/
  public SanSurferTreeNode(Object userObject, int nodeType, boolean highlighted) {
  	// Sets the type field directly, so an override of setType is not called by this constructor,
  	// unlike the two-argument one.
  	super(userObject);
  	this.highlighted = highlighted;
  	m_NodeType = nodeType;
  }
  
  
  /**
   * This is an accessor method to return the node type of this node
   * e.g. FABRIC_NODE, etc.
   *  
   * @return int 
   */
  public int getNodeType() {
    return m_NodeType;
  }

  public boolean getHighlighted() {
  	return highlighted;
  }

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

  /**
   * A leaf gives false. Any child, whatever its type, gives true.
   */
  public boolean hasChildren() {
  	boolean hasChild = true;
  
  	// getFirstChild throws when the node has no children
  	try {
  		this.getFirstChild();
  	} catch(java.util.NoSuchElementException e) {
  		hasChild = false;
  	}
  	
  	return hasChild;
  }
}
