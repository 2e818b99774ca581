/*
 * A Swing tree node for the SAN tree that adds an integer node type and a highlighted flag to
 * DefaultMutableTreeNode. setType stores a value only if it matches one of the declared constants;
 * anything else becomes UNKNOWN_NODE (-1). The remaining methods expose the flag, use the node's
 * text as its tool tip, and test for children.
 */
package com.rennemex.perfmon;

import java.util.NoSuchElementException;

import javax.swing.tree.DefaultMutableTreeNode;

public class SanSurferTreeNode extends DefaultMutableTreeNode {

  private boolean highlighted = false;

  public static final int UNKNOWN_NODE = -1;
  public static final int ROOT_NODE    = 0;
  public static final int FABRIC_NODE  = 1;

  /**
   * The switch-model codes are not contiguous: 2–4 and 13–17, with 5–12 used for port, node and
   * zone types.
   */
  public static final int SANBOX_8PORT_NODE          = 2;
  public static final int SANBOX_16PORT_NODE         = 3;
  public static final int SANBOX2_16PORT_NODE        = 4;
  public static final int SANBOX2_8PORT_NODE         = 13;
  public static final int SANBOX2_8CPORT_NODE         = 15;
  public static final int SANBOX8000_NODE            = 16;
  public static final int DIRECTOR1_NODE             = 14;
  public static final int SWITCH_BLADE_NODE          = 17;

  public static final int PORT_NODE  = 5;
  public static final int N_PORT_NODE = 6;
  public static final int NODE_NODE  = 7;

  public static final int ZONE_SET_NODE         = 8;
  public static final int ZONE_SET_ACTIVE_NODE  = 9;
  public static final int ZONE_NODE             = 10;
  public static final int ZONE_ALIAS_NODE       = 11;
  public static final int ZONE_MEMBER_NODE      = 12;


  /**
   * 99 lies outside the other codes' range.
   */
  public static final int NON_RENNEMEX_PORT_NODE      = 99;


  /**
   * Always -1 or one of the declared constants, because setType is the only writer.
   */
  private int m_NodeType;


  /**
   * Without the extra argument, highlighted keeps its default of false.
   */
  public SanSurferTreeNode(Object userObject, int nodeType) {
    super(userObject);
    setType(nodeType);
  }

  public SanSurferTreeNode(Object userObject, int nodeType, boolean bHighlighted) {
    super(userObject);
    this.highlighted = bHighlighted;
    setType(nodeType);
  }


  /**
   * Each listed constant is stored unchanged, e.g. setType(15) stores 15, while setType(18) falls
   * to the default and stores -1. Passing UNKNOWN_NODE itself also ends in the default.
   */
  public void setType(int nodeType){
    switch (nodeType) {
      case ROOT_NODE:
        m_NodeType = ROOT_NODE;
        break;

      case FABRIC_NODE:
        m_NodeType = FABRIC_NODE;
        break;

      case SANBOX_8PORT_NODE:
        m_NodeType = SANBOX_8PORT_NODE;
        break;

      case SANBOX_16PORT_NODE:
        m_NodeType = SANBOX_16PORT_NODE;
        break;

      case SANBOX2_8PORT_NODE:
        m_NodeType = SANBOX2_8PORT_NODE;
        break;

      case SANBOX2_16PORT_NODE:
        m_NodeType = SANBOX2_16PORT_NODE;
        break;

       case SANBOX2_8CPORT_NODE:
        m_NodeType = SANBOX2_8CPORT_NODE;
        break;

       case SANBOX8000_NODE:
         m_NodeType = SANBOX8000_NODE;
        break;

      case DIRECTOR1_NODE:
        m_NodeType = DIRECTOR1_NODE;
        break;

       case SWITCH_BLADE_NODE:
          m_NodeType = SWITCH_BLADE_NODE;
          break;

      case PORT_NODE:
        m_NodeType = PORT_NODE;
        break;

      case N_PORT_NODE:
        m_NodeType = N_PORT_NODE;
        break;

      case NODE_NODE:
        m_NodeType = NODE_NODE;
        break;

      case ZONE_SET_NODE:
        m_NodeType = ZONE_SET_NODE;
        break;

      case ZONE_SET_ACTIVE_NODE:
        m_NodeType = ZONE_SET_ACTIVE_NODE;
        break;

      case ZONE_NODE:
        m_NodeType = ZONE_NODE;
        break;

      case ZONE_ALIAS_NODE:
        m_NodeType = ZONE_ALIAS_NODE;
        break;

      case ZONE_MEMBER_NODE:
        m_NodeType = ZONE_MEMBER_NODE;
        break;

      case NON_RENNEMEX_PORT_NODE:
        m_NodeType = NON_RENNEMEX_PORT_NODE;
        break;

      default:
        m_NodeType = -1;
      }
  }


  public int getNodeType(){
      return m_NodeType;
    }

    public boolean getHighlighted () {
      return highlighted;
    }

    public void setHighlighted(boolean bHighlighted) {
      this.highlighted = bHighlighted;
    }

    /** The tree's tool tip for this node: its text. */
    public String getTip() {
      // DefaultMutableTreeNode.toString returns the user object's text, or null when there is no
      // user object.
      return toString();
    }

    // Returns true if the receiver has any more children, otherwise
    // return false
  public boolean hasChildren () {
    // getFirstChild throws NoSuchElementException when the node has no children; catching it turns
    // that case into false, so the result matches getChildCount() > 0.
    boolean bReturn = true;

    try {
    getFirstChild();
    }

     catch (NoSuchElementException nsee) {
      bReturn = false;
    }
    return bReturn;
  }

}
